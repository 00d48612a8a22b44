/*
 * Shows the purchase screen in FULLSCREEN mode from the preview products, with the list from
 * B3.s_2.l() as features and the second product selected. The two callbacks it passes ignore their
 * arguments. It matches FullscreenPreviewAlt except for the number given to s_2.o. i casts the
 * composer, unboxes the flag and calls render.
 */
package purchase;

import A3.z_2;

import N.s_2;

import java.util.List;

import model.Product;

import preview.PreviewData;

final class FullscreenPreview implements M3.p_2 {

    public static final FullscreenPreview INSTANCE = new FullscreenPreview();

    private static final z_2 invoke$lambda$0(Product product, Product.PurchaseState purchaseState) {
        return z_2.a;
    }

    private static final z_2 invoke$lambda$1() {
        return z_2.a;
    }

    public final void render(N.q_2 Composer, int i) {
        // Bits above the lowest two are ignored: i = 10 gives 10 & 3 = 2, so Composer.e() runs if
        // Composer.G() is true, while i = 1 gives 1 and renders.
        if ((i & 3) == 2 && Composer.G()) {
            Composer.e();
        } else {
            if (s_2.k()) {
                s_2.o(-1771888493, i, -1, "com.example.library.ui.ComposableSingletons$PurchaseScreenKt.lambda$-1771888493.<anonymous> (PurchaseScreen.kt:178)");
            }
            PurchaseMode purchaseMode = PurchaseMode.FULLSCREEN;
            List products = PreviewData.getProducts();
            List features = B3.s_2.l();
            // Needs two or more preview products, since index 1 is read.
            Product product = (Product) PreviewData.getProducts().get(1);
            // Remembered no-op callbacks.
            Composer.R(1849434622);
            Object objJ = Composer.j();
            // Composer.D stores a new lambda only when Composer.j() returns the same object as
            // N.q_2.a.a(). Otherwise the object Composer.j() returned is cast and reused, so later
            // passes hand purchaseScreen the same callback.
            if (objJ == N.q_2.a.a()) {
                objJ = (M3.p_2) (obj, obj2) -> invoke$lambda$0((Product) obj, (Product.PurchaseState) obj2);
                Composer.D(objJ);
            }
            M3.p_2 composableLambda = (M3.p_2) objJ;
            Composer.C();
            Composer.R(1849434622);
            Object objJ2 = Composer.j();
            if (objJ2 == N.q_2.a.a()) {
                objJ2 = (M3.a_2) () -> invoke$lambda$1();
                Composer.D(objJ2);
            }
            M3.a_2 function0 = (M3.a_2) objJ2;
            Composer.C();
            PurchaseScreenKt.purchaseScreen(purchaseMode, products, features, product, composableLambda, function0, null, null, null, Composer, 221574, 448);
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
