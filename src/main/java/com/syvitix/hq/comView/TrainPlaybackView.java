/*
 * Builds the playback screen for a finished training session: a title strip, a chart control and a
 * two-line footer stacked in one RelativeLayout. setBundleData has to run before InitView, because
 * CreateView reads the stock code, cycle, time range and trade records it stores. The records are
 * reshaped into a JSON string for the chart. The cycle number picks both the chart action and the
 * footer label, and the chart is asked for data once the layout is assembled. Later notifications
 * go through onNotify, either back into the chart or into the title control.
 */
package com.syvitix.hq.comView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileFxt;
import com.syvitix.hq.hqggModule.FxtTrainTitleInterface;
import com.syvitix.hq.javaControl.FxtTrainTitle;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainPlaybackView extends UIViewBase {

    /**
     * Empty defaults keep the footer text and the isEmpty check in ReqFxtData working when the
     * bundle carried no stock.
     */
    private String mszCurCode = "";
    private String mszCurName = "";
    private int mCurSetCode = 0;
    private mobileFxt mHqFxt;
    private FxtTrainTitleInterface mFxtTrainTitle;

    /**
     * Holds only earningRate and is handed to the title control; it stays null if setBundleData
     * never ran or threw before it was assigned.
     */
    private JSONObject mJsObjTrainData;
    private JSONArray mJsRecord;
    /**
     * Cycle codes 1, 2, 3, 5 and 6 are mapped by getCycleDes and getFxtAction; any other value
     * counts as unknown.
     */
    private int mCycle;
    /**
     * Start and end are kept as parsed integers, shown as-is in the footer and sent unchanged to
     * the chart.
     */
    private int mStartTime;
    private int mEndTime;
    private String mEarningRate;

    private int mBackColor;
    private int mDivideColor;
    private int mTitleTxtColor;
    private int mTxtColor;

    public TrainPlaybackView(Context context) {
        super(context);
        // Top bar text and the custom-title flag are set in the constructor, before the base class
        // builds anything in InitView.
        mPhoneTobBarTxt = "训练记录";
        mbUseZdyTitle = true;
        InitColor();
    }

    private void InitColor() {
        final tdxColorSetV2 ColorData = tdxColorSetV2.getInstance();
        final String ColorSection = "HQGG_FXT_TRAIN";
        mBackColor = ColorData.GetTdxColorSet(ColorSection, "BackColor");
        mDivideColor = ColorData.GetTdxColorSet(ColorSection, "DivideColor");
        mTxtColor = ColorData.GetTdxColorSet(ColorSection, "TxtColor");
        mTitleTxtColor = ColorData.GetTdxColorSet(ColorSection, "TitleTxtColor");
    }

    private void SetZqInfo(String szCode, int CurSetCode, String szName) {
        // Nulls become empty strings so later concatenation and TextUtils.isEmpty see "" rather
        // than null.
        szCode = (null != szCode) ? szCode : "";
        szName = (null != szName) ? szName : "";
        mszCurCode = szCode;
        mszCurName = szName;
        mCurSetCode = CurSetCode;
    }

    /**
     * 请求FXT走势数据
     */
    private void ReqFxtData() {
        // No request is made without a chart or a code, for example when the bundle lacked ZQCODE
        // and mszCurCode is still "".
        if ((null != mHqFxt) && (!TextUtils.isEmpty(mszCurCode))) {
            mHqFxt.SetHqCtrlStkInfoEx(mszCurCode, mszCurName, mCurSetCode);
            mHqFxt.CtrlRefresh();
        }
    }

    /**
     * 生成标题控件
     */
    private View CreateTitle() {
        final FxtTrainTitle pFxtTrainTitle = new FxtTrainTitle(mContext);
        pFxtTrainTitle.setId(View.generateViewId());
        // mJsObjTrainData may still be null here if bundle parsing failed early.
        pFxtTrainTitle.SetTrainData(mJsObjTrainData);
        // Kept so ProcessCrossData can push chart data into the title later.
        mFxtTrainTitle = pFxtTrainTitle;
        return pFxtTrainTitle;
    }

    /**
     * 生成主界面控件（标题、FXT、底部）
     */
    private View CreateView() {
        RelativeLayout pRlMainView = new RelativeLayout(mContext);
        // The divide color shows through the 10-unit top and bottom margins around the chart,
        // which act as separator lines.
        pRlMainView.setBackgroundColor(mDivideColor);

        RelativeLayout.LayoutParams pFxtTitleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UtilFunc.GetValueByVRate(110f));
        RelativeLayout.LayoutParams pRlParamsZspz = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams pBottomParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UtilFunc.GetValueByVRate(90f));
        pRlParamsZspz.setMargins(UtilFunc.GetValueByVRate(0f), UtilFunc.GetValueByVRate(10f), UtilFunc.GetValueByVRate(0f), UtilFunc.GetValueByVRate(10f));

        // The title is created first because the chart's BELOW rule needs its generated id, and
        // the record string must exist before SetJyBSTData.
        View pFxtTitle = CreateTitle();
        String JyBSTData = getFxtJyBSTData();

        mHqFxt = new mobileFxt(mContext);
        mHqFxt.InitControl(1, this.nNativeViewPtr, this.mHandler, mContext, this);
        mHqFxt.SetFxtStyle("STYLE_TRAIN", "PLAYBACK");
        mHqFxt.setId(View.generateViewId());
        // The action string comes from mCycle, so the cycle must already be parsed from the
        // bundle.
        mHqFxt.InitZq(getFxtAction());
        mHqFxt.SetJyBSTData(JyBSTData);

        View pBottomView = getBottomView();
        //把ID增加到LayoutParams内部
        pFxtTitleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The chart fills the space between title and footer; both ids are generated (in
        // CreateTitle and getBottomView) before these rules are added.
        pRlParamsZspz.addRule(RelativeLayout.BELOW, pFxtTitle.getId());
        pRlParamsZspz.addRule(RelativeLayout.ABOVE, pBottomView.getId());
        pBottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //对控件进行布局
        pRlMainView.addView(pFxtTitle, pFxtTitleParam);
        pRlMainView.addView(mHqFxt, pRlParamsZspz);
        pRlMainView.addView(pBottomView, pBottomParam);
        //请求数据
        ReqFxtData();
        return pRlMainView;
    }

    /**
     * 底部控件
     */
    private View getBottomView() {
        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(mBackColor);
        TextView tvCode = new TextView(mContext);
        tvCode.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvCode.setTextColor(mTitleTxtColor);
        tvCode.setTextSize(UtilFunc.GetTransformTextSize(mContext, 41));
        tvCode.setPadding(UtilFunc.GetValueByVRate(15), UtilFunc.GetValueByVRate(0), UtilFunc.GetValueByVRate(15), UtilFunc.GetValueByVRate(0));
        // Example: name "ABC", code "600001", cycle 3 gives "ABC  (600001)  日K".
        String szCode = mszCurName + "  (" + mszCurCode + ")" + "  " + getCycleDes();
        tvCode.setText(szCode);

        TextView tvDes = new TextView(mContext);
        tvDes.setGravity(Gravity.TOP | Gravity.LEFT);
        tvDes.setTextColor(mTxtColor);
        tvDes.setTextSize(UtilFunc.GetTransformTextSize(mContext, 31));
        tvDes.setPadding(UtilFunc.GetValueByVRate(15), UtilFunc.GetValueByVRate(0), UtilFunc.GetValueByVRate(15), UtilFunc.GetValueByVRate(0));
        // The count is the full length of mJsRecord, including entries that getFxtJyBSTData skips
        // as too short.
        String szDes = "日期: " + mStartTime + " 至 " + mEndTime + "  共" + getRecordNum() + "笔操作";
        tvDes.setText(szDes);

        LinearLayout.LayoutParams tvCodeParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilFunc.GetValueByVRate(50));
        LinearLayout.LayoutParams tvDesParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilFunc.GetValueByVRate(40));
        mainLayout.addView(tvCode, tvCodeParam);
        mainLayout.addView(tvDes, tvDesParam);
        mainLayout.setId(View.generateViewId());
        return mainLayout;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // CreateView reads the fields filled by setBundleData, so the bundle must be applied
        // first.
        View pView = CreateView();
        SetShowView(pView);
        return pView;
    }

    @Override
    public void setBundleData(Bundle aBundle) {
        super.setBundleData(aBundle);
        if (aBundle != null) {
            try {
                // A parse failure jumps to the empty catch and leaves every later field unset,
                // e.g. ZQSETCODE "x" throws before the code is stored.
                String setCode = aBundle.getString("ZQSETCODE", "0");
                int nSetCode = Integer.parseInt(setCode);
                String szCode = aBundle.getString("ZQCODE", "");
                String szName = aBundle.getString("ZQNAME", "");
                // An empty code keeps whatever stock info was set before.
                if (!TextUtils.isEmpty(szCode)) {
                    SetZqInfo(szCode, nSetCode, szName);
                }
                String Cycle = aBundle.getString("cycle", "0");
                mCycle = Integer.parseInt(Cycle);
                String StartTime = aBundle.getString("startTime", "0");
                mStartTime = Integer.parseInt(StartTime);
                String EndTime = aBundle.getString("endTime", "0");
                mEndTime = Integer.parseInt(EndTime);
                mEarningRate = aBundle.getString("earningRate", "");
                String szRecord = aBundle.getString("Record", "");
                // An empty Record string makes the JSONArray constructor throw, so mJsObjTrainData
                // is not assigned in that case.
                mJsRecord = new JSONArray(szRecord);
                JSONObject jsTrain = new JSONObject();
                jsTrain.put("earningRate", mEarningRate);
                mJsObjTrainData = jsTrain;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 传递给FXT的数据
     */
    private String getFxtJyBSTData() {
        // Without records the chart receives an empty string.
        if (null == mJsRecord) {
            return "";
        }
        JSONObject mainJson = new JSONObject();
        JSONArray paraJson = new JSONArray();
        try {
            int num = mJsRecord.length();
            for (int i = 0; i < num; i++) {
                JSONArray jsRecord = mJsRecord.optJSONArray(i);
                // Each record is an array read as time, flag, price and seconds; entries shorter
                // than 3 are skipped, and a 3-element entry gets second 0 from optInt's default.
                if (null == jsRecord || jsRecord.length() < 3) {
                    continue;
                }
                JSONObject recordJson = new JSONObject();
                recordJson.put("time", jsRecord.optInt(0));
                recordJson.put("flag", jsRecord.optInt(1));
                recordJson.put("bjj", jsRecord.optString(2));
                recordJson.put("sjj", jsRecord.optString(2));
                recordJson.put("second", jsRecord.optInt(3));
                paraJson.put(recordJson);
            }
            // Result shape: {"code":..., "setcode":..., "para":[{time, flag, bjj, sjj, second},
            // ...], "startTime":..., "endTime":...}.
            mainJson.put("code", mszCurCode);
            mainJson.put("setcode", mCurSetCode);
            mainJson.put("para", paraJson);
            mainJson.put("startTime", mStartTime);
            mainJson.put("endTime", mEndTime);
        } catch (Exception ex) {
            return "";
        }
        return mainJson.toString();
    }

    /**
     * Cycle 4, 0 or any other unmapped value gives "未知周期".
     */
    private String getCycleDes() {
        if (mCycle == 1) {
            return "30分钟";
        } else if (mCycle == 2) {
            return "60分钟";
        } else if (mCycle == 3) {
            return "日K";
        } else if (mCycle == 5) {
            return "5分钟";
        } else if (mCycle == 6) {
            return "120分钟";
        } else {
            return "未知周期";
        }
    }

    /**
     * Unmapped cycles fall back to "LAB_FXT", the same action as the daily cycle 3.
     */
    private String getFxtAction() {
        if (mCycle == 1) {
            return "LAB_FXT_30";
        } else if (mCycle == 2) {
            return "LAB_FXT_60";
        } else if (mCycle == 3) {
            return "LAB_FXT";
        } else if (mCycle == 5) {
            return "LAB_FXT_5";
        } else if (mCycle == 6) {
            return "LAB_FXT_MINN_120";
        } else {
            return "LAB_FXT";
        }
    }

    private int getRecordNum() {
        if (mJsRecord == null) {
            return 0;
        } else {
            return mJsRecord.length();
        }
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public int onNotify(int viewId, tdxParam nlinkPtr, long pCom) {
        // Only these two ids get local handling; every id, these included, is still passed to the
        // base class.
        switch (viewId) {
            case 268496899:
                CallBackMsg(nlinkPtr);
                break;
            case 268488814:
                ProcessCrossData(nlinkPtr);
                break;
        }
        return super.onNotify(viewId, nlinkPtr, pCom);
    }

    private void CallBackMsg(tdxParam nlinkPtr) {
        if (null == nlinkPtr) {
            return;
        }
        String szJson = nlinkPtr.getParamByNo(1);
        try {
            JSONObject jsObj = new JSONObject(szJson);
            // getString throws when MSGTYPE is absent, and the empty catch then drops the message.
            String szMsgType = jsObj.getString("MSGTYPE");
            if (UtilFunc.ContentEquals(szMsgType, "MT_HqFxtTrainTradeData")) {   //训练回放，交割信息
                String szFxtData = jsObj.optString("PARAM0");
                JSONObject fxtJsObj = new JSONObject(szFxtData);
            } else if (UtilFunc.ContentEquals(szMsgType, "FXTSETZB")) {
                // FXTSETZB messages are handed back to the chart through setCtrlCallBackMsg.
                setCtrlCallBackMsg(nlinkPtr);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 接收交叉数据的回调
     */
    private void ProcessCrossData(tdxParam nlinkPtr) {
        if (null == nlinkPtr) {
            return;
        }
        String szJson = nlinkPtr.getParamByNo(1);
        try {
            // The title exists only after CreateView, so cross data arriving earlier is dropped.
            if (mFxtTrainTitle != null) {
                JSONObject jsObj = new JSONObject(szJson);
                mFxtTrainTitle.SetFxtData(jsObj);
            }
        } catch (JSONException e) {
        }
    }

    public void setCtrlCallBackMsg(tdxParam nlinkPtr) {
        if (null != mHqFxt) {
            // The parameters are resent to the chart under the same id that onNotify matched for
            // CallBackMsg.
            mHqFxt.SendTdxCtrlMsg(268496899, nlinkPtr);
        }
    }
}
