/*
 * Shows a bottom sheet that lists the extra price types allowed for a trading market code and
 * reports the user's pick to a caller-supplied Handler. The constructor builds the view, and
 * initShijiaList turns the market code into a list: a blank first row, then only the
 * market-specific types beyond the common ones. The click listener maps the tapped row back into
 * the same static name and mode arrays by a fixed offset. It then stores the choice in public
 * fields, sends message 100010 and closes. resetMarket, initSelected and setCurrentSelected let
 * the caller change the market or the highlighted row later.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzPriceTypeDialogAdapter;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzPriceTypeBean;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * The selection is kept on the dialog in mSellWTPriceMode and mCurrentKJBJContent. It is also sent
 * to the Handler, so a caller may read it either way.
 */
public class PbRzPriceTypeBottomDialog extends Dialog implements View.OnClickListener
{
    /**
     * Market code given at construction. initShijiaList matches it against fixed groups of
     * numbers.
     */
    private int mMarket;
    private View mKeyboardView;
    private Context mContext;
    private ListView mShijiaView;
    private ArrayList<PbRzPriceTypeBean> mShijiaArray;
    private PbRzPriceTypeDialogAdapter mShijiaAdapter;

    private Button cancelBt;

    /**
     * Receives one message per row tap. It must be non-null, because the click listener calls
     * obtainMessage on it without a check.
     */
    private Handler mHandle;

