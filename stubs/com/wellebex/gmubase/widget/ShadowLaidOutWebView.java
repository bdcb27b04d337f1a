/*
 * Stand-in for the platform's web engine under Robolectric, as far as laying out goes: Robolectric's
 * WebView has no engine, and WebView hands its frame to the engine, so every web view (the OBM
 * page's LightWebView too) stays 0x0 whatever its parent gives it. This shadow of WebView (listed in
 * robolectric.properties) takes the frame as any view does; pages are still not drawn.
 */
package com.wellebex.gmubase.widget;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(WebView.class)
public class ShadowLaidOutWebView extends ShadowWebView {
    @RealObject
    private WebView web;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewFrame.class, web).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
