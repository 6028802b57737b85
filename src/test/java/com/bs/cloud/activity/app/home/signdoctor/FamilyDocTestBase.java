/*
 * Base of the family doctor tests. Over AppTestBase, it creates a resident on the test server
 * through Signing, builds a login user and home index from that resident and signs the app in
 * before each test. stopServer closes every page the test opened before the server stops, so no
 * page stays subscribed for the next test. Helpers open the home sign entry and wait for the page
 * it starts, give the resident as a family member list, and apply for and confirm a sign with team
 * 301.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppTestBase;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;

import com.ralvomex.xlibs.core.cache.SessionData;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import backend.Signing;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the family doctor tests (on AppTestBase): the back-end stand-in, the app pointed at it, and a
 * signed-in resident (张三, with an ID card and an address).
 */
public abstract class FamilyDocTestBase extends AppTestBase {

    /** Lays the view out at its own height on a 1080-wide screen and lets its posted work run. */
    protected static void laidOut(View v) {
        // Width is fixed at 1080 and height is capped at 1920; the view is then laid out at the
        // height it measured, so content taller than 1920 is cut to that.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        // Lets work the view posted while laying out run before the caller reads it.
        idle();
    }

    /**
     * Helper over the test server that creates residents and their signs; set in startServer.
     */
    protected Signing signing;
    /**
     * The resident created in startServer, read by the other helpers for its mpiId, name, token,
     * certificate and phone.
     */
    protected JSONObject me;

    @Override
    public void startServer() throws Exception {
        super.startServer();
        signing = Signing.of(server);
        // Creates the resident from phone, name, the value 1, birth date and ID card number, and
        // returns its record with mpiId and accessToken.
        me = signing.resident("13900000001", "张三", "1", "1950-01-01", "110105195001011234");
        LoginUser user = new LoginUser();
        // The user id is u followed by the mpiId after its first three characters; an mpiId of
        // abc42 would give u42.
        user.userId = "u" + me.getString("mpiId").substring(3);
        user.userName = me.getString("personName");
        IndexVo index = index(me);
        index.signBigState = "0";
        // The app signs in with the resident's token, so the pages' calls reach the server as that
        // resident.
        signInApp(me.getString("accessToken"), user, index);
    }

    /** Pages opened by the test are closed at its end, so that none stays subscribed to EventBus for the next test. */
    @Override
    public void stopServer() {
        // Each page is driven through pause, stop and destroy; a failure on one page is caught, so
        // the rest are still closed and super.stopServer always runs.
        for (ActivityController<? extends Activity> page : opened) {
            try {
                page.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by its own flow
            }
        }
        super.stopServer();
    }

    /**
     * Taps 我的家医 on the main tabs' home tab (HomeFragment3): the page it opens, once the stand-in has said whether
     * the household has signed, must be this one.
     */
    protected Intent fromHomeSignEntry(Class<? extends Activity> page) throws Exception {
        // The privacy flag is stored as false before the main tabs open.
        SessionData.setObject(app, "privacy_name", false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        click(main.findViewById(R.id.laySign));
        // The page opened depends on the server's answer to whether the household has signed, so
        // that answer is waited for first.
        waitForCall("cas.signService.hasSignedResident");
        // A one-element array lets the lambda keep the matching intent.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Drains started intents in order and stops at the first one for the given page;
            // intents for other pages are dropped, and the wait goes on until the match appears.
            for (Intent next; found[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                found[0] = page.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected String mpiId() {
        return me.getString("mpiId");
    }

    /** The resident as the family member list gives them. */
    protected ArrayList<FamilyMemberVo> meAsMember() {
        // The resident's fields are copied into a member through a JSON round trip; the fields
        // below are then set by hand.
        FamilyMemberVo vo = JSON.parseObject(me.toJSONString(), FamilyMemberVo.class);
        vo.isSelf = true;
        vo.relation = "0";
        vo.isLeader = true; // as the sign flow marks the household holder
        // The ID card number comes from the resident's certificate object.
        vo.idCard = me.getJSONObject("certificate").getString("certificateNo");
        vo.tel = me.getString("phoneNo");
        ArrayList<FamilyMemberVo> list = new ArrayList<>();
        list.add(vo);
        return list;
    }

    /** The resident applied to team 301 with the basic package, and the team accepted: the sign id. */
    protected int signedWithTeam() throws Exception {
        // Applies with the resident's token for team 301 and package 501, then confirms as the
        // team; the sign id comes back as a numeric string, so parseInt fails the test if it is
        // not a number.
        String signId = signing.apply(me.getString("accessToken"), 301, mpiId(), 501);
        signing.confirm(mpiId());
        return Integer.parseInt(signId);
    }
}
