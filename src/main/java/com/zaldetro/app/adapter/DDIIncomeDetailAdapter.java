/*
 * Shows daily income rows, each a date label and a text progress bar holding the balance from a
 * DDIIncomeDetail. The first row gets a highlight color and its own progress drawable, and the
 * other rows share a second style. Each bar's fill is the row's balance relative to the largest
 * balance in the list, found by getMaxValue on every bind. setProgressDrawable applies the
 * drawables tiled: below API 21 it calls ProgressBar's tileify through reflection, and from API 21
 * on it uses setProgressDrawableTiled.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldetro.app.model.ddi.DDIIncomeDetail;
import com.zaldetro.app.view.TextProgressBar;
import com.syvitix.androidCCZQ.R;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DDIIncomeDetailAdapter extends BaseAdapter{
	private Context mContext;
	private List<DDIIncomeDetail> mList = new ArrayList<DDIIncomeDetail>();
	private LayoutInflater mLayoutInflater;

	public DDIIncomeDetailAdapter(Context context, List<DDIIncomeDetail> list) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The list is replaced by reference, and notifyDataSetChanged makes the ListView rebind its
	 * rows from it.
	 */
	public void setList(List<DDIIncomeDetail> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.cczq_xjb_income_item, null);
			holder.tvDate = (TextView)convertView.findViewById(R.id.cczq_id_xjb_income_detail_date);
			holder.textProgressBar = (TextProgressBar)convertView.findViewById(R.id.xjbProgressBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        /*---日期和进度条动态设置，最新一天为第一条---*/
		if(position == 0){
			// Both branches set the background and the drawable, because a recycled row can move
			// between position 0 and other positions.
			holder.tvDate.setBackgroundResource(R.color.gold1);
			setProgressDrawable(holder.textProgressBar, R.drawable.text_progressbar_first);
		}else{
			holder.tvDate.setBackgroundResource(R.color.ash4);
			setProgressDrawable(holder.textProgressBar, R.drawable.text_progressbar);
		}
		/*---日期和进度条动态设置，最新一天为第一条 end---*/

        /*---进度条数值设置---*/
		DDIIncomeDetail detail = mList.get(position);
		holder.tvDate.setText(detail.getDate());
		holder.textProgressBar.setText(String.valueOf(detail.getBalance()));
		// The maximum is recomputed for each row, so binding n rows scans the list n times.
		double maxBalance = getMaxValue(mList);
		// The ratio is rounded half-up to two places, then scaled to 0–100. For example, balance 1
		// and max 3 give 0.33 and then 33. When no balance is positive the max is 0, and the
		// ratio is taken as 0.
		double ratio = maxBalance > 0 ? detail.getBalance()/maxBalance : 0d;
		BigDecimal bdProgress = new BigDecimal(ratio).setScale(2, BigDecimal.ROUND_HALF_UP);
		double progress = bdProgress.doubleValue();
		int progressInt = (int)Math.floor((progress*100));
		// 18 is added to the scaled value, so a zero balance gives 18 and the largest balance
		// gives 118. ProgressBar clamps values above its max, and a negative balance gives less
		// than 18.
		holder.textProgressBar.setProgress(18+progressInt);
		/*---进度条数值设置---*/

		return convertView;
	}

	private double getMaxValue(List<DDIIncomeDetail> list){
		// Because the search starts at 0, an empty list or a list with no positive balance returns
		// 0. Negative balances never become the maximum, and that 0 is what makes getView use a
		// ratio of 0.
		double balance = 0d;
		Iterator<DDIIncomeDetail> it = list.iterator();
		while (it.hasNext()){
			DDIIncomeDetail d = it.next();
			if(d.getBalance() > balance){
				balance = d.getBalance();
			}
		}
		return balance;
	}

	class ViewHolder {
		TextView tvDate;
        TextProgressBar textProgressBar;
	}

    /**
     * 设置文字进度条的进度图，Android 5.0 以下通过反射平铺
     * @param bar
     * @param resid
     */
    public static void setProgressDrawable(ProgressBar bar, int resid){
        Drawable d = bar.getResources().getDrawable(resid);
        if (Build.VERSION.SDK_INT < 21) {
            // The false argument is passed as tileify's boolean parameter. If the reflective call
            // fails, getMethod returns null, and that null is set as the progress drawable.
            bar.setProgressDrawable(getMethod("tileify", bar, new Object[]{d, false}));
        } else {
            bar.setProgressDrawableTiled(d);
        }
    }

    //反射调用私有方法产生TileDrawable
    private static Drawable getMethod(String methodName, Object object, Object[] arg){
        try {
            // The parameter types are fixed to (Drawable, boolean) whatever methodName is.
            // getDeclaredMethod searches only ProgressBar itself, not its superclasses, whatever
            // subclass the object is.
            Method method=ProgressBar.class.getDeclaredMethod(methodName,new Class[]{Drawable.class,Boolean.TYPE});
            method.setAccessible(true);

            return (Drawable)method.invoke(object, arg);
        }catch (Exception e){
            // Any failure is printed rather than rethrown, and the caller receives null.
            e.printStackTrace();
        }
        return null;
    }
}
