/*
 * Answers the L2 account interface with fixed test data, each reply built as a JSONObject of
 * display text and, for the button, a message key. GetXxpkButtonState picks its reply from the
 * request's style and a static call counter that all instances share. Its listener overload hands
 * that same reply to the callback on the caller's thread, and the remaining calls return
 * constants.
 */
package com.syvitix.tdxJYCC;

import android.graphics.Color;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONObject;

public class tdxTestGetL2ZhInfo implements ITdxGetL2ZhInfoInterface {

    @Override
    public String GetL2RexpireDate() {
        JSONObject resobj=new JSONObject();
        try{
            // If put throws, the exception is swallowed and the method returns the text of an
            // empty object.
            resobj.put("text", "20201212到期");
        }
        catch (Exception e){}
        return resobj.toString();
    }

    /**
     * Counts non-null button requests; calls 0 to 19 with a style other than L2 get the open
     * prompt, and from call 20 on they get the login prompt.
     */
    private static int mTimerNum =0;
    @Override
    public JSONObject GetXxpkButtonState(JSONObject jsobj) {
        if ( jsobj==null  ) return null;

        JSONObject resobj=new JSONObject();
        String btnstyle = jsobj.optString("style", "");

        try{
            // Only the exact style "L2" gets the expiry text; a missing or different style falls
            // through to the open or login branch.
            if ( !TextUtils.isEmpty(btnstyle) && TextUtils.equals(btnstyle,"L2") )
            {
                resobj.put("text", "2020XXXX到期");
                resobj.put("mtmsg", "HQTOMYL2");
            } else {
                if (mTimerNum < 20 ) {
                    String strOpenDesc=tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(null,
                            "OEMKEY_GG_L2TXET", "", null,
                            null, null);
                    // The module action can answer with empty text or with one of two marker
                    // strings instead of a label; in each of those cases the default open label is
                    // shown.
                    if ( TextUtils.isEmpty(strOpenDesc) || TextUtils.equals("#ProcessED#",strOpenDesc)
                            || TextUtils.equals("#NoProcess#",strOpenDesc) )
                        strOpenDesc="开通Level2";
                    resobj.put("text", strOpenDesc);
                    resobj.put("mtmsg", "HQTOOPENL2");
                } else  {
                    resobj.put("text", "登录Level2");
                    resobj.put("mtmsg", "HQTOLOGINL2");
                }
            }

        }
        catch (Exception e){}
        // L2 requests also advance the counter, so they bring the switch to the login prompt
        // closer; a null request returns before this line and does not count.
        mTimerNum++;
        return resobj;
    }

    private tdxGetXxpkButtonStateListener mTdxGetXxpkButtonStateListener;
    @Override
    public void GetXxpkButtonState(JSONObject jsobj, tdxGetXxpkButtonStateListener listener) {
        // The listener gets whatever the synchronous version returns, which is null when jsobj is
        // null.
        mTdxGetXxpkButtonStateListener=listener;
        if ( listener != null )
            listener.onGetXxpkButtonState(GetXxpkButtonState(jsobj));
    }

    /**
     * Returns false when the service manager or its account info is absent, or when the rights
     * string is empty.
     */
    private boolean IsYhtZhHadL2()
    {
        if ( tdxAppFuncs.getInstance().GetMsgServiceManager()==null
                || tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo()==null
                )
            return false;

        String strZhRight=tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszRightEx;
        // 是否有l2的权限
        if ( !TextUtils.isEmpty(strZhRight) && strZhRight.contains("Z") )
            return true;

        return false;
    }

    @Override
    public void GetXxpkNotice(JSONObject jsobj, tdxGetXxpkNoticeListener listener) {
        if ( listener != null )
        {
            try {
                JSONObject resobj = new JSONObject();
                resobj.put("text", "限时免费体验1个月!");
                // textcolor is stored as an ARGB int, not as a color name.
                resobj.put("textcolor", Color.BLUE);
                resobj.put("textsize", 35);
                resobj.put("padding", 12);
                listener.onGetXxpkNoticeListener(resobj);
            }
            catch (Exception e){}
        }
    }

    @Override
    public int GetL2RemainingDays() {
        // Fixed value that does not depend on the expiry text returned above.
        return 188;
    }


}
