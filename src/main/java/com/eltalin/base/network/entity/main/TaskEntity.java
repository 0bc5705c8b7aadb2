/*
 * Holds a task-list response: a map of task entries keyed by string, a list of strings named
 * notReviceTaskList, and a WaitReceiveTaskDTO with two string counts. Each TaskListDTO bundles one
 * task's progress counts, reward amounts and units, display text, icon, a string-to-string config
 * map and an int status. Every type here is a plain holder with getters and setters; nothing
 * computes progress or rewards.
 */
package com.eltalin.base.network.entity.main;

import java.util.List;
import java.util.Map;

public class TaskEntity {
    /**
     * The collections are not created by default, so each getter returns null until its setter is
     * called. Callers must null-check before iterating.
     */
    private List<String> notReviceTaskList;
    /**
     * The keys come from whoever fills the map. TaskListDTO also has its own id field, and nothing
     * here ties the key to that id.
     */
    private Map<String, TaskListDTO> taskList;
    private WaitReceiveTaskDTO waitReceiveTask;

    public List<String> getNotReviceTaskList() {
        return notReviceTaskList;
    }

    public Map<String, TaskListDTO> getTaskList() {
        return taskList;
    }

    public WaitReceiveTaskDTO getWaitReceiveTask() {
        return waitReceiveTask;
    }

    public void setNotReviceTaskList(List<String> notReviceTaskList) {
        this.notReviceTaskList = notReviceTaskList;
    }

    public void setTaskList(Map<String, TaskListDTO> taskList) {
        this.taskList = taskList;
    }

    public void setWaitReceiveTask(WaitReceiveTaskDTO waitReceiveTask) {
        this.waitReceiveTask = waitReceiveTask;
    }

    /**
     * Both counts are strings, so turning rewardNum or taskNum into numbers means parsing them,
     * which fails on null or non-numeric text.
     */
    public static class WaitReceiveTaskDTO {

        private String rewardNum;
        private String taskNum;

        public String getRewardNum() {
            return rewardNum;
        }

        public String getTaskNum() {
            return taskNum;
        }

        public void setRewardNum(String rewardNum) {
            this.rewardNum = rewardNum;
        }

        public void setTaskNum(String taskNum) {
            this.taskNum = taskNum;
        }
    }

    public static class TaskListDTO {

        /**
         * Progress is held as two strings, alreadyCompleteTimes and needCompleteTimes. A ratio
         * such as 3 of 5 must be parsed from both before dividing, and a needCompleteTimes of zero
         * must be guarded against.
         */
        private String alreadyCompleteTimes;
        /**
         * Free-form task settings with string keys and values; this may be null.
         */
        private Map<String, String> config;
        private String description;
        private String icon;
        private String id;
        private String needCompleteTimes;
        private String nextDayRewardNum;
        private String nextDayRewardUnit;
        /**
         * Reward amounts and their units are separate strings, and the next-day reward has its own
         * amount and unit pair.
         */
        private String rewardDiamondNum;
        private String rewardExperienceNum;
        private String rewardUnit;
        /**
         * The only int field in this class, so it reads 0 when unset, which cannot be told apart
         * from an explicit 0.
         */
        private int status;
        private String taskName;
        private String taskType;

        public String getAlreadyCompleteTimes() {
            return alreadyCompleteTimes;
        }

        public Map<String, String> getConfig() {
            return config;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getNeedCompleteTimes() {
            return needCompleteTimes;
        }

        public String getNextDayRewardNum() {
            return nextDayRewardNum;
        }

        public String getNextDayRewardUnit() {
            return nextDayRewardUnit;
        }

        public String getRewardDiamondNum() {
            return rewardDiamondNum;
        }

        public String getRewardExperienceNum() {
            return rewardExperienceNum;
        }

        public String getRewardUnit() {
            return rewardUnit;
        }

        public int getStatus() {
            return status;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setAlreadyCompleteTimes(String alreadyCompleteTimes) {
            this.alreadyCompleteTimes = alreadyCompleteTimes;
        }

        public void setConfig(Map<String, String> config) {
            this.config = config;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNeedCompleteTimes(String needCompleteTimes) {
            this.needCompleteTimes = needCompleteTimes;
        }

        public void setNextDayRewardNum(String nextDayRewardNum) {
            this.nextDayRewardNum = nextDayRewardNum;
        }

        public void setNextDayRewardUnit(String nextDayRewardUnit) {
            this.nextDayRewardUnit = nextDayRewardUnit;
        }

        public void setRewardDiamondNum(String rewardDiamondNum) {
            this.rewardDiamondNum = rewardDiamondNum;
        }

        public void setRewardExperienceNum(String rewardExperienceNum) {
            this.rewardExperienceNum = rewardExperienceNum;
        }

        public void setRewardUnit(String rewardUnit) {
            this.rewardUnit = rewardUnit;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }
    }
}
