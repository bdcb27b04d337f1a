/*
 * Checks PdfTabView on its own in a bare activity. It checks the title the tab is given, its
 * selected look (red title, visible underline) against its unselected look (black title, underline
 * gone), and that a tap passes the tab's own index to the listener.
 */
package com.wellebex.pdfviewer.widget;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.wellebex.pdfviewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.Finger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfTabViewTest {

    @Test
    public void tabInflatesItsLayoutAndReportsItsIndex() {
        List<Integer> selected = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 is the value the listener must receive on the tap below.
        PdfTabView tab = new PdfTabView(host, "Page 2", 1, selected::add);
        host.setContentView(tab);
        // Runs posted layout work, so the inflated views are attached before they are read.
        shadowOf(getMainLooper()).idle();
        TextView title = tab.findViewById(R.id.pdf_tab_title);
        View line = tab.findViewById(R.id.pdf_tab_line);
        assertEquals("Page 2", title.getText().toString());

        tab.changeSelectState(true);
        assertEquals(tab.getResources().getColor(R.color.btn_red), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, line.getVisibility());
        tab.changeSelectState(false);
        assertEquals(tab.getResources().getColor(R.color.black), title.getCurrentTextColor());
        assertEquals(View.GONE, line.getVisibility());

        Finger.tap(tab);
        // Only one tap was made, so the first recorded index is the one that tap sent.
        assertEquals(1, (int) selected.get(0));
    }
}
