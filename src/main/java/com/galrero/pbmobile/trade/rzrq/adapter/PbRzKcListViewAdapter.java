/*
 * Binds rows of a RecyclerView from a JSONArray of JSONObject records. Each row shows a contract
 * name and code, plus a run of text cells built at bind time from a list of PbRzPositionBean
 * column descriptors. The owner sets the records with setDatas, the columns with setHeadDatas and
 * the header scroller with setHeadScrollView. Every bind links the row's horizontal scroller to
 * that header, and no cells are built while the column list is empty. Selection is the key "65"
 * value of one record, kept in mCurrentSelected. Row clicks toggle it and redraw every row, and
 * row and button clicks both reach the owner as Handler messages.
 */
package com.galrero.pbmobile.trade.rzrq.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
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
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRzKcListViewAdapter extends RecyclerView.Adapter<PbRzKcListViewAdapter.ViewHolder> {
    /**
     * Each element must be a JSONObject, since onBindViewHolder casts it; null counts as an empty
     * list in getItemCount.
     */
    public JSONArray mDatas;
    public Context mContext;
    private Handler mHandler;
    /**
     * Header scroller that every bound row's scroller is linked to; it stays null until
     * setHeadScrollView runs.
     */
    private PbTradeHrScrollView headScrollView;
    /**
     * Key "65" value of the selected record, or empty when no row is selected.
     */
    private String mCurrentSelected = "";
    /**
     * Column descriptors: entry 0 produces no cell and each later entry produces one cell per row,
     * so a list with one entry or none leaves rows without cells.
     */
    private List<PbRzPositionBean> headData = new ArrayList<>();

    public PbRzKcListViewAdapter(Context context, Handler handler) {
        super();
        mContext = context;
        mHandler = handler;
    }

    public JSONArray getDatas() {
        return mDatas;
    }

    /**
     * Replaces the records and redraws every row; the array is kept as given, so later changes to
     * it show only after another notify.
     */
    public void setDatas(JSONArray datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the new columns appear only when rows are bound again, for example after
     * setDatas or setCheckedIndex.
     */
    public void setHeadDatas(List<PbRzPositionBean> headData) {
        this.headData = headData;
    }

    public void setHeadScrollView(PbTradeHrScrollView headScrollView) {
        this.headScrollView = headScrollView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_jy_rz_kc_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Runs on every bind because holders are recycled, so each reused row is linked again to
        // the current header scroller.
        holder.positionHrScrollView.setKeyView(headScrollView);
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here.
        PbTradeManager manager = PbTradeManager.createWith((Activity) mContext);
        if (manager != null){
            manager.addHeadView(holder.positionHrScrollView,headScrollView);
        }
        final JSONObject records = (JSONObject) mDatas.get(position);
        // When the record is null or no columns are set, the name, cells and selection look keep
        // whatever the recycled holder last showed; only the theme colours and listeners below are
        // applied.
        if (records != null && headData.size() > 0) {
            // Clears the cells from this holder's previous binding; without it each rebind would
            // append another full set of cells.
            holder.llPublicContainer.removeAllViews();

            String market = records.getAsString("54");
            String ContractID = records.getAsString("63");
            // The market string under key "54" is converted to the quote market id needed to look
            // up quote data for the contract under key "63".
            short hqMarket = (short) PbViewTools.getHQMarketFromTradeMarket(market);
            PbStockRecord record = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(record, hqMarket, ContractID, 0);
            String contractName = record.ContractName;
            // The name falls back in order: the quote record's ContractName, then key "64", then
            // the key "63" code itself, so it is blank only when all three are empty.
            if (TextUtils.isEmpty(contractName)) {
                contractName = records.getAsString("64");
            }
            if (TextUtils.isEmpty(contractName)) {
                contractName = records.getAsString("63");
            }
            holder.name.setText(contractName);
            holder.code.setText(records.getAsString("63"));

            // The map code decides the marker appended to the name; any other value, including
            // null, leaves the name unmarked.
            String mapCode = PbJYDataManager.getInstance().getCurrentTradeData().isRZOptionMap(market, ContractID);
            if (TextUtils.equals(mapCode, "0")) {//0:表示该证券只能融资
                //该合约仅限融资买入操作
                holder.name.setText(holder.name.getText() + "*");
                SpannableString builderSpan = new SpannableString(holder.name.getText());
                // Only the appended star is coloured, because the span covers just the last
                // character; for example "ABC*" gets the up colour on index 3.
                builderSpan.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getUpColor()), builderSpan.length() - 1, builderSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.name.setText(builderSpan);
            } else if (TextUtils.equals(mapCode, "1")) {//1:表示该证券只能融券
                //该合约仅限融券卖出操作
                holder.name.setText(holder.name.getText() + "*");
                SpannableString builderSpan = new SpannableString(holder.name.getText());
                builderSpan.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getDownColor()), builderSpan.length() - 1, builderSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.name.setText(builderSpan);
            } else if (TextUtils.equals(mapCode, "2")) { //2:表示该证券两者均可
                //合约两者均可操作
                holder.name.setText(holder.name.getText() + "**");
                SpannableString builderSpan = new SpannableString(holder.name.getText());
                // Two spans are applied in two passes: "ABC**" first gets the up colour on index 3
                // only. The rebuilt SpannableString copies that span from the displayed text, and
                // the down colour is then added on index 4.
                builderSpan.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getUpColor()), builderSpan.length() - 2, builderSpan.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.name.setText(builderSpan);

                builderSpan = new SpannableString(holder.name.getText());
                builderSpan.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getDownColor()), builderSpan.length() - 1, builderSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.name.setText(builderSpan);
            }

            for (int i = 0; i < headData.size(); i++) {
                // Index 0 is skipped, so cells start from the second descriptor; each descriptor's
                // subscriptionInfo is the record key whose value its cell shows.
                if (i >= 1){
                    PbRzPositionBean bean = headData.get(i);
                    float width = PbSTD.StringToValue(bean.cellWidth);
                    PbAutoScaleTextView view = new PbAutoScaleTextView(mContext);
                    view.setMaxLines(1);
                    view.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    // Text shrinks uniformly between 1 and 16 dip in 1 dip steps, so a value stays
                    // on one line within the cell's fixed width.
                    view.setAutoSizeTextTypeUniformWithConfiguration(1, 16, 1, TypedValue.COMPLEX_UNIT_DIP);
                    view.setGravity(Gravity.CENTER_VERTICAL | OptionStockUtils.getGravity("middle"));
                    view.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                    // Usable row width is the screen width minus 32dp, and the proportional
                    // columns below divide it.
                    int content_width = PbViewTools.getScreenSize(mContext).widthPixels - PbDisplayUtils.dp2px(mContext,32.0f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.width = PbDisplayUtils.dp2px(mContext, width);

                    // Columns 1 to 3 take a share of the row width in 23rds from getWidth, and
                    // later columns use the descriptor's cellWidth in dp. For example, if
                    // content_width is 984px, column 1 gets 984*5/23 = 213px and column 2 gets
                    // 984*6/23 = 256px after integer division.
                    if (isUseWidth(i)) {
                        layoutParams.width = content_width * getWidth(i) / 23;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams.width = PbDisplayUtils.dp2px(mContext, width);
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }

                    // getGravity maps only "position_name" to "left", so this call always passes
                    // "middle" on to OptionStockUtils.getGravity.
                    layoutParams.gravity = OptionStockUtils.getGravity(getGravity("middle"));
                    view.setLayoutParams(layoutParams);
                    // getStringFromId formats or colours a few keys and returns the raw value for
                    // all others.
                    view.setText(getStringFromId(records, bean.subscriptionInfo));
                    holder.llPublicContainer.addView(view);
                }
            }

            String tag = records.getAsString("65");
            // The row whose key "65" value equals mCurrentSelected shows the extra view and the
            // c_4_9 background. Every other row hides the view and uses c_2_10, which also resets
            // recycled holders that were selected earlier.
            if (TextUtils.equals(mCurrentSelected, tag)) {
                holder.extraView.setVisibility(View.VISIBLE);
                holder.itemRoot.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_9"));
            } else {
                holder.extraView.setVisibility(View.GONE);
                holder.itemRoot.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_10"));
            }
        }

        // Applied on every bind, outside the record check, so the colours follow the current theme
        // even for rows skipped above.
        holder.cdBt.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_7", "c_6_7"));

        holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        holder.code.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        holder.cdBt.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
        holder.bottomLine.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));

        // New listeners capture this binding's record and position; the button always sends type
        // 3.
        holder.cdBt.setOnClickListener(new BtOnClickListener(records, 3));
        holder.itemRoot.setOnClickListener(new CCOnClickListener(position, records));
        holder.llPublicContainer.setOnClickListener(new CCOnClickListener(position, records));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Sets the selected key "65" value and redraws all rows; passing "" clears the selection.
     */
    public void setCheckedIndex(String index) {
        mCurrentSelected = index;
        notifyDataSetChanged();
    }

    public String getCheckedIndex() {
        return mCurrentSelected;
    }

    /**
     * Only "position_name" maps to "left"; every other input, including an empty one, gives
     * "middle".
     */
    private String getGravity(@NonNull String gravity) {
        if (TextUtils.isEmpty(gravity))
            return "middle";

        String result = "middle";
        switch (gravity) {
            case "position_name":
                result = "left";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds one cell's text from the record by column key; keys without a case return the raw
     * value, which may be null.
     */
    private CharSequence getStringFromId(JSONObject records, String key) {
        switch (key) {
            case "112":
                /**
                 * 买卖类别
                 */
                String placeholderMMLB = records.getAsString(key);
                if (!TextUtils.isEmpty(placeholderMMLB)) {
                    // Only the first character of the value is looked up. Element 0 of the result
                    // is the displayed text, and element 1 picks the colour: "0" gives the up
                    // colour and anything else the down colour. An empty or missing value shows
                    // "--".
                    Object []  MMLBNameAndColor = PbDataTools.getMMLBNameAndColorByMMLB(placeholderMMLB.charAt(0));
                    int MMLBColor;
                    if ("0".equalsIgnoreCase(String.valueOf(MMLBNameAndColor[1]))){
                        MMLBColor = PbThemeManager.getInstance().getUpColor();
                    } else {
                        MMLBColor = PbThemeManager.getInstance().getDownColor();
                    }
                    SpannableString builderMMLBText = new SpannableString((CharSequence) MMLBNameAndColor[0]);
                    builderMMLBText.setSpan(new ForegroundColorSpan(MMLBColor), 0, builderMMLBText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    return builderMMLBText;
                } else {
                    String noValue = "--";
                    return noValue;
                }
            case "156":
                String placeholderWTZT = records.getAsString("156");
                SpannableString builderWTZTText = new SpannableString(PbViewTools.getWtztName(placeholderWTZT, records));
                int wtztColor;
                // A value of "3" is coloured up, "4" and "5" are coloured down, and anything else
                // uses the general text colour; the text itself comes from
                // PbViewTools.getWtztName.
                if (String.valueOf('3').equalsIgnoreCase(placeholderWTZT)){
                    wtztColor = PbThemeManager.getInstance().getUpColor();
                } else if (String.valueOf('5').equalsIgnoreCase(placeholderWTZT) || String.valueOf('4').equalsIgnoreCase(placeholderWTZT)){
                    wtztColor = PbThemeManager.getInstance().getDownColor();
                } else {
                    wtztColor = PbThemeManager.getInstance().getGeneralTextColor();
                }
                builderWTZTText.setSpan(new ForegroundColorSpan(wtztColor), 0, builderWTZTText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return builderWTZTText;
            case "129":
                String market = records.getAsString("54");
                String code = records.getAsString("63");
                String content = records.getAsString("129");
                short m = (short) PbViewTools.getHQMarketFromTradeMarket(market);
                PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(m, code);
                // With no name-table entry for the contract, the raw value is shown; with one, the
                // value is reformatted to that contract's PriceDecimal places.
                if (item == null) {
                    return content;
                }
                float fLastPrice = PbSTD.StringToValue(content);
                String strLastPrice = PbViewTools.getStringByFloatPrice(fLastPrice, 0, item.PriceDecimal);
                return strLastPrice;
            case "114":
                // The raw value is passed to PbViewTools.round with 3 as its second argument.
                String highLightFour = PbViewTools.round(records.getAsString(key), 3);
                return highLightFour;
            // An empty key yields a computed count: the integer under key "113" is subtracted from
            // the one under key "130", and a null or empty value counts as 0. For example, values
            // that parse to 500 and 200 give "300"; the result can be negative.
            case "":
                String availableStr = records.getAsString("130");
                String forzenStr = records.getAsString("113");
                int availableSection = availableStr != null ? PbSTD.StringToInt(PbSTD.subZeroAndDot(availableStr.length() != 0 ? availableStr : "0")) : 0;
                int forzenSection = forzenStr != null ? PbSTD.StringToInt(PbSTD.subZeroAndDot(forzenStr.length() != 0 ? forzenStr : "0")) : 0;
                int availableCount = availableSection - forzenSection;
                String count = String.valueOf(availableCount);
                return count;

            default:
                String defaultResult = records.getAsString(key);
                return defaultResult;
        }
    }

    /**
     * Width weights in 23rds for the proportional columns; negative or unlisted indexes give 0.
     */
    private int getWidth(int i) {
        if (i < 0) {
            return 0;
        }
        switch (i) {
            case 0:
                return 6;
            case 1:
                return 5;
            case 2:
                return 6;
            case 3:
                return 5;
            default:
                break;
        }
        return 0;
    }

    /**
     * Indexes 0 to 3 use proportional width, but the bind loop starts at 1, so in practice only
     * columns 1 to 3 do.
     */
    private boolean isUseWidth(int i) {
        return i >= 0 && i < 4;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports a button press as message 21001, carrying the record in obj and the button type in
     * arg1; nothing is sent when no handler was given.
     */
    class BtOnClickListener implements View.OnClickListener {

        private JSONObject object;
        private int btType;

        public BtOnClickListener(JSONObject object, int type) {
            this.object = object;
            this.btType = type;
        }

        @Override
        public void onClick(View v) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 21001;
                msg.obj = object;
                msg.arg1 = btType;
                mHandler.sendMessage(msg);
            }
        }
    }

    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;
        private JSONObject object;

        public CCOnClickListener(int position, JSONObject object) {
            mPosition = position;
            this.object = object;
        }

        @Override
        public void onClick(View v) {
            // A null record or a negative position does nothing: the selection does not change and
            // no message is sent.
            if (object == null || mPosition < 0) {
                return;
            }
            String tag = object.getAsString("65");
            // Clicking the selected row clears the selection, and clicking any other row selects
            // it; setCheckedIndex redraws all rows either way.
            if (!TextUtils.equals(mCurrentSelected, tag)) {
                mCurrentSelected = tag;
                setCheckedIndex(mCurrentSelected);
            } else {
                mCurrentSelected = "";
                setCheckedIndex(mCurrentSelected);
            }
            // Message 20002 carries the record and position and is sent after the selection
            // changes, whether the row was selected or cleared.
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 20002;
                msg.obj = object;
                msg.arg1 = mPosition;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Views are looked up once per inflated row, while the cell container is emptied and refilled
     * on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, code, cdBt;
        View itemRoot, bottomLine;
        PbTradeHrScrollView positionHrScrollView;
        LinearLayout llPublicContainer;
        View extraView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.pb_jy_rz_kc_item_root_view);
            name = itemView.findViewById(R.id.pb_jy_rz_kc_item_name);
            code = itemView.findViewById(R.id.pb_jy_rz_kc_item_code);
            positionHrScrollView = itemView.findViewById(R.id.pb_jy_rz_kc_item_scroll);
            llPublicContainer = itemView.findViewById(R.id.pb_jy_rz_kc_item_container);
            extraView = itemView.findViewById(R.id.pb_jy_rz_kc_item_extra_view);
            cdBt = itemView.findViewById(R.id.pb_jy_rz_kc_item_cd_bt);
            bottomLine = itemView.findViewById(R.id.pb_jy_rz_kc_item_bottom_line);
        }
    }
}
