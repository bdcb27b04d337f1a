package com.galrero.commutils.platModule;

/**
 * Out-parameter of a module query: the API manager puts the module's service object here.
 */
public class PbModuleObject {
    public Object mModuleObj;
}
