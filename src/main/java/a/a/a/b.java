package a.a.a;

import aurelienribon.tweenengine.TweenEquation;

public abstract class b extends TweenEquation {
    
    public static final b a = new b() {
        @Override
        public final float compute (float a) {
            return a;
        }

        @Override
        public final String toString () {
            return "Linear.INOUT";
        }
    };
}
