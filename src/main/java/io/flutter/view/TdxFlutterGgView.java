/*
 * Handles the Flutter method-channel request "tdxWebCall" with strFuncName "tdxFlutterOpenSdjy" by
 * reading ZQSETCODE and ZQCODE from its dictFuncParam map, then asking the app core to open the
 * tdxWeexMODULE Sdjy panel for that security. Before opening, the trade session is checked, and
 * the check may start a login or lock flow instead. A listener on the opened panel keeps
 * sdjyShowFlag in step with the panel's show state. While that flag is set, a key press or leaving
 * the view sends tdxCloseWeexSdjy.
 */
package io.flutter.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.javaControlV2.ITdxSdjyShowStateListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxFlutterGgView extends tdxFlutterboostView
{
    /**
     * Set from the panel's show-state callback, true for any non-zero state; onKeyDown and
     * ExitView read it to decide whether the panel must be closed.
     */
    private boolean sdjyShowFlag = false;

    public TdxFlutterGgView(Context context)
    {
        super(context);
    }

    /**
     * Returns true only for the one request it handles, so any other method or function name is
     * left to the base class.
     */
    @Override
    protected boolean onTdxMethodCall(MethodCall call, MethodChannel.Result result)
    {
        if(TextUtils.equals(call.method,"tdxWebCall"))
        {
            String tdxStrFuncName = call.<String>argument("strFuncName");
            if(TextUtils.equals(tdxStrFuncName,"tdxFlutterOpenSdjy"))
            {
                Map<String, Object> dictFuncParam = call.<Map<String, Object>>argument("dictFuncParam");
                // The map is round-tripped through fastjson text into an org.json object; getInt
                // and getString throw JSONException when a key is missing or has the wrong type,
                // and Flutter then gets error code "JSONException".
                String szDictFuncParam = JSON.toJSONString(dictFuncParam);
                JSONObject objGgxx = null;
                try {
                    objGgxx = new JSONObject(szDictFuncParam);
                    int zqsetcode = objGgxx.getInt("ZQSETCODE");
                    String zqcode = objGgxx.getString("ZQCODE");
                    tdxOpenWeexSdjy(zqsetcode,zqcode);
                    // Success is reported even when tdxOpenWeexSdjy returned early after starting
                    // a login or lock flow.
                    result.success(null);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    result.error("JSONException", e.getMessage(), null);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when a trade session is logged in and not locked; otherwise it starts
     * login (tagging the bundle with jyloginedaction "sdjy") or the lock screen and returns false.
     */
    private boolean IsJyOnline()
    {
        if (!tdxAppFuncs.getInstance().IsJyLogin(-1))
        {
            Bundle bundle = new Bundle();
            bundle.putString("jyloginedaction", "sdjy");
            tdxAppFuncs.getInstance().LoginJy(bundle);
            return false;
        }
        if (tdxProcessJy.getInstance().IsTradeLock())
        {
            tdxAppFuncs.getInstance().LockJy();
            return false;
        }
        return true;
    }

    protected void tdxOpenWeexSdjy(int setcode,String zqcode)
    {
        if (false == IsJyOnline())
        {
            return;
        }

        String szNowJyTypeName = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "");
        boolean TmJyType = TextUtils.equals(String.valueOf(1), szNowJyTypeName);

        JSONObject srcJson = new JSONObject();
        try
        {
            srcJson.put("ZQSETCODE",setcode);
            srcJson.put("ZQCODE",zqcode);
            srcJson.put("ZQNAME","");
            srcJson.put("WTTYPE",  "TM_MCWT");

            JSONObject tempParam = new JSONObject();
            tempParam.put("WeexOtherParam", srcJson);
            String runParam =tempParam.toString();
            // The run parameter wraps the security under WeexOtherParam, e.g.
            // {"WeexOtherParam":{"ZQSETCODE":1,"ZQCODE":"600000","ZQNAME":"","WTTYPE":"TM_MCWT"}}.
            tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE","tdxOpenWeexSdjy",runParam,new ITdxSdjyShowStateListener()
            {
                @Override
                public void onSdjyShowStateChg(int SdjyShowState)
                {
                    sdjyShowFlag = (SdjyShowState != 0);
                }
            },null);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While the panel shows, every key is consumed and turned into a close request; the flag
        // is cleared only when the panel later reports state 0.
        if(sdjyShowFlag)
        {
            tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE","tdxCloseWeexSdjy","",null,null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void ExitView()
    {
        super.ExitView();
        // The close is sent after base teardown, using the flag as last reported by the panel.
        if(sdjyShowFlag)
        {
            tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE","tdxCloseWeexSdjy","",null,null);
        }
    }

    // FlutterView有自己的标题栏，是否还要使用APP框架的标题栏
    @Override
    public boolean IsHaveTopBar() {
        return false;
    }
}
