/*
 * Lets the user reorder cycle entries by dragging them in a list split into a common section and a
 * more section by a separator row. Each resume rebuilds the list from PbCycleManager("multi"): the
 * common cycles, a separator bean with viewType -1, then the more cycles. After each accepted drop
 * the adapter moves the item, recomputes the separator position, moves at most one more item
 * across the separator to hold the common section at five, redraws, and saves both sections as
 * comma-joined viewType strings. Leaving through the back arrow or back key returns RESULT_OK and
 * marks the guide preference as shown.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.dslv.PbDragSortListView;
import com.galrero.pbmobile.stockdetail.PbCycleBean;
import com.galrero.pbmobile.stockdetail.PbCycleManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbMultiCycleSettingActivity extends PbBaseActivity implements View.OnClickListener {

    private static final String TAG = PbMultiCycleSettingActivity.class.getSimpleName();

    private static final int COMMON_SIZE = 5;
    private PbDragSortListView mDragListView;
    private CycleDragAdapter mDragAdapter;
    private ImageView ivBack;
    private TextView mTvTitle;
    private TextView mTvCommonTitle;
    /**
     * all items of multi cycle setting
     */
    private ArrayList<PbCycleBean> allCycleList;
    PbCycleManager cycleManager;
    private boolean isModified;

    /**
     * Starts the screen for a result; onback answers RESULT_OK with an empty intent whether or not
     * anything was moved.
     */
    public static void startActForResult(Activity act, String type, int requestCode) {
        Intent intent = new Intent(act, PbMultiCycleSettingActivity.class);
        intent.putExtra("type", type);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_qh_cycle_setting_activity);
        initView();
        initViewColors();

        // Reads and writes the multi-screen cycle settings; initCycleList in onResume depends on
        // it being set here.
        cycleManager = new PbCycleManager("multi");
    }

    private void initView() {
        ivBack = findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        mTvTitle = findViewById(R.id.tv_public_head_middle_name);
        mTvTitle.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder(getResources().getText(R.string.hqmenu_figure_tab_setting));
        sb.append("（自选）");
        mTvTitle.setText(sb.toString());

        mTvCommonTitle = findViewById(R.id.tv_cycle_common_title);
        // The header states COMMON_SIZE, while keepCommonAtFour holds the common section at the
        // literal 5, so both must change together.
        mTvCommonTitle.setText(String.format("默认显示（显示%d个）", COMMON_SIZE));
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_qh_cycle_setting, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_qh_cycle_setting_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_cycle_common_title, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_commcon_title, "c_4_14");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here discards the previous adapter, so the list shown on return matches the
        // cycles PbCycleManager holds.
        initCycleList();
    }

    private void initCycleList() {
        ArrayList<PbCycleBean> commonCycleList = cycleManager.getCommonCycles();
        ArrayList<PbCycleBean> moreCycleList = cycleManager.getMoreCycles();

        allCycleList = new ArrayList<>();
        allCycleList.addAll(commonCycleList);
        // separator item between common and more cycles
        PbCycleBean bean = new PbCycleBean(-1);
        allCycleList.add(bean);
        allCycleList.addAll(moreCycleList);
        // The separator's index equals the number of common items: 5 common cycles put it at index
        // 5 and the more cycles from index 6 on.
        int sepIndex = commonCycleList.size();

        mDragAdapter = new CycleDragAdapter(this, allCycleList, sepIndex);
        // Defaults to true when the key is absent, which keeps the guide image hidden; it only
        // appears when false was stored.
        boolean bShowedShowCycleImg = PbPreferenceEngine.getInstance().getBoolean("hq_detail_guide", "pb_detail_drawer_multi_setting_show_cycle_new", true);
        mDragAdapter.setbShowedShowCycleImg(bShowedShowCycleImg);
        mDragListView = findViewById(R.id.dslv_cycle);
        mDragListView.setAdapter(mDragAdapter);
        mDragListView.setDragEnabled(true);
        mDragListView.setDropListener(onDrop);
        mDragListView.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_public_head_left_back:
                onback();
                break;

            default:
                break;
        }
    }

    /**
     * Writes nothing unless a move happened. Rows before the separator form the common string and
     * rows after it the more string, each as viewTypes joined by commas with the trailing comma
     * trimmed; common viewTypes 3, 1, 7 give "3,1,7", and an empty section gives an empty string.
     */
    private void saveOperation() {
        if (mDragAdapter != null) {
            if (!isModified) {
                return;
            }
            //保存自选个股屏周期
            StringBuilder operation = new StringBuilder();
            for (int i = 0; i < mDragAdapter.mSepIndex; i++) {
                operation.append(mDragAdapter.getItem(i).viewType);
                operation.append(",");
            }
            if (operation.length() > 0) {
                operation.deleteCharAt(operation.length() - 1);
            }

            StringBuilder moreOperation = new StringBuilder();
            // Starts one past the separator so the -1 row is never saved.
            for (int i = mDragAdapter.mSepIndex + 1; i < mDragAdapter.getCount(); i++) {
                moreOperation.append(mDragAdapter.getItem(i).viewType);
                moreOperation.append(",");
            }
            if (moreOperation.length() > 0) {
                moreOperation.deleteCharAt(moreOperation.length() - 1);
            }

            cycleManager.saveMultiCommonCycleSetting(operation.toString());
            cycleManager.saveMultiMoreCycleSetting(moreOperation.toString());
        }
    }

    @Override
    public void onBackPressed() {
        onback();
    }

    /**
     * Writes true to the guide preference, so the next initCycleList reads true and keeps the hint
     * image hidden.
     */
    private boolean onback() {
        setResult(RESULT_OK, new Intent());
        PbPreferenceEngine.getInstance().saveBoolean("hq_detail_guide", "pb_detail_drawer_multi_setting_show_cycle_new", true);
        finish();
        return true;
    }


    /**
     * 拖拽变换
     */
    private PbDragSortListView.DropListener onDrop = new PbDragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Drops onto the same index and drags that start on the separator row change nothing;
            // the separator only shifts as a side effect of moving other rows.
            if (from != to) {
                if (mDragAdapter != null) {
                    if (from == mDragAdapter.mSepIndex)//没有区间label切换，故不允许拖动label
                    {
                        return;
                    }
                    mDragAdapter.moveToAndNotifyChanged(from, to);
                }
            }
        }
    };


    /**
     * Backs the drag list with the same list object as allCycleList, so moves reorder the
     * activity's list in place; mSepIndex tracks the separator row and is read by saveOperation
     * and the drop listener.
     */
    class CycleDragAdapter extends BaseAdapter {

        private final String TAG = CycleDragAdapter.class.getSimpleName();

        private Context context;
        ArrayList<PbCycleBean> items;
        public int mSepIndex;
        private boolean bShowedShowCycleImg;

        public CycleDragAdapter(Context context, ArrayList<PbCycleBean> items, int sepIndex) {
            this.context = context;
            this.items = items;
            this.mSepIndex = sepIndex;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PbCycleBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the first index whose viewType PbCycleBean.isQHTrendView accepts, or 0 when none
         * matches or items is null.
         */
        public int getTrendViewPosition() {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    PbCycleBean bean = items.get(i);
                    if (bean != null && PbCycleBean.isQHTrendView(bean.viewType)) {
                        return i;
                    }
                }
            }
            return 0;
        }

        /**
         * 移动后更新分割线的位置
         */
        private void refreshAllSepIndex() {
            // Scans the whole list and keeps the last -1 row found; with the single separator
            // built in initCycleList that is its current index.
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    PbCycleBean bean = items.get(i);
                    if (bean != null && bean.viewType == -1) {
                        mSepIndex = i;
                    }
                }
            }
        }

        /**
         * 将from位置的项目移动到to位置
         *
         * @param from
         * @param to
         */
        private void moveTo(int from, int to) {
            PbLog.d(TAG, "moveTo [" + from + "," + to + "] start---->\n");
            printList();

            // Removes before inserting, so to is an index into the list after removal: moving 1 to
            // 3 in [A,B,C,D] gives [A,C,D,B].
            PbCycleBean frominfo = items.get(from);
            items.remove(from);
            items.add(to, frominfo);

            printList();
            PbLog.d(TAG, "end---->\n\n");
            //保存分割线的index（随着拖动和删除会有变化）
            refreshAllSepIndex();
            // Sets the activity's flag so saveOperation will write the new order.
            isModified = true;
        }

        private void printList() {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                builder.append(items.get(i).viewTypeString + ",");
            }
            PbLog.d(TAG, builder.toString());
        }

        /**
         * 将from位置的项目移动到to位置,并且刷新
         *
         * @param from
         * @param to
         */
        public void moveToAndNotifyChanged(int from, int to) {
            // Order matters: moveTo refreshes mSepIndex, keepCommonAtFour reads it and may move
            // one more row, then the list redraws and is saved, so each accepted drop is persisted
            // right away.
            moveTo(from, to);
            keepCommonAtFour();
            notifyDataSetChanged();
            saveOperation();
        }

        /**
         * 保持默认显示5个
         */
        private void keepCommonAtFour() {
            // mSepIndex equals the common count. When a common item is dragged down the separator
            // lands at 4, so moveTo(5, 4) lifts the first more item above it and the separator
            // returns to 5.
            if (mSepIndex < 5) {
                moveTo(mSepIndex + 1, mSepIndex);
            } else if (mSepIndex > 5) {
                keepTrendInCommon();
            }
        }

        /**
         * 默认显示的最后一个不能是分时
         */
        private void keepTrendInCommon() {
            int tIndex = getTrendViewPosition();
            // When the trend view is the last common item, the item before it is pushed out
            // instead so the trend view stays in the common section: with the separator at 6 and
            // the trend view at 5, moveTo(4, 7) shifts the trend view to 4 and the separator to 5,
            // and places the moved item second in the more section.
            if (tIndex == (mSepIndex - 1)) {
                moveTo(tIndex - 1, mSepIndex + 1);
            } else {
                // Otherwise the last common item moves to just below the separator: with the
                // separator at 6, moveTo(5, 6) leaves the separator at 5 and that item first in
                // the more section.
                moveTo(mSepIndex - 1, mSepIndex);
            }
        }

        class ViewHolder {
            TextView tvName;
            ImageView ivDragHandle;
            View line;

            ImageView ivGuide;
        }

        public boolean isbShowedShowCycleImg() {
            return bShowedShowCycleImg;
        }

        public void setbShowedShowCycleImg(boolean bShowedShowCycleImg) {
            this.bShowedShowCycleImg = bShowedShowCycleImg;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PbCycleBean bean = getItem(position);
            View view = null;
            ViewHolder holder = null;

            // Rows are recycled through the ViewHolder tag; the code below sets visibility, text
            // and colours every time because a recycled view may have been either a separator or a
            // cycle row.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.pb_qh_multi_cycle_setting_item, null);

                holder.tvName = view.findViewById(R.id.tv_cycle_name);
                holder.ivDragHandle = view.findViewById(R.id.drag_handle);
                holder.line = view.findViewById(R.id.line_down);

                holder.ivGuide = view.findViewById(R.id.iv_guide_img);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }


            if (bean.viewType == -1) {
                holder.ivDragHandle.setVisibility(View.GONE);
                holder.tvName.setText("更多显示");
                holder.tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
                // Keeps mSepIndex in step with the separator row as it is drawn.
                mSepIndex = position;
            } else {
                holder.ivDragHandle.setVisibility(View.VISIBLE);
                holder.tvName.setText(bean.viewTypeString);
                holder.tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
            }

            holder.line.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));

            // The hint image shows on the first row of the more section only while
            // bShowedShowCycleImg is false; every other row hides it so recycled views don't carry
            // it over.
            if (!bShowedShowCycleImg && position == mSepIndex + 1) {
                holder.ivGuide.setVisibility(View.VISIBLE);
                holder.ivGuide.setImageResource(R.drawable.pb_guide_hide_cycle);
            } else {
                holder.ivGuide.setVisibility(View.GONE);
            }

            return view;
        }
    }
}
