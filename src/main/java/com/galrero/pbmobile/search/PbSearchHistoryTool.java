/*
 * Persists the recently viewed search list in the file pb_searchhistory.dat and converts it to and
 * from an in-memory list whose newest item is first and whose last element is a null placeholder.
 * The file is a short record count followed by records, oldest first. Each record holds a short
 * market id, three short-length-prefixed byte strings (code, extcode, name) and a short group
 * flag. Loading reverses the file order. Adding inserts at the front and then rewrites the whole
 * file through the private save method.
 */
package com.galrero.pbmobile.search;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbByteBuffer;
import com.galrero.pbkit.utils.PbEncodingUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockSearchDataItem;

import java.util.ArrayList;
import java.util.Collections;

public class PbSearchHistoryTool {
	// 加载近期浏览股票
	public static final String FILENAME_SEARCH_HISTORY = "pb_searchhistory.dat";

	/**
	 * 从文件中加入历史记录搜索，保存到搜索结果中
	 */
	public static ArrayList<PbStockSearchDataItem> initHistorySearchResultFromFile() {
		ArrayList<PbStockSearchDataItem> searchKbDataResultList = new ArrayList<PbStockSearchDataItem>();
		searchKbDataResultList.clear();
		PbFileService pbFileService = new PbFileService(PbGlobalData.getInstance().getContext());
		byte[] searchHistoryBytes = new byte[pbFileService.getFileSize(FILENAME_SEARCH_HISTORY) + 1];
		int readCount = pbFileService.readFile(FILENAME_SEARCH_HISTORY, searchHistoryBytes);
		// A failed read yields a list holding only the null placeholder, the same shape as an
		// empty history.
		if (readCount == -1) {
			searchKbDataResultList.add(null);
			return searchKbDataResultList;
		}
		PbStockSearchDataItem kbDataItem;
		
		short groupNums;
		short marketID;
		String code;
		String name;
		String extcode;
		short length;
		short groupFlag;
		
		int pos = 0;
		// Every field is read at a running offset that advances by 2 for each short and by the
		// prefix length for each string.
		groupNums = PbByteBuffer.getShort(searchHistoryBytes, pos);
		pos += 2;
		for (int k = 0; k < groupNums; k++) {
			// 市场
			marketID = PbByteBuffer.getShort(searchHistoryBytes, pos);
			pos += 2;

			// 代码
			length = PbByteBuffer.getShort(searchHistoryBytes, pos);
			pos += 2;
			// Each string is stored as its byte length followed by that many bytes, decoded here
			// as UTF-8.
			byte[] codeBytes = new byte[length];
			PbByteBuffer.getBytes(searchHistoryBytes, pos, codeBytes, 0, length);
			code = PbEncodingUtils.getString(codeBytes, "UTF-8");
			pos += length;
			
			// 扩展码
			length = PbByteBuffer.getShort(searchHistoryBytes, pos);
			pos += 2;
			byte[] extCodeBytes = new byte[length];
			PbByteBuffer.getBytes(searchHistoryBytes, pos, extCodeBytes, 0, length);
			extcode = PbEncodingUtils.getString(extCodeBytes, "UTF-8");
			pos += length;
			
			// 名称
			length = PbByteBuffer.getShort(searchHistoryBytes, pos);
			pos += 2;
			byte[] nameBytes = new byte[length];
			PbByteBuffer.getBytes(searchHistoryBytes, pos, nameBytes, 0, length);
			name = PbEncodingUtils.getString(nameBytes, "UTF-8");
			pos += length;
			
			// 组别
			groupFlag = PbByteBuffer.getShort(searchHistoryBytes, pos);
			pos += 2;
			
			kbDataItem = new PbStockSearchDataItem();
			kbDataItem.market = marketID;
			kbDataItem.code = code;
			kbDataItem.extcode = extcode;
			kbDataItem.name = name;
			kbDataItem.groupFlag = groupFlag;
			searchKbDataResultList.add(kbDataItem);
		}
		// 最新的股票显示在最上面
		Collections.reverse(searchKbDataResultList);

		// 这时为末尾，为了假实现清空所有历史记录
		searchKbDataResultList.add(null);
		return searchKbDataResultList;
	}

