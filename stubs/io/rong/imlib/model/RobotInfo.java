// Stand-in for io.rong.imlib.model.RobotInfo (RongCloud IM, not served): a chat robot's profile.
package io.rong.imlib.model;

import java.util.Map;

public class RobotInfo {
    private final String robotId;
    private final String name;
    private final String portraitUri;
    private final int robotType;
    private final Map<String, String> metadata;
    private final long createTime;
    private final long updateTime;

    public RobotInfo(String robotId, String name, String portraitUri, int robotType, Map<String, String> metadata,
                     long createTime, long updateTime) {
        this.robotId = robotId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.robotType = robotType;
        this.metadata = metadata;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getRobotId() {
        return robotId;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public int getRobotType() {
        return robotType;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
