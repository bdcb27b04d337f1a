/*
 * Fills a read-only confirmation sheet for the current account once, in initView. It shows the
 * name and number underlined, the client's risk level as display text, today's date in two places,
 * and one of two text sets chosen by the boolean extra "matching". The data comes from
 * CczqAccountHelp's account model, an asset properties file and the intent, and nothing is updated
 * later.
 */
package com.zaldetro.app.activity.ddi;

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

/**
 * 开通现金宝同意协议界面
 */
public class DDIProtocolConfirmActivity extends AbstractBaseActivity {

    private TextView cczq_regstocksecond_protocol_title, cczq_ifs_proper_name, cczq_ifs_proper_account, client_corp_risk_level;
    private TextView cczq_protocol_desc_yes, cczq_protocol_desc_no, cczq_protocol_date1, cczq_protocol_result_yes,
            cczq_protocol_result_no, cczq_protocol_date2;
    private LinearLayout cczq_protocol_layout_yes;
    /**
     * Maps risk-level codes to display text. It starts empty, so if the asset load fails every
     * lookup simply returns null.
     */
    private Map<String, String> corpRiskLevel = new HashMap<>();

    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_ddi_protocol_confirm);
        ImageView backImageView = (ImageView) findViewById(R.id.back_img);
        backImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DDIProtocolConfirmActivity.this.finish();
            }
        });
        cczq_regstocksecond_protocol_title = (TextView) findViewById(R.id.cczq_regstocksecond_protocol_title);
        cczq_ifs_proper_name = (TextView) findViewById(R.id.cczq_ifs_proper_name);
        cczq_ifs_proper_account = (TextView) findViewById(R.id.cczq_ifs_proper_account);
        client_corp_risk_level = (TextView) findViewById(R.id.client_corp_risk_level);
        cczq_protocol_desc_yes = (TextView) findViewById(R.id.cczq_protocol_desc_yes);
        cczq_protocol_desc_no = (TextView) findViewById(R.id.cczq_protocol_desc_no);
        cczq_protocol_date1 = (TextView) findViewById(R.id.cczq_protocol_date1);
        cczq_protocol_result_yes = (TextView) findViewById(R.id.cczq_protocol_result_yes);
        cczq_protocol_result_no = (TextView) findViewById(R.id.cczq_protocol_result_no);
        cczq_protocol_date2 = (TextView) findViewById(R.id.cczq_protocol_date2);
        cczq_protocol_layout_yes = (LinearLayout) findViewById(R.id.cczq_protocol_layout_yes);

        //设置下划线
        cczq_ifs_proper_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cczq_ifs_proper_account.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        cczq_ifs_proper_name.setText(CczqAccountHelp.getInstance().getAccountModel().getAccountName());
        cczq_ifs_proper_account.setText(CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
        PropertiesUtils propertiesUtils = new PropertiesUtils();
        try {
            // Read from the app assets under cczq_res. An IOException is only printed, and the map
            // keeps its empty value.
            propertiesUtils.load(getAssets().open("cczq_res/corp_risk_level.properties"));
            corpRiskLevel = propertiesUtils.getPairs();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The level is looked up only when the account has an adequacy-matching record with a
        // non-empty risk level. Otherwise the field keeps its layout text. A code that is absent
        // from the properties file yields null from the map.
        if (CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching() != null
                && !TextUtils.isEmpty(CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching().getRiskLevel())) {
            client_corp_risk_level.setText(corpRiskLevel.get(CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching().getRiskLevel()));
        }
        // Both date fields show the same current date, formatted with the cczq_format_yymmdd
        // pattern in the default locale.
        SimpleDateFormat format = new SimpleDateFormat(getResources().getString(R.string.cczq_format_yymmdd));
        String currDate = format.format(new Date());
        cczq_protocol_date1.setText(currDate);
        cczq_protocol_date2.setText(currDate);
        // A missing extra counts as false, so callers that do not set it get the risk-and-confirm
        // title with only the "no" texts visible.
        boolean matching = getIntent().getBooleanExtra("matching", false);

        // The two branches mirror each other, and each one sets every toggled view explicitly, so
        // the result does not depend on layout defaults.
        if (matching) {
            //已匹配
            cczq_regstocksecond_protocol_title.setText(R.string.cczq_ifs_proper_and_confirm);
            cczq_protocol_desc_yes.setVisibility(View.VISIBLE);
            cczq_protocol_result_yes.setVisibility(View.VISIBLE);
            cczq_protocol_layout_yes.setVisibility(View.VISIBLE);

            cczq_protocol_desc_no.setVisibility(View.GONE);
            cczq_protocol_result_no.setVisibility(View.GONE);
        } else {
            //未匹配
            cczq_regstocksecond_protocol_title.setText(R.string.cczq_ifs_risk_and_confirm);
            cczq_protocol_desc_yes.setVisibility(View.GONE);
            cczq_protocol_result_yes.setVisibility(View.GONE);
            cczq_protocol_layout_yes.setVisibility(View.GONE);

            cczq_protocol_desc_no.setVisibility(View.VISIBLE);
            cczq_protocol_result_no.setVisibility(View.VISIBLE);
        }
    }
}
