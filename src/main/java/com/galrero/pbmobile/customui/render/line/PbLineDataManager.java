/*
 * Keeps chart lines in memory as one list per cycle and persists them as one JSON file per
 * contract. The singleton's contractLines map is keyed only by cycle, and the market and contract
 * arguments of the map methods appear only in log output. Lists for two contracts under the same
 * cycle therefore replace each other, and readLinesDataFromLocal refills the map from one
 * contract's file. saveLinesDataToLocal writes every non-empty cycle to
 * lines/<market>_<extCode>.json, with the fields Market, ExtCode, Code, ContractName and
 * CycleList. deleteLines edits both the file and the map, and getLineDigestFromLocal summarises a
 * stored file without building line items.
 */
package com.galrero.pbmobile.customui.render.line;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.render.line.lines.PbLineDigest;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.uimanager.data.PbGlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 自选画线
 */

public class PbLineDataManager {

    public static final String TAG = "PbLineDataManager";
    public static final String PostFix = ".json";
    /**
     * Created by the synchronized getInstance on first use and never reset afterwards.
     */
    private static PbLineDataManager instance;
    /**
     * getContractLinesFromMap hands out the stored list itself, so changes a caller makes to it
     * are written by the next saveLinesDataToLocal.
     */
    SparseArray<LinkedList<PbLineItem>> contractLines = new SparseArray<>(); //硬引用


    private PbLineDataManager() {
    }

    public synchronized static PbLineDataManager getInstance() {
        if (instance == null) {
            instance = new PbLineDataManager();
        }
        return instance;
    }

    //查询画线信息
    public LinkedList<PbLineItem> getContractLinesFromMap(PbStockRecord stockRecord, int cycle) {
        LinkedList<PbLineItem> list = null;
        // Returns null both for a null record and for an empty map, so callers must handle null in
        // either case.
        if (stockRecord != null && contractLines.size() > 0) {
            list = getContractLinesFromMap(stockRecord.MarketID, stockRecord.ExchContractID, cycle);
        }
        return list;
    }

    public void clearLines() {
        PbLog.d(TAG, " clear lines");
        contractLines.clear();
    }

    //查询画线信息
    public LinkedList<PbLineItem> getContractLinesFromMap(short marketId, String extCodeId, int cycle) {
        PbLog.d(TAG, "get FromMap. marketId:" + marketId + " extContractId:"
                + extCodeId + " cycle:" + cycle);
        // The lookup uses the cycle alone and returns null when that cycle has no list.
        return contractLines.get(cycle);
    }

    //更新画线
    public void saveContractLinesToMap(PbStockRecord stockRecord, int cycle, LinkedList<PbLineItem> linesData) {
        if (stockRecord != null) {
            saveContractLinesToMap(stockRecord.MarketID, stockRecord.ExchContractID, cycle, linesData);
        }
    }

    //更新画线
    public void saveContractLinesToMap(short marketId, String extCodeId, int cycle, LinkedList<PbLineItem> linesData) {
        // Replaces any list already stored for this cycle, whichever contract it belonged to.
        // linesData must be non-null, because the log line below calls size() on it.
        contractLines.put(cycle, linesData);
        PbLog.d(TAG, "save ToMap. marketId:" + marketId + " ext codeId:"
                + extCodeId + " cycle:" + cycle + " line size:" + linesData.size());
    }

    public void saveLinesDataToLocal(PbStockRecord stockRecord) {
        if (stockRecord != null) {
            // Both ids are passed: the file name is built from ExchContractID, while ContractID is
            // only stored in the Code field.
            saveLinesDataToLocal(stockRecord.MarketID, stockRecord.ContractID, stockRecord.ExchContractID, stockRecord.ContractName);
        }
    }

