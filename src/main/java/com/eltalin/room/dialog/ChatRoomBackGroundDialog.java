/*
 * Bottom sheet for choosing, uploading and deleting chat room backgrounds, laid out as a
 * three-column grid. netWorkRequest loads the room's backgrounds and the VIP flag, then puts an
 * empty item at index 0 that serves as the add tile. Tapping a normal tile sets it as the room
 * background on the server and posts a ChatRoomBackgroundEvent. Tapping the add tile opens either
 * the VIP page or the image picker. A ChatRoomPhotoEvent received on EventBus carries a local
 * path; that image is uploaded and registered with the room, and the list is reloaded. Edit mode
 * toggles delete badges, and every delete goes through a confirm dialog.
 */
package com.eltalin.room.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.ChatRoomBackgroundEvent;
import com.eltalin.base.eventbus.chatroom.ChatRoomPhotoEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomBackgroundData;
import com.eltalin.base.network.entity.chatroom.ChatRoomBackgroundListResponse;
import com.eltalin.base.network.entity.chatroom.ChatRoomBackgroundType;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomBackgroundListAdapter;

import upload.UploadManager;

import navigation.RechargeNavigator;

import picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import util.ClickGuard;
import util.ScreenUtils;
import util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatRoomBackGroundDialog extends BottomBaseDialogFragment {

    private TextView tvEdit;
    private ChatRoomBackgroundListAdapter mChatRoomBackgroundListAdapter;
    private String mRoomId;
    //0-非VIP
    private int isVip;

    @Override
    public void bindView(View v) {
        // Registered here and unregistered in onDestroy, so photo events are handled only while
        // the fragment exists.
        EventBus.getDefault().register(this);
        mRoomId = getArguments().getString("room_id");
        tvEdit = findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit state lives in the label text itself, where "编辑" means not editing. Each
                // tap flips the label, sets delStatus on every item to match, and redraws the
                // whole list.
                if ("编辑".equals(tvEdit.getText())) {
                    tvEdit.setText("取消");
                    List<ChatRoomBackgroundData> data = mChatRoomBackgroundListAdapter.getData();
                    for (ChatRoomBackgroundData backgroundData : data) {
                        backgroundData.setDelStatus(true);
                    }
                    mChatRoomBackgroundListAdapter.notifyDataSetChanged();
                }else {
                    tvEdit.setText("编辑");
                    List<ChatRoomBackgroundData> data = mChatRoomBackgroundListAdapter.getData();
                    for (ChatRoomBackgroundData backgroundData : data) {
                        backgroundData.setDelStatus(false);
                    }
                    mChatRoomBackgroundListAdapter.notifyDataSetChanged();
                }
            }
        });
        RecyclerView rv = findViewById(R.id.rv_chat_room_bg);
        rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the grid itself clears the delete badges on all items.
                List<ChatRoomBackgroundData> data = mChatRoomBackgroundListAdapter.getData();
                for (ChatRoomBackgroundData backgroundData : data) {
                    backgroundData.setDelStatus(false);
                }
                mChatRoomBackgroundListAdapter.notifyDataSetChanged();
            }
        });
        rv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dp2px(12.0f), true));
        mChatRoomBackgroundListAdapter = new ChatRoomBackgroundListAdapter(mActivity);
        rv.setAdapter(mChatRoomBackgroundListAdapter);
        mChatRoomBackgroundListAdapter.setListener(new ChatRoomBackgroundListAdapter.BackgroundActionListener() {
            @Override
            public void onBackgroundSelected(int position, ChatRoomBackgroundData data) {
                // Index 0 is the placeholder add tile inserted by netWorkRequest, not a real
                // background, so it must never reach setChatRoomBackGround.
                if(position == 0){
                    if(isVip == 0){
                        RechargeNavigator.openVipPage();
                    }else {
                        ImagePicker.with(mActivity, 22).start(false, "设置聊天室背景");
                    }
                    return;
                }
                setChatRoomBackGround(position, data);
            }

            @Override
            public void onBackgroundDelete(int position, ChatRoomBackgroundData data) {
                // The fast-click guard keeps a double tap from opening two confirm dialogs.
                if(ClickGuard.isFastClick()) {
                    return;
                }
                loadConfirmDialog(position, data);
            }
        });
        netWorkRequest();
    }

    private void loadConfirmDialog(int position, ChatRoomBackgroundData data) {
        Bundle bundle = new Bundle();
        // The dialog is shown first; its button labels and message are passed afterwards through
        // the bundle keys intent_cancel, intent_submit and intent_content.
        DefaultDialogFragment fragment = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
        bundle.putString("intent_cancel","取消");
        bundle.putString("intent_submit","确定");
        bundle.putString("intent_content","确定要删除这张背景图吗？");
        fragment.setArguments(bundle);
        
        fragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectSubmit() {
                if(ClickGuard.isFastClick()) {
                    return;
                }
                // Uses the position captured when the delete badge was tapped.
                delChatBackground(String.valueOf(data.getImgId()), position);
                fragment.dismiss();
            }

            @Override
            public void selectCancel() {
                fragment.dismiss();
            }

            
        });
        
    }

    private void delChatBackground(String imgId, int position) {
        BizLayer.getInstance().getChatRoomModule().delChatRoomBackground(mRoomId, imgId, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
                // The item is removed by that captured position only after the server confirms,
                // and then the whole list is redrawn.
                mChatRoomBackgroundListAdapter.getData().remove(position);
                mChatRoomBackgroundListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setChatRoomBackGround(int position, ChatRoomBackgroundData data) {
        showMProgress();
        BizLayer.getInstance().getChatRoomModule()
                .setChatRoomBackground(data.getImgId(), mRoomId, new AresSubscriber<ChatRoomBackgroundType>() {
                    @Override
                    protected void onSuccess(ChatRoomBackgroundType responseData) {
                        mChatRoomBackgroundListAdapter.selectBackground(position);
                        // The event type comes from imgType, except that a null imgType with a URL
                        // ending in "gif" is sent as "gif". Example: bkgUrl ".../bg.gif" with a
                        // null imgType posts type "gif", while ".../bg.jpg" with a null imgType
                        // posts null.
                        if(responseData.getImgType() == null){
                            if(responseData.getBkgUrl().endsWith("gif")){
                                RxBus.getDefault().post(new ChatRoomBackgroundEvent(responseData.getBkgUrl(), "gif"));
                            } else {
                                RxBus.getDefault().post(new ChatRoomBackgroundEvent(responseData.getBkgUrl(), responseData.getImgType()));
                            }
                        }else {
                            RxBus.getDefault().post(new ChatRoomBackgroundEvent(responseData.getBkgUrl(), responseData.getImgType()));
                        }
                        dismissAllowingStateLoss();
                        ToastUtils.showToast("设置成功");
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }
                });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_background;
    }

    public void netWorkRequest() {
        BizLayer.getInstance().getChatRoomModule()
                .getChatRoomBackgroundList(mRoomId, new AresSubscriber<ChatRoomBackgroundListResponse>() {
                    @Override
                    protected void onSuccess(ChatRoomBackgroundListResponse responseData) {
                        ArrayList<ChatRoomBackgroundData> data = responseData.getList();
                        // A null list is replaced with an empty one so the add tile still appears.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // Inserting the placeholder shifts every server item by one, so real
                        // backgrounds start at adapter position 1.
                        data.add(0, new ChatRoomBackgroundData());
                        isVip = responseData.getIsVip();
                        mChatRoomBackgroundListAdapter.initData(data);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatRoomPhotoEvent photoEvent) {
        // The progress indicator stays up through both the upload and the registration call. It
        // closes on upload failure or in the onFinallyEnd of uploadChatBackground.
        showMProgress();
        UploadManager.getInstance().upload("chatroom",
                photoEvent.getImagePath(), new UploadManager.UploadCallback() {
                    @Override
                    public void uploadProgress(int progress) {
                    }

                    @Override
                    public void uploadSuccess(String imgPath) {
                        // The uploaded path is then registered as a background of this room.
                        uploadChatBackground(imgPath);
                    }

                    @Override
                    public void uploadFail() {
                        ToastUtils.showToast("上传失败，请重新上传");
                        closeProgress();
                    }

                    @Override
                    public void uploadEnd() {
                        
                    }
                });
    }

    private void uploadChatBackground(String path) {
        BizLayer.getInstance().getChatRoomModule().postUploadChatRoomBackground(mRoomId, path,
                new AresSubscriber<Object>() {
                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // Reloads the whole list, add tile included, so the new background shows
                        // up.
                        netWorkRequest();
                    }
                });

    }
}
