/*
 * Gives subclasses, before each test, a user signed in to both the app and the mall, and an open
 * MallActivity. The helpers drive pages through the main looper's clock and read back what the
 * mall server received. open, click and tapText each advance the looper by one second so delayed
 * posts run, and waitUntil advances it 50 ms per poll. request turns received calls into a "path
 * field=value&..." line, while send and unpaidOrder use the mall's own client and wait for its
 * answer.
 */
package com.ralvomex.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bs.cloud.AppTestBase;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.activity.app.service.shop.MallActivity;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.model.OrderCreateModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;

import org.junit.Before;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.Call;
import backend.Mall;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the mall tests: the app's own start (AppTestBase) with the back-end stand-in as the mall's server
 * (AIJKMallconfig's server URL), a signed-in user with sex and ID card, and the mall opened from the service tab's
 * 健康商城 tile, which signs that user in to the mall.
 */
public abstract class MallTestBase extends AppTestBase {

    /**
     * The phone number the user signs in with; MallBrowseTest expects it as mobile in the
     * autologin request.
     */
    protected static final String PHONE = "13900000201";
    /** The mall page that the service tab opened. */
    protected MallActivity mall;
    /** The mall user that the stand-in made for the app user. */
    protected String openUid;

    @Before
    public void openMallFromTheServiceTab() throws Exception {
        // Set before anything opens, so every mall request goes to the test server under the
        // "mall/" prefix that request() matches.
        AIJKMallconfig.getInstance().setServerUrl(server.url() + "mall/");
        signedIn(PHONE, "王芳");
        UserInfoVo person = app.getUserInfo();
        // Sex 2 and the certificate reach the mall's autologin as gender=2, idcardType=1 and
        // idcard, as MallBrowseTest checks.
        person.sex = "2";
        person.certificate = new CertificateVo();
        person.certificate.certificateType = "01";
        person.certificate.certificateNo = "330106199001011246";
        // The changed copy is stored back so that the mall's sign-in reads these fields.
        app.setUserInfo(person);

        SessionData.setObject(app, "privacy_name", false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        // lay2 is the service tab; its tile then starts the mall page, whose intent started(main)
        // returns.
        click(main, com.bs.cloud.R.id.lay2);
        clickText(main.getWindow().getDecorView(), "健康商城");
        mall = open(MallActivity.class, started(main));
        // The mall's sign-in runs asynchronously after the page opens, and subclasses rely on this
        // wait.
        waitUntil(() -> AIJKMallconfig.isLogin(app));
        // Mall.of(server) returns the id the server made for the app user's userId.
        openUid = Mall.of(server).openUid(app.getLoginUser().userId);
    }

    /** Opens the page, and lets the time pass after which the mall's lists start their first refresh (half a second). */
    @Override
    protected <T extends Activity> T open(Class<T> page, Intent intent) {
        T activity = super.open(page, intent);
        // One second covers the half-second delay, so list pages have started loading by the time
        // open returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * The shared wait, with the looper's clock running as the wait goes: the mall's pages load and animate on
     * delayed posts (a list's first refresh, the fly-to-cart animation after an answer).
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        AppTestBase.waitUntil(() -> {
            // Each poll moves the clock 50 ms before checking, so a delayed post runs after a few
            // polls; without this step, a wait on such a post would not see it run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /**
     * A tap of a control that a user could tap on a phone's screen (AppTestBase.reachable); a material button clicks
     * once its ripple has run.
     */
    public static void click(View view) {
        reachable(view);
        view.performClick();
        // One second lets the ripple and the posted click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap of the control that shows the word, as {@link #click(View)}. */
    protected static void tapText(View root, String text) {
        clickText(root, text);
        // The same one-second idle as in click, after AppTestBase.clickText.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first request to the mall path as "path field=value&...", or null. */
    protected String request(String path) {
        return request(path, "");
    }

    /** The first request to the mall path whose fields hold the text, or null. */
    protected String request(String path, String text) {
        for (Call call : server.received()) {
            // Matches the whole path after the "mall/" prefix that was set on the server URL.
            if (call.path.equals("mall/" + path)) {
                StringBuilder line = new StringBuilder(path).append(' ');
                for (Map.Entry<String, String> e : call.form.entrySet()) {
                    // The first field follows the space with no separator, and later ones get '&';
                    // for a call to "app/banner/get" with the form {id=1}, the line is
                    // "app/banner/get id=1".
                    line.append(line.charAt(line.length() - 1) == ' ' ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                }
                // The text is searched in the whole line, path included; the empty text used by
                // request(path) always matches, which gives the first call to the path.
                if (line.indexOf(text) >= 0) {
                    return line.toString();
                }
            }
        }
        return null;
    }

    /** Sends a request with the mall's own client (what the app writes elsewhere) and waits for its answer. */
    protected NetResult send(Consumer<OnRequestCallback> request) throws Exception {
        // One-element arrays let the anonymous callback set values that the method reads after the
        // wait.
        final NetResult[] answer = {null};
        final boolean[] done = {false};
        request.accept(new OnRequestCallback() {
            public void onFailure(okhttp3.Call call, int code, String errMsg) {
                done[0] = true;
            }

            public void onSucsess(okhttp3.Call call, int what, int code, String msg, NetResult result) {
                // Only code 0 keeps the result; any other code leaves answer null, as onFailure
                // does, and the method throws below.
                answer[0] = code == 0 ? result : null;
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        if (answer[0] == null) {
            throw new AssertionError("the mall server refused the request");
        }
        return answer[0];
    }

    /** An unpaid order of two 电子体温计 (goods 91 of data.json, 12.50 each), made with the mall's own client. */
    protected OrderCreateModel unpaidOrder() throws Exception {
        final GoodsAddressModel address = new GoodsAddressModel();
        address.name.set("李四");
        address.mobile.set("13800000000");
        address.area.set("浙江 杭州 西湖区");
        address.address = "文三路1号";
        ShopModel item = new ShopModel();
        item.specModel = new ShopSpecificationModel();
        // Goods 91 with buyNum 2 comes to 2 × 12.50 = 25.00 worth of goods.
        item.specModel.goodsId = 91;
        item.buyNum = 2;
        final List<ShopModel> goods = new ArrayList<>();
        goods.add(item);
        // The answer's result data is the order that was created.
        return send(callback -> new HttpMall(app, callback)
                .HttpMallOrderCreate(address, false, null, null, goods)).getResultData();
    }
}
