/*
 * Keeps the user's watchlist groups of contracts in memory as an ordered list of PbSelfGroup,
 * saves them as a JSON array in a local file with a backup copy, and syncs them with a cloud
 * service over HTTP. The usual path is getInstance, then init, then migrateLegacySelfStock. That
 * step either turns the legacy single-group file into a default group and saves it, or runs
 * loadSelfGroups, which parses the current file, falls back to the backup, makes sure a default
 * group exists and refreshes the backup. Each mutating method finds a group by plate id, changes
 * it and then rewrites the whole list through saveSelfGroups. Cloud download replaces the list
 * through replaceWithCloudData, and upload posts the toJsonArray form. Title-setting calls are
 * passed to a separate PbMarketTitleConfig.
 */
package com.galrero.pbkit.selfstock;

import android.os.Message;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.IPbMarketTitleConfig;
import com.galrero.pbkit.config.system.PbMarketTitleConfig;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbkit.network.httputils.PbBinaryHttpResponseHandler;
import com.galrero.pbkit.utils.PbEncodingUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The IPbMarketTitleConfig methods are not implemented here; each one forwards to titleConfig.
 */
public class PbNewSelfDataManager implements IPbMarketTitleConfig
{
    public static final String TAG = "PbNewSelfDataManager";
    public static final String MYSTOCK_PATH = "selfstock.dat";

    public static final String NEW_MYSTOCK_PATH = "newselfstock.dat";
    public static final String NEW_MYSTOCK_PATH_BACKUP = "newselfstockbackup.dat";//新路径文件的备份
    /**
     * Singleton instance, created the first time getInstance runs; the constructor does not load
     * any groups.
     */
    public static PbNewSelfDataManager instance;
    public IPbMarketTitleConfig titleConfig;
    /**
     * Static counter shared by every instance and advanced only through nextDataVersion; addToSelf
     * and removeFromSelf return the new value so callers can tell the UI that the watchlist
     * changed.
     */
    public static int dataVersion;
    /**
     * Group order here is both the display order and the order written to file; reOrderGroup works
     * on these positions. The list stays null until init runs, and several getters call init
     * lazily when it is still null.
     */
    public LinkedList<PbSelfGroup> mapSelfGroup;

    /**
     * addSelfGroup rejects a new group only when the current count is already greater than this
     * value, so a list holding 20 groups still accepts a 21st.
     */
    public final static int MAX_NUM = 20;//自选组的最大个数
    /**
     * Filled from the config center the first time getCloudSelfUrl runs, then reused on later
     * calls.
     */
    public String cloudSelfUrl;
    public final static String DEFAULT_SELF_PLATE_ID = "3";

    /**
     * Only sets up the title configuration from the named xml, dat and preference files; init must
     * still be called to fill mapSelfGroup.
     */
    public PbNewSelfDataManager()
    {
        if (null == titleConfig) {
            titleConfig = new PbMarketTitleConfig(
                    PbGlobalData.getInstance().getContext(),
                    "PbSelfTitleSetting.xml",
                    "PbSelfTitleSetting.dat",
                    "selfconfigpref"
            );
        }
    }

    /**
     * Synchronized so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized PbNewSelfDataManager getInstance()
    {
        if (null == instance) {
            instance = new PbNewSelfDataManager();
        }
        return instance;
    }

    /**
     * The list is created only once, but the migrate-or-load step runs on every call. On a HK
     * platform without HQ login the list stays empty and non-null, so the lazy init in the getters
     * does not fire again.
     */
    public void init()
    {
        if (null == mapSelfGroup) {
            mapSelfGroup = new LinkedList<>();
        }
        this.migrateLegacySelfStock();
    }

    /**
     * 选择板块，增加指定合约
     *
     * @param contractInfo
     */
    public void addContractToGroup(PbCodeInfo contractInfo, int targetGroupPlateId)
    {
        // An unknown plate id is ignored without error, and nothing is saved in that case.
        PbSelfGroup selfgroup = this.getSelfGroupByPlateId(targetGroupPlateId);
        if (null != selfgroup) {
            //添加
            selfgroup.addContract(contractInfo);
            //保存到文件
            saveSelfGroups();
        }
    }

    public void addContractListToGroup(ArrayList<PbCodeInfo> contractList, int targetGroupPlateId)
    {
        PbSelfGroup selfgroup = this.getSelfGroupByPlateId(targetGroupPlateId);
        if (null != selfgroup) {
            //添加
            selfgroup.addContractList(contractList);
            //保存到文件
            saveSelfGroups();
        }
    }

    /**
     * 增加自选板块
     *
     * @param plateName
     * @return
     */
    public int addSelfGroup(String plateName)
    {
        // Return codes: -1 for an empty name, -2 when the name already exists (compared without
        // case), -3 when there are too many groups, otherwise the new plate id.
        int num = -1;
        if (TextUtils.isEmpty(plateName)) {
            return num;
        }
        if (this.isSelfGroupExistByPlateName(-1, plateName)) {  //已经存在
            return -2;
        }
        // getSelfGroupPlateIdList also triggers init if the list is still null, which the name
        // check above relies on.
        if (this.getSelfGroupPlateIdList().size() > MAX_NUM) { //已经达到最大值
            return -3;
        }
        // The new id is the larger of 4 and the highest existing id plus one. Example: ids [1, 4,
        // 7] give 4, then 5 after seeing 4, then 8 after seeing 7, so the result is 8. Ids [1]
        // give 4.
        num = 4;
        ArrayList<Integer> plateIdlist = getSelfGroupPlateIdList();
        for (int index = 0; index < plateIdlist.size(); index++) {
            int plateId = plateIdlist.get(index);
            if (num <= plateId) {
                num = plateId + 1;
            }
        }
        //创建
        PbSelfGroup group = new PbSelfGroup(num, plateName);
        mapSelfGroup.add(group);
        //保存到文件
        saveSelfGroups();
        return num;
    }

