/*
 * Landscape stock-option detail page that reuses the futures-option landscape fragment. It swaps
 * in its own layout and pager id, and wires the landscape bottom menu so that only the draw-line
 * button has behaviour. The quick-trade, line-trade and delete-line callbacks are left empty.
 */
package com.galrero.pbmobile.stockdetail;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.hqdetail.PbHqLandBottomRightMenuPanel;

public class PbGPQiQuanLandDetailFragment extends PbQHQiQuanLandDetailFragment {

    private static final String TAG = "PbGPQiQuanDetailLFragment";


    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_qihuoqiquan_landscape;
    }

    @Override
    protected int getFragmentPagerId() {
        // Pager id that identifies this page.
        return 801204;
    }

    @Override
    protected void setBottomBtnVisibility()
    {
        // The two literal false arguments and isNeedShowDrawLine() are passed to setShowBtn along
        // with the listener. Only onDrawLineBtnClick forwards to the base class.
        mMenuPanel.setShowBtn(new PbHqLandBottomRightMenuPanel.OnItemClickListener() {
            @Override
            public void onQuickTradeBtnClick(boolean isEnable) {

            }

            @Override
            public void onLinTradeBtnClick(boolean isEnable) {

            }

            @Override
            public void onDrawLineBtnClick(boolean isEnable) {
                onDrawLineClick(isEnable);
            }

            @Override
            public void onDeleteLineTradeBtnClick() {
            }
        }, false,false,isNeedShowDrawLine());

        // Sorting is applied after the buttons are configured, and change listening is registered
        // last.
        mMenuPanel.initSort(getActivity());
        registerBottomPanelChange();
    }

    @Override
    protected void refreshBottomPanel() {
        super.refreshBottomPanel();
        // The menu panel is re-sorted only when it exists; a null panel is skipped after the base
        // refresh.
        if(mMenuPanel != null)
        {
            mMenuPanel.initSort(getActivity());
        }
    }

}
