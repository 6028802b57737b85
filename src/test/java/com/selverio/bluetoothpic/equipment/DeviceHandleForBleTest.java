/*
 * Drives the weight page's device measurement through the LE broadcasts the page listens to. The
 * test opens the grid, picks the weight tile, opens the detecting page, then plays the scale by
 * broadcasting a connected intent and data-available intents that carry a weight string. Each
 * broadcast is followed by a second of main-looper time, so receivers and posted UI updates run
 * before the assertions. It checks that save turns on and the value shows. After 重新测量 and its 确定,
 * the page must wait for a fresh weight instead of keeping the old one.
 */
package com.selverio.bluetoothpic.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.bs.cloud.AppApplication;
import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.HealthTestBase;
import com.selverio.healthy.view.index.detect.BloodPressureActivity;
import com.selverio.healthy.view.index.detect.DetectingActivity;
import com.selverio.healthy.view.index.detect.DetectingGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Weighing on the LE scale from the measurement grid's weight page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DeviceHandleForBleTest extends HealthTestBase {

    @Test
    public void measuringAgainOnTheConnectedScaleWaitsForANewWeight() {
        // Location permission and an enabled adapter are set before any page is built, so the
        // measuring page starts with Bluetooth usable.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type -1 opens the grid; the eleven true flags show every tile.
        AijkApi2.openGasstationIndex(host, person(), -1, new boolean[]{true, true, true, true, true, true, true, true, true, true, true});
        DetectingGridActivity grid = Robolectric.buildActivity(DetectingGridActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The grid's tiles are filled only once the item types are cached; clicking earlier would
        // find no 体重 tile.
        waitFor(() -> CacheManager.getInstance().getItemType() != null);
        clickText(grid.findViewById(R.id.activity_detectinghealth_gridView), "体重");
        BloodPressureActivity weight = Robolectric.buildActivity(BloodPressureActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        clickText(weight, "设备测量");
        Intent detecting = shadowOf(weight).getNextStartedActivity();
        assertEquals(DetectingActivity.class.getName(), detecting.getComponent().getClassName());
        DetectingActivity page = Robolectric.buildActivity(DetectingActivity.class, detecting).setup().get();

        // The scale connects and weighs.
        fromScale(new Intent("com.example.bluetooth.le.ACTION_GATT_CONNECTED"));
        weigh("65.5");
        assertTrue(page.findViewById(R.id.detect_save).isEnabled());
        // shown joins every visible text with "|", so label, value and unit must sit next to each
        // other, e.g. 体重|65.5|kg.
        assertTrue(shown(page), shown(page).contains("体重|65.5|kg"));

        // 重新测量 on the scale still connected: no reading until the scale weighs again.
        clickText(page, "重新测量");
        Dialog tip = ShadowDialog.getLatestDialog();
        clickText(tip.getWindow().getDecorView(), "确定");
        // A second on the main looper lets the reset settle before the save button is checked.
        later();
        // The earlier 65.5 must no longer keep save enabled.
        assertFalse(shown(page), page.findViewById(R.id.detect_save).isEnabled());
        weigh("66.0");
        assertTrue(page.findViewById(R.id.detect_save).isEnabled());
        assertTrue(shown(page), shown(page).contains("体重|66.0|kg"));
    }

    /** A weight, as the phone's Bluetooth service passes on the scale's value. */
    private static void weigh(String kilograms) {
        // The weight travels as text in EXTRA_DATA, unlike the byte array of the pressure meter in
        // DetectPagesTest.
        fromScale(new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
                .putExtra("com.example.bluetooth.le.EXTRA_DATA", kilograms));
    }

    private static void fromScale(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Without idling, the broadcast stays queued and the page's receiver has not run yet.
        later();
    }

    private static String shown(Activity page) {
        return String.join("|", texts(page.getWindow().getDecorView()));
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
