package com.bs.cloud;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bs.cloud.activity.LoadingActivity;
import com.bs.cloud.activity.app.home.appoint.AppointOrgActivity;
import com.bs.cloud.activity.guide.NewGuideActivity;
import com.bs.cloud.model.banner.BannerVo;
import com.dallavan.baselib.base.TPreferences;
import com.ralvomex.xlibs.core.cache.SessionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** App start (LoadingActivity → guide / main tabs), the tabs, and the home's banners opening their module. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    /** After consent and the guide once seen, the start asks the stand-in for its start banner (none) and opens the tabs. */
    @Test
    public void startOpensMainTabs() throws Exception {
        SessionData.setObject(app, "privacy_name", false);
        // Of the two start tests only this one sets "first", so that preference alone separates
        // the tabs result from the guide result.
        TPreferences.getInstance().setStringData("first", "1");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The request is awaited first, so the checked activity is the one opened after the banner
        // answer.
        waitUntil(() -> server.last("cas.productService.getStartBanner") != null);
        waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(), started(loading).getComponent().getClassName());
    }

    /** The first start (guide never seen) shows the guide. */
    @Test
    public void firstStartShowsGuide() throws Exception {
        SessionData.setObject(app, "privacy_name", false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        assertEquals(NewGuideActivity.class.getName(), started(loading).getComponent().getClassName());
    }

    /** The footer tabs switch the pager (home 0, messages 1, service 2, mine 3) and back returns home. */
    @Test
    public void tabsSwitchAndKeepIndexes() throws Exception {
        SessionData.setObject(app, "privacy_name", false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // clickText searches only inside the given footer view: lay3 for messages, lay2 for
        // service and lay5 for mine.
        clickText(main.findViewById(R.id.lay3), "消息");
        assertEquals(1, pager.getCurrentItem());
        clickText(main.findViewById(R.id.lay2), "服务");
        assertEquals(2, pager.getCurrentItem());
        clickText(main.findViewById(R.id.lay5), "我的");
        assertEquals(3, pager.getCurrentItem());
        // Back on a tab other than home is expected to return the pager to page 0 rather than
        // close the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
    }

    /** The home shows the stand-in's banners; tapping "预约挂号" opens its module through ModuleUtil's route. */
    @Test
    public void homeBannerOpensItsModule() throws Exception {
        signedIn("13900000101", "李明");
        SessionData.setObject(app, "privacy_name", false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        waitForCall("cas.productService.findBanners");
        waitUntil(() -> app.getBannerList() != null && app.getBannerList().size() == 3);
        BannerVo first = app.getBannerList().get(0);
        assertEquals("预约挂号", first.name);
        ConvenientBanner<?> banner = (ConvenientBanner<?>) main.findViewById(R.id.convenientBanner);
        assertEquals(3, banner.getViewPager().getAdapter().getCount());
        // Page 0 is shown without animation and the looper is idled, so its child view exists to
        // be clicked.
        banner.getViewPager().setCurrentItem(0, false);
        idle();
        View page = banner.getViewPager().getChildAt(0);
        click(page);
        // Waits on the application's queue of started activities, then takes the first entry,
        // which must be AppointOrgActivity.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(AppointOrgActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The service tab's shop tile opens the mall. */
    @Test
    public void serviceTabShopTileOpensTheMall() throws Exception {
        SessionData.setObject(app, "privacy_name", false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        clickText(main.findViewById(R.id.lay2), "服务");
        // The whole window is searched, because the service page lives in the pager rather than in
        // the footer.
        clickText(main.getWindow().getDecorView(), "健康商城");
        assertEquals(com.bs.cloud.activity.app.service.shop.MallActivity.class.getName(),
                started(main).getComponent().getClassName());
    }
}