    public int addToSelf(int marketId, int url, String plateId, ArrayList<PbCodeInfo> contractList)
    {
        // Returns the new data version after a change, or -1 when a named plate id matches no
        // group. marketId and url are not read in this method.
        int ret = -1;

        //本地自选
        if (TextUtils.isEmpty(plateId) || PbSTD.StringToInt(plateId) == PbSelfGroup.PLATE_ID_DEFAULT_SELF) {
            // getDefaultSelfGroup creates and appends the default group if it is missing, so the
            // result is never null here.
            PbSelfGroup defaultSelfStock = this.getDefaultSelfGroup();
            defaultSelfStock.addContractList(contractList);
            //保存到文件
            saveSelfGroups();
            //自选数据发生变化，刷新自选ui
            ret = nextDataVersion();
        } else {
            //指定板块自选
            PbSelfGroup selfgroup = this.getSelfGroupByPlateId(PbSTD.StringToInt(plateId));
            // A plate id with no matching group leaves ret at -1 and skips the save.
            if (null != selfgroup) {
                //添加
                selfgroup.addContractList(contractList);
                //保存到文件
                saveSelfGroups();
                //自选数据发生变化，刷新自选ui
                ret = nextDataVersion();
            }
        }

        return ret;
    }

    /**
     * Keeps the returned version between 1 and Integer.MAX_VALUE - 1 and avoids overflow. Example:
     * at 2147483646 the counter is reset to 0 and the method returns 1. It is not synchronized.
     */
    public final int nextDataVersion()
    {
        if (dataVersion >= (Integer.MAX_VALUE - 1)) {
            dataVersion = 0;
        }
        return ++dataVersion;
    }

    /**
     * Builds the shape that parseSelfGroups reads back and that uploadLocalSelfToCloud sends: one
     * object per group holding plateName, a string plateid and a data array of {code, marketid as
     * a string, extCode}. Null groups and null contracts are skipped.
     */
    public final JSONArray toJsonArray()
    {
        JSONArray jsonArray = new JSONArray();
        for (PbSelfGroup group : mapSelfGroup) {
            if (null == group) {
                continue;
            }

            JSONObject groupObj = new JSONObject();
            groupObj.put("plateName", group.mPlateName);
            groupObj.put("plateid", String.valueOf(group.mPlateId));
            JSONArray contactListArray = new JSONArray();
            ArrayList<PbCodeInfo> contractList = group.mContractList;
            if (null != contractList) {
                for (PbCodeInfo contractInfo : contractList) {
                    if (null != contractInfo) {
                        JSONObject group2Obj = new JSONObject();
                        group2Obj.put("code", contractInfo.ContractID);
                        group2Obj.put("marketid", String.valueOf(contractInfo.MarketID));
                        group2Obj.put("extCode", contractInfo.ExchContractID);
                        contactListArray.add(group2Obj);
                    }
                }
            }
            groupObj.put("data", contactListArray);
            jsonArray.add(groupObj);
        }
        return jsonArray;
    }

    /**
     * Migration replaces loading for that run. The legacy file is deleted by saveSelfGroups, so
     * the next start takes the loadSelfGroups path.
     */
    public final void migrateLegacySelfStock()
    {
        // HK platform without HQ login: skip loading
        if (PbGlobalData.getInstance().isHKWaiPan() && !PbGlobalData.getInstance().isHQLogin()) {
            return;
        }
        // The list is non-empty only when the legacy file exists, parses, belongs to the default
        // plate and has contracts found in the name table.
        ArrayList<PbCodeInfo> oldSelfStockList = this.loadLegacyContracts();
        if (oldSelfStockList != null && !oldSelfStockList.isEmpty()) {
            // old file has data, migrate it to the new storage location
            this.createDefaultGroup(oldSelfStockList);
            this.saveSelfGroups();
        } else {
            // no need to migrate. just load newself file
            this.loadSelfGroups();
        }
    }

    /**
     * 下载用户的自选并更新本地自选，不进行本地自选和用户自选的数据合并
     *
     * @param listener
     */
    public void downloadCloudSelfToLocal(final PbCloudSelfListener listener)
    {
        // Uses the same endpoint as uploadLocalSelfToCloud, with GET here and POST there. The
        // listener is reached only through the callbacks below.
        PbAsyncHttpConnection connection = new PbAsyncHttpConnection();
        HashMap<String, String> headers = getCloudRequestHeaders();

        String url = getCloudSelfUrl() + "/optional/list";
        PbAsyncHttpResponseHandler handler = new PbAsyncHttpResponseHandler()
        {
            @Override
            public void onFailure(Throwable error)
            {
                listener.onSelfDownloadFail();
            }

            @Override
            public void onSuccess(String content)
            {
                super.onSuccess(content);

                // An empty body is reported as a download failure, and the local groups are left
                // unchanged.
                if (null == content || content.isEmpty()) {
                    listener.onSelfDownloadFail();
                    return;
                }

                try {
                    Object obj = JSONValue.parse(content);
                    // If the body parses to something other than a JSON object, the cast throws
                    // and the catch below reports failure.
                    JSONObject jsonObj = (JSONObject) obj;
                    if (null == jsonObj) {
                        listener.onSelfDownloadFail();
                        return;
                    }

                    // retHead "0" means success and "1000" means the authentication expired; any
                    // other value, or a missing one, counts as failure.
                    String retHead = jsonObj.getAsString("retHead");
                    if ("0".equalsIgnoreCase(retHead)) {
                        // A data field that is not an array throws on this cast and lands in the
                        // catch below.
                        JSONArray outer = (JSONArray) jsonObj.get("data");
                        if (null == outer) {
                            listener.onSelfDownloadFail();
                        } else if (outer.isEmpty()) {
                            // An empty cloud list leaves the local groups untouched instead of
                            // clearing them.
                            listener.onSelfDownloadSuccessNoData();
                        } else {
                            // Only a non-empty data array reaches this point; it replaces every
                            // local group.
                            PbNewSelfDataManager.applyCloudSelfData(PbNewSelfDataManager.this, outer, listener);
                        }
                    } else if ("1000".equalsIgnoreCase(retHead)) {
                        listener.onSelfAuthExpire();
                    } else {
                        listener.onSelfDownloadFail();
                    }
                } catch (Exception e) {
                    listener.onSelfDownloadFail();
                }
            }
        };

        connection.get(PbGlobalData.getInstance().getContext(), url, headers, null, handler);
    }

