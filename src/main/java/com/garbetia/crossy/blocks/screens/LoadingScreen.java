/*
 * Boots the game and shows a splash while resources load. The constructor creates the shared
 * GameState and configures the booster and ad managers. It starts house-ad playlist downloads for
 * the icon, bubble and fullscreen slots, plus the banner on desktop only, and queues every atlas,
 * font and sound in an AssetManager. Each update call advances that loader, and draw paints the
 * logo and a bar that follows its progress. When the queue is done, update wraps the loaded assets
 * in GameAssets, registers tween accessors, builds the help, main menu and free-coins screens,
 * requests a fullscreen ad and switches to GameScreen.
 */
package com.garbetia.crossy.blocks.screens;

import aurelienribon.tweenengine.Tween;
import com.app.ads.HouseAdListener;
import com.app.ads.AdManager;
import com.app.ads.LinkList;
import com.app.ads.IconAd;
import com.app.bubble.BannerAdView;
import com.app.bubble.BannerLoadListener;
import com.app.bubble.BubbleDownloadListener;
import com.app.bubble.BubbleScreen;
import com.app.bubble.FullscreenAdView;
import com.framework.ads.views.FullscreenLoadListener;
import com.app.bubble.IconAdView;
import com.app.bubble.IconLoadListener;
import com.app.camera.Align;
import com.game.core.BaseScreen;
import com.game.booster.BoosterManager;
import com.game.booster.BoosterUpdater;
import com.a.g.Downloader;
import com.a.h.ButtonGroup;
import com.a.h.a.SpriteFrames;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.garbetia.crossy.blocks.BlocksGame;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;
import com.garbetia.crossy.blocks.a.RatePopup;
import com.garbetia.crossy.blocks.a.RatePopupController;
import com.garbetia.crossy.blocks.b.ActorAccessor;
import com.garbetia.crossy.blocks.b.FloatHolder;
import com.garbetia.crossy.blocks.b.FloatHolderAccessor;
import com.garbetia.crossy.blocks.b.SpriteAccessor;
import com.garbetia.crossy.blocks.b.Vector2Accessor;
import com.garbetia.crossy.blocks.screens2.FreeCoinsPopup;
import com.garbetia.crossy.blocks.screens2.HelpScreen;
import com.garbetia.crossy.blocks.screens2.MainMenuScreen;

public final class LoadingScreen extends BaseScreen {
	/**
	 * Built from the splash atlas's base and fill sprites; draw writes the loader's progress
	 * fraction into its baseScale every frame.
	 */
	private SpriteFrames loadingBar;
	private Sprite logoSprite;
	/**
	 * Holds the whole queue; update hands it to GameAssets once loading finishes.
	 */
	private AssetManager assets;
	
	private Align align = new Align();
 	
    public LoadingScreen() {
       
    	 // Creates the singleton first, because every getInstance call below and in later screens
    	 // depends on it.
    	 GameState.createInstance();
           
           RatePopupController controller = GameState
                   .getInstance().gameData;
           // Points the controller back at the game state before its actions are initialised.
           controller.screen = GameState.getInstance();
           controller.actions.init();
           
		  BoosterManager.logEnabled = false;
          BoosterManager.debugLogging = false;
          BoosterUpdater.instance = new BoosterUpdater(GameState.MISSING_MSG, BlocksGame.platform);
          
          // Initialised before getInstance below reads the ad slots from it.
          AdManager.init(BlocksGame.platform, GameState.GAME_ID);
          
          IconAd.size = 110;
          IconAd.offsetX = -5;
          IconAd.offsetY = -5;
          
        AdManager api = AdManager.getInstance();
        Downloader cache = api.downloader;
        
        // Only the desktop build downloads a banner playlist; on other platforms the rotator gets
        // no playlist here.
        if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
        BannerAdView rotatorAd = api.rotator;
        rotatorAd.playlist = new LinkList(cache);
        rotatorAd.playlist.download(HouseAdListener.AdType.GBBanner, new BannerLoadListener(rotatorAd));    
        }
        
        IconAdView iconAd = api.iconSlot;
        // Each slot gets its own LinkList, all sharing one downloader, and the listener passes the
        // downloaded list back to that slot.
        iconAd.playlist = new LinkList(cache);
        iconAd.playlist.download(HouseAdListener.AdType.GBIcon, new IconLoadListener(iconAd));    
        
        BubbleScreen bubbleAd = api.bubbleSlot;
        bubbleAd.store = new LinkList(cache);
        bubbleAd.store.download(HouseAdListener.AdType.GBMore, new BubbleDownloadListener(bubbleAd));      
        
        FullscreenAdView fullAd =  api.fullSlot;
        fullAd.playlist = new LinkList(cache);
        fullAd.playlist.download(HouseAdListener.AdType.GBFull, new FullscreenLoadListener(fullAd));    
		
		assets = new AssetManager();
		assets.load("full/rateUs.pack", TextureAtlas.class);
		assets.load("full/rate.pack", TextureAtlas.class);
		assets.load("full/mask.png", Texture.class);

		assets.load("data/shot.jpg", Texture.class);
		
        // Queues sixteen lane atlases, lane_0 through lane_15.
        for(int i = 0; i < 16; i++){
        assets.load("data/lane/lane_"+i+"/lane.pack", TextureAtlas.class);
        }
        
