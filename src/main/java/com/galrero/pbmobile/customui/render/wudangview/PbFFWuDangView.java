/*
 * Shows a price panel of up to five sell rows and five buy rows above a list of recent trade
 * records, and switches between showing every level or only the first sell and buy rows. The
 * IPChengJiao passed to setIPChengjiao supplies the stock record and deal list. updateData checks
 * whether multi-level data exists, fills the price and volume cells, then hands the deals to the
 * inner DetailAdapter. The view height, from setHeight or the global layout listener, drives
 * relayoutPriceList, which sizes the price rows and derives finalNum, the number of trade rows
 * that fit. Taps toggle the mode and store it in PbHQConfigJson, and direction from
 * PbSettingDataManager decides whether the deal list keeps or reverses its source order.
 */
package com.galrero.pbmobile.customui.render.wudangview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbHQConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.utils.PbSettingDataManager;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Collections;

public class PbFFWuDangView extends RelativeLayout implements PbOnThemeChangedListener {
    public static final String TAG = "PbFFWuDangView";
    //一档 期权
    private static final int ONE_MX_NUM = 12;
    /**
     * Fallback trade-row count for stock mode while only the first level shows;
     * getDefaultDetailNum returns it when finalNum is not yet computed or is zero or less.
     */
    private static final int ONE_MX_NUM_STOCK = 17;
    //五档 期权
    private static final int FIVE_MX_NUM = 7;
    /**
     * Fallback trade-row count for stock mode while all five levels show, picked the same way by
     * getDefaultDetailNum.
     */
    private static final int FIVE_MX_NUM_STOCK = 11;

    /**
     * Set by setHaveFiveDang; while false, changeState cannot leave the one-level mode and
     * setArrow removes the tip icon.
     */
    boolean hasFiveDangHQ;
    /**
     * Number of trade rows that fit the list area, recomputed by each relayout; the adapter takes
     * at most this many deals on a full refill, and values of zero or less are replaced by
     * getDefaultDetailNum.
     */
    int finalNum;
    /**
     * Height last used for layout; while it is zero or less relayoutPriceList does nothing, and
     * the global layout listener compares it with getHeight to detect a real size change.
     */
    int layoutHeight;
    /**
     * Switches volume formatting, hides the tv_zc column in trade rows, colors trade rows by the
     * kaiping text and picks the stock row-count defaults.
     */
    boolean isForStock = false;
    FrameLayout wu_dang_bottom_frame;
    TextView wu_dang_check_more_detail;
    TextView wu_dang_mingxi_tip;
    DetailAdapter detailAdapter;
    LinearLayout wu_dang_detail_mingxi_ll;
    TextView wu_dang_detail_tip;
    LinearLayout detail_list_ll;
    LinearLayout wu_dang_five_price_ll;
    RecyclerView wu_dang_detail_list;
    LinearLayout[] mBuyGroup;
    LinearLayout[] mSellGroup;
    TextView[] mMaicAmount;
    PbAutoScaleTextView[] mMaicPrice;
    TextView[] mMaijAmount;
    PbAutoScaleTextView[] mMaijPrice;
    int maxDetailNum = ONE_MX_NUM_STOCK;
    boolean oneDangState = false;//false:显示五档行情;true:显示一档行情
    TextView wu_dang_select_tip;
    IPChengJiao ipChengJiao;
    onViewClicker viewClicker;
    Drawable priceUpDrawable;
    Drawable priceDownDrawable;
    boolean isFinishInflate;
    boolean isPortrait = true;
    /**
     * Start point of the current gesture, recorded on ACTION_DOWN and used to measure drag
     * distance on ACTION_MOVE.
     */
    PointF firstEvent;
    /**
     * Becomes true once a gesture moves past the minimum distance, so the following ACTION_UP is
     * consumed instead of acting as a tap.
     */
    boolean moveAction;
    int direction = 0;//0:正序排列;1:逆序排列

    public PbFFWuDangView(Context context, boolean portrait) {
        this(context, null, portrait);
    }

    public PbFFWuDangView(Context context) {
        this(context, true);
    }

    /**
     * isPortrait is stored before initView and is read by every later relayout to choose between
     * reLayoutLand and relayoutPortrait.
     */
    public PbFFWuDangView(Context context, AttributeSet attrs, boolean isPortrait) {
        super(context, attrs);
        this.isPortrait = isPortrait;
        initView();
    }

