/*
 * Bottom sheet of actions for a player's avatar in a drawing-guessing room: view profile, leave
 * seat, kick, or cancel. The caller passes the target's uid as "action_uid". The sheet compares it
 * with the signed-in user to decide whether to offer leaving the seat (own avatar) or kicking
 * (someone else). Chosen actions go to the ActionListener, and only cancel dismisses the sheet
 * itself.
 */
package com.eltalin.room.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.dialog.BaseBottomDialogFragment;
import com.eltalin.room.R;

/**
 * 你画我猜头像更多Action弹框
 */
public class GuessDrawActionDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    private ActionListener listener;

    private TextView lookInfoView;
    private TextView sitUpView;
    private TextView kickView;
    private TextView cancelView;

    private void initViews(View view) {
        // Without arguments isOwner stays false, so the kick option is shown.
        boolean isOwner = false;
        if (getArguments() != null) {
            String actionUid = getArguments().getString("action_uid");
            isOwner = UserSession.getUid().equals(actionUid);
        }

        lookInfoView = view.findViewById(R.id.tv_action_look_info);
        lookInfoView.setOnClickListener(this);
        sitUpView = view.findViewById(R.id.tv_action_sit_up);
        sitUpView.setOnClickListener(this);
        kickView = view.findViewById(R.id.tv_action_kick);
        kickView.setOnClickListener(this);
        cancelView = view.findViewById(R.id.tv_action_cancel);
        cancelView.setOnClickListener(this);
        // Only sets one of the two buttons to VISIBLE. The other keeps whatever visibility the
        // layout gives it.
        if (isOwner) {
            sitUpView.setVisibility(View.VISIBLE);
        } else {
            kickView.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Look, sit up and kick are forwarded to the listener without dismissing, so the listener
     * decides whether to close the sheet. If no listener is set, those taps do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action_look_info) {
            if (listener != null) {
                listener.onLookInfo();
            }
        } else if (v.getId() == R.id.tv_action_sit_up) {
            if (listener != null) {
                listener.onSitUp();
            }
        } else if (v.getId() == R.id.tv_action_kick) {
            if (listener != null) {
                listener.onKick();
            }
        } else if (v.getId() == R.id.tv_action_cancel) {
            dismissAllowingStateLoss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, as the fragment framework attaches the returned
        // view itself. The views are wired here because this class does its own inflation.
        View root = inflater.inflate(R.layout.dialog_guess_draw_action, container, false);
        initViews(root);
        return root;
    }

    public interface ActionListener {
        void onLookInfo();

        void onSitUp();

        void onKick();
    }
}
