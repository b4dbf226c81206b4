/*
 * Runs a game screen as a small state machine over home, new game, running, paused and game over,
 * where setState stores the state, parks and slides in the matching menu, and update, draw, the
 * touch handlers, onBack and keyUp all branch on that one value. A World object holds the play:
 * this screen steps it, renders it, feeds it keys from keyboard, swipes and taps, and hears back
 * through onAdvance, onCoin and onDeath to keep score, coins and the high score. Menu slides run
 * as timelines on the shared tween manager, and their string tags return through tweenListener to
 * clear the flags that block touches while a menu moves. A short while after game over, one world
 * frame is read back from the framebuffer as a share thumbnail. Ad banners and stored messages are
 * switched again on each state change and each bubble-ad event.
 */
package com.garbetia.crossy.blocks.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.app.ads.AdManager;
import com.app.bubble.BubbleScreen;
import com.game.booster.BoosterManager;
import com.game.booster.BoosterUpdater;
import com.game.core.BaseScreen;
import com.game.core.Prefs;
import com.game.core.Settings;
import com.game.core.PlatformServices;
import com.a.f.GestureListener;
import com.app.camera.Align;
import com.app.camera.GameCamera;
import com.a.h.ButtonGroup;
import com.a.h.PulseButton;
import com.a.h.TextLabel;
import com.a.h.Widget;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ScreenUtils;
import com.garbetia.crossy.blocks.BlocksGame;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;
import com.garbetia.crossy.blocks.lane.Player;
import com.garbetia.crossy.blocks.lane.World;
import com.garbetia.crossy.blocks.a.RatePopup;
import com.garbetia.crossy.blocks.a.RatePopupController;
import com.garbetia.crossy.blocks.screens2.CharacterSelectScreen;
import com.garbetia.crossy.blocks.screens2.HelpScreen;
import com.garbetia.crossy.blocks.screens2.MainMenuScreen;
import com.garbetia.crossy.blocks.screens2.SharePopup;
import com.garbetia.crossy.blocks.screens2.SharePopupScreen;
import com.garbetia.crossy.blocks.screens2.SoundCreditsScreen;
import com.garbetia.crossy.blocks.b.ActorAccessor;
import com.garbetia.crossy.blocks.b.FloatHolder;
import com.garbetia.crossy.blocks.b.FloatHolderAccessor;
import com.garbetia.crossy.blocks.b.SpriteAccessor;

/**
 * All state changes go through setState. Input, update and drawing then branch on the
 * same state values.
 */
public final class GameScreen extends BaseScreen implements Player.MoveListener, CharacterSelectScreen.SelectListener {

    /**
     * Turns swipes and taps into arrow key presses for the world while the state is running;
     * clearInputProcessors registers its detector each time the base class clears input
     * processors.
     */
    GestureListener gestures;

    private GameAssets assets;
    private GameState gameState;

    /**
     * Replaced by resetGame on each new game and each return home, so anything holding the old
     * instance stops getting this screen's listener calls.
     */
    private World world;

    // 0 new game, 1 running, 2 paused, 3 game over, 4 home menu
    private int state;

    /**
     * Half the UI camera's world size, set by initCamera and onResize; every menu target, ray
     * position and slide start point below is computed from these two values.
     */
    private float centerX;
    private float centerY;

    private static final int homeState = 4;
    private static final int newGameState = 0;
    private static final int runningState = 1;
    private static final int pausedState = 2;
    private static final int gameOverState = 3;

    /**
     * Hit-tested and drawn only in the running state, and aligned to the top right by layout.
     */
    private Widget pauseButton;

    /**
     * Closes the settings view; it is drawn only while settings are open and not sliding, and
     * touchUp starts the slide back when it is released.
     */
    private Widget backButton;

    /**
     * Holds the current run's score as text; resetGame sets it to "0" and onAdvance rewrites it
     * after each increment.
     */
    private TextLabel scoreLabel;

    /**
     * Index order read by touchUp: 0 home, 1 more games, 2 resume.
     */
    private ButtonGroup pauseMenu;

    /**
     * The two game-over rows: menus[0] ends on the lower row and menus[1] on the upper row of the
     * slide-in.
     */
    private ButtonGroup[] menus;

    /**
     * The two settings rows, slid in and out together by animateSettings.
     */
    private ButtonGroup[] settingsMenus;

    /**
     * Counts steps in the current run; setState compares it with the stored high score on game
     * over.
     */
    private int score;

    /**
     * Where the total coin count is drawn beside coinIcon; scoreX stays 50 and scoreY comes from
     * layout.
     */
    private float scoreX;
    private float scoreY;

    /**
     * rays[0] sits behind the pause and home menus, and rays[1] and rays[2] sit behind the two
     * game-over or settings rows. Each slide-in starts them at vertical scale 0 and tweens them to
     * 1 so they open as the menus arrive.
     */
    private Sprite[] rays;
    private Sprite coinIcon;

    /**
     * Alpha for the dark mask drawn under every menu; setState resets it to 0 and the pause, home
     * and game-over timelines tween it up to 1.
     */
    private FloatHolder fade;

    /**
     * Position of the daily booster line shown under the settings rows, computed in layout.
     */
    private float boosterTextX;
    private float boosterTextY;

