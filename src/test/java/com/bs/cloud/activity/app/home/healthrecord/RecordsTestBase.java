/*
 * Signs in a fresh resident before every subclass test and keeps the server's record of it in me.
 * The mpiId and the certificate number the pages send come from there. row and next wrap
 * AppTestBase's layout and started-activity helpers.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppTestBase;
import com.bs.cloud.model.user.LoginUser;

import org.junit.Before;

import backend.Signing;

/**
 * Shared setup of the health record, report, disease and health service tests (over AppTestBase): a signed-in
 * resident with a certificate, and list helpers.
 */
public abstract class RecordsTestBase extends AppTestBase {

    protected JSONObject me;
    /**
     * Counter appended to the phone number so each sign-in creates a distinct resident.
     */
    private int residents;

    @Before
    public void signInResident() {
        signIn("110105196005011234");
    }

    /** Signs in a new resident; a null certificate number makes one without a record. */
    protected void signIn(String certificateNo) {
        // The post-increment gives a second signIn in the same test, such as signIn(null), a new
        // phone number.
        me = Signing.of(server).resident("1390000100" + residents++, "李四", "1", "1960-05-01", certificateNo);
        LoginUser user = new LoginUser();
        user.userId = me.getString("mpiId");
        user.userName = me.getString("personName");
        app.setLoginState(true);
        signInApp(me.getString("accessToken"), user, index(me));
    }

    protected String mpiId() {
        return me.getString("mpiId");
    }

    /** Lays a list out at phone size and returns its row at index. */
    protected static View row(RecyclerView rv, int index) {
        // Laid out first so children exist; getChildAt returns null for an index past the laid-out
        // rows.
        layout(rv);
        return rv.getChildAt(index);
    }

    protected static Intent next(Activity page) {
        return started(page);
    }
}
