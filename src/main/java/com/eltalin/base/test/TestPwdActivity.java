/*
 * A hidden gate to the test settings screen: the four-character password is the current local time
 * as HHmm. A match opens TestUserSettingActivity and closes this page, and a mismatch shows an
 * error and clears the field.
 */
package com.eltalin.base.test;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.KeyboardUtils;
import util.ToastUtils;

public class TestPwdActivity extends BaseActivity {
  private EditText pwdEdit;

  @Override
  public int getLayoutId() {
    return R.layout.activity_test_pwd;
  }

  @Override
  public void installViews() {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmm", Locale.getDefault());

    mTitleBar.setTitle("输入密码");

    pwdEdit = findViewById(R.id.pwd_et);
    pwdEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only a full four-character entry is checked. For example, "0905" entered at 09:05
        // passes, while the same entry at 09:06 fails. Clearing the field calls this again with
        // length 0, which is not checked, so it cannot loop.
        if (s.toString().length() == 4) {
          if (TextUtils.equals(simpleDateFormat.format(new Date()), s.toString())) {
            TestUserSettingActivity.launch(mActivity);
            finish();
          } else {
            ToastUtils.show("密码错误");
            pwdEdit.setText("");
          }
        }
      }
    });
    KeyboardUtils.showSoftInput(pwdEdit);
    KeyboardUtils.registerKeyboardHelper(mActivity);
  }

  public static void launch(Activity activity) {
    activity.startActivity(new Intent(activity, TestPwdActivity.class));
  }
}
