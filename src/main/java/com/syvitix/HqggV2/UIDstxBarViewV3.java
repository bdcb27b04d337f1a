/*
 * Hosts a tip bar control in a quote child view. A static map, shared by all instances, stores
 * show flags per security under the key "zxg key#flag type". The flag type is 2 when the item's
 * Type run parameter is "2" and 1 otherwise. Parent messages with HasTip data fill or clear map
 * entries. SetZqInfo and activation then read the entry for the current security to decide whether
 * to show the bar or how to check user settings. Another parent message asks the bar to request
 * data for the stored security.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ControlBar.mobileGgTipBar;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UIDstxBarViewV3 extends UIHqggChildViewBase {
    private mobileGgTipBar mGgTipBar=null;
    private String mszCode="";
    private String mszZqmc="";
    private int mSetcode = 0;
    /**
     * Created lazily by GetShowFlagMap and shared by every instance, so flags outlive a single
     * view.
     */
    private static Map<String,Integer> g_MapShowFlag=null;
    public UIDstxBarViewV3(Context context)
    {
        super(context);
    }

    public static Map<String,Integer> GetShowFlagMap(){
        if(g_MapShowFlag==null)
            g_MapShowFlag=new HashMap<>();
        return g_MapShowFlag;
    }

    public static int GetMapShowFlag(String code){
        if(UtilFunc.IsEmpty(code)){
            // Null or empty codes return -1 without touching the map.
            return -1;
        }
        try{
            // A missing key makes get return null, unboxing then throws NullPointerException, and
            // the catch maps that to -1.
            return GetShowFlagMap().get(code);
        }catch (Exception e){
            return -1;
        }
    }

    public static void SetMapShowFlag(String key,int flagid){
        if(UtilFunc.IsEmpty(key)){
            return;
        }
        try{
            GetShowFlagMap().put(key,flagid);
        }catch (Exception e){

        }
    }

    @Override
    public View InitView(Handler handler, Context pMainContext) {
        super.InitView(handler, pMainContext);
        mGgTipBar=new mobileGgTipBar(pMainContext);
        // Type and OpenId come from mTdxBaseItemInfo; both are "" if it is still null at this
        // point.
        String type=GetType();
        mGgTipBar.SetType(type);
        mGgTipBar.InitView();
        mGgTipBar.SetOpenID(GetOpenID());
        SetShowView(mGgTipBar.GetShowView());
        return mGgTipBar.GetShowView();
    }

    private void ReqData(){
        if(mGgTipBar!=null){
            mGgTipBar.SetStkInfo(mSetcode,mszCode,true);
        }
    }

    private String GetType()
    {
        if(mTdxBaseItemInfo!=null)
        {
            return mTdxBaseItemInfo.getRunParamValue("Type");
        }
        return "";
    }

    private String GetOpenID()
    {
        if(mTdxBaseItemInfo!=null)
        {
            return mTdxBaseItemInfo.getRunParamValue("OpenId");
        }
        return "";
    }

    @Override
    protected void SetZqInfo(int setcode, String szCode, String szZqmc) {
        mSetcode = setcode;
        mszCode = szCode==null ? "" : szCode;
        mszZqmc = szZqmc==null ? "" : szZqmc;

        if(mGgTipBar!=null)
        {
            mGgTipBar.SetZqInfo(setcode,szCode,szZqmc);
        }

        String type=GetType();
        // Type "2" selects bit 2, and any other value, including "", selects bit 1.
        int flagtype=1;
        if("2".equals(type)){
            flagtype=2;
        }
        String mapkey= UtilFunc.MadeZxgKey(mszCode,mSetcode)+"#"+flagtype;
        int flag=GetMapShowFlag(mapkey);
        // Shows when the stored flag equals this type's bit or is 3 (both bits). For example, type
        // 1 with a stored 1 or 3 shows the bar, while -1 (no entry) does not.
        if(flag==flagtype||flag==3){
            if(mGgTipBar!=null){
                mGgTipBar.ShowBar();
            }
        }
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public void ExitView() {
        super.ExitView();
        if(mGgTipBar!=null){
            mGgTipBar.ExitBar();
        }
    }

    @Override
    protected void SetViewActivityFlag(boolean isActivity) {
        // Runs only when the view becomes active. It passes the map flag, which may be -1, to the
        // bar's user-setting check.
        if(isActivity&&mGgTipBar!=null){
            String type=GetType();
            int flagtype=1;
            if("2".equals(type)){
                flagtype=2;
            }
            String mapkey= UtilFunc.MadeZxgKey(mszCode,mSetcode)+"#"+flagtype;
            int flag=GetMapShowFlag(mapkey);
            mGgTipBar.CheckUserSet(flag);
        }
    }

    @Override
    public int onNotify(int nServiceID, tdxParam pCtrlParam, long lViewID) {

        return super.onNotify(nServiceID, pCtrlParam, lViewID);
    }

    @Override
    public int OnParentNotify(Message pMessage) {
        switch(pMessage.what)
        {
            case 268488788:
                tdxParam param=GetMsgTdxParam(pMessage);
                ProcessPzxxData(param);
                break;
            // This ID makes the bar request data for the stored security.
            case 268488773:
                ReqData();
                break;
        }

        return super.OnParentNotify(pMessage);
    }

    private void ProcessPzxxData(tdxParam pCtrlParam)
    {
        if(pCtrlParam==null)
            return ;
        String dataStr=pCtrlParam.getParamByNo(1);
        JSONObject json=null;
        try {
            json=new JSONObject(dataStr);
            // HasTip is read as a bit mask, defaulting to 0; Code and Setcode identify which
            // security the tip data belongs to.
            int showFlag=json.optInt("HasTip",0);
            String zqcode=json.optString("Code");
            int setcode=json.optInt("Setcode");
            boolean hasFlag=false;
            int flagtype=1;
            String type=GetType();
            if("2".equals(type)){
                flagtype=2;
            }

            String mapkey= UtilFunc.MadeZxgKey(zqcode,setcode)+"#"+flagtype;

            // HasTip 2 with flag type 1 gives 2&1 = 0, so no flag and the entry is removed. HasTip
            // 3 with flag type 2 stores 3|2 = 3.
            if((showFlag&flagtype)>0){
                hasFlag=true;
            }

            // This adds or overwrites. A later HasTip without this type's bit removes an earlier entry.
            if(hasFlag&&!UtilFunc.IsEmpty(zqcode)){
                //保存Map，用于切换到当前证券的时候判断
                SetMapShowFlag(mapkey,showFlag|flagtype);
            }else if(!UtilFunc.IsEmpty(zqcode)){
                // An empty code leaves the map untouched in both branches.
                GetShowFlagMap().remove(mapkey);
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void onInvalidate()
    {
        super.onInvalidate();

    }
}
