// Stand-in for the push SDK's service (a push service that is not rebuilt): it holds no
// connection and accepts no binding.
package com.engagelab.privates.common.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MTCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
