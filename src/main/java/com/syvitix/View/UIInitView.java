/*
 * Builds and runs the startup screen. InitView starts the core, shows an initLayout, and requests
 * the privacy-policy module action unless setBundleData flagged that the intro view opened this
 * screen. It then sets a background chosen by getWelcomePng and runs LoadFirst, unless the proxy
 * module action reports the startup as already processed. LoadFirst and notification 268460035
 * follow the same sequence: show an ad, message the handler, create the preload view, then one
 * second later open any page the main activity's intent asks for. onNotify also cycles a draw
 * step, forwards notifications to the handler as messages, and relays view ids to OnViewNotify.
 */
package com.syvitix.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AdActivity;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;

import java.io.File;

public class UIInitView extends UIViewBase
{
	public final static int JAMSG_INITFINISH = 1;
	
	private final static int UNITID_OK = 1;
	private final static int UNITID_CANCEL = 2;
	
	/**
	 * Cycles 1, 2, 3, 4, 0 in onNotify. From 4 the increment gives 5, and the second check wraps
	 * it to 0.
	 */
	private int mDrawStep = 1;
	
	private Paint mpaint = null;
	
	
	/**提示文字*/
	private String mStrTxt = "欢迎使用明川软件";
	
	/**判断是否显示广告*/
	private int mCfgNeedAD = tdxAppFuncs.getInstance().GetQsCfgIntFrame("INITVIEWAD", 0);
	
	protected initLayout mLayout = null;
	
	/**
	 * Cleared on the first layout pass so the screen height is reported only once.
	 */
	private boolean mBFirst = true; 
	
	/**
	 * True when the ad config is 0 or the cached ad image is absent.
	 */
	private boolean mbNotHasAdv = false;//是否不有广告
	
	/**初始加载页*/
	private String szWelcomePng = "";
	
	/**
	 * Set by setBundleData. It only suppresses the privacy-policy action if setBundleData runs
	 * before InitView.
	 */
	private boolean mbfromYDTFlag = false;//是否是引导图跳转
	
	public UIInitView(Context context) 
	{
		super(context);	
	}
	
