/*
 * Supplies easing curves as Interpolators: getInterpolation calls computeEase with begin 0, change
 * 1 and duration 1, so the subclass formula maps the animation fraction directly. The static
 * instances hold no state and can be shared.
 */
package sylanix.sdk;

import android.view.animation.Interpolator;

public abstract class Easing implements Interpolator {

    public static final Easing expoEaseOut = new ExpoEaseOut();
    public static final Easing circularEaseInOut = new CircularEaseInOut();

    public abstract float computeEase(float time, float begin, float change, float duration);

    @Override
    public float getInterpolation(float input) {
        return computeEase(input, 0, 1, 1);
    }

    /**
     * Exponential Ease Out 曲线
     *
     */
    public static class ExpoEaseOut extends Easing {

        @Override
        public float computeEase(float time, float begin, float change, float duration) {
            // Computes 1 - 2^(-10t/d): input 0 gives 0, 0.5 gives 0.96875 and 1 gives about 0.999,
            // never quite 1.
            return (float) (change * (-Math.pow(2, -10 * time / duration) + 1) + begin);
        }

    }

    /**
     * Circular EaseIn Out 曲线
     *
     */
    public static class CircularEaseInOut extends Easing {

        @Override
        public float computeEase(float time, float begin, float change, float duration) {
            // Time is rescaled to half-durations: input 0.25 becomes t 0.5 and gives about 0.067,
            // input 0.5 reaches the second branch with t -1 and gives 0.5, and input 1 gives 1.
            if ((time = time / (duration / 2)) < 1) {
                return (float) (-change / 2 * (Math.sqrt(1 - time * time) - 1) + begin);
            }
            return (float) (change / 2 * (Math.sqrt(1 - (time -= 2) * time) + 1) + begin);
        }

    }
}
