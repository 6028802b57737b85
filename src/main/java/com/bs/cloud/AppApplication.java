/*
 * Acts as the app-wide Application object. initDate sets up the preference store, network base
 * URLs, IM, push, routing, maps, image loading, logging and video settings, and registers a
 * lifecycle hook that keeps ActivityManager's list of live activities. Most of the rest caches the
 * signed-in user's state: each setter keeps a value in a field and mirrors it to TPreferences as
 * JSON or plain text, and each getter returns the field or lazily restores it from preferences.
 * setIndexInfo also logs the recorder and IM in or out, and clearInfo resets that state on logout.
 * setSign derives a request signature from the stored access token, and the showDialog overloads
 * feed one builder that keeps at most one alert on screen.
 */
package com.bs.cloud;

import com.selverio.android.common.network.NetworkRequester;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.utils.ActivityLifecycleCallbacksCompat;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.bs.cloud.activity.app.im.IMKit;
import com.bs.cloud.activity.app.im.extensionModule.MyExtensionModule;
import com.bs.cloud.activity.app.im.message.BSCustomMessage;
import com.bs.cloud.activity.app.im.message.CustomizeMessageItemProvider;
import com.bs.cloud.model.banner.BannerVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.home.docmsg.DocMsgVo;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.module.ModuleVo;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.network.utils.ContextUtil;
import com.bs.cloud.update.UpdateInfo;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.NetEnvironmentUtil;
import com.bs.cloud.util.RecorderUtil;
import com.dallavan.baselib.base.AppContext;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.FileUriPermissionCompat;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.userActionRecorder.init.RecordUserVo;
import com.dallavan.userActionRecorder.init.RecorderInit;
import com.dallavan.video_base.VideoConfig;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.selsalor.excalibur.controller.sdk.LSeaRequestClient;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends StepBaseApplication, from which serviceMap, getWidthPixels and setHealthBean below are
 * inherited.
 */
public class AppApplication extends StepBaseApplication {

