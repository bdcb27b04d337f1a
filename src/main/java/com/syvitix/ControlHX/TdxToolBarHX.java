/*
 * Builds a horizontal bar of equally weighted drawing-tool buttons and redraws their backgrounds
 * from two pieces of state: the selected tool and whether drawn lines are shown. Each button's tag
 * holds a tool ID taken from g_IDARR by position. ProcessClick reads that tag, updates mSelectID
 * or mHXShowFlag, reports to the registered listener and calls ResetToolChild to repaint every
 * button. Outside callers can clear the selection or set the show flag, and both also trigger a
 * repaint.
 */
package com.syvitix.ControlHX;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ViewV2.UICmfbHelpWebV2;

public class TdxToolBarHX
{
	private Context mContext                          	= null;
	private LinearLayout mShowLayout				  	= null;//中心显示区域
	private final int BTN_NUM 						  	= 12;
	/**
	 * Not in g_IDARR, so while mSelectID holds it no tool button is drawn as selected.
	 */
	private final int NO_SEL_ID 					  	= -404;
	private final int ID_LDXD				    = 4106;//雷达线段
	private final int ID_GOLD					= 4108;//黄金分割
	private final int ID_FBLQ					= 4115;//分笔量区
	private final int ID_TXTTOOLS 			= 4118;//可调工具
	private final int ID_RECT 				= 4119;//矩形
	private final int ID_UPFLAG 				= 4122;//调整标志
	private final int ID_DOWNFLAG 			= 4123;//调整标志
	private final int ID_PXZX 				= 4125;//平行直线
	private final int ID_ARROW 				= 4129;//箭头
	private final int ID_RAY 					= 4130;//射线
	private final int ID_FIXTXTTOOLS 			= 4133;//固定工具
	private final int ID_HORIZONSX 			= 4141;//水平直线

	public static final int HX_HIDESHOW 		= -606;
	public static final int HX_HELPWEB	= -607;


	/**
	 * Indexed by button position. It has thirteen entries but only BTN_NUM buttons are created, so
	 * the last entry, ID_FIXTXTTOOLS, gets no button.
	 */
	private final int[] g_IDARR 		= { HX_HIDESHOW,//绘线隐藏
			ID_UPFLAG,//调整标志
			ID_DOWNFLAG,//调整标志
			ID_HORIZONSX,//水平直线
			ID_RAY,//射线
			ID_LDXD,//雷达线段
			ID_PXZX,//平行直线
			ID_ARROW,//箭头
			ID_GOLD,//黄金分割
			ID_FBLQ,//分笔量区
			ID_RECT,//矩形
			HX_HELPWEB,//画线工具说明
			ID_FIXTXTTOOLS };

	private int mSelectID 							  	= NO_SEL_ID;
	/**
	 * 0 means hidden and 1 means shown. It starts hidden, so tool clicks are refused until the
	 * hide/show button is pressed or SetShowFlagHX gets a nonzero value.
	 */
	private int mHXShowFlag 						  	= 0;
	private int mBarHeight						      	= 0;
	private String mColorDomian						  	= "GGDRLINE_TOOLBAR";

