/*
 * Renders the purchase screen in FULLSCREEN mode, passing all preview products, the B3.s_2.l()
 * list as features, the product at index 1 as the selection, and two callbacks that only return
 * z_2.a. It differs from FullscreenPreview only in the key number passed to s_2.o. i is the
 * untyped entry point and forwards to render.
 */
package purchase;

import A3.z_2;

import N.s_2;

import java.util.List;

import model.Product;

import preview.PreviewData;

final class FullscreenPreviewAlt implements M3.p_2 {

    public static final FullscreenPreviewAlt INSTANCE = new FullscreenPreviewAlt();

    private static final z_2 invoke$lambda$0(Product product, Product.PurchaseState purchaseState) {
        return z_2.a;
    }

    private static final z_2 invoke$lambda$1() {
        return z_2.a;
    }

    public final void render(N.q_2 Composer, int i) {
        // For example, i = 2 gives 2, so the skip path runs when Composer.G() is true; i = 0 gives
        // 0 and renders fully.
        if ((i & 3) == 2 && Composer.G()) {
            Composer.e();
        } else {
            if (s_2.k()) {
                s_2.o(-795507291, i, -1, "com.example.library.ui.ComposableSingletons$PurchaseScreenKt.lambda$-795507291.<anonymous> (PurchaseScreen.kt:212)");
            }
            PurchaseMode purchaseMode = PurchaseMode.FULLSCREEN;
            List products = PreviewData.getProducts();
            List features = B3.s_2.l();
            // Throws IndexOutOfBoundsException if PreviewData.getProducts() holds fewer than two
            // items.
            Product product = (Product) PreviewData.getProducts().get(1);
            // Remembered no-op callbacks.
            Composer.R(1849434622);
            Object objJ = Composer.j();
            // Each remembered callback sits between a Composer.R and a Composer.C call. It is
            // created and passed to Composer.D only when Composer.j() returns the N.q_2.a.a()
            // object; any other value is reused as it is.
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
