/*
 * A non-cancelable loading dialog that shows a layout resource and can close itself after a
 * timeout. showTime shows it and schedules a runnable on a main-looper Handler; the runnable calls
 * the overtime listener and then dismisses the dialog. dismiss removes any pending runnable, so
 * the listener fires only if the timeout actually elapses. setDialogTransparent removes dimming
 * and makes the dialog cancelable. onKey consumes back presses and closes the dialog only while
 * mCheckKeyBoard is true.
 */
package com.syvitix.DialogView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxResourceUtil;

public class tdxLoadingDialog extends AlertDialog implements DialogInterface.OnKeyListener {
    private String message;
    private TextView tips_loading_msg;
    private Context mContext = null ;
    /**
     * When false, onKey still swallows back presses but leaves the dialog open.
     */
    private boolean mCheckKeyBoard = true ;
    private Handler mHandler = null ;
    /**
     * The pending timeout task, kept so that a new showTime or a dismiss can remove it.
     */
    private Runnable mCancelRunable = null ;
    private tdxLoadingDialogOvertimeLintener mtdxLoadingDialogLintener = null ;
    public interface tdxLoadingDialogOvertimeLintener {
        void tdxOnOvertimeLintener() ;
    }
    public tdxLoadingDialog(Context context) {
        super(context, tdxResourceUtil.getStyleId(context,"dialog_style"));
        message = "正在登录...";
        setCancelable(false);
        setCanceledOnTouchOutside(false) ;
        mContext = context ;
    }

    public tdxLoadingDialog(Context context, String msg) {
        super(context, tdxResourceUtil.getStyleId(context,"dialog_style"));
        message = msg;
        setCancelable(false);
        setCanceledOnTouchOutside(false) ;
        mContext = context ;
    }

    /**
     * Uses the caller's theme instead of dialog_style, and does not call
     * setCanceledOnTouchOutside.
     */
    public tdxLoadingDialog(Context context, int theme, String msg) {
        super(context, theme);
        message = msg;
        setCancelable(false);
        mContext = context ;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(tdxResourceUtil.getLayoutId(mContext, "tdxcore_view_tips_loading"));
        // Window animations come from the same dialog_style resource, looked up by name through
        // tdxResourceUtil.
        getWindow().setWindowAnimations(tdxResourceUtil.getStyleId(mContext,"dialog_style"));
    }

    public void setDialogTransparent() {
        // With a dim of 0 the content behind is not darkened. The dialog can then also be
        // cancelled by the back key and by an outside touch.
        getWindow().setDimAmount(0.0f);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setText(String msg) {
        // The message is kept even when no label is bound; the label is updated only when
        // tips_loading_msg is set.
        message = msg;
        if (tips_loading_msg != null) tips_loading_msg.setText(msg);
    }

    public void setText(int res) {
        String text = getContext().getResources().getString(res);
        setText(text);
    }

    public void showTime(int iTimeMs)
    {
        // Negative times do nothing. A time of 0 still shows the dialog and posts the timeout with
        // no delay, so it closes on the next main-loop pass.
        if(0 > iTimeMs) return ;
        // Only on API levels above M, where the LOLLIPOP check always holds, the window is drawn
        // edge to edge and the bars take the top-bar theme colours.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                getWindow().setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("NavigationBarColor"));
            }
        }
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
            // Bound to the main looper, so the timeout runs on the UI thread whichever thread
            // first creates the handler.
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Drops an earlier timeout so a repeated showTime restarts the countdown. For example,
        // showTime(3000) followed one second later by showTime(5000) closes the dialog 5 s after
        // the second call.
        if(null != mCancelRunable)mHandler.removeCallbacks(mCancelRunable);
        mCancelRunable = new Runnable() {
            @Override
            public void run() {
                // The listener is told before dismiss, while the dialog is still showing.
                if(null != mtdxLoadingDialogLintener) mtdxLoadingDialogLintener.tdxOnOvertimeLintener(); ;
                // Skips dismiss when the owning Activity is already destroyed, because dismissing
                // a window whose Activity is gone can throw; the listener is still called.
                if (!(mContext instanceof Activity)) {
                    dismiss() ;
                } else {
                    if (!((Activity) mContext).isDestroyed()) {
                        dismiss();
                    }
                }
            }
        };
        mHandler.postDelayed(mCancelRunable,iTimeMs);
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the runnable after a manual dismiss keeps the overtime listener from firing
        // later.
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
        // Every back key-down is consumed, even when nothing is dismissed. Other keys and key-up
        // events pass through.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN)
        { //拦截返回按钮事件
            if(mCheckKeyBoard && isShowing())dismiss() ;
            return true ;
        }
        return false;
    }

    public void setTdxLoadingDialogOvertimeLintener(tdxLoadingDialogOvertimeLintener l) {
        this.mtdxLoadingDialogLintener = l;
    }
}
