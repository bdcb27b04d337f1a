package com.syvitix.DialogView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * Feedback box (view type 825229312): a message box with a text field. The confirm button reports
 * the dialog to its owner with the typed text as a third parameter; an empty text keeps the box
 * open.
 */
public class YhfkDialog extends MsgDialog {
    protected EditText mEdit;

    public YhfkDialog(Context context) {
        super(context);
        mNativeClass = "CYhfkDialog";
    }

    public String GetInputText() {
        return mEdit == null ? "" : mEdit.getText().toString().trim();
    }

    @Override
    protected View CreateContView(Context context) {
        mEdit = new EditText(context);
        mEdit.setGravity(Gravity.TOP | Gravity.LEFT);
        mEdit.setTextColor(mClrCont);
        if (mszCont != null) mEdit.setHint(tdxAppFuncs.getInstance().ConvertJT2FT(mszCont));
        return mEdit;
    }

    @Override
    protected boolean OnBeforeBtnClick(int nBtn) {
        return nBtn != UIDIALOG_POSITIVEBTN || !GetInputText().isEmpty();
    }

    @Override
    public void OnClickDlgBtn(int nBtn) {
        if (nBtn == UIDIALOG_POSITIVEBTN && OnBeforeBtnClick(nBtn)) {
            if (mOwnerView != null) mOwnerView.SendNotify(1342177283, mDialogId, nBtn, GetInputText(), 0);
            onClickPosBtn();
            if (mClickListener != null) mClickListener.OnClickBtn(nBtn);
            CloseDialog();
            return;
        }
        super.OnClickDlgBtn(nBtn);
    }
}
