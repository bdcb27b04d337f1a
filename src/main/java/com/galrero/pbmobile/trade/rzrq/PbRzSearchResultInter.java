/*
 * Callback contract that delivers one search result as a code info object.
 */
package com.galrero.pbmobile.trade.rzrq;

import com.galrero.hqunit.data.PbCodeInfo;

public interface PbRzSearchResultInter {
    /**
     * 回调搜索结果
     * @param codeInfo
     */
    void searchResult(PbCodeInfo codeInfo);
}
