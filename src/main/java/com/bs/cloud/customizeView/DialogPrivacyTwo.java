/*
 * Shows the same consent layout as DialogPrivacy, but unconditionally: the constructor calls
 * show() without reading the stored flag. The text from login_text_new gets two tappable ranges:
 * the first opens the service agreement in TextActivity and the second opens the bundled privacy
 * page in WebActivity. show() relies on Dialog running onCreate on the first show, so the views
 * are bound before refreshView styles the text. Both buttons close the dialog and write
 * "privacy_name", and agreeing also posts a PrivacyEvent.
 */
package com.bs.cloud.customizeView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.SessionData;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.appointDocList.MyWebView;
import com.bs.cloud.activity.app.home.banner.TextActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.model.event.PrivacyEvent;

import org.greenrobot.eventbus.EventBus;

public class DialogPrivacyTwo extends Dialog {
    private Context mContext;

    private TextView tv_title, tv_content;
    private MyWebView wv_webview;
    private TextView tv_agree, tv_disagree;

    private String title;
    private String content;

    public DialogPrivacyTwo(Context context) {
        super(context, R.style.alertDialogTheme);
        mContext = context;
        // Creating the object is enough to display it, so callers need not call show() themselves.
        show();
    }

    @Override
    public void show() {
        // This must come before refreshView, because onCreate, run by the first super.show(), is
        // what assigns tv_content.
        super.show();

        refreshView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dialog_protocol_new);
        setCanceledOnTouchOutside(false);
        // The dialog cannot be canceled by an outside tap or by Back, so only the two buttons
        // close it.
        setCancelable(false);
        initView();
        initListener();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.textView_title);
        tv_content = (TextView) findViewById(R.id.protocol_content);
        wv_webview = (MyWebView) findViewById(R.id.privacy_WebView);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_disagree = (TextView) findViewById(R.id.tv_disagree);
    }

    private void refreshView() {
        // The title view is not set here, so it keeps whatever text the layout gives it.
        tv_content.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        spBuilder.append(mContext.getResources().getString(R.string.login_text_new));
        // Both ranges are end-exclusive and four characters long: 115 to 118 and 122 to 125 of
        // login_text_new. Changing the string means updating both pairs, and setSpan throws if the
        // text is shorter than 126 characters.
        spBuilder.setSpan(new Clickable(clickOne), 115, 119, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.setSpan(new Clickable(clickTwo), 122, 126, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(spBuilder);
    }

    /**
     * Wired to the first span. It hands the agreement text over as an extra, so TextActivity shows
     * it without loading a page.
     */
    public View.OnClickListener clickOne = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(mContext, TextActivity.class);
            intent.putExtra("title", "服务协议");
            intent.putExtra("content", mContext.getResources().getString(R.string.login_text));
            intent.putExtra("advertising", "");
            mContext.startActivity(intent);
        }
    };
    /**
     * Wired to the second span. It points WebActivity at a page packaged in the app's assets.
     */
    public View.OnClickListener clickTwo = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", "file:///android_asset/rule/privacy.html");
            intent.putExtra("title", "隐私保护协议");
            mContext.startActivity(intent);
        }
    };
    //可点击的文字片段，点击时转给监听器处理
    class Clickable extends ClickableSpan {
        public final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            this.mListener = l;
        }

        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Span text is drawn in actionbar_bg with no underline, overriding the default link
            // style.
            ds.setColor(mContext.getResources().getColor(R.color.actionbar_bg));
            ds.setUnderlineText(false);
        }
    }


    private void initListener() {
        // The dialog closes, and false is stored so that DialogPrivacy, which reads the same key,
        // will no longer show itself.
        tv_agree.setOnClickListener((v) -> {
            dismiss();
            SessionData.setObject(mContext, "privacy_name", false);
            EventBus.getDefault().post(new PrivacyEvent());
        });
        // Storing true keeps DialogPrivacy willing to show again later.
        tv_disagree.setOnClickListener((v) -> {
            dismiss();
            SessionData.setObject(mContext, "privacy_name", true);
        });
    }
}
