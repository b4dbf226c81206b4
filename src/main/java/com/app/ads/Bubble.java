/*
 * Models one floating ad bubble made of a frame sprite, an optional ad image and a download icon,
 * all centered on position. The bubble moves by velocity at a random speed of 50 to 80. The
 * constructor takes its entry from the screen's store list and loads the image from the adcache
 * folder or downloads and caches it, as the banner does, but it neither skips entries nor retries
 * on failure. Touch handling expects touchDown, touchDragged and touchUp in that order. A press on
 * the circle starts a drag, a step larger than two units marks it as moved, and a release without
 * movement opens the ad and removes the bubble from its stack.
 */
package com.app.ads;

import com.app.bubble.BubbleScreen;
import com.a.g.NoOpDownloadListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import java.io.File;
import java.io.IOException;

public final class Bubble {

  /**
   * Fixed for the bubble's life. Velocity is rebuilt from it after moveTo, steer and every
   * release.
   */
  public final float speed;
  public BubbleScreen owner;
  public Vector2 position = new Vector2();
  public Vector2 velocity = new Vector2();

  public Sprite bubbleSprite;
  public Sprite adSprite;
  public Sprite iconSprite;
  public float radius;
  public Circle bounds;

  public int index = 0;
  public boolean paused;
  private float padding = 3;
  public boolean dragging;
  private float dragOffsetX;
  private float dragOffsetY;
  public float wobbleProgress;
  public float wobbleAmount;
  private float halfWidth;
  private float iconHalfWidth;
  private float lastX;
  private float lastY;
  private float deltaX;
  private float deltaY;
  public float holdTime;
  public float alpha;
  public int fadeDirection;
  public float wobbleStep;
  public float wobbleStretchX;
  public float wobbleStretchY;
  public float wobbleDirection;
  public int wobbleCount;
  public boolean wobbling;
  public boolean selected;
  public float bounceX;
  public float bounceY;
  public boolean iconMode;
  String imageName;
  private boolean moved;

