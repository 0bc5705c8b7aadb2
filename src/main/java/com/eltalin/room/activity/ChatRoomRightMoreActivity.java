/*
 * Shows a right-side overlay menu for a chat room. It has a horizontal row of actions chosen from
 * the caller's role and the room type, a list of up to ten rooms fetched from the server, and a
 * transparent backdrop that fades in and closes the screen when tapped. The routing fields are
 * filled from the launching Intent by the generated ARouter injector. Picking an action or a room
 * always finishes this screen first. Actions then post RxBus events or open other screens, and
 * room picks go through RoomRouter.
 */
package com.eltalin.room.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.chatroom.GetChatRoomListRequest;
import com.eltalin.base.network.entity.chatroom.MoreData;
import com.eltalin.base.rxbus.chatroom.ChatRoomJoinEvent;
import com.eltalin.base.rxbus.chatroom.ShowShareDialogEvent;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomTopMenuAdapter;
import com.eltalin.room.adapter.MenuChatRoomAdapter;

import navigation.AccountNavigator;

import navigation.RoomRouter;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

@Route(path = "/activity/ChatRoomRightMoreActivity")
public class ChatRoomRightMoreActivity extends BaseActivity {
    private View transparentMenuView;
    private MenuChatRoomAdapter roomListAdapter;

    /**
     * Compared with the current user's uid to decide whether switchType is shown instead of
     * report, and passed as the target of the report screen.
     */
    @Autowired
    public String roomHostUid;
    @Autowired
    public boolean isHost;
    @Autowired
    public boolean hasMagicAuthority;
    @Autowired
    public boolean hasHallucinationAuthority;
    /**
     * A value of 2 adds the backstage action and makes quit post code 3 instead of 4.
     */
    @Autowired
    public int roomType;
    @Autowired
    public String roomId;
    /**
     * At 2 or above, switchType is refused with a toast instead of opening the room type screen.
     */
    @Autowired
    public int pkStatus;

    /**
     * Every close path goes through finish, so the slide-out-to-right transition always plays.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_from_right);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_chat_room_right_more;
    }

    @Override
    public void installViews() {
        setFullScreen(true);
        transparentMenuView=findViewById(R.id.menu_transparent);
        // Starts fully transparent so the backdrop can fade in rather than appear at once.
        transparentMenuView.setAlpha(0);
        transparentMenuView.setOnClickListener(this::onTransparentClick);
        // Waits 100 ms, then animates alpha from 0 to 1 over 300 ms, so the fade ends about 400 ms
        // after setup.
        mHandler.postDelayed(new Runnable() {
            private void updateAlpha(ValueAnimator valueAnimator) {
                Object alphaValue =  valueAnimator.getAnimatedValue();
                transparentMenuView.setAlpha((Float) alphaValue);
            }

            @Override
            public void run() {
                ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
                anim.setDuration(300);
                anim.addUpdateListener(valueAnimator -> updateAlpha(valueAnimator));
                anim.start();
            }
        }, 100);
        // Vertical list of rooms below the action row; tapping one enters that room.
        RecyclerView recyclerView = findViewById(R.id.rv_more_room);
        roomListAdapter = new MenuChatRoomAdapter();
        recyclerView.setAdapter(roomListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        roomListAdapter.setOnItemClickListener(this::onRoomItemClick);
        // The action row is built synchronously, while the room list fills in later when the
        // request returns.
        initTopMenu();
        loadRoomList();
    }

    /**
     * Requests page 1, size 10, with the type value -4 as given. The reply is still cut to 10 on
     * the client, so a reply of 14 rooms shows only the first 10.
     */
    private void loadRoomList() {
        GetChatRoomListRequest mPostItem = new GetChatRoomListRequest();
        mPostItem.setPage(1);
        mPostItem.setSize(10);
        mPostItem.setType(-4);
        BizLayer.getInstance().getChatRoomModule().getChatRoomList(mPostItem, new AresSubscriber<ArrayList<ChatRoomBasicInfo>>() {
            protected void onSuccess(ArrayList<ChatRoomBasicInfo> chatRoomBasicInfos) {
                // A null or short list goes to setList unchanged; only a longer list is trimmed to
                // the first 10 entries.
                if (chatRoomBasicInfos != null && chatRoomBasicInfos.size() > 10) {
                    roomListAdapter.setList(chatRoomBasicInfos.subList(0, 10));
                } else {
                    roomListAdapter.setList(chatRoomBasicInfos);
                }
            }

            public boolean onErrorToast() {
                return true;
            }
        });
    }

