/*
 * Runs one fruit-machine betting round inside a bottom-anchored dialog. initData fetches the
 * current round, starts the betting countdown and fills the animal grid, the coin picker and the
 * record tabs. Taps go through onAnimalChildClick to placeBet. A GameTurnEvent from RxBus stops
 * the betting timer and drives startSpin, then showWinner, then resultRunnable, which calls
 * initData again and so closes the loop for the next round. The animals list is shared by the
 * adapter and the spin logic and is changed in place, and every pending handler runnable and timer
 * is cancelled in onDestroy.
 */
package com.eltalin.room.dialog.game;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.game.FruitCoinItem;
import com.eltalin.base.network.entity.chatroom.game.FruitNowGameAnimal;
import com.eltalin.base.network.entity.chatroom.game.FruitNowGameInfo;
import com.eltalin.base.network.entity.chatroom.game.GameBetResponse;
import com.eltalin.base.network.entity.chatroom.game.GameResultEntity;
import com.eltalin.base.network.entity.chatroom.game.GameTurnResult;
import com.eltalin.base.rxbus.chatroom.FruitGameRefreshEvent;
import com.eltalin.base.rxbus.chatroom.GameMagicAnimalEvent;
import com.eltalin.base.rxbus.chatroom.GameTurnEvent;
import com.eltalin.base.widget.GuideView;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.commonwidget.tablayout.SegmentTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.dialog.game.fragment.FruitRecordFragment;
import listener.OnTabSelectListener;
import util.ActivityStack;
import util.CacheUtils;
import util.PreferenceStore;
import util.ScreenUtils;
import util.ToastUtils;
import giftmanager.GiftPanelState;

import java.util.ArrayList;
import java.util.List;

/*

水果机


 */
public class FruitGameDialogFragment extends RoomBaseDialogFragment {
    /*
    魔法棒元素
     */
    private TextView coinTextView;
    /*
    游戏记录
     */
    private TextView recordTextView;
    /*
    游戏规则
     */
    private TextView rulesTextView;

    /*
    引导图
     */
    private GuideView guideView;
    /*
    倒数的时间
     */
    private TextView timeTextView;
    /*
    当前总下注数
     */
    private TextView coinCountTextView;

    /*
    动物列表
     */
    private RecyclerView animalRecycler;
    /**
     * Renders the animals list; highlightAnimal and showWinner change the flags on that same list
     * and then hand it back to this adapter.
     */
    private AnimalAdapter animalAdapter;

    /*
    下注金币选择列表
     */
    private RecyclerView coinRecycler;
    /**
     * Holds the bet-size choices; exactly one item is marked selected, and its count is copied
     * into selectedBet.
     */
    private CoinAdapter coinAdapter;


    /*
    上期记录列表和礼物展示列表
     */
    private SegmentTabLayout tabLayout;
    /**
     * Paired with tabLayout; setupRecordTabs keeps the page and the tab in sync in both
     * directions.
     */
    private ViewPager viewPager;


    /*
    游戏过程中是否可以下注
     */
    private boolean canBet;

    /*
    总倒计时时间
     */
    private int countdownSeconds;
    /*
    游戏开始倒计时
     */
    private CountDownTimer countdownTimer;

    /*
    动物列表数据
     */
    private List<FruitNowGameAnimal> animals;
    /**
     * Stake sent per animal tap; initData sets it to the first coin item, and if the bet list is
     * empty it keeps its previous value (0 before any data).
     */
    private int selectedBet;

    /*
    魔法棒数
     */
    private int magicStickNum;
    /**
     * Cap on the user's own cumulative bet on one animal; a tap is refused once that animal's
     * betAmount has reached it.
     */
    private int maxBetPerAnimal;

    /**
     * Latest round snapshot, replaced by initData and by NowGameInfoSubscriber; its activity id
     * decides which turn events are accepted.
     */
    private FruitNowGameInfo gameInfo;
    /**
     * Rebuilt on every initData from the server's bet-number list.
     */
    private List<FruitCoinItem> coinItems;


    /**
     * Cleared by each accepted turn event, written by GameResultSubscriber during a spin and read
     * later by resultRunnable.
     */
    private GameResultEntity gameResult;

    /**
     * Created once by setupRecordTabs; later loads push new data into these instances instead of
     * rebuilding the tabs.
     */
    private FruitRecordFragment recordFragment;
    private FruitRecordFragment rewardFragment;

