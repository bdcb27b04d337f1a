/*
 * Shows contracts as a rotating ticker, two per page, in a ViewFlipper that slides pages upward
 * every three seconds. The flipper is looked up in onFinishInflate, so this view must be inflated
 * from XML that contains it before initData is called. initData builds one page for each pair of
 * contracts and starts flipping. updateData later refreshes the names and quote fields on those
 * same pages, using the list, page count and page views that initData stored.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * 跑马灯
 */
public class PbMarqueeView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ViewFlipper mFlipper;
    private ArrayList<PbCodeInfo> mStockList;
    /**
     * Passed to setFlipInterval as the delay between page changes.
     */
    private static final int FLIPPER_TIME = 3000; //单位：ms


    public PbMarqueeView(Context context) {
        super(context);
        mContext = context;
    }

    public PbMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mFlipper = (ViewFlipper) findViewById(R.id.pb_mystock_marquee_flipper);
    }

    /**
     * Pages built by initData: page i holds contracts 2i and 2i+1. updateData reuses these pages
     * instead of inflating new ones.
     */
    private View[] mChildView;
    private int mChildNum;

    public void initData(ArrayList<PbCodeInfo> list) {
        mStockList = list;

        int alenght = mStockList.size();
        // Rounds up so that an odd count gets a final half-filled page: 5 contracts give 5/2 + 1 =
        // 3 pages, and 4 contracts give 2.
        mChildNum = alenght / 2 + (alenght % 2 == 0 ? 0 : 1);
        mChildView = new View[mChildNum];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mChildNum; i++) {
            mChildView[i] = inflater.inflate(R.layout.pb_mystock_marquee_item, null);
            // The bounds checks leave the second slot blank on the last page when the count is
            // odd. With 5 contracts, page 2 gets only index 4.
            if (i * 2 < alenght) {
                TextView name1 = (TextView) mChildView[i].findViewById(R.id.tv_pb_mystock_marqeee_name1);
                name1.setText(mStockList.get(i * 2).ContractName);
            }
            if (i * 2 + 1 < alenght) {
                TextView name2 = (TextView) mChildView[i].findViewById(R.id.tv_pb_mystock_marqeee_name2);
                name2.setText(mStockList.get(i * 2 + 1).ContractName);
            }
            mChildView[i].setOnClickListener(this);
            mFlipper.addView(mChildView[i]);
        }
        startFlipper();
    }

    /**
     * Returns early if the flipper was not found. Otherwise it sets the slide-up animations and
     * the interval, then starts automatic flipping.
     */
    public void startFlipper() {
        if (mFlipper == null) {
            return;
        }
        mFlipper.setInAnimation(mContext, R.anim.pb_self_push_up_in);
        mFlipper.setOutAnimation(mContext, R.anim.pb_self_push_up_out);
        mFlipper.setFlipInterval(FLIPPER_TIME);
        mFlipper.startFlipping();

    }

    public void stopFlipper() {
        if (mFlipper == null) {
            return;
        }
        mFlipper.stopFlipping();
    }

    /**
     * Needs initData to have run, because it reads mStockList, mChildNum and mChildView. For each
     * filled slot it fetches a fresh quote record. On success it shows field IDs 5 and 24 as text,
     * both colored by field 5. On failure it shows dashes.
     */
    public void updateData() {

        int alenght = mStockList.size();
        for (int i = 0; i < mChildNum; i++) {
            if (i * 2 < alenght) {
                PbCodeInfo code = mStockList.get(i * 2);
                TextView name1 = (TextView) mChildView[i].findViewById(R.id.tv_pb_mystock_marqeee_name1);
                name1.setText(code.ContractName);

                TextView now1 = (TextView) mChildView[i].findViewById(R.id.tv_pb_mystock_now1);
                TextView zdf1 = (TextView) mChildView[i].findViewById(R.id.tv_pb_mystock_zdf1);

                PbStockRecord stock = new PbStockRecord();
                boolean isOK = PbHQDataManager.getInstance().getHQData(stock, code.MarketID, code.ContractID, code.GroupFlag);
                if (isOK) {
                    now1.setText(PbViewTools.getStringByFieldID(stock, 5));
                    now1.setTextColor(PbViewTools.getColorByFieldID(stock, 5));
                    zdf1.setText(PbViewTools.getStringByFieldID(stock, 24));
                    zdf1.setTextColor(PbViewTools.getColorByFieldID(stock, 5));
                } else {
                    // On a failed lookup only the text changes to dashes, and the previous text
                    // color stays.
                    now1.setText("--");
                    zdf1.setText("--");
                }
            }
            if (i * 2 + 1 < alenght) {
                PbCodeInfo code = mStockList.get(i * 2 + 1);
                TextView name2 = (TextView) mChildView[i].findViewById(R.id.tv_pb_mystock_marqeee_name2);
                name2.setText(code.ContractName);

                TextView now2 = (TextView) mChildView[i].findViewById(R.id.tv_pb_mystock_now2);
                TextView zdf2 = (TextView) mChildView[i].findViewById(R.id.tv_pb_mystock_zdf2);

                PbStockRecord stock = new PbStockRecord();
                boolean isOK = PbHQDataManager.getInstance().getHQData(stock, code.MarketID, code.ContractID, 0);
                if (isOK) {
                    now2.setText(PbViewTools.getStringByFieldID(stock, 5));
                    now2.setTextColor(PbViewTools.getColorByFieldID(stock, 5));
                    zdf2.setText(PbViewTools.getStringByFieldID(stock, 24));
                    zdf2.setTextColor(PbViewTools.getColorByFieldID(stock, 5));
                } else {
                    now2.setText("--");
                    zdf2.setText("--");
                }
            }

        }
    }

    @Override
    public void onClick(View arg0) {

    }


}
