package com.syvitix.HqggV2;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedconstUtil;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.GgBkView.tdxGgBkChgInterface;
import com.syvitix.View.UIHqGgView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.mobileDrFst;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;
import com.syvitix.ViewV2.tdxZdyListViewV2;
import com.syvitix.ViewV3.UIZsToolAreaV3;
import com.syvitix.hq.hqggInterface.HqggSubView;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;
import com.syvitix.tdxZdyFrameTool.ZdyToolUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqggViewV2 extends UIViewBase implements
        UIHqScrollView.IHqScrollViewChgInterface, tdxGgBkChgInterface, ITdxHQPushInterface,IRegWebInterface ,UIHqScrollView.INeedChgL1L2Interface{

    private static tdxGgxxUtil g_CurActivityTdxGgxx =    null;//当前显示股票信息

    private FrameLayout mLayoutListViewHqgg;

    private HqggSubView mFxtQjtjPop;
    private HqBottomTool mToolBarEx;

    private UIHqGgView.ClickBkggStkInfoListener mClickBkggInfoListener;

    private tdxZdyListViewV2 mTdxZdyListView;
    private boolean mbShowTopView = true;//显示头信息


    private tdxGgxxUtil mTdxGgxx;
    private UIZsToolAreaV3 mZsToolView = null;
    private JSONObject	mInitInfoJsObj	= null;
    private String qjtjFrom = "";
    private boolean mbUseFlutterHqgg = false;


    private void ProcessZbBarItemClick(Message msgObj){
        if (msgObj == null || msgObj.obj == null)
            return;
        if (msgObj.obj instanceof JSONObject) {
            try {
                JSONObject obj = (JSONObject)msgObj.obj;
                String groupId = obj.optString("groupId");
                String itemId = obj.optString("itemId");
                String type = obj.optString("type");
                // A template click in the analysis chart group is handled on its own and returns
                // early, so the delayed indicator-bar refresh at the end is skipped for it.
                if (TextUtils.equals("GGFXT",groupId) && TextUtils.equals("TemplateZB",type)) {
                    processTemplateClick(itemId);
                    return;
                }
                mobileFst mst = GetMobileFst();
                mobileFxt mfxt = GetMobileFxt();
                mobileDrFst drmst = GetMobileDrFst();
                if (TextUtils.equals("GGFST",groupId)) {
                    if (TextUtils.equals("ExternalZB",type)) {//外部指标
                        if (mst != null) {
                            // Sub-indicator calls target the last chart window, which is the
                            // window count minus one; window 0 is always the main indicator.
                            mst.SetExternalZB(tdxProcessHq.getInstance().GetZstCkNum() - 1,itemId);
                        }
                    }else if (TextUtils.equals("SubZB",type)) {
                        if (mst != null) {
                            int ckNum = tdxProcessHq.getInstance().GetZstCkNum() - 1;
                            mst.SetZbAcCode(ckNum,itemId);
                            // Choosing a built-in sub-indicator clears any external indicator on
                            // the same window, so the two never stay set together.
                            mst.SetExternalZB(ckNum,"");
                        }
                    }else if (TextUtils.equals("MainZB",type)) {
                        if (mst != null) {
                            mst.SetZbAcCode(0,itemId);
                        }
                    }
                } else if (TextUtils.equals("GGFXT",groupId)) {
                    if (TextUtils.equals("SubZB",type)) {
                        if (mfxt != null) {
                            int ckNum = tdxProcessHq.getInstance().GetFxtCkNum() - 1;
                            mfxt.ResetZb(ckNum,itemId);
                        }
                    }else if (TextUtils.equals("MainZB",type)){
                        if (mfxt != null) {
                            mfxt.ResetZb(0,itemId);
                        }
                    }
                } else if (TextUtils.equals("GGDRFST",groupId)) {
                    if (TextUtils.equals("SubZB",type)) {
                        if (drmst != null) {
                            drmst.SetZbAcCode(tdxProcessHq.getInstance().GetDrZstCkNum() -1,itemId);
                        }
                    }else if (TextUtils.equals("MainZB",type)){
                        if (drmst != null) {
                            drmst.SetZbAcCode(0,itemId);
                        }
                    }
                }
            }catch (Exception e) {

            }
            // This runs for every JSONObject payload, even when the handling above threw and the
            // exception was swallowed.
            SetHqggZbBarInfoDelayed("");
        }
    }
    /**
     * Forwarding happens only in Flutter mode; otherwise the message is dropped.
     */
    private void ProcessZbBarItemClickToFlutter(Message msgObj) {
        if (mbUseFlutterHqgg) {
            super.OnParentNotify(msgObj);
            SetHqggZbBarInfoDelayed("");
        }
    }

    private void setFxtTemplateInfo(JSONObject templateInfo) {
        if (templateInfo == null) {
            return;
        }
        mobileFxt mfxt = GetMobileFxt();
        if (mfxt == null) {
            return;
        }
        String mainZb = templateInfo.optString("MainZB");
        Object subZbObj = templateInfo.opt("SubZB");
        String fxtZq = templateInfo.optString("Cycle");
        // SetFtNum must come before ResetZb so the sub-windows exist. The main indicator goes to
        // window 0 and the sub-indicators to windows 1..num. For example, SubZB ["A","B"] gives
        // SetFtNum("FXT",2), then ResetZb(1,"A") and ResetZb(2,"B"). A missing or non-array SubZB
        // leaves the windows unchanged.
        if (subZbObj != null && subZbObj instanceof JSONArray) {
            JSONArray subZbArray = (JSONArray) subZbObj;
            int num = subZbArray.length();
            SetFtNum("FXT",num);
            mfxt.ResetZb(0, mainZb);
            for (int i = 0; i < num; i++) {
                mfxt.ResetZb(i + 1, subZbArray.optString(i));
            }
        }
        // The cycle is applied only when the template names one, by updating the FXTZQ run
        // parameter of fixed tab 0.
        if (fxtZq.isEmpty()) {
            return;
        }

        tdxItemInfo fxtItemInfo = FindFixTabSubItem("Native","GGFXT");
        if (fxtItemInfo == null) {
            return;
        }
        if (mTdxZdyListView == null) {
            return;
        }
        tdxItemInfo itemInfo = fxtItemInfo.copytdxItemInfo(fxtItemInfo);
        itemInfo.changeRunParamValueByKey("FXTZQ",fxtZq);
        mTdxZdyListView.SetFixTabItem(0,itemInfo,false);

    }
    /**
     * zbName must not be null; an empty name does nothing.
     */
    private void processTemplateClick(String zbName) {
        if (zbName.isEmpty()) {
            return;
        }
        try {
            if (zbName.equals("添加") || zbName.equals("替换")) {
                tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GG_TEMPLATE");
                if (itemInfo != null) {
                    //获取分析图指标
                    tdxCallBackMsg callBackMsg = new tdxCallBackMsg("CTRL_GetCurSettingInfo");
                    String retInfo = GetMobileFxt().GetCtrlJsonInfo(callBackMsg.GetMsgObj()).optString("PARAM0");
                    if (!TextUtils.isEmpty(retInfo)) {
                        JSONObject retObj = new JSONObject(retInfo);
                        int rcNum = retObj.optInt("RcNum");
                        JSONArray zbArray = new JSONArray();
                        // The current indicators are read as AC0..AC(RcNum-1); an RcNum of 0
                        // yields "[]".
                        for (int i = 0; i < rcNum; i++) {
                            zbArray.put(retObj.optString("AC" + i));
                        }
                        String mode  = "?ADD=";
                        if (zbName.equals("替换")) {
                            mode = "?replace=";
                        }
                        // The indicator list is passed as a URL-encoded JSON array, e.g. ["MACD"]
                        // becomes %5B%22MACD%22%5D, after "?ADD=" or "?replace=".
                        String strUrl = itemInfo.mstrRunTag + mode + URLEncoder.encode(zbArray.toString(),"utf-8");

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("OpenName", itemInfo.mstrTitle);
                        jsonObject.put("OpenUrl", strUrl);
                        jsonObject.put("OpenType", "native");
                        tdxAppFuncs.getInstance().tdxFuncCall("","tdxOpenUrl",jsonObject.toString(),null);
                    }

                }
            } else if (zbName.equals("管理")) {
               tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GG_TEMPLATE");
                if (itemInfo != null) {
                    tdxProcessHq.getInstance().OpenUIItemByID("GG_TEMPLATE",null);
                }
            } else {
                // Any other name is looked up by "Name" in the template file; the first match is
                // applied, and no match does nothing.
                JSONArray templateArray = ToolUtil.readFromJsonFile("syscfg/ZBTemplate.json");
                for (int i = 0; i < templateArray.length(); i++) {
                    JSONObject jsonObject = templateArray.getJSONObject(i);
                    String templateName = jsonObject.optString("Name");
                    if (zbName.equals(templateName)) {
                        setFxtTemplateInfo(jsonObject);
                        return;
                    }
                }
            }
        }catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a UIPzxxAreaViewV3 top area reacts; any other type is ignored.
     */
    private void hqggMoreInfoClick(Message msgObj) {
        UIHqggChildViewBase pzxx = GetViewBaseTopPzxx();
        if (pzxx != null) {
            if (pzxx instanceof UIPzxxAreaViewV3) {
                ((UIPzxxAreaViewV3) pzxx).setClick("");
            }
        }
    }

    /**
     * 打开板块指数列表
     */
    private void OpenBkzsSubView(String Zqmc, String Zqdm, int BkZqSetCode, int BkZqTarget) {
        Bundle dataBundle = new Bundle();
        dataBundle.putString("name", Zqmc);
        dataBundle.putString("domain", Zqdm);
        dataBundle.putString("setcode", "" + BkZqSetCode);
        dataBundle.putString("sorttype", "" + 1);
        dataBundle.putString("target", "" + BkZqTarget);

        // Set codes up to 1 use the "AB" column and all others use "HK".
        if (BkZqSetCode <= 1) {
            dataBundle.putString("ColName", "AB");
        } else {
            dataBundle.putString("ColName", "HK");
        }

        tdxAppFuncs.getInstance().OpenMainView(543162368, 2, dataBundle);
    }

    /**
     * 点击行业指标
     */
    private void ClickPzxxHyZone(tdxParam pramInfo) {

        if (pramInfo == null) {
            return;
        }

        // Both parameters must be numeric strings; parseInt throws otherwise, and nothing here
        // catches it.
        int HyId = Integer.parseInt(pramInfo.getParamByNo(0));
        int Domain = Integer.parseInt(pramInfo.getParamByNo(1));

        tdxBreedconstUtil pTdxBreedUtil = new tdxBreedconstUtil();
        String szBkZqdm = pTdxBreedUtil.GetBkCodeByID(HyId, Domain);
        int BkZqSetCode = 1;
        int BkZqTarget = 0;
        // Hong Kong and US stock domains use set code 70 and target 1; all other domains use 1 and
        // 0.
        if (tdxStaticFuns.IsHKStockDomain(Domain)
                || tdxStaticFuns.IsMgStockDomain(Domain)) {
            BkZqSetCode = 70;
            BkZqTarget = 1;
        }

        // When no board code is found for the industry, nothing opens.
        if (szBkZqdm != null && szBkZqdm.length() > 0) {
            String szHyName = pTdxBreedUtil.GetHyByID(HyId, Domain);
            // In OEM mode without a listener, the code falls through to the normal path below. The
            // BKZSSUB params keep the order name, code, set code, target, sort "1", column,
            // matching the bundle in OpenBkzsSubView.
            if (tdxAppFuncs.getInstance().IsOemMode() && mOemListener != null) {
                tdxCallBackMsg splitDataMsg = new tdxCallBackMsg("BKZSSUB");
                splitDataMsg.SetParam(szHyName);
                splitDataMsg.SetParam(szBkZqdm);
                splitDataMsg.SetParam(BkZqSetCode);
                splitDataMsg.SetParam(BkZqTarget);
                splitDataMsg.SetParam("1");
                if (BkZqSetCode <= 1) {
                    splitDataMsg.SetParam("AB");
                } else {
                    splitDataMsg.SetParam("HK");
                }
                mOemListener.onOemNotify(splitDataMsg.GetMsgObj());
            } else {
                if (tdxStaticFuns.IsHKStockDomain(Domain)
                        || tdxStaticFuns.IsMgStockDomain(Domain)) {
                    this.OpenBkzsSubView(szHyName, szBkZqdm, BkZqSetCode, BkZqTarget);
                } else {
                    // If no board-stock listener is registered, the board view opens directly with
                    // the JSON in "ggbkparam".
                    UIHqGgView.ClickBkggStkInfoListener listener = mClickBkggInfoListener;
                    if (listener == null) {
                        JSONObject jsonItem = new JSONObject();
                        try {
                            jsonItem.put("zqdm",szBkZqdm);
                            jsonItem.put("ZQNAME", szHyName);
                            jsonItem.put("setcode",BkZqSetCode);
                            jsonItem.put("target",BkZqTarget);
                            Bundle bundle = new Bundle();
                            bundle.putString("ggbkparam",jsonItem.toString());
                            tdxAppFuncs.getInstance().OpenMainView(790888448,2,bundle);
                        }catch (JSONException e) {
                            e.printStackTrace();

                        }
                    } else {
                        listener.onClickBkggStkInfo(BkZqSetCode, szBkZqdm, szHyName);
                    }
                }
            }
        }
    }

    /**
     * 重新请求数据，刷新当前股票行情
     */
    private void PzxxRechqData(tdxParam pramInfo) {
        if (pramInfo == null) {
            return;
        }

        // Param 1 holds a positional JSON array. Indexes 0-5 are set code, code, name, price,
        // change and the qrsd field; indexes 6-14 are optional and default to 0 or "".
        String pJsonString = pramInfo.getParamByNo(1);

        try {

            JSONArray dataArray = new JSONArray(pJsonString);
            int SetCode = dataArray.optInt(0);
            String szZqdm = dataArray.optString(1);
            String szZqmc = dataArray.optString(2);
            String szXj = dataArray.optString(3);
            String szZaf = dataArray.optString(4);
            String szQrsd = dataArray.optString(5);

            int Flag = dataArray.optInt(6, 0);//0-3，
            int BelongHy = dataArray.optInt(7, 0);//所属行业
            int SpecType = dataArray.optInt(8, 0);
            int HqDate = dataArray.optInt(9, 0);
            int HqTime = dataArray.optInt(10, 0);
            int IconFlag = dataArray.optInt(11, 0);
            int DelayMin = dataArray.optInt(12, 0);
            String szKwjc = dataArray.optString(13, "");
            int SpecStatus = dataArray.optInt(14, 0);

            // A reply is ignored when either the current code or the reply's code is empty.
            if (TextUtils.isEmpty(this.mTdxGgxx.mszZqdm)
                    || TextUtils.isEmpty(szZqdm)) {
                return;
            }

            int mCurActivityStkSetCode = mTdxGgxx.mSetCode;
            // Set code 71 is compared as 31 on both sides, so a 71 reply matches a current 31
            // stock and the reverse.
            if (this.mTdxGgxx.mSetCode == 71) {
                mCurActivityStkSetCode = 31;
            }

            int SetCodetmp = SetCode;
            if (SetCode == 71) {
                SetCodetmp = 31;
            }

            if (!this.mTdxGgxx.mszZqdm.contentEquals(szZqdm)
                    || mCurActivityStkSetCode != SetCodetmp) {
                //不是同一只股票的 回包,不进行刷新
                return;
            }


            // These fields are written only after the same-stock check, so a reply for another
            // stock never overwrites them.
            this.mTdxGgxx.mszZqmc = szZqmc;
            this.mTdxGgxx.mszXj = szXj;
            this.mTdxGgxx.mszZaf = szZaf;
            this.mTdxGgxx.mszQrsd = szQrsd;

            this.mTdxGgxx.mFlag = Flag;
            this.mTdxGgxx.mBelongHy = BelongHy;
            this.mTdxGgxx.mSpecType = SpecType;
            this.mTdxGgxx.mHqDate = HqDate;
            this.mTdxGgxx.mHqTime = HqTime;
            this.mTdxGgxx.mIconFlag = IconFlag;
            this.mTdxGgxx.mDelayMin = DelayMin;
            this.mTdxGgxx.mszKwjc = szKwjc;
            this.mTdxGgxx.mSpecStatus = SpecStatus;

            HqyDelaySm(DelayMin);
            //底部条 更新下
            if (mToolBarEx != null) {
                mToolBarEx.SetStkInfoEx(this.mTdxGgxx.mszZqdm,this.mTdxGgxx.mszZqmc,this.mTdxGgxx.mSetCode,this.mTdxGgxx.mFlag);
            }
            // The top bar or the OEM notify runs only when the reply matches the stock held in the
            // static g_CurActivityTdxGgxx, which is shared across instances. This view's own
            // fields are updated either way.
            if (null != g_CurActivityTdxGgxx.mszZqdm && szZqdm.equals(g_CurActivityTdxGgxx.mszZqdm)) {
                if (tdxAppFuncs.getInstance().IsOemMode()) {
                    // The param order here puts BelongHy before Flag, unlike the field order
                    // above; receivers read it by position.
                    tdxCallBackMsg orderMsgObj = new tdxCallBackMsg("ggviewhq");
                    orderMsgObj.SetParam(SetCode);
                    orderMsgObj.SetParam(szZqdm);
                    orderMsgObj.SetParam(szZqmc);
                    orderMsgObj.SetParam(szXj);
                    orderMsgObj.SetParam(szZaf);
                    orderMsgObj.SetParam(szQrsd);
                    orderMsgObj.SetParam(BelongHy);
                    orderMsgObj.SetParam(Flag);
                    orderMsgObj.SetParam(SpecType);

                    if (mOemListener != null)//通知模式
                    {
                        mOemListener.onOemNotify(orderMsgObj.GetMsgObj());
                    }
                }else{
                        ResetUITopBar();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*
        功能：设置标题栏的个股行情信息
     */
    private int ResetUITopBar() {
        if (mTdxGgxx == null){
            return 0;
        }
        if (GetUITopBar() == null) {
            return 0;
        }
        JSONObject mGgHqInfo = new JSONObject();
        try {
            mGgHqInfo.put("SetCode", mTdxGgxx.mSetCode);
            mGgHqInfo.put("Zqdm", mTdxGgxx.mszZqdm);
            mGgHqInfo.put("Zqmc", mTdxGgxx.mszZqmc);
            mGgHqInfo.put("Xj", mTdxGgxx.mszXj);
            mGgHqInfo.put("Zaf", mTdxGgxx.mszZaf);
            mGgHqInfo.put("Qrsd", mTdxGgxx.mszQrsd);
            mGgHqInfo.put("Flag", mTdxGgxx.mFlag);
            mGgHqInfo.put("SpecType", mTdxGgxx.mSpecType);
            // Txt is "price qrsd change" separated by single spaces.
            mGgHqInfo.put("Txt", String.format("%s %s %s",mTdxGgxx.mszXj,mTdxGgxx.mszQrsd,mTdxGgxx.mszZaf));
            mGgHqInfo.put("HqDate",mTdxGgxx.mHqDate);//日期
            mGgHqInfo.put("HqTime",mTdxGgxx.mHqTime);//时间网络制式 91111 = 09:11:11
            mGgHqInfo.put("IconFlag",mTdxGgxx.mIconFlag);
            mGgHqInfo.put("DelayMin",mTdxGgxx.mDelayMin);
            mGgHqInfo.put("Kwjc",mTdxGgxx.mszKwjc);
            mGgHqInfo.put("SpecStatus",mTdxGgxx.mSpecStatus);
        } catch (Exception e) {
        }
        // With the top view hidden, the bar text carries the quote line and info mode 0; otherwise
        // it shows name and code with mode 1. A failed put above leaves the JSON partly filled.
        if (!mbShowTopView) {
            String szTip = String.format("%s\r\ngpxx:%s %s %s",mTdxGgxx.mszZqmc,mTdxGgxx.mszXj,mTdxGgxx.mszQrsd,mTdxGgxx.mszZaf);
            GetUITopBar().SetToolBarText(szTip);
            GetUITopBar().SetGgHqInfo(0, mGgHqInfo);
            return 1;
        }
        //更新上层 barinfo
        String szTip = String.format("%s\r\n%s",mTdxGgxx.mszZqmc,mTdxGgxx.mszZqdm);
        GetUITopBar().SetToolBarText(szTip);
        GetUITopBar().SetGgHqInfo(1, mGgHqInfo);
        return 0;
    }

    private void ProcessShowHideZs(String zsInfo) {
        // A null string does nothing. A string that does not parse as JSON hides the index tool
        // view, and a missing "index" defaults to 0.
        if (zsInfo == null || mZsToolView == null)
            return;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(zsInfo);
        } catch (Exception e) {

        }

        if (jsonObject != null) {
            int index = jsonObject.optInt("index", 0);
            mZsToolView.ProcessZsClick(index, jsonObject);
        } else {
            mZsToolView.HideZsToolView();
        }
    }

    private void ProcessFxtCmfb() {
        // Ignored while the view is not active.
        if (!mViewActivityFlag) {
            return;
        }
        OpenHqggFxt("FXTCMFB");
        OnParentNotifyToCmfb();
    }

   public void OnParentNotifyToCmfb() {
        Message cmfbMsg = new Message();
        cmfbMsg.what = 1342177467;
        super.OnParentNotify(cmfbMsg);
    }

    private void processZwpcm(boolean isOpen) {
        if (!mViewActivityFlag) {
            return;
        }
        // Switching the source to ZWP drops a stats pop created for another source. Its view is
        // removed only when the layout holds exactly three children.
        if (!qjtjFrom.equals("ZWP")) {
            qjtjFrom = "ZWP";
            if (mFxtQjtjPop != null) {
                if (mFxtQjtjPop.getShowView() != null && mLayoutListViewHqgg.getChildCount() == 3) {
                    mLayoutListViewHqgg.removeView(mFxtQjtjPop.getShowView());
                }
                mFxtQjtjPop = null;

            }
        }
        // Both the time-chart and analysis-chart interval stats are closed before the chart is
        // opened.
        closeQjtj("ZST");
        closeQjtj("FXT");
        OpenHqggFxt("");
        openFxtZwpcm(isOpen);
    }

    private void openFxtZwpcm(boolean isOpen) {
        mobileFxt mfxt = GetMobileFxt();
        if (mfxt != null) {
            // Opening passes the date from getZwpqcDate under the open key; closing uses a
            // separate key with an empty value.
            mfxt.CheckUserSetByKey("KEY_SET_CTRL_OPEN_ZWPCM", isOpen ? getZwpqcDate() : "");
        }
        // Flutter is notified even when the native chart is absent; flutterHqggCheckUserSetByKey
        // does nothing outside Flutter mode.
        setFlutterCurAction("LAB_FXT", 1);
        flutterHqggCheckUserSetByKey("FXT", "KEY_SET_CTRL_OPEN_ZWPCM", isOpen ? getZwpqcDate() : "");

    }

    private void closeFxtZwpcm() {
        mobileFxt mfxt = GetMobileFxt();
        if (mfxt != null) {
            mfxt.CheckUserSetByKey("KEY_SET_CTRL_CLOSE_ZWPCM", "");
        }
        flutterHqggCheckUserSetByKey("FXT", "KEY_SET_CTRL_CLOSE_ZWPCM", "");
    }

    /**
     * Sends message 1342177504 with ctrlType, key and data in a JSONObject, and only in Flutter
     * mode.
     */
    private void flutterHqggCheckUserSetByKey(String ctrlType, String key, String value) {
        if (mbUseFlutterHqgg) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ctrlType", ctrlType);
                jsonObject.put("key", key);
                jsonObject.put("data",value);
                Message msg = new Message();
                msg.what = 1342177504;
                msg.obj = jsonObject;
                super.OnParentNotify(msg);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openBothWayTradePop() {

        if (mFxtQjtjPop != null) {
            if (mFxtQjtjPop.getShowView() != null && mLayoutListViewHqgg.getChildCount() == 3) {
                mLayoutListViewHqgg.removeView(mFxtQjtjPop.getShowView());
            }
            // The pop's current source is closed before the reference is dropped, so a new pop
            // does not leave the old stats open.
            closeQjtj(qjtjFrom);
            mFxtQjtjPop = null;
        }

        createBothWayTradeView();
    }
    private void closeBothWayTradePop() {
        if (mFxtQjtjPop == null || mLayoutListViewHqgg == null) {
            return;
        }
        if (mFxtQjtjPop.getShowView() != null && mLayoutListViewHqgg.getChildCount() == 3) {
            mLayoutListViewHqgg.removeView(mFxtQjtjPop.getShowView());
        }
        // Closing also clears the stored two-way trade flag and shows the bottom toolbar again.
        mFxtQjtjPop = null;
        ZdyToolUtil.setBothWayTradeFlag(mContext,0);
        if (mToolBarEx != null) {
            mToolBarEx.getBottomToolView().setVisibility(View.VISIBLE);
        }

    }
    private void ProcessFxtQjtj() {
        if (!mViewActivityFlag) {
            return;
        }
        // A pop left from the ZWP source is discarded before the analysis-chart stats take over.
        if (qjtjFrom.equals("ZWP")) {
            if (mFxtQjtjPop != null && mFxtQjtjPop.getShowView() != null && mLayoutListViewHqgg.getChildCount() == 3) {
                mLayoutListViewHqgg.removeView(mFxtQjtjPop.getShowView());
            }

            mFxtQjtjPop = null;
        }
        // The chip display is closed before the interval stats open, so the two are never shown
        // together.
        closeFxtZwpcm();
        qjtjFrom = "FXT";
        OpenHqggFxt("FXTQJTJ");
        String dateStr = "";
        // "Date" is either "start-end" or a day count. For example, "A-B" gives startDate A and
        // endDate B, while "30" gives dayNum 30. Only the first two '-' parts are used, and any
        // parse failure leaves dateStr empty.
        if (mInitInfoJsObj != null && !mInitInfoJsObj.optString("Date").isEmpty()) {
            String date = mInitInfoJsObj.optString("Date");
            try {
                JSONObject dateJObj = new JSONObject();
                if (date.contains("-")) {
                    String[] arr = date.split("-");
                    dateJObj.put("startDate",arr[0]);
                    dateJObj.put("endDate",arr[1]);
                } else {
                    int dayNum = tdxTransfersDataTypeUtil.GetParseInt(date);
                    dateJObj.put("dayNum",dayNum);
                }
                dateStr = dateJObj.toString();
            } catch (Exception e) {

            }
        }

        if (mHandler != null) {
           // The action flag is 1 only when a date payload was built, otherwise 0. With no
           // handler, neither the flag nor the notify happens.
           setFlutterCurAction("LAB_FXT",dateStr.isEmpty()? 0 : 1);
            final String finalDateStr = dateStr;
            // The stats notify runs 200 ms after OpenHqggFxt was called.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnParentNotifyToQjtj(true, finalDateStr);
                }
            },200);
        }

    }

}
