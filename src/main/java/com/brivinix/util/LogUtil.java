/*
 * Writes timestamped log lines into one file per day under the app's cache directory. It also
 * lists, reads, zips and prunes those files, and masks or trims data before it is logged. Two
 * static switches steer output: logLevel "error" silences info calls, and logType "0" sends
 * entries to the daily file while "1" sends them to Logcat only. init stores the context used to
 * find the directory, prunes old files and writes a device summary; until then, path lookups fall
 * back to the current activity. Listing, pruning and reading all depend on the wit_yyyy-MM-dd.log
 * naming used by getFilePath.
 */
package com.brivinix.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {
    public static final String TAG = "LogUtil";
    /**
     * Set by init; getBaseFilePath() and write fall back to the current activity while it is null.
     */
    public static Context application;

    /**
     * Only the value "error" changes anything: it makes info calls return early, while error calls
     * are never filtered.
     */
    public static String logLevel = "info";

    /**
     * With "0" an entry reaches both Logcat (inside write) and the daily file; with "1" it reaches
     * Logcat only; any other value makes info and error drop the entry.
     */
    public static String logType = "0";

    public static void init(Context ctx){
        application = ctx;

        // Pruning runs before the summary is written, so today's file is never a pruning
        // candidate; if it does not exist yet, write creates it with its own header line first.
        deleteOverDays();
        String opStation = opStation(ctx);
        write("基本信息："+opStation);
    }


    public static void info(String tag, String value) {
        if(!StringUtil.isNullOrEmpty(tag)){
            // A null or empty tag logs the value alone; otherwise the entry is "tag:value".
            info(tag+":"+value);
        }else{
            info(value);
        }
    }

    public static void info(String value) {

        if ("error".equals(logLevel)) {
            return;
        }

        if("0".equals(logType)){
            // Concatenating with "" turns a null value into the text "null" instead of failing.
            write(""+value);
        }else if("1".equals(logType)){
            Log.i(TAG, value);
        }


    }

    public static void error(String tag, String value) {
        // The tag is always prepended, so a null tag yields "null:..." and an empty tag yields
        // ":...".
        error(tag + ":" + value);
    }

    public static void error(String value) {

        if("0".equals(logType)){
            write("[ERROR]"+value);
        }else if("1".equals(logType)){
            Log.e(TAG, value);
        }
    }

    /**
     * 获取基础储存路径
     *
     * @return 返回日志目录路径
     */
    private static String getBaseFilePath(Context ctx) {
        // Creates the directory on demand; the result of mkdirs is not checked, so a failure only
        // shows up later when files are opened.
        String filePath = getLogDir(ctx);
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filePath;
    }

    /**
     * 获取日志目录路径
     * 使用应用缓存目录
     */
    public static String getLogDir(Context ctx) {
        return ctx.getCacheDir().getAbsolutePath() + "/witLog";
    }

    public static String getAnychatLogDir(Context ctx){
        return ctx.getCacheDir().getAbsolutePath() + "/anychat";
    }

    /**
     * Same as the private overload, but takes its context from init or else from the current
     * activity.
     */
    public static String getBaseFilePath(){
        Context ctx = application;
        if(ctx==null){
            ctx = ActivityManager.getInstance().getCurrentActivity();
        }

        String filePath = getLogDir(ctx);
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filePath;
    }

    /**
     * 获取所有日志文件
     *
     * @return 日志文件列表
     */
    public static List<File> getLogFiles() {
        List<File> logFiles = new ArrayList<>();
        File                           folder   = new File(getBaseFilePath());
        // getBaseFilePath() already tried to create the folder, so this mainly covers a failed
        // mkdirs.
        if (!folder.exists() || !folder.isDirectory()) {
            return logFiles;
        }
        File[] files = folder.listFiles();
        // listFiles returns null when the directory cannot be read, which is treated as no logs.
        if (files==null){
            return logFiles;
        }
        for (File file : files) {
            String fileName = file.getName();
            if (fileName.startsWith("wit_") && fileName.endsWith(".log")) {
                logFiles.add(file);
            }
        }
        return logFiles;
    }

    /**
     * 获取日志文件
     *
     * @return 日志文件的路径
     */
    public static String getFilePath() {
        // yyyy-MM-dd is zero-padded, so the names sort by date as plain strings; read and
        // deleteOverDays rely on this.
        String dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        return getBaseFilePath() + "/wit_" + dateFormat + ".log";
    }

    public static String getFilePath(Context context) {
       String dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        return getBaseFilePath(context) + "/wit_" + dateFormat + ".log";
    }

    public static String getLogZipPath(Context context, String appName) {
        List<File> fileList = getLogFiles();
        // Slot 0 is reserved for the extra core log from the second cache directory, and daily
        // logs fill the remaining slots; with 3 daily files the array holds 4 entries.
        File       files[]  = new File[fileList.size() + 1];
        File       anyChatLog = new File(getAnychatLogDir(context)+"/BRAnyChatCore.log");
        files[0] = anyChatLog;
        for (int i = 0, size = fileList.size(); i < size; i++) {
            files[i + 1] = fileList.get(i);
        }

        // Removes dashes and colons from DateTool.Now() and turns spaces into a dash, so the
        // timestamp can sit inside a file name.
        String path = DateTool.Now().replace("-", "").replace(":", "")
            .replace(" ", "-");

        String zipPath_1 = SDCard.getBasePath(context) + "/" + appName + "(" + path + ").zip";
        File   zipFile   = new File(zipPath_1);
        // A zip with the same name is removed first, so the archive never contains leftovers from
        // an earlier run.
        if (zipFile.exists()) {
            zipFile.delete();
        }

        boolean flag = ZipHelper.zipFiles(files, zipPath_1);
        if (flag) {
            return zipPath_1;
        }
        // Callers get an empty string, not null, when zipping fails.
        return "";
    }

    /**
     * Removes only files matching the wit_*.log pattern, not the whole directory.
     */
    public static void delete(){
        List<File> logFiles = getLogFiles();
        for (File file : logFiles) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 删除七天以上的日志文件
     */
    public static void deleteOverDays() {
        // 获取所有日志文件
        List<File> logFiles = getLogFiles();
        // The cutoff keeps the current time of day. If now is day D at 10:00, the cutoff is D-7 at
        // 10:00. A file for D-7 parses to midnight and is deleted, while a file for D-6 is kept.
        Calendar   cal      = Calendar.getInstance();
        // 设置为一周前
        cal.add(Calendar.DAY_OF_YEAR, -7);
        Date tenDaysAgo = cal.getTime();
        // 遍历所有日志文件
        for (File file : logFiles) {
            String fileName = file.getName(); // 提取日期字符串 (wit_yyyy-MM-dd.log)
            // Leaves only the date part; a name that does not parse throws and is just logged
            // below, so foreign files are skipped.
            String dateStr  = fileName.replace("wit_", "").replace(".log", "");
            try {
                SimpleDateFormat sdf      = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date             fileDate = sdf.parse(dateStr);
                // 如果文件日期在七天前之前，则删除文件
                if (fileDate != null && fileDate.before(tenDaysAgo)) {
                    file.delete();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error parsing date from log file name: " + fileName, e);
            }
        }
    }

    /**
     * 向文件中追加内容
     *
     * @param method 方法名
     * @param log    日志内容
     */
    public static void write(String method, String log) {
        LogUtil.write(method + ":" + log);
    }

    /**
     * 向文件中追加内容
     *
     * @param log 日志内容
     */
    public static void write(String log) {

        // Every entry goes to Logcat regardless of logType, then to the file.
        Log.i(TAG, log);

        File logFile = new File(getFilePath());
        FileWriter fileWriter = null;
        // The first write of a day creates the file and starts it with a device summary line.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                //获取FileWriter
                fileWriter = new FileWriter(getFilePath(), false);
                // This reads the static application field, falling back to the current activity
                // when init() has not run, as getBaseFilePath() does.
                Context ctx = application != null ? application : ActivityManager.getInstance().getCurrentActivity();
                String opStation = opStation(ctx);
                fileWriter.write("PAD基本信息："+opStation);

                //空一行区分记录
                fileWriter.write("\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        try {
            //获取FileWriter
            if (fileWriter == null) {
                // Later entries reopen the file in append mode.
                fileWriter = new FileWriter(getFilePath(), true);
            }
            //向文件中写入内容
            fileWriter.write(DateTool.Now()+" "+log);
            //空一行区分记录
            fileWriter.write("\r\n");
            //手动刷新
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //最后需要将流关闭
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //日志中单个字符串的最大长度，超过则被清空
    public static final int MAX_LOG_STRING_LENGTH = 200*1024;

    /**
     * Returns the newest daily log as one string with "</br>" after each line, or "" when there
     * are no logs or the file is gone.
     */
    public static String read(){

        List<File> logFiles = getLogFiles();
        if(logFiles.isEmpty()){
            return "";
        }
        File lastFile = null;
        // Starting from "" lets any non-empty date win the first comparison; the largest date
        // string is the newest day.
        String lastFileName = "";
        for(File file : logFiles){
            String fileName = file.getName().replace("wit_", "").replace(".log","");
            if(fileName.compareTo(lastFileName)>0){
                lastFile = file;
                lastFileName = fileName;
            }
        }
        if(lastFile==null){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        InputStream instream = null;
        try {
            File file = lastFile;
            if (file.exists()) {
                instream = new FileInputStream(file);
                // Reads with the platform default charset, the same charset FileWriter uses when
                // writing.
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                while ((line = buffreader.readLine()) != null) {
                    sb.append(line);
                    sb.append("</br>");
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } finally {
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }


    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    public static String Now() {
        //创建一个Calendar用于获取当前时间
        Calendar calendar = Calendar.getInstance();
        //创建一个日期格式化类
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(calendar.getTime());
    }


    /**
     * Builds one semicolon-separated device summary by chaining each field onto the previous
     * string: SDK version, OS release, brand, model, manufacturer, app version, device id, Android
     * ID and serial.
     */
    private static String opStation(Context context){
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String SERIAL = Build.SERIAL;
        String uuid = DeviceTool.getDeviceId(context);
        // The trailing ";" is already part of appVersion, so the chain adds no separator after it.
        String appVersion = "V"+new AppMainfest(context).getVersionName() +";";
        String version = "Android" + Build.VERSION.RELEASE;
        String sdk = "sdk版本:" +getSdkVersion() +";";
        String ver = sdk+"系统版本:" + version+";";
        String brand = ver +"品牌:" + Build.BRAND+";";
        String model = brand +"型号:" + Build.MODEL+";";
        String company = model +"制造商:" + Build.MANUFACTURER+";";
        String verName = company +"app版本:" + appVersion;
        String UUID = verName+"UUID:" + uuid+";";
        String ANDROIDID = UUID+"ANDROIDID:" + androidId+";";
        String serial = ANDROIDID+"SERIAL:" + SERIAL+";";
        return serial;
    }

    /**
     * 获取版本名称
     * @return
     */
    public static String getSdkVersion() {
        // Stays "" if the class or field cannot be found or read.
        String verName = "";

        try {
            // 使用反射获取BuildConfig类
            Class<?> buildConfigClass = Class.forName("com.wellebex.obmbase.BuildConfig");

            // 获取VERSION_NAME字段
            Field versionNameField = buildConfigClass.getField("VERSION_NAME");
            // VERSION_NAME is static, so the object argument passed to get is ignored.
            verName = (String) versionNameField.get(buildConfigClass); // 静态字段可以用null作为实例

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return verName;
    }


    // 敏感关键词列表
    private static final String[] SENSITIVE_KEYS = {
        "password",
        "op_password",
        "opPassword",
        "pwd",
        "passwd"
    };

    //是否包含敏感词
    public static boolean isContainsSensitiveData(String data){
        //遍历敏感词
        for (String key : SENSITIVE_KEYS) {
            // Plain case-sensitive substring test: "user_password" matches, "USERPASSWORD" does
            // not.
            if (data.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断key是否包含敏感词
     */
    private static boolean isSensitiveKey(String key) {
        if (key == null || key.length() == 0) {
            return false;
        }
        String lowerKey = key.toLowerCase(Locale.getDefault());

        // 检查是否包含敏感词
        return lowerKey.contains("password")||lowerKey.contains("passwd")||lowerKey.contains("pwd");
    }

    /**
     * 脱敏 HashMap 中的敏感数据（直接修改原对象）
     */
    public static void maskSensitiveData(HashMap map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        // 先对所有匹配的 key 进行脱敏
        List<Object> keys = new ArrayList<>(map.keySet());
        for (Object keyObj : keys) {
            if (!(keyObj instanceof String)) {
                continue;
            }
            String key = (String) keyObj;
            if (isSensitiveKey(key)) {
                // Only the value is replaced; the key stays, so the log still shows which field
                // was present.
                map.put(key, "***");
            }
        }

        // 再对特定的敏感 key 进行脱敏
        for (String key : SENSITIVE_KEYS) {
            String actualKey = findKeyIgnoreCase(map, key);
            if (actualKey != null && map.containsKey(actualKey)) {
                map.put(actualKey, "***");
            }
        }
    }

    /**
     * 递归脱敏对象中的敏感数据（用于日志输出）
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object sanitizeForLog(Object args) {
        // Null and JSONObject.NULL pass through unchanged.
        if (args == null) {
            return null;
        }
        if (args == JSONObject.NULL) {
            return JSONObject.NULL;
        }
        try {
            if (args instanceof JSONObject) {
                // 处理 JSONObject
                JSONObject jo = (JSONObject) args;
                JSONObject sanitized = new JSONObject();
                Iterator<String> keys = jo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Sensitive values are masked without being inspected; every other value is
                    // sanitized recursively.
                    if (isSensitiveKey(key)) {
                        sanitized.put(key, "***");
                    } else {
                        Object value = jo.get(key);
                        sanitized.put(key, sanitizeForLog(value));
                    }
                }
                return sanitized;
            } else if (args instanceof JSONArray) {
                // 处理 JSONArray
                JSONArray ja = (JSONArray) args;
                JSONArray sanitized = new JSONArray();
                for (int i = 0; i < ja.length(); i++) {
                    Object value = ja.get(i);
                    sanitized.put(sanitizeForLog(value));
                }
                return sanitized;
            } else if (args instanceof Map) {
                // 处理 Map（兼容）
                HashMap hashMap = new HashMap((Map) args);
                maskSensitiveData(hashMap);

                // 递归处理 Map 中的嵌套对象
                List<Object> keys = new ArrayList<>(hashMap.keySet());
                for (Object key : keys) {
                    Object value = hashMap.get(key);
                    if (value instanceof Map || value instanceof JSONObject ||
                            value instanceof JSONArray || value instanceof List) {
                        hashMap.put(key, sanitizeForLog(value));
                    }
                }
                return hashMap;
            } else if (args instanceof List) {
                // 处理 List
                List list = (List) args;
                List sanitized = new ArrayList();
                for (Object item : list) {
                    sanitized.add(sanitizeForLog(item));
                }
                return sanitized;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scalars are returned as-is; if any exception occurs during copying, the catch falls
        // through to here and the original, unmasked input is returned.
        return args;
    }

    /**
     * 在 HashMap 中查找不区分大小写的 key
     */
    private static String findKeyIgnoreCase(HashMap map, String targetKey) {
        // Returns the first match in HashMap iteration order, or null when no string key matches.
        for (Object keyObj : map.keySet()) {
            if (keyObj instanceof String) {
                String key = (String) keyObj;
                if (key.equalsIgnoreCase(targetKey)) {
                    return key;
                }
            }
        }
        return null;
    }

    //过滤参数且大，避免日志过大
    public static JSONObject filterLongStrings(JSONObject jsonObject) {
        // Returns a filtered copy; the input object is not modified.
        if (jsonObject == null) {
            return null;
        }
        JSONObject jo = new JSONObject();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    if (((String) value).length() > MAX_LOG_STRING_LENGTH) {
                        // The key is kept with an empty value, so the structure stays visible
                        // while the bulk is dropped.
                        jo.put(key, "");
                    } else {
                        jo.put(key, value);
                    }
                } else if (value instanceof JSONObject) {
                    jo.put(key, filterLongStrings((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    jo.put(key, filterLongStrings((JSONArray) value));
                } else {
                    jo.put(key, value);
                }
            } catch (JSONException ignored) {
            }
        }

        return jo;
    }

    public static JSONArray filterLongStrings(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        JSONArray ja = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // Same rules as the JSONObject overload; nested objects and arrays are filtered
                // recursively.
                Object value = jsonArray.get(i);
                if (value instanceof String) {
                    if (((String) value).length() > MAX_LOG_STRING_LENGTH) {
                        ja.put("");
                    } else {
                        ja.put(value);
                    }
                } else if (value instanceof JSONObject) {
                    ja.put(filterLongStrings((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    ja.put(filterLongStrings((JSONArray) value));
                } else {
                    ja.put(value);
                }
            } catch (JSONException ignored) {
            }
        }
        return ja;
    }
}
