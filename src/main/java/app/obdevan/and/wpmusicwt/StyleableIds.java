/*
 * Groups attribute ids into five public static int arrays, named for indicator, text appearance,
 * slider, padding and theme attributes. The class holds only constants and has no behaviour.
 */
package app.obdevan.and.wpmusicwt;

/** 
 * Attribute id arrays.
 */
public final class StyleableIds {

    public static final int[] indicatorAttrs = {
        2130771981,
        2130771982
    };

    public static final int[] textAppearanceAttrs = {
        16843039,
        16843040,
        16843062,
        16843063,
        16843064,
        16843068,
        16843071,
        16843072
    };

    public static final int[] sliderAttrs = {
        16843074,
        16843075
    };

    public static final int[] paddingAttrs = {
        16842803
    };

    public static final int[] themeAttrs = {
        2130771968,
        2130771969,
        2130771970,
        2130771971,
        2130771972,
        2130771973,
        2130771974,
        2130771975,
        2130771976,
        2130771977,
        2130771978,
        2130771979,
        2130771980
    };

}
