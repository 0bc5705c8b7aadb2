/*
 * Builds a bottom sheet for one dynamic post: a row of share targets, plus one action row chosen
 * by whether the viewer owns the post. bindView reads the post bean and the isHoster flag from the
 * fragment arguments and copies the follow and pin state into fields. It then shows one of the two
 * action rows and fills all three horizontal lists. Every item tap first dismisses the sheet,
 * then, keyed on the MoreData tag string, posts an RxBus event carrying the post id, opens a
 * navigator, or sends a BizLayer request.
 */
package com.eltalin.moduledynamic.widget;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.MoreData;
import com.eltalin.base.network.entity.dynamic.DynamicDetailBean;
import com.eltalin.base.network.entity.message.ChatRoomShareOption;
import com.eltalin.base.rxbus.dynamic.NoInterestedEvent;
import com.eltalin.base.rxbus.dynamic.SetVisibleTypeEvent;
import com.eltalin.base.rxbus.dynamic.ShareDynamicEvent;
import com.eltalin.moduledynamic.R;
import com.eltalin.network.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import core.AppConfigManager;
import helper.DialogHelper;
import navigation.AccountNavigator;
import navigation.UserProfileNavigator;
import share.ShareManager;
import util.ToastUtils;
import util.ScreenUtils;
import analytics.AnalyticsTracker;

/**
 * Callers must supply arguments under "shartData" (a DynamicDetailBean) and "isHoster"; a missing
 * bundle or bean makes bindView throw on the first dereference.
 */
public class ShareDynamicDialog extends BottomBaseDialogFragment {

    /**
     * The post shown by the sheet; every click handler reads its id, author id, nickname or avatar
     * from here.
     */
    private DynamicDetailBean mData;
    /**
     * Defaults to false, so a missing key shows the other-user row.
     */
    private boolean isHoster = false;
    /**
     * Created on the first "visible" tap and reused after that, so the visible type it starts with
     * is the one from that first creation.
     */
    private DynamicVisiblePermissionPopWindow mPopWindow;
    /**
     * Snapshots taken once in bindView; they only choose which label goes into a list and are not
     * updated while the sheet is open.
     */
    private boolean isAttentioned, isTop;

