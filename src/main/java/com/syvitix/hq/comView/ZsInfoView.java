/*
 * Shows one index's quote as eight label/value rows: high, low, open, previous close, total
 * amount, volume ratio, and rising and falling counts. The constructor sets colors and the row
 * labels, and InitControl builds the layout around those rows. SetZqInfo stores the security and
 * clears the values; while the view is active it also sends a protobuf combined-quote request over
 * the HQ session. The reply callback drops answers for a security that is no longer current, and
 * parse2List writes the decoded values and their colors into the rows. Activation through
 * setbActivityFlag and one notify message also trigger a refresh, but only while the activity flag
 * is set.
 */
package com.syvitix.hq.comView;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.javaControlV3.V3LRTextCtrl;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import tdxmobile.ProtocolMp;

public class ZsInfoView extends tdxHqContrlView{

    /**
     * Columns requested when colStyle is 0; the order here decides the request, while parse2List
     * reads fixed item positions from the answer.
     */
    public static final String[] WANT_COL_ID_ARRAY = new String[]{
            "CLOSE", "OPEN", "MAX", "MIN", "NOW", "XSFLAG", "FLAG", "BUYV1", "SELLV1",
            "AMOUNT", "LB"
    };

    /**
     * Used when colStyle is nonzero; it is the first list with one more SELLV1 entry at the end.
     */
    public static final String[] WANT_COL_ID_ARRAY2 = new String[]{
            "CLOSE", "OPEN", "MAX", "MIN", "NOW", "XSFLAG", "FLAG", "BUYV1", "SELLV1",
            "AMOUNT", "LB", "SELLV1"
    };

    private Context mContext;
    /**
     * Stays null until InitView runs, so SetID does nothing and GetShowView returns null before
     * InitControl.
     */
    private LinearLayout mLayout = null;

    private String mColorSet = "GGZSKXT";

    private int mBackColor;
    private int mLabelColor;
    private int mUpColor;
    private int mDownColor;
    private int mLevelColor;

    private V3LRTextCtrl mV3TextMax;
    private V3LRTextCtrl mV3TextMin;
    private V3LRTextCtrl mV3TextOpen;
    private V3LRTextCtrl mV3TextClose;
    private V3LRTextCtrl mV3TextCjje;
    private V3LRTextCtrl mV3TextLb;
    private V3LRTextCtrl mV3TextUpNum;
    private V3LRTextCtrl mV3TextDownNum;
    private LinearLayout.LayoutParams mLP_Ctrl;
    private String mszCode;
    private String mszZqmc;
    private int mSetcode;
    /**
     * Gates every request: SetZqInfo, RefreshHq and setbActivityFlag only fetch data while this is
     * true.
     */
    private boolean bActivityFlag = false;
    private int colStyle = 0;

    public ZsInfoView(Context context){
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
        mContext = context;
        // Height 0 with a weight lets the weight alone size each row: 0.5/4 = 0.125, and eight
        // rows × 0.125 = 1.0, so the rows split the column's height equally.
        mLP_Ctrl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        mLP_Ctrl.weight = 0.5F/4;

        // InitColor must run first because CreateCtrl reads mLabelColor when it colors the labels.
        InitColor();
        CreateCtrl();
    }


