/*
 * The user's custom greeting texts (type 3): the server's list with each text's review state; the add button
 * writes a new one, the manage button ticks texts and deletes them on the server.
 */
package com.eltalin.mine.skill;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsgList;
import com.eltalin.mine.R;
import com.eltalin.mine.skill.adapter.CustomTextListAdapter;

import java.util.ArrayList;

import navigation.UnionNavigator;

public class CustomTextActivity extends BaseActivity {
    private CustomTextListAdapter adapter;
    private TextView manageButton;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CustomTextActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_text;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("自定义文本");
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.setAdapter(adapter = new CustomTextListAdapter());
        manageButton = findViewById(R.id.btn_manage);
        manageButton.setOnClickListener(v -> onManageClick());
        findViewById(R.id.btn_add).setOnClickListener(v -> UnionNavigator.openAddTextMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        BizLayer.getInstance().getMineModule().getCustomizeGreetMsg(3, new AresSubscriber<CustomizeGreetMsgList>() {
            @Override
            protected void onSuccess(CustomizeGreetMsgList texts) {
                adapter.setList(texts.getList());
            }
        });
    }

    /** Manage turns ticking on; pressed again, the ticked texts are deleted and ticking ends. */
    private void onManageClick() {
        if (adapter.isEditMode()) {
            for (CustomizeGreetMsg text : new ArrayList<>(adapter.getData())) {
                if (text.isSelect()) {
                    text.setIsDel(1);
                    BizLayer.getInstance().getMineModule().editCustomizeGreetMsg(text, new AresSubscriber<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                            adapter.remove(text);
                        }
                    });
                }
            }
        }
        adapter.setEditMode(!adapter.isEditMode());
        manageButton.setText(adapter.isEditMode() ? "删除" : "管理");
        adapter.notifyDataSetChanged();
    }
}
