/*
 * Shows a web page inside a detail child view and keeps the page aware of the current security.
 * setBundleData must run before InitView: it takes the page address and the code, set code and
 * name from the Bundle, then from the "zqinfo" JSON, and last from an item found by run tag.
 * InitView builds the layout and the tdxWebView, registers this view with TdxTAppUtil and asks its
 * proxy to load the converted address. The proxy calls back onReady, which attaches the web view
 * and fills in placeholders before loading. Activation, deactivation, refresh and exit are passed
 * to the page as JavaScript calls.
 */
package com.syvitix.zdyview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxGgZdyView2 extends UIHqggChildViewBase implements ITLittleAppInterface {

    private tdxWebView mWebView = null;
    private RelativeLayout mLayout = null;
    private String mCode = "";
    private String mszName = "";
    private int mSetCode = 0;
    /**
     * Page address. A relative path is resolved under the user path's webApp/app folder, a value
     * starting with "http" is used as is, and an empty value hides the layout.
     */
    private String mstrUrl = "";

    public tdxGgZdyView2(Context context) {
        super(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
    }

    @Override
    protected void SetZqInfo(int setcode, String code, String name)
    {
        mSetCode = setcode;
        // Null inputs become "", so later string replacement and SetCurGgxInfo always get a
        // non-null value.
        if(code == null) mCode = "";
        else mCode = code;
        if(name == null) mszName = "";
        else mszName = name;
    }

    @Override
    public View InitView(Handler handle, Context context) {

        super.InitView(handle, context);
        this.mHandler = handle;

        mLayout = new RelativeLayout(context);
        SetShowView(mLayout);
        // An existing web view is reused, so a repeated InitView keeps the same page instance and
        // its listener.
        if(mWebView == null) mWebView = new tdxWebView(handle, context, this, 0, 0);
        mWebView.SetCurGgxInfo(mSetCode, mCode, mszName);
        // The proxy fetched further down is looked up by this instance. If it is not registered,
        // nothing loads; ExitView removes it again.
        TdxTAppUtil.getInstance().addTAppProxy(tdxGgZdyView2.this,mLayout);
        // The layout is hidden but loading still goes ahead, with only the folder address.
        if(TextUtils.isEmpty(mstrUrl)) mLayout.setVisibility(View.GONE);
        String url = "file:///"+ tdxAndroidCore.GetUserPath()+"webApp/app/"+mstrUrl;
        if(mstrUrl.startsWith("http")) url=mstrUrl;
        if(mTdxBaseItemInfo != null)
        {
            String usewebtitle = mTdxBaseItemInfo.getRunParamValue("UseWebTitle");
            // Only the exact value "1" turns on use of the page title.
            if(usewebtitle != null && usewebtitle.equals("1")) mWebView.SetUseWebTitleFlag(true);
        }
        mWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
            @Override
            public String onTdxWebCall(String strName, String strData, String AsyncFuncID, String strTag, tdxModuleInterface.tdxModeuleWebCallListener webCallListener) {
                //返回值
                //#ProcessED#已处理 #NoProcess#未处理
                if(TextUtils.equals(strName,"tdxXGT2fainform")) {
                    return "#ProcessED#";
                }

                //由网页设置本页面的可见性
                if(TextUtils.equals(strName,"tdxSetVisibility")) {
                    if(mLayout!=null){
                        try {
                            JSONObject jsobj = new JSONObject(strData);
                            // The value goes straight to setVisibility, so the page must send View
                            // constants (0 visible, 4 invisible, 8 gone). A missing key gives -1
                            // and leaves visibility unchanged.
                            int VisibilityFlag = jsobj.optInt("Visible",-1);
                            if(VisibilityFlag!=-1){
                                mLayout.setVisibility(VisibilityFlag);
                            }
                        } catch (JSONException e) {
                            // Malformed data from the page is ignored and "#ProcessED#" is
                            // still returned.
                            e.printStackTrace();
                        }
                    }
                    return "#ProcessED#";
                }

                return "#NoProcess#";
            }
        });

        String curUrl = TdxTAppUtil.getInstance().converTAppUri(url);
        TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(tdxGgZdyView2.this);
        if (tAppProxy != null)
        {
            tAppProxy.loadTApp(curUrl,"");
        }

        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        return mLayout;
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null) {
            // The "" default keeps mstrUrl non-null, which InitView relies on when it calls
            // startsWith.
            mstrUrl = data.getString("webpage", "");
            mCode = data.getString("zqdm");
            mSetCode = data.getInt("domain",0);
            // "zqinfo" is read only when "zqdm" is absent or empty; this is the only place in
            // setBundleData that fills mszName.
            if(data.containsKey("zqinfo")&&TextUtils.isEmpty(mCode)) {
                String json = data.getString("zqinfo","");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    mCode = jsonObject.optString("ZQCODE","");
                    mszName = jsonObject.optString("ZQNAME","");
                    mSetCode = jsonObject.optInt("ZQSETCODE",0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Fallback when no address was given: the run tag names another item, and that item's own
        // run tag is used as the address.
        if(TextUtils.isEmpty(mstrUrl)&&mTdxBaseItemInfo!=null)
        {
            String tag = mTdxBaseItemInfo.mstrRunTag;
            if(!TextUtils.isEmpty(tag)) {
                tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(tag);
                if(itemInfo!=null){
                    mstrUrl = itemInfo.mstrRunTag;
                }
            }
        }
    }

    @Override
    public void onReady(String url) {
        // Clearing first stops repeated ready callbacks from stacking several web views in the
        // layout.
        mLayout.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mWebView.GetShowView(), layoutParams);

        // Example: "q.html?c=#ZQCODE#&s=#ZQSETCODE#" with mCode "600000" and mSetCode 1 becomes
        // "q.html?c=600000&s=1". With an empty mCode the #ZQCODE# text stays in the address.
        if(url.contains("#ZQCODE#"))
        {
            if(!TextUtils.isEmpty(mCode))
                url = url.replace("#ZQCODE#",mCode);
        }

        if(url.contains("#ZQSETCODE#"))
        {
            url = url.replace("#ZQSETCODE#", ""+mSetCode);
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onLoadErr(int ErrType, String Msg) {
    }

    @Override
    public View GetScrollView() {
        return mWebView.GetWebView();
    }

    @Override
    public<T> T getTapInfo(String key,Object object)
    {
        // Only the "GetLoadUrl" key is answered: it returns the current address, or "" before a
        // web view exists. Any other key returns null.
        if(TextUtils.equals(key,"GetLoadUrl"))
        {
            if(mWebView!=null){
                return (T) ((Object)mWebView.getUrl());
            }
            else
                return (T) ((Object)"");
        }
        return null;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        if(mTdxBaseItemInfo==null || mWebView==null)
            return;
        // WebRefresh names a page function. Example: "reloadData" is called as
        // "javascript:reloadData()"; if the value is empty, tdxActivity() is called instead.
        String mSzActiveFuc = mTdxBaseItemInfo.getRunParamValue("WebRefresh");
        if(TextUtils.isEmpty(mSzActiveFuc)) {
            mSzActiveFuc = "tdxActivity";
        }
        if(mSzActiveFuc!=null && !mSzActiveFuc.isEmpty()) {
            String sz = "javascript:"+mSzActiveFuc ;
            sz+="()";
            mWebView.loadUrl(sz);
        }
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        if(mWebView!=null){
            mWebView.loadUrl("javascript:tdxUnActivity()");
        }
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        if(mWebView != null) mWebView.Refresh();
    }

    @Override
    public void ExitView() {
        super.ExitView();
        mLayout.removeAllViews();
        if(mWebView!=null){
            // The page is told to exit before the web view is destroyed, and the proxy is removed
            // last.
            mWebView.loadUrl("javascript:tdxExitView()");
            mWebView.destroy();
        }
        TdxTAppUtil.getInstance().removeTAppProxy(tdxGgZdyView2.this);
    }

}
