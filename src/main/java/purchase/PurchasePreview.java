/*
 * Shows the purchase screen with no mode argument, the preview products, the B3.s_2.l() features
 * and the second product selected. It also passes the TopDescription and BottomDescription
 * wrappers from PurchaseScreenSingletons, so fixed text appears above and below. The two callbacks
 * do nothing. i casts its arguments and delegates to render.
 */
package purchase;

import A3.z_2;

import N.s_2;

import java.util.List;

import model.Product;

import preview.PreviewData;

final class PurchasePreview implements M3.p_2 {

    public static final PurchasePreview INSTANCE = new PurchasePreview();

    private static final z_2 invoke$lambda$0(Product product, Product.PurchaseState purchaseState) {
        return z_2.a;
    }

    private static final z_2 invoke$lambda$1() {
        return z_2.a;
    }

    public final void render(N.q_2 Composer, int i) {
        // i = 2 gives 2 & 3 = 2, so Composer.e() runs in place of rendering when Composer.G() is
        // true; i = 3 gives 3 and renders.
        if ((i & 3) == 2 && Composer.G()) {
            Composer.e();
        } else {
            if (s_2.k()) {
                s_2.o(-1760870362, i, -1, "com.example.library.ui.ComposableSingletons$PurchaseScreenKt.lambda$-1760870362.<anonymous> (PurchaseScreen.kt:120)");
            }
            List products = PreviewData.getProducts();
            List features = B3.s_2.l();
            // Index 1 must exist in the preview products, or this throws.
            Product product = (Product) PreviewData.getProducts().get(1);
            // Remembered no-op callbacks.
            Composer.R(1849434622);
            Object objJ = Composer.j();
            // The lambda is stored through Composer.D only when Composer.j() returns the
            // N.q_2.a.a() object. Later passes get the stored lambda back and reuse it.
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
            PurchaseScreenSingletons purchaseScreenSingletons = PurchaseScreenSingletons.INSTANCE;
            // This wrapper class and PurchaseScreenSingletons each read the other's static
            // INSTANCE during class initialization, so the order in which the two classes are
            // first loaded decides which fields are set at that moment.
            PurchaseScreenKt.purchaseScreen(null, products, features, product, composableLambda, function0, null, purchaseScreenSingletons.getLambda$1681307054(), purchaseScreenSingletons.getLambda$neg252899345(), Composer, 113467776, 65);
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
