/*
 * Builds a landscape detail screen with the same flow as the futures landscape screen: a title
 * bar, a trend and K-line frame, and a bottom bar whose measured height becomes the frame's bottom
 * margin. The menu panel is built with the cloud-trade and quick-trade flags false, and only its
 * draw-line callback acts; the line-trade and quick-trade callbacks are empty. Sub-chart
 * visibility is read from and written to PbContractDetailUtil, the same store the futures screen
 * uses, so the setting carries across both screens.
 */
package com.galrero.pbmobile.stockdetail;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbThemeImageView;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailGeGuLanHeadPankou;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqLandBottomRightMenuPanel;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;

/*
 * 详情页横屏
 *  */
public class PbVixLandDetailFragment extends PbHQDetailComFragment implements ReferenceHandlerInterface{

    protected PbHqDetailGeGuLanHeadPankou mLandscapeTitle;
    private PbThemeImageView mSwitchSubView;
    private PbHqLandBottomRightMenuPanel mMenuPanel;
    private PbThemeImageView mIvDrawLine;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_zhishu_landscape;
    }

    @Override
    protected void initFragmentView() {
        super.initFragmentView();

        initTitleView();
        initTrendKline();
        // Runs after initTrendKline and before initBottomLayout, which reads mDrawFrameLayout's
        // layout params.
        initTrendKlineRGLayout("ZS");
        initBottomLayout();
    }

    @Override
    protected void initFragmentData() {
        super.initFragmentData();
        parseBundle(getArguments());
    }

    @Override
    protected void setFragmentData() {
        super.setFragmentData();
        // The title is refreshed on every data set, then the panel is reset without running its
        // actions.
        setHeadPanKouData();
        if( null != mMenuPanel){
            mMenuPanel.resetStateWithoutOperating();
        }
    }

    private void setHeadPanKouData() {
        if (mLandscapeTitle != null){
            // Unlike the futures screen, passes the stock base info as the third argument.
            mLandscapeTitle.setData(mDataManager.getPbOptionRecord(), null,
                    mDataManager.getStockBaseInfo());
        }
    }

    protected void initTitleView() {
        mLandscapeTitle = (PbHqDetailGeGuLanHeadPankou) mView.findViewById(R.id.pb_hq_detail_landscape_title);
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
        if (mDetailActivity != null){
            mLandscapeTitle.setListSwitcherVisible(mDetailActivity.bSupportContractList());
            if (mLandscapeTitle.getListSwitcherVisible()){
                // 只有显示切换按钮时，设置合约列表打开或关闭
                mLandscapeTitle.setListSwitcherOpen(mDetailActivity.bShowContractListView());
            }
        }
        mLandscapeTitle.setIsZhiShu(true);
    }

    @Override
    public void switchOrientation(){
        // Closes the contract list before the base class switches orientation.
        if (mLandscapeTitle != null) {
            mLandscapeTitle.setListSwitcherOpen(false);
        }
        super.switchOrientation();
    }

    protected void initTrendKline() {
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
        super.createTrendViewIfNull();
        if (mTrendLineView != null) {
            // A newly created trend view takes the stored sub-chart state.
            mTrendLineView.resetSubViewShowOfLand(PbContractDetailUtil.isLandscapeSubViewShow());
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

    protected void initBottomLayout(){
        //底部横屏按钮
        RelativeLayout.LayoutParams flipperLayoutParams = (RelativeLayout.LayoutParams)
                mDrawFrameLayout.getLayoutParams();
        // measure(0, 0) uses an unspecified spec, giving the bar's natural height before layout;
        // e.g. 120 px becomes the frame's bottom margin of 120.
        mBottomLayout.measure(0, 0);
        int bottomHeight = mBottomLayout.getMeasuredHeight();
        flipperLayoutParams.bottomMargin = bottomHeight;
        mDrawFrameLayout.setLayoutParams(flipperLayoutParams);
        mSwitchSubView = (PbThemeImageView)mView.findViewById(R.id.iv_landscape_switch_sub_show);
        final boolean subShow = PbContractDetailUtil.isLandscapeSubViewShow();
        mSwitchSubView.setChecked(subShow);
        showOrDismissSubView(subShow);

        // isChecked is ignored; the stored value is flipped and written back, so with stored false
        // the sub views appear and openLandscapeSubView is called.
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


        // Only the draw-line button is wired; the two false flags keep cloud trade and quick trade
        // off this panel.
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
            }

            @Override
            public void onLinTradeBtnClick(boolean isShow) {
            }

            @Override
            public void onQuickTradeBtnClick(boolean isShow) {

            }

        }, false , false , isNeedShowDrawLine());

        mMenuPanel.initSort(getActivity());

        registerBottomPanelChange();
    }

    @Override
    protected void refreshBottomPanel(){
        super.refreshBottomPanel();
        // mMenuPanel is assigned only in initBottomLayout, so calls arriving earlier skip the
        // re-sort.
        if(mMenuPanel!=null) {
            mMenuPanel.initSort(getActivity());
        }
    }

    private void showOrDismissSubView(boolean shouldShow){
        // Either chart view may not exist yet; the createXxxIfNull overrides apply the stored
        // state when they are made.
        if (mTrendLineView != null) {
            mTrendLineView.resetSubViewShowOfLand(shouldShow);
        }
        if (mKLineView != null) {
            mKLineView.resetLandSubViewShow(shouldShow);
        }
    }

    @Override
    boolean isPortrait(){
        return false;
    }

    @Override
    protected boolean hasWudang(){
        return false;
    }

    @Override
    protected int getFragmentPagerId(){
        // Same pager id as PbQiHuoLandDetailFragment.
        return 801307;
    }
}
