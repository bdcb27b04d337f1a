/*
 * Builds a one-row form field: a fixed-size caption box on the left, a stretching text area in the
 * middle and an optional square suffix button on the right. The View subclass itself supplies the
 * context, resources and id; the visible tree is a separate RelativeLayout built once by InitView.
 * GetShowView wraps that tree in an outer layout whose background shows through a one-unit bottom
 * margin as a divider line. The three TextViews exist from construction, so text and colour
 * setters work at any time. Style, suffix width and caption size are read only when the tree is
 * first built, and margin and background-image setters act only after it is built. Taps on the
 * middle text, or on the suffix when it has width, reach the OnTextLabelBtnClickListener.
 */
package com.syvitix.tdxoemjymodule.xcjyview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

public class tdxTextLabel extends View {
    /**
     * Any value other than STYLE_NOSUFFIX keeps the suffix width given to SetStyle; the shown code
     * does not otherwise tell STYLE_TEXT from STYLE_BTN.
     */
    public static final int STYLE_NOSUFFIX = 1;//默认模式，无后缀
    public static final int STYLE_TEXT     = 2;//后缀文本模式
    public static final int STYLE_BTN      = 3;//后缀文本按钮模式

    private Context mContext;

    private RelativeLayout  mLayout = null;

    private RelativeLayout mLayoutTdxLabel = null;
    private RelativeLayout mLayoutLabel = null;
    private RelativeLayout mLayoutView = null;
    private RelativeLayout mLayoutSuffix = null;

    /**
     * Held in pixels; GetTextSize converts it to the sp value that setTextSize expects.
     */
    private float nLabelTextSize   = 12;

    private int mBackColor   = 0;//背景颜色

    private TextView mTxtLabel = null;
    private ImageView mImageLabel = null;
    private TextView mText = null;

    private TextView mTxtBtn = null;
    private Handler   mHandler = null;

    private int     mStyle = STYLE_NOSUFFIX;
    /**
     * Side length of the square suffix box; 0 removes the suffix from the layout rules.
     */
    private int mSuffixWidth = 0;
    /**
     * Width and height of the caption box, read only when InitView first builds the tree.
     */
    private int mLabelWidth = 0;
    private int mLabelHeight = 0;
    private OnTextLabelBtnClickListener  mOnBtnClickListener  = null;

    private boolean mbImageLabelMode = false;
    private  String mstrImageLabelName = "";

    public interface OnTextLabelBtnClickListener {
        void onClick(View view);
    }

    //构造函数
    public tdxTextLabel(Handler mHandler, Context mContext) {
        super(mContext);
        this.mHandler = mHandler;
        this.mContext = mContext;

        // The caption, text and button start at 0.85 of the app's normal font size.
        nLabelTextSize = tdxAppFuncs.getInstance().GetNormalSize()*0.85f;

        mLayout           = new RelativeLayout(this.mContext);

        mBackColor = (int)(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));

        // The chained assignment makes the caption box a square of GetValueByVRate(33).
        mLabelWidth = mLabelHeight = tdxAppFuncs.getInstance().GetValueByVRate(33f);

