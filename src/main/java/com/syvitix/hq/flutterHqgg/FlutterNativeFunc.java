/*
 * Passes indicator commands to the Flutter side. Each AS_ method packs its arguments into a
 * tdxCallBackMsg named after the command and hands the message string to HqFunction. HqFunction
 * sends it, together with the cached Flutter root view, through FlutterCtrlBridge.nativeHqFunction
 * and always returns an empty string.
 */
package com.syvitix.hq.flutterHqgg;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.hq.flutterView.FlutterCtrlBridge;
import com.syvitix.hq.flutterView.TdxFlutterCacheUtil;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

public class FlutterNativeFunc {

    public static String HqFunction(String strMsg) {
        UIViewBase viewBase = TdxFlutterCacheUtil.getInstance().getFlutterRootview();
        FlutterCtrlBridge.nativeHqFunction(viewBase,strMsg);
        return "";
    }

    /**
     *	增加本地指标到指标序列
     *	参数1	备选指标
     *	参数2	位置
     *	参数3	是否替换
     */
    public static String AS_AddLocalZb(String szName,int pos,boolean bReplace) {
        // An empty name skips sending and returns an empty string.
        if( UtilFunc.IsEmpty(szName) ) {
            return "";
        }
        tdxCallBackMsg backMsg = new tdxCallBackMsg("AS_AddLocalZb");
        backMsg.SetParam(szName);
        backMsg.SetParam(pos);
        // The replace flag is sent as 1 or 0.
        backMsg.SetParam(bReplace?1:0);
        return HqFunction(backMsg.GetMsgString());
    }

    /**
     *	更换指标,0-电脑，1-手机
     *	参数1	备选指标
     *	参数2	修改名称
     *	参数3	电脑 或者 手机
     */
    public static String AS_ChangeZb(String szName, String szNewName, int iType) {
        if( UtilFunc.IsEmpty(szName) ) {
            return "";
        }

        tdxCallBackMsg backMsg = new tdxCallBackMsg("AS_ChangeZb");
        backMsg.SetParam(szName);
        backMsg.SetParam( szNewName == null ? "" : szNewName );
        // Any iType other than 1 is sent as 0, and a null new name is sent as an empty string.
        backMsg.SetParam( iType == 1 ? 1 : 0 );
        return HqFunction(backMsg.GetMsgString());
    }

}
