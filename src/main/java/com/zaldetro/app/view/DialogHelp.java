/*
 * Keeps a single progress dialog in a static field and closes it on demand or after a delay.
 * createProgressDialog builds the dialog through CustomProgressDialog.Builder, stores it, and
 * queues a delayed message with what 1 on the static handler. When that message arrives, the
 * handler closes the stored dialog and may show a toast with the stored notify text. dismiss and
 * isShowing work on the same field, and the caller must show the returned dialog itself.
 */
package com.zaldetro.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldetro.app.util.ToastUtil;
import com.syvitix.androidCCZQ.R;

public class DialogHelp {

	/**
	 * Shared by the builder method, the timeout handler, dismiss and isShowing; set back to null
	 * after each dismissal so that later calls find nothing to close.
	 */
	private static Dialog dialog;
	/**
	 * Toast text for the timeout path, replaced on every createProgressDialog call.
	 */
	private static String mNotify = "";

	public static Dialog createProgressDialog(Context context, int type,
			String message, boolean cancelable, boolean outside, int nhideDly,
			String notify) {
		CustomProgressDialog.Builder customBuilder = new CustomProgressDialog.Builder(context);
		customBuilder.setMessage(message);
		customBuilder.setProgressType(type);
		dialog = customBuilder.create();
		dialog.setCanceledOnTouchOutside(outside);
		dialog.setCancelable(cancelable);
		// 超时隐藏
		mHandler.removeMessages(1);
		// The delay is in milliseconds, so the default of 1000*120 gives 120000 ms, which is two
		// minutes.
		mHandler.sendEmptyMessageDelayed(1, nhideDly);
		// Earlier timeout messages are removed, so only the latest timeout closes the current
		// dialog. The toast shows only if the timeout closes a dialog still on screen, and never
		// for an empty string.
		mNotify = notify;
		return dialog;
	}

	/**
	 * Defaults: the dialog can be cancelled with back but not by a touch outside, closes after two
	 * minutes, and shows no toast.
	 */
	public static Dialog createProgressDialog(Context context, int type,
			String message) {
		return createProgressDialog(context, type, message, true, false,
				1000*120, "");
	}

	public static class CustomProgressDialog extends Dialog {
		public static final int PROGRESS_TYPE_LOADING = 0x0;
		public static final int PROGRESS_TYPE_SUCCESS = 0x1;
		public static final int PROGRESS_TYPE_FAIL = 0x2;

		public CustomProgressDialog(Context context) {
			super(context);
		}

		public CustomProgressDialog(Context context, int theme) {
			super(context, theme);
		}

		/**
		 * progressType starts at 0, so a builder whose type is never set shows the loading
		 * spinner.
		 */
		static class Builder {
			private Context context;
			private String message;
			private int progressType;

			public Builder(Context context) {
				this.context = context;
			}

			public void setProgressType(int progressType) {
				this.progressType = progressType;
			}

			public Builder setMessage(String message) {
				this.message = message;
				return this;
			}

			public Builder setMessage(int message) {
				this.message = (String) context.getText(message);
				return this;
			}

			/**
			 * Shows the text view only for a non-empty message, then picks the spinner or the tick
			 * or cross image by type. For any other type value, the spinner and image keep the
			 * visibility the layout gives them.
			 */
			public CustomProgressDialog create() {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final CustomProgressDialog dialog = new CustomProgressDialog(
						context, R.style.ProgressDialog);
				View layout = inflater.inflate(
						R.layout.dialog_progress_layout, null);
				ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				dialog.addContentView(layout, p);
				if ((message != null) && !(message.isEmpty())) {
					((TextView) layout.findViewById(R.id.progress_text))
							.setVisibility(View.VISIBLE);
					((TextView) layout.findViewById(R.id.progress_text))
							.setText(message);

				} else {
					((TextView) layout.findViewById(R.id.progress_text))
							.setVisibility(View.GONE);
				}
				switch (progressType) {
				case PROGRESS_TYPE_LOADING:
					((ProgressBar) layout.findViewById(R.id.progress_loading))
							.setVisibility(View.VISIBLE);
					// With no text the spinner gets zero margins; with text it gets 25 px on each
					// side, because setMargins takes pixels.
					if (TextUtils.isEmpty(message)) {
						((ViewGroup.MarginLayoutParams) ((ProgressBar) layout
								.findViewById(R.id.progress_loading))
								.getLayoutParams())
								.setMargins(0, 0, 0, 0);
					} else {
						((ViewGroup.MarginLayoutParams) ((ProgressBar) layout
								.findViewById(R.id.progress_loading))
								.getLayoutParams())
								.setMargins(25, 25, 25, 25);
					}
					((ImageView) layout.findViewById(R.id.progress_img))
							.setVisibility(View.GONE);
					break;
				case PROGRESS_TYPE_SUCCESS:
					((ProgressBar) layout.findViewById(R.id.progress_loading))
							.setVisibility(View.GONE);
					((ImageView) layout.findViewById(R.id.progress_img))
							.setVisibility(View.VISIBLE);
					((ImageView) layout.findViewById(R.id.progress_img))
							.setImageResource(R.drawable.pic_tick);
					break;
				case PROGRESS_TYPE_FAIL:
					((ProgressBar) layout.findViewById(R.id.progress_loading))
							.setVisibility(View.GONE);
					((ImageView) layout.findViewById(R.id.progress_img))
							.setVisibility(View.VISIBLE);
					((ImageView) layout.findViewById(R.id.progress_img))
							.setImageResource(R.drawable.pic_cross);
					break;
				}
				dialog.setContentView(layout);
				return dialog;
			}

		}
	}

	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// isShowing is checked so that a dialog the user already cancelled is not
				// dismissed again.
				if ((dialog != null) && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
					if ((mNotify != null) && !(mNotify.isEmpty())) {
						ToastUtil.show(mNotify, Toast.LENGTH_SHORT);
					}
				}
				break;
			}
		}
	};

	/**
	 * Any pending timeout message stays queued, but when it runs the field is null and the handler
	 * does nothing.
	 */
	public static void dismiss() {
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public static boolean isShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		} else {
			return false;
		}
	}

}
