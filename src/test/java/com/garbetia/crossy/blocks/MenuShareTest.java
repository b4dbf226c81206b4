/*
 * Plays one hop to game over and taps share. The shot must be written to external storage at
 * rcross/shot.png and the share popup must open with seven items. Item 2 must send a chooser
 * wrapping an intent for the installed package with the score text and the shot as its stream.
 * Item 6 must close the popup without starting anything.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.a.h.ButtonGroup;
import com.badlogic.gdx.Gdx;
import com.a.h.Widget;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.garbetia.crossy.blocks.screens2.SharePopupScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuShareTest {
	/** Share saves rcross/shot.png, opens the popup; a target gets the best score; close hides it. */
	@Test
	public void shareSavesTheShotAndSendsTheBestToTheChosenApp() {
		// External storage is reported mounted so the shot file can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHarness app = AppHarness.launch();
		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		// The package is installed in the shadow package manager because the sent intent names it
		// as its target.
		shadowOf(app.activity.getPackageManager()).installPackage(twitter);
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		app.frames(30, 1 / 30f);
		MenuGameOverTest.playUntilOver(app, screen, 1);
		app.frames(90, 1 / 30f);

		File shot = Gdx.files.external("rcross/shot.png").file();
		// The shot is written only when share is tapped, not at game over.
		assertFalse(shot.exists());
		app.tap((Widget) AppHarness.field(screen, "shareButton"));
		assertTrue(shot.length() > 0);
		SharePopupScreen share = GameAssets.instance.sharePopupScreen;
		assertTrue(share.updating);
		app.frames(10, 1 / 30f);

		ButtonGroup menu = share.popup.shareMenu.group;
		assertEquals(7, menu.items.size());
		app.tap(menu.items.get(2));
		Intent chooser = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", sent.getPackage());
		// One hop gives a score of 1, the best the text reports.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey! I scored 1."));
		assertEquals(Uri.fromFile(shot), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		app.tap(menu.items.get(6));
		app.frames(10, 1 / 30f);
		assertFalse(share.updating);
		// The close item starts no activity; the chooser was already taken by the earlier call.
		assertEquals(null, shadowOf(app.activity).getNextStartedActivity());
	}
}
