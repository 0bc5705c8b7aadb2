/*
 * Page tracking state shared by the screens: the pages that are tracked (by key), the page last
 * left, and the keys and enter time of the main and web pages.
 */
package tracking;

import java.util.HashMap;
import java.util.Map;

import analytics.PageVisit;

public class PageTracker {
    private static final PageTracker instance = new PageTracker();
    private final Map<String, PageVisit> pages = new HashMap<>();
    private PageVisit previousPage;
    private String mainPageKey = "MainActivity";
    private String webPageKey = "";
    private String type = "";
    private long mainEnterTime;

    public static PageTracker getInstance() {
        return instance;
    }

    /**
     * The tracked page for a key, or null when the page is not tracked.
     */
    public PageVisit getPage(String key) {
        return pages.get(key);
    }

    public String getMainPageKey() {
        return mainPageKey;
    }

    public String getWebPageKey() {
        return webPageKey;
    }

    public String getType() {
        return type;
    }

    public long getMainEnterTime() {
        return mainEnterTime;
    }

    public void setMainEnterTime(long mainEnterTime) {
        this.mainEnterTime = mainEnterTime;
    }

    /** The kind of ranking page shown (1 the U-coin boards, 2 the others), read back as getType. */
    public void setPageType(int pageType) {
        this.type = String.valueOf(pageType);
    }

    public void recordExit(PageVisit exit) {
        previousPage = exit;
    }

    public PageVisit getPreviousPage() {
        return previousPage;
    }

    public void clearPreviousPage() {
        previousPage = null;
    }

    private String currentPageName = "";
    private String lastExitPage;
    private String roomId = "";
    private long enterTime;

    /** Tracking runs once pages to track are known. */
    public boolean isEnabled() {
        return !pages.isEmpty();
    }

    public PageVisit getPageVisit(String name) {
        return name == null ? null : pages.get(name);
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    public void setCurrentPageName(String currentPageName) {
        this.currentPageName = currentPageName;
    }

    public String getLastExitPage() {
        return lastExitPage;
    }

    public void setLastExitPage(String lastExitPage) {
        this.lastExitPage = lastExitPage;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    private int roomCategory;

    /** The room category (list type) being looked at. */
    public void trackRoomCategory(int type) {
        roomCategory = type;
    }

    public int getRoomCategory() {
        return roomCategory;
    }

    private boolean reported;

    /** A page opened (a web page by its title): it becomes the current page, entered now. */
    public void trackPage(String pageName) {
        setCurrentPageName(pageName);
        setEnterTime(System.currentTimeMillis());
        reported = false;
    }

    /** A page opened by its number (the wallet's bills: 1 stars and hearts, 2 U coins and diamonds). */
    public void track(int page) {
        trackPage(String.valueOf(page));
    }

    /** Whether the current page's view was reported already. */
    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isReported() {
        return reported;
    }
}
