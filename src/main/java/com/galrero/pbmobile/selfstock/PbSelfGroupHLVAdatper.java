/*
 * Adapter for a strip of group titles in which the last entry is drawn as a button rather than a
 * group. Each item is sized to its text. The selected item, unless it is that last entry, gets an
 * underline drawable and a highlight colour. The selection is stored through setSeclection and
 * applied when views are next built.
 */
package com.galrero.pbmobile.selfstock;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.List;

public class PbSelfGroupHLVAdatper extends BaseAdapter {
    /**
     * The two view types returned by getItemViewType; getViewTypeCount must return their count, 2.
     */
    private static final int TYPE_ITEM = 0;
    //注意修改getViewTypeCount()
    private static final int TYPE_BTN = 1;
    private DisplayMetrics mScreenSize;

    /**
     * One drawable shared by every item; its bounds are reset on each highlighted getView.
     */
    Drawable linedrawable;
    private List<String> datas;
    private LayoutInflater mInfalter;
    private Context mContext;
    /**
     * Not bounds-checked: an index outside the list simply highlights nothing.
     */
    private int selectIndex = 0;

    public PbSelfGroupHLVAdatper(Context context,
                                 List<String> datas) {
        super();
        this.datas = datas;
        mContext = context;
        mScreenSize = getScreenSize(context);
        mInfalter = (LayoutInflater)this.mContext.getSystemService("layout_inflater");
        linedrawable = mContext.getResources().getDrawable(R.drawable.pb_hq_blue_gdt_long);
    }

    private static DisplayMetrics getScreenSize(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public void setSeclection(int position) {
        selectIndex = position;
    }

    /**
     * A null or empty list is ignored and the previous titles are kept.
     */
    public void setTitles(List<String> datas) {
        if(datas == null||datas.isEmpty())
            return;
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        //注意修改getViewTypeCount()
        // Assumes datas is non-null; only getCount and getItem guard against null.
        if (position == datas.size() - 1) {
            // Example: with 4 titles, position 3 is the button and positions 0 to 2 are items.
            return TYPE_BTN;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getCount() {
        if(datas == null)
            return 0;
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        // Positions at or past the end give null; negative positions are not guarded.
        if (datas == null || position >= getCount())
            return null;
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        //注意修改
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(
                    R.layout.pb_self_group_hlv_item, null);
            viewHolder.mhlv_tv = (TextView) convertView
                    .findViewById(R.id.hlv_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Measures the title with the TextView's own text size, so the width matches what will be
        // drawn.
        Paint pText = new Paint();
        pText.setTextSize(viewHolder.mhlv_tv.getTextSize());
        int textsize = (int) pText.measureText(datas.get(position));
        ViewGroup.LayoutParams layoutParams = viewHolder.mhlv_tv.getLayoutParams();
        // Item width is the text width plus 30 dp, converted to pixels by PbViewTools.dip2px.
        layoutParams.width = PbViewTools.dip2px(30) + textsize;
        viewHolder.mhlv_tv.setGravity(Gravity.CENTER);
        viewHolder.mhlv_tv.setText(datas.get(position));
        int type = getItemViewType(position);
        // The button entry is never highlighted, even when selectIndex points at it.
        if (position == selectIndex && TYPE_BTN != type) {
            Drawable drawable = linedrawable;
            // The underline spans only the text width, not the padded item width.
            drawable.setBounds(0,0,textsize,drawable.getMinimumHeight());
            viewHolder.mhlv_tv.setCompoundDrawables(null, null, null, drawable);
            viewHolder.mhlv_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
        } else {
            // Both branches set drawable and colour, because a recycled convertView may still
            // carry a previous highlight.
            viewHolder.mhlv_tv.setCompoundDrawables(null, null, null, null);
            viewHolder.mhlv_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView mhlv_tv;
    }
}
