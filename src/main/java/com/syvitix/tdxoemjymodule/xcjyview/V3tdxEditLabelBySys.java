/*
 * Builds one labelled input row as a tree of Android widgets: a label on the left, an edit field
 * in the middle, an optional suffix button on the right, a clear icon and, for password rows, a
 * "forget password" link with a separator. The object extends View, but callers place the
 * RelativeLayout returned by GetShowView rather than the object itself. The constructor reads
 * sizes, colors and two configuration flags, then CreateCtrl creates every child widget and its
 * listeners. The first GetShowView call makes InitView arrange those widgets, and that arrangement
 * is cached. SetStyle and the label-size setters therefore only take effect when called before
 * that first GetShowView, and the layout tweaks such as setLRMargin only take effect after it.
 */
package com.syvitix.tdxoemjymodule.xcjyview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.AsteriskPasswordTransformationMethod;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxYzmCodeBitmap;

/**
 *@className:V3tdxEditLabelBySys
 *@fileName:
 *@description:可选使用tdxEditText
 */

public class V3tdxEditLabelBySys extends View {
    /**样式１：无后缀**/
    public static final int STYLE_NOSUFFIX=1;
    /**样式２：文本**/
    public static final int STYLE_TEXT=2;
    /**样式３：按钮**/
    public static final int STYLE_BTN=3;

    /**
     * mLayout is the outer wrapper returned by GetShowView; its background shows below the row
     * through a one-unit bottom margin and acts as the divider line.
     */
    private Context mContext;
    private Handler mHandler;
    private UIViewBase mOwnerView;
    /**
     * mLayoutTdxLabel is the inner row built once by InitView; a non-null value means the layout
     * already exists and will be reused as is.
     */
    private RelativeLayout mLayout = null;
    private RelativeLayout mLayoutTdxLabel = null;
    private RelativeLayout mLayoutLabel = null;
    private RelativeLayout mLayoutView = null;
    /**
     * mLayoutSuffix is the right-hand container that holds mTxtBtn; a tap on it is forwarded to
     * mOnBtnClickListener.
     */
    private RelativeLayout mLayoutSuffix = null;
    private ImageView mDelImg;

    /**
     * Size in pixels that GetTextSize converts to scaled units; the label, button and link sizes
     * are all derived from it.
     */
    private float nLabelTextSize = 12.0f;
    private TextView mTxtLabel = null;
    private EditText mEdit = null;
    private TextView mTxtBtn = null;
    private int mBackColor = 0;
    /**
     * mStyle is one of the STYLE_ constants, stored by SetStyle.
     */
    private int mStyle=STYLE_NOSUFFIX;
    /**
     * mSuffixWidth is 0 for STYLE_NOSUFFIX and otherwise the value passed to SetStyle; InitView
     * widens it and SetBtnTextDrawable sizes its bitmap from it.
     */
    private int mSuffixWidth = 0;
    /**
     * mLabelWidth and mLabelHeight default to the same scaled value, giving a square label box;
     * they are read only when InitView first builds the row.
     */
    private int mLabelWidth = 0;
    private int mLabelHeight = 0;

    private OnEditLabelBtnClickListener mOnBtnClickListener = null;
    private OnDelImgBtnClickListener mOnDelImgBtnClickListener = null;
    /**
     * mDelImgVisible gates the clear icon: the icon is shown only while this is true and the field
     * holds text.
     */
    private boolean mDelImgVisible = false;

    /**
     * mJyLoginMMStyle is a configuration value; 1 selects the platform password dots and any other
     * value selects asterisks.
     */
    private int mJyLoginMMStyle = 0;
    private TextView mWjmmLabel = null;
    /**
     * mJyLoginMMWjmm is a configuration value; 1 adds the forget-password link, but only when the
     * row is first built with STYLE_NOSUFFIX.
     */
    private int mJyLoginMMWjmm = 0;
    /**
     * mWjmmLines is the thin vertical separator placed left of the forget-password link.
     */
    private RelativeLayout mWjmmLines = null;

    /**
     * Despite its type name, this listener is called from afterTextChanged with the full text
     * after every edit, and never on focus change.
     */
    private OnZdyFocusChangeListener mOnFocusChangeListener = null;
    private OnCopyFromClipBoardListener mOnCopyFromClipBoardListener;

