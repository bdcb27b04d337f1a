/*
 * Binds one position row in a trade detail list and fills it with formatted strings, colouring
 * values with the theme's up and down colours. assignViews caches the row's views; after that the
 * caller pushes data in through the setters. The setters share state: setItemFuture stores
 * isItemFuture, which setFutureDepositAvailable reads later, so the deposit block only shows if
 * setItemFuture(true) ran first. setFloating also calls setGainLossColorBar, so the side bar's
 * colour follows the sign of the floating value. Two setters write the same indicator image, and
 * the later call wins.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listitems;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StockListItem extends BaseViewHolder<FragmentActivity> {
    private ImageView ivGainLossColorBar;
    private PbAutoScaleTextView tvName;
    private TextView tvFloating;
    private TextView tvOpenAveragePrice;
    private TextView tvStockQuantity;
    private TextView tvCurrentPrice;
    private TextView tvAvailableAmount;
    private RelativeLayout rlOptionInfoContainer;
    private TextView tvOptionDueDate;
    private TextView tvOptionDeposit;
    private TextView tvOptionDueRemainDays;
    private ImageView ivShortLongDayDrawable;
    /**
     * Defaults to false, so the deposit container and the taller bar stay off until
     * setItemFuture(true) is called.
     */
    public boolean isItemFuture = false;

    public StockListItem(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void assignViews(View view) {
        // Every setter dereferences these fields, so calling a setter before assignViews throws a
        // NullPointerException on the still-null view.
        ivGainLossColorBar        = (ImageView)findViewById(R.id.iv_gain_loss_indicator);
        ivShortLongDayDrawable      = (ImageView)findViewById(R.id.iv_long_short_indicator_drawable);
        tvName                    = (PbAutoScaleTextView)findViewById(R.id.tv_stock_name);
        tvFloating                = (TextView)findViewById(R.id.tv_floating);

        tvOpenAveragePrice        = (TextView)findViewById(R.id.tv_open_average_price);
        tvStockQuantity           = (TextView)findViewById(R.id.tv_stock_quantity);
        tvCurrentPrice            = (TextView)findViewById(R.id.tv_current_price);
        tvAvailableAmount         = (TextView)findViewById(R.id.tv_avaliable_amount);

        rlOptionInfoContainer     = (RelativeLayout) findViewById(R.id.rl_due_and_deposit_container);
        tvOptionDueDate           = (TextView) findViewById(R.id.tv_due_date);
        tvOptionDeposit           = (TextView) findViewById(R.id.tv_deposit);
        tvOptionDueRemainDays     = (TextView) findViewById(R.id.tv_due_days_left);
    }

    public void setOptionDeposit(String value) {
        tvOptionDeposit.setText(PbTradeDetailUtils.formatWithDigits(value,2));
    }

    public void setDueDate(String dueDate) {
        tvOptionDueDate.setText(dueDate);
    }

    /**
     * 设置到期剩余天数，同时根据天数判断颜色，若小于7，使用上涨颜色，否则使用普通字体颜色
     * @param remainDays 到期剩余天数
     */
    public void setOptionRemainDays(int remainDays) {
        // Anything under 7 uses the up colour, including zero and negative counts; for example, 6
        // gives "剩余6天" in the up colour and 7 gives it in the general text colour.
        if (remainDays < 7) {
            tvOptionDueRemainDays.setTextColor(PbThemeManager.getInstance().getUpColor());
        }else {
            tvOptionDueRemainDays.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
        }
        String remainDayShow="";
        // A count of zero or less shows a two-line wait-for-exercise message, split by the \r\n,
        // instead of a day count.
        if(remainDays > 0){
            remainDayShow = "剩余" + remainDays + "天";
        }else{
            remainDayShow = "等待权利方\r\n行权";
        }
        tvOptionDueRemainDays.setText(remainDayShow);
    }

    public void setItemFuture(boolean future) {
        isItemFuture = future;
        // Only the due date and the remaining-days view are toggled here; the surrounding
        // container's visibility is left to setFutureDepositAvailable.
        if (!future) {
            tvOptionDueDate.setVisibility(View.GONE);
            tvOptionDueRemainDays.setVisibility(View.GONE);
        }else {
            tvOptionDueDate.setVisibility(View.VISIBLE);
            tvOptionDueRemainDays.setVisibility(View.VISIBLE);
        }
    }

    public void setFutureDepositAvailable(boolean isAvailable) {
        ViewGroup.LayoutParams lp = ivGainLossColorBar.getLayoutParams();
        // When the deposit block shows, the bar grows from 80dp to 110dp so it spans the taller
        // row; dip2px converts these to pixels for the activity's screen density.
        if (isItemFuture && isAvailable) {
            rlOptionInfoContainer.setVisibility(isAvailable?View.VISIBLE:View.GONE);
            lp.height = PbViewTools.dip2px(mActivity,110);
            ivGainLossColorBar.setLayoutParams(lp);
        }else {
            lp.height = PbViewTools.dip2px(mActivity,80);
            ivGainLossColorBar.setLayoutParams(lp);
            rlOptionInfoContainer.setVisibility(View.GONE);
        }
        ivGainLossColorBar.setLayoutParams(lp);
    }

    public void setGainLossColorBar(boolean isLoss) {
        // The bar becomes visible the first time it gets a colour.
        if (ivGainLossColorBar.getVisibility() != View.VISIBLE) {
            ivGainLossColorBar.setVisibility(View.VISIBLE);
        }
        // A loss gets the down colour and anything else gets the up colour.
        int color = isLoss?PbThemeManager.getInstance().getDownColor():PbThemeManager.getInstance().getUpColor();
        ivGainLossColorBar.setBackgroundColor(color);
    }

    public void setStockName(String nodeName) {
        tvName.setText(nodeName);
    }

    /**
     *设置期权的权利义务
     * @param isRights 权利为true，义务为false
     */
    public void setRightsOrObligations(boolean isRights) {
        // This shares ivShortLongDayDrawable with setShortLongDrawableType, so whichever of the
        // two runs last decides the image.
        if (ivShortLongDayDrawable.getVisibility() != View.VISIBLE) {
            ivShortLongDayDrawable.setVisibility(View.VISIBLE);
        }
        int imgRes = isRights ? R.drawable.pb_position_quanli : R.drawable.pb_position_yiwu;
        ivShortLongDayDrawable.setImageResource(imgRes);
    }

    public void setShortLongDrawableType(boolean isFuture, boolean isShort, boolean isOpen) {
        if (ivShortLongDayDrawable.getVisibility() != View.VISIBLE) {
            ivShortLongDayDrawable.setVisibility(View.VISIBLE);
        }
        // For futures, the short and open flags pick one of four images; for other items, isOpen
        // is ignored and only short versus long matters.
        if (isFuture) {
            int imgRes = 0;
            if (isShort && isOpen) {
                imgRes = R.drawable.pb_kongjin_qh;
            }else if (isShort) {
                imgRes = R.drawable.pb_kongzuo_qh;
            }else if (isOpen) {
                imgRes = R.drawable.pb_duojin_qh;
            }else {
                imgRes = R.drawable.pb_duozuo_qh;
            }
            ivShortLongDayDrawable.setImageResource(imgRes);
        }else {
            int imgRes = 0;
            if (isShort ) {
                imgRes = R.drawable.pb_kongcang_qh;
            }else {
                imgRes = R.drawable.pb_duocang_qh;
            }
            ivShortLongDayDrawable.setImageResource(imgRes);
        }
    }

    public void setFloating(String floating) {
        try {
            // For example, "12.5" becomes "+12.5" in the up colour, "-3" stays as "-3" in the down
            // colour with the loss bar, and "0" gets no plus sign but still the up colour. If
            // anything in this block throws, the raw string is shown and neither the text colour
            // nor the bar changes.
            Double floatDouble = PbSTD.StringToDouble(floating);
            tvFloating.setTextColor((floatDouble < 0)?
                    PbThemeManager.getInstance().getDownColor():PbThemeManager.getInstance().getUpColor());
            tvFloating.setText(floatDouble>0?"+"+floating:floating);
            setGainLossColorBar(floatDouble < 0);
        } catch (Exception e) {
            e.printStackTrace();
            tvFloating.setText(floating);
        }
    }

    public void setOpenAveragePrice(String value) {
        double showValue=PbSTD.StringToDouble(value);
        // The format comes from the default locale, and the cast assumes it is a DecimalFormat.
        // Grouping is kept and at most three decimals are shown, so 12345.6789 shows as
        // "12,345.679" in an English locale.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        StringBuffer bfValue=new StringBuffer();
        {
            //带千位分隔符
            df.setMaximumFractionDigits(3);
            String priceStr=df.format(showValue);
            bfValue.append(priceStr);
        }
        tvOpenAveragePrice.setText(bfValue.toString());
    }

    public void setStockQuantity(String value) {
        tvStockQuantity.setText(value);
    }

    public void setCurrentPrice(String value) {
        StringBuffer buffer=new StringBuffer();
        // A null or empty price shows the "--" placeholder instead of a number.
        if(!TextUtils.isEmpty(value)){
            buffer.append(PbTradeDetailUtils.formatWithDigits(value,2));
        }else{
            buffer.append("--");
        }
        tvCurrentPrice.setText(buffer.toString());
    }

    public void setAvailableAmount(String value) {
        tvAvailableAmount.setText(value);
    }

    @Override
    protected int getViewResId() {
        // This is the layout whose views assignViews looks up by id.
        return R.layout.pb_qh_cc_listview_item;
    }
}
