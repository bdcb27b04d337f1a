/*
 * A loading dialog with the same layout, timeout and back-key handling as tdxLoadingDialog, but
 * only one showing at a time across all instances, through the static bOpenFlag. showTime refuses
 * to show, returning false, when the time is negative, the Activity is destroyed or the flag is
 * set. show sets the flag and dismiss clears it, whichever instance calls them. The timeout runs
 * on a Handler tied to the looper of the thread that first calls showTime.
 */
package com.syvitix.DialogView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxResourceUtil;

public class tdxLoadingDialogSingle extends AlertDialog implements DialogInterface.OnKeyListener {
    private String message;
    private TextView tips_loading_msg;
    private Context mContext = null ;
    private boolean mCheckKeyBoard = true ;
    private Handler mHandler = null ;
    private Runnable mCancelRunable = null ;
    private tdxLoadingDialog.tdxLoadingDialogOvertimeLintener mtdxLoadingDialogLintener = null ;
    /**
     * Static, so shared by every instance: while any instance is marked open, showTime on all of
     * them returns false. A dismiss on any instance clears it.
     */
    private static boolean bOpenFlag = false ;
    public tdxLoadingDialogSingle(Context context) {
        super(context, tdxResourceUtil.getStyleId(context,"dialog_style"));
        message = "正在登录...";
        setCancelable(false);
        setCanceledOnTouchOutside(false) ;
        mContext = context ;
    }

    public tdxLoadingDialogSingle(Context context, String msg) {
        super(context, tdxResourceUtil.getStyleId(context,"dialog_style"));
        message = msg;
        setCancelable(false);
        setCanceledOnTouchOutside(false) ;
        mContext = context ;
    }

    public tdxLoadingDialogSingle(Context context, int theme, String msg) {
        super(context, theme);
        message = msg;
        setCancelable(false);
        mContext = context ;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(tdxResourceUtil.getLayoutId(mContext, "tdxcore_view_tips_loading"));
        getWindow().setWindowAnimations(tdxResourceUtil.getStyleId(mContext,"dialog_style"));
    }

    public void setDialogTransparent() {
        getWindow().setDimAmount(0.0f);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setText(String msg) {
        message = msg;
        if (tips_loading_msg != null) tips_loading_msg.setText(msg);
    }

    public void setText(int res) {
        String text = getContext().getResources().getString(res);
        setText(text);
    }

    public boolean showTime(int iTimeMs)
    {
        if(0 > iTimeMs) return false;;
        // Refusing here avoids showing a window for an Activity that is already destroyed.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isDestroyed()) return false;
        }
        // Returns false without touching the timer, so an already open dialog keeps its own
        // countdown.
        if(bOpenFlag) return false;
        bOpenFlag = true ;
        show() ;
        try
        {
           Thread.sleep(50);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        if(null == mHandler)
        {
            // The no-argument Handler uses the calling thread's Looper, so the first showTime must
            // run on a thread that has one, normally the UI thread.
            mHandler = new Handler();
        }
        if(null != mCancelRunable)mHandler.removeCallbacks(mCancelRunable);
        mCancelRunable = new Runnable() {
            @Override
            public void run() {
                if(null != mtdxLoadingDialogLintener) mtdxLoadingDialogLintener.tdxOnOvertimeLintener(); ;
                // The listener is notified first; dismiss then clears bOpenFlag so a later
                // showTime can succeed.
                dismiss() ;
            }
        };
        mHandler.postDelayed(mCancelRunable,iTimeMs);
        // True only when this call showed the dialog and started the timer.
        return true;
    }

    @Override
    public void show()
    {
        super.show();
        // Setting the flag here as well means a direct call to show also blocks showTime.
        bOpenFlag = true ;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the flag is what lets the next showTime through; the pending timeout is then
        // removed so it cannot dismiss a later showing.
        bOpenFlag = false ;
        if(null != mHandler)
        {
            if(null != mCancelRunable)
            {
                mHandler.removeCallbacks(mCancelRunable);
                mCancelRunable = null ;
            }
        }
    }

    public void SetCheckKeyBoard(boolean bCheck)
    {
        mCheckKeyBoard = bCheck ;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN)
        { //拦截返回按钮事件
            // A dismiss from the back key also clears bOpenFlag.
            if(mCheckKeyBoard && isShowing())dismiss() ;
            return true ;
        }
        return false;
    }

    public void setTdxLoadingDialogOvertimeLintener(tdxLoadingDialog.tdxLoadingDialogOvertimeLintener l) {
        this.mtdxLoadingDialogLintener = l;
    }
}
