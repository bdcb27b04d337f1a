/*
 * Shows the available line shapes as a grid of cells, each an icon with a name, and reports a
 * picked shape's type through onLineSelected. initView builds the grid from PbLineShapeManger's
 * list with one holder per shape in list order, so holder i always pairs with entity i.
 * selectedPosition, which is -1 for none, is the only selection state. Clicks, setSelected and
 * setViewData change it, and refreshViews repaints every cell from it. onThemeChanged reloads the
 * theme colors and the selected background, then repaints.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.render.PbLineWidget;
import com.galrero.pbmobile.customui.render.line.PbLineShapeManger;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class PbLineSelectionView extends PbLineWidget
{
	private static final String TAG = "PbLineSelectionView";
	private PbLineShapeManger mPbLineShapeManger;
	private List<PbLineShapeEntity> mLineShapeEntities;
	/**
	 * The icon box and its selected background are both built from these sizes.
	 */
	private static final int mBgWidthPx = PbViewTools.dip2px(44);
	private static final int mBgHeightPx = PbViewTools.dip2px(36);
	private static final int mOuterRPx = PbViewTools.dip2px(4);
	private int mTotalLineType;
	private ShapeDrawable mSelectBgDrawable;
	/**
	 * Static, so it holds the value set by whichever instance was built most recently.
	 */
	private static int mColumn;

	/**
	 * Static because the static nested PbLineSelectionHolder reads it in its constructor;
	 * onThemeChanged refreshes it.
	 */
	static int c_21_2 = PbThemeManager.getInstance().getColorById("c_21_2");
	int c_21_1 = PbThemeManager.getInstance().getColorById("c_21_1");
	int c_21_9 = PbThemeManager.getInstance().getColorById("c_21_9");

	public PbLineSelectionView(Context context)
	{
		super(context);
	}

	public PbLineSelectionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initWindow()
	{
		super.initWindow();
		mView = initView();
		addView(mView);
	}

	private View initView()
	{
		mSelectBgDrawable = PbThemeManager.getInstance().getLineSelecItemBgDrawable(mBgWidthPx, mBgHeightPx,mOuterRPx);

		LinearLayout contentLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		mPbLineShapeManger = new PbLineShapeManger();
		mLineShapeEntities = mPbLineShapeManger.getShowLineShapeList();
		// With no shapes the layout comes back empty. The holders stay null and mTotalLineType
		// stays 0, so the loops in refreshViews and onThemeChanged do nothing.
		if (mLineShapeEntities == null || mLineShapeEntities.isEmpty())
		{
			return contentLayout;
		}
		mTotalLineType = mLineShapeEntities.size();

		mLineSelectionHolders = new ArrayList<>();

		if (isPortrait)
		{
			// Five cells per row in portrait and ten in landscape.
			mColumn = 5;
		}
		else
		{
			mColumn = 10;
		}

		// Full rows are built first, then a last row takes the remainder. With 23 shapes in
		// portrait, 23 / 5 gives 4 full rows holding positions 0 to 19, and a last row of 3 holds
		// positions 20 to 22.
		int line = mTotalLineType / mColumn;
		int location = 0;
		for (int i = 0; i < line; i++)
		{
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(lineLayoutParams);

			for (int j = 0; j < mColumn; j++)
			{
				// location runs on across rows, which gives each holder its index in
				// mLineShapeEntities.
				PbLineSelectionHolder viewHolder = createViewHolder(location);
				linearLayout.addView(viewHolder.itemView);
				mLineSelectionHolders.add(viewHolder);
				location++;
			}
			contentLayout.addView(linearLayout);
		}

		LinearLayout lastLinearLayout = new LinearLayout(mContext);
		lastLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lastLinearLayout.setLayoutParams(lineLayoutParams);
		int lastLine = mTotalLineType - mColumn * line;
		for (int j = 0; j < lastLine; j++)
		{
			PbLineSelectionHolder viewHolder = createViewHolder(location);
			lastLinearLayout.addView(viewHolder.itemView);
			mLineSelectionHolders.add(viewHolder);
			location++;
		}
		// Each cell has weight 1, so a spacer of weight mColumn - childCount keeps cells in a
		// short row as wide as cells in a full row. In the example that is 3 cells plus a spacer
		// of weight 2. When the count divides evenly, the last row stays empty and gets no spacer.
		int childCount = lastLinearLayout.getChildCount();
		if (childCount > 0)
		{
			View view = new View(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 1, Math.max(0, mColumn - childCount));
			view.setLayoutParams(params);
			lastLinearLayout.addView(view);
		}
		contentLayout.addView(lastLinearLayout);
		contentLayout.setPadding(0, PbViewTools.dip2px(7), 0, PbViewTools.dip2px(8));
		// Paints the starting state, so with no selection yet every icon is drawn unselected.
		refreshViews();
		return contentLayout;
	}

	private ArrayList<PbLineSelectionHolder> mLineSelectionHolders;

	/**
	 * One grid cell: an icon box above a centered 11 dp label, with the whole cell taking weight 1
	 * of its row. The label color is set here from the static c_21_2 and changed again only in
	 * onThemeChanged.
	 */
	static class PbLineSelectionHolder
	{
		public TextView mTextView;
		public ImageView mImageView;
		public View itemView;

		PbLineSelectionHolder(Context context)
		{
			mTextView = new PbTextView(context);
			mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			mTextView.setTextColor(c_21_2);

			mImageView = new PbImageView(context);
			LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(mBgWidthPx, mBgHeightPx);
			mImageView.setLayoutParams(imageLayoutParams);
			mImageView.setScaleType(ImageView.ScaleType.CENTER);

			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			linearLayout.setLayoutParams(itemLayoutParams);
			linearLayout.addView(mImageView);
			linearLayout.addView(mTextView);
			itemView = linearLayout;
		}
	}

	private int selectedPosition = -1;

	private PbLineSelectionHolder createViewHolder(int position)
	{
		PbLineSelectionHolder pbLineSelectionHolder = new PbLineSelectionHolder(mContext);
		pbLineSelectionHolder.itemView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicking the cell that is already selected does nothing. A new cell repaints all
				// cells and sends its shape type.
				if (selectedPosition != position)
				{
					selectedPosition = position;
					refreshViews();
					if (mSelectionListener != null)
					{
						mSelectionListener.onLineSelected(mLineShapeEntities.get(selectedPosition).type);
					}
				}

			}
		});
		return pbLineSelectionHolder;
	}

	private void refreshViews()
	{
		if (mLineSelectionHolders == null || mLineSelectionHolders.isEmpty())
		{
			return;
		}
		PbLog.d(TAG, "mLineSelectionHolders " + mLineSelectionHolders.size());
		for (int i = 0; i < mLineSelectionHolders.size(); i++)
		{
			PbLineSelectionHolder pbLineSelectionHolder = mLineSelectionHolders.get(i);
			PbLineShapeEntity shapeEntity = mLineShapeEntities.get(i);
			pbLineSelectionHolder.mTextView.setText(shapeEntity.name);
			// mutate() gives this drawable its own state, so the color filter does not tint other
			// uses of the same resource.
			Drawable originalDrawable = PbThemeManager.getInstance().getDrawableByResourceIdNoTheme(shapeEntity.resName).mutate();
			// The selected cell gets tint c_21_9 and the background box. Every other cell gets
			// tint c_21_1 and no background.
			if (selectedPosition == i)
			{
				originalDrawable.setColorFilter(c_21_9, PorterDuff.Mode.SRC_ATOP);
				pbLineSelectionHolder.mImageView.setImageDrawable(originalDrawable);
				pbLineSelectionHolder.mImageView.setBackground(mSelectBgDrawable);
			}
			else
			{
				originalDrawable.setColorFilter(c_21_1, PorterDuff.Mode.SRC_ATOP);
				pbLineSelectionHolder.mImageView.setImageDrawable(originalDrawable);
				pbLineSelectionHolder.mImageView.setBackground(null);
			}

		}
	}

	@Override
	public void setSelected(PbLineItem curLine)
	{
		super.setSelected(curLine);
		if (curLine == null)
		{
			return;
		}
		if (mLineShapeEntities != null)
		{
			// Selects the first shape whose type equals the line's type. If none matches,
			// selectedPosition keeps its old value, and a null line returns before this point and
			// changes nothing.
			for (int i = 0; i < mLineShapeEntities.size(); i++)
			{
				if (mLineShapeEntities.get(i).type == curLine.lineType)
				{
					selectedPosition = i;
					break;
				}
			}
			refreshViews();
		}
	}

	@Override
	public void setViewData()
	{
		super.setViewData();

		PbDrawLineWindow pbDrawLineWindow = (PbDrawLineWindow) getParentView();
		PbLineItem currentLineItem = pbDrawLineWindow.getCurrentLineItem();
		// Here a missing current line clears the selection, while setSelected leaves it as it was.
		if (currentLineItem == null)
		{
			selectedPosition = -1;
			refreshViews();
		}
		else
		{
			setSelected(currentLineItem);
		}
	}

	@Override
	public void onThemeChanged()
	{
		super.onThemeChanged();
		c_21_1 = PbThemeManager.getInstance().getColorById("c_21_1");
		c_21_9 = PbThemeManager.getInstance().getColorById("c_21_9");
		c_21_2 = PbThemeManager.getInstance().getColorById("c_21_2");
		mSelectBgDrawable = PbThemeManager.getInstance().getLineSelecItemBgDrawable(mBgWidthPx, mBgHeightPx,mOuterRPx);
		// Repeats refreshViews' painting with the new colors and also resets each label color,
		// which refreshViews never touches. Only the selected cell's background is set in this
		// loop.
		for (int i = 0; i < mTotalLineType; i++)
		{
			PbLineSelectionHolder pbLineSelectionHolder = mLineSelectionHolders.get(i);
			PbLineShapeEntity shapeEntity = mLineShapeEntities.get(i);
			pbLineSelectionHolder.mTextView.setTextColor(c_21_2);
			Drawable originalDrawable = PbThemeManager.getInstance().getDrawableByResourceIdNoTheme(shapeEntity.resName).mutate();
			if (selectedPosition == i)
			{
				originalDrawable.setColorFilter(c_21_9, PorterDuff.Mode.SRC_ATOP);
				pbLineSelectionHolder.mImageView.setImageDrawable(originalDrawable);
				pbLineSelectionHolder.mImageView.setBackground(mSelectBgDrawable);
			}
			else
			{
				originalDrawable.setColorFilter(c_21_1, PorterDuff.Mode.SRC_ATOP);
				pbLineSelectionHolder.mImageView.setImageDrawable(originalDrawable);
			}
		}
	}
}
