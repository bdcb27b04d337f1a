/*
 * Lets the user reorder the trade screen's bottom tags by dragging. The strings come from
 * PbTradeBottomTagUtils.getBottomStrings, and the adapter holds that list without copying it. Each
 * drop that moves an item updates the list and sets isSaved. finish, reached from the back button
 * or any other path that calls it, writes the new order with saveRelocated and sends the
 * pb_setting_qh_trade_bottom_drag_action broadcast, but only when a drop actually moved something.
 */
package com.galrero.pbmobile.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.dslv.PbDragSortListView;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PbQHBottomTagSettingActivity extends PbBaseActivity implements View.OnClickListener {
    // 标题
    private TextView tv_public_head_middle_name;

    // 返回按钮
    private ImageView img_public_head_left_back;

    private PbDragSortListView mDragListView;
    private DragAdapter mDragAdapter;
    /**
     * Set by a drop that moves an item; finish saves only when it is true, so opening and closing
     * without reordering writes nothing.
     */
    public boolean isSaved = false;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_qh_bottom_tag_activity);

        initView();
        initData();
        initViewColors();
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_qh_trade_bottom_tag_choose,
                "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_qh_bottom_tag_title,
                "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
    }

    private void initView() {
        img_public_head_left_back = findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_public_head_middle_name = findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_trade_bottom_line);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);
    }

    private void initData() {
        isSaved = false;
        initLVData();
    }

    private void initLVData() {
        mDragListView = findViewById(R.id.dslvList);
        mDragListView.setDropListener(onDrop);
        mDragAdapter = new DragAdapter(this, PbTradeBottomTagUtils.getBottomStrings());
        mDragListView.setAdapter(mDragAdapter);
        // Dragging is enabled and clicks are turned off, so rows respond only to dragging.
        mDragListView.setDragEnabled(true);
        mDragListView.setClickable(false);
    }

    private PbDragSortListView.DropListener onDrop = new PbDragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop back onto the same slot changes nothing and leaves isSaved as it was.
            // Otherwise the item is removed and then reinserted at the target, e.g. [A,B,C] with
            // from 0 and to 2 gives [B,C], then [B,C,A].
            if (from != to) {
                String item = (String) mDragAdapter.getItem(from);
                mDragAdapter.remove(from);
                mDragAdapter.insert(item, to);
                isSaved = true;
            }
        }
    };

    private PbDragSortListView.RemoveListener onRemove = new PbDragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            mDragAdapter.remove(which);
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_public_head_left_back) {
            finish();
        }
    }

    @Override
    public void finish() {
        // 保存所有设置
        if (isSaved) {
            saveAllEdited();
        }
        super.finish();
    }

    private void saveAllEdited() {
        // Saves the adapter's live list, so the order written is exactly what the rows show.
        if (mDragAdapter != null) {
            // 保存底部标签排序
            PbTradeBottomTagUtils.saveRelocated(mDragAdapter.getAllItems());
            // 发送排序变更广播
            PbBroadcast.getInstance().send(this, "pb_setting_qh_trade_bottom_drag_action");
        }
    }

    public class DragAdapter extends BaseAdapter {
        ArrayList<String> items;
        private Context context;

        public DragAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the backing list itself, not a copy.
         */
        public List<String> getAllItems() {
            return this.items;
        }

        public void remove(int which) {
            this.items.remove(which);
            this.notifyDataSetChanged();
        }

        public void insert(String item, int to) {
            // An exception from add, such as an index past the end, is ignored and the list is not
            // refreshed; the item already removed by the drop is then not put back.
            try {
                this.items.add(to, item);
                this.notifyDataSetChanged();
            } catch (Exception e) {
                // ignore
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final String item = (String) this.getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.pb_qh_trade_bottom_tag_drag, null);
                viewHolder.tvName = convertView.findViewById(R.id.headEditActivity_text);
                viewHolder.ivDragHandle = convertView.findViewById(R.id.drag_handle);
                viewHolder.line = convertView.findViewById(R.id.line_down);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the name is bound; the handle and divider views are looked up but left as
            // inflated.
            viewHolder.tvName.setText(item);

            return convertView;
        }

        class ViewHolder {
            ImageView ivDragHandle;
            TextView tvName;
            View line;
        }
    }
}