    /**
     * Builds every widget and menu before onResize and setState run, because layout aligns many of
     * them and entering the home state starts a tween on homeMenu and rays[0] and creates the
     * World. The gesture listener is installed last, after the world exists.
     */
    public GameScreen() {
        assets = GameAssets.instance;
        gameState = GameState.getInstance();
        scoreX = 50f;
        menus = new ButtonGroup[2];
        settingsMenus = new ButtonGroup[2];
        rays = new Sprite[3];
        score = 0;
        // update counts shotTimer up past this many seconds after game over before it queues the
        // screenshot capture.
        shotDelay = 0.1f;

        // Each tween started here carries a string as its user data, and this listener clears the
        // matching flag. gameOverShown, pauseShown and homeShown stay true from the start of a
        // menu animation until its tag arrives, and touches on that menu are dropped meanwhile.
        tweenListener = new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> tween) {
                // Tweens with no String tag, or with a tag not matched below, change nothing here.
                Object userData = tween.getUserData();
                if (userData instanceof String) {
                    // The update flag stops matching after the first hit, so each event clears at
                    // most one flag.
                    boolean update = true;
                    if (update && userData.equals("over")) {
                        gameOverShown = false;
                        update = false;
                    }
                    if (update && userData.equals("pause")) {
                        pauseShown = false;
                        update = false;
                    }
                    if (update && userData.equals("home")) {
                        homeShown = false;
                        update = false;
                    }
                    if (update && userData.equals("setting")) {
                        settingsAnimating = false;
                        update = false;
                    }
                    // Only after the slide-out tag does settingsOpen go false and the home menu
                    // animate in, so draw keeps the settings menus on screen until then.
                    if (update && userData.equals("settingBack")) {
                        settingsAnimating = false;
                        setSettingsOpen(false);
                        animateHome();
                        update = false;
                    }
                }
            }
        };

        // Hides the banner and stored message while the bubble ad is loading or when it finishes
        // with ok false, and shows them again when it becomes inactive or finishes with ok true.
        AdManager.getInstance().bubbleSlot.listener = new BubbleScreen.Listener() {
            @Override
            public void onActiveChanged(boolean loading) {
                updateAdState(loading);
            }

            @Override
            public void onFinished(boolean ok) {
                updateAdState(!ok);
            }
        };

        // Must run before the character select screen is built, since that screen takes the centre
        // computed here.
        initCamera();
        characterSelect = new CharacterSelectScreen(centerX, centerY);
        characterSelect.listener = this;

        pauseButton = new Widget(assets.pause, "");
        pauseButton.setOffset(-40f, -40f);
        pauseButton.updateHoverSprite();

        fade = new FloatHolder();

        coinIcon = new Sprite(assets.coin);

        scoreLabel = new TextLabel(assets.smallFont, "" + score);

        backButton = new Widget(assets.back, "");
        backButton.setOffset(-70f, 70f);
        backButton.updateHoverSprite();

        // All three rays use the same bar texture at 1000 by 110, turned 17 degrees about their
        // centre; colour channels are given as 0 to 255 divided by 255.
        for (int i = 0; i < rays.length; i++) {
            rays[i] = new Sprite(assets.bar);
            rays[i].setSize(1000f, 110f);
            rays[i].setOriginCenter();
            rays[i].rotate(17f);
        }
        rays[0].setColor(18f / 255f, 239f / 255f, 130f / 255f, 1f);
        rays[1].setColor(255f / 255f, 41f / 255f, 25f / 255f, 1f);
        rays[2].setColor(18f / 255f, 239f / 255f, 130f / 255f, 1f);

        credits = new SoundCreditsScreen();

        // Both game-over rows start far off screen; setState moves them again to their slide start
        // points before they are ever drawn.
        menus[0] = new ButtonGroup(-1000f, -300f);
        menus[1] = new ButtonGroup(1000f, 5000f);

        Widget widget;

        // Widgets are added in the index order touchUp switches on. menus[0] is 0 home, 1 leader,
        // 2 retry. menus[1] is 0 character, 1 earn icon with no action, 2 video.
        widget = new Widget(assets.home, "");
        widget.updateHoverSprite();
        menus[0].addWidget(widget);

        widget = new Widget(assets.leader, "");
        widget.updateHoverSprite();
        menus[0].addWidget(widget);

        widget = new Widget(assets.retry, "");
        widget.updateHoverSprite();
        menus[0].addWidget(widget);

        widget = new Widget(assets.character, "");
        widget.updateHoverSprite();
        menus[1].addWidget(widget);

        // This earn icon gets no hover sprite and no touchUp case, so releasing on it is consumed
        // but does nothing.
        widget = new Widget(assets.earnIcons[0], "");
        menus[1].addWidget(widget);

        widget = new PulseButton(assets.videoIcons[0], "");
        widget.updateHoverSprite();
        menus[1].addWidget(widget);

        // Gives the game-over widgets offsets that depend on orientation; the pause, home and
        // settings rows below use fixed offsets instead.
        layoutButtons();

        Widget button;

        pauseMenu = new ButtonGroup(-1000f, -300f);

        button = new Widget(assets.home, "");
        button.setOffset(-100f, -30f);
        button.updateHoverSprite();
        pauseMenu.addWidget(button);

        button = new Widget(assets.moreGames, "");
        button.setOffset(0f, 0f);
        button.updateHoverSprite();
        pauseMenu.addWidget(button);

        button = new Widget(assets.resume, "");
        button.setOffset(100f, 30f);
        button.updateHoverSprite();
        pauseMenu.addWidget(button);

        // Index order read by touchUp: 0 opens settings, 1 starts a run, and any other index opens
        // character select.
        homeMenu = new ButtonGroup(centerX, centerY);

        button = new Widget(assets.settings, "");
        button.setOffset(-108f, -34f);
        button.updateHoverSprite();
        homeMenu.addWidget(button);

        button = new Widget(assets.resume, "");
        button.setOffset(0f, 0f);
        button.updateHoverSprite();
        homeMenu.addWidget(button);

        button = new Widget(assets.character, "");
        button.setOffset(100f, 30f);
        button.updateHoverSprite();
        homeMenu.addWidget(button);

        settingsMenus[0] = new ButtonGroup(-1000f, -300f);

        // settingsMenus[0] is 0 tweet, 1 sound, 2 notification. The sound and notification icons
        // start from the saved settings so they match what touchUp toggles.
        button = new Widget(assets.twitter, "tweet");
        button.setOffset(-100f, -30f);
        button.updateHoverSprite();
        settingsMenus[0].addWidget(button);

        button = new Widget(gameState.soundEnabled ? assets.volumeIcons[0] : assets.volumeIcons[1], "button0");
        button.setOffset(0f, 0f);
        button.updateHoverSprite();
        settingsMenus[0].addWidget(button);


        button = new Widget(BoosterManager.isNotificationEnabled() ? assets.notifications[0] : assets.notifications[1], "button0");
        button.setOffset(100f, 30f);
        button.updateHoverSprite();
        settingsMenus[0].addWidget(button);


        // Index order read by touchUp: 0 opens the Facebook page, 1 the rate popup, 2 the credits
        // panel.
        settingsMenus[1] = new ButtonGroup(2000f, 500f);

        button = new Widget(assets.facebook, "music");
        button.setOffset(-100f, -30f);
        button.updateHoverSprite();
        settingsMenus[1].addWidget(button);

        button = new Widget(assets.rateIcon, "");
        button.setOffset(0f, 0f);
        button.updateHoverSprite();
        settingsMenus[1].addWidget(button);


        button = new Widget(assets.credit, "");
        button.setOffset(100f, 30f);
        button.updateHoverSprite();
        settingsMenus[1].addWidget(button);

        // Lays out around the camera's centre before the first frame, as later resizes do.
        onResize(0, 0);
        // Entering state 4 creates the first World through resetGame, so world is non-null only
        // from here on. update and draw both use it.
        setState(homeState);

        // Only the dominant axis of a fling counts, and it must exceed 30 in that direction.
        // Example: velocity (50, -200) is mostly vertical and -200 is below -30, so the world gets
        // UP; (20, 10) is below both limits and sends nothing.
        gestures = new GestureListener() {
            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                if (state == runningState) {
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        if (velocityX > 30f) {
                            world.handleKey(Input.Keys.RIGHT);
                        }
                        if (velocityX < -30f) {
                            world.handleKey(Input.Keys.LEFT);
                        }
                    } else {
                        if (velocityY > 30f) {
                            world.handleKey(Input.Keys.DOWN);
                        }
                        if (velocityY < -30f) {
                            world.handleKey(Input.Keys.UP);
                        }
                    }
                }
                // Flings are reported as handled in every state, even when nothing was sent to the
                // world.
                return true;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button) {
                // Each tap while running is also a step forward, then the tap goes on to the base
                // listener.
                if (state == runningState) world.handleKey(Input.Keys.UP);
                return super.tap(x, y, count, button);
            }
        };
    }

    // Flips the pixmap vertically; gives null once more than ten pixels are fully transparent.
    private static Pixmap flipPixmap(Pixmap source) {
        // A zero pixel value counts as empty here; a null result makes the game-over capture fall
        // back to the bundled image.
        int width = source.getWidth();
        int height = source.getHeight();
        Pixmap flipped = new Pixmap(width, height, source.getFormat());
        int emptyPixels = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Rows are read bottom to top; with height 100, target row 0 reads source row 99
                // and row 99 reads row 0.
                int sourceY = height - y - 1;
                int pixel = source.getPixel(x, sourceY);
                flipped.drawPixel(x, y, pixel);
                if (pixel == 0) {
                    emptyPixels++;
                    if (emptyPixels > 10) {
                        flipped.dispose();
                        return null;
                    }
                }
            }
        }
        return flipped;
    }

    /**
     * Places the HUD, credits panel, rate popup, help screen and character select widgets around
     * the given centre; onResize and resetWindowMode call it after the centre changes.
     */
    private void layout(float centerX, float centerY) {
        Align.align(pauseButton, Align.Anchor.RIGHT, Align.Anchor.TOP, centerX, centerY);
        Align.align(backButton, Align.Anchor.RIGHT, Align.Anchor.BOTTOM, centerX, centerY);
        Align.align(scoreLabel, Align.Anchor.LEFT, Align.Anchor.TOP, centerX, centerY, 60f, -60f);
        // The booster line is started 120 units left of the horizontal centre so the text runs
        // across the middle.
        boosterTextX = Align.resolve(Align.Anchor.CENTER, centerX, centerX, 0f);
        boosterTextX -= 120;
        boosterTextY = Align.resolve(Align.Anchor.TOP, centerY, centerY, -20f);
        scoreY = Align.resolve(Align.Anchor.TOP, centerY, centerY, -10f);
        Align.align(coinIcon, Align.Anchor.LEFT, Align.Anchor.TOP, centerX, centerY, 25f, -27f);
        Align.align(assets.roadCross, Align.Anchor.LEFT, Align.Anchor.TOP, centerX, centerY, 140f, -95f);

        SoundCreditsScreen creditsScreen = credits;
        Align.align(creditsScreen.creditsLabel, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY, 0f, 0f);
        Align.align(creditsScreen.panel, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY, 0f, 0f);
        Align.align(creditsScreen.closeButton, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY);
        Align.align(creditsScreen.logo, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY, 0f, 105f);

        RatePopup menu = assets.mainMenu.menu;
        Align.align(menu.oscillator.group, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY);
        menu.oscillator.group.update(0.9f);

        HelpScreen help = assets.helpScreen;
        Align.align(help.iconSprite, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY, 0f, 0f);
        Align.align(help.closeButton, Align.Anchor.LEFT, Align.Anchor.TOP, centerX, centerY);

        CharacterSelectScreen select = characterSelect;
        select.carousel.setCenter(centerX, centerY);
        // characterSprites must have at least as many entries as characterIcons.
        for (int i = 0; i < select.assets.characterIcons.length; i++) {
            Align.align(select.characterSprites[i], Align.Anchor.CENTER, Align.Anchor.BOTTOM, centerX, centerY, -20f, 90f);
        }
        Align.align(select.nextButton, Align.Anchor.RIGHT, Align.Anchor.CENTER, centerX, centerY);
        Align.align(select.closeButton, Align.Anchor.LEFT, Align.Anchor.BOTTOM, centerX, centerY);
        Align.align(select.playButtons[0], Align.Anchor.RIGHT, Align.Anchor.CENTER, centerX, centerY);
        Align.align(select.playButtons[1], Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY);
        Align.align(select.assets.earnIcons[1], Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY, -70f, -80f);
        Align.align(select.playButton, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY);
        Align.align(select.okButton, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY);
        Align.align(select.assets.alert, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY, 0f, 110f);
        Align.align(select.panel, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY, 0f, 0f);
        Align.align(select.confirmText, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY, 0f, 40f);
        Align.align(select.insufficientText, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY, 0f, 40f);
        select.textY = Align.resolve(Align.Anchor.TOP, centerY, centerY, -10f);
        Align.align(select.titleSprite, Align.Anchor.LEFT, Align.Anchor.TOP, centerX, centerY, 25f, -27f);
    }

    /**
     * loading true hides both the top-right banner and the stored message. false shows the banner
     * only when allowsAds is true (any state but running) and redraws the message through
     * refreshMessage.
     */
    private void updateAdState(boolean loading) {
        if (loading) {
            RatePopupController.showTopRightBanner(false);
            gameState.gameData.showStoredMessage(false);
        } else {
            RatePopupController.showTopRightBanner(allowsAds());
            refreshMessage();
        }
    }

    /**
     * show true moves settings in, ending settingsMenus[0] at centerY+60 and [1] at centerY-60.
     * false sends them back to their start points. settingsAnimating blocks settings input until
     * the "setting" or "settingBack" tag arrives.
     */
    private void animateSettings(boolean show) {
        settingsAnimating = true;
        // slideX and slideY are computed twice with the same inputs, so the left and right start
        // points use equal slide distances.
        float slideX = centerX + 500;
        // Landscape example (centre 427,240): slideX 927, slideY 282.7, offLeft 500, rightStartX
        // 1354. settingsMenus[0] starts at (-500, 17.3) and settingsMenus[1] at (1354, 462.7).
        float slideY = slideX * 0.305f;
        float leftStartY = centerY - slideY + 60;
        float offLeft = slideX - centerX;
        slideX = centerX + 500;
        slideY = slideX * 0.305f;
        float rightStartY = centerY - 60 + slideY;
        float rightStartX = slideX + centerX;
        // Both rays are placed on the two row heights at plus and minus 60 from the centre before
        // either timeline starts.
        rays[1].setPosition(centerX - rays[1].getWidth() / 2f,
                centerY + 60 - rays[1].getHeight() / 2f);
        rays[2].setPosition(centerX - rays[2].getWidth() / 2f,
                centerY - 60 - rays[1].getHeight() / 2f);
        if (show) {
            // The rays open from flat to full height in the same 0.5 s as the menus slide to the
            // centre rows.
            rays[1].setScale(1f, 0f);
            rays[2].setScale(1f, 0f);
            Timeline slider = Timeline
                    .createSequence()
                    .push(Tween.set(settingsMenus[0], ActorAccessor.POS_XY).target(-offLeft, leftStartY)
                    )
                    .push(Tween.set(settingsMenus[1], ActorAccessor.POS_XY).target(rightStartX, rightStartY)
                    )
                    .beginParallel()
                    .push(Tween.to(rays[1], SpriteAccessor.SCALE_XY, 0.5f).target(1, 1))
                    .push(Tween.to(rays[2], SpriteAccessor.SCALE_XY, 0.5f).target(1, 1))
                    .push(Tween.to(settingsMenus[0], ActorAccessor.POS_XY, 0.5f)
                            .target(centerX, centerY + 60f)
                    )
                    .push(Tween.to(settingsMenus[1], ActorAccessor.POS_XY, 0.5f)
                            .target(centerX, centerY - 60f)
                    )
                    .end();
            slider.setUserData("setting");
            slider.setCallback(tweenListener);
            slider.start(assets.tweenManager);
        } else {
            // The first two set steps pin the menus where they stand now, then the rays collapse
            // in 0.3 s while the rows take 0.5 s to leave, so the tag arrives after 0.5 s.
            rays[1].setScale(1f, 1f);
            rays[2].setScale(1f, 1f);
            Timeline slider = Timeline
                    .createSequence()
                    .push(Tween.set(settingsMenus[0], ActorAccessor.POS_XY)
                            .target(settingsMenus[0].position.x, settingsMenus[0].position.y)
                    )
                    .push(Tween.set(settingsMenus[1], ActorAccessor.POS_XY)
                            .target(settingsMenus[1].position.x, settingsMenus[1].position.y)
                    )
                    .beginParallel()
                    .push(Tween.to(rays[1], SpriteAccessor.SCALE_XY, 0.3f).target(1, 0))
                    .push(Tween.to(rays[2], SpriteAccessor.SCALE_XY, 0.3f).target(1, 0))
                    .push(Tween.to(settingsMenus[0], ActorAccessor.POS_XY, 0.5f)
                            .target(-offLeft, leftStartY)
                    )
                    .push(Tween.to(settingsMenus[1], ActorAccessor.POS_XY, 0.5f)
                            .target(rightStartX, rightStartY)
                    )
                    .end();
            slider.setUserData("settingBack");
            slider.setCallback(tweenListener);
            slider.start(assets.tweenManager);
        }
    }

    /**
     * Opening settings hides the stored message; closing it redraws the message through
     * refreshMessage.
     */
    private void setSettingsOpen(boolean open) {
        settingsOpen = open;
        if (settingsOpen) {
            gameState.gameData.showStoredMessage(false);
        } else {
            refreshMessage();
        }
    }

    /**
     * While true, home-state drawing, touches and back presses go to the settings rows instead of
     * the home menu; it is set before the slide-in and cleared only when the "settingBack" tag
     * arrives.
     */
    private boolean settingsOpen;
    /**
     * True from the start of a settings slide until its tag arrives; touches are swallowed
     * meanwhile and the back button is hidden.
     */
    private boolean settingsAnimating;
    /**
     * While credits.active is true the credits panel is drawn over settings, and every settings
     * touch and back press goes to closing it.
     */
    private SoundCreditsScreen credits;

    /**
     * While its updating flag is set, draw skips the home and game-over overlays and the home menu
     * ignores touches.
     */
    CharacterSelectScreen characterSelect;

    /**
     * Offsets follow a diagonal of 100 across and 30 up per step. Landscape gives menus[0] offsets
     * (0,0), (100,30), (200,60) and menus[1] (-30,-9), (110,33), (220,66); portrait gives
     * (-100,-30), (0,0), (100,30) and (-130,-39), (10,3), (120,36).
     */
    private void layoutButtons() {
        int startX;
        int startY;
        if (GameState.isPortrait()) {
            startX = -200;
            startY = -60;
        } else {
            startX = -100;
            startY = -30;
        }
        for (int i = 0; i < menus[0].items.size(); i++) {
            menus[0].items.get(i).setOffset((i + 1) * 100 + startX, (i + 1) * 30 + startY);
        }
        int offsetX;
        int offsetY;
        if (GameState.isPortrait()) {
            offsetX = -180;
            offsetY = -54;
        } else {
            offsetX = -80;
            offsetY = -24;
        }
        menus[1].items.get(0).setOffset(offsetX + 50f, offsetY + 15f);
        menus[1].items.get(1).setOffset(offsetX + 190f, offsetY + 57f);
        Widget videoButton = menus[1].items.get(2);
        offsetX += 300;
        offsetY += 90;
        videoButton.setOffset(offsetX, offsetY);
    }

    /**
     * A landscape camera is 854 by 480 with centre (427, 240); portrait is 480 by 854 with centre
     * (240, 427).
     */
    private void initCamera() {
        if (!GameState.isPortrait()) {
            uiCamera = new GameCamera(854f, 480);
        } else {
            uiCamera = new GameCamera(480, 854);
        }
        centerX = uiCamera.worldWidth / 2f;
        centerY = uiCamera.worldHeight / 2f;
    }

    private void resetGame() {
        // Clearing shotReady and shareSaved makes the next game over take and save a new shot. The
        // listener link lets onAdvance and onDeath reach this screen.
        shotReady = false;
        shareSaved = false;
        world = new World();
        world.controller.listener = this;
        score = 0;
        scoreLabel.setText("" + score);
    }

    /**
     * Shows the stored message with the ad permission from allowsAds, placed with "" at home and
     * "right" in any other state.
     */
    private void refreshMessage() {
        gameState.gameData.showMessage(allowsAds(), state == homeState ? "" : "right");
    }

    /**
     * Each is true from the start of its menu's slide-in until the tag comes back; setState and
     * animateHome skip a new slide while it is set, and touches on that menu are dropped.
     */
    boolean pauseShown;
    boolean homeShown;
    boolean gameOverShown;

    /**
     * Slides the home menu in from the lower left along the same path as the pause menu and opens
     * rays[0] with it. The early return keeps a second call from restarting a slide already under
     * way.
     */
    private void animateHome() {
        if (homeShown) {
            return;
        }
        homeShown = true;
        float slideX = centerX + 500;
        // Landscape example: slideX 927, so the menu starts at (-500, 240 - 282.7 = -42.7) and
        // ends at the centre (427, 240).
        float startY = centerY - slideX * 0.305f;
        float offLeft = slideX - centerX;
        rays[0].setScale(1f, 0f);
        // The menu is moved right away as well as by the first set step, so it is off screen from
        // this call on.
        homeMenu.setPosition(-offLeft, startY);
        Timeline anim = Timeline
                .createSequence()
                .push(Tween.set(homeMenu, ActorAccessor.POS_XY)
                        .target(-offLeft, startY)
                )
                .beginParallel()
                .push(Tween.to(rays[0], SpriteAccessor.SCALE_XY, 0.5f).target(1, 1))
                .push(Tween.to(fade, FloatHolderAccessor.VALUE, 0.5f).target(1f))
                .push(Tween.to(homeMenu, ActorAccessor.POS_XY, 0.5f)
                        .target(centerX, centerY)
                )
                .end();
        anim.setUserData("home");
        anim.setCallback(tweenListener);
        anim.start(assets.tweenManager);
    }

    @Override
    public void onPause() {
        // An app pause while running always drops into the pause menu.
        if (state == runningState) {
            setState(pausedState);
        }
    }

    TweenCallback tweenListener;
    private ButtonGroup homeMenu;

    @Override
    public void update(float delta) {
        // Tweens run every frame in every state, so menu slides continue while the world is
        // frozen.
        assets.tweenManager.update(delta);
        // New game and home only animate the world; running updates it before animating; game over
        // handles the capture before animating; paused falls to default and returns, so the world
        // does nothing at all while paused.
        switch (state) {
            case newGameState:
                world.animate(delta);
                return;
            case runningState:
                world.update(delta);
                break;
            case gameOverState:
                // shotPending is cleared before queueing, so only one capture is queued per game
                // over.
                if (shotPending) {
                    shotTimer += delta;
                    if (shotTimer > shotDelay) {
                        shotPending = false;
                        // postRunnable runs the capture on the render thread before a later frame,
                        // outside this update call.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {

                                // Clears and renders the world alone, so the framebuffer holds no
                                // UI when it is read back.
                                Gdx.gl.glClearColor(1.f, 1.f, 1.f, 1.0f);
                                Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);
                                world.render(0.01f);
                                // The capture square is 75% of the shorter screen side; a 1280 by
                                // 720 window gives 540 pixels.
                                int size = (int) (Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) * 0.75f);
                                Vector2 v = new Vector2();
                                // The player's offset from the world camera, times 40, is
                                // subtracted from the UI centre to get the player's UI position,
                                // then scaled by screen width over UI width into framebuffer
                                // pixels. Example: on a 1280-wide screen with a 854-wide UI the
                                // factor is about 1.5.
                                v.x = (world.camera.position.x - world.controller.position.x) * 40f;
                                v.y = (world.camera.position.y - world.controller.position.y) * 40f;
                                v.x = centerX - v.x;
                                v.y = centerY - v.y;
                                v.scl(Gdx.graphics.getWidth() / (centerX * 2));
                                // The last game's pixmap and shot texture are released; the bundled
                                // image is an asset and stays.
                                if (screenshotPixmap != null) screenshotPixmap.dispose();
                                if (shotSprite != null && shotSprite.getTexture() != assets.screenshot) shotSprite.getTexture().dispose();
                                // The square is centred on that point, with its left and bottom
                                // edges clamped at 0.
                                Pixmap frame = ScreenUtils.getFrameBufferPixmap(Math.max(0, (int) v.x - size / 2), Math.max(0, (int) v.y - size / 2), size, size);
                                screenshotPixmap = flipPixmap(frame);
                                frame.dispose();
                                TextureRegion screenshot;
                                // On fallback the bundled image is loaded as a pixmap too, so a
                                // later share still has a pixmap to save.
                                if (screenshotPixmap == null) {
                                    FileHandle file = Gdx.files.internal("data/shot.jpg");
                                    screenshotPixmap = new Pixmap(file);
                                    screenshot = new TextureRegion(assets.screenshot);
                                } else {
                                    Texture texture = new Texture(screenshotPixmap);
                                    // The new texture is the size of the capture, and the region
                                    // covers all of it.
                                    screenshot = new TextureRegion(texture, 0, 0, size, size);
                                }
                                shotSprite = new Sprite(screenshot);
                                shotSprite.setSize(180f, 180f);
                                shotSprite.setOrigin(90, 90f);

                                // The share button is built anew on each capture at 210 by 210;
                                // portrait hangs it from the top centre, landscape places it off
                                // the left centre with a smaller offset when the aspect ratio is
                                // under 1.4.
                                shareButton = new Widget(assets.sharePopup, "share");
                                shareButton.setSize(210f, 210f);
                                if (GameState.isPortrait()) {
                                    shareButton.setOffset(-10f, -150f);
                                    Align.align(shareButton, Align.Anchor.CENTER, Align.Anchor.TOP, centerX, centerY);
                                } else {
                                    if (uiCamera.aspectRatio < 1.4f) {
                                        shareButton.setOffset(120f, -63f);
                                    } else {
                                        shareButton.setOffset(140f, -83f);
                                    }
                                    Align.align(shareButton, Align.Anchor.LEFT, Align.Anchor.CENTER, centerX, centerY);
                                }
                                shareButton.tilt();
                                // The thumbnail is tilted 10 degrees and centred on the share
                                // button's position.
                                shotSprite.setRotation(10f);
                                shotSprite.setPosition(shareButton.getX() - shotSprite.getWidth() / 2f,
                                        shareButton.getY() - shotSprite.getHeight() / 2f);
                                // draw shows the thumbnail and share button from the next frame
                                // on; shotTimer is zeroed for the next game over.
                                shotReady = true;
                                shotTimer = 0f;
                            }
                        });
                    }
                }
                break;
            case homeState:
                world.animate(delta);
                return;
            default:
                return;
        }
        world.animate(delta);
    }

    /**
     * Thumbnail drawn at game over; its texture is released at the next capture unless it is the
     * bundled screenshot asset.
     */
    private Sprite shotSprite;
    private float shotTimer;
    private float shotDelay;
    /**
     * Set on entering game over and cleared when the capture is queued.
     */
    private boolean shotPending;
    /**
     * The last capture kept in memory so the share button can write it out as a PNG.
     */
    private Pixmap screenshotPixmap;
    /**
     * Keeps the PNG write to once per game; resetGame clears it.
     */
    private boolean shareSaved;
    private boolean shotReady;
    private Widget shareButton;

    /**
     * Set on the first share tap; while its updating flag is set, the game-over overlay is not
     * drawn.
     */
    private SharePopupScreen sharePopupScreen;

    @Override
    public void draw(float delta) {
        Gdx.gl.glClearColor(1.f, 1.f, 1.f, 1.0f);
        Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);
        // The world is drawn first in every state, so each overlay below sits on top of the play
        // area.
        world.render(delta);

        batch.setProjectionMatrix(uiCamera.combined);
        batch.begin();
        switch (state) {
            case gameOverState:
                assets.mask.draw(batch, fade.value);
                // While the share popup or character select is open, only the mask is drawn over
                // the game-over world.
                if (sharePopupScreen != null && sharePopupScreen.updating) {

                } else if (characterSelect.updating) {

                } else {
                    scoreLabel.draw(batch);
                    assets.smallFont.draw(batch, "" + gameState.totalCoins, scoreX, scoreY);
                    coinIcon.draw(batch);

                    // rays[1] and rays[2] are drawn with menus[0] and menus[1] in pairs, each ray
                    // under its row.
                    for (int i = 0; i < menus.length; i++) {
                        rays[i + 1].draw(batch);
                        menus[i].draw(batch);
                    }

                    if (shotReady) {
                        shotSprite.draw(batch);
                        shareButton.draw(batch);
                    }
                }
                break;
            case pausedState:
                assets.mask.draw(batch, fade.value);
                scoreLabel.draw(batch);
                assets.smallFont.draw(batch, "" + gameState.totalCoins, scoreX, scoreY);
                coinIcon.draw(batch);
                rays[0].draw(batch);
                pauseMenu.draw(batch);
                break;
            case homeState:
                assets.mask.draw(batch, fade.value);
                if (settingsOpen) {
                    if (assets.mainMenu.updating
                            || credits.active
                            ) {

                    } else {
                        // The back button is hidden while the rows slide, matching the touch
                        // handlers that swallow input then.
                        if (!settingsAnimating) {
                            backButton.draw(batch);
                        }

                        for (int i = 0; i < settingsMenus.length; i++) {
                            rays[i + 1].draw(batch);
                            settingsMenus[i].draw(batch);
                        }
                        BoosterUpdater updater = BoosterUpdater.instance;
                        // Example: a booster total of 2 draws "Day 3 booster in " followed by the
                        // manager's time text.
                        assets.smallFont.draw(batch,
                                "Day " + (updater.manager.getBoosterTotal() + 1)
                                        + " booster in "
                                        + updater.manager.timeText,
                                boosterTextX, boosterTextY
                        );
                    }
                    // Drawn after the rows so the credits panel covers them.
                    if (credits.active) {
                        credits.panel.draw(batch);
                        credits.creditsLabel.draw(batch);
                        credits.logo.draw(batch);
                        credits.closeButton.draw(batch);
                    }
                } else {
                    // While character select is open nothing but the mask is drawn over the home
                    // world.
                    if (characterSelect.updating) {

                    } else {
                        assets.roadCross.draw(batch);
                        rays[0].draw(batch);
                        homeMenu.draw(batch);
                    }
                }
                break;
            case runningState:
                pauseButton.draw(batch);
                scoreLabel.draw(batch);
                assets.smallFont.draw(batch, "" + gameState.totalCoins, scoreX, scoreY);
                coinIcon.draw(batch);
                break;
            default:
                break;
        }
        batch.end();
    }

    @Override
    public void onResize(int width, int height) {
        // The camera resizes first, then the centre is read back from it, then layout uses that
        // centre before the base class handles the resize.
        uiCamera.resize();
        centerX = uiCamera.worldWidth / 2f;
        centerY = uiCamera.worldHeight / 2f;
        layout(centerX, centerY);
        super.onResize(width, height);
    }

    @Override
    public boolean touchDown(int pointer) {
        boolean result = false;
        switch (state) {
            case pausedState:
                if (!pauseShown) {
                    // touchDown only hit-tests and plays the click. The button actions themselves
                    // are carried out in touchUp.
                    result = pauseMenu.touchDown(tmpVector.x, tmpVector.y, pointer);
                    if (result) {
                        assets.clickSound.play();

                    }
                }
                break;
            case gameOverState:
                // Game-over buttons are tried in order (menus[0], then menus[1], then the share
                // button) and the first hit stops the search.
                if (!gameOverShown) {
                    result = menus[0].touchDown(tmpVector.x, tmpVector.y, pointer);
                    if (result) {
                        assets.clickSound.play();
                        result = true;
                        break;
                    }
                    result = menus[1].touchDown(tmpVector.x, tmpVector.y, pointer);
                    if (result) {
                        assets.clickSound.play();
                        result = true;
                        break;
                    }
                    if (shareButton != null) {
                        if (shareButton.touchDown(tmpVector.x, tmpVector.y, pointer)) {
                            assets.clickSound.play();
                        }
                    }
                }
                break;
            case runningState:
                if (!world.dead) {
                    result = pauseButton.touchDown(tmpVector.x, tmpVector.y, pointer);
                    if (result) {
                        assets.clickSound.play();
                        break;
                    }
                }
                // A touch anywhere else squashes the player sprite to 1.05 by 0.9 while alive; a
                // hit on the pause button has already left the switch.
                if (!world.dead) {
                    world.controller.sprite.setScale(1.05f, 0.9f);
                }
                break;
            case homeState:
                // With settings open, credits take every touch first, then a running slide
                // swallows it, then the back button and the two rows are tried; the result is true
                // even on a miss, so nothing under settings sees the touch.
                if (settingsOpen) {
                    boolean touched;
                    if (credits.active) {
                        if (credits.closeButton.touchDown(tmpVector.x, tmpVector.y, pointer)) {
                            credits.assets.clickSound.play();
                        }
                        touched = true;
                    } else {
                        touched = false;
                    }
                    if (touched) {
                        result = true;
                        break;
                    }
                    if (settingsAnimating) {
                        result = true;
                        break;
                    }
                    result = backButton.touchDown(tmpVector.x, tmpVector.y, pointer);
                    if (result) {
                        assets.clickSound.play();
                        result = true;
                        break;
                    }
                    for (int i = 0; i < settingsMenus.length; i++) {
                        result = settingsMenus[i].touchDown(tmpVector.x, tmpVector.y, pointer);
                        if (result) {
                            assets.clickSound.play();
                            result = true;
                            break;
                        }
                    }
                    if (result) {
                        break;
                    }
                    result = true;
                } else {
                    // While character select is open or the home menu is still sliding in, home
                    // touches are not taken.
                    if (characterSelect.updating) {
                        break;
                    }
                    if (homeShown) {
                        break;
                    }
                    result = homeMenu.touchDown(tmpVector.x, tmpVector.y, pointer);
                    if (result) {
                        assets.clickSound.play();
                        result = true;
                        break;
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean touchDragged(int pointer) {
        boolean result = false;
        switch (state) {
            case runningState:
                result = pauseButton.touchDragged(tmpVector.x, tmpVector.y, pointer);
                return result;
            case pausedState:
                // a miss on the pause menu goes on to the game-over buttons below
                if (!pauseMenu.touchDragged(tmpVector.x, tmpVector.y, pointer)) {
                    break;
                }
                return result;
            case gameOverState:
                break;
            case homeState:
                if (settingsOpen) {
                    boolean touched;
                    if (credits.active) {
                        credits.closeButton.touchDragged(tmpVector.x, tmpVector.y, pointer);
                        touched = true;
                    } else {
                        touched = false;
                    }
                    if (touched) {
                        return true;
                    }
                    if (settingsAnimating) {
                        return true;
                    }

                    if (backButton.touchDragged(tmpVector.x, tmpVector.y, pointer)) {
                        return true;
                    }
                    for (int i = 0; i < settingsMenus.length; i++) {
                        if (settingsMenus[i].touchDragged(tmpVector.x, tmpVector.y, pointer)) {
                            return true;
                        }
                    }
                    // With settings open every drag counts as handled, even one that missed all
                    // the widgets.
                    return true;
                }
                if (homeShown) {
                    return result;
                }
                if (characterSelect.updating) {
                    return result;
                }
                result = homeMenu.touchDragged(tmpVector.x, tmpVector.y, pointer);
                return result;
            default:
                return result;
        }
        // Reached from game over and from a miss on the pause menu; the game-over rows and share
        // button are tried in turn.
        if (menus[0].touchDragged(tmpVector.x, tmpVector.y, pointer)) {
            result = true;
        } else if (menus[1].touchDragged(tmpVector.x, tmpVector.y, pointer)) {
            result = true;
        } else if (shareButton != null && shareButton.touchDragged(tmpVector.x, tmpVector.y, pointer)) {
            result = true;
        }
        return result;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean touchUp(int pointer) {
        switch (state) {
            case runningState:
                if (pauseButton.touchUp(tmpVector.x, tmpVector.y, pointer)) {
                    setState(pausedState);
                    return true;
                }
                break;
            case pausedState:
                if (pauseMenu.touchUp(tmpVector.x, tmpVector.y, pointer)) {
                    switch (pauseMenu.selected) {
                        case 0:
                            RatePopupController gameData = gameState.gameData;
                            // Going home from pause: unless ads are removed, non-Android platforms
                            // show a fullscreen ad and Android calls onNeverAsk; either way the
                            // state then goes home.
                            if (!gameData.screen.removeAds) {
                                if (!Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                                    AdManager.getInstance().fullSlot.showFullscreen(true);
                                } else {
                                    gameData.actions.onNeverAsk();
                                }
                            }
                            setState(homeState);
                            break;
                        case 1:
                            // More games only makes the banner visible.
                            RatePopupController.setBannerVisible(true);
                            break;
                        case 2:
                            setState(runningState);
                            break;
                    }
                    return true;
                }
                break;
            case gameOverState:
                if (menus[0].touchUp(tmpVector.x, tmpVector.y, pointer)) {
                    switch (menus[0].selected) {
                        case 0:
                            setState(homeState);
                            break;
                        case 1:
                            BlocksGame.platform.showLeaderboard();
                            break;
                        case 2:
                            // Retry goes through the new game state, which resets the world and
                            // then switches straight to running.
                            setState(newGameState);
                            break;
                    }
                    return true;
                } else if (menus[1].touchUp(tmpVector.x, tmpVector.y, pointer)) {
                    switch (menus[1].selected) {
                        case 0:
                            characterSelect.setUpdating(true);
                            break;
                        case 2:
                            gameState.gameData.dismiss();
                            break;
                    }
                    return true;
                } else if (shareButton != null) {
                    if (shareButton.touchUp(tmpVector.x, tmpVector.y, pointer)) {
                        // Only the first share tap of a game writes the PNG, and only when a
                        // pixmap exists and external storage is available.
                        if (!shareSaved) {
                            shareSaved = true;
                            Pixmap pixmap = screenshotPixmap;
                            if (pixmap != null && Gdx.files.isExternalStorageAvailable()) {
                                PixmapIO.writePNG(Gdx.files.external(gameState.folderName + "/" + gameState.screenshotName + gameState.imageExtension), pixmap);
                            }
                        }
                        // The popup is built on the first share and kept on the assets, so later
                        // games reuse the same one.
                        if (assets.sharePopupScreen == null) {
                            SharePopup popup = new SharePopup();
                            assets.sharePopupScreen = new SharePopupScreen(popup);
                        }
                        sharePopupScreen = assets.sharePopupScreen;
                        Align.align(sharePopupScreen.popup.shareMenu.group, Align.Anchor.CENTER, Align.Anchor.CENTER, centerX, centerY);

                        // iOS shares straight to the Facebook target. Elsewhere the share menu
                        // opens unless it is already interpolating. Either way the popup is marked
                        // updating, which keeps draw from drawing the game-over overlay.
                        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                            SharePopup.share(PlatformServices.ShareTarget.FACEBOOK);
                        } else {
                            if (sharePopupScreen.popup.shareMenu.animating) {
                            } else {
                                sharePopupScreen.popup.shareMenu.start();
                            }
                        }
                        sharePopupScreen.setUpdating(true);
                    }
                }
                break;
            case homeState:
                if (settingsOpen) {
                    boolean touched;
                    if (credits.active) {
                        // While credits are open, the only effect a release can have is closing
                        // them with the close button.
                        if (credits.closeButton.touchUp(tmpVector.x, tmpVector.y, pointer)) {
                            credits.active = false;
                        }
                        touched = true;
                    } else {
                        touched = false;
                    }
                    if (touched) {
                        return true;
                    }
                    if (settingsAnimating) {
                        return true;
                    }
                    if (backButton.touchUp(tmpVector.x, tmpVector.y, pointer)) {
                        animateSettings(false);
                        return true;
                    }
                    if (settingsMenus[0].touchUp(tmpVector.x, tmpVector.y, pointer)) {
                        int index = settingsMenus[0].selected;
                        Widget button = settingsMenus[0].items.get(index);
                        switch (settingsMenus[0].selected) {
                            case 0: // tweet
                                BlocksGame.platform.openTwitterPage();
                                break;
                            case 1:
                                // Sound toggle: the flag is flipped, copied into
                                // Settings.debugMode and Settings.soundOn, stored under
                                // CAN_PLAY_SOUND, and the icon is swapped to match.
                                gameState.soundEnabled = !gameState.soundEnabled;
                                Settings.debugMode = gameState.soundEnabled;
                                Settings.soundOn = gameState.soundEnabled;
                                Prefs.putBoolean("CAN_PLAY_SOUND", gameState.soundEnabled);
                                button.setSprite(gameState.soundEnabled ? assets.volumeIcons[0] : assets.volumeIcons[1]);
                                button.updateHoverSprite();
                                break;
                            case 2:
                                BoosterUpdater updater = BoosterUpdater.instance;
                                // The flipped value is stored first so the icon, read back from
                                // BoosterManager afterwards, shows the new setting; turning on
                                // schedules the timer and turning off calls notifyListener.
                                boolean notify = !BoosterManager.isNotificationEnabled();
                                BoosterManager manager = updater.manager;
                                Prefs.putBoolean("BOOSTER_NOTIFICATION", notify);
                                if (notify) {
                                    manager.scheduleTimer();
                                } else {
                                    manager.notifyListener();
                                }
                                button.setSprite(BoosterManager.isNotificationEnabled() ? assets.notifications[0] : assets.notifications[1]);
                                button.updateHoverSprite();
                                break;
                        }
                        return true;
                    }
                    if (settingsMenus[1].touchUp(tmpVector.x, tmpVector.y, pointer)) {
                        switch (settingsMenus[1].selected) {
                            case 0:
                                BlocksGame.platform.openFacebookPage();
                                break;
                            case 1:
                                MainMenuScreen rateScreen = assets.mainMenu;
                                // The rate popup opens only when it is not already in
                                // exit-on-close mode and online is set.
                                if (!rateScreen.menu.exitOnClose) {
                                    RatePopup menu = rateScreen.menu;
                                    boolean shown = false;
                                    if (GameState.getInstance().online) {
                                        menu.oscillator.start();
                                        shown = true;
                                    }
                                    if (shown) {
                                        rateScreen.setUpdating(true);
                                    }
                                }
                                break;
                            case 2:
                                // credit
                                credits.active = true;
                                break;
                        }
                        return true;
                    }
                    // With settings open a release is always consumed, even on a miss.
                    return true;
                } else {
                    if (characterSelect.updating) {
                        break;
                    }
                    if (homeShown) {
                        break;
                    }
                    if (homeMenu.touchUp(tmpVector.x, tmpVector.y, pointer)) {
                        switch (homeMenu.selected) {
                            case 0: // settings
                                // settingsOpen is set before the slide starts, so draw switches to
                                // the settings rows right away.
                                setSettingsOpen(true);
                                animateSettings(true);
                                break;
                            case 1:
                                setState(runningState);
                                break;
                            default:
                                characterSelect.setUpdating(true);
                                break;
                        }
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        // Every release not consumed above, in any state, sends key -1 to the world and reports
        // false.
        world.handleKey(-1);
        return false;
    }

    @Override
    public boolean onKeyDown() {
        return false;
    }

    @Override
    public void onCoin() {
        // Each coin the world reports adds one to the total.
        gameState.addCoins(1);
    }

    @Override
    public void resetWindowMode() {
        super.resetWindowMode();

        initCamera();
        layoutButtons();

        // Must come before layout, which reads centerX and centerY as set by initCamera.
        world.setupCamera(false);
        layout(centerX, centerY);


        switch (state) {
            case pausedState:
                // Pushes running timelines one second ahead before the menus are moved to their
                // final places.
                assets.tweenManager.update(1f);
                pauseMenu.setPosition(centerX, centerY);
                rays[0].setPosition(centerX - rays[0].getWidth() / 2f,
                        centerY - rays[0].getHeight() / 2f);
                break;
            case gameOverState:
                assets.tweenManager.update(1f);
                // Here menus[0] goes 60 below the centre and menus[1] 60 above, with rays[1] and
                // rays[2] on the same rows.
                menus[0].setPosition(centerX, centerY - 60f);
                menus[1].setPosition(centerX, centerY + 60f);
                rays[1].setPosition(centerX - rays[1].getWidth() / 2f,
                        centerY - 60 - rays[1].getHeight() / 2f);
                rays[2].setPosition(centerX - rays[2].getWidth() / 2f,
                        centerY + 60 - rays[2].getHeight() / 2f);
                break;
            case homeState:
                assets.tweenManager.update(1f);
                if (settingsOpen) {
                    settingsMenus[0].setPosition(centerX, centerY + 60f);
                    settingsMenus[1].setPosition(centerX, centerY - 60f);
                    rays[1].setPosition(centerX - rays[1].getWidth() / 2f,
                            centerY + 60 - rays[1].getHeight() / 2f);
                    rays[2].setPosition(centerX - rays[2].getWidth() / 2f,
                            centerY - 60 - rays[1].getHeight() / 2f);
                }
                homeMenu.setPosition(centerX, centerY);
                rays[0].setPosition(centerX - rays[0].getWidth() / 2f,
                        centerY - rays[0].getHeight() / 2f);
                break;
            default:
                break;
        }
    }

    @Override
    public void setState(int newState) {
        // The banner shows only in pause and game over; updateAdState then applies the bubble ad's
        // loading flag.
        state = newState;
        RatePopupController.setBannerVisible(state == pausedState || state == gameOverState);
        updateAdState(AdManager.getInstance().bubbleSlot.updating);
        switch (state) {
            case newGameState:
                resetGame();
                // The nested call leaves the state as running once this call returns.
                setState(runningState);
                break;
            case gameOverState:
                // Both game-over rows are parked off screen at once, even when the slide below is
                // skipped.
                menus[0].setPosition(-1000f, -300f);
                menus[1].setPosition(1000f, 1000f);
                // The high score is stored under HIGH_SCORE only when beaten, but submitScore
                // sends the high score on every game over.
                if (score > gameState.highScore) {
                    gameState.highScore = score;
                    Prefs.putInt("HIGH_SCORE", gameState.highScore);
                }
                BlocksGame.platform.submitScore(gameState.highScore);
                if (!gameOverShown) {
                    int upperOffset;
                    int lowerOffset;
                    // Portrait puts the upper row 10 above and the lower row 110 below the centre;
                    // landscape puts them 60 above and 60 below.
                    if (GameState.isPortrait()) {
                        upperOffset = 10;
                        lowerOffset = -110;
                    } else {
                        upperOffset = 60;
                        lowerOffset = -60;
                    }
                    rays[1].setPosition(centerX - rays[1].getWidth() / 2f,
                            centerY + lowerOffset - rays[1].getHeight() / 2f);
                    rays[2].setPosition(centerX - rays[2].getWidth() / 2f,
                            centerY + upperOffset - rays[1].getHeight() / 2f);
                    rays[1].setScale(1f, 0f);
                    rays[2].setScale(1f, 0f);
                    gameOverShown = true;
                    // Landscape example (centre 427,240, upperOffset 60, lowerOffset -60): slideX
                    // 927 and slideY 282.7. menus[0] starts from (-500, 17.3) and menus[1] from
                    // (1354, 462.7); both end at centerX.
                    float slideX = centerX + 500;
                    float slideY = slideX * 0.305f;
                    float leftStartY = centerY - slideY + upperOffset;
                    float offLeft = slideX - centerX;
                    slideX = centerX + 500;
                    slideY = slideX * 0.305f;
                    // Portrait example (centre 240,427): slideX 740, slideY 225.7, so menus[0]
                    // starts at (-500, 211.3) and menus[1] at (980, 542.7).
                    float rightStartY = centerY + lowerOffset + slideY;
                    float rightStartX = slideX + centerX;
                    Timeline anim = Timeline
                            .createSequence()
                            .push(Tween.set(menus[0], ActorAccessor.POS_XY)
                                    .target(-offLeft, leftStartY)
                            )
                            .push(Tween.set(menus[1], ActorAccessor.POS_XY)
                                    .target(rightStartX, rightStartY)
                            )
                            .push(Tween.to(fade, FloatHolderAccessor.VALUE, 1.5f).target(1f))
                            .beginParallel()
                            .push(Tween.to(rays[1], SpriteAccessor.SCALE_XY, 0.5f).target(1, 1))
                            .push(Tween.to(menus[0], ActorAccessor.POS_XY, 0.5f)
                                    .target(centerX, lowerOffset + centerY)
                            )
                            .push(Tween.to(rays[2], SpriteAccessor.SCALE_XY, 0.5f).target(1, 1))
                            .push(Tween.to(menus[1], ActorAccessor.POS_XY, 0.5f)
                                    .target(centerX, upperOffset + centerY)
                            )
                            .end();
                    anim.setUserData("over");
                    anim.setCallback(tweenListener);
                    anim.start(assets.tweenManager);
                }
                // The fade and the capture are reset and armed on every entry to game over, even
                // when the slide was skipped.
                fade.value = 0f;
                shotTimer = 0f;
                shotPending = true;
                RatePopupController gameData = gameState.gameData;
                // The check reads completions before incrementCompletions. While rating should be
                // shown, the help screen replaces the ad at 6, 11, 16 and so on.
                // incrementCompletions runs on both paths, and counter grows only when an ad is
                // requested.
                if (gameData.screen.shouldShowRating() && gameData.screen.completions > 5 && gameData.screen.completions % 5 == 1) {
                    gameData.screen.incrementCompletions();
                    GameAssets.instance.helpScreen.setUpdating(true);
                    break;
                }
                gameData.screen.incrementCompletions();
                // The current counter is passed to showFullAd and only then incremented.
                gameData.actions.showFullAd(gameData.counter);
                gameData.counter++;
                break;
            case pausedState:
                // The pause menu is parked off screen, rays[0] is centred at zero height and the
                // fade restarts from 0 before the slide-in.
                pauseMenu.setPosition(-1000f, -300f);
                rays[0].setPosition(centerX - rays[0].getWidth() / 2f, centerY - rays[0].getHeight() / 2f);
                rays[0].setScale(1f, 0f);
                fade.value = 0f;
                if (!pauseShown) {
                    pauseShown = true;
                    float slideX = centerX + 500;
                    // Landscape example: slideX 927, so pauseMenu starts at (-500, 240 - 282.7 =
                    // -42.7) and ends at the centre.
                    float startY = centerY - slideX * 0.305f;
                    float offLeft = slideX - centerX;
                    Timeline anim = Timeline
                            .createSequence()
                            .push(Tween.set(pauseMenu, ActorAccessor.POS_XY)
                                    .target(-offLeft, startY)
                            )
                            .beginParallel()
                            .push(Tween.to(rays[0], SpriteAccessor.SCALE_XY, 0.5f).target(1, 1))
                            .push(Tween.to(fade, FloatHolderAccessor.VALUE, 0.5f).target(1f))
                            .push(Tween.to(pauseMenu, ActorAccessor.POS_XY, 0.5f)
                                    .target(centerX, centerY)
                            )
                            .end();
                    anim.setUserData("pause");
                    anim.setCallback(tweenListener);
                    anim.start(assets.tweenManager);
                }
                break;
            case homeState:
                // rays[0] is centred and flattened here and animateHome then opens it; the new
                // world gets one 0.3 s update so the home backdrop is not at its first frame.
                rays[0].setPosition(centerX - rays[0].getWidth() / 2f,
                        centerY - rays[0].getHeight() / 2f);
                rays[0].setScale(1f, 0f);
                animateHome();
                resetGame();
                world.update(0.3f);
                break;
            default:
                break;
        }
        if (state == homeState) {
            // The bubble ad is launched on each entry to the home state.
            AdManager.getInstance().bubbleSlot.launchBubble();

            BoosterManager manager = BoosterUpdater.instance.manager;
            // The daily booster is granted at most once while BOOSTER_COLLECTED stays true. It
            // needs a total of at least 0, manager.firstInstall false and the preference false.
            boolean shouldGiveBooster = manager.getBoosterTotal() >= 0 && !manager.firstInstall
                    && !Prefs.getBoolean("BOOSTER_COLLECTED", false);
            if (shouldGiveBooster) {
                int booster = BoosterUpdater.instance.manager.getBoosterTotal();
                // Coins are 10 times the clamped total plus one: total 0 gives 10, 2 gives 30, and
                // 4 or more gives 50.
                int moneyEarned = (MathUtils.clamp(booster, 0, 4) + 1) * 10;
                gameState.addCoins(moneyEarned);
                GameAssets.instance.freeCoinsPopup.layout(uiCamera.worldWidth / 2f, uiCamera.worldHeight / 2f);
                GameAssets.instance.freeCoinsPopup.open(true, moneyEarned);
                // The message reads "Today" for total 0, "Day N" for totals 1 to 5, and "Day 5+"
                // above that; so total 5 shows "Day 5" with 50 coins.
                if (booster == 0)
                    GameAssets.instance.freeCoinsPopup.setMessage("Daily Booster : Today");
                else if (booster <= 5) {
                    GameAssets.instance.freeCoinsPopup.setMessage("Daily Booster : Day " + booster);
                } else {
                    GameAssets.instance.freeCoinsPopup.setMessage("Daily Booster : Day 5+");
                }
                BoosterManager.log("resetBoosterCollected");
                // Storing true here blocks the grant on later returns home while the preference
                // stays true.
                Prefs.putBoolean("BOOSTER_COLLECTED", true);
            }
        }
    }

    @Override
    public void onDeath() {
        // The state changes before the world is paused.
        setState(gameOverState);
        world.paused = true;
    }

    @Override
    public void onAdvance() {
        // Each advance adds one to the score and rewrites the label.
        ++score;
        scoreLabel.setText("" + score);
    }

    @Override
    public boolean onBack() {
        switch (state) {
            case runningState:
                // Back while running pauses only a living player, but the press is always reported
                // as handled.
                if (!world.dead) {
                    setState(pausedState);
                }
                return true;
            case homeState:
                // With settings open, back closes credits first; otherwise it starts the slide
                // back, unless a slide is already running, in which case it falls through and
                // reports false.
                if (settingsOpen) {
                    boolean touched;
                    if (credits.active) {
                        credits.active = false;
                        touched = true;
                    } else {
                        touched = false;
                    }
                    if (!touched) {
                        if (!settingsAnimating) {
                            animateSettings(false);
                            return true;
                        }
                        break;
                    }
                    return true;
                } else {
                    RatePopupController gameData = gameState.gameData;
                    // After more than five games in an active session this tries the rate popup;
                    // otherwise it exits through exit.
                    if (gameData.screen.shouldShowRating() && gameData.screen.completions > 5) {
                        MainMenuScreen rateScreen = GameAssets.instance.mainMenu;
                        if (rateScreen.menu.exitOnClose) {
                        } else {
                            boolean shown = false;
                            RatePopup menu = rateScreen.menu;
                            // exitOnClose is set just above, so exit runs whenever online
                            // is false.
                            menu.exitOnClose = true;
                            if (GameState.getInstance().online) {
                                menu.oscillator.start();
                                shown = true;
                            } else {
                                if (menu.exitOnClose) {
                                    BlocksGame.platform.exit();
                                }
                            }
                            if (shown) {
                                rateScreen.setUpdating(true);
                            }
                        }

                    } else {
                        gameData.actions.exit();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        switch (keycode) {
            case Input.Keys.O:
                resetWindowMode();
                break;
            default:
                if (state == runningState) {
                    world.handleKey(keycode);
                }
        }
        return false;
    }

    @Override
    public boolean allowsAds() {
        // Ads are off only while running.
        return state != runningState;
    }

    @Override
    public void clearInputProcessors() {
        // The base call clears the processors first, so the gesture detector has to be added back
        // after it.
        super.clearInputProcessors();
        game.addInputProcessor(gestures.detector);
    }
}
