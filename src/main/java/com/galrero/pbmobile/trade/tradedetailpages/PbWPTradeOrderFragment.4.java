package com.galrero.pbmobile.trade.tradedetailpages;

import android.view.View;
import android.widget.ImageView;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbWPTradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnBottomViewChangedListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbWPTradeOrderViewHolder;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.Timer;
import java.util.TimerTask;

public class PbWPTradeOrderFragment extends PbTradeBaseFragment<PbWPTradeOrderViewHolder>
        implements PbOnThemeChangedListener, OnBottomViewChangedListener, View.OnClickListener, IExpandingListLayout
{
    private PbWPTradeOrderManager mTradeOrderMgr;
    private boolean mIsViewReady = false;
    private Timer mTimerRequestKMSL = null;
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;

    @Override
    public void onClick(View v)
    {
        String tryToUse;
        ImageView reducePriceBtn = viewHolder.getReducePriceBtn();
        if (v == reducePriceBtn)
        {
            if (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)
            {
                // Stepping starts from the text in the price field only when the price mode is -1
                // and mbIsChaoYiUse is false. Otherwise it starts from the value returned by
                // getPriceEditContent.
                if(mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse)
                {
                    tryToUse = viewHolder.getTradePrice().getText().toString();
                }
                else
                {
                    tryToUse = viewHolder.getPriceEditContent('0',false);
                }
                String text = PbViewTools.getPriceByStep(tryToUse, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(text);
                // After a manual step the mode goes back to -1, so the next tap steps from the
                // field's own text.
                mTradeOrderMgr.mSellWTPriceMode = -1;
                this.setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                // The request is made 100 ms later with the stepped price.
                startRequestKMSLTimer(100);
            }
        }
        else if (v == viewHolder.getAddPriceBtn())
        {
            if (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)
            {
                if(mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse)
                {
                    tryToUse = viewHolder.getTradePrice().getText().toString();
                }
                else
                {
                    tryToUse = viewHolder.getPriceEditContent('1',true);
                }
                String text = PbViewTools.getPriceByStep(tryToUse, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(text);
                mTradeOrderMgr.mSellWTPriceMode = -1;
                this.setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            }
        }
        else if (v == viewHolder.getReduceAmountBtn())
        {
            if (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)
            {
                int amount = 0;
                String numS = viewHolder.getTradeAmount().getText().toString();
                // An empty field counts as 0.
                if (numS == null || numS.isEmpty())
                {
                    numS = "0";
                }
                if (numS.length() > 0)
                {
                    try
                    {
                        amount = Integer.parseInt(numS);
                    } catch (Exception e)
                    {
                        // Text that is not an integer is parsed as a double and truncated, so
                        // "2.5" becomes 2.
                        amount = (int) Double.parseDouble(numS);
                    }
                }
                // A negative amount is reset to "0" and no step is subtracted.
                if (amount < 0 )
                {
                    viewHolder.getTradeAmount().setText("0");
                    return;
                }
                amount -= mTradeOrderMgr.mAmountChangeNum;
                // The amount is clamped at zero. For example, 3 with a step of 5 gives 0.
                if (amount < 0 )
                {
                    amount = 0;
                }
                viewHolder.getTradeAmount().setText(String.valueOf(amount));

            }
        }
        else if (v == viewHolder.getAddAmountBtn())
        {
            if (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)
            {
                int amount = 0;
                String numS = viewHolder.getTradeAmount().getText().toString();
                if (numS == null || numS.isEmpty())
                {
                    numS = "0";
                }
                if (numS.length() > 0)
                {
                    try
                    {
                        amount = Integer.parseInt(numS);
                    } catch (Exception e)
                    {
                        amount = (int) Double.parseDouble(numS);
                    }
                }
                // No upper limit is applied when adding.
                amount += mTradeOrderMgr.mAmountChangeNum;
                viewHolder.getTradeAmount().setText(String.valueOf(amount));
            }
        }
        else if (v == viewHolder.getBuyBtn())
        {
            // Key mode 0 sends 100 for buy and 101 for sell. Any other mode sends 102 and 103.
            // Close always sends 104.
            if(mTradeOrderMgr.getKeyMode()==0)
            {
                requestWTClick(100);
            }
            else
            {
                requestWTClick(102);
            }
        }
        else if (v == viewHolder.getSellBtn())
        {
            if(mTradeOrderMgr.getKeyMode()==0)
            {
                requestWTClick(101);
            }
            else
            {
                requestWTClick(103);
            }
        }
        else if (v == viewHolder.getCloseBtn())
        {
            requestWTClick(104);
        }
    }

    @Override
    public void onRadioChecked(int pos)
    {
        // Only tabs 0 and 1 also refresh data. Positions outside 0 to 6 are ignored.
        switch (pos)
        {
            case 0:
            {
                onChangeView(0, true);
                this.updateChiCang(true, false);
                break;
            }
            case 1:
            {
                onChangeView(1, true);
                this.updateKC();
                break;
            }
            case 2:
            {
                onChangeView(2, true);
                break;
            }
            case 3:
            {
                onChangeView(3, true);
                break;
            }
            case 4:
            {
                onChangeView(4, true);
                break;
            }
            case 5:
            {
                onChangeView(5, true);
                break;
            }
            case 6:
            {
                onChangeView(6, true);
                break;
            }
        }
    }

    /**
     * This can be called when no timer is running. The reference is always cleared afterwards.
     */
    public void stopRequestKMSLTimer()
    {
        if (mTimerRequestKMSL != null)
        {
            mTimerRequestKMSL.cancel();
        }
        mTimerRequestKMSL = null;
    }

    public void startRequestKMSLTimer(long interval)
    {
        // Any pending request is cancelled first, so only one timer is active. Quick repeated taps
        // restart the delay instead of queuing several requests.
        stopRequestKMSLTimer();
        if (viewHolder.hasTradePrice() && (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)
                && mTradeOrderMgr.hasContractId()) {
            // A new Timer is created each time because a cancelled java.util.Timer cannot schedule
            // again. The task runs on the timer's own thread, so the sleeps below do not block the
            // UI thread.
            mTimerRequestKMSL = new Timer();
            mTimerRequestKMSL.schedule(new TimerTask() {
                @Override
                public void run() {
                    final char sjType = mTradeOrderMgr.getSJType();
                    String priceCanuse = viewHolder.getPriceEditContent('0');
                    String priceCansell = viewHolder.getPriceEditContent('1');

                    // Unless it is a market order, wait up to 10 times for valid prices before requesting
                    int times = 0;
                    // The loop polls every 500 ms for at most 10 tries, about 5 seconds on top of
                    // the initial delay. It stops early once either price is neither "0" nor "--".
                    // When sjType is '1' it does not wait at all.
                    while (sjType != '1' &&
                            (priceCanuse.equalsIgnoreCase("0") || priceCanuse.equalsIgnoreCase("--")) &&
                            (priceCansell.equalsIgnoreCase("0") || priceCansell.equalsIgnoreCase("--")) &&
                            times < 10) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        priceCanuse = viewHolder.getPriceEditContent('0');
                        priceCansell = viewHolder.getPriceEditContent('1');
                        times++;
                    }
                    // After 10 empty polls nothing is requested. The option data is checked again
                    // because the wait can last several seconds.
                    if (times < 10 && (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)) {
                        mTradeOrderMgr.requestKMSL(priceCanuse, priceCansell, mTradeOrderMgr.mOptionData, mTradeOrderMgr.mTradeOptionData, sjType);
                    }
                }
            }, interval);
        }
    }

    public void updateTradeOrderOptionData(String contractId){
        updateOptionData(false);
        viewHolder.updateHQView(mIsViewReady, contractId, false, mPriceKeyboad);
    }
}
