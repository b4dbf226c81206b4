/*
 * Holds the player's saved game state as one lazily created instance. The constructor loads every
 * value from the preference store. The mutators (setCurrentCharacter, addCoins, markRated,
 * incrementCompletions) change a field and write it straight back under the same key. Other code
 * sets the public online flag, and shouldShowRating combines it with the rating flags and the high
 * score. Platform flags are read from Gdx.app when the instance is built, so the first getInstance
 * call must come after the libGDX application exists.
 */
package com.garbetia.crossy.blocks;

import com.game.core.BaseScreen;
import com.game.core.Prefs;
import com.game.core.Settings;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.garbetia.crossy.blocks.a.RatePopupController;

import java.util.ArrayList;

public final class GameState {
	private static GameState instance;
	public static final String MISSING_MSG = "Come and cross the road. Missing You !!! ";
	public static final int FIRST_DAY = 0;
	public static final String GAME_ID = "rc";
	public static final String GAME_PREF_NAME = "CrossyBlocks";
	public static final int NOTIF_ID = 171717;
	/**
	 * 1000*60*60*24 is 86,400,000, the milliseconds in one day; the int product fits before it is
	 * widened to long.
	 */
	public static final long DAY_DIFF = 1000*60*60*24;
	public int level;
	public RatePopupController gameData;
	private boolean rated;
	public int completions;
	public boolean soundEnabled;
	public int currentCharacter;
	public int character;
	private int totalPoints;
	private boolean sensorEnabled;
	public int highScore;
	public int totalCoins;
	public String username;
	public boolean[] unlockedCharacters;
	/**
	 * unlockedCharacters gets unlockCount+1 entries, so the value 10 gives slots 0 through 10.
	 */
	private int unlockCount=10;
	public boolean skipRating;
	public boolean removeAds;
	public final boolean isIos = Gdx.app.getType() == Application.ApplicationType.iOS;
	public final boolean isAndroid = Gdx.app.getType() == Application.ApplicationType.Android;
	public final String folderName="rcross";
	public final String screenshotName="shot";
	public final String imageExtension=".png";
	public boolean online=false;
	private final int maxChances=3;
	
	public static GameState getInstance() {
		if(instance==null){
			createInstance();
		}
		return instance;
	}
	
	/**
	 * Replaces any existing instance, so a second call rereads every saved value and resets fields
	 * that are never saved, such as skipRating and online.
	 */
	public static void createInstance(){
		instance=new GameState();
	}
	
	private GameState(){
		unlockedCharacters=new boolean[unlockCount+1];
		new Prefs(GAME_PREF_NAME);
		gameData = new RatePopupController();
		rated=Prefs.getBoolean("RATED",false);
		completions=Prefs.getInt("NO_OF_COMPLETION",0);
		soundEnabled = Prefs.getBoolean("CAN_PLAY_SOUND", true);
		Settings.soundOn=soundEnabled;
		Settings.debugMode=soundEnabled;
		Settings.volume=1f;
		currentCharacter = Prefs.getInt ("CURRENTCHARACTER", 0);
		character = Prefs.getInt("CHARACTER", 1);
		totalPoints = Prefs.getInt("TOTAL_POINT", 0);
		sensorEnabled=Prefs.getBoolean("CAN_SENSER",false);
		highScore=Prefs.getInt("HIGH_SCORE",0);
		totalCoins=Prefs.getInt("TOTAL_COIN",0);
		username=Prefs.getString("USERNAME","NEWB");
		
		// the first two characters are always available
		unlockedCharacters[0]=true;
		unlockedCharacters[1]=true;
		// Slots 2 through 10 are read from keys IS_CHARACTERUNLOCK2 to IS_CHARACTERUNLOCK10 and
		// stay locked when a key is absent.
		for (int i = 2; i < unlockedCharacters.length; i++) {
			unlockedCharacters[i]=Prefs.getBoolean("IS_CHARACTERUNLOCK"+i,false);
		}
		removeAds=Prefs.getBoolean("REMOVE_ADS",false);
	}

	public static boolean isPortrait() {
		return (Gdx.graphics.getWidth()<Gdx.graphics.getHeight());
	}

	public final void setCurrentCharacter(int i) {
		currentCharacter=i;
		Prefs.putInt("CURRENTCHARACTER", currentCharacter);

	}

	public final void addCoins(int amount) {
		totalCoins+=amount;
		Prefs.putInt("TOTAL_COIN", totalCoins);
	}

	/**
	 * online is only as fresh as the last connectivity check that set it; the score must be above
	 * 30, so a high score of exactly 30 does not qualify.
	 */
	public final boolean shouldShowRating() {
		return online && !rated  && !skipRating && highScore>30;
	}

	public final void markRated() {
		rated=true;
		Prefs.putBoolean("RATED", rated);
		
	}

	public final void incrementCompletions() {
		completions++;
		Prefs.putInt("NO_OF_COMPLETION", completions);
		
	}

	/**
	 * Collects unlocked slots from index 1 up, picks one with an inclusive random range and
	 * returns it minus one; with slots 1, 2 and 5 unlocked the result is 0, 1 or 4. The
	 * constructor sets slot 1, so the list has at least one entry unless that slot is later
	 * cleared.
	 */
	public final int pickUnlockedCharacter() {
		ArrayList<Integer>  list=new ArrayList<Integer>();
		for(int i=1;i<unlockedCharacters.length;i++){
			if (unlockedCharacters[i]) {
				list.add(i);
			}
		}
		return list.get(MathUtils.random(0,list.size()-1)) -1; 
	}

	/**
	 * Credits 5 coins through addCoins, so they are saved at once, then centres the free-coins
	 * popup on the UI camera and opens it with the same amount.
	 */
	public final void giveBonusCoins() {
		addCoins(5);
		GameAssets.instance.freeCoinsPopup.layout(BaseScreen.uiCamera.worldWidth/2, BaseScreen.uiCamera.worldHeight/2);
		GameAssets.instance.freeCoinsPopup.open(true,5);
		GameAssets.instance.freeCoinsPopup.setMessage("Free Coins");
	}
}
