/*
 * Bottom sheet of extra chat room actions built from the "chat_room_detail", "is_hoster" and
 * "roomType" arguments. bindView chooses whether the host or the ordinary user settings list is
 * visible, then initShareView fills a horizontal share row. Each click builds a
 * ChatRoomShareOption from roomDetail, sends an analytics event and routes by item tag to a
 * platform share, the friend share screen or forwarding to recent contacts. Platform shares are
 * followed by reportShare, which notifies the server and ignores the result. roomDetail, hoster
 * and roomType are set once in bindView and read later by the click handler.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.MoreData;
import com.eltalin.base.network.entity.message.ChatRoomShareOption;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.room.R;

import java.util.ArrayList;
import java.util.List;

import share.ShareManager;

import util.ScreenUtils;

import core.AgoraConfig;

import navigation.ChatNavigator;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

/**
 * 类功能:聊天室更多
 */
public class TopRightMoreDialog extends BottomBaseDialogFragment {
    private boolean          hoster   = false;
    private           ChatRoomDetailInfo roomDetail;
    private int roomType;

    @Override
    public void bindView(View view) {
        View lineView = view.findViewById(R.id.view_line);
        roomDetail = (ChatRoomDetailInfo) getArguments().getSerializable("chat_room_detail");
        hoster = getArguments().getBoolean("is_hoster", false);
        roomType = getArguments().getInt("roomType");
        // The host settings list shows when any one of three things holds: the caller marked the
        // user as host, roomDetail reports user type 1, or the session user is a super admin. For
        // example, a non-host with user type 1 still sees the host list.
        if (!hoster && roomDetail.getUserType() != 1 && !UserSession.getInstance().getUserInfo().isSuperAdmin()) {
            findViewById(R.id.rv_setting_hoster).setVisibility(View.GONE);
            findViewById(R.id.rv_setting_user).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rv_setting_hoster).setVisibility(View.VISIBLE);
            findViewById(R.id.rv_setting_user).setVisibility(View.GONE);
        }
        // Any exception from building the share row is swallowed; the divider is hidden only if
        // initShareView completed, so a failed build leaves it visible.
        try {
            initShareView();
            lineView.setVisibility(View.GONE);
        } catch (Exception e) {
            //ignore
        }
    }


    private void initShareView() {
        //赋值
        List<MoreData> shareData = new ArrayList<>();
        // Each MoreData carries the tag that the click switch below dispatches on, plus the string
        // and drawable resources that MoreAdapter displays.
        shareData.add(new MoreData("recentContacts", R.string.recent_contacts, R.mipmap.icon_chat_room_recent_contacts));
        shareData.add(new MoreData("goodFriend", R.string.good_friend, R.mipmap.icon_chat_room_qunzu));

        RecyclerView recyclerView = findViewById(R.id.rv_share);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        MoreAdapter shareAdapter = new MoreAdapter();
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.addData(shareData);
        shareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The sheet is dismissed first; the rest of the handler still reads roomDetail and
                // shareAdapter, which this fragment's fields and closure keep holding.
                dismissAllowingStateLoss();
                String shareUrl= roomDetail.getShare();
                // Invitation text built from the room name, used as the body for the platform
                // shares.
                String content="大家都在"+roomDetail.getRoomName()+"里等你来嗨！";
                // One option object serves both in-app paths, friend share and forwarding to
                // recent contacts; the platform shares take separate title, content and URL
                // arguments instead.
                ChatRoomShareOption option = new ChatRoomShareOption();
                option.setStrText("[聊天室分享]");
                option.setCustomImage(roomDetail.getIcon());
                option.setTitle(roomDetail.getRoomName());
                option.setCustomContent("ID:" + roomDetail.getRoomId());
                option.setCustomId(roomDetail.getRoomId());
                option.setCustomId(roomDetail.getRoomId());
                option.setShareUrl(shareUrl);
                option.setInviteEnterUid(UserSession.getUid());
                option.setHeadUrl(UserSession.getInstance().getUserInfo().getAvatar());
                option.setMsgType("1");
                option.setChatRoomType(roomDetail.getRoomType());
                option.setShareType("0");
                // The host of a type 3 room logs a room-share event by id and name; every other
                // case logs the generic share event with the whole detail and the room type.
                if (roomType == 3 && hoster) {
                    AnalyticsTracker.getInstance().trackRoomAction(roomDetail.getRoomId(),roomDetail.getRoomName(), "分享");
                }else {
                    AnalyticsTracker.getInstance().trackRoomAction(roomDetail, "分享", roomType);
                }
                // The tag comes from the clicked MoreData, and the cast assumes every tag is a
                // String.
                String tag = (String) ((MoreData) shareAdapter.getItem(position)).getTag();
                switch (tag) {
                    case "wechatFriend":
                        ShareManager.getInstance().shareToWeChat(
                                true, getActivity(), 4,
                                "来，用声音邂逅最心动的TA", content,
                                "https://video.example/app/icon/20250306-160723.png",
                                shareUrl);
                        // Only the external platform branches report the share to the server; the
                        // in-app friend and recent-contact paths never call reportShare.
                        reportShare();
                        break;
                    case "wechatCircle":
                        ShareManager.getInstance().shareToWeChat(
                                false, getActivity(), 4,
                                "来，用声音邂逅最心动的TA", content ,
                                "https://video.example/app/icon/20250306-160723.png",
                                shareUrl);
                        reportShare();
                        break;
                    case "sina":
                        ShareManager.getInstance().shareToSina(getActivity(), "来，用声音邂逅最心动的TA",
                                shareUrl, content,
                                "https://video.example/app/icon/20250306-160723.png");
                        reportShare();
                        break;
                    case "qqFriend":
                        ShareManager.getInstance().shareToQQ(getActivity(), "来，用声音邂逅最心动的TA", shareUrl, content,
                                "https://video.example/app/icon/20250306-160723.png");
                        reportShare();
                        break;
                    case "qzone":
                        ShareManager.getInstance().shareToQZone(getActivity(), "来，用声音邂逅最心动的TA", shareUrl, content,shareUrl
                                ,content, "https://video.example/app/icon/20250306-160723.png");
                        reportShare();
                        break;
                    case "goodFriend":
                        UserProfileNavigator.shareToFriend(0,option);
                        break;
                    //分享到最近联系人
                    case "recentContacts":
                        ChatNavigator.forward(option);
                        break;
                }
            }
        });
    }

    /**
     * Fire-and-forget: success is ignored and onErrorToast is overridden to return false, and the
     * sharing flow neither waits on nor reacts to this call.
     */
    private void reportShare() {
        //分享完毕之后
        BizLayer.getInstance().getChatRoomModule()
                .chatRoomShare(0, new AresSubscriber<HttpResponse>() {
                    @Override
                    protected void onSuccess(HttpResponse result) {
                    }

                    @Override
                    public boolean onErrorToast() {
                        return false;
                    }
                });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_top_right_more;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window win    = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.dimAmount = 0.5f;
            win.setAttributes(params);
            params.gravity = getGravity();
            // Width is the full screen width in pixels and height wraps the content; with the
            // BOTTOM gravity from getGravity, the sheet spans the bottom edge.
            params.width = ScreenUtils.getScreenWidth();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(params);
        }
        // Unlike the song tip dialog, a touch outside cancels this sheet.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    static class MoreAdapter extends BaseQuickAdapter<MoreData, BaseViewHolder> {
        public MoreAdapter() {
            super(R.layout.item_more_or_share);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MoreData data) {
            ImageView iconView = baseViewHolder.getView(R.id.iv_photo);
            TextView  textView = baseViewHolder.getView(R.id.tv_content);
            iconView.setImageResource(data.getmDrawableId());
            // The label is resolved through the static AgoraConfig.context, not the item view's
            // context.
            textView.setText(AgoraConfig.appContext.getString(data.getmStringId()));
            // Registers ll_main as a child click target on every bind, but the dialog reacts
            // through its item click listener, not a child click listener.
            addChildClickViewIds(R.id.ll_main);
        }
    }
}
