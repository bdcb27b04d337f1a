/*
 * Builds and shows a bottom-anchored popup made of a title bar, a horizontally paged set of
 * four-column icon grids, an optional page-indicator dot and an optional row of bottom buttons,
 * all sized and colored from the item's size and color domains. A caller constructs it, may set a
 * PopWindowListener, then calls showView, which assembles the title via createTopLayout, the pager
 * via createViewPager (whose GGMorePagerAdapter fills each page through GGMoreGridViewAdapter) and
 * the buttons via createBottomLayout. A click on a grid cell or bottom button hands its
 * tdxItemInfo to the listener and dismisses the window; dismissal restores window alpha and
 * notifies the listener. The field bottomDot is shared state: showView creates it before the pager
 * adapter is built so the adapter can hide it, and the page listener swaps its image.
 */
package com.syvitix.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.javaControlV2.tdxCheckBox;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxframework.R;

import java.util.ArrayList;
import java.util.List;

public class tdxGgGridPopWindow
{
	  private tdxColorSetV2 colorSet = tdxColorSetV2.getInstance();
	  private tdxSizeSetV2 sizeSet = tdxSizeSetV2.getInstance();

	  private Context mContext ;
	  private PopupWindow mPopupView;
	  private PopWindowListener mPopWindowListener;
   //查看个股行情更多选择类型的表格数据
	  private tdxItemInfo gridInfo;
	  /**
	   * Filled by createBottomLayout from the children of the "BottomButton" child; bottom-button
	   * clicks index into it by the clicked view's id.
	   */
	  private List<tdxItemInfo> bottomList;

   /**
    * Kept unscaled; each use converts them with GetValueByVRate, and showView sums them into the
    * popup height.
    */
   private float topHeight;
   private float bottomHeight;

    /**
     * Used by the pager adapter for grid height, while showView sizes the popup from its own row
     * argument, so the two agree only when callers pass the same count.
     */
    private int rowNum;//表格行数
	  private int backColor;
	  private int fgxColor;
	  private int txtColor;
    private tdxSizeSetV2.tdxFontInfo titleFont;//表格标题字体
    private tdxSizeSetV2.tdxFontInfo font;//表格数据字体
    /**
     * Already converted to pixels here, unlike topHeight and bottomHeight.
     */
    private int edge;//弹出窗口左右边距
    /**
     * Stays null unless showView is called with type 2.
     */
    private ImageView bottomDot;//用于标识viewpager中gridview当前位置显示
    /**
     * SharedPreferences file name; HQGGBJJY_FLAG is the int key inside it holding the checkbox
     * state as 1 or 0.
     */
    public static final String SHARED_HQGGBJJY_FLAG = "SHARED_HQGGBJJY_FLAG";
    /**
     * Read from config with default 1; only when it is 1 can the title bar show the checkbox.
     */
    private int mHqggBjjyFlag = 0;
    public static final String HQGGBJJY_FLAG = "HQGGBJJY_FLAG";

	  /**
	   * Reads every size, font and color once from the item's domains, so the item's mSizeDomain
	   * and mColorDomain must resolve before showView is called.
	   */
	  public tdxGgGridPopWindow(Context ctx, tdxItemInfo info, int row) {
		  mContext = ctx;
		  gridInfo = info;
		  rowNum = row;
		  //初始化弹出窗口宽、高尺寸
	      edge = tdxAppFuncs.getInstance().GetValueByVRate(sizeSet.GetTdxEdge(info.mSizeDomain,"Edge"));
		  topHeight = sizeSet.GetTdxEdge(info.mSizeDomain,"TitleHeight");
		  bottomHeight = sizeSet.GetTdxEdge(info.mSizeDomain,"BottomBtnHeight");
        titleFont = sizeSet.GetTdxFontInfo(info.mSizeDomain,"TitleFont");
		  font = sizeSet.GetTdxFontInfo(info.mSizeDomain, "Font");
		  //初始化颜色
		  backColor = colorSet.GetTdxColorSet(info.mColorDomain,"BackColor");
		  txtColor = colorSet.GetTdxColorSet(info.mColorDomain,"TxtColor");
		  fgxColor = colorSet.GetTdxColorSet(info.mColorDomain,"DivideColor");
          mHqggBjjyFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggBjjyFlag", 1);
	  }


