/*
 * This measure policy sizes the layout from two values read off the constraints. During placement
 * it asks r_2.H to pair each measurable with an offset function, using layoutIdProvider. Each pair
 * is placed at the offset its function returns, or at b1.n_2.b.b() when the function is null. A
 * null result places nothing.
 */
package ui.layout;

import A3.n_2;
import A3.z_2;

import D.r_2;

import E0.A_2;
import E0.B_2;
import E0.C_2;
import E0.I_2;

import M3.a_2;

import b1.b_2;

import java.util.List;

final class LayoutMeasurePolicy implements A_2 {
    private final a_2 layoutIdProvider;

    public LayoutMeasurePolicy(a_2 layoutIdProvider) {
        this.layoutIdProvider = layoutIdProvider;
    }

    @Override
    public B_2 b(C_2 scope, List measurables, long constraints) {
        return C_2.P(
            scope,
            b_2.l(constraints),
            b_2.k(constraints),
            null,
            placementScope -> placeMeasurables(measurables, this, (I_2.a_2) placementScope),
            4,
            null
        );
    }

    private static z_2 placeMeasurables(
        List measurables,
        LayoutMeasurePolicy policy,
        I_2.a_2 scope) {

        // H runs inside the placement lambda, so it sees the measurables at placement time rather
        // than at measure time.
        List placements = r_2.H(measurables, policy.layoutIdProvider);

        if (placements != null) {
            int size = placements.size();
            for (int i = 0; i < size; i++) {
                n_2 pair = (n_2) placements.get(i);
                I_2 placeable = (I_2) pair.a();
                a_2 offsetFn = (a_2) pair.b();

                // a missing offset function falls back to the default offset
                I_2.a_2.M(
                    scope,
                    placeable,
                    offsetFn != null ? ((b1.n_2) offsetFn.a()).m() : b1.n_2.b.b(),
                    0.0f, 2, null);
            }
        }
        return z_2.a;
    }
}
