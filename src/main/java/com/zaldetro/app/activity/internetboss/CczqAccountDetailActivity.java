/*
 * Shows a breakdown of the account's assets taken from the detailBalance JSON string in
 * CczqAccountHelp's account model. initView parses that string once and fills each amount view
 * through setTextView, which formats a number with DataUtil.getBig or shows "--". Three tap
 * targets each finish this page and open another page through CczqTdxHelp. Their callbacks reopen
 * this activity through startBack. Pie chart slices come from the index-aligned data and colorData
 * arrays in initPieChart.
 */
package com.zaldetro.app.activity.internetboss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.adapter.CczqAccountDetailAdapter;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 *账户资产明细页面
 */
public class CczqAccountDetailActivity extends AbstractBaseActivity {
    private ScrollView accountDetailScroll;
    private PieChartView pieChart;
    private Button turntoMoney;
    private CheckBox hideCheckBox;
    private ListView balanceListView;
    private PieChartData pieChardata;
    private Context mContext;
    List<SliceValue> values = new ArrayList<SliceValue>();
    /**
     * Slice values, one per label in stateChar and colour in colorData at the same index; all
     * three start at zero.
     */
    private float[] data = {0.0f,0.0f,0.0f};
    private int[] colorData = {Color.parseColor("#fb6653"),Color.parseColor("#1d69b5"),Color.parseColor("#5995f7")};
    private String[] stateChar ={"总市值","可用","可取"};
    /**
     * Starts as an empty object, so when detailBalance is null or empty the isEmpty check sends
     * every view to "--".
     */
    private JSONObject balanceObject = new JSONObject();
    /**
     * List handed to the CczqAccountDetailAdapter; it is empty at the moment the adapter is set.
     */
    private List<Map<String,String>> mapList = new ArrayList<Map<String,String>>();

    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_account_detail);
        titleId= R.string.balance_detail;
        mContext = CczqAccountDetailActivity.this;
        accountDetailScroll = findViewById(R.id.accountDetailScroll);
        TextView totalBalance = findViewById(R.id.totalBalance);
        TextView assetTotal = findViewById(R.id.assetTotal);
        TextView assetUseable = findViewById(R.id.assetUseable);
        TextView assetExtract = findViewById(R.id.assetExtract);
        TextView marketValue = findViewById(R.id.marketValue);
        TextView stockValue = findViewById(R.id.stockValue);
        TextView financingValue = findViewById(R.id.financingValue);
        LinearLayout stockLayout = findViewById(R.id.stockLayout);
        LinearLayout financingLayout = findViewById(R.id.financingLayout);
        TextView fundBalance=findViewById(R.id.fundBalance);
        TextView tv_stock_available_balance=findViewById(R.id.tv_stock_available_balance_value);
        TextView tv_stock_good_balance=findViewById(R.id.tv_stock_good_balance_value);

        ImageView fund_balance_prompt = findViewById(R.id.fund_balance_prompt);

        fund_balance_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a fixed text giving the formula behind the total balance; nothing is
                // computed here.
                CommonViewUtils.popAlertDialogWith1Button((Activity) mContext,"资金账户余额=资金可用+在途资金+交易冻结+异常冻结-在途可用金额+债权金额-负债金额","总余额",false);
            }
        });

        String detailBalance = CczqAccountHelp.getInstance().getAccountModel().getDetailBalance();

        LogUtils.d(CczqAccountHelp.getInstance().getAccountModel().getAccountNo()+detailBalance);
        // Parsing is skipped for a null or empty string, and the result is checked for null and
        // emptiness before any field is read.
        if (detailBalance != null && !detailBalance.isEmpty()) {
            balanceObject = JSONObject.parseObject(detailBalance);
        }
        if (balanceObject != null && !balanceObject.isEmpty()) {
            setTextView(totalBalance,balanceObject.getString("asset_balance"));

            // Missing keys read as 0 through getDoubleValue. For example, market_value 1000.5, no
            // opfund_market_value and prod_market_value 200 give 1200.5 before formatting. The
            // same total fills both assetTotal and marketValue.
            String total = DataUtil.getBig(
                    balanceObject.getDoubleValue("market_value")+
                            balanceObject.getDoubleValue("opfund_market_value")+
                            balanceObject.getDoubleValue("prod_market_value"));
            assetTotal.setText(total);

            setTextView(assetUseable,balanceObject.getString("enable_balance"));
            setTextView(assetExtract,balanceObject.getString("fetch_balance"));

            marketValue.setText(total);
            setTextView(stockValue,balanceObject.getString("market_value"));
            setTextView(financingValue,balanceObject.getString("prod_market_value"));

            setTextView(fundBalance,balanceObject.getString("fund_balance"));

            // These two views repeat enable_balance and fetch_balance, the same fields shown in
            // assetUseable and assetExtract.
            setTextView(tv_stock_available_balance,balanceObject.getString("enable_balance"));
            setTextView(tv_stock_good_balance,balanceObject.getString("fetch_balance"));
        } else {
            totalBalance.setText("--");
            assetTotal.setText("--");
            assetUseable.setText("--");
            assetExtract.setText("--");
            marketValue.setText("--");
            stockValue.setText("--");
            financingValue.setText("--");
            fundBalance.setText("--");
            tv_stock_available_balance.setText("--");
            tv_stock_good_balance.setText("--");
        }
        pieChart = findViewById(R.id.pieChart);
        turntoMoney = findViewById(R.id.turnto_money_btn);
        hideCheckBox = findViewById(R.id.balanceShowOrHide);
        balanceListView=findViewById(R.id.balanceListView);
        balanceListView.setAdapter(new CczqAccountDetailAdapter(mContext,mapList));
        // Each handler finishes this page before opening the other page. The callback then brings
        // this page back through startBack, so it is rebuilt and reads the balance again.
        stockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CczqTdxHelp.callStockPositions(new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                        startBack();
                    }
                });
            }
        });
        financingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CczqTdxHelp.callMall(new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                        startBack();
                    }
                });
            }
        });
        turntoMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CczqTdxHelp.callYzzz(new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                        startBack();
                    }
                });
            }
        });
    }
    /**
     * Starts a fresh instance of this page from CommonViewUtils' context, because the original
     * activity has already finished. Starting from a context that is not an Activity requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void startBack(){
        Intent intent = new Intent();
        intent.setClass(CommonViewUtils.getContext(), CczqAccountDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonViewUtils.getContext().startActivity(intent);
    }
    /**
     * Appends one slice per entry of data, coloured from colorData at the same index, so calling
     * this twice would double the slices in values. The white centre circle at half scale makes
     * the chart draw as a ring.
     */
    private void initPieChart(){
        for (int i=0;i<data.length;i++){
            SliceValue sliceValue = new SliceValue(data[i],colorData[i]);
            values.add(sliceValue);
        }

        pieChardata = new PieChartData();
        pieChardata.setHasLabels(false);
        pieChardata.setHasLabelsOnlyForSelected(false);
        pieChardata.setHasLabelsOutside(false);
        pieChardata.setHasCenterCircle(true);
        pieChardata.setValues(values);
        pieChardata.setCenterCircleColor(Color.WHITE);
        pieChardata.setCenterCircleScale(0.5f);
        pieChart.setPieChartData(pieChardata);
        pieChart.setValueSelectionEnabled(true);
        pieChart.setAlpha(0.9f);
        pieChart.setCircleFillRatio(1f);
        LogUtils.d("init");
    }
    /**
     * A null or empty value shows "--". Otherwise the text is parsed as a double and formatted, so
     * "1234.5" goes to DataUtil.getBig(1234.5). A non-numeric string throws NumberFormatException
     * from parseDouble.
     */
    private void setTextView(TextView textView,String value){
        if (!TextUtils.isEmpty(value)){
            textView.setText(DataUtil.getBig(Double.parseDouble(value)));
        }else {
            textView.setText("--");
        }
    }
}
