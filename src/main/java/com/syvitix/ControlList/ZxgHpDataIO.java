/*
 * Shows a watchlist as a list adapter whose items are quote records held as JSONObjects, each
 * drawn as two rows: name and price on top, code and change rate below. addAll rebuilds both the
 * key order list and the key-to-record map, while updateData and changeDataByStockCode only
 * replace or patch records whose key is already present; each of these ends with
 * notifyDataSetChanged so getView rebinds the rows. getView builds a row once through
 * createItemLayout, keeps its TextViews in a ViewHolder tag, fills them through refreshItemData
 * and paints the checked row with the selected background. Colours and sizes are read once per
 * adapter, when its ColorSet and SizeSet fields are created.
 */
package com.syvitix.ControlList;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Positions index mStockCodeList, and each key there is looked up in mMap, so the two collections
 * must be rebuilt together as addAll does.
 */
public class ZxgHpDataIO extends BaseAdapter {

    private Context mContext;
    /** 自选股代码集合记录位置 */
    private List<String> mStockCodeList = new ArrayList<>();
    /** 自选股数据记录 */
    private LinkedHashMap<String, JSONObject> mMap = new LinkedHashMap<>();
    /** 尺寸集合 */
    private SizeSet         mSizeSet    = new SizeSet();
    /** 颜色集合 */
    private ColorSet        mColorSet   = new ColorSet();
    /** 被选定的项*/
    private int mCheckedPosition = -1;

    /**
     * Field names inside a quote record; refreshItemData reads the same names as string literals,
     * so renaming a constant here does not change what it reads.
     */
    static final String STOP        = "stop";
    static final String DECIMAL     = "decimal";
    static final String STOCK_PRICE_CLOSE    = "stockPriceClose";
    static final String STOCK_PRICE_NOW      = "stockPriceCur";

    /**
     * Only stores the index and does not call notifyDataSetChanged, so the selected background
     * appears on the next rebind; -1 matches no row because positions start at 0.
     */
    void setCheckedPosition(int position) {
        mCheckedPosition = position;
    }

    int getCheckedPosition() {
        return mCheckedPosition;
    }

    /**
     * 构造函数把上下文缓存进来
     * @param context   缓存进来的上下文
     **/
    public ZxgHpDataIO(Context context) {
        mContext = context;
    }

    /**
     * Counts entries in the order list, so a key added twice by addAll gives two rows.
     */
    public int getCount() {
        return mStockCodeList.size();
    }

