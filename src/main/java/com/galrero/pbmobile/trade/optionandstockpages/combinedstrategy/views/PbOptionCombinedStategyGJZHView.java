/*
 * Form for a two-part combined-strategy order. The record holds two nested objects under
 * PbOptionCombinedStrategyUtils.MYKEY0 and MYKEY1, and getStep reads a key from one of them.
 * getView inflates and themes the layout once and afterwards only resets it. setViewsWithJData
 * stores the record, resolves the first object's market and code to quote data to show a code, and
 * shows names from both objects. The button checks the quantity and asks for confirmation.
 * requestWT then builds the request from both objects, sends it with 9006 and keeps the returned
 * code in mRequestCode.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;

public class PbOptionCombinedStategyGJZHView {
    private View mInflate;
    private Button mBtn;
    private TextView mTv_bddm;
    private TextView mTv_clName;
    private TextView mTv_name0;
    private TextView mTv_name1;
    /**
     * Quantity typed by the user; reset to "1" whenever the cached view is reused.
     */
    private EditText mEt_num;

    private JSONObject mJData;
    /**
     * Public code from the last send; -1 after a reset.
     */
    public int mRequestCode;
    public View getView(final Context context){
        if(mInflate != null){
            resetAllViews();
            return mInflate;
        }

        mInflate = View.inflate(context, R.layout.pb_option_strategy_gjzh_view,null);
        mInflate.setBackgroundColor(getColor("c_4_1"));
        mTv_bddm = (TextView) mInflate.findViewById(R.id.pb_option_combine_gjzh_bddm);
        mTv_clName = (TextView) mInflate.findViewById(R.id.pb_option_combine_gjzh_clmc);
        mTv_name0 = (TextView) mInflate.findViewById(R.id.pb_option_combine_gjzh_name0);
        mTv_name1 = (TextView) mInflate.findViewById(R.id.pb_option_combine_gjzh_name1);

        mEt_num = (EditText) mInflate.findViewById(R.id.pb_option_combine_gjzh_num);
        mEt_num.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mBtn = (Button) mInflate.findViewById(R.id.pb_option_combine_qdzh_btn);
        mBtn.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));
        mBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        // The listener goes on a fresh lookup of the same id as mBtn, so it is the same button.
        mInflate.findViewById(R.id.pb_option_combine_qdzh_btn).setOnClickListener(v -> {
            if(mJData == null){
                Toast.makeText(context,"参数有误", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rejects empty text or a parsed quantity under 1, e.g. "0"; the dialog's confirm
            // listener alone sends the order.
            if(TextUtils.isEmpty(mEt_num.getText().toString()) || PbSTD.StringToInt(mEt_num.getText().toString()) < 1){
                Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                return;
            }
            final String number = mEt_num.getText().toString();
            PbOptionCombinedStrategyUtils.showConfirmDialog(String.format("构建组合数量为: %s,将构建组合,请确认?",number),
                    number,
                    v1 -> requestWT(number));
        });
        PbOptionCombinedStrategyUtils.setTextsColor("c_1_6", mTv_bddm, mTv_clName, mTv_name0, mTv_name1);
        return mInflate;
    }

    /**
     * The shared fields come from the first nested object. 786 and 766 are that object's 63 and
     * 112, and 787 and 770 are the second object's, so a missing second object sends empty strings
     * there.
     */
    public void requestWT(final String number){
        JSONObject object = new JSONObject();
        final String market = getStep("54",0);
        object.put("54",market);
        object.put("757",getStep("757",0));
        object.put("764",getStep("764",0));
        object.put("52", PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(market,""));
        object.put("161", PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market));
        object.put("130", number);
        // 558 is fixed to "0" for this form.
        object.put("558","0");
        object.put("786",getStep("63",0));
        object.put("766",getStep("112",0));
        object.put("787",getStep("63",1));
        object.put("770",getStep("112",1));

        PbLog.d("构建组合==>" + object.toJSONString());
        mRequestCode = PbOptionCombinedStrategyUtils.requestWT(9006,object.toJSONString());
    }

    private void resetAllViews(){
        mTv_bddm.setText("--");
        mTv_clName.setText("--");
        mTv_name0.setText("--");
        mTv_name1.setText("--");
        mEt_num.setText("1");
        mRequestCode = -1;
    }

    /**
     * There is no null check here: with a null record getStep returns "" for every key, and the
     * quote lookup runs with an empty market and code.
     */
    public void setViewsWithJData(JSONObject dct){
        mJData = dct;
        String market = getStep("54",0);
        String code = getStep("63",0);
        StringBuffer bfMarket = new StringBuffer();
        StringBuffer bfCode = new StringBuffer();
        // The trade market and code are converted to a quote market. bfCode is then read as the
        // code for getHQData, and the returned int is narrowed to short.
        int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(market, code, bfCode, bfMarket);
        PbStockRecord psrCurStock = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(psrCurStock, (short) hqMarket, String.valueOf(bfCode), 0);
        // Only a result carrying option data updates the code label; otherwise it keeps its
        // previous text, such as the "--" placeholder.
        if(psrCurStock.OptionRecord != null){
            mTv_bddm.setText(psrCurStock.OptionRecord.StockCode);
        }
        mTv_clName.setText(getStep("758",0));
        mTv_name0.setText(getStep(PbOptionCombinedStrategyUtils.HQNAME,0).replace("\n",""));
        mTv_name1.setText(getStep(PbOptionCombinedStrategyUtils.HQNAME,1).replace("\n",""));
    }

    /**
     * info 0 selects MYKEY0 and any other value selects MYKEY1, e.g. getStep("63",1) reads 63 from
     * the second object. A missing record, nested object or key yields ""; found values are
     * trimmed. The nested value must be a JSONObject or the cast throws.
     */
    public String getStep(String key,int info){
        String key1;
        if(info == 0){
            key1 = PbOptionCombinedStrategyUtils.MYKEY0;
        }else{
            key1 = PbOptionCombinedStrategyUtils.MYKEY1;
        }

        String ret = "";
        if (mJData != null) {
            JSONObject step1Json = (JSONObject) mJData.get(key1);
            if (step1Json != null) {
                String value = step1Json.getAsString(key);
                if (value != null) {
                    return value.trim();
                }
            }
        }
        return ret;
    }

    private int getColor(String key){
        return PbThemeManager.getInstance().getColorById(key);
    }

}
