/*
 * Writes and reads per-day trade log files under rootFolderPath/pbTradeLogData/<MD5 of the current
 * user>/<yyyy-MM-dd>.log. In each file, every record is AES-encrypted, Base64-encoded and followed
 * by "@@". addLog leads to appendRecord, which appends on the shared executor under fileLock's
 * write lock; saveDayFile rewrites a whole day under the same lock. getAllLocalLogFiles and
 * getLogFromDay load days asynchronously and decrypt them through parseRecords; the first also
 * sorts the days and drops expired months, deleting their files. The folder depends on whichever
 * user is current at the time of each call.
 */
package com.galrero.pbkit.tradelog;

import android.text.TextUtils;
import android.util.Base64;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.utils.PbMD5Util;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 该类用于交易日志读写记录。
 *
 * <p>
 * 使用方法：
 * <ol>
 * <li>调用addLog方法，添加一条交易日志</li>
 * </ol>
 */
public class PbLogWriter {

    public static final String TAG = "PbLogWriter";
    /**
     * Created lazily by getInstance. filterExpiredDays deletes through this singleton even when it
     * is called on another instance.
     */
    public static PbLogWriter instance;

    /**
     * Encrypted records are Base64 text, whose alphabet has no '@', so splitting a file on "@@"
     * cannot cut a record apart.
     */
    public static String recordSeparator = "@@";
    public static String fileSuffix = ".log";
    /**
     * Must produce the same pattern as PbLogDay.dateFormat, because the file names from
     * getCurrentDate become PbLogDay.date values when the files are loaded.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * logDay获取成功监听接口，目前是在线程中直接返回给UI，因此UI需要自行判断使用。
     */
    public interface LogFutureInterface {

        void onGetAllLocalLogs(ArrayList<PbLogDay> logDays);

        void onGetLogOfDay(PbLogDay logDay);
    }

    public interface LogUpdateInterface {

        void onUpdate(long updateTime);
    }

    /**
     * The AES key is built from these bytes. If their length is not a valid AES key size,
     * cipher.init throws, and encrypt and decrypt then return their input unchanged.
     */
    public final String encryptKey = "REPLACE_WITH_KEY";
    /**
     * ECB mode uses no IV, so decrypt needs only the key and each record can be decrypted
     * independently.
     */
    public String cipherTransform = "AES/ECB/PKCS5Padding";

    /**
     * Set from each record passed to addLog, even when appendRecord skips writing because the
     * record text is empty or no trade login is present.
     */
    public String updateTime;
    public String rootFolderPath;
    public ExecutorService executor;
    public ReentrantReadWriteLock fileLock;
    public SecretKeySpec secretKey; // 密钥对象
    public PbFileService fileService;
    /**
     * The number of calendar months kept, counting the current month. A value of 0 or less turns
     * writing off through isWritingLog.
     */
    public int validityDays;

    public ArrayList<LogUpdateInterface> updateListeners;

    /**
     * The validity setting and the root path are read once here, so changes made to them later are
     * not seen by the singleton.
     */
    public PbLogWriter() {
        rootFolderPath =  PbGlobalData.getInstance().getFilesDirPath();
        executor = PbPublicExecutorServices.getPubService();
        fileLock = new ReentrantReadWriteLock();
        validityDays = PbTradeConfigJson.getInstance().getTradeLogValidity();
        PbLog.d(TAG, " --- new PbLogWriter ---:");
    }

    /**
     * 单例
     */
    public synchronized static PbLogWriter getInstance() {
        if (instance == null) {
            instance = new PbLogWriter();
        }
        return instance;
    }

