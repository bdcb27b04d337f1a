/*
 * Serves as the single shared hub through which the quote screens read and write their display
 * settings, track the chosen watchlist group and query the native root view. Most settings methods
 * build an INI path under the user data directory and pass a section, key and default to the
 * private-profile helpers on tdxAppFuncs, often clamping or normalising the value on the way.
 * Queries such as breed type, bottom tools or watchlist contents go out as tdxCallBackMsg strings
 * to GetRootView().GetJsonInfo, and the text that comes back is parsed here. The current group
 * lives in static GroupInfo fields and is saved through tdxSharedReferences. __initData must run
 * before any method that uses mShareReference, because ResetCurZxgGroup is where that object is
 * first created.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.javaControl.tdxScollView;
import com.syvitix.javaControl.tdxViewPager;
import com.syvitix.javaControlV2.tdxItemAreaV2;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.javaControlV3.V3RefreshAnimationPop;
import com.syvitix.tdxFmViewInterface.ITdxFmViewInterface;
import com.syvitix.tdxFmViewInterface.tdxTestFmView;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxJYCC.ITdxGetJYBSInfoInterface;
import com.syvitix.tdxJYCC.ITdxGetJYCCStkInfoInterface;
import com.syvitix.tdxJYCC.ITdxGetL2ZhInfoInterface;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxcfg.tdxHqggJyData;
import com.syvitix.tdxcfg.tdxZljkSetCfg;
import com.syvitix.tdxcfg.tdxZsBarCfg;
import com.syvitix.tdxframework.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxProcessHq {
    /**
     * Shared-preference keys. SetGroupInfo writes the chosen group's name and ID under these keys,
     * and ResetCurZxgGroup reads them back during __initData.
     */
    public static final String KEY_LASTZXGGROUPID = "tdxLastZxgGroupID";
    public static final String KEY_LASTZXGGROUPNAME = "tdxLastZxgGroupName";

    /**
     * Created in getInstance and InitInstance. Its fields are static, so reading through
     * GROUP_INFO and reading through GroupInfo.mszName or GroupInfo.mszGroupID give the same
     * values.
     */
    public static GroupInfo GROUP_INFO;

    /**
     * Both fields are static, so the process has exactly one current-group selection no matter how
     * many GroupInfo objects exist. The defaults select the fixed all-stocks group.
     */
    public static class GroupInfo {
        public static String mszName = "我的自选";

        public static String mszGroupID = "ZXG_ALL";
    }

    /**
     * ResetCurZxgGroup treats a saved group ID that starts with this prefix as a custom group. It
     * restores such a group even when GetAllGroup does not list it.
     */
    public static final String KEY_PREFIX = "__@DTFZ__";

    /**
     * These are the fixed market-filter groups. Every one of them contains "ZXG_", so
     * GetZxgRealFileGroupID maps all of them onto the same underlying "zxg" list, and
     * ProcessZxgInfo then narrows that list by market code.
     */
    public static final String ZXG_HS = "ZXG_HS";

    public static final String ZXG_HK = "ZXG_HK";

    public static final String ZXG_QH = "ZXG_QH";

    public static final String ZXG_MG = "ZXG_MG";

    public static final String ZXG_OTHER = "ZXG_OTHER";

    public static final String ZXG_ALL = "ZXG_ALL";

    /**
     * This array runs in parallel with GROUPID, entry for entry. It is not final because
     * FixZxgAllName replaces entry 0 with the configured title.
     */
    public static String[] NAMEARR = {"全部", "沪深", "港股", "期货", "美股", "其他"};

    /**
     * The order must match NAMEARR. FixZxgAllName and GetZxgAllName use NAMEARR[0] only while
     * entry 0 here is still ZXG_ALL.
     */
    public static final String[] GROUPID = {ZXG_ALL, ZXG_HS, ZXG_HK, ZXG_QH, ZXG_MG, ZXG_OTHER};
    // 沪深市场
    final public static int[] ZXG_HS_SC = {0, 1};
    // 港股市场
    final public static int[] ZXG_HK_SC = {27, 31, 48, 32, 49, 22, 71};
    // 期货市场
    final public static int[] ZXG_QH_SC = {60, 47, 28, 29, 30, 66, 42, 50, 46, 13, 14, 15, 16,
            17, 20, 18, 19, 39};
    // 美股市场
    final public static int[] ZXG_MG_SC = {74, 41};

    /**
     * ID of the holdings group. It has no "ZXG_" in it, so GetZxgRealFileGroupID passes it through
     * unchanged, and IsFixZxgFz matches it directly to drop it from custom-group listings.
     */
    final public static String ZXG_WDCC = "JY_WDCC";
    private static tdxProcessHq singleInstance = null;

    /**
     * The last stock passed to AddZjllHqgg. getCurGgxx creates an empty instance on demand, so
     * callers never receive null.
     */
    private tdxGgxxUtil mCurGgxx;

    /**
     * If InitInstance has not run, the instance is built from the main activity's application
     * context. Creating a new GroupInfo here does not reset an existing selection, because its
     * fields are static and their initialisers run only once.
     */
    public static tdxProcessHq getInstance() {
        if (singleInstance == null) {
            GROUP_INFO = new GroupInfo();
            singleInstance = new tdxProcessHq(tdxAppFuncs.getAppCoreInInstance().getMainActivity().
                    getApplicationContext());
        }
        return singleInstance;
    }

    /**
     * Lets startup supply the Context before the first getInstance call. Once an instance exists,
     * later calls do nothing.
     */
    public static void InitInstance(Context context) {
        if (singleInstance == null) {
            GROUP_INFO = new GroupInfo();
            singleInstance = new tdxProcessHq(context);
        }
    }

    /**
     * Only stores the context. Settings are loaded afterwards by __initData and LoadCfgInfo.
     */
    public tdxProcessHq(Context context) {
        mContext = context;
    }

    /**
     * Set from the frame config key NEEDGGGUIDE in LoadCfgInfo. IsNeedGgGuideFlag and
     * IsNeedGgShowMoreGuideFlag combine it with the persisted flags that follow.
     */
    private boolean mbIsNeedGgGuideFlag = false;
    private boolean mbGgGuideFlag = false; // 个股功能指引

    /**
     * Held in memory only and never persisted. It starts at 0 for each new instance.
     */
    private int mHqggLevel2FxStyle = 0;

    private boolean mbGgShowMoreGuideFlag = false;
    private Context mContext = null;
    private tdxGgxxUtil mTdxGgxxUtilHpChg = null;

    public tdxSharedReferences mShareReference = null;

    /**
     * Rebuilt by updateZxgZDStkInfo from the first N rows of the main watchlist, where N is the
     * count that the native side reports for tdxGetZxgFixLine.
     */
    private ArrayList<tdxItemAreaV2.StkInfo> mZxgZDStkList;

    private tdxZsBarCfg mZsBarCfg;

    /**
     * Read from the HQ config key GGZSBTNTYPE in LoadCfgInfo, with 0 when the key is missing.
     */
    private int mHqBottomToolZSType = 0;

    /**
     * 按异动类型处理的证券列表
     */
    private ArrayList<tdxItemAreaV2.StkInfo> mUseDpydStkInfoList;

    public void __initData() {
        mZsBarCfg = new tdxZsBarCfg(); // 加载主界面zsbar设置项
        mZljkSetCfg = new tdxZljkSetCfg(); // 加载主界面zljk设置项
        mHqggJyData = new tdxHqggJyData(mContext); // 个股交易信息

        // Always starts false here. Only SetUseHQDataMaintainFlag turns it on later.
        m_bUseHQDataMaintain = false;

        // Runs before anything else reads the indicator parameter file, so the copied setting is
        // already in place for those reads.
        SyncMaSqjzParma();

        // The configured all-group title is applied first. ResetCurZxgGroup may then overwrite
        // GroupInfo with the group saved from the last session.
        FixZxgAllName();

        // Must come before SetFlphFilter, because ResetCurZxgGroup is where mShareReference is
        // created and SetFlphFilter writes through it without a null check.
        ResetCurZxgGroup();

        // Reapplies the saved filter mask, or 0 when none is saved. This stores the mask again,
        // notifies the root view and broadcasts the change to subscribers.
        SetFlphFilter(mShareReference.getIntValue(KEY_FLPHFILTERMASK, 0));
    }

    /**
     * 重设自选股分组选择
     */
    public void ResetZxgGroup() {
        // Only broadcasts a tdxSetZxgFz request that names the all group. GROUP_INFO is left as it
        // is, so whoever listens for that notification must carry out the change.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("GroupName", ZXG_ALL);
            jsObj.put("Name", "我的自选");
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSetZxgFz", jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重设当前自选股分组选择为上次选择
     */
    private void ResetCurZxgGroup() {
        // The shared preferences wrapper is created here, so every method that uses
        // mShareReference depends on __initData having run first.
        mShareReference = new tdxSharedReferences(mContext);
        String lastZxgGroupName = mShareReference.getStringValue(KEY_LASTZXGGROUPNAME);
        String lastZxgGroupID = mShareReference.getStringValue(KEY_LASTZXGGROUPID);
        // With no saved ID, the defaults set by FixZxgAllName stay in place.
        if (lastZxgGroupID == null || lastZxgGroupID.isEmpty()) {
            return;
        }
        boolean bExist = false;
        // Asks the native side for every group and looks for one whose GroupName equals the saved
        // ID. This confirms the saved group still exists before it is selected.
        tdxCallBackMsg reqMsg = new tdxCallBackMsg("GetAllGroup");
        String jsonStr = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(reqMsg.GetMsgString());
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArr = new JSONArray(jsonStr);
                for (int i = 0, len = jsonArr.length(); i < len; i++) {
                    JSONObject jsObj = (JSONObject) jsonArr.get(i);
                    String szGroupName = jsObj.optString("GroupName", "");

                    if (szGroupName.contentEquals(lastZxgGroupID)) {
                        bExist = true;
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For a group that was found, the selection is restored and the root view is told the real
        // list ID. A saved "ZXG_HS" is sent as "zxg", while a custom ID is sent unchanged.
        if (bExist) {
            GROUP_INFO.mszGroupID = lastZxgGroupID;
            GROUP_INFO.mszName = lastZxgGroupName;
            String szCurGroupID = GetZxgRealFileGroupID(GROUP_INFO.mszGroupID);
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 3, szCurGroupID);
            tdxAppFuncs.getInstance().GetRootView()
                    .OnViewNotify(8266, param);
        }
        // A custom-prefixed ID is restored even if GetAllGroup did not list it. In that case no
        // notification reaches the root view.
        if (lastZxgGroupID.startsWith(KEY_PREFIX)) {// 自定义分组有效
            GROUP_INFO.mszGroupID = lastZxgGroupID;
            GROUP_INFO.mszName = lastZxgGroupName;
        }
    }

    /**
     * 获取自选股分组
     *
     * @param noNeedJyCc 为true时加入我的持仓分组
     * @return JSONArray 分组的JSON信息数组 JSON 数据格式：
     * 有两个值Name ,分组名称，GroupName 分组Id
     */
    public JSONArray GetAllZxgFzInfo(boolean noNeedJyCc) {
        // Builds the list in a fixed order: the first entry, then an optional second entry, then
        // the native groups with the fixed ones removed. On the fund tab both fixed entries become
        // the two fund groups. Returns null only if building the JSON fails.
        boolean inJj = tdxAppFuncs.getInstance().isSelectJjTab();
        tdxCallBackMsg reqMsg = new tdxCallBackMsg("GetAllGroup");
        if (inJj) {
            // On the fund tab the extra parameter "1" is sent with the request, and the native
            // side answers with fund groups.
            reqMsg.SetParam("1");
        }

        String jsonStr = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(reqMsg.GetMsgString());
        JSONObject jsObj = new JSONObject();
        JSONObject jsObj_JYCC = new JSONObject();
        // The holdings title is read again on every call, so a change in configuration shows up in
        // the next listing.
        mJyCcFzTitle = tdxAppFuncs.getInstance().GetQsCfgStringHQ("JYWDCCFZTITLE", "我的持仓");
        try {
            if (inJj) {
                jsObj.put("Name", "我的基金.开放");
                jsObj.put("GroupName", "WDJJ.KF");

                jsObj_JYCC.put("Name", "我的基金.货币");
                jsObj_JYCC.put("GroupName", "WDJJ.HB");

                // Forces the second fund entry to be included, whatever the caller passed.
                noNeedJyCc = true;
            } else {
                // 首项为我的自选
                jsObj.put("Name", GetZxgAllName());
                jsObj.put("GroupName", ZXG_ALL);

                if (noNeedJyCc) {
                    // 次项为我的持仓
                    jsObj_JYCC.put("Name", mJyCcFzTitle);
                    jsObj_JYCC.put("GroupName", ZXG_WDCC);
                }
            }

            JSONArray ja = new JSONArray();
            ja.put(jsObj);
            if (noNeedJyCc) {
                ja.put(jsObj_JYCC);
            }
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArr = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArr.length(); i += 1) {
                    JSONObject object = jsonArr.optJSONObject(i);
                    // Drops "zxg", "JY_WDCC" and any "ZXG_" ID, because they are already
                    // represented by the entries added above.
                    if (IsFixZxgFz(object.optString("GroupName")) == false) {
                        ja.put(object);
                    }
                }
            }
            return ja;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取自定义分组信息 JSONArray 分组的JSON信息数组 JSON 数据格式：
     * 有两个值Name ,分组名称，GroupName 分组Id
     */
    public String GetZdyFzInfo() {
        // Same native group list as GetAllZxgFzInfo, but with no leading fixed entries and with
        // the fixed groups filtered out.
        tdxCallBackMsg reqMsg = new tdxCallBackMsg("GetAllGroup");
        String jsonStr = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(reqMsg.GetMsgString());
        return FilterFixZxgFz(jsonStr);
    }

    /**
     * Returns the input unchanged when it is empty, when it is an empty array, or when parsing
     * fails. Otherwise returns a new array without the fixed groups. For example,
     * [{"GroupName":"zxg"},{"GroupName":"abc"}] becomes [{"GroupName":"abc"}].
     */
    public String FilterFixZxgFz(String jsonStr) {
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                return jsonStr;
            }
            JSONArray jsonArr = new JSONArray(jsonStr);
            if (jsonArr.length() == 0) {
                return jsonStr;
            }
            JSONArray newJsonArr = new JSONArray();
            for (int i = 0; i < jsonArr.length(); i += 1) {
                JSONObject object = jsonArr.getJSONObject(i);
                if (object != null && IsFixZxgFz(object.optString("GroupName")) == false) {
                    newJsonArr.put(object);
                }
            }
            return newJsonArr.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * An empty name is not fixed. Any other name is first mapped through GetZxgRealFileGroupID, so
     * "ZXG_HS", "ZXG_ALL" and "zxg" all give true, as does "JY_WDCC", while a custom ID gives
     * false.
     */
    public boolean IsFixZxgFz(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return false;
        }
        groupName = GetZxgRealFileGroupID(groupName);
        if (TextUtils.equals(groupName, tdxProcessHq.ZXG_WDCC)) {
            return true;
        }
        if (TextUtils.equals(groupName, "zxg")) {
            return true;
        }
        return false;
    }

    /**
     * 获取GROUP_INFO对象
     *
     * @return GroupInfo
     */
    public GroupInfo GetCurZxgGroupInfo() {
        return GROUP_INFO;
    }

    /**
     * -1 means the configuration has not been read yet. GetCurZxgGroupName reads it once and keeps
     * it.
     */
    private int groupNameFlag = -1;

    /**
     * 获取自选分组名称
     *
     * @return String
     */
    public String GetCurZxgGroupName() {
        // The display swaps the literal all label for the default watchlist title unless
        // GROUPNAMEFLAG is 1. A configured title from FixZxgAllName is shown as it is.
        if (groupNameFlag == -1) {
            groupNameFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("GROUPNAMEFLAG", 0);
        }
        if (GroupInfo.mszName.equals("全部") && groupNameFlag != 1) {
            return "我的自选";
        } else {
            return GroupInfo.mszName;
        }
    }

    /**
     * 获取自选股分组ID
     *
     * @return String
     */
    public String GetCurZxgGroupID() {
        return GroupInfo.mszGroupID;
    }

    /**
     * An empty configured title leaves the defaults alone. Otherwise the title becomes NAMEARR[0]
     * and the current group is reset to ZXG_ALL with that name.
     */
    private void FixZxgAllName() {
        String szName = tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZXGFZTITLE", "全部");
        if (szName == null || szName.isEmpty()) {
            return;
        }
        if (GROUPID == null || GROUPID[0] == null || !GROUPID[0].contentEquals(ZXG_ALL)) {
            return;
        }
        NAMEARR[0] = szName;
        GroupInfo.mszName = szName;
        GroupInfo.mszGroupID = ZXG_ALL;
    }

    /**
     * Returns the title applied by FixZxgAllName, or the built-in label if GROUPID has been
     * altered so that entry 0 is no longer ZXG_ALL.
     */
    public String GetZxgAllName() {
        if (GROUPID == null || GROUPID[0] == null || !GROUPID[0].contentEquals(ZXG_ALL)) {
            return "全部";
        }
        return NAMEARR[0];
    }

    /**
     * Filled by GetAllZxgFzInfo on each call. It stays null until that method has run.
     */
    private String mJyCcFzTitle;

    /**
     * 判断分组是否是我的持仓
     *
     * @return boolean
     */
    public boolean IsCurZxgJyccFz() {
        // True only when the current group is exactly the holdings group ID.
        if (TextUtils.equals(GroupInfo.mszGroupID, ZXG_WDCC)) {
            return true;
        }
        return false;
    }

    public boolean IsUseQsL2(Bundle bundle) {
        IsStkCanQsL2(bundle);
        return false;
    }

    /**
     * Only domain 1 qualifies, and only for non-index codes that start with '6' or '9'. For
     * example, domain 1 with "600000" gives true, and domain 0 with "000001" gives false. A
     * missing bundle or an empty code also gives false.
     */
    private boolean IsStkCanQsL2(Bundle bundle) {
        String szZqdm = "";
        int nDomain = 0;
        if (bundle != null) {
            nDomain = bundle.getInt("domain", 0);
            szZqdm = bundle.getString("zqdm", "");
        }

        if (szZqdm == null || szZqdm.isEmpty()) {
            return false;
        }

        //指数不支持获取切片数据
        if (tdxStaticFuns.IsABzs(szZqdm, nDomain)) {
            return false;
        }

        boolean bFlag = true;
        if (nDomain == 1) {
            if (szZqdm.charAt(0) == '6' || szZqdm.charAt(0) == '9') {
                return bFlag;
            }
        }
        bFlag = false;
        return bFlag;
    }

    /**
     * This holder is set by callers for the current view and emptied again with
     * InitTdxGgxxUtilHpChg. Nothing here fills it on its own.
     */
    public tdxGgxxUtil GetTdxGgxxUtilHpChg() {
        return mTdxGgxxUtilHpChg;
    }

    public void SetTdxGgxxUtilHpChg(tdxGgxxUtil hpChg) {
        mTdxGgxxUtilHpChg = hpChg;
    }

    public void InitTdxGgxxUtilHpChg() {
        mTdxGgxxUtilHpChg = null;
    }

    private tdxZljkSetCfg mZljkSetCfg;

    public tdxZsBarCfg GetTdxZsBarCfg() {
        return mZsBarCfg;
    }

    public tdxZljkSetCfg GetTdxZljkSetCfg() {
        return mZljkSetCfg;
    }


    /**
     * Kept apart from __initData. It loads the guide flags, with show-more defaulting to true, the
     * bottom-tool type, and the L2 selection, which defaults to 1.
     */
    public void LoadCfgInfo() {
        int val = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NEEDGGGUIDE", 0);
        if (val > 0) {
            mbIsNeedGgGuideFlag = true;
        }

        tdxSharedReferences shareReference = new tdxSharedReferences(mContext);
        mbGgGuideFlag = shareReference.getBooleanValue("GGGUIDEFLAG", false);
        mbGgShowMoreGuideFlag = shareReference.getBooleanValue("GGSHOWMOREGUIDEFLAG", true);

        mHqBottomToolZSType = tdxAppFuncs.getInstance().GetQsCfgIntHQ("GGZSBTNTYPE", 0);
        mL2StatSelect = shareReference.getIntValue("L2STATSELECT", 1);
    }

    public int GetHqBotomToolZsType() {
        return mHqBottomToolZSType;
    }


    public void SetGgGuideFlag(boolean flag) {
        mbGgGuideFlag = flag;
        mbGgGuideFlag = new tdxSharedReferences(mContext).putValue("GGGUIDEFLAG", flag);
    }

    /**
     * The flag is persisted before the cached copy changes, so the next LoadCfgInfo reads the same
     * value.
     */
    public void SetGgShowMoreGuideFlag(boolean flag) {
        new tdxSharedReferences(mContext).putValue("GGSHOWMOREGUIDEFLAG", flag);
        mbGgShowMoreGuideFlag = flag;
    }

    /**
     * Example: with NEEDGGGUIDE at 1 and GGGUIDEFLAG unset, this gives true. Once GGGUIDEFLAG is
     * saved as true it gives false, so the guide appears only until it is marked as seen.
     */
    public boolean IsNeedGgGuideFlag() {
        return mbIsNeedGgGuideFlag && !mbGgGuideFlag;
    }

    /**
     * Shows the extra guide while the feature is enabled and GGSHOWMOREGUIDEFLAG is still true,
     * which is its default when unset.
     */
    public boolean IsNeedGgShowMoreGuideFlag() {
        return mbIsNeedGgGuideFlag && mbGgShowMoreGuideFlag;
    }

    /**
     * One-shot request. setMbNeedOpenUiZbBfFlag raises it, and HqOpenUiZbBf clears it before it
     * acts.
     */
    private boolean mbNeedOpenUiZbBf = false;
    public static final String KEY_FLPHFILTERMASK = "tdxFlphFilterMask";

    /**
     * Updates the shared static selection and persists it, but only once __initData has created
     * mShareReference. It then broadcasts tdxCurGroupInfo. In this payload GroupName carries the
     * display name and GroupID carries the ID, unlike GetAllGroup, where GroupName holds the ID.
     */
    public void SetGroupInfo(String szGroupName, String szGroupID) {
        GROUP_INFO.mszName = szGroupName;
        GROUP_INFO.mszGroupID = szGroupID;

        if (mShareReference != null) {
            mShareReference.putValue(KEY_LASTZXGGROUPNAME, szGroupName);
            mShareReference.putValue(KEY_LASTZXGGROUPID, szGroupID);
        }
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("GroupName", szGroupName);
            jsObj.put("GroupID", szGroupID);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxCurGroupInfo", jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    String dynamicParam;

    /**
     * The value is persisted under the caller's key. After a restart, getDynamicParam reloads it
     * only from the "DynamicParam" key.
     */
    public void setDynamicParam(String szKey, String param) {
        dynamicParam = param;

        if (mShareReference != null) {
            mShareReference.putValue(szKey, param);
        }
    }

    public String getDynamicParam() {
        // The cached value is used first. When it is empty, the value is read from preferences,
        // which needs mShareReference to exist. A null result comes back as "".
        if (TextUtils.isEmpty(dynamicParam)) {
            dynamicParam = mShareReference.getStringValue("DynamicParam");
        }

        return TextUtils.isEmpty(dynamicParam) ? "" : dynamicParam;
    }

    /**
     * When the current group is a market filter, only rows whose first element is a market code in
     * that filter are kept. For example, under ZXG_HK a row [31, ...] is kept and a row [1, ...]
     * is dropped. For ZXG_ALL or a custom group the same array is returned untouched.
     */
    public static JSONArray ProcessZxgInfo(JSONArray jsonArr) {
        // 处理特定分组，过滤掉不属于该分组的证券信息
        if (IsFixedSubZxgGroup(tdxProcessHq.GROUP_INFO.mszGroupID) == false) {
            return jsonArr;
        }
        if (jsonArr == null) {
            return null;
        }
        JSONArray retJson = new JSONArray();
        for (int i = 0, len = jsonArr.length(); i < len; i++) {
            JSONArray jsArr = null;
            int nType = 0;
            try {
                // A row that is not an array, or has no integer at index 0, is skipped without a
                // message.
                jsArr = jsonArr.getJSONArray(i);
                nType = jsArr.getInt(0);
            } catch (Exception e) {
                continue;
            }

            if (jsArr != null
                    && IsShowInFixedSubZxgGroup(nType, tdxProcessHq.GROUP_INFO.mszGroupID)) {
                retJson.put(jsArr);
            }
        }
        return retJson;
    }

    /**
     * True only for GROUPID entries other than ZXG_ALL, that is, the HS, HK, QH, MG and OTHER
     * filters.
     */
    public static boolean IsFixedSubZxgGroup(String szGroupID) {
        if (GROUPID == null || szGroupID == null) {
            return false;
        }
        for (int i = 0; i < GROUPID.length; i++) {
            if (szGroupID.contentEquals(GROUPID[i]) && !szGroupID.contentEquals(ZXG_ALL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * groupID must not be null. An ID that is not a known filter shows every code, and OTHER is
     * worked out by exclusion in IsShowInFixedGroupOther.
     */
    public static boolean IsShowInFixedSubZxgGroup(int nType, String groupID) {
        if (groupID.contentEquals(ZXG_HS)) {
            return IsInScScope(ZXG_HS_SC, nType);
        }
        if (groupID.contentEquals(ZXG_HK)) {
            return IsInScScope(ZXG_HK_SC, nType);
        }
        if (groupID.contentEquals(ZXG_QH)) {
            return IsInScScope(ZXG_QH_SC, nType);
        }
        if (groupID.contentEquals(ZXG_MG)) {
            return IsInScScope(ZXG_MG_SC, nType);
        }
        if (groupID.contentEquals(ZXG_OTHER)) {
            return IsShowInFixedGroupOther(nType);
        }
        return true;
    }

    /**
     * A plain linear search. A null array counts as no match.
     */
    public static boolean IsInScScope(int[] array, int nType) {
        boolean bFlag = false;
        if (array == null) {
            return false;
        }
        for (int i = 0; i < array.length; i++) {
            if (nType == array[i]) {
                bFlag = true;
                break;
            }
        }
        return bFlag;
    }

    /**
     * True only when the code is in none of the four market lists. For example, 60 falls in the
     * futures list and gives false, while a code listed nowhere gives true.
     */
    public static boolean IsShowInFixedGroupOther(int nType) {
        boolean bFlag = true;
        bFlag = IsInScScope(ZXG_HS_SC, nType);
        if (bFlag) {
            return false;
        }

        bFlag = IsInScScope(ZXG_HK_SC, nType);
        if (bFlag) {
            return false;
        }

        bFlag = IsInScScope(ZXG_QH_SC, nType);
        if (bFlag) {
            return false;
        }

        bFlag = IsInScScope(ZXG_MG_SC, nType);
        if (bFlag) {
            return false;
        }

        return true;
    }


    /**
     * Maps every fixed group onto the one underlying "zxg" list. Empty, null or any ID containing
     * "ZXG_" gives "zxg", so "ZXG_ALL" and "ZXG_HK" both give "zxg". "JY_WDCC" and custom-prefixed
     * IDs pass through unchanged.
     */
    public static String GetZxgRealFileGroupID(String szGroupID) {
        if (szGroupID == null || szGroupID.isEmpty()) {
            return "zxg";
        }
        if (szGroupID.contains("ZXG_")) {
            return "zxg";
        }
        return szGroupID;
    }

    /**
     * 写个股分析模式
     */
    public boolean WriteHqggFxMode(int nMode) {
        // Stored in section HQGG of syscfg/hqgg.ini with no range check. GetHqggFxMode returns 3
        // when the key is missing.
        String szKey = "HQGGFX";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey, nMode,
                szFile);
    }

    /**
     * 读个股分析模式
     */
    public int GetHqggFxMode() {
        String szKey = "HQGGFX";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey, 3, szFile);
    }

    /**
     * 功能：获取K线类型描述
     *
     * @param Kxlx 0:空心,1:实心,2:美国线,3:收盘线,4:收盘站线,5:宝塔线,6:面积线
     * @return 类型描述
     */
    public String GetKLineStyleDes(int Kxlx) {
        // Any number outside 0 to 6 falls back to the label for 0.
        String strRet = "空心";
        if (Kxlx == 0) {
            strRet = "空心";
        } else if (Kxlx == 1) {
            strRet = "实心";
        } else if (Kxlx == 2) {
            strRet = "美国线";
        } else if (Kxlx == 3) {
            strRet = "收盘线";
        } else if (Kxlx == 4) {
            strRet = "收盘站线";
        } else if (Kxlx == 5) {
            strRet = "宝塔线";
        } else if (Kxlx == 6) {
            strRet = "面积线";
        }
        return strRet;
    }

    /**
     * 功能：K线类型；
     *
     * @return 0:空心,1:实心,2:美国线,3:收盘线,4:收盘站线,5:宝塔线,6:面积线
     */
    public int GetKLineStyle() {
        // A stored value outside 0 to 6 is read as 0, which keeps callers inside the range that
        // GetKLineStyleDes knows.
        String szKey = "KXLX";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        int nType = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey, 0, szFile);
        if (nType >= 0 && nType <= 6) {
            return nType;
        }
        return 0;
    }

    /**
     * 功能：写K线类型设置；
     *
     * @param nType K线类型 0:空心,1:实心,2:美国线,3:收盘线,4:收盘站线,5:宝塔线,6:面积线
     * @return boolean
     */
    public boolean WriteKLineStyle(int nType) {
        // Values outside 0 to 6 are rejected with false and nothing is written.
        if (nType >= 0 && 6 >= nType) {
            String szKey = "KXLX";
            String szApp = "HQGG";
            String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
            return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey, nType,
                    szFile);
        }

        return false;
    }

    /**
     * 功能：K线复权状态；
     *
     * @return 0:不复权；1:前复权；2:后复权；
     */
    public int GetKLineFqState() {
        // Returned raw with no range check. WriteKLineFqState only ever writes 0, 1 or 2.
        String szKey = "FXTFQ";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey, 0, szFile);
    }

    /**
     * 功能：写K线复权设置；
     *
     * @param nFQState K线复权 0:不复权,1:前复权,2:后复权
     */
    public boolean WriteKLineFqState(int nFQState) {
        // Only 0, 1 and 2 are written. Anything else returns false and leaves the file as it was.
        if (nFQState != 0 && nFQState != 1 && nFQState != 2) {
            return false;
        }
        String szKey = "FXTFQ";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey, nFQState,
                szFile);
    }

    /**
     * 获取K线界面指数迷你条设置信息
     *
     * @return boolean
     */
    public boolean IsShowZsBar() {
        // In OEM mode this is false before any file is read. Otherwise any positive stored value
        // means shown, and a missing key defaults to 1, which also means shown.
        if(tdxAppFuncs.getInstance().IsOemMode()){ // 不支持大盘指数条
            return false;
        }
        boolean bZsBarFlag = false;
        String szApp = "HQGG";
        String szKey = "HQZSBAR";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        int nZsBarFlag = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey, 1, szFile);
        if (nZsBarFlag > 0) {
            bZsBarFlag = true;
        }
        return bZsBarFlag;
    }

    /**
     * 保存K线界面指数迷你条设置信息
     *
     * @param state 指数迷你条设置信息 false：不显示该指数条 true：显示该指数条
     */
    public boolean WriteZsBarFlag(boolean state) {
        // Saved as 1 or 0, which are the values IsShowZsBar treats as shown and hidden.
        int nState = 0;
        if (state) {
            nState = 1;
        }
        String szApp = "HQGG";
        String szKey = "HQZSBAR";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey, nState, szFile);
    }


    /**
     * 判断某只证券是否在当前自选股分组中
     *
     * @return boolean
     */
    public boolean IsInCurrentZxg(String szZqdm, int nSetcode) {
        // The group ID is mapped first, so under a market filter such as ZXG_HK this checks the
        // whole "zxg" list, not just the rows that pass the filter.
        return tdxAppFuncs.getInstance().IsInZxgGroup(
                GetZxgRealFileGroupID(GROUP_INFO.mszGroupID), szZqdm,
                nSetcode);
    }

    /**
     * 加入当前自选股分组
     */
    public void AddToCurrentZxgGroup(String szZqdm, int nSetcode) {
        // Under a market filter the stock goes into the shared "zxg" list. Whether it then appears
        // under that filter depends on its market code in ProcessZxgInfo.
        tdxAppFuncs.getInstance().AddToZxgGroup(
                GetZxgRealFileGroupID(GROUP_INFO.mszGroupID), szZqdm, nSetcode);
    }

    /**
     * 将某只股票从当前自选股分组中移除
     */
    public void DelFromCurrentZxgGroup(String szZqdm, int nSetcode) {
        DelFromZxgGroup(GetZxgRealFileGroupID(GROUP_INFO.mszGroupID), szZqdm,
                nSetcode);
    }

    /**
     * 将某只股票从自选股分组中移除
     *
     * @param szGroupID 自选股分组ID
     * @param szZqdm    证券代码
     * @param nSetcode  集合号
     */
    public void DelFromZxgGroup(String szGroupID, String szZqdm, int nSetcode) {
        // Sends DelZXG with its parameters in the order group, code, set code. The native reply is
        // ignored, so the caller cannot tell whether the stock was present.
        tdxCallBackMsg msg = new tdxCallBackMsg("DelZXG");
        msg.SetParam(GetZxgRealFileGroupID(szGroupID));
        msg.SetParam(szZqdm);
        msg.SetParam(nSetcode);
        tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(msg.GetMsgString());
    }

    /**
     * Rows come back as arrays with the set code at index 0 and the code at index 1, the layout
     * that AddZjllHqgg and updateZxgZDStkInfo read. A null or empty reply, or one that fails to
     * parse, gives null.
     */
    public JSONArray GetAllZxgByGroupId(String groupId) {
        tdxCallBackMsg par = new tdxCallBackMsg("GetAllZXG");
        par.SetParam(GetZxgRealFileGroupID(groupId));
        String strJson = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(par.GetMsgString());
        if (strJson != null && strJson.length() >= 1) {
            try {
                JSONArray jsArr = new JSONArray(strJson);
                return jsArr;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public int GetHqggLevel2FxStyle() {
        return mHqggLevel2FxStyle;
    }

    public void SetHqggLevel2FxStyle(int nFxStyle) {
        mHqggLevel2FxStyle = nFxStyle;
    }

    /**
     * The arguments are passed in the reverse order, current before last, to suit the parameter
     * order of GetCmpColor.
     */
    public int GetCompareColor(String szLast, String szCur) {
        return tdxStaticHqFuns.GetCmpColor(szCur, szLast, false);
    }


    /**
     * Returns a bare coloured view. The caller sets its size and places it.
     */
    public View GetBorderLine(int nColor) {
        tdxZdyTextView borderLine = new tdxZdyTextView(mContext);
        borderLine.setBackgroundColor(nColor);
        return borderLine;
    }

    /**
     * hpName is only checked for null. The match is made against a list built once, on the first
     * call, from USEDPYDSTKINFO. Example: "1#A1,0#B2" produces two entries, and set code 1 with
     * code "A1" gives "JYSZS_YD". If the config is empty, the list stays empty for the life of the
     * instance.
     */
    private String GetSpecYdType(String hpName, String zqdm, int nSetcode) {

        if (hpName == null || zqdm == null || zqdm.isEmpty()) {
            return "";
        }

        if (mUseDpydStkInfoList == null) {
            mUseDpydStkInfoList = new ArrayList<>();
            String szStkinfo = tdxAppFuncs.getInstance().GetQsCfgStringHQ("USEDPYDSTKINFO", "");
            if (szStkinfo != null && !szStkinfo.isEmpty()) {
                String[] stkArr = szStkinfo.split(",");
                if (stkArr.length > 0) {
                    for (int i = 0; i < stkArr.length; i++) {
                        String stkinfo = stkArr[i];

                        // 格式: 集合号#代码
                        if (stkinfo.contains("#")) {
                            // Entries with no '#', or with anything other than exactly two parts,
                            // are skipped. A set code that will not parse becomes -1.
                            String[] szStk = stkinfo.split("#");

                            if (szStk.length == 2) {
                                int nStkSetcode = tdxTransfersDataTypeUtil.GetParseInt(szStk[0], -1);
                                String szParseZqdm = szStk[1];
                                tdxItemAreaV2.StkInfo stkCode = new tdxItemAreaV2.StkInfo(szParseZqdm, nStkSetcode);
                                mUseDpydStkInfoList.add(stkCode);
                            }
                        }
                    }
                }
            }
        }


        if (mUseDpydStkInfoList != null && mUseDpydStkInfoList.size() > 0) {
            for (int i = 0; i < mUseDpydStkInfoList.size(); i++) {
                tdxItemAreaV2.StkInfo stkCode = mUseDpydStkInfoList.get(i);

                if (stkCode != null && stkCode.mSetcode == nSetcode && TextUtils.equals(stkCode.mszCode, zqdm)) {
                    return "JYSZS_YD";
                }
            }
        }

        return "";
    }

    /**
     * 获取个股品种类型
     *
     * @param hpName   模块需要的参数
     * @param zqdm     证券代码
     * @param nSetcode 集合号
     */
    public String GetBreedTypeStr(String hpName, String zqdm, int nSetcode) {

        // Returns "AGG" when there is no root view, when the code is empty, or when the native
        // reply is empty. A code on the special list returns "JYSZS_YD" before any native call is
        // made.
        if (hpName == null) {
            hpName = "";
        }
        if (tdxAppFuncs.getInstance().GetRootView() == null || zqdm == null
                || zqdm.isEmpty()) {
            return "AGG";
        }

        String szSpecYdType = GetSpecYdType(hpName, zqdm, nSetcode);

        // length() > 1 accepts "JYSZS_YD". The empty string from a miss falls through to the
        // native lookup.
        if (szSpecYdType != null && szSpecYdType.length() > 1) {
            return szSpecYdType;
        }

        String szTmp = "AGG";
        tdxCallBackMsg msg = new tdxCallBackMsg("GETBREEDTYPESTR");
        msg.SetParam(hpName);
        msg.SetParam(zqdm);
        msg.SetParam(nSetcode);
        String result = tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(msg.GetMsgString());
        if (result == null || result.isEmpty()) {
            return szTmp;
        }
        return result;
    }

    /**
     * 功能：获取标的证券信息
     *
     * @param szZqdm   证券代码
     * @param nSetCode 证券集合号
     * @return tdxGgxxUtil
     */
    public tdxGgxxUtil GetQqBdZqxx(String szZqdm, int nSetCode) {
        // Reads ZQNAME, ZQCODE and ZQSETCODE from the native JSON. A missing field gives "" or 0,
        // and an empty or unparsable reply gives null.
        if (tdxAppFuncs.getInstance().GetRootView() == null || szZqdm == null
                || szZqdm.isEmpty()) {
            return null;
        }
        tdxCallBackMsg msg = new tdxCallBackMsg("GETQQBDZQINFO");
        msg.SetParam(szZqdm);
        msg.SetParam(nSetCode);
        String szResult = tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(msg.GetMsgString());
        if (szResult == null || szResult.isEmpty()) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(szResult);
            tdxGgxxUtil queryInfo = new tdxGgxxUtil();
            queryInfo.mszZqmc = json.optString("ZQNAME", "");
            queryInfo.mszZqdm = json.optString("ZQCODE", "");
            queryInfo.mSetCode = json.optInt("ZQSETCODE", 0);
            return queryInfo;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Hands back the parsed native object as it is. The field names are set by the native side.
     */
    public JSONObject GetHqggFixInfo(String zqDm, int setCode) {
        if (tdxAppFuncs.getInstance().GetRootView() == null || zqDm == null
                || zqDm.isEmpty()) {
            return null;
        }
        tdxCallBackMsg msg = new tdxCallBackMsg("GETHQGGFIXINFO");
        msg.SetParam(zqDm);
        msg.SetParam(setCode);
        String szResult = tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(msg.GetMsgString());
        if (szResult == null || szResult.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(szResult);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 功能： 获取是否支持交易
     *
     * @param hpName  模块需要的参数
     * @param zqDm    待查证券代码
     * @param setCode 待查证券集合号
     * @return boolean 结果中含有"1"时为支持
     */
    public boolean GetHqggSupJyFlag(String hpName, String zqDm, int setCode) {
        // Support counts if the reply contains "1" anywhere, so a reply of "10" also gives true. A
        // null hpName gives false without asking the native side.
        boolean bFlag = false;
        if (tdxAppFuncs.getInstance().GetRootView() == null || hpName == null || zqDm == null
                || zqDm.isEmpty()) {
            return false;
        }
        tdxCallBackMsg msg = new tdxCallBackMsg("GETHQGGJYFLAG");
        msg.SetParam(hpName);
        msg.SetParam(zqDm);
        msg.SetParam(setCode);
        String szResult = tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(msg.GetMsgString());
        if (szResult != null && szResult.contains("1")) {
            bFlag = true;
        }
        return bFlag;
    }

    // 格式: "#集合号#...:工具;..."，返回匹配集合号的工具串
    private String parseToolsString(String toolsMsg, String setcode) {

        // Segments are split on ';' and keys on ':', and the set code is wrapped in '#' so that
        // "1" cannot match "#11#". Example: "#1#2#:A,B;#0#:C" with set code "0" gives "C".
        // Segments containing more than one ':' are skipped.
        if (TextUtils.isEmpty(toolsMsg) || TextUtils.isEmpty(setcode)) {
            return "";
        }

        setcode = "#" + setcode + "#";

        String paramsArr[] = toolsMsg.split(";");

        int nLen = paramsArr.length;

        for (int i = 0; i < nLen; i++) {
            String param = paramsArr[i];

            String keyValue[] = param.split(":");

            if (keyValue.length == 2) {
                String keyTmp = keyValue[0];
                String toolsTmp = keyValue[1];
                if (keyTmp.contains(setcode)) {
                    return toolsTmp;
                }
            }
        }

        return "";
    }

    /**
     * 功能： 获取底部工具条
     *
     * @param szHPName 模块需要的参数
     * @param ZQDM     待查证券代码
     * @param nSetcode 待查证券集合号
     * @return String 工具条信息，不支持时返回空串
     */
    public String GetHqBottomTool(String szHPName, String ZQDM, int nSetcode) {
        // The per-stock run parameters are tried first through parseToolsString. The general
        // GETHQBOTTOMTOOL query runs only when that gives no tools for this set code.
        if (tdxAppFuncs.getInstance().GetRootView() == null || szHPName == null || ZQDM == null
                || ZQDM.isEmpty()) {
            return "";
        }
        String szResult = "";

        tdxCallBackMsg msg1 = new tdxCallBackMsg("GETPZXXRUNPARAM");
        msg1.SetParam(szHPName);
        msg1.SetParam(ZQDM);
        msg1.SetParam(nSetcode);
        String szPzxxRunParam = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg1.GetMsgString());
        szResult = parseToolsString(szPzxxRunParam, "" + nSetcode);

        if (!TextUtils.isEmpty(szResult)) {
            return szResult;
        }

        tdxCallBackMsg msg = new tdxCallBackMsg("GETHQBOTTOMTOOL");
        msg.SetParam(szHPName);
        msg.SetParam(ZQDM);
        msg.SetParam(nSetcode);
        szResult = tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(msg.GetMsgString());
        if (szResult == null) {
            return "";
        }
        return szResult;
    }

    /**
     * 获取是否支持L2
     *
     * @return boolean
     */
    public boolean GetHqggSupL2Flag(String szZqdm, String ZQMC, int nSetcode) {
        return tdxStaticHqFuns.GetHqggSupL2Flag(szZqdm, ZQMC, nSetcode);
    }

    /**
     * 获取当前网络状态，解析失败时返回1
     */
    public int GetCurNetState() {
        // Falls back to 1 when the native reply is not an integer. There is no null check on the
        // root view, so it must exist.
        int nNetState = 1;
        tdxCallBackMsg msg = new tdxCallBackMsg("GetCurNetState");
        String strJson = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
        try {
            nNetState = Integer.parseInt(strJson);

        } catch (Exception e) {
        }
        return nNetState;
    }

    /**
     * 打开个股行情界面
     */
    public void OpenHqGgView(String zqdm, String zqmc, int nsetcode, String befrom) {
        // Does nothing for an empty code. It sends a GGVIEW message made of a one-element array
        // with the stock details, then 0, to the root view through SendNotify.
        String szZqdm = (zqdm == null || zqdm.length() < 1) ? "" : zqdm;
        if (szZqdm.length() < 1) {
            return;
        }
        String szZqmc = (zqmc == null || zqmc.length() < 1) ? "" : zqmc;
        String szFrom = (befrom == null || befrom.length() < 1) ? "" : befrom;
        tdxCallBackMsg msg = new tdxCallBackMsg("GGVIEW");
        JSONArray mArray = new JSONArray();
        JSONObject zqData = new JSONObject();
        try {
            zqData.put("zqdm", szZqdm);
            zqData.put("ZQNAME", szZqmc);
            zqData.put("setcode", nsetcode);
            zqData.put("target", 0);
            zqData.put("BEFROM", szFrom);
            mArray.put(zqData);
            msg.SetParam(mArray);
            msg.SetParam(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0,
                msg.GetMsgString(), 0L);
    }

    public void OpenHqGgViewEx(String zqdm, String zqmc, int nsetcode, String befrom)
    {
        // Same payload as OpenHqGgView, but under GGVIEWEx, with two extra parameters: an empty
        // string and the app's current jump mode.
        if(TextUtils.isEmpty(zqdm)){
            return;
        }
        String szZqdm = (zqdm == null  ) ? "" : zqdm;
        String szZqmc = (zqmc == null  ) ? "" : zqmc;
        String szFrom = (befrom == null  ) ? "" : befrom;
        tdxCallBackMsg msg= new tdxCallBackMsg("GGVIEWEx");
        JSONArray mArray = new JSONArray();
        JSONObject zqData = new JSONObject();
        try
        {
            zqData.put("zqdm", szZqdm);
            zqData.put("ZQNAME", szZqmc);
            zqData.put("setcode", nsetcode);
            zqData.put("target", 0);
            zqData.put("BEFROM", szFrom);
            mArray.put(zqData);
            msg.SetParam(mArray);
            msg.SetParam(0);
            msg.SetParam("");
            msg.SetParam(tdxAppFuncs.getInstance().GetGGJumpMode());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0,
                msg.GetMsgString(), 0L);
    }

    /**
     * Only JSON objects pass. A JSON array string such as "[1]" gives false.
     */
    public boolean IsJsonStr(String jsonStr) {
        try {
            new JSONObject(jsonStr);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 功能：用于添加分享参数 参数：公式名称
     *
     * @return
     */
    public String AddShareZb(String zbName, int type) {
        // The formula name and type go to the native side in that order. A missing root view, an
        // empty name or a null reply gives "".
        if (zbName == null || zbName.isEmpty()
                || tdxAppFuncs.getInstance().GetRootView() == null) {
            return "";
        }
        tdxCallBackMsg par = new tdxCallBackMsg("AddShareZb");
        par.SetParam(zbName);
        par.SetParam(type);
        String szResult = tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(par.GetMsgString());
        if (szResult == null) {
            return "";
        }
        return szResult;
    }

    /**
     * "{}" is returned for every failure case, so callers can always parse the result as a JSON
     * object.
     */
    public String GetShareZbInfo(String zbName) {
        if (zbName == null || zbName.isEmpty()
                || tdxAppFuncs.getInstance().GetRootView() == null) {
            return "{}";
        }
        tdxCallBackMsg par = new tdxCallBackMsg("GetShareZbInfo");
        par.SetParam(zbName);
        String szResult = tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(par.GetMsgString());
        if (szResult == null || szResult.isEmpty()) {
            return "{}";
        }
        return szResult;
    }

    /**
     * True only when the reply is exactly "1".
     */
    public boolean CheckIsExistZb(String zbName) {
        if (zbName == null || zbName.isEmpty()
                || tdxAppFuncs.getInstance().GetRootView() == null) {
            return false;
        }
        tdxCallBackMsg par = new tdxCallBackMsg("CheckIsExistZb");
        par.SetParam(zbName);
        String szResult = tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(par.GetMsgString());
        if (szResult == null || szResult.isEmpty()) {
            return false;
        }
        if (szResult.contentEquals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public void CopyFileToSDcard() {
        //获取私有zs.ini文件，并拷贝到sdcard的TdxUser目录
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/zs.ini";
        File file = new File(szFile);
        if (!file.exists()) {
            return;
        }
        try {
            File fileDir = new File("/sdcard/TdxUser");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            File desktop = new File("/sdcard/TdxUser", "zs.ini");
            if (!desktop.exists()) {
                desktop.createNewFile();
            } else {
                desktop.createNewFile();
            }

            // Copies in 4 KB chunks. FileOutputStream truncates the destination, so an existing
            // copy is replaced. Any IO error is printed and swallowed.
            try (InputStream is = new FileInputStream(szFile);
                 FileOutputStream fos = new FileOutputStream("/sdcard/TdxUser/zs.ini")) {
                int byteCount = 0;
                byte[] buffer = new byte[1024 * 4];
                while ((byteCount = is.read(buffer)) != -1)
                {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private V3RefreshAnimationPop mRefreshAnimationPop;

    /**
     * Created lazily once and bound to mContext, so every caller shares the same popup object.
     */
    public V3RefreshAnimationPop GetRefreshAnimationPop() {
        if (mRefreshAnimationPop == null) {
            mRefreshAnimationPop = new V3RefreshAnimationPop(mContext);
        }
        return mRefreshAnimationPop;
    }

    private void ClearHqggZjllFile() {
    }

    /**
     * Example: domains 0 to 9998 and 11001 to 19999 give true, while 9999, 10000 to 11000 and
     * 20000 and above give false. tdxOPENFLPHUtil uses this to choose which ranking view to open.
     */
    public boolean IsUseFlhq(int nDomain) {
        boolean bFlag = false;
        if (nDomain < 9999
                || (nDomain >= 11001 && nDomain < 20000)) {
            bFlag = true;
        }
        return bFlag;
    }

    // 神奇九转未设置TOALL时，同步MA的TOALL设置
    private void SyncMaSqjzParma() {
        // TOALL is copied from the MA section only when the other section has none and MA has a
        // value. An existing setting is never overwritten.
        String szApp = "神奇九转";
        String szKey = "TOALL";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtZbParam.ini";
        String szInfoTmp = tdxAppFuncs.getInstance().GetPrivateProfileString(szApp,
                szKey, "", szFile);
        if (!TextUtils.isEmpty(szInfoTmp)) {
            return;
        }

        szApp = "MA";
        String szValue2 = tdxAppFuncs.getInstance().GetPrivateProfileString(szApp, szKey,
                "", szFile);
        if (TextUtils.isEmpty(szValue2)) {
            return;
        }

        szApp = "神奇九转";
        tdxAppFuncs.getInstance().WritePrivateProfileString(szApp, szKey, szValue2,
                szFile);
    }

    /**
     * 写副图指标是否自动扩展 0:不自动扩展，1:自动扩展
     *
     * @return
     */
    public boolean WriteHqFxtFtzbAutoExtend(int value) {
        // Value is written raw. IsHqFxtFtzbAutoExtend treats any nonzero value as enabled.
        String szKey = "FXTFTZBZDYS";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                value, szFile);
    }

    /**
     * 读取副图指标是否自动扩展 0:不自动扩展，1:自动扩展
     *
     * @return
     */
    public boolean IsHqFxtFtzbAutoExtend() {
        // A missing key reads as 0, which means no auto-extend.
        String szKey = "FXTFTZBZDYS";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        int value = 0;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                value, szFile) != 0;
    }

    public boolean WriteHqDgDxbJtjbState(int value) {
        // Any nonzero input is stored as 1.
        int newValue = value == 0 ? 0 : 1;
        String szKey = "DGDXBJTJB";
        String szApp = "HQDG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    public boolean IsShowHqDgDxbJTJB() {
        String szKey = "DGDXBJTJB";
        String szApp = "HQDG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        int oldValue = 0;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                oldValue, szFile) != 0;
    }

    public boolean WriteHqZxgUpDownShadowState(int value) {
        int newValue = value == 0 ? 0 : 1;
        String szKey = "ZXGUPDOWNSHADOW";
        String szApp = "ZXG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    public boolean IsSupHqZxgUpDownShadow() {
        // The user setting counts only when the HQ config enables the feature with exactly 1. Once
        // enabled, a missing user key defaults to on.
        int nSupState = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQZXGUPDOWNSHADOW",
                0);
        if (nSupState != 1) {
            return false;
        }
        String szKey = "ZXGUPDOWNSHADOW";
        String szApp = "ZXG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        int oldValue = 1;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                oldValue, szFile) != 0;
    }

    public boolean WriteHqggBreedLableMode(int value) {
        int newValue = value == 0 ? 0 : 1;
        String szKey = "BREEDLABLEMODE";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    /**
     * Any nonzero stored value reads as 1.
     */
    public int GetHqggBreedLableMode() {
        String szKey = "BREEDLABLEMODE";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        int oldValue = 0;
        int value = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                oldValue, szFile);
        if (value == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public boolean WriteHqggPzxxSupPop(int value) {
        int newValue = value == 0 ? 0 : 1;
        String szKey = "TDXPZXXSUPPOP";
        String szApp = "PZXX";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    public int GetHqggPzxxSupPopFlag(){
        // The config key HqPzxxJustPop set to 1 forces popups on, ignoring the user setting.
        // Otherwise the user setting is read with a default of 1.
        if(tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqPzxxJustPop" , 0)==1){
            return 1;
        }

        String szKey = "TDXPZXXSUPPOP";
        String szApp = "PZXX";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        int oldValue = 1;
        int value =
                tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                        oldValue, szFile);
        if (value == 0) {
            return 0;
        } else {
            return 1;
        }

    }

    /**
     * 读取大盘异动标题模式，OEM模式下固定为2
     */
    public int GetDpydTitleMode() {
        // In OEM mode this is fixed at 2. Otherwise it is read from tdxcfg.ini with default 0 and
        // no range check.
        if (tdxAppFuncs.getInstance().IsOemMode()) {
            return 2;
        }
        String szKey = "DpydTitleMode";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxcfg.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                0, szFile);
    }

    public boolean WriteHqggPzxhType(int value) {
        // Only 1 is stored as 1, and every other input becomes 2. Likewise GetHqggPzxhType returns
        // 2 only for a stored 2, and 1 otherwise.
        int newValue = value == 1 ? 1 : 2;
        String szKey = "PZXHTYPE";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    public int GetHqggPzxhType() {
        String szKey = "PZXHTYPE";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        int value = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                1, szFile);
        if (value == 2) {
            return 2;
        } else {
            return 1;
        }
    }

    public boolean WriteXxpkShowCjjeFlag(int value) {
        // Only an exact 1 is stored as 1, so writing 5 stores 0. When reading, any nonzero stored
        // value gives 1.
        int newValue = value == 1 ? 1 : 0;
        String szKey = "XxpkShowCjje";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    public int GetXxpkShowCjjeFlag() {
        String szKey = "XxpkShowCjje";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        int value = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                0, szFile);
        if (value == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 开启标志为1且为指定品种的AB股时显示成交金额
     */
    public boolean IsXxpkShowCjje(int nShowFlag, int nSetcode, String szZqdm) {
        // All four conditions must hold: the flag is 1, the code is not empty, IsABStock accepts
        // the set code, and the breed type is one of the five listed. An empty native reply makes
        // GetBreedTypeStr return "AGG", so such a stock still counts.
        if (nShowFlag == 1 && !TextUtils.isEmpty(szZqdm) && tdxStaticFuns.IsABStock(nSetcode)) {
            String szBreedType = getInstance().GetBreedTypeStr("", szZqdm, nSetcode);
            if (TextUtils.equals(szBreedType, "AGG") || TextUtils.equals(szBreedType, "CYB")
                    || TextUtils.equals(szBreedType, "KCB") || TextUtils.equals(szBreedType, "JYSJJ")
                    || TextUtils.equals(szBreedType, "BJAG")) {
                return true;
            }
        }
        return false;
    }

    /**
     * G写风格判断：GetGGStyle 返回值比较
     */
    public boolean IsHqggStyleFG2() {
        // These three helpers just compare tdxBreedLabelUtil's GetGGStyle against 2, 1 and 0.
        if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 2) {
            return true;
        }
        return false;
    }

    public boolean IsHqggStyleFG1() {
        if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 1) {
            return true;
        }
        return false;
    }

    public boolean IsHqggStyleFG0() {
        if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 写K线下跌颜色标志
     *
     * @return
     */
    public boolean WriteFxtDownColorFlag(int value) {
        // Stored as 0 or 1. GetFxtDownColorFlag returns the raw stored value, 0 when missing.
        int newValue = value == 0 ? 0 : 1;
        String szKey = "FXTDOWNCOLORFLAG";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    /**
     * 读K线下跌颜色标志
     */
    public int GetFxtDownColorFlag() {
        String szKey = "FXTDOWNCOLORFLAG";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                0, szFile);
    }

    /**
     * This bar and the RDZX bar are saved as 0 or 1 in section PZXX. Their getters default to 1,
     * meaning shown, when the key is missing.
     */
    public boolean WriteHqggDstxBarShowState(boolean value) {
        int newValue = value ? 1 : 0;
        String szKey = "HQGGDSTXBAR";
        String szApp = "PZXX";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    /**
     * 写个股RDZX条显示状态
     *
     * @return
     */
    public boolean WriteHqggRdzxBarShowState(boolean value) {
        int newValue = value ? 1 : 0;
        String szKey = "HQGGRDZXBAR";
        String szApp = "PZXX";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    public int GetHqggDstxBarShowState() {
        String szKey = "HQGGDSTXBAR";
        String szApp = "PZXX";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey, 1,
                szFile);

    }

    public int GetHqggRdzxBarShowState() {
        String szKey = "HQGGRDZXBAR";
        String szApp = "PZXX";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey, 1,
                szFile);

    }

    /**
     * 读取多日分时图的显示天数
     *
     * @return 1-5
     */
    public int GetHqggDrFstDays() {
        // A stored value outside 1 to 5 is read as 5, which is also the default. For example, 0 or
        // 7 both give 5.
        String szKey = "DRNUM";
        String szApp = "DRTS";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/drfstcfg.ini";
        int nDays = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                5, szFile);
        if (nDays > 0 && nDays <= 5) {
            return nDays;
        }
        return 5;
    }

    /**
     * 设置多日分时图的显示天数
     *
     * @param nDays：1-5
     */
    public void SetHqggDrFstDays(int nDays) {
        // Out-of-range input is ignored without a message and nothing is written.
        if (nDays > 0 && nDays <= 5) {
            String szKey = "DRNUM";
            String szApp = "DRTS";
            String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                    + "syscfg/drfstcfg.ini";
            tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey, nDays,
                    szFile);
        }
    }

    /**
     * 读取分时图集合竞价标志
     *
     * @return 0-2
     */
    public int GetHqggFstJhjjFlag() {
        // Anything outside 0 to 2 reads as 0.
        String szKey = "AuctionFlag";
        String szApp = "ZST";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/zstcfg.ini";
        int nFlag = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                0, szFile);
        if (nFlag >= 0 && nFlag <= 2) {
            return nFlag;
        }
        return 0;
    }

    /**
     * 设置分时图集合竞价标志
     *
     * @param nFlag：0-2
     */
    public void SetHqggFstJhjjFlag(int nFlag) {
        // Only 0 to 2 are written. Other input is dropped without a message.
        if (nFlag >= 0 && nFlag <= 2) {
            String szKey = "AuctionFlag";
            String szApp = "ZST";
            String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                    + "syscfg/zstcfg.ini";
            tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey, nFlag,
                    szFile);
        }
    }

    /**
     * 获取主图常用指标
     *
     * @return
     */
    public JSONArray GetFxtZtCyzb(String szZqdm) {
        return GetHqggCyZbJSArr(0);
    }

    /**
     * 获取副图常用指标
     *
     * @return
     */
    public JSONArray GetFxtFtCyzb(String szZqdm) {
        return GetHqggCyZbJSArr(1);
    }

    /**
     * 获取常用指标的字符串数组
     *
     * @param nType 0--FXTZTCYZB
     *              其他--FXTFTCYZB
     * @return
     */
    private JSONArray GetHqggCyZbJSArr(int nType) {

        // Type 0 reads key FXTZTCYZB and any other type reads FXTFTCYZB. The value is split on
        // commas and empty pieces are dropped, so "A,,B" becomes ["A","B"]. A missing value gives
        // an empty array.
        String szKey = "FXTZTCYZB";
        if (nType != 0) {
            szKey = "FXTFTCYZB";
        }

        JSONArray jsonArr = new JSONArray();
        String szZdyData = "";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/hqgg.ini";
        szZdyData = tdxAppFuncs.getInstance().GetPrivateProfileString(szApp,
                szKey, "", szFile);
        if (TextUtils.isEmpty(szZdyData)) {
            return jsonArr;
        }
        String[] szZdyDataArr = szZdyData.split("\\,");

        for (int i = 0; i < szZdyDataArr.length; i++) {
            if (TextUtils.isEmpty(szZdyDataArr[i])) {
                continue;
            }
            jsonArr.put(szZdyDataArr[i]);
        }
        return jsonArr;

    }

    /**
     * 写自定义指标区域的证券信息
     */
    public void WriteFxtZdyZq(int nZqNo, String szZqdm, int SetCode, String szZqmc) {
        // These four methods delegate to IniFileFunc, which owns the storage format of the
        // custom-zone entries.
        IniFileFunc.WriteFxtZdyZq(nZqNo, szZqdm, SetCode, szZqmc);
    }

    public int GetFxtZdyZqValue(int nZqNo) {
        return IniFileFunc.GetFxtZdyZqValue(nZqNo);
    }

    public String GetFxtZdyZqAction(int nZqNo) {
        return IniFileFunc.GetFxtZdyZqAction(nZqNo);
    }

    public String GetFxtZdyZqName(int nZqNo) {
        return IniFileFunc.GetFxtZdyZqName(nZqNo);
    }

    public void SetGgScrollJsonDataArray(JSONArray arr) {
        // The array is kept in SingleInstanceFunc, not in this object, so it is shared with code
        // that reaches it that way.
        SingleInstanceFunc.getInstance().setGgScrollJsonDataArray(arr);
    }

    public JSONArray GetGgScrollJsonDataArray() {
        return SingleInstanceFunc.getInstance().getGgScrollJsonDataArray();
    }

    public int GetGgScrollJsonDataArrayLength() {
        return SingleInstanceFunc.getInstance().getGgScrollJsonDataArrayLength();
    }


    /**
     * 写ZTZBZB样式
     *
     * @return
     */
    public boolean WriteFxtZbZbStyle(int value) {
        // Stored without validation. GetFxtZbZbStyle returns the raw value, 0 when missing.
        int newValue = value;

        String szKey = "ZTZBZB";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtcfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);

    }

    /**
     * 读ZTZBZB样式
     *
     * @return
     */
    public int GetFxtZbZbStyle() {
        String szKey = "ZTZBZB";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtcfg.ini";
        int value = 0;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                value, szFile);
    }

    /**
     * 写成交量复权样式
     *
     * @return
     */
    public boolean WriteFxtCjlFqStyle(int value) {
        // Saved with no validation in section FXT of fxtcfg.ini. GetFxtCjlFqStyle returns the
        // stored value, 0 when missing.
        int newValue = value;

        String szKey = "CJLFQ";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtcfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);

    }

    /**
     * 读成交量复权样式
     *
     * @return
     */
    public int GetFxtCjlFqStyle() {
        String szKey = "CJLFQ";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtcfg.ini";
        int value = 0;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                value, szFile);
    }

    /**
     * Intraday style in section ZST of zstcfg.ini. Stored and read back raw, with 0 as the
     * default.
     */
    public boolean WriteFstZbStyle(int newStyle) {
        int newValue = newStyle;

        String szKey = "ZBYS";
        String szApp = "ZST";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/zstcfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    public int GetFstZbStyle() {
        String szKey = "ZBYS";
        String szApp = "ZST";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/zstcfg.ini";
        int value = 0;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                value, szFile);
    }

    /**
     * 写QKSL设置，取值限制在0-50
     *
     * @return
     */
    public boolean WriteFxtQkNum(int value) {
        // Clamped rather than rejected. For example, -3 is written as 0 and 80 is written as 50.
        if (value < 0) {
            value = 0;
        } else if (50 < value) {
            value = 50;
        }

        String szKey = "QKSL";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtcfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                value, szFile);
    }

    /**
     * 读QKSL设置
     *
     * @return
     */
    public int GetFxtQkNum() {
        // Read without clamping, with a default of 0. Only WriteFxtQkNum limits the range.
        String szKey = "QKSL";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtcfg.ini";
        int value = 0;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                value, szFile);
    }

    /**
     * 写K线界面CKSL设置
     *
     * @param newValue: 2-6
     * @return
     *
     */
    public boolean WriteFxtCkNum(int newValue) {
        // Only 2 to 6 are accepted. GetFxtCkNum defaults to 3 and does not clamp values written
        // some other way.
        if (newValue < 2 || 6 < newValue) {
            return false;
        }

        String szKey = "CKSL";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtcfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);

    }

    /**
     * 读K线界面CKSL设置
     *
     * @return
     */
    public int GetFxtCkNum() {
        String szKey = "CKSL";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtcfg.ini";
        int value = 3;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                value, szFile);
    }

    /**
     * 写指标线宽度，取值1.01-10，按百分之一存储
     *
     * @return
     */
    public boolean WriteZbLineWidth(float value) {
        // Widths are stored as integer hundredths, truncated. For example, 1.5 is stored as 150.
        // Values below 1.01 or above 10 return false.
        if (value < 1.01F || 10.0F < value)
            return false;

        String szKey = "ZBKD";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtcfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                (int) (value * 100.0F), szFile);
    }

    /**
     * 读指标线宽度
     *
     * @return
     */
    public float GetZbLineWidth() {
        // Divides by 100 when reading, so 150 becomes 1.5, and a missing key becomes 240, which
        // gives 2.4.
        String szKey = "ZBKD";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtcfg.ini";
        int value = 240;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp,
                szKey, value, szFile) / 100.0F;

    }

    /**
     * 写刷新时间 取值10-60
     */

    public boolean WriteFxtRefreshTime(int nTime) {
        // Only 10 to 60 are accepted. Anything else returns false without writing, and
        // GetFxtRefreshTime defaults to 10.
        if (nTime < 10 || nTime > 60) {
            return false;
        }
        String szKey = "SXSJ";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                nTime, szFile);
    }

    /**
     * 读刷新时间
     */
    public int GetFxtRefreshTime() {
        String szKey = "SXSJ";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";
        int nOld = 10;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                nOld, szFile);
    }

    /**
     * 写副图指标信息支持状态
     */

    public boolean WriteFxtSubZbInfoSupState(int nSup) {
        // Nonzero input is stored as 1. GetFxtSubZbInfoSupState likewise folds any nonzero stored
        // value to 1.
        int newValue = nSup == 0 ? 0 : 1;

        String szKey = "SUBZBINFO";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    /**
     * 读副图指标信息支持状态
     */
    public int GetFxtSubZbInfoSupState() {
        String szKey = "SUBZBINFO";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";
        int nOld = 0;
        int nRet = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                nOld, szFile);
        if (nRet != 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 读K线初始绘制根数
     */
    public int GetKLineCshGs() {
        // Returns the stored count raw with a default of 420. WriteKLineCshGs only ever writes
        // 420, 560 or 700.
        int nOld = 420;
        String szKey = "CSHGS";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";
        int nRet = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                nOld, szFile);
        return nRet;
    }

    /**
     * Any other count is rejected with false, so only these three values reach the file.
     */
    public boolean WriteKLineCshGs(int nGs) {
        if (nGs != 420 && nGs != 560 && nGs != 700) {
            return false;
        }
        int newValue = nGs;
        String szKey = "CSHGS";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    /**
     * 写主图叠加支持状态
     */

    public boolean WriteFxtZtFdSupState(int nSup) {
        // The two overlay flags ZTFD and FTFD are saved raw in fxtsz.ini. Both getters default to
        // 0.
        int newValue = nSup;

        String szKey = "ZTFD";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    /**
     * 读主图叠加支持状态
     */
    public int GetFxtZtFdSupState() {
        String szKey = "ZTFD";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";
        int nOld = 0;
        int nRet = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                nOld, szFile);

        return nRet;
    }

    /**
     * 写副图叠加支持状态
     */

    public boolean WriteFxtFtFdSupState(int nSup) {
        int newValue = nSup;

        String szKey = "FTFD";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    /**
     * 读副图叠加支持状态
     */
    public int GetFxtFtFdSupState() {
        String szKey = "FTFD";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";
        int nOld = 0;
        int nRet = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                nOld, szFile);

        return nRet;
    }

    /**
     * 写FTDJQHZB支持状态
     */

    public boolean WriteFxtFtDjQhzbSupState(int nSup) {
        // FTDJQHZB is stored raw. Unlike ZTFD and FTFD, its getter defaults to 1.
        int newValue = nSup;

        String szKey = "FTDJQHZB";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    /**
     * 读FTDJQHZB支持状态
     */
    public int GetFxtFtDjQhzbSupState(){
        String szKey = "FTDJQHZB";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsz.ini";
        int nOld = 1;
        int nRet = tdxAppFuncs
                .getInstance().GetPrivateProfileInt(szApp, szKey, nOld,
                        szFile);

        return nRet;
    }
    /**
     * 写ZDZXZ支持状态
     */
    public boolean WriteFxtZdzxzState(int nSup) {
        // This flag lives in fxtsuba.ini, not fxtsz.ini, and reads back raw with a default of 0.
        int newValue = nSup;

        String szKey = "ZDZXZ";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    /**
     * 读ZDZXZ支持状态
     */
    public int GetFxtZdzxzState(){
        String szKey = "ZDZXZ";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";
        int nOld = 0;
        int nRet = tdxAppFuncs
                .getInstance().GetPrivateProfileInt(szApp, szKey, nOld, szFile);

        return nRet;
    }
    /**
     * 增加个股到个股浏览历史记录中
     */
    public void AddZjllHqgg(String szZqdm, int nSetcode) {
        // Keeps a browsing history in the "hqggzjll" list, capped at 50 rows. Rows from index 50
        // onward are deleted first. If the list is empty or missing, its backing file is created.
        // The stock is then removed if present and added again, so a repeat visit moves it instead
        // of duplicating it.
        if (szZqdm == null || szZqdm.isEmpty()) {
            return;
        }
        if (mCurGgxx == null) {
            mCurGgxx = new tdxGgxxUtil();
        }
        mCurGgxx.mszZqdm = szZqdm;
        mCurGgxx.mSetCode = nSetcode;
        JSONArray zxg = GetAllZxgByGroupId("hqggzjll");
        int nMax = 50;
        if (zxg != null && zxg.length() > 0) {
            int nLen = zxg.length();
            // 超过上限的记录删除
            for (int i = nMax; i < nLen; i++) {
                try {
                    JSONArray jsonZxgArr = zxg.getJSONArray(i);
                    if (jsonZxgArr != null) {
                        DelFromZxgGroup("hqggzjll",
                                jsonZxgArr.optString(1, ""),
                                jsonZxgArr.optInt(0, 0));
                    }
                } catch (Exception e) {
                    break;
                }
            }
        } else {
            CreateHqggZjllFile();
        }
        if (tdxAppFuncs.getInstance().IsInZxgGroup("hqggzjll", szZqdm, nSetcode)) {
            DelFromZxgGroup("hqggzjll", szZqdm, nSetcode);
        }
        tdxAppFuncs.getInstance().AddToZxgGroup("hqggzjll", szZqdm, nSetcode);
    }

    /**
     * Created on demand, so the result is never null even before the first AddZjllHqgg call.
     */
    public tdxGgxxUtil getCurGgxx() {
        if (mCurGgxx == null) {
            mCurGgxx = new tdxGgxxUtil();
        }
        return mCurGgxx;
    }

    public void CreateHqggZjllFile() {
        // Ensures the guest user folder and an empty hqggzjll.blk exist under the user data path.
        // createNewFile leaves an existing file untouched.
        String szUsrPath = "user/user_guest";
        String szPath = tdxAppFuncs.getInstance().GetUserDataPath() + szUsrPath;
        try {
            File filDic = new File(szPath);
            if (!filDic.exists()) {
                filDic.mkdirs();
            }

            File desktop = new File(szPath, "hqggzjll.blk");
            if (!desktop.exists()) {
                desktop.createNewFile();
            } else {
                desktop.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ClearHqggZjllFile();
    }

    /**
     * Set through updateZxgOperType and read through getSzOperType. No code shown here acts on it.
     */
    String szOperType;

    public ArrayList<tdxItemAreaV2.StkInfo> getZxgZDStkList() {
        // Refreshes from the native side on every call, so the list reflects the current state
        // rather than a cached copy.
        updateZxgZDStkInfo(GetZxgRealFileGroupID("zxg"));
        return mZxgZDStkList;
    }

    public void updateZxgOperType(String szType) {
        szOperType = szType;
    }

    public String getSzOperType() {
        return szOperType;
    }

    public void updateZxgZDStkInfo(String groupId) {
        // Works only for IDs that map to "zxg", such as "ZXG_HS" or "zxg". Custom groups return at
        // once and leave the list as it was.
        if (!TextUtils.equals(GetZxgRealFileGroupID(groupId), GetZxgRealFileGroupID("zxg"))) {
            return;
        }

        tdxCallBackMsg msg = new tdxCallBackMsg("tdxGetZxgFixLine");
        msg.SetParam(GetZxgRealFileGroupID(GetZxgRealFileGroupID("zxg")));
        String strJson = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());

        // A reply that will not parse counts as 0 fixed rows. Since the list is cleared just after
        // this, it ends up empty.
        int nFixedStkCount = tdxTransfersDataTypeUtil.GetParseInt(strJson, 0);

        if (mZxgZDStkList == null) {
            mZxgZDStkList = new ArrayList<>();
        } else {
            mZxgZDStkList.clear();
        }
        JSONArray json = getInstance().GetAllZxgByGroupId(GetZxgRealFileGroupID("zxg"));

        if (json == null || json.length() == 0) {
            return;
        }

        // Example: 3 fixed rows and a 10-row list gives the first 3 rows. Rows that are too short,
        // have a negative set code or have an empty code are skipped, so the list may hold fewer
        // than nCount entries.
        int nCount = Math.min(nFixedStkCount, json.length());

        for (int i = 0; i < nCount; i++) {
            try {
                JSONArray jTmp = json.getJSONArray(i);
                if (jTmp == null || jTmp.length() < 2) {
                    continue;
                }
                int nSetCode = jTmp.optInt(0);
                String szZqdm = jTmp.optString(1);

                if (nSetCode < 0 || TextUtils.isEmpty(szZqdm)) {
                    continue;
                }

                mZxgZDStkList.add(new tdxItemAreaV2.StkInfo(szZqdm, nSetCode));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Indexes 0 to 50 inclusive map to keys TYPE0 to TYPE50. Any other index returns false without
     * writing.
     */
    public boolean WriteZljkSetState(int nKeyIndex, boolean bShowState) {
        if (nKeyIndex < 0 || 50 < nKeyIndex) {
            return false;
        }
        String szKey = "TYPE" + nKeyIndex;
        String szApp = "ZLJK";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/zljksz.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                bShowState ? 1 : 0, szFile);
    }

    /**
     * An index out of range, or a missing key, reads as shown. Only a stored 0 hides the item.
     */
    public boolean GetZljkSetState(int nKeyIndex) {
        if (nKeyIndex < 0 || 50 < nKeyIndex) {
            return true;
        }
        String szKey = "TYPE" + nKeyIndex;
        String szApp = "ZLJK";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/zljksz.ini";

        int nState = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                1, szFile);

        if (nState == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 写ZXZSX支持状态
     */
    public boolean WriteFxtZsxSupState(int nSup) {
        // ZXZSX is written raw in fxtsuba.ini. Its getter defaults to 1.
        int newValue = nSup;

        String szKey = "ZXZSX";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    /**
     * 读ZXZSX支持状态
     */
    public int GetFxtZsxSupState(){
        String szKey = "ZXZSX";
        String szApp = "FXT";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";
        int nOld = 1;
        int nRet = tdxAppFuncs
                .getInstance().GetPrivateProfileInt(szApp, szKey, nOld, szFile);

        return nRet;
    }

    /**
     * 写分时界面CKSL设置
     *
     * @param newValue: 2-6
     * @return
     *
     */
    public boolean WriteZstCkNum(int newValue) {
        // Same key name as the K-line setting, but stored in section ZST of hqggsuba.ini, so the
        // two are independent. Only 2 to 6 are accepted.
        if (newValue < 2 || 6 < newValue) {
            return false;
        }
        String szKey = "CKSL";
        String szApp = "ZST";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/hqggsuba.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);

    }

    /**
     * 读分时界面CKSL设置
     *
     * @return
     */
    public int GetZstCkNum() {
        // Defaults to 3 and is not clamped when read.
        String szKey = "CKSL";
        String szApp = "ZST";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/hqggsuba.ini";
        int value = 3;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                value, szFile);
    }

    /**
     * 写多日分时界面CKSL设置
     *
     * @param newValue: 2-6
     * @return
     *
     */
    public boolean WriteDrZstCkNum(int newValue) {
        // Kept in its own DRZST section, independent of the ZST and FXT counts.
        if (newValue < 2 || 6 < newValue) {
            return false;
        }
        String szKey = "CKSL";
        String szApp = "DRZST";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/hqggsuba.ini";

        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);

    }

    /**
     * 读多日分时界面CKSL设置
     *
     * @return
     */
    public int GetDrZstCkNum() {
        String szKey = "CKSL";
        String szApp = "DRZST";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/hqggsuba.ini";
        int value = 3;
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                value, szFile);
    }

    /**
     * 写五档明细样式
     * true:上下样式（存0）,false:存1
     *
     * @return
     */
    public boolean WriteWdMxStyle(boolean updown) {
        // The encoding is inverted: true, meaning the up-down layout, is stored as 0, and false is
        // stored as 1. IsWdMxUpDownStyle reads 0 or a missing key as true.
        String szKey = "WDMX";
        String szApp = "ZST";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/hqggsuba.ini";
        int nHslx = 0;
        if (!updown) {
            nHslx = 1;
        }
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                nHslx, szFile);
    }

    public boolean IsWdMxUpDownStyle() {
        String szKey = "WDMX";
        String szApp = "ZST";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/hqggsuba.ini";
        int nHslx = 0;
        int nHslxTmp = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                nHslx, szFile);
        if (nHslxTmp == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 写分时图SSBTN按钮状态
     *
     * @return
     */
    public boolean WriteZstSsBtnState(int value) {
        // Nonzero input is stored as 1. GetZstSsBtnState reads a missing key as 1 and any nonzero
        // value as 1.
        int newValue = 1;
        if (value == 0) {
            newValue = 0;
        }
        String szKey = "SSBTN";
        String szApp = "ZST";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/hqggsuba.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                newValue, szFile);
    }

    /**
     * 读分时图SSBTN按钮状态
     *
     * @return
     */
    public int GetZstSsBtnState() {
        String szKey = "SSBTN";
        String szApp = "ZST";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/hqggsuba.ini";
        int nShow = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey, 1,
                szFile);
        if (nShow == 0)
            return 0;
        return 1;
    }

    /**
     * Returns -1 for an empty code or for a reply that is not an integer. IsShowRemindFlag relies
     * on -1 matching none of its types.
     */
    public int GetStockType(int nSetcode, String szcode) {
        if (szcode == null || szcode.isEmpty()) {
            return -1;
        }
        tdxCallBackMsg msg = new tdxCallBackMsg("GetStkType");
        msg.SetParam(nSetcode);
        msg.SetParam(szcode);
        String szResult = tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(msg.GetMsgString());
        return tdxTransfersDataTypeUtil.GetParseInt(szResult, -1);
    }

    /**
     * The main indicator counts as hidden only when FXTZB0 holds exactly the second literal that
     * SetShowFxtMainZb writes. Any other value, or none, means shown.
     */
    public boolean IsShowFxtMainZb() {
        String szApp = "HQGG";
        String szKey = "FXTZB0";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        String szSaveValue = tdxAppFuncs.getInstance().GetPrivateProfileString(szApp, szKey, "", szFile);
        if (szSaveValue == null || !szSaveValue.contentEquals("裸K线")) {
            return true;
        }
        return false;
    }

    /**
     * True writes "MA" and false writes the literal that IsShowFxtMainZb checks for, so the two
     * methods agree on the value.
     */
    public void SetShowFxtMainZb(boolean bFlag) {
        String szApp = "HQGG";
        String szKey = "FXTZB0";
        String szValue = "MA";
        if (!bFlag) {
            szValue = "裸K线";
        }
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        tdxAppFuncs.getInstance().WritePrivateProfileString(szApp, szKey, szValue, szFile);
    }

    /**
     * TOFXT and SYLPOPFLAG are saved raw in section ZSZQ of zszqsuba.ini. Their getters default to
     * 1.
     */
    public boolean WriteHqggFxLabelToFxtState(int state) {
        String szKey = "TOFXT";
        String szApp = "ZSZQ";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/zszqsuba.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey, state,
                szFile);
    }


    public int GetHqggFxLabelToFxtState() {
        String szKey = "TOFXT";
        String szApp = "ZSZQ";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/zszqsuba.ini";

        int state = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey, 1, szFile);
        return state;
    }

    public boolean WriteHqggPzxxSylPopState(int state) {
        String szKey = "SYLPOPFLAG";
        String szApp = "ZSZQ";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/zszqsuba.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey, state,
                szFile);
    }

    public int GetHqggPzxxSylPopState() {
        String szKey = "SYLPOPFLAG";
        String szApp = "ZSZQ";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/zszqsuba.ini";

        int state = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey, 1, szFile);
        return state;
    }

    public void InitKInitNum() {
        // Both methods send INITKINITDRAWNUM and ignore the reply. This one sends 0 and
        // InitHpKInitNum sends 1.
        tdxCallBackMsg msg = new tdxCallBackMsg("INITKINITDRAWNUM");
        msg.SetParam(0);
        tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(msg.GetMsgString());
    }

    public void InitHpKInitNum() {
        tdxCallBackMsg msg = new tdxCallBackMsg("INITKINITDRAWNUM");
        msg.SetParam(1);
        tdxAppFuncs.getInstance().GetRootView()
                .GetJsonInfo(msg.GetMsgString());
    }

    /**
     * 根据证券类型判断是否显示提醒标志
     */
    public boolean IsShowRemindFlag(int nSetCode, String szZqdm) {
        // True only for stock types 0, 8, 9 and 11 as reported by GetStockType. An empty code or a
        // failed lookup, which gives -1, returns false.
        if (TextUtils.isEmpty(szZqdm)) {
            return false;
        }
        int nHqggStockType = GetStockType(nSetCode, szZqdm);
        if(nHqggStockType == 0
                ||nHqggStockType == 11
                ||nHqggStockType == 8
                ||nHqggStockType == 9){
            return true;
        }else{
            return false;
        }
    }

    /** 首页的财务模块可能更换标题，该值用来传递首页的财务模块的标题名称 */
    protected String mstrCwFirstMenu = "";

    /**
     * 主界面财务进入二级菜单中首项名称
     *
     * @param szTitle 主界面结果标题
     */
    public void SetHqggCwFirstMenu(String szTitle) {
        // Kept only in memory. It is empty until a caller sets the title.
        mstrCwFirstMenu = szTitle;
    }

    /**
     * 主界面财务进入二级菜单中首项名称
     */
    public String GetHqggCwFirstMenu() {
        return mstrCwFirstMenu;
    }


    /**
     * Looks up the item by key in the frame config and passes it to the app's click processor. A
     * missing processor, config or item makes this a no-op, and a null bundle is replaced with an
     * empty one.
     */
    public void OpenUIItemByID(String szClsID, Bundle bundle) {
        if (szClsID == null || szClsID.isEmpty()) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        final tdxZdyListViewClickProcess proc = (tdxZdyListViewClickProcess) tdxAppFuncs.
                getInstance().GetItemInfoClickProcess();
        tdxFrameCfgV3 v3 = tdxFrameCfgV3.getInstance();
        if (proc == null || v3 == null) {
            return;
        }
        tdxItemInfo item = v3.FindTdxItemInfoByKey(szClsID);
        if (item == null) {
            return;
        }
        proc.onClickZdyListItem(item, bundle);
    }

    public void setMbNeedOpenUiZbBfFlag() {
        mbNeedOpenUiZbBf = true;
    }

    /**
     * Acts only when the app run state is 3 and a request is pending. The flag is cleared before
     * posting, so repeated calls queue at most one open. The item opens 50 ms later with URLPARAM
     * FromHome=1. If there is no handler, the request is cleared without opening anything.
     */
    public void HqOpenUiZbBf() {
        if (tdxAppFuncs.getInstance().GetTdxAppRunStat() != 3) {
            return;
        }

        if (mbNeedOpenUiZbBf == false) {
            return;
        }
        mbNeedOpenUiZbBf = false;
        if (tdxAppFuncs.getInstance() != null && tdxAppFuncs.getInstance().GetHandler() != null) {
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("URLPARAM", "FromHome=1");
                    OpenUIItemByID("ZB_YHZBBF", bundle);
                }
            }, 50L);

        }
    }


    public int GetL2StatSelect() {
        return mL2StatSelect;
    }

    /**
     * Any positive value for system state 26 from the root view counts as true.
     */
    public boolean IsL2ForceChangeHost() {

        int nL2State = tdxAppFuncs.getInstance().GetRootView().GetXtState(26);

        if (nL2State > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Input is folded to 0 or 1, persisted, and then passed to the root view. When it is 1, the
     * linked account ID from the message service manager is included, or "" if that is not
     * available.
     */
    public void SetL2StatSelect(int nState) {
        if (nState == 0) {
            mL2StatSelect = 0;
        } else {
            mL2StatSelect = 1;
        }
        new tdxSharedReferences(mContext).putValue("L2STATSELECT", mL2StatSelect);

        if (mL2StatSelect == 1) {

            String szYhtId = "";
            if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null &&
                    tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null) {
                szYhtId = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;
            }
            tdxAppFuncs.getInstance().GetRootView().ChgHqLevel2Stat(1, 1, 1, szYhtId);
        } else {
            tdxAppFuncs.getInstance().GetRootView().ChgHqLevel2Stat(0, 1, 1, "");
        }

    }

    public tdxHqggJyData GetHqggJyData() {
        return mHqggJyData;
    }

    protected boolean m_bUseHQDataMaintain;
    private tdxHqggJyData mHqggJyData;

    /****************************** 交易持仓相关操作 ********************************/

    /**
     * 功能:读取个股界面持仓成本线显示状态
     *
     * @return state 状态：0-关闭，1-开启
     */
    public int GetCbxSupState() {
        // Reads 0 unless the HQ config enables HQJYCBX. Once enabled, a missing key defaults to 1,
        // or to 0 in OEM mode. A stored value is returned raw.
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQJYCBX", 0) == 0) {
            return 0;
        }
        int nDefautShowState = 1;
        if(tdxAppFuncs.getInstance().IsOemMode()){
            nDefautShowState = 0;
        }
        int nNewValue = nDefautShowState;
        String szKey = "JYCBX";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                nNewValue, szFile);
    }

    /**
     * 功能:保存个股界面持仓成本线显示状态
     *
     * @param state 状态：0-关闭，1-开启
     * @return boolean
     */
    public boolean WriteCbxSupState(int state) {
        // Folded to 0 or 1. The TdxSettingChange broadcast goes out before the INI write and
        // whatever that write's result.
        if(state!=0){
            state = 1;
        }
        sendXTSettingNotify("持仓成本线", "JYCBX", (state == 0) ? 0 : 1);
        String szKey = "JYCBX";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                state, szFile);
    }

    /**
     * 功能:读取个股界面历史买卖点显示状态
     *
     * @return state 状态：0-关闭，1-开启
     */
    public int GetFxtJyBSTSupState() {
        // Gated by HQJYBST, the same key that gates the intraday and multi-day point settings. The
        // result is folded to 0 or 1.
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQJYBST", 0) == 0) {
            return 0;
        }
        int nDefautShowState = 1;
        if(tdxAppFuncs.getInstance().IsOemMode()){
            nDefautShowState = 0;
        }
        int nNewValue = nDefautShowState;// 非OEM模式默认开启
        String szKey = "JYFXTBS";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";
        int value = tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                nNewValue, szFile);
        if (value == 0)
            return 0;
        else
            return 1;
    }

    /**
     * 功能:保存个股界面历史买卖点显示状态
     *
     * @param state 状态：0-关闭，1-开启
     * @return boolean
     */
    public boolean WriteFxtJyBSTSupState(int state) {
        // Folds the state to 0 or 1, broadcasts the change, and then persists it.
        if(state!=0) {
            state =1;
        }
        sendXTSettingNotify("历史买卖点", "JYFXTBS", state);
        String szKey = "JYFXTBS";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                state, szFile);
    }

    /**
     * 功能:读取分时界面买卖点显示状态
     *
     * @return state 状态
     */
    public int GetZstJyBSSupState() {
        // Shares the HQJYBST gate. The default depends on OEM mode, and a stored value is returned
        // raw.
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQJYBST", 0) == 0) {
            return 0;
        }
        int nDefautShowState = 1;
        if(tdxAppFuncs.getInstance().IsOemMode()){
            nDefautShowState = 0;
        }
        int nNewValue = nDefautShowState;// 非OEM模式默认开启
        String szKey = "JYZSTBS";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                nNewValue, szFile);
    }

    /**
     * 功能:保存分时界面买卖点显示状态
     *
     * @param state 状态：0-关闭，1-开启
     * @return boolean
     */
    public boolean WriteZstJyBSSupState(int state) {
        // Same order as the other writers: normalise, broadcast, then persist.
        if(state!=0) {
            state =1;
        }
        sendXTSettingNotify("分时买卖点", "JYZSTBS", state);
        String szKey = "JYZSTBS";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                state, szFile);
    }


    /**
     * 功能:读取多日分时界面买卖点显示状态
     *
     * @return state 状态
     */
    public int GetDrZstJyBSSupState() {
        // Shares the HQJYBST gate. When no value is stored it defaults to off.
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQJYBST", 0) == 0) {
            return 0;
        }
        tdxAppFuncs.getInstance().IsOemMode();
        int nDefautShowState = 0;
        int nNewValue = nDefautShowState;// 默认关闭
        String szKey = "JYDRZSTBS";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(szApp, szKey,
                nNewValue, szFile);
    }

    /**
     * 功能:保存多日分时界面买卖点显示状态
     *
     * @param state 状态
     * @return boolean
     */
    public boolean WriteDrZstJyBSSupState(int state) {
        // Written raw, with no normalisation and no TdxSettingChange broadcast, unlike the other
        // buy-sell point writers.
        String szKey = "JYDRZSTBS";
        String szApp = "HQGG";
        String szFile = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/fxtsuba.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt(szApp, szKey,
                state, szFile);
    }

    /**
     * Set through RegFmViewInterface. GetFmViewInterface puts a tdxTestFmView in its place if
     * nothing has been registered.
     */
    private ITdxFmViewInterface mFmViewInterface = null;

    /**
     * Both gn-bar checks read the FXT section of the HQ stock config, and any nonzero value means
     * shown.
     */
    public boolean IsShowFxtMiddleJavaGnBar() {
        int nRet = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("FXT", "JAVAGNBAR", 0);
        if (nRet != 0) {
            return true;
        }
        return false;
    }

    public boolean IsShowFxtNativeGnBar() {
        int nRet = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("FXT", "NATIVEGNBAR", 0);
        if (nRet != 0) {
            return true;
        }
        return false;
    }


    /**
     * Strings that will not parse count as 0. For example, "10.5" against "10.2" gives the up
     * colour.
     */
    public int GetCmpColor(String szNewValue, String szOldValue, String kCoreColor) {
        float fCurValue = tdxTransfersDataTypeUtil.GetParseFloat(szNewValue, Float.valueOf(0));
        float fLastClosePrice = tdxTransfersDataTypeUtil.GetParseFloat(szOldValue, Float.valueOf(0));
        return GetCmpColor(fCurValue, fLastClosePrice, kCoreColor);
    }


    //根据传入的颜色方案，返回相应的涨跌颜色
    public int GetCmpColor(float fNewValue,float fOldValue,String kCoreColor) {
        // An empty scheme name falls back to "Default". Differences within 0.00001 count as level,
        // so 10.000005 against 10.0 gives the level colour.
        if(TextUtils.isEmpty(kCoreColor)){
            kCoreColor = "Default";
        }
        int nUpColor = tdxColorSetV2.getInstance().GetTdxColorSet(kCoreColor, "Up");
        int nDownColor = tdxColorSetV2.getInstance().GetTdxColorSet(kCoreColor, "Down");
        int nLevelColor = tdxColorSetV2.getInstance().GetTdxColorSet(kCoreColor, "Level");
        final float fTmp = fNewValue - fOldValue;
        if (fTmp < -0.00001F) {
            return nDownColor;//差值为负
        }
        else if (fTmp > 0.00001F) {
            return nUpColor;//差值为正
        }
        return nLevelColor;//差值为0
    }


    public void RegFmViewInterface(ITdxFmViewInterface p) {
        mFmViewInterface = p;
    }


    public ITdxFmViewInterface GetFmViewInterface() {
        if (mFmViewInterface == null) {
            mFmViewInterface = new tdxTestFmView();
        }

        return mFmViewInterface;
    }


    /**
     * Unlike the view interface there is no fallback, so each getter returns null until something
     * is registered.
     */
    private ITdxGetJYBSInfoInterface mJYBSInterface = null;
    public void RegJYBSInfoInterface(ITdxGetJYBSInfoInterface p) {
        mJYBSInterface = p;
    }
    public ITdxGetJYBSInfoInterface GetJYBSInfoINterface() {
        return mJYBSInterface;
    }


    private ITdxGetJYCCStkInfoInterface mJYCCStkInterface = null;
    public void RegJYCCStkInfoInterface(ITdxGetJYCCStkInfoInterface p) {
        mJYCCStkInterface = p;
    }
    public ITdxGetJYCCStkInfoInterface GetJYCCStkInfoINterface() {
        return mJYCCStkInterface;
    }


    private ITdxGetL2ZhInfoInterface mL2ZHInterface = null;
    public void RegL2ZHInfoInterface(ITdxGetL2ZhInfoInterface p) {
        mL2ZHInterface = p;
    }
    public ITdxGetL2ZhInfoInterface GetL2ZHInfoInterface() {
        return mL2ZHInterface;
    }


    /*
     * 获取港美简写显示
     */
    public String GetGIOpperAbbr(int domain, String szSourceName) {
        // Domains 0 and 1 keep the source name. For other domains the native side is asked, and a
        // reply of "{}" means there is no abbreviation, so the original name is kept.
        if (domain == 0 || domain == 1) {
            return szSourceName;
        }

        if (TextUtils.isEmpty(szSourceName)) {
            return szSourceName;
        }

        tdxCallBackMsg msg = new tdxCallBackMsg("GetGIOpperAbbr");
        msg.SetParam(szSourceName);
        msg.SetParam(domain);
        String szGGName = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
        if (TextUtils.equals(szGGName, "{}")) {
            szGGName = szSourceName;
        }
        return szGGName;
    }

    /**
     * This is the only place the flag becomes true. __initData resets it to false.
     */
    public void SetUseHQDataMaintainFlag(){
    	m_bUseHQDataMaintain = true;
	}

    public boolean GetUseHQDataMaintainFlag(){
	  return m_bUseHQDataMaintain;
	}

	/**
	 * Any positive value for system state 25 from the root view counts as kicked out.
	 */
	public boolean IsHqL2KickOut(){
		int nKickOut = tdxAppFuncs.getInstance().GetRootView().GetXtState(25);
    	return nKickOut   > 0;
	}

    /**
     * Bitmask of filters. For example, with the filter at 6 (binary 110), GetFlphFilter(4) returns
     * 4 and GetFlphFilter(1) returns 0.
     */
    private int mFlphFilter = 0;

	public int GetSettedFlphFilter(){
    	return mFlphFilter;
	}
	public int GetFlphFilter(int nMask){
		return (mFlphFilter & nMask);
	}
	/**
	 * Persists the mask, passes it as text to the root view, and broadcasts tdxSetScglFlag. It
	 * needs mShareReference, so it must run after __initData has created it.
	 */
	public void SetFlphFilter(int nFlphFilterValue){
		mFlphFilter = nFlphFilterValue;
		mShareReference.putValue(KEY_FLPHFILTERMASK, mFlphFilter);
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, ""+mFlphFilter);
		tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8279, param);
		tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSetScglFlag", "");
	}

    private int mL2StatSelect = 1;

	public void tdxOPENFLPHUtil(tdxParam param, UIViewBase.tdxViewOemListener oemListener){
		// Parameter 1 has the form domain|target|sortcolid|sorttype|coltype|subcode|mask, for
		// example "1|0|5|1|X|Y|3". The first three fields go through Integer.parseInt and throw if
		// they are not numeric, while the mask falls back to 0.
		String szInfo = param.getParamByNo(1);
	    String szInfoAry[] = szInfo.split("\\|");

	    int domain = Integer.parseInt(tdxStaticFuns.GetValueByArrIndex(szInfoAry, 0));
	    int target = Integer.parseInt(tdxStaticFuns.GetValueByArrIndex(szInfoAry, 1));
	    int sortcolid = Integer.parseInt(tdxStaticFuns.GetValueByArrIndex(szInfoAry, 2));

	    String sortType = tdxStaticFuns.GetValueByArrIndex(szInfoAry, 3);
	    String coltype = tdxStaticFuns.GetValueByArrIndex(szInfoAry, 4);
	    String subCode = tdxStaticFuns.GetValueByArrIndex(szInfoAry, 5);
	    int nSCGLMASK = tdxTransfersDataTypeUtil.GetParseInt(tdxStaticFuns.GetValueByArrIndex(szInfoAry, 6), 0);

	    String szName = param.getParamByNo(0);

	    // With no OEM listener, the main view is opened from a bundle, and IsUseFlhq decides which
	    // view. Otherwise a SHPMVIEW or BKPMVIEW message goes to the listener, with its parameters
	    // in a different order from the input: name, domain, sortcolid, sorttype, target, coltype,
	    // subcode, mask.
	    if(oemListener == null){
	    	 Bundle bun = new Bundle();
				bun.putInt("domain", domain);
				bun.putString("name", szName);
				bun.putInt("target", target);
				bun.putString("sorttype", sortType);
				bun.putString("coltype", coltype);
				bun.putInt("sortcolid", sortcolid);
				bun.putString("subcode", subCode);

				bun.putInt("SCGLMASK", nSCGLMASK);

				if(getInstance().IsUseFlhq(domain)){
					tdxAppFuncs.getInstance().OpenMainView(537395200,
							2, bun);
				}else{
					tdxAppFuncs.getInstance().OpenMainView(789184512,
							2, bun); // 板块排名
				}
	    }else{
	    	 tdxCallBackMsg msg = new tdxCallBackMsg();

			if(getInstance().IsUseFlhq(domain)){
				msg.SetMsgType("SHPMVIEW");
			}else{
				msg.SetMsgType("BKPMVIEW");
			}

			msg.SetParam(szName);
			msg.SetParam(domain);
			msg.SetParam(sortcolid);
			msg.SetParam(sortType);
			msg.SetParam(target);
			msg.SetParam(coltype);
			msg.SetParam(subCode);
			msg.SetParam(nSCGLMASK);
			oemListener.onOemNotify(msg.GetMsgObj());

	    }
	}

	public String getZxgColInfo(){
        // Asks the module registered as tdxHqModule for its column info. Returns "" when that
        // module is not found.
        tdxModuleInterface tmi = tdxAppFuncs.getInstance()
                .FindModuleInterfaceByName("tdxHqModule");
        if(tmi !=null) {
            return tmi.tdxQueryModuleInfo(mContext , "tdxGetColInfoByName", "", null);
        }
        return "";
    }


    /**
     * 设置上层tdxViewPager的手势滑动状态
     * @param view
     * @param flag
     */
	public void setTdxViewPagerScrollState(View view , boolean flag){
	    // Climbs every ancestor and applies the flag to each pager tagged "_tdxViewPager", so
	    // nested pagers all change. The scroll-view version stops at the nearest match.
	    if(view == null ){
	        return;
        }
        ViewParent parent = view.getParent();
        while (parent!=null && parent instanceof View){
            Object obj = ((View)parent).getTag(R.id.tdx_viewpager);
            if(obj!=null && obj instanceof String){
                String tag = (String)obj;
                if(TextUtils.equals(tag ,"_tdxViewPager")){
                    tdxViewPager pager =(tdxViewPager) parent;
                    pager.setScanScroll(flag);
                }
            }

           parent = parent.getParent();
        }
    }

    /**
     * 设置 tdxScollView 手势滑动状态
     * @param view
     * @param flag
     */
    public void setTdxScrollViewScrollState(View view , boolean flag){
        // Stops at the first ancestor tagged "_tdxScrollView", so outer scroll views keep their
        // state.
        if(view == null ){
            return;
        }
        ViewParent parent = view.getParent();
        while (parent!=null && parent instanceof View){
            Object obj = ((View)parent).getTag(R.id.tdxscrollview);
            if(obj!=null && obj instanceof String){
                String tag = (String)obj;
                if(TextUtils.equals(tag ,"_tdxScrollView")){
                    tdxScollView pager =(tdxScollView) parent;
                    pager.setScanScroll(flag);
                    break;
                }
            }
            parent = parent.getParent();
        }
    }

    /**
     * 是否允许显示ZHT信息
     * @return
     */
    private int isHideZHTInfo = -1;
    /**
     * Outside XG mode this is always allowed. In XG mode, HIDEZHTINFO is read once and cached, a
     * value of 0 allows it, and otherwise it is allowed only while the trading login reports true.
     */
    public boolean isCanShowZHTInfo(){
		if(!tdxAppFuncs.getInstance().IsXGMode()){
			return true;
		}

		if(isHideZHTInfo == -1){
			isHideZHTInfo = tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDEZHTINFO",0);
		}
		if(isHideZHTInfo == 0){
			return true;
		}

		//走到这里，说明需要观察是否登录了。
		if(tdxAppFuncs.getInstance().IsJyLogin(-1)){
			return true;
		}
		else{
			return false;
		}
    }

    /**
     * Needs USEFLUTTERGG set to exactly 1 and an SDK level above N_MR1, which means Android 8.0 or
     * later.
     */
    public boolean isUseFlutterGg(){
    	if(tdxAppFuncs.getInstance().GetQsCfgIntHQ("USEFLUTTERGG",0) != 1){
    		return false;
		}
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1){
			return false;
		}

		return true;
	}


    // 隐藏JKJL标识的存储键
    private static final String KEY_HIDEJKJLFLAG = "tdxHideJkjlFlag";
    /**
     * Before __initData, setHideJKJL does nothing and isHideJKJL reports hidden. After that, a
     * missing key reads as not hidden.
     */
    private boolean bDefaultHideJkjlFlag = false;
    public void setHideJKJL(boolean hide){
        if(mShareReference==null){
            return ;
        }
        mShareReference.putValue(KEY_HIDEJKJLFLAG, hide);
    }

    /**
     * @return true 隐藏、false 不隐藏
     */
    public boolean isHideJKJL(){
        if(mShareReference==null){
            return true;
        }
        return mShareReference.getBooleanValue(KEY_HIDEJKJLFLAG,bDefaultHideJkjlFlag);
    }
    /**
     * Broadcasts {name, key, value} on TdxSettingChange. The JSON error branch only prints, so the
     * caller is not told of a failure.
     */
    public void sendXTSettingNotify(String name , String key , int value) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("name", name);
            jsObj.put("key", key);
            jsObj.put("value", value);
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxSettingChange", jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
