/*
 * Reacts to ON_START and ON_STOP of the lifecycle it is registered with. On start it checks the
 * active network through ConnectivityManager. If the network is connected and the tdxTx engine and
 * its session manager both exist, it asks the session manager to reconnect. On stop it calls the
 * optional AppLifecycleObserver. Each step is logged under the tag "xxf".
 */
package tdx.com;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.syvitix.tdxTx.tdxTx;

public class tdxLifecycleObserver implements LifecycleObserver {

    private static final String TAG = "xxf";
    private Context mContext;
    /**
     * Stays null with the one-argument constructor, and then ON_STOP only logs.
     */
    private AppLifecycleObserver mAppLifecycleObserver = null;

    public tdxLifecycleObserver(Context context) {
        this.mContext = context;
    }

    public tdxLifecycleObserver(Context context, AppLifecycleObserver listener) {
        this.mContext = context;
        this.mAppLifecycleObserver = listener;
    }

    /**
     * Called by the lifecycle library through the annotation, not by direct calls.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // 应用进入前台时回调
        Log.d(TAG, "xxf======应用进入前台");
        performForegroundOperations();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // 应用进入后台时回调
        Log.d(TAG, "xxf======应用进入后台");
        performBackgroundOperations();
    }

    private void performForegroundOperations() {
        // 实现从后台返回到前台时需要执行的操作
        Log.d(TAG, "xxf======执行从后台返回到前台的操作");
        // getActiveNetworkInfo may return null when there is no active network, and
        // isConnectedOrConnecting also counts a connection still being set up.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取活动网络信息
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // 检查是否处于连接状态
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected)
        {
            // 根据后台切到前台的情形，考虑走断线重连逻辑
            if (tdxTx.mtdxTxEngine != null && tdxTx.mtdxTxEngine.GetSessionMgrProtocol() != null) {
                Log.d(TAG, "xxf======执行断线重连");
                // Only the option name "reconnect" is given; the other two arguments are empty
                // strings.
                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt("", "reconnect", "");
            }
        } else {
            // 当前没有活动网络或网络未连接
            Log.d(TAG, "网络已断开");
        }
    }

    private void performBackgroundOperations() {
        // 实现进入后台时需要执行的操作
        Log.d(TAG, "xxf======执行进入后台的操作");
        if (mAppLifecycleObserver != null) {
            // The listener's only method is called from here, on ON_STOP.
            mAppLifecycleObserver.onAppForegrounded();
        }
    }
}
