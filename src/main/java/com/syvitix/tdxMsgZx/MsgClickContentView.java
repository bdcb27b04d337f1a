/*
 * Builds a vertical page of three text rows and asks the message service for the content of the
 * message whose id comes from the bundle. The rows are filled when the answer carrying the
 * matching send mark arrives. After a successful fill, a read-flag request is sent for the same
 * id. Without an id or a message service, no request is sent and the title keeps its waiting text.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.ForegroundYht.FgYhtManager;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTxInterface;

/**
 * A message opened in the frame (from a template or an expert's message): title, time and
 * source, and content of the message "tdxmsg_msgID" of the bundle; the message is then marked
 * read.
 */
public class MsgClickContentView extends UIViewBase {
    private TextView mTitle;
    private TextView mTime;
    private TextView mContent;
    /**
     * Stays empty unless the bundle holds an id, and an empty id stops the content request.
     */
    private String mMsgId = "";

    public MsgClickContentView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_BACKCOLOR"));
        mTitle = Text(layout);
        mTitle.setText("正在请求数据,请稍后...");
        mTime = Text(layout);
        mContent = Text(layout);
        // Lets long content scroll inside its own TextView.
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        SetShowView(layout);
        if (initBundle != null) {
            mMsgId = initBundle.getString(FgYhtManager.MSG_MSGID, "");
        }
        MsgServiceManager msm = tdxAppFuncs.getInstance().GetMsgServiceManager();
        if (msm != null && !mMsgId.isEmpty()) {
            // The request id is bound to mProcess so the answer reaches it, and the send mark lets
            // mProcess recognise that answer.
            msm.CMSClientPMContent(FgYhtManager.SM_CLICK_CONTENT, mMsgId, msm.GenReqObjID(mProcess));
        }
        return layout;
    }

    private TextView Text(LinearLayout layout) {
        TextView tv = new TextView(mContext);
        tv.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_NORMALCOLOR"));
        layout.addView(tv);
        return tv;
    }

    private final tdxTxInterface mProcess = new tdxTxInterface() {
        @Override
        public void OnRecTqlData(String sessionName, String tqlName, int errCode, String errInfo, String sendMark, JIXCommon common) {
            // Answers under any other send mark are dropped here, including the answer to the
            // read-flag request sent below.
            if (common == null || !FgYhtManager.SM_CLICK_CONTENT.equals(sendMark)) {
                return;
            }
            if (common.GetReturnNo() != 0) {
                // On failure, the error text replaces the waiting title and the message is not
                // marked read.
                mTitle.setText(common.GetErrmsg());
                return;
            }
            // Only the first row of the answer is read.
            common.MoveToFirst();
            mTitle.setText(common.GetItemValue("title"));
            mTime.setText(common.GetItemValue("timestamp") + "   " + common.GetItemValue("source"));
            mContent.setText(common.GetItemValue("content"));
            MsgServiceManager msm = tdxAppFuncs.getInstance().GetMsgServiceManager();
            if (msm != null) {
                msm.CMSSetReadFlag("SM_SETREADFLAG_MSGCLICKCONTENTVIEW", mMsgId, "1", msm.GenReqObjID(this));
            }
        }
    };
}
