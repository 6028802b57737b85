/*
 * Checks three health service pages against the records test server. The disease page builds an
 * article URL from the signed-in user's token. The settings page leads to the agreement text. The
 * fever clinic centre choice first fails without permissions, then locates from a set GPS fix and
 * sends the coordinates to findFeverOrg. It shows the nearest centre and remembers the one tapped
 * for the next visit. The last test depends on its order: the centre tapped on the first page is
 * what the second page lists under layContent.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.banner.TextActivity;
import com.bs.cloud.activity.app.home.feverclinics.FeverDoctorActivity;
import com.bs.cloud.activity.app.home.feverclinics.OrgListChooseActivity;
import com.bs.cloud.activity.app.home.healthrecord.RecordsTestBase;
import com.bs.cloud.activity.app.my.SettingActivity;
import com.bs.cloud.activity.common.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Health service pages: the infectious disease articles, the service agreement text from the settings, and the
 * fever clinic's centre choice (located list, nearest centre, recent centres).
 */
@RunWith(RobolectricTestRunner.class)
public class HealthServicePagesTest extends RecordsTestBase {

    /**
     * Name of the first centre in the fever centre reply; it appears both as the first list row
     * and as the located nearest centre.
     */
    private static final String ORG1 = "朝阳区第一社区卫生服务中心";

    @Test
    public void diseaseEntryOpensItsArticleWithTheUsersToken() {
        // The article page needs no extras; its entry buttons build the web intent on their own.
        InfectiousDiseaseActivity page = open(InfectiousDiseaseActivity.class, new Intent());
        click(page, R.id.imageView_h7n9);
        Intent web = next(page);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("资讯详情", web.getStringExtra("title"));
        // The URL ends with the article id, then the signed-in user's access token, then the
        // tenant, so any change to that order or to where the token comes from breaks this match.
        assertTrue(web.getStringExtra("url").endsWith("h5/healthnews.html?id=2086&token="
                + me.getString("accessToken") + "&tenantId=hcn.chaoyang"));
        // The default passed here is true, so a false result proves the page put show_share as
        // false rather than leaving it out.
        assertFalse(web.getBooleanExtra("show_share", true));
        click(page, R.id.back);
        // The back button finishes the page instead of starting another.
        assertTrue(page.isFinishing());
    }

    @Test
    public void settingsShowTheServiceAgreement() {
        SettingActivity setting = open(SettingActivity.class, new Intent());
        // layout2 is the settings row that leads to the agreement text.
        click(setting, R.id.layout2);
        Intent toText = next(setting);
        assertEquals(TextActivity.class.getName(), toText.getComponent().getClassName());

        TextActivity text = open(TextActivity.class, toText);
        assertTrue(texts(text.findViewById(R.id.actionbar)).contains("服务协议"));
        // The agreement body comes from the string resource login_text, compared as plain text.
        assertEquals(text.getString(R.string.login_text), ((TextView) text.findViewById(R.id.tvContent)).getText().toString());
        click(text.findViewById(R.id.backLay));
        assertTrue(text.isFinishing());
        // Going back starts no other page, so no intent is left to read.
        assertNull(next(text));
    }

    @Test
    public void feverClinicChoiceLocatesOpensTheNearestCentreAndRemembersIt() throws Exception {
        OrgListChooseActivity page = open(OrgListChooseActivity.class, new Intent());
        // Opened without granted permissions, the page toasts the permission failure straight
        // away.
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        click(page, R.id.tvLocationAddress);
        // Tapping the address before any location exists only toasts that there is no data.
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());

        // the user allows locating, turns GPS on and asks to locate again
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This fix is returned as the last known GPS location, so relocating reads longitude
        // 116.44 and latitude 39.92 from it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.44);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        click(page, R.id.tvRenewLocation);
        waitForCall("cas.orgService.findFeverOrg");
        // findFeverOrg gets the longitude as its first argument and the latitude as its second,
        // both as strings.
        assertEquals("116.44", server.last("cas.orgService.findFeverOrg").str(0));
        assertEquals("39.92", server.last("cas.orgService.findFeverOrg").str(1));
        assertEquals(ORG1, ((TextView) row((RecyclerView) page.findViewById(R.id.recyclerview), 0)
                .findViewById(R.id.tvName)).getText().toString());

        // After locating, the first centre of the reply is also shown in the address view as the
        // nearest one, and tapping it opens that centre's doctors.
        TextView nearest = page.findViewById(R.id.tvLocationAddress);
        assertEquals(ORG1, nearest.getText().toString());
        click(nearest);
        Intent doctors = next(page);
        assertEquals(FeverDoctorActivity.class.getName(), doctors.getComponent().getClassName());
        // The doctors page is given the centre's org id, not its name.
        assertEquals("110105001", doctors.getStringExtra("orgId"));

        // A fresh choice page lists the centre tapped above as a recent one; its content view
        // exists only once the located list has come, hence the wait.
        OrgListChooseActivity again = open(OrgListChooseActivity.class, new Intent());
        // the page shows its content again once the located list has come
        waitUntil(() -> again.findViewById(R.id.layContent) != null);
        ViewGroup recent = again.findViewById(R.id.layContent);
        // Exactly one recent centre is kept, the one tapped once above, and tapping it passes the
        // same org id.
        assertEquals(1, recent.getChildCount());
        click(recent.getChildAt(0));
        assertEquals("110105001", next(again).getStringExtra("orgId"));
    }
}
