/*
 * Turns the assets already loaded into an AssetManager into ready-to-draw sprites, fonts and sound
 * effects held in public fields. The constructor only calls get, so every file it names must
 * already be fully loaded in that manager. The constructor first sizes the sprite arrays, then
 * runs the load helpers, which fill each array from indexed atlas regions. Each array's length
 * therefore decides how many regions are read. Most game-world sprites go through scaleSprite with
 * a ratio of 40, which turns atlas pixel sizes into smaller world units and centres their origins.
 */
package com.garbetia.crossy.blocks;


import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.game.audio.SoundEffect;
import com.app.camera.Align;
import com.garbetia.crossy.blocks.screens2.FreeCoinsPopup;
import com.garbetia.crossy.blocks.screens2.HelpScreen;
import com.garbetia.crossy.blocks.screens2.MainMenuScreen;
import com.garbetia.crossy.blocks.screens2.SharePopupScreen;

public final class GameAssets {
	/**
	 * Static slot for a shared instance; the constructor does not assign it, so whoever builds a
	 * GameAssets must store it here if screens read it.
	 */
	public static GameAssets instance;

	private AssetManager assets;

	public Sprite[] socialIcons;
	
	/**
	 * First dimension of obstacles, signals, leaves and particles; loadBiomes fills rows 0, 1 and
	 * 2 by hand, so this value and those blocks must stay in step.
	 */
	int biomeCount =3;
	public TextureAtlas.AtlasSprite[][] obstacles;
	public TextureAtlas.AtlasSprite[] rightCars;
	public TextureAtlas.AtlasSprite[] leftCars;
	public TextureAtlas.AtlasSprite[] signals;
	public TextureAtlas.AtlasSprite[] woods;
	public TextureAtlas.AtlasSprite[] leaves;
	
	/**
	 * loadCharacters opens one atlas per character, character_0 to character_9. The select-screen
	 * icon and name arrays get one extra slot, so they read regions 0 to 10.
	 */
	public final int characterCount=10;
	public Sprite[] characterIcons;
	public Sprite[] characterNames;
	public Sprite[] characterPlay;
	public TextureAtlas.AtlasSprite[][] characterBodies;
	public TextureAtlas.AtlasSprite[] shadows;
	/**
	 * Seven "paper" regions per character, scaled to world units like the bodies.
	 */
	public TextureAtlas.AtlasSprite[][] characterFrames;
	public Sprite selecter;
	
	
	public TextureAtlas.AtlasSprite stone;
	public Sprite[][] particles;
	public TextureAtlas.AtlasSprite coins[];
	public TextureAtlas.AtlasSprite train;
	public TextureAtlas.AtlasSprite light;
	
	public Sprite alert;
	public Sprite close;
	
	public Sprite[] lanes;
	public Sprite roadBorder;
	
	//UI
	public Sprite retry;
	public Sprite resume;
	public Sprite play;
	public Sprite pause;
	public Sprite[] okIcons;
	public Sprite[] notifications;
	public Sprite[] rotationIcons;
	public Sprite[] volumeIcons;
	public Sprite[] videoIcons;
	public Sprite[] earnIcons;
	public Sprite mask;
	public Sprite creditText;
	public Sprite popUp;
	
	
	public TweenManager tweenManager;
	public Sprite popupSprite,iconSprite,laterSprite,needSprite,rateButton;
	public SoundEffect clickSound,coinSound,collideSound,stickSound,jumpSound,trainSound,waterJumpSound,stoneSound,woodSound;
	
