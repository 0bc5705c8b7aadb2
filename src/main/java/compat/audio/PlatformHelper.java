/*
 * Static one-line wrappers around Android framework calls for audio focus requests, one-shot
 * vibrations, locale language ranges and broadcast receiver registration.
 */
package compat.audio;

import app.support.SystemReceiver;

import media.player.AudioFocusHelper;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.VibrationEffect;

import java.util.Locale;

public abstract class PlatformHelper {

    /**
     * The AudioFocusRequest passed here has to be the same object that was passed to
     * requestAudioFocus.
     */
    public static void abandonAudioFocusRequest(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
        // Every builder from here requests AUDIOFOCUS_GAIN, which is focus held for an unknown
        // duration.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * The parameters arrive as amplitude then duration, but createOneShot takes duration first.
     * Amplitude must be 1–255 or VibrationEffect.DEFAULT_AMPLITUDE, otherwise the framework throws
     * IllegalArgumentException.
     */
    public static VibrationEffect createVibration(int amplitude, long duration) {
        return VibrationEffect.createOneShot(duration, amplitude);
    }

    public static VibrationEffect createDefaultVibration(long duration) {
        // -1 is VibrationEffect.DEFAULT_AMPLITUDE, so the device picks its standard strength.
        return VibrationEffect.createOneShot(duration, -1);
    }

    public static Locale.LanguageRange createLanguageRange(String languageRecord) {
        // The constructor throws IllegalArgumentException unless the text is a well-formed range
        // such as "en-US" or "*".
        return new Locale.LanguageRange(languageRecord);
    }

    public static void noop() {
    }

    public static void registerReceiver(Context context, SystemReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }

    public static void registerReceiverWithPermission(Context context, SystemReceiver receiver, IntentFilter filter, int flags) {
        // Only broadcasters holding the named permission can deliver to this receiver. The null
        // scheduler runs onReceive on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }

    public static void acceptDelayedFocusGain(AudioFocusRequest.Builder builder) {
        // With delayed gain allowed, a request may return AUDIOFOCUS_REQUEST_DELAYED, and focus is
        // granted later through the change listener.
        builder.setAcceptsDelayedFocusGain(true);
    }

    /**
     * Focus-change callbacks are posted to the given handler's thread.
     */
    public static void setFocusChangeListener(AudioFocusRequest.Builder builder, AudioFocusHelper helper, Handler handler) {
        builder.setOnAudioFocusChangeListener(helper, handler);
    }

    public static void setAudioAttributes(AudioFocusRequest.Builder builder, AudioAttributes audioAttributes) {
        builder.setAudioAttributes(audioAttributes);
    }

    public static void requestAudioFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.requestAudioFocus(audioFocusRequest);
    }
}
