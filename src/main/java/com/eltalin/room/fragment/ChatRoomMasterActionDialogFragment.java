/*
 * Builds a bottom-sheet menu of moderation and interaction actions for one room seat or user, and
 * reports the tapped action as a string key through its result callback. onCreateView first copies
 * the fragment arguments into fields. bindActionViews then decides each action's visibility and
 * label from those fields and UserSession, and onClick later reads the same fields (seatId and the
 * two chosen action keys). Most taps dismiss the dialog after sending their key, but taps stopped
 * by the seat-9 check show a toast and leave it open. onStart makes the window transparent,
 * bottom-anchored and full width.
 */
package com.eltalin.room.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.dialog.BaseBottomDialogFragment;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.room.R;

import java.util.ArrayList;

import util.ToastUtils;

public class ChatRoomMasterActionDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener{

    private int roomType;
    private int seatType;
    private int powerRole;
    private boolean canPlayMusic;
    private boolean isInSeat;
    private boolean isAnchor;
    private boolean isMySelf;
    private boolean canSpeak;
    private boolean canSendMessage;
    private int seatUserType;
    private int seatId;
    /**
     * Set in onCreateView from getActivity before the views are bound, because the
     * ContextCompat.getColor calls that colour the labels need it.
     */
    private Context context;
    /**
     * 0 means no uid holds the magic change on the target. Any other value is compared with the
     * session uid, and the option shows only when they match.
     */
    private int magicChangeUid;
    private int hallucinationChangeUid;
    private String targetUid;
    private String seatUid;
    /**
     * Chosen in bindActionViews only when the magic option is made visible, and sent unchanged by
     * onClick.
     */
    private String magicActionKey;
    private String hallucinationActionKey;
    private boolean showSpecialPower;
    private ArrayList<String> privilegeList;
    private boolean isByPubScreen;
    private boolean userOnSeat;

    /**
     * True for power role 1 or 2, for a super admin, or for the anchor. Only the seat type 2 and 0
     * branches use it, to show set-to-seat and disable-sit.
     */
    private boolean hasManagePower() {
        return powerRole == 1 || powerRole == 2 || UserSession.getInstance().getUserInfo().isSuperAdmin() || isAnchor;
    }

