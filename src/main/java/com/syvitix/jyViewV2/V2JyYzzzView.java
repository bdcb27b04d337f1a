/*
 * Moves money between bank and account with two 908 requests. On the first activation a kind-0
 * request marked FLAG_YHCX loads the bank. Its first row fills the bank code, bank account,
 * currency and fund account, and shows the bank name. Each button calls ClickZz with kind 1 or 2.
 * After checks, ClickZz sends those stored fields with the typed amount and fund password, marked
 * FLAG_ZZ. That answer's message is shown and both inputs are cleared.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.javaControl.tdxButton;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

/**
 * Bank transfer page (银证转账, views 1363148800 and 1342701568): the account's bank (908 kind 0),
 * the amount and the fund password typed; 银行转证券 moves the amount from the bank into the
 * account (908 kind 1), 证券转银行 takes it back to the bank (kind 2).
 */
public class V2JyYzzzView extends V2JyBaseView {

    /**
     * Send marks that let SetViewInfo tell the bank answer from a transfer answer.
     */
    private static final String FLAG_YHCX = "yzzz_yhcx";
    private static final String FLAG_ZZ = "yzzz_zz";
    private TextView mTxtYhmc = null;
    private EditText mEditZzje = null, mEditZjmm = null;
    /**
     * Empty until the bank answer arrives; ClickZz refuses to send while mYhdm is empty.
     */
    private String mYhdm = "", mYhzh = "", mBz = "", mZjzh = "";
    private boolean mbQueried = false;

    public V2JyYzzzView(Context context) {
        super(context);
        mBtnType = 0;
    }

    /**
     * nType is fixed per button when it is built, so each button always sends its own kind.
     */
    private tdxButton Btn(Context context, String text, final int nType) {
        tdxButton btn = new tdxButton(context);
        btn.setText(text);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickZz(nType);
            }
        });
        return btn;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        View root = super.InitView(handler, context);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        mTxtYhmc = new TextView(context);
        mEditZzje = new EditText(context);
        mEditZzje.setHint("转账金额");
        // Numeric keyboard with a decimal point; the amount is sent as the typed text,
        // unconverted.
        mEditZzje.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEditZjmm = new EditText(context);
        mEditZjmm.setHint("资金密码");
        mEditZjmm.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        form.addView(mTxtYhmc);
        form.addView(mEditZzje);
        form.addView(mEditZjmm);
        form.addView(Btn(context, "银行转证券", 1));
        form.addView(Btn(context, "证券转银行", 2));
        mJyMainView.addView(form);
        return root;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // The flag is set before sending, so if this query is not sent or answers no rows it is
        // not repeated on later activations.
        if (!mbQueried && mV2JyViewCtroller != null) {
            mbQueried = true;
            // Only the channel is given; the null fields are left out and the kind is 0.
            tdxJyXxyhReq.ReqZZYhCx(mV2JyViewCtroller, tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), FLAG_YHCX,
                    tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(mContext, this), null, "WSWT", null, null, null, null, null, null, 0);
        }
    }

    /** A transfer of the typed amount: 1 bank to account, 2 account to bank. */
    private void ClickZz(int nType) {
        String zzje = mEditZzje.getText().toString(), zjmm = mEditZjmm.getText().toString();
        // Checks run in order (bank, amount, password), and only the first failure is shown.
        if (mYhdm.isEmpty()) {
            tdxMessageBox("没有查询到银行信息！");
            return;
        }
        if (zzje.isEmpty()) {
            tdxMessageBox("请输入转账金额");
            return;
        }
        if (zjmm.isEmpty()) {
            tdxMessageBox("请输入资金密码");
            return;
        }
        // The bank password is passed as null and so left out; nType becomes field 113.
        tdxJyXxyhReq.ReqZZYhCx(mV2JyViewCtroller, tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), FLAG_ZZ,
                tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(mContext, this), mYhdm, "WSWT", mZjzh, mYhzh, mBz, zjmm, null, zzje, nType);
    }

    @Override
    public int SetViewInfo(String key, JIXCommon common) {
        // An answer with no rows leaves the stored fields empty, so transfers keep showing the
        // no-bank message.
        if (FLAG_YHCX.equals(key) && common.GetTotalReturn() > 0) {
            common.MoveToLine(1);
            mYhdm = common.GetItemValueFromID(1101);
            mYhzh = common.GetItemValueFromID(1103);
            mBz = common.GetItemValueFromID(132);
            mZjzh = common.GetItemValueFromID(121);
            mTxtYhmc.setText(common.GetItemValueFromID(1102) + " " + mYhzh);
        } else if (FLAG_ZZ.equals(key)) {
            // The transfer answer's first row field 149 is shown; the bank fields stay, so another
            // transfer only needs amount and password.
            common.MoveToLine(1);
            tdxMessageBox(common.GetItemValueFromID(149));
            mEditZzje.setText("");
            mEditZjmm.setText("");
        }
        return super.SetViewInfo(key, common);
    }
}
