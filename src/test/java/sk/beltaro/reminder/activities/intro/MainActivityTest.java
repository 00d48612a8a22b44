/*
 * Robolectric tests of the intro slides that SettingsActivity forwards to on a first launch. Each
 * test reaches the intro the way a user does: the launcher intent starts SettingsActivity, and the
 * activity it starts next is built and set up as a MainActivity. The main looper is then idled so
 * work the intro posts has already run. Clicks go through the same idle step, so assertions see
 * the screen after each click has taken effect. Preferences are reset before each test and billing
 * is set back to unpaid after it, so purchase state and the first-launch flag do not carry over
 * between tests.
 */
package sk.beltaro.reminder.activities.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import billing.BillingManager;
import iap.BillingCheck;
import iap.IapWrapper;
import model.Product;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.activities.settings.SettingsActivity;
import sk.beltaro.reminder.handlers.PreferencesHandler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The test application, whose package manager supplies the launcher intent and whose context
     * anchors the ComponentName compared at the end of the slide walk.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetPreferences() {
        // Runs before every test, so each one starts as a fresh install that has not yet seen the
        // intro.
        BillingCheck.freshPreferences();
    }

    @After
    public void resetBilling() throws InterruptedException {
        // The intro's own check must be over before the next test, or its mutex stays held.
        BillingCheck.unpaid();
    }

    /** The start command's launcher intent into SettingsActivity; returns what it starts next. */
    private Intent launch() {
        // This is the same intent the home screen would fire, so the test goes through the real
        // entry point and not straight into MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
        // getNextStartedActivity returns null when SettingsActivity started nothing, which is why
        // the caller in the slide walk guards against null.
        return shadowOf(settings).getNextStartedActivity();
    }

    private MainActivity openIntro() {
        Intent intro = launch();
        // Opening the intro requires that SettingsActivity forwards to it, so a test fails here if
        // the first-launch flag is already cleared.
        assertEquals(MainActivity.class.getName(), intro.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intro).setup().get();
        // Without idling, work posted during setup, such as the billing-dependent footer, would
        // not yet be on screen when the asserts run.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets page changes and finish calls settle before the next assert
        // reads the pager or isFinishing.
        ShadowLooper.idleMainLooper();
    }

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void walkingTheSlidesToTheEndFinishesAndClearsTheFirstLaunch() {
        MainActivity activity = openIntro();
        // The intro hides the status bar, so the decor view must carry the fullscreen system UI
        // flag.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        LinearLayout dots = activity.findViewById(R.id.circles);
        String[] titles = activity.getResources().getStringArray(R.array.introTitles);
        String[] descriptions = activity.getResources().getStringArray(R.array.introDescriptions);
        // Four pages but three pictures: the fourth slide reuses the first image.
        int[] images = {R.drawable.intro_image1, R.drawable.intro_image2, R.drawable.intro_image3, R.drawable.intro_image1};
        // Dots are compared by the constant state of their background drawable, because each view
        // holds its own drawable instance.
        Object activeDot = activity.getDrawable(R.drawable.intro_dot_active_shape).getConstantState();
        assertEquals(4, pager.getAdapter().getCount());

        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
            assertEquals(titles[page], ((TextView) view.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals(descriptions[page], ((TextView) view.findViewById(R.id.txtMessage)).getText().toString());
            assertEquals(images[page], shadowOf(((ImageView) view.findViewById(R.id.imgView)).getDrawable()).getCreatedFromResId());
            assertEquals(4, dots.getChildCount());
            for (int dot = 0; dot < 4; dot++) {
                // Exactly one dot is active, the one whose index equals the current page; for page
                // 2 only child 2 matches.
                assertEquals(dot == page, activeDot.equals(dots.getChildAt(dot).getBackground().getConstantState()));
            }
            // Skip on the first page, back arrow after it; next arrow before the last page, Done on it.
            assertEquals(page == 0, shown(activity, R.id.leftNavText));
            assertEquals(page != 0, shown(activity, R.id.leftNavArrow));
            assertEquals(page == 3, shown(activity, R.id.rightNavText));
            assertEquals(page != 3, shown(activity, R.id.rightNavArrow));
            assertFalse(activity.isFinishing());
            // The right button advances one page; on page 3 the same click finishes the activity,
            // so four clicks end the walk.
            click(activity, R.id.rightNav);
        }

        assertTrue(activity.isFinishing());
        assertFalse(PreferencesHandler.getInstance().isFirstLaunch());
        Intent next = launch();
        // A second launch must no longer lead to the intro, whether SettingsActivity starts
        // something else or nothing (null).
        assertNotEquals(new ComponentName(app, MainActivity.class), next == null ? null : next.getComponent());
    }

    @Test
    public void backFromTheFirstPageFinishes() {
        MainActivity activity = openIntro();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // One step forward and one back returns to page 0, where the left button shows Skip
        // instead of the back arrow.
        click(activity, R.id.rightNav);
        click(activity, R.id.leftNav);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        // Moving back a page does not clear the first-launch flag; only leaving the intro does.
        assertTrue(PreferencesHandler.getInstance().isFirstLaunch());

        // On page 0 the left button finishes the intro and clears the flag, just as reaching the
        // end does.
        click(activity, R.id.leftNav);
        assertTrue(activity.isFinishing());
        assertFalse(PreferencesHandler.getInstance().isFirstLaunch());
    }

    @Test
    public void footerFollowsTheSubscription() throws InterruptedException {
        MainActivity unpaid = openIntro();
        // Unpaid, the footer holds a single child.
        assertEquals(1, ((LinearLayout) unpaid.findViewById(R.id.footerLayout)).getChildCount());

        BillingManager.setPurchaseState(Product.PurchaseState.PURCHASED);
        // The purchase state is set first and settle is given the IapWrapper subscription check,
        // so the intro opened next is built against a subscribed state.
        BillingCheck.settle(() -> IapWrapper.INSTANCE.isSubscribed(app));
        MainActivity paid = openIntro();
        LinearLayout footer = paid.findViewById(R.id.footerLayout);
        // Subscribed, the footer grows to three children; the first is plain text and the second
        // the rate link.
        assertEquals(3, footer.getChildCount());
        TextView text = (TextView) footer.getChildAt(0);
        TextView link = (TextView) footer.getChildAt(1);
        assertEquals(paid.getString(R.string.footerText), text.getText().toString());
        assertEquals(paid.getString(R.string.footerLink), link.getText().toString());
        assertTrue((link.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // The link is underlined and coloured differently from the text beside it.
        assertNotEquals(text.getCurrentTextColor(), link.getCurrentTextColor());

        link.performClick();
        // Tapping the link opens the app's rating address with ACTION_VIEW.
        Intent rate = shadowOf(paid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(paid.getString(R.string.rate_app_url), rate.getDataString());
    }
}
