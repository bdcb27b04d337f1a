/*
 * A menu row view that inflates its layout into itself and exposes setters for a left icon, a
 * title, right-side content text, an arrow, three dividers and a notification dot. XML attributes
 * can set the background color, title and icon at inflation. The background color is kept so
 * onThemeChanged can apply it again before re-theming all child views. The outer divider and the
 * two inner dividers are kept mutually exclusive, and innerDividerType picks which inner one
 * appears. The red dot is driven by a boolean preference: a stored true hides it, and
 * setGuideShowed writes that true.
 */
package com.galrero.pbmobile.customui.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * @ClassName PbMenuItemText
 * @Description 菜单Item自定义控件（带Title和Content）
 */
public class PbMenuItemText extends RelativeLayout implements PbOnThemeChangedListener {

    // 根节点
    private PbRelativeLayout mRoot ;
    // 左侧： LOGO
    private PbImageView mThumb ;
    // Title及内容部分
    private PbTextView mTitle ;
    /**
     * Right-side text, hidden by setContentText when given null or empty text.
     */
    private PbTextView mContent ;
    // 右侧：箭头
    private ImageView mArrow ;
    // 外部分割线
    private PbThemeView mDividerOuter ;
    // 内部分割线
    private PbThemeView mDividerInner ;
    /**
     * The inner divider used when innerDividerType is INNER_DIVIDER_LONG; mDividerInner is used
     * for INNER_DIVIDER_SHORT.
     */
    private PbThemeView mDividerInner2 ;
    // 通知用小红点
    private View mRedSpot ;
    // 内部分割线的类型
    public static final int INNER_DIVIDER_SHORT = 0 ;
    public static final int INNER_DIVIDER_LONG = 1 ;
    /**
     * Read only when setInnerDividerVisibility runs, which happens through setDividerOuter, so the
     * type must be set before that call to have any effect.
     */
    private int innerDividerType = INNER_DIVIDER_SHORT ;

    /**
     * Kept so onThemeChanged can reapply it; while null, a theme change leaves the root background
     * alone.
     */
    private String mPbBgColor ;
    // 保存小红点是否显示时使用（如果为Null，则不生效）
    private String mShowGuidePrefFile ;
    private String mShowGuidePrefKey ;
    /**
     * Fallback used when the preference file holds no value for the key.
     */
    private boolean showGuidePrefDefValue ;

    /**
     * This constructor skips initParam, so no XML attributes apply and the icon stays as the
     * layout defines it.
     */
    public PbMenuItemText(Context context) {
        super(context);
        initView() ;
    }

