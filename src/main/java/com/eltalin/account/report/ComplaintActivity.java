/*
 * Lets the user complain about the user in the routed mUserId. A text box with a live length
 * counter feeds the commit button. The button checks the trimmed text and sends it with the id
 * through the account module's complaint call. installViews must have found the views before
 * onClick reads them. On success a toast is shown and the screen closes; either way the progress
 * dialog closes when the request ends.
 */
package com.eltalin.account.report;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.account.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.network.response.HttpResponse;

import helper.TextWatchHelper;

import util.ToastUtils;

@Route(path = "/complaint/ComplaintActivity")
public class ComplaintActivity extends BaseActivity {

    //用户id
    @Autowired
    public String mUserId;

    private EditText contentEdit;
    private TextView countText;


    private void updateCountText(String content) {
        countText.setText(content.length() + "/150");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaint;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.str_complaint);

        contentEdit = findViewById(R.id.report_et);
        countText = findViewById(R.id.edit_num_tv);
        TextWatchHelper.watchText(contentEdit, s -> updateCountText(s));
        findViewById(R.id.commit_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.commit_tv) {
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(R.string.report_tosat_input);
                return;
            }
            // The length is measured on the trimmed text. So "  abc  " shows 7/150 in the counter
            // but fails here with 3 characters, while exactly 10 or 150 characters pass.
            if (content.length() < 10 || content.length() > 150) {
                ToastUtils.showText("请输入10-150个字");
                return;
            }
            showMProgress();
            BizLayer.getInstance().getAccountModule().complaint(mUserId, content, new AresSubscriber<HttpResponse>() {

                @Override
                protected void onSuccess(HttpResponse response) {
                    ToastUtils.showText("投诉成功");
                    ComplaintActivity.this.finish();
                }

                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    closeProgress();
                }

            });
        }
    }
}
