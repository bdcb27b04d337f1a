package com.wellebex.obmanychat.video;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soltetra.anychat.AnyChatServer;
import com.wellebex.obmanychat.R;
import com.wellebex.obmbase.ObmPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwoVideoActivityTest {

    /** Customer and witness meet in a room on the video server replacement; the witness approves. */
    @Test
    public void twoWayWitnessEndsWhenTheWitnessApproves() throws Exception {
        ObmPage page = new ObmPage();
        AnyChatServer server = AnyChatServer.get();
        int witness = server.agentLogin("witness");
        server.agentEnterRoom(witness, 501);

        page.call("initVideo", "video", new JSONObject().put("type", "0").put("serverIp", "127.0.0.1").put("port", "8906")
                .put("userName", "customer").put("roomId", "501").put("rmtUserId", witness));
        shadowOf(Looper.getMainLooper()).idle();
        int customer = server.userId("customer");
        assertTrue(customer > 0);
        assertEquals(2, server.members(501).size());

        Intent open = shadowOf(page.controller.get()).getNextStartedActivity();
        assertEquals(TwoVideoActivity.class.getName(), open.getComponent().getClassName());
        TwoVideoActivity video = Robolectric.buildActivity(TwoVideoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the agent's messages: his video opens (the cover over it hides) and closes (it shows again), then the verdict
        View cover = video.findViewById(R.id.img_otherview_bg);
        server.agentSendText(witness, customer, "RemoteVideoOpening");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, cover.getVisibility());
        server.agentSendText(witness, customer, "RemoteVideoCloseing");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cover.getVisibility());
        server.agentSendText(witness, customer, "verified");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
    }
}
