package com.selverio.healthy.view.index.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.healthy.HealthTestBase;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.widget.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataEnterActivityTest extends HealthTestBase {

    @Before
    public void setUp() throws Exception {
        UpdateBean person = new UpdateBean();
        person.name = "张三";
        person.cardType = "1";
        person.cardNo = "110101199001011234";
        person.dataId = "mpi-1";
        person.age = "35";
        person.sex = "1";
        person.inputer = "";
        CacheManager.getInstance().setUpdateBean(person);
        // The measure pages cache the item types before manual entry opens.
        ArrayList<ItemTypeBean> types = new ArrayList<>();
        String[][] t = {{"SBP", "收缩压"}, {"DBP", "舒张压"}, {"HR", "心率"}};
        for (String[] a : t) {
            ItemTypeBean b = new ItemTypeBean();
            b.sn = a[0];
            b.title = a[1];
            types.add(b);
        }
        CacheManager.getInstance().setItemType(types);
    }

    private DataEnterActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataEnterActivity.class).putExtra("key1", 0);
        return Robolectric.buildActivity(DataEnterActivity.class, intent).setup().get();
    }

    @Test
    public void savingABloodPressureReadingUploadsItAndClosesThePage() throws Exception {
        DataEnterActivity page = open();
        // The wheels open at 120 / 80 mmHg and 70 bpm.
        LoopView left = page.findViewById(R.id.enter_left);
        assertEquals("120", left.getDefaultList().get(left.getSelectedItem()));

        page.findViewById(R.id.bloodpressuredatasave).performClick();
        // The page sends the blood pressure, then at once the heart rate: two uploads, in either order.
        waitFor(() -> page.isFinishing() && allArgs("uploadMeasureData").size() == 2);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject data = null;
        for (JSONArray upload : allArgs("uploadMeasureData")) {
            JSONObject sent = upload.getJSONObject(0).getJSONObject("data");
            if (sent.getJSONArray("devices").getJSONObject(0).getJSONArray("items").size() == 2) {
                data = sent;
            }
        }
        assertEquals("110101199001011234", data.getString("cardNo"));
        JSONArray items = data.getJSONArray("devices").getJSONObject(0).getJSONArray("items");
        assertEquals("SBP", items.getJSONObject(0).getString("itemSn"));
        assertEquals("120", items.getJSONObject(0).getString("measureValue"));
        assertEquals("normal", items.getJSONObject(0).getString("measureTip"));
        assertEquals("80", items.getJSONObject(1).getString("measureValue"));
    }

    @Test
    public void aDiastolicNotBelowTheSystolicIsRefused() {
        DataEnterActivity page = open();
        LoopView center = page.findViewById(R.id.enter_center);
        center.setCurrentPosition(center.getDefaultList().indexOf("130"));

        page.findViewById(R.id.bloodpressuredatasave).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("舒张压不能大于等于收缩压哦～", ShadowToast.getTextOfLatestToast());
        assertTrue(args("uploadMeasureData") == null);
    }
}
