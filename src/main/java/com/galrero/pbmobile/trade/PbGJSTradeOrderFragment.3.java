package com.galrero.pbmobile.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQHOrderCountKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.ArrayList;

/**
 * Order-entry fragment for GJS trading: routes the custom price, amount and code keyboards and
 * keeps the FOK/FAK toggles.
 */
public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener {
	
    public boolean mbFok = false;
	public boolean mbFak = false;

	/**
	 * -1 means the price field holds a typed limit price. Any other value is used as an index into
	 * PbQqSJPopWindow.sKjbjTypesSH, whose label then fills the field.
	 */
	private int mSellWTPriceMode = -1;
	
    /**
     * Set by the chaojia key. While true, the next price key replaces the field instead of
     * appending to it.
     */
    private boolean mbIsChaoYiUse = false;

    private PbStockDigitKeyBoard	mKeyDigitboard;
	private PbStockZMKeyBoard	mKeyZmBorad;
	private TextView mChooseOption;

	private View mAddPrice;
	private View mReducePrice;
	private PbQHOrderCountKeyBoard mAmountKeyboad;
	private PbQQCodePriceKeyBoard mPriceKeyboad;
	private EditText mEditTradeAmount;
	private EditText mEditTradePrice;
	private TextView mTvWtType;
	private PbQqSJPopWindow msjWindow;

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.btn_price_1
					|| viewId == R.id.btn_price_2
					|| viewId == R.id.btn_price_3
					|| viewId == R.id.btn_price_4
					|| viewId == R.id.btn_price_5
					|| viewId == R.id.btn_price_6
					|| viewId == R.id.btn_price_7
					|| viewId == R.id.btn_price_8
					|| viewId == R.id.btn_price_9
					|| viewId == R.id.btn_price_0) {
				String text = ((Button)v).getText().toString();
                // When a price mode or chaojia is active, the field holds a mode label rather than
                // digits, so the key starts a fresh number instead of being appended to the label.
                if (mEditTradePrice.getText().length() == 0 || mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                	mEditTradePrice.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mEditTradePrice.getText().toString() + text;
    	                mEditTradePrice.setText(newString);
    	            }
    			}

                // Leaving mode and chaojia state is done before updateOrderPriceBtn, so that call
                // sees mSellWTPriceMode as -1.
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;

                // Typing a digit switches back to limit-price orders
                mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_QHXianJiaWeitTuo));
                // The popup selection goes back to entry 0 and the popup closes, so it does not
                // keep showing the mode that was just dropped.
                if (msjWindow != null) {
                	msjWindow.setCurrentSelected(0);
                	if (msjWindow.isShowing()) {
                		msjWindow.dismiss();
                	}
                }
                // The step buttons are enabled again because the field now holds a typed number.
                mAddPrice.setEnabled(true);
                mReducePrice.setEnabled(true);
                
                updateOrderPriceBtn();
                
                // Every price change resets KMSL first and then schedules a fresh request with a
                // delay of 100, so the amount shown follows the new price.
                initKMSLAmount();
    	        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_count_1
					|| viewId == R.id.btn_count_2
					|| viewId == R.id.btn_count_3
					|| viewId == R.id.btn_count_4
					|| viewId == R.id.btn_count_5
					|| viewId == R.id.btn_count_6
					|| viewId == R.id.btn_count_7
					|| viewId == R.id.btn_count_8
					|| viewId == R.id.btn_count_9
					|| viewId == R.id.btn_count_0
					|| viewId == R.id.btn_count_00) {
				// Amount keys always append, with no replace rule and no length limit. The 00 key
				// adds two zeros at once.
				String text = ((Button)v).getText().toString();
                if (text != null) {
                    String newString = mEditTradeAmount.getText().toString() + text;
                    mEditTradeAmount.setText(newString);
                }
			} else if (viewId == R.id.btn_price_point) {
				String text = ((Button)v).getText().toString();
                if (mEditTradePrice.getText().length() == 0 || mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                	mEditTradePrice.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mEditTradePrice.getText().toString() + text;
    	                mEditTradePrice.setText(newString);
    	            }
    			}

                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                
                updateOrderPriceBtn();
                
                initKMSLAmount();
    	        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_price_clear) {
				mEditTradePrice.setText("");
                mSellWTPriceMode = -1;
                setChaoYiBtn(-1);
                
                updateOrderPriceBtn();
                
                initKMSLAmount();
    	        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_count_clear) {
				mEditTradeAmount.setText("");
			} else if (viewId == R.id.btn_price_del) {
				// Only a typed number is trimmed by one character. A mode label cannot be partly
				// deleted, so the whole field is cleared instead.
				if (mSellWTPriceMode == -1 && !mbIsChaoYiUse) {
					int len = mEditTradePrice.getText().length();
	                if (len > 0) {
	                    String str = mEditTradePrice.getText().toString();
	
	                    String strNew = str.substring(0, str.length() - 1);
	                    mEditTradePrice.setText(strNew);
	                }
				} else {
					mEditTradePrice.setText("");
				}
				
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                
                updateOrderPriceBtn();
                
                initKMSLAmount();
				startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_count_del) {
				int len = mEditTradeAmount.getText().length();
                // Nothing happens on an empty field, which keeps substring from failing on length
                // 0.
                if (len > 0) {
                    String str = mEditTradeAmount.getText().toString();
                    String strNew = str.substring(0, str.length() - 1);
                    mEditTradeAmount.setText(strNew);
                }
			} else if (viewId == R.id.btn_price_wc) {
				//收起键盘
				mPriceKeyboad.dismiss();
			} else if (viewId == R.id.btn_count_wc) {
				//收起键盘
				mAmountKeyboad.dismiss();
			} else if (viewId == R.id.btn_count_first) {
				// The preset keys replace the amount rather than append to it. The defaults are 5,
				// 10, 15 and 20 when no preference has been saved.
				String xiaoshu1 = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance()
						.getAppPreferenceName(), "set_count1_gjs", 5));
				if (xiaoshu1 != null) {
                	mEditTradeAmount.setText(xiaoshu1);
                }
			} else if (viewId == R.id.btn_count_second) {
				String xiaoshu2 = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance()
						.getAppPreferenceName(), "set_count2_gjs", 10));
				if (xiaoshu2 != null) {
                	mEditTradeAmount.setText(xiaoshu2);
                }
			} else if (viewId == R.id.btn_count_third) {
				String xiaoshu3 = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance()
						.getAppPreferenceName(), "set_count3_gjs", 15));
				if (xiaoshu3 != null) {
                	mEditTradeAmount.setText(xiaoshu3);
                }
			} else if (viewId == R.id.btn_count_fourth) {
				String xiaoshu4 = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance()
						.getAppPreferenceName(), "set_count4_gjs", 20));
				if (xiaoshu4 != null) {
                	mEditTradeAmount.setText(xiaoshu4);
                }
			} else if (viewId == R.id.btn_price_duishoujia) {
				// The index given to setChaoYiBtn matches the sKjbjTypesSH entry written into the
				// field (0, 1 and 2 for these three keys).
				setChaoYiBtn(0);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0]);
                
                updateOrderPriceBtn();
                
                initKMSLAmount();
		        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_price_zuixinjia) {
				setChaoYiBtn(1);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1]);
                
                updateOrderPriceBtn();
                
                initKMSLAmount();
    	        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_price_guadanjia) {
				setChaoYiBtn(2);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2]);

                updateOrderPriceBtn();
                
                initKMSLAmount();
    	        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_price_chaojia) {
	            // The key does nothing unless the price keyboard reports chaojia as enabled.
	            if (mPriceKeyboad.getChaoYiEnable()) {
	                // 超价状态变为selected状态
	                if (!mbIsChaoYiUse) {
	                    mbIsChaoYiUse = true;
	                }
	                // mSellWTPriceMode is used as an array index here, so it must already be 0 or
	                // more when this key is pressed.
	                String text = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
	                setPriceEditContent(text);
	                
	                updateOrderPriceBtn();
	                
	                initKMSLAmount();
	    	        startRequestKMSLTimer(100);
	            }
			} else if (viewId == R.id.pb_key_fok) {
				// FOK and FAK exclude each other. Turning one on turns the other off, while
				// turning one off leaves the other unchanged.
				if (mbFok) {
					mbFok = false;
				} else {
					mbFok = true;
                    mbFak = false;
                    showFAK(mbFak);
				}
				
				showFOK(mbFok);
			} else if (viewId == R.id.pb_key_fak) {
				if (mbFak) {
					mbFak = false;
				} else {
					mbFak = true;
					mbFok = false;
					showFOK(mbFok);
				}
				
				showFAK(mbFak);
			}
		}
	};
	
	private View.OnClickListener searchItemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.btn_digit_0
					|| viewId == R.id.btn_digit_1
					|| viewId == R.id.btn_digit_2
					|| viewId == R.id.btn_digit_3
					|| viewId == R.id.btn_digit_4
					|| viewId == R.id.btn_digit_5
					|| viewId == R.id.btn_digit_6
					|| viewId == R.id.btn_digit_7
					|| viewId == R.id.btn_digit_8
					|| viewId == R.id.btn_digit_9) {
				String text = ((TextView)v).getText().toString();

                // Code keys always append. The empty-field branch gives the same text as appending
                // to "".
                if (mChooseOption.getText().length() == 0) {
                	mChooseOption.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mChooseOption.getText().toString() + text;
    	                mChooseOption.setText(newString);
    	            }
    			}
			} else if (viewId == R.id.btn_digit_600
					|| viewId == R.id.btn_digit_601
					|| viewId == R.id.btn_digit_000
					|| viewId == R.id.btn_digit_002
					|| viewId == R.id.btn_digit_300) {
				String text = ((Button)v).getText().toString();

                if (mChooseOption.getText().length() == 0) {
                	mChooseOption.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mChooseOption.getText().toString() + text;
    	                mChooseOption.setText(newString);
    	            }
    			}
			} else if (viewId == R.id.btn_digit_confirm) {
				mKeyDigitboard.dismiss();
			} else if (viewId == R.id.btn_digit_back) {
				// The back key has no action on this keyboard
			} else if (viewId == R.id.btn_digit_ABC) {
				// ABC only closes the digit keyboard here.
				mKeyDigitboard.dismiss();
			} else if (viewId == R.id.btn_digit_clear) {
				// The field is cleared only when it has text, so an empty field is not set again.
				int len = mChooseOption.getText().length();
                if (len > 0) {
                	mChooseOption.setText("");
                }
			} else if (viewId == R.id.btn_zm_a
					|| viewId == R.id.btn_zm_b
					|| viewId == R.id.btn_zm_c
					|| viewId == R.id.btn_zm_d
					|| viewId == R.id.btn_zm_e
					|| viewId == R.id.btn_zm_f
					|| viewId == R.id.btn_zm_g
					|| viewId == R.id.btn_zm_h
					|| viewId == R.id.btn_zm_i
					|| viewId == R.id.btn_zm_j
					|| viewId == R.id.btn_zm_k
					|| viewId == R.id.btn_zm_l
					|| viewId == R.id.btn_zm_m
					|| viewId == R.id.btn_zm_n
					|| viewId == R.id.btn_zm_o
					|| viewId == R.id.btn_zm_p
					|| viewId == R.id.btn_zm_q
					|| viewId == R.id.btn_zm_r
					|| viewId == R.id.btn_zm_s
					|| viewId == R.id.btn_zm_t
					|| viewId == R.id.btn_zm_u
					|| viewId == R.id.btn_zm_v
					|| viewId == R.id.btn_zm_w
					|| viewId == R.id.btn_zm_x
					|| viewId == R.id.btn_zm_y
					|| viewId == R.id.btn_zm_z) {
				String text = ((Button)v).getText().toString();

                if (mChooseOption.getText().length() == 0) {
                	mChooseOption.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mChooseOption.getText().toString() + text;
    	                mChooseOption.setText(newString);
    	            }
    			}
			} else if (viewId == R.id.btn_zm_space) {
				String text = ((Button)v).getText().toString();

                if (mChooseOption.getText().length() == 0) {
                	mChooseOption.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mChooseOption.getText().toString() + text;
    	                mChooseOption.setText(newString);
    	            }
    			}
			} else if (viewId == R.id.btn_zm_123) {
				
				// 123 only closes the letter keyboard here.
				mKeyZmBorad.dismiss();
			} else if (viewId == R.id.btn_zm_confirm) {
				
				mKeyZmBorad.dismiss();
			}
		}
		
	};
	
	@Override
	public void onHQTrendDataResult(ArrayList<PbCodeInfo> codeList, int location) {
		// mHandler is copied to a local so the null check and the post use the same reference even
		// if the field changes in between.
		PbHandler handler = mHandler;
		if(handler != null){
            handler.post(new Runnable() {

                @Override
                public void run() {
                    
                }
            });
        }
	}

	@Override
	public void onHQDetailDataResult(ArrayList<PbCodeInfo> codeList, int location) {
		// The same local copy is kept here, so a handler that is null at the check is never posted
		// to.
		PbHandler handler = mHandler;
		if(handler != null){
            handler.post(new Runnable() {

                @Override
                public void run() {
                    
                }
            });
        }

	}

}
