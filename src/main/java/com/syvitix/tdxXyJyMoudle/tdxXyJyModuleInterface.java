/*
 * On init the module registers itself with the app core as "tdxXyJyModule" and maps two view ids
 * to V2JyWtBaseView2, so both pages share one view class. The query, action and web-call hooks all
 * answer "#NoProcess#", QueryModuleInterface gives null and exit does nothing, so the module adds
 * only these registrations.
 */
package com.syvitix.tdxXyJyMoudle;

import android.content.Context;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.JyViewV3.V2JyWtBaseView2;

/** The credit (margin) trade module: the financing buy and securities-lending sell pages. */
public class tdxXyJyModuleInterface implements tdxModuleInterface {

    @Override
    public void tdxModuleInit(ITdxAppCoreInterface TdxAppCoreIn, Context ctx) {
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxXyJyModule", this);
        // These numeric ids are the keys under which RegisterClass files the view class; a page
        // opened by any other id does not reach it.
        UIViewManage.RegisterClass(1342898176, V2JyWtBaseView2.class);    // 融资买入
        UIViewManage.RegisterClass(1342963712, V2JyWtBaseView2.class);    // 融券卖出
    }

    @Override
    public String tdxQueryModuleInfo(Context ctx, String QueryInfo, String QueryParam, Object ReplyParam) {
        return "#NoProcess#";
    }

    @Override
    public String tdxSetModuleActions(Context ctx, String Action, String ActionParam, Object ActionParamObj, tdxActionResultListener resultListener) {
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