    /**
     * The handler is stored before initView runs. This keeps the order safe if initView or
     * anything it calls ever needs mHandle.
     */
    public PbRzPriceTypeBottomDialog(Context context,int market, Handler handler) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mMarket = market;
        mHandle = handler;
        initView(context);
    }

    /**
     * The adapter is created and attached before initShijiaList runs. Otherwise the null check
     * there would skip setData and the list would stay empty.
     */
    private void initView(Context context) {
        mContext = context;
        mKeyboardView = View.inflate(context, R.layout.pb_jy_rz_price_type_bottom_dialog, null);
        setContentView(mKeyboardView);
        Window dialogWindow = this.getWindow();
        DisplayMetrics screenSize = PbViewTools.getScreenSize(mContext);
        int notchSize = SizeUtils.getStatusBarHeight(mContext);
        // Integer math takes two thirds of the height below the status bar. For example, 2400 px
        // minus 100 px is 2300, divided by 3 is 766, times 2 is 1532 px.
        int dialogHeight = (screenSize.heightPixels - notchSize) / 3 * 2;
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        dialogWindow.setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        mShijiaView = mKeyboardView.findViewById(R.id.pb_jy_rz_price_type_bottom_dialog_list);
        mShijiaArray = new ArrayList<PbRzPriceTypeBean>();
        cancelBt = mKeyboardView.findViewById(R.id.pb_jy_rz_price_type_bottom_dialog_cancel_bt);
        cancelBt.setOnClickListener(this);
        mShijiaAdapter = new PbRzPriceTypeDialogAdapter(context);
        mShijiaView.setAdapter(mShijiaAdapter);
        initShijiaList(mMarket);
        initListener();
        setViewsColor();
    }

    //委托价格类型列表
    public static final int KJBJ_TYPES_DLQH = 5;                // 委托价格类型：大连期货
    public static final int KJBJ_TYPES_SH = 2;                    // 委托价格类型：上海
    public static final int KJBJ_TYPES_SHQH = 4;                // 委托价格类型：上海期货
    public static final int KJBJ_TYPES_SHQHQQ = 12;
    public static final int KJBJ_TYPES_SHZQ = 8;                // 委托价格类型：上海-债券
    public static final int KJBJ_TYPES_SZ = 3;                    // 委托价格类型：深圳
    public static final int KJBJ_TYPES_SZZQ = 9;                // 委托价格类型：深圳-债券
    public static final int KJBJ_TYPES_WP = 11;                // 委托价格类型：外盘
    public static final int KJBJ_TYPES_ZJQH = 7;                // 委托价格类型：中金所期货
    public static final int KJBJ_TYPES_ZJQHQQ = 15;
    public static final int KJBJ_TYPES_ZZQH = 6;                // 委托价格类型：郑州期货
    public static final int KJBJ_TYPES_ZZQHQQ = 14;
    public static final int KJBJ_TYPES_NYZX = 10;                // 能源中心
    public static final int KJBJ_TYPES_GZQH = 21;
    /**
     * Selects which name and mode arrays the click listener indexes. It keeps its last value when
     * a later market code matches no group.
     */
    private int mCurrentKJBJTypes = KJBJ_TYPES_SH;

    //委托价格类型-上海
    public static final String[] sKjbjTypesSH = {"对手价", "最新价", "挂单价", "涨停价", "跌停价", "市价剩余转限价", "市价剩余撤销", "全额成交或撤销"};
    /**
     * Each mode array pairs by index with the name array above it. The two must stay the same
     * length and order, because rows are built and read back by position.
     */
    public static final int[] sKjbjModeSH = {0, 1, 2, 3, 4, 5, 6, 7};

    //委托价格类型-深圳
    public static final String[] sKjbjTypesSZ = {"对手价", "最新价", "挂单价", "涨停价", "跌停价", "对手方最优", "本方最优", "即时成交剩余撤销", "最优五档即时成交剩余撤销", "全额成交或撤销"};
    public static final int[] sKjbjModeSZ = {0, 1, 2, 3, 4, 15, 16, 17, 18, 19};

    //委托价格类型-上海期货
    public static final String[] sKjbjTypesSHQH = {"对手价", "最新价", "挂单价", "涨停价", "跌停价"};
    public static final int[] sKjbjModeSHQH = {0, 1, 2, 3, 4};

    //委托价格类型-大连期货
    public static final String[] sKjbjTypesDLQH = {"对手价", "最新价", "挂单价", "涨停价", "跌停价", "普通市价"};
    public static final int[] sKjbjModeDLQH = {0, 1, 2, 3, 4, 9};

    //委托价格类型-郑州期货
    public static final String[] sKjbjTypesZZQH = {"对手价", "最新价", "挂单价", "涨停价", "跌停价", "普通市价"};
    public static final int[] sKjbjModeZZQH = {0, 1, 2, 3, 4, 9};

    //委托价格类型-中金所期货
    public static final String[] sKjbjTypesZJQH = {"对手价", "最新价", "挂单价", "涨停价", "跌停价", "最优一档剩撤", "最优一档剩转限", "最优五档剩撤", "最优五档剩转限"};
    public static final int[] sKjbjModeZJQH = {0, 1, 2, 3, 4, 28, 29, 20, 21};

    //委托价格类型-上海债券
    public static final String[] sKjbjTypesSHZQ = {"最新价", "买一价", "卖一价", "最优五档即时成交剩余撤销", "最优五档即时成交剩余转限价", "本方最优", "对手方最优"};
    /**
     * For the two bond arrays, only the first three entries are treated as common. Their lists
     * start at index 3, and the click listener uses an offset of 2 instead of 4.
     */
    public static final int[] sKjbjModeSHZQ = {5, 72, 73, 20, 21, 31, 30};

    //委托价格类型-深圳债券
    public static final String[] sKjbjTypesSZZQ = {"最新价", "买一价", "卖一价", "最优五档即时成交剩余撤销", "即时成交剩余撤销", "全额成交或撤销", "本方最优", "对手方最优"};
    public static final int[] sKjbjModeSZZQ = {5, 72, 73, 18, 17, 19, 16, 15};

    //委托价格类型-能源中心
    public static final String[] sKjbjTypesSHNYZX = {"对手价", "最新价", "挂单价", "涨停价", "跌停价"};
    public static final int[] sKjbjModeSHNYZX = {0, 1, 2, 3, 4};

    //委托价格类型-外盘
    public static final String[] sKjbjTypesWP = {"对手价", "最新价", "挂单价", "涨停价", "跌停价",};
    public static final int[] sKjbjModeWP = {0, 1, 2, 3, 4};

    public static final String[] sKjbjTypesGZQH = {"对手价", "最新价", "挂单价", "涨停价", "跌停价", "市价", "市价FOK", "市价FAK"};
    public static final int[] sKjbjModeGZQH = {0, 1, 2, 3, 4, 9, 31, 32};

    public static final String[] sKjbjTypesZZQHQQ = {"对手价", "最新价", "挂单价", "涨停价", "跌停价", "市价FOK", "市价FAK"};
    public static final int[] sKjbjModeZZQHQQ = {0, 1, 2, 3, 4, 31, 32};
    /**
     * Price mode of the last tapped row, or -1 for the blank first row or before any tap.
     */
    public int mSellWTPriceMode = -1;
    /**
     * Name of the last tapped row. It is empty for the blank first row, and this string is what
     * goes to the Handler under "sjlx".
     */
    public String mCurrentKJBJContent = "";

    /**
     * Rebuilds the list from scratch on each call, so resetMarket can switch markets. A code
     * outside every group, or a group with only the five common types, gives a list with only the
     * blank row.
     */
    private void initShijiaList(int market) {
        mShijiaArray.clear();
        // Row 0 is always this blank entry with priceMode -1. It is the "no special type" choice,
        // and the click listener treats position 0 apart.
        PbRzPriceTypeBean sTempShijiaNew = new PbRzPriceTypeBean();
        sTempShijiaNew.name = "";
        sTempShijiaNew.type = "0";
        sTempShijiaNew.priceMode = -1;
        mShijiaArray.add(sTempShijiaNew);

        // The groups of market codes are checked in order, and the first match wins.
        if (market == 1020 || market == 1090) {
            mCurrentKJBJTypes = KJBJ_TYPES_SH;
            for (int i = 0; i < sKjbjTypesSH.length; i++) {
                // Skips indexes 0–4, the types shared by all markets. For example, the eight-entry
                // array adds indexes 5–7, giving rows 1–3 after the blank row.
                if (i > 4) {
                    sTempShijiaNew = new PbRzPriceTypeBean();
                    sTempShijiaNew.name = sKjbjTypesSH[i];
                    sTempShijiaNew.type = "1";
                    sTempShijiaNew.priceMode = sKjbjModeSH[i];
                    mShijiaArray.add(sTempShijiaNew);
                }
            }
        } else if (market == 1021 || market == 1091) {
            mCurrentKJBJTypes = KJBJ_TYPES_SZ;
            for (int i = 0; i < sKjbjTypesSZ.length; i++) {
                if (i > 4) {
                    sTempShijiaNew = new PbRzPriceTypeBean();
                    sTempShijiaNew.name = sKjbjTypesSZ[i];
                    sTempShijiaNew.type = "1";
                    sTempShijiaNew.priceMode = sKjbjModeSZ[i];
                    mShijiaArray.add(sTempShijiaNew);
                }
            }
        } else if (market == 2000 || market == 2001 || market == 2090 || market == 21001 || market == 21005 || market == 22001 || market == 2002) {
            mCurrentKJBJTypes = KJBJ_TYPES_SHQH;
            for (int i = 0; i < sKjbjTypesSHQH.length; i++) {
                if (i > 4) {
                    sTempShijiaNew = new PbRzPriceTypeBean();
                    sTempShijiaNew.name = sKjbjTypesSHQH[i];
                    sTempShijiaNew.type = "1";
                    sTempShijiaNew.priceMode = sKjbjModeSHQH[i];
                    mShijiaArray.add(sTempShijiaNew);
                }
            }
        } else if (market == 2100 || market == 2101 || market == 2102 || market == 2190 || market == 21002 || market == 21006) {
            mCurrentKJBJTypes = KJBJ_TYPES_DLQH;
            for (int i = 0; i < sKjbjTypesDLQH.length; i++) {
                if (i > 4) {
                    sTempShijiaNew = new PbRzPriceTypeBean();
                    sTempShijiaNew.name = sKjbjTypesDLQH[i];
                    sTempShijiaNew.type = "1";
                    sTempShijiaNew.priceMode = sKjbjModeDLQH[i];
                    mShijiaArray.add(sTempShijiaNew);
                }
            }
        } else if (market == 21003 || market == 2200 || market == 21007 || market == 2201 || market == 2290 || market == 2202) {
            mCurrentKJBJTypes = KJBJ_TYPES_ZZQH;
            for (int i = 0; i < sKjbjTypesZZQH.length; i++) {
                if (i > 4) {
                    sTempShijiaNew = new PbRzPriceTypeBean();
                    sTempShijiaNew.name = sKjbjTypesZZQH[i];
                    sTempShijiaNew.type = "1";
                    sTempShijiaNew.priceMode = sKjbjModeZZQH[i];
                    mShijiaArray.add(sTempShijiaNew);
                }
            }
        } else if (market == 21004 || market == 2300 || market == 2390) {
            mCurrentKJBJTypes = KJBJ_TYPES_ZJQH;
            for (int i = 0; i < sKjbjTypesZJQH.length; i++) {
                if (i > 4) {
                    sTempShijiaNew = new PbRzPriceTypeBean();
                    sTempShijiaNew.name = sKjbjTypesZJQH[i];
                    sTempShijiaNew.type = "1";
                    sTempShijiaNew.priceMode = sKjbjModeZJQH[i];
                    mShijiaArray.add(sTempShijiaNew);
                }
            }
        } else if (market == 1000) {
            mCurrentKJBJTypes = KJBJ_TYPES_SHZQ;
            for (int i = 0; i < sKjbjTypesSHZQ.length; i++) {
                // Bond lists skip only indexes 0–2, so the Shanghai bond list gets indexes 3–6 as
                // rows 1–4.
                if (i > 2) {
                    sTempShijiaNew = new PbRzPriceTypeBean();
                    sTempShijiaNew.name = sKjbjTypesSHZQ[i];
                    sTempShijiaNew.type = "1";
                    sTempShijiaNew.priceMode = sKjbjModeSHZQ[i];
                    mShijiaArray.add(sTempShijiaNew);
                }
            }
        } else if (market == 1001) {
            mCurrentKJBJTypes = KJBJ_TYPES_SZZQ;
            for (int i = 0; i < sKjbjTypesSZZQ.length; i++) {
                if (i > 2) {
                    sTempShijiaNew = new PbRzPriceTypeBean();
                    sTempShijiaNew.name = sKjbjTypesSZZQ[i];
                    sTempShijiaNew.type = "1";
                    sTempShijiaNew.priceMode = sKjbjModeSZZQ[i];
                    mShijiaArray.add(sTempShijiaNew);
                }
            }
        }

        // Pushes the rebuilt list to the adapter. During construction this works only because
        // initView created the adapter first.
        if (mShijiaAdapter != null) {
            mShijiaAdapter.setData(mShijiaArray);
        }

    }

    private void initListener() {
        mShijiaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The message carries a Bundle with "sjlx", the chosen name string, and "pos", the
                // tapped row position. The caller can later pass "pos" back into
                // setCurrentSelected.
                Message message = mHandle.obtainMessage();
                message.what = 100010;
                Bundle bundle = new Bundle();

                // Row 0 is the blank entry, so it clears the choice and does no array lookup.
                if (i == 0) {
                    mSellWTPriceMode = -1;
                    mCurrentKJBJContent = "";
                } else if (mCurrentKJBJTypes == KJBJ_TYPES_SZ) {
                    // The row position is offset by 4 because the blank row takes position 1's
                    // slot before array index 5. For example, on a Shenzhen list, tapping row 2
                    // reads index 6: "本方最优", mode 16.
                    mSellWTPriceMode = sKjbjModeSZ[i + 4];
                    mCurrentKJBJContent = sKjbjTypesSZ[i + 4];
                } else if (mCurrentKJBJTypes == KJBJ_TYPES_SH) {
                    mSellWTPriceMode = sKjbjModeSH[i + 4];
                    mCurrentKJBJContent = sKjbjTypesSH[i + 4];
                } else if (mCurrentKJBJTypes == KJBJ_TYPES_SHQH) {
                    mSellWTPriceMode = sKjbjModeSHQH[i + 4];
                    mCurrentKJBJContent = sKjbjTypesSHQH[i + 4];
                } else if (mCurrentKJBJTypes == KJBJ_TYPES_DLQH) {
                    mSellWTPriceMode = sKjbjModeDLQH[i + 4];
                    mCurrentKJBJContent = sKjbjTypesDLQH[i + 4];
                } else if (mCurrentKJBJTypes == KJBJ_TYPES_ZZQH) {
                    mSellWTPriceMode = sKjbjModeZZQH[i + 4];
                    mCurrentKJBJContent = sKjbjTypesZZQH[i + 4];
                } else if (mCurrentKJBJTypes == KJBJ_TYPES_ZJQH) {
                    mSellWTPriceMode = sKjbjModeZJQH[i + 4];
                    mCurrentKJBJContent = sKjbjTypesZJQH[i + 4];
                } else if (mCurrentKJBJTypes == KJBJ_TYPES_SHZQ) {
                    // Bond lists start at array index 3, so row 1 maps to index 3 through an
                    // offset of 2. For example, on the Shanghai bond list, row 4 reads index 6:
                    // "对手方最优", mode 30.
                    mSellWTPriceMode = sKjbjModeSHZQ[i + 2];
                    mCurrentKJBJContent = sKjbjTypesSHZQ[i + 2];
                } else if (mCurrentKJBJTypes == KJBJ_TYPES_SZZQ) {
                    mSellWTPriceMode = sKjbjModeSZZQ[i + 2];
                    mCurrentKJBJContent = sKjbjTypesSZZQ[i + 2];
                }

                // The Bundle is attached before it is filled. The values put in next still reach
                // the receiver through the same Bundle object held by the message.
                message.setData(bundle);
                bundle.putString("sjlx", mCurrentKJBJContent);
                bundle.putInt("pos", i);
                mHandle.sendMessage(message);

                // Highlights the tapped row so the list shows it as selected when the dialog opens
                // again.
                mShijiaAdapter.selectIndex = i;
                mShijiaAdapter.notifyDataSetChanged();

                // Each tap closes the dialog right after the message is sent.
                dismiss();
            }
        });
    }

    /**
     * 为子控件设置颜色.
     */
    public void setViewsColor() {
        // The cancel button gets a rounded background plus a text colour, and the list and root
        // view get a background colour. All of these are looked up by theme colour keys.
        cancelBt.setBackground(PbThemeManager.getInstance()
                .createBackgroundRoundRectShape("c_6_7", "c_6_7"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mKeyboardView, R.id.pb_jy_rz_price_type_bottom_dialog_cancel_bt, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mKeyboardView, R.id.pb_jy_rz_price_type_bottom_dialog_list, "c_2_10");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mKeyboardView, R.id.pb_jy_rz_price_type_bottom_dialog_main_re, "c_2_10");
    }

    /**
     * Simply calls show(); the list keeps whatever market and selection were set earlier.
     */
    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * 切换到此市场
     */
    public void resetMarket(int mMarket) {
        // Passes the new code to initShijiaList but does not update mMarket. The selection index
        // in the adapter also stays as it was, so callers may follow this with initSelected or
        // setCurrentSelected.
        initShijiaList(mMarket);
    }

    /**
     * 初始化选中状态
     */
    public void initSelected() {
        // Moves the highlight back to the blank row 0. It does not clear mSellWTPriceMode or
        // mCurrentKJBJContent.
        if (mShijiaAdapter != null) {
            mShijiaAdapter.selectIndex = 0;
        }

        if (mShijiaAdapter != null) {
            mShijiaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据传入的位置选中对应选项
     */
    public void setCurrentSelected(int i) {

        // Highlights the row at the given position without any bounds check. It does not send a
        // message or change the stored price mode.
        if (mShijiaAdapter != null) {
            mShijiaAdapter.selectIndex = i;
        }

        if (mShijiaAdapter != null) {
            mShijiaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is registered with this listener, so any other id is ignored.
        if (null == view) {
            return;
        }
        if (view.getId() == cancelBt.getId()) {
            dismissDialog();
        }
    }
}
