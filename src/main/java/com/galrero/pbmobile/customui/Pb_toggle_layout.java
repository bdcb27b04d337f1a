/*
 * A settings row that pairs a title label with a toggle button and a "new" marker view, inflated
 * from a layout and coloured through the theme manager. The constructors inflate the children
 * before reading XML attributes, because attribute handling resizes the already-found toggle. Each
 * checked-state change hides the marker and records that in an optional guide preference, saves
 * the state under an optional preference file and key, then calls the listener. setPrefAttrs and
 * setGuidePrefAttrs load initial state from preferences; until they are given a non-null file and
 * key, nothing is saved.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class Pb_toggle_layout extends PbRelativeLayout {

  public static final String TAG = "Pb_toggle_layout";
  TextView tv_alert_item_field;
  ToggleButton tb_alert_tb;
  private View iv_new_img;

  public Pb_toggle_layout(Context context) {
    this(context, null);
  }

  public Pb_toggle_layout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Pb_toggle_layout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Must run before initParams, which reads and changes tb_alert_tb's layout params and would
    // hit a null field otherwise.
    initView(context);
    initParams(context, attrs);

  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.pb_toggle_item_layout, this);
    tv_alert_item_field = (TextView) findViewById(R.id.tv_alert_item_field);
    tb_alert_tb = (ToggleButton) findViewById(R.id.tb_alert_tb);
    iv_new_img = findViewById(R.id.iv_new_img);
    initColor();
    tb_alert_tb.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on every change, including programmatic setChecked calls that change the state, so
        // those also dismiss the marker.
        setGuidePrefShowed();
        // Saving is skipped until setPrefAttrs has supplied both a file and a key.
        if (mPrefFile != null && mPrefKey != null) {
          PbPreferenceEngine.getInstance().saveBoolean(mPrefFile, mPrefKey, isChecked);
        }

        if (onCheckListenrer != null) {
          onCheckListenrer.onChecked(buttonView, isChecked);
        }
      }
    });
  }

  private void initParams(Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.pbToggleView);
    if (ta != null) {
      String leftTitle = ta.getString(R.styleable.pbToggleView_pb_leftTitle);
      // With no pb_tb2Src attribute, the toggle falls back to the vibration selector drawable.
      int tbSrcRes = ta.getResourceId(R.styleable.pbToggleView_pb_tb2Src,
          R.drawable.pb_alert_vib_selector);
      int tbRightMargin = ta.getDimensionPixelSize(R.styleable.pbToggleView_pb_tb2RightMargin, 0);

      // Defaults to 15; setTextSize treats it as dip unless elder style is on.
      float leftTitleSize = ta.getFloat(R.styleable.pbToggleView_pb_leftTitleSize, 15);

      setTextFiled(leftTitle);
      setTextSize(leftTitleSize);
      Drawable drawable = context.getResources().getDrawable(tbSrcRes);
      // The toggle takes the drawable's intrinsic width and height, so its background is drawn at
      // its natural size.
      RelativeLayout.LayoutParams lp = (LayoutParams) tb_alert_tb.getLayoutParams();
      lp.width = drawable.getIntrinsicWidth();
      lp.height = drawable.getIntrinsicHeight();
      // Zero is treated as "not set": the inflated layout's margin stays, so an explicit zero
      // cannot clear it.
      if (tbRightMargin != 0) {
        lp.rightMargin = tbRightMargin;
      }
      tb_alert_tb.setLayoutParams(lp);
      tb_alert_tb.setBackgroundResource(tbSrcRes);
      ta.recycle();
    }
  }

  public void setTextFiled(String text) {
    if (text != null && tv_alert_item_field != null) {
      tv_alert_item_field.setText(text);
    }
  }

  public void setTextSize(float fontSize) {
    if (tv_alert_item_field != null) {
      // In elder style the passed size is ignored and a pixel dimension resource is used.
      if (PbThemeManager.getInstance().isElderStyle()) {
        tv_alert_item_field.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            getContext().getResources().getDimension(R.dimen.pb_setting_list_font_elder));
      } else {
        tv_alert_item_field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
      }
    }
  }

  public String getTextField() {
    return tv_alert_item_field.getText().toString();
  }

  public void setChecked(boolean checked) {
    tb_alert_tb.setChecked(checked);
  }

  /**
   * Only the toggle is affected; the row's own clickability is not changed because super is not
   * called.
   */
  @Override
  public void setClickable(boolean clickable) {
    tb_alert_tb.setClickable(clickable);
  }


  OnCheckListenrer onCheckListenrer;

  public interface OnCheckListenrer {
    public void onChecked(View buttonView, boolean isChecked);
  }

  public void setOnCheckListener(OnCheckListenrer listenrer) {
    onCheckListenrer = listenrer;
  }

  String mPrefFile;
  String mPrefKey;
  boolean mDefaultValue;

  public void setPrefAttrs(String prefFile, String prefKey, boolean defaultValue) {
    this.mPrefFile = prefFile;
    this.mPrefKey = prefKey;
    this.mDefaultValue = defaultValue;
    // If the stored value differs from the current state, setChecked fires the change listener,
    // which writes the value back and also dismisses a visible guide marker, saving it as shown.
    boolean isChecked = PbPreferenceEngine.getInstance()
        .getBoolean(mPrefFile, mPrefKey, mDefaultValue);
    tb_alert_tb.setChecked(isChecked);
  }

  private void initColor() {
    PbThemeManager.getInstance().setTextColor(tv_alert_item_field, "c_1_6");
    PbThemeManager.getInstance()
        .setBackgroundColor(findViewById(R.id.rlayout_toggle_item), "c_4_15");
    PbThemeManager.getInstance()
        .setBackgroundColor(findViewById(R.id.alert_item_line), "c_4_14");
  }


  private String mShowGuidePrefFile;
  private String mShowGuidePrefKey;
  private boolean showGuidePrefDefValue;

  public void setGuidePrefAttrs(String showGuidePrefFile, String showGuidePrefKey,
      boolean showGuidePrefDefValue) {
    this.mShowGuidePrefFile = showGuidePrefFile;
    this.mShowGuidePrefKey = showGuidePrefKey;
    this.showGuidePrefDefValue = showGuidePrefDefValue;

    boolean guideShowed = PbPreferenceEngine.getInstance()
        .getBoolean(mShowGuidePrefFile, mShowGuidePrefKey, showGuidePrefDefValue);
    // A stored true means the guide was already seen, so the marker is hidden; false shows it.
    iv_new_img.setVisibility(guideShowed ? GONE : VISIBLE);
  }

  public void setGuidePrefShowed() {
    // Acts only while the marker is visible, so after the first toggle later changes make no
    // further guide write.
    if (iv_new_img != null && iv_new_img.getVisibility() == VISIBLE) {
      iv_new_img.setVisibility(GONE);
      if (mShowGuidePrefFile != null && mShowGuidePrefKey != null) {
        PbPreferenceEngine.getInstance().saveBoolean(mShowGuidePrefFile, mShowGuidePrefKey, true);
      }
    }
  }

}
