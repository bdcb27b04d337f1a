/*
 * Shows a quote summary for one security: the current price with its change and percent change,
 * plus previous close, open, high and low. InitControl builds a vertical layout around an inflated
 * data view, and refreshData stores the code and market number and then posts a request. When no
 * code or market is given, refreshData clears the display instead. The answer callback fills every
 * text view and writes the shared formatNum and dataColor fields, so later values reuse them.
 * onNotify repeats the last request with the stored code and market.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxhqgg.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import tdxmobile.ProtocolMp;

/**
 * Host-facing control whose visible content is mLayout, returned from GetAddView once InitControl
 * has run.
 */
public class UIHqGgInfoView extends baseContrlView
{
    /**
     * Key for the tdxSizeSetV2 lookups made in the constructor.
     */
    private String sizeDomain = "JYHQGGINFO";
    private TextView textNow;
    private TextView textZd;
    private TextView textZdf;
    /**
     * Up, down or level color set by setZdData, then reused for the current price text, so
     * setZdData has to run before that text is colored.
     */
    private int dataColor;
    private TextView textClose;
    private TextView textOpen;
    private TextView textMax;
    private TextView textMin;
    private LinearLayout otherZbLayout;
    private LinearLayout mLayout;
    /**
     * Decimal count from item 8 of the answer, as text; both getFormatData overloads parse it, so
     * it must be set before either is called.
     */
    private String formatNum;
    private String zqCode;
    private String zqSetCode;
    /**
     * Read on every color lookup, so setColorDomain changes later colors; the background is read
     * only once, in initView.
     */
    private String colorDomain = "GGK_Reset";
    /**
     * Text sizes from the size set; a value of 5.0 or less counts as not configured and a built-in
     * size is used instead.
     */
    private float nowSize=0;
    private float nowSize4=0;
    private float dzSize=0;
    private float dzfSize=0;
    /**
     * Result of the OEMKEY_MSZQ_VERSION query; when it is 1, positive change and percent get a
     * leading "+".
     */
    private int mQsHqGgInfo = 0;


