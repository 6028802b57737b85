/*
 * A text view that spaces characters by inserting a no-break space between them and horizontally
 * scaling each inserted space by (spacing+1)/10. setText stores the caller's text as originalText,
 * and getText returns that text rather than the displayed one. applySpacing rebuilds the display
 * whenever the text or the spacing changes. A space goes between every adjacent pair except where
 * both characters are ASCII letters, so Latin words stay joined.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

public class ChangeTextViewSpace extends AppCompatTextView {
    public class Spacing {
        public final static float NORMAL = 0f;
    }
    public ChangeTextViewSpace(Context context) {
        super(context);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With the default 0 the scale is 0.1, so each inserted space is one tenth of its normal
     * width.
     */
    private float spacing = Spacing.NORMAL;
    private CharSequence originalText;

    public float getSpacing() {
        return this.spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is stored as an empty string, so getText and applySpacing see a non-null value
        // after any setText.
        originalText = text == null ? "" : text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return originalText;
    }

    private void applySpacing() {
        // This guard covers setSpacing being called before any text has been set.
        if (originalText == null) return;
        StringBuilder builder = new StringBuilder();
        // The builder holds at most 2n-1 characters for n input characters, so 2n flags cover
        // every index.
        boolean[] inserted = new boolean[originalText.length() * 2];
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if (i+1 < originalText.length()) {
                if (!isEnglish(""+originalText.charAt(i)) || !isEnglish(""+originalText.charAt(i+1))) {
                    builder.append("\u00A0");
                    inserted[builder.length() - 1] = true;
                }
            }
        }
        // 按间距缩放插入的空格
        SpannableString finalText = new SpannableString(builder.toString());
        // The loop starts at 1 because a space is only appended after a character, so index 0 is
        // never an inserted space.
        if (builder.toString().length() > 1) {
            // Only the positions recorded as inserted spaces are scaled; a letter pair shifts the later positions.
            for (int i = 1; i < builder.toString().length(); i++) {
                if (!inserted[i]) continue;
                // Spacing 0 gives a scale of 0.1, spacing 9 gives 1.0 (a full-width space), and
                // spacing 19 gives 2.0.
                finalText.setSpan(new ScaleXSpan((spacing+1)/10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Calling super with SPANNABLE skips the setText override, so originalText keeps the
        // unspaced text instead of being overwritten.
        super.setText(finalText, BufferType.SPANNABLE);
    }

    /**
     * 判断字符串是否只由英文字母组成
     */
    public static boolean isEnglish(String charaString){
        // matches() needs the whole string to fit, and * allows zero letters. An empty string
        // therefore returns true, while a single digit, space or CJK character returns false.
        return charaString.matches("^[a-zA-Z]*");
    }
}
