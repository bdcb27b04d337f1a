/*
 * Builds the settings panel for one drawn line: editable division-ratio rows, then a row of
 * segmented tag-location choices. setViewData and setSelected take the current item's setting,
 * keep its clone in mSetting and rebuild every row from it, so initWindow must have run first to
 * create mContentWrapper and the drawables. Holders write edits straight into the Ratio objects of
 * mSetting. Visibility toggles and tag choices call mSelectionListener at once, while ratio value
 * edits only set mBChangeRatioValue and are reported when showWindow(false) hides the panel.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.customui.render.PbLineWidget;
import com.galrero.pbmobile.customui.render.line.PbLineConstants;
import com.galrero.pbmobile.customui.render.line.data.Setting;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

class PbLineSettingView extends PbLineWidget {
    private static final String TAG = "PbLineSettingView";
    /**
     * Computed once when the class loads and shared by every instance and by the ratio rows built
     * in PbLinePriceHolder.
     */
    private static int parentPaddingRight = PbViewTools.dip2px(15);
    private static int parentPaddingLeft = PbViewTools.dip2px(5);
    private static int parentPaddingTopBottom = PbViewTools.dip2px(10);
    /**
     * Static, so every instance shares it; each initDrawableRes call replaces it with a newly
     * created drawable.
     */
    private static ShapeDrawable mRoundRectDrawable;
    /**
     * Set from item.lineType in setSelected; stays -1 until an item is selected.
     */
    private int mLineShape = -1;
    private Setting mSetting;
    private LinearLayout mContentWrapper;
    /**
     * Theme color keys: mDefTextColor is for unselected tag options, mCheckedTextColor for the
     * selected one.
     */
    private String mDefTextColor = "c_21_1";
    private String mCheckedTextColor = "c_21_9";
    /**
     * Tag option text views in display order; a view's position picks its background shape, and
     * its tag holds its location code.
     */
    private ArrayList<View> tagLocateViews;
    private ShapeDrawable mLeftBg, mMiddleBg, mRightBg;
    private LinearLayout mRightLayout;
    private ArrayList<PbLinePriceHolder> mPbLinePriceHolders;
    /**
     * Dirty flag set by any ratio value edit and cleared in showWindow once the change has been
     * sent to the listener.
     */
    private AtomicBoolean mBChangeRatioValue;

    public PbLineSettingView(Context context) {
        super(context);
    }

    public PbLineSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initWindow() {
        super.initWindow();
        mView = initView();
        addView(mView);
    }

    private View initView() {
        mContentWrapper = new LinearLayout(mContext);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentWrapper.setLayoutParams(linearLayoutParams);
        mContentWrapper.setPadding(0, PbViewTools.dip2px(8), 0, 0);
        mContentWrapper.setOrientation(LinearLayout.VERTICAL);
        // Must run before addTagLocChooseView, which uses mRoundRectDrawable and the three segment
        // backgrounds.
        initDrawableRes();
        return mContentWrapper;
    }

    /**
     * Picks the segment background by position: with 3 options, index 0 gets mLeftBg, 1 gets
     * mMiddleBg and 2 gets mRightBg. With one option, index 0 matches the first test and gets
     * mLeftBg.
     */
    private Drawable getLocationChooseItemBg(int index, int nCount) {
        if (index == 0) {
            return mLeftBg;
        } else if (index == nCount - 1) {
            return mRightBg;
        }
        return mMiddleBg;
    }

    @Override
    public void setViewData() {
        super.setViewData();
        // Assumes the parent is a PbDrawLineWindow; any other parent type throws
        // ClassCastException here.
        PbLineItem currLineItem = ((PbDrawLineWindow) getParentView()).getCurrentLineItem();
        setSelected(currLineItem);
    }

    @Override
    public void setSelected(PbLineItem item) {
        super.setSelected(item);
        // All later edits write into this clone, and the listener receives this same object.
        mSetting = item.setting.clone();
        mLineShape = item.lineType;
        refreshView();
    }

    private void refreshView() {
        // Each refresh discards all earlier rows; the holder list and dirty flag are replaced in
        // addDividingLineInputView.
        mContentWrapper.removeAllViews();
        // The separator is added only when ratio rows were built, so it sits between the ratio
        // rows and the tag row.
        if (addDividingLineInputView()) {
            addSeparateLine();
        }
        addTagLocChooseView();
    }

    private void addSeparateLine() {
        PbThemeView separateLine = new PbThemeView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(0, PbViewTools.dip2px(5), 0, 0);
        separateLine.setLayoutParams(params);
        separateLine.setBgColor("c_22_15");
        mContentWrapper.addView(separateLine);
    }

    /**
     * Returns false when there are no ratios. Otherwise it lays out one holder per ratio, one per
     * row in portrait or two in landscape. Example in landscape with 5 ratios: rowCount is 5 / 2 =
     * 2 full rows holding ratios 0 to 3, and the last row holds ratio 4 plus a spacer.
     */
    private boolean addDividingLineInputView() {
        if (mSetting == null || mSetting.ratio == null) {
            return false;
        }
        // add TextEdit
        mPbLinePriceHolders = new ArrayList<>();
        ArrayList<Setting.Ratio> ratios = mSetting.ratio;
        // A fresh flag for each rebuild, paired with the listener below that captures it.
        mBChangeRatioValue = new AtomicBoolean(false);
        PbLinePriceHolder.RatioChangeListener changeListener = new PbLinePriceHolder.RatioChangeListener() {
            @Override
            public void onDivLineValueChange(Setting.Ratio ratio) {
                // Value edits are not reported here; showWindow(false) reports them once, when the
                // panel is hidden.
                mBChangeRatioValue.set(true);
            }

            @Override
            public void onDivLineVisibilityChange(Setting.Ratio ratio) {
                // Checkbox toggles are reported immediately with the whole setting.
                if (mSelectionListener != null) {
                    mSelectionListener.onSettingChanged(mSetting);
                }
            }
        };
        int rowItemCount = isPortrait ? 1 : 2;
        // Integer division drops any leftover ratio, which the loop at 162 places in a final row.
        int rowCount = ratios.size() / rowItemCount;
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int index = 0;
        for (int row = 0; row < rowCount; row++) {
            LinearLayout item = new LinearLayout(mContext);
            item.setLayoutParams(linearLayoutParams);
            for (int col = 0; col < rowItemCount; col++) {
                PbLinePriceHolder linePriceHolder = createViewHolder(index);
                linePriceHolder.setViewData(ratios.get(index));
                mPbLinePriceHolders.add(linePriceHolder);
                item.addView(linePriceHolder.itemView);
                // Attached after setViewData, so the initial setText in setViewData finds no
                // listener and does not set the dirty flag.
                linePriceHolder.setRatioChangeListener(changeListener);
                index++;
            }
            mContentWrapper.addView(item);
        }
        LinearLayout item = new LinearLayout(mContext);
        item.setLayoutParams(linearLayoutParams);
        // Leftover count: in portrait it is always 0, and in landscape it is 1 for an odd number
        // of ratios.
        for (int i = 0; i < ratios.size() - rowCount * rowItemCount; i++) {
            PbLinePriceHolder lineGroupHolder = createViewHolder(index);
            lineGroupHolder.setViewData(ratios.get(index));
            mPbLinePriceHolders.add(lineGroupHolder);
            item.addView(lineGroupHolder.itemView);
            lineGroupHolder.setRatioChangeListener(changeListener);
            index++;
        }
        int childCount = item.getChildCount();
        if (childCount > 0) {
            View view = new View(mContext);
            // The spacer's weight equals the empty slots, so a lone holder (weight 1) keeps the
            // same width as the holders in full rows. Landscape with one leftover gives weight 2 -
            // 1 = 1.
            int flag = Math.max(0, rowItemCount - childCount);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 1, flag);
            view.setLayoutParams(params);
            item.addView(view);
        }
        // The final row is added even when it is empty, as it always is in portrait.
        mContentWrapper.addView(item);
        return true;
    }

    @Override
    public void showWindow(boolean bShow) {
        super.showWindow(bShow);
        // Sends pending value edits once, on hide, and then clears the flag. With no listener the
        // flag stays set.
        if (!bShow && mBChangeRatioValue != null && mBChangeRatioValue.get()) {
            if (mSelectionListener != null) {
                mSelectionListener.onSettingChanged(mSetting);
                mBChangeRatioValue.set(false);
            }
        }
    }

    /**
     * Builds the tag-location row: a title on the left half and a segmented set of options on the
     * right half, with the option whose code equals mSetting.tagShow highlighted. Returns without
     * adding anything when the setting has no tag locations.
     */
    private void addTagLocChooseView() {
        if (mSetting == null || mSetting.tagLocations == null) {
            return;
        }
        int[] tagInfoLocations = mSetting.tagLocations;
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PbViewTools.dip2px(55));
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setPadding(parentPaddingLeft, parentPaddingTopBottom, parentPaddingRight, parentPaddingTopBottom);

        PbTextView textViewTitle = new PbTextView(mContext);
        textViewTitle.setPbTextColor("c_21_1");
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textViewTitle.setText(mSetting.tagTitle);
        textViewTitle.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        textViewTitle.setLayoutParams(layoutParams);
        textViewTitle.setPadding(PbViewTools.dip2px(10), 0, 0, 0);
        linearLayout.addView(textViewTitle);

        // 选项
        mRightLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mRightLayout.setLayoutParams(rightLayoutParams);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setBackground(mRoundRectDrawable);

        View.OnClickListener listener = v -> {
            // The tag holds the location code from tagInfoLocations, not the option's index;
            // setId(i) holds the index.
            int id = (int) v.getTag();
            if (tagLocateViews != null) {
                for (int i = 0; i < tagLocateViews.size(); i++) {
                    PbTextView temp = (PbTextView) tagLocateViews.get(i);
                    int tag = (int) temp.getTag();
                    if (id == tag) {
                        // The background is chosen by the option's position i, so the end options
                        // keep their rounded corners when selected.
                        temp.setBackground(getLocationChooseItemBg(i, tagLocateViews.size()));
                        temp.setPbTextColor(mCheckedTextColor);
                    } else {
                        temp.setPbTextColor(mDefTextColor);
                        temp.setBackground(null);
                    }
                }
                // Stores the chosen location code and reports it immediately.
                mSetting.tagShow = id;
                if (mSelectionListener != null) {
                    mSelectionListener.onSettingChanged(mSetting);
                }
            }
        };
        tagLocateViews = new ArrayList<>();
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < tagInfoLocations.length; i++) {
            PbTextView textView = new PbTextView(mContext);
            textView.setId(i);
            textView.setLayoutParams(textLayoutParams);
            // The option label is looked up by location code, not by position.
            textView.setText(PbLineConstants.tagLocateName.get(tagInfoLocations[i]));
            textView.setGravity(Gravity.CENTER);
            textView.setPbTextColor(mDefTextColor);
            // If no code equals tagShow, no option starts highlighted.
            if (mSetting.tagShow == tagInfoLocations[i]) {
                textView.setBackground(getLocationChooseItemBg(i, tagInfoLocations.length));
                textView.setPbTextColor(mCheckedTextColor);
            } else {
                textView.setBackground(null);
                textView.setPbTextColor(mDefTextColor);
            }
            textView.setTag(tagInfoLocations[i]);
            textView.setOnClickListener(listener);
            mRightLayout.addView(textView);
            tagLocateViews.add(textView);
            // 添加分隔线
            if (i != tagInfoLocations.length - 1) {
                PbThemeView view = new PbThemeView(mContext);
                LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams(PbViewTools.dip2px(1), ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(separatorLayoutParams);
                view.setBgColor("c_22_15");
                mRightLayout.addView(view);
            }
        }
        linearLayout.addView(mRightLayout);
        mContentWrapper.addView(linearLayout);
    }

    /**
     * 初始化背景
     */
    private void initDrawableRes() {
        // Builds the outlined frame shared by edit fields and the option group, plus filled
        // segment backgrounds. The left one has radii only in the first and last pairs of its
        // eight-value array, the right one only in the middle four values, and the middle one
        // none.
        int borderWidth = PbViewTools.dip2px(1);
        float radius = PbViewTools.dip2px(3);
        mRoundRectDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape(radius, borderWidth, "", "c_22_15");
        mLeftBg = PbThemeManager.getInstance().createBackgroundRoundRectShape(new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, borderWidth, "c_22_21", "c_22_21");
        mMiddleBg = PbThemeManager.getInstance().createBackgroundRoundRectShape(new float[]{0, 0, 0, 0, 0, 0, 0, 0}, borderWidth, "c_22_21", "c_22_21");
        mRightBg = PbThemeManager.getInstance().createBackgroundRoundRectShape(new float[]{0, 0, radius, radius, radius, radius, 0, 0}, borderWidth, "c_22_21", "c_22_21");
    }

    private PbLinePriceHolder createViewHolder(int index) {
        return new PbLinePriceHolder(mContext, index);
    }

    @Override
    public void onThemeChanged() {
        // Acts only when ratio rows were built. Only the holders' text colors and edit backgrounds
        // and mRightLayout's background are reassigned.
        if (mPbLinePriceHolders != null) {
            initDrawableRes();
            for (PbLinePriceHolder linePriceHolder : mPbLinePriceHolders) {
                linePriceHolder.mPbEditText.setPbTextColor("c_21_1");
                linePriceHolder.mPbTextView.setPbTextColor("c_21_1");
                linePriceHolder.mPbEditText.setBackground(mRoundRectDrawable);
            }
            if (mRightLayout != null) {
                mRightLayout.setBackground(mRoundRectDrawable);
            }
        }
    }

    /**
     * One ratio row: a label that toggles Ratio.show, and a decimal field whose text is parsed
     * into Ratio.value on every change. Both write straight into the Ratio given to setViewData
     * and then notify the RatioChangeListener.
     */
    static class PbLinePriceHolder {

        public Setting.Ratio mRatio;
        public Context context;
        public View itemView;
        public PbTextView mPbTextView;
        public PbEditText mPbEditText;
        public RatioChangeListener listener;
        private PbInputDotLimitFilter pbInputDotLimitFilter = new PbInputDotLimitFilter(15, 3);

        PbLinePriceHolder(Context context, int index) {
            this.context = context;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, PbViewTools.dip2px(44), 1);
            linearLayout.setPadding(parentPaddingLeft, 0, parentPaddingRight, 0);
            linearLayout.setLayoutParams(linearLayoutParams);
            linearLayout.setFocusable(true);
            linearLayout.requestFocus();
            mPbTextView = new PbTextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            mPbTextView.setLayoutParams(layoutParams);
            mPbTextView.setPbTextColor("c_21_1");
            mPbTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mPbTextView.setGravity(Gravity.CENTER_VERTICAL);
            // Rows are numbered from 1 in the label.
            mPbTextView.setText("分线比例" + (index + 1));
            Drawable mDrawable = ContextCompat.getDrawable(context, R.drawable.pb_line_checkbox_checked);
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            Drawable mUnCheckedDrawable = ContextCompat.getDrawable(context, R.drawable.pb_line_checkbox_unchecked);
            mUnCheckedDrawable.setBounds(0, 0, mUnCheckedDrawable.getIntrinsicWidth(), mUnCheckedDrawable.getIntrinsicHeight());
            mPbTextView.setCompoundDrawables(mDrawable, null, null, null);
            // The label's tag holds its checked state as a Boolean, starting as true, and
            // setViewData overwrites it from ratio.show.
            mPbTextView.setTag(true);
            mPbTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the state stored in the tag and swaps the icon to match.
                    boolean select = !(boolean) view.getTag();
                    mPbTextView.setTag(select);
                    mPbTextView.setCompoundDrawables(select ? mDrawable : mUnCheckedDrawable, null, null, null);
                    if (mRatio != null) {
                        // Before setViewData, mRatio is null, so the toggle changes only the icon
                        // and passes null to the listener.
                        mRatio.show = select;
                    }
                    if (listener != null) {
                        listener.onDivLineVisibilityChange(mRatio);
                    }
                }
            });
            mPbEditText = new PbEditText(context);
            LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(0, PbViewTools.dip2px(36), 1);
            mPbEditText.setPadding(PbViewTools.dip2px(5), 0, PbViewTools.dip2px(5), 0);
            mPbEditText.setLayoutParams(editLayoutParams);
            mPbEditText.setPbTextColor("c_21_1");
            mPbEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mPbEditText.setGravity(Gravity.CENTER);
            mPbEditText.setSingleLine();
            mPbEditText.setCursorVisible(true);
            ShapeDrawable roundRectDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape(PbViewTools.dip2px(3), PbViewTools.dip2px(1), "", "c_22_15");
            mPbEditText.setBackground(roundRectDrawable);
            mPbEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Accepts unsigned decimal input only: digits and one decimal point.
            mPbEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));
            mPbEditText.setFilters(new PbInputDotLimitFilter[]{pbInputDotLimitFilter});
            mPbEditText.setLongClickable(false);
            mPbEditText.setTextIsSelectable(false);
            mPbEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mRatio != null) {
                        if (TextUtils.isEmpty(s)) {
                            mRatio.value = 0;
                        } else {
                            try {
                                float value = Float.parseFloat(s.toString());
                                mRatio.value = value;
                            } catch (Exception e) {
                                PbLog.e(TAG, e.toString());
                                mRatio.value = 0;
                            }
                        }
                    }
                    if (listener != null) {
                        // Called even when mRatio is null.
                        listener.onDivLineValueChange(mRatio);
                    }
                }
            });
            linearLayout.addView(mPbTextView);
            linearLayout.addView(mPbEditText);
            this.itemView = linearLayout;
        }

        public void setViewData(Setting.Ratio ratio) {
            mRatio = ratio;
            // Creates new drawables for each call, while the click listener keeps using the pair
            // made in the constructor.
            Drawable mDrawable = ContextCompat.getDrawable(context, R.drawable.pb_line_checkbox_checked);
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            Drawable mUnCheckedDrawable = ContextCompat.getDrawable(context, R.drawable.pb_line_checkbox_unchecked);
            mUnCheckedDrawable.setBounds(0, 0, mUnCheckedDrawable.getIntrinsicWidth(), mUnCheckedDrawable.getIntrinsicHeight());
            mPbTextView.setCompoundDrawables(!ratio.show ? mUnCheckedDrawable : mDrawable, null, null, null);
            mPbTextView.setTag(ratio.show);
            try {
                // Locale.US fixes '.' as the decimal separator, which Float.parseFloat and the
                // digits key listener both accept.
                DecimalFormat decimalFormat = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
                mPbEditText.setText(decimalFormat.format(ratio.value));
            } catch (Exception e) {
                // If formatting throws, the field shows "0.000", and afterTextChanged then stores
                // 0 in the ratio.
                mPbEditText.setText("0.000");
            }
        }

        public void setRatioChangeListener(RatioChangeListener listener) {
            this.listener = listener;
        }

        public interface RatioChangeListener {
            void onDivLineValueChange(Setting.Ratio ratio);

            void onDivLineVisibilityChange(Setting.Ratio ratio);
        }
    }
}
