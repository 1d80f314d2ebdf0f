/*
 * Holds a public phase value that an ObjectAnimator rewrites through setPhaseY on each frame, so
 * the listener given to the constructor can read phaseY while drawing.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Animates the "phaseY" property from 0 to 1 and notifies the listener on each frame.
 */
public class PhaseAnimator {

    public PhaseAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public ValueAnimator.AnimatorUpdateListener listener;

    public float phaseY = 1.0f;

    /**
     * ObjectAnimator finds this setter by name for the "phaseY" property in animate, so renaming
     * it breaks the animation.
     */
    public void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }

    public void animate(int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phaseY", 0, 1);
        animator.setInterpolator(Interpolators.ease);
        animator.setDuration(duration);
        animator.addUpdateListener(listener);
        animator.start();
    }
}
