/*
 * Shows a user's honor tab with an achievement wall, up to four games, up to four cars and a noble
 * card, plus a shared empty text that stays visible until some section proves to have content.
 * installViews reads the user id from the arguments, builds each grid, fires its request, and then
 * binds any PersonalDetail stored earlier. setPersonalDetail can also arrive after the views exist
 * and binds at once. Each request callback toggles only its own section and hides the empty text
 * when it has data. A ReloadAchievementEvent only marks the achievements stale, and the refetch
 * happens on the next onResume.
 */
package com.eltalin.mine.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.main.CarEntry;
import com.eltalin.base.network.entity.main.GameEntry;
import com.eltalin.base.network.entity.user.AchieveBaseBean;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.rxbus.user.ReloadAchievementEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.CarListActivity;
import com.eltalin.mine.detail.GameListActivity;
import com.eltalin.mine.detail.adapter.AchieveAdapter;
import com.eltalin.mine.detail.adapter.CarAdapter;
import com.eltalin.mine.detail.adapter.GameAdapter;

import svga.SvgaLoader;
import common.JumpHelper;

import java.util.List;

import core.AppConfigManager;

import navigation.WebNavigator;

/**
 * 荣耀 fragment
 */
public class PersonalHonorFragment extends BaseFragment {

    //----------------------------------public method area----------------------------------

    /**
     * 构建荣耀 Fragment 实例
     */
    public static PersonalHonorFragment newInstance(String userId) {
        // The id is stored under the "mUserId" key that installViews reads back. A null id comes
        // back as "", because Bundle.getString with a default returns that default for a null
        // value.
        PersonalHonorFragment personalHonorFragment = new PersonalHonorFragment();
        Bundle args = new Bundle();
        args.putString("mUserId", userId);
        personalHonorFragment.setArguments(args);
        return personalHonorFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_honor;
    }

    /**
     * Left empty on purpose, since every request is started from installViews instead.
     */
    @Override
    public void netWorkRequest() {

    }

    @Override
    public void installViews() {
        // Without arguments userId stays null, and the game and car header clicks then return
        // early.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("mUserId", "");
        }

        // Each init call must run before its load call, because the load callbacks write into the
        // adapter and layout that the init creates.
        initAchieveView();
        loadAchievements();
        initGameView();
        loadGames();
        initCarView();
        loadCars();
        // The handler only sets achievementReloadPending, and the actual refetch is deferred to
        // onResume.
        observerRxBus(ReloadAchievementEvent.class, this::onReloadAchievementEvent);

        nobleLayout = findViewById(R.id.ll_noble);
        findViewById(R.id.tv_noble).setOnClickListener(this);
        nobleSvgaView = findViewById(R.id.noble_svga);
        nobleIconView = findViewById(R.id.ivNobleIcon);
        nobleStateView = findViewById(R.id.ivNobleState);
        nobleTitleView = findViewById(R.id.tvNobleTitle);
        noblePrivilegeView = findViewById(R.id.tvNoblePrivilegeNum);
        nobleStateView.setOnClickListener(this);

        // The empty text starts visible. Any section whose callback reports content hides it, so
        // it stays only if no section shows anything.
        emptyView = findViewById(R.id.tv_empty);
        emptyView.setVisibility(View.VISIBLE);

