/*
 * Edits one text value chosen by the "intent_type" extra: a nickname, a signature (bio), the
 * fans_group_edit_title text, or a remark on another user. launch or launchWithIdAndContent starts
 * the screen for a result. installViews reads the extras and sets the title, length cap, field
 * height and starting text for the type. onSubmit stores the trimmed text and sends it through the
 * account module with a subscriber from this package. On success, that subscriber returns the
 * stored content under "intent_content" with RESULT_OK and finishes. A PersonalRefresh event is
 * posted as soon as the request is started.
 */
package com.eltalin.mine.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.rxbus.user.PersonalRefresh;
import com.eltalin.mine.R;

import util.ScreenUtils;
import util.ToastUtils;

/**
 * 描述: 编辑昵称个性签名等
 */

public class EditInfoActivity extends BaseActivity {
    private TextView countText;
    private EditText inputEdit;
    /**
     * The type code from "intent_type" is 0 for nickname, 1 for signature, 2 for
     * fans_group_edit_title and 3 for remark. It selects the title, the character cap and the
     * submit call.
     */
    private int type;
    /**
     * Set in onSubmit before the request is sent, so the subscribers can hand it back to the
     * caller.
     */
    private String content;
    /**
     * The remark target passed to setRemark for type 3. launch fills it with an empty string.
     */
    private String id;

    // Submitted content, read by the result subscribers
    static String getContent(EditInfoActivity activity) {
        // Package-level access lets the separate subscriber classes read the private field.
        return activity.content;
    }

    private void onSubmit(View view) {
        // The text is trimmed first, so input made only of spaces counts as empty.
        content = inputEdit.getText().toString().trim();
        // Empty input is refused with a toast for every type except 3, where an empty remark is
        // allowed to go on.
        if (TextUtils.isEmpty(content) && type != 3) {
            ToastUtils.showToast(R.string.str_input_null);
            return;
        }
        switch (type) {
            case 1:
                //编辑签名
                BizLayer.getInstance().getAccountModule().editUserInfo("bio", content, new SignatureSubscriber(this));
                break;
            case 0:
                BizLayer.getInstance().getAccountModule().editUserInfo("nickname", content, new NicknameSubscriber(this));
                break;
            case 3:
                // An empty remark is sent as a fixed placeholder string, and the subscriber then
                // returns that placeholder as the content.
                if (TextUtils.isEmpty(content)) {
                    content = "SayUBlankRemarkNikeName";
                }
                //编辑备注
                BizLayer.getInstance().getAccountModule().setRemark(id, content, new RemarkSubscriber(this));
                break;
            default:
                break;
        }
        // Posted right after the request starts, not after the server replies.
        RxBus.getDefault().post(new PersonalRefresh());

    }

    private void clearInput(View v) {
        // Bound to the counter text, so tapping the counter clears the field.
        inputEdit.setText("");
    }

    public static void launch(Activity activity, int type, String content, int requestCode) {
        // Sends an empty id, which suits the types that do not call setRemark.
        launchWithIdAndContent(activity, type, "", content, requestCode);
    }

    /**
     * The extra keys written here must match the keys read in installViews.
     */
    public static void launchWithIdAndContent(Activity activity, int type, String id, String content, int requestCode) {
        Intent intent = new Intent(activity, EditInfoActivity.class);
        intent.putExtra("intent_type", type);
        intent.putExtra("intent_id", id);
        intent.putExtra("intent_content", content);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_info;
    }


