/*
 * Bottom sheet that pages through a room's members and lets the user remove a magic or clone
 * effect from one member at a time. bindView reads "room_id" and "type" from the arguments, sets
 * the title by type, and wires the per-row button and load-more. It then starts at page 1 through
 * reload. loadMembers fetches 10 members per page for a request type derived from type and appends
 * them to the adapter. The row button calls magicChanges and, on success, restyles that row's
 * button as done.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.RoomGetMembersInfoRequest;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.room.R;
import com.eltalin.room.adapter.RelieveMagicAdapter;

import java.util.ArrayList;

import util.ScreenUtils;
import util.ToastUtils;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * 解除魔法/分身的用户列表
 */
public class RelieveMagicListDialog extends BottomBaseDialogFragment {
  private RelieveMagicAdapter adapter;
  /**
   * Last page requested; it starts at 1 and goes up by one before each load-more request.
   */
  private int page = 1;
  private String roomId;
  private int type; //1.解除分身 其他.解除魔法

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_relieve_magic_list;
  }

  @Override
  public View getEmptyView() {
    return getEmptyView(com.eltalin.base.R.mipmap.icon_empty_skill, "没有被施法用户");
  }

  @Override
  public void bindView(View v) {
    // The arguments are read with no null check, so the dialog must be created with a bundle that
    // holds "room_id" and "type".
    roomId = getArguments().getString("room_id");
    type = getArguments().getInt("type");
    TextView tv_title = v.findViewById(R.id.tv_title);
    RecyclerView rv_relieve_magic = v.findViewById(R.id.rl_relieve_magic);
    rv_relieve_magic.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new RelieveMagicAdapter(getContext());
    rv_relieve_magic.setAdapter(adapter);
    if (type == 1) {
      tv_title.setText("点击用户解除分身");
    } else {
      tv_title.setText("点击用户解除魔法");
    }

    // The button id must be registered for setOnItemChildClickListener to receive taps on it; the
    // listener checks the id again.
    adapter.addChildClickViewIds(R.id.btn_relieve_magic);
    adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
        if (view.getId() == R.id.btn_relieve_magic) {
          if (type == 1) {
            showMProgress("正在解除分身...");
          } else {
            showMProgress("正在解除魔法...");
          }
          // When type is 1, the second magicChanges argument is 2; otherwise it is 1. The member
          // uid is taken from the adapter data at the tapped position.
          BizLayer.getInstance()
              .getChatRoomModule()
              .magicChanges(0, type == 1 ? 2 : 1, roomId,
                  adapter.getData().get(position).getUid(), 2, new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                      // The member stays in the list. The adapter remembers the member, so the
                      // row that shows it is restyled as done and made unclickable.
                      ToastUtils.show("解除成功");
                      adapter.setRelieved(position);
                    }

                    @Override
                    protected void onFinallyEnd() {
                      super.onFinallyEnd();
                      closeProgress();
                    }
                  });

        }
      }
    });
    // Each load-more trigger advances page before loading, so successive requests ask for pages 2,
    // 3 and so on.
    adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        page++;
        loadMembers(page);
      }
    });
    reload();
  }

  private void loadMembers(final int p) {
    RoomGetMembersInfoRequest request = new RoomGetMembersInfoRequest();
    request.setRoomId(roomId);
    // The request type is 3 when type is 1 and 2 otherwise, and the page size is fixed at 10.
    request.setType(type == 1 ? 3 : 2);
    request.setPage(p);
    request.setSize(10);
    BizLayer.getInstance()
        .getChatRoomModule()
        .getMembersByPage(request, new AresSubscriber<ArrayList<ChatRoomMemberOnlineInfo>>() {
          private boolean loaded;

          @Override
          protected void onSuccess(ArrayList<ChatRoomMemberOnlineInfo> members) {
            loaded = true;
            // Results are always appended, never replace the list, so pages accumulate in request
            // order.
            adapter.addData(members);
            // The empty view is set only when nothing has been loaded at all, for example when
            // page 1 returns no members.
            if (adapter.getData().size() == 0) {
              adapter.setEmptyView(getEmptyView());
            }
            adapter.getLoadMoreModule().loadMoreComplete();
            // loadMoreEnd runs only from page 2 onward and only for an empty page. A short page that is
            // not empty, or an empty page 1, skips it.
            if (p >= 2 && members.size() <= 0) {
              adapter.getLoadMoreModule().loadMoreEnd();
            }
          }

          @Override
          protected void onFinallyEnd() {
            super.onFinallyEnd();
            if (!loaded && p >= 2) {
              page = p - 1;
              adapter.getLoadMoreModule().loadMoreFail();
            }
          }
        });

  }

  /**
   * Restarts paging from page 1.
   */
  private void reload() {
    page = 1;
    loadMembers(page);
  }

  @Override
  public int getGravity() {
    return Gravity.BOTTOM;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Sizing is applied in onStart, once the dialog window exists: full screen width, height from
    // the dp_549 dimension, gravity from getGravity, and a 0.84 dim behind the dialog.
    Dialog dialog = getDialog();
    Window window = dialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams params = window.getAttributes();
      params.dimAmount = 0.84f;
      window.setAttributes(params);
      params.gravity = getGravity();
      params.width = ScreenUtils.getScreenWidth();
      params.height = (int) getContext().getResources().getDimension(R.dimen.dp_549);
      window.setAttributes(params);
    }
    dialog.setCanceledOnTouchOutside(true);
  }
}