        // Binds a detail that setPersonalDetail stored before the views existed; with null nothing
        // is bound.
        setPersonalDetail(personalDetail);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.tv_achieve) {
            openAchievementPage();
        } else if (id == R.id.tv_game) {
            if (userId == null)
                return;
            Intent intent = new Intent(getActivity(), GameListActivity.class);
            intent.putExtra("extra_user_id", userId);
            startActivity(intent);
        } else if (id == R.id.tv_car) {
            if (userId == null)
                return;

            // On the signed-in user's own profile with no cars loaded, the car header opens a web
            // page instead of the car list. That page is the configured URL, or the built-in route
            // when the config has none. getData() only reflects the first four cars fetched by
            // loadCars.
            if (isSelf() && carAdapter.getData().isEmpty()) {
                String prorUrl = AppConfigManager.getInstance().getConfig().getProrUrl();
                if (prorUrl != null) {
                    WebNavigator.openUrl(prorUrl);
                } else {
                    // Fallback route written as a JSON string that names the web view activity and
                    // a URL built from the api_domain string resource.
                    JumpHelper.route("{\"path\":\"/webs/AppWebViewActivity\",\"params\":{\"mUrl\":\"https://lovely-"
                            + getString(R.string.api_domain) + "/activity/show/page/prop_mall_new\"}}");
                }
            } else {
                Intent intent = new Intent(getActivity(), CarListActivity.class);
                intent.putExtra("extra_user_id", userId);
                startActivity(intent);
            }
        } else if (id == R.id.ivNobleState || id == R.id.tv_noble) {
            WebNavigator.openUrl(this.getString(R.string.medal_url));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新装载数据
        if (achievementReloadPending) {
            // The flag is cleared before reloading, so any number of events received while paused
            // lead to a single fetch on resume. For example, two events give one fetch.
            achievementReloadPending = false;
            loadAchievements();
        }
    }

    /**
     * This may be called before installViews. nobleSvgaView is still null then, so the detail is
     * only stored, and installViews binds it later.
     */
    public void setPersonalDetail(PersonalDetail personalDetail) {
        this.personalDetail = personalDetail;
        if (nobleSvgaView != null) {
            bindNobleInfo(personalDetail);
        }
    }

    //----------------------------------private method area----------------------------------

    private void loadAchievements() {
        // A non-empty list shows the wall and hides the shared empty text. Otherwise only the wall
        // is hidden, leaving the empty text to the other sections.
        BizLayer.getInstance().getAccountModule().getAchievementList(userId, new AresSubscriber<AchieveBaseBean>() {
            @Override
            protected void onSuccess(AchieveBaseBean achieveBaseBeans) {
                if (achieveBaseBeans != null && achieveBaseBeans.getList() != null && !achieveBaseBeans.getList().isEmpty()) {
                    achieveWallLayout.setVisibility(View.VISIBLE);
                    achieveAdapter.setList(achieveBaseBeans.getList());
                    emptyView.setVisibility(View.GONE);
                } else {
                    achieveWallLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadCars() {
        // Arguments 1 and 4 are passed as given, and four matches the grid's column count.
        BizLayer.getInstance().getAccountModule().carList(userId, 1, 4, new AresSubscriber<List<CarEntry>>() {
            @Override
            protected void onSuccess(List<CarEntry> bean) {

                // The car hint is hidden first so that a reload which does return cars never
                // leaves it showing.
                findViewById(R.id.tv_empty_car).setVisibility(View.GONE);

                if (bean != null && bean.size() > 0) {
                    carAdapter.setList(bean);
                    carLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    // On your own profile with no cars, the section stays with its hint and counts
                    // as content for the empty text. On someone else's profile the section is
                    // hidden.
                    if (isSelf()) {
                        findViewById(R.id.tv_empty_car).setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        carLayout.setVisibility(View.GONE);
                    }
                }


            }
        });
    }

    private void loadGames() {
        // Same pattern as loadCars, but there is no separate hint, so an empty result hides the
        // whole game section.
        BizLayer.getInstance().getAccountModule().gameList(userId, 1, 4, new AresSubscriber<List<GameEntry>>() {
            @Override
            protected void onSuccess(List<GameEntry> gameEntries) {
                if (gameEntries != null && !gameEntries.isEmpty()) {
                    gameAdapter.setList(gameEntries);
                    gameLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    gameLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void openAchievementPage() {
        // The configured URL gets targetUid and a full-screen flag. Otherwise a string resource is
        // formatted with the id, and only "&fullScreen=full" is appended, so that resource must
        // already carry a query.
        String achievementUrl = AppConfigManager.getInstance().getConfig().getAchievementUrl();
        if (achievementUrl != null) {
            WebNavigator.openUrl(achievementUrl
                    + "?targetUid=" + userId + "&fullScreen=full");
        } else {
            WebNavigator.openUrl(getString(R.string.user_achieve_level, userId) + "&fullScreen=full");
        }
    }

    private boolean isSelf() {
        // TextUtils.equals accepts nulls and returns true when both ids are null.
        return TextUtils.equals(UserSession.getUserId(), userId);
    }

    private void onReloadAchievementEvent(ReloadAchievementEvent event) {
        achievementReloadPending = true;
    }

    private void initAchieveView() {
        achieveWallLayout = findViewById(R.id.ll_achieve_wall);
        findViewById(R.id.tv_achieve).setOnClickListener(this);
        RecyclerView rvAchieve = findViewById(R.id.rv_achieve);
        achieveAdapter = new AchieveAdapter();
        // Every achievement cell opens the same achievement page, regardless of which position was
        // tapped.
        achieveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                openAchievementPage();
            }
        });
        rvAchieve.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rvAchieve.setAdapter(achieveAdapter);
    }

    private void initCarView() {
        carLayout = findViewById(R.id.ll_car);
        findViewById(R.id.tv_car).setOnClickListener(this);
        RecyclerView rvCar = findViewById(R.id.rv_car);
        carAdapter = new CarAdapter();
        rvCar.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rvCar.setAdapter(carAdapter);
    }

    private void initGameView() {
        gameLayout = findViewById(R.id.ll_game);
        findViewById(R.id.tv_game).setOnClickListener(this);
        RecyclerView rvGame = findViewById(R.id.rv_game);
        gameAdapter = new GameAdapter();
        rvGame.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rvGame.setAdapter(gameAdapter);
        gameAdapter.setOnItemClickListener((adapter, view1, position) -> {
        });
    }


    /**
     * Both icon views are hidden first so that only one ends up visible. With no dynamic icon, the
     * static view is shown without loading an image here. A ".svga" suffix goes to the animation
     * player, and any other value is loaded as an image.
     */
    private void bindNobleInfo(PersonalDetail personalDetail) {
        if (personalDetail == null) {
            return;
        }
        nobleSvgaView.setVisibility(View.GONE);
        nobleIconView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(personalDetail.getBasic().getDynamicNobleIcon())) {
            nobleIconView.setVisibility(View.VISIBLE);
        } else {
            if (personalDetail.getBasic().getDynamicNobleIcon().endsWith(".svga")) {
                nobleSvgaView.setVisibility(View.VISIBLE);
                SvgaLoader.load(nobleSvgaView, personalDetail.getBasic().getDynamicNobleIcon());
            } else {
                nobleIconView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, personalDetail.getBasic().getDynamicNobleIcon(), nobleIconView);
            }
        }
        // The privilege count is only written when non-empty, so on a rebind with an empty value
        // the earlier text remains.
        if (!TextUtils.isEmpty(personalDetail.getBasic().getNoblePrivilegeNum())) {
            noblePrivilegeView.setText(personalDetail.getBasic().getNoblePrivilegeNum());
        }
        if (!TextUtils.isEmpty(personalDetail.getBasic().getNobleTitle())) {
            nobleTitleView.setText(personalDetail.getBasic().getNobleTitle());
        } else {
            nobleTitleView.setText("开通贵族");
        }

        // For another user, the card shows only if they have a noble icon, and the state image
        // changes only when isNobleShineId is true. For yourself, the card always shows with a
        // renew or open image, and the title is forced to the open prompt when not active.
        if (!isSelf()) {
            nobleLayout.setVisibility(TextUtils.isEmpty(personalDetail.getBasic().getNobleIcon()) ? View.GONE : View.VISIBLE);
            if (personalDetail.getBasic().isNobleShineId()) {
                nobleStateView.setImageResource(R.mipmap.icon_guawang_see);
            }
        } else {
            nobleLayout.setVisibility(View.VISIBLE);
            if (personalDetail.getBasic().isNobleShineId()) {
                nobleStateView.setImageResource(R.mipmap.icon_guowang_renew);
            } else {
                nobleTitleView.setText("开通贵族");
                nobleStateView.setImageResource(R.mipmap.icon_guowang_open);
            }
        }
        // A visible noble card counts as content, so the shared empty text is hidden.
        if (nobleLayout.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    //----------------------------------private field area----------------------------------
    /**
     * 荣耀适配器
     */
    private AchieveAdapter achieveAdapter;
    /**
     * 汽车适配器
     */
    private CarAdapter carAdapter;
    /**
     * 游戏适配器
     */
    private GameAdapter gameAdapter;
    /**
     * 用户id
     */
    private String userId;

    /**
     * 成就被刷新
     */
    private boolean achievementReloadPending;

    /**
     * 成就墙
     */
    private LinearLayout achieveWallLayout;
    /**
     * 用户汽车
     */
    private LinearLayout carLayout;
    /**
     * 用户游戏
     */
    private LinearLayout gameLayout;

    /**
     * 空白页面
     */
    private TextView emptyView;

    private ImageView nobleIconView;
    private TextView nobleTitleView;
    private TextView noblePrivilegeView;
    private ImageView nobleStateView;
    private View nobleLayout;

    /**
     * Holds the last detail passed to setPersonalDetail, which installViews binds once the views
     * exist.
     */
    private PersonalDetail personalDetail;

    /**
     * Null until installViews runs, and setPersonalDetail uses it to tell whether the views are
     * ready.
     */
    private SVGAImageView nobleSvgaView;

}
