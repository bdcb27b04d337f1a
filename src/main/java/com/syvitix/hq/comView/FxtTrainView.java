/*
 * Builds a training screen with a title, a ZqTabView row, a mobileFxt chart in train style and an
 * operate bar. setBundleData picks the mode first. In PK mode the title is an FxtTrainWebPk, the
 * tab row is hidden, and the stock comes from the web open param or later from InitPkData.
 * Otherwise a random stock is used. CreateView reads that mode and stock, so setBundleData must
 * run before InitView for PK mode to apply. Trade data from onNotify is kept for the static
 * ProcessResult, which opens the result page on OVER and is also called by FstTrainView.
 */
package com.syvitix.hq.comView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.View.ZqTabView;
import com.syvitix.View.mobileFxt;
import com.syvitix.hq.hqggModule.FxtTrainTitleInterface;
import com.syvitix.hq.javaControl.FxtTrainOperateBar;
import com.syvitix.hq.javaControl.FxtTrainTitle;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.hq.webView.FxtTrainWebPk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *k线训练View
 **/
public class FxtTrainView extends UIViewBase {

    private mobileFxt mHqFxt;
    /**
     * Either an FxtTrainTitle or an FxtTrainWebPk, chosen in CreateTitle. Trade, quote and over
     * updates all go through this interface.
     */
    private FxtTrainTitleInterface mFxtTrainTitle;
    private FxtTrainOperateBar mFxtTrainOperateBar;

    private int mBackColor = 0;
    private int mDivideColor = 0;
    private int mTxtColor = 0;

    /**
     * Latest trade data from CallBackMsg, stored even when there is no title. ProcessResult reads
     * it on OVER; it stays null if none has arrived.
     */
    private JSONObject mJsObjTrainData;
    /**
     * Set only in PK mode, from the bundle's "WebCallOpenParam". While it is non-null with a
     * "ZQCODE", InitPkData won't change the stock, and its "startDate" is passed into the chart style.
     */
    private JSONObject mJsWebCallOpenParam;
    /**
     * Set through InitPkData from the web PK title. Its userId, D_earningRate and trainingId go
     * into the result URL.
     */
    private JSONObject mJsObjPkData;

    private String mszCurCode = "";
    private String mszCurName = "";
    private int mCurSetCode = 0;

    /**
     * Set in setBundleData when the run param FxtTrain is "PK". CreateTitle, CreateView,
     * getTrainParam and ProcessClickMsg all branch on it.
     */
    private boolean mbFxtTrainPK = false;

    public FxtTrainView(Context context)
    {
        super(context);
        mPhoneTobBarTxt = "K线训练";
        mbUseZdyTitle = true;

        InitColor();
    }

