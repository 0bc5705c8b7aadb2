/*
 * Edits one text field of a family and saves it to the server: the name when type is 1, the
 * announcement otherwise. installViews reads the injected type and content to decide which input
 * is shown and prefilled, and opens the keyboard on it shortly afterwards. The title bar's 保存
 * button validates the trimmed text and sends it through editFamilyInfo, closing the screen only
 * on success. onDestroy hides the keyboard from the same field that type selected.
 */
package com.eltalin.mine.family;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.mine.R;

import util.KeyboardUtils;
import util.ToastUtils;

@Route(path = "/family/FamilyInfoEditActivity")
public class FamilyInfoEditActivity extends BaseActivity {
    /**
     * Sent unchanged as familyId in the save request.
     */
    @Autowired
    String familyId;
    //编辑类型：1.名称 2.公告
    @Autowired
    int type;
    /**
     * Starting text for whichever field is shown; when null, the cursor is placed at 0.
     */
    @Autowired
    String content;
    private ImageView deleteButton;
    private TextView numberText;
    private LinearLayout nameLayout;
    private EditText nameEdit;
    private EditText announcementEdit;
    @Override
    public int getLayoutId() {
        return R.layout.activity_family_info_edit;
    }

    @Override
    public void installViews() {
        deleteButton = findViewById(R.id.iv_delete);
        numberText = findViewById(R.id.tv_num);
        announcementEdit = findViewById(R.id.et_announcement);
        nameEdit = findViewById(R.id.et_name);
        nameLayout = findViewById(R.id.layout_edit_name);
        // The counter tracks only the name field, showing its current length over 8, e.g. 5
        // characters show 5/8.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                numberText.setText(s.length() + "/8");
            }
        });
        if(type == 1){
            mTitleBar.setTitle("编辑家族名称");
            nameLayout.setVisibility(View.VISIBLE);
            announcementEdit.setVisibility(View.GONE);
            nameEdit.setText(content);
            // Puts the cursor after the prefilled text, e.g. content "Dragons" gives position 7,
            // while null or empty content gives 0.
            nameEdit.setSelection(TextUtils.isEmpty(content) ? 0 : content.length());
            // The keyboard request is posted on mHandler with a 300 ms delay rather than made
            // during view setup, so it runs after installViews has returned.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(nameEdit,0);
                }
            },300L);
        }else {
            mTitleBar.setTitle("编辑家族公告");
            nameLayout.setVisibility(View.GONE);
            announcementEdit.setVisibility(View.VISIBLE);
            announcementEdit.setText(content);
            announcementEdit.setSelection(TextUtils.isEmpty(content) ? 0 : content.length());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(announcementEdit,0);
                }
            },300L);
        }
        deleteButton.setOnClickListener(this);
        mTitleBar.setRightTextColor(R.color.color_FF4461);
        mTitleBar.setRightContent("保存");
        mTitleBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before the check, so a value of only spaces counts as empty and
                // blocks saving with a toast.
                if (type == 1 && TextUtils.isEmpty(nameEdit.getText().toString().trim())){
                    ToastUtils.showToast("请输入家族名称");
                    return;
                }
                if (type == 2 && TextUtils.isEmpty(announcementEdit.getText().toString().trim())){
                    ToastUtils.showToast("请输入家族公告");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("familyId",familyId);
                // Type 1 sends the name under nickname; any other type sends the announcement
                // under introduce.
                jsonObject.put(type == 1 ? "nickname" : "introduce",
                        type == 1 ? nameEdit.getText().toString().trim() : announcementEdit.getText().toString().trim());
                // Only success is handled here, with a toast and finish; on any other outcome the
                // screen stays open.
                BizLayer.getInstance().getUnionModule().editFamilyInfo(jsonObject, new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtils.showToast("修改成功");
                        FamilyInfoEditActivity.this.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The delete icon clears only the name field and resets its counter.
        if(v.getId() == R.id.iv_delete){
            nameEdit.setText("");
            numberText.setText("0/8");
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard from the field that installViews chose, before the base teardown
        // runs.
        KeyboardUtils.hideKeyboard(type == 1 ? nameEdit : announcementEdit);
        super.onDestroy();
    }
}
