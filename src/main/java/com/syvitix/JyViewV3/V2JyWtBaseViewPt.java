package com.syvitix.JyViewV3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import java.util.Locale;

/**
 * The ordinary (普通) order page, and the base of the special order pages (Hong Kong Connect,
 * reverse repo). For a stock code it asks the quote (102), fills the price and the buyable or
 * sellable quantity (110), and after the user confirms sends the order (202). The bundle gives the
 * side ("mmflag" 0 buy, 1 sell), a code ("zqdm") and a shareholder code ("GDDM"). The subclasses
 * build their own page (they set their view flag) and use the helpers here: the confirmation and
 * progress dialogs, the order timeout, the suitability check, the quote panel and the function bar.
 */
public class V2JyWtBaseViewPt extends V2JyBaseView {
    protected static final int ID_EDIT_ZQDM = 1;
    protected static final int ID_EDIT_WTJG = 2;
    protected static final int ID_EDIT_WTSL = 3;
    /** Message of mJywtHandler: the order got no answer in time. */
    protected static final int MSG_JYWT_TIMEOUT = 16;

    protected boolean mbV2JyGgtWtViewFlag = false;
    protected boolean mbV2JyGhgtWtViewFlag = false;
    protected boolean mbV2JyGznhgViewFlag = false;
    /** Kind of the page ("PT" ordinary, "GGT" Hong Kong Connect). */
    protected String mCurFlag = "PT";
    /** The shareholder code the page was opened for ("" any). */
    protected String mCurDMGdInfo = "";
    protected tdxV2JyUserInfo.JyGdInfo mGdInfo = null;
    protected TextView mCommGddm = null;
    /** 1: the quantity field offers quick fractions (all, 1/2, 1/3, 1/4). */
    protected int mWtslPopupWindow = 0;
    /** 1: the whole page is cleared after an order. */
    protected int mWtjyCleanData = 0;
    protected tdxLoadingDialog mTdxJywtDialog = null;
    protected Handler mJywtHandler = null;
    protected String mstrFuncID = "";
    protected int mCurPage = 0;

    /** Side of the own page: 0 buy, 1 sell. */
    protected int mWtMmbz = 0;
    /** Extra order fields of the own page (JSON), e.g. the credit kind. */
    protected String mWtExtend = "";
    private int mSetcode = -1;
    private String mZqdm = "";
    private String mZqmc = "";
    private String mKmsl = "";
    private boolean mbLockWt = false;
    /** The stock page's quick order (its buy/sell views, bundle's "sdjy"): laid out to the popup's two rows. */
    private boolean mbSdjy = false;
    private EditText mEditZqdm, mEditWtjg, mEditWtsl;
    private TextView mTxtZqmc, mTxtKmsl, mTxtXxpk;
    private V2JyGznhgViewCtroller mWtCtroller = null;

