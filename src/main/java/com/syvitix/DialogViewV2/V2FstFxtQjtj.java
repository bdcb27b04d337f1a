/*
 * Shows a stock-detail web page inside a tdxWebView, with a bar above it that the user taps or
 * drags to change the panel height through the host's hqggSubViewListener. InitView reads the page
 * path, security fields and origin set by setCurGgInfo, so values set afterwards are missing from
 * the loaded URL and the gesture setup. InitView builds the bar and web container, registers this
 * view as a TApp proxy and loads the page through that proxy; onReady rebuilds the layout and
 * loads the URL it is given. Data from SetData is Base64-encoded and handed to the page's
 * setHqggQjtj function, held back until a page load finishes.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.GestureDetector;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSimpleGestureEx;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.Util.GGToolUtil;
import com.syvitix.hq.hqggInterface.HqggSubView;

import org.json.JSONObject;

public class V2FstFxtQjtj extends UIViewBase implements HqggSubView,ITLittleAppInterface {
	private tdxWebView mTdxWebView = null;
	private String mszUrl = "tdx-qjtj/qjtj.html";
	private LinearLayout mLayout;
	private String qsName;
	private String qsCode;
	private int qsSetCode;
	private boolean level2Flag;
	/**
	 * Last Base64 payload from SetData, kept so it can be sent once the page finishes loading.
	 */
	private String tempStr = "";
	private String comeFrom = "";
	/**
	 * False until the stored payload is delivered on load finish; after that SetData pushes each
	 * payload straight to the page.
	 */
	private boolean sendFlag = false;
	/**
	 * Set by the detector's single-tap callback and cleared on each ACTION_DOWN, so it tells
	 * whether the current touch was a tap.
	 */
	private boolean mbCtrlSimTap = false;
	private qjtjLinearLayout webParent;
	/**
	 * Last scroll state reported by the gesture detector; the touch handler acts on values 1 and
	 * 2.
	 */
	private int scrollState = 0;
	private int normalHeight,maxHeight;
	private String webColor,mBackColor;
	private String btnColor;
	private LinearLayout buttonLayout;
	private Context mContext;
	private HqggSubView.hqggSubViewListener ggSubViewListener;
	public V2FstFxtQjtj(Context context) {
		super(context);
		mNativeClass = "UMobileViewBaseV3";
		mContext = context;
		webColor = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();
		// The red skin gets a white page background; any other skin gets a dark one.
		mBackColor = webColor.equals("red")?"#FFFFFF":"#262626";
		btnColor = webColor.equals("red")?"#FFE5E5E5":"#1AFFFFFF";
	}

	@Override
	public void SetData(JSONObject theData) {
		if(theData == null)
			return;
		String jsonstr = theData.toString();

		if(TextUtils.isEmpty(jsonstr))
			return;
		// NO_WRAP keeps line breaks out of the payload, and Base64 never contains a quote, so it
		// fits inside the single-quoted JavaScript string built by setWebJsAns.
		tempStr = Base64.encodeToString(jsonstr.getBytes(), Base64.NO_WRAP);
		if(sendFlag)
			setWebJsAns(tempStr,"setHqggQjtj");
	}

	@Override
	public void ReloadUrl() {
		loadWebUrl();
	}

	private void setWebJsAns(String uid, String funcName) {
		if(TextUtils.isEmpty(uid))
			return;
		if(TextUtils.isEmpty(funcName))
			return;
		// Produces javascript:setHqggQjtj('<payload>') and runs it in the page; nothing happens
		// before the web view exists.
		StringBuilder rUrl = new StringBuilder("javascript:"+funcName+"('");
		rUrl.append(uid);
		rUrl.append("'");
		rUrl.append(")");
		if(mTdxWebView != null)
			mTdxWebView.loadUrl(rUrl.toString());
	}

	private void loadWebUrl() {
		StringBuilder strUrl = new StringBuilder(
				"file:///"
						+ tdxAppFuncs.getInstance().GetUserDataPath()
						+ "webApp/app/"
						+ mszUrl
		);
		// Query example: ?color=red&setcode=1&code=600000&name=<name>&XXPKSHOWCJJE=#XXPKSHOWCJJE#,
		// with the values inserted as they are.
		strUrl.append("?color="+webColor+"&");
		strUrl.append("setcode="+qsSetCode+"&");
		strUrl.append("code="+qsCode+"&");
		strUrl.append("name="+qsName+"&");
		strUrl.append("XXPKSHOWCJJE=#XXPKSHOWCJJE#");

		// The page loads only through the proxy registered in InitView; if none is found for this
		// view, nothing loads.
		TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
		if (tAppProxy != null) {
			tAppProxy.loadTApp(strUrl.toString(),"");
		}
	}

	private GradientDrawable getBackDrawable(){
		GradientDrawable dr = new GradientDrawable();
		dr.setShape(GradientDrawable.RECTANGLE);
		dr.setColor(Color.parseColor(btnColor));
		dr.setCornerRadius(42);
		return dr;
	}

	private void addWebView(){
		// Both parts are built in InitView; the bar is added first so it sits above the web
		// content in the vertical layout.
		if(buttonLayout == null || webParent == null)
			return;

		mLayout.addView(buttonLayout);
		mLayout.addView(webParent);
	}

	@Override
	public View InitView(Handler theMainHander, Context viewContext) {

		super.InitView(theMainHander, viewContext);
		// The proxy registration that follows ties this view to mLayout, and loadWebUrl at the end
		// looks it up again by this view.
		mLayout = new LinearLayout(viewContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);

		//设置新协议入口
		TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);

		// The web view and its listeners are created only once; later InitView calls reuse them
		// and only rebuild the bar and container.
		if (mTdxWebView == null) {
			mTdxWebView = tdxWebView.CreateTdxWebViewV2(mHandler, viewContext, this, 0L, 0);
			mTdxWebView.GetShowView().setBackgroundColor(Color.parseColor(mBackColor));
			mTdxWebView.GetTdxWebViewCtroller().SetOnSubModuleViewMsgListener(new tdxWebViewCtroller.OnSubModuleViewMsgListener() {

				@Override
				public void OnSubModuleViewMsg(String strViewId, String strMsg, String AI_Flag, String docUUID) {
					if(strMsg == null)
						return;
					// Malformed JSON, or a setWebHeight message without a data object, ends in the
					// empty catch and is ignored.
					try {
						JSONObject jsonObject = new JSONObject(strMsg);
						String theMsgTyep = jsonObject.optString("msgType", "");
						if(TextUtils.isEmpty(theMsgTyep))
							return;
						if(theMsgTyep.contentEquals("setWebHeight")){
							JSONObject data = jsonObject.optJSONObject("data");
							int height = data.optInt("height");
							if(height != 0){
								// The page height is in web pixels; the bar height, from the same
								// 33.28 rate used for the bar's layout, is added so the whole
								// panel fits the page.
								int theSetHeight = tdxAppFuncs.getInstance().GetHeightByWebPX(height)+tdxAppFuncs.getInstance().GetValueByVRate(33.28f);
								ResetHeight(theSetHeight);
							}
						}else if(theMsgTyep.contentEquals("openFullWebView")){
							if(TextUtils.isEmpty(qsName)||TextUtils.isEmpty(qsCode))
								return;
							GGToolUtil.OpenFullWebView(qsName,qsCode,qsSetCode,level2Flag);
						}
					}catch (Exception e){

					}
				}
			});
			mTdxWebView.setLoadListener(new tdxWebView.OnLoadFinishListener(){
				public void onLoadFinish(){
					// The bottom bar is hidden after every load, but the stored payload is sent
					// only while sendFlag is still false, so at most once.
					hideGGBottomBar();
					if(tempStr.isEmpty())
						return;
					if(!sendFlag){
						setWebJsAns(tempStr,"setHqggQjtj");
						sendFlag = true;
					}
				}
			});

			mTdxWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener(){

				@Override
				public String onTdxWebCall(String theFunc_name, String arg1, String arg2, String arg3,
										   tdxModuleInterface.tdxModeuleWebCallListener theListener) {
					if(TextUtils.equals(theFunc_name, "tdxOpenGGToolItem")){
						showGGBottomMore();
						return "#ProcessED#";
					}
						// ResetWebHeight only grows the panel to maxHeight and never shrinks it;
						// any other function name gets #NoProcess#.
						if(TextUtils.equals(theFunc_name, "ResetWebHeight")){
							if(GetHeight()<maxHeight){
							ResetHeight(maxHeight);
						}
						return "#ProcessED#";
					}
					return "#NoProcess#";
				}
			});
		}

		mTdxWebView.SetCurGgxInfo(qsSetCode, qsCode, qsName);
		buttonLayout = new LinearLayout(mContext);

		if(webColor.equals("red"))
			buttonLayout.setBackground(tdxAppFuncs.getInstance().GetResDrawable("qjtj_bg_r"));
		else
			buttonLayout.setBackground(tdxAppFuncs.getInstance().GetResDrawable("qjtj_bg_b"));
		buttonLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams buttonParam =  new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,tdxAppFuncs.getInstance().GetValueByVRate(33.28f));
		buttonLayout.setLayoutParams(buttonParam);

		//闪电交易下不支持拖动调整高度
		if(!comeFrom.equals("TRADE")){
			// When opened from TRADE the bar gets no touch listener at all, so taps do not change
			// the height either.
			tdxSimpleGestureEx gestureEx = new tdxSimpleGestureEx();
			gestureEx.SetOnSingleTapListener(new tdxSimpleGestureEx.OnSingleTapListener() {
				@Override
				public void OnSingleTap(MotionEvent motionEvent) {
					mbCtrlSimTap = true;
				}
			});
			gestureEx.setOnScrollStateListener(new tdxSimpleGestureEx.onScrollStateListener() {
				@Override
				public void setScrollState(int i) {
					scrollState = i;
				}
			});
			final GestureDetector gDetector = new GestureDetector(mContext,gestureEx);
			buttonLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					int aciton = motionEvent.getAction();
					// Clearing on down means a tap counts only if the detector reports it during
					// this touch.
					if(aciton == MotionEvent.ACTION_DOWN){
						mbCtrlSimTap = false;
					}
					gDetector.onTouchEvent(motionEvent);
					// Example with normal 300 and max 800: a tap at 300 goes to 800 and a tap at
					// 800 back to 300; drag state 1 at 300 goes to 800, state 2 at 800 goes to
					// 300, and state 2 at 300 collapses to 0.
					if(aciton == MotionEvent.ACTION_UP){
						if(mbCtrlSimTap == true){
							if(GetHeight()<maxHeight){
								ResetHeight(maxHeight);
							}else{
								ResetHeight(normalHeight);
							}
						}else{
							if(scrollState == 1 && GetHeight() == normalHeight){
								ResetHeight(maxHeight);
							}else if(scrollState == 2 && GetHeight() == maxHeight){
								ResetHeight(normalHeight);
							}else if(scrollState == 2 && GetHeight() == normalHeight){
								ResetHeight(0);
							}
						}
					}
					// Consuming every event keeps the detector fed with the whole gesture, from
					// down to up.
					return true;
				}
			});
		}

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// A view can have only one parent, so on a repeat InitView the reused web view is detached
		// from the old container before it joins the new one.
		if(webParent != null)
			webParent.removeView(mTdxWebView.GetShowView());
		webParent = new qjtjLinearLayout(mContext);
		webParent.addView(mTdxWebView.GetShowView(),param);
		webParent.setLayoutParams(param);
		addWebView();
		loadWebUrl();

		return mLayout;
	}

	@Override
	public int onNotify(int notifyID, tdxParam theParam, long userID) {
		return super.onNotify(notifyID, theParam, userID);
	}

	@Override
	public void ExitView() {

		super.ExitView();
	}

	@Override
	public <T> T getTapInfo(String s, Object o) {
		return null;
	}

	@Override
	public void setHqggSubViewListener(hqggSubViewListener hqggSubViewListener) {
		ggSubViewListener = hqggSubViewListener;
	}

	@Override
	public void setCurGgInfo(String name, String code, int setcode,boolean Level2Flag, String ComeFrom) {
		qsName = name;
		qsCode = code;
		qsSetCode = setcode;
		level2Flag = Level2Flag;
		comeFrom = ComeFrom;
		// ZWP and TRADE select other pages; TRADE also hides the bottom bar at once, which has an
		// effect only if the listener is already set.
		if(comeFrom.equals("ZWP")){
			mszUrl = "tdx-data-zwpqc/page-home-detail.html";
		}else if(comeFrom.equals("TRADE")){
			hideGGBottomBar();
			mszUrl = "tdx-stock-dqs/flashTrade/sxjy.html";
		} else {
			mszUrl = "tdx-qjtj/qjtj.html";
		}
	}

	@Override
	public View getShowView() {
		return mLayout;
	}

	@Override
	public void onLoadErr(int i, String s) {

	}

	@Override
	public void setHeight(int normalHeight, int maxHeight) {
		// These two heights drive the tap and drag handling on the bar.
		this.normalHeight = normalHeight;
		this.maxHeight = maxHeight;
	}

	private void ResetHeight(int height){
		if(ggSubViewListener != null)
			ggSubViewListener.OnSetHeight(height);
	}

	/**
	 * Returns 0 when there is no listener, so the gesture logic then treats the panel as below
	 * max.
	 */
	private int GetHeight(){
		if(ggSubViewListener != null){
			return ggSubViewListener.getHeight();
		}
		return 0;
	}

	private void hideGGBottomBar(){
		if(ggSubViewListener != null){
			ggSubViewListener.hideBottomBar();
		}
	}

	private void showGGBottomMore(){
		if(ggSubViewListener != null){
			ggSubViewListener.showBottomMore();
		}
	}

	@Override
	public void onReady(String url) {
		// Drops everything in mLayout, including anything added to it after InitView, then re-adds
		// the bar and web container and loads url straight into the web view.
		if(mLayout!= null){
			mLayout.removeAllViews();
			addWebView();
		}
		if(mTdxWebView!= null){
			mTdxWebView.loadUrl(url);
		}
	}

	private class qjtjLinearLayout extends LinearLayout{
		public qjtjLinearLayout(Context context) {
			super(context);
		}

		/**
		 * Asks ancestors not to intercept and never intercepts itself, so touches reach the web
		 * view and no parent scroll takes them.
		 */
		public boolean onInterceptTouchEvent(MotionEvent event) {
			this.requestDisallowInterceptTouchEvent(true);
			return false;
		}
	}
}
