/*
 * The device description that the call page records when it opens, sent with the call's logs.
 */
package callsetup;

public class CallConfig {
    public static String deviceInfo;
    public static String deviceDetail;
}
