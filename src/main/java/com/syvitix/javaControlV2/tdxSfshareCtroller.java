/*
 * Sends collection and share requests as TQL functions on the HQSession session of the transaction
 * engine, and turns each answer into a call on the listener. Every request builds a JSON object
 * and passes it to Send with a callback, and that callback parses the answer text. Send failures
 * become an error JSON fed through the same onCallBack, so the listener sees them as ordinary
 * answers. The listener is read when the answer comes, so it can be set after a request.
 */
package com.syvitix.javaControlV2;

import android.content.Context;

import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share panel's requests on the info session: whether a page or news item is in the
 * user's collection, adding and removing it, and the record of a share. Answers come back through
 * the listener: CollectCallBack (State "1" when collected, and its CollectId), CollectResult for
 * an add or remove, CallBack for a share (the option and the service's answer).
 */
public class tdxSfshareCtroller {
    public interface ShareCallBackListener {
        void CallBack(int iOption, String szShareInfo);

        void CollectCallBack(String state, String collectId);

        void CollectResult(boolean isSuccess, String collectId);
    }

    /**
     * Names of the TQL functions the session runs for query, add, delete and share.
     */
    public static final String FN_QUERY = "Collect:Query", FN_ADD = "Collect:Add", FN_DEL = "Collect:Delete", FN_SHARE = "Share:Insert";
    private final Context mContext;
    private ShareCallBackListener mListener;

    public tdxSfshareCtroller(Context context) {
        mContext = context;
    }

    public void SetShareCallBackListener(ShareCallBackListener listener) {
        mListener = listener;
    }

    /** Answers through onCallBack; a failed request answers {"ErrorCode":code,"ErrorInfo":info}. */
    private abstract static class Cb implements ITdxJsonCallBack {
        @Override
        public void exception(int errorCode, String errorInfo) {
            JSONObject o = new JSONObject();
            try {
                // ErrorCode is stored as a string because the answer handlers read it with
                // optString.
                o.put("ErrorCode", String.valueOf(errorCode)).put("ErrorInfo", errorInfo);
            } catch (JSONException e) {
            }
            onCallBack(null, o.toString());
        }
    }

    /** Sends the TQL function on the info session; the answer comes back to cb. */
    private void Send(String fn, JSONObject req, Cb cb) {
        // With no engine or no session manager, ret is -1 and the request fails at once.
        tdxSessionMgrProtocol p = tdxTx.mtdxTxEngine == null ? null : tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
        int ret = p == null ? -1 : p.SendTqlData("HQSession", fn, req.toString(), "", cb);
        // Any negative result from the send goes straight to exception with that code and a
        // send-failure message, so the callback then runs on the calling thread.
        if (ret < 0) cb.exception(ret, "发送数据失败");
    }

    public void queryIsCollected(String tdxId, String type, String key) {
        JSONObject req = new JSONObject();
        try {
            req.put("TdxId", tdxId).put("Type", type).put("Key", key);
        } catch (JSONException e) {
            // If the request cannot be built, the method returns without sending and the listener
            // is never told.
            return;
        }
        Send(FN_QUERY, req, new Cb() {
            @Override
            public void onCallBack(Object user, String result) {
                JSONObject ans = Parse(result);
                // An error answer has no State field, so the listener gets "" as both the state
                // and the CollectId.
                if (mListener != null) mListener.CollectCallBack(ans.optString("State"), ans.optString("CollectId"));
            }
        });
    }

    public void addToMyCollection(String tdxId, String type, String key, String time, String title, String summary, String createTime) {
        JSONObject req = new JSONObject();
        try {
            req.put("TdxId", tdxId).put("Type", type).put("Key", key).put("Time", time).put("Title", title).put("Summary", summary).put("CTime", createTime);
        } catch (JSONException e) {
            return;
        }
        Send(FN_ADD, req, new Cb() {
            @Override
            public void onCallBack(Object user, String result) {
                JSONObject ans = Parse(result);
                // The add counts as a success when ErrorCode is "0" or missing. A failed send
                // carries its negative code, so it reports false.
                if (mListener != null) mListener.CollectResult("0".equals(ans.optString("ErrorCode", "0")), ans.optString("CollectId"));
            }
        });
    }

    public void deleteFromMyCollection(String collectId) {
        JSONObject req = new JSONObject();
        try {
            req.put("CollectId", collectId);
        } catch (JSONException e) {
            return;
        }
        Send(FN_DEL, req, new Cb() {
            @Override
            public void onCallBack(Object user, String result) {
                JSONObject ans = Parse(result);
                // The listener gets an empty CollectId after a delete.
                if (mListener != null) mListener.CollectResult(!"0".equals(ans.optString("ErrorCode", "0")), "");
            }
        });
    }

    public void SendShareInsert(String summary, final int shareType, String date, boolean bTrack) {
        JSONObject req = new JSONObject();
        try {
            req.put("Summary", summary).put("ShareType", shareType).put("Date", date).put("Track", bTrack ? 1 : 0);
        } catch (JSONException e) {
            return;
        }
        Send(FN_SHARE, req, new Cb() {
            @Override
            public void onCallBack(Object user, String result) {
                // The raw answer text is passed on unparsed, error JSON included. shareType is
                // final so the callback can use it.
                if (mListener != null) mListener.CallBack(shareType, result);
            }
        });
    }

    private static JSONObject Parse(String s) {
        try {
            // Null, or text that is not a JSON object, gives an empty object. The handlers'
            // optString calls then return their defaults instead of failing.
            return new JSONObject(s == null ? "" : s);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
