/*
 * Lays out two groups of children. Children whose parent data is not an IdentityModifier are
 * matched by index to the list from boundsProvider. Each one is measured with constraints taken
 * from its bound's sizes and paired with an offset built from the bound's e() and h(). Children
 * that carry an IdentityModifier go to r_2.H with layoutIdProvider, which gives placeables and
 * offset functions. Placement puts the bounds pairs first and the H results after them.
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

import n0.g_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MixedMeasurePolicy implements A_2 {
    private final a_2 layoutIdProvider;
    private final a_2 boundsProvider;

    public MixedMeasurePolicy(a_2 layoutIdProvider, a_2 boundsProvider) {
        this.layoutIdProvider = layoutIdProvider;
        this.boundsProvider = boundsProvider;
    }

    @Override
    public B_2 b(C_2 scope, List measurables, long constraints) {
        // List order is kept, and the index lookup below depends on that order.
        List plainMeasurables = new ArrayList<>(measurables.size());
        Iterator iterator = measurables.iterator();

        while (iterator.hasNext()) {
            Object measurableOuter = iterator.next();
            Object parentData = ((E0.z_2) measurableOuter).c();
            if (!(parentData instanceof IdentityModifier)) {
                plainMeasurables.add(measurableOuter);
            }
        }

        List alreadyPlaced = null;

        // boundsProvider is read once per measure pass. A null list leaves alreadyPlaced null, so
        // none of the plain children are measured or placed.
        List bounds = (List) this.boundsProvider.a();

        if (bounds != null) {
            alreadyPlaced = new ArrayList<>(bounds.size());

            int boundsSize = bounds.size();
            // Each bounds index must exist in plainMeasurables, or get throws. A null bound skips
            // its child, but the index still advances, so [b0, null, b2] measures children 0 and
            // 2.
            for (int index = 0; index < boundsSize; index++) {
                g_2 bound = (g_2) bounds.get(index);
                n_2 placed = null;

                if (bound != null) {
                    E0.z_2 boundMeasurable = (E0.z_2) plainMeasurables.get(index);

                    // Flooring truncates the size. For example, c() 30.7 and h() 5.2 give 25.5,
                    // which becomes a height of 25.
                    double floorHeight = Math.floor(bound.c() - bound.h());
                    int heightInt = (int) (float) floorHeight;

                    double floorWidth = Math.floor(bound.f() - bound.e());
                    int widthInt = (int) (float) floorWidth;

                    // fixed size taken from the bounds, minimums left at zero
                    long constraint = b1.c_2.b(
                        0, widthInt,
                        0, heightInt,
                        5, null
                    );

                    I_2 boundPlaceable = boundMeasurable.y(constraint);

                    // left in the high 32 bits, top in the low 32 bits
                    long offset = b1.n_2.d((((long) Math.round(bound.e())) << 32)
                        | (Math.round(bound.h()) & 4294967295L));

                    placed = new n_2(boundPlaceable, b1.n_2.c(offset));
                }

                if (placed != null) {
                    alreadyPlaced.add(placed);
                }
            }
        }

        // A second pass over all measurables collects the IdentityModifier children in their
        // original order.
        List identityMeasurables = new ArrayList<>(measurables.size());
        iterator = measurables.iterator();
        while (iterator.hasNext()) {
            Object lookupMeasurable = iterator.next();
            Object parentData = ((E0.z_2) lookupMeasurable).c();
            if (parentData instanceof IdentityModifier) {
                identityMeasurables.add(lookupMeasurable);
            }
        }
        // H runs during measurement here, whereas LayoutMeasurePolicy calls it during placement.
        List identityPlacements = r_2.H(identityMeasurables, this.layoutIdProvider);

        // alreadyPlaced is reassigned above, so the lambda needs this effectively final copy to
        // capture it.
        List finalAlreadyPlaced = alreadyPlaced;

        return C_2.P(scope, b_2.l(constraints), b_2.k(constraints), null,
            placementScope -> placeAllMeasurables(finalAlreadyPlaced, identityPlacements, (I_2.a_2) placementScope),
            4, null);
    }

    /**
     * A null list is skipped; for the H results, a null offset provider falls back to
     * b1.n_2.b.b().
     */
    private static z_2 placeAllMeasurables(List alreadyPlaced, List identityPlacements, I_2.a_2 scope) {
        if (alreadyPlaced != null) {
            for (Object item : alreadyPlaced) {
                n_2 pair = (n_2) item;
                I_2 placeable = (I_2) pair.a();
                b1.n_2 offset = (b1.n_2) pair.b();
                I_2.a_2.M(scope, placeable, offset.m(), 0.0f, 2, null);
            }
        }

        if (identityPlacements != null) {
            for (Object item : identityPlacements) {
                n_2 entry = (n_2) item;
                I_2 placeable = (I_2) entry.a();
                a_2 offsetProvider = (a_2) entry.b();
                I_2.a_2.M(scope, placeable,
                    offsetProvider != null ? ((b1.n_2) offsetProvider.a()).m() : b1.n_2.b.b(),
                    0.0f, 2, null);
            }
        }
        return z_2.a;
    }
}
