/*
 * Landscape detail screen for precious-metal contracts. From the record's market and group flags
 * it picks one of three page kinds, and the head title uses stock mode on every page but
 * VIEW_YANQI. Trend and K-line views follow a landscape sub-view flag stored through
 * PbContractDetailUtil, which a toggle on the bottom bar flips, saves, and applies to both views.
 * A bottom-right menu panel forwards only draw-line clicks, and its sorting is rebuilt whenever
 * the bottom panel refreshes.
 */
package com.galrero.pbmobile.stockdetail;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbThemeImageView;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailQhxhLanHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqLandBottomRightMenuPanel;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.tools.PbDataTools;

/**
 * 贵金属Landscape
 */

public class PbGuiJinShuLandDetailFragment extends PbHQDetailComFragment implements ReferenceHandlerInterface{
    /**
     * Starts as VIEW_XIANHUO, and determinePage leaves it unchanged when no flag check matches.
     */
    public int mCurrentPage = VIEW_XIANHUO;
    public static final int VIEW_XIANHUO = 0;
    public static final int VIEW_YANQI = 1;
    public static final int VIEW_METAL = 2;

    private PbHqDetailQhxhLanHeadPanKou mLandscapeTitle;
    private PbHqLandBottomRightMenuPanel mMenuPanel;
    private PbThemeImageView mSwitchSubView;


    @Override
    public void updateStockData(PbStockRecord stockRecord) {
        // The page kind is worked out again each time the record changes.
        super.updateStockData(stockRecord);
        determinePage();
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_qihuo_landscape;
    }

    @Override
    protected void initFragmentView() {
        super.initFragmentView();
        initTitleView();
        initTrendKline();
        initBottomLayout();
    }

    @Override
    protected void initFragmentData() {
        super.initFragmentData();
        // determinePage runs after parseBundle; it returns early while the data manager or record
        // is still missing.
        parseBundle(getArguments());
        determinePage();
    }

    @Override
    protected void setFragmentData() {
        super.setFragmentData();
        setHeadPanKouData();
        if (mMenuPanel != null) {
            mMenuPanel.resetStateWithoutOperating();
        }
    }

    private void setHeadPanKouData() {
        if (mLandscapeTitle != null) {
            // Only the record is passed, with no second or third data. Stock mode is off only for
            // VIEW_YANQI.
            mLandscapeTitle.setData(mDataManager.getPbOptionRecord(), null, null);
            mLandscapeTitle.setStockMode(mCurrentPage != VIEW_YANQI);
        }
    }

    private void initTitleView() {
        mLandscapeTitle = (PbHqDetailQhxhLanHeadPanKou) mView.findViewById(R.id.pb_hq_detail_landscape_title);
        // Title callbacks switch to portrait and open or close the activity's contract list.
        mLandscapeTitle.setOnCallBackListener(new PbHqDetailHeadPanKou.OnCallBackListener() {
            @Override
            public void switchPortraitCallBack() {
                // 切换竖屏
                switchOrientation();
            }

            @Override
            public void openListCallBack(boolean isOpen) {
                // 打开合约列表
                if (mDetailActivity != null) {
                    mDetailActivity.showOrDismissContractListView(isOpen);
                }
            }
        });
        // The list switcher is shown only when the activity supports a contract list, and its open
        // state then matches the activity's.
        if (mDetailActivity != null) {
            mLandscapeTitle.setListSwitcherVisible(mDetailActivity.bSupportContractList());
            if (mLandscapeTitle.getListSwitcherVisible()) {
                mLandscapeTitle.setListSwitcherOpen(mDetailActivity.bShowContractListView());
            }
        }
    }

    @Override
    public void switchOrientation() {
        if (mLandscapeTitle != null) {
            // The title's list switcher is reset to closed before the base class switches
            // orientation.
            mLandscapeTitle.setListSwitcherOpen(false);
        }
        super.switchOrientation();
    }

    public void determinePage() {
        if (mDataManager == null || mDataManager.getPbOptionRecord() == null) {
            return;
        }
        short marketId = mDataManager.getPbOptionRecord().MarketID;
        short groupFlag = mDataManager.getPbOptionRecord().GroupFlag;
        // The checks run in order and the first match wins, so a record passing both
        // isStockSHGoldXH and isStockGJSXH is VIEW_XIANHUO. The third branch also excludes
        // SHGoldXH explicitly.
        if (PbDataTools.isStockSHGoldXH(marketId, groupFlag)) {
            mCurrentPage = VIEW_XIANHUO;
        } else if (PbDataTools.isStockSHGoldTD(marketId, groupFlag)) {
            mCurrentPage = VIEW_YANQI;
        } else if (PbDataTools.isStockGJSXH(marketId, groupFlag) && !PbDataTools.isStockSHGoldXH(marketId, groupFlag)) {
            mCurrentPage = VIEW_METAL;
        }
    }

