/*
 * Fills one position row from a PbFutureOption. Every row shows the name, floating gain, average
 * open price, held and available quantities, and a current price read from the quote cache. Rows
 * where isQHQQ or isGZQQ holds are shown as options, with side, expiry, remaining days and margin.
 * Other rows get a long/short marker chosen from the row's icon. getItemViewHolder supplies the
 * StockListItem that the fill method writes into.
 */
package com.galrero.pbmobile.trade.tradedetailpages.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listitems.StockListItem;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.List;

/**
 * Rows of the positions page, one PbFutureOption each, as StockDataManager builds them.
 */
public class StockListAdapter extends BaseTradeAdapter<PbFutureOption, StockListItem, FragmentActivity> {

    public StockListAdapter(FragmentActivity context, List<PbFutureOption> dataSets) {
        super(context, dataSets);
    }

    @Override
    protected StockListItem getItemViewHolder(FragmentActivity context) {
        return new StockListItem(context);
    }

    @Override
    protected void onGetViewFinishedConvertingView(StockListItem item, PbFutureOption dat, int position, View convertView, ViewGroup parent) {
        // This flag decides both setItemFuture and which of the two branches below fills the row.
        boolean isOption = dat.isQHQQ() || dat.isGZQQ();
        item.setStockName(dat.getHyName());
        item.setFloating(dat.getFDYK());
        item.setOpenAveragePrice(dat.getOriginalAveragePrice());
        item.setStockQuantity(dat.getCcNum());
        item.setAvailableAmount(dat.getKyNum());
        // A fresh record is filled by getHQData. When getHQData returns false, nowPrice stays an
        // empty string, so the row shows no price instead of 0.
        PbStockRecord record = new PbStockRecord();
        String nowPrice = "";
        if (PbHQDataManager.getInstance().getHQData(record, dat.getHqMarket(), dat.getHqCode(), 0)) {
            nowPrice = Float.toString(PbViewTools.getPriceByFieldNo(5, record));
        }
        item.setCurrentPrice(nowPrice);
        item.setItemFuture(isOption);
        if (isOption) {
            item.setRightsOrObligations(dat.getMMBZ());
            item.setDueDate(dat.getDueDate());
            item.setOptionRemainDays(dat.getDays());
            item.setOptionDeposit(dat.getBaozhengjin());
            // Option rows show deposit availability only when getMMBZ() is false.
            item.setFutureDepositAvailable(!dat.getMMBZ());
        } else {
            int img = dat.getImage_one();
            // dayMarked is true for any of the four listed drawables. The last argument is true
            // only for pb_duojin_qh or pb_kongjin_qh, and the middle argument is the inverse of
            // getMMBZ().
            boolean dayMarked = img == R.drawable.pb_duojin_qh || img == R.drawable.pb_kongjin_qh
                    || img == R.drawable.pb_duozuo_qh || img == R.drawable.pb_kongzuo_qh;
            item.setShortLongDrawableType(dayMarked, !dat.getMMBZ(),
                    img == R.drawable.pb_duojin_qh || img == R.drawable.pb_kongjin_qh);
            item.setFutureDepositAvailable(false);
        }
    }
}
