/*
 * Plays the feedback for one user action. Sound and vibration are each checked against their own
 * AppConf switch, so either, both or neither may run.
 */
package hu.belsarel.waiter.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

/**
 * Short feedback when an item is added or changed: a click sound and/or a short vibration, as set
 * in Settings.
 */
public final class NotificationUtil {

    /**
     * Vibration length in milliseconds, the same for every click.
     */
    private static final long VIBRATE_MS = 50;

    private NotificationUtil() {
    }

    /**
     * Does nothing for a null activity (a detached fragment passes null). Vibration needs the
     * VIBRATE permission.
     */
    @SuppressWarnings("deprecation")
    public static void clickNotification(Activity activity) {
        if (activity == null) {
            return;
        }
        // Uses the system key-click effect rather than a sound file of the app's own.
        if (AppConf.isSoundEnabled()) {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        }
        if (AppConf.isVibrateEnabled()) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // Devices without a vibrator are skipped instead of calling vibrate.
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
    }
}
