/*
 * Drives a landscape options detail screen: it builds a title bar, a trend/K-line flipper, an
 * indicator strip and a bottom-right menu panel, and fills them from the option record and
 * underlying record held by mDataManager. The first resume while not hidden asks the startup query
 * singleton to check quotation queries; when all data has returned, onAllDataReturned refreshes
 * the records, clears the charts and redraws. Menu panel toggles for line trade, quick trade and
 * draw line go to base-class handlers, and the overridden UI hooks copy the new state back onto
 * the panel and resize the chart frame. The landscape sub-chart visibility is a stored setting
 * read through PbContractDetailUtil and applied to both the trend view and the K-line view.
 */
package com.galrero.pbmobile.stockdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbThemeImageView;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailQqLanHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailViewTools;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorLayout;
import com.galrero.pbmobile.customui.hqdetail.PbHqLandBottomRightMenuPanel;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForQQLand;
import com.galrero.pbmobile.settings.PbQhCycleSettingActivity;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * QQ横屏详细界面
 */
public class PbQHQiQuanLandDetailFragment extends PbHQDetailComFragment implements View.OnClickListener, PbStartupDataQuery.AllHQQueryReturnInterface {

    private static final String TAG = "PbQHQiQuanDetailPFragment";
    /**
     * Set only in onResume, so within this class the HQ query check is started once per instance,
     * on the first resume while the fragment is visible.
     */
    boolean isDataQueried = false;
    private PbHqDetailQqLanHeadPanKou mLandscapeTitle;

    protected static final int NORMAL_MODE = 0;// 正常模式
    protected static final int QUICK_TRADE_MODE = 1;// 快速交易模式
    protected static final int LINE_TRADE = 2;// 云交易模式
    protected static final int DRAW_LINE = 3;// 画线模式
    protected int curMode = NORMAL_MODE;// 当前模式

    protected PbThemeImageView mIvDrawLine;
    protected PbHqLandBottomRightMenuPanel mMenuPanel;// 菜单序列

    /**
     * Its checked state starts from the stored landscape sub-chart setting in initBottomLayout.
     */
    private PbThemeImageView mSwitchSubView;// 开关副图

    @Override
    public void onDataAllReturn(int aJsonRequestID, int aErrNo, int aRecordCount, long serialID, int aFuncNo, JSONObject aJsonMsg) {
        super.onDataAllReturn(aJsonRequestID, aErrNo, aRecordCount, serialID, aFuncNo, aJsonMsg);
        // After the base class handles the reply, this fragment is passed to the singleton as the
        // AllHQQueryReturnInterface receiver so it can check whether all outstanding quotation
        // queries have returned.
        PbStartupDataQuery.getInstance().checkHQDataReturn(this);
    }

    @Override
    public void onDataPush(int aJsonRequestID, int aErrNo, int aReportCount, long serialID, int aFuncNo, JSONObject aJsonObject) {
        super.onDataPush(aJsonRequestID, aErrNo, aReportCount, serialID, aFuncNo, aJsonObject);
    }

    @Override
    public void updateStockData(PbStockRecord stockData) {
        super.updateStockData(stockData);
        // The underlying lookup runs after the base update and before notifyStockChange, so the
        // change notification comes after both.
        mDataManager.searchBiaoDi();
        notifyStockChange();
    }

