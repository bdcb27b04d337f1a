/*
 * Queues requests whose TQL name starts with "CTP.Qry" so that only one of them is in flight at a
 * time, while other requests go straight to the session protocol. The public SendCtpData appends a
 * query, and if the queue is idle it makes that query current and schedules a send one second
 * later on the app handler. Each response is fed into OnCtpDataRec, which matches it to the
 * current entry by TQL name, send mark and receive object. A negative leading error code earns one
 * resend after two seconds; otherwise the entry is dropped, the next list head becomes current and
 * is sent after 1.1 seconds. mCurSendingInfo is the state shared by these steps, and the private
 * SendCtpData sends whatever is current when a delayed task fires.
 */
package com.syvitix.tdxTx;

import android.content.Context;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;

public class tdxCTPSendList
{
    /**
     * One queued request as passed to SendCtpData; mReSendCount records how many retries
     * OnCtpDataRec has already made for it.
     */
    public static class  CTPSendInfo
    {
        public  String      mstrSessionName = "" ;
        public  String      mstrTqlName = "" ;
        public  String      mstrSendCont = "" ;
        public  String      mstrSendMark = "" ;
        public  int         mReSendCount = 0 ;
        public  Object mRecObj = null ;
    }

    /**
     * Returned by OnCtpDataRec when a failed response has triggered a scheduled resend, so the
     * caller can hold back delivering that response.
     */
    public static final int ERR_NEEDRESEND = 0x1100 ;
    /**
     * The query awaiting a response, or null when the queue is idle; while non-null it is always
     * element 0 of mCtpSendInfoList, because it is only set on an empty list or from get(0).
     */
    protected  CTPSendInfo mCurSendingInfo ;

    /**
     * Running count of resends across all queries, used only in the toast text.
     */
    protected  int mResendTime = 0 ;
    private Context         mContext = null ;

    public tdxCTPSendList(Context context)
    {
        mContext = context ;
    }

    protected  ArrayList<CTPSendInfo>  mCtpSendInfoList = new ArrayList<>() ;

    public synchronized int SendCtpData(  String   mstrSessionName  , String   mstrTqlName ,
                              String   mstrSendCont  , String   mstrSendMark , Object   mRecObj )
    {
        CTPSendInfo sendInfo = new CTPSendInfo() ;
        sendInfo.mstrSessionName = mstrSessionName ;
        sendInfo.mstrTqlName = mstrTqlName ;
        sendInfo.mstrSendCont = mstrSendCont ;
        sendInfo.mstrSendMark = mstrSendMark ;
        sendInfo.mRecObj = mRecObj ;

        // CTP queries are queued and sent one at a time
        if ( mstrTqlName.startsWith("CTP.Qry"))
        {
            mCtpSendInfoList.add(sendInfo) ;
            // Only an idle queue starts a send here; otherwise the new entry waits until
            // OnCtpDataRec removes the ones ahead of it.
            if ( null == mCurSendingInfo )
            {
                mCurSendingInfo = sendInfo ;
                tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SendCtpData();
                    }
                }, 1000);
            }
            return 1 ;
        }
        // Anything not named "CTP.Qry..." bypasses the queue and is sent at once; both paths
        // return 1.
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(sendInfo.mstrSessionName ,
                sendInfo.mstrTqlName , sendInfo.mstrSendCont , sendInfo.mstrSendMark   , sendInfo.mRecObj) ;
        return 1 ;
    }

    public int OnCtpDataRec(  String mstrSessionName  , String   mstrTqlName  , int   mErrorCode ,
                        String mErrInfo   , String   mstrSendMark  , JIXCommon m_TdxCommon  , Object  mRecObj)
    {
        if ( mCurSendingInfo != null )
        {
            // Responses that do not match the current entry leave the queue untouched and yield 0.
            if ( mCurSendingInfo.mstrTqlName.equals(mstrTqlName) &&
                    mCurSendingInfo.mstrSendMark.equals(mstrSendMark) &&
                    mCurSendingInfo.mRecObj.equals( mRecObj))
            {
                if ( mErrorCode!= 0)
                {
                    // The error code is the first comma-separated field of mErrInfo; "-3,busy"
                    // gives -3 and qualifies for a resend, while a non-numeric field leaves
                    // iCtpCode at 0 and the entry is dropped.
                    String[] arrInfo = mErrInfo.split(",") ;
                    if ( arrInfo.length > 0 )
                    {
                        int iCtpCode = 0 ;
                        try {
                            iCtpCode = Integer.parseInt(arrInfo[0]) ;
                        }catch (Exception e )
                        { }
                        if ( iCtpCode < 0 )
                        {
                            // Allows exactly one retry: the first failure moves the count from 0
                            // to 1 and resends, a second negative failure falls through to
                            // removal.
                            if (mCurSendingInfo.mReSendCount< 1)
                            {
                                mCurSendingInfo.mReSendCount++ ;
                                Toast.makeText(mContext , mErrInfo+':' + iCtpCode + ":" + mResendTime++, Toast.LENGTH_SHORT).show();
                                tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SendCtpData();
                                    }
                                }, 2000);
                                return ERR_NEEDRESEND ;
                            }
                        }
                    }
                }
                // Reached on success, on a non-negative or unparsed error, or after the retry is
                // used up; remove matches by identity, since CTPSendInfo does not override equals.
                mCtpSendInfoList.remove(mCurSendingInfo) ;
                if ( mCtpSendInfoList.isEmpty() )
                    mCurSendingInfo = null ;
                else
                    mCurSendingInfo = mCtpSendInfoList.get(0)  ;
                // If the queue emptied, the delayed private SendCtpData finds null and does
                // nothing.
                tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SendCtpData();
                    }
                }, 1100);
            }
        }
        return 0 ;
    }

    /**
     * Disconnects leave the queue and the current entry as they are.
     */
    public void     onDisConn( String mstrSessionName )
    {
    }

    /**
     * Sends the current entry as stored, so a retry resends the identical content and mark.
     */
    private void    SendCtpData()
    {
        if ( mCurSendingInfo == null )
            return ;
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(mCurSendingInfo.mstrSessionName ,
                mCurSendingInfo.mstrTqlName , mCurSendingInfo.mstrSendCont ,
                mCurSendingInfo.mstrSendMark   , mCurSendingInfo.mRecObj) ;
    }


}
