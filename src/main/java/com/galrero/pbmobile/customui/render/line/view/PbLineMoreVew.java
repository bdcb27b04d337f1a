/*
 * Provides the popup of extra line actions: lock or unlock, delete, delete node, delete all, hide
 * all and show all. Each action sends an integer code through mSelectionListener.onOperateClick,
 * and the popup then hides itself with showWindow(false). setViewData reads the current line from
 * the parent PbDrawLineWindow and passes it to setSelected, which enables or disables the buttons
 * and sets the lock button's checked state and label. initWindow must run first, because every
 * other method uses the button fields it fills.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbLineButton;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.render.PbLineWidget;
import com.galrero.pbmobile.customui.render.line.PbLineConstants;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.uimanager.data.theme.PbThemeManager;

class PbLineMoreVew extends PbLineWidget implements View.OnClickListener, PbLineButton.OnCheckedChangeListener
{

	private static final String TAG = "PbLineMoreVew";
	private PbLineButton mLockBtn;
	private PbLineButton mDeleteBtn;
	private PbLineButton mDeleteNodeBtn;
	private PbLineButton mHideAllBtn;
	private PbLineButton mShowAllBtn;

	public PbLineMoreVew(Context context)
	{
		super(context);
	}

	public PbLineMoreVew(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public int getPortraitLayoutID()
	{
		return R.layout.pb_line_more_window_porait_layout;
	}

	@Override
	public int getLandLayoutID()
	{
		return R.layout.pb_line_more_window_landscape_layout;
	}

	@Override
	public void initWindow()
	{
		super.initWindow();
		// The views are found after super.initWindow() returns, and each cast assumes the ID
		// belongs to a PbLineButton.
		mLockBtn = (PbLineButton) findViewById(R.id.pb_line_lock);
		mDeleteBtn = (PbLineButton) findViewById(R.id.pb_line_delete);
		// Delete-all is kept as a local because no later method changes its state; it is only ever
		// clicked.
		PbLineButton deleteAllBtn = (PbLineButton) findViewById(R.id.pb_line_delete_all);
		mDeleteNodeBtn = (PbLineButton) findViewById(R.id.pb_line_delete_node);
		mHideAllBtn = (PbLineButton) findViewById(R.id.pb_line_hide_all);
		mShowAllBtn = (PbLineButton) findViewById(R.id.pb_line_show_all);
		mDeleteBtn.setOnClickListener(this);
		deleteAllBtn.setOnClickListener(this);
		mDeleteNodeBtn.setOnClickListener(this);
		mHideAllBtn.setOnClickListener(this);
		mShowAllBtn.setOnClickListener(this);
		// Delete-node and lock start disabled, and setSelected enables them once a selected line
		// is shown.
		mDeleteNodeBtn.setCheckedEnable(false);
		mLockBtn.setCheckedEnable(false);
		mLockBtn.setChecked(false);
		// The listener is attached after setChecked(false), so that initial reset does not run
		// onCheckedChange. The lock button has no click listener and acts only through its checked
		// change.
		mLockBtn.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Each branch checks its action's preconditions before it sends a code. A failed check
		// sends nothing, but the popup is still hidden at the end.
		int id = v.getId();
		if (id == R.id.pb_line_delete)
		{
			// Code 3 is sent only when the parent has a current line and that line is selected.
			if (bChooseLine())
			{
				if (mSelectionListener != null)
				{
					mSelectionListener.onOperateClick(3);
				}
			}

		}

		// The button IDs differ, so at most one branch runs even though this starts a new if.
		if (id == R.id.pb_line_delete_node)
		{
			// canDeleteNode may show a toast that explains why no node can be removed.
			if (canDeleteNode())
			{
				if (mSelectionListener != null)
				{
					mSelectionListener.onOperateClick(7);
				}
			}

		}

		else if (id == R.id.pb_line_show_all)
		{
			if (mSelectionListener != null)
			{
				mSelectionListener.onOperateClick(6);
			}
		}
		else if (id == R.id.pb_line_hide_all)
		{
			if (mSelectionListener != null)
			{
				mSelectionListener.onOperateClick(5);
			}
		}
		else if (id == R.id.pb_line_delete_all)
		{
			// The confirmation dialog is built once and cached in pbAlertDialog, and later clicks
			// show the same instance again. Code 4 is sent only from its positive button, and
			// cancel dismisses the dialog.
			if (pbAlertDialog == null)
			{
				pbAlertDialog = new PbAlertDialog(mContext).builder().setMsg("是否删除当前所有画线？").setCancelable(false)
						.setPositiveButtonColor(PbThemeManager.getInstance().getColorById("c_22_22")).setCanceledOnTouchOutside(false)
						.setPositiveButton("删除", new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if (mSelectionListener != null)
								{
									mSelectionListener.onOperateClick(4);
								}
							}
						}).setNegativeButton("取消", new OnClickListener()
						{// 取消
							@Override
							public void onClick(View v)
							{
								pbAlertDialog.dismiss();
							}
						});

			}
			pbAlertDialog.show();
		}

		// Runs for every clicked button, including delete-all, after its dialog has been shown.
		showWindow(false);
	}

	PbAlertDialog pbAlertDialog;

	/**
	 * Casts the parent to PbDrawLineWindow, so this view must sit inside one. Returns true only
	 * for a current line that is non-null and selected.
	 */
	private boolean bChooseLine()
	{
		PbDrawLineWindow pbDrawLineWindow = (PbDrawLineWindow) getParentView();
		if (pbDrawLineWindow.getCurrentLineItem() != null && pbDrawLineWindow.getCurrentLineItem().isSelected())
		{
			return true;
		}
		return false;
	}

	@Override
	public void onCheckedChange(PbLineButton view, boolean isChecked)
	{
		int id = view.getId();
		if (id == R.id.pb_line_lock)
		{

			// Without a selected line no code is sent and the popup stays open.
			if (bChooseLine())
			{
				// Checked means the line becomes locked, so the label offers unlocking and code 1
				// is sent. Unchecked sends code 2 and restores the lock label.
				if (isChecked)
				{
					mLockBtn.setText(mContext.getString(R.string.IDS_LINE_UnLOCK));
					if (mSelectionListener != null)
					{
						mSelectionListener.onOperateClick(1);
					}
				}
				else
				{
					mLockBtn.setText(mContext.getString(R.string.IDS_LINE_LOCK));
					if (mSelectionListener != null)
					{
						mSelectionListener.onOperateClick(2);
					}
				}
				showWindow(false);
			}

		}
	}

	@Override
	public void setSelected(PbLineItem item)
	{
		super.setSelected(item);
		// The lock button's checked state and label follow item.isLocked(), and delete-node is
		// enabled only when deleteNodeCheckedEnable allows it.
		if (item != null && item.isSelected())
		{
			mLockBtn.setCheckedEnable(true);
			if (item.isLocked())
			{
				mLockBtn.setChecked(true);
				mLockBtn.setText(mContext.getString(R.string.IDS_LINE_UnLOCK));
			}
			else
			{
				mLockBtn.setChecked(false);
				mLockBtn.setText(mContext.getString(R.string.IDS_LINE_LOCK));
			}
			mDeleteBtn.setCheckedEnable(true);
			mDeleteNodeBtn.setCheckedEnable(deleteNodeCheckedEnable(item));
		}
		else
		{
			mLockBtn.setCheckedEnable(false);
			mDeleteBtn.setCheckedEnable(false);
			mDeleteNodeBtn.setCheckedEnable(false);
		}
	}

	/**
	 * Allows delete-node only for an unlocked line of type 5 with more than three control points.
	 * For example, four points enable it and three do not.
	 */
	private boolean deleteNodeCheckedEnable(PbLineItem lineItem)
	{
		if (lineItem == null)
		{
			return false;
		}
		if (lineItem.lineType != 5)
		{
			return false;
		}
		if (lineItem.isLocked())
		{
			return false;
		}
		if (lineItem.controlPoints.size() <= 3)
		{
			return false;
		}
		return true;
	}

	/**
	 * Checks again at click time against the parent's current line. A wrong type or a locked line
	 * returns false with no message. A point count at or below Poly_Line_Point_Least, or a
	 * currentControlIndex below 0 (no node chosen), shows a toast and returns false.
	 */
	private boolean canDeleteNode()
	{
		PbDrawLineWindow pbDrawLineWindow = (PbDrawLineWindow) getParentView();
		PbLineItem lineItem = pbDrawLineWindow.getCurrentLineItem();
		if (lineItem == null || lineItem.lineType != 5)
		{
			return false;
		}
		if (lineItem.isLocked())
		{
			return false;
		}
		if (lineItem.controlPoints.size() <= PbLineConstants.Poly_Line_Point_Least)
		{
			PbToastUtils.showToast(String.format("请最少保留%s个节点", PbLineConstants.Poly_Line_Point_Least));
			return false;
		}

		if (lineItem.currentControlIndex < 0)
		{
			PbToastUtils.showToast("请先选择要删除的节点");
			return false;
		}

		return true;
	}

	@Override
	public void setViewData()
	{
		super.setViewData();

		// The current line is read from the parent each time, so the buttons match whichever line
		// is current when data is set.
		PbDrawLineWindow pbDrawLineWindow = (PbDrawLineWindow) getParentView();
		PbLineItem currentLineItem = pbDrawLineWindow.getCurrentLineItem();
		setSelected(currentLineItem);
	}

}