    /**
     * Copies every argument into fields each time the view is created. A key missing from the
     * Bundle reads as 0, false or null. Keys, including userIsOnSear, must match the caller's
     * spelling exactly.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        roomType = arguments.getInt("mRoomType");
        seatType = arguments.getInt("mSeatType");
        powerRole = arguments.getInt("mPowerRole");
        canPlayMusic = arguments.getBoolean("mCanPlayMusic");
        isInSeat = arguments.getBoolean("mIsInSeat");
        isAnchor = arguments.getBoolean("mIsAnchor");
        isMySelf = arguments.getBoolean("mIsMySelf");
        canSpeak = arguments.getBoolean("mCanSpeak");
        canSendMessage = arguments.getBoolean("mCanSendMessage");
        seatUserType = arguments.getInt("mSeatUserType");
        seatId = arguments.getInt("seatId");
        magicChangeUid = arguments.getInt("magicChangeUid");
        hallucinationChangeUid = arguments.getInt("hallucinationChangeUid");
        targetUid = arguments.getString("uid");
        seatUid = arguments.getString("seatUid");
        isByPubScreen = arguments.getBoolean("isByPubScreen");
        userOnSeat = arguments.getBoolean("userIsOnSear");
        privilegeList = arguments.getStringArrayList("mPrivilegeList");
        showSpecialPower = arguments.getBoolean("showSpecialPower");
    }

    /**
     * Resolves every action view, sets visibility and labels from the argument fields, then makes
     * this fragment the click listener of all of them. Later steps override earlier ones. The
     * seat-type branch shows items. The pub-screen and seatId checks inside the seat type 1 branch
     * hide some of them again. The roomType 5 check at the end hides music permission and manager
     * whatever came before.
     */
    private void bindActionViews(View root) {
        TextView magicChangeView = root.findViewById(R.id.tv_action_magic_change);
        TextView hallucinationView = root.findViewById(R.id.tv_action_hallucination);
        TextView setUpDownMicView = root.findViewById(R.id.tv_action_set_to_up_down_mai);
        TextView setToLeaveRoomView = root.findViewById(R.id.tv_action_set_to_leave_room);
        TextView setToManagerView = root.findViewById(R.id.tv_action_set_to_manager);
        TextView imChatView = root.findViewById(R.id.tv_im_chat);
        TextView sendGiftView = root.findViewById(R.id.tv_action_send_gift);
        TextView lookInfoView = root.findViewById(R.id.tv_action_look_info);
        TextView muteView = root.findViewById(R.id.tv_action_mute);
        TextView speakForbidView = root.findViewById(R.id.tv_action_speak_forbid);
        TextView parodySpeechView = root.findViewById(R.id.tv_action_parody_speech);
        TextView shapeShiftingView = root.findViewById(R.id.tv_action_shape_shifting);
        TextView setObserverView = root.findViewById(R.id.tv_action_set_observer);
        TextView setToSeatView = root.findViewById(R.id.tv_action_set_to_seat);
        TextView disableSitView = root.findViewById(R.id.tv_action_disable_sit);
        TextView openMusicPermissionView = root.findViewById(R.id.tv_action_open_music_permission);
        TextView cancelView = root.findViewById(R.id.tv_action_cancel);
        // Magic is offered only when special powers are on, a target uid exists, and the holder is
        // either 0 or the session uid. Example: magicChangeUid 0 gives the apply label with key
        // magic_change. A value equal to the session uid gives the relieve label with
        // relieve_magic. Any other uid hides the option.
        if (!showSpecialPower || TextUtils.isEmpty(targetUid) || (magicChangeUid != 0 && magicChangeUid != Integer.parseInt(UserSession.getUid()))) {
            magicChangeView.setVisibility(View.GONE);
        } else {
            magicChangeView.setVisibility(View.VISIBLE);
            if (magicChangeUid == 0) {
                magicChangeView.setText("魔法变变变");
                magicActionKey = "magic_change";
            } else {
                magicChangeView.setText("解除魔法");
                magicActionKey = "relieve_magic";
            }

        }
        // Same rule as magic, but it depends on seatUid rather than targetUid and picks between
        // hallucination_change and relieve_hallucination.
        if (!showSpecialPower || TextUtils.isEmpty(seatUid) || (hallucinationChangeUid != 0 && hallucinationChangeUid != Integer.parseInt(UserSession.getUid()))) {
            hallucinationView.setVisibility(View.GONE);
        } else {
            hallucinationView.setVisibility(View.VISIBLE);
            if (hallucinationChangeUid == 0) {
                hallucinationView.setText("幻影分身");
                hallucinationActionKey = "hallucination_change";
            } else {
                hallucinationView.setText("解除幻影分身");
                hallucinationActionKey = "relieve_hallucination";
            }
        }
        // Only seat types 2, 0 and 1 change these items. Any other seat type leaves them as the
        // layout defines them, apart from the magic and hallucination options set above.
        if (seatType == 2) {
            // Here up/down mic requires power role 1 or a super admin, while seat type 0 needs no
            // role. Both exclude the anchor and anyone already in a seat.
            if ((powerRole == 1 || UserSession.getInstance().getUserInfo().isSuperAdmin()) && !isAnchor && !isInSeat) {
                setUpDownMicView.setVisibility(View.VISIBLE);
            }
            if (hasManagePower()) {
                setToSeatView.setVisibility(View.VISIBLE);
                disableSitView.setVisibility(View.VISIBLE);
            }
            // The label is set even when the view stays hidden for users without manage power.
            disableSitView.setText("打开此麦位");
        } else if (seatType == 0) {
            if (!isAnchor && !isInSeat) {
                setUpDownMicView.setVisibility(View.VISIBLE);
            }
            if (hasManagePower()) {
                setToSeatView.setVisibility(View.VISIBLE);
                disableSitView.setVisibility(View.VISIBLE);
            }
        } else if (seatType == 1) {
            // On one's own seat the menu offers only the down-mic label and the profile item.
            if (isMySelf) {
                setUpDownMicView.setVisibility(View.VISIBLE);
                setUpDownMicView.setText("下麦");
                lookInfoView.setVisibility(View.VISIBLE);
            } else {
                // The first matching role wins. Power role 1 or a super admin gets the full set,
                // including manager toggling. Otherwise the anchor acts, and otherwise power role
                // 2, which acts only on seat user type 0. Example: an anchor facing seatUserType 0
                // gets leave-room, music, observer, mic ban and speech ban, but facing
                // seatUserType 1 gets none of them.
                if (powerRole == 1 || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                    setToManagerView.setVisibility(View.VISIBLE);
                    setToLeaveRoomView.setVisibility(View.VISIBLE);
                    setObserverView.setVisibility(View.VISIBLE);
                    updateMicForbidView(muteView);
                    updateSpeakForbidView(speakForbidView);
                    // Seat user types 2 and 3 show the cancel-manager label in the highlight
                    // colour. Any other type shows set-manager in the default colour.
                    if (seatUserType == 2 || seatUserType == 3) {
                        setToManagerView.setText("取消管理");
                        setToManagerView.setTextColor(ContextCompat.getColor(context, R.color.color_2FC2FF));
                    } else {
                        setToManagerView.setText("设为管理");
                        setToManagerView.setTextColor(ContextCompat.getColor(context, R.color.color_global_2));
                    }
                    updateMusicPermissionView(openMusicPermissionView);
                } else if (isAnchor) {
                    if (seatUserType != 1) {
                        if (seatUserType == 0) {
                            setToLeaveRoomView.setVisibility(View.VISIBLE);
                        }
                        updateMusicPermissionView(openMusicPermissionView);
                        setObserverView.setVisibility(View.VISIBLE);
                        updateMicForbidView(muteView);
                        updateSpeakForbidView(speakForbidView);
                    }
                } else if ((powerRole == 2 || UserSession.getInstance().getUserInfo().isSuperAdmin()) && seatUserType == 0) {
                    setToLeaveRoomView.setVisibility(View.VISIBLE);
                    updateMicForbidView(muteView);
                    updateSpeakForbidView(speakForbidView);
                    setObserverView.setVisibility(View.VISIBLE);
                    updateMusicPermissionView(openMusicPermissionView);
                }
                // Profile viewing shows for any other user. Private chat and gifts also need a
                // non-zero power role.
                lookInfoView.setVisibility(View.VISIBLE);
                if (powerRole != 0) {
                    imChatView.setVisibility(View.VISIBLE);
                    sendGiftView.setVisibility(View.VISIBLE);
                }
            }
            // These hides run after the role branch, so they override it. From the public screen,
            // seat movement is removed, and if the user is not seated, music, mic ban, observer
            // and disable-sit go too. From a seat with a negative seatId, music, mic ban, observer
            // and chat are removed.
            if (isByPubScreen) {
                setToSeatView.setVisibility(View.GONE);
                setUpDownMicView.setVisibility(View.GONE);
                if (!userOnSeat) {
                    openMusicPermissionView.setVisibility(View.GONE);
                    muteView.setVisibility(View.GONE);
                    setObserverView.setVisibility(View.GONE);
                    disableSitView.setVisibility(View.GONE);
                }
            } else {
                if (seatId < 0) {
                    openMusicPermissionView.setVisibility(View.GONE);
                    muteView.setVisibility(View.GONE);
                    setObserverView.setVisibility(View.GONE);
                    imChatView.setVisibility(View.GONE);
                }
            }
            // Seat 8 never offers music permission, and the shape-shifting check below excludes it
            // as well.
            if (8 == seatId) {
                openMusicPermissionView.setVisibility(View.GONE);
            }
            // Parody speech needs privilege "3" and a target other than oneself. Shape shifting
            // needs privilege "2", a seated user and a seat other than 8. Each is explicitly
            // hidden when its rule fails.
            if (showSpecialPower && ChatRoomDetailInfo.isPrivilege(privilegeList, "3") && !isMySelf) {
                parodySpeechView.setVisibility(View.VISIBLE);
            } else {
                parodySpeechView.setVisibility(View.GONE);
            }
            if (showSpecialPower && ChatRoomDetailInfo.isPrivilege(privilegeList, "2") && seatId != 8 && userOnSeat) {
                shapeShiftingView.setVisibility(View.VISIBLE);
            } else {
                shapeShiftingView.setVisibility(View.GONE);
            }
        }
        // Listeners are attached to every view, hidden or not. A GONE view cannot be tapped, so
        // visibility alone decides which keys can be sent.
        setUpDownMicView.setOnClickListener(this);
        setToLeaveRoomView.setOnClickListener(this);
        setToManagerView.setOnClickListener(this);
        imChatView.setOnClickListener(this);
        sendGiftView.setOnClickListener(this);
        lookInfoView.setOnClickListener(this);
        muteView.setOnClickListener(this);
        speakForbidView.setOnClickListener(this);
        setObserverView.setOnClickListener(this);
        setToSeatView.setOnClickListener(this);
        disableSitView.setOnClickListener(this);
        openMusicPermissionView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        magicChangeView.setOnClickListener(this);
        hallucinationView.setOnClickListener(this);
        parodySpeechView.setOnClickListener(this);
        shapeShiftingView.setOnClickListener(this);
        // Runs last, so room type 5 hides music permission and manager even where a branch above
        // showed them.
        if (roomType == 5) {
            openMusicPermissionView.setVisibility(View.GONE);
            setToManagerView.setVisibility(View.GONE);
        }
    }

