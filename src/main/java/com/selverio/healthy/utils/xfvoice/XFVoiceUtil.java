/*
 * Wraps the platform TextToSpeech and SpeechRecognizer for one context, and turns spoken Chinese
 * numbers into digit strings. speekText and listen create the engine and the recognizer on first
 * use, keep them in fields, and close releases both; the next call then builds them again. Text
 * asked for before the engine finishes starting waits in pendingText and is spoken from the init
 * callback. The recognised text reaches the caller through Callback, and getNumberForText makes a
 * plain number out of it through chineseToDigits and wholeNumber.
 */
package com.selverio.healthy.utils.xfvoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Voice of the measure pages: reads results aloud and listens for spoken values (voice entry).
 * Speech uses the platform's text to speech and speech recognizer where the device has them.
 */
public class XFVoiceUtil {

    private final Context context;
    private TextToSpeech tts;
    /**
     * Set only in the init callback; until then, speak requests are kept instead of being sent to
     * an engine that is not ready.
     */
    private boolean ttsReady;
    /**
     * Holds one text at most: a newer request made before init replaces the older one, so only the
     * latest is spoken.
     */
    private String pendingText;
    private SpeechRecognizer recognizer;

    public XFVoiceUtil(Context context) {
        this.context = context;
    }

    /** Reads the text aloud. */
    public void speekText(String text) {
        if (text == null) {
            return;
        }
        if (tts == null) {
            pendingText = text;
            // Built on the application context, not on the given one; the constructor returns at
            // once and onInit runs later.
            tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // On failure ttsReady stays false and tts stays non-null, so later calls only
                    // store their text in pendingText.
                    ttsReady = status == TextToSpeech.SUCCESS;
                    if (ttsReady && pendingText != null) {
                        // The language is set once, right after a successful init, and later speak
                        // calls reuse it.
                        tts.setLanguage(Locale.CHINESE);
                        // QUEUE_FLUSH drops anything still playing or queued, so a new text cuts
                        // off the previous one; "jkjc" is passed as the utterance id.
                        tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, null, "jkjc");
                        pendingText = null;
                    }
                }
            });
        } else if (ttsReady) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "jkjc");
        } else {
            pendingText = text;
        }
    }

    /**
     * Listens for one phrase: the recognised text is shown in resultView, the volume in
     * volumeView's level, and the callback gets {"result": text}.
     */
    public void listen(final TextView resultView, final ImageView volumeView,
                       final Callback<HashMap<String, String>> callback) {
        // With no recognition service on the device, the message goes to resultView and the
        // callback is never called.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            if (resultView != null) {
                resultView.setText("语音识别不可用");
            }
            return;
        }
        // One recognizer is reused across calls, and each call replaces its listener, so only the
        // views and callback of the latest call receive events.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        }
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                if (volumeView != null) {
                    // Negative rms values become 0 and the rest are truncated to an int drawable
                    // level; 6.7 gives level 6.
                    volumeView.setImageLevel((int) Math.max(0, rmsdB));
                }
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                // Every error code shows the same retry text, and the callback is not told about
                // the failure.
                if (resultView != null) {
                    resultView.setText("没有听清，请再说一遍");
                }
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the first candidate is used; a missing or empty list gives "", which still
                // reaches the view and the callback.
                String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
                if (resultView != null) {
                    resultView.setText(text);
                }
                if (callback != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("result", text);
                    callback.OnCallback(map);
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // Free-form model with the language fixed to zh-CN, which matches the Chinese numeral
        // parsing below.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
    }

    /** Stops speaking and listening. */
    public void close() {
        // Stops and shuts down the engine and clears ttsReady, so the next speekText starts a
        // fresh init.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
            ttsReady = false;
        }
        if (recognizer != null) {
            // The recognizer is destroyed and dropped, and listen creates a new one on its next
            // call.
            recognizer.destroy();
            recognizer = null;
        }
    }

    /**
     * An integer with an optional fraction; the first match in the converted text is the result.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    /**
     * Each numeral's index in this string is its digit value, from 零 at 0 to 九 at 9.
     */
    private static final String DIGITS = "零一二三四五六七八九";

    /**
     * The first number said in the text, as digits: "高压120" gives "120", "三十六点五度" gives
     * "36.5"; "" when there is none.
     */
    public static String getNumberForText(String text) {
        if (text == null) {
            return "";
        }
        // Numerals are turned into digits before the regex runs, so "高压一百二十" becomes "高压120" and
        // then matches 120.
        String converted = chineseToDigits(text);
        Matcher m = NUMBER.matcher(converted);
        // Only the first number is returned; later numbers are ignored, and text without any
        // number gives "".
        return m.find() ? m.group() : "";
    }

    /** Replaces each run of Chinese numerals (with 十, 百 and 点) by its digits. */
    private static String chineseToDigits(String text) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // A run may start with a numeral, 十, 百 or 两 but never with 点, so a lone 点 is copied as
            // ordinary text.
            if (DIGITS.indexOf(c) >= 0 || c == '十' || c == '百' || c == '两') {
                int j = i;
                // Once a run has started, 点 extends it like the numerals do.
                while (j < text.length() && (DIGITS.indexOf(text.charAt(j)) >= 0 || "十百两点".indexOf(text.charAt(j)) >= 0)) {
                    j++;
                }
                String run = text.substring(i, j);
                int dot = run.indexOf('点');
                // The part before the first 点 is read with place values, and the part after it is
                // read digit by digit: 十二点零五 gives 12, then ".05", so 12.05.
                String whole = dot >= 0 ? run.substring(0, dot) : run;
                out.append(wholeNumber(whole));
                if (dot >= 0) {
                    out.append('.');
                    for (char d : run.substring(dot + 1).toCharArray()) {
                        int v = DIGITS.indexOf(d);
                        // Characters after 点 that are not 零 to 九, such as 十 or 两, are skipped.
                        if (v >= 0) {
                            out.append(v);
                        }
                    }
                }
                i = j;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    /**
     * 百 and 十 multiply the pending digit, or 1 when there is none (so 十五 is 15), add the product
     * to the total and clear the pending digit; 两 sets the pending digit to 2, and plain digits
     * build it up positionally, so 一二零 gives 120. For 两百零五: 两 gives 2, 百 gives total 200, 零 then 五
     * give pending 5, for a result of 205.
     */
    private static int wholeNumber(String s) {
        int total = 0;
        int current = 0;
        for (char c : s.toCharArray()) {
            if (c == '百') {
                total += (current == 0 ? 1 : current) * 100;
                current = 0;
            } else if (c == '十') {
                total += (current == 0 ? 1 : current) * 10;
                current = 0;
            } else if (c == '两') {
                current = 2;
            } else {
                int v = DIGITS.indexOf(c);
                if (v >= 0) {
                    current = current * 10 + v;
                }
            }
        }
        return total + current;
    }

    /**
     * Single-method callback through which listen hands over the map with the recognised text.
     */
    public interface Callback<T> {
        void OnCallback(T data);
    }
}
