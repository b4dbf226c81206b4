package com.app.bubble;

import com.app.ads.HouseAdListener.AdType;
import com.app.ads.AdManager;
import com.app.ads.FullAd;
import com.app.ads.LinkList;
import com.game.core.BaseScreen;
import com.game.core.Updatable;

/**
 * Hosts a modal fullscreen ad with a dimming mask and a close button. While updating, every touch
 * is consumed. A press on the ad arms it, dragging off disarms it, and releasing on it opens the
 * link. Releasing on the close button hides the view and can queue the next ad. setUpdating also
 * records whether the ad should appear once it has loaded, while showFullscreen only switches
 * visibility.
 */
public final class FullscreenAdView extends Updatable {
	public LinkList playlist;
	
	public int index;
	
	public AdManager owner;
	
	public FullAd ad;
	
	public boolean advanceOnTap = true;
	
	public FullscreenAdView(AdManager owner) {
		this.owner = owner;
		ad = new FullAd(this);
	}
	
	public void show() {
		
	}
	
	public void hide() {
		
	}
	
	public void dispose() {
		
	}
	
	@Override
	public void onResize(int width, int height) {
		// The mask covers the whole UI world, and layout re-fits the ad to the new size.
		ad.maskSprite.setSize(BaseScreen.uiCamera.worldWidth, BaseScreen.uiCamera.worldHeight);
		ad.layout();
		super.onResize(width, height);
	}
	
	@Override
	public void draw(float delta) {
		if(updating) {
			if(ad.adSprite != null) {
				// while pressed, the background is drawn over the ad
				if(!ad.pressed) ad.maskSprite.draw(batch);
				ad.adSprite.draw(batch);
				if(ad.pressed) ad.maskSprite.draw(batch);
				// The close button is drawn last, so it stays visible above both the ad and the
				// mask.
				ad.closeButton.draw(batch);
			}
		}
	}

	@Override
	public void update(float delta) {
		
	}

	@Override
	public boolean touchDown(int pointer) {
		if(updating) {
			float x = tmpVector.x;
			float y = tmpVector.y;
			// The close button gets the touch first. The ad is armed only if the button does not
			// take it and the point lies on the ad.
			if(!ad.closeButton.touchDown(x, y, pointer) && ad.hitTest(x, y)) ad.pressed = true;
			// Returns true even outside the ad, so input below a visible fullscreen ad is blocked.
			return true;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int pointer) {
		if(updating) {
			float x = tmpVector.x;
			float y = tmpVector.y;
			// Dragging off the ad disarms it, so a later release there does not count as a click.
			if(!ad.closeButton.touchDragged(x, y, pointer) && !ad.hitTest(x, y)) ad.pressed = false;
			return true;
		}
		return false;
	}

	@Override
	public boolean touchUp(int pointer) {
		if(updating) {
			float x = tmpVector.x;
			float y = tmpVector.y;
			boolean closed;
			if(ad.closeButton.touchUp(x, y, pointer)) {
				closed = true;
			}
			else if(ad.pressed && ad.hitTest(x, y)) {
				ad.pressed = false;
				FullscreenAdView host = ad.owner;
				host.owner.listener.onAdClicked(AdType.GBFull, host.playlist.getLink(host.index));
				host.owner.openAd(AdType.GBFull, host.playlist, host.index);
				closed = false;
			}
			else {
				ad.pressed = false;
				closed = false;
			}
			if(closed) {
				setUpdating(false);
				// Only a close queues the next ad, and only when advanceOnTap is set.
				if(advanceOnTap) showNext();
			}
			return true;
		}
		return false;
	}

	@Override
	public void setUpdating(boolean value) {
		ad.showOnLoad = value;
		// showOnLoad takes the requested value even if showFullscreen then refuses to show because
		// no sprite exists.
		showFullscreen(value);
	}
	
	public void showFullscreen(boolean value) {
		super.setUpdating(value);
		if(updating && ad.adSprite == null) {
			super.setUpdating(false);
			// Reports the failure through the AdManager singleton, not through the owner field.
			AdManager.getInstance().listener.onAdFailed(AdType.GBFull, "Sprite Null active " + updating);
		}
	}
	
	public void showNext() {
		index = owner.skipUnavailable(playlist, index);
		index++;
		ad.load();
	}

	@Override
	public boolean onBack() {
		// Back is claimed only while the ad is showing.
		return updating;
	}
}
