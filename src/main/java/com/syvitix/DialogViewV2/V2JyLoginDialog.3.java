package com.syvitix.DialogViewV2;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControlV2.tdxTextLabel;
import com.syvitix.javaControlV3.V3tdxEditLabelBySys;
import com.syvitix.javaControlV3.tdxCenterImageSpan;
import com.syvitix.jyView.UIJyXzGuomiView;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.tdxJyInfo.TdxJyGuomiUtil;

/**
 * Login view built on V2JyBaseView. InitView creates every row first, then attaches the main view,
 * notifies the controller, and applies the config overrides that depend on the finished rows.
 */
public class V2JyLoginDialog extends V2JyBaseView {
	//-----------------------------------------DPXML配置变量------------------------------------
	public int mCfgTopViewMode;							//头部模式 :0:无展示模式 1:文字说明 2:图片展示 3:文字+背景图片
	/**
	 * True when JYLOGINHIDEKEYBOARD is 0, which is also its default.
	 */
	private boolean mbAutoShowKeyBoard;						//是否自动弹出键盘 0:是 1:否
	private int mSwitchFlag = -1;                            //用于控制是否展示登录头部视图
	private int mYzmTransformation = 0;						// 0:显式验证码 1:隐藏验证码
	private int mLoginYhmLength = 0;						//用户名长度
	private int mLoginMmLength = 0;							//登陆密码长度，默认0
	private boolean mbUseDefaultPin = true;					//默认pin模式(无需弹框填写，自动实现)
	public boolean mbFullScreenMode = true;					//全屏显示模式
	public boolean mbUseImageLabel = false;					//是否使用图片Label
	private String mCfgStrLabel;							//账户/信息标签
	private int mBackColor = 0;								//控件颜色
	private int mBackColor2 = 0;							//背景色
	protected int mContentColor = 0;						//输入的字体颜色
	private int mHintColor = 0;								//提示语字体颜色
	private int mLoginMmPasswordTrans = 0;					//密码显示配置
	private int mGmxzDfMode = 0;							//国密选中默认启动模式 1:默认普通登录
	private int mTdxSecureKeyboard = 0;						//使用安全键盘 0:不使用,1:使用

	///////////////////////////////////////控件变量////////////////////////////////////////
	public tdxTextLabel mTextLabelXzqs = null;							//券商选择
	public tdxTextLabel mTextLabelXzGuomi = null;						//国密商密选择
	public tdxTextLabel mTextLabelYyb = null; 							//营业部
	public tdxTextLabel mTextLabelZhlx = null; 							//账号类型
	public tdxTextLabel mTextLabelVerifyMode = null; 					//验证方式
	public V3tdxEditLabelBySys mEditLabelYhm = null;						//登录账号
	public V3tdxEditLabelBySys mEditLabelPin = null;							//pin码
	public V3tdxEditLabelBySys mEditLabelMm = null;						//交易密码
	public V3tdxEditLabelBySys mEditLabelYzfs = null;
	private String mStrYzm = null;
	private String mstrDLZH = "";								//自动登录账号
	//--------------------------------------对话框变量---------------------------------------
	private tdxLoadingDialog mTdxSsggLoginDialog = null;				//登录加载等待对话框
	private int mJyLoginMmType = 0;									//登陆密码类型 0密码输入 1数字输入 2导航输入
	//----------------安全相关--------------------------
	public boolean mbUseGuomiFlag = false;						//是否使用国密登录;
	/**
	 * Set to true when mGmxzDfMode 1 preselects normal login.
	 */
	private boolean mbUserOpGuomiSelFlag = false;				//本次通讯过程中，用户有没有操作证书、选择项
	/**
	 * This initial width is replaced in InitView before any label uses it.
	 */
	public int nLabelWidth					= tdxAppFuncs.getInstance().GetValueByVRate(85.0F);					//LABEL的宽度

