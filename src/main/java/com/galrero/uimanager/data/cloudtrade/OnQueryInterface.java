package com.galrero.uimanager.data.cloudtrade;

import java.util.List;

/**
 * Receives the result of a cloud query (condition orders, bound accounts, ...): the parsed list,
 * or the error that stopped the query. Callers that only show results need not handle errors; the
 * bind-account manager has already prompted the user for those.
 */
public interface OnQueryInterface {
    void onQueryOver(List<Object> result);

    default void onQueryError(Throwable throwable) {
    }
}
