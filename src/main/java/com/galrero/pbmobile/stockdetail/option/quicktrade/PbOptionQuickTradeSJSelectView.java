/*
 * Shows the market-price order types for the currently selected option as a one-column list and
 * reports the one the user taps. onCurrentOptionChanged picks the Shanghai or Shenzhen table from
 * the option's MarketID, and initShijiaList fills mShijiaArray, which backs the adapter. Only
 * table entries from index 5 onward are listed, so onItemClick maps row position p back to table
 * index p+5. The listener then receives that index's mode code and name. mCurrentKJBJTypes is
 * shared state: the same value must drive both filling the list and resolving a click, or rows
 * would map to the wrong table.
 */
package com.galrero.pbmobile.stockdetail.option.quicktrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;

import java.util.ArrayList;

public class PbOptionQuickTradeSJSelectView extends FrameLayout implements AdapterView.OnItemClickListener
{

    /**
     * Display names for the Shanghai set, index-aligned with sKjbjModeSH. Indexes 0-4 are never
     * listed; only 5-7 become rows.
     */
    public static final String sKjbjTypesSH[] = new String[] {
            "对手价", "最新价", "挂单价", "涨停价", "跌停价",
            "市价剩余转限价", "市价剩余撤销", "全额成交或撤销"
    };
    /**
     * Mode codes parallel to sKjbjTypesSH and of the same length. Codes 5-7 are the ones
     * PbOptionQuickTradeUtils.getSJType turns into 'o', 'p' and 'r'.
     */
    public static final int sKjbjModeSH[] = new int[]{
            0, 1, 2, 3, 4,
            5, 6, 7
    };

    /**
     * Names for the Shenzhen set (10 entries), index-aligned with sKjbjModeSZ. Only indexes 5-9
     * are listed.
     */
    public static final String sKjbjTypesSZ[] = new String[] {
            "对手价", "最新价", "挂单价", "涨停价", "跌停价", "对手方最优",
            "本方最优", "即时成交剩余撤销", "最优五档即时成交剩余撤销", "全额成交或撤销"
    };
    /**
     * Codes 15-19 here map in getSJType to 's' through 'w'.
     */
    public static final int sKjbjModeSZ[] = new int[]
    {
            0, 1, 2, 3, 4,
            15, 16, 17, 18, 19
    };

    /**
     * Possible values of mCurrentKJBJTypes, choosing which pair of tables is used.
     */
    public static final int KJBJ_TYPES_SH = 2;//上海
    public static final int KJBJ_TYPES_SZ = 3;//深圳


    /**
     * Row texts read live by PbSJAdapter; row i corresponds to table index i+5.
     */
    private ArrayList<String> mShijiaArray = new ArrayList<>();


    public interface onSJTypeChanged
    {
        void onSJTypeChanged(int sj, String name);
    }

    private  onSJTypeChanged mListener;

    public PbOptionQuickTradeSJSelectView(Context context){
        this(context, null);
    }

    public PbOptionQuickTradeSJSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbOptionQuickTradeSJSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Starts as Shanghai, so a click before any option arrives resolves against the Shanghai
     * tables.
     */
    private int mCurrentKJBJTypes = KJBJ_TYPES_SH;
    /**
     * A null option empties the list. Otherwise MarketID 1020 or 1090 selects the 3-row Shanghai
     * set, and any other ID (say 2000) selects the 5-row Shenzhen set.
     */
    public void onCurrentOptionChanged(PbStockRecord currrentOption){
        if (currrentOption == null){
            mShijiaArray.clear();
            mPbSJAdapter.notifyDataSetChanged();
        }else {
            if (currrentOption.MarketID == 1020 ||
                    currrentOption.MarketID == 1090) {
                mCurrentKJBJTypes = KJBJ_TYPES_SH;
            }else {
                mCurrentKJBJTypes = KJBJ_TYPES_SZ;
            }
            initShijiaList();
            mPbSJAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Because the array is empty right after clear() and the type is always SH or SZ, initView
     * always runs here. That means a new ListView and a new mPbSJAdapter exist before rows are
     * added. With the Shanghai set, indexes 5, 6 and 7 yield three rows of the form
     * resource-text(市价剩余转限价).
     */
    private void initShijiaList(){
        mShijiaArray.clear();
        if (mShijiaArray.size() == 0){
            if (mCurrentKJBJTypes == KJBJ_TYPES_SH
                    || mCurrentKJBJTypes == KJBJ_TYPES_SZ) {
                initView();
            }
        }
        if(mCurrentKJBJTypes == KJBJ_TYPES_SH){
            for (int i=0;i<sKjbjTypesSH.length;i++){
                if (i>4){
                    String item = getContext().getResources().getString(R.string.IDS_ShiJiaWeitTuo) + "(" + sKjbjTypesSH[i] + ")" ;
                    mShijiaArray.add(item);
                }
            }
        }else if(mCurrentKJBJTypes == KJBJ_TYPES_SZ){
            for (int i=0;i<sKjbjTypesSZ.length;i++){
                if (i>4){
                    String item = getContext().getResources().getString(R.string.IDS_ShiJiaWeitTuo) + "(" + sKjbjTypesSZ[i] + ")" ;
                    mShijiaArray.add(item);
                }
            }
        }
    }


    private PbSJAdapter mPbSJAdapter;
    /**
     * Removes any earlier children so only one ListView is hosted. It also reassigns mPbSJAdapter,
     * the adapter that onCurrentOptionChanged later notifies.
     */
    private void initView() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        ListView lv = new ListView(getContext());
        lv.setDivider(null);
        lv.setDividerHeight(0);
        addView(lv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lv.setOnItemClickListener(this);
        lv.setAdapter(mPbSJAdapter = new PbSJAdapter());
    }

    public void setOnSjTypeChangedListener(onSJTypeChanged listener){
        this.mListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // These stay -1 and "" only if the type matches neither table. Example: Shenzhen row 2
        // gives index 7, code 17, name 即时成交剩余撤销.
        int sj_type  = -1;
        String sj_name = "";
        if (mCurrentKJBJTypes == KJBJ_TYPES_SZ) {
            sj_type = sKjbjModeSZ[position+5];
            sj_name = sKjbjTypesSZ[position+5];
        }else  if (mCurrentKJBJTypes == KJBJ_TYPES_SH) {
            sj_type = sKjbjModeSH[position+5];
            sj_name = sKjbjTypesSH[position+5];
        }
        if (mListener!=null){
            mListener.onSJTypeChanged(sj_type,sj_name);
        }
    }

    /**
     * Reads mShijiaArray directly, so the list changes only after notifyDataSetChanged.
     */
    private class PbSJAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mShijiaArray.size();
        }

        @Override
        public Object getItem(int position) {
            return mShijiaArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles rows; the item layout must contain a TextView with id tv.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.pb_option_quick_trade_sj_item, null);
            }
            TextView tv = convertView.findViewById(R.id.tv);
            String item = getItem(position).toString();
            tv.setText(item);
            return convertView;
        }
    }
}
