/*
 * Offers the three adjustment modes as rows of a dialog and colours as selected the row whose
 * index equals the caller's mark. The row index is the flag itself, so tapping the second row
 * reports 1. The choice is not written to any file. It is kept in mFqMark and handed to
 * OnDialogClose after the dialog is dismissed. The dialog is docked on the right in the hp layout,
 * otherwise at the bottom, at full app width, and any dismissal exits the view.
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
 * Price adjustment choice of the K-line (none, forward, backward: 0, 1, 2), the current one marked.
 * A choice closes the dialog and goes to the listener.
 */
public class UISetFxtFqViewV2 extends UIViewBase {
    public interface OnDialogCloseListener {
        /**
         * Gets 0, 1 or 2, the index of the tapped row. It is not called when the dialog is
         * dismissed without a choice.
         */
        void OnDialogClose(int iFqFlag);
    }

    public static final String[] FQ_NAMES = {"不复权", "前复权", "后复权"};
    private int mFqMark;
    private final boolean mbHp;
    private V3Dialog mDialog;
    private OnDialogCloseListener mListener;

    public UISetFxtFqViewV2(Context context, int fqMark, boolean bHp) {
        super(context);
        // A mark outside 0 to 2 leaves every row unmarked.
        mFqMark = fqMark;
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
        for (int i = 0; i < FQ_NAMES.length; i++) {
            // The index is captured per row so each handler reports its own flag.
            final int flag = i;
            tdxTextView row = new tdxTextView(context, 1);
            row.setGravity(Gravity.CENTER);
            row.setText(tdxAppFuncs.getInstance().ConvertJT2FT(FQ_NAMES[i]));
            row.setTextColor(tdxColorSetV2.getInstance().GetPZDJSZColor(i == mFqMark ? "BtnTxtColor_Sel" : "BtnTxtColor"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored so that a later ShowDialog, which rebuilds the rows through InitView,
                    // marks this choice.
                    mFqMark = flag;
                    // The dialog is dismissed before the listener receives the flag.
                    CloseDialog();
                    if (mListener != null) mListener.OnDialogClose(flag);
                }
            });
            layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowH));
        }
        SetShowView(layout);
        return layout;
    }

    public void ShowDialog(Context context) {
        // A null context falls back to mContext. The rows are built with the stored handler and
        // context either way.
        mDialog = new V3Dialog(context == null ? mContext : context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(InitView(mHandler, mContext));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal ends the view, whether a row was tapped or the user touched
                // outside the dialog.
                ExitView();
            }
        });
        Window window = mDialog.getWindow();
        window.setGravity(mbHp ? Gravity.RIGHT : Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(tdxColorSetV2.getInstance().GetPZDJSZColor("BackColor")));
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is as wide as the app, whichever edge it is docked to.
        lp.width = tdxAppFuncs.getInstance().GetWidth();
        window.setAttributes(lp);
        mDialog.show(mbHp);
    }

    public void CloseDialog() {
        // Does nothing if ShowDialog has not run.
        if (mDialog != null) mDialog.dismiss();
    }
}
