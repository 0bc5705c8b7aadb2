/*
 * Static conversions between wrapper and native robot types, in two directions. For requests, a
 * map becomes RCIMIWConversationsContainingRobotsOption, which then becomes the native
 * ConversationsContainingRobotsOption. For results, a native RobotInfo becomes RCIMIWRobotInfo,
 * which then becomes a map. Single-object conversions return null for null input. The list
 * conversion returns an empty list instead.
 */
package cn.rongcloud.im.wrapper.robot;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;
import cn.rongcloud.im.wrapper.conversation.RCIMIWConversationConverter;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationsContainingRobotsOption;
import io.rong.imlib.model.RobotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机器人相关类型转换类
 */
public class RCIMIWRobotConverter {

    /**
     * 将wrapper层的ConversationsContainingRobotsOption转换为Native层的ConversationsContainingRobotsOption
     *
     * @param wrapperOption Wrapper层的配置对象
     * @return Native层的配置对象
     */
    public static ConversationsContainingRobotsOption convertConversationsContainingRobotsOption(
            RCIMIWConversationsContainingRobotsOption wrapperOption) {
        // A null option gives null, not a default native option.
        if (wrapperOption == null) {
            return null;
        }
        ConversationsContainingRobotsOption nativeOption = new ConversationsContainingRobotsOption();
        nativeOption.setTimestamp(wrapperOption.getTimestamp());
        
        // 转换会话类型列表
        List<Conversation.ConversationType> nativeConversationTypes = new ArrayList<>();
        // A null type list still produces an empty native list, so the native option never
        // receives null types; each entry is mapped by
        // RCIMIWConversationConverter.convertConversationType.
        if (wrapperOption.getConversationTypes() != null) {
            for (RCIMIWConversationType wrapperType : wrapperOption.getConversationTypes()) {
                nativeConversationTypes.add(RCIMIWConversationConverter.convertConversationType(wrapperType));
            }
        }
        nativeOption.setConversationTypes(nativeConversationTypes);
        
        // count and topPriority are copied unchanged, with no range check on count.
        nativeOption.setCount(wrapperOption.getCount());
        nativeOption.setTopPriority(wrapperOption.isTopPriority());
        return nativeOption;
    }

    /**
     * 将Native层的RobotInfo转换为Wrapper层的RCIMIWRobotInfo
     *
     * @param nativeRobotInfo Native层的机器人信息对象
     * @return Wrapper层的机器人信息对象
     */
    public static RCIMIWRobotInfo convertRobotInfo(RobotInfo nativeRobotInfo) {
        if (nativeRobotInfo == null) {
            return null;
        }
        RCIMIWRobotInfo wrapperRobotInfo = new RCIMIWRobotInfo();
        // Every field is copied one to one, so a field added to RobotInfo must also be added here
        // and in convertRobotInfoToMap.
        wrapperRobotInfo.setRobotId(nativeRobotInfo.getRobotId());
        wrapperRobotInfo.setName(nativeRobotInfo.getName());
        wrapperRobotInfo.setPortraitUri(nativeRobotInfo.getPortraitUri());
        wrapperRobotInfo.setRobotType(nativeRobotInfo.getRobotType());
        wrapperRobotInfo.setMetadata(nativeRobotInfo.getMetadata());
        wrapperRobotInfo.setCreateTime(nativeRobotInfo.getCreateTime());
        wrapperRobotInfo.setUpdateTime(nativeRobotInfo.getUpdateTime());
        return wrapperRobotInfo;
    }

    /**
     * 将Native层的RobotInfo列表转换为Wrapper层的RCIMIWRobotInfo列表
     *
     * @param nativeRobotInfos Native层的机器人信息列表
     * @return Wrapper层的机器人信息列表
     */
    public static List<RCIMIWRobotInfo> convertRobotInfoList(List<RobotInfo> nativeRobotInfos) {
        // The result is never null; null entries are dropped because convertRobotInfo returns null
        // for them, so [a, null, b] yields 2 entries.
        List<RCIMIWRobotInfo> wrapperRobotInfos = new ArrayList<>();
        if (nativeRobotInfos != null) {
            for (RobotInfo nativeRobotInfo : nativeRobotInfos) {
                RCIMIWRobotInfo wrapperRobotInfo = convertRobotInfo(nativeRobotInfo);
                if (wrapperRobotInfo != null) {
                    wrapperRobotInfos.add(wrapperRobotInfo);
                }
            }
        }
        return wrapperRobotInfos;
    }

    /**
     * 将RCIMIWRobotInfo转换为Map
     *
     * @param wrapperRobotInfo Wrapper层的机器人信息对象
     * @return Map对象
     */
    public static Map<String, Object> convertRobotInfoToMap(RCIMIWRobotInfo wrapperRobotInfo) {
        if (wrapperRobotInfo == null) {
            return null;
        }
        // Every key is written even when its value is null, so the map always has the same 7 keys.
        Map<String, Object> map = new HashMap<>();
        map.put("robotId", wrapperRobotInfo.getRobotId());
        map.put("name", wrapperRobotInfo.getName());
        map.put("portraitUri", wrapperRobotInfo.getPortraitUri());
        map.put("robotType", wrapperRobotInfo.getRobotType());
        map.put("metadata", wrapperRobotInfo.getMetadata());
        map.put("createTime", wrapperRobotInfo.getCreateTime());
        map.put("updateTime", wrapperRobotInfo.getUpdateTime());
        return map;
    }

    /**
     * 将Map转换为RCIMIWConversationsContainingRobotsOption
     *
     * @param map Map对象，包含配置信息
     * @return Wrapper层的配置对象
     */
    public static RCIMIWConversationsContainingRobotsOption convertConversationsContainingRobotsOption(
            Map<String, Object> map) {
        // A null map gives null, not an option with default values.
        if (map == null) {
            return null;
        }
        RCIMIWConversationsContainingRobotsOption wrapperOption = new RCIMIWConversationsContainingRobotsOption();
        
        // Each key is applied only when present; absent keys keep the defaults 0, null, 0 and
        // false. Any Number is accepted for timestamp and count and is narrowed, so 1.9 becomes 1.
        if (map.get("timestamp") != null) {
            wrapperOption.setTimestamp(((Number) map.get("timestamp")).longValue());
        }
        
        if (map.get("conversationTypes") != null) {
            List<?> types = (List<?>) map.get("conversationTypes");
            List<RCIMIWConversationType> conversationTypes = new ArrayList<>();
            // Elements that are not Numbers are skipped. Each number is used as an ordinal index,
            // so [1, "x", 3] yields the constants at ordinals 1 and 3.
            for (Object typeObj : types) {
                if (typeObj instanceof Number) {
                    int type = ((Number) typeObj).intValue();
                    // There is no range check here, unlike the option readers in the readreceipt
                    // package; an index outside 0 to values().length - 1 throws
                    // ArrayIndexOutOfBoundsException.
                    conversationTypes.add(RCIMIWConversationType.values()[type]);
                }
            }
            wrapperOption.setConversationTypes(conversationTypes);
        }
        if (map.get("count") != null) {
            wrapperOption.setCount(((Number) map.get("count")).intValue());
        }
        if (map.get("topPriority") != null) {
            // The value must be a Boolean; any other type fails the cast with ClassCastException.
            wrapperOption.setTopPriority((Boolean) map.get("topPriority"));
        }
        return wrapperOption;
    }
}
