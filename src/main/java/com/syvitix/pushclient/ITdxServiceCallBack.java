package com.syvitix.pushclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The push service's answers to its client: request results, pushes and login results, each with
 * the structure id and bytes of its data.
 */
public interface ITdxServiceCallBack extends IInterface {
    void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark,
                      int nReqID, String strStructID, byte[] retdata) throws RemoteException;

    void OnRecTqlPushData(String szSessionName, int nCheckCode, String szCon, String szResult, String strStructID,
                          byte[] retdata) throws RemoteException;

    void OnTaapiServiceRec(int nErrFlag, String szErrmsg, String szReqId, String szRspData, int nReqId,
                           int nObjReqId) throws RemoteException;

    void OnLoginReuslt(int nErrFlag, String szErrMsg, int nSessionType, String szSessionName, String strStructID,
                       byte[] retdata) throws RemoteException;

    abstract class Stub extends Binder implements ITdxServiceCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
