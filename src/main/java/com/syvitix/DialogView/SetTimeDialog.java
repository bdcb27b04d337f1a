package com.syvitix.DialogView;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker box (view type 805765120, tdxViewMsgBoxUtil.OpenSetTimeDialog): starts at the date
 * given with SetInitDate (month 1-12), or today. The confirm button reports the dialog to its
 * owner as a message box does, with the chosen date as a third parameter, "yyyyMMdd".
 */
public class SetTimeDialog extends MsgDialog {
    private int mYear, mMonth, mDay;
    private DatePicker mPicker;

    public SetTimeDialog(Context context) {
        super(context);
        mNativeClass = "CSetTimeDialog";
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void SetInitDate(int nYear, int nMonth, int nDay) {
        if (nYear <= 0 || nMonth < 1 || nMonth > 12 || nDay < 1) return;
        mYear = nYear;
        mMonth = nMonth;
        mDay = nDay;
        if (mPicker != null) mPicker.updateDate(mYear, mMonth - 1, mDay);
    }

    /**
     * The date shown, as yyyyMMdd.
     */
    public String GetDate() {
        if (mPicker != null) {
            mYear = mPicker.getYear();
            mMonth = mPicker.getMonth() + 1;
            mDay = mPicker.getDayOfMonth();
        }
        return String.format(java.util.Locale.ROOT, "%04d%02d%02d", mYear, mMonth, mDay);
    }

    @Override
    protected View CreateContView(Context context) {
        mPicker = new DatePicker(context);
        mPicker.init(mYear, mMonth - 1, mDay, null);
        return mPicker;
    }

    @Override
    public void OnClickDlgBtn(int nBtn) {
        if (nBtn == UIDIALOG_POSITIVEBTN && mOwnerView != null) {
            String date = GetDate();
            mOwnerView.SendNotify(1342177283, mDialogId, nBtn, date, 0);
            onClickPosBtn();
            if (mClickListener != null) mClickListener.OnClickBtn(nBtn);
            CloseDialog();
            return;
        }
        super.OnClickDlgBtn(nBtn);
    }
}
