/*
 * Holds trade-session state: a lock flag with an optional listener, a tick counter and first-tick
 * timestamp for lock timing, phone-binding calls forwarded to the root view, and integer flags
 * persisted through tdxSharedReferences with config values as defaults. InitInstance must run
 * before getInstance returns a non-null object. It also reads the JYLOCKTIME config once into the
 * static that getOutoLockExitJyTime uses. Lock timing is reset with InitLockJyTime and advanced by
 * calling LockJyTimeOnTimer on each tick; the first tick stamps the wall clock that
 * GetCurrentTimeDiff measures from.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.syvitix.tdxUtil.tdxSharedReferences;

public class tdxProcessJy {

    private static tdxProcessJy singleInstance = null;
    private static String KEY_USEGUOMIDEFAULTPIN = "tdxUseGuomidefaultPinFlag";
    private static final String KEY_USEGUOMIFLAG = "tdxUseGuomiFlag";
    private static final String KEY_OUTOLOCKEXITJYTIME = "tdxOutoLockExitJyTime";
    private boolean mbIsTradeLock = false;
    private int mLockJyTime = 0;
    private tdxJyLockStatListener mJyLockStatListener = null;
    private long currentTimeMillis = 0;
    private static int szJyLockTime = 0;  //提权功能 配置

    public static void InitInstance(Context context){
        if( singleInstance == null ){
            singleInstance = new tdxProcessJy(context);
            // Read only when the instance is first created; later InitInstance calls leave it
            // unchanged.
            szJyLockTime = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOCKTIME", 0);
        }
    }
    public static tdxProcessJy getInstance(){
        if( singleInstance != null ){
            return singleInstance;
        }
        return null;
    }

    private Context mContext;
    public tdxProcessJy(Context context){
        mContext = context;
    }

    //-----------------交易是否锁定
    public boolean IsTradeLock() {
        // This check can only turn a locked state into unlocked; in every other case the stored
        // flag decides.
        if (tdxAppFuncs.getInstance().IsXGMode() && tdxAppFuncs.getInstance().GetCurQsID() == 134 ){
            //该券商的非交易区模式下，只要内部记录已登录，则认为未锁屏
            if (tdxAppFuncs.getInstance().IsJyLogin(-1))
            {
                return false;
            }
        }
        return mbIsTradeLock;
    }
    public void SetTradeLock(boolean held) {
        mbIsTradeLock = held;

        // The listener is called on every set, even when the value is unchanged.
        if ( mJyLockStatListener != null ){
            mJyLockStatListener.onJyLockStatChanged( held );
        }
    }
    public void InitLockJyTime() {
        mLockJyTime = 0;
        currentTimeMillis = 0;
    }
    public void LockJyTimeOnTimer()
    {
        ++mLockJyTime;
        // Only the first tick after a reset records the time, so later ticks raise the counter
        // without moving the base.
        if (currentTimeMillis <= 0)
            currentTimeMillis = System.currentTimeMillis();
    }
    public int GetLockJyTime()
    {
        return mLockJyTime;
    }
    public long GetCurrentTimeDiff()
    {
        //获取现在时间取与锁屏的时间差
        long currentTimeFeq = System.currentTimeMillis();
        // Whole seconds, truncated: 125,900 ms elapsed gives 125. Before any tick the base is 0,
        // so the result is seconds since the epoch.
        long diffTime = (currentTimeFeq - currentTimeMillis) / 1000;

        return diffTime;
    }


    public int GetOutoLockJyTime() {
        int iTime = 0;
        try
        {
            String strOutTime = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(16595);
            // A null or non-numeric string throws and falls back to 5 minutes. The result is in
            // seconds, so "3" gives 180.
            iTime = Integer.parseInt(strOutTime);
        }
        catch (Exception exp)
        {
            iTime = 5;
        }
        return iTime * 60;
    }

    //--------------------手机绑定
    public int GetPhoneBindFlag()
    {
        return tdxAppFuncs.getInstance().GetRootView().GetXtState(14);
    }

    public void SetPhoneBindInfo(String strPhone, String strGuid, String strSmTdxId)
    {
        // A null phone or GUID drops the request; an empty SmTdxId skips the save and leaves any
        // earlier saved value in place.
        if (strPhone == null || strGuid == null) return;

        //判断SMTDXID是否有内容，有内容保存到本地
        if( strSmTdxId.length() > 0 )
        {
            SharedPreferences.Editor editor = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE).edit();
            editor.putString("KEY_SMTDXID", strSmTdxId);
            editor.commit();
        }

        tdxCallBackMsg msg = new tdxCallBackMsg("setbindinfo");
        msg.SetParam(strPhone);
        // An empty GUID is replaced with the core's own GUID before it is added as the second
        // parameter.
        if (strGuid.isEmpty()){
            strGuid = tdxAppFuncs.getInstance().GetTdxAndroidCore().GetGUID();
        }
        msg.SetParam(strGuid);

        // GetJsonInfo runs on the main thread: from another thread the message string is built
        // here and the call is posted through the app handler.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            final String MsgInfo = msg.GetMsgString();
            tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                @Override
                public void run() {
                    tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(MsgInfo);
                }
            });
        } else {
            tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
        }
    }

    public String GetBindPhone()
    {
        return tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105);
    }


    //交易锁定 信息状态
    public interface tdxJyLockStatListener{
        public void onJyLockStatChanged ( boolean bJyLockStat );
    }
    public  void SetTdxJyLockStatListener(tdxJyLockStatListener lockstatlistener ) {
        mJyLockStatListener = lockstatlistener;
    }

    public int getUseGuomiFlag() {
        int flag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("UseGuomiFlag", 1);
        // A config value other than 0 or 1 returns 2 and ignores any stored choice, so config 3
        // yields 2 even after setUseGuomiFlag(0).
        if(flag!=0 && flag!=1){
            return 2;
        }
        int result = new tdxSharedReferences(mContext).getIntValue(KEY_USEGUOMIFLAG,flag);
        return result;
    }
    public void setUseGuomiFlag(int flag) {
        // Any non-zero value is stored as 1, so only 0 and 1 are persisted.
        if(flag!=0){
            flag = 1;
        }
        new tdxSharedReferences(mContext).putValue(KEY_USEGUOMIFLAG,flag);
    }

    public int getUseGuomiDefaultPinFlag() {
        //从配置文件中获取是否使用默认密码
        int flag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("UseDefaultPin", 1);

        // Unlike getUseGuomiFlag, the config default is not range-checked here.
        int result = new tdxSharedReferences(mContext).getIntValue(KEY_USEGUOMIDEFAULTPIN,flag);
        return result;
    }
    public void setUseGuomiDefaultPinFlag(int flag) {
        // Same normalisation as setUseGuomiFlag: any non-zero flag becomes 1.
        if(flag!=0){
            flag = 1;
        }

        new tdxSharedReferences(mContext).putValue(KEY_USEGUOMIDEFAULTPIN,flag);
    }


    //获取自动退出时间，默认为配置文件标记值
    public int getOutoLockExitJyTime(){

        // A stored value applies only when the config time is positive: config 10 with a stored 3
        // returns 3, and config 0 returns 0 whatever is stored.
        if( szJyLockTime > 0 ) {
             return new tdxSharedReferences(mContext).
                     getIntValue(KEY_OUTOLOCKEXITJYTIME, szJyLockTime);

        }

        //--------取配置文件为零，将不提权
        return 0;

    }

    //设置自动退出交易时间
    public boolean setOutoLockExitJyTime(int iTime){
        // Zero and negative times are refused, so the persisted value stays positive.
        if(iTime<=0){
            return false;
        }
        new tdxSharedReferences(mContext).putValue(KEY_OUTOLOCKEXITJYTIME,iTime);
        return  true;
    }

    public int GetOutoLockExitJyTime(int iTime)
    {
        // Converts minutes to seconds: 15 gives 900.
        return iTime * 60;
    }

}
