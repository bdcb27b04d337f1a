/*
 * Shows an editing panel for drawn-line conditional orders and submits, revises or deletes them on
 * the server. It inflates a portrait or landscape layout the first time it is shown. Its buttons
 * write direction, open/offset flag, count, price type and validity time into the static model
 * mLineTradeModel. commitNewLineTrade validates that model and sends it through PbLineTradeUtil,
 * and getUnTriggered then reloads the contract's pending orders into lineList and backup. The host
 * supplies contract, quote and page id through IPLineTradeData, hears of every edit through
 * onDataChange, and must be set before the window is shown or the stock changes.
 */
package com.galrero.pbmobile.customui.quick;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoDismissDialog;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbHqDetailMoreKLinePopWindow;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbQuickTradeCountKeyBoard;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.render.PbFFView;
import com.galrero.pbmobile.customui.render.PbSwitchStateInterface;
import com.galrero.pbmobile.settings.bean.PbChoiceItem;
import com.galrero.pbmobile.stockdetail.PbMarketDetailActivity;
import com.galrero.pbmobile.stockdetail.PbQhKLinePopWindowAdapter;
import com.galrero.pbmobile.stockdetail.util.PbLineTradeDataInjector;
import com.galrero.pbmobile.stockdetail.util.PbLineTradeUtil;
import com.galrero.pbmobile.stockdetail.util.PbStockDetailInterface;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbPriceMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionEntrustPriceWindow;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbLineTradeModel;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.Serializable;
import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * The panel's children are inflated straight into this layout. The four interfaces let the host
 * detail page drive it with stock changes, position updates, theme changes and orientation
 * switches.
 */
public class PbLineTradeEditWindow extends PbLinearlayout implements PbStockDetailInterface, PbLineTradeDataInjector, PbOnThemeChangedListener, PbSwitchStateInterface
{
	private static final String TAG = "PbLineTradeEditWindow";
	/**
	 * Non-null only after initWindow has inflated the layout; several methods return early while
	 * it is null.
	 */
	private View mView;
	/**
	 * Decimal count copied from the stock record's PriceDecimal in setDefaultPriceAndCount, with 2
	 * used until a record is available.
	 */
	public int mPriceDotLen = 2;
	/**
	 * Holds one of the three LINE_TRADE_* constants. saveLineTrade runs its action without
	 * prompting while this is the normal mode.
	 */
	int mEditMode = LINE_TRADE_NORMAL_MODE;
	/**
	 * Created in the constructor and set to null on detach, so each post site recreates it when it
	 * finds it null.
	 */
	private Handler handler;
	private Dialog mProgress;
	/**
	 * Looked up in initCountKeyBoard, so it stays null until the window is first shown and callers
	 * check it.
	 */
	PbQuickTradeCountKeyBoard count_keyboard;
	PbEditText trade_count;
	PbRoundTextView pb_add_line;
	private PbRoundTextView pb_linetrade_buy_bt;
	private PbRoundTextView pb_linetrade_sell_bt;
	private PbRoundTextView pb_linetrade_offset_bt;
	private PbRoundTextView pb_linetrade_offset_long;
	private PbRoundTextView pb_linetrade_offset_short;
	private PbRoundTextView pb_linetrade_confirm_bt;
	/**
	 * Replaced by a fresh array of four zeros whenever updateKMSL runs.
	 */
	public int[] mKMSL = new int[4];
	/**
	 * Six position counters from PbTradeUtils.updatePositionStatus. preWTCountCheck adds [0] and
	 * [2] for a buy offset and [1] and [3] for a sell offset, and shows [4] or [5] as the total.
	 */
	public int[] mPositions = new int[6];

	public static final int LINE_TRADE_NORMAL_MODE = 1;
	public static final int LINE_TRADE_EDIT_MODE = 2;
	public static final int LINE_TRADE_DRAG_MODE = 3;

	/**
	 * Static, so every instance shares it and it outlives orientation switches. Null means no line
	 * is selected, and most handlers then show the pick-or-add prompt instead of acting.
	 */
	public static PbLineTradeModel mLineTradeModel;

	/**
	 * Milliseconds to wait before re-querying pending orders after a commit, a delete or a
	 * position update.
	 */
	public static final int QUERY_DELAY = 1000;

	/**
	 * Milliseconds after which mTimeoutRunnable closes the progress dialog if the commit reply has
	 * not arrived.
	 */
	public static final int TIME_OUT = 15000;

	IPLineTradeData ipLineTradeData;

	/**
	 * Static flag read when the add-line button is tapped. True makes the tap create a fresh empty
	 * model, and false makes it commit the current one. It also gates the button recolouring in
	 * updateButtonViews.
	 */
	public static boolean confirmNoClick = false;

	public PbBZJLUtil pbBZJLUtil;
	PbTextView wt_price_tv;
	PbLinearlayout pb_ll_wt_price;

	/**
	 * Set back to null when the popup is dismissed, so the next showWTPricePop builds a new
	 * window.
	 */
	PbConditionEntrustPriceWindow priceWindow;
	private PbAddLineTradeLayout mAddLineView;
	/**
	 * Read from the pbPortrait attribute (default true). It picks the layout and decides whether
	 * the landscape-only price and time controls exist.
	 */
	boolean isPortrait = true;
	/**
	 * 0 for "当日有效" and 1 for "永久有效". It stays -1 until a time label has been mapped.
	 */
	private int timeIndex = -1;
	private PbTextView tv_useful_time;
	private PbHqDetailMoreKLinePopWindow mTimePopWindow;
	private PbQhKLinePopWindowAdapter mTimePopAdapter;
	/**
	 * The view shown and hidden together with this panel, normally the add-line layout passed to
	 * setAddLineView.
	 */
	private View addLineParentView;
	/**
	 * True while a commit started from the add-line button is pending. The commit callback then
	 * starts a new empty line, and the flag is cleared 2 seconds later.
	 */
	private boolean addLineMenuClick = false;
	/**
	 * Fetched in the constructor; only its maximum music-stream volume is read, into maxVolume.
	 */
	private final AudioManager audioMgr;
	private final int maxVolume;//最大音量值:
	private final int stepVolume = 2;//每次调整改变的音量大小；

	/**
	 * The contract's other pending orders. A pending order that matches the checked current model
	 * is removed from this list and held only in mLineTradeModel.
	 */
	private ArrayList<PbLineTradeModel> lineList = new ArrayList<>();//所有条件单
	/**
	 * Static clone of the model taken when it is selected or re-fetched. isLineTradeChanged
	 * compares against it, and cancelling the save prompt restores it as the current model.
	 */
	public static PbLineTradeModel backup;//备份对象保存之前的条件单
	/**
	 * Records whether the last pending-order query succeeded.
	 */
	public boolean conditionQuery = true;//条件单查询成功
	/**
	 * Set after a line is deleted so that the next createIfLineTradeEmpty does not at once create
	 * an empty line; that method clears it again.
	 */
	private boolean deleteFlag = false;//删除条件单
	/**
	 * Kept as a field so that the commit callback can remove exactly the instance that
	 * submitCondition posted.
	 */
	private final Runnable mTimeoutRunnable = () -> closeProgress();

	private PbTextView wt_price_tv_land;
	private PbLinearlayout pb_ll_wt_price_land;
	private PbLinearlayout pb_ll_useful_time;
	/**
	 * Price tick for the contract, set by refreshMinPriceStep. Volume stepping and
	 * setLineTradePrice snap to it.
	 */
	float mMinPriceStep;

	@Override
	public Serializable getSwitchState() {
		if (mView == null) {
			return null;
		}
		LineTradeState state = new LineTradeState();
		state.inputCount = getTradeCount().getText().toString();
		PbLog.d("PbLineTradeEditWindow-landswitch-", "PbLineTradeEditWindow getSwitchState. input count:" + state.inputCount );
		return state;
	}

	@Override
	public Serializable onSwitchOver(Bundle stateDataBundle) {
		if (stateDataBundle != null) {
			LineTradeState state = (LineTradeState) stateDataBundle.getSerializable(getBundleKey());
			if (state != null) {
				if(getTradeCount() != null)
				{
					getTradeCount().setText(state.inputCount);
				}
				PbLog.d("PbLineTradeEditWindow-landswitch-", "PbLineTradeEditWindow onSwitchOver. input count:" + state.inputCount);
			}
			return state;
		}
		return null;
	}

	@Override
	public String getBundleKey() {
		return "PbLineTradeEditWindow";
	}

	/**
	 * Serializable holder for the count text that survives an orientation switch.
	 */
	static class LineTradeState implements Serializable {
		String inputCount;
	}

	public PbLineTradeEditWindow(Context context)
	{
		this(context, null);
	}

