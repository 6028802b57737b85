/*
 * Shows the user's profile tab: a name or login prompt, an avatar, a count badge, and entries that
 * open profile pages. onCreateView looks up the views, then onActivityCreated attaches click
 * handlers and calls startHint. startHint registers a receiver for avatar and name broadcasts once
 * and fills the header. Each handler with a body first checks the stored privacy flag, then the
 * login state through goLogin, and only then navigates, usually after logging a tracking event.
 * The header is refreshed from application.getUserInfo() by the receiver, by EventBus posts and by
 * updateData, and onDestroyView unregisters the receiver that startHint registered.
 */
package com.bs.cloud.activity.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.app.my.SettingActivity;
import com.bs.cloud.activity.home.fragment.homesecond.HomeFragment3;
import com.bs.cloud.customizeView.DialogPrivacy;
import com.bs.cloud.model.event.IMCountEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.CountView;
import com.dallavan.userActionRecorder.business.appEvent.EventHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment2 extends BaseFragment {

    /**
     * Handles the two actions registered in startHint. For the avatar action it builds the local
     * header file's URI from getSDHeaderImageUrl, evicts it from Fresco's memory and disk caches,
     * and then reloads the avatar through setHeaderView. For the name action it shows the "name"
     * extra through CommonUtil.getUserName, and ignores an empty or missing extra.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bs.cloud.pub.chaoyang.action.header".equals(intent.getAction())) {
                Uri uri = Uri.parse("file://" + getSDHeaderImageUrl());
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.evictFromMemoryCache(uri);
                imagePipeline.evictFromDiskCache(uri);
                imagePipeline.evictFromCache(uri);
                setHeaderView();
            } else if ("com.bs.cloud.pub.chaoyang.my.name".equals(intent.getAction())) {
                String name = intent.getStringExtra("name");
                if (!StringUtil.isEmpty(name)) {
                    tv_name.setText(CommonUtil.getUserName(name));
                }
            }
        }
    };

    @Override
    public void startHint() {
        // isLoaded lets this body run at most once per instance, so the receiver is never
        // registered twice. isReceiver is read here but is not assigned anywhere in this class.
        if (!isLoaded && isReceiver) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bs.cloud.pub.chaoyang.action.header");
            filter.addAction("com.bs.cloud.pub.chaoyang.my.name");
            // From API 33, registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED stops
            // other apps from delivering these two actions to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(broadcastReceiver, filter);
            }
            setUserInfoUI();
            setHeaderView();
            // isLoaded is set only after registration, so onDestroyView can rely on it to know the
            // receiver is registered.
            isLoaded = true;
        }
    }

    /**
     * When the user is signed out, this launches LoginActivity with isMainTab set and returns
     * true, and every caller then returns at once. When the user is signed in, it returns false
     * and the caller goes on.
     */
    public boolean goLogin() {
        if (!AppApplication.getLoginState()) {
            Intent intent = new Intent(baseContext, LoginActivity.class);
            intent.putExtra("isMainTab",true);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void endHint() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    //———————————————————————UI———————————————————————
    ImageView iv_qr_code;
    SimpleDraweeView iv_avatar;
    /**
     * setUserInfoUI shows these two views one at a time: the name when signed in, the login prompt
     * when signed out.
     */
    TextView tv_name, tv_login;
    RelativeLayout rl_info, rl_myCollect, rl_tradeRecord, rl_testRecord, rl_evaluationHistory, rl_signhistory, rl_consultation, rl_service_history, rl_healthy_indicators, rl_feedback, rl_set;
    ImageView iv_setting;
    /**
     * Badge count, set both from application.getNumber() in setUserInfoUI and from IMCountEvent
     * posts; whichever runs last wins.
     */
    CountView cv_numer;
    LayoutInflater mLayoutInflater;

    //———————————————————————Data—————————————————————
    private UserInfoVo userInfoVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mainView must be assigned before initID runs, because every lookup there searches inside
        // it.
        mainView = inflater.inflate(R.layout.fragment_my2, container, false);
        initID();
        return mainView;
    }

    private void initID() {
        iv_avatar = mainView.findViewById(R.id.iv_avatar);
        tv_name = mainView.findViewById(R.id.tv_name);
        tv_login = mainView.findViewById(R.id.tv_login);
        iv_qr_code = mainView.findViewById(R.id.iv_qr_code);
        rl_info = mainView.findViewById(R.id.rl_info);
        rl_myCollect = mainView.findViewById(R.id.rl_myCollect);
        rl_tradeRecord = mainView.findViewById(R.id.rl_tradeRecord);
        rl_testRecord = mainView.findViewById(R.id.rl_testRecord);
        rl_evaluationHistory = mainView.findViewById(R.id.rl_evaluationHistory);
        rl_signhistory = mainView.findViewById(R.id.rl_signhistory);
        rl_consultation = mainView.findViewById(R.id.rl_consultation);
        rl_service_history = mainView.findViewById(R.id.rl_service_history);
        rl_healthy_indicators = mainView.findViewById(R.id.rl_healthy_indicators);
        rl_feedback = mainView.findViewById(R.id.rl_feedback);
        rl_set = mainView.findViewById(R.id.rl_set);
        iv_setting = mainView.findViewById(R.id.iv_setting);
        cv_numer = mainView.findViewById(R.id.count_number);
        if (ApiUtils.isLolinpop()) {
            // push the toolbar below the translucent status bar
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainView.findViewById(R.id.my_toolbar).getLayoutParams();
            layoutParams.topMargin = ViewUtil.getStateBarHeight(baseActivity);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLayoutInflater = (LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userInfoVo = application.getUserInfo();
        // Views exist by now, so handlers can be attached. startHint registers the receiver and
        // fills the header only on its first call, and setUserInfoUI then refreshes name
        // visibility and the badge.
        setListener();
        startHint();
        setUserInfoUI();
    }

    @Override
    public void onDestroyView() {
        // isLoaded tells whether startHint registered the receiver, and nulling the field blocks a
        // second unregister on a later call. Because isLoaded stays true, startHint will not
        // register again on this instance.
        if (null != broadcastReceiver && isLoaded) {
            getActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroyView();
    }

    //———————————————————————功能方法—————————————————————

    void setListener() {
        EffectUtil.addClickEffect(iv_avatar);
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // privacy terms not yet accepted: show the dialog instead
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0402");
                // The camera opens only once the profile is complete. The cast requires the host
                // activity to be a MainTabActivity; any other host fails with a
                // ClassCastException.
                if (application.hasCompleteInfo()) {
                    ((MainTabActivity) getActivity()).showCamera();
                } else {
                    showToast(getString(R.string.complete_info));
                }
            }
        });

        EffectUtil.addClickEffect(iv_qr_code);
        iv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate order as the avatar handler. The privacy flag counts as true until a
                // stored value says otherwise, and while it is true only the dialog appears. Login
                // comes next, then the event and the route.
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0414");
                ARouter.getInstance().build("/app/my/qrcode").navigation();
            }
        });
        EffectUtil.addClickEffect(rl_info);
        rl_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0401");
                ARouter.getInstance().build("/app/my/info").navigation();
            }
        });
        mainView.findViewById(R.id.rl_card_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0403");
                // The card page receives the user record read at click time as a Serializable
                // extra under "userInfo", not the copy cached in this fragment.
                ARouter.getInstance().build("/app/my/card").withSerializable("userInfo",application.getUserInfo()).navigation();
            }
        });

        mainView.findViewById(R.id.rl_myFamily).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0405");
                ARouter.getInstance().build("/app/my/family").navigation();
            }
        });

        mainView.findViewById(R.id.rl_myFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0404");
                // The health record is not opened through the router here; clickHealthRecord
                // delegates it to the home tab fragment.
                clickHealthRecord();
            }
        });
        rl_myCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0406");
                ARouter.getInstance().build("/app/my/collect").navigation();
            }
        });
        rl_tradeRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                ARouter.getInstance().build("/app/my/trade").navigation();
            }
        });
        mainView.findViewById(R.id.rl_appointHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0411");
                ARouter.getInstance().build("/app/my/appoint/his").navigation();
            }
        });
        rl_testRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_evaluationHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0412");
                ARouter.getInstance().build("/app/my/evaluate/his").navigation();
            }
        });
        rl_signhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0410");
                ARouter.getInstance().build("/app/my/signdoc/record").navigation();
            }
        });
        rl_consultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0409");
                ARouter.getInstance().build("/app/home/familyDoc/consult/record").navigation();
            }
        });
        rl_service_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0408");
                ARouter.getInstance().build("/app/my/service/record").navigation();
            }
        });
        rl_healthy_indicators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0407");
                ARouter.getInstance().build("/app/my/healthindicator/main").navigation();
            }
        });
        rl_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0413");
                ARouter.getInstance().build("/app/my/deedback").navigation();
            }
        });
        EffectUtil.addClickEffect(iv_setting);
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SessionData.getObject(baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                    return;
                }
                if (goLogin()) {
                    return;
                }
                EventHelper.event("0415");
                // Settings opens as an explicit activity, not through the router like the other
                // entries.
                startActivity(new Intent(baseActivity, SettingActivity.class));
            }
        });
    }

    private void clickHealthRecord(){
        // Requires the host to be a MainTabActivity whose first fragment is a HomeFragment3; any
        // other host or fragment order fails with a ClassCastException.
        HomeFragment3 homeFragment3= (HomeFragment3) ((MainTabActivity)baseActivity).mFragmentList.get(0);
        homeFragment3.clickHealthRecord();
    }

    private void setUserInfoUI() {
        // When signed out, the login prompt is shown and the method returns early, leaving the
        // name text, its color and the badge unchanged.
        if (!AppApplication.getLoginState()) {
            tv_name.setVisibility(View.GONE);
            tv_login.setVisibility(View.VISIBLE);
            return;
        } else {
            tv_name.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.GONE);
        }

        userInfoVo = application.getUserInfo();
        // A null record or empty personName keeps whatever text tv_name already shows, for example
        // text set earlier by the name broadcast or by the layout.
        if (null != userInfoVo && !TextUtils.isEmpty(userInfoVo.personName)) {
            tv_name.setText(CommonUtil.getUserName(userInfoVo.personName));
        }

        // The color follows the text on screen, not the record: grey while tv_name holds the fixed
        // prompt string, white for anything else.
        if ("请完善个人信息".equals(tv_name.getText().toString())) {
            tv_name.setTextColor(getResources().getColor(R.color.gray_text));
        } else {
            tv_name.setTextColor(getResources().getColor(R.color.white));
        }
        // getNumber() must be a decimal integer string here: "5" shows 5, while any non-numeric
        // text throws NumberFormatException. A null or empty value leaves the badge as it was.
        if (!TextUtils.isEmpty(application.getNumber())) {
            cv_numer.setCount(Integer.valueOf(application.getNumber()));
        }
    }

    void setHeaderView() {
        userInfoVo = application.getUserInfo();
        // The avatar's relative path is joined to Constants.HttpImgUrl and sized to the view's
        // current width. With no record or no avatar, the view keeps its current image.
        if (null != userInfoVo && !TextUtils.isEmpty(userInfoVo.avatar))
            ImageUtil.showNetWorkImage(iv_avatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, userInfoVo.avatar), iv_avatar.getWidth()), 0);
    }

    public String getSDHeaderImageUrl() {
        // No separator is inserted, so getStoreDir() must already end with one: "/store/" gives
        // "/store/header.jpg".
        StringBuffer buffer = new StringBuffer(application.getStoreDir());
        return buffer.append("header").append(".jpg").toString();
    }

    //---------------------------------------EventBus---------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UserInfoVo userInfoVo) {
        // Runs on the main thread, and null posts are ignored. The posted record is stored, but
        // setUserInfoUI and setHeaderView both re-read application.getUserInfo(), so the screen
        // shows the application's record, not necessarily this one.
        if (userInfoVo == null) {
            return;
        }
        this.userInfoVo = userInfoVo;
        setUserInfoUI();
        setHeaderView();
    }

    @Override
    public void updateData() {
        // The avatar reloads only when a user record exists. setUserInfoUI runs in either case, so
        // signing out still switches to the login prompt.
        if (application.getUserInfo() != null) {
            userInfoVo = application.getUserInfo();
            setHeaderView();
        }
        setUserInfoUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAdvisoryCount(IMCountEvent advisoryEvent) {
        // Runs on the main thread, so the badge view can be updated directly; it replaces any
        // count set earlier from application.getNumber().
        cv_numer.setCount(advisoryEvent.count);
    }
}
