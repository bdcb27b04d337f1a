/*
 * Builds a generic drawer row with a title, an icon, optional right-hand option text, an arrow and
 * a red "new" spot. XML attributes fill the title and icon after inflation, and callers then
 * adjust the text, enabled coloring and arrow rotation. The red spot is tied to a preference:
 * setGuidePrefAttrs reads a stored boolean to decide visibility. setGuideShowed hides the spot and
 * writes true under the same file and key, so the spot stays hidden next time. Colors come from
 * PbThemeManager and are reapplied on theme change.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class Pb_trade_drawer_menu_item extends RelativeLayout implements PbOnThemeChangedListener {
    // +++++++++++++++++
    // MARK - USER VIEW
    // +++++++++++++++++
    TextView mTitle;
    PbImageView mThumb;
    /**
     * This view is shown only while it has non-empty text; see setOptionText.
     */
    private PbTextView mDefaultOption;
    /**
     * The arrow is looked up lazily on the first arrow animation rather than in initView.
     */
    private View mArrowView;
    private View mRedSpot;
    // 首次进入时"新功能"标志对应的偏好文件
    private String mShowGuidePrefFile;
    // 首次进入时"新功能"标志对应的偏好key
    private String mShowGuidePrefKey;
    // 首次进入时"新功能"标志对应的默认偏好value
    private boolean showGuidePrefDefValue;

    public Pb_trade_drawer_menu_item(Context context) {
        super(context);
        initView();
    }

    public Pb_trade_drawer_menu_item(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must happen first, because initParam writes into mTitle and mThumb.
        initView();
        initParam(context, attrs);
    }


    /**
     * 获取属性值
     */
    private void initParam(Context context, AttributeSet attrs){
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.Pb_trade_drawer_menu_item);
        if (typeArray != null) {
            String menuText = typeArray.getString(R.styleable.Pb_trade_drawer_menu_item_pb_menu_text);
            // A missing attribute yields null here, which clears the title text.
            mTitle.setText(menuText);

            String imageName = typeArray.getString(R.styleable.Pb_trade_drawer_menu_item_pb_thumb_name);
            if (!TextUtils.isEmpty(imageName) && mThumb != null) {
                mThumb.setImageResource(imageName);
            }
            typeArray.recycle();
        }
    }

    public void setTitleName(String titleName){
        // Empty or null names are ignored, so the current title is kept.
        if (!TextUtils.isEmpty(titleName)){
            mTitle.setText(titleName);
        }
    }

    public void setOptionText(String text) {
        if (mDefaultOption != null) {
            if (!TextUtils.isEmpty(text)) {
                mDefaultOption.setVisibility(View.VISIBLE);
                mDefaultOption.setText(text);
            } else {
                // GONE removes the view from layout, so the row reflows without reserving space
                // for the text.
                mDefaultOption.setVisibility(View.GONE);
                mDefaultOption.setText("");
            }
        }
    }

    /**
     * 设置可用状态时的样式
     */
    public void setEnableStyle(boolean isEnable) {
        // initViewColors, which also runs on every theme change, sets c_1_6 no matter what this
        // method last applied.
        if (!isEnable) {
            mTitle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_9"));
        } else {
            mTitle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }
    }


    /**
     * 布局设定，layout文件中的子控件初始化
     */
    public void initView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        mLayoutInflater.inflate(R.layout.pb_trade_drawer_menu_item, this);

        mThumb = (PbImageView) findViewById(R.id.thumbnail);
        mTitle = (TextView) findViewById(R.id.title);
        mDefaultOption = (PbTextView) findViewById(R.id.tv_default_option);
        mRedSpot = findViewById(R.id.iv_red_spot);
        initViewColors();
    }

    private void initViewColors(){
        View divider = this.findViewById(R.id.divider);
        divider.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        mTitle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        this.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
    }

    public void settArrowViewUp() {
        // The arrow rotates from 0 to -90 degrees about its center over 300 ms, and fillAfter
        // keeps the end angle drawn. Each call starts again from 0, so repeated calls do not add
        // further rotation.
        final RotateAnimation ra = new RotateAnimation(0f, -90f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);
        ra.setDuration(300L);
        if (mArrowView == null) {
            mArrowView = this.findViewById(R.id.right_arrow);
        }
        mArrowView.startAnimation(ra);
    }

    public void setArrowViewDown() {
        // This works like settArrowViewUp but rotates to +90 degrees.
        final RotateAnimation ra = new RotateAnimation(0f, 90f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);
        ra.setDuration(300L);
        if (mArrowView == null) {
            mArrowView = this.findViewById(R.id.right_arrow);
        }
        mArrowView.startAnimation(ra);
    }

    @Override
    public void onThemeChanged() {
        initViewColors();
        if(mThumb != null) {
            mThumb.onThemeChanged();
        }
    }

    /**
     * Stores the preference file and key that setGuideShowed later writes. The red spot is shown
     * unless the stored preference says the guide was already shown.
     */
    public void setGuidePrefAttrs(String guidePrefPath, String guidePrefKey, boolean defVal){
        mShowGuidePrefFile = guidePrefPath;
        mShowGuidePrefKey = guidePrefKey;
        showGuidePrefDefValue = defVal;
        // The default applies only when no value is stored yet. Passing true therefore hides the
        // spot for a key that was never written.
        boolean guideShowed = PbPreferenceEngine.getInstance().getBoolean(mShowGuidePrefFile, mShowGuidePrefKey, showGuidePrefDefValue);
        mRedSpot.setVisibility(guideShowed ? View.GONE : View.VISIBLE);
    }

    public void setGuideShowed(){
        // This acts only while the spot is visible, so repeated calls do not rewrite the
        // preference.
        if (mRedSpot != null && mRedSpot.getVisibility() == VISIBLE){
            mRedSpot.setVisibility(GONE);
            // Without an earlier setGuidePrefAttrs call, the spot is hidden for this instance only
            // and nothing is persisted.
            if (mShowGuidePrefFile != null && mShowGuidePrefKey != null) {
                PbPreferenceEngine.getInstance().saveBoolean(mShowGuidePrefFile, mShowGuidePrefKey, true);
            }
        }
    }


}
