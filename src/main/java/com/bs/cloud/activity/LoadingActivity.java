/*
 * Splash screen that sends the user to the next screen. On first use, or until the user agrees, a
 * privacy dialog blocks start-up; agreeing stores "privacy_name" = false and continues, while
 * disagreeing exits the app. Start-up then reads the "first" preference, lets the application
 * initialise, asks for phone-state permission on Android M and later, and after a short delay
 * requests the start banner. A banner with data is stored on the application and routes through
 * redirectTo; a failed or empty reply routes through redirectTwo. Each route calls finish, so the
 * splash is removed from the back stack.
 */
package com.bs.cloud.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.SessionData;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.ad.AdvertisingActivity;
import com.bs.cloud.activity.app.home.banner.TextActivity;
import com.bs.cloud.activity.common.WebPrivacyActivity;
import com.bs.cloud.activity.guide.NewGuideActivity;
import com.bs.cloud.model.banner.BannerVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.RecorderUtil;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.ExitUtil;
import com.dallavan.baselib.util.PermissionUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.userActionRecorder.init.RecorderInit;
import com.selverio.healthy.utils.ApiUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LoadingActivity extends Activity {

    /**
     * Value of the "first" preference; only the exact string "1" skips the guide screen in both
     * redirect methods.
     */
    String stringDate;

    AppApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportLolinpop();
        application = (AppApplication) getApplication();
        setContentView(R.layout.activity_loading);
        TextView textView_version = (TextView) findViewById(R.id.textView_version);
        textView_version.setText("V" + AppUtil.getVersionName(this));

        // SessionData returns true when nothing is stored yet, so a fresh install always sees the
        // dialog.
        Boolean privacy = (Boolean) SessionData.getObject(this, "privacy_name", true);
        if (privacy) {
            showDialogs();
        } else {
            initData();
        }

    }

    /**
     * Also reached from both agree buttons, so the start-up sequence runs only after consent.
     */
    public void initData() {
        stringDate = TPreferences.getInstance().getStringData("first");
        application.initDate();
        loadingStart();
    }

    public void showDialogs() {
        // 对话框
        final Dialog builder = new Dialog(this, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(this).inflate(R.layout.home_dialog_protocol_new, null);
        builder.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);

        TextView title = (TextView) view.findViewById(R.id.textView_title);
        title.setText(getResources().getString(R.string.login_title_new));

        TextView protocol_content = (TextView) view.findViewById(R.id.protocol_content);
        // A transparent highlight keeps a pressed link from showing a colored background.
        protocol_content.setHighlightColor(getResources().getColor(
                android.R.color.transparent));
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(getResources().getString(R.string.login_text_new));
        // Offsets index into the login_text_new string with an exclusive end, so each span covers
        // four characters; they must be updated whenever that text changes.
        span.setSpan(new Clickable(clickOne), 119, 123,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new Clickable(clickTwo), 126, 130,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans receive no taps.
        protocol_content.setMovementMethod(LinkMovementMethod.getInstance());
        protocol_content.setText(span);

        TextView textView_agree = (TextView) view.findViewById(R.id.tv_agree);
        textView_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                // Stored before continuing, so the dialog is not shown again on the next launch.
                SessionData.setObject(LoadingActivity.this, "privacy_name", false);
                application.initDate();

                LoadingActivity.this.initData();

                // Re-reads the flag after initData has already set it; the value is the same
                // either way.
                stringDate = TPreferences.getInstance().getStringData("first");
                if (Constants.DEBUG) {
                    MobclickAgent.setDebugMode(true);
                }

                // Analytics is configured only after the user agrees.
                MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
                MobclickAgent.openActivityDurationTrack(false);

            }
        });
        TextView textView_disagree = (TextView) view.findViewById(R.id.tv_disagree);
        textView_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                // Keeps the flag true so the dialog appears again on the next launch.
                SessionData.setObject(LoadingActivity.this, "privacy_name", true);
                ExitUtil.ExitAppNew(LoadingActivity.this);
            }
        });

        builder.show();
    }

    public void showDialogTwo() {
        final Dialog builder = new Dialog(this, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(this).inflate(R.layout.home_dialog_protocol_new, null);
        // Unlike showDialogs, the dialog here is 75% of the screen width, e.g. 810 px on a 1080 px
        // screen.
        builder.setContentView(view, new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 75 / 100,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);

        TextView title = (TextView) view.findViewById(R.id.textView_title);
        title.setText(getResources().getString(R.string.login_title_new_two));

        TextView protocol_content = (TextView) view.findViewById(R.id.protocol_content);
        protocol_content.setHighlightColor(getResources().getColor(
                android.R.color.transparent));
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(getResources().getString(R.string.login_text_new_two));
        // Only the privacy link is clickable here, at offsets in login_text_new_two.
        span.setSpan(new Clickable(clickTwo), 112, 116,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol_content.setMovementMethod(LinkMovementMethod.getInstance());
        protocol_content.setText(span);

        TextView textView_agree = (TextView) view.findViewById(R.id.tv_agree);
        textView_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                SessionData.setObject(LoadingActivity.this, "privacy_name", false);
                application.initDate();
                LoadingActivity.this.initData();

            }
        });
        TextView textView_disagree = (TextView) view.findViewById(R.id.tv_disagree);
        textView_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                SessionData.setObject(LoadingActivity.this, "privacy_name", true);
                ExitUtil.ExitAppNew(LoadingActivity.this);
            }
        });
        builder.show();
    }


    public View.OnClickListener clickOne = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the service agreement text from resources; "advertising" is passed as an empty
            // string.
            Intent intent = new Intent(LoadingActivity.this, TextActivity.class);
            intent.putExtra("title", "服务协议");
            intent.putExtra("content", getResources().getString(R.string.login_text));
            intent.putExtra("advertising", "");
            startActivity(intent);
        }
    };
    public View.OnClickListener clickTwo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoadingActivity.this, WebPrivacyActivity.class);
            // Loads a page bundled in the APK assets, so it works without a network.
            intent.putExtra("url", "file:///android_asset/rule/privacy.html");
            intent.putExtra("title", "隐私保护协议");
            startActivity(intent);
        }
    };

    /**
     * Wraps a plain click listener so it can be used as a span; each link is drawn in the action
     * bar color with no underline.
     */
    class Clickable extends ClickableSpan {
        public final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        public void onClick(View v) {
            mListener.onClick(v);
        }

        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.actionbar_bg));
            ds.setUnderlineText(false);
        }
    }


    /**
     * When ApiUtils.isLolinpop() is true the layout is drawn under a transparent status bar;
     * otherwise the window is made fullscreen and the status bar is hidden.
     */
    public void supportLolinpop() {
        if (ApiUtils.isLolinpop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // android 5.0以后可以使用下面的方式实现沉浸式通知栏
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Activity's default key handling, so keys
        // such as back are not acted on during the splash.
        return false;
    }

    private void loadingStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When requestPermission returns true the app continues at once; otherwise the flow
            // resumes in onRequestPermissionsResult with request code 1.
            if (PermissionUtil.requestPermission(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1)) {
                RecorderInit.getInstance().appStart(RecorderUtil.getProduct());
                animationStart();
            }
        } else {
            RecorderInit.getInstance().appStart(RecorderUtil.getProduct());
            animationStart();
        }
    }

    private void animationStart() {
        //延迟1.8秒跳转
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                initDate();
            }
        }, 1800);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues start-up for request code 1 whatever the grant results are, so denying the
        // permission does not stop the app.
        if (requestCode == 1) {
            RecorderInit.getInstance().appStart(RecorderUtil.getProduct());
            animationStart();
        }
    }

    /**
     * Asks the "cas.productService" service for its start banner; routing happens in the callback,
     * so the screen stays up until the request finishes.
     */
    public void initDate() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        String serviceId = "cas.productService";
        String serviceMethod = "getStartBanner";
        headers.put("X-Service-Id", serviceId);
        headers.put("X-Service-Method", serviceMethod);
        // The token comes from the application; the request is sent whether or not the user is
        // logged in.
        headers.put("X-Access-Token", application.getAccessToken());


        ArrayList<String> params = new ArrayList<>();
        String organId = "hcn.chaoyang.patient_android";
        params.add(organId);

        NetClient.post(this, "*.jsonRequest", headers, params, BannerVo.class, new NetClient.Listener<BannerVo>() {
            @Override
            public void onSuccess(ResultModel<BannerVo> result) {
                if (result.isSuccess()) {
                    // An empty successful reply is handled like a failure, so redirectTo runs only
                    // when there is banner data to show.
                    if (!result.isEmpty()) {
                        application.setAdvertising(result.data);
                        redirectTo();
                    } else {
                        // Calling onFaile with null routes the empty and unsuccessful cases into
                        // redirectTwo as well.
                        onFaile(null);
                    }
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onPrepare() {
            }

            @Override
            public void onFaile(Throwable error) {
                redirectTwo();
            }
        });
    }

    private void redirectTo() {
        // Both login branches are the same: with "first" equal to "1" the advertising screen
        // opens, otherwise the guide opens with type "yes".
        if (AppApplication.getLoginState()) {
            if (!StringUtil.isEmpty(stringDate) && "1".equals(stringDate)) {
                Intent intent = new Intent(LoadingActivity.this, AdvertisingActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(LoadingActivity.this, NewGuideActivity.class);
                intent.putExtra("type", "yes");
                startActivity(intent);
            }
        } else {
            if (!StringUtil.isEmpty(stringDate) && "1".equals(stringDate)) {
                Intent intent = new Intent(LoadingActivity.this, AdvertisingActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(LoadingActivity.this, NewGuideActivity.class);
                intent.putExtra("type", "yes");
                startActivity(intent);
            }
        }
        finish();
    }

    private void redirectTwo() {
        // Used when no banner is available: with "first" equal to "1", logged-in users go to the
        // main tabs, and others go to the main tabs or login depending on
        // BuildConfigUtil.isSupportVisitor; otherwise the guide opens with type "no".
        if (AppApplication.getLoginState()) {
            if (!StringUtil.isEmpty(stringDate) && "1".equals(stringDate)) {
                Intent intent = new Intent(LoadingActivity.this, MainTabActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(LoadingActivity.this, NewGuideActivity.class);
                intent.putExtra("type", "no");
                startActivity(intent);
            }
        } else {
            if (!StringUtil.isEmpty(stringDate) && "1".equals(stringDate)) {
                Intent intent = new Intent(LoadingActivity.this, (BuildConfigUtil.isSupportVisitor ? MainTabActivity.class : LoginActivity.class));
                startActivity(intent);
            } else {
                Intent intent = new Intent(LoadingActivity.this, NewGuideActivity.class);
                intent.putExtra("type", "no");
                startActivity(intent);
            }
        }
        finish();
    }
}
