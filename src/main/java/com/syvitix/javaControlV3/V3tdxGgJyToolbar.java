/*
 * Builds a horizontal bar of quick-trade tabs for the security currently shown and turns each tap
 * into a trade entry point. That entry point can be a popup order view, a Weex panel, a web page,
 * a jump to the broker's trade screen, or a full trade view. The constructor reads the config
 * flags, InitData builds three tab lists, and GetTabInfoList picks one of them by mCurHostType;
 * both the adapter and ProcessClick read that choice. Each action handler checks login through
 * IsJyOnline before it shows anything. All popups share one PopupWindow and the content layout
 * mViewlayout, and showing or hiding is reported through NotifyShowWtView and NotifyHideWtView.
 * SetCurCode should run before a tap so the bundles carry the right code and setcode.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.Android.UIJyWebview;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.ITdxSdjyShowStateListener;
import com.syvitix.javaControlV2.tdxHorizontalListViewV2;
import com.syvitix.javaControlV2.tdxPopupWindow;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the bar view returned by GetShowView and all popup state. It touches Android views, so its
 * methods belong on the UI thread.
 */
public class V3tdxGgJyToolbar {
	/**
	 * Root view of the bar, and also the anchor for every showAtLocation call on the shared popup.
	 */
	private RelativeLayout mlayout = null;
	/**
	 * Content placed into the shared popup. It is cleared with removeAllViews before new content
	 * goes in and again when the popup closes.
	 */
	private LinearLayout mViewlayout = null;
	/**
	 * Created on the first ShowPopView call and reused after that. While it is null,
	 * ClosePopWindow does nothing.
	 */
	private PopupWindow mPopupWindow = null;
	/**
	 * Security code put into every bundle and JSON payload. SetCurCode ignores null, so this field
	 * stays non-null.
	 */
	private String mszCode = "";
	/**
	 * Tab list for host types 0 and 99. mXyTabInfoList serves host type 1 and mQhTabInfoList
	 * serves host type 2.
	 */
	private ArrayList<TabInfo> mPtTabInfoList = null;
	private ArrayList<TabInfo> mXyTabInfoList = null;
	private ArrayList<TabInfo> mQhTabInfoList = null;
	private tdxHorizontalListViewV2 mToolbarLab = null;
	private ToolbarTabAdapter mToolbarTabAdapter = null;
	/**
	 * Buy and sell order views are created each time one is shown. The popup's dismiss listener
	 * calls ExitView on them and sets them back to null.
	 */
	private UIViewBase mJyBuyViewBase = null;
	private UIViewBase mJySellViewBase = null;
	/**
	 * Bar height from SetHeight. getView uses it for item sizes and the menus use it as a fallback
	 * offset, so it is 0 until SetHeight runs.
	 */
	private int mHeight = 0;
	private LinearLayout.LayoutParams mLP_View = null;
	/**
	 * Host type 0 or 99 selects the first tab list, 1 the second and 2 the third. It starts from
	 * GetCurHostType and is changed only by ProcessSwitch, ProcessZdyToolSwitch and
	 * SetCurHostType.
	 */
	private int mCurHostType = 0;
	/**
	 * Popup height worked out once in InitData and passed to ShowJyView for every buy or sell
	 * view.
	 */
	private int mPupHeight = 0;
	/**
	 * When true, buy, sell, position and cancel go to tdxJumpToQsTrade instead of opening local
	 * views.
	 */
	private boolean mbJumpToQSTrade = false;
	/**
	 * HQSDJYMODE value. At 1 or more, the tab names are keys for SetCommBoxBkg and getView uses
	 * the icon layout; 2 and 3 change the orientation; -1 gives each action its own colours.
	 */
	private int mHqSdjyFlag = 0;
	/**
	 * True only when the frame config contains an item with key tdxWeexSdjyView. This switches
	 * buy, sell and grab-order to tdxOpenWeexSdjy.
	 */
	private boolean mbUseWeexSdjy = false;

	protected UIViewBase mWeexTradeView = null;
	/**
	 * Tab view from the most recent accepted tap. The two-choice menus are centred above it.
	 */
	private View mClickView = null;

	/**
	 * When this equals "v4" (any letter case), ProcessSdjyBuy and ProcessSdjySell pick the second
	 * set of view types.
	 */
	private String mJyKerNelVersion = "";
	/**
	 * Action keys. They are passed to IsJyOnline as the parameter for resuming after login and
	 * sent as WTTYPE on the Weex path.
	 */
	private final static String TM_MRWT = "TM_MRWT";
	private final static String TM_MCWT = "TM_MCWT";
	private final static String TM_PCWT = "TM_PCWT";
	private final static String TM_CC = "TM_CC";
	private final static String TM_CD = "TM_CD";
	private final static String TM_RZMR = "TM_RZMR"; // 融资买入
	private final static String TM_RQMC = "TM_RQMC"; // 融券卖出
	private final static String TM_DBPMR = "TM_DBPMR"; // 担保品买入
	private final static String TM_DBPMC = "TM_DBPMC"; // 担保品卖出

	private static WebView mHttpWebView = null;
	/**
	 * A value of 0 keeps the action inside this bar (popup or web page), and any other value
	 * routes it through jyToolBarToJyView. GetJyBundle adds the sdjy flag unless the value is
	 * exactly 1.
	 */
	private int mGgSdjyToViewFlag = 0; // 个股闪电交易是否跳到交易模块

	/**
	 * This tab id toggles the host type instead of trading. getView draws it as a flag image that
	 * carries its own touch listener.
	 */
	private final static int ID_SWITCH = 5; // 交易开关

	/**
	 * Defaults to 1. IsJyOnline skips the login prompt only when this field and the stored
	 * HQGGBJJY_FLAG preference are both 1.
	 */
	private int mHqggBjjyFlag = 0; // 行情个股闪电交易报价交易标志
	private final static String HQGGBJJY_FLAG = "HQGGBJJY_FLAG";
	private final static String SHARED_HQGGBJJY_FLAG = "SHARED_HQGGBJJY_FLAG";
	/**
	 * Private preferences file. Its HQGGBJJY_FLAG value, default 0, is sent to the Weex panel as
	 * BjjyFlag.
	 */
	private SharedPreferences sharedPrefs = null;
	/**
	 * Raw cmd from the last accepted ProcessClick, compared with adapter positions in
	 * GetTextColor. The starting value -1 matches no position, so nothing is highlighted at first.
	 */
	private int mSelectedNo = -1;

	private int mSetcode = 0;

	/**
	 * Passed to every view created here, and used by OpenWebView to post its message. It must be
	 * non-null before a web page is opened.
	 */
	private Handler mHandler = null;
	private Context mContext = null;
	/**
	 * Receives the show and hide notify codes. When it is null, only the state listener is told.
	 */
	private UIViewBase mOwnerView = null;

	/**
	 * Set only by the three-argument SetCurCode and sent as ZQNAME. Passing null to JSONObject.put
	 * removes that key from the payload.
	 */
	private String msZqName = "";

