/*
 * Keeps string key-value pairs in one lazily created shared instance reached through getInstance.
 * get returns "" both for a missing key and for a stored null value, so callers cannot tell an
 * absent key from an empty value.
 */
package com.galrero.h5browser.data;

import java.util.HashMap;

/**
 * 功能: 网站内全局变量数据存储
 */

public class PbEWebStoreData {
    private HashMap<String, String> mWebStoreMap = new HashMap<String, String>();

    //================单例初始化开始===============================
    private static class PbEWebStoreDataHolder {
        //在静态内部类中持有单例类的一个实例，并且自行实例化
        private static final PbEWebStoreData sInstance = new PbEWebStoreData();
    }

    //提供一个全局访问点
    public static PbEWebStoreData getInstance() {
        // The holder class, and with it the instance, is initialized only on the first call, and
        // JVM class initialization runs that step only once.
        return PbEWebStoreDataHolder.sInstance;
    }

    //构造方法私有化，不允许外部初始化
    private PbEWebStoreData() {}
    //================单例初始化结束===============================

    /**
     * 值存储
     * @param key key
     * @param value value
     * @return 是否存储成功
     */
    public boolean put(String key, String value){
        if(mWebStoreMap == null){
            mWebStoreMap = new HashMap<>();
        }
        // An existing value for the same key is replaced, and the result is always true.
        mWebStoreMap.put(key, value);
        return true;
    }

    /**
     * 根据key取值
     * @param key key
     * @return value
     */
    public String get(String key){
        if(mWebStoreMap == null){
            return "";
        }
        String value = mWebStoreMap.get(key);
        if(value != null){
            return value;
        }

        return "";
    }

    /**
     * 清理map
     */
    public void clear(){
        mWebStoreMap.clear();
    }


    /**
     * 根据key清理单个map
     */
    public void clearWithKey(String key){
        // Removing a key that is not present leaves the map unchanged.
        mWebStoreMap.remove(key);
    }
}
