/*
 * Shows one option leg of a strategy as a row: direction, call or put, month, strike price,
 * quantity and price inputs, and live quote, implied-volatility and delta readouts.
 * refreshWithStrategy binds a bean, writes the labels, sets the enabled state and attaches click
 * handlers that open selection popups for that bean. refreshHq rewrites only the quote-driven
 * labels, and both paths reach refreshDelta, which reads the quantity box. The delete button and
 * the keyboard module report through the Handler passed to the constructor. Theme colours are
 * reapplied when the current theme id differs from the one last applied.
 */
package com.galrero.pbmobile.fenxi.strategy.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbHQRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.fenxi.strategy.PbStrategyBean;
import com.galrero.pbmobile.fenxi.strategy.PbStrategyUtils;
import com.galrero.pbmobile.fenxi.strategy.views.comp.PbStrategyCenterSelectPop;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;

/**
 * onThemeChanged runs from initView and checkIfThemeChanged as well as being the listener
 * callback.
 */
public class PbStrategySelectItemView extends LinearLayout implements PbOnThemeChangedListener {

    public PbTextView mTrade;  // 买入/卖出
    public PbTextView mGouGU;  // 认购/认沽
    public PbTextView mMonth;  // 月份
    public PbTextView mPrice;  // 行权价
    public PbTextView mDelete; // 删除
    public PbTextView mNowPrice; // 现价
    public PbTextView mDelta;
    public PbTextView mBDL;
    private View mView;
    public EditText mNum;
    public EditText mTradePrice; // 价格输入框
    private View mNumPar;
    /**
     * The bean last passed to refreshWithStrategy or refreshHq; refreshDelta reads its direction
     * and the delete click sends it.
     */
    private PbStrategyBean.PbStrategyItemBean mItemBean;
    /**
     * Theme id whose colours were last applied, so checkIfThemeChanged repaints only on a real
     * change.
     */
    private String mInitialThemeId;

    /**
     * Rebuilt on every month click, while the strike, direction and call/put popups are created
     * once and reused.
     */
    private PbStrategyCenterSelectPop mMonthSelectPop;
    private PbStrategyCenterSelectPop mStrikePricePop;
    private PbStrategyCenterSelectPop mMMlbPop;
    private PbStrategyCenterSelectPop mGouguPop;

    /**
     * May be null, in which case the delete click does nothing.
     */
    private Handler mBaseHandler;

    public PbStrategySelectItemView(Context context, AttributeSet attrs, int defStyleAttr,
                                    Handler baseHandler) {
        super(context, attrs, defStyleAttr);
        mBaseHandler = baseHandler;
        initView(context);
    }

    private void initView(Context context) {
        // Recorded before the colours are applied so the first checkIfThemeChanged call does not
        // repaint needlessly.
        mInitialThemeId = PbThemeManager.getInstance().getCurrentThemeId();

        mView = inflate(context, R.layout.pb_strategy_item, this);
        mTrade = (PbTextView) mView.findViewById(R.id.pb_strategy_trade);
        mGouGU = (PbTextView) mView.findViewById(R.id.pb_strategy_gougu);
        mMonth = (PbTextView) mView.findViewById(R.id.tv_spec_month);
        mPrice = (PbTextView) mView.findViewById(R.id.tv_spec_price);
        mTradePrice = (EditText) mView.findViewById(R.id.tv_spec_trade_price);
        mDelete = (PbTextView) mView.findViewById(R.id.tv_spec_delete);
        mNum = (EditText) mView.findViewById(R.id.pb_hq_quick_trade_num);
        mNumPar = (View) mView.findViewById(R.id.ll);
        mNowPrice = (PbTextView) mView.findViewById(R.id.tv_spec_trade_price_num);
        mBDL = (PbTextView) mView.findViewById(R.id.tv_spec_trade_bdl);
        mDelta = (PbTextView) mView.findViewById(R.id.tv_spec_delta);
        // Must follow the findViewById calls, because it writes to the month, price, quantity and
        // price-box views.
        onThemeChanged();
        // 数量框关联价格编辑框
        mNum.setTag(R.id.pbstrategy_price_edit,mTradePrice);
        // Built only after both edit boxes are found; it is given the same Handler as the delete
        // button.
        pbQuickTradeKeyboardModule = new PbStrategyKeyboardModule().relateEditView(mTradePrice, mNum, (View) mTradePrice.getParent(),mTradePrice.getRootView(),null);
        pbQuickTradeKeyboardModule.setFocusedBackGround(false);
        pbQuickTradeKeyboardModule.disableAutoChangeLine();
        pbQuickTradeKeyboardModule.setUnit("张");
        pbQuickTradeKeyboardModule.setHandler(mBaseHandler);
    }

