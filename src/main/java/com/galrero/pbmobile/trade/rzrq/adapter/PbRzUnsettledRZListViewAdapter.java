/*
 * Binds a list of unsettled financing records, held as a JSONArray, into RecyclerView rows with a
 * fixed name-and-code part and a horizontally scrolling strip of cells. The columns of the strip
 * come from the head definitions set through setHeadDatas. Each row's scroll view is linked to the
 * header scroll view through PbTradeManager so the columns stay aligned. Taps on a row are passed
 * to the host Handler as messages carrying the row's JSON object and position. Head data and the
 * header scroll view should be set before setDatas, because setDatas is the call that triggers a
 * refresh.
 */
package com.galrero.pbmobile.trade.rzrq.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.qqtrade.PbTradeHrScrollView;
import com.galrero.pbmobile.trade.qqtrade.PbTradeManager;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzPositionBean;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRzUnsettledRZListViewAdapter extends RecyclerView.Adapter<PbRzUnsettledRZListViewAdapter.ViewHolder> {

    /**
     * When this is null, both click listeners drop their taps without sending anything.
     */
    private Handler mHandler = null;
    /**
     * Holds the key passed to setCheckedIndex and returned by getCheckedIndex; row binding does
     * not read it.
     */
    private String mCurrentSelected = "";

    /**
     * Each element is cast to JSONObject during binding and read by numeric string keys: "54" is
     * used as the trade market, "512" as the contract code and "513" as a fallback name.
     */
    public JSONArray mDatas;
    public Context mContext;
    /**
     * Column definitions for the strip; entry 0 gets no cell, and every later entry supplies a
     * cell width in dp and the JSON field id that fills its cell.
     */
    private List<PbRzPositionBean> headData = new ArrayList<>();
    private PbTradeHrScrollView headScrollView;

    public PbRzUnsettledRZListViewAdapter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public JSONArray getDatas() {
        return this.mDatas;
    }

    /**
     * Replaces the list and redraws all rows; passing null makes getItemCount return 0.
     */
    public void setDatas(JSONArray datas) {
        mDatas = datas;

        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so rows already bound keep their old columns until the next
     * notify.
     */
    public void setHeadDatas(List<PbRzPositionBean> headDatas) {
        this.headData = headDatas;

    }

    public void setHeadScrollView(PbTradeHrScrollView headScrollView) {
        this.headScrollView = headScrollView;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.pb_jy_rz_unsettled_rz_list_item, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row scrolling is linked to the header only when a header was set; createWith casts the
        // context, so the adapter's context must be an Activity.
        if (headScrollView != null) {
            holder.positionHrScrollView.setKeyView(headScrollView);
            PbTradeManager tradeManager = PbTradeManager.createWith((Activity) mContext);
            if (tradeManager != null) {
                tradeManager.addHeadView(holder.positionHrScrollView, headScrollView);
            }
        }


        JSONObject data = (JSONObject) this.mDatas.get(position);
        if (data != null && headData.size() > 0) {
            // Holders are recycled, so cells from the previous bind must be cleared or the new
            // cells would pile up after them.
            holder.llPublicContainer.removeAllViews();


            String market = data.getAsString("54");
            String ContractCode = data.getAsString("512");
            short hqMarket = (short) PbViewTools.getHQMarketFromTradeMarket(market);
            // The name is looked up in this order: the trade data cache keyed by market plus code,
            // then quote data, then field "513", then the code itself; the result is cached so
            // later binds skip the quote lookup.
            String name = PbJYDataManager.getInstance().getCurrentTradeData().getRzNameFormMap(market + ContractCode);
            if (TextUtils.isEmpty(name)) {
                PbStockRecord stockRecord = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(stockRecord, hqMarket, ContractCode, 0);
                name = stockRecord.ContractName;
                // Fall back to the contract name, then the code, from the trade record
                if (TextUtils.isEmpty(name)) {
                    name = data.getAsString("513");
                }
                if (TextUtils.isEmpty(name)) {
                    name = data.getAsString("512");
                }

                PbJYDataManager.getInstance().getCurrentTradeData().addRzNameForMap(market + ContractCode, name);
            }
            holder.name.setText(name);
            holder.code.setText(data.getAsString("512"));

            for (int i = 0; i < headData.size(); i++) {
                // Index 0 is skipped, so the first head entry never becomes a cell.
                if (i >= 1) {
                    PbRzPositionBean positionBean = headData.get(i);
                    float cellWidth = PbSTD.StringToValue(positionBean.cellWidth);
                    PbAutoScaleTextView textView = new PbAutoScaleTextView(mContext);
                    textView.setMaxLines(1);
                    textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    textView.setAutoSizeTextTypeUniformWithConfiguration(1, 16, 1, TypedValue.COMPLEX_UNIT_DIP);
                    textView.setGravity(Gravity.CENTER_VERTICAL | OptionStockUtils.getGravity("middle"));
                    textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));

                    DisplayMetrics dm = PbViewTools.getScreenSize(mContext);
                    int width = dm.widthPixels;
                    // The available width is the screen width less 32dp; for example, 1080px at
                    // density 3 gives 1080 − 96 = 984px.
                    width = width - PbDisplayUtils.dp2px(mContext, 32f);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.width = PbDisplayUtils.dp2px(mContext, cellWidth);
                    // Columns 1 to 3 take a share of that width in units of 1/23 using integer
                    // division, so column 1 gets 984 × 5 / 23 = 213px and column 2 gets 984 × 6 /
                    // 23 = 256px. Later columns keep their dp width from cellWidth.
                    if (isUseWidth(i)) {
                        layoutParams.width = width * getWidth(i) / 23;
                        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams.width = PbDisplayUtils.dp2px(mContext, cellWidth);
                        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }

                    // getGravity("middle") returns "middle", so every cell is centred.
                    layoutParams.gravity = OptionStockUtils.getGravity(getGravity("middle"));
                    textView.setLayoutParams(layoutParams);
                    textView.setText(getStringFromId(data, positionBean.subscriptionInfo));
                    holder.llPublicContainer.addView(textView);
                }
            }
            // The background is set only when the row has data and columns to show.
            holder.itemRoot.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_10"));
        }
        // Listeners are attached even for a null row; CCOnClickListener ignores a tap when its
        // object is null.
        holder.itemRoot.setOnClickListener(new CCOnClickListener(position, data));
        holder.llPublicContainer.setOnClickListener(new CCOnClickListener(position, data));
        holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        holder.code.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        holder.bottomLine.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));
    }

    @Override
    public int getItemCount() {
        return this.mDatas == null ? 0 : this.mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change whenever the list changes.
        return position;
    }

    public void setCheckedIndex(String checkedIndex) {
        mCurrentSelected = checkedIndex;
        notifyDataSetChanged();
    }

    public String getCheckedIndex() {
        return mCurrentSelected;
    }

    /**
     * Caches the row's views; the horizontal scroll view and the container inside it are where
     * binding adds the column cells.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        TextView name;
        TextView code;
        PbTradeHrScrollView positionHrScrollView;
        LinearLayout llPublicContainer;
        View bottomLine;

        public ViewHolder(View view) {
            super(view);
            itemRoot = view.findViewById(R.id.pb_jy_rz_unsettled_rz_item_root_view);
            name = view.findViewById(R.id.pb_jy_rz_unsettled_rz_item_name);
            code = view.findViewById(R.id.pb_jy_rz_unsettled_rz_item_code);

            positionHrScrollView = view.findViewById(R.id.pb_jy_rz_unsettled_rz_item_scroll);
            llPublicContainer = view.findViewById(R.id.pb_jy_rz_unsettled_rz_item_container);
            bottomLine = view.findViewById(R.id.pb_jy_rz_unsettled_rz_item_bottom_line);
        }
    }


    /**
     * Sends message 21002 with the row object and the button type in arg1.
     */
    class BtOnClickListener implements View.OnClickListener {
        private JSONObject object;
        private int btType;

        public BtOnClickListener(JSONObject object, int btType) {
            this.object = object;
            this.btType = btType;
        }

        @Override
        public void onClick(View view) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 21002;
                msg.obj = object;
                msg.arg1 = btType;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Sends message 20004 with the row object in obj and its adapter position in arg1; the
     * position is captured at bind time, so it can be stale after the list changes without a
     * rebind.
     */
    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;
        private JSONObject object;

        public CCOnClickListener(int position, JSONObject object) {
            mPosition = position;
            this.object = object;
        }

        @Override
        public void onClick(View view) {

            if (object != null && mPosition >= 0) {
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 20004;
                    msg.obj = object;
                    msg.arg1 = mPosition;
                    mHandler.sendMessage(msg);
                }

            }
        }
    }

    /**
     * Maps a column key to a gravity name: "position_name" gives "left", and any other key, or an
     * empty one, gives "middle".
     */
    private String getGravity(String key) {
        if (TextUtils.isEmpty(key)) {
            return "middle";
        }
        String gravity = "middle";
        switch (key) {
            case "position_name":
                gravity = "left";
                break;
        }
        return gravity;
    }


    /**
     * Formats one cell from the row: "136" is rounded to 3 decimals, "870", "871" and "20049" are
     * turned into names by PbViewTools, and any other id is shown as its raw string, which may be
     * null.
     */
    private CharSequence getStringFromId(JSONObject res, String id) {
        CharSequence str;
        switch (id) {
            case "136":
                str = PbViewTools.round(res.getAsString("136"), 3);
                break;
            case "870":
                str = PbViewTools.getHyztName(res.getAsString("870"));
                break;
            case "871":
                str = PbViewTools.getHylxName(res.getAsString("871"));
                break;
            case "20043": {
                // Numeric value coloured by sign: up colour above zero, down colour below
                String value = res.getAsString("20043");
                // A non-numeric value shows "--". A numeric one is coloured by comparing it with
                // "0": "-2" gets the down colour, "3" the up colour, and "0" the normal text
                // colour.
                if (PbViewTools.isNumeric(value)) {
                    SpannableString spannable = new SpannableString(value);
                    int compare = PbViewTools.compareInt(value, "0");
                    int color = compare > 0 ? PbThemeManager.getInstance().getUpColor()
                            : compare < 0 ? PbThemeManager.getInstance().getDownColor()
                            : PbThemeManager.getInstance().getColorById("c_1_29");
                    spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    str = spannable;
                    break;
                }
                str = "--";
                break;
            }
            case "20049":
                str = PbViewTools.getZqztName(res.getAsString("20049"));
                break;
            default: {
                str = res.getAsString(id);
                break;
            }

        }
        return str;
    }

    /**
     * Width weights out of 23 units: positions 0 and 2 get 6, and 1 and 3 get 5, a total of 22.
     * Any other position gets 0. Binding uses only 1 to 3, a total of 16/23 of the width.
     */
    private int getWidth(int position) {
        int width = 0;
        if (position < 0) {
            return width;
        }
        switch (position) {
            case 0:
                width = 6;
                break;
            case 1:
                width = 5;
                break;
            case 2:
                width = 6;
                break;
            case 3:
                width = 5;
                break;
        }
        return width;

    }

    /**
     * True only for positions 0 to 3; for those, the cell width comes from getWidth instead of the
     * dp cell width.
     */
    private boolean isUseWidth(int position) {
        boolean isUse = false;
        if (position >= 0 && position < 4) {
            isUse = true;
        }
        return isUse;
    }
}
