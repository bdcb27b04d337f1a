/*
 * Builds rows of a horizontally scrolling table from a JSONArray of records. Each row shows a name
 * and a code, followed by one auto-sized text cell for each entry of headData after the first.
 * Callers set headData and the header scroll view before rows are drawn, then call setDatas. Each
 * row's scroll view is paired with that header through PbTradeManager. Names come from a cache in
 * the current trade data, with quote data and the record's own fields as fallbacks. Cell text
 * comes from getStringFromId, and cell widths from getWidth or the column's cellWidth.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRzCjFragmentListViewAdapter extends BaseAdapter {

    public Context mContext;

    /**
     * May be null; getCount then reports 0, so getView is never reached while it is null.
     */
    public JSONArray mDatas;

    private Handler mHandler;

    /**
     * Holds a string key, not a position. CCOnClickListener toggles it between a record's field 65
     * and the empty string.
     */
    private String mCurrentSelected = "";


    /**
     * Column descriptions. Entry 0 is shown by the fixed name and code views, so only entries from
     * index 1 produce cells.
     */
    private List<PbRzPositionBean> headData = new ArrayList<>();
    private PbTradeHrScrollView headScrollView;


    public PbRzCjFragmentListViewAdapter(Context context, Handler mHandler) {
        this.mContext = context;
        this.mHandler = mHandler;

    }

    public JSONArray getDatas() {
        return mDatas;
    }

    public void setDatas(JSONArray datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void setHeadDatas(List<PbRzPositionBean> headData) {
        this.headData = headData;
    }

    public void setHeadScrollView(PbTradeHrScrollView headScrollView) {
        this.headScrollView = headScrollView;
    }

    @Override
    public int getCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        if (mDatas == null) {
            return null;
        }
        return mDatas.get(position);
    }

    public void setCheckedIndex(String position) {
        mCurrentSelected = position;
        notifyDataSetChanged();
    }

    public String getCheckedIndex() {
        return mCurrentSelected;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        final ViewHolder holder;
        if (convertview == null) {
            synchronized (this) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertview = inflater.inflate(R.layout.pb_jy_rz_cj_fragment_list_item, parent, false);
                holder = new ViewHolder();
                holder.itemRoot = convertview.findViewById(R.id.pb_jy_rz_cj_item_root_view);
                holder.name = (TextView) convertview.findViewById(R.id.pb_jy_rz_cj_item_name);
                holder.code = (TextView) convertview.findViewById(R.id.pb_jy_rz_cj_item_code);
                holder.positionHrScrollView = convertview.findViewById(R.id.pb_jy_rz_cj_item_scroll);
                holder.llPublicContainer = convertview.findViewById(R.id.pb_jy_rz_cj_item_container);
                holder.bottomLine = convertview.findViewById(R.id.pb_jy_rz_cj_item_bottom_line);
                convertview.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // Without a header scroll view, the row's scroll view is left unpaired. The context is
        // cast to Activity here, so once a header is set, an adapter built with any other kind of
        // Context throws ClassCastException.
        if (headScrollView != null) {
            holder.positionHrScrollView.setKeyView(headScrollView);
            PbTradeManager mTradeManager = PbTradeManager.createWith((Activity) mContext);
            if (mTradeManager != null) {
                mTradeManager.addHeadView(holder.positionHrScrollView, headScrollView);
            }
        }

        JSONObject object = (JSONObject) mDatas.get(position);
        // When the record is null or there are no columns, this block is skipped and the container
        // keeps whatever cells the recycled row held.
        if(object != null && headData.size() > 0){
            // Rows are recycled, so the cells built for a previous record are removed before new
            // ones are added.
            holder.llPublicContainer.removeAllViews();

            String marketId = object.getAsString("54");
            String contractCode = object.getAsString("63");
            // Field 54 is converted by PbViewTools into the market number passed to the quote
            // lookup below.
            int hqMarket = PbViewTools.getHQMarketFromTradeMarket(marketId);

            //名称
            String name = PbJYDataManager.getInstance().getCurrentTradeData().getRzNameFormMap(marketId + contractCode);
            // On a cache miss, a fresh record is filled from quote data, falling back to field 64
            // and then field 63. The result is stored under the market plus code key. An empty
            // result is stored too, but it still fails the isEmpty check next time, so the lookup
            // repeats for that record.
            if (TextUtils.isEmpty(name)){
                PbStockRecord record = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(record, (short) hqMarket, contractCode, 0);
                String contractName = record.ContractName;
                if (TextUtils.isEmpty(contractName)){
                    contractName = object.getAsString("64");
                }
                if (TextUtils.isEmpty(contractName)){
                    contractName = object.getAsString("63");
                }
                name = contractName;
                PbJYDataManager.getInstance().getCurrentTradeData().addRzNameForMap(marketId + contractCode, name);
            }

            holder.name.setText(name);
            holder.code.setText(object.getAsString("63"));



            for (int i = 0; i < headData.size(); i++) {
                if(i < 1){//第一个数据独立了
                    continue;
                }
                PbRzPositionBean positionBean = headData.get(i);
                float cellWidth = PbSTD.StringToValue(positionBean.cellWidth);
                String subscriptionInfo = positionBean.subscriptionInfo;
                String cellInfo = positionBean.cellName;
                PbAutoScaleTextView textView = new PbAutoScaleTextView(mContext);
                textView.setMaxLines(1);
                textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);    //设置自动调整字体大小
                textView.setAutoSizeTextTypeUniformWithConfiguration(1,16,1, TypedValue.COMPLEX_UNIT_DIP);
                textView.setGravity(Gravity.CENTER_VERTICAL | OptionStockUtils.getGravity("middle"));
                textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));

                int screenWidth = PbViewTools.getScreenSize(mContext).widthPixels;
                // Screen width less 32dp is shared out in 23 units. For example, at 1080px wide
                // and 3 pixels per dp, 96px comes off, leaving 984, so a 5-unit column gets 5 *
                // 984 / 23 = 213px after integer division.
                int surplusWidth = screenWidth - PbDisplayUtils.dp2px(mContext, 32f);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
                params.width = PbDisplayUtils.dp2px(mContext, cellWidth);
                // Only columns 0 to 3 use the proportional width; later columns use cellWidth,
                // read as dp. Because the loop starts at 1, columns 1, 2 and 3 get 5, 6 and 5
                // units.
                if(isUseWidth(i)) {
                    params.width =  getWidth(i) * surplusWidth / 23;
                    params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                }else {
                    params.width = PbDisplayUtils.dp2px(mContext, cellWidth);
                    params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                }
                // getGravity is passed "middle" here, so it always returns "middle".
                params.gravity = OptionStockUtils.getGravity(getGravity("middle"));
                textView.setLayoutParams(params);
                // subscriptionInfo names the record field shown in this column.
                textView.setText(getStringFromId(object, subscriptionInfo));

                holder.llPublicContainer.addView(textView);
            }
            holder.itemRoot.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_10"));
        }

        holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        holder.code.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));

        holder.bottomLine.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));

        return convertview;
    }

    class ViewHolder {
        View itemRoot;
        View bottomLine;
        TextView code;
        TextView name;
        PbTradeHrScrollView positionHrScrollView;
        LinearLayout llPublicContainer;
    }

    /**
     * Only "position_name" maps to left alignment; null, empty and any other name give "middle".
     */
    private String getGravity(String gravity) {
        if (TextUtils.isEmpty(gravity)) {
            return "middle";
        }
        switch(gravity) {
            case "position_name":
                return "left";
            default:
                return "middle";
        }
    }

    /**
     * Fields 133 and 114 are rounded to 2 and 3 decimals by PbViewTools.round. For field 112, only
     * the first character is used: PbDataTools maps it to a label and a flag. Flag "0" colours the
     * label with the up colour, "1" with the down colour, and anything else with c_1_16. An empty
     * field 112 shows "--", and every other id shows the raw string. The id must not be null,
     * since a switch on a null String throws NullPointerException.
     */
    private CharSequence getStringFromId(JSONObject object, String id) {
        CharSequence content;
        switch (id) {
            case "133":
                content = PbViewTools.round(object.getAsString(id), 2);
                break;
            case "114":
                content = PbViewTools.round(object.getAsString(id), 3);
                break;
            case "112":
                String pmmlb = object.getAsString(id);
                if (!TextUtils.isEmpty(pmmlb)) {
                    char c = pmmlb.charAt(0);
                    Object[] resultList = PbDataTools.getRzMMLBNameAndColorByMMLB(c);
                    int color;
                    if ("0".equalsIgnoreCase(String.valueOf(resultList[1]))) {
                        color = PbThemeManager.getInstance().getUpColor();
                    } else if ("1".equalsIgnoreCase(String.valueOf(resultList[1]))) {
                        color = PbThemeManager.getInstance().getDownColor();
                    } else {
                        color = PbThemeManager.getInstance().getColorById("c_1_16");
                    }
                    SpannableString spannableStringOnline = new SpannableString((CharSequence) resultList[0]);
                    spannableStringOnline.setSpan(new ForegroundColorSpan(color), 0, spannableStringOnline.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    content = spannableStringOnline;
                } else {
                    content = "--";
                }
                break;
            default:
                content = object.getAsString(id);
                break;
        }

        return content;
    }

    /**
     * True for positions 0 to 3, the same range that getWidth has weights for.
     */
    private boolean isUseWidth(int position){
        return position >= 0 && position < 4;
    }

    /**
     * The weights 6, 5, 6 and 5 add up to 22 of the 23 units used in getView; any other position
     * gives 0.
     */
    private int getWidth(int position){
        int result = 0;
        switch (position) {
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
        return result;
    }


    /**
     * Toggles selection on the record's field 65. Clicking an unselected record selects it, and
     * clicking the selected one clears the key to empty; both refresh the list through
     * setCheckedIndex. A null record or a negative position does nothing.
     */
    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;
        private JSONObject object;

        public CCOnClickListener(int position, JSONObject object) {
            this.mPosition = position;
            this.object = object;
        }

        @Override
        public void onClick(View v) {
            if (object == null || mPosition < 0) {
                return;
            }
            String contractInfo = object.getAsString("65");
            if (!TextUtils.equals(mCurrentSelected, contractInfo)) {
                setCheckedIndex(contractInfo);
            } else {
                setCheckedIndex("");
            }

        }
    }

    /**
     * Sends the record to the handler as message 21002, with the record in obj and btType in arg1.
     * Without a handler the click does nothing.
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


}
