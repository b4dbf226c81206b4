/*
 * Keeps the ordered list of bubbles for a bubble screen. It creates at most five bubbles from
 * playlist indices, moves one to the end on bringToFront, and computes start slots. count matches
 * bubbles.size() after every change made here, and any other code that edits the list must resync
 * it.
 */
package com.app.ads;

import com.app.bubble.BubbleScreen;
import java.util.ArrayList;

public final class BubbleStack {

  public BubbleScreen owner;
  public ArrayList<Bubble> bubbles;
  public boolean loaded;
  public int count;

  public float centerX;
  public float centerY;

  public boolean mirrorX;
  public boolean mirrorY;

  public BubbleStack(BubbleScreen owner) {
    this.owner = owner;
    bubbles = new ArrayList<>();
  }

  /**
   * Slots step 2.15 radii per index: with radius 40, index 2 lies 172 units left of zero, or 172
   * units right of twice centerX when mirrored.
   */
  public final float slotX(int index) {
    float ret;
    if (mirrorX) {
      ret = centerX * 2 + bubbles.get(index).radius * index * 2.15f;
    } else {
      ret = bubbles.get(index).radius * -index * 2.15f;
    }
    return ret;
  }

  public final void bringToFront(Bubble bubble) {
    bubbles.remove(bubble);
    bubbles.add(bubble);
    count = bubbles.size();
  }

  public final void createBubbles(ArrayList<Integer> ids) {
    int max = ids.size();
    if (max > 5) {
      max = 5;
    }
    for (int i = 0; i < max; i++) {
      Bubble bubble = new Bubble(owner, ids.get(i));
      bubbles.add(bubble);
      count = bubbles.size();
    }
  }

  /**
   * An empty stack gives false, and otherwise only the first bubble's selection is checked.
   */
  public final boolean hasOpenBubble() {
    return count > 0 && !bubbles.get(0).selected;
  }

  public final float slotY(int index) {
    float ret;
    if (mirrorY) {
      ret = centerY * 2 + bubbles.get(index).radius * index * 2.15f;
    } else {
      ret = bubbles.get(index).radius * -index * 2.15f;
    }
    return ret;
  }
}
