/*
 * Binds a list of PbOption holdings to rows showing name, position, available amount, average and
 * latest price, floating profit and loss, due date and days left, with an optional
 * exercise-setting button. Rows are recycled through a ViewHolder kept in the view's tag, and
 * theme colors are applied again on every bind. Tapping a row's button does nothing locally. It
 * posts a message with what 100100 and the row index to the Handler supplied by the owner, which
 * decides how to handle that position.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.PbOption;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.List;

public class PbOptionAutoExerciseHoldingAdapter extends BaseAdapter {
	/**
	 * Must be non-null, since getCount and getView read it directly. setDatas swaps it without
	 * notifying, so callers must call notifyDataSetChanged afterwards.
	 */
	private List<PbOption> mDatas;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Read only when a row is first inflated; a recycled row keeps the button visibility chosen at
	 * that moment.
	 */
	private boolean mShowXQBtn = true;

	public PbOptionAutoExerciseHoldingAdapter(Context context, List<PbOption> datas, Handler handler) {
		mContext = context;
		mDatas = datas;
		mHandler = handler;
	}

	/**
	 * Same as the three-argument constructor, but lets the caller hide the exercise-setting
	 * button.
	 */
	public PbOptionAutoExerciseHoldingAdapter(Context context, List<PbOption> datas, Handler handler, boolean showXQBtn) {
		mShowXQBtn = showXQBtn;
		mContext = context;
		mDatas = datas;
		mHandler = handler;
	}

	public void setDatas(List<PbOption> datas) {
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			synchronized (this) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pb_trade_qq_zdxqcc_listview_item, null);
				holder = new ViewHolder();
				holder.tv_position_name = (TextView) convertView.findViewById(R.id.tv_position_name);
				holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
				holder.tv_canuse = (TextView) convertView.findViewById(R.id.tv_canuse);
				holder.tv_average = (TextView) convertView.findViewById(R.id.tv_average);
				holder.tv_nowprice = (TextView) convertView.findViewById(R.id.tv_nowprice);
				holder.tv_fudongyingkui_up = (TextView) convertView.findViewById(R.id.tv_fudongyingkui_up);
				holder.tv_xingquan_setting = (TextView) convertView.findViewById(R.id.tv_xingquan_setting);
				if (mShowXQBtn) {
					holder.tv_xingquan_setting.setVisibility(View.VISIBLE);
				} else {
					holder.tv_xingquan_setting.setVisibility(View.GONE);
				}
				holder.image_position_qi = (ImageView) convertView.findViewById(R.id.image_position_qi);
				holder.tv_position_date = (TextView) convertView.findViewById(R.id.tv_position_date);
				holder.tv_position_lastdays = (TextView) convertView.findViewById(R.id.tv_position_lastdays);
				holder.line_bottom = convertView.findViewById(R.id.line_bottom);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PbOption dataBean = mDatas.get(position);
		holder.tv_position_name.setText(dataBean.getMname());
		holder.tv_position.setText(dataBean.getMchicang());
		holder.tv_canuse.setText(dataBean.getMcangcha());
		holder.tv_average.setText(dataBean.getAverateprice());
		holder.tv_nowprice.setText(dataBean.getMlatestprice());
		holder.tv_fudongyingkui_up.setText(dataBean.getFudongyk());
		// The floating profit text is parsed to a number, and PbViewTools.getColor picks the text
		// color from that value.
		int fdyksc = PbViewTools.getColor(PbSTD.StringToValue(dataBean.getFudongyk().toString()));
		holder.tv_fudongyingkui_up.setTextColor(fdyksc);
		// A new listener is built on each bind and captures the current position, so a recycled
		// row always reports the index it is now showing.
		holder.tv_xingquan_setting.setOnClickListener(new OnSettingClickListener(position));
		holder.tv_position_date.setText(dataBean.getmDueTime());
		// Seven days or fewer uses the highlight color: a row with 7 days left is highlighted, one
		// with 8 is not.
		if (dataBean.getDays() <= 7) {//到期日在7天以内时使用醒目颜色
			holder.tv_position_lastdays.setTextColor(0xffd42626);
		} else {
			holder.tv_position_lastdays.setTextColor(0xff0d7aff);
		}
		holder.tv_position_lastdays.setText(dataBean.getMoldtime());
		holder.image_position_qi.setBackgroundResource(PbContractDetailUtil.getQiIconResId());
		holder.tv_position_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		holder.tv_position.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
		holder.tv_canuse.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		holder.tv_average.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
		holder.tv_nowprice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		holder.tv_position_date.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
		holder.tv_xingquan_setting.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
		holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
		convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
		return convertView;
	}

	class ViewHolder {
		TextView tv_position_name;//合约名称
		TextView tv_position;//持仓
		TextView tv_canuse;//可用
		TextView tv_average;//均价
		TextView tv_nowprice;//现价
		TextView tv_fudongyingkui_up;//浮动盈亏
		TextView tv_xingquan_setting;//行权按钮
		ImageView image_position_qi;//"期"
		TextView tv_position_date;//到期日
		TextView tv_position_lastdays;//剩余天数
		View line_bottom;
	}

	/**
	 * Carries the row index into the Handler message as arg1, so the receiver can look the option
	 * up in its own copy of the list.
	 */
	public class OnSettingClickListener implements View.OnClickListener {
		private int mPosition;

		public OnSettingClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// The index is checked against the list at click time, since setDatas may have
			// replaced it with a shorter list after the row was bound. Nothing is sent when no
			// Handler was given.
			if (mPosition >= 0 && mPosition < mDatas.size()) {
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = 100100;//行权设置
					msg.arg1 = mPosition;
					mHandler.sendMessage(msg);
				}
			}
		}
	}
}
