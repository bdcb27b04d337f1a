package com.galrero.uimanager.data.cloudtrade;

import java.util.List;

/**
 * Receives the result of a cloud query.
 */
public interface OnQueryInterface {
    void onQueryOver(List<Object> result);
}
