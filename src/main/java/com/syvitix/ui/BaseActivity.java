/*
 * Activity base that hooks each screen into app-wide singletons. onCreate registers it as the main
 * and current activity, subscribes it to the theme-name operation and adds a soft-keyboard
 * listener; onDestroy drops the theme subscription. Theme operations come back through onSendOper
 * and reach the empty onThemeChange hook. Activity and permission results go to
 * tdxActivityResultUtil after the platform handling. fullScreen colors the status bar from the
 * shared ToolBarViewModel.
 */
package com.syvitix.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import com.syvitix.AndroidCore.tdxActivityResultUtil;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.tdxUtil.StatusBarUtil;

import me.yokeyword.fragmentation.SupportActivity;

import tdx.com.activityManager.tdxMsgProcessUtil;

public class BaseActivity extends SupportActivity implements IRegWebInterface {
    protected int backColor;
    protected ToolBarViewModel toolBarViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no root view yet, every registration below is skipped and toolBarViewModel stays
        // null, so fullScreen must not be called on such an instance.
        if (tdxAppFuncs.getInstance().GetRootView()==null)return;
        // Scoped to this activity, so BaseFragment, which asks requireActivity() for the same
        // class, gets this very instance and its colorMap.
        toolBarViewModel = new ViewModelProvider(this).get(ToolBarViewModel.class);
        tdxAppFuncs.getInstance().setMainActivity(this);
        tdxMsgProcessUtil.getInstance().SetCurActivity(this);
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"tdxGetThemeName","");
        tdxActivityResultUtil.getInstance().addSoftKeyBoardListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume because another activity may have claimed the current slot
        // since onCreate.
        tdxMsgProcessUtil.getInstance().SetCurActivity(this); //Activity变化
        tdxAppFuncs.getInstance().refreshAppScreenMode(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same operation name as the subscription made in onCreate.
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"tdxGetThemeName");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode ,resultCode, data);
        tdxActivityResultUtil.getInstance().handlerActivityResult(this,requestCode, resultCode, data);
    }

    @Override
    public void onSendOper(String strSender, String strOper, String strParamStr) {
        // Null or empty operations, and any name other than the theme one, are ignored; the sender
        // and parameters are not read.
        if (TextUtils.isEmpty(strOper))
            return;
        if (strOper.equals("tdxGetThemeName")){
            onThemeChange();
        }
    }
    protected void onThemeChange(){

    }
    protected void fullScreen(boolean darkModel) {
        // A TOPBAR_BackColor entry in the view model overrides the theme's top-bar back color.
        Integer intColor = toolBarViewModel.colorMap.get("TOPBAR_BackColor");
        backColor =  intColor==null?tdxColorSetV2.getInstance().GetTopBarColor("BackColor"):intColor;
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        boolean isMagic = tdxAppFuncs.getInstance().displayInMagicWindow();
        // Outside dark mode the content is pushed below the status bar, e.g. top padding 72 when
        // the bar is 72 px. The padding is 0 when displayInMagicWindow reports true.
        if (!darkModel){
            contentView.setPadding(0, isMagic?0:statusBarHeight, 0, 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            View mDecorView = win.getDecorView();
            // Lets content extend into the short-edge cutout area; this is only set in dark mode
            // on Android P and later.
            if (darkModel && Build.VERSION.SDK_INT>= Build.VERSION_CODES.P) {
                win.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // Lays content out behind the status bar and paints that bar with backColor.
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(backColor);
        } else {
            // setStatusBarColor needs Lollipop, so on older versions a view of status-bar height
            // filled with backColor is added to the decor view instead.
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            View statusView = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusView.setBackgroundColor(backColor);
            decorView.addView(statusView, layoutParams);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back closes the whole activity via finish().
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        tdxActivityResultUtil.getInstance().handleRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
