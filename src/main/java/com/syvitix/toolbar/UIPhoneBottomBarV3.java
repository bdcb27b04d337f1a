/*
 * Builds the phone's bottom tab bar from the frame configuration. The constructor creates one
 * button per configured item. Each button is either a subtitle-text view or an image-with-text
 * view, chosen by whether the first item has an image. Each is wrapped in a FrameLayout with a
 * hidden badge. InitView lays the buttons out in a row. Clicks go through onClickImgBtn, which
 * updates the static mCurMenuId, recolors tabs via ResetAllBtn, hands the item to the click
 * processor and broadcasts "TdxBottomBarClick". Subscribed notifications reach onSendOper, which
 * switches the home tab's refresh look. ExitView removes the subscriptions.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ITdxItemClickInterface;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxGrayActivityUtil;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfg;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.TopBarFreshAnimation;
import com.syvitix.javaControl.tdxImageTxtView;
import com.syvitix.javaControl.tdxSubTxtView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UIPhoneBottomBarV3 extends UIBottomBar implements IRegWebInterface{
	/**
	 * Filled only in image mode. In text mode it stays the empty list created in the constructor,
	 * which turns setHomeRefreshState into a no-op there.
	 */
	protected ArrayList<tdxImageTxtView> mImgTxtList = null; //底部按钮
	/**
	 * Created only in text mode and left null in image mode, so it is read only when mUsetxt is 1.
	 */
	protected ArrayList<tdxSubTxtView> mSubTxtList = null; //带副标题的底部按钮
	/**
	 * One FrameLayout per tab, in configuration order; InitView adds the first mButtonNum of them
	 * to mLayout.
	 */
	public ArrayList<View> mBtnViewList = null;//底部按钮容器
	/**
	 * Badge views, one per tab, created INVISIBLE and pinned to the top right of each tab's frame.
	 */
	protected ArrayList<tdxTextView> mTipTxtViewList = null; //底部提示角标
	/**
	 * Item IDs by tab index. Index 0 is treated as the home tab by InitView, onClickImgBtn and
	 * onSendOper, and the index matches mBtnViewList, mTipTxtViewList and the active button list.
	 */
	protected ArrayList<String> mIDList = null;

	/**
	 * Bounds every per-tab loop, so all per-tab lists must hold at least this many entries.
	 */
	protected int mButtonNum = 0; //按钮个数
	public LinearLayout mLayout = null; 
	protected ITdxItemClickInterface theZdyListViewClickProcess;
	protected tdxFrameCfgV3 mTdxFrameCfgV3; //框架配置管理模块
	protected JyFuncManage mJyManage;
	/**
	 * Set by "Global.refreshTjListMessage" notifications and cleared on theme change; while true,
	 * clicking the home tab switches it to the refresh style.
	 */
	private boolean refreshEnableState;

	protected tdxSizeSetV2.tdxFontInfo mFITxtSize; // 带底部按钮的字体大小
	protected tdxSizeSetV2.tdxFontInfo mFISubTxtSize; // 带副标题的底部按钮的字体大小
	protected tdxSizeSetV2.tdxFontInfo szBtm2FITxtSize; // 带底部栏线类型2的字体大小

	protected static HashMap<String,Integer> mMapMainBarFuncId =  null;
	/**
	 * 1 selects subtitle-text buttons, 0 selects image buttons.
	 */
	protected int mUsetxt = 0; // 是否使用文字标题按钮
	//选中的文字颜色
	public static int mselTextColor = Color.rgb(255, 255, 255);
	//非选中的文字颜色
	public static int mUnselTextColor = Color.rgb(220, 220, 220);
	public final static String TM_JY = "TM_JY";
	public final static String  TM_ZXG_SC = "TM_ZXG+SC";
	/**
	 * Static, so every instance and every getCurMenuId caller share one selection; empty means
	 * nothing chosen yet.
	 */
	protected static String mCurMenuId = "";//当前最新选择ID

	protected View divideView;
	/**
	 * Pixel height of the divider from the bar-2 edge settings; 0 means InitView draws no divider.
	 */
	protected float divideHeight;
	public UIPhoneBottomBarV3(Context context) {
		super(context);
		mClassName = "com.syvitix.toolbar.UIPhoneBottomBarV3";
		//扩展使用新的底部工具栏
		String strOEMBottomBar =  tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_UIPHONE_BOTTOMBAR", "",
				null, null, null);
		// Only a real class name replaces mClassName. Empty results, the two "#...#" markers and
		// names without "com.syvitix" keep the default.
		if (!TextUtils.isEmpty(strOEMBottomBar) && !TextUtils.equals(strOEMBottomBar,"#ProcessED#")
				&& !TextUtils.equals(strOEMBottomBar,"#NoProcess#") && strOEMBottomBar.contains("com.syvitix"))
		{
			mClassName = strOEMBottomBar;
		}
		// Both subscriptions deliver to onSendOper and are removed again in ExitView.
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "unionNotificationName", "");
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxGetThemeName", "");
		//框架点击
		theZdyListViewClickProcess = (tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess();

		if (tdxAppFuncs.getInstance().GetItemInfoClickProcess() != null){
			theZdyListViewClickProcess = tdxAppFuncs.getInstance().GetItemInfoClickProcess();
		}
		mMapMainBarFuncId = tdxFrameCfg.mMapMainBarFuncId;
		if (tdxFrameCfgV3.getInstance() != null) {
			mTdxFrameCfgV3 = tdxFrameCfgV3.getInstance();
		}

		// Runs only while no tab has been selected yet. It prefers the last recorded menu ID and
		// falls back to the first configured item, while a later instance keeps the shared static
		// value.
		if (mCurMenuId != null && mCurMenuId.isEmpty()) {
			mCurMenuId = tdxFrameCfgV3.getInstance().GetLastMenuId();
			if (mCurMenuId != null && mCurMenuId.isEmpty()) {
				mCurMenuId = mTdxFrameCfgV3.GetFirstItemID();
			}
		}

		mJyManage = new JyFuncManage(context);

		mUnselTextColor = tdxColorSetV2.getInstance().GetBottomBarColor("BtnTxtColor");
		mselTextColor = tdxColorSetV2.getInstance().GetBottomBarColor("BtnTxtColor_Sel");

		mFITxtSize = tdxSizeSetV2.getInstance().GetBottomBarFontInfo("Font");
		mFISubTxtSize = tdxSizeSetV2.getInstance().GetBottomBarFontInfo("Font2");
		szBtm2FITxtSize = tdxSizeSetV2.getInstance().GetBottomBar2FontInfo("Font");
		divideHeight = tdxSizeSetV2.getInstance().GetBottomBar2Edge("DivideHeight");

		mImgTxtList = new ArrayList<tdxImageTxtView>();
		mTipTxtViewList = new ArrayList<tdxTextView>();
		mIDList = new ArrayList<String>();
		mButtonNum = mTdxFrameCfgV3.GetFrameBtnNum();//按钮个数
		tdxItemInfo gItemInfo = mTdxFrameCfgV3.GetItemInfo(0);
		// Item 0 decides the style for the whole bar. If its mstrImage is null or empty, mUsetxt
		// stays 1 and every tab is text-only, even when later items have images.
		mUsetxt = 1;
		if ((gItemInfo != null)
				&& (gItemInfo.mstrImage != null) && !gItemInfo.mstrImage.isEmpty())
		{
			mUsetxt = 0;
		}

		mBtnViewList = new ArrayList<View>();
		if (mUsetxt == 1)  {
			int nButton = 0;
			tdxItemInfo pItemInfo = null;
			tdxSubTxtView theTxtView = null;
			mSubTxtList = new ArrayList<tdxSubTxtView>();
			for (nButton = 0; nButton < mButtonNum; nButton++) {
				pItemInfo = mTdxFrameCfgV3.GetItemInfo(nButton);
				theTxtView = new tdxSubTxtView(context);
				// Titles pass through ConvertJT2FT before display; ResetAllBtn repeats the same
				// conversion on every refresh.
				theTxtView.SetTextParam(tdxAppFuncs
								.getInstance().ConvertJT2FT(
								pItemInfo.mstrTitle),
						mFITxtSize.m_fSize);
				theTxtView.SetSubTextParam(pItemInfo.mstrSubTitle, mFISubTxtSize.m_fSize);

				theTxtView.SetColor(mUnselTextColor);
				theTxtView.GetTxtView().setTag(pItemInfo.mstrID);
				mIDList.add(pItemInfo.mstrID);
				mSubTxtList.add(theTxtView);

				FrameLayout cFrameLayout = new FrameLayout(context);
				// The listener reads the item ID back from this frame tag, so the tag must stay
				// the plain ID string.
				cFrameLayout.setTag(pItemInfo.mstrID);
				// After the click is handled, the ID is recorded as the last menu, which the
				// constructor's lookup uses to restore the selection next time.
				cFrameLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String strId = (String)v.getTag();
						onClickImgBtn(strId);
						tdxFrameCfgV3.getInstance().RecordLastMenuId(strId);
					}
				});

				// Badge box is 20 by 20 units scaled by the horizontal and vertical rates, with
				// the margins scaled the same way; for example, an HRate of 1.5 gives a width of
				// (int)(20*1.5)=30 pixels.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (20f * tdxAppFuncs.getInstance().GetHRate()),
						(int) (20f *  tdxAppFuncs.getInstance().GetVRate()));
				params.gravity = Gravity.RIGHT|Gravity.TOP;
				params.setMargins(0, (int) (2f * tdxAppFuncs.getInstance().GetVRate()),
						(int) (5f * tdxAppFuncs.getInstance().GetHRate()), (int) (0.5f * tdxAppFuncs.getInstance().GetVRate()));

				tdxTextView cTextView = new tdxTextView(context, 1);
				cTextView.setBackgroundResource(tdxResourceUtil.getDrawableId(mContext, "common_new_bg"));
				cTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(20));
				cTextView.setVisibility(View.INVISIBLE);

				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params2.gravity = Gravity.CENTER;
				// The title view is added first and the badge second, so the badge draws on top of
				// it.
				cFrameLayout.addView(theTxtView.GetTxtView(),params2);
				cFrameLayout.addView(cTextView,params);
				mTipTxtViewList.add(cTextView);

				mBtnViewList.add(cFrameLayout);
			}
		} else {
			int nButton = 0;
			tdxItemInfo pItemInfo = null;
			tdxImageTxtView theTxtView = null;
			mImgTxtList = new ArrayList<tdxImageTxtView>();
			for (nButton = 0; nButton < mButtonNum; nButton++) {
				pItemInfo = mTdxFrameCfgV3.GetItemInfo(nButton);
				theTxtView = new tdxImageTxtView(context);
				theTxtView.SetTextParam(tdxAppFuncs
								.getInstance().ConvertJT2FT(
								pItemInfo.mstrTitle),
						szBtm2FITxtSize.m_fSize);
				theTxtView.SetColor(mUnselTextColor);
				// The selected image name is the item image with "_sel" appended, the same rule
				// ResetAllBtn uses.
				theTxtView.SetImageParam(pItemInfo.mstrImage, pItemInfo.mstrImage+"_sel");
				theTxtView.GetImageTxtView().setTag(pItemInfo.mstrID);
				mIDList.add(pItemInfo.mstrID);
				mImgTxtList.add(theTxtView);
				FrameLayout cFrameLayout = new FrameLayout(context);
				cFrameLayout.setTag(pItemInfo.mstrID);
				cFrameLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String strId = (String)v.getTag();
						onClickImgBtn(strId);
						tdxFrameCfgV3.getInstance().RecordLastMenuId(strId);
					}
				});

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (20f * tdxAppFuncs.getInstance().GetHRate()),
						(int) (20f *  tdxAppFuncs.getInstance().GetVRate()));
				params.gravity = Gravity.RIGHT|Gravity.TOP;
				params.setMargins(0, (int) (2f * tdxAppFuncs.getInstance().GetVRate()),
						(int) (5f * tdxAppFuncs.getInstance().GetHRate()), (int) (0.5f * tdxAppFuncs.getInstance().GetVRate()));

				tdxTextView cTextView = new tdxTextView(context, 1);
				cTextView.setBackgroundResource(tdxResourceUtil.getDrawableId(mContext, "common_new_bg"));
				cTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(20));
				cTextView.setVisibility(View.INVISIBLE);

				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params2.gravity = Gravity.CENTER;
				cFrameLayout.addView(theTxtView.GetImageTxtView(),params2);
				cFrameLayout.addView(cTextView,params);
				mTipTxtViewList.add(cTextView);

				mBtnViewList.add(cFrameLayout);
			}
		}
	}

	/**
	 * Must run after the constructor, since it lays out mBtnViewList. It returns mLayout itself,
	 * or a FrameLayout wrapping it when a divider is drawn.
	 */
	public View InitView(Handler theHandler, Context context) {
		super.InitView(theHandler, context);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setGravity(Gravity.CENTER);

		//底部栏背景色
		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetBottomBarColor("BtnbackColor"));

		tdxAppFuncs.getInstance().GetUILayoutManage().ResetColor();

		SetShowView(mLayout);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Fill width with equal weight 1.0 gives each tab an equal share of the bar's width.
		params.weight = 1.0f;
		for (int i = 0; i < mButtonNum; i++) {
			mLayout.addView(mBtnViewList.get(i), params);
		}

		// Selection colors are applied 10 ms later rather than immediately, and the posted task
		// reads mCurMenuId only when it runs.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String id = mCurMenuId;
				ResetAllBtn(id);
			}
		}, 10);
		//底部栏第一项为首页，首页默认灰色，否则直接正常模式
		int sysActivity =  tdxGrayActivityUtil.NORMAL_ACTIVITY;
		// Gray mode is chosen when the current tab is the first one; mIDList.get(0) requires at
		// least one configured button.
		if (TextUtils.equals(mCurMenuId,mIDList.get(0))) {
			sysActivity =  tdxGrayActivityUtil.GRAY_ACTIVITY;
		}
		tdxGrayActivityUtil.getInstance().setGrayActivity(tdxAppFuncs.getInstance().getMainActivity(),sysActivity);

		// The divider is added after mLayout into a FrameLayout, so it overlays the top edge of
		// the bar instead of taking its own row.
		if (divideHeight != 0) {//绘制分割线
			FrameLayout divhLayout = new FrameLayout(context);
			divhLayout.addView(mLayout);
			divideView = new View(context);
			divideView.setBackgroundColor(tdxColorSetV2.getInstance().GetBottomBarColor("DivideColor"));
			divideView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)divideHeight));
			divhLayout.addView(divideView);
			return divhLayout;
		}


		return mLayout;
	}
	
	public void OnClickBtn(String id){
		{
			onClickImgBtn(id);
		}
	}
	
	/**
	 * changeMenu is computed before the two-argument call because that call overwrites mCurMenuId.
	 * For example, with home selected and refreshEnableState true, tapping home again gives
	 * changeMenu false, so the refresh style is set and "clickHomeRefresh" is sent.
	 */
	public void onClickImgBtn(String id)
	{
		boolean changeMenu =  !TextUtils.equals(mCurMenuId,id);
		onClickImgBtn(id, false);
		boolean isHome = TextUtils.equals(id,mIDList.get(0));
		if (isHome && refreshEnableState) {
			setHomeRefreshState(true);
			if (!changeMenu) {
				//首页处于刷新状态时重复点击，通知flutter
				sendFlutterEvent("clickHomeRefresh","");
			}
		}
		// Gray mode follows whether the clicked ID is home, even when the two-argument call
		// returned early, such as for an unknown ID.
		int sysActivity =  isHome ?  tdxGrayActivityUtil.GRAY_ACTIVITY : tdxGrayActivityUtil.NORMAL_ACTIVITY;
		tdxGrayActivityUtil.getInstance().setGrayActivity(tdxAppFuncs.getInstance().getMainActivity(),sysActivity);

		// Runs on every click, including repeats; oemZxgDialog itself limits when the prompt
		// appears.
		oemZxgDialog(id);
	}
	
	public void onClickImgBtn(String id, boolean bIsForce)
	{
		// In magic-window display, the current view is restored before any tab handling.
		if (tdxAppFuncs.getInstance().displayInMagicWindow()
				&& tdxAppFuncs.getInstance().GetViewManage() != null) {
			tdxAppFuncs.getInstance().GetViewManage().__RestoreCurView();
		}
		tdxItemInfo tmpInfo = mTdxFrameCfgV3.FindTdxItemInfoByKey(id);
		if(tmpInfo == null) {
			return ;
		}
		
		// A repeat click never changes the selection. It runs the configured action only when the
		// tab-click flag is positive and the click is not too fast; otherwise it just returns.
		if ( mCurMenuId.equals(id) && !bIsForce ){//重复点击当前选中项
			if (tdxAppFuncs.getInstance().GetEnableSYTabClickFlag() > 0 && !tdxStaticFuns.isFastClick()) {
				//按配置执行重复点击的动作
				String strAction = tmpInfo.getRunParamValue("SelectTouch");

				//在本地有存当前的最新设置
				String testValue = mContext.getSharedPreferences("TabSelectTouchAction", 0)
						.getString(tmpInfo.mstrTitle,"");
				// A non-empty action stored locally under the tab title overrides the item's
				// "SelectTouch" run parameter.
				if (!TextUtils.isEmpty(testValue)) {
					strAction = testValue;
				}

				if  (strAction.equals("None")) {
					return;
				}	

				// "Find" records the double click, with ID and title except for the HQ_ZXG item,
				// then opens the search dialog.
				if (TextUtils.equals(strAction, "Find")) {
					if ("HQ_ZXG".equals(tmpInfo.mstrID)) {
						tdxXwtjUtil.getInstance().addZxgDoubleClickToSearch();
					} else {
						tdxXwtjUtil.getInstance().addZxgDoubleClickToSearch(tmpInfo.mstrID,tmpInfo.mstrTitle);
					}
					tdxAppFuncs.getInstance().SetModuleActions
							(mContext, "openpyxgdialog", "", null);
					return;
				} else if (TextUtils.equals(strAction,"SendMSG")
						|| "自选".equals(tmpInfo.mstrTitle)
						|| "行情".equals(tmpInfo.mstrTitle)) {
					//发送点击消息
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("itemid",tmpInfo.mstrID);
						tdxAppFuncs.getInstance().SendSubscribeNotification
								("MSG_TDX_TABBAR_CLICK_MSG_SUFFIX", jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					return ;
				}

				// ReFresh refreshes the current view's quotes and creates the shared animation if
				// needed. It runs the animation repeatedly and stops it after 700 ms.
				if  (strAction.equals("ReFresh")) {
					//刷新行情
					if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
						tdxAppFuncs.getInstance().GetViewManage().GetCurView().onHqRefresh();
					}

					if (tdxAppFuncs.getInstance().getFreshAnim() == null) {
						TopBarFreshAnimation theAni = new TopBarFreshAnimation(mContext);
						tdxAppFuncs.getInstance().setFreshAnim(theAni);

					}

					tdxAppFuncs.getInstance().getFreshAnim().start();
					tdxAppFuncs.getInstance().getFreshAnim().setOneShot(false);

					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							tdxAppFuncs.getInstance().getFreshAnim().stop();
						}
					}, 700);
					return ;
				}  else if(TextUtils.equals(strAction,"JYLogin")){
					//登录交易
					if (tdxAppFuncs.getInstance().GetViewManage() == null ||
							tdxAppFuncs.getInstance().GetViewManage().GetCurView() == null) {
						return ;
					}

					tdxItemInfo curItemInfo = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetBaseItemInfo();
					if (curItemInfo == null) {
						return ;
					}
					// The login type follows the current view's item ID, not the tapped tab.
					// Trade.Stock gives 3 in XG mode and 0 otherwise, Trade.Credit gives 1,
					// Trade.QQ gives 4, and any other ID does nothing.
					int loginType = 0;
					if (TextUtils.equals(curItemInfo.mstrID,"Trade.Stock")) {
						if (tdxAppFuncs.getInstance().IsXGMode()) {
							loginType = 3;
						} else {
							loginType = 0;
						}
					} else if(TextUtils.equals(curItemInfo.mstrID,"Trade.Credit")){
						loginType = 1;
					} else if(TextUtils.equals(curItemInfo.mstrID,"Trade.QQ")){
						loginType = 4;
					}  else {
						return ;
					}

					Bundle bundle = new Bundle();
					Message msg = new Message();
					msg.what  = 1342177281;
					msg.arg1  =  1342242816;
					msg.arg2  =  2;
					bundle.putString("jyloginedaction",
							"jymenu");
					// The tapped tab's ID is passed as the action parameter for after login.
					bundle.putString("jyloginedparam",
							tmpInfo.mstrID);
					bundle.putInt( "yhxxdlfs",loginType);
					msg.setData(bundle);

					JyFuncManage theJyFuncManage = new JyFuncManage(mContext);
					theJyFuncManage.ProcessJyActionEx("TM_LOGINJY" , bundle, null);
					return ;
				}
			}
			return;
		}

		// The static selection is updated first so ResetAllBtn and any listener see the new ID;
		// the processor then receives the item with no bundle.
		mCurMenuId = id;
		ResetAllBtn(id);
		theZdyListViewClickProcess.onClickZdyListItem(tmpInfo, null);
		tdxAppFuncs.getInstance().SendSubscribeNotification("TdxBottomBarClick",id);
	}

	/**
	 * Same flow as the two-argument version, but it forwards the bundle to the click processor,
	 * and a repeat click without bIsForce does nothing.
	 */
	@Override
	public void onClickImgBtn(String id, Bundle bundle, boolean bIsForce)
	{
		tdxItemInfo tmpInfo = mTdxFrameCfgV3.FindTdxItemInfoByKey(id);
		if(tmpInfo == null) {
			return ;
		}
		
		if ( mCurMenuId.equals(id) && !bIsForce ){//当前选择的相同Id，无需操作
			return;
		}
		
		mCurMenuId = id;
		ResetAllBtn(id);
		theZdyListViewClickProcess.onClickZdyListItem(tmpInfo,bundle);
		tdxAppFuncs.getInstance().SendSubscribeNotification
				("TdxBottomBarClick",id);
	}
	
	/**
	 * Recolors every tab, marking one as selected when its ID equals id. Passing "" leaves all
	 * tabs unselected unless some ID is empty. Titles and fonts are re-applied too, so ResetView's
	 * reloaded sizes take effect, and tabs with no config item are skipped.
	 */
	public void ResetAllBtn(String id){
		tdxItemInfo tmpInfo = null;
		int nButton = 0;
		String strId ="";
		for(nButton=0;nButton<mButtonNum;nButton++){
			tmpInfo = mTdxFrameCfgV3.GetItemInfo(nButton);
			if(tmpInfo == null){
				continue;
			}
			strId  = mIDList.get(nButton);
			if(mUsetxt == 1){
				if ( (strId != null) && strId.equals(id) ){
					mSubTxtList.get(nButton).SetColor(mselTextColor);
				}else{
					mSubTxtList.get(nButton).SetColor(mUnselTextColor);
				}
				mSubTxtList.get(nButton).SetTextParam(tdxAppFuncs
								.getInstance().ConvertJT2FT(
								tmpInfo.mstrTitle),
						mFITxtSize.m_fSize);
				mSubTxtList.get(nButton).SetSubTextParam(tmpInfo.mstrSubTitle, mFISubTxtSize.m_fSize);
			}else{
				if ( (strId != null) && strId.equals(id) ){
					mImgTxtList.get(nButton).SetColor(mselTextColor);
					// In image mode, selection also swaps the image between name and name+"_sel".
					mImgTxtList.get(nButton).SetNormalResName(tmpInfo.mstrImage+"_sel");
				}else{
					mImgTxtList.get(nButton).SetColor(mUnselTextColor);
					mImgTxtList.get(nButton).SetNormalResName(tmpInfo.mstrImage);
				}
				mImgTxtList.get(nButton).SetTextParam(tdxAppFuncs
								.getInstance().ConvertJT2FT(
								tmpInfo.mstrTitle),
						szBtm2FITxtSize.m_fSize);
			}
		}
	}


	@Override
	public int GetRegWebType() {
		return 2;
	}

	@Override
	public void SoftClickBtnByFuncURI(String FuncURI) {

	}

	@Override
	public void SetTipsCount(String key, int nCount) {
		if (key != null && !key.isEmpty()) {

			for (int i = 0; i < mButtonNum; i++) {

			}
		}
	}

	/**
	 * Reloads colors and fonts from the current sets, recolors the background and divider when
	 * they exist, then re-applies the current selection.
	 */
	public void ResetView()
	{
		super.ResetView();
		mUnselTextColor = tdxColorSetV2.getInstance().GetBottomBarColor("BtnTxtColor");
		mselTextColor = tdxColorSetV2.getInstance().GetBottomBarColor("BtnTxtColor_Sel");

		mFITxtSize = tdxSizeSetV2.getInstance().GetBottomBarFontInfo("Font");
		mFISubTxtSize = tdxSizeSetV2.getInstance().GetBottomBarFontInfo("Font2");
		szBtm2FITxtSize = tdxSizeSetV2.getInstance().GetBottomBar2FontInfo("Font");

		if(mLayout != null){
			mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetBottomBarColor("BtnbackColor"));
		}
		if(divideView != null) {
			divideView.setBackgroundColor(tdxColorSetV2.getInstance().GetBottomBarColor("DivideColor"));
		}
		ResetAllBtn(mCurMenuId);
	}

	public void ExitView()
	{
		super.ExitView();
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "unionNotificationName");
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxGetThemeName");
	}

	/**
	 * 设置首页按钮的刷新状态
	 * @param enableState 是否显示为刷新按钮
	 */
	public void setHomeRefreshState(boolean enableState) {
		// Callers invoke this only while the home tab is clicked or current, so the selected color
		// and "_sel" image are used in both states; in text mode it returns at once.
		if (mImgTxtList == null || mImgTxtList.isEmpty()) {
			return;
		}
		mImgTxtList.get(0).SetNormalResName(enableState ? "img_homepage_refresh" : mTdxFrameCfgV3.GetItemInfo(0).mstrImage+"_sel");
		mImgTxtList.get(0).SetColor(mselTextColor);
		mImgTxtList.get(0).SetTextParam(enableState ? "刷新" : "首页",szBtm2FITxtSize.m_fSize);
	}

	@Override
	public void UnSetBtnFoucs() {
		ResetAllBtn("");
	}

	@Override
	public void SetLastFoucsBtnSel() {
		ResetAllBtn(mCurMenuId);
	}

	/**
	 * Static access to the shared selection, valid even before any bar has built its views.
	 */
	public static String getCurMenuId(){
		return mCurMenuId;
	}

	/**
	 * Bad JSON in a union notification is only logged; the flag keeps its previous value.
	 */
	@Override
	public void onSendOper(String sender, String eventName, String param) {
		if (TextUtils.equals("unionNotificationName",eventName)) {
			try {
				JSONObject jsonObject = new JSONObject(param);
				String messageID = jsonObject.optString("MessageId");
				if (TextUtils.equals(messageID,"Global.refreshTjListMessage")) {
					refreshEnableState = jsonObject.optBoolean("refreshEnableState",false);
					// The button look changes only when home is current; otherwise the new flag
					// takes effect at the next home click.
					if (!mIDList.isEmpty() && TextUtils.equals(mCurMenuId, mIDList.get(0))) {
						setHomeRefreshState(refreshEnableState);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}  else if (TextUtils.equals("tdxGetThemeName", eventName)) {
			// Only the flag is cleared here; the home button's look returns to normal at the next
			// ResetAllBtn or setHomeRefreshState(false).
			if (refreshEnableState) {
				//切换主题时重置刷新状态
				refreshEnableState = false;
			}
		}
	}

	/**
	 * Packs the function name and parameter into a message sent through the current view's parent
	 * notify path; it relies on GetCurView returning a view.
	 */
	public void sendFlutterEvent(String FuncName, String FuncParam) {
		UIViewBase theView = tdxAppFuncs.getInstance().GetCurView();
		Message msg = new Message();
		msg.what = 1342177495;
		Bundle bundle = new Bundle();
		bundle.putString("FuncName", FuncName);
		bundle.putString("FuncParam", FuncParam);
		msg.setData(bundle);
		theView.SendParentNotify(msg);
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();

		Log.d("UIPhoneBottomBarV3", "tdxActivity: ");
	}

	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
		Log.d("UIPhoneBottomBarV3", "tdxUnActivity: ");
	}

	/**
	 * Shows a one-time prompt for tabs whose "ShowAutoSync" run parameter is exactly "1".
	 */
	public void oemZxgDialog(String strID) {
		tdxFrameCfgV3 pObject = mTdxFrameCfgV3;
		if (pObject == null) {
			return;
		}

		tdxItemInfo pItemInfo = pObject.FindTdxItemInfoByKey(strID);
		if(pItemInfo == null) {
			return ;
		}

		String strVlaue = pItemInfo.getRunParamValue("ShowAutoSync");
		if (!TextUtils.equals(strVlaue, "1")) {
			return ;
		}

		//strVlaue为1时，首次点击弹窗提示
		String strKey = "OpenGuideAutoSync";
		tdxSharedReferences theSharedReferences = new tdxSharedReferences(mContext);
		boolean bOpen = theSharedReferences.getBooleanValue(strKey,false);
		if (bOpen) { //已弹过提示
			return;
		}

		// The flag is stored before the dialog opens, so the prompt shows only once, even if it is
		// never answered.
		theSharedReferences.putValue(strKey,true);
		String strTitle = "提示";
		String strContext= "自动同步按钮打开后，系统将自动同步所有自选股，是否打开?";
		tdxMessageBox(0, strTitle, strContext,
	    		"否", "是", new UIDialogBase.tdxDialogClickListener(){
					@Override
					public void OnClickBtn(int nBtnIndex) {
						// Index 1 sets auto-sync flag 0. Any other index sets flag 1 and, 4000 ms
						// later, broadcasts "tdxZxgFzInfoChanged".
						if (nBtnIndex == 1) {
							tdxAppFuncs.getInstance().GetRootView().SetMsAutoSyncFlag(0, false);
						} else {
							tdxAppFuncs.getInstance().GetRootView().SetMsAutoSyncFlag(1, false);
							//延时发送自选股分组变化通知
							tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									tdxAppFuncs.getInstance().SendSubscribeNotification(
											"tdxZxgFzInfoChanged", "");
								}
							},4000);
						}

					}
		});
	}
}
