package com.galrero.pbmobile.trade;

import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

/**
 * Order entry fragment: checks price and quantity, sets 买卖类别 and 开平标志 from direction and
 * mYQCheckModule, confirms, and sends single or split orders. It also keeps trend points from live
 * quotes.
 */
public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener
{

    private EditText mEditTradePrice; // 委托价格 EditText
    private EditText mEditTradeAmount; // 委托数量 EditText

    // 下单类型
    private int mYQCheckModule = 203;

    private PbAlertDialog mWTConfirmDialog;

    private ArrayList<PbTrendRecord> mTrendDataArray;

    // 股金所买卖类别
    private char mMMLB;
    // 股金所开平标志
    private char mKPBZ;
    /**
     * Replaces a 委托价格 of 市价 when non-empty.
     */
    private String mSJPrice;    //市价代码

    private String mWTPrice;//委托价格. 有可能是市价, 因此采用String类型参数

    /**
     * -1 means no price mode, which skips the zero-price check in requestWTClick.
     */
    private int mSellWTPriceMode = -1;

    private PbStockRecord mOptionData = null; //当前合约信息

    //自动下单用到的record关联
    public PbTradeLocalRecord mTradeRecordZDWTPJ, mTradeRecordZDWTPC, mTradeRecordZDWT;

    // 请求委托
    private void requestWTClick(int direction)//direction 100: 买入, 101: 卖出
    {
        // With no contract set, the click does nothing.
        if (null == mOptionData) {
            return;
        }

        // 发送委托前先重置在线时间
        PbJYDataManager.getInstance().resetOnlineTime();

        // 检查填入的价格数据
        Editable edtPrice = mEditTradePrice.getText();
        String strPrice = edtPrice.toString();
        // Only emptiness is checked here; non-numeric text passes this check.
        if (strPrice.isEmpty()) {
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg("请输入委托价格")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // do nothing.
                        }
                    }).show();
            return;
        }

        // 检查填入的数量数据
        Editable edtAmount = mEditTradeAmount.getText();
        String strAmount = edtAmount.toString();
        if (strAmount.isEmpty()) {
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg("请输入委托数量")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // do nothing.
                        }
                    }).show();
            return;
        }

        // 是否走自动下单流程
        boolean is_swap = false;

        // title: 交易类型文字, btn_text: 确认按钮文字
        String title = "";
        String btn_text = "";

        // 判断买卖方向
        if (direction == 100) {//买入

            // When isStockSHGoldXH holds, mYQCheckModule is ignored and mKPBZ is always '0'.
            if (PbDataTools.isStockSHGoldXH(mOptionData.MarketID, mOptionData.GroupFlag)) {
                mMMLB = '0';
                mKPBZ = '0';

                title = "买入";
                btn_text = "确认买入";
            } else {

                // Only mode 203, the default, routes these contracts into the automatic split
                // flow. With a mode other than 203, 204 or 205, mMMLB and mKPBZ keep their
                // previous values and the title stays empty.
                if (mYQCheckModule == 203) {

                    title = "买入开仓";
                    btn_text = "确认自动买入开仓";

                    mMMLB = '0';
                    mKPBZ = '0';

                    is_swap = true;

                } else if (mYQCheckModule == 204) {
                    title = "买入开仓";
                    btn_text = "确认买入开仓";

                    mMMLB = '0';
                    mKPBZ = '0';

                } else if (mYQCheckModule == 205) {
                    title = "买入平仓";
                    btn_text = "确认买入平仓";

                    mMMLB = '0';
                    // mKPBZ '1' goes with the 平仓 titles, and '0' with the 开仓 ones.
                    mKPBZ = '1';
                }
            }

        } else if (direction == 101) {//卖出

            if (PbDataTools.isStockSHGoldXH(mOptionData.MarketID, mOptionData.GroupFlag)) {
                mMMLB = '1';
                mKPBZ = '0';

                title = "卖出";
                btn_text = "确认卖出";
            } else {
                if (mYQCheckModule == 203) {

                    title = "卖出开仓";
                    btn_text = "确认自动卖出开仓";

                    mMMLB = '1';
                    mKPBZ = '0';

                    is_swap = true;

                } else if (mYQCheckModule == 204) {
                    title = "卖出开仓";
                    btn_text = "确认卖出开仓";

                    mMMLB = '1';
                    mKPBZ = '0';

                } else if (mYQCheckModule == 205) {
                    title = "卖出平仓";
                    btn_text = "确认卖出平仓";

                    mMMLB = '1';
                    mKPBZ = '1';
                }
            }

        }

        if (!is_swap) {
            // Must follow the direction branch, because the price is looked up by the mMMLB just
            // set.
            String price_mode = getPriceEditContent(mMMLB);

            // The price is parsed only in price modes 0, 1 and 2, and a parsed value of 0 blocks
            // the order. With the default mode of -1 the check is skipped.
            if (mSellWTPriceMode == 0
                    || mSellWTPriceMode == 2
                    || mSellWTPriceMode == 1) {
                float fPriceMode = PbSTD.StringToValue(price_mode);
                //获取不到正确的价格， 报错。
                if (fPriceMode == 0) {
                    new PbAlertDialog(mActivity).builder()
                            .setTitle("提示")
                            .setMsg("无法获取正确的价格")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // do nothing.
                                }
                            }).show();
                    return;
                }
            }

            mWTPrice = price_mode;
            if (mSJPrice != null && !mSJPrice.isEmpty()) {
                // A 市价 entry is replaced by mSJPrice only when mSJPrice is non-empty; otherwise
                // the literal text is sent as the price.
                if (mWTPrice.equalsIgnoreCase("市价")) {
                    mWTPrice = mSJPrice;
                }
            }

            // The setting defaults to true, so the confirmation dialog is shown unless it has been
            // turned off.
            if (!PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS", true)) {
                requestWT();
            } else {

                //二次确认窗
                if (mWTConfirmDialog != null) {
                    mWTConfirmDialog.dismiss();
                } else {
                    mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                }

                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(mOptionData.ContractName, mOptionData.ExchContractID, mWTPrice, strAmount,
                                null)
                        .setOptionJYLX(title)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(btn_text, new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                requestWT();
                            }
                        })
                        .setNegativeButton("取消",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })

                        .show();

            }

        } else {

            String price_mode = getPriceEditContent(mMMLB);

            if (mSellWTPriceMode == 0
                    || mSellWTPriceMode == 2
                    || mSellWTPriceMode == 1) {
                float fPriceMode = PbSTD.StringToValue(price_mode);
                //获取不到正确的价格， 报错。
                if (fPriceMode == 0) {
                    new PbAlertDialog(mActivity).builder()
                            .setTitle("提示")
                            .setMsg("无法获取正确的价格")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // do nothing.
                                }
                            }).show();
                    return;
                }
            }

            mWTPrice = price_mode;
            if (mSJPrice != null && !mSJPrice.isEmpty()) {
                if (mWTPrice.equalsIgnoreCase("市价")) {
                    mWTPrice = mSJPrice;
                }
            }


            // Built from the checked price and the entered quantity, then split by processZdWT
            // into the three mTradeRecordZD* records.
            PbTradeLocalRecord tradeRecord = new PbTradeLocalRecord();

            // 获取交易市场，股东账号，席位号以及交易代码
            String marketCode = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
            String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(marketCode, "");
            String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(marketCode);
            String tradeCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mOptionData.ContractID, mOptionData.ExchContractID, mOptionData.MarketID);

            //组包
            tradeRecord.mMarketCode = marketCode;
            tradeRecord.mStockCode = tradeCode;
            tradeRecord.mMMLB = mMMLB;
            tradeRecord.mKPBZ = mKPBZ;
            tradeRecord.mWTSL = mEditTradeAmount.getText().toString();
            tradeRecord.mWTPrice = mWTPrice;
            tradeRecord.mGDZH = gdzh;
            tradeRecord.mXWH = xwh;

            // All three mTradeRecordZD* records are read right after this call, in both the direct
            // and the dialog path.
            processZdWT(tradeRecord);

            if (!PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS", true)) {

                // Without confirmation the split orders go out in the order 平今, 平仓, 开仓, each only
                // when its quantity is above zero. Each mWTSL must hold an integer string, since
                // Integer.valueOf throws NumberFormatException otherwise.
                if (Integer.valueOf(mTradeRecordZDWTPJ.mWTSL) > 0) {
                    requestWT(mTradeRecordZDWTPJ);
                }
                if (Integer.valueOf(mTradeRecordZDWTPC.mWTSL) > 0) {
                    requestWT(mTradeRecordZDWTPC);
                }
                if (Integer.valueOf(mTradeRecordZDWT.mWTSL) > 0) {
                    requestWT(mTradeRecordZDWT);
                }

                // Only when none of the three split records has a positive quantity is the unsplit
                // record sent as entered.
                if (Integer.valueOf(mTradeRecordZDWTPJ.mWTSL) <= 0 && Integer.valueOf(mTradeRecordZDWTPC.mWTSL) <= 0 && Integer.valueOf(mTradeRecordZDWT.mWTSL) <= 0) {
                    requestWT(tradeRecord);
                }

            } else {

                if (mWTConfirmDialog != null) {
                    mWTConfirmDialog.dismiss();
                } else {
                    mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                }

                mWTConfirmDialog.clear();
                processZDWTDialog(tradeRecord);

            }


        }

    }

    private void processZDWTDialog(PbTradeLocalRecord tradeRecord) {
        // In the i == 1 and i == 2 branches the buttons send these locals, filled by copy() when
        // the dialog is built. The i == 3 button sends the fields themselves.
        PbTradeLocalRecord mTradeRecordDialog1 = new PbTradeLocalRecord(), mTradeRecordDialog2 = new PbTradeLocalRecord();
        // i: 需要发送的委托条数, count: 各委托是否存在的位标志
        int i = 0, count = 0;
         //字节数值 1：开仓，2：平仓，4：平今

        if (Integer.valueOf(mTradeRecordZDWTPJ.mWTSL) > 0) {//处理平今
            // Bit flags: 4 = 平今, 2 = 平仓, 1 = 开仓. i counts how many are set, so i == 2 with count
            // == 5 means 平今 and 开仓 (4 | 1).
            count |= 4;
            i++;
        }
        if (Integer.valueOf(mTradeRecordZDWTPC.mWTSL) > 0) {//处理平仓
            count |= 2;
            i++;
        }
        if (Integer.valueOf(mTradeRecordZDWT.mWTSL) > 0) {//处理开仓
            count |= 1;
            i++;
        }
        String jylxText = "";
        String jylxText_fs = "";
        String jylxText_zd = "";

        // With i == 0 none of the branches runs, so no dialog is shown and nothing is sent.
        if (i == 3) {//都存在
            if (mTradeRecordZDWTPJ.mMMLB == '0') {
                jylxText = "买入平今";
            } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                jylxText = "卖出平今";
            }
            if (mTradeRecordZDWTPC.mMMLB == '0') {
                jylxText_fs = "买入平仓";
            } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                jylxText_fs = "卖出平仓";
            }
            if (mTradeRecordZDWT.mMMLB == '0') {
                jylxText_zd = "买入开仓";
            } else if (mTradeRecordZDWT.mMMLB == '1') {
                jylxText_zd = "卖出开仓";
            }
            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordZDWTPJ.mWTPrice, mTradeRecordZDWTPJ.mWTSL, null)
                    .setOptionJYLX(jylxText)
                    .setKJFS()
                    .setOptionInfo_fs(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordZDWTPC.mWTPrice, mTradeRecordZDWTPC.mWTSL)
                    .setOptionJYLX_fs(jylxText_fs)
                    .setKJZD()
                    .setOptionInfo_zd(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordZDWT.mWTPrice, mTradeRecordZDWT.mWTSL)
                    .setOptionJYLX_zd(jylxText_zd)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认自动净仓", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same 平今, 平仓, 开仓 order as the path without confirmation.
                            requestWT(mTradeRecordZDWTPJ);
                            requestWT(mTradeRecordZDWTPC);
                            requestWT(mTradeRecordZDWT);
                        }
                    })
                    .setNegativeButton("取消",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
        }

        if (i == 2) {//两种委托: 平今与平仓, 平今与开仓, 平仓与开仓
            mTradeRecordDialog1.clear();
            mTradeRecordDialog2.clear();
            // count names the pair that is set: 6 = 平今 + 平仓, 5 = 平今 + 开仓, 3 = 平仓 + 开仓. The first
            // of the pair fills the main row and the second fills the _fs row.
            if (count == 6) {
                mTradeRecordDialog1.copy(mTradeRecordZDWTPJ);
                mTradeRecordDialog2.copy(mTradeRecordZDWTPC);
                if (mTradeRecordZDWTPJ.mMMLB == '0') {
                    jylxText = "买入平今";
                } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                    jylxText = "卖出平今";
                }
                if (mTradeRecordZDWTPC.mMMLB == '0') {
                    jylxText_fs = "买入平仓";
                } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                    jylxText_fs = "卖出平仓";
                }
            } else if (count == 5) {
                mTradeRecordDialog1.copy(mTradeRecordZDWTPJ);
                mTradeRecordDialog2.copy(mTradeRecordZDWT);
                if (mTradeRecordZDWTPJ.mMMLB == '0') {
                    jylxText = "买入平今";
                } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                    jylxText = "卖出平今";
                }
                if (mTradeRecordZDWT.mMMLB == '0') {
                    jylxText_fs = "买入开仓";
                } else if (mTradeRecordZDWT.mMMLB == '1') {
                    jylxText_fs = "卖出开仓";
                }
            } else if (count == 3) {
                mTradeRecordDialog1.copy(mTradeRecordZDWTPC);
                mTradeRecordDialog2.copy(mTradeRecordZDWT);
                if (mTradeRecordZDWTPC.mMMLB == '0') {
                    jylxText = "买入平仓";
                } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                    jylxText = "卖出平仓";
                }
                if (mTradeRecordZDWT.mMMLB == '0') {
                    jylxText_fs = "买入开仓";
                } else if (mTradeRecordZDWT.mMMLB == '1') {
                    jylxText_fs = "卖出开仓";
                }
            }
            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordDialog1.mWTPrice, mTradeRecordDialog1.mWTSL, null)
                    .setOptionJYLX(jylxText)
                    .setKJFS()
                    .setOptionInfo_fs(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordDialog2.mWTPrice, mTradeRecordDialog2.mWTSL)
                    .setOptionJYLX_fs(jylxText_fs)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认自动净仓", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWT(mTradeRecordDialog1);
                            requestWT(mTradeRecordDialog2);
                        }
                    })
                    .setNegativeButton("取消",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
        }

        if (i == 1) {//只有平今、平仓或开仓其中一种
            mTradeRecordDialog1.clear();
            if (count == 4) {
                mTradeRecordDialog1.copy(mTradeRecordZDWTPJ);
                if (mTradeRecordZDWTPJ.mMMLB == '0') {
                    jylxText = "买入平今";
                } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                    jylxText = "卖出平今";
                }
            } else if (count == 2) {
                mTradeRecordDialog1.copy(mTradeRecordZDWTPC);
                if (mTradeRecordZDWTPC.mMMLB == '0') {
                    jylxText = "买入平仓";
                } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                    jylxText = "卖出平仓";
                }
            } else if (count == 1) {
                mTradeRecordDialog1.copy(mTradeRecordZDWT);
                if (mTradeRecordZDWT.mMMLB == '0') {
                    jylxText = "买入开仓";
                } else if (mTradeRecordZDWT.mMMLB == '1') {
                    jylxText = "卖出开仓";
                }
            }
            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordDialog1.mWTPrice, mTradeRecordDialog1.mWTSL, null)
                    .setOptionJYLX(jylxText)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认自动净仓", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWT(mTradeRecordDialog1);
                        }
                    })
                    .setNegativeButton("取消",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
        }


    }


    // 用最新行情更新分时数据
    public void setOptionDataForTLine(PbStockRecord stockData, boolean isOpenByDrag) {
        // Quotes are added to the trend only when the fragment was opened by drag.
        if (!isOpenByDrag) {
            return;
        }

        PbTrendRecord record = new PbTrendRecord();

        // Integer division drops the last five digits, e.g. 93015123 / 100000 = 930. Updates that
        // differ only in those digits share one time value and are merged below.
        record.time = stockData.HQRecord.nUpdateTime / 100000;//去掉秒
        record.volume = stockData.HQRecord.currentCJ;
        record.now = stockData.HQRecord.nLastPrice;

        int count = mTrendDataArray.size();
        // An update older than the last point is ignored, so points stay in ascending time order.
        // The count != 0 test guards get(size - 1) on an empty array.
        if (count != 0 && record.time < mTrendDataArray.get(mTrendDataArray.size() - 1).time) {
            return;
        } else if (count == 0 || record.time > mTrendDataArray.get(mTrendDataArray.size() - 1).time) {
            // The check runs before the add, so the array can reach 1501 points. After that, newer
            // points are dropped while same-time updates still merge into the last one.
            if (count > 1500) {//最多只画1500个点。
                return;
            }
            mTrendDataArray.add(record);
        } else if (record.time == mTrendDataArray.get(mTrendDataArray.size() - 1).time) {
            int lastIndex = mTrendDataArray.size() - 1;
            PbTrendRecord lastRecord = mTrendDataArray.get(lastIndex);
            // Same time bucket: volume accumulates, while price and time take the newest update.
            lastRecord.volume += record.volume;
            lastRecord.time = record.time;
            lastRecord.now = record.now;
        }

    }
}
