package com.syvitix.HqggV2;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.GgBkView.tdxGgBkChgInterface;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.mobileFxt;
import com.syvitix.ViewV2.tdxZdyFixTabSyncUtil;
import com.syvitix.ViewV2.tdxZdyListViewV2;
import com.syvitix.ViewV3.UIZsToolAreaV3;
import com.syvitix.hq.hqggInterface.HqggSubView;
import com.syvitix.hq.processModule.HqIo;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV3.V3KcbPhZstPop;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stock detail view. It reacts to scroll, board changes, quote pushes and registered web
 * messages.
 */
public class UIHqggViewV2 extends UIViewBase implements UIHqScrollView.IHqScrollViewChgInterface, tdxGgBkChgInterface, ITdxHQPushInterface,
		IRegWebInterface, UIHqScrollView.INeedChgL1L2Interface {

	private HqggSubView mFxtQjtjPop;
	private tdxZdyListViewV2 mTdxZdyListView;
	private HqBottomTool mToolBarEx;

	private boolean showCurGG;
	private V3KcbPhZstPop mKcbPhZstPop = null;
	private UIZsToolAreaV3 mZsToolView = null;

	private boolean mbOemGgViewActivityFlag = false;
	private JSONObject mInitInfoJsObj = null; //初始化信息的json参数，JSONObject类型
	private String qjtjFrom = "";
	private String mSettedItemKey = "";
	private boolean mbSdjyShowFlag = false;
	private boolean mbOpenTapFromDpydBar = false;
	private boolean easyMode = false;
	private String mSeledTabTitle = "";
	private boolean mbUseFlutterHqgg = false;
	private boolean msShareClickNotity = false;
	private String mSecAction = "";
	private tdxGgxxUtil mTdxGgxx;

	/**
	 * Posts the fixed-tab selection 20 ms later. Every posted runnable checks mbViewExitFlag
	 * first, because the view may have exited before the delay ends.
	 */
	private void ProcessFixTabUpdateSel() {
		if (tdxAppFuncs.getInstance().GetHandler() != null ) {
			tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mbViewExitFlag)return;

					tdxItemInfo pItemInfo = GetClickTdxItemInfoFixTab(0);

					// On the first open from QJTJ, tab 0 gets a day-K item instead. It copies tab
					// 0's run param and sets FXTZQ to LAB_FXT.
					if(SingleInstanceFunc.g_FirstOpenQjtj && pItemInfo != null){
						tdxItemInfo dayKItemInfo = new tdxItemInfo();
						dayKItemInfo.mstrTitle = "日K";
						dayKItemInfo.mstrType = "Native";
						dayKItemInfo.mstrRunTag = "GGFXT";
						dayKItemInfo.mstrRunParam = pItemInfo.mstrRunParam;
						dayKItemInfo.changeRunParamValueByKey("FXTZQ", "LAB_FXT");
						pItemInfo = dayKItemInfo;
					}
					Log.e("xxf","xxf========UIHqggViewV2===ProcessFixTabUpdateSel======0000========" + mSecAction);
					// A non-empty mSecAction wins when FindXcFixTabSubItem resolves it. Otherwise
					// tab 0 falls back to pItemInfo.
					if (!TextUtils.isEmpty(mSecAction)) {
						tdxItemInfo itemInfo = FindXcFixTabSubItem(mSecAction);
						Log.e("xxf","xxf========UIHqggViewV2===ProcessFixTabUpdateSel======1111========" + itemInfo);
						if (itemInfo != null && null != mTdxZdyListView) {
							Log.e("xxf","xxf========UIHqggViewV2===ProcessFixTabUpdateSel======2222========" + itemInfo.mstrID);
							mTdxZdyListView.SetFixTabItem(0, itemInfo, false);
						} else {
							if (pItemInfo != null) {
								mTdxZdyListView.SetFixTabItem(0, pItemInfo, false);
							}
						}
					} else {
						if (pItemInfo != null) {
							mTdxZdyListView.SetFixTabItem(0, pItemInfo, false);
						}
					}

					// Only the GGFST and GGDRFST tags pass PULL_FROM_START. Every other tag passes
					// DISABLED. Nothing changes when pItemInfo is null or has no run tag.
					if (pItemInfo != null && !TextUtils.isEmpty(pItemInfo.mstrRunTag)) {
						if (pItemInfo.mstrRunTag.equals("GGFST") || pItemInfo.mstrRunTag.equals("GGDRFST")){
							mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.DISABLED);
						}
					}
				}
			}, 20);

			// Opening from DPYDBAR selects GGBKYD in tab 1 only once per view, because
			// mbOpenTapFromDpydBar is never reset here.
			if  (TextUtils.equals("DPYDBAR", mstrBeFrom) && !mbOpenTapFromDpydBar) {
				mbOpenTapFromDpydBar = true;
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(mbViewExitFlag)return;

						if (null != mTdxZdyListView) {
							tdxItemInfo itemInfo = new tdxItemInfo();
							itemInfo.mstrType = "Native";
							itemInfo.mstrRunTag = "GGBKYD";
							itemInfo.mstrOriginalID = "GGBKYD";
							mTdxZdyListView.SetFixTabItem(1, itemInfo, false);

						}
					}
				}, 200);
			} else if(!TextUtils.isEmpty(mSeledTabTitle)) {
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(mbViewExitFlag)return;

						if (null != mTdxZdyListView) {

							// The title is looked up in tab 1, or in tab 0 when the Flutter hqgg
							// is in use.
							int valueIndex = 1;
							if (mbUseFlutterHqgg) {
								valueIndex = 0;
							}
							mTdxZdyListView.SetFixTabItemByTabTitle(valueIndex, mSeledTabTitle, false);
							// Scrolls down by the screen's long-side length, which is at least one
							// full screen height.
							mTdxZdyListView.mTheScollView.scrollTo(0, tdxAppFuncs.getInstance().GetLongSide());

						}
					}
				}, 200);
			}
		}
	}

	public boolean getSdjyShowFlag() {
		return mbSdjyShowFlag;
	}

	public void setSdjyShowFlag(boolean mbSdjyShowFlag) {
		this.mbSdjyShowFlag = mbSdjyShowFlag;
	}

	@Override
	public void tdxUnActivity() {
		// A deactivation caused by a share click skips all teardown, including the push
		// unsubscribe and the GGVIEWUNACTIVITY notice. Either way, the flag is cleared 300 ms
		// later, so only the next deactivation is skipped.
		if (!msShareClickNotity) {
			super.tdxUnActivity();
			mbOemGgViewActivityFlag = false;
			if (mZsToolView != null) {
				mZsToolView.tdxUnActivity();
			}
			if (easyMode || mbSdjyShowFlag) {
				tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxCloseWeexSdjy", "", null, null);
			}
			// The exit-trade notice is skipped when the activity change came from the system.
			if (mToolBarEx != null && !tdxAppFuncs.getInstance().IsActivityChangedFromSysFlag()) {
				mToolBarEx.NotifyAllToolMsg("HqggExitGgTrade", "");
			}
			// Replaces this view's type-1 push subscription with an empty list.
			tdxHqPushUtil.getInstance().SetHqSubcribe(this, 1, new JSONArray());

			JSONObject data = new JSONObject();
			try {
				data.put("setcode", mTdxGgxx.mSetCode);
				data.put("zqdm", mTdxGgxx.mszZqdm);
				data.put("ZQNAME", mTdxGgxx.mszZqmc);
				tdxAppFuncs.getInstance().SetModuleActionsEx(mContext, "GGVIEWUNACTIVITY", data.toString(), null, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 分享点击引起的失活只跳过一次，稍后恢复标志
		tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				msShareClickNotity = false;
			}
		}, 300);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In easy mode from TRADE, back closes the weex sdjy. The key is consumed only when the
		// close reports DISMISS_SUCCESS.
		if (qjtjFrom.equals("TRADE") && easyMode && keyCode == KeyEvent.KEYCODE_BACK && event != null && mFxtQjtjPop != null) {
			String result = tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxCloseWeexSdjy", "", null, null);
			if (result != null && result.equals("DISMISS_SUCCESS")) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		// While sdjy is shown, back closes it, clears the flag and tells the toolbar the trade was
		// exited. The key is consumed, so the view stays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mbSdjyShowFlag) {
				if (easyMode || mbSdjyShowFlag) {
					tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxCloseWeexSdjy", "", null, null);
				}
				mbSdjyShowFlag = false;
				if (mToolBarEx != null) {
					mToolBarEx.NotifyAllToolMsg("HqggExitGgTrade", "");
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void ExitView() {
		// The base class exits first, then listeners are removed, then child views, popups and the
		// toolbar are closed.
		super.ExitView();
		UnRegisterMsgListener();
		if (mZsToolView != null) {
			mZsToolView.ExitView();
		}
		if (mKcbPhZstPop != null) {
			mKcbPhZstPop.PopDismiss();
		}
		if (mToolBarEx != null) {
			mToolBarEx.onExit();
			mToolBarEx.NotifyAllToolMsg("HqggExitGgTrade", "");
		}
		if (mFxtQjtjPop != null) {
			mFxtQjtjPop.ExitView();
		}

	}

	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
		if (bundle == null) {
			return;
		}
		showCurGG = bundle.getBoolean("ShowCurGG", false);
		mSettedItemKey	= bundle.getString("SETTRDITEMKEY", "");

		// 从网页打开时传过来的参数解析
		if (bundle.getBoolean("fromweb")) {
			String set = bundle.getString("param1"); // 设置id
			String zqdm = bundle.getString("param2"); // 证券代码
			bundle.getString("param3");
			String name = bundle.getString("name", "");

			mTdxGgxx = new tdxGgxxUtil();
			// A set code that does not parse becomes 0.
			mTdxGgxx.mSetCode = tdxTransfersDataTypeUtil.GetParseInt(set, 0);
			mTdxGgxx.mszZqdm = zqdm;
			mTdxGgxx.mszZqmc = name;

			if (null != mTdxGgxx) {
				tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,
						"ENTERGG_NOTIFY", mTdxGgxx.GetJsonString(), null);
			}
		} else if (bundle.getBoolean("fromwebv2")) {
			String zqsetcode = bundle.getString("ZQSETCODE"); // 证券setcode
			String zqdm = bundle.getString("ZQCODE"); // 证券代码
			bundle.getString("param3");
			String name = bundle.getString("ZQNAME", "");

			mTdxGgxx = new tdxGgxxUtil();
			mTdxGgxx.mSetCode = tdxTransfersDataTypeUtil.GetParseInt(zqsetcode, 0);
			mTdxGgxx.mszZqdm = zqdm;
			mTdxGgxx.mszZqmc = name;

			// The fromwebv2 path sends ENTERGG_NOTIFY only when a proxy interface is registered.
			if (null != mTdxGgxx && tdxAppFuncs.getInstance().getTdxQsHqProxyInterface() != null) {
				tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,
						"ENTERGG_NOTIFY", mTdxGgxx.GetJsonString(), null);
			}
		}
 
		// WebCallOpenParam字段用来操作进入个股界面之后的标签栏
		String webCallOpenParam = bundle.getString("WebCallOpenParam", "");
		Log.e("xxf","xxf========UIHqggViewV2===setBundleData=" + webCallOpenParam);
		if (!TextUtils.isEmpty(webCallOpenParam)) {
			try {
				JSONObject json = new JSONObject(webCallOpenParam);
				mSeledTabTitle = json.optString("tdxGetSeledTabTitle", "");

				// The tab title and sec action are set only as a pair. Without a title, mSecAction
				// keeps its earlier value.
				if (!TextUtils.isEmpty(mSeledTabTitle)) {
					mSecAction = json.optString("tdxSecAction", "");
					tdxZdyFixTabSyncUtil.getSingleInstance().setRecordAction(mSecAction);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// The "From" value in KEY_InitInfo picks at most one first-open action, checked in the
		// order ZWQPC, QJTJ, AIXG. A parse failure leaves mInitInfoJsObj unset and skips all of
		// them.
		String szInitInfo = bundle.getString("KEY_InitInfo", "");
		if (!TextUtils.isEmpty(szInitInfo)) {
			try {
				mInitInfoJsObj = new JSONObject(szInitInfo);
				if (isFromZwpqc()) {
					processFirstOpenZwpqc();
				} else if (isFromQjtj()) {
					processFirstOpenQjtj();
				} else if (isFromAIXG()) {
					processFirstOpenAIXG();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs 500 ms later, and only if the view is active by then. The global flag is cleared before
	 * the action, so it happens once until something sets g_FirstOpenQjtj again.
	 */
	private void processFirstOpenQjtj() {
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mViewActivityFlag && SingleInstanceFunc.g_FirstOpenQjtj) {
						SingleInstanceFunc.g_FirstOpenQjtj = false;
						ProcessFxtQjtj();
					}
				}
			}, 500);
		}
	}

	private boolean isFromQjtj() {
		if (mInitInfoJsObj != null && TextUtils.equals(UtilFunc.GetValueString(mInitInfoJsObj, "From"), "QJTJ")) {
			return true;
		}
		return false;
	}

	/**
	 * Same one-shot pattern as QJTJ, guarded by g_FirstOpenZwpqc. "From" is checked again when the
	 * runnable runs.
	 */
	private void processFirstOpenZwpqc() {
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFromZwpqc() && mViewActivityFlag && SingleInstanceFunc.g_FirstOpenZwpqc) {
						SingleInstanceFunc.g_FirstOpenZwpqc = false;
						processZwpcm(true);
					}
				}
			}, 500);
		}
	}

	/**
	 * Same one-shot pattern, guarded by g_FirstOpenAIXG.
	 */
	private void processFirstOpenAIXG() {
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFromAIXG() && mViewActivityFlag && SingleInstanceFunc.g_FirstOpenAIXG) {
						SingleInstanceFunc.g_FirstOpenAIXG = false;
						processAIXG();
					}
				}
			}, 500);
		}
	}

	/**
	 * The indicator is written to the ini before OpenHqggFxt and also set on the chart afterwards.
	 * The line request needs a current stock.
	 */
	private void processAIXG() {
		IniFileFunc.WriteFxtZbExternal("技术擒牛", 0);
		OpenHqggFxt("AIXG");

		mobileFxt AIXG_fxt = GetMobileFxt();
		if (AIXG_fxt != null) {
			AIXG_fxt.setExternalZb(0, "技术擒牛");
		}

		if(mTdxGgxx != null) {
			HqIo.reqZbhcLineDelayed(mHandler, mTdxGgxx.mSetCode, mTdxGgxx.mszZqdm);
		}
	}

	private boolean isFromAIXG() {
		if (mInitInfoJsObj != null && TextUtils.equals(UtilFunc.GetValueString(mInitInfoJsObj, "From"), "AIXG")) {
			return true;
		}
		return false;
	}

	private boolean isFromZwpqc() {
		// Matches the literal "ZWQPC".
		if (mInitInfoJsObj != null && TextUtils.equals(UtilFunc.GetValueString(mInitInfoJsObj, "From"), "ZWQPC")) {
			return true;
		}
		return false;
	}

	private String getZwpqcDate() {
		if (mInitInfoJsObj != null) {
			return UtilFunc.GetValueString(mInitInfoJsObj, "Date");
		}
		return "";
	}

	/**
	 * Does nothing outside OEM mode. A price click sends GGWTJY with code, name, set code, price
	 * and direction to the OEM listener. Nothing is sent without a listener or a current stock.
	 */
	private void SetXxpkPriceListener(UIFstAreaViewV3 fstview) {

		if(fstview == null) {
			return;
		}

		if (!tdxAppFuncs.getInstance().IsOemMode()) {

			return;
		}

		fstview.SetOnPriceListener(new UIFstAreaViewV3.OnPriceListener() {
			@Override
			public void OnPriceClick(String price, String flag) {

				if(mOemListener != null && mTdxGgxx != null) {
					JSONObject data = new JSONObject();
					String msgType = "GGWTJY";
					try {
						data.put("ZQCODE", mTdxGgxx.mszZqdm);
						data.put("ZQNAME", mTdxGgxx.mszZqmc);
						data.put("ZQSETCODE", mTdxGgxx.mSetCode);
						data.put("ZQPRICE", price);
						data.put("ZQDIR", flag);

						tdxCallBackMsg cbBackMsg = new tdxCallBackMsg(msgType);
						cbBackMsg.SetParam(data.toString());

						mOemListener.onOemNotify(cbBackMsg.GetMsgObj());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * OEM mode only. Turns on NDK double touch for the chart, time-share and DR time-share area
	 * views. Other view types are left unchanged.
	 */
	private void SetSupNdkDoubleTouchToHP(UIViewBase UIGgView) {
		
		if(UIGgView == null) {
			return;
		}

		if (!tdxAppFuncs.getInstance().IsOemMode()) {
			return;
		}

		if (UIGgView instanceof UIFxtAreaViewV3) {
			((UIFxtAreaViewV3) UIGgView).SetSupNdkDoubleTouch(true);
		}

		if (UIGgView instanceof UIFstAreaViewV3) {
			((UIFstAreaViewV3) UIGgView).SetSupNdkDoubleTouch(true);
		}

		if (UIGgView instanceof UIDrFstAreaViewV3) {
			((UIDrFstAreaViewV3) UIGgView).SetSupNdkDoubleTouch(true);
		}

	}

	/**
	 * Each name must match the message the web manager dispatches. ExitView calls
	 * UnRegisterMsgListener. The account login and exit topics are subscribed only in XG mode.
	 */
	private void RegisterMsgListener() {
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setklineftsl", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setzstftsl", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setklineqksl", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setzstssbtnstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setklinefqstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "openfxtqjtj", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "openfxtcmfb", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setklinestyle", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setcbxsupstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setfxtjybssupstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setzstjybssupstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setfxtzbautoextendstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setshowspecialbar", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "usersetHqggFxtDj", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "HqCtrlCheckZB", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "KEY_SET_CTRL_POSITION", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "KEY_SET_CTRL_BOTHWAY_TRADE", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "usersetHqggFxtStyle", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "MSG_HqCloseZbEdit", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "ggtipspopwinnotify", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "KEY_ForcedBsFstNotify", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "tdxZxgChgNotify", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "TDXAPI_SetHqggCtrlTradePrice", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "MSSHARECLICK", "");
	    
	    if(tdxAppFuncs.getInstance().IsXGMode()){
	         tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxExitAllZJZH", "");
	         tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxLoginZJZH", "");
	         tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxExitZJZH", "");
	    }
	}


}
