/*
 * Shows the portrait quote-detail screen for precious-metal contracts. determinePage sorts the
 * current record into the spot, deferred or metal page and stores the result in mCurrentPage. That
 * field then drives the head pan-kou mode, the bottom buy/sell buttons, the bottom menu entries
 * and the linear layout of the detail views. A bottom-sheet "more" dialog is built on first use
 * and holds a flipper that swaps between a trade-detail list (mMxView) and an order-book panel
 * (mPanKouView); mViewBottomType records which one is shown. Buy and sell go through registration
 * and tradeable-contract checks, then run quick trade for deferred contracts or jump to the trade
 * page for spot contracts.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbGoldConfigBean;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbGoldMxView;
import com.galrero.pbmobile.customui.hqdetail.PbGoldPanKouView;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomBtnData;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomMenuPanel;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorData;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorLayout;
import com.galrero.pbmobile.customui.hqmenu.PbMenuViewHolderGJS;
import com.galrero.pbmobile.customui.hqmenu.PbOnDrawerListener;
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

/**
 * 贵金属Fragment
 */
public class PbGuiJinShuPortDetailFragment extends PbHQDetailComFragment implements View.OnClickListener, PbOnDrawerListener {
    /**
     * Page kinds stored in mCurrentPage. Values 0 and 1 are also reused as tab types in the more
     * dialog, where 0 selects the 明细 list and 1 the 盘口 panel.
     */
    public static final int VIEW_XIANHUO = 0;
    public static final int VIEW_YANQI = 1;
    public static final int VIEW_METAL = 2;//金属
    public PbGoldPanKouView mPanKouView;
    public PbGoldMxView mMxView;
    /**
     * Only determinePage sets this. A record that matches none of its checks leaves the previous
     * value, which starts at 0.
     */
    public int mCurrentPage = 0; // 现货页0,延期页1,金属页2
    protected ViewFlipper mFlipperNews;
    protected PbHqIndicatorLayout mMingXiRGLayout;
    /**
     * Root of the more dialog's content, kept so onThemeChanged can re-theme it.
     */
    private ViewGroup mMoreDialogWrapper;
    /**
     * Built on the first showMorePage call and reused after that.
     */
    private Dialog mPbHqDetailMoreDialog;
    /***************底部菜单栏*************/
    private Button mFastBuy;
    private Button mFastSell;
    protected PbHqBottomMenuPanel mBottomMenuPanel;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_guijinshu_portrait;
    }

    @Override
    protected void initFragmentView() {
        super.initFragmentView();

        initHeadPanKou();
        initTrendKlineFlipper();
        initTrendKlineRGLayout("GJS");
        initBottomPanel();
    }

    @Override
    protected int getFragmentPagerId() {
        return 801502;
    }

    @Override
    protected void initFragmentData() {
        super.initFragmentData();
        parseBundle(getArguments());
        determinePage();
    }

    @Override
    protected void setFragmentData() {
        super.setFragmentData();
        setHeadPanKouData();
    }

    @Override
    public void updateStockData(PbStockRecord stockRecord) {
        super.updateStockData(stockRecord);
        if (mMenuHolder != null) {
            // The drawer menu gets the fresh record. The page is recomputed before
            // refreshBottomPanel because the buttons and menu entries depend on mCurrentPage.
            mMenuHolder.setStockRecord(mDataManager.getPbOptionRecord());
        }
        determinePage();
        refreshBottomPanel();
    }

    @Override
    boolean isPortrait() {
        return true;
    }

    private void setHeadPanKouData() {
        if (mHeadPanKou != null) {
            mHeadPanKou.setData(mDataManager.getPbOptionRecord(), null, null);
            // Stock mode is on for the spot and metal pages and off only for the deferred page.
            mHeadPanKou.setStockMode(mCurrentPage != VIEW_YANQI);
        }
    }

    /**
     * The checks run in order with spot first, so a record that both isStockSHGoldXH and
     * isStockGJSXH accept lands on VIEW_XIANHUO. Nothing changes when mDataManager or its record
     * is null.
     */
    public void determinePage() {
        if (mDataManager != null) {
            if (mDataManager.getPbOptionRecord() != null) {
                short marketId = mDataManager.getPbOptionRecord().MarketID;
                short groupFlag = mDataManager.getPbOptionRecord().GroupFlag;
                if (PbDataTools.isStockSHGoldXH(marketId, groupFlag))//上海现货
                {
                    mCurrentPage = VIEW_XIANHUO;
                } else if (PbDataTools.isStockSHGoldTD(marketId, groupFlag))//上海延期
                {
                    mCurrentPage = VIEW_YANQI;
                } else if (PbDataTools.isStockGJSXH(marketId, groupFlag) && !PbDataTools.isStockSHGoldXH(marketId, groupFlag))//贵金属
                {
                    mCurrentPage = VIEW_METAL;
                }
            }
        }
    }

    private void initHeadPanKou() {
        mHeadPanKou = (PbHqDetailHeadPanKou) mView.findViewById(R.id.pb_hq_detail_qhxh_middle_tvs);
        // The head's more action opens the dialog on tab 1 (盘口), while goMorePage opens it on tab
        // 0 (明细).
        mHeadPanKou.setMoreClickListener(v -> showMorePage(1));
        showHeadPankou();
    }

    @Override
    protected void goMorePage() {
        showMorePage(0);
    }

    private void initTrendKlineFlipper() {
        mDrawFrameLayout = (FrameLayout) mView.findViewById(R.id.pb_detail_trend_kline_framelayout);

        // Makes the chart container clickable and focusable, so touches on it are consumed there.
        mDrawFrameLayout.setClickable(true);
        mDrawFrameLayout.setFocusable(true);

        mFlipper = (ViewFlipper) mView.findViewById(R.id.pb_detail_trend_kline_flipper);
    }

    @Override
    protected void showMorePage(int viewType) {
        super.showMorePage(viewType);
        if (mPbHqDetailMoreDialog == null) {
            initHqDetailMoreDialog();
        }

        // Selects the tab that matches viewType on every open, not only on the first.
        if (mMingXiRGLayout != null) {
            mMingXiRGLayout.setCheckedByViewType(viewType);
        }

        mPbHqDetailMoreDialog.show();
    }

    private void closeMorePage() {
        if (mPbHqDetailMoreDialog != null) {
            mPbHqDetailMoreDialog.cancel();
        }
    }

    private void initHqDetailMoreDialog() {
        if (mActivity == null) {
            return;
        }
        mPbHqDetailMoreDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        mPbHqDetailMoreDialog.setCanceledOnTouchOutside(true);
        mPbHqDetailMoreDialog.setCancelable(true);
        Window window = mPbHqDetailMoreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(mActivity, R.layout.pb_hq_detail_fragment_qihuo_portrait_more, null);
        window.setContentView(view);
        // Full-screen height for the 明细 tab, equal to screen height minus the bottom bar dimension
        // minus the status bar. For example, 2000 − 150 − 80 gives 1770 px.
        int dialogHeight = (int) (PbViewTools.getScreenSize(mActivity).heightPixels - mActivity.getResources().getDimension(R.dimen.pb_public_qq_detail_bottom_height) - SizeUtils.getStatusBarHeight(mActivity));
        mMoreDialogWrapper = (ViewGroup) view.findViewById(R.id.pb_hq_detail_qhxh_more);
        mFlipperNews = (ViewFlipper) view.findViewById(R.id.pb_qq_xd_flipper);
        view.findViewById(R.id.pb_hq_detail_more_close).setOnClickListener(v -> closeMorePage());

        // Starts at full width with wrapped height; the show listener below sets the final height
        // for the tab that is showing.
        window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPbHqDetailMoreDialog.setOnShowListener(dialog -> {
            // Here VIEW_YANQI means the 盘口 tab is in the flipper. That tab keeps a wrapped height
            // and tells the head pan-kou the more view is open; the 明细 tab gets the fixed
            // dialogHeight.
            if (mViewBottomType == VIEW_YANQI) {
                if (mHeadPanKou != null) {
                    mHeadPanKou.notifyShowMore(true);
                }
                window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, dialogHeight);
            }
        });
        // Cancel covers the close button, touches outside and back. The head pan-kou is told the
        // view closed only when 盘口 was showing, which mirrors the show listener.
        mPbHqDetailMoreDialog.setOnCancelListener(dialog -> {
            if (mViewBottomType == VIEW_YANQI) {
                if (mHeadPanKou != null) {
                    mHeadPanKou.notifyShowMore(false);
                }
            }
        });
        // Runs after mFlipperNews is assigned, because the indicator's change listener puts views
        // into that flipper.
        initMingXiRGLayout(view, R.id.hq_detail_qhxh_news_indicator);
    }

    protected void initMingXiRGLayout(View view, int id) {
        mMingXiRGLayout = (PbHqIndicatorLayout) view.findViewById(id);
        // Labels and types pair by index: 明细 with 0 and 盘口 with 1.
        mMingXiRGLayout.setData(new PbHqIndicatorData() {
            @Override
            public ArrayList<String> initCommonTypeNames() {
                String[] arrayStrings = {
                        getActivity().getString(R.string.IDS_MingXi),
                        getActivity().getString(R.string.IDS_PanKou)};
                ArrayList<String> list = new ArrayList<>(Arrays.asList(arrayStrings));
                return list;
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                Integer[] arrayInteger = {VIEW_XIANHUO, VIEW_YANQI};
                ArrayList<Integer> list = new ArrayList<>(Arrays.asList(arrayInteger));
                return list;
            }
        });
        mMingXiRGLayout.setOnCheckedChangeListener(new PbHqIndicatorLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int viewType) {
                mMingXiRGLayout.setOnlyChildVisible(viewType);
                onChangeMingXiPanKouView(viewType);
            }
        });
        mMingXiRGLayout.setDefaultViewType(VIEW_XIANHUO);
        mMingXiRGLayout.setCheckedByViewType(VIEW_XIANHUO);
    }

    /**
     * Returns early when the requested tab is already in the flipper. Each view is created once
     * and reused. The linear flag is true only on the deferred page. 明细 asks for detail data for
     * mViewType, while 盘口 is filled straight from the current record.
     */
    private void onChangeMingXiPanKouView(int viewType) {
        switch (viewType) {
            case VIEW_XIANHUO:
                if (mViewBottomType == viewType) {
                    return;
                }
                if (mMxView == null) {
                    mMxView = new PbGoldMxView(mActivity, false, false, true);
                }
                mMxView.linearMx(mCurrentPage == VIEW_YANQI);
                changeMingXiPanKouView(viewType, mMxView);
                mDataManager.requestDetail(mViewType);
                break;
            case VIEW_YANQI:
                if (mViewBottomType == viewType) {
                    return;
                }
                if (mPanKouView == null) {
                    mPanKouView = new PbGoldPanKouView(mActivity, false);
                }
                mPanKouView.linearPankou(mCurrentPage == VIEW_YANQI);
                changeMingXiPanKouView(viewType, mPanKouView);
                mPanKouView.updateData(mDataManager.getPbOptionRecord(), null);
                break;
        }
    }

    /**
     * Keeps exactly one child in the flipper. Storing bottomType stops a repeated selection from
     * rebuilding it.
     */
    private void changeMingXiPanKouView(int bottomType, View bottomView) {
        if (bottomType == mViewBottomType) {
            return;
        }
        mFlipperNews.removeAllViews();
        mFlipperNews.addView(bottomView);
        mViewBottomType = bottomType;
    }

    @Override
    protected boolean isNeedShowTrade() {
        // Trade is shown only when a record exists, the host activity does not hide trading, and
        // global data reports support for "7".
        if (mDataManager.getPbOptionRecord() == null) {
            return false;
        }
        if (mDetailActivity.isHiddenTrade())//是否隐藏交易
        {
            return false;
        }

        return PbGlobalData.getInstance().isTradeSupport("7");
    }

    /**
     * 初始化底部菜单栏
     */
    private void initBottomPanel() {
        mFastBuy = (Button) mView.findViewById(R.id.btn_detail_buttom_buy);
        mFastSell = (Button) mView.findViewById(R.id.btn_detail_buttom_sell);

        mFastBuy.setOnClickListener(this);
        mFastSell.setOnClickListener(this);

        mBottomMenuPanel = (PbHqBottomMenuPanel) mView.findViewById(R.id.bottom_menu_panel);
        // Menu clicks are sent to onBottomMenuClick together with this panel.
        mBottomMenuPanel.setBottomCallback(data -> onBottomMenuClick(mBottomMenuPanel, data));

        // The panel is filled once for the current state before its change registration is set up.
        refreshBottomPanel();
        registerBottomPanelChange();

    }

    @Override
    protected void onBottomMenuClick(PbHqBottomMenuPanel bottomPanel, PbHqBottomBtnData data) {
        super.onBottomMenuClick(bottomPanel, data);
        // FUNC_JIAOYI is offered only on the deferred page. It passes the same registration and
        // tradeable-contract checks as the buy/sell buttons, then opens the trade page as a buy.
        if (data.id.equals("FUNC_JIAOYI")) {
            if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
                return;
            }
            if (!isGoldHYSupportTrade(mDataManager.getPbOptionRecord())) {
                return;
            }
            PbQuickTradeManager.getInstance().quickJumpTrade(true, mDataManager.getPbOptionRecord(), 802601);
        } else if (data.id.equals("FUNC_YUJ")) {
            onAlertClick();
        }
    }

    /**
     * 更新底部菜单栏
     */
    @Override
    protected void refreshBottomPanel() {
        if (mFastBuy != null && mFastSell != null) {
            if (isNeedShowTrade()) {
                changeBottomBtnByPage();
            } else {
                mFastBuy.setVisibility(View.GONE);
                mFastSell.setVisibility(View.GONE);
            }
        }
        if (mBottomMenuPanel != null) {
            // The panel allows 3 menu buttons while the buy button takes space and 5 when it is
            // gone. For example, the metal page hides the buttons, so it gets 5.
            mBottomMenuPanel.setMaxBtn((mFastBuy != null && mFastBuy.getVisibility() != View.GONE) ? 3 : 5);
            mBottomMenuPanel.setData(mActivity, getBottomMenuPanelData());
        }
    }

    private ArrayList<PbHqBottomBtnData> getBottomMenuPanelData() {
        List<String> list = new ArrayList<String>();
        list.addAll(getCommonMenusIds());
        // The base menu ids, plus trade only on the deferred page when trade is shown, plus the
        // alert entry when allowed, are then filtered through PbHQMenuManger.
        if (isNeedShowTrade() && mCurrentPage == VIEW_YANQI) {
            list.add("FUNC_JIAOYI");
        }
        if (isNeedShowAlert()) {
            list.add("FUNC_YUJ");
        }
        return PbHQMenuManger.getInstance(mDetailActivity).getFilteredMenus(list);
    }

    /**
     * Spot uses the plain 买/卖 labels and deferred uses the 快买/快卖 labels. The metal page sets
     * labels but hides both buttons.
     */
    private void changeBottomBtnByPage() {
        switch (mCurrentPage) {
            case VIEW_XIANHUO:
                mFastBuy.setVisibility(View.VISIBLE);
                mFastSell.setVisibility(View.VISIBLE);
                mFastBuy.setText(getActivity().getResources().getString(R.string.IDS_GPHQ_BUY));
                mFastSell.setText(getActivity().getResources().getString(R.string.IDS_GPHQ_SELL));
                break;
            case VIEW_YANQI:
                mFastBuy.setText(getActivity().getResources().getString(R.string.IDS_KuaiBuy));
                mFastSell.setText(getActivity().getResources().getString(R.string.IDS_KuaiSell));
                mFastBuy.setVisibility(View.VISIBLE);
                mFastSell.setVisibility(View.VISIBLE);
                break;
            case VIEW_METAL:
                mFastBuy.setText(getActivity().getResources().getString(R.string.IDS_GPHQ_BUY));
                mFastSell.setText(getActivity().getResources().getString(R.string.IDS_GPHQ_SELL));
                mFastBuy.setVisibility(View.GONE);
                mFastSell.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks on a button that is hidden or invisible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.btn_detail_buttom_buy) {
            onFastTradeClick(true);
        } else if (viewId == R.id.btn_detail_buttom_sell) {
            onFastTradeClick(false);
        }
    }

    /**
     * The checks run in a fixed order. Each failure returns quietly, except the tradeable-contract
     * check, which shows its own dialog first.
     */
    private void onFastTradeClick(boolean isBuy) {
        //判断是否需要跳转登录页面
        if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
            return;
        }
        if (mDataManager.getPbOptionRecord() == null) {
            return;
        }
        if (!isGoldHYSupportTrade(mDataManager.getPbOptionRecord())) {
            return;
        }
        // Deferred contracts stay on this screen and run the quick-trade dialog.
        if (PbDataTools.isStockSHGoldTD(mDataManager.getPbOptionRecord().MarketID, mDataManager.getPbOptionRecord().GroupFlag))//贵金属延期走快速交易流程
        {
            // When the quick-trade dialog closes, this restores page id 801502 and this fragment's
            // handler, registers the page as top with PbUIManager again, and re-attaches the
            // handler to its listener.
            PbQuickTradeManager.getInstance().setDialogOnDismissListener(dialog -> {
                mPagerId = 801502;
                mBaseHandler = mHandler;
                PbUIManager.getInstance().registerTop(mPagerId);
                PbUIListener listener = PbUIManager.getInstance().getUIListener(mPagerId);
                if (listener != null) {
                    listener.regHandler(mBaseHandler);
                }
            });
            PbQuickTradeManager.getInstance().quickTrade(isBuy, mDataManager.getPbOptionRecord(), mPagerId);
            // Asks for push data again right after the quick-trade call.
            mDataManager.queryPushData();
        } else if (PbDataTools.isStockSHGoldXH(mDataManager.getPbOptionRecord().MarketID, mDataManager.getPbOptionRecord().GroupFlag)) {
            PbQuickTradeManager.getInstance().quickJumpTrade(isBuy, mDataManager.getPbOptionRecord(), 802601);
        }
    }

    /**
     * 检查黄金延期合约支持交易的品种
     *
     * @param pbStockRecord 品种
     * @return 是否支持交易
     */
    private boolean isGoldHYSupportTrade(PbStockRecord pbStockRecord) {
        // A linear scan of the configured tradeable list; a match needs the same market id and a
        // contract id equal ignoring case. An empty list gives false, and the alert is shown on
        // every failing call.
        ArrayList<PbCodeInfo> goldList = PbGoldConfigBean.getInstance().getGoldCanTradeList();
        boolean isSupportTrade = false;
        for (int i = 0; i < goldList.size(); i++) {
            PbCodeInfo pbCodeInfo = goldList.get(i);
            if (pbCodeInfo.MarketID == pbStockRecord.MarketID && pbCodeInfo.ContractID.equalsIgnoreCase(pbStockRecord.ContractID)) {
                isSupportTrade = true;
                break;
            }
        }
        if (!isSupportTrade) {
            new PbAlertDialog(mActivity)
                    .builder()
                    .setTitle("提示")
                    .setMsg("该合约暂时不支持交易!")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
        return isSupportTrade;
    }

    @Override
    public View getDrawerMenuView(Activity activity) {
        // The drawer menu is built once and then only has its record refreshed in updateStockData.
        if (mMenuHolder == null) {
            mMenuHolder = new PbMenuViewHolderGJS(activity, mDataManager.getPbOptionRecord());
            ((PbMenuViewHolderGJS) mMenuHolder).setZoneTimeToggleChangedListener((PbMenuViewHolderGJS.OnWPZoneTimeToggleChangedListener) isBeijingTime -> {
                // Switching between exchange and Beijing time recomputes the trend day count and
                // clears cached trend days before redrawing. Detail data is requested again only
                // when the current view is not a trend view.
                mDrawDays = mDataManager.getTrendDays();//切换时间的时候重新计算天数
                mDataManager.clearTrendDaysData();
                updateView();
                if (!PbViewTools.isTrendViewType(mViewType)) {
                    mDataManager.requestDetail(mViewType);
                }
                String toastText = isBeijingTime ? "已切换到北京时间" : "已切换到交易所时间";
                PbSingleToast.makeText(activity, toastText, Toast.LENGTH_LONG).show();
            });
        }
        return mMenuHolder.getRootView();
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> pbCodeList, int iDataFlag) {

    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Re-themes the dialog content and whichever detail views have been created.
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
    protected void resetMingXiViewsData() {
        // Reapplies the linear flag and fills both detail views with current data.
        super.resetMingXiViewsData();
        refreshMingXi();
        refreshPanKou();
    }

    @Override
    protected void refreshPanKou() {
        if (mPanKouView != null) {
            // Keeps the layout in step with the current page, since the page can change after the
            // view was created.
            mPanKouView.linearPankou(mCurrentPage == VIEW_YANQI);
            mPanKouView.updateData(mDataManager.getPbOptionRecord(), null);
        }
    }

    @Override
    protected void refreshMingXi() {
        if (mMxView != null) {
            mMxView.linearMx(mCurrentPage == VIEW_YANQI);
            mMxView.updateData(mDataManager.getCJDataArray());
        }
    }

    @Override
    int getHistoryTrendViewId() {
        return R.id.ind_detail_qhxh_trend_history;
    }
}
