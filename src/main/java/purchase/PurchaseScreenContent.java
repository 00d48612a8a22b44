/*
 * Composable body that the purchase screen places inside its Surface. It keeps the nine values
 * captured when it was created. Each time the runtime invokes it with a Composer and change flags,
 * it forwards them unchanged to PurchaseScreenInternal.PurchaseScreen. invoke unboxes the generic
 * arguments and calls drawContent, which handles skipping and tracing around that single call.
 */
package purchase;

import billing.Product;

import functions.Function0;
import functions.Function2;
import functions.Function3;

import java.util.List;

import kotlin.Unit;

import purchase2.PurchaseScreenInternal;

import runtime.Composer;
import runtime.ComposerKt;

final class PurchaseScreenContent implements Function2 {
    final boolean isDialog;
    final List productsAvailable;
    final List compareProducts;
    final Product productSelected;
    final Function2 onPurchaseFinished;
    final Function0 onDismiss;
    final Function2 screenContent;
    final Function3 bottomDescription;
    final Function3 topDescription;

    PurchaseScreenContent(boolean isDialog, List productsAvailable, List compareProducts, Product productSelected, Function2 onPurchaseFinished, Function0 onDismiss, Function2 screenContent, Function3 bottomDescription, Function3 topDescription) {
        this.isDialog = isDialog;
        this.productsAvailable = productsAvailable;
        this.compareProducts = compareProducts;
        this.productSelected = productSelected;
        this.onPurchaseFinished = onPurchaseFinished;
        this.onDismiss = onDismiss;
        this.screenContent = screenContent;
        this.bottomDescription = bottomDescription;
        this.topDescription = topDescription;
    }

    public final void drawContent(Composer composer, int i) {
        // When the flags say the parent passed nothing changed and the composer allows skipping,
        // the earlier output is kept and PurchaseScreen is not called.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Trace start and end use the same guard, so events stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(716696936, i, -1, "com.example.library.ui.PurchaseScreen.<anonymous>.<anonymous> (PurchaseScreen.kt:70)");
        }
        PurchaseScreenInternal.PurchaseScreen(this.isDialog, this.productsAvailable, this.compareProducts, this.productSelected, this.onPurchaseFinished, this.onDismiss, this.screenContent, this.bottomDescription, this.topDescription, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a Number, or the casts throw ClassCastException.
        drawContent((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
