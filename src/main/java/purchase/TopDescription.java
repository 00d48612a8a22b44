/*
 * Draws the fixed top description text through G_2.b and ignores the Product it receives. h casts
 * its three untyped arguments and unboxes the flag before calling render.
 */
package purchase;

import A3.z_2;

import K.G_2;

import N.s_2;

import model.Product;

final class TopDescription implements M3.q_2 {

    public static final TopDescription INSTANCE = new TopDescription();

    public final void render(Product it, N.q_2 composer, int i) {
        // Only bits 0 and 4 of i are tested: i = 48 gives 16, so composer.e() runs when
        // composer.G() is true, while i = 1 gives 1 and draws.
        if ((i & 17) == 16 && composer.G()) {
            composer.e();
            return;
        }
        if (s_2.k()) {
            s_2.o(1681307054, i, -1, "com.example.library.ui.ComposableSingletons$PurchaseScreenKt.lambda$1681307054.<anonymous> (PurchaseScreen.kt:129)");
        }
        G_2.b("Some description show on the top.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
        if (s_2.k()) {
            s_2.n();
        }
    }

    @Override
    public Object h(Object it, Object composer, Object changed) {
        // Any argument of the wrong type throws ClassCastException before render runs.
        render((Product) it, (N.q_2) composer, ((Number) changed).intValue());
        return z_2.a;
    }
}
