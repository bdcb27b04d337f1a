/*
 * Sends video-audit requests for one VideoBean to the bean's server: startTask creates an audit
 * task, and report posts one frame with the absence tally and a time. Both switch to another
 * endpoint when isNewOOAH5 is set, copy the same client fields into the body, add token and
 * front_acpt_id only when non-empty, and append fund_account_entry as a query string. Each turns
 * on HttpTool logging to videoLogPath for the calling thread, then calls HttpTask.excute with
 * callbacks that only log the result.
 */
package com.wellebex.video.tech;

import android.content.Context;
import android.text.TextUtils;

import com.brivinix.net.HttpTool;
import com.brivinix.util.BackTask;
import com.brivinix.util.HttpTask;
import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;
import com.wellebex.video.bean.VideoBean;
import com.wellebex.video.util.VideoCommonUtils;

import java.util.HashMap;

//智能分析
public class IdeaManger {

    private static final String TAG = "IdeaManger";
    public Context context;
    VideoBean bean;
    private String videoLogPath;
    public IdeaManger(Context context, VideoBean bean,String videoLogPath){
        this.context = context;
        this.bean = bean;
        this.videoLogPath = videoLogPath;
    }




    public void startTask(){
        ObmLog.i("IdeaManger", "startTask videoAiAuditTaskCreate...");
        String URLString = VideoCommonUtils.urlFormat(bean.hsobm_server_url,"videoAiAuditTaskCreate");
        if (bean.isNewOOAH5) {
            URLString = VideoCommonUtils.urlFormat(bean.hsobm_server_url,"ext/createVideoAuditTaskExt");//新OOA替换的地址
        }
        LogUtil.info(TAG, "startTask 调用创建分析接口：videoAiAuditTaskCreate");


        long thread_id = Thread.currentThread().getId();
        // Turns request logging on for this thread id before the request is built; report does the
        // same.
        HttpTool.setSetLogFlag(true,videoLogPath,thread_id);
        HashMap<String, Object> params = new HashMap();
        params.put("client_id", bean.client_id);
        params.put("client_name", bean.client_name);
        params.put("branch_no",bean.branch_no);
        params.put("op_entrust_way", bean.op_entrust_way);
        params.put("acpt_id", bean.acpt_id);
        params.put("obm_business_kind", bean.obm_business_kind);

        if(!TextUtils.isEmpty(bean.user_token)){
            params.put("token", bean.user_token);
        }
        if(!TextUtils.isEmpty(bean.front_acpt_id)) params.put("front_acpt_id",bean.front_acpt_id);

        // Joined with '?', which assumes urlFormat's result carries no query of its own; the value
        // is not URL-encoded here.
        if(!TextUtils.isEmpty(bean.fund_account_entry)){
            URLString = URLString + "?fund_account_entry="+bean.fund_account_entry;
        }

        HashMap<String, String> headerParam = new HashMap();
        // A stored '%20' becomes a real space, e.g. "Bearer%20abc" is sent as "Bearer abc"; with
        // no Authorization the header map stays empty.
        if (!TextUtils.isEmpty(bean.Authorization))
            headerParam.put("Authorization", bean.Authorization.replace("%20"," "));

        // The first callback handles failure and the second success; neither changes state or
        // retries.
        HttpTask.excute(URLString, params, headerParam, new BackTask.OnFinishCallback<HashMap>() {
            @Override
            public void invoke(HashMap params) {
                ObmLog.i("IdeaManger", "startTask videoAiAuditTaskCreate...fail");
                LogUtil.info(TAG, "startTask 调用创建分析接口失败：videoAiAuditTaskCreate...fail");
            }
        }, new BackTask.OnFinishCallback<String>() {
            @Override
            public void invoke(String params) {
                ObmLog.i("IdeaManger", "startTask videoAiAuditTaskCreate...success");
                LogUtil.info(TAG, "startTask 调用创建分析接口成功：videoAiAuditTaskCreate...success");
            }
        });
    }


    /**
     * Posts one snapshot for analysis: data is the image text, leaveCount goes out as count and
     * millis as time.
     */
    public void report(String data,long millis,int leaveCount){

        ObmLog.i("IdeaManger", "report videoAiAuditTaskAnalyse...");
        LogUtil.info(TAG, "report 调用分析接口：videoAiAuditTaskAnalyse");
        long thread_id = Thread.currentThread().getId();
        HttpTool.setSetLogFlag(true,videoLogPath,thread_id);

        // Removes line breaks and percent-encodes each '+', e.g. "ab+c\nd" becomes "ab%2Bcd"; a
        // null data throws here before any request is sent.
        String file_data = data.replace("\n","").replace("+","%2B");

        String URLString = VideoCommonUtils.urlFormat(bean.hsobm_server_url,"videoAiAuditTaskAnalyse");
        if (bean.isNewOOAH5) {
            URLString = VideoCommonUtils.urlFormat(bean.hsobm_server_url,"ext/analyseVideoSnapshotExt");//新OOA替换的地址
        }

        HashMap<String, Object> params = new HashMap();
        params.put("client_id", bean.client_id);
        //新OOA时参数名为image_base64_data
        if (bean.isNewOOAH5) {
            params.put("image_base64_data", file_data);
        } else {
            params.put("videopic_data", file_data);
        }

        params.put("op_entrust_way", bean.op_entrust_way);
        params.put("client_name", bean.client_name);
        params.put("branch_no", bean.branch_no);
        params.put("acpt_id", bean.acpt_id);
        params.put("obm_business_kind", bean.obm_business_kind);
        params.put("count", leaveCount);
        params.put("time", millis);
        if(!TextUtils.isEmpty(bean.front_acpt_id)) params.put("front_acpt_id",bean.front_acpt_id);

        HashMap<String, String> headerParam = new HashMap();
        if (!TextUtils.isEmpty(bean.Authorization))
            headerParam.put("Authorization", bean.Authorization.replace("%20", " "));

        // The header and token checks match startTask, so both requests carry the same
        // credentials.
        if(!TextUtils.isEmpty(bean.user_token)){
            params.put("token", bean.user_token);
        }

        if(!TextUtils.isEmpty(bean.fund_account_entry)){
            URLString = URLString + "?fund_account_entry="+bean.fund_account_entry;
        }

        // Response bodies are only logged; a failed analysis is not resent.
        HttpTask.excute(URLString, params, headerParam, new BackTask.OnFinishCallback<HashMap>() {
            @Override
            public void invoke(HashMap s) {
                ObmLog.i("IdeaManger", "report videoAiAuditTaskAnalyse...fail");
                LogUtil.info(TAG, "report 调用分析接口识别失败：videoAiAuditTaskAnalyse" + s);
            }
        }, new BackTask.OnFinishCallback<String>() {
            @Override
            public void invoke(String s) {
                ObmLog.i("IdeaManger", "report videoAiAuditTaskAnalyse...success");
                LogUtil.info(TAG, "report 调用分析接口识别成功：videoAiAuditTaskAnalyse" + s);
            }
        });

    }
}
