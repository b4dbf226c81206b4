package com.garbetia.crossy.blocks;

import com.game.core.BaseScreen;
import com.game.core.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garbetia.crossy.blocks.a.RateActions;
import com.garbetia.crossy.blocks.a.StoreRateActions;
import com.garbetia.crossy.blocks.screens.LoadingScreen;

public final class BlocksGame extends Game {
	/**
	 * Static and overwritten by each constructor call, so the most recently constructed game's
	 * actions apply everywhere.
	 */
	public static  RateActions platform ;
	
	private BaseScreen loadingScreen;

	public BlocksGame() {
		// With no argument, StoreRateActions is used.
		this(new StoreRateActions());
	}
	public BlocksGame(RateActions platform) {
	
		BlocksGame.platform = platform;
	}
	@Override
	public final BaseScreen createScreen() {
		// Every call builds a fresh LoadingScreen and keeps it in loadingScreen.
		loadingScreen = new LoadingScreen();
		return loadingScreen;
	}
	@Override
	public final void create() {
		// shared batch used by all screens
		BaseScreen.batch = new SpriteBatch();
	
		super.create();
	}
}
