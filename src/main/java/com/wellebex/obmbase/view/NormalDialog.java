/*
 * A Dialog subclass with a Builder that collects the title, message, colours, button texts and
 * listeners, and an optional body view. create() inflates one of three layouts chosen by
 * dialog_type, fills in the views, and wires each button to its listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. The buttons do not dismiss the dialog themselves. The
 * Builder keeps the last dialog it created, so its dismiss() closes that one.
 * CanceledOnTouchOutside controls both outside-touch and back-key cancelling.
 */
package com.wellebex.obmbase.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.obmbase.R;
import com.wellebex.obmbase.util.Util;

public class NormalDialog extends Dialog {

	public NormalDialog(Context context, int theme) {
		super(context, theme);
	}

	public NormalDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;

		/**
		 * Colour strings are parsed with Color.parseColor in create(). Null or empty keeps the
		 * layout's own colour; a string that is not a valid colour makes parseColor throw.
		 */
		private String title_color;
		private String content_color;
		private String left_color;
		private String right_color;


		private String confirm_btnText, cancel_btnText;
		private DialogInterface.OnClickListener confirm_btnClickListener,
				cancel_btnClickListener;

		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}


		/**
		 * Defaults to true; it is passed to both setCanceledOnTouchOutside and setCancelable.
		 */
		boolean CanceledOnTouchOutside=true;

		public Builder(Context context,boolean CanceledOnTouchOutside) {
			this.context = context;
			this.CanceledOnTouchOutside=CanceledOnTouchOutside;
		}


		String dialog_type;
		/**
		 * "h5dialog" and "onedialog" select their own layouts and make the dialog non-cancelable.
		 * Any other type keeps cancelling enabled and uses the common layout.
		 */
		public Builder(Context context,String type)
		{

			this.context = context;
			this.dialog_type=type;

			if("h5dialog".equals(type)||"onedialog".equals(type))
			{
				CanceledOnTouchOutside=false;
			}


		}


		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence, so the resource must be plain text for the String
			// cast to succeed; the same holds for the other int setters.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}


		public  Builder setTitle_color(String title_color) {
			this.title_color = title_color;
			return this;
		}

		public  Builder setContent_color(String content_color) {
			this.content_color = content_color;
			return this;
		}


		public  Builder setLeft_color(String left_color) {
			this.left_color = left_color;
			return this;
		}


		public  Builder setRight_color(String right_color) {
			this.right_color = right_color;
			return this;
		}


		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int confirm_btnText,
				DialogInterface.OnClickListener listener) {
			this.confirm_btnText = (String) context.getText(confirm_btnText);
			this.confirm_btnClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String confirm_btnText,
				DialogInterface.OnClickListener listener) {
			this.confirm_btnText = confirm_btnText;
			this.confirm_btnClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int cancel_btnText,
				DialogInterface.OnClickListener listener) {
			this.cancel_btnText = (String) context.getText(cancel_btnText);
			this.cancel_btnClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String cancel_btnText,
				DialogInterface.OnClickListener listener) {
			this.cancel_btnText = cancel_btnText;
			this.cancel_btnClickListener = listener;
			return this;
		}

		/**
		 * Does nothing before create(); after create() it dismisses only the most recently created
		 * dialog.
		 */
		public void dismiss() {
			if (null != dialog) {
				dialog.dismiss();
			}
		}

		private NormalDialog dialog;

		/**
		 * Create the custom dialog
		 */
		public NormalDialog create() {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			dialog = new NormalDialog(context, R.style.normaldialog_style);
			// The listeners capture this final copy, so each one reports the dialog it was built
			// with even if create() runs again.
			final NormalDialog currentDialog = dialog;
			View layout = null;

			if("h5dialog".equals(dialog_type))
			{
				layout = inflater.inflate(R.layout.hsobm_dialog_h5_common_layout, null);
			}
			else if("onedialog".equals(dialog_type))
			{
				layout = inflater.inflate(R.layout.hsobm_dialog_h5_common2_layout, null);
			}
			else
			{
				layout = inflater.inflate(R.layout.hsobm_dialog_common_layout, null);
			}


			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			TextView titleView = ((TextView) layout.findViewById(R.id.title));
			TextView messageView = ((TextView) layout.findViewById(R.id.message));
			// Title, message and confirm views are used without null checks, so every layout must
			// contain them. The cancel button is checked at its use, so a layout may leave it out.
			Button cancel_btn = (Button) layout.findViewById(R.id.cancel_btn);
			Button confirm_btn = (Button) layout.findViewById(R.id.confirm_btn);

			titleView.setText(title);
			// Uses fake bold on the title's paint rather than a bold typeface.
			titleView.getPaint().setFakeBoldText(true);


			if(this.title_color!=null&&!"".equals(this.title_color))
				titleView.setTextColor(Color.parseColor(this.title_color));


			// set the confirm button
			if (confirm_btnText != null) {
				// The confirm button is shown only when it has text; without a listener it is
				// visible but clicking it does nothing.
				confirm_btn.setText(confirm_btnText);


				if (confirm_btnClickListener != null) {
					// The click only forwards to the listener, which must dismiss the dialog if
					// that is wanted.
					confirm_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirm_btnClickListener.onClick(currentDialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}

				if(this.right_color!=null&&!"".equals(this.right_color))
					confirm_btn.setTextColor(Color.parseColor(this.right_color));

			}
			else {
				confirm_btn.setVisibility(View.GONE);
			}

			// Layouts without a cancel button skip this whole block.
			if (null != cancel_btn) {
				// set the cancle button
				if (cancel_btnText != null) {
					cancel_btn.setText(cancel_btnText);

					if (cancel_btnClickListener != null) {
						cancel_btn
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										cancel_btnClickListener.onClick(currentDialog,
												DialogInterface.BUTTON_NEGATIVE);
									}
								});
					}

					if(this.left_color!=null&&!"".equals(this.left_color))
						cancel_btn.setTextColor(Color.parseColor(this.left_color));
				}
				else {
					cancel_btn.setVisibility(View.GONE);
				}
			}

			if (message != null) {

				// Rendered through Util.fromHtml. When a message is set, any contentView is
				// ignored.
				messageView.setText(Util.fromHtml(message));



				if(this.content_color!=null&&!"".equals(this.content_color))
					messageView.setTextColor(Color.parseColor(this.content_color));

			}


			else if (contentView != null) {
				// if no message set
				// put the contentView in the dialog body where the message view was
				ViewGroup body = (ViewGroup) messageView.getParent();
				// The custom view takes the message view's index in its parent, so it keeps the
				// message's place among the siblings.
				int at = body.indexOfChild(messageView);
				body.removeView(messageView);
				body.addView(contentView, at, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			// Passing the same flag to setCancelable means a dialog that ignores outside touches
			// also ignores the back key.
			dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
			dialog.setCancelable(CanceledOnTouchOutside);
			return dialog;
		}
	}


}
