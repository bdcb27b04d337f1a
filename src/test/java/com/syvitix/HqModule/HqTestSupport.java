package com.syvitix.HqModule;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.TdxServerStandIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import start.Finger;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The program's start for the quote tests, a page opened as the frame opens it, and what a page tells its owner. */
public class HqTestSupport {
    public final List<JSONObject> notices = new ArrayList<JSONObject>();

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    public static TdxAndroidActivity start() {
        TdxServerStandIn.Reset();
        TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Opens a page by its view id and listens to what it tells its owner. */
    public UIViewBase open(int viewId, Bundle bundle) {
        tdxAppFuncs.getInstance().OpenMainView(viewId, 2, bundle);
        idle();
        UIViewBase page = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        page.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
            @Override
            public String onOemNotify(JSONObject jsonMsg) {
                notices.add(jsonMsg);
                return "";
            }
        });
        return page;
    }

    /** The first view under root whose text starts with the given text. */
    public static TextView findText(View root, String text) {
        return findText(root, text, false);
    }

    /** The first view under root whose text is the given text (whole), else starts with it (not whole). */
    public static TextView findText(View root, String text, boolean whole) {
        String shown = root instanceof TextView ? ((TextView) root).getText().toString() : null;
        if (shown != null && (whole ? shown.equals(text) : shown.startsWith(text))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what the user sees as the given text (a whole label first, else one starting with it) by a touch where it is laid out, then lets the main thread run. */
    public static void tap(View root, String text) {
        View view = shownText(root, text, true);
        if (view == null) {
            view = shownText(root, text, false);
        }
        if (view == null) {
            throw new AssertionError("nothing on screen reads " + text);
        }
        Finger.tap(view);
        idle();
    }

    /** The first shown view under root that reads the text (whole or at its start): one within sight first, else one a swipe brings into sight. */
    private static TextView shownText(View root, String text, boolean whole) {
        return (TextView) Finger.firstShown(root, v -> v instanceof TextView
                && (whole ? ((TextView) v).getText().toString().equals(text) : ((TextView) v).getText().toString().startsWith(text)));
    }

    /** Taps a point of a view (a row the core draws): a touch at that point of its window. */
    public static void tapAt(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Finger.touchAt(view.getRootView(), at[0] + x, at[1] + y);
    }

    /** The first view under root of the given class. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
