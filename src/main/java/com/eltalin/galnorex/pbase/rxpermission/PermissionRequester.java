/*
 * Asks for runtime permissions and tells, as one value, whether all were granted.
 */
package com.eltalin.galnorex.pbase.rxpermission;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.UUID;

import io.reactivex.Observable;

public class PermissionRequester {
    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Requests the missing ones; the value is true when every permission is granted afterwards. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(
                        "rxpermission-" + UUID.randomUUID(), new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                            boolean allGranted = true;
                            for (String permission : permissions) {
                                allGranted &= Boolean.TRUE.equals(result.get(permission));
                            }
                            emitter.onNext(allGranted);
                            emitter.onComplete();
                        });
                emitter.setCancellable(launcher::unregister);
                launcher.launch(permissions);
                return;
            }
            emitter.onNext(granted);
            emitter.onComplete();
        });
    }
}
