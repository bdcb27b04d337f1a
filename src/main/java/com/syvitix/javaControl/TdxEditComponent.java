/*
 * Implements a Weex component that wraps a V3tdxEditLabelBySysV2 text field, maps component
 * properties onto it, and turns the field's numeric notifications into named Weex events. Some
 * properties only store fields that initComponentHostView reads when it builds the view. Others
 * reach the live view at once, and tdxStyle and the keyboard setters do both. SendTdxMsg lets
 * script set text, enable or disable editing, close the keyboard and move focus.
 * mbSendTextChangedEvnetFlag is shared between SendTdxMsg and SendNotifyFireEvent so that a
 * scripted text change can suppress one change event.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.HashMap;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.json.JSONException;
import org.json.JSONObject;

/*
  一个Edit组件
 */
public class TdxEditComponent extends WXComponent<View> {
    private V3tdxEditLabelBySysV2 mEditTextV2; //真实的Edit
    private String mtdxRef = "";
    /**
     * Set only by the tdxPasswordType property; when true, text-change events carry a key and the
     * value returned for it instead of the typed text.
     */
    private boolean mbTdxPasswordflag = false;
    private boolean mbClearType = false;
    private int  mTxtColor = Color.BLACK;
    private int  mHintTxtColor = Color.GRAY;
    private String  mTxtAlignment = "left";
    private String  mHintTxtAlignment = "left";
    /**
     * Units passed straight to setTextSize; SetEditStyle stores three times the style's txtFont
     * here.
     */
    private int  mTxtSize = 30;
    private int  mHintTxtSize = 30;
    /**
     * Stays 0 until tdxKeyBoardType names a known keyboard, and is reapplied to the inner edit on
     * each call.
     */
    private int  mKeyBoardType = 0;
    private String mKeyBoardSureTitle = "";
    /**
     * Cleared by a tdxSetEditText message whose TextChangeEvent is not positive, and set back to
     * true by the next text-change notification.
     */
    private boolean mbSendTextChangedEvnetFlag=true;

