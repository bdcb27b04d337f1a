/*
 * Backs a ListView of choice rows, each showing a name, a check mark when the item is selected,
 * and an optional new-feature marker. getView inflates a row only when no recycled view is given,
 * caches its child views in a ViewHolder kept as the view's tag, and then rebinds text, visibility
 * and theme colours from the PbChoiceItem at that position on every call. The list given to the
 * constructor is read at each getCount and getView call, so its current contents decide what is
 * drawn.
 */
package com.galrero.pbmobile.settings.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.bean.PbChoiceItem;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

/**
 * 设置模块里的选择项界面列表item适配器
 */
public class PbChoiceSettingAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read directly by getCount and getView; a null list would throw in getCount.
     */
    private List<PbChoiceItem> items;

    public PbChoiceSettingAdapter(Context context, List<PbChoiceItem> items)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public PbChoiceItem getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the row id, so ids are only stable while the list order is
        // unchanged.
        return position;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View newView = null;
        final ViewHolder holder;
        // Only a fresh row is inflated; a recycled convertView already carries its ViewHolder in
        // its tag from this branch.
        if (convertView == null)
        {
            synchronized (this)
            {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row root's layout parameters from the XML
                // are not applied against the list.
                newView = mInflater.inflate(
                        R.layout.pb_choice_setting_listview_item, null);
                holder.itemName = (TextView) newView
                        .findViewById(R.id.tv_trade_type_name);
                holder.ivSelected = (ImageView) newView
                        .findViewById(R.id.iv_trade_select_gou);
                holder.line_bottom = (View) newView.findViewById(R.id.line_bottom);
                holder.iv_new_fun_remind = newView.findViewById(R.id.iv_new_fun_remind);

                newView.setTag(holder);
            }
        }
        else
        {
            newView = convertView;
            holder = (ViewHolder) newView.getTag();
        }

        PbChoiceItem item = items.get(position);
        // A null or empty name clears the text explicitly, because a recycled row would otherwise
        // keep the previous item's name.
        if (!TextUtils.isEmpty(item.itemName))
        {
            holder.itemName.setText(item.itemName);
        }
        else
        {
            holder.itemName.setText("");
        }
        if (item.isSelected)
        {
            holder.ivSelected.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so an unselected row takes no space for the check mark.
            holder.ivSelected.setVisibility(View.GONE);
        }
        // The marker view is optional in the layout, so it is only touched when found; it stays
        // visible until the item's guide has been shown.
        if (holder.iv_new_fun_remind != null) {
            holder.iv_new_fun_remind.setVisibility(item.getGuideShowed()? View.GONE: View.VISIBLE);
        }

        // Theme colours are looked up by id and reapplied on every bind, so recycled rows also
        // follow the current theme.
        holder.itemName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
        newView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
        return newView;
    }

    class ViewHolder
    {
        TextView itemName;
        ImageView ivSelected;
        View line_bottom;
        View iv_new_fun_remind;
    }
}
