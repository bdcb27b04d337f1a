/*
 * Provides stateless static helpers for reply parsing, request session setup, hashing, URL
 * handling and file removal. They share no mutable state. Each reports the failures it catches
 * through its return value instead of throwing.
 */
package com.syvitix.guomiutil;

import android.text.TextUtils;

import com.syvitix.guomi.JTdxCurlUtil;
import com.syvitix.guomi.TdxCurlSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public class TdxUtil {
    private static final String KEY_DELETEDIR = "tdxDeleteDir";
    private static final String KEY_DELETEFILE = "tdxDeleteFile";

    /**
     * Expects a JSON array laid out as result info, field ids, field info, then one array per row,
     * and reads mReturnNum rows starting at index 3. For example, mReturnNum 2 reads indices 3 and
     * 4. Any parse error or missing index sets mErrorCode to -1 and mErrorInfo, and keeps whatever
     * parts were added before the failure.
     */
    public static tdxT2EEReuslt ProecessT2EEResult(String pData)
    {
        final tdxT2EEReuslt returnT2Reslt=new tdxT2EEReuslt();
        try {
            JSONArray jsonArray=new JSONArray(pData);
            //result
            final JSONArray resuleSource=jsonArray.getJSONArray(0);
            returnT2Reslt.AddResultInfo(resuleSource);

            //filed id
            final JSONArray sourceFieldID=jsonArray.getJSONArray(1);
            returnT2Reslt.AddFieldID(sourceFieldID);

            //filed info
            final JSONArray sourceField=jsonArray.getJSONArray(2);
            returnT2Reslt.AddFieldInfo(sourceField);

            //filed cont
            for(int i=0;i<returnT2Reslt.mReturnNum;i++){
                JSONArray sourceCont=jsonArray.getJSONArray(i+3);
                returnT2Reslt.AddFieldCont(sourceCont);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            returnT2Reslt.mErrorCode=-1;
            returnT2Reslt.mErrorInfo="无效数据";
        }
        return returnT2Reslt;
    }

    /**
     * Returns -1 for null arguments, otherwise the first non-zero setOpt code, or 0 once all four
     * options are set. A failure leaves the earlier options applied to jTdxCurlUtil.
     */
    public static int setGuomiParamUitl(JTdxCurlUtil jTdxCurlUtil, TdxSKFInfo tdxSKFInfo){
        if(jTdxCurlUtil==null || tdxSKFInfo==null){
            return -1;
        }

        int nRetCode=0;
        //snkf host
        nRetCode=jTdxCurlUtil.setOpt("TDXSESSION_SETSKFHOST","",TdxCurlSDK.getSingleInstance().getHandleSKFHost());
        if(nRetCode!=0){
            return nRetCode;
        }

        //key handle
        nRetCode=jTdxCurlUtil.setOpt("TDXGMSESSION_GMCERTCONTAINER","",tdxSKFInfo.getHandleContainer());
        if(nRetCode!=0){
            return nRetCode;
        }


        //gmcafile
        nRetCode=jTdxCurlUtil.setOpt("TDXGMSESSION_CAINFO",TdxCurlSDK.getSingleInstance().getCafile(),TdxCurlSDK.getSingleInstance().getHandleSKFHost());
        if(nRetCode!=0){
            return nRetCode;
        }

        //gmssl
        nRetCode=jTdxCurlUtil.setOpt("TDXGMSESSION_USEGMSSLVERSION",1+"");
        if(nRetCode!=0){
            return nRetCode;
        }

        return 0;
    }
    //MD5
    public static String stringToMD5(String str) {
        // Hex-encodes the 16-byte digest as 32 lowercase characters. Returns null if MD5 or UTF-8
        // is unavailable; a null str throws.
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    str.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        for (byte b : secretBytes) {
            // Masking turns a negative byte such as -1 into 255, giving "ff". Values under 16 get
            // a leading zero, so 10 becomes "0a" and every byte takes exactly two characters.
            int value = b & 0xff;
            if (value < 16) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(value));
        }

        return md5code.toString();
    }

    /**
     * Returns "host:port", or an empty string for empty, malformed or hostless input. URL.getPort
     * gives -1 when no port is written, so such a URL yields "host:-1".
     */
    public static String getHostInfoFromUrl(String url)
    {
        String HostInfo="";
        if(TextUtils.isEmpty(url)){
            return HostInfo;
        }
        try {
            URL turl=new URL(url);
            int nPort=turl.getPort();
            String hostInfo=turl.getHost();
            if(!TextUtils.isEmpty(hostInfo)) {
                HostInfo=hostInfo+":"+nPort;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return HostInfo;
    }

    /**
     * Dispatches on key. Both actions return 1 when the path does not exist or was deleted, and -2
     * when the path is the wrong kind. An unknown key or a failed file delete returns -1, and
     * directory deletion passes through the codes of deleteDirWihtFile.
     */
    public static int gmioctrl(String key, String path, Object ptr){
        switch (key){
            case KEY_DELETEDIR: {
                final File dir = new File(path);
                if(!dir.exists()){
                    return 1;
                } else if(!dir.isDirectory()){
                    return -2;
                } else{
                    return deleteDirWihtFile(dir);
                }
            }
            case KEY_DELETEFILE: {
                final File file = new File(path);
                if(!file.exists()) {
                    return 1;
                } else if (file.isDirectory()){
                    return -2;
                } else{
                    boolean delete = file.delete();
                    return delete?1: -1;
                }
            }
        }
        return -1;
    }

    /**
     * Works depth-first: files are wiped and deleted, subdirectories are handled recursively, and
     * the directory itself is removed last because it must be empty by then. It stops at the first
     * failure and leaves the remaining entries in place. The codes are -1 for an unlistable
     * directory, -2 for a file, -3 for a subdirectory and -4 for the directory itself.
     */
    private static int deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return -1;
        File[] files = dir.listFiles();
        if (files == null)
            return -1;
        for (File file : files) {
            if (file.isFile()) {
                if(!deleteGmFile(file)){
                    return -2;
                }
            } else if (file.isDirectory()) {
                if(deleteDirWihtFile(file) < 0){
                    return -3;
                }
            }
        }
        boolean delete = dir.delete();// 删除目录本身
        return delete?1: -4;
    }

    // 国密文件的删除（文件清空为0，后删除）
    private static boolean deleteGmFile(File gmFile) {
        try {
            // Writes zeros of the file's own length over its contents before deleting it. I/O
            // errors are only logged and deletion is still attempted, so the return value reflects
            // the delete alone.
            byte[] buf = new byte[(int)gmFile.length()];
            FileOutputStream fileOutputStream = new FileOutputStream(gmFile);
            Arrays.fill(buf, (byte) 0);
            fileOutputStream.write(buf);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gmFile.delete();
    }


};
