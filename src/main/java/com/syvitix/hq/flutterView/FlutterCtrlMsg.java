/*
 * Turns JSON callback messages from a Flutter-hosted quote view into native dialogs, parent-view
 * notifications and data pushed back through FlutterCtrlBridge. A message enters at
 * SendTdxCtrlMsg, passes the number filter in onNotify, and CallBackMsg then parses it and
 * dispatches on its MSGTYPE field. Several handlers read a second JSON document stored as a string
 * under PARAM0. Dialog listeners call the tdx* methods, which forward results to the bridge
 * together with mOwnerView. The mbLockSetZbDialog flag, shared between SetGgfxZb and its close
 * listener, keeps a second indicator dialog from opening over the first.
 */
package com.syvitix.hq.flutterView;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.DialogViewV2.V2SetFxtZbDialog;
import com.syvitix.ViewV2.UICallQxbdViewV2;
import com.syvitix.ViewV2.UISetDrFstDayViewV2;
import com.syvitix.ViewV2.UISetFxtFqViewV2;
import com.syvitix.ViewV2.UISetPzDjViewV2;
import com.syvitix.ViewV3.UISetZszqZbViewV3;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxJYCC.ITdxGetJYBSInfoInterface;
import com.syvitix.tdxcfg.tdxHqggJyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterCtrlMsg {

    /**
     * Context used to construct each dialog and to look up tdxHqggJyInfo.
     */
    private Context mContext;
    /**
     * Receives parent notifications and is passed to every bridge call; some paths check it for
     * null before use, others hand it on unchecked.
     */
    private UIViewBase mOwnerView;

    /**
     * Set when SetGgfxZb opens its indicator dialog and cleared only in that dialog's close
     * listener, so FXTSETZB or ZSTSETZB requests that arrive while the dialog is open are ignored.
     */
    private boolean mbLockSetZbDialog = false;

    public FlutterCtrlMsg(Context context, UIViewBase view){
        mContext = context;
        mOwnerView = view;
    }

    public void invalidate() {}

    /**
     * Called from the SetDjZqInfo dialog's close listener with the type the user confirmed.
     */
    public void tdxCheckDjZq(String djType){
        FlutterCtrlBridge.hqggCheckDjZq(mOwnerView, djType);
    }

    /**
     * Receives the indicator chosen in either indicator dialog, where type is the index of the
     * control slot being changed.
     */
    public void tdxSetZbAcCode(String acType , int type, String content){
        FlutterCtrlBridge.hqggSetCtrlZb(mOwnerView, acType, type, content);
        resetZbPopFst(acType);
    }

    private void resetZbPopFst(String acType){
        TextUtils.equals(acType, "FST");
    }

    public void tdxReCalcZb(int zbType){}
    public void tdxSetCheckZb(){}
    public void tdxSetDrFstDay(){}

    /**
     * The bridge takes the type before the data string, so the order of the first two arguments is
     * swapped here.
     */
    public void tdxSetJyCccbx(String strCccbxData, String type, int setCode, String code){
        FlutterCtrlBridge.hqggSetJyCccbx(mOwnerView, type, strCccbxData, setCode, code);
    }

    public void tdxSetJyBSTData(String BSTData, String type, int setCode, String code){
        FlutterCtrlBridge.hqggSetJyBSTData(mOwnerView, type, BSTData, setCode, code);
    }

    public void tdxSetJyxdInfo(String jyxdInfo){}

    /**
     * A null Param is replaced by an empty tdxParam, so onNotify and CallBackMsg always receive an
     * object; there is no native pointer on this path, so 0 is passed.
     */
    public int SendTdxCtrlMsg(int No,tdxParam Param){
        tdxParam lParam = Param;
        if(null == Param)
            lParam = new tdxParam();
        return onNotify(No,lParam,0);
    }

    /**
     * Only one message number is acted on, and 0 is returned whether or not the message was
     * handled.
     */
    public int onNotify(int No,tdxParam Param,long Ptr){

        if(No == 268496899) {
            CallBackMsg(Param);
        }
        return 0;
    }

    private void CallBackMsg(tdxParam Param){
        if(null == Param)
            return;

        // Parameter 1 carries the JSON text; if it is not valid JSON, the JSONException is caught
        // below and nothing is dispatched.
        String strJson = Param.getParamByNo(1);
        try {
            JSONObject jsonObj = new JSONObject(strJson);
            // getString throws when MSGTYPE is missing, which also lands in the catch below.
            String strMsgType = jsonObj.getString("MSGTYPE");
            if(TextUtils.isEmpty(strMsgType))
                return;

            if(strMsgType.equals("SETDJZQXX")){
                SetDjZqInfo(jsonObj);

            } else if(strMsgType.equals("SETFXTFQ")){
                SetFxtFq(jsonObj);

            } else if(strMsgType.equals("TAPUSERSETCUT")){
                ProcessUserSetCut(jsonObj);

            } else if(strMsgType.equals("XZDRFSTDAY")){
                SetXzDrFstDay(jsonObj);

            } else if(strMsgType.equals("FXTQXBD")){
                CallQxbd(jsonObj);

            } else if(strMsgType.equals("FXTSETZB")){
                // FXTSETZB and ZSTSETZB share one handler, and the TYPE field inside PARAM0 tells
                // the dialog which chart it applies to.
                SetGgfxZb(jsonObj);

            } else if(strMsgType.equals("ZSTSETZB")){
                SetGgfxZb(jsonObj);

            } else if(strMsgType.equals("HIDEXXPK")){
                HideShowXxpk(jsonObj);

            } else if(strMsgType.equals("HQGGTAPBSINFO")){
                ProcessTapBSInfo(jsonObj);

            } else if(strMsgType.equals("HQGGJYBSDATA")){
                SetJyBSData(jsonObj);
            } else if(TextUtils.equals(strMsgType, "MT_NotifyHqggRecreate")){
                PackFunc.NotifyHqggRecreate(true);
            } else if(TextUtils.equals(strMsgType, "MT_SetHisZstInfo")){
                setHisZstInfo(jsonObj);
            } else if(TextUtils.equals(strMsgType, "MT_HqggQuickSetting")){
                hqggQuickSetting(jsonObj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void hqggQuickSetting(JSONObject obj){
        if (null == obj) return;
        // A missing runTag becomes an empty string, which matches neither tag, so nothing happens.
        String runTag = obj.optString("runTag", "");
        try {
            boolean isFst = TextUtils.equals(runTag,"USERSET.HQGG.FST.DJ");
            boolean isFxt = TextUtils.equals(runTag,"USERSET.HQGG.FXT.DJ");
            if(isFst || isFxt){
                JSONObject param = new JSONObject();
                // Example: runTag "USERSET.HQGG.FXT.DJ", ZQCODE "000001", ZQSETCODE 0 yields
                // PARAM0 {"TYPE":"FXT","CODE":"000001","SETCODE":0}, the shape SetDjZqInfo parses;
                // the incoming object itself is modified.
                param.put("TYPE", isFxt ? "FXT" : "FST");
                param.put("CODE", obj.optString("ZQCODE"));
                param.put("SETCODE", obj.optInt("ZQSETCODE"));
                obj.put("PARAM0", param.toString());
                SetDjZqInfo(obj);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setHisZstInfo(JSONObject jsonObject) {
        JSONObject jsonObj = UtilFunc.getTdxCallBackMsgParam0(jsonObject);
        if(null != jsonObj){
            // A missing Date is passed on as 0.
            int date = jsonObj.optInt("Date",0);
            NativeFunc.AS_SetHisZstInfo(date);
        }
    }

    //{'MSGTYPE':'HIDEXXPK','PARAM0':'{'HIDE':1}'}
    private void HideShowXxpk(JSONObject jsonCallBack){
        if(null == jsonCallBack)
            return;

        try {
            String param0 = jsonCallBack.optString("PARAM0");
            JSONObject jsonObj = new JSONObject(param0);
            // A missing HIDE defaults to 0; invalid PARAM0 JSON is swallowed and no notification
            // is sent.
            int hide = jsonObj.optInt("HIDE",0);
            Message msg = new Message();
            msg.what = 1342177463;
            msg.arg1 = hide ;
            if (null != mOwnerView) {
                mOwnerView.SendParentNotify(msg);
            }
        } catch (Exception e){
        }
    }

    private void ProcessTapBSInfo(JSONObject jsonCallBack){
        if(null == jsonCallBack)
            return;

        tdxAppFuncs.getInstance().IsOemMode();
    }

    private void SetJyBSData(JSONObject jsonObj){
        if(null == jsonObj)
            return;
        // Defaults are set before parsing so that a failed parse leaves strType empty and the
        // method returns at the check below.
        String strCccbxList = "";
        String strBSTList = "";
        int date = 0;
        int levle = 0;
        String dateList = "";
        int cccbx = 0;
        int jybst = 0;
        int setcode = 0;
        String  code = "";
        String strType = "";
        try {
            String strParam0 = jsonObj.optString("PARAM0");
            JSONObject jsonParam = new JSONObject(strParam0);
            strType = jsonParam.optString("FROM","");
            date = jsonParam.optInt("DATE",0);
            setcode = jsonParam.optInt("ZQSETCODE",0);
            code = jsonParam.optString("ZQCODE","");
            dateList = jsonParam.optString("DATELIST");
            levle = jsonParam.optInt("LEVEL",0);
            cccbx = jsonParam.optInt("CCCBX",0);
            jybst = jsonParam.optInt("JYBST",0);

        } catch (Exception e){}
        if(TextUtils.isEmpty(strType)){
            return;
        }
        // Outside OEM mode the data is read synchronously from the local quote engine, and both
        // lists are pushed immediately.
        if(!tdxAppFuncs.getInstance().IsOemMode()){
            // Example: FROM "ZST" with DATE 0 reads today's points (day 0); with a positive DATE
            // it reads that day and also fetches its jyxd info; "DRZST" uses DATELIST. Any other
            // FROM value leaves strBSTList empty, yet both pushes below still happen.
            if(strType.contentEquals("FXT")) {
                strBSTList = tdxProcessHq.getInstance().GetHqggJyData().GetFxtJyBSTData(code, setcode);
            } else if(strType.contentEquals("ZST") && date <= 0){
                strBSTList = tdxProcessHq.getInstance().GetHqggJyData().GetFstJyBSTData(code, setcode , 0);
            } else if(strType.contentEquals("ZST") && date > 0){
                strBSTList = tdxProcessHq.getInstance().GetHqggJyData().GetFstJyBSTData(code, setcode , date);
                String jyxdInfo = tdxHqggJyInfo.getInstance(mContext).getFstJyxdInfo(code, setcode, date);
                tdxSetJyxdInfo(jyxdInfo);
            } else if(TextUtils.equals("DRZST",strType)) {
                strBSTList = tdxProcessHq.getInstance().GetHqggJyData().GetDrFstJyBSTData(code,setcode,dateList);
            }
            // The cost-line data is pushed before the point data, and both are tagged with the
            // same type, code and market.
            strCccbxList = tdxProcessHq.getInstance().GetHqggJyData().GetCccbxInfo(code, setcode);
            tdxSetJyCccbx(strCccbxList, strType, setcode, code);
            tdxSetJyBSTData(strBSTList, strType, setcode, code);

        }else {
            // In OEM mode only FXT and ZST are served, through an external interface that answers
            // by callback; if that interface is absent, nothing is pushed.
            if(strType.contentEquals("FXT") || strType.contentEquals("ZST")){
                ITdxGetJYBSInfoInterface itgjybsii = tdxProcessHq.getInstance().GetJYBSInfoINterface();
                if(null != itgjybsii){
                        try {
                            JSONObject jsonParam = new JSONObject();
                            jsonParam.put("code",code);
                            jsonParam.put("setcode",setcode);
                            jsonParam.put("level",levle);
                            jsonParam.put("date",date);
                            // CCCBX and JYBST each gate their own request; for example, CCCBX=1
                            // with JYBST=0 requests only the cost-line data.
                            if(cccbx > 0){
                                // A final copy is needed so the anonymous listener can capture the
                                // type.
                                final String cccbxType = strType;
                                itgjybsii.GetCccbxByStkInfo(jsonParam, new ITdxGetJYBSInfoInterface.tdxGetCccbxListener() {
                                    @Override
                                    public void onGetCccbxData(JSONObject jsonJyInfo) {
                                        // Results from the external interface are pushed with
                                        // setCode 0 and an empty code rather than the requested
                                        // stock.
                                        tdxSetJyCccbx(jsonJyInfo.toString(), cccbxType,0,"");
                                    }
                                });
                            }
                            if(jybst > 0){
                                if(strType.contentEquals("FXT")) {
                                    itgjybsii.GetFxtBSDataByStkInfo(jsonParam,new ITdxGetJYBSInfoInterface.tdxGetFxtBSDataListener() {
                                        @Override
                                        public void onGetFxtBSData(JSONObject jsonJyInfo) {
                                            tdxSetJyBSTData(jsonJyInfo.toString(),"FXT",0,"");
                                        }
                                    });
                                } else if (strType.contentEquals("ZST")) {
                                    itgjybsii.GetZstBSDataByStkInfo(jsonParam,new ITdxGetJYBSInfoInterface.tdxGetZstBSDataListener() {
                                        @Override
                                        public void onGetZstBSData(JSONObject jsonJyInfo) {
                                            tdxSetJyBSTData(jsonJyInfo.toString(),"ZST",0,"");
                                        }
                                    });
                                }
                            }
                        }catch (Exception e){
                             // A failure while building the request parameters ends the handler
                             // before any request is made.
                             return;
                        }
                }
            }
        }
    }


    //{'MSGTYPE':'TAPUSERSETCUT','PARAM0':''}
    private void ProcessUserSetCut(JSONObject jsonCallback){
        if(null == jsonCallback)
            return;

        // In OEM mode this tap has no effect.
        if(!tdxAppFuncs.getInstance().IsOemMode()){
            Bundle mbundle = new Bundle();
            tdxProcessHq.getInstance().OpenUIItemByID("SET_StockTool", mbundle);
        }
    }

    //{'MSGTYPE':'FXTQXBD','PARAM0':'{'NAME':'上证指数','CODE':'000001','SETCODE':0,'CBNAME':'TDXFENSHICALLBACK'}'}'
    private void CallQxbd(JSONObject jsonCallback){
        if(null == jsonCallback)
            return;

        // The whole callback object is handed to the dialog, not just PARAM0.
        UICallQxbdViewV2 dlg = new UICallQxbdViewV2(mContext,jsonCallback);
        dlg.ShowDialog();
    }

    private void SendParentNotifyCheckDjZq(String type){
        Message msg = new Message();
        msg.what = 1342177462;
        // The message carries this instance as obj and the type in a bundle; setData keeps a
        // reference to the bundle, so putting TYPE afterwards still reaches the receiver.
        msg.obj = this;
        Bundle bdle = new Bundle();
        msg.setData(bdle);
        bdle.putString("TYPE", type);

        if (null != mOwnerView) {
            mOwnerView.SendParentNotify(msg);
        }
    }
    //{'MSGTYPE':'SETDJZQXX','PARAM0':'{'TYPE":'FSTL2','CODE':'000001','SETCODE':0}'}'
    public void SetDjZqInfo(JSONObject jsonCallBack){
        if(null == jsonCallBack)
            return;

        try {
            String param0 = jsonCallBack.optString("PARAM0");
            JSONObject jsonObj = new JSONObject(param0);
            String type = jsonObj.optString("TYPE", "");

            UISetPzDjViewV2 dlg = new UISetPzDjViewV2(mContext, jsonObj, false);
            dlg.ShowDialog(mContext);
            // On close, both the bridge and the parent view are told the type the user picked.
            dlg.SetOnDialogCloseListener(new UISetPzDjViewV2.OnDialogCloseListener() {
                @Override
                public void OnDialogClose(String strType) {
                    tdxCheckDjZq(strType);
                    SendParentNotifyCheckDjZq(strType);
                }
            });

        }catch (Exception e){}
    }
    //复权弹窗：SETFXTFQ
    //{'MSGTYPE':'SETFXTFQ','PARAM0':'{'FqMark':1}'}'
    private void SetFxtFq(JSONObject data) {

        if(null == data)
            return;
        try {
            String param0 = data.optString("PARAM0");
            JSONObject jsonObj = new JSONObject(param0);
            int nFqMark = jsonObj.optInt("FqMark",0);

            UISetFxtFqViewV2 dlg = new UISetFxtFqViewV2(mContext, nFqMark, false);
            dlg.ShowDialog(mContext);
            dlg.SetOnDialogCloseListener(new UISetFxtFqViewV2.OnDialogCloseListener() {
                @Override
                public void OnDialogClose(int nFqMark) {
                    // The chosen FqMark is sent to the registered web views as a string under
                    // "setklinefqstate".
                    tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setklinefqstate", "" + nFqMark);
                }
            });

        } catch (Exception e){}
    }

    /**
     * OEM variant of the indicator dialog: it maps AC0 to AC5 into keys "0" to "5", does not use
     * the open-dialog lock, and has no refresh or close handling.
     */
    private void SetZszqGgfxZb(JSONObject jsonCallBack){
        if(null == jsonCallBack)
            return;

        try {
            String param0 = jsonCallBack.optString("PARAM0");
            JSONObject jsonObj = new JSONObject(param0);
            // ASSIT defaults to 2 when absent.
            int assit = jsonObj.optInt("ASSIT",2);
            String type = jsonObj.optString("TYPE","");

            JSONObject jsonZbInfo = new JSONObject();
            for(int i = 0; i < 6; i++){
                String ac = jsonObj.optString("AC"+i,"");
                jsonZbInfo.put(""+i,ac);
            }

            UISetZszqZbViewV3 dlg = new UISetZszqZbViewV3(mContext,type, assit, jsonZbInfo, false);

            dlg.SetOemListener(mOwnerView == null ? null : mOwnerView.GetOemListner());
            dlg.ShowDialog(mContext);
            dlg.SetOnXzZbClickListener(new UISetZszqZbViewV3.OnXzZbClickListener() {
                @Override
                public void OnXzZbClick(String strZbType, int ControlIdx, String strZbName) {
                    tdxSetZbAcCode(strZbType,ControlIdx,strZbName);
                }
            });
        }catch (Exception e){}
    }
    //{'MSGTYPE':'FXTSETZB','PARAM0':'{'TYPE':'FST','AC0':'BOLL','AC1':'','AC2':'','AC3':'','AC4':'','AC5':'','ASSIT':'2'}'
    private void SetGgfxZb(JSONObject jsonCallBack){
        // The OEM check runs before the null check; the OEM handler performs its own null check.
        if(tdxAppFuncs.getInstance().IsOemMode()){
            SetZszqGgfxZb(jsonCallBack);
            return;
        }

        if(null == jsonCallBack)
            return;

        try {
            String param0 = jsonCallBack.optString("PARAM0");
            JSONObject jsonObj = new JSONObject(param0);
            int assit = jsonObj.optInt("ASSIT",2);
            String type = jsonObj.optString("TYPE","");

            JSONObject jsonZbInfo = new JSONObject();
            // Example: AC0 "BOLL" with the other slots empty gives
            // {"0":"BOLL","zbType0":0,"1":"","zbType1":0,...} up to slot 5.
            for(int i = 0; i < 6; i++){
                String ac = jsonObj.optString("AC"+i,"");
                jsonZbInfo.put(""+i,ac);
                int zbType = jsonObj.optInt("ZBTYPE"+i,0);
                jsonZbInfo.put("zbType"+i,zbType);
            }

            // While a dialog from an earlier call is still open, this call parses its input but
            // shows nothing.
            if(!mbLockSetZbDialog)
            {
                mbLockSetZbDialog = true;
                V2SetFxtZbDialog dlg = new V2SetFxtZbDialog(mContext, false);
                dlg.SetZbAssit(type, assit,jsonZbInfo);
                // The dialog height is a fixed fraction of the app height; see GetZbDlgHeight.
                dlg.SetVerticalHeight(GetZbDlgHeight());

                dlg.ShowDialog();
                dlg.SetOnXzZbClickListener(new V2SetFxtZbDialog.OnXzZbClickListener() {
                    @Override
                    public void OnXzZbClick(String strZbType, int ControlIdx, String strZbName) {
                        tdxSetZbAcCode(strZbType,ControlIdx,strZbName);
                    }
                });

                //刷新
                dlg.SetOnRefreshZbListener(new V2SetFxtZbDialog.OnRefreshZbListener(){
                    @Override
                    public void OnRefreshZb(String strZbType, int zbFlag) {
                        // Only the flag is passed on to tdxReCalcZb; the type is not.
                        tdxReCalcZb(zbFlag);
                    }
                });

                //关闭
                dlg.SetOnDialogCloseListener(new V2SetFxtZbDialog.OnDialogCloseListener(){
                    @Override
                    public void OnDialogClose(String strZbType) {
                        // Releasing the lock here allows the next request to open a dialog; the
                        // web views are then told which chart type's indicators changed.
                        mbLockSetZbDialog = false;
                        tdxSetCheckZb();
                        tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "HqCtrlCheckZB", strZbType);
                    }
                });
            }

        }catch (Exception e){}

    }

    /**
     * Example: an app height of 1920 gives 1920 × 0.715 = 1372.8, which truncates to 1372.
     */
    private int GetZbDlgHeight(){
        int nZbDlgHeight = 0;
        double nDlgHeightTmp = tdxAppFuncs.getInstance().GetHeight();
        nDlgHeightTmp *= 0.715;
        nZbDlgHeight = (int)nDlgHeightTmp;
        return nZbDlgHeight;
    }


    private void SetXzDrFstDay(JSONObject jsonCallback){
        if(null == jsonCallback)
            return;
        try {
            // If PARAM0 does not parse, the exception is swallowed and the dialog is not shown.
            String param0 = jsonCallback.optString("PARAM0");
            JSONObject jsonObj = new JSONObject(param0);
            String strType = jsonObj.optString("TYPE", "");

            UISetDrFstDayViewV2 dlg = new UISetDrFstDayViewV2(mContext, false);
            dlg.ShowDialog(mContext);
            // The close listener forwards to tdxSetDrFstDay without any arguments from the dialog.
            dlg.SetOnDialogCloseListener(new UISetDrFstDayViewV2.OnDialogCloseListener() {
                @Override
                public void OnDialogClose() {
                    tdxSetDrFstDay();
                }
            });

        }catch (Exception e){}
    }
}
