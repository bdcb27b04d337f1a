/*
 * Manages one shared instance that shows login-guide dialogs and a throttled no-network toast.
 * Login state arrives through the subscription notifications "TdxYHTLoginOK" and
 * "TdxAnonymousLoginOK", which onSendOper turns into flags, and a persisted first-login
 * preference. processAddZxg reads that state to decide whether to call ShowDlg. ShowDlg routes to
 * ShowMsgBox, whose per-type flags stop duplicate dialogs until a button is clicked.
 */
package com.syvitix.Android;

import android.text.TextUtils;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.tdxUtil.tdxNetworkRequest;
import com.syvitix.tdxUtil.tdxSharedReferences;

public class tdxYhtGuideMsgBoxMgr implements IRegWebInterface {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static tdxYhtGuideMsgBoxMgr mInstance=null;

    /**
     * Written as true on TdxYHTLoginOK and never cleared here. The default of false lets the guide
     * appear.
     */
    private static final String KEY_FIRSTLOGIN  = "__tdxFirstYhtLoginFlag__";
    private boolean mGuideDlgShowFlag;//用于判断是否已经显示了提示
    private boolean mTsDlgShowFlag;
    private boolean mbSmYhtLoginFlag;
    private boolean mbNmYhtFirstAddZxgFlag;
    private boolean mbUseYhtGuide;
    private tdxSharedReferences mSharedReference;
    private boolean mbToastIntervalFlag;//用于判断是否已经显示了提示

    public static tdxYhtGuideMsgBoxMgr getInstance()
    {
        if(null == mInstance)
            mInstance  = new tdxYhtGuideMsgBoxMgr();
        return mInstance;
    }

    public tdxYhtGuideMsgBoxMgr(){
        mGuideDlgShowFlag = false;
        mTsDlgShowFlag    = false;
        mbSmYhtLoginFlag  = false;
        // Starts true so the first add in a session can show the guide. Each TdxYHTLoginOK sets it
        // back to true.
        mbNmYhtFirstAddZxgFlag = true;
        mbToastIntervalFlag    = false;
        // Any config value above 0 enables the guide. The default of 0 makes processAddZxg return
        // immediately.
        mbUseYhtGuide = (tdxAppFuncs.getInstance().GetQsCfgIntFrame("UseYhtGuide",0)>0);
        // Registers for these notifications so that onSendOper receives them.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxYHTLoginOK","");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxAnonymousLoginOK","");
    }
    /**
     * Row indices into tdxYHTGuideMsg.
     */
    public static final int YGM_NMDYCTJZXG=0;
    public static final int YGM_NMXJZXGFZ=1;
    public static final int YGM_NMTJZXGMAX=2;
    public static final int YGM_TJZXGWWL=3;

    private static final int LX_GUIDEYHT=1;
    private static final int LX_TSYH=2;

