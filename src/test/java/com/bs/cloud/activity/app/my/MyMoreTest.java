/*
 * Exercises further "mine" pages of a signed-in user: the health indicator list, the version list
 * under about, the appeal explanation page, and the appeal history with its detail. Each test
 * opens the page, waits for the page's named server call, and then checks the views built from the
 * reply. The appeal history is seeded beforehand by posting a multipart form straight to the
 * server through the multipart helper, so the test does not drive the certificate page.
 */
package com.bs.cloud.activity.app.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.about.UpdateDesActivity;
import com.bs.cloud.activity.app.my.appeal.AppealAccountCertificateActivity;
import com.bs.cloud.activity.app.my.appeal.AppealDetailActivity;
import com.bs.cloud.activity.app.my.appeal.AppealExplainActivity;
import com.bs.cloud.activity.app.my.appeal.AppealHistoryActivity;
import com.bs.cloud.model.my.appeal.AppealHistoryVo;
import com.bs.cloud.activity.app.my.healthindicator.HealthIndicatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Mine" jobs on a signed-in user: health indicators, the update descriptions of "about" and the start of an
 * account appeal, its history and detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMoreTest extends MyTestBase {

    @Before
    public void signIn() throws Exception {
        signedIn("13512345678", "Abcd1234", "孙七");
    }

    @Test
    public void healthIndicatorsShowTheTargetRanges() throws Exception {
        // route HEALTHINDICATOR_HEALTHINDICATOR_ACTIVITY
        HealthIndicatorActivity page = open(HealthIndicatorActivity.class, new Intent());
        waitForCall("cas.hpiResidentService.residentHpiList");
        // Each indicator group becomes one child of the detail layout. Two are expected, and the
        // first must show its target range as low~high.
        LinearLayout groups = page.findViewById(R.id.detail);
        assertEquals(2, groups.getChildCount());
        TextView range = groups.getChildAt(0).findViewById(R.id.num);
        assertEquals("90~139", range.getText().toString());
    }

    @Test
    public void updateDescriptionsListTheVersions() throws Exception {
        UpdateDesActivity page = open(UpdateDesActivity.class, new Intent());
        waitForCall("cas.versionService.findVersions");
        RecyclerView rv = page.findViewById(R.id.recyclerview);
        // At least one version must be listed; the exact count depends on the server's data.
        assertTrue(rv.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void accountAppealStartsWithoutAPendingOne() throws Exception {
        AppealExplainActivity page = open(AppealExplainActivity.class, new Intent());
        waitForCall("cas.appealService.checkAppealInfo");
        // With no appeal pending, the account button must be enabled once checkAppealInfo has
        // returned.
        assertTrue(page.findViewById(R.id.btn_account).isEnabled());
        clickText(page, "账号申诉");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AppealAccountCertificateActivity.class.getName(), next.getComponent().getClassName());
        // The explain page passes the appeal type as the "type" extra, and the certificate page is
        // opened with it to check that it starts.
        assertEquals("account", next.getStringExtra("type"));
        open(AppealAccountCertificateActivity.class, next);
    }

    @Test
    public void submittedAppealIsInTheHistoryWithItsDetail() throws Exception {
        // an account appeal as the certificate page submits it (multipart appeal/save with the SMS code)
        call("cas.smsService", "getUserAppealValidate", app.getAccessToken(), APP_ID, "13512345678");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("appealType", "01");
        form.put("personName", "孙七");
        form.put("oldAccountNo", "13512345678");
        form.put("newAccountNo", "13512345678");
        form.put("contactNo", "13512345678");
        form.put("appealDesc", "原手机号停用");
        form.put("identifyingCode", server.smsCode("13512345678"));
        // The reply code must be 200, so that the appeal exists before the history page opens.
        assertEquals(200, multipart("appeal/save", form).getIntValue("code"));

        AppealHistoryActivity history = open(AppealHistoryActivity.class, new Intent());
        waitForCall("cas.appealService.queryHistoryUserAppeal");
        ListView list = history.findViewById(R.id.lv_listView);
        assertEquals(1, list.getAdapter().getCount());
        // A null view is enough for performItemClick to run the list's item listener for position
        // 0.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(AppealDetailActivity.class.getName(), detail.getComponent().getClassName());
        open(AppealDetailActivity.class, detail);
        waitForCall("cas.appealService.getUserAppealDetail");
        // The detail page must request the appeal id of the history item it was given as its "vo"
        // extra.
        assertEquals(((AppealHistoryVo) detail.getSerializableExtra("vo")).appealId,
                server.last("cas.appealService.getUserAppealDetail").str(0));
    }

    /**
     * Posts a multipart/form-data body of text fields only to the server path, with the user's
     * access token, and returns the reply parsed as JSON.
     */
    private JSONObject multipart(String path, Map<String, String> fields) throws Exception {
        // The nanoTime suffix makes it unlikely that the boundary occurs inside any field value.
        String boundary = "----mine" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setRequestProperty("X-Access-Token", app.getAccessToken());
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Each part is a boundary line, a Content-Disposition header naming the field, a blank
            // line and the value, all with CRLF line ends as the multipart format requires.
            b.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
                    .append(e.getValue()).append("\r\n");
        }
        // The closing boundary ends with two dashes, which marks the end of the body.
        b.append("--").append(boundary).append("--\r\n");
        try (OutputStream out = c.getOutputStream()) {
            out.write(b.toString().getBytes(StandardCharsets.UTF_8));
        }
        // With the \A delimiter, next() returns the whole stream as one token. getInputStream
        // throws for an error status, so a failed post fails the test.
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return JSON.parseObject(sc.useDelimiter("\\A").next());
        }
    }
}
