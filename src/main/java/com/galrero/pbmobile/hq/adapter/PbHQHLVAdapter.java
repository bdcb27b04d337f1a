/*
 * Supplies the cells of a horizontal tab strip from a list of title strings. Each cell's width is
 * the screen width divided by the column count, with at most four columns visible at once. The
 * cell whose position matches the stored selection index gets an underline drawable as wide as its
 * text and a different theme colour. setTitles and setSeclection only change fields and never call
 * notifyDataSetChanged, so a change shows only when the list next redraws.
 */
package com.galrero.pbmobile.hq.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbHorizontalListView;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbHQHLVAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> datas;
    private LayoutInflater mInfalter;
    private DisplayMetrics mScreenSize;
    private int selectIndex = 0;
    private int size;

    /**
     * Static, so it can be called without an adapter instance; it reads the metrics through the
     * application context's resources.
     */
    public static DisplayMetrics getScreenSize(Context activity) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = activity.getApplicationContext().getResources()
                .getDisplayMetrics();
        return dm;
    }

    /**
     * size is the number of columns the screen width is divided by. It must not be zero, because
     * getView divides the screen width by it on every call.
     */
    public PbHQHLVAdapter(Context mContext, List<String> datas,
                          PbHorizontalListView mLv, int size) {
        super();
        this.datas = datas;
        this.mContext = mContext;
        this.mScreenSize = getScreenSize(mContext);
        this.size = size;
        this.mInfalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null or empty list is ignored, so the strip keeps its previous titles instead of going
     * blank. The given list is stored as is.
     */
    public void setTitles(List<String> datas) {
        if (datas != null && !datas.isEmpty())
            this.datas = datas;

    }



    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range and negative positions return null instead of throwing.
        if (datas == null || position < 0 || position >= getCount()) {
            return null;
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with no parent. The width is set on the inner text view, whose
            // layout params come from its place inside the inflated layout.
            convertView = mInfalter.inflate(R.layout.pb_hq_t_view_hlv_item, null);
            holder.mhlv_tv = (PbAutoScaleTextView) convertView.findViewById(R.id.hlv_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams params = holder.mhlv_tv
                .getLayoutParams();
        params.width = mScreenSize.widthPixels / size;

        // With four or more columns each cell takes a quarter of the screen and the rest must be
        // scrolled to. For example, a 1080 px screen with size 6 gives 270 px cells, and with size
        // 3 it gives 360 px cells.
        if (size >= 4) {
            params.width = mScreenSize.widthPixels / 4;
            holder.mhlv_tv.setGravity(Gravity.CENTER);
        } else {
            params.width = mScreenSize.widthPixels / size;
            holder.mhlv_tv.setGravity(Gravity.CENTER);
        }

        // The title is measured at the text view's current text size, so the underline below spans
        // the text width rather than the whole cell.
        Paint paint = new Paint();
        paint.setTextSize(holder.mhlv_tv.getTextSize());
        int textWidth = (int) paint.measureText(datas.get(position));

        holder.mhlv_tv.setText(datas.get(position));

        // Only one cell is highlighted. The else branch clears the drawable and colour, because a
        // recycled view may still carry an earlier highlight.
        if (position == selectIndex) {
            int drawableId = R.drawable.pb_hq_blue_gdt_long;
              Drawable d = mContext.getResources().getDrawable(
                    drawableId);
            d.setBounds(
                    0, // 注意这四个参数要根据不同的需求设置大小和位置
                    0,
                    textWidth,
                    d.getMinimumHeight());
            holder.mhlv_tv.setCompoundDrawables(null, null, null, d);

            holder.mhlv_tv.setTextColor(PbThemeManager.getInstance()
                    .getColorById("c_1_1"));
        } else {
            holder.mhlv_tv.setCompoundDrawables(null, null, null, null);
            holder.mhlv_tv.setTextColor(PbThemeManager.getInstance()
                    .getColorById("c_1_6"));
        }

        return convertView;
    }

    private static class ViewHolder {
        /** 列表item标题 */
        private PbAutoScaleTextView mhlv_tv;

    }

    /**
     * The index is stored without a bounds check, so an index outside the list highlights no cell.
     */
    public void setSeclection(int position) {
        selectIndex = position;
    }
}
