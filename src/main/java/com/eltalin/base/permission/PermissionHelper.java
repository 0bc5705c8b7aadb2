/*
 * Runtime permissions: request asks for the missing ones (through a headless fragment of the
 * activity, which hears the answer) and tells the callback open(granted) when all are granted,
 * else notOpen(denied, what they are for). The dialogs explain a refusal and offer to go on
 * without the permissions or to give up.
 */
package com.eltalin.base.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public interface PermissionCallback {
        void open(List<String> permissionList);

        void notOpen(List<String> deniedList, String permissionMessage);
    }

    private static final String TAG = "PermissionHelper";
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public boolean hasPermission(FragmentActivity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(FragmentActivity activity, List<String> permissions, String message, PermissionCallback callback) {
        requestPermissions(activity, permissions, message, callback);
    }

    public void requestPermissions(FragmentActivity activity, List<String> permissions, String message, PermissionCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.open(permissions);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.missing = missing;
        fragment.message = message;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    /** Explains which permissions are off; "go on" runs onContinue, cancel runs onCancel. */
    public static void showPermissionDeniedDialog(FragmentActivity activity, List<String> denied, String message, String continueText, Runnable onContinue, Runnable onCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("使用" + message + "需要开启相关权限")
                .setPositiveButton(continueText, (d, w) -> onContinue.run())
                .setNegativeButton("取消", (d, w) -> onCancel.run())
                .show();
    }

    public static void showRationale(FragmentActivity activity, List<String> denied, String message, String continueText, Runnable onContinue, Runnable onCancel) {
        showPermissionDeniedDialog(activity, denied, message, continueText, onContinue, onCancel);
    }

    /** Asks for the missing permissions and hands the answer to the callback. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 4101;
        List<String> permissions;
        List<String> missing;
        String message;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.open(permissions);
            } else {
                callback.notOpen(denied, message);
            }
        }
    }
}
