/*
 * Shows a web page and lets its script return a chosen medicine name, which is published on the
 * default `EventBus` as a `MedicalNameEvent` before this screen closes.
 */
package com.bs.cloud.activity.app.service.medicineremind;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.model.healthtools.MedicalNameEvent;

import org.greenrobot.eventbus.EventBus;

public class MedicalSearchActivity extends WebActivity {

    @Override
    protected void addJavascriptInterface(WebView webview) {
        // Registers this activity under the script name `client`, so page script calls
        // `client.funMedicalName(...)`.
        webview.addJavascriptInterface(this, "client");
    }
    @JavascriptInterface
    public void funMedicalName(final String medicalName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MedicalNameEvent(medicalName));
                MedicalSearchActivity.this.finish();
            }
        });
    }
}
