/*
 * A selection window listing entrust price types, with the help icon shown and the close button
 * hidden. Each row is built from pb_condition_price_menu_item, and its two indicator lines are
 * filled from the row's PbPriceMenuItem.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.model.PbPriceMenuItem;

import java.util.ArrayList;

public class PbConditionEntrustPriceWindow extends PbSelectionWindow<PbPriceMenuItem> {

    public PbConditionEntrustPriceWindow(Context context, ArrayList<PbPriceMenuItem> menuItems, int selected) {
        super(context, menuItems, context.getString(R.string.IDS_Entrust_Price_Type), selected);
        showHelpIcon(true);
        showCloseBt(false);
    }

    @Override
    protected int getMenuLayoutResource() {
        return R.layout.pb_condition_price_menu_item;
    }

    @Override
    protected void setCustomView(ViewGroup view, PbPriceMenuItem item) {
        super.setCustomView(view, item);
        PbIndicatorLine slipPoint = view.findViewById(R.id.pb_con_price_slip_indicator);
        PbIndicatorLine chance = view.findViewById(R.id.pb_con_price_chance_indicator);
        // A negative value marks a row that shows only the chance indicator, named by the item
        // hint with its floor hidden. Otherwise both indicators get fixed names and take the value
        // as their floor.
        int orderType = item.value;
        if (orderType < 0) {
            slipPoint.setVisibility(View.GONE);
            chance.setName(item.hint);
            chance.setFloor(orderType);
            chance.showFloor(false);
            chance.setRightAlign(true);
        } else {
            String slipPointStr = "滑点";
            slipPoint.setName(slipPointStr);
            slipPoint.setFloor(orderType);
            String chanceStr = "成交概率";
            chance.setName(chanceStr);
            chance.setFloor(orderType);
            chance.setRightAlign(true);
        }
    }
}
