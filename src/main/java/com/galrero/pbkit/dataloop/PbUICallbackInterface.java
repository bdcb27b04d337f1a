package com.galrero.pbkit.dataloop;

import com.galrero.uimanager.uicontroll.PbDataCommand;

/**
 * Takes the modules' data events, turned into commands, to the UI side.
 */
public interface PbUICallbackInterface {
    void onDataCommand(PbDataCommand command);
}
