/*
 * Shows a banner ad overlay on the UI camera and turns taps on it into ad clicks. The owning
 * AdManager supplies the playlist, the click listener and openAd, while the overlay holds the
 * sprite, anchors and hit area. The updating flag from Updatable gates drawing and all touch
 * handling, and setUpdating clears it again when no sprite is loaded. A tap opens the current
 * link, then showNext moves the index and asks the overlay to load the next entry.
 */
package com.app.bubble;

import com.app.ads.HouseAdListener.AdType;
import com.app.ads.AdManager;
import com.app.ads.BannerAd;
import com.app.ads.LinkList;
import com.app.camera.Align.Anchor;
import com.game.core.BaseScreen;
import com.game.core.Updatable;

public final class BannerAdView extends Updatable {
	public boolean advanceOnTap = true;
	
	public int index;
	
	public AdManager owner;
	
	public BannerAd overlay;
	
	public LinkList playlist;
	
	public BannerAdView(AdManager owner) {
		this.owner = owner;
		overlay = new BannerAd(this);
	}
	
	public void show() {
		
	}
	
	public void hide() {
		
	}
	
	public void dispose() {
		
	}
	
	@Override
	public void onResize(int width, int height) {
		// Re-places the overlay at the new UI world centre, keeping whatever anchors it already
		// had.
		overlay.place(overlay.horizontalAnchor, overlay.verticalAnchor, BaseScreen.uiCamera.worldWidth / 2, BaseScreen.uiCamera.worldHeight / 2);
		super.onResize(width, height);
	}
	
	@Override
	public void draw(float delta) {
		if(updating) {
			if(overlay.sprite != null) overlay.sprite.draw(batch);
		}
	}

	@Override
	public void update(float delta) {
		
	}
	
	public void setAlignment(Anchor horizontalAlign, Anchor verticalAlign, float centerX, float centerY) {
		overlay.place(horizontalAlign, verticalAlign, centerX, centerY);
	}

	@Override
	public boolean touchDown(int pointer) {
		// A touch counts as consumed only while updating and inside the overlay, so other input
		// passes through.
		return updating ? overlay.hitTest(tmpVector.x, tmpVector.y) : false;
	}

	@Override
	public boolean touchDragged(int pointer) {
		return updating ? overlay.hitTest(tmpVector.x, tmpVector.y) : false;
	}

	@Override
	public boolean touchUp(int pointer) {
		if(updating) {
			if(overlay.hitTest(tmpVector.x, tmpVector.y)) {
				// The listener, openAd and index check all act on the view that the overlay
				// reports as its owner.
				BannerAdView view = overlay.owner;
				view.owner.listener.onAdClicked(AdType.GBBanner, view.playlist.getLink(view.index));
				view.owner.openAd(AdType.GBBanner, view.playlist, view.index);
				// Runs before showNext raises the index. With 3 links, index 3 is past the last
				// entry, so the banner stops updating.
				if(view.index > view.playlist.links.size() - 1) view.setUpdating(false);
				if(advanceOnTap) showNext();
				return true;
			}
		}
		return false;
	}

	@Override
	public void setUpdating(boolean value) {
		// pendingShow records the request even when the sprite is missing and the view is switched
		// off just below.
		overlay.pendingShow = value;
		super.setUpdating(value);
		if(updating && overlay.sprite == null) {
			super.setUpdating(false);
			AdManager.getInstance().listener.onAdFailed(AdType.GBBanner, "Sprite Null");
		}
	}

	public void showNext() {
		// The index returned by skipUnavailable is moved one further, so the overlay loads the
		// entry after it.
		index = owner.skipUnavailable(playlist, index);
		index++;
		overlay.load();
	}

	@Override
	public boolean onBack() {
		return false;
	}
}
