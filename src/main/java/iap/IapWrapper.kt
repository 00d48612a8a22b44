/*
 * Keeps the unlock and subscription status as stored flags in PreferencesHandler and refreshes
 * them from the billing library. The two getters return whatever flag is stored now and also start
 * a background check that later rewrites both flags on the main thread. A mutex lets only one such
 * check run at a time. handlePurchase records the result of a purchase flow the same way and, on
 * success, sends the unlock broadcast.
 */
package iap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import ui.UserMessenger
import app.util.ReminderActions
import billing.BillingManager as BillingHelper
import model.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import sk.beltaro.reminder.handlers.PreferencesHandler
import sk.beltaro.reminder.services.IntentReceiver

object IapWrapper {
    private val unlockProduct = Product("cer_unlock", Product.ProductType.INAPP)
    private val monthlySubscription = Product("cer_unlock_sub", Product.ProductType.SUBS, "monthly")
    private val yearlySubscription = Product("cer_unlock_sub", Product.ProductType.SUBS, "yearly")
    val subscriptions = listOf(monthlySubscription, yearlySubscription)
    /**
     * Takes the first list entry, so the monthly plan is the preferred one.
     */
    val preferredSubscription: Product = subscriptions.first()
    private val unlockSku: String = unlockProduct.productId
    private val subscriptionSkus: List<Product> = listOf(monthlySubscription, yearlySubscription)
    /**
     * Both plans share one productId, so one stored flag stands for either plan.
     */
    private val subscriptionSku = monthlySubscription.productId

    // Allows only one purchase check to run at a time
    private val mutex = Mutex()

    /**
     * The stored value is returned at once; the check started here finishes later, so its result
     * only shows on a later call.
     */
    fun isUnlocked(context: Context): Boolean {
        startPurchaseCheck(context)
        return PreferencesHandler.getInstance().isIapPurchased(unlockSku)
    }

    fun isSubscribed(context: Context): Boolean {
        startPurchaseCheck(context)
        return PreferencesHandler.getInstance().isIapPurchased(subscriptionSku)
    }

    suspend fun handlePurchase(
        activity: Activity,
        product: Product?,
        purchaseState: Product.PurchaseState
    ) {
        val isPurchased: Boolean = purchaseState === Product.PurchaseState.PURCHASED
        // Any state other than PURCHASED also clears the unlock flag, while the subscription flag
        // is only ever set here, never cleared.
        doMarkUnlockPurchased(isPurchased, activity)
        if (isPurchased && product!!.type === Product.ProductType.SUBS) {
            doMarkSubscriptionPurchased(true, activity)
        }
        if (!isPurchased) {
            return
        }
        sendUnlockBroadcast(activity)
    }

    private fun startPurchaseCheck(context: Context) {
        // tryLock does not suspend: if a check is already running, this call returns at once and
        // relies on that check to update the flags.
        if (!mutex.tryLock()) {
            return
        }
        // A new scope is made per check and is not tied to any lifecycle; the finally block frees
        // the lock even when billing throws, so later checks can still start.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val purchaseState = BillingHelper.queryPurchaseState(context, subscriptions)
                doMarkUnlockPurchased(purchaseState == Product.PurchaseState.PURCHASED, context)
                val purchaseState2 = BillingHelper.queryPurchaseState(context, subscriptionSkus)
                doMarkSubscriptionPurchased(purchaseState2 == Product.PurchaseState.PURCHASED, context)
            } catch (e: Exception) {
                // The message only appears when the context is an Activity; otherwise the error is
                // just logged.
                doShowError(context, e)
            } finally {
                mutex.unlock()
            }
        }
    }

    private suspend fun doMarkUnlockPurchased(
        isPurchased: Boolean,
        context: Context
    ) {
        withContext(Dispatchers.Main) {
            Log.v("aaa", "IAPwrapper: markAsPurchased: $isPurchased")
            // Preference writes are switched to the main thread, so background checks and purchase
            // handling update flags from one thread.
            PreferencesHandler.getInstance().setIapPurchased(unlockSku, isPurchased)
        }
    }

    private suspend fun doMarkSubscriptionPurchased(
        value: Boolean,
        context: Context
    ) {
        withContext(Dispatchers.Main) {
            Log.v("aaa", "IAPwrapper: markAsSubscribed: $value")
            PreferencesHandler.getInstance().setIapPurchased(subscriptionSku, value)
        }
    }

    private suspend fun doShowError(
        context: Context,
        e: Exception
    ) {
        withContext(Dispatchers.Main) {
            Log.v("aaa", "IAPwrapper: showError(): " + e.message)
            if (context is Activity) {
                UserMessenger(context).showMessage(e.toString())
            }
        }
    }

    private suspend fun sendUnlockBroadcast(
        activity: Activity
    ) {
        withContext(Dispatchers.Main) {
            Log.v("aaa", "IAPwrapper: unlock()")
            // An explicit intent addressed to IntentReceiver, carrying the unlock action.
            val intent = Intent(activity, IntentReceiver::class.java)
            intent.action = ReminderActions.unlockFromIapAction
            activity.sendBroadcast(intent)
        }
    }

    init {
        // Runs once, on first access to the object, before any member above is used.
        BillingHelper.configure(true)
    }
}
