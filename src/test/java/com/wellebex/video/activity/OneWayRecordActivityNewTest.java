/*
 * Drives a one-way witness recording from the OBM page. A startLocalVideo call with a script opens
 * OneWayRecordActivityNew, which shows the question, counts down and records. Ending the take
 * opens PlayActivity, and confirming there uploads the video to a local server and answers the
 * page. The upload's fields are then read back from that server.
 */
package com.wellebex.video.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.syvitix.HqModule.HqTestSupport;
import com.wellebex.obmbase.ObmPage;
import com.wellebex.upload.VideoUploadServer;
import com.wellebex.video.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneWayRecordActivityNewTest {

    /** The page starts the witness recording with its script; ended after the minimum time, the take is played back and uploaded. */
    @Test
    public void oneWayWitnessShowsThePromptPlaysBackAndUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ObmPage page = new ObmPage();
        // The port is fixed to match the videoUploadUrl passed below.
        VideoUploadServer server = new VideoUploadServer(18091, new File(app.getCacheDir(), "uploads"));
        server.start();
        try {
            String question = "您是否已知晓并愿意承担投资风险？";
            JSONObject params = new JSONObject().put("type", "a").put("client_id", "13800000000").put("front_acpt_id", "A1")
                    .put("videoUploadUrl", "http://127.0.0.1:18091/upload")
                    .put("word_list", new JSONArray().put(new JSONObject().put("state_content", question)));
            page.call("startLocalVideo", "rec", params);
            Intent open = shadowOf(page.controller.get()).getNextStartedActivity();
            OneWayRecordActivityNew rec = Robolectric.buildActivity(OneWayRecordActivityNew.class, open).setup().get();
            // the prompt, the count-down, then the recording: its clock counts real seconds
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(((TextView) rec.findViewById(R.id.obm_one_way_question_text)).getText().toString().endsWith(question));
            // the take runs until its clock (the page's own, in real seconds) reads two seconds
            TextView clock = rec.findViewById(R.id.time);
            // A string comparison works here because the clock is zero-padded to a fixed width, so
            // 00:00:02 sorts after 00:00:01.
            PbSdkTestSupport.waitUntil("two seconds recorded", () -> clock.getText().toString().compareTo("00:00:02") >= 0);
            HqTestSupport.tap(rec.getWindow().getDecorView(), "结束录制");
            // peek leaves the intent queued, so the next line still takes it.
            PbSdkTestSupport.waitUntil("the take played back", () -> shadowOf(rec).peekNextStartedActivity() != null);
            Intent play = shadowOf(rec).getNextStartedActivity();
            PlayActivity playback = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
            HqTestSupport.tap(playback.getWindow().getDecorView(), "确认提交");
            JSONObject result = page.awaitAnswer("rec").getJSONObject("data");
            // An err of 0 marks success, and the returned path must name a recorded file that
            // still exists.
            assertEquals(0, result.getInt("err"));
            assertTrue(new File(result.getString("path")).isFile());
            // The front_acpt_id from the call's params reaches the server as an upload field.
            assertEquals("A1", server.lastFields.get("front_acpt_id"));
        } finally {
            // The server is stopped in finally, so the fixed port is freed even when an assertion
            // fails.
            server.stop();
        }
    }
}
