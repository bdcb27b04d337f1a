/*
 * Builds the page that lists entrust orders and lets the user cancel one. getView inflates the
 * layout and creates a fresh adapter. When the adapter reports a row through its callback, the
 * page shows a confirm dialog built from that row. Confirming sends request 6124 and, after one
 * second, re-queries the list with 6123. Replies arrive outside this class and are fed in through
 * refreshListWithData.
 */
package com.galrero.pbmobile.trade.optionandstockpages.hebingxingquan;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCallBack;
import com.galrero.pbmobile.trade.optionandstockpages.hebingxingquan.adapter.PbSBWTListAdapter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbHBWTViewWrapper {

    /**
     * This is created in getView and stays null until then, so refreshListWithData must not run
     * before getView. Each getView call replaces it with a new, empty adapter.
     */
    private PbSBWTListAdapter mListAdapter;

    public View getView(Context context, Handler handler) {
        View view = View.inflate(context, R.layout.pb_hbxq_hbwt_view, null);
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        ll.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));

        final ListView lv = (ListView) view.findViewById(R.id.pb_option_combine_wt_lv);
        lv.setAdapter(mListAdapter = new PbSBWTListAdapter());
        lv.setOnItemClickListener((parent, view1, position, id) -> {
            mListAdapter.setItemSelected(position);
            // When the last row is selected, the list is scrolled so that row stays in view.
            if (position == mListAdapter.getCount() - 1) {
                lv.setSelection(position);
            }
        });

        // The row's JSON arrives here. The two codes and full names, together with the market ID,
        // are turned into short names for the dialog text.
        mListAdapter.setCallBack((PbCallBack.OptionStrategyCreateCallback) entrustInfo -> {
            String code1 = entrustInfo.getAsString("791");
            String marketID = entrustInfo.getAsString("54");
            String nameFull1 = entrustInfo.getAsString("786");
            String code2 = entrustInfo.getAsString("792");
            String nameFull2 = entrustInfo.getAsString("787");
            String name1 = PbDataTools.getOptionNameForTrade(nameFull1, marketID, code1);
            String name2 = PbDataTools.getOptionNameForTrade(nameFull2, marketID, code2);
            new PbAlertDialog(context).builder().setTitle("合并行权撤销")
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确定", v -> {
                        requestWTCD(entrustInfo);
                        // If there is no handler, the cancel is still sent but the list is not
                        // refreshed.
                        if (handler != null) handler.postDelayed(() -> requestWt(), 1000);
                    })
                    .setNegativeButton("取消", null)
                    .setContentGravity(Gravity.CENTER)
                    .setMsg(PbOptionCombinedStrategyUtils.getConfirmDialogContent(name1, name2, entrustInfo.getAsString("130"), "委托数量:")).show();
        });
        return view;
    }

    public void refreshListWithData(JSONArray jsonArray) {
        // A null reply leaves the current rows untouched.
        if (jsonArray == null) return;
        mListAdapter.updateListWithDatas(jsonArray);
    }

    public void requestWt() {
        PbOptionCombinedStrategyUtils.requestWT(6123, null);
    }

    public void requestWTCD(JSONObject mRaw) {
        // Fields "65", "54" and "44" are copied from the chosen row. Fields "52" and "161" are
        // looked up for that market from the current trade data instead.
        JSONObject obj = new JSONObject();
        obj.put("65", mRaw.getAsString("65"));
        String marketId = mRaw.getAsString("54");
        obj.put("54", marketId);
        obj.put("52", PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(marketId, ""));//股东代码
        obj.put("161", PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(marketId));
        obj.put("44", mRaw.getAsString("44"));
        PbOptionCombinedStrategyUtils.requestWT(6124, obj.toJSONString());
    }
}
