/*
 * Backs a grid of PbMineHQModel entries that the user can reorder by dragging, mark for deletion
 * and append to. The adapter edits the list it was given in place. exchange, setRemove, remove and
 * addItem change that list or the row flags, then call notifyDataSetChanged, and getView draws
 * each row from those flags. When the list becomes empty it is padded with one placeholder model,
 * tracked by mListEmpty, which getView shows through the alternate text view.
 */
package com.galrero.pbmobile.hq.myhq.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.myhq.data.PbMineHQModel;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbDragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";
    /**
     * Holds the caller's list itself, not a copy, so every edit below, including the placeholder,
     * shows up in the caller's list.
     */
    public ArrayList<PbMineHQModel> channelList;
    private Context context;
    private boolean isItemShow = false;
    private boolean isChanged = false;
    boolean isVisible = true;
    /**
     * Index of the row marked for deletion, or -1 when none is marked; getView blanks that row's
     * text until remove runs.
     */
    public int remove_position = -1;

    private TextView item_text;
    private TextView item_text_null;
    /**
     * Target index of the last exchange; getView blanks and selects that row once while isChanged
     * is set.
     */
    private int holdPosition;

    // 判断是否是用户推荐列表
    private boolean isUser;
    // 判断列表是否为空
    private boolean mListEmpty = false;

    public PbDragAdapter(Context context, ArrayList<PbMineHQModel> channelList, boolean isUser) {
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
        View rowView = LayoutInflater.from(this.context).inflate(R.layout.pb_adapter_user_item, null);
        View rlSubscribe = rowView.findViewById(R.id.rl_subscribe);
        item_text = rowView.findViewById(R.id.text_item);
        item_text_null = rowView.findViewById(R.id.text_item_null);
        String itemName = getItem(position).shortName;
        int itemType = getItem(position).hqType;
        item_text.setText(itemName);
        item_text.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        if (isUser) {
            // In the user list the first two rows are drawn disabled.
            if (position == 0 || position == 1) {
                item_text.setEnabled(false);
            }
        }

        // The drop-target styling applies once, since isChanged is cleared here; the next redraw
        // shows the moved item's text. While setShowDropItem(true) is in effect it does not apply
        // at all.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            isChanged = false;
        }
        // With isVisible false the last row is blanked and selected, e.g. index 4 of a five-item
        // list.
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
            rlSubscribe.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0F, "c_8_4", "c_8_4"));
        }
        return rowView;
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

        if (channelList.contains(hqMenuModel)) {
            return;
        }
        channelList.add(hqMenuModel);
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    public void exchange(int startPosition, int endPosition) {
        holdPosition = endPosition;
        PbMineHQModel dragItem = getItem(startPosition);
        Log.d(TAG, "startPostion=" + startPosition + ";endPosition=" + endPosition);
        // Inserts the dragged item at its target first, then deletes the original, whose index
        // depends on the direction. For [A,B,C,D,E] moving 1 to 3: add at 4 gives [A,B,C,D,B,E],
        // remove index 1 gives [A,C,D,B,E]. Moving 3 to 1: add at 1 gives [A,D,B,C,D,E], remove
        // index 4 gives [A,D,B,C,E].
        if (startPosition < endPosition) {
            channelList.add(endPosition + 1, dragItem);
            channelList.remove(startPosition);
        } else {
            channelList.add(endPosition, dragItem);
            channelList.remove(startPosition + 1);
        }
        isChanged = true;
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

    public void setShowDropItem(boolean show) {
        isItemShow = show;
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
