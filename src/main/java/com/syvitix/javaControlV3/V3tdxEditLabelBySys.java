/*
 * Builds one input row out of three side-by-side columns: a label, an edit box, and an optional
 * suffix button, with a clear icon drawn over the edit box. The constructor reads sizes, colours
 * and two config flags, then CreateCtrl makes the child views and wires their listeners. InitView
 * arranges those children in nested RelativeLayouts only once and caches the result. GetShowView
 * wraps that row in an outer layout whose background shows as a divider under it. The setters
 * change the cached children directly, but width, height, suffix and margin values only take
 * effect if they are set at the right point before or after the first GetShowView call.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.AsteriskPasswordTransformationMethod;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxYzmCodeBitmap;

public class V3tdxEditLabelBySys extends View {

	/**
	 * Values for mStyle; any style other than STYLE_NOSUFFIX makes SetStyle give the button a
	 * fixed square size.
	 */
	public static final int STYLE_NOSUFFIX = 1;
	public static final int STYLE_TEXT = 2;
	public static final int STYLE_BTN = 3;
	
	private Context mContext;
	private UIViewBase mOwnerView;
	private Handler mHandler;	
	private RelativeLayout mLayout = null;	
	private RelativeLayout mLayoutTdxLabel = null;
	private RelativeLayout mLayoutLabel = null;
	private RelativeLayout mLayoutView = null;
	private RelativeLayout mLayoutSuffix = null;
	/**
	 * Treated as a pixel size: GetTextSize turns it into the sp value that setTextSize expects.
	 */
	private float nLabelTextSize = 12;
	private TextView mTxtLabel = null;
	private EditText mEdit = null;
	private TextView mTxtBtn = null;
	private ImageView mDelImg;	
	private int mBackColor = 0;
	private int mStyle = STYLE_NOSUFFIX;
	/**
	 * Read once by InitView to size the suffix column, so SetStyle must run before the first
	 * GetShowView call.
	 */
	private int mSuffixWidth = 0;
	/**
	 * Label column size; InitView reads it only when it first builds the row, so SetLabelWidth and
	 * SetLabelHeight called later have no effect.
	 */
	private int mLabelWidth = 0;
	private int mLabelHeight = 0;
	private OnEditLabelBtnClickListener mOnBtnClickListener  = null;
	private OnDelImgBtnClickListener mOnDelImgBtnClickListener = null;
	private OnCopyFromClipBoardListener mOnCopyFromClipBoardListener;
	/**
	 * Gate for the clear icon: when false, both the text watcher and the focus listener keep the
	 * icon GONE.
	 */
	private boolean mDelImgVisible=false;
	/**
	 * Config value read once; SetEditTypePassword uses the platform dot mask when it is 1 and the
	 * asterisk mask otherwise.
	 */
	private int mJyLoginMMStyle = 0;
	/**
	 * Config value read once; the clipboard callback fires only while it is 0.
	 */
	private int mForbidClipBoard =  0;
	public interface OnEditLabelBtnClickListener {
		public void onClick(View v);
	}
	public interface OnDelImgBtnClickListener {
		public void onDelImgClick(View v);
	}
	public interface OnCopyFromClipBoardListener{
		public void setDataFromClipBoard();
	}
	public V3tdxEditLabelBySys(Handler handler, Context context, UIViewBase ownerView, boolean isTdxEdit) {
		super(context);
		mHandler = handler;
		mContext = context;
		mOwnerView = ownerView;
		nLabelTextSize = (tdxAppFuncs.getInstance().GetNormalSize()*0.85f);
		mLayout = new RelativeLayout(mContext);
		mBackColor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");
		mLabelWidth = tdxAppFuncs.getInstance().GetValueByVRate(33f);
		mLabelHeight = tdxAppFuncs.getInstance().GetValueByVRate(33f);
		mJyLoginMMStyle = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMMSTYLE", 0);
		mForbidClipBoard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("FORBIDCLIPBOARD", 0);
		CreateCtrl(isTdxEdit);
	}

	public V3tdxEditLabelBySys(Handler handler, Context context, UIViewBase ownerView, boolean isTdxEdit, float LabelTextSize) {
		super(context);
		mHandler = handler;
		mContext = context;
		mOwnerView = ownerView;
		// Sizes below 10 count as unset and fall back to 85% of the app's normal size, so a caller
		// passing 0 gets the same result as the other constructor.
		if (LabelTextSize<10) {
			nLabelTextSize = (tdxAppFuncs.getInstance().GetNormalSize()*0.85f);
		} else {
			nLabelTextSize =  LabelTextSize;
		}
		mLayout = new RelativeLayout(mContext);
		mBackColor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");
		mLabelWidth = tdxAppFuncs.getInstance().GetValueByVRate(33f);
		mLabelHeight = tdxAppFuncs.getInstance().GetValueByVRate(33f);
		mJyLoginMMStyle = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMMSTYLE", 0);
		mForbidClipBoard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("FORBIDCLIPBOARD", 0);
		CreateCtrl(isTdxEdit);
	}
	
	/**
	 * Records the style and suffix width. For a suffixed style the button becomes an
	 * nSuffixWidth-square; with STYLE_NOSUFFIX the width is forced to 0, so InitView later builds
	 * a zero-width suffix column.
	 */
	public void SetStyle(int nStyle, int nSuffixWidth) {
		mStyle = nStyle;
		if (nStyle == STYLE_NOSUFFIX) {
			mSuffixWidth = 0;
		} else {
			mSuffixWidth = nSuffixWidth;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mSuffixWidth, mSuffixWidth);
			mTxtBtn.setLayoutParams(layoutParams);	
		}
	}
	
	private void CreateCtrl(boolean isTdxEdit) {
		// This single params instance is shared by the label, the edit box and the button until
		// SetStyle gives the button its own.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTxtLabel = new TextView(mContext);
		mTxtLabel.setTypeface(tdxAppFuncs.getInstance().GetFontFace(9));
		mTxtLabel.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
		mTxtLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTxtLabel.setSingleLine(true);
		mTxtLabel.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		// The label and the plain EditText get the scaled size, while the tdxEditText branch below
		// passes nLabelTextSize unscaled.
		mTxtLabel.setTextSize(GetTextSize(nLabelTextSize));
		mTxtLabel.setLayoutParams(layoutParams);
	
		if (isTdxEdit) {
			mEdit = new tdxEditText(mContext, mOwnerView, mHandler);
			mEdit.setTextSize(nLabelTextSize);
			((tdxEditText) mEdit).SetNoBackGround();
		} else {
			mEdit = new EditText(mContext);
			mEdit.setTextSize(GetTextSize(nLabelTextSize));
		}
		mEdit.setHint("");
		mEdit.setHintTextColor(tdxColorSetV2.getInstance().GetDefaultColor("NoteTxtColor"));
		mEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mEdit.setLetterSpacing(0.02f);
		}
		mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		// Removes the default underline background, so the edit box blends into the row colour set
		// by InitView.
		mEdit.setBackgroundDrawable(null);
	    mEdit.setLayoutParams(layoutParams);
		mEdit.addTextChangedListener(new TextWatcher() {  	
			   @Override  
			   public void onTextChanged(CharSequence s, int start, int before, int count) {  
			   }  
			     
			   @Override  
			   public void beforeTextChanged(CharSequence s, int start, int count,  
			     int after) {  
			   }  
			     
			   @Override  
			   public void afterTextChanged(Editable s) {  
				   // The icon follows the content here without checking focus, so setting text
				   // from code on an unfocused field can still show it if mDelImgVisible is true.
				   String strEditText = mEdit.getText().toString();
				   if ((mDelImgVisible) && (!TextUtils.isEmpty(strEditText))) {
					   mDelImg.setVisibility(View.VISIBLE);
				   } else {
					   mDelImg.setVisibility(View.GONE);
				   }
			   }  
		  }); 
		mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override  
		    public void onFocusChange(View v, boolean hasFocus) {  
				   String strEditText = mEdit.getText().toString();
				   // Shows the icon only when the flag is set, the field is focused and it holds
				   // text, so leaving the field always hides it.
				   if ((mDelImgVisible) && (hasFocus) && (!TextUtils.isEmpty(strEditText))) {
					   mDelImg.setVisibility(View.VISIBLE);
				   } else {
					   mDelImg.setVisibility(View.GONE);
				   }
		    } 
		 });
		mEdit.setOnClickListener(new OnClickListener() {
			@Override  
			public void onClick(View v) {
				String strEditText = mEdit.getText().toString();
				// A tap pastes from the clipboard only into an empty field, which keeps existing
				// input from being overwritten.
				if (TextUtils.isEmpty(strEditText)) {
					if (mOnCopyFromClipBoardListener != null && mForbidClipBoard == 0) {
						mOnCopyFromClipBoardListener.setDataFromClipBoard();
					}
				}
			}
		});
		mTxtBtn = new TextView(mContext);
		mTxtBtn.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("yht_button"));
		mTxtBtn.setTypeface(tdxAppFuncs.getInstance().GetFontFace(9));
		mTxtBtn.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("BtnTxtColor"));
		mTxtBtn.setGravity(Gravity.CENTER);
		mTxtBtn.setSingleLine(true);
		mTxtBtn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mTxtBtn.setTextSize(GetTextSize(nLabelTextSize));
		mTxtBtn.setLayoutParams(layoutParams);
		
		mDelImg = new ImageView(mContext);
		mDelImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_clear"));
		mDelImg.setVisibility(View.GONE);
		
		mDelImg.setOnClickListener(new OnClickListener() {
			@Override  
			 public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides the icon before the delete
				// listener is told.
				mEdit.setText("");
				if (mOnDelImgBtnClickListener != null) {
					mOnDelImgBtnClickListener.onDelImgClick(v);
				}
			}
	  });
	}

	/**
	 * Builds the row once and returns the cached layout on later calls, so size fields changed
	 * after the first call are ignored.
	 */
	private View InitView() {
		if (mLayoutTdxLabel != null) {
			return mLayoutTdxLabel;
		}
		mLayoutTdxLabel = new RelativeLayout(mContext);
		// Fixed ids 101–103 on the columns let the RIGHT_OF and LEFT_OF rules below refer to
		// sibling columns.
		mLayoutTdxLabel.setId(10);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayoutTdxLabel.setLayoutParams(layoutParams);
		
		int nSuffix = mSuffixWidth;
		// Small suffix widths are doubled to leave room for the button. For example, with
		// mSuffixWidth 30 and a threshold that scales to 45, the column becomes 60 wide. A width
		// of 0 stays 0.
		if (mSuffixWidth < (tdxAppFuncs.getInstance().GetValueByVRate(45f))) {
			nSuffix = mSuffixWidth*2;
		}

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(mLabelWidth, mLabelHeight);
		// -1 equals RelativeLayout.TRUE, the value for rules that take no anchor view.
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(nSuffix,LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(25.0f),tdxAppFuncs.getInstance().GetValueByVRate(25.0f));
		// Pins the clear icon to the edit box's right edge by id; setId on this view copies its id
		// to mEdit.
		layoutParams4.addRule(RelativeLayout.ALIGN_RIGHT, mEdit.getId());
		layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);

		layoutParams1.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5f), 0, tdxAppFuncs.getInstance().GetValueByVRate(5f), 0);
		layoutParams2.setMargins(0, 0, 0, 0);
		// Insets the button 3 units top and bottom and 5 units from the right edge; setLRMargin
		// can later replace the right margin.
		layoutParams3.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0f), tdxAppFuncs.getInstance().GetValueByVRate(3f), tdxAppFuncs.getInstance().GetValueByVRate(5f), tdxAppFuncs.getInstance().GetValueByVRate(3f));
		
		mLayoutLabel = new RelativeLayout(mContext);
		mLayoutLabel.setId(101);
		mLayoutLabel.setLayoutParams(layoutParams1);
		mLayoutLabel.setGravity(Gravity.CENTER_VERTICAL);
			
		mLayoutView = new RelativeLayout(mContext);
		mLayoutView.setId(102);
		mLayoutView.setLayoutParams(layoutParams2);
		mLayoutView.setGravity(Gravity.CENTER_VERTICAL);
		
		mLayoutSuffix = new RelativeLayout(mContext);
		mLayoutSuffix.setId(103);
		mLayoutSuffix.setLayoutParams(layoutParams3);
		mLayoutSuffix.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mLayoutSuffix.setOnClickListener(new OnClickListener() {
			@Override  
			public void onClick(View v) {
				if (mOnBtnClickListener != null) {
					// Passes the edit box rather than the clicked suffix view, so the listener can
					// read or change the input.
					mOnBtnClickListener.onClick(mEdit);
				}
			}
		});

		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		// The edit column stretches between the label and suffix columns, so its width is whatever
		// those two leave.
		layoutParams2.addRule(RelativeLayout.RIGHT_OF, mLayoutLabel.getId());
		layoutParams2.addRule(RelativeLayout.LEFT_OF, mLayoutSuffix.getId());
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
			
		mLayoutLabel.addView(mTxtLabel);
		mLayoutSuffix.addView(mTxtBtn);
		mLayoutView.addView(mEdit);
		mLayoutView.addView(mDelImg, layoutParams4);

		mLayoutTdxLabel.addView(mLayoutLabel);
		mLayoutTdxLabel.addView(mLayoutSuffix);
		mLayoutTdxLabel.addView(mLayoutView);
		
		mLayoutTdxLabel.setBackgroundColor(mBackColor);
		
		return mLayoutTdxLabel;
	}
	
	/**
	 * Returns the outer layout holding the cached row. The 1-unit bottom margin lets the outer
	 * layout's background show as a divider line under the row.
	 */
	public View GetShowView() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, tdxAppFuncs.getInstance().GetValueByVRate(1.0f));
		if (mLayout == null) {
			mLayout = new RelativeLayout(mContext);
			mLayout.setBackgroundColor(Color.rgb(74, 145, 214));
		}	
		// The cached row is already a child of mLayout after an earlier call, and adding it again
		// without removing it first would throw IllegalStateException.
		mLayout.removeAllViews();
		mLayout.addView(InitView(), layoutParams);
		return mLayout;
	}
	
	public void SetLayoutBackgroundColor(int nBackColor) {
		// Stored so that a row built later still uses this colour; if the row already exists it is
		// repainted at once.
		mBackColor = nBackColor;
		if (mLayoutTdxLabel != null) {
			mLayoutTdxLabel.setBackgroundColor(nBackColor);
		}
	}
	
	public void SetLabelWidth(int nLabelWidth) {
		mLabelWidth = nLabelWidth;
	}
	
	public void SetLabelHeight(int nLabelHeight) {
		mLabelHeight = nLabelHeight;
	}

	public void SetEditHintTextColor(int nColor) {
		if (mEdit != null) {
			mEdit.setHintTextColor(nColor);
		}
	}
	
	public void SetDivideColor (int nColor) {
		// Paints the outer layout, which is visible only through the 1-unit strip under the row.
		if (mLayout != null) {
			mLayout.setBackgroundColor(nColor);
		}
	}
	
	public void SetEditTextColor (int nColor) {
		if (mEdit != null) {
			mEdit.setTextColor(nColor);
		}
	}
	
	public void SetEditTextDrawable (Drawable drawable, int Padding) {
		if ((mEdit != null) && (drawable != null)) {
			// The drawable must already have bounds, because setCompoundDrawables draws it with
			// the bounds it is given.
			mEdit.setCompoundDrawables(null, null, drawable, null); // 分别在edittext的左,上，右，下边设置图标
			mEdit.setCompoundDrawablePadding(tdxAppFuncs.getInstance().GetValueByVRate(Padding)); // 文字和图标间距
		}
	}
	
	/**
	 * Turns a pixel size into sp by dividing by scaledDensity, so setTextSize converts it back to
	 * the same pixels. For example, 24 px at scaledDensity 2 gives 12 sp, which renders as 24 px.
	 */
	public float GetTextSize(float size) {
		Resources res = this.getResources();  
		float fontScale = res.getDisplayMetrics().scaledDensity;  
		return (float) (size / fontScale*1.0);  
	}
	
	/**
	 * Copying the id to the edit box keeps the clear icon's ALIGN_RIGHT rule and any lookup by id
	 * pointing at the edit box.
	 */
	public void setId(int id) {
		super.setId(id);
		if (mEdit != null) {
			mEdit.setId(id);
		}
	}
	
	public void SetImage(String strimage) {
		if ((mTxtLabel != null) && (strimage != null)) {
			mTxtLabel.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(strimage));
		}
	}
	
	public void SetLabelTxt(String strlabel) {
		if ((mTxtLabel != null) && (strlabel != null)) {
			mTxtLabel.setText(strlabel);
		}	
	}
	
	public void SetLabelTxtColor(int nColor) {
		if (mTxtLabel != null) {
			mTxtLabel.setTextColor(nColor);
		}	
	}
	
	public void SetEditHint(String strHint) {
		if (mEdit != null) {
			mEdit.setHint(strHint);
		}	
	}
	
	public void SetEditText(String strText) {
		if (mEdit != null) {
			mEdit.setText(strText);
		}	
	}
	
	/**
	 * Turning off focus also stops the focus listener from showing the clear icon, and the caret
	 * is hidden.
	 */
	public void SetEditReadOnly(boolean bl) {
		if (mEdit != null) {
			if (bl) {
				mEdit.setCursorVisible(false);
				mEdit.setFocusable(false);
				mEdit.setFocusableInTouchMode(false);
			} else {
				mEdit.setCursorVisible(true);
				mEdit.setFocusable(true);
				mEdit.setFocusableInTouchMode(true);
			}
		}	
	}
	
	public void SetEditTypePassword() {
		if (mEdit != null) {
			if (mJyLoginMMStyle == 1) {
				mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				mEdit.setTransformationMethod(AsteriskPasswordTransformationMethod.getInstance());
			}
		}	
	}
	
	public void SetInputType(int nType) {
		if (mEdit != null)
		{
			mEdit.setInputType(nType);
		}
	}
		
	public void SetTdxType(int nTdxType) {
	
	}
	
	public void SetLongClickable(boolean bl) {
		if (mEdit != null) {
			mEdit.setLongClickable(bl);
		}
	}
			
	public void SetTextIsSelectable(boolean bl) {
		if (mEdit != null) {
			mEdit.setTextIsSelectable(bl);
		}
	}
	
	/**
	 * A tdxEditText applies the limit itself. A plain EditText gets a filter array holding only a
	 * LengthFilter, which replaces any filters set before.
	 */
	public void SetTdxLen(int nLen) {
		if (mEdit != null) {
			if (mEdit instanceof tdxEditText) {
				((tdxEditText)mEdit).SetTdxLen(nLen);
			} else {		
				InputFilter[] filterArray = new InputFilter[1];
				filterArray[0] = new InputFilter.LengthFilter(nLen);
				mEdit.setFilters(filterArray);
			}
		}
	}
	
	public void SetBtnOnclickListener(OnClickListener onClickListener) {	
		if (mTxtBtn != null) {
			mTxtBtn.setOnClickListener(onClickListener);
		}
	}
	
	public void SetBtnText(String strtext) {
		if ((mTxtBtn != null) && (strtext != null)) {
			mTxtBtn.setText(strtext);
		}
	}
	
	public void SetBtnTextDrawable(String imgUrl) {
		if ((mTxtBtn != null) && (imgUrl != null)) {
			tdxYzmCodeBitmap codeBitmap = tdxYzmCodeBitmap.getInstance();
			// Renders the image at 1.7 times the suffix width by the suffix width, for example
			// 68×40 for a width of 40. SetStyle must run first, or both sizes are 0.
			Bitmap cratebitmap = codeBitmap.cratebitmap(mContext, (int)(mSuffixWidth * 1.7), mSuffixWidth, imgUrl);
			mTxtBtn.setBackgroundDrawable(new BitmapDrawable(cratebitmap));
		}
	}

	public void SetBtnTextColor(int nColor) {
		if (mTxtBtn != null) {
			mTxtBtn.setTextColor(nColor);
		}
	}
	
	/**
	 * A null name removes the button background instead of loading a drawable.
	 */
	public void SetBtnImage(String strImg) {
		if (mTxtBtn != null) {
			if (strImg != null) {
				mTxtBtn.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(strImg));
			} else {
				mTxtBtn.setBackgroundDrawable(null);
			}
		}
	}
	
	/**
	 * Trims surrounding whitespace, and returns an empty string when there is no button.
	 */
	public String GetBtnText() {
		if (mTxtBtn != null) {
			return mTxtBtn.getText().toString().trim();
		} else {
			return "";
		}
	}
	
	public void SetTxtBtnVisi(int nVisi) {
		if (mTxtBtn != null) {
			mTxtBtn.setVisibility(nVisi);
		}
	}
	
	public TextView getBtnView() {
		return mTxtBtn;
	}

	/**
	 * Has the same effect as SetEditReadOnly.
	 */
	public void SetReadOnly(boolean bl) {
		if (mEdit != null) {
			if (bl) {
				mEdit.setCursorVisible(false);
				mEdit.setFocusable(false);
				mEdit.setFocusableInTouchMode(false);
			} else {
				mEdit.setCursorVisible(true);
				mEdit.setFocusable(true);
				mEdit.setFocusableInTouchMode(true);
			}		
		}		
	}
	
	/**
	 * Trims the text, so a field holding only spaces reads as empty.
	 */
	public String GetEditText() {
		if (mEdit != null) {
			return mEdit.getText().toString().trim();
		} else {
			return "";
		}	
	}
	
	public View GetEditTextView() {
		return mEdit;
	}
    public void setHasDelImg(boolean bl){
    	mDelImgVisible = bl;
    }
    /**
     * Works only after GetShowView has built the columns; before that both columns are null and
     * nothing happens. It changes only the label's left margin and the suffix column's right
     * margin.
     */
    public void setLRMargin(int nLeft, int nRight) {
    	if (mLayoutLabel != null) {
    		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutLabel.getLayoutParams();
        	layoutParams.leftMargin = nLeft;
        	mLayoutLabel.setLayoutParams(layoutParams);
    	}
    	if (mLayoutSuffix != null) {
    		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutSuffix.getLayoutParams();
        	layoutParams.rightMargin = nRight;
        	mLayoutSuffix.setLayoutParams(layoutParams);
    	}
    } 
	public void SetOnEditLabelBtnClickListener(OnEditLabelBtnClickListener onBtnClickListener ) {
		mOnBtnClickListener = onBtnClickListener;
	}
	public void SetOnDelImgBtnClickListener(OnDelImgBtnClickListener onDelImgBtnClickListener) {
		mOnDelImgBtnClickListener = onDelImgBtnClickListener;
	}
	
	public void setOnCopyFromClipBoardListener(OnCopyFromClipBoardListener onCopyFromClipBoardListener){
		
		mOnCopyFromClipBoardListener = onCopyFromClipBoardListener;
	}
	
	/**
	 * Only a tdxEditText takes this setting; a plain EditText ignores it.
	 */
	public void setSecureKeyboard(boolean bl) {
		if (mEdit != null && mEdit instanceof tdxEditText) {
			((tdxEditText)mEdit).setSecureKeyboard(bl);
		}
	} 
}