    //存储所有周期的画线
    public void saveLinesDataToLocal(short marketId, String contractId, String extCodeId, String contractName) {
        PbLog.d(TAG, "save ToLocal. marketId:" + marketId + " extCodeId:" + extCodeId);
        long startTime = System.currentTimeMillis();
        PbGlobalData globalData = PbGlobalData.getInstance();
        Context context = globalData.getContext();
        JSONObject root = new JSONObject();
        root.put("Market", marketId);
        root.put("ExtCode", extCodeId);
        root.put("Code", contractId);
        root.put("ContractName", contractName);
        JSONObject jsonCycle = new JSONObject();
        root.put("CycleList", jsonCycle);
        for (int j = 0; j < contractLines.size(); j++) {
            int cycle = contractLines.keyAt(j);
            LinkedList<PbLineItem> list = contractLines.get(cycle);
            // Cycles whose list is null or empty are left out of CycleList, so reading the file
            // back creates no entry for them.
            if (list != null && !list.isEmpty()) {

                PbLog.d(TAG, "cycle:" + cycle + "  has lines:" + list.size());
                JSONArray jsonArr = new JSONArray();
                for (PbLineItem item : list) {
                    JSONObject jdata = item.toJSON();
                    jsonArr.add(jdata);
                }
                // JSON object keys must be strings, so the cycle is written in decimal and parsed
                // back with PbSTD.StringToInt when read.
                jsonCycle.put(String.valueOf(cycle), jsonArr);
            }

        }
        String linesJson = root.toJSONString();
        PbFileService fileService = new PbFileService(context);
        String fileName;
        // For example, market 1 and ext code "ABC" give "lines/1_ABC.json".
        fileName = getLocalFileName(marketId, extCodeId);

        //文件夹
        String localFolderPath = getLocalFolderPath();
        File folderFile = new File(localFolderPath);
        // mkdir creates only the final lines directory; its parent comes from getFilesDir.
        if (!folderFile.exists()) {
            folderFile.mkdir();
        }
        try {
            fileService.saveFileWithPath(fileName, linesJson);
            PbLog.i(TAG, "Save file:" + fileName + " Success!");
        } catch (Exception saveException) {
            // When the write fails the file is deleted, so a later read finds no file and clears
            // the map instead of parsing what the failed write left behind.
            fileService.deleteFile(fileName);
            PbLog.e(TAG, "Save file:" + fileName + " Error!");
            PbLog.e(TAG, "delete file:" + fileName);
        }
        long endTime = System.currentTimeMillis();
        PbLog.d(TAG, " save map finish. cost:" + (endTime - startTime));
    }


    /**
     * 读取当前合约所有的画线
     *
     * @param stockRecord
     */
    public void readLinesDataFromLocal(PbStockRecord stockRecord) {
        if (stockRecord != null) {
            readLinesDataFromLocal(stockRecord.MarketID, stockRecord.ExchContractID);
        }
    }

    public String getLocalFolderPath() {
        Context context = PbGlobalData.getInstance().getContext();
        String localFolderName = context.getFilesDir().getAbsolutePath() + "/" + getFolder();
        return localFolderName;
    }

    /**
     * 读取单个合约所有的画线
     *
     * @param marketId
     * @param extCode
     */
    public void readLinesDataFromLocal(short marketId, String extCode) {
        PbLog.d(TAG, "read FromLocal. marketId:" + marketId + " extcodeId:" + extCode);
        long startTime = System.currentTimeMillis();
        PbGlobalData globalData = PbGlobalData.getInstance();
        Context context = globalData.getContext();
        PbFileService fileService = new PbFileService(context);
        String fileName = getLocalFileName(marketId, extCode);
        String sData = fileService.readFileWithPath(fileName);
        // A missing or empty file clears every cycle, so lines already in the map do not stay on.
        if (TextUtils.isEmpty(sData)) {
            contractLines.clear();
            return;
        }
        try {
            JSONObject joData = (JSONObject) JSONValue.parse(sData);
            JSONObject contractJson = (JSONObject) joData.get("CycleList");
            String extCodeName = joData.getAsString("ExtCode");
            String codeName = joData.getAsString("Code");
            // json-smart parses small whole numbers as Integer, which covers the short market id
            // written by saveLinesDataToLocal. Any other type throws and reaches the catch below.
            int marketNo = (Integer) joData.get("Market");

            if (contractJson != null) {
                Set<String> cycleSet = contractJson.keySet();
                for (String key : cycleSet) {
                    int cycle = PbSTD.StringToInt(key);
                    JSONArray array = (JSONArray) contractJson.get(key);
                    LinkedList<PbLineItem> lineItems = new LinkedList<>();
                    // The raw double cast lets the array be walked as JSONObjects. An element of
                    // another type throws ClassCastException, which the outer catch handles by
                    // clearing the map.
                    for (JSONObject jsonObj : (Iterable<JSONObject>) (Iterable) array) {
                        PbLineItem item = PbLineItem.parseJson(jsonObj, cycle);
                        // Every item takes its ids from the file header, so it carries the market
                        // and contract of the file it was read from.
                        item.marketId = marketNo;
                        item.extCode = extCodeName;
                        item.contractId = codeName;
                        lineItems.add(item);
                        PbLog.d(TAG, " parse line item:" + item.toString());
                    }
                    //更新
                    contractLines.put(cycle, lineItems);
                }
            }

        } catch (Exception e) {
            PbLog.e(TAG, " parse line item. error:" + e.getMessage());
            //出错也要清除
            contractLines.clear();
        }
        long endTime = System.currentTimeMillis();
        PbLog.d(TAG, " parse line item finish. cost:" + (endTime - startTime) +
                " size:" + contractLines.size());
    }


