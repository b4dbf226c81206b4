/*
 * Holds the shared state for house ads: the platform callbacks, one downloader, two shared
 * sprites, this app's tag and four ad views, each given this manager in its constructor. init must
 * run before getInstance returns anything but null. It must also run where textures can be
 * created, because the constructor loads two textures. The views call back through the manager to
 * log, to skip unwanted playlist entries and to open a store link.
 */
package com.app.ads;

import com.app.bubble.BannerAdView;
import com.app.bubble.BubbleScreen;
import com.app.bubble.FullscreenAdView;
import com.app.bubble.IconAdView;
import com.game.core.PlatformServices;
import com.app.camera.Align;
import com.a.g.Downloader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public final class AdManager {

  /**
   * Read once when the class loads. The ad classes append sub-paths directly to this value, so it
   * needs a trailing slash.
   */
  public static String baseUrl = System.getProperty("adserver.url", "http://adserver.example/");
  private static AdManager instance;

  public final HouseAdListener listener;

  public Downloader downloader = new Downloader((byte) 0);
  public final PlatformServices gameContext;

  public Sprite bubbleSprite;
  public Sprite downloadSprite;
  public final String appTag;

  public BannerAdView rotator;
  public IconAdView iconSlot;
  public BubbleScreen bubbleSlot;
  public FullscreenAdView fullSlot;
  public Align layout = new Align();

  private AdManager(PlatformServices gameContext, String appTag) {
    this.gameContext = gameContext;
    // The platform object must also implement HouseAdListener, or this cast throws
    // ClassCastException.
    this.listener = (HouseAdListener) gameContext;
    this.appTag = appTag;

    bubbleSprite = new Sprite(new Texture("full/bubble.png"));
    downloadSprite = new Sprite(new Texture("full/download.png"));

    rotator = new BannerAdView(this);
    iconSlot = new IconAdView(this);
    bubbleSlot = new BubbleScreen(this);
    fullSlot = new FullscreenAdView(this);
  }

  public static AdManager getInstance() {
    return instance;
  }

  public static void init(PlatformServices gameContext, String appTag) {
    instance = new AdManager(gameContext, appTag);
  }

  // skips entries of this app and those already installed, never past the last one
  public final int skipUnavailable(LinkList links, int idx) {
    while (idx < links.links.size() - 1 && links.matchesAt(idx, appTag)) {
      idx++;
    }
    // Own-app entries are skipped first and installed ones second, and the index always stops at
    // the last entry even if that entry matches.
    while (idx < links.links.size() - 1 && listener.isAppInstalled(links.getPkgName(idx))) {
      idx++;
    }
    return idx;
  }

  public final void openAd(HouseAdListener.AdType kind, LinkList links, int index) {
    listener.openInStore(kind, links.getLink(index));
  }

  public final void log(String message) {
    gameContext.log(message);
  }
}
