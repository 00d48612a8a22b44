/*
 * Eight accent choices, each holding the int color taken from theme.AccentColors when the constant
 * is built; getColorValue returns that int, and entries is built once by passing values() to
 * b_2.a.
 */
package purchase;

import H3.a_2;

import H3.b_2;

import theme.AccentColors;

public enum AccentColor {

    BLUE(AccentColors.blue),
    GREEN(AccentColors.green),
    INDIGO(AccentColors.indigo),
    MAUVE(AccentColors.mauve),
    MINT(AccentColors.mint),
    PINK(AccentColors.pink),
    PURPLE(AccentColors.purple),
    STEEL(AccentColors.steel);

    private static final a_2 entries = b_2.a(values());
    private final int colorValue;

    AccentColor(int i) {
        this.colorValue = i;
    }

    public final int getColorValue() {
        return this.colorValue;
    }
}
