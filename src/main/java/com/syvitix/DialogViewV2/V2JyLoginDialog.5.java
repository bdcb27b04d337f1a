package com.syvitix.DialogViewV2;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxTextLabel;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.javaControlV3.V3tdxEditLabelBySys;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.tdxJyInfo.TdxJyGuomiUtil;
import com.syvitix.webviewV2.tdxWebViewV2;

//登录主View
public class V2JyLoginDialog extends V2JyBaseView
{

	public int mBottomHeight;// 底部mBottomView的高度

	public int mTitleHeight;// 虚拟化登录标题高度
	public int mCfgTopViewMode;//顶部标题的样式

	private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;//自定义ListView点击事件处理

	// 选择券商行
	public tdxTextLabel mTextLabelXzqs = null;
	// 选择国密登录
	public tdxTextLabel mTextLabelXzGuomi = null;
	// 营业部
	public tdxTextLabel mTextLabelYyb = null;
	// 账号类型
	public tdxTextLabel mTextLabelZhlx = null;
	// 校验码
	public tdxTextLabel mTextLabelVerifyMode = null;
	// 用户名
	public V3tdxEditLabelBySys mEditLabelYhm = null;
	// pin码
	public V3tdxEditLabelBySys mEditLabelPin = null;
	// 密码
	public V3tdxEditLabelBySys mEditLabelMm = null;
	// 验证码
	public V3tdxEditLabelBySys mEditLabelYzfs = null;
	//忘记pin码
	private tdxTextView mForgetPinTs = null;
	// 绘画Dialog高度

	public int mDialogHeight = 0;
	// 验证码行高
	public LinearLayout.LayoutParams mYzfslayout = null;
	protected int mHostType = 0;

	private String mstrDLZH = "";

	private int mBackColor2 = 0;
	protected int mContentColor = 0;
	private int mClickTxtColor = 0;
	private float  mBottomTxtSize = 0f;
	public int mCtrlHeight = 0;
	//绘制左右边距
	public int mLREdge = 0;
	public boolean mbFullScreenMode = true;


	public boolean mbAgree = true;		// 是否勾选协议
	public int mUseTxmmFlag = 0;		// 启用图形密码
	public int mQsCfgVerifyMode = 0;	// 校验码
	private tdxTextView mszQsPicName = null;//选择券商
	public boolean mbUseGuomiFlag = false;	//是否启用国密登录
	public int mQsDqsLoginModeAdapter = 0;
	private int mDlxsYzm = 0; //是否显示验证码 0:不显示 默认不显示
	private int isSupportPrivacyAgreement = 0;

