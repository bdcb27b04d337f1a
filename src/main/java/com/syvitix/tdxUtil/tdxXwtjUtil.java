/*
 * Records user-operation events by building an element id, a display name and an optional JSON
 * payload, then passing them to the root view's SetClientOperInfo; each public add method stands
 * for one kind of event. The constructor fills lookup maps from pairs of comma-separated name and
 * id strings, and the column, index and ydsz setting methods use them to turn display names into
 * ids. A flag set and cleared by the __set/__reset pair suppresses the stock-click event.
 * Separately, readTdxAnalyseMap loads a JSON file into an old-to-new key map that containTheKey
 * and getNewKeyInfo query. The class also holds the last page-change string for callers.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxXwtjUtil {
    /**
     * Created eagerly when the class loads. The constructor is public, so code that calls new gets
     * a separate instance with its own maps and flag.
     */
    private static tdxXwtjUtil singleInstance    = new tdxXwtjUtil();
    protected Context mContext;
    /**
     * While true, AddGGClick2Info returns before sending anything. Only the two __ methods change
     * this flag.
     */
    private boolean syncGgClick2InfoFlag = false;

    /**
     * These are the szType values that addZxgLongPress matches. Passing QXTOTOP or REMARK falls
     * through its switch and sends nothing.
     */
    public static final String ZXHP = "ZXHP";
    public static final String ZXTL = "ZXTL";
    public static final String DELZXG = "DELZXG";
    public static final String TOTOP = "TOTOP";
    public static final String TOBOTTOM = "TOBOTTOM";
    public static final String EDITFZ = "EDITFZ";
    public static final String QXTOTOP = "QXTOTOP";
    public static final String REMARK = "REMARK";

    /**
     * init pairs this list with settingColPageId by position, so both must keep the same order and
     * length. If the id list is shorter, init throws ArrayIndexOutOfBoundsException; extra ids are
     * ignored. No entry may contain a comma, because the strings are split on commas.
     */
    String settingColName = "现价,涨幅,涨速,振幅,量比,换手率,最高,最低,今开,昨收,涨跌,现量,总量,总金额,总市值,活跃度,连涨天,总股本,净资产,流通股,流通值,市盈率,市净率,收益,开盘%,最高%,最低%,均价%,实体%,回头波%,攻击波%,二十日,今年来,净流入,流通值Z,换手Z,开盘金额,开盘换Z,大宗流入,封单额,封成比,年长停天,行业,昨涨幅,3日涨,60日涨,20日涨,年涨停天";
    String settingColPageId = "zxsz.lbzd.xj,zxsz.lbzd.zhf,zxsz.lbzd.zhs,zxsz.lbzd.zf,zxsz.lbzd.lb,zxsz.lbzd.hsl,zxsz.lbzd.zg,zxsz.lbzd.zd,zxsz.lbzd.jk,zxsz.lbzd.zs,zxsz.lbzd.zhd,zxsz.lbzd.xl,zxsz.lbzd.zl,zxsz.lbzd.zje,zxsz.lbzd.zsz,zxsz.lbzd.hyd,zxsz.lbzd.lzt,zxsz.lbzd.zgb,zxsz.lbzd.jzc,zxsz.lbzd.ltg,zxsz.lbzd.ltz,zxsz.lbzd.syl,zxsz.lbzd.sjl,zxsz.lbzd.sy,zxsz.lbzd.kpPercent,zxsz.lbzd.zgPercent,zxsz.lbzd.zdPercent,zxsz.lbzd.jjPercent,zxsz.lbzd.stPercent,zxsz.lbzd.htbPercent,zxsz.lbzd.gjbPercent,zxsz.lbzd.20r,zxsz.lbzd.jnl,zxsz.lbzd.jlr,zxsz.lbzd.ltzz,zxsz.lbzd.hsz,zxsz.lbzd.kpje,zxsz.lbzd.kphz,zxsz.lbzd.dzlr,zxsz.lbzd.fde,zxsz.lbzd.fcb,zxsz.lbzd.nztt,zxsz.lbzd.hy,zxsz.lbzd.zzf,zxsz.lbzd.3rz,zxsz.lbzd.60rz,zxsz.lbzd.20rz,zxsz.lbzd.nztt";

    String marketIndexName = "上证,深证,创业,科创,创综,深综,上50,上180,HS300";
    String marketIndexPageId = "zxsz.zsxs.shhzh,zxsz.zsxs.shzzh,zxsz.zsxs.chy,zxsz.zsxs.kch,zxsz.zsxs.chz,zxsz.zsxs.shzz,zxsz.zsxs.sh50,zxsz.zsxs.sh180,zxsz.zsxs.HS300";

    /**
     * The first entry here and the first entry of kzhqName are the tab names that addZxgYdszDetail
     * looks up when nIndex is 0 or 1.
     */
    String jchqName = "基础行情,主力买入,主力卖出,加速拉升,加速下跌,低位反弹,高位回落,撑杆跳高,平台跳水,单笔冲涨,单笔冲跌,区间放量(涨),区间放量(跌),区间放量(平),大单托盘,大单压盘,大单锁盘,竞价试买,竞价试卖,竞价/尾盘对倒,竞价/尾盘拉升,竞价/尾盘打压,接近涨停,封涨停板,封涨大减,打开涨停,接近跌停,封跌停板,封跌大减,打开跌停,盘中强势,盘中弱势";
    String jchqPageId = "ydsz.jchq,ydsz.jchq.zlmr,ydsz.jchq.zlmc,ydsz.jchq.jsls,ydsz.jchq.jsxd,ydsz.jchq.dwft,ydsz.jchq.gwhl,ydsz.jchq.cgtg,ydsz.jchq.ptts,ydsz.jchq.dbcz,ydsz.jchq.dbcd,ydsz.jchq.qjflz,ydsz.jchq.qjfld,ydsz.jchq.qjflp,ydsz.jchq.ddtp,ydsz.jchq.ddyp,ydsz.jchq.ddsp,ydsz.jchq.jjsbuy,ydsz.jchq.jjssale,ydsz.jchq.jjwpdd,ydsz.jchq.jjwpls,ydsz.jchq.jjwpdy,ydsz.jchq.jjzt,ydsz.jchq.fztb,ydsz.jchq.fzdj,ydsz.jchq.dkzt,ydsz.jchq.jjdt,ydsz.jchq.fdtb,ydsz.jchq.fddj,ydsz.jchq.dkdt,ydsz.jchq.pzqs,ydsz.jchq.pzrs";

    /**
     * These pairs go into the same ydszMap as the jchq pairs. If a name appeared in both lists,
     * this later entry would overwrite the earlier one.
     */
    String kzhqName = "扩展行情(L2),拖拉机买(L2),拖拉机卖(L2),挂大买量(L2),撤大买量(L2),挂大卖量(L2),撤大卖量(L2),特大多开(期货),特大多平(期货),特大空开(期货),特大空平(期货)";
    String kzhqPageId = "ydsz.kzhq,ydsz.kzhq.tljbuy,ydsz.kzhq.tljsale,ydsz.kzhq.gdbuynum,ydsz.kzhq.cdbuynum,ydsz.kzhq.gdsalenum,ydsz.kzhq.cdsalenum,ydsz.kzhq.qhtddk,ydsz.kzhq.qhtddp,ydsz.kzhq.qhtdkk,ydsz.kzhq.qhtdkp";

    /**
     * Keys are display names and values are element ids. All three maps are filled once in init
     * and only read after that.
     */
    HashMap<String, String> settingColMap = new HashMap<>();
    HashMap<String, String> marketIndexMap = new HashMap<>();
    HashMap<String, String>ydszMap = new HashMap<>();
    /**
     * addZxgConfigNormalSet and addZxgConfigSwitchSet compare szName against these strings with
     * equals.
     */
    String TYPE_NORMAL_1 = "USERSET.ZXG.ZXHP";
    String TYPE_NORMAL_2 = "USERSET.ZXG.LBZDSZ";
    String TYPE_NORMAL_3 = "USERSET.ZXG.ZXZSSZ";
    String TYPE_NORMAL_DGJTJB = "USERSET.ZXG.DGJTJB";
    String TYPE_NORMAL_ZXZDBH = "USERSET.ZXG.ZXZDBH";

    public tdxXwtjUtil(){
        init();
    }

    public static tdxXwtjUtil getInstance(){
        return singleInstance;
    }

    /**
     * Each loop runs over the name array, so an id at index i belongs to the name at index i.
     */
    private void init(){
        String[] names = settingColName.split(",");
        String[] ids = settingColPageId.split(",");
        for (int i = 0; i < names.length; i++) {
            settingColMap.put(names[i], ids[i]);
        }

        names = marketIndexName.split(",");
        ids = marketIndexPageId.split(",");
        for (int i = 0; i < names.length; i++) {
            marketIndexMap.put(names[i], ids[i]);
        }

        names = jchqName.split(",");
        ids = jchqPageId.split(",");
        for (int i = 0; i < names.length; i++) {
            ydszMap.put(names[i], ids[i]);
        }

        names = kzhqName.split(",");;
        ids = kzhqPageId.split(",");
        for (int i = 0; i < names.length; i++) {
            ydszMap.put(names[i], ids[i]);
        }
    }

    public void __setSyncGgClick2InfoFlag(){
        syncGgClick2InfoFlag = true;
    }
    public void __resetSyncGgClick2InfoFlag(){
        syncGgClick2InfoFlag = false;
    }

    /**
     * The title is wrapped as {"Title": szTitle}, and the stock identity is formatted by
     * GetCOIStkInfoParam into the fifth argument.
     */
    public void AddGGClick2Info(String szTitle,int nStkType,String szStkCode, String szStkName){
        if (syncGgClick2InfoFlag) return;
        JSONObject jsonObject = new JSONObject();
        // The send call sits inside the try block, so if building the JSON throws, the event is
        // skipped rather than sent without a payload.
        try {
            jsonObject.put("Title",szTitle);
            tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                    "HQGGCLICK2", "行情个股点击",
                    "", tdxKEY.KEY_XWTJ_CMD, GetCOIStkInfoParam(nStkType,
                            szStkCode, szStkName),
                    jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty stock code gives an empty parameter, and the event is still sent.
     */
    public void AddOpCmfbInfo(int nStkType,String szStkCode, String szStkName){
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "CMFB", "操作筹码分布",
                "", tdxKEY.KEY_XWTJ_CMD, GetCOIStkInfoParam(nStkType,
                        szStkCode, szStkName),
                "");
    }

    public void AddQjtjInfo(int nStkType,String szStkCode, String szStkName){
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "QJTJ", "操作筹码分布",
                "", tdxKEY.KEY_XWTJ_CMD, GetCOIStkInfoParam(nStkType,
                        szStkCode, szStkName),
                "");
    }


    /**
     * ErrCode is fixed at 0 here. AddJyLoginFail sends the same "tradeLogin" id with the caller's
     * error code, so the code is what separates success from failure.
     */
    public void AddJyLoginSuc(int nQSID,int nHostType,String szInputZHName){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("QSID",nQSID);
            jsonObject.put("HostType",nHostType);
            jsonObject.put("InputZH",szInputZHName);
            jsonObject.put("ErrCode", 0);
            // TDXID falls back to "" when either the message service manager or its account info
            // is null. The getter chain is called again for each check and for the read.
            jsonObject.put("TDXID",
                    (tdxAppFuncs.getInstance().GetMsgServiceManager() != null &&
                            tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null)?
                            tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId : "");
            tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                    "tradeLogin", "交易登录",
                    "tradeLogin", tdxKEY.KEY_XWTJ_CMD, "",
                    jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void AddJyLoginFail(int nQSID,int nHostType,String szInputZHName,int nErrCode){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("QSID",nQSID);
            jsonObject.put("HostType",nHostType);
            jsonObject.put("InputZH",szInputZHName);
            jsonObject.put("ErrCode", nErrCode);
            jsonObject.put("TDXID",
                    (tdxAppFuncs.getInstance().GetMsgServiceManager() != null &&
                            tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null)?
                            tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId : "");
            tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                    "tradeLogin", "交易登录",
                    "tradeLogin", tdxKEY.KEY_XWTJ_CMD, "",
                    jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty string sends nothing. Unlike most events here, this one uses
     * KEY_XWTJ_PAGECHANGE and puts the string under the key "file".
     */
    public void AddOrignInfo(String szOriginInfo){
        if(TextUtils.isEmpty(szOriginInfo)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("file",szOriginInfo);
            tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                    "origin", "三方调用",
                    "origin", tdxKEY.KEY_XWTJ_PAGECHANGE, "origin",
                    jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 自选编辑时，比较股票编辑即保存计数
     */
    public void addZxgBJGP(){
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "ZXG_ZXGEDIT_BJGP", "编辑股票",
                "", tdxKEY.KEY_XWTJ_CMD,"",
                "");
    }

    /**
     * 自选搜索计数
     */
    public void addZxgSearch(){
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "HQ_ZXG_ZXG", "自选搜索",
                "", tdxKEY.KEY_XWTJ_CMD,"",
                "");
    }

    /**
     * 自选双击进行搜索计数
     */
    public void addZxgDoubleClickToSearch(){
        // The argument order differs from AddOpCmfbInfo: the key constant is third, followed by
        // three empty strings.
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "HQ_ZXG_ZXG.dbClick", "自选双击",
                tdxKEY.KEY_XWTJ_CMD,"","","");
    }

    /**
     * 其他页面双击进行搜索计数
     * @param elementId
     * @param name
     */
    public void addZxgDoubleClickToSearch(String elementId,String name){
        // The id and name come from concatenation. For example, elementId "ABC" gives
        // "ABC_dbClick". A null elementId becomes "null_dbClick" under Java string concatenation.
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                elementId + "_dbClick", name + "双击",
                tdxKEY.KEY_XWTJ_CMD,"","","");
    }

    /**
     * 自选设置界面排版设置计数（0：小字体  1：大字体）
     * @param type
     */
    public void addZxgConfigFont(int type){
        // The id number is type+1, and any type other than 0 gets the large-font name. For
        // example, 0 gives "OpenZXGConfig.zxzt1", and 1 gives "zxzt2" named 大字体.
        String elementId = "OpenZXGConfig.zxzt" + (type + 1);
        String name = type == 0 ? "小字体" : "大字体";
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                elementId, name,
                tdxKEY.KEY_XWTJ_CMD,"","","");
    }

    public void addZxgConfigNormalSet(String szName){
        String elementId = "";
        String name = "";
        // Only TYPE_NORMAL_1 is matched. Any other szName still sends an event, with an empty id
        // and an empty name.
        if(TYPE_NORMAL_1.equals(szName)){
            elementId = "OpenZXGConfig.zxhp";
            name = "自选横屏";
        }
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                elementId, name,
                tdxKEY.KEY_XWTJ_CMD,"","","");
    }

    /**
     * The switch state is sent as addInfo 1 or 0. A name matching neither constant still sends the
     * payload, with an empty id and an empty name.
     */
    public void addZxgConfigSwitchSet(String szName,boolean bBool){
        String elementId = "";
        String name = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("addInfo", bBool ? 1 : 0);
        }catch (JSONException e){
            e.printStackTrace();
        }
        if(TYPE_NORMAL_DGJTJB.equals(szName)){
            elementId = "OpenZXGConfig.dgjtjb";
            name = "多股几天几板";
        }
        if(TYPE_NORMAL_ZXZDBH.equals(szName)){
            elementId = "OpenZXGConfig.zxzdbh";
            name = "自选涨跌变化";
        }
        tdxAppFuncs.getInstance().GetRootView().
                SetClientOperInfo(elementId, name,
                tdxKEY.KEY_XWTJ_CMD,"",
                "",jsonObject.toString());
    }

    public void addZxgSettingDetail(String szName,boolean bBool){
        // Names that are not in settingColMap are dropped silently, so only the 48 configured
        // column names produce events.
        if(!settingColMap.containsKey(szName)) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("addInfo", bBool ? 1 : 0);
        }catch (JSONException e){
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                settingColMap.get(szName), szName,
                tdxKEY.KEY_XWTJ_CMD,"",
                "",jsonObject.toString());
    }

    public void addZxgSettingIndex(String szName){
        // Unknown index names send nothing. Known ones send the mapped id with no payload.
        if(marketIndexMap.containsKey(szName)) {
            tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                    marketIndexMap.get(szName), szName,
                    tdxKEY.KEY_XWTJ_CMD, "",
                    "", "");
        }
    }

    /**
     * 自选盈多神眼页面计数
     * @param nIndex 0 基础行情 1扩展行情
     * @param szName 内嵌页计数
     * @param bBool  多选框计数
     */
    public void addZxgYdszDetail(int nIndex,String szName,boolean bBool){
        // nIndex -1 means szName is an inner-page name looked up directly, and the checkbox state
        // is attached. Otherwise szName is replaced by the tab name at nIndex, so only 0 and 1 are
        // valid. Any other value throws ArrayIndexOutOfBoundsException.
        boolean isNei = nIndex == -1;
        JSONObject jsonObject = new JSONObject();
        if(isNei){
            try {
                jsonObject.put("addInfo", bBool ? 1 : 0);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else {
            String[] arr = {"基础行情","扩展行情"};
            szName = arr[nIndex];
        }
        // The payload is sent only in the inner-page case. The tab events carry an empty string.
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                ydszMap.get(szName), szName,
                tdxKEY.KEY_XWTJ_CMD,"",
                "",isNei ? jsonObject.toString() : "");
    }

    /**
     * 自选大盘指数计数
     * @param nIndex 0-2 上证指数 深证指数 创业指数
     */
    public void addZxgDpzs(int nIndex){
        String[] ids = {"HQ_ZXG_ZXG.shhzs","HQ_ZXG_ZXG.shzhzs","HQ_ZXG_ZXG.cyzs"};
        String[] names = {"上证指数","深证指数","创业指数"};
        // The bounds check comes after the arrays are built and keeps nIndex inside their three
        // entries.
        if(nIndex < 0 || nIndex > 2) return;
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                ids[nIndex], names[nIndex],
                tdxKEY.KEY_XWTJ_CMD,"","","");
    }

    /**
     * 自选个股长按计数
     * @param szType
     */
    public void addZxgLongPress(String szType){
        String[] ids = {"HQGG.DEL","HQGG.TOP","HQGG.DOWN","HQGG.ZXTL","HQGG.BJFZ","HQGG.HP"};
        String[] names = {"删除","置顶","置底","自选同列","编辑分组","横屏"};
        int nIndex = -1;
        // A switch on a String throws NullPointerException for a null szType, so callers must pass
        // a non-null value.
        switch (szType){
            case DELZXG:{
                nIndex = 0;
                break;
            }
            case TOTOP:{
                nIndex = 1;
                break;
            }
            case TOBOTTOM:{
                nIndex = 2;
                break;
            }
            case ZXTL:{
                nIndex = 3;
                break;
            }
            case EDITFZ:{
                nIndex = 4;
                break;
            }
            case ZXHP:{
                nIndex = 5;
                break;
            }
        }
        // -1 remains only when no case matched. Returning here avoids indexing the arrays with it.
        if(nIndex == -1){
            return;
        }
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                ids[nIndex], names[nIndex],
                tdxKEY.KEY_XWTJ_CMD,"","","");

    }

    /**
     * 自选个股列表以及分时切换计数
     * @param n 0-分时预览  其他-列表字段排序
     * @param nSortColID   排序ID
     * @param nSortType 排序类型
     */
    public void addZxgGroup(int n,int nSortColID,int nSortType){
        // n 0 gives the chart-preview id, and every other n gives the sort id. The sort fields are
        // sent in both cases.
        String elementId = n == 0 ? "HQGG.SECOND_XINWEN" : "ZXGSort";
        String name = n == 0 ? "分时预览" : "列表字段排序";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("SortColID", nSortColID);
            // SortType is normalised to two values. -1 becomes 1, and any other value, such as 0
            // or 1, becomes 2.
            jsonObject.put("SortType", nSortType == -1 ? 1 : 2);
            tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                    elementId, name,
                    tdxKEY.KEY_XWTJ_CMD, "",
                    "",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自选个股顶部最近和提醒设置计数
     * @param szName 最近/提醒设置/我的提醒
     */
    public void addZxgTopBarFrameSec(String szName){
        if(TextUtils.equals(szName,"最近")){

        }
        // Only 提醒设置 and 我的提醒 send events, each with its own id. Comparison uses TextUtils.equals,
        // so a null szName just matches nothing.
        if(TextUtils.equals(szName,"提醒设置")){
            tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                    "GG.YJ.txsz", szName,
                    tdxKEY.KEY_XWTJ_CMD, "",
                    "", "");
        }
        if(TextUtils.equals(szName,"我的提醒")){
            tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                    "GG.YJ.wdtx", szName,
                    tdxKEY.KEY_XWTJ_CMD, "",
                    "", "");
        }
    }

    /**
     * 自选个股界面设置计数
     */
    public void addZxgJkjlSet(){
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "HQZLJKV2.sz", "设置",
                tdxKEY.KEY_XWTJ_CMD,"",
                "", "");
    }
    /**
     * 大事提醒
     */
    public void addGGDstx(){
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "GG.dstx", "大事提醒",
                tdxKEY.KEY_XWTJ_CMD,"",
                "", "");
    }

    public void addGGZljk(){

    }

    /**
     * 个股分享
     */
    public void addGGShare(){
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "GG.MORE.config.share", "分享",
                tdxKEY.KEY_XWTJ_CMD,"",
                "", "");
    }

    /**
     * 加减自选
     */
    public void addGGAddAndSub(){
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "GG.JJZX", "加减自选",
                tdxKEY.KEY_XWTJ_CMD,"",
                "", "");
    }


    /**
     * 底部大盘走势
     */
    public void addGGBottomDpzs(int nIndex){
        // Index 2 sends two ids joined by a slash as one element id string.
        String[] ids = {"GG.DBDPZS.SHHZH","GG.DBDPZS.SHZZH","GG.DBDPZS.CHY/GG.DBDPZS.KCH","GG.DBDPZS.hyzs"};
        String[] names = {"上证","深证","创业/科创","行业指数"};
        // Valid indices are 0 to 3, matching the four array entries. Anything else returns without
        // sending.
        if(nIndex < 0 || nIndex > 3) return;
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                ids[nIndex], names[nIndex],
                tdxKEY.KEY_XWTJ_CMD,"","","");
    }


    /**
     * 上三区
     */
    public void addGGSsq(){
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "GG.ssq", "上三区",
                tdxKEY.KEY_XWTJ_CMD,"",
                "", "");
    }

    /**
     * 个股设置
     */
    public void addGGSetting(String szName){
        // Each chart name maps to its own config id, always reported under the name 设置. An
        // unmatched name leaves id empty, and the check at the end then skips the send.
        String id = "";
        if(TextUtils.equals(szName,"分时")){
            id = "GG.FS.config";
        }

        if(TextUtils.equals(szName,"五日")){
            id = "GG.5R.config";
        }

        if(TextUtils.equals(szName,"日K")){
            id = "GG.RK.config";
        }

        if(TextUtils.equals(szName,"周K")){
            id = "GG.ZK.config";
        }

        if(TextUtils.equals(szName,"月K")){
            id = "GG.YK.config";
        }

        if(!TextUtils.isEmpty(id)){
            tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                    id, "设置",
                    tdxKEY.KEY_XWTJ_CMD,"",
                    "", "");
        }

    }

    public void addZxgJkjl(){

    }

    /**
     * With no code, the result is "" whatever the other arguments are. For example, (1, "600000",
     * "") gives "1#600000", and (1, "600000", "A") gives "1#600000#A".
     */
    private String GetCOIStkInfoParam(int nStkType,String szStkCode, String szStkName){
        if (TextUtils.isEmpty(szStkCode)){
            return "";
        }
        else if (TextUtils.isEmpty(szStkName)){
            return nStkType + "#" + szStkCode;
        }else {
            return nStkType + "#" + szStkCode + "#" + szStkName;
        }
    }


    /**
     * Filled only by initOldToNewMap and never cleared, so reading again adds new keys and
     * overwrites existing ones.
     */
    HashMap<String, String> old2NewMap = new HashMap<>();
    private void initOldToNewMap(String jsonData) {
        try {
            // A missing file reaches here as "", which makes this constructor throw JSONException.
            // The catch then leaves the map unchanged.
            JSONObject jsonObject = new JSONObject(jsonData);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                // If getString throws partway through, the pairs added before it stay in the map.
                String value = jsonObject.getString(key);
                old2NewMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean containTheKey(String key) {
        return old2NewMap.containsKey(key);
    }

    public String getNewKeyInfo(String key) {
        return old2NewMap.get(key);
    }

    public void readTdxAnalyseMap(){
        // The file is expected at syscfg/old_to_new_map.json under the user path. Until this runs
        // successfully, containTheKey is false for every key and getNewKeyInfo returns null.
        String path = tdxAndroidCore.GetUserPath() + "syscfg/old_to_new_map.json";
        String json = readCustomPathFile(path, null);
        initOldToNewMap(json);
    }

    /**
     * Returns "" when the file does not exist. On a read error it returns whatever was read before
     * the failure, since the exception is only printed.
     */
    public String readCustomPathFile(String path, String split) {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        FileInputStream fis = null;
        try {
            if(!tdxAppFuncs.getInstance().fileIsExists(path)) {
                return sb.toString();
            }
            fis = new FileInputStream(path);
            // InputStreamReader without a charset decodes with the platform default charset.
            br = new BufferedReader(new InputStreamReader(fis));
            String data;
            // 按行读取字符串
            while ((data = br.readLine()) != null) {
                sb.append(data);
                // The separator goes after every line, including the last. For example, lines "a"
                // and "b" with "," give "a,b,". A null or empty split joins the lines with no line
                // breaks.
                if (!TextUtils.isEmpty(split))
                    sb.append(split);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Both closes share one try block, so an IOException from the first close skips the
            // second.
            try {
                if(fis != null){
                    fis.close();
                }
                if(br != null){
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 最后把结果转为字符串输出
        return sb.toString();
    }

    /**
     * Starts as "" rather than null. It holds whatever string was last passed to
     * setLastPageChangeInfo.
     */
    private String mLastPageChangeInfo = "";

    public void setLastPageChangeInfo(String lastInfo) {
        this.mLastPageChangeInfo = lastInfo;
    }

    /**
     * 获取最后记录的页面切换信息
     */
    public String getLastPageChangeInfo() {
        return mLastPageChangeInfo;
    }
}
