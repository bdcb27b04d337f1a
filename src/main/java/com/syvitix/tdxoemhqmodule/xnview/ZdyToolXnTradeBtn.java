/*
 * A bottom-bar trade button that swaps its configured item between the plain
 * BOTTOM_BUY/SELL/CANCEL entries and their _XY variants, according to a trade-tool flag also
 * stored in tdxAppFuncs. The constructor takes the flag from the current host type and registers
 * for TdxTradeLoginOKMSG. onSendOper turns a login into a BOTTOM_SWITCH_TRADE_MSG carrying the
 * host type, and OnToolBarMsgCallBack handles that message together with stock, price and exit
 * messages. InitFrameTool must run first to set mItemInfo and the click listener; ResetToolBtn
 * then reapplies the title, image and icon size whenever the flag changes. MSG_EXITVIEW undoes the
 * registration.
 */
package com.syvitix.tdxoemhqmodule.xnview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxZdyFrameTool.WebMoreDialog;
import com.syvitix.tdxZdyFrameTool.ZdyToolTradeBtn;

import org.json.JSONException;
import org.json.JSONObject;

public class ZdyToolXnTradeBtn extends ZdyToolTradeBtn implements IRegWebInterface{

    public static final String MSG_EXITVIEW = "MSG_EXITVIEW";

    private WebMoreDialog mWebMoreDialog;

    private String mName;
    /**
     * Stays -1 until stock info arrives through SetStkInfo or InitFrameTool.
     */
    private int mSetcode = -1;
    private String mstrCode = "";

    /**
     * A value of 1 selects the _XY items; any other value selects the plain ones.
     */
    protected int mXnTradeToolFlag=0;

    /**
     * Fallback icon sizes, used whenever the configured value is below 10.
     */
    private float szIconXp = 55;
    private float szIconYp = 42;

    //品种类型
    private String mBreedType="";

    public ZdyToolXnTradeBtn(Context context) {
        super(context);
        mXnTradeToolFlag=tdxAppFuncs.getInstance().GetCurHostType();
        tdxAppFuncs.getInstance().setBottomSwitchTradeFlag(mXnTradeToolFlag);
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxTradeLoginOKMSG","");
        // A configured value of 8, for example, is below 10 and is replaced by 55.
        szIconXp = tdxSizeSetV2.getInstance().GetBottomBar2Edge("IconBtmXP");
        if(szIconXp<10) {
            szIconXp=55;
        }

        szIconYp = tdxSizeSetV2.getInstance().GetBottomBar2Edge("IconBtmYP");
        if(szIconYp<10) {
            szIconYp=42;
        }

    }

