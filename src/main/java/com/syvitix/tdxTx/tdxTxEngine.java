/*
 * Owns the session protocol object and fans its callbacks out to listener lists registered by the
 * rest of the app. The constructor builds the CTP send queue, the listener lists and the protocol,
 * then installs one protocol listener per event: login result, TQL response, quote data, quote
 * connection, disconnect, session connect, push data and TaAPI service replies. TQL responses pass
 * through the CTP queue first and are withheld when it has scheduled a resend. Login and TQL
 * listeners are registered without duplicates and removed 50 ms later via the app handler, while
 * connection and push listeners are added and removed directly. SendL2HqData tries the
 * tdxSJSL2MODULE module before falling back to a binary request on the protocol.
 */
package com.syvitix.tdxTx;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessageV3;
import com.syvitix.AndroidCore.ITdxSJSL2In;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxInterface.ITdxProtobufCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxTxEngine {
    /**
     * Login listeners; OnLoginReuslt calls them from the last registered to the first.
     */
    protected ArrayList<tdxTxInterface.tdxJyLoginResultListener> mListLoginNotify =null;
    protected tdxSessionMgrProtocol mtdxSessionMgrProtocol = null ;

    protected ArrayList<tdxTxInterface.tdxTxOnConnListener> mListSessionConnNotify =null;
    protected ArrayList<tdxTxInterface.tdxTxOnPushDataListener> mListPushDataNotify =null;
    protected ArrayList<tdxTxInterface.tdxOnRecverListener> mListRecvTqlNotify =null;

    /**
     * The queue sends through the static tdxTx.mtdxTxEngine rather than through a reference to
     * this engine, so that static must refer to the engine whose protocol should carry the queued
     * requests.
     */
    protected tdxCTPSendList mtdxCTPSendList = null ;
    public tdxCTPSendList GetCTPSendList(){
        return mtdxCTPSendList ;
    }

    /*
        获得 SessionMgrProtocol
     */
    public tdxSessionMgrProtocol GetSessionMgrProtocol(){
        return mtdxSessionMgrProtocol ;
    }
    /**
     * Only tells the protocol to exit; the field keeps the same object afterwards.
     */
    public void  DestroyTdxSessionMgrProtocol()
    {
        mtdxSessionMgrProtocol.Exit() ;
    }
    public tdxTxEngine(Context context)
    {
        mtdxCTPSendList = new tdxCTPSendList(context) ;
        mListLoginNotify = new  ArrayList<tdxTxInterface.tdxJyLoginResultListener>() ;
        mListSessionConnNotify = new  ArrayList<tdxTxInterface.tdxTxOnConnListener>() ;
        mListPushDataNotify =new  ArrayList<tdxTxInterface.tdxTxOnPushDataListener>() ;
        mListRecvTqlNotify = new  ArrayList<tdxTxInterface.tdxOnRecverListener>() ;

        mtdxSessionMgrProtocol = new tdxSessionMgrProtocol() ;
        mtdxSessionMgrProtocol.SetLoginListener( new tdxSessionMgrProtocol.tdxSessionLoginListener(){
            @Override
            public void OnLoginReuslt(int mLoginAcountType, String mSessionId, int mErrCode, String mErrInfo, JIXCommon mTdxCommon){
                // Counts down from size-1 to 0, so with three listeners the calls go to indexes 2,
                // 1, 0.
                int num = mListLoginNotify.size() ;
                if ( num <= 0 )
                    return;
                -- num ;
                for (; num >= 0; --num) {
                    mListLoginNotify.get(num).onTdxJyLoginResult(mLoginAcountType , mSessionId , mErrCode , mErrInfo , mTdxCommon)  ;
                }
            }
        }) ;
        // 注册交易回调
        mtdxSessionMgrProtocol.SetRecListener(new tdxSessionMgrProtocol.tdxSessionRecListener(){
            @Override
            public void OnRecTqlData( String  mstrSessionName  , String mstrTqlName   , int mErrorCode ,
                                      String mErrInfo   , String mstrSendMark  , Object  mRecObj , JIXCommon mTdxCommon ){
                // The protocol may hand back an ID rather than the object given at send time;
                // mapping it back first lets the CTP queue's equals check and the instanceof test
                // below see that original object.
                if ( tdxAppFuncs.getInstance().GetMsgServiceManager() != null )
                    mRecObj = tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendObjByID(mRecObj) ;

                int iRet = mtdxCTPSendList.OnCtpDataRec(mstrSessionName , mstrTqlName ,
                        mErrorCode , mErrInfo , mstrSendMark , mTdxCommon  , mRecObj ) ;
                // While a resend is pending the failed response reaches neither the sender nor the
                // listeners, so they only see the final outcome.
                if ( iRet == tdxCTPSendList.ERR_NEEDRESEND )
                    return ;

                // The request's own object is notified before the global TQL listeners; a for-each
                // loop is used, so changing mListRecvTqlNotify during this loop would raise
                // ConcurrentModificationException.
                if ( mRecObj instanceof  tdxTxInterface)
                    ((tdxTxInterface)mRecObj).OnRecTqlData(mstrSessionName ,mstrTqlName ,mErrorCode ,mErrInfo  ,mstrSendMark,mTdxCommon) ;

                for (tdxTxInterface.tdxOnRecverListener tdxTxOnRec:  mListRecvTqlNotify) {
                    tdxTxOnRec.OnRecData(mstrSessionName ,mstrTqlName ,mErrorCode ,mErrInfo  ,mstrSendMark,mTdxCommon) ;
                }

            }
        }) ;

        // hq 通道的数据回调
        mtdxSessionMgrProtocol.SetHqRecListener(new tdxSessionMgrProtocol.tdxSessionHqRecListener() {

            @Override
            public void OnHqRec(int result_code, String stm_name, String sfile_name, String sRespon, Object cb_ptr) {
                if(cb_ptr instanceof tdxTxInterface){
                    ((tdxTxInterface)cb_ptr).OnHqRec(result_code, stm_name, sfile_name, sRespon, cb_ptr);
                }
            }
        }) ;
        //行情通道状态
        mtdxSessionMgrProtocol.SetHqConnectedListener(new tdxSessionMgrProtocol.tdxSessionHqConnectedListener() {
            @Override
            public void OnHqConnected(int iRet) {
                // Quote connection status is both posted to the root view as an "hqconn" message
                // carrying iRet and reported to connection listeners under the fixed session name
                // "HQSession".
                tdxCallBackMsg callBackmsg =  new tdxCallBackMsg("hqconn");
                callBackmsg.SetParam(iRet);
                tdxAppFuncs.getInstance().GetRootView().SendCallBackMsg(callBackmsg.GetMsgObj());
                // Walking backwards means a listener that removes itself during its callback does
                // not cause any other listener to be skipped.
                for (int i = mListSessionConnNotify.size() - 1; i >= 0; --i)
                {
                    tdxTxInterface.tdxTxOnConnListener tdxTxOnRec = mListSessionConnNotify.get(i) ;
                    tdxTxOnRec.OnTdxTxConn("HQSession" , iRet) ;
                }
            }
        });

        // 掉线的回调
        mtdxSessionMgrProtocol.SetDisconnListener( new tdxSessionMgrProtocol.tdxSessionDisconnListener(){
            @Override
            public void OnDisConn(String mstrSessionName){
                // The CTP queue is told first, then each connection listener receives the session
                // name with code -1.
                mtdxCTPSendList.onDisConn(mstrSessionName) ;
                tdxTxInterface.tdxTxOnConnListener tdxTxOnRec ;
                for (int i = mListSessionConnNotify.size() - 1; i >= 0; --i)
                {
                    tdxTxOnRec = mListSessionConnNotify.get(i) ;
                    tdxTxOnRec.OnTdxTxConn(mstrSessionName , -1) ;
                }
            }
        }) ;
        // 连接通知
        mtdxSessionMgrProtocol.SetSessionConnListener(new tdxSessionMgrProtocol.tdxSessionConnListener() {
            @Override
            public void OnConn(String mstrSessionName, int mErrorCode) {
                tdxTxInterface.tdxTxOnConnListener tdxTxOnRec ;
                for (int i = mListSessionConnNotify.size() - 1; i >= 0; --i)
                {
                    tdxTxOnRec = mListSessionConnNotify.get(i) ;
                    tdxTxOnRec.OnTdxTxConn(mstrSessionName , mErrorCode) ;
                }
            }
        }) ;
        // 推送通知
        mtdxSessionMgrProtocol.SetPushDataListener(new tdxSessionMgrProtocol.tdxSessionPushListener() {
            @Override
            public void OnRecTqlPushData(String mstrSessionName, int mErrorCode, String mErrorInfo, String mRecvContent, JIXCommon mPackage) {
                // Listeners are called from a copy taken before the loop, so one may unregister
                // during its callback.
                ArrayList<tdxTxInterface.tdxTxOnPushDataListener> listPush =
                        new ArrayList<tdxTxInterface.tdxTxOnPushDataListener>(mListPushDataNotify) ;
                int nCount = listPush.size() ;
                for (int i = 0; i < nCount; i++) {
                    listPush.get(i).OnPushDataListener(mstrSessionName, mErrorCode,
                            mErrorInfo,mRecvContent,mPackage);
                }
            }
        });

        // 交易TaAPI服务回调
        mtdxSessionMgrProtocol.SetSessionTaapiServiceRecListener(new tdxSessionMgrProtocol.tdxSessionTaapiServiceRecListener() {
            @Override
            public void OnTaapiServiceRec(int result_code, String ServerName, String servicename,String Respon, Object cb_ptr, Object rec_header)
            {
                if ( tdxAppFuncs.getInstance().GetMsgServiceManager() != null )
                    cb_ptr = tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendObjByID(cb_ptr) ;

                if(cb_ptr instanceof tdxTxInterface)
                    ((tdxTxInterface)cb_ptr).OnTaapiServiceRec(result_code, ServerName, servicename, Respon, rec_header);

            }
        });
    }

    /*
        注册登录通知，回调
     */
    public void RegistListenJyLogin(tdxTxInterface.tdxJyLoginResultListener jyLoginResultNotify) {
        // Duplicates are ignored, unlike RegistSessionConn and RegistListenPushData, which add the
        // same listener again.
        if (mListLoginNotify.contains(jyLoginResultNotify) == false)
            mListLoginNotify.add(jyLoginResultNotify);
    }
    /*
    反注册登录通知，回调
     */
    public void UnRegistListenJyLogin(final tdxTxInterface.tdxJyLoginResultListener jyLoginResultNotify) {
        if (!mListLoginNotify.contains(jyLoginResultNotify))
            return ;

        // The removal runs later as a task on the app handler rather than during this call, so the
        // listener may still be notified until then.
        tdxAppFuncs.getInstance().GetHandler().postDelayed (new Runnable() {
            @Override
            public void run() {
                mListLoginNotify.remove(jyLoginResultNotify);
            }
        }, 50);
    }

    /*
注册接收交易通知，回调
     */
    public void RegistListenRecTql(tdxTxInterface.tdxOnRecverListener jyOnRecData) {
        if (mListRecvTqlNotify.contains(jyOnRecData) == false)
            mListRecvTqlNotify.add(jyOnRecData);
    }
    /*
    反注册接收交易通知，回调
     */
    public void UnRegistListenRecTql(final tdxTxInterface.tdxOnRecverListener jyOnRecData) {
        if (mListRecvTqlNotify.contains(jyOnRecData) == false)
            return ;
        // Same deferred removal as for login listeners, keeping it out of any delivery loop
        // running on this call's stack.
        tdxAppFuncs.getInstance().GetHandler().postDelayed (new Runnable() {
            @Override
            public void run() {
                mListRecvTqlNotify.remove(jyOnRecData);
            }
        }, 50);
    }

    /**
     * No duplicate check: a listener added twice is called twice, and each UnRegistSessiononConn
     * call removes only its first occurrence.
     */
    public void RegistSessionConn(tdxTxInterface.tdxTxOnConnListener jyLoginResultNotify) {
        mListSessionConnNotify.add(jyLoginResultNotify) ;
    }

    public void UnRegistSessiononConn(tdxTxInterface.tdxTxOnConnListener listener) {
        mListSessionConnNotify.remove(listener);
    }

    public void RegistListenPushData(tdxTxInterface.tdxTxOnPushDataListener listener) {
        mListPushDataNotify.add(listener) ;
    }

    public void UnRegistListenPushData(tdxTxInterface.tdxTxOnPushDataListener listener) {
        mListPushDataNotify.remove(listener);
    }


    public boolean IsSessionInUse(String SessionId) {
        // The session is in use only when the "CurrentConnectInfoEx2" JSON has "Logined" above 0;
        // missing keys or malformed JSON raise JSONException and yield false.
        String curinfo = mtdxSessionMgrProtocol.GetSessionOpt(SessionId, "CurrentConnectInfoEx2");
        try {
            JSONObject pJsoninfo = new JSONObject(curinfo);
            int logined = pJsoninfo.getInt("Logined");
            if (logined > 0)
                return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
    protobuffer请求
     */
    public int SendL2HqData(String tql_name, final com.google.protobuf.GeneratedMessageV3 protobuf_req_parm, HashMap<String,Object> mpHttpHeadParams,
                            final ITdxArrayByteCallBack theCallBack){

        final tdxModuleInterface pModuleInterFace;
        // Returns -1 without sending when the protocol, the request or the TQL name is missing.
        if (mtdxSessionMgrProtocol == null || protobuf_req_parm == null || TextUtils.isEmpty(tql_name)) {
            return -1;
        }
        pModuleInterFace = tdxAppFuncs.getAppCoreInInstance().FindModuleInterfaceByName("tdxSJSL2MODULE");
        if (pModuleInterFace != null) {
            ITdxSJSL2In pTdxHQProtoModuleIn = (ITdxSJSL2In) pModuleInterFace.QueryModuleInterface();
            // The module reply is forwarded as serialized bytes, with theCallBack itself passed as
            // the first argument in place of client_request.
            int res = pTdxHQProtoModuleIn.SendSJSL2Req(tql_name, protobuf_req_parm, mpHttpHeadParams, new ITdxProtobufCallBack() {
                @Override
                public void onCallBack(Object client_request, com.google.protobuf.GeneratedMessageV3 server_response) {
                    theCallBack.onCallBack(theCallBack, server_response.toByteArray());
                }

                @Override
                public void exception(int err_code, String err_info) {
                    theCallBack.exception(err_code, err_info);
                }
            });
            // -9999 from the module means it did not take the request, so control falls through to
            // the binary path; any other result is returned unchanged.
            if (res != -9999)
                return res;
        }
        /*
        二进制请求
         */
        byte[] tql_data = protobuf_req_parm.toByteArray();
        // The fallback serializes the request and sends it on "HQ2Session"; mpHttpHeadParams is
        // not passed on this path.
        return mtdxSessionMgrProtocol.SendTqlData("HQ2Session", tql_name, tql_data, theCallBack);
    }
}
