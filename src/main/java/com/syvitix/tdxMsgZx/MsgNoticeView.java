package com.syvitix.tdxMsgZx;

import android.content.Context;

/**
 * The notices: the messages of all columns in one list, newest first, without column tabs.
 */
public class MsgNoticeView extends MsgZxContentScrollView {
    public MsgNoticeView(Context context) {
        super(context);
    }

    @Override
    protected void Send(String req) {
        if (REQ_LIST.equals(req) || REQ_COLUMNS.equals(req)) {
            super.Send(REQ_LIST);
        }
    }

    @Override
    protected String CurColumn() {
        return "";
    }
}
