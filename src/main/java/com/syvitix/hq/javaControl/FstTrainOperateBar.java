/*
 * Builds a three-button bar for a playback and trading practice view: a buy/sell toggle, a
 * playback speed selector and a start/pause toggle. Button taps first check state on the wrapped
 * FstTrainView, which counts as not ready, not in trade and not over when it is null. They then
 * either show a toast or pass an action string to the OnBtnClickListener. The two toggles keep
 * their own state in mbBuy and mbStart and flip it on every accepted tap. The speed button opens a
 * fresh FstPlaybackSpeedPop each time and remembers the chosen speed in lastClick so that the next
 * popup highlights it.
 */
package com.syvitix.hq.javaControl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.comView.FstTrainView;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

public class FstTrainOperateBar {
	public static final String BUY = "BUY";
	public static final String SELL = "SELL";
	public static final String OVER = "OVER";
	public static final String START = "START";
	public static final String STOP = "STOP";
	public static final String SPEED = "SPEED";
	private LinearLayout mLayout;

	private Context mContext;
	private TextView mBtnLeft;
	private HqTextView mBtnMiddle;
	private TextView mBtnRight;

	private FstTrainView mFstTrain;

	private int mBackColor;
	private int mDivideColor;
	private int mBtnBuybackColor;
	private int mBtnSellbackColor;
	private int mBtnTxtColor;
	private int mBtnTxtColor_Sel;
	private int mTxtColor;
	private int mNameColor;

	/**
	 * Starts at 1.0 to match the initial "1倍" label and the popup's default selection.
	 */
	private float lastClick = 1.0f;

	/**
	 * True means the left button currently offers buying; it starts in that state with the buy
	 * background and label.
	 */
	private boolean mbBuy = true;
	/**
	 * True means the right button currently offers starting playback; it starts that way with the
	 * "开始" label.
	 */
	private boolean mbStart = true;

	private OnBtnClickListener mOnBtnClickListener;

	public FstTrainOperateBar(Context context, FstTrainView fstTrainView) {
		mContext = context;
		mFstTrain = fstTrainView;
		InitColor();
		// InitColor must run first, because CreateView reads the colour fields when it styles the
		// buttons.
		CreateView(context);
	}

