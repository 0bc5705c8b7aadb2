/*
 * Shows the assistant messages of one private IM conversation as a list of goddess cards, loading
 * older history in pages as the user scrolls upward. installViews sets up the list and click
 * handlers, clears the unread count, starts the first loadHistory and fetches the customer-service
 * URL in the background. loadHistory reads a page of messages older than lastMsgId, turns each
 * RXAssistantMessageContent into a FindGoddessBean, and sorts them by time. The first page
 * replaces the list, while later pages are put in front of it. Clicking a card opens a profile, a
 * chat or a video call, and markChecked saves a message extra so the checked state is still there
 * after a reload.
 */
package com.eltalin.message.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.FindGoddessBean;
import com.eltalin.base.network.entity.message.SystemMessageData;
import com.eltalin.message.R;
import com.eltalin.message.adapter.FindGoddessAdapter;
import com.eltalin.message.custom.RXAssistantMessageContent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import navigation.ChatNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

@Route(path = "/message/FindGoddessActivity")
public class FindGoddessActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private FindGoddessAdapter adapter;
    /**
     * Anchor message id for the next history page; -1 means the first page, which also decides
     * whether results replace or prepend the list and whether empty views are shown.
     */
    private int lastMsgId = -1;
    /**
     * A page that returns fewer than 30 messages is taken as the last one, and up-fetch is turned
     * off.
     */
    private final int pageSize = 30;
    private String tag = FindGoddessActivity.class.getSimpleName();
    private final Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    /**
     * Conversation id used for the history query, for clearing unread status and by the adapter;
     * installViews compares it with "20" to decide whether the bottom menu is shown.
     */
    String targetId = "23";

    /**
     * Stays empty until supportToPage succeeds, and until then a customer-service click opens
     * nothing.
     */
    private String customerServiceUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_goddess;
    }

    @Override
    public void installViews() {
        ARouter.getInstance().inject(this);
        mTitleBar.setTitle("发现女神");
        View bottomMenu = findViewById(R.id.layout_bottom_menu);
        recyclerView = findViewById(R.id.system_msg_list);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Stacking from the end keeps the newest card at the bottom, which matches the ascending
        // time sort in loadHistory.
        manager.setStackFromEnd(true);

        // The bottom menu is hidden only when targetId is "20"; with "23" it stays visible.
        if (TextUtils.equals("20", targetId)) {
            bottomMenu.setVisibility(View.GONE);
        } else {
            bottomMenu.setVisibility(View.VISIBLE);
        }
        adapter = new FindGoddessAdapter(targetId, mActivity);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.layout_customer_service).setOnClickListener(this);
        findViewById(R.id.layout_common_problem).setOnClickListener(this);
        adapter.addChildClickViewIds(R.id.iv_call_video);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Reads the bean through the outer adapter field rather than the lambda parameter.
                FindGoddessBean bean = FindGoddessActivity.this.adapter.getItem(position);
                // Types 1, 3 and 4 open the profile for buid and type 2 opens a chat; every click,
                // whatever its type, ends in markChecked.
                if (bean.getItemType() == 1) {
                    //跳转到女神个人中心
                    UserProfileNavigator.openProfile(bean.getBuid());
                } else if (bean.getItemType() == 2) {
                    ChatNavigator.openChat();
                } else if (bean.getItemType() == 3) {
                    //跳转到女神个人中心
                    UserProfileNavigator.openProfile(bean.getBuid());
                    // reportGoddessClick turns type 3 into report value 1 and type 4 into 2.
                    reportGoddessClick(bean.getBuid(), 3);
                } else if (bean.getItemType() == 4) {
                    //跳转到女神个人中心
                    UserProfileNavigator.openProfile(bean.getBuid());
                    reportGoddessClick(bean.getBuid(), 4);
                }
                markChecked(position, bean);
            }
        });

        adapter.getUpFetchModule().setUpFetchEnable(true);
        adapter.getUpFetchModule().setOnUpFetchListener(() -> reloadHistory());

        // 标记已读
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
        // First load: lastMsgId is still -1, so the result replaces the list.
        loadHistory();

        // Any parse failure is swallowed, which leaves customerServiceUrl empty; request errors
        // are ignored too.
        BizLayer.getInstance().getMineModule().supportToPage(new AresSubscriber<String>() {
            @Override
            protected void onSuccess(String s) {
                try {
                    JSONObject jsonObject = (JSONObject) JSONObject.parse(s);
                    customerServiceUrl = jsonObject.getString("url");
                } catch (Exception e) {
                }
            }

            @Override
            protected void onError(int i, String s) {

            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // super.onClick still runs for every view, including the two handled here.
        if (view.getId() == R.id.layout_common_problem) {
            WebNavigator.openUrl(getString(R.string.common_problem));
        } else if (view.getId() == R.id.layout_customer_service) {
            if (!TextUtils.isEmpty(customerServiceUrl)) {
                WebNavigator.openUrl(customerServiceUrl);
            }
        }
        super.onClick(view);

    }

    /**
     * The video icon starts a call with 15 for type 3 or 16 for type 4; other types only get
     * marked checked.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FindGoddessBean bean = this.adapter.getItem(position);
        if (view.getId() == R.id.iv_call_video) {
            if (bean.getItemType() == 3) {
                ARouter.getInstance().navigation(ICallService.class).callVideo(this, bean.getBuid(), 15);
            } else if (bean.getItemType() == 4) {
                ARouter.getInstance().navigation(ICallService.class).callVideo(this, bean.getBuid(), 16);
            }
            markChecked(position, bean);
        }
    }

    /**
     * Index 0 holds the oldest card, because pages are sorted ascending and older pages are
     * prepended, so its msgId anchors the next older page. With an empty list the old anchor is
     * kept, and on an exception it falls back to -1, which makes the load behave like a first
     * page.
     */
    private void reloadHistory() {
        try {
            if (!adapter.getData().isEmpty()) {
                lastMsgId = adapter.getData().get(0).getMsgId();
            }
        } catch (Exception e) {
            lastMsgId = -1;
        }
        loadHistory();
    }

    private void loadHistory() {
        adapter.getUpFetchModule().setUpFetching(true);
        // RongIM returns up to pageSize messages older than lastMsgId.
        RongIM.getInstance().getHistoryMessages(conversationType, targetId, lastMsgId, pageSize, new RongIMClient.ResultCallback<List<Message>>() {

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Only a failure on the first page shows an error view; a failure on a later page
                // leaves the current list as it is.
                if (lastMsgId == -1) {
                    adapter.setEmptyView(getErrorView("暂无系统消息"));
                }
                adapter.getUpFetchModule().setUpFetching(false);
            }

            @Override
            public void onSuccess(List<Message> messages) {
                // A null result is treated as an empty page.
                if (null == messages) {
                    messages = new ArrayList<>();
                }
                List<FindGoddessBean> list = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    Message message = messages.get(i);
                    // Messages of any other content type are skipped, so the list can be shorter
                    // than messages.
                    if (message.getContent() instanceof RXAssistantMessageContent) {
                        RXAssistantMessageContent content = (RXAssistantMessageContent) message.getContent();
                        // The payload is JSON nested twice: the content data parses to
                        // SystemMessageData, and its message string parses again to
                        // FindGoddessBean.
                        SystemMessageData data = JSONObject.parseObject(content.getData(), SystemMessageData.class);
                        FindGoddessBean goddess = JSONObject.parseObject(data.getMessage(), FindGoddessBean.class);
                        goddess.setMsgId(message.getMessageId());
                        goddess.setMsgUid(message.getUId());
                        goddess.setTimes(data.getTimes());
                        // Any non-empty extra counts as checked; markChecked writes "1".
                        if (message.getExtra() != null) {
                            goddess.setCheck(!TextUtils.isEmpty(message.getExtra()));
                        } else {
                            goddess.setCheck(false);
                        }
                        list.add(goddess);
                    }
                }
                // Sorts ascending by times, e.g. times 9, 5, 7 become 5, 7, 9; ties keep their
                // order because Collections.sort is stable.
                Collections.sort(list, new Comparator<FindGoddessBean>() {
                    @Override
                    public int compare(FindGoddessBean o1, FindGoddessBean o2) {
                        if (o1.getTimes() > o2.getTimes()) {
                            return 1;
                        } else if (o1.getTimes() == o2.getTimes()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                // The first page replaces the list and scrolls to the newest card, while older
                // pages go in at index 0 so they appear above.
                if (lastMsgId == -1) {
                    // The empty view depends on the raw message count, not on the filtered list,
                    // so a page with no assistant messages still clears it.
                    if (messages.size() == 0) {
                        adapter.setEmptyView(getEmptyView(R.mipmap.icon_empty_friend, "没有任何消息"));
                    } else {
                        adapter.removeEmptyView();
                    }
                    adapter.setList(list);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    adapter.addData(0, list);
                }

                adapter.getUpFetchModule().setUpFetching(false);
                // E.g. 12 messages returned, which is below 30, means no older pages are left.
                if (messages.size() < pageSize) {
                    // 没有更多消息了
                    adapter.getUpFetchModule().setUpFetchEnable(false);
                }
            }
        });
    }

    /**
     * Updates the in-memory bean and redraws the row at once, then stores "1" as the message extra
     * so a later loadHistory rebuilds it as checked; with a null callback, a failed write goes
     * unnoticed.
     */
    private void markChecked(int position, FindGoddessBean bean) {
        bean.setCheck(true);
        adapter.notifyItemChanged(position);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("isCheck", "1");
        RongIMClient.getInstance().setMessageExtra(bean.getMsgId(), "1", null);
    }

    /**
     * chatType 3 is sent as 1 and anything else as 2; the response is ignored.
     */
    private void reportGoddessClick(String buid, int chatType) {
        BizLayer.getInstance().getSayuModule().statisticsGoddessClickInfo(buid, chatType == 3 ? 1 : 2, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    @Override
    protected void onStop() {
        closeProgress();
        super.onStop();
    }
}