    public Object getItem(int position) {
        // Maps a position to its key and then to the record; a position outside the list throws
        // from List.get.
        return mMap.get(mStockCodeList.get(position));
    }

    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever addAll reorders the list.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is built here; a recycled view already carries the ViewHolder set as
        // its tag by createItemLayout.
        if (convertView == null) {
            convertView = createItemLayout(new ViewHolder());
        }
        ViewHolder holder   = (ViewHolder) convertView.getTag();
        refreshItemData(holder, position);
        // The background is reset on every bind because a recycled view may have been the checked
        // row before.
        convertView.setBackground(createItemDividerDrawable(mCheckedPosition == position));
        return convertView;
    }

    /**
     * 刷新单个选项的数据
     **/
    private void refreshItemData(ViewHolder holder, int position) {
        // Returns early on a null record, which leaves the row showing whatever it last displayed.
        JSONObject jsonObj = (JSONObject) getItem(position);
        if (holder == null || jsonObj == null) {
            return;
        }
        try {
            String stockCode= jsonObj.optString("zqdm");
            int setCode     = jsonObj.optInt("setcode");
            // optString gives an empty string for a missing field, and parsing it throws
            // NumberFormatException, which sends the row to the "--" branch below.
            double nowPrice = Double.valueOf(jsonObj.optString("stockPriceCur"));
            double closePrice = Double.valueOf(jsonObj.optString("stockPriceClose"));
            int decimal     = Integer.parseInt(jsonObj.optString("decimal"));
            int stop        = Integer.parseInt(jsonObj.optString("stop"));
            boolean suspend = false, upStop = false;
            // Bit 0x1000 sets both flags and bit 0x2000 sets only upStop; either one makes the
            // rate text show 停牌 instead of the percentage.
            if((stop & 0x1000) != 0){   //判断停牌
                upStop = suspend = true;
            }else if((stop & 0x2000) != 0){
                upStop = true;
            }

            double rate = 0;
            // 设置价格，不存在现价时取昨收
            if (nowPrice == 0) {
                nowPrice = closePrice;
            }else if(closePrice != 0){
                rate = (nowPrice - closePrice) / closePrice;
            }
            String rateFormat = "#0.00%", priceFormat = "";
            StringBuilder priceFormatBuilder = new StringBuilder();
            for(int i = 0; i < decimal; ++ i){
                priceFormatBuilder.append("0");
            }
            priceFormat = "0." + priceFormatBuilder;
            String price = new DecimalFormat(priceFormat).format(nowPrice);
            String rateS = new DecimalFormat(rateFormat).format(rate);

            int nameAndPriceColor = mColorSet.stockPriceLevelTextColor;
            // 上涨
            if(rate > 0.0001){
                nameAndPriceColor    = mColorSet.stockPriceUpTextColor;
            // 下跌
            }else if(rate < -0.0001){
                nameAndPriceColor    = mColorSet.stockPriceDownTextColor;
            // 平
            }else{
                rateS = "0.00%";
            }

            holder.rate.setTextColor(nameAndPriceColor);
            holder.price.setTextColor(nameAndPriceColor);
            holder.name.setText(jsonObj.optString("name"));
            holder.rate.setText((upStop || suspend) ? "停牌" : rateS);
            holder.code.setText(UtilFunc.GetGIOpperAbbr(setCode, stockCode));
            // With zero decimals the price is cast to int, which truncates, so 12.7 shows as "12".
            holder.price.setText(decimal == 0 ? ("" + (int) nowPrice) : price);
            // Keeps the record on the price view, so code holding only the view can reach the
            // row's data.
            holder.price.setTag(jsonObj);
        } catch (NumberFormatException e) {
            // Any unparsable number makes the row show the raw name and code with "--" for price
            // and rate in the code colour; other exception types are not caught here.
            holder.name.setText(jsonObj.optString("name"));
            holder.rate.setText("--");
            holder.rate.setTextColor(mColorSet.stockCodeTextColor);
            holder.code.setText(jsonObj.optString("zqdm"));
            holder.price.setText("--");
            holder.price.setTextColor(mColorSet.stockCodeTextColor);
        }
    }

    /**
     * 添加一堆行情数据
     **/
    void addAll(List<JSONObject> jsonObjs) {
        // The order list and the map are both rebuilt. A key seen twice appears twice in the order
        // but shows the last object given for it.
        mStockCodeList.clear();
        mMap.clear();
        for (JSONObject jsonObj : jsonObjs) {
            String stockCode    = jsonObj.optString("zqdm");
            int setCode         = jsonObj.optInt("setcode");
            // Rows are keyed by MadeZxgKey of code and set code, the same key updateData and
            // changeDataByStockCode use to find them.
            String key          = UtilFunc.MadeZxgKey(stockCode, setCode);
            mStockCodeList.add(key);
            mMap.put(key, jsonObj);
        }
        notifyDataSetChanged();
    }

    /**
     * 创建选项的布局
     **/
    private LinearLayout createItemLayout(ViewHolder holder) {
        // One params object is shared by both inner rows, which fill the width and wrap their
        // height.
        RelativeLayout.LayoutParams RelativeLayoutMatch = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams nameParams      = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams rateParams      = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams codeParams      = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams priceParams     = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView tvName     = new TextView(mContext);
        TextView tvRate     = new TextView(mContext);
        TextView tvCode     = new TextView(mContext);
        TextView tvPrice    = new TextView(mContext);

        /* 设置股票名称 */
        tvName.setId(View.generateViewId());
        tvName.setLines(1);
        tvName.setMaxEms(5);
        tvName.setTextSize(mSizeSet.stockNameTextSize);
        tvName.setTextColor(mColorSet.stockNameTextColor);
        tvName.setEllipsize(TextUtils.TruncateAt.END);

        /* 设置股票代码 */
        tvCode.setId(View.generateViewId());
        tvCode.setTextSize(mSizeSet.stockCodeTextSize);
        tvCode.setTextColor(mColorSet.stockCodeTextColor);

        /* 设置股票价格 */
        priceParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        priceParams.addRule(RelativeLayout.ALIGN_BASELINE, tvName.getId());
        tvPrice.setId(View.generateViewId());
        tvPrice.setGravity(Gravity.RIGHT);
        tvPrice.setTextSize(mSizeSet.stockPriceTextSize);

        /* 设置股票涨跌波幅 */
        rateParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rateParams.addRule(RelativeLayout.ALIGN_BASELINE, tvCode.getId());
        tvRate.setLines(1);
        tvRate.setTextSize(mSizeSet.stockRateTextSize);
        tvRate.setGravity(Gravity.RIGHT);

        /* 选项布局 */
        LinearLayout itemLayout     = new LinearLayout(mContext);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The row gets a fixed width and height from the size set, with only left and right
        // padding.
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(mSizeSet.listWidth, mSizeSet.itemHeight));
        itemLayout.setPadding(mSizeSet.itemPaddingLR, 0, mSizeSet.itemPaddingLR, 0);

        /* 创建背景布局、前景布局*/
        RelativeLayout frontLayout  = new RelativeLayout(mContext);
        RelativeLayout backLayout   = new RelativeLayout(mContext);

        frontLayout.setGravity(Gravity.CENTER_VERTICAL);
        frontLayout.setId(View.generateViewId());
        frontLayout.addView(tvName, nameParams);
        frontLayout.addView(tvPrice, priceParams);

        backLayout.setGravity(Gravity.CENTER_VERTICAL);
        backLayout.setId(View.generateViewId());
        backLayout.addView(tvCode, codeParams);
        backLayout.addView(tvRate, rateParams);

        itemLayout.addView(frontLayout, RelativeLayoutMatch);
        itemLayout.addView(backLayout, RelativeLayoutMatch);

        // The holder is attached as the row's tag so getView can fetch these views again without
        // searching.
        holder.convertView      = itemLayout;
        holder.price            = tvPrice;
        holder.code             = tvCode;
        holder.name             = tvName;
        holder.rate             = tvRate;
        itemLayout.setTag(holder);
        return itemLayout;
    }

    /**
     * 创建选项的背景，选中时使用选中背景色
     **/
    private Drawable createItemDividerDrawable(boolean isSelection) {
        // Both drawables are created on every call and only one is returned, based on whether the
        // row is the checked position.
        ColorDrawable bg            = new ColorDrawable(mColorSet.backColor);
        ColorDrawable bgSel         = new ColorDrawable(mColorSet.backColorChecked);
        return isSelection ? bgSel :  bg;
    }

    /**
     * 更新列表中已有股票的数据
     **/
    void updateData(List<JSONObject> listObj) {
        // Only records whose key already exists are replaced; unknown stocks are ignored and row
        // order does not change.
        for (JSONObject jsonObj : listObj) {
            String stockCode    = jsonObj.optString("zqdm");
            int setCode = jsonObj.optInt("setcode");
            String key = UtilFunc.MadeZxgKey(stockCode, setCode);
            if (mMap.containsKey(key)) {
                mMap.put(key, jsonObj);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 单独修改某只股票的数据
     **/
    public void changeDataByStockCode(int setcode, String code, String nowPrice) {
        String key          = UtilFunc.MadeZxgKey(code, setcode);
        if (mMap.containsKey(key)) {
            // Patches the stored record in place, keeping the other fields; the price is stored as
            // a string, and refreshItemData parses it, so a non-numeric value shows "--" and a
            // null value removes the field with the same result.
            JSONObject jsonObj = mMap.get(key);
            try {
                jsonObj.put(STOCK_PRICE_NOW, nowPrice);
                notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重置当前位置
     **/
    private void ResetPosition(String stockKey){
        // Selects the first row whose key matches per UtilFunc.ContentEquals; with no match the
        // previous selection stays, and no redraw is requested.
        if (mStockCodeList == null)
            return;
        for(int i = 0; i < mStockCodeList.size(); i ++){
            if(UtilFunc.ContentEquals(stockKey, mStockCodeList.get(i))){
                this.setCheckedPosition(i);
                return;
            }
        }
    }

    /**
     * Every colour is read from the HQGGHORIZONTAL section of tdxColorSetV2 when an instance is
     * constructed, so later changes to that set do not reach an existing adapter.
     */
    static class ColorSet {
        /** 股票名称字体颜色 */
        int stockNameTextColor      = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGHORIZONTAL", "StockNameTextColor");
        /** 股票代码字体颜色 */
        int stockCodeTextColor      = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGHORIZONTAL", "StockCodeTextColor");
        /** 股票价格水平线字体颜色 */
        int stockPriceLevelTextColor  = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGHORIZONTAL", "Level");
        /** 股票价格上涨字体颜色 */
        int stockPriceUpTextColor   = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGHORIZONTAL", "Up");
        /** 股票价格下跌字体颜色 */
        int stockPriceDownTextColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGHORIZONTAL", "Down");

        /** 背景颜色 */
        int backColor               = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGHORIZONTAL", "BackColor");
        /** 选中状态背景颜色 */
        int backColorChecked        = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGHORIZONTAL", "BackColor_sel");
        /** 分隔线颜色 */
        int dividerColor            = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGHORIZONTAL", "DivideColor");
        /** 收盘价字体颜色 */
        int closeTextColor          = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGHORIZONTAL", "closeTextColor");
    }

    static class Resource {

    }

    /**
     * Edge values pass through GetValueByVRate, and font entries through GetFontSize1080_ASCII and
     * then GetTextSize, once when the instance is created.
     */
    static class SizeSet {
        int listWidth       = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGHORIZONTAL", "ListWidth"));
        int itemHeight      = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGHORIZONTAL", "ItemHeight"));

        float stockNameTextSize     = tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQGGHORIZONTAL", "StockNameTextSize")));
        float stockRateTextSize     = tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQGGHORIZONTAL", "StockRateTextSize")));
        float stockCodeTextSize     = tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQGGHORIZONTAL", "StockCodeTextSize")));
        float stockPriceTextSize    = tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQGGHORIZONTAL", "StockPriceTextSize")));
        int itemPaddingLR           = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGHORIZONTAL", "ItemPaddingLR"));
        int itemPaddingTB           = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGHORIZONTAL", "ItemPaddingTB"));
    }

    /**
     * Filled by createItemLayout, where convertView is the row layout itself.
     */
    static class ViewHolder {
        LinearLayout convertView;

        TextView name;                      // 股票名称
        TextView rate;                      // 涨跌百分比
        TextView code;                      // 股票代码
        TextView price;                     // 股票价格
    }

}
