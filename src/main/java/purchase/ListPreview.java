/*
 * Shows the purchase screen with no mode argument, the preview products, the preview feature list
 * from PreviewData.getFeatures() and the second product selected. The two callbacks it passes do
 * nothing. It differs from PurchasePreview in taking its features from PreviewData and in passing
 * no top or bottom content. i casts its arguments and forwards to render.
 */
package purchase;

import A3.z_2;

import N.s_2;

import java.util.List;

import model.Product;

import preview.PreviewData;

final class ListPreview implements M3.p_2 {

    public static final ListPreview INSTANCE = new ListPreview();

    private static final z_2 invoke$lambda$0(Product product, Product.PurchaseState purchaseState) {
        return z_2.a;
    }

    private static final z_2 invoke$lambda$1() {
        return z_2.a;
    }

    public final void render(N.q_2 Composer, int i) {
        // Only i & 3 matters here: i = 2 gives the skip path through Composer.e() when
        // Composer.G() is true, and i = 3 renders.
        if ((i & 3) == 2 && Composer.G()) {
            Composer.e();
        } else {
            if (s_2.k()) {
                s_2.o(-417538130, i, -1, "com.example.library.ui.ComposableSingletons$PurchaseScreenKt.lambda$-417538130.<anonymous> (PurchaseScreen.kt:146)");
            }
            List products = PreviewData.getProducts();
            List features = PreviewData.getFeatures();
            // Requires at least two preview products, since index 1 is read.
            Product product = (Product) PreviewData.getProducts().get(1);
            // Remembered no-op callbacks.
            Composer.R(1849434622);
            Object objJ = Composer.j();
            // A fresh lambda is made and given to Composer.D only when Composer.j() returns the
            // same object as N.q_2.a.a(); otherwise the earlier one comes back and is reused.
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
            // The mode is passed as null and the final two ints differ from the mode-setting
            // previews, so purchaseScreen takes its own handling for the mode argument.
            PurchaseScreenKt.purchaseScreen(null, products, features, product, composableLambda, function0, null, null, null, Composer, 221184, 449);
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
