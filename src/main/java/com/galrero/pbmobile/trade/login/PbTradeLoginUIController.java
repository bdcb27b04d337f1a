/*
 * Decides whether a trade request opens the trade login screen or goes straight to the order page
 * of an account that is already logged in. jumpTrade reads the refresh flag and the per-account
 * trade data held by the shared PbJYDataManager. It then calls either showLoginPage, which starts
 * PbTradeLoginActivity with extras, or showTradeOrderPage, which calls onLoginSuccess with request
 * code -1. onLoginSuccess, also reached through the trade-fragment listener interface, runs a page
 * UI command, notifies the registered PbTradeLoginListener instances, and finishes the login
 * activity according to the request code.
 */
package com.galrero.pbmobile.trade.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.h5browser.view.PbWebViewTool;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.home.PbOnTradeFragmentListener;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PbTradeLoginUIController implements PbOnTradeFragmentListener {
	private static final String TAG = "PbTradeLoginUIController";
	/**
	 * Request codes compared in onLoginSuccess; 1003 and 1004 are not tested there, so they take
	 * the same path as any other code.
	 */
	public static final int PB_JUMPFROM_MAINPANEL = 1004;
	public static final int PB_NEW_QUICK_TRADE_WINDOW = 1000;
	public static final int PB_START_FOR_LOGIN_RESULT = 1001;
	public static final int PB_QUICK_MANAGER = 1002;
	public static final int PB_ACCOUNT_SWITCH = 1003;
	public static final int PB_JUMPFROM_PAGERID_LOGIN_SUB = 1005;
	/**
	 * A copy-on-write list lets onLoginSuccess iterate over a snapshot, so a listener may add or
	 * remove listeners during a callback without breaking the loop.
	 */
	private final List<PbTradeLoginListener> loginListeners = new CopyOnWriteArrayList<PbTradeLoginListener>();

	private static Handler uiHandler;

	private static Activity mActivity;
	private static PbTradeLoginUIController mInstance;

	private PbTradeLoginUIController() {
		initContext();
	}

	/**
	 * Lazily creates the one shared instance; synchronized so that concurrent first calls cannot
	 * build two.
	 */
	public synchronized static PbTradeLoginUIController getInstance() {
		if (mInstance == null) {
			mInstance = new PbTradeLoginUIController();
		}
		return mInstance;
	}

	public void initContext() {
	}

	public void destroyContext() {
	}

	public void addListener(PbTradeLoginListener listener) {
		// Duplicates are checked with equals, so each listener object is notified once per event.
		if (listener != null && !loginListeners.contains(listener)) {
			loginListeners.add(listener);
		} else {
			PbLog.d("This PbHQListener instance is already registed!");
		}
	}

	/**
	 * Removing a listener that was never added leaves the list unchanged.
	 */
	public void removeListener(PbTradeLoginListener listener) {
		if (listener != null) {
			loginListeners.remove(listener);
		}
	}

	public void jumpTrade(Activity startActivity, String loginType,
						  int requestCode, int jumpType, boolean quickTrade, String strConfig) {

		// A pending login refresh forces the login page even when a logged-in session exists.
		if (PbJYDataManager.getInstance().mIsNeedLoginRefresh) {
			showLoginPage(startActivity, loginType, requestCode, jumpType, quickTrade, strConfig);
		} else {
			// With a config string, the session is looked up by login type; without one, the
			// current trade data is used as it is.
			if (!TextUtils.isEmpty(strConfig)) {
				PbTradeData tradeData;
				if (TextUtils.isEmpty(loginType)) {
					// An empty or null login type is treated as "8" for the lookup and is passed
					// on to showLoginPage.
					loginType = "8";
				}

				ArrayList<Integer> cids = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(loginType);
				if (cids != null && cids.size() > 0) {

					// For type "0", a current user logged in with type "0" or "5" keeps the
					// current trade data instead of the last online cid.
					if (loginType.equals("0")) {
						PbUser user = PbJYDataManager.getInstance().getCurrentUser();
						if ((user != null) && (user.getLoginType().equals(
								"0") || user.getLoginType().equals("5"))) {
							tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
						} else {
							// The last online cid wins; for example, cids [3, 7] select account 7.
							int cid = cids.get(cids.size()-1);
							tradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
						}
					} else {
						int cid = cids.get(cids.size()-1);
						tradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
					}

				} else {
					tradeData = null;
				}

				// Only a logged-in account skips the login screen; its online time is reset and
				// its cid becomes current before the order page is shown.
				if (tradeData != null && tradeData.mTradeLoginFlag) {
					PbJYDataManager.getInstance().resetOnlineTime();
					PbJYDataManager.getInstance().setCurrentCid(tradeData.cid);
					showTradeOrderPage();
				} else {
					showLoginPage(startActivity, loginType, requestCode, jumpType, quickTrade, strConfig);
				}
			} else {
				if (PbJYDataManager.getInstance().getCurrentTradeData() != null && PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag) {
					showTradeOrderPage();
				}else{
					showLoginPage(startActivity, loginType, requestCode,
							jumpType, quickTrade, strConfig);
 				}
			}

		}

	}

	/**
	 * Gives the same answer as the no-config branch of jumpTrade: true when a refresh is pending
	 * or the current account is missing or not logged in.
	 */
	public boolean needShowTradeLogin() {
		if (PbJYDataManager.getInstance().mIsNeedLoginRefresh)
		{
			return true;
		}
		return !(PbJYDataManager.getInstance().getCurrentTradeData() != null && PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag);
	}

	private void showLoginPage(Activity startActivity, String loginType,
							   int requestCode, int jumpType, boolean quickTrade,
							   String strConfig) {
		// Falls back to the activity on top of the stack; if there is none, nothing is started.
		if (startActivity == null) {
			startActivity = PbActivityStack.getInstance().currentActivity();
		}
		Intent tradeIntent = new Intent();
		if (startActivity != null) {
			tradeIntent.putExtra("LOGINTYPE",loginType);
			tradeIntent.putExtra("JUMPTYPE", jumpType);
			tradeIntent.putExtra("QUICKTRADE", quickTrade);
			tradeIntent.putExtra("WITHBACK", true);
			if (!TextUtils.isEmpty(strConfig)) {
				tradeIntent.putExtra("loadMNConfig", strConfig);
			}
			tradeIntent.setClass(startActivity, PbTradeLoginActivity.class);
			// A code of 0 or less starts the login screen without waiting for a result; otherwise
			// the result returns to the starting activity under that code.
			if (requestCode <= 0) {
				startActivity.startActivity(tradeIntent);
			} else {
				startActivity.startActivityForResult(tradeIntent, requestCode);
			}
		}
	}

	private void showTradeOrderPage() {
		Activity currentActivity = PbActivityStack.getInstance()
				.currentActivity();

		PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
		// With no current user the login type stays empty, so no page command matches in
		// onLoginSuccess.
		String logintype = "";
		if (currentUser != null){
			logintype = currentUser.getLoginType();
		}
		// Passing -1 matches none of the request-code constants, so the page jump and trade-home
		// logic run, and the empty "from" skips the native jump.
		onLoginSuccess(logintype, currentActivity, -1, "");
	}

	@Override
	public void onLoginSuccess(String loginType, Activity startActivity, int requestCode, String from) {
		// loginType must not be null, because equalsIgnoreCase is called on it below.
		if (startActivity == null) {
			startActivity = PbActivityStack.getInstance().currentActivity();
		}
		boolean needJumpOrderPage = false;
		boolean needShowTradeHome = true;

		if (startActivity != null) {
			needJumpOrderPage = true;
		}

		// For these codes the caller handles what follows, so neither the order page nor the trade
		// home is opened.
		if (requestCode == PB_NEW_QUICK_TRADE_WINDOW
				|| requestCode == PB_START_FOR_LOGIN_RESULT
				|| requestCode == PB_QUICK_MANAGER
				|| requestCode == PB_JUMPFROM_PAGERID_LOGIN_SUB) {
			needShowTradeHome = false;
			needJumpOrderPage = false;
		}

		// open the page that belongs to the login type
		if (needJumpOrderPage) {
			// Each known login type maps to one page id, used both as the command id and as the
			// "pageId" extra. An unknown type sends no command, but listeners still get
			// gotoTradeOrderPager.
			if (loginType.equalsIgnoreCase("8")) {
				Intent intent = new Intent();
				intent.putExtra("pageId", 802301);
				PbUICommand pCmd = new PbUICommand(802301, startActivity, intent, false);
				PbUIManager.getInstance().execUICommand(pCmd);
			} else if (loginType.equalsIgnoreCase("6")) {
				Intent intent = new Intent();
				intent.putExtra("pageId", 802201);
				PbUICommand pCmd = new PbUICommand(802201, startActivity, intent, false);
				PbUIManager.getInstance().execUICommand(pCmd);
			} else if (loginType.equalsIgnoreCase("0") || loginType.equalsIgnoreCase("5")) {
				Intent intent = new Intent();
				intent.putExtra("pageId", 802101);
				PbUICommand pCmd = new PbUICommand(802101, startActivity, intent, false);
				PbUIManager.getInstance().execUICommand(pCmd);
			} else if (loginType.equalsIgnoreCase("7")) {
				Intent intent = new Intent();
				intent.putExtra("pageId", 802601);
				PbUICommand pCmd = new PbUICommand(802601, startActivity, intent, false);
				PbUIManager.getInstance().execUICommand(pCmd);
			} else if (loginType.equalsIgnoreCase("10")) {
				Intent intent = new Intent();
				intent.putExtra("pageId", 802701);
				PbUICommand pCmd = new PbUICommand(802701, startActivity, intent, false);
				PbUIManager.getInstance().execUICommand(pCmd);
			} else if (loginType.equalsIgnoreCase("9")) {
				Intent intent = new Intent();
				intent.putExtra("pageId", 802801);
				PbUICommand pCmd = new PbUICommand(802801, startActivity, intent, false);
				PbUIManager.getInstance().execUICommand(pCmd);
			}
		}

		// The trade home takes priority when it is configured for this type. For example, with
		// code -1, an activity present and the home enabled, listeners receive only
		// gotoTradeGuideFragment.
		if (PbTradeConfigJson.getInstance().isShowTradeHome(loginType) && needShowTradeHome) {
			for (PbTradeLoginListener listener : loginListeners) {
				listener.gotoTradeGuideFragment(loginType);
			}
		} else if (needJumpOrderPage) {
			for (PbTradeLoginListener listener : loginListeners) {
				listener.gotoTradeOrderPager(loginType);
			}
		}

		// Only the login activity is closed here; codes 1000 and 1001 return RESULT_OK to its
		// caller.
		if (startActivity instanceof PbTradeLoginActivity) {

			if (requestCode == PB_NEW_QUICK_TRADE_WINDOW || requestCode == PB_START_FOR_LOGIN_RESULT) {
				PbTradeLoginActivity activity = (PbTradeLoginActivity) startActivity;
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else if (requestCode == PB_QUICK_MANAGER){
				// The activity finishes before the quick trade manager is told about the login.
				startActivity.finish();
				PbQuickTradeManager.getInstance().loginSuccess(loginType);
			} else {
				// A non-empty "from" names a native page to open before the login screen closes.
				if (!TextUtils.isEmpty(from)) {
                    PbWebViewTool tool = new PbWebViewTool(null);
                    tool.jumpToNative(startActivity, from);
                }
				startActivity.finish();
			}

		}
	}

}
