// Stand-in for io.rong.push.PushType (RongCloud push, not served): the push channels a token comes from.
package io.rong.push;

public enum PushType {
    RONG, HUAWEI, XIAOMI, MEIZU, VIVO, OPPO, GOOGLE_GCM, GOOGLE_FCM
}
