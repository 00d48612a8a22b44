/*
 * Tests PurchaseActivity, a Compose screen, through its semantics tree, found under the decor
 * view. start opens it the way the app does, through ReminderActions.startPurchaseFlow from a
 * plain host activity, then builds the activity from the intent that was captured. Nodes are found
 * by text, test tag or selectable state, and tapped with raw touch events at the centre of their
 * bounds. The billing state set before start decides the outcome: unpaid finishes with
 * RESULT_CANCELED and stays in trial, PURCHASED finishes with RESULT_OK, records both product
 * flags and starts UnlockActivity. setUp resets preferences and tearDown resets billing to unpaid.
 */
package sk.beltaro.reminder.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.util.ReminderActions;
import billing.BillingManager;
import iap.BillingCheck;
import model.Product;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.activities.UnlockActivity;
import sk.beltaro.reminder.handlers.PreferencesHandler;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    @Before
    public void setUp() {
        BillingCheck.freshPreferences();
    }

    @After
    public void tearDown() throws Exception {
        BillingCheck.unpaid();
    }

    @Test
    public void buyProListsSubscriptionsAndBuysTheSelectedOneUnpaid() {
        PurchaseActivity activity = start();
        assertTrue(text(activity).contains(activity.getString(R.string.gotta_annoy)));
        assertTrue(text(activity).contains(activity.getString(R.string.gotta_annoy_explained)));
        assertEquals(activity.getString(android.R.string.cancel), description(node(activity, "CloseBtn")));
        assertTrue(selected(card(activity, "Monthly")));
        assertFalse(selected(card(activity, "Yearly")));
        assertTrue(price(activity, "Monthly").contains("US$"));
        // The lookup fails the test unless a buy button built from the Monthly title and its shown
        // price is on screen.
        node(activity, activity.getString(R.string.purchase_button, "Monthly", price(activity, "Monthly")));

        tap(activity, card(activity, "Yearly"));
        assertTrue(selected(card(activity, "Yearly")));
        assertFalse(selected(card(activity, "Monthly")));
        // After Yearly is selected, the buy button's text is built from the Yearly title and the
        // Yearly price.
        tap(activity, node(activity, activity.getString(R.string.purchase_button, "Yearly", price(activity, "Yearly"))));

        // The stand-in reports the purchase as not completed: no RESULT_OK, the app stays in trial.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(PreferencesHandler.getInstance().isIapPurchased("cer_unlock"));
        assertFalse(PreferencesHandler.getInstance().isIapPurchased("cer_unlock_sub"));
        assertTrue(ReminderActions.isTrial(activity));
        // No congratulation screen is started on the application.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void completedSubscriptionPurchaseSetsOkRecordsBothFlagsAndOpensCongrats() {
        // Set before start, so the screen sees a completed purchase from its first billing query.
        BillingManager.setPurchaseState(Product.PurchaseState.PURCHASED);
        PurchaseActivity activity = start();
        tap(activity, node(activity, activity.getString(R.string.purchase_button, "Monthly", price(activity, "Monthly"))));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(PreferencesHandler.getInstance().isIapPurchased("cer_unlock"));
        assertTrue(PreferencesHandler.getInstance().isIapPurchased("cer_unlock_sub"));
        assertEquals(UnlockActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeBackAndOutsideTapFinishWithoutResult() {
        // Billing would report paid: closing must not buy.
        BillingManager.setPurchaseState(Product.PurchaseState.PURCHASED);
        PurchaseActivity closed = start();
        tap(closed, node(closed, "CloseBtn"));
        assertClosedWithoutResult(closed);

        PurchaseActivity backed = start();
        backed.onBackPressed();
        idle();
        assertClosedWithoutResult(backed);

        PurchaseActivity outside = start();
        // A tap on the explanation text, inside the dialog, must not close it; a tap at (1, 1) of
        // the decor view, outside the content, must.
        tap(outside, node(outside, outside.getString(R.string.gotta_annoy_explained)));
        assertFalse(outside.isFinishing());
        tap(outside.getWindow().getDecorView(), 1, 1);
        assertClosedWithoutResult(outside);
    }

    /**
     * Finished with RESULT_CANCELED, nothing recorded as bought and nothing started.
     */
    private static void assertClosedWithoutResult(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(PreferencesHandler.getInstance().isIapPurchased("cer_unlock"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Buy PRO as the drawer does it: ReminderActions starts PurchaseActivity for result 8300. */
    private static PurchaseActivity start() {
        // A plain Activity as host, so the intent comes from ReminderActions alone; its queue is
        // cleared after the intent is captured, and the screen is built from that same intent with
        // its extras.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReminderActions.startPurchaseFlow(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(8300, started.requestCode);
        assertEquals(PurchaseActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(host).clearNextStartedActivities();
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, started.intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Five steps of 20 ms each advance the clock 100 ms, so recomposition and frame callbacks
        // run across several frames.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static List<SemanticsNode> nodes(Activity activity) {
        return SemanticsOwnerKt.getAllSemanticsNodes(composeRoot(activity.getWindow().getDecorView()).getSemanticsOwner(), true);
    }

    private static ViewRootForTest composeRoot(View view) {
        // Depth-first search from the given view for the first ViewRootForTest, the root that
        // holds the Compose semantics owner; null when the subtree has none.
        if (view instanceof ViewRootForTest) {
            return (ViewRootForTest) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewRootForTest root = composeRoot(((ViewGroup) view).getChildAt(i));
            if (root != null) {
                return root;
            }
        }
        return null;
    }

    /** The node whose text or test tag holds the given words. */
    private static SemanticsNode node(Activity activity, String words) {
        // Matches on text containing the words, or on a test tag equal to them; fail throws, so
        // the return after it is never reached.
        for (SemanticsNode n : nodes(activity)) {
            if (text(n).contains(words) || words.equals(SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getTestTag()))) {
                return n;
            }
        }
        fail("not shown: " + words + " in " + text(activity));
        return null;
    }

    private static String text(SemanticsNode n) {
        // The text property's toString gives the bracketed list form, e.g. "[Yearly, US$ 14.99]",
        // which card and price rely on; a node with no text gives "".
        Object text = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
        return text == null ? "" : text.toString();
    }

    private static String text(Activity activity) {
        StringBuilder all = new StringBuilder();
        for (SemanticsNode n : nodes(activity)) {
            all.append(text(n));
        }
        return all.toString();
    }

    private static String description(SemanticsNode n) {
        // Takes the first content description; a node with none ends in an exception.
        return String.valueOf(SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getContentDescription()).get(0));
    }

    private static boolean selected(SemanticsNode n) {
        return Boolean.TRUE.equals(SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getSelected()));
    }

    /** A product card (selectable) with the given title. */
    private static SemanticsNode card(Activity activity, String title) {
        for (SemanticsNode n : nodes(activity)) {
            // A card is a node that has the Selected property and whose text starts with "[" +
            // title + ", ".
            if (n.getConfig().contains(SemanticsProperties.INSTANCE.getSelected()) && text(n).startsWith("[" + title + ", ")) {
                return n;
            }
        }
        fail("no card " + title + " in " + text(activity));
        return null;
    }

    /** The price a product card shows, e.g. "[Yearly, US$ 14.99]" gives "US$ 14.99". */
    private static String price(Activity activity, String title) {
        String card = text(card(activity, title));
        // For "[Yearly, US$ 14.99]" the title has 6 characters, plus 3 for "[", "," and " ", so
        // the price starts at index 9; the final "]" is dropped, leaving "US$ 14.99".
        return card.substring(title.length() + 3, card.length() - 1);
    }

    private static void tap(Activity activity, SemanticsNode n) {
        Rect bounds = n.getBoundsInWindow();
        // Taps the centre of the node's window bounds, using them as coordinates on the decor
        // view.
        tap(activity.getWindow().getDecorView(), (bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2);
    }

    private static void tap(View decor, float x, float y) {
        // Down and up at the same point, 50 ms apart, then an idle so the click handler and any
        // recomposition run before the caller asserts.
        long time = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
