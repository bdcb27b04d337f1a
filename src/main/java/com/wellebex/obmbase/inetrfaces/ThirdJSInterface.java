/*
 * Exposes methods to page script that open agreement text or a given page in SingleWebActivity.
 * openServeContract and openPrivacy each pass a type code to getContent. getContent shows a
 * loading dialog and requests the agreement from the base url's getAgreeData endpoint. It wraps
 * the first returned agreement_clob in a styled div and hands that to a callback, which passes it
 * to openWeb as the url key. openWeb copies the page options into Intent extras and starts the
 * activity. The loading dialog is built once by reflection in showProgress, kept in f and reused,
 * and dismiss closes it only while the activity is alive.
 */
package com.wellebex.obmbase.inetrfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.brivinix.util.BackTask;
import com.brivinix.util.Callback;
import com.brivinix.util.HttpTask;
import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;
import com.brivinix.view.FreeDialog;
import com.wellebex.obmbase.activity.SingleWebActivity;
import com.wellebex.obmbase.util.ObmBaseCommonUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdJSInterface {
    private static final String TAG = "ThirdJSInterface";

    /**
     * Host activity used to start SingleWebActivity, run code on the UI thread and own the dialog;
     * url is the server base that getContent appends its path to.
     */
    public Activity activity;
    public String url;
    /**
     * Loading view built by reflection and the dialog wrapping it; both are created on the first
     * successful showProgress call and reused after.
     */
    View progress;
    FreeDialog f;

    public ThirdJSInterface(Activity activity,String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Missing string keys become empty strings through optString, and param is passed as JSON text
     * only when it is an object. checkper and needShowLoading are always false. Any exception,
     * such as a null data argument, is only logged.
     */
    @JavascriptInterface
    public void openWeb(JSONObject data) {

        try {
            JSONObject json = new JSONObject();
            String webUrl = data.optString("url");
            String bgColor = data.optString("bgColor");
            String textColor = data.optString("textColor");
            String title = data.optString("title");
            JSONObject param = data.optJSONObject("param");
            Intent intent = new Intent(activity, SingleWebActivity.class);
            intent.putExtra("webUrl",webUrl);
            intent.putExtra("bgColor",bgColor);
            intent.putExtra("textColor",textColor);
            intent.putExtra("title",title);
            intent.putExtra("checkper",false);
            if(param!=null){
                intent.putExtra("param",param.toString());
            }
            intent.putExtra("needShowLoading",false);
            activity.startActivity(intent);

        }catch (Exception e){
            ObmLog.i(TAG, "openWeb err = " + e.getLocalizedMessage());
        }
    }

    /**
     * Opens the agreement for type code 0068 with a white background and black text; the url value
     * is the HTML div built by getContent, not an address.
     */
    @JavascriptInterface
    public void openServeContract(){

        getContent("0068", new Callback() {
            @Override
            public void onInvoke(Object data) {

                JSONObject json = new JSONObject();
                try {
                    json.put("url","" + data);
                    json.put("title", "服务协议");
                    json.put("bgColor", "#ffffff");

                    json.put("textColor", "#000000");
                    openWeb(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Example: with base B and type 0069 the request goes to
     * B/getAgreeData?obm_template_type=0069&module_no=70. The callback runs only when the response
     * has a non-empty data array.
     */
    public void getContent( String type,final Callback callback){

        String url = this.url + "/getAgreeData" + "?obm_template_type=" + type + "&module_no=" + 70;
        // The loading dialog is shown here and closed in both the failure and success callbacks.
        // Page script calls come on the WebView's bridge thread, so it is built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress("协议下载中",true);
            }
        });


        // The first callback handles failure with a toast and dismiss; the second receives the
        // response body as a string.
        HttpTask.excute(url, new HashMap<>(), new HashMap<>(), new BackTask.OnFinishCallback<HashMap>() {
            @Override
            public void invoke(HashMap data) {

                Toast.makeText(activity, "网络异常，协议下载失败", Toast.LENGTH_LONG).show();
                dismiss();
            }
        }, new BackTask.OnFinishCallback<String>() {
            @Override
            public void invoke(String obj) {

                // Dismissed before parsing, so the dialog closes even when the body fails to parse
                // or holds no data.
                dismiss();
                try {
                    JSONObject json = new JSONObject(obj);
                    // Without a data key the method returns and the callback is never called.
                    if(!json.has("data")){
                        json.put("err","1");
                        return;
                    }

                    JSONArray jsonArray = (JSONArray)json.optJSONArray("data");
                    // An empty array also ends here without a callback; only the first element is
                    // used.
                    if(jsonArray.length()>0){
                        JSONObject parmJson = (JSONObject)jsonArray.optJSONObject(0);
                        // Wraps the agreement text in a div with 35px font and 10px side padding.
                        String agreement_clob = "<div style='font-size:35px;padding-left:10px;padding-right:10px;'>"+parmJson.optString("agreement_clob")+"</div>";
                        callback.onInvoke(agreement_clob);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as openServeContract, with type code 0069 and its own title.
     */
    @JavascriptInterface
    public void openPrivacy(){

        getContent("0069", new Callback() {
            @Override
            public void onInvoke(Object data) {
                JSONObject json = new JSONObject();
                try {
                    json.put("url", "" + data);
                    json.put("title", "隐私协议");
                    json.put("bgColor", "#ffffff");
                    json.put("textColor", "#000000");
                    openWeb(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * canceutouch sets cancelable and touch-outside cancel only when the dialog is first built;
     * later calls keep the first value. Nothing happens if the activity is null or finishing.
     */
    public void showProgress(String txt,boolean canceutouch){

        final boolean flag = canceutouch;
        if(activity==null || activity.isFinishing())return;
        if(f ==null){
            Object obj = null;
            try {
                // Builds the loading view by calling a static build(Context) on a class looked up
                // by name. If that throws, nothing is shown and f stays null, so the next call
                // tries again.
                obj = ObmBaseCommonUtils.invokeStaticMethod("com.wellebex.video.view.LoadingDialog_","build",new Class[]{Context.class},activity);
                if(obj instanceof View){
                    progress = (View)obj;
                }
            }catch (Exception e){
                LogUtil.info(TAG,"showProgress invokeStaticMethod err = " + e.getMessage());
                return;
            }
            f = new FreeDialog(activity, progress);
            f.setCancelable(flag);
            f.setCanceledOnTouchOutside(flag);

            try{
                // Gives the view a reference to its dialog through its public field f; a failure
                // here is only logged and the dialog is still shown.
                ObmBaseCommonUtils.setObjectPublicField(progress,"f",f);
            }catch (Exception e){
                LogUtil.info(TAG,"showProgress setObjectPublicField err = " + e.getMessage());
            }
        }

        try {
            // Sets the message by reading the view's public txt field and calling setText on it
            // reflectively; a null field leaves the text unchanged.
            Object obj = ObmBaseCommonUtils.getObjectPublicField(progress,"txt");
            if(obj!=null)
            ObmBaseCommonUtils.invokeMemberMethod(obj,"setText",new Class[]{String.class},txt);

        }catch (Exception e){
            LogUtil.info(TAG,"showProgress err = " + e.getMessage());
        }


        f.show();




    }

    /**
     * Does nothing when no dialog was built, it is already hidden, or the activity is null or
     * finishing.
     */
    public void dismiss(){

        Activity activity = this.activity;

        if(f!=null && f.isShowing()){
            if(activity!=null && !activity.isFinishing()){
                f.dismiss();
            }
        }
    }

}