	private int GetHxID(int iPos)
	{
		if (iPos < 0 || g_IDARR.length <= iPos)
			return -1;

		return g_IDARR[iPos];
	}
	private void InitView()
	{
		mShowLayout = new LinearLayout(mContext);
		mShowLayout.setOrientation(LinearLayout.HORIZONTAL);
		int iBkgColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomian, "BackColor");
		mShowLayout.setBackgroundColor(iBkgColor);
		// 拦截空白区域点击
		mShowLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});
		// Width 0 with equal weights splits the bar into equal cells. GetLayerDrawable centres
		// icons on the assumption that twelve such cells span the GetLongSide width.
		for (int i = 0; i < BTN_NUM; i++)
		{
			View view = new View(mContext);
			view.setTag(GetHxID(i));
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ProcessClick(v);
				}
			});
			LinearLayout.LayoutParams se = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT);
			se.weight = 0.1f;
			se.gravity = Gravity.CENTER_VERTICAL;
			se.setMargins(0, 0, 0, 0);
			mShowLayout.addView(view, se);
		}
		ResetToolChild();

	}
	private void ProcessClick(View v)
	{
		// With no listener registered, every click is ignored, including clicks on the help
		// button.
		if (mOnToolBarClickListener == null || v == null || !(v.getTag() instanceof Integer))
			return;
		int iHxId = (int) v.getTag();
		if (iHxId == HX_HELPWEB)
		{
			ClickHelp();
			return;
		}
		if (iHxId == HX_HIDESHOW)
		{
			// Toggles between 0 and 1. The hide/show button itself becomes the selection, so any
			// previously highlighted tool loses its ring on the repaint.
			mHXShowFlag = (mHXShowFlag == 0 ? 1 : 0);
			mSelectID = iHxId;
			mOnToolBarClickListener.onToolBarClick(iHxId, mHXShowFlag);
			ResetToolChild();
			return;
		}
		if (mHXShowFlag != 1)//非显示状态：不允许选择其它工具
		{
			tdxAppFuncs.getInstance().ToastHq("隐藏状态,不可操作.", Gravity.CENTER, 0);
			return;
		}
		// Clicking the tool that is already selected reports it again instead of deselecting it.
		mSelectID = iHxId;
		mOnToolBarClickListener.onToolBarClick(iHxId, mHXShowFlag);
		ResetToolChild();
	}
	private void ClickHelp()
	{
		tdxItemInfo info = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("TDXGGDRAWLINEHELP");
		if (info == null)
		{
			return;
		}
		String strUrl = info.mstrRunTag;
		if (TextUtils.isEmpty(strUrl))
		{
			return;
		}
		UICmfbHelpWebV2 helpwb = new UICmfbHelpWebV2(mContext, true, strUrl);
		helpwb.ShowDialog();
	}
	/**
	 * Drawable names follow the child's position, not its tool ID. For example, the child at index
	 * 3 uses "ggdr_tool_3" alone when unselected and drawn over "ggdr_tool_bkg_sel" when selected.
	 * Children without an Integer tag are skipped.
	 */
	public void ResetToolChild()
	{
		if (mShowLayout == null)
			return;
		for (int i = 0; i < mShowLayout.getChildCount(); i++)
		{
			View view = mShowLayout.getChildAt(i);
			if (view == null || !(view.getTag() instanceof Integer))
			{
				continue;
			}
			int iHxId = (int) view.getTag();
			if (iHxId == HX_HELPWEB)//画线说明
			{
				view.setBackground(GetLayerDrawable("ggdr_tool_" + i, ""));//未选状态
				continue;
			}
			if (iHxId == HX_HIDESHOW)//隐藏
			{
				if (mHXShowFlag == 1)//显示图片
				{
					view.setBackground(GetLayerDrawable("ggdr_tool_show", ""));
				}
				else//隐藏图片
				{
					view.setBackground(GetLayerDrawable("ggdr_tool_bkg_sel", "ggdr_tool_hide"));//隐藏选中状态
				}
				continue;
			}
			if (mSelectID == (int) view.getTag())//选中状态
			{
				view.setBackground(GetLayerDrawable("ggdr_tool_bkg_sel", "ggdr_tool_" + i));//背景圈
				continue;
			}
			view.setBackground(GetLayerDrawable("ggdr_tool_" + i, ""));//未选状态
		}
	}
	/**
	 * An empty second name gives a single inset icon. Two names give the first drawable at full
	 * size under the inset second one. With a 100 px bar, a 36 px icon and a 1920 px long side,
	 * the insets are (100 - 36) / 2 = 32 vertically and (1920 - 432) / 12 / 2 = 62 horizontally,
	 * using integer division.
	 */
	private LayerDrawable GetLayerDrawable(String resId1, String resId2)
	{
		LayerDrawable layerdraw = null;
		int iPadSize = tdxAppFuncs.getInstance().GetValueByVRate(35.5f);//图标宽度
		int iInsert1 = (mBarHeight - iPadSize) / 2;
		int iLongSide = tdxAppFuncs.getInstance().GetLongSide();
		int iInsert2 = (iLongSide - iPadSize * 12) / (12) / 2;

		Drawable[] drawables = null;
		if (!TextUtils.isEmpty(resId1) && !TextUtils.isEmpty(resId2))
		{
			drawables = new Drawable[2];
			drawables[0] = tdxAppFuncs.getInstance().GetResDrawable(resId1);
			drawables[1] = tdxAppFuncs.getInstance().GetResDrawable(resId2);
			layerdraw = new LayerDrawable(drawables);
			layerdraw.setLayerInset(0, 0, 0, 0, 0);
			layerdraw.setLayerInset(1, iInsert2, iInsert1, iInsert2, iInsert1);
			return layerdraw;
		}

		drawables = new Drawable[1];
		drawables[0] = tdxAppFuncs.getInstance().GetResDrawable(resId1);
		layerdraw = new LayerDrawable(drawables);
		layerdraw.setLayerInset(0, iInsert2, iInsert1, iInsert2, iInsert1);
		return layerdraw;
	}
	public void SetFxtHxOver()
	{
		mSelectID = NO_SEL_ID;
		ResetToolChild();
	}
	/**
	 * Any nonzero value counts as shown. Unlike a click, this does not notify the listener.
	 */
	public void SetShowFlagHX(int iShowFlag)
	{
		if (iShowFlag == 0)
			mHXShowFlag = 0;
		else
			mHXShowFlag = 1;
		ResetToolChild();
	}
	public View GetShowView()
	{
		return mShowLayout;
	}

	/**
	 * Both fields must be set before InitView, because building the buttons already calls
	 * GetLayerDrawable, which reads mBarHeight.
	 */
	public TdxToolBarHX(Context context, int iBarH)
	{
		mContext = context;
		mBarHeight = iBarH;
		InitView();
	}
	public interface OnToolBarClickListener
	{
		void onToolBarClick(int lHxID, int iShowFlag);
	}

	public void SetOnToolBarClickListener(OnToolBarClickListener OnToolBarListener)
	{
		mOnToolBarClickListener = OnToolBarListener;
	}

	private OnToolBarClickListener mOnToolBarClickListener = null;
}
