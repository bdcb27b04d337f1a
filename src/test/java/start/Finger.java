package start;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A finger on the screen: a tap is a touch down and up at the point of the window where the view
 * is laid out, sent to the window's root (the view that gets it is whatever lies there). A view
 * that a user cannot touch there (not shown, 0 px, off the window, covered by another control or
 * window, its text in colour 0) fails the tap with its name and bounds.
 */
public final class Finger {
    private Finger() {
    }

    /** Taps the view: scrolls its scroll views to it as a user does, then touches its centre. */
    public static void tap(View view) {
        if (!view.isShown()) {
            throw new AssertionError("not shown: " + describe(view));
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(Duration.ZERO);
        Rect seen = new Rect();
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(seen) || seen.isEmpty()) {
            throw new AssertionError("cannot be touched (0 px or off the window): " + describe(view));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && ((TextView) view).getCurrentTextColor() >>> 24 == 0) {
            throw new AssertionError("text in colour 0: " + describe(view));
        }
        touch(view.getRootView(), seen.exactCenterX(), seen.exactCenterY(), view);
    }

    /** Touches the point (x, y) of the window whose root is given: down, a moment, up, then waits out a double tap. */
    public static void touchAt(View root, float x, float y) {
        touch(root, x, y, null);
    }

    private static void touch(View root, float x, float y, View meant) {
        for (View window : windowsAbove(root)) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            int[] rootAt = new int[2];
            root.getLocationOnScreen(rootAt);
            float sx = x + rootAt[0], sy = y + rootAt[1];
            if (window.isShown() && sx >= at[0] && sy >= at[1] && sx < at[0] + window.getWidth() && sy < at[1] + window.getHeight()) {
                throw new AssertionError("covered by the window " + describe(window) + " at (" + x + "," + y + ")"
                        + (meant == null ? "" : ": " + describe(meant)));
            }
        }
        if (meant != null) {
            View target = target(root, x, y);
            if (target != null && !related(target, meant)) {
                throw new AssertionError("covered by " + describe(target) + ": " + describe(meant));
            }
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        idle(Duration.ofMillis(50));
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
        idle(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
    }

    /** Types into a field as a user does: touches it, then the text goes into the focused field. */
    public static void type(EditText field, String text) {
        if (!field.isFocused()) {
            tap(field);
        }
        if (!field.isFocused()) {
            throw new AssertionError("not focused by a touch: " + describe(field));
        }
        field.setText(text);
        idle(Duration.ZERO);
    }

    /** The view that a touch at (x, y) reaches: the deepest shown view there that takes touches. */
    private static View target(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    View found = target(child, cx, cy);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Whether a touch that reaches target is a touch on the view meant (the view, a view inside it, or its row or clickable parent). */
    private static boolean related(View target, View meant) {
        for (View v = meant; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == target) {
                return true;
            }
        }
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == meant) {
                return true;
            }
        }
        return false;
    }

    /** The windows on screen above the one whose root is given. */
    private static List<View> windowsAbove(View root) {
        List<View> all = windows();
        int at = all.indexOf(root);
        return at < 0 ? new ArrayList<View>() : all.subList(at + 1, all.size());
    }

    /**
     * The windows on screen, the one on top last. A page's dialog lies over its page's window,
     * also when it was shown before that window was added (a dialog shown in onCreate).
     */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        List<View> all;
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            all = new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            WindowManager.LayoutParams sub = (WindowManager.LayoutParams) all.get(i).getLayoutParams();
            for (int j = all.size() - 1; j > i && sub.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION; j--) {
                WindowManager.LayoutParams page = (WindowManager.LayoutParams) all.get(j).getLayoutParams();
                if (page.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && page.token != null && page.token == sub.token) {
                    all.add(j, all.remove(i));
                    break;
                }
            }
        }
        return all;
    }

    /** The view's class, id name, text and bounds on its window, for a failure. */
    public static String describe(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            id = " #" + view.getId();
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        return view.getClass().getSimpleName() + id + text + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight()
                + " in a window of " + root.getWidth() + "x" + root.getHeight();
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
