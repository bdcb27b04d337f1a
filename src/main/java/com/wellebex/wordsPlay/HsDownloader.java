/*
 * Downloads a file from a URL into the app's external Caches/download folder on a background
 * thread and reports the saved path or an IOException through JSCallback objects. download derives
 * the file name from the URL and builds the target path with getBasePath, then hands off to
 * downloadMp3. downloadMp3 opens an HttpURLConnection, streams the body to disk and invokes the
 * completion or error callback, except after a non-200 response. Each call starts its own thread,
 * and URLs with the same final segment write to the same file.
 */
package com.wellebex.wordsPlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivinix.util.log.ObmLog;
import com.wellebex.obmanychat.utils.JSCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HsDownloader {

    private static final String TAG = "HsDownloader";

    /**
     * Turns the directory returned by getExternalFilesDir("Caches") into its path string through
     * string concatenation.
     */
    public static String getBasePath(Context context ) {

        File file = context.getExternalFilesDir("Caches");

        return "" + file;

    }

    public static void download(String url, Context context,JSCallback progress,JSCallback compelete, JSCallback error   ) {
        ObmLog.i(TAG, "download....");

        // Everything after the last slash, with any query removed; a URL ending in /b.mp3?x=1
        // saves as b.mp3. With no slash, the whole URL before any query is used.
        String name=url.indexOf('?')>=0 ? url.substring(0,url.indexOf('?')) : url;
        name=name.substring(name.lastIndexOf("/")+1) ;

        // For example, a URL ending in /b.mp3?x=1 saves to <base>/download/b.mp3.
        String savepath = getBasePath(context) + "/download/" + name;

        String baseDir=getBasePath(context) + "/download";

        File mf=new File(baseDir);

        // File.delete removes this folder only when it is empty or is a plain file; downloadMp3
        // recreates the parent with mkdirs when it is missing.
        if(mf.exists()){
            mf.delete();
        }

        File dir =new File(baseDir);

        // The progress callback is not passed on; compelete or error is invoked.
        downloadMp3(savepath,url,compelete,error );

    }

    /**
     * compelete runs on the worker thread with the file path once the body is written; after an
     * IOException, error runs on the main thread with the exception instead. A non-200 response
     * calls neither.
     */
    private static void downloadMp3(String savepath, String downloadUrl, final JSCallback compelete, final JSCallback error){
        // All network and disk work runs on this new thread, so the caller returns at once.
        new Thread(() -> {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            File downloadFile = null;
            try {
                ObmLog.i(TAG, "savepath....");
                //1 定义保存路径，已存在的旧文件先删除
                File file=new File(savepath);
                // Any earlier file at the same path is removed first, so the new body replaces it.
                if(file!=null &&file.exists()){
                    file.delete();
                }
                file = new File(savepath);
                //2 下载的时候需要建立一个文件，用来存储下载的数据
                downloadFile = file;
                File downloadPath = file.getParentFile();
                if(!downloadPath.exists()){
                    downloadPath.mkdirs();
                }
                //3 建立一个连接
                URL url = new URL(downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                //4 设置超时时间，读取时间
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                //5 获取服务器的返回码
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                    // getContentLength returns -1 when the server sends no length.
                    long fileSize = conn.getContentLength();
                    if(downloadFile.exists()){

                        if(fileSize == downloadFile.length() ){
                            String localPath = downloadFile.getAbsolutePath();
                        }else{
                            //文件大小不等,这个文件有问题需要重新下载
                            downloadFile.delete();
                        }
                    }
                    //可以正常建立一个文件了
                    downloadFile.createNewFile();
                    //6 建立文件之后就需要获取服务器端返回的内容
                    is = conn.getInputStream();
                    //7 建立一个FileOutputStream 用来写文件
                    fos = new FileOutputStream(downloadFile,false);
                    //8 调用is的read方法，往本地写
                    byte[] buffer = new byte[1024 * 4]; //4K
                    int len = -1;
                    ObmLog.i(TAG, "createNewFile...");
                    // read returns -1 at end of stream, which ends the loop; each round writes
                    // only the bytes actually read.
                    while((len = is.read(buffer)) > 0){
                        //读取多少写多少
                        fos.write(buffer,0,len);
                    }
                    ObmLog.i(TAG, "publishProgress end...");
                } else {
                    //返回码不是200时不回调
                    return;
                }

            } catch (IOException e) {
                e.printStackTrace();
                // The error callback is posted to the main looper, unlike compelete, which runs on
                // this worker thread.
                new Handler(Looper.getMainLooper()).post(() -> error.invokeAndKeepAlive(e));
                return;
            }finally {
                // Runs on success, on the non-200 return and after an IOException, releasing the
                // connection and both streams.
                if(conn != null){
                    conn.disconnect();
                }
                if(is != null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(fos != null){
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            String localPath = downloadFile.getAbsolutePath();

            // Reached only when the try block finished without returning, that is, after a 200
            // response body was fully written.
            compelete.invokeAndKeepAlive(downloadFile.getAbsolutePath());
        }).start();
    }


}
