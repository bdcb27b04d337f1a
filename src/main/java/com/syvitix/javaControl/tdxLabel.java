/*
 * Lays out one form row from left to right: a caption, then whatever control SetLabelView hands
 * in, then an optional note. Each control is inserted just before the note, so the order caption,
 * control, note holds however often the control is swapped. Callers place the row from
 * GetLabelView, resize the caption with setLabelWidth and recolour or annotate it with
 * SetLabelStyle.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * A form row of the order views: a caption of the given width (0 hides it), the row's control
 * (SetLabelView) and, in style 1, a short note at the end. Colours of -1 keep the defaults.
 */
public class tdxLabel {
    protected final Context mContext;
    protected final UIViewBase mOwnerView;
    protected final LinearLayout mLayout;
    protected final tdxTextView mLabel, mNote;
    protected View mContView;

    public tdxLabel(Context context, UIViewBase ownerView) {
        mContext = context;
        mOwnerView = ownerView;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLabel = new tdxTextView(context, 1);
        mLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mLabel.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
        // The caption starts 100 design units wide, scaled to the screen by GetValueByVRate.
        mLayout.addView(mLabel, new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(100), ViewGroup.LayoutParams.MATCH_PARENT));
        mNote = new tdxTextView(context, 1);
        mNote.setGravity(Gravity.CENTER);
        // The note stays hidden until SetLabelStyle asks for style 1 with non-empty text.
        mNote.setVisibility(View.GONE);
        mLayout.addView(mNote, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void SetLabelText(String text) {
        mLabel.setText(tdxAppFuncs.getInstance().ConvertJT2FT(text));
    }

    public void setLabelWidth(int width) {
        // The existing params object is changed in place, and requestLayout makes the new width
        // take effect. A width of 0 or less hides the caption so the control takes its room.
        mLabel.getLayoutParams().width = width;
        mLabel.setVisibility(width <= 0 ? View.GONE : View.VISIBLE);
        mLabel.requestLayout();
    }

    public void SetLabelView(View view) {
        // The previous control is removed first, so the row holds at most one; passing null only
        // clears it.
        if (mContView != null) mLayout.removeView(mContView);
        mContView = view;
        if (view == null) return;
        // addView throws for a view that still has a parent, so a control moved from another
        // layout is detached first.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        // Width 0 with weight 1 makes the control fill whatever the caption and note leave.
        mLayout.addView(view, mLayout.indexOfChild(mNote), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void SetLabelStyle(int nStyle, String strNote, int nTxtColor, int nBkColor, int nNoteColor) {
        if (nTxtColor != -1) mLabel.setTextColor(nTxtColor);
        if (nBkColor != -1) mLayout.setBackgroundColor(nBkColor);
        if (nNoteColor != -1) mNote.setTextColor(nNoteColor);
        mNote.setText(strNote == null ? "" : tdxAppFuncs.getInstance().ConvertJT2FT(strNote));
        // Style 0 with the note "元" sets the text but keeps the note hidden; only style 1 with a
        // non-empty note shows it.
        mNote.setVisibility(nStyle == 1 && strNote != null && !strNote.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public View GetLabelView() {
        return mLayout;
    }
}
