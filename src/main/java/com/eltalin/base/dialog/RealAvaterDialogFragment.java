/*
 * Bottom sheet that guides the user to upload a real photo as their avatar. It picks the guide
 * image, tip and button text by gender, using the app text map where it is not empty. Confirm
 * dismisses and opens either the Album library (single image, with camera) or ImagePicker,
 * depending on the "isUseAlbumLibrary" argument. Album results go to the callback with the avatar
 * crop flag; the ImagePicker result is not handled in this class.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import picker.ImagePicker;

import java.util.ArrayList;

import util.ScreenUtils;

import core.AppConfigManager;

public class RealAvaterDialogFragment extends BottomBaseDialogFragment {
    private ImageView iconView;
    private TextView girlTipText;
    //标题弹框中的提示信息
    private TextView titleTipText;
    private TextView confirmButton;
    /**
     * A value of 2 selects the female image, tip and text; any other value, including 0 when there
     * are no arguments, selects the male ones.
     */
    private int gender;
    /**
     * Set only from a non-empty text map entry; otherwise the layout's title tip stays.
     */
    private String tip;
    private boolean useAlbum;//是否用相册库上传
    /**
     * Optional; without it, Album results are dropped.
     */
    private RealAvaterDialogFragment.ResultCallback callback;    // 结果回调

    @Override
    public void bindView(View view) {
        iconView = view.findViewById(R.id.icon_guide);
        girlTipText = view.findViewById(R.id.tv_tip_girl);
        titleTipText = view.findViewById(R.id.tv_title_tip);
        confirmButton = view.findViewById(R.id.btn_sure);
        view.findViewById(R.id.btn_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_next).setOnClickListener(this);
        // Must run after the views above are found, since initData writes into them.
        this.initData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_real_avater;
    }

    public void initData() {
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            // The session gender is used only when the "gender" key is missing; with no arguments
            // at all, gender stays 0 and the male branch runs.
            gender = bundle.getInt("gender", UserSession.getInstance().getUserInfo().getGender());
            useAlbum = bundle.getBoolean("isUseAlbumLibrary", false);
        }

        AppTextMapEntity appTextMapEntity = AppConfigManager.getInstance().getAppTextMap();
        // The girl tip is shown for every gender; its text is replaced only when the config
        // supplies one.
        girlTipText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(appTextMapEntity.getPhotographGuideGirlContextTip())) {
            girlTipText.setText(appTextMapEntity.getPhotographGuideGirlContextTip());
        }
        if (gender == 2) {
            iconView.setImageResource(R.mipmap.icon_real_avatar_tip_female);
            if (!TextUtils.isEmpty(appTextMapEntity.getPhotographGuideGirlTip())) {
                tip = appTextMapEntity.getPhotographGuideGirlTip();
            }
            confirmButton.setText("上传我的靓照");
        } else {
            iconView.setImageResource(R.mipmap.icon_real_avatar_tip_male);
            if (!TextUtils.isEmpty(appTextMapEntity.getPhotographGuideBoyTip())) {
                tip = appTextMapEntity.getPhotographGuideBoyTip();
            }
            confirmButton.setText("上传我的帅照");
        }
        if (!TextUtils.isEmpty(tip)) {
            titleTipText.setText(tip);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_sure) {
            // The dialog is dismissed before the chooser opens.
            dismiss();
            showImageChooser();
        } else if (view.getId() == R.id.tv_next) {
            dismiss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = this.getGravity();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // Unlike the center dialogs, tapping outside closes this sheet.
        dialog.setCanceledOnTouchOutside(true);
    }


    private void showImageChooser() {
        final AppTextMapEntity appTextMapEntity = AppConfigManager.getInstance().getAppTextMap();
        if (useAlbum) {
            // Single choice, a camera entry and a four-column grid; the cancel handler below does
            // nothing.
            Album.image(this)
                    .singleChoice()
                    .camera(true)
                    .columnCount(4)
                    .widget(Widget.newDarkBuilder(getActivity())
                            .title("选择图片")
                            .build()
                    )
                    .onResult(list -> {
                        deliverResult(appTextMapEntity, list);
                    })
                    .onCancel(s -> {
                    })
                    .start();
        } else {
            // Starts with code 21 and the config's crop flag, asking for a 300 dp by 300 dp result
            // with the given upload title.
            ImagePicker.with(mActivity, 21)
                    .start(appTextMapEntity.isAvatarCrop(), ScreenUtils.dp2px(300.0F), ScreenUtils.dp2px(300.0F), 1, 1, "图片上传设置为头像");
        }
    }

    private void deliverResult(AppTextMapEntity appTextMapEntity, ArrayList<AlbumFile> list) {
        if (callback != null) {
            // Passes the crop flag from the same text map read when the chooser opened.
            callback.onResult2(list, appTextMapEntity.isAvatarCrop());
        }
    }


    public void setCallback(RealAvaterDialogFragment.ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onResult2(ArrayList<AlbumFile> resultList, boolean avatarCrop);
    }
}
