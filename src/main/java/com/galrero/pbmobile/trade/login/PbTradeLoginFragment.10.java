package com.galrero.pbmobile.trade.login;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbWebViewNoNativeTitleActivity;
import com.galrero.pbmobile.home.PbWebViewWithNativeTitleActivity;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.cloudtrade.httputils.IOnHttpRespond;
import com.galrero.uimanager.data.cloudtrade.httputils.PbHttpUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbCheckCode;
import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbTradeLoginFragment extends PbBaseFragment implements PbOnThemeChangedListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private View mMoNiTrade; // 模拟交易入口图标响应
    private View mView;
    private ImageView iv_showCode;

    private EditText et_zhanghu;
    private EditText et_mima;
    private EditText et_yanzhengma;

    private RelativeLayout rlayout_jiaoyifuwuqi;
    private RelativeLayout rlayout_tongxunmima;
    private RelativeLayout rlayout_yanzhengma;

    private ImageView img_jiaoyifuwuqi_btn;
    private TextView tv_jiaoyifuwuqi_input;

    private TextView tv_zhanghu_type_choose;
    private TextView tv_yanzhengma_type_choose;

    private String mXWLB;
    private String mCurrentSelectTradeNodeUniqNo;
    private JSONObject mNodeJsonObject; // 单个节点的具体信息
    private JSONArray mAccountTypeArray;
    private ArrayList<String> mAccountTypeItemsName = new ArrayList<>();
    private JSONArray mAccountTypeNames;
    private int mAccountTypeIndex = 0;
    private int mYanZhengTypeIndex = 0;
    private ArrayList<String> mCheckTypeItemsName = new ArrayList<>();
    private JSONArray mCheckTypeNames;
    private JSONArray mCheckTypeArray;
    private int mLoginTradeServerIndex = 0;
    private int mSelectServerIndex = -1;
    private ImageView ivFingerPrintLogin;
    private String specialSystemType;
    private String mLoginType;
    private boolean mbShowCommPwd;
    private String mServerName;
    private String mNodeId;
    private String mJYGT;
    private String mSystemType;
    private PbUser mSaveAcc;
    private String nodeNavTitle;
    private String nodeNavColor;
    private String nodeLoginInfo;
    String strMNInitialPWD;
    String strMNInitialFunds;
    String strMNOpenUrl;
    String strMNOpenH5Url;
    private ArrayList<PbUser> mHistoryAccountList = new ArrayList<>();
    private JSONObject mLoginConfigJsonObject;
    private JSONObject mTradeServerConfigData;
    private String mAccountGroup;

    /**
     * 初始化交易服务器
     *
     */
    private void initTradeServerView() {
        // Each login type has its own block, keyed "LoginType_" followed by mLoginType.
        mTradeServerConfigData = (JSONObject) mLoginConfigJsonObject
                .get("LoginType_" + mLoginType);

        // NodeCount must be an integral JSON number, since the cast fails for other number types.
        // With exactly one node, the server row is not clickable.
        int iNodeCount = ((Integer) mTradeServerConfigData
                .getAsNumber("NodeCount")).intValue();

        if (iNodeCount == 1) {

            img_jiaoyifuwuqi_btn.setVisibility(View.INVISIBLE);
            rlayout_jiaoyifuwuqi.setClickable(false);
        } else {
            rlayout_jiaoyifuwuqi.setOnClickListener(this);
            img_jiaoyifuwuqi_btn.setVisibility(View.VISIBLE);
        }
        showTradeServer();

    }

    private void showTradeServer() {
        if (mTradeServerConfigData == null)
            return;
        // A non-empty specialSystemType other than "0" picks the node by system type. It ignores
        // both the saved account and any manual selection.
        if (specialSystemType != null
                && !specialSystemType.isEmpty()
                && !specialSystemType
                .equalsIgnoreCase("0")) {
            specifyServerType();
        } else {
            if (mSaveAcc != null) {
                mLoginTradeServerIndex = getNodeNameBySaveAcc(mSaveAcc) - 1;
            }
            // A manual pick (mSelectServerIndex >= 0) wins over the saved account's node. It is
            // also written back through setServerIndex for this login type.
            if (mSelectServerIndex >= 0
                    && mLoginTradeServerIndex != mSelectServerIndex) {
                mLoginTradeServerIndex = mSelectServerIndex;
                setServerIndex(mLoginType, mLoginTradeServerIndex);
            }

            selectCertainNode();

        }
        // The fingerprint icon needs support from both the node and the device. It is re-evaluated
        // after either selection path.
        if (nodeSupportFingerPrint() && deviceSupportAndRegFingerPrint()) {
            ivFingerPrintLogin.setVisibility(View.VISIBLE);
        } else {
            ivFingerPrintLogin.setVisibility(View.GONE);
        }
    }

    private void specifyServerType() {
        mLoginTradeServerIndex = 0;
        int iNodeCount = (Integer) mTradeServerConfigData
                .getAsNumber("NodeCount");
        for (int i = 0; i < iNodeCount; i++) {
            JSONObject nodeJsonObject = (JSONObject) mTradeServerConfigData.get("Node" + (i + 1));
            if (nodeJsonObject != null) {
                String systemType = (String) nodeJsonObject.getAsString("SystemType");
                // Only the first character of the node's SystemType is compared with
                // specialSystemType, ignoring case. If no node matches, index 0 stays selected.
                if (!TextUtils.isEmpty(systemType) && specialSystemType.equalsIgnoreCase(systemType.substring(0, 1))) {
                    mLoginTradeServerIndex = i;
                    break;
                }
            }
        }
        // Cleared so that an account saved under another system type cannot steer the selection.
        // Below, history accounts are matched against their full stored system type, not just its
        // first character.
        mSaveAcc = null;
        getHistoryAccListByLoginType();
        if (mHistoryAccountList != null) {
            for (int i = 0; i < mHistoryAccountList.size(); i++) {
                PbUser savedAcc = mHistoryAccountList.get(i);
                String tempType = mHistoryAccountList.get(i).getNodeSystemType();
                if (specialSystemType != null && specialSystemType.equalsIgnoreCase(tempType)) {
                    mSaveAcc = savedAcc;
                    break;
                }
            }
        }

        // A matching saved account overrides the node that was found by system type.
        if (mSaveAcc != null) {
            mLoginTradeServerIndex = getNodeNameBySaveAcc(mSaveAcc) - 1;
        }
        selectCertainNode();
    }

    private void selectCertainNode() {
        // Node keys are 1-based, so index 0 reads "Node1". If the key is missing, every field from
        // the previously shown node is kept.
        mNodeJsonObject = (JSONObject) mTradeServerConfigData
                .get("Node" + (mLoginTradeServerIndex + 1));
        if (mNodeJsonObject == null) {
            return;
        }
        // 显示服务器
        final String name = (String) mNodeJsonObject.getAsString("NodeName");
        mCurrentSelectTradeNodeUniqNo = (String) mNodeJsonObject.getAsString("AuthenticationCode");
        mServerName = name;
        tv_jiaoyifuwuqi_input.setText(mServerName);
        mNodeId = (String) mNodeJsonObject.getAsString("NodeId");
        String type = (String) mNodeJsonObject.getAsString("PPFType");
        // PPFType defaults to "" and AccountGroup to "0" when absent, so later code never sees
        // null for them.
        mJYGT = type != null ? type : "";

        // 账户组别
        mAccountGroup = mNodeJsonObject.getAsString("AccountGroup");
        if (TextUtils.isEmpty(mAccountGroup)) {
            mAccountGroup = "0";
        }

        mSystemType = (String) mNodeJsonObject.getAsString("SystemType");

        nodeNavTitle = mNodeJsonObject.getAsString("TradeNavigationTitle");
        // 导航栏背景色
        nodeNavColor = mNodeJsonObject.getAsString("TradeNavTitleBackColor");
        nodeLoginInfo = mNodeJsonObject.getAsString("LoginInfo");

        initAccountTypeView();
        initVerifyTypeView();
        // 模拟交易
        if (mMoNiTrade == null)
            mMoNiTrade = mView.findViewById(R.id.pb_tv_simulate_login);
        String webURL = mNodeJsonObject.getAsString("MN_WebURL");
        boolean visual = !TextUtils.isEmpty(webURL);
        mMoNiTrade.setVisibility(visual ? View.VISIBLE : View.GONE);
        // The listener is replaced on every node switch and captures this node's MN_WebURL. The
        // entry is hidden when that URL is empty.
        mMoNiTrade.setOnClickListener(view -> {
            Intent intent1 = new Intent(mActivity, PbWebViewWithNativeTitleActivity.class);
            intent1.putExtra("url", webURL);
            intent1.putExtra("title", "模拟交易账号申请");
            startActivity(intent1);
        });
    }

    /**
     * Returns a 1-based node number, so callers subtract 1. It falls back to 1 when there is no
     * config, when there are fewer than two nodes, or when no node matches both the account's
     * NodeId and its login type. If several nodes match, the last one wins. As a side effect it
     * overwrites mNodeJsonObject and mNodeId, so selectCertainNode must run afterwards to load the
     * chosen node.
     */
    private int getNodeNameBySaveAcc(PbUser pbUser) {
        if (mTradeServerConfigData == null) {
            return 1;
        }
        int iNodeCount = mTradeServerConfigData
                .getAsNumber("NodeCount").intValue();
        int index = 1;
        if (iNodeCount >= 2) {
            for (int i = 0; i < iNodeCount; i++) {
                mNodeJsonObject = (JSONObject) mTradeServerConfigData.get("Node" + (i + 1));
                if (mNodeJsonObject != null) {
                    mNodeId = (String) mNodeJsonObject.getAsString("NodeId");
                    if (mNodeId.equalsIgnoreCase(pbUser.getNodeId())) {
                        if (pbUser.getLoginType().equalsIgnoreCase(mLoginType)) {
                            index = i + 1;
                        }
                    }

                }

            }
        }
        return index;
    }

    /**
     * 初始化账号类型信息
     *
     */
    private void initAccountTypeView() {
        int iAccTypeCount = PbSTD.StringToInt(mNodeJsonObject
                .getAsString("AccTypeCount"));
        // With no account types configured, the previous node's type names and index are left in
        // place.
        if (iAccTypeCount <= 0)
            return;
        mXWLB = (String) mNodeJsonObject.getAsString("XWLB");
        mAccountTypeNames = (JSONArray) mNodeJsonObject.get("AccTypeName");
        mAccountTypeArray = (JSONArray) mNodeJsonObject.get("AccType");
        if (mAccountTypeArray == null
                || mAccountTypeNames == null) {
            return;
        }
        // The account type resets to the first entry unless the saved account's type is found in
        // AccType.
        mAccountTypeIndex = 0;
        if (mSaveAcc != null) {
            mAccountTypeIndex = getAccTypeIndexBySaveUser(
                    mAccountTypeArray, mSaveAcc);
        }
        if (mAccountTypeNames != null && mAccountTypeNames.size() > 0) {
            tv_zhanghu_type_choose.setText((String) mAccountTypeNames
                    .get(mAccountTypeIndex));

        }
        Drawable drawable = getResources().getDrawable(
                R.drawable.pb_trade_login_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        if (iAccTypeCount > 1) {
            tv_zhanghu_type_choose.setCompoundDrawables(null, null, drawable,
                    null); // 设置图标
            tv_zhanghu_type_choose.setOnClickListener(this);
        } else {
            tv_zhanghu_type_choose.setCompoundDrawables(null, null, null, null);
            tv_zhanghu_type_choose.setClickable(false);
        }
        mAccountTypeItemsName.clear();
        // AccTypeName must hold at least AccTypeCount entries. The item list is rebuilt from
        // scratch for each node.
        for (int i = 0; i < iAccTypeCount; i++) {
            mAccountTypeItemsName.add((String) mAccountTypeNames.get(i));
        }


    }

    /**
     * 读取mNodeJsonObject中的模拟交易配置并初始化相关界面
     * <p>
     */
    private void initSimulatedTradeView() {
        String strMNJY = mNodeJsonObject.getAsString("MNJY");
        strMNInitialPWD = mNodeJsonObject.getAsString("MNInitialPWD");
        strMNInitialFunds = mNodeJsonObject.getAsString("MNInitialFunds");
        strMNOpenUrl = mNodeJsonObject.getAsString("MNOpenUrl");
        strMNOpenH5Url = mNodeJsonObject.getAsString("MNOpenH5Url");
        int mnJYType = PbSTD.StringToInt(strMNJY);
        // mnJYType: 1 和 2 支持模拟交易，仅 1 显示注册入口
        if (mnJYType == 1 || mnJYType == 2) {
            if (tv_zhanghu_type_choose == null) {
                tv_zhanghu_type_choose = (TextView) mView
                        .findViewById(R.id.tv_zhanghu);
            }
            tv_zhanghu_type_choose.setText("模拟账号");

            if (et_zhanghu == null) {
                et_zhanghu = (EditText) mView
                        .findViewById(R.id.edit_zhanghu);
            }
            et_zhanghu.setHint("请输入登录手机号");

            if (et_mima == null) {
                et_mima = (EditText) mView
                        .findViewById(R.id.edit_mima);
            }
            // %S upper-cases the initial password in the hint, so "abc1" shows as "ABC1".
            et_mima.setHint(String.format("初始密码 %S", strMNInitialPWD));

            TextView tvSignUp = (TextView) mView
                    .findViewById(R.id.tv_sign_up);

            if (mnJYType == 1) {
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvSignUp.getPaint().setAntiAlias(true);
                tvSignUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only login types "8" and "6" have a sign-up path; other types ignore the
                        // tap.
                        if ("8".equalsIgnoreCase(mLoginType)) {
                            procFuturesMNOpen();
                        } else if ("6".equalsIgnoreCase(mLoginType)) {
                            procOptionMNOpen();
                        }

                    }
                });
            } else {
                tvSignUp.setVisibility(View.GONE);
            }

        }
    }

    private void procFuturesMNOpen() {
        mnSignIn();
    }

    private void procOptionMNOpen() {
        String url = strMNOpenH5Url;
        if (TextUtils.isEmpty(url)) {
            // Fallback relative page path. getValidUrl turns it into a full URL from the
            // configuration.
            url = "web0/modules/option/app/index.html#/apply/baseinfo";
        }
        url = PbConfManager.getInstance().getValidUrl(url);
        Intent intent = new Intent(mActivity, PbWebViewNoNativeTitleActivity.class);
        intent.putExtra("pageId", 900005);
        intent.putExtra("url", url);
        startActivityForResult(intent, 30);
    }

    private void mnSignIn() {
        // All three simulated-account settings are required. If any of them is empty, nothing is
        // sent and no message is shown.
        if (TextUtils.isEmpty(strMNOpenUrl) || TextUtils.isEmpty(strMNInitialPWD) || TextUtils.isEmpty(strMNInitialFunds)) {
            return;
        }
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", String.format("token %s", PbGlobalData.getInstance().getCloudCertifyToken()));
        header.put("Content-Type", "application/json;charset=UTF-8");
        HashMap<String, String> body = new HashMap<>();
        body.put("loginCategory", mLoginType);
        body.put("phone", PbGlobalData.getInstance().getPhoneNum());
        body.put("password", strMNInitialPWD);
        body.put("initBalance", strMNInitialFunds);
        body.put("requestID", "1");

        // 超时未响应则提示开通失败
        Runnable timerTask = () -> {
            closeProgress();
            showConfirmDlg("开通失败");
        };
        // 30 * 1000 = 30000 ms. Only onError and onMsgReceived cancel this timer, so the failure
        // dialog cannot follow one of those replies. onResponse does nothing, so the timer keeps
        // running if only it is called.
        mHandler.postDelayed(timerTask, 30 * 1000);
        showProgress("开通中，请稍候......");
        PbHttpUtils.asyncHttpPost(strMNOpenUrl, body, header, new IOnHttpRespond() {
            @Override
            public void onResponse(int code, String data, String message) {

            }

            @Override
            public void onError(Exception e) {
                mHandler.removeCallbacks(timerTask);
                closeProgress();
                showConfirmDlg("开通失败");
            }

            @Override
            public void onMsgReceived(String data, int code, String message) {
                mHandler.removeCallbacks(timerTask);
                closeProgress();

                // The progress dialog is already closed here, so an empty or unparseable reply
                // ends without any message.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                JSONObject jo = (JSONObject) JSONValue.parse(data);
                if (jo == null) {
                    return;
                }
                // errorID 0 means the account was opened. Any other value shows errorMsg, or a
                // generic failure text when errorMsg is empty.
                int errorID = jo.getAsNumber("errorID").intValue();
                String errorMsg = jo.getAsString("errorMsg");
                if (errorID == 0) {
                    // Posted to mHandler so the dialog and the field update run on the handler's
                    // thread.
                    mHandler.post(() -> {
                        String phoneNumber = PbGlobalData.getInstance().getPhoneNum();
                        String initPwd = strMNInitialPWD;
                        // Integer division into units of ten thousand: "500000" shows as 50 and
                        // "5000" as 0.
                        int initMoney = PbSTD.StringToInt(strMNInitialFunds) / 10000;
                        String msg = "";
                        // For login types other than "8" and "6", the message stays empty.
                        if ("8".equals(mLoginType)) {
                            msg = String.format("开通成功！账号：%s，密码：%s，初始资金：%s万。注意：非交易时间注册的账号资金暂时为0，我们会在下个交易时间内打入模拟资金！", phoneNumber, initPwd,
                                    initMoney);
                        } else if ("6".equals(mLoginType)) {
                            msg = String.format("开通成功！账号：%s，密码：%s，初始资金：%s万。", phoneNumber, initPwd, initMoney);
                        }
                        showConfirmDlg(msg);

                        if (et_zhanghu != null) {
                            et_zhanghu.setText(phoneNumber);
                            // Places the cursor before the last digit of the phone number.
                            et_zhanghu.setSelection(phoneNumber.length() - 1);
                        }
                    });
                } else {
                    mHandler.post(() -> {
                        if (TextUtils.isEmpty(errorMsg)) {
                            showConfirmDlg("开通失败");
                        } else {
                            showConfirmDlg(errorMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the first index whose AccType equals the saved account type, ignoring case. Returns
     * 0 for an empty array or when nothing matches.
     */
    private int getAccTypeIndexBySaveUser(JSONArray accTypeArray,
                                          PbUser saveAcc) {
        if (accTypeArray == null || accTypeArray.isEmpty())
            return 0;
        for (int i = 0; i < accTypeArray.size(); i++) {
            String accType = (String) accTypeArray.get(i);
            if (accType.equalsIgnoreCase(saveAcc.getAccountType()))
                return i;
        }
        return 0;
    }

    /**
     * 初始化验证类型信息
     *
     */
    private void initVerifyTypeView() {

        // 显示通讯密码
        if ((int) (PbSTD.StringToValue(mNodeJsonObject.getAsString("CommunicationPassword"))) == 1) {
            mbShowCommPwd = true;
            rlayout_tongxunmima.setVisibility(View.VISIBLE);
            initCommPwdOnTouch();
        } else {
            mbShowCommPwd = false;
            rlayout_tongxunmima.setVisibility(View.GONE);
            mView.findViewById(R.id.line_login_txmm_bottom).setVisibility(View.GONE);
        }
        // 显示验证类型
        int iVerifyTypeCount = (int) (PbSTD.StringToValue(mNodeJsonObject.getAsString("VerifyTypeCount")));
        mCheckTypeNames = (JSONArray) mNodeJsonObject.get("VerifyTypeName");
        mCheckTypeArray = (JSONArray) mNodeJsonObject.get("VerifyType");
        // A missing count or a missing name or type array hides the whole verification row and its
        // divider.
        if (iVerifyTypeCount <= 0 || mCheckTypeNames == null
                || mCheckTypeArray == null) {
            rlayout_yanzhengma.setVisibility(View.GONE);
            mView.findViewById(R.id.line_login_checkcode_bottom).setVisibility(View.GONE);
            return;
        }
        rlayout_yanzhengma.setVisibility(View.VISIBLE);
        mView.findViewById(R.id.line_login_checkcode_bottom).setVisibility(View.VISIBLE);

        Drawable drawable = getResources().getDrawable(
                R.drawable.pb_trade_login_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        if (iVerifyTypeCount > 1) {
            tv_yanzhengma_type_choose.setCompoundDrawables(null, null,
                    drawable, null); // 设置图标
            tv_yanzhengma_type_choose.setOnClickListener(this);
        } else {
            tv_yanzhengma_type_choose.setCompoundDrawables(null, null, null,
                    null);
            tv_yanzhengma_type_choose.setClickable(false);
        }
        mCheckTypeItemsName.clear();
        // The verification type always restarts at the first entry when a node is loaded.
        // VerifyTypeName must hold at least VerifyTypeCount entries.
        mYanZhengTypeIndex = 0;

        for (int i = 0; i < iVerifyTypeCount; i++) {
            mCheckTypeItemsName.add((String) mCheckTypeNames.get(i));
        }
        tv_yanzhengma_type_choose.setText(mCheckTypeItemsName
                .get(mYanZhengTypeIndex));
        et_yanzhengma.setVisibility(View.VISIBLE);

        // VerifyType entries must be decimal strings, since Integer.parseInt throws otherwise.
        int checkType = Integer.parseInt((String) mCheckTypeArray
                .get(mYanZhengTypeIndex));

        // Type 1 uses a locally drawn image code with numeric input. Type 2 shows the
        // dynamic-token hint. Every type other than 1 uses masked text input.
        if (checkType == 1) {
            iv_showCode.setVisibility(View.VISIBLE);
            iv_showCode.setImageBitmap(PbCheckCode.getInstance()
                    .createBitmap());
            et_yanzhengma.setHint("");
            et_yanzhengma.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            iv_showCode.setVisibility(View.GONE);

            if (checkType == 2) {
                et_yanzhengma.setHint(mActivity.getResources().getString(R.string.IDS_DongTaiKouLing_hint));
            } else {
                et_yanzhengma.setHint("");
            }
            et_yanzhengma.setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        initCheckCodeView();

    }

}
