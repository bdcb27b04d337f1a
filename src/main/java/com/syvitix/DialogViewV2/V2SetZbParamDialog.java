/*
 * Shows one indicator's parameter text for editing, built as an ordinary view. InitView makes a
 * title, an edit field filled from the engine and two buttons, and ShowDialog wraps that view in a
 * platform Dialog. GetAcCode reads initBundle each time it runs, so the bundle must be set before
 * InitView. Either button dismisses the dialog and exits the view; only the save button writes the
 * edited text back to the engine first.
 */
package com.syvitix.DialogViewV2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.javaControl.tdxTextView;

/**
 * Parameters of one indicator (view 794820608): the indicator named by ZBACCODE in its bundle,
 * its parameters as the engine keeps them, to edit and save (NativeFunc.AS_SaveZbParam). Opened
 * in a dialog by ShowDialog.
 */
public class V2SetZbParamDialog extends UIViewBase {
    /**
     * Set only by ShowDialog; if the view is shown some other way it stays null, and the buttons
     * then only exit the view.
     */
    private Dialog mDialog;
    private EditText mEdit;

    public V2SetZbParamDialog(Context context) {
        super(context);
        mNativeClass = "CV2SetZbParamDialog";
        mBottomBarClass = "";
        mTopBarClass = "";
    }

    public String GetAcCode() {
        // Gives "" when there is no bundle or no ZBACCODE key, and the title and parameter lookup
        // then use that empty code.
        return initBundle == null ? "" : initBundle.getString("ZBACCODE", "");
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(tdxColorSetV2.getInstance().GetMsgBoxColor("BackColor"));
        // A padding of 15, scaled by the vertical rate, on all four sides.
        int pad = tdxAppFuncs.getInstance().GetValueByVRate(15);
        layout.setPadding(pad, pad, pad, pad);
        tdxTextView title = new tdxTextView(context, 1);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(tdxColorSetV2.getInstance().GetMsgBoxColor("TxtTitleColor"));
        title.setText(GetAcCode());
        layout.addView(title);
        mEdit = new EditText(context);
        // The field starts with the engine's current parameter text for this code.
        mEdit.setText(NativeFunc.AS_GetZbParam(GetAcCode(), ""));
        layout.addView(mEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout btns = new LinearLayout(context);
        // Width 0 with weight 1 splits the row evenly between the two buttons; the first one only
        // closes, and the second saves.
        btns.addView(Btn(context, "取消", false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        btns.addView(Btn(context, "确定", true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(btns);
        SetShowView(layout);
        return layout;
    }

    private View Btn(Context context, String text, final boolean save) {
        tdxTextView btn = new tdxTextView(context, 1);
        btn.setGravity(Gravity.CENTER);
        btn.setText(text);
        btn.setTextColor(tdxColorSetV2.getInstance().GetMsgBoxColor(save ? "TxtOKColor" : "TxtCancelColor"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit text is saved as typed, without trimming, before the dialog is
                // dismissed and the view exits.
                if (save) NativeFunc.AS_SaveZbParam(GetAcCode(), mEdit.getText().toString(), "");
                if (mDialog != null) mDialog.dismiss();
                ExitView();
            }
        });
        return btn;
    }

    /**
     * Each call builds a new Dialog and a new view, using the app's handler and mContext.
     */
    public void ShowDialog() {
        mDialog = new Dialog(mContext);
        mDialog.setContentView(InitView(tdxAppFuncs.getInstance().GetHandler(), mContext));
        mDialog.show();
    }
}
