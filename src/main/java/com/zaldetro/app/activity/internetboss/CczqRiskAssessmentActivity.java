/*
 * Shows the result of the user's risk assessment: the risk level label, the product levels it
 * fits, the investment term, the investment kinds and the validity period. initView inflates the
 * layout and registers with EventBus. It loads four code-to-label tables from asset properties
 * files. It then either renders the adequacy data already held in the account model, or requests
 * that data and renders it in onEvent when an account event of type "3" arrives. The re-assessment
 * button closes this screen and starts the assessment flow, whose callback opens this screen
 * again, and onDestroy unregisters from EventBus.
 */
package com.zaldetro.app.activity.internetboss;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.AccountInfoHandler;
import com.zaldetro.app.model.AdequacyMatching;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.PropertiesUtils;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//风险评估结果页面
public class CczqRiskAssessmentActivity extends AbstractBaseActivity {

    private ImageView riskAssessmentTypeImg;
    private TextView riskAssessmentResultTV;
    private TextView riskAssessmentResultDesTV;
    private TextView riskAssessmentInvestmentHorizonTV;
    private TextView riskAssessmentInvestmentVarietyTV;
    private TextView riskAssessmentValidityTV;
    private Button reAssessmentBtn;

    /**
     * Code-to-label lookup tables that initData replaces with the loaded pairs; if a load fails, a
     * table keeps its empty map, so its lookups return null instead of throwing.
     */
    private Map<String, String> corpRiskLevel = new HashMap<String, String>();
    private Map<String, String> enCorpRiskLevel = new HashMap<String, String>();
    private Map<String, String> investKindPairs = new HashMap<String, String>();
    private Map<String, String> investTermPairs = new HashMap<String, String>();

