/*
 * Builds a labelled on/off switch row: a RelativeLayout holding a TextView label and a CheckBox
 * whose only visible part is a switch_on or switch_off background image. Both constructors
 * delegate to the tdxCheckBox method, which builds and styles both children, and GetShowView later
 * places them according to mLrFlag and returns the layout for the caller to add to its own
 * hierarchy. A tap on the switch lets CheckBox toggle itself, then swaps the image and notifies
 * the optional listener. Background and tag setters are mirrored onto the inner layout and
 * CheckBox, so callers can treat this object as the row.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;

public class tdxCheckBox extends View {

	/**
	 * Values for mLrFlag. GetShowView checks only for drawable_left, so any other value lays out
	 * the switch on the right.
	 */
	public static final int drawable_right = 0; //滑块在右侧
	public static final int drawable_left = 1;  //滑块在左侧

	private Context mContext = null;			//上下文环境
	private UIViewBase mOwnerView = null;		//父容器
	private RelativeLayout mLayout = null;
	private TextView mTextView = null;
	private CheckBox mCheckbox = null;
	private OnTdxCheckedChangedListener mOnTdxCheckedChangedListener = null;
	
	private RelativeLayout.LayoutParams LP_Bntlayout = null;
	private RelativeLayout.LayoutParams LP_textlayout= null;
	
	/**
	 * Read only in GetShowView, so it must be set before that call.
	 */
	private int mLrFlag = drawable_right;	//滑块位置

	public tdxCheckBox(Context context, UIViewBase ownerView ) {
		super(context);
		tdxCheckBox(context, ownerView, drawable_right);
	}

	public tdxCheckBox(Context context, UIViewBase ownerView, int lrFlag) {
		super(context);
		tdxCheckBox(context, ownerView, lrFlag);
	}
	
	/**
	 * Initialisation called from both constructors; it creates every child view, so the setters
	 * below assume it has already run.
	 */
	public void tdxCheckBox(Context context, UIViewBase ownerView, int lrFlag ){
		
		mLrFlag = lrFlag;
		mContext = context;
		mOwnerView = ownerView;
		mLayout = new RelativeLayout(mContext);
		//字体大小和边距因子
		int nEdge = (int) (tdxSizeSetV2.getInstance().GetSettingLeft2Edge("Edge") * tdxAppFuncs.getInstance().GetVRate());
		float fontsize = tdxSizeSetV2.getInstance().GetSettingEdge("FontFunc");
		
		//字体大小自适应
		fontsize = tdxAppFuncs.getInstance().GetFontSize1080( fontsize );
		
		// The label fills the row with the scaled edge nEdge as its left margin. The switch gets
		// the same nEdge as its right margin, so the label and switch sit the same distance from
		// the sides.
		LP_textlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_textlayout.setMargins(nEdge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F), (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F), (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F));
		// Switch size is 74 by 53 times the vertical rate, truncated to int; at a rate of 1.5 this
		// gives 111 by 79.
		LP_Bntlayout = new RelativeLayout.LayoutParams((int) (tdxAppFuncs.getInstance().GetVRate() * 74.0F), (int) (tdxAppFuncs.getInstance().GetVRate() * 53.0F));
		LP_Bntlayout.setMargins((int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F), (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F), nEdge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F));
		mTextView = new TextView(context);
		// Fixed ids let the RIGHT_OF and LEFT_OF rules in GetShowView anchor the label to the
		// switch, whose id is 2.
		mTextView.setId(1);
		mTextView.setGravity(Gravity.LEFT);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
		mTextView.setTextSize(GetTextSize(fontsize));
		mTextView.setText("");
		mCheckbox = new CheckBox( mContext );
		mCheckbox.setId(2);
		mCheckbox.setChecked( false );
		// A transparent button drawable hides the standard tick box, leaving only the background
		// image set below and in the click handler.
		mCheckbox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
		
		// CheckBox toggles its checked state before onClick runs, so isChecked here already holds
		// the new value and picks the matching image.
		mCheckbox.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View arg0) {
        	   
         	  //自绘背景图片
         	  if( !mCheckbox.isChecked() ){
         		 mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
         	  }
         	  else{
         		 mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
         	  }
         	  
         	  // arg0 is the inner CheckBox, which carries the same tag as this view through
         	  // setTag, so a listener can tell rows apart by tag.
         	  if (mOnTdxCheckedChangedListener != null) {
         		 mOnTdxCheckedChangedListener.OnCheckedChanged(arg0);
         	  }
            }
		});
	}
	
    /**
     * The visible content is mLayout, not this View, so the colour is applied to both.
     */
    public void setBackgroundColor (int color) {
    	super.setBackgroundColor(color);
    	mLayout.setBackgroundColor(color);
    }
    
    public void setBackgroundDrawable(Drawable background) {
    	super.setBackgroundDrawable(background);
    	mLayout.setBackgroundDrawable(background);
    }
    
    public void setTag(Object tag) {
    	super.setTag(tag);
    	mCheckbox.setTag(tag);
    }
    
    public boolean IsChecked(){
    	return mCheckbox.isChecked();
    }
    
    /**
     * Converts pixels to the sp unit that TextView.setTextSize expects. For example, 42 px at a
     * scaledDensity of 3.0 gives 14 sp, which setTextSize scales back to 42 px.
     */
    public float GetTextSize( float pix ) {
	  float result ;
	  result = ( pix / getResources().getDisplayMetrics().scaledDensity ) * (float)(1.0) ;
	  return result ;
    }
    
    public void SetText( String szCriBuffer ) {
    	
      if (mTextView != null) {
    	  mTextView.setText( szCriBuffer );
      }  
    }
    
    public void SetTextSize( int rFontSize ) {
    	if( mTextView != null ){
    		mTextView.setTextSize(GetTextSize( rFontSize ));
    	}
    }
    
    public void SetTextColor(int nColor) {
    	if (mTextView != null) {
    		mTextView.setTextColor(nColor);
    	} 
    }
    
    /**
     * Calling setChecked directly does not run the click listener, so the image is swapped here
     * and no listener is notified.
     */
    public void SetChecked( boolean bflag ){
    	if( mCheckbox == null ){
    		return;
    	}
    	
       if( bflag == false ){
    	  mCheckbox.setChecked( false );
    	  mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
       }
       else{
    	  mCheckbox.setChecked( true );
    	  mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
       }
    }
    
    public boolean isChecked() {
      if (mCheckbox != null) {
		return mCheckbox.isChecked();
	  } 
      else {
		return false;
	  }
    }
    
	/**
	 * Adds the rules and both children to mLayout at the time of the call, so layout-parameter
	 * changes must be made first.
	 */
	public View GetShowView() {
			
		//滑块显示方式
		if( mLrFlag == drawable_left ){
			LP_Bntlayout.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
			LP_Bntlayout.addRule( RelativeLayout.CENTER_VERTICAL );
			LP_textlayout.addRule( RelativeLayout.RIGHT_OF, mCheckbox.getId() );
		}
		else{
			LP_Bntlayout.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
			LP_Bntlayout.addRule( RelativeLayout.CENTER_VERTICAL );
			LP_textlayout.addRule( RelativeLayout.LEFT_OF, mCheckbox.getId() );
		}
		   
		mLayout.addView( mCheckbox, LP_Bntlayout );	 
		mLayout.addView( mTextView, LP_textlayout ); 
		
		mLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 整行可点击，但不改变选中状态
			}
		});

		// This replaces any colour set earlier through setBackgroundColor.
		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetSettingColor("BackColor1") );

        return mLayout;   
    }
    
    public void SetOnTdxCheckedChangedListener( OnTdxCheckedChangedListener l ) {
        mOnTdxCheckedChangedListener = l;
    }
    
    public interface OnTdxCheckedChangedListener {
        void OnCheckedChanged(View v);
    }
    
    /**
     * Replaces the switch parameters with a new object; it only takes effect if called before
     * GetShowView, which attaches whichever object is current.
     */
    public void setBtnLayoutParams(int width, int height, int nRightMargin ){
    	LP_Bntlayout = new RelativeLayout.LayoutParams(width, height);
    	LP_Bntlayout.setMargins((int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F), (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F), nRightMargin, (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F));
	}
    
    //修改文本边距
    public void setTextMargins( int nLeftMargin, int nTopMargin, int nRightMargin, int nBottom ){
    	// Changes the same parameter object that GetShowView attaches to the label.
    	if (LP_textlayout!=null)
    	{
    		LP_textlayout.setMargins( nLeftMargin, nTopMargin, nRightMargin, nBottom );
		}
    }
}