	@Override
	public View InitView(Handler handler, Context context) 
	{
		super.InitView(handler, context);
		
		tdxAppFuncs.getInstance().GetTdxAndroidCore().tdxStart();
		
		// Kept so LoadFirst and onNotify can post messages and delayed runnables.
		mHandler = handler;
		mLayout = new initLayout(context);
		
		SetShowView(mLayout);
		if(!mbfromYDTFlag){
			tdxAppFuncs.getInstance().SetModuleActionsEx(mContext,"XCShowPrivacyPolicy","",null,null);
		}

		// The user path is joined directly to "skin/respic", giving
		// <userpath>skin/respic/start_up_adv.png.
		String zdNetPath = tdxAppFuncs.getInstance().GetTdxAndroidCore().GetUserPath()+"skin/respic"+ File.separator +"start_up_adv.png";
		File adFileNet = new File(zdNetPath);

		if(mCfgNeedAD == 0 || !adFileNet.exists()){
			mbNotHasAdv = true;
		}else{
			mbNotHasAdv = false;
		}
		
		//背景
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("INITVIEWHASNOTBKG", 0) == 0)
		{
			szWelcomePng = getWelcomePng();

			mLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(szWelcomePng));
		}
		String result = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext,"OEMKEY_SKIP_INTROVIEW","",null,null,null);
		//已处理时不再执行初始加载
		if(result!=null&&!TextUtils.isEmpty(result)&&TextUtils.equals("#ProcessED#",result)){

		}else{
			LoadFirst();
		}

		return mLayout;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed so the startup screen cannot be left with it. Other keys go to the base
		// class.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	 * exit view
	 */
	@Override
	public void ExitView()
	{
		super.ExitView();
		// Releases the cached bitmap of the welcome image picked in InitView.
		tdxPicManage.getInstance().recyceCacheBitMap(szWelcomePng);
	}

	@Override
	public int onNotify(int id, tdxParam param, long lParam) 
	{
		switch(id)
		{
		//刷新绘制步骤
		case 268460033:
		{
			// Example: 4 becomes 5, then wraps to 0, and the layout is redrawn.
			if(mDrawStep < 5)mDrawStep++;
			if(mDrawStep >= 5)mDrawStep = 0;
			if(mLayout != null)
			{
				mLayout.postInvalidate();
			}
		}
		// Returns 1 directly, bypassing super.onNotify.
		return 1;
		case 268460034:
		{
			return 1;
		}
		case 268460035:
		{
			tdxAppFuncs.getInstance().GetTdxAndroidCore();
			// Uses the same path as InitView and LoadFirst, so the three ad checks look at one
			// file.
			String zdNetPath = tdxAndroidCore.GetUserPath()+"skin/respic"+ File.separator +"start_up_adv.png";
			File adFileNet = new File(zdNetPath);

			if(mCfgNeedAD == 1)
			{
				if(adFileNet.exists()) {
					UIAdvView adView = new UIAdvView(mContext);

					adView.showDialog();
				}else{
					tdxAppFuncs.getInstance().SetModuleActions("initViewZdyad","",null);
				}
			}else if (mCfgNeedAD == 2){
				tdxAppFuncs.getInstance().SetModuleActions("initViewZdyad","",null);
			}

			Message msg =new Message();
			msg.what = 1342177285;
			// With mode 2 the message goes out 500 ms later. Every other mode sends it at once.
			if(mCfgNeedAD != 2)
			{
				mHandler.sendMessage(msg);
			}
			else
			{
				//延时
				mHandler.sendMessageDelayed(msg, 500);
			}

			tdxAppFuncs.getInstance().GetViewManage().CreatePreLoadView(mContext);

			final Runnable r = new Runnable() {

				@Override
				public void run() {
					TdxFunctionUtil.startPageFromOutSide(tdxAppFuncs.getInstance().getMainActivity().getIntent());
				}
			};

			// After one second, hands the main activity's intent to startPageFromOutSide.
			mHandler.postDelayed(r, 1000);

		}
		break;
		case 268460038:
			// Needs exactly two parameters with the first of type 0. The first is parsed as an
			// int, so a non-numeric value throws NumberFormatException.
			if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0)
			{
				int value = Integer.valueOf(param.getParamByNo(0));
				
				Message msg = new Message();
				msg.what = 1342177328;
				msg.arg1 = value;
				mHandler.sendMessage(msg);
			}
			break;
		case 268460039:
		{
			Message msg = new Message();
			msg.what = 1342177329;
			mHandler.sendMessage(msg);
		}
		break;
		case 268460040:
		{
			Message msg = new Message();
			msg.what = 1342177330;
			mHandler.sendMessage(msg);
		}
		break;
		case 268460041:
		{
			Message msg = new Message();
			msg.what = 1342177332;
			mHandler.sendMessage(msg);
		}
		break;
		case 268460042:
		{
			Message msg = new Message();
			msg.what = 1342177346;
			mHandler.sendMessage(msg);
		}
		break;
		case 1342177302:
			if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0)
			{
				int viewID = Integer.valueOf(param.getParamByNo(0));
				
				// Relays to the view whose id came in the first parameter, with a fresh parameter
				// "2". The 1342177297 case below sends "1" instead.
				tdxParam loginparam = new tdxParam();
				loginparam.setTdxParam(0, 0, String.valueOf(2));
				
				OnViewNotify(viewID, loginparam);
			}
			break;
		case 1342177297:
			if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0)
			{
				int viewID = Integer.valueOf(param.getParamByNo(0));
				
				tdxParam loginparam = new tdxParam();
				loginparam.setTdxParam(0, 0, String.valueOf(1));
				
				OnViewNotify(viewID, loginparam);
			}
			break;
			case 268488726:
				tdxAppFuncs.getInstance().GetUILayoutManage().initPadPmdBtn();
				break;

		}
		// Every case that breaks, rather than returning, still reaches the base handler.
		return super.onNotify(id, param, lParam);
	}


	/**
	 * 获取启动页图片名字
     */
	public String getWelcomePng()
	{
		// Returns "welcome" unless SUPDOT9WELCOME is nonzero and the height exceeds 1920. For
		// example, config 1 with height 2400 yields "welcome.9", while height 1920 yields
		// "welcome".
		int nSupportDot9 = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SUPDOT9WELCOME", 0);

		if(nSupportDot9 == 0 || (tdxAppFuncs.getInstance().GetHeight() <= 1920))
		{
			return "welcome";
		}
		else
		{
			Drawable defDwbles = tdxPicManage.getInstance().GetDefaultDrawable();

			// If looking up "welcome.9" returns an object equal to the default drawable, the plain
			// name is used instead.
			if(defDwbles != null && (defDwbles.equals(tdxAppFuncs.getInstance().GetResDrawable("welcome.9"))))
			{
				return "welcome";
			}

			return "welcome.9";
		}
	}

	private void LoadFirst()
	{

		tdxLogOut.testRunTimeEx("===TestTime===");
		//判断是否加载广告页
		String zdNetPath = tdxAppFuncs.getInstance().GetTdxAndroidCore().GetUserPath()+"skin/respic"+ File.separator +"start_up_adv.png";
		File adFileNet = new File(zdNetPath);

		// Only mode 1 acts here. Mode 2 is handled in notification 268460035.
		if(mCfgNeedAD == 1)
		{
			if(adFileNet.exists()) {
				UIAdvView adView = new UIAdvView(mContext);
				adView.showDialog();
			}else{
				tdxAppFuncs.getInstance().SetModuleActions("initViewZdyad","",null);
			}

		}

		Message msg =new Message();
		msg.what = 1342177285;

			// Sent immediately whatever the ad mode.
			mHandler.sendMessage(msg);
		tdxAppFuncs.getInstance().GetViewManage().CreatePreLoadView(mContext);

		//延迟处理外部启动的页面
		final Runnable r = new Runnable() {

			@Override
			public void run() {
				TdxFunctionUtil.startPageFromOutSide(tdxAppFuncs.getInstance().getMainActivity().getIntent());
			}
		};

		mHandler.postDelayed(r, 1000);
	}
	
	/**
	 * 弹出 H5 广告界面
	 */
	private void showH5Ad(){

		// Opens AdActivity only when both ADType and ADUrl are set and more minutes than ADType
		// have passed since the stored "tdxStartAppTime". Example: started 3 minutes ago with
		// ADType "2" gives pass_minute 3 > 2, so it opens. A non-numeric ADType throws
		// NumberFormatException.
		String adType = tdxAppFuncs.getInstance().GetQsCfgStringFrame("ADType","");
		String adUrl = tdxAppFuncs.getInstance().GetQsCfgStringFrame("ADUrl","");
		if (!TextUtils.isEmpty(adUrl) && !TextUtils.isEmpty(adType)) {
			int type = Integer.valueOf(adType);
			long startTime = new tdxSharedReferences(mContext).getLongValue("tdxStartAppTime", 0L);
			long endTime = System.currentTimeMillis();
			long pass_minute = ((endTime - startTime) / 1000) / 60;
			if(pass_minute > type){
				Intent intent = new Intent(mContext, AdActivity.class);
				intent.putExtra("ADUrl",adUrl);
				mContext.startActivity(intent);
			}
		}
	}
	
	/**
	 * LinearLayout whose only addition is passing its height to ReSetHeight on the first layout,
	 * once the real height is known.
	 */
	protected class initLayout extends LinearLayout
	{
		public initLayout(Context context)
		{
			super(context);
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b)
		{
			super.onLayout(changed, l, t, r, b);
			if(mBFirst)
			{				
				mBFirst = false;
				tdxAppFuncs.getInstance().ReSetHeight(getHeight());
			}
		}
	};


	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		// TextUtils.equals tolerates a missing "BEFROM" entry, which leaves the flag false.
		if (data != null && TextUtils.equals(data.getString("BEFROM") , UIIntroView.KEY_YDTNAME)) {
			mbfromYDTFlag = true;
		}
	}
}
