/*
 * Portrait quote-detail screen for a futures option: it builds a head quote panel, a trend/K-line
 * flipper, a bottom menu panel and, on demand, a bottom sheet dialog whose flipper holds one of a
 * trade-detail list, a quote panel or an F10 web page. Quote data reaches the views through
 * mDataManager: updateStockData resolves the underlying and refreshes menus, and onAllDataReturned
 * redraws once the startup batch query is done. View type 1001 swaps the chart for a gain/loss
 * panel, and the fields mViewType, mViewBottomType and mViewSwitcherIndex record what is currently
 * shown. The more dialog must exist before its tab indicator is used, so it is created on the
 * first showMorePage call.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbGainLossView;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomBtnData;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomMenuPanel;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorData;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorLayout;
import com.galrero.pbmobile.customui.hqdetail.PbQqPanKouView;
import com.galrero.pbmobile.customui.hqmenu.PbMenuViewHolderQH;
import com.galrero.pbmobile.customui.hqmenu.PbMenuViewHolderQHQQ;
import com.galrero.pbmobile.customui.hqmenu.PbOnDrawerListener;
import com.galrero.pbmobile.customui.render.line.PbHQMenuManger;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForQQ;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minidev.json.JSONObject;

public class PbQHQiQuanPortDetailFragment extends PbHQDetailComFragment implements PbOnDrawerListener,
        PbStartupDataQuery.AllHQQueryReturnInterface {

    private static final String TAG = "PbQiQuanDetailFragment";

    /**
     * viewSwitcher
     */
    private int mViewSwitcherIndex = -1;

    /**
     * Created on the first F10 tab selection and reused afterwards; a theme change reloads it so
     * the theme parameter in the URL matches.
     */
    protected WebView webView_f10;
    protected WebViewCliented mClient;

    /**
     * Lets checkHQQuerying start the startup quote query only on its first call for this fragment
     * instance.
     */
    boolean isDataQueried = false;//是否已向服务器查询过数据

    /**
     * Order matters: super stores the new record, searchBiaoDi then resolves the underlying, and
     * only after that do the drawer menu and the bottom panel read it. The F10 button depends on
     * the record's market.
     */
    @Override
    public void updateStockData(PbStockRecord stockData) {
        super.updateStockData(stockData);

        mDataManager.searchBiaoDi();
        if (mMenuHolder != null) {
            mMenuHolder.setStockRecord(mDataManager.getPbOptionRecord());
        }
        notifyStockChange();
        refreshBottomPanel();
    }

    /**
     * A hidden fragment does not start the startup query on resume.
     */
    public void onResume() {
        super.onResume();

        if(!isHidden()){
            checkHQQuerying(false);
        }
    }

    /**
     * Later calls do nothing once isDataQueried is set, whatever value force has.
     */
    protected void checkHQQuerying(boolean force) {
        if(!isDataQueried) {
            isDataQueried = true;
            PbStartupDataQuery.getInstance().checkHQQuerying();
        }
    }

    /**
     * Root of the dialog content, kept so onThemeChanged can re-theme the whole dialog tree.
     */
    private ViewGroup mMoreDialogWrapper;

    private PbHqIndicatorLayout mMingXiRGLayout;
    private ViewFlipper mFlipperNews; //更多viewFlipper
    private PbQhMxView mMxView;
    /**
     * Null until the first showMorePage call. It is then reused and closed with cancel, so the
     * cancel listener always runs.
     */
    private Dialog mPbHqDetailMoreDialog;
    private PbQqPanKouView mPanKouView;
    private View mLLayout_PJSY;
    /**
     * Created on the first switch to view type 1001 and kept for the fragment's lifetime.
     */
    private PbGainLossView mGainLossView;

    protected PbHqBottomMenuPanel mBottomMenuPanel;

    /**
     * Called back by PbStartupDataQuery after onDataAllReturn reports this fragment. The record is
     * refreshed first, then the chart is cleared and the views redrawn from the new data.
     */
    @Override
    public void onAllDataReturned() {
        mDataManager.updateStockDataWhenAllDataReturn();
        notifyStockChange();
        clearTrendOrKLine(false);
        updateView();
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_qihuoqiquan_portrait;
    }


    protected void initFragmentData() {
        super.initFragmentData();
        parseBundle(getArguments());
    }

    /**
     * The head panel and trend flipper must exist before the bottom panel, because refreshing the
     * bottom panel and the gain/loss bar reads shared view state set up here.
     */
    protected void initFragmentView() {
        super.initFragmentView();
        //组件初始化
        initHeadPanKou();
        initTrendKlineFlipper();
        initTrendKlineRGLayout("QQ");
        initLineTradeWindow();
        showAverageGainLossByViewType();
        initBottomPanel();
    }


    /**
     * 头部盘口初始化
     */
    private void initHeadPanKou() {
        mHeadPanKou = (PbHqDetailHeadPanKou) mView.findViewById(R.id.ind_detail_middle_tvs);
        // The head panel's "more" button opens the dialog on tab 1, the quote panel.
        mHeadPanKou.setMoreClickListener(v -> {
            showMorePage(1);
        });
        showHeadPankou();
    }

    @Override
    protected void goMorePage() {
        // The generic "more" entry opens the dialog on tab 0, the trade-detail list.
        showMorePage(0);
    }

    @Override
    protected void showMorePage(int viewType) {
        super.showMorePage(viewType);
        if (mPbHqDetailMoreDialog == null) {
            initHqDetailMoreDialog();
        }
        if (mMingXiRGLayout != null) {
            mMingXiRGLayout.setCheckedByViewType(viewType);
        }

        mPbHqDetailMoreDialog.show();
    }

    /**
     * cancel() is used instead of dismiss() so the cancel listener also runs and can collapse the
     * head panel.
     */
    private void closeMorePage() {
        if (mPbHqDetailMoreDialog != null) {
            mPbHqDetailMoreDialog.cancel();
        }
    }

    /**
     * 更多dialog初始化
     */
    private void initHqDetailMoreDialog() {
        if (mActivity == null) {
            return;
        }
        // The dialog uses an action-sheet style anchored to the bottom and closes on back or on an
        // outside touch.
        mPbHqDetailMoreDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        mPbHqDetailMoreDialog.setCanceledOnTouchOutside(true);
        mPbHqDetailMoreDialog.setCancelable(true);
        Window window = mPbHqDetailMoreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        View layout = View.inflate(mActivity, R.layout.pb_hq_detail_fragment_qihuo_portrait_more, null);
        window.setContentView(layout);

        //dialog高度
        int moreDialogHeight = (int) (PbViewTools.getScreenSize(mActivity).heightPixels -
                mActivity.getResources().getDimension(R.dimen.pb_public_qq_detail_bottom_height)
                - SizeUtils.getStatusBarHeight(mActivity));

        //dialog
        mMoreDialogWrapper = (ViewGroup) layout.findViewById(R.id.pb_hq_detail_qhxh_more);
        mFlipperNews = (ViewFlipper) layout.findViewById(R.id.pb_qq_xd_flipper);

        //关闭dialog
        layout.findViewById(R.id.pb_hq_detail_more_close).setOnClickListener(closeView -> {
            closeMorePage();
        });

        // Initial size only; the show listener sets the real height each time the dialog opens.
        window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        //dialog 弹出和关闭事件
        mPbHqDetailMoreDialog.setOnShowListener(dialog -> {
            // On the quote-panel tab the sheet wraps its content and the head panel is told it is
            // expanded. The list and F10 tabs get the fixed computed height.
            if (mViewBottomType == 1) {
                if (mHeadPanKou != null) {
                    mHeadPanKou.notifyShowMore(true);
                }
                window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, moreDialogHeight);
            }
        });

        // Undoes the expanded head-panel state set by the show listener, again only for tab 1.
        mPbHqDetailMoreDialog.setOnCancelListener(dialog -> {
            if (mViewBottomType == 1) {
                if (mHeadPanKou != null) {
                    mHeadPanKou.notifyShowMore(false);
                }
            }
        });

        // Runs last, because selecting a tab adds its view to mFlipperNews, which must already be
        // looked up.
        initMingXiRGLayout(layout, R.id.hq_detail_qhxh_news_indicator);
    }

    /**
     * Sets up three tabs whose types 0, 1 and 2 match the cases of onChangeMingXiPanKouView. It
     * also routes the chart type bar's selections into this class's onChangeView.
     */
    protected void initMingXiRGLayout(View parentLayout, int pbIndicatorLayoutId) {
        mMingXiRGLayout = (PbHqIndicatorLayout) parentLayout.findViewById(pbIndicatorLayoutId);

        mMingXiRGLayout.setData(new PbHqIndicatorData() {
            @Override
            public ArrayList<String> initCommonTypeNames() {
                String strings[] = new String[]{getActivity().getString(R.string.IDS_MingXi),
                        getActivity().getString(R.string.IDS_PanKou),
                        getActivity().getString(R.string.IDS_ZiLiaoF10)};
                return new ArrayList<String>(Arrays.asList(strings));
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                Integer[] integers = new Integer[]{0, 1, 2};
                return new ArrayList<Integer>(Arrays.asList(integers));
            }

        });

        mMingXiRGLayout.setOnCheckedChangeListener(new PbHqIndicatorLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int type) {
                // Only the selected tab's child stays visible, then the flipper content is swapped
                // to match.
                mMingXiRGLayout.setOnlyChildVisible(type);
                onChangeMingXiPanKouView(type);
            }
        });

        // Sending chart-type changes through onChangeView is what lets type 1001 open the
        // gain/loss panel instead of a chart.
        mTrendKLineRGLayout.setOnCheckedChangeListener(viewType -> {
            onChangeView(viewType);
        });

        setHqIndicatorDefaultChecked();
    }

    /**
     * 刷新头部盘口数据、清空等
     */
    @Override
    protected void setFragmentData() {
        super.setFragmentData();
        // Without an option record or an attached activity, the head panel is left unchanged.
        if (mDataManager == null || mDataManager.getPbOptionRecord() == null || mActivity == null)
            return;

        setHeadPanKouData();
    }
    private void setHeadPanKouData() {
        if (mHeadPanKou != null) {
            mHeadPanKou.setData(mDataManager.getPbOptionRecord(), mDataManager.getBiaoDiStockRecord(), null);
        }
    }

    private void initTrendKlineFlipper() {
        mDrawFrameLayout = (FrameLayout) mView.findViewById(R.id.pb_detail_trend_kline_framelayout);
        // Clickable and focusable, so touches on the chart area are taken by the frame.
        mDrawFrameLayout.setClickable(true);
        mDrawFrameLayout.setFocusable(true);
        mFlipper = (ViewFlipper) mView.findViewById(R.id.pb_detail_trend_kline_flipper);
    }

    /**
     * The parameter is a tab type here, not a screen orientation. The flipper always holds just
     * the view of the current tab, and choosing the same type again leaves it as it is.
     */
    private void changeMingXiPanKouView(int orientation, View view) {
        if (orientation == mViewBottomType) {
            return;
        }
        mFlipperNews.removeAllViews();
        mFlipperNews.addView(view);
        mViewBottomType = orientation;
    }

    @Override
    protected void onChangeView(int orientation) {
        // A view that cannot host line trading turns line-trade mode off first.
        if (!isViewSupportLineTrade(orientation)) {
            setLineTradeMode(false);
        }

        // Types 1001 and 1003 leave line-drawing mode.
        if (orientation == 1001 || orientation == 1003) {
            onDrawLineClick(false);
        }

        // 1001 is handled here and never reaches super. Leaving 1001 first resets the gain/loss
        // panel and then lets the base class switch the chart. The summary bar is re-evaluated at
        // the end for every type.
        if (orientation == 1001) {
            changeToGainLossView(orientation);
        } else {
            if (mViewType == 1001) {
                changeFromGainLossView();
                super.onChangeView(orientation);
            } else {
                super.onChangeView(orientation);
            }
        }
        showAverageGainLossByViewType();
    }

    private void changeFromGainLossView() {
        if (mActivity == null) {
            return;
        }
        if (mGainLossView != null) {
            mGainLossView.resetView();
        }
    }

    /**
     * The gain/loss view is refreshed with current data before it is placed in the view area.
     * mViewType is updated afterwards so that setWudangVisibility reads the new type.
     */
    protected void changeToGainLossView(int orientation) {
        createGainLossViewIfNull();
        // setWudangVisibility tells the trend frame (1001 is a trend type); a page opened on a K-line has none yet.
        createTrendViewIfNull();
        refreshGainLossView();

        changeViewCategory(orientation, mGainLossView);
        mViewType = orientation;
        setWudangVisibility();
        onDrawLineClick(false);
    }

    /**
     * Buttons appear in the order they are added here. Common ids come first, the feature ids
     * follow their own checks, and news always comes last. F10 is added only when the record is a
     * futures option or a GZ option. The menu manager then filters the list.
     */
    protected ArrayList<PbHqBottomBtnData> getBottomMenuPanelData() {
        List<String> menuIds = new ArrayList<>();

        menuIds.addAll(getCommonMenusIds());

        if (isNeedShowTrade()) {
            menuIds.add("FUNC_JIAOYI");
        }
        if (isNeedShowQuickTrade()) {
            menuIds.add("FUNC_SHANDXD");
        }
        if (isNeedShowCloudTrade()) {
            menuIds.add("FUNC_HUAXXD");
            menuIds.add("FUNC_TIAOJD");
        }
        if (isNeedShowAlert()) {
            menuIds.add("FUNC_YUJ");
        }

        if (mDataManager.getPbOptionRecord() != null && (PbDataTools.isStockQHQiQuan(mDataManager.getPbOptionRecord().MarketID, mDataManager.getPbOptionRecord().GroupFlag) || (PbDataTools.isStockGZQiQuan(mDataManager.getPbOptionRecord().MarketID, mDataManager.getPbOptionRecord().GroupFlag)))) {
            menuIds.add("FUNC_F10");
        }

        menuIds.add("FUNC_XINW");

        return PbHQMenuManger.getInstance(mDetailActivity).getFilteredMenus(menuIds);
    }

    /**
     * Opening or closing the quick-trade window changes whether the gain/loss summary bar may
     * show.
     */
    @Override
    public void showQuickTradePop(boolean show) {
        super.showQuickTradePop(show);

        showAverageGainLossByViewType();
    }


    protected void initBottomPanel() {
        mBottomMenuPanel = (PbHqBottomMenuPanel) mView.findViewById(R.id.bottom_menu_panel);
        // The panel is capped at five buttons, and clicks are routed to onBottomMenuClick.
        mBottomMenuPanel.setMaxBtn(5);
        mBottomMenuPanel.setBottomCallback(data -> onBottomMenuClick(mBottomMenuPanel, data));
        refreshBottomPanel();
        registerBottomPanelChange();
    }

    @Override
    protected void onBottomMenuClick(PbHqBottomMenuPanel panel, PbHqBottomBtnData data) {
        // The base class handles the click first, then ids specific to this screen are dispatched.
        // Ids that match nothing are ignored here.
        super.onBottomMenuClick(panel, data);

        if (data.id.equals("FUNC_TIAOJD")) {

            onConditionClick();

        } else if (data.id.equals("FUNC_HUAXXD")) {

            // Line trading turns off interval statistics so the two chart modes are not active
            // together.
            onLineTradeClick();
            onIntervalStaClick(false);

        } else if (data.id.equals("FUNC_SHANDXD")) {

            onQuickTradeClick(true);

        } else if (data.id.equals("FUNC_JIAOYI")) {

            onTradeClick();

        } else if (data.id.equals("FUNC_YUJ")) {

            onAlertClick();

        } else if (data.id.equals("FUNC_XINW")) {

            onNewsClick();

        } else if (data.id.equals("FUNC_F10")) {

            // F10 opens the more dialog directly on the web page tab (type 2).
            showMorePage(2);

        }

    }

    @Override
    protected void refreshBottomPanel() {
        if (mBottomMenuPanel != null) {
            mBottomMenuPanel.setData(mActivity, getBottomMenuPanelData());
        }
    }

    /**
     * The summary bar shows only while the gain/loss view is current and the quick-trade window
     * exists and is hidden; otherwise it is GONE. The bar's view is looked up once and cached.
     */
    private void showAverageGainLossByViewType() {
        if (mView == null) {
            return;
        }
        if (mLLayout_PJSY == null) {
            mLLayout_PJSY = (View) mView.findViewById(R.id.llayout_gain_loss_bottom);
        }

        if (mViewType == 1001 && mPbQuickTradePopWindow != null && !mPbQuickTradePopWindow.isShow()) {
            mLLayout_PJSY.setVisibility(View.VISIBLE);
        } else {
            mLLayout_PJSY.setVisibility(View.GONE);
        }
    }

    /**
     * 行情min列表、盘口、资料等框变化
     *
     * @param type
     */
    private void onChangeMingXiPanKouView(int type) {
        // Tabs 0 and 1 do nothing when already current. Tab 2 always sets its index, swaps the
        // view and reloads the URL, so choosing F10 again refreshes the page.
        switch (type) {
            case 0:
                if (this.mViewSwitcherIndex == type) {
                    break;
                }
                this.mViewSwitcherIndex = type;
                if (mMxView == null) {
                    mMxView = new PbQhMxView(mActivity, false);
                }
                changeMingXiPanKouView(type, mMxView);
                // The detail request is sent each time tab 0 becomes current, with index 0.
                mDataManager.requestDetail(mViewSwitcherIndex);
                break;
            case 1:
                if (this.mViewSwitcherIndex == type) {
                    break;
                }
                this.mViewSwitcherIndex = type;

                if (mPanKouView == null) {
                    mPanKouView = new PbQqPanKouView(mActivity, false);
                    // The flag comes from isQQPage, which is false on this page.
                    mPanKouView.setGPQQPage(isQQPage());
                }

                changeMingXiPanKouView(type, mPanKouView);
                mPanKouView.updateData(mDataManager.getPbOptionRecord(), mDataManager.getBiaoDiStockRecord());
                break;
            case 2:
                this.mViewSwitcherIndex = type;
                if (webView_f10 == null) {
                    webView_f10 = new WebView(mActivity);
                    if (mClient == null) {
                        // One client instance is kept and given to the single web view.
                        mClient = new WebViewCliented();
                    }
                    webView_f10.setWebViewClient(mClient);
                    //设置可以使用js
                    webView_f10.getSettings().setJavaScriptEnabled(true);
                    //开启DOM存储
                    webView_f10.getSettings().setDomStorageEnabled(true);
                    //不使用缓存
                    webView_f10.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView_f10.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_4"));
                    //软件渲染
                    webView_f10.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                changeMingXiPanKouView(type, webView_f10);
                webView_f10.loadUrl(getF10Url());

                break;
            default:
                break;
        }
    }

    private String getF10Url() {
        // With no option record the URL is empty.
        if (mDataManager.getPbOptionRecord() == null) return "";
        StringBuilder builder = new StringBuilder();
        builder.append("https://f10.example/MobileF10/Futures/");
        String exchContractID = PbDataTools.getStrWithNoSpecial(mDataManager.getPbOptionRecord().ExchContractID);
        // The path is the market code, then "O" plus the contract id stripped of special
        // characters, then ".html", then a theme query. For example, market M and contract C give
        // M/OC.html?theme=white in the light theme.
        builder.append(mDataManager.getPbOptionRecord().MarketCode)
                .append("/O")
                .append(exchContractID)
                .append(".html")
                .append(PbThemeManager.getInstance().isBlackTheme() ? "?theme=black" : "?theme=white");

        return builder.toString();
    }

    /**
     * This id and the ones below tell the base class where its shared windows sit in this portrait
     * layout.
     */
    @Override
    int getQuickTradePopLayoutId() {
        return R.id.ind_detail_qhxh_bottom_quick_trade_window;
    }

    @Override
    int getQuickTradeMiniPankouLayoutId() {
        return R.id.pb_hq_detail_quick_trade_mini_pankou;
    }

    @Override
    int getLineTradePopLayoutId() {
        return R.id.ind_detail_qhxh_bottom_linetrade_relayout;
    }

    @Override
    int getHistoryTrendViewId() {
        return R.id.ind_detail_qhxh_trend_history;
    }

    @Override
    int getAddLineTradeViewLayoutId() {
        return R.id.pb_hq_detail_draw_line_trade_add_line;
    }


    @Override
    public void onThemeChanged() {
        // Each lazily created view is re-themed only if it already exists. The web view also
        // reloads, since its theme is carried in the URL.
        super.onThemeChanged();

        if (mMoreDialogWrapper != null) {
            PbViewTools.traversalViewTheme(mMoreDialogWrapper);
        }
        if (webView_f10 != null) {
            webView_f10.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_4"));
            webView_f10.loadUrl(getF10Url());
        }
        if (mMxView != null) {
            mMxView.onThemeChanged();
        }
        if (mPanKouView != null) {
            mPanKouView.onThemeChanged();
        }
        // The gain/loss view is re-themed here only when type 1001 is not the current view.
        if (mViewType != 1001) {
            if (mGainLossView != null) {
                mGainLossView.onThemeChanged();
            }
        }

    }

    @Override
    public View getDrawerMenuView(Activity activity) {
        // The holder is created once. The trade-menu flag and the trade callback are reapplied on
        // every call.
        if (mMenuHolder == null) {
            mMenuHolder = new PbMenuViewHolderQHQQ(activity, mDataManager.getPbOptionRecord());
        }
        if (mMenuHolder instanceof PbMenuViewHolderQH) {

            ((PbMenuViewHolderQH) mMenuHolder).seShowTradeMenu(isNeedShowTrade());
            ((PbMenuViewHolderQH) mMenuHolder).setMenHolderInterface(() -> {
                //交易点击处理
                onTradeClick();
            });
            ((PbMenuViewHolderQH) mMenuHolder).refreshSystemMenuUiTheme();
        }
        return mMenuHolder.getRootView();
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> listInfo, int mMarketId) {

    }

    @Override
    public void onDataAllReturn(int cmd, int status, int errorNo, long nRequestID, int subcmd, JSONObject result) {
        // After the base handling, the result is reported to the startup query tracker, which can
        // call back onAllDataReturned through the interface this class implements.
        super.onDataAllReturn(cmd, status, errorNo, nRequestID, subcmd, result);
        PbStartupDataQuery.getInstance().checkHQDataReturn(this);
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeInfos, int cmd, int status, int errorNo, JSONObject result) {
        super.onHQQuotationPushResult(codeInfos, cmd, status, errorNo, result);
    }

    @Override
    public void onDataPush(int pushType, int status, int errorNo, long nRequestID, int subcmd, JSONObject result) {
        super.onDataPush(pushType, status, errorNo, nRequestID, subcmd, result);
    }

    /* 以下是刷新盘口、明细、收益盈亏 */

    /**
     * 刷新盘口
     */
    protected void refreshPanKou() {
        if (mPanKouView != null) {
            mPanKouView.updateData(mDataManager.getPbOptionRecord(), mDataManager.getBiaoDiStockRecord());
        }
    }

    /**
     * 刷新明细
     */
    protected void refreshMingXi() {
        if (mMxView != null) {
            mMxView.updateData(mDataManager.getCJDataArray());
        }
    }

    /**
     * 刷新收益盈亏
     *
     */
    protected void refreshGainLossView() {
        if (mGainLossView != null) {
            mGainLossView.updateHeight(mView.getMeasuredHeight());
            mGainLossView.updateData(mDataManager.getPbOptionRecord(), mDataManager.getBiaoDiStockRecord());
        }
    }

    /**
     * While the gain/loss panel is open, the chart-type bar is hidden; it shows again when the
     * panel closes.
     */
    private void createGainLossViewIfNull() {
        if (mActivity == null) {
            return;
        }
        if (mGainLossView == null) {
            mGainLossView = new PbGainLossView(mView, mActivity, mDataManager.getPbOptionRecord(),
                    mDataManager.getBiaoDiStockRecord());
            mGainLossView.setOnOpenClickListener(isOpen -> {
                if (mTrendKLineRGLayout != null) {
                    mTrendKLineRGLayout.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void updateUiForQuickTradeClick(boolean open) {
        super.updateUiForQuickTradeClick(open);
        if (mDetailActivity != null) {
            mDetailActivity.setQuickTradeBtn(open);
        }
        if (open) {
            showBottomLayout(false);
            showHeadPankou(false);
            showTradeMiniPankou(true);
        } else {
            showBottomLayout(true);
            showHeadPankou(true);
            showTradeMiniPankou(false);
        }
    }

    @Override
    protected void setLineTradeMode(boolean open) {
        // When line-trade mode closes, the bottom menu stays hidden while the quick-trade window
        // is visible or the head panel is expanded, since those occupy the same area.
        super.setLineTradeMode(open);
        if (open) {
            showAddLineView(true);
            showBottomLayout(false);
        } else {
            if ((mPbQuickTradePopWindow != null &&
                    mPbQuickTradePopWindow.getVisibility() == View.VISIBLE)
                    || (mHeadPanKou != null && mHeadPanKou.isShowMore())) {
                showBottomLayout(false);
            } else {
                showBottomLayout(true);
            }
            showAddLineView(false);
        }
    }

    @Override
    protected boolean isContractChangeable() {
        // 头部盘口展开更多时不允许切换合约
        if (mHeadPanKou != null && mHeadPanKou.isShowMore()) {
            return false;
        }
        // In every other case the base class decides.
        return super.isContractChangeable();
    }

    @Override
    protected void createTrendViewIfNull() {
        if (mActivity == null) {
            return;
        }
        if (mTrendLineView == null) {
            mTrendLineView = new PbFFTrendFrameForQQ(mActivity, getTrendDataImpl(), getBiaodiDataImpl());

            mTrendLineView.setOnCallBackListener(ipTrendData);

            mTrendLineView.onSwitchOver(getArguments());

            mTrendLineView.setActivityContext(getActivity());

            mTrendLineView.updateData();

            setWuDangInterfaceIfNull();

            mTrendLineView.setInjectorForTJD(getTJDDataInterface());

            mTrendLineView.setMagnifierTouchEvent(getMagnifierTouchListener());


            if (pbLineDraw != null) {
                mTrendLineView.setDrawLines(pbLineDraw.getDrawLines());
            }
        }
        if (mLineTradeWindow != null) {
            mTrendLineView.setLineTradeSource(mLineTradeWindow);
        }
    }

    @Override
    boolean isPortrait() {
        return true;
    }

    /**
     * Passed to the quote panel through setGPQQPage.
     */
    protected boolean isQQPage() {
        return false;
    }

    @Override
    protected int getFragmentPagerId() {
        return 801313;
    }
}
