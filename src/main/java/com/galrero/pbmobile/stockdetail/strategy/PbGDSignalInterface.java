package com.galrero.pbmobile.stockdetail.strategy;

import java.util.ArrayList;

/**
 * The strategy signs the K-line draws on its bars.
 */
public interface PbGDSignalInterface {
    ArrayList<PbGDStrategySign> getSigns();
}
