package start;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * A finger on the screen: a tap is a touch down and up at the point of the window where the view
 * is laid out, sent to the window's root (the view that gets it is whatever lies there); a view that
 * a scroll view holds out of sight is first swiped to. A view that a user cannot touch there (not
 * shown, 0 px, off the window, covered by another control or window, its text in colour 0) fails the
 * tap with its name and bounds.
 */
public final class Finger {
    private Finger() {
    }

    /** Taps the view: swipes its scroll views to it as a user does, then touches its centre. */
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
        send(root, down, MotionEvent.ACTION_DOWN, x0, y);
        for (int i = 1; i <= 10; i++) {
            idle(Duration.ofMillis(10));
            send(root, down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y);
        }
        send(root, down, MotionEvent.ACTION_UP, x1, y);
        idle(Duration.ofSeconds(1));
        frames(root);
    }

    private static void touch(View view, long hold) {
        if (!view.isShown()) {
            throw new AssertionError("not shown: " + describe(view));
        }
        for (int i = 0; i < 30 && swipeTowards(view); i++) {
            // each swipe brings it nearer
        }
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

    /**
     * Where a scrolling parent holds the view's centre outside what it shows, swipes that parent
     * (a finger down on it, dragged slowly, lifted without a fling) towards the view; false when no
     * parent hides it.
     */
    private static boolean swipeTowards(View view) {
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
            parent.offsetDescendantRectToMyCoords(view, at);
            float dx = Math.min(0, at.exactCenterX() - parent.getScrollX()) + Math.max(0, at.exactCenterX() - parent.getScrollX() - parent.getWidth() + 1);
            float dy = Math.min(0, at.exactCenterY() - parent.getScrollY()) + Math.max(0, at.exactCenterY() - parent.getScrollY() - parent.getHeight() + 1);
            boolean scrollsX = dx != 0 && parent.canScrollHorizontally(dx > 0 ? 1 : -1);
            boolean scrollsY = dy != 0 && parent.canScrollVertically(dy > 0 ? 1 : -1);
            if (!scrollsX && !scrollsY) {
                continue;
            }
            Rect seen = new Rect();
            if (!parent.getGlobalVisibleRect(seen) || seen.isEmpty()) {
                return false;
            }
            // a third of the parent's shown size beyond the centre at most, and the touch slop on top
            float slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 1;
            float mx = scrollsX ? Math.signum(dx) * Math.min(Math.abs(dx) + slop, seen.width() / 3f) : 0;
            float my = scrollsY ? Math.signum(dy) * Math.min(Math.abs(dy) + slop, seen.height() / 3f) : 0;
            drag(view.getRootView(), seen.exactCenterX() + mx / 2, seen.exactCenterY() + my / 2, -mx, -my);
            return true;
        }
        return false;
    }

    /** A slow drag by (dx, dy) from (x, y) on the window whose root is given, held still before the finger lifts. */
    private static void drag(View root, float x, float y, float dx, float dy) {
        drag(root, x, y, dx, dy, 0);
    }

    /** As the slow drag, the finger first held still where it comes down for the given time (past the long-press time, a drag of what a long press picks up). */
    public static void drag(View root, float x, float y, float dx, float dy, long hold) {
        long start = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        if (hold > 0) {
            idle(Duration.ofMillis(hold));
        }
        for (int step = 1; step <= 10; step++) {
            idle(Duration.ofMillis(20));
            send(root, start, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10);
        }
        idle(Duration.ofMillis(200));
        send(root, start, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        send(root, start, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle(Duration.ofMillis(300));
    }

    private static void send(View root, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches the point (x, y) of the window whose root is given: down, a moment, up, then waits out a double tap. */
    public static void touchAt(View root, float x, float y) {
        touch(root, x, y, null, 50);
    }

    private static void touch(View root, float x, float y, View meant, long hold) {
        Rect frame = frame(root);
        for (View window : windowsAbove(root)) {
            String covered = takes(window, frame.left + x, frame.top + y);
            if (covered != null) {
                throw new AssertionError(covered + " " + describe(window) + " at (" + x + "," + y + ")"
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
        for (View window : windowsAbove(root)) {  // a window above that watches touches outside it is told of this one, as the window manager does (a popup closes)
            if (window.isShown() && (((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                send(window, now, MotionEvent.ACTION_OUTSIDE, 0, 0);
            }
        }
        send(root, now, MotionEvent.ACTION_DOWN, x, y);
        idle(Duration.ofMillis(hold));
        send(root, now, MotionEvent.ACTION_UP, x, y);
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

    /** Asks the view and every view under it to go on scrolling, as a frame's draw pass does. */
    public static void computeScroll(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            computeScroll(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * The first view on screen under root (hidden views and what they hold left out) that matches:
     * one within sight first, else one a swipe brings into sight.
     */
    public static View firstShown(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        shown(root, match, found);
        for (View view : found) {
            if (view.getGlobalVisibleRect(new Rect())) return view;
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void shown(View root, Predicate<View> match, List<View> found) {
        if (!root.isShown()) return;
        if (match.test(root)) found.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            shown(((ViewGroup) root).getChildAt(i), match, found);
        }
    }

    /**
     * Whether a window takes a touch at a point of the screen meant for a window under it, and how:
     * inside it, or anywhere while it is a modal one (a dialog, a focusable popup).
     */
    private static String takes(View window, float x, float y) {
        if (!window.isShown() || finishing(window)) {
            return null;
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        if ((lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
            return null;
        }
        if (frame(window).contains((int) x, (int) y)) {
            return "covered by the window";
        }
        boolean modal = (lp.flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
        return modal ? "outside the modal window" : null;
    }

    /** Whether a window is a page that has finished (gone from the screen on a device; Robolectric keeps it until destroyed). */
    private static boolean finishing(View window) {
        View content = window.findViewById(android.R.id.content);
        Context context = content != null ? content.getContext() : window.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /**
     * Where a window lies on the screen, as the window manager places it: a page fills the screen,
     * another window goes where its gravity and offsets put it, kept on the screen unless it asks not
     * to be (Robolectric itself puts every window at 0,0).
     */
    public static Rect frame(View root) {
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        Rect display = new Rect(0, 0, screen.widthPixels, screen.heightPixels);
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return display;
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        if (lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
            return display;
        }
        Rect frame = new Rect();
        Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), display, lp.x, lp.y, frame);
        if ((lp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
            Gravity.applyDisplay(lp.gravity, display, frame);
        }
        return frame;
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
     * The windows on screen, the one on top last: in the order they were added, but a page's own
     * window under the windows of that page added before it (a dialog shown in onCreate).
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
        List<View> ordered = new ArrayList<>();
        for (View window : all) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            int at = ordered.size();
            while (lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && lp.token != null && at > 0
                    && ((WindowManager.LayoutParams) ordered.get(at - 1).getLayoutParams()).token == lp.token) {
                at--;
            }
            ordered.add(at, window);
        }
        return ordered;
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
        return view.getClass().getSimpleName() + id + text + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight()
                + " in a window at " + frame(view.getRootView()).toShortString();
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
