/*
 * Builds each custom view with the application context and no attributes, outside any activity,
 * and drives it directly. The tests lay out or click the views by hand. They idle the main looper
 * only where a delayed step has to run.
 */
package sk.beltaro.utils.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import sk.beltaro.expandablefab.ExpandableFAB;
import sk.beltaro.reminder.R;

/** The drawer header's round icon, the settings screen's expandable button and the text view that marks highlights and links. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void iconWithoutTheCircleTakesTouchesOnTheWholeImage() {
        CircleImageView icon = new CircleImageView(app, null);
        icon.setDisableCircularTransformation(true);
        icon.setClickable(true);
        // Gives the view 100 x 100 bounds, so the touch at (50, 50) falls inside it; a true result
        // from onTouchEvent means the view took the down event.
        icon.layout(0, 0, 100, 100);
        long t = SystemClock.uptimeMillis();
        assertTrue(icon.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0)));
    }

    @Test
    public void fabWithoutAColourExpandsOnceAndATapAfterTheDelayedExpandCollapsesIt() {
        ExpandableFAB fab = new ExpandableFAB(app, null);
        View label = fab.findViewById(R.id.label);
        fab.animateAndExpand(0);
        // This tap comes before the delayed expand has run, and it must leave the label shown.
        fab.findViewById(R.id.container).performClick();
        assertEquals(View.VISIBLE, label.getVisibility());
        // Runs main-looper tasks due within the next second, including the delayed expand; the
        // next tap then collapses the view and hides the label.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        fab.findViewById(R.id.container).performClick();
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void highlightsAndLinksAreMarkedInTheShownTextEachTimeTextIsSet() {
        TextViewJustificated view = new TextViewJustificated(app, null);
        view.setText("[H]Note[H]\nsee [h]more[h] at example.com");
        Spanned text = (Spanned) view.getText();
        assertEquals("Note\nsee more at example.com", text.toString());
        StyleSpan[] styles = text.getSpans(0, text.length(), StyleSpan.class);
        // Two marked words give four style spans, two per word, and each span must cover exactly
        // Note or more.
        assertEquals(4, styles.length);
        for (StyleSpan style : styles) {
            String styled = text.subSequence(text.getSpanStart(style), text.getSpanEnd(style)).toString();
            assertTrue(styled, styled.equals("Note") || styled.equals("more"));
        }
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        assertEquals("example.com", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

        // Markers are removed on every setText, not only the first.
        view.setText("[h]New[h] text");
        assertEquals("New text", view.getText().toString());
    }
}
