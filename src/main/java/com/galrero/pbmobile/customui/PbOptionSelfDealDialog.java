/*
 * Modal dialog that shows one self-deal record: its code, deal price and quantity, plus the shared
 * TOTALNUM count. The constructor builds the dialog, looks up its text fields and applies theme
 * colours, so showWithData can fill the fields and show the dialog at once. Back presses and
 * outside taps are disabled, so the user can close it only with its button.
 */
package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.PbOptionSelfDealManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbOptionSelfDealDialog {
    private PbOptionSelfDealManager.SelfDealBean mData;
    private Dialog mDialog;
    private TextView mName, mPrice, mNum, mTotalNum;
    public PbOptionSelfDealDialog(Context context) {
        initDialog(context);
    }

    /**
     * Can be called again on the same instance; each call overwrites the fields with the new
     * record before showing.
     */
    public void showWithData(PbOptionSelfDealManager.SelfDealBean selfDealBean) {
        mData = selfDealBean;
        mName.setText(selfDealBean.hqCode);
        mPrice.setText(selfDealBean.cjPrice);
        mNum.setText(selfDealBean.num);
        mTotalNum.setText(String.valueOf(PbOptionSelfDealManager.SelfDealBean.TOTALNUM));
        mDialog.show();
    }

    private void initDialog(Context context) {
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setContentView(R.layout.pb_zichengjiao_dialog_back);
        mDialog.setCancelable(false);//点返回键、点其他区域都不会消失
        mDialog.setCanceledOnTouchOutside(false);//点其他区域不会消失
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mName = mDialog.findViewById(R.id.pb_self_deal_name);
        mPrice = mDialog.findViewById(R.id.pb_self_deal_price);
        mNum = mDialog.findViewById(R.id.pb_self_deal_num);
        mTotalNum = mDialog.findViewById(R.id.pb_self_deal_total_num);

        Button testButton = mDialog.findViewById(R.id.pb_xqzp_dialog_list_btn);
        // Dismisses the dialog; the instance and its views remain, so showWithData can show it
        // again.
        testButton.setOnClickListener(v -> mDialog.dismiss());
        //初始化颜色
        initViewColor(mDialog);
    }

    private void initViewColor(Dialog dialog) {
        // Colours are resolved by key through PbThemeManager, so the dialog follows the active
        // theme.
        PbThemeManager.getInstance().setBackgroundColor(dialog.findViewById(R.id.pb_xqzp_dia_back), "c_7_1");
        PbThemeManager.getInstance().setTextColor((TextView) dialog.findViewById(R.id.tv), "c_1_6");
        PbThemeManager.getInstance().setTextColor((TextView) dialog.findViewById(R.id.pb_xqzp_dialog_list_btn), "c_1_1");
        PbThemeManager.getInstance().setBackgroundColor(dialog.findViewById(R.id.pb_xqzp_dialog_list_btn), "c_4_2");
    }
}
