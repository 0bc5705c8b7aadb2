/*
 * Edits an existing chat room. At start it fetches the room's current edit info and the list of
 * room types, and fills the form from them. On completion it sends only the fields that differ
 * from the fetched values. The two requests run independently: bindRoomInfo and the type-list
 * callback both call refreshSelectedType, which acts only once roomInfo and typeList are both
 * present, so either arrival order works. A picked avatar's local path is kept in the avatar
 * view's tag; on completion it is uploaded first and the returned URL is handed to submitRoomInfo.
 */
package com.eltalin.room.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoRequest;
import com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoResponse;
import com.eltalin.base.network.entity.chatroom.ChatRoomType;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomTypeAdapter;

import upload.UploadManager;

import helper.TextWatchHelper;
import common.ImagePathUtil;

import picker.ImagePicker;

import java.util.ArrayList;

import util.AresLogger;
import util.ScreenUtils;
import util.ToastUtils;

/**
 * Reached through ARouter by this path; roomId comes from the launching intent's "roomId" string
 * extra, copied in by the generated injector.
 */
@Route(path = "/room/ChatRoomEditActivity")
public class ChatRoomEditActivity extends BaseActivity {
    private RoundImageView avatarView;
    private EditText roomNameEdit;
    private EditText announcementEdit;
    private ImageView deleteNameView;
    private ArrayList<ChatRoomType> typeList;
    private ArrayList<String> labelList;
    private TextView typeView;
    private TextView allPeopleView;
    private TextView managerView;
    private TextView noSpeakView;
    private TextView announcementStatusView;
    private TextView nameStatusView;
    private TextView photoStatusView;
    private LinearLayout typeContainer;
    private String selectedTypeLabel;//选择的类型标签（展示用）
    /**
     * Stays -1 until refreshSelectedType finds the room's current type in typeList or the picker
     * confirms one; the completion click refuses to submit while it is -1, unless the room's type
     * id is 3.
     */
    private int selectedTypeIndex = -1;//选择的类型集合下标
    /**
     * Holds 0, 1 or 2 as chosen through setSpeakLimit; submitRoomInfo sends it only when it
     * differs from roomInfo.getSpeakLimits().
     */
    private int speakLimit = 0;
    @Autowired
    String roomId;
    /**
     * Null until loadRoomInfo succeeds; both the completion click and the avatar click return
     * early while it is null, and submitRoomInfo relies on that.
     */
    private ChatRoomEditInfoResponse roomInfo;
    /**
     * Written only by the completion click, just before submitRoomInfo reads it.
     */
    private String roomName;


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_chatroom;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.room_edit);
        avatarView = findViewById(R.id.avatar_riv);
        roomNameEdit = findViewById(R.id.room_name_et);
        announcementEdit = findViewById(R.id.et_input_announcemnet);
        deleteNameView = findViewById(R.id.delete_name_iv);
        typeView = findViewById(R.id.tv_chatroom_type);
        typeContainer = findViewById(R.id.ll_chatroom_type);
        allPeopleView = findViewById(R.id.tv_all_people);
        managerView = findViewById(R.id.tv_manager_and_service);
        noSpeakView = findViewById(R.id.tv_no_speak);
        announcementStatusView = findViewById(R.id.tv_announcement_status);
        nameStatusView = findViewById(R.id.tv_name_status);
        photoStatusView = findViewById(R.id.tv_photo_status);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, ScreenUtils.dpToPx(15.0F), false);
        itemDecoration.setEnabled(true);

        avatarView.setOnClickListener(this);
        deleteNameView.setOnClickListener(this);
        allPeopleView.setOnClickListener(this);
        managerView.setOnClickListener(this);
        noSpeakView.setOnClickListener(this);
        typeContainer.setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        // Runs on every change to the name text, including the programmatic setText in
        // bindRoomInfo, so the delete icon matches the loaded title.
        TextWatchHelper.watchText(roomNameEdit, s -> toggleDeleteIcon(s));

        loadRoomInfo();
        // labelList is created after this call but is filled only inside the async success
        // callback, where it is appended in typeList order.
        loadTypeList();
        labelList = new ArrayList<>();
        // Highlights option 0 until bindRoomInfo replaces it with the server's value.
        setSpeakLimit(speakLimit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code given to ImagePicker.with in onClick; other request codes, or a
        // result with no data, leave the current avatar untouched.
        if (requestCode == 21 && data != null) {
            String avatarPath = ImagePathUtil.getPath(data);
            // The tag carries the local file path to the completion click, which uploads it; with
            // no pick the tag stays null and counts as empty there.
            avatarView.setTag(avatarPath);
            ImageLoader.loadLocal(mActivity, avatarPath, avatarView);
            // Once an image is picked the avatar itself stops taking clicks, while the camera icon
            // stays visible as the way to pick again.
            avatarView.setEnabled(false);
            findViewById(R.id.iv_camera).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.delete_name_iv) {
            roomNameEdit.setText("");
        } else if (view.getId() == R.id.tv_complete) {
            final String avatar = (String) avatarView.getTag();
            // Trimmed, so a name of only spaces is treated as empty and rejected.
            roomName = roomNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(roomName)) {
                ToastUtils.show(R.string.room_input_name);
                return;
            }
            if (roomInfo == null) {
                return;
            }
            // Example: a room whose type id is 3 submits without any label; any other type needs
            // selectedTypeIndex set, either by matching the current type or through the picker.
            if (roomInfo.getTypeId() != 3 && selectedTypeIndex == -1) {
                ToastUtils.show(R.string.please_select_room_label_type);
                return;
            }

            // With no new avatar, submitRoomInfo is called directly and no progress is shown
            // first; its closeProgress then runs anyway.
            if (TextUtils.isEmpty(avatar)) {
                submitRoomInfo("");
            } else {
                uploadAvatar(avatar);
            }
        } else if (view.getId() == R.id.avatar_riv || view.getId() == R.id.iv_camera) {
            if (roomInfo == null) {
                return;
            }
            // Icon status 0 is the same state that bindRoomInfo marks as "checking"; picking is
            // refused while it holds.
            if (roomInfo.getIconStatus() == 0) {
                ToastUtils.showText("图片正在审核中");
                return;
            }
            // Reuses request code 21 so that the result lands in onActivityResult.
            ImagePicker.with(mActivity, 21)
                    .start(true, ScreenUtils.dpToPx(300.0F), ScreenUtils.dpToPx(300.0F), 1, 1, "图片上传设置为房间封面");
        } else if (view.getId() == R.id.ll_chatroom_type) {
            showTypePicker();
        } else if (view.getId() == R.id.tv_all_people) {
            setSpeakLimit(0);
        } else if (view.getId() == R.id.tv_manager_and_service) {
            setSpeakLimit(1);
        } else if (view.getId() == R.id.tv_no_speak) {
            setSpeakLimit(2);
        }
    }

    /**
     * On failure it only closes the progress and logs; nothing is submitted and the form stays as
     * it was. On success the progress stays up until submitRoomInfo's request ends.
     */
    private void uploadAvatar(String avatar) {
        showMProgress();
        UploadManager.getInstance().upload("avatar", avatar, new UploadManager.UploadCallback() {
            @Override
            public void uploadEnd() {
                AresLogger.log("ChatRoomEditActivity", "uploadEnd");
            }

            @Override
            public void uploadFail() {
                closeProgress();
                AresLogger.log("ChatRoomEditActivity", "uploadFail");
            }

            @Override
            public void uploadProgress(int progress) {
                AresLogger.log("ChatRoomEditActivity", "progress:  " + progress);
            }

            @Override
            public void uploadSuccess(String url) {
                submitRoomInfo(url);
            }
        });
    }

    /**
     * Builds a diff against roomInfo: roomId is always set, and every other field is set only when
     * it changed. Example: fetched title "A" and typed "A" leaves the title out, while typed "B"
     * sends it. Both fields equal to the fetched values still sends a request that carries only
     * roomId and type/speak changes.
     */
    private void submitRoomInfo(String avastarUrl) {
        // Unlike the name, the announcement is not trimmed, so added trailing spaces count as a
        // change.
        final String announcement = announcementEdit.getText().toString();
        final ChatRoomEditInfoRequest request = new ChatRoomEditInfoRequest();
        // The icon is sent only when an upload produced a URL that differs from the stored one.
        if (!TextUtils.isEmpty(avastarUrl) && !roomInfo.getIcon().equals(avastarUrl)) {
            request.setIcon(avastarUrl);
        }
        request.setRoomid(roomId);
        if (!roomInfo.getTitle().equals(roomName)) {
            request.setTitle(roomName);
        }
        if (!roomInfo.getAnnouncement().equals(announcement)) {
            request.setAnnouncement(announcement);
        }
        if (selectedTypeIndex != -1) {
            // The id is turned into a string for the request and parsed back for the comparison;
            // for example, id 5 becomes "5", then 5, and it is sent only if the room's typeId is
            // not 5.
            String newId = "" + typeList.get(selectedTypeIndex).getId();
            if (roomInfo.getTypeId() != Integer.parseInt(newId)) {
                request.setTypeId(newId);
            }
        }
        if (roomInfo.getSpeakLimits() != speakLimit) {
            request.setSpeakLimits(String.valueOf(speakLimit));
        }

        // onFinallyEnd closes the progress after both success and error; only success shows the
        // server's message and closes the screen.
        BizLayer.getInstance().getChatRoomModule().updateChatRoomEditInfo(request, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(HttpResponse result) {
                ToastUtils.showText(result.content);
                finish();
            }
        });
    }

    /**
     * Only success is handled here; if the request fails, roomInfo stays null, so the completion
     * and avatar clicks do nothing.
     */
    private void loadRoomInfo() {
        BizLayer.getInstance().getChatRoomModule().getChatRoomEditInfo(roomId, new AresSubscriber<ChatRoomEditInfoResponse>() {

            @Override
            protected void onSuccess(ChatRoomEditInfoResponse response) {
                bindRoomInfo(response);
            }
        });
    }

    private void loadTypeList() {
        BizLayer.getInstance().getChatRoomModule().getChatRoomTypeList(1, new AresSubscriber<ArrayList<ChatRoomType>>() {

            // Returns false, unlike loadRoomInfo, which keeps the default behaviour.
            @Override
            public boolean onErrorToast() {
                return false;
            }

            @Override
            protected void onSuccess(ArrayList<ChatRoomType> response) {
                typeList = response;
                // Labels are added in the same order as typeList, so a picker position can be used
                // directly as an index into typeList.
                for (int i = 0; i < typeList.size(); i++) {
                    labelList.add(typeList.get(i).getLabel());
                }
                refreshSelectedType();
            }
        });
    }

    /**
     * Status values are -1, 1 and 0, with 1 marked approved in the code. Any other value matches
     * no case and leaves that status view as laid out. Status 0 locks the announcement and name
     * inputs. For the avatar, status 0 only shows the label, and onClick blocks picking.
     */
    private void bindRoomInfo(ChatRoomEditInfoResponse response) {
        roomInfo = response;
        if (3 == roomInfo.getTypeId()) {//类型为3时不展示标签类型选择条目
            typeContainer.setVisibility(View.GONE);
        }
        final String aver = roomInfo.getIcon();
        int statusAnnouncement = response.getAnnouncementStatus();
        int statusAvatar = response.getIconStatus();
        int statusTitle = response.getTitleStatus();

        // An empty icon shows the default placeholder block; otherwise it loads the stored icon
        // and reveals the camera button.
        if (TextUtils.isEmpty(aver)) {
            findViewById(R.id.ll_default).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_default).setVisibility(View.GONE);
            ImageLoader.loadWithPlaceholder(avatarView.getContext(), aver, avatarView, R.mipmap.default_photo);
            findViewById(R.id.iv_camera).setVisibility(View.VISIBLE);
        }

        switch (statusAnnouncement) {
            case -1:
                announcementStatusView.setText(getString(R.string.room_check_failure));
                announcementStatusView.setVisibility(View.VISIBLE);
                break;
            case 1:
                announcementStatusView.setVisibility(View.GONE);//1审核通过
                break;
            case 0:
                announcementEdit.setEnabled(false);
                announcementStatusView.setText(getString(R.string.room_checking));
                announcementStatusView.setVisibility(View.VISIBLE);
                break;
        }
        switch (statusTitle) {
            case -1:
                nameStatusView.setText(getString(R.string.room_check_failure));
                nameStatusView.setVisibility(View.VISIBLE);
                break;
            case 1:
                nameStatusView.setVisibility(View.GONE);
                break;
            case 0:
                roomNameEdit.setEnabled(false);
                nameStatusView.setText(getString(R.string.room_checking));
                nameStatusView.setVisibility(View.VISIBLE);
                break;
        }
        switch (statusAvatar) {
            case -1:
                photoStatusView.setText(getString(R.string.room_check_failure));
                photoStatusView.setVisibility(View.VISIBLE);
                break;
            case 1:
                photoStatusView.setVisibility(View.GONE);
                break;
            case 0:
                photoStatusView.setText(getString(R.string.room_checking));
                photoStatusView.setVisibility(View.VISIBLE);
                break;
        }

        // The fields are filled after the status checks; a field disabled for status 0 still shows
        // its current text.
        roomNameEdit.setText(response.getTitle());
        announcementEdit.setText(response.getAnnouncement());
        // This covers the case where the type list arrived first; if not, the type-list callback
        // repeats the call later.
        refreshSelectedType();
        setSpeakLimit(response.getSpeakLimits());
    }

    private void toggleDeleteIcon(String text) {
        if (text.length() > 0) {
            deleteNameView.setVisibility(View.VISIBLE);
        } else {
            deleteNameView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter position indexes typeList because labelList was built in the same order. If
     * reading the selection throws, dismiss is skipped and the dialog stays open.
     */
    private void onTypeChosen(ChatRoomTypeAdapter adapter, Dialog dialog, View view) {
        try {
            int position = adapter.getSelectedPosition();
            selectedTypeLabel = typeList.get(position).getLabel();
            selectedTypeIndex = position;
            typeView.setText(selectedTypeLabel);
            dialog.dismiss();
        } catch (Exception e) {
            ToastUtils.show(R.string.please_select_room_label_type);
        }
    }

    /**
     * Builds a new bottom dialog on each tap. The adapter gets the label text currently shown, and
     * the labels are laid out in a 4-column grid. If the types have not loaded yet, labelList is
     * empty.
     */
    private void showTypePicker() {
        final Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_select_label, null);
        // Only tv_renzheng_now is wired, as the confirm button.
        view.findViewById(R.id.tv_next_time).setVisibility(View.GONE);

        RecyclerView rvMain = view.findViewById(R.id.rv_main);
        final ChatRoomTypeAdapter adapter = new ChatRoomTypeAdapter(typeView.getText().toString());
        rvMain.setAdapter(adapter);
        rvMain.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter.addData(labelList);
        view.findViewById(R.id.tv_renzheng_now).setOnClickListener(view1 -> onTypeChosen(adapter, dialog, view1));
        dialog.setContentView(view);
        // After setContentView the view has layout params; widening them to the screen width makes
        // the sheet span the full width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Hides the type label until both the room info and a non-empty type list are present.
     */
    private void refreshSelectedType() {
        if (roomInfo == null || typeList == null || typeList.size() == 0) {
            typeView.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId() == roomInfo.getTypeId()) {//找到选中标签的位置
                selectedTypeIndex = i;
                // Setting i to the size ends the loop after the first match. Without a match,
                // selectedTypeIndex keeps its earlier value, -1 at first.
                i = typeList.size();
            }
        }
        typeView.setVisibility(View.VISIBLE);
        // The bounds check prevents indexing outside typeList when no match was found.
        if (selectedTypeIndex > -1 && selectedTypeIndex < typeList.size()) {
            typeView.setText(typeList.get(selectedTypeIndex).getLabel());
        }
    }

    /**
     * Resets all three options to the default colour, then highlights the one for limit. A value
     * outside 0–2 is still stored, but no option is highlighted.
     */
    private void setSpeakLimit(int limit) {
        speakLimit = limit;
        allPeopleView.setTextColor(Color.parseColor("#AFB2BF"));
        managerView.setTextColor(Color.parseColor("#AFB2BF"));
        noSpeakView.setTextColor(Color.parseColor("#AFB2BF"));
        switch (limit) {
            case 0:
                allPeopleView.setTextColor(Color.parseColor("#262628"));
                break;
            case 1:
                managerView.setTextColor(Color.parseColor("#262628"));
                break;
            case 2:
                noSpeakView.setTextColor(Color.parseColor("#262628"));
                break;
        }
    }

}
