/*
 * Shows one client's account profile: name, account number, opening date, branch, risk-assessment
 * icon, investment kind and term, client manager contact, and commission and financing rates.
 * initView binds the views, loads the invest kind and term dictionaries from assets, reads the
 * client id from the intent and calls onMakeData. onMakeData starts the customer info query, the
 * client manager service query and the client preference request. Replies come back through
 * QueryIndividualInfoListener, the anonymous listener in getClientManagerInfo and the EventBus
 * subscriber onEvent. Each reply writes into the shared model fields and redraws only its own
 * group of views. Taps on the page either open other business modules or restart this screen after
 * a risk assessment.
 */
package com.zaldetro.app.activity.internetboss;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.AccountInfoHandler;
import com.zaldetro.app.model.AccountModel;
import com.zaldetro.app.model.AdequacyInfoField;
import com.zaldetro.app.model.AdequacyMatching;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.ClientAdequacyInfoModel;
import com.zaldetro.app.model.ClientManagerInfoModel;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.IndividualInfoModel;
import com.zaldetro.app.model.ResultValue;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.thirdlib.CczqModuleHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CacheUtils;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.PropertiesUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息查看Activity
 */
public class CczqIndividualInfoActivity extends AbstractBaseActivity implements View.OnClickListener {


    private TextView clientName; //客户姓名
    private TextView clientAccount; //客户账号
    private TextView accountCreateDate; //账号创建时间
    private ImageView riskLevelTag; //风险测评等级
    private TextView investTermination; //投资期限
    private TextView investKind; //投资品种
    private TextView managerName; //客户经理姓名
    private TextView clientBranch; //所在营业部
    private TextView managerPhone; //客户经理电话
    private ImageView ivCallPhone; //客户经理拨号
    private TextView commissionValue; //佣金
    private TextView interestRate; //融资利息
    private ImageView commissionValueWan;
    private Context mContext;
    /**
     * Read from the "current_account_info" intent extra; when it is null or empty, onMakeData
     * starts no queries and the views keep their layout defaults.
     */
    private String clientId;
    /**
     * Set only by the QUERY_BRANCH reply; refreshPersonInfoView writes it to the view only once it
     * is non-empty, so earlier refreshes leave the branch text as it was.
     */
    private String branchName;

    /**
     * The three models are created with the activity, so parsers fill them in place and a repeated
     * reply overwrites fields of the same object.
     */
    private IndividualInfoModel individualInfo = new IndividualInfoModel();
    private ClientManagerInfoModel clientManagerInfo = new ClientManagerInfoModel();
    private ClientAdequacyInfoModel clientAdequacyInfo = new ClientAdequacyInfoModel();
    /**
     * Maps of code to label loaded from the asset properties files in initAdequacyData; they stay
     * null if loading throws.
     */
    private Map<String, String> investKindPairs;
    private Map<String, String> investTermPairs;

