/*
 * Binds auto-exercise strategy entries to rows and tracks at most one expanded row through
 * mCurrentCheckedIndex. Tapping a row toggles its expansion, redraws the list and posts message
 * 100000 with the row index to the owner's Handler. The expanded row shows a menu whose change and
 * cancel buttons post 100101 and 100102 with that index. The exercise icon and the due-date block
 * appear only for entries with isOption set, and every bind applies text, visibility and theme
 * colors again because views are recycled.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.optionandstockpages.utils.PbOptionAutoExerciseUtils;
import com.galrero.pbmobile.trade.optionandstockpages.utils.PbOptionAutoStrategy;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

/**
 * 行权列表的适配器
 */

public class PbOptionStrategyListAdapter extends BaseAdapter {
	private Context mContext;
	private List<PbOptionAutoStrategy> mDatas;
	/**
	 * Index of the expanded row, or -1 when all rows are collapsed; setCheckedIndex and resetIndex
	 * change it without redrawing, so callers must notify the list themselves.
	 */
	private int mCurrentCheckedIndex = -1;
	private Handler mHandler;

	public PbOptionStrategyListAdapter(Context context, List<PbOptionAutoStrategy> datas, Handler handler) {
		mContext = context;
		mDatas = datas;
		mHandler = handler;
	}

	/**
	 * Keeps the expanded index as it is, so call resetIndex as well when the new list should start
	 * collapsed.
	 */
	public void setDatas(List<PbOptionAutoStrategy> datas) {
		mDatas = datas;
	}

	public void resetIndex() {
		mCurrentCheckedIndex = -1;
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

	public void setCheckedIndex(int currentIndex) {
		mCurrentCheckedIndex = currentIndex;
	}

	public int getCheckedIndex() {
		return mCurrentCheckedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (null == convertView) {
			synchronized (this) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.pb_trade_qq_zdxq_yszlb_item, null);
				holder.iv_xingquan_quanli = (ImageView) view.findViewById(R.id.iv_xingquan_quanli);
				holder.tv_option_name = (TextView) view.findViewById(R.id.tv_option_name);
				holder.tv_strategy_name = (TextView) view.findViewById(R.id.tv_strategy_name);
				holder.tv_strategy_value = (TextView) view.findViewById(R.id.tv_strategy_value);
				holder.tv_exercise_amount = (TextView) view.findViewById(R.id.tv_exercise_amount);
				holder.image_position_qi = (ImageView) view.findViewById(R.id.image_position_qi);
				holder.tv_position_date = (TextView) view.findViewById(R.id.tv_position_date);
				holder.tv_position_lastdays = (TextView) view.findViewById(R.id.tv_position_lastdays);
				holder.ll_option_info = view.findViewById(R.id.ll_option_info);
				holder.rlayout_menu = (RelativeLayout) view.findViewById(R.id.rlayout_already_set_list_menu);
				holder.tv_change = (TextView) view.findViewById(R.id.tv_change);
				holder.tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
				holder.ll_viewItem = view.findViewById(R.id.ll_qq_zdxq_strategy);
				holder.line_bottom = view.findViewById(R.id.line_bottom);
				view.setTag(holder);
			}
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		PbOptionAutoStrategy dataBean = mDatas.get(position);
		holder.tv_option_name.setText(dataBean.optionName);
		if (dataBean.isOption) {
			holder.iv_xingquan_quanli.setVisibility(View.VISIBLE);
		} else {
			holder.iv_xingquan_quanli.setVisibility(View.GONE);
		}
		holder.tv_strategy_name.setText(dataBean.strategyName);
		String fdyksc = dataBean.strategyValue;
		// Percent-type strategies get a "%" suffix, so "5" becomes "5%"; other types show the
		// value as is.
		if (PbOptionAutoExerciseUtils.isStrategyPercent(dataBean.strategyType)) {
			fdyksc = fdyksc + "%";
		}
		holder.tv_strategy_value.setText(fdyksc);
		// The amount string is truncated to an int, so "200.0" shows as "200". Zero is shown as 全部
		// ("all").
		int exerciseNum = (int) PbSTD.StringToDouble(dataBean.optionExerciseAmount);
		String exerciseNumStr = String.valueOf(exerciseNum);
		if (exerciseNum == 0) {
			exerciseNumStr = "全部";
		}
		holder.tv_exercise_amount.setText(exerciseNumStr);
		if (dataBean.isOption) {
			holder.ll_option_info.setVisibility(View.VISIBLE);
		} else {
			holder.ll_option_info.setVisibility(View.GONE);
		}
		holder.tv_position_date.setText(dataBean.optionExerciseDate);
		// Seven days or fewer uses the highlight color; more days use the normal one.
		if (dataBean.dueDays <= 7) {//到期日在7天以内时使用醒目颜色
			holder.tv_position_lastdays.setTextColor(0xffd42626);
		} else {
			holder.tv_position_lastdays.setTextColor(0xff0d7aff);
		}
		holder.tv_position_lastdays.setText(dataBean.optionDueDays);

		// The listener is rebuilt on each bind so it captures the position the recycled row now
		// shows.
		holder.ll_viewItem.setOnClickListener(new ToggleOnClickListener(position));
		// Only the expanded row shows the menu and gets fresh button listeners; on other rows the
		// menu is hidden.
		if (mCurrentCheckedIndex == position) {
			holder.rlayout_menu.setVisibility(View.VISIBLE);
			holder.tv_change.setOnClickListener(new BtnZhanKaiListener(position, holder));
			holder.tv_cancle.setOnClickListener(new BtnZhanKaiListener(position, holder));
		} else {
			holder.rlayout_menu.setVisibility(View.GONE);
		}
		holder.image_position_qi.setBackgroundResource(PbContractDetailUtil.getQiIconResId());
		holder.tv_option_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		holder.tv_strategy_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		holder.tv_strategy_value.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		holder.tv_exercise_amount.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		holder.tv_position_date.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
		holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
		view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
		return view;
	}

