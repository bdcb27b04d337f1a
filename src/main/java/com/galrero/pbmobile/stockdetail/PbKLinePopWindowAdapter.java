/*
 * Supplies the rows for a list of K-line options in a popup, one row per string in the given
 * array. getView inflates a new row on every call instead of reusing convertView. It then sets the
 * row's text and takes the text colour, both divider lines and the row background from the theme
 * manager.
 */
package com.galrero.pbmobile.stockdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbKLinePopWindowAdapter extends BaseAdapter
{
	private String[] datas;
	private Context context;

	public PbKLinePopWindowAdapter(Context context, String[] datas) 
	{
		this.context = context;
		this.datas = datas;
	}
	
	@Override
	public int getCount() 
	{
		// The row count is the array length, so an empty array shows no rows and a null array
		// throws.
		return datas.length;
	}

	@Override
	public Object getItem(int position) 
	{
		return datas[position];
	}

	@Override
	public long getItemId(int position) 
	{
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pb_hq_detail_pop_more_kline_list_item, null);
		TextView textTitle = (TextView)view.findViewById(R.id.tv_pb_detail_pop_kline_item);
		View lineTop = view.findViewById(R.id.line_top);
		View lineBottom = view.findViewById(R.id.line_bottom);

		textTitle.setText(datas[position]);
		textTitle.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
		lineTop.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
		lineBottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
		view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
		return view;
	}

}
