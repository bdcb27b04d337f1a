/*
 * Loads the user's stock alert subscriptions, then asks service 5102 for per-stock price settings,
 * merging both into one GgInfo list that is handed to a registered listener. CMSGetStockSubscribes
 * starts the chain, and its reply reaches OnRecTqlData tagged with the subscription GUID.
 * ResolverCMSGetStockSubscribes rebuilds the list from that reply and sends the 5102 request under
 * the second GUID. The 5102 reply marks matching entries or appends new ones. Register the
 * listener before starting, since results are only delivered through it.
 */
package com.syvitix.yht;

import android.content.Context;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.ITdxXxzxIn;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.GgInfo;
import com.syvitix.tdxTx.tdxTxInterface;

import java.util.ArrayList;

public class UICXGgTxViewController extends tdxTxInterface {

    private App                               myApp = null;
    /**
     * Shared by both replies: filled from the subscription reply, then updated by the 5102 reply.
     */
    private ArrayList<GgInfo>                 mGgInfoList = null;

    /**
     * These GUID strings travel with each request and decide which branch of OnRecTqlData handles
     * the reply.
     */
    public static final String SM_UISETGGTXVIEW_CMSGETSTOCKSUBSCRIBES          = "SM_UISETGGTXVIEW_CMSGETSTOCKSUBSCRIBES";
    public static final String SM_UISETGGTXVIEW_CMSGETSSVR5102                 = "SM_UISETGGTXVIEW_CMSGETSSVR5102";
    /**
     * While null, results are computed but not delivered.
     */
    private ITdxXxzxIn.QueryGGTXCallBackListener mQueryGGTXCallBackListener;

    //构造
    public UICXGgTxViewController(Context con)
    {
        this.myApp		    = (App) con.getApplicationContext();
        mGgInfoList = new ArrayList<GgInfo>(0);
    }

