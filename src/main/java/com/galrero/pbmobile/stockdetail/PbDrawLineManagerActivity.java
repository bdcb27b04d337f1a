/*
 * Lists the saved chart drawing lines found in a local folder, lets the user tick rows in an edit
 * mode and delete their lines, and opens a contract's chart when a row is tapped. A task on the
 * shared executor reads every file through PbLineDataManager, deletes digests whose market and
 * contract are not in the name table, and posts the rest to mHandler, which hands them to
 * LinesAdapter. Selection is kept on each digest's isChecked flag, while mSelectCount and the
 * header checkbox are kept in step by setAllSelected and the row ClickListener. Deletion runs on
 * the same executor, then a second message rebuilds the list from the unticked rows.
 */
package com.galrero.pbmobile.stockdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.render.line.PbLineDataManager;
import com.galrero.pbmobile.customui.render.line.PbLineType;
import com.galrero.pbmobile.customui.render.line.lines.PbLineDigest;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.io.File;
import java.util.ArrayList;

public class PbDrawLineManagerActivity extends PbBaseActivity implements View.OnClickListener {
    ListView drawLineList;
    ViewGroup rl_drawline_edit_bottom;
    private LinesAdapter mLinesAdapter;

    private CheckBox mAllCheckBox;
    private TextView mBtnDelete, mTVAllOrOther;
    TextView editTv;
    /**
     * Read by LinesAdapter.getView to show or hide row checkboxes; only goEditMode and
     * exitEditMode change it.
     */
    boolean isEditMode;
    /**
     * Count shown in the delete button label; setAllSelected sets it outright, and row checkbox
     * clicks add or subtract one, so it is compared with the row count to decide the header tick.
     */
    private int mSelectCount;

