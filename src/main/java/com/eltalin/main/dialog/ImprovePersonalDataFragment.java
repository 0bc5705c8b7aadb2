/*
 * Shows a non-cancellable dialog that asks for an avatar and a nickname, prefills a random
 * nickname from the server and loads registration tips. Avatar picking is handed to
 * RealAvaterDialogFragment, and its result has to come back through showAvatar, which stores the
 * path and updates the complete button. The TextWatcher keeps that button enabled only while an
 * avatar path and a non-empty nickname both exist. A tap on it passes the nickname to the
 * NicknameListener without dismissing the dialog.
 */
package com.eltalin.main.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.dialog.RealAvaterDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.ContentBeforeLoginEntity;
import com.eltalin.base.network.entity.user.RandomNickNameEntity;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

public class ImprovePersonalDataFragment extends CenterBaseDialogFragment {
    private ImageView cameraView;
    private TextView skipTextView;
    private EditText nicknameEdit;
    private View completeView;
    private TextView tipView;
    private ImageView avatarView;
    private String avatarPath;
    
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_improve_person_data;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }
    
    private void pickAvatar() {
        Bundle args = new Bundle();
        args.putBoolean("cropEnabled", true);
        // The current user's gender is passed to the picker along with the cropping flag.
        args.putInt("gender", UserSession.getInstance().getUserInfo().getGender());
        BaseDialogFragment.showDialog(mActivity, RealAvaterDialogFragment.class, args);
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void loadRandomNickname() {
        BizLayer.getInstance().getMineModule().randomNickname(new AresSubscriber<RandomNickNameEntity>() {
            @Override
            protected void onSuccess(RandomNickNameEntity result) {
                // The response can arrive after the view is gone, so the field is checked first.
                // Setting the selection to the name's length puts the cursor at its end.
                if (nicknameEdit != null) {
                    nicknameEdit.setText(result.getNickName());
                    nicknameEdit.setSelection(result.getNickName().length());
                }
            }
        });
    }
    
    public void loadRegistrationTips() {
        BizLayer.getInstance().getAccountModule().getContentBeforeLogin(new AresSubscriber<ContentBeforeLoginEntity>() {
            @Override protected void onSuccess(ContentBeforeLoginEntity result) {
                tipView.setText(result.getRegistrationBonus());
                // Gender value 2 selects the female skip text and any other value selects the male
                // one. If the chosen text is empty, the skip view is hidden.
                if(UserSession.getInstance().getUserInfo().getGender()==2){//女孩
                    if(!TextUtils.isEmpty(result.getFemaleRegistrationSkip())) {
                        skipTextView.setText(result.getFemaleRegistrationSkip());
                        skipTextView.setVisibility(View.VISIBLE);
                    } else {
                        skipTextView.setVisibility(View.GONE);
                    }
                }else {//男孩
                    if(!TextUtils.isEmpty(result.getMaleRegistrationSkip())) {
                        skipTextView.setText(result.getMaleRegistrationSkip());
                        skipTextView.setVisibility(View.VISIBLE);
                    } else {
                        skipTextView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
            }
        });
    }
    
    public void showAvatar(String compressPath, String originalPath) {
        // The original path is stored whatever happens, and only compressPath decides what is
        // displayed. With an image, the camera overlay hides and the button follows the trimmed
        // nickname. Without one, the button is disabled and the camera overlay returns.
        this.avatarPath = originalPath;
        if (!TextUtils.isEmpty(compressPath) && avatarView != null) {
            ImageLoader.loadAvatar(getContext(), compressPath, avatarView);
            completeView.setEnabled(!TextUtils.isEmpty(nicknameEdit.getText().toString().trim()));
            cameraView.setVisibility(View.GONE);
        } else {
            completeView.setEnabled(false);
            cameraView.setVisibility(View.VISIBLE);
        }
    }

    private NicknameListener listener;
    public void setNicknameListener(NicknameListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View v) {
        // The skip text is looked up under the adv_iv id.
        skipTextView = (TextView) v.findViewById(R.id.adv_iv);
        View refreshView = v.findViewById(R.id.tv_refresh);
        View closeView = v.findViewById(R.id.close_dialog);
        nicknameEdit = (EditText) v.findViewById(R.id.et_nickname);
        completeView = v.findViewById(R.id.tv_complete);
        tipView = (TextView) v.findViewById(R.id.tv_tip);
        cameraView = (ImageView) v.findViewById(R.id.iv_camera);
        avatarView = (ImageView) v.findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(v1 -> pickAvatar());
        cameraView.setOnClickListener(v1 -> pickAvatar());
        // The raw, untrimmed text is passed on, and the dialog does not dismiss itself here.
        completeView.setOnClickListener(v1 -> {
            if (listener != null) {
                listener.onConfirm(nicknameEdit.getText().toString());
            }
        });
        refreshView.setOnClickListener(v1 -> {
            loadRandomNickname();
        });

        // Both requests start as soon as the views are bound, because their callbacks write into
        // the fields assigned above.
        loadRandomNickname();
        loadRegistrationTips();
        closeView.setOnClickListener(dismissListener);
        skipTextView.setOnClickListener(dismissListener);
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // This check does not trim. Example: with an avatar path set, typing "a" enables
                // the button and clearing the text disables it again.
                completeView.setEnabled(!TextUtils.isEmpty(avatarPath) && !TextUtils.isEmpty(s.toString()));
            }
        });
    }

    /**
     * The field initializer runs at construction, before bindView attaches this listener to the
     * close and skip views.
     */
    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    public interface NicknameListener {
        void onConfirm(String nickName);
    }
}
