/*
 * Keeps a disk-size budget for per-widget resource folders under the sandbox "data" directory and
 * evicts the least recently accessed widgets when the budget is exceeded. Callers set the budget
 * in KB through spaceUnitConvert2Byte and record accesses through updateWidgeIDAccessTime.
 * widgetMaxCacheSpaceJudge then sizes each tracked widget folder with getDirSize, picks the oldest
 * entries until enough bytes are covered, and removes them with deleteAllFiles. The access-time
 * map and the budget are static and shared, and the instance methods touch the map under one lock.
 * Only widgets present in the access-time map are measured or evicted, and nothing happens until a
 * budget has been set.
 */
package com.wellebex.webresourcespace;

import android.text.TextUtils;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebResourceSpaceManager {

    /**
     * Budget in bytes; -1 means no budget, and widgetMaxCacheSpaceJudge returns at once while it
     * stays -1.
     */
    public static long maxCacheSize = -1;
    /**
     * Maps a widget ID to the System.currentTimeMillis() of its last recorded access; both the set
     * of folders measured and the eviction order come from this map.
     */
    public static Map<String, Long> widgetIDLastAccessTimeMap = new HashMap<>();
    /**
     * Gate for calls of widgetMaxCacheSpaceJudge(true): such calls do nothing unless this is true.
     */
    public static boolean spaceJudgeForH5ZipWidgetFlag = false;
    private String TAG = "WebResourceSpaceManager";
    private Object lock = new Object();
    //widegt根目录路径
    private String WebResourceDirectory = GmuUtils.getSandBoxPathNoSlash() + "/data";
    /**
     * When the judge is called with true, IDs in this set are skipped and never queued for
     * deletion.
     */
    private Set<String> h5ZipWidgetIdNames = new HashSet<>();//本次下载资源压缩包的组件名（widgetName）的集合

    /**
     * Returns the one instance created by the holder class, which the JVM initializes on first
     * access, so creation is lazy and happens once.
     */
    public static WebResourceSpaceManager getInstance() {
        return WebResourceSpaceManagerInstanceHolderClass.instanceHolder;
    }

    //将以kb为单位的缓存最大值 转为以b为单位
    public long spaceUnitConvert2Byte(long maxSpaceSize_KB) {
        try {
            // Negative input leaves the budget unchanged and returns the current value; e.g. 100
            // KB sets 102400 bytes, while -5 keeps whatever was set before, or -1 if nothing was.
            if (maxSpaceSize_KB >= 0) {
                maxCacheSize = maxSpaceSize_KB * 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxCacheSize;
    }

    //此方法来提供给外层使用，调用此方法的话会优先更新widgeID最近被访问的时间
    public void updateWidgeIDAccessTime(String widgeID) {
        try {
            if (TextUtils.isEmpty(widgeID)) {
                return;
            }

            // Uses the same lock as the eviction pass, so an access cannot be recorded while
            // entries are being removed from the map.
            synchronized (lock) {
                widgetIDLastAccessTimeMap.put(widgeID, System.currentTimeMillis());
                LogUtils.d(TAG, "更新组件访问时间:  组件widgetID=" + widgeID + "被访问了, 时间=" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除某个目录以及这个目录下的所有文件
    public void deleteAllFiles(String folderPath) {
        try {
            if (TextUtils.isEmpty(folderPath)) {
                return;
            }

            File folder = new File(folderPath);
            if (folder.exists()) {//判断是否存在此文件夹
                deleteAllFilesHelper(folder);
                // The contents go first because File.delete removes a directory only when it is
                // empty.
                folder.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除某个目录下的所有文件
    private void deleteAllFilesHelper(File folder) {
        File[] files = folder.listFiles();    //定义文件数组，存储所有文件和文件夹

        if (files != null) {
            for (File file : files) {   //循环遍历
                // Works depth-first: each subdirectory is emptied before its own delete call.
                if (file.isDirectory()) { //判断是文件夹，递归调用（在调用自身，进行深层次删除文件）
                    deleteAllFilesHelper(file);    //递归调用，删除文件夹下的文件与文件夹
                    try {
                        file.delete();
                    } catch (Exception e) {
                        LogUtils.e("exception", e.getMessage());
                    }
                } else {                //删除文件即可
                    if (file.exists()) {//文件存在
                        // For a plain file listFiles returns null, so this recursive call does
                        // nothing and the file is then deleted directly.
                        deleteAllFilesHelper(file);
                        try {
                            //删除文件
                            file.delete();
                        } catch (Exception e) {
                            LogUtils.e("exception", e.getMessage());
                        }
                    }
                }
            }
        }
    }

    //获得某个文件或者文件夹的占用的空间大小
    public long getDirSize(File file) {
        // A missing path counts as 0, and a directory is the recursive sum of its children's
        // lengths; e.g. a folder with a 10-byte file and a subfolder holding a 5-byte file gives
        // 15.
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();//listFiles方法可以将某个目录下的所有文件和目录作为一个数组返回
                long size = 0;
                for (File f : children)
                    size += getDirSize(f);
                return size;//返回最终的大小
            } else {
                long size = file.length();
                return size;
            }
        } else {
            return 0;
        }
    }

    //判断是否需要删除,如果需要的话就要进行删除
    public void widgetMaxCacheSpaceJudge(final boolean spaceJudgeForH5ZipWidgetFlag) {
        // The parameter shadows the static field of the same name. Passing true marks a pass that
        // must spare the IDs in h5ZipWidgetIdNames, and such a pass runs only if the static flag
        // also allows it.
        try {
            if (WebResourceSpaceManager.maxCacheSize == -1) {
                return;
            }

            if (spaceJudgeForH5ZipWidgetFlag == true && WebResourceSpaceManager.spaceJudgeForH5ZipWidgetFlag == false) {
                return;
            }

            synchronized (lock) {
                LogUtils.d(TAG, "组件最大缓存空间判断程序开始....... ");
                if (widgetIDLastAccessTimeMap.size() > 0) {
                    long totalSize = 0;//记录已有的所有的组件包占用的空间大小(单位为b)
                    long needToDeleteSize = 0;//记录需要删除的总的组件包占用的空间大小(单位为b)
                    long deletedSize = 0;//记录已加入删除队列的组件包占用的空间大小(单位为b)
                    //记录所有组件存储空间大小
                    Map<String, Long> currentWgtIDMap = new HashMap<>();
                    List<String> wgtIdList = new ArrayList<>();//记录所有现在需要删除的组件的ID
                    //计算总占用量（以B为单位）
                    for (String widgetID : widgetIDLastAccessTimeMap.keySet()) {
                        try {
                            // Folders live at <sandbox>/data/<widgetID>; an ID with no folder is
                            // recorded as 0 bytes, so it can still be picked and dropped from the
                            // map.
                            File currentFile = new File(WebResourceDirectory + File.separator + widgetID);
                            //判断文件夹是否存在
                            if (currentFile.exists()) {
                                //如果文件存在
                                long currentTotalWebResourceSpace = getDirSize(currentFile);
                                currentWgtIDMap.put(widgetID, currentTotalWebResourceSpace);
                                totalSize += currentTotalWebResourceSpace;
                                LogUtils.d(TAG, "现在当前widgetID=" + widgetID + "的空间大小为" + currentTotalWebResourceSpace);
                            } else {
                                currentWgtIDMap.put(widgetID, 0L);
                                LogUtils.d(TAG, "现在当前widgetID=" + widgetID + "的空间大小为0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //判断是否需要删除
                    if (totalSize > maxCacheSize) {
                        //要删除
                        needToDeleteSize = totalSize - maxCacheSize;
                        LogUtils.d(TAG, "现在当前空间总大小为：" + totalSize + "   需要删除的空间大小为：" + needToDeleteSize);

                        //每次需要删除空间大小的时候，按最近访问时间重新设置优先级
                        List<Map.Entry<String, Long>> prioList = new ArrayList<>(widgetIDLastAccessTimeMap.entrySet());
                        Collections.sort(prioList, ComparatorImpl);

                        // With a budget of 1000 bytes and a total of 1500, 500 bytes must go. If
                        // the oldest widget holds 300 bytes the loop continues; a next one of 400
                        // brings the sum to 700, which meets 500, so both are queued and the loop
                        // stops.
                        for (Map.Entry<String, Long> mapping : prioList) {
                            try {
                                String currentWidgetId = mapping.getKey();
                                //如果传过来的是最新下载下来的资源包的情况,则将不属于此次下载下来资源包的其他组件包放入待删除的队列中
                                if (spaceJudgeForH5ZipWidgetFlag == true && h5ZipWidgetIdNames.contains(currentWidgetId)) {
                                    LogUtils.d(TAG, "原本需要删除组件widgetID=" + currentWidgetId + ",其空间大小为=" + currentWgtIDMap.get(currentWidgetId) + ",但是这个Widget是本次下载下来的资源压缩包，故不删除");
                                    continue;
                                } else {
                                    // Only queued widgets add to the sum; spared ones are skipped
                                    // before the break check, so they never end the loop.
                                    deletedSize = deletedSize + currentWgtIDMap.get(currentWidgetId);
                                }
                                LogUtils.d(TAG, "删除组件widgetID=" + currentWidgetId + ",其空间大小为=" + currentWgtIDMap.get(currentWidgetId));
                                wgtIdList.add(currentWidgetId);


                                if (deletedSize < needToDeleteSize) {
                                    //需要继续加入队列，继续遍历
                                } else {
                                    break;
                                    //直接往下走删除操作了
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        //遍历需要删除的队列，并进行删除
                        if (wgtIdList.size() > 0) {
                            for (String willDeleteWidgetID : wgtIdList) {
                                try {
                                    //删除此组件文件夹下所有文件
                                    if (!TextUtils.isEmpty(willDeleteWidgetID)) {
                                        deleteAllFiles(WebResourceDirectory + File.separator + willDeleteWidgetID);
                                        //更新map的信息
                                        widgetIDLastAccessTimeMap.remove(willDeleteWidgetID);
                                        LogUtils.d(TAG, "删除组件widgetID=" + willDeleteWidgetID + "的空间");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }

                LogUtils.d(TAG, "组件最大缓存空间判断程序结束....... ");
                LogUtils.d(TAG, " ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //长整型由小到大排序的比较器
    private Comparator<Map.Entry<String, Long>> ComparatorImpl = new Comparator<Map.Entry<String, Long>>() {
        @Override
        public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
            // Sorts in ascending order of timestamp, so the smallest (oldest) millisecond value
            // comes first.
            return o1.getValue().compareTo(o2.getValue());// 从小到大
        }
    };

    private static class WebResourceSpaceManagerInstanceHolderClass {
        private static WebResourceSpaceManager instanceHolder = new WebResourceSpaceManager();
    }
}
