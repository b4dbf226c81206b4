/*
 * Shows a pulsing icon ad and turns taps on it into ad clicks. It mirrors the banner view: the
 * AdManager owner supplies the playlist, listener and openAd, and the IconAd holds the sprite,
 * alignment and hit area. Drawing and touches are gated by updating, which setUpdating clears when
 * no sprite is loaded. Every click moves to the next playlist entry and reloads the icon.
 */
package com.app.bubble;

import com.app.ads.HouseAdListener.AdType;
import com.app.ads.AdManager;
import com.app.ads.LinkList;
import com.app.ads.IconAd;
import com.game.core.BaseScreen;
import com.game.core.Updatable;
import com.badlogic.gdx.math.MathUtils;

/**
 * Hosts an IconAd. It is drawn pulsing and hit-tested only while updating.
 */
public final class IconAdView extends Updatable {
	public int index;
	
	public AdManager owner;
	
	public IconAd icon;
	
	public LinkList playlist;
	
	public IconAdView(AdManager owner) {
		this.owner = owner;
		icon = new IconAd(this);
	}
	
	public void show() {
		
	}
	
	public void hide() {
		
	}
	
	public void dispose() {
		
	}
	
	@Override
	public void onResize(int width, int height) {
		// Re-aligns the icon around the new UI world centre with its current anchors.
		icon.setAlignment(icon.horizontalAlign, icon.verticalAlign, BaseScreen.uiCamera.worldWidth / 2, BaseScreen.uiCamera.worldHeight / 2);
		super.onResize(width, height);
	}
	
	@Override
	public void draw(float delta) {
		if(updating) {
			if(icon.sprite != null) {
				// pulse the icon's alpha between 0.7 and 1
				icon.pulseAlpha += IconAd.pulseSpeed * icon.pulseDirection;
				icon.pulseAlpha = MathUtils.clamp(icon.pulseAlpha, 0.7f, 1f);
				// For example, with a step of 0.05, alpha 0.98 rises to 1.03, is clamped to 1, and
				// the direction flips to -1.
				if(icon.pulseAlpha >= 1f) icon.pulseDirection = -1;
				else if(icon.pulseAlpha <= 0.7f) icon.pulseDirection = 1;
				icon.sprite.draw(batch, icon.pulseAlpha);
			}
		}
	}

	@Override
	public void update(float delta) {
		
	}

	@Override
	public boolean touchDown(int pointer) {
		return updating ? icon.containsPoint(tmpVector.x, tmpVector.y) : false;
	}

	@Override
	public boolean touchDragged(int pointer) {
		return updating ? icon.containsPoint(tmpVector.x, tmpVector.y) : false;
	}

	@Override
	public boolean touchUp(int pointer) {
		if(updating) {
			if(icon.containsPoint(tmpVector.x, tmpVector.y)) {
				IconAdView view = icon.host;
				view.owner.listener.onAdClicked(AdType.GBIcon, view.playlist.getLink(view.index));
				view.owner.openAd(AdType.GBIcon, view.playlist, view.index);
				// Checked before showNext raises the index. With 4 links, index 4 is past the end,
				// so the icon stops updating.
				if(view.index > view.playlist.links.size() - 1) view.setUpdating(false);
				// Unlike the other views, there is no advanceOnTap flag, so each click advances.
				showNext();
				return true;
			}
		}
		return false;
	}

	@Override
	public void setUpdating(boolean value) {
		// showWhenReady keeps the request even when the missing sprite forces updating off below.
		icon.showWhenReady = value;
		super.setUpdating(value);
		if(updating && icon.sprite == null) {
			super.setUpdating(false);
			AdManager.getInstance().listener.onAdFailed(AdType.GBIcon, "Sprite Null");
		}
	}

	public void showNext() {
		// The next icon is the entry one past the index that skipUnavailable returns.
		index = owner.skipUnavailable(playlist, index);
		index++;
		icon.loadNextAd();
	}

	@Override
	public boolean onBack() {
		return false;
	}
}
