/*
 * Manages files in a fixed subdirectory of the app's internal files directory: it reports whether
 * a file exists, downloads one from a URL, shares one through a chooser, and deletes one. Every
 * public method silently returns on a null activity or handler or an empty name. Otherwise it
 * resolves the name through resolveInDir, so no name can reach outside that directory. It then
 * posts a Bundle to the handler with message code 1000, carrying its own function number and an
 * errorCode of "0" on success or "-100001" on failure. Downloading is asynchronous, so its Bundle
 * arrives later from the HTTP callbacks.
 */
package com.galrero.pbmobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbBinaryHttpResponseHandler;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.uimanager.data.ocrsdk.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbFileSendManager {
    /**
     * Name of the subdirectory under getFilesDir() that every operation here reads from or writes
     * to.
     */
    public static final String PB_FILE_SEND_DIR = "PbMobileSend";

    /**
     * Posts no message at all when an argument is missing, so a caller waiting on the handler gets
     * nothing back in that case.
     */
    public static void isFileExist(Activity activity, Handler resultHandler, String fileName) {
        if (activity == null || resultHandler == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        String dir = activity.getFilesDir()+File.separator+PB_FILE_SEND_DIR ;
        // A name that escapes the directory, such as "../x", resolves to null and is reported the
        // same way as a missing file.
        File targetFile = resolveInDir(dir, fileName);

        Bundle bundle = new Bundle();
        bundle.putInt("functionNO", 308001);

        if(targetFile != null && targetFile.exists()){
            bundle.putString("errorCode", "0");
        }else {
            bundle.putString("errorCode", "-100001");
        }
        Utils.sendMsg(resultHandler, 1000, bundle);
    }

    /**
     * Returns as soon as the request is started; the outcome is posted later by the handler built
     * in downLoadFileFromPostUrl.
     */
    public static void downLoadFile(Activity activity, Handler resultHandler, String fileName, String fileUrl) {
        if (activity == null || resultHandler == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileUrl)) {
            return;
        }

        //创建文件目录
        String sdDir = activity.getFilesDir()+File.separator+PB_FILE_SEND_DIR ;
        // The directory must exist before the download callback opens a FileOutputStream in it, or
        // that open fails with an IOException.
        createDirWhenNeeded(sdDir);
        //下载文件
        downLoadFileFromPostUrl(activity, resultHandler, fileName, fileUrl);
    }

    /**
     * An errorCode of "0" here only means the chooser was launched, not that the user picked a
     * target or that the file was delivered.
     */
    public static void sendFile(Activity activity, Handler resultHandler, String fileName) {
        if (activity == null || resultHandler == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        String dir = activity.getFilesDir()+File.separator+PB_FILE_SEND_DIR ;
        createDirWhenNeeded(dir);

        Bundle bundle = new Bundle();
        bundle.putInt("functionNO", 308003);

        //发送文件
        File targetFile = resolveInDir(dir, fileName);
        if(targetFile != null && targetFile.exists()){
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);

                // The URI is built against the activity currently on top of PbActivityStack, not
                // against the activity passed in.
                Uri uri = PbActivityUtils.getUriFromFile(PbActivityStack.getInstance().currentActivity(), targetFile);

                // The match is case-sensitive, so only a lowercase ".pdf" name gets the PDF type;
                // "A.PDF" and every other name are sent with the wildcard type.
                if(fileName.endsWith(".pdf")){
                    intent.setType("application/pdf");
                }else {
                    intent.setType("*/*");
                }
                // Lets the receiving app read the shared URI without holding storage permission of
                // its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(intent, "发送文件"));
                bundle.putString("errorCode", "0");
            }catch (Throwable e){
                e.printStackTrace();
                bundle.putString("errorCode", "-100001");
            }
        }else {
            bundle.putString("errorCode", "-100001");
        }

        Utils.sendMsg(resultHandler, 1000, bundle);
    }

    /**
     * Reports "0" whenever the name resolves inside the directory, whether or not a file was
     * removed: a missing file, a directory, or a false result from delete() all still count as
     * success.
     */
    public static void deleteFile(Activity activity, Handler resultHandler, String fileName) {
        if (activity == null || resultHandler == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        String dir = activity.getFilesDir()+File.separator+PB_FILE_SEND_DIR ;
        Bundle bundle = new Bundle();
        bundle.putInt("functionNO", 308004);

        //删除文件
        try {
            File targetFile = resolveInDir(dir, fileName);
            if(targetFile == null){
                bundle.putString("errorCode", "-100001");
                Utils.sendMsg(resultHandler, 1000, bundle);
                return;
            }
            if(targetFile.exists() && targetFile.isFile()){
                targetFile.delete();
            }
            bundle.putString("errorCode", "0");
        }catch(Exception e){
            bundle.putString("errorCode", "-100001");
        }
        Utils.sendMsg(resultHandler, 1000, bundle);
    }

    /**
     * Requests both storage permissions through PermissionApplyHelper, showing the explanation
     * text first and the deny text if access is refused; afterPermission is handed on unchanged.
     */
    private static void applySDPermission(Activity activity, PermissionApplyHelper.AfterPermission afterPermission){
        String[] storagePermission = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        String hint = "为了保证您的文件发送功能正常使用，需要您对【存储】权限进行授权";
        String denyHint = "为保证功能的正常使用，请在设置-应用--权限中确保已经开启[存储]权限。";

        PermissionApplyHelper.applyPermissionWithDescribe(activity, hint, "filesend", storagePermission, denyHint, true, afterPermission);
    }

    /**
     * Canonicalizes both paths and accepts only a target strictly inside the directory. "a.pdf"
     * gives dir/a.pdf and is accepted. "../x" canonicalizes to a path outside dir and is rejected.
     * "." gives dir itself, which fails because a separator is appended before the prefix test.
     * That same separator also rejects a sibling such as "PbMobileSendX".
     */
    private static File resolveInDir(String dirStr, String fileName){
        try {
            File dir = new File(dirStr).getCanonicalFile();
            File target = new File(dir, fileName).getCanonicalFile();
            if (target.getPath().startsWith(dir.getPath() + File.separator)) {
                return target;
            }
        } catch (IOException e) {
            // A canonicalization failure falls through to null, which every caller treats as
            // failure.
            e.printStackTrace();
        }
        return null;
    }

    //预创建目录，防止意外
    private static void  createDirWhenNeeded(String dirStr){
        File dirFile = new File(dirStr);
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
    }

    /**
     * The anonymous handler keeps per-download state, so each download gets its own suffix.
     */
    private static void downLoadFileFromPostUrl(Activity context, Handler resultHandler, String fileName, String fileUrl){
        new PbAsyncHttpConnection().download(fileUrl, new PbBinaryHttpResponseHandler() {
            // Defaults to ".pdf", so unless sendResponseMessage supplies a value, the response is
            // never checked as JSON.
            private String mSuffix = ".pdf";

            @Override
            protected void sendResponseMessage(String s) {
                // Keeps the text after the last "/" as the suffix; for example, "application/json"
                // becomes ".json". onSuccess reads mSuffix, so the JSON check applies only if this
                // ran before it.
                if(!TextUtils.isEmpty(s)){
                    String[] temp = s.split("/");
                    mSuffix = "." + temp[temp.length-1];
                }
            }

            @Override
            public void onSuccess(byte[] bytes) {
                //json响应中errcode<0或无法解析时返回失败码，否则保存收到的bytes
                if(!TextUtils.isEmpty(mSuffix) && mSuffix.endsWith(".json")){
                    try{
                        String responseStr = new String(bytes);
                        if (!TextUtils.isEmpty(responseStr)) {
                            JSONObject responseObject = (JSONObject) JSONValue.parse(responseStr);
                            int errcode = (int)responseObject.get("errcode");
                            String errmsg = responseObject.getAsString("errmsg");
                            if(errcode<0){
                                Bundle bundle = new Bundle();
                                bundle.putInt("functionNO", 308002);
                                bundle.putString("errorCode", "-100001");
                                Utils.sendMsg(resultHandler, 1000, bundle);
                                return;
                            }
                        }
                    }catch (Exception e){
                        Bundle bundle = new Bundle();
                        bundle.putInt("functionNO", 308002);
                        bundle.putString("errorCode", "-100001");
                        Utils.sendMsg(resultHandler, 1000, bundle);
                        return;
                    }
                }

                //构建文件路径并写入
                String sdDir = context.getFilesDir() + File.separator + PB_FILE_SEND_DIR;
                // The name is resolved again here because this callback writes the file; a name
                // outside the directory is reported as a failure and nothing is written.
                File pdfFile = resolveInDir(sdDir, fileName);
                if (pdfFile == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("functionNO", 308002);
                    bundle.putString("errorCode", "-100001");
                    Utils.sendMsg(resultHandler, 1000, bundle);
                    return;
                }
                FileOutputStream fileOutputStream = null;

                try {
                    // Opening the stream truncates any existing file of that name. A null or empty
                    // body still leaves an empty file and reports success.
                    fileOutputStream = new FileOutputStream(pdfFile);
                    if (bytes != null && bytes.length > 0) {
                        fileOutputStream.write(bytes);
                        fileOutputStream.flush();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("functionNO", 308002);
                    bundle.putString("errorCode", "0");
                    Utils.sendMsg(resultHandler, 1000, bundle);
                } catch (IOException e) {
                    e.printStackTrace();
                    Bundle bundle = new Bundle();
                    bundle.putInt("functionNO", 308002);
                    bundle.putString("errorCode", "-100001");
                    Utils.sendMsg(resultHandler, 1000, bundle);
                } finally {
                    // Closing happens in finally so the descriptor is released on both paths; a
                    // close error is only printed, after the result has already been posted.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Bundle bundle = new Bundle();
                bundle.putInt("functionNO", 308002);
                bundle.putString("errorCode", "-100001");
                Utils.sendMsg(resultHandler, 1000, bundle);
                // Logged after the failure Bundle has already been posted, so the handler does not
                // depend on the log call.
                Log.e("FileSendManager", "onFailure: "+error.getMessage());
            }
        });
    }
}