	private void InitColor() {
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
		mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "DivideColor");
		mBtnBuybackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BtnbackColor_Buy");
		mBtnSellbackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BtnbackColor_Sell");
		mBtnTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BtnTxtColor");
		mBtnTxtColor_Sel = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BtnTxtColor_Sel");
		mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "TxtColor");
		mNameColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NameColor");
	}

	public static void SetToast(Context context, String words) {
		if (!TextUtils.isEmpty(words) && context != null) {
			PackFunc.ToastHq(context, words, 17, 0);
		}
	}

	public boolean IsDataReady() {
		return mFstTrain != null ? mFstTrain.IsDataReady() : false;
	}

	public boolean IsPlaybackOver() {
		return mFstTrain != null ? mFstTrain.IsPlaybackOver() : false;
	}

	public boolean IsInTrade() {
		return mFstTrain != null ? mFstTrain.IsInTrade() : false;
	}

	/**
	 * Returns the action for the state before the flip. Example: with mbBuy true, it returns BUY,
	 * sets mbBuy to false and relabels the button "卖出". If mBtnLeft is null, nothing changes and
	 * an empty string is returned.
	 */
	private String ProcessTrade(boolean isBuy) {
		if (mBtnLeft != null) {
			mbBuy = !isBuy;
			Drawable drawable = mbBuy ? UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(0), 65) : UtilFunc.GetShapeDrawableEx(mBtnSellbackColor, UtilFunc.GetValueByVRate(0), 65);
			mBtnLeft.setBackground(drawable);
			mBtnLeft.setText(mbBuy ? "买入" : "卖出");
			return isBuy ? BUY : SELL;
		}
		return "";
	}

	/**
	 * Works the same way as ProcessTrade. With mbStart true it returns START and switches the
	 * button to the sell-colour "暂停" look; the next accepted tap returns STOP and restores "开始".
	 */
	private String ProcessPlayback(boolean isStart) {
		if (mBtnRight != null) {
			mbStart = !isStart;
			Drawable drawable = mbStart ? UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(1), 65) : UtilFunc.GetShapeDrawableEx(mBtnSellbackColor, UtilFunc.GetValueByVRate(1), 65);
			mBtnRight.setBackground(drawable);
			mBtnRight.setText(mbStart ? "开始" : "暂停");
			mBtnRight.setTextColor(mbStart ? mBtnBuybackColor : mBtnSellbackColor);
			return isStart ? START : STOP;
		}
		return "";
	}

	private void ProcessOperateKey(String entrust) {
		if (mOnBtnClickListener != null) {
			// Trade and playback actions always pass 0 as the second argument; only a speed change
			// passes a real value.
			mOnBtnClickListener.OnClick(entrust, 0);
		}
	}

	private void CreateView(Context context) {
		mLayout = new LinearLayout(context);
		mLayout.setGravity(Gravity.CENTER);
		mLayout.setBackgroundColor(mBackColor);

		mBtnLeft = new TextView(context);
		mBtnLeft.setGravity(Gravity.CENTER);
		mBtnLeft.setTextColor(mBtnTxtColor);
		mBtnLeft.setTextSize(UtilFunc.GetTransformTextSize(context, 42));
		mBtnLeft.setText("买入");
		Drawable drawable = UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(0), 65);
		mBtnLeft.setBackground(drawable);

		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsInTrade()) {
					if (!IsPlaybackOver()) {
						// Buy and sell only toggle while a trade is in progress and playback has
						// not ended; after the end, OVER is sent and the toggle state is left as
						// it is.
						ProcessOperateKey(ProcessTrade(mbBuy));
					} else {
						ProcessOperateKey(OVER);
					}
				} else {
					SetToast(mContext, IsPlaybackOver() ? "已结束" : "未开始");
				}
			}
		});

		mBtnMiddle = new HqTextView(context);
		mBtnMiddle.setId(View.generateViewId());
		mBtnMiddle.setGravity(Gravity.CENTER);
		mBtnMiddle.setText(15, "1倍  ", "zbbar_img_arrow_down");
		mBtnMiddle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35));
		mBtnMiddle.setTextColor(mNameColor);
		mBtnMiddle.setBackgroundColor(mBackColor);

		mBtnMiddle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProcessPlaybackSpeed();
			}
		});

		mBtnRight = new TextView(context);
		mBtnRight.setGravity(Gravity.CENTER);
		mBtnRight.setTextColor(mBtnBuybackColor);
		mBtnRight.setTextSize(UtilFunc.GetTransformTextSize(context, 42));
		mBtnRight.setText("开始");

		drawable = UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(1), 65);
		mBtnRight.setBackground(drawable);

		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the left button, this one needs only ready data, not an active trade, so
				// it can start playback.
				if (IsDataReady()) {
					if (!IsPlaybackOver()) {
						ProcessOperateKey(ProcessPlayback(mbStart));
					} else {
						ProcessOperateKey(OVER);
					}
				} else {
					SetToast(mContext, "数据获取失败.");
				}
			}
		});

		int btnHeight = UtilFunc.GetValueByVRate(60);
		int leftSpace = UtilFunc.GetValueByVRate(20);
		// A width of 0 with weights 1.5, 1 and 1.5 splits the width left after the outer margins
		// in a 3:2:3 ratio.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, btnHeight);
		LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(0, btnHeight);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, btnHeight);
		leftParams.setMargins(leftSpace, 0, 0, 0);
		leftParams.weight = 1.5f;
		midParams.weight = 1.0f;
		rightParams.setMargins(0, 0, leftSpace, 0);
		rightParams.weight = 1.5f;
		mLayout.addView(mBtnLeft, leftParams);
		mLayout.addView(mBtnMiddle, midParams);
		mLayout.addView(mBtnRight, rightParams);
	}

	private void ProcessPlaybackSpeed() {
		// A new popup is built on every tap, so its colours and highlighted entry reflect the
		// current lastClick.
		FstPlaybackSpeedPop mPlaybackSpeedPop = new FstPlaybackSpeedPop(mContext);
		mPlaybackSpeedPop.setLastSelect(lastClick);
		mPlaybackSpeedPop.ShowPopView(mBtnMiddle);
		// The listener is set after ShowPopView, which is fine because entry taps can only arrive
		// after the popup has been shown.
		mPlaybackSpeedPop.SetOnPopClickListener(new FstPlaybackSpeedPop.OnPopClickListener() {
			@Override
			public void OnClick(float type) {
				// With no bar listener, a picked speed neither updates the label nor lastClick, so
				// the next popup still highlights the old speed.
				if (mOnBtnClickListener != null) {
					mOnBtnClickListener.OnClick(SPEED, type);
					if (mBtnMiddle != null) {
						mBtnMiddle.setText(15, type + "倍  ", "zbbar_img_arrow_down");
						lastClick = type;
					}
				}
			}
		});
	}

	public View GetShowView() {
		return mLayout;
	}

	public void SetId(int id) {
		// mLayout is created in the constructor, so these id accessors work on any constructed
		// bar.
		mLayout.setId(id);
	}

	public int GetID() {
		return mLayout.getId();
	}

	public void SetOnBtnClickListener(OnBtnClickListener listener) {
		mOnBtnClickListener = listener;
	}

	public interface OnBtnClickListener {
		/**
		 * entrust is one of the action constants above, or an empty string if a toggle button was
		 * missing. parm carries the speed for SPEED and 0 otherwise.
		 */
		void OnClick(String entrust, float parm);
	}

}
