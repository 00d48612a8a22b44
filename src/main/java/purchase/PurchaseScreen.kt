/*
 * Wraps PurchaseScreenInternal in one content lambda and shows it either full size or centred over
 * a half-transparent black scrim. Purchase results go straight to handlePurchase, and every
 * dismissal, whether by close button, back or scrim tap, goes to finishActivity.
 */
package purchase

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import model.Product
import purchase2.PurchaseScreenInternal
import util.Dimens

/**
 * Shows the purchase screen as a dialog (back and a tap outside dismiss it) or full size. The
 * explainer is shown above the products.
 */
@Composable
fun purchaseScreen(
    purchaseMode: PurchaseMode = PurchaseMode.DIALOG,
    availableProducts: List<Product>,
    preferrableMembership: Product,
    handlePurchase: (Product, Product.PurchaseState) -> Unit,
    finishActivity: () -> Unit,
    header: @Composable () -> Unit,
    explainer: (@Composable () -> Unit)? = null
) {
    // Invoked with true for the dialog and false for full screen; the flag sets the outer padding
    // and whether PurchaseScreenInternal shows its close button.
    val content: @Composable (Boolean) -> Unit = { isDialog ->
        Surface(
            // Taps on the screen itself don't reach the dialog's scrim behind it
            modifier = Modifier
                .fillMaxWidth()
                .padding(if (isDialog) Dimens.dialogPadding else 0.dp)
                .pointerInput(Unit) { detectTapGestures { } },
            shape = MaterialTheme.shapes.large,
            tonalElevation = 4.dp
        ) {
            // No comparison prices and no bottom slot. The preferred membership starts selected,
            // and the explainer is adapted to the top slot's per-product signature by ignoring the
            // product, so its content never depends on which product is passed.
            PurchaseScreenInternal(
                showCloseButton = isDialog,
                products = availableProducts,
                productsToCompare = emptyList(),
                productSelected = preferrableMembership,
                onPurchaseFinished = handlePurchase,
                onDismiss = finishActivity,
                header = header,
                topContent = explainer?.let { { _: Product -> it() } },
                bottomContent = null
            )
        }
    }
    when (purchaseMode) {
        // Full screen gets no padding, no close button, no scrim and no BackHandler, so nothing
        // here dismisses it.
        PurchaseMode.FULLSCREEN -> Surface(modifier = Modifier.fillMaxSize()) { content(false) }
        PurchaseMode.DIALOG -> {
            // Compose's Dialog needs androidx.activity 1.5 (ComponentDialog), newer than the served
            // 1.3.0, so the dialog is drawn in the caller's translucent window: over a scrim that
            // a tap dismisses, and back dismisses it too.
            BackHandler(onBack = finishActivity)
            // Keyed on finishActivity, so a new callback restarts the tap detector rather than
            // leaving it calling the old one.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .pointerInput(finishActivity) { detectTapGestures { finishActivity() } },
                contentAlignment = Alignment.Center
            ) {
                content(true)
            }
        }
    }
}
