/*
 * Drives an app-and-resource upgrade session against an update module found through PbKitMain, and
 * reports progress to a PbIUpgradeStateListener as numeric codes. startUpgrade fetches version
 * info, then beginUpdate opens the session, and dispatchUpdateStep issues one of four asynchronous
 * requests: version check, resource download, resource update or feedback. Replies come back in
 * processModuleData and are matched through the request IDs stored in requestCodes. Resource
 * entries are walked one at a time through pickNextUpdateInfo and handleResource, and user choices
 * return through handleAction. A Timer posts timeouts to a main-looper Handler, and all state sits
 * in fields of one shared instance.
 */
package com.galrero.pbkit.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.startup.PbStartupController;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.updatemodule.PbUpdateService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Holds the whole session state in public fields, so the public methods are meant to be called on
 * the single instance from getInstance. stateListener must be set, as startUpgrade does, before
 * anything calls notifyUpgradeState, because every listener call dereferences it.
 */
public class PbUpgradeManager {
    public static final int TIMEOUT_MS = 10000;
    public static final String APP_ID = "10001";
    public static final String PLAT_ID = "2";
    public static final String TAG = "PbUpgradeManager";
    /**
     * Method values in a version list arrive as strings and are compared with String.valueOf of
     * these constants, so "0" is normal, "1" priority and "2" force. userSelection reuses the same
     * three values for the user's answer to a normal-resource prompt.
     */
    public static final int METHOD_NORMAL = 0;
    public static final int METHOD_PRIORITY = 1;
    public static final int METHOD_FORCE = 2;

    /**
     * One version-list entry. Type 0 is the app itself, and types 1 to 3 go into resUpdateList as
     * resources. bNeedUpdate doubles as a "not yet handled" flag that pickNextUpdateInfo clears
     * when it hands the entry out.
     */
    public class PbUpdateInfo {
        public int Type;
        public String RemoteVer;
        public String RemoteAppVer;
        public String LocalVer;
        public String VerDate;
        public String Method;
        public String Info;
        public String VersionNote;
        public boolean bNeedUpdate;

        public String OldVer;
        public String NewVer;

        private PbUpdateInfo() {
            resetFields();
        }

        /**
         * Puts every string back to "" and the flags to 0 or false, so a fresh or cleared entry
         * reports bNeedUpdate false until parseUpdateInfo accepts a valid type.
         */
        public final void resetFields() {
            LocalVer = "";
            RemoteVer = "";
            RemoteAppVer = "";
            VerDate = "";
            Type = 0;
            Method = "";
            Info = "";
            VersionNote = "";
            bNeedUpdate = false;
            OldVer = "";
            NewVer = "";
        }

        public void clear() {
            resetFields();
        }

        @Override
        public String toString() {
            String str = " localVer:" + LocalVer
                    + " remoteVer:" + RemoteVer
                    + " RemoteAppVer:" + RemoteAppVer
                    + " Verdate:" + VerDate
                    + "type:" + String.valueOf(Type)
                    + " method:" + Method
                    + " info:" + Info
                    + " versionNote:" + VersionNote;
            return str;
        }
    }

    /**
     * Created lazily by getInstance and never reset here, so initialize must be called on it
     * before any request method runs.
     */
    public static PbUpgradeManager instance;
    public PbUpdateService updateService = null;
    public Context context;
    public String currentVersion = "";
    public String beforeVersion = "";
    public String resVersion = "";
    public String versionDate = "";
    public String userName;
    public String companyId;
    public String rootPath;
    public String resOwner;
    public String priCompanyId;
    /**
     * Local resource version, set from the "LocalVer" of a version-check or feedback reply and
     * copied into each parsed entry's LocalVer.
     */
    public String currentResVer = "";
    public String resType;
    /**
     * Step number that the update module reports through the "UpdateStep" field of fetchUpdateInfo
     * or the return of BeginUpdate(1, ...). beginUpdate takes its fresh-start branch only when
     * this is 0.
     */
    public int updateStep;
    /**
     * Last state passed to notifyUpgradeState. Negative values are failures (-1 info fetch, -2
     * step reset, -3 begin, -4 to -7 the four requests, -8 end, -9 timeout), 0 is a finished
     * session, and 1 to 7 are progress stages.
     */
    public int upgradeState;
    /**
     * Set when beginUpdate finds an interrupted session at steps 1 to 5. While set, terminal
     * states -9, -3, -2 and 0 and the feedback reply restart through beginUpdate, which clears the
     * flag and starts again at step 0.
     */
    public boolean resumeUpgrade = false;
    /**
     * Slot 0 holds the version-check request ID, slot 1 download, slot 2 update-resource and slot
     * 3 feedback. processModuleData compares each reply against the slots in that order and sets
     * the matched slot to -1 afterwards.
     */
    public int requestCodes[] = new int[4];
    public Timer timeoutTimer = null;
    public PbIUpgradeStateListener stateListener;
    /**
     * Set when the user confirms an optional app upgrade; checkWhetherClickUpdate later uses it to
     * reset the step and end the session.
     */
    public boolean pendingClickUpdate = false;
    /**
     * Remembers the user's answer to a normal-resource prompt. It stays set for the rest of the
     * session, so handleResource applies the same answer to each later normal resource without
     * prompting again.
     */
    public int userSelection = METHOD_NORMAL;
    /**
     * Bound to the main looper, so the timeout posted from the Timer thread reaches
     * notifyUpgradeState on the main thread. What 100 and 104 carry a state in arg1, and 101
     * carries a step for dispatchUpdateStep.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int arg = msg.arg1;
            switch (msg.what) {
                case 100:
                    notifyUpgradeState(arg);
                    break;
                case 101:
                    dispatchUpdateStep(arg);
                    break;
                case 104:
                    notifyUpgradeState(arg);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public PbUpdateInfo appUpdateInfo = new PbUpdateInfo();
    public ArrayList<PbUpdateInfo> resUpdateList = new ArrayList<PbUpdateInfo>();

    public static synchronized PbUpgradeManager getInstance() {
        if (instance == null) {
            instance = new PbUpgradeManager();
        }
        return instance;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getBeforeVersion() {
        return beforeVersion;
    }

    public String getCurrentResVer() {
        return currentResVer;
    }

    /**
     * Caches the module object after the first lookup. If the query yields nothing, the field
     * stays null and later request methods fail with their error state, since they read the field
     * directly rather than calling this method.
     */
    public final PbUpdateService obtainUpdateService() {
        if (updateService != null) {
            return updateService;
        }
        PbModuleObject moduleObject = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleUpgrade", 0, moduleObject);
        updateService = (PbUpdateService) moduleObject.mModuleObj;
        return updateService;
    }

