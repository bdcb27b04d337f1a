/*
 * Hosts a WebView page that is shown in an activity and talks to native code through JavaScript
 * bridges, app-wide events and local broadcasts. When the content view is created, the fragment
 * records itself as the static instance, registers its broadcast receiver and URL-load listener,
 * configures the WebView, and loads the URL taken from its arguments or the activity intent. Later
 * URL changes arrive through the loadUrl overloads or a LoadUrlEvent. Network-speed results travel
 * from a handler to the page as a JS event and out as a local broadcast. onDestroy undoes the
 * registrations and clears the static instance.
 */
package com.wellebex.obmbase.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivinix.debug.HsDebug;
import com.brivinix.util.LoadUrlEvent;
import com.brivinix.util.LogUtil;
import com.brivinix.util.SettingsIntentUtil;
import com.brivinix.util.SimpleEventBus;
import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.callback.LoadingJSInterface;
import com.wellebex.obmbase.dialog.DialogTools;
import com.wellebex.obmbase.inetrfaces.JavaScriptinterface;
import com.wellebex.obmbase.util.MyWebGMUFragment;
import com.wellebex.obmbase.util.NetWorkSpeedUtils;
import com.wellebex.obmbase.util.OBMResourceHolder;
import com.wellebex.obmbase.util.ObmBaseCommonUtils;
import com.wellebex.obmbase.util.SharedPreferencesUtils;
import com.wellebex.obmbase.util.TrafficInfo;
import com.wellebex.obmbase.util.Util;
import com.wellebex.obmbase.util.VideoBroadcastReceiver;
import com.wellebex.obmbase.util.WebViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LightSdkWebViewFragment extends MyWebGMUFragment {

    private final String TAG = "LightSdkWebView";
    /**
     * Set in onCreateContentView and cleared in onDestroy only if it still points at this
     * fragment, so a newer fragment's registration survives an older one being destroyed; the
     * static callWeb reaches the page through it.
     */
    private static LightSdkWebViewFragment instance;

    private AlertDialog alertDialog;
    private ProgressDialog m_pDialog;
    private String web_url;
    private String appCacheDir = "";
    private VideoBroadcastReceiver videoBroadcastReceiver;
    /**
     * Cleared by showProgressDialog when it creates a new dialog.
     */
    boolean isLoadFinish = false;
    //UI是否弹出
    public boolean needShowLoading = true;
    private BroadcastReceiver obmAnychatReceiver;
    private Handler speedHandler;
    private TrafficInfo speed;
    /**
     * The latest raw speed text from TrafficInfo, expected as "download,upload" in KB/s, for
     * example "12,3".
     */
    private String speedResultStr = "";
    /**
     * Set by getNetWorkSpeedTwo; onDestroy uses it to decide whether the speed receiver and
     * TrafficInfo must be stopped.
     */
    private boolean isSpeed = false;

    public static LightSdkWebViewFragment getInstance() {
        return instance;
    }


    /**
     * Lets other code ask this fragment to load a URL by posting a LoadUrlEvent on the default
     * SimpleEventBus; registered in onCreateContentView and unregistered in onDestroy.
     */
    private final SimpleEventBus.EventListener<LoadUrlEvent> loadUrlListener = new SimpleEventBus.EventListener<LoadUrlEvent>() {

        @Override
        public void onEvent(LoadUrlEvent event) {

            // A null event, a null URL or an empty URL is dropped silently.
            if (event == null || event.url == null || event.url.length() == 0)
                return;

            // Events that arrive before the WebView exists are dropped rather than queued.
            if (currWebView == null)
                return;

            final String url = event.url;
            // Posting to the WebView runs loadUrl on the thread that owns the view, even when the
            // event is published from another thread.
            currWebView.post(new Runnable() {

                @Override
                public void run() {
                    loadUrl(url);
                }
            });

        }
    };

    /**
     * Asks the user whether to open the system location-source settings; if the fragment is
     * detached, getActivity is null and nothing is shown.
     */
    public void setLocationConfig() {
        final Activity activity = getActivity();
        if (activity == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("当前的手机位置服务设置项无法获取到定位信息，建议设置成高精确度模式，是否立即前往设置？");
        builder.setTitle("位置服务设置");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SettingsIntentUtil.startLocationSourceSettings(activity);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateContentView(inflater, container, savedInstanceState);
        // The static instance is set before any loading so that callWeb and getInstance work as
        // soon as the page starts running script.
        instance = this;
        setBroadcast();

        // The listener must be registered here to match the unregister in onDestroy; registering
        // it again without that unregister would add a second listener.
        SimpleEventBus.getDefault().register(LoadUrlEvent.class, loadUrlListener);

        currWebView.clearCache(true);

        WebSettings mWebSettings = getLightWebView().getSettings();
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setBuiltInZoomControls(true);
        // 设置WebView属性，能够执行JavaScript脚本
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置js调试
        WebView.setWebContentsDebuggingEnabled(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAppCacheMaxSize(5 * 1024 * 1024);// 设置缓冲大小，我设的是5M
        appCacheDir = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebSettings.setAppCachePath(appCacheDir);
        // File access and app cache are turned off and the cache mode is LOAD_NO_CACHE, so each
        // load fetches fresh content even though a cache path and size are set above.
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setSavePassword(false);
        mWebSettings.setSaveFormData(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        index_url = getParamsUrl();
        web_url = index_url;
        Log.e("web_url", index_url);

        // The loading UI is on by default and is turned off only when the launching intent passes
        // needShowLoading=false.
        needShowLoading = getActivity().getIntent().getBooleanExtra("needShowLoading", true);

        // Both bridges are added before the first load so that the initial page can already call
        // window.android and window.loadingBridge.
        currWebView.addJavascriptInterface(new JavaScriptinterface(getActivity(),  getLightWebView(), web_url), "android");
        currWebView.addJavascriptInterface(new LoadingJSInterface(), "loadingBridge");
        // Two kinds of value are handled: a string starting with "http" or a local test URL is
        // loaded as an address and saved under Set_WebUrl, while any other string is treated as
        // the HTML markup itself and rendered with an empty base URL.
        if (web_url.startsWith("http") || HsDebug.isLocalTestUrl(web_url)) {
            if (HsDebug.isLocalTestUrl(web_url)) {
                HsDebug.applyTestPageWebSettings(currWebView);
            }
            SharedPreferencesUtils.setParam(getActivity(), "Set_WebUrl", web_url);// 记录URL地址
            //加载静态页的 默认首页加载
            currWebView.loadUrl(web_url);
            if (HsDebug.isLocalTestUrl(web_url)) {
                HsDebug.scheduleLocalTestReload(currWebView, web_url);
            }
        } else {
            currWebView.loadDataWithBaseURL("", web_url, "text/html", "utf-8", "");
        }

        currWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The back-key listener is attached after loading starts and needs currWebView to exist.
        setListen();
        return v;
    }


    /**
     * 重写返回按钮监听,实现网页回退
     */
    public void setListen() {
        /**
         * 重写WebView的setOnKeyListener接口
         */
        currWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key release is consumed, so one press sends one back event to the page;
                // the key-down returns false and passes through.
                if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP ) {
                    ObmLog.d(TAG, "setListen onKey");
                    WebViewUtils.sendKeyBackEvent(getActivity(), getLightWebView());
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 设置各种广播
     */
    public void setBroadcast() {
        // Any earlier receiver is unregistered first, so calling this more than once leaves
        // exactly one VideoBroadcastReceiver listening for the "videoBroadcastReceiver" action.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("videoBroadcastReceiver");
        if (videoBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(videoBroadcastReceiver);
        videoBroadcastReceiver = new VideoBroadcastReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(videoBroadcastReceiver, mFilter);
    }

    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, this WebView is marked as the current one in
        // OBMResourceHolder; onHiddenChanged does the same on becoming visible, and onDestroyView
        // removes it.
        OBMResourceHolder.getInstance().refreshCurrWebView(getLightWebView());
    }

    public void onDestroy() {
        SimpleEventBus.getDefault().unregister(LoadUrlEvent.class, loadUrlListener);
        // Failures while unregistering are caught so that super.onDestroy still runs.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(videoBroadcastReceiver);
			if (isSpeed){
				isSpeed = false;
				if (obmAnychatReceiver != null)
					LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(obmAnychatReceiver);
				speed.stopCalculateNetSpeed();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    public void setTest() {
        WebView.setWebContentsDebuggingEnabled(false);
    }


    /**
     * 从意图中获取到传过来的参数url
     */
    public String getParamsUrl() {
        // The fragment arguments take priority over the activity intent; a null URL from the
        // intent becomes "", so the result is never null.
        String url = "";
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getString("webUrl") != null) {
            url = arguments.getString("webUrl");
        } else {
            Intent intent = getActivity().getIntent();
            Bundle extras = intent.getExtras();
            url = extras.getString("webUrl");
            if (url != null && url != "") {
                ObmLog.d(TAG, "weburl:" + url);
            } else {
                ObmLog.d(TAG, "weburl 参数为空");
                url = "";
            }
        }

        return url;
    }

    // 重载webview的加载过载方式，不包含页面跳转过程，
    @Override
    public void loadUrl(String url) {
        // Loads directly without the progress dialog and without posting, so the caller must
        // already be on the WebView's thread.
        this.index_url = url;
        web_url = index_url;
        getWebView().loadUrl(web_url);
    }

    // 重载webview的加载过载方式，包含页面跳转过程，
    public void loadUrl(String url, String isShow) {
        this.index_url = url;
        web_url = index_url;
        // Passing "1" as isShow shows the progress dialog before loading; any other value loads
        // silently. A null isShow throws a NullPointerException.
        if (isShow.equals("1")) {
            showProgressDialog();
            setHandler();
        }

        currWebView.post(new Runnable() {
            @Override
            public void run() {
                getWebView().loadUrl(web_url);
            }
        });
    }

    public void loadUrl() {
        // Re-reads the URL from the arguments or intent, then reloads it with the progress dialog,
        // the same way as loadUrl(url, "1").
        index_url = getParamsUrl();
        ObmLog.d(TAG, "loadUrl  " + index_url);
        web_url = index_url;
        showProgressDialog();
        setHandler();

        currWebView.post(new Runnable() {
            @Override
            public void run() {
                getWebView().loadUrl(web_url);
            }
        });
    }

    // 弹出提示信息对话框
    private void alertDialog(String errorMsg) {
        // Any earlier warning is closed first, so at most one of these dialogs is open; pressing
        // OK finishes the host activity.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle("警告")
                .setMessage("访问地址异常，请检查！" + errorMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    // JS回调Native统一处理接口
    @Override
    public Object onMessage(String message, Object data) {
        ObmLog.d(TAG, "onMessage---id:" + message + "--data:" + data.toString());

        return super.onMessage(message, data);
    }

    // 显示progress dialog
    public void showProgressDialog() {
        // Acts only when a dialog object already exists, is not showing, and needShowLoading is
        // true; it then replaces that dialog with a new one and marks the load as unfinished.
        if (this.m_pDialog != null && !this.m_pDialog.isShowing()) {
        	if (needShowLoading) {
            this.m_pDialog = DialogTools.progressDialog(getActivity(),
                    "跳转中 请稍后...");
            isLoadFinish = false;
        }}
    }

    @Override
    protected void onInitPage() {

    }

    public String getDataUrl(Object data) {
        if (data != null) {
            try {
                if (data instanceof String) {
                    return data.toString();
                } else if (data instanceof JSONObject) {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String url = jsonObject.getString("url");
                    if (url != null && url != "") {
                        return url;
                    }
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

    //返回按钮
    @Override
    public void onBackButtonClicked(View view) {
        ObmLog.d(TAG, "onBackButtonClicked:进来了");
    }

    @Override
    public void close() {
        // The positive button reads "cancel" and only closes the dialog; the negative button reads
        // "confirm", finishes the activity and ends the process.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("是否要退出当前业务系统？");
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
                System.exit(0);
            }
        });
        dialog.create().show();
    }

    private Handler netWorkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message code 100 carries the speed text produced by NetWorkSpeedUtils, which
            // getNetWorkSpeedOne starts.
            if (msg.what == 100) {
                Toast.makeText(getActivity(), "当前网速： " + msg.obj, Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    public void getNetWorkSpeedOne() {
        /**
         * 方式一：基础库本地kb/s速度展示
         */
        NetWorkSpeedUtils mNetSpeed = new NetWorkSpeedUtils(getActivity(), netWorkHandler);
        mNetSpeed.startShowNetSpeed();
    }

    public void getNetWorkSpeedTwo() {
        /**
         * 方式二：集成反联系的kb/s 展示
         * 监听com.wellebex.obmanychat.utils.ObmAnychatReceiver
         */
		Object mobmAnychatReceiver = null;
		try{
			// The receiver class is created by reflection, so if the class is absent only a log
			// line is written and the method carries on without a receiver.
			mobmAnychatReceiver = ObmBaseCommonUtils.reflectNewObject("com.wellebex.obmanychat.utils.ObmAnychatReceiver", null);
			}catch(Exception e){
				LogUtil.info(TAG, "getNetWorkSpeedTwo err = "+e.getMessage());
			}
        try {
			// This is set before the registration steps, so onDestroy tries the cleanup even if a
			// later step throws.
			isSpeed = true;
			
            IntentFilter filter = new IntentFilter();
            filter.addAction("obmanychatBroadcast");
            if (obmAnychatReceiver != null)
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(obmAnychatReceiver);
			if(mobmAnychatReceiver instanceof BroadcastReceiver){
				obmAnychatReceiver = (BroadcastReceiver) mobmAnychatReceiver;
			}
            if (obmAnychatReceiver != null){
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(obmAnychatReceiver, filter);
                }
            // The handler and TrafficInfo are created only on the first call; later calls
            // re-register the receiver but do not start a second speed calculation.
            if (speedHandler == null) {
                speedHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Message code 1 delivers the "download,upload" text, which is stored and
                        // then forwarded to the page and the broadcast.
                        if (msg.what == 1) {
                            speedResultStr = ""+msg.obj;
                            sendNetworkSpeed();
                        }
                        super.handleMessage(msg);
                    }
                };
                int uid = Util.getUid(getActivity());
                speed = new TrafficInfo(getActivity(), speedHandler, uid);
                speed.startCalculateNetSpeed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendNetworkSpeed() {
        try {
            if (speedResultStr!=null&&speedResultStr!=""){
                // With "12,3" this sends {"downloadSpeed":"12KB/s","uploadSpeed":"3KB/s"} as the
                // getNetworkSpeed event and then broadcasts the raw text. Text without a comma is
                // ignored.
                String[] speeds = speedResultStr.split(",");
                if (speeds.length > 1) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("downloadSpeed",  speeds[0]+"KB/s");
                    jsonObject.put("uploadSpeed",  speeds[1]+"KB/s");
                    WebViewUtils.sendEvent(getLightWebView(), "getNetworkSpeed", jsonObject.toString());
                    sendSpeedBroadcast();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Dispatches a DOM Event named type on the page's document, with data stored in event.param.
     * For example, type "speed" and data "x" become new Event("speed") with event.param="x". With
     * no live instance the script is only logged.
     */
    public static void callWeb(String type, String data) {
        // 以JS字符串字面量形式传入，避免参数中的引号破坏脚本
        String s = "var event = new Event(" + JSONObject.quote(String.valueOf(type)) + ");event.param="
                + JSONObject.quote(String.valueOf(data)) + "; document.dispatchEvent(event);";
		if(instance != null){
			instance.getWebView().evaluateJavascript(s,null);
		}
            Log.i("jsTag", s);
    }

    public void sendSpeedBroadcast() {
        // The raw speed string is sent under the extra "speeds" with type "netWorkSpeed" on the
        // same "obmanychatBroadcast" action that the receiver from getNetWorkSpeedTwo listens for.
        Intent _intent = new Intent("obmanychatBroadcast");
        _intent.putExtra("type", "netWorkSpeed");
        _intent.putExtra("speeds", speedResultStr);
        String packagename = Util.getPackageName(getActivity());
        _intent.setComponent(new ComponentName(packagename, "com.wellebex.obmanychat.utils.ObmAnychatReceiver"));
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(_intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            OBMResourceHolder.getInstance().refreshCurrWebView(getLightWebView());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes this WebView from OBMResourceHolder when the view is torn down, balancing the
        // refresh calls in onResume and onHiddenChanged.
        OBMResourceHolder.getInstance().removeCurrWebView(getLightWebView());
    }

}
