/*
 * Feeds a GridView of cells, each showing a name, a percentage, a buy-or-sell badge and a value
 * from a list of GridViewBean objects, styled by a shared CustomData. getView sizes a cell only
 * once, when it is inflated, from the screen width and CustomData's counts and spacings, then
 * fills its texts on every call. A tap reads the list again and hands the item's code, name and
 * set code to the app's click process.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 功能：龙虎榜界面GridView Adapter
 */

public class GridViewAdapter extends BaseAdapter	{

	/**
	 * setData replaces this reference, and getCount, getView and the click handler each read
	 * whichever list is held when they run.
	 */
	private List<GridViewBean> gridViewBeanList	;
	private Context myContext;
	private CustomData customData;

	/**
	 * Caches the four text views of an inflated cell in the cell's tag, so a recycled cell skips
	 * findViewById.
	 */
	class ViewHolder {
		TextView company ;
		TextView upOrDown ;
		TextView buyOrSell ;
		TextView buyOrSell_value ;
	}

	public GridViewAdapter(Context mContext, List<GridViewBean> gridViewBeanList, CustomData customData)	{
		this.gridViewBeanList = gridViewBeanList;
		this.customData = customData;
		myContext = mContext;
	}

	public void setData(List<GridViewBean> gridViewBeanList) {
		this.gridViewBeanList = gridViewBeanList;
	}

	public List<GridViewBean> getGridViewBeanList() {
		return gridViewBeanList;
	}

	@Override
	public int getCount() {
		return gridViewBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return gridViewBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		final ViewHolder holder ;
		if(view == null)	{
			view = LayoutInflater.from(myContext).inflate(R.layout.lhb_grid_item_view , null);

			// Rows on screen are showNum / columnNum, and the grid height less the gaps between
			// rows is split among them; e.g. showNum 6, columnNum 3, height 400 and verSpace 20
			// give 2 rows of (400 - 20) / 2 = 190 px. Both divisors must be nonzero.
			int realShowNum = (customData.getShowNum()/customData.getColumnNum());
			int realHeight =  (customData.getHeight() - ((realShowNum - 1) * customData.getVerSpace()))/realShowNum;//每行的高度
			float vRate = tdxAppFuncs.getInstance().GetVRate();
			// The rate-based extra is truncated to an int, so a vRate of 3 adds (int) 2.25 = 2 px.
			int correctHeight = (int)(vRate * 0.75);//实际修正高度 vRate

			DisplayMetrics dm = myContext.getResources().getDisplayMetrics();
			// Screen width less both edges and the gaps between columns, split evenly; e.g. 1080
			// px, edge 30, 3 columns and horSpace 20 give (1080 - 60 - 40) / 3 = 326 px.
			int realWidth = (dm.widthPixels - customData.getEdge() * 2 - (customData.getColumnNum() - 1) * customData.getHorSpace())/customData.getColumnNum();//每列的宽度
			double hRate = tdxAppFuncs.getInstance().GetHRate();
			int correctWidth = (int)(hRate * 0.5);//实际修正宽度
			// Size and background are set only at inflation, so a recycled cell keeps the values
			// computed when it was first made.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(realWidth+correctWidth, realHeight+correctHeight) ;
			view.setLayoutParams(lp);
			view.setBackgroundColor(customData.getBackColor());
			//ViewHolder内部类用于增加Cell项复用时效率
			holder = new ViewHolder();
			//性能优化，在缓存ViewHolder对象中指向1~4行的所有可见Cell项
			holder.company = (TextView) view.findViewById(R.id.item_company);
			holder.upOrDown = (TextView) view.findViewById(R.id.item_upordown);
			holder.buyOrSell = (TextView) view.findViewById(R.id.buyorsell) ;
			holder.buyOrSell_value = (TextView) view.findViewById(R.id.buyorsell_value) ;
			view.setTag(holder);
		}
		else {
			//从缓存的ViewHolder中复用Holder对象中的1~4行Cell实例
			holder = (ViewHolder)view.getTag();
		}
		
		// A null bean or name leaves the cell's texts and styles as they were, which on a recycled
		// cell means the previous item's.
		GridViewBean bean = gridViewBeanList.get(index);
		if(bean != null && bean.getName() != null)	{
			holder.company.setText(bean.getName());
			holder.company.setTextColor(customData.getTxtColor());
			holder.company.setTextSize(bean.getTitleSize());
			LinearLayout.LayoutParams cmp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			cmp.setMargins(0, customData.getSpace2(), 0, 0);
			holder.company.setLayoutParams(cmp);

			// Formats with two decimals and at least one integer digit, e.g. 3.456 becomes 3.46%
			// and 0.5 becomes 0.50%.
			DecimalFormat df = new DecimalFormat("#0.00");
			holder.upOrDown.setText(df.format(bean.getUpOrDown())+"%");
			holder.upOrDown.setTextSize(bean.getZdfSize());
			holder.upOrDown.setTextColor(bean.getUpOrDown_color());
			LinearLayout.LayoutParams upordown = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			upordown.setMargins(0, customData.getSpace1(), 0, customData.getSpace1());
			holder.upOrDown.setLayoutParams(upordown);

			// setText gets a string resource id here, so the label comes from resources; the same
			// flag also picks the badge background.
			holder.buyOrSell.setText((bean.isBuyFlag()?(R.string.lhb_grid_buy):(R.string.lhb_grid_sell)));
			holder.buyOrSell.setTextSize(bean.getJmSize());
			holder.buyOrSell.setBackgroundResource(bean.isBuyFlag()?(R.drawable.lhb_buy_background):(R.drawable.lhb_sell_background));
			holder.buyOrSell.setTextColor(bean.getBuyOrSell_color());
			LinearLayout.LayoutParams buyorsell = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buyorsell.setMargins(0, 0, customData.getEdge1(), 0);
			holder.buyOrSell.setLayoutParams(buyorsell);

			holder.buyOrSell_value.setText(String.valueOf(bean.getBuyOrSell()));
			holder.buyOrSell_value.setTextSize(bean.getJmValueSize());
			holder.buyOrSell_value.setTextColor(bean.getBuyOrSell_color());
		}


		// A new listener is set on each bind and captures index, so a recycled cell opens the item
		// it currently shows.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tdxLogOut.i("tdx", "UIHqLHBView onItemClick position："+index);


				// The field is read at tap time, so after setData the index points into the new
				// list.
				if(gridViewBeanList == null)
				{
					return;
				}

				GridViewBean gridViewBean = gridViewBeanList.get(index);

				Bundle params = new Bundle();
				params.putString("zqdm",gridViewBean.getCode ());
				params.putString("zqname",gridViewBean.getName ());
				// The set code is passed as text, alongside the code and name under their own
				// keys.
				params.putString("setcode",String.valueOf ( gridViewBean.getSetCode () ));

				// The item config found by this key is passed with the bundle to the app's custom
				// list click handler.
				tdxItemInfo itemInfo = tdxAppFuncs.getInstance ().FindTdxItemInfoByKey ( "HQ_SC_HS_LHKP_MX" );
				//根据点击的机构名称，
				tdxAppFuncs.getInstance ().GetItemInfoClickProcess ().onClickZdyListItem ( itemInfo,params );
			}
		});
		
		return view;
	}

}
