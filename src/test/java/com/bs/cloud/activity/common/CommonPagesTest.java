/*
 * Covers the shared pages other screens start for a result: hospital choice with its search, the
 * address picker with region and street, the privacy page reached from the consent dialog, and the
 * dictionary picker. Each page is driven by clicks on visible text. Its result is read with
 * finishedWith, which insists that the page finished with RESULT_OK. Sub-pages are opened from the
 * intent their caller started, and results are handed back with receiveResult or read after idle.
 */
package com.bs.cloud.activity.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.AppTestBase;
import com.bs.cloud.R;
import com.bs.cloud.activity.LoadingActivity;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayOrgChooseActivity;
import com.bs.cloud.activity.app.home.signtakenumber.ChooseHospitalActivity;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.activity.common.address.AddressChooseActivity;
import com.bs.cloud.activity.common.address.AddressStreetActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.choice.ChoiceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common pages: hospital choice and its search, the address picker, the privacy page, the dictionary picker. */
@RunWith(RobolectricTestRunner.class)
public class CommonPagesTest extends AppTestBase {

    /**
     * These names must match the organisations the server returns; in these tests ORG1 maps to id
     * 110105001 and ORG2 to 110105002.
     */
    private static final String ORG1 = "朝阳区第一社区卫生服务中心";
    private static final String ORG2 = "朝阳区第二社区卫生服务中心";

