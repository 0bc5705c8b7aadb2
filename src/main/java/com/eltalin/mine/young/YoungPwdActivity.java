/*
 * Password steps for young mode, chosen by the intent_type extra. Type 1 takes a new password and
 * starts a type 2 instance that carries the entry in intent_content. Type 2 asks for it again and
 * turns the mode on; type 3 checks the stored password and turns the mode off. The code view's
 * listener does the work once input is complete, and both successful paths restart the app.
 */
package com.eltalin.mine.young;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.base.test.TestUserSettingActivity;
import com.eltalin.commonwidget.codeview.SecurityCodeView;
import com.eltalin.mine.R;

import common.AutoExchangeConfig;

import util.ActivityStack;
import util.KeyboardUtils;

public class YoungPwdActivity extends BaseActivity {
    private SecurityCodeView codeView;
    private TextView errorText;
    private String content;
    private int intentType;

    /**
     * type selects the step (1, 2 or 3); content is the first entry, which only step 2 compares
     * against.
     */
    public  static  void start(Activity activity,int type,String content){
        Intent intent=new Intent(activity,YoungPwdActivity.class);
        intent.putExtra("intent_type",type);
        intent.putExtra("intent_content",content);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_young_pwd;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("");
        // A missing type extra falls back to step 1.
        intentType=getIntent().getIntExtra("intent_type",1);
        content=getIntent().getStringExtra("intent_content");
        TextView youngTitleTv=findViewById(R.id.young_title_tv);
        codeView=findViewById(R.id.edit_security_code);
        TextView tvContent=findViewById(R.id.tv_content);
        errorText=findViewById(R.id.tv_error_code);
        // Only step 1 hides the error text up front; in steps 2 and 3 it keeps the layout's
        // visibility until a check runs.
        switch (intentType){
            case 1:
                youngTitleTv.setText(R.string.set_password);
                tvContent.setText(R.string.str_check_pwd_content);
                errorText.setVisibility(View.GONE);
                break;
            case 2:
                youngTitleTv.setText(R.string.str_confirm_pwd);
                tvContent.setText(R.string.str_check_pwd_content);
                break;
             case 3:
                youngTitleTv.setText(R.string.str_check_pwd);
                tvContent.setText(R.string.str_close_pwd_content);
                 break;
        }

        codeView.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                KeyboardUtils.hideSoftInput(mActivity);
                String editContent = codeView.getEditContent();//获取输入框内容
                switch (intentType){
                    case 1:
                        // Step 1 checks nothing; the entry is passed on, and this instance stays
                        // beneath the new one.
                        start(mActivity,2,editContent);
                        break;
                    case 2:
                        // TextUtils.equals compares by content and treats two nulls as equal. On a
                        // mismatch the user stays on this step with the error shown.
                        if (!TextUtils.equals(editContent,content)){
                            errorText.setText(R.string.set_check_pwd_equally);
                            errorText.setVisibility(View.VISIBLE);
                            return;
                        }
                        errorText.setVisibility(View.GONE);
                        // The mode and password are stored before the password screens close and
                        // the app restarts, so the restarted app sees young mode as on.
                        AutoExchangeConfig.setYoungModeOpen(true);
                        AutoExchangeConfig.setYoungPassword(editContent);
                        ActivityStack.getInstance().finishActivity(YoungPwdActivity.class.getName());
                        TestUserSettingActivity.restartApp(YoungPwdActivity.this);
                        break;
                    case 3:
                        // The field is overwritten with the stored password, so the intent's
                        // content is not used in this step.
                        content = AutoExchangeConfig.getYoungPassword();
                        if (!TextUtils.equals(editContent,content)) {
                            errorText.setText(R.string.set_check_pwd_false);
                            errorText.setVisibility(View.VISIBLE);
                            return;
                        }
                        errorText.setVisibility(View.GONE);
                        ActivityStack.getInstance().finishActivity(YoungActivity.class.getName());
                        // Clears the mode and password, then posts the same MainTaskEvent that
                        // YoungActivity posts when it is left with the mode off.
                        AutoExchangeConfig.setYoungModeOpen(false);
                        AutoExchangeConfig.setYoungPassword("");
                        RxBus.getDefault().post(new MainTaskEvent());
                        finish();
                        TestUserSettingActivity.restartApp(YoungPwdActivity.this);
                        break;
                }

            }

            @Override
            public void onCodeChanged(boolean hasCode) {
            }
        });
    }
}
