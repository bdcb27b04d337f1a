/*
 * Reads and rewrites JSON server-address files for market data (hqserver.cfg) and trading
 * (tradeserver.cfg), and offers a few small view animations for the address list. Each file holds
 * a LoginType array plus a LoginType_<type> object whose nodes sit under keys Node1..NodeN,
 * bounded by NodeCount. Readers turn those nodes into AddressBean lists, and writers drop the
 * nodes added by hand before appending the new ones. The files for the two preset modes are copied
 * over the working files by switchAddressMode or checkIfResUpdated, with MD5 digests kept in
 * preferences to detect changes. correctConfigMode chooses between those two paths based on
 * whether an address mode is already stored.
 */
package com.galrero.pbmobile.settings.address;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.settings.address.PbAddressAdapter.AddressBean;
import com.galrero.pbmobile.utils.device.MD5Utils;
import com.galrero.tradespeedunit.PbTradeSpeedService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYAccountDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.cloudtrade.httputils.PbHttpUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Only static helpers; the private constructor below keeps the class from being instantiated.
 */
public class PbAddressUtils {

    private PbAddressUtils() {

    }

    /**
     * Maps a trade-type code string to a Chinese display name by exact match. An unknown code or
     * null falls through every branch and yields an empty string, since "0".equals(null) is false.
     */
    public static final String getTradeTypeName(String tradeType) {
        String name = "";
        if ("0".equals(tradeType)) {
            name = "股票";
        } else if ("5".equals(tradeType)) {
            name = "融资融券";
        } else if ("6".equals(tradeType)) {
            name = "股票期权";
        } else if ("7".equals(tradeType)) {
            name = "黄金";
        } else if ("8".equals(tradeType)) {
            name = "期货";
        } else if ("9".equals(tradeType)) {
            name = "外盘";
        } else if ("10".equals(tradeType)) {
            name = "现货";
        }
        return name;
    }

    public static String convertIPAddress(String ip) {
        if (ip == null) return null;
        if (ip.contains(".")) {
            String[] temp = ip.split("\\.");
            StringBuilder sbSum = new StringBuilder();
            // The first segment keeps its separator, middle segments are replaced, and the last is
            // copied. With "a.b" there is no middle, so the result is "a.b". With "a." split drops
            // the trailing empty piece, leaving ["a"], so the result is "a.".
            for (int i = 0; i < temp.length; i++) {

                if (i == 0) {
                    sbSum.append(temp[i]);
                    sbSum.append(".");
                } else if (i != temp.length - 1) {
                    sbSum.append("xx.");
                } else {
                    sbSum.append(temp[i]);
                }
            }

            return sbSum.toString();
        } else if (ip.contains(":")) {
            // Splitting "fe80::1" gives ["fe80", "", "1"], so the empty middle piece is still
            // masked, producing "fe80:xxxx:1".
            String[] temp = ip.split("\\:");
            StringBuilder sbSum = new StringBuilder();
            for (int i = 0; i < temp.length; i++) {

                if (i == 0) {
                    sbSum.append(temp[i]);
                    sbSum.append(":");
                } else if (i != temp.length - 1) {
                    sbSum.append("xxxx:");
                } else {
                    sbSum.append(temp[i]);
                }
            }

            return sbSum.toString();
        }

        return ip;
    }

    /**
     * Builds the market-data node list from the working hqserver.cfg, reading only the first entry
     * of LoginType. An empty or unparsable file, or a missing or empty LoginType, yields an empty
     * list rather than null.
     */
    public static ArrayList<AddressBean> getHqServerSite() {
        ArrayList<AddressBean> addressBeans = new ArrayList<>();
        String addressMode = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "pref_key_app_address_mode",
                "PBFILE_MODE_ZS");
        boolean isFZMode = TextUtils.equals(addressMode, "PBFILE_MODE_FZ");


