/*
 * Owns the module instances and their shared paths: initialize resolves the work path under the
 * app files directory, startModule creates or starts modules by numeric ID, and stopModule and
 * destroy stop them. Each module's init receives workPath, so initialize must run before
 * startModule. The two PbHQModule instances are created lazily per ID, while the
 * PbTradeSpeedModule, PbTradeModule, PbUpdateModule and PbYunTZModule singletons are fetched when
 * this object is built. The default branch of startModule also sets tradeLogPath, which
 * getTradeLogPath prefers over workPath.
 */
package com.galrero.pbkit.module.internal;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.hqunit.PbHQModule;
import com.galrero.pbkit.dataloop.PbAPIManagerImpl;
import com.galrero.pbkit.dataloop.PbModuleCallbackImpl;
import com.galrero.pbkit.dataloop.PbUICallbackInterface;
import com.galrero.pbkit.dataloop.PbZSZQCallbackImpl;
import com.galrero.pbkit.module.PbModuleController;
import com.galrero.tradeModule.PbTradeModule;
import com.galrero.tradespeedunit.PbTradeSpeedModule;
import com.galrero.updatemodule.PbUpdateModule;
import com.galrero.yuntzmodule.PbYunTZModule;

import java.io.File;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbModuleControllerImpl extends PbModuleController {
    /**
     * Static, so every instance shares it; set by initialize and read in startModule's default
     * branch.
     */
    public static Context appContext;
    public final String TAG = "PbModuleControllerImpl";
    public PbUICallbackInterface dataCallBack;
    /**
     * Created on the first start of ID 90000 and set to null by stopModule(90000), so a later
     * start builds a new one.
     */
    public PbHQModule hqModule;
    /**
     * Same life cycle as hqModule, for ID 90009.
     */
    public PbHQModule hqExtModule;

    /**
     * getMapPbModuleObject returns this map itself, so entries one caller puts in are seen by
     * every later caller.
     */
    public HashMap<String, Object> moduleObjects = new HashMap<String, Object>();

    public String workPath = "";
    public String tradeLogPath = "";

    /**
     * Taken from getInstance when this object is constructed; the null checks in destroy and
     * startModule guard these fields.
     */
    public PbTradeSpeedModule tradeSpeedModule = PbTradeSpeedModule.getInstance();
    public PbTradeModule tradeModule = PbTradeModule.getInstance();
    public PbUpdateModule updateModule = PbUpdateModule.getInstance();
    public PbYunTZModule yunTZModule = PbYunTZModule.getInstance();

    @Override
    public void initialize(Context context, String workPath_) {
        this.appContext=context;
        workPath = workPath_;
        // A relative path such as "pbres/native" becomes the files directory plus "/pbres/native";
        // null or empty gives the files directory itself.
        if (workPath != null && !workPath.isEmpty()) {
            workPath = appContext.getFilesDir().getPath() + "/" + workPath;
        } else {
            workPath = appContext.getFilesDir().getPath();
        }
    }

    @Override
    public void destroy(){
        // Stops every module that is set but leaves the fields assigned, unlike stopModule, which
        // also clears the market-data modules.
        if(hqModule != null){
            hqModule.stop();
        }
        if(hqExtModule != null){
            hqExtModule.stop();
        }
        if(tradeSpeedModule != null){
            tradeSpeedModule.stop();
        }
        if(tradeModule != null){
            tradeModule.stop();
        }
        if(updateModule != null){
            updateModule.stop();
        }
        if(yunTZModule != null){
            yunTZModule.stop();
        }
    }

    @Override
    public HashMap<String, Object> getMapPbModuleObject() {
        return moduleObjects;
    }

    @Override
    public String getModuleWorkPath() {
        return workPath;
    }

    @Override
    public String getTradeLogPath() {
        // Falls back to workPath until startModule's default branch has built the trade log path.
        if(!TextUtils.isEmpty(tradeLogPath)){
            return tradeLogPath;
        }
        return workPath;
    }

    @Override
    public void registerDataCallBack(PbUICallbackInterface uiCallback) {
        this.dataCallBack = uiCallback;
    }

    @Override
    public PbUICallbackInterface getPoboDataCallBack() {
        return this.dataCallBack;
    }

    @Override
    public int queryModule(String moduleName, int functionID,Object funcDefList) {
        return PbAPIManagerImpl.getInstance().QueryModule(moduleName,functionID,funcDefList);
    }

    @Override
    public void stopModule(int moduleID){
        // Only IDs 90000 and 90009 can be stopped here; any other ID is ignored.
        if(moduleID == 90000){
            if(hqModule != null){
                hqModule.stop();
                hqModule = null;
            }
        }else if(moduleID == 90009){
            if(hqExtModule != null){
                hqExtModule.stop();
                hqExtModule = null;
            }
        }
    }

    @Override
    public void startModule(int moduleID,PbAPIManagerInterface APIManager,PbModuleCallbackInterface callback,String initParam){
        // For 90000 and 90009 the caller's APIManager, callback and initParam are passed through;
        // an existing instance is reused and initialised again.
        if(moduleID == 90000){
            if(hqModule == null){
                hqModule = new PbHQModule();
            }
            hqModule.init(workPath, 90000,APIManager, callback,initParam);
            hqModule.start();
        }else if(moduleID == 90001){
            // 90001 不启动任何模块
        }else if(moduleID == 90009){
            if(hqExtModule == null){
                hqExtModule = new PbHQModule();
            }
            hqExtModule.init(workPath, 90009,APIManager, callback,initParam);
            hqExtModule.start();
        }else{
            // Any other ID, such as -1 from launchAppCommon, starts all four singleton modules
            // with fixed IDs 90003, 90002, 90006 and 90007, using the shared PbAPIManagerImpl and
            // PbModuleCallbackImpl instances and ignoring the arguments passed in.
            if(tradeSpeedModule != null){
                tradeSpeedModule.init(workPath, 90003, PbAPIManagerImpl.getInstance(), PbModuleCallbackImpl.getInstance(), "");
                tradeSpeedModule.start();
            }
            if(tradeModule != null){
                JSONObject js = new JSONObject();
                // The trade log folder is the files directory plus "/tradelog", created when
                // absent; errors while creating it are ignored.
                tradeLogPath = appContext.getFilesDir().getPath();
                if(!TextUtils.isEmpty(tradeLogPath)){
                    tradeLogPath += "/tradelog";
                    js.put("LogPath", tradeLogPath);
                    js.toJSONString();
                    try {
                        File file = new File(tradeLogPath);
                        if (!file.exists()){
                            file.mkdirs();
                        }
                    } catch (Exception e){
                    }
                }
                // Only the trade module gets a third callback, PbZSZQCallbackImpl, where the
                // others take a string parameter.
                tradeModule.init(workPath, 90002, PbAPIManagerImpl.getInstance(), PbModuleCallbackImpl.getInstance(), PbZSZQCallbackImpl.getInstance());
                tradeModule.start();
            }
            if(updateModule != null){
                updateModule.init(workPath, 90006, PbAPIManagerImpl.getInstance(), PbModuleCallbackImpl.getInstance(), "");
                updateModule.start();
            }
            PbLog.d(TAG, "Start Yun Init");
            if(yunTZModule != null){
                // Builds the init parameter {"setting":[{"datapath":"<files dir>"}]}, with an
                // empty datapath if getPath returned null.
                JSONObject dirObject = new JSONObject();
                JSONArray dirArray = new JSONArray();
                JSONObject settingObject = new JSONObject();

                String filePath = appContext.getFilesDir().getPath();
                if (filePath == null){
                    filePath = "";
                }
                settingObject.put("datapath", filePath);
                dirArray.add(settingObject);
                dirObject.put("setting", dirArray);
                String yunInitParam = dirObject.toJSONString();
                int result = yunTZModule.init(workPath, 90007, PbAPIManagerImpl.getInstance(), PbModuleCallbackImpl.getInstance(), yunInitParam);
                // A negative init result counts as failure: the module is not started and only the
                // code is logged.
                if(result >= 0){
                    PbLog.d(TAG, "" + result);
                    int res = yunTZModule.start();
                    PbLog.d(TAG, "" + res);
                } else {
                    PbLog.d(TAG, "" + result);
                }
            }
        }
    }
}