	class ViewHolder {
		ImageView iv_xingquan_quanli;//期权行权图标
		TextView tv_option_name;//合约名称
		TextView tv_strategy_name;//策略名称
		TextView tv_strategy_value;//策略行权值
		TextView tv_exercise_amount;//行权数量
		ImageView image_position_qi;//"期"
		TextView tv_position_date;//到期日
		TextView tv_position_lastdays;//剩余天数
		View ll_option_info;
		View ll_viewItem;
		RelativeLayout rlayout_menu;
		TextView tv_change;
		TextView tv_cancle;
		View line_bottom;
	}

	/**
	 * Example: with the index at -1, tapping row 2 expands it, then tapping row 4 moves the
	 * expansion there, and tapping row 4 again collapses everything back to -1.
	 */
	class ToggleOnClickListener implements View.OnClickListener {
		private int mPosition;

		public ToggleOnClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			if (mCurrentCheckedIndex == -1) {//全部收缩
				setCheckedIndex(mPosition);
			} else {//当前已展开一项
				if (mCurrentCheckedIndex != mPosition) {//展开项不是当前点击项
					setCheckedIndex(mPosition);
				} else {
					mCurrentCheckedIndex = -1;
				}
			}
			// The index is updated before the message is posted, so the receiver can call
			// getCheckedIndex to tell whether the tap expanded or collapsed the row.
			notifyDataSetChanged();
			if (null != mHandler) {
				Message msg = mHandler.obtainMessage();
				msg.what = 100000;
				msg.arg1 = mPosition;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Compares the clicked view with the holder's two buttons to tell change from cancel. Each
	 * message carries the row index in arg1, and nothing is sent without a Handler.
	 */
	class BtnZhanKaiListener implements View.OnClickListener {
		private int mPosition;
		private ViewHolder mViewHolder;

		public BtnZhanKaiListener(int position, ViewHolder viewHolder) {
			mPosition = position;
			mViewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			if (v == mViewHolder.tv_change) {
				if (mHandler == null) {
					return;
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 100101;//修改策略
				msg.arg1 = mPosition;
				mHandler.sendMessage(msg);
			} else if (v == mViewHolder.tv_cancle) {
				if (mHandler == null) {
					return;
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 100102;//撤销策略
				msg.arg1 = mPosition;
				mHandler.sendMessage(msg);
			}
		}
	}
}
