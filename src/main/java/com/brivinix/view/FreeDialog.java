/*
 * Shows a given view in a titleless dialog with the free_dialog style that closes when touched
 * outside its content.
 */
package com.brivinix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.obm.common.R;

public class FreeDialog extends Dialog {

	public FreeDialog(Context context, View v) {
		super(context, R.style.free_dialog);
		setCanceledOnTouchOutside(true);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(v);

	}
}
