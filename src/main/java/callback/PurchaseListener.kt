/*
 * Suspending callbacks for a purchase's resulting state or for the exception that ended it.
 */
package callback

import model.Product

interface PurchaseListener {
    suspend fun onPurchaseResult(purchase: Product.PurchaseState)

    suspend fun onError(error: Exception)
}
