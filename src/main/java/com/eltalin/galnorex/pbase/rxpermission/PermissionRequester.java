/*
 * Asks for runtime permissions and tells, as one value, whether all were granted.
 */
package com.eltalin.galnorex.pbase.rxpermission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class PermissionRequester {
    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Requests the missing ones; the value is true when every permission is granted afterwards. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                activity.requestPermissions(permissions, 1);
            }
            return granted;
        });
    }
}
