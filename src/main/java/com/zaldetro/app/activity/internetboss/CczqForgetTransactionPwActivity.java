/*
 * Shows the forgotten trading password screen. Its only wired action is the counter-address view,
 * which starts the activity that loads the department address page in a WebView.
 */
package com.zaldetro.app.activity.internetboss;

import android.content.Intent;
import android.view.View;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.syvitix.androidCCZQ.R;

/**
 * 忘记交易密码
 * 
 */
public class CczqForgetTransactionPwActivity extends AbstractBaseActivity {

	@Override
	public void initView() {

		titleId = R.string.title_forget_transaction_pwd;
		setContentView(R.layout.cczq_forget_transaction_pw_layout);

		findViewById(R.id.cczq_id_forget_transaction_pw_counter_address)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getApplicationContext(),
								CczqBusinessDepartAddressActivity.class);
						startActivity(intent);
					}
				});
	}

}
