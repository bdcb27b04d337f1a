package com.zaldetro.app.jpush;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.engagelab.privates.common.component.MTCommonReceiver;
import com.zaldetro.app.activity.messageCenter.CczqMessageDetailActivity;
import com.zaldetro.app.model.message.CczqMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import firmserver.FirmServer;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A push opened from the notification bar shows its message, which the service then counts as read. */
@RunWith(RobolectricTestRunner.class)
public class UserReceiverTest {

    @Test
    public void clickedNotificationOpensItsMessage() throws Exception {
        login("1000001");
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("extras", "{\"bMsgCode\":\"M0002\",\"columnName\":\"交易提醒\",\"title\":\"新股申购提醒\",\"clientId\":\"1000001\"}");
        new UserReceiver().onReceive(app, new Intent(MTCommonReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra("messageId", "M0002").putExtra("extras", extras));

        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenClickActivity.class.getName(), click.getComponent().getClassName());
        OpenClickActivity opener = Robolectric.buildActivity(OpenClickActivity.class, click).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent detail = null;
        for (Intent next; (next = shadowOf(opener).getNextStartedActivity()) != null; ) {
            if (CczqMessageDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                detail = next;
            }
        }
        assertNotNull(detail);
        assertEquals("M0002", ((CczqMessage) detail.getSerializableExtra("message")).getbMsgCode());

        Robolectric.buildActivity(CczqMessageDetailActivity.class, detail).setup();
        waitUntil("read on the service", () -> FirmServer.state().getJSONObject("message").getJSONObject("read")
                .getJSONArray("1000001") != null && FirmServer.state().getJSONObject("message")
                .getJSONObject("read").getJSONArray("1000001").contains("M0002"));
    }
}
