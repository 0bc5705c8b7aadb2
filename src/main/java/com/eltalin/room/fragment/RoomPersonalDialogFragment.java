/*
 * Bottom-anchored dialog that shows one chat-room member's profile card and the actions a viewer
 * can take on it. bindView reads targetUid, roomId, roomType and isOtherRoom from the arguments,
 * looks up views and wires click handlers, and initData then posts two delayed requests on
 * mHandler: member details after 300 ms and the luck-game list after 500 ms. MemberInfoCallback
 * stores the result in memberInfo and runs the bind methods, and LuckGameCallback fills
 * moreActivities and toggles luckGameLayout. onClick dispatches on view id, and nearly every
 * branch returns early until memberInfo has arrived, so taps made before the response are ignored.
 */
package com.eltalin.room.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.AttireListDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomMemberDetailInfo;
import com.eltalin.base.network.entity.chatroom.MoreActivity;
import com.eltalin.base.network.entity.gift.SendGiftObjectUser;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.network.entity.user.PersonalDetailAlbum;
import com.eltalin.base.rxbus.chatroom.AltUserEvent;
import com.eltalin.base.util.feedback.FeedbackUtil;
import com.eltalin.base.widget.PersonalOffAdapter;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.ShineUidView;
import com.eltalin.base.widget.app.UnionView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.AlbumAdapter;
import com.eltalin.room.dialog.LuxuryHelperDialog;
import com.eltalin.room.dialog.RelationshipDialog;

import util.FastClickGuard;
import svga.SvgaLoader;

import preview.BannerItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;
import util.ToastUtils;


import preview.PhotoPreviewHelper;

import navigation.ChatNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

import analytics.AnalyticsTracker;

/**
 * Many views pass this to setOnClickListener, so the fragment itself is the click listener, and
 * all of those taps go through onClick.
 */
public class RoomPersonalDialogFragment extends BottomBaseDialogFragment {

    /**
     * Package-private so MemberInfoCallback can assign it, and null until the first successful
     * member-detail response. Every binder and click branch reads it, so each one checks it for
     * null first.
     */
    ChatRoomMemberDetailInfo memberInfo;
    private ShineUidView shineUidView;

    private LinearLayout luxuryLayout;
    private ImageView luxuryIcon;
    private TextView luxuryNameText;
    private ImageView relationshipIcon;
    private TextView relationshipNameText;
    private LinearLayout giftLayout;
    private LinearLayout altLayout;
    private LinearLayout accompanyLayout;
    private TextView accompanyTitleText;
    private TextView accompanyLevelText;
    private RoundImageView accompanyIcon;
    private SVGAImageView headSvg;
    private UnionView unionView;
    private ImageView roleIcon;
    /**
     * Read from the arguments in bindView, which later calls targetUid.equals, so the "targetUid"
     * argument must be supplied.
     */
    private String targetUid;
    private String roomId;
    private RoundImageView avatarImage;
    private TextView nicknameText;
    private GenderAgeView genderAgeView;
    private TextView followText;
    private CharmLevelView charmLevelView;
    private LinearLayout meiliLevelLayout;
    private LinearLayout caifuLevelLayout;
    private ImageView meiliLevelIcon;
    private ImageView caifuLevelIcon;
    private TextView meiliLevelText;
    private TextView caifuLevelText;
    private SVGAImageView medalSvg;
    private TextView nobelText;
    private SendGiftListener sendGiftListener;
    private View relationshipLayout;
    private LinearLayout albumLayout;
    private RecyclerView albumRecycler;
    private AlbumAdapter albumAdapter;
    private ImageView dressUpGuideIcon;
    private TextView dressUpGuideLightText;
    private TextView dressUpGuideTotalText;
    private ImageView giftCollectionGuideIcon;
    private TextView giftCollectionGuideLightText;
    private TextView giftCollectionGuideTotalText;
    private ImageView giftGuideIcon;
    private TextView giftGuideLightText;
    private TextView giftGuideTotalText;
    private RecyclerView offLabelRecycler;
    private ImageView headFrameIcon;
    private ImageView cardIcon;
    private SVGAImageView cardSvga;
    private PersonalOffAdapter offAdapter;
    private FrameLayout dressUpGuideLayout;
    private FrameLayout giftCollectionGuideLayout;
    private FrameLayout sendGiftGuideLayout;
    /**
     * Used only for the analytics label on an avatar tap: 2 selects one label and any other value
     * selects the other.
     */
    private int roomType;
    /**
     * When true, updateGiftVisibility and updateAltVisibility hide the gift and alt buttons even
     * for another member's card.
     */
    private boolean otherRoom;
    /**
     * Package-private so LuckGameCallback can show or hide it once the list arrives.
     */
    LinearLayout luckGameLayout;
    /**
     * Stays null until LuckGameCallback gets a non-empty list, and the luck-game tap does nothing
     * while it is null.
     */
    ArrayList<MoreActivity> moreActivities;

