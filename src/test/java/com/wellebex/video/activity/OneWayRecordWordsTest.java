/*
 * Opens a recording through ObmPage's startLocalVideo call, builds the recording activity from the
 * intent that call started, and waits until a dialog carrying 话术获取失败 is shown once the statement's
 * audio cannot be fetched.
 */
package com.wellebex.video.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.syvitix.HqModule.HqTestSupport;
import com.wellebex.obmbase.ObmPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The witness recording's spoken statement (a class of its own: the program starts once a class). */
@RunWith(RobolectricTestRunner.class)
public class OneWayRecordWordsTest {

    /** A statement whose audio cannot be fetched (nothing answers at its address) offers to fetch it again. */
    @Test
    public void aStatementWhoseAudioCannotBeFetchedOffersARetry() throws Exception {
        ObmPage page = new ObmPage();
        int port;
        // Port 0 lets the system choose a free port; the try block closes the socket before the
        // address is used, so nothing listens there when the page fetches file_url.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        JSONObject params = new JSONObject().put("type", "a").put("client_id", "13800000000").put("front_acpt_id", "A1")
                .put("word_list", new JSONArray().put(new JSONObject().put("state_content", "您是否已知晓投资风险？")
                        .put("file_url", "http://127.0.0.1:" + port + "/q1.mp3")));
        // The params carry one statement, with a file_url on that closed port in place of a
        // keyword.
        page.call("startLocalVideo", "rec", params);
        Intent open = shadowOf(page.controller.get()).getNextStartedActivity();
        Robolectric.buildActivity(OneWayRecordActivityNew.class, open).setup();
        // Advances the main looper's clock by four seconds, so that tasks posted with delays up to
        // then run before the wait starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        PbSdkTestSupport.waitUntil("the retry prompt", () -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            // A null latest dialog means none has been shown yet; the text is searched through the
            // dialog's whole view tree.
            return shown != null && HqTestSupport.findText(shown.getWindow().getDecorView(), "话术获取失败") != null;
        });
    }
}
