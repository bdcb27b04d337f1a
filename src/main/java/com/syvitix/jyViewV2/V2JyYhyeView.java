/*
 * Queries a bank balance. On the first activation the controller loads the banks, through 922 when
 * the bundle asks for several banks, otherwise through 908. Tapping the bank name hands the view
 * to the controller to choose a bank. The controller then reports that bank's password need
 * through YhyeViewListener, which shows only the password fields it asks for. The query button is
 * handled entirely by the controller, which reads the typed passwords and the need back through
 * GetJavaViewInfo. The "yhye" answer shows field 300 and unlocks the button.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxJniBridge.JIXCommon;

/**
 * Bank balance page (one bank, or "YHYEFLAG" "DYH" several): the bank is picked from the
 * account's banks, the passwords the bank asks for are typed (0 none, 1 fund, 2 bank, 3 both) and
 * the balance is queried (904, repeated while the bank has not answered).
 */
public class V2JyYhyeView extends V2JyBaseView {

    /** The passwords the chosen bank asks for. */
    public interface YhyeViewListener {
        void onYhyeViewListener(int nYhmmqk);
    }

    /**
     * Set as the id of the bank-name view before that view is passed to the controller's
     * onViewClick.
     */
    private static final int ID_XZYH = 2;
    private tdxTextView mTxtYhmc = null;
    private TextView mTxtBz = null, mTxtYe = null;
    private EditText mEditZjmm = null, mEditYhmm = null;
    private boolean mbDyh = false;
    /**
     * Guards the single bank query made on the first activation.
     */
    private boolean mbQueried = false;
    /**
     * Last need reported by the controller; it stays 0 until the listener fires.
     */
    private int mYhmmqk = 0;

    public V2JyYhyeView(Context context) {
        super(context);
        mBtnType = 0;
        SetJyViewCtroller("V2JyYhyeCtroller");
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        // A null bundle, or any flag other than "DYH", means single-bank mode.
        mbDyh = bundle != null && "DYH".equals(bundle.getString("YHYEFLAG"));
    }

    @Override
    public View InitView(Handler handler, Context context) {
        View root = super.InitView(handler, context);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        mTxtYhmc = new tdxTextView(context, 0);
        mTxtYhmc.setId(ID_XZYH);
        mTxtYhmc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mV2JyViewCtroller != null) {
                    mV2JyViewCtroller.onViewClick(v);
                }
            }
        });
        mTxtBz = new TextView(context);
        mEditZjmm = new EditText(context);
        mEditZjmm.setHint("资金密码");
        mEditZjmm.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mEditYhmm = new EditText(context);
        mEditYhmm.setHint("银行密码");
        mEditYhmm.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mBtnOkBig = new tdxButton(context);
        mBtnOkBig.setText("查询余额");
        // The button reads no fields itself; the controller pulls the passwords through
        // GetJavaViewInfo types 1 and 2.
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mV2JyViewCtroller != null) {
                    mV2JyViewCtroller.onBtnOkClick();
                }
            }
        });
        mTxtYe = new TextView(context);
        form.addView(mTxtYhmc);
        form.addView(mTxtBz);
        form.addView(mEditZjmm);
        form.addView(mEditYhmm);
        form.addView(mBtnOkBig);
        form.addView(mTxtYe);
        mJyMainView.addView(form);
        // The listener is only attached for a V2JyYhyeCtroller; otherwise both password fields
        // stay visible and mYhmmqk stays 0.
        if (mV2JyViewCtroller instanceof V2JyYhyeCtroller) {
            final V2JyYhyeCtroller ctroller = (V2JyYhyeCtroller) mV2JyViewCtroller;
            ctroller.setYhyeListener(new YhyeViewListener() {
                @Override
                public void onYhyeViewListener(int nYhmmqk) {
                    mYhmmqk = nYhmmqk;
                    ctroller.isType(nYhmmqk);
                    // For example, need 0 hides both fields, 1 shows fund only, 2 shows bank only,
                    // and 3 shows both.
                    mEditZjmm.setVisibility(nYhmmqk == 1 || nYhmmqk >= 3 ? View.VISIBLE : View.GONE);
                    mEditYhmm.setVisibility(nYhmmqk >= 2 ? View.VISIBLE : View.GONE);
                }
            });
        }
        return root;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // The flag is set before the request, so later activations never query again.
        if (!mbQueried && mV2JyViewCtroller instanceof V2JyYhyeCtroller) {
            mbQueried = true;
            if (mbDyh) {
                ((V2JyYhyeCtroller) mV2JyViewCtroller).ReqYhye_922();
            } else {
                ((V2JyYhyeCtroller) mV2JyViewCtroller).ReqYhyeCx_908();
            }
        }
    }

    /** 1 fund password, 2 bank password, 18 the bank's password need. */
    @Override
    public String GetJavaViewInfo(int nInfoType) {
        if (nInfoType == 1 && mEditZjmm != null) {
            return mEditZjmm.getText().toString();
        } else if (nInfoType == 2 && mEditYhmm != null) {
            return mEditYhmm.getText().toString();
        } else if (nInfoType == 18) {
            // Returns the need as text, e.g. "3" when both passwords are asked for.
            return "" + mYhmmqk;
        }
        return super.GetJavaViewInfo(nInfoType);
    }

    /** While a query runs the button is locked. */
    public void setLockJy(boolean bLock) {
        if (mBtnOkBig != null) {
            mBtnOkBig.setEnabled(!bLock);
        }
    }

    public void setYhmc(String strYhmc) {
        if (mTxtYhmc != null) {
            mTxtYhmc.setText(strYhmc);
        }
    }

    public void setYhBZ(String strBz) {
        if (mTxtBz != null) {
            mTxtBz.setText(strBz);
        }
    }

    /** Currency by its code (0 RMB, 1 USD, 2 HKD). */
    public void setBzByFlag(String strBz) {
        // Any other code, including null, shows 人民币.
        setYhBZ("1".equals(strBz) ? "美元" : "2".equals(strBz) ? "港币" : "人民币");
    }

    @Override
    public int SetViewInfo(String key, JIXCommon common) {
        // Only the first answer row is read; unlocking here re-enables the button that
        // setLockJy(true) disabled.
        if ("yhye".equals(key) && common != null && mTxtYe != null) {
            common.MoveToFirst();
            mTxtYe.setText("银行余额:" + common.GetItemValueFromID(300));
            setLockJy(false);
        }
        return super.SetViewInfo(key, common);
    }
}