	public View InitView(Handler handler, Context context){
		// Read first, because the password and PIN input types below depend on it.
		mJyLoginMmType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMMTYPE", 0);
		//头部模式 :0:无展示模式 1:文字说明 2:图片展示 3:文字+背景图片
		mCfgTopViewMode =  tdxAppFuncs.getInstance().GetQsCfgIntFrame("SEGMENTSHOWTABLE", 1);
		//是否自动弹出键盘 0:是 1:否
		mbAutoShowKeyBoard =  (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINHIDEKEYBOARD", 0) == 0);
		mSwitchFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDETRADELOGINSEGMENT", 0);
		// The label width is always recomputed here, and image labels replace it with the
		// configured IconX size.
		this.nLabelWidth = getLabelWidth();
		if (this.mbUseImageLabel) {
			this.nLabelWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconX"));
		}

		// The height only takes effect for image labels.
		final int nLabelHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconY"));

		// The base InitView must run before any row is built: it supplies the content view, and
		// also mJyMainView and mLayoutBottom, which are used further down.
		RelativeLayout contentView = (RelativeLayout)super.InitView(handler, context);
		contentView.setBackgroundColor(mBackColor2);

		//-----------------国密商密选择---------------
		mTextLabelXzGuomi = new tdxTextLabel(handler, context);
		mTextLabelXzGuomi.setId(8202);
		mTextLabelXzGuomi.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		if (this.mbUseImageLabel){
			mTextLabelXzGuomi.SetImage("img_label_yyb");
			mTextLabelXzGuomi.SetLabelHeight(nLabelHeight);
		}else{
			mTextLabelXzGuomi.SetLabelTxt("选择券商");
			mTextLabelXzGuomi.SetLabelTxtColor(mHintColor);
		}
		mTextLabelXzGuomi.SetLabelWidth(nLabelWidth);
		mTextLabelXzGuomi.SetTextHintColor(mHintColor);
		mTextLabelXzGuomi.SetBtnImage("img_zk");
		mTextLabelXzGuomi.SetText("");
		mTextLabelXzGuomi.SetDivideColor(mBackColor);
		mTextLabelXzGuomi.SetTextColor(mContentColor);
		mTextLabelXzGuomi.SetLayoutBackgroundColor(mBackColor);
		mTextLabelXzGuomi.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择通讯方式"));
		// This default text is replaced with "普通登录" at the end of InitView when mGmxzDfMode is 1.
		mTextLabelXzGuomi.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("商密证书登录"));
		mTextLabelXzGuomi.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				// While the SSL rule check returns true, the Guomi chooser never opens and the
				// selection stays as it is.
				if (TdxJyGuomiUtil.getInstance().isUseSSLRuleWHPP()){
					return;
				}
				UIJyXzGuomiView chooseCaDlg = new UIJyXzGuomiView(mContext);
				chooseCaDlg.showDialog();
				chooseCaDlg.setOnChooseGuomiListener(new UIJyXzGuomiView.OnChooseGuomiTxListener() {
					@Override
					public void OnChoose(boolean bUseGuomiFlag, String strCaPath) {
						onChooseGuomi(bUseGuomiFlag, strCaPath);
					}
				});
			}
		});

		//-----------------券商---------------
		mTextLabelXzqs = new tdxTextLabel(handler, context);
		mTextLabelXzqs.setId(8198);
		mTextLabelXzqs.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		if (this.mbUseImageLabel){
			mTextLabelXzqs.SetImage("img_label_yyb");
			mTextLabelXzqs.SetLabelHeight(nLabelHeight);
		}else{
			mTextLabelXzqs.SetLabelTxt("选择券商");
			mTextLabelXzqs.SetLabelTxtColor(mHintColor);
		}
		mTextLabelXzqs.SetLabelWidth(nLabelWidth);
		mTextLabelXzqs.SetTextHintColor(mHintColor);
		mTextLabelXzqs.SetBtnImage("img_zk");
		mTextLabelXzqs.SetText("");
		mTextLabelXzqs.SetDivideColor(mBackColor);
		mTextLabelXzqs.SetTextColor(mContentColor);
		mTextLabelXzqs.SetLayoutBackgroundColor(mBackColor);
		mTextLabelXzqs.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择券商"));
		mTextLabelXzqs.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				if (mV2JyViewCtroller != null) {
					mV2JyViewCtroller.onViewClick(view);
				}
			}
		});

		//-----------------营业部---------------
		mTextLabelYyb = new tdxTextLabel(handler, context);
		mTextLabelYyb.setId(8193);
		mTextLabelYyb.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		if (this.mbUseImageLabel){
			mTextLabelYyb.SetImage("img_label_yyb");
			mTextLabelYyb.SetLabelHeight(nLabelHeight);
		}else{
			mTextLabelYyb.SetLabelTxt("营  业  部");
			mTextLabelYyb.SetLabelTxtColor(mHintColor);
		}
		mTextLabelYyb.SetLabelWidth(nLabelWidth);
		mTextLabelYyb.SetTextHintColor(mHintColor);
		mTextLabelYyb.SetBtnImage("img_zk");
		mTextLabelYyb.SetText("");
		mTextLabelYyb.SetDivideColor(mBackColor);
		mTextLabelYyb.SetTextColor(mContentColor);
		mTextLabelYyb.SetLayoutBackgroundColor(mBackColor);
		mTextLabelYyb.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择营业部"));
		mTextLabelYyb.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				if (mV2JyViewCtroller != null) {
					mV2JyViewCtroller.onViewClick(view);
				}
			}
		});
		// With the default of 0 the branch row is hidden. Only a non-zero DLXZYYB shows it.
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXZYYB", 0) == 0){
			mTextLabelYyb.GetShowView().setVisibility(View.GONE);
		}

		//----------------账户类型----------------
		//账户类型
		mTextLabelZhlx = new tdxTextLabel(handler, context);
		mTextLabelZhlx.setId(8196);
		mTextLabelZhlx.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		if (this.mbUseImageLabel){
			mTextLabelZhlx.SetImage("img_label_zhlx");
			mTextLabelZhlx.SetLabelHeight(nLabelHeight);
		}else{
			mTextLabelZhlx.SetLabelTxt("账号类型");
			mTextLabelZhlx.SetLabelTxtColor(mHintColor);
		}
		mTextLabelZhlx.SetLabelWidth(nLabelWidth);
		mTextLabelZhlx.SetTextHintColor(mHintColor);
		mTextLabelZhlx.SetBtnImage("img_zk");
		mTextLabelZhlx.SetText("");
		mTextLabelZhlx.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择账号类型"));
		mTextLabelZhlx.SetDivideColor(mBackColor);
		mTextLabelZhlx.SetTextColor(mContentColor);
		mTextLabelZhlx.SetLayoutBackgroundColor(mBackColor);
		mTextLabelZhlx.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				if (mV2JyViewCtroller != null) {
					mV2JyViewCtroller.onViewClick(view);
				}
			}
		});

		//----------------校验模式----------------
		//验证类型Layout
		mTextLabelVerifyMode = new tdxTextLabel(handler, context);
		mTextLabelVerifyMode.setId(8200);
		mTextLabelVerifyMode.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		if (this.mbUseImageLabel){
			mTextLabelVerifyMode.SetImage("login_yzfs");
			mTextLabelVerifyMode.SetLabelHeight(nLabelHeight);
		}else{
			mTextLabelVerifyMode.SetLabelTxt("校验类型");
			mTextLabelVerifyMode.SetLabelTxtColor(mHintColor);
		}
		mTextLabelVerifyMode.SetLabelWidth(nLabelWidth);
		mTextLabelVerifyMode.SetTextHintColor(mHintColor);
		mTextLabelVerifyMode.SetBtnImage("img_zk");
		mTextLabelVerifyMode.SetText("");
		mTextLabelVerifyMode.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择校验类型"));
		mTextLabelVerifyMode.SetDivideColor(mBackColor);
		mTextLabelVerifyMode.SetTextColor(mContentColor);
		mTextLabelVerifyMode.SetLayoutBackgroundColor(mBackColor);
		mTextLabelVerifyMode.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				if (mV2JyViewCtroller != null) {
					mV2JyViewCtroller.onViewClick(view);
				}
			}
		});

		//----------------登录账号----------------
		mEditLabelYhm =new V3tdxEditLabelBySys(handler, context,this, mbFullScreenMode);
		mEditLabelYhm.setId(8194);
		mEditLabelYhm.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		mEditLabelYhm.SetOnDelImgBtnClickListener(new V3tdxEditLabelBySys.OnDelImgBtnClickListener() {
			@Override
			public void onDelImgClick(View view) {
				// Clearing the account with the delete icon also empties mstrDLZH, so the backfill
				// step does not put the old account back.
				mstrDLZH = "";
			}
		});
		if (this.mbUseImageLabel){
			mEditLabelYhm.SetImage("img_label_yhm");
			mEditLabelYhm.SetLabelHeight(nLabelHeight);
			mEditLabelYhm.setHasDelImg(true);
		}else{
			mEditLabelYhm.SetLabelTxt("登录账号");
			mEditLabelYhm.SetLabelTxtColor(mHintColor);
		}
		mEditLabelYhm.SetLabelWidth(nLabelWidth);
		// At this point mstrDLZH is still its initial value. It is written again near the end of
		// InitView, after the controller and the account chooser have run, so any account set in
		// between shows up.
		mEditLabelYhm.SetEditText(mstrDLZH);

		//若使用符号，修改mEditLabelYhm 键盘类型
		View editView = mEditLabelYhm.GetEditTextView();
		// Keyboard type 10 is only set when the edit view is a tdxEditText. Other views keep their
		// keyboard.
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD",0) == 1){
			if (editView instanceof tdxEditText){
				((tdxEditText)editView).SetKeyBoardType(10);
			}
		}

		// AB mode limits the account field to numbers.
		if (tdxAppFuncs.getInstance().IsABMode()) {
			mEditLabelYhm.SetInputType(InputType.TYPE_CLASS_NUMBER);
		}
		mEditLabelYhm.SetTdxType(4);
		String sUserTips = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLONGINYHMTIPS", "");
		// An empty tip setting falls back to a hint built from mCfgStrLabel.
		if (TextUtils.isEmpty(sUserTips) == true){
			sUserTips = "请输入"+mCfgStrLabel+"账号";
		}
		mEditLabelYhm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT(sUserTips));
		mEditLabelYhm.SetEditTextColor(mContentColor);
		mEditLabelYhm.SetEditHintTextColor(mHintColor);
		mEditLabelYhm.SetDivideColor(mBackColor);
		mEditLabelYhm.SetLayoutBackgroundColor(mBackColor);
		mEditLabelYhm.setOnCopyFromClipBoardListener(new V3tdxEditLabelBySys.OnCopyFromClipBoardListener() {
			@Override
			public void setDataFromClipBoard() {
				ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboardManager == null){
					return;
				}

				ClipData clipData = clipboardManager.getPrimaryClip();
				if (clipData == null || clipData.getItemCount() == 0){
					return;
				}

				// A paste is accepted only when the clip is labelled exactly "account", its first
				// item is non-empty, and the app is in AB mode with digits only. Anything else
				// leaves the field as it is.
				CharSequence description = clipData.getDescription().getLabel();
				if (TextUtils.isEmpty(description) || !description.equals("account")){
					return;
				}

				String dataString = clipData.getItemAt(0).getText().toString();

				if (TextUtils.isEmpty(dataString)){
					return;
				}

				if (tdxAppFuncs.getInstance().IsABMode() && TextUtils.isDigitsOnly(dataString)){
					mEditLabelYhm.SetEditText(dataString);
				}
			}
		});
		//展示账户，可配
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXZZHLX", 1) == 0){
			mTextLabelZhlx.GetShowView().setVisibility(View.GONE);
			mEditLabelYhm.SetLabelTxt("登录账号");
		}

		//券商处理--快速登陆
		if (IsQuickLogin()){
			mEditLabelYhm.SetBtnImage(null);
			mEditLabelYhm.SetEditTextDrawable(GetJylxDrawable(), Gravity.RIGHT);
			//快速登陆不让修改内容
			mEditLabelYhm.SetEditReadOnly(true);
		} else {
			mEditLabelYhm.SetBtnImage("img_zk");
			mEditLabelYhm.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
				@Override
				public void onClick(View view) {
					if (mV2JyViewCtroller != null) {
						mV2JyViewCtroller.onViewClick(view);
					}
				}
			});
		}

		// A length limit is applied only for configured lengths above 5. Values from 0 to 5 keep
		// the field's own limit.
		if (mLoginYhmLength > 5 && mEditLabelYhm != null) {
			mEditLabelYhm.SetTdxLen(mLoginYhmLength);
		}
		//----------------交易密码----------------
		mEditLabelMm =new V3tdxEditLabelBySys(handler, context,this, mbFullScreenMode);
		mEditLabelMm.setId(8195);
		mEditLabelMm.SetTdxType(4);
		mEditLabelMm.SetEditTypePassword();
		mEditLabelMm.SetStyle(1, tdxAppFuncs.getInstance().GetValueByVRate(33.0F));
		if (this.mbUseImageLabel){
			mEditLabelMm.SetImage("img_label_jymm");
			mEditLabelMm.SetLabelHeight(nLabelHeight);
			mEditLabelMm.setHasDelImg(true);
		}else{
			mEditLabelMm.SetLabelTxt(mCfgStrLabel + "密码");
		}
		mEditLabelMm.SetLabelWidth(nLabelWidth);
		mEditLabelMm.SetLabelTxtColor(mHintColor);

		//若使用符号，修改mEditLabelMm 键盘类型
		editView = mEditLabelMm.GetEditTextView();
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD",0) == 1){
			if (editView instanceof tdxEditText){
				((tdxEditText)editView).SetKeyBoardType(10);
			}
		}
		// Only password type 0 is forced to numeric input in AB mode. Types 1 and 2 keep their own
		// input.
		if (tdxAppFuncs.getInstance().IsABMode() && mJyLoginMmType == 0) {
			mEditLabelMm.SetInputType(InputType.TYPE_CLASS_NUMBER);
		}
		mEditLabelMm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入"+mCfgStrLabel+"密码"));
		mEditLabelMm.SetEditHintTextColor(mHintColor);
		mEditLabelMm.SetEditTextColor(mContentColor);
		mEditLabelMm.SetDivideColor(mBackColor);
		mEditLabelMm.SetLayoutBackgroundColor(mBackColor);
		// Zero, the default, means no password length limit is set.
		if (mLoginMmLength > 0) {
			mEditLabelMm.SetTdxLen(mLoginMmLength);
		}
		//密码显隐可配
		if (mLoginMmPasswordTrans == 1){
			mEditLabelMm.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(30.0F));
			mEditLabelMm.SetBtnImage("img_login_input_hidePwd");
			mEditLabelMm.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
				@Override
				public void onClick(View view) {
					if (mEditLabelMm!=null && mEditLabelMm.GetEditTextView() instanceof EditText)
					{
						if (((EditText)mEditLabelMm.GetEditTextView()).getTransformationMethod() instanceof PasswordTransformationMethod)
						{
							mEditLabelMm.SetBtnImage("img_login_input_showPwd");
							((EditText)mEditLabelMm.GetEditTextView()).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						}else{
							mEditLabelMm.SetBtnImage("img_login_input_hidePwd");
							mEditLabelMm.SetEditTypePassword();
						}
					}
				}
			});
		}
		if (mTdxSecureKeyboard == 1) {
			mEditLabelMm.setSecureKeyboard(true);
		}
		// When the proxy query returns 1, long press is disabled on the account and password
		// fields.
		if(tdxAppFuncs.getInstance().tdxQsJyProxy(mContext,"OEMKEY_MSZQ_VERSION","",null) == 1)
		{
			if (mEditLabelYhm != null) {
				mEditLabelYhm.SetLongClickable(false);
			}
			if (mEditLabelMm != null) {
				mEditLabelMm.SetLongClickable(false);
			}
		}
		//----------------PIN码----------------
		mEditLabelPin=new V3tdxEditLabelBySys(handler, context,this, mbFullScreenMode);
		mEditLabelPin.setId(8195);
		mEditLabelPin.SetTdxType(4);
		mEditLabelPin.SetEditTypePassword();
		mEditLabelPin.SetStyle(1, tdxAppFuncs.getInstance().GetValueByVRate(33.0F));
		if (this.mbUseImageLabel){
			mEditLabelPin.SetImage("img_label_jymm");
			mEditLabelPin.SetLabelHeight(nLabelHeight);
			mEditLabelPin.setHasDelImg(true);
		}else{
			mEditLabelPin.SetLabelTxt(mCfgStrLabel + "PIN码");
		}
		mEditLabelPin.SetLabelWidth(nLabelWidth);
		mEditLabelPin.SetLabelTxtColor(mHintColor);

		//若使用符号，修改mEditLabelPin 键盘类型
		editView = mEditLabelPin.GetEditTextView();
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD",0) == 1){
			if (editView instanceof tdxEditText){
				((tdxEditText)editView).SetKeyBoardType(10);
			}
		}
		if (tdxAppFuncs.getInstance().IsABMode() && mJyLoginMmType == 0) {
			mEditLabelPin.SetInputType(InputType.TYPE_CLASS_NUMBER);
		}
		mEditLabelPin.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入"+mCfgStrLabel+"PIN码"));
		mEditLabelPin.SetEditHintTextColor(mHintColor);
		mEditLabelPin.SetEditTextColor(mContentColor);
		mEditLabelPin.SetDivideColor(mBackColor);
		mEditLabelPin.SetLayoutBackgroundColor(mBackColor);
		//密码显隐可配
		if (mLoginMmPasswordTrans == 1){
			mEditLabelPin.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(30.0F));
			mEditLabelPin.SetBtnImage("img_login_input_hidePwd");
			mEditLabelPin.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
				@Override
				public void onClick(View view) {
					if (mEditLabelPin!=null && mEditLabelPin.GetEditTextView() instanceof EditText)
					{
						if (((EditText)mEditLabelPin.GetEditTextView()).getTransformationMethod() instanceof PasswordTransformationMethod)
						{
							mEditLabelPin.SetBtnImage("img_login_input_showPwd");
							((EditText)mEditLabelPin.GetEditTextView()).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						}else{
							mEditLabelPin.SetBtnImage("img_login_input_hidePwd");
							mEditLabelPin.SetEditTypePassword();
						}
					}
				}
			});
		}
		//默认pin码或自己选择pin码展示
		if(!mbUseDefaultPin)
		{
			mEditLabelPin.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(100.0F));
			mEditLabelPin.SetBtnText("证书管理");
			mEditLabelPin.SetBtnImage(null);
			mEditLabelPin.SetBtnTextColor(mContentColor);

			//可手填pin码
			mEditLabelPin.SetReadOnly(false);
		} else {
			mEditLabelPin.SetReadOnly(true);
			String sPinLable = tdxAppFuncs.getInstance().GetQsCfgStringFrame("DEFPINLABELSTR", "无需输入PIN码");
			mEditLabelPin.SetEditHint(sPinLable);
			mEditLabelPin.SetBtnTextColor(mContentColor);
			mEditLabelPin.SetBtnImage(null);
			mEditLabelPin.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(140.0F));
			//------------------------------PIN知识说明-------------------------
			Bitmap bitmap = tdxPicManage.getInstance().GetCachePic("jylogin_sm");
			tdxCenterImageSpan imageSpan = new tdxCenterImageSpan(mContext, tdxCenterImageSpan.imageScale(bitmap, 1.1f, 1.1f));
			SpannableString spannableString = new SpannableString("默认PIN码 ");
			// "默认PIN码 " has seven chars, so the range 6 to 7 puts the image over the trailing
			// space only. The size span then covers all seven.
			spannableString.setSpan(imageSpan, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(tdxAppFuncs.getInstance().GetValueByVRate(18.0F)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mEditLabelPin.getBtnView().setText(spannableString);
		}

		mEditLabelPin.SetBtnOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Certificate management needs the account first: with an empty account the user
				// only gets a toast.
				if (!mbUseDefaultPin){
					String strDLZH = mEditLabelYhm.GetEditText();
					if (TextUtils.isEmpty(strDLZH)){
						Toast.makeText(mContext, "请先输入交易账号!", Toast.LENGTH_SHORT).show();
						return;
					}
					((V2JyLoginViewCtroller)mV2JyViewCtroller).OpenGuomiCertUrl(strDLZH);
				}else {
					// In default PIN mode the button only explains how the PIN is produced.
					tdxMessageBox("pin码是基于国家认证算法加密，由设备信息和账号信息为您自动生成的安全证书密码，并仅用于验证不做保存。");
				}
			}
		});

		// The code is fetched before its row is built, because SetBtnTextDrawable draws it on the
		// row button. Tapping that button calls InitYzm.
		mStrYzm = GetYzm();
		//-----------------验证码---------------
		//其他--验证输入编辑控件
		mEditLabelYzfs =new V3tdxEditLabelBySys(handler, context,this, mbFullScreenMode);
		mEditLabelYzfs.setId(8197);
		mEditLabelYzfs.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(90.0F));
		if (this.mbUseImageLabel){
			mEditLabelYzfs.SetImage("img_label_yzm");
			mEditLabelYzfs.SetLabelHeight(nLabelHeight);
		}else{
			mEditLabelYzfs.SetLabelTxt("验 证 码");
		}
		mEditLabelYzfs.SetLabelWidth(nLabelWidth);
		mEditLabelYzfs.SetLabelTxtColor(mHintColor);

		mEditLabelYzfs.SetInputType(InputType.TYPE_CLASS_NUMBER);//验证码键盘类型
		mEditLabelYzfs.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入验证码"));
		mEditLabelYzfs.SetEditHintTextColor(mHintColor);
		mEditLabelYzfs.SetEditTextColor(mContentColor);
		mEditLabelYzfs.SetBtnTextDrawable(mStrYzm);
		//验证码是否进行掩码
		if (mYzmTransformation == 1){
			mEditLabelYzfs.SetEditTypePassword();
		}
		mEditLabelYzfs.SetBtnTextColor(mContentColor);
		// At most four characters are accepted.
		mEditLabelYzfs.SetTdxLen(4);
		mEditLabelYzfs.SetDivideColor(mBackColor);
		mEditLabelYzfs.SetLayoutBackgroundColor(mBackColor);

		//-----------------------验证码图片事件---------------------------
		mEditLabelYzfs.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				InitYzm();
			}
		});

		// Full-screen mode stretches the main view to its parent, otherwise it wraps its content.
		if(mbFullScreenMode) {
			mJyMainView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			mJyMainView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		//----------------------添加主视图----------------------
		mJyMainView.addView(AddView());

		//------------------主视图End--------------------------
		contentView.removeView(mLayoutBottom);

		//窗口创建结束，通知控制器
		if (mV2JyViewCtroller != null){
			// The controller is told only after all rows exist and the main view is filled, so it
			// can read and set any row.
			mV2JyViewCtroller.onViewCreated();
		}
		// The account chooser runs before the backfill below, so the backfill uses whatever
		// mstrDLZH holds afterwards.
		openChooseAccountDlg();
		//回填账号
		if (mEditLabelYhm != null && !TextUtils.isEmpty(mstrDLZH)) {
			mEditLabelYhm.SetEditText(mstrDLZH);
		}
		// The timeout handler is only attached if the loading dialog exists by now. On timeout it
		// reports log_err, removes the session and shows a message.
		if (mTdxSsggLoginDialog != null){
			mTdxSsggLoginDialog.setTdxLoadingDialogOvertimeLintener(new tdxLoadingDialog.tdxLoadingDialogOvertimeLintener() {
				@Override
				public void tdxOnOvertimeLintener() {
					//超时处理
					if (mTdxSsggLoginDialog != null){
						SetViewInfo("log_err", null);
						if (mV2JyViewCtroller != null) {
							((V2JyLoginViewCtroller) mV2JyViewCtroller).RemoveSession();
						}
						tdxMessageBox("连接超时.");
					}
				}
			});
		}
		//国密选中默认启动模式 1:默认普通登录
		if (this.mGmxzDfMode == 1 && mTextLabelXzGuomi != null && mEditLabelPin != null){
			this.mbUserOpGuomiSelFlag = true;
			this.mbUseGuomiFlag = false;
			this.mTextLabelXzGuomi.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("普通登录"));
			opGuomiCtrlState();
		}
		tdxOemInitViewZdyAction();

		//指纹登录
		checkFingerprint();
		return contentView;
	}
}
