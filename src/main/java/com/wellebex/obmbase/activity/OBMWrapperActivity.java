/*
 * Hosts web content in fragments inside one container: a root OBMWrapperFragment built from the
 * launch extras, plus extra fragments opened by URL and kept by app id. currShowFragment tracks
 * which one is visible. openInCurrView and showFragment hide the root and show another fragment,
 * while closeWebView goes back to the root and may pass params to it. Activity results are routed
 * by request code and then also given to the visible fragment, and Back is forwarded to that
 * fragment's web view.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.Fragment.OBMWrapperFragment;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.dialog.SelectDialog;
import com.wellebex.obmbase.util.HSOBMManager;
import com.wellebex.obmbase.util.OBMResourceHolder;
import com.wellebex.obmbase.util.SharedPreferencesUtils;
import com.wellebex.obmbase.util.WebViewUtils;
import com.wellebex.obmbase.util.multiweb.H5EventManager;
import com.wellebex.obmbase.util.multiweb.NoGmuH5EventManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OBMWrapperActivity extends Activity {
    /**
     * 主框架承载的根容器Fragment
     */
    protected OBMWrapperFragment mWebGMUFragment;

    private static final String TAG = "OBMWrapperActivity";

    /**
     * Tag under which the root fragment is added, so it can be found again after the activity is
     * re-created.
     */
    private static final String ROOT_FRAGMENT_TAG = "obm_root_fragment";

    private OBMWrapperFragment currShowFragment;

    private View titleView;

    /**
     * Extra fragments keyed by the app id given to openInCurrView; a repeated id replaces the map
     * entry.
     */
    protected Map<String, OBMWrapperFragment> fragmentMap = new HashMap<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with OBMResourceHolder each time it comes to the front.
        OBMResourceHolder.getInstance().refreshCurrActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        transparencyBar(this);
        setContentView(R.layout.hsobm_activity_obmwrapper);
        ObmLog.init(getApplicationContext(),false);
        commonInit();
        FragmentManager fragmentManager = getFragmentManager();
        // After a re-creation the framework restores the root fragment, so it is looked up by tag
        // instead of being added again; a new one is built from the intent extras only when none
        // is found.
        mWebGMUFragment = savedInstanceState != null
                ? (OBMWrapperFragment) fragmentManager.findFragmentByTag(ROOT_FRAGMENT_TAG) : null;
        if (mWebGMUFragment == null) {
            mWebGMUFragment =new OBMWrapperFragment();
            mWebGMUFragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.obm_wrapper_container_view, mWebGMUFragment, ROOT_FRAGMENT_TAG);
            transaction.show(mWebGMUFragment);
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved, at the cost of losing it if the activity is then restored.
            transaction.commitAllowingStateLoss();
        }
        // Starts with the root fragment as the visible one.
        currShowFragment = mWebGMUFragment;
        titleView = (View) findViewById(R.id.obm_wrapper_title_view);
    }

    private void commonInit() {
        // Data is cleared only when setEventManager returns true.
        if(H5EventManager.getInstance().setEventManager(new NoGmuH5EventManager(), this)){
            H5EventManager.getInstance().clearData(this);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            ObmLog.d(TAG, "【onActivityResult】obmactivity:" + requestCode);

            // Routing: HSOBMManager's own code goes to its result event, 601 is ignored, 1099 and
            // 1100 with data go to HhSelectDialog, 1234 with data goes to HSLiveCheck, and
            // anything else goes to SelectDialog. HhSelectDialog and HSLiveCheck are both loaded
            // by reflection. After routing, the visible fragment also receives the result.
            if (requestCode == HSOBMManager.getRequestCode()) {
                HSOBMManager.sendActivityResultEvent(requestCode, resultCode, intent);
            } else if (requestCode == 601) {
            } else if ((requestCode == 1099 || requestCode == 1100) && intent != null) {
                // A missing class or method is caught and printed here, so forwarding to the
                // fragment still happens.
                try {
                    Class hhclass = Class.forName("com.wellebex.intsig.HhSelectDialog");
                    Method getInstance = hhclass.getDeclaredMethod("getInstance", Activity.class, String.class);
                    Object getInstance2 = getInstance.invoke(hhclass, this, HSOBMManager.APP_KEY_HH);
                    Method handleOnActivityResult = hhclass.getDeclaredMethod("handleOnActivityResult", int.class, int.class, Intent.class);
                    handleOnActivityResult.invoke(getInstance2, requestCode, resultCode, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1234 && intent != null) {//活体识别
                    // Any reflection failure here reaches the outer handler, which logs it and
                    // skips forwarding to the fragment.
                    Class hlaiveClass = Class.forName("com.wellebex.livecheck.HSLiveCheck");
                    if (hlaiveClass!=null)
                    {
                        Method getInstance;
                        getInstance = hlaiveClass.getMethod("handLiveResult",Activity.class,Bundle.class);
                        getInstance.invoke(getInstance,this,intent.getBundleExtra("result"));
                    }
            }else {
                SelectDialog.getInstenes().handleOnActivityResult(requestCode, resultCode, intent);
            }
            if (currShowFragment != null) {
                currShowFragment.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Exception e) {
            ObmLog.d(TAG, "【onActivityResult】出错:" + e.getLocalizedMessage());
        }
    }





    /**
     * Adds a new fragment for url with appid as its tag, hides the root and makes the new one
     * current.
     */
    public OBMWrapperFragment openInCurrView(String url,String appid) {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);
        OBMWrapperFragment fragment = new OBMWrapperFragment();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.obm_wrapper_container_view, fragment, appid);
        transaction.show(fragment);
        transaction.hide(mWebGMUFragment);
        transaction.commitAllowingStateLoss();
        currShowFragment = fragment;
        fragmentMap.put(appid, fragment);
        return fragment;
    }

    /**
     * Re-shows a fragment already added, such as one held in fragmentMap; only the root is hidden.
     */
    public void showFragment(OBMWrapperFragment fragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(mWebGMUFragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        currShowFragment = fragment;
    }

    /**
     * Hides the given fragment, which stays added, and returns to the root. If obj carries a
     * "params" object, it is sent to the root's web view as a "jsapiOnResume" event; a "params"
     * value that is not a JSON object is caught and printed.
     */
    public void closeWebView(OBMWrapperFragment fragment,final JSONObject obj){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.show(mWebGMUFragment);
        transaction.commitAllowingStateLoss();
        currShowFragment = mWebGMUFragment;
        if(obj!=null&&obj.has("params")){
            try {
                JSONObject params = obj.getJSONObject("params");
                WebViewUtils.sendEvent(mWebGMUFragment.getCurrWebView(), "jsapiOnResume", params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the onResume registration and leaves the H5 event manager; the stored "cur_phone"
        // value does not outlive this activity.
        OBMResourceHolder.getInstance().removeCurrActivity(this);
        H5EventManager.getInstance().exit(this);
        SharedPreferencesUtils.remove(this,"cur_phone");
    }

    @Override
    public void onBackPressed() {
        LogUtil.info(TAG, "onBackPressed: ");
        // Back goes to the visible fragment's web view so the page can handle it; the default,
        // which closes the activity, runs only when no fragment is tracked.
        if (currShowFragment != null) {
            WebViewUtils.sendKeyBackEvent(this, currShowFragment.getCurrWebView());
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Lays content out under a transparent status bar with dark icons. The translucent flag is
     * cleared so the colour set here takes effect, and that colour is only set on Lollipop and
     * later.
     */
    void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 支持H5动态变更导航栏颜色
     */
    public void changeStatusBarColor(int color) {
        // titleView is looked up at the end of onCreate, so this works only after onCreate has
        // run.
        titleView.setBackgroundColor(color);
    }
}
