/*
 * Shows a one-row ADR bar on the stock quote page: the converted ADR price, the other market's
 * price and change, and the US/H premium. The parent passes a JSON payload through OnParentNotify.
 * SetBarInfo stores the code, set code and name, fills the price-and-change text and calls
 * getRate. getRate uses an exchange ratio cached in shared preferences for the current day;
 * otherwise it calls requestData, which fetches two quotes over a session, derives the ratio,
 * caches it and fills the same fields from its callback. The bar stays hidden until getRate has
 * both prices, and tapping it opens the quote view for the stored code.
 */
package com.syvitix.hq.hqggBar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.RichCoinDialogUtil;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import tdxmobile.ProtocolMp;

/**
 * 美股/港股行情ADR栏
 */
public class ADRBar extends UIHqggChildViewBase {
    //背景色
    private int mBackColor;
    //线条颜色
    private int mLineColor;
    //名称颜色
    private int mNameColor;
    //文本颜色
    private int mTxtColor;
    //提示文字
    private int commentsColor;
    //平盘
    private int levelColor;
    //上涨
    private int upColor;
    //下跌
    private int downColor;
    //上方线条高度
    private int upLineHeight;
    //下方线条高度
    private int downLineHeight;
    //控件高度
    private int height;
    //控件间距
    private int edge;

    /**
     * Font size from the HQGGADRBAR font entry, scaled by GetFontSize1080_JZ with mbAddRate; every
     * TextView in the row uses it.
     */
    private float textSize;
    //布局控件
    private LinearLayout mLayout;
    //ADR换算价
    private TextView field1;
    //名称，如：美股/H股
    private TextView name2;
    //现价及涨跌幅
    private TextView field2;
    //溢价率
    private TextView field3;
    //码表
    private String mszCode = "";
    //名称
    private String mszZqmc = "";
    //市场代码
    private int mSetcode = 0;

    /**
     * Passed to GetFontSize1080_JZ when textSize is computed; it is false here and nothing in this
     * class changes it.
     */
    private boolean mbAddRate = false;

    /**
     * Preference store holding the cached exchange ratio under the key ADRRATE, written by
     * requestData and read by getRate.
     */
    private tdxSharedReferences mSharedReference;

    /**
     * Reads all colours and sizes at construction so that InitView and addADRBar can use them when
     * building the row.
     */
    public ADRBar(Context context){
        super(context);
        InitConfig();
    }

    /**
     * 初始化配置
     */
    private void InitConfig(){
        mBackColor  = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGADRBAR","BackColor");
        mLineColor  = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGADRBAR","LineColor");
        mNameColor  = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGADRBAR","NameColor");
        mTxtColor   = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGADRBAR","TxtColor");
        commentsColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGADRBAR","CommentsColor");
        levelColor = tdxColorSetV2.getInstance().GetTdxColorSet("Default","Level");
        upColor = tdxColorSetV2.getInstance().GetTdxColorSet("Default","Up");
        downColor = tdxColorSetV2.getInstance().GetTdxColorSet("Default","Down");

        // Edge values are multiplied by GetVRate so the line and row heights scale with the
        // screen; the int cast truncates, e.g. 1.5 becomes 1.
        upLineHeight = (int)(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGADRBAR","UpLineHeight") * tdxAppFuncs.getInstance().GetVRate());
        downLineHeight = (int)(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGADRBAR","DownLineHeight") * tdxAppFuncs.getInstance().GetVRate());

        height = (int)(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGADRBAR","Height") * tdxAppFuncs.getInstance().GetVRate());
        edge = (int)(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGADRBAR","Edge") * tdxAppFuncs.getInstance().GetVRate());

        textSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQGGADRBAR","Font").m_fSize,mbAddRate);

        mSharedReference = new tdxSharedReferences(mContext);
    }

    /**
     * Builds the vertical container, attaches the click handler, schedules the height fix,
     * registers the container with SetShowView, adds the rows and then hides it; it stays GONE
     * until getRate receives both prices.
     */
    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessClick();
            }
        });

        //修改view的高度
        resetViewDelayed(handler);
        SetShowView(mLayout);

        //添加ADR控件
        addADRBar();
        mLayout.setVisibility(View.GONE);

        return mLayout;
    }

