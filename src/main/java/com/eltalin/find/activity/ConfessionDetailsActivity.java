/*
 * Shows one confession and its paged comment list, and lets the user like it, comment or reply,
 * delete their own confession or comment, or report someone else's. installViews reads the
 * logged-in user and builds the comment list, its header, the refresh control and the input box
 * before starting the detail and comment requests. The header holder keeps the ConfessionInfo it
 * last bound, and the like, add-comment and delete-comment responses update its counts in place;
 * onBackPressed returns that same object as the result. The title-bar menu and the comment
 * long-press menu both write targetIsConfession, canDeleteComment and selectedComment, and the
 * dialog callbacks read those fields later to choose between deleting and reporting. The page
 * field decides whether a comment response replaces the list or extends it.
 */
package com.eltalin.find.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.dialog.RxBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.sayu.CommentBean;
import com.eltalin.base.network.entity.sayu.ConfessionCommentList;
import com.eltalin.base.network.entity.sayu.ConfessionInfo;
import com.eltalin.base.network.entity.sayu.LikePersonBean;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.find.adapter.CommentListAdapter;
import com.eltalin.find.dialog.CommentDelDialog;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.sayu.R;

import helper.DialogHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import navigation.AccountNavigator;
import navigation.UserProfileNavigator;

import util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

