/*
 * Shows two single-choice lists of PbChoiceItem, one from PbLineTradeUtil.getPriceItems and one
 * from PbLineTradeUtil.getValidItems. Each list starts with the item whose itemId matches the
 * stored default (compared ignoring case) marked as selected. A tap clears every flag in that
 * list, marks the tapped row, redraws it and saves the row's itemId at once through
 * PbLineTradeUtil, with no confirm step. When the screen is destroyed, every item in the validity
 * list is marked through setGuideShowed.
 */
package com.galrero.pbmobile.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.adapter.PbChoiceSettingAdapter;
import com.galrero.pbmobile.settings.bean.PbChoiceItem;
import com.galrero.pbmobile.stockdetail.util.PbLineTradeUtil;

import java.util.ArrayList;

/**
 * 界面设置-交易相关设置
 * */

public class PbChoiceSettingActivity extends PbBaseActivity
{
    private ImageView ivBack;
    private TextView tvTitle;
    private ListView lvNames, lvValid;

    /**
     * validChoices is kept as a field so onDestroy can reach the validity items after initData has
     * built them.
     */
    private ArrayList<PbChoiceItem> items, validChoices;
    private PbChoiceSettingAdapter adapter, validAdapter;

    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.pb_detail_setting_line_trade_activity);
        initView();
        initData();
        initViewColors();
    }

    @Override
    protected void onDestroy() {
        // validChoices stays null when initData returned early because no price items exist, so
        // the guard avoids iterating a null list.
        if (validChoices != null) {
            for (PbChoiceItem item : validChoices) {
                if (item != null) {
                    item.setGuideShowed();
                }
            }
        }
        super.onDestroy();
    }

    private void initView(){
        tvTitle = (TextView)findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setText(getString(R.string.hqmenu_drawline_price));
        tvTitle.setVisibility(View.VISIBLE);
        ivBack = (ImageView)findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(arg0 -> finish());
        lvNames = (ListView) findViewById(R.id.lv_jy_type);
        lvValid = (ListView) findViewById(R.id.lv_jy_valid);
    }

    private void initData()
    {
        items = PbLineTradeUtil.getPriceItems();
        // A null price list stops setup before either adapter is set, so both lists stay empty and
        // validChoices stays null.
        if (items == null)
        {
            return;
        }
        String defaultItem = PbLineTradeUtil.getDefaultWTPrice();
        ArrayList<PbChoiceItem> priceItems = PbLineTradeUtil.getPriceItems();
        // Only the first matching item is marked because of the break; when no itemId matches the
        // stored value, the list opens with nothing selected.
        for (PbChoiceItem item : priceItems) {
            if (item.itemId.equalsIgnoreCase(defaultItem)) {
                item.isSelected = true;
                break;
            }
        }

        adapter = new PbChoiceSettingAdapter(this, priceItems);
        lvNames.setAdapter(adapter);
        // Clearing every flag before setting the tapped one keeps exactly one row selected, e.g.
        // tapping row 2 after row 0 leaves only row 2 marked.
        lvNames.setOnItemClickListener((parent, view, position, id) -> {
            for (PbChoiceItem item : priceItems) {
                item.isSelected = false;
            }
            adapter.getItem(position).isSelected = true;
            adapter.notifyDataSetChanged();
            PbLineTradeUtil.setDefaultWTPrice(adapter.getItem(position).itemId);
        });

        validChoices = PbLineTradeUtil.getValidItems();
        defaultItem = PbLineTradeUtil.getDefaultValidTime();
        for (PbChoiceItem item : validChoices) {
            if (item.itemId.equalsIgnoreCase(defaultItem)) {
                item.isSelected = true;
                break;
            }
        }

        validAdapter = new PbChoiceSettingAdapter(this, validChoices);
        lvValid.setAdapter(validAdapter);
        lvValid.setOnItemClickListener((parent, view, position, id) -> {
            for (PbChoiceItem item : validChoices) {
                item.isSelected = false;
            }
            // Tapping a validity row also marks that row's guide as shown, before onDestroy marks
            // the rest.
            validAdapter.getItem(position).setGuideShowed();
            validAdapter.getItem(position).isSelected = true;
            validAdapter.notifyDataSetChanged();
            PbLineTradeUtil.setDefaultValidTime(validAdapter.getItem(position).itemId);
        });
    }

    private void initViewColors()
    {

    }
}
