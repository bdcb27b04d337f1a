/*
 * Supplies the cells of a horizontal menu of PbMineHQModel entries, one text view per entry. The
 * selected entry gets the highlight colour and an underline drawable sized to its text. Cell
 * widths depend on the summed text widths: when all entries plus fixed spacing fit the screen, the
 * screen width is split evenly; otherwise each cell is its own text width plus spacing.
 * getTotalWidth caches that sum per item count. setSeclection only stores the index, so the change
 * shows at the next redraw.
 */
package com.galrero.pbmobile.hq.myhq.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.myhq.data.PbMineHQModel;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbMineHQMenuListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInfalter;
    private List<PbMineHQModel> mDatas;
    private DisplayMetrics mScreenSize;
    private int selectIndex = 0;
    /**
     * Pixels of padding added to each entry's measured text width.
     */
    private static int ITEM_SAPCING = 72;
    /**
     * Cached sum of text widths plus spacing, reused while mCount still equals the item count.
     */
    int totalWidth = 0;
    int mCount = 0;
    Drawable linedrawable;

    private static class ViewHolder {
        TextView mhlv_tv;
        ImageView iv_add;
    }

    public PbMineHQMenuListAdapter(Context context, List<PbMineHQModel> datas) {
        mDatas = datas;
        mContext = context;
        mScreenSize = getScreenSize(context);
        mInfalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linedrawable = mContext.getResources().getDrawable(R.drawable.pb_hq_blue_gdt_long);
    }

    public static DisplayMetrics getScreenSize(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public PbMineHQModel getItem(int position) {
        // Positions at or past the end return null instead of throwing; negative positions are not
        // checked here.
        if (mDatas != null && position < getCount()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PbMineHQModel model = mDatas.get(position);
        ViewHolder viewHolder;
        // Holder pattern: the view lookups run only when a cell is first inflated, and recycled
        // cells reuse them from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mInfalter.inflate(R.layout.pb_wdhq_hlv_item, null);
            viewHolder.mhlv_tv = view.findViewById(R.id.hlv_tv);
            viewHolder.iv_add = view.findViewById(R.id.pb_setting_right_arrow);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Footer models render as an empty cell; the add icon is hidden in both branches.
        if (model.footer) {
            viewHolder.mhlv_tv.setVisibility(View.GONE);
            viewHolder.iv_add.setVisibility(View.GONE);
        } else {
            viewHolder.mhlv_tv.setVisibility(View.VISIBLE);
            viewHolder.iv_add.setVisibility(View.GONE);
        }

        Paint paint = new Paint();
        paint.setTextSize(viewHolder.mhlv_tv.getTextSize());
        int tv_width = (int) paint.measureText(model.shortName);
        int allWidth = getTotalWidth(viewHolder.mhlv_tv);
        // Example: three entries measuring 40, 50 and 60 pixels total 40+50+60+3*72 = 366, which
        // fits a 1080-pixel screen, so each cell gets 1080/3 = 360. Had the total exceeded the
        // screen, the 60-pixel entry would get 60+72 = 132.
        if (allWidth < mScreenSize.widthPixels) {
            int width = getNewWidth(getCount());
            viewHolder.mhlv_tv.getLayoutParams().width = width;
            viewHolder.mhlv_tv.setGravity(Gravity.CENTER);
        } else {
            viewHolder.mhlv_tv.getLayoutParams().width = ITEM_SAPCING + tv_width;
            viewHolder.mhlv_tv.setGravity(Gravity.CENTER);
        }

        int hq_type = model.hqType;
        viewHolder.mhlv_tv.setText(model.shortName);
        // The underline is as wide as the text, not the cell, and a footer is never highlighted
        // even at selectIndex.
        if (position == selectIndex && !model.footer) {
            linedrawable.setBounds(0, 0, tv_width, linedrawable.getMinimumHeight());
            viewHolder.mhlv_tv.setCompoundDrawables(null, null, null, linedrawable);
            viewHolder.mhlv_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        } else {
            viewHolder.mhlv_tv.setCompoundDrawables(null, null, null, null);
            viewHolder.mhlv_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_1"));
        return view;
    }

    private int getTotalWidth(TextView view) {
        // The sum is rebuilt only when the item count changes or the cached value is zero.
        // Renaming entries without changing their count keeps the old total.
        if (mCount == getCount() && totalWidth != 0) {
            return totalWidth;
        }
        Paint paint = new Paint();
        paint.setTextSize(view.getTextSize());
        totalWidth = 0;
        mCount = getCount();
        for (int i = 0; i < mCount; i++) {
            int tv_width = (int) paint.measureText(getItem(i).shortName);
            totalWidth += tv_width + ITEM_SAPCING;
        }
        return totalWidth;
    }

    private int getNewWidth(int count) {
        return mScreenSize.widthPixels / count;
    }

    /**
     * 设置选择项
     */
    public void setSeclection(int position) {
        selectIndex = position;
    }

    public int getSelection() {
        return selectIndex;
    }
}
