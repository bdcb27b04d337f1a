/*
 * Portrait quote-detail screen built on PbHQDetailComFragment: it assembles a head quote panel, a
 * trend/K-line flipper, a bottom menu with quick buy/sell buttons, and a bottom-sheet dialog that
 * switches between a trade-detail list (type 0) and an order-book view (type 1). The dialog and
 * both of its child views are created lazily on first use and then reused. mViewBottomType records
 * which child currently sits in mFlipperNews; the refresh methods and the dialog's show listener
 * both depend on it. Quick-trade dialogs report their dismissal back to onDismiss, which
 * re-registers this page as the top UI page.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbGgMxView;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomBtnData;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomMenuPanel;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorData;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorLayout;
import com.galrero.pbmobile.customui.hqdetail.PbQhPanKouView;
import com.galrero.pbmobile.customui.hqmenu.PbMenuViewHolderWP;
import com.galrero.pbmobile.customui.render.line.PbHQMenuManger;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * 外盘竖屏详情页面
 */

public class PbWaiPanPortDetailFragment extends PbHQDetailComFragment implements View.OnClickListener, DialogInterface.OnDismissListener {

    private static final String TAG = "PbWaiPanDetailPFragment";


    /**
     * 更多（明细/盘口）弹窗
     */
    private Dialog mPbHqDetailMoreDialog;

    /**
     * Holds at most one child, swapped by changeMingXiPanKouView; stays null until the dialog is
     * first built.
     */
    protected ViewFlipper mFlipperNews;

    /**
     * Tabs inside the more dialog; the checked type decides which child goes into mFlipperNews.
     */
    protected PbHqIndicatorLayout mMingXiRGLayout;

    protected PbHqBottomMenuPanel mBottomMenuPanel;    // 外盘的底部功能菜单

    /**
     * Created on first selection of tab 0 and reused after that; stays null until then.
     */
    private PbGgMxView mMxView;

    /**
     * Created on first selection of tab 1 and reused after that.
     */
    private PbQhPanKouView mPanKouView;

    /**
     * Quick buy and sell buttons, visible only while refreshBottomPanel finds trading allowed.
     */
    private TextView mFastBuy;
    private TextView mFastSell;

    /**
     * Root of the dialog content, kept so it can be re-themed in onThemeChanged.
     */
    private ViewGroup mMoreDialogWrapper;

    @Override
    public void onDataPush(int dataType, int packetType, int errorID, long handle, int reqID, JSONObject jsonDoc) {
        super.onDataPush(dataType, packetType, errorID, handle, reqID, jsonDoc);
    }

    @Override
    public void onDataAllReturn(int dataType, int packetType, int errorID, long handle, int reqID, JSONObject jsonDoc) {
        super.onDataAllReturn(dataType, packetType, errorID, handle, reqID, jsonDoc);
    }

    @Override
    public void onDataCurStatus(int dataType, int packetType, int errorID, long handle, int reqID, JSONObject jsonDoc) {
        super.onDataCurStatus(dataType, packetType, errorID, handle, reqID, jsonDoc);
    }


    @Override
    public void onOtherMessage(int messageType, Bundle data) {
        super.onOtherMessage(messageType, data);
        // Message type -1 routes to refreshUi, which is empty in this class.
        if (messageType == -1){
            refreshUi();
        }
    }

    @Override
    protected void setFragmentData() {
        super.setFragmentData();
        // The head panel is filled only once a record and an activity both exist; otherwise it
        // keeps its previous data.
        if(mDataManager != null
                && mDataManager.getPbOptionRecord() != null
                && mActivity != null)
            setHeadPanKouData();
    }

    private void setHeadPanKouData() {
        if(mHeadPanKou != null)
            mHeadPanKou.setData(mDataManager.getPbOptionRecord(), null, null);
    }

    @Override
    protected void initFragmentData() {
        super.initFragmentData();
        // Bundle arguments are parsed only after the base class has initialised its data.
        parseBundle(getArguments());
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_qihuo_portrait;
    }

