/*
 * Form for one combined-strategy order read from a flat record, with the same reuse, quantity
 * check, confirmation and send flow as the sibling forms. getView inflates and themes the layout
 * once and later only resets it. setViewsWithJData stores the record, resolves its 54 and 786
 * values to quote data to show a code, and fills the other labels from the record and from
 * PbOptionCombinedStrategyUtils.getHYName. requestWT copies fields from the record by their own
 * keys, fixes 558 to "1", sends the request with 9006 and keeps the returned code.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

import java.util.ArrayList;

import net.minidev.json.JSONObject;

public class PbOptionCombinedStategyJCZHView {
    private View mInflate;
    private TextView mTv_bdName;
    private TextView mTv_zhbh;
    private TextView mTv_clName;
    private TextView mTv_name0;
    private TextView mTv_name1;
    /**
     * Quantity field typed as TextView; its text is checked and sent as is, and reset to "1" on
     * reuse.
     */
    private TextView mEt_num;
    private Button mBtn;

    private JSONObject mJData;
    public int mRequestCode;

    /**
     * Scratch list handed to every getHYName call; it lives as long as this object.
     */
    private ArrayList tempArr = new ArrayList();
    public View getView(final Context context){
        if(mInflate != null){
            resetAllViews();
            return mInflate;
        }
        mInflate = View.inflate(context, R.layout.pb_option_strategy_jczh_view,null);
        mInflate.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        mTv_bdName = (TextView) mInflate.findViewById(R.id.pb_option_combine_jczh_bddm);
        mTv_zhbh = (TextView) mInflate.findViewById(R.id.pb_option_combine_jczh_zhbh);
        mTv_clName = (TextView) mInflate.findViewById(R.id.pb_option_combine_jczh_clmc);
        mTv_name0 = (TextView) mInflate.findViewById(R.id.pb_option_combine_jczh_name0);
        mTv_name1 = (TextView) mInflate.findViewById(R.id.pb_option_combine_jczh_name1);
        mEt_num = (TextView) mInflate.findViewById(R.id.pb_option_combine_jczh_num);
        mBtn = (Button)mInflate.findViewById(R.id.pb_option_combine_jczh_btn);
        PbOptionCombinedStrategyUtils.setTextsColor("c_1_6",
                mTv_bdName,mTv_clName,mTv_name0,mTv_name1,mEt_num);
        mBtn.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));
        mBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        mBtn.setOnClickListener(v -> {
            // A missing record stops the send with a toast before the quantity is checked.
            if(mJData == null){
                Toast.makeText(context,"参数有误", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rejects empty text or a parsed quantity under 1; the dialog's confirm listener alone
            // calls requestWT.
            if(TextUtils.isEmpty(mEt_num.getText().toString()) || PbSTD.StringToInt(mEt_num.getText().toString()) < 1){
                Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                return;
            }
            final String number = mEt_num.getText().toString();
            PbOptionCombinedStrategyUtils.showConfirmDialog(String.format("解除组合数量为: %s,将解除组合,请确认?",number),
                    number,
                    v1 -> requestWT(number));
        });
        // Also colors mTv_zhbh, which the earlier setTextsColor call leaves out; both use c_1_6.
        setTextColors(mTv_bdName,mTv_zhbh,mTv_clName,mTv_name0,mTv_name1,mEt_num);
        return mInflate;
    }

    /**
     * Each part field is copied under its own key, e.g. 786 from 786, rather than mapped from 63
     * and 112 as in the build form. Absent keys are sent as "".
     */
    public void requestWT(final String number){
        JSONObject object = new JSONObject();
        String market = getStep("54");
        object.put("54",market);
        object.put("757",getStep("757"));
        object.put("764",getStep("764"));
        // 52 and 161 are looked up from the current trade data by the record's trimmed 54 value.
        object.put("52", PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(market,""));
        object.put("161", PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market));
        object.put("130", number);
        // 558 is fixed to "1" for this form.
        object.put("558","1");
        object.put("781",getStep("781"));
        object.put("786",getStep("786"));
        object.put("766",getStep("766"));
        object.put("787",getStep("787"));
        object.put("770",getStep("770"));

        PbLog.d("解除组合==>" + object.toJSONString());
        mRequestCode = PbOptionCombinedStrategyUtils.requestWT(9006,object.toJSONString());
    }

    private void resetAllViews(){
        mTv_bdName.setText("--");
        mTv_zhbh.setText("--");
        mTv_clName.setText("--");
        mTv_name0.setText("--");
        mTv_name1.setText("--");
        mEt_num.setText("1");
        mRequestCode = -1;
    }

    /**
     * mJData must be non-null; absent keys give "" and present values are trimmed.
     */
    public String getStep(String key){
        String ret = mJData.getAsString(key);
        if(ret != null){
            ret = ret.trim();
        }else{
            ret = "";
        }
        return ret;
    }

    private void setTextColors(TextView... textViews){
        for(TextView textView : textViews){
            textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }
    }

    /**
     * A null record returns early and leaves the labels unchanged.
     */
    public void setViewsWithJData(JSONObject dct){
        this.mJData = dct;
        if(mJData == null){
            return;
        }
        // Raw, untrimmed 54 and 786 values go into the conversion; bfCode then supplies the code
        // for the quote lookup.
        String market = mJData.getAsString("54");
        String code = mJData.getAsString("786");
        StringBuffer bfMarket = new StringBuffer();
        StringBuffer bfCode = new StringBuffer();
        int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(market, code, bfCode, bfMarket);
        PbStockRecord psrCurStock = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(psrCurStock, (short) hqMarket, String.valueOf(bfCode), 0);
        // Only a result carrying option data updates the code label; otherwise it keeps its
        // previous text.
        if(psrCurStock.OptionRecord != null){
            mTv_bdName.setText(psrCurStock.OptionRecord.StockCode);
        }
        mTv_zhbh.setText(getStep("781"));
        mTv_clName.setText(getStep("758"));
        // Names for parts 0 and 1 come from getHYName with line breaks removed.
        mTv_name0.setText(PbOptionCombinedStrategyUtils.getHYName(mJData,0,tempArr).replace("\n",""));
        mTv_name1.setText(PbOptionCombinedStrategyUtils.getHYName(mJData,1,tempArr).replace("\n",""));
    }
}
