/*
 * Shows the purchase screen in DIALOG mode with the preview products, the list from B3.s_2.l() as
 * features and the second preview product selected. The two callbacks it passes do nothing and are
 * kept in the composer. It matches DialogPreviewAlt except for the key passed to s_2.o. i casts
 * its arguments and forwards to render.
 */
package purchase;

import A3.z_2;

import N.s_2;

import java.util.List;

import model.Product;

import preview.PreviewData;

final class DialogPreview implements M3.p_2 {

    public static final DialogPreview INSTANCE = new DialogPreview();

    private static final z_2 invoke$lambda$0(Product product, Product.PurchaseState purchaseState) {
        return z_2.a;
    }

    private static final z_2 invoke$lambda$1() {
        return z_2.a;
    }

    public final void render(N.q_2 Composer, int i) {
        // Only the two low bits of i are tested: i = 2 gives 2, so Composer.e() replaces the whole
        // render when Composer.G() is true, while i = 3 gives 3 and renders.
        if ((i & 3) == 2 && Composer.G()) {
            Composer.e();
        } else {
            if (s_2.k()) {
                s_2.o(-984156891, i, -1, "com.example.library.ui.ComposableSingletons$PurchaseScreenKt.lambda$-984156891.<anonymous> (PurchaseScreen.kt:195)");
            }
            PurchaseMode purchaseMode = PurchaseMode.DIALOG;
            List products = PreviewData.getProducts();
            List features = B3.s_2.l();
            // Index 1 needs at least two preview products, or List.get throws
            // IndexOutOfBoundsException.
            Product product = (Product) PreviewData.getProducts().get(1);
            // Remembered no-op callbacks.
            Composer.R(1849434622);
            Object objJ = Composer.j();
            // The lambda is built and given to Composer.D only when Composer.j() returns the very
            // object N.q_2.a.a() returns. Any other result is cast and reused, so later passes
            // keep the same callback.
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
