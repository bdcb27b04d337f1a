/*
 * Builds a vertical panel that stacks a header strip above a mobileFxt chart, and passes stock
 * selection, refresh and data calls on to those child views. The constructor reads type and style
 * from the Bundle before InitControl runs InitView, so both fix the layout at construction. The
 * chart's listener pushes title JSON into ProcessTitleData, and the mobileHqGg listener feeds
 * setPzxxData, which merges block info and quote values into the new title control. mLastHqData
 * and mLastBlockInfo hold the last pair applied, so an identical pair is skipped until
 * ClearParamCache empties them.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileFxt;
import com.syvitix.hqControl.mobileHqGg;
import com.syvitix.javaControlV3.V3DgtlDataCtrl;
import com.syvitix.javaControlV3.V3DgtlTitleCtrl;
import com.syvitix.javaControlV3.V3DgtlTitleCtrlNew;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 数字盘-分析图控件+标题信息 */
public class UIDgtlFxtCtrlV2 extends baseContrlView {

    private LinearLayout mlayout = null;
    private mobileFxt mHqfxt = null;
    private mobileHqGg mHqPzxx = null;
    private long mNativeParentViewPtr = 0; // =====核心使用=====
    private UIViewBase mOwnerView = null; // =====核心使用=====

    private V3DgtlTitleCtrl mDgtlTitleCtrl; //标题控件
    private V3DgtlTitleCtrlNew mDgtlTitleCtrlNew; //标题控件V2
    private V3DgtlDataCtrl mDgtlDataCtrl; //数据控件
    /**
     * Last title JSON parsed from the chart's notification; null after a parse failure or after
     * InitJsTitleData.
     */
    private JSONObject mJsTitleData = null;
    /**
     * Read only by SetZqInfo in XG mode, so it must be set before SetZqInfo to affect that call.
     */
    private boolean zhtFlag;//综合体和关联标的
    /**
     * Both start empty, so a first payload whose two strings are both empty is treated as already
     * applied and skipped.
     */
    private String mLastHqData = "";
    private String mLastBlockInfo = "";
    private int type = 0;//0 显示标题控件，其他显示数据控件
    private int style = 0;//0 旧版本 1新版本
    /**
     * Gates setPzxxData; while false, notifications from mobileHqGg are dropped rather than
     * queued.
     */
    private boolean flag=true;

    public UIDgtlFxtCtrlV2(int CtrlID, long NativeParentPtr, Handler msgHandler, Context context,
                           UIViewBase ownerView, Bundle bundle) {
        super(context);
        // Without a bundle, type and style stay 0, which selects the old title layout;
        // Bundle.getInt also yields 0 for a missing key.
        if(bundle != null){
            type = bundle.getInt("type");
            style = bundle.getInt("style");
            setBundleData(bundle);
        }
        // Must come after type and style are read, because InitView decides which child views to
        // build from them.
        InitControl(CtrlID, NativeParentPtr, msgHandler, context, ownerView);
    }

    private void setBundleData(Bundle bundle) {

    }

    // =====核心使用=====
    @Override
    public int InitControl(int CtrlID, long NativeParentPtr, Handler msgHandler, Context context, UIViewBase ownerView) {
        int ctrlID = super.InitControl(CtrlID, NativeParentPtr, msgHandler, context, ownerView);
        mOwnerView = ownerView; // =====核心使用=====
        // Stored before InitView because mobileHqGg and mobileFxt receive this pointer and
        // mOwnerView in their own InitControl calls.
        mNativeParentViewPtr = NativeParentPtr;
        InitView(msgHandler, context);
        return ctrlID;
    }

    /**
     * Gives the chart the same id as this container.
     */
    public void SetId(int id) {
        setId(id);
        if(mHqfxt != null){
            mHqfxt.setId(id);
        }
    }

    /**
     * Forces the next setPzxxData call to reapply its payload even if it matches the last one.
     */
    public void ClearParamCache(){
        mLastHqData = "";
        mLastBlockInfo = "";
    }

    public mobileFxt GetFxtView() {
        return mHqfxt;
    }

