package com.syvitix.JyViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Order page of the second kind: the credit orders (view 1342898176 financing buy, 1342963712
 * securities-lending sell) on the stock order form with the credit kind as an order field (1216:
 * 1 financing buy, 2 lending sell), and the base of the option order page, which builds its own
 * page and refreshes the quote panel of its contract (refreshZdtData).
 */
public class V2JyWtBaseView2 extends V2JyWtBaseViewPt {

    public V2JyWtBaseView2(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        if (mViewType == 1342898176 || mViewType == 1342963712) {
            mWtMmbz = mViewType == 1342898176 ? 0 : 1;
            mWtExtend = mWtMmbz == 0 ? "{\"1216\":\"1\"}" : "{\"1216\":\"2\"}";
        }
        return super.InitView(handler, context);
    }

    /** The quote panel of the page's contract, in the given size. */
    protected View InitXxpkView(int nWidth, int nHeight) {
        View panel = InitXxpkView();
        panel.setLayoutParams(new LinearLayout.LayoutParams(nWidth, nHeight));
        return panel;
    }

    /** Asks the limit prices of the contract again (the option page asks its quote). */
    protected void refreshZdtData() {
    }
}
