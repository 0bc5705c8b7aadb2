/*
 * The chat guide among the main page's start tasks, shown once per account: it invites the user to
 * meet the people nearby. "Go" switches to the nearby tab. However it closes, the next start task
 * runs (MainTaskEvent).
 */
package com.eltalin.main.nearby;

import android.view.View;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.MainTabEvent;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.main.R;

public class NearbyMatchDialogFragment extends CenterBaseDialogFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_nearby_match;
    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.tv_go).setOnClickListener(this);
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_go) {
            RxBus.getDefault().post(new MainTabEvent("menuNearby"));
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().post(new MainTaskEvent());
    }
}
