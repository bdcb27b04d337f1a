package com.galrero.pbmobile.trade.login;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.startup.PbPrivacyPoliciesCheckbox;
import com.galrero.pbmobile.startup.PbPrivacyPoliciesDialog;
import com.galrero.pbmobile.startup.PbPrivacyPoliciesUtils;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.tradespeedunit.PbTradeSpeedService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbCheckCode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbTradeLoginFragment extends PbBaseFragment implements PbOnThemeChangedListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener{
	private RadioGroup mRGLoginNav;	//交易登录导航标题
	private RadioButton mRBLogin;	//登录（直接登录）
	private RadioButton mRBAlreadyLogin;	//已登录账户
	private Map<String,Integer> mLoginTypeServerIndexMap;	//根据登录类型索引服务器索引，用于切换不同登录类型时保存前一登录类型的服务器的选择

	private LinearLayout mLL_container;	//登录容器
	private RelativeLayout mRl_root;		//登录根容器
	private int mTop;
	private JSONObject mLoginConfigJsonObject;//交易登录配置

	private RelativeLayout rlayout_jiaoyileixing;	//交易类型
	private TextView tv_jiaoyileixing_input;//交易类型名称
	private ImageView img_jiaoyileixing_btn;//交易类型点击按钮
	private RelativeLayout rlayout_jiaoyifuwuqi;	//交易服务器
	private TextView tv_jiaoyifuwuqi_input;//交易服务器名称
	private ImageView img_jiaoyifuwuqi_btn;//交易服务器点击按钮
	private String mLoginType;//普通登录类型
	private JSONObject mNodeJsonObject;	//交易服务器配置，根据当前选择的服务器返回配置信息
	private JSONObject mTradeServerConfigData;
	private JSONArray mLoginTypeArray;//交易类型列表
	private int mLoginTradeServerIndex = 0;//默认服务器索引

	private RelativeLayout rlayout_zhanghu;//账号区域
	private TextView tv_zhanghu_type_choose;//账号名称
	private ImageView mAccClearImg;//账号清除按钮
	private CheckBox cb_save_zhanghu;//保存账号

	private ImageView mmmAccClearImg;//密码清除按钮
	private CheckBox cb_mima_display;//密码显示
	private boolean mIsPasswordVisible = false;

	private RelativeLayout rlayout_yanzhengma;//验证码区域
	private TextView tv_yanzhengma_type_choose;
	private ImageView myzmAccClearImg;
	private EditText et_yanzhengma;
	private ImageView iv_showCode;

	private RelativeLayout rlayout_tongxunmima;//通讯密码区域
	private TextView tv_tongxunmima_type;
	private EditText et_tongxunmima;
	private ImageView mtxmmAccClearImg;

	private View ll_panhouquery;//盘后查询
	private TextView tv_baochitime;//保持在线时间

	private Button btn_trade_login;//登录按钮
	private ImageView ivFingerPrintLogin;//指纹登录

	private LinearLayout llayout_login_choose;//登录选择
	private Button btn_trade_login_dlzh;
	private Button btn_trade_login_ydlzh;
	private LinearLayout llayout_trade_login_items;
	private LinearLayout llayout_already_login_acc;//已登录账号界面

	private CheckBox ckb_read_file;//风险揭示书
	private TextView tv_read_file_word1;
	private TextView tv_read_file_word2;
	private boolean isReadBookChecked = false;

	private PbPrivacyPoliciesCheckbox mCb_confirm_risk;//隐私保护
	private PbPrivacyPoliciesUtils mPbPrivacyPoliciesUtils;

	private PbModuleObject mTradeSpeed;
	private boolean mbSelectServByAcc;//切换账户时查询账户所属服务器
	private String mTradeSpeedJsonData;//交易服务器配置
	private boolean mbIsLoginOther;//是否是登陆其他账户。true：是其他登陆账户，此时账户信息不可再填入
	private boolean mbUseLoginTypeTransfer;
	private boolean isTabAlreadyLogin = false;

	private ImageView mImgBack;    //返回
	private TextView mTvTradeLogin;//标题

	private View.OnClickListener onListener;

	private View mView;//碎片View
	/**
	 * 初始化控件
	 */
	private void initChildView(){
		mLL_container = (LinearLayout) mView.findViewById(R.id.ll_login_container_except_title);
		mTop = mLL_container.getTop();
		//设置页面顶部
		// 顶部返回按钮
		mImgBack = (ImageView) mView.findViewById(R.id.img_public_head_left_back);
		mImgBack.setOnClickListener(this);

		// The back button and plain title appear only in transfer or login-other mode; otherwise
		// the radio navigation is shown instead.
		if(mbUseLoginTypeTransfer||mbIsLoginOther){
			mImgBack.setVisibility(View.VISIBLE);
		}else{
			mImgBack.setVisibility(View.GONE);
		}
		// 中间title
		initLoginNavTitle();
		mTvTradeLogin = (TextView) mView.findViewById(R.id.tv_public_head_middle_name);
		mTvTradeLogin.setVisibility(View.GONE);
		mTvTradeLogin.setText(R.string.IDS_jydl);
		mRl_root = (RelativeLayout) mView.findViewById(R.id.llayout_trade_login);

		llayout_login_choose = (LinearLayout) mView.findViewById(R.id.llayout_login_choose);
		if(mbUseLoginTypeTransfer||mbIsLoginOther){
			llayout_login_choose.setVisibility(View.GONE);//登录选择
			mRGLoginNav.setVisibility(View.GONE);
			mTvTradeLogin.setVisibility(View.VISIBLE);
		}else{
			llayout_login_choose.setVisibility(View.GONE);//登录选择
			mRGLoginNav.setVisibility(View.VISIBLE);
			mTvTradeLogin.setVisibility(View.GONE);
		}
		btn_trade_login_dlzh = (Button) mView.findViewById(R.id.btn_trade_login_dlzh);
		btn_trade_login_dlzh.setOnClickListener(this);

		llayout_trade_login_items = (LinearLayout) mView.findViewById(R.id.llayout_trade_login_items);
		llayout_trade_login_items.setVisibility(View.VISIBLE);

		btn_trade_login_ydlzh = (Button) mView.findViewById(R.id.btn_trade_login_ydlzh);
		btn_trade_login_ydlzh.setOnClickListener(this);
		// 已登录账号界面
		llayout_already_login_acc = (LinearLayout) mView.findViewById(R.id.llayout_already_login_acc);
		llayout_already_login_acc.setVisibility(View.GONE);
		//初始化交易类型
		rlayout_jiaoyileixing = (RelativeLayout) mView.findViewById(R.id.rlayout_jiaoyileixing);
		rlayout_jiaoyileixing.setOnClickListener(this);//交易类型
		tv_jiaoyileixing_input = (TextView)mView.findViewById(R.id.tv_jiaoyileixing_input);
		img_jiaoyileixing_btn = (ImageView)mView.findViewById(R.id.img_jiaoyileixing_btn);
		// In transfer mode the arrow is hidden but still takes its space, which marks the trade
		// type as fixed.
		if(mbUseLoginTypeTransfer){
			img_jiaoyileixing_btn.setVisibility(View.INVISIBLE);
		}else{
			img_jiaoyileixing_btn.setVisibility(View.VISIBLE);
		}
		//初始化交易服务器
		rlayout_jiaoyifuwuqi = (RelativeLayout) mView.findViewById(R.id.rlayout_jiaoyifuwuqi);
		tv_jiaoyifuwuqi_input = (TextView)mView.findViewById(R.id.tv_jiaoyifuwuqi_input);
		img_jiaoyifuwuqi_btn = (ImageView)mView.findViewById(R.id.img_jiaoyifuwuqi_btn);
		//交易账号
		rlayout_zhanghu = (RelativeLayout) mView.findViewById(R.id.rlayout_zhanghu);
		tv_zhanghu_type_choose = (TextView)mView.findViewById(R.id.tv_zhanghu);
		initTradeAccountEditTextView();
		//账号清除按钮和保存账户按钮
		mAccClearImg = (ImageView) mView.findViewById(R.id.iv_zhanghu_clear);
		mAccClearImg.setOnClickListener(this);
		cb_save_zhanghu = (CheckBox) mView.findViewById(R.id.cb_save_zhanghu);
		cb_save_zhanghu.setOnCheckedChangeListener(this);
		//密码清除按钮和密码显示按钮
		mmmAccClearImg = (ImageView) mView.findViewById(R.id.iv_mima_clear);
		mmmAccClearImg.setOnClickListener(this);
		cb_mima_display = (CheckBox) mView.findViewById(R.id.cb_mima_display);
		// mIsPasswordVisible is read from the checkbox only when the eye is shown; otherwise it
		// stays false. The listener below is set in both cases.
		if (PbTradeConfigJson.getInstance().isShowPasswordEye()) {
			cb_mima_display.setVisibility(View.VISIBLE);
			mIsPasswordVisible = cb_mima_display.isChecked();
		} else {
			cb_mima_display.setVisibility(View.INVISIBLE);
		}
		cb_mima_display.setOnCheckedChangeListener(this);
		initTradePasswordView();
		//初始化验证码
		rlayout_yanzhengma = (RelativeLayout) mView.findViewById(R.id.rlayout_yanzhengma);
		tv_yanzhengma_type_choose = (TextView)mView.findViewById(R.id.tv_yanzhengma);

		//清除验证码内容
		myzmAccClearImg = (ImageView)mView.findViewById(R.id.iv_yzm_clear);
		myzmAccClearImg.setOnClickListener(this);//验证码点击清除按钮

		et_yanzhengma = (EditText) mView.findViewById(R.id.edit_yanzhengma);
		et_yanzhengma.setVisibility(View.GONE);//验证码输入框
		iv_showCode = (ImageView)mView.findViewById(R.id.iv_showCode);
		// The check-code bitmap is created here even though the image stays hidden until shown
		// later.
		iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());

		iv_showCode.setOnClickListener(this);
		iv_showCode.setVisibility(View.GONE);
		//通讯密码
		tv_tongxunmima_type = (TextView) mView.findViewById(R.id.tv_tongxunmima);
		rlayout_tongxunmima = (RelativeLayout) mView.findViewById(R.id.rlayout_tongxunmima);
		et_tongxunmima = (EditText) mView.findViewById(R.id.edit_tongxunmima);
		rlayout_tongxunmima.setVisibility(View.GONE);
		//清除通讯密码内容
		mtxmmAccClearImg = (ImageView)mView.findViewById(R.id.iv_txmm_clear);
		mtxmmAccClearImg.setOnClickListener(this);//通讯密码点击清除按钮

		//初始化盘后相关
		ll_panhouquery = mView.findViewById(R.id.ll_panhou_query);
		ll_panhouquery.setOnClickListener(this);
		tv_baochitime = (TextView) mView.findViewById(R.id.tv_baochitime);
		tv_baochitime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_baochitime.getPaint().setAntiAlias(true);//抗锯齿
		tv_baochitime.setOnClickListener(this);

		initOnlineTimeView();

		btn_trade_login = (Button) mView.findViewById(R.id.btn_trade_login);
		btn_trade_login.setOnClickListener(this);
		//初始化指纹登录
		ivFingerPrintLogin = (ImageView)mView.findViewById(R.id.iv_finger_print);
		ivFingerPrintLogin.setOnClickListener(this);
		RelativeLayout mRLJY= (RelativeLayout) mView.findViewById(R.id.llayout_trade_login);
		mRLJY.setOnClickListener(onListener);//防止碎片透传
		ckb_read_file = (CheckBox) mView.findViewById(R.id.ckb_read_file);
		tv_read_file_word1 = (TextView) mView.findViewById(R.id.tv_read_file_word1);
		tv_read_file_word2 = (TextView) mView.findViewById(R.id.tv_read_file_word2);
		//隐私保护
		mCb_confirm_risk = (PbPrivacyPoliciesCheckbox) mView.findViewById(R.id.cb_confirm_risk);
		mPbPrivacyPoliciesUtils = new PbPrivacyPoliciesUtils();
		setPrivacyCheckox();

		// 风险揭示书
		String type = PbTradeConfigJson.getInstance().getTradeRiskBookType();
		// && binds tighter than ||, so the risk book is hidden when the type is empty or is
		// neither "1" nor "2", and it counts as already read.
		if (TextUtils.isEmpty(type) || !type.equals("1") && !type.equals("2")) {
			// 都不需要提示
			isReadBookChecked = true;
			ckb_read_file.setVisibility(View.GONE);
			tv_read_file_word1.setVisibility(View.GONE);
			tv_read_file_word2.setVisibility(View.GONE);
		} else {
			// If the config center returns nothing, version "1" is assumed.
			String oldVersion = "1";
			// 从配置中心拿配置的版本号
			String versionFromServer = PbGlobalData.getInstance().readFromConfigCenter("futureTrade",
					"tradeRiskBookVersion");
			if (!TextUtils.isEmpty(versionFromServer)) {
				oldVersion = versionFromServer;
			}
			// 从本地读取版本号
			String versionFromLocal = getLocalRiskBookVersion();
			// 版本号大小
			int versionServer = PbSTD.StringToInt(versionFromLocal);
			int versionLocal = PbSTD.StringToInt(oldVersion);
			// 标题
			String tradeRiskBookTitle = PbTradeConfigJson.getInstance().getTradeRiskBookTitle();
			String tv_word = "\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f ";
			// 判断逻辑
			boolean isReadBefore = isRiskBookReadBefore();
			// The stored read state is kept only if a local version exists and the configured
			// version is not newer. With config "3" and local "2", 3 <= 2 fails, so the box is
			// cleared and, if it was read before, the alternate prompt text is shown.
			if (!TextUtils.isEmpty(versionFromLocal) && versionLocal <= versionServer) {//本地已有版本且不低于配置版本时
				isReadBookChecked = isReadBefore;
			} else {
				isReadBookChecked = false;
				if (isReadBefore) {
					tv_word = "\u5185\u5bb9\u6709\u53d8\u66f4\uff0c\u8bf7\u91cd\u65b0\u9605\u8bfb ";
				}
			}
			if (isReadBookChecked) {
				ckb_read_file.setChecked(true);
			} else {
				ckb_read_file.setChecked(false);
			}
			// The listener is attached after setChecked, so setting the initial state does not
			// fire onCheckedChanged.
			ckb_read_file.setOnCheckedChangeListener(this);

			tv_read_file_word1.setText(tv_word);
			if (!TextUtils.isEmpty(tradeRiskBookTitle)) {
				tv_read_file_word2.setText("\u300a" + tradeRiskBookTitle + "\u300b");
			}

			tv_read_file_word2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			tv_read_file_word2.getPaint().setAntiAlias(true);// 抗锯齿
			tv_read_file_word1.setOnClickListener(this);
			tv_read_file_word2.setOnClickListener(this);
		}
	}
	/**
	 * 设置隐私保护选框
	 */
	private void setPrivacyCheckox() {
		if(mPbPrivacyPoliciesUtils.needReadPrivacyPolicyForTrade()){
			// The login button is passed to the privacy checkbox; confirming the dialog hides the
			// checkbox.
			mCb_confirm_risk.setPrivacyPoliciesCheckbox(mHandler, new PbPrivacyPoliciesDialog.PbPrivacyDialogInter() {
				@Override
				public void onConfirm() {
					mCb_confirm_risk.setVisibility(View.GONE);
				}

				@Override
				public void onGuideMode() {

				}
			},true,btn_trade_login);
		}else{
			mCb_confirm_risk.setVisibility(View.GONE);
		}

	}
	/**
	 * 初始化数据
	 */
	private void initChildData(){
		// Connection data is cleared at most once per request, because the flag is reset right
		// after.
		if(PbJYDataManager.getInstance().IsNeedClearConnData()){
			PbJYDataManager.getInstance().clearTradeConnectData();
			PbJYDataManager.getInstance().resetNeedClearConnData();
		}
		mTradeSpeed = new PbModuleObject();
		// queryModule fills mTradeSpeed before initTradeSpeedConfigData casts mModuleObj. That
		// method must run before initLoginTypeListData, which reads the config it parses.
		PbKitMain.getInstance().queryModule("PbModuleTradeSpeed", 0, mTradeSpeed);
		initAndroidCommCfg();
		initTradeSpeedConfigData();
		initLoginTypeListData();  //初始化登录类型列表
		// The map is created after the login types are loaded and starts empty, so every login
		// type begins at server index 0.
		mLoginTypeServerIndexMap = new HashMap<String,Integer>();//初始化登录类型与服务器索引的对应表
	}
	/**
	 * 初始化交易配置
	 */
	private void initAndroidCommCfg() {
		mbSelectServByAcc = PbTradeConfigJson.getInstance().needSelectServByAcc();
	}
	private boolean mbMarketLoginTypeTransfer;//是否市场行情类型登录交易时交易转换到普通登录
	/**
	 * 初始化交易转发配置
	 */
	private void initTradeSpeedConfigData() {
		byte[] szRetBuf = new byte[1024];
		int iRet = 0;
		// The first call uses a 1024-byte buffer. A positive result is taken as the length to
		// allocate, plus one byte, and the call is repeated; for example 1500 gives a 1501-byte
		// buffer.
		iRet = ((PbTradeSpeedService)mTradeSpeed.mModuleObj).TSP_GetServerFromFile(1024, szRetBuf);

		if (iRet > 0) {
			iRet++;
			szRetBuf = new byte[iRet];
			iRet = ((PbTradeSpeedService)mTradeSpeed.mModuleObj).TSP_GetServerFromFile(iRet, szRetBuf);
		}
		// -1 and -3 are the two error results handled here; either one leaves
		// mLoginConfigJsonObject unset.
		if (iRet == -1) {
			PbLog.e("PbTradeLoginFragment", "tradespeed file error!");
			return;
		}
		if (iRet == -3) {
			PbLog.e("PbTradeLoginFragment", "tradespeed file parse error!");
			return;
		}
		if (szRetBuf.length == 0) {
			return;
		}
		// 去掉末尾的0字节
		int lastIndex = szRetBuf.length - 1;
		for (; lastIndex >=0; lastIndex--){
			if (szRetBuf[lastIndex] != 0){
				break;
			}
		}
		if (lastIndex < 0){
			lastIndex = 0;
		}
		lastIndex += 1;
		mTradeSpeedJsonData = new String(szRetBuf,0,lastIndex);
		if (mTradeSpeedJsonData.isEmpty()){
			PbLog.e("PbTradeLoginFragment", "tradespeed test error!");
			return;
		}

		// A null parse result shows the toast and leaves mLoginConfigJsonObject null, so
		// initLoginTypeListData returns early and no login types are listed.
		mLoginConfigJsonObject = (JSONObject) JSONValue.parse(mTradeSpeedJsonData);
		if (mLoginConfigJsonObject == null) {
			Toast.makeText(mActivity, "\u914d\u7f6e\u6587\u4ef6\u6709\u8bef", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * 初始化登录类型列表
	 */
	private void initLoginTypeListData() {
		if(mLoginConfigJsonObject == null){
			return;
		}

		// This keeps the order of the supported-type array and adds that array's string, matched
		// without regard to case. A type listed twice under "LoginType" is added twice.
		JSONArray LoginTypeArray = (JSONArray) mLoginConfigJsonObject.get("LoginType");
		JSONArray newLoginTypeArray = new JSONArray();
		for(String loginType : PbGlobalData.getInstance().getJYSupportTypeArray()){
			int size = LoginTypeArray.size();
			for (int t = 0; t < size; t++) {
				boolean bType = loginType.equalsIgnoreCase((String)LoginTypeArray.get(t));
				if (bType) {
					newLoginTypeArray.add(loginType);
				}
			}
		}
		mLoginTypeArray = newLoginTypeArray;
	}
	//跳转到不同的登录页
	private void showTradePageByGotoLoginType(){
		if(mbUseLoginTypeTransfer||mbIsLoginOther){
			//转到登陆页
			showNormalTradeTab();
		}else{//走默认登录逻辑
			//初始化交易类型
			tv_jiaoyileixing_input.setText("");
			//初始化交易服务器
			mTradeServerConfigData = null;
			// The server selection is reset and its row made unclickable before a tab is chosen,
			// so no earlier server choice carries over.
			mLoginTradeServerIndex = 0;
			tv_jiaoyifuwuqi_input.setText("");
			mNodeJsonObject = null;
			rlayout_jiaoyifuwuqi.setClickable(false);
			if(!PbJYDataManager.getInstance().mIsNeedLoginRefresh){
				showNormalTradeTab();
			}else{
				// With exactly one configured login type, that type becomes the goto type, so a
				// refresh goes straight to it.
				if(mLoginTypeArray!=null&&mLoginTypeArray.size()==1){
					String type = (String) mLoginTypeArray.get(0);
					PbJYDataManager.getInstance().setGotoLoginType(type);
				}
				String loginType = PbJYDataManager.getInstance().getGotoLoginType();
				int gotoType = PbSTD.StringToInt(loginType);
				// A non-negative goto type opens that market's trade tab, unless a previous pass
				// with no account already fell back to normal login. -1 depends on how many
				// accounts are logged in; -2 and any other value show the login tab.
				if(gotoType>=0&&!mbMarketLoginTypeTransfer){
					//行情登录类型
					showMarketTradeTab(loginType);
				}else if(gotoType==-1){
					List<PbUser> list = getAlreadyLoginAccountList();
					// With no logged-in account the login tab is shown, with one the order page
					// opens directly, and with several the already-logged-in tab is shown.
					if(list.size()==0){
						showNormalTradeTab();
					}else if(list.size()==1){
						gotoTradeOrderPage(list.get(0).getLoginType());
					}else if(list.size()>1){
						mRBAlreadyLogin.setChecked(true);
						showAlreadyLoginTab();
					}
				}else if(gotoType==-2){
					//转到登陆页
					showNormalTradeTab();
				}else{
					//转到登陆页
					showNormalTradeTab();
				}
			}
		}
	}
	/**
	 * 显示行情交易类型
	 *
	 * @param loginType 行情登录类型
	 */
	private void showMarketTradeTab(String loginType){
		ArrayList<PbUser> allAccList = new ArrayList<PbUser>();
		// Type "0" also collects accounts logged in under type "5", so both appear as one list.
		if(loginType.equalsIgnoreCase("0")){
			ArrayList<PbUser> list1 = PbJYDataManager.getInstance().getAlreadyLoginUserArrayFromLoginType("0");
			if(list1!=null&&list1.size()>0){
				allAccList.addAll(list1);
			}
			ArrayList<PbUser> list2 = PbJYDataManager.getInstance().getAlreadyLoginUserArrayFromLoginType("5");
			if(list2!=null&&list2.size()>0){
				allAccList.addAll(list2);
			}
		}else{
			allAccList = PbJYDataManager.getInstance().getAlreadyLoginUserArrayFromLoginType(loginType);
		}
		int size = allAccList.size();
		//先查对应行情类型交易账号，没有则查新交易登录界面。
		if(size==0){
			if(loginType.equalsIgnoreCase("0")){
				//查普通交易接口
				boolean bSupport = PbGlobalData.getInstance().isTradeSupport("5");
				if(bSupport){
					mLoginType = "5";
				}else{
					mLoginType = loginType;
				}
			}else{
				mLoginType = loginType;
			}
			// Setting this flag stops later passes of showTradePageByGotoLoginType from reopening
			// the market tab for this goto type.
			mbMarketLoginTypeTransfer = true;
			showNormalTradeTab();
		}else{
			// The last account in the list is used.
			PbUser account = allAccList.get(size-1);
			// The current cid must be reset before the account change, so that getCurrentTradeData
			// returns this account's data. Navigation happens only when that data is non-null.
			PbJYDataManager.getInstance().resetCurrentCid(account.getAccount(), account.getAccountType(), account.getLoginType());
			// 切换账号
			PbTradeReconnectManager.getInstance().jyChangeAccount(account.getCid());
			PbTradeData jyData = PbJYDataManager.getInstance().getCurrentTradeData();
			if (jyData != null) {
				jyData.mTradeLoginFlag = true;
				gotoTradeOrderPage(account.getLoginType());
			}
		}
	}

	/**
	 * 显示普通交易Tab
	 */
	private void showNormalTradeTab(){
		// The flag is set after the radio button is switched, since setChecked may notify the
		// RadioGroup listener first.
		showLoginOrAlready(false);//显示登录Tab
		isTabAlreadyLogin = false;
		initLoginTabData();
	}
	/**
	 * 显示登录或者已登录Tab
	 *
	 * @param isTabLogin true 显示已登录Tab，false 显示登录Tab
	 */
	private void showLoginOrAlready(boolean isTabLogin){
		// true shows the already-logged-in tab and false shows the login tab; the radio button is
		// set only when it is not already checked.
		if(isTabLogin){
			//显示已登录Tab
			if(mRBAlreadyLogin!=null&&!mRBAlreadyLogin.isChecked()){
				mRBAlreadyLogin.setChecked(true);
			}
			btn_trade_login_dlzh.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
			btn_trade_login_ydlzh.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
			llayout_trade_login_items.setVisibility(View.GONE);
			llayout_already_login_acc.setVisibility(View.VISIBLE);
		}else{
			//显示登录Tab
			if(mRBLogin!=null&&!mRBLogin.isChecked()){
				mRBLogin.setChecked(true);
			}
			btn_trade_login_dlzh.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
			btn_trade_login_ydlzh.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
			llayout_trade_login_items.setVisibility(View.VISIBLE);
			llayout_already_login_acc.setVisibility(View.GONE);
		}
	}
	/**
	 * 初始化登录Tab界面
	 */
	private void initLoginTabData(){
		//历史登录账号
		initAllHistoryAccList();
		//登录类型
		initTradeLoginTypeView();
	}
}
