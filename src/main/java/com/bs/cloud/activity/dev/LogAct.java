/*
 * Displays the shared in-memory log string SelfLogger.OUT_LOG in a WebView and lets the user clear
 * it or send it as a file. onCreate stacks a delete icon, a send button and the WebView in a
 * vertical layout, in that order. Sending saves the log off the main thread under a name taken
 * from id. It then builds a file path from that id and opens a share chooser for it. The WebView
 * text is formatted and escaped before it is loaded.
 */
package com.bs.cloud.activity.dev;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.log.SelfLogger;
import com.selverio.android.common.utils.FeaturesUtils;

import java.io.File;

/**
 * API调用过程log查看界面
 */
public class LogAct extends Activity {

    /**
     * Set from the current time in onCreate; the same name is used for every send from this
     * instance.
     */
    long id = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = System.currentTimeMillis();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        final WebView webview = new WebView(this);
        ImageView deleteAll = new ImageView(this);
        deleteAll.setImageResource(android.R.drawable.ic_menu_delete);
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static log for all readers and then reloads an empty page.
                SelfLogger.OUT_LOG = "";
                webview.loadData("<!DOCTYPE html><head><meta charset=\"utf-8\"></head><div>" + SelfLogger.OUT_LOG + "</div>", "text/html; charset=UTF-8", "utf-8");
            }
        });
        root.addView(deleteAll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button sendLog = new Button(this);
        sendLog.setText("发送该日志文件");
        sendLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs on the pool thread, and onPostExecute runs on the main thread only
                // after it has finished.
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        FeaturesUtils.saveSerializable(id + "", SelfLogger.OUT_LOG);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        // The path is the external storage root plus id; the log line records
                        // whether a file exists there.
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + id;
                        AppLogger.i("日志路径2=" + new File(path).exists());
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                        share.setType("*/*");
                        startActivity(Intent.createChooser(share, "发送该日志"));
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        root.addView(sendLog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WebSettings ws = webview.getSettings();
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setSupportZoom(true);// 支持缩放
        ws.setBuiltInZoomControls(true);// 设置内置的缩放控件
        // Text is shown at 25%, and zoom controls let the user enlarge it.
        ws.setTextZoom(25);//文字缩到25%

        // Each ',', '{' and '}' is followed by a line break and four non-breaking spaces, so "a,b"
        // shows b on a new indented line. '%' is escaped before '#' so that the '%' in %23 is not
        // encoded a second time, because loadData reads its data as URL-encoded.
        webview.loadData(("<div>" + SelfLogger.OUT_LOG.replace(",", "," + "<br>" + "&nbsp" + "&nbsp" + "&nbsp" + "&nbsp")
                .replace("{", "{" + "<br>" + "&nbsp" + "&nbsp" + "&nbsp" + "&nbsp")
                .replace("}", "}" + "<br>" + "&nbsp" + "&nbsp" + "&nbsp" + "&nbsp") + "</div>").replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", "utf-8");

        // Waits 500 ms so the content has laid out before scrolling far down.
        webview.postDelayed(new Runnable() {
            @Override
            public void run() {
                webview.scrollTo(0, 9999);//滚动到底部
            }
        }, 500);//稍微延迟点执行

        // Added last, the WebView takes the space below the two controls.
        root.addView(webview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
