/*
 * Keeps idle JTdxCurlUtil objects per host key so they can be reused. set stamps an object's time
 * and appends it to that key's list, and get removes and returns the earliest-added one. A Timer
 * thread calls cleanup every 4000 ms to free entries idle longer than keepAliveDurationNs. Every
 * map and list access happens while holding the pool's own lock, so the timer thread and callers
 * never touch a list at the same time. An object handed out by get belongs to the caller until it
 * is passed back to set.
 */
package com.syvitix.guomi;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class TdxConnectPool {
    /**
     * Cap on idle objects per key; set evicts from the front until the list is below this cap
     * before appending.
     */
    private final int maxIdleNum;
    /**
     * Compared against differences of System.currentTimeMillis values, so it acts as a millisecond
     * limit; the default 30000 allows 30 seconds of idleness.
     */
    private final long keepAliveDurationNs;
    private final HashMap<String, ArrayList<JTdxCurlUtil>> mapJTdxCurlList = new HashMap<>();
    final Timer timer = new Timer();

    public TdxConnectPool(int maxIdleNum,long keepAliveDurationNs) {
        this.maxIdleNum=maxIdleNum;
        this.keepAliveDurationNs = keepAliveDurationNs;
        if (keepAliveDurationNs <= 0) {
            throw new IllegalArgumentException("keepAliveDuration <= 0: " + keepAliveDurationNs);
        }
        checkIdleCurlUtil();
    }

    public TdxConnectPool() {
        this(5, 30000);
    }

    /**
     * Removes index 0, the entry added earliest, so reuse is oldest first. Returns null for an
     * empty key, an unknown key or an empty list.
     */
    public JTdxCurlUtil get(String IP_PORT) {
        synchronized (this) {
            if (!TextUtils.isEmpty(IP_PORT) && mapJTdxCurlList.containsKey(IP_PORT)) {
                ArrayList<JTdxCurlUtil> listJTdxCurlUtil = mapJTdxCurlList.get(IP_PORT);
                if (listJTdxCurlUtil!=null && listJTdxCurlUtil.size() != 0) {
                    JTdxCurlUtil jTdxCurlUtil=listJTdxCurlUtil.get(0);
                    listJTdxCurlUtil.remove(jTdxCurlUtil);
                    return jTdxCurlUtil;
                }
                return null;
            }
            return null;
        }
    }
    /**
     * Rejects an empty key, a null object, or one whose native pointer is already zero. With
     * maxIdleNum 5 and 5 entries pooled, the oldest is deleted first, leaving 4, then the new one
     * is appended to make 5.
     */
    public boolean set(String IP_PORT, JTdxCurlUtil jTdxCurlUtil) {
        synchronized (this) {
            if (TextUtils.isEmpty(IP_PORT) || jTdxCurlUtil == null || JTdxCurlUtil.getCPtr(jTdxCurlUtil) == 0l) {
                return false;
            }

            jTdxCurlUtil.setLastUseTime(System.currentTimeMillis());
            if (!mapJTdxCurlList.containsKey(IP_PORT)) {
                ArrayList<JTdxCurlUtil> listJTdxCurlUtil = new ArrayList<>();
                mapJTdxCurlList.put(IP_PORT, listJTdxCurlUtil);
            }
            ArrayList<JTdxCurlUtil> listJTdxCurlUtil = mapJTdxCurlList.get(IP_PORT);
            if (listJTdxCurlUtil.size() ==0 ) {
                jTdxCurlUtil.SetInCache();
                listJTdxCurlUtil.add(jTdxCurlUtil);
                return true;
            } else {
                if (listJTdxCurlUtil.size()>=maxIdleNum) {
                    removeMoreIdleCurlUtil(listJTdxCurlUtil);
                    jTdxCurlUtil.SetInCache();
                    listJTdxCurlUtil.add(jTdxCurlUtil);
                    return true;
                }else {
                    jTdxCurlUtil.SetInCache();
                    listJTdxCurlUtil.add(jTdxCurlUtil);
                    return true;
                }
            }
        }
    }
    /**
     * Deletes every pooled object for the matching key but leaves the key mapped to an empty list.
     */
    public void removeIdleCurlUtilByHostInfo(String hostInfo){
        if (TextUtils.isEmpty(hostInfo)){
            return;
        }
        synchronized (this) {
            for (Map.Entry<String, ArrayList<JTdxCurlUtil>> entry : mapJTdxCurlList.entrySet()) {
                String tmpIP_PORT = entry.getKey();
                if (TextUtils.equals(hostInfo,tmpIP_PORT)){
                    for (Iterator<JTdxCurlUtil> iJTdxCurlUtil = entry.getValue().iterator(); iJTdxCurlUtil.hasNext(); ) {
                        JTdxCurlUtil jTdxCurlUtil = iJTdxCurlUtil.next();
                        jTdxCurlUtil.delete();
                        iJTdxCurlUtil.remove();
                    }
                    break;
                }
            }
        }
    }
    public void removeAllIdleCurlUtil(){
        synchronized (this) {
            for (Map.Entry<String, ArrayList<JTdxCurlUtil>> entry : mapJTdxCurlList.entrySet()) {
                String tmpIP_PORT = entry.getKey();
                for (Iterator<JTdxCurlUtil> iJTdxCurlUtil = entry.getValue().iterator(); iJTdxCurlUtil.hasNext(); ) {
                    JTdxCurlUtil jTdxCurlUtil = iJTdxCurlUtil.next();
                    jTdxCurlUtil.delete();
                    iJTdxCurlUtil.remove();
                }
            }
        }
    }
    /**
     * Deletes the front entry and recurses until the size drops below maxIdleNum. The lock is
     * reentrant, so calling this from set does not block.
     */
    public boolean removeMoreIdleCurlUtil(ArrayList<JTdxCurlUtil> listJTdxCurlUtil){
        synchronized (this) {
            if (listJTdxCurlUtil!=null && listJTdxCurlUtil.size() >= maxIdleNum) {
                JTdxCurlUtil jTdxCurlUtil = listJTdxCurlUtil.get(0);
                jTdxCurlUtil.delete();
                listJTdxCurlUtil.remove(jTdxCurlUtil);
                return removeMoreIdleCurlUtil(listJTdxCurlUtil);
            }
            return true;
        }
    }
    private void checkIdleCurlUtil() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                cleanup(System.currentTimeMillis());
            }
        }, 4000, 4000);
    }
    /**
     * Entries already deleted elsewhere have a zero pointer and are only removed, not deleted
     * again. Example: an entry stamped at 1,000,000 survives a tick at 1,030,000 (difference
     * 30000, not greater than 30000) and is freed at 1,034,000. Always returns 0.
     */
    long cleanup(long curTime) {
        synchronized (this) {
            for (Map.Entry<String, ArrayList<JTdxCurlUtil>> entry : mapJTdxCurlList.entrySet()) {
                String tmpIP_PORT = entry.getKey();
                for (Iterator<JTdxCurlUtil> iJTdxCurlUtil = entry.getValue().iterator(); iJTdxCurlUtil.hasNext(); ) {
                    JTdxCurlUtil jTdxCurlUtil = iJTdxCurlUtil.next();
                    if (JTdxCurlUtil.getCPtr(jTdxCurlUtil)==0l){
                        iJTdxCurlUtil.remove();
                        continue;
                    }
                    if (curTime - jTdxCurlUtil.getLastUseTime() > keepAliveDurationNs) {
                        jTdxCurlUtil.delete();
                        iJTdxCurlUtil.remove();//空闲超时
                    }
                }
            }
        }
        return 0;
    }
}
