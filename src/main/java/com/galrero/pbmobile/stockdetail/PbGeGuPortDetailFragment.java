/*
 * Portrait stock detail screen. After the base setup it builds a head quote panel, a trend/K-line
 * flipper, a tab row ("GP") and a bottom bar with buy and sell buttons plus a menu panel. A bottom
 * "more" dialog is built on first use and holds mFlipperNews, which shows either the MingXi list
 * or the PanKou view; mViewBottomType records which one is shown (0 MingXi, 1 PanKou). Data
 * replies refresh the PanKou view only when that view is showing. Its theme, bottom bar and
 * contract-change rules follow the dialog and head panel state.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbButton;
import com.galrero.pbmobile.customui.PbGgMxView;
import com.galrero.pbmobile.customui.hqdetail.PbGgPanKouView;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomBtnData;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomMenuPanel;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorData;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorLayout;
import com.galrero.pbmobile.customui.hqmenu.PbMenuViewHolderGP;
import com.galrero.pbmobile.customui.hqmenu.PbOnDrawerListener;
import com.galrero.pbmobile.customui.render.line.PbHQMenuManger;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * 个股的详情页 竖屏
 */
public class PbGeGuPortDetailFragment extends PbHQDetailComFragment implements View.OnClickListener, PbOnDrawerListener {
    private static final String TAG = "PbGeGuDetailPFragment";
    /**
     * F10 web view and its client, declared here for subclasses or the base class.
     */
    protected WebView webView_f10;
    protected PbHQDetailComFragment.WebViewCliented mClient;
    /**
     * Container inside the more dialog that holds exactly one of mMxView or mPanKouView at a time;
     * it is assigned only when the dialog is built.
     */
    protected ViewFlipper mFlipperNews;

    /**
     * Both bottom views are created lazily on the first switch to their tab and then reused, so
     * refreshMingXi and refreshPanKou do nothing until then.
     */
    private PbGgMxView mMxView;
    private PbGgPanKouView mPanKouView;
    protected PbHqIndicatorLayout mMingXiRGLayout;
    /**
     * Buy and sell buttons are shown only when isNeedShowTrade is true, and their visibility sets
     * how many menu buttons fit beside them.
     */
    private PbButton mFastBuy;
    private PbButton mFastSell;

    protected PbHqBottomMenuPanel mBottomMenuPanel;

