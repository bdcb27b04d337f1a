package com.syvitix.DialogView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxTextView;

/**
 * Message box (view type 805371904, opened by tdxViewMsgBoxUtil): a title, the message and up to
 * two buttons, the negative one on the left. A tap on a button tells the owner view (1342177283
 * with the dialog id and 1 or 2, and 1342177297 the first, positive, or 1342177302 the second button, with the
 * dialog id), the dialog's own hook and the click listener, then closes the
 * box. The other dialogs of this package keep this frame and put their own content in the middle
 * (CreateContView) and read it back before a tap is reported (OnBeforeBtnClick).
 */
public class MsgDialog extends UIDialogBase {
    protected tdxDialogClickListener mClickListener;
    protected LinearLayout mRootLayout;

    public MsgDialog(Context context) {
        super(context);
        mNativeClass = "CMsgDialog";
    }

    @Override
    public void SetDialogClickListener(tdxDialogClickListener listener) {
        super.SetDialogClickListener(listener);
        mClickListener = listener;
    }

    @Override
    public void SetTitle(String szCont) {
        mszTitle = szCont;
    }

    @Override
    public void SetCont(String szCont) {
        mszCont = szCont;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        InitUIView(handler, context);
        mHandler = handler;
        tdxAppFuncs app = tdxAppFuncs.getInstance();
        tdxSizeSetV2 size = tdxSizeSetV2.getInstance();
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(mClrContBackGroud);
        if (mszTitle != null && !mszTitle.isEmpty()) {
            tdxTextView title = new tdxTextView(context, 1);
            title.setGravity(Gravity.CENTER);
            title.setText(app.ConvertJT2FT(mszTitle));
            title.setTextColor(mClrTitle);
            title.setTextSize(app.GetFontSize1080(size.GetMsgBoxFontInfo("FontTitle")));
            int h = mTitleHigh > 0 ? mTitleHigh : app.GetValueByVRate(size.GetMsgBoxEdge("TitleHeight"));
            mRootLayout.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
        }
        View cont = CreateContView(context);
        if (cont != null)
            mRootLayout.addView(cont, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        View divide = new View(context);
        divide.setBackgroundColor(tdxColorSetV2.getInstance().GetMsgBoxColor("DivideColor"));
        mRootLayout.addView(divide, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout btnLayout = new LinearLayout(context);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        AddBtn(context, btnLayout, mszNegativeBtn, UIDIALOG_NEGATIVEEBTN, mNegativeBtnTxtColor);
        AddBtn(context, btnLayout, mszPositiveBtn, UIDIALOG_POSITIVEBTN, mPositiveBtnTxtColor);
        if (btnLayout.getChildCount() > 0) {
            int h = app.GetValueByVRate(size.GetMsgBoxEdge("ButtonHeight"));
            mRootLayout.addView(btnLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h > 0 ? h : LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        SetShowView(mRootLayout);
        return mRootLayout;
    }

    /**
     * The middle of the box; here the message, which scrolls when long.
     */
    protected View CreateContView(Context context) {
        tdxTextView cont = new tdxTextView(context, 0);
        cont.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszCont == null ? "" : mszCont));
        cont.setTextColor(mClrCont);
        cont.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt")));
        cont.setGravity(Gravity.CENTER);
        int pad = mMARGINV * 2;
        cont.setPadding(pad, pad, pad, pad);
        if (initBundle != null && initBundle.getInt("Spacing_add", 0) > 0)
            cont.setLineSpacing(initBundle.getInt("Spacing_add"), 1f);
        cont.setMovementMethod(ScrollingMovementMethod.getInstance());
        return cont;
    }

    private void AddBtn(Context context, LinearLayout layout, String text, final int nBtn, int color) {
        if (text == null || text.isEmpty()) return;
        if (layout.getChildCount() > 0) {
            View divide = new View(context);
            divide.setBackgroundColor(tdxColorSetV2.getInstance().GetMsgBoxColor("DivideColor"));
            layout.addView(divide, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        tdxTextView btn = new tdxTextView(context, 1);
        btn.setId(nBtn);
        btn.setGravity(Gravity.CENTER);
        btn.setText(tdxAppFuncs.getInstance().ConvertJT2FT(text));
        btn.setTextColor(color);
        btn.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontBottonTxt")));
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.SetCommboxFlag(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickDlgBtn(nBtn);
            }
        });
        layout.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Lets a dialog read its input before the tap is reported; false keeps the box open.
     */
    protected boolean OnBeforeBtnClick(int nBtn) {
        return true;
    }

    /**
     * Reports a button tap as the native dialog did and closes the box.
     */
    public void OnClickDlgBtn(int nBtn) {
        if (!OnBeforeBtnClick(nBtn)) return;
        if (mOwnerView != null) mOwnerView.SendNotify(1342177283, mDialogId, nBtn, 0);
        // and, as the core tells the view that asked for the box, which of its buttons was pressed
        if (mOwnerView != null) mOwnerView.SendNotify(nBtn == UIDIALOG_POSITIVEBTN ? 1342177297 : 1342177302, mDialogId, nBtn, 0);
        if (nBtn == UIDIALOG_POSITIVEBTN) onClickPosBtn();
        else onClickNegBtn();
        if (mClickListener != null) mClickListener.OnClickBtn(nBtn);
        CloseDialog();
    }

    public void CloseDialog() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        ExitView();
    }
}
