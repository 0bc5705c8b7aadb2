/*
 * Hosts the conversation list fragment, either full screen or as a bottom panel under a
 * see-through top band. With displayMode 1, onCreate sizes the inherited viewTransparent view to
 * touchDismissHeight and clears its parent's background. For any displayMode above 0,
 * dispatchTouchEvent closes the screen when a press lands in that band. The clear-unread button
 * asks for confirmation and then broadcasts a MessageListAction on RxBus for other listeners to
 * act on. A StartCallingEvent also closes the screen, and every close slides downward.
 */
package com.eltalin.message.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.call.StartCallingEvent;
import com.eltalin.base.rxbus.main.MessageListAction;
import com.eltalin.message.ConversationListFragment;
import com.eltalin.message.R;

import manager.MessageManager;
import util.ClickGuard;
import util.ScreenUtils;

@Route(path = "/messageList/MessageListActivity")
public class MessageListActivity extends BaseActivity {

    private ConversationListFragment conversationFragment;

    // Touches above this height close the list when it is shown as a panel
    private final int touchDismissHeight = (int) (ScreenUtils.getScreenHeight() * 0.36);

    /**
     * Filled from the route's extras; at 0 neither the panel layout nor tap-to-dismiss is active.
     */
    @Autowired
    int displayMode;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is tested, so a drag that starts below the band and moves up does
        // not close the screen. For example, on a 2000 px tall screen the band is the top 720 px,
        // so a press at y = 500 finishes the activity and is consumed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && displayMode > 0){
            if (ev.getY() < touchDismissHeight) {
                finish();
                return true;
            }
        }
        // Otherwise the window's view tree gets the event first, and onTouchEvent runs only if no
        // view consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-down animation replaces the default exit
        // transition, whichever path closed the screen.
        overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_out_from_bottom);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void installViews() {
        MessageManager.getInstance().refresh();
        findViewById(R.id.iv_clear_unread).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog("忽略未读", "消息气泡会清除，但消息不会丢失", 1);
            }
        });
        // 会话列表
        conversationFragment = new ConversationListFragment();
        // These arguments tell the fragment that an activity hosts it and which display mode to
        // use.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromActivity", true);
        bundle.putInt("displayMode", displayMode);
        conversationFragment.setArguments(bundle);

        //添加ConversationListFragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_fragment, conversationFragment);

        // Allowing state loss avoids an exception if the activity's state was already saved, but
        // the transaction may then be missing after a restore.
        transaction.commitAllowingStateLoss();

        observerRxBus(StartCallingEvent.class, event -> onStartCalling(event));
    }

    private void onStartCalling(StartCallingEvent event){
        finish();
    }

    private void showConfirmDialog(String title, String content, int type) {
        // Rapid repeat taps return early, so a burst opens only one dialog.
        if (ClickGuard.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "确认");
        bundle.putString("intent_content", content);
        bundle.putString("intent_title", title);
        DefaultDialogFragment fragment = BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
        fragment.setArguments(bundle);
        fragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectSubmit() {

                // The dialog only posts the request. Clearing unread counts is left to
                // MessageListAction subscribers, and type passes through unchanged (1 from the
                // clear button).
                RxBus.getDefault().post(new MessageListAction(type));
                fragment.dismiss();
            }

            @Override
            public void selectCancel() {
                fragment.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same bottom animation pair is applied on entry, so opening and closing both slide
        // vertically.
        overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_out_from_bottom);

        // Only mode 1 reshapes the layout. Higher modes still get tap-to-dismiss but keep the
        // normal background.
        if (displayMode == 1){
            View layer = (View) mNormalLayout.getParent();
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewTransparent.getLayoutParams();
            param.height = touchDismissHeight;
            layer.setBackgroundResource(com.eltalin.base.R.color.transparent);
            viewTransparent.setLayoutParams(param);
        }
    }
}