    @Override
    public void initView() {
        titleId = R.string.title_individual_info;
        setContentView(R.layout.cczq_individual_info_layout);
        mContext = this;
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //绑定view
        clientName = (TextView) findViewById(R.id.cczq_id_individual_info_client_name);
        clientBranch = (TextView) findViewById(R.id.cczq_id_individual_info_company);
        clientAccount = (TextView) findViewById(R.id.cczq_id_individual_info_client_account);
        accountCreateDate = (TextView) findViewById(R.id.cczq_id_individual_info_account_create_date);
        riskLevelTag = (ImageView) findViewById(R.id.cczq_id_individual_info_risk_tag);
        investTermination = (TextView) findViewById(R.id.cczq_id_individual_info_invest_termination);
        investKind = (TextView) findViewById(R.id.cczq_id_individual_info_invest_kind);
        managerName = (TextView) findViewById(R.id.cczq_id_individual_info_manager_name);
        managerPhone = (TextView) findViewById(R.id.cczq_id_individual_info_manager_phone);
        ivCallPhone = (ImageView) findViewById(R.id.cczq_id_individual_info_call_phone);
        ivCallPhone.setOnClickListener(this);
        //佣金和融资利息
        commissionValue = (TextView) findViewById(R.id.commissionValue);
        interestRate = (TextView) findViewById(R.id.interestRate);
        commissionValueWan = (ImageView) findViewById(R.id.commissionValueWan);
        // 添加事件响应
        findViewById(R.id.cczq_id_individual_info_retry_risk_assess).setOnClickListener(this);
        findViewById(R.id.cczq_id_modify_individual_info).setOnClickListener(this);
        findViewById(R.id.cczq_id_individual_info_account_info).setOnClickListener(this);
        findViewById(R.id.cczq_id_individual_info_phone_number_modify).setOnClickListener(this);
        findViewById(R.id.cczq_id_individual_info_second_relation_modify).setOnClickListener(this);
        findViewById(R.id.cczq_id_individual_info_id_card_info_modify).setOnClickListener(this);
        findViewById(R.id.cczq_account_expand_info).setOnClickListener(this);
        findViewById(R.id.commissionLayout).setOnClickListener(this);
        findViewById(R.id.interestRateLayout).setOnClickListener(this);

        //佣金和利息跳转
        findViewById(R.id.commissionRelativeLayout).setOnClickListener(this);
        findViewById(R.id.interestRateRelativeLayout).setOnClickListener(this);
        //初始化适当性匹配风险和等级字典
        initAdequacyData();

        Intent intent = getIntent();
        clientId = intent.getStringExtra("current_account_info");
        //清空activity缓存
        CacheUtils.clearActivity();
        //开始下载数据
        onMakeData();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // A single Intent is created per click; the branches that start an activity fill it in,
        // and the risk assessment callback captures it for later use.
        Intent mIntent = new Intent();
        switch (view.getId()) {
            case R.id.cczq_id_individual_info_retry_risk_assess: //风险测评
                CczqTdxHelp.callBase("FXCP", new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                        LogUtils.d("test", "tdxOpenUrl tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                        // When the risk assessment call returns, this screen is started again with
                        // the same client id and this instance closes. The new instance's initView
                        // queries the data afresh.
                        mIntent.setClass(mContext.getApplicationContext(), CczqIndividualInfoActivity.class);
                        mIntent.putExtra("current_account_info", clientId);
                        mContext.startActivity(mIntent);
                        finish();
                    }
                });
                break;

            case R.id.cczq_id_modify_individual_info: //调转到个人信息修改
                // Each of these branches hands a business code to CczqModuleHelp.businessHandler,
                // together with "id" and true, and stays on this screen.
                CczqModuleHelp.businessHandler(mContext.getApplicationContext(), "id", "GRZLGX", true);
                break;

            case R.id.cczq_id_individual_info_account_info: //账户信息
                CczqModuleHelp.businessHandler(mContext.getApplicationContext(), "id", "ZHXX", true);
                break;

            case R.id.cczq_id_individual_info_phone_number_modify: // 调转到修改手机号码
                CczqModuleHelp.businessHandler(mContext.getApplicationContext(), "id", "SJHMXG", true);
                break;

            case R.id.cczq_id_individual_info_second_relation_modify: // 调转到修改第二联系方式
                mIntent.setClass(mContext.getApplicationContext(), CczqModifySecondRelationActivity.class);
                mContext.startActivity(mIntent);
                break;

            case R.id.cczq_id_individual_info_id_card_info_modify: //调转到客户身份信息修改
                // No callback is passed here, so unlike the risk assessment branch this screen is
                // not reopened afterwards.
                CczqTdxHelp.callBase("SFZGX", null);
                break;

            case R.id.cczq_id_individual_info_call_phone: //呼叫客户经理
                onCallClientManagerPhone();
                break;
            case R.id.cczq_account_expand_info:    // 签署拓展业务协议
                // The extended-information request runs only when both static flags are true. Both
                // are cleared before the call, so further taps do nothing while they stay false.
                if (TdxAndroidActivity.expandFinish && TdxAndroidActivity.customFinish) {
                    TdxAndroidActivity.expandFinish = false;
                    TdxAndroidActivity.customFinish = false;
                    String mSource = "CczqBusinessHandlingActivity";
                    CczqTdxHelp.getAllExtendedInformation(mContext, mSource);
                }
                break;
            case R.id.commissionLayout://跳转到佣金界面
            case R.id.commissionRelativeLayout://跳转到佣金界面
                // Both the commission layout and its relative layout open the same commission
                // screen.
                Intent intent = new Intent(mContext, CczqCommissionActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.interestRateLayout://跳转到融资利息
            case R.id.interestRateRelativeLayout://跳转到融资利息
                // This screen is finished first, and then the credit trade entry is opened with no
                // callback.
                finish();
                CczqTdxHelp.callTradeCredit(null);
                break;
        }
    }


