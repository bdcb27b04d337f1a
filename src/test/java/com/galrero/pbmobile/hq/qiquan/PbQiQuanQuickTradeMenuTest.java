/*
 * Drives the SDK home to its 行情 T-quote page and waits until the put side has rows; every check
 * works on those put records. The first test long-presses one put row and takes the newest window
 * as the menu. It checks that the menu sits over the row's top edge, and that each of its three
 * buttons has text whose luminance differs enough from the ground drawn behind it. It then taps
 * 加自选 and looks the contract up in the self list. The second test opens a quick-trade dialog on
 * the first put record and taps each price key the keyboard shows.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQuickTradeDialog;
import com.galrero.pbmobile.sdk.PbSDKHomeActivity;
import com.galrero.uimanager.data.PbTradeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A long press on a T-quote row shows its quick menu beside the row, readable; 加自选 puts the contract on the self list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PbQiQuanQuickTradeMenuTest {

    @Test
    public void longPressShowsReadableMenuBesideTheRowAndAddsToSelf() {
        PbSDKHomeActivity home = PbSdkTestSupport.home();
        PbNewQiQuanFragment quote = PbSdkTestSupport.shown(PbSdkTestSupport.walk(home, "行情"), PbNewQiQuanFragment.class);
        PbSdkTestSupport.waitUntil("T quote rows", () -> !quote.mQiQuanDataMgr.getQiQuanDownData().isEmpty());
        RecyclerView puts = quote.getView().findViewById(R.id.listview_right);
        // The second laid-out child is used, and its record is found through
        // getChildAdapterPosition, so the record matches the row even when child 0 is not adapter
        // position 0.
        View row = puts.getChildAt(1);
        PbStockRecord put = quote.mQiQuanDataMgr.getQiQuanDownData().get(puts.getChildAdapterPosition(row));

        // The cast chain needs the row and its first child to be ViewGroups; a different row
        // layout makes this line throw ClassCastException.
        Finger.press(((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(1));  // the row's 最新, on screen
        List<View> windows = Finger.windows();
        // The newest entry of Finger.windows() is taken as the menu, so the press must open the
        // menu as the last window.
        View menu = windows.get(windows.size() - 1);
        Rect at = Finger.frame(menu);
        int[] rowAt = new int[2];
        row.getLocationOnScreen(rowAt);
        // For a row at y=800 with height 100, the menu's top must be above 800 and its bottom must
        // lie in 800..850, so the menu covers at most the row's upper half.
        assertTrue("menu at " + at.toShortString() + " not beside the row at y=" + rowAt[1],
                at.top < rowAt[1] && at.bottom >= rowAt[1] && at.bottom <= rowAt[1] + row.getHeight() / 2);

        // The bitmap has the menu's own size, and getLocationInWindow gives offsets inside the
        // menu's window, so those offsets index straight into this bitmap.
        Bitmap drawn = Bitmap.createBitmap(menu.getWidth(), menu.getHeight(), Bitmap.Config.ARGB_8888);
        menu.draw(new Canvas(drawn));
        for (String label : new String[]{"加自选", "快买", "快卖"}) {
            Button button = (Button) PbSdkTestSupport.find(menu, label);
            assertNotNull(label, button);
            int[] in = new int[2];
            button.getLocationInWindow(in);
            int ground = drawn.getPixel(in[0] + button.getWidth() / 2, in[1] + 4);  // above the text
            int text = button.getCurrentTextColor();
            // Luminance runs from 0 to 1. White text on black gives 1.0 and passes; white on
            // 0xC0C0C0 gives about 1.0 - 0.753 = 0.247 and fails the 0.4 bound.
            assertTrue(label + " text " + Integer.toHexString(text) + " on ground " + Integer.toHexString(ground),
                    Math.abs(luminance(text) - luminance(ground)) > 0.4);
        }

        Finger.tap(PbSdkTestSupport.find(menu, "加自选"));
        // The contract and market come from the record captured before the press, so the check is
        // for the row that was pressed.
        assertTrue(put.ContractID + " on the self list", PbNewSelfDataManager.getInstance().isExistInSelf(put.ContractID, put.MarketID));
    }

    @Test
    public void quickTradePriceKeyboardKeysEachSetThePrice() {
        PbSDKHomeActivity home = PbSdkTestSupport.home();
        PbNewQiQuanFragment quote = PbSdkTestSupport.shown(PbSdkTestSupport.walk(home, "行情"), PbNewQiQuanFragment.class);
        PbSdkTestSupport.waitUntil("T quote rows", () -> !quote.mQiQuanDataMgr.getQiQuanDownData().isEmpty());
        // The dialog gets an empty PbTradeData and the first put record, so only the stock data
        // ties it to the quote page.
        PbQuickTradeDialog trade = new PbQuickTradeDialog(home).builder().setTradeData(new PbTradeData())
                .setStockData(quote.mQiQuanDataMgr.getQiQuanDownData().get(0));
        trade.show();
        PbSdkTestSupport.settle(1);
        List<View> windows = Finger.windows();
        EditText price = windows.get(windows.size() - 1).findViewById(R.id.edit_price);
        Finger.tap(price);
        windows = Finger.windows();
        // Tapping the price field must open the keyboard as the newest window; the key lookups
        // below search only that window.
        View keyboard = windows.get(windows.size() - 1);
        // each price key the keyboard shows puts its price into the field
        for (String key : new String[]{"最新价", "挂单价", "对手价", "超价"}) {
            Button button = (Button) PbSdkTestSupport.find(keyboard, key);
            // Keys that are missing or hidden are skipped, so only the keys this keyboard shows
            // are checked.
            if (button != null && button.isShown()) {
                Finger.tap(button);
                // The expected field text is the key's own label.
                assertEquals(key, price.getText().toString());
            }
        }
    }

    /**
     * Weighted sum of the channels with weights 0.299, 0.587 and 0.114, which add up to 1, divided
     * by 255 to land in 0..1; pure red 0xFFFF0000 gives 0.299, and the alpha channel is ignored.
     */
    private static double luminance(int colour) {
        return (0.299 * Color.red(colour) + 0.587 * Color.green(colour) + 0.114 * Color.blue(colour)) / 255;
    }
}
