/*
 * Wraps one Android SharedPreferences file, named "tdxSharedData" unless the second constructor
 * gives another name, with typed put and get methods. Every call fetches the preferences again
 * from the stored Context, and every write uses commit(), which writes synchronously and returns
 * the success flag to the caller. The typed put and get methods first check that both the file
 * name and the key are non-empty and return false or a fallback value if not. ContainKey,
 * containKey, RemoveKey and removeKey check only the key, and the upper- and lower-case versions
 * of those pairs behave identically.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class tdxSharedReferences {
    /**
     * If the second constructor sets this to null or "", each typed put or get returns its
     * fallback without touching storage.
     */
    private String mstrName="tdxSharedData";
    private Context mContext=null;
    /**
     * The context is kept for the object's lifetime and used on every call to open the preferences
     * file.
     */
    public tdxSharedReferences(Context context){
        mContext = context;
    }

    public tdxSharedReferences(Context Context, String name){
        mContext = Context;
        mstrName=name;
    }

    /**
     * A null or empty file name or key means nothing is written and false is returned.
     */
    public boolean putValue(String strKey , String strValue){
        if(null == mstrName
            || mstrName.isEmpty()
            || null == strKey
                || strKey.isEmpty())
            return false;

        // A null value is stored as "", so a stored null, a stored "" and a missing key all read
        // back as "" from getStringValue.
        if(null == strValue)
            strValue="";
        // MODE_PRIVATE is the static Context constant reached through the instance; commit()
        // returns whether the write succeeded.
        SharedPreferences.Editor edit = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE).edit();//获取编辑器
        edit.putString(strKey, strValue);
        return edit.commit();
    }

    public String getStringValue(String strKey){
    	if(null == mstrName
                || mstrName.isEmpty()
                || null == strKey
                    || strKey.isEmpty())
                return "";
    	        
        SharedPreferences sharedPreferences=mContext.getSharedPreferences(mstrName, Context.MODE_PRIVATE); 
        // A missing key yields ""; a key stored with another type makes SharedPreferences throw
        // ClassCastException.
        String name=sharedPreferences.getString(strKey,"");
        
       return name;
    }

    public int getIntValue(String strKey){
    	if(null == mstrName
                || mstrName.isEmpty()
                || null == strKey
                    || strKey.isEmpty())
                return -1;
    	        
        SharedPreferences sharedPreferences=mContext.getSharedPreferences(mstrName, Context.MODE_PRIVATE); 
        // -1 is returned both for bad input and for a missing key, so a stored -1 cannot be told
        // apart; the overload with a default lets callers pick another sentinel.
        int index=sharedPreferences.getInt(strKey,-1);
        
       return index;
    }

    public boolean putValue(String strKey , int value){
        if(null == mstrName
            || mstrName.isEmpty()
            || null == strKey
                || strKey.isEmpty())
            return false;
        
        // Stored with putInt, so reading it back needs getIntValue; getLongValue on the same key
        // would throw ClassCastException.
        SharedPreferences.Editor edit = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE).edit();//获取编辑器
        edit.putInt(strKey, value);
        return edit.commit();
    }

    public int getIntValue(String strKey , int iDefaultValue){
    	if(null == mstrName
                || mstrName.isEmpty()
                || null == strKey
                    || strKey.isEmpty())
                return iDefaultValue;
    	        
        SharedPreferences sharedPreferences=mContext.getSharedPreferences(mstrName, Context.MODE_PRIVATE); 
        int index=sharedPreferences.getInt(strKey,iDefaultValue);
        
       return index;
    }

    /**
     * A separate name from the int putValue keeps long values written with putLong, and only
     * getLongValue reads them back.
     */
    public boolean putLongValue(String strKey , long value){
        if(null == mstrName
            || mstrName.isEmpty()
            || null == strKey
                || strKey.isEmpty())
            return false;
        
        SharedPreferences.Editor edit = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE).edit();//获取编辑器
        edit.putLong(strKey, value);
        return edit.commit();
    }

    public long getLongValue(String strKey , long iDefaultValue){
    	if(null == mstrName
                || mstrName.isEmpty()
                || null == strKey
                    || strKey.isEmpty())
                return iDefaultValue;
    	        
        SharedPreferences sharedPreferences=mContext.getSharedPreferences(mstrName, Context.MODE_PRIVATE); 
        long index=sharedPreferences.getLong(strKey,iDefaultValue);
        
       return index;
    }

    public boolean putValue(String strKey , boolean bValue){
        if(null == mstrName
            || mstrName.isEmpty()
            || null == strKey
                || strKey.isEmpty())
            return false;
        
        SharedPreferences.Editor edit = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE).edit();//获取编辑器
        edit.putBoolean(strKey, bValue);
        return edit.commit();
    }

    public boolean getBooleanValue(String strKey , boolean bDefaultValue){
    	if(null == mstrName
                || mstrName.isEmpty()
                || null == strKey
                    || strKey.isEmpty())
                return bDefaultValue;
    	        
        SharedPreferences sharedPreferences=mContext.getSharedPreferences(mstrName, Context.MODE_PRIVATE); 
        // The given default is returned both for bad input and for a missing key.
        boolean index=sharedPreferences.getBoolean(strKey,bDefaultValue);
        
       return index;
    }

    /**
     * 判断共享存储中是否存在某个key值的
     */
    public boolean ContainKey(String strKey){
        // Only the key is checked here; unlike the typed accessors, the file name is used as it
        // stands.
        if(TextUtils.isEmpty(strKey)){
            return false;
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mstrName,Context.MODE_PRIVATE);
        return sharedPreferences.contains(strKey);
    }
    
    /**
     * Same behaviour as ContainKey under a lower-case name.
     */
    public boolean containKey(String strKey){
        if(TextUtils.isEmpty(strKey)){
            return false;
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mstrName,Context.MODE_PRIVATE);
        return sharedPreferences.contains(strKey);
    }
    
    public boolean RemoveKey(String strKey){
        if(TextUtils.isEmpty(strKey)){
            return false;
        }
        SharedPreferences.Editor edit = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE).edit();//获取编辑器
        edit.remove(strKey);
        return edit.commit();
    }
    
    /**
     * Same behaviour as RemoveKey; removing an absent key still commits and normally returns true.
     */
    public boolean removeKey(String strKey){
        if(TextUtils.isEmpty(strKey)){
            return false;
        }
        SharedPreferences.Editor edit = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE).edit();//获取编辑器
        edit.remove(strKey);
        return edit.commit();
    }

    /**
     * Removes every key in this one file only; the result of commit() is not reported.
     */
    public void clearShareRefernces(){
        if(TextUtils.isEmpty(mstrName))
            return;
        SharedPreferences.Editor editor = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
}