        // Queues ten character atlases, character_0 through character_9.
        for(int i = 0; i < 10; i++){
            assets.load("data/game/character_"+i+"/character.pack", TextureAtlas.class);
            }
        
        assets.load("data/game/desert/desert.pack", TextureAtlas.class);
        assets.load("data/game/grass/grass.pack", TextureAtlas.class);
        assets.load("data/game/lcar/lcar.pack", TextureAtlas.class);
        assets.load("data/game/rcar/rcar.pack", TextureAtlas.class);
        assets.load("data/game/ice/ice.pack", TextureAtlas.class);
        assets.load("data/characterSelect/chSelect.pack", TextureAtlas.class);
        assets.load("data/ui/ui.pack", TextureAtlas.class);
        
        assets.load("data/font.fnt", BitmapFont.class);
        assets.load("data/font1.fnt", BitmapFont.class);
        assets.load("data/social/social.pack", TextureAtlas.class);
        
        assets.load("data/sfx/click.mp3", Sound.class);
        assets.load("data/sfx/coinCollect.mp3", Sound.class);
        assets.load("data/sfx/collideWithVihicle.mp3", Sound.class);
        assets.load("data/sfx/jump.mp3", Sound.class);
        assets.load("data/sfx/stone.mp3", Sound.class);
        assets.load("data/sfx/woodOver.mp3", Sound.class);
        assets.load("data/sfx/stickWithVihicle.mp3", Sound.class);
        assets.load("data/sfx/trainSound.mp3", Sound.class);
        assets.load("data/sfx/waterJump.mp3", Sound.class);
	
		// Loaded synchronously, outside the manager, so the logo and bar can be drawn from the
		// very first frame while the queue is still at zero.
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("data/splash/splash.pack"));
		
		logoSprite = atlas.createSprite("logo");
	
        loadingBar = new SpriteFrames(atlas.createSprite("loadingBase"), 
        							atlas.createSprite("loadingFill"));
      
        // Places the logo and bar before the first frame. The layout reads uiCamera, not the
        // width and height passed in.
        onResize(0, 0);
	}
	
	@Override
	public void onPause() {}
	
	@Override
	public void update(float dt) {
		// update() loads a little per call and returns true only once everything queued is done.
		// Until then this method does nothing and draw shows the progress.
		if (assets.update()) {
		
			GameAssets.instance = new GameAssets(assets);
			
			// Allows at most one waypoint per tween.
			Tween.setWaypointsLimit(1);
			// Registered before the screens below are created, so any tween they start on these
			// types has an accessor.
			Tween.registerAccessor(Vector2.class, new Vector2Accessor());
			Tween.registerAccessor(Sprite.class, new SpriteAccessor());
			Tween.registerAccessor(FloatHolder.class, new FloatHolderAccessor());
			Tween.registerAccessor(ButtonGroup.class, new ActorAccessor());
			
			GameAssets.instance.helpScreen = new HelpScreen();
			GameAssets.instance.mainMenu = new MainMenuScreen(new RatePopup());
			GameAssets.instance.freeCoinsPopup = new FreeCoinsPopup();
			
			// Requested just before leaving, so the ad comes up as GameScreen takes over.
			GameState.getInstance().gameData.actions.showFullAd(-1);
			
			game.transitionTo(new GameScreen());
		}
}
	@Override
	public void onResize(int width, int height) {
		
	       // Refreshes the camera's world size first, because cx and cy and both placements are
	       // computed from it.
	       uiCamera.resize();
	       float cx =uiCamera.worldWidth / 2f ;  
	       float cy =uiCamera.worldHeight / 2f;
	       
	        uiCamera.centerOn(cx, cy);
	        // Loading bar centered horizontally, its middle 100 units above the bottom edge
	        float barX = Align.resolve(Align.Anchor.CENTER, cx, cx, 0 - loadingBar.getWidth() / 2);
	        float barY = Align.resolve(Align.Anchor.BOTTOM, cy, cy, 100 - loadingBar.getHeight() / 2);
	        loadingBar.setPosition(barX, barY);
			// Centers the logo on the middle of the world.
			Align.align(logoSprite, Align.Anchor.CENTER, Align.Anchor.CENTER, cx, cy, 0, 0);
			// Makes the batch draw in uiCamera world units, which the positions above are given
			// in.
			batch.setProjectionMatrix(uiCamera.combined);
			
		super.onResize(width, height);
		
	}
	@Override
	public void clearInputProcessors() {
		super.clearInputProcessors();
		
	}
	@Override
	public void draw(float dt) {
		// Clears the frame to opaque red before drawing.
		Gdx.gl.glClearColor(1, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		
			logoSprite.draw(batch);
			// The progress value runs from 0 to 1, so with a quarter of the queued entries loaded
			// the bar gets 0.25.
			loadingBar.baseScale = assets.getProgress();
			loadingBar.draw(batch);
			
		batch.end();
	}
	@Override
	public void onHide() {
		
	}
	@Override
	public void onResume() {
		
	}
	
	/**
	 * Lets ads appear over the loading screen.
	 */
	@Override
	public boolean allowsAds() {
		
		return true;
	}
	@Override
	public boolean touchDown(int pointer) {
		
		return false;
	}
	@Override
	public boolean touchUp(int pointer) {
		
		return false;
	}
	@Override
	public boolean touchDragged(int pointer) {
		
		return false;
	}
	@Override
	public boolean onBack() {
		 // Back exits the whole application from this screen.
		 Gdx.app.exit();
		return false;
	}
}
