/*
 * Lets the user reorder the quote-detail bottom menu buttons in a draggable grid and save that
 * order. onPreCreated inflates the layout, then initView binds the header and the grid,
 * initViewColors applies theme colours, and initData fills mUserList from the menu manager's
 * sorted menus and gives that list to the drag adapter. The "done" header button stores mUserList
 * through the manager, broadcasts "pb_hq_menu_setting_action" and closes the screen. "Cancel"
 * closes it without saving.
 */
package com.galrero.pbmobile.stockdetail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.draggridview.view.PbDragGridView;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomBtnData;
import com.galrero.pbmobile.customui.render.line.PbHQMenuManger;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class PbHQDetailMenuSettingActivity extends PbBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView  mTextLeftQuXiao, mTextRightComplete, mTextMine, mTextOptional, mTextSelected;
    private PbDragGridView mUserGv;
    private PbHQDetailMenuDragAdapter mUserAdapter;
    /**
     * Starts empty and is filled once in initData. The grid adapter is built on this same list,
     * and it is what the done button saves.
     */
    private ArrayList<PbHqBottomBtnData> mUserList = new ArrayList<>();
    /**
     * Obtained in initData and used again by onClick, which saves the list through it.
     */
    private PbHQMenuManger mShapeManger;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.activity_pb_hq_detail_menu_setting);
        // initView must run before initData, because initData calls setAdapter on mUserGv and
        // initView is what assigns it. In the reverse order that call would throw a
        // NullPointerException.
        initView();
        initViewColors();
        initData();
    }

    private void initData() {
        mShapeManger = PbHQMenuManger.getInstance(this);
        List<PbHqBottomBtnData> themeMenuSettingList = mShapeManger.getSortedMenus();
        // addAll copies the element references into mUserList, so later changes to the grid's list
        // do not add or remove entries in the list the manager returned.
        mUserList.addAll(themeMenuSettingList);
        mUserAdapter = new PbHQDetailMenuDragAdapter(this, mUserList);
        mUserGv.setAdapter(mUserAdapter);
    }

    private void initView() {
        LinearLayout layout = (LinearLayout)findViewById(R.id.pb_ll_selected);
        // Gives the selected-items container a themed rectangle background built from a 10 dp size
        // converted to pixels.
        layout.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(10.0f), "c_22_4", "c_22_4"));
        mTextLeftQuXiao = (TextView) findViewById(R.id.tv_public_head_left);
        mTextMine = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mTextRightComplete = (TextView) findViewById(R.id.tv_public_head_right_wdhq);
        mTextMine.setVisibility(View.VISIBLE);
        mTextLeftQuXiao.setVisibility(View.VISIBLE);
        mTextRightComplete.setVisibility(View.VISIBLE);
        // The header shows the title "settings", "cancel" on the left and "done" on the right.
        mTextMine.setText("设置");
        mTextLeftQuXiao.setText("取消");
        mTextRightComplete.setText("完成");

        mTextLeftQuXiao.setOnClickListener(this);
        mTextRightComplete.setOnClickListener(this);

        mUserGv = (PbDragGridView) findViewById(R.id.pb_selected_grid_view);

        mTextSelected = (TextView)findViewById(R.id.pb_tv_selected);
        mTextSelected.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));

    }


    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_pb_mystock_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_left, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_right_wdhq, "c_1_4");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_public_head_right_wdhq) {//完成
            // The list is saved before the broadcast goes out, so the new order is already stored
            // when anything receiving the action responds to it.
            mShapeManger.saveCustomerMenuList(mUserList);
            PbLog.d("PB_HQ_MENU_SETTING_ACTION", "saveCustomerMenuList and send ");
            PbBroadcast.getInstance().send(this, "pb_hq_menu_setting_action");
            finish();
        } else if (id == R.id.tv_public_head_left) {//取消
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
