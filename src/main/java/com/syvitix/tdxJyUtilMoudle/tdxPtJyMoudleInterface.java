package com.syvitix.tdxJyUtilMoudle;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.FrameCfg.tdxFrameCfg;
import com.syvitix.JyGgqqView.V2JyGgqqWtView;
import com.syvitix.JyViewV3.V2JyGgtWtView;
import com.syvitix.JyViewV3.V2JyGhgtWtView;
import com.syvitix.JyViewV3.V2JyGznhgView;
import com.syvitix.JyViewV3.V2JyWtBaseViewPt;
import com.syvitix.jyViewV2.V2JyMcCxView;

/**
 * The ordinary trade module: the order pages (buy/sell, new-share subscription, Hong Kong Connect,
 * reverse repo, stock options) and the common query page, under the view ids the trade functions open; the trade
 * menu's command items (RunTag a trade function TM_*) it opens through the trade functions.
 */
public class tdxPtJyMoudleInterface implements tdxModuleInterface {

    @Override
    public void tdxModuleInit(ITdxAppCoreInterface TdxAppCoreIn, Context ctx) {
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxPtJyModule", this);
        UIViewManage.RegisterClass(1342308352, V2JyWtBaseViewPt.class);   // 买入/卖出(mmflag)
        UIViewManage.RegisterClass(1378222080, V2JyWtBaseViewPt.class);   // the frame's buy: the stock page's quick order (mmflag 0)
        UIViewManage.RegisterClass(1378287616, V2JyWtBaseViewPt.class);   // the frame's sell (mmflag 1)
        UIViewManage.RegisterClass(1394999296, V2JyWtBaseViewPt.class);   // 新股申购: a buy of the subscription code
        UIViewManage.RegisterClass(1342570496, V2JyMcCxView.class);       // 查询(当前查询类型)
        UIViewManage.RegisterClass(1375928320, V2JyGgtWtView.class);      // 港股通(ggtwtflag)
        UIViewManage.RegisterClass(1376976896, V2JyGgtWtView.class);      // 港股通买入
        UIViewManage.RegisterClass(1377042432, V2JyGgtWtView.class);      // 港股通卖出
        UIViewManage.RegisterClass(1378025472, V2JyGhgtWtView.class);     // 沪深港通买入
        UIViewManage.RegisterClass(1378091008, V2JyGhgtWtView.class);     // 沪深港通卖出
        UIViewManage.RegisterClass(1398276096, V2JyGznhgView.class);      // 国债逆回购
        UIViewManage.RegisterClass(1398341632, V2JyGgqqWtView.class);     // 股票期权委托
        tdxFrameCfg.RegisterMainBarNativeFunc("TM_GGTMR", 1376976896);
        tdxFrameCfg.RegisterMainBarNativeFunc("TM_GZNHG", 1398276096);
        tdxFrameCfg.RegisterMainBarNativeFunc("TM_GGQQWT", 1398341632);
        tdxFrameCfg.RegisterMainBarNativeFunc("TM_GHGTMR", 1378025472);
        tdxFrameCfg.RegisterMainBarNativeFunc("TM_GHGTMC", 1378091008);
    }

    @Override
    public String tdxQueryModuleInfo(Context ctx, String QueryInfo, String QueryParam, Object ReplyParam) {
        return "#NoProcess#";
    }

    @Override
    public String tdxSetModuleActions(Context ctx, String Action, String ActionParam, Object ActionParamObj, tdxActionResultListener resultListener) {
        // a trade menu's command item (Type Command, RunTag the trade function TM_*)
        if (Action != null && Action.startsWith("TM_") && (ActionParamObj == null || ActionParamObj instanceof Bundle)) {
            new JyFuncManage(ctx).ProcessJyAction(Action, null, (Bundle) ActionParamObj);
            return "#ProcessED#";
        }
        return "#NoProcess#";
    }

    @Override
    public String tdxSetModuleWebCall(Context ctx, String tdxFuncName, String funcParam, String tdxCallBack, String tdxPageID, tdxModeuleWebCallListener callback) {
        return "#NoProcess#";
    }

    @Override
    public Object QueryModuleInterface() {
        return null;
    }

    @Override
    public void tdxModuleExit(Context ctx) {
    }
}
