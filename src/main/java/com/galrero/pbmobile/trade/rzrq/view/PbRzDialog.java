/*
 * Builds and shows a themed modal prompt holding a title, two optional tips, a single-message text
 * or a vertical list of PbRzWtInfoBean rows, and a confirm and a cancel button. builder() inflates
 * the layout, looks up every view, applies theme colours, wires the list adapter and wraps the
 * view in a Dialog sized to 85% of the display width. The fluent setters then fill the views and
 * each returns this, so calls can be chained before show(). builder() must run first, because the
 * view and dialog fields stay null until it assigns them. setData, isShowing, dismiss and
 * setOnDismissListener are the members that tolerate an unbuilt dialog.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzDialogdapter;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzWtInfoBean;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

/**
 * 融资融券组件
 * 提示框
 */
public class PbRzDialog {
	private Context context;
	private Dialog dialog;
	private Display display;
	private LinearLayout lineBg;
	private TextView textTitle,topTipTv,bottomTipTv,simpleTipTv;
	private View line_center;
	private RecyclerView rv_action;
	private PbRzDialogdapter adapter;

	private Button confirmBtn,cancelBtn;
	/**
	 * Only caches the default display, whose width builder() reads later; no view or dialog exists
	 * until builder() runs.
	 */
	public PbRzDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}
	/**
	 * Returns false only for an Activity context that is destroyed or finishing, so show() never
	 * opens a window on a dead Activity; any non-Activity context counts as valid.
	 */
	private boolean isValidContext() {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			// 检测Activity是否有效，防止在Activity销毁后显示Dialog
			if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
				return false; // Activity无效，不显示Dialog
			}
		}
		return true; // Context是Application，或者Activity有效
	}


	public PbRzDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.pb_jy_rz_wt_dialog, null);

		// 获取自定义Dialog布局中的控件
		lineBg = (LinearLayout) view.findViewById(R.id.pb_jy_rz_wt_dialog_lLayout_bg);
		textTitle = (TextView) view.findViewById(R.id.pb_jy_rz_wt_dialog_title_tv);
		topTipTv = (TextView) view.findViewById(R.id.pb_jy_rz_wt_dialog_top_tip);
		bottomTipTv = (TextView) view.findViewById(R.id.pb_jy_rz_wt_dialog_bottom_tip);
		simpleTipTv = (TextView) view.findViewById(R.id.pb_jy_rz_wt_dialog_simple_tip);
		line_center = (View) view.findViewById(R.id.line_center);
		confirmBtn = (Button) view.findViewById(R.id.pb_txt_confirm);
		cancelBtn = (Button) view.findViewById(R.id.pb_btn_neg);
		rv_action = (RecyclerView) view.findViewById(R.id.detail_recycle);
		// Colours and the list setup must come after every findViewById above, because both read
		// the fields those lookups assign.
		initViewColors(view);
		initRecycleView();
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lineBg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
				.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * Reads each colour from the theme singleton by id; every field used here is null before
	 * builder() has looked the views up.
	 */
	public void initViewColors(View view) {
		lineBg.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10","c_2_10"));
		line_center.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));
		textTitle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
		topTipTv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
		bottomTipTv.setTextColor(PbThemeManager.getInstance().getColorById("c_6_7"));
		confirmBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_6_7"));
		cancelBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
		simpleTipTv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
	}

	/**
	 * The adapter is kept in a field so that setData() can hand it rows later.
	 */
	public void initRecycleView(){
		adapter = new PbRzDialogdapter(context);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		rv_action.setLayoutManager(linearLayoutManager);
		rv_action.setAdapter(adapter);
	}

	/**
	 * An empty string falls back to the default caption "标题"; any other value, null included, goes
	 * straight to setText.
	 */
	public PbRzDialog setTitle(String title) {
		if ("".equals(title)) {
			textTitle.setText("标题");
		} else {
			textTitle.setText(title);
		}
		return this;
	}

	/**
	 * Empty or null content hides the top tip with GONE, so it takes no space in the layout.
	 */
	public PbRzDialog setTopTip(String content) {
		if (!TextUtils.isEmpty(content)) {
			topTipTv.setText(content);
			topTipTv.setVisibility(View.VISIBLE);
		} else {
			topTipTv.setVisibility(View.GONE);
		}
		return this;
	}

	public PbRzDialog setBottomTip(String content) {
		if (!TextUtils.isEmpty(content)) {
			bottomTipTv.setText(content);
			bottomTipTv.setVisibility(View.VISIBLE);
		} else {
			bottomTipTv.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * Non-empty text swaps the body to a single message by hiding the list; empty text hides only
	 * the message and leaves the list's visibility as it was, so a list hidden by an earlier call
	 * stays hidden.
	 */
	public PbRzDialog setSimpleTip(String content) {
		if (!TextUtils.isEmpty(content)) {
			rv_action.setVisibility(View.GONE);
			simpleTipTv.setText(content);
			simpleTipTv.setVisibility(View.VISIBLE);
		} else {
			simpleTipTv.setVisibility(View.GONE);
		}
		return this;
	}

	public PbRzDialog setCancelable(boolean cancel){
		dialog.setCancelable(cancel);
		return this;
	}

	public PbRzDialog setCanceledOnTouchOutside(boolean cancel){
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Before builder() this is a no-op that returns this instead of failing.
	 */
	public PbRzDialog setData(List<PbRzWtInfoBean> data){
		if(rv_action == null || adapter == null){
			return this;
		}
		adapter.setData(data);
		return this;
	}

	/**
	 * Hides the whole container for an empty or null value, so a label and its text vanish
	 * together; otherwise shows the container and sets the text.
	 */
	public void setTextData(LinearLayout container,TextView textView,String value){
		if(TextUtils.isEmpty(value)){
			container.setVisibility(View.GONE);
		}else{
			container.setVisibility(View.VISIBLE);
			textView.setText(value);
		}
	}

	/**
	 * Empty text falls back to "确定". The wrapper runs the caller's listener first and then always
	 * dismisses, so a null listener turns the button into a plain close button.
	 */
	public PbRzDialog setPositiveButton(String text, final View.OnClickListener listener) {
		if ("".equals(text)) {
			confirmBtn.setText("确定");
		} else {
			confirmBtn.setText(text);
		}

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Same contract as the positive button, with "取消" as the fallback text.
	 */
	public PbRzDialog setCancelButton(String text, final View.OnClickListener listener) {
		if ("".equals(text)) {
			cancelBtn.setText("取消");
		} else {
			cancelBtn.setText(text);
		}

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * With an Activity context the dialog is shown only while that Activity is alive; with any
	 * other context it is shown unconditionally. The dialog must already exist from builder().
	 */
	public void show() {
		// 如果是Activity，需要检查其有效性
		if (context instanceof Activity) {
			if(isValidContext()){
				dialog.show();
			}
		} else {
			// 如果不是Activity（比如Application），直接显示
			dialog.show();
		}
	}

	/**
	 * Reports false before builder() has created the dialog.
	 */
	public boolean isShowing(){
		if(dialog == null){
			return false;
		}
		return dialog.isShowing();
	}

	/**
	 * Does nothing before builder() or when already hidden.
	 */
	public void dismiss(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Ignored before builder(), so register the listener only after building.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener){
		if(dialog!= null){
			dialog.setOnDismissListener(listener);
		}
	}

	public void clear(){
	}
}
