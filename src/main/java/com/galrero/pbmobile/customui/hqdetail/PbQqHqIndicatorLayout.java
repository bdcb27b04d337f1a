/*
 * Builds a row of radio buttons for picking chart cycle types from the lists a PbHqIndicatorData
 * supplies, optionally turning the last button into a "more" button backed by a popup list.
 * setData stores the provider, reInitData pulls the common and more lists, and updateRadioText
 * either relabels the existing buttons or rebuilds them through initChildView. The RadioGroup
 * checked listener reports common cycles, while taps on the more button or popup items go through
 * onMoreButtonChecked. Both paths report to OnCheckedChangeListener and share mCurViewType,
 * mCurrentMoreIndex and mCurrentRadioPosition. Theme changes recolor the buttons and resize them
 * for the elder style.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHqDetailMoreKLinePopWindow;
import com.galrero.pbmobile.customui.PbThemeImageView;
import com.galrero.pbmobile.stockdetail.PbCycleBean;
import com.galrero.pbmobile.stockdetail.PbCycleManager;
import com.galrero.pbmobile.stockdetail.PbQhKLinePopWindowAdapter;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * 分时/K线RadioGroup布局
 */
public class PbQqHqIndicatorLayout extends RelativeLayout implements PbOnThemeChangedListener {
    private static final String TAG = "PbHqDetailRGLayout";

    /**
     * Read from the QqlastRadioHasMore attribute; when true the last radio button becomes the more
     * button, the arrow icon is shown and the more lists are loaded.
     */
    private boolean mLastRadioHasMore = false;

    private String mLastRadioDefText;

    private RadioGroup mRgTrendKline;
    private RadioButton mMoreRadioButton;

    public RadioButton getMoreRadioButton() {
        return mMoreRadioButton;
    }

    /**
     * Stays -1 until the more button is built; radio ids are their indices from 0 up, so -1 never
     * matches a real child id before then.
     */
    private int mMoreRadioButtonId = -1;
    private PbThemeImageView mIvMore;

    public PbThemeImageView getIvMore() {
        return mIvMore;
    }

    private Context mContext;
    private boolean isPortrait;
    private int mSelectTextColor;
    private int mUnSelectTextColor;
    private int mSelectIndicatorColor;
    private int mIndicatorHeight;
    private int mIndicatorWidth;
    private int mTabTextSize;
    private View mView;
    private PbHqIndicatorData mHqIndicatorData;

    private ArrayList<String> commonTypeNames;  // 基础指标类型名称集合
    private ArrayList<Integer> commonTypes;     // 基础指标类型集合
    private ArrayList<String> moreTypeNames;    // 更多指标类型名称集合
    private ArrayList<Integer> moreTypes;       // 更多指标类型集合

    /**
     * Target button count: the shorter of the common type and common name lists, plus one when the
     * more button is enabled.
     */
    private int childCount;

    private Activity mActivity;
    private PbHqDetailMoreKLinePopWindow mKlinePopWindow;
    private PbQhKLinePopWindowAdapter mKLinePopAdapter;
    private boolean mShowPopSetting;
    private OnSettingClickListener mOnSettingClickListener;
    private boolean mMorePopShowTop = false;

    /**
     * Index into moreTypes of the chosen more cycle; -1 means none has been picked yet or the more
     * lists were just reloaded.
     */
    private int mCurrentMoreIndex = -1;
    /**
     * Index of the radio last selected; the more button click uses it to tell a return from a
     * common cycle apart from a repeat tap.
     */
    private int mCurrentRadioPosition = 0;
    /**
     * Last reported cycle type, returned by setCheckedByViewType and used as a fallback by
     * getTargetCommonType.
     */
    private int mCurViewType;
    private String mPbColorId;

    /**
     * Recolors right away; an empty id makes updateViewColor fall back to the default background
     * color id.
     */
    public void setBackGroudColorID(String id) {
        this.mPbColorId = id;
        updateViewColor();
    }

