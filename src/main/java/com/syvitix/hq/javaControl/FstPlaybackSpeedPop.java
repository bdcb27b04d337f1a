/*
 * Shows a dropdown popup under a given view that lists six fixed playback speeds and reports the
 * tapped speed through a listener. Each call to ShowPopView rebuilds the list from scratch,
 * highlights the entry equal to the speed last passed to setLastSelect, and dims the screen while
 * the popup is open. The total height is computed while the list is built and handed back on the
 * content view's tag, because ShowPopView needs it for the window size. Tapping an entry first
 * notifies the listener and then dismisses the popup, which restores full screen brightness.
 */
package com.syvitix.hq.javaControl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.ToolUtil;

public class FstPlaybackSpeedPop {
	/**
	 * Entries appear top to bottom in this order, and each one is both the label value and the
	 * value reported to the listener.
	 */
	private final float[] ARR_SPEED = { 0.5f, 0.75f, 1.0f, 1.5f, 1.75f, 2.0f };
	private Context mContext;
	private PopupWindow mPopupWindow;

	private int mBackColor;
	private int mBackColor2;
	private int mDivideColor;
	private int mNameColor;
	private int upColor;

	private OnPopClickListener mOnPopClickListener;
	
	/**
	 * Compared with exact float equality against ARR_SPEED, so a value not in that array leaves
	 * every entry unhighlighted.
	 */
	private float lastSelect = 1.0f;

	private int mBtnWidth;

	public FstPlaybackSpeedPop(Context context) {
		mContext = context;
		mPopupWindow = new PopupWindow(context);
		mBtnWidth = UtilFunc.GetValueByVRate(112.0f);

		InitColor();
	}

	private void InitColor() {
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
		mBackColor2 = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor2");
		mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "DivideColor");
		mNameColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NameColor");
		upColor = tdxColorSetV2.getInstance().GetDefaultColor("Up");
	}

	public void ShowPopView(View selView) {
		if (selView == null)
			return;

		View contentView = GetContentView();
		// GetContentView stores the popup height as the tag, so a missing tag means there is no
		// height to size the window with.
		if (contentView == null || contentView.getTag() == null)
			return;

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Undoes the 0.7 dimming applied after showAsDropDown, whether the popup closes by
				// a tap on an entry or a touch outside.
				ToolUtil.backgroundAlpha(1f);
			}
		});
		Drawable shapebg = UtilFunc.GetShapeDrawableEx(mBackColor, 0, 10);
		mPopupWindow.setBackgroundDrawable(shapebg);
		mPopupWindow.setHeight((int) contentView.getTag());
		mPopupWindow.setContentView(contentView);
		mPopupWindow.showAsDropDown(selView, 0, 0);
		ToolUtil.backgroundAlpha(0.7f);
	}

	private View GetContentView() {
		LinearLayout speedLayout = new LinearLayout(mContext);
		Drawable shapebg = UtilFunc.GetShapeDrawableEx(mBackColor, 0, 10);
		speedLayout.setBackground(shapebg);
		speedLayout.setOrientation(LinearLayout.VERTICAL);

		int leftSpace = tdxAppFuncs.getInstance().GetValueByVRate(5);
		int btnHeight = UtilFunc.GetValueByVRate(45);
		// Example: with both rates returning their input, 45 × 6 + 5 × 2 = 280, which is one row
		// per speed plus the top strip and an equal allowance.
		int speedLayoutHeight = btnHeight * ARR_SPEED.length + leftSpace * 2;

		LinearLayout.LayoutParams speedLayoutParams = new LinearLayout.LayoutParams(mBtnWidth, speedLayoutHeight);
		speedLayout.setLayoutParams(speedLayoutParams);

		LinearLayout topLayout = new LinearLayout(mContext);
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(mBtnWidth, leftSpace));

		shapebg = UtilFunc.GetShapeDrawableEx(mBackColor, 0, 10);
		topLayout.setBackground(shapebg);
		speedLayout.addView(topLayout);

		for (int i = 0; i < ARR_SPEED.length; i++) {
			LinearLayout btnLayout = new LinearLayout(mContext);
			btnLayout.setGravity(Gravity.CENTER);

			TextView btn = new TextView(mContext);
			btn.setGravity(Gravity.CENTER);
			if (ARR_SPEED[i] == lastSelect) {
				btn.setTextColor(upColor);
				// Masking keeps the RGB of upColor and replaces its alpha with 0x1a, giving a
				// faint tint of the highlight colour behind the selected text.
				Drawable shapebg1 = UtilFunc.GetShapeDrawableEx(upColor & 0x1affffff, 0, 8);
				btn.setBackground(shapebg1);
			} else {
				btn.setTextColor(mNameColor);
				Drawable shapebg1 = UtilFunc.GetShapeDrawableEx(mBackColor2, 0, 8);
				btn.setBackground(shapebg1);
			}
			btn.setTextSize(UtilFunc.GetTransformTextSize(mContext, 35));
			btn.setText(ARR_SPEED[i] + "倍");
			// The speed is autoboxed to a Float here and unboxed by the float cast in onClick.
			btn.setTag(ARR_SPEED[i]);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnPopClickListener != null && v != null && v.getTag() != null) {
						mOnPopClickListener.OnClick((float) v.getTag());
					}
					
					// Runs even when no listener is set, so a tap always closes the popup.
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
				}
			});
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((int) (mBtnWidth * 0.85), (int) (btnHeight * 0.8f));
			btnLayout.addView(btn, btnParams);

			speedLayout.addView(btnLayout, new LinearLayout.LayoutParams(mBtnWidth, btnHeight));
		}
		speedLayout.setTag(speedLayoutHeight);
		return speedLayout;
	}
	
	public void setLastSelect(float lastSelect) {
		this.lastSelect = lastSelect;
	}

	public void SetOnPopClickListener(OnPopClickListener listener) {
		mOnPopClickListener = listener;
	}

	public interface OnPopClickListener {
		void OnClick(float type);
	}

}
