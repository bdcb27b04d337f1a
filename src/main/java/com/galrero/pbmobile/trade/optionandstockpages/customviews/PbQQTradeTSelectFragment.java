/*
 * Turns the option quote list into a picker. It reuses PbNewQiQuanFragment with its title bar
 * hidden and registers itself as the item listener. Tapping a row stores that contract as the
 * global current option, hands the record back to the host activity under "selectOption" with
 * result code 9876, and closes the activity.
 */
package com.galrero.pbmobile.trade.optionandstockpages.customviews;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.hq.qiquan.OnTviewListener;
import com.galrero.pbmobile.hq.qiquan.PbNewQiQuanFragment;
import com.galrero.uimanager.data.PbGlobalData;

public class PbQQTradeTSelectFragment extends PbNewQiQuanFragment implements OnTviewListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        incl_head_titlebar.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void addChildView() {
        // The listener is set before super.addChildView(), so it is already in place when the
        // parent builds its child views.
        setItemClickListener(this);
        super.addChildView();
    }

    private void onFinishSelectOption(PbStockRecord record) {
        // The code info is rebuilt from the record's market, contract and group fields, and the
        // display name is copied over separately.
        PbCodeInfo optionCodeInfo = new PbCodeInfo(record.MarketID, record.ContractID, record.GroupFlag);
        optionCodeInfo.ContractName = record.ContractName;
        PbGlobalData.getInstance().setCurrentOption(optionCodeInfo);
        PbGlobalData.getInstance().setSelectRecordFormLisyView(true);
        if (mActivity != null) {
            Intent data = new Intent();
            data.putExtra("selectOption", record);
            mActivity.setResult(9876, data);
        }
        mActivity.finish();
    }

    /**
     * Long-press handling is left empty in this picker.
     */
    @Override
    public void qiquanViewItemLongClickMenu(PbCodeInfo codeInfo, View itemView, DialogInterface.OnDismissListener dismissListener) {

    }

    @Override
    public void onItemClickListener(PbStockRecord stockRecord) {
        onFinishSelectOption(stockRecord);
    }
}
