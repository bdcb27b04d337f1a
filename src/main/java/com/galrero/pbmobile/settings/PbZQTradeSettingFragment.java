/*
 * Lets the user edit three persisted trade defaults for the ZQ market: the default order quantity,
 * the quantity step, and the default order price mode. initView inflates the layout and wires the
 * child views, then initData reads each value from the MySettingConfig store through
 * PbPreferenceEngine and shows it. Text watchers on the two number fields save each positive entry
 * at once and reset the field to 100 through a dialog when the entry is rejected. The price label
 * opens a pop-up list whose callback saves the chosen mode, and the fourth mode has no stored
 * index of its own but is encoded as index 0 plus a boolean flag.
 */
package com.galrero.pbmobile.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow;
import com.galrero.pbmobile.stockdetail.PbKLinePopWindowAdapter;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbZQTradeSettingFragment extends PbBaseFragment implements View.OnClickListener {
	private View mView;
	private EditText et_defalut_order_count;
	private EditText et_defalut_order_count_add_num;

	private TextView tv_my_default_order_price_set;

	private PbMoreKLinePopWindow mOrderModePop;
	private PbKLinePopWindowAdapter mPriceModePopAdapter;

	public static final int ORDER_PRICE_MODE_DSJ_INDEX = 0;
	public static final int ORDER_PRICE_MODE_ZXJ_INDEX = 1;
	public static final int ORDER_PRICE_MODE_GDJ_INDEX = 2;
	public static final int ORDER_PRICE_MODE_DSJCY_INDEX = 3;
	/**
	 * Display names indexed by the ORDER_PRICE_MODE_*_INDEX constants; the pop-up adapter is built
	 * from this array, so a list position is also a mode index.
	 */
	public static String[] OrderPriceModeNames = { "对手价", "最新价", "挂单价", "对手价超一" };
	private int mCurrentOrderPriceModeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
	/**
	 * Mirrors the stored chaoyi flag; both saveCurrentOrderPriceMode and
	 * getCurrentOrderPriceModeIndex overwrite it.
	 */
	private boolean mbIsCurrentOrderPriceChaoYi = false;

	/**
	 * Runs when a pop-up row is picked: the position (0 to 3) indexes OrderPriceModeNames for the
	 * label and is persisted immediately, so there is no separate save step.
	 */
	PbMoreKLinePopWindow.PopWindowCallBack mDefaultOrderPriceCallback = new PbMoreKLinePopWindow.PopWindowCallBack() {

		@Override
		public void popwindowdo(int position) {
			tv_my_default_order_price_set.setText(OrderPriceModeNames[position]);
			mCurrentOrderPriceModeIndex = position;
			saveCurrentOrderPriceMode(mCurrentOrderPriceModeIndex);
		}
	};

	@Override
	public View initView() {
		mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_my_trade_zq_setting_fragment, null);
		initChildView();
		PbViewTools.traversalViewTheme((ViewGroup) mView);
		return mView;
	}

	private void initChildView() {

		et_defalut_order_count = (EditText) mView.findViewById(R.id.et_my_defalut_order_count_set);
		et_defalut_order_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied field is ignored rather than saved, so clearing the box keeps the
				// last stored count.
				if (s.toString().isEmpty())
					return;

				int input = PbSTD.StringToInt(s.toString().trim());

				if (input > 0){
					saveDefaultOrderCount(input);
				}

				// Only exactly zero opens the dialog here; a negative result is neither saved nor
				// reset by this watcher.
				if (input == 0) {

					new PbAlertDialog(mActivity).builder().setTitle("警告").setMsg("输入数值不符合规则,请重新输入").setCancelable(false).setCanceledOnTouchOutside(false)
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Both buttons do the same reset; setText fires this watcher
									// again, which then saves 100 a second time through the
									// positive branch.
									saveDefaultOrderCount(100);
									et_defalut_order_count.setText("100");
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									saveDefaultOrderCount(100);
									et_defalut_order_count.setText("100");
								}
							}).show();
				}
			}
		});

		et_defalut_order_count_add_num = (EditText) mView.findViewById(R.id.et_my_defalut_order_count_add_num);
		et_defalut_order_count_add_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty())
					return;

				int input = PbSTD.StringToInt(s.toString().trim());

				if (input > 0)
					saveDefaultOrderCountAddNum(input);

				// Unlike the count field, a negative step is also sent to the dialog and reset to
				// 100.
				if (input <= 0) {

					new PbAlertDialog(mActivity).builder().setTitle("警告").setMsg("输入数值不符合规则,请重新输入").setCancelable(false).setCanceledOnTouchOutside(false)
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									saveDefaultOrderCountAddNum(100);
									et_defalut_order_count_add_num.setText("100");
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									saveDefaultOrderCountAddNum(100);
									et_defalut_order_count_add_num.setText("100");
								}
							}).show();
				}
			}
		});


		tv_my_default_order_price_set = (TextView) mView.findViewById(R.id.tv_my_default_order_price_set);
		tv_my_default_order_price_set.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();

		// initData must run after initView because it uses the views found in initChildView;
		// setting the text fires the watchers, which write the loaded value back unchanged.
		et_defalut_order_count.setText(String.valueOf(getDefaultOrderCount()));
		et_defalut_order_count.setSelection(et_defalut_order_count.getText().toString().length());//将光标移至文字末尾

		et_defalut_order_count_add_num.setText(String.valueOf(getDefaultOrderCountAddNum()));
		et_defalut_order_count_add_num.setSelection(et_defalut_order_count_add_num.getText().toString().length());//将光标移至文字末尾

		mCurrentOrderPriceModeIndex = getCurrentOrderPriceModeIndex();
		tv_my_default_order_price_set.setText(OrderPriceModeNames[mCurrentOrderPriceModeIndex]);

		// showPriceModePopWindow passes this adapter to the pop-up, so the price label click
		// relies on initData having run first.
		mPriceModePopAdapter = new PbKLinePopWindowAdapter(mActivity, OrderPriceModeNames);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_my_default_order_price_set) {
			showPriceModePopWindow(tv_my_default_order_price_set, mDefaultOrderPriceCallback);
		}
	}

	/**
	 * Builds a new pop-up on every click, anchored to the given view, with the shared adapter and
	 * the given callback.
	 */
	private void showPriceModePopWindow(View view, PbMoreKLinePopWindow.PopWindowCallBack callBack) {
		mOrderModePop = new PbMoreKLinePopWindow(mActivity, view, false);
		mOrderModePop.setContent(mPriceModePopAdapter);
		mOrderModePop.setPopWindowCallback(callBack);
	}

	private void saveDefaultOrderCount(int count) {

		PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_ZQ", count);
	}

	private int getDefaultOrderCount() {
		// Falls back to 100 when nothing has been stored yet; the step reader below uses the same
		// default.
		int result = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_ZQ", 100);

		return result;

	}

	private void saveDefaultOrderCountAddNum(int addnum) {

		PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_AddNum_ZQ", addnum);
	}

	private int getDefaultOrderCountAddNum() {
		int result = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_ZQ", 100);

		return result;

	}

	// The "chaoyi" mode is stored as the opponent-price mode plus a separate flag
	private void saveCurrentOrderPriceMode(int orderPriceIndex) {
		// An index outside 0 to 3 writes 0 and leaves the flag at its current value.
		int writeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
		switch (orderPriceIndex) {
		case ORDER_PRICE_MODE_DSJ_INDEX:
			writeIndex = ORDER_PRICE_MODE_DSJ_INDEX;
			mbIsCurrentOrderPriceChaoYi = false;
			break;
		case ORDER_PRICE_MODE_ZXJ_INDEX:
			writeIndex = ORDER_PRICE_MODE_ZXJ_INDEX;
			mbIsCurrentOrderPriceChaoYi = false;
			break;
		case ORDER_PRICE_MODE_GDJ_INDEX:
			writeIndex = ORDER_PRICE_MODE_GDJ_INDEX;
			mbIsCurrentOrderPriceChaoYi = false;
			break;
		// writeIndex stays at 0 here, so picking position 3 stores mode 0 with the flag true.
		case ORDER_PRICE_MODE_DSJCY_INDEX:
			mbIsCurrentOrderPriceChaoYi = true;
			break;
		}
		PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderMode_ZQ", writeIndex);
		PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_ZQ", mbIsCurrentOrderPriceChaoYi);
	}

	private int getCurrentOrderPriceModeIndex() {
		int index = PbPreferenceEngine.getInstance()
				.getInt("MySettingConfig", "DefaultOrderMode_ZQ", ORDER_PRICE_MODE_DSJ_INDEX);
		mbIsCurrentOrderPriceChaoYi = PbPreferenceEngine.getInstance()
				.getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_ZQ", false);
		// Stored indexes other than 1 and 2 resolve through the 0 case or the default of 0; the
		// flag is consulted only when the stored index is 0, so 0 with true reads back as 3 and 0
		// with false as 0.
		int readIndex = ORDER_PRICE_MODE_DSJ_INDEX;
		switch (index) {
		case ORDER_PRICE_MODE_DSJ_INDEX:
			if (mbIsCurrentOrderPriceChaoYi)
				readIndex = ORDER_PRICE_MODE_DSJCY_INDEX;
			else
				readIndex = ORDER_PRICE_MODE_DSJ_INDEX;
			break;
		case ORDER_PRICE_MODE_ZXJ_INDEX:
			readIndex = ORDER_PRICE_MODE_ZXJ_INDEX;
			break;
		case ORDER_PRICE_MODE_GDJ_INDEX:
			readIndex = ORDER_PRICE_MODE_GDJ_INDEX;
			break;
		}
		return readIndex;
	}

}
