/*
 * Shows a full-screen dialog that asks the user to type their trade password again to unlock a
 * locked trading session. The constructor reads the label text, password type, retry limit, sizes
 * and colours from configuration, calls setWindowSecure(true) on the main activity and subscribes
 * to the package-replaced notification. showDialog then builds the view through InitView and shows
 * it. On confirm, a correct password clears the trade lock, resets the lock timer, notifies the
 * creator and closes; a wrong one counts down the remaining tries and quits trading once they
 * reach zero. The dismiss listener reverses the window and subscription setup and calls the
 * optional dismiss listener.
 */
package com.syvitix.DialogViewV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.TradeAccountProtection;

import org.json.JSONException;
import org.json.JSONObject;

// 锁屏密码输入弹窗
public class V2LockJyDialog extends V2JyBaseView implements IRegWebInterface {
    public static final int CLOSE_TYPE = 0;
    public static final int ONEBTN_TYPE = 0;
    public static final int BACK_TYPE = 1;
    public static final int TWOBTN_TYPE = 1;
    public static final int SINGLE_TITLE_TYPE = 2;

    private LinearLayout mLayout;
    private int mTitleHeight;
    private int mBottomHeight;
    /**
     * These colour and size fields start at 0 and are filled by LoadXtColorSet and
     * LoadXtFontAndEdgeSet in the constructor, so they are set before InitView reads them.
     */
    private int mTitleColor = 0;
    private int mBackColor = 0;
    private int mConfirmTxtColor = 0;
    private int mContentColor = 0;
    private int mDivideColor = 0;
    private int mHintColor = 0;
    private float mTitleSize = 0;
    private float mBottomTxtSize = 0;
    private float mContentSize = 0;

    private RelativeLayout mTopLayout;
    private tdxTextView mTitleTxt;
    private RelativeLayout mBottomLayout;
    private TextView mCenterTxt;

    // 中间资金账号和交易密码编辑框
    private LinearLayout.LayoutParams lp_top;
    private LinearLayout.LayoutParams lp_center;
    private LinearLayout.LayoutParams lp_bottom;
    private TextView mZhTextView;
    private tdxEditText mMmEdit;
    private Drawable mJylxDrawable;

    private Dialog mDialog;

    private tdxV2JyUserInfo mTdxV2JyUserInfo;

    /**
     * Put in front of 密码 in the password label and hint, with 交易 passed as the config default.
     */
    private String mCfgStrLabel;
    private int mCfgJymmType;
    /**
     * Remaining wrong-password tries; it starts at JYUNLOCKMAXNUM, and processUnLockFail lowers it
     * only when that setting is positive.
     */
    private int maxNum;

    /**
     * Called at the end of the dialog's dismiss listener.
     */
    private OnDialogDismissListener mOnDialogDismissListener;

    /**
     * Transparent outer frame that fills the dialog window; the visible box mLayout is centred
     * inside it.
     */
    private FrameLayout mRealMainLayout;

    /**
     * userInfo may be null: the account row is then left empty, no badge is set and confirm always
     * takes the wrong-password branch.
     */
    public V2LockJyDialog(Context context, tdxV2JyUserInfo userInfo) {
        super(context);
        mTdxV2JyUserInfo = userInfo;
        mLayout = new LinearLayout(mContext);
        mRealMainLayout = new FrameLayout(mContext);
        mCfgStrLabel = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINLABELSTR", "交易");
        mCfgJymmType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMMTYPE", 0);
        maxNum = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYUNLOCKMAXNUM", 0);
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();
        // Paired with setWindowSecure(false) in the dismiss listener set up in showDialog.
        tdxAppFuncs.getInstance().setWindowSecure(true, tdxAppFuncs.getInstance().getMainActivity());
        // Lets onSendOper receive this notification and clear the password field; the dismiss
        // listener removes the subscription.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "OEMKEY_ACTIVITY_PACKAGE_REPLACED", "");
    }

