/*
 * Shows a full-screen androidx dialog that the user cannot cancel and that runs a permission
 * request through a PermissionRequestDialogHolder. onCreate reads the PermissionBean list from the
 * arguments and passes it, with the callback, to the holder. The fragment then forwards view
 * creation, activity creation and permission results to that holder. The holder calls back through
 * the IDialogFragment methods to check, request and dismiss.
 */
package com.wellebex.gmubase.utils.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.wellebex.gmubase.R;

import java.util.ArrayList;

public final class PermissionRequestAndroidxDialog extends DialogFragment implements IDialogFragment {


    private ArrayList<PermissionBean> permissionBeans;
    private PermissionRequestDialogHolder requestHolder;
    private IPermissionCallback permissionCallback;

    /**
     * Call this before onCreate, because onCreate copies the field into the holder only once; a
     * callback set later never reaches the holder.
     */
    public void setPermissionCallback(IPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.Dialog_FullScreen);
        // The arguments must carry the list under "permission_beans"; if no arguments bundle is
        // set, getArguments() returns null and this line throws.
        permissionBeans = getArguments().getParcelableArrayList("permission_beans");
        requestHolder = new PermissionRequestDialogHolder(this);
        requestHolder.setPermissionBeans(permissionBeans);
        requestHolder.setPermissionCallback(permissionCallback);
        // Back presses and outside taps cannot close the dialog, so it closes only through
        // dismissDialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return requestHolder.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestHolder.onActivityCreated();
    }

    @NonNull
    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public boolean checkPermission(@NonNull String permission) {
        return ActivityCompat.checkSelfPermission(getActivity(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String[] permissions) {
        // Reorders the arguments for Fragment's own requestPermissions, so the results come back
        // to this fragment's onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void dismissDialog() {
        this.dismiss();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the super call first, then hands the same request code, permissions and grant
        // results to the holder unchanged.
        requestHolder.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
