/*
 * Builds a grid menu page from a GridView whose columns start at a quarter of the app width and
 * stretch to fill the row. An inner adapter keeps two parallel lists: the cell views the grid
 * shows, and the tdxMenuItem objects that made them. addMenuItem appends to both lists in one
 * call, so grid position i always maps to item i. A click stores its position, looks up that item
 * and hands the tap to its OnGridViewClick. The widget to place on screen is the GridView returned
 * by GetPageView, not this View itself.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxResourceUtil;

import java.util.ArrayList;

public class tdxMenuPage  extends View {
	
	private  GridView mGridview=null;
	private  MenuAdapter mMyAdapter = null;
	/**
	 * Applied to each item only when it is created, so SetItemTextColor must be called before
	 * addMenuItem to take effect.
	 */
	private int mItemColor = Color.BLACK;
	/**
	 * Last clicked grid position; stays -1 until the first click.
	 */
	private int mPosition = -1;
	private UIViewBase mOwnerView;

	public tdxMenuPage(Context context,UIViewBase ownerView) {
		super(context);
		mOwnerView = ownerView;
		mGridview = new GridView(context);
		// With AUTO_FIT and STRETCH_COLUMN_WIDTH the grid fits as many columns of at least this
		// width as it can; for example, an app width of 1080 gives 270-pixel columns.
		mGridview.setColumnWidth(tdxAppFuncs.getInstance().GetWidth()/4);;
		mGridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridview.setNumColumns(GridView.AUTO_FIT);
		mMyAdapter = new MenuAdapter(context);
		mGridview.setAdapter(mMyAdapter);
		mGridview.setSelector(tdxResourceUtil.getDrawableId(context, "jymenuselector"));

		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPosition = position;
				// GetItemView returns null for an out-of-range position, which the null check
				// below skips.
				tdxMenuItem laytemp = (tdxMenuItem)mMyAdapter.GetItemView(position);
				if(laytemp != null){
					laytemp.OnGridViewClick();
					// Clears the selection after the item has handled the click.
					mGridview.setSelection(-1);
				}
			}
		});
	}

	/********
	 * 添加子菜单项
	 * @param title 标题文字
	 * @param clickid 点击id
	 * @param imagepath 图片路径
	 * @param tab 标签
	 * @param bottomspace 底部空间
	 * @param index 序号
	 */
	public View addMenuItem(String title,int clickid,String imagepath,int tab,int bottomspace,int index){
		tdxMenuItem Item = new tdxMenuItem(getContext(),mOwnerView);
		Item.SetTextColor(mItemColor);
		Item.SetMenuItemInfo(title,clickid,imagepath,tab,bottomspace,index);
		// Cell view and item object are added back to back so the two adapter lists keep the same
		// indexes.
		mMyAdapter.AddMenuItem(Item.GetItemView());
		mMyAdapter.AddItemView(Item);
		// Taps reach the item only through the grid's click listener, which calls OnGridViewClick.
		Item.setClickable(false);
		return Item.GetItemView();
	};

	//重置有更新的图片
	public void ResetItemImage(){
		for(int i=0;i<mMyAdapter.getCount();i++){
			tdxMenuItem menuitem  =(tdxMenuItem) mMyAdapter.GetItemView(i);
			if(menuitem != null){
				int ClickId = menuitem.GetClickId();
				// The root view decides per click id whether the icon changed; only flagged items
				// reload their image.
				boolean bNeedUpdate = tdxAppFuncs.getInstance().GetRootView().IsJyMenuNeedUpdate(ClickId);
				if(bNeedUpdate){//需更新图标
					menuitem.ResetImage();
				}
			}
		}
	}

	public  void SetItemTextColor(int text){
		mItemColor = text;
	};

	//获取子菜单项的个数
	public  int GetMenuItemNum(){
		return mMyAdapter.getCount();
	};

	public  View GetPageView(){
		return mGridview;
	};
	public  void  RemoveFirstRowSpace(){
		// Touches at most the first four items, which form the first row when the grid shows four
		// columns; with fewer items the loop stops at the count.
		for(int i=0;i<mMyAdapter.getCount() && i<4;i++){
			((tdxMenuItem) mMyAdapter.GetItemView(i)).SetSapceTxtHeight(0);
		}
	}
	/**
	 * Adapter holding the grid's cell views and, in a second list, the tdxMenuItem objects that
	 * created them.
	 */
	public class   MenuAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<View> mItemViewLayout =null;
		private ArrayList<View>  mItemView = null;
		public MenuAdapter(Context context){
			this.mContext = context;
			mItemViewLayout = new ArrayList<View>();
			mItemView = new ArrayList<View>();

		}
		public  void AddMenuItem(View view){
			mItemViewLayout.add(view);
		}
		@Override
		public int getCount() {
			// The count comes from the cell-view list, while GetItemView bounds-checks against the
			// item list.
			return mItemViewLayout.size();
		}

		@Override
		public Object getItem(int which) {
			// The item is just its position; callers get item objects through GetItemView instead.
			return which;
		}

		@Override
		public long getItemId(int which) {
			return which;
		}

		@Override
		public View getView(int which, View arg1, ViewGroup arg2) {
			// Returns the stored view and ignores the recycled view, so each cell always keeps its
			// own view instance.
			return mItemViewLayout.get(which);
		}
		public  void AddItemView(View view){
			mItemView.add(view);
		}
		public  View GetItemView(int index){
			if(index >=0 && mItemView.size()>index)
			{
				return mItemView.get(index);
			}
			return null;
		}

	}
}
