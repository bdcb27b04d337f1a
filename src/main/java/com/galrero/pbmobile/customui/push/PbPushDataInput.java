package com.galrero.pbmobile.customui.push;

import com.galrero.hqunit.data.PbCodeInfo;

import java.util.List;

/**
 * Rows of a push-updated list and the contracts they show, in the same order.
 */
public interface PbPushDataInput<T> {
    List<PbCodeInfo> getContracts();

    List<T> getListDatas();
}
