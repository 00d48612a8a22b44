/*
 * Keeps an initial d_2 and a current value derived from it. updateState always starts again from
 * the initial value and maps each range through mergeState via o(). Each update therefore replaces
 * the previous one instead of stacking on it. A y_2 flag carries, from one range callback to the
 * next, whether the previous range equalled oldRange.
 */
package ui.layout;

import N3.p_2;
import N3.y_2;

import Q0.d_2;
import Q0.j1_2;

final class TextStateHolder {
    private final d_2 initialState;

    private d_2 currentState;


    public TextStateHolder(d_2 initialState) {
        this.initialState = initialState;
        this.currentState = initialState;
    }

    public final d_2 getState() {
        return this.currentState;
    }

    public final void updateState(final d_2.d_3 oldRange, final j1_2 newStyle) {
        // Each update starts with a new flag that is false, so the first range visited can never
        // take the new style.
        final y_2 previousMatched = new y_2();

        this.currentState = this.initialState.o(
            current -> mergeState(previousMatched, oldRange, newStyle, (d_2.d_3) current)
        );
    }

    // A style range that directly follows the old range and covers the same text gets the new style.
    private static d_2.d_3 mergeState(
        y_2 previousMatched,
        d_2.d_3 oldRange,
        j1_2 newStyle,
        d_2.d_3 current) {

        d_2.d_3 updated;

        if (previousMatched.m &&
            current.g() instanceof j1_2 &&
            current.h() == oldRange.h() &&
            current.f() == oldRange.f()) {

            // A null newStyle falls back to a j1_2 built with default arguments, mask 65535.
            j1_2 styleToUse = newStyle != null ? newStyle : new j1_2(
                    0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65535, null
            );

            updated = new d_2.d_3(styleToUse, current.h(), current.f());
        } else {
            updated = current;
        }

        // remember whether this range is the one being replaced
        previousMatched.m = p_2.b(oldRange, current);
        return updated;
    }
}
