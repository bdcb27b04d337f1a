/*
 * Turns trade-order push data into a one-line message and shows it in a popup just below the
 * status bar of the held Activity. processWTHBPopWindow takes the first entry of the JSON "data"
 * array and checks the notice setting for the account's login type. It then builds the text with
 * getMsg and the alert type with getTradeAlertType, and hands both to processPopWindow. That
 * method reuses a popup that is already showing or builds and places a new one, and it registers
 * the alert type with PbRingAlertManager, which is told to clear its popup alerts when the popup
 * is dismissed. disWindow closes the popup and cancels pending timed dismissals, while
 * processPushNoticeDialog is a separate static path that shows a dialog instead.
 */
package com.galrero.pbmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTradeXXTZAlertDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/*
 *
 *消息弹框
 **/
public class PbMessageAlert
{
        /**
         * Sentinel returned by getTradeAlertType when field "156" is empty or matches no case;
         * processPopWindow then skips registering an alert with PbRingAlertManager.
         */
        public static final int ALERT_NONE = -1;
        /**
         * The one popup reused across messages; it is null until the first message is shown and
         * becomes null again after disWindow.
         */
        private PopupWindow  mPopWindow;
        private Activity context;
        /**
         * Created lazily, and only when a message asks for a timed dismissal; disWindow clears it
         * so no delayed dismiss runs afterwards.
         */
        private Handler timeHandler;
    
    public PbMessageAlert(Activity context)
    {
        this.context = context;
    }
    
    /**
     * Nulls the popup after dismissing it so the next message builds a fresh one, then removes
     * every pending callback on the handler, including the 4-second auto-dismiss posted by
     * processPopWindow.
     */
    public void disWindow(){
        if(mPopWindow!=null){
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        
        if(timeHandler!=null){
            timeHandler.removeCallbacksAndMessages(null);
            timeHandler=null;
        }
    }
    
    /**
     * Nothing is shown if the JSON is null or its "data" array is missing or empty. Only the first
     * entry is used, and the notice switch is checked before any text is built.
     */
    public void processWTHBPopWindow(JSONObject pbJson, int cid)
    {
        if(pbJson == null){
            return;
        }
        
        JSONArray dataArr = (JSONArray) pbJson.get("data");
        if(dataArr != null && dataArr.size()>0){
            JSONObject commdata       =    (JSONObject) dataArr.get(0);
            
            if (!isSupportWtMsgNotice(cid))
                return;

            String wtmsg             =    getMsg(commdata, cid);
            int    tradeAlertType  =    getTradeAlertType(commdata);

            // Passes false for ringing, so no auto-dismiss timer is posted on this path.
            processPopWindow(wtmsg,cid, tradeAlertType, false);
        }
    }
    
    /**
     * Either updates the text of a popup that is already showing or builds a new one; bPlayRing
     * only controls whether a 4-second auto-dismiss is scheduled. The dismiss listener and the
     * call to addPopWindowAlerts run on both paths, so a repeated message replaces the listener
     * and registers its alert type again.
     */
    private void processPopWindow(String msg, int cid,int alertType, boolean bPlayRing)
    {
        // Window operations on a finishing or destroyed Activity are avoided by returning early
        // here; isTokenValid repeats the same check right before showing and inside the timer.
        if(context == null || context.isFinishing() || context.isDestroyed())
            return;
        if (!isSupportWtMsgNotice(cid))
            return;

        if (TextUtils.isEmpty(msg))
            return;

        if (!isTokenValid())
            return;


        // On the reuse path only the message text changes; the size and position set when the
        // popup was first shown are kept.
        if(mPopWindow != null && mPopWindow.isShowing()){
            TextView wdmessage   =   (TextView) mPopWindow.getContentView().findViewById(R.id.qh_pop_msg);
            if(wdmessage!=null){
                wdmessage.setText(msg);
            }
        }else{
            mPopWindow                           =   new PopupWindow(context);
            LayoutInflater inflater             =   (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View wtPopView                 =   inflater.inflate(R.layout.pb_pop_push_msg, null);
            // Only used for the popup height, which is this dimension plus one pixel, truncated to
            // int.
            float  width                         =   context.getResources().getDimension(R.dimen.pb_public_head_height);
            TextView wdmessage                    =   (TextView) wtPopView.findViewById(R.id.qh_pop_msg);
            ImageView  bt                        =   (ImageView)wtPopView.findViewById(R.id.pop_hb_close);

            // The close icon and the colours below are chosen from the current theme, so the popup
            // matches black or normal theme when it is built.
            if (PbThemeManager.getInstance().isBlackTheme())
                bt.setImageResource(R.drawable.pb_popclose_black);
            else
                bt.setImageResource(R.drawable.pb_popclose);

            wtPopView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_16"));
            wdmessage.setTextColor(PbThemeManager.getInstance().getColorById("c_1_28"));

            bt.setOnClickListener(new View.OnClickListener()
            {
                public void onClick
                (
                    View v
                )
                {
                    mPopWindow.dismiss();
                }
            });

            // The top edge of the visible display frame gives the status bar height, which is used
            // as the y offset. For example, a frame top of 72 px places the popup at y = 72, just
            // under the status bar.
            Rect frame = new Rect();
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;

            
            // The x offset is 5 dp, converted to pixels for this screen.
            int        paddingLeft    =    PbDisplayUtils.dp2px(context, 5);
            int        paddingTop    =    statusBarHeight;
            mPopWindow.setContentView(wtPopView);
            // -1 equals MATCH_PARENT, so the popup spans the full window width.
            mPopWindow.setWidth(-1);
            mPopWindow.setHeight((int)(width+1));
            
            wdmessage.setText(msg);
            // Outside touches pass through and the popup never takes focus, so the Activity
            // beneath stays usable while it is shown.
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setFocusable(false);
            View parentView = context.getWindow().getDecorView();
            if (!isTokenValid())
                return;

            // Anchored to the decor view with TOP|LEFT gravity, so both offsets are measured from
            // the window's top-left corner.
            mPopWindow.showAtLocation(parentView ,Gravity.TOP|Gravity.LEFT,paddingLeft,paddingTop);
            
            
        }
        
        
        // Each call with bPlayRing posts another delayed dismissal on the same handler, so
        // disWindow can cancel all of them at once.
        if(bPlayRing){
            if (timeHandler == null)
            {
                timeHandler = new Handler();
            }
            
            
            timeHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                    if (!isTokenValid())
                        return;

                    mPopWindow.dismiss();
                }
            }, 4000);
        }
        
