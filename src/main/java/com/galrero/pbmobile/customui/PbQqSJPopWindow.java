/*
 * Shows a dropdown list of order price types. The first row is the limit-order entry, and after it
 * comes one market-order row for each execution type of the market's exchange family.
 * initShijiaList picks the family from the numeric market code, stores it in mCurrentKJBJTypes and
 * fills the list the adapter shows. When a row is clicked, that same family turns the row position
 * back into a label and a mode code, taken from parallel static arrays. The label goes to an
 * object callback or, when there is none, into a handler message; the row is then marked selected
 * and the popup closes.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbQqShijiaAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCallBack;
import com.galrero.pbmobile.trade.threev.adapters.Pb3vXianjiaAdapter;

import java.util.ArrayList;

/**
 * A PopupWindow that spans the full width, wraps its height to the list, and closes itself when
 * its own content view is touched.
 */
public class PbQqSJPopWindow extends PopupWindow
{

    /**
     * Family codes kept in mCurrentKJBJTypes. initShijiaList assigns only SH, SZ, SHQH, DLQH,
     * ZZQH, ZJQH, SHZQ and SZZQ, and the click handler branches on those same eight.
     */
    public static final int KJBJ_TYPES_SH = 2;       // 上海
    public static final int KJBJ_TYPES_SZ = 3;       // 深圳
    public static final int KJBJ_TYPES_SHQH = 4;     // 上海期货
    public static final int KJBJ_TYPES_DLQH = 5;     // 大连期货
    public static final int KJBJ_TYPES_ZZQH = 6;     // 郑州期货
    public static final int KJBJ_TYPES_ZJQH = 7;     // 中金期货
    public static final int KJBJ_TYPES_SHZQ = 8;     // 上海债券
    public static final int KJBJ_TYPES_SZZQ = 9;     // 深圳债券
    public static final int KJBJ_TYPES_WP = 11;      // 外盘
    public static final int KJBJ_TYPES_SHQHQQ = 12;  // 上海期权
    public static final int KJBJ_TYPES_DLQHQQ = 13;  // 大连期权
    public static final int KJBJ_TYPES_ZZQHQQ = 14;  // 郑州期权
    public static final int KJBJ_TYPES_ZJQHQQ = 15;  // 中金期权
    public static final int KJBJ_TYPES_GZQH = 21;
    public static final int KJBJ_TYPES_NYZX = 10;    // 能源中心

