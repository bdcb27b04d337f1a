/*
 * Starts push SDK initialization and passes device and login parameters to the cloud-notice
 * module. registerXg starts SDK init once the app is ready while bInitJpushSuc is false, and sends
 * the parameters on its first call. onRegisterSuc sets bInitJpushSuc and sends them again with
 * whatever registration ID the SDK now reports. Each module-facing method looks up "PbModuleYunTZ"
 * into a cached PbModuleObject when needed. If the lookup fails, the method returns without
 * acting, or returns -1 for the int methods.
 */
package com.galrero.pbmobile.ytz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKModular;
import com.galrero.thirdsdkinterface.PbJPushManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.yuntzmodule.PbYunTZRequestService;

import java.util.Map;

import net.minidev.json.JSONObject;

public class PbYTZSystemParamManager {

    private static final String TAG = "JIGUANG_PbYTZSystemParamManager";
    /**
     * Being volatile lets the double-checked locking in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile PbYTZSystemParamManager instance = null;

    public boolean bInitJpushSuc = false;
    public boolean hasModified = false;

    private boolean isXgEnabled = false;
    /**
     * Read once when the instance is built; isXgEnabled becomes true only if the "enable" entry
     * equals "true", ignoring case.
     */
    private Map<String, String> xgConfigMap = PbGlobalData.getInstance().getXgConfigInfo();
    private PbModuleObject mPbYunModuleObject;

    private PbJPushManagerInterface mProxyInstance;

