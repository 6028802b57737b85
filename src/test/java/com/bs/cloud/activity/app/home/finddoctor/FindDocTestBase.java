/*
 * Before each test, signs in 李四 through AppTestBase, and gives tests a list's first laid-out row
 * plus the signed-in user's mpiId and access token read from the app.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bs.cloud.AppTestBase;

import org.junit.Before;

/**
 * Shared setup of the find-doctor, doctor message, smart lead and IM tests: the app started against the
 * back-end stand-in (AppTestBase) with a signed-in resident, 李四.
 */
public abstract class FindDocTestBase extends AppTestBase {

    @Before
    public void signIn() throws Exception {
        signedIn("13900000002", "李四");
    }

    /** A list's first row once it is laid out. */
    protected static View firstRow(RecyclerView rv) {
        // Without a layout pass the RecyclerView has no children and getChildAt(0) is null.
        layout(rv);
        return rv.getChildAt(0);
    }

    protected String mpiId() {
        return app.getUserInfo().mpiId;
    }

    protected String token() {
        return app.getAccessToken();
    }
}
