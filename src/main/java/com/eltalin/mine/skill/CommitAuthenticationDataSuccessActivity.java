/*
 * Confirms that the basic data was submitted. The sure button's only effect is finishing this
 * screen through onSureClick.
 */
package com.eltalin.mine.skill;

import android.view.View;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.mine.R;

public class CommitAuthenticationDataSuccessActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_commit_authentication_data_success;
    }

    @Override
    public void installViews() {
        findViewById(R.id.btn_sure).setOnClickListener(view -> {
            onSureClick(view);
        });
    }

    private void onSureClick(View view) {
        finish();
    }
}