    //删除指定合约对应的画线信息
    public void deleteLines(PbLineDigest digest) {
        // The two steps follow different rules. The file loses the digest's whole cycle, while the
        // map loses only the lines whose type is listed in the digest.
        deleteLinesFile(digest);
        deleteLinesFromMap(digest);
    }

    private void deleteLinesFromMap(PbLineDigest digest) {
        if (digest == null) {
            return;
        }
        if (contractLines == null || contractLines.size() == 0) {
            return;
        }
        //获取当前周期
        int cycle = digest.cycle;
        // Only the list for digest.cycle is scanned; other cycles keep all their lines.
        LinkedList<PbLineItem> lineItems = contractLines.get(cycle);
        //不存在
        if (lineItems == null || lineItems.isEmpty()) {
            return;
        }
        Iterator<PbLineItem> iterator = lineItems.iterator();
        while (iterator.hasNext()) {
            PbLineItem item = iterator.next();
            //市场ID
            if (item.marketId != digest.marketId) {
                continue;
            }
            //判断合约extCode
            boolean isEqual = false;
            // An item matches when its extCode equals the digest's, or failing that when its
            // contractId does. A null field on the item skips that test.
            if (item.extCode != null) {
                isEqual = item.extCode.equals(digest.extCode);
            }
            if (!isEqual) {
                //判断合约contractId
                if (item.contractId != null) {
                    isEqual = item.contractId.equals(digest.contractId);
                }
            }
            if (!isEqual) {
                continue;
            }
            //判断线形
            if (digest.lineTypes.isEmpty()) {
                // An empty type list removes nothing from the map.
                continue;
            }
            for (Integer lineTypeId : digest.lineTypes) {
                if (item.lineType == lineTypeId) {
                    // Iterator.remove lets the list shrink during the walk without
                    // ConcurrentModificationException. break stops the type loop, since the item
                    // is already gone.
                    iterator.remove();
                    PbLog.d(TAG, " remove  line item from local map." + cycle +
                            " marketId:" + item.marketId + " contract id:" + item.contractId +
                            " cycle:" + cycle + " type:" + lineTypeId);
                    break;
                }
            }

        }

    }

    private void deleteLinesFile(PbLineDigest digest) {
        if (digest == null) {
            return;
        }
        // For a market id of 0 or an empty extCode the file step is skipped, while
        // deleteLinesFromMap still runs.
        if (digest.marketId == 0 || TextUtils.isEmpty(digest.extCode)) {
            return;
        }
        PbGlobalData globalData = PbGlobalData.getInstance();
        Context context = globalData.getContext();
        PbFileService fileService = new PbFileService(context);
        String fileName = getLocalFileName((short) digest.marketId, digest.extCode);
        String sData = fileService.readFileWithPath(fileName);
        if (TextUtils.isEmpty(sData)) {
            return;
        }
        try {
            JSONObject joData = (JSONObject) JSONValue.parse(sData);
            JSONObject contractJson = (JSONObject) joData.get("CycleList");
            if (contractJson == null || contractJson.size() <= 0) {
                return;
            }
            boolean removed = false;
            Set<String> cycleSet = contractJson.keySet();
            for (String key : cycleSet) {
                int cycle = PbSTD.StringToInt(key);
                if (digest.cycle != cycle) {
                    continue;
                }
                // Removes the whole cycle entry from the file, whatever lineTypes the digest
                // lists.
                contractJson.remove(key);
                removed = true;
                // Breaking right after remove keeps the keySet loop from advancing past a
                // structural change to the map, which would throw ConcurrentModificationException.
                break;
            }
            //未找到对应周期则不改写文件
            if (!removed) {
                return;
            }
            // The same object that was edited in place is put back, so the other cycles and header
            // fields are written unchanged.
            joData.put("CycleList", contractJson);
            String linesJson = joData.toJSONString();
            try {
                fileService.saveFileWithPath(fileName, linesJson);
                PbLog.i(TAG, "Save file:" + fileName + " Success!");
            } catch (Exception saveException) {
                // As in saveLinesDataToLocal, a failed write deletes the file, which drops the
                // lines of every cycle for this contract.
                fileService.deleteFile(fileName);
                PbLog.e(TAG, "Save file:" + fileName + " Error!");
                PbLog.e(TAG, "delete file:" + fileName);
            }
        } catch (Exception e) {
            PbLog.e(TAG, " getLineDigestFromLocal. error:" + e.getMessage());
        }
    }

