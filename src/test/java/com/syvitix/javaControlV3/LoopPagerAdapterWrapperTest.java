/*
 * Exercises two scrolling widgets under Robolectric, each test with its own fixtures and no shared
 * state. The pager test wraps a three-page adapter and logs its instantiate and destroy calls,
 * plus the wrapper's cache listener events, into lists that are compared in order afterwards. The
 * strip test lays out ten 100-pixel items in a 300-pixel window, replays a leftward drag as raw
 * touch events and runs the main looper until the scroll settles.
 */
package com.syvitix.javaControlV3;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopPagerAdapterWrapperTest {
    @Test
    public void pagesGoRoundAndBoundaryPagesAreKeptAndReused() {
        final List<Integer> made = new ArrayList<>(), destroyed = new ArrayList<>();
        // The real adapter has three pages, each a View tagged with its position; isViewFromObject
        // compares by identity, so the object the wrapper hands back is the view itself.
        PagerAdapter real = new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int p) { made.add(p); View v = new View(c.getContext()); v.setTag(p); return v; }
            public void destroyItem(ViewGroup c, int p, Object o) { destroyed.add(p); }
        };
        LoopPagerAdapterWrapper w = new LoopPagerAdapterWrapper(real);
        // Looping adds one page at each end, so 3 real pages give 5: outer 0 shows real 2, outer 4
        // shows real 0, and real 0 sits at inner 1.
        assertEquals(5, w.getCount());
        assertEquals(2, w.toRealPosition(0));
        assertEquals(0, w.toRealPosition(4));
        assertEquals(1, w.toInnerPosition(0));

        final List<String> events = new ArrayList<>();
        w.setBoundaryCaching(true);
        w.SetUseCacheViewListener(new LoopPagerAdapterWrapper.OnUseCacheViewListener() {
            public void onInitCacheView(Object o, int created, int reuse) { events.add("reuse " + created + ">" + reuse); }
            public void onStoreCacheView(Object o) { events.add("store"); }
        });
        FrameLayout c = new FrameLayout(RuntimeEnvironment.getApplication());
        // Outer 1 maps to real 0. With boundary caching on, destroying it stores the page (the
        // store event) instead of reaching the real destroyItem, and the next instantiate at 1
        // returns the same object and reports the reuse.
        Object first = w.instantiateItem(c, 1);
        w.destroyItem(c, 1, first);
        assertSame(first, w.instantiateItem(c, 1));
        Object middle = w.instantiateItem(c, 2);
        w.destroyItem(c, 2, middle);
        // The real adapter was asked only for pages 0 and 1, and destroyed only page 1, the middle
        // page at outer 2, which is not kept.
        assertEquals(List.of(0, 1), made);
        assertEquals(List.of(1), destroyed);
        assertEquals(List.of("store", "reuse 1>1"), events);

        // With looping off, the count drops to the real 3 and positions map one to one.
        w.SetLoopPagerAdapterFlag(false);
        assertEquals(3, w.getCount());
        assertEquals(2, w.toRealPosition(2));
    }

    @Test
    public void groupStripSelectsTheItemWhereADragComesToRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TdxAutoCenterHorizontalScrollView strip = new TdxAutoCenterHorizontalScrollView(activity);
        strip.setAdapter(new TdxAutoCenterHorizontalScrollView.HAdapter() {
            public int getCount() { return 10; }
            public RecyclerView.ViewHolder getItemView(int p) {
                View v = new View(activity);
                v.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(v) { };
            }
            public void onSelectStateChanged(RecyclerView.ViewHolder item, int p, boolean select) { }
        });
        final List<Integer> selected = new ArrayList<>();
        strip.setOnSelectChangeListener(selected::add);
        activity.setContentView(strip, new ViewGroup.LayoutParams(300, 50));
        shadowOf(activity.getMainLooper()).idle();

        long down = SystemClock.uptimeMillis();
        // Seven x positions 30 pixels apart drag 180 pixels to the left, each move 100 ms after
        // the last; idling for five seconds afterwards lets the settling finish before the scroll
        // and the listener's calls are read.
        int[] xs = {250, 220, 190, 160, 130, 100, 70};
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], 25, 0));
        for (int i = 1; i < xs.length; i++) {
            strip.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, xs[i], 25, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down + xs.length * 100, MotionEvent.ACTION_UP, xs[xs.length - 1], 25, 0));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The drag rests inside the second item, which becomes the selection.
        assertEquals(120, strip.getScrollX());
        // The listener reports item 0 first, then item 1.
        assertEquals(List.of(0, 1), selected);
    }
}
