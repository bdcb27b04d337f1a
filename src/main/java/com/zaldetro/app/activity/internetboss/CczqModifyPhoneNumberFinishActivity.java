/*
 * Confirmation screen shown after a phone number change succeeds. It uses the same title as the
 * change screen, and its single button closes it.
 */
package com.zaldetro.app.activity.internetboss;

import android.view.View;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.syvitix.androidCCZQ.R;

/**
 * 修改手机号码成功
 */
public class CczqModifyPhoneNumberFinishActivity extends AbstractBaseActivity {

    @Override
    public void initView() {
        titleId = R.string.title_update_phone_number;
        setContentView(R.layout.cczq_modify_phone_number_finish_layout);
        findViewById(R.id.cczq_id_modify_phone_number_finish_finish_btn)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
}
