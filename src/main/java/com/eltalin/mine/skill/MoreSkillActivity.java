/*
 * The skills that may be authenticated (the skill pages' "more skills" footer): the server's list, each skill
 * marked once its authentication was admitted; a tap on another opens its authentication by its kind
 * (1 voice, 2 the level's upload, 3 video), as the skill rows do.
 */
package com.eltalin.mine.skill;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.SkillAuthList;
import com.eltalin.mine.R;
import com.eltalin.mine.skill.adapter.MoreSkillAdapter;

import navigation.UserProfileNavigator;

public class MoreSkillActivity extends BaseActivity {
    private MoreSkillAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MoreSkillActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_skill;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.open_skill);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.setAdapter(adapter = new MoreSkillAdapter(mActivity));
        adapter.setOnItemClickListener((a, view, position) -> openAuthentication(adapter.getItem(position)));
        BizLayer.getInstance().getSkillModule().getCertifyList(new AresSubscriber<SkillAuthList>() {
            @Override
            protected void onSuccess(SkillAuthList skills) {
                adapter.setList(skills.getList());
            }
        });
    }

    private void openAuthentication(SkillAuthList.ChildBean skill) {
        if (skill.isAdmit()) {
            return;
        }
        String categoryId = String.valueOf(skill.getCategoryId());
        switch (skill.getTypes()) {
            case 1:
                AuthenticationVoiceActivity.launch(mActivity, skill.getLabel(), categoryId);
                break;
            case 2:
                AuthenticationUploadSkillLevelActivity.start(mActivity, skill.getLabel(), categoryId);
                break;
            case 3:
                UserProfileNavigator.toVideoAuth(skill.getLabel(), categoryId);
                break;
        }
    }
}
