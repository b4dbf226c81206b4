/*
 * Ordered updatables that Game runs each frame; count mirrors the list size for its loops.
 */
package com.game.core;

import java.util.ArrayList;

public class Layer {
    public ArrayList<Updatable> updatables = new ArrayList<Updatable>();
    public int count;
    public boolean batchActive;
}
