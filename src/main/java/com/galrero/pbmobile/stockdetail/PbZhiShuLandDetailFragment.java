/*
 * Landscape detail screen for index quotes ("ZS"). Its title bar opens the contract list or
 * rotates back to portrait. The chart area's bottom margin is set from the measured height of the
 * bottom layout. A sub-chart switch stores its state through PbContractDetailUtil and applies it
 * to any trend or K-line view that exists or is created later. A right-side menu panel wires up
 * only the draw-line action, and hasWudang always returns false, so no five-level order book is
 * shown.
 */
package com.galrero.pbmobile.stockdetail;

import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbThemeImageView;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailGeGuLanHeadPankou;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqLandBottomRightMenuPanel;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;

/**
 * Landscape index detail; handles rotation, the contract-list toggle and the sub-chart display on
 * top of the shared detail base.
 */
public class PbZhiShuLandDetailFragment extends PbHQDetailComFragment implements ReferenceHandlerInterface {
    protected PbHqDetailGeGuLanHeadPankou mLandscapeTitle;
    private PbHqLandBottomRightMenuPanel mMenuPanel;
    private PbThemeImageView mIvDrawLine;
    private PbThemeImageView mSwitchSubView;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_zhishu_landscape;
    }

    @Override
    protected void initFragmentView() {
        super.initFragmentView();
        initTitleView();
        initTrendKline();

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
        // After the base data is set, the title is filled and the menu panel is reset without
        // triggering its actions.
        super.setFragmentData();
        setHeadPanKouData();

        if(mMenuPanel!=null){
            mMenuPanel.resetStateWithoutOperating();
        }
    }

    @Override
    protected int getFragmentPagerId() {
        return 801307;
    }

    private void setHeadPanKouData() {
        if(mLandscapeTitle != null)
            mLandscapeTitle.setData(mDataManager.getPbOptionRecord(), null, mDataManager.getStockBaseInfo());
    }

    protected void initTitleView() {
        mLandscapeTitle = mView.findViewById(R.id.pb_hq_detail_landscape_title);
        // The list callback forwards to the activity, when one exists; the portrait callback
        // rotates the screen.
        mLandscapeTitle.setOnCallBackListener(new PbHqDetailHeadPanKou.OnCallBackListener() {
            @Override
            public void openListCallBack(boolean open) {
                if(mDetailActivity!=null){
                    mDetailActivity.showOrDismissContractListView(open);
                }
            }

            @Override
            public void switchPortraitCallBack() {
                PbZhiShuLandDetailFragment.this.switchOrientation();
            }
        });

        if(mDetailActivity !=null){
            // The list switcher is shown only when the activity supports a contract list, and its
            // open state is restored only when it is visible.
            mLandscapeTitle.setListSwitcherVisible(mDetailActivity.bSupportContractList());
            if(mLandscapeTitle.getListSwitcherVisible()){
                mLandscapeTitle.setListSwitcherOpen(mDetailActivity.bShowContractListView());
            }
        }
        mLandscapeTitle.setIsZhiShu(true);
    }

    @Override
    public void switchOrientation() {
        if(mLandscapeTitle != null){
            // The list switcher is closed before the base class rotates the screen.
            mLandscapeTitle.setListSwitcherOpen(false);
        }
        super.switchOrientation();
    }

    protected void initTrendKline() {
        mDrawFrameLayout = mView.findViewById(R.id.pb_hq_detail_landscape_qhxh_framelayout);
        mDrawFrameLayout.setLongClickable(true);
        mDrawFrameLayout.setFocusable(true);
        mDrawFrameLayout.setClickable(true);
        mFlipper = mView.findViewById(R.id.pb_detail_trend_kline_flipper);
    }

    @Override
    protected void createTrendViewIfNull() {
        super.createTrendViewIfNull();
        if(mTrendLineView!=null){
            // A newly created trend view picks up the stored sub-chart preference.
            mTrendLineView.resetSubViewShowOfLand(PbContractDetailUtil.isLandscapeSubViewShow());
        }
    }

    @Override
    protected void createKlineViewIfNull(int mViewType){
        super.createKlineViewIfNull(mViewType);
        if(mKLineView!=null){
            // A newly created K-line view picks up the stored sub-chart preference.
            mKLineView.resetLandSubViewShow(PbContractDetailUtil.isLandscapeSubViewShow());
        }
    }

    @Override
    boolean isPortrait() {
        return false;
    }

    protected void initBottomLayout(){
        /**根据BottomLayout的高度设置底部Margin值**/
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDrawFrameLayout.getLayoutParams();
        // measure(0,0) measures without limits, which gives a height before layout; the chart
        // margin uses it so the bottom bar does not cover the chart.
        mBottomLayout.measure(0,0);
        params.bottomMargin=mBottomLayout.getMeasuredHeight();
        mDrawFrameLayout.setLayoutParams(params);


        /**初始化附图开关**/
        mSwitchSubView = mView.findViewById(R.id.iv_landscape_switch_sub_show);
        boolean isShow = PbContractDetailUtil.isLandscapeSubViewShow();
        mSwitchSubView.setChecked(isShow);
        // The stored preference is applied at once to any chart views that already exist.
        showOrDismissSubView(isShow);
        mSwitchSubView.setOnCheckedChangeListener((v,isChecked)->{
            // The stored flag is read instead of isChecked: a stored true hides the sub-chart and
            // closes it, and a stored false shows it and opens it.
            boolean bLandscapeSubShow = PbContractDetailUtil.isLandscapeSubViewShow();
            showOrDismissSubView(!bLandscapeSubShow);
            if(!bLandscapeSubShow)
                PbContractDetailUtil.openLandscapeSubView();
            else
                PbContractDetailUtil.closeLandscapeSubView();
        });


        mMenuPanel = mView.findViewById(R.id.pb_hq_detail_bottom_right_menu);
        // Only the draw-line callback does anything; the trade-related callbacks are empty, and
        // the two false arguments are passed along with isNeedShowDrawLine().
        mMenuPanel.setShowBtn( new PbHqLandBottomRightMenuPanel.OnItemClickListener() {
            @Override
            public void onDrawLineBtnClick(boolean show) {
                onDrawLineClick(show);
            }

            @Override
            public void onDeleteLineTradeBtnClick() {

            }

            @Override
            public void onLinTradeBtnClick(boolean show) {

            }

            @Override
            public void onQuickTradeBtnClick(boolean show) {

            }
        },false,false, isNeedShowDrawLine());
        mMenuPanel.initSort(getActivity());
        registerBottomPanelChange();
    }

    @Override
    protected void refreshBottomPanel() {
        super.refreshBottomPanel();
        if(mMenuPanel!=null){
            // The panel is re-sorted whenever the bottom panel is refreshed.
            mMenuPanel.initSort(getActivity());
        }
    }

    private void showOrDismissSubView(boolean isShow){
        if(mTrendLineView != null){
            mTrendLineView.resetSubViewShowOfLand(isShow);
        }

        if(mKLineView!=null){
            mKLineView.resetLandSubViewShow(isShow);
        }
    }

    @Override
    protected boolean hasWudang() {
        // Index quotes have no five-level order book.
        return false;
    }

}
