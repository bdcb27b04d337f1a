package com.wellebex.obmanychat.video;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soltetra.anychat.AnyChatServer;
import com.syvitix.HqModule.HqTestSupport;
import com.wellebex.obmanychat.R;
import com.wellebex.obmbase.ObmPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwoVideoActivityTest {

    /**
     * Customer and witness meet in a room on the video server replacement; the witness approves. A second
     * witness, started 4 s after the first page closed (5 s after the first room entry), opens its page 1 s
     * after its own room entry, when the first one's 6 s check is due, and runs until the customer hangs up. A third
     * witness rejects by a system message, which closes the page without the early-exit warning.
     */
    @Test
    public void twoWayWitnessEndsWhenTheWitnessApprovesOrRejectsAndASecondOneRuns() throws Exception {
        ObmPage page = new ObmPage();
        AnyChatServer server = AnyChatServer.get();
        int witness = server.agentLogin("witness");
        server.agentEnterRoom(witness, 501);

        ActivityController<TwoVideoActivity> first = open(page, server, witness);
        TwoVideoActivity video = first.get();
        int customer = server.userId("customer");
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
        first.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TwoVideoActivity second = open(page, server, witness).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(second.isFinishing());
        HqTestSupport.tap(second.getWindow().getDecorView(), "挂断");
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "挂断");
        assertTrue(second.isFinishing());

        // a third witness rejects with a reason sent as a system message: the page gets the reason, and the
        // video page closes with no early-exit warning
        ActivityController<TwoVideoActivity> third = open(page, server, witness);
        server.agentSendBuffer(witness, server.userId("customer"), "1:2:%E5%85%89%E7%BA%BF%E4%B8%8D%E8%B6%B3:4".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.get().isFinishing());
        third.pause().stop().destroy();
        assertTrue(shadowOf(page.web).getLastEvaluatedJavascript().contains("光线不足"));
        for (View window : Finger.windows()) {
            assertNull(HqTestSupport.findText(window, "请勿中途退出视频"));
        }
    }

    /** The page's initVideo: the customer enters the witness's room; the video page it starts opens a second later. */
    private static ActivityController<TwoVideoActivity> open(ObmPage page, AnyChatServer server, int witness) throws Exception {
        page.call("initVideo", "video", new JSONObject().put("type", "0").put("serverIp", "127.0.0.1").put("port", "8906")
                .put("userName", "customer").put("roomId", "501").put("rmtUserId", witness));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.userId("customer") > 0);
        assertEquals(2, server.members(501).size());

        Intent open = shadowOf(page.controller.get()).getNextStartedActivity();
        assertEquals(TwoVideoActivity.class.getName(), open.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityController<TwoVideoActivity> video = Robolectric.buildActivity(TwoVideoActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.get().isFinishing());
        // both videos and the hang-up laid out on the screen
        assertTrue(video.get().findViewById(R.id.twovideo_local_video).getHeight() > 0);
        assertTrue(video.get().findViewById(R.id.twovideo_remote_video).getHeight() > 0);
        return video;
    }
}
