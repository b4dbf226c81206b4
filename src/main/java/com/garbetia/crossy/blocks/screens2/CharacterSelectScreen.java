/*
 * Runs a character picker with a scrolling carousel of character icons. Dragging moves the
 * carousel and snaps its selected index, and each change calls onComplete, which swaps the play
 * button between its unlocked and locked sprites. Tapping play saves an unlocked choice to
 * GameState and Prefs and closes the screen. A locked one opens a confirmation panel if at least
 * 99 coins are available, or an insufficient-coins panel if not. The confirmingUnlock and
 * insufficientCoins flags decide which buttons the three touch handlers test and which overlay
 * draw paints. Both are set only from the main view, so at most one is on at a time.
 */
package com.garbetia.crossy.blocks.screens2;

import com.app.camera.Align;
import com.game.core.Prefs;
import com.game.core.Updatable;
import com.a.h.PulseButton;
import com.a.h.TextLabel;
import com.a.h.Widget;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.garbetia.crossy.blocks.BlocksGame;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;
import com.garbetia.crossy.blocks.b.ShineEffect;

public final class CharacterSelectScreen extends Updatable implements ShineEffect.Callback {
	public ShineEffect carousel;
	private GameState save = GameState.getInstance();
	/**
	 * Coin count shown on screen; it is refreshed in setUpdating and after an unlock, not on every
	 * frame.
	 */
	private int coins = save.totalCoins;
	/**
	 * Set when play is tapped on a locked character with fewer than 99 coins.
	 */
	private boolean insufficientCoins;
	/**
	 * Set when play is tapped on a locked character and 99 or more coins are available.
	 */
	private boolean confirmingUnlock;
	public SelectListener listener;
	
	public Widget playButton;
	public Widget closeButton; 
	
	/**
	 * Index 0 sits in the main view and index 1 sits in the insufficient-coins panel.
	 */
	public PulseButton[] playButtons = new PulseButton[2]; 
	
	public GameAssets assets = GameAssets.instance;
	
	private float textX = 50;
	public float textY;
	
	public Sprite[] characterSprites;
	private Sprite background;
	
	/**
	 * Last touch point of a drag; it is reset on every drag event, so each move is measured from
	 * the previous event.
	 */
	private Vector2 dragStart = new Vector2();
	private boolean dragging;
	
	public Sprite panel;
	public Widget nextButton;
	public TextLabel confirmText;
	
	public CharacterSelectScreen(float centerX, float centerY) {
		
		carousel = new ShineEffect(centerX, centerY);
		// With this as the listener, every selection change in the carousel runs onComplete.
		carousel.listener = this;
		
		titleSprite = new Sprite(assets.coin);
		
		panel = new Sprite(assets.popUp);
		panel.setSize(400, 320);
		
		confirmText = new TextLabel(assets.smallFont, " Are u sure ?");
		insufficientText = new TextLabel(assets.smallFont, "Insufficient Coin");

		okButton = new Widget(assets.okIcons[1],"okB");
		okButton.updateHoverSprite();
		okButton.setOffset(0, -80);
	
		playButtons[1] = new PulseButton(assets.videoIcons[1], "play");
		
		playButtons[1].setOffset(70, -80);	
		playButtons[1].updateHoverSprite();
		
		nextButton = new Widget(assets.close, "next");
		nextButton.updateHoverSprite();
		// Places the close icon in the panel's top-right corner; for a 60-unit square icon on the
		// 400 by 320 panel the offset is (170, 130).
		nextButton.setOffset(panel.getWidth() /2 - assets.close.getWidth() / 2 
				, panel.getHeight() / 2 - assets.close.getHeight() / 2);
		
		characterSprites = new Sprite[assets.characterIcons.length];
		
		// characterNames must have at least as many entries as characterIcons, or this loop
		// throws.
		for(int i = 0; i < assets.characterIcons.length; i++){
			carousel.add(new Sprite(assets.characterIcons[i]));
			characterSprites[i] = new Sprite(assets.characterNames[i]);
		}
		
		background = new Sprite(assets.bar);
		background.setSize(854, 854);
		// Tints the background to RGB 34, 130, 120 out of 255.
		background.setColor(34/255f, 130f/255, 120f/255, 1);
		
		
		playButton = new Widget(assets.characterPlay[0], "play");
		playButton.setOffset(-90, -30);
		playButton.updateHoverSprite();
		
		closeButton = new Widget(assets.back, "play");
		closeButton.setOffset(60, 60);
		closeButton.updateHoverSprite();
		
		playButtons[0] = new PulseButton(assets.videoIcons[0], "play");
		
		playButtons[0].setOffset(-90, 60);
		playButtons[0].updateHoverSprite();
	}

