/*
 * Builds a screen section that lists RQ contracts in a scrollable table, with a column header read
 * from the pbRZRQTradeConfig.cfg file and rows taken from the current trade data. The constructor
 * runs a fixed sequence. Column definitions are parsed into headData, the layout is inflated and
 * the RecyclerView and its adapter are created, the header cells are generated, and then the
 * adapter receives the header definitions and header scroll view before the first rows load. Rows
 * live in mHoldList, which each updateData call clears and refills in place and hands to the
 * adapter. On a theme change the fixed views, the generated header cells and the list rows are
 * recolored.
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
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzUnsettledRQListViewAdapter;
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

public class PbRzUnsettledRQView extends LinearLayout implements PbOnThemeChangedListener {

    private Handler mHandler;
    private RecyclerView mCCListView;//持仓内容列表
    private View mView;
    private DisplayMetrics mScreenSize;
    protected Context mContext;
    private PbTradeHrScrollView headScrollView;
    private PbRzUnsettledRQListViewAdapter listViewAdapter;

    private LinearLayout llPublicContainer;
    private TextView headName;

    /**
     * Column definitions from the config, in file order. Entry 0 labels the fixed headName cell,
     * entries from 1 on become cells in the scrolling header, and the whole list is also handed to
     * the adapter in initData.
     */
    private List<PbRzPositionBean> headData = new ArrayList<>();
    /**
     * Raw RQContract array from the config, only read while headData is built.
     */
    private JSONArray fileData;

    /**
     * Rows shown in the list; initListDatas clears and refills this same instance rather than
     * replacing it.
     */
    private JSONArray mHoldList;

    /**
     * The calls below depend on their order: initHeadView needs headData from initFileData and the
     * header views from initView, initData needs the adapter created in initView, and
     * setMoniCCView can only find its view after initView has added the inflated layout.
     */
    public PbRzUnsettledRQView(Context context, Handler handler) {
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
     * Gives the adapter the column definitions and the header scroll view so both are in place
     * before rows are first loaded.
     */
    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
        listViewAdapter.setHeadDatas(headData);
        listViewAdapter.setHeadScrollView(headScrollView);
        updateData();
    }

    /**
     * Any early return (empty file, unparseable JSON, no RQContract array) leaves headData empty,
     * and then initHeadView adds no header cells. Elements are cast to JSONObject and their fields
     * to String, so a value of another JSON type throws ClassCastException; null elements are
     * skipped.
     */
    private void initFileData() {
        String strFileNamePath = new PbFileService(mContext).readFileWithPath(
                PbGlobalData.getInstance().getPbresConfPathWithFileName("pbRZRQTradeConfig.cfg"));
        if (TextUtils.isEmpty(strFileNamePath)) return;

        JSONObject jsonObject = (JSONObject) JSONValue.parse(strFileNamePath);
        if (jsonObject == null) return;

        fileData = (JSONArray) jsonObject.get("RQContract");
        if (fileData != null && fileData.size() > 0) {
            for (int i = 0; i < fileData.size(); i++) {
                JSONObject jsonObject1 = (JSONObject) fileData.get(i);
                if (jsonObject1 == null) continue;

                String isMoneyInfo = (String) jsonObject1.get("isMoneyInfo");
                // Entries with a non-empty isMoneyInfo are left out; all others become one column
                // each, in file order.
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
        // Inflated with a null parent, so the root's XML layout parameters are not applied and
        // MATCH_PARENT is set by hand below.
        mView = inflater.inflate(R.layout.pb_jy_rzrq_unsettled_rq_view, null);
        LayoutParams framLayoutp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(framLayoutp);

        //头部
        headScrollView = mView.findViewById(R.id.pb_jy_rz_unsettled_rq_view_head_scroll);
        llPublicContainer = mView.findViewById(R.id.pb_jy_rz_unsettled_rq_view_head_scroll_container);
        headName = mView.findViewById(R.id.pb_jy_rz_unsettled_rq_view_head_name);

        // The context is cast to Activity, so this view can only be built with an Activity
        // context.
        PbTradeManager.createWith((Activity) mContext).addHeadView(headScrollView, headScrollView);

        // 设置焦点
        setFocusable(true);
        setFocusableInTouchMode(true);

        // mCCListView is still null during construction, so the list, its layout manager and its
        // adapter are created here exactly once.
        if (mCCListView == null) {
            mCCListView = mView.findViewById(R.id.pb_jy_rz_unsettled_rq_view_listview);
            if (mHoldList == null) {
                mHoldList = new JSONArray();
            }
            listViewAdapter = new PbRzUnsettledRQListViewAdapter(mContext, mHandler);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mCCListView.setLayoutManager(linearLayoutManager);
            mCCListView.setNestedScrollingEnabled(true);
            mCCListView.setAdapter(listViewAdapter);
        }

        initViewColors();

        // Only after this can findViewById on this view reach ids inside the inflated layout.
        addView(mView);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    private void initViewColors() {

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_unsettled_rq_view_section_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_unsettled_rq_view_head_line, "c_2_10");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_unsettled_rq_view_listview, "c_4_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_unsettled_rq_view_head_name, "c_21_2");

    }

    private void loadListDatas() {
        initListDatas();
        notifyDataSet();
    }

    /**
     * Passes the current mHoldList to the adapter and does nothing if the adapter does not exist
     * yet.
     */
    public void notifyDataSet() {
        if (listViewAdapter != null) {
            listViewAdapter.setDatas(mHoldList);
        }
    }

    public void resetCurrentIndex() {
        if (listViewAdapter != null) {
            listViewAdapter.setCheckedIndex("");
        }
    }

    /**
     * Clearing comes before the null check, so when the trade data has no unsettled RQ array the
     * list ends up empty rather than keeping stale rows.
     */
    private void initListDatas() {
        if (mHoldList == null) {
            mHoldList = new JSONArray();
        }

        JSONArray rq = PbJYDataManager.getInstance().getCurrentTradeData().getUnsettledRQMap();
        mHoldList.clear();
        if (rq == null) {
            return;
        }
        mHoldList.addAll(rq);
    }

    /**
     * Public refresh: reloads rows from PbJYDataManager's current trade data and pushes them to
     * the adapter.
     */
    public void updateData() {
        loadListDatas();
    }

    public RecyclerView getListView() {
        return mCCListView;
    }

    /**
     * Hides pb_option_moni when the inflated layout contains it; otherwise nothing changes.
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
            // Entry 0 is already shown in headName, so generated cells start at index 1 and keep
            // that index for the width lookup.
            if (i < 1) continue;
            PbRzPositionBean data = headData.get(i);
            // getGravity gets the literal middle, which never equals position_name, so every
            // generated cell gets the gravity OptionStockUtils maps middle to.
            int digit = OptionStockUtils.getGravity(getGravity("middle"));
            float width = PbSTD.StringToValue(data.cellWidth);
            addToTitle(data.cellName, digit, width, i);
        }
    }

    /**
     * For index 0 to 3 the width is a share of the screen width minus 32 dp: w times the weight
     * from getWidth divided by 23, in integer arithmetic. With w = 984 px, index 1 gives 984*5/23
     * = 213 px and index 2 gives 984*6/23 = 256 px. From index 4 on, the configured cellWidth is
     * converted from dp.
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
        // dp2px already yields pixels, so the size is set with COMPLEX_UNIT_PX so it is not scaled
        // a second time.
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
     * Reapplies the fixed view colors, recolors each TextView in the generated header, and has the
     * adapter rebind its rows.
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
     * Weight out of 23 for indices 0 to 3 is 6, 5, 6, 5. Any other index gives 0, but addToTitle
     * only asks for indices that isUseWidth accepts.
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
     * Picks the screen-share width for indices 0 through 3 only.
     */
    private boolean isUseWidth(int index) {
        return index >= 0 && index < 4;
    }
}
