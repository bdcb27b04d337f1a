/*
 * Coordinates audio playback between registered web pages, a floating control bar and app-wide
 * notifications. Each page registers a JavaScript callback name, stored in a map keyed by its
 * controller's toString(), and is held through a weak reference. Commands from a page arrive
 * through SendRadioWebOper, and commands from the floating bar arrive through the listener set in
 * the constructor. Both paths call each page's callback with 'play' or 'stop' and update
 * mbPlayStopFlag. Cleared references are pruned by DeleteValidRef only after a loop finds one.
 * onSendOper handles the three operation names registered in the constructor, which force-hide the
 * bar or show it again.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.widget.RelativeLayout;

import com.syvitix.Control.IRadioWebManageInterface;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV3.FloatDragView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

//电台管理类
public class tdxRadioWebManager implements IRadioWebManageInterface,IRegWebInterface
{
    private Context mContext;
    /**
     *监听WebView的集合，弱引用，避处内存泄漏
     */
    private ArrayList<WeakReference<tdxWebViewCtroller>> mWebCtrollerList;

    //正在控制的播放webCtroller弱引用
    private WeakReference<tdxWebViewCtroller> mSelWebCtroller;

    //回调名称
    private HashMap<String,String> mCallBackMap;

    private ITdxAppCoreInterface mAppCoreInterface;

    //float 浮窗
    private FloatDragView mFloatDragView;

    //浮窗显示标记 默认为false
    private boolean mbFloatViewShowFlag = false;

    /**
     * Set by ReloadFMData and HideFMSuspension. While true, a 'play' from a page still updates the
     * state flags but does not add the floating bar.
     */
    private boolean mbForceHide = false;

    //0：播放 1：停止 2：消失
    private int mbPlayStopFlag = 2;

    public tdxRadioWebManager(Context context, ITdxAppCoreInterface appCoreInterface)
    {
        // onSendOper compares against these same three strings, so a renamed registration must be
        // renamed there too.
        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this,"ReloadFMData","");
        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this,"ShowFMSuspension","");
        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this,"HideFMSuspension","");

        mContext = context;
        mAppCoreInterface = appCoreInterface;
        mWebCtrollerList = new ArrayList<>();
        mCallBackMap = new HashMap<>();

        //注册浮窗的播放控制事件
        FloatDragView.SetRadioOperInterface(new FloatDragView.ItdxRaidoOperInterface() {
            @Override
            public void OnRaiodOper(String operType, String operParam) {
                //operType属性和operParam属性 play：播放带参数，stop：暂停，details：点击事件，vanish：最后一首播放完成情况
                if( operType == null|| operType.isEmpty() ){
                    return;
                }

                if( operType.equals("play")){
                    mbPlayStopFlag = 0;
                    // A live selected page gets 'play' through its callback. If no page was
                    // selected, or it has been collected, the request goes out as a tdx_radio_play
                    // notification instead.
                    if( mSelWebCtroller != null && mSelWebCtroller.get() != null){
                        ITdxWebViewInterface viewInterface = mSelWebCtroller.get().GetTdxWebViewIn();
                        String strCallbackName = mCallBackMap.get(mSelWebCtroller.get().toString());
                        if (viewInterface != null && strCallbackName != null) {
                            viewInterface.loadUrl("javascript:" + strCallbackName+"('play','')");
                        }
                    }else{
                        tdxAppFuncs.getInstance().SendSubscribeNotification( "tdx_radio_play" , "");

                    }
                }else if( operType.equals("stop")){
                    //停止播放
                    mbPlayStopFlag = 1;
                    //停止播放同时停止所有的web记录

                    boolean isGarbWebCtroller = false;
                    // The loop reads by index and only flags dead references; removal waits until
                    // after it, because removing inside the loop would shift the indexes it is
                    // walking.
                    int webcount = mWebCtrollerList.size();
                    for (int i = 0; i < webcount; i++) {
                        WeakReference<tdxWebViewCtroller> tempWebCtroller = mWebCtrollerList.get(i);
                        if( tempWebCtroller != null&&tempWebCtroller.get() != null){
                            ITdxWebViewInterface viewInterface = tempWebCtroller.get().GetTdxWebViewIn();
                            String strCallbackName = mCallBackMap.get(tempWebCtroller.get().toString());
                            if (viewInterface != null && strCallbackName != null) {
                                viewInterface.loadUrl("javascript:" + strCallbackName+"('stop','')");
                            }
                        }else{
                            isGarbWebCtroller = true;
                        }
                    }

                    tdxAppFuncs.getInstance().SendSubscribeNotification("tdx_radio_stop","");

                    //删除垃圾index
                    if( isGarbWebCtroller ){
                        DeleteValidRef();
                    }
                }else if( operType.equals("vanish") ){
                    //播放完成
                    mbPlayStopFlag = 2;
                    //停止播放同时停止所有的web记录

                    mbFloatViewShowFlag = false;

                    boolean isGarbWebCtroller = false;
                    int webcount = mWebCtrollerList.size();
                    for (int i = 0; i < webcount; i++) {
                        WeakReference<tdxWebViewCtroller> tempWebCtroller = mWebCtrollerList.get(i);
                        if( tempWebCtroller != null&&tempWebCtroller.get() != null){
                            ITdxWebViewInterface viewInterface = tempWebCtroller.get().GetTdxWebViewIn();
                            String strCallbackName = mCallBackMap.get(tempWebCtroller.get().toString());
                            if (viewInterface != null && strCallbackName != null) {
                                viewInterface.loadUrl("javascript:" + strCallbackName+"('stop','')");
                            }
                        }else{
                            isGarbWebCtroller = true;
                        }
                    }

                    // Same page loop as stop, but subscribers get a vanish event, and the shown
                    // flag and state were set to their vanished values above.
                    tdxAppFuncs.getInstance().SendSubscribeNotification("tdx_radio_vanish", "");

                    //删除垃圾index
                    if( isGarbWebCtroller ){
                        DeleteValidRef();
                    }
                }else if( operType.equals("details")){
                    //点击详情
                    if (mSelWebCtroller != null && mSelWebCtroller.get() != null &&
                        mSelWebCtroller.get().GetTdxWebViewIn().GetOwnerView().GetBaseItemInfo() != null)
                    {
                        // A non-frame item opens as a custom list item and removes the bar. A
                        // frame item is routed to the bottom bar by its ID and only closes the pop
                        // view.
                        tdxItemInfo itemInfo = mSelWebCtroller.get().GetTdxWebViewIn().GetOwnerView().GetBaseItemInfo();
                        if (itemInfo != null){
                            if (!itemInfo.IsFrameItem()){
                                tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo,null);
                                FloatDragView.removeFloatDragView(tdxAppFuncs.getInstance().getMainActivity());
                            }else{
                                //标准项菜单
                                if (tdxAppFuncs.getInstance().GetViewManage().GetBottomBar() != null){
                                    tdxAppFuncs.getInstance().GetViewManage().GetBottomBar().onClickImgBtn(itemInfo.mstrID,null,true);
                                    FloatDragView.closePopView();
                                }
                            }
                        }
                    }
                    // Sent whether or not a selected page was found.
                    tdxAppFuncs.getInstance().SendSubscribeNotification("tdx_radio_details","");
                }
            }
        });
    }

    /**
     * Reports 0 playing, 1 stopped or 2 vanished, following the last such command handled here or
     * from the bar.
     */
    @Override
    public int getPlayStopFlag(){
        return mbPlayStopFlag;
    }

    //资讯webview注册接口
    @Override
    public boolean RegisterRadioweb(tdxWebViewCtroller webCtroller,String callBack)
    {
        //判断webview是否已经包含，如果没有包含加入集合
        if( webCtroller == null || callBack == null || callBack.isEmpty() )
            return  false;

        //判断是否包含
        if(HasContainWebCtroller(mWebCtrollerList,webCtroller))
            return  true;

        // A null controller or a null or empty callback is rejected above, and an already
        // registered controller keeps its first callback name while still returning true. The
        // callback is keyed by toString(), so lookups match only while the controller returns the
        // same string.
        mWebCtrollerList.add( new WeakReference<tdxWebViewCtroller>( webCtroller ));

        //每个webview对应一个回调方法
        mCallBackMap.put(webCtroller.toString(),callBack);

        return true;
    }

    /**
     * 是否已经包含webview
     */
    private boolean HasContainWebCtroller(ArrayList<WeakReference<tdxWebViewCtroller>> list , tdxWebViewCtroller webCtroller)
    {
        int count = list.size();

        for( int i = 0 ; i<count ; i++ )
        {
            WeakReference<tdxWebViewCtroller> tempWebCtroller = list.get(i);
            if( tempWebCtroller != null)
            {
                // Matches by equals on live referents only; cleared entries are skipped, not
                // removed.
                if( tempWebCtroller.get() != null && tempWebCtroller.get().equals(webCtroller))
                    return true;
            }
        }

        return false;
    }

    //通知手机客户端电台播放、暂停 接口
    @Override
    public boolean SendRadioWebOper(tdxWebViewCtroller webCtroller,String operType,String operParam)
    {
        if( operType == null || operType.isEmpty() )
            return  false;

        try {
            JSONObject jsObjectMsg = new JSONObject();
            // Every call with a non-empty operation, including an unknown one, first broadcasts
            // SpeakControlType 0 for play and -1 for anything else.
            jsObjectMsg.put("SpeakControlType", operType.equals("play") ? 0 : -1);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxRadioSendWebNotification", jsObjectMsg.toString() );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The bar is added and set to play even when webCtroller is null; only selecting a page
        // and stopping the others need a controller.
        if( operType.equals("play"))
        {
            if( webCtroller != null )
            {
                // The caller becomes the selected page and every other live page with a view and
                // callback is told to stop, so one page plays at a time.
                mSelWebCtroller = new WeakReference<tdxWebViewCtroller>( webCtroller );

                int webcount = mWebCtrollerList.size();

                for( int i = 0; i< webcount; i++ )
                {
                    WeakReference<tdxWebViewCtroller> tempWebCtroller = mWebCtrollerList.get(i);
                    if( tempWebCtroller != null && tempWebCtroller.get() != null && !tempWebCtroller.get().equals(webCtroller))
                    {
                        ITdxWebViewInterface viewInterface = tempWebCtroller.get().GetTdxWebViewIn();
                        String strCallbackName = mCallBackMap.get(tempWebCtroller.get().toString());
                        if( viewInterface != null && strCallbackName != null)
                        {
                            viewInterface.loadUrl("javascript:"+strCallbackName+"('stop','')");
                        }
                    }
                }
            }
            //显示控制条

            if(!mbForceHide){
                FloatDragView.addFloatDragView(tdxAppFuncs.getInstance().getMainActivity(),(RelativeLayout) tdxAppFuncs.getInstance().GetUILayoutManage().GetMainLayout(),true,null);
            }

            // These flags are set even when mbForceHide kept the bar hidden; ShowFMSuspension
            // reads mbFloatViewShowFlag when it re-adds the bar.
            mbFloatViewShowFlag = true;
            mbPlayStopFlag = 0;

            FloatDragView.SetPlayState("play",operParam);

            final JSONObject jsObjectMsg = new JSONObject();
            try {
                // The text passed on with the onSpeak event is operParam exactly as received.
                jsObjectMsg.put("synthesizeSentenceText",operParam);
                NaviAssistantUtils.getInstance().sendFlutterEvent("onSpeak",jsObjectMsg.toString(),null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }else if( operType.equals("stop") )
        {
            String vanish = "";
            try {
                // The bar is removed only when operParam is JSON whose OtherParam.notify is "end".
                // Invalid JSON or a missing OtherParam leaves vanish empty, and the bar stays
                // attached while its state switches to stop.
                JSONObject jsonObject = new JSONObject(operParam);
                JSONObject jsObject = jsonObject.optJSONObject("OtherParam");
                if( jsObject != null )
                    vanish = jsObject.optString("notify");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if( vanish != null && vanish.equals("end")){
                FloatDragView.removeFloatDragView(tdxAppFuncs.getInstance().getMainActivity());
            }
            mbFloatViewShowFlag = false;
            mbPlayStopFlag = 1;
            FloatDragView.SetPlayState("stop","");
            NaviAssistantUtils.getInstance().sendFlutterEvent("onPause","",null);
            return true;
        }else if( operType.equals("allstop") ){
            //停止所有webview对应的播放
            int webcount = mWebCtrollerList.size();
            boolean isGarbWebCtroller = false;
            // Stops every live page, prunes dead references, then removes the bar without checking
            // the shown flag and resets both flags.
            for( int i = 0 ;i <webcount;i++ ){
                WeakReference<tdxWebViewCtroller> tempWebCtroller = mWebCtrollerList.get(i);
                if( tempWebCtroller != null && tempWebCtroller.get() != null )
                {
                    ITdxWebViewInterface viewInterface = tempWebCtroller.get().GetTdxWebViewIn();
                    String strCallbackName = mCallBackMap.get(tempWebCtroller.get().toString());
                    if( viewInterface != null && strCallbackName != null)
                    {
                        viewInterface.loadUrl("javascript:"+strCallbackName+"('stop','')");
                    }
                }else{
                    isGarbWebCtroller = true;
                }
            }

            if( isGarbWebCtroller )
            {
                DeleteValidRef();
            }
            FloatDragView.removeFloatDragView(tdxAppFuncs.getInstance().getMainActivity());
            mbFloatViewShowFlag = false;
            mbPlayStopFlag = 1;
            FloatDragView.SetPlayState("stop","");

            NaviAssistantUtils.getInstance().sendFlutterEvent("onEndSpeak","",null);
            return true;
        }else if( operType.equals("allstop") ){
            int webcount = mWebCtrollerList.size();
            boolean isGarbWebCtroller = false;
            for( int i = 0 ;i <webcount;i++ ){
                WeakReference<tdxWebViewCtroller> tempWebCtroller = mWebCtrollerList.get(i);
                if( tempWebCtroller != null && tempWebCtroller.get() != null )
                {
                    ITdxWebViewInterface viewInterface = tempWebCtroller.get().GetTdxWebViewIn();
                    String strCallbackName = mCallBackMap.get(tempWebCtroller.get().toString());
                    if( viewInterface != null && strCallbackName != null)
                    {
                        viewInterface.loadUrl("javascript:"+strCallbackName+"('stop','')");
                    }
                }else{
                    isGarbWebCtroller = true;
                }
            }

            if( isGarbWebCtroller )
            {
                DeleteValidRef();
            }
            if( mbFloatViewShowFlag ){
                mbFloatViewShowFlag = false;
                FloatDragView.removeFloatDragView( tdxAppFuncs.getInstance().getMainActivity() );
            }
            mbPlayStopFlag = 1;
            FloatDragView.SetPlayState("stop","");
            return true;
        }else if( operType.equals("vanish"))
        {
            // This branch falls through to the final return, so vanish updates the bar and flags
            // but reports false to the caller.
            FloatDragView.removeFloatDragView(tdxAppFuncs.getInstance().getMainActivity());

            mbFloatViewShowFlag = false;
            mbPlayStopFlag = 2;

            FloatDragView.SetPlayState("stop","");
        }
        return false;
    }

    /**
     * Removes entries whose referent has been collected, using the iterator because it allows
     * removal during traversal; callback map entries are left as they are.
     */
    private void DeleteValidRef()
    {
        Iterator<WeakReference<tdxWebViewCtroller>> ite = mWebCtrollerList.iterator();

        while (ite.hasNext()){
            WeakReference<tdxWebViewCtroller> tempWebCtroller = ite.next();
            if( tempWebCtroller == null|| tempWebCtroller.get() == null ){
                ite.remove();
            }
        }
    }

    //---------------------------------接收通知---------------------------------------------------//
    @Override
    public void onSendOper(String senderName, String operName , String strParamJson){

        if( operName == null || operName.isEmpty()){
            return;
        }

        // ReloadFMData and HideFMSuspension both force-hide and remove the bar; only ReloadFMData
        // also sets the bar's state to stop.
        if( operName.equals("ReloadFMData")){
            mbForceHide = true;
            FloatDragView.removeFloatDragView(tdxAppFuncs.getInstance().getMainActivity());
            FloatDragView.SetPlayState("stop","");
        }else if( operName.equals("ShowFMSuspension")){
            mbForceHide = false;
            // The bar is re-added only while FloatDragView still reports playback. If this manager
            // last showed it, play is re-sent with the '___HoldLastTitle' parameter instead of new
            // text.
            if(FloatDragView.IsRadioPaly()){
                FloatDragView.addFloatDragView(tdxAppFuncs.getInstance().getMainActivity(),(RelativeLayout) tdxAppFuncs.getInstance().GetUILayoutManage().GetMainLayout(),true,null);

                if( mbFloatViewShowFlag ){
                    FloatDragView.SetPlayState("play","___HoldLastTitle");
                }
            }
        }else if( operName.equals("HideFMSuspension")){
            mbForceHide = true;
            FloatDragView.removeFloatDragView(tdxAppFuncs.getInstance().getMainActivity());
        }
    }

    @Override
    public int GetRegWebType(){
        return 2;
    }
}