	/**
	 * 增加一个历史记录搜索的股票，已存在时不重复添加
	 */
	public static void addToHistory(ArrayList<PbStockSearchDataItem> searchKbDataResultList, PbStockSearchDataItem kbDataItem) {
		// A list created here is saved to the file but is not visible to the caller.
		if (searchKbDataResultList == null) {
			searchKbDataResultList = new ArrayList<PbStockSearchDataItem>();
		}
		
		boolean exists = false;
		// The bound size() - 1 skips the trailing null placeholder. An empty list gives -1, so no
		// entries are compared.
		for (int i = 0; i < searchKbDataResultList.size() - 1; i++) {
			// An entry counts as a duplicate when the market ids match and the codes are equal
			// ignoring case.
			if (kbDataItem.code.equalsIgnoreCase(searchKbDataResultList.get(i).code) && kbDataItem.market == searchKbDataResultList.get(i).market) {
				exists = true;
				break;
			}
		}
		// A duplicate keeps its current position, yet the file is still rewritten with the
		// unchanged list.
		if (!exists) {
			if (searchKbDataResultList.size() > 0) {
				// Inserting at index 0 makes the item the newest and leaves the null placeholder
				// last.
				searchKbDataResultList.add(0, kbDataItem);
			} else {
				// An empty list gets the item plus a placeholder, so the save step can drop
				// exactly one trailing element.
				searchKbDataResultList.add(kbDataItem);
				searchKbDataResultList.add(null);
			}
		}
		saveHistorySearchResultToFile(searchKbDataResultList);
	}

	/**
	 * 清空所有历史记录
	 */
	public static void clearHistorySearchResultFromFile() {
		PbFileService pbFileService = new PbFileService(PbGlobalData.getInstance().getContext());
		int fileLen = pbFileService.getFileSize(FILENAME_SEARCH_HISTORY);
		// A negative size is taken to mean there is no file to delete.
		if (fileLen < 0) {
			return;
		}
		pbFileService.deleteFile(FILENAME_SEARCH_HISTORY);
	}

	/**
	 * 将历史记录获取到的结果保存到文件中
	 */
	private static void saveHistorySearchResultToFile(ArrayList<PbStockSearchDataItem> searchKbDataResultList) {
	    // 记录数量
        int marketCount = searchKbDataResultList.size();
	    // 最后一条为null，不用存
        marketCount -= 1;
        // 每条记录预留100字节
        int tmpLen = marketCount * 100;
        // The buffer reserves 100 bytes per record plus 2 bytes for the count.
        byte[] searchKbDataReqBytes = new byte[tmpLen + 2];
        int pos = 0;
        // The count excludes the placeholder: a list [C, B, A, null] stores 3.
        PbByteBuffer.putShort(searchKbDataReqBytes, pos, (short) marketCount);
        pos += 2;
        
        PbStockSearchDataItem kbDataItem;
        // 倒序保存
        for (int k = searchKbDataResultList.size() - 2; k >= 0; k--) {
            kbDataItem = searchKbDataResultList.get(k);
            if (kbDataItem != null) {
                short marketID = kbDataItem.market;
                PbByteBuffer.putShort(searchKbDataReqBytes, pos, marketID);
                pos += 2;

                byte[] codeBuffer = kbDataItem.code.getBytes();
                // The length prefix is the encoded byte count, not the character count.
                PbByteBuffer.putShort(searchKbDataReqBytes, pos, (short)codeBuffer.length);
                pos += 2;
                PbByteBuffer.putBytes(searchKbDataReqBytes, pos, codeBuffer, 0, codeBuffer.length);
                pos += codeBuffer.length;

                codeBuffer = kbDataItem.extcode.getBytes();
                PbByteBuffer.putShort(searchKbDataReqBytes, pos, (short)codeBuffer.length);
                pos += 2;
                PbByteBuffer.putBytes(searchKbDataReqBytes, pos, codeBuffer, 0, codeBuffer.length);
                pos += codeBuffer.length;
                
                codeBuffer = kbDataItem.name.getBytes();
                PbByteBuffer.putShort(searchKbDataReqBytes, pos, (short)codeBuffer.length);
                pos += 2;
                PbByteBuffer.putBytes(searchKbDataReqBytes, pos, codeBuffer, 0, codeBuffer.length);
                pos += codeBuffer.length;

                PbByteBuffer.putShort(searchKbDataReqBytes, pos, kbDataItem.groupFlag);
                pos += 2;
            }
        }

		PbFileService pbFileService = new PbFileService(PbGlobalData.getInstance().getContext());
		try {
			// Only the first pos bytes are written, so the unused reserved space is not stored.
			pbFileService.saveToFile(FILENAME_SEARCH_HISTORY, searchKbDataReqBytes, pos);
			PbLog.i("SearchActivity", "saveHistorySearchResultToFile Success!");
		} catch (Exception e) {
			PbLog.e("SearchActivity", "saveHistorySearchResultToFile Error!");
		}
	}

}