    // Seat 9 is the exclusive throne seat; its guest cannot be managed.
    private boolean checkSpecialSeatBlocked() {
        // Returns true after a toast only for seatId 9. Callers then return early, so no key is
        // sent and the dialog is not dismissed.
        if (9 == seatId) {
            ToastUtils.show("无法对专属王座贵宾设置");
            return true;
        }
        return false;
    }

    /**
     * canSendMessage true gives the lift-ban label and false the ban label. The view is always
     * made visible here, so callers invoke this only where the item should show.
     */
    private void updateSpeakForbidView(TextView speakForbidView) {
        speakForbidView.setVisibility(View.VISIBLE);
        if (canSendMessage) {
            speakForbidView.setText("解除禁言");
        } else {
            speakForbidView.setText("禁言");
        }
    }

    /**
     * canPlayMusic true shows the close label in the highlight colour, and false shows the open
     * label in the default colour. context must already be set.
     */
    private void updateMusicPermissionView(TextView openMusicPermissionView) {
        openMusicPermissionView.setVisibility(View.VISIBLE);
        if (canPlayMusic) {
            openMusicPermissionView.setText("关闭音乐权限");
            openMusicPermissionView.setTextColor(ContextCompat.getColor(context, R.color.color_2FC2FF));
        } else {
            openMusicPermissionView.setText("打开音乐权限");
            openMusicPermissionView.setTextColor(ContextCompat.getColor(context, R.color.color_global_2));
        }
    }