    /********************
     *@method:V3tdxEditLabelBySys
     *@parameters:
     *@description:
     */
    public V3tdxEditLabelBySys(Handler handler, Context context, UIViewBase viewBase, boolean bSetTdxEdit)
    {
        super(context);
        mHandler = handler;
        mContext = context;
        mOwnerView = viewBase;
        // The label text size is 85% of the app's normal size, e.g. a normal size of 20 gives 17
        // px before GetTextSize converts it.
        nLabelTextSize =  tdxAppFuncs.getInstance().GetNormalSize()*0.85f;

        mLayout = new RelativeLayout(mContext);
        mBackColor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");
        // The label height copies the width, so the label box is square unless SetLabelHeight
        // changes it.
        mLabelWidth=tdxAppFuncs.getInstance().GetValueByVRate(33);
        mLabelHeight=mLabelWidth;
        mJyLoginMMStyle = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMMSTYLE", 0);//1系统密码样式，其他为星号
        mJyLoginMMWjmm = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINWJMM", 0);//1显示忘记密码
        // CreateCtrl reads nLabelTextSize and the context and handler set above, so it must run
        // last.
        CreateCtrl(bSetTdxEdit);
    }
    /********************
     *@method: SetStyle 设置初始预留左边或者右边的宽度 如设置文本或者按钮的宽度
     *@parameters:
     *@description:
     */
    public void SetStyle(int nStyle,int nSuffixWidth){
        // Call this before the first GetShowView, because InitView reads mSuffixWidth only once
        // when it builds the cached row.
        mStyle=nStyle;
        if (nStyle==STYLE_NOSUFFIX){
            mSuffixWidth=0;
        }else{
            // Any non-NOSUFFIX style keeps the given width and resizes the button to a square of
            // that width.
            mSuffixWidth=nSuffixWidth;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mSuffixWidth, mSuffixWidth);
            mTxtBtn.setLayoutParams(layoutParams);
        }
    }
    /********************
     *@method:CreateCtrl
     *@parameters:
     *@description:
     */
    private void CreateCtrl(boolean bSetTdxEdit)
    {
        // This single params object is shared by the label, edit and button, so each fills its own
        // container.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mTxtLabel = new TextView(mContext);
        mTxtLabel.setTypeface(tdxAppFuncs.getInstance().GetFontFace(9));
        mTxtLabel.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
        mTxtLabel.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        mTxtLabel.setSingleLine(true);
        mTxtLabel.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // GetTextSize divides by scaledDensity, so the sp value passed here renders at
        // nLabelTextSize pixels on any screen.
        mTxtLabel.setTextSize(GetTextSize(nLabelTextSize));
        mTxtLabel.setLayoutParams(lParams);

        // tdxEditText is built with the owner view and handler and receives nLabelTextSize without
        // the GetTextSize conversion that the plain EditText branch applies.
        if(bSetTdxEdit){
            mEdit = new tdxEditText(mContext, mOwnerView, mHandler);
            mEdit.setTextSize(nLabelTextSize);
            ((tdxEditText)mEdit).SetNoBackGround();
        }else{
            mEdit = new EditText(mContext);
            mEdit.setTextSize(GetTextSize(nLabelTextSize));
        }
        mEdit.setHint("");
        mEdit.setHintTextColor(tdxColorSetV2.getInstance().GetDefaultColor("NoteTxtColor"));
        mEdit.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        // setLetterSpacing exists only from API 21 (Lollipop), so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mEdit.setLetterSpacing(0.02f);
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Removing the background drops the platform underline and padding, so the row's own
        // background shows behind the text.
        mEdit.setBackgroundDrawable(null);
        mEdit.setLayoutParams(lParams);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon's visibility follows the text: it is shown when the icon is
                // enabled and text exists, and hidden otherwise. This path does not check focus,
                // so text set from code can also show the icon.
                String sText=mEdit.getText().toString();
                if(mDelImgVisible && !TextUtils.isEmpty(sText)) mDelImg.setVisibility(View.VISIBLE);
                else mDelImg.setVisibility(View.GONE);

				/**回调当前输入内容**/
                if (mOnFocusChangeListener!=null){
                    // The listener receives the whole current text, not just the changed range, on
                    // every change including programmatic ones.
                    mOnFocusChangeListener.setOnFocusChange(sText);
                }
            }
        });
        mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the clear icon, and gaining focus shows it only if
                // text is already present.
                String sText=mEdit.getText().toString();
                if(mDelImgVisible && hasFocus && !TextUtils.isEmpty(sText)) mDelImg.setVisibility(View.VISIBLE);
                else mDelImg.setVisibility(View.GONE);
            }
        });
        mEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on an empty field asks the listener to paste from the clipboard, and a
                // field that already holds text ignores the click. The tap that first gives a
                // touch-focusable field its focus does not reach onClick, so this usually fires on
                // a later tap.
                String sText=mEdit.getText().toString();
                if (TextUtils.isEmpty(sText)){
                    if (mOnCopyFromClipBoardListener!=null){
                        mOnCopyFromClipBoardListener.setDataFromClipBoard();
                    }
                }
            }
        });

        mTxtBtn = new TextView(mContext);
        // The default button background comes from a named resource; SetBtnImage, setBtnImage and
        // SetBtnTextDrawable replace it.
        mTxtBtn.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("yht_button"));
        mTxtBtn.setTypeface(tdxAppFuncs.getInstance().GetFontFace(9));
        mTxtBtn.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("BtnTxtColor"));
        mTxtBtn.setGravity(Gravity.CENTER);
        mTxtBtn.setSingleLine(true);
        mTxtBtn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mTxtBtn.setTextSize(GetTextSize(nLabelTextSize));
        mTxtBtn.setLayoutParams(lParams);

        mDelImg = new ImageView(mContext);
        mDelImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_clear"));
        // The clear icon starts hidden and only the text and focus listeners above reveal it.
        mDelImg.setVisibility(View.GONE);
        mDelImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the icon because the text
                // is now empty; the listener is notified afterwards.
                mEdit.setText("");
                if(mOnDelImgBtnClickListener!=null) mOnDelImgBtnClickListener.onDelImgClick(v);
            }
        });

        //忘记密码
        mWjmmLabel = new TextView(mContext);
        mWjmmLabel.setTypeface(tdxAppFuncs.getInstance().GetFontFace(9));
        mWjmmLabel.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
        mWjmmLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mWjmmLabel.setSingleLine(true);
        mWjmmLabel.setText("忘记密码");
        mWjmmLabel.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // The link text is 85% of the label's converted size.
        mWjmmLabel.setTextSize((float)(GetTextSize(nLabelTextSize)*0.85));
        // Fixed id 111 lets the separator's LEFT_OF rule in InitView anchor to this link.
        mWjmmLabel.setId(111);
        mWjmmLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//转到忘记密码界面
                // Looks up the menu item registered under the key LOGINWJMM and hands it to the
                // app's shared click processor with a null second argument.
                tdxItemInfo itemInfoWjmm = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("LOGINWJMM");
                tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfoWjmm, null);
            }
        });
    }

    /********************
     *@method:InitView
     *@parameters:
     *@description:
     */
    private View InitView(int nStyle)
    {
        // The row is built only once; later calls return the cached tree and ignore nStyle and any
        // label or suffix sizes changed since then.
        if(mLayoutTdxLabel != null) return mLayoutTdxLabel;

        mLayoutTdxLabel = new RelativeLayout(mContext);
        mLayoutTdxLabel.setId(10);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutTdxLabel.setLayoutParams(llp);

        // A suffix narrower than the scaled value for 45 gets double width. For example, if that
        // value is 90, a width of 60 becomes 120, a width of 100 stays 100, and 0 stays 0.
        int nSuffixWidth = mSuffixWidth<tdxAppFuncs.getInstance().GetValueByVRate(45)?mSuffixWidth*2:mSuffixWidth;
        RelativeLayout.LayoutParams llpLabel = new RelativeLayout.LayoutParams(mLabelWidth, mLabelHeight);
        llpLabel.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        RelativeLayout.LayoutParams llpView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams llpSuffix = new RelativeLayout.LayoutParams(nSuffixWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams llpWjmm = null;

        // The separator is always created, but it only gets a color, an id and layout params
        // inside the forget-password branch; otherwise it stays detached.
        mWjmmLines = new RelativeLayout(mContext);
        if (nStyle == STYLE_NOSUFFIX && mJyLoginMMWjmm == 1) {
            // The link is 90 by 25 scaled units and pinned to the right edge of the middle area.
            llpWjmm = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(90.0f), tdxAppFuncs.getInstance().GetValueByVRate(25.0f));
            llpWjmm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            llpWjmm.addRule(RelativeLayout.CENTER_VERTICAL);


            // The separator is 1 by 25 scaled units, sits just left of the link and keeps a 2-unit
            // gap from it.
            RelativeLayout.LayoutParams llpLines = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(1.0f), tdxAppFuncs.getInstance().GetValueByVRate(25.0f));
            llpLines.addRule(RelativeLayout.LEFT_OF, mWjmmLabel.getId());
            llpLines.addRule(RelativeLayout.CENTER_VERTICAL);
            llpLines.setMargins(0,0, tdxAppFuncs.getInstance().GetValueByVRate(2.0f),0);
            mWjmmLines.setBackgroundColor(Color.parseColor("#CCCCCC"));
            mWjmmLines.setId(112);
            mWjmmLines.setLayoutParams(llpLines);
        }

        RelativeLayout.LayoutParams llpDelImg = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(25.0f), tdxAppFuncs.getInstance().GetValueByVRate(25.0f));
        // With the link present, the clear icon sits left of the separator with a 15-unit margin.
        // Otherwise it is aligned to the edit's right edge using the edit's id, which setId
        // mirrors from this view.
        if (nStyle == STYLE_NOSUFFIX && mJyLoginMMWjmm == 1) {
            llpDelImg.addRule(RelativeLayout.LEFT_OF, mWjmmLines.getId());
            llpDelImg.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(15.0f), 0);
        }else{
            llpDelImg.addRule(RelativeLayout.ALIGN_RIGHT, mEdit.getId());
        }
        llpDelImg.addRule(RelativeLayout.CENTER_VERTICAL);

        // The label gets 5 units on each side, and the suffix gets 3 units top and bottom and 5 on
        // the right.
        llpLabel.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5.0f), 0, tdxAppFuncs.getInstance().GetValueByVRate(5.0f), 0);
        llpView.setMargins(0, 0, 0, 0);
        llpSuffix.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0.0f), tdxAppFuncs.getInstance().GetValueByVRate(3.0f), tdxAppFuncs.getInstance().GetValueByVRate(5.0f), tdxAppFuncs.getInstance().GetValueByVRate(3.0f));

        mLayoutLabel = new RelativeLayout(mContext);
        // The ids 101, 102 and 103 let the RIGHT_OF and LEFT_OF rules below resolve the siblings
        // inside mLayoutTdxLabel.
        mLayoutLabel.setId(101);
        mLayoutLabel.setLayoutParams(llpLabel);
        mLayoutLabel.setGravity(Gravity.CENTER_VERTICAL);
        mLayoutView = new RelativeLayout(mContext);
        mLayoutView.setId(102);
        mLayoutView.setLayoutParams(llpView);
        mLayoutView.setGravity(Gravity.CENTER_VERTICAL);
        mLayoutSuffix = new RelativeLayout(mContext);
        mLayoutSuffix.setId(103);
        mLayoutSuffix.setLayoutParams(llpSuffix);
        mLayoutSuffix.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mLayoutSuffix.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The callback receives the edit field, not the suffix. Taps land here only when
                // mTxtBtn itself is not clickable, for example before SetBtnOnclickListener gives
                // it a listener.
                if (mOnBtnClickListener != null)
                    mOnBtnClickListener.onClick(mEdit);
            }
        });

        // Rules added after setLayoutParams still apply, because the containers hold these same
        // params objects.
        llpLabel.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        llpLabel.addRule(RelativeLayout.CENTER_VERTICAL);
        // The middle area stretches between the label and the suffix, so a zero-width suffix lets
        // the edit reach the right margin.
        llpView.addRule(RelativeLayout.RIGHT_OF, mLayoutLabel.getId());
        llpView.addRule(RelativeLayout.LEFT_OF, mLayoutSuffix.getId());
        llpSuffix.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        llpSuffix.addRule(RelativeLayout.CENTER_VERTICAL);

        mLayoutLabel.addView(mTxtLabel);
        mLayoutSuffix.addView(mTxtBtn);
        // The edit is added first, so the link, separator and clear icon added later are drawn
        // over it.
        mLayoutView.addView(mEdit);
        if (nStyle == STYLE_NOSUFFIX && mJyLoginMMWjmm == 1) {
            mLayoutView.addView(mWjmmLabel, llpWjmm);
            mLayoutView.addView(mWjmmLines);
        }
        mLayoutView.addView(mDelImg, llpDelImg);

        mLayoutTdxLabel.addView(mLayoutLabel);
        mLayoutTdxLabel.addView(mLayoutSuffix);
        // RelativeLayout positions children by their rules, so adding the middle area last does
        // not change where it goes.
        mLayoutTdxLabel.addView(mLayoutView);
        mLayoutTdxLabel.setBackgroundColor(mBackColor);

        return mLayoutTdxLabel;
    }
    /********************
     *@method: GetShowView
     *@parameters:
     *@description:
     */
    public View GetShowView(){
        // Passes 0, which matches no STYLE_ constant, so a row first built through this overload
        // never gets the forget-password link.
        return GetShowView(0);
    }
    public View GetShowView(int nStyle)
    {
        RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The one-unit bottom margin leaves a strip of mLayout uncovered, which SetDivideColor
        // colors as the divider.
        clp.setMargins(0, 0, 0, tdxAppFuncs.getInstance().GetValueByVRate(1.0f));
        if (mLayout == null)
        {
            mLayout = new RelativeLayout(mContext);
            mLayout.setBackgroundColor(Color.rgb(74,145,214));
        }
        // Detaching first allows repeated calls: re-adding the cached row while it still had this
        // parent would throw IllegalStateException.
        mLayout.removeAllViews();

        mLayout.addView(InitView(nStyle), clp);

        return mLayout;
    }
    /***设置背景***/
    public void SetLayoutBackgroundColor(int nBackColor){
        // The color is also stored, so a row built later by InitView uses it.
        mBackColor = nBackColor;
        if(mLayoutTdxLabel != null) mLayoutTdxLabel.setBackgroundColor(mBackColor);
    }
    /***设置LabelWidth***/
    public void SetLabelWidth(int nLabelWidth){
        // Has no effect once the row exists, because InitView reads the width only on its first
        // run.
        mLabelWidth = nLabelWidth;
    }
    public void SetLabelHeight(int nLabelHeight){
        // Like SetLabelWidth, this counts only before the first GetShowView.
        mLabelHeight = nLabelHeight;
    }
    /********************
     *@method: SetEditHintTextColor  设置EditView提示文字颜色
     *@parameters: nColor		提示文字颜色
     *@description:
     */
    public void SetEditHintTextColor(int nColor)
    {
        if (mEdit != null)
        {
            mEdit.setHintTextColor(nColor);
        }
    }
    /********************
     *@method: SetDivideColor  设置分隔线颜色
     *@parameters: nColor		分隔线颜色
     *@description:
     */
    public void SetDivideColor(int nColor)
    {
        // mLayout shows only through the bottom margin set in GetShowView, so this colors the
        // divider strip.
        if (mLayout != null)
        {
            mLayout.setBackgroundColor(nColor);
        }
    }
    /********************
     *@method: SetEditTextColor  设置EditView文字颜色
     *@parameters: nColor		文字颜色
     *@description:
     */
    public void SetEditTextColor(int nColor)
    {
        if (mEdit != null)
        {
            mEdit.setTextColor(nColor);
        }
    }
    /********************
     *@method: SetEditTextDrawable  设置EditView Drawable
     *@parameters: drawable		Drawable
     *@description:
     */
    public void SetEditTextDrawable(Drawable drawable, int nSize)
    {
        if (mEdit != null && drawable != null)
        {
            // setCompoundDrawables draws the drawable at its current bounds, so the caller must
            // set them beforehand; the padding value is scaled through GetValueByVRate.
            mEdit.setCompoundDrawables(null, null, drawable, null);
            mEdit.setCompoundDrawablePadding(tdxAppFuncs.getInstance().GetValueByVRate(nSize));
        }
    }
    /********************
     *@method: GetTextSize  使textView的文字按显示比例调整
     *@parameters:
     *@description:
     */
    public float GetTextSize(float nSize) {
        // Converts pixels to sp for setTextSize, e.g. 17 px at scaledDensity 2 gives 8.5 sp, which
        // the platform scales back to 17 px.
        float scaleDensity = getResources().getDisplayMetrics().scaledDensity;
        return 1.0f * nSize / scaleDensity;
    }
    /********************
     *@method: setId
     *@parameters:
     *@description:
     */
    @Override
    public void setId(int id) {
        super.setId(id);
        // The edit gets the same id as this view, and InitView's ALIGN_RIGHT rule for the clear
        // icon reads that id, so this should happen before GetShowView.
        if(mEdit != null){
            mEdit.setId(id);
        }
    }
    /********************
     *@method: SetImage  设置TxtLabel ImageResource
     *@parameters: sImageName	图片名称
     *@description:
     */
    public void SetImage(String sImageName)
    {
        if (mTxtLabel != null && sImageName != null)
        {
            // The image becomes the label's background, drawn behind any label text.
            mTxtLabel.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(sImageName));
        }
    }
    /********************
     *@method: SetLabelTxt  设置Label文字
     *@parameters: sText		TxtLabel文字
     *@description:
     */
    public void SetLabelTxt(String sText)
    {
        if (mTxtLabel != null && sText != null)
        {
            mTxtLabel.setText(sText);
        }
    }
    /********************
     *@method: SetLabelTxtColor  设置Label文字颜色
     *@parameters: nColor		TxtLabel文字颜色
     *@description:
     */
    public void SetLabelTxtColor(int nColor)
    {
        if (mTxtLabel != null)
        {
            mTxtLabel.setTextColor(nColor);
        }
    }
    /********************
     *@method: SetEditHint  设置EditView提示文字
     *@parameters:
     *@description:
     */
    public void SetEditHint(String sHintTxt)
    {
        if (mEdit != null)
        {
            mEdit.setHint(sHintTxt);
        }
    }
    /********************
     *@method: SetEditText  设置直接设置文字
     *@parameters:
     *@description:
     */
    public void SetEditText(String text)
    {
        // Setting text runs afterTextChanged, so the text listener and clear icon react as they do
        // for typed input.
        if (mEdit != null) mEdit.setText(text);
    }
    /********************
     *@method: SetEditReadOnly  设置EditView是否只读
     *@parameters: bReadOnly	是否只读
     *@description:
     */
    public void SetEditReadOnly(boolean bReadOnly)
    {
        if (mEdit != null)
        {
            // Turning off focusable in both modes stops touch from focusing the field, so the
            // keyboard cannot open; turning them back on restores editing. SetReadOnly does the
            // same.
            if (bReadOnly)
            {
                mEdit.setCursorVisible(false);
                mEdit.setFocusable(false);
                mEdit.setFocusableInTouchMode(false);
            }else
            {
                mEdit.setCursorVisible(true);
                mEdit.setFocusable(true);
                mEdit.setFocusableInTouchMode(true);
            }
        }
    }

    /********************
     *@method: SetEditTypePassword  设置EditView文字是否是密码类型
     *@parameters:
     *@description:
     */
    public void SetEditTypePassword()
    {
        if (mEdit != null){
            // The input type is left unchanged and only the display is masked, with platform dots
            // for style 1 and asterisks otherwise.
            if(mJyLoginMMStyle == 1){
                mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                mEdit.setTransformationMethod(AsteriskPasswordTransformationMethod.getInstance());
            }
            // Disabling long-click and selection stops the field's copy menu from exposing the
            // hidden text.
            mEdit.setLongClickable(false);
            mEdit.setTextIsSelectable(false);
        }
    }
    /********************
     *@method: SetInputType
     *@parameters:InputType	如
     *              InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED
     *@description:
     */
    public void SetInputType(int InputType){
        if(mEdit!=null){
            // The value replaces the TYPE_CLASS_TEXT set in CreateCtrl.
            mEdit.setInputType(InputType);
        }
    }
    /********************
     *@method: SetBtnOnclickListener  设置TxtBtn OnclickListener
     *@parameters:
     *@description:
     */
    public void SetBtnOnclickListener(View.OnClickListener l)
    {
        if (mTxtBtn != null)
        {
            // Once the button has a listener it consumes its own taps, so the suffix container's
            // callback no longer sees them.
            mTxtBtn.setOnClickListener(l);
        }
    }
    /********************
     *@method: SetBtnText  设置TxtBtn 文字
     *@parameters:
     *@description:
     */
    public void SetBtnText(String text)
    {
        if (mTxtBtn != null && text != null)
        {
            // A null text is ignored, leaving the previous text in place.
            mTxtBtn.setText(text);
        }
    }
    /**
     ************************
     *@method: SetBtnTextDrawable 设置图片做文字
     *@parameters:
     */
    public void SetBtnTextDrawable(String text)
    {
        if(mTxtBtn != null && text !=null) {
            tdxYzmCodeBitmap yzmCodeBitmap = tdxYzmCodeBitmap.getInstance();
            // Renders the text as a bitmap 1.7 times the suffix width and exactly as tall, e.g. a
            // width of 60 gives 102 by 60. It therefore depends on SetStyle having set
            // mSuffixWidth.
            Bitmap bm=yzmCodeBitmap.cratebitmap(mContext, (int)(mSuffixWidth*1.7),mSuffixWidth,text);
            Drawable drawablebg= new BitmapDrawable(bm);
            // The bitmap replaces the button background; any text already in mTxtBtn is still
            // drawn over it.
            mTxtBtn.setBackgroundDrawable(drawablebg);
        }
    }

    /********************
     *@method: SetBtnTextColor  设置TxtBtn 文字颜色
     *@parameters:
     *@description:
     */
    public void SetBtnTextColor(int nColor)
    {
        if (mTxtBtn != null)
        {
            mTxtBtn.setTextColor(nColor);
        }
    }
    /********************
     *@method: setBtnImage
     *@parameters: Drawable
     *@description:
     */
    @SuppressLint("NewApi")
    public void setBtnImage(Drawable drawable){
        if(mTxtBtn != null && drawable != null){
            // A null drawable is ignored; SetBtnImage(null) is the call that clears the
            // background.
            mTxtBtn.setBackgroundDrawable(drawable);
        }
    }
    /********************
     *@method: setBtnParams
     *@parameters:LinearLayout.LayoutParams
     *@description:
     */
    @SuppressLint("NewApi")
    public void setBtnParams(LinearLayout.LayoutParams btnParams){
        if(mTxtBtn != null&& btnParams != null){
            // Replaces the params that SetStyle or CreateCtrl gave the button.
            mTxtBtn.setLayoutParams(btnParams);
        }
    }
    /********************
     *@method: SetBtnImage  设置TxtBtn ImageResource
     *@parameters: sImageName	图片名称
     *@description:
     */
    @SuppressLint("NewApi")
    public void SetBtnImage(String sImageName)
    {
        if (mTxtBtn != null)
        {
            // A null name clears the button background instead of loading a resource.
            if (sImageName != null)
            {
                Drawable dr = tdxAppFuncs.getInstance().GetResDrawable(sImageName);
                mTxtBtn.setBackgroundDrawable(dr);
            }else
            {
                mTxtBtn.setBackgroundDrawable(null);
            }
        }
    }
    /********************
     *@method: GetBtnText
     *@parameters:
     *@description:
     */
    public String GetBtnText()
    {
        if (mTxtBtn != null)
        {
            // Trims the result, so leading and trailing spaces are dropped.
            return mTxtBtn.getText().toString().trim();
        }else
        {
            return "";
        }
    }
    /********************
     *@method: SetTxtBtnVisi  按键显示隐藏
     *@parameters:
     *@description:
     */
    public void SetTxtBtnVisi(int visibility) {
        if (mTxtBtn != null) {
            mTxtBtn.setVisibility(visibility);
        }
    }
    /********************
     *@method: getBtnView   获取按钮
     *@parameters:
     *@description:
     */
    public TextView getBtnView() {
        // Returns the live widget, so callers can change it directly.
        return mTxtBtn;
    }

    /********************
     *@method: SetReadOnly
     *@parameters:
     *@description:
     */
    public void SetReadOnly(boolean bReadOnly)
    {
        // Behaves exactly like SetEditReadOnly.
        if (mEdit != null)
        {
            if (bReadOnly)
            {
                mEdit.setCursorVisible(false);
                mEdit.setFocusable(false);
                mEdit.setFocusableInTouchMode(false);
            }else
            {
                mEdit.setCursorVisible(true);
                mEdit.setFocusable(true);
                mEdit.setFocusableInTouchMode(true);
            }
        }
    }
    /********************
     *@method: GetEditText
     *@parameters:
     *@description:
     */
    public String GetEditText()
    {
        if (mEdit != null)
        {
            // Trims the text, e.g. " 123 " is returned as "123"; an empty field yields "".
            return mEdit.getText().toString().trim();
        }else
        {
            return "";
        }
    }
    /********************
     *@method: GetEditTextView
     *@parameters:
     *@description:
     */
    public View GetEditTextView()
    {
        // Returns the same EditText the row holds, either a plain EditText or a tdxEditText
        // depending on the constructor flag.
        return mEdit;
    }
    public void SetTdxType(int nTdxType){}
    public void SetTdxLen(int nTdxLen){}

    /********************
     *@method: setHasDelImg
     *@parameters:
     *@description:
     */
    public void setHasDelImg(boolean delImgVisible) {
        // Only later text or focus events read this flag; the icon's current visibility is left
        // unchanged.
        this.mDelImgVisible = delImgVisible;
    }

    /********************
     *@method: setLRMargin
     *@parameters: 设置左右边距
     *@description:
     */
    public void setLRMargin(int lMargin,int rMargin){
        // Works only after GetShowView has built the containers; before that both are null and the
        // call does nothing.
        if(mLayoutLabel!=null){
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) mLayoutLabel.getLayoutParams();
            layoutParams.leftMargin=lMargin;
            mLayoutLabel.setLayoutParams(layoutParams);
        }
        if(mLayoutSuffix!=null){
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) mLayoutSuffix.getLayoutParams();
            // Only the suffix's right margin changes; its top and bottom 3-unit margins are kept.
            layoutParams.rightMargin=rMargin;
            mLayoutSuffix.setLayoutParams(layoutParams);
        }

    }

    /********************
     *@method: SetOnEditLabelBtnClickListener
     *@parameters:
     *@description:
     */
    public void SetOnEditLabelBtnClickListener(OnEditLabelBtnClickListener listener)
    {
        // Called when the suffix container is tapped, with the edit field as its argument.
        mOnBtnClickListener = listener;
    }

    /********************
     *@method: OnEditLabelBtnClickListener
     *@parameters:
     *@description:
     */
    public interface OnEditLabelBtnClickListener
    {
        /**
         * The argument is the edit field, not the view that was tapped.
         */
        void onClick(View v);
    }
    /********************
     *@method: SetOnDelImgBtnClickListener
     *@parameters:
     *@description:
     */
    public void SetOnDelImgBtnClickListener(OnDelImgBtnClickListener listener){
        // Notified after the clear icon has emptied the field.
        mOnDelImgBtnClickListener=listener;
    }
    public interface OnDelImgBtnClickListener{
        /**
         * Receives the clear icon view.
         */
        void onDelImgClick(View view);
    }
    /**
     * 说明：输入框为空时点击，从剪贴板取数据
     */
    public void setOnCopyFromClipBoardListener(OnCopyFromClipBoardListener mOnCopyFromClipBoardListener) {
        // Called when a click reaches an empty field.
        this.mOnCopyFromClipBoardListener = mOnCopyFromClipBoardListener;
    }
    public interface OnCopyFromClipBoardListener{
        /**
         * Called only when a click reaches the field while it is empty.
         */
        void setDataFromClipBoard();
    }

    /********************
     *@method: SetLayoutBackgroundDrawable  设置Layout背景图片
     *@parameters: sImageName	图片名称
     *@description:
     */
    @SuppressLint("NewApi")
    public void SetLayoutBackgroundDrawable(String sImageName)
    {
        // Does nothing before GetShowView, unlike SetLayoutBackgroundColor, which stores its color
        // for later use.
        if (mLayoutTdxLabel != null)
        {
            mLayoutTdxLabel.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(sImageName));
        }
    }
    /********************
     *@method: setGoneLayoutLabel    设置是否Label显示
     *@parameters:
     *@description:
     */
    public void setGoneLayoutLabel(int visibility) {
        if(mLayoutLabel!=null){
            // Hiding with GONE lets the middle area extend to the left edge, because RIGHT_OF then
            // anchors to the parent edge.
            mLayoutLabel.setVisibility(visibility);
        }
    }

    /********************
     *@method: setGoneWjmmLabel    隐藏忘记密码
     *@parameters:
     *@description:
     */
    public void setGoneWjmmLabel() {
        if(mWjmmLabel!=null){
            RelativeLayout.LayoutParams layoutParams=null;
            // Collapses the link and separator to zero width instead of removing them, so the
            // clear icon's LEFT_OF chain still resolves.
            layoutParams = (RelativeLayout.LayoutParams) mWjmmLabel.getLayoutParams();
            // The params are null when the link was never added in InitView, so the guard skips
            // them.
            if (layoutParams != null) {
                layoutParams.width = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                mWjmmLabel.setLayoutParams(layoutParams);
            }
        }
        if(mWjmmLines!=null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWjmmLines.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                mWjmmLines.setLayoutParams(layoutParams);
            }
        }
        if(mDelImg!=null){
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) mDelImg.getLayoutParams();
            // Removes the 15-unit gap so the clear icon sits against the collapsed separator;
            // mDelImg must already be laid out by GetShowView.
            layoutParams.rightMargin=0;
            mDelImg.setLayoutParams(layoutParams);
        }
    }
    /********************
     *@method: SetBtnTextSize    设置文字大小
     *@parameters:
     *@description:
     */
    public void SetBtnTextSize( float size){
        if (mTxtBtn != null)
        {
            // Zero or a negative size falls back to 85% of the label's converted size; a positive
            // size goes through GetTextSize as pixels.
            if (size<=0){
                mTxtBtn.setTextSize((float)(GetTextSize(nLabelTextSize)*0.85));
            }
            else{
                mTxtBtn.setTextSize(GetTextSize(size));
            }
        }
    }
    /********************
     *@method: setGoneTxtBtnLabel  隐藏后缀区域并设置右边距
     *@parameters:
     *@description:
     */
    public void setGoneTxtBtnLabel(int rightMargin) {
        if (mLayoutSuffix != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutSuffix.getLayoutParams();
            // Zero width collapses the suffix, so the middle area extends up to the right margin
            // given here.
            layoutParams.width = 0;
            layoutParams.rightMargin = rightMargin;
            mLayoutSuffix.setLayoutParams(layoutParams);
        }
    }
    /**
     * 说明： 输入框内容变化
     */
    public interface OnZdyFocusChangeListener{
        /**
         * Receives the full field text after each change.
         */
        void setOnFocusChange(String focusInEditTxt);
    }
    /**
     * 说明：  输入框内容变化
     */
    public void setOnFocusChange(OnZdyFocusChangeListener listener){
        // The listener registered here runs from afterTextChanged, not from focus changes.
        mOnFocusChangeListener=listener;
    }

    /********************
     *@method: SetEditSize  设置文字大小
     *@parameters:
     *@description:
     */
    public void SetEditSize( float size){
        // The size goes to setTextSize as sp without GetTextSize, unlike the constructor path,
        // which converts pixels first.
        if (mEdit != null){ mEdit.setTextSize(size); }
    }

    /**
     * 说明：安全键盘
     */
    public void setSecureKeyboard(boolean secureKeyboard){
        // Only a tdxEditText, created when the constructor flag is true, supports this; with a
        // plain EditText the call does nothing.
        if (mEdit != null && mEdit instanceof tdxEditText){
            ((tdxEditText)mEdit).setSecureKeyboard(secureKeyboard);
        }
    }
}
