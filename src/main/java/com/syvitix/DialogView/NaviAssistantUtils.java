/*
 * Manages one floating navigation button per context and a single shared full-screen popup that
 * hosts a Flutter view. The lone instance subscribes to three notifications, and onSendOper reacts
 * to them: FirstViewLoad enables the feature and starts the main activity's button,
 * TdxScreenChanged rebuilds it, and tdxGetThemeName drops the popup so it is rebuilt later. A
 * button tap reaches showNaviAssistant, which creates the popup lazily, sends tap coordinates to
 * Flutter, shows the popup and hides the button. onPopDismiss restores the button.
 * showCommonFlutterPop reuses the same popup with its own dismiss listener, and
 * onActivityStartStop hides and re-shows that pop.
 */
package com.syvitix.DialogView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.syvitix.AndroidCore.IFlutterEventCallBack;
import com.syvitix.AndroidCore.ITdxZDInfoAsynInterface;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.ZdyTextView.DisplayUtil;
import com.syvitix.floatbutton.FloatWindow;
import com.syvitix.tdxUtil.tdxSharedReferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航助手悬浮按钮及弹窗的管理类
 */
public class NaviAssistantUtils implements IRegWebInterface {
    /**
     * Keyed by context.hashCode(), so each context has at most one button. Created lazily in
     * onStart; null means no button was ever started.
     */
    private HashMap<Integer, FloatWindow> mapFloatWindow;

    /**
     * Created together with flutterNaviAssistantView in createPopupWIndow and cleared on theme
     * change. One popup is shared by every context.
     */
    private PopupWindow mPopupWindow;
    private FlutterNaviAssistantView flutterNaviAssistantView;

    /**
     * Built in onStart from the application context. While it is null, isSupportNaviAss returns
     * false.
     */
    private tdxSharedReferences mSharedPref;

    /**
     * Set only when FirstViewLoad arrives. Until then isSupportNaviAss is false, so onStart
     * creates no button.
     */
    private boolean bLoadFirstFlag = false;
    /**
     * Taken from the ZDHIDE frame setting; its inverse is the default for the showNaviAssistant
     * preference.
     */
    private boolean bHideFlag = false;

    /**
     * The subscriptions route later notifications to onSendOper.
     */
    private NaviAssistantUtils() {
// 订阅一些消息
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxGetThemeName", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "FirstViewLoad", "");
        //当屏幕横竖屏状态发生改变,需要关闭一些东西资源(独立性)
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged", "");
    }

    /**
     * The nested holder is initialized on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once.
     */
    private static class ViewHolder {
        private static NaviAssistantUtils instance = new NaviAssistantUtils();
    }

    public static NaviAssistantUtils getInstance() {
        return ViewHolder.instance;
    }

    /**
     * True while the popup opened by showNaviAssistant is up. It blocks reopening and makes
     * onPopDismiss run its restore once, even though both the dismiss listener and onCloseDialog
     * call it.
     */
    boolean showDialog = false;

    /**
     * 显示悬浮窗
     */
    public void onStart(Context context) {

        if (mapFloatWindow == null) {
            mapFloatWindow = new HashMap<>();
        }

        // This must come before the isSupportNaviAss check, which returns false while mSharedPref
        // is null.
        if (mSharedPref == null) {
            mSharedPref = new tdxSharedReferences(context.getApplicationContext());
        }

        // A second start for the same context is ignored, so repeated calls never stack buttons.
        if (mapFloatWindow.containsKey(context.hashCode())) {
            return;
        }

        if (!isSupportNaviAss()) {
            return;
        }

        // The callback handles button position reports. Any coordinate other than (-1,-1) opens
        // the popup over the base activity.
        FloatWindow floatWindow = new FloatWindow(context, 1, 1400, new FloatWindow.IOnItemClickedAdapter() {
            @Override
            public void onResetLogoView(int X, int Y) {
                super.onResetLogoView(X, Y);
                if (X == -1 && Y == -1) {
                    //坐标为(-1,-1)时只关闭弹窗
                    closeDialog();
                    return;
                }
                showNaviAssistant(tdxAppFuncs.getInstance().__getBaseActivity(), X, Y);
                Log.d("NaviAssistantUtils", "x:" + X + ",y:" + Y);
            }
        });

        if (!floatWindow.isShowing()) {
            floatWindow.show("");
        }

        // Registered only after show, so hasShowFloatWin and hideLogoView can find it.
        mapFloatWindow.put(context.hashCode(), floatWindow);

        // In multi-window mode the button is created but hidden straight away.
        if (getInPictureMode(context)) {
            floatWindow.hideLogoView(true);
        }
    }