@Route(path = "/sayu/ConfessionDetailsActivity")
public class ConfessionDetailsActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    public static int firstPage = 1;

    /**
     * 刷新控件
     */
    private RefreshLayout refreshLayout;
    /**
     * Sent with every request; deleteConfession returns early when it is null, but the load, reply
     * and delete-reply calls pass it as is.
     */
    @Autowired
    String confessionId;
    /**
     * Page index starting at 1. onRefresh resets it to 1 and the load-more callback adds one;
     * loadComments replaces the list at 1 and appends at any other value.
     */
    private int page = 1;//默认请求第一页
    private CommentListAdapter commentAdapter;
    private RecyclerView commentRecyclerView;//评论列表
    private EditText commentInput;//评论输入框
    private Button sendButton;//发送按钮
    private View emptyView;//空界面
    /**
     * Read once in installViews, so a login that happens while this screen is open is not seen
     * here. While it is null, userId and userAvatar stay null too.
     */
    private UserLoginInfo.LoginInfo loginInfo;
    private String userId;
    private String userAvatar;
    /**
     * Set by bindConfession even when the response is null. Avatar clicks, likes and reports read
     * it.
     */
    private ConfessionInfo confession;//心情详情实体

    /**
     * Written by whichever menu opened last. The dialog callback reads it only when the user picks
     * the option, so the dialog shows delete when true and report when false.
     */
    private boolean canDeleteComment = false;//是否可以删除
    private boolean targetIsConfession = false;//弹框操作的对象是心情记录还是评论
    /**
     * Set by a tap or a long-press on a comment. A tap makes it the reply target until a comment
     * is sent, and a long-press makes it the object of the delete or report choice.
     */
    private CommentBean selectedComment;//要回复的评论记录
    private CharSequence defaultHint;
    private boolean likeRequesting = false;

    private ConfessionHeaderHolder headerHolder;//头部

    @Autowired
    int fromType;//进入详情界面的来源

    @Override
    public int getLayoutId() {
        return R.layout.activity_confession_details;
    }

    /**
     * Needs the view's window token, so the view must be attached when this is called.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void installViews() {
        loginInfo = UserSession.getInstance().getUserInfo();
        if (loginInfo != null) {
            userId = String.valueOf(loginInfo.getUid());
            userAvatar = loginInfo.getAvatar();
        }

        // mTitleBar comes from BaseActivity; the right button opens the delete or report menu for
        // the confession itself.
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setTitle(R.string.str_title_details);
        mTitleBar.setRightDrawable(R.mipmap.icon_confession_title_more_icon);
        mTitleBar.setRightBtnListener(v -> onTitleMoreClick(v));

        // The list, adapter, header and empty view must exist before the requests start, because
        // their callbacks write to all of them.
        initCommentList();//初始化评论列表
        initRefresh();//初始化刷新控件
        initCommentInput();

        loadConfessionDetail();
        loadComments();

    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();

        // The holder's confession is still null if the detail never loaded; the result is then
        // RESULT_UPDATE with an empty bundle.
        ConfessionInfo info = headerHolder.getConfession();
        if (info != null) {
            List<CommentBean> list = commentAdapter.getData();
            // The count is the total shown in the header, including comments added or deleted here.
            // At most the first three comments are sent back as a preview; a longer list is copied
            // into a new three-item list.
            if (list.size() > 3) {
                List<CommentBean> cList = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    cList.add(list.get(i));
                }
                info.setCommentList(cList);
            } else {
                info.setCommentList(list);
            }
            bundle.putSerializable("info", info);
        }
        resultIntent.putExtras(bundle);
        setResult(ConfessionWallActivity.RESULT_UPDATE, resultIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The input text is trimmed before submitComment checks it, so text made only of spaces is
        // rejected there.
        if (v.getId() == R.id.btn_send) {
            if (null != commentInput) {
                submitComment(commentInput.getText().toString().trim());
            }
        } else if (v.getId() == R.id.iv_confession_song_icon) {//点击了送语的头像,跳转到送语个人主页
            // A uid of 0 or below means there is no user to open, so the tap does nothing.
            if (confession != null && confession.getSendUid() > 0) {
                UserProfileNavigator.openUserProfile(String.valueOf(confession.getSendUid()));
            }
        } else if (v.getId() == R.id.iv_confession_gei_icon) {//点击了收语的头像,跳转到收语个人主页
            if (confession != null && confession.getReceiveUid() > 0) {
                UserProfileNavigator.openUserProfile(String.valueOf(confession.getReceiveUid()));
            }
        } else if (v.getId() == R.id.iv_like_num || v.getId() == R.id.tv_like_num) {
            //点击了点赞按钮或者点赞数量
            if (confession != null && !TextUtils.isEmpty(confession.getConfessionId())) {
                toggleLike(confession);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops all pending callbacks on the inherited handler so none of them runs after the
        // activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-down reloads both the header and page 1, so the like and comment counts are
        // refreshed along with the list.
        page = 1;
        loadConfessionDetail();
        loadComments();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves on to the next page before loading; because page is then above 1, the response is
        // appended and ends with finishLoadMore.
        page++;
        loadComments();
    }

    /**
     * 详情头部视图
     */
    public static class ConfessionHeaderHolder {
        public View rootView;
        public ImageView topIcon;//心情顶部置顶icon
        public TextView dateText;//心情发布时间
        public RoundImageView leftAvatarFrame;//送语的头像框
        public RoundImageView songAvatar;//送语的头像
        public FrameLayout leftLayout;//容纳送语头像和头像框的容器
        public TextView songText;//送语
        public ImageView giftIcon;//心情礼物图标
        public TextView giftText;//给
        public RoundImageView rightAvatarFrame;//收语的头像框
        public RoundImageView receiveAvatar;//收语的头像
        public FrameLayout rightLayout;//容纳收语和头像框的容器
        public RelativeLayout centerLayout;//容纳心情用户信息控件的容器
        public TextView songNameText;//送语昵称
        public View centerView;//中间容器的占位图
        public TextView receiveNameText;//收语昵称
        public RelativeLayout nameLayout;//显示昵称的容器
        public ImageView moneyIcon;//金额单位图标
        public TextView moneyText;//礼物金额
        public TextView multipleText;//礼物数量
        public LinearLayout moneyLayout;//容纳金额数量的容器
        public TextView contentText;//心情文字内容
        public TextView commentIconText;//评论icon
        public TextView commentNumText;//评论数量
        public ImageView likeIcon;//点赞icon
        public TextView likeNumText;//点赞数量
        public RelativeLayout likeLayout;//容纳点赞和评论文字的控件
        /**
         * The ConfessionInfo last passed to fillViews. The comment-count helpers change this
         * object, and onBackPressed returns it.
         */
        private ConfessionInfo confession;

        /**
         * Looks up every header view once, so the inflated layout must contain all of these ids.
         */
        public ConfessionHeaderHolder(View root) {
            rootView = root;
            topIcon = (ImageView) rootView.findViewById(R.id.iv_top);
            dateText = (TextView) rootView.findViewById(R.id.tv_confession_date);

            leftAvatarFrame = (RoundImageView) rootView.findViewById(R.id.avater_frame);
            songAvatar = (RoundImageView) rootView.findViewById(R.id.iv_confession_song_icon);
            leftLayout = (FrameLayout) rootView.findViewById(R.id.left_layout);
            songText = (TextView) rootView.findViewById(R.id.tv_confession_song);

            giftIcon = (ImageView) rootView.findViewById(R.id.iv_confession_icon);
            giftText = (TextView) rootView.findViewById(R.id.tv_confession_gei);

            rightAvatarFrame = (RoundImageView) rootView.findViewById(R.id.avater_frame_right);
            receiveAvatar = (RoundImageView) rootView.findViewById(R.id.iv_confession_gei_icon);
            rightLayout = (FrameLayout) rootView.findViewById(R.id.right_layout);

            centerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_confession_center);
            songNameText = (TextView) rootView.findViewById(R.id.tv_confession_song_name);
            centerView = rootView.findViewById(R.id.view_center);
            receiveNameText = (TextView) rootView.findViewById(R.id.tv_confession_gei_name);
            nameLayout = (RelativeLayout) rootView.findViewById(R.id.rl_confession_name);

            moneyIcon = (ImageView) rootView.findViewById(R.id.tv_confession_money_icon);
            moneyText = (TextView) rootView.findViewById(R.id.tv_confession_money);
            multipleText = (TextView) rootView.findViewById(R.id.tv_confession_money_multiple);
            moneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_money);

            contentText = (TextView) rootView.findViewById(R.id.tv_pinglun_content);

            commentIconText = (TextView) rootView.findViewById(R.id.iv_comment_num);
            commentNumText = (TextView) rootView.findViewById(R.id.tv_comment_num);
            likeIcon = (ImageView) rootView.findViewById(R.id.iv_like_num);
            likeNumText = (TextView) rootView.findViewById(R.id.tv_like_num);
            likeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pinglun_zan);

        }

        static void addCommentCount(ConfessionHeaderHolder holder) {
            holder.updateCommentCount();
        }

        static void bindConfession(ConfessionHeaderHolder holder, ConfessionInfo confession) {
            holder.fillViews(confession);
        }

        static void removeCommentCount(ConfessionHeaderHolder holder) {
            holder.decrementCommentCount();
        }

        /**
         * Does nothing until a confession has been bound; otherwise it raises the model's count
         * and shows the new value.
         */
        private void updateCommentCount() {
            if (confession != null) {
                confession.addCommentNum();
                commentNumText.setText(String.valueOf(confession.getCommentNum()));
            }
        }

        /**
         * Called again after every like change, so each view is rewritten from the model. The two
         * names are only written when non-empty, so an earlier name stays on screen if a later
         * bind has a blank one.
         */
        private void fillViews(ConfessionInfo confession) {
            this.confession = confession;
            dateText.setText(confession.getTime());
            ImageLoader.loadWithPlaceholder(songAvatar.getContext(), confession.getSendAvatar(), songAvatar, R.mipmap.default_photo);
            ImageLoader.load(giftIcon.getContext(), confession.getGiftIcon(), giftIcon);
            ImageLoader.loadWithPlaceholder(receiveAvatar.getContext(), confession.getReceiveAvatar(), receiveAvatar, R.mipmap.default_photo);
            if (!TextUtils.isEmpty(confession.getSendName())) {
                songNameText.setText(confession.getSendName());
            }
            if (!TextUtils.isEmpty(confession.getReceiveName())) {
                receiveNameText.setText(confession.getReceiveName());
            }
            // intValue drops the fraction, so a worth of 12.9 is shown as 12.
            int money = new BigDecimal(confession.getWorth()).intValue();
            moneyText.setText(String.valueOf(money));
            // Example: a gift count of 3 is shown as x3.
            multipleText.setText("x" + confession.getGiftNum());

            if (confession.getUnit() == 0) {
                moneyIcon.setImageResource(R.mipmap.u);
            } else {
                moneyIcon.setImageResource(R.mipmap.z);
            }

            // Cleared first so that a rebind with empty content does not keep the old text.
            contentText.setText("");
            if (!TextUtils.isEmpty(confession.getContent())) {
                contentText.setText("并对TA说：" + confession.getContent());
            }

            // The like icon follows the model's liked flag. After a successful toggle,
            // applyLikeChange flips that flag before it rebinds the header.
            if (confession.isLiked()) {
                likeIcon.setImageResource(R.mipmap.zan_icon);
            } else {
                likeIcon.setImageResource(R.mipmap.zan_icon1);
            }

            likeNumText.setText(String.valueOf(confession.getLikeNum()));
            commentNumText.setText(String.valueOf(confession.getCommentNum()));

        }

        /**
         * The mirror of updateCommentCount: it also does nothing before a bind, and it is called
         * only after a successful delete-reply response.
         */
        private void decrementCommentCount() {
            if (confession != null) {
                confession.subCommentNum();
                commentNumText.setText(String.valueOf(confession.getCommentNum()));
            }
        }

        public ConfessionInfo getConfession() {
            return confession;
        }
    }

    /**
     * 删除心情
     */
    private void deleteConfession() {
        if (confessionId == null) {
            return;
        }
        // Only a response with status 200 closes the screen, and it then returns RESULT_DELETE
        // without data. Any other status leaves the screen open with no message.
        BizLayer.getInstance().getSayuModule().delete(confessionId, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }

            @Override
            protected void onSuccess(HttpResponse httpResponse) {
                if (httpResponse.status == 200) {
                    setResult(ConfessionWallActivity.RESULT_DELETE);
                    finish();
                }
            }
        });
    }

    /**
     * 更新点赞头像列表
     *
     * @param isDelete 是否为取消点赞
     */
    private void updateLikePersons(ConfessionInfo entity, boolean isDelete) {
        // The avatar list belongs to the entity and is changed in place, so the next fillViews and
        // the result from onBackPressed both see the change.
        List<LikePersonBean> list = entity.getLikePerson();//点赞头像列表

        // The count is read before subLikeNum or addLikeNum changes it, so the limits below use
        // the count from before the toggle.
        int likeNum = entity.getLikeNum();
        if (isDelete) {
            //取消点赞

            if (likeNum <= 3) {//如果总点赞人数小于等于3那么要从  点赞头像列表中移出掉
                int index = -1;//要删除的元素位置
                for (int i = 0; i < list.size(); i++) {
                    LikePersonBean likePersonBean = list.get(i);
                    //先判断点赞人的uid是不是我的uid
                    if (TextUtils.equals(likePersonBean.getUid(), userId)) {
                        index = i;
                        break;
                    }
                }
                // If no entry has the user's uid, nothing is removed, but the count still drops by
                // one.
                if (index != -1) {
                    //如果找到了删除的对应uid的点赞用户的头像
                    list.remove(index);
                }
            }
            entity.subLikeNum();//点赞数量减1
            entity.setLiked(false);
        } else {
            //点赞

            if (likeNum < 3) {//如果总点赞人数小于3那么要把自己加到  点赞头像列表的最前面
                LikePersonBean bean = new LikePersonBean();
                bean.setAvatar(userAvatar);
                bean.setUid(userId);
                list.add(0, bean);
            }
            entity.addLikeNum();
            entity.setLiked(true);
        }
    }

    /**
     * 加载评论数据
     */
    private void loadComments() {

        // Requests 10 comments per page. onSuccess calls getPage when the response arrives, so it
        // uses the page value at that moment rather than the one sent.
        final int requestPage = page;
        BizLayer.getInstance().getSayuModule().confessionCommentList(confessionId, page, 10, new AresSubscriber<ConfessionCommentList>() {
            @Override
            protected void onSuccess(ConfessionCommentList list) {
                List<CommentBean> comments = list.getList();
                if (getPage() == 1) {
                    // Page 1 replaces the whole list, which removes any comments added locally
                    // since the last load.
                    getCommentAdapter().setList(comments);
                } else {
                    getCommentAdapter().addData(comments);
                }

                getCommentAdapter().notifyDataSetChanged();//发出通知给适配器开始刷新

                // getData holds only the comments, not the header, so the empty view appears
                // whenever there are no comments, even though the header is still shown.
                if (getCommentAdapter().getData().size() > 0) {
                    getEmptyView2().setVisibility(View.GONE);
                } else {
                    getEmptyView2().setVisibility(View.VISIBLE);
                }

            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                if (requestPage > 1 && getPage() == requestPage) {
                    page = requestPage - 1;
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Stops whichever animation matches the request that just ended: refresh on page
                // 1, load-more otherwise.
                if (requestPage == 1) {
                    getRefreshLayout().finishRefresh();
                } else {
                    getRefreshLayout().finishLoadMore();
                }
            }
        });

    }

    /**
     * 加载心情数据
     */
    private void loadConfessionDetail() {
        BizLayer.getInstance().getSayuModule().confessionDetail(confessionId, new AresSubscriber<ConfessionInfo>() {
            @Override
            protected void onSuccess(ConfessionInfo info) {
                // A sendUid of 0 or below is treated as a deleted record: a toast is shown and the
                // screen closes without setting a result.
                if (info.getSendUid() <= 0) {
                    ToastUtils.showText("该条记录已被删除");
                    finish();
                    return;
                }
                bindConfession(info);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    private void initCommentInput() {
        sendButton = (Button) findViewById(R.id.btn_send);
        // Clicks on the send button go to onClick, which submits the trimmed text.
        sendButton.setOnClickListener(this);

        commentInput = (EditText) findViewById(R.id.et_pinglun);
        defaultHint = commentInput.getHint();
        //监听输入框文本变化事件
        commentInput.addTextChangedListener(new TextWatcher() {

            // Holds the text as it was just before each change, for the length check in
            // afterTextChanged.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled for any non-empty text, including text made only of
                // spaces.
                getSendButton().setEnabled(s.length() > 0);
                try {
                    int selectionStart = getCommentInput().getSelectionStart();
                    int selectionEnd = getCommentInput().getSelectionEnd();
                    // When the text before the change was longer than 60 characters, the character
                    // before the cursor is deleted, the text is set again, the cursor is put back
                    // and the limit toast is shown. Any exception, such as a cursor position out
                    // of range, is caught and only printed.
                    if (temp.length() > 60) {
                        s.delete(selectionStart - 1, selectionEnd);
                        getCommentInput().setText(s);
                        getCommentInput().setSelection(selectionStart);
                        ToastUtils.show(R.string.str_confession_push_toast);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {

        // The activity passes itself at both registration calls; it implements OnRefreshListener and OnLoadMoreListener, and
        // onRefresh and b are the methods it defines for them.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));//设置下拉刷新头为自定义的头
        refreshLayout.setOnRefreshListener(this);//注册监听
        refreshLayout.setEnableLoadMore(true);//开启加载更多
        refreshLayout.setOnLoadMoreListener(this);//注册监听
        refreshLayout.autoRefresh();//首次加载,自动刷新
    }

    /**
     * 评论列表
     */
    private void initCommentList() {
        emptyView = findViewById(R.id.layout_empty);
        commentRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_pinglun);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is added to this adapter in initHeader, so the adapter must be created before
        // that call.
        commentAdapter = new CommentListAdapter();
        commentRecyclerView.setAdapter(commentAdapter);

        commentAdapter.setOnItemClickListener((adapter, view, position) -> onCommentClick(adapter, view, position));
        commentAdapter.setOnItemLongClickListener((adapter, view, position) -> onCommentLongClick(adapter, view, position));
        // The avatar is registered as a child view, so taps on it go to onCommentChildClick and
        // open that user's profile instead of starting a reply.
        commentAdapter.addChildClickViewIds(R.id.iv_comment_list_avatar);
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> onCommentChildClick(adapter, view, position));

        initHeader();
    }

    /**
     * 头部
     */
    private void initHeader() {
        // Inflated with the RecyclerView as parent but not attached to it, so it gets suitable
        // layout params and the adapter can then add it as a header.
        View header = LayoutInflater.from(this).inflate(R.layout.include_confession_details_header, commentRecyclerView, false);
        headerHolder = new ConfessionHeaderHolder(header);
        // The like icon, like count and both avatars all send their clicks to onClick, which tells
        // them apart by view id.
        headerHolder.likeIcon.setOnClickListener(this);
        headerHolder.likeNumText.setOnClickListener(this);
        headerHolder.songAvatar.setOnClickListener(this);
        headerHolder.receiveAvatar.setOnClickListener(this);
        commentAdapter.addHeaderView(header, 0);
    }

    private void onCommentClick(BaseQuickAdapter adapter, View view, int position) {
        //开始回复呗
        selectedComment = commentAdapter.getItem(position);
        setReplyHint(selectedComment);
        showKeyboard(commentInput);
    }

    private boolean onCommentLongClick(BaseQuickAdapter adapter, View view, int position) {
        selectedComment = commentAdapter.getItem(position);
        // Marks the comment, not the confession, as the target, so the delete confirmation calls
        // deleteReply.
        targetIsConfession = false;
        // Logged-out users get no menu, but the long-press is still consumed because the method
        // returns true.
        if (loginInfo != null) {//自己登录状态
            String itemString;
            if (TextUtils.equals(String.valueOf(loginInfo.getUid()), selectedComment.getCommentUserId())) {//自己的评论
                canDeleteComment = true;
                itemString = mActivity.getString(R.string.str_comments_delete);
            } else {
                canDeleteComment = false;
                itemString = mActivity.getString(R.string.str_comments_report);
            }
            showCommentDeleteDialog(itemString);
        }
        return true;
    }

    /**
     * 评论条目子view点击
     */
    private void onCommentChildClick(BaseQuickAdapter adapter, View v, int position) {
        CommentBean item = commentAdapter.getItem(position);
        if (v.getId() == R.id.iv_comment_list_avatar) {
            UserProfileNavigator.openUserProfile(String.valueOf(item.getCommentUserId()));
        }
    }

    private void onTitleMoreClick(View v) {
        // The target flag is set before the login and load checks, so it changes even when no menu
        // is shown.
        targetIsConfession = true;
        if (loginInfo != null && confession != null) {//自己登录状态
            String itemString;
            // Compares the numeric uid with the sender's uid; the confession must be loaded, or no
            // menu is shown.
            if (loginInfo.getUid() == confession.getSendUid()) {//自己发的心情
                canDeleteComment = true;
                itemString = mActivity.getString(R.string.str_comments_delete);
            } else {
                canDeleteComment = false;
                itemString = mActivity.getString(R.string.str_comments_report);
            }
            showCommentDeleteDialog(itemString);
        }
    }

    /**
     * 删除评论
     */
    private void deleteReply() {
        // Uses selectedComment at the time the confirmation is accepted. On status 200 that
        // comment is removed from the data by object match, and the header count drops by one.
        BizLayer.getInstance().getSayuModule().replyDelete(confessionId, selectedComment.getId(), new AresSubscriber<HttpResponse>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }

            @Override
            protected void onSuccess(HttpResponse httpResponse) {
                if (httpResponse.status == 200) {
                    try {
                        //删除成功,从评论列表中删除这条选定的评论
                        getCommentAdapter().getData().remove(getSelectedComment());
                        getCommentAdapter().notifyDataSetChanged();
                        clearReplyTarget();
                        if (getHeaderHolder() != null) {
                            ConfessionHeaderHolder.removeCommentCount(getHeaderHolder());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 刷新界面
     */
    private void bindConfession(ConfessionInfo confession) {
        // The field is assigned before the null check, so a null response also clears the
        // activity's confession.
        this.confession = confession;
        if (confession == null || headerHolder == null) {
            return;
        }
        ConfessionHeaderHolder.bindConfession(headerHolder, confession);
    }

    private void clearReplyTarget() {
        selectedComment = null;
        commentInput.setHint(defaultHint);
    }

    /**
     * 设置回复hint
     */
    private void setReplyHint(CommentBean commentBean) {
        if (commentBean != null) {
            // Puts the comment author's name into the reply hint string; the hint changes when a
            // comment is tapped and returns to the default when the selection is cleared.
            commentInput.setHint(getString(R.string.str_comments_call_back, commentBean.getCommentName()));
        }
    }

    /**
     * 赞或取消赞  int status = 1代表点赞  0代表取消点赞
     */
    private void toggleLike(ConfessionInfo confessionInfo) {
        // The liked flag at tap time decides the request: status 0 removes the like and 1 adds it.
        // This flag is captured, so the response applies the opposite of the state the user saw.
        if (likeRequesting) {
            return;
        }
        likeRequesting = true;
        boolean isDeleteLike = confessionInfo.isLiked();//如果原来点赞了,那么需要取消点赞
        int status = isDeleteLike ? 0 : 1;
        BizLayer.getInstance().getSayuModule().setLikeStatus(confessionInfo.getConfessionId(), status, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                likeRequesting = false;
            }

            @Override
            protected void onSuccess(HttpResponse o) {
                // The local counts, avatars and icon change only after a status of 200. On an
                // error nothing changes on screen.
                if (o.status == 200) {
                    try {
                        applyLikeChange(isDeleteLike, confessionInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showDeleteDialog() {
        // The confirmation text depends on whether the confession or a comment is the target.
        String message = targetIsConfession ? this.mActivity.getString(R.string.str_comments_delete_title) : this.mActivity.getString(R.string.str_comments_delete_title1);
        DialogHelper.showConfirmDialog(
                this.mActivity, message,
                this.mActivity.getString(R.string.cancel),
                this.mActivity.getString(R.string.sure),
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onCancelClick() {
                        if (!isTargetIsConfession()) {
                            clearReplyTarget();
                        }
                    }

                    @Override
                    public void onSureClick() {
                        // The target flag is read when the user confirms, not when the dialog
                        // opened, so both menu handlers must set it before they show the dialog.
                        if (isTargetIsConfession()) {//如果操作的是心情记录,那么走删除心情
                            deleteConfession();
                        } else {//如果是删除评论
                            deleteReply();
                        }
                    }
                }
        );
    }

    /**
     * 显示操作评论dialog
     *
     * @param itemString dialog内容
     */
    private void showCommentDeleteDialog(String itemString) {
        // The dialog gets the option text and the delete flag as arguments, and its result comes
        // back through the callback set below.
        Bundle bundle = new Bundle();
        bundle.putString("itemString", itemString);
        bundle.putBoolean("isDelete", canDeleteComment);
        CommentDelDialog dialog = (CommentDelDialog) RxBaseDialogFragment.showDialogWithArgs(
                mActivity, CommentDelDialog.class, bundle);
        //设置获取到数据的回调接口
        dialog.setCallback(new RxBaseDialogFragment.ResultCallback() {
            @Override
            public void onResult(String... extras) {
                // Only the result DIALOG_RESULT_DELETE is handled, and the same result means
                // delete or report depending on canDeleteComment.
                if ("DIALOG_RESULT_DELETE".equals(extras[0])) {
                    if (isCanDeleteComment()) {//如果是自己发的,可以删除
                        showDeleteDialog();
                    } else {
                        if (isTargetIsConfession()) {//点击标题栏更多,弹框,并点击了举报,
                            if (getConfession() != null) {
                                // The report for the confession is filed against its sender's uid.
                                AccountNavigator.openReport(String.valueOf(getConfession().getSendUid()));
                            }
                        } else {
                            if (getSelectedComment() != null) {
                                AccountNavigator.openReport(getSelectedComment().getCommentUserId());
                                clearReplyTarget();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交评论
     */
    private void submitComment(String comment) {
        // Rejects text that was empty or only spaces after trimming, with a toast and no request.
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show(R.string.str_comments_submit_no_content);
            return;
        }

        // Both ids stay null when no comment is selected, which sends a top-level comment instead
        // of a reply.
        String replyId = null;
        String replyUid = null;
        if (selectedComment != null) {
            replyId = selectedComment.getId();//回复的评论id
            replyUid = selectedComment.getCommentUserId();//回复的评论的用户id
        }
        // The progress indicator shown here is closed in onFinallyEnd, which runs on success and
        // on error alike.
        showMProgress();
        BizLayer.getInstance().getSayuModule().replyAdd(confessionId, replyId, replyUid, comment, new AresSubscriber<CommentBean>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(CommentBean bean) {
                try {
                    // Only a response with a non-empty id counts as a success; otherwise the typed
                    // text and the keyboard are left as they are.
                    if (bean != null && !TextUtils.isEmpty(bean.getId())) {
                        getCommentInput().setText("");
                        hideKeyboard(getCommentInput());
                        clearReplyTarget();

                        if (getHeaderHolder() != null) {
                            ConfessionHeaderHolder.addCommentCount(getHeaderHolder());
                        }

                        // The new comment goes to the top of the list and the empty view is
                        // hidden, with no reload; a later page-1 load replaces the list again.
                        getCommentAdapter().addData(0, bean);
                        getCommentAdapter().notifyDataSetChanged();

                        getEmptyView2().setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Focus is requested first because the input method can only show the keyboard for a view that
     * has focus.
     */
    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 应用点赞效果
     */
    private void applyLikeChange(boolean isDeleteLike, ConfessionInfo confession) {
        // Without a header nothing is changed, not even the model. Otherwise the avatars and
        // counts are changed in place and the whole header is bound again from the same object.
        if (headerHolder != null) {
            updateLikePersons(confession, isDeleteLike);

            ConfessionHeaderHolder.bindConfession(headerHolder, confession);
        }
    }

    /*for getter start*/

    ConfessionHeaderHolder getHeaderHolder() {
        // These accessors are called from the anonymous callbacks, so responses read the current
        // header, adapter, input, selection and page when they arrive.
        return headerHolder;
    }

    private boolean isCanDeleteComment() {
        return canDeleteComment;
    }

    private boolean isTargetIsConfession() {
        return targetIsConfession;
    }

    private View getEmptyView2() {
        return emptyView;
    }

    private CommentBean getSelectedComment() {
        return selectedComment;
    }

    private CommentListAdapter getCommentAdapter() {
        return commentAdapter;
    }

    private EditText getCommentInput() {
        return commentInput;
    }

    private Button getSendButton() {
        return sendButton;
    }

    private ConfessionInfo getConfession() {
        return confession;
    }

    private RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    private int getPage() {
        return page;
    }
    /*for getter end*/
}
