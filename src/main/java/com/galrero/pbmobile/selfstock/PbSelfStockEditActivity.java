/*
 * Lets the user edit the contracts of one self-selected group and manage the list of groups,
 * writing every change back through PbNewSelfDataManager. initDatas reads the plate id and panel
 * flag from the intent, and then initView builds two drag-sort lists: one over the current group's
 * contracts (DragAdapter) and one over all groups (GroupsAdapter). isCheckedArray runs parallel to
 * the contract list, so every reorder or reload must move or rebuild it together with the adapter
 * items. Any group change goes through onGroupsChanged, which refreshes the groups adapter and
 * rebuilds the hidden tab layout. Rebuilding the tabs re-selects a plate, and that reloads the
 * contracts and clears the selection.
 */
package com.galrero.pbmobile.selfstock;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.customui.funcationguide.PbGuideConstants;
import com.galrero.pbmobile.customui.funcationguide.PbGuidePop;
import com.galrero.pbmobile.dslv.PbDragSortListView;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbSelfStockEditActivity extends PbBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PbOnThemeChangedListener {
    private static final String TAG = "PbSelfStockEditActivity";
    /**
     * Boolean extra read in initDatas. When true, initView opens the contract-edit panel;
     * otherwise it opens group management.
     */
    public static final String GO_GROUP_CONTRACTS = "go_group_contracts";//是否进入给合约所在分组页
    /**
     * Int extra read in initDatas. If the id matches no group, addTabLayout falls back to the
     * first group.
     */
    public static final String PLATEID = "plateId";//要修改的分组ID

    /**
     * onActivityResult matches this request code and, on RESULT_OK, reloads the current group's
     * contracts.
     */
    private static int REQUEST_SELF_SYNC = 100;

    private TextView mTVAllOrOther;//顶部全选或取消全选
    private CheckBox mAllCheckBox;  //顶部全选按钮
    private TextView mBtnAddToGroup;//添加到分组
    private TextView mBtnDelete;//删除
    /**
     * Kept in step with isCheckedArray by setAllSelected and the row checkbox clicks. It is shown
     * on the delete button as label(count), for example "Delete(3)".
     */
    private int mSelectCount = 0;   //列表中被选中数目
    private DragAdapter mDragAdapter;
    private ImageView mBackBt;
    private TextView mCreate_group;
    /**
     * The group whose contracts are listed and the target of every contract write-back. Tab
     * selection changes it, and addTabLayout normalizes it to an existing group.
     */
    private int mCurrentPlateId = PbSelfGroup.PLATE_ID_DEFAULT_SELF;
    private RadioGroup pb_self_mag_rb;
    private FrameLayout pb_self_mag_flipper;
    private View addView;//添加到分组布局
    private TextView tittle;


    private RadioButton editCurrentRB, magAllGroupsRB; //修改当前自选 和 管理自选组单个按钮
    private ViewGroup current_group_rl, all_group_rl; //修改当前自选 和 管理自选组布局

    /**
     * Handed to the base class as mBaseHandler in initDatas; it is also used to post the delayed
     * guide pop.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (data == null)
                return;
            // Dispatch is left to the base class's preHandleMessage.
            preHandleMessage(msg);
        }
    };

    @Override
    protected String getStatisticsTitle() {
        return getString(R.string.IDS_STATISTICS_SELF_EDIT);
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and initDatas must run
     * first because initView reads mCurrentPlateId and goGroupContracts. The guide comes last
     * because it anchors to mBackBt.
     */
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_mystock_edit_activity);
        initDatas();
        initView();
        showGuidePop();
    }

    /**
     * 展示用户指引
     */
    private void showGuidePop(){
        if (mHandler == null){
            return;
        }
        // The 300 ms delay lets the back button be laid out before showPopGuidePopByFunNo reads
        // its on-screen rect. onDestroy clears this runnable if the activity goes away first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 16 is the only function number showPopGuidePopByFunNo builds a pop for.
                showPopGuidePopByFunNo(16, "pb_guide_self_stock_edit_img");
            }
        },300);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELF_SYNC && resultCode == RESULT_OK) {
            loadCurrentList();
        }
    }

    /**
     * 加载当前分组数据
     */
    private void loadCurrentList() {
        // getGroupData refills isCheckedArray with all false. The next two steps then reset the
        // count, the delete label and the header checkbox to match, so any reload drops the
        // selection.
        mDragAdapter.setList(getGroupData(mCurrentPlateId));
        setAllSelected(0, false);
        mAllCheckBox.setChecked(false);
    }

    private void initDatas() {
        // Page id and handler used by PbBaseActivity.
        mPagerId = 803001;
        mBaseHandler = mHandler;
        Intent activity = getIntent();
        if(activity !=null){
            if(activity.hasExtra(PLATEID)){
                // If the extra is present, the stored value replaces the default plate id.
                mCurrentPlateId = activity.getIntExtra(PLATEID, PbSelfGroup.PLATE_ID_DEFAULT_SELF);
            }
            if(activity.hasExtra(GO_GROUP_CONTRACTS)){
                goGroupContracts = activity.getBooleanExtra(GO_GROUP_CONTRACTS,false);
            }
        }
    }

    /**
     * Entry i is the checked flag of DragAdapter item i. Drops and pin-to-top move flags together
     * with items, and getGroupData rebuilds the list from scratch.
     */
    private ArrayList<Boolean> isCheckedArray;//列表中的条目是否已被选中
    private boolean goGroupContracts = false;// 是否进入给合约所在分组页

    /**
     * Rebuilds the flags alongside the returned list and skips null contracts, so both lists have
     * the same length; for example, a contract list [A, null, B] gives [A, B] and [false, false].
     * The plate id must resolve to a group, because its mContractList is read directly.
     */
    private ArrayList<PbCodeInfo> getGroupData(int plateId) {
        if (isCheckedArray == null) {
            isCheckedArray = new ArrayList<Boolean>();
        }
        isCheckedArray.clear();

        PbSelfGroup group = PbNewSelfDataManager.getInstance().getSelfGroupByPlateId(plateId);
        ArrayList<PbCodeInfo> list = new ArrayList<PbCodeInfo>();
        for (PbCodeInfo codeInfo : group.mContractList) {
            if (codeInfo != null) {
                list.add(codeInfo);
                isCheckedArray.add(false);
            }
        }
        return list;
    }


    /**
     * Binds both panels and their listeners. The contract adapter is created before addTabLayout
     * runs, because selecting a tab reloads it.
     */
    private void initView() {
        pb_self_mag_rb = (RadioGroup) findViewById(R.id.pb_self_mag_rb);
        editCurrentRB = findViewById(R.id.pb_self_mag_current_group);
        magAllGroupsRB = findViewById(R.id.pb_self_mag_all_group);
        pb_self_mag_flipper = findViewById(R.id.pb_self_mag_flipper);
        addView = findViewById(R.id.btn_pb_mystock_edit_add_to_group);
        // addView and mBtnAddToGroup are looked up by the same id, so the add-to-group button
        // starts hidden even though it gets a click listener below.
        addView.setVisibility(View.GONE);
        tittle = findViewById(R.id.pb_self_edit_tittle_tv);
        tittle.setVisibility(View.VISIBLE);
        tittle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));

        // mutate() gives this button its own drawable state, so the color filter does not tint
        // other views that share the same background resource.
        Drawable currentBg = editCurrentRB.getBackground().mutate();
        currentBg.setColorFilter(PbThemeManager.getInstance().getColorById("c_3_6"), PorterDuff.Mode.SRC_ATOP);
        editCurrentRB.setBackground(currentBg);

        Drawable allGroupBg = magAllGroupsRB.getBackground().mutate();
        allGroupBg.setColorFilter(PbThemeManager.getInstance().getColorById("c_3_6"), PorterDuff.Mode.SRC_ATOP);
        magAllGroupsRB.setBackground(allGroupBg);

        pb_self_mag_rb.setOnCheckedChangeListener(this);
        // With the radio group hidden, the panel is chosen only by goGroupContracts further down.
        pb_self_mag_rb.setVisibility(View.GONE);// 隐藏分组管理页上方的tab按钮
        current_group_rl = (ViewGroup) findViewById(R.id.pb_self_current_group_rl);
        all_group_rl = (ViewGroup) findViewById(R.id.pb_self_all_group_rl);
        mBackBt = (ImageView) findViewById(R.id.img_public_head_left_back);
        mBackBt.setOnClickListener(this);
        mBtnDelete = (TextView) findViewById(R.id.btn_pb_mystock_edit_delete);
        // With nothing selected yet, the label starts as the delete text followed by "(0)".
        String str = String.format("%s(%d)", getResources().getString(R.string.IDS_Delete), mSelectCount);
        mBtnDelete.setText(str);
        mBtnDelete.setOnClickListener(this);
        mBtnAddToGroup = (TextView) findViewById(R.id.btn_pb_mystock_edit_add_to_group);
        mBtnAddToGroup.setOnClickListener(this);

        mTVAllOrOther = (TextView) findViewById(R.id.tv_pb_mystock_edit_checkbox_all);
        mAllCheckBox = (CheckBox) findViewById(R.id.check_pb_mystock_edit_checkbox_all);


        mDragListView = (PbDragSortListView) findViewById(R.id.pb_self_edit_dslvlist);
        mDragListView.setDropListener(onDrop);
        mDragListView.setRemoveListener(onRemove);
        // getGroupData also sizes isCheckedArray, so it must run before anything reads the flags.
        mDragAdapter = new DragAdapter(this, getGroupData(mCurrentPlateId));
        mDragListView.setAdapter(mDragAdapter);
        mDragListView.setDragEnabled(true);
        mDragListView.setClickable(false);

        // Checking the header sets every flag and sets the count to the item count; unchecking
        // clears both. notifyDataSetChanged redraws the row checkboxes from the flags.
        mAllCheckBox.setOnClickListener(v -> {
            if (((CheckBox) v).isChecked()) {
                setAllSelected(mDragAdapter.getCount(), true);
            } else {
                setAllSelected(0, false);
            }
            mDragAdapter.notifyDataSetChanged();
        });


        // Group drops go through onGroupsDrop, which keeps the first group in place.
        mGroupsListView = (PbDragSortListView) findViewById(R.id.pb_self_edit_groups_list);
        mGroupsListView.setDropListener(onGroupsDrop);
        mGroupsListView.setRemoveListener(onGroupsRemove);
        mGroupsAdapter = new GroupsAdapter(this, getAllGroups());
        mGroupsListView.setAdapter(mGroupsAdapter);
        mGroupsListView.setDragEnabled(true);
        mGroupsListView.setClickable(true);

        mCreate_group = (TextView) findViewById(R.id.btn_pb_mystock_edit_create_group);
        mCreate_group.setOnClickListener(v -> showAddGroupPopWindow());
        if (goGroupContracts){
            // The listener is already attached, so setChecked also switches the panel. The
            // explicit call still runs when the button was already checked and no change event
            // fires.
            editCurrentRB.setChecked(true);
            changeToCurrentGroup();
        }else {
            magAllGroupsRB.setChecked(true);
            changeToAllGroup();
        }
        // Built last, once mCurrentPlateId is known and mDragAdapter exists.
        addTabLayout();
    }

    /**
     * Rebuilds the hidden group tabs, selects the current plate's tab and writes its id back. At
     * least one group is needed, because index 0 is the fallback. For example, groups with ids [1,
     * 5, 9] and a current id of 7 give index 0, so mCurrentPlateId becomes 1.
     */
    private void addTabLayout(){
        final PbTabLayout tabLayout = findViewById(R.id.pb_self_groups_tab_layout);
        tabLayout.removeAllTabs();
        tabLayout.setVisibility(View.GONE);

        //监听分组标签切换
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs makes the tab's group current and reloads its contracts, which
                // clears the selection.
                tabLayout.procTabCustomViewChange(tab.getCustomView(),true);
                PbSelfGroup group = (PbSelfGroup) tab.getTag();
                mCurrentPlateId = group.mPlateId;
                loadCurrentList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabLayout.procTabCustomViewChange(tab.getCustomView(),false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // addTabLayout runs again on every group change, so old listeners are cleared to keep them
        // from piling up.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        ArrayList<PbSelfGroup> allGroups = getAllGroups();
        int index = 0;
        for(int igroup=0;igroup<allGroups.size();igroup++){
            if(mCurrentPlateId == allGroups.get(igroup).mPlateId){
                index = igroup;
                break;
            }
        }
        // The current id is normalized here, so a deleted or unknown plate falls back to the first
        // group.
        mCurrentPlateId = allGroups.get(index).mPlateId;
        for(int igroup=0;igroup<allGroups.size();igroup++){
            TabLayout.Tab tab_tmp = tabLayout.newTab();
            tab_tmp.setTag(allGroups.get(igroup));
            tab_tmp.setCustomView(R.layout.pb_self_group_tab_item);
            View view = tab_tmp.getCustomView();
            // A tab whose custom view is null is never added.
            if (view!=null){
                TextView titleView =  view.findViewById(R.id.tab_text);
                titleView.setText(allGroups.get(igroup).mPlateName);
                if (igroup == index){
                    // Adding with selection true fires onTabSelected, because the listener is
                    // already attached, so the contract list is reloaded for this plate during the
                    // build.
                    tabLayout.addTab(tab_tmp,true);
                    titleView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                }else {
                    tabLayout.addTab(tab_tmp,false);
                    titleView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                }
            }
        }
    }

    private void showAddGroupPopWindow() {
        // Only group changes matter here; the new group is picked up by reloading all groups and
        // tabs.
        PbNewSelfUIManager.getInstance().addSelfGroup(this, new PbOnSelfChangeListener() {
            @Override
            public void onSelfGroupChange() {
                onGroupsChanged();
            }

            @Override
            public void onSelfContractChange() {
            }
        });
    }

    /**
     * Reloads groups from the manager, then rebuilds the tabs. Re-selecting the current (or
     * fallback) plate reloads the contracts and resets the selection.
     */
    private void onGroupsChanged() {
        mGroupsAdapter.setList(getAllGroups());
        addTabLayout();
    }

    private ArrayList<PbSelfGroup> getAllGroups() {
        return PbNewSelfDataManager.getInstance().getAllSelfGroupData();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.pb_self_mag_current_group){
            changeToCurrentGroup();
        } else if (i == R.id.pb_self_mag_all_group){
            changeToAllGroup();
        }
    }

    private void changeToCurrentGroup(){
        current_group_rl.setVisibility(View.VISIBLE);
        all_group_rl.setVisibility(View.GONE);
        editCurrentRB.setTextColor(PbThemeManager.getInstance().getColorById("c_3_5"));
        magAllGroupsRB.setTextColor(PbThemeManager.getInstance().getColorById("c_21_9"));
    }

    private void changeToAllGroup(){
        current_group_rl.setVisibility(View.GONE);
        all_group_rl.setVisibility(View.VISIBLE);
        magAllGroupsRB.setTextColor(PbThemeManager.getInstance().getColorById("c_3_5"));
        editCurrentRB.setTextColor(PbThemeManager.getInstance().getColorById("c_21_9"));
    }

    /**
     * 设置全选或者取消全选
     *
     * @param selectCount 选中数量，如果全选为合约数量，如果全选取消为0
     * @param isSelectAll 是否全选
     */
    private void setAllSelected(int selectCount, boolean isSelectAll) {
        for (int i = 0; i < mDragAdapter.getCount(); i++) {
            isCheckedArray.set(i, isSelectAll);
        }
        mTVAllOrOther.setText(R.string.IDS_QuanXuan);
        mSelectCount = selectCount;
        String str = String.format("%s(%d)", getResources().getString(R.string.IDS_Delete), mSelectCount);
        mBtnDelete.setText(str);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pb_mystock_edit_delete) {//从自选删除
            // Delete and add-to-group both stop here with a prompt when nothing is checked.
            if (!isAtLeastOneContractSelected())
                return;
            deleteContractsFromGroup();
        } else if (id == R.id.img_public_head_left_back) {
            finish();
        } else if (id == R.id.btn_pb_mystock_edit_add_to_group) {//多个合约添加到分组
            if (!isAtLeastOneContractSelected())
                return;
            // The dialog receives the checked contracts and the current plate. A contract change
            // reloads this list, and a group change refreshes groups and tabs.
            PbNewSelfUIManager.getInstance().editSelfGroup(this, new PbOnSelfChangeListener() {
                @Override
                public void onSelfContractChange() {
                    loadCurrentList();
                }
                @Override
                public void onSelfGroupChange() {
                    onGroupsChanged();
                }
            }, getSelectedCodes(), mCurrentPlateId);
        }
    }

    /**
     * Counts from the flags, not from mSelectCount, and shows a dismiss-only prompt when the
     * result is empty.
     */
    private boolean isAtLeastOneContractSelected() {
        ArrayList<PbCodeInfo> list = getSelectedCodes();
        if (list.size() == 0) {
            new PbAlertDialog(PbSelfStockEditActivity.this)
                    .builder()
                    .setTitle("提示")
                    .setCancelable(true)
                    .setMsg("请至少选中一个自选合约")
                    .setCanceledOnTouchOutside(true)
                    .setPositiveButton(getResources().getString(R.string.IDS_QueDing), v -> {
                    }).show();
            return false;
        }
        return true;
    }

    /**
     * Pairs flags with adapter items by index, so it relies on the two lists staying aligned; for
     * example, flags [true, false, true] pick items 0 and 2.
     */
    private ArrayList<PbCodeInfo> getSelectedCodes() {
        ArrayList<PbCodeInfo> list = new ArrayList<PbCodeInfo>();
        for (int i = 0; i < isCheckedArray.size(); i++) {
            if (isCheckedArray.get(i)) {
                list.add(mDragAdapter.getItem(i));
            }
        }
        return list;
    }

    private void deleteContractsFromGroup() {
        // Both buttons pass an empty label; only the positive action changes data.
        new PbAlertDialog(PbSelfStockEditActivity.this)
                .builder()
                .setTitle("删除合约？")
                .setMsg("从当前分组中删除合约？")
                .setNegativeButton("", view -> {

                })
                .setPositiveButton("", view -> {
                    // The selection is read when the user confirms, not when the dialog opens. The
                    // reload afterwards rebuilds the flags for the shortened list.
                    PbNewSelfDataManager.getInstance().removeContractInGroup(getSelectedCodes(), mCurrentPlateId);
                    loadCurrentList();
                }).show();
    }

    ////-----------------------------自选合约编辑---------start-----------------
    public class DragAdapter extends BaseAdapter {
        ArrayList<PbCodeInfo> items;
        private Context context;

        public DragAdapter(Context context, ArrayList<PbCodeInfo> items) {
            super();
            this.context = context;
            this.items = items;
        }

        /**
         * Replaces only the item reference; the caller rebuilds isCheckedArray, as getGroupData
         * does.
         */
        public void setList(ArrayList<PbCodeInfo> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PbCodeInfo getItem(int position) {
            return items.get(position);
        }

        public void remove(int index) {
            items.remove(index);
            this.notifyDataSetChanged();
        }

        public void insert(PbCodeInfo code, int index) {
            items.add(index, code);
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids follow the row order rather than the contract.
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder tag. Each bind fills a fresh PbStockRecord from
         * the quote manager by market, contract and group flag to get the code text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.pb_mystock_edit_listview_item_drag, null);

                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_pb_mystock_edit_checkbox);
                holder.tvName = (PbAutoScaleTextView) convertView.findViewById(R.id.headEditActivity_text);
                holder.tvCode = (PbAutoScaleTextView) convertView.findViewById(R.id.pb_mystock_edit_code);
                holder.img_zhiding = (ImageView) convertView.findViewById(R.id.pb_mystock_edit_zhiding);
                holder.imgDragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
                holder.line_item = convertView.findViewById(R.id.line_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PbCodeInfo codeInfo = items.get(position);
            PbStockRecord stockRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(stockRecord,
                    codeInfo.MarketID,
                    codeInfo.ContractID,
                    codeInfo.GroupFlag);
            // If the record has no exchange contract id, the one stored on the contract is used
            // instead.
            if (TextUtils.isEmpty(stockRecord.ExchContractID) && !TextUtils.isEmpty(codeInfo.ExchContractID)) {
                stockRecord.ExchContractID = codeInfo.ExchContractID;
            }
            String tvName = "";
            String tvCode = "";
            // For the three option categories, the contract name may hold both name and code. When
            // separateStringByGouGuorCP returns true, element 0 becomes the name and element 1 the
            // code; otherwise the result is the same as the other branch.
            if (PbDataTools.isStockGZQiQuan(codeInfo.MarketID, codeInfo.GroupFlag) || PbDataTools.isStockQHQiQuan(codeInfo.MarketID, codeInfo.GroupFlag) || PbDataTools.isStockQiQuan(codeInfo.MarketID)) {
                tvName = codeInfo.ContractName;
                tvCode = PbViewTools.getStringByFieldID(stockRecord, 10);
                ArrayList<String> tempCodes = new ArrayList<>();
                if (PbDataTools.separateStringByGouGuorCP(tvName, tempCodes)) {
                    tvName = tempCodes.get(0);
                    tvCode = tempCodes.get(1);
                }
            } else {
                tvName = codeInfo.ContractName;
                tvCode = PbViewTools.getStringByFieldID(stockRecord, 10);
            }
            holder.tvName.setText(tvName);
            holder.tvCode.setText(tvCode);

            Boolean isChecked = isCheckedArray.get(position);
            // The checked state is rebound from the flags on every bind, because a recycled row
            // still shows its previous row's state.
            holder.checkBox.setChecked(isChecked);
            // New listeners capture the current position, so a recycled view never acts on its old
            // row.
            holder.checkBox.setOnClickListener(new ClickListener(position, holder));
            holder.img_zhiding.setOnClickListener(new ClickListener(position, holder));

            return convertView;
        }

        class ViewHolder {
            CheckBox checkBox;
            PbAutoScaleTextView tvName;
            ImageView img_zhiding;
            PbAutoScaleTextView tvCode;
            ImageView imgDragHandle;
            View line_item;
        }

        /**
         * Handles pin-to-top and checkbox toggles for the row position captured at bind time.
         */
        class ClickListener implements View.OnClickListener {
            private ViewHolder mViewHolder;
            private int mPosition;

            public ClickListener(int position, ViewHolder viewHolder) {
                this.mPosition = position;
                this.mViewHolder = viewHolder;
            }

            @Override
            public void onClick(View view) {
                if (view == mViewHolder.img_zhiding) {
                    if (items == null) {
                        return;
                    }
                    int count = getCount();
                    if (mPosition >= count) {
                        return;
                    }
                    // Position 0 is already the top, so nothing moves.
                    if (mPosition == 0) {
                        return;
                    }
                    PbCodeInfo item = getItem(mPosition);
                    Boolean isChecked = isCheckedArray.get(mPosition);
                    // Shifts the flags before the pinned one down by one and puts its flag first;
                    // for example, flags [a, b, c, d] with position 2 become [c, a, b, d].
                    for (int i = mPosition; i > 0; i--) {
                        isCheckedArray.set(i, isCheckedArray.get(i - 1));
                    }
                    isCheckedArray.set(0, isChecked);
                    mDragAdapter.remove(mPosition);
                    mDragAdapter.insert(item, 0);
                    // Saves the new order for the current plate.
                    PbNewSelfDataManager.getInstance().updateGroupContractList(mCurrentPlateId, mDragAdapter.items);
                } else if (view == mViewHolder.checkBox) {
                    if (items == null) {
                        return;
                    }
                    // Relies on the checkbox having already toggled, so isChecked() is the new
                    // state; the count moves by one in step with the flag.
                    if (mPosition < items.size()) {
                        if (((CheckBox) view).isChecked()) {
                            mSelectCount++;
                            isCheckedArray.set(mPosition, true);
                        } else {
                            mSelectCount--;
                            isCheckedArray.set(mPosition, false);
                        }
                    }
                    // The header checkbox is checked only when every item is selected. The label
                    // text is the same in both branches.
                    if (mSelectCount == items.size()) {
                        mAllCheckBox.setChecked(true);
                        mTVAllOrOther.setText(R.string.IDS_QuanXuan);
                    } else {
                        mAllCheckBox.setChecked(false);
                        mTVAllOrOther.setText(R.string.IDS_QuanXuan);
                    }
                    String str = String.format("%s(%d)", getResources().getString(R.string.IDS_Delete), mSelectCount);
                    mBtnDelete.setText(str);
                }
            }
        }
    }

    private PbDragSortListView mDragListView;

    /**
     * Moves the item and its flag together so the selection follows the row; for example, flags
     * [a, b, c, d] dropped from 1 to 3 become [a, c, d, b]. The new order is then saved for the
     * current plate.
     */
    private PbDragSortListView.DropListener onDrop = new PbDragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                PbCodeInfo item = mDragAdapter.getItem(from);
                Boolean isChecked = isCheckedArray.get(from);
                if (from > to) {
                    for (int i = from; i > to; i--) {
                        isCheckedArray.set(i, isCheckedArray.get(i - 1));
                    }
                } else {
                    for (int i = from; i < to; i++) {
                        isCheckedArray.set(i, isCheckedArray.get(i + 1));
                    }
                }
                isCheckedArray.set(to, isChecked);

                mDragAdapter.remove(from);
                mDragAdapter.insert(item, to);
                PbNewSelfDataManager.getInstance().updateGroupContractList(mCurrentPlateId, mDragAdapter.items);
            }
        }
    };

    /**
     * Removes the row from the adapter list only; nothing is written to the manager here.
     */
    private PbDragSortListView.RemoveListener onRemove = new PbDragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            mDragAdapter.remove(which);
        }
    };

    ////-----------------------------自选合约编辑---------end-----------------

    ////-----------------------------分组管理---------start-----------------

    public class GroupsAdapter extends BaseAdapter {
        ArrayList<PbSelfGroup> items;
        private Context context;

        public GroupsAdapter(Context context, ArrayList<PbSelfGroup> items) {
            super();
            this.context = context;
            this.items = items;
        }

        public void setList(ArrayList<PbSelfGroup> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PbSelfGroup getItem(int position) {
            return items.get(position);
        }

        public void remove(int index) {
            items.remove(index);
            this.notifyDataSetChanged();
        }

        public void insert(PbSelfGroup code, int index) {
            items.add(index, code);
            this.notifyDataSetChanged();
        }

        /**
         * Appends at the end, unlike the indexed insert.
         */
        public void insert(PbSelfGroup group) {
            items.add(group);
            this.notifyDataSetChanged();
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
                convertView = LayoutInflater.from(context).inflate(R.layout.pb_mystock_edit_groups_item_drag, null);
                holder.delGroup = (ImageView) convertView.findViewById(R.id.pb_mystock_delete_group);
                holder.tvName = (PbAutoScaleTextView) convertView.findViewById(R.id.pb_myself_group_name);
                holder.imgRename = (ImageView) convertView.findViewById(R.id.pb_mystock_rename_group);
                holder.imgDragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PbSelfGroup group = items.get(position);
            holder.tvName.setText(group.mPlateName);
            holder.delGroup.setOnClickListener(new ClickListener(position, holder));
            holder.imgRename.setOnClickListener(new ClickListener(position, holder));
            holder.tvName.setOnClickListener(new ClickListener(position, holder));

            // Hiding the controls on row 0 works with onGroupsDrop's to >= 1 check to keep the
            // first group fixed.
            if (position == 0) {
                holder.delGroup.setVisibility(View.INVISIBLE);
                holder.imgRename.setVisibility(View.INVISIBLE);
                holder.imgDragHandle.setVisibility(View.GONE);
            } else {
                holder.delGroup.setVisibility(View.VISIBLE);
                holder.imgRename.setVisibility(View.VISIBLE);
                holder.imgDragHandle.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            PbAutoScaleTextView tvName;
            ImageView delGroup;
            ImageView imgRename;
            ImageView imgDragHandle;


        }

        /**
         * Acts on delete and rename clicks for the captured row position.
         */
        class ClickListener implements View.OnClickListener {
            private ViewHolder mViewHolder;
            private int mPosition;

            public ClickListener(int position, ViewHolder viewHolder) {
                this.mPosition = position;
                this.mViewHolder = viewHolder;
            }

            @Override
            public void onClick(View view) {
                if (view == mViewHolder.delGroup) {
                    // The group is looked up by position when the user confirms. If the deleted
                    // group was current, the tab rebuild in onGroupsChanged falls back to the
                    // first group.
                    new PbAlertDialog(PbSelfStockEditActivity.this)
                            .builder()
                            .setTitle("删除当前分组？")
                            .setMsg("删除之后不能恢复")
                            .setNegativeButton("", v -> {
                            })
                            .setPositiveButton("", v -> {
                                PbSelfGroup group = items.get(mPosition);
                                PbNewSelfDataManager.getInstance().removeSelfGroup(group.mPlateId);
                                onGroupsChanged();
                            }).show();
                } else if (view == mViewHolder.imgRename) {
                    PbSelfGroup group = items.get(mPosition);
                    // Only onSelfGroupChange reacts; the rename refreshes groups and tabs.
                    PbNewSelfUIManager.getInstance().renameSelfGroup(PbSelfStockEditActivity.this, group, new PbOnSelfChangeListener() {
                        @Override
                        public void onSelfContractChange() {

                        }

                        @Override
                        public void onSelfGroupChange() {
                            //数据自身在变,需要通知刷新
                            onGroupsChanged();
                        }
                    });
                }
            }
        }
    }

    private PbDragSortListView mGroupsListView;
    private GroupsAdapter mGroupsAdapter;

    /**
     * A drop onto position 0 is ignored, so the first group stays first. The manager reorders the
     * groups, and the adapter then takes a fresh list instead of being edited in place. For
     * example, from 3 to 0 is skipped, while from 3 to 1 is applied.
     */
    private PbDragSortListView.DropListener onGroupsDrop = new PbDragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to && to >= 1) {
                PbSelfGroup item = mGroupsAdapter.getItem(from);
                PbNewSelfDataManager.getInstance().reOrderGroup(item, from, to);
                onGroupsChanged();
            }
        }
    };

    /**
     * Removes from the adapter list only, with no manager call.
     */
    private PbDragSortListView.RemoveListener onGroupsRemove = new PbDragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            mGroupsAdapter.remove(which);
        }
    };
    ////-----------------------------分组管理---------end-----------------


    /**
     * 自选合约用户指引气泡
     */
    protected boolean showPopGuidePopByFunNo(int funcNo, String assetImgName) {
        if (PbGuideConstants.isValidContext(this) && !PbGuideConstants.hasShowed(funcNo)) {
            PbGuidePop guidePop = null;
            if (16 == funcNo && mBackBt!=null) {
                //用户指引气泡位置
                guidePop = new PbGuidePop(this, assetImgName);
                Rect rect = new Rect();
                mBackBt.getGlobalVisibleRect(rect);
                // The 6 dp offsets are converted to pixels, placing the pop below the back button
                // with a horizontal offset.
                guidePop.showAtViewDownAlignLeft(mBackBt,rect,PbViewTools.dip2px(this, 6f),-PbViewTools.dip2px(this, 6f));
            }
            return PbGuideConstants.setShowed(guidePop,funcNo);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the delayed guide
        // runnable.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Repeats initView's background tint on both radio buttons and the title color using the
     * current theme's values.
     */
    @Override
    public void onThemeChanged() {
        Drawable currentBg = editCurrentRB.getBackground().mutate();
        currentBg.setColorFilter(PbThemeManager.getInstance().getColorById("c_3_6"), PorterDuff.Mode.SRC_ATOP);
        editCurrentRB.setBackground(currentBg);

        Drawable allGroupBg = magAllGroupsRB.getBackground().mutate();
        allGroupBg.setColorFilter(PbThemeManager.getInstance().getColorById("c_3_6"), PorterDuff.Mode.SRC_ATOP);
        magAllGroupsRB.setBackground(allGroupBg);

        tittle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
    }
}
