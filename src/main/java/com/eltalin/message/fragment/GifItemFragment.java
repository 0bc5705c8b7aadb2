/*
 * Shows one page of a sticker picker as a grid. Types 1, 3 and 5 page album GIFs from the message
 * module's albums request, and types 2, 4 and 6 list locally collected emojis behind a leading
 * blank entry. installViews reads column and type, builds the matching adapter and its click
 * handling, and onResume fills that adapter, so it relies on the adapter installViews created.
 * Picks are not handled here: they are posted on RxBus as SelectGifEvent together with the type,
 * and changes to the collection come back as RefreshCollectEmojiEvent.
 */
package com.eltalin.message.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.adapter.EmojiAdapter;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.base.richtext.entity.AlbumsResponse;
import com.eltalin.base.rxbus.im.RefreshCollectEmojiEvent;
import com.eltalin.base.rxbus.im.SelectGifEvent;
import com.eltalin.message.R;
import com.eltalin.message.adapter.GifAdapter;
import com.eltalin.network.response.EmojiHttpResponse;

import helper.EmojiCollectHelper;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

import navigation.ChatNavigator;

@Route(path = "/message/GifItemFragment")
public class GifItemFragment extends BaseFragment {
    private boolean loaded = false;
    private RecyclerView recyclerView;
    /**
     * Grid span count; a missing or non-positive value becomes 7 in installViews.
     */
    @Autowired
    public int column;
    @Autowired
    public int type;   //1、3、5 相册表情  2、4、6 收藏表情
    private GifAdapter gifAdapter;
    private EmojiAdapter emojiAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emojii_tem;
    }

    @Override
    public void installViews() {
        // Arguments are also read here, so both fields are set even if the ARouter injector has
        // not run; a missing key reads as 0 from the Bundle.
        if (getArguments() != null) {
            column = getArguments().getInt("column");
            type = getArguments().getInt("type");
        }
        // For example, an absent column argument gives 0, which yields a 7-wide grid.
        if (column <= 0) {
            column = 7;
        }
        recyclerView = (RecyclerView) findViewById(R.id.emoji_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), column));

        if (type == 1 || type == 3 || type == 5) {
            gifAdapter = new GifAdapter(column);
            recyclerView.setAdapter(gifAdapter);
            // The callback given to the load-more module's x calls loadAlbums, which requests the
            // page at the inherited mCurrentPage.
            gifAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadAlbums());
            gifAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Only one album item is disabled at a time: every item is re-enabled first, then
                // the tapped one is disabled, and the whole list is redrawn so the previous pick's
                // state is cleared.
                for (AlbumsResponse resp : gifAdapter.getData()) {
                    resp.setEnable(true);
                }
                gifAdapter.getItem(position).setEnable(false);
                gifAdapter.notifyDataSetChanged();
                RxBus.getDefault().post(new SelectGifEvent(type, gifAdapter.getItem(position)));
            });
        } else if (type == 2 || type == 4 || type == 6) {
            //收藏表情
            emojiAdapter = new EmojiAdapter(1);
            recyclerView.setAdapter(emojiAdapter);
            emojiAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Position 0 with an empty id is the blank entry added by loadEmojis. If it is the
                // only item, nothing has been collected and a toast is shown; otherwise it opens
                // emoji management instead of being posted as a pick.
                if (position == 0 && TextUtils.isEmpty(emojiAdapter.getItem(position).getId())) {
                    if (emojiAdapter.getItemCount() == 1) {
                        ToastUtils.show("\u6536\u85cf\u8868\u60c5\u540e\u624d\u53ef\u4ee5\u6574\u7406\u54e6");
                    } else {
                        ChatNavigator.openEmojiManage();
                    }
                } else {
                    RxBus.getDefault().post(new SelectGifEvent(type, emojiAdapter.getItem(position)));
                }

            });
            // Only the collected variant subscribes; each refresh event rebuilds the list from
            // EmojiCollectHelper.
            observerRxBus(RefreshCollectEmojiEvent.class, event -> onEmojiCollectRefresh(event));
        }
    }

    private void onEmojiCollectRefresh(RefreshCollectEmojiEvent event) {
        loadEmojis();
    }

    @Override
    public void netWorkRequest() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is requested again each time the page comes back into
        // view.
        if (type == 1 || type == 3 || type == 5) {
            loadAlbums();
        } else if (type == 2 || type == 4 || type == 6) {
            //收藏表情
            loadEmojis();
        }
    }

    private void loadEmojis() {

        if (loaded == true) {
            return;
        }
        // The collection comes from EmojiCollectHelper, not the network. A non-empty list gets a
        // blank EmojiResponse inserted at index 0, and a null or empty list becomes just that
        // blank entry, so the grid always has an item at position 0 for the click handler to
        // check.
        List<EmojiResponse> emojiCollectList = EmojiCollectHelper.getCollected();
        if (emojiCollectList != null && emojiCollectList.size() != 0) {
            emojiAdapter.setList(emojiCollectList);
            emojiAdapter.addData(0, new EmojiResponse());
        } else {
            ArrayList<EmojiResponse> emojiResponses = new ArrayList<>();
            emojiResponses.add(new EmojiResponse());
            emojiAdapter.setList(emojiResponses);
        }

    }

    private void loadAlbums() {
        // The offset is (mCurrentPage - 1) * PAGE_SIZE, so page 1 starts at 0, page 2 at PAGE_SIZE
        // and page 3 at twice PAGE_SIZE.
        BizLayer.getInstance().getMessageModule().albums((mCurrentPage - 1) * PAGE_SIZE, PAGE_SIZE, new AresSubscriber<EmojiHttpResponse<List<AlbumsResponse>>>() {
            @Override
            protected void onSuccess(EmojiHttpResponse<List<AlbumsResponse>> response) {
                // A meta status other than 200, or a null or empty page, returns here without
                // changing the list or advancing mCurrentPage; the load-more module is told the
                // load failed or ended.
                if (response.meta.status != 200) {
                    gifAdapter.getLoadMoreModule().loadMoreFail();
                    return;
                }
                List<AlbumsResponse> list = response.data;
                if (list == null || list.size() == 0) {
                    gifAdapter.getLoadMoreModule().loadMoreEnd();
                    return;
                }
                // Page 1 replaces the list and later pages append to it.
                if (mCurrentPage == 1) {
                    gifAdapter.setList(list);
                } else {
                    gifAdapter.addData(list);
                }
                // After q is called on the load-more module the page counter advances. A page
                // shorter than PAGE_SIZE is taken as the last one, and r is called.
                gifAdapter.getLoadMoreModule().loadMoreComplete();
                mCurrentPage++;
                if (list.size() < PAGE_SIZE) {
                    gifAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }

}
