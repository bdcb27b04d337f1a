/*
 * Builds the panel for a line's pen in code, with color, width and dash pickers. In portrait the
 * pickers are stacked; in landscape a color column sits beside a column that holds width above
 * dash. setViewData takes the current line's Pen from the parent PbDrawLineWindow as mPen. Each
 * picker's listener writes its key into that Pen and reports it through onPaintSelected.
 * setSelected moves the pickers to the line's stored keys, and initWindow must run before
 * setSelected or onThemeChanged, since both use the picker fields.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.customui.render.PbLineWidget;
import com.galrero.pbmobile.customui.render.line.PbLineConstants;
import com.galrero.pbmobile.customui.render.line.data.Pen;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbLineParamsView extends PbLineWidget
{
	private PbLineColorSelectionView mColorSelectionView;
	private PbLineHeightSelectionView mHeightSelectionView;
	private PbLineDashSelectionView mLineDashSelectionView;
	private Pen mPen;
	/**
	 * 8 dp converted to pixels when the class loads.
	 */
	public static final int padding = PbViewTools.dip2px(8);

	public PbLineParamsView(Context context)
	{
		super(context);
	}

	public PbLineParamsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initWindow()
	{
		// isPortrait is read when the view is built, so the arrangement is fixed at that point.
		super.initWindow();
		mView = initView();
		addView(mView);
	}

	private View getHorizontalLine()
	{
		PbThemeView view = new PbThemeView(mContext);
		// A divider 2 px thick across the full width, colored with theme key c_22_5;
		// getVerticalLine is the same divider standing upright.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
		view.setLayoutParams(params);
		view.setBgColor("c_22_5");
		return view;
	}

	private View getVerticalLine()
	{
		PbThemeView view = new PbThemeView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		view.setBgColor("c_22_5");
		return view;
	}

	private View initView()
	{
		LinearLayout contentLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(contentLayoutParams);
		if (isPortrait)
		{
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			mColorSelectionView = new PbLineColorSelectionView(mContext, isPortrait);
			mColorSelectionView.init();
			contentLayout.addView(mColorSelectionView);

			contentLayout.addView(getHorizontalLine());

			mHeightSelectionView = new PbLineHeightSelectionView(mContext, isPortrait);
			mHeightSelectionView.init();
			contentLayout.addView(mHeightSelectionView);

			contentLayout.addView(getHorizontalLine());

			mLineDashSelectionView = new PbLineDashSelectionView(mContext, isPortrait);
			mLineDashSelectionView.init();
			contentLayout.addView(mLineDashSelectionView);
		}
		else
		{
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			contentLayout.setGravity(Gravity.CENTER_VERTICAL);
			mColorSelectionView = new PbLineColorSelectionView(mContext, isPortrait);
			mColorSelectionView.init();
			// Weights 1 and 2 give the color picker one third of the row and the right column two
			// thirds.
			mColorSelectionView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			contentLayout.addView(mColorSelectionView);

			LinearLayout rightLayout = new LinearLayout(mContext);
			rightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
			rightLayout.setOrientation(LinearLayout.VERTICAL);

			// The vertical divider is added to the row before rightLayout, which places it between
			// the two columns.
			contentLayout.addView(getVerticalLine());

			mHeightSelectionView = new PbLineHeightSelectionView(mContext, isPortrait);
			mHeightSelectionView.init();
			rightLayout.addView(mHeightSelectionView);

			rightLayout.addView(getHorizontalLine());

			mLineDashSelectionView = new PbLineDashSelectionView(mContext, isPortrait);
			mLineDashSelectionView.init();
			rightLayout.addView(mLineDashSelectionView);
			contentLayout.addView(rightLayout);
		}
		mColorSelectionView.setItemSelectedListener(key ->
		{
			// mPen refers to the current line's own paintAttrs object, so changes land directly on
			// that line's Pen. With no line, mPen is null and nothing is written, but the listener
			// is still called with null.
			if (mPen != null)
			{
				mPen.themeColor = key;
			}
			if (mSelectionListener != null)
			{
				mSelectionListener.onPaintSelected(mPen);
			}
		});
		mHeightSelectionView.setItemSelectedListener(key ->
		{
			if (mPen != null)
			{
				mPen.lineWidthKey = key;
				// The width comes from the key's entry in lineWidthPxArray. The intervals are
				// recomputed because getEnlargeIntervals takes the width as input.
				mPen.LineWidth = PbLineConstants.lineWidthPxArray.get(key);
				mPen.intervals = PbLineConstants.getEnlargeIntervals(mPen.intervalsKey, mPen.LineWidth);
			}
			if (mSelectionListener != null)
			{
				mSelectionListener.onPaintSelected(mPen);
			}
		});
		mLineDashSelectionView.setItemSelectedListener(key ->
		{
			if (mPen != null)
			{
				mPen.intervalsKey = key;
				// A new dash key keeps the current width, so the dash pattern is scaled to that
				// width.
				mPen.intervals = PbLineConstants.getEnlargeIntervals(mPen.intervalsKey, mPen.LineWidth);
			}
			if (mSelectionListener != null)
			{
				mSelectionListener.onPaintSelected(mPen);
			}
		});
		return contentLayout;
	}

	@Override
	public void setSelected(PbLineItem curLine)
	{
		super.setSelected(curLine);
		// A null line leaves the pickers on their previous selection.
		if (curLine != null)
		{
			mColorSelectionView.setSelected(curLine.paintAttrs.themeColor);
			mHeightSelectionView.setSelected(curLine.paintAttrs.lineWidthKey);
			mLineDashSelectionView.setSelected(curLine.paintAttrs.intervalsKey);
		}
	}

	@Override
	public void setViewData()
	{
		super.setViewData();
		PbDrawLineWindow pbDrawLineWindow = (PbDrawLineWindow) getParentView();
		PbLineItem currentLineItem = pbDrawLineWindow.getCurrentLineItem();
		// With no current line mPen is cleared, so later picker changes write to no Pen.
		mPen = currentLineItem != null ? currentLineItem.paintAttrs : null;
		setSelected(currentLineItem);
	}

	@Override
	public void onThemeChanged()
	{
		super.onThemeChanged();
		mColorSelectionView.onThemeChange();
		mHeightSelectionView.onThemeChange();
		mLineDashSelectionView.onThemeChange();
	}
}
