package com.syvitix.tdxoemjymodule.xcjyview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyView.UIJyChooseAccountView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxoemjymodule.jyview.tdxJyLoginDialogBase;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login dialog that can prefill the account from the parameter bundle, offer a fingerprint login
 * for a bound account, and switch an extra input row on or off.
 */
public class V2JyLoginDialogV2 extends tdxJyLoginDialogBase
        implements IRegWebInterface
{
    /**
     * Stored value 1 means the first fingerprint prompt has already been offered on this device,
     * so it is offered at most once.
     */
    private static String KEY_FIRST_FINGERPRINT = "tdxFirstFingerprint";
    private Bundle mParamData;
    private boolean mbAutoShowKeyBoard;
    private V3tdxEditLabelBySys mEditLabelYhm = null;
    private V3tdxEditLabelBySys mEditLabelMm = null;
    private V3tdxEditLabelBySys mEditLabelYzfs = null;
    private LinearLayout.LayoutParams mYzfslayout = null;
    private int mBackColor = 0;
    private int mContentColor = 0;
    private int mHintColor = 0;
    private boolean mbFullScreenMode = true;
    private boolean mbUseImageLabel = false;
    private int mJyLoginMmType = 0;
    private int mSelUseTxmmFlag = 0;
    private V3tdxEditLabelBySys mEditLabelTxMm = null;
    private boolean mbIsSupportFPLogin = false;
    private boolean mbIsFPLoginFlag = false;
    private int mDlxsYzm = 0;
    private int isShowFp = 0;

    /**
     * Only type 1 can trigger the one-time first prompt. The delayed fingerprint login check below
     * runs for every type.
     */
    private void checkFingerprint( int type )
    {
        if (type == 1) {
            tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
            int firstFp = sharedReferences.getIntValue(KEY_FIRST_FINGERPRINT, 0);

            // The flag is written before the asynchronous call, so a failed or unanswered call
            // still counts as the one offer.
            if(isShowFp == 1 && firstFp != 1) {
                sharedReferences.putValue(KEY_FIRST_FINGERPRINT,1);
                tdxModuleInterface banaeModuleInterface = tdxAppFuncs.getInstance().QueryTdxModuleInterface("tdxFingerprintModule");
                if(banaeModuleInterface != null) {
                    banaeModuleInterface.tdxSetModuleWebCall(mContext, "tdxSupportSmartLogin", "", "", "", new tdxModuleInterface.tdxModeuleWebCallListener() {
                        @Override
                        public void onCallBackListener(String s, String s1, String moduleName, int errCode, String errDesc, String callTag) {
                            if(errCode == 0 && !TextUtils.isEmpty(errDesc)) {
                                // Only an errDesc of exactly "1" or "0" with errCode 0 shows the
                                // prompt. Any other reply is ignored.
                                if(TextUtils.equals("1",errDesc) || TextUtils.equals("0",errDesc)) { //是否支持指纹登录
                                    showFirstFp();
                                }
                            }
                        }
                    });
                }
            }
        }

        // Runs 300 ms later on the looper of the calling thread, so this method must be called
        // from a thread that has a looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tdxAppFuncs.getInstance().IsEnableFaceIDJYLogin() && mV2JyViewCtroller != null
                        && mV2JyViewCtroller instanceof V2JyLoginViewCtroller)
                {
                    tdxUserRecored.UserInfo booleinit = ((V2JyLoginViewCtroller)mV2JyViewCtroller).GetInitUserInfo();
                    if(booleinit != null && !TextUtils.isEmpty(booleinit.szDlzh)) {
                        tdxV2JyUserInfo curUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();//判断是否为当前的账号
                        // If the stored account is already the current one, no fingerprint login
                        // is attempted.
                        if(curUserInfo != null && TextUtils.equals(curUserInfo.mstrDlzh,booleinit.szDlzh)) {
                            return;
                        }
                        String userMd5 = booleinit.getJyInfoMD5();
                        boolean faceIdBinder = tdxUserRecored.IsBindFingerprint(mContext, userMd5);
                        if(faceIdBinder) {
                            tdxModuleInterface banaeModuleInterface = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFingerprintModule");
                            if(banaeModuleInterface != null) {
                                mbIsSupportFPLogin = true;
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("tdxJyInfo",userMd5);
                                    // While the fingerprint request is pending, the mEditLabelYzfs
                                    // row is collapsed to height 0. Every failure path restores it
                                    // with ResetEditLabelYzfs.
                                    if(mDlxsYzm == 1) {
                                        mYzfslayout.height = 0;
                                        if(mEditLabelYzfs != null) {
                                            mEditLabelYzfs.GetShowView().setLayoutParams(mYzfslayout);
                                            SetDialogHeight(0);
                                        }
                                    }
                                    object.put("source","tdxLogin");
                                    banaeModuleInterface.tdxSetModuleActions(mContext, "tdxGetFPBinderPassword", object.toString(), null, new tdxModuleInterface.tdxActionResultListener() {
                                        @Override
                                        public void actionResult(String errCode, String errDesc, String callTag, Object actionData) {
                                            // On success, errDesc carries the value written into
                                            // mEditLabelMm. mbIsFPLoginFlag is set first so that
                                            // ProcessBtnOk sees this as a fingerprint submission.
                                            if(TextUtils.equals(errCode,"0")) {
                                                mbIsFPLoginFlag = true;
                                                mEditLabelMm.SetEditText(errDesc);
                                                ProcessBtnOk();
                                            }else {
                                                // Only -101 shows an error dialog. Every non-zero
                                                // code still clears both fingerprint flags and
                                                // returns to manual entry.
                                                if(TextUtils.equals(errCode,"-101")) {
                                                    if(mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2JyLoginViewCtroller) {
                                                        ((V2JyLoginViewCtroller)mV2JyViewCtroller).showLoginErrorDialog(errDesc);
                                                    }
                                                }
                                                if(mDlxsYzm == 1) {
                                                    ResetEditLabelYzfs();
                                                }
                                                mbIsFPLoginFlag = false;
                                                mbIsSupportFPLogin = false;
                                                mEditLabelMm.GetEditTextView().requestFocus();
                                                tdxAppFuncs.getInstance().GetTdxKeyBoard().SetKeyBoardEdit((EditText)mEditLabelMm.GetEditTextView(), GetShowView());
                                                // A plain EditText gets the system soft keyboard
                                                // every time. A tdxEditText shows its own keyboard
                                                // only when mbAutoShowKeyBoard is set.
                                                if(!(mEditLabelMm.GetEditTextView() instanceof tdxEditText)) {
                                                    InputMethodManager mInputManager = (InputMethodManager)mEditLabelMm.GetEditTextView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    mInputManager.showSoftInput(mEditLabelMm.GetEditTextView(), 0);
                                                }else {
                                                    if(mbAutoShowKeyBoard)
                                                    {
                                                        ((tdxEditText)mEditLabelMm.GetEditTextView()).ShowKeyBoard(true);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        },300);
    }

    /**
     * FundAccount holds '|'-separated accounts. For example, "A|B" opens the chooser with two
     * items. "A|" yields only "A", because split drops trailing empty strings, so the field is
     * filled directly. "|" yields no items and nothing happens.
     */
    private void openChooseAccountDlg() {
        if(mParamData != null) {
            String fundAccount = mParamData.getString("FundAccount");
            if(!TextUtils.isEmpty(fundAccount)) {
                // The pipe is escaped because split takes a regular expression.
                String[] funds = fundAccount.split("\\|");
                if(funds.length == 0) {
                    return;
                }
                if(funds.length == 1) {
                    mEditLabelYhm.SetEditText(funds[0]);
                    return;
                }
                ArrayList<String> datas = new ArrayList<>();
                for(String item : funds) {
                    datas.add(item);
                }
                UIJyChooseAccountView<String> view = new UIJyChooseAccountView<>(mContext);
                view.SetUserRecoredList(datas);
                view.showDialog();
                view.SetOnChooseDlzhListener(new UIJyChooseAccountView.OnChooseDlzhListener() {
                    @Override
                    public void OnChoose(Object userInfo) {
                        mEditLabelYhm.SetEditText((String)userInfo);
                    }
                });
            }
        }
    }

    /**
     * Builds the row that toggles between a hint text and the mEditLabelTxMm input, with a
     * switch-style CheckBox on the right.
     */
    private View CreateTxmmItem()
    {
        int txtWidth = tdxAppFuncs.getInstance().GetValueByVRate(85);
        if( mbUseImageLabel )
        {
            txtWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconX"));
        }
        int imageHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconY"));
        // The 6 is subtracted before scaling, so it is in the same units as the Edge setting.
        int edge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge") - 6);

        RelativeLayout theRalayout = new RelativeLayout(mContext);
        theRalayout.setBackgroundColor(mBackColor);

        RelativeLayout.LayoutParams paramContent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        paramContent.rightMargin = 0;
        paramContent.leftMargin = 0;

        RelativeLayout.LayoutParams paramBtn = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(74), tdxAppFuncs.getInstance().GetValueByVRate(50) );

        LinearLayout theContLayout = new LinearLayout(mContext);
        theContLayout.setGravity(Gravity.LEFT);
        CheckBox theCheckBox = new CheckBox(mContext);
        // An explicit id is required so that the LEFT_OF rule below can stop the content area at
        // the CheckBox.
        theCheckBox.setId(0x3101);

        paramContent.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        paramContent.addRule(RelativeLayout.LEFT_OF,theCheckBox.getId());

        paramBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        paramBtn.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);

        theRalayout.addView(theContLayout, paramContent);
        theRalayout.addView(theCheckBox, paramBtn);

        mEditLabelTxMm = new V3tdxEditLabelBySys(mHandler,mContext,this, mbFullScreenMode);
        mEditLabelTxMm.setId(0x2003);
        mEditLabelTxMm.SetTdxType(4);
        mEditLabelTxMm.SetEditTypePassword();
        mEditLabelTxMm.SetStyle(1, tdxAppFuncs.getInstance().GetValueByVRate(33));
        if( mbUseImageLabel )
        {
            mEditLabelTxMm.SetImage("img_label_jymm");
            mEditLabelTxMm.SetLabelHeight(imageHeight);
            mEditLabelTxMm.setHasDelImg( true );
        }
        else
        {
            mEditLabelTxMm.SetLabelTxt(tdxAppFuncs.getInstance().ConvertJT2FT("通讯密码"));
        }
        mEditLabelTxMm.SetLabelWidth(txtWidth);
        mEditLabelTxMm.SetLabelTxtColor(mHintColor);
        if( tdxAppFuncs.getInstance().IsABMode() &&
                mJyLoginMmType == 0 )
        {
            // This input type is set only in AB mode with mJyLoginMmType 0.
            mEditLabelTxMm.SetInputType(2);
        }
        mEditLabelTxMm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入通讯密码"));
        mEditLabelTxMm.SetEditHintTextColor(mHintColor);
        mEditLabelTxMm.SetEditTextColor(mContentColor);
        mEditLabelTxMm.SetDivideColor(mBackColor);
        mEditLabelTxMm.SetLayoutBackgroundColor(mBackColor);
        final tdxTextView theTextView = new tdxTextView(mContext,1);
        theTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("是否输入通讯密码"));
        theTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        theTextView.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.85f);
        theTextView.setTextColor(mHintColor);
        theTextView.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5),0,0,0);
        LinearLayout.LayoutParams paramTextView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        if( !mbFullScreenMode )
        {
            paramTextView.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(-5), 0, tdxAppFuncs.getInstance().GetValueByVRate(-10), 0);
        }
        else
        {
            paramTextView.setMargins(edge, 0, edge, 0);
        }
        theTextView.setLayoutParams(paramTextView);
        // Both views share one LayoutParams. This works because only one of them is inside
        // theContLayout at any time.
        mEditLabelTxMm.GetShowView().setLayoutParams(paramTextView);
        if( mSelUseTxmmFlag == 0 )
        {
            theContLayout.addView(theTextView);
            theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
        }
        else
        {
            theContLayout.addView(mEditLabelTxMm.GetShowView());
            theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
        }
        theCheckBox.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5),tdxAppFuncs.getInstance().GetValueByVRate(40),0,tdxAppFuncs.getInstance().GetValueByVRate(40));
        if( mV2JyViewCtroller != null )
        {
            // Keeps the controller's flag in step with the initial row state. The listener repeats
            // this after every toggle.
            mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);
        }
        // A transparent button drawable hides the stock check mark, so the switch_on and
        // switch_off background is the only indicator.
        theCheckBox.setButtonDrawable(new ColorDrawable(0));
        theCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The views must be removed before re-adding. Adding a view that still has a
                // parent throws IllegalStateException.
                theContLayout.removeAllViews();//清除内部的控件
                // The state comes from mSelUseTxmmFlag, not from isChecked, so the field alone
                // decides which view is shown.
                if( mSelUseTxmmFlag  == 0 )
                {
                    mSelUseTxmmFlag = 1;
                }
                else
                {
                    mSelUseTxmmFlag = 0;
                }
                if( mSelUseTxmmFlag == 0 )
                {
                    theContLayout.addView(theTextView);
                    theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
                }
                else
                {
                    theContLayout.addView(mEditLabelTxMm.GetShowView());
                    theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
                }
                if( mV2JyViewCtroller != null )
                {
                    mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);
                }
            }
        });

        return theRalayout;
    }
}