    private void initTrendKline() {
        mDrawFrameLayout = (FrameLayout) mView.findViewById(R.id.pb_hq_detail_landscape_qhxh_framelayout);
        mDrawFrameLayout.setLongClickable(true);
        mDrawFrameLayout.setFocusable(true);
        mDrawFrameLayout.setClickable(true);
        mFlipper = (ViewFlipper) mView.findViewById(R.id.pb_detail_trend_kline_flipper);
    }

    @Override
    protected void createTrendViewIfNull() {
        super.createTrendViewIfNull();
        if (mTrendLineView != null) {
            // Each new view takes the stored sub-view flag, so it matches what the toggle last
            // saved.
            mTrendLineView.resetSubViewShowOfLand(PbContractDetailUtil.isLandscapeSubViewShow());
        }
    }

    @Override
    protected void createKlineViewIfNull(int klineType) {
        super.createKlineViewIfNull(klineType);
        if (mKLineView != null) {
            mKLineView.resetLandSubViewShow(PbContractDetailUtil.isLandscapeSubViewShow());
        }
    }

    //初始化底部栏
    protected void initBottomLayout() {
        // Bottom margin of the chart frame equals the bottom bar's measured height (measure(0,0)
        // means unconstrained); e.g. a bar measured at 120 px gives a 120 px margin, so the
        // drawing-tool area ends above the bar.
        initTrendKlineRGLayout("GJS");
        //调整分时走势图和K线图中绘图工具栏展开区域的大小
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mDrawFrameLayout.getLayoutParams();
        mBottomLayout.measure(0,0);
        layoutParams.bottomMargin = mBottomLayout.getMeasuredHeight();
        mDrawFrameLayout.setLayoutParams(layoutParams);

        mSwitchSubView = (PbThemeImageView)mView.findViewById(R.id.iv_landscape_switch_sub_show);
        boolean isShow = PbContractDetailUtil.isLandscapeSubViewShow();
        mSwitchSubView.setChecked(isShow);
        showOrDismissSubView(isShow);
        // The listener ignores isChecked and reads the stored flag instead: it applies the
        // opposite value to the views, then saves that opposite value.
        mSwitchSubView.setOnCheckedChangeListener((isChecked, changed) -> {
            boolean showSub = PbContractDetailUtil.isLandscapeSubViewShow();
            showOrDismissSubView(!showSub);
            //记录副图显示状态
            if (!showSub) {
                PbContractDetailUtil.openLandscapeSubView();
            }else{
                PbContractDetailUtil.closeLandscapeSubView();
            }
        });

        mMenuPanel = (PbHqLandBottomRightMenuPanel) mView.findViewById(R.id.pb_hq_detail_bottom_right_menu);
        // Only draw-line clicks are forwarded; the other callbacks are empty. The panel is set up
        // with two false flags and isNeedShowDrawLine.
        mMenuPanel.setShowBtn(new PbHqLandBottomRightMenuPanel.OnItemClickListener() {
            @Override
            public void onDeleteLineTradeBtnClick() {
            }

            @Override
            public void onDrawLineBtnClick(boolean checked) {
                onDrawLineClick(checked);
            }

            @Override
            public void onLinTradeBtnClick(boolean checked) {

            }

            @Override
            public void onQuickTradeBtnClick(boolean checked) {

            }
        }, false, false, isNeedShowDrawLine());

        mMenuPanel.initSort(getActivity());
        registerBottomPanelChange();
    }

    @Override
    protected void refreshBottomPanel() {
        // The menu panel is re-sorted after the base refresh.
        super.refreshBottomPanel();
        if(mMenuPanel != null){
            mMenuPanel.initSort(getActivity());
        }
    }

    private void showOrDismissSubView(boolean isShow){
        // Either view may not exist yet; any view created later gets the stored flag in
        // createTrendViewIfNull or createKlineViewIfNull.
        if (mTrendLineView != null) {
            mTrendLineView.resetSubViewShowOfLand(isShow);
        }
        if (mKLineView != null) {
            mKLineView.resetLandSubViewShow(isShow);
        }
    }

    @Override
    boolean isPortrait() {
        return false;
    }

    @Override
    protected int getFragmentPagerId() {
        return 801503;
    }

    @Override
    protected void resetMingXiViewsData() {
        // After the base reset, both the MingXi and PanKou data are refreshed.
        super.resetMingXiViewsData();
        refreshMingXi();
        refreshPanKou();
    }
}
