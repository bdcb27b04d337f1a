/*
 * Static file helpers: MD5 hex digests of files, creation of directories and fresh empty files,
 * existence checks and deletion, and Android intents that share a file with another app or open it
 * for viewing. The create and exist helpers prefix SDPATH, which starts empty, while deleteFile
 * uses its argument as given. Every digest goes through the one MessageDigest built in the static
 * block; digest() resets it, so each getFileMD5String call starts fresh.
 */
package com.syvitix.downloadutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {

    static String SDPATH = "";

    //用来将字节转换成 16 进制表示的字符
    protected static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    protected static MessageDigest messagedigest = null;

    static {
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
        }
    }

    public static String getFileMD5String(File file) throws IOException {
        InputStream fis;
        fis = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int numRead = 0;
        // Reads up to 1024 bytes at a time and feeds only the count actually read; the loop ends
        // when read returns -1 at end of file.
        while ((numRead = fis.read(buffer)) > 0) {
            messagedigest.update(buffer, 0, numRead);
        }
        fis.close();
        return bufferToHex(messagedigest.digest());
    }

    private static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * Converts n bytes starting at offset m into two characters per byte, in a buffer sized 2 * n
     * up front.
     */
    private static String bufferToHex(byte bytes[], int m, int n) {
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // The masks stop a negative byte from sign-extending: for 0xAB, (0xAB & 0xf0) >> 4 is 10,
        // giving 'a', and 0xAB & 0xf is 11, giving 'b', so the pair is "ab".
        char c0 = hexDigits[(bt & 0xf0) >> 4];//取字节中高 4 位的数字转换
        char c1 = hexDigits[bt & 0xf];//取字节中低 4 位的数字转换
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

    public static void main(String[] args) throws IOException {
        File file = new File("E:/test/crm_account_YYYY_MM_DD.txt");//crm_account_YYYY_MM_DD.txt 要校验的文件的路径
        //测试一下MD5的计算结果是否正确
        String filemd5String = FileUtil.getFileMD5String(file);
        System.out.println("md5:" + filemd5String);
    }

    public static File createSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        // An existing file is renamed to its path with the current millisecond count appended, and
        // that renamed file is deleted, so createNewFile then makes an empty file in its place.
        if (file.exists()) {
            File sampleDir = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(sampleDir);
            sampleDir.delete();
        }
        file.createNewFile();
        return file;
    }

    public static File createSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isFileExist(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    public static void deleteFile(String fileFullName) {
        // A missing file is skipped and any exception is printed and swallowed, so callers get no
        // signal of failure.
        try {
            File file = new File(fileFullName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum AppType {
        /**
         * Each constant's toString gives the package name that targets the share intent; ALL gives
         * an empty string, which sendFileToOtherApp treats as no target.
         */
        QQ {
            @Override
            public String toString() {
                return "com.tencent.mobileqq";
            }
        },
        WEIXIN {
            @Override
            public String toString() {
                return "com.tencent.mm";
            }
        },
        ALL {
            @Override
            public String toString() {
                return "";
            }
        }
    }
    public static AppType getAppTypeByString(String type) {
        // Matching is exact and case-sensitive; null or any other text maps to ALL.
        if (TextUtils.equals(type, "QQ")) {
            return AppType.QQ;
        } else if (TextUtils.equals(type, "WEIXIN")) {
            return AppType.WEIXIN;
        }
        return AppType.ALL;
    }
    public static boolean sendFileToOtherApp(Activity activity, File filePath, AppType type) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", filePath) : Uri.fromFile(filePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(filePath).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        intent.setType(mimeType);
        intent.addCategory("android.intent.category.DEFAULT");
        if (!TextUtils.isEmpty(type.toString())) {
            intent.setPackage(type.toString());
        }
        // The chooser starts only when some activity can handle the intent; otherwise nothing
        // launches and false is returned.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            Intent chooser = Intent.createChooser(intent, "\u9352\u55d5\u97e9");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chooser.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            chooser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(chooser);
            return true;
        }
        return false;
    }

    public static boolean openFileByApp(Activity activity, File filePath){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(filePath).toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", filePath);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, mimeType);
            } else {
                intent.setDataAndType(Uri.fromFile(filePath), mimeType);
            }
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure, such as no app handling the type, prints the stack trace, shows a long
            // toast and returns false.
            e.printStackTrace();
            Toast.makeText(activity,"\u93b5\u64b3\u7d11\u93c2\u56e6\u6b22\u9351\u6d2a\u654a\u951b\u5c7e\u68e4\u93c0\ue21b\u5bd4\u9428\u52eb\u7c32\u9422\ufffd",Toast.LENGTH_LONG).show();
        }
        return false;
    }
}
