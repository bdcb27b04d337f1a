/*
 * A Dialog that defaults to the "dialog_full" style and, when shown with bFullScreen true, applies
 * immersive full-screen system UI flags to its decor view. The window is non-focusable during
 * super.show() and becomes focusable again only after the flags are set, so the flags are already
 * in place when focus is restored.
 */
package com.syvitix.javaControlV3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syvitix.AndroidCore.tdxResourceUtil;

public class V3Dialog extends Dialog {

    public static final float g_dimAmount = 0.215f;
    public V3Dialog(Context context) {
        // The style id is looked up by name at runtime through tdxResourceUtil.
        super(context, tdxResourceUtil.getStyleId(context, "dialog_full"));
    }

    public V3Dialog(Context context, int theme) {
        super(context, theme);

    }

    //不用使用本函数, 本函数由show自动调用
    public static void FullScreenImmersive(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void show(boolean bFullScreen) {

        //全屏时显示前暂时设为不可获取焦点
        if(bFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.show();
        if(bFullScreen) {
            FullScreenImmersive(getWindow().getDecorView());
            //恢复窗口可获取焦点
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
