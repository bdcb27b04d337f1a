/*
 * Single-method callback that tdxLifecycleObserver calls while handling ON_STOP.
 */
package tdx.com;

public interface AppLifecycleObserver {
    void onAppForegrounded();
}