	  /**
	   * 初始化弹出窗口
	   */
	  public void showView(int type, int row)
	  {
		  PopupWindow mPopupWindow;
		  // Unscaled total: title, row cells of 121.6 each (the same cell height getView uses),
		  // 0.5, and bottom bar; e.g. topHeight 40, row 2, bottomHeight 50 gives 40 + 243.2 + 0.5
		  // + 50 = 333.7 before scaling.
		  float height = topHeight + row * 121.6f + 0.5f + bottomHeight;
		  // Type 2 reserves 19.2 more for the dot row, equal to the dot image height set below;
		  // e.g. 333.7 becomes 352.9.
		  if(type == 2) {
			  //需要添加指示点
			  height += 19.2f;
			  // Created before createViewPager so the adapter constructor can set it to GONE when
			  // there are not exactly two pages.
			  bottomDot = new ImageView(mContext);
			  bottomDot.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("dot1"));
			  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(42.24f), tdxAppFuncs.getInstance().GetValueByVRate(19.2f));
			  lp.gravity = Gravity.CENTER_HORIZONTAL;
			  bottomDot.setLayoutParams(lp);
		  }

		  // Scaled once and reused for both the content layout and the window height, so they
		  // match.
		  int mHeight = tdxAppFuncs.getInstance().GetValueByVRate(height);
		  LinearLayout backLay = new LinearLayout(mContext);
		  backLay.setOrientation(LinearLayout.VERTICAL);
		  //判断用黑皮肤还是白皮肤
		  if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir().equals("black")){
			  backLay.setBackgroundResource(R.drawable.more_popup_bkg_black);
		  }else {
			  backLay.setBackgroundResource(R.drawable.more_popup_bkg);
		  }
		  // 设置弹出窗口的宽,高
		  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				  ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
		  backLay.setLayoutParams(lp);
		  LinearLayout.LayoutParams TopLayoutParam = new LinearLayout.LayoutParams(
				  ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(topHeight));
		  TopLayoutParam.setMargins(edge,0,edge,0);
		  // The title is inset by edge on both sides, matching the grids' width of screen width
		  // minus two edges.
		  backLay.addView(createTopLayout(),TopLayoutParam);// 创建title布局

		  LinearLayout.LayoutParams pageParam = new LinearLayout.LayoutParams(
				  ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(row * 121.6f));
		  backLay.addView(createViewPager(), pageParam);// 创建viewpager布局
		  if(bottomDot != null){
			  backLay.addView(bottomDot);
		  }

		  // 创建底部pop布局(可见才需要创建)
		 View bottomLayout =  createBottomLayout();
		  if(bottomLayout != null) {
			  LinearLayout divide = new LinearLayout(mContext);
			  divide.setBackgroundColor(fgxColor);
			  LinearLayout.LayoutParams divideLp = new LinearLayout.LayoutParams(
					  ViewGroup.LayoutParams.MATCH_PARENT,
					  tdxAppFuncs.getInstance().GetValueByVRate(0.25f));
			  backLay.addView(divide, divideLp);// 创建bottom布局
			  backLay.addView(bottomLayout);
		  }
		  mPopupWindow = new PopupWindow(mContext);
		  mPopupWindow.setAnimationStyle(tdxResourceUtil.getStyleId(mContext, "BottomPopAnimation"));
		  mPopupWindow.setContentView(backLay);
		  mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		  // With outside touches enabled, focus set and a non-null background drawable, taps
		  // outside the window and the back key dismiss it.
		  mPopupWindow.setOutsideTouchable(true);
		  mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		  mPopupWindow.setHeight(mHeight);
		  mPopupWindow.setFocusable(true);
		  mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		  // Runs for every dismissal, including those triggered by the close icon, grid clicks and
		  // bottom-button clicks.
		  mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			  @Override
			  public void onDismiss() {
				  // 窗口消失时恢复背景透明度
				  Handler handler = new Handler();
				  // Restores full window alpha 20 ms after dismissal, undoing the 0.55 dimming
				  // applied after showing.
				  handler.postDelayed(new Runnable() {
					  public void run()
					  {
						  TdxFunctionUtil.setWindowAlpha(mContext, 1f);
					  }
				  }, 20);
				  if (mPopWindowListener != null) {
					  mPopWindowListener.onDismiss();
				  }


			  }
		  });
		  // Stored so the click handlers created earlier in the build can dismiss this window.
		  mPopupView = mPopupWindow;
		  // When the current view or its show view is null the window is built but not shown.
		  if(tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null && tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView() != null){
			  mPopupWindow.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		  }
		  //延迟100毫秒再调暗背景
		  backLay.postDelayed(new Runnable() {
			  @Override
			  public void run() {
				  // Dims the host window to 0.55 alpha 100 ms after the show call.
				  TdxFunctionUtil.setWindowAlpha(mContext, 0.55f);
			  }
		  },100);
	  }

    /**
     * 创建底部布局
     * @return
     */
	  private View createBottomLayout() {
		  // Scans every child; if several have type "BottomButton", the last one's children win.
		  if (gridInfo.mChildList != null && gridInfo.mChildList.size() != 0) {
			  for (int i = 0; i < gridInfo.mChildList.size(); i++) {
				  if (gridInfo.mChildList.get(i).mstrType.equals("BottomButton")) { //获取底部按钮参数列表
					  bottomList = gridInfo.mChildList.get(i).mChildList;
				  }
			  }
		  }
		  if (bottomList == null || bottomList.size() == 0) {
			  return null;
		  }
		  //创建底部按钮
		  LinearLayout bottomLayout = new LinearLayout(mContext);
		  bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		  bottomLayout.setBackgroundColor(backColor);
		  for (int i = 0; i < bottomList.size(); i++) {
			  LinearLayout item = new LinearLayout(mContext);
			  item.setOrientation(LinearLayout.HORIZONTAL);
			  // The index doubles as the view id so the click handler can recover the button's
			  // position with getId.
			  item.setId(i);
			  ImageView bottomImage = new ImageView(mContext);
			  bottomImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(bottomList.get(i).mstrImage));
			  LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(20.48f), tdxAppFuncs.getInstance().GetValueByVRate(20.48f));
			  imageparam.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(5));
			  imageparam.gravity = Gravity.CENTER_VERTICAL;
			  item.addView(bottomImage, imageparam);
			  TextView bottomText = new TextView(mContext);
			  bottomText.setText(bottomList.get(i).mstrTitle);
			  bottomText.setTextColor(txtColor);
			  bottomText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(font));
			  imageparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			  imageparam.gravity = Gravity.CENTER_VERTICAL;
			  item.addView(bottomText, imageparam);
			  item.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View view) {
					  int pos = view.getId();
					  if (mPopWindowListener != null) {
						  mPopWindowListener.onItemClick(bottomList.get(pos));
					  }
					  if(mPopupView != null){
						  mPopupView.dismiss();
					  }
				  }
			  });
			  // Each button takes a quarter of the screen width, so beyond four buttons the row
			  // runs past the screen edge.
			  LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() / 4, tdxAppFuncs.getInstance().GetValueByVRate(bottomHeight));
			  item.setGravity(Gravity.CENTER);
			  bottomLayout.addView(item, itemParam);
		  }

		  return bottomLayout;
	  }


    /**
     * 创建ViewPager布局
     * @return
     */
	private View createViewPager()
	{
		// Page content comes from GGMorePagerAdapter; the listener below only updates bottomDot.
		ViewPager mViewPager = new ViewPager(mContext);


		mViewPager.setAdapter(new GGMorePagerAdapter(mContext, gridInfo));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Offset pixels of 0 means the pager has settled: page 0 shows "dot1", page 1
				// shows "dot2", and other positions leave the image unchanged.
				if(bottomDot != null && position == 0 && positionOffsetPixels == 0){
					bottomDot.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("dot1"));
				}else if(bottomDot != null && position == 1 && positionOffsetPixels == 0){
					bottomDot.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("dot2"));
				}
			}

			@Override
			public void onPageSelected(int i) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		return mViewPager;

	}

	private View createTopLayout()
	{
        RelativeLayout topLayout = new RelativeLayout(mContext);
        //判断用黑皮肤还是白皮肤
		if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir().equals("black")){
			topLayout.setBackgroundResource(R.drawable.more_popup_bkg_black);
		}else {
			topLayout.setBackgroundResource(R.drawable.more_popup_bkg);
		}
		//判断是否需要显示便捷交易
        if(mHqggBjjyFlag == 1 && gridInfo != null && TextUtils.equals(gridInfo.getRunParamValue("HqggBjjy"), "1")) {
			final SharedPreferences sharedPrefs = mContext.getSharedPreferences(SHARED_HQGGBJJY_FLAG, Context.MODE_PRIVATE);
			// A missing key reads as 0, so the box starts unchecked until the user checks it.
			int flag = sharedPrefs.getInt(HQGGBJJY_FLAG, 0);
			float stockFont = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSettingEdge("FontFunc"));
			tdxCheckBox mCheckBox = new tdxCheckBox(mContext, null, 1);
			// Button and margin sizes are raw values multiplied by the vertical rate and truncated
			// to int.
			mCheckBox.setBtnLayoutParams((int) (tdxAppFuncs.getInstance().GetVRate() * 52), (int) (tdxAppFuncs.getInstance().GetVRate() * 37), 0);
			mCheckBox.setTextMargins((int) (tdxAppFuncs.getInstance().GetVRate() * 8), (int) (tdxAppFuncs.getInstance().GetVRate() * 0), (int) (tdxAppFuncs.getInstance().GetVRate() * 0), (int) (tdxAppFuncs.getInstance().GetVRate() * 0));
			mCheckBox.SetTextColor(txtColor);
			mCheckBox.SetText("便捷交易");
			mCheckBox.SetTextSize((int) (stockFont * 0.9));

			if (flag == 1) {
				mCheckBox.SetChecked(true);
			} else {
				mCheckBox.SetChecked(false);
			}
			mCheckBox.SetOnTdxCheckedChangedListener(new tdxCheckBox.OnTdxCheckedChangedListener() {
				@Override
				public void OnCheckedChanged(View view) {
					// The listener receives the underlying CheckBox view, whose checked state is
					// read after the change.
					boolean isChecked = ((CheckBox) view).isChecked();
					int flag = isChecked ? 1 : 0;
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putInt(HQGGBJJY_FLAG, flag);
					// commit writes synchronously, so the stored flag is in place before the
					// recreate or web call below runs.
					editor.commit();

					// BothWayTradeMode为0时重建个股行情界面，否则通过网页通道设置双向交易状态
					if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("BothWayTradeMode", 0) == 0) {
						// Mode 0 recreates the stock quote screen; any other mode sends the new
						// state as "1" or "0" through the web channel instead.
						PackFunc.NotifyHqggRecreate(true);
					} else {
						tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "KEY_SET_CTRL_BOTHWAY_TRADE", ((flag != 0) ? "1" : "0"));
					}


				}
			});
			RelativeLayout.LayoutParams paramLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			paramLeft.addRule(RelativeLayout.CENTER_VERTICAL);
			topLayout.addView(mCheckBox.GetShowView(), paramLeft);
			mCheckBox.setBackgroundColor(backColor);
		}

        TextView titleView = new TextView(mContext);
        // The title is always the item's title plus the suffix, passed through ConvertJT2FT before
        // display.
        titleView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(gridInfo.mstrTitle+"功能"));//查看更多应该固定名称+“功能”
        titleView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(titleFont));
        titleView.setTextColor(txtColor);
        RelativeLayout.LayoutParams paramCenter= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramCenter.addRule(RelativeLayout.CENTER_IN_PARENT);// 相对于父布局
		topLayout.addView(titleView,paramCenter);

		ImageView image = new ImageView(mContext);
		image.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggmore_close"));
        // Dismissing here runs the dismiss listener set in showView, which restores alpha and
        // notifies mPopWindowListener.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 if(mPopupView != null){
					 mPopupView.dismiss();  //dismiss方法该底层肯定会调到onDismiss方法
				 }
            }
        });
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(28.16f), tdxAppFuncs.getInstance().GetValueByVRate(28.16f));
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 相对于父布局
		param.addRule(RelativeLayout.CENTER_VERTICAL);// 相对于父布局
        topLayout.addView(image,param);

    	return topLayout;
	}

	/**
	 * 设置弹出窗口监听
	 *
	 * @param listener
	 */
	public void setPopWindowListener(PopWindowListener listener) {
		mPopWindowListener = listener;
	}

	/**
	 * onItemClick receives the clicked grid child or bottom button, then the window dismisses and
	 * onDismiss follows.
	 */
	public static interface PopWindowListener {
		public void onItemClick(tdxItemInfo clickItem);
		public void onDismiss();
	}

	//自定义GridView的Adapter
	public class GGMoreGridViewAdapter extends BaseAdapter {
		private Context myContext;
		/**
		 * Shadows the outer gridInfo; this holds one page's GridView item, whose children are the
		 * cells.
		 */
		private tdxItemInfo gridInfo;

		public GGMoreGridViewAdapter(Context context, tdxItemInfo info) {
			gridInfo = info;
			myContext = context;
		}

		public void setData(tdxItemInfo info) {
			gridInfo = info;
		}

		@Override
		public int getCount() {
			// Assumes mChildList is non-null; one cell per child.
			return gridInfo.mChildList.size();
		}

		@Override
		public Object getItem(int i) {
			return gridInfo.mChildList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every item reports id 0; the click handler locates items by position instead.
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			//如果多次缓存convertView为空时在开始初始化
			if (view == null) {
				// Inflated without a parent, so the cell's size is set explicitly below: width a
				// quarter of the usable width, height 121.6 scaled.
				view = LayoutInflater.from(myContext).inflate(R.layout.gg_grid_item_view, null);
				//设置每行高度
				int itemHeight = tdxAppFuncs.getInstance().GetValueByVRate(121.6f);
				int itemWidth = (tdxAppFuncs.getInstance().GetWidth() - edge * 2) / 4;

				view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
				view.setBackgroundColor(backColor);
				holder = new ViewHolder();
				//实例化view控件
				holder.itemImage = view.findViewById(R.id.item_view_image);
				holder.itemTitle = view.findViewById(R.id.item_view_title);
				view.setTag(holder);
			} else {
				// A recycled view carries its holder in its tag, avoiding repeated findViewById
				// calls.
				holder = (ViewHolder) view.getTag();
			}
			tdxItemInfo itemInfo = gridInfo.mChildList.get(i);
			// A child missing its image or title leaves the cell's views as inflated or as last
			// bound when recycled.
			if (itemInfo != null && itemInfo.mstrImage != null && itemInfo.mstrTitle != null) {
				holder.itemImage.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable(itemInfo.mstrImage));
				LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(51.2f), tdxAppFuncs.getInstance().GetValueByVRate(51.2f));
				imgLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				imgLayoutParams.setMargins(0, 0, 0, tdxAppFuncs.getInstance().GetValueByVRate(6.4f));

				holder.itemImage.setLayoutParams(imgLayoutParams);
				holder.itemTitle.setText(itemInfo.mstrTitle);
				holder.itemTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(font));
				holder.itemTitle.setTextColor(txtColor);
				LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				txtLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

				holder.itemTitle.setLayoutParams(txtLayoutParams);


			}

			return view;
		}

		/**
		 * 此处使用该内部类主要为了优化listview
		 */
		class ViewHolder {
			ImageView itemImage;
			TextView itemTitle;
		}
	}

	public class GGMorePagerAdapter extends PagerAdapter {
		private List<tdxItemInfo> list;
		private Context context;

		public GGMorePagerAdapter(Context c, tdxItemInfo info) {
			context = c;
			list = new ArrayList<>();
			if (info != null && info.mChildList != null && info.mChildList.size() != 0) {
				for (int i = 0; i < info.mChildList.size(); i++) {
					// Only children of type "GridView" become pages, in their original order.
					if (info.mChildList.get(i).mstrType.equals("GridView")) {//一个GridView代表一个page
						list.add(info.mChildList.get(i));
					}
				}
			}
			// The scroll listener knows only "dot1" and "dot2", so any page count other than two
			// hides the dot.
			if(list.size() != 2 && bottomDot != null){//表格数不为2时取消指示点显示
				bottomDot.setVisibility(View.GONE);
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		//GridView赋值函数
		private void createGridView(GridView gridView, tdxItemInfo gridInfo) {

			tdxLogOut.i("tdx","GGMorePagerAdapter createGridView");

			final GGMoreGridViewAdapter mGridViewAdapter = new GGMoreGridViewAdapter(context, gridInfo);
			// Same width formula as getView's cells, so the four columns fill the grid exactly.
			int itemWidth = (tdxAppFuncs.getInstance().GetWidth() - edge * 2) / 4;

			//关联适配器
			gridView.setAdapter(mGridViewAdapter);
			//每项宽度
			gridView.setColumnWidth(itemWidth);

			//设置列数  4列
			gridView.setNumColumns(4);

			//设置之间的间隔
			gridView.setHorizontalSpacing(0);
			gridView.setVerticalSpacing(0);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置单击不出现黄色
			gridView.setVerticalScrollBarEnabled(false);//隐藏垂直滚动条
			//设置item的点击事件
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					if(mPopWindowListener != null) {
						// The item at the clicked position is passed on first, then the window is
						// dismissed.
						mPopWindowListener.onItemClick((tdxItemInfo)mGridViewAdapter.getItem(i));
					}
					if(mPopupView != null){
						mPopupView.dismiss();
					}
				}
			});
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is freshly inflated with the background color and its own grid and
			// adapter.
			final View view = View.inflate(context, R.layout.vp_item, null);
			view.setBackgroundColor(backColor);

			GridView gridView = view.findViewById(R.id.vp_gridview);
			//设置行距
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() - edge * 2, rowNum * tdxAppFuncs.getInstance().GetValueByVRate(121.6f));
			param.gravity = Gravity.CENTER_HORIZONTAL;
			gridView.setLayoutParams(param);
			// Guards list.get; with zero pages the pager never requests an item anyway.
			if (getCount() > 0) {
				createGridView(gridView, list.get(position));
			}

			container.addView(view);
			return view;
		}

		// 销毁pager中的view
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the page view returned by instantiateItem, so it can be removed
			// directly.
			container.removeView((View) object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own view, matching what instantiateItem returns.
			return view == object;
		}
	}
}
