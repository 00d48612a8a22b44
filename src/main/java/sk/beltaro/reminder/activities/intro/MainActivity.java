/*
 * Shows a four-page intro on a full-screen layout and records that the first launch is done once
 * the intro reports it has finished. onCreate inflates the layout, adds footer text to it, then
 * queues the pages on an IntroManager and calls init. onResume re-applies the immersive system UI
 * flags each time the activity returns.
 */
package sk.beltaro.reminder.activities.intro;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;
import iap.IapWrapper;
import sk.beltaro.intro.IntroFinishListener;
import sk.beltaro.intro.IntroManager;
import sk.beltaro.reminder.handlers.PreferencesHandler;
import app.util.ReminderActions;
import sk.beltaro.reminder.R;

public class MainActivity extends FragmentActivity implements IntroFinishListener {

/**
 * Footer entries are added only when IapWrapper reports a subscription. Otherwise the footer keeps
 * just the children declared in the layout.
 */
private void addFooterButtons()
{
 if (!IapWrapper.INSTANCE.isSubscribed(MainActivity.this))
  return;

 LinearLayout layout = findViewById(R.id.footerLayout);
 // The plain text entry gets no click listener. Only the link entry opens the market rating page.
 TextView privacyBtn = createFooterButton(getString(R.string.footerText), false);
 TextView rateBtn = createFooterButton(getString(R.string.footerLink), true);
 rateBtn.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View v) {
   ReminderActions.openMarketForRating(MainActivity.this);
  }
 });

 // Both views are inserted just before the last existing child, so the last child stays at the
 // bottom. For example, children [A, B] become [A, P, B] after this line and [A, P, R, B] after
 // the next.
 layout.addView(privacyBtn, layout.getChildCount() - 1);
 layout.addView(rateBtn, layout.getChildCount() - 1);
}

private TextView createFooterButton(String text, boolean link)
{
 TextView btn = new TextView(this);

 // getDimension returns the value already scaled to pixels, which is why the text size below is
 // set with COMPLEX_UNIT_PX.
 int padding = (int) getResources().getDimension(R.dimen.footerPadding);
 btn.setText(text);
 btn.setGravity(Gravity.CENTER);
 btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.footerTextSize));
 btn.setTextColor(ContextCompat.getColor(this, link ? R.color.linkText : R.color.normalText));
 // The text entry gets top padding and no bottom padding, and the link gets the reverse. This lets
 // the two stacked views read as one padded block.
 btn.setPadding(padding, link ? 0 : padding, padding, link ? padding : 0);
 if (link)
  btn.setPaintFlags(btn.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);

 return btn;
}

/**
 * Implementation of IntroFinishListener
 */
@Override
public void onIntroFinished() {
 // SettingsActivity.onStart reads isFirstLaunch from the same PreferencesHandler to decide whether
 // to call ReminderActions.openMainActivity.
 PreferencesHandler.getInstance().setFirstLaunchDone();
}


@Override
protected void onCreate(Bundle savedInstanceState) {
 super.onCreate(savedInstanceState);
 setContentView(R.layout.activity_intro);

 addFooterButtons();

 IntroManager intro = new IntroManager(this);
 // Both arrays need at least four entries, or the indexing below throws
 // ArrayIndexOutOfBoundsException.
 String[] titles = getResources().getStringArray(R.array.introTitles);
 String[] descriptions = getResources().getStringArray(R.array.introDescriptions);

 intro.addPage(titles[0], descriptions[0], R.drawable.intro_image1, null);
 intro.addPage(titles[1], descriptions[1], R.drawable.intro_image2, null);
 intro.addPage(titles[2], descriptions[2], R.drawable.intro_image3, null);
 // The fourth page reuses the first image.
 intro.addPage(titles[3], descriptions[3], R.drawable.intro_image1, null);

 // init is called only after all four pages are queued.
 intro.init();
}

@Override
protected void onResume()
{
 super.onResume();

 try {
  // These flags are set on every resume rather than once in onCreate, so coming back to the
  // activity restores the full-screen layout. Any exception is swallowed, so the screen still
  // works without immersive mode.
  getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
  );
 } catch (Exception ignored) {}
}
}
