/*
 * Shows one user's personal space: signature, profile info tags, label tags and a photo album,
 * plus analytics events for the space and its photo preview. installViews reads the user id from
 * the arguments, binds the views, starts three independent account requests, and then applies any
 * signature or album list that was pushed in before the views existed. The requests fill shared
 * fields: smallLabels drives the label tags, and bigLabels from loadEditUserInfo decides where the
 * two "add" placeholders lead. A single exposure event fires the first time the label area is on
 * screen, whether that happens through scrolling, an app bar offset change or the first layout
 * pass.
 */
package com.eltalin.mine.detail.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.user.BigLabelShellEntry;
import com.eltalin.base.network.entity.user.PersonLabelBean;
import com.eltalin.base.network.entity.user.PersonalDetailAlbum;
import com.eltalin.base.network.entity.user.SmallLabelShellEntry;
import com.eltalin.base.rxbus.user.PersonalRefresh;
import com.eltalin.base.widget.FlowLayout;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.adapter.UserAlbumAdapter;

import common.Analytics;
import util.FastClickGuard;

import java.util.ArrayList;
import java.util.List;

import util.AppContext;
import util.DomainSwitcher;

import preview.BannerItem;

import preview.PhotoPreviewHelper;

import navigation.UserProfileNavigator;

public class PersonalSpaceFragment extends BaseFragment {
   private LinearLayout labelLayout;
   private FlowLayout labelFlow;
   /**
    * Kept so that setSign can be called before the view exists; installViews reapplies it once
    * signView is bound.
    */
   private String sign;
   private TextView signView;
   /**
    * Null until installViews reads the arguments; isSelf and every navigation call depend on it.
    */
   private String userId;
   private FlowLayout infoFlow;
   private List<Object> tempList = new ArrayList<>();
   /**
    * Filled only by loadEditUserInfo; group 0 and group 1 are the targets of the pid -1 and pid -2
    * placeholder tags.
    */
   private List<BigLabelShellEntry.BigLabelEntry> bigLabels;
   /**
    * Group 0 and group 1 labels merged; on the user's own profile the two placeholder entries are
    * appended at the end.
    */
   private List<SmallLabelShellEntry.SmallLabelEntry> smallLabels;
   /**
    * Always holds the filtered list from setAlbums (entries with picId -1 removed); previewPhotos
    * builds its preview list from this.
    */
   private List<PersonalDetailAlbum> albums;

