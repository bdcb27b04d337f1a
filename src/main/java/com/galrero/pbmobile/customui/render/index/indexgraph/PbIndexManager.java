/*
 * Keeps the catalogue of chart indicators read from the bundled config file, split into main-chart
 * and sub-chart lists, along with the user's selected indicators for each chart. initIndexFromFile
 * fills the catalogue and default version first; without it, getIndexByID finds nothing and every
 * saved selection is dropped. readUserIndicatorsFromLocal then loads the user file, which is
 * created from the catalogue's checked entries if it is absent or its major version is older. It
 * resolves each saved id against the catalogue and rebuilds the selected lists. The update methods
 * replace a selection and rewrite the user file on a background thread, and drawing code turns
 * selected beans into implementations by reflection through createIndexImpl.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.content.Context;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.stockdetail.strategy.PbHWStrategy;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbIndexManager {

    /**
     * Preference keys for the last chosen indicator in each chart slot; only the kline main and
     * sub keys have dedicated helpers below.
     */
    public static final String KEY_PREVIOUS_TREND_MAIN_INDICATOR = "previous_trend_main_id";
    public static final String KEY_PREVIOUS_TREND_SUB_INDICATOR = "previous_trend_sub_id";
    public static final String KEY_PREVIOUS_KLINE_MAIN_INDICATOR = "previous_kline_main_id";
    public static final String KEY_PREVIOUS_KLINE_SUB_INDICATOR = "previous_kline_sub_id";

    public static final String KEY_PREVIOUS_TREND_FOURTH_INDICATOR = "previous_trend_fourth_id";
    public static final String KEY_PREVIOUS_TREND_THIRD_INDICATOR = "previous_trend_third_id";
    public static final String KEY_PREVIOUS_KLINE_FOURTH_INDICATOR = "previous_kline_fourth_id";
    public static final String KEY_PREVIOUS_KLINE_THIRD_INDICATOR = "previous_kline_third_id";

    /**
     * Lazily created singleton, assigned only inside the synchronized getInstance so concurrent
     * first calls build a single instance.
     */
    static PbIndexManager instance;

    /**
     * Starts with empty catalogues and selections so the getters work before any file has been
     * loaded.
     */
    private PbIndexManager(){
        mainIndex = new IndexLists();
        subIndex = new IndexLists();
        mainSelectedIndex = new ArrayList<>();
        subSelectedIndex = new ArrayList<>();
    }

    public static synchronized PbIndexManager getInstance(){
        if(instance == null){
            instance = new PbIndexManager();
        }

        return instance;
    }

    /**
     * Catalogue of main-chart indicators (type 0), replaced wholesale by initIndexFromFile.
     */
    protected IndexLists mainIndex;

    /**
     * Catalogue of sub-chart indicators (type 1), read from the config's OtherIndex section.
     */
    protected IndexLists subIndex;

    /**
     * Main-chart selection in display order; after readUserIndicatorsFromLocal these are the
     * catalogue's own bean objects, so setting user params on them changes the catalogue entries
     * too.
     */
    protected ArrayList<PbIndexBean> mainSelectedIndex;

    protected ArrayList<PbIndexBean> subSelectedIndex;

    /**
     * Version from the bundled config; a user file whose major version is lower is discarded and
     * rebuilt from defaults.
     */
    protected String defaultVersion;

    /**
     * Returns a new list so callers can reorder or trim it without touching the selection, while
     * the beans themselves are shared.
     */
    public ArrayList<PbIndexBean> getSelectedMainIndex(){
        ArrayList<PbIndexBean> beanArrayList = new ArrayList<>();
        beanArrayList.addAll(mainSelectedIndex);
        return beanArrayList;
    }

    public ArrayList<PbIndexBean> getSelectedSubIndex(){
        ArrayList<PbIndexBean> beanArrayList = new ArrayList<>();
        beanArrayList.addAll(subSelectedIndex);
        return beanArrayList;
    }

    /**
     * K线有多个副图，需要根据副图数量进行屏幕均分，所以需要副图数量
     */
    public int getSelectedSubIndexNum() {
        if (subSelectedIndex == null) {
            return 0;
        } else {
            return subSelectedIndex.size();
        }
    }

    /**
     * Returns an empty list: no main-chart indicators are offered for the trend view here.
     */
    public ArrayList<PbIndexBean> getSelectedTrendMainIndex(){
        ArrayList<PbIndexBean> beanArrayList = new ArrayList<>();

        return beanArrayList;
    }

    /**
     * Fixed list for the trend view regardless of the user's selection; an entry is null when that
     * id is in neither catalogue, for example before initIndexFromFile has run.
     */
    public ArrayList<PbIndexBean> getSelectedTrendSubIndex(){
        ArrayList<PbIndexBean> beanArrayList = new ArrayList<>();
        beanArrayList.add(getIndexByID("OI"));
        beanArrayList.add(getIndexByID("MACD"));
        beanArrayList.add(getIndexByID("KDJ"));
        beanArrayList.add(getIndexByID("RSI"));
        return beanArrayList;
    }

    /**
     * Holds only OI, looked up the same way, so its single entry can also be null.
     */
    public ArrayList<PbIndexBean> getMultiColumnSubIndex(){
        ArrayList<PbIndexBean> beanArrayList = new ArrayList<>();
        beanArrayList.add(getIndexByID("OI"));

        return beanArrayList;
    }

    /**
     * 获取覆盖范围合集，用于提前操作数据
     */
    public ArrayList<PbIndexBean> getAllCheckBeans(){
        // Main selections come first, then sub selections; an id selected on both charts appears
        // twice.
        ArrayList<PbIndexBean> allCheckBeans = new ArrayList<>();
        allCheckBeans.addAll(getSelectedMainIndex());
        allCheckBeans.addAll(getSelectedSubIndex());
        return allCheckBeans;
    }

    public ArrayList<PbIndexBean> getUnSelectedMainIndexs(){
        return getUnSelectedIndexsBase(mainIndex, mainSelectedIndex);
    }

    public ArrayList<PbIndexBean> getUnSelectedSubIndexs(){
        return getUnSelectedIndexsBase(subIndex, subSelectedIndex);
    }

    /**
     * Returns the catalogue entries whose id is not selected, keeping catalogue order, or an empty
     * list when either argument is null; ids match exactly here, unlike the case-insensitive
     * getIndexByID.
     */
    private ArrayList<PbIndexBean> getUnSelectedIndexsBase(IndexLists indexs, ArrayList<PbIndexBean> selectedIndex){
        ArrayList<PbIndexBean> unSelectdIndexs = new ArrayList<>();
        HashMap selectedMap = new HashMap();

        if(selectedIndex == null || indexs == null){
            return unSelectdIndexs;
        }

        // An id-to-bean map makes each catalogue check a single lookup; for example, catalogue ids
        // A, B, C with B selected yield A, C.
        for(int i=0; i<selectedIndex.size(); i++){
            PbIndexBean bean = selectedIndex.get(i);
            selectedMap.put(bean.getIndexId(), bean);
        }

        ArrayList<PbIndexBean> indexList = indexs.getAllIndex();
        for(int j=0; j<indexList.size(); j++){
            PbIndexBean mbean = indexList.get(j);
            if(!selectedMap.containsKey(mbean.getIndexId())){
                unSelectdIndexs.add(mbean);
            }
        }

        return unSelectdIndexs;
    }

    /**
     * Searches case-insensitively, main catalogue first, so "macd" finds a bean stored as "MACD"
     * and a main entry wins over a sub entry with the same id; returns null when nothing matches.
     */
    public PbIndexBean getIndexByID(String indexId){
        for(PbIndexBean bean:mainIndex.getAllIndex()){
            if(bean.IndexId.toUpperCase().equals(indexId.toUpperCase())){
                return bean;
            }
        }

        for(PbIndexBean bean:subIndex.getAllIndex()){
            if(bean.IndexId.toUpperCase().equals(indexId.toUpperCase()))
                return bean;
        }

        return null;
    }

    /**
     * 保存上一次选择的指标ID
     *
     * @param key
     * @param id
     */
    public void savePreviousIndicatorId(String key, String id) {
        // All indicator ids share one preference file name, and only the key tells the slots
        // apart.
        PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", key, id);
    }

    /**
     * 获取上一次选择的指标ID
     *
     * @param key
     */
    public String getPreviousIndicatorId(String key) {
        // An empty string means nothing has been saved under that key yet.
        String id = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", key, "");
        return id;
    }

    /**
     * 获取上一次选择的指标ID
     *
     * @param key
     * @param defaultId
     */
    public String getPreviousIndicatorId(String key, String defaultId) {
        String id = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", key, defaultId);
        return id;
    }

    /**
     * 保存上一次选择的主图指标ID
     *
     * @param id
     */
    public void savePreviousMainIndicatorId(String id) {
        savePreviousIndicatorId(KEY_PREVIOUS_KLINE_MAIN_INDICATOR, id);
    }

    /**
     * 获取上一次选择的主图指标ID
     */
    public String getPreviousMainIndicatorId() {
        return getPreviousIndicatorId(KEY_PREVIOUS_KLINE_MAIN_INDICATOR);
    }

    /**
     * 保存上一次选择的副图指标ID
     *
     * @param id
     */
    public void savePreviousSubIndicatorId(String id) {
        savePreviousIndicatorId(KEY_PREVIOUS_KLINE_SUB_INDICATOR, id);
    }

    /**
     * 获取上一次选择的副图指标ID
     */
    public String getPreviousSubIndicatorId() {
        return getPreviousIndicatorId(KEY_PREVIOUS_KLINE_SUB_INDICATOR);
    }

    /**
     * 批量实例化需要实现的指标类
     */
    public HashMap<String, IndexDrawInterface> getAllCheckInterface(){
        // Builds one drawing implementation per selected id, leaving out ids whose class can't be
        // created; an id selected on both charts ends up with a single instance because the later
        // put replaces the earlier one.
        ArrayList<PbIndexBean> allCheckBeans = PbIndexManager.getInstance().getAllCheckBeans();

        HashMap<String, IndexDrawInterface> allCheckInterface = new HashMap<>();
        for(PbIndexBean bean:allCheckBeans){
            IndexDrawInterface iIndex = PbIndexManager.getInstance().createIndexImpl(bean);
            if(iIndex != null){
                allCheckInterface.put(bean.getIndexId(), iIndex);
            }
        }

        return allCheckInterface;
    }

    /**
     * 实例化需要实现的指标类
     */
    public IndexDrawInterface createIndexImpl(PbIndexBean bean){
        // The implementation class is found by naming convention in this package: id "ROC"
        // resolves to ROCIndex, so the id must match the class-name prefix exactly, including
        // case.
        String className = MAIndex.class.getPackage().getName() + "." + bean.IndexId+"Index";

        try {
            Class cl = Class.forName(className);
            // Needs an accessible no-argument constructor; a missing class, a failing constructor
            // or a failed cast all land in the catch and give null.
            IndexDrawInterface iIndex = (IndexDrawInterface) cl.newInstance();
            return iIndex;
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * 加载指标初始化文件
     * @param context
     */
    public int initIndexFromFile(Context context){
        // Returns -1 for a null context, null or empty file content, or text that parses to null,
        // leaving the previous catalogues in place; returns 1 on success.
        if(context == null){
            return -1;
        }

        PbFileService fs = new PbFileService(context);
        String indexConfig = fs.readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName("PbIndexConfig.json"));
        if(indexConfig==null || indexConfig.isEmpty()){
            return -1;
        }

        JSONObject obj = (JSONObject) JSONValue.parse(indexConfig);
        if(obj == null){
            return -1;
        }

        // Both catalogues and the default version are replaced together, so the user file should
        // be loaded after this for its version check and id lookups to see the new data.
        mainIndex = getIndexs(obj.getAsString("MainIndex"), 0);
        subIndex = getIndexs(obj.getAsString("OtherIndex"), 1);
        defaultVersion = obj.getAsString("Version");

        return 1;
    }

    /**
     * Stamps type on every bean, 0 for main-chart and 1 for sub-chart; Checked entries enter
     * allIndex before UnChecked ones, and a section that parses to null gives empty lists.
     */
    private IndexLists getIndexs(String jsonStr, int type){
        JSONObject mainIndexObj = (JSONObject) JSONValue.parse(jsonStr);

        IndexLists indexs = new IndexLists();
        if(mainIndexObj != null){
            JSONArray checked = (JSONArray) mainIndexObj.get("Checked");
            for (JSONObject obj:(Iterable<JSONObject>)(Iterable)checked) {
                indexs.addChecked(getIndexBean(obj, type));
            }

            JSONArray unchecked = (JSONArray) mainIndexObj.get("UnChecked");
            for (JSONObject obj:(Iterable<JSONObject>)(Iterable)unchecked) {
                indexs.addUncheck(getIndexBean(obj, type));
            }
        }

        return indexs;
    }

    private PbIndexBean getIndexBean(JSONObject jsonObject, int type){
        PbIndexBean bean = new PbIndexBean();
        String indexId = jsonObject.getAsString("IndexId");
        indexId = PbIndexBean.getEnglishIndexIdByChinese(indexId);

        bean.IndexId = indexId;
        bean.IndexName = jsonObject.getAsString("IndexName");
        bean.description = jsonObject.getAsString("IndexDescription");
        bean.type = type;
        bean.DefaultParams = getArrayParams((JSONArray)jsonObject.get("DefaultParams"));
        // UserParams is built from DefaultParams as a separate list, so it starts at the defaults
        // and editing it leaves DefaultParams alone; saved values replace it later in
        // processSelectedBase.
        bean.UserParams = getArrayParams((JSONArray)jsonObject.get("DefaultParams"));
        bean.PrevHint = getArrayParams((JSONArray)jsonObject.get("PrevHint"));
        bean.NextHint = getArrayParams((JSONArray)jsonObject.get("NextHint"));
        bean.OutputId = getArrayParams((JSONArray)jsonObject.get("OutputId"));
        bean.OutputType = getArrayParams((JSONArray)jsonObject.get("OutputType"));
        bean.HorizontalLines = getArrayParams((JSONArray)jsonObject.get("HorizontalLines"));
        bean.decimal = PbSTD.StringToInt(jsonObject.getAsString("Dicimal"));

        return bean;
    }

    /**
     * Converts each element with String.valueOf, so a number 12 becomes "12"; a missing array
     * gives an empty list rather than null.
     */
    private ArrayList<String> getArrayParams(JSONArray arrayParams){
        ArrayList<String> params = new ArrayList<>();
        if(arrayParams != null){
            for (Object obj:arrayParams) {
                params.add(String.valueOf(obj));
            }
        }

        return params;
    }

    /**
     * 加载用户指标文件，保存选中指标
     */
    private String userVersion;
    /**
     * Raw id and params pairs parsed from the user file, before matching against the catalogue;
     * entries with unknown ids are removed during that match.
     */
    private ArrayList<PbUserIndicator> mainUserList;
    private ArrayList<PbUserIndicator> subUserList;
    /**
     * Shared by every writer thread so that only one save runs at a time.
     */
    private static final Object USER_FILE_LOCK = new Object();
    /**
     * Latest serialized user config; writer threads read it when they run, so a thread started
     * earlier may already save the content of a later call.
     */
    private volatile String pendingUserConfig;

    /**
     * Order matters: the file fills the user lists, those are resolved into the selected lists,
     * and the file is rewritten only if an unknown id was dropped.
     */
    public void readUserIndicatorsFromLocal(Context context){
        readUserFile(context);

        boolean isChanged = processUserMainIndicator();
        // The |= operator still runs the sub-chart pass even when the main pass already reported a
        // change.
        isChanged |= processUserSubIndicator();

        if(isChanged){
            writeUserIndicatorsToLocal(context);
        }
    }

    private void readUserFile(Context context){
        PbFileService fs = new PbFileService(context);
        // The user file is addressed by bare name, unlike the bundled config, which goes through
        // PbGlobalData's resource path.
        String indicatorConf = fs.readFileWithPath("PbIndexUserConfig.json");

        if(indicatorConf==null || indicatorConf.isEmpty()){
            // With no user file, the default checked entries are serialized and used directly; the
            // text is returned without waiting for the background save.
            indicatorConf = writeNewUserFileFromDefault(context);
            if(indicatorConf == null){
                return;
            }
        }

        JSONObject obj = (JSONObject) JSONValue.parse(indicatorConf);
        if(obj != null){
            userVersion = obj.getAsString("Version");
            // When the bundled major version is newer, the file is deleted and this method
            // recurses; the second pass finds no file, writes defaults labelled with
            // defaultVersion, and the check then fails, which ends the recursion.
            if(compareVersion()){//版本号升级，重写一份文件
                fs.deleteFile("PbIndexUserConfig.json");
                readUserFile(context);//重新读取
            }
            else{
                // A user file that is older only in its minor part, equal or newer is kept but
                // relabelled with the bundled version, which the next save writes out.
                userVersion = defaultVersion;
                mainUserList = getUserIndicators(obj.getAsString("MainIndex"));
                subUserList = getUserIndicators(obj.getAsString("OtherIndex"));
            }
        }
    }

    private String writeNewUserFileFromDefault(Context context){
        // The default selection is the catalogue's Checked entries, each carrying its default
        // params as user params.
        String userConfig = writeUserFile(context, defaultVersion, mainIndex.getCheckedIndex(), subIndex.getCheckedIndex());
        return userConfig;
    }

    public void writeUserIndicatorsToLocal(Context context){
        writeUserFile(context, userVersion, mainSelectedIndex, subSelectedIndex);
    }

    /**
     * Serializes the version and both lists, sets userVersion, then saves on a new thread and
     * returns the text at once; success or failure shows only in the log.
     */
    private String writeUserFile(Context context, String version, ArrayList<PbIndexBean> mains, ArrayList<PbIndexBean> subs){
        PbJSONObject obj = new PbJSONObject();
        obj.put("Version", version, false);
        userVersion = version;
        obj.put("MainIndex", getIndexsJsonString(mains), true);
        obj.put("OtherIndex", getIndexsJsonString(subs), true);

        String userConfig = obj.getString();
        pendingUserConfig = userConfig;
        new Thread(new Runnable() {
            Object lock = USER_FILE_LOCK;

            @Override
            public void run() {
                synchronized (lock) {
                    byte[] writeFileData = pendingUserConfig.getBytes();
                    PbFileService fs = new PbFileService(context);
                    try {
                        fs.saveToFile("PbIndexUserConfig.json", writeFileData, writeFileData.length);
                        PbLog.i("PbIndexManager", "writeNewUserFileFromDefault success!");
                    }
                    catch (Exception e){
                        PbLog.e("PbIndexManager", "writeNewUserFileFromDefault fail!");
                    }
                }
            }
        }).start();

        return userConfig;
    }

    /**
     * Each bean is stored as just its id and user params; everything else is restored from the
     * catalogue on the next load.
     */
    private String getIndexsJsonString(ArrayList<PbIndexBean> beans){
        PbJSONArray arrayBody = new PbJSONArray();

        if(beans != null){
            for(int i=0; i<beans.size(); i++){
                PbIndexBean bean = beans.get(i);
                PbJSONObject obj1 = new PbJSONObject();
                obj1.put("IndexId", bean.IndexId, false);
                obj1.put("UserParams", getJSONArrayByStringList(bean.getUserParams()), true);
                arrayBody.add(obj1.getString());
            }
        }

        return arrayBody.getString();
    }

    private String getJSONArrayByStringList(List<String> params){
        PbJSONArray arrayParams = new PbJSONArray();
        if(params != null){
            for(int i=0; i< params.size(); i++){
                arrayParams.add(params.get(i));
            }
        }

        return arrayParams.getString();
    }

    /**
     * Parses a JSON array of IndexId/UserParams objects in file order; an empty section or one
     * that parses to null gives an empty list.
     */
    private ArrayList<PbUserIndicator> getUserIndicators(String content){
        JSONArray array = (JSONArray) JSONValue.parse(content);
        ArrayList<PbUserIndicator> userParams = new ArrayList<>();
        if(array != null && array.size() > 0){
            for(int i=0; i<array.size(); i++){
                JSONObject obj1 = (JSONObject) array.get(i);
                PbUserIndicator bean = new PbUserIndicator();
                bean.indicatorId = obj1.getAsString("IndexId");
                bean.userParams = getArrayParams((JSONArray) obj1.get("UserParams"));
                userParams.add(bean);
            }
        }

        return userParams;
    }

    /**
     * True only when both versions have at least two dot-separated parts and the bundled major is
     * larger: user "1.5" against bundled "2.0" gives true, "2.9" against "2.0" false, and a
     * one-part version such as "2" never triggers a rebuild.
     */
    private boolean compareVersion(){
        if(userVersion==null || defaultVersion==null || userVersion.equalsIgnoreCase(defaultVersion)){
            return false;
        }
        else{
            String[] userParts = userVersion.split("\\.");
            String[] defaultParts = defaultVersion.split("\\.");
            if(userParts.length >= 2 && defaultParts.length >= 2){
                double defaultMajor = PbSTD.StringToDouble(defaultParts[0]);
                double userMajor = PbSTD.StringToDouble(userParts[0]);

                if(defaultMajor > userMajor){
                    return true;
                }
                else{
                    return false;
                }
            }
            else{
                return false;
            }
        }
    }

    private boolean processUserMainIndicator(){
        return processSelectedBase(mainSelectedIndex, mainUserList);
    }

    private boolean processUserSubIndicator(){
        return processSelectedBase(subSelectedIndex, subUserList);
    }

    /**
     * Rebuilds the selection in the user file's order from catalogue beans, giving each its saved
     * params; null lists leave everything unchanged and report no change.
     */
    private boolean processSelectedBase(ArrayList<PbIndexBean> selectedList, ArrayList<PbUserIndicator> userIndicatorlist){
        boolean isChangedFile = false;

        if(selectedList==null || userIndicatorlist == null){
            return isChangedFile;
        }

        selectedList.clear();
        for(int i=0; i<userIndicatorlist.size(); i++){
            PbUserIndicator userIndicator = userIndicatorlist.get(i);
            PbIndexBean bean = getIndexByID(userIndicator.indicatorId);
            if(bean != null){
                bean.setUserParams(userIndicator.userParams);
                selectedList.add(bean);
            }
            else{
                // An unknown id is dropped from the user list and reported as a change; i--
                // revisits the same slot so the shifted element isn't skipped, e.g. ids A, X, B
                // with X unknown yield A, B.
                userIndicatorlist.remove(i);
                isChangedFile = true;
                i--;
            }
        }

        return isChangedFile;
    }

    /**
     * Replaces the main selection with the caller's beans, then saves both selections; the
     * caller's list object itself is not kept.
     */
    public void updateMainIndicatorSelected(Context context, ArrayList<PbIndexBean> selectedList){
        this.mainSelectedIndex.clear();
        mainSelectedIndex.addAll(selectedList);
        writeUserIndicatorsToLocal(context);
    }

    public void updateSubIndicatorSelected(Context context, ArrayList<PbIndexBean> selectedList){
        this.subSelectedIndex.clear();
        subSelectedIndex.addAll(selectedList);
        writeUserIndicatorsToLocal(context);
    }

    /**
     * Keeps checked and unchecked entries apart, while allIndex holds every entry of both in the
     * order added; adding through addChecked or addUncheck keeps allIndex in step with the two
     * split lists.
     */
    class IndexLists{
        protected ArrayList<PbIndexBean> checkedIndex;

        protected ArrayList<PbIndexBean> uncheckedIndex;

        protected ArrayList<PbIndexBean> allIndex;

        public ArrayList<PbIndexBean> getCheckedIndex() {
            return checkedIndex;
        }

        public ArrayList<PbIndexBean> getUncheckedIndex() {
            return uncheckedIndex;
        }

        public ArrayList<PbIndexBean> getAllIndex() {
            return allIndex;
        }

        public IndexLists(){
            checkedIndex = new ArrayList<>();

            uncheckedIndex = new ArrayList<>();

            allIndex = new ArrayList<>();
        }

        public void addChecked(PbIndexBean bean){
            checkedIndex.add(bean);
            allIndex.add(bean);
        }

        public void addUncheck(PbIndexBean bean){
            uncheckedIndex.add(bean);
            allIndex.add(bean);
        }
    }

    // add:store lineying index for trend
    public void addLYZFSubIndex(String olIndexId, boolean isOl) {
        // When isOl is true, the indicator is added once and skipped if an entry with that id (any
        // case) is already selected; when false, it is removed from both the user list and the
        // selection. Changes stay in memory without saving the user file, and subUserList must
        // already have been loaded by readUserIndicatorsFromLocal.
        boolean existInList = subSelectedIndex.stream().anyMatch(p -> p.getIndexId().equalsIgnoreCase(olIndexId));
        if (isOl) {
            if (existInList) {
                return ;
            }
        } else {
            subUserList.removeIf(p -> p.indicatorId.equalsIgnoreCase(olIndexId));
            subSelectedIndex.removeIf(p -> p.getIndexId().equalsIgnoreCase(olIndexId));
            PbLog.d(PbHWStrategy.TAG, " remove lieying index");
            return;
        }
        // The user entry gets no params; the hand-built bean has type 1, one output id, three "L"
        // output types and 2 decimals, and because it is not added to subIndex, getIndexByID does
        // not return it.
        PbUserIndicator userIndicator = new PbUserIndicator();
        userIndicator.indicatorId = olIndexId;
        subUserList.add(userIndicator);
        PbLog.d(PbHWStrategy.TAG, " add lieying index to subUserList:" + userIndicator.toString());

        PbIndexBean bean = new PbIndexBean();
        bean.setIndexId(userIndicator.indicatorId);
        bean.setType(1);
        ArrayList<String> data = new ArrayList<>();
        data.add("波动精灵");
        bean.setOutputId(data);
        ArrayList<String> dataType = new ArrayList<>();
        dataType.add("L");
        dataType.add("L");
        dataType.add("L");
        bean.setOutputType(dataType);
        bean.decimal = 2;
        bean.IndexName = "猎鹰战法";
        subSelectedIndex.add(bean);
        PbLog.d(PbHWStrategy.TAG, " add lieying index to subSelectedIndex:" + bean.toString());
    }
}