    public UIHqGgInfoView(Context context)
    {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";

        // Read once per instance, so changing the setting needs a new view.
        mQsHqGgInfo = tdxAppFuncs.getInstance().tdxQsJyProxy(mContext,"OEMKEY_MSZQ_VERSION","", null);

        // 字号适配
        nowSize = tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "now");
        nowSize4 = tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "now4");
        dzSize = tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "dz");
        dzfSize = tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "dzf");
    }

    /**
     * Calls the base setup first and then builds the views; GetAddView returns null until this has
     * run.
     */
    @Override
    public int InitControl(int dwCtrlID, long dwMask,
                           Handler pHandler, Context pContext,
                           UIViewBase pViewHost)
    {
        super.InitControl(dwCtrlID, dwMask, pHandler, pContext, pViewHost);

        initView(pContext);

        return 0;
    }

    /**
     * Counts as shown only when the visibility is exactly VISIBLE; INVISIBLE and GONE both give
     * false.
     */
    @Override
    public boolean IsInShow()
    {
        if (this.getVisibility() == VISIBLE)
            return true;
        return false;
    }

    /**
     * Only this notify type causes a reload, using the last code and market passed to refreshData;
     * every notify still goes on to the base class.
     */
    @Override
    public int onNotify(int dwNotifyType, tdxParam pNotifyParam, long dwOwnParam) {

        if(dwNotifyType == 0x1000d06c) {

            refreshData(zqCode, zqSetCode);
        }

        return super.onNotify(dwNotifyType, pNotifyParam, dwOwnParam);
    }

    @Override
    public View GetAddView()
    {
        return mLayout;
    }

    /**
     * Builds the outer layout once; the data view fills it because createHqDataView sets
     * MATCH_PARENT params.
     */
    private void initView(Context pContext) {

        mLayout = new LinearLayout(pContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        int nBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor");
        mLayout.setBackgroundColor(nBackColor);


        mLayout.addView(createHqDataView(pContext));
    }

    /**
     * Keeps references to the text views and the otherZb layout so the answer callback can write
     * to them. If inflation gives null, a plain empty View is returned and the fields stay null,
     * which is why every later write checks for null.
     */
    private View createHqDataView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View hqDataView = inflater.inflate(R.layout.hq_data_layout, null);
        if (hqDataView == null){
            return new View(context);
        }
        textNow = hqDataView.findViewById(R.id.now);
        textClose = hqDataView.findViewById(R.id.close);
        textOpen = hqDataView.findViewById(R.id.open);
        otherZbLayout = hqDataView.findViewById(R.id.otherZb);
        textMax = hqDataView.findViewById(R.id.max);
        textMin = hqDataView.findViewById(R.id.min);
        textZd = hqDataView.findViewById(R.id.zd);
        textZdf = hqDataView.findViewById(R.id.zdf);
        // Inflating with a null parent leaves the view without layout params, so they are set
        // here.
        hqDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return hqDataView;
    }

    public void setColorDomain(String colorDomain) {
        this.colorDomain = colorDomain;
    }

    /**
     * Stores both values first so onNotify can repeat the request later. A null or empty code or
     * market resets the display and sends nothing.
     */
    public void refreshData(String zqCode, String zqSetCode) {
        this.zqCode = zqCode;
        this.zqSetCode = zqSetCode;
        if (TextUtils.isEmpty(zqCode) || TextUtils.isEmpty(zqSetCode)) {
            initView();
            return;
        }
        // Posting to a Handler defers the request to a later turn of the current thread's looper,
        // and the market text is parsed to an int only then.
        Handler hqHandler = new Handler();
        hqHandler.post(new Runnable() {
            @Override
            public void run() {
                sendRequest(UIHqGgInfoView.this.zqCode, tdxTransfersDataTypeUtil.GetParseInt(UIHqGgInfoView.this.zqSetCode));
            }
        });
    }

    /**
     * Resets the quote texts and puts back the four bare labels, each with trailing spaces, passed
     * through ConvertJT2FT.
     */
    private void initView() {
        // 已清空则不再重置
        if (textNow != null && textNow.getText().toString().isEmpty()){
            return;
        }
        // An empty current price marks the view as already reset, so the return above skips the
        // rest; here it is not empty, or the views are missing.
        if (textNow != null) {
            textNow.setText("");
        }
        if (textZd != null) {
            textZd.setText("");
        }
        if (textZdf != null) {
            textZdf.setText("");
        }
        if (textClose != null) {
            textClose.setText(tdxAppFuncs.getInstance().ConvertJT2FT("昨收     "));
        }
        if (textOpen != null) {
            textOpen.setText(tdxAppFuncs.getInstance().ConvertJT2FT("今开     "));
        }
        if (textMax != null) {
            textMax.setText(tdxAppFuncs.getInstance().ConvertJT2FT("最高     "));
        }
        if (textMin != null) {
            textMin.setText(tdxAppFuncs.getInstance().ConvertJT2FT("最低     "));
        }
    }

    /**
     * Joins a label, colored with LabelNameColor, and a value in the given color as HTML, then
     * turns it into styled text.
     */
    private Spanned processStrColor(String name, String data, int color) {
        String hqDataStr = "";
        hqDataStr += UtilFunc.MakeHtmlString(name, tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "LabelNameColor"));
        hqDataStr += " ";
        hqDataStr += UtilFunc.MakeHtmlString(data, color);
        return Html.fromHtml(hqDataStr);
    }

    /**
     * Compares data with standardData to pick a color. Data that parses to 0 is always Level. For
     * example, an open of 10.20 against a close of 10.00 gives Up, and 9.80 gives Down. Text that
     * does not parse falls through to Level. Passing the close as both arguments always gives
     * Level.
     */
    private int getDisplayColor(String standardData, String data) {
        try {
            if (Float.parseFloat(data) == 0) { // 停牌 显示平盘颜色
                return tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Level");
            }
            // The up threshold is 0.000001 and the down threshold is -0.00001; differences between
            // them count as level.
            float value = Float.parseFloat(data) - Float.parseFloat(standardData);
            if (value > 0.000001f) {
                return tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Up");
            } else if (value < -0.00001f) {
                return tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Down");
            } else {
                return tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Level");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Level");
    }

    /**
     * 截取小数位
     */
    private String getFormatData(String data) {
        // Builds a pattern "#0." followed by formatNum zeros, for example "#0.00" when formatNum
        // is "2", so 3.14159 shows as "3.14". Empty input gives "". Input that does not parse, or
        // a null or non-numeric formatNum, gives "" after the stack trace is printed.
        try {
            if (TextUtils.isEmpty(data)) {
                return "";
            }
            float dataF = Float.parseFloat(data);
            int num = Integer.parseInt(formatNum);
            StringBuilder format = new StringBuilder();
            for (int i = 0; i < num; i++) {
                format.append("0");
            }
            DecimalFormat showData = new DecimalFormat("#0." + format);
            return showData.format(dataF);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same pattern as the String version but starts from a float; used for the change amount.
     */
    private String getFormatData(float dataF) {
        try {
            int num = Integer.parseInt(formatNum);
            StringBuilder format = new StringBuilder();
            for (int i = 0; i < num; i++) {
                format.append("0");
            }
            DecimalFormat showData = new DecimalFormat("#0." + format);
            return showData.format(dataF);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works out the change and percent change from the current price and previous close, and also
     * sets dataColor. Example: now 10.50 and close 10.00 give a change of 0.5 and 0.5*100/10 =
     * 5.0, shown as "5.00%", or "+5.00%" when mQsHqGgInfo is 1. Returns early without touching
     * dataColor if a view is missing or either string is empty.
     */
    private void setZdData(String dataNow, String dataClose) {
        if (textZd == null || textZdf == null) {
            return;
        }
        if (TextUtils.isEmpty(dataClose) || TextUtils.isEmpty(dataNow)) {
            return;
        }
        try {
            float dataNowF = Float.parseFloat(dataNow);
            float dataCloseF = Float.parseFloat(dataClose);
            float zd = 0;
            // A current price of 0 or less leaves the change at 0, so a security with no price
            // shows as level with 0.00%.
            if (dataNowF > 0) {
                zd = dataNowF - dataCloseF;
            }
            float zdf = 0;
            if (zd > 0.000001f) {
                dataColor = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Up");
            } else if (zd < -0.00001f) {
                dataColor = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Down");
            } else {
                dataColor = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Level");
            }
            //计算涨跌幅
            if (dataCloseF > 0) {
                // Only a positive close is used as a divisor, so the percent stays 0 otherwise.
                zdf = zd * 100 / dataCloseF;
            }

            // An empty formatted value gets no "+" sign, so an unparsable formatNum never produces
            // a lone "+".
            if (mQsHqGgInfo == 1) {
                String showZD = getFormatData(zd);
                if (!TextUtils.isEmpty(showZD) && zd > 0.000001f) {
                    textZd.setText("+" + showZD);
                } else {
                    textZd.setText(showZD);
                }
            } else {
                textZd.setText(getFormatData(zd));
            }
            // The change size is applied only when configured; otherwise the layout's size stays.
            if (dzSize > 5.0f) {
                textZd.setTextSize(dzSize);
            }
            textZd.setTextColor(dataColor);
            /**
             * 涨跌幅长度不少于9位（不包含百分号）时调整字号：
             * sizeset配置了字号就按配置显示，未配置的话按12.0f显示
             */

            DecimalFormat showZdf = new DecimalFormat("#0.00");
            // The percent always uses two decimals, whatever formatNum says.
            String showZdfStr = showZdf.format(zdf);

            // A long result such as "-10000.00" (9 characters) gets a smaller size: the configured
            // dzfSize if set, else 12. Shorter strings leave the size as it is.
            if (dzfSize > 5.0f) {
                if (!TextUtils.isEmpty(showZdfStr) && showZdfStr.length() >= 9) {
                    textZdf.setTextSize(dzfSize);
                }
            } else {
                if (!TextUtils.isEmpty(showZdfStr) && showZdfStr.length() >= 9) {
                    textZdf.setTextSize(12.0f);
                }
            }



            // The "+" test uses the change amount, not the percent, so both texts agree on sign.
            if (mQsHqGgInfo == 1) {
                if (!TextUtils.isEmpty(showZdfStr) && zd > 0.000001f) {
                    textZdf.setText("+" + showZdfStr + "%");
                } else {
                    textZdf.setText(showZdfStr + "%");
                }
            } else {
                textZdf.setText(showZdfStr + "%");
            }
            textZdf.setTextColor(dataColor);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the target and session from the market number and login state. Markets 0 and 1 use
     * target 4 on HQ2Session when IsLevel2Login is positive, and target 0 on HQSession otherwise.
     * Other markets use target 3 on HQ2Session only when IsSSGGLogin is true and IsHKStockDomain
     * accepts the market; all remaining cases use target 1 on HQSession.
     */
    private void sendRequest(String code, int setCode) {
        int reqType = 0;
        String session = "HQSession";
        if (setCode == 0 || setCode == 1) {
            if (tdxAppFuncs.getInstance().IsLevel2Login() > 0) {
                reqType = 4;
                session = "HQ2Session";
            } else {
                reqType = 0;
                session = "HQSession";
            }
        } else {
            if (tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(setCode)) {
                reqType = 3;
                session = "HQ2Session";
            } else {
                reqType = 1;
                session = "HQSession";
            }
        }
        // Asks for five columns for one code; the callback reads the answer's first list by index,
        // not by column name.
        String[] wantColumns = { "CLOSE", "OPEN", "MAX", "MIN", "NOW" };
        ProtocolMp.pb_combhq_req pb_combhq_req = ProtocolMp.pb_combhq_req.newBuilder().setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(reqType).setCharSet("GBK").build()).addCode(code).addSetcode(setCode).addAllWantCol(Arrays.asList(wantColumns)).build();
        tdxSessionUtil.getInstance().SendTqlData(session, "HQServ.PBCombHQ", pb_combhq_req, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object o, byte[] bytes) {
                try {
                    // A body that fails to parse raises InvalidProtocolBufferException, caught
                    // below, so the display stays unchanged.
                    ProtocolMp.pb_combhq_ans pb_combhq_ans = ProtocolMp.pb_combhq_ans.parseFrom(bytes);
                    if (pb_combhq_ans == null) {
                        return;
                    }
                    List<ProtocolMp.pb_list> listItemList = pb_combhq_ans.getListItemList();
                    if (listItemList == null || listItemList.size() == 0) {
                        return;
                    }
                    // At least nine items are needed because index 8 holds the decimal count;
                    // shorter answers are ignored. Items 3 to 7 are read as close, open, high, low
                    // and current price.
                    if (listItemList.get(0).getItemList().size() > 8) {
                        // Set first, because setZdData and every getFormatData call below depend
                        // on it.
                        formatNum = listItemList.get(0).getItem(8);
                        // 现价
                        String dataNow = listItemList.get(0).getItem(7);
                        String close = listItemList.get(0).getItem(3);
                        // Must come before the current price is colored, since that uses the
                        // dataColor set here.
                        setZdData(dataNow, close);
                        // 昨收
                        if (textClose != null) {
                            // Each value is colored against the close through getDisplayColor, so
                            // the close itself is always shown level.
                            int colorClose = getDisplayColor(listItemList.get(0).getItem(3), listItemList.get(0).getItem(3));
                            textClose.setText(processStrColor("昨收", getFormatData(listItemList.get(0).getItem(3)), colorClose));
                        }
                        // 开盘
                        if (textOpen != null) {
                            int colorOpen = getDisplayColor(listItemList.get(0).getItem(3), listItemList.get(0).getItem(4));
                            textOpen.setText(processStrColor("今开", getFormatData(listItemList.get(0).getItem(4)), colorOpen));
                        }
                        // 最高
                        if (textMax != null) {
                            int colorMax = getDisplayColor(listItemList.get(0).getItem(3), listItemList.get(0).getItem(5));
                            textMax.setText(processStrColor("最高", getFormatData(listItemList.get(0).getItem(5)), colorMax));
                        }
                        // 最低
                        if (textMin != null) {
                            int colorMin = getDisplayColor(listItemList.get(0).getItem(3), listItemList.get(0).getItem(6));
                            textMin.setText(processStrColor("最低", getFormatData(listItemList.get(0).getItem(6)), colorMin));
                        }

                        // A current price that does not parse is treated as 0, which shows the
                        // close instead.
                        if (textNow != null) {
                            // 现价无效时显示昨收
                            float nowF = 0;
                            try {
                                nowF = Float.parseFloat(dataNow);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (nowF > 0) {
                                textNow.setText(getFormatData(dataNow));
                            } else {
                                textNow.setText(getFormatData(close));
                            }
                            textNow.setTextColor(dataColor);
                            // Four decimals make the price text longer, so it gets a smaller size
                            // (nowSize4, or 16) and the side layout a weight of 0.8. Other decimal
                            // counts get nowSize, or 28, and a weight of 1.0.
                            if (TextUtils.equals(formatNum, "4")) {
                                if (nowSize4 > 5.0f) {
                                    textNow.setTextSize(nowSize4);
                                } else {
                                    textNow.setTextSize(16);
                                }
                                if (otherZbLayout != null) {
                                    if( otherZbLayout.getLayoutParams() != null ){
                                        if(otherZbLayout.getLayoutParams() instanceof LinearLayout.LayoutParams){
                                            ((LinearLayout.LayoutParams)otherZbLayout.getLayoutParams()).weight = 0.8f;

                                        }
                                    }
                                }
                            } else {
                                if (nowSize > 5.0f) {
                                    textNow.setTextSize(nowSize);
                                } else {
                                    textNow.setTextSize(28);
                                }
                                if (otherZbLayout != null) {
                                    if( otherZbLayout.getLayoutParams() != null ){
                                        if(otherZbLayout.getLayoutParams() instanceof LinearLayout.LayoutParams){
                                            ((LinearLayout.LayoutParams)otherZbLayout.getLayoutParams()).weight = 1.0f;

                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }

            // Request failures leave the display as it was.
            @Override
            public void exception(int i, String s) {

            }
        });
    }
}
