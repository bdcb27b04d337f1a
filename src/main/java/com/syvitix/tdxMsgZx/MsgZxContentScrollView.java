/*
 * Builds a horizontal row of column tabs, a message list, and a subscription-management link. All
 * data comes from three requests to the message service, each tagged with a send mark; MsgProcess
 * receives every answer and dispatches it by that mark. The columns answer rebuilds the tabs,
 * saves them to the preference, and then sends the count and list requests. The count answer
 * relabels the tabs, and the list answer refills the list for the current tab. Subclasses can
 * override Send and CurColumn to change which requests go out and which column the list request
 * names.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.ForegroundYht.FgYhtManager;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxSharedReferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message centre: the subscribed columns as tabs with their unread counts, the messages of
 * the chosen column, and a message's detail (MsgActivity) on a tap. The columns are kept in the
 * "msg_contenzx" preference as "id:name:isNick:desc:type;" entries, which the module's unread
 * count query reads. 订阅管理 opens the subscription editor (view 791085056); back from it, the
 * columns are asked for again.
 */
public class MsgZxContentScrollView extends UIViewBase {
    /**
     * Public send marks that subclasses reuse and that MsgProcess compares answers against.
     */
    public static final String REQ_COLUMNS = "SM_MSGZX_GETSUBCOLUMNS";
    public static final String REQ_COUNT = "SM_MSGZX_QUERYMSGCOUNT";
    public static final String REQ_LIST = "SM_MSGZX_CLIENTPMLIST";

    /** A subscribed column (tab) of the message centre. */
    public static class DylmTabInfo {
        public String mColId;
        public String mColName;
        public int mIsNick;
        public String mColDesc;
        public int mType;
        /**
         * Stays 0 until a count answer names this column; when above 0, the tab shows it in
         * brackets.
         */
        public int mUnread;

        public DylmTabInfo(String colId, String colName, int isNick, String colDesc, int type) {
            mColId = colId;
            mColName = colName;
            mIsNick = isNick;
            mColDesc = colDesc;
            mType = type;
        }
    }

    /**
     * Tabs in answer order; mCurTab is an index into this list.
     */
    protected final List<DylmTabInfo> mTabs = new ArrayList<>();
    /**
     * Each entry holds msg_id, title, timestamp and read_flag; it is kept in step with the
     * adapter's rows so that a list position indexes both.
     */
    protected final List<String[]> mMsgs = new ArrayList<>();
    /**
     * Can point past the end when the columns shrink; OnColumns then resets it to 0.
     */
    protected int mCurTab = 0;
    private LinearLayout mTabRow;
    private ArrayAdapter<String> mAdapter;
    private final MsgProcess mProcess = new MsgProcess();
    /**
     * Set when the subscription editor opens and cleared when the view becomes active again, so
     * the columns are requested once on the way back.
     */
    private boolean mbEditing = false;

