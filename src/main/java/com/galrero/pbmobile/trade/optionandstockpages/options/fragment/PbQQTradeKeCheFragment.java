/*
 * Shows a list held entirely by a PbQqKCView, which this fragment builds as its layout in place of
 * a view holder. Loading, coloring and selection are delegated to that view. Pushes with codes
 * 6020, 56004 or 56005 queue a throttled updateData call. The row count it returns drives the
 * no-result hint and is sent to the base handler as message 1000024. Entering the page clears the
 * selection unless the select record form type is 2.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrero.pbmobile.customui.PbQqKCView;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONObject;

public class PbQQTradeKeCheFragment extends PbQQTradeBaseFragment  {

    /**
     * Created in getLayoutView and null before that, which is why most methods here check it.
     */
    private PbQqKCView mPbQqKCView;

    @Override
    public View getLayoutView() {
        mPbQqKCView = new PbQqKCView(getActivity(), getBaseHandler());
        return mPbQqKCView;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // No view holder is used; the layout comes from getLayoutView instead.
        return null;
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public PbOverScrollListView getOverScrollListView() {
        // Returns null while the view has not been built yet.
        if(mPbQqKCView != null){
            return mPbQqKCView.getOverScrollListView();
        }
        return null;
    }

    @Override
    public void onCurrentOptionChanged() {
        super.onCurrentOptionChanged();
        if(mPbQqKCView != null) {
            if (checkCurrentOptionChaneged(mPbQqKCView.getCurrentSelectOptionTradeCode())) {
                mPbQqKCView.resetSelectOptionAndRefresh();//切换主力合约时，清空item的选中状态
            }
        }
    }

    @Override
    public void cancelListState() {
        if(mPbQqKCView != null) {
            mPbQqKCView.resetSelectOptionAndRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // updateData returns the row count. Zero shows the no-result hint, but a non-zero
            // count does not hide it here; refreshViews does that.
            int result = mPbQqKCView.updateData();
            if(result == 0){
                setNoResultHintView(View.VISIBLE);
            }
            // Form type 2 keeps the previous selection; any other value clears it without a
            // redraw.
            if (mPbQqKCView!=null && PbGlobalData.getInstance().getSelectRecordFormType() != 2) {
                mPbQqKCView.resetSelectOption();//每次进入界面，都清空item的选中状态
            }
            mRequestUtils.wtSynFlashAtDelay();
        }
    }

    @Override
    protected void onThemeChanged() {
        if(mPbQqKCView != null) {
            mPbQqKCView.initViewColors();
        }
    }

    @Override
    public void onDataAllReturn(int type, int requestCode, int code, long errorNo, int bIsLast, JSONObject jsonObj) {

    }

    @Override
    public void onDataPush(int type, int requestCode, int code, long errorNo, int bIsLast, JSONObject jsonObj)
    {
        // Matches on code alone, whatever the push type.
        switch(code){
            case 6020:
            case 56004:
            case 56005:
                refreshViews();
                break;
        }
    }

    @Override
    public void onDataCurStatus(int type, int requestCode, int code, long errorNo, int bIsLast, JSONObject jsonObj) {

    }

    @Override
    public void onOtherMessage(int type, Bundle bundle) {

    }

    private void refreshViews()
    {
        // Queued through addTaskAndReplaceLastOne as task 6 with interval 800. The view is
        // reloaded when the task runs, not when the push arrived.
        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(6,
                ()-> {
            int result = mPbQqKCView.updateData();
            setNoResultHintView(result == 0 ? View.VISIBLE : View.GONE);
            // The row count is sent as arg1, so 5 loaded rows give message 1000024 with arg1 = 5.
            sendCDMessage(1000024, result);
        }, 800));
    }

    private void sendCDMessage(int msgType, int count)
    {
        Handler handler = getBaseHandler();
        // Without a handler, the count message is dropped silently.
        if(null == handler){
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = msgType;
        msg.arg1 = count;
        handler.sendMessage(msg);
    }
}
