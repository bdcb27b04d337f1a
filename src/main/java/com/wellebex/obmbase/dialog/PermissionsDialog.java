/*
 * A Dialog subclass whose nested Builder collects a title, a message or a custom content view, and
 * two button labels with listeners; create then inflates a fixed layout and fills it. Setters
 * return the Builder for chaining, and the int overloads resolve string resources through the
 * Builder's context. The built dialog is not cancelable, and its button handlers pass the dialog
 * plus BUTTON_POSITIVE or BUTTON_NEGATIVE to the listeners without dismissing it, so each listener
 * must close it itself.
 */
package com.wellebex.obmbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.obmbase.R;

public class PermissionsDialog extends Dialog{

	public PermissionsDialog(Context context) {
		super(context);
	}

	public PermissionsDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds only plain values until create; calling create again builds a fresh dialog and layout
	 * from the same values.
	 */
	public static class Builder {
		/**
		 * Used for resource lookups in the int setters and for the inflater and the dialog in
		 * create.
		 */
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
		private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Shown only when no message is set, since create checks message first.
		 */
		private View contentView;
		
		public Builder(Context context) {
			this.context = context;
		}
		
		
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}	
		
		
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}	
		
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Resolves the resource id through context.getText and stores it as the label; a later
		 * call to either overload replaces both the label and the listener.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		public Builder setPositiveButton(String positiveButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}
	
		public Builder setNegativeButton(String negativeButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		@SuppressWarnings("deprecation")
		public PermissionsDialog create() {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog uses the obmsdk_dialog_style1 theme, and its body is the
			// hsobm_permissionsdialog_layout inflated next.
			final PermissionsDialog dialog = new PermissionsDialog(context,R.style.obmsdk_dialog_style1);
			View layout = inflater.inflate(R.layout.hsobm_permissionsdialog_layout, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			if(title!=null)
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			// set the confirm button
			if (positiveButtonText != null) {
				((TextView) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
						
				// With a label but no listener the button stays visible, but clicking it does
				// nothing here.
				if (positiveButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								// Passes the built dialog so the listener can dismiss it; nothing
								// else closes it on click.
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((TextView) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				// Same wiring as the positive button, reporting BUTTON_NEGATIVE to the listener.
				if (negativeButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.negativeButton))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								negativeButtonClickListener
								.onClick(dialog,
												DialogInterface.BUTTON_NEGATIVE);
							}
						});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((ScrollView) layout.findViewById(R.id.content_mess_layout)).removeAllViews();
				((ScrollView) layout.findViewById(R.id.content_mess_layout)).addView(contentView,
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.FILL_PARENT));
			}
			dialog.setContentView(layout);
			// The back key cannot close it, so the button listeners or a dismiss call from the
			// caller are the only ways to close it.
			dialog.setCancelable(false);
			
			return dialog;
		}
	}

}
