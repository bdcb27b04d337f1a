/*
 * A text view whose colors, side drawables, text size and layout size come from XML attributes as
 * theme keys or dimensions, and are applied again whenever the theme changes. initParam reads the
 * attributes once. It applies the background, text and hint colors through PbThemeManager, picks
 * the elder or normal text size, and builds the four side drawables in initCompoundDrawables.
 * onThemeChanged repeats those steps and also writes the stored elder or normal height and width
 * into the layout params. The overridden setCompoundDrawables keeps the four drawable fields
 * matching what the view shows, and onDraw reads those drawables when it shifts the canvas to
 * center a left or right drawable with its text.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbTextView extends AppCompatTextView implements PbOnThemeChangedListener {
  /**
   * Color keys are kept as strings so onThemeChanged can resolve them again against the new theme.
   * Null means the attribute was absent, and that color is then left alone.
   */
  private String textColor;
  private String textHintColor;
  private String bgColor;
  /**
   * Keys for the four side drawables. A null or empty key clears that side the next time
   * initCompoundDrawables runs.
   */
  private String mDrawableTopStr;
  private String mDrawableBottomStr;
  private String mDrawableLeftStr;
  private String mDrawableRightStr;
  /**
   * When non-empty, each side drawable is fetched through getColorFilterDrawable with this color
   * instead of getDrawableByResourceId. Setting it does not rebuild the drawables; the change
   * shows on the next initCompoundDrawables call.
   */
  private String mDrawableFilterColor;
  private Drawable mDrawableTop;
  private Drawable mDrawableBottom;
  private Drawable mDrawableLeft;
  private Drawable mDrawableRight;
  /**
   * Read from XML; they make onDraw shift the content so the left or right drawable and the text
   * sit together in the middle of the view.
   */
  private boolean mDrawableLeftCenter;
  private boolean mDrawableRightCenter;
  /**
   * Padding in pixels between drawable and text. It stays 0 until one of the setDrawable*Resource
   * methods runs, and while it is 0 the view's current padding is left unchanged.
   */
  int drawablePadding = 0;
  /**
   * Sizes in pixels, where 0 means unset and the size from the layout or XML is kept. An elder
   * value wins only when PbThemeManager reports elder style and the value is non-zero.
   */
  protected float mElderHeightPx;
  protected float mHeightPx;
  protected float mElderWidthPx;
  protected float mWidthPx;
  protected float mPbTextElderSize;
  protected float mPbTextSize;

  /**
   * Only stores the size; it takes effect on the next onThemeChanged.
   */
  public void setPbTextSize(float size) {
    mPbTextSize = size;
  }

  public void setPbTextElderSize(float size) {
    mPbTextElderSize = size;
  }

  public PbTextView(Context context) {
    this(context, null);
  }

  public PbTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PbTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initParam(context, attrs);
  }

  public void setDrawableFilterColor(String color){
    mDrawableFilterColor = color;
  }

  public String getTextThemeColor(){
    return textColor;
  }

  /**
   * Like the other size setters, this only records the value, and the layout params change on the
   * next onThemeChanged.
   */
  public void setPbHeightPx(float heightPx) {
    this.mHeightPx = heightPx;
  }
  public void setPbElderHeightPx(float elderHeightPx) {
    this.mElderHeightPx = elderHeightPx;
  }

  public void setPbWidthPx(float widthPx) {
    this.mWidthPx = widthPx;
  }
  public void setPbElderWidthPx(float elderWidthPx) {
    this.mElderWidthPx = elderWidthPx;
  }

  private void initParam(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbTextView);
    if (a != null) {
      textColor = a.getString(R.styleable.PbTextView_pbTextColor);
      bgColor = a.getString(R.styleable.PbTextView_pbBgColor);
      mDrawableTopStr = a.getString(R.styleable.PbTextView_pbDrawableTop);
      mDrawableBottomStr = a.getString(R.styleable.PbTextView_pbDrawableBottom);
      mDrawableLeftStr = a.getString(R.styleable.PbTextView_pbDrawableLeft);
      mDrawableRightStr = a.getString(R.styleable.PbTextView_pbDrawableRight);
      mDrawableFilterColor = a.getString(R.styleable.PbTextView_pbDrawableFilterColor);
      textHintColor = a.getString(R.styleable.PbTextView_pbTextHintColor);
      mPbTextSize = a.getDimension(R.styleable.PbTextView_pbTextSize, 0);
      mPbTextElderSize = a.getDimension(R.styleable.PbTextView_pbTextElderSize, 0);

      // The elder size is used only if it was given and elder style is on. Otherwise the normal
      // size is used if given, and with neither the XML textSize stays. Example: elder 20px,
      // normal 16px, elder style off gives 16px.
      if(mPbTextElderSize != 0 && PbThemeManager.getInstance().isElderStyle()){
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextElderSize);
      }else if(mPbTextSize != 0){
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextSize);
      }
      // Height and width are only stored here; they are written into the layout params in
      // onThemeChanged.
      mElderHeightPx = a.getDimension(R.styleable.PbTextView_pbElderHeight, 0);
      mHeightPx = a.getDimension(R.styleable.PbTextView_pbHeight, 0);
      mElderWidthPx = a.getDimension(R.styleable.PbTextView_pbElderWidth, 0);
      mWidthPx = a.getDimension(R.styleable.PbTextView_pbWidth, 0);

      mDrawableLeftCenter = a.getBoolean(R.styleable.PbTextView_pbDrawableLeftCenter, false);
      mDrawableRightCenter = a.getBoolean(R.styleable.PbTextView_pbDrawableRightCenter, false);

      if (bgColor != null) {
        PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
      }

      if (textColor != null) {
        PbThemeManager.getInstance().setTextColor(this, textColor);
      }
      if (textHintColor != null) {
        PbThemeManager.getInstance().setEditTextHintColor(this, textHintColor);
      }
      // Drawables are built after the colors. setCompoundDrawables is called only when at least
      // one side resolved, so a view with no drawable keys keeps any drawables already set through
      // the standard attributes.
      initCompoundDrawables();
      if (mDrawableLeft != null || mDrawableTop != null || mDrawableRight != null || mDrawableBottom != null) {
        setCompoundDrawables(mDrawableLeft, mDrawableTop, mDrawableRight, mDrawableBottom);
      }
      // Returns the TypedArray for reuse, so it must come after every read above.
      a.recycle();
    }
  }

  /**
   * Replaces the left key and the padding, which PbViewTools.dip2px converts, then rebuilds all
   * four sides from their keys. Unlike initParam it always calls setCompoundDrawables, so an empty
   * key removes the left drawable from the view.
   */
  public void setDrawableLeftResource(String leftResourceStr, float padding){
    mDrawableLeftStr = leftResourceStr;
    drawablePadding = PbViewTools.dip2px(padding);
    initCompoundDrawables();
    setCompoundDrawables(mDrawableLeft, mDrawableTop, mDrawableRight, mDrawableBottom);
  }

  /**
   * Same steps as setDrawableLeftResource, for the right side.
   */
  public void setDrawableRightResource(String rightResourceStr, float padding){
    mDrawableRightStr = rightResourceStr;
    drawablePadding = PbViewTools.dip2px(padding);
    initCompoundDrawables();
    setCompoundDrawables(mDrawableLeft, mDrawableTop, mDrawableRight, mDrawableBottom);
  }

  /**
   * Same steps as setDrawableLeftResource, for the top side.
   */
  public void setDrawableTopResource(String topResourceStr, float padding){
    mDrawableTopStr = topResourceStr;
    drawablePadding = PbViewTools.dip2px(padding);
    initCompoundDrawables();
    setCompoundDrawables(mDrawableLeft, mDrawableTop, mDrawableRight, mDrawableBottom);
  }

  /**
   * Resolves each of the four keys into a drawable, using the filter color when one is set. Bounds
   * are set to the intrinsic size because setCompoundDrawables, unlike
   * setCompoundDrawablesWithIntrinsicBounds, draws each drawable with the bounds it already has. A
   * key that resolves to null leaves that side null, and an empty key clears it.
   */
  private void initCompoundDrawables(){
    if(TextUtils.isEmpty(mDrawableFilterColor)){
      if(!TextUtils.isEmpty(mDrawableTopStr)){
        mDrawableTop = PbThemeManager.getInstance().getDrawableByResourceId(mDrawableTopStr);
        if (mDrawableTop != null) {
          mDrawableTop.setBounds(0, 0, mDrawableTop.getIntrinsicWidth(), mDrawableTop.getIntrinsicHeight());
        }
      }else{
        mDrawableTop = null;
      }
      if(!TextUtils.isEmpty(mDrawableBottomStr)){
        mDrawableBottom = PbThemeManager.getInstance().getDrawableByResourceId(mDrawableBottomStr);
        if (mDrawableBottom != null) {
          mDrawableBottom.setBounds(0, 0, mDrawableBottom.getIntrinsicWidth(), mDrawableBottom.getIntrinsicHeight());
        }
      }else{
        mDrawableBottom = null;
      }
      if(!TextUtils.isEmpty(mDrawableLeftStr)){
        mDrawableLeft = PbThemeManager.getInstance().getDrawableByResourceId(mDrawableLeftStr);
        if (mDrawableLeft != null) {
          mDrawableLeft.setBounds(0, 0, mDrawableLeft.getIntrinsicWidth(), mDrawableLeft.getIntrinsicHeight());
        }
      }else{
        mDrawableLeft = null;
      }
      if(!TextUtils.isEmpty(mDrawableRightStr)){
        mDrawableRight = PbThemeManager.getInstance().getDrawableByResourceId(mDrawableRightStr);
        if (mDrawableRight != null) {
          mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(), mDrawableRight.getIntrinsicHeight());
        }
      }else{
        mDrawableRight = null;
      }
    }else{
      if(!TextUtils.isEmpty(mDrawableTopStr)){
        mDrawableTop = PbThemeManager.getInstance().getColorFilterDrawable(mDrawableTopStr, mDrawableFilterColor);
        if (mDrawableTop != null) {
          mDrawableTop.setBounds(0, 0, mDrawableTop.getIntrinsicWidth(), mDrawableTop.getIntrinsicHeight());
        }
      }else{
        mDrawableTop = null;
      }
      if(!TextUtils.isEmpty(mDrawableBottomStr)){
        mDrawableBottom = PbThemeManager.getInstance().getColorFilterDrawable(mDrawableBottomStr, mDrawableFilterColor);
        if (mDrawableBottom != null) {
          mDrawableBottom.setBounds(0, 0, mDrawableBottom.getIntrinsicWidth(), mDrawableBottom.getIntrinsicHeight());
        }
      }else{
        mDrawableBottom = null;
      }
      if(!TextUtils.isEmpty(mDrawableLeftStr)){
        mDrawableLeft = PbThemeManager.getInstance().getColorFilterDrawable(mDrawableLeftStr, mDrawableFilterColor);
        if (mDrawableLeft != null) {
          mDrawableLeft.setBounds(0, 0, mDrawableLeft.getIntrinsicWidth(), mDrawableLeft.getIntrinsicHeight());
        }
      }else{
        mDrawableLeft = null;
      }
      if(!TextUtils.isEmpty(mDrawableRightStr)){
        mDrawableRight = PbThemeManager.getInstance().getColorFilterDrawable(mDrawableRightStr, mDrawableFilterColor);
        if (mDrawableRight != null) {
          mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(), mDrawableRight.getIntrinsicHeight());
        }
      }else{
        mDrawableRight = null;
      }
    }
  }

  /**
   * Null or empty colors are ignored, so the previous key stays and is still applied again on
   * theme changes.
   */
  public void setPbTextColor(String color) {
    if (!TextUtils.isEmpty(color)) {
      this.textColor = color;
      PbThemeManager.getInstance().setTextColor(this, textColor);
    }
  }

  /**
   * Same rule as setPbTextColor: an empty key is ignored and the stored one is kept.
   */
  public void setBgColor(String bgColor) {
    if (!TextUtils.isEmpty(bgColor)) {
      this.bgColor = bgColor;
      PbThemeManager.getInstance().setBackgroundColor(this, this.bgColor);
    }
  }

  /**
   * Redoes the init steps against the new theme, then resizes. When all four drawables resolve to
   * null, the setCompoundDrawables call is skipped and the drawables already on the view stay.
   */
  @Override
  public void onThemeChanged() {
    if (bgColor != null) {
      PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
    }
    if (textColor != null) {
      PbThemeManager.getInstance().setTextColor(this, textColor);
    }
    if (textHintColor != null) {
      PbThemeManager.getInstance().setEditTextHintColor(this, textHintColor);
    }
    initCompoundDrawables();
    if (mDrawableLeft != null || mDrawableTop != null || mDrawableRight != null || mDrawableBottom != null) {
      setCompoundDrawables(mDrawableLeft, mDrawableTop, mDrawableRight, mDrawableBottom);
    }
    PbLog.d("PbThemeChange", "view:" + this);
    // The same size choice as in initParam, with elder style read again at this point.
    if(mPbTextElderSize != 0 && PbThemeManager.getInstance().isElderStyle()){
      setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextElderSize);
    }else if(mPbTextSize != 0){
      setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextSize);
    }
    // When the view has no layout params, no resizing is done.
    ViewGroup.LayoutParams param = getLayoutParams();
    if (param != null) {
      // Each dimension is set only if its value for the current style is non-zero. For example,
      // elder style with only mElderHeightPx set changes the height and keeps the width.
      if(PbThemeManager.getInstance().isElderStyle()){
        if(mElderHeightPx != 0) {
          param.height = (int) mElderHeightPx;
        }
        if(mElderWidthPx != 0) {
          param.width = (int) mElderWidthPx;
        }
      }else {
        if(mHeightPx != 0) {
          param.height = (int) mHeightPx;
        }
        if(mWidthPx != 0) {
          param.width = (int) mWidthPx;
        }
      }
      setLayoutParams(param);
    }
  }

  /**
   * Keeps the four fields matching the view's drawables, so onDraw and later rebuilds see the same
   * objects. Padding from setDrawable*Resource is applied here only when it is non-zero.
   */
  @Override
  public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
    mDrawableTop = top;
    mDrawableLeft = left;
    mDrawableRight = right;
    mDrawableBottom = bottom;
    if (drawablePadding != 0) {
      setCompoundDrawablePadding(drawablePadding);
    }

    super.setCompoundDrawables(left, top, right, bottom);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The count is taken before any save, so a single restoreToCount undoes both translations
    // below, even when both center flags are set.
    int saveCount = canvas.getSaveCount();
    if(mDrawableLeftCenter) {
      Drawable drawables[] = getCompoundDrawables();
      Drawable drawableLeft = drawables[0];
      if (drawableLeft != null) {
        // Adds up drawable, padding and trimmed text width, and shifts right by half the spare
        // width to center that group. Example: a 300px view with drawable 24, padding 8 and text
        // 100 gives 132 and a shift of (300 - 132) / 2 = 84px.
        int width = drawableLeft.getIntrinsicWidth()
          + getCompoundDrawablePadding()
          + (int) getPaint().measureText(getText().toString().trim());
        canvas.save();
        canvas.translate((getWidth() - width) / 2, 0);
      }
    }
    if(mDrawableRightCenter) {
      Drawable drawables[] = getCompoundDrawables();
      Drawable drawableRight = drawables[2];
      if (drawableRight != null) {
        int width = drawableRight.getIntrinsicWidth()
          + getCompoundDrawablePadding()
          + (int) getPaint().measureText(getText().toString().trim());
        canvas.save();
        // The right-side case shifts left by the same formula, moving the text and the right
        // drawable toward the middle.
        canvas.translate(-(getWidth() - width) / 2, 0);
      }
    }
    super.onDraw(canvas);
    canvas.restoreToCount(saveCount);
  }

}
