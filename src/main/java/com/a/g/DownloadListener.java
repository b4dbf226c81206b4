/*
 * Declares the callbacks a download reports to; which ones fire depends on whether an image or
 * text was requested and whether the request succeeded.
 */
package com.a.g;

import com.badlogic.gdx.graphics.Texture;

/**
 * Callbacks of a Downloader request. Images get onBytes then onTexture, text gets onText, and a
 * status other than 200 or a failed request gets onFailed with the url.
 */
public interface DownloadListener {
	void onFailed(String url);

	void onTexture(Texture texture);

	void onText(String text);

	void onBytes(String name, byte[] data);
}
