/*
 * Signs in, opens the message tab, and waits for the notification counts. It then checks that the
 * rows show their type names, latest text and unread count. Tapping a row starts
 * MsgDetailActivity, whose list request carries that row's type code, and its rows show the
 * detailed notifications.
 */
package com.bs.cloud.activity.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bs.cloud.AppTestBase;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.ralvomex.xlibs.core.cache.SessionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message tab lists one row per message type of the stand-in's notifications; a row opens that type's detail list. */
@RunWith(RobolectricTestRunner.class)
public class MsgDetailTest extends AppTestBase {

    @Test
    public void messageTabRowOpensTheNotificationsOfItsType() throws Exception {
        signedIn("13900000105", "陈静");
        // The flag is stored before MainTabActivity opens, so the page starts with it already set.
        SessionData.setObject(app, "privacy_name", false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        // lay3 is the message tab.
        click(main, R.id.lay3);
        waitForCall("cas.messageService.getAllNotificationCount");
        View decor = main.getWindow().getDecorView();
        // The rows appear only after the answer arrives, so the test waits for the type name.
        waitUntil(() -> findText(decor, "预约消息") != null);
        assertTrue(texts(decor).toString(), texts(decor).contains("您已成功预约朝阳医院内科门诊，请按时就诊。"));
        assertTrue(texts(decor).toString(), texts(decor).contains("系统消息"));
        // This checks only that a "2" appears somewhere among the texts, meant as the unread
        // count.
        assertTrue("unread of 预约消息: " + texts(decor), texts(decor).contains("2"));

        clickText(decor, "预约消息");
        Intent detail = started(main);
        assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        MsgDetailActivity page = open(MsgDetailActivity.class, detail);
        waitForCall("cas.messageService.getAllNotifications");
        RecyclerView list = shown(page, R.id.recyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

        // Laying the list out at 480x1600 binds its rows before their texts are read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertTrue(texts(list).toString(), texts(list).contains("您预约的门诊将于明天上午开始，请携带就诊卡。"));
        // The request's first argument is "04", the type code of the tapped row.
        assertEquals("04", server.last("cas.messageService.getAllNotifications").str(0));
    }
}
