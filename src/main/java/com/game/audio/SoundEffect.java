/*
 * Plays a sound at its own volume times the global volume, e.g. 0.5 times 0.8 gives 0.4, and only
 * while sound is on.
 */
package com.game.audio;

import com.game.core.Settings;
import com.badlogic.gdx.audio.Sound;

public final class SoundEffect {
	public Sound sound;
	private float volume;
	public SoundEffect(Sound sound, float volume) {
		this.sound = sound;
		this.volume = volume;
	}
	public final void play() {
		if (Settings.soundOn) {
			sound.play(this.volume * Settings.volume);
		}
	}
}
