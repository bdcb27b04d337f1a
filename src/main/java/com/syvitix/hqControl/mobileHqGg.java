/*
 * Wraps a native quote control as an Android view and talks to it in both directions. Outgoing,
 * each public setter packs string values into a fresh tdxParam and sends a message code through
 * OnCtrlNotify; mode strings go in with 3 as the second argument, numbers as decimal text with 0.
 * Incoming, onNotify shows a toast for the hint message and forwards code 268488816 to a
 * registered OnCtrlNotifyListener before handing every message to baseContrlView. Both
 * constructors also call savePointToId, which through post records two points in GGTipsPopWindow
 * later on the UI thread rather than during construction.
 */
package com.syvitix.hqControl;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ViewV2.GGTipsPopWindow;

public class mobileHqGg extends baseContrlView {
    public static final  int JAMSG_REFRESH                 = 1;
    public static final  int JAMSG_HPSTYLE                 = 2;
    //设置强制启动自动换股 1、启动  0、关闭
    public static final  int JAMSG_SETFORCAUTOREFRESH      = 3;
    //显示还有更多提示语
    public static final  int JAMSG_SHOWTS                  = 4;
    public static final  int JAMSG_ZXGLISTFLAG             = 5;
    public static final  int JAMSG_SHOWREMINDFLAG          = 6;
    //设置自动更换个股周期
    public static final  int JAMSG_SETAUTOREFRESHTIME      = 7;
    public static final  int JAMSG_SET_MODE                = 8;
    public static final  int JAMSG_SET_CLICK               = 9;
    /**
     * The only private code; ResetCurStk is its sole sender.
     */
    private static final int JAMSG_RESETSTK                = 16;


    public mobileHqGg(Context context) {
        super(context);
        mType          = 16658;
        mszNativeCtrlClass = "CUMobilePzxxV4Wrap";
        // Called after mType and mszNativeCtrlClass are set; it only queues work, since the view
        // has no size yet at this point.
        savePointToId();
    }

    public mobileHqGg(Context context, String szXmlElement) {
        super(context);
        mType          = 16658;
        mszNativeCtrlClass = "CUMobilePzxxV4Wrap";
        savePointToId();
    }

    //刷新函数，数据请求的时候需要调用此函数进行刷新
    public void CtrlRefresh( ){
        tdxParam param = new tdxParam();
        OnCtrlNotify( JAMSG_REFRESH, param);
    }
    //重置个股，加载的时候一般调用
    public void ResetCurStk( ){
        tdxParam param = new tdxParam();
        OnCtrlNotify( JAMSG_RESETSTK, param);
    }

    //显示可以多看的提示
    public void CanShowMoreFlag(){
        tdxParam param = new tdxParam();
        OnCtrlNotify( JAMSG_SHOWTS, param);
    }

    public void setHideMode(){
        tdxParam param = new tdxParam();
        // Mode names go in slot 0 with 3 as the second argument, unlike the numeric setters below
        // that pass 0; setXcLnb and setModeDzh use the same form with other names.
        param.setTdxParam(0, 3, "MODE_HIDE");
        OnCtrlNotify( JAMSG_SET_MODE, param);
    }

