/*
 * Lists assistant messages from one RongIM conversation, with the newest at the bottom, and
 * fetches older pages upward. installViews reads the route extras, picks the PRIVATE or SYSTEM
 * conversation type, builds the adapter and its tap handlers, clears the unread status, loads the
 * first page and fetches the customer-service URL. loadHistoryMessages does every load. When
 * earliestMsgId is -1 the load is a first load and replaces the list; any other value makes it
 * prepend older messages. Tapping an item parses its message JSON into AssistantMsgDetail and
 * opens that detail's URL or Android path, and a long press offers to copy its text.
 */
package com.eltalin.message.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.AssistantMsgDetail;
import com.eltalin.base.network.entity.message.HandleAssistantMsg;
import com.eltalin.base.network.entity.message.SystemMessageData;
import com.eltalin.message.R;
import com.eltalin.message.adapter.SystemNoticeAdapter;
import com.eltalin.message.custom.RXAssistantMessageContent;

import common.JumpHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.ToastUtils;

import preview.BannerItem;

import core.AgoraConfig;

import preview.PhotoPreviewHelper;

import navigation.WebNavigator;

@Route(path = "/sysmsg/SystemMessageActivity")
public class SystemMessageActivity extends BaseActivity {

    /**
     * mType is also the conversation target id passed to RongIM and to the adapter, and the value
     * "20" hides the bottom menu.
     */
    @Autowired
    String mType;

    @Autowired
    String mTitleName;

    /**
     * This is compared with ConversationType.PRIVATE's value. Any other number selects SYSTEM,
     * including the default 0 when the extra is absent.
     */
    @Autowired
    int conversationType;

    private SystemNoticeAdapter adapter;
    private RecyclerView systemMsgList;
    /**
     * It is set once in installViews and then used both to clear unread status and for every
     * history request.
     */
    private Conversation.ConversationType rongConversationType;

    /**
     * -1 means there is no anchor, so the next load counts as a first load. Any other value is the
     * id of the oldest shown message, passed to getHistoryMessages as the anchor.
     */
    private int earliestMsgId = -1;
    /**
     * This many messages are requested per load. A raw reply shorter than this counts as the end
     * of history.
     */
    private final int pageSize = 30;

    /**
     * supportToPage fills this asynchronously. Until that call succeeds it stays empty, and the
     * customer-service entry then does nothing.
     */
    private String customerServiceUrl = "";

    /**
     * Previews a single picture anchored on the tapped view, using a one-item list with the
     * selection at index 0. It takes the context from AgoraConfig rather than from the activity.
     */
    private static void showMessageMenu(View anchor, String enswer) {
        List<BannerItem> bottomData = new ArrayList<>();
        BannerItem bannerItem = new BannerItem(enswer);
        bottomData.add(bannerItem);
        PhotoPreviewHelper.with(AgoraConfig.appContext).show(anchor, bottomData, 0);
    }