    private PbYTZSystemParamManager() {
        if (xgConfigMap != null) {
            isXgEnabled = "true".equalsIgnoreCase(xgConfigMap.get("enable"));
        }

        if (mProxyInstance == null) {
            mProxyInstance = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbJPushManagerInterface.class);
        }
    }

    public static PbYTZSystemParamManager getInstance() {
        // The field is read once into a local. The second check inside the lock stops two threads
        // that both saw null from each building an instance.
        PbYTZSystemParamManager localInstance = instance;
        if (localInstance == null) {
            synchronized (PbYTZSystemParamManager.class) {
                localInstance =instance ;
                if (localInstance == null) {
                    instance = localInstance = new PbYTZSystemParamManager();
                }
            }
        }
        return localInstance;
    }

    public void registerXg() {

        // In modular mode the app is ready only when APP_STATUS is 1; otherwise a main activity
        // must be on the activity stack.
        boolean ready = false;
        if (PbSDKModular.getInstance().isModularBoolean()) {
            ready = PbMobileApplication.APP_STATUS == 1;
        } else {
            if (PbActivityStack.getInstance().getMainActivity() != null) {
                ready = true;
            }
        }

        // Init is tried on every call while bInitJpushSuc is false and the app is ready, so it can
        // run more than once before the success callback arrives.
        if ((!bInitJpushSuc
                && ready
        )) {
            PbLog.d("JIGUANG", "init start");
            Context context = PbGlobalData.getInstance().getContext();

            if (mProxyInstance != null) {
                mProxyInstance.init(context);
            }
        }

        // hasModified only guards this call; modifyYuntzParams still runs on every onRegisterSuc.
        if (!hasModified) {
            modifyYuntzParams();
            hasModified = true;
        }
    }

    public void onRegisterSuc() {
        Log.d(TAG, "onRegisterSuc: ");
        bInitJpushSuc = true;
        modifyYuntzParams();
    }


    public void modifyYuntzParams() {
        // The holder is created once and queryModule fills its mModuleObj; a failed lookup leaves
        // mModuleObj null, so the next call tries again.
        if (mPbYunModuleObject == null) {
            mPbYunModuleObject = new PbModuleObject();
        }

        if (mPbYunModuleObject.mModuleObj == null) {
            PbKitMain.getInstance().queryModule("PbModuleYunTZ", 0, mPbYunModuleObject);
        }
        if (mPbYunModuleObject.mModuleObj == null) //排除
        {
            return;
        }
        JSONObject params = new JSONObject();

        JSONObject publicParams = new JSONObject();

        String devId = PbGlobalData.getInstance().getIMEI(true);
        // Keeps at most the first 32 characters; a 40-character id is cut to its first 32.
        publicParams.put("uuid", devId.length() > 32 ? devId.substring(0, 32) : devId);  //只保留32位
        publicParams.put("device_type", "2");
        publicParams.put("orgcode", PbGlobalData.getInstance().getJGID_Pub());
        publicParams.put("client_code", "5090002");

        String version = PbGlobalData.getInstance().getAppAndInnerVer();
        PbLog.d("Yuntz","version=" + version);
        publicParams.put("client_ver", version);
        // 厂商推送 token
        String registrationID = null;

        if (mProxyInstance != null) {
            registrationID = mProxyInstance.getRegistrationID(PbGlobalData.getInstance().getContext());
        }
        PbLog.d("YTZ","[modifyYuntzParams] JIGUANG_regId= " + registrationID);

        // device_token, user_id and auth_token are added only when non-empty, so before
        // registration or login the module gets no such keys rather than empty strings.
        if (!TextUtils.isEmpty(registrationID)) publicParams.put("device_token", registrationID);

        JSONObject privateParams = new JSONObject();
        String userId = PbGlobalData.getInstance().getCloudCertifyUserId();
        if (!TextUtils.isEmpty(userId))
            privateParams.put("user_id", userId);

        String token = PbGlobalData.getInstance().getCloudCertifyToken();
        if (!TextUtils.isEmpty(token))
            privateParams.put("auth_token", token);

        params.put("public", publicParams);
        params.put("private", privateParams);
        String paramsJson = params.toJSONString();
        // The ModifyParam return code is only logged. IsServiceReady is called right after, and
        // its result is not used.
        int ret = ((PbYunTZRequestService) mPbYunModuleObject.mModuleObj).ModifyParam(paramsJson);
        ((PbYunTZRequestService) mPbYunModuleObject.mModuleObj).IsServiceReady();
        // 私有参数含认证令牌，不写入日志
        PbLog.d("YTZ", "ret=" +ret + ",params= " + publicParams.toJSONString());
    }


    public void reloadConfig() {
        if (mPbYunModuleObject == null) {
            mPbYunModuleObject = new PbModuleObject();
        }
        if (mPbYunModuleObject.mModuleObj == null) {
            PbKitMain.getInstance().queryModule("PbModuleYunTZ", 0, mPbYunModuleObject);
        }
        if (mPbYunModuleObject.mModuleObj == null) //排除
        {
            return;
        }

        ((PbYunTZRequestService) mPbYunModuleObject.mModuleObj).ReloadConfig();
    }


    public void checkActive() {
        if (mPbYunModuleObject == null) {
            mPbYunModuleObject = new PbModuleObject();
        }
        if (mPbYunModuleObject.mModuleObj == null) {
            PbKitMain.getInstance().queryModule("PbModuleYunTZ", 0, mPbYunModuleObject);
        }
        if (mPbYunModuleObject.mModuleObj == null) //排除
        {
            return;
        }

        ((PbYunTZRequestService) mPbYunModuleObject.mModuleObj).CheckActive();
    }

    /**
     * Returns -1 when the module cannot be found; otherwise returns the module's own readiness
     * code.
     */
    public int IsServiceReady() {
        if (mPbYunModuleObject == null) {
            mPbYunModuleObject = new PbModuleObject();
        }
        if (mPbYunModuleObject.mModuleObj == null) {
            PbKitMain.getInstance().queryModule("PbModuleYunTZ", 0, mPbYunModuleObject);
        }
        if (mPbYunModuleObject.mModuleObj == null) //排除
        {
            return -1;
        }

        return ((PbYunTZRequestService) mPbYunModuleObject.mModuleObj).IsServiceReady();
    }

    /**
     * -1 also means the module is missing here, so it is not a message count.
     */
    public int GetUnReadMsgCount() {
        if (mPbYunModuleObject == null) {
            mPbYunModuleObject = new PbModuleObject();
        }
        if (mPbYunModuleObject.mModuleObj == null) {
            PbKitMain.getInstance().queryModule("PbModuleYunTZ", 0, mPbYunModuleObject);
        }
        if (mPbYunModuleObject.mModuleObj == null) //排除
        {
            return -1;
        }

        return ((PbYunTZRequestService) mPbYunModuleObject.mModuleObj).GetUnReadMsgCount();
    }
}
