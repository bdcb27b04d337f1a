package com.syvitix.DialogViewV2;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxTextLabel;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.javaControlV3.V3tdxEditLabelBySys;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.TdxJyGuomiUtil;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxSharedReferences;

public class V2JyLoginDialog extends V2JyBaseView
{
	//国密零配置
	public tdxTextLabel mTextLabelXzGuomi = null;
	public V3tdxEditLabelBySys mEditLabelPin = null;
	//忘记PIN提示
	private tdxTextView mForgetPinTs = null;
	
	protected int mHostType = 0;

	private String mstrDLZH = "";//传入的登录账号--保存下初始值
	public int mLREdge = 0;
	
	private OnJyListener mOnJyListener = null;
	private int mLoginAction = 0;//0为普通登录,16为快捷登录
	
	// 交易登录监听
	public interface OnJyListener
	{
		void OnProcessJy(String SessionId);// 交易登录完毕
	}
	
	private OnJyDialogDismissListener mJyDialogDismissListener = null;
	
	// 交易登录监听
	public interface OnJyDialogDismissListener
	{
		void OnJyDialogDismiss();// 退出交易登录完毕
	}
	
	private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
	
	public boolean mbFullScreenMode = true;
	
	private void BackOemCommand()
	{
		String szFuncName = "BackToOtherApp";
		String szParam = "";
				
		tdxIntentProcess itent = tdxIntentProcess.getTdxIntentProcess(null);
		if (itent.getFromTdxAppFlag())
		{
			// Trade session info is returned only after a successful login. Otherwise the plain
			// back command is sent. Nothing is sent unless the app was opened from another app.
			if (mbOemLoginSucFlag||mbLoginSuc)
			{
				szFuncName = "BackToOtherAppWithTradeInfo";
				szParam = mOemTradeInfoSession;
			}
			
			if(mCreatorListener != null) 
				mCreatorListener.OnNotifyCreator(szFuncName, szParam);
		}
	}
	

	/**
	 * 响应交易登录回调监听接口
	 */
	public void SetOnJyListener(OnJyListener obj)
	{
		mOnJyListener = obj;
	}
	
	/**
	 * 响应关闭视图回调监听接口
	 */
	public void SetOnJyDialogDismiss(OnJyDialogDismissListener obj)
	{
		mJyDialogDismissListener = obj;
	}


	/**
	 * False for an empty passed-in account and always false in full-screen mode, whatever the
	 * account.
	 */
	public boolean IsDlzhUseful()
	{
		if (mstrDLZH == null || mstrDLZH.length() == 0 || mstrDLZH.isEmpty() == true)
			return false;

		if (mbFullScreenMode == true)
			return false;
		return true;
	}
	
	public boolean IsNormalLogin()
	{
		return mLoginAction == 0;
	}
	
	/**
	 * Full-screen mode never reports quick login, even when mLoginAction is 16.
	 */
	public boolean IsQuickLogin()
	{
		if (mbFullScreenMode == true)
			return false;
		
		return mLoginAction == 16;
	}
	
	public boolean mbUseGuomiFlag=false;
	private boolean mbUseDefaultPin = true;
	private boolean mbUserOpGuomiSelFlag=false;
	private int mUserSetedGuomiFlag=0;//0为不使用国密书签，1为终端默认设置为国密书签，2为国密证书默认
	
	public View InitJyzhBdView(String jyzh)
	{
		// Masks every digit that has three digits before it and four after it, so "13812345678"
		// becomes "138****5678". Strings with fewer than eight digits in a row are shown
		// unchanged.
		String newmob = jyzh.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
		
		LinearLayout mBdmobLayout = new LinearLayout(mContext);
		mBdmobLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(tdxAppFuncs.getInstance().GetHRate() * 25.0f),(int)(tdxAppFuncs.getInstance().GetHRate() * 25.0f));
		param.gravity = Gravity.CENTER_VERTICAL;
		param.leftMargin = mLREdge;
		param.rightMargin = mLREdge;
		final ImageView mBdmobBtnIv = new ImageView(mContext);
		mBdmobBtnIv.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_agree"));
		mBdmobLayout.addView(mBdmobBtnIv, param);
		
