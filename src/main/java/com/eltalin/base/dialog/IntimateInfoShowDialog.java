/*
 * Displays the intimacy explanation text from the app's configured text map, passed through
 * TextFormatter, with a close control that dismisses the dialog.
 */
package com.eltalin.base.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;

import util.TextFormatter;

import core.AppConfigManager;

public class IntimateInfoShowDialog extends CenterBaseDialogFragment {
    @Override
    public void bindView(View view) {
        view.findViewById(R.id.star_introduce_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AppTextMapEntity appTextMapEntity = AppConfigManager.getInstance().getAppTextMap();
        TextView tvContent = view.findViewById(R.id.tvContent);
        // When the configured text is empty, the layout's own text is left in place.
        if (!TextUtils.isEmpty(appTextMapEntity.getIntimateAlertText())) {
            tvContent.setText(TextFormatter.format(appTextMapEntity.getIntimateAlertText()));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_intimate_info_show;
    }
}