    @Override
    public void initData() {
        //  只需要分时和K线，隐藏交易切换
        if (mDetailActivity != null && mDetailActivity.isHiddenTrade()) {
            mTrendKLineRGLayout.setCheckedByViewType(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置数据
        if (!isHidden() && !isDataQueried) {
            isDataQueried = true;
            PbStartupDataQuery.getInstance().checkHQQuerying();
        }
    }

    @Override
    public void onAllDataReturned() {
        // 更新界面数据
        mDataManager.updateStockDataWhenAllDataReturn();
        notifyStockChange();
        clearTrendOrKLine(false);
        updateView();
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_qihuoqiquan_landscape;
    }

    @Override
    protected void initFragmentData() {
        super.initFragmentData();
        // 初始化数据
        parseBundle(getArguments());
    }

    @Override
    protected void initFragmentView() {
        super.initFragmentView();
        initTitleView();
        initTrendKline();
        //加载底部 指标条，菜单
        initBottomLayout();
    }

    /**
     * 设置顶部标题的数据
     */
    private void setTitleViewData() {
        if (mLandscapeTitle == null || mDataManager == null) {
            return;
        }
        // The title is given the option record and the underlying record, with null as the third
        // argument.
        mLandscapeTitle.setData(mDataManager.getPbOptionRecord(), mDataManager.getBiaoDiStockRecord(), null);
    }

    /**
     * 初始化顶部标题布局
     */
    private void initTitleView() {
        mLandscapeTitle = (PbHqDetailQqLanHeadPanKou) mView.findViewById(R.id.pb_hq_detail_landscape_title);
        mLandscapeTitle.setOnCallBackListener(new PbHqDetailHeadPanKou.OnCallBackListener() {
            @Override
            public void openListCallBack(boolean close) {
                if (mDetailActivity != null) {
                    mDetailActivity.showOrDismissContractListView(close);
                }
            }

            @Override
            public void switchPortraitCallBack() {
                switchOrientation();
            }
        });
        if (mDetailActivity != null) {
            mLandscapeTitle.setListSwitcherVisible(mDetailActivity.bSupportContractList());
            // The open state is applied only when the switcher is visible, so a list that is not
            // supported never gets an open switcher.
            if (mLandscapeTitle.getListSwitcherVisible()) {
                mLandscapeTitle.setListSwitcherOpen(mDetailActivity.bShowContractListView());
            }
        }
    }

    @Override
    public void switchOrientation() {
        if (mLandscapeTitle != null) {
            // The contract list switcher is closed before the base class switches orientation, so
            // the list is not left open across the switch.
            mLandscapeTitle.setListSwitcherOpen(false);
        }
        super.switchOrientation();
    }


    /**
     * 初始化分时,k线基本布局
     */
    private void initTrendKline() {
        mDrawFrameLayout = (FrameLayout) mView.findViewById(R.id.pb_detail_trend_kline_framelayout);
        // Makes the chart frame clickable, focusable and long-clickable so it can receive touch
        // and long-press events.
        mDrawFrameLayout.setLongClickable(true);
        mDrawFrameLayout.setFocusable(true);
        mDrawFrameLayout.setClickable(true);
        // 获得ViewFlipper类的实例
        mFlipper = (ViewFlipper) mView.findViewById(R.id.pb_detail_trend_kline_flipper);
    }

    @Override
    protected void createTrendViewIfNull() {
        if (mActivity == null) {
            return;
        }
        // The trend view is built only once; later calls skip to the line-trade source and the
        // sub-chart reset below.
        if (mTrendLineView == null) {
            // 初始化分时画图类
            mTrendLineView = new PbFFTrendFrameForQQLand(mActivity, getTrendDataImpl(), getBiaodiDataImpl());
            //点击事件回调
            mTrendLineView.setOnCallBackListener(ipTrendData);

            mTrendLineView.onSwitchOver(getArguments());

            mTrendLineView.updateData();

            setWuDangInterfaceIfNull();
            // 放大镜
            mTrendLineView.setMagnifierTouchEvent(getMagnifierTouchListener());

            // Lines already drawn in pbLineDraw are copied onto the new trend view.
            if (null != pbLineDraw) {
                mTrendLineView.setDrawLines(pbLineDraw.getDrawLines());
            }
        }
        //如果云交易已开启，需设置云交易的资源
        if (mLineTradeWindow != null) {
            // This runs on every call, not just on creation, so an open line-trade window is
            // attached to the existing trend view as well.
            mTrendLineView.setLineTradeSource(mLineTradeWindow);
        }
        //设置副图
        if (mTrendLineView != null) {
            // The stored sub-chart setting is applied on every call, so a rebuilt trend view
            // matches the toggle.
            mTrendLineView.resetSubViewShowOfLand(PbContractDetailUtil.isLandscapeSubViewShow());
        }
    }

    @Override
    protected void createKlineViewIfNull(int klineType) {
        super.createKlineViewIfNull(klineType);
        if (mKLineView != null) {
            // Same as for the trend view: the K-line view follows the stored landscape sub-chart
            // setting once the base class has created it.
            mKLineView.resetLandSubViewShow(PbContractDetailUtil.isLandscapeSubViewShow());
        }
    }

    @Override
    protected void setFragmentData() {
        super.setFragmentData();
        // The base data is always set, but the title and menu panel are updated only when an
        // option record exists and the activity is attached.
        if ((mDataManager == null) || (null == mDataManager.getPbOptionRecord())) {
            return;
        }

        if (mActivity == null) {
            return;
        }
        setTitleViewData();
        if (mMenuPanel != null) {
            // Resets the panel buttons without running their actions.
            mMenuPanel.resetStateWithoutOperating();

        }
    }

    /**
     * 切换视图
     *
     * @param viewType 切换的视图类型
     */
    @Override
    protected void onChangeView(int viewType) {
        // Line trade is left before the base class switches views, so a view that does not support
        // it never shows in line-trade mode.
        if(!isViewSupportLineTrade(viewType)){
            // 如果不支持云交易，退出云交易状态
            setLineTradeMode(false);
        }
        super.onChangeView(viewType);
    }

    private void initBottomLayout() {
        //初始化指标条
        initTrendKlineRGLayout("QQ");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDrawFrameLayout.getLayoutParams();
        // measure(0, 0) measures with an unspecified size, so the bottom margin becomes the bottom
        // layout's natural height and keeps the chart frame above it.
        mBottomLayout.measure(0, 0);
        layoutParams.bottomMargin = mBottomLayout.getMeasuredHeight();
        mDrawFrameLayout.setLayoutParams(layoutParams);
        mSwitchSubView = (PbThemeImageView) mView.findViewById(R.id.iv_landscape_switch_sub_show);
        boolean isSubViewShow = PbContractDetailUtil.isLandscapeSubViewShow();
        mSwitchSubView.setChecked(isSubViewShow);
        showOrDismissSubView(isSubViewShow);
        // The new state comes from the stored setting, not from isChecked: if the setting is
        // false, the sub-chart is shown and the setting is opened; if true, it is hidden and
        // closed.
        mSwitchSubView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean isLandscapeSubViewShow = PbContractDetailUtil.isLandscapeSubViewShow();
            showOrDismissSubView(!isLandscapeSubViewShow);
            if (!isLandscapeSubViewShow) {
                PbContractDetailUtil.openLandscapeSubView();
            } else {
                PbContractDetailUtil.closeLandscapeSubView();
            }
        });
        //菜单按钮
        mMenuPanel = (PbHqLandBottomRightMenuPanel) mView.findViewById(R.id.pb_hq_detail_bottom_right_menu);
        // Builds the panel buttons right after the panel view is found, because setBottomMenuPanel
        // returns early while mMenuPanel is null.
        setBottomBtnVisibility();
    }

