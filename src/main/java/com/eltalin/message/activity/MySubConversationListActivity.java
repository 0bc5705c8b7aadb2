/*
 * Shows a NotReplyMessageFragment on a title-bar screen reached through its router path. The
 * optional title extra replaces the layout's title only when it is non-empty; otherwise the
 * default title stays.
 */
package com.eltalin.message.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.message.R;
import com.eltalin.message.fragment.NotReplyMessageFragment;

@Route(path = "/message/NotReplyMessageActivity")
public class MySubConversationListActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_sub_conversation_list;
    }

    @Autowired
    String title;

    @Override
    public void installViews() {
        if(!TextUtils.isEmpty(title)){
            mTitleBar.setTitle(title);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Using replace leaves exactly one fragment in the container, even if one is already
        // there.
        transaction.replace(R.id.fragment_container,new NotReplyMessageFragment());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