	@Override
	public void onPause() {
		
	}
	
	/**
	 * Runs for both showing and hiding. It first moves the carousel back to the saved character
	 * and re-reads the coin total, then picks a banner call by direction and always shows the
	 * top-right banner.
	 */
	@Override
	public void setUpdating(boolean updating) {
		super.setUpdating(updating);
		
		carousel.setSelectedIndex(GameState.getInstance().character);
		coins = save.totalCoins;
		
		if (updating) {
			GameState.getInstance().gameData.showBannerAd(true, "right");
		
		} else {
			GameState.getInstance().gameData.showStoredMessage(true);
		}
		
		GameState.getInstance().gameData.showTopRightBanner(true);
		
	}
	
	@Override
	public void update(float dt) {
		
	}
	
	@Override
	public boolean touchDown(int pointer) {
		// Uses tmpVector as the touch point and consumes every touch while the screen is visible.
		if (updating) {
			
			if (confirmingUnlock) {
				if (nextButton.touchDown(tmpVector.x, tmpVector.y, pointer)){
					assets.clickSound.play();
				} else if (okButton.touchDown(tmpVector.x, tmpVector.y, pointer)) {
					assets.clickSound.play();
				}
			} 
			
			else if (insufficientCoins) {
				if(nextButton.touchDown(tmpVector.x, tmpVector.y, pointer)){
					assets.clickSound.play();
				} else if (playButtons[1].checkTouchDown()) {
					assets.clickSound.play();
				}
				
			} 
			
			else {
				if(playButton.touchDown(tmpVector.x, tmpVector.y, pointer)){
					assets.clickSound.play();
					
				}
				
				else if (closeButton.touchDown(tmpVector.x, tmpVector.y, pointer)) {
					assets.clickSound.play();
				}
				
				else if (playButtons[0].checkTouchDown()) {
					assets.clickSound.play();
				}
				
				
				else {

					// A touch that hits no button in the main view starts a drag.
					dragStart.x = tmpVector.x;
			    	dragStart.y = tmpVector.y;
			    	
			    	dragging = true;
					
				}
			}
			
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean touchDragged(int pointer) {
		
		if (updating) {
			
			if (dragging) {
				float xAmount = tmpVector.x - dragStart.x;
				float yAmount = tmpVector.y - dragStart.y;
				
				// Ignores moves of 3 units or less on both axes.
				if (Math.max(Math.abs(xAmount), Math.abs(yAmount)) > 3.0f) {
					
				
				// Takes the larger axis with its sign, so a move of (10, -4) gives 10.
				float amount = Math.abs(xAmount)>Math.abs(yAmount) ? xAmount : yAmount;
				
		        if (!confirmingUnlock && !insufficientCoins && updating) {
		            // Projects the drag onto the carousel's own axis through its normalized
		            // direction.
		            carousel.position.x += carousel.normalizedX * amount;
		            carousel.position.y += carousel.normalizedY * amount;
		            
		            // Keeps the position between the center and the center minus (count - 1)
		            // slots; with 10 sprites and spacingX 150 the x range is centerX - 1350 to
		            // centerX.
		            carousel.position.y = MathUtils.clamp(
		            		carousel.position.y, 
		            		carousel.centerY - ((carousel.sprites.size() -1 ) * carousel.spacingY), 
		            		carousel.centerY);
		            
		            carousel.position.x = MathUtils.clamp(
		            		carousel.position.x, 
		            		carousel.centerX - ((carousel.sprites.size() -1 ) * carousel.spacingX), 
		            		carousel.centerX);
		            
		            
		            carousel.layoutSprites();
		           
		            // Snap the selection once the carousel has moved past half a slot
		            if (carousel.position.x + (carousel.selectedIndex * carousel.spacingX) + carousel.spacingX * 0.5f < carousel.centerX) {
		                carousel.selectedIndex++;
		                
		                if (carousel.listener != null)
		                	carousel.listener.onComplete();
		                
		                carousel.setScale(carousel.scale);
		               
		            } else if (carousel.position.x + (carousel.selectedIndex * carousel.spacingX) - carousel.spacingX * 0.5f > carousel.centerX) {
		            	carousel.selectedIndex--;
		            	if (carousel.listener != null)
		                	carousel.listener.onComplete();
		                
		            	carousel.setScale(carousel.scale);
		            }
		            
		        }
				}
		        
			        dragStart.x = tmpVector.x;
			    	dragStart.y = tmpVector.y;
			}
				
			if (confirmingUnlock){
				if(nextButton.touchDragged(tmpVector.x, tmpVector.y, pointer)){
					
				} else  if(okButton.touchDragged(tmpVector.x, tmpVector.y, pointer)){
					
				} 
			} else  if (insufficientCoins){
				if(nextButton.touchDragged(tmpVector.x, tmpVector.y, pointer)){
					
				} else if(playButtons[1].checkTouchDragged()) {
				}
				
			} else {
				if(playButton.touchDragged(tmpVector.x, tmpVector.y, pointer)){
					
				} 
				 
				else if ( closeButton.touchDragged(tmpVector.x, tmpVector.y, pointer)){
					
				}
				
				else if(playButtons[0].checkTouchDragged()){
				}
			
			
		}
			
		 return true;
		}
		 
		 else {
			return false;
		 }
		 
	}

	@Override
	public boolean touchUp(int pointer) {
		
		if (updating) {
			// Any release ends a drag, whether or not a button was hit.
			dragging = false;
			if (confirmingUnlock){
				if(nextButton.touchUp(tmpVector.x, tmpVector.y, pointer)){
					confirmingUnlock = false;
				} else  if(okButton.touchUp(tmpVector.x, tmpVector.y, pointer)){
					confirmingUnlock = false;
					// The unlock price matches the 99-coin check made when play is tapped.
					save.addCoins(-99);
					coins = save.totalCoins;
					
					save.unlockedCharacters[carousel.selectedIndex] = true;
					// Persists the unlock under a key ending in the character's index.
					Prefs.putBoolean("IS_CHARACTERUNLOCK" + carousel.selectedIndex, save.unlockedCharacters[carousel.selectedIndex]);
					
					// Refreshes the play button to its unlocked sprite now that the flag is set.
					onComplete();
				} 
				
			} else  if (insufficientCoins){
				if(nextButton.touchUp(tmpVector.x, tmpVector.y, pointer)){
					insufficientCoins = false;
				} else if(playButtons[1].checkTouchUp()) {
					insufficientCoins = false;
					save.gameData.dismiss();
				}
				
			} else {
				if(playButton.touchUp(tmpVector.x, tmpVector.y, pointer)){
					
					BlocksGame.platform.log("characterList.getSelectedIndex() " + carousel.selectedIndex);
				    // Only an unlocked character can be chosen; 99 coins exactly is enough to open
				    // the confirmation.
				    if (save.unlockedCharacters[carousel.selectedIndex]) {
				    	GameState state = GameState.getInstance();
				    	int index = carousel.selectedIndex;
				    	BlocksGame.platform.log("character " + index);
				    	state.character = index;
				    	Prefs.putInt("CHARACTER", state.character);
				    	
				    	// Hides the screen first, then reports state 0 to the listener.
				    	setUpdating(false);
				    	if (listener != null)
				    		listener.setState(0);
	                }  else if (save.totalCoins >= 99) {
	                	confirmingUnlock = true;
	                } else {
	                	insufficientCoins = true;
	                }
				} 
				 
				else if ( closeButton.touchUp(tmpVector.x, tmpVector.y, pointer)){
					setUpdating(false);
				}
				
				else if(playButtons[0].checkTouchUp()){
					GameState.getInstance().gameData.dismiss();
				}
			}
			 
			 return true;
		} else {
			return false;
		}
	}
	
	

	@Override
	public boolean onBack() {
		// Back closes the open panel first, and hides the screen only from the main view; it is
		// consumed only while visible.
		if (updating) {
			if (insufficientCoins) {
				insufficientCoins = false;
			} else if (confirmingUnlock) {
				confirmingUnlock = false;
			} else {
				setUpdating(false);
			}
			return true;
		} else {
			return false;
		}
		
	}
	
	@Override
	public void onHide() {
		
	}
	
	@Override
	public void onResume() {
		
	}
	
	public Sprite titleSprite;
	public Widget okButton;
	
	
	@Override
	public void draw(float dt) {
		if (updating) {
		
			// Draw order sets the layering: background, highlight, carousel, coin count, name,
			// then buttons, with either panel last so it covers all of them.
			background.draw(batch);
			
			// Center the highlight on the currently selected character
			Sprite selected = carousel.sprites.get(carousel.selectedIndex);
			Sprite highlight = assets.selecter;
			highlight.setPosition(
					Align.resolve(Align.Anchor.CENTER, selected.getX() + selected.getWidth() / 2, selected.getWidth() / 2, 0 - highlight.getWidth() / 2),
					Align.resolve(Align.Anchor.CENTER, selected.getY() + selected.getHeight() / 2, selected.getHeight() / 2, 0 - highlight.getHeight() / 2));
			
			carousel.sprite.draw(batch);
			assets.selecter.draw(batch);
			
			carousel.draw(batch);
			
			assets.smallFont.draw(batch, coins + "", textX, textY);
			titleSprite.draw(batch);
			
			// Shows the name sprite matching the carousel's current selection.
			characterSprites[carousel.selectedIndex].draw(batch);
			
			playButton.draw(batch);
			closeButton.draw(batch);
			
			playButtons[0].draw(batch);
			
				if (confirmingUnlock) {
		
					// The mask goes down before the panel so the panel sits above a covered main
					// view.
					assets.mask.draw(batch);
					
					panel.draw(batch);
					
					assets.alert.draw(batch);
					okButton.draw(batch);
					
					nextButton.draw(batch);
					
					confirmText.draw(batch);
					
				}
	
			
				if (insufficientCoins) {
					
					assets.mask.draw(batch);
					
					panel.draw(batch);
					
					assets.alert.draw(batch);
					
					playButtons[1].draw(batch);
					assets.earnIcons[1].draw(batch);
					
					nextButton.draw(batch);
					insufficientText.draw(batch);

				} 
			
		}
		
	}
	
	public TextLabel insufficientText;


	/**
	 * Runs on every carousel index change and after an unlock, and chooses the play button sprite
	 * from that character's unlock flag.
	 */
	@Override
	public void onComplete() {
		if (save.unlockedCharacters[carousel.selectedIndex]) {
			playButton.setSprite(assets.characterPlay[0]);
			playButton.updateHoverSprite();
		} else {
			playButton.setSprite(assets.characterPlay[1]);
			playButton.updateHoverSprite();
		}
		
		assets.clickSound.play();
		
	}
	
	/**
	 * Told the new state once a character has been chosen and the screen has hidden itself.
	 */
	public interface SelectListener {
		
		public void setState(int state);
		
	}
}