    /**
     * Each of the three guide cards has a frame, an icon, a lit-count text and a total text. This
     * method runs synchronously in bindView, while the member request is only posted with a delay,
     * so these fields are set before bindGuideCards can use them.
     */
    private void bindGuideViews() {
        dressUpGuideLayout = findViewById(R.id.fl_dress_up_guide);
        dressUpGuideIcon = findViewById(R.id.iv_dress_up_guide);
        dressUpGuideLightText = findViewById(R.id.tv_dress_up_guide_light);
        dressUpGuideTotalText = findViewById(R.id.tv_dress_up_guide_total);
        setGuideLayoutSize(dressUpGuideLayout);
        setGuideImageSize(dressUpGuideIcon);
        giftCollectionGuideLayout = findViewById(R.id.fl_gift_collection_guide);
        giftCollectionGuideIcon = findViewById(R.id.iv_gift_collection_guide);
        giftCollectionGuideLightText = findViewById(R.id.tv_gift_collection_guide_light);
        giftCollectionGuideTotalText = findViewById(R.id.tv_gift_collection_guide_total);
        setGuideLayoutSize(giftCollectionGuideLayout);
        setGuideImageSize(giftCollectionGuideIcon);
        sendGiftGuideLayout = findViewById(R.id.fl_send_gift_guide);
        giftGuideIcon = findViewById(R.id.iv_gift_guide);
        giftGuideLightText = findViewById(R.id.tv_gift_guide_light);
        giftGuideTotalText = findViewById(R.id.tv_gift_guide_total);
        setGuideLayoutSize(sendGiftGuideLayout);
        setGuideImageSize(giftGuideIcon);
    }

    /**
     * Positions match the adapter's list, which holds at most the first five photos. Position 4,
     * the fifth tile, opens the profile.
     */
    private void onAlbumItemClick(BaseQuickAdapter baseAdapter, View clickedView, int position) {
        ChatRoomMemberDetailInfo info = memberInfo;
        if (info != null) {
            // The fifth album slot opens the profile instead of the photo preview
            if (position == 4) {
                UserProfileNavigator.openUserProfile(info.getUid(), "聊天室");
            } else {
                // The preview list is built from the full album, not only the five tiles shown,
                // and it starts at the tapped position. For example, tapping position 2 of a
                // seven-photo album previews all seven photos, starting at the third.
                List<PersonalDetailAlbum> album = info.getAlbum();
                List<BannerItem> list = new ArrayList<>();
                for (int index = 0; index < album.size(); index++) {
                    PersonalDetailAlbum albumItem = album.get(index);
                    BannerItem bannerItem = new BannerItem(albumItem.getPicUrl());
                    list.add(bannerItem);
                }
                PhotoPreviewHelper.with(getContext()).show(null, list, position);
            }
        }
    }

    private void loadMemberInfo() {
        // MemberInfoCallback receives the result, and it binds the views only if the fragment is
        // still added and showing.
        BizLayer.getInstance().getChatRoomModule().getMyChatRoomInfo(roomId, targetUid, new MemberInfoCallback(this));
    }

    private void initData() {
        RoomPersonalDialogFragment fragment = this;
        // The lambdas capture this fragment, and both requests run from mHandler after their
        // delays. The member request is posted first, with the shorter delay of 300 ms against 500
        // ms.
        mHandler.postDelayed(() -> fragment.loadMemberInfo(), 300L);
        mHandler.postDelayed(() -> fragment.loadLuckGames(), 500L);
    }

    private void loadLuckGames() {
        BizLayer.getInstance().getChatRoomModule().getLuckGameList(roomId, targetUid, new LuckGameCallback(this));
    }

    /**
     * Passed as the feedback dialog's callback. It finishes the whole hosting activity, not just
     * this dialog.
     */
    private void finishActivity(View view) {
        getActivity().finish();
    }

