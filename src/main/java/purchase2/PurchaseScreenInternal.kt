/*
 * Shows a purchase screen that fetches billing details for a list of offered products and an
 * optional list of comparison products, keeps one selected product, and buys it from a bottom
 * button. A keyed effect runs both BillingManager queries in turn and writes the results into
 * remembered state, which the product list, the optional top and bottom slots and the button read.
 * The button starts a coroutine that calls BillingManager.purchase and passes results on to
 * onPurchaseFinished. Errors are logged and shown as toasts.
 */
package purchase2

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import billing.BillingManager
import callback.PurchaseListener
import kotlinx.coroutines.launch
import logging.Logger
import model.Product
import util.Dimens
import util.currentActivity
import util.currentContext
import util.exceptionMessage
import util.isCompactScreen
import util.isLargeScreen
import util.isPreviewMode
import util.screenHeight
import util.showToast
import util.throwableMessage

@Composable
fun PurchaseScreenInternal(
    showCloseButton: Boolean,
    products: List<Product>,
    productsToCompare: List<Product>,
    productSelected: Product,
    onPurchaseFinished: (Product, Product.PurchaseState) -> Unit,
    onDismiss: () -> Unit,
    header: @Composable () -> Unit,
    topContent: (@Composable (Product) -> Unit)?,
    bottomContent: (@Composable (Product) -> Unit)?
) {
    val activity = currentActivity()
    val context = currentContext()
    val scope = rememberCoroutineScope()

    // These remember calls have no keys, so the parameters only seed the state on first
    // composition; later values arrive through the effect below.
    var state by remember { mutableStateOf(products) }
    var stateCompare by remember { mutableStateOf(productsToCompare) }
    var selected by remember { mutableStateOf(productSelected) }

    var loading by remember { mutableStateOf(false) }

    val isPreview = isPreviewMode()

    // Loads the details of both product lists; errors are not shown in preview mode
    LaunchedEffect(products, productsToCompare) {
        loading = true
        runCatching { BillingManager.queryProducts(context, products) }
            .onSuccess { loaded ->
                state = loaded
                // Keeps the caller's choice by matching it against the loaded copies, otherwise
                // falls back to the first one; for example, with products [A, B] and
                // productSelected B, the loaded B becomes selected.
                selected = loaded.firstOrNull { it.isSameAs(productSelected) } ?: loaded.first()
            }
            .onFailure { error ->
                if (!isPreview) {
                    // Without an activity, the toast is shown through the plain context instead.
                    if (activity != null) {
                        showFailure(activity, error)
                    } else {
                        showToast(context, throwableMessage(error))
                    }
                }
            }
        // A failed first query does not stop this step, so the comparison list is still loaded.
        if (productsToCompare.isEmpty()) {
            stateCompare = emptyList()
            // The early return skips the reset at the end, so loading has to be cleared here as
            // well.
            loading = false
            return@LaunchedEffect
        }
        runCatching { BillingManager.queryProducts(context, productsToCompare) }
            .onSuccess { loaded ->
                stateCompare = loaded
            }
            .onFailure { error ->
                if (!isPreview) {
                    if (activity != null) {
                        showFailure(activity, error)
                    } else {
                        showToast(context, throwableMessage(error))
                    }
                }
            }
        loading = false
    }

    val purchaseCallback: (Product) -> Unit = { product ->
        scope.launch {
            runCatching {
                // If activity is null, the !! throws inside runCatching, and onFailure then
                // reports nothing because it needs an activity.
                BillingManager.purchase(activity!!, product, object : PurchaseListener {
                    override suspend fun onPurchaseResult(purchase: Product.PurchaseState) {
                        // The product that was captured when the button was pressed is reported
                        // with the result, not whatever is selected later.
                        onPurchaseFinished(product, purchase)
                    }

                    override suspend fun onError(error: Exception) {
                        showError(activity, error)
                    }
                })
            }.onFailure { error ->
                if (activity != null) {
                    showFailure(activity, error)
                }
            }
        }
    }

    Box(contentAlignment = Alignment.Center) {
        if (loading) {
            // The higher zIndex draws the spinner over the content column, which has zIndex 0.
            CircularProgressIndicator(modifier = Modifier.zIndex(1f))
        }

        // With a close button the screen is shown as a sheet limited by the screen height
        val modifier = if (showCloseButton) {
            // In sheet mode the height is capped at the full screen height on large screens and at
            // 90% elsewhere; for example, 800 becomes 720dp.
            Modifier.heightIn(max = (screenHeight() * (if (isLargeScreen()) 1f else 0.9f)).dp)
        } else {
            Modifier.fillMaxSize()
        }

        Column(modifier = modifier.zIndex(0f)) {
            PurchaseHeader(onDismiss) {
                header()
            }

            Column(
                modifier = Modifier
                    .weight(1f, fill = !showCloseButton)
                    .verticalScroll(rememberScrollState())
                    .padding(
                        horizontal = Dimens.spacingL,
                        vertical = if (isCompactScreen()) Dimens.spacingM else Dimens.spacingL
                    )
            ) {
                if (topContent != null) {
                    topContent(selected)
                    Spacer(Modifier.height(if (isCompactScreen()) Dimens.spacingS else Dimens.spacingM))
                }

                state.forEachIndexed { index, product ->
                    val compareProduct = stateCompare.getOrNull(index)
                    val isSelected = product.isSameAs(selected)
                    // Selecting an item updates the state that the top and bottom slots and the
                    // purchase button read.
                    ProductItem(product, compareProduct, isSelected, { selected = product })
                    // Spacers go only between items, never after the last one.
                    if (index < state.lastIndex) {
                        Spacer(Modifier.height(if (isCompactScreen()) Dimens.spacingXxs else Dimens.spacingXs))
                    }
                }

                if (bottomContent != null) {
                    Spacer(Modifier.height(if (isCompactScreen()) Dimens.spacingM else Dimens.spacingL))
                    bottomContent(selected)
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Dimens.spacingL,
                        end = Dimens.spacingL,
                        bottom = if (isCompactScreen()) Dimens.spacingM else Dimens.spacingL,
                        top = if (isCompactScreen()) Dimens.spacingXs else Dimens.spacingS
                    )
            ) {
                purchaseButton(selected, { purchaseCallback(selected) })
            }
        }
    }
}

/**
 * Used for errors reported through the purchase listener; showFailure does the same for throwables
 * caught by runCatching, each with its own message formatter.
 */
private fun showError(activity: Activity, error: Exception) {
    Logger.log("Error: " + exceptionMessage(error))
    showToast(activity, exceptionMessage(error))
}

private fun showFailure(activity: Activity, error: Throwable) {
    Logger.log("Error: " + throwableMessage(error))
    showToast(activity, throwableMessage(error))
}
