/*
 * Backs a grid of PbMineHQModel entries that can be appended to and can have one entry marked and
 * then removed, without drag reordering. It edits the caller's list in place. When that list is
 * empty it is padded with one placeholder model, tracked by mListEmpty, which getView shows
 * through the alternate text view. Each mutating call ends with notifyDataSetChanged, so getView
 * redraws from remove_position and isVisible.
 */
package com.galrero.pbmobile.hq.myhq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.myhq.data.PbMineHQModel;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbOtherAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, so the placeholder and every removal are visible to the
     * caller.
     */
    public ArrayList<PbMineHQModel> channelList;
    private Context context;
    boolean isVisible = true;
    /**
     * Index of the row marked for deletion, or -1 when none; getView blanks that row's text until
     * remove runs.
     */
    public int remove_position = -1;

    private TextView item_text, item_text_null;
    // 判断是否是用户推荐列表
    private boolean isUser;
    // 判断列表是否为空
    private boolean mListEmpty = false;

    public PbOtherAdapter(Context context, ArrayList<PbMineHQModel> channelList, boolean isUser) {
        this.context = context;
        this.channelList = channelList;
        this.isUser = isUser;
        handleEmptyChannel(false);
    }

    @Override
    public int getCount() {
        return (channelList == null) ? 0 : channelList.size();
    }

    @Override
    public PbMineHQModel getItem(int position) {
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, so item_text and item_text_null refer to the row
        // built last.
        View view = LayoutInflater.from(context).inflate(R.layout.pb_adapter_other_item, null);
        View rlSubscribe = view.findViewById(R.id.rl_subscribe);
        item_text = view.findViewById(R.id.text_item);
        item_text_null = view.findViewById(R.id.text_item_null);
        String itemName = getItem(position).shortName;
        int itemType = getItem(position).hqType;

        item_text.setText(itemName);
        item_text.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // In the user list the first two rows are drawn disabled.
        if (isUser) {
            if (position == 0 || position == 1) {
                item_text.setEnabled(false);
            }
        }
        // With isVisible false the last row is blanked and selected.
        if (!isVisible && (position == -1 + channelList.size())) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
        }
        if (remove_position == position) {
            item_text.setText("");
        }

        // 设置列表为空时的样式
        if (mListEmpty && itemName.equalsIgnoreCase("")) {
            // 空列表显示默认文字
            item_text.setVisibility(View.GONE);
            item_text_null.setVisibility(View.VISIBLE);
        } else {
            // Real rows get the themed rounded background; the placeholder row keeps the layout's
            // own.
            item_text.setVisibility(View.VISIBLE);
            item_text_null.setVisibility(View.GONE);
            rlSubscribe.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0F, "c_8_3", "c_8_3"));
        }
        return view;
    }

    /**
     * 添加项
     *
     * @param hqMenuModel
     */
    public void addItem(PbMineHQModel hqMenuModel) {
        // Drops the placeholder before the duplicate check, so the first real item takes its
        // place.
        handleEmptyChannel(true);

        // Duplicates are judged by the list's contains, so by the model's equals.
        if (channelList.contains(hqMenuModel)) {
            return;
        }
        channelList.add(hqMenuModel);
        notifyDataSetChanged();
    }

    /**
     * 设置待删除项
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // Does nothing unless setRemove marked an index inside the list; afterwards the mark is
        // reset so no later row is blanked.
        if (remove_position < 0) {
            return;
        }
        if (channelList.size() == 0) {
            return;
        }
        if (remove_position >= channelList.size()) {
            return;
        }
        channelList.remove(remove_position);
        remove_position = -1;
        // 删除后列表为空时添加占位项
        handleEmptyChannel(false);
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    // 处理空列表
    private void handleEmptyChannel(boolean isAdd) {
        // On add, the first element counts as the placeholder only while mListEmpty is set and its
        // shortName matches the empty string; otherwise an empty list gets a new placeholder model
        // and mListEmpty is set.
        if (isAdd) {
            // 空列表添加数据前移除占位项
            if (mListEmpty && !channelList.isEmpty() && channelList.get(0).shortName.equalsIgnoreCase("")) {
                channelList.remove(0);
                mListEmpty = false;
            }
        } else {
            // 列表为空
            if (channelList.isEmpty()) {
                channelList.add(new PbMineHQModel());
                mListEmpty = true;
            }
        }
    }
}