    /**
     * Takes a bare name such as "1_ABC.json" and prepends the lines/ folder itself. Returns null
     * when the file is missing or empty, an empty list when it has no cycles, and otherwise one
     * digest per cycle listing each line's type in stored order. If parsing fails part way, the
     * digests built so far are returned.
     */
    public ArrayList<PbLineDigest> getLineDigestFromLocal(String fileName) {
        PbLog.e(TAG, " getLineDigestFromLocal. fileName:" + fileName);
        ArrayList<PbLineDigest> digests = new ArrayList<>();
        PbGlobalData globalData = PbGlobalData.getInstance();
        Context context = globalData.getContext();
        PbFileService fileService = new PbFileService(context);
        fileName = getFolder() + fileName;
        String sData = fileService.readFileWithPath(fileName);
        if (TextUtils.isEmpty(sData)) {
            return null;
        }
        try {
            JSONObject joData = (JSONObject) JSONValue.parse(sData);
            JSONObject contractJson = (JSONObject) joData.get("CycleList");
            String extCodeName = joData.getAsString("ExtCode");
            String codeName = joData.getAsString("Code");
            int marketNo = (Integer) joData.get("Market");
            String conName = joData.getAsString("ContractName");
            //有画线
            if (contractJson != null && contractJson.size() > 0) {
                Set<String> cycleSet = contractJson.keySet();
                for (String key : cycleSet) {
                    int cycle = PbSTD.StringToInt(key);
                    JSONArray array = (JSONArray) contractJson.get(key);

                    PbLineDigest pdigest = new PbLineDigest();
                    pdigest.cycle = cycle;
                    pdigest.name = conName;
                    pdigest.extCode = extCodeName;
                    pdigest.marketId = marketNo;
                    pdigest.contractId = codeName;
                    List<Integer> types = new ArrayList<>();
                    for (JSONObject jsonObj : (Iterable<JSONObject>) (Iterable) array) {
                        String type = jsonObj.getAsString("Type");
                        // Maps the stored Type name back to its numeric line type through
                        // PbLineType's reverse table. Repeated types are kept, so a digest can
                        // list one type several times.
                        int position = PbLineType.reverseNameTypeArray.get(type);
                        types.add(position);
                    }
                    pdigest.lineTypes.addAll(types);
                    digests.add(pdigest);
                }
            }
        } catch (Exception e) {
            PbLog.e(TAG, " getLineDigestFromLocal. error:" + e.getMessage());
        }
        return digests;
    }
    /**
     * MapKey
     *
     * @param marketId
     * @param contractId
     * @return
     */
    private String getMapKey(short marketId, String contractId) {
        // For example, market 1 and "ABC" give "1_ABC", which getLocalFileName wraps with the
        // folder and the .json suffix.
        return marketId + "_" + contractId;
    }



    /**
     * 获取存储文件名称
     *
     * @param marketId
     * @param extContractId
     * @return
     */
    public String getLocalFileName(short marketId, String extContractId) {
        String mapKey = getMapKey(marketId, extContractId);
        return getLocalFileName(mapKey);
    }
    /**
     * 获取存储文件名称
     *
     * @param mapKey
     * @return
     */
    public String getLocalFileName(String mapKey) {
        return getFolder() + mapKey + PostFix;
    }
    /**
     * 文件目录
     *
     * @return
     */
    private String getFolder() {
        // A relative folder that ends with a slash, so file names can be appended directly.
        // getLocalFolderPath places it under the app's files directory.
        return "lines/";
    }
}
