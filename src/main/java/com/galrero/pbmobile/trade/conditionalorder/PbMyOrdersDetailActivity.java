/*
 * Shows the details of one conditional order by hosting PbMyOrdersDetailFragment in a titled
 * screen whose back action finishes it. startActivity packs the whole order list and the chosen
 * index into a bundle stored under INFO, and that same bundle becomes the fragment's arguments.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;

import java.util.ArrayList;

public class PbMyOrdersDetailActivity extends PbBaseActivity {
    private Bundle mBundle;
    public static String INFO = "INFO";
    public static String MODEL = "MODEL";
    public static String INDEX = "INDEX";


    /**
     * The list goes in as a Serializable under MODEL and the index under INDEX.
     */
    public static void startActivity(Context activity, ArrayList<PbConditionTradeModel> list, int position){
        Intent intent = new Intent(activity,PbMyOrdersDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(MODEL, list);
        bundle.putInt(INDEX, position);
        intent.putExtra(INFO,bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_my_orders_detail_activity);
        // initData must run before loadFragment, which hands mBundle on. Without an INFO extra,
        // the fragment gets null arguments.
        initData();
        initView();
        loadFragment();
    }

    private void initData() {
        if (getIntent() != null) {
            mBundle = getIntent().getBundleExtra(INFO);
        }
    }

    protected void loadFragment() {
        PbMyOrdersDetailFragment fragment = new PbMyOrdersDetailFragment();
        fragment.setArguments(mBundle);
        turnToFragment(mCurrentFragment, fragment,R.id.framelayout,mBundle);
    }

    private void initView() {
        processTitle((view)-> finish(), getString(R.string.IDS_con_order_detail));
    }

}
