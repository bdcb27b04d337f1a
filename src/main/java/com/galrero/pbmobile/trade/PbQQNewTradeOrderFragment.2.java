package com.galrero.pbmobile.trade;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQHOrderCountKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

/**
 * Option order-entry fragment: its custom price and quantity keyboards route key presses through
 * itemsOnClick, which edits the two fields and keeps the price mode in step.
 */
public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, View.OnTouchListener, ProfitCheckManager.AfterCheck,
        PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener, ReferenceHandlerInterface , PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {
    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;

    /**
     * -1 means a typed price; 0, 1 and 2 are indexes into PbQqSJPopWindow.sKjbjTypesSH set by the
     * quick price keys.
     */
    private int mSellWTPriceMode = -1;

    private PbQQCodePriceKeyBoard mPriceKeyboad;
    private PbQHOrderCountKeyBoard mAmountKeyboad;

    private PbQqSJPopWindow msjWindow;
    public boolean mbFok = false;

    private boolean mbIsChaoYiUse = false;

    private String mTvWtType;

    private View mAddPrice;
    private View mReducePrice;

    /**
     * Shared click handler for both keyboards; each branch is chosen by the pressed view's id.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_price_0 || id == R.id.btn_price_1 || id == R.id.btn_price_2
                    || id == R.id.btn_price_3 || id == R.id.btn_price_4 || id == R.id.btn_price_5
                    || id == R.id.btn_price_6 || id == R.id.btn_price_7 || id == R.id.btn_price_8
                    || id == R.id.btn_price_9) {
                String ss = ((Button) v).getText().toString();
                // While a quick price mode is active the field holds that mode's content, so a
                // digit replaces it instead of being inserted.
                if (mEditTradePrice.getText().length() == 0 || mSellWTPriceMode != -1) {
                    mEditTradePrice.setText(ss);
                    mEditTradePrice.setSelection(ss.length());

                } else {

                    if (mEditTradePrice.getText().length() > 0) {
                        int mStart = mEditTradePrice.getSelectionStart();
                        int mEnd = mEditTradePrice.getSelectionEnd();
                        // Inserts at the caret only when there is a single caret; a selected range
                        // or no caret appends at the end. Example: "12" with the caret after "1",
                        // press 5, gives "152" with the caret after "5".
                        if (mStart != -1 && mEnd != -1 && mStart == mEnd && -1 < mStart) {
                            Editable text = mEditTradePrice.getText();
                            text.insert(mStart, ss);
                            mEditTradePrice.setText(text);
                            // setText moves the caret, so it is put back after the inserted text.
                            mEditTradePrice.setSelection(mStart + ss.length());
                        } else {
                            ss = mEditTradePrice.getText().toString() + ss;
                            mEditTradePrice.setText(ss);
                        }
                    }
                }
                // Typing a digit always returns to a typed price: mode -1, limit price label,
                // popup reset to item 0 and closed, plus and minus keys enabled.
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_XianzJia);
                if (msjWindow != null) {
                    msjWindow.setCurrentSelected(0);
                    if (msjWindow.isShowing()) {
                        msjWindow.dismiss();
                    }
                }
                mAddPrice.setEnabled(true);
                mReducePrice.setEnabled(true);
                updateOrderPriceBtn();
                // Every price change ends with requestKMMSL(100); the quantity keys never call it.
                requestKMMSL(100);
            } else if (id == R.id.btn_count_1 || id == R.id.btn_count_2 || id == R.id.btn_count_3
                    || id == R.id.btn_count_4 || id == R.id.btn_count_5 || id == R.id.btn_count_6
                    || id == R.id.btn_count_7 || id == R.id.btn_count_8 || id == R.id.btn_count_9
                    || id == R.id.btn_count_0 || id == R.id.btn_count_00) {
                String ss = ((Button) v).getText().toString();
                if (mEditTradeAmount.getText().length() == 0) {
                    mEditTradeAmount.setText(ss);
                    mEditTradeAmount.setSelection(ss.length());
                } else if (mEditTradeAmount.getText().length() > 0) {
                    int mStart = mEditTradeAmount.getSelectionStart();
                    int mEnd = mEditTradeAmount.getSelectionEnd();
                    if (mStart != -1 && mEnd != -1 && mStart == mEnd && -1 < mStart) {
                        Editable text = mEditTradeAmount.getText();
                        text.insert(mStart, ss);
                        mEditTradeAmount.setText(text);
                        mEditTradeAmount.setSelection(mStart + ss.length());
                    } else {
                        ss = mEditTradeAmount.getText().toString() + ss;
                        mEditTradeAmount.setText(ss);
                    }
                }
            } else if (id == R.id.btn_price_point) {
                String ss = ((Button) v).getText().toString();
                if (mEditTradePrice.getText().length() == 0 || mSellWTPriceMode != -1) {
                    // A leading point is stored as "0.", so "." alone becomes "0.".
                    ss = "0" + ss;
                    mEditTradePrice.setText(ss);
                    mEditTradePrice.setSelection(ss.length());

                } else {

                    // The key is ignored when the text already has a point, so a price holds at
                    // most one.
                    if (mEditTradePrice.getText().length() > 0 && (!mEditTradePrice.getText().toString().contains("."))) {
                        int mStart = mEditTradePrice.getSelectionStart();
                        int mEnd = mEditTradePrice.getSelectionEnd();
                        if (mStart != -1 && mEnd != -1 && mStart == mEnd && -1 < mStart) {
                            Editable text = mEditTradePrice.getText();
                            // A point at the start gets a zero in front: "25" with the caret at 0
                            // becomes "0.25".
                            if (0 == mStart) {
                                ss = "0" + ss;
                            }
                            text.insert(mStart, ss);
                            mEditTradePrice.setText(text);
                            mEditTradePrice.setSelection(mStart + ss.length());
                        } else {
                            ss = mEditTradePrice.getText().toString() + ss;
                            mEditTradePrice.setText(ss);
                        }
                    }
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_price_clear) {
                mEditTradePrice.setText("");
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_count_clear) {
                mEditTradeAmount.setText("");
            } else if (id == R.id.btn_price_del) {
                // In a quick price mode, delete clears the whole field rather than one character.
                if (mSellWTPriceMode != -1) {
                    mEditTradePrice.setText("");
                } else if (mEditTradePrice.getText().length() > 0) {
                    int mStart = mEditTradePrice.getSelectionStart();
                    int mEnd = mEditTradePrice.getSelectionEnd();
                    // Deletes the character before the caret; with the caret at 0 or a selection
                    // it drops the last character instead. Example: "1.5" with the caret at 0
                    // becomes "1.".
                    if (mStart != -1 && mEnd != -1 && mStart == mEnd && 0 < mStart) {
                        mEditTradePrice.getText().delete(mStart - 1, mStart);
                    } else {
                        String ss = mEditTradePrice.getText().toString();
                        // Safe because the outer check guarantees at least one character.
                        ss = ss.substring(0, ss.length() - 1);
                        mEditTradePrice.setText(ss);
                    }
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_count_del) {
                if (mEditTradeAmount.getText().length() > 0) {
                    int mStart = mEditTradeAmount.getSelectionStart();
                    int mEnd = mEditTradeAmount.getSelectionEnd();
                    // Same rule as price delete: caret at 0 or a selection removes the last
                    // character.
                    if (mStart != -1 && mEnd != -1 && mStart == mEnd && 0 < mStart) {
                        mEditTradeAmount.getText().delete(mStart - 1, mStart);
                    } else {
                        String ss = mEditTradeAmount.getText().toString();
                        ss = ss.substring(0, ss.length() - 1);
                        mEditTradeAmount.setText(ss);
                    }
                }
            } else if (id == R.id.btn_price_wc) {
                mPriceKeyboad.dismiss();
            } else if (id == R.id.btn_count_wc) {
                mAmountKeyboad.dismiss();
            } else if (id == R.id.btn_count_first) {
                // Preset quantity keys read stored values and fall back to 5, 10, 15 and 20 when
                // none is saved.
                String first_count = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_qq", 5));
                if (first_count != null) {
                    mEditTradeAmount.setText(first_count);
                    mEditTradeAmount.setSelection(first_count.length());
                }
            } else if (id == R.id.btn_count_second) {
                String first_count = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_qq", 10));
                if (first_count != null) {
                    mEditTradeAmount.setText(first_count);
                    mEditTradeAmount.setSelection(first_count.length());
                }
            } else if (id == R.id.btn_count_third) {
                String first_count = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_qq", 15));
                if (first_count != null) {
                    mEditTradeAmount.setText(first_count);
                    mEditTradeAmount.setSelection(first_count.length());
                }
            } else if (id == R.id.btn_count_fourth) {
                String first_count = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_qq", 20));
                if (first_count != null) {
                    mEditTradeAmount.setText(first_count);
                    mEditTradeAmount.setSelection(first_count.length());
                }
            } else if (id == R.id.btn_price_duishoujia) {
                // Each quick price key sets its mode index (0, 1, 2) through setChaoYiBtn and
                // fills the field from the matching sKjbjTypesSH entry.
                setChaoYiBtn(0);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0]);
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_price_zuixinjia) {
                setChaoYiBtn(1);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1]);
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_price_guadanjia) {
                setChaoYiBtn(2);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2]);
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_price_chaojia) {

                // Acts only when the keyboard reports this key enabled, and reapplies the entry
                // for the current mode index.
                if (mPriceKeyboad.getChaoYiEnable()) {
                    if (!mbIsChaoYiUse) {
                        mbIsChaoYiUse = true;
                    }

                    // mSellWTPriceMode is used directly as an array index here, so it must be 0, 1
                    // or 2 when this runs.
                    String str = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
                    setPriceEditContent(str);
                    updateOrderPriceBtn();
                    requestKMMSL(100);

                }
            } else if (id == R.id.pb_key_fok) {
                // Toggles the FOK flag, shows the new state and refreshes with requestKMMSL(100)
                // like a price change.
                if (mbFok) {
                    mbFok = false;
                } else {
                    mbFok = true;
                }
                showFOK(mbFok);
                requestKMMSL(100);
            }
        }
    };

    @Override
    public void requestHqPush() {
        requestHQPushData();
    }

    @Override
    public void onThemeChanged() {
        // On a theme change, view colors are reapplied first and then the buttons are refreshed.
        initViewColors();
        refreshBtnWithTheme();
    }
}