    @Override
    protected void initFragmentView() {
        super.initFragmentView();
        // The head panel, chart container and tabs are set up first; initBottomPanel comes last
        // because refreshBottomPanel reads the quick buttons it finds.
        initHeadPanKou();

        initTrendKlineFlipper();
        initTrendKlineRGLayout("WP");

        initLineTradeWindow();
        initBottomPanel();

    }

    private void initHeadPanKou() {
        mHeadPanKou = mView.findViewById(R.id.pb_hq_detail_qhxh_middle_tvs);
        mHeadPanKou.setIsWaiPan(true);
        // 点击盘口头部的更多，打开盘口页
        mHeadPanKou.setMoreClickListener(bShow -> showMorePage(1));

        // Its "more" listener opens the dialog on the order-book tab (type 1).
        showHeadPankou();
    }


    @Override
    protected void goMorePage() {
        // 打开明细页
        showMorePage(0);
    }

    @Override
    protected void showMorePage(int viewType) {
        // The dialog is built on the first call and reused afterwards; later calls only re-select
        // the tab and show it.
        super.showMorePage(viewType);
        if(mPbHqDetailMoreDialog == null)
            initHqDetailMoreDialog();

        if(mMingXiRGLayout!=null){
            // The tab is selected before show(), so the dialog opens on the requested view: 0 for
            // details (goMorePage), 1 for the order book (head "more").
            mMingXiRGLayout.setCheckedByViewType(viewType);
        }
        mPbHqDetailMoreDialog.show();

    }

    private void closeMorePage() {
        if(mPbHqDetailMoreDialog != null){
            // cancel() is used rather than dismiss(), so the cancel listener runs and clears the
            // head panel's expanded state.
            mPbHqDetailMoreDialog.cancel();
        }
    }

    private void initHqDetailMoreDialog() {
        if(mActivity == null)
            return;
        // Configured as a cancelable bottom sheet; back and outside touches cancel it and run the
        // cancel listener.
        mPbHqDetailMoreDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        mPbHqDetailMoreDialog.setCanceledOnTouchOutside(true);
        mPbHqDetailMoreDialog.setCancelable(true);
        Window window = mPbHqDetailMoreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        View view = View.inflate(mActivity, R.layout.pb_hq_detail_fragment_qihuo_portrait_more, null);
        window.setContentView(view);

        // Height excludes the bottom button bar and the status bar.
        int maxHeight = (int) (PbViewTools.getScreenSize(mActivity).heightPixels
                - mActivity.getResources().getDimension(R.dimen.pb_public_qq_detail_bottom_height)
                - SizeUtils.getStatusBarHeight(mActivity));

        // The initial layout is full width and wraps its content; the show listener sets the final
        // height each time the dialog opens.
        window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        mMoreDialogWrapper = view.findViewById(R.id.pb_hq_detail_qhxh_more);
        mFlipperNews = view.findViewById(R.id.pb_qq_xd_flipper);

        view.findViewById(R.id.pb_hq_detail_more_close).setOnClickListener(v -> {
            closeMorePage();
        });

        // The order book (type 1) wraps its content and marks the head panel expanded; any other
        // type gets the fixed maxHeight, e.g. 2000 px screen − 150 px bar − 80 px status bar =
        // 1770 px.
        mPbHqDetailMoreDialog.setOnShowListener((dialog) -> {
                    if(mViewBottomType == 1){
                        if(mHeadPanKou!=null){
                            mHeadPanKou.notifyShowMore(true);
                        }
                        window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }else{
                        window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, maxHeight);
                    }
                });

        // The expanded flag is cleared only when it was set, so a cancel from the detail tab
        // leaves the head panel unchanged.
        mPbHqDetailMoreDialog.setOnCancelListener((dialog) ->{
          if(mHeadPanKou != null && mHeadPanKou.isShowMore()){
              if(mHeadPanKou!=null){
                  mHeadPanKou.notifyShowMore(false);
              }
          }
        });

