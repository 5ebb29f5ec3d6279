/*
 * Formats ARGB colour ints as text and derives outline and label colours from area colours. Every
 * method works on the packed 32-bit int, with alpha in the top byte.
 */
package com.base.units;

import android.graphics.Color;

import java.util.Locale;

public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * "#AARRGGBB", e.g. 0x99E66B5C gives "#99E66B5C".
     */
    public static String colorToHexString(int color) {
        // %08X pads to eight digits and prints ints with the top bit set, such as opaque colours,
        // as their unsigned bit pattern.
        return String.format(Locale.US, "#%08X", color);
    }

    public static String toColorString(int color) {
        return colorToHexString(color);
    }

    /**
     * "argb(153,230,107,92)" for 0x99E66B5C.
     */
    public static String toArgbString(int color) {
        return "argb(" + Color.alpha(color) + "," + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + ")";
    }

    /**
     * Alpha from 0 (fully transparent) to 255.
     */
    public static int getAlpha(int color) {
        return Color.alpha(color);
    }

    /**
     * The area colour made opaque, for the area's outline.
     */
    public static int toLineColor(int colorBlock) {
        // OR-ing sets the alpha byte to 0xFF and keeps the RGB, so 0x99E66B5C gives 0xFFE66B5C.
        return colorBlock | 0xFF000000;
    }

    /**
     * Black or white, whichever reads better on the colour shown over a white background.
     */
    public static int getTextColor(int color) {
        float a = Color.alpha(color) / 255f;
        // Each channel blended over white by the colour's alpha.
        float r = 255 - a * (255 - Color.red(color));
        float g = 255 - a * (255 - Color.green(color));
        float b = 255 - a * (255 - Color.blue(color));
        float luminance = 0.299f * r + 0.587f * g + 0.114f * b;
        // 0x99E66B5C blends to (240, 166.2, 157.2), a luminance of about 187, so the text is
        // black.
        return luminance > 150 ? Color.BLACK : Color.WHITE;
    }
}