    /**
     * One instance is passed to getCustomerInfo and is passed on again to queryBranch, so both
     * replies arrive here. The reply is routed by the FunctionType found for TdxMark; the adequacy
     * cases are handled here too.
     */
    class QueryIndividualInfoListener implements tdxWebViewCtroller.tdxSendCallBackListener {

        @Override
        public void onRecData(String TdxMark, String strFuncName, int nErrFlag, String szData) {
            LogUtils.d("tdxMark=" + TdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
            // The progress dialog shown by onMakeData is dismissed on the first reply, whether it
            // succeeded or failed.
            DialogHelp.dismiss();
            ResultValue errorCode = CommonViewUtils.getResultValue(mContext, szData, nErrFlag);

            // A result code of 0 from CommonViewUtils.getResultValue means success. Any other code
            // goes to the toast branch below.
            if (errorCode.getResultCode() == 0) {
                //正常返回,分析业务
                switch (FunctionType.getFunctionTypeFromKey(TdxMark)) {
                    case QUERY_BRANCH:
                        TdxInfo tdxInfo = CczqTdxHelp.transferResponse(TdxMark, strFuncName, nErrFlag, szData);
                        // Only the first data row is read, and branch_name is taken from it.
                        JSONObject branchInfoMap = tdxInfo.getData().getJSONObject(0);
                        branchName = branchInfoMap.getString("branch_name");
                        LogUtils.i(LOG_TAG, "branch info: " + individualInfo.toString());
                        refreshPersonInfoView();
                        break;
                    case QUERY_CLIENT_INFO:
                        //解析个人信息
                        CommonViewUtils.parseClientInfo(CczqIndividualInfoActivity.this, szData, individualInfo, 1);
                        LogUtils.i(LOG_TAG, "person info: " + individualInfo.toString());
                        //查询客户所在营业部
                        CczqTdxHelp.queryBranch(CommonViewUtils.parseResultJsonString(CczqIndividualInfoActivity.this, szData, 1).get(0).get("branch_no"), this);
                        //更新数据view
                        refreshPersonInfoView();
                        break;
                    case CHECK_CLIENT_TRADE_ADEQUACY_WITH_TAG: //查询带标签的适当性匹配信息
                    case QUERY_CLIENT_PREFER_INFO:
                        //解析适当性信息
                        List<Map<String, String>> resultList = CommonViewUtils.parseResultJsonString(CczqIndividualInfoActivity.this, szData, 1);
                        // Only a reply with exactly one row is applied. With zero rows or with
                        // several rows, clientAdequacyInfo keeps its old values, but the view is
                        // still redrawn.
                        if (1 == resultList.size()) {
                            Map<String, String> resultMap = resultList.get(0);
                            clientAdequacyInfo.setInvestKindStr(resultMap.get(AdequacyInfoField.EN_INVEST_KIND.getValue()));
                            clientAdequacyInfo.setInvestTerminationStr(resultMap.get(AdequacyInfoField.EN_INVEST_TERM.getValue()));
                            clientAdequacyInfo.setRiskLevel(resultMap.get(AdequacyInfoField.CORP_RISK_LEVEL.getValue()));
                            // The min-risk flag is true only when the field is exactly the string
                            // "1".
                            clientAdequacyInfo.setMinRisk("1".equals(resultMap.get(AdequacyInfoField.MIN_RANK_FLAG.getValue())));
                        }
                        LogUtils.i(LOG_TAG, "adequacyInfo info: " + clientAdequacyInfo.toString());
                        refreshAdequacyInfoView();
                        break;
                    case CHECK_CLIENT_TRADE_ADEQUACY: //查询适当性匹配信息
                        //解析适当性信息
                        CommonViewUtils.parseClientAdequacyInfo(CczqIndividualInfoActivity.this, szData, clientAdequacyInfo, 1);
                        LogUtils.i(LOG_TAG, "adequacyInfo info: " + clientAdequacyInfo.toString());
                        refreshAdequacyInfoView();
                        break;
                    default:
                        break;
                }
            } else {
                //异常返回,业务失败
                String errorMsg = TextUtils.isEmpty(errorCode.getErrorInfo()) ?
                        FunctionType.getFunctionTypeFromKey(TdxMark).getMessage() : errorCode.getErrorInfo();
                ToastUtil.show(errorMsg, 0);
            }
        }

    }

