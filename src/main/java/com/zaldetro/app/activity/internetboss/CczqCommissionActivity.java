/*
 * Builds a small page in code that shows the commission rate per ten thousand. An explicit
 * "commissionFee" extra wins. Otherwise the account model's commissionValue is used. When neither
 * yields a value, "--" is shown.
 */
package com.zaldetro.app.activity.internetboss;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.thirdlib.CczqAccountHelp;

import java.text.DecimalFormat;

/**
 * 佣金费率（万分之几）：显示传入的 "commissionFee"，没有传入时显示账户查询到的股票佣金费率。
 */
public class CczqCommissionActivity extends AbstractBaseActivity {

    @Override
    public void initView() {
        String fee = getIntent().getStringExtra("commissionFee");
        String rate = CczqAccountHelp.getInstance().getAccountModel().getCommissionValue();
        // The account value is used only when no extra was passed and it is neither empty nor the
        // text "null". For example, 0.00025 × 10000 formats as 2.5 and shows as 万分之2.5.
        if (TextUtils.isEmpty(fee) && !TextUtils.isEmpty(rate) && !rate.equalsIgnoreCase("null")) {
            // the account's rate is a fraction, shown per ten thousand as on the mine page
            fee = new DecimalFormat("0.0").format(Float.parseFloat(rate) * 10000);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp of padding to pixels by screen density, e.g. 48 px at density 3.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("佣金费率");
        title.setTextSize(18);
        TextView value = new TextView(this);
        value.setText(TextUtils.isEmpty(fee) ? "--" : "万分之" + fee);
        value.setTextSize(16);
        root.addView(title);
        root.addView(value);
        setContentView(root);
    }
}