        // Tabs are initialised last because their listener writes into mFlipperNews, which must
        // already be found.
        initMingXiRGLayout(view, R.id.hq_detail_qhxh_news_indicator);
    }

    @Override
    public View getDrawerMenuView(Activity activity) {
        // An existing holder of the right type is reused, and so is its listener; otherwise a new
        // one is built from the current record.
        if(mMenuHolder == null || !(mMenuHolder instanceof PbMenuViewHolderWP)){
            mMenuHolder = new PbMenuViewHolderWP(activity, PbWaiPanPortDetailFragment.this.mDataManager.getPbOptionRecord());

            PbMenuViewHolderWP.OnWPZoneTimeToggleChangedListener listener = isChecked -> {
                //刷新行情页面
                PbWaiPanPortDetailFragment.this.mDrawDays = PbWaiPanPortDetailFragment.this.mDataManager.getTrendDays();
                // The trend day count is read into mDrawDays before the cached trend data is
                // cleared, and then the view is redrawn.
                PbWaiPanPortDetailFragment.this.mDataManager.clearTrendDaysData();
                PbWaiPanPortDetailFragment.this.updateView();
                // Non-trend view types, such as K-lines, also need their detail data requested
                // again.
                if(!PbViewTools.isTrendViewType(PbWaiPanPortDetailFragment.this.mViewType))
                    PbWaiPanPortDetailFragment.this.mDataManager.requestDetail(mViewType);

                // The toast text is chosen by the new toggle state and shown for a long duration.
                String message = isChecked ? "\u5df2\u5207\u6362\u5230\u5317\u4eac\u65f6\u95f4" : "\u5df2\u5207\u6362\u5230\u4ea4\u6613\u6240\u65f6\u95f4";
                PbSingleToast.makeText(PbWaiPanPortDetailFragment.this.mActivity, message, Toast.LENGTH_LONG).show();
            };

            ((PbMenuViewHolderWP)mMenuHolder).setZoneTimeToggleChangedListener(listener);
        }

        return mMenuHolder.getRootView();
    }

    @Override
    public void onDrawerClosed() {
        super.onDrawerClosed();
    }

    @Override
    public void onDrawerOpened() {
        super.onDrawerOpened();
    }

    protected void initMingXiRGLayout(View view, int layoutId) {
        mMingXiRGLayout = view.findViewById(layoutId);

        // Names and types are index-aligned: position 0 is the detail tab and position 1 is the
        // order-book tab.
        mMingXiRGLayout.setData(new PbHqIndicatorData() {
            @Override
            public ArrayList<String> initCommonTypeNames() {
                String[] names = {getActivity().getString(R.string.IDS_MingXi), getActivity().getString(R.string.IDS_PanKou)};
                return new ArrayList<>(Arrays.asList(names));
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                // 0：明细，1：盘口
                Integer[] ints = {0, 1};
                return new ArrayList<>(Arrays.asList(ints));
            }
        });

        // Only the checked child stays visible; then the flipper content is swapped to match.
        mMingXiRGLayout.setOnCheckedChangeListener(checkedViewType -> {
            mMingXiRGLayout.setOnlyChildVisible(checkedViewType);
            /**切换盘口和明细界面**/
            onChangeMingXiPanKouView(checkedViewType);
        });

    }

    @Override
    protected void refreshPanKou() {
        // Skipped until the order-book view has been created; it is filled when first selected.
        if(mPanKouView !=null)
            mPanKouView.updateData(mDataManager.getPbOptionRecord(), null);
    }

    @Override
    protected void refreshMingXi() {
        // Skipped until the detail view has been created; its data is requested on selection.
        if(mMxView !=null)
            mMxView.updateData(mDataManager.getCJDataArray());
    }

    /**
     * 外盘底部菜单Panel数据，需要时显示交易和预警按钮，港股外盘不显示预警
     */
    protected ArrayList<PbHqBottomBtnData> getBottomMenuPanelData() {
        // The list starts from the shared menu ids; the trade id is added only when trading is
        // shown, and the alert id only outside HK mode and when alerts are allowed.
        List<String> menusStr = new ArrayList<>();
        menusStr.addAll(getCommonMenusIds());
        getResources();
        if (isNeedShowTrade()) {
            menusStr.add("FUNC_JIAOYI");
        }
        if (PbGlobalData.getInstance().isHKWaiPan() == false) {
            if (isNeedShowAlert()) {
                menusStr.add("FUNC_YUJ");
            }
        }
        // The menu manager filters the assembled id list before it reaches the panel.
        return PbHQMenuManger.getInstance(mDetailActivity).getFilteredMenus(menusStr);
    }

    protected void initBottomPanel() {
        mBottomMenuPanel = mView.findViewById(R.id.bottom_menu_panel);
        // This initial limit is replaced by refreshBottomPanel.
        mBottomMenuPanel.setMaxBtn(5);
        mBottomMenuPanel.setBottomCallback((data) -> {
            onBottomMenuClick(mBottomMenuPanel, data);
        });

        mFastBuy = mView.findViewById(R.id.btn_detail_buttom_buy);
        mFastSell = mView.findViewById(R.id.btn_detail_buttom_sell);
        mFastBuy.setText(getActivity().getResources().getString(R.string.IDS_KuaiBuy));
        mFastSell.setText(getActivity().getResources().getString(R.string.IDS_KuaiSell));
        mFastBuy.setOnClickListener(this);
        mFastSell.setOnClickListener(this);

        refreshBottomPanel();
        registerBottomPanelChange();
    }

    @Override
    protected void onBottomMenuClick(PbHqBottomMenuPanel bottomMenu, PbHqBottomBtnData data) {
        // The base handler runs first; this override adds only the trade and alert ids, and other
        // ids are left to the base.
        super.onBottomMenuClick(bottomMenu, data);

        String id = data.id;
        if (id.equals("FUNC_JIAOYI")) {
            onTradeClick();
        } else if (id.equals("FUNC_YUJ")) {
            onAlertClick();
        }
    }

    @Override
    protected void refreshBottomPanel() {
        // Five slots by default, reduced to 3 when the quick buttons are visible; if those buttons
        // have not been found yet, the limit stays 5.
        int maxBtn = 5;
        if(mFastBuy != null && mFastSell != null) {
            if (isNeedShowTrade()) {    // 需要显示交易时，显示快买、快卖Button，同时MaxBtn设置为3
                mFastBuy.setVisibility(View.VISIBLE);
                mFastSell.setVisibility(View.VISIBLE);
                maxBtn = 3;
            } else {
                mFastBuy.setVisibility(View.GONE);
                mFastSell.setVisibility(View.GONE);
            }
        }
        if(mBottomMenuPanel != null) {
            mBottomMenuPanel.setMaxBtn(maxBtn);
            mBottomMenuPanel.setData(mActivity, getBottomMenuPanelData());
        }
    }

    @Override
    protected void createTrendViewIfNull() {
        super.createTrendViewIfNull();
        // Five-level styling is applied after the base class has created the chart views.
        setWuDangStockStyle(true);
    }

    @Override
    protected void createKlineViewIfNull(int mViewType){
        super.createKlineViewIfNull(mViewType);
        setWuDangStockStyle(true);
    }

    private void initTrendKlineFlipper() {
        mDrawFrameLayout = mView.findViewById(R.id.pb_detail_trend_kline_framelayout);
        mDrawFrameLayout.setClickable(true);
        mDrawFrameLayout.setFocusable(true);
        mFlipper = mView.findViewById(R.id.pb_detail_trend_kline_flipper);
    }

    @Override
    public void updateStockData(PbStockRecord record) {
        // After the base class updates, the drawer menu gets the new record and the bottom panel
        // is rebuilt for it.
        super.updateStockData(record);
        if(mMenuHolder != null)
            mMenuHolder.setStockRecord(mDataManager.getPbOptionRecord());
        notifyStockChange();
        refreshBottomPanel();
    }

    private void onChangeMingXiPanKouView(int checkedViewType) {
        // Re-selecting the current type does nothing; values other than 0 and 1 are ignored.
        switch (checkedViewType) {
            case 0:
                if (mViewBottomType != checkedViewType) {
                    if (mMxView == null) {
                        mMxView = new PbGgMxView(mActivity);
                    }
                    changeMingXiPanKouView(checkedViewType, mMxView);
                    // Detail data arrives asynchronously, so it is requested here, whereas the
                    // order book below is filled at once from the current record.
                    mDataManager.requestDetail(mViewType);
                }
                break;
            case 1:
                if (mViewBottomType != checkedViewType) {
                    if (mPanKouView == null) {
                        mPanKouView = new PbQhPanKouView(mActivity, false);
                    }
                    changeMingXiPanKouView(checkedViewType, mPanKouView);
                    mPanKouView.updateData(mDataManager.getPbOptionRecord(), null);
                }
                break;
        }
    }

    private void changeMingXiPanKouView(int checkedViewType, View view){
        if(checkedViewType == mViewBottomType)
            return;
        // The flipper keeps only one child; mViewBottomType is updated after the swap so the show
        // listener sees the new type.
        mFlipperNews.removeAllViews();
        mFlipperNews.addView(view);
        mViewBottomType = checkedViewType;
    }

    @Override
    protected void resetMingXiViewsData() {
        // After the base reset, both lazily created views are re-filled; any view not created yet
        // is skipped.
        super.resetMingXiViewsData();
        refreshMingXi();
        refreshPanKou();
    }

    @Override
    public void initData() {
        // Detail data is requested here only when the activity hides trading; the base
        // implementation is not called.
        if (mDetailActivity != null && mDetailActivity.isHiddenTrade()) {
            mDataManager.requestDetail(mViewType);
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Each of these theme targets is created lazily, so each is re-themed only if it already
        // exists.
        if (mMoreDialogWrapper != null) {
            PbViewTools.traversalViewTheme(mMoreDialogWrapper);
        }
        if (mMxView != null) {
            mMxView.onThemeChanged();
        }
        if (mPanKouView != null) {
            mPanKouView.onThemeChanged();
        }
    }

    @Override
    int getHistoryTrendViewId() {
        return R.id.ind_detail_qhxh_trend_history;
    }

    @Override
    protected boolean isContractChangeable() {
        // Switching contracts is blocked while the head panel is expanded.
        if((mHeadPanKou != null && mHeadPanKou.isShowMore()))
            return false;
        return super.isContractChangeable();
    }

    @Override
    boolean isPortrait() {
        return true;
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> infos, int mViewType) {

    }

    @Override
    protected boolean hasWudang() {
        // Global-index markets have no five-level order book.
        if(PbDataTools.isGlobalIndex(mDataManager.getPbOptionRecord().MarketID)) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks on hidden buttons are ignored; the quick buttons are hidden when trading is off.
        if(v.getVisibility() != View.VISIBLE)
            return;
        int id = v.getId();
        if (id == R.id.btn_detail_buttom_buy) {// 1：按钮快速买入
            // If the registration page has to be shown, the trade is not opened.
            if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
                return;
            }
            // This fragment is set as the dismiss listener, so onDismiss runs when the quick-trade
            // dialog closes; true selects buy and false selects sell.
            PbQuickTradeManager.getInstance().setDialogOnDismissListener(this);
            PbQuickTradeManager.getInstance().quickTrade(true, mDataManager.getPbOptionRecord(), mPagerId);
        } else if (id == R.id.btn_detail_buttom_sell) {// 2：按钮快速卖出
            if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
                return;
            }
            PbQuickTradeManager.getInstance().setDialogOnDismissListener(this);
            PbQuickTradeManager.getInstance().quickTrade(false, mDataManager.getPbOptionRecord(), mPagerId);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restores this page's id and handler and registers the page as top again after the trade
        // dialog closes, so later UI messages reach it.
        mPagerId = getFragmentPagerId();
        mBaseHandler = mHandler;
        // 注册最顶层交易相关页面
        PbUIManager.getInstance().registerTop(mPagerId);
        PbUIListener mPbUIListener = PbUIManager.getInstance().getUIListener(mPagerId);
        if (mPbUIListener != null) {
            mPbUIListener.regHandler(mBaseHandler);
        }
    }

    @Override
    protected int getFragmentPagerId() {
        // Fixed page id, also used for registration in onDismiss.
        return 801702;
    }

    /**
     * Empty hook, called when onOtherMessage receives type -1.
     */
    protected void refreshUi() {
    }

}
