package com.bs.cloud.activity.app.home.healthrecord;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzRecordsSmokeTmp extends RecordsTestBase {
    @Test
    public void openAll() throws Exception {
        String[] names = new java.util.Scanner(new java.io.File("/tmp/records-work/acts.txt")).useDelimiter("\\A").next().split("\n");
        StringBuilder bad = new StringBuilder();
        for (String n : names) {
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(n.trim());
                Intent i = new Intent().putExtra("type", "健康工具").putExtra("orgId", "110105001").putExtra("title", "t").putExtra("content", "c");
                open(c, i);
                Thread.sleep(200);
                idle();
                System.out.println("OK " + n);
            } catch (Throwable t) {
                Throwable r = t;
                while (r.getCause() != null) r = r.getCause();
                bad.append("BAD ").append(n).append(" : ").append(r).append(" @ ").append(r.getStackTrace().length > 0 ? r.getStackTrace()[0] : "").append('\n');
            }
        }
        System.out.println("SMOKE\n" + bad);
    }
}
