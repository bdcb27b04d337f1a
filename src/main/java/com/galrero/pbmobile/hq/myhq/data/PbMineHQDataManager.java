/*
 * Manages which market boards the user has selected and which boards in each category are still
 * available, and stores the selection in a JSON file. getInstance builds empty lists.
 * setContextAndData then reads PbMineHQDefaultTitle.xml into ConfigMarketList and
 * DefaultUserMarketList, and builds the per-category static Default lists from the config beans.
 * Several of those builders search ConfigMarketList, so the XML must be read first.
 * initMyHqSettingData loads the saved selection or the XML defaults, drops boards that are
 * unsupported or unknown, and subtracts the selection from each Default list to form the
 * mUnSelected lists. saveMyHqSettingData writes a new selection to PbMineHQUserSelectTitle.json
 * and then empties every per-instance list, so the load step must run again before the getters are
 * read.
 */
package com.galrero.pbmobile.hq.myhq.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbBankConfigBean;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.config.system.PbGoldConfigBean;
import com.galrero.pbkit.config.system.PbOutsideConfigBean;
import com.galrero.pbkit.config.system.PbOutsideDelayConfigBean;
import com.galrero.pbkit.config.system.PbSpotConfigBean;
import com.galrero.pbkit.config.system.PbStockConfigBean;
import com.galrero.pbkit.utils.PbEncodingUtils;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockMenuSettingData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.xmlpull.v1.XmlPullParser;

public class PbMineHQDataManager {

    /**
     * The version attribute of the pbmarkets tag in the default XML replaces this value. A saved
     * selection is accepted only when its version matches this value, ignoring case, and every
     * save is stamped with it.
     */
    private String mConfigFileVersion = "1.0";

    private ArrayList<PbMineHQModel> mSelectedMarketsUser; // 用户选择的行情

    /**
     * Each mUnSelected list starts as a copy of its matching Default list. It then loses the
     * entries the user has selected, matched by hqType and id. clear() empties all of these lists
     * after a save.
     */
    private ArrayList<PbMineHQModel> mUnSelectedMarketsQH; // 未被用户使用的期货行情
    private ArrayList<PbMineHQModel> mUnSelectedMarketsQHQQ; // 未被用户使用的期权行情
    private ArrayList<PbMineHQModel> mUnSelectedMarketsGZQQ; // 未被用户使用的股指期权行情
    private ArrayList<PbMineHQModel> mUnSelectedMarketsWP; // 未被用户使用的外盘行情
    private ArrayList<PbMineHQModel> mUnSelectedMarketsWPDelay; // 未被用户使用的外盘(延时)行情
    private ArrayList<PbMineHQModel> mUnSelectedMarketsGPQQ; // 未被用户使用的股票期权行情
    private ArrayList<PbMineHQModel> mUnSelectedMarketsGP; // 未被用户使用的股票行情
    private ArrayList<PbMineHQModel> mUnSelectedMarketsGJS; // 未被用户使用的贵金属行情
    /**
     * Holds the entries of DefaultMarketXH that the user has not selected; initUnSelectedMarkets
     * rebuilds it.
     */
    private ArrayList<PbMineHQModel> mUnSelectedMarketsXH;
    private ArrayList<PbMineHQModel> mUnSelectedMarketsBank; // 未被用户使用的银行行情
    private ArrayList<PbMineHQModel> mUnSelectedZX; // 未被用户使用的自选行情

    /**
     * Holds every per-category Default list, concatenated in the order used by initAllMarketInfo.
     * A selected board survives filterMarketNotInMarketXml only if its id occurs somewhere in this
     * list.
     */
    private ArrayList<PbMineHQModel> mAllMarketList; // 所有的行情
    /**
     * Holds every pbmarket entry from the XML, checked or not. The lookups for ids 607, 609 and
     * 608 and isSelfHQSupport all read it, so it must be filled before initAllMarketInfo runs.
     */
    private static ArrayList<PbMineHQModel> ConfigMarketList; // 默认配置文件中的所有行情
    /**
     * Holds only the XML entries whose checked attribute is 1, in file order. It becomes the
     * selection when no usable saved file exists.
     */
    private static ArrayList<PbMineHQModel> DefaultUserMarketList; // 默认的行情
    /**
     * Set by setContextAndData. While it is null, both file readers return null, so neither the
     * defaults nor a saved selection are loaded.
     */
    private Context mAppContext;

    /**
     * The static lists are allocated by this instance's constructor, so every static getter
     * returns null until getInstance has been called once.
     */
    private static PbMineHQDataManager mInstance = null;

    /**
     * These static per-category lists are shared with every caller of the static getters. Each
     * init method clears and refills its list, but leaves it unchanged when it returns early
     * because its category is unsupported.
     */
    private static ArrayList<PbMineHQModel> DefaultMarketQH; // 默认的期货行情
    private static ArrayList<PbMineHQModel> DefaultMarketQHQQ; // 默认的期权行情
    private static ArrayList<PbMineHQModel> DefaultMarketGZQQ; // 默认的股指期权行情
    private static ArrayList<PbMineHQModel> DefaultMarketWP; // 默认的外盘行情
    private static ArrayList<PbMineHQModel> DefaultMarketWPDelay; // 默认的外盘(延时)行情
    private static ArrayList<PbMineHQModel> DefaultMarketGPQQ; // 默认的股票期权行情
    private static ArrayList<PbMineHQModel> DefaultMarketGP; // 默认的股票行情
    private static ArrayList<PbMineHQModel> DefaultMarketGJS; // 默认的贵金属行情
    /**
     * Filled from PbSpotConfigBean with hqType 4.
     */
    private static ArrayList<PbMineHQModel> DefaultMarketXH;
    /**
     * Filled from PbBankConfigBean with hqType 11.
     */
    private static ArrayList<PbMineHQModel> DefaultMarketBank;
    private static ArrayList<PbMineHQModel> DefaultZX; // 自选行情

