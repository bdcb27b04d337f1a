package com.galrero.commutils.platModule;

public interface PbModuleCallbackInterface {
}
