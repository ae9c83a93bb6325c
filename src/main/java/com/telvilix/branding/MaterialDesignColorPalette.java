package com.telvilix.branding;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Singleton class that holds a collection of material design tints derived from a single input
 * color. The color tints are generated based on the brightness/saturation of the original color to
 * be wash and gradient friendly. The resulting color palettes tend to lean towards their respective
 * brightness ranges while also allowing darker and less saturated colors the ability to hit these
 * ranges as well.
 */
public class MaterialDesignColorPalette {
    //region Fields
    private static final float SATURATION_MIN_THRESHOLD = 1 / 256f;

    // 500 Saturation range.
    private static final float SATURATION_500_MIN = 0.6f;
    private static final float SATURATION_500_MAX = 1f;

    // 50 Saturation range.
    private static final float SATURATION_050_MIN = 0.06f;
    private static final float SATURATION_050_MAX = 0.12f;

    // 900 Saturation range (inverse of 50 Saturation).
    private static final float SATURATION_900_MIN = 0.7f;
    private static final float SATURATION_900_MAX = 1f;

    // 500 Brightness range
    private static final float BRIGHTNESS_500_MIN = 0.5f;
    private static final float BRIGHTNESS_500_MAX = 1.0f;

    // 050 Brightness range
    private static final float BRIGHTNESS_050_MIN = 0.95f;
    private static final float BRIGHTNESS_050_MAX = 1.0f;

    // 900 Brightness range
    private static final float BRIGHTNESS_QUADRACTIC_COEFF = -0.0064285714f;
    /**
     * Used with the quadratic coefficient as a·x² + b·x, where x = index − 5. TINT_600 loses about
     * 0.042 brightness, TINT_700 about 0.097, TINT_800 about 0.165, and TINT_900 about 0.246.
     */
    private static final float BRIGHTNESS_LINEAR_COEFF = -0.03585714f;

    // Palette indices
    private static final int TINT_050_INDEX = 0;
    /**
     * Tint indices 0–9 run from lightest to darkest. Accents follow at 10–13.
     */
    private static final int TINT_100_INDEX = 1;
    private static final int TINT_200_INDEX = 2;
    private static final int TINT_300_INDEX = 3;
    private static final int TINT_400_INDEX = 4;
    private static final int TINT_500_INDEX = 5;
    private static final int TINT_600_INDEX = 6;
    private static final int TINT_700_INDEX = 7;
    private static final int TINT_800_INDEX = 8;
    private static final int TINT_900_INDEX = 9;
    private static final int ACCENT_100_INDEX = 10;
    private static final int ACCENT_200_INDEX = 11;
    private static final int ACCENT_400_INDEX = 12;
    private static final int ACCENT_700_INDEX = 13;
    /**
     * The tint each accent takes its saturation and brightness from, in accent order: ACCENT_100
     * from TINT_100 through ACCENT_700 from TINT_700.
     */
    private static final int[] ACCENT_TINT_INDICES = {TINT_100_INDEX, TINT_200_INDEX, TINT_400_INDEX, TINT_700_INDEX};
    //endregion

