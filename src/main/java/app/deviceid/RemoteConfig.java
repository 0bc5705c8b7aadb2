/*
 * Parses a JSON config with short keys into public fields, and separately decodes a scrambled
 * string. Decoding strips two characters from each end, does a URL-safe Base64 decode, then undoes
 * two XOR passes around a reversal. Both methods swallow errors: parse returns null and
 * decodeString returns an empty string.
 */
package app.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfig {
    public int adCount;
    public int cacheAge;
    public int limitSwitch;
    public String title;
    public String message;
    public String content;
    public String jumpUrl;

    public static RemoteConfig parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            RemoteConfig config = new RemoteConfig();
            // Missing keys fall back to defaults: adCount 1, the other ints 0, and empty strings.
            config.adCount = jsonObject.optInt("ac", 1);
            config.cacheAge = jsonObject.optInt("cas", 0);
            config.limitSwitch = jsonObject.optInt("ls", 0);
            config.title = jsonObject.optString("ti", "");
            config.message = jsonObject.optString("ms", "");
            config.content = jsonObject.optString("co", "");
            config.jumpUrl = jsonObject.optString("ju", "");
            return config;
        } catch (JSONException ignored) {
            return null;
        }
    }

    public static String decodeString(String raw) {
        String result = "";
        try {
            if (TextUtils.isEmpty(raw)) return result;
            // Shorter input leaves nothing between the two-character wrappers; exactly 4
            // characters gives an empty Base64 body and so an empty result.
            if (raw.length() < 4) return result;
            String substring = raw.substring(2, raw.length() - 2);
            byte[] decode = Base64.decode(substring, Base64.URL_SAFE);
            if (decode != null && decode.length != 0) {
                byte[] rArr = new byte[decode.length];
                for (int i = 0; i < decode.length; i++) {
                    // The key depends on position: byte 0 is XORed with 0x3C, byte 1 with 1^0x3C =
                    // 0x3D, and the pattern repeats every 31 bytes.
                    rArr[i] = (byte) (decode[i] ^ (i % 31 ^ 0x3C));
                }
                byte[] tArr = new byte[rArr.length];
                for (int i = 0; i < rArr.length; i++) {
                    tArr[i] = rArr[rArr.length - 1 - i];
                }
                byte[] sArr = new byte[tArr.length];
                for (int i = 0; i < tArr.length; i++) {
                    // Operator precedence makes this tArr[i] ^ (i & 0xff) ^ 0x5A, so for i = 1 the
                    // mask is 0x5B, and the masks repeat after index 255.
                    sArr[i] = (byte) (tArr[i] ^ i & 0xff ^ 0x5A);
                }
                result = new String(sArr, "UTF-8");
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