    public MsgZxContentScrollView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_BACKCOLOR"));
        HorizontalScrollView scroll = new HorizontalScrollView(mContext);
        mTabRow = new LinearLayout(mContext);
        scroll.addView(mTabRow);
        layout.addView(scroll);
        ListView list = new ListView(mContext);
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position also indexes mMsgs, because OnList fills mMsgs and the adapter
                // together; element 0 is the message id.
                OpenMsg(mMsgs.get(position)[0]);
            }
        });
        // Height 0 with weight 1 gives the list all the height the tab row and the link leave
        // free.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView edit = new TextView(mContext);
        edit.setPadding(24, 16, 24, 16);
        edit.setText("订阅管理");
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbEditing = true;
                Bundle bundle = new Bundle();
                // Passes this view's own item id, or an empty string when it has no base item
                // info.
                bundle.putString("tdxItemInfo", GetBaseItemInfo() != null ? GetBaseItemInfo().mstrID : "");
                bundle.putString("Title", "订阅管理");
                tdxAppFuncs.getInstance().OpenMainView(791085056, 2, bundle);
            }
        });
        layout.addView(edit);
        SetShowView(layout);
        // Only the columns are requested here; the count and list requests follow from its answer
        // in OnColumns.
        Send(REQ_COLUMNS);
        return layout;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // Only a return from the editor requests the columns again; any other activation does
        // nothing here.
        if (mbEditing) {
            mbEditing = false;
            Send(REQ_COLUMNS);
        }
    }

    /** Asks again for the unread counts and the current column's messages (after reading one). */
    public void updateNotifierData() {
        // Both requests are answered asynchronously, and each answer is handled whenever it
        // arrives, in either order.
        Send(REQ_COUNT);
        Send(REQ_LIST);
    }

    protected void OpenMsg(String msgId) {
        Intent intent = new Intent(mContext, MsgActivity.class);
        intent.putExtra(FgYhtManager.MSG_MSGID, msgId);
        mContext.startActivity(intent);
    }

    protected String CurColumn() {
        // Empty when there are no tabs or the index is out of range.
        return mCurTab < mTabs.size() ? mTabs.get(mCurTab).mColId : "";
    }

    protected void Send(String req) {
        MsgServiceManager msm = tdxAppFuncs.getInstance().GetMsgServiceManager();
        if (msm == null) {
            return;
        }
        // Each request gets a new id bound to mProcess, so all answers arrive in one dispatcher.
        int id = msm.GenReqObjID(mProcess);
        if (REQ_COLUMNS.equals(req)) {
            msm.CMSGetSubColumns(req, id);
        } else if (REQ_COUNT.equals(req)) {
            // Column ids go in tab order as a JSON array; for example, tabs with ids 3 and 7 give
            // ["3","7"], and no tabs give [].
            JSONArray cols = new JSONArray();
            for (DylmTabInfo tab : mTabs) {
                cols.put(tab.mColId);
            }
            msm.CMSQueryMsgCount(req, cols.toString(), "0", id);
        } else {
            // Every other mark, including REQ_LIST, asks for the messages of the column CurColumn
            // returns.
            msm.CMSClientPMList(req, "50", "0", "", CurColumn(), id);
        }
    }

    private void ShowTabs() {
        // All tabs are rebuilt on each call, which follows every change to the tabs, the counts or
        // the selection.
        mTabRow.removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            DylmTabInfo tab = mTabs.get(i);
            TextView tv = new TextView(mContext);
            tv.setPadding(24, 16, 24, 16);
            // For example, 3 unread in column "A" shows "A(3)", while 0 shows just "A".
            tv.setText(tab.mUnread > 0 ? tab.mColName + "(" + tab.mUnread + ")" : tab.mColName);
            tv.setTextColor(i == mCurTab ? Color.RED : tdxAppFuncs.getInstance().GetXtColorSet("HQ_NORMALCOLOR"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap selects the tab, redraws the highlight, and then requests that
                    // column's messages.
                    mCurTab = index;
                    ShowTabs();
                    Send(REQ_LIST);
                }
            });
            mTabRow.addView(tv);
        }
    }

    protected void OnColumns(JIXCommon ans) {
        // The tabs are replaced, so every unread count is 0 until the next count answer.
        mTabs.clear();
        StringBuilder saved = new StringBuilder();
        ans.MoveToFirst();
        for (int i = 0; i < ans.GetMultiPageNum(); i++, ans.MoveNext()) {
            DylmTabInfo tab = new DylmTabInfo(ans.GetItemValue("col_id"), ans.GetItemValue("col_name"), 0,
                    ans.GetItemValue("col_desc"), ans.GetItemLongValueFromKey("col_type"));
            mTabs.add(tab);
            // Writes id, name, a fixed 0 for isNick, description and type, ending with a
            // semicolon; for example, id 5, name A, description D and type 2 give "5:A:0:D:2;".
            saved.append(tab.mColId).append(':').append(tab.mColName).append(":0:").append(tab.mColDesc)
                    .append(':').append(tab.mType).append(';');
        }
        // The preference is overwritten on every columns answer, and becomes an empty string when
        // there are no columns.
        new tdxSharedReferences(mContext).putValue("msg_contenzx", saved.toString());
        // The selection is kept by position, not by column id, and falls back to the first tab
        // when out of range.
        if (mCurTab >= mTabs.size()) {
            mCurTab = 0;
        }
        ShowTabs();
        // This runs after mTabs is filled, so the count request includes the new column ids.
        updateNotifierData();
    }

    protected void OnCounts(JIXCommon ans) {
        // Counts are keyed by col_id; a column missing from the answer gets 0, and a count that is
        // not a number also reads as 0.
        Map<String, Integer> counts = new HashMap<>();
        ans.MoveToFirst();
        for (int i = 0; i < ans.GetMultiPageNum(); i++, ans.MoveNext()) {
            counts.put(ans.GetItemValue("col_id"), ans.GetItemLongValueFromKey("count"));
        }
        for (DylmTabInfo tab : mTabs) {
            Integer n = counts.get(tab.mColId);
            tab.mUnread = n == null ? 0 : n;
        }
        ShowTabs();
    }

    protected void OnList(JIXCommon ans) {
        mMsgs.clear();
        // mMsgs and the adapter are cleared together so that their positions stay aligned.
        mAdapter.clear();
        ans.MoveToFirst();
        for (int i = 0; i < ans.GetMultiPageNum(); i++, ans.MoveNext()) {
            String[] msg = {ans.GetItemValue("msg_id"), ans.GetItemValue("title"), ans.GetItemValue("timestamp"),
                    ans.GetItemValue("read_flag")};
            mMsgs.add(msg);
            // A dot prefix marks a message whose read_flag is not "1"; for example, title T and
            // time t give "● T  t".
            mAdapter.add(("1".equals(msg[3]) ? "" : "● ") + msg[1] + "  " + msg[2]);
        }
    }

    private class MsgProcess extends tdxTxInterface {
        @Override
        public void OnRecTqlData(String sessionName, String tqlName, int errCode, String errInfo, String sendMark, JIXCommon common) {
            // Answers that arrive after the view has exited are dropped.
            if (common == null || IsViewExit()) {
                return;
            }
            // A failed answer of any kind only shows a toast, and nothing on the page is updated.
            if (common.GetReturnNo() != 0) {
                tdxAppFuncs.getInstance().ToastTs(common.GetErrmsg());
            } else if (REQ_COLUMNS.equals(sendMark)) {
                OnColumns(common);
            } else if (REQ_COUNT.equals(sendMark)) {
                OnCounts(common);
            } else if (REQ_LIST.equals(sendMark)) {
                OnList(common);
            }
        }
    }
}