    /**
     * Sets resOwner to "0" and priCompanyId to "" for the first info request, and upgradeState to
     * -1 and updateStep to 0. Needs a context, because readAppVersionName asks its PackageManager
     * for the version name.
     */
    public void initialize(Context ctx) {
        this.context = ctx;
        resOwner = "0";
        priCompanyId = "";
        rootPath = ctx.getFilesDir().getAbsolutePath();
        companyId = PbGlobalData.getInstance().getJGID_Pub();
        upgradeState = -1;
        updateStep = 0;

        // A non-empty login name is suffixed with the company ID to form the user; otherwise the
        // public account name is used unchanged.
        String loginName = PbGlobalData.getInstance().getLoginName();
        if (loginName != null && !loginName.isEmpty()) {
            userName = loginName + companyId;
        } else {
            userName = PbGlobalData.getInstance().getJGAccount_Pub();
        }
        currentVersion = readAppVersionName();
    }

    /**
     * Builds a JSON array of three groups of path prefixes,
     * [["pbres/native/","pbres/web0/"],["pbres/web1/"],["customWeb/"]]. beginUpdate sends it as
     * the "PathFilter" parameter string.
     */
    public final String buildPathFilter() {
        JSONArray filter = new JSONArray();

        JSONArray filterItem1 = new JSONArray();
        filterItem1.add("pbres/native/");
        filterItem1.add("pbres/web0/");
        filter.add(filterItem1);

        JSONArray filterItem2 = new JSONArray();
        filterItem2.add("pbres/web1/");
        filter.add(filterItem2);

        JSONArray filterItem3 = new JSONArray();
        filterItem3.add("customWeb/");
        filter.add(filterItem3);

        return filter.toJSONString();
    }

    /**
     * 获得更新的应用信息
     *
     * @return 0获取到版本 -1获取版本失败
     */
    public final int fetchUpdateInfo() {
        // Calls the module synchronously, unlike the four request methods whose replies come
        // later. The reply is written as JSON text into a fixed 10240-byte buffer, and the request
        // passes the ResOwner and PriCompanyID values kept from the previous run.
        PbUpdateService updateService = obtainUpdateService();
        if (updateService != null) {
            int ret = 0;
            byte[] JGRES_DATA = new byte[10240];
            int nJGRESDataLen = JGRES_DATA.length;
            JSONObject jsonObject = new JSONObject();
            if (resOwner == null) {
                resOwner = "";
            }
            jsonObject.put("ResOwner", resOwner);
            if (priCompanyId == null) {
                priCompanyId = "";
            }
            jsonObject.put("PriCompanyID", priCompanyId);

            String strParams = jsonObject.toJSONString();
            ret = updateService.GetUpdateAppInfo(JGRES_DATA, nJGRESDataLen, strParams);
            // A negative module result also resets the module's step, without notifying, because
            // isFinish is false.
            if (ret >= 0) {
                try {
                    // JSONValue.parse reads the byte array as JSON text, and the cast assumes the
                    // reply is a JSON object. A parse or cast failure lands in the catch and
                    // yields -1.
                    JSONObject jData = (JSONObject) JSONValue.parse(JGRES_DATA);
                    if (parseUpdateResponse(jData)) {
                        ret = 0;
                    } else {
                        ret = -1;
                    }
                } catch (Exception e) {
                    ret = -1;
                    e.printStackTrace();
                }
            } else {
                ret = -1;
                resetUpdateStep(false);
            }
            // Writes the version file whenever the running app version differs, ignoring case,
            // from the AppVersion in the reply, or from the loaded value when the reply was not
            // parsed. This also runs when the fetch failed.
            if (currentVersion.compareToIgnoreCase(beforeVersion) != 0) {
                saveVersionConfig();
            }
            return ret;
        }
        return -1;
    }

