/*
 * Fetches a URL over HTTP with libGDX's Net API and passes the result to a DownloadListener
 * according to the ContentType. The response callback reads the body there and posts the listener
 * calls to the render thread with Gdx.app.postRunnable, where texture creation can run. A non-200
 * status or a failed request calls onFailed with the full URL, while cancellation is only logged.
 * The listener may be null in every path.
 */
package com.a.g;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpStatus;

public final class Downloader {
	/**
	 * Checked by log; both constructors leave it false.
	 */
	private boolean logging = false;

	public enum ContentType {
		TEXT,
		IMAGE,
		LARGE
	}

	public Downloader() {
		this((byte) 0);
	}

	/**
	 * The byte argument is ignored.
	 */
	public Downloader(byte unused) {
		this.logging = false;
	}

	final void log(String msg) {
		if (this.logging) {
			Gdx.app.log("GW", msg);
		}
	}

	/**
	 * IMAGE means the listener gets onBytes and then onTexture.
	 */
	public final void download(String url, String name, DownloadListener listener) {
		download(url, name, ContentType.IMAGE, listener);
	}

	public final void download(String baseUrl, final String name, final ContentType type, final DownloadListener listener) {
		// This is plain concatenation, so baseUrl must end with any separator the name needs.
		final String url = baseUrl + name;
		log("trying to download " + url);
		Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
		httpRequest.setUrl(url);
		httpRequest.setContent(null);
		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
			@Override
			public final void handleHttpResponse(Net.HttpResponse httpResponse) {
				int statusCode = httpResponse.getStatus().getStatusCode();
				Downloader.this.log("HTTP Request status: " + statusCode + " for " + name);
				// Any status but 200, other 2xx codes included, counts as failure; onFailed
				// receives the joined url, not the name.
				if (statusCode != HttpStatus.SC_OK) {
					Downloader.this.log("An error ocurred since statusCode is not OK " + name);
					if (listener != null) {
						listener.onFailed(url);
						return;
					}
					return;
				}
				switch (type) {
					case IMAGE:
						// The body is read inside the response callback and only the byte array is
						// carried into the posted runnable.
						final byte[] result = httpResponse.getResult();
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public final void run() {
								if (listener != null) {
									// An exception from onBytes is logged and dropped, so decoding
									// and onTexture still follow.
									try {
										listener.onBytes(name, result);
									} catch (Exception e) {
										Downloader.this.log("Failed to cache the file: " + name);
									}
								}
								// The Texture holds the pixels once built, so the Pixmap is
								// disposed right away; the texture itself goes to onTexture.
								Pixmap pixmap = new Pixmap(result, 0, result.length);
								Texture texture = new Texture(pixmap);
								pixmap.dispose();
								Downloader.this.log("texture " + texture + " width " + texture.getWidth() + " height " + texture.getHeight() + " name " + name);
								if (listener != null) {
									listener.onTexture(texture);
								}
							}
						});
						return;
					case LARGE:
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public final void run() {
								Downloader.this.log("Retrieving large file..." + name);
							}
						});
						// The body is read, but only its length is logged; no listener method is
						// called for this type.
						final byte[] largeResult = httpResponse.getResult();
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public final void run() {
								Downloader.this.log("Retrieved large file: " + largeResult.length);
							}
						});
						return;
					case TEXT:
						// Decoded to a String in the callback and handed to onText on the render
						// thread.
						final String resultAsString = httpResponse.getResultAsString();
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public final void run() {
								Downloader.this.log("postRunnable \n" + resultAsString);
								if (listener != null) {
									listener.onText(resultAsString);
								}
							}
						});
						return;
					default:
						return;
				}
			}

			@Override
			public final void failed(Throwable t) {
				// Called without posting, so onFailed runs on the thread that reports the failure,
				// not on the render thread.
				if (listener != null) {
					listener.onFailed(url);
				}
				Downloader.this.log("Failed to perform the HTTP Request: " + t.getMessage() + " name " + name);
				t.printStackTrace();
			}

			@Override
			public final void cancelled() {
				// No listener method is called on cancel.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public final void run() {
						Downloader.this.log("HTTP request cancelled name " + name);
					}
				});
			}
		});
	}
}
