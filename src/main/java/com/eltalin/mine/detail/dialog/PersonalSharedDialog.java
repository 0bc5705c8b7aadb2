/*
 * Bottom sheet for sharing a user's profile. bindView copies the user id, name, slogan and avatar
 * from the arguments and appends the id to the share link. It then builds a horizontal list of
 * share targets. Tapping an entry closes the sheet first and then routes by the entry's tag. The
 * friend target sends a ChatRoomShareOption built from the user fields through
 * UserProfileNavigator. The other tags call ShareManager with the fixed title, content, image and
 * the per-user link. onStart widens the window to the screen width at the bottom with a half dim.
 */
package com.eltalin.mine.detail.dialog;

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
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.MoreData;
import com.eltalin.base.network.entity.message.ChatRoomShareOption;
import com.eltalin.mine.R;

import java.util.ArrayList;
import java.util.List;

import share.ShareManager;

import util.ScreenUtils;

import core.AgoraConfig;

import navigation.UserProfileNavigator;

public class PersonalSharedDialog extends BottomBaseDialogFragment {

    /**
     * Holds only the prefix until bindView appends the user id; the ShareManager calls read this
     * completed value.
     */
    private String shareUrl = "http://share.example/action/activity/page/user_share?id=";//分享链接路径
    private String shareContent = "超级有趣的TA，认识一下吧！";//需要分享的文字
    private String shareTitle = "治愈聊天，交友开黑！";//需要分享的标题
    private String shareImage = "https://dss1.bdstatic.com/6OF1bjeh1BF3odCf/it/u=2286505644,3791200318&fm=74&app=80&f=JPG&size=f121,121?sec=1880279984&t=21b9d305afb8103368d603f430b6532a";//需要分享的图标
    /**
     * These start empty and are overwritten from the arguments in bindView; getString yields null
     * for a missing key, so a field may end up null.
     */
    private String userId = "";//用户id
    private String userName = "";//用户名称
    private String userSlogan = "";//用户标签
    private String avatarUrl = "";//用户头像

    @Override
    public void bindView(View view) {
        // Calls getArguments() without a null check, so the dialog must be created with an
        // arguments bundle holding these four keys.
        userId = getArguments().getString("intent_user_id");
        userName = getArguments().getString("intent_user_name");
        userSlogan = getArguments().getString("intent_user_slogan");
        avatarUrl = getArguments().getString("intent_avater");
        shareUrl = shareUrl + userId;
        initShareView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_shared;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            params.gravity = getGravity();
            params.width = ScreenUtils.getScreenWidth();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * The list holds only the entry tagged "goodFriend", so a tap always reaches that case of the
     * switch below.
     */
    private void initShareView() {
        List<MoreData> datas = new ArrayList<>();
        datas.add(new MoreData("goodFriend", R.string.good_friend, R.mipmap.icon_chat_room_qunzu));

        RecyclerView shareRecycleView = findViewById(R.id.rv_share);
        shareRecycleView.setHasFixedSize(true);
        //设置LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRecycleView.setLayoutManager(layoutManager);
        final ShareAdapter shareAdapter = new ShareAdapter();
        shareRecycleView.setAdapter(shareAdapter);
        shareAdapter.addData(datas);
        shareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Dismisses with state loss allowed, so the tap still closes the sheet if the
                // fragment state has already been saved.
                dismissAllowingStateLoss();
                // The friend share message is built only from the argument fields, with message
                // and share type both set to "1"; the fixed title and content fields are not used
                // here.
                ChatRoomShareOption data = new ChatRoomShareOption();
                data.setStrText("[个人主页分享]");
                data.setCustomImage(avatarUrl);
                data.setTitle(userName);
                data.setCustomContent(userSlogan);
                data.setCustomId(userId);
                data.setHeadUrl(avatarUrl);
                data.setMsgType("1");
                data.setShareType("1");

                MoreData moreData = shareAdapter.getItem(position);
                // Routing depends on the tag string from MoreData, so a new entry needs a matching
                // case here; an unmatched tag does nothing beyond closing the sheet.
                switch (moreData.getTag()) {
                    case "goodFriend":
                        UserProfileNavigator.shareToFriend(0, data);
                        break;
                    case "wechatCircle":
                        ShareManager.getInstance().shareToWeChat(false, getActivity(), 4, shareContent, shareTitle, shareImage, shareUrl);
                        break;
                    case "wechatFriend":
                        ShareManager.getInstance().shareToWeChat(true, getActivity(), 4, shareContent, shareTitle, shareImage, shareUrl);
                        break;
                    case "qqFriend":
                        ShareManager.getInstance().shareToQQ(getActivity(), shareContent, shareUrl, shareTitle, shareImage);
                        break;
                    case "qzone":
                        ShareManager.getInstance().shareToQZone(getActivity(), shareContent, shareUrl, shareTitle, shareUrl, shareTitle, shareImage);
                        break;
                    case "sina":
                        ShareManager.getInstance().shareToSina(getActivity(), shareContent, shareUrl, shareTitle, shareImage);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Binds each MoreData to an icon and a label, resolving the label id through the application
     * context held in AgoraConfig rather than the dialog's context.
     */
    private class ShareAdapter extends BaseQuickAdapter<MoreData, BaseViewHolder> {

        public ShareAdapter() {
            super(R.layout.item_more_or_share);
        }

        @Override
        protected void convert(BaseViewHolder helper, MoreData item) {
            ImageView imageView = helper.getView(R.id.iv_photo);
            imageView.setImageResource(item.getmDrawableId());
            TextView textView = helper.getView(R.id.tv_content);
            textView.setText(AgoraConfig.appContext.getString(item.getmStringId()));
            // Registers the row container as a child click target on every bind, in addition to
            // the item click listener set in initShareView.
            addChildClickViewIds(R.id.ll_main);
        }

    }

}
