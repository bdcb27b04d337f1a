/*
 * Builds one row of a settings-style list: a RelativeLayout root that holds, from left to right, a
 * left icon, a title zone with a title above a subtitle, a tip zone, and a right icon. The
 * constructor reads the scaled sizes and creates the empty containers. initViewByItemInfo then
 * fills them from a tdxItemInfo, putting an edit box, a segment control or a text tip in the tip
 * zone. ViewActivity refreshes the texts from that same item info. saveSet, which EixtView also
 * calls, reads the edit box and clamps refresh-time or lock-time values, notifying the native root
 * when the value changed. Touch shading and a 200 ms click debounce are wired on the root, and the
 * debounce flag is static, so all instances share it.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV3.V3Segment;
import com.syvitix.tdxUtil.ZXGSettingTipsUtil;

public class tdxListItem
{
	/**
	 * Ids let the RIGHT_OF, LEFT_OF and ABOVE rules find sibling containers, so ids within one
	 * parent must stay distinct.
	 */
	private static final int ID_LEFTIMG = 1;
	private static final int ID_TITLE = 2;
	private static final int ID_SUBTITLE = 3;
	private static final int ID_Tip = 4;
	private static final int ID_RIGHTIMG = 5;
	private static final int ID_TITLEZONE = 6;
	
	/**
	 * Restored on touch up or cancel, while mClr_Bkg_Sel is painted during a press; its default of
	 * 0 is a fully transparent color int.
	 */
	private int mClr_Bkg = Color.WHITE;
	private int mClr_Bkg_Sel = 0;
	private tdxItemInfo mTheItemInfo = null;
	/**
	 * These are pixel sizes after scaling by the app's rates; initEdge overwrites these defaults
	 * and initViewByItemInfo may overwrite them again.
	 */
	private int mCellHeight = 0;
	private int mLeftImgWidth = 20;
	private int mRightImgWidth = 20;
	private int mTitleWidth = 150;
	/**
	 * Holds the edit box text as first filled, so that saveSet sends a notification only when the
	 * parsed value differs from it.
	 */
	protected String mstrDefaultTipEdit = "";
	
	private tdxSizeSetV2.tdxFontInfo mFont_SubTitle = null;
	private tdxSizeSetV2.tdxFontInfo mFont_Tip = null;
	
	private RelativeLayout.LayoutParams LP_LeftImg = null;
	private RelativeLayout.LayoutParams LP_TitleZone = null;
	private RelativeLayout.LayoutParams mLP_Title = null;
	private RelativeLayout.LayoutParams mLP_SubTitle = null;
	private RelativeLayout.LayoutParams LP_Tip = null;
	private RelativeLayout.LayoutParams LP_RightImg = null;
	
	private Context mContext = null;
	protected UIViewBase mOwnerView = null;
	
	private RelativeLayout mLayout = null;
	private RelativeLayout mLayout_LeftImg = null;
	private RelativeLayout mLayout_TitleZone = null;
	private RelativeLayout mLayout_Title = null;
	private RelativeLayout mLayout_SubTitle = null;
	private RelativeLayout mLayout_Tip = null;
	private RelativeLayout mLayout_RightImg = null;
	
	private tdxImageView mTheImgView = null;
	private tdxImageView mTheRightImgView = null;
	
	protected tdxTextView mTitleTextView = null;
	protected tdxTextView mSubTextView = null;
	protected tdxTextView mTipTextView = null;
	protected tdxEditText mTipEditView = null;
	protected V3Segment mtheV3Segment = null;//分段按钮界面
	
	private tdxListItemClickListener mTheListItemClickListener = null;//View Item 监听

    /**
     * This is the upper bound that saveSet applies to the lock-time entry; a value of 0 or less
     * means no upper bound is applied.
     */
    private int mJyLockTime = 0; // 配置的交易锁屏时间

	/**
	 * Stores the color that touch-up and cancel restore and paints it now, while
	 * SetItemBackGroudColor only paints, so the next touch-up reverts that change.
	 */
	public void SetBackGroudColor(int nBackGroudColor)
	{
		mClr_Bkg = nBackGroudColor;
		mLayout.setBackgroundColor(mClr_Bkg);
	}

	public void SetBackGroudColorSel(int nBackGroudColorSel)
	{
		// This color is only stored and takes effect on the next ACTION_DOWN.
		mClr_Bkg_Sel = nBackGroudColorSel;
	}

	public void SetTitleColor(int color)
	{
		// The text views exist only after initViewByItemInfo builds them for non-empty text, so
		// these setters do nothing before that.
		if (null == mTitleTextView)
			return;
		mTitleTextView.setTextColor(color);
	}
	
	public void SetSubTitleColor(int color)
	{
		if (null == mSubTextView)
			return;
		mSubTextView.setTextColor(color);
	}
	
	public void SetTipColor(int color)
	{
		if (null == mTipTextView)
			return;
		mTipTextView.setTextColor(color);
	}
	
	public View GetShowView()
	{
		// This is usable right after construction, because initLayout creates the root.
		return (View) mLayout;
	}
	
	public void SetItemBackGroudColor(int nColor)
	{
		mLayout.setBackgroundColor(nColor);
	}
	
	public tdxItemInfo GetItemInfo()
	{
		return mTheItemInfo;
	}
	
	public tdxListItem(Context context, UIViewBase owner)
	{
		mContext = context;
		mOwnerView = owner;
		// The lock-time cap comes from the trading process in XG mode and otherwise from the frame
		// config key JYLOCKTIME, which defaults to 0 (no cap).
		if (tdxAppFuncs.getInstance().IsXGMode()) {
			mJyLockTime = tdxProcessJy.getInstance().getOutoLockExitJyTime();
		} else {
			mJyLockTime = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOCKTIME", 0);
		}
		// initEdge must run first because initLayout builds its LayoutParams from mCellHeight and
		// mTitleWidth.
		initEdge();
		initLayout();
	}

	private void initEdge()
	{
		// Heights scale by the vertical rate and widths by the horizontal rate; for example,
		// Height 50 with VRate 2.0 gives 100 px, and the tip zone width of 230 with HRate 1.5
		// gives 345 px.
		mCellHeight = (int) (tdxSizeSetV2.getInstance().GetSettingEdge("Height") * tdxAppFuncs
				.getInstance().GetVRate());
		mLeftImgWidth = (int) (tdxSizeSetV2.getInstance().GetSettingEdge(
				"IconWidth") * tdxAppFuncs.getInstance().GetHRate());
		mRightImgWidth = (int) (tdxSizeSetV2.getInstance().GetSettingEdge(
				"Icon2X") * tdxAppFuncs.getInstance().GetHRate());
		mTitleWidth = (int) (230 * tdxAppFuncs.getInstance().GetHRate());

		mFont_SubTitle = tdxSizeSetV2.getInstance().GetSetting2FontInfo(
				"FontFuncSub");
		mFont_Tip = tdxSizeSetV2.getInstance().GetSettingFontInfo("FontDes");
	}

	private void initLayout()
	{
		mLayout = new RelativeLayout(mContext);
		
		mLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent event)
			{
				// The listener returns false so the click listener still gets the event; the press
				// color shows on down and the normal color comes back on up or cancel.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mLayout.setBackgroundColor(mClr_Bkg_Sel);
					mLayout.invalidate();
				} 
				else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					mLayout.setBackgroundColor(mClr_Bkg);
					mLayout.invalidate();
				}
				return false;
			}
		});
		
		mLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Edit items only move focus into the edit box and never reach the click listener.
				if (mTheItemInfo.IsEditType())
				{
					mTipEditView.requestFocus();
				}
				else
				{
					// Because mbClicking is static, a tap on any row blocks taps on every row
					// until the Runnable posted on the app handler clears the flag 200 ms later.
					if(mbClicking)
						return;
					mbClicking = true;
					tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							mbClicking = false;
						}
					}, 200L);
					if (null != mTheListItemClickListener)
						mTheListItemClickListener.onListItemClick(mTheItemInfo);
				}
			}
		});

		mLayout_LeftImg = new RelativeLayout(mContext);
		mLayout_LeftImg.setId(ID_LEFTIMG);
		
		mLayout_TitleZone = new RelativeLayout(mContext);
		mLayout_TitleZone.setId(ID_TITLEZONE);
		
		mLayout_Tip = new RelativeLayout(mContext);
		mLayout_Tip.setId(ID_Tip);
		
		mLayout_RightImg = new RelativeLayout(mContext);
		mLayout_RightImg.setId(ID_RIGHTIMG);

		//左图tipView内容view
		LP_LeftImg = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				mCellHeight);
		//标题区
		LP_TitleZone = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mCellHeight);
		//右边tipView外间距
		LP_Tip = new RelativeLayout.LayoutParams(mTitleWidth, mCellHeight);
		//右图tipView外间距
		LP_RightImg = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mCellHeight);

		LP_LeftImg.leftMargin = (int) (tdxSizeSetV2.getInstance().GetSettingEdge("Edge")*tdxAppFuncs.getInstance().GetHRate());
		LP_LeftImg.rightMargin = (int) (tdxSizeSetV2.getInstance().GetSettingEdge("SpaceIcon")*tdxAppFuncs.getInstance().GetHRate());
		// The right icon's edge margin subtracts 4 before scaling; for example, Edge 20 with HRate
		// 1.5 gives (20-4)*1.5 = 24 px.
		LP_RightImg.rightMargin = (int)((tdxSizeSetV2.getInstance().GetSettingEdge("Edge")-4)*tdxAppFuncs.getInstance().GetHRate());
		LP_RightImg.leftMargin = (int)((tdxSizeSetV2.getInstance().GetSettingEdge("SpaceArrow"))*tdxAppFuncs.getInstance().GetHRate());
		//layout赋值
		mLayout_LeftImg.setLayoutParams(LP_LeftImg);
		mLayout_TitleZone.setLayoutParams(LP_TitleZone);
		mLayout_Tip.setLayoutParams(LP_Tip);
		mLayout_RightImg.setLayoutParams(LP_RightImg);
		//布局内规则
		LP_LeftImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		LP_TitleZone.addRule(RelativeLayout.RIGHT_OF,
				mLayout_LeftImg.getId());
		LP_TitleZone.addRule(RelativeLayout.LEFT_OF, mLayout_Tip.getId());
		LP_Tip.addRule(RelativeLayout.LEFT_OF, mLayout_RightImg.getId());
		LP_RightImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		//布局添加View
		mLayout.addView(mLayout_LeftImg);
		mLayout.addView(mLayout_TitleZone);
		mLayout.addView(mLayout_Tip);
		mLayout.addView(mLayout_RightImg);

		mLP_Title = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mLP_SubTitle = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mLayout_Title =new RelativeLayout(mContext);
		mLayout_Title.setId(ID_TITLE);
		mLayout_Title.setLayoutParams(mLP_Title);
		
		mLayout_SubTitle =new RelativeLayout(mContext);
		mLayout_SubTitle.setId(ID_SUBTITLE);
		mLayout_SubTitle.setLayoutParams(mLP_SubTitle);
		
		// The title runs from the top down to the subtitle's top edge, and the subtitle hugs the
		// bottom, so an empty subtitle container leaves the title the full zone height.
		mLP_Title.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		mLP_Title.addRule(RelativeLayout.ABOVE,
									mLayout_SubTitle.getId());
		mLP_SubTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		
		mLayout_TitleZone.addView(mLayout_Title);
		mLayout_TitleZone.addView(mLayout_SubTitle);
	}

	public void ResetColorSet()
	{
		// Re-fetches the left and right bitmaps from the cache by name, and does nothing before
		// initViewByItemInfo has set the item.
		if(null == mTheItemInfo)
			return;
		
		if(null != mTheImgView && null != mTheItemInfo.mstrImage && !mTheItemInfo.mstrImage.isEmpty())
		{
			if(mTheItemInfo.mstrImage.isEmpty())
				mTheImgView.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic("yht_tx"));
			else
				mTheImgView.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic(mTheItemInfo.mstrImage));
		}
		if(mTheRightImgView != null)
			mTheRightImgView.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic(mTheItemInfo.mstrImageRight));
	}
	
	//原始初始化View by iteminfo
	public void initViewByItemInfo(tdxItemInfo itemInfo)
	{
		// Each call adds new child views to the containers, so call this once per instance; the
		// item info is stored for the click handler, ViewActivity and saveSet.
		if (null == itemInfo)
			return;
		mTheItemInfo = itemInfo;

		// A subtitle switches to the second-set Height, and a size domain, checked afterwards,
		// overrides that height along with icon widths and fonts.
		if (!mTheItemInfo.mstrSubTitle.isEmpty())
		{
			mCellHeight = (int) (tdxSizeSetV2.getInstance().GetSetting2Edge(
					"Height") * tdxAppFuncs.getInstance().GetVRate());
			LP_LeftImg.height = mCellHeight;
			LP_TitleZone.height = mCellHeight;
			LP_Tip.height = mCellHeight;
			LP_RightImg.height = mCellHeight;
		}

		if (mTheItemInfo.HasSizeDomain())
		{
			mCellHeight = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(
					itemInfo.mSizeDomain, "Height") * tdxAppFuncs.getInstance()
					.GetVRate());
			mLeftImgWidth = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(
					itemInfo.mSizeDomain, "IconWidth") * tdxAppFuncs
					.getInstance().GetHRate());
			mRightImgWidth = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(
					itemInfo.mSizeDomain, "Icon2X") * tdxAppFuncs.getInstance()
					.GetHRate());

			mFont_SubTitle = tdxSizeSetV2.getInstance().GetTdxFontInfo(
					itemInfo.mSizeDomain, "FontFuncSub");
			mFont_Tip = tdxSizeSetV2.getInstance().GetTdxFontInfo(
					itemInfo.mSizeDomain, "FontDes");

			LP_LeftImg.height = mCellHeight;
			LP_TitleZone.height = mCellHeight;
			LP_Tip.height = mCellHeight;
			LP_RightImg.height = mCellHeight;
		}

		// With no left image name, the spacing after the icon is dropped so the title starts at
		// the edge margin.
		if (!mTheItemInfo.mstrImage.isEmpty())
		{
			mTheImgView = new tdxImageView(mContext);
			
			//设置左侧头像
			if(mTheItemInfo.mstrImage.isEmpty())
				mTheImgView.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic("yht_tx"));
			else
				mTheImgView.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic(mTheItemInfo.mstrImage));
			
			RelativeLayout.LayoutParams LP_Img = new RelativeLayout.LayoutParams(
					mLeftImgWidth, mLeftImgWidth);
			LP_Img.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			mLayout_LeftImg.addView(mTheImgView, LP_Img);
		}
		else
		{
			LP_LeftImg.rightMargin = 0;
		}

		// The title and an optional help icon share a horizontal LinearLayout; a help id found for
		// the item's run param adds the icon and makes that layout open the tips on click.
		if (!mTheItemInfo.mstrTitle.isEmpty())
		{
			//THE TITLE2
			LinearLayout linearLayout = new LinearLayout(mContext);
			mTitleTextView = new tdxTextView(mContext, 1);
			mTitleTextView.setText(tdxAppFuncs.getInstance()
					.ConvertJT2FT(mTheItemInfo.mstrTitle));
			mTitleTextView.setPadding(0, 0, 0, 0);

			android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			linearLayout.addView(mTitleTextView, params2);

			//THE TIPS ICON LINEAR LAYOUT
			final String helpId = ZXGSettingTipsUtil.getInstance().getHelpId(mTheItemInfo.mstrRunParam);
			if (!TextUtils.isEmpty(helpId)) {
				int iconSize = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "TipsIconSize"));
				ImageView imageView = new ImageView(mContext);
				imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_help_tips"));
				android.widget.LinearLayout.LayoutParams params3 = new android.widget.LinearLayout.LayoutParams(iconSize ,
						iconSize);
				params3.gravity = Gravity.CENTER;
				linearLayout.addView(imageView, params3);

				linearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tipsJson = ZXGSettingTipsUtil.getInstance().getTipsJson();
						ZXGSettingTipsUtil.getInstance().handleHelpClick(tipsJson, helpId);
					}
				});
			}

			RelativeLayout.LayoutParams LP_Title = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// Rows with a subtitle take the title font from the second setting set, matching the
			// taller cell chosen above.
			if (!mTheItemInfo.mstrSubTitle.isEmpty())
			{
				mTitleTextView.setTextSize(tdxAppFuncs.getInstance()
						.GetFontSize1080(
								tdxSizeSetV2.getInstance().GetSetting2FontInfo(
										"FontFunc")));
			}
			else
			{
				mTitleTextView.setTextSize(tdxAppFuncs.getInstance()
						.GetFontSize1080(
								tdxSizeSetV2.getInstance().GetSettingFontInfo(
										"FontFunc")));
			}
			// Edit items let the title wrap its text instead of filling the zone.
			if (mTheItemInfo.IsEditType())
				LP_Title.width = LayoutParams.WRAP_CONTENT;

			mLayout_Title.addView(linearLayout, LP_Title);
		}

		if (!mTheItemInfo.mstrSubTitle.isEmpty())
		{
			//Sub TitleTextView
			mSubTextView = new tdxTextView(mContext, 1);
			mSubTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(
					mTheItemInfo.mstrSubTitle));
			mSubTextView.setGravity(Gravity.LEFT | Gravity.TOP);
			mSubTextView.setPadding(0, 0, 0, 0);
			mSubTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(
					mFont_SubTitle));

			// The subtitle takes 45% of the cell height, so a 100 px cell gives 45 px, and the
			// title is then bottom-aligned to sit just above it.
			RelativeLayout.LayoutParams LP_SubTitle = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (mCellHeight * 0.45));
			if (mTheItemInfo.IsEditType())
				LP_SubTitle.width = LayoutParams.WRAP_CONTENT;

			mLayout_SubTitle.addView(mSubTextView, LP_SubTitle);

			if(mTitleTextView != null)
				mTitleTextView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		}

		// The tip text is fetched once and used by both the edit branch and the text-tip branch
		// below.
		String strTips = mTheItemInfo.GetTipsCont(mContext, mOwnerView);
		if (mTheItemInfo.IsEditType()) // edittext
		{
			mTipEditView = new tdxEditText(mContext, mOwnerView, tdxAppFuncs
					.getInstance().GetHandler());

			if (null != strTips)
			{
				mTipEditView.setText(strTips);
				mstrDefaultTipEdit = strTips;
			}
			mTipEditView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(
					mFont_Tip));
			mTipEditView.setBackgroundDrawable(null);
			mTipEditView.SetNoBackGround();
			mTipEditView.setTextColor(tdxColorSetV2.getInstance()
					.GetSettingColor("TxtColor"));
			mTipEditView.setGravity(Gravity.CENTER);
			//行情刷新时间仅允许输入指定个数的数字
			if (mTheItemInfo.mstrTipInfo.endsWith("#GetHqRefreshTime#")
					|| mTheItemInfo.mstrTipInfo.endsWith("#GetJYLockTime#"))
			{
				mTipEditView.SetTdxLen(6);
				mTipEditView.SetTdxType(1);
			}

			RelativeLayout.LayoutParams LP_Tips = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			LP_Tips.rightMargin = 0;

			mLayout_Tip.addView(mTipEditView, LP_Tips);
		}

		// Segment items size the tip zone to the segment's total width instead of mTitleWidth, and
		// skip both the text tip and the right icon.
		if (mTheItemInfo.IsSegmentType()) {//分段类型 view
			mtheV3Segment = new V3Segment(mContext);
			mtheV3Segment.SetItemID(mTheItemInfo.mstrID);
			
			RelativeLayout.LayoutParams LP_V3Segment;
			LP_V3Segment = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			LP_V3Segment.rightMargin = 0;
			LP_V3Segment.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);
			LP_V3Segment.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);

			LP_Tip.width = mtheV3Segment.GetTotalWidth();
			mLayout_Tip.setGravity(Gravity.RIGHT);
        	mLayout_Tip.addView(mtheV3Segment.GetShowView(), LP_V3Segment);
        }
		else
		{
			if (null != strTips && !strTips.isEmpty())
			{
				mTipTextView = new tdxTextView(mContext, 1);
				mTipTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(
						strTips));
				mTipTextView.setPadding(0, 0, 0, 0);
				mTipTextView.setTextSize(tdxAppFuncs.getInstance()
						.GetFontSize1080(mFont_Tip));
				LayoutParams LP_Tips = null;
				// The message-center badge sizes by text length: 1 char gives 30x30, 2 chars give
				// 35x30, and 3 or more give 40x30 showing "99+" (so "128" shows as "99+"); the
				// zone width uses the vertical rate.
				if (mTheItemInfo.mstrID.equals("XXZX") || mTheItemInfo.mstrID.equals("XXZX_NEW")) {
					mLayout_Tip.getLayoutParams().width=(int)(120* tdxAppFuncs.getInstance().GetVRate());
					if (strTips.length() == 1) {
						int one_width=(int)(30* tdxAppFuncs.getInstance().GetHRate());
						int one_hight=(int)(30* tdxAppFuncs.getInstance().GetVRate());
						LP_Tips = new LayoutParams(one_width,one_hight);
						mTipTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("xxzx_one_num"));
					} else if (strTips.length() == 2) {
						int two_width=(int)(35* tdxAppFuncs.getInstance().GetHRate());
						int two_hight=(int)(30* tdxAppFuncs.getInstance().GetVRate());
						LP_Tips  = new LayoutParams(two_width, two_hight);
						mTipTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("xxzx_two_num"));
					} else if (strTips.length() >= 3) {
						int more_width=(int)(40* tdxAppFuncs.getInstance().GetHRate());
						int more_hight=(int)(30* tdxAppFuncs.getInstance().GetVRate());
						LP_Tips  = new LayoutParams(more_width, more_hight);
						mTipTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("99+"));
						mTipTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("xxzx_more_num"));
					}
					mTipTextView.setGravity(Gravity.CENTER);
					LP_Tips.addRule(RelativeLayout.CENTER_VERTICAL, -1);
					LP_Tips.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				} else {
					LP_Tips = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					mTipTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				}
				LP_Tips.rightMargin = 0;

				mLayout_Tip.addView(mTipTextView, LP_Tips);
				mLayout_Tip.setVisibility(View.VISIBLE);
			}
			else
			{
				// With no tip text, the tip zone is hidden instead of taking its fixed width.
				mLayout_Tip.setVisibility(View.GONE);
			}
			
			//右图
			boolean bHasRight = !mTheItemInfo.IsNoteType();
			if (bHasRight)
			{
				mTheRightImgView = new tdxImageView(mContext);
				mTheRightImgView.setImageBitmap(tdxAppFuncs
						.getInstance().GetCachePic(mTheItemInfo.mstrImageRight));
				RelativeLayout.LayoutParams LP_RightImg = new RelativeLayout.LayoutParams(
						mRightImgWidth, mRightImgWidth);
				LP_RightImg.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				LP_RightImg.rightMargin = 0;
				mLayout_RightImg.addView(mTheRightImgView, LP_RightImg);
			}
			
		}

		// The shared params' heights may have changed above, so a new layout pass is requested.
		mLayout.requestLayout();
	}

	//切换列表View by new tips
	public void ViewActivity()
	{
		// An empty or null tip leaves the previous tip shown, while the title and subtitle are
		// always rewritten from the item info.
		String strTips = mTheItemInfo.GetTipsCont(mContext, mOwnerView);
		if (null != strTips && !strTips.isEmpty())
		{
			if (null != mTipEditView)
				mTipEditView.setText(strTips);
			if (null != mTipTextView)
			{
				if (mTheItemInfo.mstrID.equals("XXZX") || mTheItemInfo.mstrID.equals("XXZX_NEW")) {
					int nLen = strTips.length();
					// This mirrors the badge sizing from initViewByItemInfo but changes only the
					// width, so the height stays 30*VRate as set there.
					mTipTextView.getLayoutParams().width = (int)((nLen == 1 ? 30 : (nLen == 2 ? 35 : 40)) * tdxAppFuncs.getInstance().GetHRate());
					mTipTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(nLen == 1 ? "xxzx_one_num" : (nLen == 2 ? "xxzx_two_num" : "xxzx_more_num")));
					mTipTextView.setText(nLen >= 3 ? tdxAppFuncs.getInstance().ConvertJT2FT("99+") : strTips);
					mTipTextView.requestLayout();
				} else
					mTipTextView.setText(strTips);
			}
		}
		if (null != mTitleTextView)
			mTitleTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(
					mTheItemInfo.mstrTitle));
		if (null != mSubTextView)
			mSubTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(
					mTheItemInfo.mstrSubTitle));
        if (null != mtheV3Segment)
        {
        	mtheV3Segment.ResetView();
        }
	}
	
	/**
	 * Saves first, then copies the trimmed edit text into mTipTextView if both exist.
	 */
	public void updateLiteItemView() {
		//保存
		saveSet();

		if (mTipEditView != null && mTipEditView.getText() != null && !TextUtils.isEmpty(mTipEditView.getText().toString())) {
			String strTips = mTipEditView.getText().toString().trim();
			if (null != mTipTextView) {
				mTipTextView.setText(strTips);
			}
		}
	}

	public boolean saveSet()
	{
		//保存行情刷新时间和交易锁屏时间
		if (mTheItemInfo.IsEditType() && mTheItemInfo.mstrTipInfo != null && mTipEditView != null) {
			// Empty input counts as "0", and input that fails to parse leaves nValue at 0, so both
			// then get raised to the field's minimum.
			String strParam = mTipEditView.getText().toString();
			if(null == strParam || strParam.isEmpty()) {
				strParam = "0";
			}
			int nValue = 0;
			try {
				nValue = Integer.parseInt(strParam);
			} catch (Exception e) {

			}
			// Refresh time is raised to at least 3 seconds and sent with code 0x40D1 when the
			// value changed; for example, a default of "5" with input "05" parses to 5, matches
			// "5" and sends nothing.
			if (mTheItemInfo.mstrTipInfo.endsWith("#GetHqRefreshTime#")) {
				if (nValue<3) {
					nValue = 3;
					tdxAppFuncs.getInstance().ToastTs("行情刷新时间最少3秒！");
				}
				if (!mstrDefaultTipEdit.equals("" + nValue))	{
					tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(0x40D1, "" + nValue);
				}
			} else if(mTheItemInfo.mstrTipInfo.endsWith("#GetJYLockTime#")) {
				// Lock time is raised to at least 1 and, when a cap is set, lowered to it; for
				// example, a cap of 10 with input 30 becomes 10, shows a toast and sends "10" with
				// code 0x40D3 unless the default was "10".
				if (nValue<1) {
					nValue = 1;
					tdxAppFuncs.getInstance().ToastTs("交易锁屏时间最少1分钟！");
				}
				//最大锁屏时间不能大于  配置的，只能调小不能调大
				if (mJyLockTime > 0 && nValue > mJyLockTime) {
					nValue = mJyLockTime;
					tdxAppFuncs.getInstance().ToastTs("交易锁屏时间最多" + nValue + "分钟！");
				}
				if (!mstrDefaultTipEdit.equals("" + nValue))	{
					tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(0x40D3, "" + nValue);
				}
			}
			// The method returns false on both paths whether or not anything was sent.
			return false;
		} 

		return false;		
	}

	public void EixtView()
	{
		// Leaving the view only runs saveSet.
		saveSet();
	}
	
	public void SetTdxListItemClickListener(tdxListItemClickListener theListener)
	{
		mTheListItemClickListener = theListener;
	}
	
	/**
	 * Static, so the debounce in the root's click handler applies across all instances.
	 */
	protected static boolean mbClicking = false;
	/**
	 * The callback receives the row's item info on a non-edit click that passes the debounce.
	 */
	public interface tdxListItemClickListener {
		public void onListItemClick(tdxItemInfo theItem);
	}

}
