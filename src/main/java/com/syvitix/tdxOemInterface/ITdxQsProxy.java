/*
 * Contract a pluggable module implements: tdxQsProxy takes function requests keyed by aFuncTypeNo,
 * tdxQsProxyModuleActions relays actions between nested modules and can report back through the
 * nested listener, and tdxModuleInit/tdxModuleExit bracket the module's lifetime. Results come
 * back through the caller's OemResultTemp, the return value or the listener.
 */
package com.syvitix.tdxOemInterface;

import android.content.Context;

//对外接口回调
public interface ITdxQsProxy {
    //1.模块反馈接口, 参数{Object args}可指定为对外代码定义的类,如TdxUserInfo类
    int tdxQsProxy(final Context aContext, String aFuncTypeNo, String aParam, OemResultTemp outResult, Object... args);

    //2.模块内部委托,用于多模块嵌套的命令交互
    Object QueryModuleInterface();  //查询模块委托接口

    String tdxQsProxyModuleActions(final Context aContext, String sender, String actionType, Object actionValues, OemResultTemp outResult, ITdxQsProxyResultListener listener, Object... args);
    public interface ITdxQsProxyResultListener {
        void qsProxyResultListener(String aSender, String actionType, String outResult, Object outResultObj/*此处放置返回类*/);
    }

    //模块声明周期函数
    void tdxModuleInit(final Context aContext);

    void tdxModuleExit(final Context aContext);
}
