/*
 * Shows a list of strings as selectable rows, with a check mark on the selected row and an
 * optional marker on names that contain "0". The row layout is chosen at construction, either
 * left-aligned or centred. The selection and the marker flag are plain fields that getView reads,
 * so a change to either shows after the list redraws.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * 页面名字中心展现
 *
 */
public class PbNameMiddleAdapter extends BaseAdapter
{

	class ViewHolder
	{
		TextView tv_name;
        View line_bottom;
        ImageView iv_select_gou;
        ImageView iv_new_img;// 新功能标志
	}

    public boolean isbZeroNewFunRemind() {
        return bZeroNewFunRemind;
    }

    public void setbZeroNewFunRemind(boolean bZeroNewFunRemind) {
        this.bZeroNewFunRemind = bZeroNewFunRemind;
    }

    /**
     * Fixed at construction. When true, rows inflate pb_name_left_item instead of
     * pb_name_middle_item.
     */
    boolean putTextLeft=false;
    boolean bZeroNewFunRemind=false;//是否给含"0"的名称显示新功能标志
	private Context mContext;
	
	private LayoutInflater mInflater;
	
	private ArrayList<String> mList;
	
	/**
	 * Selected position. It starts at 0, so the first row is checked until setSelection is called.
	 */
	private int mCurrentSel;
	public PbNameMiddleAdapter(Context context,ArrayList<String> libs)
    {
        // Uses the centred layout by default.
        this(context,libs,false);
    }
    public PbNameMiddleAdapter(Context context,ArrayList<String> libs,boolean putTextLeft)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = libs;
        this.putTextLeft=putTextLeft;
    }
	
	public int getSelection()
	{
		return mCurrentSel;
	}
	
	public void setSelection(int position)
	{
		mCurrentSel = position;
	}
	
	@Override
	public int getCount()
	{
		return mList.size();
	}
	
	@Override
	public String getItem(int position)
	{
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		View view = null;
	    // A new row inflates the layout chosen by putTextLeft and caches its four views in the
	    // tag. A recycled row reuses convertView and its holder.
	    if (convertView == null) {
	        synchronized (this) {
		        holder = new ViewHolder();
                if(putTextLeft)
                {
                    view = mInflater.inflate(R.layout.pb_name_left_item, null);
                }else
                {
                    view = mInflater.inflate(R.layout.pb_name_middle_item, null);
                }

		        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.iv_select_gou = (ImageView) view.findViewById(R.id.iv_select_gou);
                holder.line_bottom = view.findViewById(R.id.line_bottom);
                holder.iv_new_img= (ImageView) view.findViewById(R.id.iv_new_img);
		        view.setTag(holder);
			}
	    } 
	    else 
	    {
	        holder = (ViewHolder) convertView.getTag();
	        view = convertView;
	    }

		String name = mList.get(position);
		// Null or empty names are shown as empty text, so a recycled row does not keep an old
		// name.
		if (name == null || name.length() == 0) 
		{
			holder.tv_name.setText("");
		} 
		else 
		{
			holder.tv_name.setText(name);
		}
		
		// The selection only toggles the check mark; both branches set the same text colour,
		// c_1_6.
		if (mCurrentSel == position) 
		{
			holder.iv_select_gou.setVisibility(View.VISIBLE);
			holder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		} 
		else 
		{
            holder.iv_select_gou.setVisibility(View.INVISIBLE);
			holder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		}
        // The marker shows only when the layout has iv_new_img, bZeroNewFunRemind is on, and the
        // name is non-empty and contains "0". For example, "A01" with the flag on shows it, and
        // the same name with the flag off hides it. The null checks let layouts without that view
        // be used.
        if(holder.iv_new_img!=null&&bZeroNewFunRemind&&!TextUtils.isEmpty(name)&&name.contains("0"))
        {
            holder.iv_new_img.setVisibility(View.VISIBLE);
        }else
        {
            if(holder.iv_new_img!=null) {
                holder.iv_new_img.setVisibility(View.GONE);
            }
        }
		holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
		view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
        return view;
	}
}
