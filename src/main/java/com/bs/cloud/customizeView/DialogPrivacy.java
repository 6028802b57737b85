/*
 * Shows a privacy consent dialog that cannot be dismissed by an outside tap or Back, with one
 * tappable range in its body text that opens the bundled privacy page in WebActivity. The
 * constructor shows the dialog only while the stored "privacy_name" flag is true, and the flag
 * defaults to true when nothing is saved. show() lets Dialog run onCreate first, which inflates
 * the layout and binds the views, and then refreshView fills the title and the spanned text.
 * Agreeing writes false and posts a PrivacyEvent; disagreeing writes true, so the next
 * construction shows the dialog again.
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

public class DialogPrivacy extends Dialog {
    private Context mContext;

    private TextView tv_title, tv_content;
    private MyWebView wv_webview;
    private TextView tv_agree, tv_disagree;

    private String title;
    private String content;

    public DialogPrivacy(Context context) {
        super(context, R.style.alertDialogTheme);
        mContext = context;
        // The value is cast to Boolean, and the default true makes a first run show the dialog.
        if ((Boolean) SessionData.getObject(mContext, "privacy_name", true)) {
            show();
        }
    }

    @Override
    public void show() {
        // super.show() must run before refreshView because it triggers onCreate on the first show,
        // and onCreate is what assigns tv_title and tv_content.
        super.show();
        refreshView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dialog_protocol_new);
        setCanceledOnTouchOutside(false);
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
        tv_title.setText(mContext.getResources().getString(R.string.login_title_new_two));
        // A transparent highlight stops LinkMovementMethod from painting a colored background over
        // a pressed span.
        tv_content.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        spBuilder.append(mContext.getResources().getString(R.string.login_text_new_two));
        // The span covers the four characters at offsets 112 to 115 of login_text_new_two, because
        // the end offset is exclusive. If that string is edited, these offsets must move with it,
        // and setSpan throws if the text is shorter than 116 characters.
        spBuilder.setSpan(new Clickable(clickTwo), 112, 116, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(spBuilder);
    }

    /**
     * Passes the agreement body itself, from login_text, as the "content" extra, with an empty
     * "advertising" extra, instead of a URL.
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
     * This is the listener wired to the span. It opens a local asset page rather than a network
     * URL.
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

        /**
         * Replaces the default link look, so span text is drawn in actionbar_bg with no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.actionbar_bg));
            ds.setUnderlineText(false);
        }
    }


    private void initListener() {
        // Writing false stops later constructions from showing the dialog. The PrivacyEvent lets
        // subscribers on the default bus continue once consent is given.
        tv_agree.setOnClickListener((v) -> {
            dismiss();
            SessionData.setObject(mContext, "privacy_name", false);
            EventBus.getDefault().post(new PrivacyEvent());
        });
        // Disagreeing only closes the dialog. The flag stays true, so the next DialogPrivacy shows
        // it again.
        tv_disagree.setOnClickListener((v) -> {
            dismiss();
            SessionData.setObject(mContext, "privacy_name", true);
        });
    }
}
