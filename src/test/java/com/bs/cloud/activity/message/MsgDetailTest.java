package com.bs.cloud.activity.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bs.cloud.AppTestBase;
import com.bs.cloud.R;
import com.bs.cloud.model.message.MessageVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message detail page lists the stand-in's notifications of one business type. */
@RunWith(RobolectricTestRunner.class)
public class MsgDetailTest extends AppTestBase {

    @Test
    public void listsNotificationsOfItsType() throws Exception {
        signedIn("13900000105", "陈静");
        MessageVo vo = new MessageVo();
        vo.businessType = "04";
        vo.businessName = "预约消息";
        MsgDetailActivity page = open(MsgDetailActivity.class, new Intent().putExtra("messageVo", vo));
        waitForCall("cas.messageService.getAllNotifications");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertTrue(texts(list).toString(), texts(list).contains("您已成功预约朝阳医院内科门诊，请按时就诊。"));
        assertEquals("04", server.last("cas.messageService.getAllNotifications").str(0));
    }
}
