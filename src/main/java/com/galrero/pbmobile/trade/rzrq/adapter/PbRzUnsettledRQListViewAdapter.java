/*
 * Binds a JSONArray of JSON objects into RecyclerView rows, each with a name, a code and a strip
 * of cells built from the column descriptions in headData. When a header scroll view is set, each
 * row's scroll view is given it as its key view and registered with it through PbTradeManager. The
 * row name comes first from the current trade data's name cache. On a miss it falls back to quote
 * data and then to the row's own fields, and the result is written back to the cache. Cell text is
 * produced by getStringFromId, keyed by each column's subscriptionInfo, and cell widths by
 * isUseWidth/getWidth. Row clicks post message 20005 with the row object and position to the
 * handler given at construction.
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

//未平ＲＱ适配器
public class PbRzUnsettledRQListViewAdapter extends RecyclerView.Adapter<PbRzUnsettledRQListViewAdapter.ViewHolder> {
    private String mCurrentSelected = "";
    /**
     * Column descriptions for the cells. Entry 0 is never turned into a cell, and rows get no
     * cells while this list is empty.
     */
    private List<PbRzPositionBean> headData = new ArrayList();
    /**
     * When this stays null, rows are bound without being linked to any header scroll view.
     */
    private PbTradeHrScrollView headScrollView;
    //数据
    public JSONArray mDatas;
    //上下文
    public Context mContext;
    private Handler mHandler;

    public PbRzUnsettledRQListViewAdapter(Context context, Handler handler) {
        this.mContext=context;
        this.mHandler=handler;
    }

    public JSONArray getDatas() {
        return mDatas;
    }

    public void setHeadScrollView(PbTradeHrScrollView topScrollView) {
        this.headScrollView = topScrollView;
    }

    public void setDatas(JSONArray datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void setHeadDatas(List<PbRzPositionBean> datas) {
        // This does not notify the adapter, so new columns appear only on the next bind. Calling
        // it before setDatas makes the refresh that setDatas triggers use them.
        this.headData = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_jy_rz_unsettled_rq_list_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Linking is repeated on every bind, so a recycled holder is registered again for its new
        // position. mContext must be an Activity here because of the cast.
        if (headScrollView != null) {
            holder.positionHrScrollView.setKeyView(headScrollView);
            PbTradeManager pbTradeManager = PbTradeManager.createWith((Activity) mContext);
            if (pbTradeManager != null) {
                pbTradeManager.addHeadView(holder.positionHrScrollView, headScrollView);
            }
        }
        // mDatas is non-null at this point, since getItemCount returns 0 for a null array and no
        // bind happens.
        JSONObject map = (JSONObject) mDatas.get(position);
        // If the row object is null or no columns are set, the old cells and texts are left in
        // place, but the listeners and colours below are still applied.
        if(map!=null&&headData.size()>0){
        //删除之前的布局
            holder.llPublicContainer.removeAllViews();
            String strEx = map.getAsString("54");
            String strCode = map.getAsString("512");
            int hqMarket = (short) PbViewTools.getHQMarketFromTradeMarket(strEx);
            // The cache key joins the exchange and code strings; for example, exchange "A" and
            // code "123" give the key "A123".
            String name = PbJYDataManager.getInstance().getCurrentTradeData().getRzNameFormMap(strEx + strCode);
            if (TextUtils.isEmpty(name)) {
                //根据code取name
                PbStockRecord stockRecord = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(stockRecord, (short) hqMarket, strCode, 0);
                String contractName = stockRecord.ContractName;
                if (TextUtils.isEmpty(contractName)) {
                    contractName = map.getAsString("513");
                }
                if (TextUtils.isEmpty(contractName)) {
                    contractName = map.getAsString("512");
                }
                name = contractName;
                PbJYDataManager.getInstance().getCurrentTradeData().addRzNameForMap(strEx + strCode, name);
            }
            holder.name.setText(name);
            holder.code.setText(map.getAsString("512"));
            //添加布局    一个一个的自定义的textView
            for (int i = 0; i < headData.size(); i++) {
                // Starting cells at i = 1 skips the first column description.
                if(i>=1){
                    PbRzPositionBean headDatum = headData.get(i);
                    float cellWidth = PbSTD.StringToValue(headDatum.cellWidth);
                    PbAutoScaleTextView autoScaleTextView = new PbAutoScaleTextView(mContext);
                    autoScaleTextView.setMaxLines(1);
                    autoScaleTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    autoScaleTextView.setAutoSizeTextTypeUniformWithConfiguration(1, 16, 1, TypedValue.COMPLEX_UNIT_DIP);
                    autoScaleTextView.setGravity(OptionStockUtils.getGravity("middle") | Gravity.CENTER_VERTICAL);
                    autoScaleTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                    DisplayMetrics screenSize = PbViewTools.getScreenSize(mContext);
                    // Available width is the screen width minus 32dp, shared out in 23rds by
                    // getWidth.
                    int dimens = screenSize.widthPixels - PbDisplayUtils.dp2px(mContext, 32.0F);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.width = PbDisplayUtils.dp2px(mContext, cellWidth);
                    // Only columns 1–3 reach here with isUseWidth true, because column 0 is
                    // skipped. Example: on a 1080px screen at density 3, dimens = 1080 − 96 = 984,
                    // so column 1 gets 984·5/23 = 213px and column 2 gets 984·6/23 = 256px.
                    // Multiplying before dividing keeps the integer result from collapsing to 0.
                    if (isUseWidth(i)) {
                        layoutParams.width = dimens * getWidth(i) / 23;
                        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    } else {
                        // Other columns use their own cellWidth, converted from dp.
                        layoutParams.width = PbDisplayUtils.dp2px(mContext, cellWidth);
                        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }
                    // The literal "middle" passes through getGravity unchanged, so every cell is
                    // centred.
                    layoutParams.gravity = OptionStockUtils.getGravity(getGravity("middle"));
                    autoScaleTextView.setLayoutParams(layoutParams);
                    // The column's subscriptionInfo names the JSON key whose value fills this
                    // cell.
                    String id = headDatum.subscriptionInfo;
                    CharSequence stringFromId = getStringFromId(map, id);
                    autoScaleTextView.setText(stringFromId);
                    holder.llPublicContainer.addView(autoScaleTextView);
                }
            }
            holder.itemRoot.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_10"));
        }
        // The listeners are attached even for a null row object, and CCOnClickListener then sends
        // nothing.
        holder.itemRoot.setOnClickListener(new CCOnClickListener(position, map));
        holder.llPublicContainer.setOnClickListener(new CCOnClickListener(position, map));
        holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        holder.code.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        holder.bottomLine.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));
    }
    /**
     * Maps "position_name" to left and everything else to middle. The empty check comes first
     * because a switch on a null String throws.
     */
    private String getGravity(String id) {
        if (TextUtils.isEmpty(id)) {
            return "middle";
        }
        switch (id) {
            case "position_name":
                return "left";
            default:
                return "middle";
        }
    }
    /**
     * Some keys are turned into display text through PbViewTools lookups, and "20054" is rounded
     * to 3 places. Numeric "20043" values are coloured by sign: above zero uses the up colour,
     * below zero the down colour, and zero a neutral theme colour. Any other key is shown raw.
     */
    private CharSequence getStringFromId(JSONObject jsonObject, String id) {
        int compareInt = 0;
        int color = 0;
        CharSequence str;
        switch (id) {
            case "870":
                String asString870 = jsonObject.getAsString(id);
                str = PbViewTools.getHyztName(asString870);
                break;
            case "871":
                String asString871 = jsonObject.getAsString(id);
                str = PbViewTools.getHylxName(asString871);
                break;
            case "20043":
                String asString20043 = jsonObject.getAsString(id);
                if (PbViewTools.isNumeric(asString20043)) {
                    SpannableString spannableString20043 = new SpannableString(asString20043);
                    compareInt = PbViewTools.compareInt(asString20043, "0");
                    if (compareInt > 0) {
                        color = PbThemeManager.getInstance().getUpColor();
                    } else if (compareInt < 0) {
                        color = PbThemeManager.getInstance().getDownColor();
                    } else {
                        color = PbThemeManager.getInstance().getColorById("c_1_29");
                    }
                    // The span covers the whole string, so the entire value takes the sign colour.
                    spannableString20043.setSpan(new ForegroundColorSpan(color), 0, spannableString20043.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    str = spannableString20043;
                } else {
                    // A non-numeric "20043" value is shown as "--" with no colour.
                    str = "--";
                }
                break;
            case "20049":
                String asString20049 = jsonObject.getAsString(id);
                str = PbViewTools.getZqztName(asString20049);
                break;
            case "20054":
                String asString20054 = jsonObject.getAsString(id);
                str = PbViewTools.round(asString20054, 3);
                break;
            default:
                str = jsonObject.getAsString(id);
                break;
        }
        return str;
    }

    /**
     * Returns a column's share of 23: columns 0 and 2 get 6, and 1 and 3 get 5, for a total of 22.
     * Any other index gets 0.
     */
    private int getWidth(int subscriptionInfo) {
        int widthLength = 0;
        if (subscriptionInfo < 0) {
            return 0;
        }
        switch (subscriptionInfo) {
            case 0:
            case 2:
                widthLength = 6;
                break;
            case 1:
            case 3:
                widthLength = 5;
                break;
            default:
                break;
        }
        return widthLength;
    }

    /**
     * Accepts exactly indexes 0–3, the same ones getWidth gives a non-zero share, so a column
     * never reaches the fraction formula with width 0.
     */
    private boolean isUseWidth(int subscriptionInfo) {
        if (subscriptionInfo >= 0 && subscriptionInfo < 4) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Looks up a row's child views once, when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        View itemRoot;
        TextView name;
        TextView code;
        PbTradeHrScrollView positionHrScrollView;
        LinearLayout llPublicContainer;
        View bottomLine;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.pb_jy_rz_unsettled_rq_item_root_view);
            name = itemView.findViewById(R.id.pb_jy_rz_unsettled_rq_item_name);
            code = itemView.findViewById(R.id.pb_jy_rz_unsettled_rq_item_code);
            positionHrScrollView=itemView.findViewById(R.id.pb_jy_rz_unsettled_rq_item_scroll);
            llPublicContainer=itemView.findViewById(R.id.pb_jy_rz_unsettled_rq_item_container);
            bottomLine=itemView.findViewById(R.id.pb_jy_rz_unsettled_rq_item_bottom_line);
        }
    }


    /**
     * On click, posts message 21002 with the stored object and the button type in arg1, but only
     * when a handler is set.
     */
    class BtOnClickListener implements View.OnClickListener {
        private JSONObject object;
        private int btType;

        public BtOnClickListener(JSONObject object, int btType) {
            this.object = object;
            this.btType = btType;
        }

        @Override
        public void onClick(View v) {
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
     * On click, posts message 20005 with the row object and position, but only when the object is
     * non-null, the position is non-negative and a handler is present.
     */
    class CCOnClickListener implements View.OnClickListener {
        /**
         * 位置
         */
        private int mPosition;
        private JSONObject object;

        public CCOnClickListener(int position, JSONObject object) {
            mPosition = position;
            this.object = object;
        }

        @Override
        public void onClick(View v) {
            if (object != null && mPosition >= 0 && mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 20005;
                msg.obj = object;
                msg.arg1 = mPosition;
                mHandler.sendMessage(msg);
            }
        }
    }

    public String getCheckedIndex() {
        return mCurrentSelected;
    }

    /**
     * Stores the selection and triggers a full rebind of every row.
     */
    public void setCheckedIndex(String index) {
        mCurrentSelected = index;
        notifyDataSetChanged();
    }

}
