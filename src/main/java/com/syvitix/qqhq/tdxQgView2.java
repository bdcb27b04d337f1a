/*
 * Builds a T-shaped option quote board: a vertical layout with a header row on top and a ListView
 * whose adapter reads two parallel lists. One list holds the strike texts. The other holds, for
 * each strike, a two-slot array with the call at index 0 and the put at index 1. SetXqj must come
 * before SetHqData, because it rebuilds both lists with empty slots and SetHqData can fill only
 * rows whose strike it finds. Quotes of kind -1 skip the rows and go to the listener's
 * onRecQqHqData, while call and put cells get click handlers only once their side has a quote.
 */
package com.syvitix.qqhq;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock-option T board: one row per strike price (SetXqj), the call's price and change on the
 * left, the put's on the right. The quotes (SetHqData) are rows [setcode, code, name, now, change,
 * change %, strike, kind] with kind 0 for a call, 1 for a put, -1 for the underlying. A tap on a
 * call or put opens it, a long tap reports it.
 */
public class tdxQgView2 {

    /**
     * One option or underlying quote parsed from a SetHqData row. Apart from the market code,
     * every field is kept as the text received.
     */
    public static class tdxQqStkInfo {
        public int nSetCode;
        public String strCode = "";
        public String strName = "";
        public String strNow = "";
        public String strZd = "";
        public String strZdf = "";
    }

    /**
     * Taps report the tapped side's market, code and name. onRecQqHqData receives only underlying
     * quotes.
     */
    public interface tdxQqClickListener {
        void onClickQqStock(int setcode, String code, String stockName);

        void onLongClickQqStock(int setcode, String code, String stockName);

        void onRecQqHqData(tdxQqStkInfo qqStkInfo);
    }

    /**
     * The call and put values double as indexes into a row's two-slot array, so they must stay 0
     * and 1.
     */
    public static final int KIND_UNDERLYING = -1, KIND_CALL = 0, KIND_PUT = 1;

    protected Context mContext;
    protected LinearLayout mLayout;
    protected ListView mListView;
    protected tdxQqClickListener mQqClickListener;
    /** Strike prices, in the order of the rows. */
    protected final List<String> mXqjList = new ArrayList<String>();
    /** Per row: the call and the put. */
    protected final List<tdxQqStkInfo[]> mRowList = new ArrayList<tdxQqStkInfo[]>();
    /**
     * Reads mXqjList for the row count and mRowList for the cells, so the two lists must always be
     * the same length.
     */
    protected final TxAdapter mAdapter = new TxAdapter();

    public tdxQgView2(Context context) {
        mContext = context;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetScQQTColor("BackColor"));
        // InitHead inserts at index 0, so the header sits above the list even though it is added
        // first.
        InitHead();
        mListView = new ListView(context);
        mListView.setAdapter(mAdapter);
        mLayout.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public View GetShowView() {
        return mLayout;
    }

    public void SetTdxQqClickListener(tdxQqClickListener listener) {
        mQqClickListener = listener;
    }

    /** The board's column titles, above the rows. */
    public void InitHead() {
        // An earlier header is removed by its tag, so a second call does not stack two header
        // rows.
        View head = mLayout.findViewWithTag("TxHead");
        if (head != null) {
            mLayout.removeView(head);
        }
        LinearLayout row = MakeRow(new String[]{"认购最新", "涨幅", "行权价", "涨幅", "认沽最新"});
        row.setTag("TxHead");
        row.setBackgroundColor(tdxColorSetV2.getInstance().GetHQQQTHead("BackColor"));
        mLayout.addView(row, 0);
    }

    /** The strike prices: a JSON array of texts; an empty text clears the board. */
    public void SetXqj(String strXqj) {
        // Both lists are cleared together to keep them the same length. Quotes already shown are
        // dropped and must be sent again.
        mXqjList.clear();
        mRowList.clear();
        try {
            // Text that is not a JSON array, including an empty string, throws here and leaves the
            // board empty. For example, ["2.50","2.55"] gives two rows with both sides empty.
            JSONArray array = new JSONArray(strXqj);
            for (int i = 0; i < array.length(); i++) {
                mXqjList.add(array.optString(i));
                // Each row starts with both sides null, which GetRowTexts shows as "--".
                mRowList.add(new tdxQqStkInfo[2]);
            }
        } catch (Exception e) {
            // no strikes
        }
        mAdapter.notifyDataSetChanged();
    }

