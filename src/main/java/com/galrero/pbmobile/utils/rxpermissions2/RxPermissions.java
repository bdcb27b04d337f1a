/*
 * Builds on an activity or fragment, checks each permission, and hands only the ungranted ones to
 * a UI-less RequestFragment. That fragment is found or added under TAG. It folds the system's
 * per-permission answer into one granted/rationale pair for its single callback, which feeds a
 * PublishSubject limited to one item.
 */
package com.galrero.pbmobile.utils.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permission requests as an Observable. The request goes through a fragment without UI
 * added to the activity, which receives the system's answer.
 */
public class RxPermissions {
    private static final String TAG = "PbRxPermissions";
    private final FragmentActivity mActivity;
    private final FragmentManager mFragmentManager;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        // The fragment constructor below uses the child manager instead, so the helper fragment
        // lives inside that fragment rather than the activity.
        mFragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        mActivity = fragment.getActivity();
        mFragmentManager = fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        // Below Android 6 permissions are granted at install, so every one reads as granted
        // without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits one Permission for all of them together: granted only when every one is granted, and
     * shouldShowRequestPermissionRationale when any denied one may still be asked for. Its name
     * lists the permissions, comma-separated.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        // Only ungranted permissions go to the dialog: for "A" and "B" with "A" already granted,
        // only "B" is requested, yet the emitted name is still "A,B".
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        final String name = TextUtils.join(",", permissions);
        // Nothing to ask, which includes an empty argument list, emits at once with rationale
        // false and never touches the fragment manager.
        if (missing.isEmpty()) {
            return Observable.just(new Permission(name, true, false));
        }
        RequestFragment fragment = getRequestFragment();
        final PublishSubject<Permission> subject = PublishSubject.create();
        fragment.request(missing.toArray(new String[0]), (granted, rationale) ->
                subject.onNext(new Permission(name, granted, rationale)));
        // take(1) completes the stream after the single combined answer.
        return subject.take(1);
    }

    private RequestFragment getRequestFragment() {
        RequestFragment fragment = (RequestFragment) mFragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, so requestPermissions right after
            // finds it attached; the state-loss variant lets it run after the activity saved its
            // state.
            mFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    interface ResultCallback {
        void onResult(boolean granted, boolean rationale);
    }

    /**
     * Public and static so the system can recreate it after a configuration change.
     */
    public static class RequestFragment extends Fragment {
        private ResultCallback mCallback;

        void request(String[] permissions, ResultCallback callback) {
            // Only the latest callback is kept; a second request before the first answer replaces
            // it.
            mCallback = callback;
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array counts as denied with rationale false. Otherwise any denied
            // permission clears granted, and rationale turns true if any denied one may still be
            // asked.
            boolean granted = grantResults.length > 0;
            boolean rationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (mCallback != null) {
                mCallback.onResult(granted, rationale);
                // Cleared so each callback receives at most one result.
                mCallback = null;
            }
        }
    }
}