    /**
     * Reads the pbPortrait attribute from the PbOrientation styleable, defaulting to portrait when
     * the attribute is absent or attrs is null.
     */
    public PbFFWuDangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PbOrientation);
            if (ta != null) {
                this.isPortrait = ta.getBoolean(R.styleable.PbOrientation_pbPortrait, true);
            }
            ta.recycle();
        }
        initView();
    }

    /**
     * Only stores the source; nothing is redrawn until updateData or updateMingXi runs.
     */
    public void setIPChengjiao(IPChengJiao ipChengJiao) {
        this.ipChengJiao = ipChengJiao;
    }

    public void setViewClickListener(onViewClicker listener) {
        this.viewClicker = listener;
    }

    /**
     * Rebinding every row makes the tv_zc visibility and the buy/sell coloring in onBindViewHolder
     * follow the new flag right away.
     */
    public void setForStock(boolean forStock) {
        isForStock = forStock;
        requestLayout();
        if (detailAdapter != null) {
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires RelativeLayout layout params to be set already, since they are cast and changed in
     * place. A height of 0 means match parent; layoutHeight is then 0, relayoutPriceList returns
     * at once, and the global layout listener does the relayout once the real height is known.
     */
    public void setHeight(int height) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        if (height != 0) {
            params.height = height;
        } else {
            params.height = LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(params);
        this.layoutHeight = height;
        relayoutPriceList();
    }

    /**
     * With multi-level data the mode follows the stored preference (preference true shows five
     * levels); without it the view is forced to one level. The relayout then hides or shows the
     * extra rows and recomputes finalNum.
     */
    public void setHaveFiveDang() {
        hasFiveDangHQ = getFiveStockSetting();
        if (hasFiveDangHQ) {
            oneDangState = !PbHQConfigJson.getInstance().getShowWudangPricePrefSetting();
        } else {
            oneDangState = true;
        }
        relayoutPriceList();
    }

    /**
     * 判断是否有至少5档行情的查询
     *
     * @return true: 有五档及以上行情；false: 一档行情
     */
    private boolean getFiveStockSetting() {
        // Without a data source no multi-level data can be checked, so the view stays in one-level
        // mode.
        if (ipChengJiao == null) {
            return false;
        }
        PbStockRecord stockRecord = ipChengJiao.getStockRecord();
        // With no record yet the check cannot be made, so multi-level data is assumed present.
        if (stockRecord == null) {
            return true;
        }
        // Queries the HQ data manager into a fresh record using the current market, contract and
        // group; the result is false only when FlagAskBid is exactly 1.
        PbStockRecord stockRecordQuery = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(stockRecordQuery, stockRecord.MarketID, stockRecord.ContractID, stockRecord.GroupFlag);
        return stockRecordQuery.FlagAskBid != 1;
    }

    /**
     * Padding in pixels from resources, subtracted three times in each relayout: twice around the
     * price block and once more before the trade list.
     */
    private int getPaddingHeight() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.pb_detail_wudang_padding_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        isFinishInflate = true;
    }

    /**
     * Order matters: the layout must be inflated and the price rows collected before any relayout,
     * because the relayout methods walk mSellGroup and mBuyGroup.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.pb_detail_trend_new_wudang, this);
        wu_dang_five_price_ll = (LinearLayout) findViewById(R.id.wu_dang_five_price_ll);
        wu_dang_detail_list = (RecyclerView) findViewById(R.id.wu_dang_detail_list);
        wu_dang_check_more_detail = (TextView) findViewById(R.id.wu_dang_check_more_detail);
        wu_dang_detail_tip = findViewById(R.id.wu_dang_detail_tip);

        wu_dang_five_price_ll.setOnTouchListener(onTouchListener);
        wu_dang_detail_list.setOnTouchListener(onTouchListener);

        detail_list_ll = (LinearLayout) findViewById(R.id.wu_dang_detail_list_ll);
        detailAdapter = createDetailAdapter();
        wu_dang_detail_list.setLayoutManager(new LinearLayoutManager(getContext()));
        wu_dang_detail_list.setAdapter(detailAdapter);
        ((DefaultItemAnimator) wu_dang_detail_list.getItemAnimator()).setSupportsChangeAnimations(false);
        collectPriceTextViews();
        wu_dang_check_more_detail.setOnClickListener(view -> {
            if (viewClicker != null) {
                viewClicker.onMoreClick();
            }
        });
        // Runs after a layout pass that changed the height, so finalNum and the row sizes track the
        // actual height; the relayout sets new params, so running it on every pass would lay the
        // window out again and again.
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (layoutHeight != getHeight()) {
                layoutHeight = getHeight();
                relayoutPriceList();
            }
        });
        // Taps on the price block toggle between one and five levels; onTouchListener suppresses
        // this click after a drag.
        wu_dang_five_price_ll.setOnClickListener(view -> {
            PbLog.d("PbGesture", " wu_dang_five_price_ll on click.");
            changeState();
        });
        // A GestureDetector inside the item touch listener turns a confirmed single tap on a trade
        // row into a mode toggle; a tap below the last row finds no child and is ignored.
        wu_dang_detail_list.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            final GestureDetector gd = new GestureDetector(wu_dang_detail_list.getContext(), new GestureDetector.SimpleOnGestureListener() {
                private int getItemPosition(MotionEvent event) {
                    View childViewUnder = wu_dang_detail_list.findChildViewUnder(event.getX(), event.getY());
                    if (childViewUnder == null) {
                        return -1;
                    }
                    return wu_dang_detail_list.getChildAdapterPosition(childViewUnder);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    try {
                        if (getItemPosition(e) < 0) {
                            return false;
                        }
                        PbFFWuDangView.this.changeState();
                        return true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return gd.onTouchEvent(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                gd.onTouchEvent(e);
            }
        });
        // The tip text and the list container toggle the mode too, so a tap anywhere in the trade
        // area acts the same as a tap on the price block.
        wu_dang_detail_tip.setOnClickListener(view -> changeState());
        detail_list_ll.setOnClickListener(view -> changeState());
        // Seeds finalNum before any height is known; at construction oneDangState and isForStock
        // are both false, so this gives FIVE_MX_NUM, 7 rows.
        finalNum = getDefaultDetailNum();
        initIcons();
        direction = PbSettingDataManager.getRightCjDetailIndex();
        setArrow();
    }

    /**
     * Hook for subclasses to supply their own adapter. It runs from the constructor through
     * initView, so an override runs before the subclass's own field initializers.
     */
    protected DetailAdapter createDetailAdapter() {
        return new DetailAdapter();
    }

    /**
     * Called again from onThemeChanged so the arrow icons and the bordered background come from
     * the current theme.
     */
    private void initIcons() {
        priceUpDrawable = PbThemeManager.getInstance().getDrawableByResourceId("pb_price_up_icon");
        priceDownDrawable = PbThemeManager.getInstance().getDrawableByResourceId("pb_price_down_icon");
        setBackground(PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2pxF(getContext(), 0.7f), "c_24_6", "c_24_9"));
    }

    /**
     * 重新根据情况计算5档行情，是否展示一档行情，计算详情列表行数
     */
    private void reLayoutLand() {
        // Landscape differs from portrait only in hiding the more-detail link and not reserving
        // its height. Example with price row 30, padding 10, tip 20, trade row 25 and five levels
        // at height 600: 600-300=300, minus 20 gives 280, minus 10 and 20 gives 250, so finalNum =
        // ceil(250/25) = 10.
        int priceItemHeight = getPriceItemHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, priceItemHeight);
        int allPriceHeight;
        if (wu_dang_check_more_detail != null) {
            wu_dang_check_more_detail.setVisibility(GONE);
        }
        // One-level mode keeps only the s1 and b1 rows and hides the rest by id; the two kept rows
        // are never hidden by this loop, so they stay visible.
        if (oneDangState) {
            if (mSellGroup != null) {
                for (LinearLayout group : mSellGroup) {
                    if (group.getId() == R.id.trend_s1_rl) {
                        group.setLayoutParams(params);
                    } else {
                        group.setVisibility(View.GONE);
                    }
                }
            }
            if (mBuyGroup != null) {
                for (LinearLayout group : mBuyGroup) {
                    if (group.getId() == R.id.trend_b1_rl) {
                        group.setLayoutParams(params);
                    } else {
                        group.setVisibility(View.GONE);
                    }
                }
            }
            // Only two price rows take height in one-level mode, leaving the rest to the trade
            // list.
            allPriceHeight = layoutHeight - priceItemHeight * 2;
        } else {
            if (mSellGroup != null) {
                for (LinearLayout group : mSellGroup) {
                    group.setVisibility(View.VISIBLE);
                    group.setLayoutParams(params);
                }
            }
            if (mBuyGroup != null) {
                for (LinearLayout group : mBuyGroup) {
                    group.setVisibility(View.VISIBLE);
                    group.setLayoutParams(params);
                }
            }
            // Five sell and five buy rows, so ten price-row heights are reserved.
            allPriceHeight = layoutHeight - priceItemHeight * 10;
        }
        int detailHeight = allPriceHeight - getPaddingHeight() * 2;
        int detailItemHeight = getDetailItemHeight();
        int detailListHeight = detailHeight - getPaddingHeight() - getFenShiTipItemHeight();
        detail_list_ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, detailListHeight));
        // ceil counts a partly visible row as a full row. A negative or zero list height gives
        // finalNum zero or less, which setDealRecordsAndNotifychange replaces with
        // getDefaultDetailNum.
        this.finalNum = (int) Math.ceil((detailListHeight * 1.0) * 1.0 / (detailItemHeight * 1.0));
    }

    /**
     * 重新根据情况计算5档行情，是否展示一档行情，计算详情列表行数
     */
    private void relayoutPortrait() {
        // Same steps as reLayoutLand, but the more-detail link's height is also taken from the
        // list area.
        int priceItemHeight = getPriceItemHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, priceItemHeight);
        int allPriceHeight;
        if (oneDangState) {
            if (mSellGroup != null) {
                for (LinearLayout group : mSellGroup) {
                    if (group.getId() == R.id.trend_s1_rl) {
                        group.setLayoutParams(params);
                    } else {
                        group.setVisibility(View.GONE);
                    }
                }
            }
            if (mBuyGroup != null) {
                for (LinearLayout group : mBuyGroup) {
                    if (group.getId() == R.id.trend_b1_rl) {
                        group.setLayoutParams(params);
                    } else {
                        group.setVisibility(View.GONE);
                    }
                }
            }
            allPriceHeight = layoutHeight - priceItemHeight * 2;
        } else {
            if (mSellGroup != null) {
                for (LinearLayout group : mSellGroup) {
                    group.setVisibility(View.VISIBLE);
                    group.setLayoutParams(params);
                }
            }
            if (mBuyGroup != null) {
                for (LinearLayout group : mBuyGroup) {
                    group.setVisibility(View.VISIBLE);
                    group.setLayoutParams(params);
                }
            }
            allPriceHeight = layoutHeight - priceItemHeight * 10;
        }
        int detailHeight = allPriceHeight - getPaddingHeight() * 2;
        int detailItemHeight = getDetailItemHeight();
        // Example with the landscape figures and a link of 30: 250-30=220, so finalNum =
        // ceil(220/25) = ceil(8.8) = 9.
        int detailListHeight = detailHeight - getPaddingHeight() - (getGoMingXiItemHeight() + getFenShiTipItemHeight());
        detail_list_ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, detailListHeight));
        this.finalNum = (int) Math.ceil((detailListHeight * 1.0) * 1.0 / (detailItemHeight * 1.0));
    }
    /**
     * Does nothing until a positive height is known, then sizes the price rows and recomputes
     * finalNum for the current orientation.
     */
    private void relayoutPriceList() {
        if (layoutHeight <= 0) {
            return;
        }
        if (!isPortrait) {
            reLayoutLand();
        } else {
            relayoutPortrait();
        }
    }

    /**
     * The adapter applies the height to each row in onBindViewHolder only when it is above zero.
     */
    private void setListItemHeight(int height) {
        if (detailAdapter != null) {
            detailAdapter.setListItemHeight(height);
        }
    }

    /**
     * 获取报价信息控件
     */
    private void collectPriceTextViews() {
        mMaicPrice = new PbAutoScaleTextView[]{(PbAutoScaleTextView) findViewById(R.id.trend_s1_price), (PbAutoScaleTextView) findViewById(R.id.trend_s2_price), (PbAutoScaleTextView) findViewById(R.id.trend_s3_price), (PbAutoScaleTextView) findViewById(R.id.trend_s4_price), (PbAutoScaleTextView) findViewById(R.id.trend_s5_price)};
        mMaicAmount = new TextView[]{(TextView) findViewById(R.id.trend_s1_amount), (TextView) findViewById(R.id.trend_s2_amount), (TextView) findViewById(R.id.trend_s3_amount), (TextView) findViewById(R.id.trend_s4_amount), (TextView) findViewById(R.id.trend_s5_amount)};
        mMaijPrice = new PbAutoScaleTextView[]{(PbAutoScaleTextView) findViewById(R.id.trend_b1_price), (PbAutoScaleTextView) findViewById(R.id.trend_b2_price), (PbAutoScaleTextView) findViewById(R.id.trend_b3_price), (PbAutoScaleTextView) findViewById(R.id.trend_b4_price), (PbAutoScaleTextView) findViewById(R.id.trend_b5_price)};
        mMaijAmount = new TextView[]{(TextView) findViewById(R.id.trend_b1_amount), (TextView) findViewById(R.id.trend_b2_amount), (TextView) findViewById(R.id.trend_b3_amount), (TextView) findViewById(R.id.trend_b4_amount), (TextView) findViewById(R.id.trend_b5_amount)};
        mSellGroup = new LinearLayout[]{(LinearLayout) findViewById(R.id.trend_s1_rl), (LinearLayout) findViewById(R.id.trend_s2_rl), (LinearLayout) findViewById(R.id.trend_s3_rl), (LinearLayout) findViewById(R.id.trend_s4_rl), (LinearLayout) findViewById(R.id.trend_s5_rl)};
        mBuyGroup = new LinearLayout[]{(LinearLayout) findViewById(R.id.trend_b1_rl), (LinearLayout) findViewById(R.id.trend_b2_rl), (LinearLayout) findViewById(R.id.trend_b3_rl), (LinearLayout) findViewById(R.id.trend_b4_rl), (LinearLayout) findViewById(R.id.trend_b5_rl)};
    }

    /**
     * Four cases from oneDangState and isForStock; for example a stock shown at one level gets
     * ONE_MX_NUM_STOCK, 17 rows.
     */
    public int getDefaultDetailNum() {
        if (oneDangState) {
            if (isForStock) {
                return ONE_MX_NUM_STOCK;
            } else {
                return ONE_MX_NUM;
            }
        } else {
            if (isForStock) {
                return FIVE_MX_NUM_STOCK;
            } else {
                return FIVE_MX_NUM;
            }
        }
    }

    /**
     * Row heights in pixels are read from resources on every call and combined by the relayout
     * methods.
     */
    public int getDetailItemHeight() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.pb_detail_wudang_detail_item_height);
    }

    private int getPriceItemHeight() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.pb_detail_wudang_price_item_height);
    }

    public int getGoMingXiItemHeight() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.pb_detail_wudang_go_mingxi_height);
    }

    public int getFenShiTipItemHeight() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.pb_detail_wudang_fenshi_height);
    }

    /**
     * Icons are reloaded before rows are rebound so rebinding uses the new drawables;
     * updateData(true) then refills prices and rebuilds the list.
     */
    @Override
    public void onThemeChanged() {
        initIcons();
        PbViewTools.traversalViewTheme(this);

        if (detailAdapter != null) {
            detailAdapter.notifyDataSetChanged();
        }
        updateData(true);
        setArrow();
    }

    /**
     * setHaveFiveDang runs first so row visibility and finalNum fit the current mode before the
     * prices and trade list are filled.
     */
    public void updateData(boolean resetMX) {
        if (ipChengJiao == null) {
            return;
        }
        setHaveFiveDang();
        updateWuDangPrices();
        updateMingXi(resetMX);
        setArrow();
    }

    /**
     * resetMX rebuilds the list. Otherwise a list already holding finalNum rows or more is merged
     * with the new deals and scrolled to the end where new rows appear: top for direction 0,
     * bottom for direction 1. A list not yet full is rebuilt; e.g. finalNum 10 with 6 rows shown
     * takes up to 10 deals afresh.
     */
    public void updateMingXi(boolean resetMX) {
        if (ipChengJiao == null) {
            return;
        }

        if (resetMX) {
            detailAdapter.setDealRecordsAndNotifychange(ipChengJiao.getDeals(), true);
        } else {
            if (detailAdapter.getItemCount() >= finalNum) {
                detailAdapter.setDealRecordsAndNotifychange(ipChengJiao.getDeals(), false);
                direction = PbSettingDataManager.getRightCjDetailIndex();
                if (direction == 0) {
                    wu_dang_detail_list.scrollToPosition(0);
                } else {
                    wu_dang_detail_list.scrollToPosition(detailAdapter.getItemCount() - 1);
                }
            } else {
                detailAdapter.setDealRecordsAndNotifychange(ipChengJiao.getDeals(), true);
            }
        }
    }

    /**
     * Going from five levels to one is always allowed; going from one to five needs hasFiveDangHQ.
     * The relayout runs before the refill so the list is cut to the finalNum of the new mode, and
     * the stored preference is the inverse of oneDangState.
     */
    private void changeState() {
        if (!oneDangState || hasFiveDangHQ) {
            oneDangState = !oneDangState;
            relayoutPriceList();
            PbHQConfigJson.getInstance().setShowWudangPricePrefSetting(!oneDangState);
            if (ipChengJiao == null) {
                return;
            }
            detailAdapter.setDealRecordsAndNotifychange(ipChengJiao.getDeals(), true);
            direction = PbSettingDataManager.getRightCjDetailIndex();
            if (direction == 0) {
                wu_dang_detail_list.scrollToPosition(0);
            } else {
                wu_dang_detail_list.scrollToPosition(detailAdapter.getItemCount() - 1);
            }
            setArrow();
        }
    }

    /**
     * Down arrow while collapsed to one level, up arrow while expanded, and no icon when
     * multi-level data is absent and no toggle is possible.
     */
    private void setArrow() {
        if (wu_dang_detail_tip == null) {
            return;
        }
        if (hasFiveDangHQ) {
            if (oneDangState) {
                wu_dang_detail_tip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_fenshi, 0);
            } else {
                wu_dang_detail_tip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_fenshi, 0);
            }
        } else {
            wu_dang_detail_tip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Puts the "--" placeholder in every cell of the array.
     */
    private void resetText(TextView[] textViews) {
        if (textViews == null) {
            return;
        }
        for (TextView tv : textViews) {
            tv.setText("--");
        }
    }

    /**
     * Needs ipChengJiao to be set; updateData checks this first. A missing record or price array
     * puts "--" in all four cell arrays. Each loop stops at five levels or at the array length,
     * whichever is less; prices are colored against PbViewTools.getCustomZDPrice, and a missing or
     * negative volume shows "--".
     */
    public void updateWuDangPrices() {
        PbStockRecord record = ipChengJiao.getStockRecord();
        if (record == null || record.HQRecord == null || record.HQRecord.sellPrice == null || record.HQRecord.buyPrice == null) {
            PbLog.e(TAG, "updateCtrls--->mOptionData == null");
            resetText(mMaicPrice);
            resetText(mMaicAmount);
            resetText(mMaijAmount);
            resetText(mMaijPrice);
            return;
        }
        int customPrice = PbViewTools.getCustomZDPrice(record);
        for (int i = 0; i < record.HQRecord.sellPrice.length && i < 5; i++) {
            String str = PbViewTools.getStringByPrice(record.HQRecord.sellPrice[i], 0, record.PriceDecimal, record.PriceRate);
            mMaicPrice[i].setText(str);
            mMaicPrice[i].setTextColor(PbViewTools.getColor(record.HQRecord.sellPrice[i], customPrice));

            if ((record.HQRecord.sellVolume != null) && (record.HQRecord.sellVolume[i] >= 0)) {
                String strVol = formatVolume(record.HQRecord.sellVolume[i], record, isForStock, false);
                mMaicAmount[i].setText(strVol);
            } else {
                mMaicAmount[i].setText("--");
            }
            mMaicAmount[i].setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
        }
        for (int i = 0; i < record.HQRecord.buyPrice.length && i < 5; i++) {
            String str = PbViewTools.getStringByPrice(record.HQRecord.buyPrice[i], 0, record.PriceDecimal, record.PriceRate);
            mMaijPrice[i].setText(str);
            mMaijPrice[i].setTextColor(PbViewTools.getColor(record.HQRecord.buyPrice[i], customPrice));
            if ((record.HQRecord.buyVolume != null) && (record.HQRecord.buyVolume[i] >= 0)) {
                String strVol = formatVolume(record.HQRecord.buyVolume[i], record, isForStock, false);
                mMaijAmount[i].setText(strVol);
            } else {
                mMaijAmount[i].setText("--");
            }
            mMaijAmount[i].setTextColor(PbThemeManager.getInstance().getGeneralTextColor());

        }
    }

    /**
     * Overridable volume text; the price panel passes abbr false, while stock-mode trade rows pass
     * true with the volume multiplied by VolUnit.
     */
    protected String formatVolume(int volume, PbStockRecord record, boolean isForStock, boolean abbr) {
        return PbViewTools.getStringByVolume(volume, record.MarketID, record.VolUnit, 6, abbr, isForStock);
    }

    /**
     * Callback for the more-detail link; it is fired only when a listener was set.
     */
    interface onViewClicker {
        void onMoreClick();
    }

    /**
     * Holds its own list of deals in display order, at most finalNum after a full refill, growing
     * through incremental merges until it is trimmed.
     */
    public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.VH> {
        protected LayoutInflater mInflater;
        protected String defaultString;
        protected String defaultShortString;
        protected int listItemHeight;
        protected ArrayList<PbCJListData> dealRecords;

        /**
         * Placeholder strings are loaded once; getPrice and getKaiping add two spaces before them.
         */
        public DetailAdapter() {
            super();
            mInflater = LayoutInflater.from(getContext());
            defaultString = getContext().getString(R.string.IDS_Null);
            defaultShortString = getContext().getString(R.string.IDS_short_Null);
            dealRecords = new ArrayList<>();
        }

        /**
         * After the insert, rows from position onward are rebound so their contents refresh.
         */
        public void addData(int position, PbCJListData data) {
            dealRecords.add(position, data);
            notifyItemInserted(position);
            if (position != getItemCount()) {
                notifyItemRangeChanged(position, getItemCount());
            }
        }

        public void addData(int start, int num, ArrayList<PbCJListData> datas) {
            dealRecords.addAll(start, datas);
            notifyItemRangeChanged(start, num);
            if (start != getItemCount()) {
                notifyItemRangeChanged(start, getItemCount());
            }
        }

        /**
         * Removes up to num rows at start, stopping at the end of the list, and notifies with the
         * count actually removed; e.g. 80 rows with removeData(0, 75) leaves 5.
         */
        public void removeData(int start, int num) {
            int indexRemove;
            // removing at the same index shifts the following items into place
            for (indexRemove = 0; start < dealRecords.size() && indexRemove < num; indexRemove++) {
                dealRecords.remove(start);
            }
            notifyItemRangeRemoved(start, indexRemove);
            notifyItemRangeChanged(start, getItemCount());
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.pb_detail_mingxi_item, parent, false);
            VH vh = new VH(view);
            return vh;
        }

        /**
         * In stock mode the tv_zc column is hidden. A positive listItemHeight overrides the row
         * height, and a position past the list leaves the row as it was.
         */
        @Override
        public void onBindViewHolder(VH holder, int position) {
            if (isForStock) {
                holder.tv_zc.setVisibility(GONE);
            }
            if (getItemHeight() > 0) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getItemHeight());
                holder.itemView.setLayoutParams(params);
            }
            if (dealRecords == null) {
                holder.reset();
                return;
            }
            if (position >= dealRecords.size()) {
                return;
            }
            PbCJListData data = dealRecords.get(position);
            if (data == null) {
                holder.reset();
                return;
            }
            // The record is passed as its own neighbour for the second column, so the minute parts
            // match and getOmitTime returns the seconds form.
            holder.tv_time.setText(getTime(data, null, true));
            holder.tv_second.setText(getTime(data, data, false));
            // priceDirection 0 shows no icon, 1 the up icon, and any other value the down icon.
            if (data.priceDirection == 0) {
                holder.tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (data.priceDirection == 1) {
                holder.tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, priceUpDrawable, null);
            } else {
                holder.tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, priceDownDrawable, null);
            }
            holder.tv_price.setCompoundDrawablePadding(PbViewTools.dip2px(getContext(), 2f));
            holder.tv_kp.setText(getKaiping(data));
            holder.tv_price.setText(getPrice(data));
            holder.tv_xs.setText(getXianShou(data));
            holder.tv_zc.setText(getZengcang(data));
            // A color of 0 means none was given, so the theme color is used.
            if (data != null && data.color != 0) {
                holder.tv_price.setTextColor(data.color);
            } else {
                holder.tv_price.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
            }
            // Stock mode colors by the kaiping text and calls equals on it, so kaiping must be
            // non-null here; other modes use tradeDirectColor, falling back to theme colors when
            // it is 0.
            if (isForStock) {
                if (data.kaiping.equals("卖")) {
                    holder.tv_kp.setTextColor(PbThemeManager.getInstance().getDownColor());
                    holder.tv_xs.setTextColor(PbThemeManager.getInstance().getDownColor());
                } else if (data.kaiping.equals("买")) {
                    holder.tv_kp.setTextColor(PbThemeManager.getInstance().getUpColor());
                    holder.tv_xs.setTextColor(PbThemeManager.getInstance().getUpColor());
                } else {
                    holder.tv_kp.setTextColor(PbThemeManager.getInstance().getEqualColor());
                    holder.tv_xs.setTextColor(PbThemeManager.getInstance().getEqualColor());
                }
            } else {
                if (data != null && data.tradeDirectColor != 0) {
                    holder.tv_xs.setTextColor(data.tradeDirectColor);
                    holder.tv_kp.setTextColor(data.tradeDirectColor);
                } else {
                    holder.tv_xs.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
                    holder.tv_kp.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
                }
            }

            PbThemeManager.getInstance().setBackgroundColor(holder.zengcanglayout, "c_24_7");
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * With all true the list is cleared and refilled with the first min(size, finalNum) deals,
         * reversed when direction is 1; e.g. 30 deals with finalNum 10 keeps the first 10. With
         * all false, leading deals whose sn exceeds the current first row's sn are inserted at the
         * end shown first.
         */
        public void setDealRecordsAndNotifychange(ArrayList<PbCJListData> data, boolean all) {
            if (all) {
                dealRecords.clear();
                if (data != null) {
                    //详情行数超过可显示的 切断数据进行绘制
                    if (finalNum <= 0) {
                        finalNum = getDefaultDetailNum();
                    }
                    int addSize = Math.min(data.size(), finalNum);
                    dealRecords.addAll(data.subList(0, addSize));
                    direction = PbSettingDataManager.getRightCjDetailIndex();
                    if (direction == 1) {
                        Collections.reverse(dealRecords);
                    }
                }
                notifyDataSetChanged();
            } else {
                if (data != null) {
                    //新数据需要展示的
                    if (finalNum <= 0) {
                        finalNum = getDefaultDetailNum();
                    }
                    int needAddSize = Math.min(data.size(), finalNum);
                    ArrayList<PbCJListData> realAdd = new ArrayList<>(needAddSize);
                    realAdd.addAll(data.subList(0, needAddSize));

                    //已经展示的
                    ArrayList<PbCJListData> realCurrent = new ArrayList<>();
                    // The current rows are put back in source order (undoing the reversal for
                    // direction 1) so their first element can be compared with the first new
                    // deals.
                    realCurrent.addAll(dealRecords);

                    direction = PbSettingDataManager.getRightCjDetailIndex();
                    if (direction == 1) {
                        Collections.reverse(realCurrent);
                    }

                    ArrayList<PbCJListData> realAddThis = getAddDetails(realAdd, realCurrent);
                    if (realAddThis != null) {
                        // realAdd holds at most finalNum deals, so this holds only when every
                        // fetched deal is new; e.g. finalNum 10 with all 10 newer than the shown
                        // rows triggers a full refill.
                        if (realAddThis.size() > finalNum - 1) {
                            setDealRecordsAndNotifychange(data, true);
                        } else {
                            // A list of 100 rows or more before the insert is cut by 75 at its
                            // older end: 100 rows plus 3 new gives 103, then 28 remain.
                            boolean isChongzhi = realCurrent.size() >= 100;
                            int num = realAddThis.size();
                            if (direction == 1) {
                                // Appending from last to first puts the first new deal at the
                                // bottom, matching the reversed order of direction 1.
                                for (int i = realAddThis.size() - 1; i >= 0; i--) {
                                    PbCJListData readyAdd = realAddThis.get(i);
                                    addData(getItemCount(), readyAdd);
                                }
                                if (isChongzhi) {
                                    this.removeData(0, 75);
                                }
                            } else {
                                // Inserting at 0 from last to first leaves the new deals at the
                                // top in source order.
                                for (int i = num - 1; i >= 0; i--) {
                                    PbCJListData readyAdd = realAddThis.get(i);
                                    addData(0, readyAdd);
                                }
                                if (isChongzhi) {
                                    // Removes the last 75 rows. Example: 102 rows removes
                                    // positions 27 to 101, leaving 27.
                                    this.removeData(getItemCount() - 75, 75);
                                }
                            }
                        }
                    }
                }
            }
        }

        public void setListItemHeight(int itemHeight) {
            this.listItemHeight = itemHeight;
        }

        @Override
        public int getItemCount() {
            if (dealRecords != null) {
                return dealRecords.size();
            }
            return 0;
        }
        /**
         * Returns the placeholder for a null record or when both time is 0 and now parses to 0.
         */
        protected String getTime(PbCJListData pbCJListData, PbCJListData nextPbCJListData, boolean skipSecond) {
            if (pbCJListData == null || (pbCJListData.time == 0 && PbSTD.StringToValue(pbCJListData.now) == 0)) {
                return defaultString;
            }
            return getOmitTime(pbCJListData, nextPbCJListData, skipSecond);
        }

        /**
         * A xianshou of -1 shows the short placeholder. Stock mode with a record multiplies by
         * VolUnit and formats abbreviated, e.g. 5 with VolUnit 100 formats 500; otherwise the raw
         * number is shown.
         */
        protected String getXianShou(PbCJListData pbCJListData) {
            if (pbCJListData == null) {
                return defaultShortString;
            } else if (pbCJListData.xianshou == -1) {
                return defaultShortString;
            } else {
                if (isForStock) {
                    PbStockRecord record = ipChengJiao.getStockRecord();
                    if (record != null) {
                        return formatVolume(pbCJListData.xianshou * record.VolUnit, record, isForStock, true);
                    }
                }
                return String.valueOf(pbCJListData.xianshou);
            }
        }

        /**
         * Compares time/100 of both records; e.g. 93015 and 93002 both give 930, so three spaces
         * and the seconds form are returned, while different values or skipSecond give the hh:mm
         * form of time/100.
         */
        protected String getOmitTime(PbCJListData pbCJListData, PbCJListData nextPbCJListData, boolean skipSecond) {
            if ((nextPbCJListData == null) || skipSecond) {
                return PbSTD.getTimeSringhhmm(pbCJListData.time/100);
            }
            return pbCJListData.time / 100 - nextPbCJListData.time / 100 == 0 ? "   " + PbSTD.getTimeSringss(pbCJListData.time) : PbSTD.getTimeSringhhmm(pbCJListData.time/100);
        }

        protected String getPrice(PbCJListData pbCJListData) {
            if (pbCJListData == null || TextUtils.isEmpty(pbCJListData.now)) {
                return "  " + defaultString;
            }
            return "  " + pbCJListData.now;
        }

        protected String getKaiping(PbCJListData pbCJListData) {
            if (pbCJListData == null || TextUtils.isEmpty(pbCJListData.kaiping)) {
                return "  " + defaultString;
            }
            return "  " + pbCJListData.kaiping;
        }

        /**
         * A null record gives the placeholder; otherwise zengcang is shown as plain number text.
         */
        protected String getZengcang(PbCJListData pbCJListData) {
            if (pbCJListData == null) {
                return defaultString;
            }
            return String.valueOf(pbCJListData.zengcang);
        }

        public int getItemHeight() {
            return listItemHeight;
        }

        /**
         * Both lists must be non-empty, else null. Each new deal is compared only with the first
         * current row, stopping at the first that is not greater; e.g. current first sn 50 with
         * new [53, 52, 51, 50, 49] gives [53, 52, 51]. An empty result is returned as null.
         */
        private ArrayList<PbCJListData> getAddDetails(ArrayList<PbCJListData> newlyDealRecord, ArrayList<PbCJListData> dealRecord) {
            if (dealRecord != null && dealRecord.size() != 0 && newlyDealRecord != null && newlyDealRecord.size() != 0) {
                ArrayList<PbCJListData> addDetails = new ArrayList<>();
                for (int i = 0; i < newlyDealRecord.size(); i++) {
                    PbCJListData newPbCJListData = newlyDealRecord.get(i);
                    PbCJListData oldPbCJListData = dealRecord.get(0);
                    if (newPbCJListData.sn > oldPbCJListData.sn) {
                        addDetails.add(newPbCJListData);
                    } else {
                        break;
                    }
                }
                if (addDetails.size() > 0) {
                    return addDetails;
                }
                return null;
            }
            return null;
        }

        /**
         * Holds the views of one pb_detail_mingxi_item row; any that the layout lacks stay null
         * and are skipped by reset.
         */
        public class VH extends RecyclerView.ViewHolder {
            RelativeLayout mingxi_item_rl;
            TextView tv_time;
            TextView tv_second;
            TextView tv_price;
            TextView tv_xs;
            TextView tv_kp;
            TextView tv_zc;
            RelativeLayout zengcanglayout;

            public VH(View view) {
                super(view);
                tv_xs = (TextView) view.findViewById(R.id.new_mingxi_item_amount);
                tv_price = (TextView) view.findViewById(R.id.new_mingxi_item_price);
                tv_time = (TextView) view.findViewById(R.id.new_mingxi_item_time);
                tv_second = (TextView) view.findViewById(R.id.new_mingxi_item_time_sec);
                mingxi_item_rl = (RelativeLayout) view.findViewById(R.id.pb_new_mingxi_item_rl);
                tv_kp = (TextView) view.findViewById(R.id.new_mingxi_item_kaiping);
                tv_zc = (TextView) view.findViewById(R.id.new_mingxi_item_zengcang);
                zengcanglayout = (RelativeLayout) view.findViewById(R.id.new_mingxi_item_zengcanglayout);
            }

            /**
             * Shows "--" in each text field that exists, for rows whose record is null.
             */
            public void reset() {
                if (tv_time != null) {
                    tv_time.setText("--");
                }
                if (tv_second != null) {
                    tv_second.setText("--");
                }
                if (tv_price != null) {
                    tv_price.setText("--");
                }
                if (tv_xs != null) {
                    tv_xs.setText("--");
                }
                if (tv_kp != null) {
                    tv_kp.setText("--");
                }
                if (tv_zc != null) {
                    tv_zc.setText("--");
                }
            }
        }
    }

    /**
     * Shared by the price block and the trade list. ACTION_DOWN returns false so the view still
     * sees the press. Each ACTION_MOVE returns true, which keeps the view's own onTouchEvent from
     * getting moves, and flags a drag once it passes PbFFConstants.getMinMoveDistanceY.
     */
    OnTouchListener onTouchListener = (view, motionEvent) -> {
        int act = motionEvent.getActionMasked();
        if (act == MotionEvent.ACTION_DOWN) {
            PbLog.d("PbGesture", " wu_dang_detail_list action down");
            firstEvent = new PointF(motionEvent.getX(), motionEvent.getY());
            moveAction = false;
            return false;
        } else if (act == MotionEvent.ACTION_MOVE) {
            PointF currentEvent = new PointF(motionEvent.getX(), motionEvent.getY());
            float distance = PbViewTools.getDistanceOf2p(firstEvent, currentEvent);
            PbLog.d("PbGesture", " wu_dang_detail_list action move. distance:" + distance);
            if (distance > PbFFConstants.getMinMoveDistanceY(getContext())) {
                moveAction = true;
            }
            return true;
        } else if (act == MotionEvent.ACTION_UP) {
            // Consuming ACTION_UP after a drag keeps the view's onTouchEvent from running, so the
            // click listener does not toggle the mode; without a drag, false lets the tap through
            // as a click.
            if (moveAction) {
                PbLog.d("PbGesture", " wu_dang_detail_list action up");
                return true;
            }
            return false;
        } else {
            return false;
        }
    };


}
