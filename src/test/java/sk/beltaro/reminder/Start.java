/*
 * Runs Boot through JUnit from a plain main method, prints each failure's trace, and exits with 0
 * on success or 1 otherwise. Boot registers the calendar stub and starts the launcher intent's
 * activity. For each screen it idles the looper, prints the visible texts, draws the decor view
 * into a PNG, and moves on to the activity that screen started.
 */
package sk.beltaro.reminder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubs.calendar.CalendarProviderStub;

/**
 * The start: runs the app in its host, Robolectric, as Android starts it (MyApplication from the
 * manifest, then the launcher activity), prints the texts each screen shows, follows the activity a
 * screen starts and saves a PNG of each screen under target/. Not a test: `mvn test-compile exec:exec@start`.
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Boot.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes drawing yield real pixels, and the qualifiers fix a 411 by 820 dp
     * screen, which sets the bitmap's size.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h820dp")
    public static class Boot {

        @Test
        public void start() throws Exception {
            Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarContract.AUTHORITY);
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Ends after the third screen or once a screen starts nothing, so screens that keep
            // starting one another cannot loop forever.
            for (int screen = 1; intent != null && screen <= 3; screen++) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                // Idling lets the work each screen posts during setup run before its texts and
                // pixels are read.
                ShadowLooper.idleMainLooper();
                System.out.println("== " + cls.getSimpleName());
                View root = activity.getWindow().getDecorView();
                printTexts(root);
                save(root, new File("target/screen" + screen + "-" + cls.getSimpleName() + ".png"));
                // Takes the first activity this screen started; null ends the loop.
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }

        private static void printTexts(View view) {
            // A view that is not visible is skipped along with all its children, so hidden texts
            // stay out of the listing.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }

        private static void save(View view, File file) throws Exception {
            // PNG is lossless, so the quality argument of 100 has no effect; the file goes under
            // target/, relative to the working directory.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + file);
        }
    }
}
