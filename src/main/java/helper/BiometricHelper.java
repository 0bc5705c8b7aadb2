/*
 * Asks for the user's fingerprint (or other strong biometric) through androidx's BiometricPrompt
 * to open the app behind the launch password.
 */
package helper;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public class BiometricHelper {
    private static final BiometricHelper instance = new BiometricHelper();

    public static BiometricHelper getInstance() {
        return instance;
    }

    /** True once the prompt is shown; its callback tells the outcome. */
    public boolean authenticate(FragmentActivity activity, BiometricPrompt.AuthenticationCallback callback) {
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("验证指纹")
                .setNegativeButtonText("使用密码")
                .build();
        new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback).authenticate(info);
        return true;
    }
}
