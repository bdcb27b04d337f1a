/*
 * A bottom dialog hosting a PbGPQQPanKouView, which getContentView creates; onThemeChanged needs
 * that call first.
 */
package com.galrero.pbmobile.stockdetail.option;

import android.content.Context;
import android.view.View;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.PbBaseBottomDialog;

public class PbQQPankouDialog extends PbBaseBottomDialog {

    private PbGPQQPanKouView mPbQqPanKouView;

    public PbQQPankouDialog(Context context) {
        super(context);

    }

    @Override
    protected View getContentView() {
        mPbQqPanKouView = new PbGPQQPanKouView(getContext(),false);
        return mPbQqPanKouView;
    }

    @Override
    public void onThemeChanged() {
        mPbQqPanKouView.initViewColors();
    }

    public void refreshDatas(PbStockRecord optionRecord,PbStockRecord stockRecord) {
        // Records arriving while the dialog is hidden are dropped, not stored.
        if (isShowing()) {
            mPbQqPanKouView.updateData(optionRecord,stockRecord);
        }
    }
}