    public PbStrategyKeyboardModule pbQuickTradeKeyboardModule;
    /**
     * Rebinds this row to a bean, so it can be called again on the same view; every click listener
     * is replaced and captures the new itemBean.
     */
    public void refreshWithStrategy(final PbStrategyBean.PbStrategyItemBean itemBean) {
        // Checked first so theme colours are current before per-state backgrounds and colours are
        // set below.
        checkIfThemeChanged();

        mItemBean = itemBean;

        // Only "0" means buying; any other value, null included, is shown as selling.
        boolean isBuying = "0".equals(itemBean.mmlb_X);
        String trade = isBuying ? "买入" : "卖出";
        // Drawables are rebuilt only when the direction text changes, so rebinding with the same
        // direction keeps the existing underline and arrow.
        if (!trade.equals(mTrade.getText())) {
            mTrade.setText(trade);
            String colorPrimary = isBuying ? "c_1_2" : "c_1_3";

            ShapeDrawable bottomBg = PbThemeManager.getInstance().createBackgroundRectShape(1f, colorPrimary, colorPrimary);
            // Underline spans pixels 20 to 280 horizontally and is 5 pixels tall.
            bottomBg.setBounds(20, 0, 280, 5);

            Drawable right = mTrade.getContext().getResources().getDrawable(
                    R.drawable.pb_arrow_selector);
            // setCompoundDrawables draws using the bounds already set, so without this the arrow
            // would have zero size.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            mTrade.setCompoundDrawables(null, null, right, bottomBg);
        }

        // CorP_X 0 shows call; any other value shows put.
        mGouGU.setText(itemBean.CorP_X == 0 ? "认购" : "认沽");
        mMonth.setText(itemBean.getSelectedMonth());
        mMonth.setOnClickListener(v -> {
            mMonthSelectPop = new PbStrategyCenterSelectPop(mMonth.getContext(), mMonth) {
                @Override
                public int getWidth() {
                    return PbStrategySelectItemView.this.mMonth.getWidth();
                }

                @Override
                public int getHeight() {
                    // One 48dp row per available month, e.g. 3 months give 144dp.
                    return itemBean.monthList_available.size() * PbViewTools.dip2px(mContext, 48);
                }
            };
            mMonthSelectPop.updateDatas(itemBean, 1);
            // Scrolls so the selected row has up to three rows above it.
            int position = getScrollSelection(mMonthSelectPop);
            mMonthSelectPop.mList.smoothScrollToPosition(position);
            mMonthSelectPop.showAsDropDown(mMonth);
        });


        mPrice.setText(itemBean.getSelectedPrice());
        // Lets a long strike price wrap instead of scrolling on one line.
        mPrice.setHorizontallyScrolling(false);
        mPrice.setOnClickListener(v -> {
            if (mStrikePricePop == null) {
                mStrikePricePop = new PbStrategyCenterSelectPop(mPrice.getContext(), mPrice);
            }
            // Rebuilds the strike list on every click so the popup reflects the bean's current
            // state.
            mItemBean.refreshXuZhiList();
            mStrikePricePop.updateDatas(itemBean, 2);
            int position1 = getScrollSelection(mStrikePricePop);
            mStrikePricePop.mList.smoothScrollToPosition(position1);
            // Unlike the other popups, the strike list is centred over the parent view instead of
            // dropping below its label.
            mStrikePricePop.showAtLocation((View) getParent(), Gravity.CENTER, 0, 0);
        });

        mTradePrice.setTag(itemBean);
        mNum.setText(itemBean.wtNum);
        PbStockRecord stockRecord = itemBean.mSelectOption;
        // Stores the quantity box in the bean so code holding the bean can reach this row's input.
        itemBean.editText_num = mNum;
        // Disabling is what stops clicks here, since listeners attached by an earlier binding of
        // this view are not removed.
        if (itemBean.isSystemStrategy) {
            mTrade.setEnabled(false);
            mGouGU.setEnabled(false);
            mTrade.setBackground(disableRectBack());
            mGouGU.setBackground(disableRectBack());
            mDelete.setEnabled(false);
            // INVISIBLE rather than GONE keeps the row layout unchanged.
            mDelete.setVisibility(View.INVISIBLE);
            mDelete.setTextColor(getColor("c_1_7"));
        } else {
            mTrade.setEnabled(true);
            mGouGU.setEnabled(true);
            mTrade.setBackground(enableRectBack());
            mGouGU.setBackground(enableRectBack());

            mDelete.setEnabled(true);
            mDelete.setVisibility(View.VISIBLE);
            mDelete.setTextColor(getColor("c_1_1"));
            mDelete.setOnClickListener(
                    view -> {
                        if (mBaseHandler == null) {
                            return;
                        }

                        // The code travels in the data bundle under "msgWhat", not in msg.what,
                        // and obj is the bean bound at click time.
                        Message msg = new Message();
                        msg.getData().putInt("msgWhat", 9924);
                        msg.obj = mItemBean;
                        mBaseHandler.sendMessage(msg);
                    }
            );

            mTrade.setOnClickListener(
                    view -> {
                        if (mMMlbPop == null) {
                            mMMlbPop = new PbStrategyCenterSelectPop(mTrade.getContext(), mTrade) {
                                @Override
                                public int getWidth() {
                                    return PbStrategySelectItemView.this.mTrade.getWidth();
                                }

                                @Override
                                public int getHeight() {
                                    // Two fixed 48dp rows, one per choice.
                                    return PbViewTools.dip2px(mContext, 48) * 2;
                                }
                            };
                        }
                        // Preselects from the label text without firing a change; any text but the
                        // buy label selects index 1.
                        mMMlbPop.setSelectionNotNotify("买入".equals(mTrade.getText()) ? 0 : 1);
                        mMMlbPop.updateDatas(itemBean, 3);
                        mMMlbPop.showAsDropDown(mTrade);
                    }
            );

            mGouGU.setOnClickListener(
                    view -> {
                        if (mGouguPop == null) {
                            mGouguPop = new PbStrategyCenterSelectPop(mGouGU.getContext(), mGouGU) {
                                @Override
                                public int getWidth() {
                                    return PbStrategySelectItemView.this.mGouGU.getWidth();
                                }

                                @Override
                                public int getHeight() {
                                    return PbViewTools.dip2px(mContext, 48) * 2;
                                }
                            };
                        }
                        // Any text but the call label selects index 1.
                        mGouguPop.setSelectionNotNotify("认购".equals(mGouGU.getText()) ? 0 : 1);
                        mGouguPop.updateDatas(itemBean, 4);
                        mGouguPop.showAsDropDown(mGouGU);
                    }
            );
        }
        // Without a quote the labels fall back to "--" placeholders.
        if (stockRecord != null && stockRecord.HQRecord != null) {
            PbHQRecord hqRecord = stockRecord.HQRecord;
            if (hqRecord != null) {
                String record;
                int hang;
                // The field id and the top-level volume read depend on the direction, with the
                // sell side used when buying and the buy side when selling.
                if ("0".equals(itemBean.mmlb_X)) {//买入
                    record = PbViewTools.getStringByFieldID(stockRecord, 73);
                    hang = hqRecord.sellVolume[0];
                } else {
                    record = PbViewTools.getStringByFieldID(stockRecord, 72);
                    hang = hqRecord.buyVolume[0];
                }
                // Built as "price/volume", e.g. "0.1234/10", with the two parts styled separately
                // around the "/".
                SpannableString span = PbStrategyUtils.convertStringStyle(record + "/" + hang, "c_1_7", "c_1_1", "/");
                mNowPrice.setText(span);
            }
            String iv = PbViewTools.getStringByFieldID(stockRecord, 320);
            mBDL.setText(PbStrategyUtils.convertStringStyle("隐波:" + iv, "c_1_7", "c_1_6", ":"));
            refreshDelta(stockRecord);
        } else {
            mNowPrice.setText(PbStrategyUtils.convertStringStyle("--/--", "c_1_7", "c_1_1", "/"));
            mBDL.setText("--");
            mDelta.setText(PbStrategyUtils.convertStringStyle("Delta:--", "c_1_7", "c_1_6", ":"));
        }
    }

