package com.galrero.pbmobile.trade.transfer;

import android.text.TextUtils;
import android.view.View;

import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.R;

/**
 * Futures-to-bank transfer: the bank-to-futures page with its texts, its confirm action
 * (processTransfer(false)) and password rows that follow the futures-to-bank flag of the bank.
 * The transferable figure is the money's withdrawable field 95 (6012): this tab asks for it each
 * time its bank view is shown; the base page shows the answer (and a pushed 6012).
 */
public class PbTradeToBankFragment extends PbBankToTradeFragment {

    @Override
    protected void initBankView() {
        mPbTv_ZZTitle.setText(R.string.IDS_ZhuanChuJinE);
        mPbEdit_ZhuanRuJinE.setHint(R.string.IDS_ZhuanChuJinE_Hint);
        mPbTv_KZZJTitle.setText(R.string.IDS_QiHuoKeZhuanZiJin);
        mPbTv_ChaXunYE.setVisibility(View.GONE);

        mPbBtn_Confirm.setText(R.string.IDS_QueRenZhuanChu);
        mPbBtn_Confirm.setOnClickListener(v -> processTransfer(false));

        String timeStr = PbTradeConfigJson.getInstance().getTransferTime();
        if (!TextUtils.isEmpty(timeStr)) {
            mPbTv_transferTime.setVisibility(View.VISIBLE);
            mPbTv_transferTime.setText(timeStr);
        }
    }

    @Override
    protected void updateBankView() {
        super.updateBankView();
        requestZJ();
        // 0 and 7 need no password, 1 and 6 both, 4 the fund password and 5 the bank password;
        // other values leave the rows as they are.
        int flag = mPwdFlagTransferQZY;
        boolean zj = flag == 1 || flag == 6 || flag == 4;
        boolean yh = flag == 1 || flag == 6 || flag == 5;
        if (!zj && !yh && flag != 0 && flag != 7) {
            return;
        }
        mPbRl_zjmm.setVisibility(zj ? View.VISIBLE : View.GONE);
        mLine_ZJMM.setVisibility(zj ? View.VISIBLE : View.GONE);
        mPbRl_yhmm.setVisibility(yh ? View.VISIBLE : View.GONE);
        mLine_YHMM.setVisibility(yh ? View.VISIBLE : View.GONE);
    }
}
