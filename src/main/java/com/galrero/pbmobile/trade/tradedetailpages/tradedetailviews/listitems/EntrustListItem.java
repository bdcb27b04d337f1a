/*
 * View holder for one entrust row, built from pb_qh_wt_listview_item, with a drop-down holding a
 * cancel button and mTvGaiJia. assignViews binds and colours the views, and setters fill in the
 * name, direction, price, quantity, time and remark. setEntrustStateName picks the state colour
 * and decides which buttons show. It wires them to CancelTransactionListener and PbGaiJiaListener
 * with the constructor's handler, so button clicks reach that handler as messages.
 * changeDropMenuState shows the menu only for the expanded row.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listitems;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listeners.CancelTransactionListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listeners.PbGaiJiaListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONObject;

public class EntrustListItem extends BaseViewHolder<FragmentActivity> {

    private TextView tvDirection;
    private TextView tvQuantity;
    private TextView tvEntrustState;
    private TextView tvTime;
    private PbAutoScaleTextView tvInfo;
    public LinearLayout llDropMenu;


    private PbAutoScaleTextView tvEntrustName;
    private TextView tvPrice;
    private View lineBottom;
    private TextView tvCancelTransaction;
    public LinearLayout qh_trade_wt_layout;
    public LinearLayout llEntrustItemContainer;
    private View line_top;
    /**
     * Passed to every listener this holder creates; it receives the messages posted by the row's
     * buttons.
     */
    private Handler handler;
    private TextView mTvGaiJia;

    public EntrustListItem(FragmentActivity context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    public void setEntrustName(String name) {
        tvEntrustName.setText(name);
    }

    public void setContainerLayoutParam(ViewGroup.LayoutParams layoutParams) {
        llEntrustItemContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void assignViews(View container) {
        qh_trade_wt_layout = (LinearLayout) findViewById(R.id.qh_trade_wt_layout);
        tvEntrustName = (PbAutoScaleTextView) findViewById(R.id.pb_tv_qh_wtname);
        tvDirection = (TextView) findViewById(R.id.pb_tv_qh_fx);
        tvPrice = (TextView) findViewById(R.id.pb_tv_qh_jiage);
        tvQuantity = (TextView) findViewById(R.id.pb_tv_qh_shuliang);
        tvEntrustState = (TextView) findViewById(R.id.pb_tv_qh_zt);
        tvCancelTransaction = (TextView) findViewById(R.id.pb_tv_qh_cedan);
        mTvGaiJia = (TextView) findViewById(R.id.pb_tv_qh_gaijia);
        llDropMenu = (LinearLayout) findViewById(R.id.pb_rl_info_xiala);
        tvTime = (TextView) findViewById(R.id.tv_qh_wt_time);
        tvInfo = (PbAutoScaleTextView) findViewById(R.id.tv_qh_wt_info);
        // Looked up by the same id as qh_trade_wt_layout, so both fields reference one view.
        // Background colour and layout params therefore land on the same layout.
        llEntrustItemContainer = (LinearLayout) findViewById(R.id.qh_trade_wt_layout);
        line_top = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        // initViewColors dereferences the fields bound above, so it has to come last.
        initViewColors();
    }

    public void initViewColors() {
        qh_trade_wt_layout.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
        tvEntrustName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        tvPrice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        tvQuantity.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        llDropMenu.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        tvTime.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        tvInfo.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        line_top.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        lineBottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        tvCancelTransaction.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(1, "c_6_3", "c_6_3"));
        mTvGaiJia.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(1, "c_6_3", "c_6_3"));
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_qh_wt_listview_item;
    }

    public void setDirection(CharSequence direction) {
        tvDirection.setText(direction);
    }


    /**
     * Sets the colour before the text. The one-argument overload leaves whatever colour was set
     * last.
     */
    public void setDirection(CharSequence direction, int color) {
        tvDirection.setTextColor(color);
        tvDirection.setText(direction);
    }

    public void setPrice(String price) {
        tvPrice.setText(price);
    }

    public void setQuantity(String dealString, String totalString) {
        try {
            // Both values are floored and cast to int before they are compared, so "3.0" and
            // "10.0" become "3/10". If a NumberFormatException is caught, any string not yet
            // converted stays as given and the text is still built.
            dealString = String.valueOf((int) Math.floor(PbSTD.StringToDouble(dealString)));
            totalString = String.valueOf((int) Math.floor(PbSTD.StringToDouble(totalString)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String tempNum = dealString + "/" + totalString;
        // Counts are compared as strings. When they differ, the first part (for example "3") gets
        // the up colour and the rest ("/10") the general text colour. Equal counts such as "10/10"
        // are shown without spans.
        if (!dealString.equalsIgnoreCase(totalString)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tempNum);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(PbThemeManager.getInstance().getUpColor());
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(PbThemeManager.getInstance().getGeneralTextColor());
            stringBuilder.setSpan(foregroundColorSpan1,
                    0, dealString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.setSpan(foregroundColorSpan2,
                    dealString.length(), tempNum.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvQuantity.setText(stringBuilder);
        } else {
            tvQuantity.setText(tempNum);
        }
    }

    /**
     * Each branch sets both buttons' visibility explicitly, so nothing from an earlier call on
     * this holder carries over. A finished entrust hides both buttons and uses the up colour. One
     * that is neither finished nor cancellable hides both and uses the down colour.
     */
    public void setEntrustStateName(String entrustStateCode, int position, boolean isEntrustFinish, boolean cancellable, JSONObject entrustInfo, Context context, boolean canModify) {
        tvEntrustState.setText(PbViewTools.getWtztName(entrustStateCode));

        if (isEntrustFinish) {
            tvCancelTransaction.setVisibility(View.GONE);
            tvEntrustState.setTextColor(PbThemeManager.getInstance().getUpColor());
            mTvGaiJia.setVisibility(View.GONE);
        } else if (cancellable) {
            tvEntrustState.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
            tvCancelTransaction.setVisibility(View.VISIBLE);
            // A new listener replaces the previous one on each call, so a click always posts the
            // position from the latest call.
            tvCancelTransaction.setOnClickListener(new CancelTransactionListener(position, this, handler));
            if (canModify) {
                // entrustInfo must be non-null on this path. isTAS is read as an int: 2 hides
                // mTvGaiJia, and any other parsed value shows it.
                int entrustIsTas = PbSTD.StringToInt(entrustInfo.getAsString("isTAS"));
                if (entrustIsTas == 2) {
                    mTvGaiJia.setVisibility(View.GONE);
                } else {
                    mTvGaiJia.setVisibility(View.VISIBLE);
                    // The listener keeps this entrustInfo reference and posts that same object
                    // when clicked.
                    mTvGaiJia.setOnClickListener(new PbGaiJiaListener(handler, entrustInfo, context));
                }
            } else {
                mTvGaiJia.setVisibility(View.GONE);
            }
        } else {
            tvEntrustState.setTextColor(PbThemeManager.getInstance().getDownColor());
            tvCancelTransaction.setVisibility(View.GONE);
            mTvGaiJia.setVisibility(View.GONE);
        }

    }

    public void setEntrustTime(String entrustTime) {
        // Prepends a fixed label to the given time string without reformatting it.
        tvTime.setText("委托时间：" + entrustTime);
    }

    public void setExtraInfo(String info) {
        // Null or empty info clears the text, so a remark from an earlier call is not left behind.
        // Otherwise a fixed label is prepended.
        if (TextUtils.isEmpty(info)) {
            tvInfo.setText("");
        } else
            tvInfo.setText("备注：" + info);

    }


    /**
     * Follows the same rule as the cancellable row. (3, 3) shows llDropMenu and returns 3; (3, 5)
     * hides it with GONE and returns -1.
     */
    public int changeDropMenuState(int currentExpandPosition, int clickPosition) {

        if (currentExpandPosition == clickPosition) {
            llDropMenu.setVisibility(View.VISIBLE);
            return currentExpandPosition;
        } else {
            llDropMenu.setVisibility(View.GONE);
            return -1;
        }
    }


    /**
     * Returns the bound view itself, so changes made through it appear directly in the row.
     */
    public TextView getDirection() {
        return tvDirection;
    }
}
