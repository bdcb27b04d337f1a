/*
 * Password service menu with three entries. The two modify entries hand off to the trading
 * library's password view for the trade or fund password, tagged "MMFW", and close this screen.
 * The forget entry opens CczqForgetTransactionPwActivity and leaves this screen on the back stack.
 */
package com.zaldetro.app.activity.internetboss;

import android.content.Intent;
import android.view.View;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.model.AccountModel;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.syvitix.androidCCZQ.R;

public class CczqPasswordServiceActivity extends AbstractBaseActivity implements View.OnClickListener{

    private AccountModel am = new AccountModel();
    @Override
    public void initView() {
        titleId = R.string.title_pwd_service;
        setContentView(R.layout.cczq_password_service_layout);
        findViewById(R.id.cczq_id_password_service_modify_transaction_pw).setOnClickListener(this);
        findViewById(R.id.cczq_id_password_service_modify_fund_pw).setOnClickListener(this);
        findViewById(R.id.cczq_id_password_service_forget_transaction_pw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cczq_id_password_service_modify_transaction_pw:
                // finish() runs after the hand-off, so returning from the password view skips this
                // menu.
                CczqTdxHelp.callTdxPasswordModifyView("Stock.jysz.xgmm2", "MMFW", CczqPasswordServiceActivity.this);
                finish();
                break;
            case R.id.cczq_id_password_service_modify_fund_pw:
                CczqTdxHelp.callTdxPasswordModifyView("Stock.jysz.xgzjmm2", "MMFW", CczqPasswordServiceActivity.this);
                finish();
                break;
            case R.id.cczq_id_password_service_forget_transaction_pw:
                // No finish() here, so pressing back from the forget flow returns to this menu.
                startActivity(new Intent(getApplicationContext(), CczqForgetTransactionPwActivity.class));
                break;
        }
    }

}
