/*
 * Hosts a tdxQgView2 inside a full-size LinearLayout and drives it through a three-step request
 * chain: a month-list request (JAMSG_QQMONTHSREQ), a strike-list request for one month
 * (JAMSG_QQTXCODEREQ), then quote data that is pushed unparsed into the inner view. Requests go
 * out through OnViewNotify, and answers come back through onNotify, which also opens the month
 * picker dialog. The starting stock, month and month list come from setBundleData, which must run
 * before InitView because InitView picks its first request from mbHasData and mLongMonth. Later
 * changes of stock or month arrive as JSON callback messages in onCallBackMsgNotify. Clicks and
 * received quotes are forwarded to mOemListener as tdxCallBackMsg objects.
 */
package com.syvitix.qqhq;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIGgqqView extends UIViewBase {

    private tdxQgView2 mTheGgqqView;
    private LinearLayout mLayout;

    //接收参数的数据
    private boolean mbHasData = false;
    /**
     * When true, a month-list answer still refreshes mQqMonthInfoList and notifies the listener,
     * but no strike-list request is sent.
     */
    private boolean mbNotReqFlag = false;  // 收到月份信息后不请求期权数据标志
    private int mSetCode = 0;
    private String mstrCode = "";
    private String mstrName = "";
    /**
     * Month value as used in requests; the picker decodes it as marketFlag * 10000 + yy * 100 +
     * mm, and the top-bar button shows mLongMonth % 100.
     */
    private int mLongMonth = 0;
    /**
     * Index of the selected month within mQqMonthInfoList, not a month value; reset to 0 when a
     * month answer has fewer entries than this index.
     */
    private int mMonthNo = 0;
    private boolean mbJyWeexQQMode = false;  //交易
    private int mGgqqBkgColor = Color.rgb(255, 255, 255);
    /**
     * JSON text from the bundle, an array of arrays whose first element of each is a month value;
     * only parsed by InitView when a non-zero month was given.
     */
    private String mstrMonthInfo = "";
    private boolean mbCreateForTrade = false;

    /**
     * Filled from either the bundle month info or a month answer, and cleared before each refill
     * so it always mirrors the last parsed list.
     */
    private ArrayList<Integer> mQqMonthInfoList;  //期权品种对应的月份信息列表

    /**
     * Codes 3 and 4 are sent out through OnViewNotify; codes 1, 2 and 5 are the answers handled in
     * onNotify.
     */
    public static final int JAMSG_QQMONTHSREQ = 4;  //不带月份的请求
    public static final int JAMSG_QQTXCODEREQ = 3;  //带有月份的请求
    public static final int JAMSG_QQMONTHSANS = 1;  //月份信息应答
    public static final int JAMSG_QQTXCODEANS = 2;  //行权价应答
    public static final int JAMSG_QQDATAANS = 5;    //期权行情数据应答

    public UIGgqqView(Context context) {
        super(context);

        // Runs before InitView so that mGgqqBkgColor is ready when the layout background is set at
        // the end of InitView.
        LoadXtColorSet();
        mNativeClass = "CUIHqQqView";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mbUseZdyTitle = true;

        mPhoneTobBarTxt = tdxAppFuncs.getInstance().ConvertJT2FT("个股期权");
        mPhoneTopbarType = 39;

        mQqMonthInfoList = new ArrayList<>();

        // mTdxBaseItemInfo stays unset when the frame config singleton is null.
        if (tdxFrameCfgV3.getInstance() != null)
            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQPM");
    }

    @Override
    public View InitView(Handler hq, Context context) {
        super.InitView(hq, context);

        mLayout = new LinearLayout(context);
        SetShowView(mLayout);

        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mTheGgqqView = new tdxQgView2(context);
        mLayout.addView(mTheGgqqView.GetShowView(),lpView);

        // Without bundle data the month request carries no stock parameters at all.
        if (!mbHasData) {
            //当没有传入期权数据时，要请求月份信息
            OnViewNotify(JAMSG_QQMONTHSREQ,null);
        }else {
            // A month of 0 means the bundle month was missing or failed to parse in setBundleData.
            if (mLongMonth == 0)  //未传入有效月份，按股票请求月份信息
            {
                tdxParam aParam = new tdxParam();
                aParam.setTdxParam(0, 0, "" + mSetCode);
                aParam.setTdxParam(1, 3, "" + mstrCode);
                OnViewNotify(JAMSG_QQMONTHSREQ, aParam);
            } else {
                // Known month: request strikes directly, then rebuild the month list from the
                // bundle text so the picker and mMonthNo match it without a month round trip.
                mstrBeFrom = "市场";

                //查询当前月份的期权信息
                tdxParam aParam = new tdxParam();
                aParam.setTdxParam(0, 0, "" + mLongMonth);
                aParam.setTdxParam(1, 0, "" + mSetCode);
                aParam.setTdxParam(2, 3, "" + mstrCode);
                OnViewNotify(JAMSG_QQTXCODEREQ, aParam);

                try {
                    JSONArray jsonArray = new JSONArray(mstrMonthInfo == null ? "[]" : mstrMonthInfo);
                    mQqMonthInfoList.clear();
                    int nSize = jsonArray.length();
                    for (int i = 0; i < nSize; i++) {
                        JSONArray jsonArrayChild = jsonArray.optJSONArray(i);
                        int nMonthNo = jsonArrayChild.optInt(0);
                        mQqMonthInfoList.add(nMonthNo);
                        // If no entry equals mLongMonth, mMonthNo keeps its previous value.
                        if ((nMonthNo == mLongMonth)){
                            mMonthNo = i;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        mTheGgqqView.SetTdxQqClickListener(new tdxQgView2.tdxQqClickListener() {
            @Override
            public void onClickQqStock(int setcode, String code, String stockName) {
                if (mOemListener != null) {

                    // Trade use (set by the SetJYQQMode message or the CreateForTrade bundle flag)
                    // gets the raw setcode, code and name; other use gets a GGVIEW message with a
                    // one-element stock array and a trailing 0.
                    if(mbJyWeexQQMode || mbCreateForTrade){

                        tdxCallBackMsg aMsg = new tdxCallBackMsg("ClickQQInfo");
                        aMsg.SetParam(setcode);
                        aMsg.SetParam(code);
                        aMsg.SetParam(stockName);
                        mOemListener.onOemNotify(aMsg.GetMsgObj());

                    }else {

                        tdxCallBackMsg aMsg = new tdxCallBackMsg("GGVIEW");
                        JSONArray jsonStockInfoArray = new JSONArray();
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("zqdm", code);
                            jsonObj.put("ZQNAME", stockName);
                            jsonObj.put("setcode", setcode);
                            jsonObj.put("target", 0);
                            jsonObj.put("BEFROM", "个股期权");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If building the JSON object fails, nothing is sent for this click.
                            return;
                        }

                        jsonStockInfoArray.put(jsonObj);
                        aMsg.SetParam(jsonStockInfoArray);
                        aMsg.SetParam(0);
                        mOemListener.onOemNotify(aMsg.GetMsgObj());
                    }
                }
            }

            @Override
            public void onLongClickQqStock(int setcode, String code, String stockName) {
                if (mOemListener != null) {
                    tdxCallBackMsg aMsg = new tdxCallBackMsg("GGQQLONGCLICK");
                    aMsg.SetParam(setcode);
                    aMsg.SetParam(code);
                    aMsg.SetParam(stockName);
                    mOemListener.onOemNotify(aMsg.GetMsgObj());
                }
            }

            @Override
            public void onRecQqHqData(tdxQgView2.tdxQqStkInfo qqStkInfo) {
                // Quote updates are dropped silently when the info or the listener is missing.
                if(qqStkInfo == null)
                    return;
                if(mOemListener == null)
                    return;

                tdxCallBackMsg aMsg = new tdxCallBackMsg("ggviewhq");
                aMsg.SetParam(qqStkInfo.nSetCode);
                aMsg.SetParam(qqStkInfo.strCode);
                aMsg.SetParam(qqStkInfo.strName);
                aMsg.SetParam(qqStkInfo.strNow);
                aMsg.SetParam(qqStkInfo.strZdf);
                aMsg.SetParam(qqStkInfo.strZd);

                if(mOemListener != null)
                    mOemListener.onOemNotify(aMsg.GetMsgObj());
            }
        });

        mLayout.setBackgroundColor(mGgqqBkgColor);
        return mLayout;
    }

    protected void LoadXtColorSet(){
        mGgqqBkgColor = tdxColorSetV2.getInstance().GetScQQTColor("BackColor");
    }

    /**
     * Each handled message falls through to super.onNotify after its break, so the base class sees
     * every message and its return value is what the caller gets.
     */
    @Override
    public int onNotify(int nMessage, tdxParam tdxParam, long nReserved) {
        switch (nMessage) {
            case JAMSG_QQMONTHSANS: {
                //月份信息应答
                String strMonthInfo = tdxParam.getParamByNo(1);
                // Parameter 1 carries a JSON array of arrays, and the first element of each inner
                // array is taken as the month value.
                tdxLogOut.e("GGQQ",strMonthInfo);
                try {
                    JSONArray jsonArrayMonthInfo = new JSONArray(strMonthInfo);
                    int nSize = jsonArrayMonthInfo.length();
                    mQqMonthInfoList.clear();
                    for (int i = 0; i < nSize; i++) {
                        //取每项的首个元素作为月份
                        int nMonth = jsonArrayMonthInfo.optJSONArray(i).optInt(0);
                        mQqMonthInfoList.add(nMonth);
                    }

                    // Guards the getJSONArray(mMonthNo) call below, for example an index of 3 with
                    // only 2 months returned falls back to the first month.
                    if(mMonthNo >= nSize)
                        mMonthNo = 0;

                    if (!mbNotReqFlag) {
                        if (nSize > 0) {
                            int nMonthNo = jsonArrayMonthInfo.getJSONArray(mMonthNo).getInt(0);
                            //查询当前选中月份的期权行情
                            tdxParam aParam = new tdxParam();
                            // Only the month is sent here, unlike the picker and InitView paths
                            // that also send setcode and code.
                            aParam.setTdxParam(0, 0, "" + nMonthNo);
                            OnViewNotify(JAMSG_QQTXCODEREQ, aParam);
                        }
                    }

                    // The listener receives the raw month JSON and the possibly reset index,
                    // regardless of mbNotReqFlag.
                    if (mOemListener != null) {
                        tdxCallBackMsg aMsg = new tdxCallBackMsg("qqmonthsinfo");
                        aMsg.SetParam(strMonthInfo);
                        aMsg.SetParam(mMonthNo);
                        mOemListener.onOemNotify(aMsg.GetMsgObj());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case JAMSG_QQTXCODEANS: {
                //行权价应答
                String strTxCodeInfo = tdxParam.getParamByNo(1);
                //解析后再传入期权view处理
                try {
                    // Flattens the answer to the first element of each row, for example
                    // [["2.50",x],["2.75",y]] becomes ["2.50","2.75"], before handing it to
                    // SetXqj.
                    JSONArray jsonArrayOutData = new JSONArray(strTxCodeInfo);
                    int nSize = jsonArrayOutData.length();
                    JSONArray jsonArrayTxcode = new JSONArray();
                    for (int i = 0; i < nSize; i++) {
                        String strTxCode = jsonArrayOutData.getJSONArray(i).optString(0);
                        jsonArrayTxcode.put(strTxCode);
                    }
                    mTheGgqqView.SetXqj(jsonArrayTxcode.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Quote data is forwarded as the raw string; parsing is left to tdxQgView2.
            case JAMSG_QQDATAANS: {
                String strHqData = tdxParam.getParamByNo(1);
                mTheGgqqView.SetHqData(strHqData);
                break;
            }
            case 1342181502: {
                // Only acts when there are exactly two parameters and the first is of type 0 and
                // parses to 11; otherwise the message goes straight to the base class.
                if (tdxParam.getParamNum() == 2) {
                    int nTag = 0;
                    if (tdxParam.getParamTypeByNo(0) == 0)
                        nTag = Integer.parseInt(tdxParam.getParamByNo(0));
                    if (nTag == 11) {
                        //构建ListData Json数据
                        JSONArray jsonArray = new JSONArray();
                        int nSize = mQqMonthInfoList.size();
                        for (int i = 0; i < nSize; i++) {
                            int nQqmonth = mQqMonthInfoList.get(i);
                            // Worked decode: 10512 gives flag 1 and 0512, so year 5 + 2000 = 2005
                            // and month 12, labelled "2005年12月-A" because 1 + 64 is the code of
                            // 'A'; flag 0 gets no suffix.
                            int nMarketFlag = nQqmonth / 10000;
                            int nMon_Year = nQqmonth % 10000;
                            int nYear = nMon_Year / 100 + 2000;
                            int nMon = nMon_Year % 100;

                            if (nMarketFlag == 0)
                                jsonArray.put(String.format("%d年%02d月", nYear, nMon));
                            else
                                jsonArray.put(String.format("%d年%02d月-%c", nYear, nMon, (nMarketFlag + 64)));
                        }
                        tdxListViewDialog(1
                        , "选择期权月份"
                        , jsonArray.toString()
                        , "取消"
                        , new UIDialogBase.OnTdxListViewListener() {
                                @Override
                                public void OnListViewClick(int position) {
                                    // The dialog position indexes mQqMonthInfoList directly, so
                                    // the list must not change between building the labels and the
                                    // click.
                                    mLongMonth = mQqMonthInfoList.get(position);
                                    mMonthNo = position;
                                    tdxParam aParam = new tdxParam();
                                    aParam.setTdxParam(0, 0, "" + mLongMonth);
                                    aParam.setTdxParam(1, 0, "" + mSetCode);
                                    aParam.setTdxParam(2, 3, "" + mstrCode);
                                    OnViewNotify(JAMSG_QQTXCODEREQ, aParam);
                                    //清空提示行权价的内容
                                    mTheGgqqView.SetXqj("");
                                    int nMon = mLongMonth % 100;
                                    if(GetUITopBar() != null)
                                        GetUITopBar().SetZdyBtnText(nMon + "月");
                                }
                            }
                        );
                    }
                }
                break;
            }
            default:
                break;
        }
        return super.onNotify(nMessage, tdxParam, nReserved);
    }

    @Override
    public void setBundleData(Bundle bundleData) {
        super.setBundleData(bundleData);
        // Any non-null bundle marks the view as having data, even if every key inside it is
        // missing.
        if (bundleData != null) {
            mbHasData = true;
            mbNotReqFlag = bundleData.getBoolean("qqnotreqFlag", false);
            String strSetCode = bundleData.getString("domain");
            mstrCode = bundleData.getString("zqdm");
            mstrName = bundleData.getString("name");
            String strLongMonth = bundleData.getString("longmonth");
            mstrMonthInfo = bundleData.getString("qqmonthinfo");

            try {
                // Integer.parseInt throws on null or non-numeric text; if the setcode fails,
                // mSetCode and the title stay unchanged and the month becomes 0, and if only the
                // month fails, the new setcode is kept but the title is not updated.
                mSetCode = Integer.parseInt(strSetCode);
                mLongMonth = Integer.parseInt(strLongMonth);
                mPhoneTobBarTxt = mstrName + "\r\n" + mstrCode;
            } catch (Exception execp) {
                mLongMonth = 0;
            }

            mbCreateForTrade = bundleData.getBoolean("CreateForTrade",false);
        }
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();

        // Example: mLongMonth 10512 shows "12月"; with no month known it shows "0月".
        int nMon = mLongMonth%100;
        if(GetUITopBar() != null)
            GetUITopBar().SetZdyBtnText(nMon + "月");
    }

    @Override
    public void SetTdxViewOemListener(tdxViewOemListener oemListener) {
        // In trade mode the base class is bypassed and only the first listener passed in is kept;
        // later calls cannot replace it.
        if(mbJyWeexQQMode){
            if(mOemListener == null)
            mOemListener = oemListener;
        }else{
            super.SetTdxViewOemListener(oemListener);
        }

    }

    @Override
    protected int onCallBackMsgNotify(JSONObject jsonObj) {
        try {
            // getString throws when MSGTYPE is missing, and any exception in this method returns 0
            // without reaching the base class.
            String strMsgType = jsonObj.getString("MSGTYPE");
            if (strMsgType.equalsIgnoreCase("setqqmonth")) {
                String strMonth = jsonObj.getString("PARAM0");
                tdxParam aParam = new tdxParam();
                aParam.setTdxParam(0, 0, strMonth);
                // PARAM0 is sent as given, and it is parsed separately only to find its index;
                // text that does not parse leaves nMon at 0.
                OnViewNotify(JAMSG_QQTXCODEREQ, aParam);

                int nMon = 0;
                try{
                    nMon = Integer.parseInt(strMonth);
                }catch(Exception e){

                }

                if(mQqMonthInfoList != null){
                    int nNum = mQqMonthInfoList.size();
                    for(int i  = 0; i< nNum;i++){
                        // If the month is not in the list, mMonthNo keeps its old value.
                        if(mQqMonthInfoList.get(i) == nMon){
                            mMonthNo = i;
                            break;
                        }
                    }
                }

            } else if(strMsgType.equalsIgnoreCase("setqqsktinfo")) {
                //重新设置个股期权股票信息
                String strSetCode = jsonObj.optString("PARAM0");
                String strTxMonth = jsonObj.optString("PARAM1");
                mSetCode = tdxTransfersDataTypeUtil.GetParseInt(strSetCode, 0);
                // PARAM1 is stored as the stock code.
                mstrCode = strTxMonth;

                // PARAM2 is an optional index into the month list, applied once the month answer
                // arrives; text that does not parse resets it to 0.
                String strMonNo = jsonObj.optString("PARAM2");
                if(strMonNo != null && !strMonNo.isEmpty()){
                    try{
                        mMonthNo = Integer.parseInt(strMonNo);
                    }catch (Exception e){
                        mMonthNo = 0;
                    }
                }

                tdxParam aParam = new tdxParam();
                aParam.setTdxParam(0, 0, "" + strSetCode);
                aParam.setTdxParam(1, 3, "" + strTxMonth);
                OnViewNotify(JAMSG_QQMONTHSREQ, aParam);
            } else if (strMsgType.equalsIgnoreCase("setqqstkinfoex")){

                mSetCode = tdxTransfersDataTypeUtil.GetParseInt(jsonObj.optString("PARAM0"),0);
                mstrCode = jsonObj.optString("PARAM1");
                // The current mLongMonth is passed as GetParseInt's second argument, as 0 is for
                // the setcode above.
                mLongMonth = tdxTransfersDataTypeUtil.GetParseInt(jsonObj.optString("PARAM2"),mLongMonth);

                tdxParam aParam = new tdxParam();
                aParam.setTdxParam(0, 0, "" + mLongMonth);
                aParam.setTdxParam(1, 0, "" + mSetCode);
                aParam.setTdxParam(2, 3, "" + mstrCode);
                OnViewNotify(JAMSG_QQTXCODEREQ, aParam);

            } else if (strMsgType.equalsIgnoreCase("SetJYQQMode")){
                // Only affects listeners set after this message, because SetTdxViewOemListener
                // checks the flag at call time.
                mbJyWeexQQMode = true;
            }

            return super.onCallBackMsgNotify(jsonObj);
        } catch (Exception e) {
            return 0;
        }
    }

}
