/*
 * Stand-in for the store's billing (Google Play Billing), which can't be had here. It answers
 * unpaid: every purchase state it reports is NOT_PURCHASED, it lists the products it is asked
 * about with a title and a price, and it reports a purchase as not completed. Only a test's own
 * call to setPurchaseState may make it report another state.
 */
package billing

import android.app.Activity
import android.content.Context
import android.util.Log
import callback.PurchaseListener
import model.Product

object BillingManager {
    // What the store lists for each base plan (or product id): title and price.
    private val listings = mapOf(
        "monthly" to Pair("Monthly", "US$ 1.99"),
        "yearly" to Pair("Yearly", "US$ 14.99"),
        "cer_unlock" to Pair("Unlock PRO", "US$ 9.99")
    )

    private var purchaseState = Product.PurchaseState.NOT_PURCHASED
    private var logging = false

    /** For tests only: the state that queries and purchases report from now on. */
    @JvmStatic
    fun setPurchaseState(state: Product.PurchaseState) {
        purchaseState = state
    }

    fun configure(enableLogging: Boolean) {
        logging = enableLogging
    }

    suspend fun queryPurchaseState(context: Context, products: List<Product>): Product.PurchaseState {
        log("queryPurchaseState " + products.map { it.productId } + ": " + purchaseState)
        return purchaseState
    }

    suspend fun queryProducts(context: Context, products: List<Product>): List<Product> =
        products.map {
            val (title, price) = listings[it.basePlan ?: it.productId] ?: Pair(it.productId, "N/A")
            Product(it.productId, it.type, it.basePlan, title, price)
        }

    suspend fun purchase(activity: Activity, product: Product, listener: PurchaseListener) {
        log("purchase " + product.productId + " " + product.basePlan + ": " + purchaseState)
        listener.onPurchaseResult(purchaseState)
    }

    private fun log(message: String) {
        if (logging) {
            Log.v("BillingManager", message)
        }
    }
}
