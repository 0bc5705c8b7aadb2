/*
 * Lets the user build a new chat room from a cover image, a name and a room type, then sends a
 * create request and enters the room it returns. installViews wires the views and grids, then
 * loads the type catalogue, which is a list of classes that each hold a list of room types.
 * Picking a class fills the second grid with that class's types, and picking a type sets
 * selectedTypeId. Every input change recomputes the submit button's selected state. On submit, a
 * local image is uploaded first, and the uploaded URL is then passed to createRoom.
 */
package com.eltalin.room.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.RoomTypeClassData;
import com.eltalin.base.network.entity.chatroom.RoomTypeClassListData;
import com.eltalin.base.network.entity.chatroom.RoomTypeInfo;
import com.eltalin.base.widget.recycler.GridItemDecoration;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.CreateRoomAdapter;
import com.eltalin.room.adapter.CreateRoomClassAdapter;

import upload.UploadManager;

import helper.TextWatchHelper;
import common.ImagePathUtil;

import picker.ImagePicker;

import navigation.RoomRouter;

import util.ScreenUtils;
import util.ToastUtils;

import message.RoomCreatedEvent;

@Route(path = "/activity/CreateNewRoomActivity")
public class CreateNewRoomActivity extends BaseActivity {

    private RecyclerView classRecyclerView;
    private RecyclerView roomInfoRecyclerView;
    private CreateRoomClassAdapter classAdapter;
    private CreateRoomAdapter roomInfoAdapter;

    /**
     * Holds a local file path after picking, or an http URL. It stays empty until the picker
     * returns.
     */
    private String avatarUrl = "";
    /**
     * Mirrors the untrimmed edit text and drives only the submit button's look; createRoom reads
     * and trims the field itself.
     */
    private String roomName = "";

    private ImageView cameraIcon;
    private RoundImageView avatarView;
    private TUITextView submitView;
    private EditText roomNameEdit;
    private ImageView deleteNameButton;

    private RoomTypeClassListData roomTypeData;
    private String selectedTypeId = "";
    /**
     * Nothing in this class reassigns it, so every create request sends 0.
     */
    private int roomCategory = 0;
    String roomId;

