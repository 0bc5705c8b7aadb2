/*
 * The user's custom greeting voices (type 1): the server's list with each voice's title, length and review
 * state; the add button opens the recording page with the list's tips.
 */
package com.eltalin.mine.skill;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsgList;
import com.eltalin.mine.R;
import com.eltalin.mine.skill.adapter.CustomVoiceListAdapter;

import navigation.UnionNavigator;

public class CustomVoiceActivity extends BaseActivity {
    private CustomVoiceListAdapter adapter;
    private CustomizeGreetMsgList.TopTips topTips;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CustomVoiceActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_voice;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("自定义语音");
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.setAdapter(adapter = new CustomVoiceListAdapter());
        findViewById(R.id.btn_add).setOnClickListener(v -> UnionNavigator.openVoiceRecord("自定义语音", topTips));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BizLayer.getInstance().getMineModule().getCustomizeGreetMsg(1, new AresSubscriber<CustomizeGreetMsgList>() {
            @Override
            protected void onSuccess(CustomizeGreetMsgList voices) {
                topTips = voices.getTopTips();
                adapter.setList(voices.getList());
            }
        });
    }
}