    /*
    倒计时结束后，到重新拉取数据的间隔时间
     */
    public int refreshDelay = 10 * 1000;
    /*
    轮盘间隔
     */
    public int tickInterval = 90 + 30;
    /*
    宣布赢家后，到重置下注总数的间隔时间
     */
    public int resultDelay = 2 * 1000;


    /*
    当前轮盘属于谁
     */
    private int highlightIndex = 0;
    /*
    轮盘当前走到的位置
     */
    private int spinIndex = 0;
    /*
    轮盘转过的圈数
     */
    private int spinCount = 0;
    /*
    上一次赢家的位置
     */
    private int winIndex = 4;

    /**
     * Drives the highlight animation; it is created per spin and also cancelled from inside its
     * own tick once the winner is reached.
     */
    private CountDownTimer spinTimer;

    // 已经有赢家了
    private boolean finished;

    // Set in onDestroy so late round loads do not start new timers.
    private boolean destroyed;

    /**
     * Clears every select and bingo flag, then selects one cell so the highlight walks around the
     * 4-column grid as a ring. Ring positions 0-3 map to the top row left to right and 4-7 to the
     * bottom row right to left, so positions 0..7 give list indices 0,1,2,3,7,6,5,4. A position of
     * 8 or more matches no case and reuses the previous highlightIndex. Returns the same list
     * instance.
     */
    public List<FruitNowGameAnimal> highlightAnimal(int winIndex) {
        for (FruitNowGameAnimal mAnimal : animals) {
            mAnimal.setSelect(false);
            mAnimal.setBingo(false);
        }
        // 第二行倒序映射，使高亮按环形顺序移动
        if (winIndex < 4) {
            highlightIndex = winIndex;
        } else {
            switch (winIndex) {
                case 4:
                    highlightIndex = 7;
                    break;
                case 5:
                    highlightIndex = 6;
                    break;
                case 6:
                    highlightIndex = 5;
                    break;
                case 7:
                    highlightIndex = 4;
                    break;
            }
        }
        // highlightIndex is a list index, which is what startSpin compares against the winner's
        // list index.
        animals.get(highlightIndex).setSelect(true);
        return animals;
    }