    /**
     * Shows a cancel/copy confirmation. On submit, the item's message JSON is parsed into
     * AssistantMsgDetail and its content is copied as plain text.
     */
    public static void showCopyDialog(FragmentActivity activity, SystemMessageData data) {
        final DefaultDialogFragment dialogFragment = BaseDialogFragment.showDialog(activity, DefaultDialogFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "复制");
        bundle.putString("intent_content", "确定复制消息内容吗？");
        bundle.putString("intent_title", "复制内容");
        dialogFragment.setArguments(bundle);
        dialogFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void selectSubmit() {
                String message = data.getMessage();
                AssistantMsgDetail assistantMsgDetail = null;
                // A parse error is only printed, so the copy still happens and puts an empty
                // string on the clipboard when assistantMsgDetail stays null.
                try {
                    assistantMsgDetail = JSON.parseObject(message, AssistantMsgDetail.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("content", assistantMsgDetail == null ? "" : assistantMsgDetail.getContent()));
                ToastUtils.show("复制成功");
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * A non-empty click URL takes priority over the Android path, and nothing opens if both are
     * empty. The argument is dereferenced directly, so it must not be null.
     */
    public void openDetail(final AssistantMsgDetail assistantMsgDetail) {
        if (!TextUtils.isEmpty(assistantMsgDetail.getClickUrl())) {
            JumpHelper.openUrl(assistantMsgDetail.getClickUrl());
        } else if (!TextUtils.isEmpty(assistantMsgDetail.getJumpAndroidPath())) {
            JumpHelper.openPath(assistantMsgDetail.getJumpAndroidPath());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_msg;
    }

    @Override
    public void installViews() {
        setBlackTheme(false);
        // This must run before mTitleName, mType or conversationType are read, because it fills
        // them from the intent extras.
        ARouter.getInstance().inject(this);
        HandleAssistantMsg handleAssistantMsg = new HandleAssistantMsg();
        View layoutBottomMenu = findViewById(R.id.layout_bottom_menu);
        systemMsgList = (RecyclerView) findViewById(R.id.system_msg_list);
        systemMsgList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        systemMsgList.setLayoutManager(layoutManager);
        // Stacking from the end keeps the newest messages at the bottom, which matches the
        // ascending time sort in loadHistoryMessages.
        layoutManager.setStackFromEnd(true);
        if (TextUtils.equals("20", mType)) {
            layoutBottomMenu.setVisibility(View.GONE);
        } else {
            layoutBottomMenu.setVisibility(View.VISIBLE);
        }
        if (conversationType == Conversation.ConversationType.PRIVATE.getValue()) {
            rongConversationType = Conversation.ConversationType.PRIVATE;
        } else {
            rongConversationType = Conversation.ConversationType.SYSTEM;
        }
        // This is the fallback when the page is opened with an im_targetId extra instead of mType.
        // The target id becomes mType, and the display name is taken from RongUserInfoManager when
        // it has the user.
        if (TextUtils.isEmpty(mType) && getIntent().hasExtra("im_targetId")) {
            mType = getIntent().getStringExtra("im_targetId");
            UserInfo rongUserInfo = RongUserInfoManager.getInstance().getUserInfo(mType);
            if (rongUserInfo != null)
                mTitleName = rongUserInfo.getName();
        }
        mTitleBar.setTitle(mTitleName);
        // The adapter is built only after mType is settled, because it receives mType.
        adapter = new SystemNoticeAdapter(mType, handleAssistantMsg, mActivity);
        systemMsgList.setAdapter(adapter);
        // Both bottom-menu entries are handled in this activity's onClick.
        findViewById(R.id.layout_customer_service).setOnClickListener(this);
        findViewById(R.id.layout_common_problem).setOnClickListener(this);
        // A long press on the message body (fl_content) opens the copy dialog and consumes the
        // event. A long press on any other child returns false.
        adapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The item is read from this activity's adapter field rather than from the
                // callback's adapter parameter.
                SystemMessageData systemMessageVO = SystemMessageActivity.this.adapter.getItem(position);
                int viewId = view.getId();

                if (viewId == R.id.fl_content) {
                    showCopyDialog(SystemMessageActivity.this, systemMessageVO);
                    return true;
                }
                return false;
            }
        });

        // item_layout and visit_detail both open the detail parsed from the message JSON.
        // community_card_reply opens the URL stored in that view's tag.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                SystemMessageData systemMessageVO = SystemMessageActivity.this.adapter.getItem(position);
                int viewId = view.getId();

                if (viewId == R.id.item_layout || viewId == R.id.visit_detail) {
                    try {
                        AssistantMsgDetail assistantMsgDetail = JSON.parseObject(systemMessageVO.getMessage(), AssistantMsgDetail.class);
                        if (assistantMsgDetail != null)
                            openDetail(assistantMsgDetail);
                    } catch (Exception e) {
                    }
                } else if (viewId != R.id.assistant_checkbox && viewId == R.id.community_card_reply) {
                    // 跳转
                    String url = String.valueOf(view.getTag());
                    JumpHelper.openUrl(url);
                }
            }
        });

        // A tap on the whole row does the same as the detail children, but any exception from
        // parsing or opening is swallowed.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                SystemMessageData systemMessageVO = SystemMessageActivity.this.adapter.getItem(position);
                try {
                    AssistantMsgDetail assistantMsgDetail = JSON.parseObject(systemMessageVO.getMessage(), AssistantMsgDetail.class);
                    openDetail(assistantMsgDetail);
                } catch (Exception e) {
                }
            }
        });

        // A picture tap passes the tapped view and its answer string on to the preview.
        adapter.setPictureClickListener((view, answer) -> {
            showMessageMenu(view, answer);
        });

        adapter.getUpFetchModule().setUpFetchEnable(true);
        adapter.getUpFetchModule().setOnUpFetchListener(SystemMessageActivity.this::loadMoreMessages);

        // 清空未读
        RongIM.getInstance().clearMessagesUnreadStatus(rongConversationType, mType, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            // The result of clearing unread status is ignored on both success and error.
            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });

        // earliestMsgId is still -1 here, so this first result replaces the list.
        loadHistoryMessages();
        // The response body is parsed as JSON and its "url" field is stored. Errors and malformed
        // bodies leave customerServiceUrl unchanged.
        BizLayer.getInstance().getMineModule().supportToPage(new AresSubscriber<String>() {
            @Override
            protected void onError(int code, String msg) {

            }

            @Override
            protected void onSuccess(String s) {
                try {
                    JSONObject json = (JSONObject) JSON.parse(s);
                    customerServiceUrl = json.getString("url");
                } catch (Exception e) {

                }
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });

    }

    /**
     * The next page is anchored on the first item's id, because the list is kept oldest-first. An
     * empty list keeps the previous anchor, and any exception resets the anchor to -1, which makes
     * the next load act as a first load.
     */
    private void loadMoreMessages() {
        try {
            if (adapter.getData().size() > 0) {
                earliestMsgId = adapter.getData().get(0).getMsgId();
            }
        } catch (Exception e) {
            earliestMsgId = -1;
        }

        loadHistoryMessages();
    }

    /**
     * Requests up to pageSize messages around earliestMsgId. Only RXAssistantMessageContent
     * messages are converted from their JSON data into SystemMessageData, and each is tagged with
     * its RongIM message id so later pages can anchor on it.
     */
    private void loadHistoryMessages() {
        adapter.getUpFetchModule().setUpFetching(true);
        RongIM.getInstance().getHistoryMessages(rongConversationType, mType, earliestMsgId, pageSize, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                // A null result is handled as an empty page.
                if (messages == null)
                    messages = new ArrayList<>();

                List<SystemMessageData> messages_ = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getContent() instanceof RXAssistantMessageContent) {
                        SystemMessageData messageData = JSON.parseObject(((RXAssistantMessageContent) messages.get(i).getContent()).getData(), SystemMessageData.class);
                        messageData.setMsgId(messages.get(i).getMessageId());
                        messages_.add(messageData);
                    }
                }
                // Sorting by times ascending puts the oldest message at index 0. Equal times keep
                // their relative order because Collections.sort is stable.
                Collections.sort(messages_, new Comparator<SystemMessageData>() {
                    @Override
                    public int compare(SystemMessageData o1, SystemMessageData o2) {
                        if (o1.getTimes() > o2.getTimes()) {
                            return 1;
                        } else if (o1.getTimes() == o2.getTimes()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                // On a first load the empty view appears only when RongIM returned no messages at
                // all, then the list is replaced and scrolled to the newest item. For example, 30
                // returned messages with 28 assistant messages give a list of 28 scrolled to index
                // 27.
                if (earliestMsgId == -1) {
                    if (messages.size() == 0) {
                        adapter.setEmptyView(getEmptyView(R.mipmap.icon_empty_friend, getString(R.string.empty_friend)));
                    } else {
                        adapter.removeEmptyView();
                    }
                    adapter.setList(messages_);
                    systemMsgList.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    // Later loads insert the older messages above the current first item.
                    adapter.addData(0, messages_);
                }
                adapter.getUpFetchModule().setUpFetching(false);
                // This check counts the raw RongIM list, not the filtered one, so 30 returned
                // messages with 5 filtered out still count as a full page of 30.
                if (messages.size() < pageSize)
                    adapter.getUpFetchModule().setUpFetchEnable(false);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // Only a first load shows an error view. A failed load of older messages leaves
                // the list as it is.
                adapter.getUpFetchModule().setUpFetching(false);
                if (earliestMsgId == -1)
                    adapter.setEmptyView(getErrorView("暂无系统消息"));
            }
        });
    }

    /**
     * Customer service opens only after the URL fetch has succeeded, while the common-problem page
     * address comes from a string resource. Every click is still passed on to the base class
     * afterwards.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_common_problem) {
            WebNavigator.openWebPage(getString(R.string.common_problem));
        } else if (v.getId() == R.id.layout_customer_service) {
            if (!TextUtils.isEmpty(customerServiceUrl)) {
                WebNavigator.openWebPage(customerServiceUrl);
            }
        }
        super.onClick(v);
    }

    @Override
    protected void onStop() {
        // Any progress indicator is closed whenever the page stops being visible.
        closeProgress();
        super.onStop();
    }


}