    /**
     * 内部解密。
     */
    public final String decrypt(String content) {
        // An empty input gives "". On any failure, such as bad Base64 or bad padding, it logs and
        // returns the ciphertext itself, so parseRecords passes the raw text on to parseContents.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String result = content;
        if (secretKey == null) {
            // The key is created lazily and then shared by encrypt and decrypt.
            secretKey = new SecretKeySpec(encryptKey.getBytes(), "AES");
        }
        try {
            Cipher cipher = Cipher.getInstance(cipherTransform);// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, secretKey);// 初始化
            // Mirrors encrypt: NO_WRAP Base64 is decoded first, and the plaintext bytes are turned
            // back into text with the same default charset that getBytes used.
            byte[] decryptByte = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            result = new String(decryptByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 添加日志
    public void addLog(String logContent) {
        // Nothing is recorded while validityDays is 0 or less.
        if (isWritingLog()) {
            PbLogRecord recordItem = new PbLogRecord(logContent);
            appendRecord(recordItem);
            updateTime = recordItem.time;
        }
    }

    /**
     * 添加日志更新监听。
     */
    public void addLogUpdateListener(LogUpdateInterface listener) {
        if (updateListeners == null) {
            updateListeners = new ArrayList<>();
        }
        updateListeners.add(listener);
    }

    /**
     * 内部加密。
     */
    public final String encrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String result = content;
        if (secretKey == null) {
            secretKey = new SecretKeySpec(encryptKey.getBytes(), "AES");
        }
        try {
            Cipher cipher = Cipher.getInstance(cipherTransform);// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);// 初始化
            byte[] encryptedBytes = cipher.doFinal(content.getBytes());
            // NO_WRAP keeps the output on a single line with no line breaks, so the file holds
            // only cipher text and separators.
            result = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final ArrayList<PbLogDay> sortByDate(ArrayList<PbLogDay> fileItems) {
        // Sorts ascending by getDateInt, so 20240301 comes before 20240307. The list is sorted in
        // place and the same list is returned.
        fileItems.sort((left, right) -> left.getDateInt() - right.getDateInt());
        return fileItems;
    }

    public final String stripLogSuffix(String fileName) {
        if (fileName.endsWith(fileSuffix)) {
            // indexOf finds the first ".log", so "a.log.log" becomes "a". The check suffixIndex >
            // 0 leaves a name that is only ".log" unchanged.
            int suffixIndex = fileName.indexOf(fileSuffix);
            if (suffixIndex > 0) {
                fileName = fileName.substring(0, suffixIndex);
            }
        }
        return fileName;
    }

    /**
     * 删除指定的一组日志文件。
     */
    public void deleteDayFile(ArrayList<PbLogDay> logDays) {
        if (logDays != null && logDays.size() != 0) {
            // Deletion runs later on the executor; days whose file does not exist are skipped.
            getExecutor().submit(() -> {
                for (PbLogDay logDay : logDays) {
                    PbLog.d(TAG, " --- deleteDayFile ---:" + logDay.date);
                    File dayFile = getLogFile(logDay.getDay());
                    if (dayFile.exists()) {
                        dayFile.delete();
                    }
                }
            });
        } else {
            PbLog.d(TAG, " --- deleteDayFile ---: no file to delete");
        }
    }

    public final String getCurrentDate() {
        return dateFormat.format(System.currentTimeMillis());
    }

    //获取日志文件
    public final File getLogFile(String fileName) {
        // createLogFile makes the folder and an empty file if they are missing, so just looking up
        // a day's file creates it.
        return createLogFile(fileName, getRootLogDir());
    }

    /**
     * 获取当前用户日志目录下的所有日志信息，并删除过期的日志。
     *
     * @param readContent 是否需要读取日志内容，true时表示读取内容到logDay中，false表示不需要读取内容。
     * @param listener 指定Log的获取结果回调接口。
     */
    public void getAllLocalLogFiles(final boolean readContent, final LogFutureInterface listener) {

        // Listing and reading run on the executor. The directory is created first so that
        // listFiles has a folder to look at.
        CompletableFuture.supplyAsync(() -> {
            long cost = System.currentTimeMillis();
            ArrayList<PbLogDay> logDays = new ArrayList<>();
            //自己目录下的文件
            String myLogDir = getRootLogDir();
            File director = new File(myLogDir);
            if (!director.exists()) {
                director.mkdirs();
            }
            // Each file name without ".log" becomes the day's date. A name that PbLogDay cannot
            // parse turns into a day dated today.
            logDays.addAll(loadDaysFromDir(director, readContent));
            PbLog.d(TAG, " --- getAllLocalLogFiles ---: file size:" + logDays.size());
            PbLog.d(TAG, " --- getAllLocalLogFiles ---: cost:" + (System.currentTimeMillis() - cost));
            return logDays;
        }, getExecutor()).thenAccept(logs -> {
            // Sorting comes before filtering, so the listener gets the remaining days in ascending
            // order, while the expired ones are deleted asynchronously.
            listener.onGetAllLocalLogs(filterExpiredDays(sortByDate(logs)));
        });
    }

    // 外部获取指定文件路径。
    public String getLogFilePath(String date) {
        // Builds rootFolderPath + "/pbTradeLogData/<hash>/" + date + ".log".
        return resolveLogPath(date);
    }

    /**
     * 获取指定某天的日志内容。
     *
     * @param date 日期格式：yyyy-MM-dd
     */
    public void getLogFromDay(String date, final LogFutureInterface listener) {

        // The day is always read with its content. If the file yields no text, the listener gets a
        // day with an empty record list.
        CompletableFuture.supplyAsync(() -> loadDay(date, true), getExecutor()).thenAccept(logDay -> {
            listener.onGetLogOfDay(logDay);
        });
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isWritingLog() {
        return validityDays > 0;
    }

    public void removeUpdateListener(LogUpdateInterface listener) {
        if (updateListeners != null) {
            updateListeners.remove(listener);
        }
    }

    /**
     * 保存交易日志记录。
     *
     * @param logDay 记录信息，用于批量保存指定的logDay到对应的文件中。
     */
    public void saveDayFile(PbLogDay logDay) {
        // A day with no records is never written, so this method cannot be used to empty an
        // existing file.
        if (logDay == null || logDay.recordList ==null || logDay.recordList.size() == 0) {
            PbLog.d(TAG, " --- saveDayFile ---: do not save ! log file has no records.");
            return;
        }

        getExecutor().submit(()->{
            // Shares the write lock with appendRecord, so a full rewrite and an append never
            // interleave within this class.
            fileLock.writeLock().lock();
            try {
                // getLogFile creates the file when it is missing, so the exists check below
                // normally passes.
                File logFile = getLogFile(logDay.getDay());

                if (logFile.exists()) {
                    // Opened in overwrite mode: the file ends up holding exactly this day's
                    // records, in list order, each followed by the separator.
                    try (BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, false))) {
                    for (PbLogRecord record : logDay.recordList) {
                        String content = record.getRecordString();
                        if (!TextUtils.isEmpty(content)) {
                            bw.write(encrypt(content));
                            bw.write(recordSeparator);
                        }
                    }

                    bw.flush();
                    bw.close();
                    }
                    PbLog.d(TAG, " --- saveDayFile ---:" + logFile.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                PbLog.d(TAG, " --- saveDayFile ---: failed:" + e.getMessage());
            } finally {
                fileLock.writeLock().unlock();
            }
        });
    }

    public final String resolveLogPath(String name) {
        return rootFolderPath + getLogFileName(name);
    }

    public final String getLogFileName(String name) {
        // This path is relative to rootFolderPath; loadDay passes it to readFileWithPath.
        return getUserLogDir() + name + fileSuffix;
    }

    public final boolean isTradeLoggedIn() {
        PbTradeData mainTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // appendRecord writes nothing unless the current trade data reports a login.
        return mainTradeData != null && mainTradeData.mTradeLoginFlag;
    }

    public final String getUserLogDir() {
        // With no current user the hash is "", which gives the folder "/pbTradeLogData//".
        return "/pbTradeLogData/" + getUserHash() + "/";
    }

    public final ExecutorService getExecutor() {
        return this.executor;
    }

    public final ArrayList<PbLogDay> filterExpiredDays(ArrayList<PbLogDay> days) {
        ArrayList<PbLogDay> availableDays = new ArrayList<>();
        ArrayList<PbLogDay> expiredDays = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Day 1 exists in every month, so the month arithmetic below never overflows into the next
        // month.
        cal.set(Calendar.DAY_OF_MONTH, 1); // 设置为1号,防止超出某月最大天数
        // Example: with validityDays 3 on 2024-05-20, the date becomes 2024-05-01 and then
        // 2024-03-01, so the limit is year 2024, month 3. A day in 2024-02 expires, while
        // 2024-03-01 is kept.
        cal.add(Calendar.MONTH, -(this.validityDays-1)); // 月份减(有效期-1), 所以当月也算在内
        int limitYear = cal.get(Calendar.YEAR);
        int limitMonth = cal.get(Calendar.MONTH) + 1; // Calendar的月份从0开始

        // A null input gives an empty list, and nothing is deleted.
        if (days == null) {
            return availableDays;
        }

        for (PbLogDay day : days) {
            if (day == null) {
                continue;
            }

            // A date that cannot be split gives year 0, which is always below limitYear, so that
            // day is expired and its file deleted.
            int year = day.getYear();
            int month = day.getMonth();
            if (year > limitYear) {
                availableDays.add(day);
            } else if (year == limitYear && month >= limitMonth){
                availableDays.add(day);
            } else {
                expiredDays.add(day);
            }
        }

        PbLogWriter.getInstance().deleteDayFile(expiredDays);

        return availableDays;
    }

    public final PbLogDay loadDay(String date, boolean readContent) {
        long cost = System.currentTimeMillis();

        // PbLogDay replaces an unparsable date with today, so the returned day can carry a
        // different date than the one requested.
        PbLogDay logDay = new PbLogDay(date);
        if (readContent) {
            // The file service is created once and reused by later loads.
            if(fileService == null) {
                fileService = new PbFileService(PbGlobalData.getInstance().getContext());
            }

            String file = getLogFileName(date);
            String content = fileService.readFileWithPath(file);
            parseRecords(content, logDay);
            PbLog.d(TAG, " --- getLogOfDay ---:read log content of file:" + logDay.toString());
        }
        PbLog.d(TAG, " --- getLogOfDay ---:" + date + " readContent flag?" + readContent
                + " cost:" + (System.currentTimeMillis() - cost));
        return logDay;
    }

    // 根据文件夹获取日志。
    public final ArrayList<PbLogDay> loadDaysFromDir(File rootFolder, boolean readContent) {

        // listFiles returns null when the path is not a readable directory. Only plain files are
        // loaded; subfolders are ignored.
        File[] files = rootFolder.listFiles();
        ArrayList<PbLogDay> logDayItems = new ArrayList<>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    logDayItems.add(loadDay(stripLogSuffix(files[i].getName()), readContent));
                }
            }
        }
        PbLog.d(TAG, " --- getLogsOfDirector ---:" + rootFolder + " readContent:" + readContent
                + " log file size:" + logDayItems.size());
        return logDayItems;
    }

    public final String getUserHash() {
        PbUser tradeLoginUser = PbJYDataManager.getInstance().getCurrentUser();
        // Login type, account type, account and optional group are joined with no separators and
        // then hashed, so the folder name does not contain the account text.
        String hash = "";
        if (tradeLoginUser != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(tradeLoginUser.getLoginType());
            builder.append(tradeLoginUser.getAccountType());
            builder.append(tradeLoginUser.getAccount());
            String accountGroup = tradeLoginUser.getAccountGroup();
            if (!TextUtils.isEmpty(accountGroup)) {
                builder.append(tradeLoginUser.getAccountGroup());
            }

            hash = PbMD5Util.MD5(builder.toString());
        }

        return hash;
    }

    public final File createLogFile(String fileName, String parentPath) {

        File parent = new File(parentPath);
        if (!parent.exists()) {
            // Failures to create the folder or the file are only logged. The returned File may not
            // exist, which is why callers check exists before writing.
            if(parent.mkdirs()){
                PbLog.d(TAG, " --- createLogFile ---: mk dir:" + parent.getAbsolutePath());
            }
        }
        fileName = fileName + fileSuffix;
        File logFile = new File(parentPath, fileName);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                PbLog.d(TAG, " --- createLogFile ---: failed:" + e.getMessage());
            }
        }

        return logFile;
    }

