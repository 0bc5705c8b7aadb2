/*
 * Shows a centered dialog titled with the error message of a GoddessPriceBase from the arguments,
 * listing its price entries through GoddessPriceAdapter. The more button hands the rights URL to
 * WebNavigator when one is set.
 */
package com.eltalin.mine.setting.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.entity.sysconfig.GoddessPriceBase;
import com.eltalin.mine.R;
import com.eltalin.mine.setting.adapter.GoddessPriceAdapter;

import navigation.WebNavigator;

public class GoddessPriceDialog extends CenterBaseDialogFragment {
    private GoddessPriceAdapter adapter;

    @Override
    public void bindView(View rootView) {
        // The parcelable under "extra_now_level" must be present, since nothing here handles its
        // absence.
        GoddessPriceBase entry = getArguments().getParcelable("extra_now_level");
        ((TextView) findViewById(R.id.tv_title)).setText(entry.getErrorMessage());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GoddessPriceAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(entry.getList());
        findViewById(R.id.tv_more).setOnClickListener(v -> openRightsUrl(entry, v));
        // dismissAllowingStateLoss lets the close tap work even after the host's state has been
        // saved.
        findViewById(R.id.img_dismiss).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_goddess_price;
    }

    private static void openRightsUrl(GoddessPriceBase entry, View v) {
        // Null and empty URLs are both skipped, so the tap then does nothing.
        boolean hasRightsUrl = entry.getGoddessRightsUrl() != null && !"".equals(entry.getGoddessRightsUrl());
        if (hasRightsUrl) {
            WebNavigator.open(entry.getGoddessRightsUrl());
        }
    }
}