  public Bubble(BubbleScreen owner, int index) {
    this.alpha = MathUtils.random(1f);
    this.fadeDirection = 1;
    this.wobbleStep = 0.06f;
    this.wobbleStretchX = 0.4f;
    this.wobbleStretchY = 0.4f;
    this.wobbleDirection = 1.0f;
    this.wobbleCount = 0;
    this.owner = owner;
    speed = MathUtils.random(50f, 80f);
    // Horizontal speed is 80 to 100 percent of speed and vertical speed equals it, so speed 60
    // starts at x between 48 and 60 and y of 60.
    velocity.set(speed * MathUtils.random(0.8f, 1f), speed);
    bubbleSprite = new Sprite(owner.owner.bubbleSprite);
    iconSprite = new Sprite(owner.owner.downloadSprite);
    iconHalfWidth = iconSprite.getWidth() / 2;
    bounds = new Circle();
    // radius is still zero at this point. tryTouch refreshes the bounds before every hit test, so
    // the real radius is used there.
    updateBounds();
    // The touch radius is half the frame width less 3 units of padding, so a 100-wide frame
    // responds within 47 units of its center.
    radius = (bubbleSprite.getWidth() / 2) - padding;
    this.index = index;
    this.dragging = false;
    this.moved = false;
    adSprite = null;
    String name;
    // An index outside the store list reports NO_MORE_ADS and leaves adSprite null, which both
    // placement methods tolerate.
    if (owner.store.links.size() > 0 && this.index <= owner.store.links.size() - 1) {
      name = owner.store.getName(this.index);
    } else {
      name = null;
    }
    if (name == null) {
      adSprite = null;
      this.owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBMore, "NO_MORE_ADS");
    } else {
      // For example, name abc with ad id 7 gives i_abc_7.png, fetched from the more images folder.
      imageName = "i_" + name + "_" + owner.store.getAdId(this.index) + ".png";
      String path = "adcache/" + imageName;
      FileHandle cacheFile = Gdx.files.external(path);
      if (!isInCache(cacheFile)) {
        adSprite = null;
        this.owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBMore, "INVALID_FILE_NAME");
      } else if (!cacheFile.exists()) {
        owner.owner.log(imageName + " doesn't exists");
        owner.owner.downloader
            .download(AdManager.baseUrl + "css/images/more/", imageName, new NoOpDownloadListener() {
              @Override
              public final void onTexture(Texture texture) {
                Bubble.this.owner.owner.listener.onAdLoaded(HouseAdListener.AdType.GBMore, imageName);
                setTexture(texture);
              }

              @Override
              public final void onFailed(String message) {
                // A failed download only reports the failure, and the bubble keeps showing its
                // frame without an ad image.
                adSprite = null;
                Bubble.this.owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBMore, message);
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
        owner.owner.listener.onAdLoaded(HouseAdListener.AdType.GBMore, imageName);
        // The texture is created on the rendering thread, and loaded has already been reported by
        // the time it runs.
        Gdx.app.postRunnable(new Runnable() {
          @Override
          public final void run() {
            String path = "adcache/" + imageName;
            try {
              setTexture(new Texture(Gdx.files.external(path)));
            } catch (Exception e) {
              Bubble.this.owner.owner.listener.onAdFailed(HouseAdListener.AdType.GBMore, "ERROR_CREATING_TEXTURE");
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

  /**
   * A hit on a selected bubble also clears its selection and notifies the screen with false.
   */
  private boolean tryTouch(float touchX, float touchY) {
    boolean didHit = false;
    updateBounds();
    if (bounds.contains(touchX, touchY)) {
      didHit = true;
      if (selected) {
        owner.notifyStateChanged(false);
        selected = false;
      }
    }
    return didHit;
  }

  public final void updateBounds() {
    bounds.set(position.x, position.y, radius);
  }

  final void setTexture(Texture texture) {
    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    adSprite = new Sprite(texture);
    // Half the ad width is used for both axes when placing, so the image is positioned as if it
    // were square.
    halfWidth = adSprite.getWidth() / 2;
  }

  /**
   * Like the constructor, this re-randomizes horizontal speed, and it also clears the selection.
   */
  public final void moveTo(float x, float y) {
    selected = false;
    position.set(x, y);
    velocity.set(speed * MathUtils.random(0.8f, 1f), speed);
    placeSprites();
  }

  /**
   * Acts only while wobbleCount is zero, and a started wobble raises it, so later calls change
   * neither wobbling nor direction. The horizontal flag selects direction -1, otherwise 1.
   */
  public final void wobble(boolean start, boolean horizontal) {
    if (wobbleCount == 0) {
      wobbling = start;
      if (wobbling) {
        wobbleCount++;
      }
      if (horizontal) {
        wobbleDirection = -1;
      } else {
        wobbleDirection = 1;
      }
    }
  }

  /**
   * In icon mode only the icon follows the frame. Otherwise only the ad image does, whereas
   * placeSprites moves all three.
   */
  public final void updateSprites() {
    bubbleSprite.setPosition(
        position.x - bubbleSprite.getWidth() / 2, position.y - bubbleSprite.getHeight() / 2);
    if (!iconMode) {
      if (adSprite != null) {
        adSprite.setPosition(position.x - halfWidth, position.y - halfWidth);
      }
    } else {
      iconSprite.setPosition(position.x - iconHalfWidth, position.y - iconHalfWidth);
    }
  }

  /**
   * Points velocity away from the other point at this bubble's speed: from (0,0) with the other at
   * (3,4), velocity becomes (-0.6,-0.8) times speed. If the points coincide, nor leaves a zero
   * vector, and the bubble stops.
   */
  public final void steer(float otherX, float otherY) {
    velocity.set(position.x - otherX, position.y - otherY);
    velocity.nor();
    velocity.scl(speed);
    if (position.x > otherX) {
      wobble(true, true);
    } else if (position.x < otherX) {
      wobble(true, true);
    }
    // When a horizontal wobble has just started, wobbleCount is already nonzero, so this vertical
    // call changes nothing.
    if (position.y > otherY) {
      wobble(true, false);
    } else if (position.y < otherY) {
      wobble(true, false);
    }
  }

  public final void placeSprites() {
    bubbleSprite.setPosition(
        position.x - bubbleSprite.getWidth() / 2, position.y - bubbleSprite.getHeight() / 2);
    if (adSprite != null) {
      adSprite.setPosition(position.x - halfWidth, position.y - halfWidth);
    }
    iconSprite.setPosition(position.x - iconHalfWidth, position.y - iconHalfWidth);
  }

  public final boolean touchDown(float x, float y) {
    boolean handled = true;
    if (tryTouch(x, y)) {
      // The screen records which store index was touched. touchUp later reads the link from that
      // index.
      owner.selectedIndex = index;
      // The grab offset keeps the bubble from jumping to center on the finger while it is dragged.
      dragOffsetX = x - position.x;
      dragOffsetY = y - position.y;
      lastX = x;
      lastY = y;
      dragging = true;
      moved = false;
    } else {
      handled = false;
    }
    return handled;
  }

  public final boolean touchUp(float x, float y) {
    boolean handled = false;
    if (dragging) {
      // A release throws the bubble along the sign of the last drag step at full speed on each
      // axis: a last step of (-5, 1) gives velocity (-speed, speed). A zero step counts as
      // positive.
      if (deltaX < 0) {
        velocity.x = -speed;
      } else {
        velocity.x = speed;
      }
      if (deltaY < 0) {
        velocity.y = -speed;
      } else {
        velocity.y = speed;
      }
      // A tap is a release inside the circle with no move above the threshold. The bubble then
      // leaves its stack, and the stack's count is resynced by hand.
      if (!moved && tryTouch(x, y)) {
        owner
            .owner
            .listener
            .onAdClicked(HouseAdListener.AdType.GBMore, owner.store.getLink(owner.selectedIndex));
        owner.owner.openAd(HouseAdListener.AdType.GBMore, owner.store, owner.selectedIndex);
        handled = true;
        dragging = false;
        moved = false;
        owner.manager.bubbles.remove(this);
        owner.manager.count = owner.manager.bubbles.size();
        return handled;
      }
    }
    dragging = false;
    moved = false;
    return handled;
  }

  public final boolean touchDragged(float x, float y) {
    boolean handled = true;
    if (dragging) {
      deltaX = x - lastX;
      deltaY = y - lastY;
      lastX = x;
      lastY = y;
      // Only the larger axis of each step is compared with 2 units, and once moved is set it stays
      // set until the touch ends.
      if (!moved) {
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
          if (Math.abs(deltaX) > 2f) {
            moved = true;
          }
        } else if (Math.abs(deltaY) > 2f) {
          moved = true;
        }
      }
      // Subtracting the grab offset keeps the touched point under the finger.
      position.set(x - dragOffsetX, y - dragOffsetY);
      updateSprites();
    } else {
      dragging = false;
      moved = false;
      handled = false;
    }
    return handled;
  }
}