    public PbMenuItemText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView() ;
        // Must follow initView because it writes into mRoot, mTitle and mThumb.
        initParam(context, attrs) ;
    }

    /**
     * 视图初始化
     */
    private void initView(){
        // Passing this as the parent attaches the inflated children directly under this
        // RelativeLayout, which the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.pb_menu_item_text, this) ;

        mRoot = findViewById(R.id.menut_item_root);
        mThumb = findViewById(R.id.iv_thumb) ;
        mTitle = findViewById(R.id.tv_title) ;
        mContent = findViewById(R.id.tv_content) ;
        mArrow = findViewById(R.id.iv_arrow) ;
        mDividerInner = findViewById(R.id.divider_inner) ;
        mDividerInner2 = findViewById(R.id.divider_inner2) ;
        mDividerOuter = findViewById(R.id.divider_outer) ;
        mRedSpot = findViewById(R.id.iv_red_spot) ;
    }

    /**
     * 属性初始化
     *
     * @param context 本地上下文Context
     * @param attrs 视图属性集合
     */
    private void initParam(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PbHqDrawerMenuItemStyle);
        if(typedArray != null){
            String bgColor = typedArray.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuBgColor);
            String title = typedArray.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuTitle);
            String iconName  = typedArray.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuThumbName);
            // An empty attribute leaves the layout's own background and keeps mPbBgColor null.
            if (!TextUtils.isEmpty(bgColor)){
                mPbBgColor = bgColor;
                PbThemeManager.getInstance().setBackgroundColor(mRoot, mPbBgColor);
            }
            if (!TextUtils.isEmpty(title)){
                mTitle.setText(title);
            }
            // Without an icon name the thumbnail is set to GONE, so it takes no space and the
            // title moves left as the layout allows.
            if (!TextUtils.isEmpty(iconName)){
                if (mThumb != null) {
                    mThumb.setImageResource(iconName);
                }
            }else{
                if (mThumb != null) {
                    mThumb.setVisibility(GONE);
                }
            }
            // Returns the TypedArray to the framework once all three attributes are read.
            typedArray.recycle();
        }

    }

    /**
     * 设置根节点的高度
     *
     * @param elderHeight 老版本的高
     * @param newHeight   新版本的高
     */
    public void setRootHeight(float elderHeight, int newHeight){
        // Does nothing if the root view was not found in the layout.
        if (mRoot == null){ return; }
        mRoot.setElderHeightPx(elderHeight);
        mRoot.setHeightPx(newHeight);
    }

    /**
     * 设置缩略图的大小：width/height
     */
    public void setThumbSize(int width, int height){
        // Edits the existing layout params object in place; the new size applies when the view is
        // next laid out.
        ViewGroup.LayoutParams param = mThumb.getLayoutParams();
        param.width = width;
        param.height = height;
    }

    /**
     * 设置缩略图资源
     */
    public void setThumbResource(int resID){
        mThumb.setImageResource(resID);
    }

    public void setThumbResource(String name){
        mThumb.setImageResource(name);
    }

    /**
     *　设置缩略图drawable
     */
    public void setThumbDrawable(Drawable drawable){
        mThumb.setImageDrawable(drawable);
    }

    /**
     * 设置标题的文本。
     * 如果为空时，则进行隐藏
     */
    public void setTitleText(String titleTxt){

        // Null or empty text hides the title as GONE instead of showing a blank line.
        if (TextUtils.isEmpty(titleTxt)){

            mTitle.setVisibility(GONE);

        }else {

            mTitle.setVisibility(VISIBLE);
            mTitle.setText(titleTxt);

        }
    }

    /**
     *  设置标题的文字大小
     */
    public void setTitleTextSize(float size){ mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size); }

    /**
     *  设置标题的文字大小（外部尺寸 + 内部PB尺寸）
     */
    public void setTitlePbTextSize(float size){
        mTitle.setPbTextElderSize(size); // 设置老的尺寸
        mTitle.setPbTextSize(size); // 设置新的尺寸
    }

    /**
     *  设置内容的文字大小（外部尺寸 + 内部PB尺寸）
     */
    public void setContentPbTextSize(float size){
        mContent.setPbTextElderSize(size); // 设置老的尺寸
        mContent.setPbTextSize(size); // 设置新的尺寸
    }

    /**
     * 设置Title的颜色
     */
    public void setTitleTextColor(String colorHex){
        mTitle.setPbTextColor(colorHex);
    }

    /**
     * 设置右侧内容文本
     */
    public void setContentText(String contentTxt){

        // Same rule as the title: null or empty hides the content, and any other text shows it
        // again.
        if (TextUtils.isEmpty(contentTxt)){

            mContent.setVisibility(GONE);

        }else {

            mContent.setVisibility(VISIBLE);
            mContent.setText(contentTxt);

        }
    }

    /**
     * 设置右侧内容的文字大小
     */
    public void setContentTextSize(float textSize){ mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); }

    /**
     * 设置右侧内容的颜色
     */
    public void setContentTextColor(String colorHex){ mContent.setPbTextColor(colorHex); }

    /**
     * 右侧内容设置成强调
     */
    public void setContentBold(){ mContent.setTypeface(null, Typeface.BOLD); }

    /**
     *  Item底部的分割线：隐藏
     */
    public void setDownDividerInvisible(){
        // Hides all three dividers at once, whatever innerDividerType is.
        mDividerOuter.setVisibility(GONE);
        mDividerInner.setVisibility(GONE);
        mDividerInner2.setVisibility(GONE);
    }

    /**
     * 设置外分割线的左右间距
     */
    public void setOuterDividerMargin(int marginLeft, int marginRight){

        if (mDividerOuter != null){
            // The cast requires the divider's params to be MarginLayoutParams; top and bottom
            // margins are set to zero.
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams)mDividerOuter.getLayoutParams();
            lp.setMargins(marginLeft, 0, marginRight, 0);
        }

    }

    /**
     *  设置内部分割线的类型
     */
    public void setInnerDividerType(int type){
        // Only stores the type; nothing is redrawn until setDividerOuter is called.
        this.innerDividerType = type;
    }

    /**
     * 设置内部分割线的显示和隐藏
     */
    private void setInnerDividerVisibility(boolean isVisible){

        // First shows the chosen inner divider and hides the other, then applies isVisible to the
        // chosen one. For example, LONG with false ends with both inner dividers GONE.
        View divider;
        if (innerDividerType == INNER_DIVIDER_SHORT){
            divider = mDividerInner;
            mDividerInner.setVisibility(VISIBLE);
            mDividerInner2.setVisibility(GONE);
        }else {
            divider = mDividerInner2;
            mDividerInner.setVisibility(GONE);
            mDividerInner2.setVisibility(VISIBLE);
        }

        if (isVisible){
            divider.setVisibility(VISIBLE);
        }else {
            divider.setVisibility(GONE);
        }

    }

    /**
     * 设置外部分割线的显示和隐藏
     */
    private void setOuterDividerVisibility(boolean isVisible){

        if (isVisible){
            mDividerOuter.setVisibility(VISIBLE);
        }else {
            mDividerOuter.setVisibility(GONE);
        }

    }

    /**
     * 设置外部分割线
     */
    public void setDividerOuter(boolean isVisible){
        // Outer and inner are exclusive: true shows the outer divider and hides both inner ones,
        // and false hides the outer divider and shows the inner one chosen by innerDividerType.
        if (isVisible){
            setOuterDividerVisibility(true);
            setInnerDividerVisibility(false);
        }else {
            setOuterDividerVisibility(false);
            setInnerDividerVisibility(true);
        }
    }
    /**
     * 设置Icon的显示和隐藏
     */
    public void setIconVisible(boolean isVisible){
        if (isVisible){
            mThumb.setVisibility(VISIBLE);
        }else {
            mThumb.setVisibility(GONE);
        }
    }

    /**
     * 设置Arrow的显示和隐藏
     */
    public void setArrowVisible(boolean isVisible){
        if (isVisible){
            mArrow.setVisibility(VISIBLE);
        }else {
            // Hiding keeps the arrow view's visibility; it clears the image and zeroes the end
            // margin instead, and the true branch does not set an image back.
            mArrow.setImageDrawable(null);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams)mArrow.getLayoutParams();
            lp.setMarginEnd(0);
        }
    }

    @Override
    public void onThemeChanged() {
        // The stored color is applied first, then every child view in the tree is re-themed.
        if (mPbBgColor != null){
            PbThemeManager.getInstance().setBackgroundColor(mRoot, mPbBgColor);
        }
        PbViewTools.traversalViewTheme(this);
    }


    public void setPbBgColor(String bgColor) {
        // Empty input is ignored, so a previously set color stays in effect.
        if (!TextUtils.isEmpty(bgColor)){
            this.mPbBgColor = bgColor;
            PbThemeManager.getInstance().setBackgroundColor(mRoot, mPbBgColor);
        }
    }
    // 小红点

    /**
     * 设置Guide的显示属性
     *
     * @param prefFile 文件名
     * @param prefKey SharedPref非系统Key
     */
    public void setGuidePrefAttrs(String prefFile, String prefKey, boolean defaultShow){
        this.mShowGuidePrefFile = prefFile ;
        this.mShowGuidePrefKey = prefKey ;
        this.showGuidePrefDefValue = defaultShow ;
        // 是否显示红点
        boolean isGuideShow = PbPreferenceEngine.getInstance().getBoolean(mShowGuidePrefFile, mShowGuidePrefKey, showGuidePrefDefValue) ;
        // 红点显示设置
        int visibility = isGuideShow ? GONE : VISIBLE ;
        mRedSpot.setVisibility(visibility);

    }

    /**
     * 设置Guide已显示
     */
    public void setGuideShowed(){
        // Acts only while the dot is visible, so repeated calls write the preference at most once
        // per visible period. The flag is saved only when both file and key were given to
        // setGuidePrefAttrs.
        if (mRedSpot != null && mRedSpot.getVisibility() == VISIBLE){
            mRedSpot.setVisibility(GONE);
            // 记录到Pref中
            if (mShowGuidePrefFile != null && mShowGuidePrefKey != null){
                PbPreferenceEngine.getInstance().saveBoolean(mShowGuidePrefFile, mShowGuidePrefKey, true);
            }
        }
    }

}
