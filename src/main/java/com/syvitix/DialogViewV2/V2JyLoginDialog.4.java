package com.syvitix.DialogViewV2;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV3.V3tdxEditLabelBySys;
import com.syvitix.jyView.UIJyChooseAccountView;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class V2JyLoginDialog extends V2JyBaseView {
    public V3tdxEditLabelBySys mEditLabelYhm = null;// 用户名
    public V3tdxEditLabelBySys mEditLabelMm = null;// 密码
    public V3tdxEditLabelBySys mEditLabelYzfs = null;// 验证方式标签
    public LinearLayout.LayoutParams mYzfslayout = null;// 验证方式layout
    private int mBackColor = 0x00000000;// 背景色
    protected int mContentColor = 0;// 内容色
    private int mHintColor = 0;// 提示色
    public boolean mbFullScreenMode = true;//是否全面屏适配模式
    public boolean mbUseImageLabel = false;//是否使用图片标签
    private int mJyLoginMmType = 0;//交易登录密码模式
    private int mSelUseTxmmFlag = 0;//使用通讯密码标志 0：不使用  1：使用
    private V3tdxEditLabelBySys mEditLabelTxMm = null;//使用通讯密码项
    private boolean mbIsSupportFPLogin = false;//是否支持指纹登录
    private boolean mbIsFPLoginFlag = false;//是否已经指纹登录
    private int mDlxsYzm = 0;//登录显示验证码

    //检测指纹登录
    private void checkFingerprint(){
        Handler handler = new Handler();
        // Deferred 300 ms on the creating thread's looper. Every condition is re-read when the
        // runnable runs, not when it was posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(tdxAppFuncs.getInstance().IsEnableFaceIDJYLogin() && mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2JyLoginViewCtroller) {
                    tdxUserRecored.UserInfo tmpUserInfo = ((V2JyLoginViewCtroller) mV2JyViewCtroller).GetInitUserInfo();
                    // Fingerprint login is tried only for a stored user with a non-empty login
                    // account that is bound to a fingerprint and has the fingerprint module
                    // present.
                    if(tmpUserInfo != null && !TextUtils.isEmpty(tmpUserInfo.szDlzh)) {
                        String szMD5 = tmpUserInfo.getJyInfoMD5();
                        if(tdxUserRecored.IsBindFingerprint(mContext,szMD5)) {
                            tdxModuleInterface tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFingerprintModule");
                            if(null != tmi) {
                                // Set before the module answers; the failure branch clears it
                                // again together with mbIsFPLoginFlag.
                                mbIsSupportFPLogin = true;
                                JSONObject tmpObject = new JSONObject();
                                try {
                                    tmpObject.put("tdxJyInfo", szMD5);
                                    //若登录需要验证码，则隐藏
                                    if(mDlxsYzm == 1){
                                        mYzfslayout.height = 0;
                                        if (mEditLabelYzfs != null){
                                            mEditLabelYzfs.GetShowView().setLayoutParams(mYzfslayout);
                                            SetDialogHeight(0);
                                        }
                                    }
                                    tmi.tdxSetModuleActions(mContext, "tdxGetFPBinderPassword", tmpObject.toString(), null,
                                            new tdxModuleInterface.tdxActionResultListener() {
                                                @Override
                                                public void actionResult(String path, String subPath, String data, Object obj) {
                                                    // A path of "0" is success, and subPath then carries
                                                    // the stored password. Any other path is a failure
                                                    // and falls back to manual entry.
                                                    if(TextUtils.equals(path, "0")) {
                                                        mbIsFPLoginFlag = true;
                                                        // The password text must be filled in before
                                                        // ProcessBtnOk runs, which submits the login with
                                                        // it; mbIsFPLoginFlag is set first so that submit
                                                        // sees a fingerprint login.
                                                        mEditLabelMm.SetEditText(subPath);
                                                        ProcessBtnOk();
                                                    } else {
                                                        if (mDlxsYzm == 1){
                                                            //重置 验证码
                                                            ResetEditLabelYzfs();
                                                        }
                                                        mbIsFPLoginFlag = false;
                                                        mbIsSupportFPLogin = false;

                                                        mEditLabelMm.GetEditTextView().requestFocus();
                                                        //统一键盘设置输入
                                                        tdxAppFuncs.getInstance().GetTdxKeyBoard().
                                                                SetKeyBoardEdit((EditText) mEditLabelMm.GetEditTextView(),GetShowView());
                                                        // A plain EditText gets the system soft input at
                                                        // once. A tdxEditText shows its own keyboard only
                                                        // when mbAutoShowKeyBoard is set.
                                                        if(mEditLabelMm.GetEditTextView()  instanceof tdxEditText == false){
                                                            InputMethodManager imm3 = ( InputMethodManager )
                                                                    mEditLabelMm.GetEditTextView().getContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
                                                            imm3.showSoftInput(mEditLabelMm.GetEditTextView(), 0);
                                                        }else if(mbAutoShowKeyBoard){
                                                            tdxEditText edit = (tdxEditText) mEditLabelMm.GetEditTextView();
                                                            edit.ShowKeyBoard(true);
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
        }, 300);
    }

    /**
     * Read only by openChooseAccountDlg; while it is null that method does nothing.
     */
    private Bundle mParamData = null;

    /**
     * Used only when the password field is a tdxEditText after a failed fingerprint attempt.
     */
    private boolean mbAutoShowKeyBoard = false;

    /**
     * Fills the user-name field from the FundAccount entry of mParamData. A null bundle or an
     * empty entry leaves the field untouched.
     */
    private void openChooseAccountDlg() {
        if(mParamData == null) {
            return;
        }
        String szList = mParamData.getString("FundAccount");

        if(TextUtils.isEmpty(szList)) {
            return;
        }

        // The bar is escaped because split takes a regex. "123|456" gives two entries and opens
        // the chooser; "123" fills the field directly; "|" gives length 0 and returns.
        String szSpit[] = szList.split("\\|");
        if(szSpit.length == 0) {
            return;
        } else if(szSpit.length == 1) {
            mEditLabelYhm.SetEditText(szSpit[0]);
        } else {
            List<Object> laccountList = new ArrayList<Object>();
            for (String aSzSpit : szSpit) {
                laccountList.add(aSzSpit);
            }

            UIJyChooseAccountView theChooseAccountView = new UIJyChooseAccountView(mContext);
            theChooseAccountView.SetUserRecoredList(laccountList);
            theChooseAccountView.showDialog();
            theChooseAccountView.SetOnChooseDlzhListener(new UIJyChooseAccountView.OnChooseDlzhListener() {
                @Override
                public void OnChoose(Object Dlzh) {
                    mEditLabelYhm.SetEditText((String)Dlzh);
                }
            });
        }
    }

    //创建通讯密码项
    public View CreateTxmmItem(){
        int nIConW = tdxAppFuncs.getInstance().GetValueByVRate(85);//图标标签宽度
        if(mbUseImageLabel) {
            nIConW = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconX"));
        }

        int nIConH = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconY"));//图标标签高度
        // 6 is subtracted before scaling, so the margin is the scaled value of the configured edge
        // minus 6.
        int nEdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge") - 6);//边距

        RelativeLayout theContLayout = new RelativeLayout(mContext);
        theContLayout.setBackgroundColor(mBackColor);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.rightMargin = 0;
        layout.leftMargin = 0;
        RelativeLayout.LayoutParams checkBoxlayout = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(74), tdxAppFuncs.getInstance().GetValueByVRate(50));
        final LinearLayout theLayout = new LinearLayout(mContext);
        theLayout.setGravity(Gravity.LEFT);
        final CheckBox theCheckBox = new CheckBox(mContext);
        // The id must be set before the LEFT_OF rule below, which refers to it to keep the left
        // area from running under the switch.
        theCheckBox.setId(0x3101);
        layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layout.addRule(RelativeLayout.LEFT_OF,theCheckBox.getId());
        checkBoxlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        checkBoxlayout.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        theContLayout.addView(theLayout,layout);
        theContLayout.addView(theCheckBox,checkBoxlayout);

        //创建子对象tdxEditLabel
        mEditLabelTxMm = new V3tdxEditLabelBySys(mHandler,mContext,this,mbFullScreenMode);
        mEditLabelTxMm.setId(0x2003);
        mEditLabelTxMm.SetTdxType(4);
        mEditLabelTxMm.SetEditTypePassword();//密码
        mEditLabelTxMm.SetStyle(1, tdxAppFuncs.getInstance().GetValueByVRate(33));// 控制输入框的大小
        if(mbUseImageLabel){
            mEditLabelTxMm.SetImage("img_label_jymm");
            mEditLabelTxMm.SetLabelHeight(nIConH);
            mEditLabelTxMm.setHasDelImg(true);
        }else{
            mEditLabelTxMm.SetLabelTxt(tdxAppFuncs.getInstance().ConvertJT2FT("通讯密码"));
        }
        mEditLabelTxMm.SetLabelWidth(nIConW);// 标签宽度
        mEditLabelTxMm.SetLabelTxtColor(mHintColor);
        if (tdxAppFuncs.getInstance().IsABMode()
                && mJyLoginMmType == 0){
            mEditLabelTxMm.SetInputType(2);
        }
        mEditLabelTxMm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入通讯密码"));//提示文字
        mEditLabelTxMm.SetEditHintTextColor(mHintColor);
        mEditLabelTxMm.SetEditTextColor(mContentColor);
        mEditLabelTxMm.SetDivideColor(mBackColor);//无需划线
        mEditLabelTxMm.SetLayoutBackgroundColor(mBackColor);
        final tdxTextView theTextView = new tdxTextView(mContext,1);
        theTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("是否输入通讯密码"));
        theTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        theTextView.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.85f);
        theTextView.setTextColor(mHintColor);
        theTextView.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5),0,0,0);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // Outside full-screen mode the negative margins let the text and edit label extend past
        // the row's edges.
        if (!mbFullScreenMode) {
            layoutParam.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(-5), 0, tdxAppFuncs.getInstance().GetValueByVRate(-10), 0);
        }else{
            layoutParam.setMargins(nEdge, 0, nEdge, 0);
        }
        theTextView.setLayoutParams(layoutParam);
        // The text view and the edit label share one LayoutParams, so margins set here apply to
        // both.
        mEditLabelTxMm.GetShowView().setLayoutParams(layoutParam);
        // The initial view and switch image follow mSelUseTxmmFlag in the same way as the listener
        // does on each change.
        if (mSelUseTxmmFlag == 0){
            theLayout.addView(theTextView);
            theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));//设置成切图
        }else{
            theLayout.addView(mEditLabelTxMm.GetShowView());
            theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));//设置成切图
        }
        theCheckBox.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5),tdxAppFuncs.getInstance().GetValueByVRate(40),0,tdxAppFuncs.getInstance().GetValueByVRate(40));
        if (mV2JyViewCtroller != null){
            // The controller is told the starting flag so it matches what the dialog shows before
            // any toggle.
            mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);
        }
        // A transparent button drawable hides the stock check mark, so the switch image comes only
        // from the background drawable.
        theCheckBox.setButtonDrawable(new ColorDrawable(0));
        theCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener ignores isChecked and simply flips mSelUseTxmmFlag, so each change
                // toggles the flag. A dialog built with the flag at 1 starts with an unchecked
                // box, and checked state and flag then stay inverted.
                theLayout.removeAllViews();
                if (mSelUseTxmmFlag == 0){
                    mSelUseTxmmFlag = 1;
                }else{
                    mSelUseTxmmFlag = 0;
                }
                if (mSelUseTxmmFlag == 0){
                    theLayout.addView(theTextView);
                    theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));//设置成切图
                }else{
                    theLayout.addView(mEditLabelTxMm.GetShowView());
                    theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));//设置成切图
                }
                if (mV2JyViewCtroller != null){
                    mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);
                }
            }
        });

        return theContLayout;
    }

}
