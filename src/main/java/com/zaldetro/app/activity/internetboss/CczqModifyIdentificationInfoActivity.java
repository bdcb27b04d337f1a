/*
 * Shows the identity information edit screen, setting only its title and layout, with no input
 * handling or result returned.
 */
package com.zaldetro.app.activity.internetboss;

import com.zaldetro.app.activity.AbstractBaseActivity;
import com.syvitix.androidCCZQ.R;

/**
 * 描述：身份信息->修改
 */
public class CczqModifyIdentificationInfoActivity extends AbstractBaseActivity {
    @Override
    public void initView() {
        titleId = R.string.title_update_identity_card_info;
        setContentView(R.layout.cczq_update_identification_info_layout);
    }
}
