package com.galrero.pbmobile.trade.login;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.trade.PbLoginInfoDisplayManager;
import com.galrero.pbmobile.trade.PbQQTradePwdChangeActivity;
import com.galrero.pbmobile.trade.eligibility.PbEligibilityManager;
import com.galrero.pbmobile.trade.fingerprint.PbUiFingerPrintController;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbRiskBookSignUtils;
import com.galrero.pbmobile.utils.PbStampUtil;
import com.galrero.pbmobile.ytz.pbytzui.PbLinkAccountsDialogs;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbTradeLoginFragment extends PbBaseFragment implements PbOnThemeChangedListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    static boolean hasCheckFingerprintLogin = false;
    private Button btn_trade_login;
    private EditText et_zhanghu;
    private PbHistoryAccountPopWindow mAccountPopWindow;
    private View mView;
    private String mTradeAccount;
    private String mTradePassword;
    private String mLoginType;
    private JSONArray mLoginTypeArray;
    private JSONArray mCheckTypeArray;
    private boolean mIsAccountSave = false;
    private PbUser mSaveAcc;    //保存的账户信息
    private int mLoginFlag;
    private String mPwdModifyHint;
    private boolean mbIsLoginOther;
    private boolean mbUseLoginTypeTransfer;
    private String specialSystemType;
    private boolean isReadBookChecked = false;
    private boolean isTabAlreadyLogin = false;
    private boolean isFingerPrintLoginMode = false;

    public void setSystemType(String sysType)
    {
        // This value is kept until the next successful jump to the trade page clears it.
        specialSystemType = sysType;
    }

    private boolean procLogin(JSONObject jsonObject, int cid){
        PbStampUtil.getInstance().stampTime("process Login");
        // Only the first record of "data" is examined. A missing or empty array returns false, the
        // same as "no password change needed".
        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
        if (jsonArray != null && !jsonArray.isEmpty()) {
            JSONObject json = (JSONObject) jsonArray.get(0);
            return checkPwd(cid, json);
        }
        return false;
    }

    private void procPageJump()
    {
        PbStampUtil.getInstance().stampTime("procPageJump");
        closeProgress();
        stopLoginTimer();
        if (mIsAccountSave) {
            saveLoginInfo(false);
        } else {
            saveLoginInfo(true);
        }
        // The saved account is cleared only after saveLoginInfo has used it.
        mSaveAcc = null;

        clearEdit();
        PbStampUtil.getInstance().stampTime("saveLoginInfo");

        closeDialog();
        closeProgress();

        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null){
            // This is true only when both the server node and the device support fingerprint
            // login.
            user.bNodeSupportFingerPrint = nodeSupportFingerPrint() && deviceSupportAndRegFingerPrint();//服务器节点是否支持指纹登录

            // Risk book types "1" and "2" send a read confirmation only when the read box was
            // checked. Type "3" is handled separately in gotoTradePage.
            boolean isShowRiskBook = isReadBookChecked
                    && ("1".equals(PbTradeConfigJson.getInstance().getTradeRiskBookType())
                    || "2".equals(PbTradeConfigJson.getInstance().getTradeRiskBookType()));
            if (isShowRiskBook){
                sendRiskReadConfirmRequest(user.getCid());
            }
        }

        // Fingerprint token handling applies only to login types "8", "6", "0", "5" and "7".
        String loginType = PbJYDataManager.getInstance().getCurrentLoginingType();
        if (loginType.equalsIgnoreCase("8")
                || loginType.equalsIgnoreCase("6")
                || loginType.equalsIgnoreCase("0")
                || loginType.equalsIgnoreCase("5")
                || loginType.equalsIgnoreCase("7")) {
            // A bound account in fingerprint mode stores the new password token. A bound account
            // that logged in another way sends request 6408 instead.
            if (PbUiFingerPrintController.getInstance()
                    .hasBind(user.getAccountKey())) {
                if (isFingerPrintLoginMode) {
                    PbUiFingerPrintController.getInstance().savePasswordTokenToLocal(user.getAccountKey(),user.passwordToken);
                }else {
                    PbTradeController.getInstance().WTRequest(mOwner,mReceiver, user.getCid(), 6408,"");
                }
            }
        }

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        // 判断是否需要跳转到登录密码修改页面
        if (1 == tradeData.loginFlag) {
            PbLinkAccountsDialogs modifyPwdDialog = new PbLinkAccountsDialogs(getActivity());
            modifyPwdDialog.setLeftButtonAppearance("取消", false);
            modifyPwdDialog.setRightButtonAppearance("去修改", false);
            modifyPwdDialog.setContent(mPwdModifyHint);
            modifyPwdDialog.setOnButtonClickedListener(new PbLinkAccountsDialogs.OnButtonClickedListener() {
                @Override
                public void onLeftButtonClicked(View arg0,
                                                PbLinkAccountsDialogs dialogs) {
                    gotoTradePage();
                    modifyPwdDialog.dismiss();
                }

                @Override
                public void onRightButtonClicked(View arg0,
                                                 PbLinkAccountsDialogs dialogs) {
                    gotoModifyActivity(Integer.MAX_VALUE, 1);
                    modifyPwdDialog.dismiss();
                }
            });
            modifyPwdDialog.show();
            return;
        }

        // loginFlag 为 2 时需修改交易密码或通信密码，不跳转交易界面
        if (2 != tradeData.loginFlag) {
            gotoTradePage();
        }

        PbStampUtil.getInstance().dumpStampFile(getActivity(), mTradeAccount, false);

    }

    private void gotoTradePage() {
        // 跳转到交易界面
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        String gotoLoginType = PbJYDataManager.getInstance().getGotoLoginType();
        if (mbUseLoginTypeTransfer || mbIsLoginOther) {
            gotoTradeGuidePage(mLoginType);
        } else {
            // For login types "8" and "9", the user's own type is used when a current user exists;
            // otherwise the goto login type is used.
            if ((null != user && ("8".equals(user.getLoginType()) || "9".equals(user.getLoginType()))) ||
                    (null == user && ("8".equals(gotoLoginType) || "9".equals(gotoLoginType)))) {
                gotoTradeOrderPage(null != user ? user.getLoginType() : gotoLoginType);
            } else {
                int firstPage = PbSTD.StringToInt(gotoLoginType);
                // Together these two tests accept any value of -1 or more. For example, "3" and
                // "-1" open the order page, while "-2" opens the guide page.
                if (firstPage >= 0 || firstPage == -1) {
                    gotoTradeOrderPage(mLoginType);
                } else {
                    gotoTradeGuidePage(mLoginType);
                }
            }
        }

        // This field is static, so the flag stays set for later fragment instances once a trade
        // page has been entered.
        hasCheckFingerprintLogin = true;

        // 查询适当性信息
        processEligibility();

        PbLoginInfoDisplayManager.getInstance().startLoginInfoDisplay();

        // 云同步账户绑定
        if (user != null && (mLoginType.equals("8") || mLoginType.equals("6"))) {
            String cloudToken = user.regToken;
            startCloudBinding(cloudToken);
        }

        // specialSystemType is used for one jump only. It is cleared so that the next login starts
        // without it.
        if (null != specialSystemType) {
            specialSystemType = null;
        }

        // 风险揭示书签署
        int cid = PbJYDataManager.getInstance().getCurrentCid();
        String loginType = PbJYDataManager.getInstance().getLoginedTypeByCid(cid);
        // This uses the type stored for the current cid rather than mLoginType, and it applies
        // only to types "0", "5" and "6".
        if ("3".equals(PbTradeConfigJson.getInstance().getTradeRiskBookType())) {
            if ("0".equals(loginType) || "5".equals(loginType) || "6".equals(loginType) ) {
                PbRiskBookSignUtils.requestRiskBook(cid,getActivity(),mOwner,mReceiver);
            }
        }
    }

    private void startCloudBinding(String loginToken) {
        PbBindAccountManager.getInstance().startBindProcess(loginToken, new PbBindAccountManager.LoginWithTrade() {
            @Override
            public void successLogin(JSONObject jsonObject) {
                // The cloud token is stored first and the register login runs after it. followUp
                // starts binding without that login.
                PbGlobalData.getInstance().setCloudCertifyTokenInfo(jsonObject, false);
                PbRegisterManager.getInstance().doLogin(true);
            }

            @Override
            public void followUp() {
                PbBindAccountManager.getInstance().startBindingAccount();
            }
        });
    }

    private void gotoModifyActivity(int cid, int loginFlag) {
        closeProgress();
        stopLoginTimer();

        Intent intent = new Intent(getActivity(), PbQQTradePwdChangeActivity.class);
        // Integer.MAX_VALUE means "no cid", so the extra is left out. The loginFlag-1 dialog in
        // procPageJump calls with this value.
        if(cid != Integer.MAX_VALUE)
            intent.putExtra("com.boyitest.pbmobile.TRADE_LOGIN_CID",cid);
        if((1 == loginFlag) || (2 == loginFlag)){
            intent.putExtra("PWD_CHANGE_TYPE","jymm");
        } else if(3 == loginFlag) {
            if(mCheckTypeArray != null
                    && mCheckTypeArray.size() > 0){
                // The first element equal to 5 or 2 selects "klmm" and the first equal to 10
                // selects "txmm", whichever comes first in array order. If nothing matches, or for
                // any other flag, no PWD_CHANGE_TYPE extra is added.
                for (int i = 0; i < mCheckTypeArray.size() ; i++) {
                    if (PbSTD.StringToInt((String) mCheckTypeArray.get(i)) == 5
                            || PbSTD.StringToInt((String) mCheckTypeArray.get(i)) == 2){
                        intent.putExtra("PWD_CHANGE_TYPE","klmm");
                        break;
                    }
                    if (PbSTD.StringToInt((String) mCheckTypeArray.get(i)) == 10) {
                        intent.putExtra("PWD_CHANGE_TYPE","txmm");
                        break;
                    }
                }
            }
        }
        startActivity(intent);
    }

    private boolean checkPwd(int cid, JSONObject json) {
        String tfFlag = json.getAsString("86");
        if (tfFlag != null) {
            mLoginFlag  = PbSTD.StringToInt(tfFlag);
            mPwdModifyHint = json.getAsString("87");
            if(TextUtils.isEmpty(mPwdModifyHint)) {
                mPwdModifyHint = "";
            }
        }
        else {
            // With no field "86", the flag becomes Integer.MAX_VALUE, which matches none of the
            // values 1, 2 or 3 tested later.
            mLoginFlag = Integer.MAX_VALUE;
        }

        // Flags 2 and 3 stop the login here: the dialog is shown, the login timer stops, and true
        // is returned so the caller does not continue into the trade page. Any other flag,
        // including the missing-flag value, returns false.
        if ((2 == mLoginFlag) || (3 == mLoginFlag)) {
            // 如果需要修改密码则跳转到密码修改界面
            PbLinkAccountsDialogs modifyPwdDialog = new PbLinkAccountsDialogs(getActivity());
            modifyPwdDialog.setLeftButtonAppearance("取消", false);
            modifyPwdDialog.setRightButtonAppearance("去修改", false);
            modifyPwdDialog.setContent(mPwdModifyHint);
            modifyPwdDialog.setOnButtonClickedListener(new PbLinkAccountsDialogs.OnButtonClickedListener() {
                @Override
                public void onLeftButtonClicked(View arg0,
                                                PbLinkAccountsDialogs dialogs) {
                    closeProgress();
                    stopLoginTimer();
                    modifyPwdDialog.dismiss();
                }

                @Override
                public void onRightButtonClicked(View arg0,
                                                 PbLinkAccountsDialogs dialogs) {
                    // This reads mLoginFlag when the button is pressed, not when the dialog was
                    // built, so a later checkPwd call changes the value used here.
                    gotoModifyActivity(cid, mLoginFlag);
                    modifyPwdDialog.dismiss();
                }
            });
            modifyPwdDialog.show();
            stopLoginTimer();
            return true;
        }
        else {
            return false;
        }
    }

    private void processEligibility(){
        // Eligibility is queried only for login types "0", "5" and "6".
        if ("0".equalsIgnoreCase(mLoginType)
                || "5".equalsIgnoreCase(mLoginType)
                || "6".equalsIgnoreCase(mLoginType)) {
            int currentCid = (PbJYDataManager.getInstance().getCurrentCid());
            PbEligibilityManager.getInstance().startProcessEligibility(currentCid);
        }
    }

    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_login_fragment, null);
        mPagerId = 802002;
        mBaseHandler = mHandler;
        // Both credentials start as empty strings rather than null.
        mTradeAccount = "";
        mTradePassword = "";
        PbActivityUtils.screenSecureForFragment(this);
        initChildView();
        return mView;
    }

    @Override
    public void initData() {
        super.initData();

        initChildData();

        // With no login type list, initData returns before colors are set and before the page is
        // refreshed.
        if (mLoginTypeArray == null) {
            return;
        }
        // The login type row is hidden when there is at most one option to choose from.
        if(mLoginTypeArray.size() <= 1){
            mView.findViewById(R.id.rlayout_jiaoyileixing).setVisibility(View.GONE);
        }

        initViewColors();

        // A hidden fragment only dismisses the account history popup. The page setup and the
        // fingerprint attempt run only while the fragment is visible.
        if (!isHidden()) {
            hideSoftInputMethod(et_zhanghu);
            showTradePageByGotoLoginType();
            refreshData();
            doFingerprintLoginWhenFirstGotoLoginPage();
            checkIfBaseInfoReturnedForOption();
        } else {
            if (mAccountPopWindow != null) {
                mAccountPopWindow.dismiss();
            }
        }
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_trade_login, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ind_trade_login_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_login_choose, "c_3_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_v_trade_login_title, "c_3_2");
        // The login/already-logged-in tab state is applied here, between the head colors and the
        // form rows.
        showLoginOrAlready(isTabAlreadyLogin);
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_choose_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_jylx_top, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_jiaoyileixing, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jiaoyileixing, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jiaoyileixing_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_jylx_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_jiaoyifuwuqi, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jiaoyifuwuqi, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jiaoyifuwuqi_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_jyfwq_bottom, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_zhanghu, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_zhanghu, "c_1_7");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.edit_zhanghu, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_zhanghu, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.cb_save_zhanghu, "c_1_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_jyzh_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_mima, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_mima, "c_1_7");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.edit_mima, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_mima, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_pwd_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_yanzhengma, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_yanzhengma, "c_1_7");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.edit_yanzhengma, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_yanzhengma, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_checkcode_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_tongxunmima, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_tongxunmima, "c_1_7");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.edit_tongxunmima, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_tongxunmima, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_txmm_bottom, "c_4_12");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_panhou_query, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_baochizaixian, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_baochitime, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_read_file_word1, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_read_file_word2, "c_1_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.btn_trade_login, "c_1_5");
        int disableColor = PbThemeManager.getInstance().getColorById("c_28_1");
        int ignoreClickColor = PbThemeManager.getInstance().getColorById("c_1_16");
        // The pressed color is the disabled color at 50% alpha.
        int pressedColor = PbThemeManager.getColorWithAlpha(0.5F, disableColor);
        btn_trade_login.setBackground(PbThemeManager.createBtnBackStateList(pressedColor, disableColor, ignoreClickColor));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_sign_up, "c_1_1");
    }

    public void hideSysSoftInputMethod(EditText text){
        InputMethodManager im = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active. HIDE_NOT_ALWAYS leaves a
        // keyboard that the user opened explicitly.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
