/*
 * A mutable float box, starting at zero, that FloatHolderAccessor reads and writes.
 */
package com.garbetia.crossy.blocks.b;

public class FloatHolder {
    public float value;

    public FloatHolder() {
        this.value = 0.0f;
    }

    public FloatHolder(byte ignored) {
        this();
    }
}
