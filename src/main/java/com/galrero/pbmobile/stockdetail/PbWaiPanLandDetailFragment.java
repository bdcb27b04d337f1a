/*
 * Landscape quote-detail screen built around trend and K-line charts. initFragmentView sets up a
 * title head panel, then the chart frame and flipper, then the bottom area, in that order. The
 * bottom area builds a cycle indicator fed by a "WP" cycle manager and lifts the chart frame by
 * the bottom bar's measured height. It also wires a toggle that shows or hides chart sub-views and
 * saves that choice through PbContractDetailUtil, and sets up a right-side menu panel in which
 * only the draw-line button does anything. Trend or K-line views created later read the saved
 * sub-view choice. The title panel forwards contract-list and orientation requests to the hosting
 * detail activity.
 */
package com.galrero.pbmobile.stockdetail;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbThemeImageView;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailQhxhLanHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorData;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorLayout;
import com.galrero.pbmobile.customui.hqdetail.PbHqLandBottomRightMenuPanel;
import com.galrero.pbmobile.settings.PbQhCycleSettingActivity;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * 横屏k线为主的界面
 */

public class PbWaiPanLandDetailFragment extends PbHQDetailComFragment {
    private static final String TAG = "PbWaiPanDetailLFragment";
    private PbHqDetailQhxhLanHeadPanKou mLandscapeTitle;
    private PbHqLandBottomRightMenuPanel mMenuPanel;
    private PbThemeImageView mSwitchSubView;

    @Override
    protected int getFragmentPagerId() {
        return 801703;
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_qihuo_landscape;
    }

    @Override
    protected void initFragmentData() {
        super.initFragmentData();
        parseBundle(getArguments());
    }

    @Override
    protected void initFragmentView() {
        super.initFragmentView();
        initTitleView();
        initTrendKline();
        initBottomLayout();
    }

    @Override
    public int[] getDisableVerticalChangeRect() {
        // When the contract list is open, returns a full-height strip 140 dp wide at the left
        // edge, covering the list; when the list is closed, returns null.
        if (mLandscapeTitle != null && mLandscapeTitle.isOpenList()) {
            return new int[]{0, 0, PbViewTools.dip2px(PbGlobalData.getInstance().getContext(), 140.0F), PbViewTools.getScreenSize(PbGlobalData.getInstance().getContext()).heightPixels};
        }
        return null;
    }