    public void setXcLnb(){
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, "MODE_XCLNB");
        OnCtrlNotify( JAMSG_SET_MODE, param);
    }

    public void setModeDzh(){
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, "MODE_DZH");
        OnCtrlNotify( JAMSG_SET_MODE, param);
    }

    public void setClick(String value){
        tdxParam param = new tdxParam();
        // The value is passed in slot 0 exactly as given.
        param.setTdxParam(0, 3, value);
        OnCtrlNotify( JAMSG_SET_CLICK, param);
    }

    //设置ZXG列表中上下分栏移动的格式样式
    public void SetHpMode(){
        tdxParam param = new tdxParam();
        // Sends a literal message code rather than a JAMSG constant, with an empty parameter set.
        OnCtrlNotify( 268488760, param);
    }
    //名称隐藏
    public void SetHpHideName( ) {
        tdxParam param = new tdxParam();
        // SetHpHideName, SetHpPriceUD and SetHpPriceUDHide36 all send JAMSG_HPSTYLE and differ
        // only in the style value "2", "4" or "5".
        String strParam = "2";
        param.setTdxParam(0, 0, strParam);
        OnCtrlNotify(JAMSG_HPSTYLE, param);
    }
    //价格上下数值
    public void SetHpPriceUD( ) {
        tdxParam param = new tdxParam();
        String strParam = "4";
        param.setTdxParam(0, 0, strParam);
        OnCtrlNotify(JAMSG_HPSTYLE, param);
    }
    public void SetHpPriceUDHide36(){
        tdxParam param = new tdxParam();
        String strParam = "5";
        param.setTdxParam(0, 0, strParam);
        OnCtrlNotify(JAMSG_HPSTYLE, param);
    }

    //设置自动切换的时间
    public void SetAutoRefreshTime( int nTime ) {
        // Only values from 2 to 30 inclusive are sent; anything else maps to -1 and the call does
        // nothing. For example 10 sends "10", while 1 or 31 sends no message.
        int nJudgeTime = nTime >= 2 && 30 >= nTime ? nTime : -1 ;
        if(nJudgeTime != -1) {
            tdxParam param = new tdxParam();
            String strTime = nJudgeTime + "";
            param.setTdxParam(0, 0 , strTime );
            OnCtrlNotify(JAMSG_SETAUTOREFRESHTIME, param);
        }
    }

    //ZXG列表显示状态
    public void SetZxgListHideState( boolean fgIsHide, boolean fgHideByCtrl) {
        tdxParam param = new tdxParam();
        // Slot 0 carries the hide flag as "1" or "0", and slot 1 is fixed at "1".
        int nFgIsHide    = fgIsHide ? 1 : 0;
        String szFgIsHide= "" + nFgIsHide;
        param.setTdxParam(0, 0, szFgIsHide );
        param.setTdxParam(1, 0, "1" );
        OnCtrlNotify(JAMSG_ZXGLISTFLAG, param);
    }


    //设置自强制启用东自动换股功能,1启用，其他禁止
    public void SetForceAutoRefreshFlag( int eForceFalg){
        // Any positive value becomes 1 and zero or negative becomes 0; for example 5 sends "1" and
        // -1 sends "0".
        int nAutoFlag = eForceFalg > 0 ? 1 : 0 ;

        tdxParam param = new tdxParam();
        String   szParam = "" + nAutoFlag;
        param.setTdxParam( 0, 0, szParam);
        OnCtrlNotify( JAMSG_SETFORCAUTOREFRESH, param);
    }

    @Override
    public int onNotify(int msgId, tdxParam tdxparam, long param) {
        switch (msgId){
            case JAMSG_SHOWTS:{
                if(tdxparam != null){
                    //展示多看的内容字符
                    String szMore = tdxparam.getParamByNo(1);
                    tdxAppFuncs.getInstance().ToastTs(szMore);
                }
            }
            break;
            // This code is forwarded with its original arguments only when a listener is set;
            // otherwise only the base call below handles it.
            case 268488816:{
                if(mOnCtrlNotifyListener != null){
                    mOnCtrlNotifyListener.OnCtrlNotify(msgId, tdxparam, param);
                }
            }
            break;

            default:
                break;
        }
        return super.onNotify(msgId, tdxparam, param);

    }

    public interface OnCtrlNotifyListener{
        void OnCtrlNotify(int msgID, tdxParam param, long UserParam);
    }
    private  OnCtrlNotifyListener mOnCtrlNotifyListener = null;
    public void setOnCtrlNotifyListener(OnCtrlNotifyListener listener){
        mOnCtrlNotifyListener = listener;
    }

    /**
     * Posts a task that reads the view's window position and size when it runs and stores two
     * points: fs3 at half the width and the bottom edge raised by GetValueByVRate(5.0f), and fs5
     * at half the width and the top edge. The x value is half the width alone, while y includes
     * location[1] from getLocationInWindow.
     */
    public void savePointToId(){
        post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                getLocationInWindow(location);
                GGTipsPopWindow.getInstance().savePoint("fs3",
                        getWidth()/2,
                        (location[1] + getHeight()) - tdxAppFuncs.getInstance().GetValueByVRate(5.0f));
                GGTipsPopWindow.getInstance().savePoint("fs5",
                        getWidth()/2,
                        (location[1]));
            }
        });

    }
}