	/**
	 * Builds the login column top to bottom, so add order is screen order. mDialogHeight is reset
	 * here and adds up the height of each row as it is added.
	 */
	public View AddView()
	{
		// More than one trade entry turns on the multi-broker flag. It also picks the broker top
		// view over the trade switch view further down.
		int iTolTrade = GetTolTradeNum();
		tdxAppFuncs.getInstance().setJyMushQsVersionFlag(iTolTrade > 1);

		mDialogHeight = 0;
		int iEdge = tdxAppFuncs.getInstance().GetValueByVRate(
				tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge"));
		mYzfslayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mCtrlHeight);
		//为0时不显示验证码栏
		if (mDlxsYzm == 0)
			mYzfslayout.height = 0;
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mCtrlHeight);
		// In windowed mode the rows get side margins of iEdge. In full-screen mode they get a
		// 1-unit bottom gap instead.
		if(!mbFullScreenMode)
		{
			layout.setMargins(iEdge, (int)(tdxAppFuncs.getInstance().GetVRate()*0), iEdge, (int)(tdxAppFuncs.getInstance().GetVRate()*0));
			mYzfslayout.setMargins(iEdge, tdxAppFuncs.getInstance().GetValueByVRate(0.0F), iEdge, tdxAppFuncs.getInstance().GetValueByVRate(0.0F));
		}else
		{
			layout.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1.0F);
			mYzfslayout.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1.0F);
		}

		LinearLayout showView = new LinearLayout(mContext);
		showView.setOrientation(LinearLayout.VERTICAL);
		showView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		if (mbFullScreenMode)
		{
			showView.addView(GetSpaceView(12, true));
		}
		else
		{
			showView.addView(GetSpaceView(3, true));
		}
		mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(3.0F);
		// 虚拟化标题

        LinearLayout.LayoutParams topLayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        if(mbFullScreenMode)
        {
			showView.addView(initFullScreenTopView(), topLayout);//虚拟化标题
        }else
        {
			showView.addView(InitTopView(), topLayout);//虚拟化标题
        }
        mDialogHeight+=mTitleHeight;
		showView.addView(GetSpaceView(10, true));
		mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(10);
		showView.addView(GetBorderView());

		mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1.0F);
		//切换交易版本
		if (mQsDqsLoginModeAdapter == 1) {
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(
					tdxSizeSetV2.getInstance().GetJYLoginEdge("Space")));
			showView.addView(initQsDqsModeJySwitchView(), params3);
		}
		//虚拟化标题与资产的间距
		if(mbFullScreenMode && mQsDqsLoginModeAdapter == 0)
		{
			if (mCfgTopViewMode == 0) {
				showView.addView(GetSpaceView((int) tdxSizeSetV2.getInstance().GetJYLoginEdge(
						"Space"), false));
				mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(30);
			} else {
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(
						tdxSizeSetV2.getInstance().GetJYLoginEdge("Space")));
				if (iTolTrade > 1) {
					showView.addView(initDqsTopView(), params3);
				} else {
					showView.addView(initJySwitchView(), params3);
				}
			}
		}
       //选择券商行
		if((TextUtils.isEmpty(mstrDLZH)) && 1 < iTolTrade) {
			showView.addView(mTextLabelXzqs.GetShowView(), layout);//切换券商行
			mTextLabelXzqs.setLRMargin(mLREdge, mLREdge);
			mDialogHeight+=layout.height;
		}
        //国密登录
		showView.addView(mTextLabelXzGuomi.GetShowView(), layout);
		mTextLabelXzGuomi.setLRMargin(mLREdge, mLREdge);
        mDialogHeight+=layout.height;
        //国密登录不可用时隐藏
		if ((mbUseGuomiFlag || TdxJyGuomiUtil.getInstance().isUseSSLRuleWHPP()) && mHostType != 4)
		{}else
		{
			mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
		}
		if (!IsDlzhUseful())
		{
			showView.addView(mTextLabelZhlx.GetShowView(), layout);//账号类型
			mTextLabelZhlx.setLRMargin(mLREdge, mLREdge);
			mDialogHeight+=layout.height;
		}
		//校验码
		if (mQsCfgVerifyMode >= 1)
		{
			showView.addView(mTextLabelVerifyMode.GetShowView(), layout);
			mTextLabelVerifyMode.setLRMargin(mLREdge, mLREdge);
			mDialogHeight+=layout.height;
		}
		if (!IsDlzhUseful())
		{
			// 营业部
			showView.addView(mTextLabelYyb.GetShowView(), layout);
			mTextLabelYyb.setLRMargin(mLREdge, mLREdge);
			mDialogHeight+=layout.height;
		}
		//用户名
		showView.addView(mEditLabelYhm.GetShowView(), layout);
		mEditLabelYhm.setLRMargin(mLREdge, mLREdge);
		mDialogHeight+=layout.height;
        //密码
		showView.addView(mEditLabelMm.GetShowView(), layout);
		mEditLabelMm.setLRMargin(mLREdge, mLREdge);
		mDialogHeight+=layout.height;

		//pin码框
		showView.addView(mEditLabelPin.GetShowView(), layout);
		mEditLabelPin.setLRMargin(mLREdge, mLREdge);
		mDialogHeight+=layout.height;
		//pin隐藏
		if (!mbUseGuomiFlag)
		{
			mEditLabelPin.GetShowView().setVisibility(View.GONE);
		}
		//图形密码
		if (mUseTxmmFlag > 0)
		{
			showView.addView(CreateTxmmItem(), layout);
		}

		// The verification row is always added, but when mDlxsYzm is 0 its params have height 0,
		// so it takes no space and adds nothing to mDialogHeight.
		showView.addView(mEditLabelYzfs.GetShowView(), mYzfslayout);
		mEditLabelYzfs.setLRMargin(mLREdge, mLREdge);
		mDialogHeight += mYzfslayout.height;
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (mbFullScreenMode)
		{
			bParams.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(
					tdxSizeSetV2.getInstance().GetJYLoginEdge("Space3"));
		}
		//消息服务已登录且有一户通手机号时显示交易账号绑定
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null)
		{
			if(tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk() && tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHBDPHONE", 0) == 0)
			{
				String strPhone = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszYhtPhone;
				if (strPhone == null || strPhone.isEmpty())
				{
					mbAgree = false;
				}else{
					showView.addView(InitJyzhBdView(strPhone), layout);
					mDialogHeight += layout.height;
					// The binding row gives the spacing above the bottom view, so the Space3 top
					// margin set for full-screen mode is dropped.
					bParams.topMargin = 0;
				}
			}else
			{
				mbAgree = true;
			}
		} else
		{
			mbAgree = true;
		}
		showView.addView(initAccountProtection(iEdge));
		if (!mbFullScreenMode)
		{
			showView.addView(GetBorderView());
			mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1.0F);
		}
		// bParams carries the Space3 top margin only in full-screen mode, and only when no binding
		// row was shown.
		showView.addView(InitBottomView(), bParams);
		mDialogHeight += mBottomHeight;
		if (mbFullScreenMode)
		{
			// Privacy and extra buttons, and the web view, are added only in full-screen mode.
			// Each is skipped when its builder returns null.
			if (isSupportPrivacyAgreement == 1) {
				View privacy = initYsxyExBtn();
				if (privacy != null) {
					LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params3.rightMargin = iEdge;
					params3.leftMargin = iEdge;
					showView.addView(privacy, params3);
				}
			}
			View view = initExBtn();//自定义额外按钮控件(需要配置)
			if(view != null)
			{
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params2.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(
						tdxSizeSetV2.getInstance().GetJYLoginEdge("Space4"));
				params2.rightMargin = iEdge;
				params2.leftMargin = iEdge;
				showView.addView(view, params2);
			}
			View webView = initOemWebView();
			if (webView != null)
			{
				LinearLayout.LayoutParams bParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				bParams2.gravity = Gravity.CENTER_HORIZONTAL;
				showView.addView(webView, bParams2);
			}
		}

		addForgetPinTs(showView);

		// Runs last so the custom action sees every control already created and attached.
		tdxOemAddViewZdyAction();//所有控件初始化完成后最后进行
		return showView;
	}

	/**
	 * 添加忘记pin
	 */
	public void addForgetPinTs(LinearLayout linearLayout)
	{
		// With no parent layout, nothing is built and mForgetPinTs stays unset.
		if (linearLayout == null) {
			return;
		}
		mForgetPinTs = new tdxTextView(mContext, 1);
		String mszTitile = "忘记pin码";
		mForgetPinTs.setText(mszTitile);
		mForgetPinTs.SetCommboxFlag(true);
		mForgetPinTs.setTextColor(Color.rgb(142, 191, 248));
		mForgetPinTs.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * (float)0.85 );
		mForgetPinTs.setGravity(Gravity.CENTER| Gravity.RIGHT);
		mForgetPinTs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strYhm = mEditLabelYhm.GetEditText();
				// Opening the certificate page needs an account, so an empty or null user name
				// stops here with a toast.
				if (TextUtils.isEmpty(strYhm))//TextUtils.isEmpty("") 和null;
				{
					Toast.makeText(mContext, "请先输入交易账号!", Toast.LENGTH_SHORT).show();
					return;
				}
				//打开国密证书相关界面
				((V2JyLoginViewCtroller) mV2JyViewCtroller).OpenGuomiCertUrl(strYhm);
			}
		});
		RelativeLayout parentlayout = new RelativeLayout(mContext);
		linearLayout.addView(parentlayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The label is 150 units wide and one control row high, pinned to the right edge and
		// centred vertically.
		int width = tdxAppFuncs.getInstance().GetValueByVRate(150.0F);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, mCtrlHeight);
		rlParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		parentlayout.addView(mForgetPinTs, rlParams);

		// Called only after mForgetPinTs has been assigned and attached.
		opGuomiCtrlState();
	}

	public View initDqsTopView()
	{
		String strSelPic = "选择券商";
		// The label is 300 units wide and as tall as the title, centred in its parent. The icon is
		// drawn at 30 by 30 units to its left.
		int width = tdxAppFuncs.getInstance().GetValueByVRate(300.0F);
		RelativeLayout parentlayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, mTitleHeight);
		rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mszQsPicName = new tdxTextView(mContext, 1);
		mszQsPicName.setGravity(Gravity.CENTER);
		mszQsPicName.SetCommboxFlag(true);
		Drawable mPic = tdxAppFuncs.getInstance().GetResDrawable("img_switchacc_add");
		mPic.setBounds(0,0,tdxAppFuncs.getInstance().GetValueByVRate(30.0F), tdxAppFuncs.getInstance().GetValueByVRate(30.0F));
		mszQsPicName.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(35.0F), 0, tdxAppFuncs.getInstance().GetValueByVRate(35.0F), 0);
		mszQsPicName.setCompoundDrawables(mPic, null, null, null);
		mszQsPicName.setText(strSelPic);
		mszQsPicName.setTextColor(mContentColor);
		mszQsPicName.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(45));
		mszQsPicName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Clicks do nothing until a controller is set.
				if(mV2JyViewCtroller != null)
				{
					mV2JyViewCtroller.onViewClick(v);
				}
			}
		});
		parentlayout.addView(mszQsPicName, rlParams);
		tdxParam paramin = new tdxParam();
		// The host type is passed as a decimal string.
		paramin.setTdxParam(0, 0, ""+mHostType);
		onNotify(268484640, paramin, 0L);//初始化券商列表
		return parentlayout;
	}

	/**
	 * 登录自定义额外按钮控件
	 * @return
	 */
	//格式: key|名称,key|名称
	public View initExBtn()
	{
		// The format is "key|name,key|name". An empty or missing value returns null, and the
		// caller then adds nothing.
		String mPhoneLoginParam = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINEXBTN", "");
		if(mPhoneLoginParam == null || mPhoneLoginParam.isEmpty())
			return null;
		LinearLayout parentView = new LinearLayout(mContext);

		String[] pluginNamePara = mPhoneLoginParam.split(",");
		int height = tdxAppFuncs.getInstance().GetValueByVRate(40.0F);
		LinearLayout.LayoutParams bParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		bParam.weight = 1;
		// Exactly three equal-weight cells are always made. Entries past the third are ignored,
		// and missing entries leave blank cells that still hold their share of width.
		for (int i = 0; i < 3; i++)
		{
			tdxZdyTextView textView = new tdxZdyTextView(mContext);
			textView.SetCommboxFlag(true);
			parentView.addView(textView, bParam);
			// The first and last cells get their own alignment, and the middle cell keeps the
			// default.
			if (i == 0)
				textView.setTextAlign(257);
			else if (i == 2)
				textView.setTextAlign(272);
			if (i < pluginNamePara.length)
			{
				String[] pluginPara = pluginNamePara[i].split("\\|");
				// An entry without a '|' leaves its cell blank and not clickable.
				if (pluginPara.length >= 2)
				{
					textView.setTag(pluginPara[0]);
					textView.setText(pluginPara[1]);
					textView.setTextColor(mClickTxtColor);
					textView.setTextSize(mBottomTxtSize);
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String key = (String)v.getTag();
							if (key != null) {
								tdxAppFuncs.getInstance().ToastTs(key);
								tdxItemInfo wzMainItemkey = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(key);
								if (wzMainItemkey != null) {
									// The click process is fetched on first use and then reused by
									// every cell.
									if (mTdxZdyListViewClickProcess == null) {
										mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
									}
									mTdxZdyListViewClickProcess.onClickZdyListItem(wzMainItemkey, null);
								}
							}
						}
					});
				}
			}
		}
		return parentView;
	}

	// 登录界面webView
	public View initOemWebView()
	{
		String url = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINURL", "");
		// When no login URL is set, null is returned and no web view is added.
		if (url == null || url.isEmpty())
		{
			return null;
		}
		String oUrl = url;
		if (!url.startsWith("http"))
		{
			String userDataPath = tdxAppFuncs.getInstance().GetUserDataPath();
			oUrl = "file:///" + userDataPath +"webApp/app/" + url;
		}
		tdxWebView mtdxWebView = new tdxWebViewV2(mHandler ,mContext, this,0L, 1);
		mtdxWebView.GetWebView().setBackgroundColor(mBackColor2);
		mtdxWebView.loadUrl(oUrl);
		return mtdxWebView.GetShowView();
	}
}
