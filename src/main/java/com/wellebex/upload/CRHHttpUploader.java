/*
 * Uploads a file as a multipart HTTP request with HttpTool. The file goes in the "file" field,
 * along with the front_acpt_id and token values, to the URL in bean.videoUploadUrl. The first
 * callback turns a progress fraction into code 5. The second turns a JSON reply into code 3 with
 * 100 and, 200 ms later, code 4 with its file_path. The third sends code 0, and the fourth does
 * nothing. query and logout are empty because all reporting happens from these callbacks.
 */
package com.wellebex.upload;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.brivinix.net.HttpTool;
import com.brivinix.util.Callback;
import com.brivinix.util.setTimeOut;
import com.wellebex.upload.bean.VideoBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CRHHttpUploader implements IUpload {
    @Override
    public void init(final String path, final Activity activity, final Handler handler, VideoBean bean) {
        final String url = bean.videoUploadUrl;
        Map<String, File> fileMap = new HashMap<String, File>();
        File file = new File(path);
        fileMap.put("file", file);
        Map<String,String> paramsmap = new HashMap<String, String>();
        paramsmap.put("front_acpt_id", bean.front_acpt_id);
        paramsmap.put("token", bean.user_token);
        HttpTool.upload(activity, url, fileMap, paramsmap,new Callback() {
            @Override
            public void onInvoke(Object paramObj) {
                // The payload is treated as a map holding a fraction, so a percent of 0.42 becomes
                // 42. A missing key gives NaN, and casting NaN to int gives 0.
                JSONObject result = new JSONObject((Map<String, Object>) paramObj);
                double percent = result.optDouble("percent");
                Message message = new Message();
                message.what=5;
                message.obj = (int) (percent * 100);
                handler.sendMessage(message);

            }
        }, new Callback() {
            @Override
            public void onInvoke(Object paramObj) {
                try {
                    // The success payload is parsed as JSON text. A parse error is printed and
                    // code 0 is sent instead of 3 or 4.
                    final JSONObject result = new JSONObject(""+paramObj);
                    Message message = new Message();
                    message.what=3;
                    message.obj = 100;
                    handler.sendMessage(message);
                    setTimeOut.excute(activity,new Callback() {
                        @Override
                        public void onInvoke(Object paramObj) {
                            Message message = new Message();
                            message.what=4;
                            // optString returns an empty string when the reply has no file_path,
                            // so code 4 then carries "".
                            message.obj = result.optString("file_path");
                            handler.sendMessage(message);
                        }
                    },200);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }



            }
        }, new Callback() {
            @Override
            public void onInvoke(Object obj) {
                handler.sendEmptyMessage(0);
            }
        }, new Callback() {
            @Override
            public void onInvoke(Object obj) {

            }
        });
    }

    @Override
    public void query() {

    }


    @Override
    public void logout() {

    }
}
