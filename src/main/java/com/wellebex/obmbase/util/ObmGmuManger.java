package com.wellebex.obmbase.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.brivinix.util.log.ObmLog;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.utils.BaseTool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ObmGmuManger {
    private static final String TAG = "ObmGmuManger";

    /**
     * Assets are unpacked only when the gmu directory is missing; otherwise only the version and
     * first-run flags are written. The final config write still runs after a www or stream
     * failure, but not after a failed gmu.zip extraction.
     */
    public static void copyFilesFromAssets() {

        String version = BaseTool.getAppVersionNumber(HybridCore.getInstance().getContext());
        if (fileIsExists(AppConfig.QII_LOCAL_GMU_PATH)) {
            ObmLog.d(TAG, "gmu已经存在");
            HybridCore.getInstance().writeConfig("APP_VERSION", version);
            HybridCore.getInstance().writeConfig("APP_IS_FIRST_RUNNING", "false");
            return;
        }
        ObmLog.d(TAG, "gmu不存在");
        if (bAssetsFile("www.zip")) {
            ObmLog.d(TAG, "assets下存在www,开始解压缩");
            try {
                unZip(HybridCore.getInstance().getContext(), "www.zip", AppConfig.QII_LOCAL_PATH);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ObmLog.d(TAG, "assets下不存在www,开始复制");
        }
        ObmLog.d(TAG, "删除gmu,开始");
        File gmuDir = new File(AppConfig.QII_LOCAL_GMU_PATH);
        ObmLog.d(TAG, "删除gmu,完成");
        // The old gmu tree is removed before it is refilled, so files that are no longer in the
        // assets do not stay behind.
        deleteFile(gmuDir);
        if (bAssetsFile("gmu.zip")) {
            ObmLog.d(TAG, "assets下存在gmu,开始解压缩");
            try {
                unZip(HybridCore.getInstance().getContext(), "gmu.zip", AppConfig.QII_LOCAL_FILE_PATH);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes whatever was partly extracted and returns before the flags are written,
                // so the gmu directory is absent again and the next call retries the whole unpack.
                deleteFile(gmuDir);
                return;
            }
        } else {
            ObmLog.d(TAG, "assets下不存在gmu,开始复制");
            // Without gmu.zip, the assets folder "gmu" is copied file by file into the gmu path.
            copyFilesFassets(HybridCore.getInstance().getContext(), "gmu", AppConfig.QII_LOCAL_GMU_PATH);
        }
        // The stream tree is cleared the same way before stream.zip is extracted into
        // QII_LOCAL_FILE_PATH; there is no folder fallback for it.
        deleteFile(new File(AppConfig.QII_LOCAL_STREAM_PATH));
        if (bAssetsFile("stream.zip")) {
            ObmLog.d(TAG, "assets下存在stream,开始解压缩");
            try {
                unZip(HybridCore.getInstance().getContext(), "stream.zip", AppConfig.QII_LOCAL_FILE_PATH);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ObmLog.d(TAG, "assets下不存在stream,开始复制");
        }
        HybridCore.getInstance().writeConfig("APP_VERSION", version);
        HybridCore.getInstance().writeConfig("APP_IS_FIRST_RUNNING", "false");
    }

    /**
     * Returns false both for a missing path and for any exception thrown while building or
     * checking the File, such as one caused by a null path.
     */
    private static boolean fileIsExists(String strFile)
    {
        try
        {
            File f = new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * 判断assets下是否存在指定文件
     *
     * @param file
     * @return 是否存在
     */
    private static boolean bAssetsFile(String file) {
        // Only the assets root is listed, so a name that includes a folder never matches. The
        // argument is trimmed before comparing, and an IOException leaves the result false.
        boolean arrContain = false;
        AssetManager mAssessManager = HybridCore.getInstance().getContext().getAssets();
        String[] ar_str = null;
        try {
            ar_str = mAssessManager.list("");
            final int len = ar_str.length;
            for (int i = 0; i < len; i++) {
                if (ar_str[i].equals(file.trim())) {
                    arrContain = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrContain;
    }

    /**
     * 解压缩功能.
     * 将assets下的压缩包解压到outputDirectory目录下.
     *
     * @throws IOException
     */
    public static void unZip(Context context, String assetName, String outputDirectory) throws IOException  {
        //用来存放解压出来的数据
        byte[] buffer = new byte[1024 * 1024];        //创建该压缩包文件对象
        // Each entry is read through a 1 MB buffer that is reused for every entry, and the outer
        // finally closes the zip stream even when an entry fails.
        InputStream inputStream = context.getAssets().open(assetName);
        //通过ZipInputStream构造一个输入流对象，
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
        try {
        for (ZipEntry zipEntry; (zipEntry = zipInputStream.getNextEntry()) != null; ) {        //通过循环遍历，读取压缩包中的所有文件和文件夹
            File tmpFile;
            String fileName = zipEntry.getName();
            // An entry name containing "../" ends extraction at once; entries written before it
            // stay on disk, and the method returns without throwing.
            if (fileName.contains("../")) {
                Log.e("unZip", "发现不安全的zip文件解压路径！");
                break;
            }
            if (zipEntry.isDirectory()) {
                // A leading "www/" is cut off, so "www/js/app.js" lands at outputDirectory +
                // "js/app.js". Paths are joined by plain concatenation, so outputDirectory must
                // end with a separator.
                if (fileName.startsWith("www/")) {
                    tmpFile = new File(outputDirectory + fileName.substring(4));
                } else {
                    tmpFile = new File(outputDirectory + fileName);
                }
                if (!tmpFile.exists()) {
                    tmpFile.mkdirs();
                }
            } else {
                FileOutputStream outputStream;
                // File entries do not create their parent folders, so they depend on the zip
                // listing each directory entry before the files inside it.
                if (fileName.startsWith("www/")) {
                    outputStream = new FileOutputStream(outputDirectory + fileName.substring(4));
                } else {
                    outputStream = new FileOutputStream(outputDirectory + fileName);
                }
                try {
                    for (int len; (len = zipInputStream.read(buffer)) != -1; ) {
                        outputStream.write(buffer, 0, len);
                    }
                } finally {
                    outputStream.close();
                }
                zipInputStream.closeEntry();
            }
        }
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * 复制assets下文件
     *
     * @param context
     * @param oldPath
     * @param newPath
     */
    private static void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            // A non-empty listing means oldPath is a folder: the target is created and each child
            // is copied recursively with "/"-joined paths. An empty listing is treated as a single
            // file.
            String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {// 如果是目录
                new File(newPath).mkdirs();
                final int len = fileNames.length;
                for (int i = 0; i < len; i++) {
                    String fileName = fileNames[i];
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {// 如果是文件
                InputStream is = null;
                FileOutputStream fos = null;
                File file = new File(newPath);
                // A target that already exists with non-zero length is kept as it is, so a rerun
                // only fills in missing or empty files.
                if (file.exists() && file.length() > 0) {
                    return;
                } else {
                    is = context.getAssets().open(oldPath);
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                }

            }
        } catch (Exception e) {
            // Any failure is printed and ends only the current subtree; callers never see it.
            e.printStackTrace();
        }
    }

    /**
     * 遍历目录删除文件
     *
     * @param file
     */
    private static void deleteFile(File file) {

        // Children are deleted before their folder because File.delete cannot remove a non-empty
        // directory; a path that does not exist is ignored.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }
}
