/*
 * Starts the game on desktop through the LWJGL3 backend in an 854 by 480 window, drawing at most
 * 60 frames per second while focused.
 */
package com.garbetia.crossy.blocks.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.garbetia.crossy.blocks.BlocksGame;

/** Desktop start: an 854x480 window running the game with its desktop actions. */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(854, 480);
		config.setForegroundFPS(60);
		// The no-argument game constructor is used here, where Android passes a PlatformBridge.
		new Lwjgl3Application(new BlocksGame(), config);
	}
}