    protected void setBottomBtnVisibility() {
        // The three flags decide which buttons the menu panel shows.
        boolean showCloudTrade = isNeedShowCloudTrade();// 是否显示云交易
        boolean showQuickTrade = isNeedShowQuickTrade();// 是否显示快速交易
        boolean showDrawLine = isNeedShowDrawLine();// 是否显示画线
        setBottomMenuPanel(showCloudTrade, showQuickTrade, showDrawLine);
    }

    public void setBottomMenuPanel(boolean showCloudTrade, boolean showQuickTrade, boolean showDrawLine) {
        if (mMenuPanel == null) {
            return;
        }
        // Each panel button goes to a base-class handler: delete line trade, show or hide line
        // trade, quick trade, or draw line.
        mMenuPanel.setShowBtn(new PbHqLandBottomRightMenuPanel.OnItemClickListener() {
            @Override
            public void onDeleteLineTradeBtnClick() {// 删除云交易
                deleteLineTrade();
            }

            @Override
            public void onLinTradeBtnClick(boolean isShow) {// 显示云交易
                showOrDismissLineTrade(isShow);
            }

            @Override
            public void onQuickTradeBtnClick(boolean isShow) {// 显示快速交易
                onQuickTradeClick(isShow);
            }

            @Override
            public void onDrawLineBtnClick(boolean isShow) {// 显示画线
                onDrawLineClick(isShow);
            }
        }, showCloudTrade, showQuickTrade, showDrawLine);
        // The panel order is set up after its buttons, then panel-change registration follows.
        mMenuPanel.initSort(getActivity());

        registerBottomPanelChange();
    }


    @Override
    protected void refreshBottomPanel() {
        // Re-sorts the landscape panel whenever the base class refreshes the bottom panel.
        super.refreshBottomPanel();
        if (mMenuPanel != null) {
            mMenuPanel.initSort(getActivity());
        }
    }

    @Override
    protected void onQueryLineTradeOverForBottomBtn(boolean alreadyShow, boolean alreadyDelete) {
        super.onQueryLineTradeOverForBottomBtn(alreadyShow, alreadyDelete);
        if (mMenuPanel != null) {
            // The panel is reset without triggering actions before its line-trade button is set
            // from the query result.
            mMenuPanel.resetStateWithoutOperating();
            mMenuPanel.updateBtnForLineTrade(alreadyShow, mLineTradeWindow);
        }
    }

    /**
     * 显示或隐藏副图
     */
    private void showOrDismissSubView(boolean isShow) {
        // Each chart view is updated only if it exists; views built later pick up the setting in
        // their create methods.
        if (mTrendLineView != null) {
            mTrendLineView.resetSubViewShowOfLand(isShow);
        }
        if (mKLineView != null) {
            mKLineView.resetLandSubViewShow(isShow);
        }

    }

