/*
 * Renders a RecyclerView of margin-trading position rows from a JSONArray of JSONObjects keyed by
 * numeric field ids, with one row expandable at a time. Each bind looks up a quote through
 * PbHQDataManager and adds one cell per headData column after the first into the row's container,
 * choosing a single-line or two-line cell from the column's subscriptionInfo. The selected row
 * key, field 54 joined to field 63, is held in mCurrentSelected; row taps toggle it and repaint
 * only the affected rows. Button and row taps are passed on as Handler messages, and button taps
 * also go to a PbRzWtBtnInter listener. The row's horizontal scroll view is tied to a header
 * scroll view set by the caller.
 */
package com.galrero.pbmobile.trade.rzrq.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.qqtrade.PbTradeHrScrollView;
import com.galrero.pbmobile.trade.qqtrade.PbTradeManager;
import com.galrero.pbmobile.trade.rzrq.PbRzWtBtnInter;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzPositionBean;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRzCcListViewAdapter extends RecyclerView.Adapter<PbRzCcListViewAdapter.ViewHolder> {
    public Context mContext;
    /**
     * Rows shown by the list; each entry is cast to JSONObject when bound, and a null array counts
     * as zero rows.
     */
    public JSONArray mDatas;
    private Handler mHandler;
    private PbRzWtBtnInter wtListener;
    /**
     * Key of the expanded row, made of field 54 followed by field 63 of that row; the empty string
     * means no row is expanded.
     */
    private String mCurrentSelected="";
    private PbTradeHrScrollView headScrollView;
    /**
     * Column descriptors for the scrollable part of each row; entry 0 is never rendered, and an
     * empty list makes onBindViewHolder skip all row content.
     */
    private List<PbRzPositionBean> headData = new ArrayList<PbRzPositionBean>();

    /**
     * The context is later cast to Activity in onBindViewHolder, so it must be an Activity
     * instance; the handler may be null, in which case no messages are sent.
     */
    public PbRzCcListViewAdapter(Context context, Handler hand) {
        this.mContext=context;
        this.mHandler=hand;
    }

    public JSONArray getDatas() {
        return mDatas;
    }

    /**
     * Replaces the rows and redraws the whole list; the selection key is kept, so a row with the
     * same key in the new data stays expanded.
     */
    public void setDatas(JSONArray datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }
    public void setListener(PbRzWtBtnInter listener){
        this.wtListener=listener;
    }
    /**
     * Does not notify the adapter, so the new columns appear only on the next bind; set them
     * before setDatas to have the first draw use them.
     */
    public void setHeadDatas(List<PbRzPositionBean> headData) {
        this.headData = headData;
    }
    public void setHeadScrollView(PbTradeHrScrollView scrollView) {
        this.headScrollView = scrollView;
    }
    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
    /**
     * A negative checkedPos redraws every row; otherwise only the previously selected row, when it
     * is still found in mDatas, and the newly checked row are redrawn, so both the old highlight
     * and the new one are updated.
     */
    public void setCheckedIndex(String index, int checkedPos){
        if(checkedPos < 0){
            this.mCurrentSelected =index;
            notifyDataSetChanged();
        }else {
            // getIndex returns -1 when mDatas is null, and the range test below then
            // short-circuits before mDatas.size() is read.
            int pos = getIndex(this.mCurrentSelected);
            if(-1 < pos && pos < mDatas.size()){
                this.mCurrentSelected =index;
                notifyItemChanged(pos);
                notifyItemChanged(checkedPos);
            }else {
                this.mCurrentSelected =index;
                notifyItemChanged(checkedPos);
            }
        }
    }
    /**
     * Linear scan that returns the first row whose field 54 and field 63 joined equal the key, or
     * -1 for an empty key, no data or no match.
     */
    public int getIndex(String muti){
        if(TextUtils.isEmpty(muti)){
            return -1;
        }
        if(mDatas == null || mDatas.size()<=0){
            return -1;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            JSONObject curObj = (JSONObject) mDatas.get(i);
            if(TextUtils.equals(curObj.getAsString("54")+curObj.getAsString("63"), muti)){
                return i;
            }
        }
        return -1;
    }
    public String getCheckedIndex(){
        return this.mCurrentSelected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_jy_rz_position_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Links this row's scroll view to the header scroll view and registers it with the trade
        // manager so they stay aligned; the Activity cast fails for any other context type.
        holder.positionHrScrollView.setKeyView(headScrollView);
        PbTradeManager tradeMgr = PbTradeManager.createWith((Activity) mContext);
        if(null != tradeMgr) {
            tradeMgr.addHeadView(holder.positionHrScrollView, headScrollView);
        }
        JSONObject item = (JSONObject) mDatas.get(position);
        // With a null row or no columns, only the styling and listeners below run, so a recycled
        // holder keeps the cells it showed before.
        if(null!=item && headData.size()>0){
            // Recycled holders still hold the previous row's cells, so they are cleared before the
            // cells are rebuilt.
            holder.llPublicContainer.removeAllViews();
            String sCode=item.getAsString("54");
            String sCodeName = item.getAsString("63");
            short market = (short) PbViewTools.getHQMarketFromTradeMarket(sCode);
            // Names are cached per row key in the current trade data; on a miss the quote's
            // contract name is tried, then field 64, then field 63, and the first non-empty one is
            // stored so later binds skip the quote lookup.
            String sName=PbJYDataManager.getInstance().getCurrentTradeData().getRzNameFormMap(sCode+sCodeName);
            if (TextUtils.isEmpty(sName)) {
                PbStockRecord stockRecord = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(stockRecord, market, sCodeName, 0);
                sName = stockRecord.ContractName;
                if (TextUtils.isEmpty(sName)){
                    sName=item.getAsString("64");
                }

                if (TextUtils.isEmpty(sName)){
                    sName=item.getAsString("63");
                }
                PbJYDataManager.getInstance().getCurrentTradeData().addRzNameForMap(sCode+sCodeName,sName);
            }
            holder.name.setText(sName);
            holder.code.setText(item.getAsString("63"));
            // Order quantities come from preferences with defaults of 100 for the sell button, 100
            // for the first buy button and 1000 for the second.
            int  count = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount__Position_Sell_Number_RZ", 100);
            int  rzCount1 = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount__Position_Rz1_Buy_Number_RZ", 100);
            int  rzCount2 = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount__Position_Rz2_Buy_Number_RZ", 1000);

            holder.extraBt1.setText("普通快卖"+(count)+"股");
            holder.extraBt2.setText("融资快买"+(rzCount1)+"股");
            holder.extraBt3.setText("融资快买"+(rzCount2)+"股");

            PbStockRecord stockRecord = new PbStockRecord();
            // This second lookup fills the record used by every price cell; hasHQ decides between
            // real values and "--" placeholders.
            boolean hasHQ=PbHQDataManager.getInstance().getHQData(stockRecord, market, sCodeName, 0);
            String changeNum = item.getAsString("135");
            String isRzOption = PbJYDataManager.getInstance().getCurrentTradeData().isRZOptionMap(sCode,sCodeName);
            // A marker is added after the name: "0" gives one star in the up color, "1" gives one
            // star in the down color, and "2" gives two stars; any other value adds nothing.
            if (TextUtils.equals(isRzOption,"0")){
                holder.name.setText(holder.name.getText()+"*");
                SpannableString sp = new SpannableString(holder.name.getText());
                ForegroundColorSpan fcs = new ForegroundColorSpan(PbThemeManager.getInstance().getUpColor());
                sp.setSpan(fcs, sp.length()-1, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.name.setText(sp);
            }else if (TextUtils.equals(isRzOption,"1")){
                holder.name.setText(holder.name.getText()+"*");
                SpannableString sp = new SpannableString(holder.name.getText());
                ForegroundColorSpan fcs = new ForegroundColorSpan(PbThemeManager.getInstance().getDownColor());
                sp.setSpan(fcs, sp.length()-1, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.name.setText(sp);
            }else if (TextUtils.equals(isRzOption,"2")){
                // With two stars on a name of length n, the first span covers index n-2 in the up
                // color; spB is built from the same text, so its span covers index n-1 in the down
                // color and both colors survive.
                holder.name.setText(holder.name.getText()+"**");
                SpannableString sp = new SpannableString(holder.name.getText());
                ForegroundColorSpan fcs = new ForegroundColorSpan(PbThemeManager.getInstance().getUpColor());
                sp.setSpan(fcs, sp.length()-2, sp.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.name.setText(sp);
                SpannableString spB = new SpannableString(holder.name.getText());
                ForegroundColorSpan fcsB = new ForegroundColorSpan(PbThemeManager.getInstance().getDownColor());
                spB.setSpan(fcsB, sp.length()-1, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.name.setText(spB);
            }

            PbNameTableItem nameItem=null;
            // A blank PbNameTableItem stands in when no entry is found, so PriceDecimal below
            // reads that object's value instead of failing.
            nameItem = PbTradeData.getNameTableItemFromTradeMarket(sCode, sCodeName);
            if(null == nameItem) {
                nameItem = new PbNameTableItem();
            }

            for (int i = 0; i < headData.size(); i++) {
                // Column 0 is skipped, so cells are built only for headData entries 1 and up, in
                // order.
                if (i < 1){
                    continue;
                }
                PbRzPositionBean pbRzPositionBean = headData.get(i);
                float fWidth = PbSTD.StringToValue(pbRzPositionBean.cellWidth);
                String sTitle = pbRzPositionBean.cellName;
                boolean isTwoLine = isTwoLine(pbRzPositionBean.subscriptionInfo);
                if (isTwoLine) {
                    // decimal sets how many digits the quote price and the profit value get; it
                    // starts at 3 and is replaced by the item's PriceDecimal.
                    int decimal = 3;
                    if (null != nameItem) {
                        decimal = nameItem.PriceDecimal;
                    }
                    // Field 139 rounded half-up to 3 decimals, so "12.3456" becomes 12.346; an
                    // empty field leaves last at 0.
                    String curPriceStr = item.getAsString("139");
                    float last = 0f;
                    if (!TextUtils.isEmpty(curPriceStr)){
                        float curPriceD = Float.parseFloat(curPriceStr);
                        BigDecimal newNum = new BigDecimal(curPriceD);
                        last =  newNum.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                    }

                    float curPirce = PbViewTools.getPriceByFieldNo(5,stockRecord);

                    // With decimal 2 and a quote price of 10.5, the string is "10.50".
                    String curPirceStr = String.format("%."+decimal+"f",curPirce);
                    // Usable width is the screen width less 32dp; on a 1080px screen at density 3
                    // that is 1080-96 = 984px, and a weight-5 column gets 984*5/23 = 213px after
                    // integer division.
                    int screenWith = PbViewTools.getScreenSize(mContext).widthPixels- PbDisplayUtils.dp2px(mContext, 32);
                    LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    LinearLayout convertView = (LinearLayout)mInflater.inflate(R.layout.pb_list__item_line_view, holder.llPublicContainer, false);
                    convertView.setLayoutParams(new LinearLayout.LayoutParams(screenWith*getWidth(i)/23,ViewGroup.LayoutParams.MATCH_PARENT));
                    TextView top = convertView.findViewById(R.id.pb_jy_rz_cc_item_line_tv1);
                    TextView bottom = convertView.findViewById(R.id.pb_jy_rz_cc_item_line_tv2);
                    // The auto-size calls exist only from API 26, so older devices keep the
                    // layout's fixed text size.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        top.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        top.setAutoSizeTextTypeUniformWithConfiguration(1, 16, 1, TypedValue.COMPLEX_UNIT_DIP);
                        bottom.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        bottom.setAutoSizeTextTypeUniformWithConfiguration(1, 12, 1, TypedValue.COMPLEX_UNIT_DIP);
                    }

                    top.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                    bottom.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));

                    // Column 141 shows profit on top and percent change below, colored by the sign
                    // of the profit.
                    if (TextUtils.equals(pbRzPositionBean.subscriptionInfo,"141")){

                        if (hasHQ){
                            // subtract receives the quote price first and field 139 second; the
                            // result is then multiplied by field 135 and rounded to decimal
                            // places.
                            String diff = PbViewTools.subtract(curPirce+"",curPriceStr,-1,false);
                            diff = PbViewTools.multiply(diff,changeNum,decimal,true);
                            if (PbViewTools.compareInt(diff,"0")>0){
                                top.setTextColor(PbThemeManager.getInstance().getUpColor());
                                bottom.setTextColor(PbThemeManager.getInstance().getUpColor());
                            }else if (PbViewTools.compareInt(diff,"0")<0){
                                top.setTextColor(PbThemeManager.getInstance().getDownColor());
                                bottom.setTextColor(PbThemeManager.getInstance().getDownColor());
                            }else if (PbViewTools.compareInt(diff,"0")==0){
                                top.setTextColor(PbThemeManager.getInstance().getEqualColor());
                                bottom.setTextColor(PbThemeManager.getInstance().getEqualColor());
                            }
                            top.setText(diff);
                            // Both prices are scaled by 1000 before dividing: a cost of 10.00 and
                            // a quote of 10.5 give bd 10000 and bd1 500, so 500/10000 at scale
                            // decimal+2 is 0.0500, times 100 formats as "5.00%".
                            BigDecimal bd = new BigDecimal(TextUtils.isEmpty(curPriceStr) ? "0" : curPriceStr).multiply(new BigDecimal(1000));//成本价把它乘以一千
                            BigDecimal bd1 = new BigDecimal(curPirce).multiply(new BigDecimal(1000)).subtract(bd);//现价乘以一千和成本价相减
                            // equals compares scale too, so only a zero with scale 0 takes the
                            // else branch; a cost of "0.00" makes divide throw, and the catch
                            // shows "--".
                            if (!bd.equals(BigDecimal.ZERO)){
                                try {
                                    String str = String.format("%.2f",bd1.divide(bd, decimal+2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)));//相除
                                    str = str+"%";
                                    bottom.setText(str);
                                }catch (Exception e){
                                    bottom.setText("--");
                                }

                            }else {//成本价为0
                                bottom.setText("--");
                            }
                        }else {
                            top.setText("--");
                            bottom.setText("--");
                            top.setTextColor(PbThemeManager.getInstance().getEqualColor());
                            bottom.setTextColor(PbThemeManager.getInstance().getEqualColor());
                        }

                    }else{
                        // A comma-separated subscriptionInfo names the top and bottom fields; any
                        // other count of parts, or a first part other than 135 or 138, leaves both
                        // texts as the layout defines them.
                        String[] split;
                        if (pbRzPositionBean.subscriptionInfo.indexOf(",")!=-1){
                            split = pbRzPositionBean.subscriptionInfo.split(",");
                        }else {
                            split = new String[]{pbRzPositionBean.subscriptionInfo};
                        }
                        if (null != split ){
                            if (split.length==2){
                                // For "135,x" both lines come from row fields through
                                // getStringFromId, so 135 and 137 show as whole numbers.
                                if (TextUtils.equals(split[0],"135")){
                                    top.setText(getStringFromId(item,split[0]));
                                    bottom.setText(getStringFromId(item,split[1]));
                                }else if (TextUtils.equals(split[0],"138")){
                                    top.setText(curPirceStr);
                                    if (!TextUtils.isEmpty(curPriceStr)){
                                        bottom.setText(PbViewTools.round(last+"",3));
                                    }else {
                                        bottom.setText("--");
                                    }
                                }
                            }
                        }
                        top.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                        bottom.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));

                    }
                    holder.llPublicContainer.addView(convertView);
                }else {
                    // Single-line columns get one auto-sizing text view, capped at 16dp and
                    // limited to one line.
                    PbAutoScaleTextView textView = new PbAutoScaleTextView(mContext);
                    textView.setMaxLines(1);
                    textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    textView.setAutoSizeTextTypeUniformWithConfiguration(1, 16, 1, TypedValue.COMPLEX_UNIT_DIP);
                    int gravity = Gravity.CENTER_VERTICAL;
                    gravity = gravity | OptionStockUtils.getGravity("middle");
                    textView.setGravity(gravity);
                    textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                    int screenWith = PbViewTools.getScreenSize(mContext).widthPixels- PbDisplayUtils.dp2px(mContext, 32);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    //计算宽度
                    layoutParams.width = PbDisplayUtils.dp2px(mContext, fWidth);
                    // Columns 1 to 3 take weighted slices of the usable width; later columns use
                    // their cellWidth in dp.
                    if (isUseWidth(i)) {
                        //均分权重
                        layoutParams.width = screenWith * getWidth(i)/23;
                        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams.width = PbDisplayUtils.dp2px(mContext, fWidth);
                        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }
                    // getGravity is given "middle" here, which it returns unchanged, so the cell
                    // is centered in the row.
                    layoutParams.gravity = OptionStockUtils.getGravity(getGravity("middle"));
                    textView.setLayoutParams(layoutParams);
                    // Column 142 shows the quote price times field 135, rounded to 2 decimals;
                    // other columns show the raw field through getStringFromId.
                    if (TextUtils.equals("142",pbRzPositionBean.subscriptionInfo)) {
                        textView.setText(PbViewTools.round(PbViewTools.multiply(PbViewTools.getPriceByFieldNo(5,stockRecord)+"",changeNum,-1,true),2));
                    } else {
                        textView.setText(getStringFromId(item, pbRzPositionBean.subscriptionInfo));
                    }
                    holder.llPublicContainer.addView(textView);
                }
            }
            if (hasHQ){
                // The order price mode comes from preferences, default 73, and getPrice maps it to
                // a quote field; the two estimates are that price times the two buy quantities.
                String stockPrice=getPrice(stockRecord, PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Buy", 73));//交易预估买入
                int  rzCount11 = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount__Position_Rz1_Buy_Number_RZ", 100);
                int  rzCount22 = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount__Position_Rz2_Buy_Number_RZ", 1000);
                String calculateStr1 = PbViewTools.multiply(stockPrice, "" + rzCount11, -1, false);
                String calculateStr2 = PbViewTools.multiply(stockPrice, "" + rzCount22, -1, false);

                // A non-numeric product makes both estimates show "--", even when only one of them
                // failed.
                if (!PbViewTools.isNumeric(calculateStr1)||!PbViewTools.isNumeric(calculateStr2)){
                    holder.extraTv2.setText("预估--元");
                    holder.extraTv3.setText("预估--元");
                }else {
                    Double d1 = Double.parseDouble(calculateStr1);//买入1
                    Double d2 = Double.parseDouble(calculateStr2);//买入2
                    String price1String;
                    String price2String;
                    if (d1!=0d){
                        // The pattern drops the leading zero below 1, so 0.5 formats as ".50" and
                        // the prefix below turns it into "0.50"; 12345.6 formats as "12,345.60".
                        DecimalFormat decimalFormat=new DecimalFormat("#,###.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        price1String=decimalFormat.format(d1);//format 返回的是字符串
                        if (d1<1){//如果是0到1之间再前面加0
                            price1String = "0"+price1String;
                        }
                    }else {
                        price1String="0.00";
                    }
                    if (d2!=0d){
                        DecimalFormat decimalFormat=new DecimalFormat("#,###.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        price2String=decimalFormat.format(d2);//format 返回的是字符串
                        if (d2<1){//如果是0到1之间再前面加0
                            price2String = "0"+price2String;
                        }
                    }else {
                        price2String="0.00";
                    }
                    holder.extraTv2.setText("预估"+price1String+"元");
                    holder.extraTv3.setText("预估"+price2String+"元");
                }
            }else {
                String priceString="--";
                holder.extraTv2.setText("预估"+priceString+"元");
                holder.extraTv3.setText("预估"+priceString+"元");
            }
            // Only the row whose key equals mCurrentSelected shows the extra button area and the
            // selected background color; every other row hides it, which also resets recycled
            // holders.
            if (TextUtils.equals(mCurrentSelected,sCode+sCodeName)){
                holder.extraView.setVisibility(View.VISIBLE);
                holder.itemRoot.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_9"));
            }else {
                holder.extraView.setVisibility(View.GONE);
                holder.itemRoot.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_10"));
            }
        }
        // Button shapes and text colors are reapplied on every bind, so theme changes show up
        // after the next redraw.
        holder.extraBt1.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_2","c_6_2"));
        holder.extraBt2.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_1","c_6_1"));
        holder.extraBt3.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_1","c_6_1"));

        holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        holder.code.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        holder.extraTv2.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        holder.extraTv3.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));

        holder.extraBt1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
        holder.extraBt2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
        holder.extraBt3.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));

        holder.bottomLine.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));

        // Listeners capture this bind's row object and position; they are replaced on each bind,
        // so a recycled holder never reports an older row.
        holder.extraBt1.setOnClickListener(new BtOnClickListener(item,1));
        holder.extraBt2.setOnClickListener(new BtOnClickListener(item,2));
        holder.extraBt3.setOnClickListener(new BtOnClickListener(item,3));
        holder.itemRoot.setOnClickListener(new CCOnClickListener(position, item));
        // The container gets the same toggle listener as the root view, so a tap on the cell area
        // also selects the row.
        holder.llPublicContainer.setOnClickListener(new CCOnClickListener(position, item));
    }

    /**
     * Column 141 and any comma-separated field list use the two-line cell; empty or other values
     * use a single-line cell.
     */
    private boolean isTwoLine(String keyCode) {
        if (TextUtils.isEmpty(keyCode)) {
            return false;
        }
        if (TextUtils.equals(keyCode, "141") ){
            return true;
        }else if (keyCode.indexOf(",")!=-1){
            return true;
        }
        return false;
    }

    /**
     * Only "position_name" maps to "left"; every other key, including empty, maps to "middle".
     */
    private String getGravity(String keyCode) {
        if (TextUtils.isEmpty(keyCode)) {
            return "middle";
        }
        String gravity = "middle";
        switch (keyCode) {
            case "position_name":
                gravity = "left";
                break;
        }
        return gravity;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fields 135 and 137 are parsed as doubles and truncated toward zero, so "200.0" shows as
     * "200" and "1.9" as "1"; other fields are shown as stored.
     */
    private String getStringFromId(JSONObject item, String fieldID){
        String value;
        switch (fieldID){
            case "135":
            case "137":
                value = String.valueOf((int)PbSTD.StringToDouble(item.getAsString(fieldID)));
                break;
            default:
                value=item.getAsString(fieldID);
                break;
        }
        return value;
    }
    /**
     * Holds the views of one row layout, looked up once per holder so binds do not search the tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        View itemRoot;
        TextView name;
        TextView code;
        PbTradeHrScrollView positionHrScrollView;
        LinearLayout llPublicContainer;
        View extraView;
        TextView extraBt1;
        TextView extraBt2;
        TextView extraTv2;
        TextView extraBt3;
        TextView extraTv3;
        View bottomLine;
        public  ViewHolder(View itemView){
            super(itemView);
            itemRoot = itemView.findViewById(R.id.pb_jy_rz_cc_item_root_view);
            name = itemView.findViewById(R.id.pb_jy_rz_cc_item_name);
            code = itemView.findViewById(R.id.pb_jy_rz_cc_item_code);
            positionHrScrollView =itemView.findViewById(R.id.pb_jy_rz_cc_item_scroll);
            llPublicContainer =itemView.findViewById(R.id.pb_jy_rz_cc_item_container);
            extraView = itemView.findViewById(R.id.pb_jy_rz_cc_item_extra_view);
            extraBt1 = itemView.findViewById(R.id.pb_jy_rz_cc_item_extra1_bt);
            extraBt2 = itemView.findViewById(R.id.pb_jy_rz_cc_item_extra2_bt);
            extraTv2 = itemView.findViewById(R.id.pb_jy_rz_cc_item_extra2_tv);
            extraBt3 = itemView.findViewById(R.id.pb_jy_rz_cc_item_extra3_bt);
            extraTv3 = itemView.findViewById(R.id.pb_jy_rz_cc_item_extra3_tv);
            bottomLine = itemView.findViewById(R.id.pb_jy_rz_cc_item_bottom_line);

        }
    }
    /**
     * Mode 72 or 73 reads that field as a string, mode 5 reads the price by field number, and any
     * other mode leaves "--".
     */
    private String getPrice(PbStockRecord stockRecord,int funcId){
        if (null==stockRecord){return "--";}
        String price="--";
            switch (funcId){
                case 72:
                    price = PbViewTools.getStringByFieldID(stockRecord, 72);
                    break;
                case 73:
                    price = PbViewTools.getStringByFieldID(stockRecord, 73);
                    break;
                case 5:
                    price=PbViewTools.getPriceByFieldNo(5,stockRecord)+"";
                    break;
                default:
                    break;
            }
        return price;
    }
    //左右权重
    private int getWidth(int num) {
        if(num < 0 ){
            return 0;
        }
        if (num==0){//代码
            return 6;
        }
        // Weights are in twenty-thirds of the usable width: columns 1 and 3 get 5, column 2 gets
        // 6, column 0 gets 6 though it is never drawn, and any other column gets 0.
        switch (num){
            case 3:
            case 1:
                return 5;

            case 2:
                return 6;

            default:
                return 0;
        }
    }

    /**
     * True for columns 0 to 3, the same columns that have weights in getWidth.
     */
    private boolean isUseWidth(int num) {//给左边权重分配
        if(num >= 0 && num < 4){
            return true;
        }
        return false;
    }
    /**
     * Carries the row object and button number, 1 for the sell button and 2 or 3 for the two buy
     * buttons.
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
            // The handler message uses what 21000 with the button number in arg1, and it is sent
            // before the listener runs.
            if(null != mHandler) {
                Message msg = mHandler.obtainMessage();
                msg.what = 21000;
                msg.obj = object;
                msg.arg1 = btType;
                mHandler.sendMessage(msg);
            }
            if (wtListener!=null){
                wtListener.OnClickListener(object, btType);
            }
        }
    }
    /**
     * Toggles the row's expansion and reports the tap; the position is the one captured when the
     * row was bound.
     */
    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;
        private JSONObject object;
        public CCOnClickListener(int index, JSONObject item){
            mPosition = index;
            object = item;
        }
        @Override
        public void onClick(View arg0) {
            // A null row or negative position ignores the tap and sends no message.
            if(null == object || mPosition < 0){
                return;
            }
            String sCode=object.getAsString("54");
            String sCodeName = object.getAsString("63");
            // Tapping another row selects it and redraws only the old and new rows; tapping the
            // expanded row clears the key and redraws the whole list.
            if (!TextUtils.equals(mCurrentSelected,sCode+sCodeName)){
                setCheckedIndex(sCode+sCodeName,mPosition);
            }else {
                setCheckedIndex("",-1);
            }
            // The message uses what 20001 with the row position in arg1 and is sent after the
            // selection has changed.
            if (null != mHandler) {
                Message msg = mHandler.obtainMessage();
                msg.what = 20001;
                msg.obj = object;
                msg.arg1 = mPosition;
                mHandler.sendMessage(msg);
            }
        }
    }
}
