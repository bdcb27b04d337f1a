/*
 * Hosts one configured UI view in a fixed two-part layout, a top bar strip above a main area.
 * onCreate creates the color, size and frame-config singletons if they are missing, then reads the
 * view id and creation bundle from the launching intent. It picks a background color, builds the
 * view through UIViewManage, and attaches it along with an optional top bar. fullScreen and
 * getVisibilityOption pad the content and tint the status bar with mbackColor, so that color must
 * be read before fullScreen runs. Messages the hosted view raises are passed to tdxMsgProcessUtil
 * with this activity as their context.
 */
package tdx.com.activityManager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxfragmentandactivityutil.R;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import org.json.JSONObject;

public class tdxHqActivity extends tdxActivityBase {

    protected LinearLayout mTopLayout;
    protected LinearLayout mMainLatyout;
    /**
     * Top-bar background color, used to tint the status bar; it stays 0 until onCreate reads it
     * from the color set.
     */
    private int mbackColor = 0;

    //子业务界面布局背景色
    private int mLayoutBackColor = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here because the findViewById calls for topbar and
        // hqmainview further down depend on it.
        setContentView(R.layout.tdxhqlayout);
        // Each singleton is created only when absent, so later activities reuse the same
        // instances; every getInstance call below relies on them existing.
        if (tdxColorSetV2.getInstance() == null) {
            tdxColorSetV2.InitInstance(getApplicationContext());
        }
        if (tdxSizeSetV2.getInstance() == null) {
            tdxSizeSetV2.InitInstance(getApplicationContext());
        }

        if (tdxFrameCfgV3.getInstance() == null) {
            tdxFrameCfgV3.InitInstance(getApplicationContext());
        }

        // Read before fullScreen, which paints the status bar with this value.
        mbackColor = tdxColorSetV2.getInstance().GetTopBarColor("BackColor");
        mLayoutBackColor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");
        //支持全面屏
        fullScreen(this);