    public V3DgtlTitleCtrl GetDgtlTitleView() {
        return mDgtlTitleCtrl;
    }

    public V3DgtlTitleCtrlNew GetDgtlTitleViewNew(){
        return mDgtlTitleCtrlNew;
    }

    /**
     * Clears only the old title control; the style-1 title control keeps its data.
     */
    public void InitJsTitleData() {
        mJsTitleData = null;
        if (mDgtlTitleCtrl != null) {
            mDgtlTitleCtrl.SetJsData(null);
        }
    }

    /**
     * Builds {"Name","Code","SetCode"} and leaves out a null name or code; for example (null,
     * "600000", 1) gives {"Code":"600000","SetCode":1}. If put throws, the partly filled object is
     * still passed to both title controls.
     */
    public void SetTitleFlag(String StkName, String StkCode, int SetCode) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (StkName != null) {
                jsonObject.put("Name", StkName);
            }
            if (StkCode != null) {
                jsonObject.put("Code", StkCode);
            }
            jsonObject.put("SetCode", SetCode);
        } catch (Exception e) {

        }
        if (mDgtlTitleCtrl != null) {
            mDgtlTitleCtrl.SetJsData(jsonObject);
        }
        if(mDgtlTitleCtrlNew != null){
            mDgtlTitleCtrlNew.SetJsTitle(jsonObject);
        }
    }

    /**
     * True only when the chart's related info reports DataNum above 0 and its ZqLabAction equals
     * code; a missing chart or info gives false.
     */
    public boolean IsHadData(String code){
        if(null != mHqfxt){
            JSONObject jsonObject = mHqfxt.GetRelatedInfo();
            if (jsonObject != null){
                int dataNum = jsonObject.optInt("DataNum");
                String oldCode =  jsonObject.optString("ZqLabAction");
                if(dataNum > 0 && TextUtils.equals(code,oldCode)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int onNotify(int NotifyID, tdxParam param, long NativePtr) {
        // Ignores every notification and always returns 1.
        return 1;
    }

    @Override
    public View GetAddView() {
        return mlayout;
    }

    /**
     * The early return means a second call reuses the existing layout and builds no new child
     * views.
     */
    private View InitView(Handler msgHandler, Context context) {
        if (mlayout != null) {
            return mlayout;
        }
        mHandler = msgHandler;
        mlayout = new LinearLayout(context);
        mlayout.setOrientation(LinearLayout.VERTICAL);
        mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));

        LinearLayout mlayout1 = new LinearLayout(context);
        mlayout1.setOrientation(LinearLayout.VERTICAL);
        mlayout1.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin is 8 scaled units, below the whole stack.
        lp.setMargins(0, 0, 0, tdxAppFuncs.getInstance().GetValueByVRate(8.0f));

        int height = tdxAppFuncs.getInstance().GetValueByVRate(60.0f);

        // lp1 is one pixel tall and holds mHqPzxx, which runs in hide mode; lp2 is the 60-unit
        // title row with only a left margin; lp3 gives the chart the remaining space with margins
        // on both sides.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp2.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0, tdxAppFuncs.getInstance().GetValueByVRate(0.0f), 0);
        lp3.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0, tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);

        // Created in every layout, even when not shown, because SetTitleFlag, InitJsTitleData and
        // ProcessTitleData write to it without checking style.
        mDgtlTitleCtrl = new V3DgtlTitleCtrl(mContext); // 标题
        if (style == 1){
            mDgtlTitleCtrlNew = new V3DgtlTitleCtrlNew(mContext);
            mHqPzxx = new mobileHqGg(context);
            // mobileHqGg uses control id 1 and the chart uses id 2 under the same native parent.
            mHqPzxx.InitControl(1, mNativeParentViewPtr, msgHandler, context, mOwnerView);
            mHqPzxx.setHideMode();
            mHqPzxx.SetDrawAllPosFlag(true); //需要全部绘制
            mHqPzxx.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
            mHqPzxx.setOnCtrlNotifyListener(new mobileHqGg.OnCtrlNotifyListener() {
                @Override
                public void OnCtrlNotify(int NotifyID, tdxParam pParam, long nSession) {
                    switch (NotifyID){
                        case 268488816:{ //品种信息数据返回
                            // flag is read when each notification arrives, so setFlag affects only
                            // later notifications.
                            if (flag){
                                setPzxxData(pParam);
                            }
                        }break;
                    }
                }
            });
        }
        mDgtlDataCtrl = new V3DgtlDataCtrl(mContext); // 数据区域
        mHqfxt = new mobileFxt(context); //分析图
        mHqfxt.InitControl(2, mNativeParentViewPtr, mHandler, mContext, mOwnerView);
        mHqfxt.SetShowRcNum(2);
        mHqfxt.SetUseByDgtl();
        mHqfxt.SetCanAutoRefresh();
        mHqfxt.SetDrawAllPosFlag(true); //需要全部绘制
        mHqfxt.SetOnCtrlNotifyListener(new mobileFxt.OnCtrlNotifyListener() {
            @Override
            public void OnCtrlNotify(int NotifyID, tdxParam pParam, long nSession) {
                switch (NotifyID) {
                    case 49: // 刷新标题数据
                        ProcessTitleData(pParam);
                        break;
                }
            }
        });
        // type 0 shows a title row, new or old by style; any other type shows the data control
        // instead, and mHqPzxx is then built but not added.
        if (type == 0){
            if (style == 1){
                mlayout1.addView(mDgtlTitleCtrlNew.GetShowView(), lp2);
                if(mHqPzxx != null){
                    mlayout1.addView(mHqPzxx,lp1);
                }
            }else{
                mlayout1.addView(mDgtlTitleCtrl.GetShowView(), lp2);
            }
        }else {
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(60.0f));
            lp4.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0, tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
            mlayout1.addView(mDgtlDataCtrl.GetShowView(), lp4);
        }

        // Added last so the chart sits below the header and fills the rest of the column.
        mlayout1.addView(mHqfxt, lp3);

        mlayout.addView(mlayout1, lp);
        return mlayout;
    }

    private void ProcessTitleData(tdxParam pParam) {
        if (pParam == null) {
            return;
        }
        // Parameter 1 carries the title JSON text; on a parse failure the old title control is
        // cleared with null.
        String StrData = pParam.getParamByNo(1);
        try {
            mJsTitleData = new JSONObject(StrData);
        } catch (JSONException e) {
            e.printStackTrace();
            mJsTitleData = null;
        }
        if (mDgtlTitleCtrl != null) {
            mDgtlTitleCtrl.SetJsData(mJsTitleData);
        }
    }

    public void InitData() {
        if (mDgtlDataCtrl != null) {
            mDgtlDataCtrl.SetJsData(null);
        }
    }

    public void ProcessData(JSONObject jsData) {
        if (mDgtlDataCtrl != null) {
            mDgtlDataCtrl.SetJsData(jsData);
        }
    }

    /**
     * Null code or name become "" for the chart and mHqPzxx, but SetTitleFlag gets the raw values,
     * so null fields are left out of the title JSON.
     */
    public void SetZqInfo(int SetCode, String StkCode, String StkName) {
        String code = StkCode;
        if(code == null){
            code = "";
        }
        String name = StkName;
        if(name == null){
            name = "";
        }

        if (tdxAppFuncs.getInstance().IsXGMode()){
            if(mDgtlTitleCtrl != null){
                mDgtlTitleCtrl.setZhtShowFlag(zhtFlag);
            }
        }

        SetTitleFlag(StkName, StkCode, SetCode);
        // In XG mode the chart gets the real code and name only when zhtFlag is true; otherwise it
        // gets empty strings with the market code. Outside XG mode it always gets the real values.
        if (tdxAppFuncs.getInstance().IsXGMode()){
            if (mHqfxt != null){
                // ResetCurStk runs before each new SetHqCtrlStkInfoEx so the chart starts from a
                // reset stock.
                mHqfxt.ResetCurStk();
                if (zhtFlag){
                    mHqfxt.SetHqCtrlStkInfoEx(code, name, SetCode);
                }else {
                    mHqfxt.SetHqCtrlStkInfoEx("", "", SetCode);
                }
            }
        }else {
            if (mHqfxt != null) {
                mHqfxt.ResetCurStk();
                mHqfxt.SetHqCtrlStkInfoEx(code, name, SetCode);
            }
        }

        if (mHqPzxx != null){
            mHqPzxx.ResetCurStk();
            mHqPzxx.SetHqCtrlStkInfoEx(code, name, SetCode);
        }


    }

    /**
     * Resets the chart only when its current ZqLabAction differs from the one given; if the chart
     * has no related info, nothing happens.
     */
    public void ResetZq(String zqlabaction){
        if(mHqfxt != null){
            JSONObject jsonObject = mHqfxt.GetRelatedInfo();
            if (jsonObject != null){
                String label = jsonObject.optString("ZqLabAction");
                if (!TextUtils.equals(zqlabaction,label)){
                    mHqfxt.ResetZq(zqlabaction);
                }
            }
        }
    }

    /**
     * param0 is block info and param1 a quote JSON whose "Data" string is an array of {Pos, Value}
     * objects. Pos 0, 1 and 2 fill Now, Zd and Zdf; other Pos values are ignored, and a later
     * entry for the same Pos replaces an earlier one. For example, entries {Pos 0, "10.5"} and
     * {Pos 2, "1.2"} give Now "10.5", Zd "" and Zdf "1.2".
     */
    private void setPzxxData(tdxParam pAParam) {
        if (pAParam != null) {
            String param0 = pAParam.getParamByNo(0);//板块标的信息
            String param1 = pAParam.getParamByNo(1);//返回的行情数据
            // Skips work only when both strings match the cached pair.
            if (!mLastHqData.equals(param1) || !mLastBlockInfo.equals(param0)){
                try {
                    JSONObject blockInfo = new JSONObject(param0);
                    JSONObject hqData = new JSONObject(param1);
                    String data = hqData.optString("Data");
                    // A missing "Data" field yields "", which JSONArray rejects; the exception is
                    // caught and the cache stays unchanged, so the next payload is tried again.
                    JSONArray jsonArray = new JSONArray(data);
                    JSONObject resJson = new JSONObject();
                    resJson.put("HySetCode",blockInfo.optString("HySetCode"));
                    resJson.put("HyCode",blockInfo.optString("HyCode"));
                    resJson.put("HyName",blockInfo.optString("HyName"));
                    resJson.put("HyZAF",blockInfo.optString("HyZAF"));
                    resJson.put("Sign",blockInfo.optString("Sign"));
                    resJson.put("Name",blockInfo.optString("Name"));
                    Map<Integer,String> map = new HashMap<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String jstr = jsonArray.optString(i);
                        JSONObject jsonObject = new JSONObject(jstr);
                        if (jsonObject.optInt("Pos") == 0){
                            map.put(0,jsonObject.optString("Value"));
                        }
                        if (jsonObject.optInt("Pos") == 1){
                            map.put(1,jsonObject.optString("Value"));
                        }
                        if (jsonObject.optInt("Pos") == 2){
                            map.put(2,jsonObject.optString("Value"));
                        }
                    }
                    String now = map.get(0) != null ? map.get(0) : "";
                    String zd  = map.get(1) != null ? map.get(1) : "";
                    String zdf  = map.get(2) != null ? map.get(2) : "";

                    resJson.put("Now",now);
                    resJson.put("Zd",zd);
                    resJson.put("Zdf",zdf);
                    // The cache is updated only after the new title control gets the data, so with
                    // no such control every payload is parsed again.
                    if(mDgtlTitleCtrlNew != null){
                        mDgtlTitleCtrlNew.SetJsData(resJson);
                        mLastHqData = param1;
                        mLastBlockInfo = param0;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Refreshes only the chart; mHqPzxx is refreshed separately through pzxxCtrlRefresh.
     */
    public void CtrlRefresh(){
        if (mHqfxt != null){
            mHqfxt.CtrlRefresh();
        }
    }
    public void pzxxCtrlRefresh(){
        if (mHqPzxx != null){
            mHqPzxx.CtrlRefresh();
        }
    }

    public void setZhtFlag(boolean zhtFlag) {
        this.zhtFlag = zhtFlag;
    }
}
