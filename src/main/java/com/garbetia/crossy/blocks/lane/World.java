/*
 * Drives one run of the lane game. The constructor sets up character, season, camera, board and
 * player in that order. update moves the camera, animate advances the board against the camera's
 * position, and render draws everything and applies the shake. The board reports back through the
 * BoardListener methods: falling behind the view starts a tween that drops a stone, and when it
 * completes, onGameOver starts the shake. dead, paused and the camera are shared between these
 * paths.
 */
package com.garbetia.crossy.blocks.lane;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quad;
import com.app.camera.GameCamera;
import com.game.core.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;
import com.garbetia.crossy.blocks.b.FloatHolder;
import com.garbetia.crossy.blocks.b.Vector2Accessor;

/**
 * Runs the play screen. It owns the camera, board and controller, scrolls the camera upward each
 * update, and runs the game-over camera sequence and shake.
 */
public final class World implements Board.BoardListener {
    public int hopCount = 0;

    GameAssets assets = GameAssets.instance;
    GameState state = GameState.getInstance();
    public GameCamera camera;
    public Board board;
    public Player controller;
    /**
     * Set by setupCamera from the chosen view size and used for the fall check, the snow area and
     * board.update.
     */
    private float halfWidth, halfHeight;
    public static final float worldWidth = 52;
    public static final float worldMinX = -5, worldMaxX = 52;
    public boolean paused, dead;
    /**
     * Base scroll per update call, in world units.
     */
    final float hopSpeed = 0.015f;
    /**
     * baseY is where the camera's y is placed on each live update, and it rises every call.
     * driftStep is fixed at construction from the base rate.
     */
    float driftStep = hopSpeed / Lane.laneHeight * Cell.offset, baseY;
    /**
     * Set by onScroll and cleared by update once the camera reaches the player's x.
     */
    boolean driftLeft, driftRight;
    /**
     * The camera point while dead; the death tween moves it and update copies it into the camera.
     */
    private Vector2 focus = new Vector2();
    public boolean shaking;
    /**
     * Fixed by onGameOver to 0.3 either side of the camera position at that moment.
     */
    float shakeMinX, shakeMaxX;
    float shakeMinY, shakeMaxY;
    int shakeDirection = 1;
    public static final int baseLane = 7;
    /**
     * Two ground shadows whose positions follow onRowsShifted.
     */
    private Sprite[] shadows = new Sprite[2];

