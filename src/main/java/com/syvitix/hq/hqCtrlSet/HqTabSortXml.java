/*
 * Keeps a saved order for the module tabs of the quote detail page, one XML file per breed-label
 * category under the user data path's syscfg/unify folder, and applies that order to the loaded
 * item tree. LoadOnce and CheckLoadXml parse a file into an XMLItemHandler and cache it in a map
 * keyed by breed type. The list getters and setters then read or replace that handler's Normal,
 * More and Hide lists. SortV2RootItem matches the saved actions against the fixed-tab and More
 * nodes of a root item, rewrites their child lists once per root, and rebuilds the first
 * breed-label node's menu. The JSON entry points reset the order, restore defaults from
 * configuration, and add or remove custom periods stored in slots 0 to 14 of tdxProcessHq, then
 * clear the breed-label cache and call PackFunc.NotifyHqggRecreate.
 */
package com.syvitix.hq.hqCtrlSet;

import android.text.TextUtils;
import android.util.Xml;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxLogOut;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class HqTabSortXml {
    /**
     * Log tag shared by all calls. It is static and LoadOnce rewrites it, so the latest caller's
     * suffix and types appear in every later log line.
     */
    private static String E_FLAG = "=HqSortXml=";
    /**
     * SortV2RootItem needs at least this many saved Normal entries, and it places at most this
     * many items before the More node.
     */
    private static final int FIXED_NUM = 5;
    /**
     * These element names are used both to write and to parse the XML. Normal, More and Hide are
     * also the keys that ResetFixTabSort reads from its JSON.
     */
    private static String NODE_NORMAL = "Normal";
    private static String NODE_MORE = "More";
    private static String NODE_HIDE = "Hide";
    private static String ITEM = "Item";

    /**
     * This breed type maps to the unsuffixed file hqTabSort.xml.
     */
    private static String DEF_SORT_TYPE = "AGG";//默认的排序是综合类型

    /**
     * AddFxtZdyZQ and DelFxtZdyZQ read this value; in style 0 they act only while it equals AGG.
     */
    private String mCurSortType = DEF_SORT_TYPE;//当前选中的排序类型

    /**
     * Cache of parsed files. Only a successful parse in LoadXml adds an entry and nothing here
     * removes one, so a breed type keeps its handler until CheckLoadXml replaces it.
     */
    private HashMap<String,XMLItemHandler> mMapSortXml = new HashMap<>();//key = 品种标签大类，默认综合是AGG

    public static HqTabSortXml g_singleInstance = null;
    /**
     * Builds the single shared instance lazily on the first call; all per-breed state lives in
     * this one object.
     */
    public static HqTabSortXml getInstance() {
        if (g_singleInstance == null) {
            g_singleInstance = new HqTabSortXml();
        }
        return g_singleInstance;
    }


    /**
     * 检查文件，不存在则根据品种标签大类创建
     * @param breedType 品种标签大类
     * @param strFileName 文件名
     */
    private void CheckFile(String breedType, String strFileName) {
        // Only checks that the file exists, so an existing file is never regenerated here.
        // Creation can still produce no file, because CreateXmlByBreedLabel gives up when sorting
        // is unsupported or fewer than two normal items exist.
        String strPath = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/unify";
        String strXmlFile = strFileName;
        File file = new File(strPath, strXmlFile);
        if (!file.exists()) {
            // 创建文件
            CreateXmlByBreedLabel(breedType);
        }
    }

    /**
     * 根据品种标签大类，重新加载排序配置文件
     * @param breedType 品种标签大类
     */
    public void CheckLoadXml(String breedType) {
        // Forces a fresh parse. A missing file is created first, and the cached handler is
        // replaced even when one already exists.
        LoadXml(true, breedType);
    }

    /**
     * 首次加载
     * @param FG0fxtHq 日志标记后缀
     * @param itemInfo 当前传入的binding
     * @param breedType 品种标签大类
     * @return 实际使用的排序类型
     */
    public String LoadOnce(String FG0fxtHq, tdxItemInfo itemInfo, String breedType) {
        // With suffix FXT and breed type X the tag becomes "=HqSortXml=FXT=breedType:X", and
        // "=sortType:..." is appended further down. An empty suffix leaves the breed type out of
        // the tag.
        if (!UtilFunc.IsEmpty(FG0fxtHq)) {
            E_FLAG = "=HqSortXml=" + FG0fxtHq;
            E_FLAG += "=breedType:" + breedType;
        } else {
            E_FLAG = "=HqSortXml=";
        }
        String strCurBreedType = DEF_SORT_TYPE;
        if (null != itemInfo) {
            // 判断新版行情的配置
            if (isFlutterHqgg(itemInfo)) {
                // With a Flutter-style configuration sorting is skipped: the empty string is
                // returned and no file is loaded.
                return "";
            }

            // The SortFile run parameter of the first fixed tab below the item chooses the file.
            // Only an exact match with breedType selects the breed-specific file. A missing tab, a
            // missing parameter or any other value falls back to AGG, so SortFile X with breedType
            // Y loads hqTabSort.xml.
            itemInfo = GetItemFixTab(itemInfo);
            if (null != itemInfo) {
                String runParam = itemInfo.getRunParamValue("SortFile");
                if (!TextUtils.isEmpty(runParam) && TextUtils.equals(runParam, breedType)) {
                    strCurBreedType = breedType;
                }
            }
        }
        E_FLAG = E_FLAG + "=sortType:" +strCurBreedType;
        // Loads without creating the file. A cached handler is kept as is, and a missing file
        // leaves the map without an entry, so the getters later return null.
        LoadXml(false, strCurBreedType);
        // Returns the type actually used, so the caller can pass it to the list getters to reach
        // the same handler.
        return strCurBreedType;
    }

    /**
     * 根据品种分类名称生成文件名
     * @param breedType 品种分类名称
     * @return 生成的文件名称
     */
    private String GetFileNameBySortType(String breedType) {
        String strXmlFile;
        // Empty or AGG maps to hqTabSort.xml, and any other type is embedded, e.g. X gives
        // hqTabSort_X.xml. Reading and writing both use this method, so they always agree on the
        // name.
        if (TextUtils.isEmpty(breedType) || TextUtils.equals(breedType, DEF_SORT_TYPE)) {
            strXmlFile = "hqTabSort.xml";
        }else {
            strXmlFile = "hqTabSort_" + breedType + ".xml";
        }
        return strXmlFile;
    }

    /**
     * Null or empty falls back to AGG; any other string is stored as given.
     */
    public void SetCurSortType(String type) {
        if (TextUtils.isEmpty(type)) {
            mCurSortType = DEF_SORT_TYPE;
        }else {
            mCurSortType = type;
        }
    }

    public String GetCurSortType() {
        return mCurSortType;
    }

    /**
     * 获取品种标签大类对应的数据容器
     * @param breedType
     * @return
     */
    private XMLItemHandler GetMapXMLItemHandler(String breedType) {
        // A null or empty breed type returns null without a lookup, so every public getter and
        // setter does nothing for it.
        if (null == mMapSortXml || TextUtils.isEmpty(breedType)) {
            return null;
        }
        return mMapSortXml.get(breedType);
    }

    /**
     * 根据品种标签大类加载配置文件
     * @param ManageSortFile 是否先检查并创建配置文件
     * @param breedType 品种标签大类
     */
    private void LoadXml(boolean ManageSortFile, String breedType) {
        String strXmlFile = GetFileNameBySortType(breedType);
        XMLItemHandler mXmlHandler = GetMapXMLItemHandler(breedType);
        tdxLogOut.e(E_FLAG, "===LoadXml=XmlHandler:" + (null == mXmlHandler ? "0" : "1")
                + "=Create:" + ManageSortFile + "=sortType:" + breedType + "=FileName:" + strXmlFile);

        // With ManageSortFile a missing file is created and the file is then always reparsed.
        // Without it, a cached handler ends the load early, so changes to the file on disk are not
        // picked up.
        if (ManageSortFile) {
            CheckFile(breedType, strXmlFile);
        } else {
            // 先有Handler不要重新加载
            if (null != mXmlHandler) {
                return;
            }
        }

        try {
            String strPath = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/unify";
            File file = new File(strPath, strXmlFile);
            // Nothing to parse; any handler already cached for this type stays in place.
            if (!file.exists()) {
                return;
            }
            FileInputStream instream = new FileInputStream(file);
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();//创建解析工厂
                SAXParser parser = factory.newSAXParser();//得到解析器
                // The new handler is parsed before it is stored, so a parse error skips the put
                // below and leaves the previous map entry, if any, untouched.
                mXmlHandler = new XMLItemHandler();
                parser.parse(instream, mXmlHandler); // 解析排序配置
            } finally {
                // Closed in finally so the stream is released even when parsing throws.
                instream.close();
            }
            mMapSortXml.put(breedType, mXmlHandler);
        } catch (IOException e) {
            e.printStackTrace();//捕捉IO异常
        } catch (ParserConfigurationException e) {
            e.printStackTrace();//解析异常
        } catch (SAXException e) {
            e.printStackTrace();//解析异常
        }
    }

    /**
     * 获取常用模块视图中显示的模块
     * @param breedType 品种标签大类
     * @return
     */
    public ArrayList<TabItem> GetListNormal(String breedType) {
        // Returns the handler's live list, not a copy; ResetFixTabSort clears and refills it in
        // place. Returns null when no handler is cached for the type.
        XMLItemHandler mXmlHandler = GetMapXMLItemHandler(breedType);
        if (null != mXmlHandler) {
            return mXmlHandler.XmlGetListNormal();
        }
        return null;
    }

    /**
     * 获取常用模块视图中更多视图中显示的模块
     * @param breedType 品种标签大类
     * @return
     */
    public ArrayList<TabItem> GetListMore(String breedType) {
        // Same lookup as GetListNormal; returns null when the type has no cached handler.
        XMLItemHandler mXmlHandler = GetMapXMLItemHandler(breedType);
        if (null != mXmlHandler) {
            return mXmlHandler.XmlGetListMore();
        }
        return null;
    }

    /**
     * 获取常用模块视图中隐藏视图显示的模块
     * @param breedType 品种标签大类
     * @return
     */
    public ArrayList<TabItem> GetListHide(String breedType) {
        XMLItemHandler mXmlHandler = GetMapXMLItemHandler(breedType);
        if (null != mXmlHandler) {
            return mXmlHandler.XmlGetListHide();
        }
        return null;
    }

    /**
     * 设置常用模块视图中显示的模块
     * @param listNormal
     * @param breedType 品种标签大类
     */
    public void SetListNormal(ArrayList<TabItem> listNormal, String breedType) {
        // Changes memory only; nothing is written to disk. When no handler is cached the call is
        // ignored.
        XMLItemHandler mXmlHandler = GetMapXMLItemHandler(breedType);
        if (null != mXmlHandler){
            mXmlHandler.XmlSetListNormal(listNormal);
        }
    }

    /**
     * 设置常用模块视图中更多模块
     * @param listMore
     * @param breedType 品种标签大类
     */
    public void SetListMore(ArrayList<TabItem> listMore, String breedType) {
        // Follows the same rule as SetListNormal when no handler is cached.
        XMLItemHandler mXmlHandler = GetMapXMLItemHandler(breedType);
        if (null != mXmlHandler){
            mXmlHandler.XmlSetListMore(listMore);
        }
    }

    /**
     * 设置常用模块视图中隐藏模块
     * @param listHide
     * @param breedType 品种标签大类
     */
    public void SetListHide(ArrayList<TabItem> listHide, String breedType) {
        XMLItemHandler mXmlHandler = GetMapXMLItemHandler(breedType);
        if (null != mXmlHandler){
            mXmlHandler.XmlSetListHide(listHide);
        }
    }

    /**
     * 将模块数据转化为Json数组
     * @param list
     * @return
     */
    public JSONArray GetJsArr(ArrayList<TabItem> list) {
        // Null entries are skipped, so the array can be shorter than the list. A null list or a
        // JSON error returns null, not an empty array. Each object carries name, action, index and
        // zdy, the same keys that GetTabItem reads back.
        try {
            if (null != list) {
                JSONArray jsArr = new JSONArray();
                for (TabItem tabItem : list) {
                    if (null != tabItem) {
                        JSONObject jso = new JSONObject();
                        jso.put("name", tabItem.GetName());
                        jso.put("action", tabItem.GetAction());
                        jso.put("index", tabItem.GetIndex());
                        jso.put("zdy", tabItem.GetZdyZqFlag());
                        jsArr.put(jso);
                    }
                }
                return jsArr;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 保存本地排序配置文件
     * @param listNormal
     * @param listMore
     * @param listHide
     * @param breedType 品种标签大类
     */
    private void SaveHqTabXml(List<TabItem> listNormal, List<TabItem> listMore, List<TabItem> listHide, String breedType) {
        int normalSize = (null == listNormal) ? 0 : listNormal.size();
        int moreSize = (null == listMore) ? 0 : listMore.size();
        tdxLogOut.e(E_FLAG, "===SaveHqTabXml=NormalSize:" + normalSize + "=MoreSize:"
                + moreSize + "=sortType:" + breedType);
        try {
            String strPath = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/unify";
            File Pathfile = new File(strPath);
            // Creates the folder tree on the first save, because the file below is written without
            // checking for it.
            if (!Pathfile.exists()){
                Pathfile.mkdirs();
            }
            File file = new File(strPath, GetFileNameBySortType(breedType));
            // createNewFile does nothing when the file exists; the FileOutputStream then truncates
            // it, so each save replaces the whole document.
            file.createNewFile();
            FileOutputStream outstream = new FileOutputStream(file);
            XmlSerializer xmlSerializer = Xml.newSerializer();
            xmlSerializer.setOutput(outstream, "UTF-8");
            xmlSerializer.startDocument("UTF-8", true);
            String strPrefix = null;
            // The root is Nodes, holding up to three groups in the order Normal, More, Hide. A
            // null list leaves its group out, while an empty list writes an empty group.
            // CreateXmlByBreedLabel passes null for Hide, so the files it writes have no Hide
            // element.
            xmlSerializer.startTag(strPrefix, "Nodes");

            if (null != listNormal) {
                xmlSerializer.startTag(strPrefix, NODE_NORMAL);
                for (TabItem mTabItem : listNormal) {
                    SetXmlItem(xmlSerializer, mTabItem);
                }
                xmlSerializer.endTag(strPrefix, NODE_NORMAL);
            }

            if (null != listMore) {
                xmlSerializer.startTag(strPrefix, NODE_MORE);
                for (TabItem mTabItem : listMore) {
                    SetXmlItem(xmlSerializer, mTabItem);
                }
                xmlSerializer.endTag(strPrefix, NODE_MORE);
            }
            if (null != listHide) {
                xmlSerializer.startTag(strPrefix, NODE_HIDE);
                for (TabItem mTabItem : listHide) {
                    SetXmlItem(xmlSerializer, mTabItem);
                }
                xmlSerializer.endTag(strPrefix, NODE_HIDE);
            }

            xmlSerializer.endTag(strPrefix, "Nodes");
            xmlSerializer.endDocument();
            outstream.close();
        } catch (Exception e) {
            // Any failure is only printed; the caller gets no signal.
            e.printStackTrace();//捕捉异常
        }
    }

    /**
     * 将模块数据同步到内存中的排序数据,默认有常用，更多，隐藏3组
     * @param listNormal 常用模块
     * @param listMore 更多模块
     * @param listHide 隐藏模块
     */
    private void SyncList(ArrayList<TabItem> listNormal, ArrayList<TabItem> listMore, ArrayList<TabItem> listHide, String breedType) {
        // Each setter changes memory only when a handler for breedType is already cached. On a
        // first creation there is none, so only the saved file holds the lists until a load reads
        // them.
        SetListNormal(listNormal, breedType);
        SetListMore(listMore, breedType);
        SetListHide(listHide, breedType);
    }

    /**
     * 保存模块
     * @param xmlSerializer 待更新的xml配置文件
     * @param mTabItem 模块数据
     */
    private void SetXmlItem(XmlSerializer xmlSerializer, TabItem mTabItem) {
        String strPrefix = null;
        try {
            // A null serializer or item writes nothing. Serializer errors for one item are
            // swallowed, and the loop in SaveHqTabXml goes on with the next item.
            if (null != xmlSerializer && null != mTabItem) {
                xmlSerializer.startTag(strPrefix, ITEM);
                xmlSerializer.attribute(strPrefix, "name",mTabItem.GetName());
                xmlSerializer.attribute(strPrefix, "action", mTabItem.GetAction());
                // index and zdy are written as decimal text; the string TabItem constructor parses
                // them back with Integer.parseInt.
                xmlSerializer.attribute(strPrefix, "index", String.valueOf(mTabItem.GetIndex()));
                xmlSerializer.attribute(strPrefix, "zdy", String.valueOf(mTabItem.GetZdyZqFlag()));
                xmlSerializer.endTag(strPrefix, ITEM);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 根据品种标签大类的配置数据，生成XML文件，
     * 可能是第一次，也可能是品种标签大类切换时
     * @param breedType 品种标签大类
     */
    private void CreateXmlByBreedLabel(String breedType) {
        ArrayList<TabItem> listNormal = new ArrayList<TabItem>(0);
        ArrayList<TabItem> listMore = new ArrayList<TabItem>(0);
        // Defaults come from the root item of the breed-label configuration. A root that was
        // already reordered (mbHadSort) is skipped, so a sorted tree is not written back as the
        // default.
        tdxBreedLabelUtil.tdxBreedLabelCfg labelCfg = tdxBreedLabelUtil.getInstance().LoadBreedCfg(breedType, true);
        if (null == labelCfg || null == labelCfg.mGgV2RootItem) {
            return;
        }

        tdxItemInfo RootItem = labelCfg.mGgV2RootItem;
        if (RootItem.mbHadSort) {
            return;
        }

        // 判断是否支持排序
        tdxItemInfo item = GetItemFixTab(RootItem);
        // The first fixed tab must enable sorting with a SupportSort value containing 1. Otherwise
        // no file is created, and LoadXml later finds nothing to parse.
        if (!IsSupportSort(item)) {
            return;
        }

        // Indexes count only the items kept, so each list is numbered 0, 1, 2 and so on, with no
        // gaps for skipped children.
        int index = 0;
        // 先处理 FixedTab 下的item
        if (null != item && null != item.mChildList) {
            for (tdxItemInfo itemTmp : item.mChildList) {
                // The More node and the GGKJSZ entry are left out of the Normal list;
                // SortV2RootItem adds them back itself after the saved items.
                if (null == itemTmp || itemTmp.IsMore()
                        || UtilFunc.ContentEquals(itemTmp.mstrRunTag, "GGKJSZ")) {
                    continue;
                }
                // Children whose action can't be derived are dropped. For example, children tagged
                // GGFST, an unknown tag and GGDRFST give two entries, with indexes 0 and 1.
                String strAction = GetSotrAction(itemTmp);
                int nZdyZQFlag = IsZdyZqItem(itemTmp) ? 1 : 0;
                if (!UtilFunc.IsEmpty(strAction)) {
                    listNormal.add(new TabItem(index, itemTmp.mstrTitle,strAction, nZdyZQFlag));
                    index++;
                }
            }
        }

        //处理more下的item
        index = 0;
        // More children come from the first More node anywhere under the root, not only under the
        // fixed tab. Here only null and actionless children are skipped.
        item = GetItemMore(RootItem);
        if (null != item && null != item.mChildList) {
            for (tdxItemInfo itemTmp : item.mChildList) {
                if (null == itemTmp){
                    continue;
                }
                String strAction = GetSotrAction(itemTmp);
                int nZdyZQFlag = IsZdyZqItem(itemTmp) ? 1 : 0;
                if (!UtilFunc.IsEmpty(strAction)) {
                    listMore.add(new TabItem(index, itemTmp.mstrTitle, strAction, nZdyZQFlag));
                    index++;
                }
            }
        }

        //不满足，不生成配置文件
        if (1 < listNormal.size()) {
            int normalSize = (null == listNormal) ? 0 : listNormal.size();
            int moreSize = (null == listMore) ? 0 : listMore.size();
            tdxLogOut.e(E_FLAG, "===CreateXmlByBreedLabel=NormalSize:"
                    + normalSize + "=MoreSize:" + moreSize + "=sortType:" + breedType);
            // 根据品种标签大类，将模块数据同步到内存中
            SyncList(listNormal, listMore, null, breedType);
            SaveHqTabXml(listNormal,listMore,null, breedType);
        }
    }

    /**
     * 构造模块的点击action
     * @param item 模块对应的tdxItemInfo
     * @return
     */
    private String GetSotrAction(tdxItemInfo item) {
        if (null != item ) {
            // For time-share, multi-day and option tags, the run tag itself is the action.
            if (UtilFunc.ContentEquals(item.mstrRunTag, "GGFST")
                    || UtilFunc.ContentEquals(item.mstrRunTag, "GGDRFST")
                    || UtilFunc.ContentEquals(item.mstrRunTag, "GGQQ_SYT")) {
                return item.mstrRunTag;
            }
            else if (UtilFunc.ContentEquals(item.mstrRunTag, "GGFXT") ) {
                // For a K-line item, the FXTZQ run parameter is the action when it contains
                // LAB_FXT. Otherwise an option-board item gets LAB_QQ_BD. A K-line item that
                // matches neither falls through to the original-ID test below.
                String strAction = item.getRunParamValue("FXTZQ");
                if (!UtilFunc.IsEmpty(strAction) && strAction.contains("LAB_FXT")) {
                    return strAction;
                }
                else if (UtilFunc.isHqggQqBbLab(item)) {
                    return "LAB_QQ_BD";
                }
            }
        }
        // An item with a different run tag, but whose original ID starts with a supported prefix,
        // still returns its run tag. Anything else gets the empty string, which callers treat as
        // unsortable.
        if(item.mstrOriginalID.startsWith("GGFXT") || item.mstrOriginalID.startsWith("GGFST")
            || item.mstrOriginalID.startsWith("GGDRFST") || item.mstrOriginalID.startsWith("GGQQ_SYT")) {
            return item.mstrRunTag;
        }
        return "";
    }

    // 是否是自定义周期
    private boolean IsZdyZqItem(tdxItemInfo item){
        if(null != item){
            // Only K-line items count, and only when FxtZdyZq contains the character 1, so a value
            // such as 10 also qualifies.
            if( UtilFunc.ContentEquals(item.mstrRunTag, "GGFXT")){
                String strAction = item.getRunParamValue("FxtZdyZq");
                if (!UtilFunc.IsEmpty(strAction) && strAction.contains("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    //是否是支持排序的
    private boolean IsSupportSort(tdxItemInfo item){
        if (null != item) {
            // The test is contains, not equals, so any value with a 1 in it enables sorting.
            String strVal = item.getRunParamValue("SupportSort");
            if (!UtilFunc.IsEmpty(strVal) && strVal.contains("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Flutter版的行情配置方式
     * @param itemInfo
     * @return
     */
    private boolean isFlutterHqgg(tdxItemInfo itemInfo) {
        // Only direct children are checked, unlike the recursive searches below.
        if (null == itemInfo || null == itemInfo.mChildList) {
            return false;
        }
        for (tdxItemInfo item : itemInfo.mChildList) {
            if (null == item) {
                continue;
            }
            if (TextUtils.equals("FLUTTER_HQGG", item.mstrRunTag)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 递归的方式获取FixedTab
     * @param itemInfo
     * @return
     */
    private tdxItemInfo GetItemFixTab(tdxItemInfo itemInfo){
        // Searches depth-first in child order: each child is tested before its own subtree, and
        // the first fixed tab found wins. The node passed in is never tested itself.
        if(null == itemInfo || null == itemInfo.mChildList){
            return null;
        }
        for (tdxItemInfo item : itemInfo.mChildList) {
            if(null == item){
                continue;
            }

            if (item.IsFixTab()) {
                return item;
            }
            item = GetItemFixTab(item);
            if(null != item){
                return item;
            }
        }
        return null;
    }

    /**
     * 递归方式获取more 对应的item
     * @param itemInfo
     * @return
     */
    private tdxItemInfo GetItemMore(tdxItemInfo itemInfo) {
        // Uses the same search order as GetItemFixTab, but tests IsMore.
        if(null == itemInfo || null == itemInfo.mChildList){
            return null;
        }
        for (tdxItemInfo item : itemInfo.mChildList) {
            if(null == item){
                continue;
            }
            if (item.IsMore()) {
                return item;
            }
            item = GetItemMore(item);
            if (null != item) {
                return item;
            }
        }
        return null;
    }

    /**
     * 新版梯队配置下的排序
     * @param rootItem 当前状态下重新加载过的
     * @param breedType 品种标签大类
     * @param breedLabelCfg 品种标签大类配置
     */
    public void SortV2RootItem(tdxItemInfo rootItem, String breedType, tdxBreedLabelUtil.tdxBreedLabelCfg breedLabelCfg) {
        // Applies only in FG0 quote-detail style; other styles keep the configured order.
        if (!tdxProcessHq.getInstance().IsHqggStyleFG0()) {
            return;
        }

        tdxLogOut.e(E_FLAG, "===SortV2RootItem=Begin=HadSort:"
                + (null == rootItem ? false :rootItem.mbHadSort)
                + "=SupSort:" + IsSupportSort(GetItemFixTab(rootItem))
                + "=sortType:" + breedType);

        // mbHadSort makes the reorder happen once per root item; a newly loaded root starts
        // unsorted again.
        if (null == rootItem || rootItem.mbHadSort) {
            return;
        }

        tdxItemInfo fixTabItem = GetItemFixTab(rootItem);
        if (!IsSupportSort(fixTabItem)) {
            return;
        }

        tdxItemInfo moreItem = GetItemMore(rootItem);
        if (null == moreItem) {
            return;
        }

        ArrayList<tdxItemInfo> normalList = new ArrayList<>(0);
        tdxItemInfo itemInfo;
        int index = 0;
        ArrayList<TabItem> mListNormal = GetListNormal(breedType);// 从配置文件中获取
        // Fewer than FIXED_NUM saved entries counts as no saved order, so the configured order
        // stays.
        if (null == mListNormal || mListNormal.size() < FIXED_NUM) { // 可能是没有排序
            return;
        }

        // 遍历拿到所有的
        // 所有的normal
        if (null != mListNormal) {
            for (TabItem item : mListNormal) {
                if (null == item) {
                    continue;
                }

                // 根据模板中的只能加载指定的
                itemInfo = GetTdxItemInfoByAction(fixTabItem, moreItem, item.GetAction(), item);
                if (null == itemInfo) {
                    continue;
                }
                normalList.add(itemInfo);
                index++;

                // Stops after five matched items even if the saved list is longer; this method
                // places the remaining normal entries nowhere.
                if (FIXED_NUM <= index ) {
                    break;
                }
            }

            // 更多
            normalList.add(moreItem);

            // GGKJSZ 放在最后
            itemInfo = GetTdxItemInfoByAction(fixTabItem, moreItem, "GGKJSZ", null);
            if (null != itemInfo) {
                normalList.add(itemInfo);
            }
        }

        // Saved More entries are matched the same way but with no count limit. Custom-period
        // synthesis can add items that are absent from the configuration.
        ArrayList<tdxItemInfo> moreList = new ArrayList<>();
        ArrayList<TabItem> mListMore = GetListMore(breedType);
        if (null != mListMore) {
            for (TabItem item : mListMore) {
                if (null == item) {
                    continue;
                }
                itemInfo = GetTdxItemInfoByAction(fixTabItem, moreItem, item.GetAction(), item);
                if (null == itemInfo) {
                    continue;
                }
                moreList.add(itemInfo);
            }
        }

        // 替换
        if (5 < normalList.size()) {
            fixTabItem.mChildList = normalList;
            rootItem.mbHadSort = true;//只能调整一次
            if (moreList.size() > 0) {
                // An empty matched More list keeps the configured More children instead of
                // clearing them.
                moreItem.mChildList = moreList;
            }
            // 重构梯队数据
            madeBreedListNode(breedLabelCfg, normalList, moreList);
        }

        tdxLogOut.e(E_FLAG, "===SortV2RootItem=End=NormalSize:" + normalList.size()
                + "=MoreSize:" + moreList.size()
                + "=HadSort:" + rootItem.mbHadSort
                + "=sortType:" + breedType);
    }

    /**
     * 重构梯队数据
     * @param breedLabelCfg
     * @param normalList
     * @param moreList
     */
    private void madeBreedListNode(
            tdxBreedLabelUtil.tdxBreedLabelCfg breedLabelCfg,
            ArrayList<tdxItemInfo> normalList,
            ArrayList<tdxItemInfo> moreList) {
        if (null == breedLabelCfg) {
            return;
        }
        // Only the first node's menu list is rewritten, in place, so anything holding that list
        // sees the new order.
        ArrayList<tdxBreedLabelUtil.tdxBreedLabelNodes> mListNode = breedLabelCfg.mListNode;
        if (null == mListNode || mListNode.isEmpty()) {
            return;
        }
        tdxBreedLabelUtil.tdxBreedLabelNodes nodes = mListNode.get(0);
        ArrayList<tdxBreedLabelUtil.tdxBreedLabelMenu> nodeMenuList = nodes.mListMenu;
        if (null == nodeMenuList) {
            return;
        }

        // Normal items get show type 3 and More items get show type 2. The More node and GGKJSZ,
        // which sit in normalList, get a menu only if their run tag or ID matches one of the
        // handled kinds.
        ArrayList<tdxBreedLabelUtil.tdxBreedLabelMenu> normalMenuList = madeMenuList(normalList, 3);
        ArrayList<tdxBreedLabelUtil.tdxBreedLabelMenu> moreMenuList = madeMenuList(moreList, 2);
        // If no normal menu was built, the existing menu list is left as it is, even when More
        // menus exist.
        if (null != normalMenuList && 0 < normalMenuList.size()) {
            try {
                nodeMenuList.clear();
                nodeMenuList.addAll(normalMenuList);
                if (null != moreMenuList && 0 < moreMenuList.size()) {
                    nodeMenuList.addAll(moreMenuList);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 重新构建梯队的menu列表
     * @param itemList
     * @param showType
     * @return
     */
    private ArrayList<tdxBreedLabelUtil.tdxBreedLabelMenu> madeMenuList(ArrayList<tdxItemInfo> itemList, int showType) {
        ArrayList<tdxBreedLabelUtil.tdxBreedLabelMenu> menuList = null;
        if (null != itemList) {
            menuList = new ArrayList<>(0);
            int size = itemList.size();
            tdxBreedLabelUtil.tdxBreedLabelMenu menu;
            tdxItemInfo item;
            String strAction;
            for (int i=0; i < size; i++) {
                item = itemList.get(i);
                if (null == item) {
                    continue;
                }
                menu = null;
                // Time-share maps to LAB_ZST and multi-day time-share maps to LAB_ZST_DR; the item
                // title becomes the menu text.
                if (TextUtils.equals("GGFST", item.mstrRunTag) || TextUtils.equals("GGFST", item.mstrOriginalID)) {
                    menu = new tdxBreedLabelUtil.tdxBreedLabelMenu(item.mstrTitle);
                    menu.mstrAction = "LAB_ZST";
                }
                else if (TextUtils.equals("GGFXT", item.mstrRunTag) || item.mstrOriginalID.startsWith("GGFXT")) {
                    // 判断周期
                    strAction = item.getRunParamValue("FXTZQ");
                    // When FXTZQ is empty and the original ID starts with GGFXT, the run tag is
                    // used as the period. A menu is added only if UtilFunc.IsFxtZq accepts it;
                    // otherwise the K-line item is left out of the menu.
                    if (TextUtils.isEmpty(strAction) && item.mstrOriginalID.startsWith("GGFXT")) {
                        strAction = item.mstrRunTag;
                    }

                    if (UtilFunc.IsFxtZq(strAction)) {
                        menu = new tdxBreedLabelUtil.tdxBreedLabelMenu(item.mstrTitle);
                        menu.mstrAction = strAction;
                    }
                }
                else if (TextUtils.equals("GGDRFST", item.mstrRunTag) || TextUtils.equals("GGDRFST", item.mstrOriginalID)) {
                    menu = new tdxBreedLabelUtil.tdxBreedLabelMenu(item.mstrTitle);
                    menu.mstrAction = "LAB_ZST_DR";
                }
                if (null != menu) {
                    menu.mShowType = showType;
                    menuList.add(menu);
                }
            }
        }
        // Null only for a null input list; otherwise the list may be empty.
        return menuList;
    }

    /**
     * 请根据构建的Action获取到对应的TDXItemInfo
     * @param fixTabItem
     * @param moreItem
     * @param action
     * @param item
     * @return 先在配置中找，找不到再跟本地的模块数据
     */
    private tdxItemInfo GetTdxItemInfoByAction
    (tdxItemInfo fixTabItem, tdxItemInfo moreItem, String action, TabItem item) {
        // Lookup order: fixed-tab children first, then More children, then a synthesized
        // custom-period item when the saved entry has zdy 1. The first match wins, so an action
        // present in both lists resolves to the fixed-tab child.
        if (!UtilFunc.IsEmpty(action)) {
            if (null != fixTabItem && null != fixTabItem.mChildList) {
                for (tdxItemInfo item1 : fixTabItem.mChildList) {
                    if (IsSame(item1, action)) {
                        return item1;
                    }
                }
            }

            if (null != moreItem && null != moreItem.mChildList) {
                for (tdxItemInfo item1 : moreItem.mChildList) {
                    if (IsSame(item1, action)) {
                        return item1;
                    }
                }
            }

            if (null != item && item.mZdyZQ == 1) {
                return GetZdyZQItem(item);
            }
        }
        return null;
    }

    /**
     * 根据模块数据构造TDXItemInfo
     * @param tabItem 模块数据
     * @return
     */
    private tdxItemInfo GetZdyZQItem(TabItem tabItem) {
        if (null != tabItem) {
            String strAction = tabItem.mAction;
            // Only minute, day and second custom periods are synthesized, e.g. LAB_FXT_MINN_15.
            // Any other action returns null, and the saved entry is skipped.
            if (!UtilFunc.IsEmpty(strAction) && (strAction.contains("LAB_FXT_MINN_") || strAction.contains("LAB_FXT_DAYN_") || strAction.contains("LAB_FXT_SECN_"))) {
                tdxItemInfo newTdxItemInfo = new tdxItemInfo();
                //这里要注意的是ID 
                newTdxItemInfo.mstrID = PackFunc.MadeZdyZqItemID(strAction);
                newTdxItemInfo.mstrOriginalID = "GGFXT";
                newTdxItemInfo.mstrTitle = (null == tabItem.mName) ? "" : tabItem.mName;//这里的title是有用的
                newTdxItemInfo.mstrType = "Native";
                newTdxItemInfo.mstrRunTag = "GGFXT";
                newTdxItemInfo.mSizeDomain = "GGZST1";
                // 支持L2，以及自定义周期的周期名称
                newTdxItemInfo.mstrRunParam = "SupportL2:1;tdxGroupId:FXT;FxtZdyZq:1;FXTZQ:" + strAction;
                if (!TextUtils.isEmpty(newTdxItemInfo.mstrRunParam)) {
                    // Splitting on ';' gives four entries; for LAB_FXT_MINN_15 the last is
                    // FXTZQ:LAB_FXT_MINN_15.
                    newTdxItemInfo.mRunParams = newTdxItemInfo.mstrRunParam.split(";");
                }
                // Each call creates and registers a new object with the frame configuration, even
                // for an action seen before.
                tdxFrameCfgV3.getInstance().AddTdxItemInfo(newTdxItemInfo);
                return newTdxItemInfo;
            }
        }
        return null;
    }

    /**
     * 判断被比较的item是否与targetAction一致
     * @param itemInfo 自配置文件中读到的item
     * @param targetAction 根据本地配置构造的action
     * @return
     */
    private boolean IsSame(tdxItemInfo itemInfo, String targetAction) {
        if (null != itemInfo && !UtilFunc.IsEmpty(targetAction)) {
            // A K-line action matches on the FXTZQ run parameter, e.g. LAB_FXT_MINN_15 against an
            // item whose FXTZQ is LAB_FXT_MINN_15. Any action can also match the run tag, and
            // LAB_QQ_BD matches an option-board item.
            if (targetAction.contains("LAB_FXT")
                    && UtilFunc.ContentEquals(targetAction, itemInfo.getRunParamValue("FXTZQ"))) {
                return true;
            }
            if (UtilFunc.ContentEquals(targetAction, itemInfo.mstrRunTag)) {
                return true;
            }
            else if (UtilFunc.ContentEquals(targetAction, "LAB_QQ_BD")
                    && UtilFunc.isHqggQqBbLab(itemInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前常用的排序数据（仅输出日志）
     */
    public void GetFixTabSort() {
        tdxLogOut.e(E_FLAG, "===GetFixTabSort===");
    }

    /**
     * 重置常用模块的排序数据
     * @param sNormal json字符串
     */
    public void ResetFixTabSort(String sNormal, String breedType) {
        tdxLogOut.e(E_FLAG, "===ResetFixTabSort=data:" + (sNormal == null ? "" : sNormal.length())
                + "=sortType:" + breedType);
        // Only style 0 keeps editable order files; other styles ignore the request.
        if (!UtilFunc.IsHqggStyle0()) {
            return;
        }
        if (!UtilFunc.IsEmpty(sNormal)) {
            try {
                // Expects an object holding Normal, More and Hide arrays of {name, action, index,
                // zdy}. A missing array leaves that group empty after the clears below.
                JSONObject jso = new JSONObject(sNormal);
                JSONArray arrNormal = jso.optJSONArray(NODE_NORMAL);
                JSONArray arrMore = jso.optJSONArray(NODE_MORE);
                JSONArray arrHide = jso.optJSONArray(NODE_HIDE);
                // Makes sure a handler exists, loading it from disk without forcing a reparse. If
                // there is neither a cached handler nor a file, the reset stops here.
                LoadXml(false, breedType);
                if (null == GetMapXMLItemHandler(breedType)) {
                    return;
                }
                // The handler's own lists are cleared and refilled, so the cached order changes
                // before the file is saved.
                ArrayList<TabItem> listNormal = GetListNormal(breedType);
                if (null != listNormal) {
                    listNormal.clear();
                }
                ArrayList<TabItem> listMore = GetListMore(breedType);
                if (null != listMore) {
                    listMore.clear();
                }
                ArrayList<TabItem> listHide = GetListHide(breedType);
                if (null != listHide) {
                    listHide.clear();
                }

                TabItem tabItem;
                if (null != arrNormal && null != listNormal) {
                    JSONObject jsTmp;
                    int size = arrNormal.length();
                    for (int i=0; i<size; i++) {
                        // GetTabItem skips entries that are not objects or that lack any of the
                        // four fields.
                        jsTmp = arrNormal.optJSONObject(i);
                        tabItem = GetTabItem(jsTmp);
                        if (null != tabItem) {
                            listNormal.add(tabItem);
                        }
                    }
                }

                if (null != arrMore && null != listMore) {
                    JSONObject jsTmp;
                    int size = arrMore.length();
                    for (int i=0; i<size; i++) {
                        jsTmp = arrMore.optJSONObject(i);
                        tabItem = GetTabItem(jsTmp);
                        if (null != tabItem) {
                            listMore.add(tabItem);
                        }
                    }
                }

                if (null != arrHide && null != listHide) {
                    JSONObject jsTmp;
                    int size = arrHide.length();
                    for (int i=0; i<size; i++) {
                        jsTmp = arrHide.optJSONObject(i);
                        tabItem = GetTabItem(jsTmp);
                        if (null != tabItem) {
                            listHide.add(tabItem);
                        }
                    }
                }
                // If breedType has no handler, nothing is saved or rebuilt. Any exception, such as
                // bad JSON, skips both the save and the page rebuild.
                SaveHqTabXml(listNormal,listMore,listHide, breedType);

                // 页面重建
                tdxBreedLabelUtil.getInstance().ClearCache();
                // Runs only after the save call returns. The breed-label cache is cleared before
                // the rebuild is requested.
                PackFunc.NotifyHqggRecreate(true);
            } catch (Exception e){
            }
        }
    }

    /**
     * 解析单一模块
     * @param jso
     * @return
     */
    private TabItem GetTabItem(JSONObject jso) {
        TabItem tabItem = null;
        if (null != jso) {
            String strIndex, strAction, strName, strZdy;
            // optString returns an empty string for a missing key and text for a number, so index
            // 2 and "2" both work. All four fields must be non-empty.
            strIndex = jso.optString("index");
            strAction = jso.optString("action");
            strName = jso.optString("name");
            strZdy = jso.optString("zdy");
            if (!TextUtils.isEmpty(strIndex) && !TextUtils.isEmpty(strAction)
                && !TextUtils.isEmpty(strZdy) && !TextUtils.isEmpty(strName)) {
                // A non-numeric index or zdy still gives an item, but the string constructor
                // leaves it at its defaults, with an empty action.
                tabItem = new TabItem(strIndex, strName, strAction, strZdy);
            }
        }
        return tabItem;
    }

    /**
     * 添加自定义周期
     * @param sResult json字符串
     */
    public void AddFxtZdyZQ(String sResult) {
        tdxLogOut.e(E_FLAG, "===AddFxtZdyZQ=Result:" + (sResult == null ? "" : sResult));
        // In style 0, custom periods can be edited only while the default AGG sort type is
        // current; in other styles this guard never blocks.
        if (UtilFunc.IsHqggStyle0() && !TextUtils.equals(mCurSortType, DEF_SORT_TYPE)) {
            return;
        }
        if (!UtilFunc.IsEmpty(sResult)) {
            try {
                JSONObject jso = new JSONObject(sResult);
                TabItem tabItem = GetTabItem(jso);
                if (null != tabItem && !UtilFunc.IsEmpty(tabItem.mAction)) {
                    int zdyZqValue = 0;
                    String zdyValue, zdyAction = "";
                    int index = 0;
                    // 找到第一个非法(空闲)的自定义周期位置，都有效时写到最后一个
                    for (index = 0; index < 15; index++) {
                        if (!PackFunc.IsValidZdyZq(tdxProcessHq.getInstance().GetFxtZdyZqValue(index),
                                tdxProcessHq.getInstance().GetFxtZdyZqAction(index),
                                tdxProcessHq.getInstance().GetFxtZdyZqName(index))) {
                            break;
                        }
                    }
                    if (index > 14) {
                        index = 14;
                    }

                    // The suffix after the prefix is the period count, e.g. LAB_FXT_MINN_30 gives
                    // action LAB_FXT_MINN and value 30. A non-numeric suffix throws; the catch
                    // below takes it and nothing is written.
                    if (tabItem.mAction.contains("LAB_FXT_MINN_")) {
                        zdyAction = "LAB_FXT_MINN";
                        zdyValue = tabItem.mAction.replace("LAB_FXT_MINN_", "");
                        if (!UtilFunc.IsEmpty(zdyValue)) {
                            zdyZqValue = Integer.parseInt(zdyValue);
                        }
                    } else if (tabItem.mAction.contains("LAB_FXT_DAYN_")) {
                        zdyAction = "LAB_FXT_DAYN";
                        zdyValue = tabItem.mAction.replace("LAB_FXT_DAYN_", "");
                        if (!UtilFunc.IsEmpty(zdyValue)) {
                            zdyZqValue = Integer.parseInt(zdyValue);
                        }
                    } else if (tabItem.mAction.contains("LAB_FXT_SECN_")) {
                        zdyValue = tabItem.mAction.replace("LAB_FXT_SECN_", "");
                        if (!UtilFunc.IsEmpty(zdyValue)) {
                            zdyZqValue = Integer.parseInt(zdyValue);
                        }
                        zdyAction = "LAB_FXT_SECN";
                    }
                    // Written only if PackFunc accepts the parsed value, action and name. An
                    // action with none of the three prefixes keeps value 0 and an empty action.
                    if (PackFunc.IsValidZdyZq(zdyZqValue, zdyAction, tabItem.mName)) {
                        tdxProcessHq.getInstance().WriteFxtZdyZq(index, zdyAction, zdyZqValue, tabItem.mName);
                    }
                }
            } catch (Exception e) {
            }
        }
        // A rebuild is requested only outside style 0, and it happens even when nothing was
        // written or parsing failed.
        if (!UtilFunc.IsHqggStyle0()) {
            // 页面重建
            tdxBreedLabelUtil.getInstance().ClearCache();
            PackFunc.NotifyHqggRecreate(true);
        }
    }

    /**
     * 删除自定义周期
     * @param sResult
     */
    public void DelFxtZdyZQ(String sResult) {
        tdxLogOut.e(E_FLAG, "===DelFxtZdyZQ=Result:" + (sResult == null ? "" : sResult));
        if (UtilFunc.IsHqggStyle0() && !TextUtils.equals(mCurSortType, DEF_SORT_TYPE)) {
            return;
        }
        if (!UtilFunc.IsEmpty(sResult)) {
            try {
                JSONObject jso = new JSONObject(sResult);
                TabItem tabItem = GetTabItem(jso);
                if (null != tabItem && !UtilFunc.IsEmpty(tabItem.mAction)) {
                    int zdyZqValue = 0;
                    String zdyAction = "";
                    // Every slot is scanned. Each slot whose stored action plus "_" plus value
                    // equals the request is reset; for example, stored LAB_FXT_DAYN with 3 matches
                    // LAB_FXT_DAYN_3. If several slots match, all are cleared.
                    for (int index = 0; index < 15; index++) {
                        zdyZqValue = tdxProcessHq.getInstance().GetFxtZdyZqValue(index);
                        zdyAction = tdxProcessHq.getInstance().GetFxtZdyZqAction(index);
                        if (!UtilFunc.IsEmpty(zdyAction)) {
                            zdyAction = zdyAction + "_" + zdyZqValue;
                        }
                        if (UtilFunc.ContentEquals(tabItem.mAction, zdyAction)) {
                            tdxProcessHq.getInstance().WriteFxtZdyZq(index,"LAB_FXT_MINN", 0, "0");
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        if (!UtilFunc.IsHqggStyle0()) {
            // 页面重建
            tdxBreedLabelUtil.getInstance().ClearCache();
            PackFunc.NotifyHqggRecreate(true);
        }
    }

    /**
     * 恢复默认
     * @param sResult
     * @param breedType 品种标签大类
     */
    public void FixTabRestoreDef(String sResult, String breedType) {
        tdxLogOut.e(E_FLAG, "===FixTabRestoreDef=Result:" + (sResult == null ? "" : sResult)
                + "=sortType:" + breedType);
        // Style 0 only. Custom periods are cleared before the defaults are rebuilt from
        // configuration.
        if (!UtilFunc.IsHqggStyle0()) {
            return;
        }
        // 清空自定义周期
        PackFunc.ClearZdyZq();

        // Rewrites the default file and, when a handler is cached, its lists. Nothing is written
        // if the root was already sorted or sorting is unsupported; the previous file then stays
        // on disk.
        CreateXmlByBreedLabel(breedType);

        // 页面重建
        tdxBreedLabelUtil.getInstance().ClearCache();
        PackFunc.NotifyHqggRecreate(true);
    }

    /**
     * 获取有效的自定义周期配置信息，出错时停止遍历
     * @return json数组
     */
    public JSONArray GetJsArrByHqggStyle() {
        JSONArray jsArr = new JSONArray();
        int zdyZqValue, index;
        String zdyName, zdyAction;
        // Invalid slots are skipped, but an exception in any slot stops the scan, so later valid
        // slots are left out. Each entry gets zdy 1 and its slot number as its index.
        for (index = 0; index < 15; index++) {
            try {
                zdyZqValue = tdxProcessHq.getInstance().GetFxtZdyZqValue(index);
                zdyAction = tdxProcessHq.getInstance().GetFxtZdyZqAction(index);
                zdyName = tdxProcessHq.getInstance().GetFxtZdyZqName(index);
                // 跳过非法自定义周期
                if (!PackFunc.IsValidZdyZq(zdyZqValue, zdyAction, zdyName)) {
                    continue;
                }
                JSONObject jso = new JSONObject();
                jso.put("name", zdyName);
                jso.put("action", PackFunc.MadeZdyZqAction(zdyAction, zdyZqValue));
                jso.put("index", index);
                jso.put("zdy", 1);
                jsArr.put(jso);
            } catch (Exception ex) {
                break;
            }
        }
        return jsArr;
    }

    /**
     * 根据配置的画面构造分析图bar的模块数据，更多节点递归处理
     * @param jsArr
     * @param itemInfo
     */
    private void madeHqggFxtBarItemJs(JSONArray jsArr, tdxItemInfo itemInfo) {
        if (null != jsArr && null != itemInfo && null != itemInfo.mChildList) {
            try {
                int size = itemInfo.mChildList.size();
                tdxItemInfo item;
                for (int i=0; i<size; i++) {
                    item = itemInfo.mChildList.get(i);
                    if (null == item) {
                        continue;
                    }
                    // More nodes are walked into rather than listed, so periods behind More are
                    // flattened into the same array. index is the position within the immediate
                    // parent, so nested entries can repeat the indexes of top-level ones.
                    if (!item.IsMore()) {
                        // 注意这里考虑下排除自定义周期
                        if (!TextUtils.isEmpty(item.mstrRunTag) && item.mstrRunTag.contains("LAB_FXT")
                                && !TextUtils.equals(item.mstrPreParam, "ZDYZQ")) {
                            // Only run tags containing LAB_FXT are listed. Items whose pre-param
                            // is ZDYZQ are left out, so custom periods are not reported as
                            // built-in ones.
                            JSONObject jso = new JSONObject();
                            jso.put("name", item.mstrTitle);
                            jso.put("action", item.mstrRunTag);
                            jso.put("index", i);
                            jso.put("zdy", 0);
                            jsArr.put(jso);
                        }
                    }
                    else {
                        madeHqggFxtBarItemJs(jsArr, item);
                    }
                }
            } catch (Exception e){
            }
        }
    }

    /**
     * 获取当前品种FXTBAR1下的分析图周期模块
     * @return json数组
     */
    public JSONArray getHqggFxtBarItemJs() {
        JSONArray jsArr = new JSONArray();
        // Uses the breed type of the current activity, not mCurSortType. Without one, an empty
        // array is returned.
        String breedType = SingleInstanceFunc.getInstance().getActivityBreedType();
        if (TextUtils.isEmpty(breedType)) {
            return jsArr;
        }
        tdxBreedLabelUtil.tdxBreedLabelCfg breedCfg = tdxBreedLabelUtil.getInstance().LoadBreedCfg(breedType);
        if (null != breedCfg) {
            // Looks up the FXTBAR1 item. A null result gives an empty array through the null check
            // in madeHqggFxtBarItemJs.
            tdxItemInfo itemInfo = breedCfg.FindTdxItemByID("FXTBAR1");
            madeHqggFxtBarItemJs(jsArr, itemInfo);
        }
        return jsArr;
    }

    /**
     * 常用模块数据类
     */
    public static class TabItem {
        /**
         * These defaults stay when the string constructor fails: index 0, flag 0, and empty action
         * and name.
         */
        private int mIndex = 0;
        private int mZdyZQ = 0;
        private String mAction = "";
        private String mName = "";

        public TabItem(int index, String name, String action, int zdyZqFlag) {
            InitData(index, name, action, zdyZqFlag);
        }

        /**
         * Both strings are parsed before InitData runs, so a bad number leaves every field at its
         * default, name and action included.
         */
        public TabItem(String index, String name, String action, String zdyZqFlag) {
            if(!UtilFunc.IsEmpty(index) && !UtilFunc.IsEmpty(zdyZqFlag)){
                try{
                    InitData(Integer.parseInt(index), name, action, Integer.parseInt(zdyZqFlag));
                }catch (Exception e){
                }
            }
        }

        public void InitData(int index, String name, String action, int zdyZqFlag) {
            // A null name or action becomes empty, so the getters never return null.
            mAction = (null == action) ? "" : action;
            mIndex = index;
            mZdyZQ = zdyZqFlag;
            mName = (null == name) ? "" : name;
        }

        public int GetIndex() {
            return mIndex;
        }

        public int GetZdyZqFlag() {
            return mZdyZQ;
        }

        public  String GetAction() {
            return mAction;
        }

        public String GetName() {
            return mName;
        }
    }

    /**
     * 常用模块排序配置文件解析器
     */
    private class XMLItemHandler extends DefaultHandler {
        /**
         * SAX callbacks fill these lists during LoadXml, and the XmlSet methods replace them; the
         * getters hand out these same objects.
         */
        private ArrayList<TabItem> mIListNormal = new ArrayList<>();
        private ArrayList<TabItem> mIListMore = new ArrayList<>();
        private ArrayList<TabItem> mIListHide = new ArrayList<>();
        private String mCurNode = "";

        public ArrayList<TabItem> XmlGetListNormal() {
            if (null == mIListNormal) {
                mIListNormal = new ArrayList<TabItem>(0);
            }
            return mIListNormal;
        }

        public ArrayList<TabItem> XmlGetListMore() {
            if (null == mIListMore) {
                mIListMore = new ArrayList<TabItem>(0);
            }
            return mIListMore;
        }

        public ArrayList<TabItem> XmlGetListHide() {
            if (null == mIListHide) {
                mIListHide = new ArrayList<TabItem>(0);
            }
            return mIListHide;
        }

        /**
         * Clears the current list first, so anyone holding it sees it empty, then takes the
         * caller's list by reference. A null argument leaves the cleared list in place.
         */
        public void XmlSetListNormal(ArrayList<TabItem> listNormal) {
            if (null != mIListNormal) {
                mIListNormal.clear();
            }
            if (null != listNormal) {
                mIListNormal = listNormal;
            }
        }

        public void XmlSetListMore(ArrayList<TabItem> listMore) {
            if (null != mIListMore) {
                mIListMore.clear();
            }
            if (null != listMore) {
                mIListMore = listMore;
            }
        }

        public void XmlSetListHide(ArrayList<TabItem> listHide) {
            if (null != mIListHide) {
                mIListHide.clear();
            }
            if (null != listHide) {
                mIListHide = listHide;
            }
        }

        @Override
        public void startDocument() throws SAXException {
            // Clearing at document start means that parsing twice with the same handler does not
            // append to the old results.
            mIListNormal.clear();
            mIListMore.clear();
            mIListHide.clear();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Group tags set the current section, and end tags do not reset it. An Item is filed
            // under the most recent group tag seen, and Items before any group tag are ignored.
            if (TextUtils.equals(NODE_NORMAL, qName)
                    || TextUtils.equals(NODE_MORE, qName)
                    || TextUtils.equals(NODE_HIDE, qName)) {
                mCurNode = qName;
            }
            if (TextUtils.equals(qName, ITEM) && null != attributes) {
                String strIndex, strAction, strName, strZdy;
                strIndex = attributes.getValue("index");
                strAction = attributes.getValue("action");
                strZdy = attributes.getValue("zdy");
                strName = attributes.getValue("name");
                // Items missing any of the four attributes are dropped; the order of attributes in
                // the file does not matter.
                if (!TextUtils.isEmpty(strIndex) && !TextUtils.isEmpty(strAction)
                    && !TextUtils.isEmpty(strZdy) && !TextUtils.isEmpty(strName)) {
                    TabItem tItem = new TabItem(strIndex,strName, strAction, strZdy);
                    if (TextUtils.equals(NODE_NORMAL, mCurNode)) {
                        mIListNormal.add(tItem);
                    }
                    else if (TextUtils.equals(NODE_MORE, mCurNode)) {
                        mIListMore.add(tItem);
                    }
                    else if (TextUtils.equals(NODE_HIDE, mCurNode)) {
                        mIListHide.add(tItem);
                    }
                }
            }
        }
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (TextUtils.equals(ITEM, qName)){
            }
        }
        @Override
        public void endDocument() throws SAXException {

        }
    }
}
