/*
 * Real-name verification dialog that collects a name and an ID card number and checks both. It
 * then asks for camera permission on the top activity. Once permission is granted, the sys
 * config's realNameAuthType picks native verification through ScreenRouter (type 0) or a web
 * verification page. The protection link opens a web page built from the api_domain resource.
 */
package com.eltalin.base.dialog;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import com.eltalin.base.R;
import com.eltalin.base.permission.PermissionHelper;

import java.util.List;

import util.ActivityStack;
import util.IdCardUtils;
import util.StringUtils;
import util.ToastUtils;

import core.AppConfigManager;

import router.ScreenRouter;
import navigation.WebNavigator;

/**
 * 实名认证
 */

public class ProtectionOfMinorsDialog extends CenterBaseDialogFragment {

    private EditText nameInput;
    private EditText numberInput;

    @Override
    public void bindView(View view) {
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_protection).setOnClickListener(this);
        nameInput = findViewById(R.id.et_name);
        numberInput = findViewById(R.id.et_number);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_protection_of_minors;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_sure) {
            String name = nameInput.getText().toString().trim();
            if (name.length() < 2 || !StringUtils.isValidName(name)){
                ToastUtils.show("请输入真实的姓名");
                return;
            }
            String number = numberInput.getText().toString().trim();
            // An invalid number stops here with a toast, before any permission request.
            if (!IdCardUtils.isValid(number)){
                ToastUtils.show("请输入正确的身份证号码");
                return;
            }
            // The request goes through the top activity of ActivityStack, not through this
            // fragment.
            PermissionHelper.getInstance()
                    .request(ActivityStack.getInstance().getTopActivity(), new String[]{Manifest.permission.CAMERA}, "实名认证", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void open(List<String> permissions) {
                            // Type 0 uses native verification; any other value opens the web page
                            // with the entered values.
                            if (AppConfigManager.getInstance().getSysConfig().getRealNameAuthType() == 0) {
                                ScreenRouter.realNameAuth(number, name);
                                dismissAllowingStateLoss();
                            } else {
                                openAuthPage(name,number);
                            }
                        }

                        @Override
                        public void notOpen(List<String> permissions, String permission) {

                        }
                    });
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_protection) {
            WebNavigator.open("https://ys-h5." + getString(R.string.api_domain) + "/html/app/weichengnian/index.html");
        }
    }

    private void openAuthPage(String name,String cardNo){
        String url = String.format(getString(R.string.user_real_name_auth));
        // Adds the name, the card number and originType=1 to the resource URL as query parameters.
        url = url+"?trueName=" + name + "&certNo=" +cardNo+"&originType=1";
        WebNavigator.open(url);
        // The dialog closes after the page opens.
        dismiss();
    }

}
