package com.zaldetro.app.activity.messageCenter;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.syvitix.androidCCZQ.R;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.model.message.CczqMessageColumn;
import com.zaldetro.app.view.DialogHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import firmserver.FirmServer;
import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.login;
import static com.zaldetro.app.FirmTestSupport.next;
import static com.zaldetro.app.FirmTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Message centre: a column's messages from the message service, one opened and marked read; only a shareable one offers sharing. */
@RunWith(RobolectricTestRunner.class)
public class CczqMessageListActivity2Test {

    @Test
    public void openedMessageIsMarkedRead() throws Exception {
        login("1000001");
        CczqMessageColumn column = new CczqMessageColumn();
        column.setCid("1");
        column.setName("系统公告");
        column.setExtras("{\"readAll\":true}");
        Intent intent = new Intent().putExtra("column", column);
        CczqMessageListActivity2 list = Robolectric.buildActivity(CczqMessageListActivity2.class, intent).setup().get();
        ListView listView = list.findViewById(R.id.list_view);
        waitUntil("messages", () -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);
        waitUntil("messages shown", () -> listView.getChildCount() == 2);
        Finger.tap(listView.getChildAt(0));

        CczqMessageDetailActivity plain = next(list, CczqMessageDetailActivity.class);
        CczqMessage message = (CczqMessage) plain.getIntent().getSerializableExtra("message");
        assertEquals("M0003", message.getbMsgCode());
        waitUntil("read on the service", () -> readBy("1000001").contains("M0003"));
        waitUntil("shown as read", () -> ((CczqMessage) listView.getAdapter().getItem(0)).isIsread());
        // the read message's title dims: another colour than the unread one's below it
        TextView read = listView.getChildAt(0).findViewById(R.id.tv_title), unread = listView.getChildAt(1).findViewById(R.id.tv_title);
        waitUntil("read title dimmed", () -> read.getCurrentTextColor() != unread.getCurrentTextColor());
        assertEquals(View.GONE, plain.findViewById(R.id.bnt_message_share).getVisibility());
        loaded(plain);
        // the page's scripts read no files of the app
        assertFalse(((WebView) plain.findViewById(R.id.wv_content)).getSettings().getAllowFileAccess());

        // back to the list by the page's 返回; a shareable message offers its share button, which opens the share panel
        tap(plain.findViewById(R.id.titleImgLeft));
        tap(listView.getChildAt(1));
        CczqMessageDetailActivity shared = next(list, CczqMessageDetailActivity.class);
        View share = shared.findViewById(R.id.bnt_message_share);
        waitUntil("share button", () -> share.getVisibility() == View.VISIBLE);
        loaded(shared);
        tap(share);
        assertEquals(CczqShareDialogActivity.class.getName(), shadowOf(shared).getNextStartedActivity().getComponent().getClassName());
    }

    /** The web engine (none under Robolectric) tells the page that its message finished loading: the spinner goes. */
    private static void loaded(CczqMessageDetailActivity page) {
        WebView web = page.findViewById(R.id.wv_content);
        waitUntil("the message loaded", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertFalse(DialogHelp.isShowing());
    }

    private static JSONArray readBy(String user) {
        JSONArray read = FirmServer.state().getJSONObject("message").getJSONObject("read").getJSONArray(user);
        return read == null ? new JSONArray() : read;
    }
}