    /**
     * Starts the three requests one after another without waiting; their replies may arrive in any
     * order, and each redraws only its own views.
     */
    public void onMakeData() {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        //显示等待框
        DialogHelp.createProgressDialog(mContext, 0, "").show();
        //查询客户个人信息
        QueryIndividualInfoListener listendr = new QueryIndividualInfoListener();
        CczqTdxHelp.getCustomerInfo(clientId, listendr);
        //查询客户经理信息
        getClientManagerInfo();
        //查询首选项信息
        AccountInfoHandler.getClientPrefer(clientId);

    }

    /**
     * Shows "--" for both rates when the account is not logged in. When it is logged in, each rate
     * is formatted on its own, and a blank or whitespace value, or the literal "null" in any case,
     * gives "--".
     */
    private void updateCommision(AccountModel mAccountModel) {
        if (mAccountModel.isLogin()) {  //已登录
            String commission = mAccountModel.getCommissionValue();
            String interestRateStr = mAccountModel.getInterestRate();
            if (TextUtils.isEmpty(commission) || TextUtils.isEmpty(commission.trim()) || commission.equalsIgnoreCase("null")) {
                commissionValue.setText("--");
                commissionValueWan.setVisibility(View.GONE);
            } else {
                float value = Float.parseFloat(commission);
                // The commission is scaled by 10000 and printed with four decimals, for example
                // "0.00025" becomes 2.5 and is shown as "2.5000". The extra image is shown only in
                // this case.
                value = value * 10000;
                DecimalFormat df = new DecimalFormat("0.0000");
                String comm = df.format(value);
                commissionValue.setText(comm);
                commissionValueWan.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(interestRateStr) || TextUtils.isEmpty(interestRateStr.trim()) || interestRateStr.equalsIgnoreCase("null")) {
                interestRate.setText("--");
            } else {
                float value = Float.parseFloat(interestRateStr);
                // The interest rate is scaled by 100 and shown with a percent sign, for example
                // "0.0835" is shown as "8.3500%".
                value = value * 100;
                DecimalFormat df = new DecimalFormat("0.0000");
                String comm = df.format(value);
                interestRate.setText(comm + "%");
            }
        } else {
            commissionValue.setText("--");
            commissionValueWan.setVisibility(View.GONE);
            interestRate.setText("--");
        }
    }

    private void refreshPersonInfoView() {
        LogUtils.i(LOG_TAG, "refresh person info:" + individualInfo.toString());
        clientName.setText(individualInfo.getClientName());
        clientAccount.setText(individualInfo.getClientId());

        final String accountEnginDate = individualInfo.getAccountCreateDate();
        String AccountDate;
        //改成中文年月日样式
        if (!TextUtils.isEmpty(accountEnginDate) && accountEnginDate.length() == 8) {
            AccountDate = accountEnginDate.substring(0, 4) + "年" + accountEnginDate.substring(4, 6)
                    + "月" + accountEnginDate.substring(6, 8) + "日";

        } else {
            AccountDate = accountEnginDate;
        }
        String CreateDate = mContext.getResources().getString(R.string.title_create_account_time) + ":" + AccountDate;
        accountCreateDate.setText(CreateDate);
        if (!TextUtils.isEmpty(branchName)) {
            clientBranch.setText(branchName);
        }
    }