    @Override
    public void initView() {
        setContentView(R.layout.cczq_risk_assessment);
        titleId = R.string.title_rist_assessment;

        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice; it happens before the data request below so the reply event is received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        riskAssessmentTypeImg = (ImageView) findViewById(R.id.rist_assessment_img);
        riskAssessmentResultTV = (TextView) findViewById(R.id.rist_assessment_result);
        riskAssessmentResultDesTV = (TextView) findViewById(R.id.rist_assessment_result_des);
        riskAssessmentInvestmentHorizonTV = (TextView) findViewById(R.id.rist_assessment_investment_horizon);
        riskAssessmentInvestmentVarietyTV = (TextView) findViewById(R.id.rist_assessment_investment_variety);
        riskAssessmentValidityTV = (TextView) findViewById(R.id.rist_assessment_validity_period);
        reAssessmentBtn = (Button) findViewById(R.id.reAssessmentBtn);
        reAssessmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen closes before the assessment starts. The callback then starts a fresh
                // instance, and FLAG_ACTIVITY_NEW_TASK lets that start work from a context that is
                // not an Activity.
                finish();
                CczqTdxHelp.callBase("FXCP", new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                        LogUtils.d("test", "tdxOpenUrl tdxMark=" + tdxMark +
                                ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                        Context context = CommonViewUtils.getContext();
                        Intent intent = new Intent(context.getApplicationContext(), CczqRiskAssessmentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                });
            }
        });
        // The tables must be loaded before handleData runs, otherwise every label lookup returns
        // null.
        initData();

        AdequacyMatching adequacyMatching = CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching();
        // Without cached data the client preferences are requested, and the answer is rendered
        // later by onEvent.
        if (adequacyMatching == null) {
            //请求数据
            AccountInfoHandler.getClientPrefer(clientId);
        } else {
            handleData(adequacyMatching);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * One PropertiesUtils is reused for all four files, and each getPairs result is taken right
     * after its own load. If an open or load throws, that table and every one after it keep their
     * earlier contents.
     */
    private void initData() {
        PropertiesUtils propertiesUtils = new PropertiesUtils();
        try {
            propertiesUtils.load(getAssets().open("cczq_res/corp_risk_level.properties"));
            corpRiskLevel = propertiesUtils.getPairs();
            propertiesUtils.load(getAssets().open("cczq_res/encorp_risk_level.properties"));
            enCorpRiskLevel = propertiesUtils.getPairs();
            propertiesUtils.load(getAssets().open("cczq_res/invest_kind.properties"));
            investKindPairs = propertiesUtils.getPairs();
            propertiesUtils.load(getAssets().open("cczq_res/invest_term.properties"));
            investTermPairs = propertiesUtils.getPairs();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every view from one AdequacyMatching. Each multi-value field is a comma-separated list
     * of codes mapped through its table: a one-character value is looked up directly, a value with
     * commas is split, and any other value adds nothing. All steps share one try, so a failure at
     * any step, such as a null field or an unparsable date, leaves the remaining views unchanged.
     */
    private void handleData(AdequacyMatching adequacyMatching) {
        try {
            String riskLevel = adequacyMatching.getRiskLevel();
            String minRank = adequacyMatching.getMinRank();
            String riskLevelResult = corpRiskLevel.get(riskLevel);
            // When both riskLevel and minRank are "1", the label from the table is replaced by the
            // cczq_risk_lowest string.
            if (!TextUtils.isEmpty(riskLevel) && riskLevel.equals("1")) {
                if (!TextUtils.isEmpty(minRank) && minRank.equals("1")) {
                    riskLevelResult = getResources().getString(R.string.cczq_risk_lowest);
                }
            }

            // A code missing from corpRiskLevel yields null here, which leaves the view empty.
            riskAssessmentResultTV.setText(riskLevelResult);
            StringBuffer riskLevelBuffer = new StringBuffer();
            riskLevelBuffer.append(getResources().getString(R.string.cczq_risk_fit));
            String fitRiskLevel = adequacyMatching.getRiskLevel();
            if (!fitRiskLevel.isEmpty()) {
                if (fitRiskLevel.length() == 1) {
                    //如果字符串中不包含逗号,则只有一种情况
                    riskLevelBuffer.append(enCorpRiskLevel.get(fitRiskLevel));
                } else if (fitRiskLevel.indexOf(",") > -1) {
                    // Example: "1,3" gives label(1) + "," + label(3) + ",", and the trailing comma
                    // is removed below. A code missing from the table appends the text "null".
                    String[] riskLevelArray = fitRiskLevel.split(",");
                    for (int i = 0; i < riskLevelArray.length; i++) {
                        riskLevelBuffer.append(enCorpRiskLevel.get(riskLevelArray[i]) + ",");
                    }
                    //将最后一个逗号去掉
                    riskLevelBuffer.deleteCharAt(riskLevelBuffer.length() - 1);
                }
            }
            // The description reads as the fit caption, then the level labels, then the product
            // caption.
            riskLevelBuffer.append(getResources().getString(R.string.cczq_risk_fit_product));
            riskAssessmentResultDesTV.setText(riskLevelBuffer);
            StringBuffer timeLimit = new StringBuffer();
            timeLimit.append(getResources().getString(R.string.cczq_risk_term));
            String investTerm = adequacyMatching.getInvestTerm();
            if (!investTerm.isEmpty()) {
                if (investTerm.length() == 1) {
                    //如果字符串中不包含逗号,则只有一种情况
                    timeLimit.append(investTermPairs.get(investTerm));
                } else if (investTerm.indexOf(",") > -1) {
                    String[] investTermArray = investTerm.split(",");
                    // Only the last code in the list is shown, e.g. "1,2,4" displays the label for
                    // "4".
                    timeLimit.append(investTermPairs.get(investTermArray[investTermArray.length - 1]));
                }
            }
            riskAssessmentInvestmentHorizonTV.setText(timeLimit);
            // Unlike the risk and term lines, the kinds line has no leading caption.
            StringBuffer investKind = new StringBuffer();
            String kind = adequacyMatching.getInvestKind();
            if (!kind.isEmpty()) {
                if (kind.length() == 1) {
                    //如果字符串中不包含逗号,则只有一种情况
                    investKind.append(investKindPairs.get(kind));
                } else if (kind.indexOf(",") > -1) {
                    String[] investKindArray = kind.split(",");
                    for (int i = 0; i < investKindArray.length; i++) {
                        investKind.append(investKindPairs.get(investKindArray[i]) + ",");
                    }
                    investKind.deleteCharAt(investKind.length() - 1);
                }
            }
            riskAssessmentInvestmentVarietyTV.setText(investKind);
            // Dates arrive as yyyyMMdd and are shown as yyyy.MM.dd, joined by "-" after the
            // validity caption. A date that does not parse throws, and the exception is caught
            // below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            String beginDate = adequacyMatching.getBeginDate();
            String endDate = adequacyMatching.getEndDate();
            riskAssessmentValidityTV.setText(getResources().getString(R.string.cczq_risk_valid) +
                    formatter.format(sdf.parse(beginDate)) + "-" + formatter.format(sdf.parse(endDate)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread because it updates views. For type "3" the adequacy data is read
     * again from the account model and rendered, while "-1" and every other type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());

        switch (event.getCurType()) {
            case "3":
                handleData(CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching());
                break;

            case "-1":
                break;

        }
    }
}