        // Any dismissal, whether by the close button, the timer or disWindow, calls
        // clearAllPopWindowAlerts.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            public void onDismiss
            (
            )
            {
                PbRingAlertManager.getInstance().clearAllPopWindowAlerts();
            }
        });
        if(alertType!= PbMessageAlert.ALERT_NONE){
            PbRingAlertManager.getInstance().addPopWindowAlerts(context,alertType);
        }
    }

    /**
     * Returns false when the Activity is null, finishing or destroyed; it guards every window
     * operation on that Activity.
     */
    private boolean isTokenValid()
    {
        if (context == null || context.isDestroyed() || context.isFinishing())
            return false;
        return true;
    }
    
    /**
     * Maps the value of field "156" to an alert type, comparing case-insensitively. Example: "2"
     * and "3" give 1206; "4" and "5" give 1207; "0", "1", "6", "8", "x", "e", "h" and "p" give
     * 1205; an empty or any other value gives ALERT_NONE.
     */
    private int getTradeAlertType(JSONObject commdata)
    {
        int alertype    =   PbMessageAlert.ALERT_NONE;
        
        String wtlb = commdata.getAsString("156");
        if (TextUtils.isEmpty(wtlb))
            return alertype;

        if (wtlb.equalsIgnoreCase(String.valueOf('1')))
            alertype    =   1205;
        else if (wtlb.equalsIgnoreCase(String.valueOf('2')))
            alertype    =   1206;
        else if (wtlb.equalsIgnoreCase(String.valueOf('3')))
            alertype    =   1206;
        else if (wtlb.equalsIgnoreCase(String.valueOf('5')))
            alertype    =   1207;
        else if (wtlb.equalsIgnoreCase(String.valueOf('4')))
            alertype    =   1207;
        else if (wtlb.equalsIgnoreCase(String.valueOf('0')))
            alertype    =   1205;
        else if (wtlb.equalsIgnoreCase(String.valueOf('x')))
            alertype    =   1205;
        else if (wtlb.equalsIgnoreCase(String.valueOf('6')))
            alertype    =   1205;
        else if (wtlb.equalsIgnoreCase(String.valueOf('8')))
            alertype    =   1205;
        else if (wtlb.equalsIgnoreCase(String.valueOf('e')))
            alertype    =   1205;
        else if (wtlb.equalsIgnoreCase(String.valueOf('h')))
            alertype    =   1205;
        else if (wtlb.equalsIgnoreCase(String.valueOf('p')))
            alertype    =   1205;
        return alertype;
    }
    
    /**
     * Builds the message without the remark.
     */
    private String getMsg(JSONObject commdata, int cid)
    {
        return getMsg(commdata, false, cid);
    }
    
    /**
     * Assembles "name(instrument,price,action+count+unit,委托号:order)", where the count is the
     * integer from field "130" and the order number comes from field "65". The name comes from
     * field "157", or from the value in field "156" when "157" is empty. The instrument is the
     * quote code from the market mapping if one was found, then field "64", then field "63".
     */
    private String getMsg(JSONObject commdata, boolean hasremark, int cid)
    {
        String     tips           =   "";
        String     remark         =   "";
        String     result         =   "";
        if(commdata==null){
            return result;
        }
        
        // Login type "6" sets the first flag and "0" sets the second; together they pick the
        // action wording below.
        String strLoginType = PbJYDataManager.getInstance().getLoginTypeByCid(cid);
        boolean mbQQLoginSuccess = strLoginType.equalsIgnoreCase("6");
        boolean mbGPLoginSuccess = !mbQQLoginSuccess && strLoginType.equalsIgnoreCase("0");
        String     wtzhname       =    commdata.getAsString("157");
        if(TextUtils.isEmpty(wtzhname)){
            wtzhname               =   PbViewTools.getWtztName(commdata.getAsString("156"));
        }
        
        String     wydm           =    commdata.getAsString("63");
        String     wyJYSCode       =    commdata.getAsString("54");
        StringBuffer szWYHQCode    =    new StringBuffer();
        StringBuffer szHQCode    =    new StringBuffer();
        // The returned market id and the first buffer drive the name-table lookup, and the second
        // buffer becomes the displayed instrument when it is not empty.
        int wtSCode            =    PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(wyJYSCode,wydm,szWYHQCode,szHQCode);
        
        String     wyname           =    commdata.getAsString("64");
        if(!szHQCode.toString().isEmpty()){
            wyname               =   szHQCode.toString();
        }
        if(wyname == null || wyname.isEmpty()){
            wyname               =   commdata.getAsString("63");
        }
        
        String     wtmhsd         =    commdata.getAsString("129");
        wtmhsd = PbSTD.subZeroAndDot(wtmhsd);
        
        String mWtcxbj                           =   commdata.getAsString("40");
        PbNameTableItem item                    = PbHQDataManager.getInstance().getNameTableItem((short) wtSCode,szWYHQCode.toString());
        // For instruments that the name table classifies as one of the four checked kinds, the
        // price becomes 市价 unless field "40" is "2"; a null field "40" keeps the price. For all
        // other instruments, field "127" decides, and a first byte other than '0', zero or 'q'
        // means 市价.
        if(item!=null&&(PbDataTools.isStockQH(item.MarketID, item.GroupFlag)||
                PbDataTools.isStockQHQiQuan(item.MarketID, item.GroupFlag)||
                PbDataTools.isStockGZQiQuan(item.MarketID, item.GroupFlag)||
                PbDataTools.isStockWP(item.MarketID, item.GroupFlag))){
            if(mWtcxbj!=null&&!mWtcxbj.equalsIgnoreCase(String.valueOf('2'))){
                wtmhsd  =    "市价";
            }
        }else{
            String szRzrqbs = commdata.getAsString("127");
            if(szRzrqbs!=null&& szRzrqbs.getBytes().length>0&&szRzrqbs.getBytes()[0]!='0'&&szRzrqbs.getBytes()[0]!=0&&szRzrqbs.getBytes()[0]!='q'){
                wtmhsd    =    "市价";
            }
        }
        
        
        // A zero in field "112" selects the buy wording and any other value selects the sell
        // wording. A non-zero field "117" marks a closing order, and its value 1 or 2 picks the
        // plain or today-closing wording. Example: 112 = 0 and 117 = 2 give 买入平今.
        int massistkpkp                =   PbSTD.StringToValue(commdata.getAsString("112"))==0?1:0;
        float pingcang                =    PbSTD.StringToValue(commdata.getAsString("117"));
        int kaicang                    =   pingcang!=0?0:1;
        float lxflag            =   PbSTD.StringToValue(commdata.getAsString("261"));
        int xqflag            =   (int)PbSTD.StringToValue(commdata.getAsString("130"));
        String xqflagStr            =   String.valueOf(xqflag);
        
        // When field "261" is 1 or 2 on a closing order, the exercise wordings are used instead of
        // buy/sell. With 1, a zero in field "130" gives 放弃协议行权.
        if(lxflag==1 && kaicang == 0){
            if (xqflag == 0)
            {
                tips = "放弃协议行权";
            }
            else
            {
                tips = "行权";
            }
        }else if(lxflag==2 && kaicang == 0){
            tips = "放弃行权";
        }else{
            if(massistkpkp!=0){
                if(kaicang!=0){
                    if (mbGPLoginSuccess)
                        tips = "买入";
                    else
                        tips = "买开";
                }
                else{
                    tips = "买平";
                    if (pingcang == 1)
                        tips = "买平";
                    else if (pingcang == 2)
                        tips = "买入平今";
                }
    
                // When PbGlobalData reports a WP login, the wording is cut to one character,
                // overriding the branch above.
                if (PbGlobalData.getInstance().isWPLogin())
                {
                    tips = "买";
                }
            }else{
                // On the sell side, a closing order under login type "0" still reads 卖出, because
                // that type has no separate closing wording.
                if(kaicang!=0){
                    if (mbGPLoginSuccess)
                        tips = "卖出";
                    else
                        tips = "卖开";
                }
                else if (!mbGPLoginSuccess){
                    tips = "卖平";
                    if (pingcang == 1)
                        tips = "卖平";
                    else if (pingcang == 2)
                        tips = "卖出平今";
                }
                else{
                    tips = "卖出";
                }
                
                if (PbGlobalData.getInstance().isWPLogin())
                {
                    tips = "卖";
                }
            }
        }
        
                    
        String     wth            =    "委托号:"+commdata.getAsString("65");
        if(!TextUtils.isEmpty(commdata.getAsString("163"))){
            remark =   "备注:"     +commdata.getAsString("163");
        }
        
        
        // 合约单位   张、股或手
        String contractUnit = "手";
        // The unit is 张 for login type "6", 股 for "0" and 手 for any other type.
        if (strLoginType.equalsIgnoreCase("6"))
        {
            contractUnit = "张";
        }
        else if (strLoginType.equalsIgnoreCase("0"))
        {
            contractUnit = "股";
        }
    
        // Any non-zero field "261" drops the price, and 放弃协议行权 also drops the count and unit.
        // Example: name N, instrument C, field "261" = 1, a closing order, field "130" = 3 and
        // login type "8" give N(C,行权3手,委托号:123).
        if(lxflag!=0){
            if(tips.equals("放弃协议行权")){
                result = wtzhname+"("+wyname+","+tips+","+wth;
            }else{
                result = wtzhname+"("+wyname+","+tips+xqflagStr+contractUnit+","+wth;
            }
        }else{
            result = wtzhname+"("+wyname+","+wtmhsd+","+tips+xqflagStr+contractUnit+","+wth;
        }
        
        if(hasremark && !TextUtils.isEmpty(remark)){
             result=   result+","+remark;
        }
        result         =   result+")";
        return result;
    }
    
    /**
     * Reads a per-login-type switch from the MySettingConfig preferences, defaulting to true when
     * unset. Login types "8", "6", "9" and "0" each have their own key, and a null, empty or any
     * other type returns false.
     */
    public boolean isSupportWtMsgNotice(int cid)
    {
        String loginType = PbJYDataManager.getInstance().getLoginTypeByCid(cid);
        boolean supportMsgNotice = false;

        if (loginType == null || loginType.isEmpty())
            return supportMsgNotice;

        if (loginType.equalsIgnoreCase("8")) {
            // 期货
           supportMsgNotice = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_QH", true);
        }
        else if (loginType.equalsIgnoreCase("6")) {
            // 期权
            supportMsgNotice = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_QQ", true);
        }
        else if (loginType.equalsIgnoreCase("9")) {
            // 外盘
            supportMsgNotice = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_WP", true);
        }
        else if (loginType.equalsIgnoreCase("0")) {
            // 股票
            supportMsgNotice = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_GP", true);
        }

        return supportMsgNotice;
    }

    /**
     * 弹出交易消息通知对话框
     */
    public static void processPushNoticeDialog(JSONObject pbJson) {
        // A negative integer in field "1" stops here. Otherwise a non-empty "data" array is shown
        // on the Activity at the top of PbActivityStack, in a dialog that back presses and outside
        // touches cannot close.
        if(pbJson == null) return;
        int error =    PbSTD.StringToInt((String) pbJson.get("1"));
        if(error < 0){
            return;
        }
    
        JSONArray dataArray =   (JSONArray) pbJson.get("data");
        if(dataArray != null && dataArray.size()>0){
            new PbTradeXXTZAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                                                                                       .setTradeXXTZData(dataArray)
                                                                                       .setCancelable(false)
                                                                                       .setCanceledOnTouchOutside(false)
                                                                                       .show();
        }
    }
}
