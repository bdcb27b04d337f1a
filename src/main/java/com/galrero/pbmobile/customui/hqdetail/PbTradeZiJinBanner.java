/*
 * Banner showing account fund figures such as equity, available funds and risk rate for the
 * current trading account. refreshZJView first runs updateZJData. That builds the field list once,
 * from the trade data's cached list, then from the configured "icount"/"itemN" entries, then from
 * three fixed defaults, and fetches the money JSON. updateZJView then renders the first element of
 * its "data" array into three TextViews. The field list built here is also stored in the shared
 * PbTradeData, so other users of that trade data reuse it. Certain field ids also trigger a
 * position request, and an empty result re-renders in title-only mode.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbTradeZiJinBanner extends LinearLayout implements PbOnThemeChangedListener {
    /**
     * 持仓列表对应的数据
     */
    public ArrayList<PbFutureOption> mQQCCList;
    /**
     * 资金数据
     */
    public JSONObject mMoney;
    /**
     * inflate with this as parent attaches the layout and returns this banner, so onThemeChanged
     * walks the banner's own children.
     */
    View mView;
    /**
     * Record i is rendered into mZJConfigAmounts[i]. Slots without a matching entry keep their
     * current text.
     */
    protected List<PbTradeZJRecord> m_ZJDataList = new ArrayList<PbTradeZJRecord>();
    private TextView tvEquity;
    private TextView tvRiskRate;
    private TextView tvAvailableFund;
    /**
     * Filled by initZJConfigData with the equity, available and risk views, in that order; record
     * i renders into slot i.
     */
    private TextView[] mZJConfigAmounts;

    public PbTradeZiJinBanner(Context context) {
        this(context, null);
    }

    public PbTradeZiJinBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindow(context);
    }

    @Override
    public void onThemeChanged() {
        PbViewTools.traversalViewTheme((ViewGroup) mView);
    }

    public void initWindow(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.pb_detail_zj_banner, this);
    }

    /**
     * Does nothing without money data or slots; titleOnly only suppresses the position request
     * after rendering.
     */
    protected void updateZJView(boolean titleOnly) {
        boolean hasRequestedOptionData = false;
        if (mMoney == null)
            return;
        if (mZJConfigAmounts == null || mZJConfigAmounts.length == 0)
            return;

        JSONArray allArray = (JSONArray) mMoney.get("data");
        if (allArray != null) {
            JSONObject sub = null;
            if (allArray.size() > 0) {
                sub = (JSONObject) allArray.get(0);
            }
            if (sub != null) {
                // 拼接数据显示
                for (int i = 0; i < mZJConfigAmounts.length && i < m_ZJDataList.size(); i++) {
                    PbTradeZJRecord record = m_ZJDataList.get(i);
                    String valueStr;
                    String text = record.mTitle + ":  ";
                    int stepOne = record.mStepVaules[0];
                    int stepTwo = record.mStepVaules[1];
                    // Either step field matching 1108 or 1109 marks that position data is needed
                    // once every slot is rendered.
                    if (stepOne == PbSTD.StringToInt("1108")
                            || stepOne == PbSTD.StringToInt("1109")
                            || stepTwo == PbSTD.StringToInt("1108")
                            || stepTwo == PbSTD.StringToInt("1109")
                            ) {
                        hasRequestedOptionData = true;
                    }
                    valueStr = PbTradeData.GetFieldValueStringWithBackup(stepOne, stepTwo, sub);
                    if (!TextUtils.isEmpty(valueStr) && mZJConfigAmounts[i] != null) {
                        // Values go through roundDecimal except in the last slot, for field 1107,
                        // and for values containing "%".
                        if (i == mZJConfigAmounts.length - 1) {
                            mZJConfigAmounts[i].setText(text + valueStr);
                        } else {
                            if (stepOne == PbSTD.StringToInt("1107")) {
                                mZJConfigAmounts[i].setText(text + valueStr);
                            } else if (valueStr.contains("%")) {
                                mZJConfigAmounts[i].setText(text + valueStr);
                            } else {
                                mZJConfigAmounts[i].setText(text + PbTradeDetailUtils.roundDecimal(valueStr));
                            }
                        }
                    } else if (mZJConfigAmounts[i] == null) {
                        return;
                    } else {
                        mZJConfigAmounts[i].setText(text + "--");
                    }
                }

                // The retry passes titleOnly true, so an empty position list leads to at most one
                // extra render.
                if (!titleOnly && hasRequestedOptionData) {
                    mQQCCList = PbTradeDetailUtils.detailCCDataAndRequest();
                    if (mQQCCList == null || mQQCCList.size() <= 0) {

                        refreshZJView(true);
                    }
                }
            }
        } else {
            // Without a "data" array the three fixed views show "--" instead.
            getEquity().setText("--");
            getTvAvailableFund().setText("--");
            getRiskRate().setText("--");
        }

    }

    /**
     * Order matters: the field list and money data must be loaded before rendering.
     */
    public void refreshZJView(boolean titleOnly) {
        // 更新列表数据
        updateZJData();
        // 刷新列表
        updateZJView(titleOnly);
    }

    // 更新资金数据
    protected void updateZJData() {
        // The money object is replaced below whenever current trade data exists.
        if (mMoney == null) {
            mMoney = new JSONObject();
        }
        // The field list is built once; after that only the money data is refreshed.
        if (m_ZJDataList == null || m_ZJDataList.size() == 0) {
            initZJConfigData();
        }
        if (PbJYDataManager.getInstance().getCurrentTradeData() != null) {
            mMoney = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
        }
    }

    /**
     * The list is appended to, so it relies on updateZJData calling it only while m_ZJDataList is
     * empty.
     */
    public void initZJConfigData() {
        if (mZJConfigAmounts == null || mZJConfigAmounts.length == 0) {
            mZJConfigAmounts = new TextView[]{getEquity(), getTvAvailableFund(), getRiskRate()};
        }
        PbTradeData m_TradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (m_TradeData == null) {
            return;
        }
        // A list already built on the trade data is reused without rereading the config.
        if (m_TradeData.m_ZJDataList != null && m_TradeData.m_ZJDataList.size() > 0) {
            m_ZJDataList.addAll(m_TradeData.m_ZJDataList);
            return;
        }
        JSONObject optionConfig = PbTradeConfigJson.getInstance().getFutureMoneyWt();
        if (optionConfig != null) {
            String strTemp;
            // "icount" gives the number of "itemN" keys, numbered from 1; each entry's parts 1, 2
            // and 3 are read by PbSTD.GetValue as title, first field and second field. Entries
            // without a title are skipped.
            int nCount = PbSTD.StringToInt(optionConfig.getAsString("icount"));
            for (int i = 0; i < nCount; ++i) {
                strTemp = optionConfig.getAsString(String.format("item%d", i + 1));
                if (TextUtils.isEmpty(strTemp)) {
                    continue;
                }
                String title = PbSTD.GetValue(strTemp, 1, ',');
                if (title.isEmpty()) {
                    continue;
                }
                PbTradeZJRecord zjRecord = new PbTradeZJRecord();
                zjRecord.mTitle = title;
                String strFieldID = PbSTD.GetValue(strTemp, 2, ',');
                // A missing field keeps the record's default step value, but the record is still
                // added.
                if (strFieldID.isEmpty()) {
                    m_TradeData.m_ZJDataList.add(zjRecord);
                    continue;
                }
                zjRecord.mStepVaules[0] = PbSTD.StringToInt(strFieldID);
                strFieldID = PbSTD.GetValue(strTemp, 3, ',');
                if (strFieldID.isEmpty()) {
                    m_TradeData.m_ZJDataList.add(zjRecord);
                    continue;
                }
                zjRecord.mStepVaules[1] = PbSTD.StringToInt(strFieldID);
                m_TradeData.m_ZJDataList.add(zjRecord);
            }
        }

        // With no usable config, three default records are added, each with a second step value of
        // 0.
        if (m_TradeData.m_ZJDataList.size() <= 0) {
            String[] nameText = {"权益", "可用", "风险度"};
            int[] valFiledID = {97, 111, 345};
            int[] unitFilID = {0, 0, 0};

            for (int i = 0; i < 3; i++) {
                PbTradeZJRecord zjRecord = new PbTradeZJRecord();
                zjRecord.mTitle = nameText[i];
                zjRecord.mStepVaules[0] = valFiledID[i];
                zjRecord.mStepVaules[1] = unitFilID[i];
                m_TradeData.m_ZJDataList.add(zjRecord);
            }
        }

        m_ZJDataList.addAll(m_TradeData.m_ZJDataList);
    }

    /**
     * Views are looked up on first use and cached.
     */
    public TextView getEquity() {
        if (tvEquity == null) {
            tvEquity = findViewById(R.id.tv_equity);
        }
        return tvEquity;
    }

    public TextView getRiskRate() {
        if (tvRiskRate == null) {
            tvRiskRate = findViewById(R.id.tv_risk_rate);
        }
        return tvRiskRate;
    }

    private TextView getTvAvailableFund() {
        if (tvAvailableFund == null) {
            tvAvailableFund = findViewById(R.id.tv_avaliable);
        }
        return tvAvailableFund;
    }
}
