/*
 * Full-screen viewer for a single image, routed at /photos/LookBigPicActivity. It reads the image
 * location from the "path" extra and loads it with Glide into a zoomable ImageViewTouch. A
 * location starting with "http" is loaded as a URL. Anything else is treated as a local file path
 * and loaded only if that file exists; otherwise the view stays empty.
 */
package com.eltalin.base.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.eltalin.base.R;
import com.eltalin.base.base.BaseActivity;

import com.bumptech.glide.request.RequestOptions;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;

@Route(path = "/photos/LookBigPicActivity")
public class LookBigPicActivity extends BaseActivity {

    private ImageViewTouch imageView;

    String imagePath;

    private void onBackClicked(View v) {
        mActivity.finish();
    }

    @NonNull
    private RequestOptions buildRequestOptions() {
        // Both load paths share these options: high priority, an error placeholder, no animation,
        // fitCenter scaling, and skipping Glide's memory cache, so each opening bypasses any
        // bitmap already held in memory.
        return new RequestOptions().priority(Priority.HIGH)
                .error(R.mipmap.img_error)
                .dontAnimate()
                .skipMemoryCache(true)
                .fitCenter()
                .dontAnimate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_look_big_pic;
    }

    @Override
    public void installViews() {
        setFullScreen(true);
        imagePath = getIntent().getExtras().getString("path");
        imageView = (ImageViewTouch) findViewById(R.id.image_view);
        findViewById(R.id.toolbar_back).setOnClickListener(this::onBackClicked);
        // When the path is null, the back button still works but no image is shown.
        if (imagePath == null) return;
        if (imagePath.startsWith("http")) {
            Glide.with(this)
                    .load(imagePath)
                    .apply(buildRequestOptions())
                    .into(imageView);
        } else {
            final File file2 = new File(imagePath);
            if (file2.exists()) {
                Glide.with(this)
                        .load(file2)
                        .apply(buildRequestOptions())
                        .into(imageView);
            }
        }
    }


}
