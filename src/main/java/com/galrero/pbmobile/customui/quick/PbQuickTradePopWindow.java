/*
 * Builds a quick-order panel for one contract. It has price and count entry through custom
 * keyboards, buy, sell and close buttons, cancel-all buttons and a reverse-position popup.
 * setIPData supplies the contract and inflates the layout on first use; onStockChange, onHQPush
 * and onChiCangUpdate then refresh prices, position counters and button labels. A click passes
 * preWTCheckOK and preWTPriceCheck, then places orders directly or after a confirmation dialog. In
 * two-key mode processZDWT first splits an order against held positions into close-today, close
 * and open parts. requestQuickTradeWT sends each order and hands counts above the per-order
 * maximum to a single-thread executor that sends slices.
 */
package com.galrero.pbmobile.customui.quick;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAlertDialogLand;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbQuickTradeCountKeyBoard;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.render.PbSwitchStateInterface;
import com.galrero.pbmobile.settings.PbPresetZSZYSpreadManager;
import com.galrero.pbmobile.stockdetail.util.PbStockDetailInterface;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.PbTradeOrderDefaultCountUtil;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.pbmobile.utils.PbDelayDoor;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbRequestItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeJSDManager;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbJYDefine;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;
import com.galrero.uimanager.data.tools.PbRandomTools;
import com.galrero.uimanager.data.tools.PbTradeConstants;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Implements PbSwitchStateInterface so the price mode, a typed price and the count survive an
 * orientation switch through getSwitchState and onSwitchOver. Through PbOnThemeChangedListener it
 * re-themes the keyboards, dialogs and popup.
 */