    private void InitColor()
    {
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
        mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "DivideColor");
        mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "TxtColor");
    }

    private void SetZqInfo(String szCode, int nSetCode, String szName)
    {
        // Null or empty inputs become "", so ReqFxtData can test the code with isEmpty.
        mszCurCode = TextUtils.isEmpty(szCode) ? "" : szCode;
        mszCurName = TextUtils.isEmpty(szName) ? "" : szName;
        mCurSetCode = nSetCode;
    }

    private void ReqFxtData()
    {
        // With no code yet, as in PK mode before InitPkData, nothing is requested. InitPkData
        // calls this again once it has a code.
        if (mHqFxt != null && !TextUtils.isEmpty(mszCurCode))
        {
            mHqFxt.SetHqCtrlStkInfoEx(mszCurCode, mszCurName, mCurSetCode);
            mHqFxt.CtrlRefresh();
        }
    }

    private View CreateTitle()
    {
        // In PK mode the title is a web view whose init data is the web open param. Its InitPkData
        // callback may set the stock after the chart already exists.
        if (mbFxtTrainPK)
        {
            FxtTrainWebPk fxtTrainWebPk = new FxtTrainWebPk(mContext);
            fxtTrainWebPk.InitView(mHandler, mContext);
            fxtTrainWebPk.SetInitData(mJsWebCallOpenParam);
            fxtTrainWebPk.SetOnWebMsgListener(new FxtTrainWebPk.OnWebMsgListener() {
                @Override
                public void OnInitPkData(JSONObject jsData) {
                    InitPkData(jsData);
                }
            });
            mFxtTrainTitle = fxtTrainWebPk;
            return fxtTrainWebPk.GetShowView();
        }
        else
        {
            FxtTrainTitle fxtTrainTitle = new FxtTrainTitle(mContext);
            // The generated id is what the tab row is placed BELOW.
            fxtTrainTitle.setId(View.generateViewId());
            mFxtTrainTitle = fxtTrainTitle;
            return fxtTrainTitle;
        }
    }

    /**
     * The PK data is always kept for the result page. Its stock is applied only when no web open
     * param with a ZQCODE was parsed, so a stock taken from the bundle is never replaced. A missing "code" gives
     * "", and ReqFxtData then does nothing.
     */
    private void InitPkData(JSONObject jsData)
    {
        mJsObjPkData = jsData;
        if (jsData != null)
        {
            String szCode = jsData.optString("code", "");
            int nSetCode = jsData.optInt("setcode", 0);
            if (mJsWebCallOpenParam == null || TextUtils.isEmpty(mJsWebCallOpenParam.optString("ZQCODE")))
            {
                SetZqInfo(szCode, nSetCode, "");
                ReqFxtData();
            }
        }
    }

    private View CreateView()
    {
        RelativeLayout rlContainer = new RelativeLayout(mContext);
        rlContainer.setBackgroundColor(mDivideColor);
        View v;

        // Here the title is 110 units tall, against 90 for the operate bar. The tab row height
        // comes from the HqggZqTabView size set.
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                UtilFunc.GetValueByVRate(110));

        RelativeLayout.LayoutParams lpZqTabView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                UtilFunc.GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HqggZqTabView", "Height")));

        RelativeLayout.LayoutParams lpFxt = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams lpOperateBar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                UtilFunc.GetValueByVRate(90));

        lpZqTabView.setMargins(0, UtilFunc.GetValueByVRate(0.5f), 0, UtilFunc.GetValueByVRate(0.5f));
        // The chart gets a 10-unit top gap only in PK mode, where the tab row above it is hidden.
        // The bottom gap is always 10.
        lpFxt.setMargins(UtilFunc.GetValueByVRate(0), UtilFunc.GetValueByVRate(mbFxtTrainPK ? 10 : 0), UtilFunc.GetValueByVRate(0), UtilFunc.GetValueByVRate(10));

        v = CreateTitle();

        String szParam = "";

        ZqTabView zqTabView = new ZqTabView(mContext);
        zqTabView.GetShowView().setId(View.generateViewId());
        // In PK mode the tab row is hidden and the chart style gets the start time from
        // getTrainParam. Otherwise the style param stays "".
        if (mbFxtTrainPK)
        {
            zqTabView.GetShowView().setVisibility(View.GONE);
            szParam = getTrainParam();
        }

        mHqFxt = new mobileFxt(mContext);
        mHqFxt.InitControl(1, nNativeViewPtr, mHandler, mContext, this);
        mHqFxt.SetFxtStyle("STYLE_TRAIN", szParam);
        mHqFxt.setId(View.generateViewId());

        // Picking a tab resets the chart by code. mHqFxt is assigned just above, so the listener
        // never sees it null.
        zqTabView.setTabViewClickListener(new ZqTabView.tabViewClickListener() {
            @Override
            public void processClick(String szCode) {
                mHqFxt.ResetZq(szCode);
            }
        });

        mFxtTrainOperateBar = new FxtTrainOperateBar(mContext, this);
        mFxtTrainOperateBar.SetId(View.generateViewId());
        // Each press is handled first, then setStopClick is called on the tab row. The listener
        // captures zqTabView, which is an effectively final local.
        mFxtTrainOperateBar.SetOnBtnClickListener(new FxtTrainOperateBar.OnBtnClickListener() {
            @Override
            public void OnClick(String szTag)
            {
                ProcessClickMsg(szTag);
                zqTabView.setStopClick();
            }
        });

        // The chart sits below the tab row and above the operate bar, which needs the ids
        // generated above. The rules go onto the LayoutParams passed to addView.
        lpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpZqTabView.addRule(RelativeLayout.BELOW, v.getId());
        lpFxt.addRule(RelativeLayout.BELOW, zqTabView.GetShowView().getId());
        lpFxt.addRule(RelativeLayout.ABOVE, mFxtTrainOperateBar.GetID());
        lpOperateBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        rlContainer.addView(v, lpTitle);
        rlContainer.addView(zqTabView.GetShowView(), lpZqTabView);
        rlContainer.addView(mHqFxt, lpFxt);
        rlContainer.addView(mFxtTrainOperateBar.GetShowView(), lpOperateBar);

        // Requests data for the stock chosen in setBundleData. In PK mode without a ZQCODE the
        // code is still "", so this does nothing until InitPkData.
        ReqFxtData();
        return rlContainer;
    }

    public boolean IsDataReady()
    {
        boolean bReady = false;
        if (mHqFxt != null)
        {
            // Ready once the chart's base info reports a DataNum above 0. A missing key reads as
            // 0.
            JSONObject jsBaseInfo = mHqFxt.GetCtrlJsonInfoParam0("CTRL_GETBASEINFO");
            if (jsBaseInfo != null)
            {
                int nFxtNum = jsBaseInfo.optInt("DataNum");
                if (nFxtNum > 0)
                {
                    bReady = true;
                }
            }
        }
        return bReady;
    }

    private void ProcessClickMsg(String szTag)
    {
        if (mHqFxt != null)
        {
            // BUY and SELL record the trade and then move the chart, and MOVE only moves it.
            // Unknown tags are ignored.
            if (UtilFunc.ContentEquals("BUY", szTag))
            {
                mHqFxt.SetFxtTrainTrade(true);
                mHqFxt.SetFxtMove(true);
            }
            else if (UtilFunc.ContentEquals("SELL", szTag))
            {
                mHqFxt.SetFxtTrainTrade(false);
                mHqFxt.SetFxtMove(true);
            }
            else if (UtilFunc.ContentEquals("MOVE", szTag))
            {
                mHqFxt.SetFxtMove(true);
            }
            else if (UtilFunc.ContentEquals("OVER", szTag))
            {
                // Type 2 marks PK mode and 1 the normal mode. The trade and PK data are passed as
                // they stand and either may be null. The title's over data is then cleared with
                // null.
                ProcessResult(mJsObjTrainData, mbFxtTrainPK ? 2 : 1, mJsObjPkData);
                if (mFxtTrainTitle != null)
                {
                    mFxtTrainTitle.SetOverData(null);
                }
            }
        }
    }

    public static void ProcessResult(JSONObject jsTrainData, int nType, JSONObject jsPkData)
    {
        // These defaults apply only when jsTrainData is null. Once it is present, missing keys
        // read as "" or 0, so cycle becomes 0, not 3.
        String szEarnRate = "";
        String szName = "";
        String szCode = "";
        int nSetCode = 0;
        int nCycle = 3;
        int nStartTime = 0;
        int nEndTime = 0;
        String szTradeRecord = "";
        if (jsTrainData != null)
        {
            szEarnRate = jsTrainData.optString("earningRate");
            szName = jsTrainData.optString("name");
            szCode = jsTrainData.optString("code");
            nSetCode = jsTrainData.optInt("setcode");
            nStartTime = jsTrainData.optInt("startTime");
            nEndTime = jsTrainData.optInt("endTime");
            szTradeRecord = jsTrainData.optString("tradeRecord");
            nCycle = jsTrainData.optInt("cycle");
        }

        // PK fields stay "" unless jsPkData is given, as in type 1 and type 3 calls.
        String szTrainingId = "";
        String szUserId = "";
        String szEarnRateD = "";
        if (jsPkData != null)
        {
            szUserId = jsPkData.optString("userId");
            szEarnRateD = jsPkData.optString("D_earningRate");
            szTrainingId = jsPkData.optString("trainingId");
        }

        // Values are joined as they are, without encoding. With type 1, earningRate "5.2" and no
        // PK data, the string starts "?Type=1&earningRate=5.2" and later holds
        // "&M_ID=&D_ID=&M_earningRate=5.2&D_earningRate=". The same earningRate is sent under two
        // keys.
        String szParam = "?Type=" + nType;
        szParam += "&earningRate=" + szEarnRate;
        szParam += "&stockName=" + szName;
        szParam += "&code=" + szCode;
        szParam += "&setcode=" + nSetCode;
        szParam += "&cycle=" + nCycle;
        szParam += "&startTime=" + nStartTime;
        szParam += "&endTime=" + nEndTime;
        szParam += "&M_ID=" + szTrainingId;
        szParam += "&D_ID=" + szUserId;
        szParam += "&M_earningRate=" + szEarnRate;
        szParam += "&D_earningRate=" + szEarnRateD;
        szParam += "&tradeRecord=" + szTradeRecord;

        JSONObject object = new JSONObject();
        try {
            // The page opens by passing tdxOpenUrl and the JSON text to tdxFuncCall. A
            // JSONException from put skips the call.
            String szUrl = "tdx-kline-camp/kline-result.html" + szParam;
            object.put("OpenName", "训练结果")
                    .put("OpenUrl", szUrl)
                    .put("OpenType", "native");
            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", object.toString(), null);
        } catch (JSONException e) {
        }
    }

    @Override
    public View InitView(Handler handler, Context context)
    {
        // CreateView runs after super.InitView and reads the mode and stock that setBundleData
        // set.
        super.InitView(handler, context);
        View v = CreateView();
        SetShowView(v);
        return v;
    }

    @Override
    public void setBundleData(Bundle bundle)
    {
        super.setBundleData(bundle);

        // Without item info nothing is set, so the code stays "" and ReqFxtData requests nothing.
        if (mTdxBaseItemInfo != null)
        {
            // PK mode is chosen only when the run param equals "PK". Any other value, including a
            // missing one, picks a random stock.
            if (TextUtils.equals("PK", mTdxBaseItemInfo.getRunParamValue("FxtTrain")))
            {
                mbFxtTrainPK = true;
                mPhoneTobBarTxt = "K线对战";

                // If the string is not valid JSON, mJsWebCallOpenParam stays null. InitPkData will
                // then set the stock, and getTrainParam returns "".
                String szWebCallParam = bundle.getString("WebCallOpenParam", "");
                if (!TextUtils.isEmpty(szWebCallParam))
                {
                    try
                    {
                        mJsWebCallOpenParam = new JSONObject(szWebCallParam);

                        int nSetCode = mJsWebCallOpenParam.optInt("ZQSETCODE");
                        String szCode = mJsWebCallOpenParam.optString("ZQCODE");
                        String szName = mJsWebCallOpenParam.optString("ZQNAME");

                        // The web param's stock is used only if ZQCODE is non-empty. Otherwise the
                        // code stays "" until InitPkData supplies it.
                        if (!TextUtils.isEmpty(szCode))
                        {
                            SetZqInfo(szCode, nSetCode, szName);
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
            else
            {
                SetRandomStockInfo();
            }
        }
    }

    private void SetRandomStockInfo()
    {
        // Uses FstTrainView's parsers on the same random stock info, so empty or unparsable info
        // gives "688318" and set code 1 here too.
        String randomStockInfo = NativeFunc.AS_GetRandomFxtTrianStock();
        String szCode = FstTrainView.GetRandomCode(randomStockInfo);
        int nSetCode = FstTrainView.GetRandomSetcode(randomStockInfo);

        SetZqInfo(szCode, nSetCode, "");
    }

    private String getTrainParam()
    {
        // Builds {"startTime": startDate} for the chart style; for example, startDate "X" gives
        // {"startTime":"X"}, and a missing startDate gives "". Outside PK mode, or without an open
        // param, "" is returned.
        if (mbFxtTrainPK && mJsWebCallOpenParam != null)
        {
            String szStartTime = mJsWebCallOpenParam.optString("startDate", "");
            JSONObject jsTrainParam = new JSONObject();
            try
            {
                jsTrainParam.put("startTime", szStartTime);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return jsTrainParam.toString();
        }
        return "";
    }

    @Override
    public void tdxActivity()
    {
        super.tdxActivity();
    }

    @Override
    public int onNotify(int id, tdxParam param, long lparam)
    {

        // Only these two ids get extra handling. Every id is then passed to the base class.
        switch (id)
        {
            case 268488814:
                ProcessCrossData(param);
                break;
            case 268496899:
                CallBackMsg(param);
                break;
        }

        return super.onNotify(id, param, lparam);
    }

    private void CallBackMsg(tdxParam param)
    {
        if (param == null)
        {
            return;
        }

        String szJsData =  param.getParamByNo(1);
        try
        {
            // Unlike FstTrainView, the trade data is stored before the title check, so OVER can
            // report it even without a title. No "over" field is read here.
            JSONObject js = new JSONObject(szJsData);
            String szMsgType = js.getString("MSGTYPE");
            if (UtilFunc.ContentEquals(szMsgType, "MT_HqFxtTrainTradeData"))
            {
                String szData = js.optString("PARAM0");
                JSONObject jsTrainData = new JSONObject(szData);
                mJsObjTrainData = jsTrainData;
                if (mFxtTrainTitle != null)
                {
                    mFxtTrainTitle.SetTrainData(jsTrainData);
                }
            }
            else if (UtilFunc.ContentEquals(szMsgType, "FXTSETZB"))
            {
                // FXTSETZB messages are sent back to the chart unchanged.
                setCtrlCallBackMsg(param);
            }
        }
        catch (JSONException e)
        {

        }
    }

    private void ProcessCrossData(tdxParam param)
    {
        if (param == null)
        {
            return;
        }

        String szJsData =  param.getParamByNo(1);
        try
        {
            // The string is parsed only when a title exists, and is then handed to it as chart
            // data. Bad JSON is dropped.
            if (mFxtTrainTitle != null)
            {
                JSONObject js = new JSONObject(szJsData);
                mFxtTrainTitle.SetFxtData(js);
            }
        }
        catch (JSONException e)
        {

        }
    }

    public void setCtrlCallBackMsg(tdxParam tdxparam)
    {
        // Does nothing before CreateView has run. Otherwise it forwards the param under the id
        // that onNotify routes to CallBackMsg.
        if (mHqFxt == null)
        {
            return;
        }

        mHqFxt.SendTdxCtrlMsg(268496899, tdxparam);
    }

    @Override
    public void ExitView()
    {
        // The title is exited after the base view, so in PK mode the FxtTrainWebPk also gets
        // ExitView.
        super.ExitView();
        if (mFxtTrainTitle != null)
        {
            mFxtTrainTitle.ExitView();
        }
    }
}
