/*
 * Static numeric helpers: decimal rounding, centering a Rect on a point, and reading scale and
 * rotation from a 3x3 matrix value array. LowPassFiler is a stateful smoother that keeps its
 * running values between calls. Its internal arrays are sized by the first input it sees.
 */
package com.lorrenex.sdk.position.wifarer.sdk.utils;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.math.RoundingMode;

public final class WFMathUtils {

    private WFMathUtils() {
    }

    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        // BigDecimal(double) keeps the exact binary value before HALF_UP rounding. For example,
        // round(2.5, 0) gives 3.0 and round(0.125, 2) gives 0.13.
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static void centerAt(Rect rect, int cx, int cy) {
        // Integer division rounds half sizes down. A width of 5 centered at x=10 gives left 8 and
        // right 13.
        rect.offsetTo(cx - rect.width() / 2, cy - rect.height() / 2);
    }

    public static float getScale(float[] matrix) {
        final float a = matrix[Matrix.MSCALE_X];
        final float b = matrix[Matrix.MSKEW_Y];
        // For uniform scale s with rotation, these entries are s·cos and s·sin, so the root
        // returns s. For example, a=0 and b=2 give 2.
        return (float)Math.sqrt(a * a + b * b);
    }

    public static float getRotation(float[] matrix) {
        // The result is in degrees within -180..180, taken from atan2 of the skew-x and scale-x
        // entries.
        return (float)Math.toDegrees(Math.atan2(matrix[Matrix.MSKEW_X], matrix[Matrix.MSCALE_X]));
    }

    public static class LowPassFiler {

        /**
         * Source retention means the annotation only guides tooling. An unknown type falls through
         * the switch and leaves values unchanged.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface FilterType {
        }

        public static final int TYPE_DIGITAL = 0;
        public static final int TYPE_EXPONENTIAL = 1;
        public static final int TYPE_ANGLE = 2;

        /**
         * This is the weight given to the newest sample, and 1-alpha is kept from the previous
         * value.
         */
        private static final float ALPHA = 0.25f;

        private final float alpha;
        private final int type;

        private float[] sin;
        private float[] cos;
        /**
         * Allocated on the first call from that input's length, so a later longer input would
         * overrun them.
         */
        private float[] values;

        public LowPassFiler(@FilterType int type) {
            this(type, ALPHA);
        }

        public LowPassFiler(@FilterType int type, float alpha) {
            this.alpha = alpha;
            this.type = type;
        }

        public float[] filter(float[] input) {
            if (values == null) {
                // Values start at zero, so with alpha 0.25 a first input of 8 yields 2.
                values = new float[input.length];
            }
            if (type == TYPE_ANGLE && sin == null) {
                sin = new float[input.length];
                cos = new float[input.length];
            }
            for (int i = 0; i < input.length; i++) {
                switch(type) {
                    case TYPE_DIGITAL:
                        values[i] = alpha * input[i] + (1 - alpha) * values[i];
                        break;
                    case TYPE_EXPONENTIAL:
                        // This is algebraically the same update as TYPE_DIGITAL, only rearranged.
                        values[i] += alpha * (input[i] - values[i]);
                        break;
                    case TYPE_ANGLE:
                        // angles are smoothed via their sine and cosine to avoid wrap-around jumps
                        sin[i] = (float)(alpha * Math.sin(input[i]) + (1 - alpha) * sin[i]);
                        cos[i] = (float)(alpha * Math.cos(input[i]) + (1 - alpha) * cos[i]);
                        // Inputs are treated as radians, and atan2 returns a result in -π..π.
                        values[i] = (float)Math.atan2(sin[i], cos[i]);
                        break;
                }
            }
            // The same internal array is returned and overwritten on every call.
            return values;
        }
    }
}
