/*
 * Shows a futures contract's quote detail in portrait mode and wires its head quote panel,
 * trend/K-line flipper, line-trade window and bottom menu bar. A bottom-sheet dialog has three
 * tabs (0 trade detail, 1 order book, 2 F10 web page) and places one view at a time into a
 * flipper, with mViewBottomType recording which tab's view is currently there. The bottom bar is
 * rebuilt from a list of function ID strings whenever the stock record changes, and clicks are
 * dispatched on those same IDs. Guide popups are tried one by one after the drawer menu opens,
 * stopping at the first one shown.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.funcationguide.PbGuideConstants;
import com.galrero.pbmobile.customui.funcationguide.PbGuidePop;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomBtnData;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomMenuPanel;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorData;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorLayout;
import com.galrero.pbmobile.customui.hqdetail.PbQhPanKouView;
import com.galrero.pbmobile.customui.hqmenu.PbMenuViewHolderQH;
import com.galrero.pbmobile.customui.render.line.PbHQMenuManger;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONObject;

public class PbQiHuoPortDetailFragment extends PbHQDetailComFragment {
	/**
	 * Log tag passed to PbLog in this class.
	 */
	private static final String TAG = "PbQiHuoDetailPFragment";
	/**
	 * Created on the first selection of the F10 tab and kept afterwards; while it is null,
	 * refreshF10 and onThemeChanged skip it.
	 */
	protected WebView webView_f10;

	/**
	 * Built on the first showMorePage call and reused for every later opening.
	 */
	private Dialog mPbHqDetailMoreDialog;
	/**
	 * Holds at most one child, because changeMingXiPanKouView removes all views before adding the
	 * selected tab's view.
	 */
	protected ViewFlipper mFlipperNews;
	protected PbHqIndicatorLayout mMingXiRGLayout;
	protected PbHqBottomMenuPanel mBottomMenuPanel;
	/**
	 * Root of the dialog content, walked by onThemeChanged to re-apply theme colours.
	 */
	private ViewGroup mMoreDialogWrapper;
	/**
	 * Trade-detail and order-book views are created on their tab's first selection and reused when
	 * switching back.
	 */
	private PbQhMxView mMxView;
	private PbQhPanKouView mPanKouView;
	protected WebViewCliented mClient;

	@Override
	public void onDataPush(int type, int count, int total, long matchNo, int gpCode, JSONObject result) {
		super.onDataPush(type, count, total, matchNo, gpCode, result);
	}

	@Override
	public void onDataAllReturn(int type, int count, int total, long matchNo, int gpCode, JSONObject result) {
		super.onDataAllReturn(type, count, total, matchNo, gpCode, result);
	}

	@Override
	public void onDataCurStatus(int type, int count, int total, long matchNo, int gpCode, JSONObject result) {
		super.onDataCurStatus(type, count, total, matchNo, gpCode, result);
	}

	@Override
	public void onOtherMessage(int notificationId, Bundle bundle) {
		super.onOtherMessage(notificationId, bundle);
		// Notification ID -1 asks for a UI refresh; refreshUi is empty here, so only a subclass
		// override does anything.
		if (notificationId == -1) {
			refreshUi();
		}
	}

	@Override
	public void onHQReChaoDataResult(ArrayList<PbCodeInfo> list, int controlType) {

	}

	@Override
	protected void setFragmentData() {
		super.setFragmentData();
		// The head panel is filled only once a record exists and the fragment has an activity.
		if (mDataManager != null) {
			if (mDataManager.getPbOptionRecord() != null) {
				if (mActivity != null) {
					setHeadPanKouData();
				}
			}
		}
	}

	private void setHeadPanKouData() {
		if (mHeadPanKou != null) {
			// Only the option record is supplied; both other arguments are passed as null.
			mHeadPanKou.setData(mDataManager.getPbOptionRecord(), null, null);
		}
	}

	@Override
	protected void initFragmentData() {
		super.initFragmentData();
		// 处理启动参数
		PbLog.d(TAG, "initFragmentData to start parseBundle");
		// Launch arguments are parsed after the base class has set up its own data.
		parseBundle(getArguments());
	}

	@Override
	protected int getFragmentLayoutResId() {
		return R.layout.pb_hq_detail_fragment_qihuo_portrait;
	}

	@Override
	protected void initFragmentView() {
		// The head panel, chart flipper, line-trade window and bottom panel are set up after the
		// base class has created mView.
		super.initFragmentView();

		// 初始化头部盘口
		initHeadPanKou();

		// 初始化主图、副图视图
		initTrendKlineFlipper();

		// "QH" is passed to the base class's chart tab setup.
		initTrendKlineRGLayout("QH");

		// 初始化划线交易窗口
		initLineTradeWindow();

		// 底部面板
		initBottomPanel();
	}

	private void initHeadPanKou() {
		mHeadPanKou = (PbHqDetailHeadPanKou) mView.findViewById(R.id.pb_hq_detail_qhxh_middle_tvs);
		// 1: 盘口
		mHeadPanKou.setMoreClickListener(v -> showMorePage(1));
		showHeadPankou();
	}

	@Override
	protected void goMorePage(){
		// 0: 明细
		showMorePage(0);
	}

	@Override
	protected void showMorePage(int hqViewType) {
		super.showMorePage(hqViewType);
		// The dialog is built lazily on first use; the tab is selected after it exists, so the
		// indicator field is already set.
		if (mPbHqDetailMoreDialog == null) {
			initHqDetailMoreDialog();
		}
		if(null != mMingXiRGLayout){
			mMingXiRGLayout.setCheckedByViewType(hqViewType);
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
		// 设置弹出层的大小
		int dialogHeight = (int) (PbViewTools.getScreenSize(mActivity).heightPixels - mActivity.getResources().getDimension(R.dimen.pb_public_qq_detail_bottom_height) - SizeUtils.getStatusBarHeight(mActivity));

		// Initial size only; the show listener below sets the size again for the active tab each
		// time the dialog opens.
		window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);

		mMoreDialogWrapper = (ViewGroup) view.findViewById(R.id.pb_hq_detail_qhxh_more);
		mFlipperNews = (ViewFlipper) view.findViewById(R.id.pb_qq_xd_flipper);

		// 头部关闭
		view.findViewById(R.id.pb_hq_detail_more_close).setOnClickListener(v -> closeMorePage());

		// 设置显示关闭回调
		mPbHqDetailMoreDialog.setOnShowListener(dialog -> {
			// On the order-book tab the dialog wraps its content and the head panel is flagged as
			// expanded; other tabs use the fixed dialogHeight. The check reads mViewBottomType as
			// it is when the dialog is shown.
			if (mViewBottomType == 1) {
				if (mHeadPanKou != null) {
					mHeadPanKou.notifyShowMore(true);
				}
				window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
			} else {
				window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, dialogHeight);
			}
		});
		mPbHqDetailMoreDialog.setOnCancelListener(dialog -> {
			// This clears the expanded state set by the show listener, whichever tab is shown on
			// close. closeMorePage uses cancel(), so the close button also clears it.
			if (mHeadPanKou != null && mHeadPanKou.isShowMore()) {
				if (mHeadPanKou != null) {
					mHeadPanKou.notifyShowMore(false);
				}
			}
		});

		// The indicator is wired last, after the flipper and window fields it relies on have been
		// assigned.
		initMingXiRGLayout(view, R.id.hq_detail_qhxh_news_indicator);
	}

	@Override
	public View getDrawerMenuView(Activity activity) {
		// A holder of another type, left by a shared base, is replaced so the casts below hold.
		if (mMenuHolder == null || !(mMenuHolder instanceof PbMenuViewHolderQH)) {
			mMenuHolder = new PbMenuViewHolderQH(activity, mDataManager.getPbOptionRecord());
		}
		if (mMenuHolder instanceof PbMenuViewHolderQH) {
			((PbMenuViewHolderQH) mMenuHolder).seShowTradeMenu(isNeedShowTrade());
			((PbMenuViewHolderQH) mMenuHolder).setMenHolderInterface(() -> onTradeClick());
			((PbMenuViewHolderQH) mMenuHolder).refreshSystemMenuUiTheme();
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
		if (mActivity == null) {
			return;
		}

		if (mMenuHolder instanceof PbMenuViewHolderQH) {
			if(mHandler != null){
				// Guides are tried after mGuidePopDelayMillis in the map's iteration order; the
				// loop stops at the first guide that reports it was handled.
				mHandler.postDelayed(() -> {
					for (Map.Entry<Integer, String> entry : PbGuideConstants.getHQMenuMap().entrySet()) {
						if (showPopGuidePopByFunNo(entry.getKey(), entry.getValue())) {
							break;
						}
					}
				}, mGuidePopDelayMillis);
			}
			( (PbMenuViewHolderQH) mMenuHolder).resetConditionMenuInNewVersion();
		}
	}

	protected void refreshUi() {

	}

	protected void initMingXiRGLayout(View view, int indicatorId) {

		mMingXiRGLayout = (PbHqIndicatorLayout) view.findViewById(indicatorId);
		// The name list and the type list are parallel: position 0 is detail, 1 order book, 2 F10,
		// and the two must stay aligned.
		mMingXiRGLayout.setData(new PbHqIndicatorData() {
			@Override
			public ArrayList<String> initCommonTypeNames() {
				String[] names = {PbQiHuoPortDetailFragment.this.getActivity().getString(R.string.IDS_MingXi), PbQiHuoPortDetailFragment.this.getActivity().getString(R.string.IDS_PanKou), PbQiHuoPortDetailFragment.this.getActivity().getString(R.string.IDS_ZiLiaoF10)};
				return new ArrayList<>(Arrays.asList(names));
			}

			@Override
			public ArrayList<Integer> initCommonTypes() {
				// 0: 明细, 1: 盘口, 2: F10
				Integer[] types = {0, 1, 2};
				return new ArrayList<>(Arrays.asList(types));
			}
		});

		// Selecting a tab shows only that child in the indicator and swaps the flipper's content.
		mMingXiRGLayout.setOnCheckedChangeListener(checkedViewType -> {
			mMingXiRGLayout.setOnlyChildVisible(checkedViewType);
			onChangeMingXiPanKouView(checkedViewType);
		});
	}

	@Override
	protected void refreshPanKou() {
		if (mPanKouView != null) {
			mPanKouView.updateData(mDataManager.getPbOptionRecord(), null);
		}
	}

	@Override
	protected void refreshMingXi() {
		if (mMxView != null) {
			mMxView.updateData(mDataManager.getCJDataArray());
		}
	}

	/**
	 * Builds the candidate function IDs in this order, then lets the menu manager filter them;
	 * each ID must match a branch in onBottomMenuClick to do anything when tapped.
	 */
	private ArrayList<PbHqBottomBtnData> getBottomMenuPanelData() {
		List<String> datas = new ArrayList<>();
		datas.addAll(getCommonMenusIds());
		if (isNeedShowTrade()) {
			datas.add("FUNC_JIAOYI");
		}
		if (isNeedShowQuickTrade()) {
			datas.add("FUNC_SHANDXD");
		}
		if (isNeedShowCloudTrade()) {
			datas.add("FUNC_HUAXXD");
			datas.add("FUNC_TIAOJD");
		}
		if (isNeedShowAlert()) {
			datas.add("FUNC_YUJ");
		}

		if (mDataManager.getPbOptionRecord()!=null){
			// F10 is offered only for normal contracts that PbDataTools.isStockWP does not flag.
			boolean isStockWP = PbDataTools.isStockWP(mDataManager.getPbOptionRecord().MarketID,mDataManager.getPbOptionRecord().GroupFlag);
			if(!isStockWP && isNormalStock()) {
				datas.add("FUNC_F10");
			}
		}

		// 新闻
		if (isNormalStock()) {
			datas.add("FUNC_XINW");
		}

		if (isNeedShowQuickTrade()) {
			if (isNormalStock()) {
				datas.add("FUNC_LONGHB");
			}
		}

		// Derives the trade market from the quote market, falling back to MarketCode when the
		// mapping is empty. With no record it stays null, "CFFEX".equals(null) is false, and the
		// inventory-receipt entry can still be added.
		String stockMarket = null;
		if (mDataManager.getPbOptionRecord() != null) {
			stockMarket = PbTradeData.GetTradeMarketFromHQMarket(mDataManager.getPbOptionRecord().MarketID, mDataManager.getPbOptionRecord().GroupOffset);
			if (TextUtils.isEmpty(stockMarket)) {
				stockMarket = mDataManager.getPbOptionRecord().MarketCode;
			}
		}
		if (isNeedShowQuickTrade() && !"CFFEX".equals(stockMarket)) {
			if (isNormalStock()) {
				datas.add("FUNC_KUCCD");
			}
		}

		if (isNormalStock()) {
			datas.add("FUNC_ZIJLX");
		}

		// The null check comes first because supportRelatedVariety dereferences the record without
		// checking it.
		if (mDataManager.getPbOptionRecord() != null && supportRelatedVariety()) {
			datas.add("FUNC_GUANLPZ");
		}

		return PbHQMenuManger.getInstance(mDetailActivity).getFilteredMenus(datas, true);
	}

	private boolean supportRelatedVariety(){
		// Returns false for an empty or SP contract ID, or when stripping special characters
		// leaves nothing; otherwise it checks whether the global related-variety JSON has the
		// stripped ID, upper-cased, as a key.
		String contractId=mDataManager.getPbOptionRecord().ExchContractID;
		if(TextUtils.isEmpty(contractId)||PbDataTools.isSPContract(contractId)){
			return false;
		}
		contractId= PbDataTools.getStrWithNoSpecial(contractId);
		PbLog.d(TAG,"strWithNoSpecial="+contractId+",contractId="+mDataManager.getPbOptionRecord().ExchContractID);
		if(TextUtils.isEmpty(contractId)){
			return false;
		}
		JSONObject jsonObject=PbGlobalData.getInstance().getRelatedVariety();
		if(jsonObject==null){
			return false;
		}
		// For example, a stripped ID "ab" is looked up as key "AB".
		return jsonObject.containsKey(contractId.toUpperCase());
	}

	/**
	 * 是否为普通属性的合约，无记录时视为普通
	 */
	@Override
	protected boolean isNormalStock() {
		// Without a record the contract is treated as normal, so the normal-only menu entries are
		// still offered.
		if(mDataManager.getPbOptionRecord()==null){
			return true;
		}
		if(PbDataTools.getStockAttr(String.valueOf(mDataManager.getPbOptionRecord().MarketID),
				mDataManager.getPbOptionRecord().ContractID) != PbHQDefine.STOCK_ATTR.STOCK_NORMAL){
			return false;
		}
		return true;
	}

	private void initBottomPanel() {
		mBottomMenuPanel = (PbHqBottomMenuPanel) mView.findViewById(R.id.bottom_menu_panel);
		mBottomMenuPanel.setVisibility(View.VISIBLE);
		// The bottom panel is capped at five buttons.
		mBottomMenuPanel.setMaxBtn(5);
		mBottomMenuPanel.setBottomCallback(data -> onBottomMenuClick(mBottomMenuPanel,data));
		refreshBottomPanel();
		// Registered after the first fill so the panel already has data.
		registerBottomPanelChange();
	}

	@Override
	protected void onBottomMenuClick(PbHqBottomMenuPanel hqBottomMenuPanel, PbHqBottomBtnData data) {
		super.onBottomMenuClick(hqBottomMenuPanel,data);
		PbBaiduMonitor.onButtonClick(getActivity(), R.string.statis_id_detail_toolbar, R.string.statis_label_detail_toolbar, data.textStr);
		// IDs are the same string literals added in getBottomMenuPanelData; an ID with no branch
		// here only gets the base handling and statistics.
		if (data.id.equals("FUNC_TIAOJD")) {
			// 条件点
			onConditionClick();
		} else if (data.id.equals("FUNC_HUAXXD")) {
			// 划线
			onLineTradeClick();
			// Entering line trading also calls onIntervalStaClick with false.
			onIntervalStaClick(false);
		} else if (data.id.equals("FUNC_SHANDXD")) {
			// 交易
			onQuickTradeClick(true);
		} else if (data.id.equals("FUNC_JIAOYI")) {
			// 交易
			onTradeClick();
		} else if (data.id.equals("FUNC_YUJ")) {
			// 预警
			onAlertClick();
		} else if (data.id.equals("FUNC_F10")) {
			// F10
			showMorePage(2);
		} else if (data.id.equals("FUNC_LONGHB")) {
			// 龙虎榜
			onLongHuClick();
		} else if (data.id.equals("FUNC_XINW")) {
			// 新闻
			onNewsClick();
		} else if (data.id.equals("FUNC_KUCCD")) {
			// 库存仓单
			onInventoryReceiptClick();
		} else if (data.id.equals("FUNC_ZIJLX")) {
			// 资金流向
			onFundFlowClick();
		} else if (data.id.equals("FUNC_GUANLPZ")) {
			if (mDetailActivity != null) {
				// Guarded because the detail activity may not be attached.
				mDetailActivity.toRelatedVariety();
			}
		}
	}

	@Override
	protected void refreshBottomPanel() {
		if (mBottomMenuPanel != null) {
			mBottomMenuPanel.setData(mActivity, getBottomMenuPanelData());
		}
	}

	private void initTrendKlineFlipper() {
		mDrawFrameLayout = (FrameLayout) mView.findViewById(R.id.pb_detail_trend_kline_framelayout);
		mDrawFrameLayout.setClickable(true);
		mDrawFrameLayout.setFocusable(true);
		mFlipper = (ViewFlipper) mView.findViewById(R.id.pb_detail_trend_kline_flipper);
	}

	@Override
	public void updateStockData(PbStockRecord stockrecord) {
		// The menu holder, market listeners and bottom bar all follow the new record, since the
		// menu entries depend on its market, contract and attributes.
		super.updateStockData(stockrecord);
		if (mMenuHolder != null) {
			mMenuHolder.setStockRecord(mDataManager.getPbOptionRecord());
		}
		// 通知界面层的市场变化
		notifyStockChange();
		// 处理底部菜单个数
		refreshBottomPanel();
	}

	private void onChangeMingXiPanKouView(int checkedViewType) {
		PbLog.d(TAG, "onChangeMingXiPanKouView " + checkedViewType);
		switch (checkedViewType) {
			case 0:
				// Tabs 0 and 1 do nothing when already shown; tab 2 always reloads its URL even if
				// it is already displayed.
				if (mViewBottomType != checkedViewType) {
					if (mMxView == null) {
						mMxView = new PbQhMxView(mActivity, false);
					}
					changeMingXiPanKouView(checkedViewType, mMxView);
					// Detail data is requested each time the detail tab becomes the visible one.
					mDataManager.requestDetail(mViewType);
				}

				break;
			case 1:
				if (mViewBottomType != checkedViewType) {
					if (mPanKouView == null) {
						mPanKouView = new PbQhPanKouView(mActivity, false);
					}
					changeMingXiPanKouView(checkedViewType, mPanKouView);
					// The order book is filled from the current record as soon as it is shown.
					mPanKouView.updateData(mDataManager.getPbOptionRecord(), null);
				}
				break;
			case 2:
				// The web view is set up once, with JavaScript and DOM storage on, no cache, the
				// theme background and a software layer, and is then reused.
				if (webView_f10 == null) {
					webView_f10 = new WebView(mActivity);
					if (mClient == null) {
						mClient = new WebViewCliented();
					}
					webView_f10.setWebViewClient(mClient);
					webView_f10.getSettings().setJavaScriptEnabled(true);
					webView_f10.getSettings().setDomStorageEnabled(true);
					webView_f10.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					webView_f10.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_4"));
					webView_f10.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}

				changeMingXiPanKouView(checkedViewType, webView_f10);
				webView_f10.loadUrl(getF10Url());
				break;
		}
	}

	/**
	 * Builds base path + MarketCode + "/" + ContractID prefix + ".html" + theme query; for
	 * MarketCode "ABC" and ContractID "xy2501" the tail is "ABC/xy25.html?theme=white" in the
	 * light theme. IDs shorter than four characters are used whole, and an empty string comes back
	 * when there is no record.
	 */
	private String getF10Url() {
		if (mDataManager.getPbOptionRecord() == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (mDataManager.getPbOptionRecord().ContractID.length() >= 4) {
			sb.append("https://f10.quotes.example/MobileF10/Futures/");
			sb.append(mDataManager.getPbOptionRecord().MarketCode);
			sb.append("/");
			sb.append(mDataManager.getPbOptionRecord().ContractID.substring(0, 4));
			sb.append(".html");
		} else {
			sb.append("https://f10.quotes.example/MobileF10/Futures/");
			sb.append(mDataManager.getPbOptionRecord().MarketCode);
			sb.append("/");
			sb.append(mDataManager.getPbOptionRecord().ContractID);
			sb.append(".html");
		}

        // The theme parameter is the reason onThemeChanged reloads the page.
        if(PbThemeManager.getInstance().isBlackTheme()){
            sb.append("?theme=black");
        }else {
            sb.append("?theme=white");
        }
		return sb.toString();
	}

	private void changeMingXiPanKouView(int viewBottomType, View view) {
		// Early return keeps mViewBottomType in step with the flipper's only child.
		if (viewBottomType == mViewBottomType) {
			return;
		}
		mFlipperNews.removeAllViews();
		mFlipperNews.addView(view);
		this.mViewBottomType = viewBottomType;
	}

	@Override
	protected void resetMingXiViewsData() {
		super.resetMingXiViewsData();
		// All three tabs are refreshed, but F10 only reloads if its web view already exists.
		refreshMingXi();
		refreshPanKou();
		// f10需要刷新
		refreshF10();
	}

	private void refreshF10() {
		if (webView_f10 != null) {
			webView_f10.loadUrl(getF10Url());
		}
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		if (mMoreDialogWrapper != null) {
			PbViewTools.traversalViewTheme(mMoreDialogWrapper);
		}
		if (webView_f10 != null) {
			// The background is reset and the page reloaded so the URL carries the new theme
			// parameter.
			webView_f10.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_4"));
			webView_f10.loadUrl(getF10Url());
		}
		if (mMxView != null) {
			mMxView.onThemeChanged();
		}
		if (mPanKouView != null) {
			mPanKouView.onThemeChanged();
		}
	}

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
	int getAddLineTradeViewLayoutId() {
		return R.id.pb_hq_detail_draw_line_trade_add_line;
	}

	@Override
	int getHistoryTrendViewId() {
		return R.id.ind_detail_qhxh_trend_history;
	}

	@Override
	protected int getFragmentPagerId() {
		// Fixed pager ID for this fragment.
		return 801306;
	}

	@Override
	boolean isPortrait() {
		return true;
	}

	@Override
	protected void updateUiForQuickTradeClick(boolean enable) {
		super.updateUiForQuickTradeClick(enable);

		if (mDetailActivity != null) {
			mDetailActivity.setQuickTradeBtn(enable);
		}
		// Quick trading replaces the bottom bar and the head panel with the mini order book;
		// disabling it restores them.
		if (enable) {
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
	protected void setLineTradeMode(boolean enable) {
		super.setLineTradeMode(enable);
		if(enable){
			showAddLineView(true);
			showBottomLayout(false);
		}else{
			// Leaving line-trade mode keeps the bottom bar hidden while the quick-trade window is
			// visible or the head panel is expanded, so those states are not overlapped.
			if((mPbQuickTradePopWindow != null && mPbQuickTradePopWindow.getVisibility() == View.VISIBLE) || (mHeadPanKou != null && mHeadPanKou.isShowMore())){
				showBottomLayout(false);
			}else {
				showBottomLayout(true);
			}
			showAddLineView(false);
		}
	}

	@Override
	protected boolean isContractChangeable() {
		// The contract cannot be switched while the head panel is expanded by the order-book
		// dialog.
		if(mHeadPanKou != null && mHeadPanKou.isShowMore()){
			return false;
		}
		return super.isContractChangeable();
	}

	@Override
	protected boolean showPopGuidePopByFunNo(int funNo, String guideId) {
		if (!PbGuideConstants.isValidContext(this)) {
			return false;
		}


		if (!PbGuideConstants.hasShowed(funNo)) {
			PbGuidePop popwindow = null;
			// Guides 9 and 11 point below menu rectangles from the QH menu holder, offset −30 dp
			// and −8 dp; guide 20 points to the "more" button only when the condition icon is not
			// on the bottom bar; guide 21 points to the quick-trade icon if present.
			if (9 == funNo) {
				popwindow = new PbGuidePop(mDetailActivity, guideId);
				if (mMenuHolder instanceof PbMenuViewHolderQH) {
					popwindow.showAtViewDownAlignLeft(mView, ((PbMenuViewHolderQH) mMenuHolder).getMenuPortraitSubviewSettingRect(), -PbViewTools.dip2px(mActivity, 30), -PbViewTools.dip2px(mActivity, 8));
				}
			} else if (11 == funNo) {
				popwindow = new PbGuidePop(mDetailActivity, guideId);
				if (mMenuHolder instanceof PbMenuViewHolderQH) {
					popwindow.showAtViewDownAlignLeft(mView, ((PbMenuViewHolderQH) mMenuHolder).getMenuPortraitCJMXSettingRect(), -PbViewTools.dip2px(mActivity, 30), -PbViewTools.dip2px(mActivity, 8));
				}
			} else if (20 == funNo) {
				// 条件单图标不在底部时指向更多按钮
				View view = mBottomMenuPanel.getBottomViewByImgRes("pb_detail_guide_condition_img");
				if (view == null) {
					view = mBottomMenuPanel.getMoreBtn();
					if (view != null) {
						popwindow = new PbGuidePop(mDetailActivity, guideId);
						popwindow.showAtViewUpAlignLeft(view, PbViewTools.dip2px(8), PbViewTools.dip2px(5));
					}
				}
			} else if (21 == funNo) {
				// 查找快速交易图标
				View view = mBottomMenuPanel.getBottomViewByImgRes("pb_hq_qh_quick_trade_button");
				if (view != null) {
					popwindow = new PbGuidePop(mDetailActivity, guideId);
					popwindow.showAtViewUpAlignRight(view, -PbViewTools.dip2px(5), PbViewTools.dip2px(5));
				}
			}

			// 保存PbGuidePop对象
			if (popwindow != null) {
				if (mGuidePops == null) {
					mGuidePops = new ArrayList<>();
				}
				mGuidePops.add(popwindow);
			}

			// 设置已经提示过
			if (PbGuideConstants.setShowed(popwindow, funNo)) {
				return true;
			}
			return super.showPopGuidePopByFunNo(funNo, guideId);
		}
		// A guide already shown returns false so the drawer loop moves on to the next entry.
		return false;
	}

}
