/*
 * Reports the outcome of a procedure: success, a failure message, or a failure Bundle.
 */
package com.galrero.pbmobile.sdk.option;

import android.os.Bundle;

public interface PbProcResultCallback {
    void onSuccess();

    void onFailure(String failure);

    default void onFailure(Bundle bundle){};
}
