/*
 * Builds the title strip used by the chooser dialogs: a centered title text that fills a
 * RelativeLayout, with a clickable close-icon area anchored over its right end. The constructor
 * does all the work, so GetShowView returns a finished view right away. The only event is OnClose,
 * raised when the close area is tapped. Colors come from the "GGDRLINE_TOOLBAR" theme section.
 */
package com.syvitix.ControlHX;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

public class ChooseTitleHX {
    private int mTitleBackColor;
    private int mTitleTextColor;
    private Context mContext;
    private RelativeLayout mShowLayout;
    private OnClickListener mOnClickListener = null;

    public interface OnClickListener {
        public void OnClose();
    }

    public ChooseTitleHX(Context context, String title) {
        mContext = context;
        InitColor();
        InitView(title);
    }

    private void InitColor() {
        mTitleBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGDRLINE_TOOLBAR", "DlgTitleBackColor");
        mTitleTextColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGDRLINE_TOOLBAR", "DlgTitleTxtColor");
    }

    private View InitView(String title) {
        mShowLayout = new RelativeLayout(mContext);
        mShowLayout.setBackgroundColor(mTitleBackColor);

        // The text view spans the whole strip, so its centered text is centered across the full
        // width and the close area overlaps its right end.
        RelativeLayout.LayoutParams lTVParm1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lTVParm1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView tvChoosePeriod = new TextView(mContext);
        // The size is derived from a 48 value on a 1080 base through GetFontSize1080, then
        // converted with GetTextSize.
        tvChoosePeriod.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(48)));
        tvChoosePeriod.setTextColor(mTitleTextColor);
        tvChoosePeriod.setText(title);
        tvChoosePeriod.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, 0, 0);
        tvChoosePeriod.setBackgroundColor(mTitleBackColor);
        tvChoosePeriod.setGravity(Gravity.CENTER);
        mShowLayout.addView(tvChoosePeriod, lTVParm1);

        ImageView imgView = new ImageView(mContext);
        imgView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zb_close"));
        // The icon is an 18-unit square centered inside a container 55 units wider and as tall as
        // the strip, which gives a larger touch target.
        int width = tdxAppFuncs.getInstance().GetValueByVRate(18);
        RelativeLayout.LayoutParams lLayParm = new RelativeLayout.LayoutParams(width, width);
        lLayParm.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout imgLayout = new RelativeLayout(mContext);
        imgLayout.addView(imgView, lLayParm);
        // The listener is on the container rather than the image, so a tap anywhere in the
        // right-hand area counts.
        imgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, the tap is ignored.
                if (mOnClickListener != null) {
                    mOnClickListener.OnClose();
                }
            }
        });

        lLayParm = new RelativeLayout.LayoutParams(width + tdxAppFuncs.getInstance().GetValueByVRate(55), ViewGroup.LayoutParams.MATCH_PARENT);
        lLayParm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mShowLayout.addView(imgLayout, lLayParm);
        return mShowLayout;
    }

    public View GetShowView() {
        return mShowLayout;
    }

    public void SetOnClickListener(OnClickListener onClick) {
        mOnClickListener = onClick;
    }
}
