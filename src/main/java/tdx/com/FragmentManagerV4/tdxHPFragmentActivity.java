/*
 * Landscape-only quote activity that draws without a status bar. onCreate pins landscape
 * orientation and, on Lollipop and later, adds full-screen and system-bar-background flags with a
 * transparent status bar. Each window focus change reapplies immersive full-screen flags, so bars
 * revealed by a swipe are hidden again.
 */
package tdx.com.FragmentManagerV4;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * @Description : 横屏行情Activity使用无状态栏方案
 */
public class tdxHPFragmentActivity extends tdxHqFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags are OR-ed into one mask and added in a single call; below Lollipop only the
        // orientation is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            int flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.addFlags(flag);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // 固定横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on gaining and on losing focus alike, so the flags are reapplied in both cases.
        hideStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void hideStatusBar() {
        Window window = getWindow();
        // 将内容区上下的空隙去掉
        if (tdxAppFuncs.getInstance().enableMagicWindow()) {
            ViewGroup viewGroup = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            viewGroup.setPadding(0, 0, 0, 0);
        }

        // Display-cutout mode is set only from API 28, where the field exists; earlier versions
        // skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            window.setAttributes(lp);
        }
        // The current visibility flags are kept and the immersive ones OR-ed in; with sticky
        // immersive mode a swipe shows the bars only briefly before they hide again.
        int decorViewFlags = window.getDecorView().getSystemUiVisibility();
        // 沉浸式隐藏状态栏和导航栏
        decorViewFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(decorViewFlags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

    }
}
