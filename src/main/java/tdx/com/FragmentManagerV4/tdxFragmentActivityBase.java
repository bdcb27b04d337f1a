/*
 * Base activity that hosts one UIViewBase main view and ties it to the shared tdxAppFuncs state.
 * onCreate screens relaunches from recents, drops the title bar, subscribes to theme and landscape
 * messages and registers a connectivity receiver. onResume activates the view and makes it
 * current; onPause deactivates it and sets mbRestartFlag, so the next resume also calls
 * tdxReActivity. Teardown runs through doDestroy, which can run from a delayed task after a pause
 * while finishing and again from onDestroy. Activity results pass through handlers in a fixed
 * order, and permission results reach listeners held in a static map keyed by request code.
 */
package tdx.com.FragmentManagerV4;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxActivityResultUtil;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxReceiver;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tdx.com.activityManager.tdxMsgProcessUtil;

/**
 * @Description : 封装Activity基类
 */
public class tdxFragmentActivityBase extends FragmentActivity implements
        IRegWebInterface {
    public static final String DEAFULT_TOPBAR = "DEAFULTTOPBAR";
    protected String mstrDefaultTitleType = "HQDeafult";// 默认行情标题类型
    // 子视图
    protected UIViewBase mMainView;
    /**
     * Static, so one map is shared by every instance of this class and its subclasses; a listener
     * is found only by the request code it was stored under.
     */
    public static HashMap<Integer, tdxPermissionListener> mPerMissionFunctionMap = new HashMap<>();
    protected UIPhoneTopBarV2 mTdxTopBarV2;
    /**
     * True from onPause until the next onResume; it tells onResume that the view is coming back
     * rather than starting, and tells the delayed pause task that no resume has happened.
     */
    protected boolean mbRestartFlag = false;
    public int mDeafultTopBarFlag = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy; set back to null only when
     * unregistering succeeds.
     */
    protected tdxReceiver mNetReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0x00400000 == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        boolean isFromRecent = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        // A relaunch brought to front survives only if its extras hold a TDXCREATEVIEWPARAM bundle
        // whose tdxItemInfo is exactly "SDXCHECK"; e.g. a recents launch with no extras finishes
        // at once.
        if (isFromRecent) {
            Bundle buntent = getIntent().getExtras();
            if (buntent == null) {
                finish();
                return;
            }
            Bundle tdxCreateViewParam = buntent
                    .getBundle("TDXCREATEVIEWPARAM");
            if (tdxCreateViewParam == null) {
                finish();
                return;
            }
            String checkField = tdxCreateViewParam.getString("tdxItemInfo");
            if (TextUtils.isEmpty(checkField)
                    || !TextUtils.equals("SDXCHECK", checkField)) {
                finish();
                return;
            }
        }

        // 去掉标题栏,需在setContentView之前执行
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 根视图不存在时直接结束
        if (tdxAppFuncs.getInstance().GetRootView() == null) {
            // Without the app's root view nothing is subscribed or registered, so the teardown
            // that runs after finish unregisters subscriptions that were never made and skips the
            // receiver because it is still null.
            finish();
            return;
        }

        // 注册订阅接口
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxGetThemeName",
                "");
        // 注册横竖屏动作状态
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this,
                "onOffDeviceLanscape", "");

        // 注册软键盘接口
        tdxActivityResultUtil.getInstance().addSoftKeyBoardListener(this);
		// 监听网络改变
		mNetReceiver = new tdxReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Every broadcast for the connectivity action goes to tdxReceiver until onDestroy
		// unregisters it.
		registerReceiver(mNetReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMainView != null) {
            mMainView.tdxActivity();
            // After a pause the view gets tdxActivity and then tdxReActivity; on the first resume
            // after onCreate the flag is false, so only tdxActivity runs.
            if (mbRestartFlag)
                mMainView.tdxReActivity();
            if (mTdxTopBarV2 != null)
                UIViewBase.SetUITopBar(mTdxTopBarV2);
        }
        // 设置当前界面上下文
        tdxMsgProcessUtil.getInstance().SetCurActivity(this);
        // The current view is set even when mMainView is null, so the view manager then holds null
        // as current.
        tdxAppFuncs.getInstance().GetViewManage().__SetCurView(mMainView);
        // 刷新屏幕旋转模式
        tdxAppFuncs.getInstance().refreshAppScreenMode(this);
        // Cleared last, so a pause task still waiting on its 50 ms delay sees false and skips
        // doDestroy.
        mbRestartFlag = false;
    }

    /**
     * 暂停时反激活视图,正在结束时延迟释放对象
     */
    @Override
    protected void onPause() {
        super.onPause();
        mbRestartFlag = true;
        if (mMainView != null)
            mMainView.tdxUnActivity();
        // The 50 ms delay lets a quick resume clear mbRestartFlag first; only a pause that stays
        // paused while finishing tears the view down early.
        Handler _handler = new Handler();
        _handler.postDelayed(new Runnable() {
            public void run() {
                if (mbRestartFlag == true) {
                    if (isFinishing()) {
                        doDestroy();
                    }
                }
            }
        }, 50);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 析构一些释放对象操作
     */
    protected void onDestroy() {
        super.onDestroy();
        // Runs again even if the pause task already ran; by then mMainView is null, so only the
        // unsubscribe calls repeat.
        doDestroy();
        // 注销网络改变监听
        if(mNetReceiver!=null)
        {
        	// Any exception from unregistering is only printed, and mNetReceiver then keeps its
        	// value.
        	try 
        	{
        		unregisterReceiver(mNetReceiver);
        		mNetReceiver = null;
        	}
        	catch (Exception e) {
        		e.printStackTrace();
			}
        }
    }

    /**
     * Resident views get vitualExitView instead of ExitView and keep the shared top bar; in both
     * branches mMainView and the top bar are dropped. Subscriptions are removed even when there is
     * no view.
     */
    protected void doDestroy() {
        // 执行注销主视图
        if (mMainView != null) {
            // The view is released as the current view only if it still is the current one, so
            // another screen's current view is left alone.
            if (mMainView == tdxAppFuncs.getInstance().GetCurView())
                // 清空当前界面指针
                tdxAppFuncs.getInstance().GetViewManage()
                        .__ClearCurView(mMainView);
            if (tdxAppFuncs.getInstance().GetViewManage()
                    .IsResidentView(mMainView) == false) {
                mMainView.ExitView();
                UIViewBase.SetUITopBar(null);
                mMainView = null;
            } else
                mMainView.vitualExitView();
            mMainView = null;
            // 释放掉TopBar
            if (mTdxTopBarV2 != null)
                mTdxTopBarV2.ExitView();
            mTdxTopBarV2 = null;
        }
        // 注销订阅接口
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxGetThemeName");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,
                "onOffDeviceLanscape");
    }

    /**
     * 订阅接口服务
     */
    public void onSendOper(String fromwho, String operName, String operParam) {
        // Only tdxGetThemeName is acted on; the landscape subscription from onCreate has no branch
        // here, and an empty name returns at once.
        if (TextUtils.isEmpty(operName))
            return;
        if (operName.equals("tdxGetThemeName")) {
            onThemeChange();
        }
    }

    /**
     * The three config values default to 1, 0 and 0. Mode 0 paints the bar with the top bar's
     * BackColor, mode 2 with its own NavigationBarColor or StatusBarColor, and any other value,
     * e.g. 1, leaves the colour as it is.
     */
    protected void onThemeChange() {
        int useCjMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("USECJMODE", 1);
        int navigationBarMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NAVIGATIONBAR", 0);
        int statusBarMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("STATUSTIONBAR", 0);
        if (useCjMode > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = null;
            // The window colored is the base activity's, falling back to the main activity's, not
            // necessarily this one; if neither exists the method returns before jumping.
            Activity act = tdxAppFuncs.getInstance().__getBaseActivity();
            if (act == null)
                act = tdxAppFuncs.getAppCoreInInstance().getMainActivity();
            if (act == null)
                return;
            window = act.getWindow();
            if (window != null) {
                //底部虚拟键盘（NavigationBar）
                if (navigationBarMode == 0)//设置为背景色
                    window.setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                else if (navigationBarMode == 2)//显示原生的虚拟键盘
                    window.setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("NavigationBarColor"));

                //状态栏（StatusBar）
                if (statusBarMode == 0)//设置状态栏背景色
                    window.setStatusBarColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                else if (statusBarMode == 2)//设置与顶部工具栏背景一致
                    window.setStatusBarColor(tdxColorSetV2.getInstance().GetTopBarColor("StatusBarColor"));
            }
        }
        // Reached whenever no activity was missing, including when recoloring was skipped because
        // USECJMODE is 0 or the API is below Lollipop.
        jumpPageId();
    }

    /**
     * The target is the recorded menu id, or the first item id when that is empty; e.g. id "A"
     * becomes {"JumpPageID":"A"}, sent to tdxJumpPage.
     */
    private void jumpPageId() {
        //切换皮肤，回到首页并刷新
        String jumpPageId = tdxFrameCfgV3.getInstance().GetRecordMenuId();
        if (TextUtils.isEmpty(jumpPageId)) {
            jumpPageId = tdxFrameCfgV3.getInstance().GetFirstItemID();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("JumpPageID", jumpPageId);
            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxJumpPage", jsonObject.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each stage returns an int, and a result of 0 or less ends the chain, so later stages never
     * see that result. Order: quote module, main view, OEM proxy (stops on 1), then
     * tdxActivityResultUtil and super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 先交给行情模块处理
        tdxModuleInterface moudleInterface = tdxAppFuncs.getInstance()
                .FindModuleInterfaceByName("tdxHqModule");
        if (moudleInterface != null) {
            Object object = moudleInterface.QueryModuleInterface();
            if (object != null && object instanceof ITdxHQIn) {
                ITdxHQIn complete = (ITdxHQIn) object;
                // Only runs when the quote module exposes an ITdxHQIn; otherwise control goes
                // straight to the main view.
                if (complete.onPyxgActivityResult(requestCode, resultCode, data) <= 0)
                    return;
            }
        }

        // 子View处理
        if (mMainView != null
                && mMainView.onActivityResult(requestCode, resultCode, data) <= 0)
            return;

        // 交给OEM代理处理
        OemResultTemp result_return = new OemResultTemp();
        // The request code, the result code as text and the Intent are packed into one
        // OemResultTemp for the proxy call.
        result_return.resultInt = requestCode;
        result_return.resultString = "" + resultCode;
        result_return.resultObj = data;
        int oemResult = tdxAppFuncs.getInstance().tdxQsHqProxy(this,
                "onActivityResult", null, result_return);
        if (oemResult == 1)
            return;
        // 处理系统
        tdxActivityResultUtil.getInstance().handlerActivityResult(this,
                requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The main view sees keys only in phone style and only consumes them by returning true; all
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mMainView != null) {
            if (tdxAppFuncs.getInstance().IsPhoneStyle()) {
                if (mMainView.onKeyDown(keyCode, event))
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) { // Activity分发事件,重置交易锁定计时
        tdxProcessJy.getInstance().InitLockJyTime();
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //如果请求被拒绝，那么通常grantResults数组为空
        //如果请求被允许，则grantResults为PackageManager.PERMISSION_GRANTED
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first entry of grantResults decides; with several permissions, e.g.
            // [granted, denied], the listener is told true.
            if (mPerMissionFunctionMap != null && mPerMissionFunctionMap.containsKey(requestCode)) {
                tdxPermissionListener ipermission = mPerMissionFunctionMap.get(requestCode);
                if (ipermission != null) {
                    //如果申请成功,调用申请
                    ipermission.OnPermissionListener(true, requestCode, permissions, grantResults);
                }
            }
        } else {
            // Reached for an empty grantResults as well as a denial, so a cancelled request also
            // reports false.
            if (mPerMissionFunctionMap != null && mPerMissionFunctionMap.containsKey(requestCode)) {
                tdxPermissionListener ipermission = mPerMissionFunctionMap.get(requestCode);
                if (ipermission != null) {
                    //不成功执行
                    ipermission.OnPermissionListener(false, requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * 返回Activity被占的可视界面
     */
    public UIViewBase getActivityUIViewBase() {
        return mMainView;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("xxf", "xxf==== onRestoreInstanceState() app\u741a\ue0a2\u7d13\u752f\u7a3f\u5171\u93ba\ufffd----\u95bf\ufffd\u59e3\ufffd");
        //界面还原重启后finish,横屏行情tdxHPFragmentActivity需要保留
        if ((tdxAppFuncs.getInstance().tdxQsHqProxy(this, "OEMKEY_HBZQ_VERSION", null, null) == 1 || tdxMsgProcessUtil.getInstance().GetOnRestoreFinish())) {
            // Apart from tdxHPFragmentActivity, an activity rebuilt by the system finishes when
            // the OEM proxy returns 1 for that key or the restore-finish flag is set.
            if (this instanceof tdxHPFragmentActivity) {//横屏行情界面不finish
            } else {
                finish();
            }
        }
    }

    /**
     * 返回注册类型
     */
    @Override
    public int GetRegWebType() {
        // Returns 2 for every instance; tdxFragmentBaseV4 returns the same value.
        return 2;
    }
}
