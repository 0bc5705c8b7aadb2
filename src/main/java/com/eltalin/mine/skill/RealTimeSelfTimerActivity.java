/*
 * Shows the self-photo screen with its title set from resources and, when the confirm button is
 * tapped, opens CommitAuthenticationDataFailActivity without returning any result.
 */
package com.eltalin.mine.skill;

import android.content.Intent;
import android.view.View;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.mine.R;

public class RealTimeSelfTimerActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_real_time_self_timer;
    }

    @Override
    public void installViews() {

        setFullScreen(false);
        mTitleBar.setTitle(R.string.zhenren_zipai);

        findViewById(R.id.btn_sure).setOnClickListener(this::openFailPage);

    }

    private void openFailPage(View v){

        startActivity(new Intent(mActivity, CommitAuthenticationDataFailActivity.class));

    }

}
