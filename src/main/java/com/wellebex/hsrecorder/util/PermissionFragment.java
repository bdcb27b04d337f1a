/*
 * Fragment that checks one runtime permission and reports the outcome as a Boolean through a
 * Callback. check answers at once when the permission is already granted or is revoked by policy;
 * otherwise it stores the callback and requests the permission, and onRequestPermissionsResult
 * later reports whether the first result was granted. It must be attached to an activity before
 * check runs, since both tests call getActivity().
 */
package com.wellebex.hsrecorder.util;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionFragment extends Fragment {
    /**
     * Lets the result handler ignore responses to other requests.
     */
    final int REQUEST_PERMISSION_CODE=10998;

    /**
     * Set only when a request is sent; each new request overwrites it.
     */
    Callback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==REQUEST_PERMISSION_CODE){
            // an interrupted request delivers empty results
            boolean result=grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED;
            // The boolean is autoboxed, so the callback receives a Boolean.
            callback.onInvoke(result);

        }
    }

    public void check(String perm, Callback callback){
        if (isGranted(perm)){
            callback.onInvoke(true);
            return;
        }
        // A policy-revoked permission is reported as false without asking.
        if (isRevoked(perm)){
            callback.onInvoke(false);
            return;
        }
        this.callback=callback;
        requestPermissions(new String[]{perm},REQUEST_PERMISSION_CODE);

    }

    boolean isRevoked(String perm){
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(perm, getActivity().getPackageName());
    }

    boolean isGranted(String perm){
        return getActivity().checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;
    }
}
