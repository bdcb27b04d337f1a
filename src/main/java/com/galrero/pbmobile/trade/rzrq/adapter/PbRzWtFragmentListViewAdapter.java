/*
 * Binds a JSON array of order rows to a list whose cells are built at bind time from a list of
 * head column definitions. For each row, getView resolves and caches the display name and clears
 * the horizontal container. It then refills the container with one auto-sizing TextView per head
 * entry from index 1, formatting each cell's text through getStringFromId, and links the row's
 * scroll view to the shared header scroll view. Selection is one string compared with each row's
 * key "65"; tapping a row toggles it through setCheckedIndex, which refreshes the list. The cancel
 * button forwards its row to the handler as a message.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class PbRzWtFragmentListViewAdapter extends BaseAdapter {
    public Context mContext;
    public JSONArray mDatas;
    /**
     * Holds the "65" value of the expanded row; the empty start value also matches a row whose
     * "65" is an empty string.
     */
    private String mCurrentSelected = "";
    /**
     * Receives the cancel-button messages; when null, button taps do nothing.
     */
    private Handler mHandler;
    private PbTradeHrScrollView headScrollView;
    /**
     * Column definitions for the cells; must not be null, since getView reads its size on every
     * bind.
     */
    private List<PbRzPositionBean> headData = new ArrayList<>();

    public PbRzWtFragmentListViewAdapter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public JSONArray getDatas() {
        return mDatas;
    }

    /**
     * Replaces the rows and redraws, so every visible row is rebound against the current head
     * definitions.
     */
    public void setDatas(JSONArray datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so new head definitions appear only after setDatas or another
     * notifyDataSetChanged.
     */
    public void setHeadDatas(List<PbRzPositionBean> datas) {
        this.headData = datas;
    }

    /**
     * When set, every bound row's scroll view is tied to this header so they scroll together.
     */
    public void setHeadScrollView(PbTradeHrScrollView scrollView) {
        this.headScrollView = scrollView;
    }

    @Override
    public int getCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        if (mDatas == null) {

            return null;

        } else {

            return mDatas.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Sets the expanded row by its "65" value and redraws so only that row shows its extra view;
     * an empty string collapses all rows.
     */
    public void setCheckedIndex(String index) {
        mCurrentSelected = index;
        notifyDataSetChanged();
    }

    public String getCheckedIndex() {
        return mCurrentSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        ViewHolder holder = null;

        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.pb_jy_rz_wt_fragment_list_item, viewGroup, false);

                holder.itemRoot = view.findViewById(R.id.pb_jy_rz_wt_item_root_view);
                holder.name = view.findViewById(R.id.pb_jy_rz_wt_item_name);
                holder.code = view.findViewById(R.id.pb_jy_rz_wt_item_code);
                holder.positionHrScrollView = view.findViewById(R.id.pb_jy_rz_wt_item_scroll);
                holder.llPublicContainer = view.findViewById(R.id.pb_jy_rz_wt_item_container);
                holder.extraView = view.findViewById(R.id.pb_jy_rz_wt_item_extra_view);
                holder.cdBt = view.findViewById(R.id.pb_jy_rz_wt_item_cd_bt);
                holder.bottomLine = view.findViewById(R.id.pb_jy_rz_wt_item_bottom_line);
                view.setTag(holder);
            }
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The context must be an Activity here, since it is cast to one to obtain the trade
        // manager that registers the row scroll view with the header.
        if (headScrollView != null) {
            holder.positionHrScrollView.setKeyView(headScrollView);
            PbTradeManager manager = PbTradeManager.createWith((Activity) mContext);
            if (manager != null) {
                manager.addHeadView(holder.positionHrScrollView, headScrollView);
            }
        }

        JSONObject obj = (JSONObject) mDatas.get(position);

        // Cells are rebuilt only when there are head definitions; the container is emptied first
        // so a recycled view does not keep the previous row's TextViews.
        if (obj != null && headData.size() > 0) {
            holder.llPublicContainer.removeAllViews();

            String strMarket = obj.getAsString("54");
            String code = obj.getAsString("63");
            // Converts the trade market in key "54" to the quote market used for lookups.
            short market = (short) PbViewTools.getHQMarketFromTradeMarket(strMarket);
            String name = PbJYDataManager.getInstance().getCurrentTradeData().getRzNameFormMap(strMarket + code);
            // On a cache miss the name falls back in order to the quote record's contract name,
            // then key "64", then the code in key "63". The result is cached under market plus
            // code so later binds skip the quote lookup.
            if (TextUtils.isEmpty(name)) {
                PbStockRecord stock = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(stock, market, code, 0);
                String tempName = stock.ContractName;
                if (TextUtils.isEmpty(tempName)) {
                    tempName = obj.getAsString("64");
                }
                if (TextUtils.isEmpty(tempName)) {
                    tempName = obj.getAsString("63");
                }
                name = tempName;
                PbJYDataManager.getInstance().getCurrentTradeData().addRzNameForMap(strMarket + code, tempName);
            }

            holder.name.setText(name);

            holder.code.setText(obj.getAsString("63"));
            // Head entry 0 produces no cell; one TextView is added per entry from index 1, in head
            // order.
            for (int i = 0; i < headData.size(); i++) {
                if (i >= 1) {
                    PbRzPositionBean pbRzPositionBean = headData.get(i);
                    float width = PbSTD.StringToValue(pbRzPositionBean.cellWidth);
                    String subscriptionInfo = pbRzPositionBean.cellName;
                    PbAutoScaleTextView textView = new PbAutoScaleTextView(mContext);
                    textView.setMaxLines(1);
                    textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    textView.setAutoSizeTextTypeUniformWithConfiguration(
                            1, 16, 1, TypedValue.COMPLEX_UNIT_DIP);
                    textView.setGravity(OptionStockUtils.getGravity("middle") | Gravity.CENTER_VERTICAL);
                    textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));

                    // 计算可用总宽度（屏幕宽度减去左右边距）
                    int screenWidth = PbViewTools.getScreenSize(mContext).widthPixels;
                    int totalAvailableWidth = screenWidth - PbDisplayUtils.dp2px(mContext, 32); // 减去32dp边距

                    // 使用LinearLayout.LayoutParams
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    params.width = PbDisplayUtils.dp2px(mContext, width);

                    // Entries 1 to 3 take a share of the available width out of 23 parts. For
                    // example, a 1080 px screen at density 3 leaves 1080 − 96 = 984 px; entry 2
                    // (weight 6) gets 6 × 984 / 23 = 256 px after integer division, and entries 1
                    // and 3 (weight 5) get 213 px. Later entries use their cellWidth in dp.
                    if (isUseWidth(i)) {
                        int index = getWidth(i);
                        int columnWidth = index * totalAvailableWidth / 23;
                        params.width = columnWidth;
                        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    } else {
                        params.width = PbDisplayUtils.dp2px(mContext, width);
                        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }

                    // getGravity("middle") always yields "middle", so every cell is laid out
                    // centred.
                    params.gravity = OptionStockUtils.getGravity(getGravity("middle"));

                    // The cell text comes from the head entry's subscriptionInfo key, so the
                    // column definitions decide which row field each cell shows.
                    CharSequence text = getStringFromId(obj, pbRzPositionBean.subscriptionInfo);

                    textView.setLayoutParams(params);
                    textView.setText(text);
                    holder.llPublicContainer.addView(textView);
                }
            }

            // Only the row whose "65" equals the current selection shows its extra view; all
            // others are hidden, so at most one value is expanded.
            String weituanbianhao = obj.getAsString("65");
            if (TextUtils.equals(mCurrentSelected, weituanbianhao)) {
                holder.extraView.setVisibility(View.VISIBLE);
            } else {
                holder.extraView.setVisibility(View.GONE);
            }

            holder.itemRoot.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_10"));
        }

        // 撤单按钮状态
        if (PbDataTools.isCDStatusEnabled(obj.getAsString("156"))) {
            holder.cdBt.setEnabled(true);
            holder.cdBt.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_7", "c_6_7"));
        } else {
            holder.cdBt.setEnabled(false);
            holder.cdBt.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_1_9", "c_1_9"));
        }

        holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        holder.code.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        holder.cdBt.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
        holder.bottomLine.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));

        // New listeners are bound on each call so they carry this row's object and position, not
        // those of the recycled view's earlier row.
        holder.cdBt.setOnClickListener(new BtOnClickListener(obj, 3));
        holder.itemRoot.setOnClickListener(new CCOnClickListener(position, obj));
        // The cell container also toggles selection, so taps on the cells act like taps on the
        // row.
        holder.llPublicContainer.setOnClickListener(new CCOnClickListener(position, obj));
        return view;
    }


    /**
     * Maps only "position_name" to "left"; any other value, or an empty or null one, gives
     * "middle".
     */
    private String getGravity(String gravity) {
        if (TextUtils.isEmpty(gravity)) {
            return "middle";
        }

        switch (gravity) {
            case "position_name":
                return "left";
            default:
                return "middle";
        }
    }

    /**
     * Caches the row's child views on the inflated view's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        View itemRoot;
        TextView name;
        TextView code;
        PbTradeHrScrollView positionHrScrollView;
        LinearLayout llPublicContainer;
        View extraView;
        TextView cdBt;
        View bottomLine;
    }

    /**
     * Turns a column key into display text; id must not be null, because a Java switch on a null
     * String throws. Keys with no special case return the raw field, which can be null.
     */
    private CharSequence getStringFromId(JSONObject obj, String id) {
        CharSequence result;
        switch (id) {
            // The first character of the field selects a label and a colour flag through
            // PbDataTools; flag "0" uses the up colour, "1" the down colour, and anything else
            // c_1_16. An empty or missing field shows "--".
            case "112": {
                String mmbz = obj.getAsString(id);
                if (!TextUtils.isEmpty(mmbz)) {
                    Object[] arrays = PbDataTools.getRzMMLBNameAndColorByMMLB(mmbz.charAt(0));
                    int color = PbThemeManager.getInstance().getColorById("c_1_16");
                    if ("0".equalsIgnoreCase(String.valueOf(arrays[1]))) {
                        color = PbThemeManager.getInstance().getUpColor();
                    } else if ("1".equalsIgnoreCase(String.valueOf(arrays[1]))) {
                        color = PbThemeManager.getInstance().getDownColor();
                    }
                    SpannableString value = new SpannableString((CharSequence) arrays[0]);
                    value.setSpan(new ForegroundColorSpan(color), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    return value;
                } else {
                    return "--";
                }
            }
            // With an empty key the cell shows key "130" minus key "113" as whole numbers. A null
            // field counts as 0, and an empty one is replaced by "0" before parsing.
            case "": {
                String yl = obj.getAsString("130");
                String dqje = obj.getAsString("113");
                int yl1 = yl == null ? 0 : PbSTD.StringToInt(PbSTD.subZeroAndDot(yl.length() == 0 ? "0" : yl));
                int dqje1 = dqje == null ? 0 : PbSTD.StringToInt(PbSTD.subZeroAndDot(dqje.length() == 0 ? "0" : dqje));
                return String.valueOf(yl1 - dqje1);
            }
            case "114":
                return PbViewTools.round(obj.getAsString("114"), 3);
            // A non-empty price type in key "127" other than "0" shows the fixed label "市价".
            // Otherwise the price is formatted with the name table's PriceDecimal, or returned raw
            // when the code has no name-table entry.
            case "129": {
                String priceType = obj.getAsString("127");
                String market = obj.getAsString("54");
                String code = obj.getAsString("63");
                String price = obj.getAsString("129");

                if (!"0".equalsIgnoreCase(priceType) && !TextUtils.isEmpty(priceType)) {
                    result = "市价";
                } else {
                    short model = (short) PbViewTools.getHQMarketFromTradeMarket(market);
                    PbNameTableItem nameTableRecord = PbHQDataManager.getInstance().getNameTableItem(model, code);
                    if (nameTableRecord == null) {
                        return price;
                    }

                    result = PbViewTools.getStringByFloatPrice(PbSTD.StringToValue(price),
                            0, nameTableRecord.PriceDecimal);
                }
                break;
            }
            // The status label comes from PbViewTools.getWtztName; status "3" is coloured with the
            // up colour, "4" or "5" with the down colour, and anything else with the general text
            // colour.
            case "156": {

                String wtzt = obj.getAsString("156");
                int color;

                result = PbViewTools.getWtztName(wtzt, obj);
                SpannableString value = new SpannableString(result);

                if (String.valueOf('3').equalsIgnoreCase(wtzt)) {
                    color = PbThemeManager.getInstance().getUpColor();
                } else if (String.valueOf('5').equalsIgnoreCase(wtzt)
                        || String.valueOf('4').equalsIgnoreCase(wtzt)) {
                    color = PbThemeManager.getInstance().getDownColor();
                } else {
                    color = PbThemeManager.getInstance().getGeneralTextColor();
                }

                value.setSpan(new ForegroundColorSpan(color), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                result = value;
                break;
            }
            default:
                result = obj.getAsString(id);
                break;
        }
        return result;
    }

    /**
     * Width weights out of 23 for columns 0 to 3: 6, 5, 6 and 5. Any other index, including
     * negatives, gives 0.
     */
    private int getWidth(int index) {
        if (index < 0) {
            return 0;
        }
        switch (index) {
            case 0:
                return 6;
            case 1:
            case 3:
                return 5;
            case 2:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * True for indices 0 to 3, the only columns that have a weight in getWidth; getView asks for
     * indices from 1 upward.
     */
    private boolean isUseWidth(int index) {
        return index >= 0 && index < 4;
    }

    /**
     * Sends the bound row to the handler as message 21002, with the button type in arg1; getView
     * always passes 3.
     */
    class BtOnClickListener implements View.OnClickListener {
        private JSONObject object;
        private int btType;

        public BtOnClickListener(JSONObject json, int btType) {
            this.object = json;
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
     * Toggles selection: tapping an unselected row selects its "65" value, and tapping the
     * selected row clears the selection to "".
     */
    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;
        private JSONObject object;

        public CCOnClickListener(int position, JSONObject json) {
            this.mPosition = position;
            this.object = json;
        }

        @Override
        public void onClick(View v) {
            if (object != null && mPosition >= 0) {
                String weituanbianhao = object.getAsString("65");
                if (!TextUtils.equals(mCurrentSelected, weituanbianhao)) {
                    setCheckedIndex(weituanbianhao);
                } else {
                    setCheckedIndex("");
                }
            }
        }
    }
}
