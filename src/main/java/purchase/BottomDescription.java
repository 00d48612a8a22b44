/*
 * Draws the fixed bottom description text through G_2.b and ignores the Product it is given. h is
 * the untyped entry point: it casts its three arguments, unboxes the flag and forwards them to
 * render.
 */
package purchase;

import A3.z_2;

import K.G_2;

import N.s_2;

import model.Product;

final class BottomDescription implements M3.q_2 {

    public static final BottomDescription INSTANCE = new BottomDescription();

    public final void render(Product it, N.q_2 composer, int i) {
        // Only bits 0 and 4 of i count: i = 16 gives 16, so composer.e() replaces drawing when
        // composer.G() is true, while i = 17 gives 17 and draws.
        if ((i & 17) == 16 && composer.G()) {
            composer.e();
            return;
        }
        if (s_2.k()) {
            s_2.o(-252899345, i, -1, "com.example.library.ui.ComposableSingletons$PurchaseScreenKt.lambda$-252899345.<anonymous> (PurchaseScreen.kt:134)");
        }
        G_2.b("Some description show at the bottom.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
        if (s_2.k()) {
            s_2.n();
        }
    }

    @Override
    public Object h(Object it, Object composer, Object changed) {
        // A wrong argument type fails here with ClassCastException, before anything is drawn.
        render((Product) it, (N.q_2) composer, ((Number) changed).intValue());
        return z_2.a;
    }
}
