/*
 * Follows the background purchase check through unpaid, purchased and lapsed billing states,
 * checking that unlock, subscription and trial flip together. Each test starts with fresh
 * preferences and ends unpaid and drained, so neither state nor a held mutex leaks into the next
 * test.
 */
package iap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ReminderActions;
import billing.BillingManager;
import model.Product;

@RunWith(RobolectricTestRunner.class)
public class IapWrapperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BillingCheck.freshPreferences();
    }

    @After
    public void tearDown() throws Exception {
        BillingCheck.unpaid();
    }

    @Test
    public void backgroundCheckRecordsWhatBillingReportsAndTrialFollows() throws Exception {
        assertFalse(IapWrapper.INSTANCE.isUnlocked(context));
        // Waits for any check the first read started before reading the subscription.
        BillingCheck.drain();
        assertFalse(IapWrapper.INSTANCE.isSubscribed(context));
        assertTrue(ReminderActions.isTrial(context));

        BillingManager.setPurchaseState(Product.PurchaseState.PURCHASED);
        // Uses settle, not a plain assert, because the new state reaches the flags only after the
        // check's hops run on the main thread.
        BillingCheck.settle(() -> IapWrapper.INSTANCE.isUnlocked(context) && IapWrapper.INSTANCE.isSubscribed(context));
        assertFalse(ReminderActions.isTrial(context));

        // A lapsed subscription: billing answers unpaid again and the recorded unlock is taken back.
        BillingManager.setPurchaseState(Product.PurchaseState.NOT_PURCHASED);
        BillingCheck.settle(() -> ReminderActions.isTrial(context) && !IapWrapper.INSTANCE.isSubscribed(context));
    }
}
