/*
 * Hosts a user's dynamic list fragment for the user id given in mUserId. When that id matches the
 * signed-in user, the title bar gains a publish button. Publishing is refused with a toast while a
 * call is active or while the user is in a room.
 */
package com.eltalin.mine.detail;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.mine.R;

import util.ToastUtils;

import navigation.DynamicNavigator;

@Route(path ="/user/PersonalDynamicActivity")
@Deprecated
public class PersonalDynamicActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_dynamic;
    }

    @Autowired
    String mUserId = "";

    @Override
    public void installViews() {
        // isSelfProfile compares against the signed-in id and returns false for a null id, so a
        // missing extra simply shows the plain title.
        if (isSelfProfile()) {
            mTitleBar.setTitleWithRightIcon(R.string.dynamic_list, R.mipmap.icon_dynamic_publish);
            mTitleBar.setRightBtnListener(view -> onPublishClick(view));
        } else {
            mTitleBar.setTitle(R.string.dynamic_list);
        }
        // commitAllowingStateLoss lets the fragment swap go through even if the activity's state
        // has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, DynamicNavigator.createDynamicFragment(mUserId)).commitAllowingStateLoss();
    }

    private void onPublishClick(View view) {
        publishDynamic();
    }

    private void publishDynamic() {
        // Any call state above 0 counts as an active call.
        if (ARouter.getInstance().navigation(ICallService.class).getCurrentCallState() > 0) {
            ToastUtils.show("正在通话中,无法发布动态哦～");
            return;
        }
        if (!TextUtils.isEmpty(ARouter.getInstance().navigation(IChatRoomService.class).getCurrentRoomId())) {
            ToastUtils.show("您正在房间中，无法发布动态哦～");
            return;
        }
        DynamicNavigator.openPublish();
    }

    private boolean isSelfProfile() {
        return mUserId != null && mUserId.equals(UserSession.getCurrentUserId());
    }
}
