/*
 * Builds a zone header row from a fold icon, a title that fills the free width and a "more" label,
 * all coloured from the SCSCROLL colour set. The icon and the title share one click listener that
 * reports a fold toggle; "more" reports its own click. Both go to the single
 * tdxHqZoneBarClickListener and are dropped while none is set. The bar keeps no open state:
 * callers pass it in through SetTitleText each time the fold changes.
 */
package com.syvitix.View;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.javaControl.tdxTextView;

/**
 * Title bar of a market zone: the fold mark (open or closed) and the zone's title on the left,
 * "more" on the right. A tap on the title folds or opens the zone, one on "more" opens its list.
 */
public class mobileHqZoneBar {
    public interface tdxHqZoneBarClickListener {
        void OnClickZkHbBtn();

        void OnClickMoreBtn();
    }

    private final LinearLayout mLayout;
    private final tdxImageView mFoldImg;
    private final tdxTextView mTitle, mMore;
    /**
     * Null until SetHqZoneBarClickListener; clicks before then are ignored.
     */
    private tdxHqZoneBarClickListener mListener;

    public mobileHqZoneBar(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetSCSCROLLColor("TitleBackColor"));
        // One scaled size of 16 units sets the icon's size, half of it its side margins, and all
        // of it the padding of "more".
        int icon = tdxAppFuncs.getInstance().GetValueByVRate(16);
        mFoldImg = new tdxImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(icon, icon);
        lp.leftMargin = lp.rightMargin = icon / 2;
        mLayout.addView(mFoldImg, lp);
        mTitle = new tdxTextView(context, 1);
        mTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTitle.setTextColor(tdxColorSetV2.getInstance().GetSCSCROLLColor("TitleTxtColor"));
        // Width 0 with weight 1 lets the title take all the space left between the icon and
        // "more".
        mLayout.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mMore = new tdxTextView(context, 1);
        mMore.setGravity(Gravity.CENTER);
        mMore.setText(tdxAppFuncs.getInstance().ConvertJT2FT("更多"));
        mMore.setTextColor(tdxColorSetV2.getInstance().GetSCSCROLLColor("TitleTxtColor"));
        mMore.setPadding(icon, 0, icon, 0);
        mLayout.addView(mMore, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Shared by icon and title, so a tap on either one toggles the fold.
        View.OnClickListener fold = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.OnClickZkHbBtn();
            }
        };
        mFoldImg.setOnClickListener(fold);
        mTitle.setOnClickListener(fold);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.OnClickMoreBtn();
            }
        });
        // Starts with an empty title and the open mark.
        SetTitleText("", true);
    }

    public View GetShowView() {
        return mLayout;
    }

    public void SetHqZoneBarClickListener(tdxHqZoneBarClickListener listener) {
        mListener = listener;
    }

    /**
     * A null title keeps the current one; the mark shows whether the zone is open.
     */
    public void SetTitleText(String title, boolean bOpen) {
        // An empty string clears the title; only null leaves it unchanged.
        if (title != null) mTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT(title));
        // The icon is picked from the drawables by name for each call, open or closed.
        mFoldImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(bOpen ? "img_zone_open" : "img_zone_close"));
    }

    public void SetZoneNoMoreBtnFlag(int iNoFlag) {
        // Only a flag of 1 hides "more"; any other value shows it again.
        mMore.setVisibility(iNoFlag == 1 ? View.GONE : View.VISIBLE);
    }
}
