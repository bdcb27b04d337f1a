/*
 * Builds a screen with a title bar, a mobileFst chart in train style and an operate bar, and
 * connects them. CreateView lays the three out, then loads a stock picked by
 * NativeFunc.AS_GetRandomFxtTrianStock into the chart. Button presses from the operate bar go to
 * ProcessClickMsg, which turns them into trade, playback and speed calls on the chart.
 * Notifications reach onNotify as JSON. One kind feeds quote data to the title. The other feeds
 * trade data to the title and, the first time that data reports "over", opens the result page
 * through FxtTrainView.ProcessResult with type 3.
 */
package com.syvitix.hq.comView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileFst;
import com.syvitix.hq.javaControl.FstTrainOperateBar;
import com.syvitix.hq.javaControl.FstTrainTitle;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FstTrainView extends UIViewBase {

    /**
     * Created in CreateView. Every method that uses it checks for null first, so calls made before
     * InitView do nothing.
     */
    private mobileFst mHqFst;
    private FstTrainTitle mTrainTitle;
    private FstTrainOperateBar mTrainOperateBar;

    private int mBackColor = 0;
    private int mDivideColor = 0;
    private int mTxtColor = 0;

    private JSONObject mJsObjTrainData;

    /**
     * Set by the first trade data with a non-zero "over" and never cleared, so the result page
     * opens at most once per view instance.
     */
    private boolean mbTrainOver = false;

    /**
     * Filled by InitZqInfo from the random stock info. The name is always left empty.
     */
    private String mszCurCode = "";
    private String mszCurName = "";
    private int mCurSetCode = 0;

    public FstTrainView(Context context)
    {
        super(context);
        mPhoneTobBarTxt = "分时训练";
        mbUseZdyTitle = true;

        InitColor();
    }

    private void InitColor()
    {
        // All three colors come from the HQGG_FXT_TRAIN group. CreateView uses the divide color as
        // the container background.
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
        mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "DivideColor");
        mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "TxtColor");
    }

    private void InitZqInfo()
    {
        // Runs at the end of CreateView, after mHqFst exists, so the chart is given the stock and
        // refreshed right away.
        String randomStockInfo = NativeFunc.AS_GetRandomFxtTrianStock();
        mszCurCode = GetRandomCode(randomStockInfo);
        mszCurName = "";
        mCurSetCode = GetRandomSetcode(randomStockInfo);

        if (mHqFst != null)
        {
            mHqFst.SetHqCtrlStkInfoEx(mszCurCode, mszCurName, mCurSetCode);
            mHqFst.CtrlRefresh();
        }
    }

    //获取随机代码
    public static String GetRandomCode(String szRandomStockinfo)
    {
        // The info is read as a JSON array whose index 1 is the code, so "[5,\"ABC\"]" gives
        // "ABC". Empty input, or text that isn't a JSON array, keeps the default "688318". An
        // array with nothing at index 1 gives "". FxtTrainView.SetRandomStockInfo uses this parser
        // too.
        String szCodeInfo = "688318";
        if(!TextUtils.isEmpty(szRandomStockinfo))
        {
            try
            {
                JSONArray jsArr = new JSONArray(szRandomStockinfo);
                String szCode = jsArr.optString(1);
                szCodeInfo = szCode;
            }
            catch (Exception e)
            {

            }
        }
        return szCodeInfo;
    }

    //获取随机market
    public static int GetRandomSetcode(String szRandomStockinfo)
    {
        // Index 0 of the same array is the set code, so "[5,\"ABC\"]" gives 5. Empty or unparsable
        // input keeps 1, and an array with no number at index 0 gives 0.
        int nSetCode = 1;
        if (!TextUtils.isEmpty(szRandomStockinfo))
        {
            try
            {
                JSONArray jsArr = new JSONArray(szRandomStockinfo);
                int szCode = jsArr.optInt(0);
                nSetCode = szCode;
            }
            catch (Exception e)
            {

            }
        }
        return nSetCode;
    }

    private View CreateTitle()
    {
        mTrainTitle = new FstTrainTitle(mContext);
        // The generated id is needed because lpFst places the chart BELOW this view by id.
        mTrainTitle.setId(View.generateViewId());
        return mTrainTitle;
    }

    private View CreateView()
    {
        RelativeLayout rlContainer = new RelativeLayout(mContext);
        rlContainer.setBackgroundColor(mDivideColor);
        View v;

        // The title and the operate bar are both 90 units tall, scaled by GetValueByVRate. The
        // chart wraps its content between them.
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                UtilFunc.GetValueByVRate(90));

        RelativeLayout.LayoutParams lpFst = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams lpOperateBar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                UtilFunc.GetValueByVRate(90));

        lpTitle.setMargins(UtilFunc.GetValueByVRate(0), 0, UtilFunc.GetValueByVRate(0), UtilFunc.GetValueByVRate(0));
        // The container background is the divide color, so the 10-unit gaps above and below the
        // chart show that color.
        lpFst.setMargins(UtilFunc.GetValueByVRate(0), UtilFunc.GetValueByVRate(10), UtilFunc.GetValueByVRate(0), UtilFunc.GetValueByVRate(10));

        v = CreateTitle();
        v.setLayoutParams(lpTitle);

        mHqFst = new mobileFst(mContext);
        mHqFst.InitControl(1, nNativeViewPtr, mHandler, mContext, this);
        mHqFst.SetFstStyle("STYLE_TRAIN", "");
        mHqFst.setId(View.generateViewId());
        mHqFst.setLayoutParams(lpFst);

        // The bar receives this view. Its button presses come back through the listener as a tag
        // and a speed.
        mTrainOperateBar = new FstTrainOperateBar(mContext, this);
        mTrainOperateBar.SetId(View.generateViewId());
        mTrainOperateBar.GetShowView().setLayoutParams(lpOperateBar);
        mTrainOperateBar.SetOnBtnClickListener(new FstTrainOperateBar.OnBtnClickListener()
        {
            @Override
            public void OnClick(String szTag, float fSpeed)
            {
                ProcessClickMsg(szTag, fSpeed);
            }
        });

        // The rules go onto the same LayoutParams objects already set on the views, so they still
        // apply. The chart's BELOW and ABOVE rules need both ids generated above.
        lpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpFst.addRule(RelativeLayout.BELOW, v.getId());
        lpFst.addRule(RelativeLayout.ABOVE, mTrainOperateBar.GetID());
        lpOperateBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        rlContainer.addView(v, lpTitle);
        rlContainer.addView(mHqFst, lpFst);
        rlContainer.addView(mTrainOperateBar.GetShowView(), lpOperateBar);

        // Loading the stock last guarantees mHqFst is non-null, so the chart is refreshed
        // immediately.
        InitZqInfo();
        return rlContainer;
    }

    private void ProcessClickMsg(String szTag, float fSpeed)
    {
        // Tags are matched exactly, unknown tags do nothing, and fSpeed is used only for SPEED.
        // OVER only shows a toast. The result page is opened from CallBackMsg when the trade data
        // reports over.
        if (mHqFst != null)
        {
            if (UtilFunc.ContentEquals("BUY", szTag))
            {
                mHqFst.SetTrainTrade(true);
            }
            else if (UtilFunc.ContentEquals("SELL", szTag))
            {
                mHqFst.SetTrainTrade(false);
            }
            else if (UtilFunc.ContentEquals("START", szTag))
            {
                mHqFst.SetPlayback(true);
            }
            else if (UtilFunc.ContentEquals("STOP", szTag))
            {
                mHqFst.SetPlayback(false);
            }
            else if (UtilFunc.ContentEquals("SPEED", szTag))
            {
                mHqFst.SetPlaybackSpeed(fSpeed);
            }
            else if (UtilFunc.ContentEquals("OVER", szTag))
            {
                PackFunc.ToastHq(mContext, "本局结束", Gravity.CENTER, 0);
            }
        }
    }

    public boolean IsDataReady()
    {
        boolean bReady = false;
        if (mHqFst != null)
        {
            // Ready means the chart's base info has a PlaybackNum above 0. A missing key reads as
            // 0, so a chart that reports nothing is not ready.
            JSONObject jsBaseInfo = mHqFst.GetCtrlJsonInfoParam0("CTRL_GETBASEINFO");
            if (jsBaseInfo != null)
            {
                int nPlayBackNum = jsBaseInfo.optInt("PlaybackNum");
                if (nPlayBackNum > 0)
                {
                    bReady = true;
                }
            }
        }
        return bReady;
    }

    public boolean IsPlaybackOver()
    {
        boolean bOver = false;
        if (mHqFst != null)
        {
            JSONObject jsBaseInfo = mHqFst.GetCtrlJsonInfoParam0("CTRL_GETBASEINFO");
            if (jsBaseInfo != null)
            {
                int nPlayBackNum = jsBaseInfo.optInt("PlaybackNum");
                int nDataNum = jsBaseInfo.optInt("DataNum");
                // True when PlaybackNum is positive and at most DataNum. For example, PlaybackNum
                // 240 with DataNum 240 gives true, while PlaybackNum 0 gives false whatever
                // DataNum is.
                if (nPlayBackNum > 0 && nPlayBackNum <= nDataNum)
                {
                    bOver = true;
                }
            }
        }
        return bOver;
    }

    public boolean IsInTrade()
    {
        boolean bOver = false;
        if (mHqFst != null)
        {
            JSONObject jsBaseInfo = mHqFst.GetCtrlJsonInfoParam0("CTRL_GETBASEINFO");
            if (jsBaseInfo != null)
            {
                int nPlayBackNum = jsBaseInfo.optInt("PlaybackNum");
                int nDataNum = jsBaseInfo.optInt("DataNum");
                // True when DataNum is above 1 and below PlaybackNum. For example, DataNum 30 with
                // PlaybackNum 240 gives true, and DataNum 1 gives false.
                if (nDataNum < nPlayBackNum && nDataNum > 1)
                {
                    bOver = true;
                }
            }
        }
        return bOver;
    }


    @Override
    public View InitView(Handler handler, Context context)
    {
        super.InitView(handler, context);
        // CreateView runs after super.InitView. It hands the base fields nNativeViewPtr and
        // mHandler to the chart's InitControl.
        View v = CreateView();
        SetShowView(v);
        return v;
    }

    @Override
    public void setBundleData(Bundle bundle)
    {
        super.setBundleData(bundle);
    }

    @Override
    public void tdxActivity()
    {
        super.tdxActivity();
    }

    @Override
    public int onNotify(int id, tdxParam param, long lparam)
    {

        // Only these two ids get extra handling here. Every id, handled or not, is then passed to
        // the base class.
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

        // Parameter 1 is a JSON message whose MSGTYPE picks the branch. A missing MSGTYPE or bad
        // JSON throws JSONException, and the message is dropped.
        String szJsData =  param.getParamByNo(1);
        try
        {
            JSONObject js = new JSONObject(szJsData);
            String szMsgType = js.getString("MSGTYPE");
            if (UtilFunc.ContentEquals(szMsgType, "MT_HqFstTrainTradeData"))
            {
                // Trade data is handled only when the title exists, so storing mJsObjTrainData and
                // the over check depend on it too.
                if (mTrainTitle != null)
                {
                    String szData = js.optString("PARAM0");
                    JSONObject jsTrainData = new JSONObject(szData);
                    mTrainTitle.SetTrainData(jsTrainData);

                    mJsObjTrainData = jsTrainData;

                    // A missing "over" reads as 0. The first non-zero value opens the result page
                    // with type 3 and no PK data; later values only update the title.
                    int nOver = jsTrainData.optInt("over");
                    if (nOver != 0 && !mbTrainOver)
                    {
                        mbTrainOver = true;

                        FxtTrainView.ProcessResult(mJsObjTrainData, 3, null);
                    }
                }
            }
            else if (UtilFunc.ContentEquals(szMsgType, "ZSTSETZB"))
            {
                // ZSTSETZB messages are sent back to the chart unchanged.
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
            // The string is parsed only when a title exists, and is then passed to the title as
            // quote data. Bad JSON is dropped.
            if (mTrainTitle != null)
            {
                JSONObject js = new JSONObject(szJsData);
                mTrainTitle.SetHqData(js);
            }
        }
        catch (JSONException e)
        {

        }
    }

    public void setCtrlCallBackMsg(tdxParam tdxparam)
    {
        // Does nothing before CreateView has run. Otherwise it forwards the param to the chart
        // under the same id that onNotify routes to CallBackMsg.
        if (mHqFst == null)
            return;

        mHqFst.SendTdxCtrlMsg(268496899, tdxparam);
    }
}
