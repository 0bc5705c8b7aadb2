/*
 * Shows a list of custom quick messages in three row layouts, voice, image or text, chosen by each
 * message's getType value. getItemViewType returns that type unchanged, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder tells the rows apart by holder class. The
 * list starts empty until initData hands one in. Binds read messages by position and register click
 * listeners that capture that position. Image previews go through PhotoPreviewHelper with the
 * application context.
 */
package com.eltalin.base.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import util.AppContext;
import util.ClickGuard;
import util.ScreenUtils;

import preview.BannerItem;
import preview.PhotoPreviewHelper;

public class CustomQuickMessageDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for getItemCount and every bind, so it must hold an entry for each position the
     * RecyclerView asks about.
     */
    private List<CustomizeGreetMsg> messages = new ArrayList<>();
    public CustomQuickMessageDialogAdapter(){
    }
    /**
     * Holds the voice bubble container, the animation icon, the duration label and the play button
     * found in the voice layout.
     */
    static class VoiceViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutVoice;
        ImageView voiceAnim;
        TextView timeText;
        ImageView playButton;

        public VoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutVoice = itemView.findViewById(R.id.layout_voice_message);
            voiceAnim = itemView.findViewById(R.id.voice_anim_iv);
            timeText = itemView.findViewById(R.id.tv_time);
            playButton = itemView.findViewById(R.id.iv_voice_play);
        }
    }

    /**
     * Two image views: the thumbnail itself and a separate tap target that opens the preview.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView preview;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_message_image);
            preview = itemView.findViewById(R.id.iv_image_preview);
        }
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_message_text);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw message type is used as the view type, so it must be 1, 2 or 3 to match a layout
        // in onCreateViewHolder.
        return messages.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CustomizeGreetMsg customMessage = messages.get(position);
        if (holder instanceof VoiceViewHolder) {
            VoiceViewHolder voiceHolder = (VoiceViewHolder) holder;
            ImageView ivVoiceAnim = voiceHolder.voiceAnim;
            // The animated resource is shown while the message is flagged as playing, and the
            // static icon otherwise. The flag is read only on bind, so the row must be rebound for
            // the icon to switch.
            if (customMessage.isPlaying()) {
                ImageLoader.loadResource(ivVoiceAnim.getContext(), R.mipmap.gif_voice_rong_left, ivVoiceAnim);
            } else {
                ImageLoader.loadResource(ivVoiceAnim.getContext(), R.mipmap.icon_voice_rong_default_left, ivVoiceAnim);
            }

            // The duration is followed by two apostrophes; for example, a voice time of 5 shows as
            // 5''.
            voiceHolder.timeText.setText(customMessage.getVoiceTime() + "''");
            voiceHolder.layoutVoice.setOnClickListener(v -> {
            });
            voiceHolder.playButton.setOnClickListener(v -> onPlayClick(position, v));
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            ImageView ivImage = imageHolder.image;
            // The url goes through ImageLoader.resizeUrl with a target of 80 dp converted to
            // pixels before loading.
            ImageLoader.loadImage(ivImage.getContext(), ImageLoader.resizeUrl(customMessage.getUrl(), ScreenUtils.dp2px(80.0F)), ivImage);
            ivImage.setOnClickListener(v -> onImageClick(position, v));
            ImageView ivImagePreview = imageHolder.preview;
            // The preview listener receives the message object itself rather than the position.
            ivImagePreview.setOnClickListener(v -> previewImage(customMessage ,ivImagePreview,v));
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textHolder = (TextViewHolder) holder;
            TextView tvText = textHolder.text;
            tvText.setText(customMessage.getContent());
            tvText.setOnClickListener(v -> onTextClick(position, v));
        }
    }

    // View types: 1 = voice, 2 = image, 3 = text
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new VoiceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_custom_quick_message_voice, parent, false));
        } else if (viewType == 2) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_custom_quick_message_image, parent, false));
        } else if (viewType == 3) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_custom_quick_message_text, parent, false));
        }
        return null;
    }

    public void initData(List<CustomizeGreetMsg> messages) {
        // Keeps the caller's list itself rather than a copy.
        this.messages = messages;
        notifyDataSetChanged();
    }

    private void onPlayClick(int position, View view) {

    }

    private void onImageClick(int position, View view) {

    }

    /**
     * Static and independent of adapter state. It ignores rapid repeat taps through ClickGuard,
     * wraps the single message url in a one-item BannerItem list, and opens the previewer at index
     * 0, anchored on the tapped view.
     */
    private static void previewImage(CustomizeGreetMsg message,ImageView imageView, View v) {
        if(ClickGuard.isFastClick())return;
        List<BannerItem> list = new ArrayList<>();
        list.add(new BannerItem(message.getUrl()));
        PhotoPreviewHelper.getInstance(AppContext.getContext()).show(imageView,list,0);
    }

    private void onTextClick(int position, View view) {

    }

}
