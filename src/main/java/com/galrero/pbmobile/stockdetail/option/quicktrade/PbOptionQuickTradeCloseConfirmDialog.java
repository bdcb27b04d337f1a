/*
 * Confirmation dialog for closing option positions. It shows up to three close buttons, for
 * rights, obligation and covered positions, based on the closeable quantities passed to setNum.
 * setContentView inflates the layout and fills the button and divider fields. The listener setters
 * dereference these fields, so they need setContentView to have run, and setNum must be called
 * before initViews reads the quantities. Any close button dismisses the dialog before calling its
 * listener, and show widens the window to 80% of the screen width.
 */
package com.galrero.pbmobile.stockdetail.option.quicktrade;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbSimpleDialog;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 描述: 期权闪电交易平仓确认回执框
 */
public class PbOptionQuickTradeCloseConfirmDialog extends PbSimpleDialog {
    /**
     * These bit flags collect which buttons initViews has shown; 1 and 16 use separate bits, so
     * both can be set at once.
     */
    public final static int FLAG_HAS_QL = 1;
    public final static int FLAG_HAS_YW = 16;
    private Context mContext;
    private PbTextView mQlBtn;
    private PbTextView mFbdBtn;
    private PbTextView mBdBtn;
    private View mDivider_ql;
    private View mDivider_fbd;
    /**
     * Closeable quantities indexed as [rights, obligation, covered]; when not null, the array must
     * have at least three entries.
     */
    private int[] mKePingNum;

    public PbOptionQuickTradeCloseConfirmDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public PbOptionQuickTradeCloseConfirmDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * 创建时候需要了解当前的各种平仓类型的数量 [平权利仓数量，平义务仓数量，平备兑仓数量]
     */
    public PbOptionQuickTradeCloseConfirmDialog setNum(int[] kepingNum) {
        mKePingNum = kepingNum;
        return this;
    }

    public PbOptionQuickTradeCloseConfirmDialog setCloseBDClickListener(View.OnClickListener listener) {
        // The listener is wrapped so the click always dismisses first; a null listener makes the
        // button only dismiss.
        mBdBtn.setOnClickListener((btn) -> this.onclick(btn, listener));
        return this;
    }

    public PbOptionQuickTradeCloseConfirmDialog setCloseYWClickListener(View.OnClickListener listener) {
        mFbdBtn.setOnClickListener((btn) -> this.onclick(btn, listener));
        return this;
    }

    public PbOptionQuickTradeCloseConfirmDialog setCloseQLClickListener(View.OnClickListener listener) {
        mQlBtn.setOnClickListener((btn) -> this.onclick(btn, listener));
        return this;
    }

    private void onclick(View view, View.OnClickListener listener) {
        dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a 1080 px wide screen gives an 864 px wide dialog; the height wraps its
        // content.
        params.width = (int) (PbViewTools.getScreenSize(mContext).widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void initViews(View view) {
        // If setNum was never called, no close button or divider is made visible here.
        if (mKePingNum != null) {
            int btnNum = 0;
            //平权利
            if (mKePingNum[0] > 0) {
                btnNum |= FLAG_HAS_QL;
                String actionText = "平";
                String actionColorId = "c_1_1";
                String positionText = "权利仓";
                String positionColorId = "c_1_2";
                mQlBtn.setText(getBtnStr(actionText, actionColorId, positionText, positionColorId));
                mQlBtn.setVisibility(View.VISIBLE);
            }
            //平义务仓
            if (mKePingNum[1] > 0) {
                btnNum |= FLAG_HAS_YW;
                // The divider above the obligation button appears only when the rights button is
                // also shown.
                if ((btnNum & FLAG_HAS_QL) == FLAG_HAS_QL) {
                    mDivider_ql.setVisibility(View.VISIBLE);
                }

                String actionText = "平";
                String actionColorId = "c_1_1";
                String positionText = null;
                String positionColorId = "c_1_3";
                // When covered positions also exist, the obligation button reads "非备兑仓" so it can
                // be told apart from the covered button. For example, quantities [0, 2, 1] show
                // "平非备兑仓" and "平备兑仓", with the covered divider visible because FLAG_HAS_YW is set.
                if (mKePingNum[2] > 0) {
                    positionText = "非备兑仓";
                } else {
                    positionText = "义务仓";
                }
                mFbdBtn.setText(getBtnStr(actionText, actionColorId, positionText, positionColorId));
                mFbdBtn.setVisibility(View.VISIBLE);
            }
            //平备兑仓
            if (mKePingNum[2] > 0) {
                // The divider above the covered button appears when either earlier button is
                // shown.
                if ((btnNum & FLAG_HAS_QL) == FLAG_HAS_QL
                        || (btnNum & FLAG_HAS_YW) == FLAG_HAS_YW) {
                    mDivider_fbd.setVisibility(View.VISIBLE);
                }

                String actionText = "平";
                String actionColorId = "c_1_1";
                String positionText = "备兑仓";
                String positionColorId = "c_1_3";
                mBdBtn.setText(getBtnStr(actionText, actionColorId, positionText, positionColorId));
                mBdBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private SpannableStringBuilder getBtnStr(String actionText, String actionColorId, String positionText, String positionColorId) {
        SpannableStringBuilder btnText = new SpannableStringBuilder();
        btnText.append(actionText);
        // len marks the end of the action text, so the two spans cover [0, len) and [len, end);
        // "平" plus "权利仓" gives spans 0–1 and 1–4, each coloured by its theme colour id.
        int len = btnText.length();
        btnText.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(actionColorId)), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnText.append(positionText);
        btnText.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(positionColorId)), len, btnText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return btnText;
    }

    @Override
    public View setContentView(Context context) {
        View contentView = View.inflate(context, R.layout.pb_option_quick_trade_close_dialog, null);
        // Cancel only dismisses the dialog and calls no close listener.
        contentView.findViewById(R.id.pb_quicktrade_close_dialog_cancel).setOnClickListener(btn -> {
            dismiss();
        });
        mQlBtn = contentView.findViewById(R.id.pb_quicktrade_close_dialog_close_ql);
        mDivider_ql = contentView.findViewById(R.id.pb_quicktrade_close_dialog_divider_ql);
        mFbdBtn = contentView.findViewById(R.id.pb_quicktrade_close_dialog_close_fbd);
        mDivider_fbd = contentView.findViewById(R.id.pb_quicktrade_close_dialog_divider_fbd);
        mBdBtn = contentView.findViewById(R.id.pb_quicktrade_close_dialog_close_bd);
        return contentView;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParam() {
        return null;
    }

}
