/*
 * Lets the user pick an avatar image, enter a room name and choose a room type, then uploads the
 * image and creates the room with the returned URL. installViews loads the types into a
 * three-column grid. The chosen type's index is kept in position, which the item click listener,
 * the checks in onClick and createRoom all share. A picked image comes back through
 * onActivityResult and is stored as the avatar view's tag, where onClick reads it. The order is
 * pick, check, uploadAvatar, then createRoom; the progress shown before the upload closes on
 * upload failure or when the create request ends.
 */
package com.eltalin.room.create.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomType;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.room.R;
import com.eltalin.room.adapter.CreateRoomTypeAdapter;

import upload.UploadManager;

import helper.TextWatchHelper;
import common.ImagePathUtil;

import picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import util.AresLogger;
import util.ToastUtils;
import util.ScreenUtils;

@Route(path = "/create/CreateRoomActivity")
public class CreateRoomActivity extends BaseActivity {

    private EditText roomNameEdit;
    private String roomName;
    private CreateRoomTypeAdapter typeAdapter;
    /**
     * Index into typeAdapter's data of the selected type; -1 means nothing is selected yet, which
     * onClick rejects.
     */
    private int position = -1;
    private RoundImageView avatarImage;
    private ImageView deleteNameImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_room;
    }

    @Override
    public void installViews() {
        setFullScreen(true);
        avatarImage = findViewById(R.id.avatar_riv);
        findViewById(R.id.left_layout).setOnClickListener(this);
        roomNameEdit = findViewById(R.id.room_name_et);
        deleteNameImage = findViewById(R.id.delete_name_iv);
        RecyclerView typeRecycle = findViewById(R.id.rv_room_type);
        typeRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        typeRecycle.setAdapter(typeAdapter = new CreateRoomTypeAdapter());
        GridSpacingItemDecoration support = new GridSpacingItemDecoration(3, ScreenUtils.dp2px(15.0f), false);
        support.setEqualSpacing(true);
        typeRecycle.addItemDecoration(support);
        // Flips the previous item's flag and then the tapped item's flag. Example: with item 0
        // selected, tapping item 2 turns 0 off and 2 on. Tapping item 2 again flips it off and
        // back on, so it stays selected and a selection can't be cleared.
        typeAdapter.setOnItemClickListener((adapter, view1, position) -> {
            List<ChatRoomType> list = typeAdapter.getData();
            if (this.position != -1) {
                ChatRoomType chatRoomType = list.get(this.position);
                chatRoomType.setSelect(!chatRoomType.isSelect());
                typeAdapter.notifyDataSetChanged();
            }
            this.position = position;
            ChatRoomType chatRoomType = list.get(position);
            chatRoomType.setSelect(!chatRoomType.isSelect());
            typeAdapter.notifyDataSetChanged();
        });
        avatarImage.setOnClickListener(this);
        deleteNameImage.setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        // The clear-name icon shows only while the field holds text.
        TextWatchHelper.watchText(roomNameEdit, s -> {
            updateDeleteIconVisibility(s);
        });
        loadRoomTypes();
    }

    private void updateDeleteIconVisibility(String s) {
        deleteNameImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void loadRoomTypes() {
        // Only onSuccess touches the adapter, so on failure the grid keeps whatever it showed
        // before.
        BizLayer.getInstance().getChatRoomModule().getChatRoomTypeList(1, new AresSubscriber<ArrayList<ChatRoomType>>() {
            @Override
            protected void onSuccess(ArrayList<ChatRoomType> chatRoomTypes) {
                typeAdapter.setNewInstance(chatRoomTypes);
            }

            @Override
            protected void onError(int errCode, String content) {
                super.onError(errCode, content);
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code given to ImagePicker.with in onClick. A null intent, as when
        // picking is cancelled, is ignored, so any earlier avatar stays.
        if (requestCode == 21 && data != null) {
            String path = ImagePathUtil.getPath(data);
            // The local path is kept as the view's tag because onClick reads it back to check that
            // an image was chosen and to upload it.
            avatarImage.setTag(path);
            ImageLoader.loadImage(mActivity, path, avatarImage);
            // After the first pick the avatar view no longer takes taps, and the camera icon that
            // is shown here becomes the way to pick again.
            avatarImage.setEnabled(false);
            findViewById(R.id.iv_camera).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        } else if (v.getId() == R.id.delete_name_iv) {
            roomNameEdit.setText("");
        } else if (v.getId() == R.id.tv_complete) {
            // The tag is null until an image is picked, so the empty check catches that case too.
            String tag = (String) avatarImage.getTag();
            if (TextUtils.isEmpty(tag)) {
                ToastUtils.showRes(R.string.room_select_avater);
                return;
            }
            // Kept in a field because createRoom runs later, from the asynchronous upload
            // callback, and reads it there.
            roomName = roomNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(roomName)) {
                ToastUtils.showRes(R.string.room_input_name);
                return;
            }
            if (position == -1) {
                ToastUtils.showRes(R.string.please_select_room_type);
                return;
            }
            uploadAvatar(tag);
        } else if (v.getId() == R.id.avatar_riv || v.getId() == R.id.iv_camera) {
            //选择本地图库或者拍照
            ImagePicker.with(mActivity, 21).start(true, ScreenUtils.dp2px(300f),
                    ScreenUtils.dp2px(300f), 1,
                    1, "图片上传设置为房间头像封面");
        }
    }

    private void uploadAvatar(String tag) {
        showMProgress();
        // A successful upload chains straight into createRoom with the remote URL. On failure only
        // the progress is closed and nothing is shown to the user. uploadEnd only logs.
        UploadManager.getInstance().upload("avatar", tag, new UploadManager.UploadCallback() {
            @Override
            public void uploadEnd() {
                AresLogger.log("CreateRoomActivity", "uploadEnd");
            }

            @Override
            public void uploadFail() {
                closeProgress();
                AresLogger.log("CreateRoomActivity", "uploadFail");
            }

            @Override
            public void uploadProgress(int progress) {
                AresLogger.log("CreateRoomActivity", "progress:  " + progress);
            }

            @Override
            public void uploadSuccess(String url) {
                createRoom(url);
            }
        });
    }

    private void createRoom(String uploadAvatar) {
        // Reads position when the upload finishes, so if the user changed the type during the
        // upload, the newly selected type is sent.
        int typeId = typeAdapter.getData().get(position).getId();
        // The type id is sent as a string. On success the server's message is shown and the screen
        // closes. onFinallyEnd closes the progress that uploadAvatar opened.
        BizLayer.getInstance().getChatRoomModule().crateChatRoom(uploadAvatar, roomName, String.valueOf(typeId), new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse result) {
                ToastUtils.showText(result.content);
                finish();
            }

            @Override
            protected void onError(int errCode, String content) {
                super.onError(errCode, content);
                ToastUtils.showText(content);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }
}
