/*
 * Shows a confirmation page for the signed-in account taken from CczqAccountHelp. It fills in the
 * name and account number, translates the account's adequacy risk-level code to display text
 * through a properties asset, and writes today's date in two places. The boolean "matching" intent
 * extra then picks one of two title and content variants. The back image simply finishes the
 * activity.
 */
package com.zaldetro.app.activity.gem;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.util.PropertiesUtils;
import com.syvitix.androidCCZQ.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GEMProtocolActivity extends AbstractBaseActivity {

    /**
     * Maps risk-level codes to display text; it is replaced by the asset's pairs and stays empty
     * if the asset cannot be read.
     */
    private Map<String, String> corpRiskLevel = new HashMap<String, String>();
    private LinearLayout cczq_protocol_layout_yes;

    private TextView cczq_gem_protocol_title;
    private TextView cczq_ifs_proper_name;
    private TextView cczq_ifs_proper_account;
    private TextView client_corp_risk_level;
    private TextView cczq_protocol_date1;
    private TextView cczq_protocol_date2;
    private TextView cczq_protocol_desc_yes;
    private TextView cczq_protocol_result_yes;
    private TextView cczq_protocol_desc_no;
    private TextView cczq_protocol_result_no;

    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_gem_protocol);

        final ImageView iv_back = (ImageView) findViewById(R.id.back_img);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GEMProtocolActivity.this.finish();
            }
        });

        cczq_gem_protocol_title = (TextView) findViewById(R.id.cczq_gem_protocol_title);
        cczq_ifs_proper_name = (TextView) findViewById(R.id.cczq_ifs_proper_name);
        cczq_ifs_proper_account = (TextView) findViewById(R.id.cczq_ifs_proper_account);
        client_corp_risk_level = (TextView) findViewById(R.id.client_corp_risk_level);
        cczq_protocol_desc_yes = (TextView) findViewById(R.id.cczq_protocol_desc_yes);
        cczq_protocol_desc_no= (TextView) findViewById(R.id.cczq_protocol_desc_no);
        cczq_protocol_date1 = (TextView) findViewById(R.id.cczq_protocol_date1);
        cczq_protocol_result_yes = (TextView) findViewById(R.id.cczq_protocol_result_yes);
        cczq_protocol_result_no= (TextView) findViewById(R.id.cczq_protocol_result_no);
        cczq_protocol_date2 = (TextView) findViewById(R.id.cczq_protocol_date2);
        cczq_protocol_layout_yes = (LinearLayout) findViewById(R.id.cczq_protocol_layout_yes);

        //加下划线显示
        cczq_ifs_proper_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cczq_ifs_proper_account.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        cczq_ifs_proper_name.setText(CczqAccountHelp.getInstance().getAccountModel().getAccountName());
        cczq_ifs_proper_account.setText(CczqAccountHelp.getInstance().getAccountModel().getAccountNo());

        //将机构风险等级转换为中文
        PropertiesUtils propertiesUtils = new PropertiesUtils();
        try {
            // An IOException is only printed, leaving corpRiskLevel empty so the risk level shows
            // no text.
            propertiesUtils.load(this.getAssets().open("cczq_res/corp_risk_level.properties"));
            corpRiskLevel = propertiesUtils.getPairs();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String riskLevel = "";
        // Lookup runs only when an adequacy-matching record with a non-empty risk level exists; a
        // code missing from the map yields null, which TextView shows as empty text.
        if (CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching() != null
                && !TextUtils.isEmpty(CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching().getRiskLevel())) {
            riskLevel = corpRiskLevel.get(CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching().getRiskLevel());
        }

        client_corp_risk_level.setText(riskLevel);

        // The pattern comes from a string resource, and both date fields show the date at the
        // moment the screen is built.
        SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.cczq_format_yymmdd));

        cczq_protocol_date1.setText(sdf.format(new Date()));
        cczq_protocol_date2.setText(sdf.format(new Date()));

        // The extra defaults to false: true shows the proper-and-confirm title with the yes
        // description, result and layout, while false shows the risk-and-confirm title with only
        // the no description and result.
        if (getIntent().getBooleanExtra("matching", false)) {
            cczq_gem_protocol_title.setText(R.string.cczq_ifs_proper_and_confirm);
            cczq_protocol_desc_yes.setVisibility(View.VISIBLE);
            cczq_protocol_result_yes.setVisibility(View.VISIBLE);
            cczq_protocol_layout_yes.setVisibility(View.VISIBLE);
            cczq_protocol_desc_no.setVisibility(View.GONE);
            cczq_protocol_result_no.setVisibility(View.GONE);
        } else {
            cczq_gem_protocol_title.setText(R.string.cczq_ifs_risk_and_confirm);
            cczq_protocol_desc_yes.setVisibility(View.GONE);
            cczq_protocol_result_yes.setVisibility(View.GONE);
            cczq_protocol_layout_yes.setVisibility(View.GONE);
            cczq_protocol_desc_no.setVisibility(View.VISIBLE);
            cczq_protocol_result_no.setVisibility(View.VISIBLE);
        }
    }
}
