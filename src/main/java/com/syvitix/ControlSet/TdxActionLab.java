/*
 * Builds a horizontal row of equal-width text buttons from a list of ActionItem entries and tracks
 * which one is selected. Each button keeps its item as its tag and its list index as its view ID.
 * A click on a pop-menu item calls onPopMenuClick. A click on any other item resets the pop
 * button's caption, calls onLabTextClick and marks that button selected. ResetBtnState repaints
 * every button: the ends get left and right images, the middle ones the unselected image, and the
 * selected one its own colour and image. InitView must run before the selection or pop-menu
 * helpers have buttons to act on.
 */
package com.syvitix.ControlSet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControl.tdxTextView;

import java.util.ArrayList;

/**
 * @ClassName TdxActionLab
 * @Description 可自定义功能的标签控件
 */
public class TdxActionLab
{
	private Context mContext;
	private tdxLabTextClickListener mtdxLabTextListener;
	private LinearLayout mLayout;
	private ArrayList<ActionItem> mActionItemList;

	/**
	 * Index of the selected child, which is also its view ID; -1 means none is selected.
	 */
	private int mSelectedNo;

	/**
	 * Drawable resource names, looked up through GetResDrawable each time the buttons are
	 * repainted.
	 */
	private String mImgLbSel;
	private String mImgLbUnSel;
	private String mImgLbLeft;
	private String mImgLbRight;

	private int mTxtColLbSel;
	private int mTxtColLbUnSel;

	private float mFontSize;

	//为1时弹出菜单名显示"分钟"
	private int checkVerResult = -1;

	public static class ActionItem
	{
		public ActionItem(String name, String action, boolean pop)
		{
			mName = name;
			mAction = action;
			mbPop = pop;
		}

		public String mNodeName = "FxNodes";
		public String mName;
		public String mAction;

		//表示是否为具有子菜单
		public boolean mbPop;
	}

