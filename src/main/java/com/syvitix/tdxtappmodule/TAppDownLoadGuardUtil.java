/*
 * Limits repeated downloads of the same TApp package. Entries are keyed by name and URL joined
 * with '#'. Each entry keeps the start time of its window, a repeat count and the local file path.
 * addTAppDownLoadInfo is called for each download to create or bump an entry, and
 * checkNeedReturnFail then reports true once ten repeats fall within ten minutes.
 * removeDownLoadFile deletes the stored file and cleanDownLoadInfo forgets the entry, with all
 * state held by one lazily created instance.
 */
package com.syvitix.tdxtappmodule;

import android.text.TextUtils;

import com.syvitix.downloadutil.FileUtil;

import java.util.HashMap;

//针对TAPP文件的重复下载保护
public class TAppDownLoadGuardUtil {
    private static TAppDownLoadGuardUtil singleInstance=null;

    private HashMap<String,TAppDownLoadInfo> mTAppDownLoadInfo=null;//TAPP下载信息

    /**
     * Creates the single instance on the first call, while the map inside is created only on the
     * first add.
     */
    public static TAppDownLoadGuardUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new TAppDownLoadGuardUtil();
        }
        return singleInstance;
    }

    /**
     * Ignores an empty name or URL. A new key starts with count 0. Each later call within ten
     * minutes of the window start adds 1, and a later call restarts the window at count 0. The
     * file path is stored only when the entry is created, so later calls keep the old path.
     */
    public void addTAppDownLoadInfo(String tAppName,String tAppUrl,String tAppFile)
    {
        if (TextUtils.isEmpty(tAppName) || TextUtils.isEmpty(tAppUrl))
            return;

        if (mTAppDownLoadInfo == null)
            mTAppDownLoadInfo = new HashMap<String, TAppDownLoadInfo>();

        String tAppDownLoadKey = genDownLoadKey(tAppName,tAppUrl);

        TAppDownLoadInfo itemInfo = mTAppDownLoadInfo.get(tAppDownLoadKey);
        if (itemInfo == null) {
            TAppDownLoadInfo tItemInfo = new TAppDownLoadInfo(tAppName,tAppUrl,tAppFile);
            mTAppDownLoadInfo.put(tAppDownLoadKey,tItemInfo);
        } else {
            itemInfo.updateTAppDownLoadInfo();
        }
    }

    /**
     * An empty name or URL counts as a failure and returns true, while a key that was never added
     * returns false.
     */
    public boolean checkNeedReturnFail(String tAppName,String tAppUrl)
    {
        if (TextUtils.isEmpty(tAppName) || TextUtils.isEmpty(tAppUrl))
            return true;

        if (mTAppDownLoadInfo == null)
            return false;

        String tAppDownLoadKey = genDownLoadKey(tAppName,tAppUrl);

        if (!mTAppDownLoadInfo.containsKey(tAppDownLoadKey))
            return false;

        TAppDownLoadInfo itemInfo = mTAppDownLoadInfo.get(tAppDownLoadKey);
        if (itemInfo != null)
            return itemInfo.checkNeedReturnFail();

        return false;
    }

    /**
     * True only when an entry exists and its file path is non-empty. After removeDownLoadFile this
     * gives false, although the entry remains.
     */
    public boolean isDownLoadFileExist(String tAppName,String tAppUrl)
    {
        if (TextUtils.isEmpty(tAppName) || TextUtils.isEmpty(tAppUrl))
            return false;

        if (mTAppDownLoadInfo == null)
            return false;

        String tAppDownLoadKey = genDownLoadKey(tAppName,tAppUrl);

        if (!mTAppDownLoadInfo.containsKey(tAppDownLoadKey))
            return false;

        TAppDownLoadInfo itemInfo = mTAppDownLoadInfo.get(tAppDownLoadKey);
        return itemInfo.isDownLoadFileExist();
    }

    public void removeDownLoadFile(String tAppName,String tAppUrl)
    {
        if (TextUtils.isEmpty(tAppName) || TextUtils.isEmpty(tAppUrl))
            return;

        if (mTAppDownLoadInfo == null)
            return;

        String tAppDownLoadKey = genDownLoadKey(tAppName,tAppUrl);

        if (!mTAppDownLoadInfo.containsKey(tAppDownLoadKey))
            return;

        TAppDownLoadInfo itemInfo = mTAppDownLoadInfo.get(tAppDownLoadKey);
        itemInfo.cleanDownLoadFile();
    }

    public void cleanDownLoadInfo(String tAppName,String tAppUrl)
    {
        if (TextUtils.isEmpty(tAppName) || TextUtils.isEmpty(tAppUrl))
            return;

        if (mTAppDownLoadInfo == null)
            return;

        String tAppDownLoadKey = genDownLoadKey(tAppName,tAppUrl);

        if (!mTAppDownLoadInfo.containsKey(tAppDownLoadKey))
            return;

        mTAppDownLoadInfo.remove(tAppDownLoadKey);
    }

    /**
     * Name "a" and URL "b" give the key "a#b".
     */
    private String genDownLoadKey(String tAppName,String tAppUrl)
    {
        return tAppName+"#"+tAppUrl;
    }

    /**
     * A non-static inner class, so each entry is tied to the guard object that created it.
     */
    public class TAppDownLoadInfo {
        protected String tAppName;	// TApp包名称
        protected String tAppUrl;		// TApp包下载链接
        protected String tAppFile;	// TApp下载文件

        protected long   firstDownLoadTime = 0; // 第一次下载时间
        protected int    nDownLoadTimes    = 0; // 下载次数

        public TAppDownLoadInfo(String appName,String appUrl,String appFile) {
            this.tAppName = appName;
            this.tAppUrl  = appUrl;
            this.tAppFile = appFile;

            this.firstDownLoadTime = System.currentTimeMillis();
            this.nDownLoadTimes    = 0;
        }

        /**
         * The window is 10*60*1000 = 600000 ms. With the first download at time 0, ten further
         * adds before 600000 ms bring the count to 10. An add at or after 600000 ms resets the
         * start time to now and the count to 0.
         */
        public void updateTAppDownLoadInfo() {
            if ((System.currentTimeMillis() - this.firstDownLoadTime) < 10 * 60 * 1000) {
                this.nDownLoadTimes += 1;
            } else {
                this.firstDownLoadTime = System.currentTimeMillis();
                this.nDownLoadTimes    = 0;
            }
        }

        /**
         * Needs both a count of at least 10 and a window still under 600000 ms old. A stale window
         * with count 10 returns false until the next add resets it.
         */
        public boolean checkNeedReturnFail() {
            if (nDownLoadTimes < 10)
                return false;

            if ((System.currentTimeMillis() - this.firstDownLoadTime) < 10 * 60 * 1000 && this.nDownLoadTimes >= 10)
                return true;

            return false;
        }

        /**
         * Deletes the file and blanks the path, so a second call does nothing. The entry and its
         * counters are kept.
         */
        public void cleanDownLoadFile()
        {
            if (!TextUtils.isEmpty(tAppFile)) {
                FileUtil.deleteFile(tAppFile);
                tAppFile = "";
            }
        }

        public boolean isDownLoadFileExist() {
            return !TextUtils.isEmpty(tAppFile);
        }
    }
}
