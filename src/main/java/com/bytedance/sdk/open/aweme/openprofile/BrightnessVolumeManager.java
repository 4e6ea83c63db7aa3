/*
 * Lazily created singleton that reads and sets media volume and window brightness as ratios from 0
 * to 1. Volume uses the music stream of an AudioManager cached on the first call, along with that
 * stream's maximum. Brightness comes from the Activity window's override, or else from the system
 * setting divided by the platform maximum. Every public method catches exceptions and then returns
 * a default or does nothing.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessVolumeManager {
    private static final int MAX_BRIGHTNESS = 255;
    private static BrightnessVolumeManager instance = null;
    private AudioManager audioManager;
    /**
     * Zero means not yet read; whichever volume method runs first fetches and caches it.
     */
    private int maxVolume;
    private int maxBrightness;

    private float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public float getVolumeRatio(Context context) {
        try {
            if (audioManager == null) {
                audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            }
            if (maxVolume <= 0) {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // For example, a current volume of 7 with a maximum of 15 gives about 0.47.
            return (currentVolume * 1.0f) / maxVolume;
        } catch (Exception e) {
            return 0.0f;
        }
    }

    public static BrightnessVolumeManager getInstance() {
        if (instance == null) {
            instance = new BrightnessVolumeManager();
        }
        return instance;
    }

    public float getBrightnessRatio(Context context) {
        try {
            // Without an Activity there is no window to read, so full brightness 1.0 is reported.
            if (!(context instanceof Activity)) {
                return 1.0F;
            }
            Activity activity = (Activity) context;
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            float f = attributes.screenBrightness;
            // A non-negative window value is a per-window override already in the 0..1 range; a
            // negative one means the window follows the system setting.
            if (f >= 0.0f) {
                return f;
            }
            try {
                // For example, a setting of 128 over a maximum of 255 gives about 0.50; if this
                // read throws, the negative window value is returned.
                f = Settings.System.getInt(activity.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 1.0f / getMaxBrightnessSetting();
                return f;
            } catch (Exception e) {
                return f;
            }
        } catch (Exception e) {
        }
        return 1.0F;
    }

    private int getMaxBrightnessSetting() {
        if (maxBrightness > 0) {
            return maxBrightness;
        }
        try {
            Resources res = Resources.getSystem();
            // Reads the platform's configured maximum by resource name and caches it only on
            // success; otherwise 255 is returned on every call.
            int resId = res.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (resId != 0) {
                maxBrightness = res.getInteger(resId);
                return maxBrightness;
            }
        } catch (Exception e) {
        }

        return MAX_BRIGHTNESS;
    }

    public void setWindowBrightness(Activity activity, float brightness) {
        try {
            Window win = activity.getWindow();
            WindowManager.LayoutParams attributes = win.getAttributes();
            if (attributes == null) {
                return;
            }
            attributes.screenBrightness = brightness;
            win.setAttributes(attributes);
            return;
        } catch (Exception e) {
        }
    }

    public void setVolumeRatio(Context context, float f) {
        try {
            if (audioManager == null) {
                audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            }
            if (maxVolume <= 0) {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            // Clamps to 0..1 and truncates, so 0.5 of 15 steps gives 7; flags 0 sets the volume
            // without showing the system volume UI.
            int v = (int) (clamp(f, 0f, 1f) * maxVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
            return;
        } catch (Exception e) {
        }
    }

    private BrightnessVolumeManager() {
    }
}
