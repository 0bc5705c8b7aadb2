/*
 * Shows the blessing game's rules in a bottom dialog, reading them from a LuckyBugConfigInfo held
 * in CacheUtils rather than from the network. bindView fills two vertical lists, one from the rule
 * text and one from the rule list, both taken from configInfo.getRule(). The window is 400dp tall,
 * full width, and closes on a touch outside it.
 */
package com.eltalin.room.dialog.game;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.game.LuckyBugConfigInfo;
import com.eltalin.room.R;
import com.eltalin.room.dialog.game.fragment.adapter.BlessingRulesAdapter;
import com.eltalin.room.dialog.game.fragment.adapter.BlessingRulesTextAdapter;

import util.CacheUtils;
import util.ScreenUtils;

public class BlessingRulesFragmentDialog extends RoomBaseDialogFragment {

    private LuckyBugConfigInfo configInfo;
    private RecyclerView rulesTextRv;
    private BlessingRulesTextAdapter rulesTextAdapter;
    private RecyclerView rulesRv;
    private BlessingRulesAdapter rulesAdapter;

    @Override
    public void bindView(View view) {
        // Requires a LuckyBugConfigInfo to be cached under this key already; the cast and the
        // getRule() calls below assume it is present.
        configInfo = (LuckyBugConfigInfo) CacheUtils.get("cache_object_details");

        rulesTextRv = view.findViewById(R.id.rules_text_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        rulesTextRv.setLayoutManager(linearLayoutManager);
        rulesTextAdapter = new BlessingRulesTextAdapter();
        rulesTextRv.setAdapter(rulesTextAdapter);
        // Both lists are filled once, at bind time; nothing here refreshes them if the cached
        // object changes later.
        rulesTextAdapter.setList(configInfo.getRule().getRuleText());

        rulesRv = view.findViewById(R.id.rules_rv);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(hostActivity);
        rulesRv.setLayoutManager(linearLayoutManager1);
        rulesAdapter = new BlessingRulesAdapter();
        rulesRv.setAdapter(rulesAdapter);
        rulesAdapter.setList(configInfo.getRule().getRuleList());

        view.findViewById(R.id.close_dialog_iv).setOnClickListener(view1 -> dismiss());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_blessing_rules;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window setup matches the record dialog: bottom gravity, full width and a fixed
            // 400dp height over a transparent background.
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ScreenUtils.dp2px(400f);
            window.setAttributes(wlp);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
