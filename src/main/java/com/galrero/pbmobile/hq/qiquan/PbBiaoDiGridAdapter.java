/*
 * Feeds a grid of contract entries for one group of underlying data. setData picks the group by
 * index and uses that group's mBiaoDiCodeInfoList as the grid's rows, then refreshes. getView
 * labels each row according to its option market type. The label is either the contract date
 * alone, or the name plus date, with a badge icon when the name table reports a flag of 1 or 2.
 * Both badge drawables are loaded once in the constructor and shared by every row.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

public class PbBiaoDiGridAdapter extends BaseAdapter{
    private TextView item_text;
    private Context context;
    private ArrayList<PbBiaoDiCodeInfo> mDatas;
    public ArrayList<PbBiaoDiData> mOriginDatas;
    private int mCurrentGroupIndex = 0;

    private Drawable mZLHYDrawable;
    private Drawable mZLHYDrawable_Ci;

    public PbBiaoDiGridAdapter(Context context, ArrayList<PbBiaoDiData> originDatas) {
        this.context = context;
        mOriginDatas = originDatas;
        // Starts empty so getCount returns 0 until setData selects a group.
        mDatas = new ArrayList<PbBiaoDiCodeInfo>();

        mZLHYDrawable = context.getResources().getDrawable(R.drawable.pb_icon_zhly);
        // ImageSpan draws using the drawable's bounds, so they are fixed to intrinsic size once
        // here rather than per row.
        mZLHYDrawable.setBounds(0, 0, mZLHYDrawable.getIntrinsicWidth(), mZLHYDrawable.getIntrinsicHeight());
        mZLHYDrawable_Ci = context.getResources().getDrawable(R.drawable.pb_icon_zlhy_ci);
        mZLHYDrawable_Ci.setBounds(0, 0, mZLHYDrawable_Ci.getIntrinsicWidth(), mZLHYDrawable_Ci.getIntrinsicHeight());
    }
    public int getCurrentGroupIndex() {
        return mCurrentGroupIndex;
    }
    /**
     * 更新adapter中的数据
     *
     * @param groupIndex
     * @param originDatas
     */
    public void setData(int groupIndex, ArrayList<PbBiaoDiData> originDatas) {
        mCurrentGroupIndex = groupIndex;
        mOriginDatas = originDatas;
        // A null list clears the grid. An out-of-range index with a non-null list leaves the
        // previous rows in place, while the new index and list are still stored.
        if (originDatas == null) {
            mDatas = new ArrayList<PbBiaoDiCodeInfo>();
        } else if (groupIndex >= 0 && groupIndex < originDatas.size()) {
            mDatas = mOriginDatas.get(mCurrentGroupIndex).mBiaoDiCodeInfoList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public PbBiaoDiCodeInfo getItem(int position) {
        // Returns null only for an empty list; any other out-of-range position reaches
        // ArrayList.get, which throws.
        if (mDatas == null || mDatas.size() <= 0) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Row 0 always gets a freshly inflated view instead of reusing convertView; other
        // positions reuse the holder stored in the view's tag.
        if ((convertView == null) || (position == 0)) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.pb_biaodi_select_grid_item, null);
            holder.tv_item = (PbTextView) convertView.findViewById(R.id.text_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PbBiaoDiCodeInfo codeInfo = mDatas.get(position);
        if (PbDataTools.isStockQiQuan(codeInfo.optionmarketId) || PbDataTools.isStockGZQiQuan(codeInfo.optionmarketId, 0)) {
            String name = PbSTD.IntToString(codeInfo.date);
            holder.tv_item.setText(name);
        } else if (PbDataTools.isStockQHQiQuan(codeInfo.optionmarketId, 0)) {
            // The name is followed directly by the integer date, with no separator.
            String contractStr = codeInfo.name + codeInfo.date;

            PbNameTableItem nameTemp = PbHQDataManager.getInstance().getNameTableItem(codeInfo.marketId, codeInfo.pbCode);
            if (nameTemp != null) {
                int zhlyFlag = PbDataTools.getStockZhlyFlag(nameTemp.MarketID, nameTemp.ContractID, nameTemp.GroupFlag);
                if (zhlyFlag == 1) {
                    // " [main]" adds 7 characters. The span runs from length+1 to length+7,
                    // covering the 6-character "[main]" after the space, which the icon replaces.
                    // For a 5-character contractStr the span is 6 to 12.
                    SpannableString sp = new SpannableString(contractStr + " [main]");
                    ImageSpan span = new ImageSpan(mZLHYDrawable, ImageSpan.ALIGN_BASELINE);
                    sp.setSpan(span, contractStr.length() + 1, contractStr.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tv_item.setText(sp);
                } else if (zhlyFlag == 2) {
                    SpannableString sp = new SpannableString(contractStr + " [main]");
                    ImageSpan span = new ImageSpan(mZLHYDrawable_Ci, ImageSpan.ALIGN_BASELINE);
                    sp.setSpan(span, contractStr.length() + 1, contractStr.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tv_item.setText(sp);
                } else {
                    holder.tv_item.setText(contractStr);
                }
            } else {
                holder.tv_item.setText(contractStr);
            }
        }

        return convertView;
    }

    class ViewHolder {
        PbTextView tv_item;
    }
}
