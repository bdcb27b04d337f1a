/*
 * Shows the margin-trading holdings table: a header row whose columns come from the "position"
 * array of a config file, and a RecyclerView of rows whose adapter receives both the header column
 * list and the header scroll view. The constructor runs in a fixed order: it reads the config into
 * headData, inflates the layout and creates the adapter, builds the header columns, then loads the
 * current trade data's holdings into mHoldList and passes that array to the adapter. Later updates
 * replace mHoldList's contents and hand it to the adapter again. Theme changes re-apply colors to
 * the header and rebind the rows.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.qqtrade.PbTradeHrScrollView;
import com.galrero.pbmobile.trade.qqtrade.PbTradeManager;
import com.galrero.pbmobile.trade.rzrq.PbRzWtBtnInter;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzCcListViewAdapter;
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
 * Listens for item clicks, which turn a tapped row into market data and set it as the global
 * current option, and for theme changes.
 */
public class PbRzCCView extends LinearLayout implements AdapterView.OnItemClickListener, PbOnThemeChangedListener {
    private View mView;
    private RecyclerView mCCListView;
    /**
     * Holds the row objects currently shown. It is created once if null and after that is only
     * cleared and refilled in place by initListDatas, so every notifyDataSet call passes the same
     * array object.
     */
    private JSONArray mHoldList;
    private PbRzCcListViewAdapter listViewAdapter;
    private DisplayMetrics mScreenSize;

    /**
     * 头部标题
     */
    private PbTradeHrScrollView headScrollView;
    private TextView headName;//持仓头部的第一列
    /**
     * Has one entry per config column that has no isMoneyInfo value. Entry 0 fills the fixed first
     * header cell, and entries from index 1 on become scrolling header columns.
     */
    private List<PbRzPositionBean> headData = new ArrayList<>();//头部数据
    protected Context mContext;
    private JSONArray fileData;
    /**
     * Receives the header TextViews built by addToTitle; onThemeChanged walks its children to
     * recolor them.
     */
    private LinearLayout llPublicContainer;
    private Handler mHandler;

    public PbRzCCView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        // initFileData must run first because initHeadView reads headData. initView must run
        // before initHeadView and initData because they use headName, llPublicContainer and
        // listViewAdapter, which it creates.
        initFileData();//读取文件数据
        initView(context);//创建view
        initHeadView();
        initData();