    /**
     * Static bridge that forwards to the instance method on the given manager.
     */
    public static void applyCloudSelfData(final PbNewSelfDataManager selfManager, final JSONArray groups, final PbCloudSelfListener listener)
    {
        selfManager.replaceWithCloudData(groups, listener);
    }

    /**
     * 读取新路径的自选文件，失败时从备份恢复
     */
    public final synchronized void loadSelfGroups()
    {
        // Clearing first means a reload replaces the groups rather than adding to them.
        if (null != mapSelfGroup) {
            mapSelfGroup.clear();
        }
        PbFileService fileService = new PbFileService(PbGlobalData.getInstance().getContext());
        int fileSize = fileService.getFileSize(NEW_MYSTOCK_PATH);
        // A negative size is treated as no file. The buffer is one byte longer than the file, and
        // a missing file gives a zero-length buffer that is never read.
        boolean hasData = fileSize >= 0;
        byte[] fileData = new byte[fileSize + 1];
        if (hasData && fileService.readFile(NEW_MYSTOCK_PATH, fileData) == -1) {
            hasData = false;
        }
        if (hasData) {
            try {
                // A parse error or a top-level value that is not an array ends up in the catch
                // block. parseSelfGroups may already have added some groups by then, which is why
                // the list is cleared again before the backup is parsed.
                parseSelfGroups((JSONArray) JSONValue.parse(new String(fileData, "UTF-8")));
            } catch (Exception e) {
                //解析失败，从备份文件恢复
                if (null != mapSelfGroup) {
                    mapSelfGroup.clear();
                }
                // restoreFromBackup also copies the backup over the main file. An empty string
                // means there was no readable backup, and the list then stays empty.
                String backupContent = restoreFromBackup();
                if (!TextUtils.isEmpty(backupContent)) {
                    try {
                        parseSelfGroups((JSONArray) JSONValue.parse(backupContent));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // Guarantees a default group after every load, even when the file is missing or both
        // copies fail to parse. The save writes a valid file in that case.
        if (!isSelfGroupExistByPlateId(PbSelfGroup.PLATE_ID_DEFAULT_SELF)) {
            createDefaultGroup(null);
            saveSelfGroups();
        }
        // Runs after the save above, so the backup copies the main file as it now stands.
        backupSelfGroups();
    }

    /**
     * 读取旧版自选文件中的默认自选合约
     *
     * @return
     */
    public final ArrayList<PbCodeInfo> loadLegacyContracts()
    {
        // Always returns a list, never null; it is empty when the file is missing, cannot be read
        // or does not parse as a JSON object.
        ArrayList<PbCodeInfo> contractList = new ArrayList<>();
        PbFileService fileService = new PbFileService(PbGlobalData.getInstance().getContext());
        int fileSize = fileService.getFileSize(MYSTOCK_PATH);
        if (fileSize < 0) {
            return contractList;
        }
        // Reads one byte more than the file size, as the other file readers in this class do.
        fileSize++;
        byte[] fileData = new byte[fileSize];
        if (fileService.readFile(MYSTOCK_PATH, fileData) == -1) {
            return contractList;
        }
        String content = PbEncodingUtils.getString(fileData, "UTF-8");
        JSONObject jsonObj;
        try {
            jsonObj = (JSONObject) JSONValue.parse(content);
        } catch (Exception e) {
            return contractList;
        }
        // Only a legacy file whose plateid PbSelfGroup.isDefaultSelf accepts is migrated. The
        // legacy entries use the key "market", while the new format uses "marketid".
        if (null != jsonObj && PbSelfGroup.isDefaultSelf(PbSTD.StringToInt(jsonObj.getAsString("plateid")))) {
            JSONArray dataArray = (JSONArray) jsonObj.get("data");
            if (null != dataArray) {
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject contractObj = (JSONObject) dataArray.get(i);
                    if (null != contractObj) {
                        PbCodeInfo contractInfo = new PbCodeInfo();
                        String market = contractObj.getAsString("market");
                        String code = contractObj.getAsString("code");
                        contractInfo.MarketID = (short) PbSTD.StringToInt(market);
                        contractInfo.ContractID = code;
                        // Contracts with a market id of zero or below, or that the name table does
                        // not contain, are dropped. Kept contracts get their exchange code, group
                        // fields and name from the name table.
                        if (contractInfo.MarketID > 0) {
                            PbNameTableItem nameTableItem = PbHQDataManager.getInstance()
                                    .getNameTableItem(contractInfo.MarketID, contractInfo.ContractID);
                            if (null != nameTableItem) {
                                contractInfo.ExchContractID = nameTableItem.ExchContractID;
                                contractInfo.GroupFlag = nameTableItem.GroupFlag;
                                contractInfo.ContractName = nameTableItem.ContractName;
                                contractInfo.GroupOffset = nameTableItem.GroupOffset;
                                contractList.add(contractInfo);
                            }
                        }
                    }
                }
            }
        }
        return contractList;
    }

    /**
     * 用备份文件覆盖自选文件，返回备份内容
     *
     * @return
     */
    public final String restoreFromBackup()
    {
        // Returns "" when the backup is missing or unreadable. When the read succeeds, the backup
        // text is returned even if the copy over the main file failed, which is only logged.
        PbFileService fileService = new PbFileService(PbGlobalData.getInstance().getContext());
        int fileSize = fileService.getFileSize(NEW_MYSTOCK_PATH_BACKUP);
        if (fileSize < 0) {
            return "";
        }
        fileSize++;
        byte[] fileData = new byte[fileSize];
        if (fileService.readFile(NEW_MYSTOCK_PATH_BACKUP, fileData) == -1) {
            return "";
        }
        String content = PbEncodingUtils.getString(fileData, "UTF-8");
        try {
            fileService.saveToFile(NEW_MYSTOCK_PATH, fileData, fileSize);
            PbLog.i(TAG, "restoreSelfStockFile Success!");
        } catch (Exception e) {
            PbLog.e(TAG, "restoreSelfStockFile Error!");
        }
        return content;
    }

    public ArrayList<PbSelfGroup> getAllSelfGroupData()
    {
        if (null == mapSelfGroup) {
            this.init();
        }
        // The returned list is a new ArrayList, but the PbSelfGroup objects in it are the stored
        // ones. Changes made to them are not written to file until some save runs.
        ArrayList<PbSelfGroup> retSelfgroup = new ArrayList<>(mapSelfGroup.size());
        retSelfgroup.addAll(mapSelfGroup);
        return retSelfgroup;
    }

    /**
     * 获取所有自选合约的列表，各个分组内的合约综合起来并去重
     *
     * @return
     */
    public synchronized ArrayList<PbCodeInfo> getAllSelfStockList()
    {
        // Merges every group in list order and removes duplicates that share a MarketID and have
        // the same ContractID ignoring case; the first one found is kept. Example: group A holds
        // (1, "ag") and group B holds (1, "AG") and (2, "ag"), so the result is (1, "ag") and (2,
        // "ag").
        if (null == mapSelfGroup) {
            this.init();
        }
        ArrayList<PbCodeInfo> contractArray = new ArrayList<>();
        for (PbSelfGroup group : mapSelfGroup) {
            if (null == group) {
                continue;
            }
            ArrayList<PbCodeInfo> contractList = group.getContractList();
            if (contractList != null && contractList.size() > 0) {
                for (int i = 0; i < contractList.size(); i++) {
                    PbCodeInfo contractInfo = contractList.get(i);
                    if (null != contractInfo) {
                        boolean repetition = false;
                        // A linear scan of the growing result, so the work grows with the square
                        // of the total contract count.
                        for (int j = 0; j < contractArray.size(); j ++) {
                            PbCodeInfo contractItem = contractArray.get(j);
                            if (null != contractItem
                                    && contractInfo.MarketID == contractItem.MarketID
                                    && contractInfo.ContractID.equalsIgnoreCase(contractItem.ContractID)) {
                                repetition = true;
                                break;
                            }
                        }
                        if (!repetition) {
                            contractArray.add(contractInfo);
                        }
                    }
                }
            }
        }
        return contractArray;
    }

    /**
     * 获取请求云端自选的HTTP头部信息
     *
     * @return
     */
    public HashMap<String, String> getCloudRequestHeaders()
    {
        // Initial capacity 5 matches the five headers added below.
        HashMap<String, String> headers = new HashMap<String, String>(5);
        headers.put("uid", PbGlobalData.getInstance().getCloudCertifyUserId());
        headers.put("token", PbGlobalData.getInstance().getCloudCertifyToken());
        headers.put("orgNumber", PbGlobalData.getInstance().getJGID());
        headers.put("OS", PbGlobalData.getInstance().getAndroidInfo());
        headers.put("version", PbGlobalData.getInstance().getAppVersion());
        return headers;
    }

    public String getCloudSelfUrl()
    {
        // An empty value is not cached, so the config center is asked again on the next call.
        if (TextUtils.isEmpty(cloudSelfUrl)) {
            cloudSelfUrl = PbGlobalData.getInstance().readFromConfigCenter("zixuan", "serverUrl");
        }
        return cloudSelfUrl;
    }

    /**
     * 获取默认分组（自选）
     *
     * @return
     */
    public PbSelfGroup getDefaultSelfGroup()
    {
        if (null == mapSelfGroup) {
            this.init();
        }
        // A missing default group is created with the name "自选" and appended to the end of the
        // list. It is not saved here; it reaches the file with the caller's next save.
        PbSelfGroup defaultSelfGroup = this.getSelfGroupByPlateId(PbSelfGroup.PLATE_ID_DEFAULT_SELF);
        if (defaultSelfGroup == null) {
            ArrayList<PbCodeInfo> contractList = new ArrayList<>();
            defaultSelfGroup = new PbSelfGroup(PbSelfGroup.PLATE_ID_DEFAULT_SELF, "自选", contractList);
            mapSelfGroup.add(defaultSelfGroup);
        }
        return defaultSelfGroup;
    }

    /**
     * The listener receives the last upload time and OS, or (null, null) on failure, an empty
     * body, a bad reply or missing data. An expired login is reported separately through
     * onSelfAuthExpire.
     */
    public void getLastUploadTime(final PbCloudSelfListener listener)
    {
        PbAsyncHttpConnection connection = new PbAsyncHttpConnection();
        HashMap<String, String> headers = getCloudRequestHeaders();
        String url = getCloudSelfUrl() + "/lastUpdate/info";
        PbAsyncHttpResponseHandler handler = new PbAsyncHttpResponseHandler()
        {
            @Override
            public void onFailure(Throwable error)
            {
                listener.onLastUploadTimeGet(null, null);
            }

            @Override
            public void onSuccess(String content)
            {
                super.onSuccess(content);
                if (null == content || content.isEmpty()) {
                    listener.onLastUploadTimeGet(null, null);
                    return;
                }

                try {
                    Object obj = JSONValue.parse(content);
                    JSONObject jsonObj = (JSONObject) obj;
                    if (null == jsonObj) {
                        return;
                    }

                    String retHead = jsonObj.getAsString("retHead");
                    if ("0".equalsIgnoreCase(retHead)) {
                        // A data field that is not a JSON object throws on this cast and is
                        // reported as (null, null).
                        JSONObject outer = (JSONObject) jsonObj.get("data");
                        if (null != outer) {
                            String time = outer.getAsString("updatetime");
                            String os = outer.getAsString("os");
                            listener.onLastUploadTimeGet(time, os);
                        } else {
                            listener.onLastUploadTimeGet(null, null);
                        }
                    } else if("1000".equalsIgnoreCase(retHead)) {
                        listener.onSelfAuthExpire();
                    } else {
                        listener.onLastUploadTimeGet(null, null);
                    }
                } catch (Exception e) {
                    listener.onLastUploadTimeGet(null, null);
                }

            }
        };

        connection.get(PbGlobalData.getInstance().getContext(), url, headers, null, handler);
    }

    /**
     * 根据PlateId获取指定的自选分组
     *
     * @param plateId
     * @return
     */
    public PbSelfGroup getSelfGroupByPlateId(int plateId)
    {
        // Returns the first group whose id matches, found by a linear scan in list order, or null
        // when none matches.
        if (null == mapSelfGroup) {
            this.init();
        }
        PbSelfGroup selfGroup;
        if (null != mapSelfGroup) {
            Iterator<PbSelfGroup> iterator = mapSelfGroup.iterator();
            while (iterator.hasNext()) {
                selfGroup = iterator.next();
                if (selfGroup.mPlateId == plateId) {
                    return selfGroup;
                }
            }
        }
        return null;
    }

    /**
     * 获取plateid分组的合约个数
     *
     * @param plateId
     * @return
     */
    public int getSelfGroupContractCount(int plateId)
    {
        int totalCount = 0;
        PbSelfGroup selfGroup = this.getSelfGroupByPlateId(plateId);
        if (null != selfGroup) {
            // A plate id with no matching group gives a count of 0.
            totalCount = selfGroup.getContractCount();
        }
        return totalCount;
    }

    public ArrayList<PbCodeInfo> getSelfGroupContractList(int plateId)
    {
        PbSelfGroup selfGroup = this.getSelfGroupByPlateId(plateId);
        if (null != selfGroup) {
            return selfGroup.getContractList();
        }
        // A missing group gives a new empty list rather than null.
        return new ArrayList<>();
    }

    /**
     * 获取自选POJO的实例个数
     *
     * @return
     */
    public int getSelfGroupCount()
    {
        // Unlike most getters this does not call init, so it reports 0 until the list exists.
        if (null == mapSelfGroup) {
            return 0;
        } else {
            return mapSelfGroup.size();
        }
    }

    public ArrayList<Integer> getSelfGroupPlateIdList()
    {
        // Ids come out in the same order as the groups in the list.
        ArrayList<Integer> plateIdlist = new ArrayList<>();
        if (null == mapSelfGroup) {
            this.init();
        }
        for (PbSelfGroup group : mapSelfGroup) {
            plateIdlist.add(group.mPlateId);
        }
        return plateIdlist;
    }

    public String getSelfGroupPlateNameByPlateId(int plateId)
    {
        PbSelfGroup selfGroup = this.getSelfGroupByPlateId(plateId);
        if (null != selfGroup) {
            return selfGroup.mPlateName;
        }
        // A missing group gives an empty name rather than null.
        return "";
    }

    @Override
    public ArrayList<PbMyTitleSetting> getTitleSettingArray()
    {
        return titleConfig.getTitleSettingArray();
    }

    @Override
    public ArrayList<PbMyTitleSetting> getTitleSettingArray_DZ()
    {
        return titleConfig.getTitleSettingArray_DZ();
    }

    @Override
    public ArrayList<PbMyTitleSetting> getTitleSettingArray_DZ_ALL()
    {
        return titleConfig.getTitleSettingArray_DZ_ALL();
    }

    /**
     * 将自选分组写入本地文件，并删除旧版自选文件
     */
    public final synchronized void saveSelfGroups()
    {
        // Writes the whole list on every change. The backup is not refreshed here; only
        // loadSelfGroups and replaceWithCloudData refresh it.
        PbFileService fileService = new PbFileService(PbGlobalData.getInstance().getContext());
        if (null != mapSelfGroup) {
            // getBytes() uses the platform default charset, while loadSelfGroups decodes the file
            // as UTF-8.
            byte[] data = toJsonArray().toJSONString().getBytes();
            try {
                fileService.saveToFile(NEW_MYSTOCK_PATH, data, data.length);
                PbLog.i(TAG, "writeToLocalSelfData Success!");
            } catch (Exception e) {
                PbLog.e(TAG, "writeToLocalSelfData Error!");
            }
        }
        // Deletes the legacy file after each save once it exists, so a legacy migration can happen
        // only once.
        if (fileService.getFileSize(MYSTOCK_PATH) < 0) {
            return;
        }
        fileService.deleteFile(MYSTOCK_PATH);
    }

    @Override
    public void initTitleSetting()
    {
        titleConfig.initTitleSetting();
    }

    /**
     * 判断指定的合约ID(MarketID-ContractID)是否已经在自选股或某个自选板块存在了
     *
     * @param contractID
     * @param marketID
     * @return
     */
    public boolean isExistInSelf(String contractID, int marketID)
    {
        // Does not call init, so it returns false before the list exists. Whether a contract
        // matches is decided by PbSelfGroup.isContractExist, where a non-negative index means
        // found.
        if (null != mapSelfGroup && mapSelfGroup.size() > 0) {
            PbCodeInfo contractInfo = new PbCodeInfo((short) marketID, contractID);
            for (PbSelfGroup group : mapSelfGroup) {
                if (null == group) {
                    continue;
                }
                if (group.isContractExist(contractInfo) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isExistInSelf(PbCodeInfo contractInfo)
    {
        // Same check as the overload above, but takes the contract directly and returns false for
        // a null contract.
        if (null != mapSelfGroup && mapSelfGroup.size() > 0 && null != contractInfo) {
            for (PbSelfGroup group : mapSelfGroup) {
                if (null == group) {
                    continue;
                }
                if (group.isContractExist(contractInfo) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isExistInSelfGroup(PbCodeInfo contractinfo, int targetGroupPlateId)
    {
        if (null == contractinfo) {
            return false;
        }
        // Returns false both when the group is missing and when the contract is not in it.
        PbSelfGroup selfgroup = this.getSelfGroupByPlateId(targetGroupPlateId);
        if (null == selfgroup) { //指定分组不存在
            return false;
        }

        if (selfgroup.isContractExist(contractinfo) >= 0) { //已经存在
            return true;
        }

        return false;
    }

    public boolean isSelfGroupExistByPlateId(int plateId)
    {
        PbSelfGroup selfgroup = getSelfGroupByPlateId(plateId);
        if (null != selfgroup) {
            return true;
        }

        return false;
    }

    public boolean isSelfGroupExistByPlateName(int plateIdupdate, String plateNameNew)
    {
        if (TextUtils.isEmpty(plateNameNew)) {
            return false;
        }
        // Names are compared without case. Callers pass -1 when adding a group so no group is
        // skipped, and the group's own id when renaming. This method reads mapSelfGroup directly
        // and does not call init.
        for (PbSelfGroup selfgroup : mapSelfGroup) {
            if (null != selfgroup) {

                String plateNameDB = selfgroup.mPlateName;
                if (null == plateNameDB) {
                    continue;
                }

                if (plateIdupdate >= 0) {
                    int plateIdDB = selfgroup.mPlateId;
                    if (plateIdupdate == plateIdDB) { //更新名称时，同一个分组名称不算重名
                        continue;
                    }
                }

                if (plateNameDB.equalsIgnoreCase(plateNameNew)) {
                    return true;
                }
            }

        }
        return false;
    }

    public boolean isSupportCloudSelf()
    {
        // Cloud sync counts as on only when the config value parses to 1.
        String errGlobal = PbGlobalData.getInstance().readFromConfigCenter("zixuan", "isSupportCloudV2");
        return 1 == PbSTD.StringToInt(errGlobal);
    }

    public void reOrderGroup(PbSelfGroup group, int fromPosition, int toPosition)
    {
        // The toPosition index applies to the list after the removal. Example: moving A in [A, B,
        // C] from 0 to 2 gives [B, C] and then [B, C, A]. The caller must pass the group that is
        // actually at fromPosition.
        mapSelfGroup.remove(fromPosition);
        mapSelfGroup.add(toPosition, group);
        saveSelfGroups();
    }

    public void removeContractInGroup(ArrayList<PbCodeInfo> contactList, int targetGroupPlateId)
    {
        PbSelfGroup selfgroup = this.getSelfGroupByPlateId(targetGroupPlateId);
        if (null != selfgroup) {
            //删除
            selfgroup.removeContractList(contactList);
            //保存到文件
            saveSelfGroups();
        }
    }

    public void removeContractInGroup(PbCodeInfo contractinfo, int targetGroupPlateId)
    {
        PbSelfGroup selfgroup = this.getSelfGroupByPlateId(targetGroupPlateId);
        if (null != selfgroup) {
            //删除
            selfgroup.removeContract(contractinfo);
            //保存到文件
            saveSelfGroups();
        }
    }

    public int removeFromSelf(int marketId, int url, String plateId, PbCodeInfo contractInfo)
    {
        // An empty plateId removes the contract from every group.
        if (TextUtils.isEmpty(plateId)) //全部板块删除
        {
            // Returns 0 when there is nothing to scan or no contract was given; otherwise every
            // group is asked to remove it.
            if (null == mapSelfGroup || mapSelfGroup.size() <= 0 || null == contractInfo) {
                return 0;
            }
            for (PbSelfGroup group : mapSelfGroup) {
                if (null == group) {
                    continue;
                }
                group.removeContract(contractInfo);
            }

            // Saves and bumps the version even when the contract was in no group.
            saveSelfGroups();
            return nextDataVersion();
        } else //某个指定板块删除
        {
            PbSelfGroup selfgroup = this.getSelfGroupByPlateId(PbSTD.StringToInt(plateId));
            if (null != selfgroup) {
                //删除
                selfgroup.removeContract(contractInfo);
                //保存到文件
                saveSelfGroups();
                //自选数据发生变化，刷新自选ui
                return nextDataVersion();
            }
        }
        // Reached only when a named plate id matches no group.
        return 0;
    }

    public boolean removeSelfGroup(int plateId)
    {
        // Nothing prevents removing the default group. getDefaultSelfGroup recreates it on the
        // next access, and loadSelfGroups recreates it on the next load.
        if (isSelfGroupExistByPlateId(plateId)) { //自选分组存在
            PbSelfGroup selfgroup = this.getSelfGroupByPlateId(plateId);
            if (null != selfgroup) {
                mapSelfGroup.remove(selfgroup);
            }

            //保存到文件
            saveSelfGroups();
            return true;
        }
        return false;
    }

    public int renameSelfGroup(int plateId, String plateNamenew)
    {
        // Returns 0 on success, -1 when the group does not exist and -2 when another group already
        // has the name.
        if (!isSelfGroupExistByPlateId(plateId)) {  //分组不存在
            return -1;
        }

        // Passing plateId skips the group's own entry, so renaming a group to the same name with a
        // different case is allowed. An empty name passes this check, because the check returns
        // false for empty names.
        if (isSelfGroupExistByPlateName(plateId, plateNamenew)) { //已经存在名称
            return -2;
        }

        //查询自选分组
        PbSelfGroup selfgroup = getSelfGroupByPlateId(plateId);
        selfgroup.mPlateName = plateNamenew;

        //保存到文件
        saveSelfGroups();
        return 0;
    }

    public void topContractInGroup(PbCodeInfo contractinfo, int targetGroupPlateId)
    {
        // How the contract is moved to the top, and whether one missing from the group is added,
        // is decided by PbSelfGroup.topContract.
        PbSelfGroup selfgroup = this.getSelfGroupByPlateId(targetGroupPlateId);
        if (null != selfgroup) {
            //添加
            selfgroup.topContract(contractinfo);
            //保存到文件
            saveSelfGroups();
        }
    }

    /**
     * 更新份组中的一个合约（替换）
     * @param contract
     * @param replaceContract
     * @param targetGroupPlateId
     */
    public void updateContractInGroup(PbCodeInfo contract, PbCodeInfo replaceContract, int targetGroupPlateId)
           {
        // The replacement rules are in PbSelfGroup.updateContract. A missing group means nothing
        // is changed or saved.
        PbSelfGroup selfgroup = this.getSelfGroupByPlateId(targetGroupPlateId);
        if (null != selfgroup) {
            //添加
            selfgroup.updateContract(contract, replaceContract);
            //保存到文件
            saveSelfGroups();
        }
    }

    @Override
    public void updateDZMyTitleSettings(ArrayList<PbMyTitleSetting> arrayList)
    {
        titleConfig.updateDZMyTitleSettings(arrayList);
    }

    public void updateGroupContractList(int plateId, ArrayList<PbCodeInfo> contractlist)
    {
        // The plate id must exist, because the group is used here without a null check.
        PbSelfGroup selfgroup = this.getSelfGroupByPlateId(plateId);
        selfgroup.updateContractList(contractlist);

        //保存到文件
        saveSelfGroups();
    }

    /**
     * 上传数据到云端
     *
     * @param listener
     */
    public void uploadLocalSelfToCloud(final PbCloudSelfListener listener) {
        // Returns without calling the listener when the list was never set up.
        if (null == mapSelfGroup) {
            return;
        }

        HashMap<String, String> headers = getCloudRequestHeaders();

        String url = getCloudSelfUrl() + "/optional/list";

        PbAsyncHttpConnection connection = new PbAsyncHttpConnection();
        // The timeout of 2000 applies only to this upload connection.
        connection.setTimeout(2000);

        // The JSON is built before the request is sent, so later edits to the groups do not change
        // this upload.
        JSONArray jsonArray = toJsonArray();
        String contentStr = jsonArray.toJSONString();

        try {
            PbBinaryHttpResponseHandler handler = new PbBinaryHttpResponseHandler(new String[]{"application/json;charset=UTF-8"}) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        //捕获内部异常，防止crash
                        super.handleMessage(msg);
                    } catch (Exception e) {
                        PbLog.d("PbAsyncHttpConnection"," handleMessage exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    listener.onSelfUploadFail();
                }

                @Override
                public void onSuccess(int statusCode, byte[] responseBody) {
                    // The body is decoded with the platform default charset.
                    super.onSuccess(statusCode, responseBody);
                    String resultStr = new String(responseBody);
                    PbLog.d("PbAsyncHttpConnection", " onSuccess. result str:" + resultStr);

                    // A null result is reported as an upload failure; retHead codes are read the
                    // same way as in the download.
                    JSONObject jsonObj = (JSONObject) JSONValue.parse(resultStr);
                    if (null == jsonObj) {
                        listener.onSelfUploadFail();
                        return;
                    }
                    String retHead = jsonObj.getAsString("retHead");
                    if ("0".equalsIgnoreCase(retHead)) {
                        listener.onSelfUploadSuccess();
                    } else if ("1000".equalsIgnoreCase(retHead)) {
                        listener.onSelfAuthExpire();
                    } else {
                        listener.onSelfUploadFail();
                    }
                }
            };
            connection.post(PbGlobalData.getInstance().getContext(), url, headers, contentStr, "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onSelfUploadFail();
        }
    }

    /**
     * 创建默认分组（自选）并加入分组列表
     *
     * @param contractList
     */
    public final void createDefaultGroup(ArrayList<PbCodeInfo> contractList)
    {
        // A null list gives an empty default group. This method does not check for an existing
        // default group, so callers check that first or start from a cleared list.
        ArrayList<PbCodeInfo> groupContracts = null == contractList ? new ArrayList<PbCodeInfo>() : contractList;
        PbSelfGroup group = new PbSelfGroup(PbSelfGroup.PLATE_ID_DEFAULT_SELF, "自选", groupContracts);
        mapSelfGroup.add(group);
    }

    /**
     * 将自选文件复制到备份文件
     */
    public final void backupSelfGroups()
    {
        PbFileService fileService = new PbFileService(PbGlobalData.getInstance().getContext());
        // Does nothing when the main file is missing or unreadable, so the previous backup stays
        // as it was.
        int fileSize = fileService.getFileSize(NEW_MYSTOCK_PATH);
        if (fileSize < 0) {
            return;
        }
        fileSize++;
        byte[] fileData = new byte[fileSize];
        if (fileService.readFile(NEW_MYSTOCK_PATH, fileData) == -1) {
            return;
        }
        try {
            // The write is one byte longer than the file, as in restoreFromBackup.
            fileService.saveToFile(NEW_MYSTOCK_PATH_BACKUP, fileData, fileSize);
            PbLog.i(TAG, "restoreSelfStockFile Success!");
        } catch (Exception e) {
            PbLog.e(TAG, "restoreSelfStockFile Error!");
        }
    }

    /**
     * 解析自选分组JSON并加入分组列表，只保留码表中存在的合约
     *
     * @param groups
     */
    public final void parseSelfGroups(JSONArray groups)
    {
        // Appends to mapSelfGroup without clearing it, so callers clear the list first. A group
        // whose contracts are all dropped is still added, and it keeps its id and name.
        if (null == groups) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            JSONObject groupObj = (JSONObject) groups.get(i);
            if (null == groupObj) {
                continue;
            }
            ArrayList<PbCodeInfo> contractList = new ArrayList<>();
            // plateid is stored as a string and converted to an int here, matching what
            // toJsonArray writes.
            int plateId = PbSTD.StringToInt(groupObj.getAsString("plateid"));
            String plateName = groupObj.getAsString("plateName");
            JSONArray dataArray = (JSONArray) groupObj.get("data");
            if (null != dataArray) {
                for (int j = 0; j < dataArray.size(); j++) {
                    JSONObject contractObj = (JSONObject) dataArray.get(j);
                    if (null == contractObj) {
                        continue;
                    }
                    PbCodeInfo contractInfo = new PbCodeInfo();
                    String marketId = contractObj.getAsString("marketid");
                    String code = contractObj.getAsString("code");
                    String extCode = contractObj.getAsString("extCode");
                    contractInfo.MarketID = (short) PbSTD.StringToInt(marketId);
                    contractInfo.ContractID = code;
                    // Contracts with a market id of zero or below are dropped, as are contracts
                    // missing from the name table.
                    if (contractInfo.MarketID > 0) {
                        PbNameTableItem nameTableItem = PbHQDataManager.getInstance()
                                .getNameTableItem(contractInfo.MarketID, contractInfo.ContractID);
                        //交易所代码不一致时忽略该合约
                        if (null != nameTableItem && (TextUtils.isEmpty(extCode)
                                || TextUtils.isEmpty(nameTableItem.ExchContractID)
                                || nameTableItem.ExchContractID.equalsIgnoreCase(extCode))) {
                            // The exchange code from the name table wins, and the saved extCode is
                            // used only when the table has none. Example: table "IF2406" with
                            // saved "if2406" matches ignoring case and keeps "IF2406"; table
                            // "IF2406" with saved "IF2409" drops the contract.
                            if (!TextUtils.isEmpty(nameTableItem.ExchContractID)) {
                                contractInfo.ExchContractID = nameTableItem.ExchContractID;
                            } else {
                                contractInfo.ExchContractID = extCode;
                            }
                            contractInfo.GroupFlag = nameTableItem.GroupFlag;
                            contractInfo.ContractName = nameTableItem.ContractName;
                            contractInfo.GroupOffset = nameTableItem.GroupOffset;
                            contractList.add(contractInfo);
                        }
                    }
                }
            }
            PbSelfGroup group = new PbSelfGroup(plateId, plateName, contractList);
            mapSelfGroup.add(group);
        }
    }

    /**
     * 用云端自选数据替换本地自选
     *
     * @param groups
     * @param listener
     */
    public final void replaceWithCloudData(JSONArray groups, PbCloudSelfListener listener)
    {
        // The local groups are cleared even when groups is null, and in that case the listener is
        // not called.
        if (null != mapSelfGroup) {
            mapSelfGroup.clear();
        }
        if (null != groups && null != mapSelfGroup) {
            parseSelfGroups(groups);
            // Saving also deletes the legacy file if it still exists.
            saveSelfGroups();
            if (null != listener) {
                listener.onSelfDownloadSuccess();
            }
            // Runs after the listener is notified, so the backup matches the cloud copy just
            // saved.
            backupSelfGroups();
        }
    }
}
