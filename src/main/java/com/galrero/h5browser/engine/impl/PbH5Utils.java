/*
 * Static helpers for the H5 browser engine. They send one-string messages through a Handler, trim
 * zero-padded byte strings, close streams and connections, read and write private app files, and
 * turn "pobo:" query-like strings into Bundle entries. Two parsers coexist: putIntoBundle splits
 * on every "&", while parseUrl splits only where a new key follows. Both store pageId as an int
 * and market and groupflag as shorts. Other helpers work out a module name from a local path,
 * launch dial intents, and reduce ids into a notification id range.
 */
package com.galrero.h5browser.engine.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.confmanager.PbH5Const;
import com.galrero.pbkit.PbKitMain;
import com.galrero.uimanager.data.PbGlobalData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbH5Utils {

    private PbH5Utils() {}


    /*********************************************************
     * 公共方法封装
     ***********************************************************/

    protected static void sendH5Msg(String key, String val, int msg, Handler handler) {

        // A null handler makes the call a no-op.
        if (handler == null) {
            return;
        }

        // obtainMessage returns a Message already targeted at this handler, which is what lets
        // sendToTarget deliver it without naming the handler again.
        Message message = handler.obtainMessage();
        message.what = msg;
        Bundle data = new Bundle();
        // The Bundle carries exactly one string under the caller's key, and the receiver tells
        // messages apart by the what code.
        data.putString(key, val);

        message.setData(data);
        message.sendToTarget();
    }

    /**
     * 将字节转化成字符串
     *
     * @param bytes 字节数组
     * @return 去掉结尾0x00后的字符串，bytes为空时返回null
     */
    public static String getValidStr(byte[] bytes) {
        // 校验c语言char类型 字符串是否以0x00截尾
        // 如果以0x0 结尾则去掉结尾的字符
        // 如果没有0x0结尾则直接构建字符串
        if (null == bytes || 0 == (bytes.length)) {
            return null;
        }
        // Scans backwards to the last non-zero byte: for a 4-byte array whose last two bytes are
        // 0, i stops at 1 and two bytes are decoded. An all-zero array leaves i at -1 and gives an
        // empty string.
        int i = bytes.length - 1;
        for (; i >= 0; i--) {
            if (bytes[i] != 0) {
                break;
            }
        }

        // Decoding uses the platform default charset.
        String result = new String(bytes, 0, i + 1);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    /**
     * 关流
     * @param closeable 可关流对象数组
     */
    public static void closeStream(Closeable... closeable){
        if(closeable == null || closeable.length == 0){
            return;
        }

        // Each element is closed on its own; an IOException from one is printed, and the rest are
        // still closed.
        for (Closeable aCloseable : closeable) {
            if (aCloseable != null) {
                try {
                    aCloseable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 关闭流和链接
     *
     * @param closeables 可关闭接口和链接数组
     */
    public static void closeStream(Object... closeables) {
        if (null == closeables || closeables.length == 0) {
            return;
        }

        for (Object closeable : closeables) {
            if (null == closeable) {
                continue;
            }
            // Closeable is checked first. HttpURLConnection is not Closeable, so it reaches the
            // disconnect branch, and objects of any other type are ignored.
            if (closeable instanceof Closeable) {
                try {
                    ((Closeable) closeable).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (closeable instanceof HttpURLConnection) {
                ((HttpURLConnection) closeable).disconnect();
            }
        }
    }

    /**
     * 从本地URI中获取模块名称
     *
     * @param uri 本地URI
     * @return 模块名称
     */
    public static String getModuleFromUri(String uri) {
        // Any URI starting with "http" counts as remote and has no local module.
        if (uri.startsWith("http")) {
            return null;
        }

        // The app's files directory is searched for anywhere in the URI, not only at its start.
        String appFilesPath = PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath();

        int posIndex = uri.indexOf(appFilesPath);

        if (posIndex == -1) { //不含应用files路径
            // Repeated slashes are collapsed, and a leading "public" segment becomes "1000" so such
            // paths take the numeric branch below; "public/a/mod/x" gives "mod".
            String targetUri = uri.replaceAll("/+", "/");

            targetUri = targetUri.replaceFirst("^public(?=/|$)", "1000");

            // After collapsing, a bare "/" splits into an empty array, which is how parts.length
            // reaches 0.
            String[] parts = targetUri.split("/");

            if (parts.length == 0) {
                return null;
            }

            // Paths under pbres take the fourth segment, so "pbres/a/b/mod/x.html" gives "mod"; a
            // numeric first segment takes the third, so "1000/a/mod" gives "mod".
            if (parts[0].equalsIgnoreCase("pbres") && parts.length >= 4) {
                return parts[3];
            }
            if (TextUtils.isDigitsOnly(parts[0]) && parts.length >= 3) {
                return parts[2];
            }
            //如果找到 modules/{moduleName} 则返回moduleName
            for (int i = 0; i < parts.length; i++) {
                // Otherwise the segment after the first "modules" wins; if "modules" is the last
                // segment, the loop stops and the first segment is used.
                if ("modules".equals(parts[i])) {
                    if (i + 1 < parts.length) {
                        return parts[i + 1];
                    }
                    break;
                }
            }
            // When no rule matches, the first segment is returned, so "mod/x.html" gives "mod".
            return parts[0];
        } else { //含应用files路径，取其后的相对路径再解析
            // Skips the files path plus one separator character and parses the rest by recursion;
            // the files path followed by "/1000/a/mod/x" becomes "1000/a/mod/x" and yields "mod".
            String sFilePath = uri.substring(posIndex + appFilesPath.length() + 1, uri.length());

            return getModuleFromUri(sFilePath);
        }
    }





    /**
     * Writes sVal to a private app file, replacing any existing content. Returns 0 on success and
     * -1 on any exception. The buffered text is flushed before returning, and the writer is
     * closed in finally.
     */
    public static int writeToLocalContextRoot(Context ctx, String sFileName, String sVal, String sDstCharset) {

        BufferedWriter pw = null;
        try {
            FileOutputStream fos = ctx.openFileOutput(sFileName, Context.MODE_PRIVATE);
            // An unknown sDstCharset name throws here, and the method returns -1.
            pw = new BufferedWriter(new OutputStreamWriter(fos, sDstCharset));
            pw.write(sVal);
            pw.flush();
            return 0;
        } catch (Exception e) {
            PbLog.e("write failed. IOException");
            e.printStackTrace();
            return -1;
        } finally{
            // pw is a BufferedWriter, so this call resolves to the Closeable overload; closing it
            // also closes the wrapped stream, and a null pw is skipped.
            closeStream(pw);
        }


    }

    public static String printBundle(Bundle bundle){
        if(bundle == null){
            return " bundle is null";
        }
        JSONObject object = new JSONObject();
        for(String key : bundle.keySet()){
            Object bundleObj = bundle.get(key);

            // Null values are left out of the JSON entirely.
            if(bundleObj == null){
                continue;
            }

            // The jData value is cast to JSONObject as stored, not parsed.
            if("jData".equals(key)){
                object.put(key, (JSONObject) bundleObj);
                continue;
            }

            // Strings with the "___jsonObject:" prefix hold serialized JSON; substring(14) drops
            // exactly that 14-character prefix before parsing, so the output nests an object
            // instead of a quoted string.
            if(bundleObj.toString().startsWith("___jsonObject:")){
                object.put(key,
                        (JSONObject)JSONValue.parse(
                                bundleObj.toString().substring(14, bundleObj.toString().length())));
            }else{
                object.put(key,bundleObj);
            }
        }
        return object.toJSONString();
    }

    public static String readFromLocalContextRoot(Context ctx, String sFileName) {
        BufferedReader reader = null;
        try {
            // Reads with the platform default charset, unlike the writer, which takes an explicit
            // one.
            FileInputStream fis = ctx.openFileInput(sFileName);
            reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            // Every line, including the last, gets the system line separator appended, so a file
            // without a trailing newline gains one; "\r\n" is used only when the property is
            // absent.
            String lineSeparator = System.getProperty("line.separator", "\r\n");
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line).append(lineSeparator);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file or a read error returns null, while an empty file returns "".
            return null;
        } finally {
            closeStream(reader);
        }
    }


    public static void putIntoBundle(String keyValue, Bundle bundle){
        if(TextUtils.isEmpty(keyValue) || bundle == null){
            return;
        }
        // After the "pobo:" prefix is stripped, the url parameter is cut off first, so its value
        // keeps any "&" and "=" inside it.
        if(keyValue.startsWith("pobo:")){
            String sub = keyValue.substring(5, keyValue.length());

            int urlPos = sub.startsWith("url=") ? 0 : (sub.indexOf("&url=") < 0 ? -1 : sub.indexOf("&url=") + 1);
            if(urlPos >= 0){
                bundle.putString("url", sub.substring(urlPos + 4, sub.length()));
                // The recursive part keeps its trailing "&", and split drops the empty piece after
                // it; when urlPos is 0 the empty string returns at once.
                putIntoBundle(sub.substring(0, urlPos), bundle);
            }else if(keyValue.contains("eventContent")){
                bundle.putString("eventContent", sub.substring(sub.indexOf("eventContent") + 13, sub.length()));
                putIntoBundle(sub.substring(0, sub.indexOf("eventContent")), bundle);
            }else{
                putIntoBundle(sub, bundle);
            }
        }else if(keyValue.contains("&")){
            String[] kvs = keyValue.split("&");
            for(int i = 0; i < kvs.length; i++){
                putIntoBundle(kvs[i], bundle);
            }
        }else{
            // Only the text between the first and second "=" is kept as the value, so "a=b=c"
            // stores "b"; a piece with no "=" throws on kv[1], is printed and stores nothing.
            String[] kv = keyValue.split("=");

            try{
                String key = kv[0];
                String value = kv[1];
                // Readers must use getInt for pageId and getShort for market and groupflag; every
                // other key stays a string.
                if("pageId".equalsIgnoreCase(key)){
                    bundle.putInt("pageId", PbSTD.StringToInt(value));
                }else if("market".equalsIgnoreCase(key)){
                    bundle.putShort("market", (short)PbSTD.StringToInt(value));
                }else if("groupflag".equalsIgnoreCase(key)){
                    bundle.putShort("groupflag", (short)PbSTD.StringToInt(value));
                }else{
                    bundle.putString(key, value);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    
    public static void parseUrl(String keyValue, Bundle bundle) {
        if(TextUtils.isEmpty(keyValue) || bundle == null){
            return;
        }
        if(keyValue.startsWith("pobo:")){
            keyValue = keyValue.substring(5);
        }

        // Everything after the first "url=" becomes the url value, whatever it contains; the text
        // before it, minus one trailing "&", is parsed again.
        if(keyValue.contains("url=")){
            bundle.putString("url",
                    keyValue.substring(keyValue.indexOf("url=") + 4));
            String sub = keyValue.substring(0, keyValue.indexOf("url="));
            if(!TextUtils.isEmpty(sub) && sub.endsWith("&")){
                sub = sub.substring(0, sub.length() - 1);
            }
            parseUrl(sub, bundle);
        }else if(keyValue.contains("&")){
            // Any exception ends this branch silently, keeping the pairs already stored.
            try {
                // 只在后面紧跟 key= 的 & 处拆分
                String[] kvs = keyValue.split("&(?=(?:[^=|^&]*=))");
                if (kvs.length < 1) {
                    throw new RuntimeException("illegal parameter format");
                }
                for (String kv : kvs) {
                    putKeyValueIntoBundle(kv, bundle);
                }
            }catch (Exception e){

            }
        }else{
            putKeyValueIntoBundle(keyValue, bundle);
        }
    }

    private static void putKeyValueIntoBundle(String keyValue, Bundle bundle){
        // Pieces without "=" are ignored quietly, whereas putIntoBundle prints an exception for
        // them.
        if(TextUtils.isEmpty(keyValue) || !keyValue.contains("=")){
            return;
        }

        // Splitting at the first "=" keeps any later "=" in the value, so "k=a=b" stores "a=b".
        int pos = keyValue.indexOf("=");


        if(pos == -1){
            return;
        }

        try{
            String key = keyValue.substring(0, pos);
            String value = keyValue.substring(pos + 1);
            if("pageId".equalsIgnoreCase(key)){
                bundle.putInt("pageId", PbSTD.StringToInt(value));
            }else if("market".equalsIgnoreCase(key)){
                bundle.putShort("market", (short)PbSTD.StringToInt(value));
            }else if("groupflag".equalsIgnoreCase(key)){
                bundle.putShort("groupflag", (short)PbSTD.StringToInt(value));
            }else{
                bundle.putString(key, value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 批量断开链接
     *
     * @param conns connections
     */
    public static void closeConnection(HttpURLConnection... conns){
        for(HttpURLConnection conn:conns){
            // Null entries are skipped.
            if(conn != null){
                conn.disconnect();
            }
        }
    }


    public static void reboot(Context context){
        // Ends the whole process with status 0 through Runtime.exit, so nothing after this call
        // runs.
        Runtime.getRuntime().exit(0);
    }


    public static Object queryModule(String moduleName){
        PbModuleObject mModuleObject = new PbModuleObject();
        // queryModule fills the holder passed as its last argument, and the module object it found
        // is read back from mModuleObj.
        PbKitMain.getInstance().queryModule(moduleName, 0, mModuleObject);
        return mModuleObject.mModuleObj;
    }

    /**
     * @param phone 电话号码
     * @param context 上下文环境
     */
    public static void dailQQorPhone(String phone, Context context) {
        if(TextUtils.isEmpty(phone)){
            return;
        }
        // The "qq" test comes first, so a value containing both markers goes to dialQQ. Every
        // occurrence of the marker is removed, so "tel10086" dials "10086", and a value with
        // neither marker does nothing.
        if(phone.contains("qq")){
            phone = phone.replace("qq", "");
            dialQQ(phone, context);
        }else if(phone.contains("tel")){
            phone = phone.replace("tel", "");
            dial(phone, context);
        }
    }

    /**
     * @param qq QQ号码
     * @param context 上下文环境
     */
    public static void dialQQ(String qq, Context context) {
        // The number is placed in the uin query parameter of an mqqwpa chat URI.
        String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", qq);

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }catch (ActivityNotFoundException e){
            // When no installed app handles the URI, a short toast asks the user to install the
            // app.
            Toast.makeText(context,"请安装QQ",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *
     * @param phone 电话号码
     * @param context 上下文环境
     */
    public static void dial(String phone, Context context){
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * @param sid call id
     * @return sid不规范则按当前时间取一个值
     */
    public static int getNotificationId(String sid){
        long id = 0;
        try{
            // The parsed id is reduced with %, so results stay below the limit in size; Java's
            // remainder keeps the sign, so a negative id gives a negative result.
            id = PbSTD.StringToLong(sid) % PbH5Const.PB_MAX_NOTIFICATION_LIMIT;
        }catch (Exception e){
            e.printStackTrace();
            // If the conversion throws, the current time in milliseconds is reduced the same way,
            // so the id depends on when the call happens.
            id = System.currentTimeMillis() % PbH5Const.PB_MAX_NOTIFICATION_LIMIT;
        }
        return (int)id;
    }

    /**
     * @return notification id
     */
    public static int getNotificationId(long id){
        // Applies the same reduction to an id already held as a long.
        return (int)(id % PbH5Const.PB_MAX_NOTIFICATION_LIMIT);
    }
}
