/*
 * Passes UserReceiver.onReceive intents in the push SDK's receiver actions for client 1000001,
 * whose read list the service keeps. A notification click goes through OpenClickActivity, which
 * starts the message detail after the main looper has run; creating that detail activity marks the
 * message read in the test server's state. A custom message with type img and needDialog shows
 * CczqMessageDialogActivity each time it arrives. The dialog's close button finishes it without
 * starting anything, and its picture opens the message detail.
 */
package com.zaldetro.app.jpush;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.engagelab.privates.common.component.MTCommonReceiver;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.androidCCZQ.R;
import com.zaldetro.app.activity.messageCenter.CczqMessageDialogActivity;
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
import static com.zaldetro.app.FirmTestSupport.next;
import static com.zaldetro.app.FirmTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push opened from the notification bar shows its message, which the service then counts as read. */
@RunWith(RobolectricTestRunner.class)
public class UserReceiverTest {

    @Test
    public void clickedNotificationOpensItsMessage() throws Exception {
        // The read list checked at the end is looked up under this same client id.
        login("1000001");
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        // The payload is a JSON string under "extras", inside a Bundle that is itself the intent's
        // "extras" extra; its bMsgCode M0002 is the code the detail must carry.
        extras.putString("extras", "{\"bMsgCode\":\"M0002\",\"columnName\":\"交易提醒\",\"title\":\"新股申购提醒\",\"clientId\":\"1000001\"}");
        // The receiver handles this action by starting OpenClickActivity from the application
        // context, which the next lines check.
        new UserReceiver().onReceive(app, new Intent(MTCommonReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra("messageId", "M0002").putExtra("extras", extras));

        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenClickActivity.class.getName(), click.getComponent().getClassName());
        OpenClickActivity opener = Robolectric.buildActivity(OpenClickActivity.class, click).setup().get();
        // Advancing the main looper three seconds lets OpenClickActivity run its posted work
        // before its started intents are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent detail = null;
        // The loop drains every intent the opener started and keeps the last one for the detail
        // activity, so other starts do not fail the test.
        for (Intent next; (next = shadowOf(opener).getNextStartedActivity()) != null; ) {
            if (CczqMessageDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                detail = next;
            }
        }
        assertNotNull(detail);
        assertEquals("M0002", ((CczqMessage) detail.getSerializableExtra("message")).getbMsgCode());

        // Building the detail activity is what sends the read mark; without it the wait below
        // times out.
        Robolectric.buildActivity(CczqMessageDetailActivity.class, detail).setup();
        // The client's array is absent until a first read is recorded, hence the null check before
        // contains.
        waitUntil("read on the service", () -> FirmServer.state().getJSONObject("message").getJSONObject("read")
                .getJSONArray("1000001") != null && FirmServer.state().getJSONObject("message")
                .getJSONObject("read").getJSONArray("1000001").contains("M0002"));
    }

    @Test
    public void pushedPictureClosesByItsCloseAndOpensItsMessageByThePicture() throws Exception {
        login("1000001");
        // The frame is running and is the context for delivery, so the dialog is expected as its
        // next started activity.
        TdxAndroidActivity frame = HqTestSupport.start();
        Bundle extras = new Bundle();
        extras.putString("extras", "{\"bMsgCode\":\"M0002\",\"title\":\"新股申购提醒\",\"type\":\"img\",\"needDialog\":true}");
        Intent push = new Intent(MTCommonReceiver.ACTION_CUSTOM_MESSAGE).putExtra("messageId", "M0002").putExtra("extras", extras);

        new UserReceiver().onReceive(frame, push);
        CczqMessageDialogActivity closed = next(frame, CczqMessageDialogActivity.class);
        tap(closed.findViewById(R.id.btn_close));
        assertTrue(closed.isFinishing());
        // A null next start shows that closing the dialog opens no message.
        assertNull(shadowOf(closed).getNextStartedActivity());

        // The same push delivered again shows a fresh dialog, so closing one does not block later
        // ones.
        new UserReceiver().onReceive(frame, push);
        CczqMessageDialogActivity opened = next(frame, CczqMessageDialogActivity.class);
        tap(opened.findViewById(R.id.iv_content));
        assertEquals("M0002", ((CczqMessage) next(opened, CczqMessageDetailActivity.class).getIntent().getSerializableExtra("message")).getbMsgCode());
    }
}
