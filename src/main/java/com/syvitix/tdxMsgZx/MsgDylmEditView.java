/*
 * Asks the message service for the column list once at init. The answer becomes a scrolling list
 * of check boxes, one per row, each checked when its "subscribed" value is "1". Toggling a box
 * sends a subscribe or unsubscribe request for that column at once. mProcess acts only on the
 * column answer, so no result of a subscribe request is shown.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTxInterface;

/**
 * Editing the subscribed columns: every column of the message centre with a check box; checking
 * or unchecking one subscribes or unsubscribes it.
 */
public class MsgDylmEditView extends UIViewBase {
    /**
     * The send marks that tag the two requests; answers are matched against them.
     */
    private static final String REQ_COLUMNS = "SM_DYLMEDIT_GETCOLUMNS";
    private static final String REQ_SUBSCRIBE = "SM_DYLMEDIT_SUBSCRIBE";
    private LinearLayout mList;

    public MsgDylmEditView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        ScrollView scroll = new ScrollView(mContext);
        mList = new LinearLayout(mContext);
        mList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mList);
        SetShowView(scroll);
        MsgServiceManager msm = tdxAppFuncs.getInstance().GetMsgServiceManager();
        if (msm != null) {
            msm.CMSGetColumns(REQ_COLUMNS, "0", "100", "", "1", msm.GenReqObjID(mProcess));
        }
        return scroll;
    }

    private final tdxTxInterface mProcess = new tdxTxInterface() {
        @Override
        public void OnRecTqlData(String sessionName, String tqlName, int errCode, String errInfo, String sendMark, JIXCommon common) {
            if (common == null || !REQ_COLUMNS.equals(sendMark)) {
                return;
            }
            if (common.GetReturnNo() != 0) {
                tdxAppFuncs.getInstance().ToastTs(common.GetErrmsg());
                return;
            }
            // Clearing first means a repeated column answer replaces the boxes instead of adding
            // to them.
            mList.removeAllViews();
            common.MoveToFirst();
            // i counts the rows of this page while MoveNext advances the table's row from 1, so
            // the two move in step.
            for (int i = 0; i < common.GetMultiPageNum(); i++, common.MoveNext()) {
                // Each listener captures its own final copy of the id, so every box subscribes
                // only its own column.
                final String colId = common.GetItemValue("col_id");
                CheckBox box = new CheckBox(mContext);
                box.setText(common.GetItemValue("col_name"));
                // The checked state is set before the listener is attached, so the initial state
                // sends no request.
                box.setChecked("1".equals(common.GetItemValue("subscribed")));
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        MsgServiceManager msm = tdxAppFuncs.getInstance().GetMsgServiceManager();
                        if (msm != null) {
                            // Checked sends "1" (subscribe) and unchecked sends "0" (unsubscribe),
                            // for this column only.
                            msm.CMSSubscribe(REQ_SUBSCRIBE, colId, isChecked ? "1" : "0", "", "0", msm.GenReqObjID(this));
                        }
                    }
                });
                mList.addView(box);
            }
        }
    };
}