    //region Create/Init
    private static final class InstanceHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialization makes this thread-safe.
         */
        private static final MaterialDesignColorPalette sInstance = new MaterialDesignColorPalette();
    }

    public static MaterialDesignColorPalette getInstance() {
        return InstanceHolder.sInstance;
    }

    private MaterialDesignColorPalette() {
    }
    //endregion

    //region Public Methods
    /**
     * Creates a palette of colors modeled after the Material Design color palette.
     *
     * @param rgb The RGB "RRGGBB" hex color to convert.
     * @return The color palette converted from the input color.
     */
    public int[] createPalette(final String rgb) {
        // One entry per TINT_NAME, in declaration order. colors[i] matches getIndex() only because
        // the enum lists its constants in index order.
        final int[] colors = new int[TINT_NAME.values().length];

        for (int i = 0; i < colors.length; ++i) {
            colors[i] = getTint(rgb, TINT_NAME.values()[i]);
        }

        return colors;
    }

    /**
     * Converts a specific color tint to one in a Material Design compliant color palette.
     *
     * @param argb     The ARGB "AARRGGBB" hex color to convert.
     * @param tintName The tint in the Material Design palette to convert the input color to.
     * @return The input color converted to the specified Material Design tint.
     */
    public int getTint(final String argb, final TINT_NAME tintName) {
        // Null or empty input returns opaque black.
        if (TextUtils.isEmpty(argb)) {
            return Color.BLACK;
        }

        final StringBuilder sb = new StringBuilder(argb);

        // Short input is zero-padded to six digits, then given an opaque "f" alpha. For example,
        // "abc" becomes "000abc" and then "ff000abc".
        while (sb.length() < 6) {
            sb.insert(0, "0");
        }

        while (sb.length() < 8) {
            sb.insert(0, "f");
        }

        // Parsed as a long because values such as "ff000abc" exceed the int range; the cast keeps
        // the same 32 bits. Non-hex input throws NumberFormatException.
        final long alpha = Long.parseLong(sb.toString(), 16);

        return getTint((int) alpha, tintName);
    }

    /**
     * Converts a specific color tint to one in a Material Design compliant color palette.
     *
     * @param argb     The ARGB color to convert.
     * @param tintName The tint in the Material Design palette to convert the input color to.
     * @return The input color converted to the specified Material Design tint.
     */
    public int getTint(final int argb, final TINT_NAME tintName) {
        // The unsigned shift yields 0–255, and alpha passes through to the result unchanged.
        final int alpha = (argb >>> 24);
        final float[] rgb = new float[3];
        final int index = tintName.getIndex() > TINT_900_INDEX
                ? ACCENT_TINT_INDICES[tintName.getIndex() - ACCENT_100_INDEX] : tintName.getIndex();

        // The array holds hue, saturation and value, despite its name.
        Color.colorToHSV(argb & 0x00ffffff, rgb);

        // Only scale the saturation of colors that are not grayscale
        if (rgb[1] > SATURATION_MIN_THRESHOLD) {
            // Saturation at or below 1/256 counts as grayscale and stays unchanged for every tint.
            // Otherwise it is clamped into [0.6, 1], so t lies in [0, 1].
            rgb[1] = clamp(rgb[1], SATURATION_500_MIN, SATURATION_500_MAX); // Clamp.

            final float t = InvLerp(rgb[1], SATURATION_500_MIN, SATURATION_500_MAX);

            if (index <= 5) {
                // 0 -> 5
                final float l050SatMin = Lerp(t, SATURATION_050_MIN, SATURATION_050_MAX);
                // Example: saturation 0.8 gives t = 0.5 and a 050 floor of 0.09. TINT_300 (factor
                // 0.6) gets 0.4·0.09 + 0.6·0.8 = 0.516.
                rgb[1] = Lerp(InvLerp(index, TINT_050_INDEX, TINT_500_INDEX), l050SatMin, rgb[1]);
            } else {
                // 5 -> 9
                final float l900SatMax = Lerp(t, SATURATION_900_MIN, SATURATION_900_MAX);
                // TINT_900 gets the full upper bound; for t = 0.5 that is 0.85.
                rgb[1] = Lerp(InvLerp(index, TINT_500_INDEX, TINT_900_INDEX), rgb[1], l900SatMax);
            }
        }

        // Dark inputs are lifted to brightness 0.5, so every 500 tint keeps at least half
        // brightness.
        rgb[2] = clamp(rgb[2], BRIGHTNESS_500_MIN, BRIGHTNESS_500_MAX); // Clamp

        final float t = InvLerp(rgb[2], BRIGHTNESS_500_MIN, BRIGHTNESS_500_MAX);

        if (index <= 5) {
            // 0 -> 5
            final float l050BrightMin = Lerp(t, BRIGHTNESS_050_MIN, BRIGHTNESS_050_MAX);
            // Example: brightness 0.75 gives t = 0.5 and a 050 floor of 0.975. TINT_050 gets
            // 0.975, while TINT_500 keeps 0.75.
            rgb[2] = Lerp(InvLerp(index, TINT_050_INDEX, TINT_500_INDEX), l050BrightMin, rgb[2]);
        } else {
            // 5 -> 9
            final int x = index - TINT_500_INDEX;
            rgb[2] += (BRIGHTNESS_QUADRACTIC_COEFF * x * x) + (x * BRIGHTNESS_LINEAR_COEFF);
        }

        return Color.HSVToColor(alpha, rgb);
    }
    //endregion

    //region Private Methods
    private float InvLerp(final float value, final float min, final float max) {
        // The result is not clamped, so values outside [min, max] give results outside [0, 1]. All
        // callers pass distinct bounds, so max − min is never zero.
        return (value - min) / (max - min);
    }

    private float Lerp(final float t, final float a, final float b) {
        // t = 0 returns a, and t = 1 returns b.
        return ((1 - t) * a) + (t * b);
    }

    private float clamp(final float value, final float min, final float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }
    //endregion

    //region Classes/Interface
    public enum TINT_NAME {
        /**
         * Declaration order must match the index constants, because createPalette fills the array
         * by ordinal.
         */
        TINT_050(TINT_050_INDEX), TINT_100(TINT_100_INDEX), TINT_200(TINT_200_INDEX),
        TINT_300(TINT_300_INDEX), TINT_400(TINT_400_INDEX), TINT_500(TINT_500_INDEX),
        TINT_600(TINT_600_INDEX), TINT_700(TINT_700_INDEX), TINT_800(TINT_800_INDEX),
        TINT_900(TINT_900_INDEX), ACCENT_100(ACCENT_100_INDEX), ACCENT_200(ACCENT_200_INDEX),
        ACCENT_400(ACCENT_400_INDEX), ACCENT_700(ACCENT_700_INDEX);

        private final int mIndex;

        TINT_NAME(final int index) {
            mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }
    }
    //endregion
}
