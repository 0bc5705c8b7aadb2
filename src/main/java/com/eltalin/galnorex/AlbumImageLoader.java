/*
 * Album's picture loader: thumbnails of picked files and pictures by URL, through ImageLoader.
 */
package com.eltalin.galnorex;

import android.widget.ImageView;

import com.eltalin.imageloader.ImageLoader;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class AlbumImageLoader implements AlbumLoader {
    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        ImageLoader.loadImage(imageView.getContext(), url, imageView);
    }
}