    /**
     * parse response of get version check info
     *
     * @param jData data returned by get version check info
     * @return true parse succeed, false failed.
     */
    public final boolean parseUpdateResponse(JSONObject jData) {
        // Every top-level string falls back to "" except resType, which stays null when "ResType"
        // is absent. updateStep goes through PbSTD.StringToInt even when "UpdateStep" is missing.
        if (jData != null) {
            beforeVersion = jData.getAsString("AppVersion");
            if (beforeVersion == null) {
                beforeVersion = "";
            }

            resOwner = jData.getAsString("ResOwner");
            if (resOwner == null) {
                resOwner = "";
            }
            priCompanyId = jData.getAsString("PriCompanyID");
            if (priCompanyId == null) {
                priCompanyId = "";
            }
            resVersion = jData.getAsString("ResVersion");
            if (resVersion == null) {
                resVersion = "";
            }
            versionDate = jData.getAsString("VersionDate");
            if (versionDate == null) {
                versionDate = "";
            }
            String step = jData.getAsString("UpdateStep");
            updateStep = PbSTD.StringToInt(step);
            resType = jData.getAsString("ResType");
            JSONArray verList = (JSONArray) jData.get("VerList");
            // The app entry and the resource list are replaced only when "VerList" is present.
            // Without it they keep their earlier contents. A type-0 entry replaces appUpdateInfo,
            // and a later type-0 entry overrides an earlier one.
            if (verList != null) {
                appUpdateInfo.clear();
                resUpdateList.clear();

                for (int i = 0; i < verList.size(); i++) {
                    JSONObject item = (JSONObject) verList.get(i);
                    if (item != null) {
                        String type = item.getAsString("Type");
                        int nType = PbSTD.StringToInt(type);
                        if (nType == 0) {
                            appUpdateInfo = parseUpdateInfo(item);
                        } else if (nType == 1 || nType == 2 || nType == 3) {
                            resUpdateList.add(parseUpdateInfo(item));
                        }
                    }

                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns a reset entry with bNeedUpdate false for types outside 0 to 3. Otherwise the entry
     * is marked as needing update and its strings are copied as found, so Method, VerDate,
     * VersionNote and Info can be null when their keys are absent.
     */
    public final PbUpdateInfo parseUpdateInfo(JSONObject item) {
        PbUpdateInfo updateInfo = new PbUpdateInfo();
        String type = item.getAsString("Type");
        int nType = PbSTD.StringToInt(type);
        if (nType != 0 && nType != 1 && nType != 2 && nType != 3) {
            return updateInfo;
        }
        updateInfo.bNeedUpdate = true;
        updateInfo.Type = nType;
        updateInfo.LocalVer = currentResVer;
        updateInfo.Method = item.getAsString("Method");
        updateInfo.RemoteVer = item.getAsString("RemoteVer");
        String remoteVer = "";
        if (updateInfo.RemoteVer != null && !updateInfo.RemoteVer.isEmpty()) {
            String s[] = updateInfo.RemoteVer.split("\\.");
            if (s != null && s.length > 4) {
                remoteVer = s[0] + "." + s[1] + "." + s[2] + "." + s[3];
            }
        }
        if (!TextUtils.isEmpty(remoteVer)) {
            updateInfo.RemoteAppVer = remoteVer;
        }
        updateInfo.VerDate = item.getAsString("VerDate");
        updateInfo.VersionNote = item.getAsString("VersionNote");
        updateInfo.Info = item.getAsString("Info");
        if (item.getAsString("OldVer") != null) {
            updateInfo.OldVer = item.getAsString("OldVer");
        }
        if (item.getAsString("NewVer") != null) {
            updateInfo.NewVer = item.getAsString("NewVer");
        }

        return updateInfo;
    }

    public PbUpdateInfo getAppUpdateInfo() {
        return appUpdateInfo;
    }

    /**
     * Joins the version notes of every normal-method resource with a non-empty note, each followed
     * by "\n". For example notes "A" and "B" give "A\nB\n". An empty list or no matching notes
     * gives "".
     */
    public String getAllNormalInfo() {
        if (resUpdateList == null || resUpdateList.isEmpty()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (PbUpdateInfo info : resUpdateList) {
            if (info != null && info.Method.equals(String.valueOf(METHOD_NORMAL)) &&
                    !TextUtils.isEmpty(info.VersionNote)) {
                sb.append(info.VersionNote);
                sb.append("\n");
            }
        }
        if (sb.length() > 0) {
            PbLog.d(TAG, " get all resource normal upgrades info:" + sb.toString());
            return sb.toString();
        }
        return "";
    }

    /**
     * Fetches info synchronously, reports 1 (listener code 1002) or -1 (1001), and only on success
     * arms the timeout and opens the module session.
     */
    public void startUpgrade(PbIUpgradeStateListener listener) {
        PbLog.d(TAG, "startUpgrade");
        pendingClickUpdate = false;
        stateListener = listener;
        int ret = fetchUpdateInfo();
        if (ret < 0) {
            upgradeState = -1;
        } else {
            upgradeState = 1;
        }
        notifyUpgradeState(upgradeState);
        if (upgradeState >= 0) {
            startTimeout();
            beginUpdate();
        }
    }

    /**
     * Treats any progress report from the module as activity and only pushes the timeout back by
     * another TIMEOUT_MS.
     */
    public void processModuleRepData(Bundle bundle) {
        startTimeout();
    }

    /**
     * Receives the module's asynchronous replies. The timeout is re-armed first, so even an error
     * reply restarts the 10-second window.
     */
    public void processModuleData(Bundle bundle, Activity context) {
        startTimeout();
        int requestID = bundle.getInt("requestNO");
        int functionNO = bundle.getInt("functionNO");
        long errorCode = bundle.getLong("errorCode");
        JSONObject jData = (JSONObject) bundle.getSerializable("jData");
        PbLog.e("upgrade", " on data return reqNO:" + requestID + " FunctionNO:" + functionNO + " \n  errorcode:" + errorCode + " jdata:" + (jData == null ? "null" : jData.toJSONString()));
        // On error the state comes from functionNO, not from the request ID: 1 to 4 map to -4 to
        // -7 and anything else to -4. Those states only report listener code 1001; the session is
        // not ended here.
        if (errorCode < 0) {// error occurred.
            switch (functionNO) {
                case 1:
                    upgradeState = -4;
                    break;
                case 2:
                    upgradeState = -5;
                    break;
                case 3:
                    upgradeState = -6;
                    break;
                case 4:
                    upgradeState = -7;
                    break;
                default:
                    upgradeState = -4;
                    break;
            }
            notifyUpgradeState(upgradeState);
            return;
        }
        // The version-check reply reports state 4 before it is handled, while the download, update
        // and feedback replies report their state after the handling call.
        if (requestID == requestCodes[0]) {
            upgradeState = 4;
            notifyUpgradeState(4);
            handleVersionCheck(jData, context);
            requestCodes[0] = -1;
        } else if (requestID == requestCodes[1]) {
            upgradeState = 5;
            onDownloadResult(jData);
            notifyUpgradeState(upgradeState);
            // After a download, a force-method resource ends the session at once instead of
            // requesting the resource update. This reads currentResInfo, so it expects a resource
            // to have been picked.
            if (currentResInfo.Method.equals(String.valueOf(METHOD_FORCE))) {
                endUpdate(true);
            } else {
                requestUpdateResource();
            }
            requestCodes[1] = -1;
        } else if (requestID == requestCodes[2]) {
            upgradeState = 6;
            onResourceResult(jData);
            notifyUpgradeState(upgradeState);
            proceedNextResource();
            requestCodes[2] = -1;
        } else if (requestID == requestCodes[3]) {
            upgradeState = 7;
            // The feedback reply carries the final LocalVer. With a resumed session pending, the
            // module session is closed without notifying and a fresh one begins at step 0;
            // otherwise the session ends and reports 0 or -8.
            saveLocalResVer(jData);
            notifyUpgradeState(upgradeState);
            if (resumeUpgrade) {
                endUpdate(false);
                beginUpdate();
            } else {
                endUpdate(true);
            }
            requestCodes[3] = -1;
        }

    }

    /**
     * Resource entry now being processed, set by the pickers or by beginUpdate's resume path.
     * handleResource and the download reply read its Method.
     */
    public PbUpdateInfo currentResInfo;

    /**
     * Called after each update-resource reply. It moves to the next pending entry, or sends the
     * feedback request once none are left.
     */
    public final void proceedNextResource() {
        if (hasResourceToUpdate()) {
            PbLog.d(TAG, " continue to next");
            currentResInfo = pickNextUpdateInfo();
            handleResource(currentResInfo.Type);
        } else {
            PbLog.d(TAG, " no resource to upgrade");
            requestUpdateFeedback();
        }
    }

    /**
     * Only acts after the user confirmed an optional app upgrade. It then resets the module step
     * and ends the session, which reports 0 or -8.
     */
    public void checkWhetherClickUpdate() {
        if (pendingClickUpdate) {
            resetUpdateStep(true);
            endUpdate(true);
        }
    }

    /**
     * Routes the UI's answers. Confirming an optional app upgrade only sets a flag. Cancelling
     * goes on to resources when isClickable is set, or else re-dispatches the current step. The
     * two resource answers also fix userSelection for every later normal resource.
     */
    public void handleAction(PbStartupController.STARTUP_ACTION id, int type, boolean isClickable) {
        switch (id) {
            case PB_APK_UPGRADE_UNFORCE_CONFIRM:
                pendingClickUpdate = true;
                break;
            case PB_APK_UPGRADE_UNFORCE_CANCEL:
                if (isClickable) {
                    startResourceUpgrade();
                } else {
                    dispatchUpdateStep(updateStep);
                }
                break;
            case PB_UPGRADE_RES_IGNORE:
                startTimeout();
                userSelection = METHOD_PRIORITY;
                PbLog.d(TAG, " user click /ignore/ button **************");
                continueAfterIgnore();
                break;
            case PB_UPGRADE_RES_CONFIRM:
                startTimeout();
                userSelection = METHOD_FORCE;
                PbLog.d(TAG, " user click /upgrade/ button **************");
                // type is the resource type handed to the listener with listener code 1010, so the
                // download request targets the resource the user was shown.
                requestDownloadResource(type);
                break;
            default:
                break;
        }
    }

    /**
     * The timeout is cancelled because the listener may now wait for the user. An app entry whose
     * Method parses to 1 always raises 1012 and resets the step. Otherwise 1011 is raised unless
     * RemoteAppVer matches, ignoring case, the version stored under "UpdateAvoidVersion". A match
     * skips the app and goes on to resources, or re-dispatches the step when isFinish is false.
     */
    public void updateAppByURL(boolean isFinish, Activity ctx) {
        int hasUpdated = 0;
        cancelTimeout();
        String ignoreVer = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "UpdateAvoidVersion", "");
        int ignore = 0;

        if (appUpdateInfo != null) {
            if (ignoreVer != null && !ignoreVer.isEmpty() && appUpdateInfo.RemoteAppVer != null
                    && ignoreVer.compareToIgnoreCase(appUpdateInfo.RemoteAppVer) == 0) {
                ignore = 1;
            }
            hasUpdated = PbSTD.StringToInt(appUpdateInfo.Method);
        }
        if (ignore == 0 || hasUpdated == 1) {
            if (hasUpdated == 1) {
                stateListener.onUpgradeStateChanged(1012,
                        "", appUpdateInfo, isFinish, -1);
                resetUpdateStep(false);
            } else {
                stateListener.onUpgradeStateChanged(1011,
                        "", appUpdateInfo, isFinish, -1);
            }
        } else // this app version was ignored by the user, go on with the resources
        {
            if (isFinish) {
                startResourceUpgrade();
            } else {
                dispatchUpdateStep(updateStep);
            }
        }
    }

    /**
     * Returns the first resource entry with that type, or null for an empty list or no match.
     */
    public final PbUpdateInfo findUpdateInfoByType(int type) {
        if (resUpdateList != null && !resUpdateList.isEmpty()) {
            for (PbUpdateInfo info : resUpdateList) {
                if (info.Type == type) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Handles the version-check reply. Unlike parseUpdateResponse, it clears the app entry and
     * resource list even when jdata or VerList is missing, so a bare reply leads straight to
     * startResourceUpgrade.
     */
    public final void handleVersionCheck(JSONObject jdata, Activity ctx) {
        appUpdateInfo.clear();
        resUpdateList.clear();
        if (jdata != null) {
            resOwner = jdata.getAsString("ResOwner");
            priCompanyId = jdata.getAsString("PriCompanyID");
            currentResVer = jdata.getAsString("LocalVer");
            // Persists the local resource version under "appresver" in the app preference file,
            // the same key saveLocalResVer writes after feedback.
            PbPreferenceEngine.getInstance().saveString(
                    PbGlobalData.getInstance().getAppPreferenceName(), "appresver",
                    currentResVer);

            JSONArray verList = (JSONArray) jdata.get("VerList");
            if (verList != null) {
                PbLog.d(TAG, "version check:" + verList.toJSONString());
                for (int i = 0; i < verList.size(); i++) {
                    JSONObject item = (JSONObject) verList.get(i);
                    if (item != null) {
                        String strType = item.getAsString("Type");
                        int type = PbSTD.StringToInt(strType);
                        if (type == 0) {
                            appUpdateInfo = parseUpdateInfo(item);
                        } else if (type == 1 || type == 2 || type == 3) {
                            resUpdateList.add(parseUpdateInfo(item));
                        }
                    }
                }
            }
        }
        if (appUpdateInfo.bNeedUpdate) {
            updateAppByURL(true, ctx);
        } else {
            startResourceUpgrade();
        }
    }

    public final void onDownloadResult(JSONObject jData) {
    }

    public final void onResourceResult(JSONObject jData) {
    }

    /**
     * The module call only queues the request. Its returned ID goes into slot 0 for
     * processModuleData to match, and a negative ID reports -4 at once.
     */
    public final void requestVersionCheck() {
        startTimeout();
        PbUpdateService updateService = this.updateService;
        if (updateService == null) {
            upgradeState = -4;
            notifyUpgradeState(upgradeState);
            return;
        }
        int nRequestNO = 0;
        String strParams = "";
        int nRequestID = 0;

        nRequestID = updateService.RequestVersionCheck(nRequestNO, nRequestNO, strParams);
        requestCodes[0] = nRequestID;
        PbLog.d(TAG, "request version check. requestcode:" + nRequestID);
        if (nRequestID < 0) {
            upgradeState = -4;
            notifyUpgradeState(upgradeState);
        }
    }

    /**
     * Passes the resource type as a decimal string under "ResType". The ID goes into slot 1, and
     * failure reports -5.
     */
    public final void requestDownloadResource(int resType) {
        int nRequestID = -1;
        startTimeout();
        PbUpdateService updateService = this.updateService;
        if (updateService == null) {
            upgradeState = -5;
            notifyUpgradeState(upgradeState);
            return;
        }
        int nRequestNO = 0;
        String strParams = "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ResType", String.valueOf(resType));
        strParams = jsonObject.toJSONString();
        nRequestID = updateService.RequestDownloadResource(nRequestNO, nRequestNO, strParams);
        requestCodes[1] = nRequestID;
        PbLog.d(TAG, "request download resource. strParams:" + strParams + " requestcode:" + nRequestID);

        if (nRequestID < 0) {
            upgradeState = -5;
            notifyUpgradeState(upgradeState);
        }
    }

    /**
     * The ID goes into slot 2, whose reply leads to proceedNextResource. Failure reports -6.
     */
    public final void requestUpdateResource() {
        int nRequestID = -1;
        startTimeout();
        PbUpdateService updateService = this.updateService;
        if (updateService == null) {
            upgradeState = -6;
            notifyUpgradeState(upgradeState);
            return;
        }
        int nRequestNO = 0;
        String strParams = "";
        nRequestID = updateService.RequestUpdateResource(nRequestNO, nRequestNO, strParams);
        requestCodes[2] = nRequestID;
        PbLog.d(TAG, "request update resource. requestcode:" + nRequestID);

        if (nRequestID < 0) {
            upgradeState = -6;
            notifyUpgradeState(upgradeState);
        }
    }

    /**
     * Sends the final feedback and stores its ID in slot 3. When the user chose to ignore and the
     * module returns 1 or 2, the session is reset and ended here instead of waiting for a reply.
     */
    public final void requestUpdateFeedback() {
        startTimeout();
        PbUpdateService updateService = this.updateService;
        if (updateService == null) {
            upgradeState = -7;
            notifyUpgradeState(upgradeState);
            return;
        }
        int nRequestNO = 0;
        String strParams = "";

        int nRequestID = updateService.RequestUpdateFeedback(nRequestNO, nRequestNO, strParams);
        PbLog.d(TAG, "request update feedback." + nRequestID);
        requestCodes[3] = nRequestID;

        if (userSelection == METHOD_PRIORITY && (nRequestID == 1 || nRequestID == 2)) {
            resetUpdateStep(true);
            endUpdate(true);
            return;
        }
        // A negative ID reports -7 (listener code 1001), then ends the session, which reports 0 or
        // -8 again.
        if (nRequestID < 0) {
            upgradeState = -7;
            notifyUpgradeState(upgradeState);
            endUpdate(true);
            return;
        }
    }

    /**
     * Returns the module to its first step. Result 0 maps to state 2 and anything else to -2. The
     * state is reported only when isFinish is true, and a reported -2 restarts the session if a
     * resume is pending.
     */
    public final void resetUpdateStep(boolean isFinish) {
        PbUpdateService updateService = this.updateService;
        if (updateService == null) {
            upgradeState = -2;
            notifyUpgradeState(upgradeState);
            return;
        }
        int nRet = updateService.ResetUpdateStep("");
        PbLog.d(TAG, "ResetUpdateStep. ret:" + nRet);
        if (nRet == 0) {
            upgradeState = 2;
        } else {
            upgradeState = -2;
        }
        if (isFinish) {
            notifyUpgradeState(upgradeState);
        }
    }

    // step reported by the update module: 0/6 version check, 1/2 resource, 3/4 update resource, 5 feedback
    public final void dispatchUpdateStep(int step) {
        switch (step) {
            case 0:
            case 6:
                requestVersionCheck();
                break;
            case 1:
            case 2:
                // Resource steps need a picked entry; when currentResInfo is null nothing is sent,
                // and the session is left waiting for the timeout.
                if (currentResInfo != null) {
                    handleResource(currentResInfo.Type);
                }
                break;
            case 3:
            case 4:
                requestUpdateResource();
                break;
            case 5:
                requestUpdateFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * Reads AppVersion, ResVersion and VersionDate from the JSON version file into the fields.
     * Missing keys become null, and unreadable content leaves the fields unchanged because the
     * exception is ignored.
     */
    public final void loadVersionConfig() {
        PbGlobalData global = PbGlobalData.getInstance();
        String strVersionPath = global.getPbresConfPathWithFileName("VersionConfig.cfg");
        PbFileService fileService = new PbFileService(context);
        String strContent = fileService.readFileWithPath(strVersionPath);
        if (strContent != null && !strContent.isEmpty()) {
            try {
                JSONObject jsonObject = (JSONObject) JSONValue.parse(strContent);
                if (jsonObject != null) {
                    beforeVersion = jsonObject.getAsString("AppVersion");
                    resVersion = jsonObject.getAsString("ResVersion");
                    versionDate = jsonObject.getAsString("VersionDate");
                    PbLog.e("upgrade", "read version fig:" + jsonObject.toJSONString());
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Writes only AppVersion, set to the running app version, plus ResOwner and PriCompanyID.
     * fetchUpdateInfo sends those two back on the next run.
     */
    public final void saveVersionConfig() {
        PbGlobalData global = PbGlobalData.getInstance();
        String strVersionPath = global.getPbresConfPathWithFileName("VersionConfig.cfg");

        JSONObject jsonObject = new JSONObject();

        if (currentVersion == null) {
            currentVersion = "";
        }
        jsonObject.put("AppVersion", currentVersion);
        jsonObject.put("ResOwner", resOwner);
        jsonObject.put("PriCompanyID", priCompanyId);

        String strContent = jsonObject.toJSONString();
        if (strContent != null && !strContent.isEmpty()) {
            PbFileService service = new PbFileService(context);
            service.saveFileWithPath(strVersionPath, strContent);
            PbLog.e("upgrade", "write version fig:" + jsonObject.toJSONString());
        }
    }

    /**
     * Starts the resource phase with the first pending entry, or ends the session, reporting 0 or
     * -8, when nothing is pending.
     */
    public final void startResourceUpgrade() {
        if (hasResourceToUpdate()) {
            PbLog.d(TAG, " start upgrade resource.");
            currentResInfo = pickNextUpdateInfo();
            handleResource(currentResInfo.Type);
        } else {
            PbLog.d(TAG, " find no resource to update");
            endUpdate(true);
        }
    }

    /**
     * Returns pending entries in method order priority, then normal, then force, clearing
     * bNeedUpdate on the one returned. For example Methods ["2","0","1"] are returned as "1", "0",
     * "2" over three calls. Entries with any other Method string are never returned.
     */
    public final PbUpdateInfo pickNextUpdateInfo() {
        if (resUpdateList == null || resUpdateList.isEmpty()) {
            return null;
        }
        for (PbUpdateInfo info : resUpdateList) {
            if (info != null && info.bNeedUpdate &&
                    info.Method.equals(String.valueOf(METHOD_PRIORITY))) {
                info.bNeedUpdate = false;
                return info;
            }
        }

        for (PbUpdateInfo info : resUpdateList) {
            if (info != null && info.bNeedUpdate &&
                    info.Method.equals(String.valueOf(METHOD_NORMAL))) {
                info.bNeedUpdate = false;
                return info;
            }
        }

        for (PbUpdateInfo info : resUpdateList) {
            if (info != null && info.bNeedUpdate &&
                    info.Method.equals(String.valueOf(METHOD_FORCE))) {
                info.bNeedUpdate = false;
                return info;
            }
        }
        return null;
    }

    /**
     * A normal-method resource depends on userSelection. The first one raises listener code 1010
     * with all normal notes and waits, with the timeout off, for handleAction. After an ignore,
     * every later one is skipped, and after a confirm, every later one is downloaded. Priority and
     * force resources are always downloaded.
     */
    public final void handleResource(int type) {
        int resMethod = PbSTD.StringToInt(currentResInfo.Method);
        PbLog.e(TAG, " ready to handle resource: type:" + type + " method:" + resMethod);
        if (resMethod == METHOD_NORMAL) {
            switch (userSelection) {
                case METHOD_NORMAL: {// 提示给用户选择
                    cancelTimeout();// 不能自动退出了
                    String allInfo = getAllNormalInfo();
                    stateListener.onUpgradeStateChanged(1010, allInfo, null,
                            false, type);
                }
                break;
                case METHOD_PRIORITY: {// 选择了忽略按钮
                    PbLog.d(TAG, "********** user default selection --/ignore/ --");
                    continueAfterIgnore();
                }
                break;
                case METHOD_FORCE: {// 默认同意
                    PbLog.d(TAG, "********** user default selection --/confirm/ --");
                    requestDownloadResource(type);
                }
                break;
            }
        } else// 优先或者强制更新的都自动下载给用户
        {
            requestDownloadResource(type);
        }
    }

    /**
     * Skips the current resource without downloading it. When none are left, it resets the module
     * step and ends the session rather than sending feedback.
     */
    public final void continueAfterIgnore() {
        if (hasResourceToUpdate()) {
            PbLog.d(TAG, "continue to next");
            currentResInfo = pickNextUpdateInfo();
            handleResource(currentResInfo.Type);
        } else {
            PbLog.d(TAG, " no resource to upgrade");
            resetUpdateStep(true);
            endUpdate(true);
        }
    }

    /**
     * True when at least one entry still has bNeedUpdate set. bNeedUpdate is cleared as entries
     * are picked, so this reports whether any remain unpicked.
     */
    public final boolean hasResourceToUpdate() {
        if (resUpdateList == null || resUpdateList.isEmpty()) {
            return false;
        }
        for (PbUpdateInfo info : resUpdateList) {
            if (info != null && info.bNeedUpdate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call replaces the previous timer, so every request or reply pushes the deadline back by
     * TIMEOUT_MS. The task is scheduled to repeat, but it cancels its timer first, so it fires at
     * most once and posts what 104 with -9.
     */
    public final void startTimeout() {
        cancelTimeout();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
                Message message = new Message();
                message.what = 104;
                message.arg1 = -9;
                mHandler.sendMessage(message);
                PbLog.e("upgrade", " TIME_OUT");
            }
        }, TIMEOUT_MS, TIMEOUT_MS);
    }

    public final void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = null;
    }

    /**
     * A pending resume is consumed here. The step goes back to 0 and the flag is cleared, so the
     * restart runs the full sequence from the version check.
     */
    public final void beginUpdate() {
        if (resumeUpgrade) {
            updateStep = 0;
            resumeUpgrade = false;
        }
        if (updateService == null) {
            upgradeState = -3;
            notifyUpgradeState(upgradeState);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AppVersion", currentVersion);
        jsonObject.put("AppID", APP_ID);
        jsonObject.put("PlatID", PLAT_ID);
        String channelID = PbGlobalData.getInstance().getUpgradeChannel();
        if (channelID == null) {
            channelID = "";
        }
        jsonObject.put("ChannelID", channelID);
        jsonObject.put("CompanyID", companyId);
        jsonObject.put("RootPath", rootPath);
        jsonObject.put("User", userName);
        jsonObject.put("MacAddress", PbGlobalData.getInstance().getLocalMacAddress());
        jsonObject.put("ResOwner", resOwner);
        jsonObject.put("PriCompanyID", priCompanyId);
        String pathFilter = buildPathFilter();
        jsonObject.put("PathFilter", pathFilter);
        jsonObject.put("UUID", PbGlobalData.getInstance().getIMEI(true));

        String strParams = jsonObject.toJSONString();
        // updateStep is 0 after initialize unless fetchUpdateInfo read a non-zero "UpdateStep". In
        // this branch BeginUpdate's return only signals success or failure, and success always
        // dispatches the version check.
        if (updateStep == 0) {
            int ret = updateService.BeginUpdate(0, strParams);
            PbLog.d(TAG, "begin update 0 .strParams:" + strParams);
            updateStep = 0;
            PbLog.d(TAG, "current update step:" + updateStep);
            if (ret < 0) {
                upgradeState = -3;
                notifyUpgradeState(upgradeState);
            } else {
                upgradeState = 3;
                notifyUpgradeState(upgradeState);
                dispatchUpdateStep(updateStep);
            }
        } else {
            // In this branch BeginUpdate returns the module's current step. A negative value is
            // treated as failure and the step is forced back to 0.
            updateStep = updateService.BeginUpdate(1, strParams);
            PbLog.d(TAG, "begin update 1. strParams:" + strParams);
            PbLog.d(TAG, "current update step:" + updateStep);
            if (updateStep < 0) {
                updateStep = 0;
                upgradeState = -3;
                notifyUpgradeState(upgradeState);
            } else {
                upgradeState = 3;
                notifyUpgradeState(upgradeState);
                // Steps 1 to 5 mean an interrupted session. Info is fetched again and the entry
                // matching the returned ResType becomes the only target: the list is cleared so no
                // other resource follows. If the info fetch fails, the saved step is dispatched
                // anyway.
                if (updateStep > 0 && updateStep < 6) {// 在中间某步要继续任务
                    resumeUpgrade = true;
                    int ret = fetchUpdateInfo();
                    if (ret < 0) {
                        dispatchUpdateStep(updateStep);
                    } else {
                        PbUpdateInfo info = findUpdateInfoByType(PbSTD.StringToInt(resType));
                        if (info != null) {
                            PbLog.d(TAG, "proceed to upgrade last  update. info:" + info.toString());
                        }
                        if (info != null && info.bNeedUpdate) {
                            currentResInfo = info;
                            info.bNeedUpdate = false;
                            resUpdateList.clear();
                            dispatchUpdateStep(updateStep);
                        } else {
                            // The interrupted resource is missing or already handled, so the
                            // module step is reset and the session ended. Both report through
                            // notifyUpgradeState, and with resumeUpgrade set, either may begin a
                            // fresh session.
                            resetUpdateStep(true);
                            endUpdate(true);
                        }
                    }
                } else {
                    // Step 0 or 6 leads to a version check; any larger step matches no case in
                    // dispatchUpdateStep and sends nothing.
                    dispatchUpdateStep(updateStep);
                }
            }
        }
    }

    /**
     * Stops the timeout first, so no late -9 follows a closed session. Returns the module's
     * result, 0 meaning success, which notifyUpgradeState's timeout case uses to decide whether to
     * restart. Nothing is reported when isFinish is false.
     */
    public final int endUpdate(boolean isFinish) {
        cancelTimeout();
        PbUpdateService updateService = this.updateService;
        if (updateService == null) {
            upgradeState = -8;
            notifyUpgradeState(upgradeState);
            return -1;
        }
        int ret = updateService.EndUpdate("");
        PbLog.d(TAG, "end update. ret:" + ret);

        if (isFinish) {
            if (ret == 0) {
                notifyUpgradeState(0);
            } else {
                notifyUpgradeState(-8);
            }
        }
        return ret;
    }

    // negative states are errors; a pending resumed upgrade is restarted where possible
    public final void notifyUpgradeState(int state) {
        switch (state) {
            case -9:
                if (endUpdate(false) == 0 && resumeUpgrade) {
                    beginUpdate();
                    break;
                }
                stateListener.onUpgradeStateChanged(1001, "", null,
                        false, -1);
                break;
            case -8:
                resumeUpgrade = false;
                stateListener.onUpgradeStateChanged(1001, "", null,
                        false, -1);
                break;
            case -7:
            case -6:
            case -5:
            case -4:
            case -1:
                stateListener.onUpgradeStateChanged(1001, "", null,
                        false, -1);
                break;
            case -3:
            case -2:
            case 0:
                if (resumeUpgrade) {
                    beginUpdate();
                    break;
                }
                stateListener.onUpgradeStateChanged(1001, "", null,
                        false, -1);
                break;
            case 1:
                stateListener.onUpgradeStateChanged(
                        1002, "", null, false, -1);
                break;
            case 2:
                stateListener.onUpgradeStateChanged(
                        1003, "", null, false, -1);
                break;
            case 3:
                stateListener.onUpgradeStateChanged(
                        1004, "", null, false, -1);
                break;
            case 4:
                stateListener.onUpgradeStateChanged(
                        1005, "", null, false, -1);
                break;
            case 5:
                stateListener.onUpgradeStateChanged(
                        1006, "", null, false, -1);
                break;
            case 6:
                stateListener.onUpgradeStateChanged(
                        1007, "", null, false, -1);
                break;
            case 7:
                stateListener.onUpgradeStateChanged(
                        1008, "", null, false, -1);
                break;
            case 8:
                stateListener.onUpgradeStateChanged(
                        1009, "", null, false, -1);
                break;
            default:
                break;
        }
    }

    public final String readAppVersionName() {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        PbLog.i("PbUpgradeManager", "getAppVersionNameForUpgrade-versionName=" + versionName);
        try {
            String dealVerName = "";
            String temps[] = versionName.split("\\.");
            if (temps != null) {
                StringBuilder value = new StringBuilder();
                int len = temps.length;
                for (int i = 0; i < 3; i++) {
                    if (i < len) {
                        value.append(PbSTD.StringToInt(temps[i]));
                    } else {
                        value.append(String.valueOf(0));
                    }
                    value.append(".");
                }
                value.append(String.valueOf(0));
                dealVerName = value.toString();
                PbLog.i("PbUpgradeManager", "getAppVersionNameForUpgrade-deal ret=" + dealVerName);
                return dealVerName;
            } else {
                return versionName;
            }
        } catch (Exception e) {

        }
        return versionName;
    }

    /**
     * Called with the feedback reply. It updates the field and the "appresver" preference only
     * when the reply is non-null.
     */
    public final void saveLocalResVer(JSONObject jsonObject) {
        if (jsonObject != null) {
            currentResVer = jsonObject.getAsString("LocalVer");
            PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(),
                    "appresver", currentResVer);
        }
    }

    public void onDestroy() {

    }
}