    /**
     * The speech item uses the opposite mapping: here canSpeak true shows the ban label and false
     * the lift-ban label.
     */
    private void updateMicForbidView(TextView muteView) {
        muteView.setVisibility(View.VISIBLE);
        if (canSpeak) {
            muteView.setText("禁麦");
        } else {
            muteView.setText("解除禁麦");
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the view id and sends a fixed key per action, except magic and hallucination,
        // which send the key chosen in bindActionViews. Leave-room and observer skip the seat-9
        // block for super admins. Mute, disable-sit, speech ban and the special actions block
        // everyone.
        if (v.getId() == R.id.tv_action_set_to_up_down_mai) {
            callback.onResult("result_set_to_up_down_mai");
        } else if (v.getId() == R.id.tv_action_set_to_leave_room) {
            if (!UserSession.getInstance().getUserInfo().isSuperAdmin() && checkSpecialSeatBlocked()) {
                return;
            }
            callback.onResult("result_set_to_leave_room");
        } else if (v.getId() == R.id.tv_action_set_to_manager) {
            callback.onResult("result_set_to_manager");
        } else if (v.getId() == R.id.tv_im_chat) {
            callback.onResult("result_im_chat");
        } else if (v.getId() == R.id.tv_action_send_gift) {
            callback.onResult("result_send_gift");
        } else if (v.getId() == R.id.tv_action_look_info) {
            callback.onResult("result_look_info");
        } else if (v.getId() == R.id.tv_action_mute) {
            if (checkSpecialSeatBlocked()) {
                return;
            }
            callback.onResult("result_mute");
        } else if (v.getId() == R.id.tv_action_set_observer) {
            if (!UserSession.getInstance().getUserInfo().isSuperAdmin() && checkSpecialSeatBlocked()) {
                return;
            }
            callback.onResult("result_set_observer");
        } else if (v.getId() == R.id.tv_action_set_to_seat) {
            callback.onResult("result_set_to_seat");
        } else if (v.getId() == R.id.tv_action_disable_sit) {
            if (checkSpecialSeatBlocked()) {
                return;
            }
            callback.onResult("result_disable_sit");
        } else if (v.getId() == R.id.tv_action_open_music_permission) {
            callback.onResult("result_open_music_permission");
        } else if (v.getId() == R.id.tv_action_speak_forbid) {
            if (checkSpecialSeatBlocked()) {
                return;
            }
            // The speech-ban item reports message_mute, distinct from the mic ban's result_mute.
            callback.onResult("message_mute");
        } else if (v.getId() == R.id.tv_action_magic_change) {
            if (checkSpecialSeatBlocked()) {
                return;
            }
            callback.onResult(magicActionKey);
        } else if (v.getId() == R.id.tv_action_hallucination) {
            if (checkSpecialSeatBlocked()) {
                return;
            }
            callback.onResult(hallucinationActionKey);
        } else if (v.getId() == R.id.tv_action_parody_speech) {
            if (checkSpecialSeatBlocked()) {
                return;
            }
            callback.onResult("parody_speech");
        } else if (v.getId() == R.id.tv_action_shape_shifting) {
            if (checkSpecialSeatBlocked()) {
                return;
            }
            callback.onResult("shape_shifting");
        }
        // Reached by every tap that was not blocked, including cancel and unmatched ids, which
        // send nothing before closing.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be read and context set before bindActionViews, because its visibility
        // rules use the fields and its colour calls use context.
        readArguments();
        context = getActivity();
        View root = inflater.inflate(R.layout.dialog_chat_room_master_action, container, false);
        bindActionViews(root);
        return root;
    }

    @Override
    public void onStart() {
        // Window changes come after super.onStart, once the dialog has its window. A null window
        // keeps the default styling, but outside-touch cancel is still enabled.
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // A colour of 0 is fully transparent, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