    //IndexVo是否完整
    public boolean hasCompleteInfo() {
        // Loads indexVo from preferences when the field is empty, so the check also sees data
        // stored in an earlier run; it is true only when both the IndexVo and its person are
        // present.
        getIndexInfo();
        if (indexVo != null && indexVo.person != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清空信息
     */
    public void clearInfo() {
        // Logging out clears each cached value in memory and in preferences. setIndexInfo(null)
        // also logs out of IM and the recorder. The mall login is dropped too, so the mall signs the
        // next user in.
        setLoginUser(null);
        // Runs after setLoginUser(null), so the LocalDataUtil.init at the end of setIndexInfo gets
        // getUserIdentification("") with no user, which is an empty string.
        setIndexInfo(null);
        // Nulls both mall session entries, the open uid and the token, in SessionData.
        SessionData.setObject(this, AIJKMallconfig.KEY_OPEN_UID, null);
        SessionData.setObject(this, AIJKMallconfig.KEY_TOKEN, null);
        setModuleList(null);
        setAccessToken(null);
        // Location lives only in memory, so clearing the field is enough.
        setLocation(null);
        setBannerList(null);
        // Login state is kept only in preferences and is written false last, after the cached data
        // is gone.
        setLoginState(false);
    }

    /**
     * Last known Baidu location. Unlike the other user fields it is never written to preferences,
     * so it is lost when the process ends.
     */
    private BDLocation location;

    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }


    /*******************************************固定********************************************************/

    /**
     * 封装动态id
     *
     * @param identification
     * @return
     */
    public String getUserIdentification(String identification) {
        // Appends the logged-in user's id to the given prefix, e.g. "cache_" with userId "42"
        // gives "cache_42". With no login user the prefix comes back unchanged. getLoginUser may
        // restore the user from preferences here.
        return identification + (getLoginUser() == null ? "" : getLoginUser().userId);
    }

    public AppApplication() {
        super();
    }

    /**
     * Static handle to the running application, assigned in initDate. The short showDialog
     * overloads pass it as the dialog's Context, so they need initDate to have run first.
     */
    public static AppApplication appApplication;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * One-time setup of the app's services. Order matters where one step builds on another: IM
     * message types and the extension module are registered only after IMKit.init, and ARouter's
     * log and debug switches are set before ARouter.init.
     */
    public void initDate() {
        // 初始化服务
        TPreferences preferences = new TPreferences(this);
        // Registers the preference store in the inherited serviceMap under this key, ahead of the
        // rest of the setup.
        serviceMap.put("com.dallavan.app.preferences", preferences);
        NetEnvironmentUtil.initConstans(getApplicationContext());
        AppContext.initialize(getApplicationContext(), Constants.HttpApiUrl, "com.bs.cloud.pub.chaoyang.http.header.action");
        //操作跟踪
        RecorderInit.init(this, Constants.DEBUG).setNetUrl(Constants.HttpApiUrl);
        //IM初始化
        IMKit.init(this, "YOUR_RONG_APP_KEY");
        ContextUtil.init(this);
        //融云自定义消息初始化和模板留给开发者自定义消息体内容和消息展示
        RongIM.registerMessageType(BSCustomMessage.class);
        RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
        // Replaces Rong's default input extension with MyExtensionModule; setMyExtensionModule
        // explains when no replacement happens.
        setMyExtensionModule();

        if (Constants.DEBUG) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        //初始化路由
        ARouter.init(this);
        //初始化极光
        JPushInterface.setDebugMode(Constants.DEBUG);
        JPushInterface.init(this);
        // The health-check client gets its own base URL, separate from HttpApiUrl, which the other
        // clients use.
        LSeaRequestClient.setHealthUrl(Constants.HttpSelsaLorUrl);
        LSeaRequestClient.setIsSms(true);
        //健康监测模块的服务地址
        NetworkRequester.setBaseUrl(Constants.HttpApiUrl);
        // 关闭log日志
        LSeaLogUtils.isDebug = false;

        //百度地图
        SDKInitializer.initialize(getApplicationContext());
        // initialize the Facebook Drawee
        if (Constants.DEBUG) {
            // In debug builds Fresco gets a request-logging listener and verbose FLog output;
            // release builds use Fresco's defaults.
            Set<RequestListener> listeners = new HashSet<>();
            listeners.add(new RequestLoggingListener());
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplicationContext())
                    .setRequestListeners(listeners)
                    .build();
            Fresco.initialize(getApplicationContext(), config);
            FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        } else {
            Fresco.initialize(getApplicationContext());
        }
        // From here on the static appApplication is set, so the short showDialog overloads can be
        // used.
        appApplication = AppApplication.this;
        LocalDataUtil.getInstance();
        AppLogger.setDebug(Constants.DEBUG);
        //获取 Uri 权限
        FileUriPermissionCompat.init("com.bs.cloud.pub.chaoyang.FileProvider");
        //log相关
        Logger.init()
                .methodCount(2)
                .hideThreadInfo()
                .logLevel(Constants.DEBUG ? LogLevel.FULL : LogLevel.NONE)
                .methodOffset(0);
        initVideo();

        // Written with setStringData, so it has to be read back as the string "true" rather than
        // through getBooleanData.
        TPreferences.getInstance().setStringData("Service_Encrypt_Boolean", "true");
        //进入页面保存，页面销毁时移除
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksCompat() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Compares by reference. An activity already in the list returns early, so an
                // activity that resumes many times is added only once.
                for (Activity item : ActivityManager.getInstance().getAllActivity()) {
                    if (item == activity) {
                        return;
                    }
                }
                // New activities join the list on their first resume rather than on create,
                // because onActivityCreated is left empty.
                ActivityManager.getInstance().add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy keeps the list limited to live activities.
                ActivityManager.getInstance().remove(activity);
            }
        });
    }


    /**
     * Copies the video service URL, app id, sp id and secret from BuildConfigUtil into the
     * VideoConfig singleton.
     */
    private void initVideo() {
        VideoConfig
                .getInstance()
                .setVideoHttpUrl(BuildConfigUtil.videoHttpUrl)
                .setVideoAppId(BuildConfigUtil.videoAppId)
                .setVideoSpId(BuildConfigUtil.videoSpId)
                .setVideoSecret(BuildConfigUtil.videoSecret);
    }

    private void setMyExtensionModule() {
        // Only replaces an existing DefaultExtensionModule. If the list is null or holds no
        // default, nothing is unregistered and MyExtensionModule is not registered either. Only
        // the first default found is removed.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        if (moduleList != null) {
            IExtensionModule defaultModule = null;
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
            }
        }
    }

    /*******************************************用户使用********************************************************/

    private LoginUser loginUser;
    /**
     * Each cached field below starts null and is filled by its setter, or lazily by its getter
     * from TPreferences. A null field means not loaded yet, so the getter reads preferences again.
     */
    private IndexVo indexVo;
    private String accessToken;
    private ArrayList<ModuleVo> moduleList;
    private String lastTimePad;
    private String userPhone;
    private BannerVo bannerVo; //广告信息
    /**
     * Static and never persisted, so the selected member is shared by every caller and lost when
     * the process ends; messageCount below works the same way.
     */
    public static FamilyVo selectFamilyVo;//当前选择的家庭成员
    public static int messageCount;//消息数量
    private QuerySignListVo querySignListVo;
    private ArrayList<BannerVo> bannerList;
    private ArrayList<DocMsgVo> docMsgList;
    /**
     * type, time, chat and number are plain strings, each mirrored under a preference key of the
     * same name.
     */
    private String type;
    private String time;
    private String chat;
    private String number;

    /**
     * 设置登录状态
     *
     * @param require
     */
    public void setLoginState(boolean require) {
        // No field backs the login state, so every read and write goes straight to preferences.
        TPreferences.getInstance().setBooleanData("loginState", require);
    }

    /**
     * 获取登录状态
     *
     * @return
     */
    public static boolean getLoginState() {
        // Static, so it can be called without an AppApplication instance.
        return TPreferences.getInstance().getBooleanData("loginState");
    }

    /**
     * 本地存储最新的版本信息
     */
    public void setNewVersion(UpdateInfo updateInfo) {
        // Stores the update info as JSON, or clears it on null. There is no in-memory copy.
        TPreferences.getInstance().setStringData("newVersionInfo", updateInfo != null ? JSON.toJSONString(updateInfo) : null);
    }

    public UpdateInfo getNewVersion() {
        String dataJson = TPreferences.getInstance().getStringData("newVersionInfo");
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            // Parses a fresh UpdateInfo on each call, so every call returns a new object.
            return JSON.parseObject(dataJson, UpdateInfo.class);
        }
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
        if (loginUser != null) {
            // Written with the extra true flag, and getLoginUser reads it back with the same flag,
            // so the two calls must stay paired. Clearing uses the two-argument form.
            TPreferences.getInstance().setStringData("loginUser", JSON.toJSONString(loginUser), true);
        } else {
            TPreferences.getInstance().setStringData("loginUser", null);
        }
    }

    public LoginUser getLoginUser() {
        if (loginUser != null) {
            return loginUser;
        }
        // Used only when the field is null. The stored JSON is parsed and cached, and null is
        // returned when nothing is stored.
        String dataJson = TPreferences.getInstance().getStringData("loginUser", "", true);
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            loginUser = JSON.parseObject(dataJson, LoginUser.class);
            return loginUser;
        }
    }

    public void setQuerySignList(QuerySignListVo querySignListVo) {
        this.querySignListVo = querySignListVo;
        if (querySignListVo != null) {
            // Uses the same flagged storage as loginUser, under the key QuerySignList.
            TPreferences.getInstance().setStringData("QuerySignList", JSON.toJSONString(querySignListVo), true);
        } else {
            TPreferences.getInstance().setStringData("QuerySignList", null);
        }
    }

    public QuerySignListVo getQuerySignListVo() {
        if (querySignListVo != null) {
            return querySignListVo;
        }
        String dataJson = TPreferences.getInstance().getStringData("QuerySignList", "", true);
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            querySignListVo = JSON.parseObject(dataJson, QuerySignListVo.class);
            return querySignListVo;
        }
    }

    /**
     * Holds one advertisement BannerVo, separate from the bannerList banners.
     */
    public void setAdvertising(BannerVo bannerVo) {
        this.bannerVo = bannerVo;
        if (bannerVo != null) {
            TPreferences.getInstance().setStringData("advertising", JSON.toJSONString(bannerVo), true);
        } else {
            TPreferences.getInstance().setStringData("advertising", null);
        }
    }

    public BannerVo getAdvertising() {
        if (bannerVo != null) {
            return bannerVo;
        }
        String dataJson = TPreferences.getInstance().getStringData("advertising", "", true);
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            bannerVo = JSON.parseObject(dataJson, BannerVo.class);
            return bannerVo;
        }
    }

    public void setModuleList(ArrayList<ModuleVo> moduleList) {
        this.moduleList = moduleList;
        if (moduleList != null) {
            // The module, banner and doctor-message lists are stored without the extra flag, so
            // their getters read them with the plain one-argument call.
            TPreferences.getInstance().setStringData("moduleList", JSON.toJSONString(moduleList));
        } else {
            TPreferences.getInstance().setStringData("moduleList", null);
        }
    }

    public ArrayList<ModuleVo> getModuleList() {
        if (moduleList != null) {
            return moduleList;
        }
        String dataJson = TPreferences.getInstance().getStringData("moduleList");
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            // The cached list itself is returned, so a caller that edits it changes the cached
            // copy until the next setModuleList; preferences keep the old JSON.
            moduleList = (ArrayList<ModuleVo>) JSON.parseArray(dataJson, ModuleVo.class);
            return moduleList;
        }
    }

    public void setBannerList(ArrayList<BannerVo> bannerList) {
        this.bannerList = bannerList;
        if (bannerList != null) {
            TPreferences.getInstance().setStringData("bannerList", JSON.toJSONString(bannerList));
        } else {
            TPreferences.getInstance().setStringData("bannerList", null);
        }
    }

    /**
     * Caches the doctor message list in memory and in preferences under docMsgList; null clears
     * both.
     */
    public void setDoctorMessageList(ArrayList<DocMsgVo> docMsgList) {
        this.docMsgList = docMsgList;
        if (docMsgList != null) {
            TPreferences.getInstance().setStringData("docMsgList", JSON.toJSONString(docMsgList));
        } else {
            TPreferences.getInstance().setStringData("docMsgList", null);
        }
    }

    public ArrayList<DocMsgVo> getDoctorMessageList() {
        if (docMsgList != null) {
            return docMsgList;
        }
        String docMsgListStr = TPreferences.getInstance().getStringData("docMsgList");
        if (StringUtil.isEmpty(docMsgListStr)) {
            return null;
        } else {
            docMsgList = (ArrayList<DocMsgVo>) JSON.parseArray(docMsgListStr, DocMsgVo.class);
            return docMsgList;
        }
    }

    public ArrayList<BannerVo> getBannerList() {
        if (bannerList != null) {
            return bannerList;
        }
        String dataJson = TPreferences.getInstance().getStringData("bannerList");
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            bannerList = (ArrayList<BannerVo>) JSON.parseArray(dataJson, BannerVo.class);
            return bannerList;
        }
    }

    /**
     * Does nothing when no IndexVo is in memory, even if one is stored in preferences. Otherwise
     * it puts in the new person and runs setIndexInfo again, which logs the recorder in again and
     * refreshes IM user info.
     */
    public void setUserInfo(UserInfoVo userInfo) {
        if (indexVo == null) {
            return;
        }
        indexVo.person = userInfo;
        setIndexInfo(indexVo);
    }

    /**
     * Checks memory first, then lets getIndexInfo load from preferences. Returns null when no
     * IndexVo exists anywhere or it has no person.
     */
    public UserInfoVo getUserInfo() {
        if (indexVo != null) {
            return indexVo.person;
        }
        getIndexInfo();
        if (indexVo != null) {
            return indexVo.person;
        }
        return null;
    }

    public void setIndexInfo(IndexVo indexVo) {
        this.indexVo = indexVo;
        if (indexVo != null) {
            TPreferences.getInstance().setStringData("indexInfo", JSON.toJSONString(indexVo), true);
            setHealthBean(indexVo);
            // The recorder user is built from the current login user, so setLoginUser should come
            // first. Its name is replaced by the person's name when a person is present.
            RecordUserVo recordUserVo = RecorderUtil.getUserInfo(getLoginUser());
            if (indexVo.person != null) {
                recordUserVo.setUserName(indexVo.person.personName);
            }
            RecorderInit.getInstance().appLogin(recordUserVo);
            IMKit.refreshUserInfo();
        } else {
            // Logout path: IM logs out first, then the stored JSON is cleared and the health bean
            // and recorder are reset.
            IMKit.logout();
            TPreferences.getInstance().setStringData("indexInfo", null);
            setHealthBean(null);
            RecorderInit.getInstance().appLoginOut();
        }
        // Runs on both paths and points local data at the current user id, or at an empty key when
        // no user is logged in.
        LocalDataUtil.init(getUserIdentification(""));
    }

    public IndexVo getIndexInfo() {
        return getIndexInfo(false);
    }

    /**
     * update=true skips the cached field and reads preferences again. When nothing is stored it
     * returns null but leaves any cached indexVo in place.
     */
    public IndexVo getIndexInfo(boolean update) {
        if (indexVo != null && !update) {
            return indexVo;
        }
        String dataJson = TPreferences.getInstance().getStringData("indexInfo", "", true);
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            indexVo = JSON.parseObject(dataJson, IndexVo.class);
            return indexVo;
        }
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        if (this.accessToken != null) {
            TPreferences.getInstance().setStringData("accessToken", accessToken);
        } else {
            TPreferences.getInstance().setStringData("accessToken", null);
        }
    }

    /**
     * Unlike the other string getters, a missing token gives "" instead of null.
     */
    public String getAccessToken() {
        if (accessToken != null) {
            return accessToken;
        }
        String dataJson = TPreferences.getInstance().getStringData("accessToken");
        if (StringUtil.isEmpty(dataJson)) {
            return "";
        } else {
            accessToken = dataJson;
            return accessToken;
        }
    }


    /**
     * Overrides the base class's getTag with a fixed value.
     */
    @Override
    public String getTag() {
        return "hcn3";
    }

    /**
     * 存储用户手机号
     *
     * @param phone 手机号
     */
    public void setUserPhone(String phone) {
        // Same pattern as the other plain strings: a memory field plus the preference key
        // user_phone, with null clearing both.
        this.userPhone = phone;
        if (this.userPhone != null) {
            TPreferences.getInstance().setStringData("user_phone", phone);
        } else {
            TPreferences.getInstance().setStringData("user_phone", null);
        }
    }


    public String getUserPhone() {
        if (userPhone != null) {
            return userPhone;
        }
        String dataJson = TPreferences.getInstance().getStringData("user_phone");
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            userPhone = dataJson;
            return userPhone;
        }
    }

    /**
     * Kept in memory and under the preference key lastTimePad; null clears both.
     */
    public void setLastTimePad(String lastTimePad) {
        this.lastTimePad = lastTimePad;
        if (this.lastTimePad != null) {
            TPreferences.getInstance().setStringData("lastTimePad", lastTimePad);
        } else {
            TPreferences.getInstance().setStringData("lastTimePad", null);
        }
    }

    public String getLastTimePad() {
        if (lastTimePad != null) {
            return lastTimePad;
        }
        String dataJson = TPreferences.getInstance().getStringData("lastTimePad");
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            lastTimePad = dataJson;
            return lastTimePad;
        }
    }

    public void setType(String type) {
        this.type = type;
        if (this.type != null) {
            TPreferences.getInstance().setStringData("type", type);
        } else {
            TPreferences.getInstance().setStringData("type", null);
        }
    }

    public String getType() {
        if (type != null) {
            return type;
        }
        String dataJson = TPreferences.getInstance().getStringData("type");
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            type = dataJson;
            return type;
        }
    }

    public void setTime(String time) {
        this.time = time;
        if (this.time != null) {
            TPreferences.getInstance().setStringData("time", time);
        } else {
            TPreferences.getInstance().setStringData("time", null);
        }
    }

    public String getTime() {
        if (time != null) {
            return time;
        }
        String dataJson = TPreferences.getInstance().getStringData("time");
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            time = dataJson;
            return time;
        }
    }

    public void setChat(String chat) {
        this.chat = chat;
        if (this.chat != null) {
            TPreferences.getInstance().setStringData("chat", chat);
        } else {
            TPreferences.getInstance().setStringData("chat", null);
        }
    }

    public String getChat() {
        if (chat != null) {
            return chat;
        }
        String dataJson = TPreferences.getInstance().getStringData("chat");
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            chat = dataJson;
            return chat;
        }
    }

    public void setNumber(String number) {
        this.number = number;
        if (this.number != null) {
            TPreferences.getInstance().setStringData("number", number);
        } else {
            TPreferences.getInstance().setStringData("number", null);
        }
    }

    public String getNumber() {
        if (number != null) {
            return number;
        }
        String dataJson = TPreferences.getInstance().getStringData("number");
        if (StringUtil.isEmpty(dataJson)) {
            return null;
        } else {
            number = dataJson;
            return number;
        }
    }

    /**
     * 生成head
     *
     * @param headParam
     * @param reqBody
     */
    public void setSign(ArrayMap<String, String> headParam, Object reqBody) {
        // headParam is left untouched when the token is empty or shorter than 8 characters, since
        // the substring below needs index 8.
        String token = getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (token.length() < 8) {
            return;
        }
        // Keeps characters 4 to 7 of the token, e.g. "abcdefghij" gives "efgh".
        token = token.substring(4, 8);
        String[] params = new String[]{JSON.toJSONString(reqBody), token};
        // Sorting makes the concatenation order depend only on the two strings. With body JSON
        // {"a":1} and key "efgh", "efgh" sorts first because 'e' comes before '{', so the signed
        // text is efgh{"a":1}.
        Arrays.sort(params);
        String sign = params[0] + params[1];
        // The MD5 is lowercased before going into the X-Signature header, which replaces any
        // earlier value for that key.
        headParam.put("X-Signature", MD5.getMD5(sign).toLowerCase());
    }

    /*******************************************dialog********************************************************/

    private Dialog alertDialog;

    /**
     * @param msg       内容
     * @param onConfirm 确定回调
     */
    public void showDialog(String title, String msg, String confirmStr, String cancelStr, View.OnClickListener onConfirm, View.OnClickListener onCancel) {
        // The short overloads all use appApplication as the Context, show no info line and make
        // the dialog non-cancelable; an empty cancel text hides the cancel button.
        showDialog(appApplication, title, msg, null, confirmStr, cancelStr, onConfirm, onCancel, false);
    }

    public void showDialog(String title, String msg, View.OnClickListener onConfirm, View.OnClickListener onCancel) {
        showDialog(appApplication, title, msg, null, "确认", "取消", onConfirm, onCancel, false);
    }

    public void showDialog(String title, String msg, View.OnClickListener onConfirm) {
        showDialog(appApplication, title, msg, null, "确认", "取消", onConfirm, null, false);
    }

    public void showDialog(String title, String msg, View.OnClickListener onConfirm, boolean cancelAble) {
        // cancelAble only decides whether the cancel button is shown; back key and outside touch
        // still do not close the dialog.
        showDialog(appApplication, title, msg, null, "确认", cancelAble ? "取消" : "", onConfirm, null, false);
    }

    public void showDialog(String title, String msg, String info, View.OnClickListener onConfirm, boolean cancelAble) {
        showDialog(appApplication, title, msg, info, "确认", cancelAble ? "取消" : "", onConfirm, null, false);
    }

    public void showDialog(Context context, String title, String msg, String info, String confirmStr, String cancelStr, View.OnClickListener onConfirm, View.OnClickListener onCancel, boolean cancelable) {
        // Keeps at most one alert at a time. While one is showing, a new request is dropped and
        // its callbacks never run.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = new Dialog(context, R.style.alertDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_alert, null);
        // Width is 85% of getWidthPixels(), e.g. 1080 px gives 918 px; the height wraps the
        // content.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getWidthPixels() * 85 / 100,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // cancelable controls both back-key and outside-touch dismissal.
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.setContentView(layout, param);
        TextView tvConfirm = (TextView) layout.findViewById(R.id.tv_confirm);
        TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
        EffectUtil.addClickEffect(tvConfirm);
        EffectUtil.addClickEffect(tvCancel);

        // The divider appears only when both buttons have text.
        if (!TextUtils.isEmpty(confirmStr) && !TextUtils.isEmpty(cancelStr)) {
            layout.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
        }
        // An empty confirmStr keeps the button text from the layout.
        if (!TextUtils.isEmpty(confirmStr))
            tvConfirm.setText(confirmStr);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes after the callback runs, and also when no callback was given.
                if (onConfirm != null) {
                    onConfirm.onClick(v);
                    dismissAlertDialog();
                } else
                    dismissAlertDialog();
            }
        });
        if (!TextUtils.isEmpty(cancelStr)) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(cancelStr);
        } else
            tvCancel.setVisibility(View.GONE);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancel != null) {
                    onCancel.onClick(v);
                    dismissAlertDialog();
                } else
                    dismissAlertDialog();
            }
        });
        // Title and info rows are made visible and filled only when their text is non-empty; the
        // content keeps the layout's text when msg is empty.
        TextView content = (TextView) alertDialog.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(title)) {
            TextView tv_title = (TextView) alertDialog.findViewById(R.id.tv_title);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(info)) {
            TextView tv_info = (TextView) alertDialog.findViewById(R.id.tv_info);
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText(info);
        }
        if (!TextUtils.isEmpty(msg))
            content.setText(msg);
        // The system-alert window type is set before show(), because the dialog may be built on
        // the application Context, which has no activity window.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();
    }

    /**
     * Dismisses only when a dialog exists and is showing, so repeated calls do nothing; the field
     * still holds the old dialog afterwards.
     */
    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

}
