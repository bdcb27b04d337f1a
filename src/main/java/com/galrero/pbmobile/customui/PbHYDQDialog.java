/*
 * Shows a centered, non-cancelable dialog that lists records from a JSONArray through
 * PbHYDQDialogAdapter. The constructor builds the dialog, themes its fixed views and attaches an
 * adapter holding an empty array, so the list stays blank until showWithData is called.
 * showWithData swaps in the new array, notifies the list and then shows the dialog. Back presses
 * and outside touches are disabled, so the OK button is the only way this code closes it.
 */
package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;

public class PbHYDQDialog{

	private Dialog mDialog;

	private ListView mListView;
	private PbHYDQDialogAdapter mAdapter;

	public PbHYDQDialog(Context context) {
		initDialog(context);
	}

	/**
	 * Data is set before show() so the list is already filled when the dialog appears; calling it
	 * again on a showing dialog just replaces the rows.
	 */
	public void showWithData(JSONArray arrayData) {
		refreshWithData(arrayData);
		mDialog.show();
	}

	private void initDialog(Context context) {
		mDialog = new Dialog(context, R.style.AlertDialogStyle);
		mDialog.setContentView(R.layout.pb_hydq_dialog);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		mListView = mDialog.findViewById(R.id.pb_xqzp_dialog_list);
		Button ok = mDialog.findViewById(R.id.pb_xqzp_dialog_list_btn);
		ok.setOnClickListener(v->{
			mDialog.dismiss();
		});
		initViewColor(mDialog);
		mAdapter = new PbHYDQDialogAdapter(new JSONArray());
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Colors are applied once here at construction; nothing in this class re-applies them if the
	 * theme changes later.
	 */
	private void initViewColor(Dialog dialog) {
		PbThemeManager.getInstance().setBackgroundColor(dialog.findViewById(R.id.pb_xqzp_dia_back), "c_8_4");//弹出框背景颜色
		PbThemeManager.getInstance().setTextColor((TextView) dialog.findViewById(R.id.tv), "c_1_6");//标题
		PbThemeManager.getInstance().setTextColor((TextView) dialog.findViewById(R.id.pb_xqzp_dialog_list_btn), "c_1_1");//按钮
		PbThemeManager.getInstance().setBackgroundColor(dialog.findViewById(R.id.pb_xqzp_dialog_list_btn), "c_3_4");//按钮背景
		PbThemeManager.getInstance().setBackgroundColor(dialog.findViewById(R.id.pb_tv_xqzp_dialog_line), "c_3_2");//线颜色
		PbThemeManager.getInstance().setBackgroundColor(dialog.findViewById(R.id.pb_hydq_dialog_title_line), "c_4_4");//线颜色
		PbThemeManager.getInstance().setTextColor((TextView) dialog.findViewById(R.id.pb_hydq_dialog_name), "c_1_7");//产品名称
		PbThemeManager.getInstance().setTextColor((TextView) dialog.findViewById(R.id.pb_hydq_dialog_mmlb), "c_1_7");//买卖类型
		PbThemeManager.getInstance().setTextColor((TextView) dialog.findViewById(R.id.pb_hydq_dialog_cc), "c_1_7");//持仓手数
		PbThemeManager.getInstance().setTextColor((TextView) dialog.findViewById(R.id.pb_hydq_dialog_syts), "c_1_7");//剩余天数
	}

	/**
	 * The adapter keeps the passed array itself, so notifyDataSetChanged is what makes the
	 * ListView re-query getCount and getView.
	 */
	private void refreshWithData(JSONArray arrayData) {
		mAdapter.setDatas(arrayData);
		mAdapter.notifyDataSetChanged();
	}

}