    /**
     * 修改整个view的高度
     * @param handler
     */
    private void resetViewDelayed(Handler handler) {
        // The height is set after a 100 ms delay so the container has had a chance to get
        // LayoutParams from its parent; with a null handler the height is never adjusted.
        if (handler != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetHeight(mLayout);
                }
            }, 100);
        }
    }

    /**
     * Sets the container height to the sum of the top line, the item row and the bottom line,
     * matching the three children added by addADRBar; it does nothing while LayoutParams are still
     * null.
     */
    private void resetHeight(View view) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        view.getLayoutParams().height =  upLineHeight + height + downLineHeight;

        view.requestLayout();
    }

    /**
     * 添加ADR控件
     */
    private void addADRBar(){
        // Adds three children in order: a top divider of upLineHeight, the item row of height, and
        // a bottom divider of downLineHeight.
        LinearLayout lineLayout = new LinearLayout(mContext);
        lineLayout.setBackgroundColor(mLineColor);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, upLineHeight);
        mLayout.addView(lineLayout, lineParams);

        // Inside the row each view is placed RIGHT_OF the one before it, so each view gets a
        // generated id before the next rule refers to it; the arrow is not in this chain and sits
        // at the right edge.
        RelativeLayout itemLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        itemLayout.setLayoutParams(itemParams);

        TextView nameText = new TextView(mContext);
        nameText.setId(View.generateViewId());
        nameText.setText("ADR");
        nameText.setTextColor(mNameColor);
        nameText.setTextSize(textSize);
        nameText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams adrParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adrParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adrParams.setMarginStart(edge);
        itemLayout.addView(nameText,adrParams);

        ImageView helpImg = new ImageView(mContext);
        helpImg.setId(View.generateViewId());
        helpImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_help_tips"));
        // Tapping the help icon opens a tips dialog with the conversion and premium formulas,
        // followed by a small note coloured with commentsColor.
        helpImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = String.format("<font color=%s><small>",commentsColor)+
                        "注：ADR换算价是通过当天的非实时汇率计算得出，可能存在一定误差，数值仅供参考。</small></font>";
                RichCoinDialogUtil.getInstance().showTipsDialog(mContext,"ADR换算价","<font>ADR换算价=ADR报价（USD）/换股比率*汇率</font>" +
                        "<br><font>US/H溢价率=[ADR换算价-港股报价]/港股报价*100%</font><br>"+comment,"知道了");
            }
        });
        RelativeLayout.LayoutParams helpParams = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(18), tdxAppFuncs.getInstance().GetValueByVRate(18));
        helpParams.addRule(RelativeLayout.RIGHT_OF,nameText.getId());
        helpParams.addRule(RelativeLayout.CENTER_VERTICAL);
        helpParams.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(4));
        itemLayout.addView(helpImg, helpParams);

        field1 = new TextView(mContext);
        field1.setId(View.generateViewId());
        field1.setText("0.000");
        field1.setTextColor(levelColor);
        field1.setTextSize(textSize);
        field1.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams field1Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        field1Params.addRule(RelativeLayout.RIGHT_OF,helpImg.getId());
        field1Params.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(8));
        itemLayout.addView(field1, field1Params);

        name2 = new TextView(mContext);
        name2.setId(View.generateViewId());
        name2.setText("--");
        name2.setTextColor(mNameColor);
        name2.setTextSize(textSize);
        name2.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams name2Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        name2Params.addRule(RelativeLayout.RIGHT_OF,field1.getId());
        name2Params.setMarginStart(edge);
        itemLayout.addView(name2, name2Params);

        field2 = new TextView(mContext);
        field2.setId(View.generateViewId());
        field2.setText("0.000  0.00%");
        field2.setTextColor(levelColor);
        field2.setTextSize(textSize);
        field2.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams field2Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        field2Params.addRule(RelativeLayout.RIGHT_OF,name2.getId());
        field2Params.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(6));
        itemLayout.addView(field2, field2Params);

        TextView name3 = new TextView(mContext);
        name3.setId(View.generateViewId());
        name3.setText("溢价率(US/H):");
        name3.setTextColor(mNameColor);
        name3.setTextSize(textSize);
        name3.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams name3Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        name3Params.addRule(RelativeLayout.RIGHT_OF,field2.getId());
        name3Params.setMarginStart(edge);
        itemLayout.addView(name3, name3Params);

        field3 = new TextView(mContext);
        field3.setId(View.generateViewId());
        field3.setText("0.00%");
        field3.setTextColor(levelColor);
        field3.setTextSize(textSize);
        field3.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams field3Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        field3Params.addRule(RelativeLayout.RIGHT_OF,name3.getId());
        field3Params.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(6));
        itemLayout.addView(field3, field3Params);

        ImageView arrowImg = new ImageView(mContext);
        arrowImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_arrow_list"));
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(20), ViewGroup.LayoutParams.MATCH_PARENT);
        arrowParams.setMarginEnd(edge / 2);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        itemLayout.addView(arrowImg,arrowParams);

        mLayout.addView(itemLayout);

        LinearLayout lineLayout2 = new LinearLayout(mContext);
        lineLayout2.setBackgroundColor(mLineColor);
        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, downLineHeight);
        mLayout.addView(lineLayout2,lineParams2);
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    protected void SetZqInfo(int setcode, String code, String zqmc) {
    }

    @Override
    protected void onInvalidate() {
        super.onInvalidate();
    }

    @Override
    public int onNotify(int nID, tdxParam p, long lPeriod) {
        return super.onNotify(nID, p, lPeriod);
    }

    /**
     * Only the bar-data message id is handled here, and it is consumed by returning 1; every other
     * message goes to the base class.
     */
    @Override
    public int OnParentNotify(Message msg) {
        //设置栏目数据的通知
        if (msg.what != 1342177478) {
            return super.OnParentNotify(msg);
        } else {
            SetBarInfo(msg);
        }

        return 1;
    }

    /**
     * Reads a JSON string stored under PARAM0 of the message's JSONObject and parses it again, so
     * the payload is a JSON object nested as text. Any exception is swallowed and leaves the bar
     * as it was.
     */
    private void SetBarInfo(Message msg){
        if (msg == null) return;

        if (msg.obj == null || !(msg.obj instanceof JSONObject)) return;

        try {
            String jsonStr = ((JSONObject) msg.obj).optString("PARAM0");
            JSONObject param = new JSONObject(jsonStr);
            //ADR码表
            String adrCode = param.optString("ZQCODE","");
            int adrSetcode = param.optInt("ZQSETCODE",-1);
            //换股比率
            double hgbl = param.optDouble("StrikePx",0.00);
            param.optDouble("HKRate",0.00);
            //港股或美股现价
            String ggNow = param.optString("HqggNow","");
            param.optString("HqggCode","");
            // The other side's set code decides isHkStock, which selects the price to convert in
            // getRate and the label shown in name2.
            int ggSetcode = param.optInt("HqggSetcode",-1);
            //股票名称
            String Name = param.optString("NAME","");
            //现价
            String NOW = param.optString("NOW","");
            //涨跌幅
            String ZAF = param.optString("ZAF","");
            //收盘价
            String CLOSE = param.optString("CLOSE","");

            boolean isHkStock = tdxStaticFuns.IsHKStockDomain(ggSetcode);

            // Without an ADR code and set code the method stops before changing any state, so the
            // previous code and texts stay.
            if (adrCode.isEmpty()|| adrSetcode == -1) return;
            // These fields are stored before getRate is called because requestData selects the
            // session from mSetcode and ProcessClick opens mszCode.
            mszCode = adrCode;
            mszZqmc = Name;
            mSetcode= adrSetcode;

            //获取换算价  溢价率
            getRate(isHkStock,NOW,ggNow,hgbl);

            if (name2 != null){
                name2.setText(isHkStock ? "美股":"H股");
            }
            //显示涨跌
            if (field2 != null){
                // Html.fromHtml turns the font tags built by getField2Content into coloured spans.
                field2.setText(Html.fromHtml(getField2Content(NOW, CLOSE, ZAF)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns an HTML snippet with the price and the change, each in its own font colour; e.g. now
     * 12.34 and zaf -1.20% give the price in the GetCmpColor colour, two non-breaking spaces, then
     * -1.20% in downColor.
     */
    private String getField2Content(String now,String close,String zaf){
        StringBuilder row2Content = new StringBuilder();
        int nowColor = tdxStaticHqFuns.GetCmpColor(close, now, true);
        String nowStr = String.format("<font color=%s>",nowColor);
        int zafColor = 0;
        // The sign is read from the text: any minus gives downColor, exactly 0.00% gives
        // levelColor, and anything else, including an empty string, gives upColor.
        if (zaf.contains("-")){
            zafColor = downColor;
        } else {
            zafColor = upColor;
        }
        if (zaf.equals("0.00%")) zafColor = levelColor;

        String zafStr = String.format("<font color=%s>",zafColor);

        row2Content.append(nowStr).append(now+"&nbsp;&nbsp;").append("</font>").append(zafStr).append(zaf).append("</font>");

        return row2Content.toString();
    }

    /**
     * 获取换算价及溢价率
     * @param isHkStock 对方是否为港股
     * @param now       现价
     * @param ggNow     港股或美股现价
     * @param hgbl      换股比率
     */
    private void getRate(boolean isHkStock, String now, String ggNow, double hgbl){
        // Empty price strings end the method here, before the bar is made visible, so the bar
        // stays hidden until both prices are present.
        if (now.isEmpty() || ggNow.isEmpty()) return;

        double nowPrice = tdxTransfersDataTypeUtil.GetParseDouble(now);
        double ggPrice  = tdxTransfersDataTypeUtil.GetParseDouble(ggNow);

        // The bar becomes visible once both prices exist, even if a missing ratio or a zero hgbl
        // later leaves field1 and field3 unchanged.
        mLayout.setVisibility(View.VISIBLE);

        //缓存格式：汇率_yyyyMMdd_HHmm
        String preratioStr = mSharedReference.getStringValue("ADRRATE");
        // The cached value is used only when it contains an underscore and today's yyyyMMdd text;
        // otherwise the else branch fetches a fresh ratio.
        if (preratioStr.contains("_") && preratioStr.contains(new SimpleDateFormat("yyyyMMdd").format(new Date()))){
            String[] split = preratioStr.split("_");
            SimpleDateFormat sim = new SimpleDateFormat("HHmm");
            String ss = sim.format(new Date());
            //9:45前缓存的汇率在9:45后重新请求
            if (Integer.parseInt(ss) > 945 && Integer.parseInt(split[2]) < 945){
                requestData(isHkStock,nowPrice,ggPrice,hgbl);
                return;
            }
            // A zero ratio or hgbl ends the method before dividing, so the old field texts stay.
            double ratio = tdxTransfersDataTypeUtil.GetParseDouble(split[0],0.00);
            if (hgbl==0.00 || ratio==0.00) return;
            double adraPrice;
            // The converted price is price / hgbl * ratio; e.g. a price of 10.00, hgbl 5 and ratio
            // 7.8 give 15.60, which is shown with two decimals.
            if (isHkStock){
                adraPrice = nowPrice / hgbl*ratio;
            } else {
                adraPrice = ggPrice / hgbl*ratio;
            }

            // hgg is the other side's price, which is compared with the converted price for both
            // the colour and the premium.
            double hgg = isHkStock ? ggPrice : nowPrice;
            DecimalFormat f1 = new DecimalFormat("#0.00");
            if (field1 != null){
                field1.setText(f1.format(adraPrice));
                field1.setTextColor(getColor(adraPrice,hgg));
            }

            // A zero comparison price would divide by zero, so the premium text is left as it was.
            if (hgg==0) return;
            //溢价率  百分数
            double yjl = (adraPrice - hgg) / hgg;
            DecimalFormat df = new DecimalFormat("#0.00%");
            String result = "";
            // The premium is (converted - hgg) / hgg as a percentage; 15.60 against 15.00 gives
            // 0.04, shown as +4.00% in upColor, while negative values already carry their minus
            // sign.
            if (yjl>0.0001){
                result = "+"+df.format(yjl);
            } else {
                result = df.format(yjl);
            }
            if (field3 != null){
                field3.setText(result);
                field3.setTextColor(getColor(adraPrice,hgg));
            }
        } else {
            requestData(isHkStock,nowPrice,ggPrice,hgbl);
        }
    }

    /**
     * 根据大小比较返回颜色
     * @param num1  比较值1
     * @param num2  比较值2
     * @return
     */
    private int getColor(double num1,double num2){
        // Called with the converted price as num1 and the comparison price as num2, so a premium
        // shows in upColor and a discount in downColor.
        if (num1 > num2){
            return upColor;
        } else if (num1 < num2){
            return downColor;
        } else {
            return levelColor;
        }
    }

    /**
     * 请求汇率数据，计算换算价及溢价率
     * @param isHkStock      对方是否为港股
     */
    private void requestData(boolean isHkStock,double now, double ggNow,double hgbl){
        // Fetches two quotes in one combined request, computes the ratio of their closes, caches
        // it and updates field1 and field3 in the callback. The callback captures the prices
        // passed to this call, so it uses those values and not any later ones.
        String sessionName = "";
        int target = 0;
        //请求的码表
        List<String> mCode = new ArrayList<>();
        mCode.add("5_RMBUS");
        mCode.add("5_RMBHK");
        //码表对应的市场代码
        List<Integer> stockCode = new ArrayList<>();
        // Codes and set codes are parallel lists matched by index, and the response is read back
        // in the same order, so both lists must stay aligned.
        stockCode.add(38);
        stockCode.add(38);

        // Set codes 0 and 1 use HQ2Session with target 4 when IsLevel2Login is positive, else
        // HQSession with target 0; any other set code uses HQ2Session with target 3 only when
        // IsSSGGLogin holds and the set code is a Hong Kong domain, else HQSession with target 1.
        switch (mSetcode){
            case 0:
            case 1:
                if (tdxAppFuncs.getInstance().IsLevel2Login() > 0){
                    sessionName = "HQ2Session";
                    target = 4;
                } else {
                    sessionName = "HQSession";
                    target = 0;
                }
                break;
            default:
                //港股Level2
                if (tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(mSetcode)){
                    sessionName = "HQ2Session";
                    target = 3;
                } else {
                    sessionName = "HQSession";
                    target = 1;
                }
                break;

        }

        //请求的列信息
        String[] wantCol = new String[]{"CLOSE", //昨收
                                        "NOW"    //现价
                                        };
        //设置请求头相关参数
        ProtocolMp.pb_combhq_req combhq_req = ProtocolMp.pb_combhq_req.newBuilder()
                .setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(target).setCharSet("GBK").build())
                .addAllCode(mCode)
                .addAllSetcode(stockCode)
                .addAllWantCol(Arrays.asList(wantCol))
                .build();

        //发送请求 及 请求返回后的数据处理
        tdxSessionUtil.getInstance().SendTqlData(sessionName, "HQServ.PBCombHQ",combhq_req, null, new ITdxArrayByteCallBack(){
            @Override
            public void onCallBack(Object object, byte[] byResponse) {
                // The response bytes are parsed as pb_combhq_ans; a parse failure is only logged
                // and leaves the fields as they were.
                try {
                    //解析返回结果
                    ProtocolMp.pb_combhq_ans combhq_ans = ProtocolMp.pb_combhq_ans.parseFrom(byResponse);
                    if (null == combhq_ans) return;
                    //返回的数据列表，依次为5_RMBUS、5_RMBHK
                    List<ProtocolMp.pb_list> listItems = combhq_ans.getListItemList();

                    // Any reply that does not hold exactly two lists is ignored; index 0 is read
                    // as the first requested code and index 1 as the second.
                    if (listItems!= null && listItems.size() == 2){
                        // Item 4 of each list is read as the close and item 5 as its number of
                        // decimals, with 4 passed as the default for the decimals.
                        String preCloseus = listItems.get(0).getItem(4);
                        String preCloseHk = listItems.get(1).getItem(4);
                        double closeUS = tdxTransfersDataTypeUtil.GetParseDouble(preCloseus,0.00);
                        double closeHK = tdxTransfersDataTypeUtil.GetParseDouble(preCloseHk,0.00);

                        // A zero hgbl or close stops the callback here, so neither later division
                        // runs.
                        if (hgbl == 0.00 || closeUS == 0.00 || closeHK == 0.00) return;

                        //小数位数
                        String digitEquityus = listItems.get(0).getItem(5);
                        String digitEquityhk = listItems.get(1).getItem(5);

                        int digitUS = tdxTransfersDataTypeUtil.GetParseInt(digitEquityus,4);
                        int digitHK = tdxTransfersDataTypeUtil.GetParseInt(digitEquityhk,4);

                        StringBuilder stringBuilder = new StringBuilder();
                        // The pattern gets one zero per decimal, e.g. 4 gives #0.0000, so each
                        // close is rounded to its quoted precision before the ratio is taken.
                        stringBuilder.append("#0.");
                        for (int i = 0; i < digitUS; i++) {
                            stringBuilder.append("0");
                        }
                        DecimalFormat df1 = new DecimalFormat(stringBuilder.toString());
                        double usClose = tdxTransfersDataTypeUtil.GetParseDouble(df1.format(closeUS), 0.00);

                        stringBuilder.delete(0,stringBuilder.length());
                        stringBuilder.append("#0.");
                        for (int i = 0; i < digitHK; i++) {
                            stringBuilder.append("0");
                        }
                        DecimalFormat df2 = new DecimalFormat(stringBuilder.toString());
                        double hkClose = tdxTransfersDataTypeUtil.GetParseDouble(df2.format(closeHK), 0.00);

                        //price为待换算的价格，hgg为对比的价格
                        double price = isHkStock ? now : ggNow;
                        double hgg = isHkStock ? ggNow : now;
                        // The ratio usClose / hkClose is the value getRate later reads from the
                        // cache, so both paths give the same converted price for the same inputs.
                        double adraPrice = price / hgbl * (usClose / hkClose);

                        DecimalFormat decimalFormat = new DecimalFormat("#0.0000");
                        // The stored text is the ratio to four decimals, an underscore, and the
                        // current yyyyMMdd_HHmm, which is the format getRate splits.
                        mSharedReference.putValue("ADRRATE",decimalFormat.format(usClose / hkClose)+"_"+new SimpleDateFormat("yyyyMMdd_HHmm").format(new Date()));

                        DecimalFormat f1 = new DecimalFormat("#0.00");
                        if (field1 != null){
                            field1.setText(f1.format(adraPrice));
                            field1.setTextColor(getColor(adraPrice,hgg));
                        }

                        // From here the premium text and the colours are computed exactly as in
                        // the cached path of getRate.
                        if (hgg==0) return;
                        //溢价率  百分数
                        double yjl = (adraPrice - hgg) / hgg;
                        DecimalFormat df = new DecimalFormat("#0.00%");
                        String result = "";
                        if (yjl>0.0001){
                            result = "+"+df.format(yjl);
                        } else {
                            result = df.format(yjl);
                        }
                        if (field3 != null){
                            field3.setText(result);
                            field3.setTextColor(getColor(adraPrice,hgg));
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int i, String s) {
                // On a request error both computed fields show -- in level colour, while the price
                // and change in field2 keep their last values.
                if (field1 != null){
                    field1.setText("--");
                    field1.setTextColor(levelColor);
                }
                if (field3 != null){
                    field3.setText("--");
                    field3.setTextColor(levelColor);
                }
            }
        });
    }

    /**
     * Does nothing until SetBarInfo has stored an ADR code; after that, a tap on the bar opens the
     * quote view for that code, name and set code.
     */
    private void ProcessClick(){
        if (TextUtils.isEmpty(mszCode)) return;
        tdxProcessHq.getInstance().OpenHqGgView(mszCode,mszZqmc,mSetcode,"");
    }
}