        // The lookup runs on this view after initView has added the inflated layout, so
        // findViewById can reach the layout's children.
        setMoniCCView();
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
        listViewAdapter.setHeadDatas(headData);
        listViewAdapter.setHeadScrollView(headScrollView);
        // Takes the result of PbTradeData.deepCopy on the current trade data's step-stock object.
        // updateData ignores a null result, which leaves the table empty.
        updateData(PbTradeData.deepCopy(PbJYDataManager.getInstance().getCurrentTradeData().getStepStock()));
    }

    private void initFileData() {
        //读取pb配置.cfg文件
        String strPath = PbGlobalData.getInstance().getPbresConfPathWithFileName("pbRZRQTradeConfig.cfg");
        String fileJson = new PbFileService(mContext).readFileWithPath(strPath);
        // An empty file, a null parse result, or a missing or empty "position" array leaves
        // headData empty, so no header columns are built.
        if (TextUtils.isEmpty(fileJson)) return;
        JSONObject jsonObject = (JSONObject) JSONValue.parse(fileJson);
        if (jsonObject == null) return;
        fileData = (JSONArray) jsonObject.get("position");

        if (fileData == null || fileData.size() <= 0) return;


        for (int i = 0; i < fileData.size(); i++) {
            JSONObject itemJson = (JSONObject) fileData.get(i);
            if (itemJson == null) continue;
            // An entry with any non-empty isMoneyInfo value is not a table column and is left out
            // of headData, which shifts the index of every later column by one.
            if (!TextUtils.isEmpty((String) itemJson.get("isMoneyInfo")))//跳过金额字段
                continue;
            PbRzPositionBean item;
            String headName = (String) itemJson.get("cellName"); //列名
            String headWidth = (String) itemJson.get("cellWidth"); //列宽
            String subInfo = (String) itemJson.get("subscriptionInfo");
            String position = (String) itemJson.get("textAlignment");
            // Column width is kept as the raw string; initHeadView converts it with
            // PbSTD.StringToValue.
            item = new PbRzPositionBean(headName, headWidth, subInfo, position);
            headData.add(item);
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_jy_rzrq_cc_view, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        //中部水平滚动
        headScrollView = (PbTradeHrScrollView) mView.findViewById(R.id.pb_jy_rz_cc_view_head_scroll);
        llPublicContainer = (LinearLayout) mView.findViewById(R.id.pb_jy_rz_cc_view_head_scroll_container);
        headName = (TextView) mView.findViewById(R.id.pb_jy_rz_cc_view_head_name);
        // The context must be an Activity, or this cast throws ClassCastException.
        PbTradeManager.createWith((Activity) mContext).addHeadView(headScrollView, headScrollView);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // initView runs only once, from the constructor, so this branch creates the adapter that
        // initData, setListener and notifyDataSet depend on.
        if (mCCListView == null) {
            mCCListView = (RecyclerView) mView.findViewById(R.id.pb_jy_rz_cc_view_listview);
            if (mHoldList == null) {
                mHoldList = new JSONArray();
            }
            listViewAdapter = new PbRzCcListViewAdapter(mContext, mHandler);
            mCCListView.setLayoutManager(new LinearLayoutManager(mContext));
            mCCListView.setNestedScrollingEnabled(true);
            mCCListView.setAdapter(listViewAdapter);
        }
        initViewColors();
        this.addView(mView);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cc_view_section_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cc_view_head_line, "c_2_10");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cc_view_listview, "c_4_2");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cc_view_head_name, "c_21_2");
    }

    private void loadListDatas(JSONObject lJsonObject) {
        initListDatas(lJsonObject);
        notifyDataSet();
    }


    public void setListener(PbRzWtBtnInter pbRzWtBtnInter) {
        if (listViewAdapter != null) listViewAdapter.setListener(pbRzWtBtnInter);
    }

    public void notifyDataSet() {
        listViewAdapter.setDatas(mHoldList);
    }

    /**
     * Refreshes only the rows whose field "63" equals a changed code's ContractID. A code that
     * matches two rows notifies both, and a code that matches no row notifies nothing. Null codes
     * are skipped, and a null mHoldList ends the whole loop.
     */
    public void notifyDataSet(ArrayList<PbCodeInfo> codeList) {
        if (codeList != null) {
            for (PbCodeInfo c : codeList) {
                if (c == null) {
                    continue;
                }
                if (mHoldList == null) {
                    return;
                }
                for (int index = 0; index < mHoldList.size(); index++) {
                    JSONObject data = (JSONObject) mHoldList.get(index);
                    if (data == null) {
                        continue;
                    }
                    String code = data.getAsString("63");
                    if (c.ContractID.equals(code)) {
                        if (listViewAdapter != null) listViewAdapter.notifyItemChanged(index);
                    }
                }
            }
        }
    }


    /**
     * Sizes a ListView so it shows every row without scrolling. Each row view is built and
     * measured with unspecified specs (0, 0), the heights are summed, and count minus one divider
     * heights are added. Example: three rows of 100px with a 2px divider give 300 + 2 * 2 = 304px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        } else {
            ListAdapter adapter;
            if ((adapter = listView.getAdapter()) == null) {
                return;
            } else {
                int totalHeight = 0;

                for (int index = 0; index < adapter.getCount(); ++index) {
                    View item;
                    (item = adapter.getView(index, (View) null, listView)).measure(0, 0);
                    totalHeight += item.getMeasuredHeight();
                }

                ViewGroup.LayoutParams params;
                (params = listView.getLayoutParams()).height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
                listView.setLayoutParams(params);
                listView.requestLayout();
            }
        }
    }

    public void resetCurrentIndex() {
        // Clears the checked row only when one is set, so an adapter with nothing checked is not
        // updated again.
        if (listViewAdapter != null && !TextUtils.isEmpty(listViewAdapter.getCheckedIndex())) {

            listViewAdapter.setCheckedIndex("", -1);
        }
    }

    public void setCurrentIndex(String ContractID) {
        if (listViewAdapter != null) {
            // Skips the adapter call when the given ContractID is already checked, so repeated
            // calls for the same contract do nothing.
            if (!TextUtils.equals(listViewAdapter.getCheckedIndex(), ContractID)) {
                listViewAdapter.setCheckedIndex(ContractID, -1);
            }
        }
    }

    private void initListDatas(JSONObject jsonData) {
        if (mHoldList == null) {
            mHoldList = new JSONArray();
        }
        // A missing "data" array empties the list instead of keeping the old rows, so a response
        // without holdings shows an empty table.
        JSONArray jsonArray = (JSONArray) jsonData.get("data");
        if (jsonArray != null) {
            mHoldList.clear();
            mHoldList.addAll(jsonArray);
        } else {
            mHoldList.clear();
        }
    }

    public void updateData(JSONObject tradeData) {
        if (tradeData != null) {
            loadListDatas(tradeData);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Indices past the end of mHoldList are ignored. PbTradeData converts fields "54" and "63"
        // into a quote market type and code, and the quote record filled for them supplies the
        // code info that is stored as the global current option.
        if (mHoldList != null && i < mHoldList.size()) {
            PbStockRecord stockRecord = new PbStockRecord();
            JSONObject content = (JSONObject) mHoldList.get(i);
            String FTCT_Value = content.getAsString("63");
            String market = content.getAsString("54");

            StringBuffer buffCode = new StringBuffer();
            StringBuffer buffContractID = new StringBuffer();
            int nMarketType = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(market, FTCT_Value, buffCode, buffContractID);
            PbHQDataManager.getInstance().getHQData(stockRecord, (short) nMarketType, buffCode.toString(), 0);
            PbCodeInfo codeInfo = stockRecord.getCodeInfo();
            PbGlobalData.getInstance().setCurrentOption(codeInfo);

        }
    }

    //设置模拟，默认关闭
    public void setMoniCCView() {
        View moniView = findViewById(R.id.pb_option_moni);
        if (null == moniView) {
            return;
        }
        moniView.setVisibility(View.GONE);
    }

    //填充头部
    private void initHeadView() {
        // Column 0 is not added to the scroll container; its name goes into the fixed headName
        // cell. Only columns from index 1 on are appended, each with its headData index as its
        // position.
        if (headData != null && headData.size() >= 1) {
            headName.setText(headData.get(0).cellName);
            for (int i = 0; i < headData.size(); i++) {
                if (i >= 1) {
                    PbRzPositionBean item = headData.get(i);
                    int gravity = OptionStockUtils.getGravity(getGravity("middle"));
                    float width = PbSTD.StringToValue(item.cellWidth);
                    addToTitle(item.cellName, gravity, width, i);
                }
            }
        }
    }

    /**
     * 添加新的列到持仓头部标题
     *
     * @param name     列名
     * @param gravity  对齐方式
     * @param width    列宽(dp)
     * @param position 在列表中的位置
     */
    private void addToTitle(String name, int gravity, float width, int position) {
        PbAutoScaleTextView view = new PbAutoScaleTextView(mContext);
        // The available width is the screen width less 32dp. Positions below 4 get
        // getWidth(position) parts of 23 of that width, and other positions get their configured
        // dp width. Example: a 1080px screen at density 3 gives 1080 - 96 = 984, so position 2
        // gets 6 * 984 / 23 = 256px and position 1 gets 5 * 984 / 23 = 213px after integer
        // division.
        int allWidth = PbViewTools.getScreenSize(mContext).widthPixels - PbDisplayUtils.dp2px(mContext, 32);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PbDisplayUtils.dp2px(mContext, width), ViewGroup.LayoutParams.MATCH_PARENT);

        //获取宽度类型
        if (isUseWidth(position)) {
            params.width = getWidth(position) * allWidth / 23;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = PbDisplayUtils.dp2px(mContext, width);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        // The 15dp size is converted to pixels and set in PX units, so it scales with screen
        // density but not with the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, PbDisplayUtils.dp2px(mContext, 15));
        view.setGravity(gravity);
        view.setText(name);
        view.setLayoutParams(params);
        llPublicContainer.addView(view);
    }

    /**
     * Only "position_name" maps to "left"; null, empty and every other value map to "middle".
     */
    private String getGravity(String alignmentRight) {
        if (TextUtils.isEmpty(alignmentRight)) return "middle";
        switch (alignmentRight) {
            case "position_name":
                return "left";
            default:
                return "middle";
        }
    }

    @Override
    public void onThemeChanged() {
        initViewColors();
        // Header cells are created in code and are not among the ids that initViewColors colors,
        // so they are recolored one by one here. notifyDataSetChanged then makes the RecyclerView
        // rebind every row with the new theme.
        for (int i = 0; i < llPublicContainer.getChildCount(); i++) {
            View child = llPublicContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
            }
        }
        if (listViewAdapter != null) listViewAdapter.notifyDataSetChanged();
    }

    /**
     * 对应不同的列设置不同的宽度
     *
     * @param position 列的位置
     * @return 宽度所占份数
     */
    private int getWidth(int position) {
        // Returns share counts out of 23: positions 0 and 2 get 6, positions 1 and 3 get 5, and
        // any other position gets 0.
        if (position < 0) return 0;
        switch (position) {
            case 0:
            case 2:
                return 6;
            case 1:
            case 3:
                return 5;
        }
        return 0;

    }


    /**
     * 是否按屏幕宽度比例设置列宽
     *
     * @param position 真实列表中的位置
     * @return
     */
    private boolean isUseWidth(int position) {
        // Positions 0 to 3 take proportional widths through getWidth; negative positions and
        // positions from 4 upward use the configured dp width.
        if (position >= 0 && position < 4) {
            return true;
        }
        return false;
    }

}
