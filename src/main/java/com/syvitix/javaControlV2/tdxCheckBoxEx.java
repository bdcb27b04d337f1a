/*
 * Builds a tappable row holding a square choose_ok or choose_off image and a label, where tapping
 * anywhere on the row flips a boolean choice. The constructor builds and lays out the whole row at
 * once, so GetShowView only returns it. The choice is kept in mbChoose rather than in a widget.
 * Each tap reports the new value to an optional listener together with the name and group id
 * stored by the three-argument SetText.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;

public class tdxCheckBoxEx extends View {

	private Context mContext;			//上下文环境
	private UIViewBase mOwnerView;		//父容器
	private RelativeLayout mLayout = null;
	private TextView mTextView = null;
	private TextView mCheckbox = null;
	private String mszName = "";
	private String mszGroupID = "";
	/**
	 * The only record of the choice; the image on mCheckbox is always set to match it.
	 */
	private boolean mbChoose = false;
	private OnTdxCheckedChangedListener mOnTdxCheckedChangedListener = null;

	public interface OnTdxCheckedChangedListener{
		void OnCheckedChanged(boolean bChoose, String szName, String szGroupID);
	}

	public tdxCheckBoxEx(Context context, UIViewBase ownerView ) {
		super(context);
		mContext = context;
		mOwnerView = ownerView;
		mLayout = new RelativeLayout(mContext);
		//字体大小自适应
		float fontsize = tdxSizeSetV2.getInstance().GetSettingEdge("FontFunc");
		fontsize = tdxAppFuncs.getInstance().GetFontSize1080( fontsize );
		
		RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_textlayout.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5), (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F), (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F), (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F));
		// The image is a square of 23 scaled by GetValueByVRate, pinned to the left and centred
		// vertically.
		RelativeLayout.LayoutParams LP_CheckBoxlayout = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(23), tdxAppFuncs.getInstance().GetValueByVRate(23));
		LP_CheckBoxlayout.setMargins( (int) (tdxAppFuncs.getInstance().GetVRate() * 5.0F), (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F), 0, (int) (tdxAppFuncs.getInstance().GetVRate() * 0.0F));
		mTextView = new TextView(context);
		mTextView.setId(1);
		mTextView.setGravity(Gravity.LEFT);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
		mTextView.setTextSize(GetTextSize(fontsize));
		mTextView.setText("");
		
		mCheckbox = new TextView(mContext);
		mCheckbox.setId(2);
		// mbChoose is still false here, so a new row always starts with choose_off.
		if( mbChoose == false ){
			mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("choose_off"));
		}
        else{
			mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("choose_ok"));
		}
		
		//滑块显示方式
		LP_CheckBoxlayout.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
		LP_CheckBoxlayout.addRule( RelativeLayout.CENTER_VERTICAL );

		// The label is anchored to the right of the image through its id 2.
		LP_textlayout.addRule( RelativeLayout.RIGHT_OF, mCheckbox.getId() );

		mLayout.addView( mCheckbox, LP_CheckBoxlayout );	 
		mLayout.addView( mTextView, LP_textlayout ); 
		
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// 可实现整个组件的点击效果
				SetCheckBoxState();
				
			}
		});

		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetSettingColor("BackColor1") );
	}

	/**
	 * Flips mbChoose, swaps the image to match, then reports the new state. For example, a row
	 * starting unchosen reports true with its name and group id on the first tap.
	 */
	private void SetCheckBoxState()
	{
		if( mCheckbox == null ){
			return;
		}

		//点击时，更改状态
		if( mbChoose ==false ){
			mbChoose = true;
			mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("choose_ok"));
		}
		else{
			mbChoose = false;
			mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("choose_off"));
		}

		if( mOnTdxCheckedChangedListener != null ){
			mOnTdxCheckedChangedListener.OnCheckedChanged(mbChoose, mszName, mszGroupID);
		}
	}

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
    
    /**
     * Reads mbChoose, since mCheckbox is a plain TextView with no checked state.
     */
    public boolean IsChecked(){

    	return mbChoose;
    }

    /**
     * Converts pixels to the sp unit expected by setTextSize; for example, 30 px at a
     * scaledDensity of 2.0 becomes 15 sp.
     */
    public float GetTextSize( float pix ) {
	  float result ;
	  result = pix / getResources().getDisplayMetrics().scaledDensity  * (float)(1.0) ;
	  return result ;
    }

    public void SetText( String szCriBuffer ) {
    	
      if (mTextView != null) {
    	  mTextView.setText( szCriBuffer );
      }  
    }

	/**
	 * A null name or group id keeps the stored value, and a null buffer counts as empty. The label
	 * shows the name joined to the buffer, so a name of "A" and a buffer of "1" display "A1".
	 */
	public void SetText( String szName, String szCriBuffer, String szGroupID ) {

		if( szCriBuffer == null ){
			szCriBuffer = "";
		}

		if( szName != null ){
			mszName = szName;
		}

		if( szGroupID != null ){
			mszGroupID = szGroupID;
		}

		if (mTextView != null) {
			mTextView.setText( mszName + szCriBuffer );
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
     * Sets the state and image without notifying the listener; only row taps notify it.
     */
    public void SetChecked( boolean bflag ){
    	if( mCheckbox == null ){
    		return;
    	}
    	
       if( bflag == false ){
    	  mbChoose = false;
    	  mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("choose_off"));
       }
       else{
    	   mbChoose = true;
    	   mCheckbox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("choose_ok"));
       }
    }

	/**
	 * The layout is fully built in the constructor, so this only returns it.
	 */
	public View GetShowView() {
		return mLayout;
	}

	public void SetOnTdxCheckedChangedListener(OnTdxCheckedChangedListener mOnTdxCheckedChangedListener) {
		this.mOnTdxCheckedChangedListener = mOnTdxCheckedChangedListener;
	}

}