    /**
     * Delta is the per-contract field value times the quantity, to four decimals, negated for a
     * sell leg; e.g. 0.5 with quantity 3 gives "1.5000", or "-1.5000" when selling.
     */
    private void refreshDelta(PbStockRecord stockRecord) {
        String delta = "--";
        if (stockRecord != null && stockRecord.HQRecord != null) {
            PbHQRecord hqRecord = stockRecord.HQRecord;
        }
        // Reads the box, not the bean, so the result follows whatever quantity is typed;
        // refreshWithStrategy fills the box before calling here.
        int intNum = PbSTD.StringToInt(String.valueOf(mNum.getText()));
        // A quantity that parses to 0 shows "--" and skips the multiplication.
        if (intNum == 0) {
            delta = "--";
        } else {
            double doubleDelta = PbSTD.StringToDouble(PbViewTools.getStringByFieldID(stockRecord, 314));
            delta = String.format("%.4f", doubleDelta * intNum);
        }
        // Only exactly "1" negates, and the numeric check keeps "--" from reaching BigDecimal;
        // BigDecimal keeps the four-decimal scale.
        if (TextUtils.equals("1", mItemBean.mmlb_X) && PbViewTools.isNumeric(delta)) {
            delta = new BigDecimal(delta).negate().toString();
        }
        mDelta.setText(PbStrategyUtils.convertStringStyle("Delta:" + delta, "c_1_7", "c_1_6", ":"));
    }

