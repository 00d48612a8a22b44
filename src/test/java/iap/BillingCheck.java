package iap;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import billing.BillingManager;
import kotlinx.coroutines.sync.Mutex;
import model.Product;
import sk.beltaro.reminder.handlers.PreferencesHandler;

/** Shared by the purchase tests: IapWrapper's background check and the billing stand-in's state. */
public final class BillingCheck {

    private BillingCheck() {
    }

    /** A fresh PreferencesHandler for this test's application. */
    public static void freshPreferences() {
        ReflectionHelpers.setStaticField(PreferencesHandler.class, "instance", null);
    }

    /** Lets IapWrapper's background check run its hops onto the main thread until done holds. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 20 ms sleep, about two seconds in all, idling the main looper each
        // round so posted work runs; the final assert fails the test if done never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets a started background check finish, so its mutex is free for the next test. */
    public static void drain() throws InterruptedException {
        settle(() -> !((Mutex) ReflectionHelpers.getStaticField(IapWrapper.class, "mutex")).isLocked());
    }

    /** Billing back to unpaid, as the stand-in starts. */
    public static void unpaid() throws InterruptedException {
        BillingManager.setPurchaseState(Product.PurchaseState.NOT_PURCHASED);
        // Waits out any check still holding the mutex after the state change.
        drain();
    }
}
