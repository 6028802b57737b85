/*
 * Settings screen that routes taps to message settings, the service agreement, the privacy policy,
 * About, update checking, account settings and logout. A stored flag under the key privacy_name
 * drives the privacy behaviour and defaults to true. While it is true, the message and account
 * entries open the privacy dialog instead of their screens, and the checkbox shows the opposite of
 * the flag. Views are bound with ButterKnife after the layout is set. findView fills the views
 * before setClick attaches the listeners.
 */
package com.bs.cloud.activity.app.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvomex.xlibs.core.cache.SessionData;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.app.home.banner.TextActivity;
import com.bs.cloud.activity.app.my.about.AboutActivity;
import com.bs.cloud.activity.app.my.account.SettingAccountActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.WebPrivacyActivity;
import com.bs.cloud.customizeView.DialogPrivacy;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.event.PrivacyEvent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.update.CheckVersionCall;
import com.bs.cloud.update.UpdateInfo;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Rows and labels bound by ButterKnife; they are valid only after bind in onCreate.
     */
    @BindView(R.id.layout1)
    RelativeLayout layout1;

    @BindView(R.id.layout2)
    RelativeLayout layout2;

    @BindView(R.id.layout3)
    RelativeLayout layout3;

    @BindView(R.id.layout4)
    RelativeLayout layout4;

    @BindView(R.id.layout5)
    RelativeLayout layout5;

    @BindView(R.id.rlInternalversion)
    RelativeLayout rlInternalversion;

    @BindView(R.id.newV)
    TextView newV;

    @BindView(R.id.version)
    TextView version;

    @BindView(R.id.tvVersionText)
    TextView tvVersionText;

    @BindView(R.id.textView_user_privacy)
    TextView tv_privacy;

    @BindView(R.id.cb_system)
    CheckBox cb_system;

    /**
     * Inflater, dialog view and dialog used by the logout confirmation; builder is kept so
     * onDestroy can dismiss it.
     */
    LayoutInflater mLayoutInflater;
    View viewDialog;
    Dialog builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        findView();
        setClick();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("设置");

        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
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

        version.setText("V" + AppUtil.getVersionName(this));

        UpdateInfo updateInfo = application.getNewVersion();
        // The new-version badge shows only when stored update info exists and reports that the
        // running version needs an update. INVISIBLE keeps its space in the row.
        if (updateInfo != null && updateInfo.ifNeedUpdate(AppUtil.getVersionName(baseContext))) {
            newV.setVisibility(View.VISIBLE);
        } else {
            newV.setVisibility(View.INVISIBLE);
        }

        // The internal build row is shown only in debug builds, with a fixed build file name.
        rlInternalversion.setVisibility(Constants.DEBUG ? View.VISIBLE : View.GONE);
        tvVersionText.setText("pub-chaoyang-v1.5.9.7-230504.apk");

        setCheckBox();
    }

    /**
     * 隐私开关
     */
    void setCheckBox(){
        //默认隐私列表开启
        if ((boolean) SessionData.getObject(this,"privacy_name",true)){
            cb_system.setChecked(false);
        }else {
            cb_system.setChecked(true);
        }
    }

    /**
     * Attaches a click handler to each row, the logout button and the privacy checkbox.
     */
    void setClick(){
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the privacy flag is true, the privacy dialog opens instead of message
                // settings.
                if ((boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                }else {
                    Intent intent = new Intent(baseContext, SettingMsgActivity.class);
                    startActivity(intent);
                }
            }
        });
        //服务协议
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, TextActivity.class);
                intent.putExtra("title",  "服务协议");
                intent.putExtra("content", getResources().getString(R.string.login_text));
                // An empty advertising extra is passed along with the title and the agreement text
                // from resources.
                intent.putExtra("advertising","");
                startActivity(intent);
            }
        });
        //隐私协议
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, WebPrivacyActivity.class);
                // The policy is loaded from a bundled asset HTML page, not from the network.
                intent.putExtra("url","file:///android_asset/rule/privacy.html");
                intent.putExtra("title","隐私保护协议");
                startActivity(intent);
            }
        });
        //关于我们
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AboutActivity.class);
                startActivity(intent);
            }
        });
        //检查版本
        layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a version check that stores downloads in the app's store directory.
                new CheckVersionCall(baseContext, ((AppApplication) getApplication()).getStoreDir())
                        .enqueue(true, false);
            }
        });

        layout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                }else {
                    Intent intent = new Intent(baseContext, SettingAccountActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder = new Dialog(baseContext, R.style.alertDialogTheme);
                builder.show();

                // The dialog content is inflated each time logout is tapped and sized to 85% of
                // the screen width; on a 1080 px screen that is 918 px.
                viewDialog = mLayoutInflater.inflate(R.layout.dialog_logout, null);
                LinearLayout.LayoutParams lp_dialog = new LinearLayout.LayoutParams(
                        AppApplication.getWidthPixels()*85/100, ViewGroup.LayoutParams.WRAP_CONTENT);//宽高
                builder.setContentView(viewDialog, lp_dialog);
                viewDialog.findViewById(R.id.delect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                        // The server logout goes first because it reads the access token, which
                        // clearInfo then wipes. The close broadcast is sent before the login
                        // screen opens.
                        logout();
                        application.clearInfo();
                        sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.close.action"));
                        Intent loginintent = new Intent(SettingActivity.this, LoginActivity.class);
                        loginintent.putExtra("isFromOut", true);
                        startActivity(loginintent);
                    }
                });
                viewDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                    }
                });
            }
        });
        cb_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the inverse of the checked state, so checking the box saves false and
                // unlocks the message and account entries. When refresh changes the box, this
                // writes back the value that was just read.
                SessionData.setObject(baseContext,"privacy_name",!b);
            }
        });
    }

    /**
     * Sends a logout request with the current token. Every callback is empty, so its result is
     * never used.
     */
    private void logout(){
        ArrayMap<String,String > headers = new ArrayMap<>();
        headers.put("X-Access-Token", application.getAccessToken());
        NetClient.get(baseActivity, "logon/logout", headers, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {

            }

            @Override
            public void onFaile(Throwable e) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismisses a logout dialog that may still be open, so it does not outlive the activity
        // window.
        if (builder != null)builder.dismiss();
        super.onDestroy();
    }

    /**
     * Runs on the main thread when a PrivacyEvent is posted and re-reads the stored flag into the
     * checkbox.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PrivacyEvent event) {
        setCheckBox();
    }
}