	/**
	 * All config-derived fields are read before InitData runs, because InitData builds the tab
	 * labels from mHqSdjyFlag.
	 */
	public V3tdxGgJyToolbar(Context context, UIViewBase viewbase, Handler handler) {
		mContext = context;
		mHandler = handler;
		mOwnerView = viewbase;
		mHqSdjyFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQSDJYMODE", 0);
		mJyKerNelVersion = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),
				"JYKERNELVR", "");

		// The item only has to exist; its contents are not read here.
		if (tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("tdxWeexSdjyView") != null) {
			mbUseWeexSdjy = true;
		}

		mGgSdjyToViewFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(
				tdxAppFuncs.getInstance().GetCurQsID(), "SDJYTOVIEW", 0);

		mHqggBjjyFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggBjjyFlag", 1);
		sharedPrefs = mContext.getSharedPreferences(SHARED_HQGGBJJY_FLAG, Context.MODE_PRIVATE);

		// Must stay last in the constructor. With mHqSdjyFlag still at its default, every tab list
		// would get the plain text labels.
		InitData();
	}

	/**
	 * Builds the layouts and the three tab lists, then attaches the list view and its adapter to
	 * the root layout.
	 */
	private void InitData() {
		mlayout = new RelativeLayout(mContext);
		mViewlayout = new LinearLayout(mContext);
		mViewlayout.setOrientation(LinearLayout.VERTICAL);
		mLP_View = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// Margins scale with GetVRate. At a rate of 2.0 they are 6, 5, 6 and 5 px (left, top,
		// right, bottom).
		mLP_View.setMargins((int) (3 * tdxAppFuncs.getInstance().GetVRate()), (int) (2.5 * tdxAppFuncs.getInstance()
				.GetVRate()), (int) (3 * tdxAppFuncs.getInstance().GetVRate()),
				(int) (2.5 * tdxAppFuncs.getInstance().GetVRate()));
		// Taken once here. After this the host type changes only through the switch and setter
		// methods.
		mCurHostType = tdxAppFuncs.getInstance().GetCurHostType();

		mPtTabInfoList = new ArrayList<TabInfo>();
		// With mHqSdjyFlag at 1 or more, these names are not shown as text. getView passes them to
		// SetCommBoxBkg as image keys.
		if (mHqSdjyFlag >= 1) {
			mPtTabInfoList.add(new TabInfo("hqsdmr", ID_BUY));
			mPtTabInfoList.add(new TabInfo("hqsdmc", ID_SELL));
			mPtTabInfoList.add(new TabInfo("hqsdcd", ID_CD));
			mPtTabInfoList.add(new TabInfo("hqsdcc", ID_CC));
		} else {
			mPtTabInfoList.add(new TabInfo("买入", ID_BUY));
			mPtTabInfoList.add(new TabInfo("卖出", ID_SELL));
			mPtTabInfoList.add(new TabInfo("撤单", ID_CD));
			mPtTabInfoList.add(new TabInfo("持仓", ID_CC));
		}

		// The grab-order tab is added only to the first list, and HQBTMBJJYQD defaults to enabled.
		int ibjqd = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQBTMBJJYQD", 1);
		if (ibjqd == 1) {
			mPtTabInfoList.add(new TabInfo("抢单", ID_QD));
		}

		// The switch tab goes last. Its position in the first list is therefore 4 or 5, depending
		// on whether the grab-order tab was added.
		if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("GGJYYCQHAN", 0) == 0) {
			mPtTabInfoList.add(new TabInfo("切换", ID_SWITCH));
		}

		mXyTabInfoList = new ArrayList<TabInfo>();
		if (mHqSdjyFlag >= 1) {
			mXyTabInfoList.add(new TabInfo("hqsdmr", ID_BUY));
			mXyTabInfoList.add(new TabInfo("hqsdmc", ID_SELL));
			mXyTabInfoList.add(new TabInfo("hqsdcd", ID_CD));
			mXyTabInfoList.add(new TabInfo("hqsdcc", ID_CC));
		} else {
			mXyTabInfoList.add(new TabInfo("融买", ID_BUY));
			mXyTabInfoList.add(new TabInfo("融卖", ID_SELL));
			mXyTabInfoList.add(new TabInfo("撤单", ID_CD));
			mXyTabInfoList.add(new TabInfo("持仓", ID_CC));
		}

		// The third list has ID_QH_PC where the other lists have the position tab, and it never
		// gets a switch tab.
		mQhTabInfoList = new ArrayList<TabInfo>();
		if (mHqSdjyFlag >= 1) {
			mQhTabInfoList.add(new TabInfo("hqsdmr", ID_BUY));
			mQhTabInfoList.add(new TabInfo("hqsdmc", ID_SELL));
			mQhTabInfoList.add(new TabInfo("hqsdpc", ID_QH_PC));
			mQhTabInfoList.add(new TabInfo("hqsdcd", ID_CD));
		} else {
			mQhTabInfoList.add(new TabInfo("买入", ID_BUY));
			mQhTabInfoList.add(new TabInfo("卖出", ID_SELL));
			mQhTabInfoList.add(new TabInfo("平仓", ID_QH_PC));
			mQhTabInfoList.add(new TabInfo("撤单", ID_CD));
		}
		if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("GGJYYCQHAN", 0) == 0) {
			mXyTabInfoList.add(new TabInfo("切换", ID_SWITCH));
		}
		mToolbarLab = new tdxHorizontalListViewV2(mContext, mHandler);
		mToolbarLab.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
		mToolbarTabAdapter = new ToolbarTabAdapter();
		mToolbarLab.setAdapter(mToolbarTabAdapter);
		// Any open popup is closed first so the new action replaces it. The position is passed as
		// cmd, and ProcessClick reads it as an index.
		mToolbarLab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ClosePopWindow();
				ProcessClick(view, position);
			}
		});

		mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("BackColor"));
		mlayout.addView(mToolbarLab);
		// Two 45-unit rows plus 8 and 25 units, each truncated separately. At a rate of 1.5:
		// (int)67.5 = 67, doubled to 134, plus 12 and 37, gives 183 px.
		mPupHeight = ((int) (tdxAppFuncs.getInstance().GetVRate() * 45) * 2)
				+ (int) (8 * tdxAppFuncs.getInstance().GetVRate())
				+ (int) (25 * tdxAppFuncs.getInstance().GetVRate());

		if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("JUMPTOQSTRADE", 0) != 0) {
			mbJumpToQSTrade = true;
		}
	}

	/**
	 * Checks login for the host type currently selected on this bar.
	 */
	private boolean IsJyOnline(String jyaction) {
		return IsJyOnline(jyaction, mCurHostType);
	}

	/**
	 * Returns true only when the host type is logged in and trading is not locked; host type 99
	 * skips the lock check. When not logged in, it starts login with resume action "sdjy" and
	 * jyaction as the parameter, unless both quote flags are 1, in which case it returns false
	 * without prompting.
	 */
	private boolean IsJyOnline(String jyaction, int curHostType) {
		if (!tdxAppFuncs.IsJyLogin(curHostType)) {
			int flag = mContext.getSharedPreferences(SHARED_HQGGBJJY_FLAG, Context.MODE_PRIVATE).getInt(HQGGBJJY_FLAG,
					0);

			if (mHqggBjjyFlag != 1 || flag != 1) {
				Bundle bundle = new Bundle();
				// The yhxxdlfs hint is keyed on the field mCurHostType, not on the curHostType
				// argument.
				if (mCurHostType == 1) {
					bundle.putInt("yhxxdlfs", 1);
				}
				bundle.putString("jyloginedaction", "sdjy");
				bundle.putString("jyloginedparam", jyaction);
				tdxAppFuncs.getInstance().LoginJy(bundle);
			}

			return false;
		}

		// The lock is checked only after login succeeds. While locked, LockJy runs and the caller
		// stops.
		if (tdxProcessJy.getInstance().IsTradeLock() && curHostType != 99) {
			tdxAppFuncs.getInstance().LockJy();
			return false;
		}
		return true;
	}

	/**
	 * Moves between host types 0 and 1; any other value, such as 2 or 99, becomes 0. The tabs are
	 * rebuilt for the new list, the account is switched through SwitchCurJyzh, and the change is
	 * recorded with a HostType JSON.
	 */
	public void ProcessSwitch() {
		if (mCurHostType == 0) {
			mCurHostType = 1;
		} else if (mCurHostType == 1) {
			mCurHostType = 0;
		} else {
			mCurHostType = 0;
		}
		mToolbarTabAdapter.notifyDataSetChanged();
		SwitchCurJyzh();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("HostType", mCurHostType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		tdxAppFuncs.getInstance().GetRootView()
				.SetClientOperInfo("GGJYQH", "个股交易切换", "", tdxKEY.KEY_XWTJ_CMD, "", jsonObject.toString());
	}

	/**
	 * Sets any host type directly, then redraws and switches the account as ProcessSwitch does,
	 * but records no operation.
	 */
	public void ProcessZdyToolSwitch(int HostType) {
		mCurHostType = HostType;
		mToolbarTabAdapter.notifyDataSetChanged();
		SwitchCurJyzh();
	}

	/* 切换交易账户 */
	public void SwitchCurJyzh() {
		// Publishes the host type as a decimal string, for example "1".
		tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "" + mCurHostType, this);
	}

	public void NotifyAdapterDataSetChanged() {
		if (mToolbarTabAdapter != null) {
			mToolbarTabAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Content is removed before dismiss. Dismiss fires the listener set in ShowPopView, which
	 * exits both order views.
	 */
	public void ClosePopWindow() {
		if (mPopupWindow != null) {
			mViewlayout.removeAllViews();
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 处理交易视图通知过来的信息
	 * 
	 * @param jsonObject
	 */
	public String ProcessOemNotify(JSONObject jsonObject) {
		// Only the QuickWtClose type, in any letter case, has an effect: it closes the popup. The
		// method returns an empty string in every case.
		String msgType = jsonObject.optString("MSGTYPE");
		// optString returns "" when MSGTYPE is missing, so such messages do nothing.
		if (msgType != null && !msgType.isEmpty()) {
			if (msgType.equalsIgnoreCase("QuickWtClose")) {
				ClosePopWindow();
			}
		}
		return "";
	}

	/**
	 * A tab entry carries either an id (toolbar tabs) or an action key (menu rows). The field not
	 * set stays at 0 or null, so action entries have mId 0, which equals ID_BUY.
	 */
	public class TabInfo {
		public TabInfo(String szName, int id) {
			mszName = szName;
			mId = id;
		}

		public TabInfo(String szName, String szAction) {
			mszName = szName;
			mszAction = szAction;
		}

		public String mszName;
		public int mId;
		public String mszAction;

	}

	/**
	 * Returns null for any host type other than 0, 99, 1 and 2. Callers check for null before
	 * using the list.
	 */
	public ArrayList<TabInfo> GetTabInfoList() {
		if (mCurHostType == 0 || mCurHostType == 99)
			return mPtTabInfoList;
		else if (mCurHostType == 1)
			return mXyTabInfoList;
		else if (mCurHostType == 2)
			return mQhTabInfoList;

		return null;
	}

	/**
	 * These ids are tab identities, not positions. ProcessClick accepts either form.
	 */
	private final static int ID_QH_PC = 7;// 期货平仓
	private final static int ID_BUY = 0;
	private final static int ID_SELL = 1;
	private final static int ID_CD = 3;
	private final static int ID_CX = 4;

	private final static int ID_CC = 2;
	private final static int ID_QD = 6;// 抢单功能

	public void ProcessClick(View clickview, int cmd) {
		ProcessClick(clickview, cmd, null, null);
	}

	public void ProcessClick(View clickview, int cmd, String op) {
		ProcessClick(clickview, cmd, op, null);
	}

	/**
	 * Validates cmd, records the selection, handles the QUICKJYTOJYSY shortcut, turns cmd into a
	 * tab id and dispatches. op picks the credit sub-action, and itemInfo is passed on to the Weex
	 * panel.
	 */
	public void ProcessClick(View clickview, int cmd, String op, tdxItemInfo itemInfo) {
		boolean bRet = false;
		ArrayList<TabInfo> tabInfoList = GetTabInfoList();
		if (tabInfoList == null)
			return;

		// cmd is accepted if it equals any tab's id or any index in the list. Anything else leaves
		// the bar untouched.
		for (int i = 0; i < tabInfoList.size(); i++) {
			TabInfo tabInfo = tabInfoList.get(i);
			if (tabInfo != null && (tabInfo.mId == cmd || i == cmd)) {
				bRet = true;
			}
		}
		if (!bRet) {
			return;
		}
		mClickView = clickview;
		// The value stored is cmd before it is remapped, so after a tap the highlighted tab is the
		// tapped position.
		mSelectedNo = cmd;
		mToolbarTabAdapter.notifyDataSetChanged();

		int host = tdxAppFuncs.getInstance().GetCurHostType();
		// Under host type 99, when QUICKJYTOJYSY is 1 and query_jylogin returns "0", the app opens
		// the Trade tab instead, unless broker-jump mode is on.
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("QUICKJYTOJYSY", 0) == 1 && host == 99
				&& tdxAppFuncs.getInstance().QueryModuleInfo("query_jylogin", "99").equals("0")) {
			if (!mbJumpToQSTrade) {
				tdxAppFuncs.getInstance().GetViewManage().GetBottomBar().onClickImgBtn("Trade", true);
				return;
			}
		}
		// Any cmd smaller than the list size is read as a position and replaced by that tab's id.
		// For example, in [BUY, SELL, CD, CC, QD, SWITCH], position 2 becomes ID_CD (3), which
		// runs cancel.
		if (tabInfoList.size() > cmd)
			cmd = tabInfoList.get(cmd).mId;
		// ID_SWITCH matches no case. Toggling is done by the switch tab's own touch listener in
		// getView.
		switch (cmd) {
			case ID_BUY:
				if (mbUseWeexSdjy)
					tdxOpenWeexSdjy(op, itemInfo);
				else
					ProcessBuy(op);

				tdxAppFuncs.getInstance().GetRootView()
						.SetClientOperInfo("GGJYMR", "个股交易买入", "", tdxKEY.KEY_XWTJ_CMD, "", "");
				break;
			case ID_SELL:
				if (mbUseWeexSdjy)
					tdxOpenWeexSdjy(op, itemInfo);
				else
					ProcessSell(op);

				tdxAppFuncs.getInstance().GetRootView()
						.SetClientOperInfo("GGJYMC", "个股交易买出", "", tdxKEY.KEY_XWTJ_CMD, "", "");
				break;
			case ID_CC:
				tdxAppFuncs.getInstance().GetRootView()
						.SetClientOperInfo("GGJYCC", "个股交易持仓", "", tdxKEY.KEY_XWTJ_CMD, "", "");
				ProcessCccx();
				break;
			case ID_CD:
				tdxAppFuncs.getInstance().GetRootView()
						.SetClientOperInfo("GGJYCD", "个股交易撤单", "", tdxKEY.KEY_XWTJ_CMD, "", "");

				// With Weex enabled, cancel opens the panel only in the public version or when
				// SDJYCDFLAG is 1. Otherwise the web or view query runs.
				if (mbUseWeexSdjy) {
					if (tdxAppFuncs.getInstance().isTDXPublicVer()
							|| tdxAppFuncs.getInstance().GetQsCfgIntFrame("SDJYCDFLAG", 0) == 1) {
						tdxOpenWeexSdjy(op, itemInfo);
					} else {
						ProcessCdcx();
					}
				} else
					ProcessCdcx();
				break;
			// Grab-order does nothing beyond the log call unless Weex is enabled.
			case ID_QD:
				tdxAppFuncs.getInstance().GetRootView()
						.SetClientOperInfo("GGJYQD", "个股交易抢单", "", tdxKEY.KEY_XWTJ_CMD, "", "");
				if (mbUseWeexSdjy)
					tdxOpenWeexSdjy(op, itemInfo);
				break;
			// Close-position uses the one-argument overload, so itemInfo is not passed on.
			case ID_QH_PC:
				if (mbUseWeexSdjy)
					tdxOpenWeexSdjy(op);
				else
					ProcessSell(op);
				tdxAppFuncs.getInstance().GetRootView()
						.SetClientOperInfo("GGJYMC", "期货交易平仓", "", tdxKEY.KEY_XWTJ_CMD, "", "");
				break;
			default:
				break;
		}
	}

	/**
	 * Switches the bottom bar to its Trade tab first, then opens the item found by key with the
	 * given bundle. The bottom bar must be a UIPhoneBottomBarV3, or the cast throws.
	 */
	private void jyToolBarToJyView(String itemId, Bundle bundle) {
		((UIPhoneBottomBarV3) tdxAppFuncs.getInstance().GetViewManage().GetBottomBar()).onClickImgBtn("Trade", true);
		tdxItemInfo tii = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(itemId);
		tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(tii, bundle);
	}

	// 显示webview
	public void ShowWebView(UIViewBase viewBase) {
		if (viewBase == null)
			return;
		View view = viewBase.InitView(mHandler, mContext);
		((UIJyWebview) viewBase).tdxActivity();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetValueByVRate(18));
		final LinearLayout ltView = new LinearLayout(mContext);
		ltView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch within 40 scaled units of the right screen edge closes the popup. The
				// listener returns false, so the touch keeps propagating.
				if ((tdxAppFuncs.getInstance().GetWidth() - tdxAppFuncs.getInstance().GetValueByVRate(40)) < event
						.getX())
					ClosePopWindow();
				return false;
			}
		});
		mViewlayout.removeAllViews();
		mViewlayout.addView(ltView, lp);
		mViewlayout.addView(view, mLP_View);

		mViewlayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("quickjy_backgroud.9"));
		ShowPopView(mViewlayout, tdxAppFuncs.getInstance().GetHeight() / 2, 0);
	}

	/**
	 * Stores the page with SetWebPage, then posts a message with fixed codes and a bundle holding
	 * name and webpage.
	 */
	public void OpenWebView(String szWebPage, String szName) {
		tdxAppFuncs.getInstance().SetWebPage(szWebPage);
		Bundle bundle = new Bundle();
		bundle.putString("name", szName);
		bundle.putString("webpage", szWebPage);
		Message msg = new Message();
		msg.what = 1342177281;
		msg.arg1 = 839254016;
		msg.arg2 = 2;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * In broker-jump mode, host type 1 does nothing and every other type jumps to Stock.ch.
	 * Otherwise it checks login with TM_CC and picks the page config key by host type; both
	 * defaults name the same page.
	 */
	public void ProcessCccx() {
		if (mbJumpToQSTrade) {
			if (mCurHostType != 1) {
				tdxJumpToQsTrade("Stock.ch", "");
			}
			return;
		}

		if (!IsJyOnline(TM_CC))
			return;
		String url = "";
		String webName = "持仓查询";
		if (mCurHostType == 1) {
			url = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQGGCC_XY", "jyhtml/works/stock/ggcc.html");
		} else {
			url = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQGGCC_PT", "jyhtml/works/stock/ggcc.html");
		}

		// Flag 0 opens the page in a web view. Any other value opens the Stock.ch.tool item with
		// code and setcode.
		if (mGgSdjyToViewFlag == 0) {
			OpenWebView(url, webName);
		} else {
			jyToolBarToJyView("Stock.ch.tool", GetWebJyBundle());
		}
	}

	/**
	 * Follows the same pattern as ProcessCccx, using TM_CD and the cancel config keys.
	 */
	public void ProcessCdcx() {
		if (mbJumpToQSTrade) {
			if (mCurHostType != 1) {
				tdxJumpToQsTrade("Stock.cd", "");
			}
			return;
		}

		if (!IsJyOnline(TM_CD))
			return;
		String url = "";
		String webName = "撤单查询";
		if (mCurHostType == 1) {
			url = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQGGCD_XY", "jyhtml/works/xy_query/cd.html");
		} else {
			url = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQGGCD_PT", "ItemID:Stock.cd");
		}
		if (mGgSdjyToViewFlag == 0) {
			// An "ItemID:" prefix names an item instead of a page. For example, "ItemID:Stock.cd"
			// opens item Stock.cd, and an unknown key opens nothing.
			if (!TextUtils.isEmpty(url) && url.startsWith("ItemID:")) {
				String itemId = url.replace("ItemID:", "");
				tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(itemId);
				if (itemInfo != null) {
					tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo, GetWebJyBundle());
				}
			} else {
				OpenWebView(url, webName);
			}
		} else {
			jyToolBarToJyView("Stock.cancel.tool", GetWebJyBundle());
		}
	}

	/**
	 * Callers pass mmflag 0 for buy and 1 for sell. sdjy is added for every flag value except
	 * exactly 1, so 2 also adds it.
	 */
	public Bundle GetJyBundle(int mmflag) {
		Bundle bundle = new Bundle();
		bundle.putInt("mmflag", mmflag);
		if (mGgSdjyToViewFlag != 1)
			bundle.putBoolean("sdjy", true);
		bundle.putString("zqdm", mszCode);
		bundle.putInt("setcode", mSetcode);
		return bundle;
	}

	public Bundle GetWebJyBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("zqdm", mszCode);
		bundle.putInt("setcode", mSetcode);
		return bundle;
	}

	/**
	 * Same as GetJyBundle, with rzrqflag true added for financing buys and securities-lending
	 * sells.
	 */
	public Bundle GetRzrqJyBundle(int mmflag) {
		Bundle bundle = new Bundle();
		bundle.putInt("mmflag", mmflag);
		if (mGgSdjyToViewFlag != 1)
			bundle.putBoolean("sdjy", true);
		bundle.putString("zqdm", mszCode);
		bundle.putBoolean("rzrqflag", true);
		bundle.putInt("setcode", mSetcode);
		return bundle;
	}

	/**
	 * Host types 0 and 99 switch the account, then jump, show the popup or open the full view.
	 * Host type 1 shows the two-choice menu when op is empty, or goes straight to TM_DBPMR or
	 * TM_RZMR. Other op values and host types do nothing here.
	 */
	public void ProcessBuy(String op) {
		if (mCurHostType == 0 || mCurHostType == 99) {
			SwitchCurJyzh();
			if (mbJumpToQSTrade) {
				// In the jump payload, mmflag 0 marks a buy, matching GetJyBundle(0).
				JSONObject json = new JSONObject();
				try {
					json.put("zqdm", mszCode);
					json.put("setcode", mSetcode);
					json.put("mmflag", 0);
					tdxJumpToQsTrade("Stock.buy", json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}

			if (mGgSdjyToViewFlag == 0) {
				ProcessSdjyBuy(GetJyBundle(0), TM_MRWT);
			} else {
				jyToolBarToJyView("Stock.buy.tool", GetJyBundle(0));
			}
		} else if (mCurHostType == 1) {
			SwitchCurJyzh();
			if (TextUtils.isEmpty(op)) {
				ProcessXyMenuBuy();
			} else {
				if (op.equals(TM_DBPMR)) {
					ProcessSdjyBuy(GetJyBundle(0), op);
				} else if (op.equals(TM_RZMR)) {
					ProcessSdjyBuy(GetRzrqJyBundle(0), op);
				}
			}
		}
	}

	/**
	 * Picks a view type from the kernel version and host type; XG mode overrides both. It then
	 * creates the view, wires the close notice, applies the bundle and shows it. Nothing is shown
	 * when login fails.
	 */
	private void ProcessSdjyBuy(Bundle bd, String ggsdjyaction) {
		if (!IsJyOnline(ggsdjyaction))
			return;
		int viewtype = 1378222080;
		boolean tradeNewVersion = !TextUtils.isEmpty(mJyKerNelVersion) && mJyKerNelVersion.equalsIgnoreCase("v4");
		if (!tradeNewVersion) {
			viewtype = 1378222080;
		} else {
			viewtype = 1380253696;
		}

		if (mCurHostType == 1) {
			if (!tradeNewVersion) {
				viewtype = 1376780288;
			} else {
				viewtype = 1380384768;
			}
		}

		if (tdxAppFuncs.getInstance().IsXGMode()) {
			// In XG mode a numeric code chooses the view: 5 digits gives one type; 6 digits gives
			// another and sets ggsdjy by first character ('6' TM_HGTMR, '2' or '9' TM_BGMR,
			// anything else TM_SGTMR). Other lengths show a toast and stop, and a non-numeric code
			// gives a third type.
			if (mszCode != null && tdxStaticFuns.CheckTextIsNum(mszCode)) {
				if (mszCode.length() == 5)
					viewtype = 1377107968;
				else if (mszCode.length() == 6) {
					if (mszCode.charAt(0) == '6') {
						if (bd != null)
							bd.putString("ggsdjy", "TM_HGTMR");
					} else if (mszCode.charAt(0) == '2' || mszCode.charAt(0) == '9') {
						if (bd != null)
							bd.putString("ggsdjy", "TM_BGMR");
					} else if (mszCode.charAt(0) == '2' || mszCode.charAt(0) == '9' || mszCode.charAt(0) == '6') {
						tdxAppFuncs.getInstance().ToastTs("不支持此类型闪电交易");
						return;
					} else {
						if (bd != null)
							bd.putString("ggsdjy", "TM_SGTMR");
					}
					viewtype = 1377239040;
				} else {
					tdxAppFuncs.getInstance().ToastTs("不支持此类型闪电交易");
					return;
				}
			} else {
				viewtype = 1377370112;
			}
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// If CreateViewBase returns null, the method ends and the popup is left as it was.
		mJyBuyViewBase = UIViewManage.CreateViewBase(mContext, viewtype, bd);
		if (mJyBuyViewBase == null)
			return;
		// Lets the order view close the popup by sending MSGTYPE QuickWtClose.
		mJyBuyViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
			@Override
			public String onOemNotify(JSONObject jsonObject) {
				return ProcessOemNotify(jsonObject);
			}
		});
		mJyBuyViewBase.setBundleData(bd);
		// Applies the same type rules to the created view's mViewType field. Outside XG mode, only
		// host types 0, 99 and 1 set it here.
		if (tdxAppFuncs.getInstance().IsXGMode()) {
			if (mszCode != null && tdxStaticFuns.CheckTextIsNum(mszCode)) {
				if (mszCode.length() == 5)
					mJyBuyViewBase.mViewType = 1377107968;
				else if (mszCode.length() == 6) {
					if (mszCode.charAt(0) == '6') {
						mJyBuyViewBase.mViewType = 1377239040;
					} else if (mszCode.charAt(0) == '2' || mszCode.charAt(0) == '9') {
						mJyBuyViewBase.mViewType = 1377239040;
					} else if (mszCode.charAt(0) == '2' || mszCode.charAt(0) == '9' || mszCode.charAt(0) == '6') {
						tdxAppFuncs.getInstance().ToastTs("不支持此类型闪电交易");
						return;
					} else {
						mJyBuyViewBase.mViewType = 1377239040;
					}
				}
			} else {
				mJyBuyViewBase.mViewType = 1377370112;
			}
		} else {
			if (mCurHostType == 0 || mCurHostType == 99) {
				mJyBuyViewBase.mViewType = 1378222080;
				if (tradeNewVersion)
					mJyBuyViewBase.mViewType = 1380253696;
			} else if (mCurHostType == 1) {
				mJyBuyViewBase.mViewType = 1376780288;
				if (tradeNewVersion)
					mJyBuyViewBase.mViewType = 1380384768;
			}
		}

		mViewlayout.removeAllViews();
		mViewlayout.addView(mJyBuyViewBase.InitView(mHandler, mContext), lp);
		ShowJyView(mViewlayout, mPupHeight);
	}

	/**
	 * Shows two rows, each carrying an action key. The menu is a quarter of the screen wide and
	 * 2×60+3 scaled units tall. It is centred above the tapped tab: with a 1080 px screen (menu
	 * 270) and a tab at x 0, 180 wide, x = 0+90−135 = −45.
	 */
	private void ProcessXyMenuBuy() {
		int perItemHeight = tdxAppFuncs.getInstance().GetValueByVRate(60);
		int menuWidth = (int) (tdxAppFuncs.getInstance().GetWidth() * 0.25);
		ArrayList<TabInfo> itemList = new ArrayList<TabInfo>(0);
		itemList.add(new TabInfo("买担保品", TM_MRWT));
		itemList.add(new TabInfo("融资买入", TM_RZMR));
		ArrayList<String> menuList = new ArrayList<String>(0);
		for (int i = 0; i < itemList.size(); i++) {
			menuList.add(itemList.get(i).mszName);
		}

		tdxPopupWindow popupWindow = new tdxPopupWindow(mContext, perItemHeight, false);
		popupWindow.SetMenuNameList(menuList);
		popupWindow.SetNodeName("XY");
		int popupHeight = menuList.size() * perItemHeight + tdxAppFuncs.getInstance().GetValueByVRate(3);
		popupWindow.setWidth(menuWidth);
		popupWindow.setHeight(popupHeight);
		if (mClickView != null) {
			int[] location = new int[2];
			mClickView.getLocationOnScreen(location);
			popupWindow
					.showAtLocation(mClickView, Gravity.NO_GRAVITY, location[0] + mClickView.getWidth() / 2
							- menuWidth / 2, location[1] - popupHeight);
		} else {
			// Without a tapped view, the menu sits at the bottom-left, raised by the bar height.
			popupWindow.showAtLocation(mlayout, Gravity.LEFT | Gravity.BOTTOM, 0, mHeight);
		}
		popupWindow.SetTdxListClickListener(new tdxPopupWindow.tdxListClickListener() {
			@Override
			public void onLabTextClick(int iColNo, String szText, String szCode) {
			}

			@Override
			public void onClick(View clickview) {
				int nSelectedIndex = (Integer) clickview.getTag();
				// The index check ignores any tag beyond the two rows.
				if (nSelectedIndex < itemList.size()) {
					if (itemList.get(nSelectedIndex).mszAction.equals(TM_RZMR)) {
						if (mGgSdjyToViewFlag == 0) {
							ProcessSdjyBuy(GetRzrqJyBundle(0), TM_RZMR);
						} else {
							jyToolBarToJyView("Credit.rzmr", GetRzrqJyBundle(0));
						}
					} else if (itemList.get(nSelectedIndex).mszAction.equals(TM_MRWT)) {
						// The collateral-buy row uses the plain bundle but passes TM_DBPMR as the
						// login resume action.
						if (mGgSdjyToViewFlag == 0) {
							ProcessSdjyBuy(GetJyBundle(0), TM_DBPMR);
						} else {
							jyToolBarToJyView("DBP.Credit.buy", GetJyBundle(0));
						}
					}
				}
			}
		});
	}

	/**
	 * Mirrors ProcessBuy with mmflag 1, the sell items and TM_MCWT, TM_DBPMC and TM_RQMC.
	 */
	private void ProcessSell(String op) {

		if (mCurHostType == 0 || mCurHostType == 99) {
			if (mbJumpToQSTrade) {
				JSONObject json = new JSONObject();
				try {
					json.put("zqdm", mszCode);
					json.put("setcode", mSetcode);
					json.put("mmflag", 1);
					tdxJumpToQsTrade("Stock.sell", json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}

			if (mGgSdjyToViewFlag == 0) {
				ProcessSdjySell(GetJyBundle(1), TM_MCWT);
			} else {
				jyToolBarToJyView("Stock.sell.tool", GetJyBundle(1));
			}
		} else if (mCurHostType == 1) {
			if (TextUtils.isEmpty(op)) {
				ProcessXyMenuSell();
			} else {
				if (op.equals(TM_DBPMC)) {
					ProcessSdjySell(GetJyBundle(1), op);
				} else if (op.equals(TM_RQMC)) {
					ProcessSdjySell(GetRzrqJyBundle(1), op);
				}
			}
		}
	}

	/**
	 * Mirrors ProcessSdjyBuy with the sell view types and the ggsdjy values TM_HGTMC, TM_BGMC and
	 * TM_SGTMC.
	 */
	private void ProcessSdjySell(Bundle bd, String ggsdjyaction) {
		if (!IsJyOnline(ggsdjyaction))
			return;
		int viewtype = 1378287616;
		boolean tradeNewVersion = !TextUtils.isEmpty(mJyKerNelVersion) && mJyKerNelVersion.equalsIgnoreCase("v4");
		if (!tradeNewVersion) {
			viewtype = 1378287616;
		} else {
			viewtype = 1380319232;
		}

		if (mCurHostType == 1) {
			if (!tradeNewVersion) {
				viewtype = 1376845824;
			} else {
				viewtype = 1380450304;
			}

		}

		if (tdxAppFuncs.getInstance().IsXGMode()) {
			if (mszCode != null && tdxStaticFuns.CheckTextIsNum(mszCode)) {
				if (mszCode.length() == 5)
					viewtype = 1377173504;
				else if (mszCode.length() == 6) {
					if (mszCode.charAt(0) == '6') {
						if (bd != null)
							bd.putString("ggsdjy", "TM_HGTMC");
					} else if (mszCode.charAt(0) == '2' || mszCode.charAt(0) == '9') {
						if (bd != null)
							bd.putString("ggsdjy", "TM_BGMC");
					} else if (mszCode.charAt(0) == '2' || mszCode.charAt(0) == '9' || mszCode.charAt(0) == '6') {
						tdxAppFuncs.getInstance().ToastTs("不支持此类型闪电交易");
						return;
					} else {
						if (bd != null)
							bd.putString("ggsdjy", "TM_SGTMC");
					}
					viewtype = 1377304576;
				} else {
					tdxAppFuncs.getInstance().ToastTs("不支持此类型闪电交易");
					return;
				}
			} else {
				viewtype = 1377828864;
			}
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// If no view is created for this type, the method returns and nothing is shown.
		mJySellViewBase = UIViewManage.CreateViewBase(mContext, viewtype, bd);
		if (mJySellViewBase == null)
			return;
		mJySellViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
			@Override
			public String onOemNotify(JSONObject jsonObject) {
				return ProcessOemNotify(jsonObject);
			}
		});
		mJySellViewBase.setBundleData(bd);
		if (tdxAppFuncs.getInstance().IsXGMode()) {
			if (mszCode != null && tdxStaticFuns.CheckTextIsNum(mszCode)) {
				if (mszCode.length() == 5)
					mJySellViewBase.mViewType = 1377173504;
				else if (mszCode.length() == 6) {
					if (mszCode.charAt(0) == '6') {
						mJySellViewBase.mViewType = 1377304576;
					} else if (mszCode.charAt(0) == '2' || mszCode.charAt(0) == '9') {
						mJySellViewBase.mViewType = 1377304576;
					} else if (mszCode.charAt(0) == '2' || mszCode.charAt(0) == '9' || mszCode.charAt(0) == '6') {
						tdxAppFuncs.getInstance().ToastTs("不支持此类型闪电交易");
						return;
					} else {
						mJySellViewBase.mViewType = 1377304576;
					}
				}
			} else {
				mJySellViewBase.mViewType = 1377828864;
			}
		} else {
			if (mCurHostType == 0 || mCurHostType == 99) {
				mJySellViewBase.mViewType = 1378287616;
				if (tradeNewVersion)
					mJySellViewBase.mViewType = 1380319232;
			} else if (mCurHostType == 1) {
				mJySellViewBase.mViewType = 1376845824;
				if (tradeNewVersion)
					mJySellViewBase.mViewType = 1380450304;
			}
		}
		mViewlayout.removeAllViews();
		mViewlayout.addView(mJySellViewBase.InitView(mHandler, mContext), lp);
		ShowJyView(mViewlayout, mPupHeight);
	}

	/**
	 * Same menu as ProcessXyMenuBuy, but with the collateral-sell and securities-lending-sell
	 * rows.
	 */
	private void ProcessXyMenuSell() {
		int perItemHeight = tdxAppFuncs.getInstance().GetValueByVRate(60);
		int menuWidth = (int) (tdxAppFuncs.getInstance().GetWidth() * 0.25);
		ArrayList<TabInfo> itemList = new ArrayList<TabInfo>(0);
		itemList.add(new TabInfo("卖担保品", TM_MCWT));
		itemList.add(new TabInfo("融券卖出", TM_RQMC));
		ArrayList<String> menuList = new ArrayList<String>(0);
		for (int i = 0; i < itemList.size(); i++) {
			menuList.add(itemList.get(i).mszName);
		}

		tdxPopupWindow popupWindow = new tdxPopupWindow(mContext, perItemHeight, false);
		popupWindow.SetMenuNameList(menuList);
		popupWindow.SetNodeName("XY");
		int popupHeight = menuList.size() * perItemHeight + tdxAppFuncs.getInstance().GetValueByVRate(3);
		popupWindow.setWidth(menuWidth);
		popupWindow.setHeight(popupHeight);
		if (mClickView != null) {
			int[] location = new int[2];
			mClickView.getLocationOnScreen(location);
			popupWindow
					.showAtLocation(mClickView, Gravity.NO_GRAVITY, location[0] + mClickView.getWidth() / 2
							- menuWidth / 2, location[1] - popupHeight);
		} else {
			// Fallback x is width×1.5 divided by the second list's size, minus half the menu
			// width. With 1080 px and 5 tabs: 1620/5 = 324, minus 135, gives 189.
			popupWindow.showAtLocation(mlayout, Gravity.LEFT | Gravity.BOTTOM,
					(int) (tdxAppFuncs.getInstance().GetWidth() * 1.5 / mXyTabInfoList.size() - menuWidth / 2), mHeight);
		}
		popupWindow.SetTdxListClickListener(new tdxPopupWindow.tdxListClickListener() {
			@Override
			public void onLabTextClick(int iColNo, String szText, String szCode) {
			}

			@Override
			public void onClick(View clickview) {
				int nSelectedIndex = (Integer) clickview.getTag();
				if (nSelectedIndex < itemList.size()) {
					if (itemList.get(nSelectedIndex).mszAction.equals(TM_RQMC)) {
						if (mGgSdjyToViewFlag == 0) {
							ProcessSdjySell(GetRzrqJyBundle(1), TM_RQMC);
						} else {
							jyToolBarToJyView("Credit.rqmc", GetRzrqJyBundle(1));
						}
					} else if (itemList.get(nSelectedIndex).mszAction.equals(TM_MCWT)) {
						if (mGgSdjyToViewFlag == 0) {
							ProcessSdjySell(GetJyBundle(1), TM_DBPMC);
						} else {
							jyToolBarToJyView("DBP.Credit.sell", GetJyBundle(1));
						}
					}
				}
			}
		});
	}

	/**
	 * Creates the window once at full screen width and reuses it. Each call sets the height and
	 * content, shows it at the bottom raised by y, then reports the show. A null view does
	 * nothing.
	 */
	private void ShowPopView(View view, int height, int y) {
		if (view == null) {
			return;
		}
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(tdxAppFuncs.getInstance().GetWidth(), height);
			// The window is not focusable, so an outside touch does not close it. Closing goes
			// through ClosePopWindow or the touch strip in ShowWebView.
			mPopupWindow.setFocusable(false);// 不抢焦点,所以要自定义关闭事件
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					NotifyHideWtView();
					if (mJyBuyViewBase != null) {
						mJyBuyViewBase.ExitView();
						mJyBuyViewBase = null;
					}
					if (mJySellViewBase != null) {
						mJySellViewBase.ExitView();
						mJySellViewBase = null;
					}
				}
			});
		}
		mPopupWindow.setHeight(height);
		mPopupWindow.setContentView(view);
		mPopupWindow.showAtLocation(mlayout, Gravity.BOTTOM, 0, y);
		NotifyShowWtView();
	}

	/**
	 * The offset is the quick-keyboard height, plus the extra height on API levels above 19. For
	 * example, 300 + 48 gives 348 on API 21.
	 */
	public void ShowJyView(View view, int height) {
		int y = tdxAppFuncs.getInstance().GetQuickJyKeyboardHeight();
		if (Build.VERSION.SDK_INT > 19) {
			y += tdxAppFuncs.getInstance().GetNotConsistentHeight();
		}
		ShowPopView(view, height, y);
	}

	/**
	 * A null code keeps the previous code, while setcode is always replaced.
	 */
	public void SetCurCode(String szCode, int nsetcode) {
		if (szCode != null)
			mszCode = szCode;
		mSetcode = nsetcode;
	}

	public void SetCurCode(String szCode, int nsetcode, String zqName) {
		if (szCode != null)
			mszCode = szCode;
		mSetcode = nsetcode;
		msZqName = zqName;
	}

	/**
	 * Call this before the bar is drawn, because getView builds every item with this height; at 0
	 * the items have no height.
	 */
	public void SetHeight(int nHeight) {
		mHeight = nHeight;
	}

	public View GetShowView() {
		return mlayout;
	}

	/**
	 * Sends the owner a fixed notify code and tells the listener state 1.
	 */
	protected void NotifyShowWtView() {
		if (mOwnerView != null) {
			mOwnerView.SendNotify(1342177437, 0, 0, 0L);
		}
		if (mPoupuWindowStateChangedListener != null) {
			mPoupuWindowStateChangedListener.onPoupuWindowStateChanged(1);
		}
	}

	/**
	 * Sends the matching hide code and tells the listener state 0.
	 */
	protected void NotifyHideWtView() {
		if (mOwnerView != null) {
			mOwnerView.SendNotify(1342177439, 0, 0, 0L);
		}
		if (mPoupuWindowStateChangedListener != null) {
			mPoupuWindowStateChangedListener.onPoupuWindowStateChanged(0);
		}
	}

	/**
	 * On the Weex path, the price goes to the panel as WTJG and the local views are skipped.
	 * Otherwise it is sent to whichever buy or sell view is live. A null price is ignored.
	 */
	public void SetJyWtPrice(String szPrice) {
		if (szPrice == null)
			return;
		if (mbUseWeexSdjy) {
			JSONObject json = new JSONObject();
			try {
				json.put("WTJG", szPrice);
				tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxSetWeexSdjyWtPrice",
						json.toString(), null, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return;
		}

		if (mJyBuyViewBase != null)
			mJyBuyViewBase.SendNotify(1342177438, szPrice, "", 0L);
		if (mJySellViewBase != null)
			mJySellViewBase.SendNotify(1342177438, szPrice, "", 0L);
	}

	/**
	 * Builds a new item view on every call and ignores convertView. Only host types 0, 99 and 1
	 * produce items.
	 */
	private class ToolbarTabAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mCurHostType == 0 || mCurHostType == 99) {
				return mPtTabInfoList.size();
			} else if (mCurHostType == 1) {
				return mXyTabInfoList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position0) {
			// getItem and getItemId return constants. Click handling uses only the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Picks the toggle image for the current host type, using the first image for any type
		 * other than 1.
		 */
		public Drawable GetFlagDrawable() {
			Drawable drawable = null;
			if (mCurHostType == 0 || mCurHostType == 99) {
				drawable = tdxAppFuncs.getInstance().GetResDrawable("gg_jy_pt");
			} else if (mCurHostType == 1) {
				drawable = tdxAppFuncs.getInstance().GetResDrawable("gg_jy_xy");
			} else {
				drawable = tdxAppFuncs.getInstance().GetResDrawable("gg_jy_pt");
			}
			return drawable;
		}

		/**
		 * Compares the adapter position with mSelectedNo, the raw cmd from the last accepted
		 * click.
		 */
		public int GetTextColor(int ifocus) {
			if (mSelectedNo == ifocus) {
				return tdxColorSetV2.getInstance().GetGGBtnBarColor("TextColor_Sel");
			}
			return tdxColorSetV2.getInstance().GetGGBtnBarColor("TxtColor");
		}

		@Override
		public View getView(int position9, View convertView, ViewGroup parent) {
			ArrayList<TabInfo> tabInfoList = GetTabInfoList();
			// Item width always divides the screen by the first list's size. For example, 1080/6 =
			// 180 px, whichever list is shown.
			int width = tdxAppFuncs.getInstance().GetWidth() / mPtTabInfoList.size();

			int height = mHeight;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("BackColor"));
			tdxTextView labTitle = new tdxTextView(mContext, 1);
			labTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(
					tdxSizeSetV2.getInstance().GetGGBtnBarFontInfo("Font")));
			if (mHqSdjyFlag >= 1)
				labTitle.SetCommboxFlag(true);
			else
				labTitle.SetCommboxFlag(false);
			labTitle.setGravity(Gravity.CENTER);
			if (tabInfoList != null) {
				// The switch box is 0.92 of the bar height and 1.49 times that wide. With mHeight
				// 100 it is 92 high and (int)137.08 = 137 wide. Each touch calls ProcessSwitch.
				if (tabInfoList.get(position9).mId == ID_SWITCH) {
					Drawable drawable = GetFlagDrawable();
					labTitle.setBackgroundDrawable(drawable);

					LinearLayout switchLayout = new LinearLayout(mContext);
					LinearLayout.LayoutParams lpSwitch = new LinearLayout.LayoutParams((int) ((mHeight * 0.92) * 1.49),
							(int) (mHeight * 0.92));
					switchLayout.setGravity(Gravity.CENTER);
					switchLayout.addView(labTitle, lpSwitch);
					switchLayout.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							ProcessSwitch();
							return false;
						}
					});
					linearLayout.removeAllViews();
					linearLayout.addView(switchLayout, lp);
				} else {
					// Icon layout: the tab name becomes the image key, and a text label is built
					// from the tab id and host type. Buy and sell stack vertically only when the
					// flag is 3; the other tabs go horizontal only when it is 2.
					if (mHqSdjyFlag >= 1) {
						labTitle.SetCommBoxBkg(tabInfoList.get(position9).mszName, tabInfoList.get(position9).mszName);
						int lohtlw = mHeight;
						LinearLayout.LayoutParams jylp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lohtlw);
						LinearLayout linearJyLayout = new LinearLayout(mContext);
						linearJyLayout.setGravity(Gravity.CENTER);
						linearJyLayout.setLayoutParams(jylp);
						tdxTextView labJyTitle = new tdxTextView(mContext, 1);
						labJyTitle.setTextColor(GetTextColor(position9));
						LinearLayout.LayoutParams jytlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						if (tabInfoList.get(position9).mId == ID_BUY || tabInfoList.get(position9).mId == ID_SELL) {
							int icon1x = (int) (tdxSizeSetV2.getInstance().GetGGBtnBarEdge("Icon1X") * tdxAppFuncs
									.getInstance().GetHRate());
							int icon1y = (int) (tdxSizeSetV2.getInstance().GetGGBtnBarEdge("Icon1Y") * tdxAppFuncs
									.getInstance().GetVRate());
							LinearLayout.LayoutParams jylp31 = new LinearLayout.LayoutParams(icon1x, icon1y);
							if (mHqSdjyFlag == 3)
								linearJyLayout.setOrientation(LinearLayout.VERTICAL);
							else
								linearJyLayout.setOrientation(LinearLayout.HORIZONTAL);

							linearJyLayout.addView(labTitle, jylp31);

							labJyTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(
									tdxSizeSetV2.getInstance().GetGGBtnBarFontInfo("Font1")));

							jytlp.leftMargin = (int) (tdxSizeSetV2.getInstance().GetGGBtnBarEdge("Space1") * tdxAppFuncs
									.getInstance().GetHRate());
						} else {
							int icon1x = (int) (tdxSizeSetV2.getInstance().GetGGBtnBarEdge("Icon2X") * tdxAppFuncs
									.getInstance().GetHRate());
							int icon1y = (int) (tdxSizeSetV2.getInstance().GetGGBtnBarEdge("Icon2Y") * tdxAppFuncs
									.getInstance().GetVRate());
							LinearLayout.LayoutParams jylp31 = new LinearLayout.LayoutParams(icon1x, icon1y);
							if (mHqSdjyFlag == 2)
								linearJyLayout.setOrientation(LinearLayout.HORIZONTAL);
							else
								linearJyLayout.setOrientation(LinearLayout.VERTICAL);

							linearJyLayout.addView(labTitle, jylp31);

							labJyTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(
									tdxSizeSetV2.getInstance().GetGGBtnBarFontInfo("Font2")));
							jytlp.topMargin = (int) (tdxSizeSetV2.getInstance().GetGGBtnBarEdge("Space2") * tdxAppFuncs
									.getInstance().GetVRate());
						}
						labJyTitle.SetCommboxFlag(false);
						if (tabInfoList.get(position9).mId == ID_BUY) {
							labJyTitle.setText("买入");
							if (mCurHostType == 1) {
								labJyTitle.setText("融买");
							}
							linearLayout
									.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("BuyBackColor"));
						} else if (tabInfoList.get(position9).mId == ID_SELL) {
							labJyTitle.setText("卖出");
							if (mCurHostType == 1) {
								labJyTitle.setText("融卖");
							}
							linearLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBtnBarColor(
									"SellBackColor"));
						} else if (tabInfoList.get(position9).mId == ID_CC) {
							labJyTitle.setText("持仓");
							linearLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("CcBackColor"));
						} else if (tabInfoList.get(position9).mId == ID_CD) {
							labJyTitle.setText("撤单");
							linearLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("CdBackColor"));
						}
						if (tabInfoList.get(position9).mId == ID_BUY || tabInfoList.get(position9).mId == ID_SELL) {
							labJyTitle.setGravity(Gravity.LEFT);
						} else {
							labJyTitle.setGravity(Gravity.TOP | Gravity.CENTER);
						}
						linearJyLayout.addView(labJyTitle, jytlp);

						linearLayout.removeAllViews();
						linearLayout.addView(linearJyLayout, lp);
						// Because && binds tighter than ||, the divider is added for the position
						// tab at any flag value, but for the cancel tab only when the flag is 1.
						if (tabInfoList.get(position9).mId == ID_CC
								|| tabInfoList.get(position9).mId == ID_CD && mHqSdjyFlag == 1) {
							int jylpLine = (int) (tdxSizeSetV2.getInstance().GetGGBtnBarEdge("Icon3X") * tdxAppFuncs
									.getInstance().GetHRate());
							LinearLayout.LayoutParams jyl = new LinearLayout.LayoutParams(jylpLine, mHeight / 2);
							jyl.gravity = Gravity.CENTER_VERTICAL;
							TextView jyTxt = new TextView(mContext);
							jyTxt.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("LineBackColor"));
							linearLayout.addView(jyTxt, jyl);
						}
					} else {
						// Plain text mode shows the tab name in the selection colour. At flag -1
						// each action's own text and background colours override that.
						labTitle.setText(tabInfoList.get(position9).mszName);
						labTitle.setTextColor(GetTextColor(position9));
						if (mHqSdjyFlag == -1) {
							if (tabInfoList.get(position9).mId == ID_BUY) {
								labTitle.setTextColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("BuyTxtColor"));
								linearLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBtnBarColor(
										"BuyBackColor"));
							} else if (tabInfoList.get(position9).mId == ID_SELL) {
								labTitle.setTextColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("SellTxtColor"));
								linearLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBtnBarColor(
										"SellBackColor"));
							} else if (tabInfoList.get(position9).mId == ID_CC) {
								labTitle.setTextColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("CcTxtColor"));
								linearLayout
										.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("CcBackColor"));
							} else if (tabInfoList.get(position9).mId == ID_CD) {
								labTitle.setTextColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("CdTxtColor"));
								linearLayout
										.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBtnBarColor("CdBackColor"));
							}

						}
						linearLayout.removeAllViews();
						linearLayout.addView(labTitle, lp);
					}

				}
			} else {
				// With no tab list, the item is an empty label.
				linearLayout.removeAllViews();
				linearLayout.addView(labTitle, lp);
			}

			return linearLayout;
		}

	}

	/**
	 * Reports 1 when a trade view is shown and 0 when it is hidden.
	 */
	public interface JyWtPoupuWindowStateChangedListener {
		public void onPoupuWindowStateChanged(int nState);
	}

	private JyWtPoupuWindowStateChangedListener mPoupuWindowStateChangedListener = null;

	/**
	 * Holds a single listener; a new call replaces the previous one.
	 */
	public void SetJyWtPoupuWindowStateChangedListener(
			JyWtPoupuWindowStateChangedListener poupuWindowStateChangedListener) {
		mPoupuWindowStateChangedListener = poupuWindowStateChangedListener;
	}

	/**
	 * 预设其他操作
	 * 
	 * @param szAction
	 */
	public void SetWtActions(String szAction) {
		if (szAction == null || szAction.isEmpty())
			return;

		if (szAction.equals(TM_CC)) {
			ProcessCccx();
		} else if (szAction.equals(TM_CD)) {
			ProcessCdcx();
		} else {
			if (mbUseWeexSdjy)
				tdxOpenWeexSdjy(szAction);
			else {
				if (szAction.equals(TM_MRWT)) {
					ProcessSdjyBuy(GetJyBundle(0), TM_MRWT);
				} else if (szAction.equals(TM_MCWT)) {
					ProcessSdjySell(GetJyBundle(1), TM_MCWT);
				} else if (szAction.equals(TM_RZMR)) {
					ProcessSdjyBuy(GetRzrqJyBundle(0), TM_RZMR);
				} else if (szAction.equals(TM_DBPMR)) {
					ProcessSdjyBuy(GetJyBundle(0), TM_DBPMR);
				} else if (szAction.equals(TM_RQMC)) {
					ProcessSdjySell(GetRzrqJyBundle(1), TM_RQMC);
				} else if (szAction.equals(TM_DBPMC)) {
					ProcessSdjySell(GetJyBundle(1), TM_DBPMC);
				}
			}
		}
	}

	protected void tdxOpenWeexSdjy(String szAction) {
		tdxOpenWeexSdjy(szAction, null);
	}

	/**
	 * 开启Weex闪电交易
	 * 
	 * @param szAction
	 */
	protected void tdxOpenWeexSdjy(String szAction, tdxItemInfo itemInfo) {
		if (!IsJyOnline(szAction))
			return;
		String szCurJyType = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "");
		// When query_curjytype returns "1", TM_MCWT becomes TM_DBPMC and any action containing
		// TM_MRWT becomes TM_DBPMR. For example, "TM_MRWT" is sent as "TM_DBPMR".
		if (TextUtils.equals(String.valueOf(1), szCurJyType)) {
			if (TM_MCWT.equals(szAction))
				szAction = TM_DBPMC;
			if (szAction != null && szAction.contains(TM_MRWT))
				szAction = TM_DBPMR;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("ZQSETCODE", mSetcode);
			json.put("ZQCODE", mszCode);
			json.put("ZQNAME", msZqName);
			json.put("WTTYPE", szAction);

			// Item fields are added only when a tab click supplies them. SetWtActions and
			// close-position pass none.
			if (itemInfo != null) {
				json.put("mstrID", itemInfo.mstrID);
				json.put("mstrRunParam", itemInfo.mstrRunParam);
			}

			if (sharedPrefs != null) {
				json.put("BjjyFlag", sharedPrefs.getInt(HQGGBJJY_FLAG, 0));
			}
			JSONObject paramJson = new JSONObject();
			paramJson.put("WeexOtherParam", json);
			tdxAppFuncs
					.getInstance()
					.SetModuleActions(
							mContext,
							"tdxWeexMODULE",
							"tdxOpenWeexSdjy",
							paramJson.toString(),
							new ITdxSdjyShowStateListener() {
								@Override
								public void onSdjyShowStateChg(int showState) {
									if (showState == 0) {
										NotifyHideWtView();
									} else {
										NotifyShowWtView();
									}
								}
							}, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores an empty UI id and sends null trade info as "". The id is both the call target and
	 * the tdxUIID field.
	 */
	protected void tdxJumpToQsTrade(String szUIId, String szTradeInfo) {
		if (szUIId == null || szUIId.isEmpty())
			return;
		if (szTradeInfo == null)
			szTradeInfo = "";

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tdxUIID", szUIId);
			jsonObject.put("tdxTradeInfo", szTradeInfo);
			tdxAppFuncs.getInstance().tdxFuncCall(szUIId, "tdxJumpQsTrade", jsonObject.toString(), null);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does not redraw the tabs or switch the account; NotifyAdapterDataSetChanged and
	 * SwitchCurJyzh do those.
	 */
	public void SetCurHostType(int nHostType) {
		mCurHostType = nHostType;
	}

}
