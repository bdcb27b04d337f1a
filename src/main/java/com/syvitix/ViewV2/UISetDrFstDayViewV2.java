/*
 * Shows the five day counts as rows in a dialog and marks the count read from the settings file.
 * Tapping a row stores its count in the file and closes the dialog; only then is the listener
 * called, so a chart that rereads the setting in OnDialogClose finds the new value. ShowDialog
 * builds the rows through InitView and docks the dialog on the right in the hp layout, otherwise
 * at the bottom. Any dismissal, by a choice or a touch outside, exits the view.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV3.V3Dialog;

/**
 * Number of days the multi-day minute chart shows (1 to 5), the current one marked. The choice is
 * written to the quote settings (syscfg/hqgg.ini, HQGG DRFSTDAYNUM), which the chart reads when
 * the listener tells it to fix its days.
 */
public class UISetDrFstDayViewV2 extends UIViewBase {
    public interface OnDialogCloseListener {
        void OnDialogClose();
    }

    /**
     * Row i stands for i + 1 days, so the length of this array sets how many counts can be chosen.
     */
    public static final String[] DAY_NAMES = {"1日", "2日", "3日", "4日", "5日"};
    public static final String INI_SEC = "HQGG", INI_KEY = "DRFSTDAYNUM";
    private int mDayNum;
    private final boolean mbHp;
    private V3Dialog mDialog;
    private OnDialogCloseListener mListener;

    public UISetDrFstDayViewV2(Context context, boolean bHp) {
        super(context);
        // Falls back to 1 day when the file has no such key. A stored value outside 1 to 5 leaves
        // no row marked.
        mDayNum = tdxAppFuncs.getInstance().GetPrivateProfileInt(INI_SEC, INI_KEY, 1, IniFile());
        mbHp = bHp;
        mBottomBarClass = "";
        mTopBarClass = "";
    }

    public void SetOnDialogCloseListener(OnDialogCloseListener listener) {
        mListener = listener;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(tdxColorSetV2.getInstance().GetPZDJSZColor("BackColor"));
        int rowH = tdxAppFuncs.getInstance().GetValueByVRate(55);
        for (int i = 0; i < DAY_NAMES.length; i++) {
            // Captured per row so each click handler stores its own count; for example, the third
            // row stores 3.
            final int days = i + 1;
            tdxTextView row = new tdxTextView(context, 1);
            row.setGravity(Gravity.CENTER);
            row.setText(tdxAppFuncs.getInstance().ConvertJT2FT(DAY_NAMES[i]));
            // The comparison uses i + 1 because rows are zero-based and counts start at 1.
            row.setTextColor(tdxColorSetV2.getInstance().GetPZDJSZColor(i + 1 == mDayNum ? "BtnTxtColor_Sel" : "BtnTxtColor"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDayNum = days;
                    // Written before the dialog closes and before the listener runs, so anything
                    // that reads the file afterwards sees the new count.
                    tdxAppFuncs.getInstance().WritePrivateProfileInt(INI_SEC, INI_KEY, days, IniFile());
                    CloseDialog();
                    if (mListener != null) mListener.OnDialogClose();
                }
            });
            layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowH));
        }
        SetShowView(layout);
        return layout;
    }

    public void ShowDialog(Context context) {
        // A null context falls back to the view's own context. The rows are always built with the
        // stored handler and context, not with the argument.
        mDialog = new V3Dialog(context == null ? mContext : context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(InitView(mHandler, mContext));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including a touch outside, which changes no setting.
                ExitView();
            }
        });
        Window window = mDialog.getWindow();
        window.setGravity(mbHp ? Gravity.RIGHT : Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(tdxColorSetV2.getInstance().GetPZDJSZColor("BackColor")));
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full app width, whichever edge it is docked to.
        lp.width = tdxAppFuncs.getInstance().GetWidth();
        window.setAttributes(lp);
        mDialog.show(mbHp);
    }

    private static String IniFile() {
        // The path is rebuilt from GetUserDataPath on every call, both for reading and for
        // writing.
        return tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
    }

    public int GetDayNum() {
        return mDayNum;
    }

    public void CloseDialog() {
        // Does nothing until ShowDialog has created a dialog.
        if (mDialog != null) mDialog.dismiss();
    }
}
