/*
 * Checks that both ways of unlocking PRO open UnlockActivity: the unlock action sent straight to
 * IntentReceiver, and a package-added broadcast naming the unlock key package. Every send idles
 * the main looper, so the receiver has run before the test reads the started activities. The last
 * test makes the activity unresolvable and expects a toast in its place.
 */
package sk.beltaro.reminder.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.ReminderActions;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.activities.UnlockActivity;

@RunWith(RobolectricTestRunner.class)
public class IntentReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The unlock broadcast as IapWrapper sends it after a purchase. */
    private void sendUnlock() {
        Intent intent = new Intent(app, IntentReceiver.class);
        intent.setAction(ReminderActions.unlockFromIapAction);
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper; without idling, no activity would have been
        // started yet.
        ShadowLooper.idleMainLooper();
    }

    private void sendPackageAdded(String packageName) {
        // The package name travels in the data URI as package:<name>, the form the platform's
        // package-added broadcast uses.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unlockBroadcastOpensCongratsAndOkClosesIt() {
        sendUnlock();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), next.getComponent().getClassName());

        UnlockActivity dialog = Robolectric.buildActivity(UnlockActivity.class, next).setup().get();
        assertEquals("Congrats!", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(dialog.getString(R.string.upgrade_success), ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // The congrats dialog has only an OK button.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_button).getVisibility());
        dialog.findViewById(R.id.ok_button).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void unlockKeyInstallOpensCongratsOtherPackagesDoNot() {
        sendPackageAdded("com.example.other");
        // getNextStartedActivity removes what it returns, so this null means nothing was started
        // for the other package.
        assertNull(shadowOf(app).getNextStartedActivity());

        sendPackageAdded("sk.beltaro.reminder.unlockkey");
        assertEquals(UnlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockDialogThatCannotOpenShowsMessage() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for a start that
        // resolves to no activity; the next line makes UnlockActivity unresolvable.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, UnlockActivity.class));
        sendUnlock();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Error buying PRO - write me mail please!", ShadowToast.getTextOfLatestToast());
    }
}