	public Sprite back;
	public Sprite bar;
	public Sprite credit;
	public Sprite facebook;
	public Sprite twitter;
	public Sprite home;
	public Sprite leader;
	public Sprite moreGames;
	public Sprite next;
	public Sprite coin;
	public Sprite rateIcon;
	public Sprite roadCross;
	public Sprite settings;
	public Sprite rateUs;
	public Sprite dimMask;
	public Sprite exit;
	public Sprite share;
	public Sprite sharePopup;
	public Sprite character;
	public Align align=new Align();
	public FreeCoinsPopup freeCoinsPopup;
	public HelpScreen helpScreen;
	public SharePopupScreen sharePopupScreen;
	public MainMenuScreen mainMenu;
	public BitmapFont mainFont,smallFont;
	public Texture screenshot;
	/**
	 * AssetManager.get throws if a file was not loaded, so a missing asset fails here rather than
	 * at draw time. The arrays below must be created before the load helpers run, because each
	 * helper loops over their lengths.
	 */
	public GameAssets(AssetManager assets) {
		this.assets = assets;
		smallFont = assets.get("data/font1.fnt",BitmapFont.class);
		mainFont = assets.get("data/font.fnt", BitmapFont.class);
		
		tweenManager = new TweenManager();
		// Sprites for the rate prompt all come from one pack, looked up by plain region name.
		TextureAtlas atlas = this.assets.get("full/rate.pack",TextureAtlas.class);
		popupSprite = atlas.createSprite("popup");
		iconSprite = atlas.createSprite("icon");
		laterSprite = atlas.createSprite("later");
		needSprite = atlas.createSprite("need");
		rateButton = atlas.createSprite("rate");

		this.clickSound = new SoundEffect(this.assets.get("data/sfx/click.mp3",Sound.class),0.3f);
			
		this.coinSound = new SoundEffect(this.assets.get("data/sfx/coinCollect.mp3",Sound.class),0.2f);
		this.collideSound = new SoundEffect(this.assets.get("data/sfx/collideWithVihicle.mp3",Sound.class),0.5f);
		this.stickSound = new SoundEffect(this.assets.get("data/sfx/stickWithVihicle.mp3",Sound.class),0.5f);
		this.jumpSound = new SoundEffect(this.assets.get("data/sfx/jump.mp3",Sound.class),0.2f);
		this.trainSound = new SoundEffect(this.assets.get("data/sfx/trainSound.mp3",Sound.class),0.3f);
		this.waterJumpSound = new SoundEffect(this.assets.get("data/sfx/waterJump.mp3",Sound.class),0.5f);
		this.stoneSound = new SoundEffect(this.assets.get("data/sfx/stone.mp3",Sound.class),0.5f);
		this.woodSound = new SoundEffect(this.assets.get("data/sfx/woodOver.mp3",Sound.class),0.5f);

		rateUs = this.assets.get("full/rateUs.pack",TextureAtlas.class).createSprite("rate");
		
		dimMask = new Sprite(this.assets.get("full/mask.png",Texture.class));
		// The dim overlay is stretched to 854 by 480 whatever the texture's own size.
		this.dimMask.setSize(854,480);
		this.socialIcons = new Sprite[5];
		this.obstacles=new TextureAtlas.AtlasSprite[biomeCount][8];
		this.rightCars=new TextureAtlas.AtlasSprite[9];
		this.leftCars=new TextureAtlas.AtlasSprite[9];
		this.signals=new TextureAtlas.AtlasSprite[biomeCount];
		this.woods=new TextureAtlas.AtlasSprite[3];
		this.leaves=new TextureAtlas.AtlasSprite[biomeCount];
		
		this.characterIcons=new Sprite[characterCount+1];
		this.characterNames=new Sprite[characterCount+1]; 
		this.characterPlay=new Sprite[2]; 
		this.characterBodies = new TextureAtlas.AtlasSprite[characterCount][4]; 
		this.shadows = new TextureAtlas.AtlasSprite[characterCount]; 
		this.characterFrames = new TextureAtlas.AtlasSprite[characterCount][7]; 
		this.particles=new Sprite[this.biomeCount][2];
		this.coins=new TextureAtlas.AtlasSprite[2];
		this.lanes=new Sprite[16];
		this.notifications = new Sprite[2];
		
	
		this.okIcons = new Sprite[2];
		this.rotationIcons = new Sprite[2];
		this.volumeIcons = new Sprite[2];
		this.videoIcons = new Sprite[2];
		this.earnIcons = new Sprite[2];
		
		// The helpers write disjoint fields, so their order only matters in that all of them need
		// the arrays allocated above.
		loadSocial();
		loadBiomes();
		loadUi();
		loadLanes();
		loadCharacters();
		loadCharacterSelect();
		// Linear filtering keeps the screenshot smooth when it is drawn at a size other than its
		// pixel size.
		screenshot = this.assets.get("data/shot.jpg",Texture.class);
		screenshot.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	private void loadCharacterSelect() {
		
		// Reads icon and name regions 0 to 10 and play regions 0 and 1; the counts come from the
		// array lengths set in the constructor.
		TextureAtlas atlas = this.assets.get("data/characterSelect/chSelect.pack",TextureAtlas.class);
		for(int i=0;i<characterIcons.length;i++)
			characterIcons[i] = atlas.createSprite("ch",i);
		for(int i=0;i<characterNames.length;i++)
			characterNames[i] = atlas.createSprite("name",i);
		for(int i=0;i<characterPlay.length;i++)
			characterPlay[i] = atlas.createSprite("chPlay",i);
		selecter = atlas.createSprite("selecter");
	}
	/**
	 * Divides both dimensions by ratio and then centres the origin, so rotation and scaling pivot
	 * on the middle. For example, an 80 by 120 pixel region with ratio 40 becomes 2 by 3 units
	 * with origin (1, 1.5). The origin has to be set after setSize because it reads the new width
	 * and height.
	 */
	private static void scaleSprite(Sprite s,float ratio){
		s.setSize(s.getWidth()/ratio,s.getHeight()/ratio);
		s.setOrigin(s.getWidth()/2, s.getHeight()/2);
	}

	private void loadCharacters() {
		for(int i=0;i<characterCount;i++){
			// The path is built from the index; i = 3 reads
			// "data/game/character_3/character.pack". Each pack holds "ch" regions 0 to 3, "paper"
			// regions 0 to 6 and one "shadow".
			TextureAtlas atlas = this.assets.get("data/game/character_"+(i)+"/character.pack",TextureAtlas.class);
			for(int j=0;j<characterBodies[i].length;j++){
				characterBodies[i][j] = new AtlasSprite(atlas.findRegion("ch",j));
				scaleSprite(characterBodies[i][j],40);
			}
			
			for(int j=0;j<characterFrames[i].length;j++){
				characterFrames[i][j] = new AtlasSprite(atlas.findRegion("paper",j));
				scaleSprite(characterFrames[i][j],40);
			}
			shadows[i] = new AtlasSprite(atlas.findRegion("shadow"));
			scaleSprite(shadows[i],40);
		}
		
	}

	private void loadLanes() {
	
		for(int i=0;i<lanes.length;i++){
			// Each lane has its own pack, and the region index equals the lane index, so lane_5's
			// pack must contain "lane" region 5.
			TextureAtlas atlas = this.assets.get("data/lane/lane_"+(i)+"/lane.pack",TextureAtlas.class);
			lanes[i] = atlas.createSprite("lane",i);
			
			scaleSprite(lanes[i],40);
		}
		// This texture is created directly instead of through the AssetManager, so the manager
		// does not track or dispose of it.
		Texture borderTexture = new Texture(Gdx.files.internal("data/lane/lane_0/roadborder.png"));
		// Repeat on the horizontal axis lets the border tile when drawn wider than one texture,
		// while the vertical axis clamps at the edge.
		borderTexture.setWrap(TextureWrap.Repeat, TextureWrap.ClampToEdge);
		roadBorder = new Sprite(borderTexture);
	}

	private void loadUi() {
		
		TextureAtlas atlas = this.assets.get("data/ui/ui.pack",TextureAtlas.class);
		retry = atlas.createSprite("retry");
		resume = atlas.createSprite("resume");
		play = atlas.createSprite("play");
		pause = atlas.createSprite("pause");
		mask=atlas.createSprite("mask");
		// The UI mask is made square at 854 on both sides, so it covers the 854 by 480 area in
		// either orientation.
		mask.setSize(854, 854);
		
		back = atlas.createSprite("back");
		bar = atlas.createSprite("bar");
		credit = atlas.createSprite("credit");
		facebook = atlas.createSprite("fb");
		twitter = atlas.createSprite("twitter");
		home = atlas.createSprite("home");
		leader = atlas.createSprite("leader");
		moreGames = atlas.createSprite("moregames");
		next = atlas.createSprite("next");
		
		// Two-frame UI icons are read as indexed regions 0 and 1 of the same name, matching the
		// array lengths of 2.
		for(int i=0;i<okIcons.length;i++)
			okIcons[i] = atlas.createSprite("ok",i);
		
		coin = atlas.createSprite("coin");
		rateIcon = atlas.createSprite("rate");
		roadCross = atlas.createSprite("roadcross");
		
		for(int i=0;i<notifications.length;i++)
			notifications[i] = atlas.createSprite("notification",i);
		
		
		for(int i=0;i<rotationIcons.length;i++)
			rotationIcons[i] = atlas.createSprite("rotation",i);
		
		for(int i=0;i<volumeIcons.length;i++)
			volumeIcons[i] = atlas.createSprite("volume",i);
		
		settings = atlas.createSprite("settings");
		exit = atlas.createSprite("exit");
		
		share = atlas.createSprite("share");
		sharePopup = atlas.createSprite("shareopup");
		character = atlas.createSprite("charactr");
		
		for(int i=0;i<videoIcons.length;i++)
			videoIcons[i] = atlas.createSprite("video",i);
		
		for(int i=0;i<earnIcons.length;i++)
			earnIcons[i] = atlas.createSprite("earn",i);
		
		alert = atlas.createSprite("alert");
		creditText = atlas.createSprite("creditTxt");
		// Unlike the other UI sprites, which keep pixel sizes, stone is a world object, so it is
		// scaled by 40 like the biome sprites.
		stone = new AtlasSprite(atlas.findRegion("stone"));
		scaleSprite(stone,40);
		close = atlas.createSprite("close");
		popUp = atlas.createSprite("popUp");
	}

	private void loadBiomes() {
		
		// grass
		
		TextureAtlas atlas = this.assets.get("data/game/grass/grass.pack",TextureAtlas.class);
		
		// Grass fills row 0 with obstacle regions 0 to 7, plus one signal, one leaf and particles
		// 0 and 1.
		for(int i=0;i<obstacles[0].length;i++){
			obstacles[0][i] = new AtlasSprite(atlas.findRegion("obstacle",i));
			scaleSprite(obstacles[0][i],40);
		}
		signals[0] = new AtlasSprite(atlas.findRegion("signal"));
		scaleSprite(signals[0],40);
		
		leaves[0] = new AtlasSprite(atlas.findRegion("leaf"));
		scaleSprite(leaves[0],40);
		
	
		
		for(int i=0;i<particles[0].length;i++){
			particles[0][i] = atlas.createSprite("particle", i);
			scaleSprite(particles[0][i],40);
		}
		
		//desert
		
		atlas = this.assets.get("data/game/desert/desert.pack",TextureAtlas.class);
		
		// Desert repeats the grass steps for row 1 from its own pack.
		for(int i=0;i<obstacles[1].length;i++){
			obstacles[1][i] = new AtlasSprite(atlas.findRegion("obstacle",i));
			scaleSprite(obstacles[1][i],40);
		}
		signals[1] = new AtlasSprite(atlas.findRegion("signal"));
		scaleSprite(signals[1],40);
		
		leaves[1] = new AtlasSprite(atlas.findRegion("leaf"));
		scaleSprite(leaves[1],40);
		

		for(int i=0;i<particles[1].length;i++){
			particles[1][i] = atlas.createSprite("particle", i);
			scaleSprite(particles[1][i],40);
		}
		
		
		//ice
		
		atlas = this.assets.get("data/game/ice/ice.pack",TextureAtlas.class);
		
		// Ice fills row 2 from its own pack; every obstacle row has 8 entries, so this loop reads
		// regions 0 to 7.
		for(int i=0;i<obstacles[1].length;i++){
			obstacles[2][i] = new AtlasSprite(atlas.findRegion("obstacle",i));
			scaleSprite(obstacles[2][i],40);
		}
		signals[2] = new AtlasSprite(atlas.findRegion("signal"));
		scaleSprite(signals[2],40);
		
		leaves[2] = new AtlasSprite(atlas.findRegion("leaf"));
		scaleSprite(leaves[2],40);
		

		for(int i=0;i<particles[2].length;i++){
			particles[2][i] = atlas.createSprite("particle", i);
			scaleSprite(particles[2][i],40);
		}
		
		
		
		//cars
		
		
		atlas = this.assets.get("data/game/rcar/rcar.pack",TextureAtlas.class);
		
		// Right-moving cars are regions "rcar" 0 to 8 of the rcar pack.
		for(int i=0;i<rightCars.length;i++){
			rightCars[i] = new AtlasSprite(atlas.findRegion("rcar",i));
			scaleSprite(rightCars[i],40);
		}
	
		//left
		
		atlas = this.assets.get("data/game/lcar/lcar.pack",TextureAtlas.class);
		
		for(int i=0;i<leftCars.length;i++){
			leftCars[i] = new AtlasSprite(atlas.findRegion("lcar",i));
			scaleSprite(leftCars[i],40);
		}
	
		// The atlas still points at the lcar pack here, so train, light, woods and coins must all
		// be packed in it.
		train = new AtlasSprite(atlas.findRegion("train"));
		scaleSprite(train,40);

		light = new AtlasSprite(atlas.findRegion("light"));
		scaleSprite(light,40);
		
		
		for(int i=0;i<woods.length;i++){
			woods[i] = new AtlasSprite(atlas.findRegion("wood",i));
			scaleSprite(woods[i],40);
		}
		
		// Two coin frames, regions 0 and 1, scaled to world units like the other pickups.
		for(int i=0;i<coins.length;i++){
			coins[i] = new AtlasSprite(atlas.findRegion("coin",i));
			scaleSprite(coins[i],40);
		}
		
		
	}

	private void loadSocial() {
		TextureAtlas atlas = this.assets.get("data/social/social.pack",TextureAtlas.class);
		// Social icons use ratio 10 rather than 40; a 200 pixel icon becomes 20 units wide.
		for(int i=0;i<socialIcons.length;i++){
			socialIcons[i] = atlas.createSprite("social",i);
			scaleSprite(socialIcons[i],10);
		}
		
	}

	
}