    private WXSDKInstance mTheInstance = null;
    public TdxEditComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData){
        super(instance, parent, basicComponentData);
        mTheInstance=instance;
    }

    /**
     * Builds the wrapper and applies every stored field, so properties that only set fields
     * (tdxClearType, alignment, sizes, colours, keyboard type and title) must arrive before this
     * runs to affect the new view.
     */
    @Override
    protected View initComponentHostView(Context context) {
        mEditTextV2 = new V3tdxEditLabelBySysV2(context,true);
        // Drops the platform background so only the component's own styling shows.
        mEditTextV2.setBackgroundDrawable(null);
        if(mbClearType){
            mEditTextV2.setHasDelImg(true);
        }
        // Only "center" and "right" change gravity; "left" or any other value keeps the view's own
        // gravity.
        if(mTxtAlignment!=null&&!mTxtAlignment.isEmpty()){
            if(mTxtAlignment.equalsIgnoreCase("center")){
                mEditTextV2.GetEditTextView().setGravity(android.view.Gravity.CENTER);
            }else if(mTxtAlignment.equalsIgnoreCase("right")){
                mEditTextV2.GetEditTextView().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }
        mEditTextV2.GetEditTextView().setTextSize(mTxtSize);
        mEditTextV2.GetEditTextView().setTextColor(mTxtColor);
        mEditTextV2.GetEditTextView().setHintTextColor(mHintTxtColor);
        // Zero padding lets the text line up with the component's box edges.
        mEditTextV2.GetEditTextView().setPadding(0,0,0,0);

        // Keyboard type and title exist only on tdxEditTextV2, so both are applied only when the
        // inner edit is that class.
        if(mEditTextV2.GetEditTextView() instanceof tdxEditTextV2){
            ((tdxEditTextV2)mEditTextV2.GetEditTextView()).SetKeyBoardType(mKeyBoardType);
        }

        if(mEditTextV2.GetEditTextView() instanceof tdxEditTextV2){
            ((tdxEditTextV2)mEditTextV2.GetEditTextView()).setKeyBoardSureTitle(mKeyBoardSureTitle);
        }

        // Bridges the field's notifications into Weex events through SendNotifyFireEvent.
        mEditTextV2.SetTdxEditV2Listener(new tdxEditTextV2.tdxEditTextV2Listener() {
            @Override
            public void SendNotify(int iNotifyID, int iCol, String StrValue, int iRow) {
                SendNotifyFireEvent(iNotifyID,iCol,StrValue,iRow);
            }
        });
        // The host view is the wrapper's display view, not the inner edit that the styling calls
        // reach through GetEditTextView.
        return mEditTextV2.GetShowView();
    }
    //设置提示文本
    @WXComponentProp(name = "tdxHint")
    public void SetInitText(String text) {
        mEditTextV2.SetEditHint(text);
    }

    //设置是否显示光标
    @WXComponentProp(name = "tdxCursorVisible")
    public void SetCursorVisible(boolean bCursor) {

        mEditTextV2.SetCursorVisible(bCursor);

    }

    //设置唯一标识
    @WXComponentProp(name = "tdxRef")
    public void SetTdxRef(String tdxRef) {
        mtdxRef = tdxRef;
    }
    //设置是否输入密码的Edit
    @WXComponentProp(name = "tdxPasswordType")
    public void SetTdxPasswordType(String tdxPasswordType) {
        // Matching is case-insensitive ("YES" also works); any other value leaves the password
        // mode and its flag unchanged.
        if(tdxPasswordType!=null&& tdxPasswordType.equalsIgnoreCase("yes")){
            mbTdxPasswordflag = true;
            mEditTextV2.setTransformationMethod(AsteriskPasswordTransformationMethod.getInstance());
        }
    }
    //设置文本是否可选
    @WXComponentProp(name = "tdxTextIsSelectable")
    public void SetTextIsSelectable(String tdxTextIsSelectable) {
        if(tdxTextIsSelectable!=null&& tdxTextIsSelectable.equalsIgnoreCase("yes")){
            mEditTextV2.setTextIsSelectable();
        }
    }
    //显示键盘
    @WXComponentProp(name = "tdxShowKeyBoard")
    public void tdxShowKeyBoard(String tdxShowKeyBoard) {
        // Unlike most flags here, the match is exact and case-sensitive, so only "yes" shows the
        // keyboard.
        if (TextUtils.equals(tdxShowKeyBoard, "yes")) {
            ((tdxEditTextV2)mEditTextV2.GetEditTextView()).ShowKeyBoard(true);
        }
    }
    //设置输入长度
    @WXComponentProp(name = "setEditLength")
    public void setEditLength(int len) {
        if(mEditTextV2!=null)mEditTextV2.SetTdxLen(len);
    }
    //设置系统键盘
    @WXComponentProp(name = "setSysKeyBoard")
    public void setSysKeyBoard(int nSysKeyBoard) {
        if(mEditTextV2!=null)mEditTextV2.SetSysKeyBoard(nSysKeyBoard);
    }

    //设置是否显示清除按钮
    @WXComponentProp(name = "tdxClearType")
    public void SetClearType(String tdxClearType) {
        // Only sets the field; initComponentHostView is its only reader, so it takes effect only
        // for a view built afterwards.
        if(tdxClearType!=null&& tdxClearType.equalsIgnoreCase("yes")){
            mbClearType = true;
        }
    }
    @WXComponentProp(name = "tdxSecureKeyboard")
    public void setSecureKeyboard(String tdxSecureKeyboard){
        if(tdxSecureKeyboard!=null&& tdxSecureKeyboard.equalsIgnoreCase("yes")){
            if(mEditTextV2!=null)mEditTextV2.setSecureKeyboard(true);
        }
    }

    /**
     * Parses a JSON style string; invalid JSON stops before any field changes, while missing keys
     * fall back to defaults (alignment "left", txtFont 10).
     */
    @WXComponentProp(name = "tdxStyle")
    public void SetEditStyle(String tdxStyle){
        if(tdxStyle==null||tdxStyle.isEmpty())return;
        JSONObject theJson = null;
        try {
            theJson = new JSONObject(tdxStyle);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String strTxtColor = theJson.optString("txtColor");
        if(strTxtColor!=null&&!strTxtColor.isEmpty()){
            // Example: "#336699" loses its "#", parses as 0x336699 and becomes opaque 0xFF336699
            // after the OR; an eight-digit value such as "80FF0000" is too large for
            // Integer.valueOf, so the exception is swallowed and the old colour stays.
            if(strTxtColor!=null&&strTxtColor.startsWith("#"))
                strTxtColor = strTxtColor.substring(1);
            try {
                mTxtColor = Integer.valueOf(strTxtColor, 16);
                mTxtColor = 0xff000000|mTxtColor;
            }catch (Exception e){

            }
        }
        mTxtAlignment = theJson.optString("txtAlignment","left");
        // txtFont is scaled by 3 before setTextSize, e.g. 10 gives 30. A missing txtFont gives 30,
        // the field default.
        mTxtSize = theJson.optInt("txtFont",10)*3;
        strTxtColor = theJson.optString("hintColor");
        if(strTxtColor!=null&&!strTxtColor.isEmpty()){
            if(strTxtColor!=null&&strTxtColor.startsWith("#"))
                strTxtColor = strTxtColor.substring(1);
            try {
                mHintTxtColor = Integer.valueOf(strTxtColor, 16);
                mHintTxtColor = 0xff000000|mHintTxtColor;
            }catch (Exception e){

            }
        }
        mHintTxtAlignment = theJson.optString("txtAlignment",mTxtAlignment);

        // A live view gets the new size, colours and gravity at once; before the view exists the
        // fields are read later by initComponentHostView.
        if(mEditTextV2!=null){
            mEditTextV2.GetEditTextView().setTextSize(mTxtSize);
            mEditTextV2.GetEditTextView().setTextColor(mTxtColor);
            mEditTextV2.GetEditTextView().setHintTextColor(mHintTxtColor);
            if(mTxtAlignment!=null&&!mTxtAlignment.isEmpty()){
                if(mTxtAlignment.equalsIgnoreCase("center")){
                    mEditTextV2.GetEditTextView().setGravity(android.view.Gravity.CENTER);
                }else if(mTxtAlignment.equalsIgnoreCase("right")){
                    mEditTextV2.GetEditTextView().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }

        }
    }
    //设置键盘确定名称
    @WXComponentProp(name = "tdxKeyBoardSureTitle")
    public void SetKeyBoardSureTitle(String thetitle){
        mKeyBoardSureTitle = thetitle;
        if(mEditTextV2!=null&&mEditTextV2.GetEditTextView() instanceof tdxEditTextV2){
            ((tdxEditTextV2)mEditTextV2.GetEditTextView()).setKeyBoardSureTitle(mKeyBoardSureTitle);
        }
    }
    //修改键盘类型
    @WXComponentProp(name = "tdxKeyBoardType")
    public void SetKeyBoardType(String thetype){
        // A null or empty type returns early; an unrecognised name leaves mKeyBoardType as it was
        // but still reapplies it to the live edit.
        if(thetype==null||thetype.isEmpty())return;
        //设置键盘类型
        if(thetype.equalsIgnoreCase("tdx_custom_num")){
            mKeyBoardType = 4;
        }else if(thetype.equalsIgnoreCase("tdx_custom_jy")){
            mKeyBoardType = 5;
        }else if(thetype.equalsIgnoreCase("tdx_custom_search")){
            mKeyBoardType = 1;
        }else if(thetype.equalsIgnoreCase("tdx_sys_num")){
            mKeyBoardType = 8;
        }else if(thetype.equalsIgnoreCase("tdx_custom_login")){
            mKeyBoardType = 10;
        }else if(thetype.equalsIgnoreCase("tdx_sys_default")){
            mKeyBoardType = 7;
        }else if(thetype.equalsIgnoreCase("tdx_qh_wtjg")){
            mKeyBoardType = 12;
        }else if(thetype.equalsIgnoreCase("tdx_qh_wtsl")){
            mKeyBoardType = 13;
        }else if(thetype.equalsIgnoreCase("tdx_custom_amount")){
            mKeyBoardType = 14;
        }
        if(mEditTextV2!=null&&mEditTextV2.GetEditTextView() instanceof tdxEditTextV2){
            ((tdxEditTextV2)mEditTextV2.GetEditTextView()).SetKeyBoardType(mKeyBoardType);
        }
    }
    //设置用户名密码类型
    @WXComponentProp(name = "tdxMmBoardType")
    public void SetMmBoardType(String themmtype){
        // Passes the string through unchanged and only to a tdxEditTextV2 inner edit.
        if(mEditTextV2!=null&&mEditTextV2.GetEditTextView() instanceof tdxEditTextV2){
            ((tdxEditTextV2)mEditTextV2.GetEditTextView()).SetKeyBoadMMType(themmtype);
        }
    }
    @JSMethod
    public void clearText(){
        if(mEditTextV2!=null)mEditTextV2.SetEditText("");
    }

    @JSMethod
    public void SendTdxMsg(String type,String etValue){
        // Dispatches on the message type; unknown types do nothing.
        if(type==null)return;
        if(type.equals("tdxSetEditText")){
            if(mEditTextV2!=null) {
                String strValue = "";
                try {
                    JSONObject object = new JSONObject(etValue);
                     strValue = object.optString("Text");
                     // A missing TextChangeEvent reads as 0, which turns the flag off and so
                     // suppresses the next text-change event.
                     int nFlag = object.optInt("TextChangeEvent");
                    if(nFlag>0){
                        mbSendTextChangedEvnetFlag = true;
                    }else{
                        mbSendTextChangedEvnetFlag = false;
                    }
                    // The flag is set before the text so it is already in place if setting the
                    // text raises notification 100; invalid JSON is caught before the flag or text
                    // change.
                    mEditTextV2.SetEditText(strValue);
                    if (mEditTextV2!=null && mEditTextV2.GetEditTextView() instanceof tdxEditTextV2) {
                        ((tdxEditTextV2)mEditTextV2.GetEditTextView()).setSelection(strValue.length());
                        // The app-level JyClickShowKeyboard setting, default 0, decides whether
                        // setting text also opens the keyboard; only 1 opens it.
                        int nJyClickShowKeyboard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JyClickShowKeyboard",0);
                        if(nJyClickShowKeyboard==1) {
                            ((tdxEditTextV2) mEditTextV2.GetEditTextView()).ShowKeyBoard(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(type.equals("tdxSetEditEnabled")){//修改是否可编辑
            if(mEditTextV2!=null) {
                String strValue = "";
                try {
                    JSONObject object = new JSONObject(etValue);
                    strValue = object.optString("isEnabled");
                    // "yes" in any case turns read-only off and sets ProhibitEdit to true; a
                    // missing or other value does the reverse.
                    if(!TextUtils.isEmpty(strValue)&&strValue.equalsIgnoreCase("yes")){
                        mEditTextV2.SetEditReadOnly(false);
                        mEditTextV2.SetProhibitEdit(true);
                    }else{
                        mEditTextV2.SetEditReadOnly(true);
                        mEditTextV2.SetProhibitEdit(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(type.equals("tdxSetEditCloseKeyBoard")){//关闭键盘
            if(mEditTextV2!=null) {
                tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKeyBoard(mEditTextV2.GetEditTextView());
            }
        }else if(type.equals("tdxSetEditRemoveFocus")){//移除焦点
            if(mEditTextV2!=null) {
                mEditTextV2.GetEditTextView().clearFocus();
            }
        }else if("tdxSetRequestFocus".equals(type)){
            if(mEditTextV2!=null){
                // The edit is registered with the shared keyboard first, then made focusable,
                // because Android's requestFocus does not give focus to a view that is not
                // focusable.
                tdxAppFuncs.getInstance().GetTdxKeyBoard()
                        .SetKeyBoardEdit(mEditTextV2.GetEditTextView(), null);
                mEditTextV2.GetEditTextView().setFocusable(true);
                mEditTextV2.GetEditTextView().setFocusableInTouchMode(true);
                mEditTextV2.GetEditTextView().requestFocus();
            }
        }
    }
    @JSMethod
    public void SetInputable(int nInputable){
        // Any positive value makes the field editable; zero or a negative value makes it
        // read-only.
        if(nInputable>0){
            mEditTextV2.SetEditReadOnly(false);
        }else{
            mEditTextV2.SetEditReadOnly(true);
        }
    }

    /*
        生成Tdx密码key
     */
    private String GetTdxPasswordKey(){
        // Combines the Weex instance id and component ref, so each component has its own key;
        // instance "5" and ref "7" give "__TDXWEEXPD__5_7__TDXWEEXEND__".
        return "__TDXWEEXPD__"+getInstanceId()+"_"+getRef()+"__TDXWEEXEND__";
    }
    @WXComponentProp(name = "SetEditType")
    public void SetEditType(String theLimit){
        // Unrecognised names leave the current input type in place.
        if(theLimit==null||theLimit.isEmpty())return;
        if(mEditTextV2.GetEditTextView()==null)return;
        if(mEditTextV2.GetEditTextView() instanceof tdxEditTextV2){
            tdxEditTextV2 theEditTextV2 = (tdxEditTextV2)mEditTextV2.GetEditTextView();
            if(theLimit.equalsIgnoreCase("tdx_edit_nolimit")){
                theEditTextV2.SetTdxType(0);
            }else if(theLimit.equalsIgnoreCase("tdx_edit_digital")){
                theEditTextV2.SetTdxType(1);
            }else if(theLimit.equalsIgnoreCase("tdx_edit_letter")){
                theEditTextV2.SetTdxType(2);
            }else if(theLimit.equalsIgnoreCase("tdx_edit_price")){
                theEditTextV2.SetTdxType(3);
            }else if(theLimit.equalsIgnoreCase("tdx_edit_zmsz")){
                theEditTextV2.SetTdxType(4);
            }else if(theLimit.equalsIgnoreCase("tdx_edit_ex")){
                theEditTextV2.SetTdxType(5);
            }
        }
    }
    @WXComponentProp(name = "SetPriceTypeXsNum")
    public void SetPriceTypeXsNum(String theXSNum){
        if(theXSNum==null||theXSNum.isEmpty())return;
        if(mEditTextV2.GetEditTextView()==null)return;
        if(mEditTextV2.GetEditTextView() instanceof tdxEditTextV2){
            tdxEditTextV2 theEditTextV2 = (tdxEditTextV2)mEditTextV2.GetEditTextView();
            // The string is parsed by tdxTransfersDataTypeUtil.GetParseInt with 3 as its second
            // argument before it reaches the edit.
            theEditTextV2.SetPriceTypeXsNum(tdxTransfersDataTypeUtil.GetParseInt(theXSNum,3));
        }
    }
    /**
     * Maps wrapper notification ids to Weex event names; ids not listed fire nothing.
     */
    private  void  SendNotifyFireEvent(int iNotifyID, int iCol, String StrValue, int iRow){
        HashMap<String,Object> params = null;
        switch(iNotifyID){
            case 100://文本变化
                // When a scripted set asked for no event, exactly one change notification is
                // dropped here and the flag is set back to true.
                if(!mbSendTextChangedEvnetFlag){
                    mbSendTextChangedEvnetFlag = true;
                    return;
                }
                params = new HashMap<>();
                // The length comes from the typed text, before any password replacement below.
                params.put("tdxEditLen",StrValue.length());
                // For password fields the text is stored under this component's key with
                // SetEncrptPasswd, and the event carries the key plus the value GetEncrptPasswd
                // returns for it rather than the typed text.
                if(mbTdxPasswordflag&& !TextUtils.isEmpty(StrValue)){
                    String theKey = GetTdxPasswordKey();
                    tdxAppFuncs.getInstance().SetEncrptPasswd(theKey,StrValue);
                    StrValue = tdxAppFuncs.getInstance().GetEncrptPasswd(theKey,0);
                    params.put("tdxEditPasswordKey",theKey);
                }
                params.put("tdxEdit",StrValue);
                fireEvent("tdxEditViewV2_TextChanged",params);
                break;
            case 1342177448://开始/结束编辑
                // Only the exact string "1" counts as beginning; every other value fires
                // EndEditing.
                if(StrValue.equals("1")){
                    fireEvent("tdxEditViewV2_BeginEditing");
                }else{
                    fireEvent("tdxEditViewV2_EndEditing");
                }
                break;
            case 1342177409://回车
                fireEvent("tdxEditViewV2_Enter");
                break;
            case 1342177310://清除
                fireEvent("tdxEditViewV2_Clear");
                break;
            case 1342177474://输入值
                // Empty or null input values fire no event.
                if(TextUtils.isEmpty(StrValue))break;
                params = new HashMap<>();
                params.put("InputValue",StrValue);
                fireEvent("tdxEditViewV2_InputValue",params);
                break;
            case 1342177499://功能键
                params = new HashMap<>();
                // This event names its parameter "key" in lower case, while the position keys
                // below use "Key".
                params.put("key",StrValue);
                fireEvent("tdxEditViewV2_FunctionKey",params);
                break;
            case 1342177433:case 1342177434:
            case 1342177435:case 1342177436:
            case 1342177509://全仓、半仓等仓位键统一通过FunctionKey事件通知
                params = new HashMap<>();
                // All five position ids share one FunctionKey event and differ only in the "Key"
                // value put here.
                if (iNotifyID == 1342177433) {
                    params.put("Key","ALL_WAREHOUSE");
                }else if (iNotifyID == 1342177434) {
                    params.put("Key","HALF_WAREHOUSE");
                }else if (iNotifyID == 1342177435) {
                    params.put("Key","ONE_THIRD_WAREHOUSE");
                }else if (iNotifyID == 1342177436) {
                    params.put("Key","ONE_FOURTH_WAREHOUSE");
                }else if (iNotifyID == 1342177509) {
                    params.put("Key","TWO_THIRD_WAREHOUSE");
                }
                fireEvent("tdxEditViewV2_FunctionKey",params);
                break;
        }

    }
}
