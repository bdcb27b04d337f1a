/*
 * Shows a one-row quote bar for the instrument linked to the current one: a label with a help
 * icon, the linked instrument's name, its price, its percent change, and a price difference
 * against the current instrument's price. The constructor loads colours and sizes, and InitView
 * builds a hidden RelativeLayout. The parent then sends message 1342177477 with a JSONObject
 * holding Now, UnderlyCode and UnderlySetcode. SetBarInfo stores the linked code and calls
 * requestHQData, whose PBCombHQ callback fills the views and shows the bar. SetZqInfo should run
 * before any answer arrives, because mSetcode and mszCode decide the request target, the label
 * text and the sign of the difference.
 */
package com.syvitix.hq.hqggBar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import tdxmobile.ProtocolMp;

/*
    期货升贴水
    接收pb_proinfo
 */

public class QHGLBar extends UIHqggChildViewBase {

    /**
     * name1 is the row label; name2 is the linked instrument's name; field2 is its price, field2Ex
     * its percent change, and field3 the price difference.
     */
    private TextView name1, name2, field2, field2Ex, field3;

    private RelativeLayout mLayout;


    //背景色/线色/名称色/数据色/批注色
    private int mBackColor, mLineColor, mNameColor, mTxtColor, commentsColor;
    /**
     * getColor picks from upColor, downColor and levelColor. resetHeight adds upLineHeight, height
     * and downLineHeight to get the full bar height, and edge is the horizontal margin at both
     * ends.
     */
    private int levelColor, upColor, downColor, upLineHeight,
            downLineHeight, height,edge;
    /**
     * Font size from the HQGGADRBAR "Font" entry. The size is adjusted without the extra rate
     * because mbAddRate is false.
     */
    private float textSize;

    private boolean mbAddRate = false;
    /**
     * mszCode, mszZqmc and mSetcode hold the current instrument as given by SetZqInfo, and start
     * as "" and 0 until it is called.
     */
    private String mszCode = "";
    private String mszZqmc = "";
    //标的品种代码
    private String underlyCode;
    //标的品种市场代码
    private int underlySetcode;

    /**
     * stockType is not read or written anywhere in this class.
     */
    private String stockType = "";

    private int mSetcode = 0;

    public QHGLBar(Context context) {
        super(context);
        InitConfig();
    }