	public TdxActionLab(Context context)
	{
		mtdxLabTextListener = null;
		mLayout = null;
		mSelectedNo = -1;

		this.mImgLbSel = "labtxt_sel";
		this.mImgLbUnSel = "labtxt_unsel";
		this.mImgLbLeft = "labtxt_left";
		this.mImgLbRight = "labtxt_right";

		this.mTxtColLbSel = 0;
		this.mTxtColLbUnSel = 0;

		this.mFontSize = 0;

		this.mContext = context;
		mActionItemList = new ArrayList<TdxActionLab.ActionItem>();

		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
		mFontSize = tdxAppFuncs.getInstance().GetFontSize1080(41);
		// A result of 1 changes the default pop button caption from "周期" to "分钟" in the click
		// handler.
		this.checkVerResult = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null);
		InitColor();
	}

	public void InitColor()
	{
		mTxtColLbSel = tdxColorSetV2.getInstance().GetGgBarColor("BtnTxtColor_Sel");
		mTxtColLbUnSel = tdxColorSetV2.getInstance().GetGgBarColor("BtnTxtColor");
	}

	public void SetLbTxtColor(int txtColorSel, int txtColorUnSel)
	{
		mTxtColLbSel = txtColorSel;
		mTxtColLbUnSel = txtColorUnSel;
	}

	public void SetLbImg(String imgLeft, String imgSel, String imgUnSel, String imgRight)
	{
		this.mImgLbSel = imgSel;
		this.mImgLbUnSel = imgUnSel;
		this.mImgLbLeft = imgLeft;
		this.mImgLbRight = imgRight;
	}

	public void SetBackgroundColor(int color)
	{
		if (null != mLayout)
		{
			mLayout.setBackgroundColor(color);
		}
	}

	/**
	 * Clears the selection before rebuilding. A null list keeps the previous items. New buttons
	 * get no background or text colour until ResetBtnState runs, for example through
	 * InitFirstItem.
	 */
	public void InitView(ArrayList<ActionItem> actionItemList)
	{
		mSelectedNo = -1;
		SetActionItemList(actionItemList);
		CreateLab();
	}

	private void SetActionItemList(ArrayList<ActionItem> actionItemList)
	{
		if (null != actionItemList)
		{
			this.mActionItemList = actionItemList;
		}
	}

	public View GetShowView()
	{
		return mLayout;
	}

	//创建控件
	private void CreateLab()
	{
		// The loop index becomes each button's view ID, which ResetBtnState and GetCurActionItem
		// compare with child positions.
		if (null != mActionItemList)
		{
			mLayout.removeAllViews();

			for (int i = 0; i < mActionItemList.size(); ++i)
			{
				View v = GetBtnView(i, mActionItemList.get(i));

				if (null != v)
				{
					mLayout.addView(v);
				}
			}
		}
	}

	//获取带弹出菜单图标的文本
	private SpannableString GetSpannableString()
	{
		// The single character "T" is shown as the lab_popmenu drawable through the span. With
		// GetVRate 2, the bounds are (0, -24, 24, 0), a 24-pixel square drawn above the baseline.
		SpannableString ss = new SpannableString("T");
		DynamicDrawableSpan span = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE)
		{
			@Override
			public Drawable getDrawable()
			{
				Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("lab_popmenu");
				// 设置图片的大小
				drawable.setBounds(0, -(int) (tdxAppFuncs.getInstance().GetVRate() * 12),
						(int) (tdxAppFuncs.getInstance().GetVRate() * 12),
						(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
				return drawable;
			}
		};
		ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return ss;
	}

	//获取按钮View
	private View GetBtnView(int id, ActionItem actionItem)
	{
		// Returns null for a null item, and CreateLab then adds no button for it.
		if (null != actionItem)
		{
			tdxTextView btnLab = new tdxTextView(mContext, tdxTextView.NO_PADDING);
			btnLab.setId(id);
			btnLab.setTag(actionItem);

			btnLab.setText(actionItem.mName);

			if (actionItem.mbPop)
			{
				btnLab.append(GetSpannableString());
			}

			btnLab.setTextSize(mFontSize);

			btnLab.setGravity(Gravity.CENTER);

			btnLab.SetCommboxFlag(true);

			btnLab.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					ActionItem item = (ActionItem) view.getTag();
					int id = view.getId();

					if (null != mtdxLabTextListener)
					{
						// A pop-menu button only notifies the listener and returns, so it is not
						// selected by a click.
						if (item.mbPop)
						{
							mtdxLabTextListener.onPopMenuClick();
							return;
						}

						// Before the clicked button is selected, the pop button's caption is reset
						// through a "LAB_POPMENU" item, which does not select it.
						tdxTextView v1 = GetBtnPop();
						if (v1 != null)
						{
							String mName = "周期";
							if (checkVerResult == 1)
							{
								mName = "分钟";
							}
							ActionItem popItem = new ActionItem(mName, "LAB_POPMENU", true);
							SetPopActionItem(popItem);
						}

						mtdxLabTextListener.onLabTextClick(item, false);
					}

					// Selection and repainting still happen when no listener is set.
					mSelectedNo = id;

					ResetBtnState();
				}
			});

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Every button has weight 1, so they share the row width equally.
			params.weight = 1;
			btnLab.setLayoutParams(params);

			return btnLab;
		}

		return null;
	}

	//点击按钮
	public interface tdxLabTextClickListener
	{
		void onLabTextClick(ActionItem item, boolean bReClick);

		void onPopMenuClick();
	}

	//重设按钮的状态
	private void ResetBtnState()
	{
		if (null != mLayout)
		{
			tdxTextView v;
			for (int i = 0; i < mLayout.getChildCount(); ++i)
			{
				if (mLayout.getChildAt(i) instanceof tdxTextView)
				{
					v = (tdxTextView) mLayout.getChildAt(i);

					//重置成初始化风格
					if (0 == i)
					{
						v.setTextColor(mTxtColLbUnSel);
						v.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(mImgLbLeft));
					}
					else if (i == mLayout.getChildCount() - 1)
					{
						v.setTextColor(mTxtColLbUnSel);
						v.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(mImgLbRight));
					}
					else
					{
						v.setTextColor(mTxtColLbUnSel);
						v.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(mImgLbUnSel));
					}
					//当前选中
					if (mSelectedNo == i)
					{
						v.setTextColor(mTxtColLbSel);

						// With a single child the selected image is not used; it keeps the
						// unselected one.
						if (1 < mLayout.getChildCount())
						{
							v.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(mImgLbSel));
						}
						else
						{
							v.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(mImgLbUnSel));
						}
					}
				}
			}
		}
	}

	//设置弹出式菜单对象
	public void SetPopActionItem(ActionItem actionItem)
	{
		// Replaces the pop button's caption and tag. Any action other than "LAB_POPMENU" also
		// selects the pop button, so a real choice from the menu is highlighted but the
		// placeholder caption is not.
		if (null != actionItem)
		{
			tdxTextView popLab = GetBtnPop();

			if (null != popLab)
			{
				popLab.setText(actionItem.mName);
				popLab.append(GetSpannableString());

				popLab.setTag(actionItem);

				if (!UtilFunc.ContentEquals("LAB_POPMENU", actionItem.mAction))
				{
					mSelectedNo = popLab.getId();
				}

				ResetBtnState();
			}
		}
	}

	public String GetPopFlagName()
	{
		// Returns "" when there is no pop button or it has no item.
		tdxTextView popLab = GetBtnPop();

		if (null != popLab && null != popLab.getTag())
		{
			ActionItem item = (ActionItem) popLab.getTag();
			return item.mName;
		}

		return "";
	}

	//获取弹出式菜单
	private tdxTextView GetBtnPop()
	{
		// Returns the first child whose tag is an item with mbPop set.
		if (null != mLayout)
		{
			tdxTextView popLab;
			for (int i = 0; i < mLayout.getChildCount(); ++i)
			{
				if (null != mLayout.getChildAt(i) && mLayout.getChildAt(i) instanceof tdxTextView)
				{
					popLab = (tdxTextView) mLayout.getChildAt(i);

					ActionItem item = (ActionItem) popLab.getTag();
					if (null != item && item.mbPop)
					{
						return popLab;
					}
				}
			}
		}

		return null;
	}

	//获取当前选中项
	public ActionItem GetCurActionItem()
	{
		// Never returns null. With no valid selection it returns an empty item with empty name and
		// action.
		ActionItem item = null;

		if (null != mLayout && -1 < mSelectedNo && mSelectedNo < mLayout.getChildCount() &&
				null != mLayout.getChildAt(mSelectedNo) && null != mLayout.getChildAt(mSelectedNo).getTag())
		{
			item = (ActionItem) mLayout.getChildAt(mSelectedNo).getTag();
		}

		if (null == item)
		{
			item = new ActionItem("", "", false);
		}

		return item;
	}

	//初始化第一项的状态
	public void InitFirstItem()
	{
		if (null != mLayout && null != mLayout.getChildAt(0) && mLayout.getChildAt(0) instanceof tdxTextView)
		{
			tdxTextView btnLab = (tdxTextView) mLayout.getChildAt(0);

			// performClick runs the full click path, including the listener callback and the
			// repaint.
			btnLab.performClick();
		}
	}

	/**
	 * Clicks the first non-pop button whose action equals actionString and returns true. Pop
	 * buttons never match, and false means no button was clicked.
	 */
	public boolean SetActionAndCallBack(String actionString)
	{
		if (null != mLayout)
		{
			for (int i = 0; i < mLayout.getChildCount(); i++)
			{
				if (null != mLayout.getChildAt(i) && mLayout.getChildAt(i) instanceof tdxTextView)
				{
					tdxTextView lable = (tdxTextView) mLayout.getChildAt(i);
					ActionItem actionItem = (ActionItem) lable.getTag();
					if (null != actionItem && !actionItem.mbPop)
					{
						if (TextUtils.equals(actionItem.mAction, actionString))
						{
							lable.performClick();
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	//设置回调监听事件
	public void SetTdxLabTextClickListener(tdxLabTextClickListener listener)
	{
		mtdxLabTextListener = listener;
	}
}
