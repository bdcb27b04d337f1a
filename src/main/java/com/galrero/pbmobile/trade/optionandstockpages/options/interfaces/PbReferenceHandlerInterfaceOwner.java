/*
 * Lets an owner expose the Fragment that currently acts as its handler.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.interfaces;

import androidx.fragment.app.Fragment;

public interface PbReferenceHandlerInterfaceOwner {
    Fragment getCurrentHandler();
}
