/*
 * Loads pictures into views through Glide and hands memory pressure on to Glide's caches.
 */
package com.eltalin.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    public static void loadGif(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** Hears a picture loaded for code (as a drawable) or its failure. */
    public interface LoadCallback {
        void onResourceReady(@NonNull Drawable resource);

        void onError();
    }

    public static void load(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void displayDrawable(Context context, int resId, ImageView imageView) {
        loadResource(context, resId, imageView);
    }

    /** An avatar: cropped to a circle. */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadRoundAvatar(Context context, String url, ImageView imageView) {
        loadAvatar(context, url, imageView);
    }

    /** An avatar frame or other decoration over an avatar (animated ones play). */
    public static void loadDecoration(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /** A blurred backdrop from a picture: scaled down to a tenth, so it shows soft. */
    public static void loadBlurBackground(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.sizeMultiplierOf(0.1f)).into(imageView);
    }

    /** A picture as a view's background. */
    public static void loadBackground(Context context, String url, View view) {
        Glide.with(context).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** A resource (an animation list too) as the view's background, or its image for an ImageView. */
    public static void loadDrawable(Context context, int resId, View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    /** Loads a picture for code; the callback hears the drawable or the failure. */
    public static void loadDrawable(Context context, String url, LoadCallback callback) {
        load(context, url, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, callback);
    }

    /** As loadDrawable, the picture (an address or a resource id) scaled to width x height. */
    public static void load(Context context, Object url, int width, int height, LoadCallback callback) {
        Glide.with(context).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onError();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void load(Context context, String url, LoadCallback callback) {
        loadDrawable(context, url, callback);
    }

    public static void loadGif(Context context, int resId, ImageView imageView) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        loadResource(context, resId, imageView);
    }

    /** A picture with its corners rounded by radius pixels. */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(Math.max(1, radius))).into(imageView);
    }

    /** A picture shown whole (the pop-ups' pictures), at its own aspect. */
    public static void loadFullImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.fitCenterTransform()).into(imageView);
    }

    /** A picture from a local file path (a photo just taken or picked), as an avatar. */
    public static void loadLocal(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new java.io.File(path)).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** A user's photo, cropped to fill its view. */
    public static void loadPhoto(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    /** Loads a picture ahead of showing it; the callback hears it is ready (or failed). */
    public static void preload(Context context, String url, LoadCallback callback) {
        loadDrawable(context, url, callback);
    }

    /** A picture with a resource shown while it loads or when it fails (an empty url). */
    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(placeholderRes).error(placeholderRes)).into(imageView);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadIcon(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** The picture's address without the resize query that list pictures carry. */
    public static String getOriginalUrl(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

    /** The address of the picture scaled to the width (a resize query on the original). */
    public static String loadThumbnail(String url, int width) {
        String original = getOriginalUrl(url);
        return original == null ? null : original + "?w=" + width;
    }

    /** Loads the picture scaled to the width and returns the address it loaded. */
    public static String loadImage(Context context, String url, ImageView imageView, int width) {
        String thumbnail = loadThumbnail(url, width);
        Glide.with(context).load(thumbnail).into(imageView);
        return thumbnail;
    }
    /** A picture from the app's resources (a GIF plays). */
    public static void load(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadUrlImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadLocalImage(Context context, int resId, ImageView imageView) {
        loadResource(context, resId, imageView);
    }

    /** A picture file of the device (a picked image). */
    public static void loadLocalImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new java.io.File(path)).into(imageView);
    }

    public static void loadUrlImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        loadWithPlaceholder(context, url, imageView, placeholder);
    }

    /** Bytes of Glide's disk cache. */
    public static long getCacheSize(Context context) {
        java.io.File dir = Glide.getPhotoCacheDir(context);
        return dir == null ? 0 : cache.CacheManager.sizeOf(dir);
    }

    /** Empties Glide's memory cache and, off the main thread, its disk cache. */
    public static void clearCache(Context context) {
        Glide.get(context).clearMemory();
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    /** The address of the picture scaled to the width in pixels (the image host's resize parameter); other paths stay as they are. */
    public static String resizeUrl(String url, int width) {
        if (url == null || !url.startsWith("http") || width <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + width;
    }

    // the chat background catalogue's rounded cells, with a placeholder
    public static void loadRoundedWithPlaceholder(Context context, String url, ImageView imageView, int placeholder, int radius) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(Math.max(1, radius))).into(imageView);
    }
}
