/*
 * Follows the same flow as the androidx dialog, but on the platform android.app.DialogFragment.
 * onCreate takes the PermissionBean list from the arguments and wires it, with the callback, into
 * a PermissionRequestDialogHolder. The fragment forwards lifecycle calls and permission results to
 * that holder, and the holder uses the IDialogFragment methods to check, request and dismiss.
 */
package com.wellebex.gmubase.utils.permission;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.wellebex.gmubase.R;

import java.util.ArrayList;

public final class PermissionRequestNonAndroidxDialog extends DialogFragment implements IDialogFragment {


    private ArrayList<PermissionBean> permissionBeans;
    private PermissionRequestDialogHolder requestHolder;
    private IPermissionCallback permissionCallback;

    /**
     * This only takes effect if it is called before onCreate, which hands the current value to the
     * holder once.
     */
    public void setPermissionCallback(IPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.Dialog_FullScreen);
        // The arguments bundle must hold the list under "permission_beans"; without arguments,
        // getArguments() returns null and this line throws a NullPointerException.
        permissionBeans = getArguments().getParcelableArrayList("permission_beans");
        requestHolder = new PermissionRequestDialogHolder(this);
        requestHolder.setPermissionBeans(permissionBeans);
        requestHolder.setPermissionCallback(permissionCallback);
        // The dialog cannot be cancelled, so only dismissDialog closes it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return requestHolder.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestHolder.onActivityCreated();
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public boolean checkPermission(String permission) {
        return ActivityCompat.checkSelfPermission(getActivity(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermissions(int requestCode, String[] permissions) {
        // android.app.Fragment#requestPermissions is only available from API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(permissions, requestCode);
    }

    @Override
    public void dismissDialog() {
        this.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the holder after the super call, passing the request code and both arrays
        // unchanged.
        requestHolder.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
