/*
 * Base list adapter for the quote list that sizes and colors row cells according to the theme
 * manager's elder-style and big-font switches. The context constructor loads name, code and
 * row-height dimensions once. The right-side data sizes and the setBankuai* sizes are read from
 * resources on every call, so they follow the current mode. Subclasses build the scrolling data
 * row with addTextViewToViewHolder and later re-apply sizes and widths with
 * refreshTextViewToViewHolder. setFieldValue writes a field's text and color, then hands off to
 * getHQDownUpPrice, which for field 5 may replace that color and set a background through
 * setHighlightColor.
 */
package com.galrero.pbmobile.hq.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.MySimpleTextView;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * Elder style outranks big font in every size choice below. context and mScreenSize stay null
 * after the no-argument constructor, so the sizing methods need the context constructor.
 */
public abstract class PbBaseHQAdapter extends BaseAdapter {
    protected DisplayMetrics mScreenSize;
    protected Context context;

    // 控件大小
    protected float mNameBigFont;
    /**
     * Name and code sizes are in pixels and are read once in initFontValue. A later theme switch
     * chooses among them but never reloads them.
     */
    protected float mNameNormalFont;
    protected float mNameElderFont;
    protected float mCodeBigFont;
    protected float mCodeNormalFont;
    protected float mCodeElderFont;
    //列表正常行高
    private float mListNormalHeight;  //列表正常与老人版的高度不同
    //列表老人版行高
    private float mListElderHeight;  //列表正常与老人版的高度不同

    /**
     * Read from the theme manager on each call rather than cached, so every bind and refresh sees
     * the current setting.
     */
    public boolean isBigFont() {
        return PbThemeManager.getInstance().isHQListBigFont();
    }
    public PbBaseHQAdapter() {

    }
    public PbBaseHQAdapter(Context context) {

        this.context = context;
        // Screen size is taken once here; every width below is a fraction of its widthPixels.
        mScreenSize = PbViewTools.getScreenSize(this.context);
        // Needs context set above, since every dimension is read through it.
        initFontValue();
    }
    private void initFontValue() {
        // getDimension returns the dimension converted to pixels for the current display metrics,
        // as a float.
        mNameBigFont = context.getResources().getDimension(R.dimen.pb_hq_list_left_name_big_font);
        mNameElderFont = context.getResources().getDimension(R.dimen.pb_hq_list_left_name_elder_font);
        mNameNormalFont = context.getResources().getDimension(R.dimen.pb_hq_list_left_name_normal_font);
        mCodeBigFont = context.getResources().getDimension(R.dimen.pb_hq_list_left_code_big_font);
        mCodeNormalFont = context.getResources().getDimension(R.dimen.pb_hq_list_left_code_normal_font);
        mCodeElderFont = context.getResources().getDimension(R.dimen.pb_hq_list_left_code_elder_font);
        mListNormalHeight = context.getResources().getDimension(R.dimen.pb_hq_list_normal_height);
        mListElderHeight = context.getResources().getDimension(R.dimen.pb_hq_list_elder_height);
    }

    /**
     * Builds one right-aligned, single-line data cell. The text starts empty and is filled on
     * bind, and the cell has 20 px of right padding.
     */
    private TextView getTextItem(ViewGroup.LayoutParams params) {
        PbAutoScaleTextView nameTextView = new PbAutoScaleTextView(context);
        nameTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        nameTextView.setSingleLine(true);
        nameTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // Sized through the overridable setDataItemSize, so a subclass decides the cell font.
        setDataItemSize(nameTextView);
        nameTextView.setText("");
        nameTextView.setPadding(0, 0, 20, 0);
        nameTextView.setLayoutParams(params);
        return nameTextView;
    }

