/*
 * Shows a row of radio buttons for picking a chart period or indicator type, and turns each pick
 * into an integer type for an OnCheckedChangeListener. The constructor reads XML attributes and
 * inflates a portrait or landscape layout. setData or setDataByType loads the name and type lists
 * through reInitData, and updateRadioText then builds or relabels the buttons. When
 * pb_lastRadioHasMore is set, the last button stands for a second list of "more" types: tapping it
 * cycles through that list, and the arrow opens a popup that lists them. mCurViewType,
 * mCurrentMoreIndex and mCurrentRadioPosition hold the selection state that the click paths, the
 * group listener and setCheckedByViewType share. Data has to be set before the selection methods
 * can do anything.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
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
 * des:切换周期及指标的RadioGroup
 */
public class PbHqIndicatorLayout extends RelativeLayout implements PbOnThemeChangedListener {

    /**
     * Tag used by the debug log in setCheckedByViewType.
     */
    private static final String TAG = "PbHqDetailRGLayout";

    private Context mContext;
    private View mView;
    private RadioGroup mRgTrendKline;
    private PbThemeImageView mIvMore;//右侧更多箭头
    /**
     * Comes from pb_isPortrait and defaults to true. It picks both the inflated layout and the way
     * button widths are worked out in initChildView.
     */
    private boolean isPortrait; //横屏竖屏
    /**
     * Number of buttons, set by updateRadioText before initChildView runs: the smaller of the two
     * common list sizes, plus one when the last button is the "more" button.
     */
    private int childCount;
    private ArrayList<String> moreTypeNames;  //更多Radio显示的名词
    private ArrayList<Integer> moreTypes;    //更多Radio显示的名词对应的Type
    private ArrayList<String> commonTypeNames; //普通Radio显示的名称
    private ArrayList<Integer> commonTypes;  //普通Radio显示的每个类型

    private PbQhKLinePopWindowAdapter mKLinePopAdapter; //显示更多周期的pop列表
    private PbHqDetailMoreKLinePopWindow mKlinePopWindow; //更多周期
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnItemClickListener onItemClickListener;
    private Activity mActivity;
    private PbHqIndicatorData mHqIndicatorData; //数据
    /**
     * When false, reInitData never loads the more lists, the arrow is hidden and every button is
     * an ordinary period button.
     */
    private boolean mLastRadioHasMore = false; //最后一个Radio具有下滑更多功能

    /**
     * Stays -1 until the more button is built. Because button ids equal their positions, it then
     * equals childCount - 1, and onCommonCycleChecked uses it to tell that button apart.
     */
    private int mMoreRadioButtonId = -1; //更多Radio的ID
    private RadioButton mMoreRadioButton;
    private boolean mShowPopSetting; //是否显示设置按钮(默认不显示)
    private OnSettingClickListener mOnSettingClickListener; //点击设置回调接口
    private boolean mMorePopShowTop = false; //点击更多向上偏移
    private String mLastRadioDefText;
    /**
     * -1 means no more type has been picked yet. A tap on the more button, a popup choice or
     * setCheckedByViewType changes it, and notifyDataChange resets it to -1.
     */
    private int mCurrentMoreIndex = -1; //当前要显示的更多列表内选中Indext
    /**
     * Position of the button picked last. getTargetCommonType sets it for common buttons and
     * onMoreButtonChecked sets it to childCount - 1; the cycling rule in the more button's click
     * handler reads it.
     */
    private int mCurrentRadioPosition = 0;//当前被点击的RadiomButton的Position
    private String mPbColorId;

    /**
     * Last type that was resolved. It is returned when the checked id belongs to the more button
     * or when no lookup can be made.
     */
    private int mCurViewType;//当前已选的viewtype报文值

    public RadioButton getMoreRadioButton() {
        return mMoreRadioButton;
    }

    public PbThemeImageView getIvMore() {
        return mIvMore;
    }

    public PbHqIndicatorLayout(Context context) {
        this(context, null);
    }

    public PbHqIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbHqIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public void setBackGroudColorID(String pbColorId) {
        mPbColorId = pbColorId;
        updateViewColor();
    }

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

