/*
 * Uploads a local file as a multipart form POST and builds the resulting URL. uploadPic and
 * uploadVideo name the upload with a yyyyMMdd_HHmmss timestamp plus an extension, call uploadFile,
 * and return null when the result lacks the expected file type. uploadFile reads the target URL,
 * key prefix, policy, access id and signature from uploadInfo, each stored with surrounding
 * quotes.
 */
package com.syvitix.tdxUtil;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * http工具类
 */
public class tdxHttpUtil
{
    // 上传图片
    public static String uploadPic(File file, String[] uploadInfo)
    {
        //获取系统当前时间
        String tmpSuffix = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        //上传
        String picUrl = uploadFile(file, uploadInfo, tmpSuffix + ".jpg");
        //文件名不符时，认为上传失败
        if(picUrl == null || !picUrl.contains(".jpg"))
            picUrl = null;

        return picUrl;
    }

    // 上传视频
    public static String uploadVideo(File file, String[] uploadInfo)
    {
        //获取系统当前时间
        String tmpSuffix = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // The video keeps its own extension from the last dot in the path, so /a/b/clip.mp4 is
        // uploaded as timestamp.mp4; a path with no dot returns null before any upload.
        String filePath = file.getPath();
        int index = filePath.lastIndexOf(".");
        //没有后缀名时，认为上传失败
        if(index < 0)
            return null;

        //上传
        String tmpSuf = filePath.substring(index);
        String picUrl = uploadFile(file, uploadInfo, tmpSuffix + tmpSuf);
        //非视频文件，认为上传失败
        if(!MediaFileUtil.isVideoFileType(picUrl))
            picUrl = null;

        return picUrl;
    }

    /*************************************************************************
     * 请求网络文件上传
     *
     * @param   file:需要上传到云空间的文件
     *          uploadInfo:上传信息
     *          fileName:指定文件上传到云空间的文件名称
     *
     * @return  上传地址 请求失败返回null
     ***********************************************************************/
    private static String uploadFile(File file, String[] uploadInfo, String fileName)
    {
        StringBuilder picUrl = new StringBuilder();
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        // uploadInfo needs at least five quoted entries: substring(1, lastIndexOf("\"")) drops the
        // first character and everything from the last quote, so "\"abc\"" becomes abc. Index 4 is
        // the POST target and the start of the returned URL.
        int index = uploadInfo[4].lastIndexOf("\"");
        picUrl.append( uploadInfo[4].substring(1, index) );
        picUrl.append( File.separator );
        HttpPost httpPost = new HttpPost( uploadInfo[4].substring(1,index) );
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setCharset(Charset.forName("UTF-8"));
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ContentType contentType = ContentType.create("text/plain", "UTF-8");
        index = uploadInfo[3].lastIndexOf("\"");
        // 文件路径信息
        multipartEntityBuilder.addTextBody("key", uploadInfo[3].substring(1,index) + fileName , contentType);
        picUrl.append( uploadInfo[3].substring(1, index) );

        // 权限
        index = uploadInfo[1].lastIndexOf("\"");
        multipartEntityBuilder.addTextBody("policy", uploadInfo[1].substring(1,index));

        // id
        index = uploadInfo[0].lastIndexOf("\"");
        multipartEntityBuilder.addTextBody("OSSAccessKeyId", uploadInfo[0].substring(1,index));

        // 状态码
        multipartEntityBuilder.addTextBody("success_action_status", "200");

        // 签名
        index = uploadInfo[2].lastIndexOf("\"");
        multipartEntityBuilder.addTextBody("signature", uploadInfo[2].substring(1,index));
        // 文件
        multipartEntityBuilder.addBinaryBody("file", file);
        //信息设置
        HttpEntity http = multipartEntityBuilder.build();
        httpPost.setEntity(http);

        CloseableHttpResponse httpResponse = null;
        try
        {
            httpResponse = httpClient.execute(httpPost);
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // If execute threw, the client is closed and null returned.
        if(httpResponse == null)
        {
            tdxLogOut.i("tdx", "httpResponse is null");
            try
            {
                httpClient.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        // Any other status leaves the URL ending at the prefix, which uploadPic's .jpg check then
        // rejects unless the prefix itself contains .jpg.
        if(httpResponse.getStatusLine().getStatusCode() == 200)
        {
            picUrl.append(fileName);
        }

        //关闭http连接
        try
        {
            // Both client and response are closed before the built URL is returned.
            httpClient.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        if(httpResponse != null)
        {
            try
            {
                httpResponse.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return picUrl.toString();
    }

    private static boolean isEmpty(String szStr)
    {
        return szStr == null || szStr.isEmpty();
    }
}
