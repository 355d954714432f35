/*
 * Linear float interpolation that turns any result below 0.1 into 0.
 */
package app.fab;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

import com.google.android.material.floatingactionbutton.d_2;

/**
 * Evaluate between two floats, returning 0 if the evaluated value is less than 0.1.
 */
public class ThresholdFloatEvaluator implements TypeEvaluator {
    public FloatEvaluator floatEvaluator;

    public ThresholdFloatEvaluator(d_2 fab) {
        this.floatEvaluator = new FloatEvaluator();
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        float result = floatEvaluator.evaluate(fraction, (Float) startValue, (Float) endValue);
        // From 0 to 1 at fraction 0.05 the result 0.05 becomes 0, and any negative result also
        // becomes 0.
        if (result < 0.1f) result = 0;
        return result;
    }
}
