package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The strip of the order views under the stock: exchange rate, limit up and limit down, and the
 * change. SetZf type 2 takes the price and the last close and shows the change in per cent
 * (rising red, falling green); type 3 takes the upper and lower price limits.
 */
public class tdxJywtGgInfo2 {
    public static final int ZF_PRICE = 2, ZF_LIMIT = 3;
    private final LinearLayout mLayout;
    private final tdxTextView mHl, mZt, mDt, mZf;
    private final int mStyle;

    public tdxJywtGgInfo2(Context context, UIViewBase ownerView, boolean bShowHl) {
        this(context, ownerView, 0, bShowHl);
    }

    public tdxJywtGgInfo2(Context context, UIViewBase ownerView, int nStyle, boolean bShowHl) {
        mStyle = nStyle;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mHl = Add(context);
        mZt = Add(context);
        mDt = Add(context);
        mZf = Add(context);
        mHl.setVisibility(bShowHl ? View.VISIBLE : View.GONE);
        CleanCont();
    }

    private tdxTextView Add(Context context) {
        tdxTextView tv = new tdxTextView(context, 1);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
        mLayout.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return tv;
    }

    public View GetShowView() {
        return mLayout;
    }

    public void CleanCont() {
        mHl.setText("汇率:--");
        mZt.setText("涨停:--");
        mDt.setText("跌停:--");
        mZf.setText("涨幅:--");
    }

    public void SetHl(String hl) {
        mHl.setText("汇率:" + (hl == null || hl.isEmpty() ? "--" : hl));
    }

    public void SetZt(String zt) {
        mZt.setText("涨停:" + (zt == null || zt.isEmpty() ? "--" : zt));
    }

    public void SetDt(String dt) {
        mDt.setText("跌停:" + (dt == null || dt.isEmpty() ? "--" : dt));
    }

    /**
     * The change from close to now in per cent, two decimals, or null when it cannot be told.
     */
    public static String CalcZf(String now, String close) {
        try {
            BigDecimal n = new BigDecimal(now.trim()), c = new BigDecimal(close.trim());
            if (c.signum() == 0 || n.signum() == 0) return null;
            return n.subtract(c).multiply(BigDecimal.valueOf(100)).divide(c, 2, RoundingMode.HALF_UP).toPlainString() + "%";
        } catch (Exception e) {
            return null;
        }
    }

    public void SetZf(String a, String b, int type) {
        if (type == ZF_LIMIT) {
            SetZt(a);
            SetDt(b);
            return;
        }
        String zf = CalcZf(a, b);
        mZf.setText("涨幅:" + (zf == null ? "--" : zf));
        if (zf != null) mZf.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor(zf.startsWith("-") ? "DownColor" : "UpColor"));
    }
}
