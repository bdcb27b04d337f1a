/*
 * Builds the landscape futures detail screen on PbHQDetailComFragment: a title bar, a frame
 * holding the trend and K-line charts, and a bottom bar with a menu panel whose buttons call
 * base-class draw-line, line-trade and quick-trade actions. Sub-chart visibility is stored through
 * PbContractDetailUtil, so the toggle and any trend or K-line view created later read the same
 * value. Base-class state hooks are overridden to sync the panel buttons and resize the chart
 * frame. initTrendKline must run before initBottomLayout, which reads mDrawFrameLayout's layout
 * params.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbThemeImageView;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailQhxhLanHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailViewTools;
import com.galrero.pbmobile.customui.hqdetail.PbHqLandBottomRightMenuPanel;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/*
 * 横屏期货详情
 *  */
public class PbQiHuoLandDetailFragment extends PbHQDetailComFragment implements ReferenceHandlerInterface{

    private static final String TAG = "PbQiHuoDetailLFragment";

    private PbHqDetailQhxhLanHeadPanKou mLandscapeTitle;
    private PbThemeImageView mSwitchSubView;
    private PbHqLandBottomRightMenuPanel mMenuPanel;

    private static final int NORMAL_MODE = 0;
    private static final int QUICK_TRADE_MODE = 1;
    private static final int LINE_TRADE = 2;
    private static final int DRAW_LINE = 3;
    private int curMode = NORMAL_MODE;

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