        String fileName = PbGlobalData.getInstance().getPbresConfPathWithFileName("hqserver.cfg");
        String strValue = new PbFileService(PbGlobalData.getInstance().getContext()).readFileWithPath(fileName);
        if (!TextUtils.isEmpty(strValue)) {
            JSONObject jsonObject;
            JSONArray loginTypeArray;
            jsonObject = (JSONObject) JSONValue.parse(strValue);
            if (jsonObject != null){
                loginTypeArray = (JSONArray) jsonObject.get("LoginType");
                if (loginTypeArray == null) return addressBeans;
                int loginTypeSize = loginTypeArray.size();
                if (loginTypeSize < 1) return addressBeans;

                JSONObject siteJsonObject = (JSONObject) jsonObject.get("LoginType_" + loginTypeArray.get(0));
                // NodeCount is expected as a numeric string here; a non-numeric or empty value
                // returns the empty list.
                String strNodeCount = (String) siteJsonObject.get("NodeCount");
                if (TextUtils.isEmpty(strNodeCount))
                    return addressBeans;

                if (!PbViewTools.isNumeric(strNodeCount))
                    return addressBeans;
                int nodeCount = PbSTD.StringToInt(strNodeCount);
                // Node keys are 1-based, so this walks Node1 to Node<NodeCount> and stops early at
                // the first absent node.
                for (int i = 1; i <= nodeCount; i++) {
                    JSONObject tempObject = (JSONObject) siteJsonObject.get("Node" + i);
                    if (tempObject == null) break;
                    String nodeName = (String) tempObject.get("NodeName");
                    String port1 = (String) tempObject.get("Port1");
                    String pushPort1 = (String) tempObject.get("PushPort1");
                    String Ipv6port1 = (String) tempObject.get("IPV6_Port1");
                    String Ipv6pushPort1 = (String) tempObject.get("IPV6_PushPort1");
                    String siteObject = (String) tempObject.get("SiteType");
                    // A node with no name and no ports ends the scan with break, so any nodes
                    // numbered after it are not listed.
                    if (TextUtils.isEmpty(nodeName) && TextUtils.isEmpty(port1) && TextUtils.isEmpty(pushPort1))
                        break;
                    AddressBean addressBean = new AddressBean();
                    addressBean.ip = nodeName;
                    // The IPv4 ports take priority, and the IPv6 ports are used only when the IPv4
                    // field is empty.
                    addressBean.port0 = TextUtils.isEmpty(port1) ? Ipv6port1 : port1;
                    addressBean.port1 = TextUtils.isEmpty(pushPort1) ? Ipv6pushPort1 : pushPort1;
                    addressBean.siteType = siteObject;
                    addressBeans.add(addressBean);


                }
            }

        }
        return addressBeans;
    }

    /**
     * Fetches the trade server JSON text from the speed service and parses it. A positive first
     * result is treated as the needed size, and the call is repeated with a buffer one byte
     * larger. Result -1 (file error) and -3 (parse error) return null. A JSON parse failure shows
     * a toast on the current activity and also returns null.
     */
    public static JSONObject readTradeServer(PbTradeSpeedService tradeSpeedService) {

        byte[] bytes = new byte[1024];
        int result = tradeSpeedService.TSP_GetServerFromFile(bytes.length, bytes);
        if (result > 0) {
            bytes = new byte[result + 1];
            result = tradeSpeedService.TSP_GetServerFromFile(bytes.length, bytes);
        }
        String serverName = null;
        if (result == -1) {
            PbLog.e("PbTradeLoginFragment", "tradespeed file error!");
            return null;
        } else if (result == -3) {
            PbLog.e("PbTradeLoginFragment", "tradespeed file parse error!");
            return null;
        } else {
            if (bytes.length == 0) {
                return null;
            }
            // an all-zero buffer still keeps its first byte
            int length = 1;
            // Scans from the end for the last non-zero byte so that trailing zero padding is
            // trimmed. For example, a 4-byte buffer holding '{', '}', 0, 0 gives length 2 and the
            // text "{}".
            for (int i = bytes.length - 1; i >= 0; i--) {
                if (bytes[i] != 0x00) {
                    length = i + 1;
                    break;
                }
            }

            // The bytes are decoded with the platform default charset.
            serverName = new String(bytes, 0, length);
            if (serverName.isEmpty()) {
                PbLog.e("PbTradeLoginFragment", "tradespeed test error!");
                return null;
            }
        }

        JSONObject jo = (JSONObject) JSONValue.parse(serverName);
        if (jo == null) {
            Toast.makeText(PbActivityStack.getInstance().currentActivity(), "配置文件有误", Toast.LENGTH_SHORT).show();
        }
        return jo;
    }

    /**
     * Returns the NodeName of Node1 for the given login type. It returns null when the root is
     * null, the type is not listed, NodeCount is not positive or Node1 is absent. Here NodeCount
     * must be stored as a JSON number, because it is cast to int.
     */
    public static String getNode1Name(JSONObject jo, String loginType) {
        if (jo == null) return null;
        JSONArray loginTypeArray = (JSONArray) jo.get("LoginType");
        if (loginTypeArray.contains(loginType)) {
            JSONObject loginTypeObject = (JSONObject) jo.get("LoginType_" + loginType);
            int nodeCount = (int) loginTypeObject.get("NodeCount");
            if (nodeCount > 0) {
                JSONObject node0object = (JSONObject) loginTypeObject.get("Node" + 1);
                if (node0object != null) {
                    String name = node0object.getAsString("NodeName");
                    return name;
                }
            }

        }
        return null;
    }


    /**
     * Rewrites the trade nodes for one login type and persists the whole tradeserver.cfg. It
     * returns -4 for a null list, -1 when the type is not in LoginType, -2 when its
     * LoginType_<type> object is missing, and 1 after saving. Nodes marked ManualAdd are removed,
     * and beans with a non-empty siteType are appended after the remaining nodes. Finally the bean
     * at selectItem is recorded as the selected server.
     */
    public static int saveTradeServerAddress(ArrayList<AddressBean> addressBeans, int selectItem, JSONObject jo, String loginType, String nodeId) {
        if (addressBeans == null)
            return -4;
        JSONArray loginTypeArray = (JSONArray) jo.get("LoginType");
        if (!loginTypeArray.contains(loginType)) return -1;
        JSONObject hqServerObject = (JSONObject) jo.get("LoginType_" + loginType);
        if (hqServerObject == null) {
            return -2;
        }
        // getAsString accepts NodeCount whether it is stored as a string or as a number.
        int nodeCount = PbSTD.StringToInt(hqServerObject.getAsString("NodeCount"));
        int notManualAddNodeCount = 0;
        // Manual nodes are removed and counted out. New nodes are then numbered from
        // notManualAddNodeCount + 1, which assumes the kept preset nodes occupy the lowest keys.
        for (int i = 1; i <= nodeCount; i++) {
            JSONObject nodeObj = (JSONObject) hqServerObject.get("Node" + i);
            if (nodeObj != null) {
                String manualAdd = nodeObj.getAsString("ManualAdd");
                if (TextUtils.isEmpty(manualAdd)) {
                    notManualAddNodeCount++;
                } else {
                    hqServerObject.remove("Node" + i);
                }
            }
        }

        ArrayList<AddressBean> filterBeans = new ArrayList<>();
        // Only beans carrying a siteType become nodes. getTradeServerByLoginType sets siteType
        // from the ManualAdd marker, so preset entries read back from this file are filtered out
        // here.
        for (AddressBean bean : addressBeans) {
            if (TextUtils.isEmpty(bean.siteType))
                continue;
            filterBeans.add(bean);
        }

        if (filterBeans.size() > 0) {
            int newNodeCount = filterBeans.size();
            int newMaxCount = notManualAddNodeCount + newNodeCount;
            // Node1 is read after the manual nodes have been removed. If Node1 was itself manual,
            // the template is null, getTradeServerNewNode returns null and no new node is written.
            JSONObject node1object = (JSONObject) hqServerObject.get("Node" + "1");
            // Worked example: presets Node1 and Node2, with Node3 manual and two beans to save,
            // give new Node3 and Node4, NodeCount 4 and MaxServerCount 40.
            for (int i = notManualAddNodeCount + 1; i <= newMaxCount; i++) {
                AddressBean start = filterBeans.get(i - notManualAddNodeCount - 1);
                //设置新的地址和端口
                JSONObject newNodeObj = getTradeServerNewNode(node1object, i, start);
                if (newNodeObj != null) {
                    hqServerObject.put("Node" + i, newNodeObj);
                    // The assigned node number is copied back to the bean so that
                    // saveTradeSelectNode records it as the node id.
                    start.nodeID = i + "";
                }
            }

            // Both values are stored as JSON numbers, with MaxServerCount set to ten times the
            // node count.
            hqServerObject.put("MaxServerCount", newMaxCount * 10);
            hqServerObject.put("NodeCount", newMaxCount);
        }


        //保存文件
        String fileName = PbGlobalData.getInstance().getPbresConfPathWithFileName("tradeserver.cfg");
        String jsonStr = jo.toJSONString();
        new PbFileService(PbMobileApplication.getInstance()).saveFileWithPath(fileName, jsonStr);
        //选中的地址和端口
        AddressBean addressBean = addressBeans.get(selectItem);
        saveTradeSelectNode(addressBean, loginType);
        return 1;
    }


    /**
     * 保存当前选中的交易服务器信息。
     *
     * @param addressBean 交易服务器地址信息。
     * @param loginType   当前交易服务器对应的交易类型。
     */
    public static void saveTradeSelectNode(AddressBean addressBean, String loginType) {
        // The stored node name is the masked address from convertIPAddress.
        String nodeName = convertIPAddress(addressBean.ip);
        String nodeId = addressBean.nodeID;
        String userName = "";
        String userNo = "";
        String flagStar = "";
        // The account number and account type come from the first account of this login type. With
        // no account, a fixed account-type label and an empty account number are used.
        ArrayList<PbUser> accountList = PbJYAccountDataManager.getInstance().getAccountListByLoginType(loginType);
        if (accountList != null && accountList.size() > 0) {
            PbUser user = accountList.get(0);
            userNo = user.getAccount();
            userName = user.getAccountType();
        } else {
            userName = "资金账号";
        }
        PbUser selectedUser = new PbUser(loginType, userName, userNo, nodeName, "", nodeId, flagStar);
        PbJYAccountDataManager.getInstance().AddToMyTradeAccount(selectedUser, 0);
    }

    /**
     * Builds a trade node by copying the template's top-level entries and overriding them for a
     * single address. The node is tagged ManualAdd so later saves can recognise and replace it.
     * Ports are parsed to longs. The keys for the other address family are removed so that the
     * template's address cannot linger beside the new one.
     */
    private static JSONObject getTradeServerNewNode(JSONObject jsonNodeObj, int nodeId, AddressBean addressBean) {
        if (jsonNodeObj != null) {
            JSONObject newJsonNodeObj = new JSONObject(jsonNodeObj);

            newJsonNodeObj.put("AddressCount", 1);//地址数量为1
            newJsonNodeObj.put("NodeId", nodeId + "");
            newJsonNodeObj.put("DefaultPort", PbSTD.StringToLong(addressBean.port0));
            newJsonNodeObj.put("NodeName", convertIPAddress(addressBean.ip));
            newJsonNodeObj.put("ManualAdd", "ManualAdd");
            // An address that is not valid IPv4 is stored under the IPV6_ keys, whatever its
            // actual form.
            if (PbHttpUtils.isValidIPV4ByJDK(addressBean.ip)) {
                newJsonNodeObj.put("Address1", addressBean.ip);
                newJsonNodeObj.put("Port1", PbSTD.StringToLong(addressBean.port0));
                newJsonNodeObj.remove("IPV6_Address1");
                newJsonNodeObj.remove("IPV6_Port1");

            } else {
                newJsonNodeObj.put("IPV6_Address1", addressBean.ip);
                newJsonNodeObj.put("IPV6_Port1", PbSTD.StringToLong(addressBean.port0));
                newJsonNodeObj.remove("Address1");
                newJsonNodeObj.remove("Port1");
            }
            return newJsonNodeObj;
        }

        return null;
    }

    //获取具体的交易服务器地址
    public static Object[] getTradeServerByLoginType(JSONObject jo, String loginType, String selectedNodeId) {
        if (jo == null) return null;
        JSONArray loginTypeArray = (JSONArray) jo.get("LoginType");
        if (!loginTypeArray.contains(loginType)) return null;
        ArrayList<AddressBean> serverArray = new ArrayList<>();
        JSONObject loginTypeObject = (JSONObject) jo.get("LoginType_" + loginType);
        // As in getNode1Name, NodeCount must be a JSON number here because of the int cast.
        int nodeCount = (int) loginTypeObject.get("NodeCount");
        int position = 0;
        //地址 端口 NodeID NodeName
        for (int i = 1; i < nodeCount + 1; i++) {
            JSONObject nodeObj = (JSONObject) loginTypeObject.get("Node" + i);
            if (nodeObj != null) {
                String name = nodeObj.getAsString("NodeName");
                if (!TextUtils.isEmpty(nodeObj.getAsString("ManualAdd"))) {
                    // NodeName holds the masked address, so the full one is read back instead.
                    String address = nodeObj.getAsString("Address1");
                    if (TextUtils.isEmpty(address)) {
                        address = nodeObj.getAsString("IPV6_Address1");
                    }
                    if (!TextUtils.isEmpty(address)) {
                        name = address;
                    }
                }
                // getAsString turns the long port written by getTradeServerNewNode back into text.
                String port = nodeObj.getAsString("DefaultPort");
                String nodeId = nodeObj.getAsString("NodeId");
                AddressBean bean = new AddressBean();
                bean.ip = name;
                bean.port0 = port;
                bean.nodeID = nodeId;
                serverArray.add(bean);
                // siteType holds the ManualAdd marker, or null for preset nodes, and
                // saveTradeServerAddress uses it to decide which beans to write back.
                bean.siteType = nodeObj.getAsString("ManualAdd");
                if (selectedNodeId != null && selectedNodeId.equals(nodeId)) {
                    position = i - 1;
                }
            }
        }
        return new Object[]{serverArray, position};
    }

    /**
     * Overwrites both working files with the chosen mode's preset files and records their MD5
     * digests. It then stores the mode only if both files are non-empty on disk; otherwise it
     * shows a toast. An unknown mode makes readHQServerConfigByMode return null, so nothing
     * changes.
     */
    public static void switchAddressMode(String value) {
        String localHQFilePath = PbGlobalData.getInstance().getPbresConfPathWithFileName("hqserver.cfg");
        String localTradeFilePath = PbGlobalData.getInstance().getPbresConfPathWithFileName("tradeserver.cfg");
        String[] serverFiles = readHQServerConfigByMode(value);

        if (serverFiles == null || serverFiles.length != 2)
            return;

        String hqFileStr = serverFiles[0];
        String tradeFileStr = serverFiles[1];

        //保存行情服务器地址文件
        new PbFileService(PbMobileApplication.getInstance()).saveFileWithPath(localHQFilePath, hqFileStr);
        // The digests are saved before the size check, so they are updated even when the mode
        // itself is not stored.
        PbPreferenceEngine.getInstance().saveString("MySettingConfig",
                "pref_key_app_address_hq_server_address",
                MD5Utils.getMD5String(hqFileStr));
        //保存交易服务器地址文件
        new PbFileService(PbMobileApplication.getInstance()).saveFileWithPath(localTradeFilePath, tradeFileStr);
        PbPreferenceEngine.getInstance().saveString("MySettingConfig",
                "pref_key_app_address_trade_server_address",
                MD5Utils.getMD5String(tradeFileStr));

        // Builds absolute paths under the app's files directory from the same relative config
        // paths in order to check the file sizes.
        String filepath1 = PbMobileApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + localHQFilePath;
        String filepath2 = PbMobileApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + localTradeFilePath;

        File hqFile = new File(filepath1);
        File tradeFile = new File(filepath2);
        boolean success = hqFile.length() > 0 && tradeFile.length() > 0;
        if (success) {
            PbPreferenceEngine.getInstance().saveString("MySettingConfig",
                    "pref_key_app_address_mode", value);
        } else {
            Toast.makeText(PbMobileApplication.getInstance(), "文件校验失败!", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Recopies each preset file whose MD5 differs from the stored digest and updates that digest.
     * The digest describes the preset, not the working file, so nodes added to the working file
     * survive until the preset itself changes.
     */
    public static void checkIfResUpdated(String value) {
        String localHqMd5 = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_hq_server_address", "");
        String localTradeMd5 = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_trade_server_address", "");
        String[] serverFiles = readHQServerConfigByMode(value);
        if (serverFiles == null || serverFiles.length != 2) return;
        String hqFileStr = serverFiles[0];
        String tradeFileStr = serverFiles[1];
        String hqMd5 = MD5Utils.getMD5String(hqFileStr);
        String tradeMd5 = MD5Utils.getMD5String(tradeFileStr);
        if (!localHqMd5.equals(hqMd5)) {
            //保存本地地址
            String fileName = PbGlobalData.getInstance().getPbresConfPathWithFileName("hqserver.cfg");
            new PbFileService(PbMobileApplication.getInstance()).saveFileWithPath(fileName, serverFiles[0]);
            PbPreferenceEngine.getInstance().saveString("MySettingConfig", "pref_key_app_address_hq_server_address", MD5Utils.getMD5String(serverFiles[0]));
        }
        if (!localTradeMd5.equals(tradeMd5)) {
            String fileName = PbGlobalData.getInstance().getPbresConfPathWithFileName("tradeserver.cfg");
            new PbFileService(PbMobileApplication.getInstance()).saveFileWithPath(fileName, serverFiles[1]);
            PbPreferenceEngine.getInstance().saveString("MySettingConfig", "pref_key_app_address_trade_server_address", MD5Utils.getMD5String(serverFiles[1]));
        }


    }

    /**
     * Returns the market-data and trade preset contents, in that order, for a known mode, and null
     * otherwise. Either element may be whatever readFileWithPath returns for an unreadable file,
     * because callers check only the array length.
     */
    public static String[] readHQServerConfigByMode(String value) {

        String hqFileName;
        String tradeFileName;
        if ("PBFILE_MODE_ZS".equals(value)) {
            hqFileName = "hqserver_ZS.cfg";
            tradeFileName = "tradeserver_ZS.cfg";
        } else if ("PBFILE_MODE_FZ".equals(value)) {
            hqFileName = "hqserver_FZ.cfg";
            tradeFileName = "tradeserver_FZ.cfg";
        } else {
            return null;
        }
        String hqFileStr = new PbFileService(PbMobileApplication.getInstance()).readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName(hqFileName));
        String tradeFileStr = new PbFileService(PbMobileApplication.getInstance()).readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName(tradeFileName));
        String[] serverFiles = new String[]{hqFileStr, tradeFileStr};
        return serverFiles;


    }


    /**
     * Replaces the manually added market-data nodes of the first login type with the given node
     * objects and saves hqserver.cfg. Any exception is printed, and the file is then left
     * unwritten.
     */
    public static void saveHqSiteFile(ArrayList<JSONObject> nodeObject) {

        String fileName = PbGlobalData.getInstance().getPbresConfPathWithFileName("hqserver.cfg");
        String strValue = new PbFileService(PbGlobalData.getInstance().getContext()).readFileWithPath(fileName);
        PbFileService pbFileService = new PbFileService(PbMobileApplication.getInstance());
        try {
            if (!TextUtils.isEmpty(strValue)) {
                JSONObject jsonObject = (JSONObject) JSONValue.parse(strValue);
                if (jsonObject != null) {
                    JSONArray loginTypeArray = (JSONArray) jsonObject.get("LoginType");
                    if (loginTypeArray == null || loginTypeArray.size() < 1) return;
                    JSONObject siteJsonObject = (JSONObject) jsonObject.get("LoginType_" + loginTypeArray.get(0));
                    String strNodeCount = (String) siteJsonObject.get("NodeCount");
                    if (TextUtils.isEmpty(strNodeCount))
                        return;

                    if (!PbViewTools.isNumeric(strNodeCount))
                        return;
                    int nodeCount = PbSTD.StringToInt(strNodeCount);
                    ArrayList<JSONObject> manuallyJson = new ArrayList<>();
                    ArrayList<JSONObject> nodeJson = new ArrayList<>();
                    int needBootSelectCount = nodeObject.size();
                    // Walks from the highest node number down to 1. Nodes whose SiteType is
                    // ManualAdd are removed, and the rest are collected in descending order.
                    for (int i = nodeCount; i > 0; i--) {
                        String nodeName = "Node" + i;
                        JSONObject tempObject = (JSONObject) siteJsonObject.get(nodeName);
                        if (tempObject != null) {
                            String siteTypeStr = (String) tempObject.get("SiteType");
                            if (TextUtils.equals(siteTypeStr, "ManualAdd")) {
                                siteJsonObject.remove(nodeName);
                            } else {
                                manuallyJson.add(tempObject);
                            }
                        }
                    }
                    int manuallyCount = manuallyJson.size();
                    String strMaxServerCount = (String) siteJsonObject.get("MaxServerCount");
                    // A missing or non-numeric MaxServerCount aborts without saving.
                    if (TextUtils.isEmpty(strMaxServerCount) || !PbViewTools.isNumeric(strMaxServerCount))
                        return;
                    int maxServerCount = PbSTD.StringToInt(strMaxServerCount);
                    int newServerCount = manuallyCount + needBootSelectCount;
                    // Both counts are only ever raised, never lowered, and are written back as
                    // strings. Worked example: with NodeCount 5, presets Node1 to Node3 and one
                    // new node, NodeCount stays 5, the new node becomes Node4 and Node5 is gone.
                    // getHqServerSite then stops at the missing Node5.
                    if (maxServerCount < newServerCount) {
                        siteJsonObject.put("MaxServerCount", "" + newServerCount);
                    }
                    if (nodeCount < newServerCount) {
                        siteJsonObject.put("NodeCount", "" + newServerCount);
                    }
                    Collections.reverse(nodeJson);//反向
                    // The preset nodes were gathered from the top down, so reversing them restores
                    // ascending order before they are renumbered.
                    Collections.reverse(manuallyJson);//反向

                    if (nodeObject.size() == 0) {
                        nodeJson.clear();
                    } else {
                        nodeJson.addAll(nodeObject);
                    }


                    int size = nodeJson.size();

                    // The preset nodes are renumbered from Node1, and the given nodes follow
                    // directly after them.
                    for (int i = 1; i <= manuallyJson.size(); i++) {
                        siteJsonObject.put("Node" + i, manuallyJson.get(i - 1));
                    }

                    if (size > 0) {
                        for (int i = manuallyJson.size() + 1; i <= manuallyJson.size() + nodeJson.size(); i++) {
                            siteJsonObject.put("Node" + i, nodeJson.get(i - manuallyJson.size() - 1));
                        }
                    }

                    pbFileService.saveFileWithPath(fileName, jsonObject.toJSONString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a market-data node from a copy of Node1 of the working file, or from an empty object
     * when none exists. Unlike trade nodes, the ports stay as the bean's strings here. The keys
     * for the other address family are removed so that only one address remains.
     */
    public static JSONObject getJsonObject(AddressBean addressBean) {
        JSONObject tempObject = getHqSitePlate();
        if (tempObject == null) {
            tempObject = new JSONObject();
        }
        tempObject.put("NodeName", convertIPAddress(addressBean.ip));
        tempObject.put("DefaultPort", addressBean.port0);
        tempObject.put("DefaultPushPort", addressBean.port1);
        tempObject.put("AddressCount", "1");
        if (PbHttpUtils.isValidIPV4ByJDK(addressBean.ip)) {
            tempObject.remove("IPV6_Address1");
            tempObject.remove("IPV6_Port1");
            tempObject.remove("IPV6_PushPort1");

            tempObject.put("Address1", addressBean.ip);
            tempObject.put("Port1", addressBean.port0);
            tempObject.put("PushPort1", addressBean.port1);
        } else {
            tempObject.remove("Address1");
            tempObject.remove("Port1");
            tempObject.remove("PushPort1");

            tempObject.put("IPV6_Address1", addressBean.ip);
            tempObject.put("IPV6_Port1", addressBean.port0);
            tempObject.put("IPV6_PushPort1", addressBean.port1);

        }

        tempObject.put("SiteType", addressBean.siteType);
        return tempObject;
    }

    /**
     * Parses the working hqserver.cfg on every call and returns Node1 of the first login type, or
     * null. The loop returns on its first pass, so only Node1 is ever examined.
     */
    public static JSONObject getHqSitePlate() {
        String fileName = PbGlobalData.getInstance().getPbresConfPathWithFileName("hqserver.cfg");
        String strValue = new PbFileService(PbGlobalData.getInstance().getContext()).readFileWithPath(fileName);
        if (!TextUtils.isEmpty(strValue)) {
            JSONObject jsonObject = (JSONObject) JSONValue.parse(strValue);
            if (jsonObject != null) {
                JSONArray loginTypeArray = (JSONArray) jsonObject.get("LoginType");
                if (loginTypeArray == null || loginTypeArray.size() < 1) return null;
                JSONObject siteJsonObject = (JSONObject) jsonObject.get("LoginType_" + loginTypeArray.get(0));
                String strNodeCount = (String) siteJsonObject.get("NodeCount");
                if (TextUtils.isEmpty(strNodeCount))
                    return null;

                if (!PbViewTools.isNumeric(strNodeCount))
                    return null;
                int nodeCount = PbSTD.StringToInt(strNodeCount);
                for (int i = 1; i <= nodeCount; i++) {
                    JSONObject tempObject = (JSONObject) siteJsonObject.get("Node" + i);
                    if (tempObject == null) return null;
                    return tempObject;
                }
            }
        }
        return null;
    }

    /**
     * 获取当前交易类型已记录的账号NodeId。
     * @param loginType 交易类型。
     * @return 返回当前交易类型已记录的账号NodeId，否则返回""。
     */
    public static String getTradeSelectNodeId(String loginType) {

        ArrayList<PbUser> accountList = PbJYAccountDataManager.getInstance().getAccountListByLoginType(loginType);
        // This reads the same first account that saveTradeSelectNode takes its fields from.
        if (accountList != null && !accountList.isEmpty()) {
            PbUser user = accountList.get(0);
            String nodeId = user.getNodeId();
            return nodeId;
        }
        return "";
    }

    /**
     * Slides the view left by its measured width over 500 ms, starting from x = 0. When the final
     * value is reached, the original x is restored and the listener is called with a null view.
     * With a null listener, the view stays off to the left.
     */
    public static void showDeleteAnimation(final View view, final View.OnClickListener listener) {
        if (view == null) return;
        float defaultX = view.getX();
        final int end = -view.getMeasuredWidth();
        final ValueAnimator animator = ValueAnimator.ofFloat(0, end);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            view.setX(value);

            if (listener != null && value == end) {
                view.setX(defaultX);
                listener.onClick(null);
            }
        });
        animator.start();
    }

    /**
     * Flashes the background four times over one second. The odd values 1 and 3 show the theme
     * colour c_1_1, and 2 and 4 restore the original. Because the sequence ends on 4, the view is
     * left with its original background.
     */
    public static void showAnimation(final View view) {
        if (view == null) return;
        final ValueAnimator animator = ValueAnimator.ofInt(1, 4);
        animator.setDuration(1000);
        final Drawable drawable = view.getBackground();
        final ColorDrawable drawable1 = new ColorDrawable(PbThemeManager.getInstance().getColorById("c_1_1"));
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (value % 2 != 0) {
                view.setBackground(drawable1);
            } else {
                view.setBackground(drawable);
            }
        });


        animator.start();
    }



    /**
     * Shakes the view horizontally between -10 and +10 pixels, running six interpolator cycles
     * within 500 ms.
     */
    public static void showVibrateAnimation(View view) {
        if (view == null)
            return;
        Animation shake = new TranslateAnimation(-10f, 10f,0, 0);
        shake.setInterpolator(new CycleInterpolator(6f));
        shake.setDuration(500);
        view.setAnimation(shake);
        shake.start();
    }

    /**
     * When no address mode is stored, the common config's file mode chooses the preset: 1 gives
     * the ZS mode, 2 gives the FZ mode, and any other value does nothing. When a mode is stored,
     * its preset files are instead checked for changes.
     */
    public static void correctConfigMode() {
        String currentMode = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "pref_key_app_address_mode", "");
        if ("".equals(currentMode)) {
            int addressFileMode = PbCommonConfigJson.getInstance().getAddressFileMode();
            if (1 == addressFileMode) {
                switchAddressMode("PBFILE_MODE_ZS");
            }else  if (2 == addressFileMode) {
                switchAddressMode("PBFILE_MODE_FZ");
            }
        } else {
            checkIfResUpdated(currentMode);
        }
    }
}
