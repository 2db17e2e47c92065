/*
 * Reads the ringer mode from AudioManager on each call; when the service is unavailable the mode
 * counts as normal, so the ringer reads on and vibrate off.
 */
package com.obraren.sceneadsdk.lockscreen.system.audio;

import android.content.Context;
import android.media.AudioManager;

/** The ringer mode, read for the lock screen's state broadcasts. */
public class AudioModeHelper {

    public static boolean isVibrateEnabled(Context context) {
        return mode(context) == AudioManager.RINGER_MODE_VIBRATE;
    }

    public static boolean isRingerEnabled(Context context) {
        return mode(context) == AudioManager.RINGER_MODE_NORMAL;
    }

    private static int mode(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null ? audio.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
    }
}
