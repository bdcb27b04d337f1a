/*
 * Keeps the tab names, colours, pictures, font size and chosen index, and Fill rebuilds every tab
 * view from them whenever one changes. Setters may be called before InitView: until it creates the
 * layout they only store values, and InitView then builds the tabs from whatever has been set.
 * Taps and long presses are reported through the listener set by SetTdxLabTextClickListener.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxTextView;

/**
 * A row of tab labels (the level-2 indicator tabs): the chosen one in the selected colour and
 * picture. A tap chooses a tab and tells the listener its index and name (the name is also its
 * id); a long press is told as such.
 */
public class tdxLabTextView {
    public interface tdxLabTextClickListener {
        void onLabTextClick(int nIndex, String szMenuName, String szBtnID, boolean bIslong);

        View onCreateSecMenu(int nPostion, String ParentBtnID, String szBtnID, View ParentView);

        void onPopMenuClick();
    }

    private final Context mContext;
    private final UIViewBase mOwnerView;
    private LinearLayout mLayout;
    private java.util.ArrayList<String> mNames = new java.util.ArrayList<>();
    private int mSelColor = 0xffffffff, mColor = 0xff999999, mBackColor = 0, mCurSel = 0;
    private float mFontSize = 0;
    private String mUnselPic, mSelPic;
    private tdxLabTextClickListener mListener;

    public tdxLabTextView(Context context, UIViewBase ownerView) {
        mContext = context;
        mOwnerView = ownerView;
    }

    public void SetMenuNameList(java.util.ArrayList<String> names) {
        // The given list is kept, not copied, so later changes to it show only at the next
        // rebuild.
        mNames = names == null ? new java.util.ArrayList<String>() : names;
        Fill();
    }

    public void SetLbTxtColor(int selColor, int color) {
        mSelColor = selColor;
        mColor = color;
        Fill();
    }

    /**
     * Pictures of an unchosen and a chosen tab (the pressed forms are not used apart).
     */
    public void SetLbImg(String unsel, String sel, String unselPress, String selPress) {
        mUnselPic = unsel;
        mSelPic = sel;
        Fill();
    }

    public void SetFontSize(float size) {
        mFontSize = size;
        Fill();
    }

    public void SetBackgroundColor(int color) {
        mBackColor = color;
        // The colour is stored as well, so a layout created later by InitView gets the same
        // colour.
        if (mLayout != null) mLayout.setBackgroundColor(color);
    }

    public void SetTdxLabTextClickListener(tdxLabTextClickListener listener) {
        mListener = listener;
    }

    public View InitView(Handler handler, Context context) {
        // The layout is built from the constructor's context. A second call replaces it, and the
        // earlier view stops updating.
        mLayout = new LinearLayout(mContext);
        mLayout.setBackgroundColor(mBackColor);
        Fill();
        return mLayout;
    }

    public View GetShowView() {
        return mLayout;
    }

    /**
     * An index outside the names leaves every tab in the unchosen look.
     */
    public void SetCurSel(int index) {
        mCurSel = index;
        Fill();
    }

    private void Fill() {
        if (mLayout == null) return;
        // The old tabs are dropped and made again, so each change rebuilds all tabs.
        mLayout.removeAllViews();
        for (int i = 0; i < mNames.size(); i++) {
            final int index = i;
            final String name = mNames.get(i);
            tdxTextView tab = new tdxTextView(mContext, 1);
            tab.setGravity(Gravity.CENTER);
            tab.setText(tdxAppFuncs.getInstance().ConvertJT2FT(name));
            // A size of 0 or less keeps the text view's own size.
            if (mFontSize > 0) tab.setTextSize(mFontSize);
            tab.setTextColor(i == mCurSel ? mSelColor : mColor);
            String pic = i == mCurSel ? mSelPic : mUnselPic;
            // With no picture name, or a name the skin cannot resolve, the tab keeps its default
            // background.
            if (pic != null) {
                Drawable d = tdxAppFuncs.getInstance().GetResDrawable(pic);
                if (d != null) tab.setBackground(d);
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tabs are rebuilt before the listener is told, so the new choice already
                    // shows when the listener runs.
                    SetCurSel(index);
                    if (mListener != null) mListener.onLabTextClick(index, name, name, false);
                }
            });
            tab.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) mListener.onLabTextClick(index, name, name, true);
                    // Returning true consumes the long press, so no click follows it and the
                    // chosen tab stays as it was.
                    return true;
                }
            });
            mLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