    /**
     * The card object is read again at click time from the info captured when bindGuideCards set
     * the listener.
     */
    private static void openDressBooks(ChatRoomMemberDetailInfo info, View view) {
        WebNavigator.openUrl(info.getDressBooksCard().getUrl());
    }

    private static void openSendGiftBooks(ChatRoomMemberDetailInfo info, View view) {
        WebNavigator.openUrl(info.getSendGiftBooksCard().getUrl());
    }

    private void setGuideImageSize(ImageView view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The icon is square, and its side is about a third of the guide-frame width. For example,
        // with a 1080 px screen and dp_10 = 30 px, the result is (1080 − 60) / 3 × 0.338 ≈ 114.9,
        // which is truncated to 114 px.
        layoutParams.height = layoutParams.width = (int) ((ScreenUtils.getScreenWidth(mActivity) - this.mActivity.getResources().getDimension(R.dimen.dp_10) * 2.0F) / 3.0F * 0.338);
        view.setLayoutParams(layoutParams);
    }

    private void setGuideLayoutSize(FrameLayout layout) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Splits the screen width, minus two dp_10 margins, into three equal columns. With the
        // same 1080 px and 30 px figures, each frame is 340 px wide and 170 px high.
        float f = (ScreenUtils.getScreenWidth(this.mActivity) - this.mActivity.getResources().getDimension(R.dimen.dp_10) * 2.0F) / 3.0F;
        layoutParams.width = (int) f;
        layoutParams.height = (int) (f / 2.0F);
        layout.setLayoutParams(layoutParams);
    }

    void updateAltVisibility() {
        ChatRoomMemberDetailInfo info = memberInfo;
        // Acts only when the member has loaded, a gift listener is set and the card is not the
        // current user's. In every other case the current visibility is left as it is. The call
        // from bindView therefore changes nothing, because memberInfo is still null at that point,
        // and the call that takes effect comes from MemberInfoCallback.
        if (info != null && sendGiftListener != null && !info.getUid().equals(UserSession.getUid())) {
            altLayout.setVisibility(View.VISIBLE);
            altLayout.setVisibility(otherRoom ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each of the three cards is always shown. With card data, it loads the icon, shows num and
     * "/" + allNum, and opens the card's URL on tap. For example, num 3 and allNum 20 display as
     * "3" and "/20". Without data, it shows "0" and "/0", and no tap listener is set here.
     */
    void bindGuideCards(ChatRoomMemberDetailInfo info) {
        if (info.getDressBooksCard() != null) {
            dressUpGuideLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), info.getDressBooksCard().getIcon(), dressUpGuideIcon);
            // Concatenating with "" turns the number into text. TextView.setText(int) would treat
            // the number as a string resource id instead.
            dressUpGuideLightText.setText("" + info.getDressBooksCard().getNum());
            dressUpGuideTotalText.setText("/" + info.getDressBooksCard().getAllNum());
            dressUpGuideLayout.setOnClickListener(view -> openDressBooks(info, view));
        } else {
            dressUpGuideLayout.setVisibility(View.VISIBLE);
            dressUpGuideLightText.setText("0");
            dressUpGuideTotalText.setText("/0");
        }
        if (info.getReceiveGiftBooksCard() != null) {
            giftCollectionGuideLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), info.getReceiveGiftBooksCard().getIcon(), giftCollectionGuideIcon);
            giftCollectionGuideLightText.setText("" + info.getReceiveGiftBooksCard().getNum());
            giftCollectionGuideTotalText.setText("/" + info.getReceiveGiftBooksCard().getAllNum());
            giftCollectionGuideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This listener reads getReceiveGiftBooksCard again at tap time, from the same
                    // info object captured here.
                    WebNavigator.openUrl(info.getReceiveGiftBooksCard().getUrl());
                }
            });
        } else {
            giftCollectionGuideLayout.setVisibility(View.VISIBLE);
            giftCollectionGuideLightText.setText("0");
            giftCollectionGuideTotalText.setText("/0");
        }
        if (info.getSendGiftBooksCard() != null) {
            sendGiftGuideLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), info.getSendGiftBooksCard().getIcon(), giftGuideIcon);
            giftGuideLightText.setText("" + info.getSendGiftBooksCard().getNum());
            giftGuideTotalText.setText("/" + info.getSendGiftBooksCard().getAllNum());
            sendGiftGuideLayout.setOnClickListener(view -> openSendGiftBooks(info, view));
        } else {
            sendGiftGuideLayout.setVisibility(View.VISIBLE);
            giftGuideLightText.setText("0");
            giftGuideTotalText.setText("/0");
        }
    }

    void updateGiftVisibility() {
        // Needs both the loaded member and a gift listener. After that, otherRoom alone decides
        // whether the button is shown.
        if (memberInfo != null && sendGiftListener != null) {
            giftLayout.setVisibility(View.VISIBLE);
            giftLayout.setVisibility(otherRoom ? View.GONE : View.VISIBLE);
        }
    }

    void bindRelationship(ChatRoomMemberDetailInfo info) {
        // The null checks read memberInfo while the content reads the info parameter.
        // MemberInfoCallback passes the same object it just stored, so the two agree.
        if (memberInfo.getRelationCard() == null) {
            relationshipLayout.setVisibility(View.GONE);
        } else {
            ChatRoomMemberDetailInfo.RelationCard relationCard2 = info.getRelationCard();
            if (memberInfo.getRelationCard() == null) {
                relationshipLayout.setVisibility(View.GONE);
            } else {
                relationshipLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(), relationCard2.getMainIcon(), relationshipIcon);
                // The label is the relation name followed directly by the level, so a level of 3
                // is appended as "3" with no separator.
                relationshipNameText.setText(relationCard2.getRelationName() + relationCard2.getLevel());
            }
        }
    }

    void bindMemberDetails() {
        ChatRoomMemberDetailInfo info = memberInfo;
        if (info == null) {
            return;
        }
        // The luxury row appears only when luxury data exists. Its name and level icon come from
        // that object.
        if (info.getLuxury() == null) {
            luxuryLayout.setVisibility(View.GONE);
        } else {
            luxuryLayout.setVisibility(View.VISIBLE);
            luxuryNameText.setText(memberInfo.getLuxury().getName());
            ImageLoader.loadImage(getContext(), memberInfo.getLuxury().getLvIcon(), luxuryIcon);
        }
        if (memberInfo.getGender() == 1) {
            caifuLevelLayout.setVisibility(View.VISIBLE);
            meiliLevelLayout.setVisibility(View.GONE);
            int charmGrade = memberInfo.getCharmGrade();
            caifuLevelText.setText("" + charmGrade);
            caifuLevelIcon.setImageResource(CharmLevelView.getLevelIconRes(charmGrade, 2));
        } else {
            caifuLevelLayout.setVisibility(View.GONE);
            meiliLevelLayout.setVisibility(View.VISIBLE);
            int charmGrade = memberInfo.getCharmGrade();
            meiliLevelText.setText("" + charmGrade);
            meiliLevelIcon.setImageResource(CharmLevelView.getLevelIconRes(charmGrade, 1));
        }
        // The dynamic card box path takes priority over the static one. If both are empty, neither
        // cardSvga nor cardIcon is loaded.
        if (!TextUtils.isEmpty(memberInfo.getCardBoxPathNew())) {
            SvgaLoader.load(cardSvga, memberInfo.getCardBoxPathNew());
        } else if (!TextUtils.isEmpty(memberInfo.getCardBoxPath())) {
            ImageLoader.loadImage(cardIcon.getContext(), memberInfo.getCardBoxPath(), cardIcon);
        }
        // A non-empty dynamic image string sets the title and shows ll_nobel even when the URL
        // fails to parse. In that case the exception is only printed, and medalSvg stays as it
        // was.
        if (!TextUtils.isEmpty(memberInfo.getNobleDynamicImage())) {
            nobelText.setText(memberInfo.getNobleTitle());
            SVGAParser parser = new SVGAParser(mActivity);
            try {
                parser.decodeFromURL(new URL(memberInfo.getNobleDynamicImage()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity item) {
                        // The load completes asynchronously, so medalSvg is touched and made
                        // visible only if the dialog is still showing by then.
                        if (isShowing()) {
                            SVGADrawable drawable = new SVGADrawable(item);
                            medalSvg.setImageDrawable(drawable);
                            medalSvg.startAnimation();
                            medalSvg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            findViewById(R.id.ll_nobel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_nobel).setVisibility(View.GONE);
        }
        // A headwear path that does not end in "svga" hides headSvg in both branches. A null path,
        // or one ending in "svga", leaves headSvg's visibility unchanged.
        if (memberInfo.getHeadWear() != null && !memberInfo.getHeadWear().endsWith("svga")) {
            if (memberInfo.getHeadWear().endsWith("gif")) {
                headSvg.setVisibility(View.GONE);
            } else {
                headSvg.setVisibility(View.GONE);
            }
        }
        ImageLoader.loadAvatar(mActivity, memberInfo.getAvatar(), avatarImage);
        nicknameText.setText(memberInfo.getNickName());
        genderAgeView.setGenderAge(memberInfo.getGender(), memberInfo.getAge());
        // getOfficialIdentifyIconList is dereferenced directly, so the response is expected to
        // carry a list. An empty list hides the label row.
        offLabelRecycler.setVisibility(memberInfo.getOfficialIdentifyIconList().size() > 0 ? View.VISIBLE : View.GONE);
        offAdapter.setIconSize(14);
        offAdapter.setList(memberInfo.getOfficialIdentifyIconList());
        shineUidView.setUid(memberInfo.getUid(), memberInfo.getBeautifulId(), memberInfo.isNobleShineId());
        // Following yourself is not offered, so the follow button is hidden on your own card.
        if (memberInfo.getUid().equals(UserSession.getUid())) {
            findViewById(R.id.follow_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.follow_layout).setVisibility(View.VISIBLE);
        }
        followText.setText(memberInfo.isFollowFlag() ? "已关注" : "关注");
        charmLevelView.setLevel(memberInfo.getCharmGrade(), (memberInfo.getGender() == 1) ? 2 : 1);
        // The accompany row stays visible either way, and only the icon and name depend on the
        // data. A tap opens a URL only when accompany data exists, as checked in onClick.
        if (memberInfo.getAccompany() == null) {
            accompanyLayout.setVisibility(View.VISIBLE);
        } else {
            accompanyLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(accompanyIcon.getContext(), memberInfo.getAccompany().getIcon(), accompanyIcon);
            accompanyLevelText.setText(memberInfo.getAccompany().getName());
        }
        // userType values 1, 2 and 3 each select their own role icon. Any other value hides
        // roleIcon.
        if (memberInfo.getUserType() == 1) {
            roleIcon.setVisibility(View.VISIBLE);
            roleIcon.setImageResource(R.mipmap.icon_mai_fang);
        } else if (memberInfo.getUserType() == 2) {
            roleIcon.setVisibility(View.VISIBLE);
            roleIcon.setImageResource(R.mipmap.icon_mai_guan);
        } else if (memberInfo.getUserType() == 3) {
            roleIcon.setVisibility(View.VISIBLE);
            roleIcon.setImageResource(R.mipmap.icon_mai_chi);
        } else {
            roleIcon.setVisibility(View.GONE);
        }
        if (memberInfo.getAlbum() == null || memberInfo.getAlbum().isEmpty()) {
            albumRecycler.setVisibility(View.GONE);
            albumLayout.setVisibility(View.GONE);
        } else {
            albumLayout.setVisibility(View.VISIBLE);
            albumRecycler.setVisibility(View.VISIBLE);
            // Caps the album at five tiles through a subList view of the album list. This matches
            // the five-slot assumption in onAlbumItemClick.
            if (memberInfo.getAlbum().size() >= 5) {
                albumAdapter.setList(memberInfo.getAlbum().subList(0, 5));
            } else {
                albumAdapter.setList(memberInfo.getAlbum());
            }
        }
    }

    @Override
    public void bindView(View view) {
        // When there are no arguments, the four fields keep their defaults, and targetUid stays
        // null.
        if (getArguments() != null) {
            targetUid = getArguments().getString("targetUid");
            roomId = getArguments().getString("roomId");
            roomType = getArguments().getInt("roomType");
            otherRoom = getArguments().getBoolean("isOtherRoom");
        }
        meiliLevelLayout = findViewById(R.id.ll_chat_room_meili_level);
        caifuLevelLayout = findViewById(R.id.ll_chat_room_caifu_level);
        meiliLevelIcon = findViewById(R.id.iv_chat_room_meili_level);
        caifuLevelIcon = findViewById(R.id.iv_chat_room_caifu_level);
        meiliLevelText = findViewById(R.id.tv_chat_room_meili_level);
        caifuLevelText = findViewById(R.id.tv_chat_room_caifu_level);
        relationshipLayout = findViewById(R.id.ll_relationship);
        relationshipLayout.setOnClickListener(clickedView -> {
            ChatRoomMemberDetailInfo info = memberInfo;
            if (info != null && info.getRelationCard() != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", memberInfo.getRelationCard());
                BaseDialogFragment.showDialog(mActivity, RelationshipDialog.class, bundle);
            }
        });
        relationshipIcon = findViewById(R.id.iv_tag_relationship);
        relationshipNameText = findViewById(R.id.tv_relationship_name);
        luxuryLayout = findViewById(R.id.ll_luxury);
        luxuryLayout.setOnClickListener(clickedView -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("userId", targetUid);
            BaseDialogFragment.showDialog(mActivity, LuxuryHelperDialog.class, bundle);
        });
        luxuryIcon = findViewById(R.id.iv_luxury);
        luxuryNameText = findViewById(R.id.tv_luxury_name);
        albumLayout = view.findViewById(R.id.ll_album);
        albumRecycler = view.findViewById(R.id.rv_album);
        albumAdapter = new AlbumAdapter();
        // The listener forwards to onAlbumItemClick, which uses the tapped position against
        // memberInfo's album.
        albumAdapter.setOnItemClickListener((baseAdapter, clickedView, position) -> onAlbumItemClick(baseAdapter, clickedView, position));
        albumRecycler.setAdapter(albumAdapter);
        roleIcon = view.findViewById(R.id.iv_role);
        avatarImage = view.findViewById(R.id.avater_riv);
        cardIcon = view.findViewById(R.id.card_iv);
        view.findViewById(R.id.fl_top);
        cardSvga = view.findViewById(R.id.card_svga);
        headFrameIcon = view.findViewById(R.id.head_frame_iv);
        nicknameText = view.findViewById(R.id.nickname_tv);
        genderAgeView = view.findViewById(R.id.gender_age_view);
        followText = view.findViewById(R.id.follow_tv);
        charmLevelView = view.findViewById(R.id.level_view);
        nobelText = view.findViewById(R.id.tv_nobel);
        medalSvg = view.findViewById(R.id.medal_svg);
        shineUidView = view.findViewById(R.id.shineUidView);
        headSvg = view.findViewById(R.id.head_svg_iv);
        View followLayout = view.findViewById(R.id.follow_layout);
        giftLayout = view.findViewById(R.id.gift_layout);
        altLayout = view.findViewById(R.id.alt_layout);
        View userDetailLayout = view.findViewById(R.id.user_detail_layout);
        accompanyLayout = findViewById(R.id.ll_shouhu);
        // Routed through onClick, where the tap opens the accompany URL only if memberInfo and its
        // accompany data exist.
        accompanyLayout.setOnClickListener(this);
        accompanyTitleText = view.findViewById(R.id.tv_shouhu_title);
        accompanyLevelText = view.findViewById(R.id.tv_shouhu_level);
        accompanyIcon = view.findViewById(R.id.riv_shouhu_photo);
        unionView = view.findViewById(R.id.union_view);
        View attireLayout = view.findViewById(R.id.layout_attire);
        luckGameLayout = view.findViewById(R.id.ll_luck_game);
        luckGameLayout.setOnClickListener(this);
        offLabelRecycler = findViewById(R.id.off_label_rv);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        offLabelRecycler.setLayoutManager(manager);
        offAdapter = new PersonalOffAdapter();
        offLabelRecycler.setAdapter(offAdapter);
        followLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        altLayout.setOnClickListener(this);
        userDetailLayout.setOnClickListener(this);
        attireLayout.setOnClickListener(this);
        view.findViewById(R.id.report_tv).setOnClickListener(this);
        view.findViewById(R.id.iv_fuzhi_id).setOnClickListener(this);
        view.findViewById(R.id.ll_nobel).setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        updateAltVisibility();
        // initData only posts delayed work, so the guide views bound on the next line are ready
        // before either callback runs.
        initData();
        bindGuideViews();
        View bottomAction = findViewById(R.id.ll_bottom_action);
        // The call-to-action row is hidden when the card belongs to the signed-in user.
        if (targetUid.equals(UserSession.getUid())) {
            bottomAction.setVisibility(View.GONE);
        } else {
            bottomAction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_room_personal;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The guard runs before any branch, so a tap it judges too fast is dropped whichever view
        // was tapped.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        if (id == R.id.report_tv) {
            if (memberInfo != null) {
                FeedbackUtil.showFeedbackDialog(getActivity(), memberInfo.getUid(), view1 -> finishActivity(view1));
            }
        } else if (id == R.id.follow_layout) {
            ChatRoomMemberDetailInfo info = memberInfo;
            // Only following is possible here, because an already-followed member returns early.
            if (info == null || info.isFollowFlag()) {
                return;
            }
            // The flag and label change before the request is sent, so the status sent is always 1
            // and the label updates at once. The success handler does nothing further.
            memberInfo.setFollowFlag(!memberInfo.isFollowFlag());
            followText.setText(memberInfo.isFollowFlag() ? "已关注" : "关注");
            FollowUserStatusRequest request = new FollowUserStatusRequest();
            request.setStatus(memberInfo.isFollowFlag() ? 1 : 0);
            List<String> list = new ArrayList<>();
            list.add(memberInfo.getUid());
            request.setUidRels(list);
            BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(request, new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object o) {

                }
            });
        } else if (id == R.id.gift_layout) {
            if (memberInfo == null) {
                return;
            }
            SendGiftObjectUser user = new SendGiftObjectUser();
            user.setAvatar(memberInfo.getAvatar());
            user.setUid(memberInfo.getUid());
            user.setUserName(memberInfo.getNickName());
            // Called without a null check, so setSendGiftListener must have been called before
            // this button can be tapped.
            sendGiftListener.onGiftSelected(user);
            dismiss();
        } else if (id == R.id.alt_layout) {
            if (memberInfo != null) {
                RxBus.getDefault().post(new AltUserEvent(memberInfo.getNickName()));
                dismiss();
            }
        } else if (id == R.id.user_detail_layout) {
            ChatRoomMemberDetailInfo info = memberInfo;
            if (info != null) {
                ChatNavigator.startConversation(info.getUid(), memberInfo.getNickName());
                dismissAllowingStateLoss();
            }
        } else if (id == R.id.iv_fuzhi_id) {
            if (memberInfo == null) {
                return;
            }
            ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(memberInfo.getBeautifulId() > 0 ? "" + memberInfo.getBeautifulId() : "" + memberInfo.getUid());
            ToastUtils.show("已复制");
        } else if (id == R.id.avater_riv) {
            if (memberInfo == null) {
                return;
            }
            // roomType 2 selects one place label for the analytics event, and any other room type
            // selects the other.
            AnalyticsTracker.getInstance().trackProfileClick(memberInfo.getUid(), memberInfo.getNickName(), roomType == 2 ? "语音聊天室" : "直播间");
            UserProfileNavigator.openUserProfile(memberInfo.getUid(), "聊天室");
        } else if (id == R.id.ll_nobel) {
            if (memberInfo == null) {
                return;
            }
            WebNavigator.openUrl(getString(R.string.medal_url));
        } else if (id == R.id.layout_attire) {
            if (memberInfo == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The uid is parsed as an int, so a non-numeric or out-of-range uid throws
            // NumberFormatException here.
            bundle.putInt("uid", Integer.parseInt(memberInfo.getUid()));
            BaseDialogFragment.showDialog(mActivity, AttireListDialog.class, bundle);
            dismiss();
        } else if (id == R.id.ll_luck_game) {
            if (memberInfo == null) {
                return;
            }

            // moreActivities is still null when the list has not arrived or came back empty. In
            // that case nothing opens and the dialog stays.
            if (moreActivities == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("data", moreActivities);
            bundle.putString("roomId", roomId);
            // The list is passed as a Serializable ArrayList together with roomId. The dialog then
            // closes.
            BaseDialogFragment.showDialog(mActivity, LuckGameListDialogFragment.class, bundle);
            dismiss();
        } else if (id == R.id.ll_shouhu) {
            ChatRoomMemberDetailInfo info = memberInfo;
            // Also checks the accompany data, because the accompany row is shown even without it.
            if (info != null && info.getAccompany() != null) {
                WebNavigator.openUrl(memberInfo.getAccompany().getUrl());
            }
        }
    }

    public void setSendGiftListener(SendGiftListener sendGiftListener) {
        // Needed before the gift button can be used. It also controls whether updateGiftVisibility
        // and updateAltVisibility act at all.
        this.sendGiftListener = sendGiftListener;
    }

    /**
     * Receives the member chosen as the gift target. The dialog dismisses itself right after
     * calling it.
     */
    public interface SendGiftListener {
        void onGiftSelected(SendGiftObjectUser object);
    }
}
