package com.syvitix.zxgListViewZS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;

/**
 * The watchlist editor's delete prompt (ZXGDELALERTWEB 1): it asks to delete the chosen stocks
 * and, when confirmed, sends the page in front the confirmation (QRSCSELZXG) that removes them.
 */
public class MobileZXGEditWebDialog {
    private final Context mContext;
    private AlertDialog mDialog;

    public MobileZXGEditWebDialog(Context context) {
        mContext = context;
    }

    public void showDialog(int nSelCount) {
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(String.format("删除你所选的%d只股票", nSelCount))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendCallBackMsg(new tdxCallBackMsg("QRSCSELZXG").GetMsgObj());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