        // Must follow initTrendKline: mDrawFrameLayout is assigned there and is read for its
        // layout params at the start of initBottomLayout.
        initBottomLayout();
    }

    private void initBottomLayout(){
        initLineTradeWindow();
        initTrendKlineRGLayout("QH");
        RelativeLayout.LayoutParams flipperLayoutParams = (RelativeLayout.LayoutParams)
                mDrawFrameLayout.getLayoutParams();
        // measure(0, 0) passes an unspecified spec, so the bar reports its natural height before
        // layout; that height becomes the frame's bottom margin so the chart ends above the bar,
        // e.g. a bar measuring 120 px gives bottomMargin 120.
        mBottomLayout.measure(0, 0);
        int bottomHeight = mBottomLayout.getMeasuredHeight();
        flipperLayoutParams.bottomMargin = bottomHeight;
        mDrawFrameLayout.setLayoutParams(flipperLayoutParams);
        mSwitchSubView = (PbThemeImageView) mView.findViewById(R.id.iv_landscape_switch_sub_show);
        // The stored state sets both the toggle icon and any chart views that already exist.
        final boolean subShow = PbContractDetailUtil.isLandscapeSubViewShow();
        mSwitchSubView.setChecked(subShow);
        showOrDismissSubView(subShow);

        // isChecked is ignored; the stored value is flipped instead and stays the source of truth.
        // Example: stored true means sub views are hidden and closeLandscapeSubView is called.
        mSwitchSubView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean lastOpenState = PbContractDetailUtil.isLandscapeSubViewShow();
            showOrDismissSubView(!lastOpenState);
            if (!lastOpenState){
                PbContractDetailUtil.openLandscapeSubView();
            }else{
                PbContractDetailUtil.closeLandscapeSubView();
            }
        });

        mMenuPanel = (PbHqLandBottomRightMenuPanel)mView.findViewById(R.id.pb_hq_detail_bottom_right_menu);


        // The three flags decide which buttons the panel offers; each callback hands off to the
        // matching base-class action.
        mMenuPanel.setShowBtn(new PbHqLandBottomRightMenuPanel.OnItemClickListener() {

            /**
             * 显示或者隐藏画线工具
             */
            @Override
            public void onDrawLineBtnClick(boolean isShow) {
                onDrawLineClick(isShow);
            }

            @Override
            public void onDeleteLineTradeBtnClick() {
                deleteLineTrade();
            }

            /**
             * 显示或隐藏盘口线下买入按钮
             */
            @Override
            public void onLinTradeBtnClick(boolean isShow) {
                showOrDismissLineTrade(isShow);
            }

            /**
             * 显示或者隐藏下单面板
             */
            @Override
            public void onQuickTradeBtnClick(boolean isShow) {
                onQuickTradeClick(isShow);
            }

        }, isNeedShowCloudTrade() , isNeedShowQuickTrade() , isNeedShowDrawLine());
        mMenuPanel.initSort(getActivity());

        registerBottomPanelChange();
    }

    @Override
    protected void refreshBottomPanel(){
        super.refreshBottomPanel();
        if(mMenuPanel!=null) {
            mMenuPanel.initSort(getActivity());
        }
    }


    @Override
    protected void onQueryLineTradeOverForBottomBtn(boolean isLoadSuccess,boolean isNeedShow){
        super.onQueryLineTradeOverForBottomBtn(isLoadSuccess,isNeedShow);
        if(mMenuPanel!=null) {
            mMenuPanel.resetStateWithoutOperating();
            mMenuPanel.updateBtnForLineTrade(isLoadSuccess,mLineTradeWindow);
        }
    }

    @Override
    protected void updateUiForQuickTradeClick(boolean isShow){
        super.updateUiForQuickTradeClick(isShow);
        if(mMenuPanel!=null) {
            mMenuPanel.updateBtnForQuickTrade(isShow);
        }
        //调整k线图的
        PbHqDetailViewTools.getInstance().adjustLayoutParamsForQuickTrade(
                mDrawFrameLayout,mPbQuickTradePopWindow,mBottomLayout);

    }

    @Override
    int getLineTradePopLayoutId() {
        return R.id.ind_detail_qhxh_bottom_linetrade_relayout;
    }

    /**
     * true enters line trade through the base onLineTradeClick; false calls closeLineTrade.
     */
    private void showOrDismissLineTrade(boolean isShow) {
        if (isShow){
            onLineTradeClick();
        }else {
            closeLineTrade();
        }
    }

    @Override
    protected void gotoLineTradeState(){
        super.gotoLineTradeState();
        updateUiForLineTrade(true);
    }

    @Override
    protected void exitLineTradeState(){
        super.exitLineTradeState();
        updateUiForLineTrade(false);
    }

    private void updateUiForLineTrade(boolean isShow) {
        if(mMenuPanel!=null) {
            mMenuPanel.updateBtnForLineTrade(isShow,mLineTradeWindow);
        }
        PbHqDetailViewTools.getInstance()
                .adjustLayoutParamsForLineTrade(mDrawFrameLayout, mLineTradeWindow, mBottomLayout);
    }

    @Override
    protected void updateTitleIfMainTitle() {
        setTitleViewData();
    }

    @Override
    public void updateStockData(PbStockRecord stock) {
        super.updateStockData(stock);
        //查询最新的标的
        mDataManager.searchBiaoDi();
        notifyStockChange();
    }

    @Override
    protected void setFragmentData() {
        super.setFragmentData();
        // Returns before touching the title or panel when the data manager, its option record or
        // the activity is missing.
        if (mDataManager == null || mDataManager.getPbOptionRecord() == null || mActivity == null) return;
        setTitleViewData();
        if( null != mMenuPanel){
            mMenuPanel.resetStateWithoutOperating();
        }
    }

    @Override
    protected int getFragmentPagerId(){
        // Same pager id as PbVixLandDetailFragment.
        return 801307;
    }

    @Override
    boolean isPortrait(){
        return false;
    }

    @Override
    public void onHQDataPush(int topicId, int errorNo, int packageCount, int pos, JSONObject reply) {
        // Forwards the push under this fragment's own mPagerId rather than the topicId it
        // received.
        super.onHQDataPush(mPagerId, errorNo, packageCount, pos, reply);
    }

    @Override
    public void onDataPush(int errorNo, int pagerId, int dataID, long functionId, int packageCount, JSONObject reply) {
        super.onDataPush(errorNo, pagerId, dataID, functionId, packageCount, reply);
    }

    /**
     * Status updates, other messages and ReChao results are ignored by this screen.
     */
    @Override
    public void onDataCurStatus(int errorNo, int pagerId, int dataID, long functionId, int packageCount, JSONObject reply) {

    }

    @Override
    public void onDataAllReturn(int errorNo, int pagerId, int dataID, long functionId, int packageCount, JSONObject reply) {
        super.onDataAllReturn(errorNo, pagerId, dataID, functionId, packageCount, reply);
    }

    @Override
    protected boolean isContractChangeable(){
        return super.isContractChangeable();
    }


    @Override
    public void onOtherMessage(int msgNo, Bundle bundle) {

    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> arrCode, int result, int total, int count, JSONObject reply) {
        super.onHQQuotationPushResult(arrCode, result, total, count, reply);
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> Codes, int total) {
        super.onHQTrendDataResult(Codes, total);
    }
    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> arrCode, int total) {

    }

    @Override
    public int[] getDisableVerticalChangeRect() {

        // While the title's contract list is open, returns four values: 0, 0, 140 dp in pixels and
        // the screen height, a strip along the left edge. At density 2.0 this gives {0, 0, 280,
        // heightPixels}; with the list closed it returns null.
        if (null != mLandscapeTitle && mLandscapeTitle.isOpenList()){
            return new int[]{0,
                    0,
                    PbViewTools.dip2px(PbGlobalData.getInstance().getContext(),
                            140),
                    PbViewTools.getScreenSize(PbGlobalData.getInstance().getContext()).heightPixels};
        }
        return null;
    }

    /**
     * 设置标题栏数据
     */
    private void setTitleViewData() {
        if (mLandscapeTitle != null && mDataManager != null){
            // The second and third arguments are null here; the default code is set only when the
            // current contract is the main contract.
            mLandscapeTitle.setData(mDataManager.getPbOptionRecord(), null, null);
            if(mDataManager.isMainContract()){
                mLandscapeTitle.setDefaultCode(mDataManager.getCodeInfoForTrade());
            }
        }
    }

    /**
     * 初始化横屏标题栏
     */
    private void initTitleView() {
        mLandscapeTitle = (PbHqDetailQhxhLanHeadPanKou) mView.findViewById(R.id.pb_hq_detail_landscape_title);
        // The portrait callback goes through the switchOrientation override below, so the contract
        // list is closed before the orientation changes.
        mLandscapeTitle.setOnCallBackListener(new PbHqDetailHeadPanKou.OnCallBackListener() {
            @Override
            public void openListCallBack(boolean open) {
                // 打开或者关闭合约列表
                if (mDetailActivity != null)
                    mDetailActivity.showOrDismissContractListView(open);
            }

            @Override
            public void switchPortraitCallBack() {
                switchOrientation();
            }
        });
        // Visibility follows the activity's contract-list support, and the open state is applied
        // only if the switcher ended up visible; with no activity both are left as the layout set
        // them.
        if (mDetailActivity != null){
            mLandscapeTitle.setListSwitcherVisible(mDetailActivity.bSupportContractList());
            if (mLandscapeTitle.getListSwitcherVisible()){
                // 只有显示切换按钮时，设置合约列表打开或关闭
                mLandscapeTitle.setListSwitcherOpen(mDetailActivity.bShowContractListView());
            }
        }
    }

    @Override
    public void switchOrientation(){
        if (mLandscapeTitle != null) {
            // Closes the contract list before the base class switches orientation, so the list is
            // not left open.
            mLandscapeTitle.setListSwitcherOpen(false);
        }
        super.switchOrientation();
    }

    /**
     * k线图、分时图副图切换显示 或者 关闭
     */
    private void showOrDismissSubView(boolean shouldShow){
        // Either chart view may not exist yet; views created later pick up the stored state in the
        // createXxxIfNull overrides.
        if (mTrendLineView != null) {
            mTrendLineView.resetSubViewShowOfLand(shouldShow);
        }
        if (mKLineView != null) {
            mKLineView.resetLandSubViewShow(shouldShow);
        }
    }

    /**
     * 创建绑定K线容器
     */
    private void initTrendKline(){
        mDrawFrameLayout = (FrameLayout) mView.findViewById(R.id.pb_hq_detail_landscape_qhxh_framelayout);
        // Makes the chart frame clickable, long-clickable and focusable so it can receive chart
        // touch and long-press events.
        mDrawFrameLayout.setLongClickable(true);
        mDrawFrameLayout.setFocusable(true);
        mDrawFrameLayout.setClickable(true);
        mFlipper = (ViewFlipper) mView.findViewById(R.id.pb_detail_trend_kline_flipper);
    }

    @Override
    protected void createTrendViewIfNull() {
        // A freshly created trend view takes the stored sub-chart state instead of its own
        // default.
        super.createTrendViewIfNull();
        if (mTrendLineView != null) {
            mTrendLineView.resetSubViewShowOfLand(
                    PbContractDetailUtil.isLandscapeSubViewShow());
        }
    }

    @Override
    protected void createKlineViewIfNull(int position) {
        super.createKlineViewIfNull(position);
        if (mKLineView != null){
            mKLineView.resetLandSubViewShow(
                    PbContractDetailUtil.isLandscapeSubViewShow());
        }
    }

    @Override
    int getQuickTradePopLayoutId() {
        return R.id.ind_detail_qhxh_bottom_quick_trade_window;
    }

    @Override
    public void onThemeChanged(){
        super.onThemeChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PbLog.d(TAG, "onAttach");
    }
    @Override
    public void onDetach() {
        super.onDetach();
        PbLog.d(TAG, "onDetach");
    }

    /**
     * 显示或者隐藏画线工具
     */
    @Override
    protected void updateUiForDrawLineClick(boolean isDrawLine){
        // The panel button is updated first, then the title, and the base class last.
        if(mMenuPanel!=null) {
            mMenuPanel.updateBtnForDrawLine(isDrawLine);
        }
        // Draw-line mode first closes and then hides the contract list switcher. Leaving draw-line
        // mode makes the switcher visible again where the contract list is supported.
        if(isDrawLine){
            mLandscapeTitle.setListSwitcherOpen(false);
            mLandscapeTitle.setListSwitcherVisible(false);
        }else{
            // With no activity the switcher is shown; with one, it is shown only if the contract
            // list is supported.
            mLandscapeTitle.setListSwitcherVisible(mDetailActivity == null || mDetailActivity.bSupportContractList());
        }
        super.updateUiForDrawLineClick(isDrawLine);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }
}
