/*
 * Lists the names of the main navigator pages and records which page is shown first at launch.
 * initData reads the navigator list and the current first-choice item from the
 * PbMainNavgatorManager singleton and highlights the row whose mPageId matches. A tap highlights
 * that row, stores its page id through setFirstEnterPageId and closes the screen. Row positions
 * line up with navItemList because itemNames is built from it in the same order, so a tapped
 * position indexes straight back into it.
 */
package com.galrero.pbmobile.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbMainNavgatorManager;
import com.galrero.pbmobile.trade.adapter.PbNameMiddleAdapter;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * 设置-选择启动时显示的首页
 */
public class PbFirstChoiceNavSettingActivity extends PbBaseActivity implements AdapterView.OnItemClickListener
{
    private ImageView ivBack;
    private TextView tvTitle;
    private ListView lvNames;

    private ArrayList<String> itemNames;
    private PbNameMiddleAdapter nameAdapter;

    /**
     * Kept so onItemClick can map a tapped position back to the page's mPageId.
     */
    private ArrayList<PbMainNavigatorItem> navItemList;

    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_login_jy_type_activity);
        initView();
        initData();
        initViewColors();
    }

    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbFirstChoiceNavSettingActivity.this, R.id.rl_login_trade_type_choose, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbFirstChoiceNavSettingActivity.this, R.id.ind_jy_type_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbFirstChoiceNavSettingActivity.this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbFirstChoiceNavSettingActivity.this, R.id.divider_jylx, "c_4_12");
    }

    private void initView()
    {
        tvTitle = (TextView)findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setText(R.string.IDS_Launch_ShowPage);
        tvTitle.setVisibility(View.VISIBLE);
        ivBack = (ImageView)findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });

        lvNames = (ListView) findViewById(R.id.lv_jy_type);
    }

    private void initData()
    {
        navItemList = PbMainNavgatorManager.getInstance().getNavigatorItemList();
        // A null list leaves the ListView without an adapter, so the screen shows an empty list.
        if (navItemList == null)
        {
            return;
        }

        // 判断当前的显示条目
        PbMainNavigatorItem curItem;
        // Stays 0 when no page matches, so the first row is highlighted by default. With no break
        // in the loop the last match wins: page ids [3, 5, 5] with firstPageId 5 give index 2.
        int selectIndex = 0;
        int firstPageId = PbMainNavgatorManager.getInstance().getFirstChoiceNavigatorItem().mPageId;
        itemNames = new ArrayList<String>();
        for (int i = 0; i < navItemList.size(); i++)
        {
            curItem = navItemList.get(i);
            itemNames.add(curItem.mItemName);
            if (firstPageId == curItem.mPageId)
            {
                selectIndex = i;
            }
        }
        nameAdapter = new PbNameMiddleAdapter(this, itemNames);
        nameAdapter.setSelection(selectIndex);
        lvNames.setAdapter(nameAdapter);
        lvNames.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        // The highlight is redrawn, but finish() runs straight after the choice is stored, so the
        // screen closes on the first tap.
        nameAdapter.setSelection(arg2);
        nameAdapter.notifyDataSetChanged();
        // 记录选中的首页
        PbMainNavgatorManager.getInstance().setFirstEnterPageId(navItemList.get(arg2).mPageId);
        finish();
    }
}
