/*
 * Chat background picker: it loads preset backgrounds from the server into a three-column grid,
 * with one extra entry appended last for a custom image. Choosing a preset sends its image id to
 * the server and, on success, stores its path in ChatBackgroundStore. Choosing the custom entry
 * opens ImagePicker with request code 21, and onActivityResult stores the picked image path
 * directly. Both paths post UpdateChatBackgroundEvent and close the screen.
 */
package com.eltalin.message.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.message.UpdateChatBackgroundEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.ChatBackgroundData;
import com.eltalin.base.network.entity.message.ChatBackgroundResponse;
import com.eltalin.base.network.entity.message.SetChatBackgroundBgRequest;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.message.R;
import com.eltalin.message.adapter.ConversationBackgroundAdapter;

import common.ChatBackgroundStore;
import common.ImagePathUtil;

import picker.ImagePicker;
import util.ImageSaveUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import util.ScreenUtils;
import util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 会话界面背景
 */
public class ConversationBackgroundActivity extends BaseActivity {

    private ConversationBackgroundAdapter adapter;

    /**
     * Set from the background response; it stays false until that request succeeds, so clicks on
     * the custom entry before then are refused.
     */
    private boolean vip = false;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ConversationBackgroundActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation_background;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.chat_background);

        RecyclerView recyclerView = findViewById(R.id.rv_main);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dp2px(10.0F), true));
        recyclerView.setAdapter(adapter = new ConversationBackgroundAdapter());
        adapter.setOnItemClickListener((adapter, view, position) -> onBackgroundItemClick(adapter, view, position));

        loadBackgrounds();
    }

    private void onBackgroundItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The last item is the custom-image entry, available to VIP users only
        if (position == adapter.getItemCount() - 1) {
            if (!vip) {
                ToastUtils.show(R.string.not_open_vip);
                return;
            }

            // Request code 21 must match the check in onActivityResult.
            ImagePicker.with(mActivity, 21)
                    .start(false, "设置会话界面背景");
        } else {
            ChatBackgroundData background = (ChatBackgroundData) adapter.getData().get(position);
            setBackground(background);
        }
    }

    private void loadBackgrounds() {
        BizLayer.getInstance().getMessageModule().getChatBackground(new AresSubscriber<ChatBackgroundResponse>() {

            @Override
            protected void onSuccess(ChatBackgroundResponse data) {
                // Any positive isVip counts as VIP.
                vip = data.getIsVip() > 0;

                // Placeholder entry with only the VIP flag set; because it is appended last, the
                // click handler treats it as the custom-image entry.
                ChatBackgroundData addBackground = new ChatBackgroundData();
                addBackground.setIsVip(vip);

                ArrayList<ChatBackgroundData> list = data.getList();
                list.add(addBackground);
                adapter.setNewInstance(list);
            }
        });
    }

    private void setBackground(ChatBackgroundData background) {
        // The progress dialog is closed in onFinallyEnd rather than in onSuccess.
        showMProgress();

        SetChatBackgroundBgRequest param = new SetChatBackgroundBgRequest();
        param.setImgId(background.getImgId());
        BizLayer.getInstance().getMessageModule().setChatBackground(param, new AresSubscriber() {

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object data) {
                // The local store is updated only after the server accepts the image id; nothing
                // here saves it otherwise, and the screen stays open.
                ChatBackgroundStore.getInstance().saveBackground(background.getImgPath());
                EventBus.getDefault().post(new UpdateChatBackgroundEvent());
                ToastUtils.show(R.string.set_success);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode== Activity.RESULT_OK && requestCode== 21){
            String imagePath = ImagePathUtil.getPath(data);
            // Content or file paths are decoded into a bitmap and saved through
            // ImageSaveUtils.saveBitmap, whose returned path replaces the original. If the
            // stream cannot be opened, the original string itself is stored.
            if (imagePath.startsWith("content") || imagePath.startsWith("file")) {
                ContentResolver resolver = getContentResolver();
                try (InputStream in = resolver.openInputStream(Uri.parse(imagePath))) {
                    Bitmap bm = BitmapFactory.decodeStream(in);
                    imagePath = ImageSaveUtils.saveBitmap(this, bm);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Custom images are stored only locally; no server request is made for them.
            ChatBackgroundStore.getInstance().saveBackground(imagePath);
            EventBus.getDefault().post(new UpdateChatBackgroundEvent());
            ToastUtils.show(R.string.set_success);
            finish();
        }
    }
}