    /** The user allows locating and GPS is on (the hospital pages locate before they ask for the list). */
    private void locating() {
        // Storage permissions are granted along with location, so no permission prompt stops the
        // page before it asks for the list.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched on so the page sees location as available.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Fails unless the page is finishing with RESULT_OK, then returns its result intent, which may
     * be null if none was set.
     */
    private static Intent finishedWith(Activity page) {
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent();
    }

    /** Hospital choice: the located list, the search page finds one by name, and the pick goes back to the caller. */
    @Test
    public void searchedHospitalReturnsToCaller() throws Exception {
        signedIn("13900000201", "王芳");
        locating();
        ClinicPayOrgChooseActivity page = open(ClinicPayOrgChooseActivity.class, new Intent());
        waitForCall("cas.diagnosisPayTradeService.findOpenDiagnosisPayTradeOrg");
        // The located list must already contain the second hospital before the search is tried.
        assertTrue(texts(page.findViewById(R.id.recyclerview)).contains(ORG2));

        // The first child of the action bar layout is the search entry.
        click(((ViewGroup) page.findViewById(R.id.actionLay)).getChildAt(0));
        Intent toSearch = started(page);
        assertEquals(OrgChooseSearchActivity.class.getName(), toSearch.getComponent().getClassName());
        // A copy is opened, so the started intent stays unchanged for receiveResult below, which
        // uses it to find the request.
        OrgChooseSearchActivity search = open(OrgChooseSearchActivity.class, new Intent(toSearch));
        EditText key = (EditText) search.findViewById(R.id.et_search);
        key.setText("第二");
        // Firing the search editor action starts the search just as the keyboard's search key
        // would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // Only ORG2's name contains "第二", so exactly one result is left.
        assertEquals(1, search.adapter.getItemCount());
        clickText(search.findViewById(R.id.recyclerview), ORG2);
        Intent found = finishedWith(search);

        // The search result is handed back as if the search page had returned; the choose page
        // then finishes with the chosen hospital.
        shadowOf(page).receiveResult(toSearch, Activity.RESULT_OK, found);
        OrgBaseVo chosen = (OrgBaseVo) finishedWith(page).getSerializableExtra(OrgChooseActivity.RESULT_DATA);
        assertEquals("110105002", chosen.orgId);
    }

    /** The newer hospital choice: a tapped hospital returns and is offered first in the history next time. */
    @Test
    public void pickedHospitalReturnsAndIsRemembered() throws Exception {
        signedIn("13900000202", "赵强");
        ChooseHospitalActivity page = open(ChooseHospitalActivity.class, new Intent());
        waitForCall("cas.taketicketService.findOpenTakeTicketOrg");
        clickText(page.findViewById(R.id.recyclerview), ORG1);
        // Tapping a row returns at once; the id read from the result must belong to ORG1.
        assertEquals("110105001", ((OrgBaseVo) finishedWith(page).getSerializableExtra(NewOrgChooseActivity.RESULT_DATA)).orgId);

        ChooseHospitalActivity again = open(ChooseHospitalActivity.class, new Intent());
        // A second opening shows the earlier pick in the history area.
        assertTrue(texts(again.findViewById(R.id.layContent)).contains(ORG1));
    }

    /** Address: an earlier address is changed to province, city, district, then a street from the region dictionary. */
    @Test
    public void chosenAddressReturns() throws Exception {
        signedIn("13900000203", "孙丽");
        Intent earlier = new Intent();
        // The earlier address is passed as paired id and name extras for province, city and
        // district.
        earlier.putExtra(AddressActivity.PROVINCE_ID, "130000000000");
        earlier.putExtra(AddressActivity.PROVINCE_STR, "河北省");
        earlier.putExtra(AddressActivity.CITY_ID, "130100000000");
        earlier.putExtra(AddressActivity.CITY_STR, "石家庄市");
        earlier.putExtra(AddressActivity.DISTRICT_ID, "130102000000");
        earlier.putExtra(AddressActivity.DISTRICT_STR, "长安区");
        AddressActivity page = open(AddressActivity.class, earlier);

        clickText(page, "所在地区");
        AddressChooseActivity choose = open(AddressChooseActivity.class, started(page));
        // The region list loads asynchronously, so the test waits until the first level shows 北京.
        waitUntil(() -> findText(choose.findViewById(R.id.recyclerview), "北京") != null);
        clickText(choose.findViewById(R.id.recyclerview), "北京");
        clickText(choose.findViewById(R.id.recyclerview), "北京市");
        // Each click goes down one level, from province to city to district; the last one makes
        // the choose page return.
        clickText(choose.findViewById(R.id.recyclerview), "朝阳区");
        // idle delivers the choose page's result to the address page before its label is read.
        idle();
        // The label joins the three names with no separators.
        assertEquals("北京北京市朝阳区", ((TextView) page.findViewById(R.id.tv_address)).getText().toString());

        clickText(page, "街道");
        Intent toStreet = started(page);
        // The street page receives the chosen district's id, not the one passed in earlier.
        assertEquals("110105000000", toStreet.getStringExtra("id"));
        AddressStreetActivity street = open(AddressStreetActivity.class, toStreet);
        // The street list comes from the region dictionary request.
        waitForCall("cfs.dic.base_region.dic");
        clickText(street.findViewById(R.id.recyclerview), "朝外街道");
        idle();
        ((EditText) page.findViewById(R.id.et_detail)).setText("朝外大街1号");
        clickText(page.getWindow().getDecorView(), "完成");

        Intent result = finishedWith(page);
        // The display value joins region, street and the detail text in that order.
        assertEquals("北京北京市朝阳区朝外街道朝外大街1号", result.getStringExtra(AddressActivity.DISPLAY_VALUE));
        assertEquals("110105002000", result.getStringExtra(AddressActivity.STREET_ID));
        assertEquals("110105000000", result.getStringExtra(AddressActivity.DISTRICT_ID));
    }

    /** Without an earlier address the region is fixed to Beijing Chaoyang, and finishing still needs a street. */
    @Test
    public void newAddressIsChaoyangAndNeedsStreet() throws Exception {
        AddressActivity page = open(AddressActivity.class, new Intent());
        assertEquals("北京北京市朝阳区", ((TextView) page.findViewById(R.id.tv_address)).getText().toString());
        // With no earlier address the region row is disabled, so the region cannot be changed.
        assertFalse(page.findViewById(R.id.layout1).isEnabled());
        clickText(page.getWindow().getDecorView(), "完成");
        assertEquals("请选择街道", ShadowToast.getTextOfLatestToast());
        // After the street prompt the page stays open.
        assertFalse(page.isFinishing());
    }

    /** The privacy link of the first start's consent dialog opens the privacy page on the bundled agreement. */
    @Test
    public void consentLinkOpensPrivacyPage() throws Exception {
        // setup runs the first-start path, which shows the consent dialog.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView content = (TextView) consent.findViewById(R.id.protocol_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The spans come back in text order, and index 1 is the second link in the consent text.
        links[1].onClick(content);

        WebPrivacyActivity privacy = open(WebPrivacyActivity.class, started(loading));
        assertTrue(texts(privacy.findViewById(R.id.actionbar)).contains("隐私保护协议"));
        WebView web = (WebView) privacy.findViewById(R.id.webview);
        // The agreement is loaded from the app's assets, not from the server.
        assertEquals("file:///android_asset/rule/privacy.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The dictionary picker ticks the current value and returns the tapped one. */
    @Test
    public void dictionaryPickReturns() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("title", "性别");
        intent.putExtra("dataList", ModelCache.getInstance().getSexList());
        // The current value is 男 with index "1".
        intent.putExtra("result", new ChoiceItem("1", "男"));
        DicActivity page = open(DicActivity.class, intent);
        ViewGroup male = (ViewGroup) findText(page.findViewById(R.id.recyclerview), "男").getParent();
        // The checked drawable on 男's row shows that the current value is ticked.
        assertEquals(R.drawable.btn_checked_n,
                shadowOf(((ImageView) male.findViewById(R.id.ib_check)).getDrawable()).getCreatedFromResId());

        clickText(page.findViewById(R.id.recyclerview), "女");
        ChoiceItem picked = (ChoiceItem) finishedWith(page).getSerializableExtra("result");
        // Tapping 女 returns it at once, with index "2".
        assertEquals("2", picked.index);
    }
}
