/*
 * Resolves module names to service objects. QueryModule asks find for the service, stores it in
 * the caller's PbModuleObject and turns the outcome into a status code. find checks the
 * controller's registered module map first and only then the built-in names. A registered object
 * therefore overrides the built-in service of the same name.
 */
package com.galrero.pbkit.dataloop;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbkit.module.PbModuleController;
import com.galrero.pbkit.module.internal.PbModuleControllerImpl;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.tradespeedunit.PbTradeSpeedModule;
import com.galrero.updatemodule.PbUpdateModule;
import com.galrero.yuntzmodule.PbYunTZModule;

/**
 * Finds a running module's service by its name ("PbModuleHQ", "PbModuleTrade", ...) and puts it
 * into the PbModuleObject given. Returns 0 when found, -1 when no such module runs.
 */
public class PbAPIManagerImpl implements PbAPIManagerInterface {
    private static PbAPIManagerImpl instance;

    public static synchronized PbAPIManagerImpl getInstance() {
        if (instance == null) {
            instance = new PbAPIManagerImpl();
        }
        return instance;
    }

    @Override
    public int QueryModule(String moduleName, int functionID, Object moduleObj) {
        Object service = find(moduleName);
        // The holder receives the result even when it is null, so a reused holder is cleared on
        // failure. A holder of another type gets nothing, but the return code still reports the
        // lookup.
        if (moduleObj instanceof PbModuleObject) {
            ((PbModuleObject) moduleObj).mModuleObj = service;
        }
        return service == null ? -1 : 0;
    }

    Object find(String name) {
        if (name == null) return null;
        PbModuleController controller = PbModuleController.getInstance();
        Object registered = controller.getMapPbModuleObject() == null ? null : controller.getMapPbModuleObject().get(name);
        if (registered != null) return registered;
        // The two HQ services can only be reached when the controller is a PbModuleControllerImpl
        // whose module field is set; otherwise they resolve to null and QueryModule returns -1.
        PbModuleControllerImpl impl = controller instanceof PbModuleControllerImpl ? (PbModuleControllerImpl) controller : null;
        switch (name) {
            case "PbModuleHQ":
                return impl != null && impl.hqModule != null ? impl.hqModule.getHQService() : null;
            case "PbModuleHQWP":
                return impl != null && impl.hqExtModule != null ? impl.hqExtModule.getHQService() : null;
            case "PbModuleTrade":
                // The trade, speed, notification and upgrade services come from their own
                // singletons, whatever the controller type.
                return PbTradeRequestService.getInstance();
            case "PbModuleTradeSpeed":
                return PbTradeSpeedModule.getInstance().getService();
            case "PbModuleYunTZ":
                return PbYunTZModule.getInstance().getYTZService();
            case "PbModuleUpgrade":
                return PbUpdateModule.getInstance().getUpdateService();
            default:
                return null;
        }
    }
}