    private void InitColor() {
        // Background comes from the "GGK" set, while the label and price colors come from
        // mColorSet.
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGK", "BackColor");

        mLabelColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorSet, "Level");
        mUpColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorSet, "Up");
        mDownColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorSet, "Down");
        mLevelColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorSet, "Level");
    }

    private void CreateCtrl(){
        mV3TextMax = new V3LRTextCtrl(mContext);
        mV3TextMin = new V3LRTextCtrl(mContext);
        mV3TextOpen = new V3LRTextCtrl(mContext);
        mV3TextClose = new V3LRTextCtrl(mContext);
        mV3TextCjje = new V3LRTextCtrl(mContext);
        mV3TextLb = new V3LRTextCtrl(mContext);
        mV3TextUpNum = new V3LRTextCtrl(mContext);
        mV3TextDownNum = new V3LRTextCtrl(mContext);


        mV3TextMax.SetLeftTextColor(mLabelColor);
        mV3TextMin.SetLeftTextColor(mLabelColor);
        mV3TextOpen.SetLeftTextColor(mLabelColor);
        mV3TextClose.SetLeftTextColor(mLabelColor);
        mV3TextCjje.SetLeftTextColor(mLabelColor);
        mV3TextLb.SetLeftTextColor(mLabelColor);
        mV3TextUpNum.SetLeftTextColor(mLabelColor);
        mV3TextDownNum.SetLeftTextColor(mLabelColor);

        mV3TextMax.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("最高"));
        mV3TextMin.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("最低"));
        mV3TextOpen.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("今开"));
        mV3TextClose.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("昨收"));
        mV3TextCjje.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("总额"));
        mV3TextLb.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("量比"));
        mV3TextUpNum.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("上涨"));
        mV3TextDownNum.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("下跌"));
    }

    /**
     * Has no effect if called before InitView has created mLayout.
     */
    public void SetID(int nId){
        if(mLayout != null){
            mLayout.setId(nId);
        }
    }

    public View GetShowView(){
        return mLayout;
    }

    public void SetZqInfo(int setCode, String code, String name){
        mSetcode = setCode;
        // Null code or name becomes "", so requestData sees an empty code and sends nothing.
        mszCode = code == null ? "" : code;
        mszZqmc = name == null ? "" : name;

        // Values are cleared before any new request, so the previous security's numbers are not
        // shown while the reply is pending.
        cleanZsInfo();
        if(bActivityFlag){
            requestData();
        }
    }

    @Override
    public int InitControl(int ntype, long nViewParam, Handler handler, Context context, UIViewBase uiBase) {
        super.InitControl(ntype, nViewParam, handler, context, uiBase);
        InitView();
        return 0;
    }

    /**
     * A new outer layout is built on each call, and it holds the content built by GetContentView.
     */
    public View InitView(){
        mLayout = new LinearLayout(mContext);
        mLayout.removeAllViews();
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(GetContentView(), lp);
        return mLayout;
    }

    public View GetContentView(){
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(mBackColor);

        // Every row gets the same padding: 6 on the left and 10 on the right, both scaled by
        // GetValueByVRate.
        mV3TextUpNum.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextUpNum.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
        mV3TextDownNum.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextDownNum.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);

        mV3TextMax.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextMax.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);

        mV3TextMin.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextMin.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);

        mV3TextOpen.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextOpen.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);

        mV3TextClose.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextClose.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);

        mV3TextCjje.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextCjje.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);

        mV3TextLb.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextLb.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);

        mV3TextUpNum.SetBackgroundColor(mBackColor);
        mV3TextDownNum.SetBackgroundColor(mBackColor);
        mV3TextMax.SetBackgroundColor(mBackColor);
        mV3TextMin.SetBackgroundColor(mBackColor);
        mV3TextOpen.SetBackgroundColor(mBackColor);
        mV3TextClose.SetBackgroundColor(mBackColor);
        mV3TextCjje.SetBackgroundColor(mBackColor);
        mV3TextLb.SetBackgroundColor(mBackColor);

        // Rows are added top to bottom in this order, all sharing the single mLP_Ctrl instance and
        // its 0.125 weight.
        layout.addView(mV3TextMax.GetShowView(), mLP_Ctrl);
        layout.addView(mV3TextMin.GetShowView(), mLP_Ctrl);
        layout.addView(mV3TextOpen.GetShowView(), mLP_Ctrl);
        layout.addView(mV3TextClose.GetShowView(), mLP_Ctrl);
        layout.addView(mV3TextCjje.GetShowView(), mLP_Ctrl);
        layout.addView(mV3TextLb.GetShowView(), mLP_Ctrl);
        layout.addView(mV3TextUpNum.GetShowView(), mLP_Ctrl);
        layout.addView(mV3TextDownNum.GetShowView(), mLP_Ctrl);

        return layout;
    }

    private void cleanZsInfo() {
        // Returns early if the row controls have not been created; all eight are created together
        // in CreateCtrl, so checking one is enough.
        if(mV3TextMax == null){
            return ;
        }
        mV3TextMax.SetRightText("");
        mV3TextMin.SetRightText("");
        mV3TextOpen.SetRightText("");
        mV3TextClose.SetRightText("");
        mV3TextCjje.SetRightText("");
        mV3TextLb.SetRightText("");
        mV3TextUpNum.SetRightText("");
        mV3TextDownNum.SetRightText("");
    }

    /**
     * Picks a text color by comparing a price with the previous close. Example: close 10.0 and
     * value 10.5 give mUpColor, value 9.8 gives mDownColor, and value 10.0 gives mLevelColor. Any
     * value below 0.00001, including 0 or a negative number, gives mLevelColor before the
     * comparison is made.
     */
    public int GetColor(double dfValue, double dfClose)
    {
        if(dfValue < 0.00001){
            return mLevelColor;
        }else if (dfClose < dfValue){
            return mUpColor;
        }
        else if(dfValue < dfClose){
            return mDownColor;
        }else {
            return mLevelColor;
        }
    }

    @Override
    public int onNotify(int nMsg, tdxParam tdxparam, long lParam) {
        switch (nMsg){
            // This message only triggers a refresh; every message, including this one, is still
            // passed on to the base class below.
            case 268488812:
                RefreshHq();
                break;
        }
        return super.onNotify(nMsg, tdxparam, lParam);
    }

    public void setbActivityFlag(boolean bFlag){
        this.bActivityFlag = bFlag;
        // Turning the flag on fetches data at once; turning it off does not clear the shown
        // values.
        if(bActivityFlag){
            RefreshHq();
        }
    }

    private void RefreshHq(){
        if(bActivityFlag){
            requestData();
        }
    }

    public void setColStyle(int colStyle){
        this.colStyle = colStyle;
    }

    private void requestData(){
        // Returns when no security has been set, so SetZqInfo must be called first.
        if (TextUtils.isEmpty(mszCode))
            return;
        String[] wantColArray = WANT_COL_ID_ARRAY;
        if(colStyle != 0)
            wantColArray = WANT_COL_ID_ARRAY2;
        // Asks for one code and its market set code, with header target 0 and the GBK charset, and
        // lists the wanted columns by name.
        ProtocolMp.pb_combhq_req req =ProtocolMp.pb_combhq_req.newBuilder()
                .setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(0).setCharSet("GBK").build())
                .addCode(mszCode)
                .addSetcode(mSetcode)
                .addAllWantCol(Arrays.asList(wantColArray))
                .build();

        // Captures the security at send time. If SetZqInfo changes it before the reply arrives
        // (for example, code A is requested and then B is set), the callback sees a mismatch and
        // drops A's answer.
        final String szReqCode = mszCode;
        final int nReqSetcode = mSetcode;
        tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBCombHQ", req, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object object, byte[] data) {
                if (!szReqCode.equals(mszCode) || nReqSetcode != mSetcode)
                    return;
                parse2List(data);
            }

            @Override
            public void exception(int i, String s) {

            }
        });
    }


    /**
     * Decodes the answer and writes straight into the row controls; the returned list is not
     * filled. Each list item overwrites all eight rows, so if several items arrive, the last one
     * shown is what stays. If parsing fails, the stack trace is printed and the rows keep what
     * they held before, either cleared or earlier values.
     */
    private List<JSONObject> parse2List(byte[] data) {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            ProtocolMp.pb_combhq_ans protobuf = ProtocolMp.pb_combhq_ans.parseFrom(data);
            protobuf.getListHead();
            List<ProtocolMp.pb_list> listItemList = protobuf.getListItemList();
            for (ProtocolMp.pb_list item : listItemList) {
                item.getItem(0);
                item.getItem(1);
                item.getItem(2);
                // The decimal count comes from item 13, with 2 passed as the second argument, and
                // is used to format the four prices below.
                int nDecimal = tdxTransfersDataTypeUtil.GetParseInt(item.getItem(13), 2);

                // Fixed answer positions: 3 close, 4 open, 5 high, 6 low, 7 current, 8 volume
                // ratio, 9 amount, 10 and 11 the up and down counts.
                float dfClose = tdxTransfersDataTypeUtil.GetParseFloat(item.getItem(3));
                String szClose = NativeFunc.AS_FixXsgs(dfClose, nDecimal);

                float dfOpen = tdxTransfersDataTypeUtil.GetParseFloat(item.getItem(4));
                String szOpen = NativeFunc.AS_FixXsgs(dfOpen, nDecimal);

                float dfMax = tdxTransfersDataTypeUtil.GetParseFloat(item.getItem(5));
                String szMax = NativeFunc.AS_FixXsgs(dfMax, nDecimal);

                float dfMin = tdxTransfersDataTypeUtil.GetParseFloat(item.getItem(6));
                String szMin = NativeFunc.AS_FixXsgs(dfMin, nDecimal);

                float dfNow = tdxTransfersDataTypeUtil.GetParseFloat(item.getItem(7));
                // The current price is formatted, but the result is not stored or shown.
                NativeFunc.AS_FixXsgs(dfNow, nDecimal);

                float dfLb = tdxTransfersDataTypeUtil.GetParseFloat(item.getItem(8));
                // The volume ratio is always formatted with 2 decimals, whatever nDecimal is.
                String szLb = NativeFunc.AS_FixXsgs(dfLb, 2);

                float dfMoney = tdxTransfersDataTypeUtil.GetParseFloat(item.getItem(9));
                // The amount is formatted by AS_AnalMoney with 1 as the second argument, not with
                // the price decimals.
                String szMoney = NativeFunc.AS_AnalMoney(dfMoney, 1);

                // Up and down counts are shown as the raw strings from the answer, without any
                // numeric parsing.
                String szUpNum = item.getItem(10);

                String szDownNum = item.getItem(11);


                mV3TextMax.SetRightText(szMax);
                // High, low and open are colored against the previous close through GetColor.
                // Close and volume ratio use the level color, the amount uses the label color, and
                // the counts use fixed up and down colors.
                mV3TextMax.SetRightTextColor(GetColor(dfMax, dfClose));
                mV3TextMin.SetRightText(szMin);
                mV3TextMin.SetRightTextColor(GetColor(dfMin, dfClose));
                mV3TextOpen.SetRightText(szOpen);
                mV3TextOpen.SetRightTextColor(GetColor(dfOpen, dfClose));
                mV3TextClose.SetRightText(szClose);
                mV3TextClose.SetRightTextColor(mLevelColor);
                mV3TextCjje.SetRightText(szMoney);
                mV3TextCjje.SetRightTextColor(mLabelColor);
                mV3TextLb.SetRightText(szLb);
                mV3TextLb.SetRightTextColor(mLevelColor);
                mV3TextUpNum.SetRightText(szUpNum);
                mV3TextUpNum.SetRightTextColor(mUpColor);
                mV3TextDownNum.SetRightText(szDownNum);
                mV3TextDownNum.SetRightTextColor(mDownColor);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return list;
    }
}
