/*
 * Shows a position-picking screen that titles its header, hosts a PbConditionChicangFragment in
 * the frame, and closes with either the chosen PbFutureOption under RETURN_FUTURE and RESULT_OK,
 * or RESULT_CANCELED from the back button.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbConditionchicangActivity extends PbBaseActivity implements View.OnClickListener {

    public static final int CHOOSE_CHI_CHANG = 1522;
    public static final String RETURN_FUTURE = "RETURN_CHOOSEN";
    private TextView tv_title;
    private ImageView iv_back;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_con_order_chicang_activity);
        initData();
        initView();
        loadFragment();
    }

    private void initData()
    {

    }

    private void initView()
    {
        iv_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_title.setText("持仓");

        tv_title.setVisibility(View.VISIBLE);
        View actionbar = findViewById(R.id.ind_condition_chicang_head);
        PbThemeManager.getInstance().setBackgroundColor(actionbar, "c_2_1");
    }

    protected void loadFragment() {
        // A new fragment is created on each call, replacing whatever mCurrentFragment holds.
        PbConditionChicangFragment createOrderPrepareFragment = new PbConditionChicangFragment();
        turnToFragment(mCurrentFragment, createOrderPrepareFragment, R.id.framelayout, null);
    }

    /**
     * Overload taking the chosen option: it puts the option into a new intent, returns it with
     * RESULT_OK and finishes, so callers read it back under RETURN_FUTURE.
     */
    public void setResult(PbFutureOption futureOption)
    {
        Intent intent = new Intent();
        intent.putExtra(RETURN_FUTURE, futureOption);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == iv_back.getId())
        {
            // Cancels with no data intent.
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }
}