    /**
     * Builds the actions in a fixed order: switchType or report, then share, then backstage only
     * when roomType is 2, then quit. For example, a non-host in roomType 1 sees report, share,
     * quit, and a host in roomType 2 sees switchType, share, backstage, quit.
     */
    private void initTopMenu() {
        List<MoreData> moreList = new ArrayList<MoreData>();
        // switchType replaces report when the current uid equals roomHostUid, isHost is set, or
        // the user is a super admin, so these users never see report.
        if (TextUtils.equals(roomHostUid, UserSession.getUid()) || isHost || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
            moreList.add(new MoreData("switchType", R.string.room_switch_type, R.drawable.icon_chat_room_more_menu_switch_type));
        } else {
            moreList.add(new MoreData("report", R.string.room_jubao, R.drawable.icon_chat_room_more_menu_report));
        }
        moreList.add(new MoreData("share", R.string.room_share, R.drawable.icon_chat_room_more_menu_share));
        if(roomType == 2) {
            moreList.add(new MoreData("backstage", R.string.room_backstage, R.drawable.icon_chat_room_more_menu_backstage));
        }
        moreList.add(new MoreData("quit", R.string.room_quit, R.drawable.icon_chat_room_more_menu_quit));

        RecyclerView mRecyclerView = findViewById(R.id.rv_setting_user);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        ChatRoomTopMenuAdapter mMultiAdapter = new ChatRoomTopMenuAdapter();
        mRecyclerView.setAdapter(mMultiAdapter);
        mMultiAdapter.addData(moreList);
        mMultiAdapter.setOnItemClickListener((adapter, view, position) -> onTopMenuItemClick(mMultiAdapter,adapter,view,position));
    }

    /**
     * finish runs before the switch, so the menu closes even when switchType is refused. The tag
     * strings must match those set in initTopMenu, and an unmatched tag does nothing.
     */
    private void onTopMenuItemClick(ChatRoomTopMenuAdapter mMultiAdapter,BaseQuickAdapter adapter, View view, int position) {
        finish();
        MoreData item = mMultiAdapter.getItem(position);
        switch (item.getTag()) {
            case "switchType":
                //未PK中，才能切换房型
                if(pkStatus >= 2) {
                    ToastUtils.show("pk中无法切换房型");
                    return;
                }
                ChatRoomTypeChangeActivity.launch(this,roomId);
                break;
            case "report":
                AccountNavigator.openReport(roomHostUid);
                break;
            case "share":
                // Share and the two join codes are posted on RxBus, so whichever subscribers
                // listen for these event types act on them.
                RxBus.getDefault().post(new ShowShareDialogEvent());
                break;
            case "backstage":
                // backstage posts the join event with code -1.
                RxBus.getDefault().post(new ChatRoomJoinEvent(-1));
                break;
            case "quit":
                // quit sends 3 when roomType is 2 and 4 for any other type.
                RxBus.getDefault().post(new ChatRoomJoinEvent(roomType == 2 ? 3 : 4));
                break;
        }
    }

    private void onTransparentClick(View view) {
        finish();
    }

    /**
     * Reads the room at the tapped position from the adapter's current data, enters it by its id,
     * then closes the menu.
     */
    private void onRoomItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatRoomBasicInfo data = roomListAdapter.getData().get(position);
        RoomRouter.enterRoom(data.getRoomid());
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The keep-screen-on flag is set before super.onCreate and stays on the window while this
        // menu is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Slide-in transition for opening, using the same animation pair that finish uses for
        // closing.
        overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_from_right);
        ((View) mNormalLayout.getParent()).setBackgroundResource(com.eltalin.base.R.color.transparent);
    }
}