        // The check also matches subclasses, so any tdxHPActiviy keeps whatever orientation the
        // system or manifest gives it.
        if (!(this instanceof tdxHPActiviy)) {
            //fragmentActivity且非行情第一屏强制竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mTopLayout = (LinearLayout) findViewById(R.id.topbar);
        mMainLatyout = (LinearLayout) findViewById(R.id.hqmainview);
        Intent intent = getIntent();
        Bundle abcData = intent.getExtras();
        // TDXUICONFIGID is used twice: as the lookup key for the item info and as the view id
        // passed to OemCreateViewBase.
        String mIntentAction = abcData.getString("TDXUICONFIGID");

        tdxItemInfo tdxItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(mIntentAction);

        Bundle mBundle = abcData.getBundle("TDXCREATEVIEWPARAM");

        // Color order: an item found by TDXUICONFIGID with a non-empty color domain wins. If no
        // item is found, the bundle's "tdxItemInfo" key is tried. Otherwise the default BackColor
        // remains. An item that is found but has an empty domain skips the bundle fallback.
        if (tdxItemInfo != null && !TextUtils.isEmpty(tdxItemInfo.mColorDomain)) {
            mLayoutBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(tdxItemInfo.mColorDomain, "BackColor");
        } else {
            if (tdxItemInfo == null) {
                String mmTdxItemInfoKey = "";
                if (mBundle != null) {
                    mmTdxItemInfoKey = mBundle.getString("tdxItemInfo");
                    tdxItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(mmTdxItemInfoKey);
                }
                if (tdxItemInfo != null && !TextUtils.isEmpty(tdxItemInfo.mColorDomain)) {
                    mLayoutBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(tdxItemInfo.mColorDomain, "BackColor");
                }
            }
        }

        mMainLatyout.setBackgroundColor(mLayoutBackColor);

        String sessionName = "";
        if (mBundle != null) {
            // With no bundle the name stays empty and no CurZhInfo action is registered.
            sessionName = mBundle.getString("sessionname", "");
        }
        if (!TextUtils.isEmpty(sessionName)) {
            tdxAppFuncs.getInstance().SetModuleActions("CurZhInfo", sessionName, this);
        }

        // When this returns null, the main area shows only its background and the top layout is
        // left as inflated.
        mMainView = UIViewManage.OemCreateViewBase(this, mIntentAction, mBundle);

        if (mMainView != null) {
            mMainView.UpdateContext(this);
            mMainLatyout.removeAllViews();
            ITdxUIViewBase.tdxCreatorListener tdxCreatorListener = null;
            // The creator listener is looked up by tdxCreatorKey and set only when a bundle
            // exists; an empty key is still passed to GetCreatorListener.
            if (mBundle != null) {
                String tdxCreatorKey = mBundle.getString("tdxCreatorKey", "");
                tdxCreatorListener = tdxMsgProcessUtil.getInstance().GetCreatorListener(tdxCreatorKey);
                mMainView.SetTdxCreatorListener(tdxCreatorListener);
            }
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // A view can have only one parent, and addView throws IllegalStateException otherwise.
            // So any existing parent is emptied first, which also removes that parent's other
            // children.
            if (mMainView.GetShowView() != null && mMainView.GetShowView().getParent() != null
                    && mMainView.GetShowView().getParent() instanceof ViewGroup) {
                ((ViewGroup) mMainView.GetShowView().getParent()).removeAllViews();
            }
            mMainLatyout.addView(mMainView.GetShowView(), mLayoutParams);
            // Every OEM message from the hosted view goes to tdxMsgProcessUtil, and the callback
            // always answers with an empty string.
            mMainView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
                @Override
                public String onOemNotify(JSONObject msgJsonObj) {
                    tdxMsgProcessUtil.getInstance().onProcessMsg(tdxHqActivity.this, msgJsonObj, this);
                    return "";
                }
            });
            if (mMainView.IsHaveTopBar()) {
                mTdxTopBarV2 = new UIPhoneTopBarV2(this,
                        tdxAppFuncs.getInstance().GetHandler());
                mTdxTopBarV2.InitView(tdxAppFuncs.getInstance().GetHandler(), this);
                if (mTopLayout.getLayoutParams() != null) {
                    // Height is the configured top-bar height scaled by the vertical rate and
                    // truncated: 44 × 1.5 gives 66 px. It is applied only when the strip already
                    // has layout params.
                    mTopLayout.getLayoutParams().height = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("Height") * tdxAppFuncs.getInstance().GetVRate());
                }
                mTopLayout.addView(mTdxTopBarV2.GetShowView());
                mMainView.SetOwnerUITopBar(mTdxTopBarV2);
            } else {
                // GONE rather than INVISIBLE, so the strip takes no space and the main area fills
                // the screen.
                mTopLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * 设置全屏状态栏（内容区下移状态栏高度，状态栏着色）
     *
     * @param activity
     */
    private void fullScreen(Activity activity) {
        //这一段代码或许对于内容不需要全屏的话，也是有帮助的，加上会把内容区向下移
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        ViewGroup mContentView = (ViewGroup) decorView.findViewById(Window.ID_ANDROID_CONTENT);
        // Padding the content by the status bar height keeps the UI below the bar once the window
        // draws edge to edge.
        mContentView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        // On API 21+ the window colors the status bar itself. Below that, a view the height of the
        // status bar, painted mbackColor, is added to the decor view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(getVisibilityOption(activity));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(mbackColor);
        } else {
            ViewGroup parent = (ViewGroup) getWindow().getDecorView();
            View child = new View(this);
            ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(this));
            child.setBackgroundColor(mbackColor);
            parent.addView(child, lParams);
        }
    }

    /**
     * A "Dark" bar style asks for dark status-bar icons (LIGHT_STATUS_BAR) on API 23+. Below API
     * 23 these flags go to TdxFunctionUtil.StatusBarLightMode, and the method then falls through
     * to the final return. With no skin, no bar style, or any other style, the result is
     * LAYOUT_STABLE | LAYOUT_FULLSCREEN.
     */
    private int getVisibilityOption(Activity activity) {
        if (tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null
                && tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null) {
            String barStyle = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetBarStyle();
            if (barStyle != null) {
                if (barStyle.equals("Dark")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    } else {
                        TdxFunctionUtil.StatusBarLightMode(activity, true, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    } else {
                        TdxFunctionUtil.StatusBarLightMode(activity, false, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }
        }
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }
}