    /**
     * Reports only whether a button is registered for this context, not whether its logo is
     * visible.
     */
    public boolean hasShowFloatWin(Context context) {
        if (mapFloatWindow == null) {
            return false;
        }

        if (mapFloatWindow.size() == 0) {
            return false;
        }

        if (mapFloatWindow.containsKey(context.hashCode())) {
            return true;
        }

        return false;
    }

    /**
     * 关闭悬浮窗
     */
    public void onStop(Context context) {
        if (mapFloatWindow == null) {
            return;
        }

        // Runs before the key check, so the shared popup closes even when this context has no
        // button.
        closeDialog();

        if (!mapFloatWindow.containsKey(context.hashCode())) {
            return;
        }

        FloatWindow floatWindow = mapFloatWindow.get(context.hashCode());
        // The entry is removed first, so a later onStart for this context builds a fresh window.
        mapFloatWindow.remove(context.hashCode());
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.dismiss();
            floatWindow.onExit();
        }
    }

    /**
     * Landscape always hides the button. Portrait shows it unless the activity is in multi-window
     * mode. Other orientation values leave it unchanged.
     */
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        if (!isSupportNaviAss()) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getInstance().hideLogoView(context, true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getInPictureMode(context)) {
                getInstance().hideLogoView(context, true);
            } else {
                getInstance().hideLogoView(context, false);
            }
        }
    }

    /**
     * Returns isInMultiWindowMode, which exists from API 24 (N). Older devices and non-Activity
     * contexts give false.
     */
    private boolean getInPictureMode(Context context) {
        if (context == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof Activity) {
            return ((Activity) context).isInMultiWindowMode();
        } else {
            return false;
        }
    }

    /**
     * 隐藏导航助手按钮
     *
     * @param bHideFlag
     */
    public void tdxHideAssistant(boolean bHideFlag) {
        // Affects only the button registered for the main activity.
        hideLogoView(tdxAppFuncs.getInstance().getMainActivity(), bHideFlag);
    }

    /**
     * Does nothing when no button is registered for this context.
     */
    private void hideLogoView(Context context, boolean aBHideFlag) {
        //看是否是不同实例的窗口
        if (mapFloatWindow == null) {
            return;
        }

        if (!mapFloatWindow.containsKey(context.hashCode())) {
            return;
        }

        FloatWindow floatWindow = mapFloatWindow.get(context.hashCode());
        if (floatWindow != null) {
            floatWindow.hideLogoView(aBHideFlag);
        }
    }


    /**
     * Opening with no button goes through onStart, which still applies its own checks. Closing
     * only hides the logo and keeps the window registered.
     */
    public void switchControlNaviAssistant(Context context, boolean isOpen) {
        if (isOpen) {
            // 当前窗口的悬浮按钮还没有创建，则重新创建按钮
            if (mapFloatWindow == null || !mapFloatWindow.containsKey(context.hashCode())) {
                onStart(context);
            } else {
                if (!getInPictureMode(context)) {
                    hideLogoView(context, false);
                }
            }
        } else {
            hideLogoView(context, true);
        }
    }

    /**
     * The showDialog guard stops repeated taps from showing the popup again while it is open.
     */
    public void showNaviAssistant(Context context, int X, int Y) {
        if (!showDialog) {
            if (mPopupWindow == null) {
                //弹窗未创建时先创建
                createPopupWIndow(context, X, Y, null);
            }

            try {
                JSONObject obj = new JSONObject();
                // Flutter gets only the side of the tap: x is 0 for a tap at the left edge and the
                // app width otherwise. y is converted with DisplayUtil.px2dip and the app density.
                obj.put("x", X == 0 ? 0 : tdxAppFuncs.getInstance().GetAppWidth());
                obj.put("y", DisplayUtil.px2dip(Y, tdxAppFuncs.getInstance().getDensity()));
                flutterNaviAssistantView.sendFlutterEvent("setCoordinate", obj.toString(), null);
            } catch (Exception e) {
            }

            View mainView = tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView();
            // The popup is anchored to the main activity's decor view at (0,0). Because it is
            // MATCH_PARENT, it covers the window.
            mPopupWindow.showAtLocation(mainView, Gravity.NO_GRAVITY, 0, 0);

            // Set on every show, replacing the listeners from any earlier showCommonFlutterPop
            // call.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onPopDismiss();
                }
            });
            flutterNaviAssistantView.setNaviAssistantListener(new FlutterNaviAssistantView.NaviAssistantListener() {
                @Override
                public void onCloseDialog(Context context) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    onPopDismiss();
                }
            });
            showDialog = true;
            // The main activity's button is hidden while the popup is open. onPopDismiss shows it
            // again.
            hideLogoView(tdxAppFuncs.getInstance().getMainActivity(), true);

        }
    }

    /**
     * Does nothing once the popup exists, so x, y and listener affect only the first build. x
     * follows the same rule as in showNaviAssistant: 0 stays 0, and anything else becomes the app
     * width.
     */
    private void createPopupWIndow(Context context, int x, int y, UIViewBase.tdxViewOemListener listener) {
        if (mPopupWindow == null) {
            FrameLayout panelView = new FrameLayout(context);
            flutterNaviAssistantView = new FlutterNaviAssistantView(tdxAppFuncs.getInstance().GetHandler(), context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int weight = tdxAppFuncs.getInstance().GetAppWidth();
            View v = flutterNaviAssistantView.CreateFlutterView(x == 0 ? 0 : weight, y, listener);
            panelView.addView(v, layoutParams);
            // The -1 values are MATCH_PARENT. Passing true makes the popup focusable, so it
            // receives key input.
            mPopupWindow = new PopupWindow(panelView, -1, -1, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setTouchable(true);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onPopDismiss();
                }
            });
        }
    }

    /**
     * Runs only while showDialog is true, so a second call does nothing. It re-shows the main
     * activity's button and hides the soft keyboard if the input method is active.
     */
    private void onPopDismiss() {
        if (!showDialog) {
            return;
        }
        showDialog = false;
        hideLogoView(tdxAppFuncs.getInstance().getMainActivity(), false);
        if (tdxAppFuncs.getInstance().getMainActivity() != null) {
            InputMethodManager imm = (InputMethodManager) tdxAppFuncs.getInstance().getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * True while the common pop is in use, and checked by onActivityStartStop. onStopDismiss marks
     * a dismiss caused by an activity stop, so the flag survives and the pop is shown again on
     * start.
     */
    public boolean showCommonFlutterPop = false;
    public boolean onStopDismiss = false;


    /**
     * 调起通用flutterPop
     *
     * @param context  context
     * @param x        x坐标
     * @param y        y坐标
     * @param extraStr 扩展参数
     */
    public void showCommonFlutterPop(Context context, int x, int y, String extraStr) {
        //标记一下当前显示的是扩展flutter pop,以备onStop时处理不同逻辑
        tdxAppFuncs.getInstance().SendSubscribeNotification("AppRunningState", "BackGround");
        showCommonFlutterPop = true;

        createPopupWIndow(context, x, y, null);
        flutterNaviAssistantView.sendFlutterEvent("openFlutterWindow", extraStr, null);

        View mainView = tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView();
        mPopupWindow.showAtLocation(mainView, Gravity.NO_GRAVITY, 0, 0);

        flutterNaviAssistantView.setNaviAssistantListener(new FlutterNaviAssistantView.NaviAssistantListener() {
            @Override
            public void onCloseDialog(Context context) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                onPopDismiss();
            }
        });

        // This replaces the dismiss listener from createPopupWIndow. Until showNaviAssistant sets
        // it back, dismissing sends ForeGround and does not run onPopDismiss.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tdxAppFuncs.getInstance().SendSubscribeNotification("AppRunningState", "ForeGround");
                if (!onStopDismiss) {
                    showCommonFlutterPop = false;
                }
            }
        });
    }

    /**
     * activity stop和Start的时候，对弹窗进行关闭和显示
     *
     * @param isStart 是否是Start的时候调用的
     */
    public void onActivityStartStop(boolean isStart) {
        // Only the common pop is hidden and restored here. The navigation popup is left alone.
        if (!showCommonFlutterPop) {
            return;
        }

        if (mPopupWindow == null) {
            return;
        }

        // Set before dismiss so the dismiss listener sees it and keeps showCommonFlutterPop true.
        // On start it is reset to false.
        onStopDismiss = !isStart;
        if (!isStart) {
            mPopupWindow.dismiss();
        } else {
            View mainView = tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView();
            mPopupWindow.showAtLocation(mainView, Gravity.NO_GRAVITY, 0, 0);
        }
    }


    /**
     * Does nothing until the popup's Flutter view exists, or while the feature is off.
     */
    public void sendFlutterEvent(String eventName, String param, IFlutterEventCallBack callBack) {
        if (flutterNaviAssistantView != null && isSupportNaviAss()) {
            flutterNaviAssistantView.sendFlutterEvent(eventName, param, callBack);
        }
    }

    public void addCurViewToZD() {
        // With no popup yet, one is built against the main activity (x=-1 passes the app width)
        // and the method calls itself again after 1000 ms. On that second run mPopupWindow is set,
        // so it goes on to send the view info.
        if (mPopupWindow == null) {
            createPopupWIndow(tdxAppFuncs.getInstance().getMainActivity(), -1, 0, new UIViewBase.tdxViewOemListener() {
                @Override
                public String onOemNotify(JSONObject jsonObject) {
                    return null;
                }
            });

            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addCurViewToZD();
                }
            }, 1000);
            return;
        }
        // Nothing is sent when there is no current view.
        if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
            // Views that implement the async interface return their info through a callback. Either
            // way the info may be null, in which case nothing is sent.
            if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof ITdxZDInfoAsynInterface) {
                ITdxZDInfoAsynInterface iTdxZDInfoAsynInterface = (ITdxZDInfoAsynInterface) tdxAppFuncs.getInstance().GetViewManage().GetCurView();
                iTdxZDInfoAsynInterface.getZDInfo(new ITdxZDInfoAsynInterface.TdxZDInfoListener() {
                    @Override
                    public void onTdxZDInfo(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            return;
                        }
                        sendFlutterEvent("onAddZd", jsonObject.toString(), new IFlutterEventCallBack() {
                            @Override
                            public void onCallBack(String eventName, String error, Object result) {
                                processFlutterCallBack(eventName, error, result);
                            }
                        });
                    }
                });
            } else {
                JSONObject jsonObject = tdxAppFuncs.getInstance().GetViewManage().GetCurView().getZDInfo();
                if (jsonObject != null) {
                    sendFlutterEvent("onAddZd", jsonObject.toString(), new IFlutterEventCallBack() {
                        @Override
                        public void onCallBack(String eventName, String error, Object result) {
                            processFlutterCallBack(eventName, error, result);
                        }
                    });
                }
            }
        }
    }

    /**
     * Acts only on a "success" event whose result is a String. Status 0/5 means the item exists,
     * 1/4 means it was added, 6 means the limit is reached, and 2/3 or any other value means it
     * failed. Bad JSON or a missing "status" is printed, and no toast is shown.
     */
    public void processFlutterCallBack(String eventName, String error, Object result) {
        if (TextUtils.equals(eventName, "success")) {
            if (result != null && result instanceof String) {
                String info = (String) result;
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    int type = jsonObject.getInt("status");
                    Activity mainActivity = tdxAppFuncs.getInstance().getMainActivity();
                    switch (type) {
                        case 0:
                        case 5:
                            Toast.makeText(mainActivity, "已存在相关信息!", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                        case 4:
                            Toast.makeText(mainActivity, "添加直达成功!", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                        case 3:
                        default:
                            Toast.makeText(mainActivity, "添加直达失败!", Toast.LENGTH_SHORT).show();
                            break;
                        case 6:
                            Toast.makeText(mainActivity, "资讯数量已处于最大值!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * False until FirstViewLoad has arrived and onStart has created the preferences. After that, a
     * stored showNaviAssistant value wins. Otherwise the default is !bHideFlag, so ZDHIDE 0 gives
     * true.
     */
    public boolean isSupportNaviAss() {
        if (mSharedPref != null && bLoadFirstFlag) {
            return mSharedPref.getBooleanValue("showNaviAssistant", !bHideFlag);
        } else {
            return false;
        }
    }

    @Override
    public void onSendOper(String sTitle, String Option, String sValue) {
        // Empty options are ignored.
        if (TextUtils.isEmpty(Option)) {
            return;
        }

        if (TextUtils.equals(Option, "tdxGetThemeName")) {
            //主题切换，关闭对话框
            closeDialog();
            //释放资源，等待重新加载
            mPopupWindow = null;
            // The view is exited after closeDialog, and both references are nulled, so the next
            // show or pop rebuilds them.
            if (flutterNaviAssistantView != null) {
                flutterNaviAssistantView.ExitView();
            }
            flutterNaviAssistantView = null;
        } else if (TextUtils.equals(Option, "FirstViewLoad")) {
            bLoadFirstFlag = true;
            // ZDHIDE 0 means not hidden, and any other value means hidden. Either way
            // bLoadFirstFlag is now true, so isSupportNaviAss consults the preference.
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZDHIDE", 0) == 0) {
                bHideFlag = false;
            } else {
                bHideFlag = true;
            }
            if (!tdxAppFuncs.getInstance().isInMagicWindow()) {
                //入口界面加载成功过以后在显示导航助手按钮
                onStart(tdxAppFuncs.getInstance().getMainActivity());
            }
        } else if (TextUtils.equals(Option, "TdxScreenChanged")) {
            if (!tdxAppFuncs.getInstance().isInMagicWindow()) {
                //屏幕变化后重建导航助手按钮
                onStop(tdxAppFuncs.getInstance().getMainActivity());
                onStart(tdxAppFuncs.getInstance().getMainActivity());
            }
        }
    }

    /**
     * Dismissing triggers whichever dismiss listener was set last.
     */
    private void closeDialog() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
