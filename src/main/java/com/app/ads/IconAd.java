/*
 * Loads and places a single icon ad for an IconAdView. loadNextAd picks the host's current
 * playlist entry and resolves it to a cached or freshly downloaded PNG, and every success path
 * ends in applyTexture, which builds the sprite and anchors it through setAlignment. Failures
 * report to the owner's listener and call host.showNext, so the host moves on by itself. sprite
 * and host.index are shared with the host, and loads finish later, on download callbacks or on the
 * render thread.
 */
package com.app.ads;

import com.app.ads.HouseAdListener.AdType;
import com.app.bubble.IconAdView;
import com.app.camera.Align;
import com.app.camera.Align.Anchor;
import com.a.g.NoOpDownloadListener;
import com.game.core.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

/**
 * Shows one icon ad for its IconAdView host. The image for host.index comes from the "sollarel/"
 * external cache, or is downloaded into it first, and is then sized and anchored as a sprite.
 */
public final class IconAd {
	/**
	 * The sprite owns its texture: every replacement or reload disposes the previous texture, so
	 * nothing else may keep using it.
	 */
	public Sprite sprite;
	
	/**
	 * Read only when applyTexture sizes a new sprite, so a change takes effect on the next load;
	 * being static, it applies to every icon.
	 */
	public static float size = 90;
	public static float offsetX = 0;
	public static float offsetY = 0;
	
	/**
	 * The name of the last requested file. The cache-load runnable reads this field when it runs,
	 * not when it was posted.
	 */
	private String fileName;
	
	/**
	 * The anchor point, before the sprite's own width and height are subtracted.
	 */
	private Vector2 position = new Vector2();
	
	public Anchor horizontalAlign = Anchor.CENTER;
	public Anchor verticalAlign = Anchor.BOTTOM;
	
	public IconAdView host;
	/**
	 * Set by callers and checked only in applyTexture, so it must be true before loading ends to
	 * have any effect.
	 */
	public boolean showWhenReady;
	
	public IconAd(IconAdView host) {
		this.host = host;
	}
	
	public void loadNextAd() {
		// The sprite is cleared first, so containsPoint is false and draw skips the icon until
		// the new texture is applied.
		if(sprite != null) sprite.getTexture().dispose();
		sprite = null;
		
		LinkList playlist = host.playlist;
		String fileNameBase = null;
		
		if(playlist.links.size() > 0) {
			// Only an index inside the list is resolved. Past the end, fileNameBase stays null and
			// "NO_MORE_ADS" is reported.
			if(host.index <= playlist.links.size() - 1) {
				// skipUnavailable may move the index; the moved value is written back so getName
				// and getAdId read the same entry.
				host.index = host.owner.skipUnavailable(playlist, host.index);
				fileNameBase = playlist.getName(host.index);
			}
		}
		
		if(fileNameBase != null) {
			// For example, name "x" with ad id 7 gives "i_x_7.png".
			fileName = "i_" + fileNameBase + "_" + playlist.getAdId(host.index) + ".png";
			
			if(!Gdx.files.external("sollarel/" + fileName).exists()) {
				host.owner.log(fileName + " doesn't exists");
				// The download delivers onBytes and onTexture for this image; inside onBytes the
				// parameter named fileName hides the field.
				host.owner.downloader.download(AdManager.baseUrl + "css/images/more/", fileName, new NoOpDownloadListener() {
					@Override
					public void onBytes(String fileName, byte[] data) {
						// The bytes are cached only when external storage is available. Passing
						// them on to super happens either way.
						if(Gdx.files.isExternalStorageAvailable()) Gdx.files.external("sollarel/" + fileName).writeBytes(data, false);
						super.onBytes(fileName, data);
					}
					@Override
					public void onTexture(Texture texture) {
						// Reports the field fileName, the name built above, before the sprite
						// exists.
						host.owner.listener.onAdLoaded(AdType.GBIcon, fileName);
						applyTexture(texture);
					}
					@Override
					public void onFailed(String error) {
						sprite = null;
						host.owner.listener.onAdFailed(AdType.GBIcon, error);
						// A failed download moves on to the next playlist entry.
						host.showNext();
					}
				});
			}
			else {
				host.owner.log(fileName + " exists");
				host.owner.listener.onAdLoaded(AdType.GBIcon, fileName);
				// Texture creation is posted to the render thread because it needs the GL context.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						try {
							// The Texture constructor throws if the cached file can't be read or
							// decoded, which sends the host on to its next entry.
							applyTexture(new Texture(Gdx.files.external("sollarel/" + fileName)));
						}
						catch(Exception e) {
							host.owner.listener.onAdFailed(AdType.GBIcon, "ERROR_CREATING_TEXTURE");
							host.showNext();
						}
					}
				});
			}
		}
		else {
			sprite = null;
			host.owner.listener.onAdFailed(AdType.GBIcon, "NO_MORE_ADS");
		}
	}
	
	/**
	 * The sprite is square, size by size, with its origin at the centre. A show requested before
	 * loading finished starts updating the host here.
	 */
	private void applyTexture(Texture texture) {
		// Linear filtering for both minifying and magnifying keeps the icon smooth, since its
		// drawn size is set by size rather than its pixel size.
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// loadNextAd already cleared sprite, so this fires only when another texture was applied
		// since the last loadNextAd; that earlier texture is released.
		if(sprite != null) sprite.getTexture().dispose();
		sprite = new Sprite(texture);
		sprite.setSize(size, size);
		sprite.setOrigin(size / 2, size / 2);
		
		// The anchor point is the centre of the UI camera's world, given for both axes.
		setAlignment(horizontalAlign, verticalAlign, BaseScreen.uiCamera.worldWidth / 2, BaseScreen.uiCamera.worldHeight / 2);
		
		if(showWhenReady) host.setUpdating(true);
	}
	
	public static float pulseSpeed = 0.015f;
	/**
	 * Alpha used when drawing. IconAdView.draw moves it by pulseSpeed in pulseDirection.
	 */
	public float pulseAlpha;
	public int pulseDirection = 1;
	
	public void setAlignment(Anchor horizontal, Anchor vertical, float centerX, float centerY) {
		horizontalAlign = horizontal;
		verticalAlign = vertical;
		position.set(Align.resolve(horizontal, centerX, centerX, 0), Align.resolve(vertical, centerY, centerY, 0));
		
		// Without a sprite only the anchors and position are stored; applyTexture calls this again
		// once a sprite exists.
		if(sprite != null) {
			float x = position.x;
			float y = position.y;
			
			// RIGHT shifts left by the full width, CENTER by half, LEFT not at all. With size 90
			// and CENTER at x 400, x becomes 355.
			switch(horizontalAlign) {
			case LEFT:
				break;
			case RIGHT:
				x -= sprite.getWidth();
				break;
			case CENTER:
				x -= sprite.getWidth() / 2;
				break;
			}
			
			// TOP shifts down by the height, CENTER by half. Any other anchor leaves y unchanged.
			switch(verticalAlign) {
			case TOP:
				y -= sprite.getHeight();
				break;
			case CENTER:
				y -= sprite.getHeight() / 2;
				break;
			}
			
			// These offsets are static, so they move every icon, and they apply after anchoring.
			x += offsetX;
			y += offsetY;
			
			sprite.setPosition(x, y);
		}
	}
	
	public boolean containsPoint(float x, float y) {
		// The bounding rectangle is computed from the sprite's transformed vertices, so scaling or
		// rotating the sprite also changes the hit area. While no icon is loaded every point
		// misses.
		return sprite == null ? false : sprite.getBoundingRectangle().contains(x, y);
	}
}
