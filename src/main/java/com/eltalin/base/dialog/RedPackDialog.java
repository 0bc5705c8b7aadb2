/*
 * Shows a red-packet image loaded from the "img" argument with a close button. Tapping the image
 * records a preference flag, closes the dialog and opens the "url" argument in the web navigator.
 */
package com.eltalin.base.dialog;

import android.view.View;
import android.widget.ImageView;

import com.eltalin.base.R;
import com.eltalin.imageloader.ImageLoader;

import util.PreferenceStore;

import navigation.WebNavigator;

public class RedPackDialog extends CenterBaseDialogFragment {

    private String jumpUrl;
    private String imageUrl;
    private ImageView Iv;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_red_pack;
    }

    @Override
    public void bindView(View view) {
        // Both values come straight from the arguments bundle, so the dialog must be created with
        // arguments set.
        imageUrl = getArguments().getString("img");
        jumpUrl = getArguments().getString("url");
        Iv = view.findViewById(R.id.iv_red_packet);
        ImageLoader.loadImage(mActivity, imageUrl, Iv);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an image tap writes the "showRedPackDialog" flag as false. Dismissing
                // through the close button leaves the preference as it was.
                PreferenceStore.getInstance().put("showRedPackDialog", false);
                // The dialog dismisses before the navigation starts, so it is not left over the
                // opened page.
                dismiss();
                WebNavigator.open(jumpUrl);
            }
        });
    }


}
