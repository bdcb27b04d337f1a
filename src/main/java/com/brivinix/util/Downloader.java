/*
 * Downloads one URL to a local file in the background and reports start, progress, success or
 * failure to an IFullHttp listener. execute takes the URL first and the save path second. An
 * optional token, set on the public field before execution, is sent as a request header. The
 * background step returns the absolute file path on success, or null on an exception or non-200
 * response, and onPostExecute routes that value to OnPostCompelete or OnException.
 */
package com.brivinix.util;

import android.os.AsyncTask;

import com.brivinix.interfac.IFullHttp;
import com.brivinix.util.log.ObmLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader extends AsyncTask<String, Float, String> {

    private static final String TAG = "Downloader";
    /**
     * Receives every lifecycle callback and is called without a null check, so it must be
     * non-null.
     */
    IFullHttp listener;
    public String token;

    public Downloader(IFullHttp iFullHttp) {

        listener = iFullHttp;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs before doInBackground, so the listener hears of the start before any network work
        // begins.
        listener.OnPostStart(null);

    }

    @Override
    protected String doInBackground(String... strings) {


        String url = strings[0];
        String savepath = strings[1];



        ObmLog.i(TAG, "doInBackground savepath = " + savepath);


        HttpURLConnection connection = null;
        InputStream in = null;

        // Any earlier file at the save path is removed before the request is made.
        File fdelete = new File(savepath);
        if (fdelete.exists()) {
            fdelete.delete();
        }

        FileOutputStream out = null;

        File f = new File(savepath);
        File parentDir = f.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        try {


            connection = (HttpURLConnection) new URL(url).openConnection();

            if (!StringUtil.isNullOrEmpty(token))
                connection.setRequestProperty("token", token);


            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);


            // A non-200 status returns null, which onPostExecute passes to OnException; the
            // finally block still disconnects.
            if (connection.getResponseCode() != 200)
                return null;


            long contentlength = connection.getContentLength();
            // an existing file of the same size counts as already downloaded
            if (f.exists()) {
                if (contentlength == f.length()) {
                    return f.getAbsolutePath();
                } else {
                    f.delete();
                }
            }

            f.createNewFile();

            in = connection.getInputStream();
            out = new FileOutputStream(f, false);
            byte[] buffer = new byte[4 * 1024];
            int readbytes = 0;
            int totalDownloadLength = 0;
            Float progress = 0f;

            while ((readbytes = in.read(buffer)) > 0) {
                out.write(buffer, 0, readbytes);
                totalDownloadLength += readbytes;

                // getContentLength gives -1 when the size is unknown, so progress is published
                // only for a known size; for example, 4096 of 10000 bytes gives 0.4096.
                if (contentlength > 0) {
                progress = (float) totalDownloadLength / contentlength;
                publishProgress(progress, (float) totalDownloadLength, (float) contentlength);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;


        } finally {

            // Runs on every return path inside the try, including the early ones, releasing the
            // connection and both streams.
            if (connection != null)
                connection.disconnect();
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f.getAbsolutePath();
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
        LogUtil.info(TAG, "onProgressUpdate current progress is " + values[0]);

        listener.OnPostProcess(values[0], values[1], values[2]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if(s!=null) {
            ObmLog.i(TAG, "onPostExecute....");
            listener.OnPostCompelete(s);
        }else{


            // s is null on this branch, so OnException receives null rather than an error message.
            listener.OnException(s);

        }


    }
}
