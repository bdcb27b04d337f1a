/*
 * Keeps a search history as one text string plus a count in a SharedPreferences file named by
 * mRecordName. onNotify adds the searched text from a matching notification: a new entry goes to
 * the front and raises the count, and a repeated one moves to the front. Trailing ';'-separated
 * pieces are trimmed when the count or length is over the limit. GetJavaViewInfo reads the count
 * or the text back.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvitix.AndroidCore.tdxParam;

/**
 * 公告搜索的历史内容
 * **/
public class SearchGgRecord{
	
	public static final String SEARCH_RECORD = "SEARCH_RECORD";
	/**记录文个数记录**/ 
	public static final String RECORD_NUM = "RECORD_NUM";
	/**记录文本信息**/
	public static final String RECORD_TXT = "RECORD_TXT";
	/**默认的存储的最大条数**/
	private int mMaxRecord = 8;
	private Context mContext;
	
	/**
	 * The SharedPreferences file name. The second constructor lets several histories sit in
	 * separate files.
	 */
	private String mRecordName = SEARCH_RECORD;

    public SearchGgRecord(Context context){
        this.mContext = context;
    }
    
    public SearchGgRecord(Context context, String recordName) {
    	this.mContext = context;
    	this.mRecordName = recordName;
	}
    
    public void SetMaxRecordNum(int num){
        this.mMaxRecord = num;
    }
    
	/**
	 * Acts only for this one notify type with exactly two parameters, where parameter 0 has type 3
	 * and is not null.
	 */
	public void onNotify(int notifyType,tdxParam infoObj,long handle)
	{
		if( notifyType == 268464161)
		{
			//文本搜索回调
			if(infoObj.getParamNum() != 2 ){
				return;
			}
			
			if(infoObj.getParamTypeByNo(0) != 3){
				return;
			}
			
			String tmpStr = infoObj.getParamByNo(0);
			if(tmpStr == null){
				return;
			}
			
			SharedPreferences sp = this.mContext.getSharedPreferences(mRecordName, Context.MODE_PRIVATE);
			String recordInfo = sp.getString(RECORD_TXT, "");
			int num = sp.getInt(RECORD_NUM, 0);
			
			// -1 means tmpStr is not yet stored as a whole entry.
			int ret = findRecord(recordInfo, tmpStr);
			
			SharedPreferences.Editor editor = sp.edit();
			if(ret == -1)
			{
				recordInfo  = tmpStr+recordInfo;
				num++;
			}
			else
			{
				// The old copy is cut out and tmpStr is put in front, so the count stays the same.
				recordInfo = tmpStr + recordInfo.substring(0, ret) + recordInfo.substring(ret + tmpStr.length());
			}
			
			//超出条数或长度时裁掉末尾的记录
			if(mMaxRecord<num
					|| 512<recordInfo.length()){
				// Each pass cuts at the last ';' and drops it and everything after it. For
				// example, "a;b;c;d;" becomes "a;b;c;d", then "a;b;c", then "a;b". The count falls
				// by one.
				for(int i=0; i<3; i++){
					int pos = recordInfo.lastIndexOf(";");
					if(pos != -1){
						recordInfo = recordInfo.substring(0, pos);
					}
				}
				num--;
			}
			
			editor.putInt(RECORD_NUM, num);
			editor.putString(RECORD_TXT, recordInfo);
			editor.commit();
			
		}
	}
	
	/**
	 * Searches backwards for an entry whose ends fall on ';' or the string ends. For example, in
	 * "xab;" the entry "ab;" at 1 is rejected because 'x' comes before it, and the search returns
	 * -1. An empty entry returns the record's length, which leaves the record unchanged.
	 */
	private static int findRecord(String record, String entry)
	{
		int from = record.length();
		while(from >= 0){
			int pos = record.lastIndexOf(entry, from);
			if(pos == -1 || entry.length() == 0){
				return pos;
			}
			int end = pos + entry.length();
			boolean startOk = pos == 0 || entry.startsWith(";") || record.charAt(pos - 1) == ';';
			boolean endOk = end == record.length() || entry.endsWith(";") || record.charAt(end) == ';';
			if(startOk && endOk){
				return pos;
			}
			from = pos - 1;
		}
		return -1;
	}
	
	/**
	 * 9225 returns the stored count as text and 9226 the stored record string. Any other number
	 * gives "".
	 */
	public String GetJavaViewInfo(int infoNo)
	{
		switch(infoNo)
		{
			case 9225:
				SharedPreferences sp = mContext.getSharedPreferences(mRecordName, Context.MODE_PRIVATE);
				int num = sp.getInt(RECORD_NUM, 0);
				return num+"";
			case 9226:
				sp = mContext.getSharedPreferences(mRecordName, Context.MODE_PRIVATE);
				String txt = sp.getString(RECORD_TXT, "");
				return txt;
		}
		return "";
	}
}
