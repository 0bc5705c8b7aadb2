/*
 * Collects a short text suggestion during the authentication flow and submits it together with the
 * category id. Input is filtered as it is typed, so only allowed characters remain. The next
 * button is enabled only while the filtered text is 5 to 30 characters long. Submitting sends the
 * text through the skill module; on success the screen closes, and a toast appears only in modify
 * mode.
 */
package com.eltalin.mine.skill;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.SkillReviewDetail;
import com.eltalin.mine.R;

import util.ToastUtils;

public class AuthenticationStepSuggestActivity extends BaseActivity {

    @Autowired
    public int mAppId;
    @Autowired
    public boolean mIsModify;
    @Autowired
    public String mSuggest;

    private EditText inputEdit;
    private TextView countText;
    private TextView nextButton;
    private String categoryId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_enter_step_suggest;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("认证流程");
        // Injection runs first, then the lines below overwrite the same three fields from extras
        // under other keys ("appid", "isModify", "suggets"). Those keys therefore win, with
        // defaults 1, false and null.
        ARouter.getInstance().inject(this);
        Intent intent = getIntent();
        mAppId = intent.getIntExtra("appid", 1);
        mIsModify = intent.getBooleanExtra("isModify", false);
        mSuggest = intent.getStringExtra("suggets");
        categoryId = intent.getStringExtra("category_id");
        inputEdit = findViewById(R.id.et_suggest_input);
        countText = findViewById(R.id.tv_suggest_num);
        nextButton = findViewById(R.id.tv_next);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewriting the text re-enters this callback, but the second pass finds the text
                // unchanged, so it stops after one round. The cursor is moved to the end. Example:
                // "ab c" becomes "abc".
                String result = filterInvalidChars(s.toString());
                if (!result.equals(s.toString())) {
                    inputEdit.setText(result);
                    inputEdit.setSelection(result.length());
                }
                // Both bounds are inclusive on the filtered length: 4 characters disables the
                // button, while 5 and 30 enable it.
                nextButton.setEnabled(result.length() >= 5 && result.length() <= 30);
                countText.setText(result.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        nextButton.setOnClickListener(view -> submitSuggest(view));
        // Prefilling goes through the watcher, so the counter and button state match the restored
        // text.
        if (!TextUtils.isEmpty(mSuggest)) {
            inputEdit.setText(mSuggest);
        }

    }

    private void submitSuggest(View view) {
        // categoryId must parse as a decimal int; parseInt throws if the category_id extra is
        // absent or not numeric.
        BizLayer.getInstance().getSkillModule().applySayu(Integer.parseInt(categoryId), inputEdit.getText().toString(), new SubmitSubscriber());
    }

    class SubmitSubscriber extends AresSubscriber<SkillReviewDetail> {

        @Override
        protected void onSuccess(SkillReviewDetail data) {
            closeProgress();
            finishWithSuccess();
        }

        @Override
        protected void onError(int code, String message) {
            super.onError(code, message);
        }

        @Override
        protected void onFinallyEnd() {
            super.onFinallyEnd();
            // Progress is closed here as well as in onSuccess, so it is also dismissed on the
            // error path.
            closeProgress();
        }
    }

    /**
     * Applied to the whole string on every edit. Example: "Hi, 你好 :)" becomes "Hi,你好:)", because
     * spaces fall outside the allowed classes while ",", ":" and ")" count as punctuation.
     */
    public static String filterInvalidChars(String input) {
        // Everything except letters, digits, CJK ideographs and punctuation
        String pattern = "[^a-zA-Z0-9\\u4e00-\\u9fa5\\p{P}]";

        // Replace characters not allowed with an empty string
        return input.replaceAll(pattern, "").trim();
    }

    public void finishWithSuccess() {
        // The toast shows only when editing an existing entry; the screen closes either way.
        if (mIsModify) {
            ToastUtils.show("提交成功");
        }
        finish();
    }

}
