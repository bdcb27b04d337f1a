/*
 * Hosts H5 pages in web-view fragments stacked in one container. onCreate sets up logging and the
 * hybrid framework and reads the "param" extra; init then installs the H5 event manager and builds
 * the base fragment through initPage. Further pages open as extra fragments via openInCurrView and
 * are swapped with showFragment and closeWebView. fragmentMap and currShowFragment track them, so
 * back presses, page-appear calls and activity results reach the page in view. A broadcast
 * receiver sets hasEnterBackgroud on a home-key press, and onResume then tells the web layer it
 * has come back. Optional modules are reached by reflection and skipped with a log line when
 * absent.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;
import com.brivinix.view.TitleBar;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.widget.NavBarLayout;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.obmbase.Fragment.LightSdkWebViewFragment;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.dialog.SelectDialog;
import com.wellebex.obmbase.util.GmuLogWatcher;
import com.wellebex.obmbase.util.HSOBMManager;
import com.wellebex.obmbase.util.MyWebGMUFragment;
import com.wellebex.obmbase.util.OBMResourceHolder;
import com.wellebex.obmbase.util.SharedPreferencesUtils;
import com.wellebex.obmbase.util.WebViewUtils;
import com.wellebex.obmbase.util.multiweb.GmuH5EventManager;
import com.wellebex.obmbase.util.multiweb.H5EventManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObmActivity extends PermissionsActivity {
    private static final String TAG = "ObmActivity";
    protected TitleBar titleBar;
    private FrameLayout mContent;
    private NavBarLayout header;
    protected LightSdkWebViewFragment mWebGMUFragment;
    /**
     * The fragment currently in view. It starts as mWebGMUFragment and is switched by
     * openInCurrView, showFragment and closeWebView. It receives the page-appear and
     * page-disappear calls, back key events and activity results.
     */
    protected LightSdkWebViewFragment currShowFragment;
    public JSONObject param;

    /**
     * Set by the home-key receiver and cleared in onResume once the web layer has been told it
     * returned from background.
     */
    public boolean hasEnterBackgroud = false;

    //存放新打开的webview的Fragment列表,key为h5回调使用的callbackID
    protected Map<String, LightSdkWebViewFragment> fragmentMap = new HashMap<>();

    //activity的生命周期回调
    protected PageBaseActivity.IActivityEvent mIActivityEvent = null;


    //进度条
    ProgressBar progressBar;
    private ObmHttpListener progressListener;


    /**
     * The last ObmActivity created or resumed; onDestroy clears it only if it still points at the
     * activity being destroyed.
     */
    private static Activity instance;
    public static Context mContext;

    /**
     * Returns the tracked ObmActivity. When none is held, it falls back to the current activity
     * reported by the hybrid core's page manager.
     */
    public static Activity getInstance() {
        if (instance != null)
            return instance;

        return HybridCore.getInstance().getPageManager().getCurrentActivity();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState keeps the fragment manager from restoring
        // fragments of an earlier instance, so initPage always starts from a freshly built base
        // fragment.
        super.onCreate(null);

        //初始化日志类
        LogUtil.init(this.getApplication());

        // The hybrid framework is created only when no core exists yet; later activities reuse the
        // existing one.
        if (HybridCore.getInstance() == null) {
            HybridCore.initHybridFramework(this);
        }

        //初始化运行日志
        ObmLog.init(this.getApplicationContext(), false);

        //初始化日志心跳
        GmuLogWatcher.init();

        instance = this;

        LIGHT_WEBVIEW_URL = getIntent().getStringExtra("webUrl");

        setContentView(R.layout.hsobm_activity_obmactivity);

        //支持沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, the status bar takes the title colour, content is laid out
            // behind it, and the light-status-bar flag is set; older versions get a translucent
            // status bar instead.
            getWindow().setStatusBarColor(getResources().getColor(R.color.hs_obm_titleColor));
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The helper lives in an optional module. If the class or method is missing, the exception
        // is caught and only logged, so startup continues.
        try {
            Class c = Class.forName("com.wellebex.obmoaid.DemoHelper");
            if (c != null) {
                Method method = c.getMethod("getDemoHelper", Context.class);
                method.invoke(c, this);
            }
        } catch (Exception e) {
            ObmLog.d(TAG, "DemoHelper not found");
        }

        mContent = findViewById(R.id.container);
        progressBar = (ProgressBar) findViewById(R.id.obm_activity_progress);

        titleBar = findViewById(R.id.title);
        header = new NavBarLayout(this);

        // The "param" extra is parsed into param; when it is absent or not valid JSON, param stays
        // null.
        String paramStr = this.getIntent().getStringExtra("param");
        if (paramStr != null) {
            try {
                param = new JSONObject(paramStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }



        // init must run after the views above are looked up, because initPage uses mContent's id
        // as the fragment container.
        init();
    }

    public NavBarLayout getHeader() {
        return header;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Installs the GMU H5 event manager for this activity and clears its stored data when the
     * install reports success. It then builds the base page and registers the home-key receiver,
     * which onDestroy unregisters.
     */
    public void init() {
        if (H5EventManager.getInstance().setEventManager(new GmuH5EventManager(), this)) {
            H5EventManager.getInstance().clearData(this);

        }
        initPage();

        /**
         * 注册home键监听广播
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // From API 26, the overload with flags is used so the receiver is registered as not
            // exported.
            registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }


    /**
     * Builds the base fragment's arguments: a GmuConfig whose inputParams carry the container id
     * and page id, with caching and page mode turned off. It then adds and shows the fragment in
     * mContent and makes it the current one.
     */
    @Override
    public void initPage() {
        try {
            LIGHT_WEBVIEW_URL = "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("containerId", mContent.getId());
            jsonObject.put("pageid", "example");
            jsonObject.put("startPage", "");

            Bundle bundle = new Bundle();

            bundle.putBoolean("bundle_key_need_cache", false);
            bundle.putBoolean("bundle_key_is_page", false);

            JSONObject json = new JSONObject();
            json.put("config", new JSONObject());
            GmuConfig gmuConfig = new GmuConfig(json);
            gmuConfig.setValue("inputParams", jsonObject);
            bundle.putParcelable("bundle_key_gmu_config", gmuConfig);


            mWebGMUFragment = new LightSdkWebViewFragment();

            mWebGMUFragment.setArguments(bundle);
            // The loading view defaults to shown; the extra is then set to false so a later
            // rebuild from the same intent skips it.
            mWebGMUFragment.needShowLoading = getIntent().getBooleanExtra("needShowLoading", true);


            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!mWebGMUFragment.isAdded()) {
                ft.add(mContent.getId(), mWebGMUFragment, "example");
            }
            ft.show(mWebGMUFragment);
            currShowFragment = mWebGMUFragment;
            // commitAllowingStateLoss lets the transaction run even after the activity state was
            // saved, where commit would throw.
            ft.commitAllowingStateLoss();

            getIntent().putExtra("needShowLoading", false);
            progressListener = new ObmHttpListener();
            // The same listener drives the activity's progress bar for this page and for every
            // page later opened with openInCurrView.
            mWebGMUFragment.setOnPorgressLintenr(progressListener);



            initIto();

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.info(TAG, "页面隐藏...");
        // The JS call is wrapped in try/catch so a page without LightJSBridge raises no script
        // error.
        if (currShowFragment != null)
            currShowFragment.loadUrl("javascript:try{LightJSBridge.onPageDisappear();}catch(e){}");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming makes this activity the one getInstance returns again.
        instance = this;
        Log.i("jsTag","hasEnterBackgroud"+hasEnterBackgroud);
        // Example: home is pressed, the receiver sets the flag, and on return the flag is cleared
        // and "recoverFromBackground" is sent once. A resume after a pause with no home-key
        // broadcast sends nothing.
        if(hasEnterBackgroud){
            hasEnterBackgroud = false;
            LightSdkWebViewFragment.callWeb("recoverFromBackground", "recover");
        }
        OBMResourceHolder.getInstance().refreshCurrActivity(this);
        LogUtil.info(TAG, "页面显示...");
        if (currShowFragment != null)
            currShowFragment.loadUrl("javascript:try{LightJSBridge.onPageAppear();}catch(e){}");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(mHomeKeyEventReceiver);
        OBMResourceHolder.getInstance().removeCurrActivity(this);
        H5EventManager.getInstance().exit(this);
        // Checked first so that a newer ObmActivity already held in instance is not cleared when
        // an older one is destroyed.
        if (instance == this)
            instance = null;
        SharedPreferencesUtils.remove(this, "cur_phone");
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        try {

            ObmLog.d(TAG, "【onActivityResult】obmactivity:" + requestCode);

            // The HSOBMManager code is tested first, so it takes precedence over the fixed codes
            // below, and 601 is passed over here. When data is null, 1099, 1100 and 1234 fail
            // their checks and fall through to SelectDialog, like any other code.
            if (requestCode == HSOBMManager.getRequestCode()) {
                HSOBMManager.sendActivityResultEvent(requestCode, resultCode, data);
            } else if (requestCode == 601) {
                //此处不处理

            } else if ((requestCode == 1099 || requestCode == 1100) && data != null) {
                // For 1099 or 1100 with data, the result goes by reflection to the optional
                // HhSelectDialog instance for HSOBMManager.APP_KEY_HH. A missing class or method
                // is printed and otherwise ignored.
                try {
                    Class dialogClass = Class.forName("com.wellebex.intsig.HhSelectDialog");
                    Method selectMethod = dialogClass.getDeclaredMethod("getInstance", Activity.class, String.class);
                    Object selectInstance = selectMethod.invoke(dialogClass, this, HSOBMManager.APP_KEY_HH);
                    Method actionMethod = dialogClass.getDeclaredMethod("handleOnActivityResult", Integer.TYPE, Integer.TYPE, Intent.class);
                    actionMethod.invoke(selectInstance, requestCode, resultCode, data);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1234 && data != null) {
                // For 1234 with data, the "result" bundle is passed to the optional live-check
                // module's handLiveResult.
                Class clazz = Class.forName("com.wellebex.livecheck.HSLiveCheck");
                if (clazz != null) {
                    Method method = clazz.getMethod("handLiveResult", Activity.class, Bundle.class);
                    Bundle bundle = data.getBundleExtra("result");
                    method.invoke(method, this, bundle);
                }

            } else {
                /**
                 * 恒生选择图片回传
                 */
                SelectDialog.getInstenes().handleOnActivityResult(requestCode, resultCode, data);
            }

            // Whichever branch handled it, each result is also forwarded to the fragment in view.
            if (currShowFragment!=null){
                currShowFragment.onActivityResult(
                        requestCode,resultCode,data
                );
            }
        } catch (Exception e) {

            // Any exception, including a reflection failure in the live-check branch, lands here
            // and is only logged; in that case the result is not forwarded to the fragment.
            ObmLog.d(TAG, "【onActivityResult】出错:" + e.getLocalizedMessage());
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(newBase);

    }

    /**
     * 保存应用的Context
     **/
    public static void setApplicationCntext(Context context) {
        mContext = context;
    }



    /**
     * 接口功能描述 进度提示
     **/
    private class ObmHttpListener implements MyWebGMUFragment.IHttpListenr {

        /**
         * Connects page-load progress to progressBar: onStart shows it, onPorgress sets the value
         * on a 0–100 scale, and onEnd hides it. Each call does nothing while the bar is null.
         */
        @Override
        public void onStart() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPorgress(int progress) {
            if (progressBar != null) {
                progressBar.setMax(100);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    // setMin exists only from API 26; earlier versions keep the default minimum of
                    // 0.
                    progressBar.setMin(0);
                }
                progressBar.setProgress(progress);
            }
        }

        @Override
        public void onEnd() {
            LogUtil.info(TAG,"ObmHttpListener onEnd: ");
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检测home键退到后台
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // Reacts to ACTION_CLOSE_SYSTEM_DIALOGS broadcasts whose "reason" extra is "homekey",
        // "recentapps" or "fs_gesture". Any other reason, or none, leaves the flag unchanged.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String XIAOMI_HOME_KEY = "fs_gesture";
        // home key long press
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)
                        || TextUtils.equals(reason, SYSTEM_HOME_KEY)
                        || TextUtils.equals(reason, XIAOMI_HOME_KEY)) {
                    // 标记已进入后台
                   hasEnterBackgroud = true;
                }
            }
        }
    };


    /**
     * 打开新的界面，不使用跳转activity的方式，使用切换fragment方式
     *
     * @param url           打开的新的url
     * @param callbackId    回调的id（h5回调需要，native则传""或者null）
     * @return 新打开的fragment
     */
    public LightSdkWebViewFragment openInCurrView(String url, String callbackId) {

        // Builds the same config as initPage plus the target URL under "webUrl". It adds the new
        // fragment to mContent, hides the base fragment, and records the new one as current and
        // under callbackId.
        LogUtil.info(TAG, "openInCurrView: url = " + url);
        JSONObject jsonObject = new JSONObject();
        Bundle bundle = new Bundle();
        try {
            jsonObject.put("containerId", mContent.getId());
            jsonObject.put("pageid", "example");
            jsonObject.put("startPage", "");

            bundle.putBoolean("bundle_key_need_cache", false);
            bundle.putBoolean("bundle_key_is_page", false);

            JSONObject json = new JSONObject();
            json.put("config", new JSONObject());
            GmuConfig gmuConfig = new GmuConfig(json);
            gmuConfig.setValue("inputParams", jsonObject);
            bundle.putParcelable("bundle_key_gmu_config", gmuConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //需要打开的url
        bundle.putString("webUrl", url);

        LightSdkWebViewFragment lightSdkFragment = new LightSdkWebViewFragment();
        lightSdkFragment.setArguments(bundle);

        //需要监听后台加载进度
        lightSdkFragment.setOnPorgressLintenr(progressListener);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The callbackId doubles as the fragment tag; native callers pass null or an empty string.
        ft.add(mContent.getId(), lightSdkFragment, callbackId);
        ft.show(lightSdkFragment);
        ft.hide(mWebGMUFragment);

        ft.commitAllowingStateLoss();

        currShowFragment = lightSdkFragment;

        // HashMap accepts a null callbackId as a key, and a repeated id replaces the earlier entry
        // while that fragment stays added.
        fragmentMap.put(callbackId,lightSdkFragment);
        return lightSdkFragment;
    }

    /**
     * 显示webview界面
     *
     * @param lightSdkFragment
     */
    public void showFragment(LightSdkWebViewFragment lightSdkFragment) {
        // Re-shows a fragment that was added earlier, hiding the base fragment and making the
        // given one current; nothing is added or removed.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mWebGMUFragment);
        ft.show(lightSdkFragment);
        ft.commitAllowingStateLoss();

        currShowFragment = lightSdkFragment;
    }

    /**
     * 关闭某一个fragment
     *
     * @param lightSdkFragment
     * @param params
     */
    public void closeWebView(LightSdkWebViewFragment lightSdkFragment, JSONObject params) {
        // The closed fragment is only hidden, not removed, so it stays in fragmentMap and can be
        // shown again with showFragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(lightSdkFragment);
        ft.show(mWebGMUFragment);

        ft.commitAllowingStateLoss();
        currShowFragment = mWebGMUFragment;

        //需要往原h5页面回传参数时，通过jsapiOnResume事件发送
        if (params != null) {
            // Example: params {"params":{"ok":1}} sends {"ok":1} to the base page as a
            // jsapiOnResume event. When "params" is missing nothing is sent; when it is not an
            // object, the JSONException is printed.
            if (params.has("params")) {
                try {
                    JSONObject object = params.getJSONObject("params");
                    WebViewUtils.sendEvent(mWebGMUFragment.getLightWebView(), "jsapiOnResume", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * 根据webview获取对应的fragment
     *
     * @param wb
     * @return
     */
    public LightSdkWebViewFragment getFragmentWithWebView(WebView wb) {
        // Checks the current fragment, then the base fragment, then each entry of fragmentMap for
        // the given web view. A null web view, or one matching none of them, yields
        // currShowFragment.
        if (wb == null) {
            return currShowFragment;
        } else {

            if (currShowFragment != null && currShowFragment.getWebView() == wb) {
                return currShowFragment;
            }
            if (mWebGMUFragment != null && mWebGMUFragment.getWebView() == wb) {
                return mWebGMUFragment;
            }

            for (String key : fragmentMap.keySet()) {
                LightSdkWebViewFragment fragment = fragmentMap.get(key);
                if (fragment != null) {
                    if (fragment.getWebView() == wb) {
                        return fragment;
                    }
                }
            }
        }
        return currShowFragment;
    }

    @Override
    public void onBackPressed() {
        LogUtil.info(TAG, "onBackPressed: ");
        // While an opened page is in view, back goes to its web view as a key event so the page
        // decides what happens. Only on the base page, or when nothing is current, does the
        // activity handle back normally.
        if (currShowFragment != null && currShowFragment != mWebGMUFragment) {
            WebViewUtils.sendKeyBackEvent(this, currShowFragment.getLightWebView());
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Hands this activity to the optional ITO SDK service singleton by reflection. When the module
     * is absent, the failure is logged at info level and startup goes on.
     */
    private void initIto(){
        try {
            Class<?> itoClass = Class.forName("com.wellebex.obmito.service.ITOSdkService");
            Method getInstanceMethod = itoClass.getMethod("getInstance");
            Object instance = getInstanceMethod.invoke(null);

            Method setActivityMethod = itoClass.getMethod("setActivity", AppCompatActivity.class);
            setActivityMethod.invoke(instance, this);
        }catch (Exception e){
            ObmLog.i(TAG,"initIto ITOSdkService not found");
        }
    }
}
