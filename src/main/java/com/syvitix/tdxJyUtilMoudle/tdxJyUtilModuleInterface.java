/*
 * On init, registers itself under "tdxJyUtilModule" and maps three view ids to their page classes;
 * both transfer directions use the same transfer view class. Every query, action and web call is
 * declined with "#NoProcess#", and exit releases nothing.
 */
package com.syvitix.tdxJyUtilMoudle;

import android.content.Context;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.jyViewV2.V2JyYhyeView;
import com.syvitix.jyViewV2.V2JyYzzzView;

/** The trade utility module: the bank pages (bank balance, several banks, bank transfer). */
public class tdxJyUtilModuleInterface implements tdxModuleInterface {

    @Override
    public void tdxModuleInit(ITdxAppCoreInterface TdxAppCoreIn, Context ctx) {
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxJyUtilModule", this);
        UIViewManage.RegisterClass(1342767104, V2JyYhyeView.class);       // 银行余额/多银行余额
        UIViewManage.RegisterClass(1363148800, V2JyYzzzView.class);       // 银证转账(银行转证券)
        UIViewManage.RegisterClass(1342701568, V2JyYzzzView.class);       // 银证转账(证券转银行)
    }

    @Override
    public String tdxQueryModuleInfo(Context ctx, String QueryInfo, String QueryParam, Object ReplyParam) {
        // "#NoProcess#" tells the caller this module did not handle the request.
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
        // The module exposes no interface object.
        return null;
    }

    @Override
    public void tdxModuleExit(Context ctx) {
    }
}
