/*
 * Holds a shared ease-in-out curve for animators.
 */
package app.animation;

import android.animation.TimeInterpolator;

public class Interpolators {

    /**
     * Cubic ease-in-out: slow at both ends, 0.5 at the middle.
     */
    public static final TimeInterpolator ease = new TimeInterpolator() {
        @Override
        public float getInterpolation(float input) {
            if (input < 0.5f) {
                return 4 * input * input * input;
            }
            // Mirror of the first half: at 0.75, rest is 0.5 and the result is 1 - 0.125/2 =
            // 0.9375, matching 1 - 0.0625 at 0.25.
            float rest = -2 * input + 2;
            return 1 - rest * rest * rest / 2;
        }
    };
}