    /**
     * 设置右边滚动区域的数据字体大小
     */
    protected void setDataItemSize(PbAutoScaleTextView nameTextView) {
        // The (int) casts drop fractional pixels before the value is stored back in a float; for
        // example, a 15.75 px dimension gives 15.
        float dimen;
        if (PbThemeManager.getInstance().isElderStyle()) {
            dimen = (int) context.getResources().getDimension(R.dimen.pb_hq_list_right_elder_font);
        } else {
            dimen = (int) (isBigFont() ?
                    context.getResources().getDimension(R.dimen.pb_hq_list_right_big_font) :
                    context.getResources().getDimension(R.dimen.pb_hq_list_right_normal_font));
        }
        nameTextView.setPbTextSize(dimen);
        nameTextView.setInitTextSize(dimen);
        // The elder size comes from the secondary-title dimension, whichever branch chose the main
        // size above.
        nameTextView.setPbTextElderSize(context.getResources().getDimension(R.dimen.pb_hq_list_sec_title_elder_font));

    }
    /**
     * Appends endIndex - startID new cells; for example, 3 to 7 adds four. Equal bounds add none,
     * and a reversed range returns at once. Every cell is given the same params object.
     */
    protected void addTextViewToViewHolder(int startID, int endIndex, LinearLayout layout, LinearLayout.LayoutParams params) {
        if (endIndex < startID) {
            return;
        }
        for (int i = startID;i<endIndex;i++) {
            TextView textItem = getTextItem(params);
            layout.addView(textItem);
        }
    }

