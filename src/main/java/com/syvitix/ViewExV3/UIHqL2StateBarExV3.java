/*
 * Builds a one-row status bar on a RelativeLayout with three parts: a left label naming the quote
 * depth, a middle notice text and a right button. The constructor creates the views and two
 * callbacks. Each call to ProcessRightBtn sends a style request ("L1" or "L2") to the L2 info
 * interface, and the callbacks then fill the button and the notice and keep a copy of their JSON
 * as view tags. A button click opens a purchase page, or in OEM mode forwards the tag to the OEM
 * listener. Registering for "tdxL2LoginStat" makes each such message repeat the request after a
 * 100 ms delay, until ExitView sets the exit flag and unregisters.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.tdxJYCC.ITdxGetL2ZhInfoInterface;
import com.syvitix.tdxJYCC.tdxTestGetL2ZhInfo;
import com.syvitix.tdxMsgZx.MsgServiceManager;

import org.json.JSONObject;

public class UIHqL2StateBarExV3 implements IRegWebInterface
{
    private UIViewBase mViewBase = null;
    /**
     * Set only by ExitView; onSendOper checks it so that messages arriving after exit schedule no
     * new request.
     */
    private boolean mbViewExitFlag = false;

    /**
     * Both listeners are created once in the constructor and passed to every request made by
     * ProcessRightBtn, so they route every reply back into this instance.
     */
    private ITdxGetL2ZhInfoInterface.tdxGetXxpkButtonStateListener mTdxGetXxpkButtonStateListener; //L2状态栏回调
    private ITdxGetL2ZhInfoInterface.tdxGetXxpkNoticeListener mTdxGetXxpkNoticeListener; //L2状态栏回调

    /**
     * Copies of the last JSON received for the button and the notice, attached as view tags and
     * handed to the OEM listener on click; each stays null until its first callback.
     */
    private JSONObject mRightTagJsObj = null;
    private JSONObject mMiddleTagJsObj = null;

    private Handler mHandler = null;
    private Context mContext = null;
    private RelativeLayout mLayout = null;
    private TextView mRightText = null;
    private TextView mLeftText = null;
    private TextView mMiddleText = null;
    private boolean mbUseL2Mode = false;
    private boolean mbSmallStyle = false;

    /**
     * Colour-set domain used for all four colour lookups in the constructor.
     */
    private String mszColorDomain = "GGXXPK_ZSZQ";
    /**
     * Market code and security code stored by SetZqInfo and packed into the Bundle by GoToBuyL2;
     * until SetZqInfo is called they are "" and 0.
     */
    private String mszCode = "";
    private int mSetcode = 0;
    public final static int STYLE_FULL = 0;
    public final static int STYLE_SMALL = 1;

    /**
     * _emStyle equal to 1 (STYLE_SMALL) selects the small style, and any other value gives the
     * full layout. The interface registration and the listeners are set up before any view exists.
     */
    public UIHqL2StateBarExV3(Handler _hander, Context _context,UIViewBase _viewbase,int _emStyle)
    {
        //先注册数据
        if (!tdxAppFuncs.getInstance().IsOemMode())
        {
            // The test info provider is registered only outside OEM mode; in OEM mode
            // ProcessRightBtn does nothing unless some other code has registered an interface.
            tdxProcessHq.getInstance().RegL2ZHInfoInterface(new tdxTestGetL2ZhInfo());
        }
        RegisterMsgListener();
        // Must run before any ProcessRightBtn call, otherwise the requests would carry null
        // listeners.
        ProcessRightBtnListener();

        mbSmallStyle=(_emStyle == 1);
        mHandler = _hander;
        mContext = _context;
        mViewBase = _viewbase;

        mLayout = new RelativeLayout(mContext);

        int iBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BackColor");
        int iTitleColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"TitleColor");
        int iBtnLineColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BtnLineColor");
        int iBtnTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BtnTxtColor");

        RelativeLayout.LayoutParams teaxtLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The left label keeps 20 scaled units of space to its right; the small style later sets
        // this margin to zero.
        teaxtLp.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, tdxAppFuncs.getInstance().GetValueByVRate(20), 0);

        RelativeLayout.LayoutParams textMiddleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textMiddleLp.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);

        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnLp.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5), tdxAppFuncs.getInstance().GetValueByVRate(3), tdxAppFuncs.getInstance().GetValueByVRate(10), tdxAppFuncs.getInstance().GetValueByVRate(3));

        mLeftText = new TextView(mContext);
        // Generated ids are needed because the middle text's RIGHT_OF and LEFT_OF rules below
        // refer to the left and right views by id.
        mLeftText.setId(View.generateViewId());
        mLeftText.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, 0, 0);
        mLeftText.setTextColor(iTitleColor);
        mLeftText.setText("");
        mLeftText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35)));
        mLeftText.setGravity(Gravity.CENTER);
        mLeftText.setLayoutParams(teaxtLp);

        mMiddleText = new TextView(mContext);
        mMiddleText.setId(View.generateViewId());
        mMiddleText.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(10), 0, tdxAppFuncs.getInstance().GetValueByVRate(10), 0);
        mMiddleText.setTextColor(iTitleColor);
        mMiddleText.setText("");
        mMiddleText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35)));
        mMiddleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mMiddleText.setLayoutParams(textMiddleLp);

        // The tag passed on is the mMiddleTagJsObj copy set by SetMiddleNotice, so a click before
        // any notice arrives passes null and is ignored.
        mMiddleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(v == null) return;
                ProcessMiddleTextClick(v.getTag());
            }
        });

        mRightText = new TextView(mContext);
        mRightText.setId(View.generateViewId());
        mRightText.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(10), 0, tdxAppFuncs.getInstance().GetValueByVRate(10), 0);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setTextColor(iBtnTxtColor);
        mRightText.setText("");
        mRightText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35)));
        // The button gets a shape background drawn in the button line colour, with the parameter
        // 2.
        Drawable dBtnL = tdxAppFuncs.getInstance().GetShapeDrawableEx(iBtnLineColor,2);
        mRightText.setBackground(dBtnL);
        mRightText.setLayoutParams(btnLp);

        mRightText.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v)
            {
                if(v == null)
                {
                    return;
                }
                ProcessRightBtnClick(v.getTag());
            }
        });

        // The rules are added to the same LayoutParams objects already assigned to the views, so
        // they still apply to those views, as do the margin changes in the small-style branch.
        teaxtLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        teaxtLp.addRule(RelativeLayout.CENTER_VERTICAL);

        // The middle text fills the gap between the left label and the right button.
        textMiddleLp.addRule(RelativeLayout.RIGHT_OF, mLeftText.getId());
        textMiddleLp.addRule(RelativeLayout.LEFT_OF, mRightText.getId());

        btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLp.addRule(RelativeLayout.CENTER_VERTICAL);

        // In the small style only the button shows: the two texts are GONE, the button spans the
        // full width with MATCH_PARENT, and its font drops from 35 to 29.5.
        if(mbSmallStyle)//小样式无文本状态
        {
            teaxtLp.setMargins(0, 0, 0,0);
            textMiddleLp.setMargins(0, 0, 0,0);
            btnLp.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5), tdxAppFuncs.getInstance().GetValueByVRate(0),
                    tdxAppFuncs.getInstance().GetValueByVRate(5), tdxAppFuncs.getInstance().GetValueByVRate(5));
            btnLp.width = ViewGroup.LayoutParams.MATCH_PARENT;

            mLeftText.setVisibility(View.GONE);
            mMiddleText.setVisibility(View.GONE);
            mRightText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29.5f))); //小样式字体调小一点儿
        }

        mLayout.addView(mLeftText);
        mLayout.addView(mMiddleText);
        mLayout.addView(mRightText);

        mLayout.setBackgroundColor(iBackColor);
    }

    /**
     * Stores the mode, updates the left label and asks the interface again for the button state
     * and the notice in the new style.
     */
    public void SetModeL2(boolean _bl2)
    {
        mbUseL2Mode = _bl2;
        SetLeftBtnState(mbUseL2Mode);
        ProcessRightBtn(mbUseL2Mode);
    }

    /**
     * Clearing the middle text also stops its click from working, because ProcessMiddleTextClick
     * needs at least three characters.
     */
    public void HideRightTextBtn()
    {
        if(mRightText != null)
        {
            mRightText.setVisibility(View.GONE);
        }
        if(mMiddleText != null)
        {
            mMiddleText.setText("");
        }
    }

    public void ShowRightTextBtn()
    {
        if(mRightText != null)
        {
            mRightText.setVisibility(View.VISIBLE);
        }
    }

    private void SetLeftBtnState(boolean _bl2)
    {
        if (_bl2)
        {
            SetLeftText("买卖十档");
        }
        else
        {
            SetLeftText("买卖五档");
        }
    }

    /**
     * The copy made through toString decouples the tag from the caller's object. If the copy
     * throws, the previous tag stays in place while the text still updates. A missing "text" key
     * gives an empty label.
     */
    private void SetRightBtnState(JSONObject _joTag)
    {
        if(_joTag == null) return;
        try
        {
            mRightTagJsObj = new JSONObject(_joTag.toString());
        }catch(Exception e){ }
        String szTxt = "";
        szTxt = _joTag.optString("text", "");
        if(szTxt == null) szTxt ="";
        if(mRightText != null)
        {
            mRightText.setText(szTxt);
            mRightText.setTag(mRightTagJsObj);
        }
    }

    /**
     * Each missing key falls back to a default: red text, size 35 and right padding 10. For
     * example, {"text":"abc","textsize":40} gives red text at size 40 with a right padding of 10
     * scaled units.
     */
    private void SetMiddleNotice(JSONObject _joTag)
    {
        if(_joTag == null) return;
        try
        {
            mMiddleTagJsObj = new JSONObject(_joTag.toString());
        }catch(Exception e){ }
        String szTxt = "";
        int iTxtColor = Color.RED;
        int iTxtSize = 35;
        int iPadding = 10;

        szTxt = _joTag.optString("text", "");
        iTxtColor = _joTag.optInt("textcolor", Color.RED);
        iTxtSize = _joTag.optInt("textsize", 35);
        iPadding = _joTag.optInt("padding", 10);

        if(szTxt == null) szTxt ="";
        if(mMiddleText != null)
        {
            mMiddleText.setText(szTxt);
            mMiddleText.setTag(mMiddleTagJsObj);
            mMiddleText.setTextColor(iTxtColor);
            // This call replaces the constructor's 10-unit left padding with 0 and keeps only the
            // right padding.
            mMiddleText.setPadding(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(iPadding), 0);
            mMiddleText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(iTxtSize)));
        }
    }

    /**
     * Builds {"style":"L1"} when _bl2 is false and {"style":"L2"} when it is true, and sends that
     * same object with both requests. When no interface is registered, the bar keeps its current
     * content.
     */
    private void ProcessRightBtn(boolean _bl2)
    {
        JSONObject joTemp = new JSONObject();

        try
        {
            if (!_bl2)
                joTemp.put("style", "L1");
            else
                joTemp.put("style", "L2");
        }catch (Exception e){}

        if(tdxProcessHq.getInstance().GetL2ZHInfoInterface() != null)
        {
            tdxProcessHq.getInstance().GetL2ZHInfoInterface().GetXxpkButtonState(joTemp, mTdxGetXxpkButtonStateListener);
            tdxProcessHq.getInstance().GetL2ZHInfoInterface().GetXxpkNotice(joTemp, mTdxGetXxpkNoticeListener);
        }
    }

    private void ProcessRightBtnListener()
    {
        //L2状态栏
        mTdxGetXxpkButtonStateListener = new ITdxGetL2ZhInfoInterface.tdxGetXxpkButtonStateListener() {
            @Override
            public void onGetXxpkButtonState(JSONObject joJson)
            {
                SetRightBtnState(joJson);
            }
        };

        mTdxGetXxpkNoticeListener = new ITdxGetL2ZhInfoInterface.tdxGetXxpkNoticeListener() {
            @Override
            public void onGetXxpkNoticeListener(JSONObject joJson) {
                SetMiddleNotice(joJson);
            }
        };
    }

    /**
     * Only true triggers a refresh with the current mode; false is ignored.
     */
    public void SetViewActivityFlag(boolean _bActivityFlag)
    {
        if(_bActivityFlag)
        {
            ProcessRightBtn(mbUseL2Mode);
        }
    }

    /**
     * When the message service reports an account phone number, the L2 purchase page opens with
     * the market code and security code. Otherwise the tdxGotoTradeMark function is called
     * instead.
     */
    private void GoToBuyL2()
    {
        Bundle bdTemp = new Bundle();
        bdTemp.putInt("domain", mSetcode);
        bdTemp.putString("zqdm", mszCode);

        MsgServiceManager mgrTemp = tdxAppFuncs.getInstance().GetMsgServiceManager();
        if(mgrTemp != null && mgrTemp.GetYhtZhInfo() != null && !TextUtils.isEmpty(mgrTemp.GetYhtZhInfo().mszYhtPhone))
        {
            tdxProcessHq.getInstance().OpenUIItemByID("HQGG_BUY_L2",bdTemp);
        }
        else
        {
            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxGotoTradeMark", "", null);
        }
    }

    //记录市场代码和证券代码
    public void SetZqInfo(int _iSetcode, String _szZqCode, String _szZqName)
    {
        mSetcode = _iSetcode;
        mszCode = _szZqCode == null ? "" : _szZqCode;
    }

    /**
     * Outside OEM mode every click goes to GoToBuyL2 and the tag is ignored. In OEM mode a null
     * tag, meaning no button state has arrived yet, or a missing OEM listener drops the click.
     * Otherwise an "HQCLICKXXPKBTN" message is sent, carrying the tag as its parameter when the
     * tag is a JSONObject.
     */
    private void ProcessRightBtnClick(Object _objTag)
    {
        if(!tdxAppFuncs.getInstance().IsOemMode())
        {
            GoToBuyL2();
            return;
        }
        if(_objTag == null) return;
        if(mViewBase != null && mViewBase.GetOemListner() != null)
        {
            final tdxCallBackMsg callbackMsgTemp = new tdxCallBackMsg("HQCLICKXXPKBTN");
            if(_objTag instanceof JSONObject)
            {
                callbackMsgTemp.SetParam((JSONObject)_objTag);
            }
            mViewBase.GetOemListner().onOemNotify(callbackMsgTemp.GetMsgObj());
        }
    }

    /**
     * A notice shorter than three characters is not clickable: "ab" returns early, while "abc"
     * with a tag set sends an "HQCLICKXXPKNOTICE" message through the OEM listener.
     */
    private void ProcessMiddleTextClick(Object _objTag)
    {
        if(mMiddleText == null) return;
        if(mMiddleText.getText() == null) return;
        if(mMiddleText.getText().length()<3) return;//如果字数小于3则不执行内容
        if(_objTag == null) return;
        if(mViewBase != null && mViewBase.GetOemListner() != null)
        {
            final tdxCallBackMsg callbackMsgTemp = new tdxCallBackMsg("HQCLICKXXPKNOTICE");
            if(_objTag instanceof JSONObject)
            {
                callbackMsgTemp.SetParam((JSONObject)_objTag);
            }
            mViewBase.GetOemListner().onOemNotify(callbackMsgTemp.GetMsgObj());
        }
    }

    //设置视图ID
    public void SetID(int _iID)
    {
        if(mLayout != null)
        {
            mLayout.setId(_iID);
        }
    }

    //获取布局ID
    public int GetID()
    {
        // Returns 0 only when no layout exists; the constructor always creates one.
        int iID = 0;

        if(mLayout != null)
        {
            iID = mLayout.getId();
        }

        return iID;
    }
    //设置背景色
    public void SetBackgroundColor(int _iValue)
    {
        if(mLayout != null)
        {
            mLayout.setBackgroundColor(_iValue);
        }
    }

    //设置文本大小
    public void SetTxtSize(float  _fTxtSize)
    {
        // Changes only the left and right texts; the middle notice keeps the size set by
        // SetMiddleNotice.
        SetLeftTextSize(_fTxtSize);
        SetRightTextSize(_fTxtSize);
    }

    //设置左边文本大小
    public void SetLeftTextSize(float  _fTxtSize)
    {
        if(mLeftText != null)
        {
            mLeftText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(_fTxtSize));
        }
    }

    //设置左边文本
    public void SetLeftText(String _szTxt)
    {
        if(mLeftText != null)
        {
            mLeftText.setText(_szTxt);
        }
    }

    //设置左边文本颜色
    public void SetLeftTextColor(int _iColor)
    {
        if(mLeftText != null)
        {
            mLeftText.setTextColor(_iColor);
        }
    }

    //设置右边文本大小
    public void SetRightTextSize(float  _fTxtSize)
    {
        if(mRightText != null)
        {
            mRightText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(_fTxtSize));
        }
    }

    //设置右边文本
    public void SetRightText(String _szTxt)
    {
        if(mRightText != null)
        {
            mRightText.setText(_szTxt);
        }
    }

    //设置右边文本颜色
    public void SetRightTextColor(int _iColor)
    {
        if(mRightText != null)
        {
            mRightText.setTextColor(_iColor);
        }
    }

    //获取布局视图
    public View GetShowView()
    {
        return mLayout;
    }

    //退出插件
    public void ExitView()
    {
        // The flag is set before unregistering, so a message delivered while unregistering is
        // still dropped.
        mbViewExitFlag = true;
        UnRegisterMsgListener();
    }

    //定时器函数
    public void OnTimer()
    {

    }

    //============================================注册或注销消息监听===================================================
    //注册消息监听
    private void RegisterMsgListener()
    {
        //注册事件监听
        if(tdxAppFuncs.getInstance() != null && tdxAppFuncs.getInstance().GetRegWebManager() != null)
        {
            // Subscribes this object to "tdxL2LoginStat", which onSendOper handles; this is
            // skipped when there is no registration manager.
            tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(UIHqL2StateBarExV3.this,"tdxL2LoginStat","");
        }
    }

    //注销消息监听
    private void UnRegisterMsgListener()
    {
        if(tdxAppFuncs.getAppCoreInInstance() == null)  return;

        // Unsubscribes from the same "tdxL2LoginStat" topic through the app core instance, and
        // does nothing when that instance is null.
        tdxAppFuncs.getAppCoreInInstance().UnRegisterSubscribeObj(UIHqL2StateBarExV3.this,"tdxL2LoginStat");
    }

    //获取WEB类型
    @Override
    public int GetRegWebType()
    {
        return 2;
    }

    //消息通知
    @Override
    public void onSendOper(String _szZBCode, String _szParam, String _szReserve)
    {
        // Only the "tdxL2LoginStat" parameter has an effect. It posts a request 100 ms later on
        // the app's handler, and the mode is read when the Runnable runs, so a SetModeL2 call made
        // in that interval is honoured. With no app handler the message is dropped.
        if(_szParam == null) return;

        if(mbViewExitFlag == true) return;

        if(_szParam.contentEquals("tdxL2LoginStat"))
        {
            if(tdxAppFuncs.getInstance().GetHandler() == null) return;

            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    ProcessRightBtn(mbUseL2Mode);
                }
            }, 100);
        }
    }
}
