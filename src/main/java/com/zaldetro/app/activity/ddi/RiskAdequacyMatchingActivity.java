/*
 * Shows how a product's factors match the investor's profile, the matching or risk statement, and
 * a confirmation dialog before moving on to DDIOpenResultActivity. initView wires the views. When
 * the account's stored risk level is "0", it repeats the "FXCP" call and restarts this screen;
 * otherwise it requests the adequacy data, branch name and system date. The adequacy result
 * arrives as a DDIInfoEvent and drives initEligData: factors first, then statement texts chosen by
 * the matching flag, then process controls that may leave the screen or set an error. The read
 * button opens the dialog, whose composed text is sent through checkAppropriateInfo.
 */
package com.zaldetro.app.activity.ddi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.activity.CczqWebviewActivity;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.AccountInfoHandler;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.model.AdequacyMatching;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqBottomDialog;
import com.syvitix.Android.TdxApp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus subscriber; both onEvent methods run on the main thread, so they update views and flow
 * fields directly.
 */
public class RiskAdequacyMatchingActivity extends AbstractBaseActivity {
    /**
     * Set to this in initView and used for inflating the factor layout and building the bottom
     * dialog.
     */
    private Context mContext;

    private TextView cczq_risk_adequacy_matching_title;
    private TextView cczq_risk_adequacy_matching_result_no;
    private TextView cczq_risk_confirm_statement;
    private TextView cczq_risk_adequacy_matching_corp_risk;
    private TextView cczq_risk_adequacy_matching_corp_risk_standard;
    private TextView cczq_risk_adequacy_matching_protocol;
    private TextView cczq_risk_adequacy_matching_risk_protocol;
    private Button cczq_risk_adequacy_matching_btn_read;
    private ToggleButton readSwitch;
    private TextView cczq_c_risk_client_name;
    private TextView cczq_c__risk_product;
    private TextView cczq_c_risk_client_no;
    private LinearLayout eligLayout;
    private TextView cczq_risk_branch_name;
    private TextView cczq_risk_date;
    /**
     * Starts true and is reset to true by initEligData; handleFactor clears it when any factor's
     * flag is not "1", so it ends up as the AND of all flags. handleStatement uses it to choose
     * the pp_ or fx_ texts and the closing sentence, and the protocol link passes it to
     * DDIProtocolConfirmActivity.
     */
    private boolean matching = true;
    /**
     * True while the screen is blocked. It is set by handleControl or by a "-1" DDIInfoEvent
     * carrying a message, and cleared by "3" and "23" events. It switches the read button between
     * opening the dialog and the retry path.
     */
    private boolean error = false;
    /**
     * Becomes true once an adequacy result has been handled, so turning the switch on before then
     * leaves the button disabled when there is no error.
     */
    private boolean eligLoaded = false;
    /**
     * Message of the latest error, shown as a toast each time the switch is turned on; a message
     * containing "144843" enables the retry.
     */
    private String errorInfo = "";

    /**
     * Default confirmation HTML, overwritten in handleStatement with the server text. The words
     * branchName, clientName and date are literal placeholders that createDialog swaps in with
     * String.replace.
     */
    private String confirmation = "　　示例金融服务有限公司branchName：<br>　　本人/本机构已认真阅读了关于该金融产品或服务的风险揭示书，并已充分了解该金融产品或服务的特征和风险，签署了风险揭示书。本人/本机构在此确认自身风险承受能力等级与该金融产品或服务等级相匹配。<br/>\n" +
            "　　<font color='#404040'><b>本人/本机构投资该项产品或接受该项服务的决定，系本人/本机构独立、自主、真实的意思表示，与贵司及从业人员无关。<br/>\n" +
            "　　本人/本机构确认：该金融产品或服务的风险特征与本人/机构风险承受能力的匹配情况在任何情况下均不构成贵司及从业人员对本人/本机构投资本金不受损失、投资收益的任何保证，与金融产品或服务相关的投资风险、履约责任以及费用等将由本人/本机构自行承担。</b></font><br>" +
            "　　　　　　　　投资者：clientName<br>　　　　　　　　　日期：date<br><br>";

    /**
     * prodTa and prodCode are read from the app cache in initView and passed unchanged to every
     * queryDDIAdequacy call.
     */
    private String prodTa = "";
    private String prodCode = "";
    /**
     * Taken from instr_batch_no of the adequacy result and sent with the saved text in
     * createDialog.
     */
    private String batchNo = "";
    /**
     * Plain text recorded through checkAppropriateInfo, built in three parts: the client label,
     * then factor lines from handleFactor, then the statement and closing sentence from
     * handleStatement.
     */
    private String adequacyText = "";
    /**
     * branchName and sysDate are filled by asynchronous callbacks and stay empty until those
     * arrive, so a dialog opened earlier substitutes empty strings for the placeholders.
     */
    private String branchName = "";
    private String sysDate = "";