    /**
     * Re-applies font size and width to cells already in the row, for when the mode may have
     * changed since they were made. Each child must be a PbAutoScaleTextView with
     * LinearLayout.LayoutParams, as addTextViewToViewHolder creates them, or the casts throw.
     */
    protected void refreshTextViewToViewHolder(LinearLayout layout) {
        if (layout == null) {
            return;
        }
        int count = layout.getChildCount();
        // Computed once outside the loop, since the width depends only on the mode and screen
        // width.
        int wPixels = getRightItemWidthPx();
        for (int i = 0; i < count; i++) {
            PbAutoScaleTextView nameTextView = (PbAutoScaleTextView) layout.getChildAt(i);
            setDataItemSize(nameTextView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameTextView.getLayoutParams();
            params.width = wPixels;
            // setLayoutParams is called again after the width is changed so the view requests a
            // new layout.
            nameTextView.setLayoutParams(params);
        }
    }

    /**
     * Cells take 3/9 of the screen in big-font or elder mode and 2/9 otherwise. Multiplying before
     * dividing keeps integer precision: at 1000 px wide this gives 333 or 222.
     */
    protected int getRightItemWidthPx() {
        int wPixels;
        if (isBigFont() || PbThemeManager.getInstance().isElderStyle()) {
            wPixels = 3 * mScreenSize.widthPixels / 9;
        } else {
            wPixels = 2 * mScreenSize.widthPixels / 9;
        }
        return wPixels;
    }

    /**
     * Fixed at 3/9 of screen width in every mode; for example, 360 px on a 1080 px screen.
     */
    protected int getHeadItemWidthPx() {
        int wPixels = 3 * mScreenSize.widthPixels / 9;
        return wPixels;
    }

    protected int getHeadItemHeightPx() {
        // The cast truncates the chosen row height to whole pixels.
        return (int)(PbThemeManager.getInstance().isElderStyle()? mListElderHeight : mListNormalHeight);
    }

    protected void setNameSize(PbAutoScaleTextView nameTextView) {
        if (PbThemeManager.getInstance().isElderStyle()) {
            nameTextView.setInitTextSize(mNameElderFont);  //老人版
        } else {
            nameTextView.setInitTextSize(isBigFont() ? mNameBigFont : mNameNormalFont);
        }
    }

    protected void setCodeSize(PbAutoScaleTextView nameTextView) {
        if (PbThemeManager.getInstance().isElderStyle()) {
            nameTextView.setInitTextSize(mCodeElderFont);  //老人版
        } else {
            nameTextView.setInitTextSize(isBigFont() ? mCodeBigFont : mCodeNormalFont);
        }
    }

    /**
     * Uses the same right-side dimensions as setDataItemSize but sets only the initial size,
     * truncated to int first.
     */
    void setBankuaiZDFSize(PbAutoScaleTextView nameTextView) {
        nameTextView.setInitTextSize((int) (PbThemeManager.getInstance().isElderStyle() ?
                context.getResources().getDimension(R.dimen.pb_hq_list_right_elder_font)
                : (isBigFont() ? context.getResources().getDimension(R.dimen.pb_hq_list_right_big_font) :
                context.getResources().getDimension(R.dimen.pb_hq_list_right_normal_font))));
    }

    /**
     * Lead stock values reuse the left-side code dimensions rather than the right-side data ones.
     */
    void setBankuaiLZValueSize(PbAutoScaleTextView nameTextView) {
        nameTextView.setInitTextSize((int) (PbThemeManager.getInstance().isElderStyle() ?
                context.getResources().getDimension(R.dimen.pb_hq_list_left_code_elder_font) : (isBigFont() ?
                context.getResources().getDimension(R.dimen.pb_hq_list_left_code_big_font) :
                context.getResources().getDimension(R.dimen.pb_hq_list_left_code_normal_font))));
    }

    void setBankuaiLZNameSize(PbAutoScaleTextView nameTextView) {
        nameTextView.setInitTextSize((int) (
                PbThemeManager.getInstance().isElderStyle() ?
                        context.getResources().getDimension(R.dimen.pb_hq_list_lz_elder_font)
                        : (isBigFont() ? context.getResources().getDimension(R.dimen.pb_hq_list_lz_big_font) :
                        context.getResources().getDimension(R.dimen.pb_hq_list_lz_normal_font))));
    }

    /**
     * Text and color are written only when the formatted text differs from what the view already
     * shows, which skips redundant updates on refresh. getHQDownUpPrice then runs every time, so
     * for field 5 its color and background take precedence over the color set here.
     */
    protected void setFieldValue(TextView textView, int fieldkey, PbStockRecord stockRecord, PbStockRecord indexRecord, PbStockBaseInfoRecord bkStock, View convertView) {
        String text = PbViewTools.getStringByFieldIDAllMarket(stockRecord, fieldkey, indexRecord, bkStock);
        String currText = textView.getText().toString();
        if (!currText.equals(text)) {
            textView.setText(text);
            textView.setTextColor(PbViewTools.getColorByFieldID(stockRecord, fieldkey));
        }
        // bkStock has the static type PbStockBaseInfoRecord, so this call resolves to the overload
        // that takes that type as its third argument.
        getHQDownUpPrice(fieldkey, textView, bkStock, stockRecord);
    }

    //设置换算字段涨跌停背景色和文字本红色
    protected void getHQDownUpPrice(int fieldkey, TextView textView, PbStockRecord indexRecord, PbStockRecord stockRecord) {
        // Only field 5 is highlighted; for any other field the view keeps the color setFieldValue
        // gave it. Fields 70 and 71 are formatted without a reference record and supply the
        // strings compared as ZT and DT.
        if (fieldkey == 5) {
            String text = PbViewTools.getStringByFieldID(stockRecord, fieldkey, indexRecord);
            String zt = PbViewTools.getStringByFieldID(stockRecord, 70, null);
            String dt = PbViewTools.getStringByFieldID(stockRecord, 71, null);

            int firstPrice = 0;
            if (stockRecord != null && stockRecord.HQRecord != null) {
                // Stays 0 when the record or its HQRecord is null.
                firstPrice = stockRecord.HQRecord.nLastPrice;
            }
            // Both background ids are transparent, so only the ZT and DT cases get a visible
            // background.
            setHighlightColor(textView, stockRecord, firstPrice, text, zt, dt, R.color.pb_transparent, R.color.pb_transparent);
        }
    }

    /**
     * Same flow as the overload above, except the text is formatted from a PbStockBaseInfoRecord;
     * setFieldValue reaches this one.
     */
    protected void getHQDownUpPrice(int fieldkey, TextView textView, PbStockBaseInfoRecord indexRecord, PbStockRecord stockRecord) {
        if (fieldkey == 5){
            String text = PbViewTools.getStringByFieldID(stockRecord, indexRecord,fieldkey);
            String zt = PbViewTools.getStringByFieldID(stockRecord, 70, null);
            String dt = PbViewTools.getStringByFieldID(stockRecord, 71, null);

            int firstPrice = 0;
            if (stockRecord!=null&&stockRecord.HQRecord!=null){
                firstPrice = stockRecord.HQRecord.nLastPrice;
            }
            setHighlightColor(textView, stockRecord, firstPrice, text, zt, dt,R.color.pb_transparent,R.color.pb_transparent);
        }
    }

    //换算字段涨跌停背景色  //适用于MySimpleTextView
    protected void getHQDownUpPrice(int fieldkey, MySimpleTextView textView, PbStockRecord indexRecord, PbStockRecord stockRecord) {
        // Variant for MySimpleTextView; it follows the same flow as the TextView overloads but
        // passes no background ids.
        if (fieldkey == 5) {
            String text = PbViewTools.getStringByFieldID(stockRecord, fieldkey, indexRecord);
            String zt = PbViewTools.getStringByFieldID(stockRecord, 70, null);
            String dt = PbViewTools.getStringByFieldID(stockRecord, 71, null);
            int firstPrice = 0;
            if (stockRecord != null && stockRecord.HQRecord != null) {
                firstPrice = stockRecord.HQRecord.nLastPrice;
            }
            setHighlightColor(textView, stockRecord, firstPrice, text, zt, dt);
        }
    }

    /**
     * Only the exact string "--" counts as empty; null gives false.
     */
    private boolean isFieldEmptyValue(String value) {
        return "--".equals(value) || "--".equals(value);
    }

    /**
     * 设置高亮
     *
     * @param firstPrice 若获取字段值发生错误，默认值用此字段
     * @param value      所需显示字段值
     * @param ZT         涨停值
     * @param DT         跌停值
     * @param nBgColor   其他情况背景色id
     * @param EBgColor   空值时背景色id
     */
    private void setHighlightColor(TextView textView, PbStockRecord stockRecord, int firstPrice, String value, String ZT, String DT, int EBgColor, int nBgColor) {
        // Empty is tested first so a "--" value gets the equal color even if ZT or DT is also
        // "--". The comparisons use exact strings, so value must be formatted the same way as ZT
        // and DT to match.
        if (isFieldEmptyValue(value)) {
            textView.setTextColor(PbThemeManager.getInstance().getEqualColor());
            textView.setBackgroundResource(EBgColor);
        } else if (value.equals(ZT)){
            textView.setTextColor(PbThemeManager.getInstance().getUpDownStopTextColor());
            textView.setBackgroundColor(PbThemeManager.getInstance().getUpColor());
        } else if (value.equals(DT)){
            textView.setTextColor(PbThemeManager.getInstance().getUpDownStopTextColor());
            textView.setBackgroundColor(PbThemeManager.getInstance().getDownColor());
        } else {
            // firstPrice is only a fallback; the record's own nLastPrice replaces it when present.
            int now = firstPrice;
            if (stockRecord != null && stockRecord.HQRecord != null) {
                now = stockRecord.HQRecord.nLastPrice;
            }
            // The text color comes from passing the difference between the last price and
            // getCustomZDPrice to PbViewTools.getColor.
            int color = PbViewTools.getColor(now - PbViewTools.getCustomZDPrice(stockRecord));
            textView.setTextColor(color);
            textView.setBackgroundResource(nBgColor);
        }
    }

    /**
     * 设置高亮,用于MySimpleTextView
     *
     * @param firstPrice 若获取字段值发生错误，默认值用此字段
     */
    private void setHighlightColor(MySimpleTextView textView, PbStockRecord stockRecord, int firstPrice, String value, String ZT, String DT) {
        // Mirrors the TextView version, but redraws at once through
        // updateTextColorAndInvalidateNow and uses a transparent background outside the ZT and DT
        // cases.
        if (isFieldEmptyValue(value)) {
            textView.updateTextColorAndInvalidateNow(PbThemeManager.getInstance().getEqualColor());
            textView.setBackgroundResource(R.color.pb_transparent);
        } else if (value.equals(ZT)){
            textView.updateTextColorAndInvalidateNow(PbThemeManager.getInstance().getUpDownStopTextColor());
            textView.setBackgroundColor(PbThemeManager.getInstance().getUpColor());
        } else if (value.equals(DT)){
            textView.updateTextColorAndInvalidateNow(PbThemeManager.getInstance().getUpDownStopTextColor());
            textView.setBackgroundColor(PbThemeManager.getInstance().getDownColor());
        } else {
            int now = firstPrice;
            if (stockRecord != null && stockRecord.HQRecord != null) {
                now = stockRecord.HQRecord.nLastPrice;
            }
            int color = PbViewTools.getColor(now - PbViewTools.getCustomZDPrice(stockRecord));
            textView.updateTextColorAndInvalidateNow(color);
            textView.setBackgroundResource(R.color.pb_transparent);
        }
    }


}