   private RecyclerView albumRecycler;
   private LinearLayout albumLayout;
   private UserAlbumAdapter albumAdapter;
   /**
    * Set to true before tracking, so later scroll or offset callbacks return early; it is never
    * reset when the view is recreated.
    */
   private boolean exposed = false;  // 曝光标识，只上报一次
   /**
    * Kept in a field so onDestroyView can remove this exact instance from the activity's app bar,
    * which outlives the fragment's view.
    */
   private final AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout1, verticalOffset) ->
           trackSpaceExpose(labelLayout);

    /**
     * 初始化相册相关
     */
    private void initAlbumView() {
        albumLayout = findViewById(R.id.ll_album);
        // Tapping the album header does something only on the user's own profile.
        albumLayout.setOnClickListener(v -> {
            if (isSelf()) {//跳转资料编辑页
                UserProfileNavigator.openEditProfile(userId);
            }
        });
        albumRecycler = findViewById(R.id.rv_content);
        albumAdapter = new UserAlbumAdapter();
        albumRecycler.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener((adapter, view, position) -> {
            // An item with a positive picId or a non-empty URL counts as a real photo and is
            // previewed; any other item is an empty slot that opens the edit page.
            if (albumAdapter.getItem(position).getPicId() > 0 || !TextUtils.isEmpty(albumAdapter.getItem(position).getPicUrl())) {
                //预览
                previewPhotos(view, position);
            } else {
                //跳转资料编辑页
                UserProfileNavigator.openEditProfile(userId);
            }
        });

        // Applies a list received before the adapter existed; null or empty input changes nothing.
        setAlbums(albums);
    }

    /**
     * The position is mapped to the preview's start index by skipping earlier entries without a
     * picUrl, and only entries with a non-null picUrl become preview items.
     */
    private void previewPhotos(View view, int position) {
        List<BannerItem> previewItems = new ArrayList<BannerItem>();
        // Works on a copy, so the clear() below never empties the field.
        List<PersonalDetailAlbum> albumList = new ArrayList<>(albums);
        for (PersonalDetailAlbum detailAlbum : albumList) {
            if (detailAlbum.getPicUrl() != null) {
                previewItems.add(new BannerItem(ImageLoader.getOriginalUrl(detailAlbum.getPicUrl())));
            }
        }
        int startIndex = position;
        for (int i = 0; i < position && i < albumList.size(); i++) {
            if (albumList.get(i).getPicUrl() == null) {
                startIndex--;
            }
        }
        albumList.clear();


        PhotoPreviewHelper.with(AppContext.getContext())
                .show(view, previewItems, startIndex, new PhotoPreviewHelper.PreviewListener() {
                    @Override
                    public void onScrollClick(int pos) {
                        // All three callbacks build the same record (scene, section, target user)
                        // plus the image id of previewItems[pos]; only the event constant differs.
                        BannerItem bannerItem = previewItems.get(pos);

                        // 滑动查看图片
                        PostHogRecord record = Analytics.newRecord();
                        record.scene_id = Analytics.AnalyticsScene.PERSONAL_SPACE;
                        record.section_id = "user_details_space";
                        record.target_id = userId;
                        record.img_id = bannerItem.getImageId();
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DETAIL_PHOTO_SCROLL_CLICK, record);
                    }

                    @Override
                    public void onPhotoChange(int pos) {
                        BannerItem bannerItem = previewItems.get(pos);

                        // 图片曝光
                        PostHogRecord record = Analytics.newRecord();
                        record.scene_id = Analytics.AnalyticsScene.PERSONAL_SPACE;
                        record.section_id = "user_details_space";
                        record.target_id = userId;
                        record.img_id = bannerItem.getImageId();
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DETAIL_PHOTO_EXPOSE, record);
                    }

                    @Override
                    public void onSmallPhotoClick(int pos) {
                        BannerItem bannerItem = previewItems.get(pos);

                        // 点击缩略图
                        PostHogRecord record = Analytics.newRecord();
                        record.scene_id = Analytics.AnalyticsScene.PERSONAL_SPACE;
                        record.section_id = "user_details_space";
                        record.target_id = userId;
                        record.img_id = bannerItem.getImageId();
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DETAIL_PHOTO_SMALL_CLICK, record);
                    }
                });
    }


    /**
     * 个人资料
     */
    private void initInfoView() {
        infoFlow = findViewById(R.id.personal_info_rv);
    }



    /**
     * Android recreates fragments through the public no-argument constructor, so the user id
     * travels in the arguments instead of a constructor parameter.
     */
    public PersonalSpaceFragment() {
    }

    public static PersonalSpaceFragment newInstance(String id) {
        PersonalSpaceFragment fragment = new PersonalSpaceFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in installViews.
        bundle.putString("mUserId", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Binds the label views and registers three triggers for trackSpaceExpose, so the event fires
     * however the area first becomes visible.
     */
    private void initScrollListeners() {
        labelFlow = findViewById(R.id.personal_label_rv);
        labelLayout = findViewById(R.id.ll_user_label);
        findViewById(R.id.tv_label_more).setOnClickListener(this);
        LinearLayoutManager labelLayoutManager = new LinearLayoutManager(getActivity());
        labelLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        NestedScrollView scrollView = findViewById(R.id.sv_root);
        // Looked up in the hosting activity, not in the fragment's own view.
        AppBarLayout appBarLayout = (AppBarLayout) requireActivity().findViewById(R.id.appBarLayout);

        // 监听滚动
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                trackSpaceExpose(labelLayout);
            }
        });

        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

        // Posting waits until after layout, so a label area that is visible without scrolling is
        // still reported.
        labelLayout.post(() -> trackSpaceExpose(labelLayout));
    }

    /**
     * 个人空间区域首次可见时上报曝光
     * @param view 标签区域
     */
    private void trackSpaceExpose(LinearLayout view) {
        // If labelLayout is GONE (for example, no labels), its visible rect is empty, so nothing
        // is reported until it is shown and scrolled into view.
        if (!exposed && isLayoutVisible(view)) {
            exposed = true;
            PostHogRecord record = Analytics.newRecord();
            record.scene_id = Analytics.AnalyticsScene.PERSONAL_SPACE;
            record.section_id = "user_details_space";
            record.target_id = userId;
            Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DETAIL_SPACE_EXPOSE, record);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_space;
    }

    @Override
    public void installViews() {
        // With no arguments userId stays null, so isSelf is false and onClick returns early; a
        // missing key gives "" instead.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("mUserId", "");
        }
        if(isSelf()) {
            findViewById(R.id.iv_edit_info).setVisibility(View.VISIBLE);
        } else{
            findViewById(R.id.iv_edit_info).setVisibility(View.GONE);
        }
        signView = findViewById(R.id.tv_sign);
        // Views have to be bound before the loads start, because each onSuccess writes straight
        // into labelLayout, labelFlow or infoFlow.
        initScrollListeners();
        initInfoView();
        loadPersonalData();
        loadEditUserInfo();
        loadLabelInfo();
        // A PersonalRefresh event reloads only the labels; info tags and the album are not
        // refetched.
        observerRxBus(PersonalRefresh.class, this::onPersonalRefresh);

        setSign(sign);
        initAlbumView();
    }

    @Override
    public void netWorkRequest() {
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are ignored until installViews has set a user id.
        if (userId == null) return;
        if (FastClickGuard.isFastClick()) return;

        if (v.getId() == R.id.tv_label_more) {
            // On the user's own profile the list always ends with the two placeholders, so a size
            // of exactly 2 means no real labels; "more" then opens the edit page instead of the
            // label page.
            if (smallLabels != null && smallLabels.size() == 2 && isSelf()) {
                UserProfileNavigator.openEditProfile(userId);
            } else {
                UserProfileNavigator.openLabelPage(userId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tempList != null) {
            tempList.clear();
        }
        tempList = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the same instance that initScrollListeners added stops callbacks into a
        // fragment whose view is gone.
        AppBarLayout appBarLayout = (AppBarLayout) requireActivity().findViewById(R.id.appBarLayout);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    public void loadLabelInfo() {
        // On the user's own profile the session id is used instead of the argument id.
        BizLayer.getInstance().getAccountModule().getLabelInfoByUid(isSelf() ? UserSession.getUserId() : userId,
                new AresSubscriber<BigLabelShellEntry>() {
                    @Override
                    protected void onSuccess(BigLabelShellEntry response) {
                        // An empty or missing group list hides the whole label section.
                        if (response.getList() == null || response.getList().isEmpty()) {
                            labelLayout.setVisibility(View.GONE);
                            return;
                        }
                        // The label list of group 0 is used as the target and group 1's labels are
                        // appended to it.
                        smallLabels = response.getList().get(0).getLabels();
                        if (response.getList().size() > 1) {
                            smallLabels.addAll(response.getList().get(1).getLabels());
                        }
                        // The placeholders use negative pids (-1, then -2), so they can be told
                        // apart from real labels in the loop below.
                        if (isSelf()) {
                            SmallLabelShellEntry.SmallLabelEntry first = new SmallLabelShellEntry.SmallLabelEntry();
                            first.setPid(-1);
                            smallLabels.add(first);

                            SmallLabelShellEntry.SmallLabelEntry sec = new SmallLabelShellEntry.SmallLabelEntry();
                            sec.setPid(-2);
                            smallLabels.add(sec);
                        }
                        if (smallLabels.isEmpty()) {
                            labelLayout.setVisibility(View.GONE);
                        } else {
                            labelLayout.setVisibility(View.VISIBLE);
                            // The flow is cleared first, so a reload after PersonalRefresh
                            // replaces the tags instead of duplicating them.
                            labelFlow.removeAllViews();
                            for (SmallLabelShellEntry.SmallLabelEntry label : smallLabels) {
                                TextView tagTV = (TUITextView) LayoutInflater.from(getContext()).inflate(R.layout.item_layout_person_label_new, labelFlow, false).findViewById(R.id.tv_info_tag);
                                // Placeholders get fixed text and the selected style; real labels
                                // show their name unselected.
                                if (label.getPid() == (-1)) {
                                    tagTV.setText("个性标签 +");
                                    tagTV.setSelected(true);
                                } else if (label.getPid() == (-2)) {
                                    tagTV.setText("兴趣标签 +");
                                    tagTV.setSelected(true);
                                } else {
                                    tagTV.setText(label.getLabelName());
                                    tagTV.setSelected(false);
                                }
                                tagTV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only the placeholders react to taps: each one opens the
                                        // detail page of its big label group once loadEditUserInfo
                                        // has returned, and the label page before that; real label
                                        // tags do nothing.
                                        if (label.getPid() == (-1)) {
                                            if (bigLabels != null && bigLabels.size() > 0) {
                                                UserProfileNavigator.openLabelDetail(mActivity, bigLabels.get(0).getPid(), 0, 0,103);
                                            }else {
                                                UserProfileNavigator.openLabelPage(userId);
                                            }
                                        } else if (label.getPid() == (-2)) {
                                            if (bigLabels != null && bigLabels.size() > 1) {
                                                UserProfileNavigator.openLabelDetail(mActivity, bigLabels.get(1).getPid(), 0, 0,103);
                                            }else {
                                                UserProfileNavigator.openLabelPage(userId);
                                            }
                                        }
                                    }
                                });
                                labelFlow.addView(tagTV);
                            }
                        }

                    }
                });
    }

    public void setAlbums(List<PersonalDetailAlbum> albums) {
        // Null or empty input leaves the stored list and the views as they were.
        if (albums != null && !albums.isEmpty() ) {
        List<PersonalDetailAlbum> albumList = new ArrayList<>();
        for (int i = 0; i < albums.size(); i++) {
            // Entries with picId -1 are dropped; for example, picIds [5, -1, 0] keep 5 and 0.
            if (albums.get(i).getPicId() != -1) {
                albumList.add(albums.get(i));
            }
        }
        this.albums = albumList;
            // A null adapter means the views are not built yet; the stored list is applied later
            // by initAlbumView.
            if (albumAdapter != null) {
                albumAdapter.setList(albumList);
                if (albumLayout != null) albumLayout.setVisibility(View.VISIBLE);
                if (albumRecycler != null) albumRecycler.setVisibility(View.VISIBLE);
            } else {
                if (albumLayout != null) albumLayout.setVisibility(View.GONE);
                if (albumRecycler != null) albumRecycler.setVisibility(View.GONE);
            }
        }
    }

    private void loadPersonalData() {
        // Both profile requests are skipped for a logged-out session, leaving their sections
        // empty.
        if (!UserSession.isLogin()) return;
        BizLayer.getInstance().getAccountModule().getPersonalData(userId, new AresSubscriber<List<PersonLabelBean>>() {
            @Override
            protected void onSuccess(List<PersonLabelBean> response) {
                tempList = new ArrayList<>();
                // The flow is cleared before the tags are rebuilt, so a repeated success shows
                // each item once.
                infoFlow.removeAllViews();
                for (PersonLabelBean person : response) {
                    TextView textView = (TUITextView) LayoutInflater.from(getContext()).inflate(R.layout.item_personal_info, infoFlow, false).findViewById(R.id.tv_info_tag);
                    textView.setText(person.getLabel());
                    infoFlow.addView(textView);
                }
            }
        });
    }

    private void loadEditUserInfo() {
        if (!UserSession.isLogin()) return;
        BizLayer.getInstance().getAccountModule().getEditUserInfo(new AresSubscriber<BigLabelShellEntry>() {
            @Override
            protected void onSuccess(BigLabelShellEntry response) {
                // The result is only stored; placeholder taps read it when they happen, so a tap
                // before this arrives falls back to the label page.
                bigLabels = response.getList();
            }
        });
    }

    private boolean isLayoutVisible(LinearLayout layout) {
        Rect bounds = new Rect();
        // getGlobalVisibleRect is false when the view is fully clipped or off screen, and the size
        // check also rejects a zero-area rect.
        return layout.getGlobalVisibleRect(bounds) && bounds.height() > 0 && bounds.width() > 0;
    }

    private void onPersonalRefresh(PersonalRefresh refresh) {
        loadLabelInfo();
    }

    /**
     * Safe to call at any point in the lifecycle: the value is stored, and the view is updated
     * only if it is already bound.
     */
    public void setSign(String sign) {
        this.sign = sign;
        if (signView != null) {
            signView.setText(sign);
        }
    }

    public boolean isSelf() {
        // Compares against the current session id each time, so a null userId always means "not
        // self".
        return userId != null && userId.equals(UserSession.getUserId());
    }
}