    private void refreshClientManagerInfoView() {
        LogUtils.i(LOG_TAG, "refresh client manager info:" + clientManagerInfo.toString());
        // The name is shown only when it is non-empty and not the literal "null"; otherwise the
        // placeholder 暂无 is shown.
        if (!TextUtils.equals("null", clientManagerInfo.getClientManagerName()) && !TextUtils.isEmpty(clientManagerInfo.getClientManagerName())) {
            managerName.setText(clientManagerInfo.getClientManagerName());
        } else {
            managerName.setText("暂无");
        }

        // The phone number must also be more than whitespace. When it is not, the dial icon is
        // hidden, so onCallClientManagerPhone is reached only while a number is displayed.
        if (!TextUtils.equals("null", clientManagerInfo.getClientManagerPhoneNumber()) && !TextUtils.isEmpty(clientManagerInfo.getClientManagerPhoneNumber()) && !clientManagerInfo.getClientManagerPhoneNumber().trim().isEmpty()) {
            managerPhone.setText(clientManagerInfo.getClientManagerPhoneNumber());
            ivCallPhone.setVisibility(View.VISIBLE);
        } else {
            managerPhone.setText("暂无");
            ivCallPhone.setVisibility(View.GONE);
        }
    }


    /**
     * 更新适当性信息
     */
    private void refreshAdequacyInfoView() {
        LogUtils.i(LOG_TAG, "refresh risk invest info:" + clientAdequacyInfo.toString());
        //根据用户风险等级设置相应的等级图标
        riskLevelTag.setBackground(getRiskTagDrawable(clientAdequacyInfo.getRiskLevel()));
        String investKindStr = clientAdequacyInfo.getInvestKindStr();
        String investTerminationStr = clientAdequacyInfo.getInvestTerminationStr();
        if (!TextUtils.isEmpty(investKindStr) && !TextUtils.isEmpty(investTerminationStr)) {
            StringBuffer investKindBuffer = new StringBuffer(getResources().getString(R.string.title_revest_kind));
            // Codes are turned into readable labels through the dictionaries loaded in
            // initAdequacyData.
            investKindBuffer.append(CommonViewUtils.getInvestKind(this.investKindPairs, investKindStr));
            StringBuffer investTerminationBuffer = new StringBuffer(getResources().getString(R.string.title_revest_term));
            investTerminationBuffer.append(CommonViewUtils.getInvestTerm(investTermPairs, investTerminationStr));
            investKind.setText(investKindBuffer);
            investTermination.setText(investTerminationBuffer);
        }
    }

    /**
     * 根据用户风险等级设置相应的等级图标
     *
     * @param riskLevel
     * @return
     */
    private Drawable getRiskTagDrawable(String riskLevel) {
        int resId;
        Drawable drawable;
        // The min-risk check reads the level from clientAdequacyInfo rather than from the
        // parameter; both callers pass that same value. A min-risk client with level "1" gets the
        // level_1 icon.
        if(clientAdequacyInfo.isMinRisk() && "1".equals(clientAdequacyInfo.getRiskLevel())){
            resId = R.drawable.cczq_risk_level_1;
        } else {
            // Otherwise, code n maps to the icon numbered n+1, for example "2" gives
            // cczq_risk_level_3. Code "0" gives level_0, and any other code gives
            // cczq_ability_tag.
            switch (riskLevel){
                case "0":
                    resId = R.drawable.cczq_risk_level_0;
                    break;
                case "1":
                    resId = R.drawable.cczq_risk_level_2;
                    break;
                case "2":
                    resId = R.drawable.cczq_risk_level_3;
                    break;
                case "3":
                    resId = R.drawable.cczq_risk_level_4;
                    break;
                case "4":
                    resId = R.drawable.cczq_risk_level_5;
                    break;
                case "5":
                    resId = R.drawable.cczq_risk_level_6;
                    break;
                default:
                    resId = R.drawable.cczq_ability_tag;
            }
        }

        drawable = mContext.getResources().getDrawable(resId);
        return drawable;
    }