    /**
     * Static, so the last matched class index outlives this activity instance and is reused when
     * the next load finds no preselected type.
     */
    public static int selectedTypeIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_new_room;
    }

    @Override
    public void installViews() {
        // roomId is null unless something sets it, and null gives the create wording for both the
        // title and the submit button.
        mTitleBar.setTitle(roomId == null ? "创建房间" : "编辑房间");
        avatarView = findViewById(R.id.avatar_riv);
        cameraIcon = findViewById(R.id.iv_camera);
        avatarView.setOnClickListener(this);

        roomNameEdit = findViewById(R.id.room_name_et);
        deleteNameButton = findViewById(R.id.delete_name_iv);
        deleteNameButton.setOnClickListener(this);
        TextWatchHelper.watchText(roomNameEdit, text -> onRoomNameChanged(text));

        classRecyclerView = findViewById(R.id.rv_room_class);
        roomInfoRecyclerView = findViewById(R.id.rv_room_info);
        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        submitView.setText(roomId == null ? "立即创建" : "立即编辑");
        // The adapters must exist before loadRoomTypes, because its callback calls classAdapter
        // and selectRoomClass.
        initRecyclerViews();
        loadRoomTypes();
    }

    private void updateSubmitState() {
        // Only changes the button's appearance; onSubmitClick repeats the avatar and name checks
        // itself and does not look at this state.
        submitView.setSelected((roomName != null && !"".equals(roomName))
                && (avatarUrl != null && !"".equals(avatarUrl))
                && (selectedTypeId != null && !"".equals(selectedTypeId)));
    }

    private void createRoom(String avatar) {
        // Shadows the field and trims, so a name of only spaces reaches here empty; onSubmitClick
        // has already rejected that case.
        String roomName = roomNameEdit.getText().toString().trim();
        BizLayer.getInstance().getChatRoomModule().createChatRoom(avatar, roomName, roomCategory, selectedTypeId, new AresSubscriber<ChatRoomDetailInfo>() {
            @Override
            protected void onSuccess(ChatRoomDetailInfo data) {
                // Posts the event and opens the new room before this screen finishes.
                RxBus.getDefault().post(new RoomCreatedEvent());
                RoomRouter.enterRoom(data);
                finish();
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                ToastUtils.show(message);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Runs after both success and error, so it closes the progress shown in
                // onSubmitClick either way.
                closeProgress();
            }
        });
    }

    private void loadRoomTypes() {
        BizLayer.getInstance().getChatRoomModule().getRoomTypeListNew("", new AresSubscriber<RoomTypeClassListData>() {
            @Override
            protected void onSuccess(RoomTypeClassListData data) {
                if (data == null) return;
                roomTypeData = data;
                // When the server preselects a type, the loops mark that type as selected and
                // store its class index. For example, a match on the third type of the second
                // class sets selectedTypeIndex to 1. The break leaves only the inner loop, so
                // later classes are still scanned.
                if (data.getSelectRoomTypeInfo() != null) {
                    selectedTypeId = data.getSelectRoomTypeInfo().getId();
                    for (int i = 0; i < data.getRoomTypeVoList().size(); i++) {
                        RoomTypeClassData classData = data.getRoomTypeVoList().get(i);
                        for (int j = 0; j < classData.getRoomTypeList().size(); j++) {
                            RoomTypeInfo info = classData.getRoomTypeList().get(j);
                            if (selectedTypeId.equals(info.getId())) {
                                selectedTypeIndex = i;
                                info.setIsSelect(1);
                                break;
                            }
                        }
                    }
                }
                // Fills the type grid for the chosen class before the class grid receives its
                // list, and both use the same list objects from roomTypeData.
                selectRoomClass(selectedTypeIndex);
                classAdapter.setList(roomTypeData.getRoomTypeVoList());
                updateSubmitState();
            }
        });
    }

    private void initRecyclerViews() {
        classAdapter = new CreateRoomClassAdapter();
        // Both grids use three columns; only the class grid gets the 23 spacing decoration.
        classRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        classRecyclerView.addItemDecoration(new GridItemDecoration.Builder().spacing(23).build());
        classRecyclerView.setHasFixedSize(false);
        classRecyclerView.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener((adapter, view, position) ->
            onClassItemClick(adapter, view, position)
        );

        roomInfoAdapter = new CreateRoomAdapter();
        roomInfoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        roomInfoRecyclerView.setHasFixedSize(false);
        roomInfoRecyclerView.setAdapter(roomInfoAdapter);
        roomInfoAdapter.setOnItemClickListener((adapter, view, position) ->
            onRoomInfoItemClick(adapter, view, position)
        );
    }

    private void onClassItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectRoomClass(position);
    }

    private void onRoomInfoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Enforces a single selection: every type is cleared and then only the tapped one is
        // marked.
        for (RoomTypeClassData classData : roomTypeData.getRoomTypeVoList()) {
            if (classData.getRoomTypeList() == null) continue;
            for (RoomTypeInfo info : classData.getRoomTypeList()) {
                info.setIsSelect(0);
            }
        }
        roomInfoAdapter.getData().get(position).setIsSelect(1);
        selectedTypeId = roomInfoAdapter.getData().get(position).getId();
        roomInfoAdapter.notifyDataSetChanged();
        updateSubmitState();
    }

    private void onRoomNameChanged(String text) {
        roomName = text;
        deleteNameButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        updateSubmitState();
    }

    private void selectRoomClass(int position) {
        // A null list or an index past its end leaves both grids unchanged. roomTypeData must
        // already be loaded, which holds once class items exist to be tapped.
        if (roomTypeData.getRoomTypeVoList() == null || position >= roomTypeData.getRoomTypeVoList().size()) {
            return;
        }
        for (int i = 0; i < roomTypeData.getRoomTypeVoList().size(); i++) {
            roomTypeData.getRoomTypeVoList().get(i).setSelect(i == position);
        }
        classAdapter.notifyDataSetChanged();
        roomInfoAdapter.setList(roomTypeData.getRoomTypeVoList().get(position).getRoomTypeList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 21 matches the picker request in onClick; any other request, or a null Intent, is
        // ignored.
        if (requestCode == 21 && data != null) {
            avatarUrl = ImagePathUtil.getPath(data);
            avatarView.setTag(avatarUrl);
            ImageLoader.loadImage(mActivity, avatarUrl, avatarView);
            // Disables the avatar after a pick, so tapping it again will not reopen the picker.
            avatarView.setEnabled(false);
            cameraIcon.setVisibility(View.VISIBLE);
            updateSubmitState();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.avatar_riv) {
            // Request code 21 routes the result back to onActivityResult.
            ImagePicker.with(mActivity, 21)
                    .start(true, ScreenUtils.dp2px(300.0F), ScreenUtils.dp2px(300.0F), 1, 1, "图片上传设置为房间封面");
        }
        if (v.getId() == R.id.delete_name_iv) {
            roomNameEdit.setText("");
        }
        if (v.getId() == R.id.tv_submit) {
            onSubmitClick();
        }
    }

    private void onSubmitClick() {
        if (avatarUrl == null || TextUtils.isEmpty(avatarUrl)) {
            ToastUtils.show(R.string.room_select_avater);
            return;
        }
        String roomName = roomNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(roomName)) {
            ToastUtils.show(R.string.room_input_name);
            return;
        }
        // The progress started here is closed by createRoom's onFinallyEnd or by uploadFail.
        showMProgress();
        // A value starting with http is already a remote URL and is sent as is, which also covers
        // https. Any other value is a local path and is uploaded first.
        if (avatarUrl.startsWith("http")) {
            createRoom(avatarUrl);
        } else {
            uploadAvatar(avatarUrl);
        }
    }

    private void uploadAvatar(String path) {
        UploadManager.getInstance().upload("avatar", path, new UploadManager.UploadCallback() {
            @Override
            public void uploadSuccess(String url) {
                createRoom(url);
            }

            @Override
            public void uploadFail() {
                // An upload failure only closes the progress; no message is shown and no request
                // is sent.
                closeProgress();
            }

            @Override
            public void uploadProgress(int percent) {
            }

            @Override
            public void uploadEnd() {
            }
        });
    }
}
