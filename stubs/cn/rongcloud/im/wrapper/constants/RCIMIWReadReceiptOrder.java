// Stand-in for the RongCloud IM wrapper plugin's RCIMIWReadReceiptOrder (not served): order of a page of
// readers by read time.
package cn.rongcloud.im.wrapper.constants;

public enum RCIMIWReadReceiptOrder {
    ASCENDING, DESCENDING
}
