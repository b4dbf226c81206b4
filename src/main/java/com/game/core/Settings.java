/*
 * Global sound switch and volume that SoundEffect reads on each play.
 */
package com.game.core;

public final class Settings {
	public static float volume;
	public static boolean soundOn;
	public static boolean debugMode;
}