    @Override
    public String OnToolBarMsgCallBack(String szMsg, String szMsg1) {
        // Every branch returns an empty string, including this one for null or empty messages.
        if(szMsg==null||szMsg.isEmpty())
            return "";
        if (szMsg.equals("LoginSuc")) {
            // LoginSuc is passed on only when the payload contains the current item's run
            // parameter.
            if (mGgJyToolBar != null && !TextUtils.isEmpty(szMsg1)) {
                if (mItemInfo != null && szMsg1.contains(mItemInfo.mstrRunParam))
                    mGgJyToolBar.SetWtActions(szMsg1);
            }
        } else if (szMsg.equals("SetStkInfo")) {
            if (szMsg1 == null) return "";
            try {
                // If parsing fails, no field changes; missing keys give an empty string or 0
                // through opt.
                JSONObject mJsonObject = new JSONObject(szMsg1);
                mstrCode = mJsonObject.optString("zqdm");
                mSetcode = mJsonObject.optInt("setcode");
                mName=mJsonObject.optString("zqname");
                mGgJyToolBar.SetCurCode(mstrCode, mSetcode,mName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (szMsg.equals("ClickPrice")) {
            if (szMsg1 == null) return "";
            try {
                JSONObject mJsonObject = new JSONObject(szMsg1);
                // getString throws when Price is missing, so the exception is printed and no price
                // is set.
                String szprice = mJsonObject.getString("Price");
                mGgJyToolBar.SetJyWtPrice(szprice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(szMsg.equals("HqggExitGgTrade")){
            if(mGgJyToolBar!=null)
                mGgJyToolBar.ClosePopWindow();
            // The flag is read back from tdxAppFuncs rather than from the field, and ResetToolBtn
            // then swaps the item to match it.
            mXnTradeToolFlag=tdxAppFuncs.getInstance().getBottomSwitchTradeFlag();
            ResetToolBtn();
        }
        else if(szMsg.equals("BOTTOM_SWITCH_TRADE_MSG")){
            // An unchanged flag returns early, so the toolbar is not switched again.
            if(mXnTradeToolFlag==tdxTransfersDataTypeUtil.GetParseInt(szMsg1))
                return "";
            mXnTradeToolFlag=tdxTransfersDataTypeUtil.GetParseInt(szMsg1);
            tdxAppFuncs.getInstance().setBottomSwitchTradeFlag(mXnTradeToolFlag);
            if (mGgJyToolBar != null) {
                mGgJyToolBar.ProcessZdyToolSwitch(mXnTradeToolFlag);
            }
        }else if(szMsg.equals(MSG_EXITVIEW)){
            tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxTradeLoginOKMSG");
        }
        return "";
    }

    @Override
    public void ResetToolBtn(){
        // Does nothing until InitFrameTool has set mItemInfo.
        if(mItemInfo==null || mToolBtn==null)
            return;
        // Prefix matching lets both forms map: with flag 1, BOTTOM_BUY becomes BOTTOM_BUY_XY, and
        // with flag 0, BOTTOM_BUY_XY becomes BOTTOM_BUY; items with other IDs are kept.
        if(mXnTradeToolFlag==1){
            if(mItemInfo.mstrID.startsWith("BOTTOM_BUY"))
                mItemInfo=tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_BUY_XY");
            else if(mItemInfo.mstrID.startsWith("BOTTOM_SELL"))
                mItemInfo=tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_SELL_XY");
            else if(mItemInfo.mstrID.startsWith("BOTTOM_CANCEL"))
                mItemInfo=tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_CANCEL_XY");
        }
        else{
            if(mItemInfo.mstrID.startsWith("BOTTOM_BUY"))
                mItemInfo=tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_BUY");
            else if(mItemInfo.mstrID.startsWith("BOTTOM_SELL"))
                mItemInfo=tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_SELL");
            else if(mItemInfo.mstrID.startsWith("BOTTOM_CANCEL"))
                mItemInfo=tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_CANCEL");
        }
        mToolBtn.SetTextParam(appfuncs.ConvertJT2FT(mItemInfo.mstrTitle), mFontSize);
        mToolBtn.SetImageParam(mItemInfo.mstrImage, mItemInfo.mstrImage + "_p");
        // Senior edition enlarges the icon by 1.3, so 55 at rate 1.0 gives (int)71.5 = 71 px.
        if(tdxAppFuncs.getInstance().GetSeniorEditionFlag()==1)
            mToolBtn.SetQSParam("HBMode", mItemInfo, (int)(1.3*szIconXp * tdxAppFuncs.getInstance().GetHRate()),(int) (1.3*szIconYp * tdxAppFuncs.getInstance().GetHRate()));
        else
            mToolBtn.SetQSParam("HBMode", mItemInfo, (int)(szIconXp * tdxAppFuncs.getInstance().GetHRate()),(int) (szIconYp * tdxAppFuncs.getInstance().GetHRate()));
    }

    @Override
    public void InitFrameTool(tdxItemInfo item) {
        // An empty JSON object has no zqdm, so no stock fields are read.
        InitFrameTool(item,new JSONObject());
    }

    @Override
    public void InitFrameTool(tdxItemInfo item, JSONObject object) {
        if(item==null)
            return;

        // Stock fields, BreedType included, are read only when zqdm is present.
        if(object!=null&&object.has("zqdm")) {
            mstrCode = object.optString("zqdm");
            mSetcode= object.optInt("setcode");
            mName=object.optString("zqname");
            mBreedType=object.optString("BreedType");
        }
        // Since && binds tighter than ||, this is (QsID 49 and flag nonzero and a 5-character
        // code) or BreedType GGT or BreedType SBGG; any of these forces and stores flag 0, for
        // example QsID 49, flag 1 and code "12345".
        if(tdxAppFuncs.getInstance().GetCurQsID()==49&&(mXnTradeToolFlag!=0&&(!TextUtils.isEmpty(mstrCode)&&mstrCode.length()==5))||
                ((!TextUtils.isEmpty(mBreedType))&&TextUtils.equals("GGT",mBreedType))||((!TextUtils.isEmpty(mBreedType))&&TextUtils.equals("SBGG",mBreedType))){
                mXnTradeToolFlag=0;
                tdxAppFuncs.getInstance().setBottomSwitchTradeFlag(mXnTradeToolFlag);
        }

        // Unlike ResetToolBtn, only flag 1 swaps the item; with any other flag the passed item is
        // kept as given, even an _XY one.
        if(mXnTradeToolFlag==1){
            if(item.mstrID.startsWith("BOTTOM_BUY"))
                item=tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_BUY_XY");
            else if(item.mstrID.startsWith("BOTTOM_SELL"))
                item=tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_SELL_XY");
            else if(item.mstrID.startsWith("BOTTOM_CANCEL"))
                item=tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_CANCEL_XY");
            mItemInfo=item;
        }
        else{

            mItemInfo=item;
        }

        // Tells the toolbar which flag is in effect after the override above.
        if (mGgJyToolBar != null) {
            mGgJyToolBar.ProcessZdyToolSwitch(mXnTradeToolFlag);
        }

        mToolBtn.SetTextParam(appfuncs.ConvertJT2FT(mItemInfo.mstrTitle), mFontSize);
        mToolBtn.SetImageParam(mItemInfo.mstrImage, mItemInfo.mstrImage + "_p");
        mToolBtn.GetImageTxtView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // mItemInfo is read at click time, so an item replaced by ResetToolBtn is what
                // runs. OpID wins over WebMore, and WebMore wins over opening mstrRunTag. Every
                // exception in this handler is caught and its stack trace printed.
                String strOpID =mItemInfo.getRunParamValue("OpID");
                try {
                    if(!TextUtils.isEmpty(strOpID)){
                        // A non-numeric OpID falls back to -1; when OpenOtherID names an item that
                        // exists, the click passes TradeTag and that item, and otherwise it passes
                        // mstrRunTag.
                        int OpId= tdxTransfersDataTypeUtil.GetParseInt(strOpID,-1);
                        String strOpenOtherID=mItemInfo.getRunParamValue("OpenOtherID");
                        tdxItemInfo jyItem=tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(strOpenOtherID);
                        if(!TextUtils.isEmpty(strOpenOtherID)&&jyItem!=null){
                            mGgJyToolBar.ProcessClick(mToolBtn.getLayout(), OpId,  mItemInfo.getRunParamValue("TradeTag"), jyItem);
                        }else {
                            mGgJyToolBar.ProcessClick(mToolBtn.getLayout(), OpId,
                                    mItemInfo.mstrRunTag);
                        }
                    }
                    else if(TextUtils.equals(mItemInfo.mstrType,"WebMore")){
                        // Created on the first WebMore click and reused after that.
                        if(mWebMoreDialog==null) {
                            mWebMoreDialog = new WebMoreDialog(mContext, ZdyToolXnTradeBtn.this);
                        }
                        mWebMoreDialog.showDialog(mItemInfo,mstrCode, mSetcode, mName);
                    }else {
                        // If the run tag finds no item the click does nothing; otherwise the
                        // current stock code, set code and name go along in the bundle.
                        tdxItemInfo item = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(mItemInfo.mstrRunTag);
                        if (item != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ZQCODE", mstrCode);
                            bundle.putInt("ZQSETCODE", mSetcode);
                            bundle.putString("ZQNAME", mName);
                            tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(item, bundle);
                        }
                    }
                }catch (Exception e ){
                    e.printStackTrace();
                }

            }
        });

        // Same icon sizing as in ResetToolBtn.
        if(tdxAppFuncs.getInstance().GetSeniorEditionFlag()==1)
            mToolBtn.SetQSParam("HBMode", mItemInfo, (int)(1.3*szIconXp * tdxAppFuncs.getInstance().GetHRate()),(int) (1.3*szIconYp * tdxAppFuncs.getInstance().GetHRate()));
        else
            mToolBtn.SetQSParam("HBMode", mItemInfo, (int)(szIconXp * tdxAppFuncs.getInstance().GetHRate()),(int) (szIconYp * tdxAppFuncs.getInstance().GetHRate()));
    }

    @Override
    public void onSendOper(String strCallBack, String strOperType, String strParam) {
        if (TextUtils.isEmpty(strOperType))
            return ;
        // Every other operation type is ignored.
        if(TextUtils.equals(strOperType,"TdxTradeLoginOKMSG")){
            try {
                JSONObject jsonObject = new JSONObject(strParam);
                // A missing HostType makes getInt throw, which is caught, so no switch message is
                // sent.
                int hostType = jsonObject.getInt("HostType");
                String nickName = jsonObject.optString("InputZH");
                tdxStaticFuns.stringToMD5(String.format(
                         "#%stdx", nickName));
                // The host type goes out as a decimal string under the same message name and in
                // the same format that the BOTTOM_SWITCH_TRADE_MSG branch parses.
                SendToolBarListener("BOTTOM_SWITCH_TRADE_MSG", hostType+"");
            }catch (JSONException e){
                e.printStackTrace();
            }

        }

    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