    /**
     * Only stored here; the popup reads mShowPopSetting once, when it is created on first open, so
     * later calls do not reach an existing popup.
     */
    public void setShowPopSetting(boolean showPopSetting, OnSettingClickListener onSettingClickListener) {
        mShowPopSetting = showPopSetting;
        mOnSettingClickListener = onSettingClickListener;
    }

    public boolean isShowPopSetting() {
        return mShowPopSetting;
    }

    public boolean isMorePopShowTop() {
        return mMorePopShowTop;
    }

    /**
     * Like the setting flag, this only affects a popup created after the call.
     */
    public void setMorePopShowTop(boolean morePopShowTop) {
        this.mMorePopShowTop = morePopShowTop;
    }

    public PbQqHqIndicatorLayout(Context context) {
        this(context, null);
    }

    public PbQqHqIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbQqHqIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // Attributes are read into fields and the TypedArray is recycled before any view work; a
        // null attrs gives every default.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PbQqHqIndicatorLayout);
        mMorePopShowTop = typedArray.getBoolean(R.styleable.PbQqHqIndicatorLayout_QqmorePopShowTop, false);
        mLastRadioHasMore = typedArray.getBoolean(R.styleable.PbQqHqIndicatorLayout_QqlastRadioHasMore, false);
        mLastRadioDefText = typedArray.getString(R.styleable.PbQqHqIndicatorLayout_QqlastRadioText);
        isPortrait = typedArray.getBoolean(R.styleable.PbQqHqIndicatorLayout_QqisPortrait, true);
        boolean hasLine = typedArray.getBoolean(R.styleable.PbQqHqIndicatorLayout_QqhasLine, true);

        mSelectIndicatorColor = typedArray.getColor(R.styleable.PbQqHqIndicatorLayout_QqtabIndicatorColor, Color.parseColor("#666666"));
        mUnSelectTextColor = typedArray.getColor(R.styleable.PbQqHqIndicatorLayout_QqtabTextColor, Color.parseColor("#666666"));
        mSelectTextColor = typedArray.getColor(R.styleable.PbQqHqIndicatorLayout_QqtabSelectTextColor, Color.parseColor("#FF4A1A"));
        mIndicatorHeight = typedArray.getDimensionPixelSize(R.styleable.PbQqHqIndicatorLayout_QqtabIndicatorHeight, 1);
        mIndicatorWidth = typedArray.getDimensionPixelSize(R.styleable.PbQqHqIndicatorLayout_QqtabIndicatorWidth, 0);
        mTabTextSize = typedArray.getDimensionPixelSize(R.styleable.PbQqHqIndicatorLayout_QqtabTextSize, 15);
        typedArray.recycle();

