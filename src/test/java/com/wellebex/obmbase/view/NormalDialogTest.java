/*
 * Checks that NormalDialog's builder places a custom content view in the shown dialog, and that a
 * tap runs its positive button's listener, which dismisses the dialog.
 */
package com.wellebex.obmbase.view;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.syvitix.HqModule.HqTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NormalDialogTest {

    @Test
    public void dialogWithAContentViewShowsItAndItsButtonCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(host);
        content.setText("请核对以下信息");
        NormalDialog dialog = new NormalDialog.Builder(host).setTitle("提示").setContentView(content)
                .setPositiveButton("确定", (d, which) -> d.dismiss()).create();
        dialog.show();
        // Lets work posted by show run, so the content view is attached before isShown is checked.
        HqTestSupport.idle();
        assertTrue(content.isShown());
        HqTestSupport.tap(dialog.getWindow().getDecorView(), "确定");
        // The dialog closes only because the listener passed above calls dismiss.
        assertFalse(dialog.isShowing());
    }
}