    /**
     * Each row holds a title, a message, a confirm label and a cancel label. An empty label means
     * that button is omitted.
     */
    private static final String[][] tdxYHTGuideMsg = {
            {"添加自选股成功","登录后可享有股价预警、自选股同步到云端等特权功能","去登录","取消"},
            {"提示","您现在还未进行登录,请先登录后才能新建分组","去登录","取消"},
            {"提示","您的自选股添加已达上限,请登录后继续添加","去登录","取消"},
            {"提示","您的网络好像不太给力,请检查网络设置后重试","","我知道了"}
    };
    /**
     * Indices 0 to 2 open a guide dialog and index 3 shows a toast. Any other value does nothing.
     */
    public void ShowDlg(final int nIndex){
        if((nIndex==YGM_NMDYCTJZXG)||(nIndex==YGM_NMXJZXGFZ)||(nIndex==YGM_NMTJZXGMAX)){
            ShowMsgBox(nIndex,LX_GUIDEYHT);
            return;
        }
        if(nIndex!=YGM_TJZXGWWL)return;

        //未联网的Toast，要根据间隔控制频率
        if(mbToastIntervalFlag){
            return;
        }
        // The flag is cleared 2000 ms later on the app handler. For example, calls at 0 ms and
        // 1500 ms give one toast, and a call at 2500 ms shows another.
        mbToastIntervalFlag = true;
        tdxAppFuncs.getInstance().ToastTs("未连接网络，操作失败");
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mbToastIntervalFlag = false;
            }
        }, 2000);
    }


    //用于处理匿名用户添加自选股功能的引导
    public void processAddZxg(int hexinScale, String code,String nextCode){
        if(!mbUseYhtGuide){
            return;
        }
        if(TextUtils.equals(code, "hqggzjll")){
            return;
        }

        // Without a next callback there is nothing to guide toward.
        if(TextUtils.isEmpty(nextCode)){
            //没有下一个调函数则返回
            return;
        }

        // Acts only while not logged in and while the preference says no login has ever succeeded.
        if(!mbSmYhtLoginFlag){//非实名用户
            if(null == mSharedReference){
                mSharedReference = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity());
            }
            boolean firstLogin = mSharedReference.getBooleanValue(KEY_FIRSTLOGIN, false);//当前是否首次登录
            if(!firstLogin){//是首次登录的匿名用户
                //匿名用户且第一次添加自选股的时候显示引导弹窗
                if(mbNmYhtFirstAddZxgFlag){
                    // Cleared before showing, so the guide appears once until the next login
                    // resets it.
                    mbNmYhtFirstAddZxgFlag = false;
                    ShowDlg(YGM_NMDYCTJZXG);
                }
            }
        }
    }

    private void ShowMsgBox(final int nIndex,final int nLx){
        if(nLx==LX_TSYH){//提示用户
            if(mTsDlgShowFlag) return;
            mTsDlgShowFlag = true;
        }else if(nLx == LX_GUIDEYHT){
            // A second request of the same type is dropped while its dialog is open.
            if(mGuideDlgShowFlag) return;
            mGuideDlgShowFlag = true;
        }

        // Empty labels become null. Row 3 therefore has no confirm button.
        String btnok = TextUtils.isEmpty(tdxYHTGuideMsg[nIndex][2])?null:tdxYHTGuideMsg[nIndex][2];
        String btncancel = TextUtils.isEmpty(tdxYHTGuideMsg[nIndex][3])?null:tdxYHTGuideMsg[nIndex][3];
        tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(-1,tdxYHTGuideMsg[nIndex][0], tdxYHTGuideMsg[nIndex][1],
                btnok, btncancel, new UIDialogBase.tdxDialogClickListener(){
                    @Override
                    public void OnClickBtn(int nBtn) {
                        // Any button click frees the type so a later dialog can show.
                        if(nLx==LX_TSYH) mTsDlgShowFlag = false;
                        if(nLx==LX_GUIDEYHT) mGuideDlgShowFlag = false;
                        // Button 1 is the confirm button: it opens the login view, then broadcasts
                        // tdxCloseYhtToYhtLogin.
                        if(1==nBtn){
                            //先登录用户
                            tdxAppFuncs.getInstance().jumpYhtLoginView(null);
                            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxCloseYhtToYhtLogin","");
                        }
                    }
                });
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onSendOper(String sOperSource, String sOperActionName, String sOperParam){
        // Empty action names are ignored, and unmatched names fall through the switch unchanged.
        if(android.text.TextUtils.isEmpty(sOperActionName)) return;
        switch (sOperActionName){
            case "TdxAnonymousLoginOK"://匿名刷新集群后，置mbSmYhtLoginFlag=false
                mbSmYhtLoginFlag = false;
                // Keeps tdxNetworkRequest's copy of the login flag in step with this one.
                tdxNetworkRequest.getInstance().setMbSmYhtLoginFlag(false);
                break;
            case "TdxYHTLoginOK"://集群用户登录成功刷新集群后，置mbSmYhtLoginFlag=true
                if(null == mSharedReference){
                    mSharedReference = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity());
                }
                // Persisting true suppresses the first-add guide from then on. Later anonymous
                // logins do not clear it.
                mSharedReference.putValue(KEY_FIRSTLOGIN,true);//置为不是首次登录
                mbSmYhtLoginFlag = true;
                mbNmYhtFirstAddZxgFlag = true;
                tdxNetworkRequest.getInstance().setMbSmYhtLoginFlag(true);
                break;
        }
    }
}
