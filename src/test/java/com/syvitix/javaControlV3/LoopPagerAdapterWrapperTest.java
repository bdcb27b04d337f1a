package com.syvitix.javaControlV3;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopPagerAdapterWrapperTest {
    @Test
    public void pagesGoRoundAndBoundaryPagesAreKeptAndReused() {
        final List<Integer> made = new ArrayList<>(), destroyed = new ArrayList<>();
        PagerAdapter real = new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int p) { made.add(p); View v = new View(c.getContext()); v.setTag(p); return v; }
            public void destroyItem(ViewGroup c, int p, Object o) { destroyed.add(p); }
        };
        LoopPagerAdapterWrapper w = new LoopPagerAdapterWrapper(real);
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
        Object first = w.instantiateItem(c, 1);
        w.destroyItem(c, 1, first);
        assertSame(first, w.instantiateItem(c, 1));
        Object middle = w.instantiateItem(c, 2);
        w.destroyItem(c, 2, middle);
        assertEquals(List.of(0, 1), made);
        assertEquals(List.of(1), destroyed);
        assertEquals(List.of("store", "reuse 1>1"), events);

        w.SetLoopPagerAdapterFlag(false);
        assertEquals(3, w.getCount());
        assertEquals(2, w.toRealPosition(2));
    }
}
