/*
 * Draws PurchaseHeaderRegular, passing null for its first two arguments along with the composer.
 * Drawing is replaced by Composer.e() when i & 3 equals 2 and Composer.G() is true. i casts its
 * arguments and forwards to render.
 */
package purchase;

import A3.z_2;

import N.s_2;

import purchase2.PurchaseHeaderRegularKt;

final class ScreenPreview implements M3.p_2 {

    public static final ScreenPreview INSTANCE = new ScreenPreview();

    public final void render(N.q_2 Composer, int i) {
        // For example, i = 2 skips when Composer.G() holds, while i = 3 draws.
        if ((i & 3) == 2 && Composer.G()) {
            Composer.e();
        } else {
            if (s_2.k()) {
                s_2.o(279897199, i, -1, "com.example.library.ui.ComposableSingletons$PurchaseScreenKt.lambda$279897199.<anonymous> (PurchaseScreen.kt:54)");
            }
            PurchaseHeaderRegularKt.PurchaseHeaderRegular(null, null, Composer, 0, 3);
            if (s_2.k()) {
                s_2.n();
            }
        }
    }

    @Override
    public Object i(Object value, Object changed) {
        render((N.q_2) value, ((Number) changed).intValue());
        return z_2.a;
    }
}
