/*
 * Lets the user choose among notifications, microphone and camera, with all three selected at
 * start. Tapping the open-all view hands the chosen list to a PermissionsListener. Tapping a row
 * toggles both its entry in the list and its check icon's visibility, which keeps the two in step.
 * Closing dismisses without calling the listener.
 */
package com.eltalin.main.dialog;

import android.view.View;
import android.widget.ImageView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.main.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionsDialogFragment extends CenterBaseDialogFragment {
    private ImageView cameraIcon;
    private ImageView micIcon;
    private ImageView noticeIcon;
    /**
     * Holds the keys of the selected items: "notify" and the Android permission names. An item
     * toggled back on is appended at the end.
     */
    private final List<String> selectedPermissions = new ArrayList<>();
    private PermissionsListener listener;

    public void setListener(PermissionsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_permissions;
    }

    @Override
    public void bindView(View v) {
        noticeIcon = (ImageView) v.findViewById(R.id.notice_iv);
        micIcon = (ImageView) v.findViewById(R.id.mic_iv);
        cameraIcon = (ImageView) v.findViewById(R.id.camera_iv);
        // All five views route their clicks to this fragment's onClick.
        v.findViewById(R.id.notice_layout).setOnClickListener(this);
        v.findViewById(R.id.mic_layout).setOnClickListener(this);
        v.findViewById(R.id.camera_layout).setOnClickListener(this);
        v.findViewById(R.id.all_open_tv).setOnClickListener(this);
        v.findViewById(R.id.close_dialog).setOnClickListener(this);

        // All three items start selected.
        selectedPermissions.add("notify");
        selectedPermissions.add("android.permission.RECORD_AUDIO");
        selectedPermissions.add("android.permission.CAMERA");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.close_dialog) {
            dismiss();
        } else if (v.getId() == R.id.all_open_tv) {
            // The listener receives this field itself, not a copy.
            dismiss();
            if (listener != null) {
                listener.onConfirm(selectedPermissions);
            }
        } else if (v.getId() == R.id.notice_layout) {
            // Each row toggles membership: if present, the key is removed and the icon hidden; if
            // absent, it is added and the icon shown. Example: tapping the mic row once leaves
            // ["notify", CAMERA], and tapping it again appends RECORD_AUDIO after CAMERA.
            if (selectedPermissions.contains("notify")) {
                selectedPermissions.remove("notify");
                noticeIcon.setVisibility(View.GONE);
            } else {
                selectedPermissions.add("notify");
                noticeIcon.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.mic_layout) {
            if (selectedPermissions.contains("android.permission.RECORD_AUDIO")) {
                selectedPermissions.remove("android.permission.RECORD_AUDIO");
                micIcon.setVisibility(View.GONE);
            } else {
                selectedPermissions.add("android.permission.RECORD_AUDIO");
                micIcon.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.camera_layout) {
            if (selectedPermissions.contains("android.permission.CAMERA")) {
                selectedPermissions.remove("android.permission.CAMERA");
                cameraIcon.setVisibility(View.GONE);
            } else {
                selectedPermissions.add("android.permission.CAMERA");
                cameraIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface PermissionsListener {
        void onConfirm(List<String> permissions);
    }
}
