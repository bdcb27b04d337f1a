/*
 * Decides whether the client's risk profile matches GEM trading and shows the outcome. initView
 * sets mContext, loads three label tables from assets, binds the views and shows a progress
 * dialog. If the account model already holds matching data, a risk level of "0" starts the FXCP
 * assessment; any other level renders straight away through handleData. With no data it requests
 * the client preferences, and an AccountInfoEvent of type "3" renders the model. handleData sets
 * the matching flag, which onClick then passes to the protocol and announcement screens. A
 * GEMInfoEvent of type "-2" closes this screen, whether this screen or another one posted it.
 */
package com.zaldetro.app.activity.gem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.frame.eventbus.event.GEMInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.AccountInfoHandler;
import com.zaldetro.app.model.AdequacyMatching;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.PropertiesUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 适当性匹配结果页面
 */
public class GEMAdequacyMatchingActivity extends AbstractBaseActivity implements View.OnClickListener {

    private TextView client_corp_risk_level;
    private TextView cczq_gem_adequacy_proper_not;
    private TextView client_corp_invest_term,client_corp_invest_kind;
    private TextView cczq_gem_adequacy_title;
    //风险评测结果（适当性匹配协议）
    private TextView cczq_gem_adequacy_protocol,cczq_gem_adequacy_assess_result_yes,cczq_gem_adequacy_assess_result_no;
    private LinearLayout cczq_gem_adequacy_result;
    private TextView cczq_gem_confirm_statement;
    private LinearLayout cczq_gem_adequacy_sign;
    private Button btn_gem_app;
    private Button btn_gem_not_ok;
    private Context mContext;
    /**
     * These three tables map codes to display labels. They keep their empty defaults if loading
     * the assets fails.
     */
    private Map<String,String> corpRiskLevel = new HashMap<>();
    private Map<String,String> investKindPairs = new HashMap<>();
    private Map<String,String> investTermPairs = new HashMap<>();
    /**
     * This flag is written only by handleData. The protocol link and the continue button read it
     * and pass it on.
     */
    private boolean matching = false;

    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_gem_adequacy_matching);
        titleId = R.string.cczq_gem_endorse;
        // Registration comes before getClientPrefer so the AccountInfoEvent reply is not missed.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // mContext must be set before initData, which opens the assets through it. initData and
        // updateView must both run before handleData, which reads the tables and the bound views.
        mContext = this;
        DialogHelp.createProgressDialog(this, 0, "", true, false, 10000, "").show();
        initData();
        updateView();

        AdequacyMatching adequacyMatching = CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching();
        if (adequacyMatching != null && !TextUtils.isEmpty(adequacyMatching.getRiskLevel())) {
            if (adequacyMatching.getRiskLevel().equals("0")) {//当无风险评测结果时，进入APP风险评测
                CczqTdxHelp.callBase("FXCP", new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                        LogUtils.d("test", "tdxOpenUrl tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                    }
                });
            } else {
                handleData(adequacyMatching);
            }
        } else {
            // When no matching data is cached, the server is asked for it. The reply arrives in
            // onEvent(AccountInfoEvent) as type "3".
            AccountInfoHandler.getClientPrefer(CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cczq_gem_adequacy_protocol) {//跳转到适当性匹配意见和创业板投资者权益须知说明书
            Intent intent = new Intent(mContext, GEMProtocolActivity.class);
            intent.putExtra("matching",matching);
            // The flag is added because this start goes through the stored Context rather than the
            // activity method.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (id == R.id.btn_gem_app) {//跳转到创业板市场公告签名页面
            Intent intent = new Intent();
            intent.putExtra("match", matching);
            intent.setClass(this, GEMAnnounceActivity.class);
            startActivity(intent);
        } else if (id == R.id.btn_gem_not_ok) {//适当性不匹配
            // The "-2" event also comes back to this activity's own GEMInfoEvent handler, which
            // calls finish as well.
            EventBus.getDefault().post(new GEMInfoEvent("-2",""));
            finish();
        }
    }

    /**
     * 初始化View
     */
    void updateView() {
        client_corp_risk_level = findViewById(R.id.client_corp_risk_level);
        cczq_gem_adequacy_proper_not = findViewById(R.id.cczq_gem_adequacy_proper_not);
        client_corp_invest_term = findViewById(R.id.client_corp_invest_term);
        client_corp_invest_kind = findViewById(R.id.client_corp_invest_kind);
        cczq_gem_adequacy_title = findViewById(R.id.cczq_gem_adequacy_title);
        cczq_gem_adequacy_protocol = findViewById(R.id.cczq_gem_adequacy_protocol);
        cczq_gem_adequacy_assess_result_yes = findViewById(R.id.cczq_gem_adequacy_assess_result_yes);
        cczq_gem_adequacy_assess_result_no = findViewById(R.id.cczq_gem_adequacy_assess_result_no);
        cczq_gem_adequacy_result = findViewById(R.id.cczq_gem_adequacy_result);
        cczq_gem_confirm_statement = findViewById(R.id.cczq_gem_confirm_statement);
        cczq_gem_adequacy_sign = findViewById(R.id.cczq_gem_adequacy_sign);

        cczq_gem_adequacy_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        cczq_gem_adequacy_protocol.getPaint().setAntiAlias(true);//抗锯齿

        btn_gem_app = findViewById(R.id.btn_gem_app);
        btn_gem_not_ok = findViewById(R.id.btn_gem_not_ok);

        cczq_gem_adequacy_protocol.setOnClickListener(this);
        btn_gem_app.setOnClickListener(this);
        btn_gem_not_ok.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        PropertiesUtils pu = new PropertiesUtils();
        // The three loads share one PropertiesUtils and run in order. If an asset fails to open,
        // that table and every later one keep their empty maps.
        try {
            pu.load(mContext.getAssets().open("cczq_res/corp_risk_level.properties"));
            corpRiskLevel = pu.getPairs();
            pu.load(mContext.getAssets().open("cczq_res/invest_kind.properties"));
            investKindPairs = pu.getPairs();
            pu.load(mContext.getAssets().open("cczq_res/invest_term.properties"));
            investTermPairs = pu.getPairs();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理数据
     * @param adequacyMatching 适当性匹配信息
     */
    private void handleData(AdequacyMatching adequacyMatching){
        DialogHelp.dismiss();
        if (adequacyMatching == null)
            return;
        try {
            String riskLevel = adequacyMatching.getRiskLevel();

            String minRank = adequacyMatching.getMinRank();

            // Matching is true only for a non-empty risk level other than "0", "1" or "2". For
            // example, "3" gives true, while "2" or an empty level gives false.
            if(TextUtils.isEmpty(riskLevel) || riskLevel.equals("0") || riskLevel.equals("1") || riskLevel.equals("2")) {
                matching = false;
            } else {
                matching = true;
            }

            if (matching) {
                cczq_gem_adequacy_title.setText(R.string.cczq_ifs_proper_and_confirm);
                client_corp_risk_level.setTextColor(mContext.getResources().getColor(R.color.font_color_black));
                cczq_gem_adequacy_proper_not.setVisibility(View.GONE);
                cczq_gem_adequacy_assess_result_yes.setVisibility(View.VISIBLE);
                cczq_gem_adequacy_assess_result_no.setVisibility(View.GONE);
                cczq_gem_adequacy_result.setVisibility(View.VISIBLE);
                cczq_gem_confirm_statement.setText(R.string.cczq_statement_yes);
                cczq_gem_adequacy_sign.setVisibility(View.VISIBLE);
            } else {
                // In the non-matching case, risk level "1" with minimum rank "1" shows the
                // not-proper view with the not-ok button and hides the result and sign sections.
                // Any other pair, for example "2" and "1", or an empty minimum rank, shows the
                // risk-warning-and-confirm layout.
                if (!TextUtils.isEmpty(minRank)) {
                    if (riskLevel.equals("1") && minRank.equals("1")) {//风险等级与最低等级均为1时不可继续
                        cczq_gem_adequacy_title.setText(R.string.cczq_ifs_proper_not);
                        cczq_gem_adequacy_proper_not.setVisibility(View.VISIBLE);
                        btn_gem_not_ok.setVisibility(View.VISIBLE);
                        cczq_gem_adequacy_result.setVisibility(View.GONE);
                        cczq_gem_adequacy_sign.setVisibility(View.GONE);
                    } else {
                        cczq_gem_adequacy_title.setText(R.string.cczq_ifs_risk_and_confirm);
                        client_corp_risk_level.setTextColor(mContext.getResources().getColor(R.color.text_color_lightblue));
                        cczq_gem_adequacy_proper_not.setVisibility(View.GONE);
                        cczq_gem_adequacy_assess_result_yes.setVisibility(View.GONE);
                        cczq_gem_adequacy_assess_result_no.setVisibility(View.VISIBLE);
                        cczq_gem_adequacy_result.setVisibility(View.VISIBLE);
                        cczq_gem_confirm_statement.setText(R.string.cczq_statement_no);
                        cczq_gem_adequacy_sign.setVisibility(View.VISIBLE);
                    }
                } else {
                    cczq_gem_adequacy_title.setText(R.string.cczq_ifs_risk_and_confirm);
                    client_corp_risk_level.setTextColor(mContext.getResources().getColor(R.color.text_color_lightblue));
                    cczq_gem_adequacy_proper_not.setVisibility(View.GONE);
                    cczq_gem_adequacy_assess_result_yes.setVisibility(View.GONE);
                    cczq_gem_adequacy_assess_result_no.setVisibility(View.VISIBLE);
                    cczq_gem_adequacy_result.setVisibility(View.VISIBLE);
                    cczq_gem_confirm_statement.setText(R.string.cczq_statement_no);
                    cczq_gem_adequacy_sign.setVisibility(View.VISIBLE);
                }
            }
            // The risk label comes from corpRiskLevel, keyed by the raw level. Only the "1"/"1"
            // case gets the lowest-level suffix appended.
            if (!TextUtils.isEmpty(minRank)) {
                if (riskLevel.equals("1") && minRank.equals("1")) {
                    client_corp_risk_level.setText(corpRiskLevel.get(adequacyMatching.getRiskLevel()) + getResources().getString(R.string.cczq_lowest));
                } else {
                    client_corp_risk_level.setText(corpRiskLevel.get(adequacyMatching.getRiskLevel()));
                }
            } else {
                client_corp_risk_level.setText(corpRiskLevel.get(adequacyMatching.getRiskLevel()));
            }

            StringBuffer invest_term_buffer = new StringBuffer();
            String invest_term = adequacyMatching.getInvestTerm();
            // A single-character term is looked up directly. A comma list uses only its last code,
            // so "1,3" shows the label for "3". A longer value without a comma appends nothing,
            // and an empty value uses the label for "1". A null term throws and is caught below,
            // which leaves the term and kind fields unchanged.
            if (!invest_term.isEmpty()) {
                if (invest_term.length() == 1) {
                    invest_term_buffer.append(investTermPairs.get(invest_term));
                } else if (invest_term.contains(",")) {
                    String[] aryTerm = invest_term.split(",");
                    invest_term_buffer.append(investTermPairs.get(aryTerm[aryTerm.length - 1]));
                }
            } else {
                invest_term_buffer.append(investTermPairs.get("1"));
            }
            client_corp_invest_term.setText(invest_term_buffer);

            StringBuffer invest_kind_buffer = new StringBuffer();
            String invest_kind = adequacyMatching.getInvestKind();
            // A comma list of kinds is turned into labels joined by commas. The final comma is
            // then removed, so "1,2" becomes "label1,label2".
            if (!invest_kind.isEmpty()) {
                if (invest_kind.length() == 1) {
                    invest_kind_buffer.append(investKindPairs.get(invest_kind));
                } else if (invest_kind.contains(",")) {
                    String[] aryDuration = invest_kind.split(",");
                    for (int i = 0; i < aryDuration.length; i++) {
                        invest_kind_buffer.append(investKindPairs.get(aryDuration[i]) + ",");
                    }
                    invest_kind_buffer.deleteCharAt(invest_kind_buffer.length() - 1);
                }
            } else {
                invest_kind_buffer.append(investKindPairs.get("1"));
            }
            // The kind labels replace the "XXX" placeholder in the view's current text, so the
            // placeholder must still be present when this runs.
            client_corp_invest_kind.setText(client_corp_invest_kind.getText().toString().replace("XXX", invest_kind_buffer));
        } catch (Exception e) {
            // Any exception is only printed, so views updated before the failure keep their new
            // state.
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        switch (event.getCurType()) {
            case "3":
                // Type "3" carries no data this handler uses. The result is re-read from the
                // account model, which the request is expected to have filled.
                AdequacyMatching adequacyMatching = CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching();
                handleData(adequacyMatching);
                break;
            case "-1":
                ToastUtil.show(event.getResult());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GEMInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        switch (event.getCurType()) {
            // Type "-2" is posted by the not-ok button on this screen, and other screens can post
            // it too.
            case "-2":
                finish();
                break;
        }
    }

}