    /**
     * Set to the camera x whenever the camera is reset.
     */
    FloatHolder tracker = new FloatHolder();
    /**
     * The stone that drops onto the player on death.
     */
    private Entity target;
    /**
     * Only a tween whose data is "overcam" leads to game over; that tag is set in onFallBehind.
     */
    private TweenCallback listener = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> tween) {
            Object data = tween.getUserData();
            if (data instanceof String && data.equals("overcam")) {
                // controller.listener may be unset, and then onDeath is skipped; the sound and
                // shake happen anyway.
                if (controller.listener != null) {
                    controller.listener.onDeath();
                }
                assets.stoneSound.play();
                onGameOver();
            }
        }
    };

    private ParticleEffect particles;

    /**
     * A copy of level taken at construction; it alone decides whether particles are created.
     */
    private int season;

    private SpriteBatch batch;

    public World() {
        // A stored character of 0 means pickUnlockedCharacter chooses one. Any other value is
        // one-based, so 3 selects character 2.
        if (state.character == 0) {
            state.setCurrentCharacter(state.pickUnlockedCharacter());
        } else state.setCurrentCharacter(state.character - 1);

        // MathUtils.random(2) is inclusive, so the level is 0, 1 or 2. season keeps this value,
        // which decides whether snow is loaded, updated and drawn.
        state.level = MathUtils.random(2);

        season = state.level;

        // Shared from BaseScreen; render begins and ends it but does not create or dispose it.
        batch = BaseScreen.batch;

        // Must run before the Player is built, because it sets halfHeight and creates the camera
        // used just below.
        setupCamera(true);
        board = new Board();
        board.listener = this;
        controller = new Player(board, halfHeight);
        controller.animator = this;
        // These overwrite the reset values from setupCamera, so the camera starts at the player's
        // x and 2 above the player, and baseY starts there.
        camera.position.y = controller.position.y + 2;
        camera.position.x = controller.position.x;
        baseY = camera.position.y;

        target = new Entity(assets.stone);

        // atan2(62, 14) is about 77.3 degrees, so the angle is about 12.7 and each shadow is
        // rotated by about -12.7 degrees.
        float angle = 90 - (float) (Math.atan2(62, 14) * MathUtils.radiansToDegrees);
        for (int i = 0; i < shadows.length; i++) {
            // Origin 0,0 makes each shadow rotate about its lower-left corner, which is also the
            // point onRowsShifted places.
            shadows[i] = new Sprite(GameAssets.instance.mask);
            shadows[i].setOrigin(0, 0);
            shadows[i].setRotation(-angle);
            shadows[i].setAlpha(0.3f);
        }
        shadows[0].setSize(17.05f, 31);
        shadows[1].setSize(15.5f, 31);

        // Places the shadows from cells 10 and 23 of the first row, through the same callback the
        // board uses later.
        onRowsShifted(board.rows.get(0).cells.get(10).position.x,
                board.rows.get(0).cells.get(0).position.y, board.rows.get(0).cells.get(23).position.x);

        if (season == 2) {
            particles = new ParticleEffect();
            particles.load(Gdx.files.internal("data/particle/snow2.pe"), Gdx.files.internal("data/particle"));
            // The spawn area is three half-sizes, 1.5 times the view. update(3) advances three
            // seconds so snow is already on screen at the start.
            particles.getEmitters().get(0).getSpawnWidth().setHigh(halfWidth * 3);
            particles.getEmitters().get(0).getSpawnHeight().setHigh(halfHeight * 3);
            particles.start();
            // The emitter sits at the top-right corner of the view and is moved there again on
            // each update.
            particles.setPosition(camera.position.x + halfWidth, camera.position.y + halfHeight);
            particles.update(3);
        }
    }

    public static final int maxCell = 34, offcetCell = 10;

    /**
     * shakeTime counts up from 0 in render and ends the shake after shakeDuration seconds.
     */
    private float shakeTime = 0f, shakeDuration = 0.5f;

    @Override
    public void onFallBehind() {
        // The player's row is clipped at the player's cell x. From then on, Lane.update only
        // moves actors left of that x and also updates the overlay. overlay must be set before
        // clipped.
        dead = true;
        controller.currentRow.overlay = target;
        controller.currentRow.boundary = controller.currentCell.position.x;
        controller.currentRow.clipped = true;
        dead = true;

        // The sequence first pins focus to the current camera and places the stone 4 left of the
        // player and 5 above the top of the view; for a camera y of 40 and halfHeight 6 it starts
        // at y 51. Then, in parallel, focus moves 3 down over 0.5 s while the stone drops to 0.7
        // above the player's cell over 1 s.
        Timeline chain = Timeline.createSequence().push(Tween.set(focus, Vector2Accessor.POS_XY).target(camera.position.x, camera.position.y))
                .push(Tween.set(target.position, Vector2Accessor.POS_XY).target(controller.position.x - 4, camera.position.y + halfHeight + 5)).beginParallel()
                .push(Tween.to(focus, Vector2Accessor.POS_XY, 0.5f).target(camera.position.x, camera.position.y - 3));

        Tween move = Tween.to(target.position, Vector2Accessor.POS_XY, 1f).target(controller.currentCell.position.x, controller.currentCell.position.y
                + 0.7f);
        move.ease(Quad.IN);
        // update copies focus into the camera while dead, so moving focus is what moves the view.
        BaseTween<?> tween = chain.push(move).end();
        tween.setUserData("overcam");
        tween.setCallback(listener);
        // Started on assets.tweenManager, so the stone and focus move only while that manager is
        // updated.
        tween.start(assets.tweenManager);
    }

    @Override
    public void onScroll(float targetX) {
        // Sets at most one drift flag. An equal value leaves both flags unchanged, and update
        // clears each flag once the camera passes the player.
        if (targetX < controller.position.x) {
            driftLeft = true;
            driftRight = false;
        } else if (targetX > controller.position.x) {
            driftRight = true;
            driftLeft = false;
        }
    }

    @Override
    public void onRowsShifted(float start, float y, float end) {
        // The left shadow ends exactly at start and the right one begins 0.17 past end.
        shadows[0].setPosition(start - shadows[0].getWidth(), y);
        shadows[1].setPosition(end + 0.17f, y);
    }

    public void handleKey(int keyCode) {
        // While dead, key presses do not hop.
        if (!dead) {
            // hop directions: 0 left, 1 up, 2 right, 3 down
            switch (keyCode) {
                case Keys.UP:
                    // Each hop is given the camera's current y.
                    controller.hop(Player.top, camera.position.y);
                    break;
                case Keys.LEFT:
                    controller.hop(Player.left, camera.position.y);
                    break;
                case Keys.DOWN:
                    controller.hop(Player.down, camera.position.y);
                    break;
                case Keys.RIGHT:
                    controller.hop(Player.right, camera.position.y);
                    break;
                default:
                    break;
            }
        }
        // The scale reset happens on every key, even while dead or for keys that do not hop.
        controller.sprite.setScale(1);
    }

    /**
     * The fixed rotation setupCamera applies to every new camera.
     */
    static final float angle = -10;

    /**
     * With reset, a new camera is centred at x 26, the middle of the 52-wide world. Without reset,
     * the old position is carried over to the rebuilt camera.
     */
    public void setupCamera(boolean reset) {
        float px = 0, py = 0;
        if (!reset) {
            // Without reset the old camera must already exist, since its position is read here.
            px = camera.position.x;
            py = camera.position.y;
        }

        float width = 21.35f, height = 12f;
        // Portrait turns the 21.35 by 12 view into 12 by 21.35.
        if (!GameState.isPortrait()) {
            // 26.6875 by 15 keeps the 21.35 by 12 ratio of about 1.78, with a view 25% larger.
            if (BaseScreen.uiCamera.aspectRatio < 1.4f) {
                width = 26.6875f;
                height = 15f;
            }
            camera = new GameCamera(width, height);
        } else camera = new GameCamera(12f, 21.35f);

        // halfWidth and halfHeight come from the camera's own world size, so they follow whichever
        // size was chosen.
        camera.rotate(angle);
        halfWidth = camera.worldWidth / 2;
        halfHeight = camera.worldHeight / 2;

        if (reset) {
            camera.position.x = 26f;
            tracker.value = camera.position.x;
            baseY = camera.position.y;
        } else {
            camera.position.x = px;
            camera.position.y = py;
            // Only the snow spawn height is refreshed for the new view; the spawn width keeps its
            // value from construction.
            if (state.level == 2) {
                particles.getEmitters().get(0).getSpawnHeight().setHigh(halfHeight * 3);
            }
        }
        camera.update();
    }

    @Override
    public void onGameOver() {
        // The shake is confined to 0.3 on each side of the camera position when the game ended.
        shaking = true;
        shakeTime = 0;
        shakeMaxX = camera.position.x + 0.3f;
        shakeMinX = camera.position.x - 0.3f;
        shakeMaxY = camera.position.y + 0.3f;
        shakeMinY = camera.position.y - 0.3f;
    }

    public void update(float delta) {
        if (season == 2) particles.setPosition(camera.position.x + halfWidth, camera.position.y + halfHeight);
        if (dead) {
            // focus is what the death tween moves, so while dead the camera just follows it.
            camera.position.x = focus.x;
            camera.position.y = focus.y;
        } else {
            // paused only stops the live branch. While dead, the camera still follows focus.
            if (paused) return;
            float speed;
            // Scrolling is per call, not per second. The rate is 0.015, or 0.105 while the player
            // is above baseY, so the view catches up.
            if (controller.position.y > baseY) {
                speed = hopSpeed * 7f;
            } else speed = hopSpeed;
            baseY += speed;
            if (!controller.busy) {
                // Falling below the bottom edge of the view ends the run, but not while a hop is
                // in progress.
                if (controller.position.y < (baseY - halfHeight)) {
                    // onFallBehind sets dead, so it runs once; later calls take the dead branch.
                    onFallBehind();
                }
            }
            // While alive the camera y is always baseY itself, never eased toward the player.
            camera.position.y = baseY;

            // At the base rate this is 0.015 / 1.55 * 0.35, about 0.0034 per call. That matches
            // the 0.35 x shift per row used by Vehicle. Drift adds 0.075 per call toward the
            // player.
            float xOffset = speed / Lane.laneHeight * Cell.offset;
            if (driftLeft) {
                xOffset -= 0.075f;
                if (controller.position.x >= camera.position.x) {
                    driftLeft = false;
                }
            }
            if (driftRight) {
                xOffset += 0.075f;
                if (controller.position.x <= camera.position.x) {
                    driftRight = false;
                }
            }

            // On a moving log the camera follows the log's speed and direction instead of
            // drifting.
            if (controller.moving) {
                // Log speed is scaled by delta, so this follows the log in units per second,
                // unlike the per-call scroll above.
                float step = controller.log.speed * delta;
                if (!controller.log.movingRight) {
                    step *= -1;
                }
                camera.position.x += step;
            } else {
                // Off a log, the camera x moves by the scroll-linked offset plus any drift.
                camera.position.x += xOffset;
            }
        }
        // Runs on the dead path too, so the copy from focus takes effect.
        camera.update();
    }

    public void animate(float delta) {
        // Rows are updated against the camera's y and half height; paused is not checked here.
        board.update(delta, camera.position.y, halfHeight);
    }

    public void render(float delta) {
        // The game camera's matrix, including its rotation, applies to everything drawn in this
        // batch pass.
        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        // All row backgrounds are drawn first, in reverse order, then the shadows, then all
        // actors, so every actor appears above every row's ground.
        for (int i = board.rows.size() - 1; i >= 0; i--) {
            board.rows.get(i).drawBackground(batch, camera.combined);
        }
        for (int i = 0; i < shadows.length; i++) {
            shadows[i].draw(batch);
        }
        for (int i = board.rows.size() - 1; i >= 0; i--) {
            board.rows.get(i).render(batch);
        }
        if (season == 2) {
            // Drawing with delta also advances the snow simulation.
            particles.draw(batch, delta);
        }
        batch.end();

        if (shaking) {
            // The shake flips direction each frame, with steps of 0.1 to 0.2, and stops after 0.5
            // seconds.
            shakeTime += delta;
            // Clearing the flag still lets this frame's step run.
            if (shakeTime > shakeDuration) shaking = false;
            // If the game ended with the camera at x 30, x stays within 29.7 to 30.3: a step of
            // +0.15 gives 30.15, and the next, flipped step of -0.12 gives 30.03.
            camera.position.x = MathUtils.clamp(camera.position.x + shakeDirection * MathUtils.random(0.1f, 0.2f),
                    shakeMinX, shakeMaxX);
            camera.position.y = MathUtils.clamp(camera.position.y + shakeDirection * MathUtils.random(0.1f, 0.2f),
                    shakeMinY, shakeMaxY);
            shakeDirection *= -1;
            // The shaken camera is applied after the batch has ended, so it shows on the next
            // frame.
            camera.update();
        }
    }

}
