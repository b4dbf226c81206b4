/*
 * Follows the loading screen from launch to the game. On each frame the bar's scale must equal the
 * AssetManager's progress and never shrink. An EffectSequence then fades the loading screen in and
 * out before GameScreen takes over, with its gesture detector registered on the game's input
 * dispatcher.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.Tween;
import com.a.f.InputDispatcher;
import com.a.f.GestureListener;
import com.a.h.a.SpriteFrames;
import com.a.h.b.EffectSequence;
import com.a.h.b.FadeEffects;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.game.core.BaseScreen;
import com.game.core.Component;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.garbetia.crossy.blocks.screens.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayLoadingTest {
	@Test
	public void barFillsWithAssetProgressThenFadesHandOverToGameScreen() throws InterruptedException {
		AppHarness app = AppHarness.launch();
		BaseScreen loading = Component.game.getScreen();
		assertTrue(loading instanceof LoadingScreen);
		SpriteFrames bar = AppHarness.field(loading, "loadingBar");
		AssetManager assets = AppHarness.field(loading, "assets");
		float last = 0;
		int steps = 0;
		// Loops until the screen changes, capped at 2000 frames; the short sleep lets background
		// asset loading advance between frames so progress rises in several steps.
		for (int i = 0; i < 2000 && Component.game.getScreen() == loading; i++) {
			app.frame(1 / 30f);
			if (Component.game.getScreen() == loading) {
				assertEquals(assets.getProgress(), bar.baseScale, 0f);
				assertTrue(bar.baseScale >= last);
				if (bar.baseScale > last) steps++;
				last = bar.baseScale;
			}
			Thread.sleep(2);
		}
		// last stays below 1 because the frame that finishes loading also swaps the screen, and
		// more than three rises shows the bar moved gradually rather than jumping.
		assertTrue(last < 1 && steps > 3);

		// loaded: assets, tween accessors and overlays are in place, and the fades have begun
		EffectSequence fade = (EffectSequence) Component.game.getScreen();
		assertEquals(1f, bar.baseScale, 0f);
		assertNotNull(GameAssets.instance.helpScreen);
		assertNotNull(GameAssets.instance.mainMenu);
		assertNotNull(GameAssets.instance.freeCoinsPopup);
		assertNotNull(Tween.getRegisteredAccessor(Vector2.class));
		assertSame(loading, AppHarness.field(fade, "current"));
		List<FadeEffects.Fade> fades = AppHarness.field(fade, "effects");
		assertTrue(fades.get(0) instanceof FadeEffects.FadeIn && fades.get(1) instanceof FadeEffects.FadeOut);
		// With 0.1-second frames, five frames finish the fade-in and advance index to 1, five more
		// finish the fade-out for index 2, and one more frame hands over to GameScreen.
		app.frames(5, 0.1f);
		assertEquals(1, (int) AppHarness.field(fade, "index"));
		app.frames(5, 0.1f);
		assertEquals(2, (int) AppHarness.field(fade, "index"));
		app.frame(0.1f);
		GameScreen game = (GameScreen) Component.game.getScreen();
		InputDispatcher inputs = AppHarness.field(Component.game, "inputs");
		assertTrue(inputs.processors.contains(AppHarness.<GestureListener>field(game, "gestures").detector, true));
	}
}
