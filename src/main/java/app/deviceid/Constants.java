/*
 * Holds string keys and placeholder values, each produced by SdkCore.decode when the class is
 * first initialized. The two static blocks and the field initializers run in source order, so
 * every decode call here happens exactly once, on first use of the class.
 */
package app.deviceid;

public abstract class Constants {

    // The results of these decodes are not kept.
    static {
        SdkCore.decode("");
        SdkCore.decode("");
        SdkCore.decode("");
    }

    public static final String KEY_A = SdkCore.decode("");

    public static final String KEY_B = SdkCore.decode("");

    public static final String KEY_C = SdkCore.decode("");

    public static final String KEY_D = SdkCore.decode("");

    public static final String KEY_E = SdkCore.decode("");

    public static final String KEY_G = SdkCore.decode("");


    public static final String KEY_H = SdkCore.decode("");

    public static final String KEY_I = SdkCore.decode("");

    /**
     * IdentityProvider.buildDeviceParams stores this in place of a serial number or Android ID
     * that is empty or matches a placeholder.
     */
    public static final String UNKNOWN_SERIAL = SdkCore.decode("");

    /**
     * Compared case-insensitively with the Android ID in buildDeviceParams to detect a placeholder
     * value.
     */
    public static final String UNKNOWN_ANDROID_ID = SdkCore.decode("");

    // The results of these decodes are not kept.
    static {
        SdkCore.decode("");
        SdkCore.decode("");
        SdkCore.decode("");
        SdkCore.decode("");
        SdkCore.decode("");
        SdkCore.decode("");
    }

}
