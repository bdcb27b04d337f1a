/*
 * Reuses the option-quote fragment as a picker. It hides the title bar and the underlying
 * selector, calls SetItemClick with bdIndex and 10, and lists only records whose Multiplier is
 * 10000. Tapping a row stores the record in PbGlobalData and returns it to the hosting activity
 * with result code 9876 under the extra "selectOption". It then finishes that activity. setBdIndex
 * has to be called before addChildView runs for its value to reach SetItemClick.
 */
package com.galrero.pbmobile.fenxi.strategy;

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

import java.util.ArrayList;

public class PbQQStrategyTSelectFragment extends PbNewQiQuanFragment implements OnTviewListener {
    /**
     * Index passed to SetItemClick when the child views are built; it stays 0 unless setBdIndex is
     * called first.
     */
    private int bdIndex;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Hides the inherited title bar; the rest of the parent layout is kept as is.
        incl_head_titlebar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void addChildView() {
        // Registers this fragment as the item-click listener before the parent builds its child
        // views, so row taps arrive at onItemClickListener.
        setItemClickListener(this);
        super.addChildView();
        SetItemClick(bdIndex,10);
        // The underlying selector is made unclickable and its image hidden, so the underlying
        // cannot be switched here; both getters may return null and are checked.
        if (getlLayoutBiaodi()!=null){
            getlLayoutBiaodi().setClickable(false);
        }
        if (getTvBiaodiImage()!=null){
            getTvBiaodiImage().setVisibility(View.GONE);
        }
    }

    /**
     * 筛选完成
     *
     * @param recordChoosed
     */
    private void onFinishSelectOption(PbStockRecord recordChoosed)
    {
        PbCodeInfo code;

        code = new PbCodeInfo(recordChoosed.MarketID, recordChoosed.ContractID, recordChoosed.GroupFlag);
        code.ContractName = recordChoosed.ContractName;

        // Stores the chosen record globally and flags it as picked from a list before the result
        // is handed back.
        PbGlobalData.getInstance().setCurrentRecord(recordChoosed);
        PbGlobalData.getInstance().setSelectRecordFormLisyView(true);

        if (mActivity != null)
        {
            // The caller reads result code 9876 and the record under "selectOption"; putExtra
            // accepts the record only because PbStockRecord is Parcelable or Serializable.
            Intent data = new Intent();
            data.putExtra("selectOption",recordChoosed);
            mActivity.setResult( 9876,data);
        }
        mActivity.finish();
    }

    @Override
    public void onItemClickListener(PbStockRecord record) {
        onFinishSelectOption(record);

    }


    public void setBdIndex(int bdIndex) {
        this.bdIndex = bdIndex;
    }

    @Override
    public void qiquanViewItemLongClickMenu(PbCodeInfo codeInfo, View listView, DialogInterface.OnDismissListener dismissListener) {

    }

    @Override
    public ArrayList<PbStockRecord> getQiQuanUpData() {
        ArrayList<PbStockRecord> upRecordList = new ArrayList<>();
        // Keeps only entries of the manager's up list whose Multiplier equals 10000; an empty
        // source gives an empty list.
        for (int i = 0;i<mQiQuanDataMgr.getQiQuanUpData().size();i++){
            if(mQiQuanDataMgr.getQiQuanUpData().get(i).Multiplier == 10000){
                upRecordList.add(mQiQuanDataMgr.getQiQuanUpData().get(i));
            }
        }
        return upRecordList;
    }

    @Override
    public ArrayList<PbStockRecord> getQiQuanDownData() {
        ArrayList<PbStockRecord> downRecordList = new ArrayList<>();
        // Same Multiplier filter, applied to the manager's down list.
        for (int i = 0;i<mQiQuanDataMgr.getQiQuanDownData().size();i++){
            if(mQiQuanDataMgr.getQiQuanDownData().get(i).Multiplier == 10000){
                downRecordList.add(mQiQuanDataMgr.getQiQuanDownData().get(i));
            }
        }
        return downRecordList;
    }
}
