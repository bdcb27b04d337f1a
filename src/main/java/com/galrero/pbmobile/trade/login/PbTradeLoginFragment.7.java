package com.galrero.pbmobile.trade.login;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.fingerprint.PbFingerPrintManager;
import com.galrero.pbmobile.trade.PbTradeLeiXingActivity;
import com.galrero.pbmobile.trade.PbTradeServerChooseActivity;
import com.galrero.pbmobile.trade.adapter.PbAlreadyLoginAccountAdapter;
import com.galrero.pbmobile.trade.fingerprint.PbUiFingerPrintController;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYAccountDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbCheckCode;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Login screen for trading. It handles a login tab and an already-logged-in tab, risk-book
 * confirmation, fingerprint login and the online keep-alive time.
 */
public class PbTradeLoginFragment extends PbBaseFragment implements PbOnThemeChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Online keep-alive choices, in minutes.
     */
    public static final int TRADE_ONLINE_TIME_ARRAY[] = {10, 15, 30, 60, 120, 240};
    static boolean hasCheckFingerprintLogin = false;//消除第一次进入登陆页面后，指纹登陆只弹一次
    private ImageView iv_showCode;
    private EditText et_yanzhengma;
    private TextView tv_jiaoyileixing_input, tv_jiaoyifuwuqi_input;
    private ImageView img_jiaoyileixing_btn;
    private RelativeLayout rlayout_jiaoyileixing, rlayout_jiaoyifuwuqi, rlayout_zhanghu, rlayout_yanzhengma;
    private TextView tv_baochitime;
    private EditText et_tongxunmima;
    private CheckBox ckb_read_file;
    private TextView tv_read_file_word1, tv_read_file_word2;
    private ImageView mImgBack, mAccClearImg, mmmAccClearImg, mtxmmAccClearImg, myzmAccClearImg;
    private View ll_panhouquery;//盘后查询
    private ListView lv_already_login_accounts;//已登陆账号列表
    private Button btn_trade_login, btn_trade_login_dlzh, btn_trade_login_ydlzh;
    private EditText et_zhanghu;
    private EditText et_mima;
    private ImageView ivFingerPrintLogin;//指纹登陆按钮
    private TextView tv_yanzhengma_type_choose, tv_zhanghu_type_choose;
    private PopupWindow mZhangHuPopWindow;
    private PopupWindow mYanZhengPopWindow;
    private CheckBox cb_save_zhanghu;
    private View mView;
    private int mOnlineTime;
    private boolean mbUseLoginTypeTransfer;
    private Dialog mBaoChiTimeDialog;
    private String tssContent;
    private boolean isReadBookChecked = false;
    private JSONObject mTradeServerConfigData;
    private int mLoginTypeIndex = 0;
    private int mLoginTradeServerIndex = 0;
    private int mAccountTypeIndex = 0;
    private String mLoginType;  // 交易类型
    private JSONArray mLoginTypeArray;
    private String mAccountGroup; // 账号分组
    private String mAccountType;  // 账号类型
    private JSONArray mAccountTypeArray;
    private boolean mIsAccountSave = false;
    private String mTradeAccount; //交易账号
    private String mTradePassword; //交易密码
    private PbUser mSaveAcc;//要显示的账号
    private ArrayList<PbUser> mHistoryAccountList = new ArrayList<PbUser>();//历史登录账号列表
    private List<PbUser> mLoginAccountList;//已登陆账号列表
    private PbAlreadyLoginAccountAdapter mLoginAccAdapter;//已登陆列表适配器
    private boolean isTabAlreadyLogin = false;//是否再已登陆界面

    private boolean isFingerPrintLoginMode = false;//否指纹登陆模式
    private ArrayList<PbUser> mHistoryData = new ArrayList<>();
    private boolean isClear = false;//是否点击清除图标

    /**
     * 已登录账号tab
     */
    private void showAlreadyLoginTab() {
        showLoginOrAlready(true);
        isTabAlreadyLogin = true;
        lv_already_login_accounts = mView.findViewById(R.id.lv_already_login_accounts);
        getAlreadyLoginAccountList();
        // With no logged-in accounts, the list gets no new adapter or click listener.
        if (mLoginAccountList == null || mLoginAccountList.isEmpty()) {
            return;
        }
        mLoginAccAdapter = new PbAlreadyLoginAccountAdapter(mLoginAccountList, mActivity, mHandler);
        // Highlight the account that is currently active.
        int selection = getCurrentAccIndex();
        mLoginAccAdapter.setSelection(selection);
        lv_already_login_accounts.setAdapter(mLoginAccAdapter);
        lv_already_login_accounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLoginAccAdapter.setSelection(position);
                mLoginAccAdapter.notifyDataSetChanged();
                PbUser user = mLoginAccAdapter.getItem(position);
                //账号、账号类型、登录类型
                String account = user.getAccount();
                String servername = user.getAccountType();
                String logintype = user.getLoginType();
                // The current cid is reset from account, account type and login type before the
                // reconnect manager switches to this user's cid.
                PbJYDataManager.getInstance().resetCurrentCid(account, servername, logintype);

                //切换账号
                PbTradeReconnectManager.getInstance().jyChangeAccount(user.getCid());

                // The parsed login-goto type picks the target page. Zero or above, and -1, open
                // the order page; -2 and any other negative value open the trade guide.
                int type = PbSTD.StringToInt(PbJYDataManager.getInstance().getGotoLoginType());
                if (type >= 0) {
                    gotoTradeOrderPage(user.getLoginType());
                } else if (type == -1) {
                    gotoTradeOrderPage(logintype);
                } else if (type == -2) {
                    //直接到交易指南
                    gotoTradeGuidePage(logintype);
                } else {
                    //默认到交易指南
                    gotoTradeGuidePage(logintype);
                }
            }
        });
    }

    private void initAllHistoryAccList() {
        // The address mode defaults to "PBFILE_MODE_ZS" when the setting is absent, and it selects
        // which history data is loaded.
        String pbFileMode = PbPreferenceEngine.getInstance().getString(
                "MySettingConfig",
                "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        PbJYAccountDataManager.getInstance().initHistoryAccountData(
                mActivity.getApplicationContext(), pbFileMode);

    }

    private void refreshAccountInfo(String newLoginType) {
        if (this.mHistoryAccountList != null) {
            this.mHistoryAccountList.clear();
        }
        this.mTradeAccount = "";
        this.et_zhanghu.setText("");
        // Saving accounts defaults to on when no preference is stored yet.
        this.mIsAccountSave = PbPreferenceEngine.getInstance().getBoolean("tradeLoginConfig", "IsSaveAccount", true);
        this.cb_save_zhanghu.setChecked(mIsAccountSave);

        ArrayList<PbUser> tempArray = PbJYAccountDataManager.getInstance().getAccountListByLoginType(newLoginType);
        // With no history for this login type, the account field stays empty after the reset
        // above.
        if (tempArray == null || tempArray.isEmpty()) {
            return;
        }

        mHistoryAccountList = tempArray;
        if (mHistoryData != null) {
            mHistoryData.clear();
            if (mHistoryAccountList != null && mHistoryAccountList.size() > 0) {
                mHistoryData.addAll(mHistoryAccountList);
            }

            if (mHistoryData != null && mHistoryData.size() > 0) {
                // The first history entry is the account shown by default. A null first entry
                // leaves the field empty.
                PbUser user = mHistoryData.get(0);
                if (user == null) {
                    return;
                }
                mSaveAcc = user;
                showTradeServer();
                if (mSaveAcc != null) {
                    String account = mSaveAcc.getAccount();
                    et_zhanghu.setText(account);
                    // Put the cursor after the filled-in account.
                    et_zhanghu.setSelection(account.length());
                }
            }
        }
    }

    private void initOnlineTimeView() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            int timeout = intent.getIntExtra("pb_online_duration", -1);
            // An online duration passed in the launching intent wins over the saved preference; -1
            // means the extra is absent.
            if (-1 != timeout) {
                mOnlineTime = timeout;
                tv_baochitime.setText(mOnlineTime + "分钟");
                return;
            }
        }
        mOnlineTime = PbPreferenceEngine.getInstance().getInt(
                "tradeLoginConfig", "Timeout", TRADE_ONLINE_TIME_ARRAY[3]);
        tv_baochitime.setText(mOnlineTime + "分钟");
    }

    private void initTradeLoginTypeView() {
        // With no login types, the row is left as it is.
        if (mLoginTypeArray == null || mLoginTypeArray.isEmpty()) {
            return;
        }
        // With a single login type there is nothing to choose, so the row is made unclickable, the
        // arrow is hidden and that type is fixed.
        if (mLoginTypeArray.size() == 1) {
            rlayout_jiaoyileixing.setClickable(false);
            img_jiaoyileixing_btn.setVisibility(View.INVISIBLE);
            mLoginType = (String) mLoginTypeArray.get(0);
        } else {
            rlayout_jiaoyileixing.setClickable(true);
            img_jiaoyileixing_btn.setVisibility(View.VISIBLE);
        }
        showTradeLoginType();
    }

    private void saveLoginInfo(boolean IsAutoLogin) {
        PbUser UserInfo = PbJYDataManager.getInstance().getCurrentUser();
        // Nothing is saved or removed without a current user.
        if (UserInfo == null) {
            return;
        }

        // When the flag is false, the current user is added to saved accounts at position 0 and
        // saving is switched on. When it is true, the user is removed and saving is switched off.
        if (!IsAutoLogin) {
            PbJYAccountDataManager.getInstance().AddToMyTradeAccount(UserInfo, 0);
            PbPreferenceEngine.getInstance().saveBoolean("tradeLoginConfig", "IsSaveAccount", true);
        } else {
            PbJYAccountDataManager.getInstance().RemoveFromMyTradeAccount(UserInfo);
            PbPreferenceEngine.getInstance().saveBoolean("tradeLoginConfig", "IsSaveAccount", false);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_trade_login.getId()) {
            isFingerPrintLoginMode = false;
            isShowPreDialog();
        } else if (v.getId() == rlayout_jiaoyileixing.getId()) {
            //交易类型跳转
            if (mbUseLoginTypeTransfer) {
                // With login-type transfer on, the chooser opens only when the current type is "0"
                // or "5" and the type list holds both "0" and "5". Otherwise the tap is ignored.
                if (mLoginType == null || (!mLoginType.equalsIgnoreCase("0") && !mLoginType.equalsIgnoreCase("5"))) {
                    return;
                }
                if (mLoginTypeArray == null || mLoginTypeArray.isEmpty() || !mLoginTypeArray.contains("0") || !mLoginTypeArray.contains("5")) {
                    return;
                }
            }

            boolean inputNull = true;
            // InputNull tells the chooser whether a value is already shown in this row.
            if (tv_jiaoyileixing_input.getText().length() > 0) {
                inputNull = false;
            }
            Intent nextIntent = new Intent(mActivity, PbTradeLeiXingActivity.class);
            if (mLoginTypeArray != null) {
                nextIntent.putExtra("LoginTypeList", mLoginTypeArray);
                nextIntent.putExtra("CurrentLoginTypeIndex", mLoginTypeIndex);
                nextIntent.putExtra("InputNull", inputNull);
            }
            // The refresh flag is cleared before the chooser starts. Request code 10 marks the
            // login-type result and 20 marks the server result.
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            startActivityForResult(nextIntent, 10);
        } else if (v.getId() == rlayout_jiaoyifuwuqi.getId()) {
            //交易服务器跳转
            boolean inputNull = true;
            if (tv_jiaoyifuwuqi_input.getText().length() > 0) {
                inputNull = false;
            }
            Intent nextIntent = new Intent(mActivity, PbTradeServerChooseActivity.class);
            if (mTradeServerConfigData != null) {
                nextIntent.putExtra("NodeList", mTradeServerConfigData);
                nextIntent.putExtra("CurrentLoginServerIndex", mLoginTradeServerIndex);
                nextIntent.putExtra("LoginType", mLoginType);
                nextIntent.putExtra("InputNull", inputNull);
            }
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            startActivityForResult(nextIntent, 20);
        } else if (v.getId() == tv_zhanghu_type_choose.getId()) {
            // A second tap while the popup is showing is ignored, so the popup is not rebuilt on
            // top of itself.
            if (mZhangHuPopWindow != null && mZhangHuPopWindow.isShowing()) {
                return;
            }
            initZhangHuPopWindow();
            mZhangHuPopWindow.showAsDropDown(rlayout_zhanghu);
        } else if (v.getId() == tv_yanzhengma_type_choose.getId()) {
            if (mYanZhengPopWindow != null && mYanZhengPopWindow.isShowing()) {
                return;
            }
            initYanZhengPopWindow();
            mYanZhengPopWindow.showAsDropDown(rlayout_yanzhengma);
        } else if (v.getId() == iv_showCode.getId()) {
            iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());
        } else if (v.getId() == tv_baochitime.getId()) {
            // A second tap while the dialog is showing is ignored.
            if (mBaoChiTimeDialog != null && mBaoChiTimeDialog.isShowing()) {
                return;
            }
            initBaoChiTimeDialog();
        } else if (v.getId() == btn_trade_login_dlzh.getId()) {//登录账号
            showLoginTab();
        } else if (v.getId() == btn_trade_login_ydlzh.getId()) {//已登录账号
            showAlreadyLoginTab();
        } else if (v.getId() == mAccClearImg.getId()) {
            mTradeAccount = "";
            et_zhanghu.setText("");
            et_zhanghu.requestFocus();
        } else if (v.getId() == mmmAccClearImg.getId()) {
            mTradePassword = "";
            et_mima.setText("");
            et_mima.requestFocus();
            // Records that the password was cleared by the clear icon.
            isClear = true;
        } else if (v.getId() == myzmAccClearImg.getId()) {
            et_yanzhengma.setText("");
            et_yanzhengma.requestFocus();
        } else if (v.getId() == mtxmmAccClearImg.getId()) {
            et_tongxunmima.setText("");
            et_tongxunmima.requestFocus();
        } else if (v.getId() == mImgBack.getId()) {
            mActivity.finish();
        } else if (v.getId() == tv_read_file_word1.getId() || v.getId() == tv_read_file_word2.getId()) {
            showRiskBook();
        } else if (v.getId() == ivFingerPrintLogin.getId()) {
            /**
             * 指纹登陆，"isReadBookChecked" =true 直接进入指纹输入弹窗
             * "isReadBookChecked" = false 不进入弹窗
             */
            if (isReadBookChecked) onFingerPrintClick();
            else showConfirmDlg("请确认已读电子交易风险书");
        } else if (ll_panhouquery.getId() == v.getId()) {
            mTradeAccount = et_zhanghu.getText().toString().trim();
            String hrefStr;
            if (!TextUtils.isEmpty(mTradeAccount)) {
                // The query page gets the trimmed account as userId. With no account the parameter
                // is sent empty.
                hrefStr = "web1/modules/futureQuery/index.html" + "#?userId=" + mTradeAccount;
            } else {
                hrefStr = "web1/modules/futureQuery/index.html" + "#?userId=";
            }

            String url = PbConfManager.getInstance().getValidUrl(hrefStr);

            Intent intent = new Intent();
            intent.putExtra("pageId", 900005);
            intent.putExtra("url", url);
            PbUICommand command = new PbUICommand(900005, mActivity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        }
    }

    private void showRiskBook() {
        String showType = PbTradeConfigJson.getInstance().getTradeRiskBookType();
        if (!TextUtils.isEmpty(showType)) {
            // Only "1" (dialog) and "2" (web page) are handled. Any other or empty type shows
            // nothing.
            if (showType.equals("1")) {
                //弹窗展示
                showDialogRiskBook();
            } else if (showType.equals("2")) {
                //网页展示
                jumpWebRiskBook();
            }
        }

    }

    private void jumpWebRiskBook() {
        // Opening the web version counts as reading it, so the checkbox, the stored flag and the
        // version are set before the page opens.
        setRiskBookChecked();
        String url = PbTradeConfigJson.getInstance().getTradeRiskBookUrl();

        Intent intent = new Intent();
        intent.putExtra("url", url);
        PbUICommand command = new PbUICommand(900004, mActivity, intent, false);
        PbUIManager.getInstance().execUICommand(command);
    }

    //设置电子交易风险书为已读
    private void setRiskBookChecked() {
        ckb_read_file.setChecked(true);
        if (!isReadBookChecked) {
            isReadBookChecked = true;
        }
        String version = PbGlobalData.getInstance().readFromConfigCenter("futureTrade", "tradeRiskBookVersion");
        // With no version in the config center, "1" is used, which matches the default that
        // getLocalRiskBookVersion returns.
        if (TextUtils.isEmpty(version)) {
            version = "1";
        }
        String mLocalVersion = getLocalRiskBookVersion();
        int versionValue = PbSTD.StringToInt(mLocalVersion);
        int versionValueC = PbSTD.StringToInt(version);

        // Save the config-center version only when it is newer than the stored one or nothing is
        // stored. For example, stored "1" and config "3" saves "3"; stored "3" and config "2"
        // keeps "3".
        if (versionValueC > versionValue || TextUtils.isEmpty(mLocalVersion)) {
            setLocalRiskBookVersion(version);
        }

        PbPreferenceEngine.getInstance().saveBoolean("tradeLoginConfig", "IsRiskBookRead", true);
    }

    //设置电子交易风险书为未读
    private void setRiskBookUnChecked() {
        ckb_read_file.setChecked(false);
        if (isReadBookChecked) {
            isReadBookChecked = false;
        }
        PbPreferenceEngine.getInstance().saveBoolean("tradeLoginConfig", "IsRiskBookRead", false);
        // Unchecking resets the stored version to "1", the same value getLocalRiskBookVersion
        // returns when nothing is stored.
        setLocalRiskBookVersion("1");
    }

    private boolean isRiskBookReadBefore() {
        return PbPreferenceEngine.getInstance().getBoolean("tradeLoginConfig", "IsRiskBookRead", false);
    }

    private String getLocalRiskBookVersion() {
        return PbPreferenceEngine.getInstance().getString(
                "tradeLoginConfig", "RiskBookVersion", "1");
    }

    private void setLocalRiskBookVersion(String version) {
        PbPreferenceEngine.getInstance().saveString(
                "tradeLoginConfig", "RiskBookVersion", version);
    }

    private void onFingerPrintClick() {
        // Fingerprint mode stays on until the login button turns it off again.
        isFingerPrintLoginMode = true;
        mTradeAccount = et_zhanghu.getText().toString();
        if (TextUtils.isEmpty(mTradeAccount)) {
            showConfirmDlg("账户不能为空!");
            return;
        } else {
            // The account key depends on the selected account type and group, so these must match
            // the ones that were bound.
            mAccountType = (String) mAccountTypeArray.get(mAccountTypeIndex);
            PbUser user = new PbUser(mLoginType, mAccountType, mTradeAccount);
            user.mAccountGroup = mAccountGroup;
            String mKey = user.getAccountKey();

            if (!PbUiFingerPrintController.getInstance().hasBind(mKey)) {
                showConfirmDlg("该账号还未开启指纹登录!");
            } else {
                PbFingerPrintManager.getInstance().startFingerprintAuthentication(String.format("“%s”的触控ID", getString(R.string.IDS_APP_NAME)), "输入当前手机已有指纹", getActivity());
            }
        }
    }

    private void doFingerprintLoginWhenFirstGotoLoginPage() {
        // This flag is static, so it is shared by every instance of the fragment. Once it is set,
        // the automatic fingerprint prompt is skipped. This method only reads it.
        if (hasCheckFingerprintLogin) return;
        isFingerPrintLoginMode = true;
        mTradeAccount = et_zhanghu.getText().toString();
        // Unlike a manual fingerprint tap, an empty account here returns without a dialog, because
        // this path runs without user action.
        if (TextUtils.isEmpty(mTradeAccount)) {
            return;
        } else if (mAccountTypeArray != null) {
            mAccountType = (String) mAccountTypeArray.get(mAccountTypeIndex);
            PbUser user = new PbUser(mLoginType, mAccountType, mTradeAccount);
            user.mAccountGroup = mAccountGroup;
            String mKey = user.getAccountKey();

            if (PbUiFingerPrintController.getInstance().hasBind(mKey)) {
                PbFingerPrintManager.getInstance().startFingerprintAuthentication(String.format("“%s”的触控ID", getString(R.string.IDS_APP_NAME)), "输入当前手机已有指纹", getActivity());
            }
        }
    }

    private void sendRiskReadConfirmRequest(int status) {
        // Only a positive status sends a confirmation request.
        if (status > 0) {
            PbJYDataManager.getInstance().Request_ComfirmRiskBookReadStatus(status, mPagerId, mPagerId, "");
        }
    }

    //获取风险文件
    private String getLocalRiskBookContent() {
        String FilePath = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbTradeRiskBook.txt");
        String content = "";
        PbFileService service = new PbFileService(mActivity);
        content = service.readFileWithPath(FilePath);
        // The content is also kept in tssContent for later use by this fragment.
        tssContent = content;
        return content;
    }
}
