/*
 * A popup that lets the user choose which self-selected groups the given contracts belong to.
 * build must run before setSelfDataAndParam, because that method writes to the title views and the
 * adapter created in initView. In add-only mode the list hides the group whose plate id equals
 * mPlateId and starts all rows unchecked, and confirm adds the whole contract list to each checked
 * group. In add/remove mode the list shows every group, checked by whether it holds the first
 * contract, and confirm adds or removes that single contract per row. Showing dims the host
 * activity window to half alpha and dismissing restores it; the new-group button opens a second
 * window whose confirm reloads the list.
 */
package com.galrero.pbmobile.selfstock.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.utils.PbYuncaifuScoreUtils;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;

public class PbEditSelfGroupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Context mContext;
    private IOnConfirmListener mCallback;
    PbImageView mImgClose;                  //点击关闭
    private View mContentView;
    PbTextView  mTv_Title;                  //弹窗Title
    PbTextView  mTv_Title_hint;             //弹窗副标题
    PbTextView  mTv_Confirm;                //确定
    PbTextView  mTv_NewGroup;               //新建分组
    ListView    mListView;

    private ArrayList<PbCodeInfo> mSelfDataList;
    PbEditSelfGroupListAdapter mGroupListAdapter;
    /**
     * Fixed popup height in pixels; zero or less makes build derive it from orientation and group
     * count.
     */
    private int                    mHeight;

    /**
     * Values for mEditType; any other value leaves the titles at their layout defaults, leaves the
     * list as first loaded and makes confirm change nothing.
     */
    public static final int EDIT_SELF_GROUP_TYPE_ONLY_ADD  = 0;
    public static final int EDIT_SELF_GROUP_TYPE_ONLY_ADD_REMOVE  = 1;

    int  mEditType = EDIT_SELF_GROUP_TYPE_ONLY_ADD;
    /**
     * Plate id of a group to hide in add-only mode; a negative value hides none.
     */
    int  mPlateId;

    PbAddSelfGroupWindow mPbAddSelfGroupWindow;
    View mParent;
    DisplayMetrics mScreenSize;

    /**
     * Only stores parameters and the screen size; no view exists until build runs.
     */
    public PbEditSelfGroupWindow(Context context, int height, int editType,int plateId) {
        super(context);

        mContext = context;
        mHeight = height;
        mEditType = editType;
        mScreenSize = PbViewTools.getScreenSize(mContext);
        mPlateId = plateId;
    }

    public PbEditSelfGroupWindow build() {
        mContentView = LayoutInflater.from(mContext)
                .inflate(R.layout.pb_hq_edit_self_group, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        if (mHeight > 0) {
            setHeight(mHeight);
        } else {
            // With more than four groups on a 1920-pixel-high screen, landscape gives 1920 * 3 / 4
            // = 1440 and portrait 1920 / 2 = 960; four or fewer keeps WRAP_CONTENT.
            int Height = ViewGroup.LayoutParams.WRAP_CONTENT;
            try {
                Configuration mConfiguration = mContext.getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    if (PbNewSelfDataManager.getInstance().getSelfGroupCount() > 4) {//横屏
                        Height = mScreenSize.heightPixels * 3 / 4;
                    }
                } else {
                    if (PbNewSelfDataManager.getInstance().getSelfGroupCount() > 4) {
                        Height = mScreenSize.heightPixels / 2;
                    }
                }
            } catch (Exception ex) {
                // If reading the configuration throws, the portrait half-screen rule applies.
                if (PbNewSelfDataManager.getInstance().getSelfGroupCount() > 4) {
                    Height = mScreenSize.heightPixels / 2;
                }
            }
            setHeight(Height);
        }
        // 设置可获取焦点
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // 设置背景色
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 设置软键盘
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With the background drawable and focusability set above, a touch outside the popup
        // dismisses it, which runs onDismiss and restores the host window alpha.
        setOutsideTouchable(true);

        // 初始化带判断的view显示
        initView();
        initViewColors();
        // Every dismissal path, including outside touches, goes through onDismiss, so the dimming
        // is always undone.
        this.setOnDismissListener(this);
        return this;
    }


    /**
     * 弹窗确认后的回调
     */
    public PbEditSelfGroupWindow setOnConfirmListener(
            IOnConfirmListener listener) {
        mCallback = listener;
        return this;
    }

    /**
     * 弹窗确认后的回调
     */
    public interface IOnConfirmListener {
        void onConfirmed();
        void onAddGroup(String groupName);
    }

    /**
     * A negative type keeps the current mode. The contracts are copied into mSelfDataList after
     * clearing it, so a null or empty argument leaves it empty.
     */
    public void setSelfDataAndParam(ArrayList<PbCodeInfo> codeinfo, int type ,int plateId){
        if (type >= 0){
            mEditType = type;
        }
        mPlateId = plateId;

        if (mSelfDataList == null){
            mSelfDataList = new ArrayList<PbCodeInfo>();
        }

        mSelfDataList.clear();

        if (codeinfo != null && codeinfo.size()>0){
            mSelfDataList.addAll(codeinfo);
        }

        // Titles are chosen again here because the mode may have just changed since initView ran.
        switch (mEditType){
            case EDIT_SELF_GROUP_TYPE_ONLY_ADD:
                mTv_Title.setText(R.string.IDS_ADD_FENZU);
                mTv_Title_hint.setText(R.string.IDS_ADD_FENZU_Hint);
                break;
            case EDIT_SELF_GROUP_TYPE_ONLY_ADD_REMOVE:
                mTv_Title.setText(R.string.IDS_BIANJI_FENZU);
                mTv_Title_hint.setText(R.string.IDS_BIANJI_FENZU_Hint);
                break;
        }

        updateAdapter();
    }

    /**
     * Returns before build has created the adapter. Otherwise it reloads groups from the data
     * manager on every call, so newly created groups appear, and all check states are recomputed.
     */
    private void updateAdapter(){

        if (mGroupListAdapter == null){
            return;
        }

        switch (mEditType){
            case EDIT_SELF_GROUP_TYPE_ONLY_ADD:{

                ArrayList<PbSelfGroup> lstSelfGroups = new ArrayList<PbSelfGroup>();

                // For mPlateId 3 and groups with plate ids 1, 3 and 5, the list shows 1 and 5.
                if (mPlateId >= 0){//筛选掉这个板块
                    ArrayList<PbSelfGroup> listGroup = PbNewSelfDataManager.getInstance().getAllSelfGroupData();

                    if (listGroup != null){
                        for (int i = 0;i< listGroup.size();i++){
                            if (listGroup.get(i).mPlateId != mPlateId){
                                lstSelfGroups.add(listGroup.get(i));
                            }
                        }
                    }

                }else{
                    lstSelfGroups =  PbNewSelfDataManager.getInstance().getAllSelfGroupData();
                }

                // No contract is passed, so every row starts unchecked and the user only picks
                // groups to add to.
                mGroupListAdapter.setData(lstSelfGroups,null);
            }

                break;
            case EDIT_SELF_GROUP_TYPE_ONLY_ADD_REMOVE:
                // Membership is derived from the first contract only; with no contracts every row
                // starts unchecked.
                if (mSelfDataList.size() > 0){
                    ArrayList<PbSelfGroup> lstSelfGroups =  PbNewSelfDataManager.getInstance().getAllSelfGroupData();

                    mGroupListAdapter.setData(lstSelfGroups,mSelfDataList.get(0));
                }else{
                    ArrayList<PbSelfGroup> lstSelfGroups =  PbNewSelfDataManager.getInstance().getAllSelfGroupData();

                    mGroupListAdapter.setData(lstSelfGroups,null);
                }
                break;
        }

    }

    public void setBackgroundAlpha(float bgAlpha)
    {
        if(null == mContext)
        {
            return;
        }
        // Lowers the alpha of the whole host window; mContext is cast to Activity, so the popup
        // needs an Activity context.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    private void initView(){

        mImgClose = (PbImageView)  mContentView.findViewById(R.id.img_close_btn);
        mImgClose.setOnClickListener(this);

        mTv_Title = (PbTextView)  mContentView.findViewById(R.id.tv_title);
        mTv_Title_hint = (PbTextView)  mContentView.findViewById(R.id.tv_title_hint);

        switch (mEditType){
            case EDIT_SELF_GROUP_TYPE_ONLY_ADD:
                mTv_Title.setText(R.string.IDS_ADD_FENZU);
                mTv_Title_hint.setText(R.string.IDS_ADD_FENZU_Hint);
                break;
            case EDIT_SELF_GROUP_TYPE_ONLY_ADD_REMOVE:
                mTv_Title.setText(R.string.IDS_BIANJI_FENZU);
                mTv_Title_hint.setText(R.string.IDS_BIANJI_FENZU_Hint);
                break;
        }


        mTv_Confirm = (PbTextView)  mContentView.findViewById(R.id.tv_confirm);
        mTv_Confirm.setOnClickListener(this);

        mTv_NewGroup = (PbTextView)  mContentView.findViewById(R.id.tv_add_group);
        mTv_NewGroup.setOnClickListener(this);
        mListView = (ListView) mContentView.findViewById(R.id.lv_self_group);
        // Starts with all groups and no contract; updateAdapter replaces this data once
        // setSelfDataAndParam runs.
        mGroupListAdapter = new PbEditSelfGroupListAdapter(mContext, PbNewSelfDataManager.getInstance().getAllSelfGroupData(),null);
        mListView.setAdapter(mGroupListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
            {
                // Uses the holder that getView stored as the row tag. Writing the new state into
                // the adapter's map is what makes it survive row recycling and count at confirm.
                PbEditSelfGroupListAdapter.ViewHolder holder = (PbEditSelfGroupListAdapter.ViewHolder) view.getTag();
                holder.checkBox.toggle();
                mGroupListAdapter.getIsChecked().put(position, holder.checkBox.isChecked());
            }
        });

    }

    public void onThemeChanged(){
        // Reapplies the current theme to every view under the popup content.
        PbViewTools.traversalViewTheme((android.view.ViewGroup) mContentView);
        initViewColors();
    }

    private void initViewColors()
    {
    }

    /**
     * Writes the selections to the data manager; nothing happens unless contracts were set through
     * setSelfDataAndParam.
     */
    private void completeEditGroup(){

       switch (mEditType){
           case EDIT_SELF_GROUP_TYPE_ONLY_ADD:{
               if (mSelfDataList != null && mSelfDataList.size() > 0 && mGroupListAdapter != null){
                   HashMap<Integer, Boolean> groupCheckStateList = mGroupListAdapter.getIsChecked();
                   for(int i=0; i<mGroupListAdapter.getCount();i++)
                   {
                       // Unchecked rows are skipped, so this mode never removes. Two checked
                       // groups give two addContractListToGroup calls and two score additions.
                       if(groupCheckStateList.get(i))
                       {
                           PbNewSelfDataManager.getInstance().addContractListToGroup(mSelfDataList,mGroupListAdapter.getItem(i).mPlateId);
                           //分组添加自选后增加积分
                           PbYuncaifuScoreUtils.getInstance().addScoreByAddingSelf();
                       }
                   }

               }
           }

                break;
           case EDIT_SELF_GROUP_TYPE_ONLY_ADD_REMOVE:
               if (mSelfDataList != null && mSelfDataList.size() > 0 && mGroupListAdapter != null){
                   // Every row yields an add or a remove, so unchecking a group that held the
                   // contract removes it from that group.
                   PbCodeInfo codeInfo = mSelfDataList.get(0);
                   HashMap<Integer, Boolean> groupCheckStateList = mGroupListAdapter.getIsChecked();
                   for(int i=0; i<mGroupListAdapter.getCount();i++)
                   {
                       if(groupCheckStateList.get(i))
                       {
                           PbNewSelfDataManager.getInstance().addContractToGroup(codeInfo,mGroupListAdapter.getItem(i).mPlateId);
                       }else {
                           PbNewSelfDataManager.getInstance().removeContractInGroup(codeInfo,mGroupListAdapter.getItem(i).mPlateId);
                       }
                   }
               }
                break;
       }

    }

    /**
     * Confirming a new group closes the add window, then reloads the list so the group appears.
     * The reload recomputes every check state, so toggles made before adding the group are lost.
     * Finally the name goes to the listener.
     */
    PbAddSelfGroupWindow.AddSelfGroupConfirmInterface addGroupConfirmInterface = new PbAddSelfGroupWindow.AddSelfGroupConfirmInterface() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onConfirm(String groupName) {
              if (mPbAddSelfGroupWindow != null){
                  mPbAddSelfGroupWindow.dismissWindow();
              }
            updateAdapter();
            if (mCallback != null) {
                mCallback.onAddGroup(groupName);
            }
        }
    };

    private void showAddGroupPopWindow() {
        // The add window is created once and reused, and is shown against mParent, the view from
        // the most recent showAtLocation.
        if(mPbAddSelfGroupWindow == null) {
            mPbAddSelfGroupWindow = new PbAddSelfGroupWindow((Activity) mContext);

        }
        mPbAddSelfGroupWindow.setConfirmListener(addGroupConfirmInterface);
        mPbAddSelfGroupWindow.showWindow(mContext,mParent);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == mImgClose.getId())
        {
            dismiss();
        }
        else if (id == mTv_Confirm.getId())
        {
            // Changes are written before onConfirmed fires, so the listener sees the updated
            // groups, and the popup closes last.
            completeEditGroup();

            if (mCallback != null) {
                mCallback.onConfirmed();
            }

            dismiss();
        }
        else if (id == mTv_NewGroup.getId())
        {
            // 新建分组
            showAddGroupPopWindow();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // The parent is recorded even when already showing. A repeated call then returns early, so
        // the dim is not applied twice.
        mParent = parent;

        if (isShowing()){
            return;
        }else {
            super.showAtLocation(parent, gravity, x, y);
            setBackgroundAlpha(0.5f);
        }
    }

    @Override
    public void onDismiss()
    {
        // Restores full alpha; the FLAG_DIM_BEHIND flag added while showing is not cleared here.
        setBackgroundAlpha(1f);
    }
}
