/*
 * Wraps a mobileGzBar widget as a child view of the quote detail screen. InitView builds the bar
 * and registers its view as the shown view, SetZqInfo stores the security and passes it to the
 * bar, and OnParentNotify hands one message id to the bar before passing every message on to the
 * base class.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileGzBar;

public class UIGZBarViewV3 extends UIHqggChildViewBase {
	private mobileGzBar mGZTipBar;
	
	private String mszCode = "";
	private  String mszZqmc = "";
	private  int mSetcode = 0;
	
	public UIGZBarViewV3(Context context) {
		super(context);
	}

	@Override
	public View InitView(Handler hand, Context Mainv) {
		super.InitView(hand, Mainv);
		mGZTipBar = new mobileGzBar(Mainv);
		mGZTipBar.InitView();
		SetShowView(mGZTipBar.GetShowView());
		
		return mGZTipBar.GetShowView();
	}
	
	@Override
	protected void SetZqInfo(int setcode, String szZqcode, String szZqmc) {
		mSetcode = setcode;
		// Null code or name is stored as an empty string, so the fields are never null.
		if( szZqcode==null ) szZqcode="";
		mszCode = szZqcode;
		if( szZqmc==null ) szZqmc="";
		mszZqmc = szZqmc;
		// SetZqInfo can run before InitView; the bar is then not built yet and only the fields are
		// stored.
		if( mGZTipBar!=null )
		{
			mGZTipBar.SetStkInfo(setcode,szZqcode,true);	
		}
	}
	
	@Override
	public void tdxActivity() {
		super.tdxActivity();
	}

	@Override
	public int onNotify(int iid, tdxParam tdxData, long wParam) {
		return super.onNotify(iid, tdxData, wParam);
	}

	 @Override
	public int OnParentNotify(Message msg)
	{
		switch(msg.what)
		{
		  case 1342177477:
			  // There is no early return here, so this message still reaches the base handler
			  // after the bar processes it.
			  if( mGZTipBar!=null )
				  mGZTipBar.ProcessPzxxInfo(msg);
			  break;
		}
		return super.OnParentNotify(msg);
	}

	@Override
	protected void onInvalidate() {
		super.onInvalidate();
	}
}
