/*
 * Base panel for the quote-detail header: a LinearLayout holding the state and listener plumbing
 * shared by its portrait and landscape subclasses. Subclasses inflate their own layout and bind
 * the protected views ivMore, mIvOpenList and mAddself, and the methods here act on whichever of
 * those got bound. mShowMore, isbWaiPan and bStockMode are flags set from outside or by a subclass
 * click handler, and the subclass reads them when it fills data. Callers push a quote through
 * setData, which subclasses extend to redraw their own fields.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbThemeImageView;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 行情详情-盘口数据的父类，
 */

public class PbHqDetailHeadPanKou extends LinearLayout {
    protected Context mContext;
    /**
     * Four-space separator that the portrait subclass places between two values sharing one
     * TextView.
     */
    protected String space = "    ";
    protected ImageView ivMore;
    protected PbThemeImageView mIvOpenList;
    protected PbHqDetailSelfButton mAddself;
    protected OnCallBackListener mOnCallBackListener;
    protected OnMoreClickListener mMoreClickListener;
    /**
     * Flipped by the subclass's more-button click and passed to OnMoreClickListener;
     * notifyShowMore lets the owner resync it without firing the listener.
     */
    protected boolean mShowMore = false;
    /**
     * When true the portrait subclass hides its lower row (mCcLayout).
     */
    protected boolean isbWaiPan;
    // 是否为股票模式
    protected boolean bStockMode = false;

    public PbHqDetailHeadPanKou(Context context) {
        this(context, null);
    }

    public PbHqDetailHeadPanKou(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbHqDetailHeadPanKou(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public boolean isShowMore() {
        return mShowMore;
    }

    public void notifyShowMore(boolean showMore) {
        this.mShowMore = showMore;
    }

    /**
     * 显示更多数据监听
     */
    public void setMoreClickListener(OnMoreClickListener listener) {
        this.mMoreClickListener = listener;
    }

    // 测量"更多"按钮，返回其测量宽度；未绑定时返回 0
    public int getMoreViewMeasureWidth() {
        if (ivMore != null) {
            // measure(0, 0) passes MeasureSpec UNSPECIFIED on both axes, so the width is the
            // button's wanted size and is available even before layout.
            ivMore.measure(0, 0);
            return ivMore.getMeasuredWidth();
        }
        return 0;
    }

    public View getMoreView() {
        return ivMore;
    }

    public void setIsWaiPan(boolean bWaiPan) {
        this.isbWaiPan = bWaiPan;
    }

    public void setData(PbStockRecord stockRecord, PbStockRecord mOppStockrecord, PbStockBaseInfoRecord stockBaseRecord) {
        // In the shown subclasses only the landscape panel binds mAddself, so for the portrait
        // panel this refresh is skipped.
        if (stockRecord != null && mAddself != null) {
            mAddself.refreshData(stockRecord);
        }

    }

    public int getAllMeasureHeight() {
        // Unspecified specs yield the height the content wants, usable before this view has been
        // laid out.
        measure(0, 0);
        int measuredHeight = getMeasuredHeight();
        return measuredHeight;
    }

    /**
     * 详情页列表开关切换回调接口
     */
    public interface OnCallBackListener
    {
        void openListCallBack(boolean open);
        void switchPortraitCallBack();
    }

    public void setOnCallBackListener(OnCallBackListener listener)
    {
        this.mOnCallBackListener = listener;
    }

    public void closeList()
    {
        // Precondition: a subclass must have bound mIvOpenList, as the landscape panel does;
        // isOpenList has the same need.
        mIvOpenList.setChecked(false);
    }

    public boolean isOpenList()
    {
        return mIvOpenList.isChecked();
    }

    public void setListSwitcherOpen(boolean open)
    {
        if(mIvOpenList != null)
        {
            mIvOpenList.setChecked(open) ;
        }
    }

    public void setListSwitcherVisible(boolean visible)
    {
        if(mIvOpenList != null)
        {
            ViewGroup parent = (ViewGroup)mIvOpenList.getParent();
            // Left padding of the switch's parent drops to 0 when the switch shows and becomes the
            // landscape padding dimension when hidden; top, right and bottom are copied from this
            // panel's own padding, not the parent's.
            parent.setPadding(visible?0:(int)getResources().getDimension(R.dimen.pb_detail_landscape_trend_kline_padding), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            mIvOpenList.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    public boolean getListSwitcherVisible()
    {
        if(mIvOpenList != null)
        {
            return (mIvOpenList.getVisibility() == View.VISIBLE)?true : false;
        }
        return false;
    }

    /**
     * 返回判断后的颜色值。
     */
    int getRedOrGreenColorForLand(PbStockRecord stk, int fieldID) {
        // Delegates to PbViewTools.getHeadPankouColorByFiledId2; the landscape subclass uses it
        // for its value colors, while the portrait one calls getHeadPankouColorByFieldID directly.
        int result = 0;
        result = PbViewTools.getHeadPankouColorByFiledId2(stk, fieldID);
        return result;
    }

    public interface OnMoreClickListener{
        void moreClick(boolean isShowMore);
    }

    /**
     *
     * @param mode 股票是否为股票模式
     */
    public void setStockMode(boolean mode){
        this.bStockMode = mode;
    }

}
