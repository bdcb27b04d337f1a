/*
 * Shows a list popup anchored to a parent view as soon as it is constructed. The window that
 * appears is the inner mPopWindow, not this PopupWindow instance. Callers fill the rows through
 * setContent and get the tapped position through PopWindowCallBack, after which the popup closes.
 * When the anchor is a PbDrawableRadioButton, its right-hand drawable shows the open image while
 * the popup is up and returns to normal on dismissal.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbMoreKLinePopWindow extends PopupWindow {
	
	private PopWindowCallBack popcallback;
	private Context context;
	private ListView lv;
	private PopupWindow mPopWindow;



	public PbMoreKLinePopWindow(Context context, View parentview, boolean isLandOnly) {
		super();
		this.context = context;
		mPopWindow = new PopupWindow(this.context);
		//加载弹出框的布局
		View contentView = LayoutInflater.from(this.context).inflate(R.layout.pb_hq_detail_pop_more_kline_listview, null);
		mPopWindow.setContentView(contentView);
		float defaultWidth = context.getResources().getDimension(R.dimen.pb_hq_pixel216);
		int parentWidth = parentview.getWidth();
		// Normal mode uses a fixed dimension width and opens just below the anchor. Land-only mode
		// matches the anchor's width and opens at y = 0.
		if (!isLandOnly) {
			mPopWindow.setWidth((int) defaultWidth);
		} else {
			mPopWindow.setWidth(parentWidth);
		}
		mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        
		//点击外部可取消
		mPopWindow.setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_7_1")));
		
		// Focus lets the popup take key and touch input while it is open.
		mPopWindow.setFocusable(true) ;
		
		// Both coordinates come from the anchor's position on screen. The anchor must already be
		// laid out, or its width and height read as zero.
		int[] location = new int[2];
        parentview.getLocationOnScreen(location);
        int x = location[0];
        parentview.getLocationOnScreen(location);
        int y = location[1];
        if (!isLandOnly) {
            mPopWindow.showAtLocation(parentview, Gravity.LEFT | Gravity.TOP,
                    x, y + parentview.getHeight());
        } else {
            mPopWindow.showAtLocation(parentview, Gravity.LEFT | Gravity.TOP,
                    x, 0);
        }
		
		if(parentview instanceof PbDrawableRadioButton)
		{
			setCompoundDrawable(context, (PbDrawableRadioButton)parentview);
		}
		
		// The list is wired only after the popup is shown, so setContent has to be called after
		// construction to fill it.
		lv = (ListView) contentView.findViewById(R.id.lv_pb_detail_pop_kline);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// The callback must be set before the user taps a row, because it is called
				// directly.
				popcallback.popwindowdo(position);
				mPopWindow.dismiss();
			}
		});
	}
	
	private void setCompoundDrawable(Context context, final PbDrawableRadioButton rb)
	{
		//设为选中图片
		rb.changeDrawableRight(R.drawable.pb_hq_detail_kline_time_open);
		
		mPopWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				//PopupWindow消失时，还原为未选中图片
				rb.changeDrawableRight(R.drawable.pb_hq_detail_kline_time_normal);
				if (dismissCallback != null) {
					dismissCallback.onDismiss();
				}
			}
		});
	}
	
	/**
	 * Optional hook that runs after the radio button's drawable is restored. It is used only when
	 * the anchor is a PbDrawableRadioButton.
	 */
	private OnDismissListener dismissCallback;
	public void setOnDissmissCallback(OnDismissListener dismissCallback) {
		this.dismissCallback = dismissCallback;
	}

	public void setPopWindowCallback(PopWindowCallBack callback) {
		this.popcallback = callback;	
	}
	
	public void setContent(ListAdapter adapter)
	{
		lv.setAdapter(adapter);
	}
	
	public interface PopWindowCallBack {
		void popwindowdo(int position);
	}
	
}
