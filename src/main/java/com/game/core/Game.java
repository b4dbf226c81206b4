/*
 * Implements the libGDX application lifecycle around one current screen and an optional Layer of
 * updatables. create installs the input dispatcher with GameInputListener first and builds the
 * first screen from the subclass's createScreen. render updates and draws the screen, then each
 * updatable in list order. pause, resume, resize and dispose pass on to the screen and then to
 * each updatable. Screens change through setScreen, or through transitionTo, which fades through
 * an EffectSequence.
 */
package com.game.core;

import com.a.f.GameInputListener;
import com.a.f.InputDispatcher;
import com.a.h.b.EffectSequence;
import com.a.h.b.FadeEffects;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;

public abstract class Game implements ApplicationListener {
    protected BaseScreen screen;
    public Layer updates;
    InputDispatcher inputs;
    public float transitionTime;
    public float deltaTime;
    public boolean fullscreenKeyEnabled;
    
    /**
     * Setting BaseScreen.game here lets Updatable constructors reach this game's layer, so the
     * game must be built before any updatable.
     */
    public Game() {
        this.transitionTime = 1.0f;
        this.deltaTime = 0.016f;
        this.fullscreenKeyEnabled = true;
        BaseScreen.game = this;
    }
    
    public final BaseScreen getScreen() {
        return this.screen;
    }
    
    /**
     * Needs a current screen, which gets onHide before it is replaced. All input processors
     * except the first are then removed.
     */
    public final void setScreen(final BaseScreen newScreen) {
        this.screen.onHide();
        this.screen = newScreen;
        this.screen.clearInputProcessors();
    }
    
    public final void addInputProcessor(final InputProcessor processor) {
        this.inputs.processors.add(processor);
    }
    
    public abstract BaseScreen createScreen();
    
    /**
     * Two fades of half the transition time each, e.g. 0.5 and 0.5 when transitionTime is 1. The
     * current and next screen are wrapped in one EffectSequence.
     */
    public final void transitionTo(final BaseScreen next) {
        final float time = this.transitionTime;
        final ArrayList<FadeEffects.Fade> fades = new ArrayList<FadeEffects.Fade>();
        fades.add(new FadeEffects.FadeIn(time / 2.0f));
        fades.add(new FadeEffects.FadeOut(time / 2.0f));
        this.setScreen(new EffectSequence(this.screen, next, fades));
    }
    
    public final Layer getUpdates() {
        // Created on first use, so render and the lifecycle methods skip updatables until one is
        // registered.
        if (this.updates == null) {
            this.updates = new Layer();
        }
        return this.updates;
    }
    
    @Override
    public void create() {
        this.inputs = new InputDispatcher();
        // GameInputListener must be first, because clearInputProcessors keeps index 0 and removes
        // the rest.
        this.addInputProcessor(new GameInputListener(this));
        Gdx.input.setInputProcessor(this.inputs);
        // The back key is handed to the game's input rather than handled by the system.
        Gdx.input.setCatchBackKey(true);
        // A screen must exist from here on, because render, pause, resume and dispose use it
        // without a null check.
        this.screen = this.createScreen();
    }
    
    @Override
    public void dispose() {
        // Shutdown reaches the screen and updatables as onHide.
        this.screen.onHide();
        if (this.updates != null) {
            final Layer layer = this.updates;
            for (int i = 0; i < layer.count; i++) {
                layer.updatables.get(i).onHide();
            }
        }
    }
    
    @Override
    public void pause() {
        // A lifecycle pause reaches the screen and updatables as onPause. BoosterUpdater uses this
        // to stop its countdown.
        this.screen.onPause();
        if (this.updates != null) {
            final Layer layer = this.updates;
            for (int i = 0; i < layer.count; i++) {
                layer.updatables.get(i).onPause();
            }
        }
    }
      
    @Override
    public void render() {
        // The screen is updated and drawn before the updatables, so they draw after it.
        this.deltaTime = Gdx.graphics.getDeltaTime();
        this.screen.update(this.deltaTime);
        this.screen.draw(this.deltaTime);
        if (this.updates != null) {
            final Layer layer = this.updates;
            final float delta = this.deltaTime;
            // The shared batch is opened once if any registered updatable needs it
            layer.batchActive = false;
            for (int i = 0; i < layer.count; i++) {
                if (layer.updatables.get(i).updating) {
                    layer.batchActive = true;
                    break;
                }
            }
            if (layer.batchActive) {
                Component.batch.begin();
            }
            // Each updatable updates and then draws before the next one, in list order;
            // Updatable.setUpdating moves one to the end.
            for (int i = 0; i < layer.count; i++) {
                layer.updatables.get(i).update(delta);
                layer.updatables.get(i).draw(delta);
            }
            if (layer.batchActive) {
                Component.batch.end();
            }
        }
    }
    
    @Override
    public void resize(final int width, final int height) {
        if (this.screen != null) {
            this.screen.onResize(width, height);
        }
        if (this.updates != null) {
            final Layer layer = this.updates;
            for (int i = 0; i < layer.count; i++) {
                layer.updatables.get(i).onResize(width, height);
            }
        }
    }
    
    @Override
    public void resume() {
        // BoosterUpdater uses onResume to clear its pause and recompute its window.
        this.screen.onResume();
        if (this.updates != null) {
            final Layer layer = this.updates;
            for (int i = 0; i < layer.count; i++) {
                layer.updatables.get(i).onResume();
            }
        }
    }
}
