/*
 * Builds a screen section that lists RZ contracts in a scrollable table, with a header whose
 * columns come from the RZContract array of pbRZRQTradeConfig.cfg and rows from the current trade
 * data's unsettled RZ array. Construction first parses the columns into headData, then inflates
 * the layout and creates the RecyclerView with its adapter, then generates the header cells. Only
 * after that does the adapter get the column list and header scroll view and load the first rows.
 * mHoldList holds the rows and is refilled in place on every updateData. onThemeChanged recolors
 * the fixed views, the generated header cells and the list.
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
import android.view.ViewGroup;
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
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzUnsettledRZListViewAdapter;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzPositionBean;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbRzUnsettledRZView extends LinearLayout implements PbOnThemeChangedListener {

    private Handler mHandler;
    private RecyclerView mCCListView;//持仓内容列表
    private View mView;
    private DisplayMetrics mScreenSize;
    protected Context mContext;
    private PbTradeHrScrollView headScrollView;
    private PbRzUnsettledRZListViewAdapter listViewAdapter;

    private LinearLayout llPublicContainer;
    private TextView headName;

    /**
     * Column definitions in config order. Index 0 supplies headName's text, later indices each
     * produce one generated header cell, and the adapter receives the same list.
     */
    private List<PbRzPositionBean> headData = new ArrayList<>();
    /**
     * RZContract array as parsed, used only while headData is filled.
     */
    private JSONArray fileData;

    /**
     * The row list; the same JSONArray is cleared and refilled on each reload.
     */
    private JSONArray mHoldList;

    /**
     * Order matters here: header cells need both headData and the views found in initView,
     * initData needs the adapter from initView, and the pb_option_moni lookup works only once the
     * inflated layout has been added.
     */
    public PbRzUnsettledRZView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;

        initFileData();
        initView(context);
        initHeadView();
        initData();
        setMoniCCView();

    }

    /**
     * Sets up the adapter's column list and header scroll view, then loads rows for the first
     * time.
     */
    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
        listViewAdapter.setHeadDatas(headData);
        listViewAdapter.setHeadScrollView(headScrollView);
        updateData();
    }

    /**
     * An empty file, JSON that does not parse, or a missing RZContract array makes this return
     * early with headData empty, so no header cells are generated. A non-object element or
     * non-string field throws ClassCastException from the casts; null elements are skipped.
     */
    private void initFileData() {
        String strFileNamePath = new PbFileService(mContext).readFileWithPath(
                PbGlobalData.getInstance().getPbresConfPathWithFileName("pbRZRQTradeConfig.cfg"));
        if (TextUtils.isEmpty(strFileNamePath)) return;

        JSONObject jsonObject = (JSONObject) JSONValue.parse(strFileNamePath);
        if (jsonObject == null) return;

        fileData = (JSONArray) jsonObject.get("RZContract");
        if (fileData != null && fileData.size() > 0) {
            for (int i = 0; i < fileData.size(); i++) {
                JSONObject jsonObject1 = (JSONObject) fileData.get(i);
                if (jsonObject1 == null) continue;

                String isMoneyInfo = (String) jsonObject1.get("isMoneyInfo");
                // Only entries whose isMoneyInfo is empty or missing become columns.
                if (TextUtils.isEmpty(isMoneyInfo)) {
                    String cellName = (String) jsonObject1.get("cellName");
                    String cellWidth = (String) jsonObject1.get("cellWidth");
                    String cellItemId = (String) jsonObject1.get("subscriptionInfo");
                    String textAlignment = (String) jsonObject1.get("textAlignment");
                    PbRzPositionBean positionBean = new PbRzPositionBean(cellName, cellWidth, cellItemId, textAlignment);
                    headData.add(positionBean);
                }

            }
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because no parent is given, the root's XML layout parameters are dropped; the next lines
        // supply MATCH_PARENT.
        mView = inflater.inflate(R.layout.pb_jy_rzrq_unsettled_rz_view, null);
        LayoutParams framLayoutp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(framLayoutp);

        //头部
        headScrollView = mView.findViewById(R.id.pb_jy_rz_unsettled_rz_view_head_scroll);
        llPublicContainer = mView.findViewById(R.id.pb_jy_rz_unsettled_rz_view_head_scroll_container);
        headName = mView.findViewById(R.id.pb_jy_rz_unsettled_rz_view_head_name);

        // Requires mContext to be an Activity, or the cast throws.
        PbTradeManager.createWith((Activity) mContext).addHeadView(headScrollView, headScrollView);

        // 设置焦点
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Always true during construction, so the list, layout manager and adapter are set up once
        // here.
        if (mCCListView == null) {
            mCCListView = mView.findViewById(R.id.pb_jy_rz_unsettled_rz_view_listview);
            if (mHoldList == null) {
                mHoldList = new JSONArray();
            }
            listViewAdapter = new PbRzUnsettledRZListViewAdapter(mContext, mHandler);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mCCListView.setLayoutManager(linearLayoutManager);
            mCCListView.setNestedScrollingEnabled(true);
            mCCListView.setAdapter(listViewAdapter);
        }

        initViewColors();

        // The inflated layout must be attached before findViewById on this view can see its ids.
        addView(mView);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    private void initViewColors() {

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_unsettled_rz_view_section_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_unsettled_rz_view_head_line, "c_2_10");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_unsettled_rz_view_listview, "c_4_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_unsettled_rz_view_head_name, "c_21_2");

    }

    private void loadListDatas() {
        initListDatas();
        notifyDataSet();
    }

    /**
     * Hands mHoldList to the adapter when the adapter exists.
     */
    public void notifyDataSet() {
        if (listViewAdapter != null) {
            listViewAdapter.setDatas(mHoldList);
        }
    }

    /**
     * If the trade data has no unsettled RZ array, the earlier clear leaves the list empty instead
     * of showing old rows.
     */
    private void initListDatas() {
        if (mHoldList == null) {
            mHoldList = new JSONArray();
        }

        JSONArray rz = PbJYDataManager.getInstance().getCurrentTradeData().getUnsettledRZMap();
        mHoldList.clear();
        if (rz == null) {
            return;
        }
        mHoldList.addAll(rz);
    }

    /**
     * Reloads rows from PbJYDataManager and passes them to the adapter.
     */
    public void updateData() {
        loadListDatas();
    }

    public RecyclerView getListView() {
        return mCCListView;
    }

    /**
     * Hides pb_option_moni if the layout contains it.
     */
    public void setMoniCCView() {
        View moniCC = (View) findViewById(R.id.pb_option_moni);
        if (moniCC == null)
            return;
        moniCC.setVisibility(View.GONE);
    }

    private void initHeadView() {
        if (headData == null || headData.size() < 1) return;
        headName.setText(headData.get(0).cellName);

        for (int i = 0; i < headData.size(); i++) {
            // Index 0 went to headName, so generated cells begin at 1, and that index also selects
            // their width.
            if (i < 1) continue;
            PbRzPositionBean data = headData.get(i);
            // Because getGravity receives middle, which is never position_name, all generated
            // cells share one gravity.
            int digit = OptionStockUtils.getGravity(getGravity("middle"));
            float width = PbSTD.StringToValue(data.cellWidth);
            addToTitle(data.cellName, digit, width, i);
        }
    }

    /**
     * Indices 0 to 3 take w * weight / 23 pixels, where w is the screen width less 32 dp, using
     * integer division. For w = 1000 px, index 1 gets 1000*5/23 = 217 px and index 2 gets
     * 1000*6/23 = 260 px. Higher indices use cellWidth from the config, converted from dp.
     */
    private void addToTitle(String name, int digit, float itemWidth, int index) {
        PbAutoScaleTextView mTvInfo = new PbAutoScaleTextView(mContext);

        int w = PbViewTools.getScreenSize(mContext).widthPixels - PbDisplayUtils.dp2px(mContext, 32);
        LinearLayout.LayoutParams lp = new LayoutParams(PbDisplayUtils.dp2px(mContext, itemWidth), LayoutParams.MATCH_PARENT);
        if (isUseWidth(index)) {
            lp.width = w * getWidth(index) / 23;
            lp.height = LayoutParams.MATCH_PARENT;
        } else {
            lp.width = PbDisplayUtils.dp2px(mContext, itemWidth);
            lp.height = LayoutParams.MATCH_PARENT;
        }
        mTvInfo.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        // The value is already in pixels from dp2px, hence COMPLEX_UNIT_PX.
        mTvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, PbDisplayUtils.dp2px(mContext, 15));
        mTvInfo.setGravity(digit);
        mTvInfo.setText(name);
        mTvInfo.setLayoutParams(lp);
        llPublicContainer.addView(mTvInfo);
    }

    private String getGravity(String key) {
        if (TextUtils.isEmpty(key)) return "middle";

        return "position_name".equals(key) ? "left" : "middle";
    }

    /**
     * Recolors the fixed views, each TextView in the generated header, and the rows via
     * notifyDataSetChanged.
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
        if (listViewAdapter != null) {
            listViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns weights 6, 5, 6 and 5 for indices 0 to 3 and 0 otherwise; addToTitle calls it only
     * for indices isUseWidth accepts.
     */
    private int getWidth(int index) {
        int result = 0;
        switch (index) {
            case 0:
            case 2:
                result = 6;
                break;
            case 1:
            case 3:
                result = 5;
                break;
            default:
                break;

        }

        return result;
    }

    /**
     * True only for indices 0 through 3, which use the screen-share width.
     */
    private boolean isUseWidth(int index) {
        return index >= 0 && index < 4;
    }
}