        // Inflating with this as root attaches the chosen layout as children of this view, so the
        // lookups below find the tab lines, group and arrow.
        if (isPortrait) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_detail_rg_trend_kline_portrait, this);
        } else {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_detail_rg_trend_kline_landscape, this);
        }
        findViewById(R.id.line_tab_top).setVisibility(hasLine ? VISIBLE : INVISIBLE);
        mView.findViewById(R.id.line_tab_bottom).setVisibility(hasLine ? VISIBLE : INVISIBLE);
        mRgTrendKline = (RadioGroup) mView.findViewById(R.id.rg_trend_kline);
        mIvMore = (PbThemeImageView) mView.findViewById(R.id.iv_more);
        // Reports the new cycle first, then restyles fonts so the checked button gets the bold
        // size.
        mRgTrendKline.setOnCheckedChangeListener((group, checkedId) -> {
            onCommonCycleChecked(checkedId);
            processElderStyleChanged();
        });

        // The arrow icon opens the popup only when the more button is enabled; otherwise it is
        // removed from layout.
        if (mLastRadioHasMore) {
            mIvMore.setImageResource(R.drawable.pb_hq_detail_kline_time_normal);
            mIvMore.setOnClickListener(v -> showMoreKlinePop());
            mIvMore.setVisibility(VISIBLE);
        } else {
            mIvMore.setVisibility(GONE);
        }
    }

    /**
     * Creates childCount radio buttons and adds them to the group; the caller must clear the group
     * first, or buttons and ids would be duplicated.
     */
    private void initChildView() {
        // Nothing is built when the data gave no usable common entries and there is no more
        // button.
        if (childCount == 0) {
            return;
        }

        ColorStateList colorStateList = PbThemeManager.getInstance().createColorStateList();

        int width;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        int leftMargin;
        int midMargin;
        int rightMargin;

        LinearLayout.LayoutParams commonParams;
        LinearLayout.LayoutParams lastRadioParams;
        if (isPortrait) {
            // Portrait splits the screen width evenly after reserving room for the arrow; with a
            // 1080 px screen, a 120 px more width and 6 buttons each is (1080-120)/6 = 160 px.
            int moreWidth = mLastRadioHasMore ? (int) getResources().getDimension(R.dimen.pb_indicator_more_btn_width) : 0;
            int totalWidth = PbViewTools.getScreenSize(mContext).widthPixels;

            width = (totalWidth - moreWidth) / childCount;
            commonParams = new LinearLayout.LayoutParams(width, height);
            // In portrait the last button shares the same params object, so all buttons are equal
            // width with no margins.
            lastRadioParams = commonParams;
            leftMargin = midMargin = rightMargin = 0;
        } else {
            // Landscape buttons wrap their text with 20 px gaps; the last has no right margin and
            // the first, set in the loop, no left margin.
            width = LinearLayout.LayoutParams.WRAP_CONTENT;

            commonParams = new LinearLayout.LayoutParams(width, height);
            lastRadioParams = new LinearLayout.LayoutParams(width, height);
            leftMargin = 20;
            midMargin = 20;
            rightMargin = 0;
            commonParams.setMargins(leftMargin, 0, midMargin, 0); //左上右下
            lastRadioParams.setMargins(midMargin, 0, rightMargin, 0); //左上右下
        }

        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setLayoutParams(commonParams);
            // Each button gets its own selector drawable drawn under the text; bounds must be set
            // because setCompoundDrawables uses them as given.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.pb_hq_detail_radio_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            radioButton.setCompoundDrawables(null,null,null,drawable);
            // Removing the radio circle leaves only the text and the bottom selector as the
            // checked cue.
            radioButton.setButtonDrawable(null);
            radioButton.setMaxLines(1);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextColor(colorStateList);

            // The id equals the index, which getTargetCommonType, setCheckedByIndex and the more
            // button id check all rely on.
            radioButton.setId(i);
            // Forwards plain taps to the item listener; the more button replaces this listener
            // below, so its taps are not forwarded.
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v);
                    }
                }
            });

            int color = ContextCompat.getColor(mContext, R.color.transparent);
            radioButton.setBackgroundColor(color);
            mRgTrendKline.addView(radioButton);

            // Padding and the first button's margin are set after addView, so they replace the
            // shared params for that button only.
            if (!isPortrait) {
                radioButton.setPadding(10,0,10,0);
                if (i == 0) {
                    LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(width, height);
                    firstParams.setMargins(0, 0, midMargin, 0); //左上右下
                    radioButton.setLayoutParams(firstParams);
                }
            }

            // The last slot becomes the more button, labeled with the first more name until a more
            // cycle is chosen.
            if (i == childCount - 1 && mLastRadioHasMore) {
                radioButton.setText(generateLastRadioDefText());
                radioButton.setLayoutParams(lastRadioParams);
                mMoreRadioButton = radioButton;
                mMoreRadioButtonId = radioButton.getId();
                mMoreRadioButton.setOnClickListener(v -> {
                    // With no more types loaded a tap does nothing, and the popup has nothing to
                    // pick.
                    if (moreTypes == null || moreTypes.size() == 0) return;

                    // Coming back from a common cycle with a more index already chosen reselects
                    // that same cycle; otherwise each tap advances one entry, so the first tap
                    // moves -1 to 0.
                    if (mCurrentRadioPosition != childCount - 1 && mCurrentMoreIndex != -1) {
                    } else {
                        // 其他基本周期间切换时当前更多值不能用
                        mCurrentMoreIndex++;
                    }
                    // Wraps past the end; with 3 more types, index 2 becomes 3 and then 3 % 3 = 0.
                    if (mCurrentMoreIndex > moreTypes.size() - 1) {
                        mCurrentMoreIndex = mCurrentMoreIndex % moreTypes.size();
                    }

                    processElderStyleChanged();

                    // The popup highlight is updated before the button text, the report and the
                    // check in onMoreButtonChecked.
                    notifyPopListSelected();
                    onMoreButtonChecked();
                });
            } else {
                // Common buttons carry their cycle type as a tag, which
                // setChildVisibilityByCommonType matches on.
                radioButton.setText(getCommonTypeNameByIndex(i));
                radioButton.setTag(getCommonTypeByIndex(i));
            }
        }
    }

    /**
     * The activity is kept even when the data is null; it is only used to dim the window while the
     * popup shows.
     */
    public void setData(Activity activity, PbHqIndicatorData hqIndicatorData) {
        mActivity = activity;
        if (hqIndicatorData == null) {
            return;
        }
        this.mHqIndicatorData = hqIndicatorData;
        reInitData();
        updateRadioText();
    }

    /**
     * Builds a provider whose four lists come from a PbCycleManager for the given market and
     * chicangIndex, reusing the activity from the last setData.
     */
    public void setDataByType(String instruMarket, int chicangIndex) {
        PbCycleManager pbCycleManager=new PbCycleManager(instruMarket);
        setData(mActivity, new PbHqIndicatorData() {
            @Override
            public ArrayList<String> initCommonTypeNames() {
                return pbCycleManager.getCommonCycleStrings(chicangIndex);
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                return pbCycleManager.getCommonCycleTypes(chicangIndex);
            }

            @Override
            public ArrayList<Integer> initMoreTypes() {
                return pbCycleManager.getMoreCycleTypes(chicangIndex);
            }

            @Override
            public ArrayList<String> initMoreTypeNames() {
                return pbCycleManager.getMoreCycleStrings(chicangIndex);
            }
        });
    }

    /**
     * Same as the overload above, but the PbCycleManager lists are fetched without an index.
     */
    public void setDataByType(String instruMarket) {
        PbCycleManager pbCycleManager=new PbCycleManager(instruMarket);
        setData(mActivity, new PbHqIndicatorData() {
            @Override
            public ArrayList<String> initCommonTypeNames() {
                return pbCycleManager.getCommonCycleStrings();
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                return pbCycleManager.getCommonCycleTypes();
            }

            @Override
            public ArrayList<Integer> initMoreTypes() {
                return pbCycleManager.getMoreCycleTypes();
            }

            @Override
            public ArrayList<String> initMoreTypeNames() {
                return pbCycleManager.getMoreCycleStrings();
            }
        });
    }

    /**
     * Passing a null activity turns off window dimming for the popup.
     */
    public void setData(PbHqIndicatorData hqIndicatorData) {
        setData(null, hqIndicatorData);
    }

    /**
     * The more lists are only fetched when the more button is enabled; otherwise they keep their
     * previous values, which start as null.
     */
    private void reInitData() {
        if (mHqIndicatorData == null) {
            return;
        }
        commonTypes = mHqIndicatorData.initCommonTypes();
        commonTypeNames = mHqIndicatorData.initCommonTypeNames();

        if (mLastRadioHasMore) {
            moreTypes = mHqIndicatorData.initMoreTypes();
            moreTypeNames = mHqIndicatorData.initMoreTypeNames();
        }
    }
    /**
     * Reloads the lists, relabels or rebuilds the buttons and clears the more selection. An open
     * popup is dismissed and shown again so it picks up the new list size.
     */
    public void notifyDataChange() {
        reInitData();
        updateRadioText();
        if (mKLinePopAdapter != null) {
            mKLinePopAdapter.setDatas(moreTypeNames);
            mCurrentMoreIndex = -1;
            mKLinePopAdapter.setSelectedIndex(-1);
            mKLinePopAdapter.notifyDataSetChanged();
        }
        if (mKlinePopWindow != null) {
            mKlinePopWindow.setListSize(moreTypeNames.size());
            if (mKlinePopWindow.isShowing()) {
                mKlinePopWindow.dismiss();
                mKlinePopWindow.show();
            }
        }
    }

    public ArrayList<Integer> getCommonTypes() {
        return commonTypes;
    }

    public ArrayList<String> getCommonTypeNames() {
        return commonTypeNames;
    }

    /**
     * Returns -1 for an index outside the list or when the list is not loaded.
     */
    public int getCommonTypeByIndex(int index) {
        if (index < 0 || commonTypes == null || index >= commonTypes.size()) return -1;
        return commonTypes.get(index);
    }

    /**
     * Returns an empty string for an index outside the list or when the list is not loaded.
     */
    public String getCommonTypeNameByIndex(int index) {
        if (index < 0 || commonTypeNames == null || index >= commonTypeNames.size()) return "";
        return commonTypeNames.get(index);
    }

    public ArrayList<Integer> getMoreTypes() {
        return moreTypes;
    }

    public ArrayList<String> getMoreTypeNames() {
        return moreTypeNames;
    }

    private int getMoreTypeByIndex(int index) {
        if (index < 0 || moreTypes == null || index >= moreTypes.size()) return -1;
        return moreTypes.get(index);
    }

    private String getMoreTypeNameByIndex(int index) {
        if (index < 0 || moreTypeNames == null || index >= moreTypeNames.size()) return "";
        return moreTypeNames.get(index);
    }

    /**
     * The popup is created lazily on first open and needs the more button built and the more names
     * loaded.
     */
    private void showMoreKlinePop() {
        if (mLastRadioHasMore && mMoreRadioButton != null && moreTypeNames != null) {
            if (mKlinePopWindow == null) {
                initMoreKLinePop();
            }
            mKlinePopWindow.show();
        }
    }

    private void initMoreKLinePop() {
        // The popup is tied to both the more button and the arrow icon, and to whether it should
        // open above them.
        mKlinePopWindow = new PbHqDetailMoreKLinePopWindow(mContext, mMoreRadioButton, mIvMore, mMorePopShowTop, true);
        mKlinePopWindow.setShowPopSetting(mShowPopSetting);
        mKlinePopWindow.setListSize(moreTypeNames.size());
        mKLinePopAdapter = new PbQhKLinePopWindowAdapter(mContext, moreTypeNames);
        // Carries over any more cycle already chosen so the list opens with it highlighted.
        mKLinePopAdapter.setSelectedIndex(mCurrentMoreIndex);
        mKlinePopWindow.setContent(mKLinePopAdapter);
        // Picking an entry takes the same path as a more button tap: store the index, highlight
        // it, then label, report and check.
        mKlinePopWindow.setPopWindowCallback(data -> {
            mCurrentMoreIndex = data;
            notifyPopListSelected();
            onMoreButtonChecked();
        });
        // The window is dimmed while the popup is open and restored on dismiss, and the arrow icon
        // is swapped to match.
        mKlinePopWindow.setOnShowListener(() -> {
            setBackgroundAlpha(0.7f);
            mIvMore.setImageResource(R.drawable.pb_hq_detail_kline_time_open);
        });
        mKlinePopWindow.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
            mIvMore.setImageResource(R.drawable.pb_hq_detail_kline_time_normal);
        });
        mKlinePopWindow.setOnSettingClickListener(() -> {
            if (mOnSettingClickListener != null) mOnSettingClickListener.onSettingClick();
        });
    }

    public void setOnSettingClickListener(OnSettingClickListener onSettingClickListener) {
        mOnSettingClickListener = onSettingClickListener;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Does nothing when no activity was given through setData.
        if (mActivity != null) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            mActivity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Reports the type at mCurrentMoreIndex, or -1 if it is out of range. Checking the more button
     * also fires the group listener, but onCommonCycleChecked skips the more id, so the cycle is
     * reported once.
     */
    private void onMoreButtonChecked() {
        mMoreRadioButton.setText(getMoreTypeNameByIndex(mCurrentMoreIndex));
        int viewType = getMoreTypeByIndex(mCurrentMoreIndex);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(viewType);
        }
        mMoreRadioButton.setChecked(true);
        mCurrentRadioPosition = childCount - 1;
    }

    private void notifyPopListSelected() {
        if (mKLinePopAdapter != null) {
            mKLinePopAdapter.setSelectedIndex(mCurrentMoreIndex);
            mKLinePopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For a common button, this clears the popup highlight and reports its type. mCurrentMoreIndex
     * is kept, so a later more tap can return to it.
     */
    private void onCommonCycleChecked(int checkId) {
        if (mRgTrendKline == null) return;
        if (checkId != mMoreRadioButtonId) {
            // 选中基础周期时清除更多列表的选中状态
            if (mKLinePopAdapter != null) {
                mKLinePopAdapter.setSelectedIndex(-1);
                mKLinePopAdapter.notifyDataSetChanged();
            }
            int cycleType = getTargetCommonType(checkId);
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(cycleType);
            }
        }
    }

    /**
     * Sets the value returned before any selection has been made or when the group is missing.
     */
    public void setDefaultViewType(int curViewType) {
        mCurViewType = curViewType;
    }

    /**
     * 根据CheckId获取对应的ViewType
     */
    private int getTargetCommonType(int checkId) {
        // Looks up the child with the checked id; if none matches, index 0 is used. It also
        // updates mCurViewType and mCurrentRadioPosition.
        if (mRgTrendKline == null) return mCurViewType;
        if (checkId == mMoreRadioButtonId) {
            return mCurViewType; // 更多按钮交给别的方法处理,这里只处理基础周期
        } else {
            int count = mRgTrendKline.getChildCount();
            int index = 0;
            for (int i = 0; i < count; i++) {
                if (checkId == mRgTrendKline.getChildAt(i).getId()) {
                    index = i;
                    break;
                }
            }
            mCurViewType = getCommonTypeByIndex(index);
            mCurrentRadioPosition = index;
            return mCurViewType;
        }
    }

    /**
     * 根据类型设置选中
     */
    public int setCheckedByViewType(int curViewType) {
        // Searches the common types first, then the more types, then falls back to the first
        // common button. Checking a button that is not already checked fires the group listener,
        // so the new type is also reported to OnCheckedChangeListener.
        if (commonTypes == null || commonTypes.isEmpty()) {
            return mCurViewType;
        }
        boolean find = true;
        // Only indices that have both a type and a name get a button, so the search is limited to
        // the shorter list.
        for (int i = 0; i < Math.min(commonTypes.size(), commonTypeNames.size()); i++) {
            if (curViewType == commonTypes.get(i)) {
                ((RadioButton) mRgTrendKline.getChildAt(i)).setChecked(true);
                find = false;
                mCurViewType = curViewType;
                break;
            }
        }
        // Without the more button an unmatched type changes nothing and the previous mCurViewType
        // is returned.
        if (mLastRadioHasMore && moreTypes != null) {
            if (find) {
                // 更多按钮部分的值
                for (int i = 0; i < moreTypes.size(); i++) {
                    if (curViewType == moreTypes.get(i)) {
                        mMoreRadioButton.setText(PbCycleBean.typeMap.get(curViewType));
                        mMoreRadioButton.setChecked(true);
                        mCurViewType = curViewType;
                        mCurrentMoreIndex = i;
                        onMoreButtonChecked();
                        find = false;
                        break;
                    }
                }
                if (find) {
                    // 都没找到,就默认显示第一个
                    ((RadioButton) mRgTrendKline.getChildAt(0)).setChecked(true);
                    mCurViewType = commonTypes.get(0);
                }
            }
            PbLog.d(TAG, "setCheckedByViewType mCurViewType=" + mCurViewType);
            return mCurViewType;
        } else {
            return mCurViewType;
        }
    }

    /**
     * 更新基础周期按钮和更多周期按钮的名称
     */
    private void updateRadioText() {
        // Both common lists must be non-null here; the data provider has to return them, since
        // setData calls this right after reInitData.
        int commonTypeSize = Math.min(commonTypes.size(), commonTypeNames.size());
        if (mLastRadioHasMore) {
            childCount = commonTypeSize + 1;
        } else {
            childCount = commonTypeSize;
        }

        // The local count is the number of buttons now in the group; the field is the number
        // wanted. Equal counts only relabel, and any other count rebuilds every button.
        int childCount = mRgTrendKline.getChildCount();
        if (childCount == 0) {
            initChildView();
        } else {
            int size = this.childCount;
            if (childCount == size) {
                if (mLastRadioHasMore && mMoreRadioButton != null) {
                    // Relabeling resets the more button to the first more name, whichever more
                    // cycle was shown.
                    mMoreRadioButton.setText(generateLastRadioDefText());
                    size--;
                }
                for (int i = 0; i < size; i++) {
                    ((RadioButton) mRgTrendKline.getChildAt(i)).setText(getCommonTypeNameByIndex(i));
                    mRgTrendKline.getChildAt(i).setTag(getCommonTypeByIndex(i));
                }
            } else {
                mRgTrendKline.removeAllViews();
                initChildView();
            }
        }
    }

    /**
     * Uses the first more name as the default label, or an empty string when there are no more
     * names.
     */
    private String generateLastRadioDefText() {
        if (moreTypeNames != null && moreTypeNames.size() > 0) {
            return moreTypeNames.get(0); // 使用更多列表的第一个的名称
        }
        return "";
    }

    /**
     * Since ids equal indices, checking by index fires the group listener like a user tap;
     * out-of-range indices are ignored.
     */
    public void setCheckedByIndex(int index) {
        if (index >= 0 && index < mRgTrendKline.getChildCount()) {
            ((RadioButton) mRgTrendKline.getChildAt(index)).setChecked(true);
        }
    }

    public void setRadioTextByIndex(int index, String title) {
        if (index >= 0 && index < mRgTrendKline.getChildCount()) {
            ((RadioButton) mRgTrendKline.getChildAt(index)).setText(title);
        }
    }

    /**
     * Measures with unspecified width and height so the result is the natural height of the
     * content.
     */
    public int getAllMeasureHeight() {
        measure(0, 0);
        return getMeasuredHeight();
    }

    /**
     * Each button's text color comes from a theme color id picked by its label. The two option
     * labels get their own colors and every other label gets the common one.
     */
    public void updateViewColor() {
        if (null != mRgTrendKline) {
            ColorStateList colorStateList = PbThemeManager.getInstance().createColorStateList();
            for (int i = 0; i < mRgTrendKline.getChildCount(); i++) {
                ((RadioButton) mRgTrendKline.getChildAt(i)).setTextColor(colorStateList);

                // 认购/认沽期权按钮使用各自的颜色
                String optionBtnName = ((RadioButton) mRgTrendKline.getChildAt(i)).getText().toString();
                if (TextUtils.equals(optionBtnName,"认购期权")) {
                    ((RadioButton) mRgTrendKline.getChildAt(i)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
                } else if (TextUtils.equals(optionBtnName,"认沽期权")) {
                    ((RadioButton) mRgTrendKline.getChildAt(i)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
                } else {
                    ((RadioButton) mRgTrendKline.getChildAt(i)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                }
            }

            // Uses the id from setBackGroudColorID when one is set; otherwise it uses the default
            // theme background id.
            if (!TextUtils.isEmpty(mPbColorId)) {
                PbThemeManager.getInstance().setBackgroundColor(mRgTrendKline, mPbColorId);
            } else {
                PbThemeManager.getInstance().setBackgroundColor(mRgTrendKline, "c_24_5");
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public interface OnSettingClickListener {
        void onSettingClick();
    }

    private OnCheckedChangeListener onCheckedChangeListener;
    private OnItemClickListener onItemClickListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 按基础指标类型设置对应按钮的可见性
     *
     * @param viewType   基础指标类型
     * @param visibility 显示还是隐藏
     */
    public void setChildVisibilityByCommonType(int viewType, int visibility) {
        // Tags are boxed Integers, so equals compares the type values; the more button has no tag
        // and never matches.
        if (null == mRgTrendKline) return;
        for (int i = 0; i < mRgTrendKline.getChildCount(); i++) {
            if (mRgTrendKline.getChildAt(i).getTag() != null && mRgTrendKline.getChildAt(i).getTag().equals(viewType)) {
                mRgTrendKline.getChildAt(i).setVisibility(visibility);
            }
        }
    }

    /**
     * 隐藏整个指标栏
     */
    public void setOnlyChildVisible(int curViewType) {
        // Hides this whole layout, but only when the radio group was found.
        if (null == mRgTrendKline) return;

        setVisibility(GONE);
    }

    /**
     * Recolors the buttons and any created popup, then reapplies the elder-style sizing.
     */
    @Override
    public void onThemeChanged() {
        updateViewColor();
        if (mKlinePopWindow != null) {
            mKlinePopWindow.onThemeChanged();
        }

        processElderStyleChanged();
    }

    /**
     * Applies only when there is no more button. It sets the root height from the theme style and
     * gives the checked button a larger bold font.
     */
    private void processElderStyleChanged() {
        if (mLastRadioHasMore) {
            return;
        }

        if (PbThemeManager.getInstance().isElderStyle()) {
            findViewById(R.id.rl_tab_root).getLayoutParams().height = (int) getResources().getDimension(R.dimen.pb_hq_list_first_title_elder_height);
            if (null != mRgTrendKline) {
                for (int i = 0; i < mRgTrendKline.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) mRgTrendKline.getChildAt(i);
                    if (radioButton.isChecked()) {
                        radioButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pb_hq_list_qq_elder_font));
                        radioButton.getPaint().setFakeBoldText(true);
                    } else {
                        radioButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pb_hq_list_first_title_elder_font));
                        radioButton.getPaint().setFakeBoldText(false);
                    }
                }
            }
        } else {
            findViewById(R.id.rl_tab_root).getLayoutParams().height = (int) getResources().getDimension(R.dimen.pb_hq_list_first_title_normal_height);
            if (null != mRgTrendKline) {
                for (int i = 0; i < mRgTrendKline.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) mRgTrendKline.getChildAt(i);
                    if (radioButton.isChecked()) {
                        // In normal style the checked button uses the elder unchecked font size,
                        // which keeps it larger than the others.
                        radioButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pb_hq_list_first_title_elder_font));
                        radioButton.getPaint().setFakeBoldText(true);
                    } else {
                        radioButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pb_hq_list_first_title_normal_font));
                        radioButton.getPaint().setFakeBoldText(false);
                    }
                }
            }
        }
    }
}
