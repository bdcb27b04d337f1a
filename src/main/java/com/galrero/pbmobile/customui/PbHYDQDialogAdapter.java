/*
 * Turns each JSONObject in a JSONArray into one list row with four text columns: product name, buy
 * or sell side, position volume and remaining days. For each row it converts the record's market
 * and code fields into a quote market and code, loads a PbStockRecord through PbHQDataManager, and
 * uses that record's option data only for the day count. Rows come from the array held by
 * reference, which the owning dialog replaces through setDatas and then notifies.
 */
package com.galrero.pbmobile.customui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

class PbHYDQDialogAdapter extends BaseAdapter {

	private JSONArray mDatas;

	public PbHYDQDialogAdapter(JSONArray datas) {
		mDatas = datas;
	}

	/**
	 * Stores the reference without copying or notifying; the caller must call notifyDataSetChanged
	 * afterwards, as PbHYDQDialog does.
	 */
	public void setDatas(JSONArray datas) {
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int i) {
		return mDatas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The colors below are set on every call, whether the view was just inflated or is being
		// reused.
		if (view == null) {
			view = View.inflate(viewGroup.getContext(), R.layout.pb_hydq_dialog_item ,null);
		}
		TextView tvName = view.findViewById(R.id.pb_tv_xqzp_dialog_name);
		PbThemeManager.getInstance().setTextColor(tvName, "c_1_6");
		TextView tvMmlb = view.findViewById(R.id.pb_tv_xqzp_dialog_mmlb);
		TextView tvCc = view.findViewById(R.id.pb_tv_xqzp_dialog_cc);
		PbThemeManager.getInstance().setTextColor(tvCc, "c_1_6");
		TextView tvSyts = view.findViewById(R.id.pb_tv_xqzp_dialog_syts);
		PbThemeManager.getInstance().setTextColor(tvSyts, "c_1_6");
		view.findViewById(R.id.pb_tv_xqzp_dialog_line).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_2"));

		JSONObject jsonObject = (JSONObject) getItem(i);
		String strCode = jsonObject.getAsString("63");
		String strMarket = jsonObject.getAsString("54");
		StringBuffer sbHQCode = new StringBuffer();
		StringBuffer sbHQName = new StringBuffer();

		// The converted code and name come back through the two StringBuffers; the returned int is
		// the quote market used for the lookup below.
		int nHQMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strMarket, strCode,
				sbHQCode, sbHQName);
		String strHQCode = sbHQCode.toString();
		String strHQName = sbHQName.toString();
		PbStockRecord stockRecord = new PbStockRecord();
		//通过“市场 代码”从PbHQDataManager中取出行情数据
		PbHQDataManager.getInstance().getHQData(stockRecord, (short) nHQMarket, strHQCode, 0);

		// 产品名称
		String productName = strHQName;
		// The name falls back in order: the converted quote name, then field "64", then field
		// "63", which is the raw code read above.
		if (TextUtils.isEmpty(productName)) {

			productName = jsonObject.getAsString("64");
		}
		if (TextUtils.isEmpty(productName)) {

			productName = jsonObject.getAsString("63");
		}
		//处理期权是购或沽 购沽
		ArrayList<String> result = new ArrayList<>();
		// When the helper reports a split, the first two pieces it put into result are shown on
		// two lines.
		if (PbDataTools.separateStringByGouGuorCP(productName,result)) {

			StringBuffer sb = new StringBuffer();

			sb.append(result.get(0)).append("\n").append(result.get(1));
			productName = sb.toString();
		}
		tvName.setText(productName.trim());

		//买卖类型
		String mmlb =""  ;

		String Direction = jsonObject.getAsString("112");
		if (Direction != null && !Direction.isEmpty()) {
			char direction = Direction.charAt(0);
			// Only the first character decides the side; any other value leaves the text empty and
			// the text color as it was.
			if (direction ==  '0') { //买
				mmlb = "买入"; //买入
				tvMmlb.setTextColor(PbViewTools.getColor(1.f));

			} else if (direction ==  '1') { //卖
				mmlb ="卖出"; //卖出
				tvMmlb.setTextColor(PbViewTools.getColor(-1.f));
			}
		}
		tvMmlb.setText(mmlb);
		//持仓手数
		String CC = "" ;
		// The sign is dropped, so a value such as "-3" shows as 3.
		int currentVolume = Math.abs(PbSTD.StringToInt(jsonObject.getAsString("135")));
		CC = currentVolume +"";
		tvCc.setText(CC);
		//剩余天数
		long dif = -1;
		if (stockRecord.OptionRecord != null){
			dif = PbViewTools.getDaysDruationFromToday(0,stockRecord.OptionRecord.StrikeDate);
		}
		// dif stays -1 when the record has no option data; for example a result of 5 shows "5",
		// while -1 or any other negative count shows an empty cell.
		if (dif >= 0){
			tvSyts.setText(dif + "");
		}else {
			tvSyts.setText("");
		}
		return view;
	}
}