    public void SetHqData(String strHqData) {
        JSONArray array;
        try {
            // Unparseable text leaves the board as it was, with no redraw.
            array = new JSONArray(strHqData);
        } catch (Exception e) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONArray item = array.optJSONArray(i);
            // Entries that are not arrays are skipped.
            if (item == null) {
                continue;
            }
            tdxQqStkInfo info = new tdxQqStkInfo();
            info.nSetCode = item.optInt(0);
            info.strCode = item.optString(1);
            info.strName = item.optString(2);
            info.strNow = item.optString(3);
            info.strZd = item.optString(4);
            info.strZdf = item.optString(5);
            // A row with no eighth element counts as the underlying, and so does a kind that is
            // not a number, since optInt then yields the default.
            int kind = item.optInt(7, KIND_UNDERLYING);
            if (kind == KIND_UNDERLYING) {
                OnRecUnderlying(info);
                continue;
            }
            // A quote whose strike is not on the board, or whose kind is not 0 or 1, is dropped
            // without notice. A later quote for the same side replaces the earlier one.
            int row = IndexOfXqj(item.optString(6));
            if (row >= 0 && (kind == KIND_CALL || kind == KIND_PUT)) {
                mRowList.get(row)[kind] = info;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void OnRecUnderlying(tdxQqStkInfo info) {
        if (mQqClickListener != null) {
            mQqClickListener.onRecQqHqData(info);
        }
    }

    /** The row of a strike price, compared as numbers. */
    protected int IndexOfXqj(String xqj) {
        for (int i = 0; i < mXqjList.size(); i++) {
            try {
                // Strikes are compared as numbers, so "2.5" matches "2.500". If either text is not
                // a number, that entry falls back to exact text equality, and the first match
                // wins.
                if (Math.abs(Double.parseDouble(mXqjList.get(i)) - Double.parseDouble(xqj)) < 1e-6) {
                    return i;
                }
            } catch (NumberFormatException e) {
                if (mXqjList.get(i).equals(xqj)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Row texts: call price, call change %, strike, put change %, put price. */
    public String[] GetRowTexts(int position) {
        tdxQqStkInfo call = mRowList.get(position)[KIND_CALL], put = mRowList.get(position)[KIND_PUT];
        // The cell order fixes which side owns each index, and getView relies on it: 0 and 1 for
        // the call, 2 for the strike, 3 and 4 for the put.
        return new String[]{call == null ? "--" : call.strNow, call == null ? "--" : call.strZdf, mXqjList.get(position),
                put == null ? "--" : put.strZdf, put == null ? "--" : put.strNow};
    }

    protected LinearLayout MakeRow(String[] texts) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row height is 100 scaled through tdxAppFuncs. Weight 1 with zero width gives each
        // cell an equal share of the row.
        int height = tdxAppFuncs.getInstance().GetValueByVRate(100);
        for (String text : texts) {
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setText(text);
            tv.setTextColor(tdxColorSetV2.getInstance().GetScQQTColor("TxtColor"));
            row.addView(tv, new LinearLayout.LayoutParams(0, height, 1));
        }
        return row;
    }

    private void BindSide(View cell, final tdxQqStkInfo info) {
        // A side without a quote gets null listeners, which also clears handlers left on a
        // recycled cell.
        cell.setOnClickListener(info == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQqClickListener != null) {
                    mQqClickListener.onClickQqStock(info.nSetCode, info.strCode, info.strName);
                }
            }
        });
        cell.setOnLongClickListener(info == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mQqClickListener != null) {
                    mQqClickListener.onLongClickQqStock(info.nSetCode, info.strCode, info.strName);
                }
                // Returns true so the long tap is consumed and no click follows it.
                return true;
            }
        });
    }

    protected class TxAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mXqjList.size();
        }

        @Override
        public Object getItem(int position) {
            return mRowList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String[] texts = GetRowTexts(position);
            // A recycled row is reused and its texts are rewritten below, and only a new row is
            // built from the texts. This relies on every row from this adapter coming from MakeRow
            // with five TextView children.
            LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : MakeRow(texts);
            tdxQqStkInfo[] side = mRowList.get(position);
            for (int i = 0; i < texts.length; i++) {
                TextView tv = (TextView) row.getChildAt(i);
                tv.setText(texts[i]);
                // Cells 0 and 1 take the call and cells 3 and 4 the put. The strike cell gets no
                // quote, so it keeps the plain color and has no click.
                tdxQqStkInfo info = i < 2 ? side[KIND_CALL] : i > 2 ? side[KIND_PUT] : null;
                if (info != null) {
                    // The color comes from UtilFunc.GetCmpColor, comparing the change text with
                    // "0".
                    tv.setTextColor(UtilFunc.GetCmpColor("0", info.strZd));
                } else {
                    // The plain color is set explicitly because a recycled cell may still carry a
                    // quote color.
                    tv.setTextColor(tdxColorSetV2.getInstance().GetScQQTColor("TxtColor"));
                }
                BindSide(tv, info);
            }
            return row;
        }
    }
}
