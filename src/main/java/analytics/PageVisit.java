/*
 * One page for the page tracker: its codes and name, the activity showing it, its parameters and,
 * on leaving, the seconds it was shown.
 */
package analytics;

import java.util.Map;

public class PageVisit {
    private String pageCode;
    private String pageName;
    private String eventCode;
    private String activityName;
    private double duration;
    private Map<String, Object> params;

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    private String viewEventId;
    private String exitEventId;

    public String getViewEventId() {
        return viewEventId;
    }

    public String getExitEventId() {
        return exitEventId;
    }

    // when the page was entered (ms)
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