    /**
     * GET carries the loaded list in msg.obj; DELETE is posted after deletion with no payload.
     */
    public static final int GET_LINE_DIGEST_FROM_FILE = 123;
    public static final int DELETE_LINE_DIGEST_FROM_FILE = 124;

    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GET_LINE_DIGEST_FROM_FILE) {
                // A null payload leaves the adapter on its current list, which starts out empty.
                if (msg.obj != null) {
                    ArrayList<PbLineDigest> lineDigests = (ArrayList<PbLineDigest>) msg.obj;
                    mLinesAdapter.setList(lineDigests);
                }
            } else if (msg.what == DELETE_LINE_DIGEST_FROM_FILE) {
                // The files are not read again: the new list is built from the rows whose
                // isChecked is false when the message is handled. setAllSelected then clears the
                // flags on those rows, resets the count and unticks the header.
                ArrayList<PbLineDigest> lineDigests = getUnSelectedLines();
                mLinesAdapter.setList(lineDigests);
                setAllSelected(0, false);
            } else {
                // Any other message code is passed to preHandleMessage.
                preHandleMessage(msg);
            }
        }
    };

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView looks up its views; the load started in initDatas
        // only reaches the adapter later, through mHandler.
        setContentView(R.layout.pb_drawline_edit_activity);
        initDatas();
        initView();
    }

    private void initView() {
        processTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onback();
            }
        }, getString(R.string.IDS_AllLines_Title));

        editTv = (TextView) findViewById(R.id.tv_public_head_right_name);
        editTv.setText(R.string.IDS_BianJi);
        editTv.setVisibility(View.VISIBLE);
        // The label's current text picks the action: the edit string enters edit mode, and any
        // other text (the finish string) leaves it.
        editTv.setOnClickListener((v) -> {
            if (((TextView) v).getText().equals(getString(R.string.IDS_BianJi))) {
                goEditMode();
            } else {
                exitEditMode();
            }
        });

        rl_drawline_edit_bottom = (ViewGroup) findViewById(R.id.rl_drawline_edit_bottom);
        mBtnDelete = findViewById(R.id.btn_pb_drawline_edit_delete);
        mAllCheckBox = findViewById(R.id.check_drawline_edit_checkbox_all);
        mBtnDelete.setOnClickListener(PbDrawLineManagerActivity.this);
        mTVAllOrOther = findViewById(R.id.tv_pb_drawline_edit_checkbox_all);
        mAllCheckBox.setOnClickListener((view) -> checkAll(view));

        drawLineList = (ListView) findViewById(R.id.pb_drawline_edit_dslvlist);
        mLinesAdapter = new LinesAdapter(this);
        drawLineList.setAdapter(mLinesAdapter);
    }

    /**
     * While editing, the first back press only leaves edit mode; the next one finishes the
     * activity.
     */
    private void onback() {
        if (isEditMode) {
            exitEditMode();
        } else {
            finish();
        }
    }

    private void goEditMode() {
        // With no rows there is nothing to select, so a toast is shown and the screen stays in
        // normal mode.
        if (mLinesAdapter == null || mLinesAdapter.getCount() == 0) {
            PbToastUtils.showToast("没有可选画线！");
            return;
        }

        editTv.setText(getString(R.string.IDS_Lines_Finish));
        isEditMode = true;
        // Forces every visible row to rebind so getView shows its checkbox.
        mLinesAdapter.notifyDataSetChanged();
        rl_drawline_edit_bottom.setVisibility(View.VISIBLE);
    }

    private void exitEditMode() {
        // The selection is cleared on the way out so old ticks do not come back the next time edit
        // mode is entered.
        setAllSelected(0, false);
        editTv.setText(getString(R.string.IDS_BianJi));
        isEditMode = false;
        mLinesAdapter.notifyDataSetChanged();
        // INVISIBLE keeps the bottom bar's space in the layout, unlike GONE.
        rl_drawline_edit_bottom.setVisibility(View.INVISIBLE);
    }

    private void checkAll(View checkBox) {
        // The click has already toggled the box, so its new state is read here; ticking with 5
        // rows passes 5 as the count, and the button reads the delete string followed by "(5)".
        if (((CheckBox) checkBox).isChecked()) {
            setAllSelected(mLinesAdapter.getCount(), true);
        } else {
            setAllSelected(0, false);
        }
        mLinesAdapter.notifyDataSetChanged();
    }

    private void initDatas() {
        mPagerId = 806001;

        mBaseHandler = mHandler;

        // File reading and the name-table filter run off the handler; only the posted message
        // touches the adapter.
        PbPublicExecutorServices.getPubService().submit(() -> {
            Message msg = mHandler.obtainMessage();
            msg.what = GET_LINE_DIGEST_FROM_FILE;

            ArrayList<PbLineDigest> allLines = getAllLinesFromLocalFiles();

            msg.obj = allLines;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Every regular file in the folder is asked for its digests by file name, and null or empty
     * results are skipped. If the folder does not exist, the result is an empty list.
     */
    private ArrayList<PbLineDigest> getAllLinesFromLocalFiles() {
        ArrayList<PbLineDigest> allLines = new ArrayList<>();
        String dirPath = PbLineDataManager.getInstance()
                .getLocalFolderPath();

        File file = new File(dirPath);
        if (file.exists()) {
            File[] array = file.listFiles();
            for (int i = 0; i < array.length; i++) {
                if (array[i].isFile()) {
                    ArrayList<PbLineDigest> lineItems = PbLineDataManager.getInstance().getLineDigestFromLocal(array[i].getName());
                    if (lineItems == null || lineItems.size() <= 0) { continue; }
                    allLines.addAll(lineItems);
                }
                array[i].isDirectory();
            }
        }

        // 过滤合约表中不存在的合约数据
        ArrayList<PbLineDigest> validLines = new ArrayList<>();
        for (PbLineDigest lineDigest : allLines) {
            // marketId is narrowed to short for the name-table lookup. A digest whose contract is
            // missing is deleted from storage as well as left out, so opening this screen removes
            // it for good.
            if (PbHQDataManager.getInstance()
                    .isInNameTable((short) lineDigest.marketId, lineDigest.contractId)) {
                validLines.add(lineDigest);
            } else {
                // 删除这些数据
                PbLineDataManager.getInstance().deleteLines(lineDigest);
            }
        }

        return validLines;
    }

    private void deleteContracts() {
        // A ticked header means every row is selected, so the user must confirm first. Otherwise
        // deletion starts at once with no prompt; with nothing ticked, the selected list is empty,
        // nothing is deleted, and the DELETE message rebuilds the same rows.
        if (mAllCheckBox.isChecked()) {
            new PbAlertDialog(this).builder()
                    .setMsg("是否删除所有合约的画线？")
                    .setCancelable(false)
                    .setPositiveButtonColor(PbThemeManager.getInstance().getColorById("c_22_22"))
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDelete();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        // Cancel closes the dialog and leaves the selection as it was.
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        } else {
            onDelete();
        }
    }

    private void onDelete() {
        // The selected rows are collected before the task is submitted, so the background loop
        // works on this list and not on the adapter.
        ArrayList<PbLineDigest> selectedLines = getSelectedLines();
        PbPublicExecutorServices.getPubService().submit(() -> {
            for (PbLineDigest lineDigest : selectedLines) {
                // 清空画线
                PbLineDataManager.getInstance().deleteLines(lineDigest);
            }

            Message msg = mHandler.obtainMessage();
            msg.what = DELETE_LINE_DIGEST_FROM_FILE;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * count is stored as given, not counted from the rows: callers pass the row count when
     * selecting all and 0 when clearing. Every row's flag is set to the same value, and the label
     * is rebuilt as the delete string plus the count in parentheses.
     */
    private void setAllSelected(int count, boolean isSelected) {
        for (int i = 0; i < mLinesAdapter.getCount(); i++) {
            mLinesAdapter.setChecked(i, isSelected);
        }
        mAllCheckBox.setChecked(isSelected);
        mTVAllOrOther.setText(R.string.IDS_QuanXuan);
        mSelectCount = count;
        String str = String.format("%s(%d)", this.getResources()
                .getString(R.string.IDS_Delete), mSelectCount);
        mBtnDelete.setText(str);
    }

    /**
     * A linear scan of the adapter, keeping the rows whose isChecked is true, in list order.
     */
    private ArrayList<PbLineDigest> getSelectedLines() {
        ArrayList<PbLineDigest> selectedLines = new ArrayList<>();
        for (int i = 0; i < mLinesAdapter.getCount(); i++) {
            PbLineDigest lineDigest = mLinesAdapter.getItem(i);
            if (lineDigest.isChecked) {
                selectedLines.add(lineDigest);
            }
        }

        return selectedLines;
    }

    /**
     * The complement of getSelectedLines: it keeps the rows whose isChecked is false, in list
     * order.
     */
    private ArrayList<PbLineDigest> getUnSelectedLines() {
        ArrayList<PbLineDigest> selectedLines = new ArrayList<>();
        for (int i = 0; i < mLinesAdapter.getCount(); i++) {
            PbLineDigest lineDigest = mLinesAdapter.getItem(i);
            if (!lineDigest.isChecked) {
                selectedLines.add(lineDigest);
            }
        }

        return selectedLines;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pb_drawline_edit_delete) {
            deleteContracts();
        }
    }

    /**
     * Shows one row per digest with its name, cycle name, a row of shape icons and an edit-mode
     * checkbox. The tick lives on the digest itself, so it survives view recycling.
     */
    public class LinesAdapter extends BaseAdapter {
        /**
         * Theme colour read once at construction and used to tint every shape icon.
         */
        int c_21_1;

        private Context context;
        ArrayList<PbLineDigest> items;
        /**
         * Each shape icon gets a fixed 44 by 36 dp slot.
         */
        final int mBgWidthPx = PbViewTools.dip2px(44);
        final int mBgHeightPx = PbViewTools.dip2px(36);

        public LinesAdapter(Context context) {
            c_21_1 = PbThemeManager.getInstance().getColorById("c_21_1");
            this.context = context;
            this.items = new ArrayList<PbLineDigest>();
        }

        /**
         * Stores the given list reference as the backing list and redraws.
         */
        public void setList(ArrayList<PbLineDigest> list) {
            this.items = list;
            this.notifyDataSetChanged();
        }

        /**
         * A null entry is skipped; the position must be within the list.
         */
        public void setChecked(int position, boolean isChecked) {
            PbLineDigest kLineItem = getItem(position);
            if (kLineItem != null) {
                kLineItem.isChecked = isChecked;
            }
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public PbLineDigest getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up only when a row is first inflated, then reused through the
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.pb_all_drawline_listview_item, null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_pb_drawline_edit_checkbox);
                holder.tvName = (PbAutoScaleTextView) convertView.findViewById(R.id.pb_drawline_contract_name);
                holder.cycle = (TextView) convertView.findViewById(R.id.pb_drawline_cycle);
                holder.shapesLL = (LinearLayout) convertView.findViewById(R.id.pb_drawline_shape_ll);
                holder.drawlineLL = (LinearLayout) convertView.findViewById(R.id.contract_draw_line_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PbLineDigest lineItem = items.get(position);
            holder.tvName.setText(lineItem.name);
            holder.cycle.setText(PbCycleBean.getCycleName(lineItem.cycle));
            // The shape row is cleared before it is refilled, because a recycled view still holds
            // the icons of the row it showed before.
            holder.shapesLL.removeAllViews();
            for (int lineType : lineItem.lineTypes) {
                holder.shapesLL.addView(createShapeView(lineType));
            }

            if (isEditMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // A new listener is made on every bind so that a recycled view acts on the position it
            // now shows.
            holder.shapesLL.setOnClickListener(new ClickListener(position));
            holder.drawlineLL.setOnClickListener(new ClickListener(position));
            // The checkbox is restored from the digest, since a recycled view may still show
            // another row's tick.
            holder.checkBox.setChecked(lineItem.isChecked);
            holder.checkBox.setOnClickListener(new ClickListener(position));

            return convertView;
        }

        class ViewHolder {
            CheckBox checkBox;
            PbAutoScaleTextView tvName;
            TextView cycle;
            LinearLayout shapesLL;
            LinearLayout drawlineLL;
        }

        /**
         * Does nothing if the item is null or its contract is not in the name table. Otherwise it
         * clears the global current-stock array and runs UI command 801001, passing market, code,
         * group flag and the digest's cycle as the default view type.
         */
        private void startToContractDetail(PbLineDigest item) {
            if (item == null) {
                return;
            }

            PbNameTableItem nameItem = PbHQDataManager.getInstance().getNameTableItem((short) item.marketId, item.contractId);
            if (nameItem == null) {
                return;
            }

            PbGlobalData.getInstance().mCurrentStockArray.clear();

            Intent intent = new Intent();
            intent.putExtra("market", nameItem.MarketID);
            intent.putExtra("code", nameItem.ContractID);
            intent.putExtra("groupflag", nameItem.GroupFlag);
            intent.putExtra("def_view_type", item.cycle);
            PbUICommand command = new PbUICommand(801001, PbDrawLineManagerActivity.this, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        }

        // 线型菜单图片的view
        private View createShapeView(int type) {
            // If no image name is found, the slot is still added at full size but left empty.
            String shapeItem = PbLineType.imageNameArray.get(type);
            ImageView item = new PbImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mBgWidthPx, mBgHeightPx);
            params.gravity = Gravity.CENTER;
            item.setLayoutParams(params);
            item.setScaleType(ImageView.ScaleType.CENTER);

            if (shapeItem != null) {
                Drawable drawable = PbThemeManager.getInstance().getDrawableByResourceIdNoTheme(shapeItem);
                if (drawable != null) {
                    // mutate gives this icon its own drawable state, so the tint does not spread
                    // to other users of the same resource.
                    drawable = drawable.mutate();
                    // 根据主题配色设置线型图片颜色
                    drawable.setColorFilter(c_21_1, PorterDuff.Mode.SRC_ATOP);
                    item.setImageDrawable(drawable);
                    item.setBackground(null);
                }
            }

            return item;
        }

        class ClickListener implements View.OnClickListener {
            private int mPosition;

            public ClickListener(int position) {
                this.mPosition = position;
            }

            @Override
            public void onClick(View v) {
                if (items == null) {
                    return;
                }

                if (v instanceof CheckBox) {
                    // The position was fixed at bind time, so it is checked against the current
                    // size before it is used.
                    if (mPosition < items.size()) {
                        if (((CheckBox) v).isChecked()) {
                            mSelectCount++;
                            LinesAdapter.this.setChecked(mPosition, true);
                        } else {
                            mSelectCount--;
                            LinesAdapter.this.setChecked(mPosition, false);
                        }
                    }
                    // The header is ticked only when the count equals the row count, for example 4
                    // of 4; 3 of 4 leaves it unticked.
                    if (mSelectCount == items.size()) {
                        mAllCheckBox.setChecked(true);
                        mTVAllOrOther.setText(R.string.IDS_QuanXuan);
                    } else {
                        mAllCheckBox.setChecked(false);
                        mTVAllOrOther.setText(R.string.IDS_QuanXuan);
                    }

                    String str = String.format("%s(%d)", PbDrawLineManagerActivity.this.getResources()
                            .getString(R.string.IDS_Delete), mSelectCount);
                    mBtnDelete.setText(str);
                } else {
                    if (mPosition < items.size()) {
                        startToContractDetail(items.get(mPosition));
                    }
                }
            }
        }

        /**
         * Both methods change the backing list in place and redraw; the index must be valid for
         * ArrayList.
         */
        public void remove(int i) {
            items.remove(i);
            notifyDataSetChanged();
        }

        public void insert(PbLineDigest msg, int location) {
            items.add(location, msg);
            notifyDataSetChanged();
        }
    }
}