    public V2JyWtBaseViewPt(Context context) {
        super(context);
        SetJyViewV3Ctroller("V2JyGznhgViewCtroller");
        mWtslPopupWindow = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "WTSLPOPUPWINDOW", 0);
        mWtjyCleanData = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "WTJYCLEANDATA", 0);
        mJywtHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_JYWT_TIMEOUT) {
                    ToastTs("委托超时,请到委托查询中确认委托结果");
                    SetViewInfo("FLAG_RECEWT", null);
                }
            }
        };
    }

    /** The page is this class's order form (not a special page's own layout). */
    private boolean IsOwnPage() {
        return !(mbV2JyGgtWtViewFlag || mbV2JyGhgtWtViewFlag || mbV2JyGznhgViewFlag)
                && (mV2JyViewCtroller == null || mV2JyViewCtroller instanceof V2JyGznhgViewCtroller);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (bundle == null) {
            return;
        }
        mWtMmbz = bundle.getInt("mmflag", mWtMmbz) == 1 ? 1 : 0;
        mbSdjy = bundle.getBoolean("sdjy") && (mViewType == 1378222080 || mViewType == 1378287616);
        String code = bundle.getString("zqdm");
        if (code != null && !code.isEmpty()) {
            mZqdm = code;
            mSetcode = bundle.getInt("setcode", -1);
        }
        String gddm = bundle.getString("GDDM");
        if (gddm != null) {
            mCurDMGdInfo = gddm;
        }
    }

    @Override
    public View InitView(Handler handler, Context context) {
        if (IsOwnPage()) {
            mBtnType = 0; // the own form has its own 买入/卖出 button, no 确定/取消 bar
        }
        View root = super.InitView(handler, context);
        mTdxJywtDialog = new tdxLoadingDialog(context, "正在提交委托...");
        if (mV2JyViewCtroller instanceof V2JyGznhgViewCtroller) {
            mWtCtroller = (V2JyGznhgViewCtroller) mV2JyViewCtroller;
        }
        if (!IsOwnPage()) {
            return root;
        }
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, JD_MARGIN_B);
        mEditZqdm = NewEdit(context, ID_EDIT_ZQDM, "证券代码", InputType.TYPE_CLASS_NUMBER);
        mTxtZqmc = new TextView(context);
        mEditWtjg = NewEdit(context, ID_EDIT_WTJG, mWtMmbz == 0 ? "买入价格" : "卖出价格",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mTxtKmsl = new TextView(context);
        mEditWtsl = NewEdit(context, ID_EDIT_WTSL, mWtMmbz == 0 ? "买入数量" : "卖出数量", InputType.TYPE_CLASS_NUMBER);
        mBtnOkBig = new tdxButton(context);
        mBtnOkBig.setText(mWtMmbz == 0 ? "买入" : "卖出");
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickWt();
            }
        });
        if (mbSdjy) {
            // the stock page shows code and quote: price and amount in one row, name, 可买 and the button in the next
            InitXxpkView();
            LinearLayout row1 = new LinearLayout(context), row2 = new LinearLayout(context);
            row1.addView(mEditWtjg, new LinearLayout.LayoutParams(0, -1, 1));
            row1.addView(mEditWtsl, new LinearLayout.LayoutParams(0, -1, 1));
            row2.addView(mTxtZqmc, new LinearLayout.LayoutParams(0, -1, 1));
            row2.addView(mTxtKmsl, new LinearLayout.LayoutParams(0, -1, 2));
            row2.addView(mBtnOkBig, new LinearLayout.LayoutParams(0, -1, 2));
            mEditWtjg.setPadding(JD_MARGIN_L, 0, JD_MARGIN_R, 0);
            mEditWtsl.setPadding(JD_MARGIN_L, 0, JD_MARGIN_R, 0);
            mTxtZqmc.setGravity(Gravity.CENTER_VERTICAL);
            mTxtKmsl.setGravity(Gravity.CENTER_VERTICAL);
            form.addView(row1, new LinearLayout.LayoutParams(-1, 0, 1));
            form.addView(row2, new LinearLayout.LayoutParams(-1, 0, 1));
        } else {
            form.addView(mEditZqdm);
            form.addView(mTxtZqmc);
            form.addView(mEditWtjg);
            form.addView(mTxtKmsl);
            form.addView(mEditWtsl);
            form.addView(mBtnOkBig);
            form.addView(InitXxpkView());
            form.addView(InitGuideView());
        }
        mJyMainView.addView(form, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (!mZqdm.isEmpty()) {
            mEditZqdm.setText(mZqdm);
            SetCodeInfo(mZqdm, mSetcode, 0);
        }
        return root;
    }

    private EditText NewEdit(Context context, final int id, String hint, int inputType) {
        EditText edit = new EditText(context);
        edit.setId(id);
        edit.setHint(hint);
        edit.setInputType(inputType);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ProcessTdxEditChange(id, s.toString());
            }
        });
        return edit;
    }

    @Override
    protected void ProcessTdxEditChange(int id, String text) {
        if (!IsOwnPage() || mEditZqdm == null) {
            return;
        }
        if (id == ID_EDIT_ZQDM) {
            if (text.length() == 6 && !text.equals(mZqdm)) {
                SetCodeInfo(text, -1, 0);
            } else if (text.length() < 6) {
                mZqdm = "";
                mTxtZqmc.setText("");
                mTxtKmsl.setText("");
            }
        } else if (id == ID_EDIT_WTJG && !mZqdm.isEmpty() && mWtCtroller != null) {
            mWtCtroller.ReqGzhgJskms110(mZqdm, "", text, mWtMmbz, -1, 0, 1);
        }
    }

    /** A new code: the quote of the code is asked. */
    protected void SetCodeInfo(String strCode, int nSetcode, int nBusiID) {
        if (strCode == null || strCode.isEmpty()) {
            return;
        }
        mZqdm = strCode;
        mSetcode = nSetcode;
        if (IsOwnPage() && mWtCtroller != null) {
            mWtCtroller.ReqGghq102(strCode, "" + nSetcode);
        }
    }

    /** The code chosen among several markets (e.g. a Hong Kong code on both connects). */
    public void SetGCodeInfo(String strCode, int nZhlb) {
    }

    /** The account category chosen for the code. */
    public void SetChooesGpdm(int nZhlb) {
    }

    /** A price picked on the quote panel. */
    protected void SetFromXxpkPrice(String strPrice) {
        if (IsOwnPage() && mEditWtjg != null && strPrice != null && !strPrice.isEmpty()) {
            mEditWtjg.setText(strPrice);
        }
    }

    @Override
    public void setWtjg(String wtjg) {
        SetFromXxpkPrice(wtjg);
    }

    /** Clears what the page shows of the current code. */
    public void CleanViewData() {
        if (!IsOwnPage() || mEditZqdm == null) {
            return;
        }
        mZqdm = "";
        mEditZqdm.setText("");
        mEditWtjg.setText("");
        mEditWtsl.setText("");
        mTxtKmsl.setText("");
        mTxtZqmc.setText("");
    }

    @Override
    public tdxV2JyUserInfo.JyGdInfo getCurGdInfo() {
        return mGdInfo;
    }

    @Override
    public void setCurGdInfo(tdxV2JyUserInfo.JyGdInfo gdInfo) {
        mGdInfo = gdInfo;
        if (mCommGddm != null && gdInfo != null) {
            mCommGddm.setText(gdInfo.GetGdxx());
        }
    }

    private void ClickWt() {
        if (mZqdm.isEmpty()) {
            ToastTs("请输入证券代码");
            return;
        }
        String jg = mEditWtjg.getText().toString().trim(), sl = mEditWtsl.getText().toString().trim();
        if (jg.isEmpty() || tdxTransfers(jg) <= 0) {
            ToastTs("请输入委托价格");
            return;
        }
        if (sl.isEmpty() || tdxTransfers(sl) <= 0) {
            ToastTs("请输入委托数量");
            return;
        }
        ShowViewEditDialog("请确认以下信息", "操作类别:" + (mWtMmbz == 0 ? "买入" : "卖出") + "\r\n证券代码:" + mZqmc + "  " + mZqdm
                + "\r\n委托价格:" + jg + "\r\n委托数量:" + sl + "股", "取消", "确认");
    }

    private static double tdxTransfers(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sends the confirmed order. */
    public void OnWtjy() {
        OnWtjy(0, null);
    }

    /** Sends the confirmed order (nextStep 1: after the suitability check). */
    public void OnWtjy(int nextStep, tdxT2EEReuslt result) {
        if (!IsOwnPage() || mWtCtroller == null || mbLockWt) {
            return;
        }
        mbLockWt = true;
        ShowJywtDialog();
        String gddm = mGdInfo != null ? mGdInfo.mstrGddm : mCurDMGdInfo;
        mWtCtroller.ReqGpwt202(mZqdm, mEditWtjg.getText().toString().trim(), mEditWtsl.getText().toString().trim(), mWtMmbz, 0,
                gddm == null ? "" : gddm, mWtExtend, 1, "");
    }

    @Override
    public int SetViewInfo(String key, JIXCommon common) {
        if (IsOwnPage() && key != null && mEditZqdm != null) {
            if (key.equals("sccx_102") && common != null) {
                common.MoveToFirst();
                mZqmc = common.GetItemValueFromID(141);
                mSetcode = common.GetItemLongValueFromID(100);
                mTxtZqmc.setText(mZqmc);
                String price = common.GetItemValueFromID(mWtMmbz == 0 ? 930 : 910);
                mTxtXxpk.setText("涨停 " + common.GetItemValueFromID(949) + "  跌停 " + common.GetItemValueFromID(946)
                        + "  买一 " + common.GetItemValueFromID(910)
                        + "  卖一 " + common.GetItemValueFromID(930));
                SendCallBackMsg(mZqdm, mZqmc, "" + mSetcode);
                mEditWtjg.setText(price);
            } else if (key.equals("jskms_110") && common != null) {
                common.MoveToFirst();
                mKmsl = common.GetItemValueFromID(201);
                mTxtKmsl.setText((mWtMmbz == 0 ? "可买 " : "可卖 ") + mKmsl + " 股");
            } else if (key.equals("gpwt_202") && common != null) {
                common.MoveToFirst();
                String err = common.GetItemValueFromID(149);
                tdxMessageBox(err.isEmpty() ? "您的申请已提交，合同号是:" + common.GetItemValueFromID(146) : err);
                if (mWtjyCleanData == 1) {
                    CleanViewData();
                } else {
                    mEditWtsl.setText("");
                    if (mWtCtroller != null) {
                        mWtCtroller.ReqGzhgJskms110(mZqdm, "", mEditWtjg.getText().toString(), mWtMmbz, -1, 0, 1);
                    }
                }
            } else if (key.equals("FLAG_RECEWT")) {
                mbLockWt = false;
                DismissJywtDialog();
            }
        } else if ("FLAG_RECEWT".equals(key)) {
            DismissJywtDialog();
        }
        return super.SetViewInfo(key, common);
    }

    /** The confirmation before an order: the second button sends it. */
    protected void ShowViewEditDialog(String strTitle, String strMsg, String strBtn1, String strBtn2) {
        tdxMessageBox(8195, strTitle, strMsg, strBtn1, strBtn2, new UIDialogBase.tdxDialogClickListener() {
            @Override
            public void OnClickBtn(int nBtn) {
                if (nBtn == 2) {
                    OnWtjy();
                }
            }
        });
    }

    /** The progress of an order, with its timeout. */
    protected void ShowJywtDialog() {
        if (mTdxJywtDialog != null && !mTdxJywtDialog.isShowing()) {
            mTdxJywtDialog.show();
        }
        mJywtHandler.sendEmptyMessageDelayed(MSG_JYWT_TIMEOUT, 30000L);
    }

    protected void DismissJywtDialog() {
        mJywtHandler.removeMessages(MSG_JYWT_TIMEOUT);
        if (mTdxJywtDialog != null && mTdxJywtDialog.isShowing()) {
            mTdxJywtDialog.dismiss();
        }
    }

    /** Suitability check (198) of the order; when it passes the order goes on (OnWtjy step 1). */
    protected void JyCheckUpSdx(String strPageID, String strParam) {
        V2JySdxCtroller sdx = new V2JySdxCtroller(mContext);
        sdx.SetTdxSdxCheckUpListener(new V2JySdxCtroller.OnTdxSdxCheckUpListener() {
            @Override
            public void OnTdxSdxCheckUp(String szFlag, int code, String szMsg) {
                if (code == 0) {
                    OnWtjy(1, null);
                }
            }
        });
        sdx.ReqSdx198(strPageID, strParam);
    }

    /** Choice of the connect (沪港通 40 / 深港通 41) of a code both carry. */
    protected void ShowViewQueryHqGpdmDialog(int nType) {
        final int[] zhlb = {40, 41};
        Context ctx = tdxAppFuncs.getInstance().getMainActivity() != null ? tdxAppFuncs.getInstance().getMainActivity() : mContext;
        new AlertDialog.Builder(ctx).setTitle("请选择交易通道").setItems(new String[]{"沪港通", "深港通"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SetChooesGpdm(zhlb[which]);
            }
        }).show();
    }

    /** Choice of the stock to trade: its code is typed (buy flag 0, sell 1; the page's function). */
    protected void ShowViewDialog(int nWtFlag, String strFuncID) {
        Context ctx = tdxAppFuncs.getInstance().getMainActivity() != null ? tdxAppFuncs.getInstance().getMainActivity() : mContext;
        final EditText code = new EditText(ctx);
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(ctx).setTitle(nWtFlag == 0 ? "买入代码" : "卖出代码").setView(code)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strCode = code.getText().toString().trim();
                        if (!strCode.isEmpty()) {
                            SetCodeInfo(strCode, -1, 0);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    /** Hong Kong price step for a price (the exchange's spread table). */
    protected String CalcGgWtjg(String strPrice) {
        double p = tdxTransfers(strPrice);
        double[] upto = {0.25, 0.5, 10, 20, 100, 200, 500, 1000, 2000, 5000};
        double[] step = {0.001, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2};
        for (int i = 0; i < upto.length; i++) {
            if (p < upto[i]) {
                return String.format(Locale.US, "%.3f", step[i]);
            }
        }
        return "5.000";
    }

    protected String TransfersNumberFormat(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Tells the quote side which stock the page trades now. */
    protected void SendCallBackMsg(String strCode, String strName, String strSetcode) {
        if (mSelMcListener != null) {
            mSelMcListener.onSetCode(strCode, strName, strSetcode, mCurDMGdInfo.isEmpty() ? "-1" : mCurDMGdInfo);
        }
    }

    /** The page of the function bar shown (0 order, 1 details). */
    protected void SetCurPange(int nPage) {
        mCurPage = nPage;
    }

    protected void setFuncAndName(String strFuncID) {
        mstrFuncID = strFuncID == null ? "" : strFuncID;
    }

    protected void setFuncAndName(int nFunc, int nType, String strName) {
        mstrFuncID = strName == null ? "" : strName;
    }

    /** Five-level quote of the code: the price fields of its quote. */
    protected View InitXxpkView() {
        mTxtXxpk = new TextView(mContext);
        mTxtXxpk.setGravity(Gravity.CENTER_VERTICAL);
        mTxtXxpk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mZqdm.isEmpty() && mWtCtroller != null) {
                    mWtCtroller.ReqGghq102(mZqdm, "" + mSetcode);
                }
            }
        });
        return mTxtXxpk;
    }

    protected View InitXxpkView(int nBuyNum, int nSellNum, String[] buyNames, String[] sellNames) {
        return InitXxpkView();
    }

    /** The function bar under an order page: positions, cancel, today's orders and fills. */
    protected View InitGuideView() {
        return InitGuideView("");
    }

    protected View InitGuideView(String strFlag) {
        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        String[] names = {"持仓", "撤单", "委托", "成交"};
        final String[] funcs = {"TM_GFCX", "TM_CDCX", "TM_DRWT", "TM_DRCJ"};
        for (int i = 0; i < names.length; i++) {
            tdxButton btn = new tdxButton(mContext);
            btn.setText(names[i]);
            final String func = funcs[i];
            final String title = names[i];
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Title", title);
                    new JyFuncManage(mContext).ProcessJyAction(func, null, bundle);
                }
            });
            bar.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return bar;
    }

    /** Height left for the page under the status and top bars. */
    protected int GetLayoutheight() {
        Rect rect = new Rect();
        if (tdxAppFuncs.getInstance().getWindow() != null) {
            tdxAppFuncs.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }
        return tdxAppFuncs.getInstance().GetHeight() - rect.top - tdxAppFuncs.getInstance().GetTopBarHeight();
    }

    protected void onViewClick(View v) {
    }

    @Override
    public void ExitView() {
        DismissJywtDialog();
        super.ExitView();
    }
}
