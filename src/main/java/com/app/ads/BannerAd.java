/*
 * Loads and positions one banner image for the owning banner view, using the current playlist
 * entry after unavailable entries are skipped. The image comes from the external adcache folder
 * when it is there. Otherwise it is downloaded, its raw bytes are written to the cache, and the
 * decoded texture arrives through the listener. Every outcome is reported to the listener as
 * loaded or failed, and a failed download asks the owner to advance with showNext. setTexture
 * swaps the sprite, centers it on screen, and starts the rotator updating only when pendingShow is
 * set.
 */
package com.app.ads;

import com.app.bubble.BannerAdView;
import com.game.core.BaseScreen;
import com.app.camera.Align;
import com.a.g.NoOpDownloadListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import java.io.File;
import java.io.IOException;

public final class BannerAd {

  public BannerAdView owner;
  public Sprite sprite;
  String fileName;
  public boolean pendingShow;
  private Vector2 position = new Vector2();
  public Align.Anchor horizontalAnchor = Align.Anchor.CENTER;
  public Align.Anchor verticalAnchor = Align.Anchor.BOTTOM;

  public BannerAd(BannerAdView owner) {
    this.owner = owner;
  }

  public final void load() {
    // Releases the previous banner's texture before the field is cleared, so repeated loads do not
    // hold on to old textures.
    if (sprite != null) sprite.getTexture().dispose();
    sprite = null;
    String name;
    // An empty playlist or an index past its end yields no name, and that path reports
    // NO_MORE_ADS.
    if (owner.playlist.links.size() > 0 && owner.index <= owner.playlist.links.size() - 1) {
      owner.index = owner.owner.skipUnavailable(owner.playlist, owner.index);
      name = owner.playlist.getName(owner.index);
    } else {
      name = null;
    }
    if (name == null) {
      sprite = null;
      owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBBanner, "NO_MORE_ADS");
    } else {
      // For example, name abc with ad id 7 gives b_abc_7.jpg, and the same name is used for the
      // cache file and the server request.
      fileName = "b_" + name + "_" + owner.playlist.getAdId(owner.index) + ".jpg";
      String path = "adcache/" + fileName;
      FileHandle cacheFile = Gdx.files.external(path);
      // A name whose resolved path leaves the adcache folder is rejected before any file check or
      // download.
      if (!isInCache(cacheFile)) {
        sprite = null;
        owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBBanner, "INVALID_FILE_NAME");
      } else if (!cacheFile.exists()) {
        owner.owner.log(fileName + " doesn't exists");
        owner.owner.downloader
            .download(AdManager.baseUrl + "css/images/banner/", fileName, new NoOpDownloadListener() {
              @Override
              public final void onTexture(Texture texture) {
                owner.owner.listener.onAdLoaded(HouseAdListener.AdType.GBBanner, fileName);
                setTexture(texture);
              }

              @Override
              public final void onFailed(String message) {
                sprite = null;
                owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBBanner, message);
                owner.showNext();
              }

              @Override
              public final void onBytes(String fileName, byte[] content) {
                if (Gdx.files.isExternalStorageAvailable()) {
                  FileHandle file = Gdx.files.external("adcache/" + fileName);
                  file.writeBytes(content, false);
                }
                super.onBytes(fileName, content);
              }
            });
      } else {
        owner.owner.log(fileName + " exists");
        // Loaded is reported before the texture exists. The texture is built in a posted runnable
        // so it is created on the rendering thread, and a decode error there reports
        // ERROR_CREATING_TEXTURE after loaded was already sent.
        owner.owner.listener.onAdLoaded(HouseAdListener.AdType.GBBanner, fileName);
        Gdx.app.postRunnable(new Runnable() {
          @Override
          public final void run() {
            String path = "adcache/" + fileName;
            try {
              setTexture(new Texture(Gdx.files.external(path)));
            } catch (Exception e) {
              owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBBanner, "ERROR_CREATING_TEXTURE");
            }
          }
        });
      }
    }
  }

  private static boolean isInCache(FileHandle file) {
    try {
      String base = Gdx.files.external("adcache").file().getCanonicalPath();
      // The canonical forms resolve dot segments. The appended separator stops a sibling folder
      // such as adcache2 from passing the prefix test.
      return file.file().getCanonicalPath().startsWith(base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * The anchor decides which edge or center of the sprite lands on the resolved point: with
   * CENTER, a 200-wide sprite at x 400 is drawn from 300. With no sprite yet, only the anchors and
   * point are stored, and setTexture places the sprite again once it exists.
   */
  public final void place(Align.Anchor horizontal, Align.Anchor vertical, float centerX, float centerY) {
    this.horizontalAnchor = horizontal;
    this.verticalAnchor = vertical;
    position.set(
        Align.resolve(horizontal, centerX, centerX, 0.0f),
        Align.resolve(vertical, centerY, centerY, 0.0f));
    if (sprite != null) {
      float x = position.x;
      float y = position.y;
      if (horizontalAnchor == Align.Anchor.CENTER) {
        x -= sprite.getWidth() / 2.0f;
      } else if (horizontalAnchor == Align.Anchor.RIGHT) {
        x -= sprite.getWidth();
      }
      if (verticalAnchor == Align.Anchor.TOP) {
        y -= sprite.getHeight();
      } else if (verticalAnchor == Align.Anchor.CENTER) {
        y -= sprite.getHeight() / 2.0f;
      }
      sprite.setPosition(x, y);
    }
  }

  final void setTexture(Texture texture) {
    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    if (sprite != null) sprite.getTexture().dispose();
    sprite = new Sprite(texture);
    place(horizontalAnchor, verticalAnchor,
        BaseScreen.uiCamera.worldWidth / 2.0f, BaseScreen.uiCamera.worldHeight / 2.0f);
    if (pendingShow) {
      // Updating starts only after a texture has arrived, so a show requested early takes effect
      // when the load finishes.
      owner.owner.rotator.setUpdating(true);
    }
  }

  /**
   * Touches count only once a sprite exists, tested against its axis-aligned bounds.
   */
  public final boolean hitTest(float touchX, float touchY) {
    return this.sprite != null && this.sprite.getBoundingRectangle().contains(touchX, touchY);
  }
}
