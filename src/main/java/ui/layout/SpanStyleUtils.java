/*
 * Treats a style as empty when it is null or when its d, a, b and c accessors all return null.
 */
package ui.layout;

import Q0.q1_2;

public abstract class SpanStyleUtils {
    public static final boolean isEmpty(q1_2 spanStyle) {
        return isEmptyImpl(spanStyle);
    }

    private static final boolean isEmptyImpl(q1_2 it) {
        return it == null || (it.d() == null &&
            it.a() == null &&
            it.b() == null &&
            it.c() == null);
    }

}