    private View mMingXi;
    private View mTrade;


    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_gegu_portrait;
    }

    @Override
    public void onHQDataAllReturn(int errorId, int funcType, int flag, int reqParam, int reqRet, int reqNo, long reqTime, int retLen, int dataLen, JSONObject pbJson) {
        // Runs super first, then posts to mHandler so the view update runs on the handler's
        // thread. It acts only on the reply whose reqRet matches the stored ZQ stock info request
        // code, and only while the PanKou tab (1) is showing.
        super.onHQDataAllReturn(errorId, funcType, flag, reqParam, reqRet, reqNo, reqTime, retLen, dataLen, pbJson);
        mHandler.post(() -> {
            if (mDataManager.mReqCodeZQStockInfo == reqRet) {
                if(mViewBottomType == 1) {
                    refreshPanKou();
                }
            }
        });
    }

    public int getStockInfoExReCode() {
        // Returns -1 when there is no data manager, otherwise the request code from
        // getStockInfoEx.
        if (mDataManager != null) {
            return mDataManager.getStockInfoEx();
        }
        return -1;
    }

    @Override
    protected void requestSubscribeData(){
        // Adds the ZQ stock info and ZQ stock info Ex requests to the base subscriptions; their
        // results reach refreshPanKou through getStockBaseInfo and getStockBaseInfoEx.
        super.requestSubscribeData();
        if (mDataManager != null) {
            mDataManager.requestZQStockInfo();
            mDataManager.requestZQStockInfoEx();
        }
    }

    @Override
    protected void setFragmentData() {
        super.setFragmentData();
        // The head panel is filled only once the record and the activity exist, because
        // setHeadPanKouData reads the record unchecked.
        if (mDataManager != null && mDataManager.getPbOptionRecord() != null && mActivity != null) {
            setHeadPanKouData();
        }
    }

    public void setHeadPanKouData() {
        // mHeadPanKou is still null until initHeadPanKou has run from initFragmentView.
        if (mHeadPanKou != null) {
            mHeadPanKou.setData(mDataManager.getPbOptionRecord(), null, mDataManager.getStockBaseInfo());
        }
    }

    @Override
    protected void initFragmentData() {
        super.initFragmentData();
        parseBundle(getArguments());
    }

    @Override
    protected void initFragmentView() {
        // super runs first because the steps below look up views in mView; the order is head
        // panel, chart flipper, the "GP" tab row, then the bottom bar.
        super.initFragmentView();
        initHeadPanKou();
        initTrendKlineFlipper();
        initTrendKlineRGLayout("GP");
        initBottomPanel();
    }

    private void initHeadPanKou() {
        mHeadPanKou = (PbHqDetailHeadPanKou) mView.findViewById(R.id.ind_detail_middle_tvs);
        // The head panel's more button ignores its show flag and always opens the dialog on the
        // PanKou tab (1).
        mHeadPanKou.setMoreClickListener(new PbHqDetailHeadPanKou.OnMoreClickListener() {
            @Override
            public void moreClick(boolean show) {
                showMorePage(1);
            }
        });
        showHeadPankou();
    }

    @Override
    protected void goMorePage() {
        // Opens the more dialog on the MingXi tab (0).
        showMorePage(0);
    }

    @Override
    protected void showMorePage(int state) {
        super.showMorePage(state);
        // The dialog is built on the first call and reused after that; state picks the tab, 0 for
        // MingXi and 1 for PanKou, before the dialog is shown.
        if (mPbHqDetailMoreDialog == null) {
            initHqDetailMoreDialog();
        }

        if (mMingXiRGLayout != null) {
            mMingXiRGLayout.setCheckedByViewType(state);
        }
        mPbHqDetailMoreDialog.show();
    }

    private void closeMorePage() {
        if (mPbHqDetailMoreDialog != null) {
            // cancel is used rather than dismiss so the cancel listener runs and the head panel is
            // told the more view has closed.
            mPbHqDetailMoreDialog.cancel();
        }
    }

    /**
     * Built once by initHqDetailMoreDialog and kept for later shows.
     */
    private Dialog mPbHqDetailMoreDialog;
    /**
     * Kept so onThemeChanged can re-theme the dialog content.
     */
    private ViewGroup mMoreDialogWrapper;

    private void initHqDetailMoreDialog() {
        if (mActivity == null) {
            return;
        }
        mPbHqDetailMoreDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        mPbHqDetailMoreDialog.setCanceledOnTouchOutside(true);
        mPbHqDetailMoreDialog.setCancelable(true);
        final Window window = mPbHqDetailMoreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View mHqDetailMoreView = View.inflate(mActivity, R.layout.pb_hq_detail_fragment_qihuo_portrait_more, null);
        window.setContentView(mHqDetailMoreView);
        // Height used for the MingXi tab: screen height minus the bottom bar dimension minus the
        // status bar, e.g. 2340 - 150 - 80 = 2110 px. It is computed once when the dialog is
        // built.
        int dialogHeight = (int) (PbViewTools.getScreenSize(mActivity).heightPixels
                - mActivity.getResources().getDimension(R.dimen.pb_public_qq_detail_bottom_height)
                - SizeUtils.getStatusBarHeight(mActivity));
        mMoreDialogWrapper = mHqDetailMoreView.findViewById(R.id.pb_hq_detail_qhxh_more);
        mFlipperNews = mHqDetailMoreView.findViewById(R.id.pb_qq_xd_flipper);
        mHqDetailMoreView.findViewById(R.id.pb_hq_detail_more_close).setOnClickListener(view -> closeMorePage());
        // Starting layout is full width with wrap-content height; the show listener resets it on
        // every show.
        window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On every show, the PanKou tab (1) uses wrap-content height and tells the head panel the
        // more view is open. Any other tab gets the fixed dialogHeight so the list fills the space
        // above the bottom bar. mViewBottomType has already been set by the tab chosen in
        // showMorePage.
        mPbHqDetailMoreDialog.setOnShowListener(dialog -> {
            if (mViewBottomType == 1) {
                if (mHeadPanKou != null) {
                    mHeadPanKou.notifyShowMore(true);
                }
                window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, dialogHeight);
            }
        });
        // Cancelling by an outside touch, back, or the close button tells the head panel the more
        // view is hidden, which lets isContractChangeable allow contract changes again.
        mPbHqDetailMoreDialog.setOnCancelListener(dialog -> {
            if (mHeadPanKou != null) {
                mHeadPanKou.notifyShowMore(false);
            }
        });
        // The tabs are wired last, after mFlipperNews is assigned, because a tab change adds views
        // into that flipper.
        initMingXiRGLayout(mHqDetailMoreView,R.id.hq_detail_qhxh_news_indicator);
    }
    @Override
    public View getDrawerMenuView(Activity activity) {
        // The menu holder is created once with the record current at that time; updateStockData
        // pushes later records into it.
        if (mMenuHolder == null) {
            mMenuHolder = new PbMenuViewHolderGP(activity, mDataManager.getPbOptionRecord());
        }
        return mMenuHolder.getRootView();
    }

    protected void initMingXiRGLayout(View view, int readId) {
        mMingXiRGLayout = view.findViewById(readId);
        // Tab names (MingXi, PanKou) pair by position with types 0 and 1, the same values that
        // showMorePage and mViewBottomType use.
        mMingXiRGLayout.setData(new PbHqIndicatorData() {
            @Override
            public ArrayList<String> initCommonTypeNames() {
                String[] commonTypeNames = {getActivity().getString(R.string.IDS_MingXi), getActivity().getString(R.string.IDS_PanKou)};
                return new ArrayList<>(Arrays.asList(commonTypeNames));
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                Integer[] commonType = {0, 1};
                return new ArrayList<>(Arrays.asList(commonType));
            }
        });

        mMingXiRGLayout.setOnCheckedChangeListener(new PbHqIndicatorLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int viewIndex) {
                // Shows only the chosen tab's child, then swaps the flipper content and requests
                // data for that tab.
                mMingXiRGLayout.setOnlyChildVisible(viewIndex);
                onChangeMingXiPanKouView(viewIndex);
            }
        });
    }

    @Override
    protected void refreshPanKou() {
        // The view gets the option record, the base info and the Ex info; it does nothing until
        // the PanKou view has been created.
        if (mPanKouView != null) {
            mPanKouView.updateData(
                    mDataManager.getPbOptionRecord(),
                    null,
                    mDataManager.getStockBaseInfo(),
                    mDataManager.getStockBaseInfoEx()
            );
        }
    }

    @Override
    protected void refreshMingXi() {
        if (mMxView != null) {
            // Feeds the deal array into the MingXi view, if one exists.
            mMxView.updateData(mDataManager.getCJDataArray());
        }
    }

    private void initBottomPanel() {
        // Both buttons use this fragment as their click handler; menu panel clicks go to
        // onBottomMenuClick with the panel and the clicked item.
        mFastBuy = (PbButton) mView.findViewById(R.id.btn_detail_buttom_buy);
        mFastSell = (PbButton) mView.findViewById(R.id.btn_detail_buttom_sell);

        mFastBuy.setText(getActivity().getResources().getString(R.string.IDS_GPHQ_BUY));
        mFastSell.setText(getActivity().getResources().getString(R.string.IDS_GPHQ_SELL));

        mFastBuy.setOnClickListener(this);
        mFastSell.setOnClickListener(this);

        mBottomMenuPanel = mView.findViewById(R.id.bottom_menu_panel);

        mBottomMenuPanel.setBottomCallback(data -> {
            onBottomMenuClick(mBottomMenuPanel, data);
        });
        // Sets the first visibility and menu, then registers for panel change events so
        // refreshBottomPanel runs again later.
        refreshBottomPanel();
        registerBottomPanelChange();
    }

    @Override
    protected void refreshBottomPanel() {
        // Trade buttons are hidden when isNeedShowTrade is false, and their visibility then sets
        // the menu size.
        if (mFastBuy != null && mFastSell != null) {
            final boolean isShowTrade = isNeedShowTrade();
            mFastBuy.setVisibility(isShowTrade ? View.VISIBLE : View.GONE);
            mFastSell.setVisibility(isShowTrade ? View.VISIBLE : View.GONE);
        }
        if (mBottomMenuPanel != null) {
            // With buy and sell hidden (GONE) the menu can show 5 buttons; with them visible only
            // 3, leaving room for the two buttons.
            int maxBtn = 5;
            if (mFastBuy != null && mFastBuy.getVisibility() != View.GONE) {
                maxBtn = 3;
            }
            mBottomMenuPanel.setMaxBtn(maxBtn);
            mBottomMenuPanel.setData(mActivity, getBottomMenuPanelData());
        }
    }

    private ArrayList<PbHqBottomBtnData> getBottomMenuPanelData() {
        // Only the common menu ids are used, and the menu manager filters them before building the
        // buttons.
        List<String> ids = new ArrayList<>();
        ids.addAll(getCommonMenusIds());

        return PbHQMenuManger.getInstance(mDetailActivity).getFilteredMenus(ids);
    }

    @Override
    int getHistoryTrendViewId() {
        return R.id.ind_detail_qhxh_trend_history;
    }

    private void initTrendKlineFlipper() {
        // The frame is made clickable and focusable so it receives touches over the charts; the
        // flipper inside it holds the trend and K-line views.
        mDrawFrameLayout =(FrameLayout) mView.findViewById(R.id.pb_detail_trend_kline_framelayout);
        mDrawFrameLayout.setClickable(true);
        mDrawFrameLayout.setFocusable(true);

        mFlipper = (ViewFlipper) mView.findViewById(R.id.pb_detail_trend_kline_flipper);
    }

    @Override
    public void updateStockData(PbStockRecord stockRecord) {
        // A new record is pushed to the drawer menu, and the bottom bar is rebuilt because trade
        // visibility is decided again.
        super.updateStockData(stockRecord);
        if (mMenuHolder != null) {
            mMenuHolder.setStockRecord(mDataManager.getPbOptionRecord());
        }
        refreshBottomPanel();
    }

    //明细盘口切换
    private void onChangeMingXiPanKouView(int viewIndex) {

        // Each case acts only when the tab differs from the one shown. It creates its view on
        // first use, swaps it into the flipper, then requests fresh data: detail for mViewType for
        // MingXi, ZQ stock info for PanKou. Any other index is ignored.
        switch (viewIndex) {
            case 0:
                if (mViewBottomType != viewIndex) {
                    if (mMxView == null) {
                        mMxView = new PbGgMxView(mActivity);
                    }
                    changeMingXiPanKouView(viewIndex, mMxView);
                    mDataManager.requestDetail(mViewType);
                }

                break;

            case 1:
                if (mViewBottomType != viewIndex) {
                    if (mPanKouView == null) {
                        mPanKouView = new PbGgPanKouView(mActivity, false);
                    }
                    changeMingXiPanKouView(viewIndex, mPanKouView);
                    mDataManager.requestZQStockInfo();
                }
                break;
        }
    }

    /**
     * The parameter has the same name as the field; the guard compares the two, and the flipper is
     * cleared before adding so it never holds both views.
     */
    private void changeMingXiPanKouView(int mViewBottomType, View viewItem) {
        if (mViewBottomType == this.mViewBottomType)
            return;
        mFlipperNews.removeAllViews();
        mFlipperNews.addView(viewItem);
        this.mViewBottomType = mViewBottomType;
    }

    @Override
    protected void resetMingXiViewsData() {
        // After the base reset, both views are refreshed; each refresh does nothing if its view
        // has not been created.
        super.resetMingXiViewsData();
        refreshMingXi();
        refreshPanKou();
    }

    @Override
    public void initData() {
        // Only when the activity hides trading, the trend/K-line tabs are set to type 0 and detail
        // data is requested for mViewType.
        if(mDetailActivity != null && mDetailActivity.isHiddenTrade()){
            mTrendKLineRGLayout.setCheckedByViewType(0);
            mDataManager.requestDetail(mViewType);
        }
    }


    @Override
    public void onThemeChanged() {
        // The dialog content is re-themed by walking its view tree, and each bottom view that
        // exists is told as well.
        super.onThemeChanged();
        if (mMoreDialogWrapper != null) {
            PbViewTools.traversalViewTheme(mMoreDialogWrapper);
        }
        if(mMxView != null){
            mMxView.onThemeChanged();
        }
        if(mPanKouView != null){
            mPanKouView.onThemeChanged();
        }
    }

    @Override
    boolean isPortrait() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks on views that are not VISIBLE are dropped, so a hidden buy or sell button does
        // nothing.
        if(view.getVisibility() != View.VISIBLE){
            return;
        }

        int id = view.getId();
        if (id == R.id.btn_detail_buttom_buy) {
            // If the register page must be shown for 802000, the trade jump stops; otherwise buy
            // passes true and sell passes false with their own codes.
            if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
                return;
            }
            PbQuickTradeManager.getInstance().quickJumpTrade(true
                    , mDataManager.getPbOptionRecord(), 802101);
        } else if (id == R.id.btn_detail_buttom_sell) {
            if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
                return;
            }
            PbQuickTradeManager.getInstance().quickJumpTrade(false
                    , mDataManager.getPbOptionRecord(), 802102);
        }
    }

    @Override
    protected boolean isContractChangeable() {
        // The contract cannot be changed while the head panel reports its more view as shown.
        if (mHeadPanKou != null && mHeadPanKou.isShowMore()) {
            return false;
        }
        return super.isContractChangeable();
    }

    @Override
    protected int getFragmentPagerId() {
        return 801109;
    }

    @Override
    protected void createTrendViewIfNull() {
        super.createTrendViewIfNull();
        setWuDangStockStyle(true);
    }

    @Override
    protected void createKlineViewIfNull(int klineType) {
        super.createKlineViewIfNull(klineType);
        setWuDangStockStyle(true);
    }
}
