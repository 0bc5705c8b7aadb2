/*
 * The chat input's photo panel: the device's latest images (MediaStore) in a row; tapping one picks or unpicks it and
 * tells the listener. getSelectFiles is the picked list in the order of picking.
 */
package com.eltalin.message.widget.chatinput.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import chatlistener.FileSelectListener;
import media.MediaItem;

public class SelectPhotoView extends FrameLayout {
    private final List<MediaItem> photos = new ArrayList<>();
    private final List<MediaItem> selected = new ArrayList<>();
    private final RecyclerView list;
    private FileSelectListener listener;

    public SelectPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        list.setAdapter(new PhotoAdapter());
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnFileSelectedListener(FileSelectListener listener) {
        this.listener = listener;
    }

    public List<MediaItem> getSelectFiles() {
        return selected;
    }

    public void clearSelection() {
        selected.clear();
        list.getAdapter().notifyDataSetChanged();
    }

    public void loadPhotos() {
        photos.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(new MediaItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
            }
        } catch (RuntimeException ignored) {
            // no readable media store (no permission)
        }
        list.getAdapter().notifyDataSetChanged();
    }

    private void toggle(MediaItem item) {
        if (selected.remove(item)) {
            if (listener != null) listener.onFileDeselected();
        } else {
            selected.add(item);
            if (listener != null) listener.onFileSelected();
        }
        list.getAdapter().notifyDataSetChanged();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            int size = (int) (100 * parent.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MediaItem item = photos.get(position);
            ImageView image = (ImageView) holder.itemView;
            ImageLoader.load(getContext(), item.getPath(), image);
            image.setAlpha(selected.contains(item) ? 0.5f : 1f);
            image.setOnClickListener(v -> toggle(item));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
