/*
 * Gives callers handle-based file access plus file and directory utilities, reporting each outcome
 * to a listener as a code and a message or JSON string. tdxOpenFile registers a FileOpInfo under a
 * caller-chosen handle in a shared map. tdxReadFile and tdxWriteFile look that entry up, refresh
 * its last-use time and move the data as Base64 inside JSON, while tdxCloseFile closes the streams
 * and drops the handle. checkIdleOpFile scans the map every two seconds and closes handles unused
 * for more than ten seconds. The remaining methods list, create, delete and copy files directly on
 * the file system, with getFileList working on RxJava threads and answering on the main thread.
 */
package com.syvitix.jsopfileutil;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxJsOpFileUtil {
    /**
     * Created lazily by getInstance on its first call; every later caller shares this one object,
     * its map of open handles and its idle-check state.
     */
    static private TdxJsOpFileUtil  singleInstance;

    static public TdxJsOpFileUtil getInstance(){
        if(singleInstance == null){
            singleInstance = new TdxJsOpFileUtil();
        }
        return singleInstance;
    }

    /**
     * Maps a handle string to its open streams. It is created only in tdxOpenFile, and the other
     * methods treat a null map as meaning that no handle is open.
     */
    private HashMap<String, FileOpInfo> mFileOpInfoMap;


    /**
     * True while a chain of idle scans is pending on mCheckHandle, so that only one such chain
     * exists at a time.
     */
    private boolean mbCheckIdleOpRuningFlag = false;
    /**
     * Created on the first checkIdleOpFile call and reused for every later scan.
     */
    private Handler mCheckHandle;

    /**
     * getOpenModeFromMode returns invalid for an empty or unmatched string, and FileOpInfo opens
     * no stream for it.
     */
    public enum OpenMode
    {
        invalid,
        Read,
        Write,
        WriteAppend
    }

    /**
     * Letters are tested in the order r, w, a, and the first one found wins: "rw" gives Read, "wa"
     * gives Write, "a+" gives WriteAppend, and null or empty gives invalid.
     */
    public OpenMode getOpenModeFromMode(String modeStr)
    {
        if(TextUtils.isEmpty(modeStr))
            return OpenMode.invalid;
        if(modeStr.contains("r")){
            return OpenMode.Read;
        }
        if(modeStr.contains("w")){
            return OpenMode.Write;
        }
        if(modeStr.contains("a")){
            return OpenMode.WriteAppend;
        }

        return OpenMode.invalid;
    }

    /**
     * Holds at most one stream per handle, in for Read or out for Write and WriteAppend, plus the
     * time of the last operation, which the idle check reads.
     */
    private class FileOpInfo{
        File file;
        FileInputStream in;
        FileOutputStream out;
        long opTime;

        /**
         * Throws FileNotFoundException when the stream cannot be opened. Write truncates the file
         * to zero length, while WriteAppend keeps its content and writes after it. For invalid no
         * case matches, so both streams stay null and later reads and writes answer -2.
         */
        public FileOpInfo(File inputFile, OpenMode mode) throws FileNotFoundException {
            this.file = inputFile;
            this.opTime = System.currentTimeMillis();
            // 按打开方式创建对应的流
            switch(mode){
                case Read:
                    in = new FileInputStream(inputFile);
                    break;
                case Write:
                    out = new FileOutputStream(inputFile);
                    break;
                case WriteAppend:
                    out = new FileOutputStream(inputFile, true);
                    break;
            }
        }

        // 读相关
        public boolean isOpForRead(){
            return in != null;
        }
        /**
         * Returns the byte count from FileInputStream.read, or -1 both at end of file and when
         * there is no input stream.
         */
        public int read(byte[] buf) throws IOException {
            if(in == null)
                return -1;
            return in.read(buf);
        }

        // 写相关
        public boolean isOpForWrite(){
            return out != null;
        }
        /**
         * Writes the whole buffer and returns 1; -1 means there is no output stream.
         */
        public int write(byte[] buf) throws IOException {
            if(out == null)
                return -1;
            out.write(buf);
            return 1;
        }

        /**
         * Close errors are only printed. The fields are nulled either way, so a second call does
         * nothing.
         */
        public void closeOp(){
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                in = null;
            }
            if(out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                out = null;
            }
            file = null;
        }

        public void updateOpTime(){
            this.opTime = System.currentTimeMillis();
        }
        /**
         * True once more than 10000 ms have passed since creation or the last updateOpTime; for
         * example, a last use at 5000 ms is stale from 15001 ms on.
         */
        public boolean isNeedClose(){
            return System.currentTimeMillis() - opTime > 10000L;
        }
    }

    /**
     * @description : 打开文件
     * @path ：com.syvitix.jsopfileutil.TdxJsOpFileUtil
     * @method ：tdxOpenFile
     * @return : 1 成功，其他值失败
     */
    public int tdxOpenFile(String fileHandle, String fileName, OpenMode mode, TdxOpFileListener opFileListener) {
        // A null listener ends the call with 0 before any check. On success the listener hears 0
        // with a JSON object holding fileHandle, while the method returns 1. Failures use the same
        // code for both: -2 for empty arguments, -1 for a missing file, -3 for a handle already in
        // use, and -4 when the stream or the JSON fails.
        if (opFileListener == null)
            return 0;
        // 参数有效性判断
        if (TextUtils.isEmpty(fileHandle) || TextUtils.isEmpty(fileName)) {
            opFileListener.onOpResult(-2, "\u9359\u509b\u669f\u5bee\u509a\u7236");
            return -2;
        }
        File file = new File(fileName);
        // The file must already exist, even for Write and WriteAppend, so a new file has to be
        // made first, for example with createNewFile.
        if (!file.exists()) {
            opFileListener.onOpResult(-1, "\u93c2\u56e6\u6b22\u6d93\u5d85\u74e8\u9366\ufffd");
            return -1;
        }
        if(mFileOpInfoMap != null){
            // A second open with the same handle is refused rather than replacing the streams of
            // the first.
            if(mFileOpInfoMap.containsKey(fileHandle)){
                opFileListener.onOpResult(-3, "\u8930\u64b3\u58a0\u93c2\u56e6\u6b22\u9357\u72b5\u6564\u6d93\ue168\u7d1d\u7487\u98ce\u25e2\u935a\u5ea2\u6437\u6d63\ufffd");
                return -3;
            }
        }

        try {
            FileOpInfo opInfo = new FileOpInfo(file, mode);
            // The map is created only after the stream opened, so a failed first open leaves it
            // null.
            if(mFileOpInfoMap == null){
                mFileOpInfoMap = new HashMap<>();
            }
            // Opening does not start checkIdleOpFile; idle handles are closed only while that
            // check is running.
            mFileOpInfoMap.put(fileHandle, opInfo);
            JSONObject ansJson = new JSONObject();
            ansJson.put("fileHandle", fileHandle);
            opFileListener.onOpResult(0, ansJson.toString());
            return 1;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        opFileListener.onOpResult(-4, "\u93bf\u5d84\u7d94\u7035\u7845\u8584\u5bee\u509a\u7236");
        return -4;
    }

    /**
    * @description : 关闭指定文件
    * @path ：com.syvitix.jsopfileutil.TdxJsOpFileUtil
    * @method ：tdxCloseFile
    * @return : 1 成功关闭，0 文件未打开，-1 句柄为空
    */
    public int tdxCloseFile(String fileHandle, TdxOpFileListener opFileListener) {
        // The listener may be null, as it is in the internal calls made after read or write
        // errors.
        if(TextUtils.isEmpty(fileHandle)){
            ansResult(opFileListener, -1, "\u9359\u509b\u669f\u95bf\u6b12\ue1e4");
            return -1;
        }
        // Closing an unknown handle is not an error: the listener gets 0 here and in the else
        // branch alike, and only the return value, 1 or 0, tells the two cases apart.
        if(mFileOpInfoMap != null && mFileOpInfoMap.containsKey(fileHandle)){
            FileOpInfo targetOpInfo = mFileOpInfoMap.get(fileHandle);
            targetOpInfo.closeOp();

            mFileOpInfoMap.remove(fileHandle);
            ansResult(opFileListener, 0, "\u93bf\u5d84\u7d94\u7035\u7845\u8584\u5bb8\u63d2\u53e7\u95c2\ufffd");
            return 1;
        }
        else{
            ansResult(opFileListener, 0, "\u93bf\u5d84\u7d94\u7035\u7845\u8584\u6d93\u5d85\u74e8\u9366\u3126\u57a8\u9470\u546d\u51e1\u934f\u62bd\u68f4");
            return 0;
        }
    }

    /**
    * @description : 从文件中读取固定长度的数据
    * @path ：com.syvitix.jsopfileutil.TdxJsOpFileUtil
    * @method ：tdxReadFile
    */
    public int tdxReadFile(String fileHandle, int readLen, TdxOpFileListener opFileListener) {
        // Returns -1 without any answer when the listener is null. After that each failure code
        // goes both to the listener and to the return value, while success sends 0 and returns 1.
        if(opFileListener == null)
            return -1;
        if(readLen <= 0){
            ansResult(opFileListener, -3, "\u9359\u509b\u669f\u95bf\u6b12\ue1e4");
            return -3;
        }
        if(TextUtils.isEmpty(fileHandle) || mFileOpInfoMap == null || !mFileOpInfoMap.containsKey(fileHandle)){
            ansResult(opFileListener, -1, "\u93bf\u5d84\u7d94\u7035\u7845\u8584\u6d93\u5d85\u74e8\u9366\u3126\u57a8\u9470\u546d\u51e1\u934f\u62bd\u68f4");
            return -1;
        }
        FileOpInfo tarFileInfo = mFileOpInfoMap.get(fileHandle);
        // The use time is refreshed before the mode check, so even a refused read on a write
        // handle postpones its idle closing.
        tarFileInfo.updateOpTime();
        if(!tarFileInfo.isOpForRead()){
            ansResult(opFileListener, -2, "\u93bf\u5d84\u7d94\u7035\u7845\u8584\u9357\u72b5\u6564\u6d93\ufffd");
            return -2;
        }
        // A fresh buffer of readLen bytes is allocated on every call, so a large readLen costs
        // that much memory at once.
        byte[] readData = new byte[readLen];
        try {
            int nc = tarFileInfo.read(readData);
            // 文件数据全部读取完
            if (nc == -1) {

                // End of file is answered as success, with readLen -1 and empty data, so callers
                // detect the end by readLen -1 rather than by an error code.
                JSONObject jsData = new JSONObject();
                jsData.put("readLen", -1);
                jsData.put("fileHandle", fileHandle);
                jsData.put("data", "");
                ansResult(opFileListener, 0, jsData.toString());
                return 1;
            }
            // read never returns more than the buffer length. A short read, for example 30 of 100
            // requested bytes near the end, takes the copy branch below and encodes only those 30
            // bytes, as 40 Base64 characters.
            nc = Math.min(nc, readLen);

            String encodeData;
            // NO_WRAP keeps the Base64 text on a single line, with no newlines inside the JSON
            // string.
            if(nc == readLen)
                encodeData = Base64.encodeToString(readData, Base64.NO_WRAP);
            else{
                byte[] useTarData = new byte[nc];
                System.arraycopy(readData, 0, useTarData, 0, nc);
                encodeData = Base64.encodeToString(useTarData, Base64.NO_WRAP);
            }

            JSONObject jsData = new JSONObject();
            jsData.put("readLen", nc);
            jsData.put("fileHandle", fileHandle);
            jsData.put("data", encodeData);
            ansResult(opFileListener, 0, jsData.toString());

            return 1;
        } catch (IOException e) {
            // An I/O or JSON failure closes and unregisters the handle, so any later call with
            // that handle answers -1.
            e.printStackTrace();
            tdxCloseFile(fileHandle, null);
        } catch (JSONException e) {
            e.printStackTrace();
            tdxCloseFile(fileHandle, null);
        }
        ansResult(opFileListener, -4, "\u93bf\u5d84\u7d94\u5bee\u509a\u7236");
        return -4;
    }

    /**
    * @description : 向文件中写入参数中的数据
    * @path ：com.syvitix.jsopfileutil.TdxJsOpFileUtil
    * @method ：tdxWriteFile
    */
    public int tdxWriteFile(String fileHandle, String base64Data, TdxOpFileListener opFileListener) {
        // Empty data is rejected with -3, so a zero-byte write cannot be requested.
        if(TextUtils.isEmpty(fileHandle) || TextUtils.isEmpty(base64Data)){
            ansResult(opFileListener, -3, "\u9359\u509b\u669f\u95bf\u6b12\ue1e4");
            return -3;
        }
        if(TextUtils.isEmpty(fileHandle) || mFileOpInfoMap == null || !mFileOpInfoMap.containsKey(fileHandle)){
            ansResult(opFileListener, -1, "\u93bf\u5d84\u7d94\u7035\u7845\u8584\u6d93\u5d85\u74e8\u9366\u3126\u57a8\u9470\u546d\u51e1\u934f\u62bd\u68f4");
            return -1;
        }

        FileOpInfo tarFileInfo = mFileOpInfoMap.get(fileHandle);
        tarFileInfo.updateOpTime();
        // Uses the same refresh-then-check order as tdxReadFile.
        if(!tarFileInfo.isOpForWrite()){
            ansResult(opFileListener, -2, "\u93bf\u5d84\u7d94\u7035\u7845\u8584\u9357\u72b5\u6564\u6d93\ufffd");
            return -2;
        }

        byte[] decodeDatas;
        try {
            // DEFAULT decoding accepts line breaks in the input. Malformed Base64 raises
            // IllegalArgumentException, which is answered with -3 and leaves the handle open.
            decodeDatas = Base64.decode(base64Data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            ansResult(opFileListener, -3, "\u9359\u509b\u669f\u95bf\u6b12\ue1e4");
            return -3;
        }
        try {
            int ansFlag = tarFileInfo.write(decodeDatas);
            if(ansFlag < 0){
                ansResult(opFileListener, -5, "\u9350\u6b10\u6783\u6d60\u8dfa\u3051\u7490\ufffd");
                return 1;
            }
            // Success sends 0 with a JSON object holding fileHandle and returns 1;
            // FileOutputStream has no buffer of its own, so nothing is held back.
            JSONObject jsData = new JSONObject();
            jsData.put("fileHandle", fileHandle);
            ansResult(opFileListener, 0, jsData.toString());
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            // As in tdxReadFile, a failed write closes and drops the handle.
            tdxCloseFile(fileHandle, null);
        } catch (JSONException ej) {
            ej.printStackTrace();
            tdxCloseFile(fileHandle, null);
        }
        ansResult(opFileListener, -4, "\u93bf\u5d84\u7d94\u5bee\u509a\u7236");
        return -4;
    }

    /**
    * @description : 获取文件列表
    * @path ：com.syvitix.jsopfileutil.TdxJsOpFileUtil
    * @method ：getFileList
    */
    public int getFileList(String dirPath, TdxOpFileListener opFileListener) {
        // Returns -1 without answering when the listener is null, and -1 with an answer when
        // dirPath is not a directory. Otherwise it returns 1 at once and calls the listener later.
        if(opFileListener == null)
            return -1;
        File docDirFile = new File(dirPath);
        if(!docDirFile.isDirectory()){
            ansResult(opFileListener, -1, "\u93bf\u5d84\u7d94\u7035\u7845\u8584\u95c8\u70b5\u6d30\u8930\ufffd");
            return -1;
        }

        Observable<File> dirFileOb = Observable.just(docDirFile);
        // RxJava uses the subscribeOn nearest the source, so both map steps run on an io thread.
        // observeOn then hands the JSON array string to the listener on the Android main thread,
        // with code 0.
        dirFileOb.map(new Function<File, ArrayList<String>>() {
            @Override
            public ArrayList<String> apply(File docDirFile) throws Exception {
                ArrayList<String> tarList = new ArrayList<>();
                // Only regular files are collected, recursing through subdirectories; directories
                // themselves are not listed, so a tree holding no files gives [].
                searchFile(docDirFile.listFiles(), tarList);

                return tarList;
            }
        }).subscribeOn(Schedulers.io())
                .map(new Function<ArrayList<String>, String>() {
                    @Override
                    public String apply(ArrayList<String> listData) throws Exception {
                        JSONArray ansDatas = new JSONArray();
                        for(String path: listData){
                            ansDatas.put(path);
                        }
                        return ansDatas.toString();
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String updateStr) throws Exception {
                        ansResult(opFileListener, 0, updateStr);
                    }
                });
        return 1;
    }

    /**
     * @description : 创建新文件
     * @path ：com.syvitix.jsopfileutil.TdxJsOpFileUtil
     * @method ：createNewFile
     */
    public int createNewFile(String fileName, boolean overWriteFlag, TdxOpFileListener opFileListener) {
        // Missing parent directories are created before anything else, even when the call later
        // returns -1.
        File newFile = new File(fileName);
        File parentFile = newFile.getParentFile();
        if(parentFile != null){
            parentFile.mkdirs();
        }
        // For an existing file without overWriteFlag, the listener hears 0 but the method returns
        // -1, so only the return value separates this case from a newly created file.
        if (newFile.exists()) {
            if(!overWriteFlag){
                if(opFileListener != null){
                    opFileListener.onOpResult(0, "\u93c2\u56e6\u6b22\u5bb8\u63d2\u74e8\u9366\ufffd");
                }
                return -1;
            }
            // With overWriteFlag, the old file is deleted and an empty one is created in its
            // place.
            newFile.delete();
        }
        try {
            // createNewFile returns false when the file could not be made or already exists again,
            // and that falls through to the -1 answer.
            if (newFile.createNewFile()) {
                if(opFileListener != null){
                    opFileListener.onOpResult(0, "\u9352\u6d98\u7f13\u93c2\u56e6\u6b22\u93b4\u612c\u59db");
                }
                return 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(opFileListener != null){
            opFileListener.onOpResult(-1, "\u9352\u6d98\u7f13\u93c2\u56e6\u6b22\u6fb6\u8fab\u89e6");
        }
        return -1;
    }

    /**
     * @description : 删除文件夹
     * @path ：com.syvitix.jsopfileutil.TdxJsOpFileUtil
     * @method ：deleteDir
     */
    public int deleteDir(String dirPath, boolean deleteRootFlag, TdxOpFileListener opFileListener) {
        // A missing path answers -1. A plain file at dirPath is deleted itself and answered with
        // 0, whatever deleteRootFlag says.
        File dirFile = new File(dirPath);
        if(!dirFile.exists()) {
            ansResult(opFileListener, -1, "\u93c2\u56e6\u6b22\u6fb6\u901b\u7b09\u701b\u6a3a\u6e6a\u93b4\u682c\ufffd\u546e\u6783\u6d60\u5241\u88ab\u9368\u5b2e\u654a\u7487\ufffd");
            return -1;
        }
        if(!dirFile.isDirectory()){
            dirFile.delete();
            ansResult(opFileListener, 0, "\u9352\u72bb\u6ace\u93c2\u56e6\u6b22\u93b4\u612c\u59db");
            return 1;
        }
        // listFiles returns null on an I/O error or when access is denied; that is answered with
        // -1 and nothing is deleted.
        File[] files = dirFile.listFiles();
        if (files == null) {
            ansResult(opFileListener, -1, "list dir failed");
            return -1;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file);
            }
        }
        // With deleteRootFlag false, the directory is emptied but kept.
        if(deleteRootFlag){
            dirFile.delete();
        }
        ansResult(opFileListener, 0, "\u9352\u72bb\u6ace\u93c2\u56e6\u6b22\u6fb6\u89c4\u579a\u9354\ufffd");
        return 1;
    }

    // 递归删除文件夹及其内容
    private void deleteDirWihtFile(File dir) {
        // Children are deleted first because File.delete removes a directory only when it is
        // empty.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWihtFile(file);
        }
        dir.delete();
    }

    // 递归收集目录下所有文件路径
    private void searchFile(File[] files, ArrayList<String> tarList){
        // A null array, which listFiles returns for an unreadable directory, is skipped. Paths
        // come from getPath, so they are relative when dirPath was relative.
        if(files == null)
            return;
        for(File subFile : files){
            if(subFile.isDirectory()){
                searchFile(subFile.listFiles(), tarList);
            }
            else if(subFile.isFile()){
                tarList.add(subFile.getPath());
            }
        }
    }

    /**
     * Merges srcPath into destPath: the destination is created when needed, files overwrite
     * same-named ones, and subdirectories recurse. true is returned once the top-level loop
     * finishes, whatever the nested copies returned.
     */
    public boolean copyDirs(String srcPath, String destPath){
        File fromFile = new File(srcPath);
        File toFile = new File(destPath);
        // 如果目标位置文件存在，但是目标位置不是文件夹，则返回 false
        if (toFile.exists() && !toFile.isDirectory()) {
            return false;
        }
        // 建立文件夹
        if (!toFile.exists()) {
            toFile.mkdirs();
        }

        // Checked after mkdirs, so a destination that could not be created, or a source that is
        // not a directory, returns false.
        if(!fromFile.isDirectory() || !toFile.isDirectory()){
            Log.d("TdxJsOpFileUtil", "copyDirs !srcFile.isDirectory() || !toFile.isDirectory()");
            return false;
        }
        // 此路径为文件夹路径
        for (File srcFile : fromFile.listFiles()) {
            if (srcFile.isFile()) {
                File newToFile = new File(toFile, srcFile.getName());
                copyFile(srcFile.getAbsolutePath(), newToFile.getAbsolutePath());
            }
            else{
                // 如果是文件夹就递归，但是要拼接目标路径
                copyDirs(srcFile.getAbsolutePath(), new File(toFile, srcFile.getName()).getAbsolutePath());
            }
        }

        return true;
    }

    /**
     * Copies in 8192-byte chunks, replacing any existing content at the destination. Returns false
     * when the source is missing, is not a regular file, or any exception occurs.
     */
    public boolean copyFile(String fromPath, String toPath){
        File fromFile = new File(fromPath);
        File toFile = new File(toPath);
        if(fromFile.exists() && fromFile.isFile()){
            File parentFile = toFile.getParentFile();
            if(parentFile != null)
                parentFile.mkdirs();

            FileInputStream ins = null;
            FileOutputStream out = null;
            try {
                ins = new FileInputStream(fromFile);
                out = new FileOutputStream(toFile);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = ins.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The streams are closed here on success and again in finally, where closing a
                // second time has no effect. On failure, finally is the only place they are
                // closed.
                ins.close();
                out.flush();
                out.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(ins);
                closeQuietly(out);
            }
        }

        return false;
    }

    public boolean fileExists(String fileName){
        if(TextUtils.isEmpty(fileName))
            return false;
        try{
            // The catch turns exceptions such as SecurityException into false, the same answer as
            // for an empty name.
            return new File(fileName).exists();
        }catch (Exception e){
            return false;
        }
    }


    /**
     * Accepts null, and an IOException is only printed, so it cannot change copyFile's result.
     */
    private static void closeQuietly(Closeable c){
        if(c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips a null listener, so every method that answers through here accepts a null listener.
     */
    private void ansResult(TdxOpFileListener ansListener, int resCode, String msg){
        if(ansListener != null){
            ansListener.onOpResult(resCode, msg);
        }
    }
    /**
     * resCode is 0 for success and negative for most failures. msg is a text message, or a JSON
     * string when a handle or list call succeeds.
     */
    public interface TdxOpFileListener{
        void onOpResult(int resCode, String msg);
    }

    // 检查是否有空闲的文件操作，空闲超时的文件自动关闭
    public void checkIdleOpFile(){
        // A second call while a scan chain is pending returns at once.
        if(mbCheckIdleOpRuningFlag == true)
            return;
        mbCheckIdleOpRuningFlag = true;
        if(mCheckHandle == null){
            // new Handler() binds to the Looper of the calling thread, so the first call must come
            // from a thread that has one, and every scan runs on that thread.
            mCheckHandle = new Handler();
        }
        mCheckHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mFileOpInfoMap == null || mFileOpInfoMap.size() == 0){
                    mbCheckIdleOpRuningFlag = false;
                    return;
                }
                // Entries are removed through the iterator, which avoids a
                // ConcurrentModificationException while looping over the key set.
                Iterator<String> keySets = mFileOpInfoMap.keySet().iterator();
                while(keySets.hasNext()){
                    String fileHandle = keySets.next();
                    FileOpInfo opInfo = mFileOpInfoMap.get(fileHandle);
                    // With scans every 2000 ms, a handle is closed at the first scan more than
                    // 10000 ms after its last use; for example, a last use at 1000 ms with scans
                    // at 2000, 4000 and so on is closed at the 12000 ms scan.
                    if(opInfo.isNeedClose()){
                        opInfo.closeOp();
                        keySets.remove();
                    }
                }

                // The chain reschedules itself only while handles remain. Once the map is empty it
                // clears the flag and stops, so it must be called again for handles opened later.
                if(mFileOpInfoMap != null && mFileOpInfoMap.size() > 0){
                    mCheckHandle.postDelayed(this, 2000L);
                }
                else{
                    mbCheckIdleOpRuningFlag = false;
                }
            }
        }, 2000L);
    }
}