        CreateCtrl();
    }

    /**
     * Must be called before the first GetShowView, because InitView reads mSuffixWidth only once;
     * STYLE_NOSUFFIX forces the width to 0 whatever is passed.
     */
    public void SetStyle(int nStyle,int nSuffixWidth) {
        mStyle = nStyle;

        if(mStyle == STYLE_NOSUFFIX) {
            mSuffixWidth = 0;
        } else {
            mSuffixWidth = nSuffixWidth;
        }
    }

    public void SetImageLabelModel(String strImageLabelName)
    {
        // A null or empty name switches the mode off but leaves the previously stored name in
        // place.
        if ((strImageLabelName == null) || (strImageLabelName.isEmpty())) {
            mbImageLabelMode = false;
        }
        else {
            mbImageLabelMode = true;
            mstrImageLabelName = strImageLabelName;
        }
    }

    private void CreateCtrl() {

        // One params instance is shared by all three TextViews, so each fills whichever box it is
        // placed in.
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mTxtLabel = new TextView(mContext);
        mTxtLabel.setTypeface(tdxAppFuncs.getInstance().GetFontFace(9));
        mTxtLabel.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("CTRL_TextColor"));
        mTxtLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTxtLabel.setSingleLine(true);
        mTxtLabel.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mTxtLabel.setTextSize(GetTextSize(nLabelTextSize));
        mTxtLabel.setLayoutParams(params);

        mText = new TextView(mContext);
        mText.setTypeface(tdxAppFuncs.getInstance().GetFontFace(9));
        mText.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("JY_LabelTextColor"));
        mText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mText.setSingleLine(true);
        // setTextLRMargin later replaces this padding completely.
        mText.setPadding(tdxAppFuncs.getInstance().GetMarginLeft(),0, tdxAppFuncs.getInstance().GetMarginLeft(), 0);
        mText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mText.setTextSize(GetTextSize(nLabelTextSize));
        mText.setLayoutParams(params);
        // Both a tap on the text and a forwarded suffix tap arrive here with mText as the view, so
        // the listener always sees mText and its id.
        mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnBtnClickListener != null) {
                    mOnBtnClickListener.onClick(view);
                }
            }
        });

        mTxtBtn = new TextView(mContext);
        // The button has no click listener of its own; suffix taps are handled on its parent box
        // in InitView.
        mTxtBtn.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("yht_button"));
        mTxtBtn.setTypeface(tdxAppFuncs.getInstance().GetFontFace(9));
        mTxtBtn.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("CTRL_BtnTextColor"));
        mTxtBtn.setGravity(Gravity.CENTER);
        mTxtBtn.setSingleLine(true);
        mTxtBtn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mTxtBtn.setTextSize(GetTextSize(nLabelTextSize));
        mTxtBtn.setLayoutParams(params);
    }

    private View InitView() {

        // Built once and then reused, so later calls to SetStyle, SetLabelWidth or SetLabelHeight
        // do not change an existing tree.
        if(mLayoutTdxLabel != null) {
            return mLayoutTdxLabel;
        }

        mLayoutTdxLabel = new RelativeLayout(mContext);
        // These fixed ids exist so the RIGHT_OF and LEFT_OF rules can name their anchors; setId on
        // this label does not change them.
        mLayoutTdxLabel.setId(10);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayoutTdxLabel.setLayoutParams(lp);

        RelativeLayout.LayoutParams params1  = new RelativeLayout.LayoutParams(mLabelWidth,mLabelHeight);
        RelativeLayout.LayoutParams params2  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams params3  = new RelativeLayout.LayoutParams(mSuffixWidth,mSuffixWidth);

        params1.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5.0f), 0, tdxAppFuncs.getInstance().GetValueByVRate(5.0f), 0);
        params2.setMargins(0, 0, 0, 0);
        // The suffix sits 3 units in from the top and bottom and 5 from the right edge.
        params3.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0),tdxAppFuncs.getInstance().GetValueByVRate(3) , tdxAppFuncs.getInstance().GetValueByVRate(5.0f),tdxAppFuncs.getInstance().GetValueByVRate(3));

        mLayoutLabel = new RelativeLayout(mContext);
        mLayoutLabel.setId(101);
        mLayoutLabel.setLayoutParams(params1);
        mLayoutLabel.setGravity(Gravity.CENTER_VERTICAL);

        mLayoutView = new RelativeLayout(mContext);
        mLayoutView.setId(102);
        mLayoutView.setLayoutParams(params2);
        mLayoutView.setGravity(Gravity.CENTER_VERTICAL);

        mLayoutSuffix = new RelativeLayout(mContext);
        mLayoutSuffix.setId(103);
        mLayoutSuffix.setLayoutParams(params3);
        mLayoutSuffix.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);

        // The middle box spans from the caption's right edge to the suffix's left edge, or to the
        // parent's right edge when there is no suffix.
        params2.addRule(RelativeLayout.RIGHT_OF, mLayoutLabel.getId());
        if(mSuffixWidth != 0) {
            params2.addRule(RelativeLayout.LEFT_OF, mLayoutSuffix.getId());
            // The middle view no longer lies over the suffix, so a tap on the suffix is passed to
            // mText, whose click runs the listener.
            mLayoutSuffix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mText.performClick();
                }
            });
        }

        params3.addRule(RelativeLayout.ABOVE, RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);

        mLayoutLabel.addView(mTxtLabel);
        mLayoutSuffix.addView(mTxtBtn);
        mLayoutView.addView(mText);

        mLayoutTdxLabel.addView(mLayoutLabel);
        mLayoutTdxLabel.addView(mLayoutSuffix);
        // Added last, so the middle box is drawn above the other two and receives touches first
        // where they overlap.
        mLayoutTdxLabel.addView(mLayoutView);
        // Uses whatever colour is stored when the tree is first built; SetLayoutBackgroundColor
        // covers later changes.
        mLayoutTdxLabel.setBackgroundColor(mBackColor);

        return mLayoutTdxLabel;
    }

    public View GetShowView() {

        RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 1-unit bottom margin leaves a strip of mLayout's background visible below the row,
        // which acts as the divider line SetDivideColor colours.
        params.setMargins(0,0,0,tdxAppFuncs.getInstance().GetValueByVRate(1));

        if(mLayout == null) {
            mLayout = new RelativeLayout(mContext);
            mLayout.setBackgroundColor(Color.rgb(0x4A, 0x91, 0xD6));
        }

        // InitView returns the same tree each time, and adding a view that still has a parent
        // throws, so the old children must be removed first.
        mLayout.removeAllViews();
        mLayout.addView(InitView(), params);

        return mLayout;
    }

    public void SetLayoutBackgroundColor(int nBackColor) {

        // Stored so an InitView that runs later still applies it.
        mBackColor = nBackColor;

        if(mLayoutTdxLabel != null) {
            mLayoutTdxLabel.setBackgroundColor(mBackColor);
        }
    }

    public void SetDivideColor(int nColor) {
        if(mLayout != null) {
            mLayout.setBackgroundColor(nColor);
        }
    }

    public float GetTextSize(float fSize) {

        // Dividing pixels by scaledDensity gives sp: 36 px with a scaledDensity of 3 gives 12 sp,
        // which setTextSize renders as 36 px again.
        float fScale = getResources().getDisplayMetrics().scaledDensity;//密度比例
        return 1.0f * fSize/fScale;
    }

    /**
     * Applies the drawable as the caption's background, not as its text.
     */
    public void SetImage(String strImageName) {
        if(mTxtLabel != null && strImageName != null) {
            mTxtLabel.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(strImageName));
        }
    }
    /**
     * Like SetLabelHeight, this only takes effect if called before the first GetShowView.
     */
    public void SetLabelWidth( int nWidth)
    { mLabelWidth = nWidth; }
    public void SetLabelHeight( int nHeight)
    { mLabelHeight = nHeight; }

    public void SetLabelTxt(String strLabel) {
        if(mTxtLabel != null && strLabel != null) {
            mTxtLabel.setText(strLabel);
        }
    }

    public void SetLabelTxtColor(int nColor) {
        if(mTxtLabel != null) {
            mTxtLabel.setTextColor(nColor);
        }
    }

    public void SetTextColor(int nColor) {
        if(mText != null) {
            mText.setTextColor(nColor);
        }
    }

    public void SetTextHintColor(int nColor) {
        if(mText != null) {
            mText.setHintTextColor(nColor);
        }
    }

    public void SetTextHint(String strHint) {
        if(mText != null) {
            mText.setHint(strHint);
        }
    }

    public void SetText(String strText) {
        if(mText != null ) {
            mText.setText(strText);
        }
    }

    @Override
    public void setId(int nId) {
        super.setId(nId);
        if(mText != null) {
            mText.setId(nId);
        }
    }

    public void SetBtnText(String strText) {
        if(mTxtBtn != null &&  strText != null ) {
            mTxtBtn.setText(strText);
        }
    }

    public void SetBtnImage(String strImage) {
        if(mTxtBtn != null &&  strImage != null ) {
            mTxtBtn.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(strImage));
        }
    }

    public String GetBtnText() {
        if(mTxtBtn != null) {
            return mTxtBtn.getText().toString().trim();
        }
        return  "";
    }

    public void SetBtnTextSize(float fSize) {
        if(mTxtBtn != null) {
            // Zero or a negative size falls back to 0.85 of the caption size: 36 px at
            // scaledDensity 3 gives 12 * 0.85 = 10.2 sp.
            if(fSize <= 0) {
                mTxtBtn.setTextSize((float)(GetTextSize(nLabelTextSize)*0.85));
            } else {
                mTxtBtn.setTextSize(GetTextSize(fSize));
            }
        }
    }

    /**
     * Gives callers direct access to the button view for styling not covered by the setters.
     */
    public TextView GetBtnTextView() {
        return mTxtBtn;
    }

    public String GetText() {
        if(mText != null) {
            return mText.getText().toString().trim();
        }
        return  "";
    }

    /**
     * Does nothing until GetShowView has built the tree, because both boxes are still null before
     * then.
     */
    public void setLRMargin(int nLeft,int nRight) {

        if(mLayoutLabel != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutLabel.getLayoutParams();
            params.leftMargin = nLeft;
            mLayoutLabel.setLayoutParams(params);
        }

        if(mLayoutSuffix != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutSuffix.getLayoutParams();
            params.rightMargin = nRight;
            mLayoutSuffix.setLayoutParams(params);
        }
    }

    public void SetOnTextLabelBtnClickListener( OnTextLabelBtnClickListener listener) {
        this.mOnBtnClickListener = listener;
    }

    /**
     * Also needs the tree to exist; before GetShowView the call is ignored.
     */
    public void SetLayoutBackgroundDrawable(String strImage) {
        if(mLayoutTdxLabel != null) {
            mLayoutTdxLabel.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(strImage));
        }
    }

    //edit自己设置左右间距
    public void setTextLRMargin(int nLeft,int nRight) {
        // Replaces the padding from CreateCtrl, including the top and bottom, which are set to 0.
        if(mText != null) {
            mText.setPadding(nLeft, 0, nRight, 0);
        }
    }

    /**
     * nFlag is passed straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or GONE;
     * it has no effect before GetShowView.
     */
    public void setGoneLayoutLabel(int nFlag) {
        if(mLayoutLabel != null) {
            mLayoutLabel.setVisibility(nFlag);
        }
    }
}
