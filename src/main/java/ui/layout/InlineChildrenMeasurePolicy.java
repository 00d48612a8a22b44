/*
 * Measures every child with the same incoming constraints, in list order. The placement lambda
 * then hands each result to the scope with zero position arguments. The layout size is taken from
 * two values read off the constraints. InlineContentUtils stores the single INSTANCE as the
 * measure policy of each inline node.
 */
package ui.layout;

import A3.z_2;

import E0.A_2;
import E0.B_2;
import E0.C_2;
import E0.I_2;

import b1.b_2;

import java.util.ArrayList;
import java.util.List;

final class InlineChildrenMeasurePolicy implements A_2 {

    public static final InlineChildrenMeasurePolicy INSTANCE =
            new InlineChildrenMeasurePolicy();

    private static z_2 placeChildren(
            List placeables,
            I_2.a_2 scope) {
        // This runs inside the placement lambda, after b has filled the list it captured.
        int size = placeables.size();
        for (int index = 0; index < size; index++) {
            I_2 placeable = (I_2) placeables.get(index);
            I_2.a_2.T(scope, placeable, 0, 0, 0.0f, 4, null);
        }
        return z_2.a;
    }

    @Override
    public final B_2 b(C_2 scope, List measurables, long constraints) {
        int size = measurables.size();
        List result$iv =
                new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            Object item = measurables.get(index);
            I_2 item2 =
                    ((E0.z_2) item).y(constraints);
            result$iv.add(item2);
        }
        return C_2.P(
                scope,
                b_2.l(constraints),
                b_2.k(constraints),
                null,
                placementScope -> placeChildren(result$iv, (I_2.a_2) placementScope),
                4,
                null);
    }

}