    public void setMorePopShowTop(boolean morePopShowTop) {
        mMorePopShowTop = morePopShowTop;
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // Reads the styled attributes. The array is recycled right after the last read, so every
        // value has to be copied into fields first.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PbHqIndicatorLayout);
        mMorePopShowTop = array.getBoolean(R.styleable.PbHqIndicatorLayout_pb_morePopShowTop, false);
        mLastRadioHasMore = array.getBoolean(R.styleable.PbHqIndicatorLayout_pb_lastRadioHasMore, false);
        mLastRadioDefText = array.getString(R.styleable.PbHqIndicatorLayout_pb_lastRadioText);
        isPortrait = array.getBoolean(R.styleable.PbHqIndicatorLayout_pb_isPortrait, true);
        boolean hasLine = array.getBoolean(R.styleable.PbHqIndicatorLayout_pb_hasLine, true);
        array.recycle();
        if (isPortrait) {
            //竖屏
            mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_detail_rg_trend_kline_portrait, this);
        } else {
            //横屏
            mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_detail_rg_trend_kline_landscape, this);
        }
        // The layout is inflated into this view, so searching this view and searching mView reach
        // the same children. INVISIBLE keeps the space of the divider lines when they are turned
        // off.
        findViewById(R.id.line_tab_top).setVisibility(hasLine ? View.VISIBLE : View.INVISIBLE);
        mView.findViewById(R.id.line_tab_bottom).setVisibility(hasLine ? View.VISIBLE : View.INVISIBLE);
        mRgTrendKline = mView.findViewById(R.id.rg_trend_kline);
        mIvMore = mView.findViewById(R.id.iv_more);
        // Every check change in the group goes through onCommonCycleChecked, including checks made
        // in code with setChecked. That method skips the more button's id, so a pick on that
        // button is not reported twice.
        mRgTrendKline.setOnCheckedChangeListener((group, checkedId) -> onCommonCycleChecked(checkedId));
        // The arrow shows only with the more feature, and tapping it opens the popup list instead
        // of cycling.
        if (mLastRadioHasMore) {
            mIvMore.setImageResource(R.drawable.pb_hq_detail_kline_time_normal);
            mIvMore.setOnClickListener(v -> showMoreKlinePop());
            mIvMore.setVisibility(View.VISIBLE);
        } else {
            mIvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Builds childCount buttons from the current lists. It is only called when the group is empty,
     * so it never adds buttons on top of old ones.
     */
    private void initChildView() {
        if (childCount == 0) {
            return;
        }
        LinearLayout.LayoutParams childParams = null;
        LinearLayout.LayoutParams RbOneParams = null; //最后一个更多控件参数
        ColorStateList colorStateList = PbThemeManager.getInstance().createColorStateList();
        if (isPortrait) {
            int moreViewWidth = 0;
            if (mLastRadioHasMore) {
                moreViewWidth = (int) getResources().getDimension(R.dimen.pb_indicator_more_btn_width);
            }
            // Portrait buttons share the screen width left after the more button's width, split
            // evenly with integer division. For example, 1080 px minus 120 px, over 4 buttons,
            // gives 240 px each; any remainder pixels are left unused.
            int width = (PbViewTools.getScreenSize(mContext).widthPixels - moreViewWidth) / childCount;
            childParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            // In portrait every button, the last one included, shares this one params object.
            RbOneParams = childParams;
        } else {
            // In landscape the buttons wrap their text with 20 px side margins. The more button
            // only gets a left margin.
            childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            RbOneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            childParams.setMargins(20, 0, 20, 0);
            RbOneParams.setMargins(20, 0, 0, 0);
        }
        int transColor = ContextCompat.getColor(mContext, R.color.transparent);
        for (int index = 0; index < childCount; index++) {
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setLayoutParams(childParams);
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.pb_hq_detail_radio_selector);
            // setCompoundDrawables draws nothing unless the drawable's bounds are set, so the
            // bounds are set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            radioButton.setCompoundDrawables(null, null, null, drawable);
            // Removes the standard radio circle. The selector shown under the text marks the
            // checked state instead.
            radioButton.setButtonDrawable(null);
            radioButton.setMaxLines(1);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextColor(colorStateList);
            // The id is the button's position, and getTargetCommonType, setCheckedByIndex and
            // mMoreRadioButtonId all rely on this.
            radioButton.setId(index);
            // Passes the tap on to onItemClickListener. For the more button this listener is
            // replaced further down, so taps on that button never reach onItemClickListener.
            radioButton.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(v);
                            }
                        }
                    }
            );
            radioButton.setBackgroundColor(transColor);
            mRgTrendKline.addView(radioButton);
            if (!isPortrait) {
                radioButton.setPadding(10, 0, 10, 0);
                // In landscape the first button gets its own params with only a right margin, so
                // the row starts flush with the edge.
                if (index == 0) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    param.setMargins(0, 0, 20, 0);
                    radioButton.setLayoutParams(param);
                }
            }
            // The last slot becomes the more button when the feature is on. It starts out showing
            // the first more name.
            if (index == childCount - 1 && mLastRadioHasMore) {
                /*有更多可以点击显示下拉周期切换的控件放在最后一个*/
                radioButton.setText(generateLastRadioDefText());
                radioButton.setLayoutParams(RbOneParams);
                mMoreRadioButton = radioButton;
                mMoreRadioButtonId = radioButton.getId();
                mMoreRadioButton.setOnClickListener(v -> {
                    // With no more types loaded, the tap does nothing, so no index is picked and
                    // nothing is reported.
                    if ((moreTypes == null || moreTypes.size() == 0)) {
                        return;
                    }
                    // The index moves forward only when the more button was already the selection,
                    // or when nothing has been picked yet. For example, with 3 more types: the
                    // first tap goes from -1 to 0, and repeated taps go 0, 1, 2 and then back to
                    // 0. After a common button was picked, a tap picks the same more type again
                    // without moving on.
                    if (mCurrentRadioPosition == childCount - 1 || mCurrentMoreIndex == -1) {
                        //如果已选中的index是已被点击，则重复点击使其按顺序切换下一个
                        //如果从未有过被点击的，则默认为-1，点击使其切换position=0
                        //否则则不自增
                        mCurrentMoreIndex++;
                    }
                    // The index only ever goes up by one, so this wrap brings it back to 0 after
                    // the end of the list.
                    if (mCurrentMoreIndex > moreTypes.size() - 1) {
                        mCurrentMoreIndex = mCurrentMoreIndex % moreTypes.size();
                    }
                    notifyPopListSelected();
                    onMoreButtonChecked();
                });
            } else {
                /*负责填充普通的控件*/
                radioButton.setText(getCommonTypeNameByIndex(index));
                // The tag holds the boxed type. setChildVisibilityByCommonType compares against it
                // with equals.
                radioButton.setTag(getCommonTypeByIndex(index));
            }
        }
    }

    /**
     * The activity is stored even when data is null. It is only used to dim the window while the
     * popup is open, so passing null turns the dimming off.
     */
    public void setData(Activity activity, PbHqIndicatorData data) {
        mActivity = activity;
        if (data == null) {
            return;
        }
        mHqIndicatorData = data;
        reInitData();
        updateRadioText();
    }

    /**
     * Builds the data from PbCycleManager for the given type, passing hideViewType on to every
     * list lookup. It reuses the activity stored by an earlier setData.
     */
    public void setDataByType(String type, int hideViewType) {
        PbCycleManager cycleManager = new PbCycleManager(type);
        setData(mActivity, new PbHqIndicatorData() {
            @Override
            public ArrayList<String> initCommonTypeNames() {
                return cycleManager.getCommonCycleStrings(hideViewType);
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                return cycleManager.getCommonCycleTypes(hideViewType);
            }

            @Override
            public ArrayList<Integer> initMoreTypes() {
                return cycleManager.getMoreCycleTypes(hideViewType);
            }

            @Override
            public ArrayList<String> initMoreTypeNames() {
                return cycleManager.getMoreCycleStrings(hideViewType);
            }
        });
    }

    /**
     * Same as the overload above, but with the manager's unfiltered lists.
     */
    public void setDataByType(String type) {
        PbCycleManager cycleManager = new PbCycleManager(type);
        setData(mActivity, new PbHqIndicatorData() {
            @Override
            public ArrayList<String> initCommonTypeNames() {
                return cycleManager.getCommonCycleStrings();
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                return cycleManager.getCommonCycleTypes();
            }

            @Override
            public ArrayList<Integer> initMoreTypes() {
                return cycleManager.getMoreCycleTypes();
            }

            @Override
            public ArrayList<String> initMoreTypeNames() {
                return cycleManager.getMoreCycleStrings();
            }
        });
    }

    public void setData(PbHqIndicatorData data) {
        // Clears the stored activity, so the popup will not dim the window.
        setData(null, data);
    }

    /**
     * Reads the four lists again from the current data object. The more lists are only read when
     * the feature is on; otherwise they keep their earlier value, which is null unless it was set
     * before.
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
     * 用于外部调用时同步更新数据
     */
    public void notifyDataChange() {
        // Reads the lists again from the same data object and refreshes the buttons. It then
        // clears the more selection and resizes the popup. A popup that is showing is closed and
        // reopened so it is laid out again at the new list size.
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
     * Gives -1 for any index outside the list, and that -1 can reach the listener as a type.
     */
    public int getCommonTypeByIndex(int index) {
        if (index < 0 || commonTypes == null || index >= commonTypes.size()) {
            return -1;
        }
        return commonTypes.get(index);
    }

    public String getCommonTypeNameByIndex(int index) {
        if (index < 0 || commonTypeNames == null || index >= commonTypeNames.size()) {
            return "";
        }
        return commonTypeNames.get(index);
    }

    public ArrayList<Integer> getMoreTypes() {
        return moreTypes;
    }

    public ArrayList<String> getMoreTypeNames() {
        return moreTypeNames;
    }

    private int getMoreTypeByIndex(int index) {
        if (index < 0 || moreTypes == null || index >= moreTypes.size()) {
            return -1;
        }
        return moreTypes.get(index);
    }

    private String getMoreTypeNameByIndex(int index) {
        if (index < 0 || moreTypeNames == null || index >= moreTypeNames.size()) {
            return "";
        }
        return moreTypeNames.get(index);
    }

    /**
     * 显示更多K线的弹窗
     */
    private void showMoreKlinePop() {
        /*如果最后一个没有显示更多功能则直接return*/
        if (!mLastRadioHasMore || mMoreRadioButton == null || moreTypeNames == null) {
            return;
        }
        if (mKlinePopWindow == null) {
            initMoreKLinePop();
        }
        /*弹出更多周期pop*/
        mKlinePopWindow.show();
    }

    private void initMoreKLinePop() {
        // The popup is placed against the more button and the arrow. mMorePopShowTop decides
        // whether it opens above them.
        mKlinePopWindow = new PbHqDetailMoreKLinePopWindow(mContext, mMoreRadioButton, mIvMore, mMorePopShowTop, true);
        mKlinePopWindow.setShowPopSetting(mShowPopSetting);
        mKlinePopWindow.setListSize(moreTypeNames.size());
        mKLinePopAdapter = new PbQhKLinePopWindowAdapter(mContext, moreTypeNames);
        mKLinePopAdapter.setSelectedIndex(mCurrentMoreIndex);
        mKlinePopWindow.setContent(mKLinePopAdapter);
        mKlinePopWindow.setPopWindowCallback(
                index -> {
                    mCurrentMoreIndex = index;
                    notifyPopListSelected();
                    onMoreButtonChecked();
                }
        );
        // While the popup is showing, the host window is dimmed to 70% and the arrow shows its
        // open icon; dismissing restores both. The dimming only happens when an activity was
        // given.
        mKlinePopWindow.setOnShowListener(() -> {
            setBackgroundAlpha(0.7f);
            mIvMore.setImageResource(R.drawable.pb_hq_detail_kline_time_open);
        });
        mKlinePopWindow.setOnDismissListener(() -> {
            setBackgroundAlpha(1.0f);
            mIvMore.setImageResource(R.drawable.pb_hq_detail_kline_time_normal);
        });
        mKlinePopWindow.setOnSettingClickListener(() -> {
            if (mOnSettingClickListener != null) {
                mOnSettingClickListener.onSettingClick();
            }
        });
    }

    public void setOnSettingClickListener(OnSettingClickListener onSettingClickListener) {
        mOnSettingClickListener = onSettingClickListener;
    }

    private void setBackgroundAlpha(float alpha) {
        if (mActivity != null) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = alpha;
            mActivity.getWindow().setAttributes(lp);
        }
    }


    /**
     * 选中“...”RadioButton的回调
     */
    private void onMoreButtonChecked() {
        mMoreRadioButton.setText(getMoreTypeNameByIndex(mCurrentMoreIndex));
        int target = getMoreTypeByIndex(mCurrentMoreIndex);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(target);
        }
        mMoreRadioButton.setChecked(true);
        // Makes the next tap on the more button move on to the next more type.
        mCurrentRadioPosition = childCount - 1; //手动点击了后置为最后一个被选状态，使之下次点击起效
    }

    private void notifyPopListSelected() {
        if (mKLinePopAdapter != null) {
            mKLinePopAdapter.setSelectedIndex(mCurrentMoreIndex);
            mKLinePopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中“...”左侧的控件的回调
     */
    private void onCommonCycleChecked(int checkedId) {
        if (mRgTrendKline == null) {
            return;
        }
        if (checkedId != mMoreRadioButtonId) {
            //左侧的周期按钮任意一个被点击，清除下拉框的选中状态
            if (mKLinePopAdapter != null) {
                mKLinePopAdapter.setSelectedIndex(-1);
                mKLinePopAdapter.notifyDataSetChanged();
            }
            int target = getTargetCommonType(checkedId);
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(target);
            }
        }
    }

    public void setDefaultViewType(int viewType) {
        mCurViewType = viewType;
    }

    /**
     * Finds the checked button's position by matching ids, and falls back to position 0 if no id
     * matches. It stores the matching common type and the position as the current selection.
     */
    private int getTargetCommonType(int checkedId) {
        if (mRgTrendKline == null) {
            return mCurViewType;
        }
        if (checkedId == mMoreRadioButtonId) {
            //最后一个下拉更多则返回已选类型
            return mCurViewType;
        } else {
            int childCount = mRgTrendKline.getChildCount();
            int targetIndex = 0;
            for (int i = 0; i < childCount; i++) {
                if (checkedId == mRgTrendKline.getChildAt(i).getId()) {
                    targetIndex = i;
                    break;
                }
            }
            mCurViewType = getCommonTypeByIndex(targetIndex);

            mCurrentRadioPosition = targetIndex;
            return mCurViewType;
        }
    }

    /**
     * 特殊处理使其能选中更多选项里的指定的viewtype
     */
    public int setCheckedByViewType(int viewType) {
        if (commonTypes == null || commonTypes.isEmpty()) {
            return mCurViewType;
        }
        boolean isFound = false;
        for (int i = 0; i < Math.min(commonTypes.size(), commonTypeNames.size()); i++) {
            if (viewType == commonTypes.get(i)) {
                isFound = true;
                ((RadioButton) mRgTrendKline.getChildAt(i)).setChecked(true);
                mCurViewType = viewType;
                break;
            }
        }
        //普通类型中没有找到且设置了下拉更多功能时，在更多列表中查找该type，如果找到，直接选中设置为viewType
        if (mLastRadioHasMore && moreTypes != null) {
            if (!isFound) {
                for (int i = 0; i < moreTypes.size(); i++) {
                    if (viewType == moreTypes.get(i)) {
                        isFound = true;
                        mMoreRadioButton.setText(PbCycleBean.typeMap.get(viewType));
                        mMoreRadioButton.setChecked(true);
                        mCurViewType = viewType;
                        mCurrentMoreIndex = i;
                        onMoreButtonChecked();
                        break;
                    }
                }
            }
            // With the more feature, a type found in neither list falls back to the first common
            // button. Without the more feature, a type that is not found leaves the selection as
            // it was and returns the previous mCurViewType.
            if (!isFound) {
                ((RadioButton) mRgTrendKline.getChildAt(0)).setChecked(true);
                mCurViewType = commonTypes.get(0);
            }
            PbLog.d(TAG, "setCheckedByViewType mCurViewType=" + mCurViewType);
            return mCurViewType;
        }
        return mCurViewType;
    }

    /**
     * Takes one of three paths. An empty group is built from scratch. A group of the same size is
     * relabelled in place, which keeps its buttons, listeners and check state, and the more button
     * goes back to the first more name. A group of a different size is cleared and rebuilt. For
     * example, 4 common types with the more feature need 5 buttons.
     */
    private void updateRadioText() {
        int size = Math.min(commonTypes.size(), commonTypeNames.size());
        if (mLastRadioHasMore) {
            childCount = size + 1;
        } else {
            childCount = size;
        }
        int childNum = mRgTrendKline.getChildCount();
        if (childNum == 0) {
            initChildView();
        } else if (childNum == childCount) {
            int commonCount = childCount;
            if (mLastRadioHasMore && mMoreRadioButton != null) {
                mMoreRadioButton.setText(generateLastRadioDefText());
                commonCount--;
            }
            for (int i = 0; i < commonCount; i++) {
                ((RadioButton) mRgTrendKline.getChildAt(i)).setText(getCommonTypeNameByIndex(i));
                mRgTrendKline.getChildAt(i).setTag(getCommonTypeByIndex(i));
            }
        } else {
            mRgTrendKline.removeAllViews();
            initChildView();
        }
    }

    /**
     * Default label for the more button: the first more name, or "" when there is none.
     */
    private String generateLastRadioDefText() {
        if (moreTypeNames == null || moreTypeNames.size() <= 0) {
            return "";
        }
        return moreTypeNames.get(0);
    }

    public void setCheckedByIndex(int index) {
        // Indexes are checked against the buttons that exist now. Checking a button goes through
        // the group listener as usual.
        if (index < 0 || index >= mRgTrendKline.getChildCount()) {
            return;
        }
        ((RadioButton) mRgTrendKline.getChildAt(index)).setChecked(true);
    }

    public void setRadioTextByIndex(int index, String text) {
        if (index < 0 || index >= mRgTrendKline.getChildCount()) {
            return;
        }
        ((RadioButton) mRgTrendKline.getChildAt(index)).setText(text);
    }

    public int getAllMeasureHeight() {
        // Both measure specs are 0, which is UNSPECIFIED, so this returns the view's natural
        // height even before it is laid out.
        measure(0, 0);
        return getMeasuredHeight();
    }

    /**
     * Applies the current theme text colours to every button again. The background uses
     * mPbColorId, or a fixed default colour id when that is empty.
     */
    public void updateViewColor() {
        if (mRgTrendKline != null) {
            ColorStateList colorStateList = PbThemeManager.getInstance().createColorStateList();
            for (int i = 0; i < mRgTrendKline.getChildCount(); i++) {
                ((RadioButton) mRgTrendKline.getChildAt(i)).setTextColor(colorStateList);
            }
            if (!TextUtils.isEmpty(mPbColorId)) {
                PbThemeManager.getInstance().setBackgroundColor(mRgTrendKline, mPbColorId);
            } else {
                PbThemeManager.getInstance().setBackgroundColor(mRgTrendKline, "c_24_5");
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Matches buttons by their boxed type tag. The more button has no tag, so it is never matched.
     */
    public void setChildVisibilityByCommonType(int type, int visibity) {
        if (mRgTrendKline == null) {
            return;
        }
        for (int i = 0; i < mRgTrendKline.getChildCount(); i++) {
            final View child = mRgTrendKline.getChildAt(i);
            if (child.getTag() != null) {
                if (child.getTag().equals(type)) {
                    child.setVisibility(visibity);
                }
            }
        }
    }

    /**
     * Once the group exists, this hides the whole strip. The type argument is not read.
     */
    public void setOnlyChildVisible(int type) {
        if (mRgTrendKline == null) {
            return;
        }
        setVisibility(View.GONE);
    }

    @Override
    public void onThemeChanged() {
        updateViewColor();
        if(mKlinePopWindow!=null){
            mKlinePopWindow.onThemeChanged();
        }
        processElderStyleChanged();
    }

    /**
     * Layouts with the more button keep their own sizes. Otherwise the root height and every
     * button's text size are taken from the normal or elder dimensions, with the text size given
     * in pixels.
     */
    private void processElderStyleChanged() {
        if (mLastRadioHasMore) {
            //带下拉更多的布局不设置统一样式
            return;
        }
        boolean isElderStyle = PbThemeManager.getInstance().isElderStyle();
        if (isElderStyle) {
            findViewById(R.id.rl_tab_root).getLayoutParams().height = (int) getResources().getDimension(R.dimen.pb_hq_list_first_title_elder_height);
            if (mRgTrendKline != null) {
                for (int i = 0; i < mRgTrendKline.getChildCount(); i++) {
                    ((RadioButton) mRgTrendKline.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pb_hq_list_first_title_elder_font));
                }
            }
        } else {
            findViewById(R.id.rl_tab_root).getLayoutParams().height = (int) getResources().getDimension(R.dimen.pb_hq_list_first_title_normal_height);
            if (mRgTrendKline != null) {
                for (int i = 0; i < mRgTrendKline.getChildCount(); i++) {
                    ((RadioButton) mRgTrendKline.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pb_hq_list_first_title_normal_font));
                }
            }
        }
    }

    /**
     * Receives a type taken from the common or more list, or -1 when the lookup index was out of
     * range.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int ClUnionType);
    }

    /**
     * Called for taps on common buttons only.
     */
    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * Called when the popup's setting entry is tapped. Whether that entry shows is decided by
     * setShowPopSetting, but only when it is called before the popup is first built.
     */
    public interface OnSettingClickListener {
        void onSettingClick();
    }

}
