/*
 * Shows a scrollable five-column table under a fixed header row for the security set through
 * SetZqInfo, filled by notifications from the native control side. SetZqInfo stores the code,
 * sends a JAMSG_GETQXBD request through OnCtrlNotify and picks the column weights. onNotify then
 * receives JAMSG_CLEAR, any number of JAMSG_SETQXBD batches that are appended to one JSONArray,
 * and JAMSG_OVER. JAMSG_OVER refreshes the list and, 200 ms later, scrolls to the row whose first
 * field equals the date given to SetSelYMD. The header and every row share the same five
 * LayoutParams objects, and GetAddView returns null until InitControl has run.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIQxbdView extends baseContrlView {
    /**
     * Number of columns; mAlign, the header keys "0" to "4" and the five mLP_T params all assume
     * exactly five.
     */
    public static final int L_NUM = 5;
    /**
     * Outgoing request code sent by ReqTick; the other three are the incoming commands handled in
     * onNotify.
     */
    public static final int JAMSG_GETQXBD = 1;
    public static final int JAMSG_SETQXBD = 2;
    public static final int JAMSG_CLEAR = 3;
    public static final int JAMSG_OVER = 4;
    /** 对齐方式 **/
    private int[] mAlign = {4096, 16, 16, 16, 16};
    private int mBackColor;    // 背景色
    private int mHeadTxtColor; // 表头文字颜色
    private int mTxtColor;    // 内容文字颜色
    private int mTxtColor2;    // 高亮内容文字颜色
    /**
     * Root view handed out by GetAddView; it stays null until InitControl runs, which is why
     * setVisibility checks it.
     */
    private LinearLayout mShowLayout = null;

    private String mszCode = "";
    private String mszName = "";
    private int mSetcode = 0;
    /*** 选中的 年月日 ***/
    private long mSelYMD = 0;

    private int mWidth = 0;
    private int mTitleHeight = 0;
    private boolean mbViewHP = false;

    /**
     * Rows shown by the adapter, each a JSONObject with keys "0" to "4"; batches are appended, not
     * replaced, so only JAMSG_CLEAR or a failed parse empties it.
     */
    private JSONArray mDataJsArray = null;

    private LinearLayout mTitleLayout;      // 表头View
    private ListView mListView = null;      // ListView
    private ChoiceListAdapter mChoiceListAdapter = null;       // 调用适配器

    /**
     * Shared by the header and every row: getView re-adds each row's cells with these same
     * objects, so weights set in SetTitleView or ProcessLp apply to all of them.
     */
    private LinearLayout.LayoutParams mLP_T0;
    private LinearLayout.LayoutParams mLP_T1;
    private LinearLayout.LayoutParams mLP_T2;
    private LinearLayout.LayoutParams mLP_T3;
    private LinearLayout.LayoutParams mLP_T4;

    /*******************************************
     * 构造函数
     * @param context
     *******************************************
     */
    public UIQxbdView(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileQxbdV2";
        // Starts empty so the adapter reports zero rows until data arrives.
        mDataJsArray = new JSONArray();

        mWidth = tdxAppFuncs.getInstance().GetWidth();
        mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(26.0F);

        InitColor();
        // The header is built here because InitControl adds mTitleLayout to mShowLayout and needs
        // it to exist already.
        SetTitleView();
    }

    private void InitColor() {
        mBackColor = tdxColorSetV2.getInstance().GetGGCQCZColor("BackColor");
        mHeadTxtColor = tdxColorSetV2.getInstance().GetGGCQCZColor("HeadTxtColor");
        mTxtColor = tdxColorSetV2.getInstance().GetGGCQCZColor("TxtColor");
        mTxtColor2 = tdxColorSetV2.getInstance().GetGGCQCZColor("TxtColor2");
    }

    /*****************************
     * 初始化数据、控件布局,界面控件初始化
     * @return
     *****************************
     */
    @Override
    public int InitControl(int ctrlID, long dwCtrlPtr, Handler Parenthandler, Context context,
                           UIViewBase pContenxt) {
        super.InitControl(ctrlID, dwCtrlPtr, Parenthandler, context, pContenxt);

        // Stacks the header built in the constructor above the list; both get the same scaled
        // right margin so header cells line up with row cells.
        mShowLayout = new LinearLayout(context);
        mShowLayout.setOrientation(LinearLayout.VERTICAL);
        mShowLayout.setBackgroundColor(mBackColor);

        mChoiceListAdapter = new ChoiceListAdapter();
        mListView = new ListView(context);
        mListView.setAdapter(mChoiceListAdapter);
        mListView.setFadingEdgeLength(0);
        mListView.setDividerHeight(0);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        final float fScale = tdxAppFuncs.getInstance().GetValueByVRate(15.0F);
        LinearLayout.LayoutParams lpPrice = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
        LinearLayout.LayoutParams lpList = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpPrice.setMargins(0, 0, (int) fScale, 0);
        lpList.setMargins(0, 0, (int) fScale, 0);

        mShowLayout.addView(mTitleLayout, lpPrice);
        mShowLayout.addView(mListView, lpList);

        return 0;
    }

    /******************************
     * 设置表头 View
     * @return
     ******************************
     */
    private View SetTitleView() {
        mTitleLayout = new LinearLayout(mContext);
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleLayout.setBackgroundColor(mBackColor);

        JSONObject tickTitle = GetTickTitle();
        tdxZdyTextView[] tvs = new tdxZdyTextView[L_NUM];

        for (int i = 0; i < L_NUM; i++) {
            tdxZdyTextView tv = new tdxZdyTextView(mContext);
            tvs[i] = tv;
            tv.SetCommboxFlag(true);
            tv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28.0F));
            tv.SetPadding(0, 0);
            // The column's alignment value is combined with the 0x100 bit, the same way getView
            // does for data cells, so titles sit over their values.
            tv.setTextAlign(mAlign[i] | 0x100);
            tv.setTextColor(mHeadTxtColor);
            if (tickTitle != null) {
                tv.setText(tdxAppFuncs.getInstance().ConvertJT2FT(
                        tickTitle.optString(i + "", "")));
            }
        }

        // Width 0 with a weight makes the horizontal layout split its width by weight: 0.28 for
        // the first column and 0.17 for each other one, the same values ProcessLp restores for A/B
        // stocks.
        int height = mTitleHeight; // 表头高度
        mLP_T0 = new LinearLayout.LayoutParams(0, height);
        mLP_T1 = new LinearLayout.LayoutParams(0, height);
        mLP_T2 = new LinearLayout.LayoutParams(0, height);
        mLP_T3 = new LinearLayout.LayoutParams(0, height);
        mLP_T4 = new LinearLayout.LayoutParams(0, height);
        mLP_T0.weight = (float) 0.28;
        mLP_T1.weight = (float) 0.17;
        mLP_T2.weight = (float) 0.17;
        mLP_T3.weight = (float) 0.17;
        mLP_T4.weight = (float) 0.17;
        mTitleLayout.addView(tvs[0], mLP_T0);
        mTitleLayout.addView(tvs[1], mLP_T1);
        mTitleLayout.addView(tvs[2], mLP_T2);
        mTitleLayout.addView(tvs[3], mLP_T3);
        mTitleLayout.addView(tvs[4], mLP_T4);

        return mTitleLayout;
    }

    @Override
    public View GetAddView() {
        return mShowLayout;
    }

    @Override
    public boolean IsInShow() {
        // Reads this control's own visibility; setVisibility below keeps mShowLayout in step with
        // it.
        return (getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onCtrlActivity(int reqId) {
        super.onCtrlActivity(reqId);
    }

    @Override
    public void setVisibility(int visibility) {
        // Forwards the change to the layout returned by GetAddView, which is a separate view from
        // this control.
        super.setVisibility(visibility);
        if (mShowLayout != null) {
            mShowLayout.setVisibility(visibility);
        }
    }

    /*************************
     * 请求Tick
     *************************
     */
    public void ReqTick() {
        // Without a code no request is sent; SetZqInfo turns a null code into an empty one, so
        // that case also stops here.
        if (mszCode == null || mszCode.isEmpty())
            return;

        tdxParam param = new tdxParam();
        OnCtrlNotify(JAMSG_GETQXBD, param);
    }

    /************************************
     * 通知消息
     * @param command 命令: 2 设置数据; 3 清空数据; 4 数据加载完毕
     * @param param 参数
     * @param lParam
     ************************************
     */
    @Override
    public int onNotify(int command, tdxParam param, long lParam) {
        // Only commands 2, 3 and 4 are handled locally; every command, handled or not, is still
        // passed on to the base class.
        switch (command) {
            case JAMSG_CLEAR:
                // Drops all rows but does not refresh the list; the display changes on the next
                // JAMSG_OVER.
                mDataJsArray = new JSONArray();
                break;
            case JAMSG_SETQXBD:
                SetData(param);
                break;
            case JAMSG_OVER:
                SetDataOver();
                break;
            default:
                break;
        }
        return super.onNotify(command, param, lParam);
    }

    /************************************
     * 获取表头Title
     * @return
     ************************************
     */
    private JSONObject GetTickTitle() {
        // Titles are keyed "0" to "4" so SetTitleView can look them up by column index, matching
        // the row keys read in getView.
        JSONObject js = new JSONObject();
        try {
            js.put("0", "权息日");
            js.put("1", "送转股");
            js.put("2", "分红");
            js.put("3", "配股");
            js.put("4", "配股价(元)");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js;
    }


    public void SetData(tdxParam param) {
        // Param 0 names the data format and param 1 carries the payload; a KZHQ payload is first
        // turned into a JSON array string by processKzHq, any other is parsed as JSON directly.
        String type = param.getParamByNo(0);
        String sCb = param.getParamByNo(1);
        if (TextUtils.equals("KZHQ", type))
            sCb = processKzHq(sCb);
        JSONArray data;
        try {
            data = new JSONArray(sCb);
            int ass = data.length();
            // Appends each element so successive JAMSG_SETQXBD batches add up to one table.
            for (int i = 0; i < ass; i++) {
                mDataJsArray.put(data.get(i));
            }
        } catch (Exception e) {
            // A parse error throws away everything collected so far, not only this batch.
            e.printStackTrace();
            mDataJsArray = new JSONArray();
        }
    }

    /**
     * Turns a '|'-separated string into a JSON array of two-field rows, reading pairs from the end
     * backwards and never using the first field. For "a|b|c|d|e" the loop starts at j = 3 and
     * gives {"0":"d","1":"e"}, skips j = 2 as even, then j = 1 gives {"0":"b","1":"c"}. With
     * "a|b|c|d" it starts at j = 2, only j = 1 yields a row, and "d" does not appear. Empty input
     * or input without '|' returns "[]".
     */
    private String processKzHq(String strData) {
        JSONArray data = new JSONArray();
        if (!TextUtils.isEmpty(strData) && strData.contains("|")) {
            String[] stringArr = strData.split("\\|");
            if (stringArr != null) {
                try {
                    for (int j = stringArr.length - 2; j > 0; j--) {
                        if (j % 2 == 1) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("0", stringArr[j]);
                            jsonObject.put("1", stringArr[j + 1]);
                            data.put(jsonObject);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return data.toString();
    }

    /********************************
     * 表数据加载完毕
     ********************************
     */
    private void SetDataOver() {
        // Refreshes the list first, then posts the scroll to the selected date through mHandler
        // with a 200 ms delay instead of doing it at once.
        NotifyTickChanged();
        // 数据加载完成,定位
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ResetSelection();
            }
        }, 200);
    }

    public void NotifyTickChanged() {
        if (mChoiceListAdapter != null)
            mChoiceListAdapter.notifyDataSetChanged();
    }

    /** 重新选择 **/
    public void ResetSelection() {
        // Scrolls to the first row whose field "0", read as a number, equals mSelYMD; rows that
        // fail to parse are skipped, a missing or non-numeric field reads as -1, and with no match
        // the list position is left unchanged.
        if (mListView == null || mDataJsArray == null)
            return;
        JSONObject joo = null;
        for (int i = 0; i < mDataJsArray.length(); i++) {
            try {
                // Each element is re-parsed from its string form, so a row stored as a JSON string
                // or as a JSONObject is read the same way.
                joo = new JSONObject(mDataJsArray.getString(i));
            } catch (Exception e) {
                e.printStackTrace();
                joo = null;
            }
            if (joo == null)
                continue;

            long yymmdd = joo.optLong("0", -1);
            if (yymmdd == mSelYMD) {
                mListView.setSelection(i);
                return;
            }
        }
    }

    public void SetViewHP(boolean bHP) {
        mbViewHP = bHP;
    }

    /** 设置时间 **/
    public void SetSelYMD(long yymmdd) {
        mSelYMD = yymmdd;
    }

    public void SetZqInfo(int setcode, String code, String name) {
        mSetcode = setcode;
        // A null code or name becomes an empty string, so ReqTick sees an empty code and sends
        // nothing.
        mszCode = (code == null) ? "" : code;
        mszName = (name == null) ? "" : name;
        SetHqCtrlStkInfoEx(mszCode, mszName, mSetcode);
        // 设置股票代码后直接请求
        ReqTick();

        // 非A/B股只显示两列
        ProcessLp();
    }

    /** 处理A/B不同的模式 **/
    private void ProcessLp() {
        // A/B stocks get the default weights back. Otherwise columns 2 to 4 get weight 0 and no width,
        // leaving a 30% / 70% split. The params are shared, so the title and every row change
        // together.
        if (!tdxStaticFuns.IsABStock(mSetcode)) {
            mLP_T0.weight = (float) 0.30;
            mLP_T1.weight = (float) 0.70;
            mLP_T2.weight = (float) 0.0;
            mLP_T3.weight = (float) 0.0;
            mLP_T4.weight = (float) 0.0;
        } else {
            mLP_T0.weight = (float) 0.28;
            mLP_T1.weight = (float) 0.17;
            mLP_T2.weight = (float) 0.17;
            mLP_T3.weight = (float) 0.17;
            mLP_T4.weight = (float) 0.17;
        }
    }

    /************************************
     * 点击内容监听
     * @param listener
     ************************************
     */
    public void SetOnTickClickListener(OnTickClickListener listener) {

    }

    /**************************
     * 点击内容监听
     **************************
     */
    public interface OnTickClickListener {
        void OnClick(int id);
    }

    /********************************
     * 调用列表适配器
     ********************************
     */
    private class ChoiceListAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            // Row count follows mDataJsArray directly; the list only re-reads it after
            // NotifyTickChanged calls notifyDataSetChanged.
            if (mDataJsArray == null)
                return 0;
            return mDataJsArray.length();
        }

        @Override
        public Object getItem(int nPos) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int nIndex, View convertView, ViewGroup parent) {
            JSONObject jo = null;
            try {
                // An index past the end or a row that fails to parse leaves jo null, and the cells
                // then get no new text.
                if (nIndex < mDataJsArray.length()) {
                    jo = new JSONObject(mDataJsArray.getString(nIndex));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            /******************************
             * 组装每行的item
             ******************************
             */
            LinearLayout item = null;
            // A recycled row is reused; its existing cells are taken back out below and re-added.
            if (convertView != null) {
                item = (LinearLayout) convertView;
            } else {
                item = new LinearLayout(mContext);
                item.setOrientation(LinearLayout.HORIZONTAL);
                item.setBackgroundColor(mBackColor);
            }
            final float fTextSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28.0F);
            // 复用已有的子View
            tdxZdyTextView[] tvs = new tdxZdyTextView[L_NUM];
            for (int i = 0; i < L_NUM; ++i) {
                // Reuses the cell at this position when the recycled row has one, else creates it
                // with the same base settings as the header cells.
                tdxZdyTextView view = (tdxZdyTextView) item.getChildAt(i);
                if (view == null) {
                    view = new tdxZdyTextView(mContext);
                    view.SetCommboxFlag(true);
                    view.setTextSize(fTextSize);
                    view.SetPadding(0, 0);
                }
                view.setTag(Integer.valueOf(nIndex));
                view.setTextAlign(mAlign[i] | 0x100);
                // Color is reset on every bind because a recycled cell may still carry the
                // highlight color from a previous row.
                view.setTextColor(mTxtColor);
                view.setTextSize(fTextSize);
                if (jo != null && jo.length() != 0) {
                    String szT = tdxAppFuncs.getInstance().ConvertJT2FT(jo.optString(i + "", ""));
                    view.setText(szT);

                    // Shrinks the font for longer strings; the result replaces the size set just
                    // above, for this cell only.
                    float fNeedTxtSize = tdxStaticHqFuns.ProcessTextSizeByStrLenHZ(fTextSize, szT, 19f);
                    view.setTextSize(fNeedTxtSize);

                    // All five cells of the row whose field "0" equals mSelYMD get mTxtColor2, the
                    // same date test ResetSelection uses to scroll.
                    long yymmdd = jo.optLong("0", -1);
                    if (yymmdd == mSelYMD)
                        view.setTextColor(mTxtColor2); // 颜色变化
                }
                tvs[i] = view;
            }

            item.setId(nIndex);
            // Children are removed and re-added with the shared params so a recycled row picks up
            // any weight change made by ProcessLp since it was last laid out.
            item.removeAllViews();
            item.addView(tvs[0], mLP_T0);
            item.addView(tvs[1], mLP_T1);
            item.addView(tvs[2], mLP_T2);
            item.addView(tvs[3], mLP_T3);
            item.addView(tvs[4], mLP_T4);

            return item;
        }
    }
}
