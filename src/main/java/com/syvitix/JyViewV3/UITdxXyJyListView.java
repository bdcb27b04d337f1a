/*
 * Shows a trading list as a table: a header row of column labels over a pull-to-refresh list whose
 * rows are built from column specs. setFuncStrAndNames and setLabelFuncAndNameArr must be called
 * before InitView, because InitView builds the header from mLabelArr, mNameStrs and mFuncStrs and
 * then requests mFuncStrs[0]. Requests go through the controller, whose listener callbacks replace
 * mDataMapList (or mGgqqDataMapList when the view type is GGQQ) on the UI thread and refresh the
 * adapter. Picking another entry in the left header selector swaps the label and column arrays by
 * index, rebuilds the header and sends that entry's function. A txbj function swaps the list out
 * for a separately created view.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.JyGgqqView.UIGgqqViewJy;
import com.syvitix.JyGgqqView.V2JyGgqqSecuInfo;
import com.syvitix.View.tdxRzRqGpdmUtil;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControl.tdxXyJyListSwitchAdapter;
import com.syvitix.javaControlV2.tdxHorizontalListViewV2;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * mFuncArr, mLabelArr and the data lists are shared by header building, the row adapter and the
 * request path, and they are reassigned together whenever the header selection changes.
 */
public class UITdxXyJyListView extends V2JyBaseView {
    private LinearLayout mLayout;
    private PullToRefreshListView mPullRefreshView;
    private ListView mListView;
    private LinearLayout.LayoutParams mLp_listView;
    /**
     * Instance initializers run after the superclass constructor returns, so the controller
     * receives whatever mContext the base constructor set.
     */
    private UITdxXyJyListViewController mTdxXyJyListViewController = new UITdxXyJyListViewController(mContext);
    private OnListItemClickListener mOnListItemClickListener;
    private OnGetListDataListener mOnGetListDataListener;
    private OnGetGGQQListDataListener mOnGetGGQQListDataListener;
    private LinearLayout labelLayout;
    private LinearLayout.LayoutParams lp_headerLabel;
    /**
     * Column header labels for the current selection; its length is also the column count that
     * setTextSize divides the screen width by.
     */
    private String[] mLabelArr = new String[]{};
    /**
     * Column specs for the current selection: a plain field id gives a one-line cell, and "a:b"
     * gives a two-line cell with field a above field b.
     */
    private String[] mFuncArr;
    /**
     * Index-aligned with mNameStrs: selector entry i shows mNameStrs[i] and queries mFuncStrs[i].
     * The default single empty string makes the first sendRequest return without querying.
     */
    private String[] mFuncStrs = new String[]{""};
    private String[] mNameStrs = new String[]{};
    /**
     * One comma-separated string per selector position: index 0 is used at start, and
     * refreshLabelLayout picks by position.
     */
    private String[] mLabelNameArr = new String[]{};
    private String[] mLabelFuncArr = new String[]{};
    private PopupWindow mPopWindow;
    private tdxXyJyListSwitchAdapter mSwitchAdapter;
    /**
     * Starts at 0, so re-choosing the first entry before any switch triggers no reload.
     */
    private int mLastSwitchPos;//上一个切换的位置
    private int mHeadColor;//表头文字颜色
    private int mDivideColor;//分割线颜色
    private int mTitleBackColor;//表头背景色
    private int mUpcolor;//涨幅>=0
    private int mDowncolor;//涨幅<0
    private int mTextColor4;//单行单元格默认文字色
    private int mChoiceColor;//表头选择文字色
    /**
     * Indexed by column position in getView, so only the first four columns have entries.
     */
    private int[] mUpColorArr;//双行单元格上行文字色
    private int[] mDownColorArr;//双行单元格下行文字色
    private int mTextColor2;//current_position字段文字色
    private int mLeftmargin;//文字与表格线的间距
    private int mTwoLineMargin;//单元格为两行时文字的上下间距

    private String mViewType = "";
    private String mszQryFunc;// 当前需要查询的功能号
    /**
     * Set only on the numeric request path, and passed to item-click and list-data listeners.
     */
    private int nQryFunc;//数据适配器当前需要查询的功能号
    private V2JyGgqqSecuInfo mCurSecuInfo;// 当前选中的证券信息
    private Bundle mBundleData;
    private UIViewBase mTxbjView;

