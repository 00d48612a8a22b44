/*
 * Checks the start path: the application object is MyApplication, the launcher intent names
 * SettingsActivity, and SettingsActivity, set up on a first launch, goes on to start MainActivity.
 */
package sk.beltaro.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.beltaro.reminder.activities.intro.MainActivity;
import sk.beltaro.reminder.activities.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensThroughMyApplicationAndFirstLaunchStartsIntro() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Compares class names, since the launch intent carries only a component, not a class.
        assertEquals(SettingsActivity.class.getName(), launch.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();

        // The first activity started during setup; without one, reading its component fails the
        // test.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
