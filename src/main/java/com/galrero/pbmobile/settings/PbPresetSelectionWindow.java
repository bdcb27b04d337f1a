package com.galrero.pbmobile.settings;

import android.content.Context;

import com.galrero.pbmobile.selfstock.view.PbContractMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbSelectionWindow;

/**
 * Choice window of the preset stop-loss/take-profit settings: a titled list with the current
 * choice checked and a close button, without the order-help icon.
 */
public class PbPresetSelectionWindow<T extends PbContractMenuItem> extends PbSelectionWindow<T> {

    public PbPresetSelectionWindow(Context context, MenuInput<T> menuInput) {
        super(context, menuInput);
        showHelpIcon(false);
        showCloseBt(true);
    }
}
