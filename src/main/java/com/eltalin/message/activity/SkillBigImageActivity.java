/*
 * Shows one image full screen in a zoomable view. installViews reads the "imageUrl" extra from the
 * launching intent, makes both the toolbar back button and the image itself close the page, and
 * then calls initData to load the picture. The URL has to be read before initData runs, because
 * initData is where it is used.
 */
package com.eltalin.message.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * 技能大图预览页面
 */
public class SkillBigImageActivity extends BaseActivity {

    // 请求参数
    private String imageUrl;

    // UI 相关
    private ImageViewTouch imageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_big_image;
    }

    @Override
    public void installViews() {
        ImageButton backBtn = findViewById(R.id.toolbar_back);
        imageView = findViewById(R.id.image_view);

        Intent intent = getIntent();
        if (intent != null) {
            imageUrl = intent.getStringExtra("imageUrl");
        }

        // 业务逻辑
        backBtn.setOnClickListener(this::onBackClicked);
        // Tapping the picture closes the page the same way the back button does.
        imageView.setOnClickListener(this::onImageClicked);

        initData();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onImageClicked(View v) {
        onBackPressed();
    }

    private void initData() {
        // If the intent or its extra was missing, imageUrl is still null when it is passed here.
        ImageLoader.loadImage(SkillBigImageActivity.this, imageUrl, imageView);
    }

}
