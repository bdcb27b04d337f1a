package com.galrero.pbmobile.trade;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;

/**
 * 证券买入Fragment
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener,
		PbAutoRefreshHqWithNetworkInter {

	private PbStockDigitKeyBoard mKeyDigitboard; // 数字键盘
	private PbStockZMKeyBoard mKeyZmBorad; // 字母键盘

	private PbQQCodePriceKeyBoard mPriceKeyboad;// 委托价格键盘
	private PbQQCodePriceKeyBoard mPriceKeyboad_XJ;
	private PbZqOrderCountKeyBoard mAmountKeyboad;// 委托数量键盘

	private View mAddPrice;
	private View mReducePrice;
	private View mAddPrice_XJ;
	private View mReducePrice_XJ;

	private PbAutoCompleteTextView mChooseOption;
	private EditText mEditTradePrice;// 交易价格
	private EditText mEditTradeAmount;// 交易数量
	private EditText mEditSJProtePrice;
	private TextView mTvWtType;// 委托类型文字
	private PbQqSJPopWindow msjWindow;// 委托类型列表
	private int mSellWTPriceMode = -1; // -1:限价，0:对手价，1：最新价，2：挂单价
	private boolean mbIsChaoYiUse = false; // 超价是否被点击了
	protected View mView;

	private View.OnClickListener searchItemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean isOpen = false;
			int id = v.getId();
			if (id == R.id.btn_digit_0 || id == R.id.btn_digit_1
					|| id == R.id.btn_digit_2 || id == R.id.btn_digit_3
					|| id == R.id.btn_digit_4 || id == R.id.btn_digit_5
					|| id == R.id.btn_digit_6 || id == R.id.btn_digit_7
					|| id == R.id.btn_digit_8 || id == R.id.btn_digit_9) {
				String temp = ((TextView) v).getText().toString();
				// Key text replaces an empty field and is appended otherwise. This applies to
				// digit, prefix, letter and space keys alike.
				if (mChooseOption.getText().length() == 0) {
					mChooseOption.setText(temp);
				} else {
					if (temp != null) {
						String SerachStr = mChooseOption.getText()
								.toString() + temp;
						mChooseOption.setText(SerachStr);
					}
				}
			} else if (id == R.id.btn_digit_600 || id == R.id.btn_digit_601
					|| id == R.id.btn_digit_000 || id == R.id.btn_digit_002
					|| id == R.id.btn_digit_300) {

				// These keys carry multi-digit code prefixes, e.g. "600", which are added as one
				// string.
				String temp = ((Button) v).getText().toString();
				if (mChooseOption.getText().length() == 0) {
					mChooseOption.setText(temp);
				} else {
					if (temp != null) {
						String SerachStr = mChooseOption.getText()
								.toString() + temp;
						mChooseOption.setText(SerachStr);
					}
				}
			} else if (id == R.id.btn_digit_confirm) {
				mKeyDigitboard.dismiss();
				// isOpen is always false in this listener, so confirm always calls
				// changeSerachView(false).
				changeSerachView(isOpen);
			} else if (id == R.id.btn_digit_back) {
				// 返回键不做处理
			} else if (id == R.id.btn_digit_ABC) {
				mKeyDigitboard.dismiss();
				// The letter keyboard is built once and reused; ResetKeyboard rebinds it to the
				// search field on later shows.
				if (mKeyZmBorad == null) {
					mKeyZmBorad = new PbStockZMKeyBoard(mActivity,
							searchItemsOnClick, mChooseOption, false);
					// A non-focusable popup leaves focus with the fragment's own window while the
					// keyboard is shown.
					mKeyZmBorad.setOutsideTouchable(false);
					mKeyZmBorad.setFocusable(false);
					mKeyZmBorad.showAtLocation(mView
							.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
							Gravity.BOTTOM | Gravity.CENTER, 0, 0);
				} else {
					mKeyZmBorad.ResetKeyboard(mChooseOption);
					mKeyZmBorad.setOutsideTouchable(false);
					mKeyZmBorad.setFocusable(false);
					mKeyZmBorad.showAtLocation(mView
							.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
							Gravity.BOTTOM | Gravity.CENTER, 0, 0);
				}

			} else if (id == R.id.btn_digit_clear) {
				if (mChooseOption.getText().length() > 0) {
					mChooseOption.setText("");
				}
			} else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b
					|| id == R.id.btn_zm_c || id == R.id.btn_zm_d
					|| id == R.id.btn_zm_e || id == R.id.btn_zm_f
					|| id == R.id.btn_zm_g || id == R.id.btn_zm_h
					|| id == R.id.btn_zm_i || id == R.id.btn_zm_j
					|| id == R.id.btn_zm_k || id == R.id.btn_zm_l
					|| id == R.id.btn_zm_m || id == R.id.btn_zm_n
					|| id == R.id.btn_zm_o || id == R.id.btn_zm_p
					|| id == R.id.btn_zm_q || id == R.id.btn_zm_r
					|| id == R.id.btn_zm_s || id == R.id.btn_zm_t
					|| id == R.id.btn_zm_u || id == R.id.btn_zm_v
					|| id == R.id.btn_zm_w || id == R.id.btn_zm_x
					|| id == R.id.btn_zm_y || id == R.id.btn_zm_z) {
				String temp = ((Button) v).getText().toString();
				if (mChooseOption.getText().length() == 0) {
					mChooseOption.setText(temp);
				} else {
					if (temp != null) {
						String SerachStr = mChooseOption.getText()
								.toString() + temp;
						mChooseOption.setText(SerachStr);
					}
				}
			} else if (id == R.id.btn_zm_space) {
				String temp = ((Button) v).getText().toString();
				if (mChooseOption.getText().length() == 0) {
					mChooseOption.setText(temp);
				} else {
					if (temp != null) {
						String SerachStr = mChooseOption.getText()
								.toString() + temp;
						mChooseOption.setText(SerachStr);
					}
				}
			} else if (id == R.id.btn_zm_confirm) {
				mKeyZmBorad.dismiss();
				changeSerachView(isOpen);
			} else if (id == R.id.btn_zm_123) {
				mKeyZmBorad.dismiss();
				// The digit keyboard is created lazily on the first switch back from letters and
				// reused after that.
				if (mKeyDigitboard == null) {
					mKeyDigitboard = new PbStockDigitKeyBoard(mActivity,
							searchItemsOnClick, mChooseOption);
					mKeyDigitboard.setOutsideTouchable(false);
					mKeyDigitboard.setFocusable(false);
					mKeyDigitboard.showAtLocation(mView
							.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
							Gravity.BOTTOM | Gravity.CENTER, 0, 0);

				} else {
					mKeyDigitboard.ResetKeyboard(mChooseOption);
					mKeyDigitboard.setOutsideTouchable(false);
					mKeyDigitboard.setFocusable(false);
					mKeyDigitboard.showAtLocation(mView
							.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
							Gravity.BOTTOM | Gravity.CENTER, 0, 0);
				}
			}
		}
	};
	public View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		// 价格，数量键盘点击事件。
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_price_0 || id == R.id.btn_price_1
					|| id == R.id.btn_price_2 || id == R.id.btn_price_3
					|| id == R.id.btn_price_4 || id == R.id.btn_price_5
					|| id == R.id.btn_price_6 || id == R.id.btn_price_7
					|| id == R.id.btn_price_8 || id == R.id.btn_price_9) {
				String temp = ((Button) v).getText().toString();
				// In a non-limit mode the field holds a preset price-type text, not digits, so the
				// first key pressed replaces it instead of being appended. Otherwise the key is
				// appended, e.g. "12" then "3" gives "123".
				if (mEditTradePrice.getText().length() == 0
						|| mSellWTPriceMode != -1) {
					mEditTradePrice.setText(temp);
				} else {
					if (temp != null) {
						String priceStr = mEditTradePrice.getText().toString()
								+ temp;
						mEditTradePrice.setText(priceStr);
					}
				}
				updateBuySellButton(mEditTradePrice.getText().toString());
				setChaoYiBtn(-1);
				// Any typed digit switches back to limit price (-1). This must come after the
				// check above, which still needs the old mode.
				mSellWTPriceMode = -1;
				// 输入数字后切回限价
				mTvWtType.setText(mActivity.getResources().getString(
						R.string.IDS_QQ_XianzJia));
				if (msjWindow != null) {
					// Index 0 in the popup list matches limit price, so the list selection stays
					// in step with mSellWTPriceMode.
					msjWindow.setCurrentSelected(0);
					if (msjWindow.isShowing()) {
						msjWindow.dismiss();
					}
				}
				// Typing a number means a limit price again, so the add and reduce buttons are
				// turned back on.
				mAddPrice.setEnabled(true);
				mReducePrice.setEnabled(true);
				startRequestKMSLTimer(100);
				setPriceXJVisible();
			} else if (id == R.id.btn_count_1 || id == R.id.btn_count_2
					|| id == R.id.btn_count_3 || id == R.id.btn_count_4
					|| id == R.id.btn_count_5 || id == R.id.btn_count_6
					|| id == R.id.btn_count_7 || id == R.id.btn_count_8
					|| id == R.id.btn_count_9 || id == R.id.btn_count_0
					|| id == R.id.btn_count_00) {
				String temp = ((Button) v).getText().toString();
				// Quantity has no preset mode, so keys always append; "00" adds two zeros at once.
				if (temp != null) {
					String countStr = mEditTradeAmount.getText().toString()
							+ temp;
					mEditTradeAmount.setText(countStr);
				}

			} else if (id == R.id.btn_price_point) {
				String temp = ((Button) v).getText().toString();
				// The decimal point follows the same rule as digits: it replaces preset text and
				// otherwise appends.
				if (mEditTradePrice.getText().length() == 0
						|| mSellWTPriceMode != -1) {
					mEditTradePrice.setText(temp);
				} else {
					if (temp != null) {
						String priceStr = mEditTradePrice.getText().toString()
								+ temp;
						mEditTradePrice.setText(priceStr);
					}
				}
				updateBuySellButton(mEditTradePrice.getText().toString());
				setChaoYiBtn(-1);
				mSellWTPriceMode = -1;
				startRequestKMSLTimer(100);

			} else if (id == R.id.btn_price_clear) {
				mEditTradePrice.setText("");
				updateBuySellButton(mEditTradePrice.getText().toString());
				setChaoYiBtn(-1);
				mSellWTPriceMode = -1;
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_count_clear) {
				mEditTradeAmount.setText("");
			} else if (id == R.id.btn_price_del) {
				// A preset price-type text cannot be shortened one character at a time, so delete
				// clears it whole.
				if (mSellWTPriceMode != -1) {
					mEditTradePrice.setText("");
				} else {
					// 去掉最后一位
					if (mEditTradePrice.getText().length() > 0) {
						String str1 = mEditTradePrice.getText().toString();
						// Safe because of the length check above; "12.5" becomes "12.".
						str1 = str1.substring(0, str1.length() - 1);
						mEditTradePrice.setText(str1);
					}
				}
				updateBuySellButton(mEditTradePrice.getText().toString());
				setChaoYiBtn(-1);
				mSellWTPriceMode = -1;
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_count_del) {
				// 去掉最后一位
				if (mEditTradeAmount.getText().length() > 0) {
					String str1 = mEditTradeAmount.getText().toString();
					str1 = str1.substring(0, str1.length() - 1);
					mEditTradeAmount.setText(str1);
				}
			} else if (id == R.id.btn_price_wc) {
				mPriceKeyboad.dismiss();
				// The price-done and count-done keys both start the amount estimate with whatever
				// quantity is in the field.
				int count = PbSTD.StringToInt(mEditTradeAmount
						.getText().toString());
				startEstimateMoneyPopTimer(count);
			} else if (id == R.id.btn_count_wc) {
				mAmountKeyboad.dismiss();
				int count = PbSTD.StringToInt(mEditTradeAmount
						.getText().toString());
				startEstimateMoneyPopTimer(count);
			} else if (id == R.id.btn_count_first) {
				setFixAmountContent(0);
			} else if (id == R.id.btn_count_second) {
				setFixAmountContent(1);
			} else if (id == R.id.btn_count_third) {
				setFixAmountContent(2);
			} else if (id == R.id.btn_count_fourth) {
				setFixAmountContent(3);
			} else if (id == R.id.btn_price_duishoujia) {
				// 对手价
				setChaoYiBtn(0);
				// The quick-price buttons put a preset type string into the price field instead of
				// a number, using indexes 0, 1 and 2.
				String price = PbQqSJPopWindow.sKjbjTypesSH[0];
				setPriceEditContent(price);
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_zuixinjia) {
				// 最新价
				setChaoYiBtn(1);
				String price = PbQqSJPopWindow.sKjbjTypesSH[1];
				setPriceEditContent(price);
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_guadanjia) {
				// 挂单价
				setChaoYiBtn(2);
				String price = PbQqSJPopWindow.sKjbjTypesSH[2];
				setPriceEditContent(price);
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_chaojia) {
				// 超价
				if (mPriceKeyboad.getChaoYiEnable()) {
					// The flag only ever goes from false to true here; this listener never clears
					// it.
					if (mbIsChaoYiUse == false) {
						mbIsChaoYiUse = true;
					}
					// The over-price text is chosen by the current price mode, so it depends on
					// which quick-price button was pressed last.
					String price = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
					setPriceEditContent(price);
					startRequestKMSLTimer(100);
				}

			}
		}
	};

	public View.OnClickListener itemsOnClick_XJ = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_price_0 || id == R.id.btn_price_1
					|| id == R.id.btn_price_2 || id == R.id.btn_price_3
					|| id == R.id.btn_price_4 || id == R.id.btn_price_5
					|| id == R.id.btn_price_6 || id == R.id.btn_price_7
					|| id == R.id.btn_price_8 || id == R.id.btn_price_9) {
				// 数字
				String temp = ((Button) v).getText().toString();
				// The protect-price field has no preset mode, so digits and the point always
				// append to its text.
				if (mEditSJProtePrice.getText().length() == 0) {
					mEditSJProtePrice.setText(temp);
				} else {
					if (temp != null) {
						String priceStr = mEditSJProtePrice.getText().toString()
								+ temp;
						mEditSJProtePrice.setText(priceStr);
					}
				}
				// Entering a digit turns the add and reduce buttons for the protect price back on.
				mAddPrice_XJ.setEnabled(true);
				mReducePrice_XJ.setEnabled(true);
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_clear) {
				// 清除
				mEditSJProtePrice.setText("");
				// Each change to the protect price restarts the same timer with 100 as the main
				// price edits do.
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_del) {
				// 去掉最后一位
				if (mEditSJProtePrice.getText().length() > 0) {
					String str1 = mEditSJProtePrice.getText().toString();
					str1 = str1.substring(0, str1.length() - 1);
					mEditSJProtePrice.setText(str1);
				}
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_point) {
				// 小数点
				String temp = ((Button) v).getText().toString();
				if (mEditSJProtePrice.getText().length() == 0) {
					mEditSJProtePrice.setText(temp);
				} else {
					if (temp != null) {
						String priceStr = mEditSJProtePrice.getText().toString()
								+ temp;
						mEditSJProtePrice.setText(priceStr);
					}
				}
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_wc) {
				// 完成
				mPriceKeyboad_XJ.dismiss();
			}
		}
	};
}
