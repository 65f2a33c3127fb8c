/*
 * An immutable RGBA colour that is parsed from hex, blended by source-over compositing and
 * rendered as CSS text. parse creates colours, compose and withOpacity derive new ones, and render
 * emits either the hex form or the rgba() form.
 */
package org.cyberix.portal.css;

import java.util.Locale;
import java.util.Objects;

/**
 * A colour with opacity, parsed from hex "rrggbb" or "rrggbbaa". The empty string is the
 * transparent colour.
 */
public final class CssColor
{
    /**
     * compose also returns this constant when both colours are fully transparent.
     */
    public static final CssColor TRANSPARENT = new CssColor(0, 0, 0, 0);
    public static final CssColor WHITE = new CssColor(255, 255, 255, 1);
    public static final CssColor LIGHT_GREY = new CssColor(211, 211, 211, 1);

    private final int red;
    private final int green;
    private final int blue;
    /**
     * Opacity from 0 (transparent) to 1 (opaque).
     */
    private final double alpha;

    private CssColor(int red, int green, int blue, double alpha)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * @throws IllegalArgumentException when the value is neither empty nor six or eight hex digits
     */
    public static CssColor parse(String hex)
    {
        if (hex.isEmpty())
        {
            return TRANSPARENT;
        }
        // The length is checked before the regex, so "abc" is rejected even though every character
        // is hex, while "ff000080" passes.
        if ((hex.length() != 6 && hex.length() != 8) || !hex.matches("[0-9a-fA-F]+"))
        {
            throw new IllegalArgumentException("Not a hex colour: " + hex);
        }
        // The alpha byte is scaled to the range 0..1, so "80" gives 128/255 ≈ 0.502; six digits
        // mean fully opaque.
        double alpha = hex.length() == 8 ? Integer.parseInt(hex.substring(6, 8), 16) / 255.0 : 1;
        return new CssColor(Integer.parseInt(hex.substring(0, 2), 16), Integer.parseInt(hex.substring(2, 4), 16),
                Integer.parseInt(hex.substring(4, 6), 16), alpha);
    }

    /**
     * Renders an opaque colour as "#rrggbb" and any other as "rgba(r, g, b, a)".
     */
    public String render()
    {
        if (alpha >= 1)
        {
            return String.format(Locale.ROOT, "#%02x%02x%02x", red, green, blue);
        }
        // Alpha is rounded to three decimals, so 128/255 prints as 0.502; Locale.ROOT keeps the
        // decimal separator a dot.
        return String.format(Locale.ROOT, "rgba(%d, %d, %d, %s)", red, green, blue, Math.round(alpha * 1000) / 1000.0);
    }

    /**
     * Blends the given colour over this one.
     */
    public CssColor compose(CssColor over)
    {
        // Source-over alpha is over + this·(1 − over); for example, 0.5 over an opaque colour
        // gives 1.
        double outAlpha = over.alpha + alpha * (1 - over.alpha);
        // The result is zero only when both alphas are zero, and returning early here avoids
        // dividing by zero in blend.
        if (outAlpha == 0)
        {
            return TRANSPARENT;
        }
        return new CssColor(blend(over.red, red, over.alpha, outAlpha), blend(over.green, green, over.alpha, outAlpha),
                blend(over.blue, blue, over.alpha, outAlpha), outAlpha);
    }

    /**
     * Replaces the alpha outright instead of multiplying it by the current one.
     */
    public CssColor withOpacity(double opacity)
    {
        return new CssColor(red, green, blue, opacity);
    }

    /**
     * Each channel is weighted by its alpha and the sum is divided by the output alpha; for
     * example, white at 0.5 over opaque black gives round(255·0.5/1) = 128.
     */
    private int blend(int overChannel, int channel, double overAlpha, double outAlpha)
    {
        return (int) Math.round((overChannel * overAlpha + channel * alpha * (1 - overAlpha)) / outAlpha);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof CssColor))
        {
            return false;
        }
        CssColor other = (CssColor) o;
        // Alphas are compared as exact doubles, so colours that come out of different arithmetic
        // can differ in a low bit and not be equal.
        return red == other.red && green == other.green && blue == other.blue && alpha == other.alpha;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(red, green, blue, alpha);
    }
}
