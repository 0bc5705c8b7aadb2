/*
 * Full-screen sheet that slides down from the top and lets the user change the theme type of the
 * room named in the launch intent. On setup it fetches the category list, fills the upper grid and
 * selects the first category, which fills the lower grid with that category's types. Tapping a
 * category refills the lower grid. Tapping a type closes the sheet if that type is already flagged
 * as selected; otherwise it sends a change request and closes on success. Every way of leaving
 * uses the slide-out-to-top transition.
 */
package com.eltalin.room.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.RoomTypeClassListData;
import com.eltalin.base.network.entity.chatroom.RoomTypeInfo;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomChangeClassListAdapter;
import com.eltalin.room.adapter.ChatRoomChangeTypeListAdapter;

import util.ScreenUtils;
import util.ToastUtils;

public class ChatRoomTypeChangeActivity extends BaseActivity {
    private static final String KEY_ROOM_ID = "key_room_id";

    private ChatRoomChangeClassListAdapter classAdapter;
    /**
     * Null until the list request succeeds; selectRoomClass reads it, so it is only called after
     * this is assigned.
     */
    private RoomTypeClassListData classListData;
    private ChatRoomChangeTypeListAdapter typeAdapter;
    private String roomId;
    private RecyclerView typeRecyclerView;
    private int typeGridHeight;

    private void closeWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_from_top);
    }

    private void onClassItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectRoomClass(position);
    }

    /**
     * A type flagged with isSelect 1 closes the sheet without sending a request.
     */
    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        final RoomTypeInfo roomType = (RoomTypeInfo) typeAdapter.getData().get(position);
        if (roomType.getIsSelect() == 1) {
            closeWithAnimation();
            return;
        }

        changeRoomType2(roomType.getId());
    }

    private void onBackClick(View view) {
        closeWithAnimation();
    }

    /**
     * The progress dialog is dismissed in onFinallyEnd. Only onSuccess closes the sheet, so after
     * a failure it stays open and another type can be picked.
     */
    private void changeRoomType2(String typeId) {
        showMProgress("正在切换房间主题...");
        BizLayer.getInstance().getChatRoomModule().changeRoomType(roomId, typeId, new AresSubscriber() {

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object data) {
                ToastUtils.show("切换成功");
                closeWithAnimation();
            }
        });
    }

    /**
     * An index past the end or a null list changes nothing. Otherwise exactly the chosen category
     * is marked selected and the type grid is replaced with its types. More than nine types (over
     * three rows of three) fixes the grid height at 300 dp.
     */
    private void selectRoomClass(int idx) {
        if (!(classListData.getRoomTypeVoList() == null || idx >= classListData.getRoomTypeVoList().size())) {
            for (int i = 0; i < classListData.getRoomTypeVoList().size(); i++) {
                classListData.getRoomTypeVoList().get(i).setSelect(i == idx);
            }

            classAdapter.notifyDataSetChanged();
            typeAdapter.setList(classListData.getRoomTypeVoList().get(idx).getRoomTypeList());
            typeRecyclerView.getLayoutParams().height = typeAdapter.getData().size() > 9 ? ScreenUtils.dp2px(300.0F) : typeGridHeight;
        }
    }

    /**
     * The slide-in transition is set right after startActivity so that it applies to this launch.
     */
    public static void launch(Activity activity, String roomId) {
        Intent intent = new Intent(activity, ChatRoomTypeChangeActivity.class);
        intent.putExtra(KEY_ROOM_ID, roomId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_top, 0);
    }

    private void initData() {
        BizLayer.getInstance().getChatRoomModule().getRoomTypeListNew(roomId, new AresSubscriber<RoomTypeClassListData>() {
            @Override
            protected void onSuccess(RoomTypeClassListData data) {
                // A null response closes the sheet, since there is nothing to choose from.
                if (data == null) closeWithAnimation();
                else {
                    classListData = data;
                    classAdapter.setList(classListData.getRoomTypeVoList());
                    selectRoomClass(0);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_chat_room_type_change;
    }

    @Override
    public void installViews() {
        setFullScreen(true);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // roomId is read before initData, which sends it with the list request.
        roomId = getIntent().getStringExtra(KEY_ROOM_ID);
        ((TextView) findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);
        RecyclerView classRecyclerView = findViewById(R.id.rv_room_class);
        classRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        classAdapter = new ChatRoomChangeClassListAdapter();
        classAdapter.setOnItemClickListener(this::onClassItemClick);
        classRecyclerView.setAdapter(classAdapter);
        typeRecyclerView = findViewById(R.id.rv_room_type);
        typeGridHeight = typeRecyclerView.getLayoutParams().height;
        typeRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        typeAdapter = new ChatRoomChangeTypeListAdapter();
        typeAdapter.setOnItemClickListener(this::onTypeItemClick);
        typeRecyclerView.setAdapter(typeAdapter);
        // A tap on mNormalLayout closes the sheet the same way as back.
        mNormalLayout.setOnClickListener(this::onBackClick);

        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_from_top);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The keep-screen-on flag is added before super.onCreate. Afterwards the parent of
        // mNormalLayout gets a transparent background, so the screen underneath shows around the
        // sheet.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ((View) mNormalLayout.getParent()).setBackgroundResource(R.color.transparent);
    }
}
