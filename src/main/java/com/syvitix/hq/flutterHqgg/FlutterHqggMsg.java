/*
 * Connects UIHqggViewV2 with its Flutter child view. It decides which callback message types are
 * accepted, finds the Flutter child in a view list, and sizes that child from chart counts and the
 * current action. It also forwards tab clicks, history chart switches and indicator info to the
 * parent through superOnParentNotify, each with its own fixed what code. ProcessFixTabViewHeight
 * stores any non-empty action through IniFileFunc, so later calls with an empty action reuse the
 * stored one.
 */
package com.syvitix.hq.flutterHqgg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.HqggV2.UIHqggViewV2;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxLogOut;

import java.util.ArrayList;

import org.json.JSONObject;

public class FlutterHqggMsg {
    /**
     * Returns true only for a MSGTYPE in the fixed list, for MT_HqggQuickSetting with one of two
     * runTags, or for HQGGJYBSDATA. A null param, malformed JSON or any other type yields false.
     */
    public static boolean CallBackMsgToContrl(tdxParam param) {
        if( param == null ) {
            return false;
        }

        try {
            String strMsgV2 = param.getParamByNo(1);
            JSONObject msgObject = new JSONObject(strMsgV2);
            // getString throws when MSGTYPE is missing, which ends in the catch and returns false;
            // the isEmpty check covers a present but empty value.
            String strMsgType = msgObject.getString("MSGTYPE");
            if (TextUtils.isEmpty(strMsgType)) {
                return false;
            }

            String strFlagTab[] = { "FXTSETZB", "ZSTSETZB","MT_NotifyHqggRecreate","MT_SetHisZstInfo","FXTQXBD" };
            int iSize = strFlagTab.length;
            for (int i = 0; i < iSize; i++) {
                if (TextUtils.equals(strFlagTab[i], strMsgType)) {
                    return true;
                }
            }

            // hqggQuickSetting
            if (TextUtils.equals(strMsgType, "MT_HqggQuickSetting")) {
                // A missing runTag defaults to an empty string and, like any runTag other than the
                // two .DJ tags, falls through to false.
                String strRunTag = msgObject.optString("runTag", "");
                boolean bFst = TextUtils.equals(strRunTag, "USERSET.HQGG.FST.DJ");
                boolean bFxt = TextUtils.equals(strRunTag, "USERSET.HQGG.FXT.DJ");
                if (bFst || bFxt) {
                    return true;
                }
            }

            if (TextUtils.equals(strMsgType, "HQGGJYBSDATA")) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    /**
     * 获取FlutterHqgg的ViewBase
     */
    public static UIHqggChildViewBase GetViewBaseFlutterHqgg(ArrayList<UIViewBase> list) {
        // Returns the first UIHqggChildViewBase whose child type is FlutterHqgg, skipping null
        // entries and other view types. It returns null for a null list or when nothing matches.
        if( list == null) return null;
        int iSize = list.size();
        for (int i = 0; i < iSize; i++) {
            UIViewBase viewbase = list.get(i);
            if( viewbase == null ) continue;
            if( viewbase instanceof UIHqggChildViewBase) {
                UIHqggChildViewBase viewbaseHqgg = (UIHqggChildViewBase) viewbase;
                if (TextUtils.equals(viewbaseHqgg.GetChildViewType(), "FlutterHqgg")) {
                    return viewbaseHqgg;
                }
            }
        }
        return null;
    }
	
	/**
     * 根据当前选中的分析图,调整FlutterHqgg视图的高度
     */
    public static void ProcessFixTabViewHeight(ArrayList<UIViewBase> list, boolean bScreenIsLand, tdxItemInfo itemInfo,boolean isL2,int iAllMargin,int iHeightPadding,String strFlutterHqggCur){
        // Stops unless the Flutter child exists and its shown view already has layout params,
        // because the result is written straight into those params.
        UIViewBase viewbase = GetViewBaseFlutterHqgg(list);
        if( viewbase == null
                || viewbase.GetShowView() == null
                || viewbase.GetShowView().getLayoutParams() == null
        ){
            return;
        }

        // The item's size domain gives the base height; when the item supports L2 and isL2 is set,
        // the domain with an _L2 suffix is used instead.
        float fHeight = tdxSizeSetV2.getInstance().GetTdxEdge(itemInfo.mSizeDomain,"Height");
        boolean bSupportL2 = TextUtils.equals(itemInfo.getRunParamValue("SupportL2"), "1");
        if(bSupportL2&&isL2){
            fHeight=tdxSizeSetV2.getInstance().GetTdxEdge(itemInfo.mSizeDomain+"_L2","Height");
        }

        //传入为空时使用缓存值,否则保存传入值
        String strCur = IniFileFunc.getFlutterHqggCurAction();
        String strAction = strFlutterHqggCur;
        if(UtilFunc.IsEmpty(strFlutterHqggCur)){
            strAction = strCur;
        }else{
            IniFileFunc.setFlutterHqggCurAction(strFlutterHqggCur);
        }
        // The configured value is converted to a real control height before any scaling is
        // applied.
        int mHeight = tdxAppFuncs.getInstance().GetCtrlRealHeightByAvalue(fHeight);
        // The height grows with the chart count only in landscape; portrait keeps the base height.
        if(bScreenIsLand&&strAction!=null){
            // FXT matches GGFXT exactly or any action containing LAB_FXT, while the FST and
            // multi-day FST branches need exact matches.
            if(TextUtils.equals("GGFXT",strAction)
                    || strAction.contains("LAB_FXT")) {
                int fxtCount = tdxProcessHq.getInstance().GetFxtCkNum();
                // Each chart beyond three adds 19.5% of the base height. For example, with 5
                // charts and a base of 400: 400 + (int)(2 * 78.0) = 556. With three or fewer
                // charts nothing is added.
                if( fxtCount -1 > 2 ){
                    mHeight += (int) ((fxtCount - 3) * (mHeight * 0.195f));
                }
            }else if(TextUtils.equals("GGFST",strAction)
                    || TextUtils.equals("LAB_ZST",strAction)){
                int zstCount = tdxProcessHq.getInstance().GetZstCkNum();
                if( zstCount - 1 > 2 ){
                    mHeight += (int) ((zstCount - 3) * (mHeight * 0.195f));
                }
            }else if(TextUtils.equals("GGDRFST",strAction)
                    || TextUtils.equals("LAB_ZST_DR",strAction)) {
                int drZstCount = tdxProcessHq.getInstance().GetDrZstCkNum();
                if( drZstCount - 1 > 2 ){
                    mHeight += (int) ((drZstCount - 3) * (mHeight * 0.195f));
                }
            }

        }
        tdxLogOut.e("===FlutterHqggMsg=ProcessFixTabViewHeight=from:"+strFlutterHqggCur+"=strCache:"+strCur);
        // Subtracts the smaller of the total margin and twice the padding; for example, margin 30
        // and padding 10 remove 20.
        mHeight-=UtilFunc.MIN(iAllMargin,iHeightPadding*2);
        viewbase.GetShowView().getLayoutParams().height = mHeight;
        // requestLayout is needed so the height changed in the existing params takes effect.
        viewbase.GetShowView().requestLayout();
    }

    /**
     * 通知HqggV2固定Tab的点击,并记录当前Tab
     */
    public static void onParentNotifyFixTabClick(UIHqggViewV2 hqggV2,String strRunTag){
        if( hqggV2 == null ) return;
        if( strRunTag == null ) return;
        // The run tag built by UtilFunc.madeRunTag is sent under a fixed what code. The parent is
        // notified first, and only then is strRunTag stored as the current fixed tab.
        Message msg = new Message();
        msg.what = 1342177485;
        //当前仅做个点击的类型通知
        msg.obj = UtilFunc.madeRunTag(strRunTag);
        hqggV2.superOnParentNotify(msg);
        hqggV2.setCurFixTab(strRunTag);
    }

    /**
     * 通知HqggV2切换历史分时图
     */
    public static void onParentNotifySwitchHisZst(UIHqggViewV2 hqggV2,JSONObject jsonObject){
        if( hqggV2 == null ) return;
        if( jsonObject == null ) return;
        // The JSON object is forwarded unchanged under its own what code; a null view or null JSON
        // sends nothing.
        Message msg = new Message();
        msg.what = 1342177500;
        msg.obj = jsonObject;
        hqggV2.superOnParentNotify(msg);
    }

    /**
     * 设置个股的指标信息
     */
    public static void SetHqggZbBarInfo(Context context, UIHqggViewV2 hqggV2, String strFlag, String strCurZq, tdxGgxxUtil ggxx){
        if( context == null
                || hqggV2 == null
                || ggxx == null ){
            return;
        }
        // The code and set code from ggxx pick the indicator ini domain for this security.
        String strCode = ggxx.mszZqdm;
        int iSetCode = ggxx.mSetCode;

        String strTabFlag[] = { "GGFST", "GGDRFST", "GGFXT" };
        JSONObject jAllZbInfo = new JSONObject();
        try {
            // RefreshCYZB is added only when strFlag is DlgZB.
            if( TextUtils.equals(strFlag, "DlgZB") ) {
                jAllZbInfo.put("RefreshCYZB",1);
            }

            String strIni = NativeFunc.AS_GetHqggZbIniDomain(strCode, iSetCode);
            // Per-tab entries are added only when the domain contains HQGG. Otherwise the payload
            // holds at most RefreshCYZB, TemplateZB and CurZQ.
            if (!TextUtils.isEmpty(strIni) && strIni.contains("HQGG")) {
                int iRcNum = 0;
                JSONObject jsonObj = null;

                // 分时
                iRcNum = tdxProcessHq.getInstance().GetZstCkNum();
                jsonObj = new JSONObject();
                jsonObj.put("Type", "GGFST");
                jsonObj.put("RcNum", iRcNum);
                // Assit is overwritten on each pass, while the AC keys accumulate. For example,
                // RcNum 3 gives AC0, AC1, AC2 and Assit 2. With RcNum 0, neither key is written.
                for (int i = 0; i < iRcNum; ++i) {
                    jsonObj.put("Assit", i);
                    jsonObj.put("AC" + i, IniFileFunc.GetZstZbAcCode(strIni, i));
                }
                jsonObj.put("ExternalZB", IniFileFunc.GetZstExternalZB(strIni));
                jAllZbInfo.put(strTabFlag[0], jsonObj);

                // 多日分时
                jsonObj = new JSONObject();
                // The multi-day FST entry is always an empty object.
                jAllZbInfo.put(strTabFlag[1], jsonObj);

                // 分析
                iRcNum = tdxProcessHq.getInstance().GetFxtCkNum();
                jsonObj = new JSONObject();
                // The FXT entry is built like the FST one but has no ExternalZB.
                jsonObj.put("Type", strTabFlag[2]);
                jsonObj.put("RcNum", iRcNum);
                for (int i = 0; i < iRcNum; ++i) {
                    jsonObj.put("Assit", i);
                    jsonObj.put("AC" + i, IniFileFunc.GetFxtZbAcCode(strIni, i));
                }
                jAllZbInfo.put(strTabFlag[2], jsonObj);
            }

            // Mode 0 is Context.MODE_PRIVATE. An unset or empty TemplateZB.latestClick leaves
            // TemplateZB out of the payload.
            SharedPreferences HqggZbBar = context.getSharedPreferences("hqggzbbar", 0);
            String strTempNam = HqggZbBar.getString("TemplateZB.latestClick", "");
            if (!TextUtils.isEmpty(strTempNam)) {
                jAllZbInfo.put("TemplateZB", strTempNam);
            }

            // A null strCurZq removes the key, so CurZQ is then absent.
            jAllZbInfo.put("CurZQ", strCurZq);

        }catch (Exception e){}

        // Even after a swallowed JSON error, the partly built object is still sent to the parent.
        Message msg = new Message();
        msg.what = 1342177486;
        msg.obj = jAllZbInfo;
        hqggV2.superOnParentNotify(msg);
    }
}
