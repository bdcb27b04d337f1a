/*
 * Gives TdxAutoCenterHorizontalScrollView one item per name, each inflated from tdx_text_line_item
 * with a label and an underline view. Colors come from tdxColorSetV2 at construction. Font,
 * margins, line size and colors are read only when getItemView builds an item, so a setter affects
 * only items built after it runs. onSelectStateChanged shows selection by swapping the label color
 * and showing or hiding the underline.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.tdxframework.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAdapter implements TdxAutoCenterHorizontalScrollView.HAdapter {

    List<String> names = new ArrayList<>();

    private Context context;

    private float font;
    private int marginLeft;
    private int marginRight;
    private int lineWidth;
    private int lineHeight;
    private int bgSelected = Color.RED;
    private int bgUnSelected = Color.BLACK;

    public HorizontalAdapter(Context context, List<String> subNameList) {
        // The caller's list reference is kept, so getCount and getItemView see later changes made
        // to that list.
        this.names = subNameList;
        this.context = context;

        // These theme colors replace the red and black defaults; setBgSelected and setBgUnSelected
        // can override them afterwards.
        bgSelected = tdxColorSetV2.getInstance().GetZbUIColor("GroupSelectTxtColor");
        bgUnSelected = tdxColorSetV2.getInstance().GetZbUIColor("GroupNormalTxtColor");
    }

    public void setFont(float font) {
        this.font = font;
    }

    public void setMargin(int marginLeft, int marginRight) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    public void setLineWidthAndHeight(int lineWidth, int lineHeight) {
        this.lineWidth = lineWidth;
        this.lineHeight = lineHeight;
    }

    public void setBgSelected(int bgSelected) {
        this.bgSelected = bgSelected;
    }

    public void setBgUnSelected(int bgUnSelected) {
        this.bgUnSelected = bgUnSelected;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemView(int position) {
        // Inflating with a null parent drops the root's XML layout attributes, so explicit layout
        // params are set below.
        View view = LayoutInflater.from(context).inflate(R.layout.tdx_text_line_item, null, false);
        HViewHolder viewHolder = new HViewHolder(view);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first item gets no left margin so the row starts flush; e.g. with marginLeft 12,
        // position 0 gets 0 and position 3 gets 12.
        layoutParams.leftMargin = position == 0 ? 0 : marginLeft;
        layoutParams.rightMargin = marginRight;
        viewHolder.itemView.setLayoutParams(layoutParams);

        viewHolder.tvContent.setText(names.get(position));
        // setTextSize(float) treats font as scaled pixels; if setFont was never called it is 0.
        viewHolder.tvContent.setTextSize(font);
        viewHolder.tvContent.setTextColor(bgUnSelected);

        // The underline always uses the selected color; only its visibility changes with
        // selection.
        viewHolder.viewLine.setBackgroundColor(bgSelected);
        viewHolder.viewLine.getLayoutParams().width = lineWidth;
        viewHolder.viewLine.getLayoutParams().height = lineHeight;
        return viewHolder;
    }

    @Override
    public void onSelectStateChanged(RecyclerView.ViewHolder itemView, int position, boolean isSelected) {
        // The holder must come from getItemView, otherwise this cast throws ClassCastException.
        HViewHolder viewHolder = (HViewHolder) itemView;
        viewHolder.tvContent.setTextColor(isSelected ? bgSelected : bgUnSelected);

        viewHolder.viewLine.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    public static class HViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        View viewLine;
        RelativeLayout itemView;

        public HViewHolder(View itemView) {
            super(itemView);
            // The item layout root must be a RelativeLayout, or this cast fails.
            this.itemView = (RelativeLayout) itemView;
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }
}
