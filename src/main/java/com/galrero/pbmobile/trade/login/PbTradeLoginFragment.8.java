package com.galrero.pbmobile.trade.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbPermissionDialog;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.sdk.PbSDKError;
import com.galrero.pbmobile.sdk.option.PbLoginTimerListener;
import com.galrero.pbmobile.sdk.option.PbTradeLoginDelegate;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.trade.fingerprint.PbUiFingerPrintController;
import com.galrero.pbmobile.utils.PbStampUtil;
import com.galrero.pbmobile.utils.rxpermissions2.PbPerimissionsDialogHelper;
import com.galrero.pbmobile.utils.rxpermissions2.RxPermissions;
import com.galrero.pbmobile.ytz.pbytzui.PbRiskBookDialog;
import com.galrero.thirdsdkinterface.PbInfoCollectionInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Trade login screen. It gates login on reading the risk book, SMS verification, SDK legality, the
 * phone-state permission and input checks, then builds the request parameters and hands them to
 * PbTradeLoginDelegate.
 */
public class PbTradeLoginFragment extends PbBaseFragment implements PbOnThemeChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private List<PbUser> mLoginAccountList;                 //当前已经登录的账号列表

    private EditText et_zhanghu;                            //资金账号输入框
    private EditText et_yanzhengma;                         //验证码输入框
    private EditText et_tongxunmima;                        //成交回报通信密码输入框
    private String mAccountGroup;
    private String mAccountType;
    private String mLoginType;
    private String mLoginTypeName;
    private String mNodeId;
    private JSONObject mNodeJsonObject;
    private String mServerName;
    private String mTradeAccount;
    private String mTradePassword;
    private int mLoginTradeServerIndex = 0;
    private boolean isFingerPrintLoginMode = false;         //是否是指纹登录模式

    private boolean mbIsQuickTrade;                         //当前是否是快速交易模式
    private PbPermissionDialog permissionDialog;            //权限说明弹窗
    private PbRiskBookDialog riskBookDialog;                // 电子风险书弹窗
    private boolean isReadBookChecked = false;              //是否阅读风险书
    private String tssContent;                              //风险书内容


    private PbQQAlertDialog mPbAlertDialog;                 //风险提示并确定的弹窗
    private boolean isLoginSuccess;                         //是否登录成功


    //弹询风险书提示框
    private void showDialogRiskBook() {
        // Any risk book dialog still showing is dismissed first, so that two never stack.
        if (this.riskBookDialog != null && riskBookDialog.isShowing()) {
            riskBookDialog.dismiss();
            riskBookDialog = null;
        }
        // Falls back to the local risk book text when no server content is held.
        String riskBook = TextUtils.isEmpty(tssContent) ? getLocalRiskBookContent() : tssContent;
        final String countTime = "3";
        // Until the book has been confirmed once, the button reads "确认(3)" and counts down from 3
        // before it enables. After that it is enabled at once.
        String buttonConfirm = isReadBookChecked ? "确认" : String.format("确认(%d)", Integer.valueOf(countTime));
        riskBookDialog = new PbRiskBookDialog(mActivity).builder()
                .setTitle(getResources().getString(R.string.IDS_RishkBookName))
                .setMsg(riskBook)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(buttonConfirm, v -> {
                    setRiskBookChecked();
                });
        riskBookDialog.show();
        if (!isReadBookChecked) {
            riskBookDialog.startCountDown(Integer.valueOf(countTime));
        } else {
            riskBookDialog.setPosBtnEnable(true);
        }
    }

    //提示阅读显示电子风险书
    private void noticeRiskConfirm() {
        // Closes the previous alert first. Confirming opens the risk book.
        if (this.mPbAlertDialog != null && mPbAlertDialog.isShowing()) {
            mPbAlertDialog.dismiss();
            mPbAlertDialog = null;
        }
        new PbAlertDialog(mActivity).builder()
                .setTitle("提示")
                .setMsg("请确认已读电子交易风险书")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRiskBook();
                    }
                }).show();
    }

    //显示异常提示框，采集穿透式信息失败
    private void showExceptionDialog() {
        // Shows nothing once the activity is finishing or destroyed, because a dialog on a dead
        // window cannot be shown.
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            closeDialog();
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg("采集穿透式信息异常，请重新登录")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", v -> {
                    }).show();
        }
    }

    private RxPermissions mRxPermissions;

    //检查权限申请是否通过,并做相应处理
    @SuppressLint("CheckResult")
    private void checkPermissionAndloginTrade() {
        // The preference records the outcome: 1 means granted and 2 means denied. When granted,
        // login starts here only if no explanation dialog is held. Otherwise the call just
        // dismisses that dialog.
        mRxPermissions = new RxPermissions(this);
        mRxPermissions.requestEachCombined(Manifest.permission.READ_PHONE_STATE).subscribe(
                permission -> {
                    if (permission.granted) {
                        PbLog.d("RxPermission", "granted");
                        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "ShowPermission", 1);
                        if (permissionDialog != null) {
                            if (permissionDialog.isShowing()) {
                                permissionDialog.dismiss();        //如果弹窗还存在
                                permissionDialog = null;
                            }
                        } else {
                            loginTrade();
                        }
                    } else {
                        if (permissionDialog != null) {
                            if (permissionDialog.isShowing()) {
                                permissionDialog.dismiss();        //如果弹窗还存在
                                permissionDialog = null;
                            }
                        }
                        //有权限被拒绝了  检查是点了拒绝，还是勾选不再提醒点出来的false
                        if (!permission.shouldShowRequestPermissionRationale) {
                            PbLog.d("RxPermission", "not granted 3");
                            //如果是勾选点了 不再提醒的 false  则提示弹窗
                            showPermissionDialog();
                        }
                        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "ShowPermission", 2);
                        PbLog.d("RxPermission", "not granted 2");
                    }
                });
    }

    //检查第一次是否显示了权限说明
    private void isShowPreDialog() {
        // -1 means the explanation was never shown. Both -1 and 2 (denied before) show the
        // explanation dialog before requesting. 1 (granted before) requests directly.
        int showPermission = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "ShowPermission", -1);
        if (showPermission == 2 || showPermission == 1) { //显示过
            if (showPermission == 2) {
                if (permissionDialog == null) {
                    permissionDialog = new PbPermissionDialog(getActivity()).builder();
                }
                permissionDialog.setCanceledOnTouchOutside(false)
                        .setConfig("")
                        .setCancelable(true)
                        .show();
                checkPermissionAndloginTrade();
            } else {
                checkPermissionAndloginTrade();
            }
        } else {//没有显示过第一次
            if (permissionDialog == null) {
                permissionDialog = new PbPermissionDialog(getActivity()).builder();
            }
            permissionDialog.setCanceledOnTouchOutside(false).setConfig("").setCancelable(true)
                    .show();
            checkPermissionAndloginTrade();
        }
    }

    private AlertDialog mPermisionAlertDialog;

    private void showPermissionDialog() {
        String appName = getResources().getString(R.string.IDS_APP_NAME);
        // The hint format takes the app name four times.
        String msg = String.format(getString(R.string.IDS_permission_phone_storage_hint), appName, appName, appName, appName);
        mPermisionAlertDialog = new AlertDialog
                .Builder(mActivity)
                .setTitle(appName)
                .setMessage(msg)
                .setPositiveButton("前往设置", (dialog, which) -> PbPerimissionsDialogHelper.launchAppDetailsSettings()).setNegativeButton("取消", null).setCancelable(false).create();

        mPermisionAlertDialog.show();
    }

    /**
     * Fills fixed defaults for any empty field and always returns true. The password stays empty
     * in fingerprint mode.
     */
    private boolean TestcheckInputValid() {
        if (mLoginTypeName == null || mLoginTypeName.length() == 0) {
            mLoginTypeName = "6";
        }
        if (mServerName == null || mServerName.length() == 0) {
            mServerName = "110Monkey测试";
        }
        if (mTradeAccount == null || mTradeAccount.length() == 0) {
            mTradeAccount = "YOUR_TEST_ACCOUNT";
        }
        if(!isFingerPrintLoginMode) {
            if (mTradePassword == null || mTradePassword.length() == 0) {
                mTradePassword = "YOUR_TEST_PASSWORD";
            }
        }

        return true;
    }

    private boolean isTabAlreadyLogin = false;
    private String mPPFType;
    private boolean mbShowCommPwd;
    private int mAccountTypeIndex = 0;
    private int mYanZhengTypeIndex = 0;

    /**
     * The gates run in this order and each one returns early. The risk book comes first, then SMS
     * verification, which applies only when no SDK type is set, then the SDK legality check, then
     * the account type array, the input check and the duplicate-login check. Any of them can stop
     * the request.
     */
    private void loginTrade() {
        // 若未阅读电子风险书，先提示阅读风险书
        if (!isReadBookChecked) {
            noticeRiskConfirm();
            return;
        }

        if(TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
            if (needSmsVerify()) {
                if (!hasSmsVerified()) {
                    doSmsVerify();
                    return;
                }
            }
        }

        if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()) && !PbSdkData.getInstance().isUseCustomLoginPage()) {
            if(!PbSdkData.getInstance().isLegalLogin()) {
                // Without a login callback the flow goes on, but goLoginOrPenetrate sends nothing
                // while the login is not legal.
                if (PbSdkData.getInstance().getSdkLoginCallback() != null) {
                    PbSdkData.getInstance().getSdkLoginCallback().onFailure(PbSDKError.ERROR_PHONE_NULL);
                    return;
                }
            }
        }

        if (mAccountTypeArray == null) {
            return;
        }

        // The array entries are read as strings, and mAccountTypeIndex must be inside the array.
        mAccountType = (String) mAccountTypeArray.get(mAccountTypeIndex);
        mTradeAccount = et_zhanghu.getText().toString();

        if (!checkInputValid()) {
            return;
        }

        //判断账号是否已登录,若登录了，提示后退出
        if (accountAlreadyLogin()) {
            showConfirmDlg("账号已登录!");
            return;
        }

        // The delegate is created once and reused. Its timer callbacks tie the progress indicator
        // to the login timer, so progress shows on start and closes on stop.
        if (mPbTradeLoginDelegate == null) {
            mPbTradeLoginDelegate = new PbTradeLoginDelegate(getActivity());
            mPbTradeLoginDelegate.setLoginCallback(mPbProcResultCallback);
            mPbTradeLoginDelegate.setPbLoginTimerListener(new PbLoginTimerListener() {
                @Override
                public void onStartTimer() {
                    startLoginTimer();
                    showProgress();
                }

                @Override
                public void onStopTimer() {
                    stopLoginTimer();
                    closeProgress();
                }

            });
        }

        HashMap<String, String> mParmas = new HashMap<>();
        //保存验证码类型标签id,和验证码
        if (mCheckTypeArray != null && !mCheckTypeArray.isEmpty()) {

            // mYanZhengTypeIndex must be inside mCheckTypeArray, and the entry must be a numeric
            // string, or parseInt throws. Type 1 adds no code fields. Any other type sends the
            // type under "68" and the typed code under "69", so type 2 sends "68"="2".
            String value = (String) mCheckTypeArray.get(mYanZhengTypeIndex);
            int type = Integer.parseInt(value);
            if (type != 1) {
                String picCode = String.valueOf(type);
                mParmas.put("68", picCode);
                String imgValue = et_yanzhengma.getText().toString();
                mParmas.put("69", imgValue);
            }
        }

        //成交回报通信密码
        if (mbShowCommPwd) {
            String commPwd = et_tongxunmima.getText().toString();
            mParmas.put("349", "10");
            mParmas.put("350", commPwd);
        }

        String ppfType = mNodeJsonObject.getAsString("PPFType");
        String ppfEnv = "";
        mPPFType = ppfType;
        if (TextUtils.isEmpty(ppfEnv)) {
            goLoginOrPenetrate(mParmas);
        } else {
            getInfoCollection(ppfType, ppfEnv, mParmas);
        }
    }

    /*
     * 执行请求登录或采集穿透
     * */
    private void goLoginOrPenetrate(HashMap<String, String> mParmas) {
        // In fingerprint mode the stored token for this account key replaces the password. If no
        // token is stored, the typed password is used.
        String password = mTradePassword;
        if(isFingerPrintLoginMode) {
            PbUser user = new PbUser(mLoginType, mAccountType, mTradeAccount);
            user.mAccountGroup = mAccountGroup;
            String psw = PbUiFingerPrintController.getInstance().getPasswordTokenFromLocal(user.getAccountKey());
            // 若密码token为空，使用输入密码登录
            if(!TextUtils.isEmpty(psw)) {
                password = psw;
            }
        }

        // Reset before every request, so a result from an earlier attempt does not count as this
        // one.
        isLoginSuccess = false;
        if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()) && !PbSdkData.getInstance().isUseCustomLoginPage()) {
            if (PbSdkData.getInstance().isLegalLogin()) {
                mPbTradeLoginDelegate.loginTrade(mLoginType, mLoginTradeServerIndex, mNodeJsonObject, mParmas, mCurrentSelectTradeNodeUniqNo,
                        mAccountType, mTradeAccount, password, mbIsQuickTrade, PbSdkData.getInstance().getPhoneNum());
            }
        } else {
            mPbTradeLoginDelegate.loginTrade(mLoginType, mLoginTradeServerIndex, mNodeJsonObject, mParmas, mCurrentSelectTradeNodeUniqNo,
                    mAccountType, mTradeAccount, password, mbIsQuickTrade, null);
        }

        // The stamp session key is account_loginType_serverName_nodeId, for example "123_6_S1_N2".
        PbStampUtil.getInstance().resetFirstStamp(getActivity(), mTradeAccount + "_" + mLoginType + "_" + mServerName + "_" + mNodeId);
        PbStampUtil.getInstance().stampTime("send login request");
    }

    /*
     * 获取穿透式信息
     * */

    private void getInfoCollection(final String PPFType, String env, HashMap<String, String> mParams) {
        // When the proxy is missing, only a toast is shown and no login request is sent.
        PbInfoCollectionInterface pbInfoCollectionInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbInfoCollectionInterface.class);

        if (pbInfoCollectionInterface != null) {
            // This is the same map object as mParams, so collected values are added to the
            // caller's parameters.
            HashMap<String, String> mSaveParams = mParams;
            pbInfoCollectionInterface.asyncGetDeviceInfo(mHandler, mMapResult -> {
                // Login goes ahead even when collection returns nothing. Only non-empty values are
                // added to the request, but the whole result is cached under PPFType.
                if (!mMapResult.isEmpty()) {
                    Set<String> keys = mMapResult.keySet();    //获取到所有key表示采集数据不为空
                    for (String key : keys) {
                        String value = mMapResult.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            mSaveParams.put(key, value);
                            PbLog.d("PbDeviceMonitor", " trade login request.  " + key + ":" + value);
                        }
                    }
                    PbLocalDataAccess.getInstance().savePenetrationInfoCache(PPFType, mMapResult);
                }
                PbLog.d("PbDeviceMonitor", " postLoginRequest");
                goLoginOrPenetrate(mSaveParams);
            }, PPFType, env);
        } else {
            PbToastUtils.showToast("缺少穿透式库异常! PPF_TYPE:" + PPFType + " ENV:" + env);
        }
    }

    /**
     * 更新到登录为初始状态
     */
    private void showLoginTab() {
        // Returns the screen to the login state and clears the inputs.
        showLoginOrAlready(false);
        clearEdit();
        isTabAlreadyLogin = false;
    }

    private PbTradeLoginDelegate mPbTradeLoginDelegate;
    private String mCurrentSelectTradeNodeUniqNo;

    /*
     * 判断是否已经登录
     * */
    private boolean accountAlreadyLogin() {
        //首先判断参数是否齐全
        if (mLoginType == null || mAccountType == null || mTradeAccount == null) {
            return true;//默认已登录
        }

        /*
         * 获取用户对象数组
         * */
        List<PbUser> pbJsonArrayUserList = getAlreadyLoginAccountList();
        if (pbJsonArrayUserList == null || pbJsonArrayUserList.isEmpty()) {
            return false;
        }
        HashMap<Integer, PbTradeData> tradeDataMap = PbJYDataManager.getInstance().mTradeDataMap;
        /*
         * 遍历资金账号是否是已登录
         * */
        for (PbUser user : pbJsonArrayUserList) {
            boolean isLogined = tradeDataMap.get(user.getCid()).mTradeLoginFlag;
            // A match needs the same login type, account type and account, and the trade data for
            // that cid must have its login flag set.
            if (mLoginType.equals(user.getLoginType()) && mAccountType.equals(user.getAccountType()) && mTradeAccount.equals(user.getAccount())) {

                if (isLogined) {
                    return true;
                }
            }
        }
        return false;
    }


    /*
        跳转至交易引导界面
     */
    private void gotoTradeGuidePage(String accountType) {
        mListener.gotoTradeGuideFragment(accountType);
        // The refresh flag is cleared after the guide page is requested.
        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
    }

    /*
     * 跳转入交易各功能页面
     * */
    private void gotoTradeOrderPage(String accountType) {
        // Account types map to pages as 8→802301, 6→802201, 0 or 5→802101, 7→802601, 10→802701 and
        // 9→802801. Any other type opens no page but still clears the refresh flag and goes to the
        // guide fragment.
        if (accountType.equalsIgnoreCase("8")) {
            Intent data = new Intent();
            data.putExtra("pageId", 802301);
            PbUICommand command = new PbUICommand(802301, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (accountType.equalsIgnoreCase("6")) {
            Intent data = new Intent();
            data.putExtra("pageId", 802201);
            PbUICommand command = new PbUICommand(802201, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (accountType.equalsIgnoreCase("0") || accountType.equalsIgnoreCase("5"))
        {
            Intent data = new Intent();
            data.putExtra("pageId", 802101);
            PbUICommand command = new PbUICommand(802101, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (accountType.equalsIgnoreCase("7"))
        {
            Intent data = new Intent();
            data.putExtra("pageId", 802601);
            PbUICommand command = new PbUICommand(802601, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        }else if (accountType.equalsIgnoreCase("10"))
        {
            Intent data = new Intent();
            data.putExtra("pageId", 802701);
            PbUICommand command = new PbUICommand(802701, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        }else if (accountType.equalsIgnoreCase("9"))
        {
            Intent data = new Intent();
            data.putExtra("pageId", 802801);
            PbUICommand command = new PbUICommand(802801, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        }

        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
        mListener.gotoTradeGuideFragment(accountType);
    }

    /**
     * 获取当前资金的下标
     *
     * @return 下标
     */
    private int getCurrentAccIndex() {
        // Returns -1 when there is no current user or the user is not in the list.
        // mLoginAccountList must already be filled by getAlreadyLoginAccountList.
        PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
        if (currentUser == null)
            return -1;
        Integer cid = currentUser.getCid();
        for (int i = 0; i < mLoginAccountList.size(); i++) {
            if (cid == mLoginAccountList.get(i).getCid()) {
                return i;
            }
        }
        return -1;
    }

    private List<PbUser> getAlreadyLoginAccountList() {
        if (mLoginAccountList == null) {
            mLoginAccountList = new ArrayList<>();
        }
        // The same list is cleared and refilled, so any caller holding the earlier result sees the
        // new content.
        mLoginAccountList.clear();
        ArrayList<PbUser> loginAccountList = PbJYDataManager.getInstance().getAlreadyLoginUserArray();
        mLoginAccountList.addAll(loginAccountList);

        return mLoginAccountList;
    }

    private JSONArray mAccountTypeArray;
    private JSONArray mCheckTypeArray;

    private com.galrero.pbmobile.home.PbOnTradeFragmentListener mListener;

}
