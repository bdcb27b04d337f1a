/*
 * Login dialog base view that only hands its context to V2JyBaseView.
 */
package com.syvitix.tdxoemjymodule.jyview;

import android.content.Context;

import com.syvitix.jyViewV2.V2JyBaseView;

public class tdxJyLoginDialogBase extends V2JyBaseView{
	public tdxJyLoginDialogBase(Context context){
		super(context);
	}
}
