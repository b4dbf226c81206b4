/*
 * Tests the play rules directly by building Board, Player, WaterBlock and Vehicle, and by parsing
 * Achievements from a temporary file. loaded() launches the app to its game screen first, because
 * the tests take sprites and the tween manager from GameAssets.instance. Hops run as tweens on
 * that shared manager, and settle() advances it a quarter second so one hop finishes before the
 * next assert. MathUtils.random is seeded where lane types are checked, so the choices repeat.
 */
package com.garbetia.crossy.blocks.lane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.game.core.Achievements;
import com.garbetia.crossy.blocks.AppHarness;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;
import com.garbetia.crossy.blocks.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.Set;

/** Rules the play jobs rest on: the board's lanes, the player's hops, vehicles, and the id file. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
	private static void loaded() {
		AppHarness.launch().runUntil(GameScreen.class, 1000);
	}

	private static void settle() {
		GameAssets.instance.tweenManager.update(0.25f);
	}

	@Test
	public void boardStartsOnGrassForcesTheHighScoreRoadAndRecyclesLanesFromCappedPools() {
		loaded();
		// With high score 10, the road is forced at row 17, which is the high score plus start row
		// 7. The first ten rows are grass.
		GameState.getInstance().highScore = 10;
		MathUtils.random.setSeed(7);
		Board b = new Board();
		for (int i = 0; i < 25; i++) {
			Lane lane = b.rows.get(i);
			assertEquals(i, lane.index);
			if (i < 10) assertEquals(Lane.LaneType.Grass, lane.type);
		}
		assertEquals(Lane.LaneType.Road, b.rows.get(17).type);

		// Raised to 18, the forced road falls at row 25, the first row laid after scrolling
		// starts.
		GameState.getInstance().highScore = 18;
		Set<Lane> lanes = Collections.newSetFromMap(new IdentityHashMap<>());
		lanes.addAll(b.rows);
		Set<Lane.LaneType> types = EnumSet.noneOf(Lane.LaneType.class);
		float view = 0;
		for (int n = 1; n <= 150; n++) {
			// A view 12.1 above row 0 moves exactly one row off the bottom per update, so
			// rowsPassed counts the loop.
			view = b.rows.get(0).position.y + 12.1f;
			b.update(0, view, 6);
			assertEquals(n, b.rowsPassed);
			assertEquals(25, b.rows.size());
			Lane top = b.rows.get(24);
			assertEquals(n + 24, top.index);
			// a reused lane is relabelled: its cells follow the skewed layout of the new row
			Cell c = top.cells.get(5);
			assertEquals(top.index, c.row);
			// x = index × .35 + column × 1.55 + .775 (half a cell). For row 25, column 5 that
			// gives 8.75 + 7.75 + .775 = 17.275, and y = 25 × 1.55 = 38.75.
			assertEquals(top.index * .35f + 5 * 1.55f + .775f, c.position.x, 1e-3f);
			assertEquals(top.index * 1.55f, c.position.y, 1e-3f);
			assertEquals(top.position.y, c.position.y, 1e-2f);
			if (n == 1) assertEquals(Lane.LaneType.Road, top.type);
			lanes.add(top);
			types.add(top.type);
		}
		assertEquals(4, types.size());
		// 175 rows laid from at most 16 grass, 11 road, 9 water and 4 track lanes
		assertTrue(lanes.size() <= 40);
		// Track lanes within 9 units of the last view have their train sound on.
		for (Lane lane : b.rows)
			if (lane instanceof TrainTrackBlock && Math.abs(lane.position.y - view) < 9)
				assertTrue(((TrainTrackBlock) lane).train.soundEnabled);
		Cell c = b.rows.get(3).cells.get(17);
		// Neighbour lookups return the very Cell objects of the adjacent slots.
		assertSame(b.rows.get(4).cells.get(17), b.cellAbove(c));
		assertSame(b.rows.get(2).cells.get(17), b.cellBelow(c));
		assertSame(b.rows.get(3).cells.get(16), b.cellLeft(c));
		assertSame(b.rows.get(3).cells.get(18), b.cellRight(c));
	}

	@Test
	public void playerRefusesBlockedOutOfBandAndBehindHopsAndLandsOnLogSlots() {
		loaded();
		Board b = new Board();
		Player p = new Player(b, 6);
		final int[] count = new int[3]; // advances, ends, resets
		p.listener = new Player.MoveListener() {
			public void onDeath() {
				count[1]++;
			}
			public void onAdvance() {
				count[0]++;
			}
			public void onCoin() {
			}
		};
		p.animator = new Board.BoardListener() {
			public void onScroll(float x) {
			}
			public void onRowsShifted(float x, float y, float x2) {
			}
			public void onFallBehind() {
				count[2]++;
			}
			public void onGameOver() {
			}
		};
		Lane grass = b.rows.get(8);
		// A visited cell above refuses the hop: the player stays on row 7 and no advance is
		// counted.
		grass.cells.get(17).visited = true;
		p.hop(Player.top, 0);
		settle();
		assertEquals(7, p.currentCell.row);
		assertEquals(0, count[0]);
		for (Cell c : grass.cells) c.visited = false;
		p.hop(Player.top, 0);
		settle();
		assertEquals(8, p.currentCell.row);
		// Eight hops left stop at column 11, the left edge of the band.
		for (int i = 0; i < 8; i++) {
			p.hop(Player.left, 0);
			settle();
		}
		assertEquals(11, p.currentCell.column);
		// A hop behind is refused and reported once through onFallBehind.
		p.hop(Player.down, 100);
		settle();
		assertEquals(8, p.currentCell.row);
		assertEquals(1, count[2]);

		// the water lanes and the splash take the level's particle sprites and load no textures
		int textures = Texture.getNumManagedTextures();
		WaterBlock river = new WaterBlock(9 * Cell.offset, 9 * 1.55f, 9, true, true, false);
		river.actors.clear();
		float cellX = river.cells.get(11).position.x;
		// With the row skew of 9 × .35, the still log sits at cellX + 1. Its three slot centres
		// lie 1.55 apart at cellX − .55, cellX + 1 and cellX + 2.55. The landing takes cellX −
		// .55, the one nearest cellX.
		Vehicle log = new Vehicle(GameAssets.instance.woods[1], true, cellX + 1 - 9 * .35f, river.position.y, 0, 3, 9);
		river.actors.add(log);
		b.rows.set(9, river);
		p.hop(Player.top, 0);
		settle();
		// Two advances (rows 8 and 9) and no end.
		assertEquals(Arrays.asList(2, 0), Arrays.asList(count[0], count[1]));
		assertTrue(p.moving);
		assertSame(log, p.log);
		assertEquals(cellX - .55f, p.position.x, 1e-3f);
		log.speed = 2;
		// Speed 2 for 0.5 s carries the rider 1 unit, to cellX + .45.
		p.update(0.5f, 9);
		assertEquals(cellX + .45f, p.position.x, 1e-3f);

		WaterBlock open = new WaterBlock(10 * Cell.offset, 10 * 1.55f, 10, true, true, false);
		open.actors.clear();
		b.rows.set(10, open);
		p.hop(Player.top, 0);
		settle();
		// Open water ends the run and leaves a WaterSplash as the lane's first actor.
		assertEquals(1, count[1]);
		assertTrue(open.actors.get(0) instanceof WaterSplash);
		assertEquals(textures, Texture.getNumManagedTextures());
	}

	@Test
	public void vehiclesWrapAtRowShiftedLimitsAndOfferSlotCentres() {
		loaded();
		TextureAtlas.AtlasSprite s = GameAssets.instance.woods[0];
		// Constructor x is given before the row skew: 50 + 10 × .35 = 53.5. Three 0.1 s steps at
		// speed 10 then reach 56.5.
		Vehicle right = new Vehicle(s, true, 50, 0, 10, 2, 10);
		for (int i = 0; i < 3; i++) right.update(0.1f, 10);
		assertEquals(56.5f, right.position.x, 1e-3f);
		right.update(0.1f, 10);
		// The next step would reach 57.5 and instead wraps 58 lower, to −0.5.
		assertEquals(-0.5f, right.position.x, 1e-3f);
		Vehicle left = new Vehicle(s, false, -6, 0, 10, 2, 10);
		left.update(0.1f, 10);
		// Leftward: −6 + 3.5 = −2.5, one step to −3.5, then wrapped 58 higher to 54.5.
		assertEquals(54.5f, left.position.x, 1e-3f);
		left.moveBy(7, 12, 3, 0.7f);
		assertEquals(55.2f, left.position.x, 1e-3f);
		assertEquals(7f, left.position.y, 0f);
		// moveBy sets y to 7 and shifts x and both limits by 0.7.
		assertEquals(56.2f, left.rightLimit, 1e-3f);
		assertEquals(-0.8f, left.leftLimit, 1e-3f);

		Vehicle v = new Vehicle(s, true, 10, 0, 0, 2, 0);
		// A still length-2 vehicle at 10 has slot centres at 10 ∓ .775, that is 9.225 and 10.775.
		// 0 means no slot: 8.4 and 11.6 are too far for cellCenterBefore, and 7.6 and 12.4 too far
		// for cellCenterNear.
		assertEquals(0f, v.cellCenterBefore(8.4f), 0f);
		assertEquals(9.225f, v.cellCenterBefore(9f), 1e-3f);
		assertEquals(10.775f, v.cellCenterBefore(10.5f), 1e-3f);
		assertEquals(0f, v.cellCenterBefore(11.6f), 0f);
		assertEquals(0f, v.cellCenterNear(7.6f), 0f);
		assertEquals(9.225f, v.cellCenterNear(8f), 1e-3f);
		assertEquals(10.775f, v.cellCenterNear(11.9f), 1e-3f);
		assertEquals(0f, v.cellCenterNear(12.4f), 0f);
		v.speed = 5;
		// Moving at speed 5, the answer shifts: 10.5 gives 10.225 rather than a still slot centre.
		assertEquals(10.225f, v.cellCenterNear(10.5f), 1e-3f);
	}

	@Test
	public void achievementsPairNamesWithIdsAndKeepTheMiddlePartOnIos() throws IOException {
		File f = File.createTempFile("achieve", ".txt");
		f.deleteOnExit();
		// The file mixes quoted fields, CRLF endings and a blank line.
		java.nio.file.Files.write(f.toPath(), ("\"achievement_a\",\"pre-ID1-x\"\r\nleaderboard_best,\"CgkI-LB-2\"\n\n"
				+ "achievement_b,AB3\n").getBytes(StandardCharsets.UTF_8));
		Application app = Gdx.app;
		Files files = Gdx.files;
		// Every Files call returns a handle on the temp file, so Achievements reads it whatever
		// path it asks for.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
				(x, m, a) -> new FileHandle(f));
		try {
			Gdx.app = platform(Application.ApplicationType.Android);
			Achievements android = new Achievements("data/achieve.txt");
			assertEquals(Arrays.asList("achievement_a", "achievement_b"), android.achievementNames);
			assertEquals(Arrays.asList("pre-ID1-x", "AB3"), android.achievementIds);
			assertEquals(Arrays.asList("leaderboard_best"), android.leaderboardNames);
			assertEquals(Arrays.asList("CgkI-LB-2"), android.leaderboardIds);
			Gdx.app = platform(Application.ApplicationType.iOS);
			Achievements ios = new Achievements("data/achieve.txt");
			// On iOS an id keeps the part between its first two hyphens: pre-ID1-x gives ID1 and
			// CgkI-LB-2 gives LB. AB3, with no hyphen, stays whole.
			assertEquals(Arrays.asList("ID1", "AB3"), ios.achievementIds);
			assertEquals(Arrays.asList("LB"), ios.leaderboardIds);
		} finally {
			// Restores the real globals for the tests that follow.
			Gdx.app = app;
			Gdx.files = files;
		}
	}

	private static Application platform(Application.ApplicationType type) {
		// Every call on this Application answers type, so getType() reports it.
		return (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
				(x, m, a) -> type);
	}
}
