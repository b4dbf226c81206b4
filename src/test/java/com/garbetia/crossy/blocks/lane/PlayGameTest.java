/*
 * Runs the whole app from launch under Robolectric and plays it through its real input path.
 * play() waits for the game screen, lets start-up frames pass and taps the home menu's second item
 * to begin a run. Each test then sends taps, flings and keys through AppHarness and checks the
 * result in private fields read by AppHarness.field. The screen's state field reads 1 while a run
 * plays, 2 once back pauses it and 3 once a run ends. Sounds are checked from the ShadowSoundPool
 * playback record, so each effect is told apart by its volume. screen must be set, by play() or a
 * test's own runUntil, before score(), state() or retry() are used.
 */
package com.garbetia.crossy.blocks.lane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.a.h.ButtonGroup;
import com.a.h.Widget;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.game.audio.SoundEffect;
import com.game.core.Achievements;
import com.game.core.Settings;
import com.game.core.Updatable;
import com.garbetia.crossy.blocks.AppHarness;
import com.garbetia.crossy.blocks.BlocksGame;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;
import com.garbetia.crossy.blocks.screens.GameScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Play, die, sound and leaderboard jobs from the Android start, driven by touches and keys. */
@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {
	private AppHarness app;
	private GameScreen screen;

	@Before
	public void launch() {
		// A fresh harness for every test, so no state carries over between tests.
		app = AppHarness.launch();
	}

	private World play() {
		screen = app.runUntil(GameScreen.class, 1000);
		// 60 frames of 1/30 s, two seconds of game time, pass before the menu is tapped.
		app.frames(60, 1 / 30f);
		ButtonGroup home = AppHarness.field(screen, "homeMenu");
		// The second home item starts a run, and state 1 is confirmed before the world is handed
		// back.
		app.tap(home.items.get(1));
		assertEquals(1, state());
		return AppHarness.field(screen, "world");
	}

	private Object score() {
		// The label's private text is compared by equals with an expected string such as "1".
		return AppHarness.field(AppHarness.field(screen, "scoreLabel"), "text");
	}

	private int state() {
		return AppHarness.field(screen, "state");
	}

	private void hop(int keycode) {
		// The key goes in, then 15 frames of 1/60 s (a quarter second) let the hop finish before
		// the caller asserts the new cell.
		app.key(keycode);
		app.frames(15, 1 / 60f);
	}

	private static <L extends Lane> L put(World w, L lane) {
		// Board.rows holds only the visible window, so the slot is the lane index minus
		// rowsPassed. Lane 10 goes to slot 10 at the start and to slot 7 once three rows have
		// passed. The old lane in that slot is replaced, and an index outside the window makes
		// List.set throw.
		w.board.rows.set(lane.index - w.board.rowsPassed, lane);
		return lane;
	}

	private static Lane row(World w, int index) {
		// Uses the same index-to-slot mapping as put, for reading.
		return w.board.rows.get(index - w.board.rowsPassed);
	}

	private static List<ShadowSoundPool.Playback> played() {
		// Reaches the SoundPool held in Gdx.audio's private soundPool field and reads its shadow's
		// playedSounds list by reflection. The list itself is returned, so a size taken earlier
		// can be compared after later plays.
		ShadowSoundPool pool = Shadow.extract(AppHarness.field(Gdx.audio, "soundPool"));
		return ReflectionHelpers.getField(pool, "playedSounds");
	}

	private static float lastVolume() {
		List<ShadowSoundPool.Playback> p = played();
		// Gives the left volume of the latest playback, which tests compare with the effect volume
		// times Settings.volume. With nothing played, get(-1) throws.
		return p.get(p.size() - 1).leftVolume;
	}

	private static String drawn(BitmapFont font) {
		// Rebuilds the text last laid out in the font's cache, one char per glyph id, such as the
		// coin total.
		StringBuilder s = new StringBuilder();
		for (GlyphLayout layout : font.getCache().getLayouts())
			for (GlyphLayout.GlyphRun run : layout.runs)
				for (BitmapFont.Glyph g : run.glyphs) s.append((char) g.id);
		return s.toString();
	}

	@Test
	public void tapFlingAndArrowsHopScoreNewRowsTakeCoinsAndRideLogs() {
		World w = play();
		Player p = w.controller;
		Lane grass = row(w, 8);
		// A visited cell refuses a hop (see PlayRulesTest), so row 8 is cleared before the first
		// hop onto it.
		for (Cell c : grass.cells) c.visited = false;
		// The coin goes on column 17, where the hop up from the start cell lands.
		grass.coin = new Bobber(grass.cells.get(17));
		grass.hasCoin = true;
		int coins = GameState.getInstance().totalCoins;

		// A tap hops up once, from row 7 to row 8. That scores 1, takes the coin, adds it to the
		// total and redraws the total in the small font.
		app.tap(300, 300);
		app.frames(15, 1 / 60f);
		assertEquals(8, p.currentCell.row);
		assertEquals("1", score());
		assertTrue(grass.coin.hidden);
		assertEquals(coins + 1, GameState.getInstance().totalCoins);
		assertEquals("" + (coins + 1), drawn(GameAssets.instance.smallFont));

		// A rightward fling of 150 px moves one column, from 17 to 18.
		app.touch(MotionEvent.ACTION_DOWN, 300, 300);
		app.touch(MotionEvent.ACTION_MOVE, 420, 305);
		app.touch(MotionEvent.ACTION_UP, 450, 305);
		app.frames(15, 1 / 60f);
		assertEquals(18, p.currentCell.column);
		hop(Input.Keys.LEFT);
		assertEquals(17, p.currentCell.column);
		hop(Input.Keys.UP);
		hop(Input.Keys.DOWN);
		assertEquals(8, p.currentCell.row);
		// Score follows the farthest row. Going up to 9, down to 8 and up to 9 again scores 2 (row
		// 9 minus start row 7), not one point per upward hop.
		hop(Input.Keys.UP);
		assertEquals(9, p.currentCell.row);
		assertEquals("2", score());

		WaterBlock river = put(w, new WaterBlock(10 * Cell.offset, 10 * 1.55f, 10, true, true, false));
		river.actors.clear();
		// Vehicle x is given before the row's .35-per-row skew (see PlayRulesTest), so subtracting
		// 10 × .35 = 3.5 puts the log at cell 17's x. Its speed is 2 and its length 3.
		Vehicle log = new Vehicle(GameAssets.instance.woods[1], true, river.cells.get(17).position.x - 3.5f,
				river.position.y, 2, 3, 10);
		river.actors.add(log);
		hop(Input.Keys.UP);
		assertTrue(p.moving);
		assertEquals(log, p.log);
		float x = p.position.x;
		// Half a second at speed 2 carries the rider 1 unit, onto column 18, and the run goes on.
		app.frames(30, 1 / 60f);
		assertEquals(x + 1f, p.position.x, 0.1f);
		assertEquals(18, p.currentCell.column);
		assertEquals(1, state());

		// the camera scrolled: bottom rows went back on top with the next indices
		Board b = w.board;
		assertTrue(b.rowsPassed > 1);
		assertEquals(25, b.rows.size());
		for (int i = 0; i < 25; i++) assertEquals(b.rowsPassed + i, b.rows.get(i).index);
	}

	@Test
	public void carTrainWaterFallingBehindAndRidingOffTheBoardEndTheRun() {
		World w = play();
		GameAssets a = GameAssets.instance;
		// Volume 1 makes each recorded playback volume equal to the effect's own volume.
		Settings.volume = 1;
		// each end's effect gets its own volume, so the SoundPool record tells which one played
		a.collideSound = new SoundEffect(a.collideSound.sound, 0.11f);
		a.waterJumpSound = new SoundEffect(a.waterJumpSound.sound, 0.12f);
		a.stoneSound = new SoundEffect(a.stoneSound.sound, 0.13f);
		a.woodSound = new SoundEffect(a.woodSound.sound, 0.14f);

		RoadBlock road = put(w, new RoadBlock(8 * Cell.offset, 8 * 1.55f, 8, false, 0));
		road.actors.clear();
		// The car is still (speed 0) and away from the player, so the hop onto row 8 survives. The
		// car is then moved under the player for one frame.
		Vehicle car = new Vehicle(a.rightCars[0], true, 0, road.position.y, 0, 2, 8);
		road.actors.add(car);
		hop(Input.Keys.UP);
		assertEquals(1, state());
		car.position.x = w.controller.position.x;
		app.frame(1 / 60f);
		assertEquals(3, state());
		assertEquals(0.11f, lastVolume(), 1e-4f);

		w = retry();
		TrainTrackBlock track = put(w, new TrainTrackBlock(8 * Cell.offset, 8 * 1.55f, 8));
		// A stopped train moved under the player ends the run with the same collide sound as a
		// car.
		track.train.speed = 0;
		track.train.position.x = 0;
		hop(Input.Keys.UP);
		assertEquals(1, state());
		track.train.position.x = w.controller.position.x;
		app.frame(1 / 60f);
		assertEquals(3, state());
		assertEquals(0.11f, lastVolume(), 1e-4f);

		w = retry();
		// Open water with no logs ends the run on the hop itself, with the water-jump sound.
		put(w, new WaterBlock(8 * Cell.offset, 8 * 1.55f, 8, true, true, false)).actors.clear();
		hop(Input.Keys.UP);
		assertEquals(3, state());
		assertEquals(0.12f, lastVolume(), 1e-4f);

		w = retry();
		WaterBlock river = put(w, new WaterBlock(8 * Cell.offset, 8 * 1.55f, 8, false, true, false));
		river.actors.clear();
		// A log moving the other way at speed 10 carries the player off. Up to 120 frames run
		// while the state stays 1, and the run ends below column 11 with shaking and the wood
		// sound.
		river.actors.add(new Vehicle(a.woods[1], false, river.cells.get(17).position.x - 0.8f, river.position.y, 10, 3, 8));
		hop(Input.Keys.UP);
		for (int i = 0; i < 120 && state() == 1; i++) app.frame(1 / 60f);
		assertEquals(3, state());
		assertTrue(w.controller.currentCell.column < 11);
		assertTrue(w.shaking);
		assertEquals(0.14f, lastVolume(), 1e-4f);

		w = retry();
		// Standing still for up to 900 frames (15 s) ends the run by falling behind, with the
		// stone sound.
		for (int i = 0; i < 900 && state() == 1; i++) app.frame(1 / 60f);
		assertEquals(3, state());
		assertTrue(w.dead);
		assertTrue(w.shaking);
		assertEquals(0.13f, lastVolume(), 1e-4f);
	}

	private World retry() {
		// setState(0) readies another run. The world is read back from the screen, and the next
		// hop lands on row 8 with the state at 1.
		screen.setState(0);
		return AppHarness.field(screen, "world");
	}

	@Test
	public void touchesAndKeysReachLayerEntriesTopDownBeforeTheScreenAndItsGestures() {
		World w = play();
		final Player p = w.controller;
		final List<String> seen = new ArrayList<>();
		final boolean[] consume = {true};
		// Building this Updatable is enough to put it on the input layers: no reference is kept,
		// yet it receives the events. touchDown records the player's Y scale, still 1.0, so it
		// sees the touch before the player reacts. keyUp always passes the key on.
		new Updatable() {
			public boolean touchDown(int pointer) {
				seen.add("down " + p.sprite.getScaleY());
				return consume[0];
			}
			public boolean touchDragged(int pointer) {
				return consume[0];
			}
			public boolean touchUp(int pointer) {
				seen.add("up");
				return consume[0];
			}
			public boolean keyUp(int keycode) {
				seen.add("key " + keycode + " " + p.busy);
				return false;
			}
			public boolean onBack() {
				seen.add("back");
				return consume[0];
			}
			public void update(float dt) {
			}
			public void draw(float dt) {
			}
		};
		// a top entry that takes the touch hides it from the screen and the gesture detector
		app.tap(300, 300);
		app.frames(15, 1 / 60f);
		assertEquals(Arrays.asList("down 1.0", "up"), seen);
		// The entry takes the tap, so no hop happens and the player stays on start row 7.
		assertEquals(7, p.currentCell.row);
		consume[0] = false;
		seen.clear();
		app.tap(300, 300);
		app.frames(15, 1 / 60f);
		assertEquals(Arrays.asList("down 1.0", "up"), seen);
		// Passed on, the same tap hops to row 8, and the entry still saw both halves.
		assertEquals(8, p.currentCell.row);
		// a released key reaches every entry and then the screen, which hops
		seen.clear();
		hop(Input.Keys.UP);
		// 19 is Input.Keys.UP, and busy false shows the entry ran before the hop began.
		assertEquals(Arrays.asList("key 19 false"), seen);
		assertEquals(9, p.currentCell.row);
		// back goes to the entries first; only when none takes it does the screen pause
		consume[0] = true;
		app.key(Input.Keys.BACK);
		// The entry takes back, so the run keeps playing.
		assertEquals(1, state());
		consume[0] = false;
		app.key(Input.Keys.BACK);
		// With no entry taking back, the screen pauses.
		assertEquals(2, state());
	}

	@Test
	public void effectsPlayAtOwnVolumeTimesSettingsVolumeAndNotWithSoundOff() {
		screen = app.runUntil(GameScreen.class, 1000);
		app.frames(60, 1 / 30f);
		// Volume is set after start-up, so the first home item's click plays at its own 0.3 times
		// 0.5.
		Settings.volume = 0.5f;
		ButtonGroup home = AppHarness.field(screen, "homeMenu");
		app.tap(home.items.get(0));
		assertEquals(0.3f * 0.5f, lastVolume(), 1e-4f);
		app.frames(30, 1 / 30f);
		ButtonGroup[] settings = AppHarness.field(screen, "settingsMenus");
		// The first settings menu's second item turns sound off.
		app.tap(settings[0].items.get(1));
		assertFalse(Settings.soundOn);
		// The hop below must add no playback beyond this count.
		int count = played().size();
		app.tap(AppHarness.<Widget>field(screen, "backButton"));
		app.frames(60, 1 / 30f);
		app.tap(home.items.get(1));
		World w = AppHarness.field(screen, "world");
		hop(Input.Keys.UP);
		assertEquals(8, w.controller.currentCell.row);
		assertEquals(count, played().size());
	}

	@Test
	public void leaderboardIdComesFromAchieveTxt() {
		app.runUntil(GameScreen.class, 1000);
		String expected = null;
		// The expected id is the trimmed second comma field of the last line starting with
		// leaderboard. The platform's achievements must hold exactly that one id.
		for (String line : Gdx.files.internal("data/achieve.txt").readString().split("\n"))
			if (line.startsWith("leaderboard")) expected = line.split(",")[1].trim();
		Achievements ids = AppHarness.field(BlocksGame.platform, "achievements");
		assertEquals(1, ids.leaderboardIds.size());
		assertEquals(expected, ids.leaderboardIds.get(0));
	}
}