		mBdmobBtnIv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Toggles the binding consent that CheckJyzhBd returns. It starts as true. The
				// info message appears only when consent is turned back on.
				if(mbAgree)
				{
					((ImageView)v).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_disagree"));
					mbAgree = false;
				}	
				else
				{
					((ImageView)v).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_agree"));
					mbAgree = true;
					tdxMessageBox("关联后,可享受同步自选股、统一接收推送和通知消息,更快更便捷接收实时资讯!");
				}
			}
		});
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param1.gravity = Gravity.CENTER_VERTICAL;
		param1.setMargins(0, 0,0, 0);//布局参数
		TextView mBdTv =new TextView(mContext);
		mBdTv.setText("关联手机号"+newmob);
		mBdTv.setGravity(Gravity.CENTER);
		mBdTv.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.85f));
		mBdTv.setTextColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("CtrlTxtColor"));		
		mBdmobLayout.addView(mBdTv,param1);
		return mBdmobLayout;
		
	}

	@Override
	public boolean CheckJyzhBd()
	{
		return mbAgree;
	}
	
	@Override
	public String getMstrDLZH() {
		return mstrDLZH;
	}
	
	public void setDqsHostType(int dqsHostType)
	{
		mHostType = dqsHostType;
	}


	private void setGuomiFlagByQsid(int curQsID)
	{
		TdxJyGuomiUtil.getInstance().LoadWHPPInfo(curQsID);
		
		if(mTextLabelXzGuomi != null)
		{
			if (TdxJyGuomiUtil.getInstance().isUseSSLRuleWHPP()) 
				mTextLabelXzGuomi.SetBtnImage("");
			else
				mTextLabelXzGuomi.SetBtnImage("img_zk");
		}
		
		// Mode 1 turns the secure mode on by default, but only until the user has chosen in
		// onChooseGuomi. After that the user's choice is kept.
		if(1 == mUserSetedGuomiFlag && false == mbUserOpGuomiSelFlag)
		{
			mbUseGuomiFlag = true;
			mTextLabelXzGuomi.GetShowView().setVisibility(View.VISIBLE);
		}
		
		// Any non-zero mode shows the selector, except host type 4. The mode 0 and mode 2 branches
		// below run later and override this, so the selector is hidden in both.
		if(mUserSetedGuomiFlag > 0)
		{
			if(mHostType == 4)
				mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
			else
				mTextLabelXzGuomi.GetShowView().setVisibility(View.VISIBLE);
		}
		
		if(mUserSetedGuomiFlag == 0)
		{
			mbUseGuomiFlag = false;
			mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
		}
		else if(mUserSetedGuomiFlag == 2)
		{
			mbUseGuomiFlag = true;
			mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
		}
		
		((V2JyLoginViewCtroller)mV2JyViewCtroller)._setGuomiLoginFlag(mbUseGuomiFlag);		
		
		// The PIN field is shown only for host types 0 and 1 while the secure mode is on. The
		// controller is updated first, so it always holds the final flag.
		if(mbUseGuomiFlag)
		{
			if(mHostType == 0 || mHostType == 1)
				mEditLabelPin.GetShowView().setVisibility(View.VISIBLE);
			else
				mEditLabelPin.GetShowView().setVisibility(View.GONE);
		}
		else
		{
			mEditLabelPin.GetShowView().setVisibility(View.GONE);
		}
		
		tdxOemSetGuomiFlagByQsid();
	}
	
	/**
	 * Empty hook, called at the end of setGuomiFlagByQsid. Subclasses override it to adjust the
	 * secure-mode state.
	 */
	public void tdxOemSetGuomiFlagByQsid() {
		
	}

	public void tdxOemInitViewZdyAction(){
		
	}
	public void tdxOemAddViewZdyAction()
	{
		
	}
	
	private void checkSdx322(String szLoginPageID,final String theJsonParam,final int flag){
		tdxAppFuncs.getInstance().tdxFuncCall(szLoginPageID, "tdxLoginSdxCheckUp", theJsonParam.toString(), new tdxWebViewCtroller.tdxWebCallListener() {

			@Override
			public void onCallBackListener(String func, String json, int nResult,
					String strResult) {
				// The next configured check is requested before this result is inspected. The
				// chain therefore goes on whatever this check returned, including "LoginSdxExit".
				if (flag==0){
					addZczCheckSdx322(szLoginPageID,theJsonParam);
				}
				
				String result = strResult;
				if ((null != result) && result.equals("LoginSdxExit")) {
					return;
				}
				tdxT2EEReuslt sdxResult = tdxJsonJx.ProecessT2EEResult(result);

				if (null == sdxResult) {
					return;
				}
				if (0 != sdxResult.mErrorCode) {
					if (null != sdxResult.mErrorInfo
							&& !sdxResult.mErrorInfo.isEmpty())
						tdxAppFuncs.getInstance().ToastTs(sdxResult.mErrorInfo);
				}
				
			}
		});
	}
	/**
	 * Default check list. Only this exact string, passed as the current param, makes the chain
	 * start at the first configured entry.
	 */
	private String mTheJsonParam = "SDX.CHECK_RISK_ACCOUNT,,"
			+ "SDX.CHECK_EFT_CERT,,"
			+ "SDX.CHECK_RISK_PRODUCTCODE,,"
			+ "SDX.CHECK_AUTO_EVALUATION,";
	/**
	 * Runs the risk checks listed under SDXCHECKUPPARAM, separated by "|", one at a time. With
	 * "A|B|C", the callback of A starts B, B starts C, and C ends the chain. A value without "|"
	 * is run once with flag 1, so it never chains.
	 */
	private void addZczCheckSdx322(String szLoginPageID,String theJsonParam) 
	{
		String value = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxJyInfo.mTdxJyInfoMan.GetCurQsID(), "SDXCHECKUPPARAM", "");
		if (!TextUtils.isEmpty(value)){
			if (value.contains("|")){
				String[] vp = value.split("\\|");
				if (null!=vp&&vp.length>0){
					for (int i=0;i<vp.length;i++){
						String sdxJsonParam = vp[i];
						// A param found in the list moves on to the next entry. Any other param is
						// skipped, unless it is the built-in mTheJsonParam; in that case the first
						// non-empty entry runs. So an unlisted, non-default param starts nothing.
						if (!TextUtils.isEmpty(theJsonParam)){
							if (theJsonParam.equals(sdxJsonParam)){
								if ((i+1)>=vp.length){//最后一个
									return;
								}else{
									sdxJsonParam = vp[i+1];
								}
							}else if (!theJsonParam.equals(this.mTheJsonParam)){
								continue;
							}
						}
						if (!TextUtils.isEmpty(sdxJsonParam)){
							checkSdx322( szLoginPageID, sdxJsonParam,0);
							break;
						}
					}
				}
			}else{
				checkSdx322( szLoginPageID, value,1);
			}
		}
	}

	
	private tdxSharedReferences mGuomiSRef = null;
	
	private void opGuomiCtrlState()
	{
		((V2JyLoginViewCtroller)mV2JyViewCtroller)._setGuomiLoginFlag(mbUseGuomiFlag);
		((V2JyLoginViewCtroller)mV2JyViewCtroller)._setUseDefaultPinFlag(mbUseDefaultPin);
		
		if(mbUseGuomiFlag)
		{
			mEditLabelPin.GetShowView().setVisibility(View.VISIBLE);
			
			if(mForgetPinTs != null)
			{
				if(mbUseDefaultPin == false)
					mForgetPinTs.setVisibility(View.VISIBLE);
				else
					mForgetPinTs.setVisibility(View.GONE);
			}
		}
		else
		{
			mEditLabelPin.GetShowView().setVisibility(View.GONE);
			
			if(mForgetPinTs != null)
				mForgetPinTs.setVisibility(View.GONE);
		}
	}
	
	public void onChooseGuomi(boolean bFlag,String strText)
	{
		// Marks the choice as made by the user, so later setGuomiFlagByQsid calls stop forcing
		// mode 1 on.
		if(false == mbUserOpGuomiSelFlag)
			mbUserOpGuomiSelFlag = true;
		
		mbUseGuomiFlag = bFlag;
		
		if(mGuomiSRef != null) {
			// The stored value is inverted: choosing the secure mode saves 0, declining saves 1.
			int value = bFlag ? 0 : 1;
			mGuomiSRef.putValue("mGmxzDfMode", value);
		}
		
		// Host type 4 with a non-zero mode never shows the selector, the same as in
		// setGuomiFlagByQsid.
		if(mUserSetedGuomiFlag > 0 && mHostType == 4)
		{
			mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
		}
		else
		{
			if(mTextLabelXzGuomi != null)
			{
				mTextLabelXzGuomi.SetText(strText);
				mTextLabelXzGuomi.GetShowView().setVisibility(View.VISIBLE);
			}
		}
	
		((V2JyLoginViewCtroller)mV2JyViewCtroller)._setGuomiLoginFlag(mbUseGuomiFlag);
		((V2JyLoginViewCtroller)mV2JyViewCtroller)._setUseDefaultPinFlag(mbUseDefaultPin);
		
		if(mbUseGuomiFlag)
		{
			if(mHostType == 0 || mHostType == 1)
			{
				if (null != mEditLabelPin) {
					mEditLabelPin.GetShowView().setVisibility(View.VISIBLE);
				}
				
				if(mForgetPinTs != null)
				{
					if(mbUseDefaultPin == false)
						mForgetPinTs.setVisibility(View.VISIBLE);
					else
						mForgetPinTs.setVisibility(View.GONE);
				}	
			}
			else
			{
				if (null != mEditLabelPin) {
					mEditLabelPin.GetShowView().setVisibility(View.GONE);
				}
				
				if(mForgetPinTs != null)
				{
					mForgetPinTs.setVisibility(View.GONE);
				}	
			}
		}
		else
		{
			if (null != mEditLabelPin) {
				mEditLabelPin.GetShowView().setVisibility(View.GONE);
			}
			
			if(mForgetPinTs != null)
			{
				mForgetPinTs.setVisibility(View.GONE);
			}	
		}
	}

	@Override
	public boolean IsHaveTopBar() {
		//登陆页不显示顶部栏
		return false;
	}
	
	public int getLabelWidth(){
		return tdxAppFuncs.getInstance().GetValueByVRate(85f);
	}


	/**
	 * Does nothing when FACEIDLOGIN is not configured. The click processor is created once and
	 * then reused.
	 */
	public void firstZhLoginFaceToast() {
		tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FACEIDLOGIN");
		if (null!=itemInfo){
			if (mTdxZdyListViewClickProcess == null) {
				mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
			}
			mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, null);
		}
	}
	public boolean mbLoginSuc=false;
	private boolean mbOemLoginSucFlag=false;
	public boolean mbAgree=true;
	private String mOemTradeInfoSession="";//交易信息回传
	
	/**
	 * Button value 1 quits the current trade session after a final notice. The other button opens
	 * the page configured as QQSDXCHECK. When that page sends "tdxJyWebViewBack", this dialog is
	 * shown again, so the user is asked until the check is done or the session is quit.
	 */
	private void qqCheckSdxMustDialog() {
		tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(0, "提示", "您的风险测评还未完成，您确定要退出交易登录吗,点击确定您将退出交易登录","确定","取消",new UIDialogBase.tdxDialogClickListener() {

			@Override
			public void OnClickBtn(int value) {
				if (value == 1) {
					tdxMessageBox(0, "提示", "登录期权交易失败!(风险测评未完成，退出交易登录)","确定",null,new UIDialogBase.tdxDialogClickListener() {
						
						@Override
						public void OnClickBtn(int value) {
							tdxV2JyUserInfo curUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
							if(curUserInfo != null)
							{
								tdxJyInfo.mTdxJyInfoMan.QuitSession(curUserInfo.mstrSessionName);
								tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxActivity();
							}
						}
					});
				
				} else {
					tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("QQSDXCHECK");
					if (null==itemInfo){
						tdxAppFuncs.getInstance().ToastTs("期权适当性检查跳转错误,原因:页面未配置或id错误");
						return;
					}
					
				    tdxZdyListViewClickProcess mListProcess = new tdxZdyListViewClickProcess(mContext);
				    mListProcess.onClickZdyListItem(itemInfo, null, new ITdxUIViewBase.tdxCreatorListener(){
						
						@Override
						public void OnNotifyCreator(String szNotify, String szParam) {
							if (!TextUtils.isEmpty(szNotify)){
								if ("tdxJyWebViewBack".equals(szNotify)){
									qqCheckSdxMustDialog();
								}
							}
							
						}
				    	
				    });
				}
			}
		});
	}

	private CheckBox checkBox = null;
	private boolean checkedChanged = false;
	public View initYsxyExBtn() {
		LinearLayout ysxyExLl = new LinearLayout(mContext);
		ysxyExLl.setOrientation(LinearLayout.HORIZONTAL);
		ysxyExLl.setGravity(Gravity.CENTER_VERTICAL);
		
		checkBox = new CheckBox(mContext);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param.width = tdxAppFuncs.getInstance().GetValueByVRate(35f);
		param.height = tdxAppFuncs.getInstance().GetValueByVRate(35f);
		param.setMargins(0, 0,0, 0);

		Drawable drawableBuChecked = tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed");
		Drawable drawableChecked = tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed");

		StateListDrawable drawable = new StateListDrawable();
		// The checked state uses jylogin_checkbox_choosed and the unchecked state uses
		// jylogin_checkbox_unchoosed.
		drawable.addState(new int[]{android.R.attr.state_checked}, drawableBuChecked);
		drawable.addState(new int[]{-android.R.attr.state_checked}, drawableChecked);

		checkBox.setButtonDrawable(drawable);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// checkedChanged always mirrors the box's current checked state.
				checkedChanged = isChecked;
			}
		});
		ysxyExLl.addView(checkBox, param);

		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(80f));

		tdxTextView ctrlText = new tdxTextView(mContext, 0);
		ctrlText.SetCommboxFlag(true);
		ctrlText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		ctrlText.setText("请先阅读并勾选同意");
		ctrlText.setTextSize( tdxAppFuncs.getInstance().GetFontSize1080(35.0F));
		SpannableStringBuilder sb = new SpannableStringBuilder("请先阅读并勾选同意");

		// Span offsets: the 9-character prompt is 0..9, the first title is 9..15, "及" is 15..16
		// and the second title is 16..22.
		int start_i = sb.length();
		sb.append("《隐私政策》");
		int end_i = sb.length();

		//分隔的
		int next_i = sb.length();
		sb.append("及");
		int end_i0 = sb.length();

		int start_i1 = sb.length();
		sb.append("《用户协议》");

		int drawColor = Color.RED;
		sb.setSpan(new ForegroundColorSpan(drawColor), next_i, end_i0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickableSpan jyAgreeSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Does nothing when the page key is not configured. The same applies to
				// tdxLoginYhxy below.
				tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("tdxLoginYsxy");
				if (null!=itemInfo){
					if (mTdxZdyListViewClickProcess == null) {
						mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
					}
					mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, null);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.RED);
				ds.setUnderlineText(false);
			}
		};

		ClickableSpan zzdsAgreeSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("tdxLoginYhxy");
				if (null!=itemInfo){
					if (mTdxZdyListViewClickProcess == null) {
						mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
					}
					mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, null);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.RED);
				ds.setUnderlineText(false);
			}
		};
		sb.setSpan(jyAgreeSpan, start_i, end_i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(zzdsAgreeSpan, start_i1, sb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		int spanColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("SpanTxtColor");
		// A color of 0 is read as "not configured" and replaced with black, so a fully transparent
		// color can't be set here.
		if(spanColor == 0)
			spanColor = Color.BLACK;

		sb.setSpan(new ForegroundColorSpan(spanColor), 0, "请先阅读并勾选同意".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// This replaces the plain text set above with the styled text.
		ctrlText.setText(sb);
		// Without a link movement method the ClickableSpans draw but never get clicks.
		ctrlText.setMovementMethod(LinkMovementMethod.getInstance());
		ysxyExLl.addView(ctrlText, param2);

		return ysxyExLl;
	}

}
