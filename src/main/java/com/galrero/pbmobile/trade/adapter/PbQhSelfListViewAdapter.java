/*
 * Binds a list of name-table items to list rows, filling each row with a contract name and three
 * quote columns read from a record that PbHQDataManager fills per bind. getView reuses rows
 * through a ViewHolder kept in the view tag. It picks either a one-line name view with the shorter
 * row height or a two-line name view with the taller one, then reapplies theme colours. Tapping a
 * row toggles a single checked index, refreshes the list and posts message 100020 with the
 * position to the optional Handler.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbQhSelfListViewAdapter extends BaseAdapter {
	private ArrayList<PbNameTableItem> datas;
	public Context mContext;
	/**
	 * Position of the checked row, or -1 for none; the row click listener toggles it.
	 */
	private int mCurrentCheckedIndex = -1;
	/**
	 * May be null, in which case getView attaches no row click listener and so no messages are
	 * ever sent.
	 */
	private Handler mHandler = null;
	/**
	 * Pixel heights read once from dimension resources; the int cast truncates the float that
	 * getDimension returns.
	 */
	private int singleLineHeight;
	private int doubleLineHeight;

    public PbQhSelfListViewAdapter(Context context,  Handler handler) {
    	mContext = context;
    	mHandler = handler;
		Resources mResources = context.getResources();
		singleLineHeight = (int) mResources.getDimension(R.dimen.pb_hq_qq_height40dp);
		doubleLineHeight = (int) mResources.getDimension(R.dimen.pb_hq_qq_height50dp);
	}

    /**
     * Keeps the caller's list reference rather than a copy and refreshes the list at once; passing
     * null shows an empty list.
     */
    public void setDatas(ArrayList<PbNameTableItem> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

    public ArrayList<PbNameTableItem> getDatas() {
    	return datas;
    }

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view renders no rows instead of throwing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// With a non-null list, the position must be in range or ArrayList.get throws
		// IndexOutOfBoundsException.
		return datas == null ? null : datas.get(position);
	}

	public void setCheckedIndex(int index) {
		mCurrentCheckedIndex = index;
	}

	public int getCheckedIndex() {
		return mCurrentCheckedIndex;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate and look up child views only for a new row; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.pb_qh_xd_self_listview_item, null);
			viewHolder = new ViewHolder();

			viewHolder.tv_name = (PbAutoScaleTextView) convertView.findViewById(R.id.pb_tv_qh_selfname);
			viewHolder.tv_qhqq_name = (PbAutoScaleTextView)convertView.findViewById(R.id.pb_tv_zx_list_qhqq_name);
			viewHolder.tv_zuixin =(TextView) convertView.findViewById(R.id.pb_tv_qh_selfxj);
			viewHolder.tv_zde =  (TextView) convertView.findViewById(R.id.pb_tv_qh_selfzd);
			viewHolder.tv_ccl =  (TextView) convertView.findViewById(R.id.pb_tv_qh_hold_amount);
			viewHolder.tv_viewItem = convertView.findViewById(R.id.qq_trade_self_layout);
			viewHolder.line_bottom = convertView.findViewById(R.id.line_bottom);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PbNameTableItem nameItem = (PbNameTableItem)getItem(position);
		if (nameItem != null)
		{
			// A fresh record per bind, filled by getHQData from market, contract and group flag;
			// all three quote columns below read from it.
			PbStockRecord o = new PbStockRecord();

			boolean qhqq = PbDataTools.isStockQHQiQuan(nameItem.MarketID, nameItem.GroupFlag);
			boolean gz = PbDataTools.isStockGZQiQuan(nameItem.MarketID, nameItem.GroupFlag);
			PbHQDataManager.getInstance().getHQData(o, nameItem.MarketID,nameItem.ContractID, nameItem.GroupFlag);

			boolean isTl = false;
			if (PbHQDefine.STOCK_ATTR.STOCK_TL == PbDataTools.getStockAttr(PbSTD.IntToString(nameItem.MarketID), nameItem.ContractID))
			{
				isTl = true;
			}

			// Any of the three flags switches to the two-line name view and the taller row.
			if (qhqq || gz || isTl)
			{
				viewHolder.tv_name.setVisibility(View.GONE);
				viewHolder.tv_qhqq_name.setVisibility(View.VISIBLE);

				// Stays the full contract name when splitting fails, so that text still appears in
				// the two-line view.
				String name = nameItem.ContractName;

				StringBuilder sb = new StringBuilder();
				ArrayList<String> strings = new ArrayList<String>();
				if (isTl)
				{
					boolean ok = PbDataTools.tlStockSeparateString(nameItem.ContractName, strings);
					// This branch needs exactly two parts; the other branch uses the first two
					// parts whenever its split reports success.
					if (ok && strings.size() == 2)
					{
						name = sb.append(strings.get(0)).append("\n").append(strings.get(1)).toString();
					}
				}
				else
				{
					boolean ok = PbDataTools.separateStringByGouGuorCP(nameItem.ContractName, strings);
					if (ok)
					{
						name = sb.append(strings.get(0)).append("\n").append(strings.get(1)).toString();
					}
				}
				viewHolder.tv_qhqq_name.setText(name);

				// 两行名称使用较高的行高
				ViewGroup.LayoutParams params = viewHolder.tv_viewItem.getLayoutParams();
				// Height is set on both branches because a recycled row may still carry the other
				// height.
				params.height = doubleLineHeight;
				viewHolder.tv_viewItem.setLayoutParams(params);
			}
			else
			{
				viewHolder.tv_name.setVisibility(View.VISIBLE);
				viewHolder.tv_qhqq_name.setVisibility(View.GONE);
				viewHolder.tv_name.setText(nameItem.ContractName);//期货

				ViewGroup.LayoutParams params = viewHolder.tv_viewItem.getLayoutParams();
				params.height = singleLineHeight;
				viewHolder.tv_viewItem.setLayoutParams(params);
			}

			// PbViewTools takes the record plus a numeric field ID and returns that field's text
			// or colour.
			viewHolder.tv_zuixin.setText(PbViewTools.getStringByFieldID(o, 5));
			viewHolder.tv_zuixin.setTextColor(PbViewTools.getColorByFieldID(o, 5));

			//期货是涨跌点
			viewHolder.tv_zde.setText( PbViewTools.getStringByFieldID(o, 17));
			viewHolder.tv_zde.setTextColor(PbViewTools.getColorByFieldID(o, 17));

			//持仓量
			viewHolder.tv_ccl.setText(PbViewTools.getStringByFieldID(o, 305));

			if(mHandler!=null)
			{
				// A new listener is made on each bind so the captured position matches the row now
				// shown.
				viewHolder.tv_viewItem.setOnClickListener(new CCOnClickListener(position));
			}
		}
		else
		{
			// A null item returns the row without reapplying theme colours or backgrounds.
			return convertView;
		}

		// Theme colours and the state-list background are set on every bind so recycled rows
		// follow the current theme.
		viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		viewHolder.tv_qhqq_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		viewHolder.tv_ccl.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		viewHolder.tv_viewItem.setBackground(PbThemeManager.getInstance().createStateListDrawable());
		viewHolder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));

		return convertView;
	}

	class ViewHolder {
		PbAutoScaleTextView tv_name;
		PbAutoScaleTextView tv_qhqq_name;
		TextView tv_zuixin;
		TextView tv_zde;
		TextView tv_ccl;
		View tv_viewItem;

		View line_bottom;
	}
	class CCOnClickListener implements View.OnClickListener {
		private int mPosition;

		public CCOnClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {

			// Example: with row 3 checked, tapping row 3 sets -1, while tapping row 5 sets 5;
			// either way the list is redrawn before the message is sent.
			if(mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition)
			{
				mCurrentCheckedIndex = -1;//取消持仓选中状态
			}
			else
			{
				setCheckedIndex(mPosition);
			}

			PbQhSelfListViewAdapter.this.notifyDataSetChanged();
			if(mHandler == null)
				return;
			Message msg = mHandler.obtainMessage();
			msg.what = 100020;
			msg.arg1 = mPosition;
			mHandler.sendMessage(msg);
		}
	}
}
