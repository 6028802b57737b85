/*
 * Reuses the WebActivity screen for a fixed symptom-checking page by overriding findView. findView
 * sets url and title, builds the action bar, then configures the WebView with JavaScript, DOM
 * storage and no cache. Back walks the page history before closing the activity. When showClose is
 * set, a close button finishes the activity directly. Department links from the page are
 * swallowed, and every other link stays inside the WebView.
 */
package com.bs.cloud.activity.app.service.symptom;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bs.cloud.R;
import com.bs.cloud.activity.common.WebActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

public class SymptomActivity extends WebActivity {
	@Override
	public void findView() {
		url = "https://symptom-check.example/intelligenceserver/view/index";
		title = "症状自查";
		findActionBar();
		actionBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
		actionBar.setBackAction(new DallavanActionBar.Action() {
			@Override
			public void performAction(View view) {
				// Back returns to the previous web page while history exists, and closes the
				// activity only once there is none.
				if (web.canGoBack()) {
					web.goBack();
				} else {
					finish();
				}
			}

			@Override
			public int getDrawable() {
				return R.drawable.btn_back;
			}

			@Override
			public String getText() {
				return null;
			}
		});

		// showClose comes from WebActivity. When it is true, a second action closes the screen
		// regardless of the web history.
		if (showClose)
			actionBar.addAction(new DallavanActionBar.Action() {
				@Override
				public void performAction(View view) {
					finish();
				}

				@Override
				public int getDrawable() {
					return R.drawable.close_dialog;
				}

				@Override
				public String getText() {
					return null;
				}
			});
		emptyProgress = (ProgressBar) findViewById(R.id.emptyProgress);
		web = (WebView) findViewById(R.id.webview);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		addJavascriptInterface(web);
		// LOAD_NO_CACHE makes each load go to the network instead of reading the WebView cache.
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.requestFocus();
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The spinner is hidden only when progress reaches 100, and nothing here shows it
				// again for later page loads.
				if (progress == 100) {
					emptyProgress.setVisibility(View.GONE);
				}
			}
		});
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// department links from the page are consumed without navigating
				if (url.startsWith("bsmedical://getDeptInfo?dept_name=")) {
					return true;
				}

				// Other URLs are loaded into this same WebView and true is returned, so links
				// never hand off to an outside browser.
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}
}
