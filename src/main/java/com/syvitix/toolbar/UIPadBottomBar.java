package com.syvitix.toolbar;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;

/**
 * Bottom bar of the pad layout: the phone tabs, plus the system panel that a pad opens over the
 * page from the bar. HideXtDlg closes the panel and goes back one page; HideXtDlgNoBack only
 * closes it.
 */
public class UIPadBottomBar extends UIPhoneBottomBarV3 {
    protected Dialog mXtDlg = null;

    public UIPadBottomBar(Context context) {
        super(context);
        mClassName = "com.syvitix.toolbar.UIPadBottomBar";
    }

    public void ShowXtDlg(View content) {
        HideXtDlgNoBack();
        mXtDlg = new Dialog(mContext);
        mXtDlg.setContentView(content);
        mXtDlg.show();
    }

    public void HideXtDlgNoBack() {
        if (mXtDlg != null) {
            mXtDlg.dismiss();
            mXtDlg = null;
        }
    }

    public void HideXtDlg() {
        boolean shown = mXtDlg != null;
        HideXtDlgNoBack();
        if (shown && mHandler != null) {
            Message msg = new Message();
            msg.what = 1342177300;
            mHandler.sendMessage(msg);
        }
    }
}
