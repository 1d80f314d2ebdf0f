package app.animation;

import android.animation.TimeInterpolator;

public class Interpolators {

    public interface EasingFunction extends TimeInterpolator {
    }

    /**
     * Cubic ease-in-out: slow at both ends, 0.5 at the middle.
     */
    public static final EasingFunction ease = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            if (input < 0.5f) {
                return 4 * input * input * input;
            }
            float rest = -2 * input + 2;
            return 1 - rest * rest * rest / 2;
        }
    };
}
