/*
 * Runtime permissions for the screens: hasPermission checks one; request (or requestPermissions) calls
 * open with the permissions when all are granted, else asks the system through a headless fragment of
 * the activity and calls open (all granted) or notOpen (the denied ones, with the purpose text) when the
 * answer comes. The static helpers open the app's settings or explain a refusal in PermissionTipDialog.
 */
package com.eltalin.base.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltalin.base.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();
    private static final int REQUEST_CODE = 0x5e;

    public interface PermissionCallback {
        void open(List<String> permissions);

        void notOpen(List<String> permissions, String title);
    }

    public static PermissionHelper getInstance() {
        return instance;
    }

    public static PermissionHelper instance() {
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (!instance.hasPermission(context, p)) return false;
        }
        return true;
    }

    public void request(Context context, String[] permissions, String title, PermissionCallback callback) {
        request(context, Arrays.asList(permissions), title, callback);
    }

    public void requestPermissions(Context context, String[] permissions, String title, PermissionCallback callback) {
        request(context, Arrays.asList(permissions), title, callback);
    }

    public void requestPermissions(Context context, List<String> permissions, String title, PermissionCallback callback) {
        request(context, permissions, title, callback);
    }

    public void request(Context context, List<String> permissions, String title, PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!hasPermission(context, p)) denied.add(p);
        }
        if (denied.isEmpty()) {
            if (callback != null) callback.open(new ArrayList<>(permissions));
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            if (callback != null) callback.notOpen(denied, title);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.title = title;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Explains that the permissions are needed for the purpose: confirm opens the app's settings and then onContinue, cancel runs onCancel. */
    public static void showPermissionDeniedDialog(Context context, List<String> permissions, String purpose, String continueText, Runnable onContinue, Runnable onCancel) {
        showRationale(context, permissions, purpose, continueText, onContinue, onCancel);
    }

    public static void showRationale(Context context, List<String> permissions, String purpose, String continueText, Runnable onContinue, Runnable onCancel) {
        if (!(context instanceof FragmentActivity)) return;
        Bundle bundle = new Bundle();
        bundle.putString("content", "使用" + purpose + "所需的权限");
        PermissionTipDialog dialog = (PermissionTipDialog) BaseDialogFragment.showDialog((FragmentActivity) context, PermissionTipDialog.class, bundle);
        if (dialog == null) return;
        dialog.setListener(new PermissionTipDialog.PermissionTipListener() {
            @Override
            public void confirm() {
                openAppSettings(context);
                if (onContinue != null) onContinue.run();
            }

            @Override
            public void cancel() {
                if (onCancel != null) onCancel.run();
            }
        });
    }

    /** Asks the system for the permissions and hands the answer to the callback, then removes itself. */
    public static class RequestFragment extends Fragment {
        List<String> permissions;
        String title;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            super.onRequestPermissionsResult(requestCode, names, results);
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) denied.add(names[i]);
            }
            // an interrupted request answers with empty arrays: a cancellation, so what is still not held counts as denied
            if (names.length == 0) {
                for (String p : permissions) {
                    if (!instance.hasPermission(requireContext(), p)) denied.add(p);
                }
            }
            if (callback != null) {
                if (denied.isEmpty()) callback.open(permissions);
                else callback.notOpen(denied, title);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
