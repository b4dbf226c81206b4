/*
 * Builds a new map of four string parameters on each call: the inline and autoplay flags as "1" or
 * "0", and the music-stream volume as a fraction under two keys.
 */
package com.facebook.ads.internal.i;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashMap;

public final class VolumeParams {
    public static HashMap<String, String> get(
            Context context, boolean autoplay, boolean inline) {
        float vlm = 0.0F;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an audio service the volume stays 0.0 and the flags are still filled.
        if (audioManager != null) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Fraction of max music volume, e.g. 7 of 15 gives 0.46666667. A zero max or a missing
            // audio service reports 0.0.
            vlm = maxVolume > 0 ? (float) currentVolume / maxVolume : 0.0F;
        }
        // vlm and vla both get this same volume string.
        String volume = String.valueOf(vlm);
        HashMap<String, String> params = new HashMap<>();
        params.put("inline", inline ? "1" : "0");
        params.put("autoplay", autoplay ? "1" : "0");
        // The float is written in Java's usual form, so full volume is "1.0" and silence "0.0".
        params.put("vlm", volume);
        params.put("vla", volume);
        return params;
    }
}