public class PbQuickTradePopWindow extends LinearLayout implements View.OnClickListener, IQTView,
		DialogInterface.OnDismissListener, PbStockDetailInterface, PbOnThemeChangedListener, PbSwitchStateInterface {

	public static final String TAG = "QuickTrade";
	/**
	 * Created in the constructor by createBZJUtil, so requestBZJ can run before the layout is
	 * inflated. Its callbacks read ipQuickTradeData, so they must not run before setIPData.
	 */
	public PbBZJLUtil pbBZJLUtil;//保证金率
	Context mContext;
	private View mView;
	/**
	 * One dialog reused by every portrait confirmation path. Each path dismisses or creates it,
	 * then calls clear before rebuilding its content.
	 */
	private PbAlertDialog mWTConfirmDialog;//委托确认框
	/**
	 * Only created in processZDWT when the panel is in landscape, so it stays null in portrait.
	 */
	private PbAlertDialogLand mWTConfirmDialogLandForAuto;//自动净仓委托确认框

	/**
	 * Position state set by updateOrderBtn: 0 no position, 1 only buy-side counters, 2 only
	 * sell-side counters, 3 both. setInitPriceAndVolume resets it to 0. setCloseTip and
	 * clickCloseBt read it.
	 */
	private int mStatusPC = 0;
	
	/**
	 * Read live by the price keyboard through getMiniPriceStep, so refreshMinPriceStep must run
	 * after a contract change for price stepping to use the new value.
	 */
	float mMinPriceStep;

	/**
	 * Cancellable orders of the current contract, filled by updateKCData and split by direction.
	 * Both lists are created in initWindow, so they are null until the layout is inflated, and
	 * every reader checks for null.
	 */
	JSONArray buyKC;
	JSONArray sellKC;

	/**
	 * True when the saved quick-trade style is 0. In that mode the close button is hidden and buy
	 * or sell clicks go through processAutoWT and the split in processZDWT, instead of
	 * processHandWT.
	 */
	boolean twoKeyMode = true;

	/**
	 * Written only in updatePanKouKMSLView, where a reply whose request code sits in mRequestCode
	 * slots 6 to 9 lands in indexes 0 to 3.
	 */
	public int[] mKMSL = new int[4];//盘口可买可卖预估 0-可买开仓，1-可买平仓，2-可卖开仓，3-可卖平仓
	/**
	 * requestKMSL stores the buy request code in slot 6 and the sell request code in slot 8.
	 * updatePanKouKMSLView matches replies against these slots.
	 */
	int[] mRequestCode = new int[12];


	/**
	 * These four counters are recomputed by updatePositionStatus or updatePositionStatusForTL and
	 * zeroed by setInitPriceAndVolume. isNOCC, the state checks, processCloseWT and
	 * onConfirmCloseWT read them as the amounts that can be closed.
	 */
	int buyPing = 0;//多头持仓
	int sellPing = 0;//空头持仓
	int buyPingjin = 0;// 多头平今
	int sellPingjin = 0;// 空头平今

	/**
	 * Flags of the last clicked action, as '0' or '1'. The click handlers set them before logging,
	 * because createQuickWTOpeLog reads them, and processAutoWT picks its price with mMMLB.
	 */
	char mKPBZ;
	char mMMLB;

	/**
	 * Set by setPanKouView. initWindow also looks up the cancel and reverse views from it, so if
	 * it is still null at inflation those views stay null until setPanKouView or updateKCViews
	 * finds them.
	 */
	View cdParentView;//包含“撤多”"撤空"按钮的View
	View pb_quick_trade_up_rl;
	RelativeLayout rl_cd;
	PbTextView tv_buy_field;
	PbTextView tv_sell_field;
	PbTextView tv_offset_field;
	PbEditText trade_count;
	PbEditText trade_price;
	TextView tv_sell_all_cd;
	TextView tv_buy_all_cd;
	TextView tv_cd;
	PbTextView tv_buy_price;
	PbTextView tv_sell_price;
	PbTextView tv_offset_tip;

	PbTextView tv_buy_offset;
	PbTextView tv_sell_offset;
	TextView tv_fanShou;

	PbLinearlayout sell_layout;
	PbLinearlayout offset_layout;
	PbLinearlayout buy_layout;

	PbQuickTradeCountKeyBoard count_keyboard;
	PbQuickTradePriceKeyBoard price_keyboard;


	IPQuickTradeData ipQuickTradeData;

	/**
	 * Inflates the layout on the first call. Every call then runs onStockChange for the new data.
	 * Most other methods dereference ipQuickTradeData, so this must come first.
	 */
	public void setIPData(IPQuickTradeData ipQuickTradeData) {
		this.ipQuickTradeData = ipQuickTradeData;
		if (mView == null) {
			initWindow(getContext());
		}
		onStockChange();
	}

	PbQuickTradeMiniPankou miniPankou;

	/**
	 * The order matters: the parent is stored, the cancel and reverse views are looked up inside
	 * the mini pankou, and only then are cancel listeners attached. setCDClickListener does
	 * nothing while tv_sell_all_cd is still null.
	 */
	public void setPanKouView(PbQuickTradeMiniPankou miniPankou) {
		this.miniPankou = miniPankou;
		setCdParentView(miniPankou);
		initCDViews(cdParentView);
		initFanshouView(miniPankou);
		setCDClickListener();
	}

	public void setCdParentView(View view) {
		this.cdParentView = view;
	}

	private PbQuickTradeChicangPop mFanShouPopWindow;

	/**
	 * Chooses the portrait or landscape layout, which confirmation dialog the split path uses, and
	 * where the margin and spread values are shown.
	 */
	boolean isPortrait = true; // 是否竖屏

	public PbQuickTradePopWindow(Context context) {
		this(context, null);
	}

	/**
	 * The orientation attribute defaults to portrait when it is absent, and the attribute array is
	 * recycled once read.
	 */
	public PbQuickTradePopWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if (null != attrs) {
            //读取是否竖屏的属性，默认为竖屏
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PbOrientation);
            if (typedArray != null) {
                isPortrait = typedArray.getBoolean(R.styleable.PbOrientation_pbPortrait, true);
            }
            typedArray.recycle();
        }
		// Runs last so the margin helper exists before any setter or request can use it.
		createBZJUtil();
	}

	/**
	 * Shared split records: PC holds the close part, PJ the close-today part and ZDWT the open
	 * part. They are reused across orders and cleared at the start of processZDWT and
	 * onConfirmCloseWT. The three-part confirmation sends these fields as they are when its button
	 * is pressed; the one- and two-part paths send copies.
	 */
	public PbTradeLocalRecord mTradeRecordZDWTPC;
	public PbTradeLocalRecord mTradeRecordZDWTPJ;
	public PbTradeLocalRecord mTradeRecordZDWT;

	/**
	 * Inflates into this view, wires all buttons and keyboards, then collapses everything.
	 * initCountKeyBoard and initPriceKeyBoard must run before hideCountLayout, hidePriceLayout and
	 * the final log line, because these dereference the keyboards.
	 */
	private void initWindow(Context context) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (isPortrait) {
			mView = inflater.inflate(R.layout.pb_quick_trade_auto_window, this);
		} else {
			mView = inflater.inflate(R.layout.pb_quick_trade_auto_window_land, this);
		}
		initUISytle();
		buyKC = new JSONArray();
		sellKC = new JSONArray();
		// The row holding the close-buy and close-sell buttons. It only appears when clickCloseBt
		// finds both sides held (state 3).
		pb_quick_trade_up_rl = mView.findViewById(R.id.pb_quick_trade_up_rl);
		tv_buy_offset = mView.findViewById(R.id.tv_buy_offset);
		tv_buy_offset.setOnClickListener(this);
		tv_sell_offset = mView.findViewById(R.id.tv_sell_offset);
		tv_sell_offset.setOnClickListener(this);

		trade_count = mView.findViewById(R.id.trade_count);
		trade_price = mView.findViewById(R.id.trade_price);

		tv_sell_price = mView.findViewById(R.id.tv_sell_price);
		tv_buy_price = mView.findViewById(R.id.tv_buy_price);

		sell_layout = mView.findViewById(R.id.sell_layout);
		buy_layout = mView.findViewById(R.id.buy_layout);

		// Built once here. Later confirmation paths reuse it, and only recreate it if it is null.
		mWTConfirmDialog = new PbAlertDialog(mContext).builder();
		setCloseWTBtnVisibility();
		// This listener replaces the one set on lookup. It collapses the offset row and keyboards,
		// checks preconditions, then closes with buy direction '0'.
		tv_buy_offset.setOnClickListener(view -> {
			hideSellBuyOffet();
			hideKeyboard();
			if (!preWTCheckOK()) {
				return;
			}
			clickBuyCloseWT();
		});
		// Same flow as the close-buy button, but closes with sell direction '1'.
		tv_sell_offset.setOnClickListener(view -> {
			hideSellBuyOffet();
			hideKeyboard();
			if (!preWTCheckOK()) {
				return;
			}
			clickSellCloseWT();
		});
		// Each order button hides the keyboards first. A failed check shows its own dialog and
		// stops the click.
		getSellWTBtn().setOnClickListener(view -> {
			hideKeyboard();
			if (!preWTCheckOK()) {
				return;
			}
			clickSellWT();
		});
		getBuyWTBtn().setOnClickListener(view -> {
			hideKeyboard();
			if (!preWTCheckOK()) {
				return;
			}
			clickBuyWT();
		});
		// Unlike the other order buttons, the close button leaves the keyboards as they are before
		// checking.
		getCloseWTBtn().setOnClickListener(view -> {
			if (!preWTCheckOK()) {
				return;
			}
			clickCloseBt();
		});
		// Runs before the keyboards are looked up. That works because the touch listeners only
		// reach price_keyboard and count_keyboard when a touch happens.
		initKeyboard(trade_price, trade_count);

		// The next button exists only in some layouts, so its absence is allowed.
		if (getNextButtonView() != null) {
			getNextButtonView().setOnClickListener(view -> {
				hideCountLayout();
				hidePriceLayout();
			});
		}
		initCountKeyBoard();
		initPriceKeyBoard();

		// cdParentView may still be null here when setPanKouView has not run yet. In that case
		// both lookups are skipped.
		initCDViews(cdParentView);
		initFanshouView(cdParentView);

		// The panel starts with both keyboards and the close-buy/close-sell row hidden.
		hideCountLayout();
		hidePriceLayout();
		hideSellBuyOffet();
		showBaozhengJinView();
		showSpreadView();
		onThemeChanged();

		// Dereferences price_keyboard, so it must stay after initPriceKeyBoard.
		PbLog.d("QuickTrade-landswitch-", " initWindow. price mode:"+this.price_keyboard.getPriceMode()+ " input price:" + getTradePrice().getText().toString() +" input count:"+getTradeCount().getText().toString());
	}


	//设置闪电交易跳转
	public void setGoTrade(View.OnClickListener onClickListener) {
		if (miniPankou != null) {
			miniPankou.setGoToTrade(onClickListener);
		}
	}

	//是否显示闪电交易跳转
	public void showGoTrade(boolean isShow) {
		if (miniPankou != null) {
			miniPankou.showGotoTrade(isShow);
		}
	}


	/**
	 * The saved style falls back to PbGlobalData's default quick-trade mode. Only the value 0
	 * selects two-key mode.
	 */
	private void initUISytle() {
		twoKeyMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "ISQHQuickTradeStyle",
				PbGlobalData.getInstance().getDefaultQhTradeMode()) == 0;

	}

	/**
	 * Two-key mode handles closing through the automatic split, so the separate close button is
	 * hidden.
	 */
	private void setCloseWTBtnVisibility() {
		if (twoKeyMode) {
			getCloseWTBtn().setVisibility(GONE);
		} else {
			getCloseWTBtn().setVisibility(VISIBLE);
		}
	}


	/**
	 * showWindow calls this on every show, so a style change made elsewhere takes effect the next
	 * time the panel opens.
	 */
	public void onUIStyleChanged() {
		initUISytle();
		setCloseWTBtnVisibility();
	}


	/**
	 * The three arguments to processCDWT are (use the given side, side is buy, log label).
	 * Sell-all passes false for the side, buy-all passes true, and the general button lets
	 * processCDWT pick buy first when buy orders exist. Only tv_sell_all_cd is checked, so the
	 * other two views are assumed to be found with it.
	 */
	private void setCDClickListener() {
		if (tv_sell_all_cd != null) {
			tv_sell_all_cd.setOnClickListener(view -> {
				processCDWT(true, false, "撤空");
			});
			tv_buy_all_cd.setOnClickListener(view -> {
				processCDWT(true, true, "撤多");
			});
			tv_cd.setOnClickListener(view -> {
				processCDWT(false, false, "撤单");
			});
		}
	}

	private void hideKeyboard() {
		hideCountLayout();
		hidePriceLayout();
	}

	/**
	 * The border drawable depends on the theme (dark or normal) and on whether the field is the
	 * selected one.
	 */
	private void setLayoutSelectedBoarder(View view, boolean isSelect) {
		if (view != null) {
			if (isSelect) {
				if (PbThemeManager.getInstance().isBlackTheme()) {
					view.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_count_boader_selected_black));
				} else {
					view.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_count_boader_selected));
				}
			} else {
				if (PbThemeManager.getInstance().isBlackTheme()) {
					view.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_count_boader_normal_black));
				} else {
					view.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_count_boader_normal));
				}
			}
		}
	}

	/**
	 * @Description:初始化数量键盘
	 */
	private void initCountKeyBoard() {
		// The count keyboard receives a supplier, so it reads the count EditText when it needs it
		// rather than at this point.
		count_keyboard = (PbQuickTradeCountKeyBoard) mView.findViewById(R.id.quick_trade_count_keyboard);
		count_keyboard.setInput(() -> getCountEditText());
	}


	/**
	 * Returns false when no stock record is available, without asking PbTradeUtils.
	 */
	private boolean isInLoginState() {
		if (ipQuickTradeData.getStockRecord() == null) {
			return false;
		}
		return PbTradeUtils.isInLoginState(ipQuickTradeData.getStockRecord());
	}

	private boolean isInTradeList() {
		return PbTradeUtils.isInTradeListFlag(ipQuickTradeData.getCodeInfoForTrade());
	}

	private String getMinPriceStep() {
		return String.valueOf(PbTradeUtils.getMinPriceStep(ipQuickTradeData.getStockRecord()));
	}

	//委托前检查条件
	private boolean preWTCheckOK() {
		// The checks run in a fixed order: login, trade list, price text, count text. Each failure
		// shows a dialog that cannot be cancelled and returns false before any order is built.
		if (!isInLoginState()) {
			new PbAlertDialog(mContext).builder().setTitle("提示").setMsg("该户已退出交易登录").setCancelable(false).setCanceledOnTouchOutside(false)
					.setPositiveButton("确认", view -> {
					}).show();
			return false;
		}

		if (!isInTradeList()) {
			new PbAlertDialog(mContext).builder().setTitle("提示").setMsg("该合约暂不支持交易").setCancelable(false).setCanceledOnTouchOutside(false)
					.setPositiveButton("确认", view -> {
					}).show();
			return false;
		}

		// Resets the online timer only after login and trade-list checks pass.
		PbJYDataManager.getInstance().resetOnlineTime();

		String priceTypeStr = getTradePrice().getText().toString();
		PbLog.d(TAG, " price type string:" + priceTypeStr);
		// The price text is recorded for statistics before the empty check, so empty input is
		// recorded too.
		PbTradeViewLog.addPriceStatics(mContext, priceTypeStr);
		if (priceTypeStr.isEmpty()) {
			new PbAlertDialog(mContext).builder().setTitle("提示").setMsg("请输入委托价格").setCancelable(false).setCanceledOnTouchOutside(false)
					.setPositiveButton("确认", view -> {
					}).show();
			return false;
		}

		String volTypeStr = getTradeCount().getText().toString();
		// A count that parses to 0 or less fails here. For example "0" shows the invalid-count
		// dialog.
		if (TextUtils.isEmpty(volTypeStr) || PbSTD.StringToInt(volTypeStr) <= 0) {
			new PbAlertDialog(mContext).builder().setTitle("提示").setMsg("请输入有效委托数量").setCancelable(false).setCanceledOnTouchOutside(false)
					.setPositiveButton("确认", view -> {
					}).show();
			return false;
		}
		// checkMissingJSD runs only when every check has passed, right before the caller goes on
		// to build the order.
		PbTradeJSDManager.getInstance().checkMissingJSD(null);
		return true;
	}

	/**
	 * Replaces the system keyboard with the custom ones. Each touch first moves the selection
	 * border. Returning true consumes the touch, which blocks editing when there is no trade
	 * contract; on ACTION_UP the soft input is hidden and the matching custom keyboard is shown.
	 */
	private void initKeyboard(EditText trade_price2, EditText trade_count2) {
		trade_price2.addTextChangedListener(new TradeTextWatcher(trade_price2, null));
		trade_price2.setOnTouchListener((view, event) -> {
			setLayoutSelectedBoarder(getPriceEditText(), true);
			setLayoutSelectedBoarder(getCountOuterLayout(), false);
			if (ipQuickTradeData.getCodeInfoForTrade() == null) {
				return true;
			}

			// For a TAS contract the price cannot be edited; updatePriceBtn shows "TAS" instead of
			// a price.
			if (PbHQDefine.STOCK_ATTR.STOCK_TAS == PbDataTools.getStockAttr("", ipQuickTradeData.getCodeInfoForTrade().ContractID)) {
				return true;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Setting TYPE_NULL stops the system keyboard from opening, so only the custom
				// price keyboard takes input.
				trade_price2.setInputType(InputType.TYPE_NULL);
				trade_price2.setHorizontallyScrolling(false);
				trade_price2.setMaxLines(1);
				PbTradeDetailUtils.hideSoftInputMethod(trade_price2, (Activity) mContext);
				price_keyboard.setChaoYI();
				showPriceLayout();
			}
			return false;
		});

		trade_count2.addTextChangedListener(new TradeCountTextWatcher(trade_count2, null));
		trade_count2.setOnTouchListener((view, event) -> {
			setLayoutSelectedBoarder(getPriceEditText(), false);
			setLayoutSelectedBoarder(getCountOuterLayout(), true);
			if (ipQuickTradeData.getCodeInfoForTrade() == null) {
				return true;
			}
			// Same handling for the count field. The count keyboard's init-input flag is set right
			// after it is shown.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				trade_count2.setInputType(InputType.TYPE_NULL);
				PbTradeDetailUtils.hideSoftInputMethod(trade_count2, (Activity) mContext);
				showCountLayout();
				count_keyboard.setInitInputFlag(true);
			}
			return false;
		});

	}

	/**
	 * Returns null before the layout is inflated. The typed price is saved only in price mode -1;
	 * other modes save just the mode and the chaoYi flag, because the keyboard rebuilds those
	 * prices itself.
	 */
	@Override
	public Serializable getSwitchState() {
		if (mView == null) {
			return null;
		}
		QuickTradeState state = new QuickTradeState();
		int priceMode = price_keyboard.getPriceMode();
		state.priceMode = priceMode;
		state.chaoYiUsed = price_keyboard.isChaoYiUsed();
		if (priceMode == -1) {
			state.inputPrice = getTradePrice().getText().toString();
		}
		state.inputCount = getTradeCount().getText().toString();

		PbLog.d("QuickTrade-landswitch-",  " getSwitchState. priceMode:"+priceMode+" chaoYiUsed:"+state.chaoYiUsed+" inputPrice:"+state.inputPrice +" inputCount:"+state.inputCount);

		return state;
	}

	/**
	 * Restores the count and then either the typed price (mode -1) or the mode plus the chaoYi
	 * state. It returns the restored state, or null when the bundle or entry is missing. It
	 * dereferences price_keyboard, so the layout must already be inflated.
	 */
	@Override
	public Serializable onSwitchOver(Bundle bundle) {
		QuickTradeState state = null;
		if (bundle != null) {
			state = (QuickTradeState) bundle.getSerializable(getBundleKey());
			if (state != null) {
				if (getTradeCount() != null) {
					getTradeCount().setText(state.inputCount);
				}
				int priceMode = state.priceMode;
				if (priceMode == -1) {
					price_keyboard.setInputPrice(state.inputPrice);
				} else {
					price_keyboard.setPriceMode(priceMode);
					if (state.chaoYiUsed) {
						price_keyboard.restoreChaoYIState(true);
					}
				}

				PbLog.d("QuickTrade-landswitch-", " onSwitchOver. priceMode:"+priceMode+" chaoYiUsed:"
						+state.chaoYiUsed+" inputPrice:"+state.inputPrice +" inputCount:"+state.inputCount);
			}
		}
		return state;
	}

	/**
	 * The same key is used to read the bundle here and, through getSwitchState, to save it.
	 */
	@Override
	public String getBundleKey() {
		return "PbQuickTrade";
	}

	/**
	 * @Description:获取“下一步”按钮
	 */
	private View getNextButtonView() {
		return findViewById(R.id.pb_next_setting);
	}

	/**
	 * Serializable so a Bundle can carry it across the switch. inputPrice stays null unless the
	 * price mode was -1.
	 */
	static class QuickTradeState implements Serializable {
		int priceMode;
		boolean chaoYiUsed;
		String inputPrice;
		String inputCount;
	}

	private void toast(String str) {
		Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Description:显示价格布局
	 */
	private void showPriceLayout() {
		// The two keyboards are exclusive: showing the price keyboard hides the count keyboard. In
		// landscape the next button is shown with either one.
		if (count_keyboard != null) {
			count_keyboard.hideKeyboard();
		}
		if (price_keyboard != null) {
			price_keyboard.showKeyBoard();
		}

		if (!isPortrait) {
			if (getNextButtonView() != null) {
				getNextButtonView().setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * In landscape this also hides the next button. For that reason showCountLayout hides the
	 * price keyboard directly instead of calling this method.
	 */
	private void hidePriceLayout() {//隐藏价格键盘
		if (price_keyboard != null) {
			price_keyboard.hideKeyBoard();
		}

		if (!isPortrait) {
			if (getNextButtonView() != null) {
				getNextButtonView().setVisibility(GONE);
			}
		}
	}

	/**
	 * @Description:显示数量布局
	 */
	private void showCountLayout() {
		if (price_keyboard != null) {
			price_keyboard.hideKeyBoard();
		}
		if (count_keyboard != null) {
			count_keyboard.showKeyboard();
		}

		if (!isPortrait) {
			if (getNextButtonView() != null) {
				getNextButtonView().setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Same as hidePriceLayout, but for the count keyboard.
	 */
	private void hideCountLayout() {
		if (count_keyboard != null) {
			count_keyboard.hideKeyboard();
		}

		if (!isPortrait) {
			if (getNextButtonView() != null) {
				getNextButtonView().setVisibility(GONE);
			}
		}
	}

	/**
	 * Does nothing until data is set. Prices and the default count are reset first, because later
	 * steps read the new price mode. updateOrderPriceBtn recomputes positions before the
	 * price-dependent close tip, and margin and spread are only redrawn while the panel is
	 * visible.
	 */
	@Override
	public void onStockChange() {
		if (ipQuickTradeData == null) {
			return;
		}
		PbCodeInfo item = ipQuickTradeData.getCodeInfoForTrade();
		PbLog.d(TAG, "stock change. code info is " + ((item == null) ? " null" : item.ContractID + "  name:" + item.ContractName));

		setInitPriceAndVolume();
		setPankouHQ();
		updateOrderPriceBtn();//更新买卖方向和价格
		refreshMinPriceStep();
		refreshKMSLAmount();
		requestBZJ();//请求保证金
		if (getVisibility() == VISIBLE) {
			showBaozhengJinView();
			showSpreadView();
		}
		hideCountLayout();
		hidePriceLayout();
		hideSellBuyOffet();
		updateKC();
		updateFanshouView(true);

	}

	private void setPankouHQ() {
		if (miniPankou != null) {
			miniPankou.setHQData(ipQuickTradeData.getStockRecord());
		}
	}

	//行情推送：更新价格、盘口、保证金和反手合约信息
	@Override
	public void onHQPush(PbStockRecord stockRecord) {
		// Without a trade contract, the price and close-tip texts fall back to "--". Otherwise
		// nothing is refreshed while the panel is hidden.
		if (ipQuickTradeData.getCodeInfoForTrade() != null) {
			if (isViewReady()) {
				updatePriceBtn(true);
				setPankouHQ();
				showBaozhengJinView();//刷新保证金
				updateFanshouPush();
			}
		} else {
			clearPrices();
		}
	}

	/**
	 * Skipped while no trade session exists. updateOrderBtn recomputes the position counters and
	 * mStatusPC first, so the close tip and cancel list that follow see the new holdings.
	 */
	@Override
	public void onChiCangUpdate(PbStockRecord stockRecord) {
		if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
			return;
		}
		PbLog.d(TAG, " on ChiCang Update ");
		updateOrderBtn();
		updatePriceBtn(false);
		updateKC();
		updatePankouPingView();
		updateFanshouView(false);
	}

	/**
	 * Visible is the only state that counts as ready; INVISIBLE and GONE both block refreshes.
	 */
	private boolean isViewReady() {
		boolean viewReady = VISIBLE == getVisibility();
		return viewReady;
	}

	/**
	 * Whether the contract is a futures option is passed along, so the default count can differ
	 * for such contracts.
	 */
	private int getDefaultQuickTradeAmout(PbCodeInfo codeInfo) { //获取默认下单数量
		boolean stockIsQH = PbDataTools.isStockQHQiQuan(codeInfo.MarketID, codeInfo.GroupFlag);
		int defaultCount = PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount(getTradeCode(), stockIsQH);
		return defaultCount;
	}

	/**
	 * Built on first use and cached. It forwards to the price keyboard, so the reverse-position
	 * trade prices its orders with the keyboard's current mode.
	 */
	PriceGetter getPriceGetter() {
		if (priceGetter == null) {
			priceGetter = (i, isSell, price) -> {
				String ret = price_keyboard.getPriceEditContent(i, isSell, price);
				return ret;
			};
		}
		return priceGetter;
	}

	PriceGetter priceGetter;

	public interface PriceGetter {
		String getPrice(int uidTrade, boolean isSell, char testFlag);
	}


	/**
	 * Resets the price mode (TAS contracts are forced to mode 33), restores chaoYi from
	 * preferences and writes the default count. It zeroes mStatusPC and all four counters, so
	 * until the next position update the panel behaves as if nothing is held. Requires an inflated
	 * layout.
	 */
	public void setInitPriceAndVolume() {//初始化价格和数量
		PbHQDefine.STOCK_ATTR stockType = PbHQDefine.STOCK_ATTR.STOCK_NORMAL;
		if (ipQuickTradeData.getCodeInfoForTrade() != null) {
			stockType = PbDataTools.getStockAttr("", ipQuickTradeData.getCodeInfoForTrade().ContractID);
		} else {
			stockType = PbHQDefine.STOCK_ATTR.STOCK_NORMAL;
		}
		price_keyboard.initPriceMode();
		if (PbHQDefine.STOCK_ATTR.STOCK_TAS == stockType) {
			price_keyboard.setPriceMode(33);
		}
		if (price_keyboard.getChaoYIFromPref()) {
			price_keyboard.restoreChaoYIState(true);
		}
		count_keyboard.setDefaultAmountChange();
		setDefaultCount();

		mStatusPC = 0;
		sellPing = 0;
		sellPingjin = 0;
		buyPing = 0;
		buyPingjin = 0;

		PbLog.d(TAG, " set init price and volume. price:" + getTradePriceString()+ " volume:"+getTradeCountString());
	}

	/**
	 * Starts from 0.01 on every call, so a contract without trade data never keeps the previous
	 * contract's step. When trade data returns "0.2" for the market and code, the step becomes
	 * 0.2.
	 */
	public void refreshMinPriceStep() {
		mMinPriceStep = 0.01f;//默认的最小价格变动单位
		if (ipQuickTradeData.getCodeInfoForTrade() == null) {
			return;
		}
		if (!isInTradeList()) {
			return;
		}
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null) {
			return;
		}
		String tradeMarket = getTradeMarket();
		String tradeCode = getTradeCode();
		if (!TextUtils.isEmpty(tradeMarket) && !TextUtils.isEmpty(tradeCode)) {
			String priceMove = tradeData.getMiniPrice(tradeMarket, tradeCode);
			if (priceMove != null && !TextUtils.isEmpty(priceMove)) {
				mMinPriceStep = PbSTD.StringToValue(priceMove);
			}
		}
	}

	/**
	 * Returns 0 when the helper or keyboard is missing, or when the current price is the empty
	 * placeholder. showBaozhengJinView hides the margin view on 0.
	 */
	private int getBZJ() {
		if (pbBZJLUtil == null || price_keyboard == null) {
			return 0;
		}
		String price = PbViewTools.getStrNowPriceWithBasePrice(5, getStockRecord());
		if (price.equals(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE)) {
			return 0;
		}
		int bzj = pbBZJLUtil.getBZJ(price, null);
		return bzj;
	}

	/**
	 * Portrait hands the spread to the mini pankou. Landscape builds the text itself: zsSpread "5"
	 * with zySpread "0" shows only the stop-loss line, and both non-zero are joined by a newline.
	 */
	private void showSpreadView() {
		PbPresetZSZYSpreadManager.ZSZYSpread spread = PbOpenZSHelper.getInstance().getSettingOpenZSZY(getStockRecord(), getTradeCode());
		if (isPortrait) {
			if (miniPankou != null) {
				miniPankou.setSpreadView(spread);
			}
		} else {
			RelativeLayout spreadView = (RelativeLayout) findViewById(R.id.pb_spread_rr);
			TextView spreadTv = (TextView) findViewById(R.id.pb_contact_spread_tv);
			ImageView spreadImage = (ImageView) findViewById(R.id.pb_contract_spread_iv);
			if (spreadView == null || spreadTv == null) {
				return;
			}

			// No spread, or both values parsing to 0, hides the icon and text and clears the text.
			if (spread == null || (PbSTD.StringToValue(spread.zsSpread) == 0 && PbSTD.StringToValue(spread.zySpread) == 0)) {
				spreadImage.setVisibility(GONE);
				spreadTv.setVisibility(GONE);
				spreadTv.setText("");
			} else {
				StringBuilder stringBuilder = new StringBuilder();
				if (PbSTD.StringToValue(spread.zsSpread) != 0) {
					stringBuilder.append("止损价差: " + spread.zsSpread);
				}

				if (PbSTD.StringToValue(spread.zySpread) != 0) {
					if (PbSTD.StringToValue(spread.zsSpread) != 0) {
						stringBuilder.append("\n");
					}
					stringBuilder.append("止盈价差: " + spread.zySpread);
				}

				spreadImage.setVisibility(VISIBLE);
				spreadTv.setVisibility(VISIBLE);
				spreadTv.setText(stringBuilder.toString());
			}
		}
	}

	private void showBaozhengJinView() {//显示保证金
		if (mView == null) {
			return;
		}
		int mBZJ = getBZJ();
		// A margin of 0 counts as no value. Landscape hides its row with INVISIBLE, which keeps
		// the row's space, while portrait asks the mini pankou to hide its view.
		if (mBZJ != 0) {
			if (isPortrait) {
				if (miniPankou != null) {
					miniPankou.setDWBZJView(String.valueOf(mBZJ));
				}

			} else {
				if (mView.findViewById(R.id.pb_baozhengjin_rl_land) != null) {
					mView.findViewById(R.id.pb_baozhengjin_rl_land).setVisibility(VISIBLE);
					if (mView.findViewById(R.id.baozhengjin_tv) != null) {
						((TextView) mView.findViewById(R.id.baozhengjin_tv)).setText(String.valueOf(mBZJ));
					}
				}
			}
		} else {
			if (isPortrait) {
				if (miniPankou != null) {
					miniPankou.hideDWBZJView();
				}
			} else {
				if (mView.findViewById(R.id.pb_baozhengjin_rl_land) != null) {
					mView.findViewById(R.id.pb_baozhengjin_rl_land).setVisibility(INVISIBLE);
				}
			}

		}
	}

	/**
	 * Showing inflates on first use and then repeats the contract refresh: style, default price
	 * and count, quotes, available amounts, margin, buttons, cancel list, theme, spread, and the
	 * first-use tip. Hiding closes the price keyboard and the reverse popup before going GONE.
	 */
	public void showWindow(boolean show) {
		if (show) {
			if (mView == null) {
				initWindow(getContext());
			}
			onUIStyleChanged();
			setVisibility(VISIBLE);
			setInitPriceAndVolume();
			setPankouHQ();
			// Focus goes to the count field; the custom keyboard opens only when the field is
			// touched.
			getTradeCount().requestFocus();
			refreshKMSLAmount();
			requestBZJ();
			updateOrderPriceBtn();
			updateKC();
			onThemeChanged();
			showBaozhengJinView();
			showSpreadView();
			showTwoKeyTipWhenFirstUse();
		} else {
			hidePriceLayout();
			showFanShouContracts(false);
			setVisibility(GONE);
		}
	}

	/**
	 * Shown in two-key mode only. The flag becomes false only when the user taps the button, so a
	 * dialog that closes another way is shown again on the next open.
	 */
	private void showTwoKeyTipWhenFirstUse() {
		if (!twoKeyMode) {
			return;
		}
		if (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "show_tip_when_first_use_two_key", true)) {
			new PbAlertDialog(getContext()).builder()
					.setTitle("提示")
					.setMsg("闪电下单（传统）采用自动净仓模式。净仓是指该合约自动保持单向持仓。如有反向开仓，则自动平仓，若反向开仓数大于持仓数，则先平仓多余部分再反向自动开仓。")
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setPositiveButton("我知道了", view -> {
						PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "show_tip_when_first_use_two_key", false);
					}).show();
		}
	}

	public boolean isShow() {
		return VISIBLE == getVisibility();
	}

	private void setDefaultCount() {//设置默认下单数量
		if (getTradeCount() != null) {
			// Without a trade contract the count shows "--" instead of a number.
			if (ipQuickTradeData.getCodeInfoForTrade() == null) {
				getTradeCount().setText("--");
			} else {
				int qty = getDefaultQuickTradeAmout(ipQuickTradeData.getCodeInfoForTrade());
				getTradeCount().setText(String.valueOf(qty));
			}
		}
	}

	private RelativeLayout getCountOuterLayout() {
		return (RelativeLayout) mView.findViewById(R.id.pb_trade_quick_count_out_layout);
	}

	/**
	 * Requests buy/sell available-amount estimates only with a trade contract, a trade session and
	 * connect state 1709. PbDelayDoor drops repeat calls within 200 ms. The lookup runs on a
	 * shared background executor.
	 */
	public void refreshKMSLAmount() {
		if (ipQuickTradeData.getCodeInfoForTrade() == null) {
			return;
		}
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null) {
			return;
		}
		// 只有已经连接成功才可以发送可买可卖预估
		if (tradeData.mCurrentConnectState != 1709) {
			return;
		}
		PbLog.d("refreshKMSLAmount", " refresh kmsl. contract:");

		if (miniPankou != null) {
			miniPankou.initKMSL();
		}
		// Created on first use. After setStart(200), isDoorOpen returns false until the delay
		// passes.
		if (delayTimer == null) {
			delayTimer = new PbDelayDoor();
		}
		if (!delayTimer.isDoorOpen()) {
			// 延迟时间内不重复请求
			return;
		}
		delayTimer.setStart(200);

		// 等待价格可用后再请求可买可卖
		PbPublicExecutorServices.getPubService().execute(() -> {
			// Runs on the executor thread, reading the keyboard's current buy ('0') and sell ('1')
			// prices.
			String price = price_keyboard.getPriceEditContent('0');
			String sell_price = price_keyboard.getPriceEditContent('1');

			// Polls every 500 ms until either price is neither "0" nor "--", giving up after 10
			// tries (about 5 s). For example, if both stay "--", retryTimes reaches 10 and no
			// request is sent.
			int retryTimes = 0;
			while ((price.equalsIgnoreCase("0") || price.equalsIgnoreCase("--"))
					&& (sell_price.equalsIgnoreCase("0") || sell_price.equalsIgnoreCase("--")) && retryTimes < 10) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();

				}
				price = price_keyboard.getPriceEditContent('0');
				sell_price = price_keyboard.getPriceEditContent('1');
				retryTimes++;
			}
			if (retryTimes >= 10) {
				return;
			}
			// The contract may have changed or been cleared while polling, so it is checked again
			// before requesting.
			if (ipQuickTradeData.getCodeInfoForTrade() == null) {
				return;
			}
			requestKMSL(price, sell_price, '0');
		});
	}

	PbDelayDoor delayTimer;

	/**
	 * These getters fall back to findViewById when the field is still null. Callers therefore work
	 * before the field is set, as long as mView exists.
	 */
	private TextView getBuyPrice() {
		if (tv_buy_price == null) {
			tv_buy_price = mView.findViewById(R.id.tv_buy_price);;
		}
		return tv_buy_price;
	}

	private TextView getSellPrice() {
		if (tv_sell_price == null) {
			tv_sell_price = mView.findViewById(R.id.tv_sell_price);;
		}
		return tv_sell_price;
	}

	private TextView getCloseTip() {
		if (tv_offset_tip == null) {
			tv_offset_tip = (PbTextView) mView.findViewById(R.id.tv_offset_tip);;
		}
		return tv_offset_tip;
	}

	private TextView getBuyField() {
		if (tv_buy_field == null) {
			tv_buy_field = (PbTextView) mView.findViewById(R.id.tv_buy_field);;
		}
		return tv_buy_field;
	}

	private TextView getSellField() {
		if (tv_sell_field == null) {
			tv_sell_field = (PbTextView) mView.findViewById(R.id.tv_sell_field);;
		}
		return tv_sell_field;
	}

	private TextView getCloseField() {
		if (tv_offset_field == null) {
			tv_offset_field = (PbTextView) mView.findViewById(R.id.tv_offset_field);;
		}
		return tv_offset_field;
	}

	/**
	 * The close button is the whole offset layout, not a text view inside it.
	 */
	private View getCloseWTBtn() {
		if (offset_layout == null) {
			offset_layout = (PbLinearlayout) mView.findViewById(R.id.offset_layout);
		}
		return offset_layout;
	}

	private View getBuyWTBtn() {
		if (buy_layout == null) {
			buy_layout = (PbLinearlayout) mView.findViewById(R.id.buy_layout);
		}
		return buy_layout;
	}

	private View getSellWTBtn() {
		if (sell_layout == null) {
			sell_layout = (PbLinearlayout) mView.findViewById(R.id.sell_layout);
		}
		return sell_layout;
	}

	/**
	 * Both aliases return the fields set in initWindow, so they return null before inflation.
	 */
	private EditText getTradePrice() {
		return getPriceEditText();
	}

	private EditText getTradeCount() {
		return getCountEditText();
	}


	private EditText getPriceEditText() {
		return trade_price;
	}

	private EditText getCountEditText() {
		return trade_count;
	}

	/**
	 * Both delegates fall back (null listener, page id 0) until setIPData has run. getOwner and
	 * getReceiver use the page id for every request.
	 */
	public DialogInterface.OnDismissListener getDismissListener() {
		if (ipQuickTradeData != null) {
			return ipQuickTradeData.getDismissListener();
		}
		return null;
	}

	public int getPageId() {
		if (ipQuickTradeData != null) {
			return ipQuickTradeData.getPageId();
		}
		return 0;
	}

	/**
	 * Prefers the trade contract's name, then the stock record's name, and returns "" when neither
	 * is available.
	 */
	public String getContractName() {
		PbCodeInfo codeInfo = ipQuickTradeData.getCodeInfoForTrade();
		if (codeInfo != null && !TextUtils.isEmpty(codeInfo.ContractName)) {
			return codeInfo.ContractName;
		}
		if (getStockRecord() != null) {
			return getStockRecord().ContractName;
		}
		return "";
	}

	public PbStockRecord getStockRecord() {
		if(ipQuickTradeData != null) {
			return ipQuickTradeData.getStockRecord();
		}
		return null;
	}

	/**
	 * Writes the fields directly rather than through the lazy getters, so these calls need an
	 * inflated layout.
	 */
	@Override
	public void setBuyPrice(String price) {
		tv_buy_price.setText(price);
	}

	@Override
	public void setSellPrice(String price) {
		tv_sell_price.setText(price);
	}


	/**
	 * Resets both prices and the close tip to "--", as onHQPush does when there is no trade
	 * contract.
	 */
	public void clearPrices() {
		getBuyPrice().setText("--");
		getSellPrice().setText("--");
		getCloseTip().setText("--");
	}

	/**
	 * After every edit the cursor moves to the end of the text.
	 */
	public class TradeTextWatcher implements TextWatcher {
		private final EditText mEditText;

		public TradeTextWatcher(EditText e, TextView v) {
			mEditText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int position = mEditText.getText().length();
			mEditText.setSelection(position);

		}
	}


	/**
	 * Keeps the cursor at the end and caps the count at 100000.
	 */
	public class TradeCountTextWatcher implements TextWatcher {
		private final EditText mEditText;

		public TradeCountTextWatcher(EditText e, TextView v) {
			mEditText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		/**
		 * A value above 100000 gets a toast and loses its last digit: "100001" becomes "10000".
		 * setText fires the watcher again, and the shorter text passes. Digits beyond int range,
		 * such as "99999999999", make parseInt throw, and the text is reset to "1".
		 */
		private void countCheck(Editable s) {
			if (!TextUtils.isEmpty(s)) {
				int position = mEditText.getText().length();
				try {
					if (Integer.parseInt(s.toString()) > 100000) {
						toast("请输入范围在0-100000之间的整数");
						mEditText.setText(mEditText.getText().subSequence(0, position - 1));
						mEditText.setSelection(position - 1);
					} else {
						mEditText.setSelection(position);
					}
				} catch (Exception e) {
					mEditText.setText("1");
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The cursor is moved before the check, so a later setText inside countCheck sets its
			// own selection.
			int position = mEditText.getText().length();
			mEditText.setSelection(position);
			// isDigitsOnly is true for empty text, but countCheck ignores empty input. Text such
			// as "--" skips the check entirely.
			if (TextUtils.isDigitsOnly(s)) {
				countCheck(s);
			}
		}
	}

	/**
	 * In state 3 the lock text is written only on non-push updates, so quote pushes do not keep
	 * rewriting it. States 1 and 2 show the buy or sell price. State 0 leaves the tip set by
	 * updateOrderBtn.
	 */
	private void setCloseTip(boolean isPush, String buyPrice, String sellPrice) {
		if (!isPush && mStatusPC == 3) {
			getCloseTip().setText("锁仓状态");
		}
		if (mStatusPC == 1) {
			getCloseTip().setText(buyPrice);
		} else if (mStatusPC == 2) {
			getCloseTip().setText(sellPrice);
		}
	}

	/**
	 * Skips setText when the text already matches, ignoring case, so repeated pushes do not redraw
	 * unchanged prices.
	 */
	private void setPriceEditor(TextView textView, String price) {
		if (!textView.getText().toString().equalsIgnoreCase(price)) {
			textView.setText(price);
		}
	}

	/**
	 * Reads the buy price ('0') and sell price ('1') from the price keyboard, using "--" for empty
	 * values. TAS contracts show "TAS" on both sides. Without a trade contract all three texts
	 * become "--".
	 */
	public void updatePriceBtn(boolean isPush) {
		PbCodeInfo codeInfo = ipQuickTradeData.getCodeInfoForTrade();
		String sellPrice = "--";
		if (codeInfo == null) {
			getBuyPrice().setText("--");
			getSellPrice().setText("--");
			getCloseTip().setText("--");
			return;
		}
		String buyPrice = price_keyboard.getPriceEditContent('0');
		if (buyPrice.isEmpty()) {
			buyPrice = "--";
		}
		String sellContent = price_keyboard.getPriceEditContent('1');
		if (!sellContent.isEmpty()) {
			sellPrice = sellContent;
		}
		if (PbHQDefine.STOCK_ATTR.STOCK_TAS == PbDataTools.getStockAttr("", ipQuickTradeData.getCodeInfoForTrade().ContractID)) {
			buyPrice = "TAS";
			sellPrice = "TAS";
		}
		setPriceEditor(getBuyPrice(), buyPrice);
		setPriceEditor(getSellPrice(), sellPrice);
		setCloseTip(isPush, buyPrice, sellPrice);
	}

	private boolean isSupportPingJin() {
		return PbTradeData.IsTradeMarketSupportPingJin(getTradeMarket());
	}


	/**
	 * Confirmation defaults to on when the setting has never been saved.
	 */
	private boolean getTradeConfirm() {
		return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "ISQHQuickTradeConfirm", true);
	}


	/**
	 * Always empty; the confirmation dialogs put it before the price.
	 */
	private String getPricePrefix() {
		return "";
	}


	/**
	 * The flags are set before logging because createQuickWTOpeLog reads them. processAutoWT also
	 * picks its price with mMMLB.
	 */
	private void clickSellWT() {
		mMMLB = '1';
		mKPBZ = '0';
		PbLogWriter.getInstance().addLog(createQuickWTOpeLog(twoKeyMode, getSellButText()));
		if (twoKeyMode) {
			processAutoWT('1', '0');
		} else {
			processHandWT('1', '0', "卖出开仓", "确认卖出开仓");
		}
	}

	/**
	 * Same as clickSellWT, but with buy direction '0'.
	 */
	private void clickBuyWT() {
		mMMLB = '0';
		mKPBZ = '0';
		PbLogWriter.getInstance().addLog(createQuickWTOpeLog(twoKeyMode, getBuyButText()));

		if (twoKeyMode) {
			processAutoWT('0', '0');
		} else {
			processHandWT('0', '0', "买入开仓", "确认买入开仓");
		}
	}
	private CharSequence getBuyButText() {
		if (getBuyField() != null) {
			return getBuyField().getText();
		}
		return "";
	}

	private CharSequence getSellButText() {
		if (getSellField() != null) {
			return getSellField().getText();
		}
		return "";
	}

	/**
	 * In two-key mode the open/close flag is logged as ' ', because processZDWT decides the split
	 * only after this log is written.
	 */
	private String createQuickWTOpeLog(boolean twoKeyMode, CharSequence sequence) {
		StringBuilder sb = new StringBuilder();

		if (twoKeyMode) {
			sb.append("闪电下单两键下单(净仓)：");
		} else {
			sb.append("闪电下单三键下单：");
		}

		sb.append("点击").append("「" + sequence + "」").append(", ");

		char kpbz = mKPBZ;
		char mmlb = mMMLB;
		if (twoKeyMode) { //两键为自动模式，开平方向由程序算出
			kpbz = ' ';
		}
		String wtLog = PbTradeViewLog.createWTLog(getContractName(), getTradePriceString(), mmlb, kpbz, getTradeCountString());
		sb.append(wtLog);

		return sb.toString();
	}

	private String createQuickWTPingOpeLog(TextView textView) {
		String prefix = "「" + textView.getText() + "」";
		return "闪电下单三键下单：点击" + prefix + ", ";
	}

	/**
	 * Closing prefers close-today parts when the market supports them; otherwise ordinary close
	 * parts come first.
	 */
	private void clickSellCloseWT() {
		mMMLB = '1';
		mKPBZ = '1';
		String log = createQuickWTPingOpeLog(tv_sell_offset);
		String content = PbTradeViewLog.createWTLog(getContractName(), getTradePriceString(), mMMLB, mKPBZ, getTradeCountString());
		PbLogWriter.getInstance().addLog(log + content);

		processCloseWT(mMMLB, isSupportPingJin());
	}

	private void clickBuyCloseWT() {
		mMMLB = '0';
		mKPBZ = '1';
		String log = createQuickWTPingOpeLog(tv_buy_offset);
		String content = PbTradeViewLog.createWTLog(getContractName(), getTradePriceString(), mMMLB, mKPBZ, getTradeCountString());
		PbLogWriter.getInstance().addLog(log + content);
		processCloseWT(mMMLB, isSupportPingJin());
	}

	/**
	 * With no holdings a dialog explains it and nothing is sent. State 1 closes with direction '0'
	 * and state 2 with '1'. State 3 toggles the close-buy/close-sell row and returns, so the user
	 * then picks a side there.
	 */
	private void clickCloseBt() {//平仓按钮
		if (isNOCC()) { // 无持仓
			new PbAlertDialog(mContext).builder().setTitle("提示").setCancelable(false)
					.setMsg("没有该合约的持仓（投机）可平").setCanceledOnTouchOutside(false)
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			return;
		}
		if (mStatusPC == 1) {
			mMMLB = '0';
		} else if (mStatusPC == 2) {
			mMMLB = '1';
		} else if (mStatusPC == 3) { // 锁仓,则显示买平卖平按钮
			showSellBuyOffet();
			return;
		}
		mKPBZ = '1';

		String log = createQuickWTPingOpeLog(getCloseField());
		String content = PbTradeViewLog.createWTLog(getContractName(), getTradePriceString(), mMMLB, mKPBZ, getTradeCountString());
		PbLogWriter.getInstance().addLog(log + content);

		processCloseWT(mMMLB, isSupportPingJin());
	}

	private void processCloseWT(char wt_mmlb /*下单买卖标志*/, boolean isTwoDirection) {
		// 下单手数大于手机显示的可平数量时，先提示确认
		String wtPrice = price_keyboard.getPriceEditContent(wt_mmlb);
		// A true result means the price was rejected and a dialog is already showing.
		if (preWTPriceCheck(wtPrice, wt_mmlb)) {
			return;
		}

		// Example: count 5 with buy direction, buyPing 2 and buyPingjin 1 gives phoneKPNum 3. The
		// dialog offers to send 3; confirming calls onConfirmCloseWT, which caps the two close
		// parts at 1 and 2.
		int wt_count = PbSTD.StringToInt(getTradeCount().getText().toString());
		int phoneKPNum = 0;
		if (wt_mmlb == '0') {
			phoneKPNum = buyPingjin + buyPing;
		} else {
			phoneKPNum = sellPingjin + sellPing;
		}
		if (wt_count > phoneKPNum) {
			String message = String.format("手机显示目前仅有%s手持仓可用，是否按照手机显示的手数发送委托", phoneKPNum);
			String msg = String.format("手机显示目前仅有%s手持仓可用，确认按照手机显示的手数发送委托", phoneKPNum);

			// The dialog shows message, while the confirm handler logs msg, whose wording differs
			// slightly.
			String logMsg = msg;
			PbAlertDialog builder = new PbAlertDialog(mContext).builder().setTitle("提示").setMsg(message).setCancelable(false)
					.setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PbLogWriter.getInstance().addLog(logMsg);
							onConfirmCloseWT(wtPrice, wt_count, wt_mmlb, isTwoDirection);
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
			builder.show();
		} else {
			onConfirmCloseWT(wtPrice, wt_count, wt_mmlb, isTwoDirection);
		}

	}

	/**
	 * Splits a close order into close-today (PJ) and close (PC) parts for the chosen direction. It
	 * needs a current trade session, since it reads the account and seat from it. An empty market
	 * or code returns without sending.
	 */
	private void onConfirmCloseWT(String wtPrice, int wt_count, char wt_mmlb, boolean isTwoDirection) {
		String market = getTradeMarket();
		String code = getTradeCode();
		if (TextUtils.isEmpty(market) || TextUtils.isEmpty(code)) {
			return;
		}
		String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(market, "");
		String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market);
		
		// The records are created once and cleared on every call, so no field from an earlier
		// order carries over.
		if (mTradeRecordZDWTPC == null) {
			mTradeRecordZDWTPC = new PbTradeLocalRecord();
		}
		mTradeRecordZDWTPC.clear();
		if (mTradeRecordZDWTPJ == null) {
			mTradeRecordZDWTPJ = new PbTradeLocalRecord();
		}
		mTradeRecordZDWTPJ.clear();
		if (mTradeRecordZDWT == null) {
			mTradeRecordZDWT = new PbTradeLocalRecord();
		}
		mTradeRecordZDWT.clear();

		mTradeRecordZDWTPC.mStockCode = code;
		mTradeRecordZDWTPC.mMarketCode = market;
		mTradeRecordZDWTPC.mWTPrice = wtPrice;
		mTradeRecordZDWTPC.mKPBZ = '1';
		mTradeRecordZDWTPC.mMMLB = wt_mmlb;
		mTradeRecordZDWTPC.mGDZH = gdzh;
		mTradeRecordZDWTPC.mXWH = xwh;
		mTradeRecordZDWTPC.mSJType = '0';
		// Quantities start at "0" and are set after the split below.
		mTradeRecordZDWTPC.mWTSL = "0";
		mTradeRecordZDWTPJ.mStockCode = code;
		mTradeRecordZDWTPJ.mMarketCode = market;
		mTradeRecordZDWTPJ.mWTPrice = wtPrice;
		mTradeRecordZDWTPJ.mKPBZ = '2';
		mTradeRecordZDWTPJ.mMMLB = wt_mmlb;
		mTradeRecordZDWTPJ.mGDZH = gdzh;
		mTradeRecordZDWTPJ.mXWH = xwh;
		mTradeRecordZDWTPJ.mSJType = '0';
		mTradeRecordZDWTPJ.mWTSL = "0";

		// Starts from the direction's full closable counts. These stay unchanged when the count is
		// at least their sum.
		int keping = 0;
		int kepingjin = 0;
		if (wt_mmlb == '0') {
			keping = buyPing;
			kepingjin = buyPingjin;
		} else {
			keping = sellPing;
			kepingjin = sellPingjin;
		}
		// Close-today first: count 4 with keping 3 and kepingjin 2 gives 2 close-today and 2
		// close. With close first (the else branch) the same input gives 3 close and 1
		// close-today.
		if (isTwoDirection) {
			// 优先平今
			if (wt_count < keping + kepingjin) {
				if (wt_count > kepingjin) { // 平今全部，剩余平仓
					keping = wt_count - kepingjin;
				} else { // 只平今
					keping = 0;
					kepingjin = wt_count;
				}
			}

		} else {
			// 优先平仓
			if (wt_count < keping + kepingjin) {
				if (wt_count > keping) { // 平仓全部，剩余平今
					kepingjin = wt_count - keping;
				} else { // 只平仓
					kepingjin = 0;
					keping = wt_count;
				}
			}

		}

		// 平今数量
		mTradeRecordZDWTPJ.mWTSL = String.valueOf(kepingjin);
		// 平仓数量
		mTradeRecordZDWTPC.mWTSL = String.valueOf(keping);

		// Without confirmation, the close-today part goes out before the close part, and any part
		// with quantity 0 is skipped.
		if (!getTradeConfirm()) {
			if ((int) PbSTD.StringToValue(mTradeRecordZDWTPJ.mWTSL) > 0) {
				requestQuickTradeWT(mTradeRecordZDWTPJ);
			}
			if ((int) PbSTD.StringToValue(mTradeRecordZDWTPC.mWTSL) > 0) {
				requestQuickTradeWT(mTradeRecordZDWTPC);
			}
		} else {
			// With confirmation, the shared dialog is reset and processCloseWTDialog fills it from
			// the two records.
			if (mWTConfirmDialog != null) {
				mWTConfirmDialog.dismiss();
			} else {
				mWTConfirmDialog = new PbAlertDialog(mContext).builder();
			}
			mWTConfirmDialog.clear();
			processCloseWTDialog();
		}
	}

	/**
	 * Returns true to block an order. Only price modes 0, 1 and 2 are checked; every other mode
	 * passes without looking at the price. The price is rejected when empty, when it contains
	 * "--", or when it equals the string form of -999999999.
	 */
	private boolean preWTPriceCheck(String price, char wt_mmlb) {
		int priceMode = price_keyboard.getPriceMode();
		if (priceMode != 0
				&& priceMode != 2
				&& priceMode != 1) {
			return false;
		}

		if (TextUtils.isEmpty(price)
				|| price.contains("--")
				|| price.equalsIgnoreCase(PbSTD.IntToString(-999999999))) {
			String errorMsg = PbTradeDetailUtils.getTradePriceErrorMsg(priceMode, wt_mmlb);
			PbAlertDialog builder = new PbAlertDialog(mContext).builder().setTitle("提示").setMsg(errorMsg).setCancelable(false)
					.setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
			builder.show();
			return true;
		}
		return false;
	}


	private PbPresetZSZYSpreadManager.ZSZYSpread getSettingOpenZSZY(boolean buyOpen, String tradeCode, String spreadUnit) {
		return PbOpenZSHelper.getInstance().getSettingOpenZSZY(buyOpen, getStockRecord(), tradeCode, spreadUnit);
	}

	/**
	 * Three-key opening. Without a preset stop spread and with confirmation off, the order is
	 * submitted at once. Otherwise the confirmation dialog shows, even when confirmation is off,
	 * and confirming submits with isKJZS true when a spread was found.
	 */
	private void processHandWT(char wt_mmlb, char wt_kpbz, String title, String confirm) {
		String wtPrice = price_keyboard.getPriceEditContent(wt_mmlb);
		if (preWTPriceCheck(wtPrice, wt_mmlb)) {
			return;
		}
		PbCodeInfo codeInfo = ipQuickTradeData.getCodeInfoForTrade();
		if (codeInfo == null) {
			return;
		}
		// kpbz is true for an opening order; it selects which preset spread applies.
		boolean kpbz = (wt_kpbz == '0');
		boolean buyOpen = (wt_mmlb == '0');
		PbPresetZSZYSpreadManager.ZSZYSpread spread = getSettingOpenZSZY(kpbz, getTradeCode(), getMinPriceStep());

		if (spread == null && !getTradeConfirm()) {
			submitQuickTradeWT(wt_mmlb, wt_kpbz, wtPrice, getTradeCount().getText().toString(), false);
		} else {
			if (mWTConfirmDialog != null) {
				mWTConfirmDialog.dismiss();
			} else {
				mWTConfirmDialog = new PbAlertDialog(mContext).builder();
			}
			mWTConfirmDialog.clear();
			// The time reminder is added after clear, otherwise clear would remove it.
			addCDTimeInfo();
			String[] zszyDialogString = PbOpenZSHelper.getInstance().getZSZYDialogString(spread, buyOpen);
			mWTConfirmDialog.setTitle("委托确认").setOptionInfo(codeInfo.ContractName, codeInfo.ExchContractID, getPricePrefix() + wtPrice, getTradeCount().getText().toString(), null)
					.setOptionJYLX(title)
					.setOptionZS(zszyDialogString)
					.setCancelable(false).setCanceledOnTouchOutside(false)
					.setPositiveButton(confirm, view -> {
						PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
						submitQuickTradeWT(wt_mmlb, wt_kpbz, wtPrice, getTradeCount().getText().toString(), (spread != null));
					}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
				}
			}).show();
			// The popup is logged after it is shown, with the same spread text, price and count
			// the dialog displays.
			PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(getContractName(),zszyDialogString, wtPrice, String.valueOf('1'), wt_mmlb, wt_kpbz, getTradeCount().getText().toString() ) );
		}
	}

	/**
	 * Builds one order from the panel and hands it to processZDWT with is_auto_trade true, so
	 * close-today parts are used first. It reads the account from the current trade session
	 * without a null check.
	 */
	private void processAutoWT(char wt_mmlb, char wt_kpbz) {
		// Picks the price with mMMLB, which clickBuyWT and clickSellWT set to the same value as
		// wt_mmlb before calling.
		String wtPrice = price_keyboard.getPriceEditContent(mMMLB);
		if (preWTPriceCheck(wtPrice, wt_mmlb)) {
			return;
		}
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		PbTradeLocalRecord kkRecord = new PbTradeLocalRecord();
		String tradeMarket = getTradeMarket();
		String tradeCode = getTradeCode();
		String gdzh = tradeData.GetGDZHFromMarket(tradeMarket, "");
		String xwh = tradeData.GetXWHFromMarket(tradeMarket);
		kkRecord.mMarketCode = tradeMarket;
		kkRecord.mStockCode = tradeCode;
		kkRecord.mMMLB = wt_mmlb;
		kkRecord.mKPBZ = wt_kpbz;
		kkRecord.mWTSL = getTradeCount().getText().toString();
		kkRecord.mWTPrice = wtPrice;
		kkRecord.mGDZH = gdzh;
		kkRecord.mXWH = xwh;
		kkRecord.mSJType = '0';

		//按持仓拆分为平今、平仓和开仓委托
		processZDWT(kkRecord, true);
	}

	/**
	 * @Description:自动净仓拆单委托
	 */
	public void processZDWT(PbTradeLocalRecord zdwtRecord, boolean is_auto_trade) {
		// All three split records are cleared first, so a return below leaves no stale order data
		// behind.
		if (mTradeRecordZDWTPC == null) {
			mTradeRecordZDWTPC = new PbTradeLocalRecord();
		}
		mTradeRecordZDWTPC.clear();
		if (mTradeRecordZDWTPJ == null) {
			mTradeRecordZDWTPJ = new PbTradeLocalRecord();
		}
		mTradeRecordZDWTPJ.clear();
		if (mTradeRecordZDWT == null) {
			mTradeRecordZDWT = new PbTradeLocalRecord();
		}
		mTradeRecordZDWT.clear();

		// Quantities start at "0". If there is no trade session, nothing is sent and no dialog is
		// shown.
		mTradeRecordZDWTPC.mWTSL = "0";
		mTradeRecordZDWTPJ.mWTSL = "0";
		mTradeRecordZDWT.mWTSL = "0";

		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null) {
			return;
		}
		// The positions are matched against the order's opposite direction. Without position data,
		// both close amounts stay 0 and the whole count later becomes the open part.
		JSONObject positionObject = tradeData.GetHoldStock();
		int kepingjin; // 可平今数量
		int keping; // 可平仓数量
		if (null != positionObject) {
			JSONArray positionArray = (JSONArray) positionObject.get("data");
			// Without a position list, the whole order is copied into mTradeRecordZDWT and an
			// empty list is used, so no position matches and it is split below as an open order.
			if (null == positionArray) {
				mTradeRecordZDWT.mStockCode = zdwtRecord.mStockCode;
				mTradeRecordZDWT.mMarketCode = zdwtRecord.mMarketCode;
				mTradeRecordZDWT.mWTPrice = zdwtRecord.mWTPrice;
				mTradeRecordZDWT.mKPBZ = zdwtRecord.mKPBZ;
				mTradeRecordZDWT.mMMLB = zdwtRecord.mMMLB;
				mTradeRecordZDWT.mGDZH = zdwtRecord.mGDZH;
				mTradeRecordZDWT.mXWH = zdwtRecord.mXWH;
				mTradeRecordZDWT.mSJType = zdwtRecord.mSJType;
				mTradeRecordZDWT.mWTSL = zdwtRecord.mWTSL;
				positionArray = new JSONArray();
			}

			// A TAS code is mapped to its trade code, so positions held under that code match.
			boolean isTL = PbHQDefine.STOCK_ATTR.STOCK_TAS == PbDataTools.getStockAttr("", zdwtRecord.mStockCode);
			String curMarketCode = zdwtRecord.mStockCode;
			if (isTL) {
				curMarketCode = PbTradeData.getTradeCodeFromTAS(curMarketCode);
			}
			boolean hasPing;
			// 套利合约
			if (PbDataTools.isSPContract(curMarketCode)) {
				updatePositionStatusForTL(tradeData);
				if (buyPing <= 0 && sellPing <= 0 && buyPingjin <= 0 && sellPingjin <= 0) {
					kepingjin = 0;
					keping = 0;
					hasPing = false;
				} else {
					mTradeRecordZDWTPJ.mStockCode = zdwtRecord.mStockCode;
					mTradeRecordZDWTPJ.mMarketCode = zdwtRecord.mMarketCode;
					mTradeRecordZDWTPJ.mWTPrice = zdwtRecord.mWTPrice;
					mTradeRecordZDWTPJ.mKPBZ = '2';
					mTradeRecordZDWTPJ.mMMLB = zdwtRecord.mMMLB;
					mTradeRecordZDWTPJ.mGDZH = zdwtRecord.mGDZH;
					mTradeRecordZDWTPJ.mXWH = zdwtRecord.mXWH;
					mTradeRecordZDWTPJ.mSJType = zdwtRecord.mSJType;

					mTradeRecordZDWTPC.mStockCode = zdwtRecord.mStockCode;
					mTradeRecordZDWTPC.mMarketCode = zdwtRecord.mMarketCode;
					mTradeRecordZDWTPC.mWTPrice = zdwtRecord.mWTPrice;
					mTradeRecordZDWTPC.mKPBZ = '1';
					mTradeRecordZDWTPC.mMMLB = zdwtRecord.mMMLB;
					mTradeRecordZDWTPC.mGDZH = zdwtRecord.mGDZH;
					mTradeRecordZDWTPC.mXWH = zdwtRecord.mXWH;
					mTradeRecordZDWTPC.mSJType = zdwtRecord.mSJType;

					mTradeRecordZDWT.mStockCode = zdwtRecord.mStockCode;
					mTradeRecordZDWT.mMarketCode = zdwtRecord.mMarketCode;
					mTradeRecordZDWT.mWTPrice = zdwtRecord.mWTPrice;
					mTradeRecordZDWT.mKPBZ = zdwtRecord.mKPBZ;
					mTradeRecordZDWT.mMMLB = zdwtRecord.mMMLB;
					mTradeRecordZDWT.mGDZH = zdwtRecord.mGDZH;
					mTradeRecordZDWT.mXWH = zdwtRecord.mXWH;
					mTradeRecordZDWT.mSJType = zdwtRecord.mSJType;

					if (zdwtRecord.mMMLB == '1') { // 卖
						kepingjin = sellPingjin;
						keping = sellPing;
					} else {
						kepingjin = buyPingjin;
						keping = buyPing;
					}
					hasPing = true;
				}
			} else {
				kepingjin = 0;
				keping = 0;
				hasPing = false;
				// Sums every matching row. In markets with close-today support, a row whose flag
				// field starts with '2' adds to kepingjin; a missing flag counts as '1' and adds
				// to keping. In other markets every matching row adds to keping.
				for (int i = 0; i < positionArray.size(); i++) {
					JSONObject item = (JSONObject) positionArray.get(i);
					String contract = item.getAsString("63");
					String marketID = item.getAsString("54");
					String mmlb_struct = item.getAsString("112");

					// 需要匹配的持仓方向
					char pj_mmlb = zdwtRecord.mMMLB == '1' ? '0' : '1';

					// Matches rows of this contract and market whose direction equals pj_mmlb, the
					// opposite of the order's direction. Quantities of all matching rows of the
					// same kind are summed.
					if (curMarketCode.equalsIgnoreCase(contract)
							&& zdwtRecord.mMarketCode.equalsIgnoreCase(marketID)
							&& pj_mmlb == mmlb_struct.charAt(0)) {
						mTradeRecordZDWTPJ.mStockCode = zdwtRecord.mStockCode;
						mTradeRecordZDWTPJ.mMarketCode = marketID;
						mTradeRecordZDWTPC.mStockCode = zdwtRecord.mStockCode;
						mTradeRecordZDWTPC.mMarketCode = marketID;
						mTradeRecordZDWT.mStockCode = zdwtRecord.mStockCode;
						mTradeRecordZDWT.mMarketCode = marketID;

						if (PbTradeData.IsTradeMarketSupportPingJin(zdwtRecord.mMarketCode)) {
							String kpbz = item.getAsString("742");
							boolean isPingjin = (kpbz != null ? kpbz.charAt(0) : '1') == '2';
							if (isPingjin) {
								PbSTD.StringToValue(item.getAsString("112"));
								mTradeRecordZDWTPJ.mWTPrice = zdwtRecord.mWTPrice;
								mTradeRecordZDWT.mWTPrice = zdwtRecord.mWTPrice;
								kepingjin += (int) PbSTD.StringToValue(item.getAsString("137"));
								mTradeRecordZDWTPJ.mKPBZ = '2';
								mTradeRecordZDWTPJ.mMMLB = zdwtRecord.mMMLB;
								mTradeRecordZDWT.mKPBZ = zdwtRecord.mKPBZ;
								mTradeRecordZDWT.mMMLB = zdwtRecord.mMMLB;
								mTradeRecordZDWTPJ.mGDZH = zdwtRecord.mGDZH;
								mTradeRecordZDWTPJ.mXWH = zdwtRecord.mXWH;
								mTradeRecordZDWTPJ.mSJType = zdwtRecord.mSJType;
								mTradeRecordZDWT.mGDZH = zdwtRecord.mGDZH;
								mTradeRecordZDWT.mXWH = zdwtRecord.mXWH;
								mTradeRecordZDWT.mSJType = zdwtRecord.mSJType;
							} else {
								PbSTD.StringToValue(item.getAsString("112"));
								mTradeRecordZDWTPC.mWTPrice = zdwtRecord.mWTPrice;
								mTradeRecordZDWT.mWTPrice = zdwtRecord.mWTPrice;
								keping += (int) PbSTD.StringToValue(item.getAsString("137"));
								mTradeRecordZDWTPC.mKPBZ = '1';
								mTradeRecordZDWTPC.mMMLB = zdwtRecord.mMMLB;
								mTradeRecordZDWT.mKPBZ = zdwtRecord.mKPBZ;
								mTradeRecordZDWT.mMMLB = zdwtRecord.mMMLB;
								mTradeRecordZDWTPC.mGDZH = zdwtRecord.mGDZH;
								mTradeRecordZDWTPC.mXWH = zdwtRecord.mXWH;
								mTradeRecordZDWTPC.mSJType = zdwtRecord.mSJType;
								mTradeRecordZDWT.mGDZH = zdwtRecord.mGDZH;
								mTradeRecordZDWT.mXWH = zdwtRecord.mXWH;
								mTradeRecordZDWT.mSJType = zdwtRecord.mSJType;
							}
						} else {
							PbSTD.StringToValue(item.getAsString("112"));
							mTradeRecordZDWTPC.mWTPrice = zdwtRecord.mWTPrice;
							mTradeRecordZDWT.mWTPrice = zdwtRecord.mWTPrice;
							keping += (int) PbSTD.StringToValue(item.getAsString("137"));
							mTradeRecordZDWTPC.mKPBZ = '1';
							mTradeRecordZDWTPC.mMMLB = zdwtRecord.mMMLB;
							mTradeRecordZDWT.mKPBZ = zdwtRecord.mKPBZ;
							mTradeRecordZDWT.mMMLB = zdwtRecord.mMMLB;
							mTradeRecordZDWTPC.mGDZH = zdwtRecord.mGDZH;
							mTradeRecordZDWTPC.mXWH = zdwtRecord.mXWH;
							mTradeRecordZDWTPC.mSJType = zdwtRecord.mSJType;
							mTradeRecordZDWT.mGDZH = zdwtRecord.mGDZH;
							mTradeRecordZDWT.mXWH = zdwtRecord.mXWH;
							mTradeRecordZDWT.mSJType = zdwtRecord.mSJType;
						}
						hasPing = true;
					}
				}
			}
			// When nothing matched, the whole order is copied into the open record, so the later
			// split sends it entirely as an open order.
			if (!hasPing) {
				mTradeRecordZDWT.mStockCode = zdwtRecord.mStockCode;
				mTradeRecordZDWT.mMarketCode = zdwtRecord.mMarketCode;
				mTradeRecordZDWT.mWTSL = zdwtRecord.mWTSL;
				mTradeRecordZDWT.mWTPrice = zdwtRecord.mWTPrice;
				mTradeRecordZDWT.mKPBZ = zdwtRecord.mKPBZ;
				mTradeRecordZDWT.mMMLB = zdwtRecord.mMMLB;
				mTradeRecordZDWT.mGDZH = zdwtRecord.mGDZH;
				mTradeRecordZDWT.mXWH = zdwtRecord.mXWH;
				mTradeRecordZDWT.mSJType = zdwtRecord.mSJType;
			}
		} else {
			kepingjin = 0;
			keping = 0;
		}
		// The count comes from the order record as text; text that parses to 0 leaves all three
		// parts at 0.
		int wt_count = (int) PbSTD.StringToValue(zdwtRecord.mWTSL);

		// Same rule as onConfirmCloseWT. Example: a sell of 5 with kepingjin 2 and keping 4 gives
		// 2 close-today, 3 close and 0 open. A sell of 8 with the same holdings keeps 2 and 4, and
		// the remaining 2 open.
		if (is_auto_trade) {
			// 优先平今
			if (wt_count < kepingjin + keping) {
				if (wt_count > kepingjin) {
					keping = wt_count - kepingjin;
				} else {
					kepingjin = wt_count;
					keping = 0;
				}
			}
		} else {
			// 优先平仓
			if (wt_count < kepingjin + keping) {
				if (wt_count > keping) {
					kepingjin = wt_count - keping;
				} else {
					keping = wt_count;
					kepingjin = 0;
				}
			}
		}

		// 剩余的部分按照开仓处理
		int kaicang = wt_count - kepingjin - keping;
		// The open part is the remainder. It is 0 whenever the count is below the closable total,
		// and count minus total otherwise, so it never goes negative.
		mTradeRecordZDWTPJ.mWTSL = String.valueOf(kepingjin);
		// 记录平仓信息
		mTradeRecordZDWTPC.mWTSL = String.valueOf(keping);
		mTradeRecordZDWT.mWTSL = String.valueOf(kaicang);

		// The preset spread is looked up for the open part's flag, since stop prices apply to
		// opening orders.
		boolean kpbz = (mTradeRecordZDWT.mKPBZ == '0');
		PbPresetZSZYSpreadManager.ZSZYSpread spread = getSettingOpenZSZY(kpbz, getTradeCode(), getMinPriceStep());

		// Without a spread and with confirmation off, the parts go out in the order close-today,
		// close, open, skipping zero quantities.
		if (spread == null && !getTradeConfirm()) {
			PbLogWriter.getInstance().addLog(PbTradeViewLog.createAutoChaiDan(getContractName(), mTradeRecordZDWTPJ, mTradeRecordZDWTPC, mTradeRecordZDWT));
			if ((int) PbSTD.StringToValue(mTradeRecordZDWTPJ.mWTSL) > 0) {
				requestQuickTradeWT(mTradeRecordZDWTPJ);
			}
			if ((int) PbSTD.StringToValue(mTradeRecordZDWTPC.mWTSL) > 0) {
				requestQuickTradeWT(mTradeRecordZDWTPC);
			}
			if ((int) PbSTD.StringToValue(mTradeRecordZDWT.mWTSL) > 0) {
				requestQuickTradeWT(mTradeRecordZDWT);
			}
			// 全部拆分为0
			if ((int) PbSTD.StringToValue(mTradeRecordZDWTPJ.mWTSL) <= 0
					&& (int) PbSTD.StringToValue(mTradeRecordZDWTPC.mWTSL) <= 0
					&& (int) PbSTD.StringToValue(mTradeRecordZDWT.mWTSL) <= 0) {
				// If every part came out 0, the unsplit record is sent as a fallback.
				requestQuickTradeWT(zdwtRecord);
			}
		} else {
			// The confirmation path resets the portrait dialog, and in landscape also the
			// landscape dialog, before processZDWTDialog picks one.
			if (mWTConfirmDialog != null) {
				mWTConfirmDialog.dismiss();
			} else {
				mWTConfirmDialog = new PbAlertDialog(mContext).builder();
			}
			mWTConfirmDialog.clear();

			if (!isPortrait) {
				if (mWTConfirmDialogLandForAuto != null) {
					mWTConfirmDialogLandForAuto.dismiss();
				} else {
					mWTConfirmDialogLandForAuto = new PbAlertDialogLand(mContext).builder();
				}
				mWTConfirmDialogLandForAuto.clear();
			}
			processZDWTDialog();
		}
	}


	/**
	 * The reminder is added only when the saved time is above 0; getZDCDTime defaults to 0.
	 */
	private void addCDTimeInfo() {
		int time = getZDCDTime();
		if (time > 0) {
			mWTConfirmDialog.setTimeReminder(PbSTD.IntToString(time));
		}
	}

	private void addCDTimeInfoLandForAuto() {
		int time = getZDCDTime();
		if (time > 0) {
			if (mWTConfirmDialogLandForAuto != null) {
				mWTConfirmDialogLandForAuto.setTimeReminder(PbSTD.IntToString(time));
			}
		}
	}

	/**
	 * Copies the non-zero parts, so the confirm handlers send these snapshots even if the next
	 * order clears the shared records first. There are three layouts: only close-today, only
	 * close, or both stacked. Nothing is shown when both are 0.
	 */
	private void processCloseWTDialog() {
		PbCodeInfo codeInfo = ipQuickTradeData.getCodeInfoForTrade();
		if (codeInfo == null) {
			return;
		}
		PbTradeLocalRecord kkRecordPJ = null;
		PbTradeLocalRecord kkRecordPC = null;
		String dxyyStringHeaderPJ = "";
		String dxyyStringHeaderPC = "";

		// Only parts with a quantity above 0 get a copy, and the null copies decide which dialog
		// layout is used.
		if ((int) PbSTD.StringToValue(mTradeRecordZDWTPJ.mWTSL) > 0) {
			kkRecordPJ = new PbTradeLocalRecord();
			kkRecordPJ.copy(mTradeRecordZDWTPJ);
		}
		if ((int) PbSTD.StringToValue(mTradeRecordZDWTPC.mWTSL) > 0) {
			kkRecordPC = new PbTradeLocalRecord();
			kkRecordPC.copy(mTradeRecordZDWTPC);
		}
		// The header depends on direction; any other value leaves it empty.
		if (mTradeRecordZDWTPJ.mMMLB == '0') {
			dxyyStringHeaderPJ = "买入平今";
		} else if (mTradeRecordZDWTPJ.mMMLB == '1') {
			dxyyStringHeaderPJ = "卖出平今";
		}

		if (mTradeRecordZDWTPC.mMMLB == '0') {
			dxyyStringHeaderPC = "买入平仓";
		} else if (mTradeRecordZDWTPC.mMMLB == '1') {
			dxyyStringHeaderPC = "卖出平仓";
		}

		if (kkRecordPJ == null && kkRecordPC == null) {
			return;
		}
		addCDTimeInfo();
		if (kkRecordPJ != null && kkRecordPC == null) {
			PbTradeLocalRecord finalRecord = kkRecordPJ;
			mWTConfirmDialog.setTitle("委托确认").setOptionInfo(codeInfo.ContractName,
					codeInfo.ExchContractID,
					getPricePrefix() + kkRecordPJ.mWTPrice,
					kkRecordPJ.mWTSL, null).setOptionJYLX(dxyyStringHeaderPJ)
					.setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
							if (finalRecord != null) {
								requestQuickTradeWT(finalRecord);
							}
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
				}
			}).show();
			PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(getContractName(), kkRecordPJ));
		} else if (kkRecordPJ == null && kkRecordPC != null) {
			PbTradeLocalRecord finalRecord = kkRecordPC;
			mWTConfirmDialog.setTitle("委托确认").setOptionInfo(codeInfo.ContractName,
					codeInfo.ExchContractID,
					getPricePrefix() + kkRecordPC.mWTPrice,
					kkRecordPC.mWTSL, null).setOptionJYLX(dxyyStringHeaderPC)
					.setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
							if (finalRecord != null) {
								requestQuickTradeWT(finalRecord);
							}
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
				}
			}).show();
			PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(getContractName(), kkRecordPC));
		} else {
			// Both parts: confirming sends close-today before close, matching the direct path.
			PbTradeLocalRecord finalRecordPJ = kkRecordPJ;
			PbTradeLocalRecord finalRecordPC = kkRecordPC;
			mWTConfirmDialog.setCancelable(false)
					.setOptionInfo(codeInfo.ContractName,
							codeInfo.ExchContractID,
							getPricePrefix() + kkRecordPJ.mWTPrice,
							kkRecordPJ.mWTSL, null)
					.setOptionJYLX(dxyyStringHeaderPJ).setKJFS()
					.setOptionInfo_fs(codeInfo.ContractName,
							codeInfo.ExchContractID,
							getPricePrefix() + kkRecordPC.mWTPrice,
							kkRecordPC.mWTSL)
					.setOptionJYLX_fs(dxyyStringHeaderPC)
					.setCanceledOnTouchOutside(false).setPositiveButton("确认",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
							if (finalRecordPJ != null) {
								requestQuickTradeWT(finalRecordPJ);
							}
							if (finalRecordPC != null) {
								requestQuickTradeWT(finalRecordPC);
							}
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
				}
			}).show();
			PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(getContractName(), kkRecordPJ, kkRecordPC));
		}
	}

	/**
	 * Builds the confirmation for the split from processZDWT. Each non-zero part sets one bit (4
	 * close-today, 2 close, 1 open) and raises optionCount. Example: close-today 2, close 3, open
	 * 0 gives optionOrder 6 and optionCount 2.
	 */
	private void processZDWTDialog() {
		PbCodeInfo codeInfo = ipQuickTradeData.getCodeInfoForTrade();
		if (codeInfo == null) {
			return;
		}
		PbTradeLocalRecord kkRecord = new PbTradeLocalRecord();
		PbTradeLocalRecord kkRecord2 = new PbTradeLocalRecord();

		// 位标志：4-平今，2-平仓，1-开仓
		int optionCount = 0;
		int optionOrder = 0;
		if ((int) PbSTD.StringToValue(mTradeRecordZDWTPJ.mWTSL) > 0) {
			optionOrder |= 1 << 2;
			optionCount++;
		}
		if ((int) PbSTD.StringToValue(mTradeRecordZDWTPC.mWTSL) > 0) {
			optionOrder |= 1 << 1;
			optionCount++;
		}
		if ((int) PbSTD.StringToValue(mTradeRecordZDWT.mWTSL) > 0) {
			optionOrder |= 1 << 0;
			optionCount++;
		}
		String dxyyStringHeader = "";
		String _dxyyStringHeader = "";
		// Every section shows the price taken from the open record.
		String price = getPricePrefix() + mTradeRecordZDWT.mWTPrice;

		// Single part: close parts are logged as automatic (isLogAuto true), the open part is not.
		if (optionCount == 1) {
			kkRecord.clear();
			boolean isLogAuto;
			if (optionOrder == 4) {
				kkRecord.copy(mTradeRecordZDWTPJ);
				if (mTradeRecordZDWTPJ.mMMLB == '0') { // 买入
					dxyyStringHeader = "买入平今(净仓)";
				} else if (mTradeRecordZDWTPJ.mMMLB == '1') { // 卖出
					dxyyStringHeader = "卖出平今(净仓)";
				}
				isLogAuto = true;
			} else if (optionOrder == 2) {
				kkRecord.copy(mTradeRecordZDWTPC);
				if (mTradeRecordZDWTPC.mMMLB == '0') { // 买入
					dxyyStringHeader = "买入平仓(净仓)";
				} else if (mTradeRecordZDWTPC.mMMLB == '1') { // 卖出
					dxyyStringHeader = "卖出平仓(净仓)";
				}
				isLogAuto = true;
			} else {
				if (optionOrder == 1) {
					kkRecord.copy(mTradeRecordZDWT);
					if (mTradeRecordZDWT.mMMLB == '0') { // 买入
						dxyyStringHeader = "买入开仓";
					} else if (mTradeRecordZDWT.mMMLB == '1') { // 卖出
						dxyyStringHeader = "卖出开仓";
					}
				}
				isLogAuto = false;
			}

			// Confirming sends an opening part with isKJZS set when a preset spread exists. Close
			// parts are sent plainly.
			boolean kpbz = (kkRecord.mKPBZ == '0');
			PbPresetZSZYSpreadManager.ZSZYSpread spread = getSettingOpenZSZY(kpbz, getTradeCode(), getMinPriceStep());
			String[] zszyDialogString = PbOpenZSHelper.getInstance().getZSZYDialogString(spread, kkRecord.mMMLB == '0');
			// Portrait uses the shared dialog; landscape uses the landscape dialog that
			// processZDWT created.
			if (isPortrait) {
				mWTConfirmDialog.clear();
				addCDTimeInfo();
				mWTConfirmDialog.setTitle("委托确认").setOptionInfo(codeInfo.ContractName,
						codeInfo.ExchContractID,
						price,
						kkRecord.mWTSL, null)
						.setOptionJYLX(dxyyStringHeader)
						.setCancelable(false).setOptionZS(zszyDialogString)
						.setCanceledOnTouchOutside(false).setPositiveButton("确认",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, isLogAuto));
								if (kkRecord.mKPBZ == '0') {
									requestQuickTradeWT(kkRecord, false, (spread != null));
								} else {
									requestQuickTradeWT(kkRecord);
								}
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, isLogAuto));
					}
				}).show();
				PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(isLogAuto, getContractName(), zszyDialogString, kkRecord));
			} else {
				mWTConfirmDialogLandForAuto.clear();
				addCDTimeInfoLandForAuto();
				mWTConfirmDialogLandForAuto.setTitle("委托确认").setOptionInfo(codeInfo.ContractName,
						codeInfo.ExchContractID,
						price,
						kkRecord.mWTSL, dxyyStringHeader)
						.setOptionZSZY(zszyDialogString)
						.setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, isLogAuto));
								if (kkRecord.mKPBZ == '0') {
									requestQuickTradeWT(kkRecord, false, (spread != null));
								} else {
									requestQuickTradeWT(kkRecord);
								}
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, isLogAuto));
					}
				}).show();
				PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(isLogAuto, getContractName(), zszyDialogString, kkRecord));
			}
		} else if (optionCount == 2) {
			kkRecord.clear();
			kkRecord2.clear();
			PbTradeLocalRecord kaiCangRecord = null;
			// Two parts: 6 is close-today plus close, 5 is close-today plus open, 3 is close plus
			// open. kaiCangRecord is set only when an open part is present.
			if (optionOrder == 6) { // 平今和平仓
				kkRecord.copy(mTradeRecordZDWTPJ);
				kkRecord2.copy(mTradeRecordZDWTPC);
				if (mTradeRecordZDWTPJ.mMMLB == '0') { // 买入
					dxyyStringHeader = "买入平今(净仓)";
				} else if (mTradeRecordZDWTPJ.mMMLB == '1') { // 卖出
					dxyyStringHeader = "卖出平今(净仓)";
				}
				if (mTradeRecordZDWTPC.mMMLB == '0') { // 买入
					_dxyyStringHeader = "买入平仓(净仓)";
				} else if (mTradeRecordZDWTPC.mMMLB == '1') { // 卖出
					_dxyyStringHeader = "卖出平仓(净仓)";
				}
			} else if (optionOrder == 5) { // 平今和开仓
				kkRecord.copy(mTradeRecordZDWTPJ);
				kkRecord2.copy(mTradeRecordZDWT);
				if (mTradeRecordZDWTPJ.mMMLB == '0') { // 买入
					dxyyStringHeader = "买入平今(净仓)";
				} else if (mTradeRecordZDWTPJ.mMMLB == '1') { // 卖出
					dxyyStringHeader = "卖出平今(净仓)";
				}
				if (mTradeRecordZDWT.mMMLB == '0') { // 买入
					_dxyyStringHeader = "买入开仓";
				} else if (mTradeRecordZDWT.mMMLB == '1') { // 卖出
					_dxyyStringHeader = "卖出开仓";
				}
				kaiCangRecord = kkRecord2;
			} else if (optionOrder == 3) { // 平仓和开仓
				kkRecord.copy(mTradeRecordZDWTPC);
				kkRecord2.copy(mTradeRecordZDWT);
				if (mTradeRecordZDWTPC.mMMLB == '0') { // 买入
					dxyyStringHeader = "买入平仓(净仓)";
				} else if (mTradeRecordZDWTPC.mMMLB == '1') { // 卖出
					dxyyStringHeader = "卖出平仓(净仓)";
				}
				if (mTradeRecordZDWT.mMMLB == '0') { // 买入
					_dxyyStringHeader = "买入开仓";
				} else if (mTradeRecordZDWT.mMMLB == '1') { // 卖出
					_dxyyStringHeader = "卖出开仓";
				}
				kaiCangRecord = kkRecord2;
			}

			// Without an open part, no spread is looked up and the stop text is built from null.
			PbPresetZSZYSpreadManager.ZSZYSpread spread = null;
			if (kaiCangRecord != null) {
				boolean kpbz = (kaiCangRecord.mKPBZ == '0');
				spread = getSettingOpenZSZY(kpbz, getTradeCode(), getMinPriceStep());
			}
			String[] zszyDialogString = PbOpenZSHelper.getInstance().getZSZYDialogString(spread, kaiCangRecord != null && kaiCangRecord.mMMLB == '0');
			PbTradeLocalRecord finalKaiCangRecord = kaiCangRecord;
			PbPresetZSZYSpreadManager.ZSZYSpread finalSpread = spread;
			if (isPortrait) {
				mWTConfirmDialog.clear();
				addCDTimeInfo();
				mWTConfirmDialog.setTitle("委托确认").setOptionInfo(codeInfo.ContractName,
						codeInfo.ExchContractID,
						price,
						kkRecord.mWTSL, null).setOptionJYLX(dxyyStringHeader).setKJFS()
						.setOptionInfo_fs(codeInfo.ContractName,
								codeInfo.ExchContractID,
								price,
								kkRecord2.mWTSL)
						.setOptionJYLX_fs(_dxyyStringHeader)
						.setCancelable(false).setOptionZS_fs(zszyDialogString)
						.setCanceledOnTouchOutside(false).setPositiveButton("确认",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, true));
								// The first part always goes out plainly. The second goes with
								// isKJZS only when it is the open part and a spread was found.
								requestQuickTradeWT(kkRecord);
								if (finalKaiCangRecord != null) {
									requestQuickTradeWT(kkRecord2, false, (finalSpread != null));

								} else {
									requestQuickTradeWT(kkRecord2);
								}
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, true));
					}
				}).show();
				PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLogAuto(getContractName(), zszyDialogString, kkRecord, kkRecord2));
			} else {
				mWTConfirmDialogLandForAuto.clear();
				addCDTimeInfoLandForAuto();
				mWTConfirmDialogLandForAuto.setTitle("委托确认(自动净仓)").setOptionInfo(codeInfo.ContractName,
						codeInfo.ExchContractID,
						price,
						kkRecord.mWTSL, dxyyStringHeader)
						.setOptionJYLX1(_dxyyStringHeader, kkRecord2.mWTSL)
						.setOptionZSZY(zszyDialogString)
						.setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, true));
								requestQuickTradeWT(kkRecord);
								if (finalKaiCangRecord != null) {
									requestQuickTradeWT(kkRecord2, false, (finalSpread != null));

								} else {
									requestQuickTradeWT(kkRecord2);
								}
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, true));
					}
				}).show();
				PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLogAuto(getContractName(), zszyDialogString, kkRecord, kkRecord2));
			}
		} else if (optionCount == 3) {
			// Three parts: every header is built, and confirming sends close-today, close, then
			// open in that order.
			String headerPJ;
			if (mTradeRecordZDWTPJ.mMMLB == '0') {
				headerPJ = "买入平今(净仓)";
			} else if (mTradeRecordZDWTPJ.mMMLB == '1') {
				headerPJ = "卖出平今(净仓)";
			} else {
				headerPJ = "";
			}
			String headerPC;
			if (mTradeRecordZDWTPC.mMMLB == '0') {
				headerPC = "买入平仓(净仓)";
			} else if (mTradeRecordZDWTPC.mMMLB == '1') {
				headerPC = "卖出平仓(净仓)";
			} else {
				headerPC = "";
			}
			String headerKC;
			if (mTradeRecordZDWT.mMMLB == '0') {
				headerKC = "买入开仓";
			} else if (mTradeRecordZDWT.mMMLB == '1') {
				headerKC = "卖出开仓";
			} else {
				headerKC = "";
			}
			PbPresetZSZYSpreadManager.ZSZYSpread spread = getSettingOpenZSZY(mTradeRecordZDWT.mKPBZ == '0', getTradeCode(), getMinPriceStep());
			String[] zszyDialogString = PbOpenZSHelper.getInstance().getZSZYDialogString(spread, mTradeRecordZDWT.mMMLB == '0');
			if (isPortrait) {
				mWTConfirmDialog.clear();
				addCDTimeInfo();
				mWTConfirmDialog.setTitle("委托确认").setOptionInfo(codeInfo.ContractName,
						codeInfo.ExchContractID,
						price,
						mTradeRecordZDWTPJ.mWTSL, null).setOptionJYLX(headerPJ).setKJFS()
						.setOptionInfo_fs(codeInfo.ContractName,
								codeInfo.ExchContractID,
								price,
								mTradeRecordZDWTPC.mWTSL)
						.setOptionJYLX_fs(headerPC)
						.setKJZD()
						.setOptionInfo_zd(codeInfo.ContractName,
								codeInfo.ExchContractID,
								price,
								mTradeRecordZDWT.mWTSL)
						.setOptionJYLX_zd(headerKC)
						.setOptionZS_zd(zszyDialogString)
						.setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, true));
								// These handlers send the shared records as they stand when the
								// button is pressed, not copies.
								requestQuickTradeWT(mTradeRecordZDWTPJ);
								requestQuickTradeWT(mTradeRecordZDWTPC);
								requestQuickTradeWT(mTradeRecordZDWT, false, (spread != null));
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, true));
					}
				}).show();
				PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLogAuto(getContractName(), zszyDialogString, mTradeRecordZDWTPJ, mTradeRecordZDWTPC, mTradeRecordZDWT));
			} else {
				mWTConfirmDialogLandForAuto.clear();
				addCDTimeInfoLandForAuto();
				mWTConfirmDialogLandForAuto.setTitle("委托确认(自动净仓)").setOptionInfo(codeInfo.ContractName,
						codeInfo.ExchContractID,
						price,
						mTradeRecordZDWTPJ.mWTSL, headerPJ)
						.setOptionJYLX1(headerPC, mTradeRecordZDWTPC.mWTSL)
						.setOptionJYLX2(headerKC, mTradeRecordZDWT.mWTSL)
						.setOptionZSZY(zszyDialogString)
						.setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, true));
								requestQuickTradeWT(mTradeRecordZDWTPJ);
								requestQuickTradeWT(mTradeRecordZDWTPC);
								requestQuickTradeWT(mTradeRecordZDWT, false, (spread != null));
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, true));
					}
				}).show();
				PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLogAuto(getContractName(), zszyDialogString, mTradeRecordZDWTPJ, mTradeRecordZDWTPC, mTradeRecordZDWT));
			}
		}


	}

	/**
	 * Looks up all four cancel views in the given parent. When the parent is null they keep their
	 * current values.
	 */
	private void initCDViews(View parentView) { //初始化撤单按钮
		if (parentView != null) {
			rl_cd = parentView.findViewById(R.id.rl_cd);
			tv_sell_all_cd = parentView.findViewById(R.id.tv_sell_all_cd);
			tv_buy_all_cd = parentView.findViewById(R.id.tv_buy_all_cd);
			tv_cd = parentView.findViewById(R.id.tv_cd);
		}

	}

	/**
	 * The reverse button toggles the popup through showFanShouContracts.
	 */
	private void initFanshouView(View parentView) { //初始化反手按钮
		if (parentView != null) {
			tv_fanShou = parentView.findViewById(R.id.tv_fanshou);
			if (tv_fanShou != null) {
				tv_fanShou.setOnClickListener(view -> {
					showFanShouContracts(true);
				});
			}
		}
	}

	/**
	 * Without a trade contract, any open popup is dismissed. Otherwise the popup is created once
	 * and toggled: it closes if showing, or opens with the contract's holdings.
	 */
	private void showFanShouContracts(boolean show) {
		boolean canShow = ipQuickTradeData.getCodeInfoForTrade() == null ? false: show;
		if (canShow) {
			if (mFanShouPopWindow == null) {
				mFanShouPopWindow = new PbQuickTradeChicangPop(getContext(), option -> {
					processFanshou(option);
				});
			}
			if (mFanShouPopWindow.isShowing()) {
				mFanShouPopWindow.dismiss();
			} else {
				mFanShouPopWindow.showWindow(PbTradeUtils.getChiCangOfStock(ipQuickTradeData.getCodeInfoForTrade()), mView);
			}

		} else {
			if (mFanShouPopWindow != null && mFanShouPopWindow.isShowing()) {
				mFanShouPopWindow.dismiss();
			}
		}
	}

	/**
	 * PbFanShouTrade prices its orders through getPriceGetter. Each order it produces is sent with
	 * pcOnly true, and the returned request items are handed back so it can match replies.
	 */
	private void processFanshou(PbFutureOption option) {
		if (fanShouTrade == null) {
			fanShouTrade = new PbFanShouTrade();
		}
		fanShouTrade.processFanshou(getContext(), option, getPriceGetter(), (item) -> {
			ArrayList<PbRequestItem> list = requestQuickTradeWT(item, true);
			fanShouTrade.setPCRequestCode(list);
		});
	}

	/**
	 * Forwards order replies only after a reverse trade has started; before that there is nothing
	 * to check.
	 */
	public void checkFanShouOnDataReturn(boolean isSuccess, int uidTradeRequest, String errorMsg, boolean isPackFlag) {
		if (fanShouTrade != null) {
			fanShouTrade.checkDataReturn(isSuccess, uidTradeRequest, errorMsg, isPackFlag);
		}
	}

	PbFanShouTrade fanShouTrade;

	/**
	 * On data pushes, the reverse trade may send follow-up orders; they go through
	 * requestQuickTradeWT plainly.
	 */
	public void checkFanshouOnDataPush() {
		if (fanShouTrade != null) {
			fanShouTrade.checkDataPush((item) -> {
				requestQuickTradeWT(item);
			});
		}
	}

	/**
	 * On a contract change, the reverse state is reset first. The reverse button shows only when
	 * the contract has holdings; an open popup is refreshed, or closed when holdings are gone.
	 */
	public void updateFanshouView(boolean stockchange) {
		if (stockchange && fanShouTrade != null) {
			fanShouTrade.onStockChange();
		}
		PbCodeInfo codeInfo = ipQuickTradeData.getCodeInfoForTrade();
		ArrayList<PbFutureOption> holds = PbTradeUtils.getChiCangOfStock(codeInfo);
		// A null or empty holdings list counts as no position.
		if (holds == null || holds.size() <= 0) {
			if (miniPankou != null) {
				miniPankou.hideFanShou();
			}
			if (mFanShouPopWindow != null && mFanShouPopWindow.isShowing()) {
				mFanShouPopWindow.dismiss();
			}
		} else {
			if (miniPankou != null) {
				miniPankou.showFanShou();
			}
			if (mFanShouPopWindow != null && mFanShouPopWindow.isShowing()) {
				mFanShouPopWindow.updateOptions(PbTradeUtils.getChiCangOfStock(codeInfo));
			}
		}
	}

	public void updateFanshouPush() {
		if (mFanShouPopWindow != null && mFanShouPopWindow.isShowing()) {
			mFanShouPopWindow.updatePush(ipQuickTradeData.getCodeInfoForTrade(), ipQuickTradeData.getStockRecord());
		}
	}

	/**
	 * Tries the lookup again when tv_cd is still missing, then gives up if the views are not
	 * found. The cancel area is shown when either side has orders, with one button per side that
	 * has orders, and tv_cd's colour marks whether anything can be cancelled.
	 */
	public void updateKCViews() {
		if (tv_cd == null) {
			initCDViews(cdParentView);
		}
		if (tv_cd == null) {
			return;
		}
		if (!hasBuyCDWT() && !hasSellCDWT()) {
			tv_cd.setVisibility(GONE);
			tv_buy_all_cd.setVisibility(GONE);
			tv_sell_all_cd.setVisibility(GONE);
			setCDButtonPressState(false);
		} else {
			rl_cd.setVisibility(VISIBLE);
			tv_cd.setVisibility(View.GONE);
			if (hasBuyCDWT()) {
				tv_buy_all_cd.setVisibility(VISIBLE);
			} else {
				tv_buy_all_cd.setVisibility(GONE);
			}
			if (hasSellCDWT()) {
				tv_sell_all_cd.setVisibility(VISIBLE);
			} else {
				tv_sell_all_cd.setVisibility(GONE);
			}
			setCDButtonPressState(true);
		}
	}

	/**
	 * Casts tv_cd to PbRoundTextView and takes the colour by id from the theme manager.
	 */
	private void setCDButtonPressState(boolean pressed) {
		if (pressed) {
			((PbRoundTextView) tv_cd).setBackgroungColor(PbThemeManager.getInstance().getColorById("c_6_3"));
		} else {
			((PbRoundTextView) tv_cd).setBackgroungColor(PbThemeManager.getInstance().getColorById("c_5_31"));
		}
	}

	/**
	 * Owner and receiver are both the page id, so replies come back to the page that sent the
	 * request.
	 */
	private int getOwner() {
		return getPageId();
	}

	private int getReceiver() {
		return getPageId();
	}

	/**
	 * Both helpers return "" without a trade contract. Callers treat "" as a reason not to send.
	 */
	private String getTradeMarket() {
		if (ipQuickTradeData.getCodeInfoForTrade() == null) {
			return "";
		}
		return PbTradeUtils.getTradeMarketCode(ipQuickTradeData.getCodeInfoForTrade());
	}

	private String getTradeCode() {
		if (ipQuickTradeData.getCodeInfoForTrade() == null) {
			return "";
		}
		return PbTradeUtils.getTradeStockCode(ipQuickTradeData.getCodeInfoForTrade());
	}

	/**
	 * Rebuilds the order from the current contract rather than from a split record. It needs a
	 * current trade session, which supplies the account and seat.
	 */
	private void submitQuickTradeWT(char wt_mmlb, char wt_kpbz, String wtPrice, String wtSL, boolean isKJZS) {
		if (ipQuickTradeData.getCodeInfoForTrade() == null) {
			return;
		}
		if (!isInTradeList()) {
			return;
		}
		String tradeMarket = getTradeMarket();
		String tradeCode = getTradeCode();
		String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeMarket, "");
		String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeMarket);
		PbTradeLocalRecord kkRecord = new PbTradeLocalRecord();
		kkRecord.mMarketCode = tradeMarket;
		kkRecord.mStockCode = tradeCode;
		kkRecord.mGDZH = gdzh;
		kkRecord.mXWH = xwh;
		kkRecord.mMMLB = wt_mmlb;
		kkRecord.mKPBZ = wt_kpbz;
		kkRecord.mWTSL = wtSL;
		kkRecord.mWTPrice = wtPrice;
		kkRecord.mSJType = '0';
		// The order is built with flag 0 for mBDFlag.
		kkRecord.mBDFlag = 0;
		requestQuickTradeWT(kkRecord, false, isKJZS);
	}

	public boolean wtPrehandleTradeConnected() {
		return PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(PbJYDataManager.getInstance().getCurrentCid());
	}

	private int getPriceModeForStatics() {
		if (price_keyboard != null) {
			return price_keyboard.getPriceModeForStatics();
		}
		return PbQuickTradePriceKeyBoard.getPrefPriceMode();
	}

	/**
	 * A random 10-character id. It identifies the request, or the whole split order, for
	 * stop-order tracking.
	 */
	private String getWTID() {
		return PbRandomTools.getRandomString(10);
	}

	private ArrayList<PbRequestItem> requestQuickTradeWT(PbTradeLocalRecord kkRecord) {
		return requestQuickTradeWT(kkRecord, false, false);
	}

	private ArrayList<PbRequestItem> requestQuickTradeWT(PbTradeLocalRecord kkRecord, boolean pcOnly) {
		return requestQuickTradeWT(kkRecord, pcOnly, false);
	}

	//单笔委托，超过单笔最大下单数量时拆单委托
	private ArrayList<PbRequestItem> requestQuickTradeWT(PbTradeLocalRecord kkRecord, boolean pcOnly, boolean isKJZS) {
		// Returns the request items created here. The list is empty when the connection check
		// fails or the code is empty. For a split order it is handed to the batch runnable and may
		// still be empty when returned.
		ArrayList<PbRequestItem> list = new ArrayList<>();
		if (!wtPrehandleTradeConnected()) {
			return list;
		}

		// An empty stock code stops the order with a dialog on the current activity, not on this
		// view's context.
		if (TextUtils.isEmpty(kkRecord.mStockCode)) {
			new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder().setMsg("该合约暂不支持交易").setCancelable(false).setCanceledOnTouchOutside(false).setNegativeButton("确认", view -> {
			}).show();
			return list;
		}

		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		// A maximum of 0, or no trade session, means no limit, so the order is sent whole.
		int maxSingleCount = 0;
		if (tradeData != null) {
			maxSingleCount = tradeData.getMaxOrderNum(kkRecord.mMarketCode, kkRecord.mStockCode, true);
		}

		String requestCode = getWTID();
		char value_tc = PbJYDefine.POBO_TRADE_TC_GFD;
		char value_vc = PbJYDefine.POBO_TRADE_VC_AV;
		int orderCount = PbSTD.StringToInt(kkRecord.mWTSL);


		// pcOnly orders pass "7" instead of "4" to FormatXDYY, together with the price mode used
		// for statistics.
		String xwh = "4";
		if (pcOnly) {
			xwh = "7";
		}
		String dxyy = PbTradeConstants.FormatXDYY(xwh, getPriceModeForStatics());

		// Example: 25 lots with a maximum of 10 go to batchCD, which sends 10, 10 and 5 on its
		// worker thread.
		if (maxSingleCount > 0 && maxSingleCount < orderCount) {  //max number > 0 means max number limit is set.
			batchCD(requestCode,
					list,
					pcOnly,
					isKJZS,
					orderCount,
					maxSingleCount,
					kkRecord,
					'2',
					value_tc,
					value_vc,
					'1',
					"0",
					dxyy);
		} else {
			// The value returned by Request_WT serves as the request id in the PbRequestItem and
			// in the log entry.
			int errorCode = PbJYDataManager.getInstance().Request_WT(
					-1,
					getOwner(), getReceiver(),
					kkRecord.mMarketCode,
					kkRecord.mStockCode,
					kkRecord.mMMLB,
					kkRecord.mKPBZ,
					kkRecord.mWTSL,
					kkRecord.mWTPrice,
					kkRecord.mGDZH,
					kkRecord.mXWH,
					kkRecord.mBDFlag,
					kkRecord.mSJType,
					'2',
					value_tc,
					value_vc,
					'1',
					"0",
					dxyy);

			String loginType = getLoginType();
			PbRequestItem item = new PbRequestItem(errorCode, loginType);
			item.isKJFS = pcOnly;
			PbQuickTradeManager.getInstance().addReqItem(item);


			PbLog.d(TAG, "submit a wt request:"+ item.toString());

			list.add(item);
			String log = PbTradeViewLog.createWTSendLog(kkRecord, getContractName());
			PbTradeViewLog.saveWTLogInfo( errorCode, log);

			// Stop-order tracking receives the request id, the code, the market and the quantity,
			// both as text and as a number.
			if (isKJZS) {
				PbOpenZSHelper.getInstance().addWTRequest(requestCode, errorCode, kkRecord.mStockCode, kkRecord.mMarketCode, kkRecord.mWTSL, kkRecord.mMMLB, PbSTD.StringToInt(kkRecord.mWTSL));
			}
		}
		// Runs for every order, including the split parts, so the last call sets the saved
		// default. Sending close-today 2 and then close 3 leaves 3.
		PbTradeOrderDefaultCountUtil.saveDefaultQuickTradeAmount(orderCount);
		return list;
	}

	/**
	 * Returns null when there is no stock record.
	 */
	private String getLoginType() {
		PbStockRecord stockRecord = getStockRecord();
		String loginType = null;
		if (stockRecord != null) {
			loginType = PbDataTools.getTradeLoginType(stockRecord.MarketID, stockRecord.GroupFlag);
		}
		return loginType;
	}

	/**
	 * @Description:提交撤单请求
	 */
	private void submitCDWT(ArrayList<PbTradeLocalRecord> allCDList) {

		// Cancellation is skipped entirely when the connection check fails.
		if (!wtPrehandleTradeConnected()) {
			return;
		}

		// Cleared before sending; setWTCDSuccessFlag sets it again once a reply arrives.
		mIsWTCDRequestReturn = false;

		// Each cancel is followed by a 100 ms sleep on the calling thread, so cancelling 5 orders
		// blocks that thread for at least 500 ms.
		for (PbTradeLocalRecord kkRecord : allCDList) {
			int requestNo = PbJYDataManager.getInstance().Request_WTCD(
					-1,
					getOwner(),
					getReceiver(),
					kkRecord.mWTBH,
					kkRecord.mWTSHJ,
					kkRecord.mGDZH,
					kkRecord.mMarketCode,
					kkRecord.mStockCode,
					kkRecord.mXWH,
					kkRecord.mXDXW,
					kkRecord.mKZZD);
			// The log uses the contract name and falls back to the stock code when the name is
			// empty.
			String log = kkRecord.mStockMC;

			if (TextUtils.isEmpty(log)) {
				log = kkRecord.mStockCode;
			}
			PbTradeViewLog.saveWTLogInfo( requestNo, PbTradeViewLog.createCDWTSendLog(log, kkRecord.mWTBH));

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			PbLog.d(TAG, " cancel wt:"+kkRecord.contractName+" price:" + kkRecord.mWTPrice
					+" code:"+kkRecord.mStockCode + " market:"+kkRecord.mMarketCode +" number:"+kkRecord.mKCSL);
		}
	}


	/**
	 * A single thread, so the slices of successive split orders are sent one order after another
	 * and never interleave. Created on first use and shut down on detach.
	 */
	protected ExecutorService workerThreadForBatch;

	//单个委托分单
	private void batchCD(String batchId, ArrayList<PbRequestItem> list, boolean pcOnly, boolean isKJZS, int order_number, int max_single_number, PbTradeLocalRecord kkRecord,
						 char value_xdlx, char value_tc, char value_vc, char value_db, String value_bdjyxw, String tbbz) {

		// After onDetachedFromWindow sets the field to null, the next split order creates a new
		// executor.
		if (workerThreadForBatch == null) {
			workerThreadForBatch = Executors.newSingleThreadExecutor();
		}
		//同订单号 用来判断是否自动拆单
		int chaidanNo = PbTradeUtils.getGeneratorNO();
		// All slices share chaidanNo, which marks them as parts of one order in the request items.
		workerThreadForBatch.execute(new PbQuickTradeBatchCdRunnable(this, order_number, max_single_number, kkRecord,
				value_xdlx, value_tc, value_vc, value_db, batchId, value_bdjyxw, chaidanNo, pcOnly, list, isKJZS, tbbz));
	}

	/**
	 * shutdown still lets queued slices run, but no new work is accepted; a fresh executor
	 * replaces it on the next batch.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (workerThreadForBatch != null) {
			workerThreadForBatch.shutdown();
			workerThreadForBatch = null;
		}
	}

	/**
	 * The batch worker's job: sends the slices of one split order.
	 */
	void _lambda$batchCD$25$com_galrero_pbmobile_customui_quick_PbQuickTradePopWindow(int order_number, int max_single_number,
			PbTradeLocalRecord kkRecord, char value_xdlx, char value_tc, char value_vc, char value_db, String batchId,
			String value_bdjyxw, int chaidanNo, boolean pcOnly, ArrayList<PbRequestItem> list, boolean isKJZS, String tbbz) {

			// Sends full slices until the rest fits: 25 with a maximum of 10 gives 10, 10, then 5.
			int leftCount = order_number;
			while (leftCount > 0) {
				int orderCount = leftCount;
				if (leftCount > max_single_number) {
					orderCount = max_single_number;
				}
				leftCount -= orderCount;

				String wtslString = PbSTD.IntToString(orderCount);

				int errorCode = PbJYDataManager.getInstance().Request_WT(-1,
						getOwner(),
						getReceiver(),
						kkRecord.mMarketCode,
						kkRecord.mStockCode,
						kkRecord.mMMLB,
						kkRecord.mKPBZ,
						wtslString,
						kkRecord.mWTPrice,
						kkRecord.mGDZH,
						kkRecord.mXWH,
						kkRecord.mBDFlag,
						kkRecord.mSJType,
						value_xdlx,
						value_tc,
						value_vc,
						value_db,
						value_bdjyxw,
						kkRecord.mTBBZ,
						tbbz);
				// Each slice is registered as a split part with the shared number, and with isKJFS
				// copied from pcOnly.
				PbRequestItem item = new PbRequestItem(errorCode, getLoginType());
				item.isChaidan = true;
				item.chaidanNo = chaidanNo;
				item.isKJFS = pcOnly;
				PbQuickTradeManager.getInstance().addReqItem(item);

				if (list != null) {
					list.add(item);
				}

				// Each slice reports its own quantity together with the total order_number under
				// the same batchId.
				if (isKJZS) {
					PbOpenZSHelper.getInstance().addWTRequest(batchId, errorCode, kkRecord.mStockCode, kkRecord.mMarketCode, wtslString, kkRecord.mMMLB, order_number);
				}
				PbTradeViewLog.saveWTLogInfo(errorCode, PbTradeViewLog.createBatchWTSendLog(kkRecord, kkRecord.mStockCode, wtslString));

				PbLog.d(TAG, "batchCD  ---  submit a wt request:" + item.toString());

				// Waits the session's order interval after every slice, including the last one.
				try {
					Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

	}

	/**
	 * Starts true; submitCDWT sets it to false and setWTCDSuccessFlag sets it when a reply comes.
	 */
	boolean mIsWTCDRequestReturn = true;

	/**
	 * Rebuilds buyKC and sellKC from the session's cancellable orders. If that list is missing,
	 * the old contents stay. After clearing, an empty market or code leaves both lists empty.
	 */
	private void updateKCData() {
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null) {
			return;
		}
		JSONArray wtKCDatas = tradeData.GetDRWT_CD();
		if (null == wtKCDatas) {
			return;
		}
		buyKC.clear();
		sellKC.clear();
		String tradeMarketCode = getTradeMarket();
		String tradeCode = getTradeCode();

		if (TextUtils.isEmpty(tradeMarketCode) || TextUtils.isEmpty(tradeCode)) {
			return;
		}
		// Keeps only rows that isSpeculation accepts, for the same market and code. A direction
		// value of 0 goes to buyKC and anything else to sellKC.
		for (int i = 0; i < wtKCDatas.size(); i++) {
			JSONObject wtInfo = (JSONObject) wtKCDatas.get(i);
			String wtMarket = wtInfo.getAsString("54");
			String wtCode = wtInfo.getAsString("63");
			String kcType = wtInfo.getAsString("119");
			if (PbDataTools.isSpeculation(kcType)) {
				if (wtMarket.equalsIgnoreCase(tradeMarketCode) && wtCode.equalsIgnoreCase(tradeCode)) {
					float mDirection = PbSTD.StringToValue(wtInfo.getAsString("112"));
					if (mDirection == 0) {
						buyKC.add(wtInfo);
					} else {
						sellKC.add(wtInfo);
					}
				}
			}
		}
	}

	/**
	 * Data first, then views, so the buttons reflect the lists just rebuilt.
	 */
	public void updateKC() {
		updateKCData();
		updateKCViews();
	}

	public void setWTCDSuccessFlag(boolean success) {
		mIsWTCDRequestReturn = success;
		PbLog.d(TAG, " set cancel wt success return flg:"+success);
	}

	/**
	 * Null lists count as empty, so these checks work before inflation.
	 */
	public boolean hasCDWT() {
		if ((buyKC != null && buyKC.size() > 0) || (sellKC != null && sellKC.size() > 0)) {
			return true;
		}
		return false;
	}

	public boolean hasBuyCDWT() {
		if (buyKC != null && buyKC.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean hasSellCDWT() {
		if (sellKC != null && sellKC.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * True only when both buyKC and sellKC hold orders.
	 */
	public boolean isMultiDireciton() {
		if (buyKC != null && buyKC.size() > 0) {
			if (sellKC != null && sellKC.size() > 0) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Cancels all orders of one side after confirmation. With actionButton true, v picks the side
	 * (true is buy) and an empty side gets an error toast. With actionButton false, buy is chosen
	 * whenever buy orders exist, otherwise sell.
	 */
	private void processCDWT(boolean actionButton, boolean v, String actionStringHeader) {
		boolean _isBuy_ = true;
		if ((buyKC == null || buyKC.size() <= 0) && (sellKC == null || sellKC.size() <= 0)) {
			toast(" 当前合约没有可撤挂单。");
			return;
		}
		if (actionButton) {
			if (v) {
				if (buyKC == null || buyKC.size() == 0) {
					toast("错误！当前合约没有多单可撤。");
					return;
				}
			} else {
				if (sellKC == null || sellKC.size() == 0) {
					toast("错误！当前合约没有空单可撤。");
					return;
				}
			}
			_isBuy_ = v;
		} else {
			if (buyKC != null && buyKC.size() > 0) {
				_isBuy_ = true;
			} else {
				_isBuy_ = false;
			}
		}
		// The records are built now, so confirming cancels the orders captured at this moment even
		// if the lists are refreshed before the user answers.
		JSONArray jArray = new JSONArray();
		ArrayList<PbTradeLocalRecord> allCDList = new ArrayList<>();

		if (_isBuy_) {
			jArray.addAll(buyKC);
		} else {
			jArray.addAll(sellKC);
		}

		for (Object element : jArray) {
			JSONObject obj = (JSONObject) element;
			PbTradeLocalRecord kkRecord = new PbTradeLocalRecord();
			kkRecord.mStockCode = obj.getAsString("63");
			kkRecord.mStockMC = obj.getAsString("64");
			kkRecord.mWTBH = obj.getAsString("65");
			kkRecord.mWTSHJ = obj.getAsString("160");
			kkRecord.mMarketCode = obj.getAsString("54");
			kkRecord.mXWH = PbTradeData.getXWH(kkRecord.mMarketCode, obj.getAsString("161"));
			kkRecord.mXDXW = obj.getAsString("162"); //下单席位
			kkRecord.mWTZT = obj.getAsString("156");
			kkRecord.mWTZTMC = obj.getAsString("157");
			StringBuffer hqStockCode = new StringBuffer();
			StringBuffer hqMarketCode = new StringBuffer();
			// The trade market and code are mapped to the quote market and code, used to find the
			// name-table entry.
			short nMarketHQ = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(
					kkRecord.mMarketCode,
					kkRecord.mStockCode,
					hqStockCode,
					hqMarketCode);

			String _hqStockCode = hqStockCode.toString();

			PbNameTableItem nameItem = PbHQDataManager.getInstance().getNameTableItem(nMarketHQ, _hqStockCode);
			if (nameItem != null) {
				boolean isStockQh = PbDataTools.isStockQHQiQuan(nameItem.MarketID, nameItem.GroupFlag);
				boolean isStockGz = PbDataTools.isStockGZQiQuan(nameItem.MarketID, nameItem.GroupFlag);
				kkRecord.mStockMC = nameItem.ContractName;
				// Contracts that are neither futures nor GZ options get their code appended to the
				// name, for example "name (code)".
				if (!isStockQh && !isStockGz) {
					kkRecord.mStockMC = kkRecord.mStockMC + " (" + kkRecord.mStockCode + ")";
				}
			}
			kkRecord.mWTPrice = obj.getAsString("129");
			kkRecord.mWTSL = obj.getAsString("130");
			String mKCSL = obj.getAsString("113");
			int mWTSL = 0;
			// Empty quantity texts count as "0". The stored remainder is the order quantity minus
			// the second amount: "5" and "2" give "3".
			if (null != kkRecord.mWTSL) {
				if (kkRecord.mWTSL.length() == 0) {
					kkRecord.mWTSL = "0";
				}
				mWTSL = (int) PbSTD.StringToValue(kkRecord.mWTSL);
			}
			int mCJSL = 0;
			if (null != mKCSL) {
				if (mKCSL.length() == 0) {
					mKCSL = "0";
				}
				mCJSL = (int) PbSTD.StringToValue(mKCSL);
			}
			kkRecord.mKCSL = PbSTD.IntToString((mWTSL - mCJSL));
			kkRecord.mKZZD = obj.getAsString("44");

			if (TextUtils.isEmpty(kkRecord.mGDZH)) {
				kkRecord.mGDZH = PbTradeData.getGDZH(kkRecord.mMarketCode, "", obj.getAsString("52"));
			}
			allCDList.add(kkRecord);
		}
		PbLogWriter.getInstance().addLog(PbTradeViewLog.createQuickCheDanLog(actionStringHeader, getContractName(), allCDList));

		// Stops with a side-specific toast when no record was built.
		if (allCDList.size() == 0) {
			if (_isBuy_) {
				toast("当前合约没有多单可撤。");
			} else {
				toast("当前合约没有空单可撤。");
			}
			return ;
		}
		PbLog.d(TAG, " cancel wt direction is"+(_isBuy_ ? "buy": " sell"));

		String content = "";
		if (_isBuy_) {
			content = "确认对当前合约挂单进行多单全撤操作吗？";
		} else {
			content = "确认对当前合约挂单进行空单全撤操作吗？";
		}

		PbAlertDialog pbAlertDialog = new PbAlertDialog(mContext).builder();
		pbAlertDialog.setTitle("撤单").setCancelable(false).setCanceledOnTouchOutside(false).setMsg(content);
		pbAlertDialog.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog("撤单"));
						// Confirming sends the captured records; cancelling only logs the choice.
						submitCDWT(allCDList);
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));

					}
				}).show();
		// The popup is logged after it is shown, with its message and the orders it covers.
		PbLogWriter.getInstance().addLog(PbTradeViewLog.createQCPopWindowLog(true, content, allCDList));
	}


	/**
	 * True only when all four counters are 0, which is also the value after setInitPriceAndVolume.
	 */
	private boolean isNOCC() { // 无持仓
		return (buyPing == 0 && sellPing == 0 && buyPingjin == 0 && sellPingjin == 0);
	}

	//根据持仓统计可平数量
	private void updatePositionStatus(PbTradeData tradeData) {
		// Leaves the counters untouched when there is no position object or trade contract. Past
		// that point they are zeroed before any other return, so a missing list or empty code
		// leaves them at 0.
		JSONObject positionObject = tradeData.GetHoldStock();
		if (null == positionObject) {
			return;
		}
		if (ipQuickTradeData.getCodeInfoForTrade() == null) {
			return;
		}
		buyPing = 0;
		sellPing = 0;
		buyPingjin = 0;
		sellPingjin = 0;

		JSONArray positionArray = (JSONArray) positionObject.get("data");
		if (null == positionArray) {
			return;
		}

		String tradeMarketCode = getTradeMarket();
		String tradeCode = getTradeCode();

		if (TextUtils.isEmpty(tradeMarketCode) || TextUtils.isEmpty(tradeCode)) {
			return;
		}

		// TAS contracts are matched under their trade code.
		boolean isTL = PbHQDefine.STOCK_ATTR.STOCK_TAS == PbDataTools.getStockAttr("", ipQuickTradeData.getCodeInfoForTrade().ContractID);
		String curMarketCode = tradeCode;
		if (isTL) {
			curMarketCode = PbTradeData.getTradeCodeFromTAS(tradeCode);
		}

		// Sums every speculation row for this market and contract. The flag is read only in
		// close-today markets; otherwise '1' is used. Example: two sell-side rows of 1 with flag
		// '2' and 3 with flag '1' give sellPingjin 1 and sellPing 3.
		for (int i = 0; i < positionArray.size(); i++) {
			JSONObject stockObject = (JSONObject) positionArray.get(i);
			String marketID = stockObject.getAsString("54");
			String contractID = stockObject.getAsString("63");
			String category = stockObject.getAsString("119");
			// 只需要计算该合约的投机持仓
			if (PbDataTools.isSpeculation(category) && marketID.equalsIgnoreCase(tradeMarketCode)
					&& contractID.equalsIgnoreCase(curMarketCode)) {
				//持仓方向
				float price = PbSTD.StringToValue(stockObject.getAsString("112"));
				String holdNum = stockObject.getAsString("137");
				stockObject.getAsString("7093");
				String kpbz;
				char kp_bz;
				if (PbTradeData.IsTradeMarketSupportPingJin(marketID)
						&& (kpbz = stockObject.getAsString("742")) != null) {
					kp_bz = kpbz.charAt(0);
				} else {
					kp_bz = '1';
				}

				if (price == 0) { // 卖
					if (kp_bz == '2') { // 平今
						sellPingjin = sellPingjin + (int) PbSTD.StringToValue(holdNum);
					} else { // 平仓
						sellPing = sellPing + (int) PbSTD.StringToValue(holdNum);
					}
				} else { // 买
					if (kp_bz == '2') { // 平今
						buyPingjin = buyPingjin + (int) PbSTD.StringToValue(holdNum);
					} else { // 平仓
						buyPing = buyPing + (int) PbSTD.StringToValue(holdNum);
					}
				}
			}
		}

	}

	/**
	 * Counts closable spread positions from the two legs of the spread code. Nothing is counted
	 * unless getTLSepareateCode returns exactly two codes.
	 */
	private void updatePositionStatusForTL(PbTradeData tradeData) {
		JSONObject positionObject = tradeData.GetHoldStock();
		if (null == positionObject) {
			return;
		}
		if (ipQuickTradeData.getCodeInfoForTrade() == null) {
			return;
		}

		buyPing = 0;
		sellPing = 0;
		buyPingjin = 0;
		sellPingjin = 0;

		JSONArray positionArray = (JSONArray) positionObject.get("data");
		if (null == positionArray) {
			return;
		}

		String tradeMarketCode = getTradeMarket();
		String tradeCode = getTradeCode();

		if (TextUtils.isEmpty(tradeMarketCode) || TextUtils.isEmpty(tradeCode)) {
			return;
		}

		boolean isTL = PbHQDefine.STOCK_ATTR.STOCK_TAS == PbDataTools.getStockAttr("", ipQuickTradeData.getCodeInfoForTrade().ContractID);
		String curMarketCode = tradeCode;
		if (isTL) {
			curMarketCode = PbTradeData.getTradeCodeFromTAS(tradeCode);
		}

		ArrayList<String> tlList = PbDataTools.getTLSepareateCode(curMarketCode);
		if (tlList == null || tlList.size() != 2) {
			return;
		}
		// Each array holds four totals, indexed 0 and 1 for the two directions and 2 and 3 for
		// their close-today parts. The first leg fills sellList and the second leg fills buyList.
		int[] buyList = {0, 0, 0, 0};
		int[] sellList = {0, 0, 0, 0};
		String buyCode = tlList.get(0);
		String sellCode = tlList.get(1);
		// Only speculation rows in this market whose contract equals one of the two leg codes are
		// counted.
		for (int i = 0; i < positionArray.size(); i++) {
			JSONObject stockObject = (JSONObject) positionArray.get(i);
			String marketID = stockObject.getAsString("54");
			String contractID = stockObject.getAsString("63");
			String category = stockObject.getAsString("119");
			if (!PbDataTools.isSpeculation(category)) { // 只需要计算投机合约
				continue;
			}

			// 如果是对应该合约的一腿
			if (marketID.equalsIgnoreCase(tradeMarketCode) && contractID.equalsIgnoreCase(buyCode)) {
				//持仓方向
				float price = PbSTD.StringToValue(stockObject.getAsString("112"));
				int num = PbSTD.StringToInt(stockObject.getAsString("137"));
				String kpbz;
				char kp_bz;
				if (PbTradeData.IsTradeMarketSupportPingJin(marketID)
						&& (kpbz = stockObject.getAsString("742")) != null) {
					kp_bz = kpbz.charAt(0);
				} else {
					kp_bz = '1';
				}
				if (price == 0) { // 卖
					if (kp_bz == '2') { // 平今
						sellList[3] += num;
					} else { // 平仓
						sellList[1] += num;
					}
				} else { // 买
					if (kp_bz == '2') { // 平今
						sellList[2] += num;
					} else { // 平仓
						sellList[0] += num;
					}
				}
			} else if (marketID.equalsIgnoreCase(tradeMarketCode) && contractID.equalsIgnoreCase(sellCode)) {
				//持仓方向
				float price = PbSTD.StringToValue(stockObject.getAsString("112"));
				int num = PbSTD.StringToInt(stockObject.getAsString("137"));
				String kpbz;
				char kp_bz;
				if (PbTradeData.IsTradeMarketSupportPingJin(marketID)
						&& (kpbz = stockObject.getAsString("742")) != null) {
					kp_bz = kpbz.charAt(0);
				} else {
					kp_bz = '1';
				}
				if (price == 0) { // 卖
					if (kp_bz == '2') { // 平今
						buyList[3] += num;
					} else { // 平仓
						buyList[1] += num;
					}
				} else { // 买
					if (kp_bz == '2') { // 平今
						buyList[2] += num;
					} else { // 平仓
						buyList[0] += num;
					}
				}
			}
		}
		// 取两腿可组合的最小数量
		buyPing = sellList[0] >= buyList[1] ? buyList[1] : sellList[0];
		// Each closable count is the smaller of the two leg totals it pairs: sellList[0] 4 with
		// buyList[1] 3 gives buyPing 3, since only 3 full spreads exist on both legs.
		sellPing = sellList[1] >= buyList[0] ? buyList[0] : sellList[1];
		buyPingjin = sellList[2] >= buyList[3] ? buyList[3] : sellList[2];
		sellPingjin = sellList[3] >= buyList[2] ? buyList[2] : sellList[3];
	}

	/**
	 * These three checks, together with isNOCC, cover every combination of the counters and give
	 * the states 1, 3 and 2 used by updateOrderBtn.
	 */
	private boolean isTotalBuy() { // 只有多头持仓
		return (buyPing > 0 || buyPingjin > 0) && (sellPing == 0 && sellPingjin == 0);
	}

	private boolean isTotalSell() { // 只有空头持仓
		return (sellPing > 0 || sellPingjin > 0) && (buyPing == 0 && buyPingjin == 0);
	}

	private boolean isSuoCang() { // 锁仓
		return (buyPing > 0 || buyPingjin > 0) && (sellPing > 0 || sellPingjin > 0);
	}

	/**
	 * Without a trade contract only the labels are reset; the counters and mStatusPC stay as they
	 * were. Otherwise spread contracts use the leg-based count, other contracts the normal count,
	 * and mStatusPC with the close label and tip follows from the result.
	 */
	private void updateOrderBtn() { //根据持仓更新按钮
		PbCodeInfo codeInfo = ipQuickTradeData.getCodeInfoForTrade();
		if (codeInfo == null) {
			getBuyField().setText("买");
			getSellField().setText("卖");
			getCloseField().setText("平");
			return;
		}
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null) {
			return;
		}

		if (null != codeInfo && PbDataTools.isSPContract(codeInfo.ContractID)) {
			updatePositionStatusForTL(tradeData);
		} else {
			updatePositionStatus(tradeData);
		}

		// With no position, the close tip shows the market's close order: close-today first when
		// supported, otherwise oldest first.
		if (isNOCC()) {
			mStatusPC = 0;
			getBuyField().setText("买");
			getSellField().setText("卖");
			getCloseField().setText("平");
			if (isSupportPingJin()) {
				getCloseTip().setText("优先平今");
			} else {
				getCloseTip().setText("先开先平");
			}
		} else if (isTotalBuy()) {
			mStatusPC = 1;
			getBuyField().setText("买");
			getSellField().setText("卖");
			getCloseField().setText("平空");
		} else if (isTotalSell()) {
			mStatusPC = 2;
			getBuyField().setText("买");
			getSellField().setText("卖");
			getCloseField().setText("平多");
		} else { // 多空都有持仓
			// Both sides held: the close button then opens the close-buy/close-sell row instead of
			// sending.
			mStatusPC = 3;

			getBuyField().setText("买");
			getSellField().setText("卖");
			getCloseField().setText("平");
			getCloseTip().setText("锁仓状态"); // 锁仓
		}
	}

	/**
	 * Dereferences the offset buttons, so it requires an inflated layout.
	 */
	private void hideSellBuyOffet() { //隐藏买平卖平按钮
		tv_buy_offset.setVisibility(GONE);
		tv_sell_offset.setVisibility(GONE);
		if (pb_quick_trade_up_rl != null) {
			pb_quick_trade_up_rl.setVisibility(GONE);
		}
	}

	/**
	 * Toggles the row and both buttons separately; each one flips between VISIBLE and GONE.
	 */
	private void showSellBuyOffet() {
		if (pb_quick_trade_up_rl != null) {
			if (pb_quick_trade_up_rl.getVisibility() == View.VISIBLE) {
				pb_quick_trade_up_rl.setVisibility(View.GONE);
			} else {
				pb_quick_trade_up_rl.setVisibility(View.VISIBLE);
			}
		}
		if (tv_buy_offset.getVisibility() == View.VISIBLE) {
			tv_buy_offset.setVisibility(View.GONE);
		} else {
			tv_buy_offset.setVisibility(View.VISIBLE);
		}
		if (tv_sell_offset.getVisibility() == View.VISIBLE) {
			tv_sell_offset.setVisibility(View.GONE);
		} else {
			tv_sell_offset.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * updateOrderBtn runs first, so updatePriceBtn's close tip sees the new mStatusPC.
	 */
	public void updateOrderPriceBtn() {
		updateOrderBtn();
		updatePriceBtn(false);
		updatePankouPingView();
	}

	/**
	 * Requests holdings for the current session. The reply arrives later, and onChiCangUpdate
	 * handles it.
	 */
	public void requestHoldStock() {
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData != null) {
			PbJYDataManager.getInstance().Request_HoldStock(tradeData.cid, getOwner(), getReceiver(), null, null);
			PbLog.d(TAG, " request hold stock.");
		}
	}

	public void updatePankouPingView() {
		if(miniPankou != null) {
			miniPankou.goneOffsetView();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	/**
	 * Returns "" before inflation or when there is no text, so log builders never get null.
	 */
	@Override
	public String getTradePriceString() {
		if (getPriceEditText() != null && getPriceEditText().getText() != null) {
			return getPriceEditText().getText().toString();
		}
		return "";
	}

	@Override
	public String getTradeCountString() {
		if (getCountEditText() != null && getCountEditText().getText() != null) {
			return getCountEditText().getText().toString();
		}
		return "";
	}

	/**
	 * Only forwards the selection to the given keyboard, when one is passed.
	 */
	@Override
	public void showFAK(boolean isSelected, PbTradeOrderCodePriceKeyBoard keyBoard) {
		if (keyBoard != null) {
			keyBoard.setFakSelected(isSelected);
		}
	}

	@Override
	public void showFOK(boolean isSelected, PbTradeOrderCodePriceKeyBoard keyBoard) {
		if (keyBoard != null) {
			keyBoard.setFokSelected(isSelected);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Skipped before inflation. The reverse popup is dismissed before it is re-themed.
	 */
	@Override
	public void onThemeChanged() {
		if (mView == null) {
			return;
		}
		count_keyboard.onThemeChanged();
		price_keyboard.onThemeChanged();
		PbViewTools.traversalViewTheme((ViewGroup) mView);
		if (mWTConfirmDialog != null) {
			mWTConfirmDialog.onThemeChanged();
		}

		if (mWTConfirmDialogLandForAuto != null) {
			mWTConfirmDialogLandForAuto.onThemeChanged();
		}

		if (mFanShouPopWindow != null) {
			if (mFanShouPopWindow.isShowing()) {
				mFanShouPopWindow.dismiss();
			}
			mFanShouPopWindow.onThemeChanged();
		}
	}


	/**
	 * @Description:初始化价格键盘
	 */
	private void initPriceKeyBoard() {
		// The keyboard reads the stock record, the step and the price field through these
		// callbacks, so it always sees the current values. Its price updates redraw the buttons
		// and refresh the available amounts.
		price_keyboard = (PbQuickTradePriceKeyBoard) mView.findViewById(R.id.quick_trade_price_keyboard);
		price_keyboard.setInput(new PbQuickTradePriceKeyBoard.IPPriceData() {
			@Override
			public PbStockRecord getStockRecord() {
				return ipQuickTradeData.getStockRecord();
			}

			@Override
			public float getMiniPriceStep() {
				return mMinPriceStep;
			}

			@Override
			public EditText getPriceEdit() {
				return getPriceEditText();
			}
		}, new PbQuickTradePriceKeyBoard.OPPriceUpdate() {

			@Override
			public void updatePrice() {
				updatePriceBtn(false);
			}

			@Override
			public void refreshKMSL() {
				refreshKMSLAmount();
			}
		});
	}

	/**
	 * Returns 0 when nothing is saved; then no reminder is shown.
	 */
	private int getZDCDTime() {
		return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QH_NEW", 0);
	}

	/**
	 * Runs in the constructor, before ipQuickTradeData is set. The callbacks read it only when the
	 * helper asks, which must happen after setIPData.
	 */
	private void createBZJUtil() {
		if (pbBZJLUtil == null) {
			pbBZJLUtil = new PbBZJLUtil(new PbBZJLUtil.IPPBZJData() {

				@Override
				public String getMarketCode() {
					return getTradeMarket();
				}

				@Override
				public String getTradeCode() {
					return PbQuickTradePopWindow.this.getTradeCode();
				}

				@Override
				public PbCodeInfo getStockRecord() {
					return ipQuickTradeData.getCodeInfoForTrade();
				}

				@Override
				public int getOwner() {
					return PbQuickTradePopWindow.this.getOwner();
				}

				@Override
				public int getReceiver() {
					return PbQuickTradePopWindow.this.getReceiver();
				}
			});
		}
	}

	/**
	 * Relies on the helper created in the constructor.
	 */
	public void requestBZJ() {
		pbBZJLUtil.requestBZJ();
	}

	/**
	 * Stores the reply in the helper and redraws the margin only while the panel is visible.
	 */
	public void updateBZJData(JSONObject mData, int pageRequestCode) {//更新保证金
		if (pbBZJLUtil != null) {
			pbBZJLUtil.updateBZJData(mData, pageRequestCode);
			if (getVisibility() == VISIBLE) {
				showBaozhengJinView();
			}
		}
	}

	/**
	 * Sends one request per side that has a usable price, only while logged in and with a trade
	 * contract. The codes are stored in slots 6 and 8 for matching replies.
	 */
	public void requestKMSL(String mWTPrice_B, String mWTPrice_S, char mKPBZ) {
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null) {
			return;
		}
		if (!tradeData.mTradeLoginFlag) {
			return;
		}
		if (ipQuickTradeData.getCodeInfoForTrade() == null) {
			return;
		}


		String tradeMarket = getTradeMarket();
		String tradeCode = getTradeCode();

		String gdzh = tradeData.GetGDZHFromMarket(tradeMarket, "");
		String xwh = tradeData.GetXWHFromMarket(tradeMarket);
		char wtpc = PbJYDefine.POBO_TRADE_TC_GFD;
		char clh = PbJYDefine.POBO_TRADE_VC_AV;
		// The && binds tighter than ||, so close requests (mKPBZ '1') are sent even without a
		// price. Example: buy "3500", sell "--", mKPBZ '0' sends only the buy request.
		if (!mWTPrice_B.equalsIgnoreCase("0") && !mWTPrice_B.equalsIgnoreCase("--") || mKPBZ == '1') {
			// 买
			mRequestCode[6] = PbJYDataManager.getInstance().Request_KMSL(-1, getOwner(), getReceiver(), tradeMarket, tradeCode, '0', '0', mWTPrice_B, gdzh, xwh, 0, mKPBZ/* 0 开仓，1 平仓 */,
					'2', wtpc, clh, null, null);
		}

		//卖
		if (!mWTPrice_S.equalsIgnoreCase("0") && !mWTPrice_S.equalsIgnoreCase("--") || mKPBZ == '1') {
			mRequestCode[8] = PbJYDataManager.getInstance().Request_KMSL(-1, getOwner(), getReceiver(), tradeMarket, tradeCode, '1', '0', mWTPrice_S, gdzh, xwh, 0, mKPBZ/* 0 开仓，1 平仓 */,
					'2', wtpc, clh, null, null);
		}

	}

	/**
	 * Stores a reply by its request code. Only the open estimates (indexes 0 and 2) are shown, and
	 * negative values are not written.
	 */
	public void updatePanKouKMSLView(JSONObject mData, int pageRequestCode) {
		if (ipQuickTradeData.getCodeInfoForTrade() == null) {
			return;
		}
		if (mRequestCode[6] == pageRequestCode) {
			mKMSL[0] = (int) PbSTD.StringToValue(mData.getAsString("250"));
		} else if (mRequestCode[7] == pageRequestCode) {
			mKMSL[1] = (int) PbSTD.StringToValue(mData.getAsString("250"));
		} else if (mRequestCode[8] == pageRequestCode) {
			mKMSL[2] = (int) PbSTD.StringToValue(mData.getAsString("250"));
		} else if (mRequestCode[9] == pageRequestCode) {
			mKMSL[3] = (int) PbSTD.StringToValue(mData.getAsString("250"));
		}
		int BuyKP = mKMSL[0];
		if (BuyKP >= 0) {
			if(miniPankou != null) {
				miniPankou.setBuyOpenAmount(PbSTD.IntToString(BuyKP));
			}
		}

		int SellKP = mKMSL[2];
		if (SellKP >= 0) {
			if(miniPankou != null) {
				miniPankou.setSellOpenAmount(PbSTD.IntToString(SellKP));
			}
		}
	}

}
