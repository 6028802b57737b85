/*
 * Shows the application's stored banner as a splash ad during a three-second countdown, then goes
 * on to the guide, login or main screen. A tap on the skip text stops the countdown and goes on at
 * once. A tap on the picture of a linked banner opens that banner's target and closes this screen.
 * The countdown timer is shared state, and every exit path cancels it first, as does onDestroy, so
 * that redirectTo does not run twice or after teardown.
 */
package com.bs.cloud.activity.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.Constants;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.app.home.banner.BannerTextActivity;
import com.bs.cloud.activity.app.home.replacedrug.InfectiousDiseaseActivity;
import com.bs.cloud.activity.app.home.replacedrug.YhldListActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.activity.guide.NewGuideActivity;
import com.bs.cloud.model.banner.BannerVo;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.ModuleUtil;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdvertisingActivity extends BaseActivity {
    /**
     * 广告图片
     */
    public SimpleDraweeView iv_advertising;
    /**
     * 文字
     */
    public TextView tv_jump;
    /**
     * 计时器
     */
    private CountDownTimer textTimer;

    /**
     * This sets where to go when the ad ends. 1 is the default when the intent has no "flag"
     * extra, and it follows the first-launch and visitor checks; any other value goes straight to
     * login.
     */
    public int flag = 1;

    /**
     * The banner is taken from the application when the screen is created and may be null, in
     * which case the bundled image shows and picture taps do nothing.
     */
    public BannerVo bannerVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        // flag and bannerVo are read before findView, because findView needs bannerVo to decide
        // whether the skip text shows.
        flag = getIntent().getIntExtra("flag", 1);
        bannerVo = application.getAdvertising();
        findView();
        initDate();
        // Listeners are set last because they use the views and the timer that findView creates.
        initListener();
    }

    @Override
    public void findView() {
        iv_advertising = (SimpleDraweeView) findViewById(R.id.imageView_advertising);
        tv_jump = (TextView) findViewById(R.id.textView_jump);
        // Link type "00" hides the skip text and picture taps are ignored, but the countdown
        // still moves on when it ends.
        if (bannerVo != null && "00".equals(bannerVo.linkType)) {
            tv_jump.setVisibility(View.GONE);
        } else {
            tv_jump.setVisibility(View.VISIBLE);
        }
        // The countdown runs for every banner, so textTimer is always set.
        adCountDown();
    }

    public void initDate() {
        // A null banner falls back to the bundled image.
        if(bannerVo!=null){
            ImageUtil.showNetWorkImage(iv_advertising, ImageSizeUtil.getHeaderUrl(
                    ImageUrlUtil.getUrl(Constants.HttpImgUrl, bannerVo.picture), iv_advertising.getWidth()), 0);
        }else{
            iv_advertising.setImageURI(Uri.parse("res:///2131230880"));
        }
    }

    public void initListener() {
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops onFinish from calling redirectTo a second time after this
                // call.
                textTimer.cancel();
                redirectTo();
            }
        });
        iv_advertising.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only for linked ads.
                if (bannerVo != null && !"00".equals(bannerVo.linkType)) {
                    // The timer is stopped before any navigation so that its onFinish cannot start
                    // a further screen.
                    textTimer.cancel();
                    pictureListener();
                    // A banner that opens nothing goes on as the countdown's end does.
                    if (!isFinishing()) {
                        redirectTo();
                    }
                }
            }
        });
    }

    /**
     * 广告倒计时
     */
    public void adCountDown() {
        // The timer runs three seconds with a tick each second, and onFinish goes on unless a tap
        // has cancelled the timer first.
        textTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 2400 ms left shows as "2s 跳过".
                tv_jump.setText(millisUntilFinished / 1000 + "s 跳过");
            }

            @Override
            public void onFinish() {
                redirectTo();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from starting the next screen after this one is gone.
        if (textTimer != null) {
            textTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * 跳转到...
     */
    private void redirectTo() {
        // With flag 1, a stored "first" value of "1" skips the guide: visitor builds open the main
        // tabs and other builds open login, while any other stored value, or none, opens the
        // guide.
        if (flag == 1) {
            if (!StringUtil.isEmpty(TPreferences.getInstance().getStringData("first"))
                    && "1".equals(TPreferences.getInstance().getStringData("first"))) {
                if (BuildConfigUtil.isSupportVisitor){
                    startActivity(new Intent(this, MainTabActivity.class));
                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            } else {
                startActivity(new Intent(this, NewGuideActivity.class));
            }
        } else {
            startActivity(new Intent(baseContext, LoginActivity.class));
        }
        // Every branch finishes this screen, so the ad does not stay in the back stack.
        finish();
    }

    // 图片点击事件监听
    private void pictureListener() {
        // A null or empty link type opens nothing, and the caller's redirect then runs.
        if (!TextUtils.isEmpty(bannerVo.linkType)) {
            // Maps link type codes to actions: "01" and "04" open a web page, "03" shows the
            // banner text, "02" opens an in-app target; other codes open nothing here.
            int linkNumber = -1;
            switch (bannerVo.linkType) {
                case "01":
                    linkNumber = 0;
                    break;
                case "04":
                    linkNumber = 1;
                    break;
                case "03":
                    linkNumber = 2;
                    break;
                case "02":
                    linkNumber = 3;
                    break;
            }
            // linkNumber stays -1 for unmapped codes, which match no case below; for example, "05"
            // opens nothing and the tap falls back to redirectTo.
            switch (linkNumber) {
                case 0:
                case 1:
                    // Codes "01" and "04" share this branch, with linkAddress passed as the page
                    // URL and the banner name as its title.
                    Intent intent = new Intent(baseContext, WebActivity.class);
                    intent.putExtra("url", bannerVo.linkAddress);
                    intent.putExtra("title", bannerVo.name);
                    intent.putExtra("advertising", "advertising");
                    startActivity(intent);
                    // Each branch that opens a screen finishes this one, so the caller's
                    // isFinishing() check is true and no second redirect follows.
                    finish();
                    break;
                case 2:
                    Intent intentBanner = new Intent(baseContext, BannerTextActivity.class);
                    intentBanner.putExtra("title", bannerVo.name);
                    intentBanner.putExtra("content", bannerVo.linkText);
                    intentBanner.putExtra("advertising", "advertising");
                    startActivity(intentBanner);
                    finish();
                    break;

                case 3:
                    // An empty address opens nothing here; the tap then goes on as the
                    // countdown's end does.
                    if (TextUtils.isEmpty(bannerVo.linkAddress)) {
                        return;
                    }
                    // Fixed names pick built-in screens, and only names that match none of them
                    // reach the module route lookup.
                    switch (bannerVo.linkAddress) {
                        case "encyclopedia":
                            Intent iHealthy = new Intent(baseContext, WebActivity.class);
                            iHealthy.putExtra("url", "http://203.0.113.10:14188/ckbserver/view/index");
                            iHealthy.putExtra("title", "健康百科");
                            iHealthy.putExtra("advertising", "advertising");
                            startActivity(iHealthy);
                            finish();
                            break;
                        case "DiseaseControl":
                            startActivity(new Intent(baseContext, InfectiousDiseaseActivity.class));
                            finish();
                            break;
                        case "MedicalConsumption":
                            startActivity(new Intent(baseContext, YhldListActivity.class));
                            finish();
                            break;
                        case "homePage":
                            startActivity(new Intent(baseContext, MainTabActivity.class));
                            finish();
                            break;
                        default:
                            // Unknown names are looked up as module routes; if no path is found,
                            // nothing opens here and the tap goes on as the countdown's end does.
                            String path = ModuleUtil.getActPath(baseContext, bannerVo.linkAddress);
                            if (!TextUtils.isEmpty(path)) {
                                // ARouter opens the screen registered under the resolved path, and
                                // this screen then finishes.
                                ARouter.getInstance().build(path).navigation();
                                finish();
                            }
                    }
                    break;
            }
        }
    }
}
