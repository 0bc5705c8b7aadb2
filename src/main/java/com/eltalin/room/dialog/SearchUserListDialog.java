/*
 * Bottom sheet for searching users by keyword and, after a confirmation, calling magicChanges with
 * the chosen user's uid for the target user in a room. An editor action stores the trimmed
 * keyword, saves it to search history and fetches page 1. Load-more increments page and fetches
 * again with the same keyword. Results replace the list on page 1 and are appended after that.
 * Tapping a row opens a confirm dialog, and confirming sends the tapped uid together with roomId
 * and userId from the arguments.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import history.SearchHistory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sayu.SearchUser;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatSearchUserAdapter;


import java.util.List;

import util.KeyboardUtils;
import util.ScreenUtils;
import util.StringUtils;
import util.ToastUtils;

public class SearchUserListDialog extends BottomBaseDialogFragment implements TextView.OnEditorActionListener {

  private EditText inputEdit;
  private ChatSearchUserAdapter adapter;
  /**
   * Target user id from the arguments, passed as the fourth argument to magicChanges.
   */
  private String userId;
  private String roomId;
  /**
   * Sent to searchUser as the page size and also used to decide whether more pages exist.
   */
  private final int pageSize = 10;
  /**
   * Current page. Page 1 means a fresh search, which changes how both results and errors are
   * shown.
   */
  private int page = 1;
  /**
   * Last submitted keyword, already trimmed. loadNextPage reuses it so that later pages match the
   * first one.
   */
  private String keyword;

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_search_user_list;
  }

  @Override
  public void bindView(View v) {
    roomId = getArguments().getString("roomId");
    userId = getArguments().getString("userId");
    RecyclerView rvUserList = findViewById(R.id.rv_user_list);
    inputEdit = findViewById(R.id.input_data_et);
    inputEdit.setOnEditorActionListener(this);
    View ivClose = findViewById(R.id.iv_close);

    ivClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SearchUserListDialog.this.dismiss();
      }
    });

    rvUserList.setLayoutManager(new LinearLayoutManager(mActivity));
    adapter = new ChatSearchUserAdapter();
    rvUserList.setAdapter(adapter);
    adapter.setOnItemClickListener((baseQuickAdapter, view, pos) -> showAvatarConfirm(baseQuickAdapter, view, pos));
    adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
      loadNextPage();
    });
  }

  /**
   * Reads the tapped user from the adapter data and shows a DefaultDialogFragment with cancel and
   * confirm text that includes that user's uid. Only confirm does anything; cancel is empty.
   */
  private void showAvatarConfirm(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
    SearchUser searchUser = adapter.getData().get(pos);
    Bundle bundle = new Bundle();
    bundle.putString("intent_cancel", "取消");
    bundle.putString("intent_submit", "确认");
    bundle.putString("intent_content", "确认后ta的头像将变成\nID " + searchUser.getUid());
    DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class, bundle);
    dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
      @Override
      public void selectCancel() {

      }

      @Override
      public void selectSubmit() {
        // Passes the searched uid first, then the constant 2, the room, the target userId and the
        // constant 1. On success the whole search dialog closes.
        BizLayer.getInstance()
            .getChatRoomModule()
            .magicChanges(Integer.parseInt(searchUser.getUid()), 2, roomId, userId, 1, new AresSubscriber() {
              @Override
              protected void onSuccess(Object o) {
                ToastUtils.show("使用幻影分身成功");
                SearchUserListDialog.this.dismiss();
              }
            });
      }
    });
  }

  /**
   * Advances page before searching, so the request asks for the next page with the stored keyword.
   */
  private void loadNextPage() {
    page++;
    searchUsers(keyword);
  }

  private void submitSearch() {
    // A keyword that is empty after trimming shows a prompt and returns without searching or
    // touching page.
    if (StringUtils.isEmpty(keyword)) {
      ToastUtils.show("请输入要搜索的关键字？");
      return;
    }
    KeyboardUtils.hideKeyboard(mActivity);
    SearchHistory.getInstance()
        .save(keyword);
    // A new search restarts at page 1 so that onSuccess replaces the list instead of appending to
    // it.
    page = 1;
    searchUsers(keyword);
  }

  /**
   * Reads the page field rather than taking a page parameter, so callers must set page first. The
   * keyword parameter shadows the field.
   */
  public void searchUsers(String keyword) {
    final int requestPage = page;
    BizLayer.getInstance()
        .getAccountModule()
        .searchUser(keyword, page, pageSize, new AresSubscriber<List<SearchUser>>() {

          @Override
          protected void onError(int code, String message) {
            super.onError(code, message);
            if (requestPage != page || !TextUtils.equals(keyword, SearchUserListDialog.this.keyword)) {
              return;
            }
            // An error replaces the empty view only on page 1; a failed later page leaves the rows
            // already loaded in place.
            if (page == 1) {
              adapter.setEmptyView(getErrorView(message));
            } else {
              page--;
              adapter.getLoadMoreModule().loadMoreFail();
            }
          }

          @Override
          protected void onFinallyEnd() {
            super.onFinallyEnd();
          }

          @Override
          protected void onSuccess(List<SearchUser> searchUsers) {
            if (requestPage != page || !TextUtils.equals(keyword, SearchUserListDialog.this.keyword)) {
              return;
            }
            // Page 1 shows or removes the empty view and replaces the data with setList, while
            // later pages append. For example, 10 results on page 1 and then 4 on page 2 give 14
            // rows.
            if (page == 1) {
              if (searchUsers.size() == 0) {
                adapter.setEmptyView(getEmptyView());
              } else {
                adapter.removeEmptyView();
              }
              adapter.setList(searchUsers);
            } else {
              adapter.addData(searchUsers);
            }
            adapter.getLoadMoreModule().loadMoreComplete();
            // A page shorter than pageSize ends the loading. With pageSize 10, 4 results do and
            // exactly 10 do not, so a final full page is followed by one more fetch.
            if (searchUsers.size() < pageSize) {
              adapter.getLoadMoreModule().loadMoreEnd();
            }
          }
        });
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    // Enter and the done, send, search, next and go actions all submit the search.
    if (actionId == EditorInfo.IME_NULL //回车键
        || actionId == EditorInfo.IME_ACTION_DONE ||
        actionId == EditorInfo.IME_ACTION_SEND ||
        actionId == EditorInfo.IME_ACTION_SEARCH ||
        actionId == EditorInfo.IME_ACTION_NEXT
        || actionId == EditorInfo.IME_ACTION_GO) {
      keyword = inputEdit.getText()
          .toString()
          .trim();
      submitSearch();
    }
    // Returns true for every action, so the editor action is consumed even when it does not start
    // a search.
    return true;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The window is resized in onStart: full screen width, 325dp high, half dim, with gravity from
    // getGravity.
    Dialog dialog = getDialog();
    Window window = dialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams params = window.getAttributes();
      params.dimAmount = 0.5f;
      window.setAttributes(params);
      params.gravity = getGravity();
      params.width = ScreenUtils.getScreenWidth();
      params.height = ScreenUtils.dpToPx(325.0F);
      window.setAttributes(params);
    }
    dialog.setCanceledOnTouchOutside(true);
  }

}
