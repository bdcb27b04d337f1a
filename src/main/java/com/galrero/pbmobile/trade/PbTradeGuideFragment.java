/*
 * Hosts the trading home page as an H5 page in a PbWebView, picking the page path from the current
 * user's login type and loading it through PbEngine, which is bridged to JavaScript as "pbE".
 * Trade responses and pushes arrive in handleMessage on mHandler and are passed to the page's JS
 * "callback"; some of them also trigger a holdings refresh. That refresh is throttled through
 * PbFrequencyControlUtils and runs updateListAsync, which rebuilds positionData and can
 * resubscribe quotes through hqSubscribe, followed by updateFloatingGainAsync, which reads
 * positionData and stores floating gain and position value per account cid. Both async steps share
 * one single-thread executor, so the gain step always sees the list the preceding list step
 * produced. Lifecycle callbacks attach mHandler to PbJYDataManager only while the page is visible
 * and trade login is set, and detach it when the page is hidden or paused.
 */
package com.galrero.pbmobile.trade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbBaseWebViewFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbNetReconnectManager;
import com.galrero.pbmobile.customui.PbWebChromeClient;
import com.galrero.pbmobile.home.PbBaseMainActivity;
import com.galrero.pbmobile.home.PbOnTradeFragmentListener;
import com.galrero.pbmobile.trade.eligibility.PbRiskSigningManager;
import com.galrero.pbmobile.trade.home.IPbTradeHomePage;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionDataManager;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.pbmobile.utils.PbJSUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbTradeGuideFragment extends PbBaseWebViewFragment implements View.OnClickListener, PbOnThemeChangedListener, PbNetReconnectManager.NetConnectedAction, PbAutoRefreshHqWithNetworkInter, IPbTradeHomePage {

	/**
	 * Single-thread queue shared by updateListAsync and updateFloatingGainAsync, so a list rebuild
	 * queued first finishes writing positionData before a gain calculation queued after it reads
	 * the field. It is shut down in onDestroy, and both methods return early once that has
	 * happened.
	 */
	private ExecutorService positionAndFloatingGainQueue = Executors.newSingleThreadExecutor();
	/**
	 * Runs the follow-up runnable that updateFloatingGainAsync receives, only after the gain
	 * calculation completes. handleMessage uses it to request position quote push data.
	 */
	protected ExecutorService workerThread = Executors.newSingleThreadExecutor();
	private PbOnTradeFragmentListener mListener;
	private ImageView mIvHeadRightUpdate;
	private ImageView mIvHeadRightUser;
	private TextView mTvHeadTitle;
	private LinearLayout mPtOrXyTitle;
	private TextView mPtTitle,mXyTitle;

	private static final int VIEW_PUTONG = 0;
	private static final int VIEW_XINYONG = 1;
	/**
	 * Which of the two title tabs is highlighted; only changePtOrXyTitleView changes it, and
	 * changePtOrXyView asks for confirmation only when the tapped tab differs from it.
	 */
	private int mViewType = VIEW_PUTONG;

	private PbThemeChangeReceiver mThemeChangeReceiver;

	/**
	 * Login type of the page last loaded by refreshH5; null, like mIsFirstLoad being true, forces
	 * a full delayed load instead of a reload.
	 */
	private String mLoginType;

	private boolean mIsFirstLoad = true;

	private View mView;
	/**
	 * One full 320 ms turn about the icon's centre, played on the refresh icon on each tap.
	 */
	private RotateAnimation animation;

	/**
	 * Request number returned by Request_HoldStock in selfUpdate. handleMessage matches one
	 * response against it and then sets it to -1, so later responses with other numbers are not
	 * treated as this refresh.
	 */
	private int TRADE_HOME_HQ_PUSH_REFRESH;    //交易主页持仓刷新对应的请求号(用于处理行情)

	/**
	 * 持仓原始数据
	 */
	private JSONArray positionData;

	/**
	 * Bundle fields are read before the switch on msg.what: 504 is a login timeout, 1000 a request
	 * response and 1002 a push; any other value is ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int moduleID = bundle.getInt("moduleId");
		int reservID = bundle.getInt("reservId");
		int functionNO = bundle.getInt("functionNO");
		int dataSize = bundle.getInt("size");
		JSONObject jsonObj = (JSONObject) bundle.getSerializable("jData");
		String jsonData;
		switch (msg.what) {
			case 504:
				procMsgLoginTimeout();
				break;

			// Response branch. For module 90002, function 9138, a non-empty field "7045" in the
			// first data row is opened as a URL through UI command 900004, and the method returns
			// without passing the response to JS.
			case 1000: {
				int requestNO = bundle.getInt("requestNO");
				long errorCode = bundle.getLong("errorCode");
				int isLastPack = bundle.getInt("isLastPack");

				if (moduleID == 90002) {
					if (functionNO == 9138 && jsonObj != null) {
						JSONArray data = (JSONArray) jsonObj.get("data");
						if (data != null && data.size() > 0) {
							JSONObject obj = (JSONObject) data.get(0);
							if (obj != null) {
								String info = obj.getAsString("7045");
								if (!TextUtils.isEmpty(info)) {
									Intent drView = new Intent();
									drView.putExtra("url", info);
									PbUIManager.getInstance().execUICommand(new PbUICommand(900004, mActivity, drView, false));
									return;
								}
							}
						}
					}

					// When this response answers selfUpdate's holdings request, the list is
					// rebuilt with a quote resubscription, then the gain is computed. Only after
					// that does workerThread request position quote push data with the fresh
					// positionData.
					if (requestNO == TRADE_HOME_HQ_PUSH_REFRESH) {
						updateListAsync(true);
						updateFloatingGainAsync(() -> OptionDataManager.getInstance().requestPositionHQPushData(false, positionData));
						TRADE_HOME_HQ_PUSH_REFRESH = -1;
					}
				}

				// Every response not taken by the 9138 branch is wrapped with its request metadata
				// into one JSON string for the page.
				JSONObject returnObject = new JSONObject();
				returnObject.put("moduleId", moduleID);
				returnObject.put("reservId", reservID);
				returnObject.put("requestNO", requestNO);
				returnObject.put("functionNO", functionNO);
				returnObject.put("errorCode", errorCode);
				returnObject.put("isLastPack", isLastPack);
				returnObject.put("size", dataSize);
				returnObject.put("jData", jsonObj);
				jsonData = returnObject.toJSONString();

				PbJSUtils.callJsOnUiThread(mPbWebView, "callback", jsonData);
				break;
			}

			// Push branch. For module 90000 only function 10 reaches JS; for module 90002 every
			// push reaches JS, and some function numbers also trigger a holdings refresh.
			case 1002: {
				if (moduleID == 90000) {
					if (functionNO == 10) {
						JSONObject returnObject = new JSONObject();
						returnObject.put("moduleId", moduleID);
						returnObject.put("reservId", reservID);
						returnObject.put("functionNO", functionNO);
						returnObject.put("size", dataSize);
						returnObject.put("jData", jsonObj);
						jsonData = returnObject.toJSONString();

						PbJSUtils.callJsOnUiThread(mPbWebView, "callback", jsonData);
					}
				} else if (moduleID == 90002) {
					JSONObject returnObject1 = new JSONObject();
					returnObject1.put("moduleId", moduleID);
					returnObject1.put("reservId", reservID);
					returnObject1.put("functionNO", functionNO);
					returnObject1.put("size", dataSize);
					returnObject1.put("jData", jsonObj);
					jsonData = returnObject1.toJSONString();

					PbJSUtils.callJsOnUiThread(mPbWebView, "callback", jsonData);

					if (functionNO == 56004) {
						// 当交易推送持仓时，重新订阅行情
						if (jsonObj != null) {
							// A holdings push refreshes only when field "223" parses to 5; any
							// other value is forwarded to JS without refreshing.
							if (5 == PbSTD.StringToInt(jsonObj.getAsString("223"))) {

								refreshCC();
							}
						}
					} else if (functionNO == 56005 ||
							functionNO == 56006 ||
							functionNO == 56019 ||
							functionNO == 56014 ||
							functionNO == 6016 ||
							functionNO == 6020) {
						// These function numbers always refresh; refreshCC's throttling keeps a
						// burst of them from running the refresh once per push.
						refreshCC();
					}
				}
				break;
			}

			default:
				break;
		}
	}

	@Override
	public void requestHqPush() {
		// Called from updateListAsync's result handler when needHqPush is true.
		hqSubscribe();
	}

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> lstCodeInfo, int iComType, int iResultCode, int iRequestNo, JSONObject extDic) {

		// Each quote push queues task id 33 with a 400 ms delay through addTaskAndReplaceLastOne.
		// The list is rebuilt with needHqPush false, so a quote push does not itself start another
		// subscription.
		PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(33, () -> {
			updateListAsync(false);
			// 最新价计算浮动盈亏请求放到从合约中拿最新价计算后
			updateFloatingGainAsync(null);
		}, 400));

		predictWtStatusChangedWithHQPush();

		super.onHQQuotationPushResult(lstCodeInfo, iComType, iResultCode, iRequestNo,extDic);
    }

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement PbOnTradeFragmentListener; procMsgLoginTimeout uses it
		// to go back to login. Clearing mLoginType and setting mIsFirstLoad makes the next show do
		// a full page load.
		super.onAttach(activity);
		try {
			mListener = (PbOnTradeFragmentListener) activity;
			mLoginType = null;
			mIsFirstLoad = true;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public View initView() {
		// Inflates the layout, sets page id 902000 and hands mHandler to the base class as its
		// handler before building the child views.
		this.mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_guide_fragment, null);
		mPagerId = 902000;
		mBaseHandler = mHandler;
		initChildView();
		initViewColors();
		initNetWorkStateLayout();

		PbUser pUser = PbJYDataManager.getInstance().getCurrentUser();
		// Empty strings are stored as the current account's floating gain and position value, so
		// the home H5 page shows no stale figures until updateFloatingGainAsync writes new ones.
		if (pUser != null) {
			//清除首页H5净值和仓位
			PbLocalDataAccess.getInstance().putFDYK(Integer.toString(pUser.getCid()), "");
			PbLocalDataAccess.getInstance().putCCSZ(Integer.toString(pUser.getCid()), "");
		}
		return mView;
	}

	protected void initNetWorkStateLayout() {
		mConnectStateLayout = (RelativeLayout)mView.findViewById(R.id.rl_hq_connect_state);
		mConnectStateText = (TextView)mView.findViewById(R.id.tv_hq_connect_state);
	}

	private void initViewColors() {
		// Colours are set by theme colour ids, so onThemeChanged can call this again to recolour
		// the header, container and web view background.
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.ind_trade_guide_head, "c_2_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_public_head_middle_name, "c_1_4");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.rl_trade_guide, "c_6_4");

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.pbwv_trade_guide, "c_6_4");

	}

	@Override
	public void initData() {
		super.initData();
		initChildData();
	}

	private void initChildView() {
		mTvHeadTitle = (TextView)mView.findViewById(R.id.tv_public_head_middle_name);
		// Starts with the default trade title; setNavTitleAndColor may later replace it with the
		// account's node title.
		mTvHeadTitle.setText(R.string.IDS_JiaoYi);
		mTvHeadTitle.setVisibility(View.VISIBLE);

		mPtOrXyTitle = (LinearLayout)mView.findViewById(R.id.llayout_public_head_putong_xinyong);
		// The ordinary/credit switch starts hidden, and changeTitleView keeps it hidden.
		mPtOrXyTitle.setVisibility(View.GONE);

		mPtTitle = (TextView)mView.findViewById(R.id.tv_trade_zq_putong);
		mXyTitle = (TextView)mView.findViewById(R.id.tv_trade_zq_xinyong);

		mPtTitle.setOnClickListener(this);
		mXyTitle.setOnClickListener(this);

		mIvHeadRightUser = (ImageView)mView.findViewById(R.id.img_public_head_right_user);
		mIvHeadRightUser.setVisibility(View.VISIBLE);
		mIvHeadRightUser.setOnClickListener(this);
		mIvHeadRightUpdate = (ImageView)mView.findViewById(R.id.img_public_head_right_update);
		mIvHeadRightUpdate.setVisibility(View.VISIBLE);
		mIvHeadRightUpdate.setOnClickListener(this);

		mPbWebView = (PbWebView)mView.findViewById(R.id.pbwv_trade_guide);

		animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(320);
		animation.setFillAfter(true);
	}

	private void initChildData() {
		// Owner and receiver are both 902000; onResume sets them on the engine again, and
		// hqSubscribe uses mOwner for its subscription.
		mOwner = 902000;
		mReceiver = 902000;
		mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
		mPbWebView.addJsBridge(mPbEngine, "pbE");
		mPbWebView.setWebChromeClient(new PbWebChromeClient(mActivity));
		mPbWebView.setHQListener(mHQlistenerH5);
		// Page ids reported when the web view loads a URL: 820030 requests eligibility properties
		// and 820040 calls Request_ZT; other ids do nothing.
		mPbWebView.setOnLoadUrlWithPageIdListener((pageId, url) -> {
			switch (pageId) {
				case 820030:
					PbRiskSigningManager.getInstance().requestEligibilityProperty();
					break;
				case 820040:
					PbJYDataManager.getInstance().Request_ZT();
					break;
				default:
					break;
			}
		});
	}

	private void sendTestAuthExpireEvent() {
		// After 3000 ms, sends mHandler a message with what 5000 whose bundle carries the key
		// "PbKey_H5_Home_Auth_Update".
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.what = 5000;
				Bundle bundle = new Bundle();
				bundle.putString("PbKey_H5_Home_Auth_Update", "认证过期");
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}, 3000);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// While hidden, mHandler is detached from PbJYDataManager so trade callbacks no longer
		// reach this page.
		if (hidden) {
			mPbWebView.onPageHide();

			PbJYDataManager.getInstance().setHandler(null);
		}
		else {
			// On show, the page is refreshed first, and the handler is attached again only if a
			// trade data object exists with its login flag set.
			mPbWebView.onPageShow();
			updateAllView();
			if (PbJYDataManager.getInstance().getCurrentTradeData() != null
					&&PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag) {
				PbJYDataManager.getInstance().setHandler(mHandler);
			}

			setNavTitleAndColor();    //更新标题及颜色
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets this page's owner and receiver on the engine again before the visible page is
		// refreshed.
		mPbEngine.setOwnerAndReceiver(mOwner, mReceiver);
		// The fragment can be resumed while hidden; in that case the web page is told it is hidden
		// instead of being refreshed.
		if (!isHidden()) {
			mPbWebView.onPageShow();
			updateAllView();

			if (PbJYDataManager.getInstance().getCurrentTradeData() != null
					&& PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag) {
				PbJYDataManager.getInstance().setHandler(mHandler);
			}

			setNavTitleAndColor();    //更新标题及颜色
		}
		else {
			mPbWebView.onPageHide();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing always detaches the handler, whatever the hidden state.
		mPbWebView.onPageHide();

		PbJYDataManager.getInstance().setHandler(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mPbWebView != null) {
			mPbWebView.removeAllViews();
			mPbWebView.destroy();
		}

		// shutdown lets tasks already queued finish but makes later updateListAsync and
		// updateFloatingGainAsync calls return at once, and stops the completion handler from
		// handing a runnable to workerThread.
		positionAndFloatingGainQueue.shutdown();
		workerThread.shutdown();
	}

	@Override
	public void updateAllView() {
		// With no current user, neither the page nor the holdings are refreshed.
		PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
		if (currentUser == null) {
			return;
		}
		String loginType = currentUser.getLoginType();
		changeTitleView(loginType);

		refreshH5(loginType);
		refreshCC();
	}

	private void changeTitleView(String loginType) {
		// The login type is not used here: the plain title is always shown and the ordinary/credit
		// switch always hidden.
		mTvHeadTitle.setVisibility(View.VISIBLE);
		mPtOrXyTitle.setVisibility(View.GONE);
	}

	private void changePtOrXyTitleView(int viewType) {
		// Highlights the selected tab and records it in mViewType. In the black theme both tabs
		// use pb_color15 text and only the background shows the selection.
		switch(viewType) {
			case VIEW_PUTONG:
				mViewType = VIEW_PUTONG;
				if (PbThemeManager.getInstance().isBlackTheme()) {
					mPtTitle.setBackground(getResources().getDrawable(R.drawable.pb_shape_head_left_selected_black));
					mPtTitle.setTextColor(getResources().getColor(R.color.pb_color15));
					mXyTitle.setBackground(getResources().getDrawable(R.drawable.pb_shape_head_right_unselected_black));
					mXyTitle.setTextColor(getResources().getColor(R.color.pb_color15));
				}
				else {
					mPtTitle.setBackground(getResources().getDrawable(R.drawable.pb_shape_head_left_selected));
					mPtTitle.setTextColor(getResources().getColor(R.color.pb_color1));
					mXyTitle.setBackground(getResources().getDrawable(R.drawable.pb_shape_head_right_unselected));
					mXyTitle.setTextColor(getResources().getColor(R.color.pb_color15));
				}
				break;
			case VIEW_XINYONG:
				mViewType = VIEW_XINYONG;
				if (PbThemeManager.getInstance().isBlackTheme()) {
					mPtTitle.setBackground(getResources().getDrawable(R.drawable.pb_shape_head_left_unselected_black));
					mPtTitle.setTextColor(getResources().getColor(R.color.pb_color15));
					mXyTitle.setBackground(getResources().getDrawable(R.drawable.pb_shape_head_right_selected_black));
					mXyTitle.setTextColor(getResources().getColor(R.color.pb_color15));
				}
				else {
					mPtTitle.setBackground(getResources().getDrawable(R.drawable.pb_shape_head_left_unselected));
					mPtTitle.setTextColor(getResources().getColor(R.color.pb_color15));
					mXyTitle.setBackground(getResources().getDrawable(R.drawable.pb_shape_head_right_selected));
					mXyTitle.setTextColor(getResources().getColor(R.color.pb_color1));
				}
				break;
			default:
				break;
		}
	}

	private void refreshH5(String loginType) {
		final String tradeHomePageUrl = getUrlByLoginType(loginType);

		// The page is reloaded in place only when it has been loaded before with the same login
		// type, compared ignoring case. For example, showing again with "6" after "6" reloads,
		// while switching from "0" to "6" loads the option page.
		if (!mIsFirstLoad && mLoginType != null && mLoginType.equalsIgnoreCase(loginType)) {
			mPbEngine.parseUrl(tradeHomePageUrl);
			mPbWebView.doReload();
		}
		else {
			// The new type is recorded at once, but the URL is loaded 75 ms later on the web
			// view's queue.
			mLoginType = loginType;
			//每次get到 设置项中的账户切换易登陆另一个账户，但是界面还停留在一个界面一段时间 因此加了一个延时操作
			mPbWebView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPbWebView.loadUrl(mPbEngine.parseUrl(tradeHomePageUrl));
				}
			},75L);
			
			mIsFirstLoad = false;
		}
	}

	private String getUrlByLoginType(String loginType) {
		String urlPath = new String();
		// loginType must not be null, since equals is called on it. Types "0", "5", "6", "7", "8",
		// "9" and "10" each map to their own module page, and any other value gives an empty path.
		if (loginType.equals("0")) {
			urlPath = "web0/modules/stock/index.html";
		}
		else if (loginType.equals("5")) {
			urlPath = "web0/modules/margin/index.html";
		}
		else if (loginType.equals("6")) {
			urlPath = "web0/modules/option/index.html";
		}
		else if (loginType.equals("7")) {
			urlPath = "web0/modules/gold/index.html";
		}
		else if (loginType.equals("8")) {
			urlPath = "web0/modules/future/index.html";
		}
		else if (loginType.equals("10")) {
			urlPath = "web0/modules/spot/index.html";
		}
		else if (loginType.equals("9")) {
			urlPath = "web0/modules/waipan/index.html";
		}
		return urlPath;
	}

	@Override
	public void onClick(View v) {
		if (mIvHeadRightUser.getId() == v.getId()) {
			// Clearing the load state before opening account switching makes the next
			// updateAllView load the new account's page in full instead of reloading.
			mIsFirstLoad = true;
			mLoginType = null;
			startActivity(new Intent(mActivity, PbTradeAccountSwitchActivity.class));
		}
		else if (mIvHeadRightUpdate.getId() == v.getId()) {
			mIvHeadRightUpdate.startAnimation(animation);

			// Refresh taps are limited to one every 5000 ms of uptime. The first tap only records
			// the time and refreshes. With taps at 10000 and 13000 ms, 3000 is under 5000, so a
			// dialog shows and preHint stays 10000; a tap at 16000 gives 6000, refreshes and sets
			// preHint to 16000.
			if (preHint == 0) {
				preHint = SystemClock.uptimeMillis();
			}
			else {
				if (SystemClock.uptimeMillis() - preHint < 5000) {
					PbAlertDialog alertDialog = new PbAlertDialog(mActivity)
							.builder()
							.setTitle("提示")
							.setMsg("刷新过于频繁，两次查询需间隔5秒")
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});
					alertDialog.show();
					return;
				}
				else {
					preHint = SystemClock.uptimeMillis();
				}
			}

			mPbWebView.doRefresh();

		}
		else if (mPtTitle.getId() == v.getId()) {
			changePtOrXyView(VIEW_PUTONG);
		}
		else if (mXyTitle.getId() == v.getId()) {
			changePtOrXyView(VIEW_XINYONG);
		}
	}

	@Override
	public void setLoginType(String loginType) {
		// Only records the type; the page is not loaded until refreshH5 runs.
		mLoginType = loginType;
	}

	@Override
	public void setPagerID(int pagerId) {
		// Zero or negative ids are ignored, keeping the current page id.
		if (pagerId > 0) {
			mPagerId = pagerId;
		}
	}

	/**
	 * Uptime of the last allowed refresh tap; 0 means there has been none yet.
	 */
	private long preHint = 0L;//上次刷新的时间

	private void procMsgLoginTimeout() {
		// Resets the load state so the page loads in full after logging in again, then clears the
		// current account and the multi-contract quote cache before going to the login page.
		mIsFirstLoad = true;
		mLoginType = null;

		PbJYDataManager.getInstance().clearCurrentCid();

		ProfitCheckManager.getInstance().clearContractMap();// 清空多合约行情缓存

		mListener.gotoLoginFragment();
	}

	private void changePtOrXyView(int viewType) {
		switch(viewType) {
			case VIEW_PUTONG:
				// A dialog is shown only when the tapped tab is not already selected. Confirming
				// updates the highlight and asks the main activity, which must be a
				// PbBaseMainActivity, to switch the trade page with login type "0" or "5";
				// cancelling changes nothing.
				if (mViewType != VIEW_PUTONG) {
					PbAlertDialog alertDialog = new PbAlertDialog(mActivity)
							.builder()
							.setTitle("提示")
							.setMsg("是否切换当前账号")
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									changePtOrXyTitleView(VIEW_PUTONG);
									((PbBaseMainActivity)PbActivityStack.getInstance().getMainActivity()).dealWithJyPage("0");

								}
							})
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});
					alertDialog.show();
				}
				break;
			case VIEW_XINYONG:
				if (mViewType != VIEW_XINYONG) {
					PbAlertDialog alertDialog = new PbAlertDialog(mActivity)
							.builder()
							.setTitle("提示")
							.setMsg("是否切换当前账号")
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									changePtOrXyTitleView(VIEW_XINYONG);
									((PbBaseMainActivity)PbActivityStack.getInstance().getMainActivity()).dealWithJyPage("5");

								}
							})
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});
					alertDialog.show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Listens for the theme-change action on the local broadcast manager; onDetach unregisters
		// the same receiver.
		mThemeChangeReceiver = new PbThemeChangeReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, intentFilter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
		mThemeChangeReceiver = null;
	}

	@Override
	public void onThemeChanged() {
		// Recolours the views, then loads the page with loadUrl rather than doReload, so it is
		// rebuilt under the new theme.
		initViewColors();
		PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
		if (currentUser == null) {
			return;
		}
		String loginType = currentUser.getLoginType();
		changeTitleView(loginType);

		String tradeHomePageUrl = getUrlByLoginType(loginType);
		mPbWebView.loadUrl(mPbEngine.parseUrl(tradeHomePageUrl));
	}

	private void setNavTitleAndColor() {
		PbUser mCurrentUser = PbJYDataManager.getInstance().getCurrentUser();
		if (mCurrentUser == null)
			return;
		//设置页面标题
		String nodeNavTitle = mCurrentUser.getNodeNavTitle();
		// An empty node title falls back to the default trade title.
		if (!TextUtils.isEmpty(nodeNavTitle)) {
			mTvHeadTitle.setText(nodeNavTitle);
		} else {
			mTvHeadTitle.setText(R.string.IDS_JiaoYi);
		}
		//设置导航背景色
		if (mCurrentUser.needChangeNavColor()) {
			int nodeNavColor = mCurrentUser.getNodeNavColor();
			mView.findViewById(R.id.ind_trade_guide_head).setBackgroundColor(nodeNavColor);

			if (mActivity instanceof PbBaseActivity) {
				((PbBaseActivity) mActivity).setStatusBarColor(nodeNavColor);
			}
		}
	}

	public void selfUpdate() {
		// When the trade connection check fails, a toast is shown and no request is sent.
		// Otherwise the returned request number is kept so handleMessage can recognise the answer.
		if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
			Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
		} else {
			TRADE_HOME_HQ_PUSH_REFRESH = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, "", "");
		}
	}

	/**
	 * 计算浮动盈亏（期权）
	 * 清空并设置首页H5的浮动盈亏（个股）
	 */
	@SuppressLint("CheckResult")
	private void updateFloatingGainAsync(Runnable runnable) {
		// Login type "6" uses the option calculation, "0" gives the stock total with an empty
		// second value, and any other type gives "--" for both. The current user is assumed
		// non-null inside the task.
		if (positionAndFloatingGainQueue.isShutdown()) return;
		Observable<String[]> observable = Observable.create(emitter -> {
			String[] ss;
			if (TextUtils.equals(PbJYDataManager.getInstance().getCurrentUser().getLoginType(), "6")) {
				ss = OptionDataManager.getInstance().calFloatingGain(positionData, true);
			} else if (TextUtils.equals(PbJYDataManager.getInstance().getCurrentUser().getLoginType(), "0")) {
				ss = new String[]{OptionStockUtils.calStockFloatingGainTotal(positionData), ""};
			} else {
				ss = new String[]{"--", "--"};
			}

			emitter.onNext(ss);
			emitter.onComplete();
		});
		// The calculation runs on the shared queue and its result is handled on the main thread
		// with a buffer of 100.
		observable.observeOn(AndroidSchedulers.mainThread(), false, 100)
				.subscribeOn(Schedulers.from(positionAndFloatingGainQueue))
				.subscribe(ss -> {
					// With no positions, both stored values become "0.00". Otherwise each value is
					// formatted to 2 digits and stored under the current account's cid.
					if (OptionStockUtils.isEmpty(positionData)) {
						PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
						if (currentUser != null) {
							//清除H5净值和仓位
							PbLocalDataAccess.getInstance().putFDYK(Integer.toString(currentUser.getCid()), "0.00");
							PbLocalDataAccess.getInstance().putCCSZ(Integer.toString(currentUser.getCid()), "0.00");
						}
					} else {
						String fdyk = PbTradeDetailUtils.formatWithDigits(ss[0], 2);
						String cc = PbTradeDetailUtils.formatWithDigits(ss[1], 2);
						PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
						if (currentUser != null) {
							PbLocalDataAccess.getInstance().putFDYK(Integer.toString(currentUser.getCid()), fdyk);
							PbLocalDataAccess.getInstance().putCCSZ(Integer.toString(currentUser.getCid()), cc);
						}
					}
				}, throwable -> {

				}, () -> {
					// Runs only on completion. The error handler does nothing, so a failed
					// calculation never runs the follow-up.
					if (runnable == null || workerThread.isShutdown()) return;
					workerThread.execute(runnable);
				});
	}

	public void hqSubscribe() {
		// Task 28 is delayed 1000 ms and replaces a pending one, so repeated calls give one
		// subscription built from the holdings at run time.
		postTaskReplaceLastOne(28, () -> {
			PbLog.d("===>订阅持仓行情");
			ArrayList<PbCodeInfo> lstPbCodeInfo = new ArrayList<PbCodeInfo>();

			JSONObject jsonObject = PbJYDataManager.getInstance().getCurrentTradeData().getHoldStock_Original();
			if (jsonObject != null) {
				JSONArray dataArray = (JSONArray) jsonObject.get("data");
				if (dataArray != null) {
					for (int i = 0; i < dataArray.size(); i++) {
						JSONObject dataObject = (JSONObject) dataArray.get(i);

						String jyMarket = dataObject.getAsString("54");
						String contract = dataObject.getAsString("63");

						StringBuffer realContract = new StringBuffer();
						// Field "54" holds the trade market and "63" the contract; both are mapped
						// to a quote market id and code.
						int marketId = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(jyMarket, contract,
								realContract, null);

						boolean isExist = false;
						// Linear scan that skips a market and code pair already listed, comparing
						// the code ignoring case, so each contract is subscribed once.
						for (int j = 0; j < lstPbCodeInfo.size(); j++) {
							if (marketId == lstPbCodeInfo.get(j).MarketID
									&& realContract.toString().equalsIgnoreCase(
									lstPbCodeInfo.get(j).ContractID)) {
								isExist = true;
								break;
							}
						}

						if (!isExist) {
							lstPbCodeInfo.add(new PbCodeInfo((short) marketId, realContract.toString()));
						}
					}
				}
			}

			PbJSONArray codeArray = new PbJSONArray();
			for (int i = 0; i < lstPbCodeInfo.size(); i++) {
				PbCodeInfo pbCodeInfo = lstPbCodeInfo.get(i);
				PbJSONObject pbJSONObject = new PbJSONObject();
				pbJSONObject.put("2", PbSTD.IntToString(pbCodeInfo.MarketID), false);
				pbJSONObject.put("3", pbCodeInfo.ContractID, false);
				codeArray.add(pbJSONObject.getString());
			}

			// Payload is {"1": [{"2": market, "3": code}, ...]}, sent with owner mOwner and
			// receiver 902000.
			PbJSONObject contractJson = new PbJSONObject();
			contractJson.put("1", codeArray.getString(), true);
			String strContractJson = contractJson.toJSONString();

			PbHQController.getInstance().HQSubscribe(mOwner, 902000,
					0, strContractJson);
		},1000,false);
	}

	/** 发送相同任务，只保留最后一个 */
	public static void postTaskReplaceLastOne(int what, Runnable runnable, int delay, boolean removeWhat) {
		// Wraps the arguments in a MyTask and passes it to addTaskAndReplaceLastOne on the shared
		// PbFrequencyControlUtils instance.
		PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(what, runnable, delay, removeWhat));
	}

	/**
	 * 更新持仓列表
	 *
	 * @param needHqPush 需要请求行情推送
	 */
	@SuppressLint("CheckResult")
	private void updateListAsync(boolean needHqPush) {
		if (positionAndFloatingGainQueue.isShutdown()) return;
		Observable<JSONArray> observable = Observable.create(emitter -> {

			// Type "6" rebuilds through the option data manager, and type "0" takes the "data"
			// array of GetHoldStock when present. For any other type, positionData keeps its
			// previous value.
			if (TextUtils.equals(PbJYDataManager.getInstance().getCurrentUser().getLoginType(), "6")) {
				positionData = OptionDataManager.getInstance().refreshPositionData(null, true);
			} else if (TextUtils.equals(PbJYDataManager.getInstance().getCurrentUser().getLoginType(), "0")) {
				JSONObject jsonObject = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
				if (!OptionStockUtils.isEmpty(jsonObject)) {
					JSONArray dataArray = (JSONArray) jsonObject.get("data");
					if (dataArray != null) {
						positionData = dataArray;
					}
				}
			}

			// A null list becomes an empty array and the stream errors. Under RxJava's create
			// contract the following onNext is then dropped, so no quote subscription is
			// requested.
			if (positionData == null) {
				positionData = new JSONArray();
				emitter.onError(new Throwable("持仓数据获取失败"));
			}

			emitter.onNext(positionData);
			emitter.onComplete();
		});
		observable.observeOn(AndroidSchedulers.mainThread(), false, 100)
				.subscribeOn(Schedulers.from(positionAndFloatingGainQueue))
				.subscribe(array -> {
					if (needHqPush) {
						requestHqPush();
					}
				}, e -> {

				});
	}

	/** 刷新持仓数据 */
	private void refreshCC() {
		// Task 8 is limited to one run per 400 ms interval and is tied to this fragment's
		// lifecycle. The list task is queued before the gain task on the single queue, so the gain
		// is computed from the refreshed positions.
		PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(8, () -> {
			updateListAsync(true);
			// 最新价计算浮动盈亏请求放到从合约中拿最新价计算后
			updateFloatingGainAsync(null);
			PbLog.d("刷新持仓....");
		}, 400), this);
	}

}