    /**
     * Sets the layout first so findViewById works, and registers with EventBus before any request
     * is sent so the result events are not missed. Listeners and the requests follow.
     */
    @Override
    public void initView() {
        mContext = this;
        setContentView(R.layout.cczq_activity_risk_adequacy_matching);
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        prodTa = TdxApp.getACache().getAsString("prodTa");
        prodCode = TdxApp.getACache().getAsString("prodCode");

        ((TextView)findViewById(R.id.titleTV)).setText(R.string.cczq_risk_adequacy_matching);
        cczq_risk_adequacy_matching_title = (TextView)findViewById(R.id.cczq_risk_adequacy_matching_title);
        cczq_c_risk_client_name = (TextView)findViewById(R.id.cczq_c_risk_client_name);
        cczq_c__risk_product = (TextView)findViewById(R.id.cczq_c__risk_product);
        cczq_c_risk_client_no = (TextView)findViewById(R.id.cczq_c_risk_client_no);
        cczq_risk_adequacy_matching_corp_risk = (TextView)findViewById(R.id.cczq_risk_adequacy_matching_corp_risk);
        cczq_risk_adequacy_matching_corp_risk_standard = (TextView)findViewById(R.id.cczq_risk_adequacy_matching_corp_risk_standard);
        cczq_risk_adequacy_matching_result_no = (TextView)findViewById(R.id.cczq_risk_adequacy_matching_result_no);
        eligLayout = (LinearLayout)findViewById(R.id.cczq_ll_elig_container);
        cczq_risk_confirm_statement = (TextView)findViewById(R.id.cczq_risk_confirm_statement);
        cczq_risk_branch_name = (TextView)findViewById(R.id.cczq_risk_branch_name);
        cczq_risk_date = (TextView)findViewById(R.id.cczq_risk_date);


        // The label is the string resource plus account name, fund account number and a closing
        // "）：". The next assignment stores the same text as the starting adequacyText, and
        // initEligData later re-reads it from this view.
        cczq_c_risk_client_name.setText(getResources().getString(R.string.cczq_c_risk_client_name) + CczqAccountHelp.getInstance().getAccountModel().getAccountName() + " 资金账号："+ CczqAccountHelp.getInstance().getAccountModel().getAccountNo() +"）：");
        // The product line is hidden; the product name appears in the factor view instead.
        cczq_c__risk_product.setVisibility(View.GONE);
        adequacyText = getString(R.string.cczq_c_risk_client_name) + CczqAccountHelp.getInstance().getAccountModel().getAccountName() + " 资金账号："+ CczqAccountHelp.getInstance().getAccountModel().getAccountNo() +"）：";
        cczq_risk_adequacy_matching_protocol = (TextView) findViewById(R.id.cczq_risk_adequacy_matching_protocol);
        cczq_risk_adequacy_matching_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current matching flag, which is still true if the adequacy result has
                // not arrived yet.
                Intent intent = new Intent(RiskAdequacyMatchingActivity.this, DDIProtocolConfirmActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("matching", matching);
                startActivity(intent);
            }
        });

        cczq_risk_adequacy_matching_risk_protocol = (TextView) findViewById(R.id.cczq_risk_adequacy_matching_risk_protocol);
        cczq_risk_adequacy_matching_risk_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Web view input is a title, an address and an empty param, serialized to a JSON
                // string in the "data" extra.
                JSONObject object = new JSONObject();
                object.put("title",getResources().getString(R.string.cczq_title_statement_risk));
                object.put("url", "https://www.securities.example//webapp/funds/tzzfxtsh.html");
                object.put("param", "");
                Intent it = new Intent(RiskAdequacyMatchingActivity.this, CczqWebviewActivity.class);
                it.putExtra("data", object.toString());
                startActivity(it);
            }
        });

        cczq_risk_adequacy_matching_btn_read = (Button) findViewById(R.id.cczq_risk_adequacy_matching_btn_read);
        cczq_risk_adequacy_matching_btn_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the error state, the button acts only when errorInfo contains "144843". It
                // then repeats the "FXCP" call, and on callback refreshes client preferences and
                // reopens this screen in place of this one.
                if (error) {
                    if(errorInfo.contains("144843")){
                        CczqTdxHelp.callBase("FXCP", new tdxWebViewCtroller.tdxWebCallListener() {
                            @Override
                            public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                LogUtils.d("test","tdxOpenUrl tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag="+ nErrFlag +",szData=" + szData);
                                // getClientPrefer answers through an AccountInfoEvent; the handler
                                // for that event re-queries adequacy on type "3".
                                AccountInfoHandler.getClientPrefer(clientId);
                                Context context = CommonViewUtils.getContext();
                                // The new instance is started from the context given by
                                // CommonViewUtils, with FLAG_ACTIVITY_NEW_TASK. Android requires
                                // that flag when an activity is started from a non-Activity
                                // context such as the application context.
                                Intent intent = new Intent(context.getApplicationContext(),RiskAdequacyMatchingActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                // This instance finishes so only the restarted screen remains. The
                                // callback's error flag and data are only logged, so the restart
                                // happens whatever the call returned.
                                RiskAdequacyMatchingActivity.this.finish();
                            }
                        });
                    }


                } else {
                    createDialog();
                }

            }
        });

        // The button starts disabled. Outside the error state, it is enabled only while the switch
        // is on and the adequacy result has arrived.
        cczq_risk_adequacy_matching_btn_read.setEnabled(false);
        readSwitch = (ToggleButton) findViewById(R.id.protocol_read_switch);
        readSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // In the error state, turning the switch on repeats the message. Only the
                    // "144843" case enables the button, which then takes the retry path rather
                    // than the dialog.
                    if (error) {
                        ToastUtil.show(errorInfo);
                        if(errorInfo.contains("144843")){
                            cczq_risk_adequacy_matching_btn_read.setEnabled(true);
                        }else{

                            cczq_risk_adequacy_matching_btn_read.setEnabled(false);
                        }
                    }else {

                        // With no error, the button waits for the adequacy result; the "3" event
                        // handler enables it if the switch is already on.
                        cczq_risk_adequacy_matching_btn_read.setEnabled(eligLoaded);
                    }
                } else {
                    // Turning the switch off always disables the button, in either state.
                    cczq_risk_adequacy_matching_btn_read.setEnabled(false);
                }
            }
        });


        // A stored risk level of exactly "0" takes the "FXCP" path and skips every query below. A
        // null model, an empty level or any other value runs the queries.
        AdequacyMatching adequacyMatching = CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching();
        if (adequacyMatching != null && !TextUtils.isEmpty(adequacyMatching.getRiskLevel()) && adequacyMatching.getRiskLevel().equals("0")) {
            // Same callback as the retry button: refresh preferences, restart this screen, finish
            // this instance.
            CczqTdxHelp.callBase("FXCP", new tdxWebViewCtroller.tdxWebCallListener() {
                @Override
                public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("test","tdxOpenUrl tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag="+ nErrFlag +",szData=" + szData);
                    AccountInfoHandler.getClientPrefer(clientId);
                    Context context = CommonViewUtils.getContext();
                    Intent intent = new Intent(context.getApplicationContext(),RiskAdequacyMatchingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    RiskAdequacyMatchingActivity.this.finish();
                }
            });
        }else {
            // The result comes back as a DDIInfoEvent: "3" carries the JSON object for
            // initEligData, and "-1" carries an error message.
            DDIInfoHandler.queryDDIAdequacy(clientId, prodTa, prodCode);
            // Looks up the branch by the account's branch number. The name is shown on screen and
            // replaces the branchName placeholder.
            CczqCCHelp.getBranchInfo(CczqAccountHelp.getInstance().getAccountModel().getBranchNo(), new tdxWebViewCtroller.tdxSendCallBackListener() {
                @Override
                public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag="+ nErrFlag +",szData=" + szData);
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                    LogUtils.d("ccInfo="+ccInfo.toString());
                    // Only a "0" code with data holding branch_name updates the label; otherwise
                    // branchName stays empty.
                    if (ccInfo.getCode().equals("0") && ccInfo.getData() != null && ccInfo.getData().containsKey("branch_name")) {
                        branchName = ccInfo.getData().getString("branch_name");
                        cczq_risk_branch_name.setText("分支机构:"+ branchName);
                    }
                }
            });

            // Fetches the server date for the label and the date placeholder.
            CczqTdxHelp.querySysTime(new tdxWebViewCtroller.tdxSendCallBackListener() {
                @Override
                public void onRecData(String tdxMark, String funcName, int errFlag, String data) {
                    LogUtils.d("water tdxMark=" + tdxMark + ",strFuncName=" + funcName + ",nErrFlag="+ errFlag +",szData=" + data);
                    TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, funcName, errFlag, data);
                    // Both error flag and error code must be zero; anything else leaves sysDate
                    // and the date label untouched.
                    if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getErrorCode() == 0) {
                        // With no rows, returns before reading row 0, leaving sysDate empty.
                        if (tdxInfo.getNum() == 0) {
                            return;
                        }

                        JSONObject info = tdxInfo.getData().getJSONObject(0);

                        if (!info.isEmpty() && info.containsKey("curr_date")) {
                            sysDate = info.getString("curr_date");
                            // An eight-character value is split 4/2/2 into year, month and day,
                            // e.g. "12345678" becomes "1234年56月78日". A value of any other length
                            // is used as is.
                            if (sysDate.length() == 8) {
                                sysDate = sysDate.substring(0, 4) + "年" + sysDate.substring(4, 6) + "月" + sysDate.substring(6, 8) + "日";
                            }

                        }else {
                            Date curDate =  new Date();
                            SimpleDateFormat formatter =   new SimpleDateFormat("yyyy年MM月dd日");
                            sysDate =  formatter.format(curDate);
                        }
                        cczq_risk_date.setText("日期:"+ sysDate);
                    }
                }
            });
        }

    }

    /**
     * Unregisters so the finished activity no longer receives events and is not held by the bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Order matters here. adequacyText and matching are reset, handleFactor may clear matching,
     * and handleStatement reads it. handleControl runs last because it may finish the screen or
     * set the error state. info is the adequacy result; the layout config comes from the cache
     * entry CC_ELIG_INFO.
     */
    private void initEligData(JSONObject info) {
        final String key = "CC_ELIG_INFO";
        // Called with the same key before that cache entry is read.
        CczqTdxHelp.getCacheData(key);
        JSONObject eligInfo = (JSONObject) TdxApp.getACache().getAsObject(key);
        LogUtils.d("water = " + eligInfo.toString());
        LogUtils.d("water 1= " + info.toString());
        // Reset from the label so a repeated result does not append factor text twice.
        adequacyText = cczq_c_risk_client_name.getText().toString();
        matching = true;
        handleFactor(info, eligInfo.getJSONArray("factor_part"));
        handleStatement(eligInfo);
        batchNo = info.getString("instr_batch_no");

        LogUtils.d("water adequacyInfo = " + adequacyText);
        // process_control entries decide whether the flow continues, stops with an error, or jumps
        // straight to the result screen.
        JSONArray controlArr = eligInfo.getJSONArray("process_control");
        handleControl(info, controlArr);
    }


    /**
     * Fills one inflated view that has four fixed slots, one per known client factor key:
     * corp_risk_level, en_invest_term, en_invest_kind and client_income_type. Entries with other
     * keys still count toward matching but show nothing. The same wording is gathered as text for
     * adequacyText.
     */
    private void handleFactor(JSONObject info, JSONArray arr) {
        // A missing or empty factor list returns early. The layout keeps its old content, matching
        // stays true and adequacyText gets no factor text.
        if (arr == null || arr.isEmpty() || arr.size() <= 0) {
            return;
        }

        // Cleared first so a repeated result does not stack a second factor view.
        eligLayout.removeAllViews();

        // Inflated once outside the loop. Each factor writes into its own slot of this one view,
        // which is added after the loop.
        RelativeLayout eligItem = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.cczq_activity_risk_adequacy_elig, null);
        String clientText = "";
        String productText = "";
        String matchText = "";
        for (Object obj : arr) {
            JSONObject tmpObj = (JSONObject)obj;
            tmpObj.getString("factor_name");
            String clientKey = tmpObj.getString("client_factor_key");
            String factorFlagKey = tmpObj.getString("factor_flag_key");
            JSONObject clientObj = tmpObj.getJSONObject("client_factor_json");
            JSONObject prodObj = tmpObj.getJSONObject("product_factor_json");
            String productKey = tmpObj.getString("product_factor_key");
            // Both descriptions come from handleFactorKey. It turns the code list stored in info
            // under the factor's key into names from that factor's JSON map.
            String clientDesFactor = handleFactorKey(info, clientObj, tmpObj.getString("client_factor_key"));
            String prodDesFactor = handleFactorKey(info, prodObj, productKey);
            // The flag is read from info under the key the factor names; a missing value counts as
            // not matching.
            String matchFlag = info.getString(factorFlagKey);
            String matchResult ;
            if ("1".equals(matchFlag)) {
                matchResult = "<b>匹配</b>";
            }else{
                matchResult = "<font color='#FF4B3D'><b>不匹配</b></font>";
            }
            // Never sets matching back to true, so one mismatched factor makes the whole result
            // mismatched.
            matching = "1".equals(matchFlag)? matching : false;

            if(TextUtils.isEmpty(clientDesFactor)){
                clientDesFactor = "";
            }
            if(TextUtils.isEmpty(prodDesFactor)){
                prodDesFactor = "";
            }


            TextView cczq_elig_client_des1 = (TextView) eligItem.findViewById(R.id.cczq_elig_client_des1);
            TextView cczq_elig_client_des2 = (TextView) eligItem.findViewById(R.id.cczq_elig_client_des2);
            TextView cczq_elig_client_des3 = (TextView) eligItem.findViewById(R.id.cczq_elig_client_des3);
            TextView cczq_elig_client_des4 = (TextView) eligItem.findViewById(R.id.cczq_elig_client_des4);
            TextView cczq_elig_prod_des = (TextView) eligItem.findViewById(R.id.cczq_elig_prod_des);
            TextView cczq_elig_prod_des1 = (TextView) eligItem.findViewById(R.id.cczq_elig_prod_des1);
            TextView cczq_elig_prod_des2 = (TextView) eligItem.findViewById(R.id.cczq_elig_prod_des2);
            TextView cczq_elig_prod_des3 = (TextView) eligItem.findViewById(R.id.cczq_elig_prod_des3);
            TextView cczq_elig_prod_des4 = (TextView) eligItem.findViewById(R.id.cczq_elig_prod_des4);
            TextView cczq_elig_match_des = (TextView) eligItem.findViewById(R.id.cczq_elig_match_des);
            TextView cczq_elig_match_des1 = (TextView) eligItem.findViewById(R.id.cczq_elig_match_des1);
            TextView cczq_elig_match_des2 = (TextView) eligItem.findViewById(R.id.cczq_elig_match_des2);
            TextView cczq_elig_match_des3 = (TextView) eligItem.findViewById(R.id.cczq_elig_match_des3);
            TextView cczq_elig_match_des4 = (TextView) eligItem.findViewById(R.id.cczq_elig_match_des4);
            cczq_elig_prod_des.setText(Html.fromHtml("您拟投资的金融产品或服务为："+ TdxApp.getACache().getAsString("prodName")));
            cczq_elig_match_des.setText(Html.fromHtml("您拟投资的产品或服务存在下列情况："));

            // Only the risk-level part starts without a "；", and only its product text carries the
            // product name. The other three parts prefix "；" to continue the sentence.
            if (TextUtils.equals("corp_risk_level",clientKey)) {
                cczq_elig_client_des1.setText(Html.fromHtml("您的风险承受能力等级为："+clientDesFactor));
                cczq_elig_prod_des1.setText(Html.fromHtml("其风险等级为："+"<font color='#888888'>"+prodDesFactor+"</font>"));
                // matchResult is HTML, so the match line renders bold, and red for a mismatch.
                cczq_elig_match_des1.setText(Html.fromHtml("产品或服务风险等级与您的风险承受能力等级".concat(matchResult)));
                clientText = clientText + "您的风险承受能力等级为：" + clientDesFactor;
                productText = productText + "您拟投资的金融产品或服务为："+ TdxApp.getACache().getAsString("prodName")+"；其风险等级为：" + prodDesFactor;
                matchText = matchText + "您拟投资的产品或服务存在下列情况："+ "产品或服务风险等级与您的风险承受能力等级"+ matchResult;
            }
            if (TextUtils.equals("en_invest_term",clientKey)) {
                cczq_elig_client_des2.setText(Html.fromHtml("您的拟投资期限为："+"<font color='#888888'>"+clientDesFactor+"</font>"));
                cczq_elig_prod_des2.setText(Html.fromHtml("其投资期限为："+"<font color='#888888'>"+prodDesFactor+"</font>"));
                cczq_elig_match_des2.setText(Html.fromHtml("产品或服务投资期限与您的拟投资期限".concat(matchResult)));
                clientText = clientText + "；您的拟投资期限为：" + clientDesFactor;
                productText = productText + "；其投资期限为：" + prodDesFactor;
                matchText = matchText + "；产品或服务投资期限与您的拟投资期限"+ matchResult;
            }
            if (TextUtils.equals("en_invest_kind",clientKey)) {
                cczq_elig_client_des3.setText(Html.fromHtml("您的拟投资品种或服务为："+"<font color='#888888'>"+clientDesFactor+"</font>"));
                cczq_elig_prod_des3.setText(Html.fromHtml("其所属投资品种或服务为："+"<font color='#888888'>"+prodDesFactor+"</font>"));
                cczq_elig_match_des3.setText(Html.fromHtml("产品或服务投资品种与您的拟投资品种".concat(matchResult)));
                clientText = clientText + "；您的拟投资品种或服务为：" + clientDesFactor;
                productText = productText + "；其所属投资品种或服务为：" + prodDesFactor;
                matchText = matchText + "；产品或服务投资品种与您的拟投资品种"+ matchResult;
            }
            if (TextUtils.equals("client_income_type",clientKey)) {
                cczq_elig_client_des4.setText(Html.fromHtml("您的预期收益为："+ "<font color='#888888'>" +clientDesFactor+"</font>"));
                cczq_elig_prod_des4.setText(Html.fromHtml("其预期收益为："+"<font color='#888888'>"+prodDesFactor+"</font>"));
                cczq_elig_match_des4.setText(Html.fromHtml("产品或服务预期收益与您的预期收益".concat(matchResult)));
                clientText = clientText + "；您的预期收益为：" + clientDesFactor;
                productText = productText + "；其预期收益为：" + prodDesFactor;
                matchText = matchText + "；产品或服务预期收益与您的预期收益"+ matchResult;
            }


        }
        eligLayout.addView(eligItem);
        // Example: with only corp_risk_level, this appends the client line, "；", the product line,
        // "；", the match line and "。". matchResult keeps its HTML tags in this text.
        adequacyText = adequacyText + clientText + "；" + productText + "；" + matchText + "。";

    }

    private void handleFactor1(JSONObject info, JSONArray arr) {
        if (arr == null || arr.isEmpty() || arr.size() <= 0) {
            return;
        }

        eligLayout.removeAllViews();

        String tmp = "";
        for (Object obj : arr) {
            JSONObject tmpObj = (JSONObject)obj;
            String factorName = tmpObj.getString("factor_name");
            String factorFlagKey = tmpObj.getString("factor_flag_key");
            JSONObject clientObj = tmpObj.getJSONObject("client_factor_json");
            JSONObject prodObj = tmpObj.getJSONObject("product_factor_json");
            String productKey = tmpObj.getString("product_factor_key");
            String clientDesFactor = handleFactorKey(info, clientObj, tmpObj.getString("client_factor_key"));
            String prodDesFactor = handleFactorKey(info, prodObj, productKey);
            String matchFlag = info.getString(factorFlagKey);
            String matchResult ;
            if ("1".equals(matchFlag)) {
                matchResult = "<b>匹配</b>";
            }else{
                matchResult = "<font color='#FF4B3D'><b>不匹配</b></font>";
            }
            matching = "1".equals(matchFlag)? matching : false;

            if(TextUtils.isEmpty(clientDesFactor)){
                clientDesFactor = "";
            }
            if(TextUtils.isEmpty(prodDesFactor)){
                prodDesFactor = "";
            }


            RelativeLayout eligItem = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.cczq_activity_risk_adequacy_elig1, null);
            TextView cczq_elig_client_des = (TextView) eligItem.findViewById(R.id.cczq_elig_client_des);
            TextView cczq_elig_prod_des = (TextView) eligItem.findViewById(R.id.cczq_elig_prod_des);
            TextView cczq_elig_match_des = (TextView) eligItem.findViewById(R.id.cczq_elig_match_des);
            cczq_elig_client_des.setText(Html.fromHtml("您的" + factorName + "为：" + clientDesFactor));
            cczq_elig_prod_des.setText("该产品" + factorName + "为：" + prodDesFactor);
            cczq_elig_match_des.setText(Html.fromHtml("与您的" + factorName + matchResult));

            eligLayout.addView(eligItem);

            tmp = tmp + "您的" + factorName + "为：" + clientDesFactor + "；" + "该产品" + factorName + "为：" + prodDesFactor + "；" + "与您的" + factorName + matchResult + "。";
        }

        adequacyText = adequacyText + tmp;

    }

    /**
     * Maps a comma-separated code list to names: info holds the codes under key, and factor maps
     * each code to its text. Example: an info value "1,3" with factor {"1":"A","3":"C"} gives
     * "，A，C" in the loop, then "A，C" once the leading full-width comma is removed. An empty or
     * missing value gives "".
     */
    private String handleFactorKey(JSONObject info, JSONObject factor, String key) {
        LogUtils.d("water 003=" + key);
        String result = "";
        String factorStr = info.getString(key);
        LogUtils.d("water 004=" + factorStr);
        if (!TextUtils.isEmpty(factorStr)) {
            String[] factorKeys = factorStr.split(",");
            LogUtils.d("water 000=" + factorStr);
            for (int i = 0; i < factorKeys.length; i++) {
                LogUtils.d("water 001=" + factorKeys[i]);
                String s = factor.getString(factorKeys[i]);
                result += "，" + s;
            }
            LogUtils.d("water 002="+ result);
            if (result.startsWith("，")) {
                result = result.substring(1,result.length());
            }
        }


        return result;
    }

    /**
     * Works on the cached config passed in, not on the adequacy result. matching picks the pp_ or
     * fx_ statement and confirmation arrays, the title string, and whether the mismatch notice is
     * shown.
     */
    private void handleStatement(JSONObject info) {
        String result_title;
        if (matching) {
            result_title = getString(R.string.cczq_ifs_proper_and_confirm);
            cczq_risk_adequacy_matching_title.setText(R.string.cczq_ifs_proper_and_confirm);
            cczq_risk_adequacy_matching_result_no.setVisibility(View.GONE);
            String statement_str = handleText(info.getJSONArray("pp_statement"));
            cczq_risk_confirm_statement.setText(Html.fromHtml(statement_str));
            // The confirmation gets three trailing line breaks before the dialog appends the
            // investor and date lines.
            confirmation = handleText(info.getJSONArray("pp_confirmation")) + "<br/><br/><br/>";
            // Adding the rendered statement to a String keeps only its plain text, so markup from
            // handleText does not reach adequacyText.
            result_title = result_title + Html.fromHtml(statement_str);
        } else {
            result_title = getString(R.string.cczq_ifs_risk_and_confirm);
            cczq_risk_adequacy_matching_title.setText(R.string.cczq_ifs_risk_and_confirm);
            cczq_risk_adequacy_matching_result_no.setVisibility(View.VISIBLE);
            String statement_str = handleText(info.getJSONArray("fx_statement"));
            cczq_risk_confirm_statement.setText(Html.fromHtml(statement_str));
            confirmation = handleText(info.getJSONArray("fx_confirmation")) + "<br/><br/><br/>";
            result_title = result_title + Html.fromHtml(statement_str);
        }

        // handleText puts "<br/>" before each wrapped segment; dropping the first one keeps the
        // dialog from opening on a blank line.
        if (confirmation.startsWith("<br/>")) {
            confirmation = confirmation.replaceFirst("<br/>","");
        }
        // branchName and date here are placeholders, replaced in createDialog along with those in
        // the confirmation.
        adequacyText = adequacyText + "。" + result_title + "　　　　　　　　分支机构：branchName<br>　　　　　　　　　日期：date<br><br>";


        // The closing sentence names the document that matches the statement chosen above.
        if (matching) {
            adequacyText = adequacyText + "我已阅读并同意签署上述《适当性匹配意见及投资者确认书》";
        }else{
            adequacyText = adequacyText + "我已阅读并同意签署上述《产品或服务风险警示及投资者确认书》";
        }

    }

    private String handleText(JSONArray arr) {
        // A missing or empty array yields "", which blanks the statement view.
        if (arr == null || arr.isEmpty() || arr.size() == 0) {
            return "";
        }

        String result = "";
        for (Object obj : arr) {
            JSONObject tmpObj = (JSONObject)obj;
            String background =  tmpObj.getString("background_color");
            String tab =  tmpObj.getString("indent");
            String font_color =  tmpObj.getString("font_color");
            String underLine =  tmpObj.getString("underline");
            String bold =  tmpObj.getString("bold");
            String italic =  tmpObj.getString("italic");
            String lineBreak =  tmpObj.getString("wrap");
            String str =  tmpObj.getString("content");

            // Style flags apply only for the exact value "1".
            if ("1".equals(underLine)){
                str = "<u>" + str+ "</u>";
            }
            if ("1".equals(bold)){
                str = "<b>" + str+ "</b>";
            }
            if ("1".equals(italic)){
                str = "<i>" + str+ "</i>";
            }

            // The font and background wrappers are always applied, whatever values were read.
            str = "<font color='"+ font_color +"'>" + str+"</font>";
            if ("1".equals(tab)){
                str = "　　" + str;
            }
            str = "<span style='background-color:"+ background +"'>" + str+"</span>";
            if ("1".equals(lineBreak)) {
                str = "<br/>" + str;
            }
            result = result + str;
        }
        LogUtils.d("water text="+ result);
        return result;
    }

    /**
     * Walks process_control in order, and the first entry that decides ends the walk. An entry
     * without conditions always decides: switch_status "1" leaves for DDIOpenResultActivity, and
     * any other value sets the error state. An entry with conditions decides only when all of them
     * hold; then "0" sets the error state and any other value leaves. If no entry decides, nothing
     * changes and the button stays as the switch and eligLoaded allow.
     */
    private void handleControl(JSONObject info, JSONArray arr) {
        if (arr == null || arr.isEmpty() || arr.size() == 0) {
            return;
        }

        for (Object obj : arr) {
            JSONObject tmpObj = (JSONObject)obj;
            String switchStatus =  tmpObj.getString("switch_status");
            String message =  tmpObj.getString("info");

            JSONArray conditionArr = tmpObj.getJSONArray("condition_json");

            if (conditionArr == null || conditionArr.isEmpty() || conditionArr.size() == 0) {
                if ("1".equals(switchStatus)) {
                    LogUtils.d("water condition 0="+ message);
                    // finish() does not stop this method, so the result screen still starts from
                    // this instance before the return.
                    RiskAdequacyMatchingActivity.this.finish();
                    RiskAdequacyMatchingActivity.this.startActivity(new Intent(RiskAdequacyMatchingActivity.this, DDIOpenResultActivity.class));
                } else {
                    ToastUtil.show(message);
                    // Error state: disables the button and keeps the message for the switch and
                    // retry logic.
                    cczq_risk_adequacy_matching_btn_read.setEnabled(false);
                    error = true;
                    errorInfo = message;
                    LogUtils.d("water condition="+ message);
                }
                return;
            }

            // every condition must match for the control to apply
            boolean hit = true;
            for (Object cdObj : conditionArr) {
                JSONObject secondObj = (JSONObject) cdObj;
                String conditionKey = secondObj.getString("key");
                String conditionSourceValue = secondObj.getString("value");
                // The value from the adequacy result is trimmed, and a missing or empty value
                // compares as "". Example: conditions a="1" and b="2" against info a=" 1", b="3":
                // a matches after trimming, b does not, so the entry is skipped.
                String conditionValueTmp = info.getString(conditionKey);
                String conditionValue = "";
                if (!TextUtils.isEmpty(conditionValueTmp)) {
                    conditionValue = info.getString(conditionKey).trim();
                }

                // Once false, later conditions cannot make it true again; the loop still runs to
                // the end.
                if (hit && !TextUtils.equals(conditionValue, conditionSourceValue)) {
                    hit = false;
                }
            }

            if (hit) {
                if ("0".equals(switchStatus)) {
                    LogUtils.d("water condition 01="+ message);
                    ToastUtil.show(message);
                    cczq_risk_adequacy_matching_btn_read.setEnabled(false);
                    error = true;
                    errorInfo = message;
                    return;
                } else {
                    LogUtils.d("water condition 02="+ message);
                    RiskAdequacyMatchingActivity.this.finish();
                    RiskAdequacyMatchingActivity.this.startActivity(new Intent(RiskAdequacyMatchingActivity.this, DDIOpenResultActivity.class));
                }
                return;
            } else {
                // An entry that does not hit is only logged, and the walk moves on to the next
                // entry.
                if ("0".equals(switchStatus)) {
                    LogUtils.d("water condition 03="+ message);
                } else {
                    LogUtils.d("water condition 04="+ message);
                }
            }
        }
    }

    private void handleData(JSONObject info) {
        String corp_risk_level = "";
        String min_rank_flag = "";
        try {
            corp_risk_level = info.getString("corp_risk_level");
            min_rank_flag = info.getString("min_rank_flag");

            if (TextUtils.isEmpty(corp_risk_level)) {
                matching = false;
            }else{
                matching = true;
            }

            if(matching) {

                cczq_risk_adequacy_matching_title.setText(R.string.cczq_ifs_proper_and_confirm);
                cczq_risk_adequacy_matching_corp_risk.setTextColor(mContext.getResources().getColor(R.color.font_color_black));

            }
            if (!TextUtils.isEmpty(min_rank_flag) && corp_risk_level.equals("1")) {
                if (min_rank_flag.equals("1")) {

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 创建一个自定义的Dialog
     */
    private void createDialog() {
        CczqBottomDialog.Builder builder = new CczqBottomDialog.Builder(mContext);
        builder.setTitle(R.string.cczq_risk_adequacy_matching_investor_confirm);
        // tmp is the dialog body: a header line with branchName, then the confirmation, then the
        // investor and date lines. The dialog shows only this part.
        String tmp = "　　示例金融服务有限公司branchName：<br>" + confirmation + "　　　　　　　　投资者：clientName<br>　　　　　　　　　日期：date<br><br>";
        // Each call builds the saved text from adequacyText followed by the confirmation.
        String savedText = adequacyText + "投资者确认书 " + tmp;
        // String.replace swaps every occurrence of each placeholder word in the whole saved text,
        // including those handleStatement appended.
        savedText=  savedText.replace("branchName", branchName).replace("clientName", CczqAccountHelp.getInstance().getAccountModel().getAccountName()).replace("date", sysDate);
        // Applies the same replacements to the dialog body alone, rendered from HTML.
        builder.setMessage(Html.fromHtml(tmp.replace("branchName", branchName).replace("clientName", CczqAccountHelp.getInstance().getAccountModel().getAccountName()).replace("date", sysDate)));
        builder.setPositiveButton(R.string.cczq_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirm ends this screen and opens the result screen; the negative button only
                // cancels, leaving this screen as it was.
                RiskAdequacyMatchingActivity.this.finish();
                RiskAdequacyMatchingActivity.this.startActivity(new Intent(RiskAdequacyMatchingActivity.this, DDIOpenResultActivity.class));
            }
        });

        // The negative button gets an empty label.
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
        // The save request below is sent as soon as the dialog is shown, before either button is
        // pressed, so each tap on the read button sends it again.
        LogUtils.d("water adequacyInfo 1= " + savedText);

        //适当性信息保存
        DDIInfoHandler.checkAppropriateInfo(clientId, batchNo, savedText);
    }


    /**
     * For account updates, type "3" re-runs the adequacy query with the same prodTa and prodCode;
     * "-1" and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        switch (event.getCurType()) {
            case "-1":
                break;
            case "3":
                DDIInfoHandler.queryDDIAdequacy(clientId, prodTa, prodCode);
                break;
            default:
                break;
        }
    }

    /**
     * Handles adequacy results, keeping error, eligLoaded and the button consistent with the
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        switch (event.getCurType()) {
            case "-1":
                // An empty message is ignored, leaving the previous state as it was.
                String errInfo = (String) event.getResult();
                if (!TextUtils.isEmpty(errInfo)) {
                    ToastUtil.show(errInfo);
                    cczq_risk_adequacy_matching_btn_read.setEnabled(false);
                    error = true;
                    errorInfo = errInfo;
                }

                break;
            case "3":
                // Cleared before initEligData so that handleControl can set it again; the check
                // below then sees only the new result's error.
                error = false;
                JSONObject info = (JSONObject) event.getResult();
                initEligData(info);
                // Set even when handleControl set an error, since the switch listener checks error
                // first.
                eligLoaded = true;
                if (!error && readSwitch.isChecked()) {
                    cczq_risk_adequacy_matching_btn_read.setEnabled(true);
                }
                break;
            // "23" only clears the error flag; the button stays as it is until the switch is
            // toggled again.
            case "23":
                error = false;
                break;
            default:
                break;
        }

    }
}
