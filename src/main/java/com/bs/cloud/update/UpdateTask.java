/*
 * Downloads an update package on its own thread and then hands it to the system installer. start()
 * runs on the caller's thread and shows a progress dialog before the background thread begins.
 * run() downloads the file and updates the dialog as bytes arrive, then posts back to the UI
 * thread to dismiss the dialog and either install the file or show a toast. The Activity is held
 * weakly, so a page closed during the download only skips the final step.
 */
package com.bs.cloud.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.dallavan.baselib.util.FileUriPermissionCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：带进度的对话框，下载到 storeDir 后打开系统安装界面；失败时提示。
 * 安装包地址取 UpdateInfo.appurl，没有时取 url。
 */
public class UpdateTask extends Thread {

    private final WeakReference<Activity> activity;
    private final String storeDir;
    private final UpdateInfo info;
    /**
     * Created in start() and read from both the download thread and the UI thread; it stays null
     * if start() returned early.
     */
    private ProgressDialog dialog;

    public UpdateTask(Activity activity, String storeDir, UpdateInfo info) {
        this.activity = new WeakReference<>(activity);
        this.storeDir = storeDir;
        this.info = info;
    }

    /**
     * The dialog is built here, before super.start(), so it exists before run() first reads it;
     * when the page is gone or info is null the thread is never started and run() never executes.
     */
    @Override
    public synchronized void start() {
        final Activity act = activity.get();
        if (act == null || info == null) {
            return;
        }
        dialog = new ProgressDialog(act);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载新版本...");
        dialog.setCancelable(false);
        dialog.setMax(100);
        dialog.show();
        super.start();
    }

    @Override
    public void run() {
        // An empty appurl falls back to url; if both are empty, download returns null and the user
        // sees the failure toast.
        String address = !TextUtils.isEmpty(info.appurl) ? info.appurl : info.url;
        File file = null;
        try {
            file = download(address);
        } catch (IOException e) {
            file = null;
        }
        final File apk = file;
        Activity act = activity.get();
        if (act == null) {
            return;
        }
        // Dialogs, toasts and startActivity are UI operations, so the result is handed to the main
        // thread; if the page is already gone no result is posted.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity a = activity.get();
                // The dialog is dismissed before the page check so it is cleared whenever this
                // code runs, even when only the check below fails.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (a == null) {
                    return;
                }
                if (apk == null) {
                    Toast.makeText(a, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    install(a, apk);
                }
            }
        });
    }

    private File download(String address) throws IOException {
        // A null return means failure; run() treats it the same way as a thrown IOException.
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        File dir = new File(storeDir);
        // The directory is created only when missing; a failed mkdirs stops the download before
        // any connection opens.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // For example, appName "app" with version "2.1" gives "app_2.1.apk", and with both empty
        // the name is "update.apk"; a file with the same name is overwritten.
        String name = (TextUtils.isEmpty(info.appName) ? "update" : info.appName)
                + (TextUtils.isEmpty(info.version) ? "" : "_" + info.version) + ".apk";
        File target = new File(dir, name);
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connecting and each read wait at most 15 seconds, after which an IOException ends the
        // download.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any status other than 200, redirects included, counts as failure and writes no file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength returns -1 when the size is unknown, and then the progress bar is
            // never moved.
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                long done = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0 && dialog != null) {
                        // done is a long, so done * 100 cannot overflow for large files; for
                        // example, 4096 bytes of 8192 gives 50.
                        dialog.setProgress((int) (done * 100 / total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // The file is returned only after both streams are closed, so the installer sees the
            // complete file.
            return target;
        } finally {
            connection.disconnect();
        }
    }

    private static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in its own task, apart from the calling page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The URI comes from FileUriPermissionCompat, which is also given the intent, and is then
        // set as the package data.
        Uri uri = FileUriPermissionCompat.adaptUriAndGrantPermission(activity, intent, apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
