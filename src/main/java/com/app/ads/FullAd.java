/*
 * Shows one full-screen house ad over a mask with a close button, following the same pick, cache
 * or download flow as the banner. The file name adds an orientation letter taken from the UI
 * camera: l when the world is wider than it is tall, p otherwise. A loaded texture replaces the
 * old one and layout fits it into three quarters of the viewport. When showOnLoad is set, the
 * full-screen view then starts updating. A failed download asks the owner to move on to the next
 * entry.
 */
package com.app.ads;

import com.app.bubble.FullscreenAdView;
import com.game.core.BaseScreen;
import com.a.g.NoOpDownloadListener;
import com.a.h.Widget;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import java.io.File;
import java.io.IOException;

public final class FullAd {

  public FullscreenAdView owner;
  public Widget closeButton;
  public Sprite closeSprite;
  public Sprite adSprite;
  public Sprite maskSprite;
  private String imageName;

  public boolean loading;
  public boolean showOnLoad;
  public boolean pressed;
  /**
   * Static, so every instance shares it. It offsets the close button from the ad's lower-left
   * corner.
   */
  public static float padding = 40;

  public FullAd(FullscreenAdView owner) {
    this.owner = owner;
    Texture texture = new Texture("full/mask.png");
    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    this.maskSprite = new Sprite(texture);
    // The mask takes the UI world size at construction time, and layout only recenters it on the
    // camera.
    this.maskSprite.setSize(BaseScreen.uiCamera.worldWidth, BaseScreen.uiCamera.worldHeight);

    texture = new Texture("full/close.png");
    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    this.closeSprite = new Sprite(texture);
    // The button is always drawn at 40 by 40, whatever the texture size.
    this.closeSprite.setSize(40.0f, 40.0f);
    this.closeButton = new Widget(this.closeSprite, "close");
    this.closeButton.updateHoverSprite();
  }

  private void setTexture(Texture texture) {
    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    if (adSprite != null) adSprite.getTexture().dispose();
    adSprite = new Sprite(texture);
    layout();
    if (showOnLoad) {
      owner.owner.fullSlot.setUpdating(true);
    }
  }

  public final void load() {
    loading = false;
    if (adSprite != null) adSprite.getTexture().dispose();
    adSprite = null;
    String ownerName;
    // An empty playlist or an index past its end reports NO_MORE_ADS instead of loading.
    if (owner.playlist.links.size() > 0 && owner.index <= owner.playlist.links.size() - 1) {
      owner.index = owner.owner.skipUnavailable(owner.playlist, owner.index);
      ownerName = owner.playlist.getName(owner.index);
    } else {
      ownerName = null;
    }
    String orientation = BaseScreen.uiCamera.worldWidth > BaseScreen.uiCamera.worldHeight ? "l" : "p";
    if (ownerName == null) {
      adSprite = null;
      owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBFull, "NO_MORE_ADS");
    } else {
      // For example, name abc, ad id 7 in landscape gives f_abc_l_7.jpg.
      imageName = "f_" + ownerName + "_" + orientation + "_" + owner.playlist.getAdId(owner.index) + ".jpg";
      String path = "adcache/" + imageName;
      FileHandle cacheFile = Gdx.files.external(path);
      if (!isInCache(cacheFile)) {
        adSprite = null;
        owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBFull, "INVALID_FILE_NAME");
      } else if (!cacheFile.exists()) {
        owner.owner.log(imageName + " doesn't exists");
        owner.owner.downloader
            .download(AdManager.baseUrl + "css/images/full/", imageName, new NoOpDownloadListener() {
              @Override
              public final void onTexture(Texture texture) {
                // Unlike the banner, the sprite is built before loaded is reported, so listeners
                // see a ready ad.
                setTexture(texture);
                owner.owner.listener.onAdLoaded(HouseAdListener.AdType.GBFull, imageName);
              }

              @Override
              public final void onFailed(String message) {
                adSprite = null;
                owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBFull, message);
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
        owner.owner.log(imageName + " exists");
        owner.owner.listener.onAdLoaded(HouseAdListener.AdType.GBFull, imageName);
        // The texture is created on the rendering thread, and a decode error there reports failure
        // after loaded was already sent.
        Gdx.app.postRunnable(new Runnable() {
          @Override
          public final void run() {
            String path = "adcache/" + imageName;
            try {
              setTexture(new Texture(Gdx.files.external(path)));
            } catch (Exception e) {
              owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBFull, "ERROR_CREATING_TEXTURE");
            }
          }
        });
      }
    }
  }

  private static boolean isInCache(FileHandle file) {
    try {
      String base = Gdx.files.external("adcache").file().getCanonicalPath();
      return file.file().getCanonicalPath().startsWith(base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  public final boolean hitTest(float touchX, float touchY) {
    return this.adSprite != null && this.adSprite.getBoundingRectangle().contains(touchX, touchY);
  }

  public final void layout() {
    if (adSprite != null) {
      float w = adSprite.getWidth();
      float h = adSprite.getHeight();

      // fit into three quarters of the viewport, keeping the aspect ratio
      float maxWidth = BaseScreen.uiCamera.worldWidth * 0.75f;
      // On an 800 by 600 world the box is 600 by 450.
      float newHeight = BaseScreen.uiCamera.worldHeight * 0.75f;
      float ratioX = w / maxWidth;
      float ratioY = h / newHeight;
      float newWidth;
      // Wide image 1200 by 600: ratioX 2, scaled height 300 fits, so the result is 600 by 300. For
      // 1000 by 900 the scaled height 540 is too tall, so the width becomes 1000 divided by 2,
      // giving 500 by 450. Tall image 400 by 800 gives width 225 at height 450.
      if (w > h) {
        float scaledHeight = h / ratioX;
        if (scaledHeight > newHeight) {
          newWidth = w / ratioY;
        } else {
          newHeight = scaledHeight;
          newWidth = maxWidth;
        }
      } else {
        newWidth = w / ratioY;
        if (newWidth > maxWidth) {
          newHeight = h / ratioX;
          newWidth = maxWidth;
        }
      }
      adSprite.setSize(newWidth, newHeight);
      adSprite.setPosition(
          BaseScreen.uiCamera.position.x - adSprite.getWidth() / 2,
          BaseScreen.uiCamera.position.y - adSprite.getHeight() / 2);
      // The close button sits padding units inside the ad's lower-left corner, so it moves with
      // every resize.
      closeButton.setPosition(adSprite.getX() + padding, adSprite.getY() + padding);
      maskSprite.setPosition(
          BaseScreen.uiCamera.position.x - maskSprite.getWidth() / 2,
          BaseScreen.uiCamera.position.y - maskSprite.getHeight() / 2);
    }
  }
}