    @Override
    public void bindView(View v) {
        // The key spelling must match the one the caller used when filling the arguments.
        mData = (DynamicDetailBean) getArguments().getSerializable("shartData");
        isHoster = getArguments().getBoolean("isHoster", false);
        isAttentioned = mData.isFollow();
        isTop = mData.isTop();
        // Both rows exist in the layout and both get populated below; this only decides which one
        // the user sees.
        if (isHoster) {
            findViewById(R.id.rv_setting_hoster).setVisibility(View.VISIBLE);
            findViewById(R.id.rv_setting_user).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rv_setting_hoster).setVisibility(View.GONE);
            findViewById(R.id.rv_setting_user).setVisibility(View.VISIBLE);
        }
        initShareView();
        initMineActionView();
        initOtherUserActionView();
    }

    @Override
    public int getGravity() {
        // Also written into the window params in onStart, so the sheet sits at the screen bottom.
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_show_dynamic;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Half-dims the screen behind the sheet.
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            // 调整位置
            params.gravity = getGravity();
            // 调整大小
            params.width = ScreenUtils.getScreenWidth();
            // Full screen width, with the height following the row contents.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Written back a second time because gravity, width and height were changed after the
            // first setAttributes call.
            window.setAttributes(params);
        }

        // Tapping the dimmed area outside closes the sheet.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Owner row: visible, delete, then either cancelTop or top depending on isTop; for example, a
     * pinned post gives visible, delete, cancelTop.
     */
    private void initMineActionView() {
        List<MoreData> list = new ArrayList<>();
        list.add(new MoreData("visible", R.string.dynamic_visible_permission, R.mipmap.icon_dynamic_visible));
        list.add(new MoreData("delete", R.string.dynamic_share_delete, R.mipmap.icon_dynamic_share_delete));
        if (isTop) {//已经置顶，则显示取消置顶
            list.add(new MoreData("cancelTop", R.string.dynamic_share_set_top_cancel, R.mipmap.icon_dynamic_share_zhiding));
        } else {//显示置顶
            list.add(new MoreData("top", R.string.dynamic_share_set_top, R.mipmap.icon_dynamic_share_zhiding));
        }
        RecyclerView actionRv = findViewById(R.id.rv_setting_hoster);
        actionRv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actionRv.setLayoutManager(layoutManager);
        ActionAdapter mActionAdapter = new ActionAdapter();
        actionRv.setAdapter(mActionAdapter);
        // Data is added before the listener is set; taps only arrive after layout, so the order
        // does not matter here.
        mActionAdapter.addData(list);
        mActionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // dismissAllowingStateLoss closes the sheet even when the fragment state is
                // already saved, and it runs before every branch below.
                dismissAllowingStateLoss();
                MoreData data = mActionAdapter.getItem(position);
                String tag = data.getTag();
                // Tags are matched as plain strings; a tag with no case does nothing beyond the
                // dismissal.
                switch (tag) {
                    case "delete":
                        // The event is posted only after the user confirms; cancelling does
                        // nothing.
                        DialogHelper.showConfirmDialog(ShareDynamicDialog.this.getActivity(), "确定删除此条动态？", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onCancelClick() {
                            }

                            @Override
                            public void onSureClick() {
                                // The sheet only posts a numeric code and the post id; subscribers
                                // of ShareDynamicEvent perform the actual change.
                                ShareDynamicEvent event = new ShareDynamicEvent(605);
                                event.dynamicId = mData.getId();
                                RxBus.getDefault().post(event);
                            }
                        });
                        break;
                    case "top":
                        // Carries the pin flag as read from the bean at tap time, next to its own
                        // code; cancelTop below does the same with a different code.
                        ShareDynamicEvent event1 = new ShareDynamicEvent(602);
                        event1.dynamicId = mData.getId();
                        event1.isTop = mData.isTop();
                        RxBus.getDefault().post(event1);
                        break;
                    case "visible":
                        // The pop window and its listener are built once, so repeated "visible"
                        // taps reuse the same instance.
                        if (mPopWindow == null) {
                            mPopWindow = new DynamicVisiblePermissionPopWindow(getActivity(), mData.getVisibleType());
                            mPopWindow.setOnSelectListener(new DynamicVisiblePermissionPopWindow.OnItemSelectListener() {
                                @Override
                                public void select(int visibleType) {
                                    // The chosen type is forwarded with the post id; mData itself
                                    // is not changed here.
                                    SetVisibleTypeEvent event = new SetVisibleTypeEvent(visibleType);
                                    event.dynamicId = mData.getId();
                                    RxBus.getDefault().post(event);
                                }
                            });
                        }
                        // Shown along the bottom edge, anchored to the host activity's window.
                        mPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        break;
                    case "cancelTop":
                        ShareDynamicEvent event2 = new ShareDynamicEvent(603);
                        event2.dynamicId = mData.getId();
                        event2.isTop = mData.isTop();
                        RxBus.getDefault().post(event2);
                        break;
                }
            }
        });
    }

    /**
     * Other-user row: attention or attentioned depending on isAttentioned, then report and
     * uninterest; an unfollowed author gives attention, report, uninterest.
     */
    private void initOtherUserActionView() {
        List<MoreData> list = new ArrayList<>();
        if (isAttentioned) {
            list.add(new MoreData("attentioned", R.string.dynamic_share_attentioned, R.mipmap.icon_dynamic_attentioned));
        } else {
            list.add(new MoreData("attention", R.string.dynamic_share_attention, R.mipmap.icon_dynamic_attention));
        }

        list.add(new MoreData("report", R.string.dynamic_share_report, R.mipmap.icon_dynamic_report));
        list.add(new MoreData("uninterest", R.string.dynamic_share_un_interest, R.mipmap.icon_dynamic_un_interest));

        RecyclerView actionRv = findViewById(R.id.rv_setting_user);
        actionRv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actionRv.setLayoutManager(layoutManager);
        ActionAdapter mActionAdapter = new ActionAdapter();
        actionRv.setAdapter(mActionAdapter);
        mActionAdapter.addData(list);
        mActionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                dismissAllowingStateLoss();
                MoreData data = mActionAdapter.getItem(position);
                switch (data.getTag()) {
                    case "attentioned":
                        ShareDynamicEvent event1 = new ShareDynamicEvent(601);
                        event1.dynamicId = mData.getId();
                        // Concatenating with "" turns the author id into the String that uid
                        // holds.
                        event1.uid = mData.getUserId() + "";
                        RxBus.getDefault().post(event1);
                        break;
                    case "attention":
                        ShareDynamicEvent event = new ShareDynamicEvent(600);
                        event.dynamicId = mData.getId();
                        event.uid = mData.getUserId() + "";
                        RxBus.getDefault().post(event);
                        break;
                    case "report":
                        // The report screen receives the author's id as a string, not the post id.
                        AccountNavigator.toReport(String.valueOf(mData.getUserId()));
                        break;
                    case "uninterest":
                        // Nothing changes until the server answers; there is no error override, so
                        // failures fall to AresSubscriber's default handling.
                        BizLayer.getInstance().getDynamicModule().notInterested(mData.getId(), new AresSubscriber<HttpResponse>() {
                            @Override
                            protected void onSuccess(HttpResponse data) {
                                // On success the toast shows the server's content text, then
                                // NoInterestedEvent lets other screens drop this post by id.
                                ToastUtils.showToast(data.content);
                                NoInterestedEvent event = new NoInterestedEvent();
                                event.setDyId(mData.getId());
                                RxBus.getDefault().post(event);
                                ShareDynamicDialog.this.dismiss();
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Share row; the list holds only the goodFriend entry.
     */
    private void initShareView() {
        List<MoreData> list = new ArrayList<>();
        list.add(new MoreData("goodFriend", R.string.dynamic_good_friend, R.mipmap.icon_dynamic_qunzu));
        RecyclerView shareRv = findViewById(R.id.rv_share);
        shareRv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRv.setLayoutManager(layoutManager);
        ShareAdapter mShareAdapter = new ShareAdapter();
        shareRv.setAdapter(mShareAdapter);
        mShareAdapter.addData(list);
        mShareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                dismissAllowingStateLoss();
                // Link is the configured share URL plus "?dynamicId=" and the post id; for post id
                // 42 it ends in "?dynamicId=42".
                String content = AppConfigManager.getInstance().getAppConfig().getDynShareUrl() + "?dynamicId=" + mData.getId();
                // The option is filled on every tap before the switch, but only the goodFriend
                // branch passes it on.
                ChatRoomShareOption shareOption = new ChatRoomShareOption();
                shareOption.setStrText("[动态分享]");
                // The card image and title come from the post author, while the head URL below is
                // the current user's avatar.
                shareOption.setCustomImage(mData.getAvatar());
                shareOption.setTitle(mData.getNickName());
                shareOption.setCustomContent("快去看看吧");
                shareOption.setCustomId(mData.getId());
                shareOption.setDynamicId(mData.getId());
                shareOption.setHeadUrl(UserSession.getInstance().getUserInfo().getAvatar());
                shareOption.setMsgType("1");
                shareOption.setShareType("2");
                // Tracked for every tap before branching on the tag.
                AnalyticsTracker.getInstance().trackDynamic(mData.getId(), String.valueOf(mData.getUserId()), mData.getNickName(), "分享", mData.getTimeDesc());

                MoreData data = mShareAdapter.getItem(position);
                String tag = data.getTag();
                switch (tag) {
                    case "wechatFriend":
                        ShareManager.getInstance().shareToWeChat(true, getActivity(), 4, "来看看附近的人分享的动态", "私藏已久的ta,超级有趣", "https://media.example/app/icon/20250306-160723.png", content);
                        // Each external share is followed by a reportShare call to the chat room
                        // module.
                        reportShare();
                        break;
                    case "wechatCircle":
                        ShareManager.getInstance().shareToWeChat(false, getActivity(), 4, "来看看附近的人分享的动态", "私藏已久的ta,超级有趣", "https://media.example/app/icon/20250306-160723.png", content);
                        reportShare();
                        break;
                    case "qqFriend":
                        ShareManager.getInstance().shareToQQ(getActivity(), "来看看附近的人分享的动态", content, "私藏已久的ta,超级有趣", "https://media.example/app/icon/20250306-160723.png");
                        reportShare();
                        break;
                    case "qzone":
                        ShareManager.getInstance().shareToQZone(getActivity(), "来看看附近的人分享的动态", content, "私藏已久的ta,超级有趣", content, "私藏已久的ta,超级有趣", "https://media.example/app/icon/20250306-160723.png");
                        reportShare();
                        break;
                    case "sina":
                        ShareManager.getInstance().shareToSina(getActivity(), "来看看附近的人分享的动态", content, "私藏已久的ta,超级有趣", "https://media.example/app/icon/20250306-160723.png");
                        reportShare();
                        break;
                    case "goodFriend":
                        // Opens the in-app share screen with the prepared option; unlike the other
                        // branches it does not call reportShare.
                        UserProfileNavigator.shareToFriend(0, shareOption);

                        break;
                }
            }
        });
    }

    /**
     * Sends chatRoomShare with argument 0; the success result is ignored and onErrorToast is
     * overridden to return false instead of using the subscriber default.
     */
    private void reportShare() {
        BizLayer.getInstance().getChatRoomModule().chatRoomShare(0, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse o) {
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }


    /**
     * Static, so it holds no reference to the dialog; each item shows the icon and label resource
     * ids from its MoreData.
     */
    private static class ShareAdapter extends BaseQuickAdapter<MoreData, BaseViewHolder> {

        public ShareAdapter() {
            super(R.layout.item_more_or_share);
        }

        @Override
        protected void convert(BaseViewHolder helper, MoreData item) {
            ImageView icon = helper.getView(R.id.iv_photo);
            icon.setImageResource(item.getmDrawableId());
            TextView title = helper.getView(R.id.tv_content);
            // The label is resolved from a string resource id through the adapter's context, so
            // MoreData stores ids rather than text.
            title.setText(getContext().getString(item.getmStringId()));
            // Registers ll_main for child clicks on every bind; the item taps handled in this
            // sheet go through setOnItemClickListener instead.
            addChildClickViewIds(R.id.ll_main);
        }
    }

    /**
     * Binds the item the same way as ShareAdapter, with the same layout and views, but serves the
     * two action rows.
     */
    private static class ActionAdapter extends BaseQuickAdapter<MoreData, BaseViewHolder> {

        public ActionAdapter() {
            super(R.layout.item_more_or_share);
        }

        @Override
        protected void convert(BaseViewHolder helper, MoreData item) {
            ImageView icon = helper.getView(R.id.iv_photo);
            icon.setImageResource(item.getmDrawableId());
            TextView title = helper.getView(R.id.tv_content);
            title.setText(getContext().getString(item.getmStringId()));
            addChildClickViewIds(R.id.ll_main);
        }
    }
}
