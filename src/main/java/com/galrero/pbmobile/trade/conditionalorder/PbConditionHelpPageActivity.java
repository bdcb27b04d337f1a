/*
 * Help screen for conditional orders: a bottom panel lists help topics and a RecyclerView shows
 * the description of the topic picked there. The question id passed through startActivity selects
 * the topic set and is handed to the panel along with it. onPreCreated builds the views before
 * setData, since setData fills mPanel.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConHelpEntity;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConHelpManager;
import com.galrero.pbmobile.trade.conditionalorder.model.PbZSZYSettingHelpManager;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbHelpBottomMenuPanel;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbHelpContentAdapter;

import java.util.ArrayList;

public class PbConditionHelpPageActivity extends PbBaseActivity {

    private static final String TAG = "PbConditionHelpPageActi";

    public static final String INTENT_KEY_QUESTION = "question";

    private PbHelpContentAdapter mPbHelpContentAdapter;
    private PbHelpBottomMenuPanel mPanel;

    private int questionId;

    /**
     * Callers pass the question id under INTENT_KEY_QUESTION; its range picks the help set in
     * setData.
     */
    public static void startActivity(Context context, int questionId) {
        Intent intent = new Intent(context, PbConditionHelpPageActivity.class);
        intent.putExtra(INTENT_KEY_QUESTION, questionId);
        context.startActivity(intent);
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_condition_help_activity);
        initView();
        setData();
    }

    private void setData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.hasExtra(INTENT_KEY_QUESTION)) {
                // If the extra holds a non-int value, 100 is used. With no extra at all,
                // questionId stays 0 and the condition-order help is shown.
                questionId = intent.getIntExtra(INTENT_KEY_QUESTION, 100);
                PbLog.d(TAG, "initData: questionId=" + questionId);
            }

            // 根据不同的id展示不同的数据源
            if (questionId < 2000) {
                // 展示条件单的页面帮助
                ArrayList<PbConHelpEntity> pbConHelpEntitySelectList = PbConHelpManager.getInstance().getGridList();
                ArrayList<PbConHelpEntity> pbConHelpEntityList = PbConHelpManager.getInstance().getLinearList();
                // Ids below 2000 get the grid and linear condition-order lists. Ids from 2000 to
                // 2999 get the take-profit and stop-loss linear list with no grid. Ids of 3000 and
                // above leave the panel without data.
                mPanel.setData(pbConHelpEntitySelectList,pbConHelpEntityList,questionId);
            }else if (questionId < 3000){
                // 展示止盈止损设置的页面帮助
                ArrayList<PbConHelpEntity> pbConHelpEntityList = PbZSZYSettingHelpManager.getInstance().getLinearList();
                mPanel.setData(null,pbConHelpEntityList,questionId);
            }
        }
    }

    private void initView() {
        // The title's back action just closes the page.
        processTitle(view -> finish(), getString(R.string.IDS_con_help_management));
        RecyclerView recyclerView = findViewById(R.id.pb_help_content_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        mPbHelpContentAdapter = new PbHelpContentAdapter(this);
        recyclerView.setAdapter(mPbHelpContentAdapter);

        mPanel = findViewById(R.id.pb_help_bottom_panel);
        // Picking a topic replaces the adapter contents with its description list; a null entity
        // or list keeps the current content.
        mPanel.setBottomCallback(entity -> {
            if (entity != null && entity.helpDesList != null) {
                mPbHelpContentAdapter.setData(entity.helpDesList);
            }
        });
    }

}