    @Override
    public void installViews() {
        setFullScreen(false);
        // A missing type falls back to 0, the nickname layout.
        type = getIntent().getIntExtra("intent_type", 0);
        String initialContent = getIntent().getStringExtra("intent_content");
        id = getIntent().getStringExtra("intent_id");
        switch (type) {
            case 0:
                mTitleBar.setTitle(R.string.str_nickname);
                break;
            case 1:
                mTitleBar.setTitle(R.string.str_autograph);
                break;
            case 2:
                mTitleBar.setTitle(R.string.fans_group_edit_title);
                break;
            case 3:
                mTitleBar.setTitle(R.string.str_remarks);
                break;
            default:
                break;

        }
        mTitleBar.setRightContent(mActivity.getString(R.string.sure));
        mTitleBar.setRightTextColor(R.color.color_FF4461);
        mTitleBar.setLineViewVisibility(View.VISIBLE);

        // The title bar's right button submits through onSubmit.
        mTitleBar.setRightBtnListener(this::onSubmit);

        FrameLayout editLayout = findViewById(R.id.edit_layout);
        inputEdit = findViewById(R.id.edit_info_et);
        countText = findViewById(R.id.edit_num_tv);
        countText.setOnClickListener(this::clearInput);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The right button is color_FF4461 while the field holds text and tip_edit_color
                // when it is empty.
                if (s.toString().length() > 0) {
                    mTitleBar.setRightTextColor(R.color.color_FF4461);
                } else {
                    mTitleBar.setRightTextColor(R.color.tip_edit_color);
                }

                // The counter shows the length over the type's cap. For example, three characters
                // typed as a signature show "3/30". The LengthFilter set below keeps the count
                // from going past the cap.
                switch (type) {
                    case 0:
                        countText.setText(s.length() + "/6");
                        break;
                    case 1:
                        countText.setText(s.length() + "/30");
                        break;
                    case 2:
                        countText.setText(s.length() + "/10");
                        break;
                    case 3:
                        countText.setText(s.length() + "/12");
                        break;
                    default:
                        break;

                }
            }
        });

        // The cast assumes the edit layout sits in a LinearLayout. Any other parent would throw a
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        switch (type) {
            case 0:

                // Initial text longer than the cap is cut to a prefix before it is shown.
                if (!TextUtils.isEmpty(initialContent) && initialContent.length() > 6) {
                    initialContent = initialContent.substring(0, 6);
                }
                // The single-line types use height dpToPx(50.0F). Type 1 uses dpToPx(160.0F) and
                // keeps multiple lines.
                layoutParams.height = ScreenUtils.dpToPx(50.0F);
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                countText.setText("0/6");
                inputEdit.setSingleLine();
                inputEdit.setMaxLines(1);
                break;
            case 1:

                if (!TextUtils.isEmpty(initialContent) && initialContent.length() > 30) {
                    initialContent = initialContent.substring(0, 30);
                }
                layoutParams.height = ScreenUtils.dpToPx(160.0F);
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                countText.setText("0/30");
                break;
            case 2:

                if (!TextUtils.isEmpty(initialContent) && initialContent.length() > 10) {
                    initialContent = initialContent.substring(0, 10);
                }
                layoutParams.height = ScreenUtils.dpToPx(50.0F);
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                countText.setText("0/10");
                inputEdit.setSingleLine();
                inputEdit.setMaxLines(1);
                break;
            case 3:

                if (!TextUtils.isEmpty(initialContent) && initialContent.length() > 12) {
                    initialContent = initialContent.substring(0, 12);
                }
                layoutParams.height = ScreenUtils.dpToPx(50.0F);
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                countText.setText("0/12");
                inputEdit.setSingleLine();
                inputEdit.setMaxLines(1);
                break;
            default:
                break;

        }
        // The changed width and height take effect only when the params are set back on the view.
        editLayout.setLayoutParams(layoutParams);

        // Empty text and the placeholder sentence are handled the same way: the field stays empty
        // and shows the sentence as a hint. Submitting without typing then meets the empty check.
        if (!TextUtils.isEmpty(initialContent) && !TextUtils.equals("此人很懒，什么都没有留下", initialContent)) {
            inputEdit.setText(initialContent);
            // Puts the cursor after the prefilled text.
            inputEdit.setSelection(initialContent.length());
        } else {
            inputEdit.setHint("此人很懒，什么都没有留下");
            inputEdit.setSelection(0);
        }
    }


}
