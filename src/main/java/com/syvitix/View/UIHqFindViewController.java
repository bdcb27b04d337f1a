/*
 * Sends quote-server requests for an info title list and for file chunks on behalf of a
 * UIHqFindView, and passes the replies back to it. Both requests go through the session protocol
 * fetched once in the constructor, with this object as the callback. OnHqRec forwards each reply's
 * raw JSON to the owner's SetViewInfo, tagged by request name, and a failed reply is reported with
 * a toast.
 */
package com.syvitix.View;

import android.content.Context;

import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class UIHqFindViewController extends tdxTxInterface {
    private Context mContext = null;
    private UIHqFindView mOwner = null;
    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;

    public UIHqFindViewController(Context context, UIHqFindView owner) {
        mContext = context;
        mOwner = owner;
        mtdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
    }

    public void ReqInfoTitle(String mstrJsonPara){
        mtdxSessionMgrProtocol.SendHqReq("InfoTitleReq",mstrJsonPara,this);
    }

    /**
     * Packs the file name, flag, position, wanted length and attachment into one JSON object; if
     * building it fails, the owner shows a toast and nothing is sent.
     */
    public void ReqFile ( String filename , long flag, long pos, long wantlen , String attach ) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("filename",filename);
            jsonObject.put("flag",flag);
            jsonObject.put("pos",pos);
            jsonObject.put("wantlen",wantlen);
            jsonObject.put("tdx_attach",attach);
        } catch (JSONException e) {
            e.printStackTrace();
            mOwner.ToastTs("发送请求失败.");
            return;
        }
        mtdxSessionMgrProtocol.SendHqReq("MPFILEREQ",jsonObject.toString(),this);
    }

    @Override
    public void OnHqRec(int iErrorNo, String szMethodName, String strRcvJson, String para, Object pLuaTable) {
        // Replies are matched to request names ignoring case, and a successful reply under any
        // other name is dropped; a nonzero error number only shows a toast.
        if(iErrorNo == 0){
                    if(szMethodName.equalsIgnoreCase("MPFILEREQ")){
                        mOwner.SetViewInfo("MPFILEREQ",strRcvJson);
                    }else if(szMethodName.equalsIgnoreCase("InfoTitleReq")){
                        mOwner.SetViewInfo("InfoTitleReq",strRcvJson);
                    }
        }else{
            mOwner.ToastTs("返回数据出错.");
            return;
        }
    }
}
