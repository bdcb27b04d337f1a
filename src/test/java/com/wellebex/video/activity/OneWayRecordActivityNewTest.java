package com.wellebex.video.activity;

import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.wellebex.obmbase.ObmPage;
import com.wellebex.upload.VideoUploadServer;
import com.wellebex.video.R;
import com.wellebex.video.bean.VideoBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneWayRecordActivityNewTest {

    /** The page starts the witness recording with its script; the take is played back and uploaded. */
    @Test
    public void oneWayWitnessShowsThePromptPlaysBackAndUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ObmPage page = new ObmPage();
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(((TextView) rec.findViewById(R.id.obm_one_way_question_text)).getText().toString().endsWith(question));

            // the take, as the recording page hands it to the playback page
            File take = new File(app.getCacheDir(), "take.mp4");
            try (FileWriter w = new FileWriter(take)) {
                w.write("witness recording");
            }
            DataSource source = DataSource.toDataSource(take.getAbsolutePath());
            MediaFormat video = MediaFormat.createVideoFormat("video/avc", 640, 480);
            video.setLong(MediaFormat.KEY_DURATION, 8_000_000L);
            ShadowMediaExtractor.addTrack(source, video, new byte[16]);
            ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[16]);
            VideoBean bean = (VideoBean) open.getSerializableExtra("bean");
            Intent play = new Intent(rec, PlayActivity.class).putExtra("path", "file://" + take).putExtra("bean", bean);
            PlayActivity playback = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
            playback.submitClicked(null);
            PbSdkTestSupport.waitUntil("the recording's answer", () -> shadowOf(page.web).getLastEvaluatedJavascript() != null
                    && shadowOf(page.web).getLastEvaluatedJavascript().startsWith("LightJSBridge.callbackFromNative('rec',"));
            JSONObject result = page.answer("rec").getJSONObject("data");
            assertEquals(0, result.getInt("err"));
            assertTrue(new File(result.getString("path")).isFile());
            assertEquals("A1", server.lastFields.get("front_acpt_id"));
        } finally {
            server.stop();
        }
    }
}
