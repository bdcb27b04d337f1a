/*
 * Lets several interceptors claim a web call before any default handling. proceed offers the call
 * to each registered interceptor, newest first, and stops at the first one that returns
 * #ProcessED#. If none does, or none is registered, it returns #NoProcess#.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxModuleInterface;

import java.util.ArrayList;
import java.util.List;

public class TdxWebcallInterceptorChain {

    private List<ITdxWebcallInterceptor> interceptors = new ArrayList<ITdxWebcallInterceptor>();

    public void addInterCeptor(ITdxWebcallInterceptor interceptor){
        // An interceptor that is already present is not added again, so it is asked at most once
        // per call.
        if(interceptors.contains(interceptor)){
            return;
        }
        interceptors.add(interceptor);
    }

    public String proceed(Context context , String ModuleID, String FuncName, String strParam, String strData, tdxModuleInterface.tdxModeuleWebCallListener callbackFunc){

        if(interceptors == null || interceptors.size() == 0){
            return "#NoProcess#";
        }

        //从最后一个元素开始遍历
        for(int i = interceptors.size() - 1; i >= 0 ; i--){
            String result = interceptors.get(i).intercept(context , ModuleID , FuncName , strParam , strData , callbackFunc);

            if(TextUtils.equals(result , "#ProcessED#")){
                return "#ProcessED#";
            }
        }

        return "#NoProcess#";
    }

    /**
     * 定义拦截器接口
     */
    public interface ITdxWebcallInterceptor {
        //自定义的拦截逻辑
        String intercept(Context context , String ModuleID, String FuncName, String strParam, String strData, tdxModuleInterface.tdxModeuleWebCallListener callbackFunc);
    }

}