    /**
     * Reads every colour and size once, from the constructor, so the values exist before InitView
     * builds the views. Each size is multiplied by GetVRate so it scales with the screen; for
     * example, an edge of 10 with a rate of 1.5 gives 15 px.
     */
    private void InitConfig()
    {
        mBackColor = tdxColorSetV2.getInstance()
                .GetTdxColorSet("HQGGADRBAR", "BackColor");

        mLineColor = tdxColorSetV2.getInstance()
                .GetTdxColorSet("HQGGADRBAR", "LineColor");

        mNameColor = tdxColorSetV2.getInstance()
                .GetTdxColorSet("HQGGADRBAR", "NameColor");

        mTxtColor = tdxColorSetV2.getInstance()
                .GetTdxColorSet("HQGGADRBAR", "TxtColor");

        commentsColor = tdxColorSetV2.getInstance()
                .GetTdxColorSet("HQGGADRBAR", "CommentsColor");
        levelColor = tdxColorSetV2.getInstance()
                .GetTdxColorSet("Default", "Level");
        upColor = tdxColorSetV2.getInstance()
                .GetTdxColorSet("Default", "Up");
        downColor = tdxColorSetV2.getInstance()
                .GetTdxColorSet("Default", "Down");
        upLineHeight = (int) (tdxSizeSetV2.getInstance()
                .GetTdxEdge("HQGGADRBAR", "UpLineHeight") * tdxAppFuncs.getInstance()
                .GetVRate());
        downLineHeight = (int) (tdxSizeSetV2.getInstance()
                .GetTdxEdge("HQGGADRBAR", "DownLineHeight") * tdxAppFuncs.getInstance()
                .GetVRate());
        height = (int) (tdxSizeSetV2.getInstance()
                .GetTdxEdge("HQGGADRBAR", "Height") * tdxAppFuncs.getInstance()
                .GetVRate());

        edge = (int) (tdxSizeSetV2.getInstance()
                .GetTdxEdge("HQGGADRBAR", "Edge") * tdxAppFuncs.getInstance().GetVRate());

        textSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2
                .getInstance().GetTdxFontInfo("HQGGADRBAR", "Font").m_fSize, mbAddRate);
    }

    @Override
    public View InitView(final Handler handler, Context context) {
        // Builds the bar container and its children. The bar stays GONE until a quote answer with
        // at least one row arrives, so no empty row shows for instruments that have no linked
        // instrument.
        super.InitView(handler, context);

        mLayout = new RelativeLayout(context);

        mLayout.setBackgroundColor(mBackColor);

        // A tap anywhere on the bar outside the help icon opens the linked instrument, but only
        // once underlyCode has been set.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProcessClick();
            }
        });

        // The height is reset 100 ms later rather than now, so it runs after the layout has been
        // handed to SetShowView and the caller. If no handler is given, the height stays at the
        // value set in addADRBar.
        resetViewDelayed(handler);

        SetShowView(mLayout);

        addADRBar();
        mLayout.setVisibility(View.GONE);


        return mLayout;
    }

    private void resetViewDelayed(final Handler handler) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetHeight(mLayout);
                }
            },100);
        }
    }


    /**
     * Gives the bar its full height. For example, a top line of 2 px, a height of 40 px and a
     * bottom line of 2 px give 44 px. This replaces the height-only params that addADRBar set.
     */
    private void resetHeight(View layout) {
        if (layout == null) return;

        // Returns quietly when the view has no layout params, instead of failing on the assignment
        // below.
        if(layout.getLayoutParams()==null) return;

        int altHeight = upLineHeight + height + downLineHeight;
        layout.getLayoutParams().height = altHeight;
        layout.requestLayout();
    }


    /**
     * Lays out two chains of views. One grows rightward from the left edge: label, help icon,
     * name, price, percent. The other grows leftward from the right edge: arrow, difference value,
     * difference label. Every child gets a generated id, so the RIGHT_OF and LEFT_OF rules can
     * point to it.
     */
    private void addADRBar()
    {
        RelativeLayout.LayoutParams params1 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        mLayout.setLayoutParams(params1);
        //第一列
        name1 = new TextView(mContext);
        name1.setId(View.generateViewId());
        name1.setText("关联品种");

        name1.setTextColor(mNameColor);
        name1.setTextSize(textSize);
        name1.setGravity(Gravity.CENTER);
        params1 =
                new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.setMarginStart(edge);

        mLayout.addView(name1, params1);

        ImageView shdLogo = new ImageView(mContext);
        shdLogo.setId(View.generateViewId());
        shdLogo.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_help_tips"));
        shdLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help dialog defines the difference as futures price minus spot price, with a
                // positive value meaning spot tends to rise. The code below changes the sign for
                // some instruments.
                RichCoinDialogUtil.getInstance().showTipsDialog(mContext,"关联品种","<font>期现差=期货价格-现货价格</font><br>"
                        +"<font>含义：期现差反映期货价格和现货价格之差。" +
                        "若期现差为正，现货有上涨的趋势；" +
                        "若期现差为负，现货有下降的趋势。</font>","知道了");
            }
        });
        params1 = new RelativeLayout.LayoutParams( tdxAppFuncs.getInstance().GetValueByVRate(18f), tdxAppFuncs.getInstance().GetValueByVRate(18f));
        params1.addRule(RelativeLayout.RIGHT_OF, name1.getId());
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(2f));

        mLayout.addView(shdLogo, params1);

        //第二列
        name2 = new TextView(mContext);
        name2.setId(View.generateViewId());
        // Long names are limited to about five ems on one line and cut with an ellipsis at the
        // end. valueOf("END") gives TruncateAt.END.
        name2.setMaxEms(5);
        name2.setSingleLine();
        name2.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        name2.setText("----");

        name2.setTextColor(mNameColor);
        name2.setTextSize(textSize);
        name2.setGravity(Gravity.CENTER);
        params1 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.RIGHT_OF, shdLogo.getId());
        params1.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(2f));

        mLayout.addView(name2, params1);

        //第三列
        field2 = new TextView(mContext);
        field2.setId(View.generateViewId());
        field2.setText("0.00");

        field2.setTextColor(levelColor);
        field2.setTextSize(textSize);
        field2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        // The price column has a fixed scaled width of 65, so the percent column after it does not
        // move when the number of digits in the price changes.
        params1 =
                new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(65f), RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.RIGHT_OF, name2.getId());
        params1.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(5f));

        mLayout.addView(field2, params1);

        //第四列
        field2Ex = new TextView(mContext);
        field2Ex.setId(View.generateViewId());
        field2Ex.setText("0.00%");

        field2Ex.setTextColor(levelColor);
        field2Ex.setTextSize(textSize);
        field2Ex.setGravity(Gravity.CENTER);
        params1 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.RIGHT_OF, field2.getId());
        params1.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(5.0f));

        mLayout.addView(field2Ex, params1);


        //第五列
        ImageView arrow_image = new ImageView(mContext);
        arrow_image.setId(View.generateViewId());
        arrow_image.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_arrow_list"));
        // The arrow is pinned to the right edge, and field3 and the difference label hang to its
        // left. The right chain therefore keeps its place whatever the width of the left chain.
        params1 = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(20f),  RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.setMarginEnd(edge/2);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayout.addView(arrow_image, params1);


        field3 = new TextView(mContext);
        field3.setId(View.generateViewId());

        field3.setText("0.00");
        field3.setTextColor(levelColor);
        field3.setTextSize(textSize);
        field3.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        // The right padding keeps the difference digits from touching the arrow.
        field3.setPadding(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(5.0f), 0);


        params1 =
                new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(70f), RelativeLayout.LayoutParams.MATCH_PARENT);

        params1.addRule(RelativeLayout.LEFT_OF, arrow_image.getId());
        params1.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(5f));
        mLayout.addView(field3, params1);

        TextView diffLabel = new TextView(mContext);
        diffLabel.setId(View.generateViewId());
        diffLabel.setText("期现差");

        diffLabel.setTextColor(mNameColor);
        diffLabel.setTextSize(textSize);
        diffLabel.setGravity(Gravity.CENTER);
        params1 =
                new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.LEFT_OF, field3.getId());
        params1.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(4.0f));
        mLayout.addView(diffLabel, params1);
    }

    @Override
    protected void SetZqInfo(int setCode, String Code,
                             String Zqmc) {
        // Only stores the values. They are read later in requestHQData and its callback, and in
        // requestData.
        mSetcode = setCode;
        mszCode = Code;
        mszZqmc = Zqmc;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
    }

    @Override
    public int onNotify(int wParam, tdxParam lParam, long pData) {
        return super.onNotify(wParam, lParam, pData);
    }

    /**
     * Message 1342177477 is handled here and reported as consumed by returning 1. Every other
     * message goes to the base class.
     */
    @Override
    public int OnParentNotify(Message msg) {
        switch (msg.what) {
            case 1342177477:
                SetBarInfo(msg);
                return 1;
        }
        return super.OnParentNotify(msg);
    }

    /**
     * The ±0.000001 threshold treats float noise as zero. A value of 0.0000005 gets levelColor,
     * 0.01 gets upColor, and -0.01 gets downColor.
     */
    private int getColor(float value) {
        if (value > 0.000001F) {
            return upColor;
        } else if (value < -0.000001F) {
            return downColor;
        }

        return levelColor;
    }

    //更新期货信息
    private void SetBarInfo(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.obj != null && msg.obj instanceof JSONObject) {
            try {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // getString throws when "Now" is missing, and the catch below then skips the whole
                // update. optString returns "" when UnderlyCode is missing, and the empty check
                // then returns early.
                final String ggPrice = jsonObject.getString("Now");
                underlyCode = jsonObject.optString("UnderlyCode");
                underlySetcode = jsonObject.optInt("UnderlySetcode");

                if (underlyCode.isEmpty()) {
                    return;
                }
                requestHQData(ggPrice);

            } catch (Exception e) {


            }


        }
    }

    //请求期货行情数据
    private void requestHQData(final String ggPrice) {

        // Chooses the server target and session from the linked market. Set codes 0 and 1 use
        // target 4 on HQ2Session after a Level-2 login, and otherwise target 0 on HQSession. Any
        // other set code uses target 1 on HQSession, or target 3 on HQ2Session when the
        // IsSSGGLogin check passes and the current set code is in the HK domain.
        int target = 1;
        String sessionName = "HQSession";

        switch (underlySetcode) {
            case 1:
            case 0:
                if (tdxAppFuncs.getInstance().IsLevel2Login() > 0) {
                    target = 4;
                    sessionName = "HQ2Session";
                } else {
                    target = 0;
                }
                break;
            default:
                target = 1;
                if (tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(mSetcode)) {
                    target = 3;
                    sessionName = "HQ2Session";
                }
                break;
        }


        // Only CLOSE and NOW are asked for. The callback reads the first row's item 2 as the name,
        // item 3 as the previous close, item 4 as the current price, and item 5 as the number of
        // decimal places.
        final String[] wantCols = new String[]{"CLOSE", "NOW"};
        tdxmobile.ProtocolMp.pb_combhq_req cburl_combhq_req = tdxmobile.ProtocolMp.pb_combhq_req
                .newBuilder()
                .setHead(tdxmobile.ProtocolMp.PBPublicReqHead
                        .newBuilder()
                        .setTarget(target)
                        .setCharSet("GBK")
                        .build())
                .addCode(underlyCode)
                .addSetcode(underlySetcode)
                .addAllWantCol(Arrays.asList(wantCols))
                .build();
        tdxSessionUtil.getInstance().SendTqlData(sessionName,
                "HQServ.PBCombHQ"
                , cburl_combhq_req
                , null
                , new ITdxArrayByteCallBack() {
                    @Override
                    public void onCallBack(Object obj, byte[] szData) {
                        try {
                            ProtocolMp.pb_combhq_ans ans = ProtocolMp.pb_combhq_ans.parseFrom(szData);
                            if (ans == null) {
                                return;
                            }
                            final List<ProtocolMp.pb_list> listItems = ans.getListItemList();

                            // An answer with no rows leaves the bar exactly as it was, which is
                            // hidden if no earlier answer arrived.
                            if (listItems == null ||
                                    listItems.size() == 0) {
                                return;
                            }

                            // The label is "标的品种" when mSetcode is above 2 and the code is neither
                            // A_DJI nor F_XIN9. In every other case it is "相关期货". The same rule
                            // controls the sign of the difference below.
                            if (mSetcode > 2) {
                                if (mszCode.equals("A_DJI") || mszCode.equals("F_XIN9")) {
                                    name1.setText("相关期货");
                                } else {
                                    name1.setText("标的品种");
                                }



                            }else {
                                name1.setText("相关期货");
                            }

                            if (mLayout.getVisibility() == View.GONE) {
                                mLayout.setVisibility(View.VISIBLE);
                            }
                            String name = listItems.get(0).getItem(2);
                            String close = listItems.get(0).getItem(3);//昨收
                            String now = listItems.get(0).getItem(4);//现价
                            int digit = tdxTransfersDataTypeUtil.GetParseInt(listItems.get(0).getItem(5));
                            if (name != null && !name.isEmpty()) {
                                name2.setText(name);
                            }
                            // The price format follows the answer's decimal count. For example,
                            // digit 3 builds "#0.000", which shows 12.5 as "12.500", while digit 0
                            // or a negative value keeps "#0.00". format1 always uses two decimals,
                            // for the percent and for the difference.
                            String patternStr1 = "#0.00";
                            String pattenrStr2 = "#0.00";
                            DecimalFormat format = new DecimalFormat(patternStr1);
                            DecimalFormat format1 = new DecimalFormat(pattenrStr2);
                            if (digit > 0) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("#0.");
                                for (int i = 0; i < digit; i++) {
                                    stringBuilder.append("0");
                                }
                                format = new DecimalFormat(stringBuilder.toString());
                            }
                            float nowValue = tdxTransfersDataTypeUtil.GetParseFloat(now);//关联品种现价
                            float closeValue = tdxTransfersDataTypeUtil.GetParseFloat(close);//关联品种昨收
                            float gap = nowValue - closeValue;//涨跌
                            // A previous close of about zero gives a rate of 0 rather than a
                            // division by zero. For example, now 105 and close 100 give a gap of 5
                            // and a rate of 5.0, shown as "5.00%".
                            float rate = Math.abs(closeValue) > 0.000001f ? gap / closeValue * 100 : 0;//涨跌幅
                            float ggValue = tdxTransfersDataTypeUtil.GetParseFloat(ggPrice);//本品种现价
                            // A current price above zero counts as a live quote. Otherwise the
                            // previous close is shown in the level colour with "0.00%", and the
                            // difference is taken from the close.
                            if (nowValue > 0.000001f) {
                                field2.setText(format.format(nowValue));
                                field2.setTextColor(getColor(gap));
                                field2Ex.setText(format1.format(rate) + "%");
                                field2Ex.setTextColor(getColor(gap));
                                // By default the difference is the linked price minus this
                                // instrument's price. For mSetcode above 2, except A_DJI and
                                // F_XIN9, the order is reversed. For example, a linked price of
                                // 105 and an own price of 100 give "5.00" in the up colour, or
                                // "-5.00" in the down colour when reversed.
                                float diffValue = nowValue - ggValue;//期现差
                                if (mSetcode > 2 && !mszCode.equals("A_DJI") && !mszCode.equals("F_XIN9")) {
                                    diffValue = ggValue - nowValue;
                                }

                                field3.setText(format1.format(diffValue));
                                field3.setTextColor(getColor(diffValue));
                            }else {
                                field2.setText(format.format(closeValue));
                                field2.setTextColor(getColor(0));
                                field2Ex.setText("0.00%");
                                field2Ex.setTextColor(getColor(0));
                                // In the same way, the fallback difference uses the previous close
                                // in place of the current price, with the same sign rule.
                                float diffValue = closeValue - ggValue;//期现差
                                if (mSetcode > 2 && !mszCode.equals("A_DJI") && !mszCode.equals("F_XIN9")) {
                                    diffValue = ggValue - closeValue;
                                }

                                field3.setText(format1.format(diffValue));
                                field3.setTextColor(getColor(diffValue));
                            }

                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void exception(int code, String info) {

                    }
                });
    }

    /**
     * Asks HQServ.PBHQInfo about the current instrument with pro info included, using target 0 for
     * set codes 0 to 2 and target 1 above that, always on HQSession.
     */
    private void requestData() {
        int target = 0;
        if (mSetcode > 2)
            target = 1;
        tdxmobile.ProtocolMp.pb_hqinfo_req req = tdxmobile.ProtocolMp.pb_hqinfo_req.newBuilder()
                .setHead(tdxmobile.ProtocolMp.PBPublicReqHead.newBuilder()
                        .setCharSet("GBK")
                        .setTarget(target)
                        .setLimit("")
                        .setSSOToken("")
                        .build())
                .setCode(mszCode)
                .setSetcode(mSetcode)
                .setHasProInfo(1)
                .build();

        tdxSessionUtil.getInstance().SendTqlData("HQSession"
                , "HQServ.PBHQInfo"
                , req
                , null
                , new ITdxArrayByteCallBack() {
                    @Override
                    public void onCallBack(Object obj, byte[] szData) {
                        try {
                            ProtocolMp.pb_hqinfo_ans ans = ProtocolMp.pb_hqinfo_ans.parseFrom(szData);
                            if (ans == null) {
                                return;
                            }
                            ProtocolMp.pb_proinfo pbProinfo = ans.getProInfo();
                            pbProinfo.getUnderlyCode();
                            //标的品种
                            pbProinfo.getUnderlyMarket();

                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void exception(int code, String info) {

                    }
                });


    }

    //点击跳转 用underlyCode/underlySetcode
    private void ProcessClick() {

        if (TextUtils.isEmpty(underlyCode)) {
            return;
        }

        tdxProcessHq.getInstance().OpenHqGgView(underlyCode,
                "",
                underlySetcode, "");
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
    }

    @Override
    protected void onInvalidate() {
        super.onInvalidate();
    }
}
