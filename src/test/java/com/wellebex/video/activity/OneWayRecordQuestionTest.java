package com.wellebex.video.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.wellebex.obmbase.ObmPage;
import com.wellebex.video.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The witness recording's question (a class of its own: the program starts once a class). */
@RunWith(RobolectricTestRunner.class)
public class OneWayRecordQuestionTest {

    /** A keyword the question holds twice is shown at both places: the question reads whole. */
    @Test
    public void aKeywordTheQuestionHoldsTwiceShowsAtBothPlaces() throws Exception {
        ObmPage page = new ObmPage();
        String question = "您是否已知晓风险并愿意承担风险？";
        JSONObject params = new JSONObject().put("type", "a").put("client_id", "13800000000").put("front_acpt_id", "A1")
                .put("word_list", new JSONArray().put(new JSONObject().put("state_content", question).put("keyword", "风险")));
        page.call("startLocalVideo", "rec", params);
        Intent open = shadowOf(page.controller.get()).getNextStartedActivity();
        OneWayRecordActivityNew rec = Robolectric.buildActivity(OneWayRecordActivityNew.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(((TextView) rec.findViewById(R.id.obm_one_way_question_text)).getText().toString().endsWith(question));
    }
}