    /**
     * Only allocates empty lists; nothing is loaded until setContextAndData supplies a Context.
     */
    private PbMineHQDataManager() {
        initData();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PbMineHQDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new PbMineHQDataManager();
        }
        return mInstance;
    }

    /**
     * Allocates each list once. Later code clears and refills these lists instead of replacing
     * them, so the references returned by the getters stay attached to the manager's state.
     */
    private void initData() {
        ConfigMarketList = new ArrayList<PbMineHQModel>();
        DefaultUserMarketList = new ArrayList<PbMineHQModel>();
        DefaultMarketQH = new ArrayList<PbMineHQModel>();
        DefaultMarketQHQQ = new ArrayList<PbMineHQModel>();
        DefaultMarketGZQQ = new ArrayList<PbMineHQModel>();
        DefaultMarketWP = new ArrayList<PbMineHQModel>();
        DefaultMarketWPDelay = new ArrayList<PbMineHQModel>();
        DefaultMarketGPQQ = new ArrayList<PbMineHQModel>();
        DefaultMarketGP = new ArrayList<PbMineHQModel>();
        DefaultMarketGJS = new ArrayList<PbMineHQModel>();
        DefaultMarketXH = new ArrayList<PbMineHQModel>();
        DefaultMarketBank = new ArrayList<PbMineHQModel>();
        DefaultZX = new ArrayList<PbMineHQModel>();
        mAllMarketList = new ArrayList<PbMineHQModel>();
        mSelectedMarketsUser = new ArrayList<PbMineHQModel>();
        mUnSelectedMarketsQH = new ArrayList<PbMineHQModel>();
        mUnSelectedMarketsQHQQ = new ArrayList<PbMineHQModel>();
        mUnSelectedMarketsGZQQ = new ArrayList<PbMineHQModel>();
        mUnSelectedMarketsWP = new ArrayList<PbMineHQModel>();
        mUnSelectedMarketsWPDelay = new ArrayList<PbMineHQModel>();
        mUnSelectedMarketsGPQQ = new ArrayList<PbMineHQModel>();
        mUnSelectedMarketsGP = new ArrayList<PbMineHQModel>();
        mUnSelectedMarketsGJS = new ArrayList<PbMineHQModel>();
        mUnSelectedMarketsXH = new ArrayList<PbMineHQModel>();
        mUnSelectedMarketsBank = new ArrayList<PbMineHQModel>();
        mUnSelectedZX = new ArrayList<PbMineHQModel>();
    }

    /**
     * The order matters. initDefaultMarketInfo must fill ConfigMarketList before
     * initAllMarketInfo, because the QHQQ, GZQQ and GPQQ builders search it for fixed ids.
     */
    public void setContextAndData(Context context) {
        mAppContext = context;
        initDefaultMarketInfo();
        initAllMarketInfo();
    }

    /**
     * 从配置文件中获取默认初始的行情版块信息
     */
    private void initDefaultMarketInfo() {
        // Clears and refills the list rather than reassigning it, so the list keeps its identity.
        // If parsing yields null the defaults stay empty, and a user with no saved file then
        // starts with an empty selection.
        if (DefaultUserMarketList != null) {
            DefaultUserMarketList.clear();
        }
        ArrayList<PbMineHQModel> list = getDefaultMarketFromXML();
        if (list != null) {
            DefaultUserMarketList.addAll(list);
        }

    }

    // 读取应用文件目录下的default title xml,解析并返回
    private ArrayList<PbMineHQModel> getDefaultMarketFromXML() {
        // Walks the XML in one pass with a pull parser. Each pbmarket start tag builds a model for
        // ConfigMarketList, plus a second model when checked is 1, and the matching end tag
        // appends them. For example, checked="1" puts the board in both lists, while checked="0"
        // puts it only in ConfigMarketList. An exception is printed, and whatever was collected up
        // to that point is returned.
        InputStream xmlInput = null;
        XmlPullParser parse;
        PbMineHQModel pbMarket = null;
        PbMineHQModel pbMarketAdd = null;
        ArrayList<PbMineHQModel> MarketList = null;
        boolean isShow = false;

        try {
            if (mAppContext == null) {
                return null;
            }
            // The path is the app files directory joined with the config-relative path that
            // PbGlobalData builds for the file name.
            String Defaultpath=mAppContext.getFilesDir().getAbsolutePath()+ "/" + PbGlobalData.getInstance().getPbresConfPathWithFileName("PbMineHQDefaultTitle.xml");
            File file = new File(Defaultpath);
            xmlInput = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        parse = Xml.newPullParser();
        try {
            parse.setInput(xmlInput, "UTF-8");
            int eventType = parse.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // START_DOCUMENT resets both the returned list and the shared
                    // ConfigMarketList, so parsing again replaces their contents instead of
                    // appending.
                    case XmlPullParser.START_DOCUMENT:
                        if (MarketList == null) {
                            MarketList = new ArrayList<PbMineHQModel>();
                        }
                        MarketList.clear();
                        if (ConfigMarketList == null) {
                            ConfigMarketList = new ArrayList<PbMineHQModel>();
                        }
                        ConfigMarketList.clear();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parse.getName();
                        if (name.equalsIgnoreCase("pbmarket")) {
                            String pbMarketName = parse.getAttributeValue(null, "name");
                            String pbMarketId = parse.getAttributeValue(null, "id");
                            String pbB = parse.getAttributeValue(null, "hqTitleType"); // 类型字段hqType
                            String chooseAttribute = parse.getAttributeValue(null, "checked");
                            // hqTitleType becomes hqType, id and type are converted with the PbSTD
                            // helpers, and the name fills both marketName and shortName.
                            int type = PbSTD.StringToInt(pbB);
                            int select = (int) PbSTD.StringToValue(chooseAttribute);
                            if (select == 1) {
                                isShow = true;
                            } else {
                                isShow = false;
                            }

                            // Two separate objects are built, so ConfigMarketList and the returned
                            // list never share a model instance.
                            if (isShow) {
                                pbMarket = new PbMineHQModel();
                                pbMarket.shortName = pbMarketName;
                                pbMarket.marketName = pbMarketName;
                                pbMarket.id = PbSTD.StringToInt(pbMarketId);
                                pbMarket.hqType = type;
                            }
                            pbMarketAdd = new PbMineHQModel();
                            pbMarketAdd.shortName = pbMarketName;
                            pbMarketAdd.marketName = pbMarketName;
                            pbMarketAdd.id = PbSTD.StringToInt(pbMarketId);
                            pbMarketAdd.hqType = type;
                        } else if (name.equalsIgnoreCase("pbmarkets")) {
                            // Changes the version that saved selection files are checked against.
                            // getAttributeValue returns null when the attribute is absent, and no
                            // saved version string equals null, so saved selections are then
                            // ignored.
                            mConfigFileVersion = parse.getAttributeValue(null, "version");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // isShow still holds the value set at this element's start tag, and it
                        // decides whether pbMarket is also added to the returned list.
                        if (parse.getName().equalsIgnoreCase("pbmarket")) {
                            if (isShow) {
                                MarketList.add(pbMarket);
                                pbMarket = null;
                            }
                            ConfigMarketList.add(pbMarketAdd);
                            pbMarketAdd = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parse.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the file stream whether or not parsing succeeded.
            if (xmlInput != null) {
                try {
                    xmlInput.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return MarketList;
    }

    /**
     * 初始化所有市场信息
     */
    private void initAllMarketInfo() {
        // Each builder checks its own support flag and may return early. The resulting lists are
        // then appended to mAllMarketList in this fixed category order.
        initQHMarketInfo();
        initQHQQMarketInfo();
        initGZQQMarketInfo();
        initWPMarketInfo();
        initWPDelayMarketInfo();
        initGPQQMarketInfo();
        initGPMarketInfo();
        initGJSMarketInfo();
        initXHMarketInfo();
        initBankMarketInfo();
        initZXInfo();

        mAllMarketList.addAll(DefaultMarketQH);
        mAllMarketList.addAll(DefaultMarketQHQQ);
        mAllMarketList.addAll(DefaultMarketGZQQ);
        mAllMarketList.addAll(DefaultMarketWP);
        mAllMarketList.addAll(DefaultMarketWPDelay);
        mAllMarketList.addAll(DefaultMarketGPQQ);
        mAllMarketList.addAll(DefaultMarketGP);
        mAllMarketList.addAll(DefaultMarketGJS);
        mAllMarketList.addAll(DefaultMarketXH);
        mAllMarketList.addAll(DefaultMarketBank);
        mAllMarketList.addAll(DefaultZX);
    }

    /**
     * Returns without touching DefaultMarketQH when isHQSupport("8") is false. Otherwise it builds
     * one hqType 1 entry for each PbCUserMarket in PbFuturesConfigBean, with the id parsed from
     * mIds and mName used for both names.
     */
    private void initQHMarketInfo() {
        if (!PbGlobalData.getInstance().isHQSupport("8")) {
            return;
        }

        ArrayList<PbMineHQModel> pbMarketList = new ArrayList<PbMineHQModel>();
        PbMineHQModel pbMarketTemp;

        // The settings list is initialised through PbGlobalData only when it is still null, then
        // read again. A null result here leaves DefaultMarketQH unchanged.
        if(PbFuturesConfigBean.getInstance().getSettingList()==null) {
            PbGlobalData.getInstance().initQhHqSetting();
        }

        ArrayList<PbCUserMarket> marketlist = PbFuturesConfigBean.getInstance().getSettingList();

        if (marketlist == null) {
            return;
        }

        for (int i = 0; i < marketlist.size(); i++) {
            pbMarketTemp = new PbMineHQModel();
            pbMarketTemp.marketName = marketlist.get(i).mName;
            pbMarketTemp.id = (int) PbSTD.StringToValue(marketlist.get(i).mIds);
            pbMarketTemp.shortName = marketlist.get(i).mName;
            pbMarketTemp.hqType = 1;

            pbMarketList.add(pbMarketTemp);
        }
        // The new entries are collected first and swapped in only after the loop, so the shared
        // list is emptied and refilled together.
        if (DefaultMarketQH != null) {
            DefaultMarketQH.clear();
        }
        DefaultMarketQH.addAll(pbMarketList);
    }

    /**
     * Returns the live static list, not a copy. Callers that modify it change what
     * initUnSelectedMarkets later copies.
     */
    public static ArrayList<PbMineHQModel> getDefaultMarketQH() {
        return DefaultMarketQH;
    }

    /**
     * Produces at most one hqType 7 entry: the first ConfigMarketList model with id 607, given
     * marketName "期权" but keeping the XML shortName. If the XML has no entry with id 607, the list
     * stays empty after clearing.
     */
    private void initQHQQMarketInfo() {
        if (!PbGlobalData.getInstance().isHQSupport("8")) {
            return;
        }
        if (DefaultMarketQHQQ != null) {
            DefaultMarketQHQQ.clear();
        }

        // pbMarketType serves only as a template; only its id and marketName are read.
        PbMineHQModel pbMarketType = new PbMineHQModel();
        pbMarketType.marketName = "期权";
        pbMarketType.shortName = "期权";
        pbMarketType.id = 607;
        pbMarketType.hqType = 7;

        PbMineHQModel model;
        for (int i = 0; i < ConfigMarketList.size(); i++) {
            PbMineHQModel model2 = ConfigMarketList.get(i);
            if (model2.id == pbMarketType.id) {
                model = new PbMineHQModel();
                model.marketName = pbMarketType.marketName;
                model.shortName = model2.shortName;
                model.id = model2.id;
                model.hqType = 7;
                DefaultMarketQHQQ.add(model);
                break;
            }
        }
    }

    public static ArrayList<PbMineHQModel> getDefaultMarketQHQQ() {
        return DefaultMarketQHQQ;
    }

    /**
     * Same lookup as initQHQQMarketInfo, but for id 609 and hqType 12. The checked attribute does
     * not matter, because ConfigMarketList holds every XML entry.
     */
    private void initGZQQMarketInfo() {
        if (!PbGlobalData.getInstance().isHQSupport("8")) {
            return;
        }
        if (DefaultMarketGZQQ != null) {
            DefaultMarketGZQQ.clear();
        }

        PbMineHQModel pbMarketType = new PbMineHQModel();
        pbMarketType.marketName = "期权";
        pbMarketType.shortName = "期权";
        pbMarketType.id = 609;
        pbMarketType.hqType = 12;

        PbMineHQModel model;
        for (int i = 0; i < ConfigMarketList.size(); i++) {
            PbMineHQModel model2 = ConfigMarketList.get(i);
            if (model2.id == pbMarketType.id) {
                model = new PbMineHQModel();
                model.marketName = pbMarketType.marketName;
                model.shortName = model2.shortName;
                model.id = model2.id;
                model.hqType = 12;
                DefaultMarketGZQQ.add(model);
                break;
            }
        }
    }

    public static ArrayList<PbMineHQModel> getDefaultMarketGZQQ() {
        return DefaultMarketGZQQ;
    }

    /**
     * Requires both isHQSupport("9") and a hqWaiPanSupport value of "2" or "3", in any case. With
     * "3", both this list and DefaultMarketWPDelay are built; with "2", only this one; with any
     * other value, only the delay list.
     */
    private void initWPMarketInfo() {
        if (!PbGlobalData.getInstance().isHQSupport("9")) {
            return;
        }

        String isSupport = PbCommonConfigJson.getInstance().gethqWaiPanSupport();

        // TextUtils.isEmpty is checked first, so equalsIgnoreCase is never called on a null value.
        if (TextUtils.isEmpty(isSupport) || (!isSupport.equalsIgnoreCase("2") && !isSupport.equalsIgnoreCase("3"))) {
            return;
        }

        ArrayList<PbMineHQModel> pbMarketList = new ArrayList<PbMineHQModel>();
        PbMineHQModel pbMarketTemp;

        if(PbOutsideConfigBean.getInstance().getSettingList()==null) {
            PbGlobalData.getInstance().initWpHqSetting();
        }

        // Entries get hqType 3, the id parsed from mIds, and mName as both names.
        ArrayList<PbCUserMarket> marketlist = PbOutsideConfigBean.getInstance().getSettingList();

        for (int i = 0; i < marketlist.size(); i++) {

            pbMarketTemp = new PbMineHQModel();
            pbMarketTemp.marketName = marketlist.get(i).mName;
            pbMarketTemp.shortName = marketlist.get(i).mName;
            pbMarketTemp.id = (int) PbSTD.StringToValue(marketlist.get(i).mIds);
            pbMarketTemp.hqType = 3;

            pbMarketList.add(pbMarketTemp);
        }

        if (DefaultMarketWP != null) {
            DefaultMarketWP.clear();
        }
        DefaultMarketWP.addAll(pbMarketList);
    }

    public static ArrayList<PbMineHQModel> getDefaultMarketWP() {
        return DefaultMarketWP;
    }

    /**
     * Skipped only when hqWaiPanSupport equals "2", ignoring case. Unlike initWPMarketInfo, an
     * empty or null value still builds this list. Entries get hqType 14.
     */
    private void initWPDelayMarketInfo() {
        if (!PbGlobalData.getInstance().isHQSupport("9")) {
            return;
        }

        String isSupport = PbCommonConfigJson.getInstance().gethqWaiPanSupport();

        if (!TextUtils.isEmpty(isSupport) && isSupport.equalsIgnoreCase("2")) {
            return;
        }

        ArrayList<PbMineHQModel> pbMarketList = new ArrayList<PbMineHQModel>();
        PbMineHQModel pbMarketTemp;

        // Lazy initialisation goes through initWpHqSetting, the same call used for the non-delay
        // list.
        if(PbOutsideDelayConfigBean.getInstance().getSettingList()==null) {
            PbGlobalData.getInstance().initWpHqSetting();
        }

        ArrayList<PbCUserMarket> marketlist = PbOutsideDelayConfigBean.getInstance().getSettingList();

        for (int i = 0; i < marketlist.size(); i++) {
            pbMarketTemp = new PbMineHQModel();
            pbMarketTemp.marketName = marketlist.get(i).mName;
            pbMarketTemp.shortName = marketlist.get(i).mName;
            pbMarketTemp.id = (int) PbSTD.StringToValue(marketlist.get(i).mIds);
            pbMarketTemp.hqType = 14;

            pbMarketList.add(pbMarketTemp);
        }

        if (DefaultMarketWPDelay != null) {
            DefaultMarketWPDelay.clear();
        }
        DefaultMarketWPDelay.addAll(pbMarketList);
    }

    public static ArrayList<PbMineHQModel> getDefaultMarketWPDelay() {
        return DefaultMarketWPDelay;
    }

    /**
     * Gated by isHQSupport("6") rather than "8". Looks up id 608 in ConfigMarketList and yields at
     * most one hqType 2 entry, named "股票期权", with the XML shortName.
     */
    private void initGPQQMarketInfo() {
        if (!PbGlobalData.getInstance().isHQSupport("6")) {
            return;
        }

        if (DefaultMarketGPQQ != null) {
            DefaultMarketGPQQ.clear();
        }

        PbMineHQModel pbMarketType = new PbMineHQModel();
        pbMarketType.marketName = "股票期权";
        pbMarketType.shortName = "股票期权";
        pbMarketType.id = 608;
        pbMarketType.hqType = 2;

        PbMineHQModel model;
        for (int i = 0; i < ConfigMarketList.size(); i++) {
            PbMineHQModel model2 = ConfigMarketList.get(i);
            if (model2.id == pbMarketType.id) {
                model = new PbMineHQModel();
                model.marketName = pbMarketType.marketName;
                model.shortName = model2.shortName;
                model.id = model2.id;
                model.hqType = 2;
                DefaultMarketGPQQ.add(model);
                break;
            }
        }
    }

    public static ArrayList<PbMineHQModel> getDefaultMarketGPQQ() {
        return DefaultMarketGPQQ;
    }

    /**
     * Builds hqType 0 entries when either isHQSupport("0") or isHQSupport("5") is true. When
     * PbStockConfigBean has no menu list at all, six fixed entries with ids 615 and 610 to 614 are
     * used instead.
     */
    private void initGPMarketInfo() {
        if ((!PbGlobalData.getInstance().isHQSupport("0") && !PbGlobalData.getInstance().isHQSupport("5"))) {
            return;
        }

        ArrayList<PbStockMenuSettingData> stockMenus = PbStockConfigBean.getInstance().getStockMenus();

        if (DefaultMarketGP != null) {
            DefaultMarketGP.clear();
        }

        // Only menu entries with checked set are copied, in menu order. A non-null menu with
        // nothing checked leaves DefaultMarketGP empty rather than falling back to the fixed six.
        if (stockMenus != null) {
            for (PbStockMenuSettingData entry : stockMenus) {
                if (!entry.checked)
                    continue;
                int id = entry.id;
                String name = entry.name;
                PbMineHQModel gpItem = new PbMineHQModel();
                gpItem.marketName = name;
                gpItem.shortName = name;
                gpItem.id = id;
                gpItem.hqType = 0;
                DefaultMarketGP.add(gpItem);
            }
        } else {
            DefaultMarketGP.add(createGPHQModel(615, "证券概览", 0));
            DefaultMarketGP.add(createGPHQModel(610, "个股", 0));
            DefaultMarketGP.add(createGPHQModel(611, "指数", 0));
            DefaultMarketGP.add(createGPHQModel(612, "行业", 0));
            DefaultMarketGP.add(createGPHQModel(613, "地区", 0));
            DefaultMarketGP.add(createGPHQModel(614, "主题", 0));
        }

    }

    /**
     * Builds a model whose marketName and shortName are the same string.
     */
    private PbMineHQModel createGPHQModel(int anId, String aMarketName, int aHQType) {
        PbMineHQModel model = new PbMineHQModel();
        model.marketName = aMarketName;
        model.shortName = aMarketName;
        model.id = anId;
        model.hqType = aHQType;
        return model;
    }

    public static ArrayList<PbMineHQModel> getDefaultMarketGP() {
        return DefaultMarketGP;
    }

    /**
     * Same pattern as initQHMarketInfo, but for PbGoldConfigBean, gated by isHQSupport("7"), with
     * hqType 5.
     */
    private void initGJSMarketInfo() {
        if (!PbGlobalData.getInstance().isHQSupport("7")) {
            return;
        }

        ArrayList<PbMineHQModel> pbMarketList = new ArrayList<PbMineHQModel>();
        PbMineHQModel pbMarketTemp;

        if(PbGoldConfigBean.getInstance().getSettingList()==null) {
            PbGlobalData.getInstance().initGjsHqSetting();
        }

        ArrayList<PbCUserMarket> marketlist = PbGoldConfigBean.getInstance().getSettingList();

        for (int i = 0; i < marketlist.size(); i++) {
            pbMarketTemp = new PbMineHQModel();
            pbMarketTemp.marketName = marketlist.get(i).mName;
            pbMarketTemp.shortName = marketlist.get(i).mName;
            pbMarketTemp.id = (int) PbSTD.StringToValue(marketlist.get(i).mIds);
            pbMarketTemp.hqType = 5;

            pbMarketList.add(pbMarketTemp);
        }

        if (DefaultMarketGJS != null) {
            DefaultMarketGJS.clear();
        }
        DefaultMarketGJS.addAll(pbMarketList);

    }

    public static ArrayList<PbMineHQModel> getDefaultMarketGJS() {
        return DefaultMarketGJS;
    }

    /**
     * Same pattern, but for PbSpotConfigBean, gated by isHQSupport("10"), with hqType 4.
     */
    private void initXHMarketInfo() {
        if (!PbGlobalData.getInstance().isHQSupport("10")) {
            return;
        }

        ArrayList<PbMineHQModel> pbMarketList = new ArrayList<PbMineHQModel>();
        PbMineHQModel pbMarketTemp;

        if(PbSpotConfigBean.getInstance().getSettingList()==null) {
            PbGlobalData.getInstance().initXhHqSetting();
        }

        ArrayList<PbCUserMarket> marketlist = PbSpotConfigBean.getInstance().getSettingList();

        for (int i = 0; i < marketlist.size(); i++) {
            pbMarketTemp = new PbMineHQModel();
            pbMarketTemp.marketName = marketlist.get(i).mName;
            pbMarketTemp.shortName = marketlist.get(i).mName;
            pbMarketTemp.id = (int) PbSTD.StringToValue(marketlist.get(i).mIds);
            pbMarketTemp.hqType = 4;
            pbMarketList.add(pbMarketTemp);
        }

        if (DefaultMarketXH != null) {
            DefaultMarketXH.clear();
        }
        DefaultMarketXH.addAll(pbMarketList);

    }

    public static ArrayList<PbMineHQModel> getDefaultMarketXH() {
        return DefaultMarketXH;
    }

    /**
     * Gated by isHQSupport("X"). Unlike the other config-bean builders, it reads
     * PbBankConfigBean's list directly, with no lazy initialisation step. Entries get hqType 11.
     */
    private void initBankMarketInfo() {
        if (!PbGlobalData.getInstance().isHQSupport("X")) {
            return;
        }

        ArrayList<PbMineHQModel> pbMarketList = new ArrayList<PbMineHQModel>();
        PbMineHQModel pbMarketTemp;

        ArrayList<PbCUserMarket> marketlist = PbBankConfigBean.getInstance().getSettingList();

        for (int i = 0; i < marketlist.size(); i++) {
            pbMarketTemp = new PbMineHQModel();
            pbMarketTemp.marketName = marketlist.get(i).mName;
            pbMarketTemp.shortName = marketlist.get(i).mName;
            pbMarketTemp.id = (int) PbSTD.StringToValue(marketlist.get(i).mIds);
            pbMarketTemp.hqType = 11;
            pbMarketList.add(pbMarketTemp);
        }

        if (DefaultMarketBank != null) {
            DefaultMarketBank.clear();
        }
        DefaultMarketBank.addAll(pbMarketList);
    }

    public static ArrayList<PbMineHQModel> getDefaultMarketBank() {
        return DefaultMarketBank;
    }

    /**
     * Runs with no support check and yields the single entry with id 600 and hqType 8; only its
     * shortName is set.
     */
    private void initZXInfo() {
        ArrayList<PbMineHQModel> pbMarketList = new ArrayList<PbMineHQModel>();

        PbMineHQModel pbMarketTemp = new PbMineHQModel();
        pbMarketTemp.hqType = 8;
        pbMarketTemp.id = 600;
        pbMarketTemp.shortName = "自选";

        pbMarketList.add(pbMarketTemp);

        if (DefaultZX != null) {
            DefaultZX.clear();
        }
        DefaultZX.addAll(pbMarketList);
    }

    public static ArrayList<PbMineHQModel> getDefaultZX() {
        return DefaultZX;
    }

    /**
     * Must be called after setContextAndData. It first sets mSelectedMarketsUser from the file or
     * the defaults, then derives the mUnSelected lists, and that subtraction only works once the
     * selection is loaded.
     */
    public void initMyHqSettingData() {
        getMineHQUserSettingInfos();
        initUnSelectedMarkets();
    }

    /**
     * Each mUnSelected list starts as a copy of its Default list. Every selected model then
     * removes one entry with the same id from the list that matches its hqType. For example, with
     * DefaultMarketGP ids 615, 610 and 611 and a selected model with hqType 0 and id 611,
     * mUnSelectedMarketsGP becomes 615, 610. A selected model whose hqType has no case here
     * removes nothing.
     */
    private void initUnSelectedMarkets() {
        mUnSelectedMarketsQH.clear();
        mUnSelectedMarketsQHQQ.clear();
        mUnSelectedMarketsGZQQ.clear();
        mUnSelectedMarketsWP.clear();
        mUnSelectedMarketsWPDelay.clear();
        mUnSelectedMarketsGP.clear();
        mUnSelectedMarketsGPQQ.clear();
        mUnSelectedMarketsGJS.clear();
        mUnSelectedMarketsXH.clear();
        mUnSelectedMarketsBank.clear();
        mUnSelectedZX.clear();

        // addAll copies references, so the mUnSelected entries are the same model objects held by
        // the Default lists.
        mUnSelectedMarketsQH.addAll(DefaultMarketQH);
        mUnSelectedMarketsQHQQ.addAll(DefaultMarketQHQQ);
        mUnSelectedMarketsGZQQ.addAll(DefaultMarketGZQQ);
        mUnSelectedMarketsWP.addAll(DefaultMarketWP);
        mUnSelectedMarketsWPDelay.addAll(DefaultMarketWPDelay);
        mUnSelectedMarketsGP.addAll(DefaultMarketGP);
        mUnSelectedMarketsGPQQ.addAll(DefaultMarketGPQQ);
        mUnSelectedMarketsGJS.addAll(DefaultMarketGJS);
        mUnSelectedMarketsXH.addAll(DefaultMarketXH);
        mUnSelectedMarketsBank.addAll(DefaultMarketBank);
        mUnSelectedZX.addAll(DefaultZX);

        for (int userCount = 0; userCount < mSelectedMarketsUser.size(); userCount++) {
            PbMineHQModel userModel = mSelectedMarketsUser.get(userCount);
            switch (userModel.hqType) {
                case 0:
                    // Scans from the end and stops at the first id match, so only one entry is
                    // removed even if ids repeat.
                    for (int i = mUnSelectedMarketsGP.size() - 1; i >= 0; i--) {
                        if (mUnSelectedMarketsGP.get(i).id == userModel.id) {
                            mUnSelectedMarketsGP.remove(i);
                            break;
                        }
                    }
                    break;
                case 5:
                    for (int i = mUnSelectedMarketsGJS.size() - 1; i >= 0; i--) {
                        if (mUnSelectedMarketsGJS.get(i).id == userModel.id) {
                            mUnSelectedMarketsGJS.remove(i);
                            break;
                        }
                    }
                    break;
                case 1:
                    for (int i = mUnSelectedMarketsQH.size() - 1; i >= 0; i--) {
                        if (mUnSelectedMarketsQH.get(i).id == userModel.id) {
                            mUnSelectedMarketsQH.remove(i);
                            break;
                        }
                    }
                    break;
                case 7:
                    for (int i = mUnSelectedMarketsQHQQ.size() - 1; i >= 0; i--) {
                        if (mUnSelectedMarketsQHQQ.get(i).id == userModel.id) {
                            mUnSelectedMarketsQHQQ.remove(i);
                            break;
                        }
                    }
                    break;
                case 2:
                    for (int i = mUnSelectedMarketsGPQQ.size() - 1; i >= 0; i--) {
                        if (mUnSelectedMarketsGPQQ.get(i).id == userModel.id) {
                            mUnSelectedMarketsGPQQ.remove(i);
                            break;
                        }
                    }
                    break;
                case 3:
                    for (int i = mUnSelectedMarketsWP.size() - 1; i >= 0; i--) {
                        if (mUnSelectedMarketsWP.get(i).id == userModel.id) {
                            mUnSelectedMarketsWP.remove(i);
                            break;
                        }
                    }
                    break;
                case 14:
                    for (int i = mUnSelectedMarketsWPDelay.size() - 1; i >= 0; i--) {
                        if (mUnSelectedMarketsWPDelay.get(i).id == userModel.id) {
                            mUnSelectedMarketsWPDelay.remove(i);
                            break;
                        }
                    }
                    break;
                case 12:
                    for (int i = mUnSelectedMarketsGZQQ.size() - 1; i >= 0; i--) {
                        if (mUnSelectedMarketsGZQQ.get(i).id == userModel.id) {
                            mUnSelectedMarketsGZQQ.remove(i);
                            break;
                        }
                    }
                    break;
                case 4:
                    for (int i = mUnSelectedMarketsXH.size() - 1; i >= 0; i--) {
                        if (mUnSelectedMarketsXH.get(i).id == userModel.id) {
                            mUnSelectedMarketsXH.remove(i);
                            break;
                        }
                    }
                    break;
                case 11:
                    for (int i = mUnSelectedMarketsBank.size() - 1; i >= 0; i--) {
                        if (mUnSelectedMarketsBank.get(i).id == userModel.id) {
                            mUnSelectedMarketsBank.remove(i);
                            break;
                        }
                    }
                    break;
                case 8:
                    for (int i = mUnSelectedZX.size() - 1; i >= 0; i--) {
                        if (mUnSelectedZX.get(i).id == userModel.id) {
                            mUnSelectedZX.remove(i);
                            break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Copies the given models into the selection, persists it, and then empties every instance
     * list, including the selection just saved. Call initMyHqSettingData again before reading any
     * getter.
     */
    public void saveMyHqSettingData(ArrayList<PbMineHQModel> newMineHqSelect) {
        mSelectedMarketsUser.clear();
        mSelectedMarketsUser.addAll(newMineHqSelect);
        writeMyHqSettingToFile();
        clear();
    }

    /**
     * Returns the live list, which the filters and saves modify in place.
     */
    public ArrayList<PbMineHQModel> getUserSelectedMarket() {
        return mSelectedMarketsUser;
    }

    public ArrayList<PbMineHQModel> getUnSelectedMarketQH() {
        return mUnSelectedMarketsQH;
    }

    public ArrayList<PbMineHQModel> getUnSelectedMarketQHQQ() {
        return mUnSelectedMarketsQHQQ;
    }

    public ArrayList<PbMineHQModel> getUnSelectedMarketGZQQ() {
        return mUnSelectedMarketsGZQQ;
    }

    public ArrayList<PbMineHQModel> getUnSelectedMarketWP() {
        return mUnSelectedMarketsWP;
    }

    public ArrayList<PbMineHQModel> getUnSelectedMarketWPDelay() {
        return mUnSelectedMarketsWPDelay;
    }

    public ArrayList<PbMineHQModel> getUnSelectedMarketGPQQ() {
        return mUnSelectedMarketsGPQQ;
    }

    public ArrayList<PbMineHQModel> getUnSelectedMarketGP() {
        return mUnSelectedMarketsGP;
    }

    public ArrayList<PbMineHQModel> getUnSelectedMarketGJS() {
        return mUnSelectedMarketsGJS;
    }

    public ArrayList<PbMineHQModel> getUnSelectedMarketXH() {
        return mUnSelectedMarketsXH;
    }

    public ArrayList<PbMineHQModel> getUnSelectedMarketBank() {
        return mUnSelectedMarketsBank;
    }

    public ArrayList<PbMineHQModel> getUnSelectedZX() {
        return mUnSelectedZX;
    }

    /**
     * Leaves the static Default lists, ConfigMarketList and mAllMarketList untouched, so a reload
     * can rebuild the selection without reading the XML or the config beans again.
     */
    private void clear() {
        mSelectedMarketsUser.clear();
        mUnSelectedMarketsQH.clear();
        mUnSelectedMarketsQHQQ.clear();
        mUnSelectedMarketsGZQQ.clear();
        mUnSelectedMarketsWP.clear();
        mUnSelectedMarketsWPDelay.clear();
        mUnSelectedMarketsGPQQ.clear();
        mUnSelectedMarketsGP.clear();
        mUnSelectedMarketsGJS.clear();
        mUnSelectedMarketsXH.clear();
        mUnSelectedMarketsBank.clear();
        mUnSelectedZX.clear();
    }

    /**
     * Falls back to DefaultUserMarketList when the saved file is missing, unreadable, of a
     * different version, or empty, and writes that fallback at once so the next read finds a file.
     * The two filters run afterwards on the in-memory list only, so the saved file can still hold
     * boards that are filtered out here.
     */
    public ArrayList<PbMineHQModel> getMineHQUserSettingInfos() {
        ArrayList<PbMineHQModel> userSettingList = initMyHqUserSettingInfoFromFile();

        if (userSettingList == null || userSettingList.size() == 0) {
            mSelectedMarketsUser.clear();
            mSelectedMarketsUser.addAll(DefaultUserMarketList);
            writeMyHqSettingToFile();
        } else {
            mSelectedMarketsUser.clear();
            mSelectedMarketsUser.addAll(userSettingList);
        }

        // Support and option-board filtering happen before the id check against mAllMarketList.
        filterMarketInvisible();
        filterMarketNotInMarketXml();

        return mSelectedMarketsUser;
    }

    /**
     * 从用户选择的板块中筛除不在所有行情列表中的板块
     */
    private void filterMarketNotInMarketXml() {
        // Keeps a selected board only if some entry in mAllMarketList has the same id. hqType is
        // not compared, so a match in any category is enough; for example, a saved board with id
        // 607 survives whenever any Default list holds id 607. Removal goes through the iterator,
        // so the list can shrink while it is traversed.
        if (mSelectedMarketsUser == null || mAllMarketList == null) {
            return;
        }
        boolean exist = false;
        Iterator<PbMineHQModel> iterator = mSelectedMarketsUser.iterator();
        while (iterator.hasNext()) {
            PbMineHQModel userModel = iterator.next();
            exist = false;
            for (PbMineHQModel model : mAllMarketList) {
                if (userModel.id == model.id) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                iterator.remove();
            }
        }
    }

    /**
     * 从文件中读取保存的我的行情中的板块列表信息
     */
    private ArrayList<PbMineHQModel> initMyHqUserSettingInfoFromFile() {
        // Returns null, which makes the caller use the defaults, in these cases: the context is
        // missing, the file size is negative, the read returns -1, the JSON cannot be parsed or
        // cast, any of pbmarkets, count or version is absent, or version is empty or differs from
        // mConfigFileVersion.
        if (mAppContext == null) {
            return null;
        }
        PbFileService fileService = new PbFileService(mAppContext);
        int fileSize = fileService.getFileSize("PbMineHQUserSelectTitle.json");
        if (fileSize < 0) {
            return null;
        }
        byte[] readBuf = new byte[fileSize + 1];
        if (fileService.readFile("PbMineHQUserSelectTitle.json", readBuf) == -1) {
            return null;
        }
        String contentStr = PbEncodingUtils.getString(readBuf, "UTF-8");
        JSONObject contentJson;
        String listJsonStr, count, version;
        JSONArray listJson;
        try {
            contentJson = (JSONObject) JSONValue.parse(contentStr);
            if (contentJson == null)
                return null;

            // pbmarkets holds the array as a JSON string nested inside the object, as
            // writeMyHqSettingToFile stores it, so it is parsed a second time below. count only
            // has to be present.
            listJsonStr = contentJson.getAsString("pbmarkets");
            count = contentJson.getAsString("count");
            version = contentJson.getAsString("version");
            if (count == null || listJsonStr == null || version == null) {
                return null;
            }
            if (version.isEmpty()) {
                // 没有版本号，不使用已保存的用户配置信息
                return null;
            }
            if (!version.equalsIgnoreCase(mConfigFileVersion)) {
                // 版本不统一 重新加载文件
                return null;
            }

            listJson = (JSONArray) JSONValue.parse(listJsonStr);
            if (listJson == null) {
                return null;
            }
            ArrayList<PbMineHQModel> list = new ArrayList<>();
            for (int i = 0; i < listJson.size(); ++i) {
                JSONObject n = (JSONObject) listJson.get(i);
                PbMineHQModel temp = new PbMineHQModel();
                temp.marketName = n.getAsString("name");
                temp.shortName = n.getAsString("shortName");

                //如果shortName为空就使用name
                if (TextUtils.isEmpty(temp.shortName)) {
                    temp.shortName = temp.marketName;
                }
                // Each name fills in for the other when empty, so a record with only shortName "A"
                // ends up with marketName "A" as well.
                if (TextUtils.isEmpty(temp.marketName)) {
                    temp.marketName = temp.shortName;
                }

                // id and hqTitleType are stored as strings by the writer and converted back here
                // with PbSTD.StringToValue.
                temp.id = (int) PbSTD.StringToValue(n.getAsString("id"));
                temp.hqType = (int) PbSTD.StringToValue(n.getAsString("hqTitleType"));

                list.add(temp);
            }

            return list;
        } catch (Exception e1) {
            return null;
        }
    }

    /**
     *  保存我的行情中的板块列表信息到文件(只保存选择的版块)
     */
    private void writeMyHqSettingToFile() {
        // Serialises mSelectedMarketsUser, in its current order, into the layout
        // initMyHqUserSettingInfoFromFile expects. Each model becomes an object with name,
        // shortName, and id and hqTitleType as strings. The array is stored as a string under
        // pbmarkets, alongside count and the current mConfigFileVersion. A failed save is only
        // logged, so callers cannot tell whether the file was written.
        if (mSelectedMarketsUser == null) {
            PbLog.e("MyHq_________", "writeMyHqSettingToFile Error!");
            return;
        }

        JSONObject root;
        JSONObject childNode;
        JSONArray marketArray = new JSONArray();

        for (int i = 0; i < mSelectedMarketsUser.size(); i++) {
            PbMineHQModel pbMarketTemp = mSelectedMarketsUser.get(i);
            childNode = new JSONObject();
            childNode.put("name", pbMarketTemp.marketName);
            childNode.put("shortName", pbMarketTemp.shortName);
            childNode.put("id", "" + pbMarketTemp.id);
            childNode.put("hqTitleType", "" + pbMarketTemp.hqType);

            marketArray.add(childNode);
        }

        root = new JSONObject();
        root.put("pbmarkets", marketArray.toJSONString());
        // count is the array size written as a string; for example, three selected boards give
        // "3".
        root.put("count", "" + marketArray.size());
        root.put("version", mConfigFileVersion);

        byte[] outBytes = root.toString().getBytes();
        PbFileService fileService = new PbFileService(mAppContext);
        try {
            fileService.saveToFile("PbMineHQUserSelectTitle.json", outBytes, outBytes.length);
            PbLog.i("MyHq_________", "writeMyHqSettingToFile Success!");
        } catch (Exception e) {
            PbLog.e("MyHq_________", "writeMyHqSettingToFile Error!");
        }
    }

    /**
     *  从我的行情中删除不可用的版块，期权类板块只保留一个
     */
    private void filterMarketInvisible() {
        // Makes two passes over the selection, both from the end, so that removing by index does
        // not skip elements. The first pass drops boards that isModelMarketSupport rejects. The
        // second keeps only one board among hqType 12, 7 and 2.
        if (mSelectedMarketsUser == null || mSelectedMarketsUser.isEmpty()) {
            return;
        }
        //从选择的版块中删除不合法的版块
        for (int i = mSelectedMarketsUser.size() - 1; i >= 0; i--) {
            boolean isValid = isModelMarketSupport(mSelectedMarketsUser.get(i));
            if (!isValid) {
                mSelectedMarketsUser.remove(i);
            }
        }

        //从后往前只保留第一个遇到的期权板块，去除其余期权板块
        boolean isHaveGzqq = false;
        // For example, a selection of A (hqType 7), B (hqType 0) and C (hqType 12) is scanned as
        // C, B, A. C sets the flag and stays, B is untouched, and A is removed, leaving B, C.
        for (int i = mSelectedMarketsUser.size() - 1; i >= 0; i--) {
            PbMineHQModel tempModel = mSelectedMarketsUser.get(i);
            if (tempModel.hqType == 12
                    || tempModel.hqType == 7
                    || tempModel.hqType == 2) {
                if (isHaveGzqq) {
                    mSelectedMarketsUser.remove(i);
                } else {
                    isHaveGzqq = true;
                }
            }
        }
    }

    /**
     * 判断板块是否可用
     */
    private boolean isModelMarketSupport(PbMineHQModel model) {
        // Applies the same support checks the builders use to a model's hqType; types without a
        // case, such as 8, 11 and 12, are always accepted. Case 3 needs isHQSupport("9") and a
        // hqWaiPanSupport of "2" or "3". Case 14 needs isHQSupport("9") and any value other than
        // "2". So with "3" both types pass, and with "2" only hqType 3 passes.
        boolean isValid = false;
        switch (model.hqType) {
            case 1:
                // 是否支持期货
                isValid = (PbGlobalData.getInstance().isHQSupport("8"));
                break;
            case 3:
                // 是否支持外盘
                isValid = (PbGlobalData.getInstance().isHQSupport("9"));

                if (isValid) {
                    String isSupport = PbCommonConfigJson.getInstance().gethqWaiPanSupport();
                    if (TextUtils.isEmpty(isSupport)
                            || (!isSupport.equalsIgnoreCase("2") && !isSupport.equalsIgnoreCase("3"))) {
                        isValid = false;
                    } else {
                        isValid = true;
                    }
                }
                break;
            case 14:
                // 是否支持外盘
                isValid = (PbGlobalData.getInstance().isHQSupport("9"));

                if (isValid) {
                    String isSupport2 = PbCommonConfigJson.getInstance().gethqWaiPanSupport();
                    if (!TextUtils.isEmpty(isSupport2) && isSupport2.equalsIgnoreCase("2")) {
                        isValid = false;
                    } else {
                        isValid = true;
                    }
                }
                break;
            case 4:
                // 是否支持现货
                isValid = (PbGlobalData.getInstance().isHQSupport("10"));
                break;
            case 5:
                // 是否支持贵金属
                isValid = (PbGlobalData.getInstance().isHQSupport("7"));
                break;
            case 2:
                // 是否支持股票期权
                isValid = (PbGlobalData.getInstance().isHQSupport("6"));
                break;
            case 7:
                // 是否支持期权
                isValid = (PbGlobalData.getInstance().isHQSupport("8"));
                break;
            case 0:
                // 是否支持股票
                isValid = (PbGlobalData.getInstance().isHQSupport("0") || PbGlobalData.getInstance().isHQSupport("5"));
                break;
            default:
                isValid = true;
                break;
        }

        return isValid;
    }

    /**
     * Looks at every XML entry, checked or not, so it returns true when the default XML lists any
     * hqType 8 board, whatever the user has selected.
     */
    public boolean isSelfHQSupport() {
        boolean isSelfHQ = false;
        for (PbMineHQModel model : ConfigMarketList) {
            if (model.hqType == 8) {
                isSelfHQ = true;
                break;
            }
        }
        return isSelfHQ;
    }

    /**
     * Checks the current selection instead, which is empty after saveMyHqSettingData until the
     * data are loaded again.
     */
    public boolean isUserSelectZX() {
        boolean isSelfHQ = false;
        for (PbMineHQModel model : mSelectedMarketsUser) {
            if (model.hqType == 8) {
                isSelfHQ = true;
                break;
            }
        }
        return isSelfHQ;
    }
}