    /**
     * Set by loadMore and cleared by a successful result or a load error, so only one page request
     * is outstanding at a time.
     */
    private boolean mbLoading = false;// 是否正在加载数据
    /**
     * While true, onHqRefresh skips re-sending; the list is only extended by pulls.
     */
    private boolean mbCanPullLoad = false;// 是否允许上拉加载
    /**
     * Rows keyed by integer field id; mFuncArr entries are parsed to ints in getItemCont to read
     * them.
     */
    private List<ArrayMap<Integer, String>> mDataMapList = new ArrayList<>();
    /**
     * Cache for TM_RZMR/TM_DBPMR rows: filled once by getMRData and reused on later requests for
     * either function.
     */
    private List<ArrayMap<Integer, String>> mMRDataMapList = new ArrayList<>();
    /**
     * Rows for GGQQ mode, keyed by field name instead of a numeric id.
     */
    private List<HashMap<String,String>> mGgqqDataMapList = new ArrayList<>();
    private XyJyListAdapter mAdapter;
    /**
     * Matched with String.contains, so any substring hit counts; with the default "3216,3220",
     * both 3216 and 3220 are paged.
     */
    private String mStrCfgFycx = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "RZRQFYCXFUNC", "3216,3220");// 配置的可以分页查询的功能号
    /**
     * Any value above 0 also makes function 3204 paged.
     */
    private int mStrCfg3204Fycx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "FYCX3204", 0);// 是否使用3204分页查询

    public UITdxXyJyListView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler hand, Context context) {
        super.InitView(hand, context);

        // Colors must be loaded first because the header background, header text and dividers
        // below read them.
        loadXtColorSet();
        mTwoLineMargin = (int) (3 * tdxAppFuncs.getInstance().GetVRate());
        mLeftmargin = tdxAppFuncs.getInstance().GetMarginLeft();

        // Wires the controller's result callbacks; they replace the list the adapter reads and
        // then notify the adapter.
        mTdxXyJyListViewController.setOnQueryGPSuccessListener(new UITdxXyJyListViewController.OnQueryGPSuccessListener() {
            @Override
            public void onQueryGPSuccess(List<ArrayMap<Integer, String>> dataMapList) {
                // A null result is ignored entirely, so the loading flag and the refresh indicator
                // keep their current state.
                if(dataMapList == null){
                    return;
                }
                mbLoading = false;// 设置数据不更新，使得可以继续下一个更新

                if (mPullRefreshView != null) {
                    mPullRefreshView.onRefreshComplete();// 通知名为mPullToRefreshListView的PullToRefreshListView数据更新已经完成，进行一些ui操作。
                }
                // The list swap and notifyDataSetChanged run on the main activity's UI thread,
                // because the adapter reads mDataMapList during layout.
                tdxAppFuncs.getInstance().getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataMapList = dataMapList;
                        mAdapter.notifyDataSetChanged();
                        if (mOnGetListDataListener != null) {
                            // Reports nQryFunc as it is when the Runnable runs, not when the
                            // callback arrived.
                            mOnGetListDataListener.getListData(mDataMapList, nQryFunc);
                        }
                    }
                });

            }

            @Override
            public void onQueryGGQQCCSuccess(List<HashMap<String,String>> dataMapList){
                tdxAppFuncs.getInstance().getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGgqqDataMapList = dataMapList;
                        mAdapter.notifyDataSetChanged();
                        if (mOnGetGGQQListDataListener != null) {
                            mOnGetGGQQListDataListener.getListData(mGgqqDataMapList);
                        }
                    }
                });
            }
        });
        mTdxXyJyListViewController.setOnGetDataNumListener(new UITdxXyJyListViewController.OnGetDataNumListener() {
            @Override
            public void onGetDataNum(int iDataNum, String szFunctionID) {
                // Uses the same paging rule as judgePullLoadEnabled. Pages hold 20 rows, so fewer
                // than 20 means the last page: for example, 13 rows switches the mode to
                // MANUAL_REFRESH_ONLY and pulling no longer calls loadMore.
                if (mStrCfgFycx.contains(szFunctionID)
                        || (mStrCfg3204Fycx > 0 && tdxTransfersDataTypeUtil.GetParseInt(szFunctionID) == 3204)) {
                    if (mPullRefreshView != null) {
                        if (iDataNum < 20) {
                            mPullRefreshView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                            mPullRefreshView.onRefreshComplete();
                        }
                    }
                }
            }

            @Override
            public void onLoadError() {
                mbLoading = false;
                if (mPullRefreshView != null) {
                    mPullRefreshView.onRefreshComplete();
                }
            }
        });

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // mLayout becomes the root; its children in order are border, header, border and list,
        // which the child-count check in sendRequest relies on.
        SetShowView(mLayout);

        labelLayout = new LinearLayout(mContext);
        labelLayout.setBackgroundColor(mTitleBackColor);
        mLp_listView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Header row is 50 units tall, scaled by the vertical rate.
        LinearLayout.LayoutParams rl1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * tdxAppFuncs.getInstance().GetVRate()));
        // Equal weights give each header column the same width, matching the equally weighted row
        // cells in getView.
        lp_headerLabel = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_headerLabel.weight = 1;
        lp_headerLabel.rightMargin = mLeftmargin;
        // Column 0 becomes the selector. JYLISTHEADER chooses "pop" (the default) or "switch", and
        // any other value adds no view for column 0.
        for (int i = 0; i < mLabelArr.length; i++) {
            TextView title = new TextView(mContext);
            title.setSingleLine(true);
            title.setTextColor(mHeadColor);
            if (i == 0) {
                String strInfoSvr = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "JYLISTHEADER", "pop");
                if (strInfoSvr.equals("pop")) {
                    getLeftHeaderPopView(title);
                } else if (strInfoSvr.equals("switch")) {
                    getLeftHeaderSwitchView(title);
                }
            } else {
                // setLabelCompounddrawable may strip "0" markers from the label and attach an icon
                // instead.
                title.setText(setLabelCompounddrawable(title, mLabelArr[i]));
                title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                title.setPadding(0, 0, 0, 0);
                labelLayout.addView(title, lp_headerLabel);
            }
            // Applied to every title, including one that the switch variant never adds to the
            // layout.
            int fontsize40 = (int) tdxAppFuncs.getInstance().GetFontSize1080(40);
            title.setTextSize(tdxAppFuncs.getInstance().GetTextSize(fontsize40));
        }

        addBorder();

        mLayout.addView(labelLayout, rl1);

        addBorder();

        mPullRefreshView = new PullToRefreshListView(mContext);// 下拉刷新
        // Stays disabled until judgePullLoadEnabled turns it on for a paged function.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);// 默认情况下不允许下拉刷新
        // 下拉刷新监听器
        mPullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the end is the only enabled mode, so every refresh is a request for
                // the next page.
                loadMore();
            }
        });

        mListView = mPullRefreshView.getRefreshableView();

        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setDivider(new ColorDrawable(mDivideColor));
        mListView.setDividerHeight((int) (1 * tdxAppFuncs.getInstance().GetVRate()));
        mListView.setVerticalScrollBarEnabled(false);
        // An empty ViewStub footer lets setFooterDividersEnabled draw a divider under the last
        // row.
        mListView.addFooterView(new ViewStub(mContext));// 添加空的footerview
        mListView.setSelector(tdxStaticFuns.getBkgDrawable(new ColorDrawable(tdxColorSetV2.getInstance().GetRepayFormColor("BackColor")),
                new ColorDrawable(tdxColorSetV2.getInstance().GetRepayFormColor("ClickColor"))));
        mListView.setFooterDividersEnabled(true);// 在listview最下面添加分割线
        // A cache color hint of 0 (transparent) keeps the list background from being painted over
        // while scrolling.
        mListView.setCacheColorHint(0);

        mLayout.addView(mPullRefreshView, mLp_listView);

        // 点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int pos, long id) {
                if (mOnListItemClickListener != null) {
                    // The list position is reduced by one before being reported, so a tap at
                    // position 1 is passed on as 0.
                    mOnListItemClickListener.onListItemClick(nQryFunc, pos - 1);
                }
            }
        });

        mAdapter = new XyJyListAdapter();
        mListView.setAdapter(mAdapter);

        // Requests the first configured function; with the default mFuncStrs nothing is sent.
        sendRequest(mFuncStrs[0]);//第一个功能号
        return mLayout;
    }

    /**
     * Passes the current row count plus 20 to the controller, e.g. 40 loaded rows gives 60, then
     * re-sends the current function.
     */
    private void loadMore() {
        // 通过更新标志，来控制，同时只下载一份数据。
        if (!mbLoading) {
            if (mTdxXyJyListViewController != null) {
                mTdxXyJyListViewController.setQryPosition(mDataMapList.size() + 20);
            }
            sendRequest();
            mbLoading = true;
        }
    }

    /**
     * Reads all table colors from the colour set once; positive and negative values use the
     * default Up and Down colours.
     */
    private void loadXtColorSet() {
        mHeadColor = tdxColorSetV2.getInstance().GetRepayFormColor("TitleTextColor");
        mTitleBackColor = tdxColorSetV2.getInstance().GetRepayFormColor("TitleColor");
        mDivideColor = tdxColorSetV2.getInstance().GetRepayFormColor("DivideColor");

        int mDownCloClr = tdxColorSetV2.getInstance().GetRepayFormColor("SubTxtColor");
        mTextColor4 = tdxColorSetV2.getInstance().GetRepayFormColor("TextColor4");
        mChoiceColor = tdxColorSetV2.getInstance().GetRepayFormColor("ChooseColor");

        mUpcolor = tdxColorSetV2.getInstance().GetDefaultColor("Up");
        mDowncolor = tdxColorSetV2.getInstance().GetDefaultColor("Down");

        // Top-line colors by column: TextColor, SubTxtColor, TextColor3, TextColor4; every bottom
        // line uses SubTxtColor.
        mUpColorArr = new int[]{tdxColorSetV2.getInstance().GetRepayFormColor("TextColor"), mDownCloClr,
                tdxColorSetV2.getInstance().GetRepayFormColor("TextColor3"), mTextColor4};
        mTextColor2 = tdxColorSetV2.getInstance().GetRepayFormColor("TextColor2");
        mDownColorArr = new int[]{mDownCloClr, mDownCloClr, mDownCloClr, mDownCloClr};
    }

    /**
     * 在“购”或“沽”之后换行，分两行显示
     */
    private String setContStrStyle(String contstr) {
        int index = contstr.indexOf("购");
        if (!contstr.contains("购")) {
            index = contstr.indexOf("沽");
            if (!contstr.contains("沽")) {
                index = 0;
            }
        }
        if (index == 0) {
            return "";
        } else {
            String str1 = contstr.substring(0, index + 1);
            String str2 = contstr.substring(index + 1);
            return str1 + "\n" + str2;
        }
    }

    /**
     * 获取str名字对应position位置的数据
     */
    private String getItemCont(int position, String str) {
        if(mViewType.equals("GGQQ")){
            return mGgqqDataMapList.get(position).get(str);
        }
        int nFunc;
        try {
            nFunc = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            nFunc = 0;
        }
        return mDataMapList.get(position).get(nFunc);
    }

    /**
     * 设置文字大小
     *
     * @param textView  控件
     * @param text      文字
     * @param labellent 单元格内文字行数
     */
    private void setTextSize(tdxTextView textView, String text, int labellent) {
        if (text == null || textView == null)
            return;
        int textSize = 40;
        textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(textSize));
        float textWCount = textView.getPaint().measureText(text) + mLeftmargin * 2;
        float itemWidth = tdxAppFuncs.getInstance().GetWidth() / mLabelArr.length;
        boolean bContinue = (textWCount > itemWidth);
        while (bContinue) {
            textSize -= 5;
            textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(textSize));
            textWCount = textView.getPaint().measureText(text) + mLeftmargin * 2;
            if (labellent == 1 && textSize <= 25) {
                textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(25));
                textView.setSingleLine(false);
                textView.setLines(2);
                break;
            }
            if (textSize < 15) {
                textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(15));
                break;
            }
            bContinue = (textWCount > itemWidth);
        }
    }

    /**
     * Fields 204, 230 and current_profit are colored by sign after stripping "%": "-1.5%" gives
     * -1.5 and the down colour, while empty or unparsable text counts as 0 and gets the up colour.
     * secu_name and current_position get fixed colours, and other fields keep the caller's colour.
     */
    private void setItemColor(tdxTextView v, String contstr, String func) {
        if (func.equals("204") || func.equals("230") || func.equals("current_profit")) {//按数值正负着色
            if (v == null || contstr == null || contstr.length() == 0) {
                return;
            }
            if (contstr.contains("%")) {
                contstr = contstr.replace("%", "");
            }
            float fValue = 0f;
            if (TextUtils.isEmpty(contstr)) {
                contstr = "0";
            } else if (contstr.equals(" ")) {
                contstr = "0";
            }
            try {
                fValue = Float.parseFloat(contstr);
            } catch (Exception e) {
            }
            if (fValue >= 0) {
                v.setTextColor(mUpcolor);
            } else {
                v.setTextColor(mDowncolor);
            }
        } else if (func.equals("secu_name")) {
            v.setTextColor(mUpColorArr[0]);
        } else if (func.equals("current_position")) {
            v.setTextColor(mTextColor2);
        }
    }

    @Override
    public View GetShowView() {
        return mLayout;
    }

    /**
     * Binds one table row per record, reading mGgqqDataMapList in GGQQ mode and mDataMapList
     * otherwise.
     */
    private class XyJyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if(mViewType.equals("GGQQ")){
                return mGgqqDataMapList.size();
            }
            return mDataMapList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object or id; clicks are reported by position only.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            tdxTextView mtextView = null;
            tdxTextView mtextView1 = null;
            LinearLayout mView1 = null;
            LinearLayout gView3 = null;
            LinearLayout mViewItem = null;
            String value;
            String value1;

            if (convertView == null || ((int) convertView.getTag() != mFuncArr.hashCode())) {
                LinearLayout gV = new LinearLayout(mContext);
                gV.setOrientation(LinearLayout.HORIZONTAL);
                // Each cell is 65 units tall with equal weight, matching the header columns.
                LinearLayout.LayoutParams lPar = new LinearLayout.LayoutParams(0, (int) (65 * tdxAppFuncs.getInstance().GetVRate()));
                lPar.weight = 1;
                for (int i = 0; i < mFuncArr.length; i++) {
                    int type = 1;
                    if (mFuncArr[i].contains(":")) {
                        type = 2;
                    }
                    mViewItem = (LinearLayout) getItemView(type, i);
                    gV.addView(mViewItem, lPar);
                }

                convertView = gV;
                convertView.setTag(mFuncArr.hashCode());
            }

            for (int i = 0; i < mFuncArr.length; i++) {
                // Each cell is a horizontal container holding either the inner text column alone,
                // or a flag view followed by it; the inner column holds one or two text views.
                gView3 = (LinearLayout) ((LinearLayout) convertView).getChildAt(i);
                if (gView3 != null) {
                    if (gView3.getChildCount() == 1) {
                        gView3 = (LinearLayout) gView3.getChildAt(0);
                    } else if (gView3.getChildCount() == 2) {
                        // Two children means an ggqqcc cell with a flag. bs_flag values 0, 1 and
                        // 50 pick the ggqq_ql, ggqq_yw and ggqq_bd backgrounds, and any other
                        // value passes an empty name.
                        TextView gguqqFlag = (TextView) gView3.getChildAt(0);
                        String gw = mGgqqDataMapList.get(position).get("bs_flag");
                        String mDrawable = "";
                        if(gw.equals("0")){
                            mDrawable = "ggqq_ql";
                        }else if(gw.equals("1")){
                            mDrawable = "ggqq_yw";
                        }else if(gw.equals("50")){
                            mDrawable = "ggqq_bd";
                        }
                        gguqqFlag.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(mDrawable));
                        gView3 = (LinearLayout) gView3.getChildAt(1);
                    }
                    mView1 = gView3;
                    int num2 = mView1.getChildCount();
                    if (num2 == 1) {
                        mtextView = (tdxTextView) mView1.getChildAt(0);
                        value = getItemCont(position, mFuncArr[i]);// 根据功能号或者名字在mDataMapList中取出用于显示的key对应的value
                        if (value == null) {
                            value = "";
                        }
                        // Sized first; an ggqqcc column then overrides this with a fixed 35 size
                        // and two lines split by setContStrStyle.
                        setTextSize(mtextView, value, num2);
                        if (mLabelArr[i].equals("ggqqcc")) {
                            value = setContStrStyle(value);//分两行显示
                            mtextView.setSingleLine(false);
                            mtextView.setLines(2);
                            mtextView.setMaxEms(10);
                            mtextView.SetPadding((int) (2 * tdxAppFuncs.getInstance().GetHRate()), 0, 0, 0);
                            mtextView.setLineSpacing(4 * tdxAppFuncs.getInstance().GetVRate(), 1.0f);
                            mtextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35));
                        }
                        mtextView.setText(value);
                        // The base colour is reset on every bind because rows are recycled;
                        // setItemColor may override it by field.
                        mtextView.setTextColor(mTextColor4);
                        setItemColor(mtextView, value, mFuncArr[i]);
                    } else if (num2 == 2) {
                        // A two-line spec without exactly one ":" leaves that cell untouched.
                        String[] str = mFuncArr[i].split(":");
                        if (str.length != 2)
                            continue;
                        mtextView = (tdxTextView) mView1.getChildAt(0);
                        mtextView1 = (tdxTextView) mView1.getChildAt(1);
                        value = getItemCont(position, str[0]);
                        value1 = getItemCont(position, str[1]);
                        if (value == null) {
                            value = "";
                        }
                        if (value1 == null) {
                            value1 = "";
                        }
                        mtextView.setText(value);
                        mtextView1.setText(value1);
                        // Colours come from the per-column arrays before setItemColor applies
                        // sign-based colours per field.
                        mtextView.setTextColor(mUpColorArr[i]);
                        mtextView1.setTextColor(mDownColorArr[i]);
                        setTextSize(mtextView, value, num2);
                        setTextSize(mtextView1, value1, num2);
                        setItemColor(mtextView, value, str[0]);
                        setItemColor(mtextView1, value1, str[1]);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * item显示one or two 个textview
     */
    private View getItemView(int textlent, int labenent) {
        LinearLayout mView0 = new LinearLayout(mContext);
        mView0.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lParam.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout mView = new LinearLayout(mContext);
        mView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rl1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rl1.weight = 1;
        rl1.rightMargin = mLeftmargin;

        if (textlent == 1) {
            tdxTextView mtv = new tdxTextView(mContext, 0);
            mtv.setSingleLine(true);
            if (labenent == 0) {
                mtv.setPadding(mLeftmargin, 0, 0, 0);
                mtv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                mtv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mtv.setPadding(0, 0, 0, 0);
            }
            mView.addView(mtv, rl1);
        } else if (textlent == 2) {
            tdxTextView mtv = new tdxTextView(mContext, 0);
            tdxTextView mtv1 = new tdxTextView(mContext, 0);
            mtv.setSingleLine(true);
            mtv1.setSingleLine(true);
            if (labenent == 0) {
                mtv.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                mtv1.setGravity(Gravity.LEFT | Gravity.TOP);
                mtv.setPadding(mLeftmargin, 0, 0, mTwoLineMargin);
                mtv1.setPadding(mLeftmargin, mTwoLineMargin, 0, 0);
            } else {
                mtv.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                mtv1.setGravity(Gravity.RIGHT | Gravity.TOP);
                mtv.setPadding(0, 0, 0, mTwoLineMargin);
                mtv1.setPadding(0, mTwoLineMargin, 0, 0);
            }
            mView.addView(mtv, rl1);
            mView.addView(mtv1, rl1);
        }
        // The flag is added before the text column so it is child 0, the layout getView expects
        // when a cell has two children.
        if (mLabelArr[labenent].equals("ggqqcc")) {
            addItemLabel(mView0);
        }
        mView0.addView(mView, lParam);
        return mView0;
    }

    /**
     * 在单元格左侧添加标识控件
     */
    private void addItemLabel(LinearLayout mView0) {
        TextView view = new TextView(mContext);
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams((int) (18 * tdxAppFuncs.getInstance().GetHRate()), (int) (36 * tdxAppFuncs.getInstance().GetVRate()));
        lparam.gravity = Gravity.CENTER_VERTICAL;
        lparam.leftMargin = (int) (5 * tdxAppFuncs.getInstance().GetHRate());
        mView0.addView(view, lparam);
    }

    @Override
    public void ExitView() {
        super.ExitView();
        if (mPopWindow != null) {
            if (mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        }
    }

    //参数格式"功能号1:功能号2,名称1:名称2"
    public void setFuncStrAndNames(String arg) {
        String[] temArr = arg.split(",");
        if (temArr.length < 2) {
            return;
        }
        String funcs = temArr[0];
        String names = temArr[1];

        String[] finalFuncs = funcs.split(":");
        String[] finalNames = names.split(":");
        mFuncStrs = finalFuncs;
        mNameStrs = finalNames;
    }

    /**
     * Four paths: position_query (option positions), txbj (embedded view), TM_RZMR/TM_DBPMR (local
     * stock list), and any other value, which must be a numeric function id because
     * Integer.parseInt throws otherwise. An empty function does nothing.
     */
    private void sendRequest(String szQryFunc) {
        if (TextUtils.isEmpty(szQryFunc)) {
            return;
        }
        mszQryFunc = szQryFunc;
        if (mszQryFunc.equals("position_query")) {
            // Coming back from txbj, the embedded view is removed and exited. If the list is still
            // attached (four children), it is detached first, since addView throws for a view that
            // already has a parent.
            if (mTxbjView != null) {
                mLayout.removeView(mTxbjView.GetShowView());
                mTxbjView.ExitView();
                if (mLayout.getChildCount() == 4) {
                    mLayout.removeView(mPullRefreshView);
                }
                mLayout.addView(mPullRefreshView, mLp_listView);
            }
            mTdxXyJyListViewController.ReqGgqqCCQuery(mszQryFunc);

        } else if(mszQryFunc.equals("txbj")){
            if(mCurSecuInfo != null){
                // Exchange id "1" maps to domain "8" and any other id to "9". The text after the
                // last 月 in the security name is kept. If that text is not all digits, its last
                // letter's position (A=1, B=2) is prefixed to characters 2–5 of the expire date.
                String domain = mCurSecuInfo.getExchange_id().equals("1")?"8":"9";
                mBundleData = new Bundle();
                mBundleData.putString("domain", domain);
                mBundleData.putString("zqdm", mCurSecuInfo.getProduct_id());
                mBundleData.putString("name", mCurSecuInfo.getObject_name());
                String product_name = mCurSecuInfo.getSecu_name();
                int posi = product_name.lastIndexOf('月');
                product_name = product_name.substring(posi+1);
                String expire_date = mCurSecuInfo.getExpire_date().substring(2,6);
                if(!TextUtils.isDigitsOnly(product_name)){
                    int iLetterValue = product_name.charAt(product_name.length()-1)-'A'+1;
                    expire_date = iLetterValue+expire_date;
                }
                mBundleData.putString("longmonth", expire_date);
            }
            // An already-showing txbj view is refreshed with the new bundle. Otherwise the list is
            // detached and a fresh view is created and added in its place. If mCurSecuInfo is
            // null, the previous bundle is reused.
            if(mTxbjView != null && mTxbjView.IsInShow()){
                ((UIGgqqViewJy) mTxbjView).refreshList(mBundleData);
            }else{
                mLayout.removeView(mPullRefreshView);
                mTxbjView = tdxAppFuncs.getInstance().CreateViewBase(1397227520, mBundleData);
                mLayout.addView(mTxbjView.InitView(mHandler, mContext), mLp_listView);
            }
        } else if (mszQryFunc.equals("TM_RZMR")|| mszQryFunc.equals("TM_DBPMR")) {
            // Loads the local list once; if loading yields no records, mDataMapList keeps its
            // previous contents.
            if (mMRDataMapList.size() == 0) {
                getMRData(mszQryFunc);
            } else {
                mDataMapList = mMRDataMapList;
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Paging mode is set before querying so the controller knows whether to page this
            // function.
            nQryFunc = Integer.parseInt(mszQryFunc);
            judgePullLoadEnabled(nQryFunc);
            mTdxXyJyListViewController.ReqXyPTQuery(nQryFunc);
        }
    }

    /**
     * Re-sends the last function; used by loadMore, onHqRefresh and setCurSecuInfo.
     */
    public void sendRequest() {
        sendRequest(mszQryFunc);
    }

    //标签如:"证券名称,最新,涨幅,涨跌"
    public void setLabelFuncAndNameArr(String[] labels, String[] funcs) {
        mLabelNameArr = labels;
        mLabelFuncArr = funcs;
        if (mLabelNameArr != null) {
            mLabelArr = mLabelNameArr[0].split(",");
        }
        if (mLabelFuncArr != null) {
            mFuncArr = mLabelFuncArr[0].split(",");
        }
        mTdxXyJyListViewController.setLabelFuncStr(mFuncArr);
    }

    /**
     * layout加添加分割线
     */
    private void addBorder() {
        LinearLayout.LayoutParams llborder = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1 * tdxAppFuncs.getInstance().GetVRate()));
        tdxTextView mTV_line = new tdxTextView(mContext, 0);
        mTV_line.setBackgroundColor(mDivideColor);
        mLayout.addView(mTV_line, llborder);
    }

    //融资买入(担保品买入)的初始股票数据
    private void getMRData(String szFuncStr) {
        if (TextUtils.isEmpty(szFuncStr) || mFuncArr == null) {
            return;
        }
        List<Integer> flArr = new ArrayList<>();
        for (int i = 0; i < mFuncArr.length; i++) {
            if (mFuncArr[i].contains(":")) {
                String[] temp = mFuncArr[i].split(":");
                flArr.add(Integer.parseInt(temp[0]));
                flArr.add(Integer.parseInt(temp[1]));
            } else {
                flArr.add(Integer.parseInt(mFuncArr[i]));
            }
        }
        tdxRzRqGpdmUtil rzRqGpdmUtil = new tdxRzRqGpdmUtil(mContext);
        rzRqGpdmUtil.InitData(szFuncStr);
        String[] data = rzRqGpdmUtil.GetInitGpdm();
        if (data == null || data.length == 0) {
            return;
        }
        mMRDataMapList.clear();
        for (int i = 0; i < data.length; i++) {
            // A limit of -1 keeps trailing empty fields, so a record ending in "|" still has all
            // its parts.
            String[] dataItem = data[i].split("\\|", -1);
            ArrayMap<Integer, String> map = new ArrayMap<>();
            map.put(flArr.get(0), dataItem[1]);
            map.put(flArr.get(1), dataItem[0]);
            map.put(flArr.get(2), dataItem[2]);
            map.put(flArr.get(3), dataItem[3]);
            mMRDataMapList.add(map);
        }
        mDataMapList = mMRDataMapList;
        if (mOnGetListDataListener != null) {
            // Reports function 0, since this path doesn't set nQryFunc.
            mOnGetListDataListener.getListData(mDataMapList, 0);
        }
    }

    //左上角表头添加弹窗选择
    private void getLeftHeaderPopView(TextView mTextView) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.setMargins((int) (2 * tdxAppFuncs.getInstance().GetHRate()), (int) (3 * tdxAppFuncs.getInstance().GetHRate()), 0, (int) (3 * tdxAppFuncs.getInstance().GetHRate()));
        mTextView.setText(mNameStrs[0]);
        mTextView.setPadding(mLeftmargin, 0, (int) (5 * tdxAppFuncs.getInstance().GetHRate()), 0);
        if (mFuncStrs.length > 1) {
            mTextView.setTextColor(mChoiceColor);
            Drawable drawableRight = tdxAppFuncs.getInstance().GetResDrawable("xy_arrow_down");
            drawableRight.setBounds(0, 0, (int) (16 * tdxAppFuncs.getInstance().GetHRate()), (int) (10 * tdxAppFuncs.getInstance().GetHRate()));
            mTextView.setCompoundDrawables(null, null, drawableRight, null);//画在右边
            mTextView.setCompoundDrawablePadding((int) (2 * tdxAppFuncs.getInstance().GetHRate()));
            mTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("xy_popback"));
        }
        mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mFuncStrs.length <= 1) {
                    return;
                }
                mPopWindow = new PopupWindow(mContext);
                ListView vertical = new ListView(mContext);
                vertical.setVerticalScrollBarEnabled(false);
                vertical.setDivider(new ColorDrawable(mDivideColor));
                vertical.setDividerHeight((int) (1 * tdxAppFuncs.getInstance().GetVRate()));
                vertical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((TextView) v).setText(mNameStrs[position]);
                        // A reload happens only when the position changes: visible rows are
                        // dropped, controller data cleared, and refreshLabelLayout rebuilds the
                        // header and re-requests.
                        if (mTdxXyJyListViewController != null && mLastSwitchPos != position) {//有变化再查
                            mListView.removeAllViewsInLayout();
                            mTdxXyJyListViewController.clearData();
                            refreshLabelLayout(position);
                        }
                        mPopWindow.dismiss();
                        mLastSwitchPos = position;
                    }
                });
                vertical.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return mNameStrs.length;
                    }

                    @Override
                    public Object getItem(int position) {
                        return null;
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        AbsListView.LayoutParams popparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                (int) (45 * tdxAppFuncs.getInstance().GetVRate()));
                        // Recycled popup cells keep the style set on creation; only the text is
                        // updated.
                        if (convertView == null) {
                            convertView = new tdxTextView(mContext, 0);
                            ((tdxTextView) convertView).setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(40));
                            ((tdxTextView) convertView).setGravity(Gravity.CENTER);
                            ((tdxTextView) convertView).setTextColor(mChoiceColor);
                            ((tdxTextView) convertView).setLayoutParams(popparams);
                        }
                        ((tdxTextView) convertView).setText(mNameStrs[position]);
                        return convertView;
                    }
                });
                // Popup height fits every name at 45 scaled units each, the same as each cell's
                // layout height.
                int popHeight = (int) (45 * tdxAppFuncs.getInstance().GetVRate()) * mNameStrs.length;
                mPopWindow.setHeight(popHeight);
                mPopWindow.setBackgroundDrawable(new ColorDrawable(tdxColorSetV2.getInstance().GetRepayFormColor("BackColor")));
                mPopWindow.setOutsideTouchable(true);
                mPopWindow.setFocusable(true);
                mPopWindow.setWidth(v.getWidth());
                mPopWindow.setContentView(vertical);
                mPopWindow.showAsDropDown(v, 0, 0);
            }
        });
        labelLayout.addView(mTextView, lp);
    }

    //添加切换控件
    private void getLeftHeaderSwitchView(TextView mTextView) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (90 * tdxAppFuncs.getInstance().GetHRate()), LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        int labelHeight = (int) (8 * tdxAppFuncs.getInstance().GetVRate());
        lp.setMargins((int) (8 * tdxAppFuncs.getInstance().GetHRate()), labelHeight, 0, labelHeight);
        if (mFuncStrs.length > 1) {
            mSwitchAdapter = new tdxXyJyListSwitchAdapter(mNameStrs, mContext);
            int sbwidth = (int) (90 * tdxAppFuncs.getInstance().GetHRate());//一个方块的大小
            mSwitchAdapter.SetWidth(sbwidth);
            int textSize = (int) tdxAppFuncs.getInstance().GetFontSize1080(45);
            mSwitchAdapter.SetTxtSize(textSize);
            int selectTextColor = tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel");
            int textColor = tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor");
            mSwitchAdapter.SetTxtColor(selectTextColor, textColor);

            tdxHorizontalListViewV2 horlistview = new tdxHorizontalListViewV2(mContext, mHandler);
            horlistview.setAdapter(mSwitchAdapter);
            horlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selection highlight moves even when the position is unchanged; the
                    // reload below happens only on a change.
                    mSwitchAdapter.SetSelectedNo(position);
                    if (mTdxXyJyListViewController != null && mLastSwitchPos != position) {//有变化再查
                        mListView.removeAllViewsInLayout();
                        mTdxXyJyListViewController.clearData();
                        refreshLabelLayout(position);
                    }
                    mLastSwitchPos = position;
                }
            });
            labelLayout.addView(horlistview, lp);
        } else {
            lp.weight = 1;
            mTextView.setText(mNameStrs[0]);
            mTextView.setPadding((int) (5 * tdxAppFuncs.getInstance().GetHRate()), 0, 0, 0);
            mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            labelLayout.addView(mTextView, lp_headerLabel);
        }
    }

    //切换后刷新表头
    private void refreshLabelLayout(int position) {
        mLabelArr = mLabelNameArr[position].split(",");
        mFuncArr = mLabelFuncArr[position].split(",");
        mTdxXyJyListViewController.setLabelFuncStr(mLabelFuncArr[position].split(","));
        sendRequest(mFuncStrs[position]);

        for (int i = 1; i < mLabelArr.length; i++) {
            int length = labelLayout.getChildCount();
            if (i >= length) {
                TextView title = new TextView(mContext);
                title.setText(setLabelCompounddrawable(title, mLabelArr[i]));//图标
                title.setTextColor(mHeadColor);
                int fontsize40 = (int) tdxAppFuncs.getInstance().GetFontSize1080(40);
                title.setTextSize(tdxAppFuncs.getInstance().GetTextSize(fontsize40));
                title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                title.setPadding(0, 0, 0, 0);
                labelLayout.addView(title, lp_headerLabel);
            } else {
                TextView title = (TextView) labelLayout.getChildAt(i);
                title.setText(setLabelCompounddrawable(title, mLabelArr[i]));//图标
            }
            if (labelLayout.getChildCount() > mLabelArr.length) {
                for (int j = labelLayout.getChildCount() - 1; j >= mLabelArr.length; j--) {
                    labelLayout.removeViewAt(j);
                }
            }
        }
    }

    //设置表头标签图标
    private String setLabelCompounddrawable(TextView mTextView, String label) {
        mTextView.setCompoundDrawables(null, null, null, null);
        if (label == null || label.isEmpty()) {
            return "0";
        }
        if (label.contains("0")) {
            if (label.endsWith("0")) {
                Drawable drawableRight = tdxAppFuncs.getInstance().GetResDrawable("ggqq_gou");
                drawableRight.setBounds(0, 0, (int) (20 * tdxAppFuncs.getInstance().GetHRate()), (int) (20 * tdxAppFuncs.getInstance().GetHRate()));
                mTextView.setCompoundDrawables(null, null, drawableRight, null);//画在右边
                mTextView.setPadding(0, 0, 0, 0);
            } else if (label.startsWith("0")) {
                Drawable drawableRight = tdxAppFuncs.getInstance().GetResDrawable("ggqq_gu");
                drawableRight.setBounds(0, 0, (int) (20 * tdxAppFuncs.getInstance().GetHRate()), (int) (20 * tdxAppFuncs.getInstance().GetHRate()));
                mTextView.setCompoundDrawables(drawableRight, null, null, null);//画在左边
                mTextView.setPadding((int) (7 * tdxAppFuncs.getInstance().GetHRate()), 0, 0, 0);
            }
            mTextView.setCompoundDrawablePadding((int) (2 * tdxAppFuncs.getInstance().GetHRate()));
            label = label.replace("0", "");

        }
        return label;
    }

    //设置当前证券信息，处于txbj时重新请求
    public void setCurSecuInfo(V2JyGgqqSecuInfo curSecuInfo) {
        mCurSecuInfo = curSecuInfo;
        if (mszQryFunc.equals("txbj")) {
            sendRequest();
        }
    }

    /**
     * "GGQQ" switches the adapter to the name-keyed list; the controller also receives the filter
     * flag for this type.
     */
    public void setViewType(String type) {
        mViewType = type;
        if (mTdxXyJyListViewController != null) {
            boolean bNeedFilter = getNeedFilter(type);
            mTdxXyJyListViewController.setNeedFilterAndViewType(bNeedFilter, type);
        }
    }

    @Override
    public void tdxActivity() {
        tdxActivity(false);
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        if (!mbCanPullLoad) {
            sendRequest();
        }
    }

    /**
     * Uses the same rule as the data-count callback, with the id converted to text for the
     * contains check. Paged functions get PULL_FROM_END with black text on the end loading layout
     * only; others are disabled.
     */
    private void judgePullLoadEnabled(int nQryFunc) {
        if (mTdxXyJyListViewController == null) {
            return;
        }
        if (mStrCfgFycx.contains("" + nQryFunc)
                || (mStrCfg3204Fycx > 0 && nQryFunc == 3204)) {
            mTdxXyJyListViewController.setCanPullLoad(true);
            mbCanPullLoad = true;
            if (mPullRefreshView != null) {
                mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                mPullRefreshView.getLoadingLayoutProxy(false, true)//只显示上拉
                        .setTextColor(tdxStaticFuns.createColorStateList(Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));//设置该layout中的text颜色
            }
        } else {
            mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            mTdxXyJyListViewController.setCanPullLoad(false);
            mbCanPullLoad = false;
        }
    }

    /**
     * 判断当前界面类型是否需要过滤
     */
    private boolean getNeedFilter(String viewType) {
        if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGCCFLXS", 1) == 1) {
            if (viewType.equals("TM_GGMR") || viewType.equals("TM_GGMC") || viewType.equals("TM_HGTMR") || viewType.equals("TM_HGTMC")
                    || viewType.equals("TM_SGTMR") || viewType.equals("TM_SGTMC") || viewType.equals("TM_MGMR") || viewType.equals("TM_MGMC")
                    || viewType.equals("TM_BGMR") || viewType.equals("TM_BGMC") || viewType.equals("TM_TGMR") || viewType.equals("TM_TGMC")
                    || viewType.equals("XG_AGUNITY_MR") || viewType.equals("XG_AGUNITY_MC")
                    || viewType.equals("TM_OTHER_WTMR") || viewType.equals("TM_OTHER_WTMC")
                    ) {
                return true;
            }
        }
        return false;
    }

    //按名称切换表头选中项
    public void swtichHeadPosition(String builName) {
        if (mNameStrs.length < 2) {
            return;
        } else if (mNameStrs.length == 2 && mNameStrs[0].contains(builName) && mNameStrs[1].contains(builName)) {
            return;
        }
        if (labelLayout.getChildAt(0) instanceof TextView) {
            for (int i = 0; i < mFuncStrs.length; i++) {
                if (mNameStrs[i].contains(builName)) {
                    refreshLabelLayout(i);
                    mLastSwitchPos = i;
                    ((TextView) labelLayout.getChildAt(0)).setText(mNameStrs[i]);
                }
            }
        } else if (labelLayout.getChildAt(0) instanceof tdxHorizontalListViewV2) {
            for (int i = 0; i < mFuncStrs.length; i++) {
                if (mNameStrs[i].contains(builName)) {
                    mSwitchAdapter.SetSelectedNo(i);
                    refreshLabelLayout(i);
                    mLastSwitchPos = i;
                }
            }
        }
    }

    /**
     * Forwards the page value to the controller unchanged.
     */
    public void setXyJyListPage(String currentPage) {
        if (mTdxXyJyListViewController != null) {
            mTdxXyJyListViewController.setXyJyListControllerPage(currentPage);
        }
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        mOnListItemClickListener = onListItemClickListener;
    }

    /**
     * position is the list position minus one, as computed in the click handler.
     */
    public interface OnListItemClickListener {
        void onListItemClick(int func, int position);
    }

    public void setOnGetListDataListener(OnGetListDataListener onGetListDataListener) {
        mOnGetListDataListener = onGetListDataListener;
    }

    /**
     * func is nQryFunc for server results, or 0 for the locally loaded TM_RZMR/TM_DBPMR list.
     */
    public interface OnGetListDataListener {
        void getListData(List<ArrayMap<Integer, String>> dataMapList, int func);
    }

    public void setOnGetGGQQListDataListener(OnGetGGQQListDataListener onGetGGQQListDataListener) {
        mOnGetGGQQListDataListener = onGetGGQQListDataListener;
    }

    /**
     * Receives the GGQQ rows keyed by field name after each option-position query.
     */
    public interface OnGetGGQQListDataListener {
        void getListData(List<HashMap<String,String>> dataMapList);
    }
}