    private void initAdequacyData() {
        // One PropertiesUtils instance loads the kind file and then the term file, and the pairs
        // are read after each load. If either open throws, the maps not yet assigned stay null and
        // the exception is only printed.
        PropertiesUtils investKindProperties = new PropertiesUtils();
        try {
            investKindProperties.load(getAssets().open("cczq_res/invest_kind.properties"));
            this.investKindPairs = investKindProperties.getPairs();
            investKindProperties.load(getAssets().open("cczq_res/invest_term.properties"));
            this.investTermPairs = investKindProperties.getPairs();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread. Only curType "3" is handled, and the values are read from the
     * account model held by the CczqAccountHelp singleton, not from the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountInfoEvent accountInfoEvent) {
        LogUtils.d("type=" + accountInfoEvent.getCurType() + ",result=" + accountInfoEvent.getResult());
        String curType = accountInfoEvent.getCurType();
        //适当性信息查询结果
        if (curType.equals("3")) {
            AdequacyMatching adequacyMatching = CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching();
            clientAdequacyInfo.setInvestKindStr(adequacyMatching.getInvestKind());
            clientAdequacyInfo.setInvestTerminationStr(adequacyMatching.getInvestTerm());
            clientAdequacyInfo.setRiskLevel(adequacyMatching.getRiskLevel());
            clientAdequacyInfo.setMinRisk("1".equals(adequacyMatching.getMinRank()));
            //更新适当性相关view
            refreshAdequacyInfoView();
        }
    }

    /**
     * 获取客户经理信息（包括：客户经理名字，客户经理电话，佣金率，融资利息）
     */
    public void getClientManagerInfo() {
        // A reply counts as a success only when the error flag is 0, at least one row is returned
        // and the CC code is "0". Any other outcome shows the failure toast and leaves the manager
        // and rate views as they were.
        CczqCCHelp.getClientServiceInfo(new tdxWebViewCtroller.tdxSendCallBackListener() {

            @Override
            public void onRecData(String TdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + TdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(TdxMark, strFuncName, nErrFlag, szData);
                if(tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0){
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                    if(ccInfo.getCode().equals("0")){
                        JSONObject jo = ccInfo.getData();
                        String stockRate = jo.getString("stock_rate");
                        String financingRate = jo.getString("financing_rate");
                        // The rates are stored in the shared account model and set back on
                        // CczqAccountHelp. updateCommision then reads them from the model it gets
                        // from the helper.
                        AccountModel mAccountModel = CczqAccountHelp.getInstance().getAccountModel();
                        mAccountModel.setCommissionValue(stockRate);
                        mAccountModel.setInterestRate(financingRate);
                        CczqAccountHelp.getInstance().setAccountModel(mAccountModel);
                        String clientManageName = jo.getString("service_name");
                        String clientManagePhone = jo.getString("service_phone");
                        clientManagerInfo.setClientId(clientId);
                        clientManagerInfo.setClientManagerName(clientManageName);
                        clientManagerInfo.setClientManagerPhoneNumber(clientManagePhone);
                        //更新客户经理相关的view
                        refreshClientManagerInfoView();
                        updateCommision(CczqAccountHelp.getInstance().getAccountModel());
                        return;
                    }
                }
                Toast.makeText(CczqIndividualInfoActivity.this, "获取客户信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onCallClientManagerPhone() {
        LogUtils.i(LOG_TAG, "Enter call phone");
        // The number is read from the text shown on screen and trimmed, not from
        // clientManagerInfo. ACTION_DIAL only opens the dialer with the number filled in, and any
        // failure to start it is caught and printed.
        TextView callPhoneView = (TextView) findViewById(R.id.cczq_id_individual_info_manager_phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callPhoneView.getText().toString().trim()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
