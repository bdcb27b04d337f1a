/*
 * Extends the X5 WebView so that page loads carry app context. Each non-JavaScript URL is
 * path-converted and given color, qsid and optional Language query parameters. Placeholders in #
 * marks are replaced with trade, Level-2, security code, status bar and module values. loadUrl
 * also appends a marker to the user agent once and, in cache mode, skips a load whose final URL
 * equals the last one. SetCurGgxInfo and SetDefaultColor store state read later by AddUrlParameter
 * and ReplaceUrl, so they only affect loads that come after them.
 */
package com.syvitix.tdxx5weviewmodule;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.tdxQsTrade.tdxQsTradeInfo;
import com.syvitix.tdxQsTrade.tdxQsTradeManager;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxLevel2UserInfoUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class tdxX5WebView extends WebView
{
    private Context			mContext;
    private String		mCurCode			= "";					//当前股票代码
    private int		mCurSetCode			= 0;					//当前股票市场代码

    /**
     * When true, loadUrl skips a request whose final URL matches mszCurUrl.
     */
    private boolean		mbCacheMode			= false;
    private String		mstrDefaultColor	= "";
    /**
     * The last URL passed to the engine after parameters and placeholders were applied.
     */
    private String		mszCurUrl			= "";

    public tdxX5WebView(Context context, boolean mainView)
    {
        super(context,mainView);
        mContext = context;
    }

    public tdxX5WebView(Context context)
    {
        super(context);
        mContext = context;
        // Only this constructor asks the app to initialise the X5 module first; the two-argument
        // one does not.
        tdxAppFuncs.getInstance().tdxFuncCall("","tdxInitModule","tdxx5weviewmodule",null);    //检查下加载X5模块
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    public void initSetting()
    {
        // Turns JavaScript on, zoom off, enables file and content access, and loads images
        // automatically with utf-8 as the default encoding.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDisplayZoomControls(true);
        getSettings().setBlockNetworkImage(false);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setUseWideViewPort(true);
    }

    public void SetCurGgxInfo(int Setcode, String code)
    {
        mCurSetCode = Setcode;
        mCurCode = code;
    }

    public void Refresh()
    {
        reload();
    }
    /**
     * Loads the URL as given, skipping path conversion, parameters, the user-agent marker and the
     * cache check.
     */
    public void loadNetUrl(String url)
    {
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url)
    {
        if( url == null )
        {
            return;
        }
        // Conversion happens before the javascript: check, so script URLs also pass through
        // ConvertUrlPath.
        url = ToolUtil.ConvertUrlPath(url);
        // 当URL地址为: javascript:开头时,直接执行
        if (url.startsWith("javascript:"))
        {
            super.loadUrl(url);
            return;
        }
        if (mbCacheMode)
        {
            // Builds the final URL only to compare it with the last load; it is built again below
            // for the actual load.
            String szUrl = AddUrlParameter(url);
            if (!TextUtils.isEmpty(mszCurUrl) && TextUtils.equals(szUrl, mszCurUrl))
            {
                return;
            }
        }
        // 如果User-Agent 没有 tdxAndroid 则增加
        WebSettings webViewSetting = getSettings();
        String userAgent = webViewSetting.getUserAgentString();

        if (userAgent != null)
        {
            // The contains check keeps the marker from being appended again on every load.
            if (!userAgent.contains("tdxAndroid"))
            {
                String szRealAgent = webViewSetting.getUserAgentString()
                        + "tdxAndroid/1.00_tdxX5Webview";
                webViewSetting.setUserAgentString(szRealAgent);
            }
        }
        // 如果 URL未带color参数, 且 当前视图没有指定默认颜色
        // 则取框架当前皮肤的网页颜色
        String szRUrl = AddUrlParameter(url);
        super.loadUrl(szRUrl);
        // Makes the view background transparent after every load.
        setBackgroundColor(0);
        mszCurUrl = szRUrl;
    }

    public void SetDefaultColor(String color)
    {
        mstrDefaultColor = color;
    }

    public String AddUrlParameter(String url)
    {
        // A null or empty URL yields "" without running ReplaceUrl.
        if ( url == null || url.length() < 1)
        {
            return "";
        }
        if (!url.startsWith("javascript:"))
        {
            // 查找是否带color参数
            String szColor = "";
            // A color set through SetDefaultColor takes priority over the current skin's web
            // color.
            if( mstrDefaultColor != null &&  !mstrDefaultColor.isEmpty())
            {
                szColor = mstrDefaultColor;
            }
            else
            {
                szColor = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();
            }

            // Example: "page.html" with color c and QSID 5 becomes "page.html?color=c&qsid=5". A
            // URL already holding color= only gets "&qsid=5".
            if (!url.contains("color=") )
            {
                if (!url.contains("?") )
                    url = url + "?color=" + szColor;
                else
                    url = url + "&color=" + szColor;
            }
            // qsid is appended on every call, even if the URL already has one.
            url = url +  "&qsid=" + tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0);
            //判断是不是国际化环境
            tdxSharedReferences pSharedReferences = new tdxSharedReferences(mContext);
            String strMode = pSharedReferences.getStringValue("LanguageMode");
            if (!TextUtils.isEmpty(strMode))
            {
                // 国际化的时候需要拼接语言参数
                url = url + "&Language=" + strMode;
            }
        }
        // Placeholders are also replaced in javascript: URLs.
        return ReplaceUrl(url);
    }

    protected String ReplaceUrl(String url)
    {
        if ( url == null || url.length() < 1)
        {
            return "";
        }
        if (url.contains("#TRADEQSNAME#"))
        {
            // With no current trade info the placeholder is replaced by an empty string.
            tdxQsTradeInfo pTradeInfo = tdxQsTradeManager.getTdxQsTradeManage(mContext).GetCurQsTradeInfo();
            if (pTradeInfo == null)
                url = url.replace("#TRADEQSNAME#", "");
            else
            {
                String szQsName = pTradeInfo.mStrQsName;
                url = url.replace("#TRADEQSNAME#", szQsName);
            }
        }
        if (url.contains("#AUTOSYNCFLAG#"))
        {
            url = url.replace("#AUTOSYNCFLAG#","" + tdxAppFuncs.getInstance().GetRootView().GetCurAutoSyncFlag());
        }
        if (url.contains("#HASLEVELTWO#"))
        {
            // Becomes 1 when any entry's limits contain "Z" and its expiry equals "0", otherwise
            // 0.
            int bHasLevelTwo = 0;
            ArrayList<tdxLevel2UserInfoUtil> infos = tdxAppFuncs.getInstance().GetRootView().GetL2UserInfo();
            if (infos != null)
            {
                for( int i = 0 ; i < infos.size() ; ++i)
                {
                    tdxLevel2UserInfoUtil pinfo = infos.get(i);
                    if(!(pinfo != null && pinfo.getmL2limits().contains("Z") && pinfo.getmL2Expire().equals("0")))
                    {
                        continue;
                    }
                    bHasLevelTwo = 1;
                    break;
                }
            }
            url = url.replace("#HASLEVELTWO#","" + bHasLevelTwo);
        }
        if (url.contains("#USELEVELTWO#"))
        {
            // Any nonzero login result is reported as 1.
            url = url.replace("#USELEVELTWO#","" + (tdxAppFuncs.getInstance().IsLevel2Login() == 0?0:1));
        }
        if (url.contains("#ZQCODE#"))
        {
            // An empty code leaves the #ZQCODE# placeholder in the URL.
            if(!TextUtils.isEmpty(mCurCode))
            {
                url = url.replace("#ZQCODE#",mCurCode);
            }
        }
        if (url.contains("#ZQSETCODE#"))
        {
            url = url.replace("#ZQSETCODE#","" + mCurSetCode);
        }
        if (url.contains("#STATUSHEIGHT#"))
        {
            url = url.replace("#STATUSHEIGHT#","" + tdxAppFuncs.getInstance().GetStatusBarHeight(mContext));
        }
        if (url.contains("##QSCFGID##"))
        {
            tdxModuleInterface tmiJyFraming = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxJyFramingModule");
            // If the module is not found, the ##QSCFGID## placeholder stays in the URL.
            if(tmiJyFraming != null)
            {
                String result = tmiJyFraming.tdxQueryModuleInfo(mContext,"query_curjyuserqsid", "", null);
                url = url.replace("##QSCFGID##",result);
            }
        }
        return url;
    }

    /** Asks the user before a page gets the camera or microphone it requests. */
    static void askPermission(Context context, final PermissionRequest request, final String[] resources) {
        // Not cancelable, so the dialog closes only through one of the two buttons, which either
        // grant or deny the request.
        new AlertDialog.Builder(context)
                .setMessage(request.getOrigin() + " 请求使用摄像头或麦克风")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.grant(resources);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.deny();
                    }
                })
                .setCancelable(false)
                .show();
    }

}
