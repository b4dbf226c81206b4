package a.a.a;

import a.a.g;

public abstract class b extends g {
    
    public static final b a = new b() {
        @Override
        public final float a (float a) {
            return a;
        }

        @Override
        public final String toString () {
            return "Linear.INOUT";
        }
    };
}