    /**
     * Each label array runs parallel to the mode array of its family, so index i names the mode at
     * index i. Indices 0 to 4 are the five shared price kinds and are never listed; list rows
     * start at index 5.
     */
    public static final String[] sKjbjTypesSH = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
                    "市价剩余转限价",
                    "市价剩余撤销",
                    "全额成交或撤销",
            };

    /**
     * Indices 0 to 4 hold modes 0 to 4 in every mode array; only entries from index 5 can be
     * returned by a row click. Example: in an SH market, row 2 maps to index 6, mode 6.
     */
    public static final int[] sKjbjModeSH = new int[]
            {
                    0,
                    1,
                    2,
                    3,
                    4,
                    5,  // 市价剩余转限价
                    6,  // 市价剩余撤销
                    7,  // 全额成交或撤销
            };

    /**
     * Ten labels, so an SZ market lists five market-order rows after the limit row.
     */
    public static final String[] sKjbjTypesSZ = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
                    "对手方最优",
                    "本方最优",
                    "即时成交剩余撤销",
                    "最优五档即时成交剩余撤销",
                    "全额成交或撤销",
            };

    /**
     * Example: in an SZ market, row 1 maps to index 5, mode 15, and row 5 maps to index 9, mode
     * 19.
     */
    public static final int[] sKjbjModeSZ = new int[]
            {
                    0,
                    1,
                    2,
                    3,
                    4,
                    15,  // 对手方最优
                    16,  // 本方最优
                    17,  // 即时成交剩余撤销
                    18,  // 最优五档即时成交剩余撤销
                    19,  // 全额成交或撤销
            };

    /**
     * Only the five shared kinds, so an SHQH market shows just the limit row and no market-order
     * rows.
     */
    public static final String[] sKjbjTypesSHQH = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
            };

    public static final int[] sKjbjModeSHQH = new int[]
            {
                    0,
                    1,
                    2,
                    3,
                    4,
            };

    /**
     * The DLQH and ZZQH arrays match each other: one extra entry, which gives a single
     * market-order row with mode 9.
     */
    public static final String[] sKjbjTypesDLQH = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
                    "普通市价",
            };

    public static final int[] sKjbjModeDLQH = new int[]
            {
                    0,
                    1,
                    2,
                    3,
                    4,
                    9,  // 普通市价
            };

    public static final String[] sKjbjTypesZZQH = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
                    "普通市价",
            };

    public static final int[] sKjbjModeZZQH = new int[]
            {
                    0,
                    1,
                    2,
                    3,
                    4,
                    9,  // 普通市价
            };

    /**
     * Four extra entries, so a ZJQH market lists four market-order rows.
     */
    public static final String[] sKjbjTypesZJQH = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
                    "最优一档剩撤",
                    "最优一档剩转限",
                    "最优五档剩撤",
                    "最优五档剩转限",
            };

    /**
     * The modes from index 5 are not in ascending order, so only position links a label to its
     * mode. Example: row 3 maps to index 7, mode 20.
     */
    public static final int[] sKjbjModeZJQH = new int[]
            {
                    0,
                    1,
                    2,
                    3,
                    4,
                    28,  // 最优一档剩撤
                    29,  // 最优一档剩转限
                    20,  // 最优五档剩撤
                    21,  // 最优五档剩转限
            };


    /**
     * Used when the market code is 1000.
     */
    public static final String[] sKjbjTypesSHZQ = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
                    "最优五档即时成交剩余撤销",
                    "最优五档即时成交剩余转限价",
                    "本方最优",
                    "对手方最优",
            };

    /**
     * Example: row 4 maps to index 8, mode 31.
     */
    public static final int[] sKjbjModeSHZQ = new int[]
            {
                    0,
                    1,
                    2,
                    3,
                    4,
                    20,  // 最优五档即时成交剩余撤销
                    21,  // 最优五档即时成交剩余转限价
                    31,  // 本方最优
                    30,  // 对手方最优
            };

    /**
     * Used when the market code is 1001.
     */
    public static final String[] sKjbjTypesSZZQ = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
                    "最优五档即时成交剩余撤销",
                    "即时成交剩余撤销",
                    "全额成交或撤销",
                    "本方最优",
                    "对手方最优",
            };

    /**
     * Example: row 1 maps to index 5, mode 18, and row 5 maps to index 9, mode 15.
     */
    public static final int[] sKjbjModeSZZQ = new int[]
            {
                    0,
                    1,
                    2,
                    3,
                    4,
                    18,  // 最优五档即时成交剩余撤销
                    17,  // 即时成交剩余撤销
                    19,  // 全额成交或撤销
                    16,  // 本方最优
                    15,  // 对手方最优
            };

    /**
     * Only the five shared kinds, parallel to sKjbjModeSHNYZX.
     */
    public static final String[] sKjbjTypesSHNYZX = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
            };
    public static final int[] sKjbjModeSHNYZX = new int[]
            {
                    0,
                    1,
                    2,
                    3,
                    4,
            };

    /**
     * Only the five shared kinds, parallel to sKjbjModeWP.
     */
    public static final String[] sKjbjTypesWP = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
            };
    public static final int[] sKjbjModeWP = new int[]
            {
                    0,
                    1,
                    2,
                    3,
                    4,
            };

    /**
     * Eight labels, parallel to sKjbjModeGZQH entry by entry.
     */
    public static final String[] sKjbjTypesGZQH = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
                    "市价",
                    "市价FOK",
                    "市价FAK"
            };
    /**
     * Indices 5 to 7 map to modes 9, 31 and 32.
     */
    public static final int[] sKjbjModeGZQH = new int[]
            {
                    0,   // 对手价
                    1,   // 最新价
                    2,   // 挂单价
                    3,   // 涨停价
                    4,  // 跌停价
                    9,  // 市价
                    31, // 市价FOK
                    32, // 市价FAK
            };

    /**
     * Seven labels; indices 5 and 6 map to modes 31 and 32 in sKjbjModeZZQHQQ.
     */
    public static final String[] sKjbjTypesZZQHQQ = new String[]
            {
                    "对手价",
                    "最新价",
                    "挂单价",
                    "涨停价",
                    "跌停价",
                    "市价FOK",
                    "市价FAK"
            };

    public static final int[] sKjbjModeZZQHQQ = new int[]
            {
                    0,   // 对手价
                    1,   // 最新价
                    2,   // 挂单价
                    3,   // 涨停价
                    4,  // 跌停价
                    31, // 市价FOK
                    32, // 市价FAK
            };

    /**
     * The mode code of the last pick. It is -1 before any pick and after the limit row is picked.
     */
    public int mSellWTPriceMode = -1;
    /**
     * The raw label of the last pick, without the market-order prefix the row shows. It is empty
     * for the limit row, and it is the value passed to the callback or sent as sjlx.
     */
    public String mCurrentKJBJContent = "";
    /**
     * Set by initShijiaList and read by the click handler to pick arrays. It defaults to SH and
     * keeps its old value when a market code matches no branch.
     */
    private int mCurrentKJBJTypes = KJBJ_TYPES_SH;
    private View mKeyboardView;
    private Context mContext;
    private ListView mShijiaView;
    /**
     * The backing list the adapter wraps. initShijiaList clears and refills this same instance, so
     * a rebuild only needs notifyDataSetChanged.
     */
    private ArrayList<String> mShijiaArray;
    /**
     * Holds either a PbQqShijiaAdapter or a Pb3vXianjiaAdapter; its selectIndex marks the
     * highlighted row.
     */
    private PbQqShijiaAdapter mShijiaAdapter;
    private int mMarket;
    /**
     * Receives the what 100010 message when no callback is set; the callback constructor leaves it
     * null.
     */
    private Handler mHandle;

    public PbQqSJPopWindow(Context context, View.OnClickListener onClickListener, int nMarket, Handler handler)
    {
        // Delegates with isThreeV false.
        this(context, onClickListener, nMarket, handler, false);
    }

    /**
     * isThreeV chooses the adapter class. Row clicks are reported to handler, so it must be
     * non-null for a click to be delivered.
     */
    public PbQqSJPopWindow(Context context, View.OnClickListener onClickListener, int nMarket, Handler handler, boolean isThreeV)
    {
        super(context);
        init(context, nMarket, handler, isThreeV, null);
    }

    /**
     * Row clicks are reported through mCallBack with the raw label; no handler is kept.
     */
    public PbQqSJPopWindow(Context context, PbCallBack.onObjectCallback mCallBack, int nMarket)
    {
        super(context);
        init(context, nMarket, null, false, mCallBack);
    }

    /**
     * mContext must be set before initShijiaList, which reads string resources through it.
     * mShijiaArray must exist before it is filled and before the adapter that wraps it is built.
     */
    private void init(Context context,int nMarket,Handler handler,boolean isThreeV,PbCallBack.onObjectCallback mCallBack)
    {
        mContext = context;
        mMarket = nMarket;
        mHandle = handler;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because it becomes the popup's content view.
        mKeyboardView = inflater.inflate(R.layout.pb_jy_qq_shijia, null);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        setContentView(mKeyboardView);

        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //初始化列表控件
        mShijiaView = (ListView) mKeyboardView.findViewById(R.id.zq_shijailist);
        mShijiaArray = new ArrayList<String>();
        initShijiaList(nMarket);

        // Both adapters wrap the same mShijiaArray; only the row presentation differs.
        if (!isThreeV)
        {
            mShijiaAdapter = new PbQqShijiaAdapter(context, mShijiaArray);
            mShijiaView.setAdapter(mShijiaAdapter);
        }else
        {
            mShijiaAdapter = new Pb3vXianjiaAdapter(context, mShijiaArray);
            mShijiaView.setAdapter(mShijiaAdapter);
        }

        // Position 0 is the limit row. Any other position p reads index p + 4 of the current
        // family's arrays, because rows from 1 onward were built from indices 5 onward.
        mShijiaView.setOnItemClickListener((parent, view, position, id) ->
        {
            Bundle bundle = new Bundle();

            int selectIndex = position;
            if (selectIndex == 0)
            {
                // The limit row clears both results rather than reading an array.
                mSellWTPriceMode = -1;
                mCurrentKJBJContent = "";
            }else
            {
                // 列表第 1 项对应数组下标 5
                if (mCurrentKJBJTypes == KJBJ_TYPES_SZ)
                {
                    mSellWTPriceMode = sKjbjModeSZ[selectIndex + 4];
                    mCurrentKJBJContent = sKjbjTypesSZ[selectIndex + 4];
                }else if (mCurrentKJBJTypes == KJBJ_TYPES_SH)
                {
                    mSellWTPriceMode = sKjbjModeSH[selectIndex + 4];
                    mCurrentKJBJContent = sKjbjTypesSH[selectIndex + 4];
                }else if (mCurrentKJBJTypes == KJBJ_TYPES_SHQH)
                {
                    mSellWTPriceMode = sKjbjModeSHQH[selectIndex + 4];
                    mCurrentKJBJContent = sKjbjTypesSHQH[selectIndex + 4];
                }else if (mCurrentKJBJTypes == KJBJ_TYPES_DLQH)
                {
                    mSellWTPriceMode = sKjbjModeDLQH[selectIndex + 4];
                    mCurrentKJBJContent = sKjbjTypesDLQH[selectIndex + 4];
                }else if (mCurrentKJBJTypes == KJBJ_TYPES_ZZQH)
                {
                    mSellWTPriceMode = sKjbjModeZZQH[selectIndex + 4];
                    mCurrentKJBJContent = sKjbjTypesZZQH[selectIndex + 4];
                }else if (mCurrentKJBJTypes == KJBJ_TYPES_ZJQH)
                {
                    mSellWTPriceMode = sKjbjModeZJQH[selectIndex + 4];
                    mCurrentKJBJContent = sKjbjTypesZJQH[selectIndex + 4];
                }else if (mCurrentKJBJTypes == KJBJ_TYPES_SHZQ)
                {
                    mSellWTPriceMode = sKjbjModeSHZQ[selectIndex + 4];
                    mCurrentKJBJContent = sKjbjTypesSHZQ[selectIndex + 4];
                }else if (mCurrentKJBJTypes == KJBJ_TYPES_SZZQ)
                {
                    mSellWTPriceMode = sKjbjModeSZZQ[selectIndex + 4];
                    mCurrentKJBJContent = sKjbjTypesSZZQ[selectIndex + 4];
                }
            }
            // A callback takes precedence; the handler path runs only when no callback was given.
            if (mCallBack != null)
            {
                mCallBack.onObjectCallback(mCurrentKJBJContent);
            }else
            {
                Message message = mHandle.obtainMessage();
                // The message carries sjlx, the raw label (empty for the limit row), and pos, the
                // list position.
                message.what = 100010;
                message.setData(bundle);
                bundle.putString("sjlx", mCurrentKJBJContent);
                bundle.putInt("pos", selectIndex);
                mHandle.sendMessage(message);
            }

            // The highlight moves to the clicked row before the popup closes, so the next show
            // displays it as selected.
            mShijiaAdapter.selectIndex = selectIndex;
            mShijiaAdapter.notifyDataSetChanged();
            dismiss();
        });

        // Any touch that reaches the content view itself closes the popup. Returning false leaves
        // the event unconsumed.
        mKeyboardView.setOnTouchListener((v, event) ->
        {
            if (isShowing())
            {
                dismiss();
            }
            return false;
        });
    }

    /**
     * Rebuilds the rows for another market code in the same list, which may change
     * mCurrentKJBJTypes. The highlighted index is left as it was, so pair this with initSelected
     * or setCurrentSelected when it should change.
     */
    public void resetMarket(int nMarket){
        initShijiaList(nMarket);
        mShijiaAdapter.notifyDataSetChanged();
    }

    /**
     * Highlights row 0, the limit row; no redraw is requested here.
     */
    public void initSelected(){
        if (null != mShijiaAdapter){
            mShijiaAdapter.selectIndex = 0;
        }
    }

    /**
     * Sets the highlighted row without notifying the adapter, so it shows on the adapter's next
     * redraw.
     */
    public void setCurrentSelected(int position){
        if (null != mShijiaAdapter){
            mShijiaAdapter.selectIndex = position;
        }
    }

    /**
     * Row 0 is always the limit entry. Each branch then appends IDS_ShiJiaWeitTuo + "(" + label +
     * ")" for labels from index 5 onward. A market code that matches no branch leaves only the
     * limit row and keeps the previous family.
     */
    private void initShijiaList(int nMarket)
    {
        // Clearing first keeps resetMarket from appending to the old rows.
        mShijiaArray.clear();

        String string = mContext.getResources().getString(R.string.IDS_XianJiaWeitTuo);
        mShijiaArray.add(string);

        // Codes 1020 and 1090 give the SH family: eight labels, so three market-order rows.
        if (nMarket == 1020 || nMarket == 1090)
        {
            mCurrentKJBJTypes = KJBJ_TYPES_SH;
            for (int nPos = 0; nPos < sKjbjTypesSH.length; nPos++)
            {
                // Skips the five shared kinds, indices 0 to 4; every branch repeats this skip.
                if (nPos <= 4)
                {
                    continue;
                }
                string = mContext.getResources().getString(R.string.IDS_ShiJiaWeitTuo) + "(" + sKjbjTypesSH[nPos] + ")";
                mShijiaArray.add(string);
            }
        }else if (nMarket == 1021 || nMarket == 1091)
        {
            // Codes 1021 and 1091 give the SZ family.
            mCurrentKJBJTypes = KJBJ_TYPES_SZ;
            for (int nPos = 0; nPos < sKjbjTypesSZ.length; nPos++)
            {
                if (nPos <= 4)
                {
                    continue;
                }
                string = mContext.getResources().getString(R.string.IDS_ShiJiaWeitTuo) + "(" + sKjbjTypesSZ[nPos] + ")";
                mShijiaArray.add(string);
            }
        }else if (nMarket == 2000 || nMarket == 2001
                  || nMarket == 2090 || nMarket == 21001
                  || nMarket == 21005 || nMarket == 22001 || nMarket == 2002)
        {
            // SHQH has only five labels, so this loop adds nothing.
            mCurrentKJBJTypes = KJBJ_TYPES_SHQH;
            for (int nPos = 0; nPos < sKjbjTypesSHQH.length; nPos++)
            {
                if (nPos <= 4)
                {
                    continue;
                }
                string = mContext.getResources().getString(R.string.IDS_ShiJiaWeitTuo) + "(" + sKjbjTypesSHQH[nPos] + ")";
                mShijiaArray.add(string);
            }
        }else if (nMarket == 2100 || nMarket == 2101 || nMarket == 2102
                  || nMarket == 2190 || nMarket == 21002 || nMarket == 21006)
        {
            mCurrentKJBJTypes = KJBJ_TYPES_DLQH;
            // The loop is bounded by the DLQH mode array, which has the same length, 6, as its
            // label array.
            for (int nPos = 0; nPos < sKjbjModeDLQH.length; nPos++){
                if (nPos <= 4)
                {
                    continue;
                }
                string = mContext.getResources().getString(R.string.IDS_ShiJiaWeitTuo) + "(" + sKjbjTypesDLQH[nPos] + ")";
                mShijiaArray.add(string);
            }
        }else if (nMarket == 21003 || nMarket == 2200 || nMarket == 21007
                  || nMarket == 2201 || nMarket == 2290 || nMarket == 2202)
        {
            mCurrentKJBJTypes = KJBJ_TYPES_ZZQH;
            for (int nPos = 0; nPos < sKjbjTypesZZQH.length; nPos++){
                if (nPos <= 4)
                {
                    continue;
                }
                string = mContext.getResources().getString(R.string.IDS_ShiJiaWeitTuo) + "(" + sKjbjTypesZZQH[nPos] + ")";
                mShijiaArray.add(string);
            }
        }else if (nMarket == 21004 || nMarket == 2300 || nMarket == 2390){
            // Codes 21004, 2300 and 2390 give the ZJQH family, with four market-order rows.
            mCurrentKJBJTypes = KJBJ_TYPES_ZJQH;
            for (int nPos = 0; nPos < sKjbjTypesZJQH.length; nPos++){
                if (nPos <= 4){
                    continue;
                }
                string = mContext.getResources().getString(R.string.IDS_ShiJiaWeitTuo) + "(" + sKjbjTypesZJQH[nPos] + ")";
                mShijiaArray.add(string);
            }
        }else if (nMarket == 1000){
            mCurrentKJBJTypes = KJBJ_TYPES_SHZQ;
            for (int nPos = 0; nPos < sKjbjTypesSHZQ.length; nPos++){
                if (nPos <= 4)
                {
                    continue;
                }
                string = mContext.getResources().getString(R.string.IDS_ShiJiaWeitTuo) + "(" + sKjbjTypesSHZQ[nPos] + ")";
                mShijiaArray.add(string);
            }
        }else if (nMarket == 1001){
            mCurrentKJBJTypes = KJBJ_TYPES_SZZQ;
            for (int nPos = 0; nPos < sKjbjTypesSZZQ.length; nPos++){
                if (nPos <= 4){
                    continue;
                }
                string = mContext.getResources().getString(R.string.IDS_ShiJiaWeitTuo) + "(" + sKjbjTypesSZZQ[nPos] + ")";
                mShijiaArray.add(string);
            }
        }
    }
}
