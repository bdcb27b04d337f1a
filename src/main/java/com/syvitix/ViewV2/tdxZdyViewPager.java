/*
 * Builds a paged strip of configured items on a ViewPager and rebuilds its pages when a reset
 * event arrives. SetItemInfo supplies a parent item whose children become the pages, and the
 * adapter reads that item and the shared page count field. Each page is drawn by the caller's
 * create listener until a reset event sets the sort flag, or while tdxHqExtendFuncSortUtil reports
 * saved info for the parent's id; in those cases the page becomes a grid of cells whose order
 * comes from one sorted id list that spans all pages. The constructor subscribes this object to
 * "tdxResetHqExtendFunc"; onSendOper reacts to it, and destroyItem ends a page's UIViewBase and
 * removes that subscription. An optional ImageView shows the image of the page the pager has
 * settled on.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxGridItem;
import com.syvitix.javaControlV2.tdxListItem;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxframework.R;

import java.util.List;

public class tdxZdyViewPager implements IRegWebInterface {
	protected Context mContext;

	private ViewPager mViewPager;
	private tdxZdyViewPagerAdpter mPagerAdpter;
	protected tdxItemInfo mItemInfo;
	/**
	 * Page count the adapter reports; it stays 0 until SetItemInfo sees a child list, and keeps
	 * its old value if a later item has none.
	 */
	private int mChildNum = 0;

	// 底部页数对应的选项框
	private ImageView bottomDot = null;

	/**
	 * Creates the pager and its adapter, then subscribes this object to the reset event so that
	 * onSendOper can later rebuild the pages.
	 */
	public tdxZdyViewPager(Context context) {
		mContext = context;
		mViewPager = new ViewPager(mContext);
		mPagerAdpter = new tdxZdyViewPagerAdpter();
		mViewPager.setAdapter(mPagerAdpter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Updates the page image only when scrolling rests exactly on a page (pixel offset 0),
			// and only for pages 0 to 2; on any later page the image keeps its last value.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (bottomDot != null && position == 0 && positionOffsetPixels==0) {
					bottomDot.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable(getPicName(position)));
				}else if (bottomDot != null && position == 1 && positionOffsetPixels==0) {
					bottomDot.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable(getPicName(position)));
				}else if (bottomDot != null && position == 2 && positionOffsetPixels==0) {
					bottomDot.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable(getPicName(position)));
				}

			}

			@Override
			public void onPageSelected(int i) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		mViewPager.setBackgroundColor(0xFFFFFF00);

		// 注册刷新事件
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxResetHqExtendFunc", "");
	}

	/**
	 * The caller must add the returned pager to a view hierarchy; this class does not extend View
	 * itself.
	 */
	public View getShowView() {
		return mViewPager;
	}

	/**
	 * Null input is ignored. The adapter refresh after storing the item makes the existing pages
	 * be recreated, through the count kept in notifyDataSetChanged.
	 */
	public void SetItemInfo(tdxItemInfo info) {
		if (info == null)
			return;
		this.mItemInfo = info;
		if (this.mItemInfo.mChildList != null) {
			mChildNum = this.mItemInfo.mChildList.size();
		}
		mPagerAdpter.notifyDataSetChanged();
	}
	public void setBottomDot(ImageView imageView){
		bottomDot = imageView;
	}
	/**
	 * Returns an empty string when no item or child list is set or the index is past the end;
	 * otherwise it returns the child's "tsimg" run parameter.
	 */
	public String getPicName(int i){
		if (mItemInfo==null||mItemInfo.mChildList==null)
			return "";
		if (i>=mItemInfo.mChildList.size())
		  return "";
		tdxItemInfo itemInfo=mItemInfo.mChildList.get(i);
		return itemInfo.getRunParamValue("tsimg");
	}
	/**
	 * Adapter whose pages mirror the children of mItemInfo; after each data change it forces the
	 * current pages to be recreated.
	 */
	protected class tdxZdyViewPagerAdpter extends PagerAdapter {
		// 标志需要刷新的页
		private int mChildCount = 0;

		@Override
		public int getCount() {
			return mChildNum;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the RelativeLayout returned from instantiateItem, so a
			// view matches only itself.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup parent, int position) {
			// Requires SetItemInfo to have set an item with a child list; position indexes that
			// list directly.
			tdxItemInfo itemInfo = mItemInfo.mChildList
					.get(position);
			// 添加一个RelativeLayout
			RelativeLayout zdyLayout = new RelativeLayout(mContext);
			// The wrapper is added to the pager here and also returned as the page key, which
			// destroyItem later removes.
			parent.addView(zdyLayout, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// 设置顶部间隔
			float space = 0;
			// The top gap comes from the parent's "Space" size. It stays 0 when the parent has no
			// size domain, and it is scaled by the vertical rate.
			if (!TextUtils.isEmpty(mItemInfo.mSizeDomain)) {
				space = tdxSizeSetV2.getInstance().GetTdxEdge(
						mItemInfo.mSizeDomain, "Space");
			}

			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rlp.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(space);

			// 创建view
			if (mCreateViewListener == null) {
				// Without a create listener each page is an empty placeholder with no tag, so
				// destroyItem has nothing to end.
				LinearLayout relativeLayout = new LinearLayout(mContext);
				zdyLayout.addView(relativeLayout, rlp);
				return zdyLayout;
			} else {
				// The listener draws pages only before any reset event and only while no sort info
				// is saved for the parent id; otherwise the sorted grid is built.
				boolean hasSharedPrefrenceInfo = tdxHqExtendFuncSortUtil.getSingleInstance().hasSharedPrefrenceInfo(mItemInfo.mstrID);
				View view = null;
				if(!sortFlag && !hasSharedPrefrenceInfo) {
					view = mCreateViewListener.onCreateViewListener(itemInfo, null, null);
				} else {
					// The sorted id list must be loaded before createItemView, because
					// CreateGridView reads it by index. It is reloaded for each page built.
					sortIdList = tdxHqExtendFuncSortUtil.getSingleInstance().getFuncSortIdList(mItemInfo.mstrID);
					view=createItemView(itemInfo,position);
				}
				zdyLayout.addView(view, rlp);

				//保存View对象, 用于页面销毁
				zdyLayout.setTag(R.id.tdxPlaceHold, view);
				return zdyLayout;
			}
		}

		@Override
		public void destroyItem(ViewGroup parent, int position, Object object) {
			// The object is the wrapper from instantiateItem. Its tag holds the inner view, which
			// gets ExitView when it is a UIViewBase.
			View view = (View) object;
			parent.removeView(view);

			//释放资源
			//调用UIviewBase 子类 ExitView 方法进行退出处理，并取消订阅事件。
			Object tag = view.getTag(R.id.tdxPlaceHold);
			if (tag != null && tag instanceof UIViewBase) {
				((UIViewBase)tag).ExitView();
				// Destroying any such page removes this whole object's subscription to the reset
				// event, not only that page's.
				tdxAppFuncs.getInstance().UnRegisterSubscribeObj(tdxZdyViewPager.this, "tdxResetHqExtendFunc");
			}
		}

		@Override
		public void notifyDataSetChanged() {
			// Snapshots the page count before the base refresh, which then asks getItemPosition
			// about each current page.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		// 刷新后让已有页面重新创建
		@Override
		public int getItemPosition(Object object) {
			// Each of the next mChildCount calls answers POSITION_NONE. After a refresh with 3
			// pages, the first 3 existing pages are destroyed and rebuilt, and any later call
			// falls back to the default.
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
	}

	/**
	 * 创建view
	 */
	private View createItemView(tdxItemInfo itemInfo,int position) {
		// Wraps the grid with the page's "BackColor" background at full width and content height;
		// when the page has no children, an empty LinearLayout stands in.
		int ncolor = tdxColorSetV2.getInstance().GetTdxColorSet(
				itemInfo.mColorDomain, "BackColor");
		View view = CreateGridView(itemInfo,position);
		if (view == null)
			return new LinearLayout(mContext);
		view.setBackgroundColor(ncolor);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Builds one page's grid as a vertical LinearLayout: an optional title row, then rows of
	 * nColNum cells filled from sortIdList. Returns null when the page has no children, and
	 * createItemView turns that into an empty layout.
	 */
	private View CreateGridView(tdxItemInfo itemInfo, int position) {
		if (itemInfo == null || itemInfo.mChildList == null
				|| itemInfo.mChildList.size() == 0) {
			return null;
		}

		// 获取颜色
		int nTextColor = tdxColorSetV2.getInstance().GetTdxColorSet(
				itemInfo.mColorDomain, "TxtColor");

		// 获取尺寸
		tdxSizeSetV2.tdxFontInfo mFontInfo = tdxSizeSetV2.getInstance().GetTdxFontInfo(
				itemInfo.mSizeDomain, "Font");
		float mIconX = tdxSizeSetV2.getInstance().GetTdxEdge(
				itemInfo.mSizeDomain, "IconX");

		float fTextSize = tdxAppFuncs.getInstance().GetFontSize1080(mFontInfo);

		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// 列数
		String strColNum = itemInfo.getRunParamValue("ColNum");
		// The column count defaults to 4 when "ColNum" is missing, empty or not a number.
		int nColNum = 4;
		if (strColNum != null && !strColNum.isEmpty()) {
			try {
				nColNum = Integer.parseInt(strColNum);
			} catch (Exception e) {
				nColNum = 4;
			}
		}

		// 是否有标题
		String strIsTitle = itemInfo.getRunParamValue("Title");
		boolean bHasTitle = false;
		// The title row is shown only when the "Title" parameter is exactly "1".
		if (strIsTitle != null && strIsTitle.equals("1"))
			bHasTitle = true;

		//是否有标题图
		String strTitleImage = itemInfo.getRunParamValue("TitleImage");
		boolean bHasImage = false;
		// The title image needs both the parameter set to "1" and a non-empty image name.
		if(TextUtils.equals(strTitleImage, "1") && (!TextUtils.isEmpty(itemInfo.mstrImage)))
			bHasImage = true;

		int nNum = itemInfo.mChildList.size();
		// Ceiling division: 10 children in 4 columns give (10+3)/4 = 3 rows, and the last row
		// holds 2 items and 2 fillers.
		int nRowNum = (nNum + nColNum - 1) / nColNum;
		String szJysyjgg=itemInfo.getRunParamValue("JYSYJGG");
		if (bHasTitle) {
			tdxSizeSetV2.tdxFontInfo titleFontInfo = tdxSizeSetV2.getInstance()
					.GetTdxFontInfo(itemInfo.mSizeDomain, "FontTitle");
			float titleTextSize = tdxAppFuncs.getInstance().GetFontSize1080(
					titleFontInfo);
			float titleHeight = tdxSizeSetV2.getInstance().GetTdxEdge(
					itemInfo.mSizeDomain, "TitleHeight");
			int titlebackcolor = tdxColorSetV2.getInstance().GetTdxColorSet(
					itemInfo.mColorDomain, "TitleBackColor");
			int titletextcolor = tdxColorSetV2.getInstance().GetTdxColorSet(
					itemInfo.mColorDomain, "TitleTextColor");
			int divColor=tdxColorSetV2.getInstance().GetTdxColorSet(itemInfo.mColorDomain, "DivideColor");
			LinearLayout ll=new LinearLayout(mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setBackgroundColor(divColor);
			// The title row height is "TitleHeight" times the vertical rate. Its divide-colour
			// background shows through the 0.9-unit top and bottom margins of the title parts.
			LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(titleHeight * tdxAppFuncs.getInstance().GetVRate()));
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			titleLayoutParams.topMargin=titleLayoutParams.bottomMargin = tdxAppFuncs
					.getInstance().GetValueByVRate(0.9f);
			tdxTextView titleText = new tdxTextView(mContext, 1);
			titleText.setTextSize(titleTextSize);
			titleText.setText(itemInfo.mstrTitle);
			titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			float fSpaceX = tdxSizeSetV2.getInstance().GetTdxEdge(
					itemInfo.mSizeDomain, "SpaceX");
			titleText.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(
					fSpaceX), 0, 0, 0);
			titleText.setBackgroundColor(titlebackcolor);
			titleText.setTextColor(titletextcolor);
			//标题中添加标题图

			if(bHasImage){
				float fX=tdxSizeSetV2.getInstance().GetTdxEdge(
						itemInfo.mSizeDomain, "IconX2");
				float fX2 = tdxSizeSetV2.getInstance().GetTdxEdge(
						itemInfo.mSizeDomain, "Edge");

				ImageView iv=new ImageView(mContext);
				Drawable drawable=tdxAppFuncs.getInstance().GetResDrawable(itemInfo.mstrImage);
				iv.setImageDrawable(drawable);
				LinearLayout.LayoutParams ivlp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				ivlp.topMargin=ivlp.bottomMargin=tdxAppFuncs
						.getInstance().GetValueByVRate(0.9f);;
				iv.setBackgroundColor(titlebackcolor);
				ivlp.gravity=Gravity.CENTER_VERTICAL;
				// The icon width covers the "Edge" left padding plus "IconX2", so the image itself
				// gets IconX2 of room.
				ivlp.width = tdxAppFuncs.getInstance().GetValueByVRate(
						fX2+fX);
				iv.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(
						fX2), 0, 0, 0);

				ll.addView(iv,ivlp);
			}
			ll.addView(titleText,titleLayoutParams);
			linearLayout.addView(ll, llp);
		}
		 // Default cell: its height is "IconX" times the vertical rate, and weight 1 gives each
		 // cell an equal share of the row width.
		 LinearLayout.LayoutParams rowLayoutP=new LinearLayout.LayoutParams(
		 LinearLayout.LayoutParams.MATCH_PARENT,
		 (int)(mIconX *tdxAppFuncs.getInstance().GetVRate()));
		if(TextUtils.equals(szJysyjgg, "1")){
			float spaceX= tdxSizeSetV2.getInstance().GetTdxEdge(itemInfo.mSizeDomain,
					"SpaceX");
			// Fixed-size mode applies when "JYSYJGG" is "1". The gap is "SpaceX", or 20 if that is
			// below 1, times the horizontal rate. With a width of 1080, a gap of 20 and 4 columns,
			// each cell is (1080 - 5*20)/4 = 245 wide.
			int m_nBlankRight = (int)((spaceX<1?20:spaceX)* tdxAppFuncs.getInstance().GetHRate());
			int wblank=(tdxAppFuncs.getInstance().GetWidth()-(nColNum+1)*m_nBlankRight)/nColNum;
			int hblank=(int)tdxSizeSetV2.getInstance().GetTdxEdge(itemInfo.mSizeDomain, "IconXY");
			// The height is "IconXY" times the vertical rate, or 1.1 times the cell width when
			// that size is below 1; a 245 width gives 269.
			if (hblank<1){
				int hblank2=(int)(wblank*1.1);
				hblank=hblank2;
			}else
				hblank=(int)(hblank * tdxAppFuncs.getInstance().GetVRate());
			rowLayoutP=new LinearLayout.LayoutParams(wblank,hblank);
			// Only left margins are set, so in the example the fifth gap is what remains at the
			// right edge.
			rowLayoutP.leftMargin=m_nBlankRight;
		}else rowLayoutP.weight = 1;

		int nPageOffset = 0;
		// Sums the children of earlier pages so that cell indexes continue across pages in the
		// shared sorted list.
		for (int k = 0; k < position; k++) {
			tdxItemInfo pageInfo = mItemInfo.mChildList.get(k);
			if (pageInfo.mChildList != null)
				nPageOffset += pageInfo.mChildList.size();
		}
		for (int row = 0; row < nRowNum; row++) {
			LinearLayout rowLayout = new LinearLayout(mContext);
			rowLayout.setGravity(Gravity.CENTER_VERTICAL);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			String strSpaceName = "";
			// A single-row page gets both the "SpaceY" top margin and the "Space2" bottom margin.
			if (row == 0) {
				strSpaceName = "SpaceY";
				float fSpaceY = tdxSizeSetV2.getInstance().GetTdxEdge(
						itemInfo.mSizeDomain, strSpaceName);
				rowParams.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(
						fSpaceY);
			}
			if (row == (nRowNum - 1)) {
				strSpaceName = "Space2";
				float fSpace2 = tdxSizeSetV2.getInstance().GetTdxEdge(
						itemInfo.mSizeDomain, strSpaceName);
				rowParams.bottomMargin = tdxAppFuncs.getInstance()
						.GetValueByVRate(fSpace2);
			}
			// In fixed-size mode each row except the last gets a bottom gap of "SpaceY", or 35 if
			// that is below 1, times the horizontal rate. The last row is added with fresh
			// parameters, so it loses the margins set above.
			if (TextUtils.equals(szJysyjgg, "1")){
				if (row!=nRowNum-1) {
					float spaceY = tdxSizeSetV2.getInstance().GetTdxEdge(itemInfo.mSizeDomain, "SpaceY");
					rowParams.bottomMargin = (int) ((spaceY<1?35:spaceY) * tdxAppFuncs.getInstance().GetHRate());
					linearLayout.addView(rowLayout, rowParams);
				}else
					linearLayout.addView(rowLayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			}else {
				if (row == 0) {
					linearLayout.addView(rowLayout, rowParams);
				} else
					linearLayout.addView(rowLayout, rowParams);
			}

			for (int i = 0; i < nColNum; i++) {
				int num = row*nColNum + i;
				// Slots past the last child get an empty text view, so the remaining cells keep
				// their column width.
				if (num >= nNum) {
					rowLayout.addView(new tdxZdyTextView(mContext), rowLayoutP);
				} else {
					// The position into the sorted list is shifted by the item counts of the earlier
					// pages. On page 1 after a page of 8 items, slot 5 reads entry 13.
					int index = num + nPageOffset;
					// A slot whose index lies beyond the sorted list, or whose key has no
					// configured item, adds nothing and leaves the row one cell short.
					if(index < sortIdList.size()) {
						String key = sortIdList.get(index);
						tdxItemInfo zdyInfo = tdxFrameCfgV3.getInstance()
								.FindTdxItemInfoByKey(key);
						if (zdyInfo == null)
							continue;
						tdxGridItem gridItem = new tdxGridItem(mContext);
						// The divider inset is the "SpaceDiv" size scaled by the vertical rate.
						if (itemInfo.getRunParamValue("Divider").equals("1")) {
							float fSpaceY = tdxSizeSetV2
									.getInstance()
									.GetTdxEdge(itemInfo.mSizeDomain, "SpaceDiv");
							gridItem.SetHasDivider(tdxAppFuncs.getInstance()
									.GetValueByVRate(fSpaceY));
						}

						gridItem.initGridItem(zdyInfo);
						gridItem.SetTextColor(nTextColor);
						gridItem.SetTextSize(fTextSize);
						if(itemInfo.IsJyType()){
							//交易类型的item添加背景框
							Object picName1=tdxAppFuncs.getInstance().GetCachePic("");
							Object picName2=tdxAppFuncs.getInstance().GetCachePic("biankuang");
							if (!java.util.Objects.equals(picName1, picName2)) {
								View view=gridItem.GetShowView();
								view.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("biankuang"));
							}

						}
						// Items of style 1 ignore the shared cell parameters. They take a weighted
						// full-size slot with a top margin of 10 on the first row and 5 on the
						// others, and a bottom margin of 10, all before scaling.
						if (gridItem.GetItemStyle() != 1) {
							rowLayout.addView(gridItem.GetShowView(), rowLayoutP);
						} else {
							LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT);
							if (row == 0) {
								itemParam.topMargin = tdxAppFuncs
										.getInstance().GetValueByVRate(10);
							} else
								itemParam.topMargin = tdxAppFuncs
										.getInstance().GetValueByVRate(5);
							itemParam.bottomMargin = tdxAppFuncs.getInstance()
									.GetValueByVRate(10);
							itemParam.weight = 1;
							rowLayout.addView(gridItem.GetShowView(), itemParam);
						}
						// The cast requires the app-wide click process to be a
						// tdxZdyListViewClickProcess; the clicked item is handed to it unchanged.
						gridItem.SetTdxListItemClickListener(new tdxListItem.tdxListItemClickListener() {

							@Override
							public void onListItemClick(tdxItemInfo itemInfo) {
								tdxZdyListViewClickProcess vp3p = (tdxZdyListViewClickProcess) tdxAppFuncs
										.getInstance().GetItemInfoClickProcess();
								vp3p.onClickZdyListItem(itemInfo);
							}
						});
					}
				}
			}
		}

		return linearLayout;
	}

	// 自定义View创建 接口定义
	public interface tdxZdyViewPagerCreateViewListener {
		/**
		 * Called once for each page built, with that page's item as the first argument and null
		 * for the other two.
		 */
		public View onCreateViewListener(tdxItemInfo parentitemInfo,
				tdxItemInfo itemInfo, Bundle mBund);
	}

	/**
	 * While this is null, pages are empty placeholders and the sorted grid is never built.
	 */
	private tdxZdyViewPagerCreateViewListener mCreateViewListener = null;

	public void setCreateViewListener(
			tdxZdyViewPagerCreateViewListener listener) {
		mCreateViewListener = listener;
	}

	// 接口
	@Override
	public int GetRegWebType() {
		return 2;
	}

	/**
	 * Set by the first reset event and never cleared, so from then on every page built with a
	 * create listener uses the sorted grid.
	 */
	private boolean sortFlag = false;
	/**
	 * Loaded in instantiateItem right before each grid is built, and null until then.
	 */
	private List<String> sortIdList = null;
	/**
	 * Only the reset operation is handled: it switches to the sorted grid and refreshes the
	 * adapter, which recreates the current pages.
	 */
	@Override
	public void onSendOper(String sender, String oper, String param) {
		if(TextUtils.equals(oper, "tdxResetHqExtendFunc")){
			sortFlag = true;
			if(mPagerAdpter != null)
				mPagerAdpter.notifyDataSetChanged();
		}
	}
}
