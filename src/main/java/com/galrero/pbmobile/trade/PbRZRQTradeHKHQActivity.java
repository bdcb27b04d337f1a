/*
 * Repayment menu for margin financing and securities lending: four buttons, each of which hands a
 * fixed page number to PbUIManager to open another trade page. onPreCreated sets the layout and
 * this page's identity fields, then runs initView before initViewColors. That order is required
 * because the colour step sets backgrounds on the button fields that initView looks up. onClick
 * tells the buttons apart by view ID, and two of the four commands also carry their page number as
 * a "pageId" extra. The three data callbacks from ReferenceHandlerInterface take no action here.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import net.minidev.json.JSONObject;

/**
 * @brief 融资融券还款还券页面
 */
public class PbRZRQTradeHKHQActivity extends PbBaseActivity implements View.OnClickListener, ReferenceHandlerInterface {
    /**
     * The four button fields are assigned in initView and read by initViewColors and onClick, so
     * both of those must run after initView.
     */
    private RelativeLayout pb_rzrq_hkhq_xjhk_bt;

    private RelativeLayout pb_rzrq_hkhq_mqhk_bt;

    private RelativeLayout pb_rzrq_hkhq_xqhq_bt;

    private RelativeLayout pb_rzrq_hkhq_mqhq_bt;
    /*
     * @brief 页面创建前数据预处理
     */
    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.pb_jy_rzrq_hkhq_activity);

        // One number serves as receiver, owner and page ID of this page, and ReferencePbHandler is
        // given this activity as its ReferenceHandlerInterface.
        mReceiver = 802514;
        mOwner = 802514;
        mPagerId = 802514;
        mBaseHandler = new ReferencePbHandler(this);

        // 初始化view
        initView();
        // Must follow initView: initViewColors calls setBackground on the four button fields,
        // which stay null until initView assigns them.
        initViewColors();
    }

    /**
     * 设置颜色值
     */
    private void initViewColors()
    {
        PbThemeManager themeManager = PbThemeManager.getInstance();
        // 设置背景色
        themeManager.setBackgroundColorByResIdWithPbColorId(this, R.id.zq_jy_hkhq_frame, "c_4_2");
        // 设置标题栏背景色
        themeManager.setBackgroundColorByResIdWithPbColorId(this, R.id.title, "c_2_1");
        // 设置标题字体颜色
        themeManager.setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");

        // All four button labels share one text colour ID.
        themeManager.setTextColorByResIdWithPbColorId(this, R.id.pb_rzrq_hkhq_xjhk, "c_1_29");
        themeManager.setTextColorByResIdWithPbColorId(this, R.id.pb_rzrq_hkhq_mahk, "c_1_29");
        themeManager.setTextColorByResIdWithPbColorId(this, R.id.pb_rzrq_hkhq_xqhq, "c_1_29");
        themeManager.setTextColorByResIdWithPbColorId(this, R.id.pb_rzrq_hkhq_mqhq, "c_1_29");

        // Each button gets its own round-rect drawable, built with the same colour ID for both
        // arguments.
        pb_rzrq_hkhq_xjhk_bt.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10","c_2_10"));
        pb_rzrq_hkhq_mqhk_bt.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10","c_2_10"));
        pb_rzrq_hkhq_xqhq_bt.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10","c_2_10"));
        pb_rzrq_hkhq_mqhq_bt.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10","c_2_10"));
    }

    /**
     * 初始化view
     */
    private void initView() {

        // 初始化标题栏
        initTitleView();

        pb_rzrq_hkhq_xjhk_bt = (RelativeLayout)findViewById(R.id.pb_rzrq_hkhq_xjhk_bt);
        pb_rzrq_hkhq_xjhk_bt.setOnClickListener(this);

        pb_rzrq_hkhq_mqhk_bt = (RelativeLayout)findViewById(R.id.pb_rzrq_hkhq_mqhk_bt);
        pb_rzrq_hkhq_mqhk_bt.setOnClickListener(this);

        pb_rzrq_hkhq_xqhq_bt = (RelativeLayout)findViewById(R.id.pb_rzrq_hkhq_xqhq_bt);
        pb_rzrq_hkhq_xqhq_bt.setOnClickListener(this);

        pb_rzrq_hkhq_mqhq_bt = (RelativeLayout)findViewById(R.id.pb_rzrq_hkhq_mqhq_bt);
        pb_rzrq_hkhq_mqhq_bt.setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleView() {
        // 返回
        ImageView iv_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        // The shared header's back arrow is made visible and simply closes this page.
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 标题
        TextView title = (TextView) findViewById(R.id.tv_public_head_middle_name);
        title.setVisibility(View.VISIBLE);
        // The title text is set in code here rather than coming from the layout.
        title.setText("还款还券");
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by comparing view IDs; each branch builds a fresh Intent and runs a
        // PbUICommand with a fixed page number and the same false flag.
        if (pb_rzrq_hkhq_xjhk_bt.getId() == v.getId())
        {
            Intent intent = new Intent();
            PbUICommand chengeCommand = new PbUICommand(802508, PbRZRQTradeHKHQActivity.this, intent, false);
            PbUIManager.getInstance().execUICommand(chengeCommand);
        }
        else if(pb_rzrq_hkhq_mqhk_bt.getId() == v.getId())
        {
            Intent intent = new Intent();
            // This branch and the last also put the command's page number into the intent as
            // "pageId"; the other two send an intent with no extras.
            intent.putExtra("pageId",802506);
            PbUICommand chengeCommand = new PbUICommand(802506, PbRZRQTradeHKHQActivity.this, intent, false);
            PbUIManager.getInstance().execUICommand(chengeCommand);
        }
        else if(pb_rzrq_hkhq_xqhq_bt.getId() == v.getId())
        {
            Intent intent = new Intent();
            PbUICommand chengeCommand = new PbUICommand(802507, PbRZRQTradeHKHQActivity.this, intent, false);
            PbUIManager.getInstance().execUICommand(chengeCommand);

        }
        else if(pb_rzrq_hkhq_mqhq_bt.getId() == v.getId())
        {
            Intent intent = new Intent();
            intent.putExtra("pageId",802504);
            PbUICommand chengeCommand = new PbUICommand(802504, PbRZRQTradeHKHQActivity.this, intent, false);
            PbUIManager.getInstance().execUICommand(chengeCommand);
        }
    }


    /**
     * Nothing in this class issues a request, so the push, response and other-message callbacks do
     * nothing.
     */
    @Override
    public void onDataPush(int requestid, int command, int serialId, long length, int bisSuccess, JSONObject jsonObject) {

    }

    @Override
    public void onDataAllReturn(int requestId, int command, int serialId, long length, int bisSuccess, JSONObject jsonObject) {

    }

    @Override
    public void onOtherMessage(int requestId, Bundle bl) {

    }
}