	/**
	 * Inflates nothing yet; the layout waits for showWindow(true). It reads the orientation
	 * attribute, caches the audio service and builds the BZJ helper and the handler.
	 */
	public PbLineTradeEditWindow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (null != attrs) {
			TypedArray tabTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PbOrientation);
			if (tabTypedArray != null) {
				isPortrait = tabTypedArray.getBoolean(R.styleable.PbOrientation_pbPortrait, true);
			}
			tabTypedArray.recycle();
		}
		audioMgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The helper's callbacks read mLineTradeModel and ipLineTradeData only when they are
		// invoked, so it can be built before setIpLineTradeData.
		createBZJUtil();
		handler = new Handler();
	}

	/**
	 * Must be called before showWindow, onStockChange or any query, because most methods
	 * dereference ipLineTradeData without a null check.
	 */
	public void setIpLineTradeData(IPLineTradeData data)
	{
		ipLineTradeData = data;
	}

	private void initWindow(Context context)
	{
		if (mView != null)
		{
			return;
		}

		if (isPortrait) {
			mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_line_trade_window, this);
		}else {
			mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_line_trade_window_land, this);
		}
		pb_linetrade_buy_bt = (PbRoundTextView) findViewById(R.id.pb_linetrade_buy_bt);
		pb_linetrade_sell_bt = (PbRoundTextView) findViewById(R.id.pb_linetrade_sell_bt);
		pb_linetrade_offset_bt = (PbRoundTextView) findViewById(R.id.pb_linetrade_offset_bt);
		pb_linetrade_confirm_bt = (PbRoundTextView) findViewById(R.id.pb_linetrade_confirm_bt);
		pb_linetrade_offset_long = (PbRoundTextView) findViewById(R.id.pb_linetrade_offset_long);
		pb_linetrade_offset_short = (PbRoundTextView) findViewById(R.id.pb_linetrade_offset_short);


		// Marks the model as an opening buy, hides the long/short sub-buttons and tells the host
		// so the drawn line is redrawn.
		pb_linetrade_buy_bt.setOnClickListener((view)->{
			hideCountLayout();
			if (mLineTradeModel == null)
			{
				autoDismissDialog("请选择或添加一根画线");
			}
			else
			{
				buyButtonSelected();
				// 开仓
				if (mLineTradeModel != null)
				{
					mLineTradeModel.setBuy();
					mLineTradeModel.setOpen();
				}
				showLongShortPingButton(false);
				notifyWindowListener();
			}

		});

		// Mirror of the buy handler: marks the model as an opening sell.
		pb_linetrade_sell_bt.setOnClickListener((view)->{
			hideCountLayout();
			if (mLineTradeModel == null)
			{
				autoDismissDialog("请选择或添加一根画线");
			}
			else
			{
				sellButtonSelected();
				// 开仓
				if (mLineTradeModel != null)
				{
					mLineTradeModel.setSell();
					mLineTradeModel.setOpen();
				}
				showLongShortPingButton(false);
				notifyWindowListener();
			}

		});

		// Needs a selected line and some position (isNOCC false). With positions on one side only,
		// the side is chosen from the positions. With both sides held, it toggles the long/short
		// sub-buttons, and the main button's current label decides the side.
		pb_linetrade_offset_bt.setOnClickListener((view)->{
			hideCountLayout();
			if (mLineTradeModel == null)
			{
				autoDismissDialog("请选择或添加一根画线");
				return;
			}

			if (mLineTradeModel == null)
			{
				return;
			}

			if (PbTradeUtils.isNOCC(mPositions))
			{
				autoDismissDialog("当前合约无持仓");
				return;
			}

			if (isSingleDirection())
			{
				offsetButtonSelected();
				pb_linetrade_offset_bt.setText("平");
				mLineTradeModel.setOffset();
				// isTotalBuyPing positions set the model to buy, and isTotalSellPing positions set
				// it to sell.
				if (PbTradeUtils.isTotalBuyPing(mPositions))
				{
					mLineTradeModel.setBuy();
				}
				else if (PbTradeUtils.isTotalSellPing(mPositions))
				{
					mLineTradeModel.setSell();
				}
			}
			else if (isDoubleDirection())
			{
				mLineTradeModel.setOffset();
				// The long label maps to a sell offset and the short label to a buy offset; any
				// other label leaves the side unchanged.
				if (pb_linetrade_offset_bt.getText().equals(pb_linetrade_offset_long.getText()))
				{
					mLineTradeModel.setSell();// 多头
				}
				if (pb_linetrade_offset_bt.getText().equals(pb_linetrade_offset_short.getText()))
				{
					mLineTradeModel.setBuy();
				}
				// Shows the sub-buttons when they are hidden and hides them when they are shown.
				showLongShortPingButton(pb_linetrade_offset_long.getVisibility() == View.GONE ? true : false);
			}
			else
			{
				PbLog.e("PbLineTrade", " ***^^^ error to go here.");
			}
			notifyWindowListener();
		});

		// Closing the long side is stored as a sell offset, and the long label is copied onto the
		// main offset button so the double-direction branch reads it back later.
		pb_linetrade_offset_long.setOnClickListener((view)->{
			hideCountLayout();
			offsetButtonSelected();
			pb_linetrade_offset_bt.setText(pb_linetrade_offset_long.getText());

			if (mLineTradeModel != null)
			{
				mLineTradeModel.setSell();
				mLineTradeModel.setOffset();
			}
			showLongShortPingButton(false);
			notifyWindowListener();
		});

		// Closing the short side is stored as a buy offset, with the short label copied onto the
		// main offset button.
		pb_linetrade_offset_short.setOnClickListener((view)->{
			hideCountLayout();
			offsetButtonSelected();
			pb_linetrade_offset_bt.setText(pb_linetrade_offset_short.getText());
			if (mLineTradeModel != null)
			{
				mLineTradeModel.setBuy();
				mLineTradeModel.setOffset();
			}
			showLongShortPingButton(false);
			notifyWindowListener();
		});

		// Runs the full validation and submit chain and re-queries pending orders afterwards.
		pb_linetrade_confirm_bt.setOnClickListener((view)->{
			hideCountLayout();
			if (mLineTradeModel == null)
			{
				autoDismissDialog("请选择或添加一根画线");
				return;
			}

			commitNewLineTrade(true, null);
		});

		// Must be found before initKeyboard, which attaches the text watcher and touch listener to
		// it.
		trade_count = (PbEditText) findViewById(R.id.pb_linetrade_count);
		// The next-setting button exists only in some layouts.
		if (getNextButtonView() != null)
		{
			getNextButtonView().setOnClickListener((view)->{
				hideCountLayout();
			});
		}

		initKeyboard(trade_count);
		initCountKeyBoard();
		hideCountLayout();
		onThemeChanged();

		showBaozhengJinView();
		showAddLine();
	}

	/**
	 * Landscape only, because the portrait price and time controls live in the add-line layout
	 * bound by setAddLineView. It binds the price and validity controls, and the add-line button
	 * is visible only when isVersion2Condition is true.
	 */
	private void showAddLine() {
		if (mView == null) {
			return;
		}
		if (isPortrait) {
			return;
		}
		pb_ll_wt_price_land = mView.findViewById(R.id.pb_ll_wt_price_land);
		wt_price_tv_land = mView.findViewById(R.id.wt_price_tv_land);
		pb_ll_useful_time = mView.findViewById(R.id.pb_ll_useful_time);
		tv_useful_time = mView.findViewById(R.id.tv_useful_time);
		pb_add_line = (PbRoundTextView) findViewById(R.id.pb_add_line);
		if (PbGlobalData.getInstance().isVersion2Condition()) {
			pb_add_line.setVisibility(VISIBLE);
		} else {
			pb_add_line.setVisibility(GONE);
		}

		setWTPrice();
		if (pb_ll_wt_price_land != null) {
			pb_ll_wt_price_land.setOnClickListener(v -> {
				if (mLineTradeModel == null) {
					autoDismissDialog("请选择或添加一根画线");
				} else {
					showWTPricePop();
				}
			});
		}

		if (tv_useful_time != null) {
			// Maps the static timeId to a short label and index; any other value leaves both
			// unchanged.
			if (PbAddLineTradeLayout.timeId.equalsIgnoreCase("当日有效")) {
				tv_useful_time.setText("当日");
				timeIndex = 0;
			} else if (PbAddLineTradeLayout.timeId.equalsIgnoreCase("永久有效")) {
				tv_useful_time.setText("永久");
				timeIndex = 1;
			}
		}
		if (pb_ll_useful_time != null) {
			pb_ll_useful_time.setOnClickListener(v -> {
				if (mLineTradeModel == null) {
					autoDismissDialog("请选择或添加一根画线");
				} else {
					initTimePop();
				}
			});
		}
	}

	private void initTimePop() {
		// Builds the two-option popup once; later calls only resync its selection before showing.
		// A choice updates timeIndex, the label, the static timeId and the model's live time
		// through reviseLiveTime, and the window is dimmed to 0.7 alpha while the popup is open.
		if (mTimePopWindow == null) {
			mTimePopWindow = new PbHqDetailMoreKLinePopWindow(getContext(), pb_ll_useful_time, pb_ll_useful_time ,true,false);
			mTimePopWindow.setShowPopSetting(false);
			ArrayList<String> list = new ArrayList<>();
			list.add("当日");
			list.add("永久");
			mTimePopWindow.setListSize(list.size());
			mTimePopAdapter = new PbQhKLinePopWindowAdapter(getContext(), list);
			mTimePopAdapter.setSelectedIndex(timeIndex);
			mTimePopWindow.setContent(mTimePopAdapter);
			mTimePopWindow.setPopWindowCallback((position) -> {
				timeIndex = position;
				tv_useful_time.setText(list.get(timeIndex));
				if (timeIndex == 0) {
					PbAddLineTradeLayout.timeId = "当日有效";
				} else {
					PbAddLineTradeLayout.timeId = "永久有效";
				}
				notifyPopListSelected();
				PbLineTradeUtil.reviseLiveTime(mLineTradeModel);
			});
			mTimePopWindow.setOnShowListener(() -> setBackgroundAlpha(0.7f));
			mTimePopWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
		} else {
			mTimePopAdapter.setSelectedIndex(timeIndex);
			notifyPopListSelected();
		}
		mTimePopWindow.show();
	}

	private void notifyPopListSelected() {
		if (mTimePopAdapter != null) {
			mTimePopAdapter.setSelectedIndex(timeIndex);
			mTimePopAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha  屏幕透明度0.0-1.0 1表示完全不透明
	 */
	private void setBackgroundAlpha(float bgAlpha){
		// The context must be an Activity, otherwise the cast below throws ClassCastException.
		if (getContext() == null) {
			return;
		}
		WindowManager.LayoutParams lp = ((Activity)getContext()).getWindow().getAttributes();
		lp.alpha = bgAlpha ;//0.0-1.0
		((Activity)getContext()).getWindow().setAttributes(lp);
	}

	private void showLongShortPingButton(boolean show)
	{
		if (show == true)
		{
			pb_linetrade_offset_long.setVisibility(View.VISIBLE);
			pb_linetrade_offset_short.setVisibility(View.VISIBLE);
		}
		else
		{
			pb_linetrade_offset_long.setVisibility(View.GONE);
			pb_linetrade_offset_short.setVisibility(View.GONE);
		}

		if (mLineTradeModel != null && mLineTradeModel.isOffset())
		{
			offsetButtonSelected();
			if (mLineTradeModel.isBuy())
			{
				offsetShortButtonSelected();
			}
			else if (mLineTradeModel.isSell())
			{
				offsetLongButtonSelected();
			}
		}
	}

	public void showWindow(boolean isShow)
	{
		if (isShow)
		{
			initWindow(getContext());
			setVisibility(View.VISIBLE);
			if (addLineParentView != null) {
				addLineParentView.setVisibility(View.VISIBLE);
			}
			updateViewByStock();
		}
		else
		{
			hideCountLayout();
			setVisibility(View.GONE);
			if (addLineParentView != null) {
				addLineParentView.setVisibility(GONE);
			}
			// When the hide is part of an orientation switch, the reset is skipped so the chosen
			// price type and time survive rotation.
			if (!PbMarketDetailActivity.toSwitchOri) {
				PbLineTradeUtil.setWTPrice(PbLineTradeUtil.getDefaultWTPrice());
				PbAddLineTradeLayout.timeId = PbLineTradeUtil.getDefaultValidTime();
				// Any default other than "当日有效" maps to index 1.
				if (PbAddLineTradeLayout.timeId.equalsIgnoreCase("当日有效")) {
					timeIndex = 0;
				} else {
					timeIndex = 1;
				}
			}
			confirmNoClick = false;
		}
	}

	public boolean isShowWindow()
	{
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Portrait path: the price controls and the add-line button are taken from this layout. The
	 * argument must be non-null, since findViewById is called on it directly.
	 */
	public void setAddLineView(PbAddLineTradeLayout pbAddLineView) {
		mAddLineView = pbAddLineView;
		setAddLineParentView(mAddLineView);
		initWTPricePop(addLineParentView);
		pb_add_line = (PbRoundTextView) mAddLineView.findViewById(R.id.pb_add_line);
		if (PbGlobalData.getInstance().isVersion2Condition()) {
			pb_add_line.setVisibility(VISIBLE);
		} else {
			pb_add_line.setVisibility(GONE);
		}
	}

	public void setAddLineParentView(View view) {
		addLineParentView = view;
	}

	/**
	 * Binds the price label and its row inside the given layout; a null layout leaves them
	 * unbound.
	 */
	private void initWTPricePop(View parentView) {
		if (parentView != null) {
			pb_ll_wt_price = parentView.findViewById(R.id.pb_ll_wt_price);
			wt_price_tv = parentView.findViewById(R.id.wt_price_tv);
			setWTPrice();
			if (pb_ll_wt_price != null) {
				pb_ll_wt_price.setOnClickListener(v -> {
					if (mLineTradeModel == null) {
						autoDismissDialog("请选择或添加一根画线");
					} else {
						showWTPricePop();
					}
				});
			}
		}
	}

	private void setWTPrice() {
		// Label for the stored price type. An empty type gives the first item's short name,
		// "对手价超一" gets a fixed label, and otherwise the last item with a matching itemId wins,
		// falling back to the first item. getPriceItems must not be empty.
		ArrayList<PbChoiceItem> lineWTPriceItems = PbLineTradeUtil.getPriceItems();
		String id = PbLineTradeUtil.getWTPrice();
		String name = lineWTPriceItems.get(0).shortName;
		if (TextUtils.isEmpty(id)) {
			name = lineWTPriceItems.get(0).shortName;
		} else {
			if (id.equalsIgnoreCase("对手价超一")) {
				name = "对手超一";
			} else {
				for (PbChoiceItem item : lineWTPriceItems) {
					if (item.itemId.equalsIgnoreCase(id)) {
						name = item.shortName;
					}
				}
			}
		}
		if (wt_price_tv!= null) {
			wt_price_tv.setText(name);
		}
		if (wt_price_tv_land != null) {
			wt_price_tv_land.setText(name);
		}
	}

	private void showWTPricePop() {
		// The popup is built once and reused until dismissed. A choice stores its price type
		// globally, relabels both price views (two types get shorter labels) and reprices the
		// model from its drawn value.
		ArrayList<PbPriceMenuItem> items = PbConditionOrderUtils.getLineWTPriceMenuItems();
		if (items == null || items.isEmpty()) {
			return;
		}
		if (priceWindow == null) {
			priceWindow = new PbConditionEntrustPriceWindow(getContext(),items,getPriceCheckId(items));
			priceWindow.showHelpIcon(false);
			priceWindow.setOutsideTouchable(true);
			priceWindow.setMenuClickListener((object) -> {
				PbPriceMenuItem item = (PbPriceMenuItem)object;
				PbLineTradeUtil.setWTPrice(item.priceType);
				String name = item.menuText;
				if (item.priceType.equalsIgnoreCase("对手价超一")) {
					name = "对手超一";
				} else if (item.priceType.equalsIgnoreCase("触发价")) {
					name = "画线价";
				}
				if (wt_price_tv!= null) {
					wt_price_tv.setText(name);
				}
				if (wt_price_tv_land != null) {
					wt_price_tv_land.setText(name);
				}
				if(mLineTradeModel != null)
				{
					PbLineTradeUtil.setTradePrice(mLineTradeModel,PbLineTradeUtil.getWTPrice(), mLineTradeModel.value);
				}
			});
			priceWindow.setOnDismissListener(()->{
				priceWindow = null;
			});
		} else {
			priceWindow.updateItems(items,getPriceCheckId(items));
		}
		priceWindow.showAtLocation(mView, Gravity.BOTTOM,0,0);
	}

	/**
	 * Returns the menuId of the item whose priceType matches the stored type, or the first item's
	 * menuId when the type is empty or unmatched. For items of type A (id 1) and B (id 2), a
	 * stored B gives 2 and a stored C gives 1.
	 */
	private int getPriceCheckId(ArrayList<PbPriceMenuItem> items) {
		String priceType = PbLineTradeUtil.getWTPrice();
		if (TextUtils.isEmpty(priceType)) {
			return items.get(0).menuId;
		}
		for (PbPriceMenuItem item : items) {
			if (item.priceType.equalsIgnoreCase(priceType)) {
				return item.menuId;
			}
		}
		return items.get(0).menuId;
	}

	/**
	 * Recolours the add-line and confirm buttons by readiness, then installs the click listener.
	 * No model sets confirmNoClick so a tap starts a line. A model without direction, or with a
	 * count of 0, tints both buttons c_22_18. A complete model clears the flag and tints them
	 * c_22_19 so a tap commits.
	 */
	public void addLineMenu() {
		if (pb_add_line != null) {
			int volume = PbSTD.StringToInt(getCountEditText().getText().toString());
			if (mLineTradeModel == null) {
				confirmNoClick = true;
				// With no model, the buttons are recoloured only when other pending orders exist.
				if (lineList != null && lineList.size() > 0) {
					pb_add_line.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_19"));
					pb_linetrade_confirm_bt.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_18"));
				}
			} else if (TextUtils.isEmpty(mLineTradeModel.direction)) {
				pb_add_line.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_18"));
				pb_linetrade_confirm_bt.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_18"));
			} else if (volume == 0) {
				pb_add_line.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_18"));
				pb_linetrade_confirm_bt.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_18"));
			} else {
				confirmNoClick = false;
				pb_add_line.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_19"));
				pb_linetrade_confirm_bt.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_19"));
			}

			// The listener is replaced on each call and reads confirmNoClick at tap time, not at
			// install time.
			pb_add_line.setOnClickListener((view) -> {
				if (confirmNoClick) {
					if (ipLineTradeData != null) {
						ipLineTradeData.showTradeLineWindow(true);
					}
					setLineTradeModel(PbLineTradeUtil.createEmptyLineTradeModel(ipLineTradeData.getCodeInfoForTrade(), ipLineTradeData.getStockRecord()));
					confirmNoClick = false;
					pb_add_line.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_18"));
					pb_linetrade_confirm_bt.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_18"));
				} else {
					addLineMenuClick = true;
					hideCountLayout();
					commitNewLineTrade(true, null);
				}
			});
		}
	}

	@Override
	public void setEditMode(int mode)
	{
		mEditMode = mode;
		if (mode == LINE_TRADE_DRAG_MODE)
		{
			if (mLineTradeModel != null)
			{
				mLineTradeModel.isDragged = true;
				PbLog.d("PbLineTrade", "go to drag mode. model is not empty again");
			}
		}

		if (mode == LINE_TRADE_DRAG_MODE)
		{
			goDragModeView();
		}
		PbLog.d("PbLineTrade", "set mode:" + mode);
	}

	public void onVolumeUp(float[] value)
	{
		changeMinStepPrice(true, value);
		PbLog.d("PbLineTrade", "price range min:"+value[0]+" max:"+value[1]);
	}

	public void onVolumeDown(float[] value)
	{
		changeMinStepPrice(false, value);
		PbLog.d("PbLineTrade", "price range min:"+value[0]+" max:"+value[1]);
	}

	/**
	 * 根据向上或向下 改变画线的价格
	 * @param up	true向上 false向下
	 */
	private void changeMinStepPrice(boolean up, float[] values)
	{
		if (mLineTradeModel == null)
		{
			return;
		}

		PbStockRecord stockRecord = ipLineTradeData.getStockRecord();
		if (stockRecord == null)
		{
			return;
		}

		// Nothing is moved while the line has no usable price yet.
		if (TextUtils.isEmpty(mLineTradeModel.value) || mLineTradeModel.value.equals(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE))
		{
			return;
		}

		float minPriceLong = values[0];
		float maxPriceLong = values[1];

		float tempPriceLong = PbSTD.StringToValue(mLineTradeModel.value);
		if (up)
		{
			tempPriceLong = tempPriceLong + mMinPriceStep;
		}
		else
		{
			tempPriceLong = tempPriceLong - mMinPriceStep;
		}

		if (tempPriceLong < minPriceLong)// 太小了，等于最小价格
		{
			tempPriceLong = minPriceLong;
		}

		if (tempPriceLong > maxPriceLong)//太大了，等于最大价格
		{
			tempPriceLong = maxPriceLong;
		}

		// Formatting with PriceDecimal keeps the stored value at the contract's precision after
		// adding a float tick.
		mLineTradeModel.value = PbViewTools.getStringByFloatPrice(tempPriceLong, stockRecord.PriceDecimal);
		mLineTradeModel.isDragged = true;
		PbFFView.lineMove=true;
		notifyWindowListener();
	}

	private void notifyWindowListener() {
		// The host redraws the drawn line from the model on this call.
		if (ipLineTradeData != null) {
			ipLineTradeData.onDataChange();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDetachedFromWindow();
	}
	/**
	 * Needs a logged-in account and a contract, and skips SP codes after lineList has already been
	 * cleared. The reply arrives asynchronously. conditionQuery records success either way, and
	 * the buttons are recoloured in line-trade mode whatever the outcome.
	 */
	public void getUnTriggered() {
		PbLog.d("PbLineTrade", " request untriggered line trade");
		if (!isInLoginState())
		{
			return;
		}

		if (ipLineTradeData.getCodeInfoForTrade() == null)
		{
			return;
		}
		if (lineList == null) {
			lineList = new ArrayList<>();
		}
		// Cleared before the request so the panel shows no orders from the previous query while
		// waiting.
		lineList.clear();
		PbCodeInfo requestCode = ipLineTradeData.getCodeInfoForTrade();
		if (PbTradeUtils.isSPCode(requestCode)) {
			return;
		}
		// A copy taken at request time, so the reply can be checked against the contract that was
		// asked for.
		PbCodeInfo queryCodeInfo = new PbCodeInfo(requestCode.MarketID, requestCode.ContractID);
		// The result is applied to lineList, which was cleared before the request and is cleared
		// again here when the reply is for the current contract. The entry whose id matches a
		// checked current model keeps its checked flag, and all other entries are unchecked. The
		// matched entry is removed from lineList, so it appears only as the current model. Its
		// server copy becomes the new backup. If several entries match, the last one wins. An
		// empty result clears backup.
		PbLineTradeUtil.getUntriggerLineTrades(queryCodeInfo, (success, array)->{
			if (success) {
				PbCodeInfo currentCode = ipLineTradeData.getCodeInfoForTrade();
				// A late reply for a contract the user has since left is ignored.
				if (currentCode != null && currentCode.MarketID == queryCodeInfo.MarketID && currentCode.ContractID.equalsIgnoreCase(queryCodeInfo.ContractID)) {
					lineList.clear();
					boolean found = false;
					if (array != null && !array.isEmpty()){
						lineList.addAll(array);
						int index = 0;
						for (int i=0; i < lineList.size(); i++){
							if(mLineTradeModel != null&& mLineTradeModel.id.equalsIgnoreCase(lineList.get(i).id) && mLineTradeModel.isChecked){
								found = true;
								index = i;
							}else{
								lineList.get(i).setIsChecked(false);
							}
						}

						if (found) {
							lineList.remove(index);
							backup = (PbLineTradeModel) array.get(index).clone();
						}
					} else {
						backup = null;
					}

					PbLog.d("PbLineTrade", "get untriggered success. set to new line model.");

					if (ipLineTradeData != null) {
						ipLineTradeData.onQueryLineTradeOver();
					}

					// Only once the list is known can it tell whether to start an empty line,
					// which happens only when there are no orders, no model and no just-deleted
					// line.
					createIfLineTradeEmpty();
				}
				conditionQuery = true;
			} else {
				conditionQuery = false;
			}
			if (isInLineTradeMode() == true) {
				addLineMenu();
			}
		});
	}

	public boolean hasLineTrade() {
		// False only when there is no non-empty current model and no other pending order.
		if ((mLineTradeModel == null || mLineTradeModel.isEmpty()) &&
				(lineList == null || lineList.isEmpty())) {
			return false;
		}
		return true;
	}

	public void commitNewLineTrade(boolean isNeedRefresh, SaveAction action)
	{
		if (mLineTradeModel == null)
		{
			return;
		}

		if (preWTStateCheck() == false)
		{
			return;
		}
		if (predirectionCheck() == false)
		{
			return;
		}
		if (preWTPriceCheck() == false)
		{
			return;
		}
		if (preWTCountCheck(action) == false)
		{
			return;
		}

		confirmCommit(isNeedRefresh, action);
	}

	private boolean isReverseOffsetDirection(PbLineTradeModel original,
											 PbLineTradeModel target) {
		return !(original == null || target == null
				|| !original.contractCode.equals(target.contractCode)
				|| !original.isOffset() || !target.isOffset())
				&& ((original.isBuy() && target.isSell()) || (original.isSell() && target.isBuy()));
	}

	/**
	 * Warns when the saved backup's offset side has no matching position and the edit flips that
	 * side; the dialog names the new side, with sell showing "平多". "下单" continues the commit and
	 * "取消" drops it.
	 */
	private void confirmCommit(boolean isNeedRefresh, SaveAction action) {
		if (!checkDirectionWithChicang(backup)
				&& isReverseOffsetDirection(mLineTradeModel, backup)) {

			String trade_direction = (mLineTradeModel.isSell()) ? "平多" : "平空";
			new PbAlertDialog(getContext()).builder().setMsg(
					String.format("当前画线平仓方向无持仓，是否继续下单(下单平仓方向改为:%s)?",
							trade_direction))
					.setCancelable(false).setCanceledOnTouchOutside(false)
					.setPositiveButton("下单", (view)->
			{
				comfirmCommitStepNext(isNeedRefresh, action);
			})
					.setNegativeButton("取消", (view)->
			{
				// Empty
			})
					.show();
			return;
		}
		comfirmCommitStepNext(isNeedRefresh, action);
	}


	private void comfirmCommitStepNext(boolean isNeedRefresh , SaveAction action) {
		// A paused order asks first. "立即运行" sets status to "22" before committing, and "保持暂停"
		// commits with the status unchanged.
		if (mLineTradeModel.isPaused()) {
			new PbAlertDialog(getContext()).builder().setTitle("提示")
					.setMsg("当前条件单已暂停，条件内容修改后是否立即运行")
					.setCancelable(false).setCanceledOnTouchOutside(false)
					.setPositiveButton("立即运行", (view) -> {
						mLineTradeModel.status = "22";
						executeCommit(isNeedRefresh, action);
						hideCountLayout();

					}).setNegativeButton("保持暂停", (view) -> {
				executeCommit(isNeedRefresh, action);
				hideCountLayout();
			}).show();
		} else {
			executeCommit(isNeedRefresh, action);
			hideCountLayout();
		}
	}

	/**
	 * When this returns false, submitCondition stops without a prompt of its own.
	 */
	public boolean wtPrehandleTradeConnected() {
		return PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(
				PbJYDataManager.getInstance().getCurrentCid());
	}

	/**
	 * With the auto-split setting on (default true), a volume above a positive per-order maximum
	 * turns splitting on: volume 120 with maximum 50 sets splitOrderEnable and splitThreshold 50.
	 * With the setting off it warns; "继续提交" submits unsplit, "重新设置" does nothing, and it returns
	 * false so the caller stops.
	 */
	private boolean splitOrder(PbConditionTradeModel conditionTradeModel, boolean isNeedRefresh, SaveAction action) {
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData != null) {
			boolean autoDecompose = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DaDanZidongChaiFen", true);
			int xiaDanshu_qh = tradeData.getXiaDanNumFromOption(conditionTradeModel.exchangeCode, conditionTradeModel.contractCode, true);
			if (autoDecompose) {
				if (xiaDanshu_qh > 0 && conditionTradeModel.volume > xiaDanshu_qh) {
					conditionTradeModel.splitOrderEnable = true;
					conditionTradeModel.splitThreshold = xiaDanshu_qh;
				}
			}else {
				if ( xiaDanshu_qh > 0 &&conditionTradeModel.volume > xiaDanshu_qh) {
					new PbAlertDialog(getContext()).builder().setTitle("提示")
							.setMsg("委托数量" + conditionTradeModel.volume + "超过单笔最大下单数量" + xiaDanshu_qh + " 且大单自动拆分设置未打开，可能造成委托失败")
							.setNegativeButton("重新设置", "c_21_6",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									})
							.setPositiveButton("继续提交", "c_22_22",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											submitCondition(isNeedRefresh, action);
										}
									}).show();
					return false;
				}
			}
		}
		return true;
	}

	private void executeCommit(boolean isNeedRefresh, SaveAction action) {
		if (!splitOrder(mLineTradeModel, isNeedRefresh, action)) {
			return;
		}
		submitCondition(isNeedRefresh, action);
	}

	/**
	 * Captures the model reference so that the callback updates the submitted object even if
	 * mLineTradeModel is replaced meanwhile. It shows the progress dialog and arms the timeout
	 * before sending.
	 */
	private void submitCondition(boolean isNeedRefresh, SaveAction action) {
		if (!wtPrehandleTradeConnected()) {
			return;
		}
		PbLineTradeUtil.reviseLiveTime(mLineTradeModel);
		PbLineTradeModel commitModel = mLineTradeModel;
		if (commitModel == null) {
			return;
		}
		showProgress();
		// Built before the request because the callback flips isEmpty: an empty model is labelled
		// "云条件单" (a new order), any other a revision.
		String saveString = makeInfoString(true);
		if (handler == null) {
			handler = new Handler();
		}
		handler.removeCallbacks(mTimeoutRunnable);
		handler.postDelayed(mTimeoutRunnable, TIME_OUT);

		PbLineTradeUtil.commitLineTradeRequest(commitModel, (success, msg)->{
			closeProgress();
			if (handler != null) {
				handler.removeCallbacks(mTimeoutRunnable);
			}
			// The "云条件单" label takes "生成失败" or "已生成"; the revision label takes "失败" or "成功".
			String des = ((!success) ? (saveString + ((saveString.equals("云条件单")) ?
					"生成失败" : "失败")) : (saveString + ((saveString.equals("云条件单")) ?
					"已生成" : "成功")));
			autoDismissDialog(des);
			if (success) {
				// A successful save makes the model non-empty, sets confirmNoClick so the next
				// add-line tap starts a new line, and clears the move flag.
				commitModel.setEmpty(false);
				confirmNoClick = true;
				PbFFView.lineMove = false;
			}
			if (isNeedRefresh) {
				if (handler == null) {
					handler = new Handler();
				}
				handler.postDelayed(()->{
					getUnTriggered();
				},QUERY_DELAY);
			}
			// The follow-up is the save action when one was given. For the add-line path it is a
			// new empty line, with addLineMenuClick cleared after 2 seconds. Otherwise the window
			// is shown again.
			if (action != null) {
				action.afterCommit();
			} else if (addLineMenuClick) {
				confirmNoClick = false;
				if (ipLineTradeData != null) {
					ipLineTradeData.showTradeLineWindow(true);
				}
				this.setLineTradeModel(PbLineTradeUtil.createEmptyLineTradeModel(ipLineTradeData.getCodeInfoForTrade(),ipLineTradeData.getStockRecord()));
				if (handler == null) {
					handler = new Handler();
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						addLineMenuClick = false;
					}
				}, 2000);
			} else {
				if (ipLineTradeData != null) {
					ipLineTradeData.showTradeLineWindow(true);
				}
			}
		});
	}

	private void putDeleteLineTrade(boolean isNeedRefresh)
	{
		if(preWTStateCheck()==false)
		{
			return;
		}
		if (mLineTradeModel == null)
		{
			return;
		}
		if(TextUtils.isEmpty(mLineTradeModel.id)){
			// Passing null goes through setInitLineTradeMode, which nulls the model. deleteFlag
			// stops the re-query from recreating an empty line straight away.
			setLineTradeModel(null);
			confirmNoClick = true;
			deleteFlag = true;
			getUnTriggered();
			updateButtonViews();
			PbFFView.lineMove = false;
			return;
		}
		String saveString = makeInfoString(false);
		PbLineTradeUtil.deleteLineTrade(mLineTradeModel.id, (success, msg)->{
			autoDismissDialog(saveString+(success ? "成功" : "失败"));
			if (success)
			{
				setLineTradeModel(null);
				confirmNoClick = true;
				deleteFlag = true;
				updateButtonViews();
				PbFFView.lineMove = false;
			}
			if (isNeedRefresh) {
				if (handler == null) {
					handler = new Handler();
				}
				handler.postDelayed(()->{
					getUnTriggered();
				},QUERY_DELAY);
			}
		});
	}

	private String makeInfoString(boolean isCommit) {
		// "删除条件单" for deletes; for commits, "云" for an unsaved model and "修改" otherwise, followed
		// by "条件单".
		StringBuilder builder = new StringBuilder();
		if (isCommit) {
			builder.append(mLineTradeModel.isEmpty() ? "云" : "修改");
			builder.append("条件单");
		} else {
			builder.append("删除条件单");
		}
		return builder.toString();
	}

	private void closeEditWindow() {
		if (ipLineTradeData != null) {
			ipLineTradeData.showTradeLineWindow(false);
		}
	}

	public void saveLineTrade(SaveAction action, boolean isCross) {
		// Runs the action at once when nothing is selected, in normal mode or when nothing
		// changed, and otherwise asks. Saving unchecks the line and commits without refresh,
		// running the action from the commit callback. Cancelling restores backup as the model and
		// runs the action. The action must be non-null.
		if (mLineTradeModel == null || isNormalMode()) {
			action.afterCommit();
		}else if (isDragged() || isLineTradeChanged()) {
			new PbAlertDialog(getContext()).builder().setTitle("提示")
					.setMsg("是否保存当前画线单")
					.setCancelable(false).setCanceledOnTouchOutside(false)
					.setPositiveButton("保存", (view)->
			{
				mLineTradeModel.setIsChecked(false);
				commitNewLineTrade(false, action);
			})
					.setNegativeButton("取消", (view)->
			{
				mLineTradeModel = backup;
				action.afterCommit();
				PbFFView.lineMove = false;
			})
					.show();
		}else {
			action.afterCommit();
		}
	}

	public static boolean isLineTradeChanged() {
		// An unsaved line (empty id) counts as changed when its buttons differ from backup or it
		// has been moved; a saved line uses the model's own isChanged against backup. The id must
		// be non-null.
		if (mLineTradeModel != null) {
			boolean isChanged = false;
			if (mLineTradeModel.id.equals("")) {
				 isChanged = (isLineTradeButtonChanged()||PbFFView.lineMove) == true ? true : false;
			} else {
				isChanged = mLineTradeModel.isChanged(backup);
			}
			return isChanged;
		}
		return false;
	}

	public static boolean isLineTradeButtonChanged() {
		boolean isChanged = false;
		if (mLineTradeModel != null) {
			isChanged = mLineTradeModel.isButtonChanged(backup);
		}
		return isChanged;
	}

	public boolean isDragged()
	{
		if (mLineTradeModel != null)
		{
			return mLineTradeModel.isDragged;
		}
		return false;
	}

	// 自动关闭确认弹框
	private void autoDismissDialog(String message) {
		if (getContext() != null) {
			// A new Handler is made for each dialog, so the auto-dismiss does not depend on the
			// panel's own handler, which can be null after detach.
			PbAutoDismissDialog.autoDismiss(getContext(), message, new Handler());
		}
	}

	// 判断委托方向
	private boolean predirectionCheck()
	{
		if(mLineTradeModel == null)
		{
			return false;
		}
		if(TextUtils.isEmpty(mLineTradeModel.direction))
		{
			autoDismissDialog("请选择委托方向");
			return false;
		}
		if(TextUtils.isEmpty(mLineTradeModel.OffsetFlag))
		{
			autoDismissDialog("请选择委托方向");
			return false;
		}
		if(checkDirectionWithChicang(mLineTradeModel) == false)
		{
			autoDismissDialog("请选择委托方向");
			return false;
		}

		if(TextUtils.isEmpty(mLineTradeModel.contractName)){
			if(ipLineTradeData.getCodeInfoForTrade()!=null ){
				mLineTradeModel.contractName = ipLineTradeData.getCodeInfoForTrade().ContractName;
			}
		}
		if(TextUtils.isEmpty(mLineTradeModel.name)){
			mLineTradeModel.name = mLineTradeModel.contractName+"的画线下单";
		}

		return true;
	}

	private boolean preWTStateCheck()
	{
		if (!isInLoginState())
		{
			autoDismissDialog("该户已退出交易登录");
			return false;
		}

		if (!isInTradeList())
		{
			autoDismissDialog("该合约暂不支持交易");
			return false;
		}

		if (!isInTJDAvaliableState())
		{
			autoDismissDialog("条件单功能不可用");
			return false;
		}

		return true;
	}

	private boolean preWTPriceCheck()
	{
		if(mLineTradeModel == null)
		{
			return false;
		}
		String value = mLineTradeModel.value;
		if(TextUtils.isEmpty(value) || value.contains("--")
				|| value.equalsIgnoreCase(PbSTD.IntToString(-999999999)))
		{
			autoDismissDialog("无法获取正确的价格");
			return false;
		}
		PbLineTradeUtil.setTradePrice(mLineTradeModel,PbLineTradeUtil.getWTPrice(), value);
		PbLineTradeUtil.setOperator(mLineTradeModel,ipLineTradeData.getStockRecord());
		return true;
	}

	private boolean preWTCountCheck(SaveAction action)
	{
		if(mLineTradeModel == null)
		{
			return false;
		}
		String input_count_str = getCountEditText().getText().toString();
		int input_count = PbSTD.StringToInt(input_count_str);
		if(input_count == 0)
		{
			autoDismissDialog("请输入下单手数");
			return false;
		}
		else
		{
			mLineTradeModel.volume = input_count;
		}
		if (mLineTradeModel.isOffset()) {
			final int buy_total = mPositions[0];
			final int sell_total = mPositions[1];
			final int buy_can = mPositions[2];
			final int sell_can = mPositions[3];
			int usable = 0;
			int total = 0;
			if(mLineTradeModel.isBuy())
			{
				usable = buy_can + buy_total;
				total = mPositions[4];
			}
			else
			{
				usable = sell_can + sell_total;
				total = mPositions[5];
			}
			if(input_count > usable)
			{
				String msg = String.format("当前输入数量超过可用数量，总仓:%s, 可用:%s", total, usable);
				// With nothing usable, the choices are only to continue or cancel. Otherwise a
				// third button commits with the volume cut to the usable amount.
				if(usable == 0)
				{
					new PbAlertDialog(getContext())
							.builder()
							.setMsg(msg)
							.setCancelable(true)
							.setCanceledOnTouchOutside(false)
							.setButton1("继续下单", (view)-> {
								confirmCommit(true, action);
							})
							.setButton2("取消",(view)->{})
							.show();
				}
				else
				{
					int final_usable = usable;
					new PbAlertDialog(getContext())
							.builder()
							.setMsg(msg)
							.setCancelable(true)
							.setCanceledOnTouchOutside(false)
							.setButton1("按可用下单", (view)-> {
								mLineTradeModel.volume = final_usable;
								confirmCommit(true, action);
							})
							.setButton2("继续下单", (view)-> {
								confirmCommit(true, action);
							})
							.setButton3("取消",(view)->{
							})
							.show();
				}
				return false;
			}
		}
		return true;
	}

	public boolean checkInTradeList()
	{
		if (!isInTradeList())
		{
			autoDismissDialog("该合约暂不支持交易");
			return false;
		}
		return true;
	}

	// 是否在交易登录状态
	private boolean isInLoginState()
	{
		// No quote record counts as logged out.
		if(ipLineTradeData.getStockRecord() == null)
		{
			return false;
		}
		return PbTradeUtils.isInLoginState(ipLineTradeData.getStockRecord());
	}

	private boolean isInTradeList()
	{
		return PbTradeUtils.isInTradeListFlag(ipLineTradeData.getCodeInfoForTrade());
	}

	private boolean isInTJDAvaliableState()
	{
		String currentTJDId = PbBindAccountManager.getInstance().getCurrentBindId();
		return !TextUtils.isEmpty(currentTJDId);
	}

	private void offsetShortButtonSelected()
	{
		setButtonColor(pb_linetrade_offset_short, "c_6_3", "c_1_5");
		setButtonColor(pb_linetrade_offset_bt, "c_6_3", "c_1_5");
		setButtonColor(pb_linetrade_offset_long, "c_2_9", "c_1_6");

		setButtonColor(pb_linetrade_buy_bt, "c_2_9", "c_1_6");
		setButtonColor(pb_linetrade_sell_bt, "c_2_9", "c_1_6");
	}

	private void offsetLongButtonSelected()
	{
		setButtonColor(pb_linetrade_offset_long, "c_6_3", "c_1_5");
		setButtonColor(pb_linetrade_offset_bt, "c_6_3", "c_1_5");
		setButtonColor(pb_linetrade_offset_short, "c_2_9", "c_1_6");

		setButtonColor(pb_linetrade_buy_bt, "c_2_9", "c_1_6");
		setButtonColor(pb_linetrade_sell_bt, "c_2_9", "c_1_6");
	}

	private boolean isSingleDirection()
	{
		return PbTradeUtils.isTotalBuyPing(mPositions) || PbTradeUtils.isTotalSellPing(mPositions);
	}

	private boolean isDoubleDirection()
	{
		return PbTradeUtils.isSuoChange(mPositions);
	}

	private void buyButtonSelected()
	{
		setButtonColor(pb_linetrade_buy_bt, "c_22_10", "c_1_5");
		setButtonColor(pb_linetrade_sell_bt, "c_2_9", "c_1_6");
		setButtonColor(pb_linetrade_offset_bt, "c_2_9", "c_1_6");
	}

	private void sellButtonSelected()
	{
		setButtonColor(pb_linetrade_sell_bt, "c_22_11", "c_1_5");
		setButtonColor(pb_linetrade_buy_bt, "c_2_9", "c_1_6");
		setButtonColor(pb_linetrade_offset_bt, "c_2_9", "c_1_6");
	}

	private void offsetButtonSelected()
	{
		setButtonColor(pb_linetrade_offset_bt, "c_22_9", "c_1_5");
		setButtonColor(pb_linetrade_buy_bt, "c_2_9", "c_1_6");
		setButtonColor(pb_linetrade_sell_bt, "c_2_9", "c_1_6");
	}

	/**
	 * 画线二次确认, 检查方向是否和持仓状态匹配 true : 匹配 false : 不匹配
	 */
	private boolean checkDirectionWithChicang(PbLineTradeModel model) {
		if (model == null || TextUtils.isEmpty(model.id)) {
			return true;
		}
		if (!model.isOffset()) {
			return true;
		}
		if ((model.isBuy()
				&& PbTradeUtils.isTotalSellPing(mPositions))
				|| (model.isSell() && PbTradeUtils.isTotalBuyPing(mPositions))) {
			return false;
		} else {
			return true;
		}
	}

	private void updateButtonViews()
	{
		if (getVisibility() != View.VISIBLE ){// 布局未显示时不刷新
			return;
		}
		if (mView == null)
		{
			return;
		}

		if (getVisibility() != View.VISIBLE)
		{
			return;
		}

		clearAllbuttonSelectedState();

		if(mLineTradeModel != null)
		{
			if(mLineTradeModel.isOpen())
			{
				if(mLineTradeModel.isBuy())
				{
					buyButtonSelected();
				}
				else if(mLineTradeModel.isSell())
				{
					sellButtonSelected();
				}
			}
			else if(mLineTradeModel.isOffset())
			{
				if (PbTradeUtils.isNOCC(mPositions))
				{
					return;
				}
				if(isSingleDirection())
				{
					if(checkDirectionWithChicang(mLineTradeModel)== false)
					{
						return;
					}
					pb_linetrade_offset_long.setVisibility(View.GONE);
					pb_linetrade_offset_short.setVisibility(View.GONE);

					pb_linetrade_offset_bt.setClickable(true);
					offsetButtonSelected();
					pb_linetrade_offset_bt.setText("平");
				}
				else if(isDoubleDirection())
				{
					if(mLineTradeModel.isBuy())
					{

						offsetShortButtonSelected();
						pb_linetrade_offset_bt.setText(pb_linetrade_offset_short.getText());
					}
					else if(mLineTradeModel.isSell())
					{
						offsetLongButtonSelected();
						pb_linetrade_offset_bt.setText(pb_linetrade_offset_long.getText());
					}
				}
			}
			if (count_keyboard != null)
			{
				count_keyboard.setCountOrder();
			}
			// With confirmNoClick set, the add-line button is tinted c_22_18 when a model exists
			// and c_22_19 when none does.
			if (pb_add_line != null && confirmNoClick) {
				pb_add_line.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_18"));
			}
		} else {
			if (pb_add_line != null && confirmNoClick) {
				pb_add_line.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_19"));
			}
		}
		if (pb_linetrade_confirm_bt != null && confirmNoClick) {
			pb_linetrade_confirm_bt.setBackgroungColor(PbThemeManager.getInstance().getColorById("c_22_18"));
		}
		reSetWTPrice();
	}

	private void clearAllbuttonSelectedState()
	{
		setButtonColor(pb_linetrade_buy_bt, "c_2_9", "c_1_6");
		setButtonColor(pb_linetrade_sell_bt, "c_2_9", "c_1_6");
		setButtonColor(pb_linetrade_offset_bt, "c_2_9", "c_1_6");
		setButtonColor(pb_linetrade_offset_long, "c_2_9", "c_1_6");
		setButtonColor(pb_linetrade_offset_short, "c_2_9", "c_1_6");

		if (pb_linetrade_offset_long != null)
		{
			pb_linetrade_offset_long.setVisibility(View.GONE);
		}

		if (pb_linetrade_offset_short != null)
		{
			pb_linetrade_offset_short.setVisibility(View.GONE);
		}

		if (pb_linetrade_offset_bt != null)
		{
			pb_linetrade_offset_bt.setClickable(true);
			pb_linetrade_offset_bt.setText("平");
		}

		setCountView();
	}

	private void reSetWTPrice() {
		// Syncs the global price type and validity time from the model. An empty limitPriceType
		// shows the stored type as the label, "对手价" with offset 1 shows the fixed label, and
		// otherwise the matching item's name is shown. timeCondition 1 maps to "当日有效", 2 to
		// "永久有效", and anything else to the default.
		if (mLineTradeModel != null ) {
			ArrayList<PbChoiceItem> items = PbLineTradeUtil.getPriceItems();
			String name = items.get(0).shortName;
			if (TextUtils.isEmpty(mLineTradeModel.limitPriceType)) {
				name = PbLineTradeUtil.getWTPrice();
			} else {
				if (mLineTradeModel.limitPriceType.equalsIgnoreCase("对手价") && mLineTradeModel.limitPriceOffset == 1) {
					name = "对手超一";
				} else {
					for (PbChoiceItem item : items) {
						if (mLineTradeModel.limitPriceType.equalsIgnoreCase(item.itemId)) {
							name = item.shortName;
						}
					}
				}
			}

			// The "对手价" type with offset 1 is stored back as "对手价超一", which is the id the price
			// popup and setWTPrice recognise.
			if (mLineTradeModel.limitPriceType.equalsIgnoreCase("对手价")  && mLineTradeModel.limitPriceOffset == 1) {
				PbLineTradeUtil.setWTPrice("对手价超一");
			} else {
				PbLineTradeUtil.setWTPrice(mLineTradeModel.limitPriceType);
			}

			if (wt_price_tv!= null) {
				wt_price_tv.setText(name);
			}
			if (wt_price_tv_land != null) {
				wt_price_tv_land.setText(name);
			}

			if (mLineTradeModel.timeCondition == 1) {
				PbAddLineTradeLayout.timeId = "当日有效";
			} else if (mLineTradeModel.timeCondition == 2) {
				PbAddLineTradeLayout.timeId = "永久有效";
			} else {
				PbAddLineTradeLayout.timeId = PbLineTradeUtil.getDefaultValidTime();
			}
		 } else {
			PbLineTradeUtil.setWTPrice(PbLineTradeUtil.getDefaultWTPrice());
			setWTPrice();
			PbAddLineTradeLayout.timeId = PbLineTradeUtil.getDefaultValidTime();
		}
		// The time goes to the portrait add-line layout or to the landscape label and index.
		if (isPortrait) {
			if (mAddLineView != null) {
				mAddLineView.setTimeMenu(PbAddLineTradeLayout.timeId,false);
			}
		} else {
			if (tv_useful_time != null) {
				if (PbAddLineTradeLayout.timeId.equalsIgnoreCase("当日有效")) {
					tv_useful_time.setText("当日");
					timeIndex = 0;
				} else if (PbAddLineTradeLayout.timeId.equalsIgnoreCase("永久有效")) {
					tv_useful_time.setText("永久");
					timeIndex = 1;
				}
			}
		}
	}

	@Override
	public void onStockChange()
	{
		if (ipLineTradeData == null)
		{
			return;
		}
		PbCodeInfo codeInfo = ipLineTradeData.getCodeInfoForTrade();
		PbLog.d("PbLineTradeQuickTrade", "stock change. code info is " + (codeInfo == null ? " null" : (codeInfo.ContractID+"  name:"+codeInfo.ContractName)));
		mLineTradeModel = null;
		backup = null;
		lineList = new ArrayList<>();
		updateViewByStock();
	}

	private void updateViewByStock()
	{
		refreshMinPriceStep();
		setInitPriceAndVolume();
		requestBZJ();
		showBaozhengJinView();
		getUnTriggered();
		hideCountLayout();
		setWTPrice();
		showAddLine();
	}

	@Override
	public void onHQPush(PbStockRecord stockRecord) {

	}

	/**
	 * A null model with a contract becomes a new empty model. A saved non-empty model is dropped
	 * when there is a contract. An empty model, or any model when there is no contract, has its
	 * empty flag set and its id cleared before being dropped.
	 */
	protected void setInitLineTradeMode()
	{
		if (mLineTradeModel == null && ipLineTradeData.getCodeInfoForTrade() != null)
		{
			mLineTradeModel = PbLineTradeUtil.createEmptyLineTradeModel(ipLineTradeData.getCodeInfoForTrade(), ipLineTradeData.getStockRecord());
		}
		else if(!mLineTradeModel.isEmpty() && ipLineTradeData.getCodeInfoForTrade() != null){
			mLineTradeModel = null;
			PbFFView.lineMove = false;
		}else
		{
			mLineTradeModel.setEmpty(true);
			mLineTradeModel.id = "";
			mLineTradeModel = null;
			PbFFView.lineMove = false;
		}
		PbLog.d("PbLineTrade", " setInitLineTradeMode. set id empty");
	}

	public void setLineTradeModel(PbLineTradeModel model)
	{
		PbLog.d("PbLineTrade", " setLineTradeModel : " + (model == null ? " null" : model.toString()));
		if (model == null)
		{
			setInitLineTradeMode();
		}
		else
		{
			mLineTradeModel = model;
			backup = (PbLineTradeModel) model.clone();
		}
		updateButtonViews();
	}

	public void updateBZJData(JSONObject json, int from)
	{
		if (pbBZJLUtil != null)
		{
			pbBZJLUtil.updateBZJData(json, from);
			if (getVisibility() == View.VISIBLE)
			{
				showBaozhengJinView();
			}
		}
	}

	private int getBZJ()
	{
		if (pbBZJLUtil != null)
		{
			float price = 0;
			if (mLineTradeModel != null && !TextUtils.isEmpty(mLineTradeModel.value))
			{
				price = PbSTD.StringToValue(mLineTradeModel.value);
			}
			else { // 画线单没有取当前价格
				PbStockRecord stockRecord = ipLineTradeData.getStockRecord();
				if(stockRecord != null && stockRecord.HQRecord != null)
				{
					price = PbSTD.StringToValue(PbViewTools.getStringByFloatPrice(((stockRecord.HQRecord.nLastPrice * 1.0f) / stockRecord.PriceRate), stockRecord.PriceDecimal));
				}
			}
			return (int) pbBZJLUtil.getBZJ(price, null);
		}
		return 0;
	}

	private void showBaozhengJinView()
	{
		if (mView == null)
		{
			return;
		}

		int baoZhengJin = getBZJ();
		if (baoZhengJin != 0) {
			if (isPortrait) {

			} else {
				// 横屏
				if (mView.findViewById(R.id.pb_baozhengjin_rl_land) != null) {
					mView.findViewById(R.id.pb_baozhengjin_rl_land).setVisibility(View.VISIBLE);
					if (mView.findViewById(R.id.baozhengjin_tv) != null) {
						TextView text = (TextView) mView.findViewById(R.id.baozhengjin_tv);
						text.setText(String.valueOf(baoZhengJin));
					}
				}
			}
		}else {
			if (isPortrait) {

			} else {
				// 横屏
				if (mView.findViewById(R.id.pb_baozhengjin_rl_land) != null) {
					mView.findViewById(R.id.pb_baozhengjin_rl_land).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private void createBZJUtil()
	{
		if (pbBZJLUtil == null)
		{
			pbBZJLUtil = new PbBZJLUtil(new PbBZJLUtil.IPPBZJData()
			{
				@Override
				public String getMarketCode()
				{
					String marketCode = "";
					if (mLineTradeModel != null)
					{
						marketCode = mLineTradeModel.exchangeCode;
					}
					else
					{
						marketCode = PbTradeUtils.getTradeMarketCode(ipLineTradeData.getCodeInfoForTrade());
					}
					return marketCode;
				}

				@Override
				public String getTradeCode()
				{
					String tradeCode = "";
					if (mLineTradeModel != null)
					{
						tradeCode = mLineTradeModel.contractCode;
					}
					else
					{
						tradeCode = PbTradeUtils.getTradeStockCode(ipLineTradeData.getCodeInfoForTrade());
					}
					return tradeCode;
				}

				@Override
				public PbCodeInfo getStockRecord()
				{
					return ipLineTradeData.getCodeInfoForTrade();
				}

				@Override
				public int getOwner()
				{
					return getPageId();
				}

				@Override
				public int getReceiver()
				{
					return getPageId();
				}
			});
		}
	}

	public void requestBZJ()
	{
		pbBZJLUtil.requestBZJ();
	}

	private int getPageId()
	{
		return ipLineTradeData.getPageId();
	}

	@Override
	public void resetLineTradeData() {
		if (mLineTradeModel != null)
		{
			new PbAlertDialog(getContext()).builder().setTitle("提示")
					.setMsg("是否删除当前画线")
					.setCancelable(false).setCanceledOnTouchOutside(false)
					.setPositiveButton("删除", (view)->
					{
						putDeleteLineTrade(true);
					})
					.setNegativeButton("取消", (view)->
					{
						//empty
					})
					.show();
		}
		else
		{
			autoDismissDialog("请选择一根画线");
		}
	}

	public void retSetIfLineTradeEmpty() {
		// Re-initialises only when a line is selected; with a non-empty model and a contract this
		// drops the selection.
		if (mLineTradeModel != null) {
			setLineTradeModel(null);
		}
	}

	public void createIfLineTradeEmpty() {
		// Acts only while visible. deleteFlag is consumed once, whether or not an empty line was
		// created.
		if (ipLineTradeData.getCodeInfoForTrade() == null) {
			return;
		}
		if (isShowWindow()) {
			if(lineList.isEmpty() && mLineTradeModel == null && !deleteFlag) {
				setLineTradeModel(PbLineTradeUtil.createEmptyLineTradeModel(ipLineTradeData.getCodeInfoForTrade(), ipLineTradeData.getStockRecord()));
			}
			deleteFlag = false;
		}
	}

	@Override
	public void setLineTradeData(PbLineTradeModel model) {
		if (model != null) {
			backup = (PbLineTradeModel) model.clone();
			setLineTradeModel(model);
		} else {
			mLineTradeModel = null;
		}
	}

	@Override
	public PbLineTradeModel getLineTradeData() {
		return mLineTradeModel;
	}

	@Override
	public ArrayList<PbLineTradeModel> getLineTradeList() {
		return lineList;
	}

	@Override
	public void setLineTradePrice(float nPrice)
	{
		if (mLineTradeModel != null)
		{
			PbStockRecord stockRecord = ipLineTradeData.getStockRecord();
			if(stockRecord == null)
			{
				return;
			}
			float newPriceLong = (nPrice * 1.0f) / stockRecord.PriceRate;
			int minStep = (int)(newPriceLong / mMinPriceStep);
			newPriceLong = minStep*mMinPriceStep;
			mLineTradeModel.value = PbViewTools.getStringByFloatPrice(newPriceLong, stockRecord.PriceDecimal);
		}
	}

	@Override
	public void saveLine(PbLineTradeModel model) {
		saveLineTrade(()-> {
			model.setIsChecked(true);
			confirmNoClick = false;
			setLineTradeModel(model);
			getUnTriggered();
		}, false);
	}

	@Override
	public int getEditMode()
	{
		return mEditMode;
	}

	public boolean isEditMode()
	{
		return mEditMode == LINE_TRADE_EDIT_MODE;
	}

	public boolean isInLineTradeMode()
	{
		return isDragMode() || isEditMode();
	}

	public boolean isDragMode()
	{
		return mEditMode == LINE_TRADE_DRAG_MODE;
	}

	public boolean isNormalMode() {
		return mEditMode == LINE_TRADE_NORMAL_MODE;
	}

	/**
	 * Run once the save prompt is resolved, after the commit callback when saving or at once
	 * otherwise.
	 */
	public interface SaveAction {
		void afterCommit();
	}
	/**
	 * 获得最新行情
	 */
	private void setNewHQPrice(int newPrice)
	{
		if (mLineTradeModel != null && mLineTradeModel.isEmpty() && !mLineTradeModel.isDragged)
		{
			setLineTradePrice(newPrice);
		}
	}

	@Override
	public void onChiCangUpdate(PbStockRecord stockRecord) {
		updatePostionStatus();
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(()->{
			getUnTriggered();
		},QUERY_DELAY);
	}

	public boolean isLineTradeSameId(PbNotificationBean model) {
		return PbLineTradeUtil.isLineTradeSameId(model,mLineTradeModel);
	}

	protected void showProgress() {
		// Closes any open dialog first, so a new one is built on each call. It cannot be cancelled
		// and swallows the back key, and it is closed by the commit callback or the timeout.
		closeProgress();
		if (null == mProgress) {
			mProgress = new Dialog(getContext(), R.style.AlertDialogStyle);
			mProgress.setContentView(R.layout.pb_list_loading);
			TextView textVeiw = (TextView)mProgress.findViewById(R.id.loading_text);
			textVeiw.setText("正在发送请求...");
			mProgress.setCancelable(false);
			mProgress
					.setOnKeyListener(new Dialog.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
											 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getAction() == KeyEvent.ACTION_DOWN) {
								return true;
							}
							return false;
						}
					});
		}
		mProgress.show();
	}

	protected void closeProgress() {
		if (getContext() == null) {
			return;
		}
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.cancel();
			mProgress.dismiss();
			mProgress = null;
		}
	}

	public void refreshMinPriceStep()
	{
		mMinPriceStep = 0.01f;
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if(tradeData == null)
		{
			return;
		}

		if (ipLineTradeData.getCodeInfoForTrade() == null)
		{
			return;
		}

		PbTradeDataItem item = tradeData.getTradeDataItem(ipLineTradeData.getCodeInfoForTrade().MarketID, ipLineTradeData.getCodeInfoForTrade().ContractID);
		if(item != null)
		{
			mMinPriceStep = PbSTD.StringToValue(item.strMinPrice);
			PbLog.d("PbLineTrade", " get min price step:"+item.strMinPrice);
		}
	}

	/**
	 * 设置价格 和 kmsl
	 */
	private void setInitPriceAndVolume()
	{
		setDefaultPriceAndCount();
		updatePostionStatus();
		updateKMSL();
		updateOrderView();
	}

	/**
	 * 设置当前价格 开仓数量
	 */
	private void setDefaultPriceAndCount()
	{
		if (count_keyboard!=null) {
			count_keyboard.setDefaultAmountChange();
		}

		if (ipLineTradeData.getStockRecord() != null)
		{
			mPriceDotLen = ipLineTradeData.getStockRecord().PriceDecimal;
		}
	}

	private void updateOrderView()
	{
		setCountView();
		updateButtonViews();
	}

	private void updateKMSL()
	{
		mKMSL = new int[4];
	}

	private void updatePostionStatus()
	{
		mPositions = new int[6];
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if(tradeData == null)
		{
			return;
		}
		if (ipLineTradeData.getCodeInfoForTrade() != null) {
			mPositions = PbTradeUtils.updatePositionStatus(tradeData,ipLineTradeData.getCodeInfoForTrade());
		}
	}

	/**
	 * 设置数量
	 */
	private void setCountView()
	{
		if (getTradeCount() != null)
		{
			if (ipLineTradeData.getCodeInfoForTrade() == null)
			{
				getTradeCount().setText("--");
			}
			else
			{
				if(mLineTradeModel != null && mLineTradeModel.volume > 0)
				{
					getTradeCount().setText(String.valueOf(mLineTradeModel.volume));
				}
				else
				{
					int notSignedQuickTradeAmount = getDefaultQuickTradeAmout();
					getTradeCount().setText(String.valueOf(notSignedQuickTradeAmount));
				}
			}
		}
	}

	private int getDefaultQuickTradeAmout()
	{
		int order = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
				"Default_KMKM_NUM_QH_USER", 1);
		return order;
	}

	/**
	 * 数量键盘初始化
	 *
	 * @param mEditText
	 *            EditText
	 */
	private void initKeyboard(EditText mEditText)
	{
// 注册文本变化监听器
		mEditText.addTextChangedListener(new TradeCountTextWatcher(mEditText, null));

		mEditText.setOnTouchListener((view, event)->
		{
			if (mLineTradeModel == null)
			{
				autoDismissDialog("请选择或添加一根画线");
				return true;
			}
			setLayoutSelectedBoarder(getCountOuterLayout(), true);
			if (ipLineTradeData.getCodeInfoForTrade() == null)
			{
				return true;
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				mEditText.setInputType(InputType.TYPE_NULL);
				PbTradeDetailUtils.hideSoftInputMethod(mEditText,
						PbActivityStack.getInstance().currentActivity());

				showCountLayout();
				count_keyboard.setInitInputFlag(true);
			}
			return false;
		});
	}

	private RelativeLayout getCountOuterLayout()
	{
		RelativeLayout outerLayout = (RelativeLayout) findViewById(R.id.pb_linetrade_count_out_layout);
		return outerLayout;
	}

	private void setLayoutSelectedBoarder(View layout, boolean isSelected)
	{
		if (layout != null)
		{
			if (isSelected)
			{
				if (PbThemeManager.getInstance().isBlackTheme())
				{
					layout.setBackground(getContext().getResources().getDrawable(
							R.drawable.pb_quick_trade_count_boader_selected_black));
				}
				else
				{
					layout.setBackground(getContext().getResources().getDrawable(
							R.drawable.pb_quick_trade_count_boader_selected));
				}
			}
			else
			{
				if (PbThemeManager.getInstance().isBlackTheme())
				{
					layout.setBackground(getContext().getResources().getDrawable(
							R.drawable.pb_quick_trade_count_boader_normal_black));
				}
				else
				{
					layout.setBackground(getContext().getResources().getDrawable(
							R.drawable.pb_quick_trade_count_boader_normal));
				}
			}
		}
	}

	/**
	 * 显示键盘
	 */
	private void showCountLayout()
	{
		if (count_keyboard != null)
		{
			count_keyboard.showKeyboard();
		}
		if (!isPortrait) {
			getNextButtonView().setVisibility(VISIBLE);
		}
		showLongShortPingButton(false);
	}

	/**
	 * 拖动模式的主视图
	 */
	public void goDragModeView()
	{
		hideCountLayout();
	}

	/**
	 * 隐藏键盘
	 */
	private void hideCountLayout()
	{
		if (count_keyboard != null)
		{
			count_keyboard.hideKeyboard();
		}
		if (!isPortrait && getNextButtonView() != null) {
			getNextButtonView().setVisibility(GONE);
		}
	}

	private View getNextButtonView() {
		View nextButton = (View) findViewById(R.id.pb_next_setting);
		return nextButton;
	}

	private void setCount(int count)
	{
		if (mLineTradeModel != null)
		{
			if (count >= 0)
			{
				mLineTradeModel.volume = count;
				if (ipLineTradeData != null)
				{
					ipLineTradeData.onDataChange();
				}
			}
		}
	}

	private void setButtonColor(PbRoundTextView button, String bgColor, String textColor)
	{
		if (button == null)
		{
			return;
		}
		button.setBackgroungColor(PbThemeManager.getInstance().getColorById(bgColor));
		button.setTextColor(PbThemeManager.getInstance().getColorById(textColor));
	}

	private EditText getTradeCount()
	{
		return getCountEditText();
	}

	private EditText getCountEditText()
	{
		return trade_count;
	}

	private void initCountKeyBoard()
	{
		count_keyboard = (PbQuickTradeCountKeyBoard) findViewById(R.id.pb_line_trade_count_keyboard);
		count_keyboard.setInput(()->
		{
			return getCountEditText();
		});
	}

	/**
	 * Keeps the cursor at the end, caps the count and pushes the parsed value into the model on
	 * every edit.
	 */
	public class TradeCountTextWatcher implements TextWatcher
	{

		private final EditText mEditText;

		public TradeCountTextWatcher(EditText etNum, TextView tvAmount)
		{
			mEditText = etNum;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable editable)
		{
			int selectionPos = mEditText.getText().length();
			mEditText.setSelection(selectionPos);
			if (TextUtils.isDigitsOnly(editable))
			{
				countCheck(editable);
			}

			int finalVolume = PbSTD.StringToInt(mEditText.getText().toString());
			setCount(finalVolume);
		}

		private void countCheck(Editable editable)
		{
			if (TextUtils.isEmpty(editable))
			{
				return;
			}
			int selectionPos = mEditText.getText().length();
			try
			{
				if (Integer.parseInt(editable.toString()) > 100000)
				{
					Toast.makeText(getContext(), "请输入范围在0-100000之间的整数", Toast.LENGTH_SHORT)
							.show();
					mEditText.setText(mEditText.getText().subSequence(0, selectionPos - 1));
					mEditText.setSelection(selectionPos - 1);
				}
				else
				{
					mEditText.setSelection(selectionPos);
				}
			}
			catch (Exception ignored)
			{
				mEditText.setText("1");
			}
		}
	}

	@Override
	public void onThemeChanged()
	{
		super.onThemeChanged();
		if (count_keyboard != null)
		{
			count_keyboard.onThemeChanged();
		}

		if (mTimePopWindow != null) {
			mTimePopWindow.onThemeChanged();
		}
	}
}
