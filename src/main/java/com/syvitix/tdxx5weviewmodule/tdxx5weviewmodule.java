/*
 * Module entry point for the X5 web engine. On init it registers itself as "tdxX5Webview" and
 * registers UITbsX5WebViewTApp with UIViewManage under a numeric id. Its only real work is the web
 * call tdxInitModule with the parameter "tdxx5weviewmodule", the same call the single-argument
 * tdxX5WebView constructor makes. That call starts X5 environment initialisation once per module
 * instance. Every action and web call returns "#NoProcess#".
 */
package com.syvitix.tdxx5weviewmodule;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.tencent.smtt.sdk.QbSdk;

public class tdxx5weviewmodule implements  tdxModuleInterface
{
    private Context mContext;
    boolean mInitX5			= false;    //是否已加载过X5内核了？

    @Override
    public void tdxModuleInit(ITdxAppCoreInterface pTdxAppCoreInterface, Context context)
    {
        mContext = context;
        //注册模块
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxX5Webview",this);
        UIViewManage.RegisterClass(839516160,UITbsX5WebViewTApp.class);
    }

    @Override
    public void tdxModuleExit(Context context)
    {

    }

    @Override
    public String tdxSetModuleActions(Context context, String s, String s1, Object o, tdxActionResultListener tdxActionResultListener)
    {
        return "#NoProcess#";
    }

    @Override
    public String tdxSetModuleWebCall(Context context, String tdxFuncName, String funcParam, String tdxCallBack, String tdxPageID, tdxModeuleWebCallListener tdxModeuleWebCallListener)
    {
        // Other web calls are ignored. An exception from initialisation is swallowed, and mInitX5
        // stays false, so a later call tries again.
        if( TextUtils.equals(tdxFuncName,"tdxInitModule") && TextUtils.equals(funcParam,"tdxx5weviewmodule") )
        {
            try
            {
                initX5WebView();
            }
            catch ( Exception err)
            {

            }
        }
        // Returns "#NoProcess#" even after handling the init call.
        return "#NoProcess#";
    }

    @Override
    public String tdxQueryModuleInfo(Context context, String s, String s1, Object o)
    {
        return null;
    }

    @Override
    public Object QueryModuleInterface()
    {
        return null;
    }

    private void initX5WebView()
    {
        // Keeps repeated init calls from starting the environment a second time.
        if( mInitX5 )
        {
            return;
        }
        //设置拉取web服务配置使用2G/3G是否拉取服务
        QbSdk.setDownloadWithoutWifi(true);
        // 回调接口监听内核加载状态
        QbSdk.PreInitCallback initCallback = new QbSdk.PreInitCallback()
        {
            @Override
            public void onViewInitFinished(boolean isX5 )
            {
                if( isX5 )
                {
                    Log.d("ArticleSystem","X5 内核加载成功" );
                }
                else
                {
                    Log.d("ArticleSystem","X5 内核加载失败" );
                }
            }

            @Override
            public void onCoreInitFinished()
            {
                Log.d("ArticleSystem","X5 内核加载完成" );
            }
        };
        // Passes the application context, so no Activity is held; the callback only logs the
        // outcome.
        QbSdk.initX5Environment(mContext.getApplicationContext(),initCallback);
        mInitX5 = true;
    }
}