    public final String getRootLogDir() {
        return rootFolderPath + getUserLogDir();
    }

    //解析所有记录，添加到logDay中
    public final void parseRecords(String content, PbLogDay logDay) {
        if(!TextUtils.isEmpty(content)) {
            // split takes a regex; "@@" has no special characters, and trailing empty strings are
            // dropped, so the final separator adds no extra entry.
            String[] contents = content.split(recordSeparator);
            if (contents != null && contents.length > 0) {
                String info;
                for (String ciphertext : contents) {
                    if (!TextUtils.isEmpty(ciphertext)) {
                        PbLogRecord recordItem = new PbLogRecord();
                        // Each record gets the day's date before its decrypted content is parsed.
                        recordItem.date = logDay.date;
                        //解密内容
                        info = decrypt(ciphertext);
                        recordItem.parseContents(info);
                        logDay.addLog(recordItem);
                    }
                }
            }
        }
    }

    // 追加一条记录到当日日志文件
    public final void appendRecord(PbLogRecord record) {
        String recordStr = record.getRecordString();
        if (TextUtils.isEmpty(recordStr)) {
            return;
        }
        if (!isTradeLoggedIn()) {
            PbLog.d(TAG, " --- appendRecord ---: *** trade is not login, do not write log ***");
            return;
        }

        // The folder is fixed on the caller's thread when the record is submitted. The file date
        // is taken only when the task runs, so a record submitted just before midnight can land in
        // the next day's file.
        final String rootLogDir = getRootLogDir();
        getExecutor().submit(() -> {
            try {
                long cost = System.currentTimeMillis();
                // Taken inside the try so that the finally block releases it even when the write
                // fails.
                fileLock.writeLock().lock();
                String fileName = getCurrentDate();
                File logFile = createLogFile(fileName, rootLogDir);

                if (logFile.exists()) {
                    // Opened in append mode, so earlier records for the day stay in place and this
                    // record is added after them.
                    try (BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true))) {
                    bw.write(encrypt(recordStr));
                    //记录分隔符
                    bw.write(recordSeparator);
                    bw.flush();
                    bw.close();
                    }
                }

                PbLog.d(TAG, " --- appendRecord ---:" + recordStr);
                PbLog.d(TAG, " --- appendRecord ---: cost:" + (System.currentTimeMillis() - cost));
            } catch (IOException e) {
                e.printStackTrace();
                PbLog.d(TAG, " --- appendRecord ---: failed:" + e.getMessage());
            } finally {
                fileLock.writeLock().unlock();
            }
        });
    }
}
