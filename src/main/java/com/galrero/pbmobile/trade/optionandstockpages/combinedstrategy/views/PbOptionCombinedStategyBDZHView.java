/*
 * Builds a reusable form for one combined-strategy order and sends it on confirmation. getView
 * inflates and themes the layout once; later calls only reset the fields. setViewsWithJData stores
 * a flat record and shows its code and name. The button checks the quantity, asks for confirmation
 * and then calls requestWT, which maps record fields into a request sent through
 * PbOptionCombinedStrategyUtils.requestWT with 9006 and keeps the returned code in mRequestCode.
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
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;

public class PbOptionCombinedStategyBDZHView {

    /**
     * Root view, created once; when it is non-null, getView reuses it instead of inflating again.
     */
    private View mInflate;
    private TextView mTv_hydm,mTv_hyName,mEt_num;
    private Button mBtn;

    /**
     * Code returned by the last send; set back to -1 each time the cached view is handed out
     * again.
     */
    public int mRequestCode;

    /**
     * Record behind the form; while it is null the button shows a toast and sends nothing.
     */
    private JSONObject mJData;

    public View getView(final Context context){
        // On reuse the labels go back to "--" and the quantity to 1, but mJData is kept, so the
        // old record stays until setViewsWithJData replaces it.
        if(mInflate != null){
            resetAllViews();
            return mInflate;
        }
        mInflate = View.inflate(context, R.layout.pb_option_strategy_bdzh_view,null);
        mInflate.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        mTv_hydm = (TextView) mInflate.findViewById(R.id.pb_option_combine_bdzh_bddm);
        mTv_hyName = (TextView)mInflate.findViewById(R.id.pb_option_combine_bdzh_zhbh);
        mEt_num = (TextView) mInflate.findViewById(R.id.pb_option_combine_bdzh_num);
        mBtn = (Button)mInflate.findViewById(R.id.pb_option_combine_bdzh_btn);
        mBtn.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));
        mBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        mBtn.setOnClickListener(v -> {
            if(mJData == null){
                Toast.makeText(context,"参数有误", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rejects empty text or a parsed quantity under 1, e.g. "0".
            if(TextUtils.isEmpty(mEt_num.getText().toString()) || PbSTD.StringToInt(mEt_num.getText().toString()) < 1){
                Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                return;
            }
            final String number = mEt_num.getText().toString();
            // The prompt combines the record's 758 value and the quantity; the order is sent only
            // from the dialog's confirm listener.
            PbOptionCombinedStrategyUtils.showConfirmDialog(String.format("%s数量为: %s,请确认?",mJData.getAsString("758"),number),
                    number,
                    v1 -> requestWT(number));
        });
        PbOptionCombinedStrategyUtils.setTextsColor("c_1_6",mTv_hydm,mTv_hyName,mEt_num);
        return mInflate;
    }

    /**
     * Most fields come from the record through getStep, so absent keys are sent as empty strings.
     * Fields 52 and 161 are looked up from the current trade data by the record's 54 value.
     */
    public void requestWT(final String number){
        JSONObject object = new JSONObject();
        String market = getStep("54");
        object.put("54",market);
        object.put("757",getStep("757"));
        object.put("764",getStep("764"));
        object.put("52", PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(market,""));
        object.put("161", PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market));
        object.put("130", number);
        // 558 is "1" only when the record's 125 is exactly "1", and "0" otherwise; in the same
        // case getStep turns 766 into "2".
        object.put("558","1".equals(mJData.getAsString("125")) ? "1" : "0");
        object.put("781",getStep("781"));
        object.put("786",getStep("63"));
        object.put("766",getStep("112"));
        // 787 and 770 are always empty here, while 786 and 766 are taken from the record's 63 and
        // 112.
        object.put("787","");
        object.put("770","");
        PbLog.d("备兑组合==>" + object.toJSONString());
        mRequestCode = PbOptionCombinedStrategyUtils.requestWT(9006,object.toJSONString());
    }

    private void resetAllViews(){
        mTv_hydm.setText("--");
        mTv_hyName.setText("--");
        mEt_num.setText("1");
        mRequestCode = -1;
    }

    /**
     * Key 112 becomes "2" when the record's 125 is "1". Any other lookup returns the trimmed
     * value, or "" when the key is absent. mJData must be non-null here.
     */
    public String getStep(String key){
        if("112".equals(key)){
            if("1".equals(mJData.getAsString("125")))
                return "2";
        }
        String string = mJData.getAsString(key);
        if(string != null){
            string = string.trim();
        }else{
            string = "";
        }
        return string;
    }

    /**
     * A null record only clears mJData and leaves the labels unchanged.
     */
    public void setViewsWithJData(JSONObject dct){
        this.mJData = dct;
        if(mJData == null){
            return;
        }
        mTv_hydm.setText(getStep("63"));
        mTv_hyName.setText(getStep(PbOptionCombinedStrategyUtils.HQNAME).replace("\n",""));
    }
}
