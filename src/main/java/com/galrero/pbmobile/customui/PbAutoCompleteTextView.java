/*
 * An AutoCompleteTextView that shrinks its text size to fit its width and sizes its suggestion
 * drop-down. Each time the text or width changes, refitText binary-searches for a size between
 * minTextSize and the initial text size. showDropDown chooses the drop-down height from the
 * adapter count, a row cap and a one-shot mComplete flag. Passing FILTER_TEXT_ALL, a marker filter
 * string, to setFilterText turns on show-all mode: empty text then refilters with the marker, and
 * filtering starts at any text length. Reflection reaches the framework popup to remove dividers
 * and offsets.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.galrero.pbmobile.R;

import java.lang.reflect.Field;

public class PbAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    /**
     * Row cap: with more results than this, the drop-down height is limited to mMaxShowCount *
     * mItemViewHeight.
     */
    private int mMaxShowCount = 5;
    /**
     * Row height in pixels from a dimension resource; setItemHeight replaces it with any positive
     * value.
     */
    private int mItemViewHeight = (int) getResources().getDimension(R.dimen.pb_trade_search_result_item_height);
    /**
     * One-shot: when true, the next showDropDown with more than one result uses the bar-height
     * rule and resets this to false.
     */
    private boolean mComplete = false;
    private boolean mCompleteFlag = false;
    private ListPopupWindow mPop;
    private ListView mListView;
    private int mBarHeight = 0;
    /**
     * Cleared by setText(text, double) and restored by the next enoughToFilter call, which then
     * returns false.
     */
    private boolean mNeedFilter = true;
    /**
     * Marker text, compared with equals, that setFilterText and setText pass to the filter to
     * request all results.
     */
    public static final String FILTER_TEXT_ALL = "Usless Text For All Result{";
    /**
     * Only ever set to true in this class, so once enabled the mode stays on.
     */
    private boolean mShowAllResult;

    public PbAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public PbAutoCompleteTextView(Context context, AttributeSet attrs) {
        // 设置默认的style，可以直接读取布局文件下的样式
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public PbAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbAutoCompleteTextView, defStyle, 0);
        // Lower bound for refitText in pixels, taken from the styled minCompleteTextSize
        // attribute, or 10 px when it is unset.
        minTextSize = a.getDimension(R.styleable.PbAutoCompleteTextView_minCompleteTextSize, 10f);
        a.recycle();

        // 取当前字号（px）作为字号上限
        preferredTextSize = this.getTextSize();

    }

    /**
     * Counts of zero or below are ignored and the previous cap is kept.
     */
    public void setMaxShowCount(int count) {
        if (count > 0)
            this.mMaxShowCount = count;
    }

    public void setItemHeight(int itemHeight) {
        if (itemHeight > 0) {
            this.mItemViewHeight = itemHeight;
        }
    }

    /*------------------- 自动调整字号部分 -------------------*/

    // Attributes
    private Paint textPaint;
    private float minTextSize, preferredTextSize;

    {
        // Scratch paint for measuring; refitText copies the view's paint into it, so measuring at
        // trial sizes never changes the displayed text.
        textPaint = new Paint();
    }

    // Instance Methods
    private void refitText(String text, int textWidth) {
        // Leaves the size alone while the width is zero or negative, as it is before the first
        // layout.
        if (textWidth <= 0) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            // Empty text restores the preferred size only when a hint is set; otherwise the
            // current size is kept.
            if (getHint() != null) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, preferredTextSize);
            }
            return;
        }

        textPaint.set(this.getPaint());

        // 多行文本时按最长的一行计算字号
        if (text.contains("\n")) {
            String[] textSplitArray = text.split("\n");
            // 找到最长的一行
            float max = 0;
            // The middle size is used only to rank lines by width; the longest line plus a newline
            // is then fitted as if it were the whole text.
            float middleSize = (preferredTextSize + minTextSize) / 2;
            textPaint.setTextSize(middleSize);
            int maxLineId = 0;
            for (int i = 0; i < textSplitArray.length; i++) {
                String lineText = textSplitArray[i];
                float textWidthInit = textPaint.measureText(lineText);
                if (textWidthInit > max) {
                    max = textWidthInit;
                    maxLineId = i;
                }
            }
            text = textSplitArray[maxLineId] + "\n";
        }

        Drawable[] drawables = getCompoundDrawables();
        int drawablesWidth = 0;
        for (int i = 0; i < drawables.length; i++) {
            Drawable value = drawables[i];
            if (value != null) {
                // 只计算左右两侧的drawable，drawables[0]是左边，drawables[2]是右边
                if (i == 0 || i == 2)
                    drawablesWidth += value.getIntrinsicWidth();
            }
        }
        int targetWidth = textWidth - drawablesWidth - getPaddingLeft() - getPaddingRight();//获取真正的textView的显示长度

        // Halves the range until it is at most 0.5 px; from 40 down to 10 it goes 30, 15, 7.5,
        // 3.75, 1.875, 0.9375 and then 0.46875, so there are six trials. lo ends as the largest
        // tried size that measured narrower than the target, or minTextSize if none did, so the
        // result stays between minTextSize and preferredTextSize.
        float hi = preferredTextSize; //字号上限
        float lo = minTextSize; //字号下限
        final float threshold = 0.5f; // Acceptable error
        while ((hi - lo) > threshold) {
            float size = (hi + lo) / 2;
            textPaint.setTextSize(size);
            if (textPaint.measureText(text) >= targetWidth) {
                hi = size;  //文字长度超过目标，下次迭代最高点等于当前字号
            } else {
                lo = size; //文字长度小于目标，下次迭代最低点等于当前字号
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // getWidth() is 0 before layout; refitText then returns early, and onSizeChanged fits the
        // text once a width exists.
        refitText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a width change triggers a refit, because the fit depends on width alone.
        if (w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }

    /*------------------------------------------------*/

    @Override
    public void showDropDown() {
        // Does nothing without an adapter.
        if (super.getAdapter() == null) {
            return;
        }
        int count = super.getAdapter().getCount();

        // With more than one result and mComplete set, the height wraps its content when a
        // positive bar height was given and matches the parent otherwise. Failing that, more
        // results than the cap limit the height, so 8 results with a cap of 5 and 48 px rows give
        // 240 px; fewer results wrap.
        if (count > 1 && mComplete) {
            if (mBarHeight > 0) {
                super.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                super.setDropDownHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mComplete = false;
        } else if (count > mMaxShowCount) {
            super.setDropDownHeight(mMaxShowCount * mItemViewHeight);
        } else {
            super.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.showDropDown();
    }

    /**
     * Reads the private mPopup field of the framework AutoCompleteTextView and the mDropDownList
     * field of ListPopupWindow, and gives the popup the divider-shape background. Any failure is
     * caught and printed, and mPop or mListView keeps its previous value, so the callers' null
     * checks skip their change.
     */
    private void initPop() {
        try {
            Class<?> clazz = Class.forName("android.widget.AutoCompleteTextView");
            Field mPopField = clazz.getDeclaredField("mPopup");
            mPopField.setAccessible(true);
            mPop = (ListPopupWindow) mPopField.get(this);
            Class<?> clazz1 = Class.forName("android.widget.ListPopupWindow");
            Field mDropdownListField = clazz1.getDeclaredField("mDropDownList");
            mDropdownListField.setAccessible(true);
            Drawable drawable = getResources().getDrawable(R.drawable.pb_shape_divider);
            mPop.setBackgroundDrawable(drawable);
            mListView = (ListView) mDropdownListField.get(mPop);
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除顶部和底部的滚动阴影
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call repeats the reflection lookup in initPop.
     */
    public void removeDivider() {
        initPop();
        if (mListView != null) {
            mListView.setDividerHeight(0);
        }
    }

    public void setPopOffsetTo0() {
        initPop();
        if (mPop != null) {
            mPop.setHorizontalOffset(0);
            mPop.setVerticalOffset(0);
        }
    }

    /**
     * Sets the one-shot drop-down mode and the bar height that showDropDown reads.
     */
    public void setCompleteBoolean(boolean complete, int barHeight) {
        mComplete = complete;
        mBarHeight = barHeight;
    }

    /**
     * Passing FILTER_TEXT_ALL also turns on show-all mode, while any other text just runs the
     * filter. Nothing happens when getFilter returns null.
     */
    public void setFilterText(String filterText) {
        Filter filter = getFilter();
        if (filter != null) {
            filter.filter(filterText);
            if (FILTER_TEXT_ALL.equals(filterText)) {
                mShowAllResult = true;
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // In show-all mode, clearing the text refilters with the marker, which requests all
        // results again.
        if (TextUtils.isEmpty(text) && mShowAllResult) {
            Filter filter = getFilter();
            if (filter != null) {
                filter.filter(FILTER_TEXT_ALL);
            }
        }
    }

    /**
     * Sets the text without a filter pass, because the cleared mNeedFilter makes the next
     * enoughToFilter return false.
     */
    public void setText(CharSequence text, double from){
        mNeedFilter = false;
        setText(text);
    }

    @Override
    public boolean enoughToFilter() {
        // A pending skip takes priority over show-all mode. Show-all mode then allows filtering at
        // any text length, bypassing the threshold check in super.
        if(!mNeedFilter) {
            mNeedFilter = true;
            return false;
        }
        if (mShowAllResult) {
            return true;
        }
        return super.enoughToFilter();
    }

    public boolean getCompleteBooleanFlag() {
        return mCompleteFlag;
    }

    public void setCompleteBooleanFlag(boolean completeFlag) {
        mCompleteFlag = completeFlag;
    }
}
