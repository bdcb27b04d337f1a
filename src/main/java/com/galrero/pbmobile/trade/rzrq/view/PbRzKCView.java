/*
 * Vertically scrolling list that shows the rows returned by the current trade data's GetDRWT_CD()
 * under a header built from the "entrust" section of pbRZRQTradeConfig.cfg. The constructor runs a
 * fixed sequence. It reads the config into headData, inflates the layout and creates the list
 * adapter, and builds the header cells from headData. It then hands the header definitions and the
 * horizontal header scroll view to the adapter, loads the rows, and hides pb_option_moni if it is
 * present. The first config entry labels the fixed name column, and the remaining entries become
 * header cells. updateData() reloads the rows, and onThemeChanged() reapplies colours to the
 * header and the list.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.qqtrade.PbTradeHrScrollView;
import com.galrero.pbmobile.trade.qqtrade.PbTradeManager;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzKcListViewAdapter;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzPositionBean;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 融资融券当日委托列表视图
 */
public class PbRzKCView extends LinearLayout implements PbOnThemeChangedListener {
    /**
     * Passed to the list adapter when it is created.
     */
    private Handler mHandler;
    protected Context mContext;
    private PbRzKcListViewAdapter listViewAdapter;
    private RecyclerView mCCListView;
    private DisplayMetrics mScreenSize;
    private JSONArray fileData = null;//系统文件
    private JSONArray mHoldList;//当日委托数据
    private View mView;
    private  TextView headName;
    private LinearLayout llPublicContainer;
    private PbTradeHrScrollView headScrollView;
    /**
     * Column definitions in config order, filled by initFileData() before initHeadView() and
     * initData() read them; index 0 labels the name column and later entries become header cells.
     */
    private List<PbRzPositionBean> headData = new ArrayList<>();
    /**
     * Order matters: headData must be read before the header is built and before the adapter
     * receives it, and initView() must create the adapter before initData() uses it. The context
     * must be an Activity, since initView() casts it.
     */
    public PbRzKCView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        initFileData();
        initView(mContext);
        initHeadView();
        initData();
        setMoniCCView();
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
        listViewAdapter.setHeadDatas(headData);
        listViewAdapter.setHeadScrollView(headScrollView);
        updateData();
    }
    /**
     * A missing or empty config file leaves headData empty, so no header cells are built and the
     * adapter receives an empty list. Entries whose isMoneyInfo is set are skipped; the others
     * keep cellName, cellWidth, subscriptionInfo and textAlignment as strings.
     */
    private void initFileData() {
        // 获取融资融券头部数据
        PbFileService fileService = new PbFileService(mContext);
        String filePath = PbGlobalData.getInstance().getPbresConfPathWithFileName("pbRZRQTradeConfig.cfg");

        String fileItem = fileService.readFileWithPath(filePath);
        if(TextUtils.isEmpty(fileItem)){
            return;
        }
        JSONObject mItem = (JSONObject) JSONValue.parse(fileItem);
        if(mItem != null){
            fileData = (JSONArray) mItem.get("entrust");
            if(fileData != null && fileData.size() > 0) {
                for(int i = 0; i < fileData.size(); i++){
                    JSONObject jsonObject = (JSONObject) fileData.get(i);
                    if(jsonObject != null){
                        if (TextUtils.isEmpty((String) jsonObject.get("isMoneyInfo"))) {
                            String cellName = (String) jsonObject.get("cellName");
                            String cellWidth = (String) jsonObject.get("cellWidth");
                            String subscriptionInfo = (String) jsonObject.get("subscriptionInfo");
                            String textAlignment = (String) jsonObject.get("textAlignment");
                            PbRzPositionBean positionBean = new PbRzPositionBean(cellName,cellWidth,subscriptionInfo,textAlignment);
                            headData.add(positionBean);
                        }
                    }
                }
            }
        }
    }
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_jy_rzrq_kc_view, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(layoutParams);

        headScrollView = (PbTradeHrScrollView) mView.findViewById(R.id.pb_jy_rz_kc_view_head_scroll);
        llPublicContainer = mView.findViewById(R.id.pb_jy_rz_kc_view_head_scroll_container);
        headName = mView.findViewById(R.id.pb_jy_rz_kc_view_head_name);

        // This cast is why the view needs an Activity context; the header scroll view is passed in
        // both argument positions.
        PbTradeManager mDataManager = PbTradeManager.createWith((Activity)mContext);
        mDataManager.addHeadView(headScrollView, headScrollView);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // The list and its adapter are created only when the list field is still unset.
        if (mCCListView == null) {
            mCCListView = (RecyclerView)mView.findViewById(R.id.pb_jy_rz_kc_view_listview);

            if (mHoldList == null) {
                mHoldList = new JSONArray();
            }
            listViewAdapter = new PbRzKcListViewAdapter(mContext, mHandler);

            // 使用RecycleView代替ListView
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mCCListView.setLayoutManager(mLayoutManager);//设置布局管理器
            mCCListView.setNestedScrollingEnabled(true);

            mCCListView.setAdapter(listViewAdapter);
        }
        initViewColors();
        addView(mView);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initViewColors(){
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.pb_jy_rz_kc_view_section_bg,"c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.pb_jy_rz_kc_view_head_line,"c_2_10");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.pb_jy_rz_kc_view_listview,"c_4_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.pb_jy_rz_kc_view_head_name,"c_21_2");
    }

    private void loadListDatas() {
        initListDatas();
        notifyDataSet();
    }

    /**
     * Passes mHoldList to the adapter; initListDatas() refills that same array instance rather
     * than replacing it.
     */
    public void notifyDataSet() {
        if(listViewAdapter != null){
            listViewAdapter.setDatas(mHoldList);
        }
    }

    /**
     * Clears the checked row by setting the empty string, and only when something is currently
     * checked.
     */
    public void resetCurrentIndex(){
        if(listViewAdapter != null && !TextUtils.isEmpty(listViewAdapter.getCheckedIndex())){
            listViewAdapter.setCheckedIndex("");
        }
    }

    /**
     * Updates the adapter only when the index differs; TextUtils.equals treats two nulls as equal.
     */
    public void setCurrentIndex(String index){
        if(listViewAdapter != null && !TextUtils.equals(listViewAdapter.getCheckedIndex(),index)){
            listViewAdapter.setCheckedIndex(index);
        }
    }

    /**
     * mHoldList is cleared before refilling, so a null result from GetDRWT_CD() leaves the list
     * empty rather than showing stale rows. Expects PbJYDataManager to hold a current trade data
     * object.
     */
    private void initListDatas() {
        if (mHoldList == null) {
            mHoldList = new JSONArray();
        }
        PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        JSONArray holdList = mTradeData.GetDRWT_CD();

        mHoldList.clear();
        if (holdList == null)
            return;

        mHoldList.addAll(holdList);
    }

    /**
     * Public entry point for reloading the rows from the current trade data and pushing them to
     * the adapter.
     */
    public void updateData() {
        loadListDatas();
    }

    public RecyclerView getListView() {
        return mCCListView;
    }

    /**
     * Hides pb_option_moni when the inflated layout contains it; otherwise nothing happens.
     */
    public void  setMoniCCView(){
        View view = findViewById(R.id.pb_option_moni);
        if(view == null){
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Entry 0 only sets the fixed name label. Entries 1 onward each add a header cell built with
     * that same index, so header cell i matches headData index i. Every cell gets the gravity
     * mapped from "middle".
     */
    private void initHeadView(){
        if(headData == null || headData.size() < 1){
            return;
        }
        headName.setText(headData.get(0).cellName);
        for(int i = 0; i < headData.size(); i++){
            if(i >= 1){
                PbRzPositionBean model = headData.get(i);
                int msgTop = OptionStockUtils.getGravity(getGravity("middle"));
                float topWidth = PbSTD.StringToValue(model.cellWidth);
                addToTitle(model.cellName, msgTop, topWidth,i);
            }
        }
    }

    /**
     * For indexes below 4, the width is a share out of 23 of scrollWidth, which is the screen
     * width less 32 dp. The multiply happens before the integer division: at 1080 px with 96 px
     * for 32 dp, index 1 gives 5 * 984 / 23 = 213 px. Other indexes use the configured cellWidth
     * converted from dp. The 15 dp text size is converted to pixels and applied as
     * COMPLEX_UNIT_PX.
     */
    private void addToTitle(String msgStr, int msgTop, float topWidth,int index) {
        PbAutoScaleTextView mTextView = new PbAutoScaleTextView(mContext);
        int scrollWidth = PbViewTools.getScreenSize(mContext).widthPixels
                - PbDisplayUtils.dp2px(mContext, 32);

        LinearLayout.LayoutParams mlp = new LayoutParams(PbDisplayUtils.dp2px(mContext, topWidth), LayoutParams.MATCH_PARENT);
        if(isUseWidth(index)){
            mlp.width = getWidth(index) * scrollWidth / 23;
            mlp.height = LayoutParams.MATCH_PARENT;
        }else{
            mlp.width = PbDisplayUtils.dp2px(mContext,topWidth);
            mlp.height = LayoutParams.MATCH_PARENT;
        }

        mTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PbDisplayUtils.dp2px(mContext,15));
        mTextView.setGravity(msgTop);
        mTextView.setText(msgStr);
        mTextView.setLayoutParams(mlp);
        llPublicContainer.addView(mTextView);
    }
    /**
     * Maps "position_name" to "left"; every other value, empty or null included, yields "middle".
     */
    private String getGravity(String gravity){
        String data ="middle";
        if( TextUtils.isEmpty(gravity)){
            return data;
        }
        switch (gravity){
            case "position_name":
                data ="left";
                break;
            default:
                break;
        }
        return  data;
    }

    /**
     * Reapplies the fixed views' colours and the text colour of each TextView that addToTitle()
     * added, then asks the adapter to rebind every row.
     */
    @Override
    public void onThemeChanged() {
        initViewColors();
        for (int i = 0; i < llPublicContainer.getChildCount(); i++) {
            View child = llPublicContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
            }
        }
        if(listViewAdapter != null){
            listViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shares out of 23 used by addToTitle(); indexes outside 0 to 3 return 0, and isUseWidth()
     * keeps that 0 from being applied.
     */
    private int getWidth(int index){
        if(index < 0){
            return 0;
        }
        switch (index){
            case 0:
                return 6;
            case 1:
                return 5;
            case 2:
                return 6;
            case 3:
                return 5;
            default:
                break;
        }
        return 0;
    }

    /**
     * True exactly for indexes 0 to 3, the range getWidth() has shares for.
     */
    private boolean isUseWidth(int index){
        if(index < 0 || index >= 4){
            return false;
        }
        return true;
    }
}
