/*
 * Status screen for young mode: it shows whether the mode is on, and its button opens
 * YoungPwdActivity. That step is type 1, setting a new password, when the mode is off, and type 3,
 * checking the stored one to turn it off, when the mode is on. Every view is refreshed in onResume
 * because the mode can change while the password screen is on top.
 */
package com.eltalin.mine.young;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.mine.R;

import common.AutoExchangeConfig;
import navigation.AccountNavigator;

@Route(path = "/young/YoungActivity")
public class YoungActivity extends BaseActivity {
    private TextView showOpenText;
    private TextView showContentText;
    private TextView commitText;
    private TextView youngModeText;

    private void openPasswordPage(View view) {
        YoungPwdActivity.start(mActivity,AutoExchangeConfig.isYoungModeOpen()?3:1,"");
    }

    private static void openYoungModeSettings(View view) {
        AccountNavigator.navigate(1);
    }

    @Override
    public void finish() {
        super.finish();
        // Leaving while young mode is off posts a MainTaskEvent on RxBus.
        if (!AutoExchangeConfig.isYoungModeOpen()){
            RxBus.getDefault().post(new MainTaskEvent());
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_young;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("");
        showOpenText=findViewById(R.id.show_open_tv);
        showContentText=findViewById(R.id.show_content_1);
        commitText=findViewById(R.id.commit_tv);
        youngModeText=findViewById(R.id.tv_young_mode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true while the mode is on consumes the back key. onResume also removes the
        // title bar's back arrow in that state, so neither back route leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return  AutoExchangeConfig.isYoungModeOpen();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each ternary rereads the mode, so the labels, the back arrow and the second content
        // block all follow the current state on every resume.
        mTitleBar.setLeftDrawable(AutoExchangeConfig.isYoungModeOpen()?null:R.mipmap.img_back);
        showOpenText.setText(AutoExchangeConfig.isYoungModeOpen()?R.string.young_label_open:R.string.young_label_close);
        showContentText.setText(AutoExchangeConfig.isYoungModeOpen()?R.string.young_content_open:R.string.young_content_close);
        findViewById(R.id.show_content_layout2).setVisibility(AutoExchangeConfig.isYoungModeOpen()?View.GONE:View.VISIBLE);
        commitText.setText(AutoExchangeConfig.isYoungModeOpen()?R.string.young_close:R.string.young_open);
        // The click reads the mode again when it fires, so the type sent matches the state at that
        // moment.
        commitText.setOnClickListener(this::openPasswordPage);
        if (AutoExchangeConfig.isYoungModeOpen()){
            youngModeText.setVisibility(View.GONE);
            youngModeText.setOnClickListener(YoungActivity::openYoungModeSettings);
        }else {
            youngModeText.setVisibility(View.GONE);
        }
    }
}
