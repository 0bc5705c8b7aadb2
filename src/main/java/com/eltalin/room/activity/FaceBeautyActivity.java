/*
 * Shows a full-screen camera preview with a beauty control panel at the bottom. The renderer comes
 * from CallPreprocessorRegistry, and this activity passes its lifecycle events on to it. The
 * registry is initialised in onCreate and released in onDestroy. Camera, audio-record and
 * audio-settings permissions are requested once the views exist, and the screen closes if any are
 * denied.
 */
package com.eltalin.room.activity;

import android.Manifest;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.faceunity.core.entity.FUCameraConfig;
import com.faceunity.core.renderer.CameraRenderer;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;
import com.eltalin.room.R;

import preprocess.CallPreprocessorRegistry;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/room/LiveBeautySettingActivity")
public class FaceBeautyActivity extends BaseActivity {

    private FaceBeautyControlView controlView;
    private CameraRenderer cameraRenderer;

    /**
     * Passed to the camera config as its frames per second.
     */
    private int cameraFps = 30;// 相机帧率

    private void onBackClick(View v) {
        finish();
    }

    private void requestBeautyPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.CAMERA);
        PermissionHelper.getInstance().request(mActivity,
                permissions, "美颜设置", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void open(List<String> grantedList) {
                    }

                    @Override
                    public void notOpen(List<String> deniedList, String message) {
                        // Closes the screen when permissions are refused, since the preview cannot
                        // run without them.
                        finish();
                    }
                });
    }

    protected FUCameraConfig createCameraConfig() {
        FUCameraConfig config = new FUCameraConfig();
        // Asks for a 1920 by 1080 capture at cameraFps.
        config.setCameraHeight(1080);
        config.setCameraWidth(1920);
        config.setCameraFPS(cameraFps);
        return config;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_beauty;
    }

    @Override
    public void installViews() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        GLSurfaceView glSurface = findViewById(R.id.gl_surface);
        ViewStub viewStub = findViewById(R.id.stub_bottom);
        // Gives the inflated panel the stub's own id, so R.id.stub_bottom finds the panel after
        // inflation.
        viewStub.setInflatedId(R.id.stub_bottom);
        viewStub.setLayoutResource(R.layout.layout_control_face_beauty);
        this.controlView = (FaceBeautyControlView) viewStub.inflate();
        // Needs controlView to be inflated first, because the renderer is built with both the
        // surface and the panel.
        this.cameraRenderer = CallPreprocessorRegistry.getInstance().createRenderer(glSurface, controlView, createCameraConfig());
        requestBeautyPermissions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The keep-screen-on flag is added before super.onCreate, and the registry is initialised
        // after it.
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        CallPreprocessorRegistry.getInstance().init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts down the renderer before the registry is released.
        cameraRenderer.onDestroy();
        CallPreprocessorRegistry.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraRenderer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraRenderer.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity, meaning one that no child view consumed, hides the
        // control panel, then default handling continues.
        this.controlView.hideControlView();
        return super.onTouchEvent(event);
    }


}