    //内部业务接口 处理OnRecTqlData
    public void OnRecTqlData(String szSvrName, String szSvrType, int ReqID, String szMsg, String szGuid, JIXCommon the_data)
    {
        int i;
        // A nonzero ReqID counts as failure: the message is converted, shown as a toast, and the
        // list is delivered unchanged.
        if ( ReqID == 0 )
        {
          if ( szGuid.equals(SM_UISETGGTXVIEW_CMSGETSTOCKSUBSCRIBES) )  ResolverCMSGetStockSubscribes(the_data);
          else if ( szGuid.equals(SM_UISETGGTXVIEW_CMSGETSSVR5102))
          {
            // This return skips the super.OnRecTqlData call below.
            if (the_data.GetReturnNo() != 0)
            {
                tdxAppFuncs.getInstance().ToastTs(the_data.GetErrmsg());
                if(null != mQueryGGTXCallBackListener){
                    mQueryGGTXCallBackListener.setQueryResultData(mGgInfoList);
                }
                return;
            }
            int nCount = the_data.GetTotalReturn();
            the_data.MoveToFirst();

            // Rows are addressed from 1 to nCount inclusive.
            for (int j = 1; j <= nCount; j++)
            {
              the_data.MoveToLine(j);
              String szCode = the_data.GetItemValueFromID(1001);
              int szSetCode = the_data.GetItemFlagValueFromID(1002);
              // Float.parseFloat throws on a non-numeric field, and nothing in this method catches
              // it.
              float szP1 = Float.parseFloat(the_data.GetItemValueFromID(1003));
              float szP2 = Float.parseFloat(the_data.GetItemValueFromID(1004));
              float szP3 = Float.parseFloat(the_data.GetItemValueFromID(1005));
              float szP4 = Float.parseFloat(the_data.GetItemValueFromID(1006));
              GgInfo gi;
              // A match needs both code and set code, so the same code under two set codes stays
              // as two entries.
              for (i = 0; i < mGgInfoList.size(); i++)
              {
                if ((szCode.equals(mGgInfoList.get(i).mCode)) && (szSetCode == mGgInfoList.get(i).mSetCode))
                {
                  // The flag is only ever raised here, never cleared. For example, prices 0, 0,
                  // 12.5, 0 set mbSetTX even when mFlag is 0.
                  if ((Float.valueOf(mGgInfoList.get(i).mFlag) != 0.0F) || (szP1 > 0.0F) || (szP2 > 0.0F) || (szP3 > 0.0F) || (szP4 > 0.0F))
                    mGgInfoList.get(i).mbSetTX = true;
                  break;
                }
              }
              // The loop ran to the end without a break, so the row is new. It gets an empty id
              // and flag 0, so only its prices decide mbSetTX.
              if (i >= mGgInfoList.size())
              {
                gi = new GgInfo();
                gi.mCode = szCode;
                gi.mSetCode = szSetCode;
                gi.mId = "";
                gi.mName = the_data.GetItemValueFromID(1011);
                gi.mFlag = 0;
                if ( Float.valueOf(gi.mFlag) != 0.0F || (szP1 > 0.0F) || (szP2 > 0.0F) || (szP3 > 0.0F) || (szP4 > 0.0F) )
                  gi.mbSetTX = true;
                mGgInfoList.add(gi);
              }
            }
            if(null != mQueryGGTXCallBackListener){
                mQueryGGTXCallBackListener.setQueryResultData(mGgInfoList);
            }
          }
        }
        else {
            tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(szMsg));
            if(null != mQueryGGTXCallBackListener){
                mQueryGGTXCallBackListener.setQueryResultData(mGgInfoList);
            }
        }
        // Runs for every reply except the 5102 error return above.
        super.OnRecTqlData(szSvrName, szSvrType, ReqID, szMsg, szGuid, the_data);
    }

    public void ResolverCMSGetStockSubscribes(JIXCommon the_data)
    {
        try {
            int nRtn = the_data.GetReturnNo();
            the_data.GetNextPageId();
            if (nRtn != 0) {
                tdxAppFuncs.getInstance().ToastTs(the_data.GetErrmsg());
                if(null != mQueryGGTXCallBackListener){
                    mQueryGGTXCallBackListener.setQueryResultData(mGgInfoList);
                }
                return;
            }
            int nCount = the_data.GetTotalReturn();
            the_data.MoveToFirst();
            // With no rows, the listener is notified now, but the list is still cleared and the
            // 5102 request is still sent afterwards.
            if(nCount == 0){
                if(null != mQueryGGTXCallBackListener){
                    mQueryGGTXCallBackListener.setQueryResultData(mGgInfoList);
                }
            }
            // Rebuilt from scratch so entries from earlier queries do not linger.
            mGgInfoList.clear();
            for (int k = 1; k <= nCount; k++) {
                the_data.MoveToLine(k);
                String szId = the_data.GetItemValue("id");
                String szStockCode = the_data.GetItemValue("stock_code");
                // The long values are narrowed to int.
                int setCode = (int) the_data.GetItemLongValueFromKey("set_code");
                String szStockName = the_data.GetItemValue("stock_name");
                int nFlag = (int) the_data.GetItemLongValueFromKey("flag");
                GgInfo nItem = new GgInfo(szId, szStockCode, setCode, szStockName, nFlag);
                mGgInfoList.add(nItem);
            }
            //5102
            JIXCommon jxc = new JIXCommon();
            jxc.InitBuffer();
            jxc.CreateStructToNodeWrite(5102);
            // Field 1000 carries the current account's tdx id.
            jxc.SetItemValue(1000, tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId);
            jxc.AddEOL();
            jxc.SetEOR();
            // The reply returns through OnRecTqlData under the 5102 GUID.
            tdxAppFuncs.getInstance().GetMsgServiceManager().PushServiceSendTqlDataByJIXCommon("PDataSvc.5102", jxc,SM_UISETGGTXVIEW_CMSGETSSVR5102,
                    tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this));



        }catch (Exception e) {
            e.printStackTrace();
            // On any exception the listener receives whatever entries were added before it.
            if(null != mQueryGGTXCallBackListener){
                mQueryGGTXCallBackListener.setQueryResultData(mGgInfoList);
            }
        }

    }

    public void CMSGetStockSubscribes(){

        // Without a send manager nothing is sent and the listener is never called.
        if(tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager()!=null){
            try {
                tdxAppFuncs.getInstance().GetMsgServiceManager().CMSGetStockSubscribes(SM_UISETGGTXVIEW_CMSGETSTOCKSUBSCRIBES,"-1",tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public void setQueryGGTXCallBackListener(ITdxXxzxIn.QueryGGTXCallBackListener listener){
        this.mQueryGGTXCallBackListener = listener;
    }


}
