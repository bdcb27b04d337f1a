package com.galrero.commutils.platModule;

/**
 * Lets one module find another by name: the found service is put into moduleObj.mModuleObj.
 */
public interface PbAPIManagerInterface {
    int QueryModule(String moduleName, int functionID, Object moduleObj);
}
