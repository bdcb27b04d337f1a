/*
 * Opens quick trading from a price row. openQuickTrade picks the opposite-side toolbar item (a
 * SELL row leads to the buy item), walks up the view's parents to the first one tagged with a
 * UIHqggViewV2, and closes any quick-trade panel already open there. It then builds a trade helper
 * from that view's toolbar with the stock code, name and set code, runs its click, and one second
 * later sets the order price from the row. IsJyOnline and tdxOpenWeexSdjy form a separate path:
 * they check trade login and lock state, then open a Weex trade module with stock and order-type
 * parameters.
 */
package com.syvitix.hq.processModule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqggV2.UIHqggViewV2;
import com.syvitix.View.UIXxpkView;
import com.syvitix.javaControlV2.ITdxSdjyShowStateListener;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;
import com.syvitix.tdxZdyFrameTool.TdxBjSdjyUtil;
import com.syvitix.tdxZdyFrameTool.ZdyToolUtil;
import com.syvitix.tdxhqgg.R;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickTrade {
    /**
     * Nothing happens when bsInfo is null, when no tagged ancestor yields a toolbar, or when the
     * item has no OpID. view must be non-null because its parent is read directly.
     */
    public static void openQuickTrade(final Context ctx, final UIXxpkView.BuySellInfo bsInfo, View view, final int setcode, final String stockCode, final String stockName){
        if(null == bsInfo){
            return;
        }

        tdxItemInfo iteminfo;
        // TextUtils.equals is null-safe, so a null direction selects the sell item.
        if(TextUtils.equals(bsInfo.szZQDIR, "SELL")){
            iteminfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("HQGG_BOTTOM_BUY");
        }else{
            iteminfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("HQGG_BOTTOM_SELL");
        }

        HqBottomTool ggJyToolBar = null;
        ViewParent pViewParent = view.getParent();
        // The walk stops at the first ancestor tagged with a UIHqggViewV2, even if its toolbar is
        // null. Tags of other types let the walk continue.
        while (pViewParent != null) {
            if (pViewParent instanceof View) {
                Object obj = ((View) pViewParent).getTag(R.id.tag_hqggviewbase);
                if (null != obj) {
                    if (obj instanceof UIHqggViewV2) {
                        UIHqggViewV2 ui_hqgg_view = (UIHqggViewV2)obj;
                        ggJyToolBar = ui_hqgg_view.getToolBarEx();
                        // An open quick-trade panel is closed first, by clearing the flag and
                        // notifying every tool.
                        if(ui_hqgg_view.getSdjyShowFlag() && ggJyToolBar != null)
                        {
                            ui_hqgg_view.setSdjyShowFlag(false);
                            ggJyToolBar.NotifyAllToolMsg("HqggExitGgTrade", "");
                        }
                        break;
                    }
                }
            }
            pViewParent = pViewParent.getParent();
        }
        if (ggJyToolBar == null) {
            return;
        }
        int nHqggFlag = ZdyToolUtil.getHqggFlag(ctx);
        if(null != iteminfo && !iteminfo.getRunParamValue("OpID").isEmpty()){
            JSONObject jsRunParam = new JSONObject();
            try {
                jsRunParam.put("zqdm", stockCode);
                jsRunParam.put("zqname", stockName);
                jsRunParam.put("setcode", setcode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final TdxBjSdjyUtil bjjyUtil = ggJyToolBar.createBjjyUtil(ctx, iteminfo, jsRunParam);
            if(null == bjjyUtil){
                return;
            }
            // bsInfo.szPrice is read only when the delayed task runs, 1000 ms after the click. new
            // Handler() needs a Looper on the calling thread.
            bjjyUtil.executeBjjyClick(nHqggFlag);
            // 延迟设置委托价格
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bjjyUtil.getGgJyToolBar().SetJyWtPrice(bsInfo.szPrice);
                }
            }, 1000);
        }
    }

    /**
     * Returns true only when trading is logged in and not locked. When not logged in, it returns
     * false and starts login with action "sdjy" and wtType as the parameter to resume, unless
     * HqggBjjyFlag (default 1) and bjjyFlag are both 1, in which case no login starts. When
     * locked, it calls LockJy and returns false.
     */
    private boolean IsJyOnline(String wtType, int bjjyFlag)
    {
        int nHostType = tdxAppFuncs.getInstance().GetCurHostType();
        if(!tdxAppFuncs.getInstance().IsJyLogin(nHostType))
        {
            if(tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggBjjyFlag",1) == 1 && bjjyFlag == 1)
            {
            }
            else
            {
                Bundle bundle = new Bundle();
                // Host type 1 adds an extra login option to the bundle.
                if (nHostType == 1)
                    bundle.putInt("yhxxdlfs", 1);
                bundle.putString("jyloginedaction", "sdjy");
                bundle.putString("jyloginedparam", wtType);
                tdxAppFuncs.getInstance().LoginJy(bundle);
            }
            return false;
        }
        else if (!tdxProcessJy.getInstance().IsTradeLock())
        {

        }
        else
        {
            tdxAppFuncs.getInstance().LockJy();
            return false;
        }
        return  true;
    }

    private void tdxOpenWeexSdjy(final Context ctx ,String wttype,int stockSetcode,String stockCode,String strStockName)
    {
        String acTionName = "tdxWeexMODULE";
        String acTionOpenJson = "tdxOpenWeexSdjy";
        String szJsonParam = "";

        SharedPreferences mPreferences = ctx.getSharedPreferences("SHARED_HQGGBJJY_FLAG",0);
        // The stored flag defaults to 0. It gates login in IsJyOnline and is read again into the
        // module parameters.
        int nBjjyFlag = mPreferences.getInt("HQGGBJJY_FLAG", 0);
        if(!IsJyOnline(wttype, nBjjyFlag))
        {
            return;
        }
        String strCurJyType =  tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype","");
        // When the current trade type query returns "1", ordinary order types are remapped. Sell
        // needs an exact match, but buy uses contains, so any type containing TM_MRWT becomes
        // TM_DBPMR.
        if(TextUtils.equals(String.valueOf(1), strCurJyType))
        {
            if(wttype.equals("TM_MCWT"))
                wttype="TM_DBPMC";
            if(wttype.contains("TM_MRWT"))
                wttype="TM_DBPMR";
        }

        JSONObject jsParam = new JSONObject();
        try {
            jsParam.put("ZQSETCODE",stockSetcode);
            jsParam.put("ZQCODE",stockCode);
            jsParam.put("ZQNAME",strStockName);
            jsParam.put("WTTYPE",wttype);
            if(null != mPreferences) {
                nBjjyFlag = mPreferences.getInt("HQGGBJJY_FLAG", 0);
                jsParam.put("BjjyFlag",nBjjyFlag) ;
            }
            JSONObject jsParams = new JSONObject();
            jsParams.put("WeexOtherParam",jsParam);

            szJsonParam = jsParams.toString();
            // The listener closes the same module once its show state reports 0.
            tdxAppFuncs.getInstance().SetModuleActions(ctx,acTionName,acTionOpenJson,szJsonParam,new ITdxSdjyShowStateListener() {
                @Override
                public void onSdjyShowStateChg(int nState) {
                    if(nState == 0){
                        String acTionNameX = "tdxWeexMODULE";
                        String acTionCloseJson = "tdxCloseWeexSdjy";
                        tdxAppFuncs.getInstance().SetModuleActions(ctx,acTionNameX,acTionCloseJson,"",null,null);
                    }
                }
            },null);
        } catch (JSONException e1) {
            // A JSON failure is only printed, and the module is not opened.
            e1.printStackTrace();
        }
    }
}