    private void initBottomLayout() {
        initLineTradeWindow();

        initTrendKlineRGLayout();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDrawFrameLayout.getLayoutParams();
        // measure(0, 0) uses UNSPECIFIED specs, so the bar reports its natural height. That height
        // becomes the chart frame's bottom margin, keeping the charts above the bar.
        mBottomLayout.measure(0, 0);
        params.bottomMargin = mBottomLayout.getMeasuredHeight();
        mDrawFrameLayout.setLayoutParams(params);

        mSwitchSubView = (PbThemeImageView) mView.findViewById(R.id.iv_landscape_switch_sub_show);
        // The toggle and the sub-views start from the saved choice, not from a default.
        boolean isSubViewShow = PbContractDetailUtil.isLandscapeSubViewShow();
        mSwitchSubView.setChecked(isSubViewShow);
        showOrDismissSubView(isSubViewShow);
        // isChecked is ignored: the saved state is read, its opposite is applied to the views and
        // then saved. For example, saved true hides the sub-views and calls closeLandscapeSubView,
        // so the views and the saved choice stay in step.
        mSwitchSubView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean showSub = PbContractDetailUtil.isLandscapeSubViewShow();
            showOrDismissSubView(!showSub);
            if (!showSub) {
                PbContractDetailUtil.openLandscapeSubView();
            } else {
                PbContractDetailUtil.closeLandscapeSubView();
            }
        });

        mMenuPanel = (PbHqLandBottomRightMenuPanel) mView.findViewById(R.id.pb_hq_detail_bottom_right_menu);
        // Only the draw-line callback forwards anything; the delete-line, line-trade and
        // quick-trade callbacks are empty here.
        mMenuPanel.setShowBtn(new PbHqLandBottomRightMenuPanel.OnItemClickListener() {
            @Override
            public void onDrawLineBtnClick(boolean isOn) {
                PbWaiPanLandDetailFragment.this.onDrawLineClick(isOn);
            }

            @Override
            public void onDeleteLineTradeBtnClick() {

            }

            @Override
            public void onLinTradeBtnClick(boolean isHide) {

            }

            @Override
            public void onQuickTradeBtnClick(boolean display) {

            }
        }, false, false, isNeedShowDrawLine());
        mMenuPanel.initSort(getActivity());

        registerBottomPanelChange();
    }

    @Override
    protected void refreshBottomPanel() {
        // The base refresh can change the bottom menu, so the right panel's sort is rebuilt after
        // it.
        super.refreshBottomPanel();
        if (this.mMenuPanel != null) {
            this.mMenuPanel.initSort(getActivity());
        }
    }

    @Override
    protected void setFragmentData() {
        super.setFragmentData();
        if (mDataManager == null || mDataManager.getPbOptionRecord() == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }

        setTitleViewData();
        if (mMenuPanel != null) {
            // After new contract data is applied, the menu panel's state is reset.
            mMenuPanel.resetStateWithoutOperating();
        }
    }

    private void setTitleViewData() {
        if (mLandscapeTitle != null && mDataManager != null) {
            // Only the option record is passed; the other two arguments are null in landscape.
            mLandscapeTitle.setData(mDataManager.getPbOptionRecord(), null, null);
        }
    }

    private void initTitleView() {
        mLandscapeTitle = (PbHqDetailQhxhLanHeadPanKou) mView.findViewById(R.id.pb_hq_detail_landscape_title);
        mLandscapeTitle.setOnCallBackListener(new PbHqDetailHeadPanKou.OnCallBackListener() {
            @Override
            public void openListCallBack(boolean open) {
                if (mDetailActivity != null) {
                    mDetailActivity.showOrDismissContractListView(open);
                }
            }

            @Override
            public void switchPortraitCallBack() {
                PbWaiPanLandDetailFragment.this.switchOrientation();
            }
        });
        // The list switcher is shown only if the activity supports a contract list, and its open
        // state is applied only when it is visible.
        if (mDetailActivity != null) {
            mLandscapeTitle.setListSwitcherVisible(mDetailActivity.bSupportContractList());
            if (mLandscapeTitle.getListSwitcherVisible()) {
                mLandscapeTitle.setListSwitcherOpen(mDetailActivity.bShowContractListView());
            }
        }
    }

    //翻转横竖屏时调用
    @Override
    public void switchOrientation() {
        if (mLandscapeTitle != null) {
            // The title's list switcher is closed before the base switches orientation, so it is
            // not left marked open.
            mLandscapeTitle.setListSwitcherOpen(false);
        }
        super.switchOrientation();
    }

    @Override
    protected boolean hasWudang() {
        // true unless the current record's market is a global index.
        return !PbDataTools.isGlobalIndex(mDataManager.getPbOptionRecord().MarketID);
    }

    private void showOrDismissSubView(boolean show) {
        // Either chart may not exist yet; charts created later pick up the saved choice in
        // createTrendViewIfNull and createKlineViewIfNull.
        if (mTrendLineView != null) {
            mTrendLineView.resetSubViewShowOfLand(show);
        }
        if (mKLineView != null) {
            mKLineView.resetLandSubViewShow(show);
        }
    }

    private void initTrendKline() {
        mDrawFrameLayout = (FrameLayout) mView.findViewById(R.id.pb_hq_detail_landscape_qhxh_framelayout);
        mDrawFrameLayout.setLongClickable(true);
        mDrawFrameLayout.setFocusable(true);
        mDrawFrameLayout.setClickable(true);
        mFlipper = (ViewFlipper) mView.findViewById(R.id.pb_detail_trend_kline_flipper);
    }

    protected void initTrendKlineRGLayout() {
        mTrendKLineRGLayout = (PbHqIndicatorLayout) mView.findViewById(R.id.pb_hq_detail_kline_trend_indicator);
        // The settings pop opens the cycle settings screen for "WP" with request code 1221.
        mTrendKLineRGLayout.setShowPopSetting(true, () -> PbQhCycleSettingActivity.startActForResult(mActivity, "WP", 1221));
        mTrendKLineRGLayout.setData(mActivity, new PbHqIndicatorData() {
            // Created once per data object with the same "WP" key the settings screen uses. Names
            // and types come from one manager and pair by index.
            private PbCycleManager cycleManager = new PbCycleManager("WP");

            @Override
            public ArrayList<String> initCommonTypeNames() {
                return cycleManager.getCommonCycleStrings();
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                return cycleManager.getCommonCycleTypes();
            }

            @Override
            public ArrayList<Integer> initMoreTypes() {
                return cycleManager.getMoreCycleTypes();
            }

            @Override
            public ArrayList<String> initMoreTypeNames() {
                return cycleManager.getMoreCycleStrings();
            }
        });
        mTrendKLineRGLayout.setOnCheckedChangeListener(viewType -> onChangeView(viewType));
        // Applies the base class's default checked cycle after the listener is set, so the initial
        // selection goes through onChangeView.
        setHqIndicatorDefaultChecked();
    }

    @Override
    protected void createTrendViewIfNull() {
        super.createTrendViewIfNull();
        if (mTrendLineView != null) {
            // Newly created charts get the wudang style and the saved landscape sub-view choice,
            // so a chart built after the toggle was used matches it.
            setWuDangStockStyle(true);
            mTrendLineView.resetSubViewShowOfLand(PbContractDetailUtil.isLandscapeSubViewShow());
        }
    }

    @Override
    protected void createKlineViewIfNull(int viewType) {
        super.createKlineViewIfNull(viewType);
        if (mKLineView != null) {
            setWuDangStockStyle(true);
            mKLineView.resetLandSubViewShow(PbContractDetailUtil.isLandscapeSubViewShow());
        }
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> paramListCodeInfo, int paramCount, int serialID, int serviceID, JSONObject jsonMessage) {
        super.onHQQuotationPushResult(paramListCodeInfo, paramCount, serialID, serviceID, jsonMessage);
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> aryCodeID, int nErrID) {

    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> aryCodeID, int nErrID) {
        super.onHQTrendDataResult(aryCodeID, nErrID);
    }

    @Override
    public void onHQDataPush(int requestID, int serviceID, int paramCount, int query, JSONObject jsonMessage) {
        // The incoming requestID is replaced with this page's mPagerId before delegating.
        super.onHQDataPush(mPagerId, serviceID, paramCount, query, jsonMessage);
    }

    @Override
    public void onDataPush(int requestID, int serviceID, int paramCount, long errorNo, int pageCount, JSONObject jsonMessage) {
        super.onDataPush(requestID, serviceID, paramCount, errorNo, pageCount, jsonMessage);
    }

    @Override
    public void onDataAllReturn(int requestID, int serviceID, int paramCount, long errorNo, int pageCount, JSONObject jsonMessage) {
        super.onDataAllReturn(requestID, serviceID, paramCount, errorNo, pageCount, jsonMessage);
    }

    @Override
    public void onDataCurStatus(int requestID, int serviceID, int paramCount, long errorNo, int pageCount, JSONObject jsonMessage) {

    }

    @Override
    public void onOtherMessage(int messageID, Bundle paramBundle) {

    }

    @Override
    public void updateStockData(PbStockRecord stockRecord) {
        super.updateStockData(stockRecord);
        // After the base update, notifyStockChange runs with the new data in place.
        notifyStockChange();
    }

    @Override
    boolean isPortrait() {
        // Fixed to false; this fragment is the landscape layout.
        return false;
    }
}