    /**
     * Needs gameInfo to be set; initData calls it only while the two record fragments do not yet
     * exist.
     */
    public void setupRecordTabs() {

        // view pager
        List<Fragment> fragments = new ArrayList<>();
        recordFragment = FruitRecordFragment.newRecordInstance(0, gameInfo.getLastRoundRecord());
        rewardFragment = FruitRecordFragment.newGiftInstance(1, gameInfo.getRewardGiftList());

        fragments.add(recordFragment);
        fragments.add(rewardFragment);

        // tabs
        List<String> titles = new ArrayList<>();
        titles.add("动物记录");
        titles.add("礼物展示");

        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments, titles));
        // A limit equal to the page count keeps both record pages alive, so later setLastRecords
        // and setRewardGifts calls reach existing fragments.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setTabData(titles);
        // A tab tap moves the pager, and the page listener below moves the tab back, so swipes and
        // taps stay consistent.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Binds one animal cell: icon, multiplier, name, the user's own stake and the total shown as
     * current, plus the bingo mark and a background that reflects the spin highlight.
     */
    private class AnimalAdapter extends BaseQuickAdapter<FruitNowGameAnimal, BaseViewHolder> {

        public AnimalAdapter() {
            super(R.layout.item_fruit_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, FruitNowGameAnimal item) {
            RoundImageView im = helper.getView(R.id.logo_iv);
            TextView rt = helper.getView(R.id.ratio_tv);
            TextView nt = helper.getView(R.id.name_tv);
            TextView ct = helper.getView(R.id.coin_count_tv);
            RoundImageView riv = helper.getView(R.id.fruit_border_riv);
            ImageView iv_bingo = helper.getView(R.id.icon_bingo);
            TextView tvBetting = helper.getView(R.id.tvBetting);

            // betAmountCount comes from GameMagicAnimalEvent, while betAmount below is the user's
            // own stake added in placeBet.
            tvBetting.setText("当前：" + item.getBetAmountCount());


            ImageLoader.loadImage(hostActivity, item.getIcon(), im);
            rt.setText("奖" + item.getBonusTimes() + "倍");
            nt.setText(item.getName());
            ct.setText(String.valueOf(item.getBetAmount()));

            iv_bingo.setVisibility(item.isBingo() ? View.VISIBLE:View.GONE);

            // Background priority: the spin or winner highlight wins first, then a cell holding
            // the user's own bet, then the default.
            if (item.isSelect()) {
                riv.setBackgroundResource(R.mipmap.icon_fruit_select_bg);
            } else {
                if (item.getBetAmount() > 0) {
                    riv.setBackgroundResource(R.mipmap.icon_fruit_select_bg_de);
                } else {
                    riv.setBackgroundResource(R.mipmap.icon_fruit_default_normal);
                }
            }
        }
    }

    /**
     * Draws each bet-size chip with a pressed background when it is the selected one.
     */
    private class CoinAdapter extends BaseQuickAdapter<FruitCoinItem, BaseViewHolder> {

        public CoinAdapter() {
            super(R.layout.item_fruit_coin);
        }

        @Override
        protected void convert(BaseViewHolder helper, FruitCoinItem item) {
            TextView ct = helper.getView(R.id.coin_tv);
            ct.setBackgroundResource(
                    item.isSelect() ? R.mipmap.icon_coin_bg_press : R.mipmap.icon_coin_bg_normal
            );
            ct.setText(String.valueOf(item.getCount()));
        }
    }

    /**
     * Order matters here: both adapters must exist before initData's async callback calls setList
     * on them, and the RxBus observers are attached last.
     */
    @Override
    public void bindView(View view) {
        coinTextView = view.findViewById(R.id.fruit_coin_tv);
        recordTextView = view.findViewById(R.id.fruit_record_tv);
        rulesTextView = view.findViewById(R.id.fruit_rules_tv);
        guideView = view.findViewById(R.id.guide_view);

        timeTextView = view.findViewById(R.id.fruit_time_tv);
        coinCountTextView = view.findViewById(R.id.coin_count_tv);


        // 动物列表
        animalRecycler = view.findViewById(R.id.fruit_rv);
        animalRecycler.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        animalRecycler.addItemDecoration(
                new GridSpacingItemDecoration(4, ScreenUtils.dp2px(15.0F), false)
        );

        animalAdapter = new AnimalAdapter();
        animalRecycler.setAdapter(animalAdapter);

        // Only taps on the coin_bg_layout child of a cell count as bet attempts; taps elsewhere on
        // the cell do nothing.
        animalAdapter.addChildClickViewIds(R.id.coin_bg_layout);
        animalAdapter.setOnItemChildClickListener((adapter, view1, position) -> onAnimalChildClick(adapter, view1, position));


        // 下注列表
        coinRecycler = view.findViewById(R.id.coin_rv);
        coinAdapter = new CoinAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(hostActivity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        coinRecycler.setLayoutManager(llm);
        coinAdapter = new CoinAdapter();
        coinRecycler.setAdapter(coinAdapter);
        coinAdapter.setOnItemClickListener((adapter, view1, position) -> onCoinItemClick(adapter, view1, position));



        // 上期记录和礼物列表
        tabLayout = view.findViewById(R.id.segment_tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout.setBarColor(ContextCompat.getColor(hostActivity, R.color.transparent));

        coinTextView.setOnClickListener(this);
        recordTextView.setOnClickListener(this);
        rulesTextView.setOnClickListener(this);


        // 引导页
        List<Integer> guidePages = new ArrayList<>();
        guidePages.add(R.mipmap.img_fruit_guide1);
        guidePages.add(R.mipmap.img_fruit_guide2);
        guidePages.add(R.mipmap.img_fruit_guide3);
        guidePages.add(R.mipmap.img_fruit_guide4);

        // The guide pages are tied to the key "fruit_guide".
        guideView.showGuide("fruit_guide", guidePages);


        initData();

        observerRxBus(FruitGameRefreshEvent.class, evt -> onRefreshEvent(evt));
        observerRxBus(GameTurnEvent.class, evt -> onGameTurnEvent(evt));
        observerRxBus(GameMagicAnimalEvent.class, evt -> onMagicAnimalEvent(evt));

    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_fruit_game;
    }

    /**
     * Fetches the round and rebuilds the state that depends on it. A countdown of -1 means the
     * round has not started: betting stays closed and no timer runs. Otherwise a 1-second timer
     * runs the betting window, and when it ends a refresh is scheduled after refreshDelay. With 30
     * seconds the timer lasts 30000 ms; bets pass until the last second, and a refresh follows 10
     * s after the end unless a turn event removes it first.
     */
    public void initData() {
        BizLayer.getInstance().getChatRoomModule().getNowGameInfo(new AresSubscriber<FruitNowGameInfo>() {
            @Override
            protected void onSuccess(FruitNowGameInfo fruitNowGameInfo) {
                if (destroyed) {
                    return;
                }
                gameInfo = fruitNowGameInfo;

                countdownSeconds = gameInfo.getCountdownSeconds();
                maxBetPerAnimal = gameInfo.getMaxAmountPerAnimal();
                // A zero countdown is treated as a fresh 30-second window.
                if (countdownSeconds == 0) {
                    countdownSeconds = 30;
                }
                if (countdownSeconds == -1) {
                    // 未开始
                    canBet = false;
                    timeTextView.setText("未开始");
                } else {
                    countdownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Bets are accepted only while more than a second remains, e.g. 1500
                            // ms gives true and 900 ms gives false; the label shows whole seconds
                            // rounded down, so 29999 ms shows "29".
                            canBet = millisUntilFinished > 1000;
                            timeTextView.setText(String.valueOf(millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            canBet = false;
                            // onGameTurnEvent removes this pending refresh, so it only runs if no
                            // turn result arrives within the delay.
                            handler.postDelayed(refreshRunnable, refreshDelay);
                        }
                    };
                    countdownTimer.start();
                }
                magicStickNum = gameInfo.getMagicStickNum();
                coinTextView.setText(String.valueOf(magicStickNum));
                coinCountTextView.setText(String.valueOf(gameInfo.getUsedStickNumThisRound()));

                // 动物选项目列表
                animals = gameInfo.getAnimalList();
                animalAdapter.setList(animals);

                coinItems = new ArrayList<>();
                for (int coinCount : gameInfo.getBetNumList()) {
                    coinItems.add(new FruitCoinItem(coinCount));
                }
                // The first bet size is preselected so a tap always has a stake.
                if (coinItems.size() > 0) {
                    coinItems.get(0).setSelect(true);
                    selectedBet = coinItems.get(0).getCount();
                }
                coinAdapter.setList(coinItems);


                if (recordFragment != null && rewardFragment != null) {
                    recordFragment.setLastRecords(gameInfo.getLastRoundRecord());
                    rewardFragment.setRewardGifts(gameInfo.getRewardGiftList());
                } else {
                    setupRecordTabs();

                }

            }
        });
    }

    /**
     * Each header label opens its own dialog on the top activity of the stack.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fruit_coin_tv) {
            BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), FruitExchangeDialogFragment.class);
        } else if (v.getId() == R.id.fruit_record_tv) {
            BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), MineRecordDialogFragment.class);
        } else if (v.getId() == R.id.fruit_rules_tv) {
            BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), FruitRulesDialogFragment.class);
        }
    }


    /**
     * Reloads the whole round; posted after the betting countdown ends and removed by turn events
     * and in onDestroy.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            initData();
        }
    };
    /*
    动物列表点击
     */

    private void onAnimalChildClick(BaseQuickAdapter adapter, View childView, int position) {
        if (childView.getId() == R.id.coin_bg_layout) {
            if (!canBet) {
                return;
            }

            // 如果余额不足
            if (magicStickNum < selectedBet) {
                ToastUtils.show("您的魔法棒不够哦");
                return;
            }

            FruitNowGameAnimal selected = (FruitNowGameAnimal) adapter.getItem(position);
            // 如果单个动物已经到达最大投入金额
            if (maxBetPerAnimal <= selected.getBetAmount()) {
                ToastUtils.show("单个动物最大投入金额为" + maxBetPerAnimal);
                return;
            }

            // 是否需要提示确定买
            boolean noTips = PreferenceStore.getInstance().get("fruit_game_one_tip", Boolean.FALSE).booleanValue();
            if (!noTips) {
                Bundle args = new Bundle();

                FruitNowGameAnimal animal = animals.get(position);

                args.putInt("intent_content", selectedBet);
                args.putString("intent_user_name", animal.getName());

                // The confirmation dialog gets the stake and the animal name; the bet is placed
                // only from its submit callback.
                GameOneTipDialog dialog = (GameOneTipDialog) BaseDialogFragment.showDialog(hostActivity, GameOneTipDialog.class, args);
                dialog.setSubmitListener(new GameOneTipDialog.SubmitListener() {
                    @Override
                    public void selectSubmit() {
                        placeBet(position);
                    }
                });
            } else {
                placeBet(position);
            }
        }
    }

    /**
     * Sends the activity id, the animal id and the current stake; on success it adds the stake
     * locally, recomputes the round total from all animals and takes the new balance from the
     * server response instead of subtracting it locally.
     */
    public void placeBet(int position) {
        FruitNowGameAnimal animal = animals.get(position);
        final int betAmount = selectedBet;
        BizLayer.getInstance().getChatRoomModule().gameBet(gameInfo.getActivityId(), animal.getId(), betAmount, new AresSubscriber<GameBetResponse>() {
            @Override
            protected void onSuccess(GameBetResponse gameBetResponse) {
                animal.setBetAmount(animal.getBetAmount() + betAmount);
                animalAdapter.setData(position, animal);

                // The total is the sum of the user's own betAmount fields, e.g. 100 on one animal
                // plus 50 on another shows 150; this replaces the usedStickNumThisRound value
                // shown at load.
                int count = 0;
                for (FruitNowGameAnimal mAnimal : animals) {
                    count += mAnimal.getBetAmount();
                }
                coinCountTextView.setText(String.valueOf(count));

                magicStickNum = gameBetResponse.getStickNum();
                coinTextView.setText(String.valueOf(magicStickNum));
            }
        });
    }


    /*
      选择金币事件
       */
    private void onCoinItemClick(BaseQuickAdapter adapter, View view, int position) {
        for (FruitCoinItem coinItem : coinItems) {
            coinItem.setSelect(false);
        }
        FruitCoinItem coinItem = coinItems.get(position);
        selectedBet = coinItem.getCount();
        coinItem.setSelect(true);
        coinAdapter.setList(coinItems);
    }

    /*
   开始进行转盘
    */

    public void startSpin(int rotateSeconds, final int winIndex) {
        finished = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        spinTimer = new CountDownTimer(rotateSeconds * 1000, tickInterval) {
            @Override
            public void onFinish() {
                // finished stops a second showWinner after the tick path has already stopped the
                // spin.
                if (finished) {
                    return;
                }
                showWinner(winIndex);
            }

            @Override
            public void onTick(long millisUntilFinished) {

                if (finished) {
                    return;
                }

                animalAdapter.setList(highlightAnimal(spinIndex));
                spinIndex++;
                if (spinIndex == animals.size()) {
                    spinIndex = 0;
                }
                // The field winIndex is the previous winner, starting at 4, which counts the laps;
                // the parameter winIndex is this round's target.
                if (FruitGameDialogFragment.this.winIndex == highlightIndex) {
                    spinCount++;
                }

                if (spinCount >= 4) {
                    if (highlightIndex == winIndex) {
                        finished = true;
                        showWinner(winIndex);
                        // Cancelling from inside its own tick stops the remaining ticks and skips
                        // onFinish.
                        spinTimer.cancel();
                    }
                }
            }
        }.start();

    }

    /*
   宣布赢的是谁
    */
    public void showWinner(int winIndex) {
        this.winIndex = winIndex;
        for (FruitNowGameAnimal mAnimal : animals) {
            mAnimal.setSelect(false);
            mAnimal.setBingo(false);
        }
        animals.get(winIndex).setSelect(true);
        animals.get(winIndex).setBingo(true);
        animalAdapter.setList(animals);
        handler.postDelayed(resultRunnable, 1000);
        handler.postDelayed(() -> { resetBetTotal();}, resultDelay);
    }


    /**
     * Shows the result dialog only if a result has been fetched and its bet flag is set, then
     * reloads the round when that dialog is dismissed; otherwise it reloads at once. With no top
     * activity it returns without reloading.
     */
    public Runnable resultRunnable = new Runnable() {

        /*
重新载入数据
 */
        private void reloadData() {
            initData();
        }

        @Override
        public void run() {
            if (gameResult != null && gameResult.isBetFlag()) {
                if(ActivityStack.getInstance().getTopActivity() == null){
                    return;
                }

                 GiftPanelState.instance().onGameResult();

                // The result is stored in the cache under "GameResultEntity" before the result
                // dialog is opened.
                CacheUtils.put("GameResultEntity", gameResult);

                GameResultDialogFragment dialog = (GameResultDialogFragment) BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), GameResultDialogFragment.class);
                dialog.setDismissListener(() -> reloadData());
            } else {
                reloadData();
            }
        }
    };

    /**
     * A lighter refresh: it replaces gameInfo, the limits and the balance but leaves the lists,
     * the timers and the tabs as they are.
     */
    private void onRefreshEvent(FruitGameRefreshEvent event) {
        BizLayer.getInstance().getChatRoomModule().getNowGameInfo(new NowGameInfoSubscriber(this));
    }

    /**
     * Drops the pending countdown refresh, ignores results for other rounds, finds the winner's
     * list index by animal id and starts the spin. An id that matches no animal falls back to
     * index 0. The result request runs while the spin is going, and resultRunnable reads whatever
     * gameResult holds when it fires.
     */
    private void onGameTurnEvent(GameTurnEvent event) {
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }

        if (gameInfo == null) {
            return;
        }
        GameTurnResult result = event.getGameTurnResult();
        if (gameInfo.getActivityId() != result.getActivityId()) {
            return;
        }

        int winIndex = 0;
        List<FruitNowGameAnimal> animalList = gameInfo.getAnimalList();
        for (int i = 0; i < animalList.size(); i++) {
            if (result.getAnimalId() == animalList.get(i).getId()) {
                winIndex = i;
                break;
            }
        }
        gameResult = null;
        startSpin(result.getRotateSeconds(), winIndex);

        BizLayer.getInstance().getChatRoomModule().getGameResult(gameInfo.getActivityId(), new GameResultSubscriber(this));

    }

    /*
    执行完毕后重置下注总投注金额
     */
    private void resetBetTotal() {
        coinCountTextView.setText("0");
        spinCount = 0;
    }


    /**
     * Sets the current total on the first animal whose id matches and redraws only that row; an
     * event with no animal is ignored.
     */
    private void onMagicAnimalEvent(GameMagicAnimalEvent event) {
        if (event.getGameMagicAnimal() == null || animals == null) {
            return;
        }
        List<FruitNowGameAnimal> animalList = animals;
        for (int i = 0; i < animalList.size(); i++) {
            if (event.getGameMagicAnimal().getAnimalId() == animalList.get(i).getId()) {
                animalList.get(i).setBetAmountCount(event.getGameMagicAnimal().getNum());
                animalAdapter.notifyItemChanged(i);
                break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (resultRunnable != null) {
            handler.removeCallbacks(resultRunnable);
        }
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (spinTimer != null) {
            spinTimer.cancel();
            spinTimer = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        //设置dialog大小
        Window window = dialog.getWindow();
        if (window != null) {

            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = ScreenUtils.dp2px(610.0F);
            window.setAttributes(lp);
        }

        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Holds the fragment in a field of a static class and writes its fields directly; used by
     * onRefreshEvent.
     */
    private static class NowGameInfoSubscriber extends AresSubscriber<FruitNowGameInfo> {
        private final FruitGameDialogFragment fragment;

        NowGameInfoSubscriber(FruitGameDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onSuccess(FruitNowGameInfo fruitNowGameInfo) {
            fragment.gameInfo = fruitNowGameInfo;
            fragment.countdownSeconds = fruitNowGameInfo.getCountdownSeconds();
            fragment.maxBetPerAnimal = fruitNowGameInfo.getMaxAmountPerAnimal();
            fragment.magicStickNum = fruitNowGameInfo.getMagicStickNum();
            fragment.coinTextView.setText(String.valueOf(fragment.magicStickNum));
        }

        @Override
        public boolean onErrorToast() {
            return false;
        }
    }

    /**
     * Stores the fetched round result on the fragment for resultRunnable to read.
     */
    private static class GameResultSubscriber extends AresSubscriber<GameResultEntity> {
        private final FruitGameDialogFragment fragment;

        GameResultSubscriber(FruitGameDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onSuccess(GameResultEntity gameResultEntity) {
            fragment.gameResult = gameResultEntity;
        }
    }
}
