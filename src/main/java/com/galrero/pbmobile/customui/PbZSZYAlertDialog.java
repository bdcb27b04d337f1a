/*
 * Shows a popup that lists records from a JSONArray in a ListView, each row drawn by
 * PbZSZYDialogListViewAdapter. The constructor only captures the default display. builder() then
 * inflates the layout and creates the Dialog, setContent attaches the adapter, and show or dismiss
 * come after. builder() must run before show(), because show() calls the dialog that builder()
 * creates.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.pbmobile.R;

import net.minidev.json.JSONArray;

public class PbZSZYAlertDialog {
    private Context mContext;
    private Dialog dialog;
    private Display display;
    private Handler mHandler;
    private ListView mLv_zszy;
    private PbZSZYDialogListViewAdapter mAdapter;
    private PbZSZYDialogListViewAdapter listViewAdapter;
    private JSONArray listData;


    public PbZSZYAlertDialog(Context mContext, Handler mHandler){
        this.mContext = mContext;
        this.mHandler = mHandler;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PbZSZYAlertDialog builder(){
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.pb_zszy_dialog, null);

        mLv_zszy = (ListView) view.findViewById(R.id.lv_zszy);
        Dialog dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        // The width is 90% of the display width, truncated to an int; for example, 1080 px gives
        // 972 px. The height wraps the list content.
        int dialogWidth = (int) (display.getWidth() * 0.9);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dialogWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, lp);
        // The Dialog is kept in a field so that show, dismiss, isShowing and the refresh method
        // all act on this same instance.
        this.dialog = dialog;
        return this;
    }


    public PbZSZYAlertDialog setContent(Handler handler,JSONArray listData){
        // Nothing happens when builder() has not run yet (mLv_zszy is still null) or when either
        // argument is null. The handler passed here, not the one from the constructor, is the one
        // that receives the adapter's button messages.
        if (mLv_zszy != null && handler != null && listData != null) {
           mAdapter = new PbZSZYDialogListViewAdapter(mContext, listData, handler);
           mLv_zszy.setAdapter(mAdapter);
        }
        return this;
    }

    /*
    *
    * 刷新委托条件单列表
    * */
    public void NotifyDataChangedOfZSZYDialog() {
        // The refresh only runs once setContent has built an adapter and the dialog is on screen.
        // The adapter is read back from the list view inside the dialog.
        if (mAdapter != null && isShowing()) {
            ListView lv = (ListView) dialog.findViewById(R.id.lv_zszy);
            PbZSZYDialogListViewAdapter listViewAdapter = (PbZSZYDialogListViewAdapter) lv.getAdapter();
            listViewAdapter.notifyDataSetChanged();
        }

    }

    public void show() {
        // A finishing Activity gets no dialog. Any other Context shows it directly.
        if (mContext instanceof Activity) {
            Activity mActivity = (Activity) mContext;
            if (mActivity.isFinishing()) {
                return;
            }
            dialog.show();
        } else {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Dismissing is a no-op when the dialog was never built or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
