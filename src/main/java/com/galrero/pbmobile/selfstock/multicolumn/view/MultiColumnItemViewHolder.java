/*
 * Holds the views of one multi-column watch-list cell and fills them from a BasicInfoBean. The
 * constructor inflates the item layout and looks up each child view once. setBasicInfo writes the
 * name, price, change and high/low prices with theme colors. resetInitStatus writes placeholder
 * dashes instead, and setBasicInfo falls back to it when given null, so a cell with no data can be
 * bound by passing null.
 */
package com.galrero.pbmobile.selfstock.multicolumn.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.selfstock.multicolumn.data.BasicInfoBean;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class MultiColumnItemViewHolder extends RecyclerView.ViewHolder {
    public View ll_background_self_multi_item;
    public TextView contractNameLine01;
    public TextView currentPrice;
    public TextView incrementAbs;
    public TextView incrementPercentage;
    protected FrameLayout trendChartContainer;

    //最高最低价
    public TextView highPrice ;
    public TextView lowPrice;

    public View high_low_price_ll_item;

    /**
     * Border width in dp for the rectangle background of the price container; it is converted to
     * pixels with dip2pxF each time the background is built.
     */
    public final static float Border_Width = 0.7f;
    /**
     * Generic lookup with an unchecked cast, so the result takes whatever type the assignment
     * target declares; a layout view of the wrong type fails with ClassCastException at the
     * caller's assignment, not inside this method.
     */
    private <T> T findViewById(int id){
        View view= itemView.findViewById(id);
        return (T) view;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself; parent is
     * still passed so the layout's own layout params are resolved against it.
     */
    public MultiColumnItemViewHolder(ViewGroup parent){
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_selfstock_multicolumn_rv_item_new, parent, false));
        ll_background_self_multi_item = findViewById(R.id.ll_background_self_multi_item);

        contractNameLine01 = findViewById(R.id.tv_contract_name_line1);

        currentPrice = findViewById(R.id.tv_current_price);
        incrementAbs = findViewById(R.id.tv_increase_abs);
        incrementPercentage = findViewById(R.id.tv_increase_percentage);
        trendChartContainer = findViewById(R.id.time_trend_chart);

        highPrice = findViewById(R.id.tv_price_high);
        lowPrice =  findViewById(R.id.tv_price_low);
        high_low_price_ll_item = findViewById(R.id.high_low_price_ll_item);
    }

    /**
     * Writes dashes in theme colors into every text view and rebuilds the price container border.
     * The row and high/low backgrounds keep whatever setBasicInfo last set.
     */
    public void resetInitStatus(){

        setTextView(contractNameLine01,"--",PbThemeManager.getInstance().getColorById("c_1_6"));
        setTextView(currentPrice,"----.--",PbThemeManager.getInstance().getColorById("c_1_8"));

        setTextView(incrementAbs,"--",PbThemeManager.getInstance().getColorById("c_1_8"));
        setTextView(incrementPercentage,"--",PbThemeManager.getInstance().getColorById("c_1_8"));


        setTextView(highPrice,"--",PbThemeManager.getInstance().getColorById("c_21_2"));
        setTextView(lowPrice,"--",PbThemeManager.getInstance().getColorById("c_21_2"));

        // The container is looked up on each call rather than kept in a field.
        View priceContainer = findViewById(R.id.pb_multi_left_price_container);
        priceContainer.setBackground(
                PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2pxF(Border_Width), "c_4_1", "c_24_9")
        );
    }

    public void setBasicInfo(BasicInfoBean basicInfo){
        if (basicInfo==null){
            resetInitStatus();
            return;
        }

        // The border is rebuilt on every bind, so a theme change made after the holder was created
        // is picked up.
        View priceContainer = findViewById(R.id.pb_multi_left_price_container);
        priceContainer.setBackground(
                PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2pxF(Border_Width), "c_4_1", "c_24_9")
        );
        ll_background_self_multi_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_5_9"));
        
        contractNameLine01.setText(basicInfo.contractNameLine01);
        contractNameLine01.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        incrementPercentage.setText(basicInfo.incrementPercentage);
        // Price, absolute change and percentage all use the color the bean precomputed, so the
        // three always change color together.
        incrementPercentage.setTextColor(basicInfo.currentPriceColor);
        incrementAbs.setText(basicInfo.incrementNum);
        incrementAbs.setTextColor(basicInfo.currentPriceColor);
        currentPrice.setText(basicInfo.currentPrice);
        currentPrice.setTextColor(basicInfo.currentPriceColor);

        high_low_price_ll_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_7"));

        // Field ID 4 fills the low price and ID 3 fills the high price; the same IDs pick each
        // value's color through getPankouColor.
        lowPrice.setText(PbViewTools.getStringByFieldID(basicInfo.contractInfo,4,basicInfo.biaodiInfo));

        lowPrice.setTextColor(PbViewTools.getPankouColor(basicInfo.contractInfo,4));

        highPrice.setText(PbViewTools.getStringByFieldID(basicInfo.contractInfo,3,basicInfo.biaodiInfo));
        highPrice.setTextColor(PbViewTools.getPankouColor(basicInfo.contractInfo,3));

    }

    /**
     * Null views are skipped, so a layout lacking one of the ids leaves that view untouched
     * instead of throwing.
     */
    private void setTextView(TextView textView, String value, int color) {
        itemView.getContext();
        if (textView == null) {
            return;
        }
        textView.setText(value);
        textView.setTextColor(color);
    }

}
