/*
 * Checks Oscillator moving a ButtonGroup's widget from the group position to a fraction of its
 * offset and back. Its callback must fire once at each end, and it must stop drawing only when
 * closed.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.a.h.ButtonGroup;
import com.a.h.Oscillator;
import com.a.h.Widget;
import com.garbetia.crossy.blocks.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsOscillatorTest {
	@Test
	public void opensToItsEndThenClosesAndStopsDrawing() {
		AppHarness.launch().runUntil(GameScreen.class, 1000);
		Oscillator o = new Oscillator(new ButtonGroup(100, 100));
		Widget w = GameAssets.instance.mainMenu.menu.rateButton;
		w.setOffset(40, 0);
		o.group.addWidget(w);
		o.speed = 5f;
		o.reset(0.9f);
		int[] completions = {0};
		o.callback = () -> completions[0]++;

		o.start();
		o.update(0.1f);
		// Speed 5 over 0.1 s moves progress by 0.5, so x = 100 + 0.5 * 40 = 120; the next step
		// clamps at the 0.9 limit from reset, giving x = 136.
		assertEquals(0.5f * 40 + 100, w.getX(), 1e-4);
		assertTrue(o.animating);
		o.update(0.1f);
		assertEquals(0.9f * 40 + 100, w.getX(), 1e-4);
		assertFalse(o.animating);
		assertTrue("open: stays drawn", o.playing);
		assertEquals(1, completions[0]);
		o.update(0.1f);
		assertEquals(0.9f * 40 + 100, w.getX(), 1e-4);

		o.start();
		o.update(0.1f);
		// Closing from 0.9 drops progress by 0.5 to 0.4, so x = 116; the next step reaches 0, x
		// returns to 100, and drawing stops.
		assertEquals(0.4f * 40 + 100, w.getX(), 1e-4);
		o.update(0.1f);
		assertFalse("closed: no longer drawn", o.playing);
		assertFalse(o.animating);
		assertEquals(2, completions[0]);
		assertEquals(100, w.getX(), 1e-4);
	}
}