    /**
     * 显示或隐藏云交易
     */
    private void showOrDismissLineTrade(boolean isShow) {
        // Showing goes through the same entry as the bottom line-trade button; hiding closes the
        // line-trade window.
        if (isShow) {//需要开启云交易
            onLineTradeClick();
        } else {//隐藏云交易
            closeLineTrade();
        }
    }

    @Override
    protected void gotoLineTradeState() {
        super.gotoLineTradeState();
        // The UI is updated after the base class enters the line-trade state, so mLineTradeWindow
        // is used as it stands at that point.
        updateUiForLineTrade(true);
    }

    @Override
    protected void exitLineTradeState() {
        super.exitLineTradeState();
        // The same UI update runs on exit, with false, after the base class has left the state.
        updateUiForLineTrade(false);
    }

    private void updateUiForLineTrade(boolean needShow) {
        if (mMenuPanel != null) {
            mMenuPanel.updateBtnForLineTrade(needShow, mLineTradeWindow);
        }
        // The chart frame layout is adjusted against the line-trade window and the bottom layout.
        PbHqDetailViewTools.getInstance().adjustLayoutParamsForLineTrade(mDrawFrameLayout, mLineTradeWindow, mBottomLayout);
    }

    @Override
    int getQuickTradePopLayoutId() {
        // View id the base class uses for the quick-trade window in this layout.
        return R.id.ind_detail_qhxh_bottom_quick_trade_window;
    }

    @Override
    int getLineTradePopLayoutId() {
        // View id the base class uses for the line-trade area in this layout.
        return R.id.ind_detail_qhxh_bottom_linetrade_relayout;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The quick-trade button in this handler always passes true, so it only opens quick trade.
        if (id == R.id.btn_detail_bottom_alert) { //警示
            onAlertClick();
        } else if (id == R.id.btn_detail_bottom_line) {
            onLineTradeClick();
        } else if (id == R.id.btn_detail_bottom_condition) { //条件
            onConditionClick();
        } else if (id == R.id.btn_detail_bottom_quick_trade) {// 快速交易
            onQuickTradeClick(true);
        }
    }

    @Override
    protected boolean isContractChangeable() {
        return super.isContractChangeable();
    }

    @Override
    protected void updateUiForQuickTradeClick(boolean isShow) {
        // After the base handling, the panel's quick-trade button is updated and the chart frame
        // is laid out again around the quick-trade window.
        super.updateUiForQuickTradeClick(isShow);
        if (mMenuPanel != null) {
            mMenuPanel.updateBtnForQuickTrade(isShow);
        }
        PbHqDetailViewTools.getInstance().adjustLayoutParamsForQuickTrade(mDrawFrameLayout,
                mPbQuickTradePopWindow, mBottomLayout);
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> updateStocks, int aReportCount, int dataType, int aErrorNo, JSONObject aJsonMsg) {
        super.onHQQuotationPushResult(updateStocks, aReportCount, dataType, aErrorNo, aJsonMsg);
    }

    @Override
    protected void updateUiForDrawLineClick(boolean needDraw) {
        if (mMenuPanel != null) {
            mMenuPanel.updateBtnForDrawLine(needDraw);
        }
        if (needDraw) {
            // While drawing, the contract list is closed and its switcher is hidden. Leaving
            // drawing mode shows the switcher again when the contract list is supported.
            mLandscapeTitle.setListSwitcherOpen(false);
            mLandscapeTitle.setListSwitcherVisible(false);
        } else {
            // With no detail activity, the switcher stays hidden after drawing mode ends.
            mLandscapeTitle.setListSwitcherVisible(mDetailActivity != null && mDetailActivity.bSupportContractList());
        }
        // The panel and title are updated before the base class handles the draw-line change.
        super.updateUiForDrawLineClick(needDraw);
    }

    @Override
    protected void initTrendKlineRGLayout(String type) {
        mTrendKLineRGLayout = (PbHqIndicatorLayout) mView.findViewById(R.id.pb_hq_detail_kline_trend_indicator);
        // The settings button opens the cycle settings screen for this type with request code
        // 1221.
        mTrendKLineRGLayout.setShowPopSetting(true, () -> PbQhCycleSettingActivity.startActForResult(mActivity, type, 1221));
        mTrendKLineRGLayout.setDataByType(type, 1001);
        //设置监听
        mTrendKLineRGLayout.setOnCheckedChangeListener(viewType -> onChangeView(viewType));
        setHqIndicatorDefaultChecked();

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> updateStocks, int aReportCount) {
    }

    @Override
    protected int getFragmentPagerId() {
        return 801204;
    }

    @Override
    boolean isPortrait() {
        // This fragment always reports landscape orientation.
        return false;
    }
}