    /**
     * The enabled and disabled backgrounds differ only in their first colour.
     */
    private ShapeDrawable enableRectBack() {
        return PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_5", "c_4_12");
    }

    private ShapeDrawable disableRectBack() {
        return PbThemeManager.getInstance().createBackgroundRoundRectShape("c_3_1", "c_4_12");
    }

    private void setTextColor(TextView textView1, TextView... otherTextViews) {
        int colorId = getColor("c_1_6");
        textView1.setTextColor(colorId);
        for (TextView textView : otherTextViews) {
            textView.setTextColor(colorId);
        }
    }

    private int getColor(String colorId) {
        return PbThemeManager.getInstance().getColorById(colorId);
    }

    /**
     * Returns selection minus 3, floored at 0 for a non-negative selection: 5 gives 2, 1 gives 0;
     * a negative selection is returned unchanged.
     */
    private int getScrollSelection(PbStrategyCenterSelectPop monthSelectPop) {
        int selection = monthSelectPop.mAdapter.getSelection();
        for (int i = 3; i >= 0; i--) {
            if (selection - i > -1) {
                return selection - i;
            }
        }
        return selection;
    }

    @Override
    public void onThemeChanged() {
        // Direction and call/put backgrounds and the delete colour are not set here;
        // refreshWithStrategy sets them from the system-strategy flag.
        mMonth.setBackground(enableRectBack());
        mPrice.setBackground(enableRectBack());
        mNumPar.setBackground(enableRectBack());
        mTradePrice.setBackground(enableRectBack());
        setTextColor(mTrade, mGouGU, mMonth, mPrice, mNum, mTradePrice);
    }

    public void checkIfThemeChanged() {
        String currTheme =  PbThemeManager.getInstance().getCurrentThemeId();
        if (!currTheme.equals(mInitialThemeId)) {
            mInitialThemeId = currTheme;
            onThemeChanged();
        }
    }

    /**
     * Updates only the quote, volatility and delta labels; texts, enabled states and listeners
     * keep their last binding.
     */
    public void refreshHq(PbStrategyBean.PbStrategyItemBean itemBean) {
        // Assigned before the null check, so passing null also clears the bean used by the delete
        // click.
        mItemBean = itemBean;

        if (itemBean == null) {
            return;
        }

        PbStockRecord stockRecord = itemBean.mSelectOption;
        // Same logic as the quote block in refreshWithStrategy; changing one side means changing
        // both.
        if (stockRecord != null && stockRecord.HQRecord != null) {
            PbHQRecord hqRecord = stockRecord.HQRecord;
            if (hqRecord != null) {
                String record;
                int hang;
                if ("0".equals(itemBean.mmlb_X)) {//买入
                    record = PbViewTools.getStringByFieldID(stockRecord, 73);
                    hang = hqRecord.sellVolume[0];
                } else {
                    record = PbViewTools.getStringByFieldID(stockRecord, 72);
                    hang = hqRecord.buyVolume[0];
                }
                SpannableString span = PbStrategyUtils.convertStringStyle(record + "/" + hang, "c_1_7", "c_1_1", "/");
                mNowPrice.setText(span);
            }
            String iv = PbViewTools.getStringByFieldID(stockRecord, 320);
            mBDL.setText(PbStrategyUtils.convertStringStyle("隐波:" + iv, "c_1_7", "c_1_6", ":"));
            refreshDelta(stockRecord);
        } else {
            mNowPrice.setText(PbStrategyUtils.convertStringStyle("--/--", "c_1_7", "c_1_1", "/"));
            mBDL.setText("--");
            mDelta.setText(PbStrategyUtils.convertStringStyle("Delta:--", "c_1_7", "c_1_6", ":"));
        }
    }
}
