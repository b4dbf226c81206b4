/*
 * Gives empty bodies for the four listener callbacks, so a subclass overrides only those it needs.
 */
package com.a.g;

import com.badlogic.gdx.graphics.Texture;

public class NoOpDownloadListener implements DownloadListener {
	@Override
	public void onFailed(String url) {
	}

	@Override
	public void onTexture(Texture texture) {
	}

	@Override
	public void onText(String text) {
	}

	@Override
	public void onBytes(String name, byte[] data) {
	}
}
