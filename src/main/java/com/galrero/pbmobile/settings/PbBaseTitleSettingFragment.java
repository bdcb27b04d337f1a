/*
 * Provides an editable, drag-sortable list of title columns, and leaves how titles are loaded and
 * stored to subclasses through loadTitleData and saveTitleSetting. initData merges three things
 * into one list that DragAdapter shows: the subclass's current non-fixed titles, a separator row,
 * and the titles from mMyTitleSettingArray_DZ_ALL not already in use. mSepIndex marks the
 * separator, with selected titles above it and available titles below. Dragging, adding or
 * deleting moves a title across the separator, but never leaves fewer than three selected.
 * saveEdit saves the checked rows in on-screen order on a background executor, and isSaved limits
 * this to once between onResume and onPause.
 */
package com.galrero.pbmobile.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.dslv.PbDragSortListView;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

public abstract class PbBaseTitleSettingFragment extends PbBaseFragment {
    /**
     * Guards saveEdit so that one visible session saves at most once; it is cleared by initData
     * and onResume.
     */
    public boolean isSaved = false;
    private PbDragSortListView mDragListView;
    private ListView mListViewFixed;
    private DragAdapter mDragAdapter;
    private ArrayList<PbMyTitleSetting> mMyTitleSettingArray_Fixed;
    private ArrayList<PbMyTitleSetting> mMyTitleSettingArray_Edit;
    private ArrayList<PbMyTitleSetting> mMyTitleSettingArray_List;
    /**
     * Filled by loadTitleData with the titles in use, in their current order; entries with isFixed
     * set are left out of the editable list.
     */
    protected ArrayList<PbMyTitleSetting> mMyTitleSettingArray;
    /**
     * Filled by loadTitleData with every title that may be offered; matching on id and subID
     * decides which of them are not yet in use.
     */
    protected ArrayList<PbMyTitleSetting> mMyTitleSettingArray_DZ_ALL;
    private View mView;
    /**
     * Name of the separator row, which carries an empty id. The drop listener recognises the
     * separator by this name, while getView recognises it by the empty id.
     */
    private static String ADDEDSTRING = "可添加抬头";
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages without a bundle, or ones that preHandleMessage rejects, are dropped before
            // their fields are read.
            Bundle bundle = msg.getData();
            if (null == bundle) {
                return;
            }
            if (!preHandleMessage(msg)) {
                return;
            }
            int nReserv1 = bundle.getInt("reservId");
            int nFunctionNo = bundle.getInt("functionNO");
            JSONObject jData = (JSONObject) bundle.getSerializable("jData");
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(
                R.layout.pb_my_title_setting_qh, null);
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_list_up, "c_4_14");
        return mView;
    }

    protected abstract void loadTitleData();

    protected abstract void saveTitleSetting(ArrayList<PbMyTitleSetting> myTitleSettingList_List);

    @Override
    public void initData() {
        isSaved = false;
        // loadTitleData must fill both mMyTitleSettingArray and mMyTitleSettingArray_DZ_ALL before
        // the loops below read them.
        loadTitleData();//mMyTitleSettingArray页面所有数据  加载mMyTitleSettingArray_DZ_ALL所包括数据
        mMyTitleSettingArray_Edit = new ArrayList<PbMyTitleSetting>();//可编辑数据
        mMyTitleSettingArray_List = new ArrayList<PbMyTitleSetting>();//全部数据
        for (int i = 0; i < mMyTitleSettingArray.size(); i++) {
            PbMyTitleSetting Item1 = mMyTitleSettingArray.get(i);
            // Fixed titles stay out of the list entirely, so they can't be moved or removed; the
            // rest keep their loaded isChecked flag.
            if (!Item1.isFixed) {
                mMyTitleSettingArray_Edit.add(Item1);
                mMyTitleSettingArray_List.add(Item1);
            }
        }
        // The separator goes right after the selected titles, so its index equals
        // mMyTitleSettingArray_Edit.size(), the value passed to DragAdapter as mSepIndex.
        PbMyTitleSetting Item3 = new PbMyTitleSetting();
        Item3.name = ADDEDSTRING;
        Item3.id = "";
        mMyTitleSettingArray_List.add(Item3);

        // A title counts as new only when no current title has both the same id and the same
        // subID; new titles are unchecked and appended below the separator. Example: with current
        // titles (A,1) and (B,1), an entry (A,2) is appended but (B,1) is not.
        for (int i = 0; i < mMyTitleSettingArray_DZ_ALL.size(); i++) {
            boolean isNew = true;
            PbMyTitleSetting Item2 = mMyTitleSettingArray_DZ_ALL.get(i);
            for (int j = 0; j < mMyTitleSettingArray.size(); j++) {
                if (mMyTitleSettingArray.get(j).id.equals(Item2.id) && mMyTitleSettingArray.get(j).subID.equals(Item2.subID)) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                Item2.isChecked = false;
                mMyTitleSettingArray_List.add(Item2);
            }
        }
        initLVData();
    }

    /**
     * 初始化List数据
     */
    private void initLVData() {
        mDragListView = (PbDragSortListView) mView.findViewById(R.id.dslvList);
        mDragListView.setDropListener(onDrop);
        mDragListView.setRemoveListener(onRemove);
        // The adapter keeps a reference to mMyTitleSettingArray_List, so its remove and insert
        // edit that list directly.
        mDragAdapter = new DragAdapter(mActivity, mMyTitleSettingArray_List, mMyTitleSettingArray_Edit.size());
        mDragListView.setAdapter(mDragAdapter);
        mDragListView.setDragEnabled(true);
        mDragListView.setClickable(false);
    }

    public void saveEdit() {

        if (!isSaved) {
            ArrayList<PbMyTitleSetting> myTitleSettingList_List = new ArrayList<PbMyTitleSetting>();

            // Walks the rows in display order, so the saved list keeps the order the user
            // arranged. The separator is skipped by its empty id, and unchecked rows below it are
            // left out.
            for (int i = 0; i < mDragAdapter.getCount(); i++) {
                PbMyTitleSetting item = (PbMyTitleSetting) mDragAdapter.getItem(i);
                if (item.isChecked && !item.id.isEmpty()) {
                    myTitleSettingList_List.add(item);
                }
            }
            // The list is built here before saving runs on the shared executor, so later
            // reordering in the adapter does not change which rows are saved.
            PbPublicExecutorServices.getPubService().submit(() -> saveTitleSetting(myTitleSettingList_List));
            isSaved = true;
        }
    }

    private PbDragSortListView.DropListener onDrop =
            new PbDragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // Dropping a row where it started changes nothing.
                    if (from == to) { // no change
                        return;
                    } else {
                        PbMyTitleSetting temp = (PbMyTitleSetting) mDragAdapter.getItem(from);

                        // The separator row can't be dragged.
                        if (temp.name.equals(ADDEDSTRING)) {
                            return;
                        }

                        // Dragging a selected title to or past the separator deselects it. With
                        // mSepIndex at 3, meaning three selected titles, 3 - 1 <= 2 holds, so the
                        // move is refused with a toast and at least three stay selected.
                        if (to >= mDragAdapter.mSepIndex && temp.isChecked) {
                            if (mDragAdapter.mSepIndex - 1 <= 2) {
                                Toast.makeText(mActivity, "请至少保留三个抬头！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            temp.isChecked = false;
                            mDragAdapter.mSepIndex = mDragAdapter.mSepIndex - 1;
                        } else if (to <= mDragAdapter.mSepIndex && !temp.isChecked) {
                            temp.isChecked = true;
                            mDragAdapter.mSepIndex = mDragAdapter.mSepIndex + 1;
                        } else if (from == mDragAdapter.mSepIndex) {
                            return;
                        }

                        // The row is removed and then re-inserted at the drop index. The mSepIndex
                        // adjustment above already matches the separator's resulting position:
                        // removing a row above it shifts it up, and inserting at or above it
                        // pushes it down.
                        mDragAdapter.remove(from);
                        mDragAdapter.insert(temp, to);
                    }
                }
            };

    private PbDragSortListView.RemoveListener onRemove =
            new PbDragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    mDragAdapter.remove(which);
                }
            };

    public class DragAdapter extends BaseAdapter {
        ArrayList<PbMyTitleSetting> items;
        /**
         * Index of the separator row, which is also the number of selected titles above it; every
         * move across the separator changes this by one.
         */
        public int mSepIndex;

        private Context context;

        public DragAdapter(Context context, ArrayList<PbMyTitleSetting> mTitleSettingArray, int mSepIndex) {
            this.context = context;
            this.items = mTitleSettingArray;
            this.mSepIndex = mSepIndex;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void remove(int which) {
            items.remove(which);
            notifyDataSetChanged();
        }

        public void insert(PbMyTitleSetting myTitleSetting, int to) {
            try {
                // An index outside 0..size throws, is caught, and leaves the list unchanged
                // without a refresh.
                items.add(to, myTitleSetting);
                notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

        class AddClickListener implements View.OnClickListener {

            /**
             * Row position captured when getView binds the row.
             */
            private int mPosition;
            private ViewHolder mViewHolder;

            public AddClickListener(int position, ViewHolder viewHolder) {
                this.mPosition = position;
                this.mViewHolder = viewHolder;
            }

            @Override
            public void onClick(View v) {
                // Add takes the title from below the separator and inserts it at mSepIndex,
                // pushing the separator down one, so the title becomes the last selected one.
                // Example: with the separator at 4, tapping add on row 6 puts the title at 4 and
                // the separator at 5.
                if (v == mViewHolder.img_add) {
                    if (items != null) {
                        if (getCount() > mPosition) {
                            PbMyTitleSetting item = (PbMyTitleSetting) DragAdapter.this.getItem(mPosition);//指定位置的item
                            item.isChecked = true;
                            mDragAdapter.remove(mPosition);
                            mDragAdapter.insert(item, mSepIndex);
                            mSepIndex = mSepIndex + 1;
                        }
                    }
                } else if (v == mViewHolder.ivDelete) {
                    // Delete is refused while mSepIndex is below 4, so at least three titles stay
                    // selected.
                    if (mSepIndex - 1 < 3) {
                        Toast.makeText(mActivity, "请至少保留三个抬头！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (items != null) {
                        if (getCount() > mPosition) {
                            PbMyTitleSetting item = (PbMyTitleSetting) DragAdapter.this.getItem(mPosition);//指定位置的item
                            item.isChecked = false;
                            // Removing a row above the separator shifts the separator up to
                            // mSepIndex - 1. Inserting at the new mSepIndex + 1 then puts the
                            // title first below it. Example: with the separator at 5, deleting row
                            // 1 leaves the separator at 4 and the title at 5.
                            mDragAdapter.remove(mPosition);
                            mSepIndex = mSepIndex - 1;
                            mDragAdapter.insert(item, mSepIndex + 1);
                        }
                    }
                }
            }
        }

        class ViewHolder {
            TextView tvName;
            ImageView ivDelete;
            ImageView ivDragHandle;
            ImageView img_add;
            View line;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PbMyTitleSetting item = (PbMyTitleSetting) getItem(position);
            final ViewHolder holder;
            // A new row is inflated only when there is no view to reuse, and its holder is kept in
            // the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.pb_my_title_setting_qh_item_drag, null);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.headEditActivity_text);
                holder.ivDelete = (ImageView) convertView
                        .findViewById(R.id.click_delete);
                holder.ivDragHandle = (ImageView) convertView
                        .findViewById(R.id.drag_handle);
                holder.img_add=(ImageView)convertView.findViewById(R.id.click_add);
                holder.line=convertView.findViewById(R.id.line_down);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(item.name);
            // The separator shows only its text, in color c_1_7. Selected titles get delete and
            // drag handles, and available titles get add and drag handles.
            if (item.id.isEmpty()) {
                holder.ivDelete.setVisibility(View.GONE);
                holder.ivDragHandle.setVisibility(View.GONE);
                holder.img_add.setVisibility(View.GONE);
                holder.tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            } else {
                if (item.isChecked) {
                    holder.ivDelete.setVisibility(View.VISIBLE);
                    holder.ivDragHandle.setVisibility(View.VISIBLE);
                    holder.img_add.setVisibility(View.GONE);
                }
                else
                {
                    holder.ivDelete.setVisibility(View.GONE);
                    holder.ivDragHandle.setVisibility(View.VISIBLE);
                    holder.img_add.setVisibility(View.VISIBLE);
                }
                holder.tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }
            // Listeners are set on every bind because a recycled row may now show a different
            // position.
            holder.img_add.setOnClickListener(new AddClickListener(position, holder));
            holder.ivDelete.setOnClickListener(new AddClickListener(position, holder));

            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
            holder.line.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            return convertView;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again reloads everything through initData, which rebuilds the
        // adapter and clears isSaved.
        if (!hidden) {
            initData();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves once on pause; saveEdit also checks isSaved itself.
        if (!isSaved)
            saveEdit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag so the next pause saves again.
        isSaved = false;
    }

}
