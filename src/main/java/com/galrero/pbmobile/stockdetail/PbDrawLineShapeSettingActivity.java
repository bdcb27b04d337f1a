/*
 * Lets the user pick and order the line-drawing shapes. It loads the shown and hidden shape lists
 * from a PbLineShapeManger into two grids, and only the upper grid supports dragging. A tap in
 * either grid goes to that grid's adapter along with the other grid. Tapping 完成 saves both lists
 * in their current order, broadcasts a change action and closes the page; tapping 取消 closes
 * without saving.
 */
package com.galrero.pbmobile.stockdetail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.draggridview.adapter.PbOtherBaseAdapter;
import com.galrero.pbmobile.customui.draggridview.view.PbDragGridView;
import com.galrero.pbmobile.customui.draggridview.view.PbMyGridView;
import com.galrero.pbmobile.customui.render.line.PbLineShapeManger;
import com.galrero.pbmobile.customui.render.line.view.PbLineShapeEntity;
import com.galrero.pbmobile.hq.myhq.data.PbMineHQDataManager;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbDrawLineShapeSettingActivity extends PbBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mTextLeftQuXiao, mTextMine, mTextSelected, mTextOptional, mTextRightWangCheng;
    private PbDragGridView mUserGv;
    private PbMyGridView mOptionalGv;
    /**
     * Backs the draggable selected grid. The same list object is later handed to
     * saveShowLineShape, so it must hold the final selection when 完成 is tapped.
     */
    private ArrayList<PbLineShapeEntity> mUserList = new ArrayList<>();
    /**
     * Backs the non-draggable optional grid. It is saved as the hidden shape list.
     */
    private ArrayList<PbLineShapeEntity> mOptionalList = new ArrayList<>();
    private PbDrawLineShapeDragAdapter mUserAdapter; //已选条目适配器
    private PbDrawLineShapeOtherAdapter mOptionalAdapter; //可选条目适配器
    private PbLineShapeManger mShapeManger;
    /**
     * Time of the last grid tap that was accepted; onItemClick compares each new tap against it to
     * debounce taps.
     */
    long lastClickTime = 0;
    /**
     * Debounce window in milliseconds for grid taps.
     */
    final static long INTERVAL = 400;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // initView must run before initData, because initData sets adapters on the two grids that
        // initView looks up; reversing them would dereference null grids.
        setContentView(R.layout.activity_pb_draw_line_shape_setting);
        initView();
        initViewColors();
        initData();
    }

    private void initData() {
        //初始化自选股设置
        PbMineHQDataManager.getInstance().initMyHqSettingData();
        mShapeManger = new PbLineShapeManger();
        // Shapes the manager reports as shown go to the selected grid, and hidden ones go to the
        // optional grid.
        mUserList.addAll(mShapeManger.getShowLineShapeList());
        mOptionalList.addAll(mShapeManger.getHideLineShapeList());

        mUserAdapter = new PbDrawLineShapeDragAdapter(this, mUserList);
        mOptionalAdapter = new PbDrawLineShapeOtherAdapter(this, mOptionalList);//可选的adapter不可以拖拽，所以是个普通的adapter
        mUserGv.setAdapter(mUserAdapter);
        mOptionalGv.setAdapter(mOptionalAdapter);
    }

    /**
     * Sets up the shared header as 取消 / 自定义 / 完成 and finds both grids. It also styles the two
     * section captions.
     */
    private void initView() {
        mTextLeftQuXiao = (TextView) findViewById(R.id.tv_public_head_left);
        mTextMine = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mTextRightWangCheng = (TextView) findViewById(R.id.tv_public_head_right_wdhq);
        mTextMine.setVisibility(View.VISIBLE);
        mTextLeftQuXiao.setVisibility(View.VISIBLE);
        mTextRightWangCheng.setVisibility(View.VISIBLE);
        mTextMine.setText("自定义");
        mTextLeftQuXiao.setText("取消");
        mTextRightWangCheng.setText("完成");
        mTextLeftQuXiao.setOnClickListener(this);
        mTextRightWangCheng.setOnClickListener(this);

        //获取用户表格和可选表格
        mUserGv = (PbDragGridView) findViewById(R.id.pb_selected_grid_view);
        mOptionalGv = (PbMyGridView) findViewById(R.id.pb_optional_grid_view);
        mUserGv.setOnItemClickListener(this);
        mOptionalGv.setOnItemClickListener(this);

        //自定义解析文本样式
        mTextSelected = (TextView) findViewById(R.id.pb_tv_selected);
        mTextOptional = (TextView) findViewById(R.id.pb_tv_optional);
        SpannableString selectedText = new SpannableString("已选（按住拖动排序，最少可选5个）");
        // Only characters 0 to 2, the 已选 label, get colour c_21_1; the rest of the caption uses
        // the c_21_2 text colour set below.
        selectedText.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_1")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextSelected.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        mTextSelected.setText(selectedText);

        SpannableString optionalText = new SpannableString("可选（点击添加）");
        optionalText.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_1")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextOptional.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        mTextOptional.setText(optionalText);
        //设置背景色
        mUserGv.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
    }


    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_pb_mystock_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_left, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_right_wdhq, "c_1_4");
    }

    /**
     * 完成时保存设置并通知，取消时直接关闭页面
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the right header button saves; any other view id except the left button does
        // nothing.
        if (id == R.id.tv_public_head_right_wdhq) {
            //保存设置
            mShapeManger.saveShowLineShape(mUserList);
            mShapeManger.saveHideLineShape(mOptionalList);
            // Tells other screens through this action string that the shape selection changed; it
            // is sent after both lists are saved.
            PbBroadcast.getInstance().send(this, "pb_draw_line_shape_setting_action");
            finish();
        } else if (id == R.id.tv_public_head_left) {
            // No save call is made on cancel.
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //时间限制
        if((System.currentTimeMillis() - lastClickTime) < INTERVAL) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int parentId = parent.getId();
        //点击用户
        if (parentId == R.id.pb_selected_grid_view) {
            PbOtherBaseAdapter listAdapter = (PbOtherBaseAdapter)parent.getAdapter();
            // Refuses to act on the selected grid while it holds 5 or fewer items and shows a
            // toast instead. For example, with 6 items the tap reaches the adapter; with 5 it does
            // not.
            if(listAdapter.getCount()<=5){
                PbToastUtils.showToast("至少保留5个");
            } else {
                mUserAdapter.processClickItem(this,parent, view, position, mOptionalGv);
            }
        } else if (parentId == R.id.pb_optional_grid_view) {
            // Taps in the optional grid have no count limit; the selected grid is passed as the
            // other grid.
            mOptionalAdapter.processClickItem(this,parent, view, position, mUserGv);
        }
    }
}
