/*
 * The gift panel's shared state: the gift list and the bag (warehouse) list from the server, the
 * tab and gift selection saved between openings ({page, group, position, gift id}, id -1 when
 * nothing is saved), the gift last picked, and the family members chosen as recipients.
 */
package giftmanager;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.gift.UpdatePacketInfoEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.gift.Gift;
import com.eltalin.base.network.entity.gift.GiftCacheInfo;
import com.eltalin.base.network.entity.gift.GiftListResponse;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;

import java.util.ArrayList;
import java.util.List;

public class GiftPanelState {
    /** The gift tab's "魅力" help page. */
    public static String moliUrl = "";

    private static final GiftPanelState INSTANCE = new GiftPanelState();

    private List<GiftListResponse> giftList = new ArrayList<>();
    private List<GiftListResponse> bagList = new ArrayList<>();
    private int[] savedSelection = {0, 0, 0, -1};
    private int[] tabState = {0, 0, 0, -1};
    private List<Integer> giftGroupIds;
    private Gift currentGift;
    private GiftCacheInfo giftCache;
    private List<FamilyMemberBean> familyMembers;

    public static GiftPanelState instance() {
        return INSTANCE;
    }

    public static GiftPanelState getInstance() {
        return INSTANCE;
    }

    /** Loads the gift panel's groups (type 1). */
    public void loadGiftList() {
        loadGiftList(null);
    }

    /** Loads the gift panel's groups (type 1), then runs loaded, if any (the open panel shows them). */
    public void loadGiftList(Runnable loaded) {
        BizLayer.getInstance().getGiftModule().getGiftList(1, new AresSubscriber<List<GiftListResponse>>() {
            @Override
            protected void onSuccess(List<GiftListResponse> list) {
                giftList = list;
                if (loaded != null) {
                    loaded.run();
                }
            }
        });
    }

    /** Loads the bag's groups (type 2) for the user and tells the open panel to show them. */
    public void requestGifts(int tab, int uid) {
        BizLayer.getInstance().getGiftModule().getGiftList(2, new AresSubscriber<List<GiftListResponse>>() {
            @Override
            protected void onSuccess(List<GiftListResponse> list) {
                bagList = list;
                GiftBalanceManager.getInstance().setWarehouse(GiftBalanceManager.getInstance().getBagType(), list);
                RxBus.getDefault().post(new UpdatePacketInfoEvent(tab, 0, ""));
            }
        });
    }

    /** A room game (blessing bag, fruit game) put its prize gifts into the bag: the bag is loaded again. */
    public void onBetResult() {
        requestGifts(0, 0);
    }

    public void onGameResult() {
        requestGifts(0, 0);
    }

    public List<GiftListResponse> getGiftList() {
        return giftList;
    }

    public List<GiftListResponse> getBagList() {
        return bagList;
    }

    public int[] getSavedSelection() {
        return savedSelection;
    }

    public void setSavedSelection(int[] savedSelection) {
        this.savedSelection = savedSelection;
    }

    public int[] getTabState() {
        return tabState;
    }

    public void setTabState(int[] tabState) {
        this.tabState = tabState;
    }

    public List<Integer> getGiftGroupIds() {
        return giftGroupIds;
    }

    public void setGiftGroupIds(List<Integer> giftGroupIds) {
        this.giftGroupIds = giftGroupIds;
    }

    public void setCurrentGift(Gift gift) {
        currentGift = gift;
    }

    public GiftCacheInfo getGiftCache() {
        return giftCache;
    }

    public void saveGiftCache(GiftCacheInfo giftCache) {
        this.giftCache = giftCache;
    }

    public List<FamilyMemberBean> getFamilyMembers() {
        return familyMembers;
    }

    public void setFamilyMembers(List<FamilyMemberBean> familyMembers) {
        this.familyMembers = familyMembers;
    }

    // gift grid and pages: the user's lock value (gifts above it are locked) and why a locked gift
    // cannot be sent, the last chosen gift ids of the U-coin panel and of the room panel, and the
    // names the pages use for the lists and the saved/current tab state.
    public int userLockValue;
    private int[] ubiGiftIds = {0, 0, 0, -1};
    private int[] giftIds = {0, 0, 0, -1};

    public String getLockTips(int worthUnit, int giftTab, int roomType) {
        return worthUnit == 2 ? "钻石等级不足，礼物未解锁" : "等级不足，礼物未解锁";
    }

    public int[] getUbiGiftIds() {
        return ubiGiftIds;
    }

    public void setUbiGiftIds(int[] ubiGiftIds) {
        this.ubiGiftIds = ubiGiftIds;
    }

    public int[] getGiftIds() {
        return giftIds;
    }

    public void setGiftIds(int[] giftIds) {
        this.giftIds = giftIds;
    }

    public List<GiftListResponse> getGiftGroups() {
        return giftList;
    }

    public List<GiftListResponse> getGiftGroupsForType2() {
        return bagList;
    }

    public int[] getSavedTabState() {
        return savedSelection;
    }

    public void setSavedTabState(int[] state) {
        savedSelection = state;
    }

    public int[] getCurrentTabState() {
        return tabState;
    }

    public void setCurrentTabState(int[] state) {
        tabState = state;
    }

    // the private chat names the gifts' receiver for a tab, refreshes the bag after a gift is sent and,
    // on closing, clears the seats picked and the panel's listener
    private final java.util.Map<Integer, Integer> targetUsers = new java.util.HashMap<>();
    private int[] seats = {-1, -1, -1, -1};
    private Object listener;

    public void setTargetUser(int tab, int uid) {
        targetUsers.put(tab, uid);
    }

    public Integer getTargetUser(int tab) {
        return targetUsers.get(tab);
    }

    public void refreshGiftStock(int tab, int giftTab, int giftId, String roomId) {
        Integer uid = targetUsers.get(tab);
        requestGifts(giftTab, uid == null ? 0 : uid);
    }

    public void setSeats(int[] seats) {
        this.seats = seats;
    }

    public int[] getSeats() {
        return seats;
    }

    /** The room is left: its seats and the game listener go (the listener given, null for none). */
    public void leaveGame(Object listener) {
        setSeats(new int[]{-1, -1, -1, -1});
        setListener(listener);
    }

    /** The room's game ends when its float window is closed. */
    public void endGame() {
        leaveGame(null);
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    // the gift just sent stays the pick of its page (0 the private chat and call panel): its tab and id
    private final java.util.Map<Integer, int[]> lastSentGifts = new java.util.HashMap<>();

    public void updateGiftTab(int page, int tabId, int giftId, String roomId) {
        lastSentGifts.put(page, new int[]{tabId, giftId});
    }

    // live room: the kind of room the gift panel opens in (2 the live room), set again after each reset
    private int roomType;

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getRoomType() {
        return roomType;
    }

    /** Before a room's gift panel opens: no room kind, seats or listener of an earlier one. */
    public void reset() {
        roomType = 0;
        leaveGame(null);
    }

    // the room's bottom panel: its state once closed (2)
    private int panelState;

    public void notifyPanelState(int panelState) {
        this.panelState = panelState;
    }

    public int getPanelState() {
        return panelState;
    }

    // the gift page that is open (0 the confession wall's)
    private int currentType;

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }
}