    /**
     * Runs after each dismissal, once the dialog's own cleanup has finished.
     */
    public interface OnDialogDismissListener {
        public void OnDismiss();
    }

    // 加载线条和字体大小尺寸
    private void LoadXtFontAndEdgeSet() {
        mTitleSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));
        mBottomTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontBottonTxt"));
        mTitleHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight") * tdxAppFuncs.getInstance().GetVRate());
        mBottomHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight") * tdxAppFuncs.getInstance().GetVRate());
        mContentSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt"));
        // When the join-user-plan flag is 1, body text drops to 90%; for example, a size of 40
        // becomes 36.
        if (tdxAppFuncs.getInstance().GetEnableJoinUserPlanFlag() == 1) {
            mContentSize *= 0.9;
        }
    }

    // 加载框架字体颜色
    private void LoadXtColorSet() {
        mTitleColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtTitleColor");
        mBackColor = tdxColorSetV2.getInstance().GetMsgBoxColor("BackColor");
        mConfirmTxtColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtOKColor");
        mContentColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor");
        mDivideColor = tdxColorSetV2.getInstance().GetMsgBoxColor("DivideColor");
        mHintColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtNoteColor");
    }

    @Override
    public int SetViewInfo(String pszCmd, JIXCommon _JIXCommon) {
        return super.SetViewInfo(pszCmd, _JIXCommon);
    }

    @Override
    public String GetCtrlStrById(int ID) {
        return super.GetCtrlStrById(ID);
    }

    @Override
    public View InitView(Handler h, Context c) {
        super.InitView(h, c);
        // Keeps the system soft keyboard hidden, because the password field opens the app's own
        // keyboard later.
        tdxAppFuncs.getInstance().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);
        // The drawable replaces the colour background set on the line above.
        mLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_dialog"));
        mTopLayout = new RelativeLayout(mContext);
        mBottomLayout = new RelativeLayout(mContext);
        lp_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mTitleHeight);
        lp_center = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_bottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mBottomHeight);
        lp_bottom.gravity = Gravity.BOTTOM;

        initTopView();
        initBottomView();
        mLayout.addView(mTopLayout, lp_top);
        addBorderView();
        initCenterView();
        addBorderView();
        mLayout.addView(mBottomLayout, lp_bottom);
        int width = (int) (0.75 * tdxAppFuncs.getInstance().GetWidth()); // 宽度 占75%
        int ctrlHeight = tdxAppFuncs.getInstance().GetCtrlHeight();
        // 账户行和密码行各占一个控件高度
        int height = mTitleHeight + mBottomHeight + (2 * ctrlHeight);
        // The box has a fixed size. For example, on a 1080 px wide screen with title 120, bottom
        // 130 and control height 100, it is 810 x 450 px. The two dividers are not counted in the
        // height.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width, height);
        fl.gravity = Gravity.CENTER;
        mLayout.setLayoutParams(fl);
        mRealMainLayout.addView(mLayout);
        // Transparent, so only the centred box is drawn over the full-window dialog.
        mRealMainLayout.setBackgroundColor(Color.TRANSPARENT);
        return mRealMainLayout;
    }

    /**
     * Title centred in the bar, with a close icon at the right edge that is inset by 20
     * horizontal-rate units.
     */
    private void initTopView() {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleTxt = new tdxTextView(mContext, 1);
        mTitleTxt.setTextColor(mTitleColor);
        mTitleTxt.setTextSize(mTitleSize);
        mTitleTxt.setGravity(Gravity.CENTER);
        mTitleTxt.setText("解锁");
        mTopLayout.addView(mTitleTxt, p);

        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
        p1.rightMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 20);
        p1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView ima = new ImageView(mContext);
        ima.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("close_dialog"));
        ima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tdxIntentProcess.getTdxIntentProcess(null) != null) {
                    tdxIntentProcess.getTdxIntentProcess(null).processKeyBack();
                }
                closeDialog();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("callback", "OnTdxTradeUnLockClose");
                    tdxAppFuncs.getInstance().tdxQsJyProxyModuleActions(mContext, "KEY_UNLOCKJY", "1", null, null, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mTopLayout.addView(ima, p1);
    }

    /**
     * Builds two horizontal rows, one for the account and one for the password. Each row has a
     * label column 100 units wide and then its value. The rows are appended to mLayout between the
     * two dividers that InitView adds.
     */
    private void initCenterView() {
        // 资金账号
        LinearLayout llzh = new LinearLayout(mContext);
        llzh.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams((int) (100 * tdxAppFuncs.getInstance().GetHRate()), tdxAppFuncs.getInstance().GetCtrlHeight());
        p2.leftMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 20);
        p2.gravity = Gravity.CENTER_VERTICAL;

        TextView zhtx = new TextView(mContext);
        zhtx.setText("登录账户");
        zhtx.setTextSize(GetTdxSize(mContentSize));
        zhtx.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        zhtx.setTextColor(mHintColor);
        llzh.addView(zhtx, p2);

        LinearLayout.LayoutParams p6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tdxAppFuncs.getInstance().GetCtrlHeight());
        p6.leftMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 20);
        mZhTextView = new TextView(mContext);
        mZhTextView.setTextColor(mContentColor);
        // In the senior edition the account text is shown at 80% of the body size.
        if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
            mZhTextView.setTextSize((float) (GetTdxSize(mContentSize) * 0.8));
        } else {
            mZhTextView.setTextSize(GetTdxSize(mContentSize));
        }
        mZhTextView.setId(8194);
        mZhTextView.setGravity(Gravity.CENTER_VERTICAL);
        if (mTdxV2JyUserInfo != null) {
            mZhTextView.setText(TradeAccountProtection.getInstance(mContext).getProtectedAccount(mTdxV2JyUserInfo.mstrDlzh));// 个人隐私保护
            // Badge drawn at the right of the account text: jylx_pt by default, jylx_xy for host
            // type 1 and jylx_qq for host type 4.
            mJylxDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_pt");
            if (mTdxV2JyUserInfo.mHostType == 1) { // 信用
                mJylxDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_xy");
            } else if (mTdxV2JyUserInfo.mHostType == 4) { // QQ
                mJylxDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_qq");
            }
        }
        if (mJylxDrawable != null) {
            // setCompoundDrawables draws the drawable with the bounds it already has, so they are
            // set here to 50 x 25 scaled by GetVRate, e.g. 100 x 50 px at a rate of 2.
            mJylxDrawable.setBounds(0, 0, (int) (tdxAppFuncs.getInstance().GetVRate() * 50), (int) (tdxAppFuncs.getInstance().GetVRate() * 25));
            mZhTextView.setCompoundDrawables(null, null, mJylxDrawable, null);
        }
        mZhTextView.setCompoundDrawablePadding((int) (5 * tdxAppFuncs.getInstance().GetHRate()));
        llzh.addView(mZhTextView, p6);

        LinearLayout llmm = new LinearLayout(mContext);
        LinearLayout.LayoutParams p9 = new LinearLayout.LayoutParams((int) (100 * tdxAppFuncs.getInstance().GetHRate()), tdxAppFuncs.getInstance().GetCtrlHeight());
        p9.leftMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 20);
        TextView tv1 = new TextView(mContext);
        tv1.setText(mCfgStrLabel + "密码");
        tv1.setTextSize(GetTdxSize(mContentSize));
        tv1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv1.setTextColor(mHintColor);
        llmm.addView(tv1, p9);

        LinearLayout.LayoutParams p7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, tdxAppFuncs.getInstance().GetCtrlHeight());
        p7.leftMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 20);
        mMmEdit = new tdxEditText(mContext, this, mHandler);
        mMmEdit.SetNoBackGround();
        mMmEdit.setPadding(0, 0, 0, 0);
        mMmEdit.setHintTextColor(mHintColor);
        mMmEdit.setHint("请输入" + mCfgStrLabel + "密码");
        mMmEdit.setId(8195);
        mMmEdit.setGravity(Gravity.CENTER_VERTICAL);
        mMmEdit.setTextSize(mContentSize);
        mMmEdit.SetKeyBoardType(10);
        // Long press is turned off on the password field when the OEMKEY_MSZQ_VERSION proxy query
        // returns 1.
        if (tdxAppFuncs.getInstance().tdxQsJyProxy(mContext, "OEMKEY_MSZQ_VERSION", "", null) == 1) {
            mMmEdit.setLongClickable(false);
        }
        // Input is limited to numbers only in AB mode with password type 0.
        if (tdxAppFuncs.getInstance().IsABMode() && mCfgJymmType == 0) {
            mMmEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        mMmEdit.setBackgroundDrawable(null);
        mMmEdit.SetTypePassword();
        mMmEdit.SetIsKbBottom(false);
        mMmEdit.setTextColor(mTitleColor);

        // Hides any app keyboard already on screen. After 500 ms the field is tagged 1 and the app
        // keyboard is opened for it.
        tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMmEdit.setTag(1);
                mMmEdit.ShowKeyBoard(false);
            }
        }, 500);
        llmm.addView(mMmEdit, p7);
        mLayout.addView(llzh);
        mLayout.addView(llmm);
    }

    /**
     * The confirm text fills the whole bottom bar, so tapping anywhere on the bar counts as
     * confirm.
     */
    private void initBottomView() {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCenterTxt = new TextView(mContext);
        mCenterTxt.setTextSize(GetTdxSize(mBottomTxtSize));
        mCenterTxt.setTextColor(mConfirmTxtColor);
        mCenterTxt.setGravity(Gravity.CENTER);
        mCenterTxt.setText("确定");
        mCenterTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // re carries the user info to the proxy module for both the success action 2 and
                // the failure action 3. The typed text is trimmed and then compared exactly with
                // GetJymm, so leading and trailing spaces are ignored.
                OemResultTemp re = new OemResultTemp();
                re.resultObj = mTdxV2JyUserInfo;
                // 判断用户输入密码是否正确
                if (mTdxV2JyUserInfo != null && mTdxV2JyUserInfo.GetJymm(mContext).equals(mMmEdit.getText().toString().trim())) {
                    // 密码正确
                    tdxProcessJy.getInstance().SetTradeLock(false);
                    // The lock is cleared before closeDialog runs, so closeDialog's IsTradeLock
                    // check fails and no UnLockJyCancel is sent after a successful unlock.
                    tdxProcessJy.getInstance().InitLockJyTime();
                    if (mCreatorListener != null) {
                        mCreatorListener.OnNotifyCreator("UnLockJySuc", TdxFunctionUtil.getCallBackInfo(0, "", "OnTdxTradeLockOK"));
                    }
                    closeDialog();
                    tdxAppFuncs.getInstance().tdxQsJyProxyModuleActions(mContext, "KEY_UNLOCKJY", "2", null, re, null);
                } else {
                    // 密码错误
                    processUnLockFail();
                    // The field is emptied after each wrong attempt.
                    mMmEdit.setText("");
                    tdxAppFuncs.getInstance().tdxQsJyProxyModuleActions(mContext, "KEY_UNLOCKJY", "3", null, re, null);
                }
            }
        });
        mBottomLayout.addView(mCenterTxt, p);
    }

    /**
     * The limit is read from config again only to check that it is enabled; the countdown itself
     * uses maxNum. For example, with a limit of 3 the first two failures report 2 and then 1 tries
     * left, and the third quits trading. With a limit of 0 or less, tries are unlimited and each
     * failure only shows a message.
     */
    private void processUnLockFail() {
        int count = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYUNLOCKMAXNUM", 0);
        if (count > 0) {
            maxNum--;
            if (maxNum <= 0) {
                Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(), "重试次数过多，请重新登录！", Toast.LENGTH_SHORT).show();
                // 退到登录页面
                closeDialog();
                tdxAppFuncs.getInstance().SetModuleActions("QuitTrade", "", this);
                tdxAppFuncs.getInstance().SendSubscribeNotification("TdxOemActivity", "");
                // closeDialog ran before these lines, so if the lock was still set it has already
                // sent UnLockJyCancel.
                tdxProcessJy.getInstance().SetTradeLock(false);
                tdxProcessJy.getInstance().InitLockJyTime();
            } else {
                Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(), "输入的密码有误，" + maxNum + "次后将退出交易", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(), "输入的密码有误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View GetShowView() {
        return mRealMainLayout;
    }

    @Override
    public void onSendOper(String oper, String name, String data) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (name.equals("OEMKEY_ACTIVITY_PACKAGE_REPLACED")) {
            if (mMmEdit != null) {
                mMmEdit.setText("");
            }
        }
    }

    public void setonDialogDismissClickListener(OnDialogDismissListener OnDialogDismissListener) {
        mOnDialogDismissListener = OnDialogDismissListener;
    }

    /**
     * Appends a divider at the current end of mLayout, so where it appears depends on the call
     * order in InitView. Its height of 1 x GetHRate is truncated, so any rate below 1 gives 0 px.
     */
    public void addBorderView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (1 * tdxAppFuncs.getInstance().GetHRate()));
        TextView textView = new TextView(mContext);
        textView.setBackgroundColor(mDivideColor);
        mLayout.addView(textView, lp);
    }

    /**
     * Converts a pixel size into the sp value that TextView.setTextSize expects by dividing by
     * scaledDensity; e.g. 48 px at scaledDensity 3 gives 16.
     */
    public float GetTdxSize(float size) {
        float realSize = (float) (size / mContext.getResources().getDisplayMetrics().scaledDensity * 1.0);
        return realSize;
    }

    /**
     * Each call creates a new Dialog on the main activity and fills it through InitView, so an
     * instance can be shown only once.
     */
    public void showDialog() {
        mDialog = new Dialog(tdxAppFuncs.getInstance().getMainActivity(), tdxResourceUtil.getStyleId(mContext, "dialog_web"));
        mDialog.setContentView(InitView(this.mHandler, this.mContext));
        mDialog.setCanceledOnTouchOutside(false);
        // Runs for every dismissal, closeDialog included. It tears down the view, clears the main
        // window's secure flag, notifies, unsubscribes and then calls the dismiss listener.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitView();
                tdxAppFuncs.getInstance().setWindowSecure(false, tdxAppFuncs.getInstance().getMainActivity());
                tdxAppFuncs.getInstance().SendSubscribeNotification("OEMKEY_ACTIVITY_PACKAGE_REPLACED", "");
                tdxAppFuncs.getInstance().UnRegisterSubscribeObj(V2LockJyDialog.this, "OEMKEY_ACTIVITY_PACKAGE_REPLACED");
                if (mOnDialogDismissListener != null) {
                    mOnDialogDismissListener.OnDismiss();
                }
            }
        });
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_SECURE keeps this window out of screenshots and screen recordings. MATCH_PARENT
        // makes the window cover the screen so the transparent frame can centre the box.
        params.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        mDialog.show();

        // 通知外部锁屏密码框已经打开了
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callback", "OnTdxTradeShowLockDialog");
            // Subscribers receive a JSON string whose callback field is OnTdxTradeShowLockDialog.
            tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_UNLOCKJY", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * showDialog must have run first, because mDialog is assigned only there. UnLockJyCancel goes
     * to the creator only while the trade lock is still on, so a successful unlock, which clears
     * the lock first, sends none.
     */
    public void closeDialog() {
        tdxAppFuncs.getInstance().HideSystemKeyboard(mMmEdit);
        mDialog.dismiss();
        if (mCreatorListener != null && tdxProcessJy.getInstance().IsTradeLock()) {
            mCreatorListener.OnNotifyCreator("UnLockJyCancel", TdxFunctionUtil.getCallBackInfo(-1, "", "OnTdxTradeLockQuit"));
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
