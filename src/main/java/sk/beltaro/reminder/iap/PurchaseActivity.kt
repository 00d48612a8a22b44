/*
 * Shows the purchase screen in dialog mode with the subscriptions and preferred subscription from
 * IapWrapper, themed with the app's primary color. A chosen product and state go to startPurchase,
 * which handles the purchase in lifecycleScope and then finishes. The screen's own close action
 * finishes without setting a result.
 */
package sk.beltaro.reminder.iap

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import iap.IapWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.Product
import purchase.PurchaseMode
import purchase.purchaseScreen
import sk.beltaro.reminder.R

/**
 * Shows the purchase dialog and finishes once a purchase was handled.
 */
class PurchaseActivity : ComponentActivity() {
    /**
     * Runs in lifecycleScope, so the job is cancelled if the activity is destroyed before finish
     * is reached.
     */
    private fun startPurchase(product: Product, state: Product.PurchaseState): Job =
        lifecycleScope.launch {
            IapWrapper.handlePurchase(this@PurchaseActivity, product, state)
            // Only the PURCHASED state reports RESULT_OK; any other state finishes with the
            // activity's default result.
            if (state == Product.PurchaseState.PURCHASED) {
                setResult(Activity.RESULT_OK)
            }
            // Finishes after handling whatever the state, so each selection closes the dialog.
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme(colorScheme = lightColorScheme(primary = colorResource(R.color.primary))) {
                purchaseScreen(
                    purchaseMode = PurchaseMode.DIALOG,
                    availableProducts = IapWrapper.subscriptions,
                    preferrableMembership = IapWrapper.preferredSubscription,
                    handlePurchase = { product, state ->
                        startPurchase(product, state)
                    }, finishActivity = {
                        finish()
                    }, header = { Text(stringResource(R.string.gotta_annoy)) },
                    explainer = { Text(stringResource(R.string.gotta_annoy_explained)) }
                )
            }
        }
    }
}
