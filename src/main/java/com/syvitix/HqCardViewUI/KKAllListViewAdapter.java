/*
 * Fills list rows of name, code and two change values from KKAllListViewBean objects, styled by a
 * shared CustomData. getView reuses a row's cached text views, then on every call resets the
 * texts, font sizes and colors. It picks each value's color from the bean's flag and sets the row
 * height to an eighth of the configured height.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxhqdg.R;

import java.util.List;

/**
 * 功能：开市界面ListView Adapter
 */

public class KKAllListViewAdapter extends ArrayAdapter<KKAllListViewBean>	{

	private Context mContext;//获取ListView的上下文环境
	/**
	 * The same list handed to the ArrayAdapter; getCount and getItem read this reference.
	 */
	private List<KKAllListViewBean> beanList;//用于接收数据
	private int resourceId;//用于存储item的界面
	private CustomData customData;
	/**
	 * Holds the four text views of a row in its tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {//ViewHolder内部类用于缓存ListView所有可见Cell项
		TextView name;
		TextView code;
		TextView zdfValue;
		TextView kpzfValue;
	}

	public KKAllListViewAdapter(Context context, int textViewResourceId, List<KKAllListViewBean> beanList, CustomData customData)	{
		super(context, textViewResourceId, beanList);
		mContext = context;
		this.beanList = beanList;
		resourceId = textViewResourceId;
		this.customData = customData;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public KKAllListViewBean getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	//对于每个子项被滚动到屏幕内的时候调用
		KKAllListViewBean bean = getItem(position);
		final ViewHolder holder;
		if(convertView == null){
			// Inflating against the parent without attaching lets the row layout's own parameters
			// apply.
			View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);//填充
			//ViewHolder内部类用于增加Cell项复用时效率
			holder = new ViewHolder();
			//性能优化，在缓存ViewHolder对象中指向所有可见的Cell项
			holder.name = (TextView) view.findViewById(R.id.item_name);
			holder.code = (TextView) view.findViewById(R.id.item_code);
			holder.zdfValue = (TextView) view.findViewById(R.id.item_zdf);
			holder.kpzfValue = (TextView) view.findViewById(R.id.item_kpzf);
			convertView = view;
			convertView.setTag(holder);//收集对控件的引用，放入“视图持有者holder”
		}else {
			//从缓存的ViewHolder中复用Holder对象中的所有Cell实例
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.name.setText(bean.getName());
		// Font sizes are converted from the configured sizes by the app's scaling on each bind, so
		// style changes also reach recycled rows.
		holder.name.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getNameFont().m_fSize));
		holder.name.setTextColor(customData.getNameColor());

		holder.code.setText(bean.getCode());
		holder.code.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getCodeFont().m_fSize));
		holder.code.setTextColor(customData.getCodeColor());

		holder.zdfValue.setText(bean.getZdf());
		holder.zdfValue.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getValueFont().m_fSize));
		// Flag 1 selects the up color, 2 the down color and any other value the level color; kpzf
		// below follows the same rule.
		int zdfColor = customData.getLevelColor();
		if(bean.getZdfFlag() == 1){
			zdfColor = customData.getUpColor();
		}else if(bean.getZdfFlag() == 2){
			zdfColor = customData.getDownColor();
		}
		holder.zdfValue.setTextColor(zdfColor);

		holder.kpzfValue.setText(bean.getKpzf());
		holder.kpzfValue.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getValueFont().m_fSize));
		int kpzfColor = customData.getLevelColor();
		if(bean.getKpzfFlag() == 1){
			kpzfColor = customData.getUpColor();
		}else if(bean.getKpzfFlag() == 2){
			kpzfColor = customData.getDownColor();
		}
		holder.kpzfValue.setTextColor(kpzfColor);

		// Row height is height / 8 with the remainder dropped, e.g. 800 gives 100 px and 805 gives
		// 100 px.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, customData.getHeight()/8));
		convertView.setBackgroundColor(customData.getBackColor());

		return convertView;
	}

}
