/*
 * Title falls back to the product id and price to an empty string when they are not given;
 * isSameAs matches on id, type and base plan only, so title and price never decide sameness.
 */
package model

/**
 * A product of the store: an in-app product or a subscription with its base plan. Title and
 * price are what the store lists for it; the purchase screen shows them.
 */
class Product(
    val productId: String,
    val type: ProductType,
    val basePlan: String? = null,
    val title: String = productId,
    val price: String = ""
) {
    enum class ProductType { INAPP, SUBS }

    enum class PurchaseState { PURCHASED, PENDING, NOT_PURCHASED }

    // Monthly and yearly plans share one product id, so the base plan is compared too.
    fun isSameAs(other: Product): Boolean =
        productId == other.productId && type == other.type && basePlan == other.basePlan
}
