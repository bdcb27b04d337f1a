package start;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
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

    /** Taps the view: scrolls its scroll view to it as a user does (asked, else dragged), then touches its centre. */
    public static void tap(View view) {
        touch(view, 50);
    }

    /** Presses the view long (a long tap): as a tap, but held past the long-press time. */
    public static void press(View view) {
        touch(view, 2L * ViewConfiguration.getLongPressTimeout());
    }

    /** Swipes across the window whose root is given, from (x0, y) to (x1, y), as a finger does. */
    public static void swipe(View root, float x0, float x1, float y) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            idle(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y, 0));
        idle(Duration.ofSeconds(1));
        frames(root);
    }

    /**
     * Drags the scroll view that holds the view, as a user does, until the view lies in it (a scroll
     * view that does not bring a child on screen when asked).
     */
    private static void dragIntoView(View view) {
        View child = view;
        while (child.getParent() instanceof View && !(child.getParent() instanceof ScrollView)) {
            child = (View) child.getParent();
        }
        if (!(child.getParent() instanceof ScrollView)) {
            return;
        }
        ScrollView scroll = (ScrollView) child.getParent();
        for (int i = 0; i < 20; i++) {
            Rect in = new Rect(0, 0, view.getWidth(), view.getHeight());
            scroll.offsetDescendantRectToMyCoords(view, in);
            int delta = in.bottom > scroll.getScrollY() + scroll.getHeight() ? in.bottom - scroll.getScrollY() - scroll.getHeight()
                    : Math.min(0, in.top - scroll.getScrollY());
            delta = Math.max(-scroll.getHeight() / 2, Math.min(scroll.getHeight() / 2, delta));
            if (delta == 0) {
                return;
            }
            int[] at = new int[2];
            scroll.getLocationInWindow(at);
            float x = at[0] + scroll.getWidth() / 2f, y = at[1] + scroll.getHeight() / 2f;
            int before = scroll.getScrollY();
            drag(scroll.getRootView(), x, y + delta / 2f + Math.signum(delta) * 20, y - delta / 2f);
            if (scroll.getScrollY() == before) {
                return;
            }
        }
    }

    /** A slow drag from (x, y0) to (x, y1), held still before the finger lifts (no fling). */
    private static void drag(View root, float x, float y0, float y1) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            idle(Duration.ofMillis(20));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        idle(Duration.ofMillis(300));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y1, 0));
        frames(root);
    }

    private static void touch(View view, long hold) {
        if (!view.isShown()) {
            throw new AssertionError("not shown: " + describe(view));
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(Duration.ZERO);
        dragIntoView(view);
        Rect seen = new Rect();
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(seen) || seen.isEmpty()) {
            throw new AssertionError("cannot be touched (0 px or off the window): " + describe(view));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && ((TextView) view).getCurrentTextColor() >>> 24 == 0) {
            throw new AssertionError("text in colour 0: " + describe(view));
        }
        touch(view.getRootView(), seen.exactCenterX(), seen.exactCenterY(), view, hold);
    }

    /** Touches the point (x, y) of the window whose root is given: down, a moment, up, then waits out a double tap. */
    public static void touchAt(View root, float x, float y) {
        touch(root, x, y, null, 50);
    }

    private static void touch(View root, float x, float y, View meant, long hold) {
        for (View window : windowsAbove(root)) {
            int[] at = onScreen(window);
            int[] rootAt = onScreen(root);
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
        idle(Duration.ofMillis(hold));
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
        idle(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        frames(root);
    }

    /**
     * Runs the screen's frames for a while: as drawing a frame does, each asks the views that move
     * on their own (a pager going to a tapped tab, a list flung) to go on.
     */
    private static void frames(View root) {
        for (int i = 0; i < 40; i++) {
            computeScroll(root);
            idle(Duration.ofMillis(16));
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            computeScroll(((ViewGroup) view).getChildAt(i));
        }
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

    /**
     * Where a window's root lies on the screen. Robolectric puts every window at the top; the
     * window manager puts one that asks for the bottom (a keyboard's popup) at the bottom.
     */
    private static int[] onScreen(View root) {
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams
                && (((WindowManager.LayoutParams) root.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            at[1] = root.getResources().getDisplayMetrics().heightPixels - root.getHeight() - ((WindowManager.LayoutParams) root.getLayoutParams()).y;
        }
        return at;
    }

    /** The windows on screen above the one whose root is given. */
    @SuppressWarnings("unchecked")
    private static List<View> windowsAbove(View root) {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> all = new ArrayList<>((List<View>) views.get(global));
            int at = all.indexOf(root);
            return at < 0 ? new ArrayList<View>() : all.subList(at + 1, all.size());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
