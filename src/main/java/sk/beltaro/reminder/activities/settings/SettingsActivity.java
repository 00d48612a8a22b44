/*
 * Hosts the settings screen: a toolbar with a drawer, and two tabbed pages in a ViewPager. It also
 * shows floating warnings for a missing notification permission or active battery optimization.
 * onCreate builds the UI and stores the PreferencesHandler and the ViewPager in fields. onStart
 * then either routes to the intro on first launch or requests permissions, and
 * onRequestPermissionsResult handles the outcome of request code 111. onResume rebuilds the
 * warning buttons and may show a rating prompt. The page-selection listener and onResume apply the
 * same visibility conditions, so the buttons only ever appear on the first page.
 */
package sk.beltaro.reminder.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.time.Year;

import g4.Controller;
import iap.IapWrapper;
import ui.UserMessenger;
import androidx.legacy.app.FragmentPagerAdapter;
import sk.beltaro.utils.rate.OnRateListener;
import sk.beltaro.utils.rate.RateManager;
import sk.beltaro.expandablefab.ExpandableFAB;
import sk.beltaro.reminder.activities.AlarmActivity;
import sk.beltaro.reminder.handlers.BatteryOptimizationHelper;
import sk.beltaro.reminder.handlers.NotificationHelper;
import sk.beltaro.reminder.handlers.PermissionHelper;
import sk.beltaro.reminder.handlers.PreferencesHandler;
import sk.beltaro.utils.components.CircleImageView;
import app.util.ReminderActions;
import sk.beltaro.reminder.R;

public class SettingsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

/**
 * Assigned in onCreate and read by onStart, onResume, the reset dialog and the tester-mode timer,
 * so all of these depend on onCreate having run first.
 */
private PreferencesHandler preferences;

/**
 * Each known item id maps to one ReminderActions call. Unknown ids do nothing, but the drawer
 * still closes and true is returned, which marks the item as selected.
 */
@Override
public boolean onNavigationItemSelected(MenuItem item) {
 int id = item.getItemId();

 if (id == R.id.navBuyPro)
  ReminderActions.startPurchaseFlow(this);
 else if (id == R.id.navRate)
  ReminderActions.openMarketForRating(this);
 else if (id == R.id.navMainScreen)
  ReminderActions.openMainActivity(this);
 else if (id == R.id.navHelp)
  ReminderActions.openTranslatedHelp(this);
 else if (id == R.id.navTranslate)
  ReminderActions.openTranslatedPage(this);
 else if (id == R.id.navMoreApps)
  ReminderActions.openDeveloperMarket(this);
 else if (id == R.id.navFeedback)
  ReminderActions.sendFeedbackEmail(this);
 else if (id == R.id.navAppStore)
  ReminderActions.openAppInMarket(this);

 DrawerLayout drawer = findViewById(R.id.drawerLayout);
 drawer.closeDrawer(GravityCompat.START);

 return true;
}

private void requestPermissions()
{
 // The full-screen intent settings open only when PermissionHelper.requestPermissions returns
 // true. This runs on every onStart after the first launch, and again from the rationale dialog.
 if (PermissionHelper.requestPermissions(this))
  NotificationHelper.openFullScreenIntentSettings(this);
}

private void closeActivity()
{
 finish();
}

/**
 * On OK, preferences are reset and the activity restarts itself with its own intent.
 * overridePendingTransition(0, 0) is called both before and after finish, and
 * FLAG_ACTIVITY_NO_ANIMATION is added, so the restart shows no transition.
 */
private void showResetDialog()
{
 AlertDialog.Builder builder = new AlertDialog.Builder(this);
 builder.setTitle(getString(R.string.reset_title));
 builder.setMessage(getString(R.string.reset_message));
 builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
  @Override
  public void onClick(DialogInterface dialog, int which) {
   preferences.resetAllPreferences(SettingsActivity.this);
   Intent intent = getIntent();
   overridePendingTransition(0, 0);
   intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
   finish();
   overridePendingTransition(0, 0);
   startActivity(intent);
  }
 });

 builder.setNegativeButton(android.R.string.cancel, null);
 builder.show();
}

private void openAlarmScreen()
{
 // A fixed ALARM_TIME extra is passed so the alarm screen can be opened from the test menu item
 // without a real alarm.
 long alarmTime = 99;
 Intent i = new Intent(this, AlarmActivity.class);
 i.putExtra("ALARM_TIME", alarmTime);
 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 startActivity(i);
}

/**
 * This is reachable only from the full-screen dialog built in onRequestPermissionsResult, which
 * carries the same API-level annotation.
 */
@RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
private void onPermissionDialogConfirmed(DialogInterface dialog, int which)
{
 NotificationHelper.openFullScreenIntentSettings(this);
}

private void onPermissionDialogCancelled(DialogInterface dialog)
{
 // Cancelling the full-screen dialog, for example with back or a tap outside, closes the whole
 // settings screen.
 finish();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
 super.onActivityResult(requestCode, resultCode, data);

 // Only request code 8300 with RESULT_OK causes a recreate. That reruns onCreate, so the trial
 // flag and the drawer item visibility are worked out again.
 if (requestCode == 8300)
 {
  if (resultCode == Activity.RESULT_OK) {
   recreate();
  }
 }
}

@Override
public void onBackPressed() {
 DrawerLayout drawer = findViewById(R.id.drawerLayout);

 // Back first closes an open drawer and only leaves the activity when the drawer is already
 // closed.
 if (drawer.isDrawerOpen(GravityCompat.START)) {
  drawer.closeDrawer(GravityCompat.START);
 } else {
  super.onBackPressed();
 }
}

// Should we display PRO purchase menu
boolean trial;

@SuppressLint("ClickableViewAccessibility")
@Override
protected void onCreate(Bundle savedInstanceState)
{
 super.onCreate(savedInstanceState);
 setContentView(R.layout.activity_settings);

 // This must be assigned before onStart runs, because onStart calls isFirstLaunch on it.
 preferences = PreferencesHandler.getInstance();
 trial = ReminderActions.isTrial(this);

 overridePendingTransition(R.anim.enter, R.anim.exit);

 // setup toolbar
 Toolbar toolbar = findViewById(R.id.toolbar);
 setSupportActionBar(toolbar);

 // setup ViewPager adapter and listener
 viewPager = findViewById(R.id.viewPager);
 // With only two pages, a limit of 10 keeps both fragments alive while switching tabs.
 viewPager.setOffscreenPageLimit(10);
 // The androidx.legacy FragmentPagerAdapter works with framework fragments, hence
 // getFragmentManager rather than the support manager.
 viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
  @Override
  public Fragment getItem(int position) {

   // Any position other than 0 yields the calendar page; getCount limits positions to 0 and 1.
   if (position == 0)
    return new SettingsFragment();
   else
    return new CalendarEventsFragment();
  }

  @Override
  public int getCount() {
   return 2;
  }

  @Override
  public CharSequence getPageTitle(int position) {

   if (position == 0)
    return getString(R.string.tab_main_settings);
   else
    return getString(R.string.tab_other_settings);
  }

 });

 viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageSelected(int position)
  {
   ExpandableFAB batteryFab = findViewById(R.id.fabBattery);
   ExpandableFAB notificationsFab = findViewById(R.id.fabNotifications);

   // Leaving the first page hides both buttons. Returning to it re-shows each one only if the same
   // condition used in onResume still holds.
   if(position!=0) // not 1st page
   {
    batteryFab.setVisibility(View.GONE);
    notificationsFab.setVisibility(View.GONE);
   }
   else
   {
    if(BatteryOptimizationHelper.isBatteryOptimized(SettingsActivity.this) && PermissionHelper.hasCalendarPermission(SettingsActivity.this))
     batteryFab.setVisibility(View.VISIBLE);

    if(!PermissionHelper.hasNotificationPermission(SettingsActivity.this))
     notificationsFab.setVisibility(View.VISIBLE);
   }
  }
 });

 // init tabs
 tabLayout = findViewById(R.id.tabLayout);
 // Tab labels come from getPageTitle in the adapter above.
 tabLayout.setupWithViewPager(viewPager);

 // init drawer layout
 DrawerLayout drawer = findViewById(R.id.drawerLayout);
 ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);
 drawer.addDrawerListener(toggle);
 toggle.syncState();

 // init navigation
 NavigationView navigationView = findViewById(R.id.navigationView);
 navigationView.setNavigationItemSelectedListener(this);
 Menu menu = navigationView.getMenu();
 // Buy PRO is shown only in trial, rate only when subscribed, and the app-store entry only when
 // ReminderActions.shouldShowRatingPrompt allows it.
 menu.findItem(R.id.navBuyPro).setVisible(trial); // buy PRO
 menu.findItem(R.id.navRate).setVisible(IapWrapper.INSTANCE.isSubscribed(this)); // rate
 menu.findItem(R.id.navAppStore).setVisible(ReminderActions.shouldShowRatingPrompt(this)); // rate

 // Restores the page stored under "selectedPage" by onSaveInstanceState, falling back to the first
 // page.
 if (savedInstanceState != null)
  viewPager.setCurrentItem(savedInstanceState.getInt("selectedPage", 0));

 // hold developer icon for 5 seconds to toggle TESTER MODE
 View header = navigationView.getHeaderView(0);
 CircleImageView icon = header.findViewById(R.id.developerIcon);
 icon.setOnTouchListener(new View.OnTouchListener()
 {
  // Counts down 5000 ms and ticks every 1000 ms; onFinish fires only if the icon is still held,
  // because releasing it earlier cancels the timer.
  private CountDownTimer countDown = new CountDownTimer(5000, 1000) {
   @Override
   public void onTick(long millisUntilFinished) {
    Log.v("aaa", "Remaining: " + millisUntilFinished);
   }

   @Override
   public void onFinish() {
    preferences.toggleTesterMode();

    UserMessenger msg = new UserMessenger(SettingsActivity.this);
    // The message is chosen after the toggle, so it reflects the new state.
    String toastMessage = preferences.isTesterMode() ? "You are now TESTER!" : "TESTER mode disabled!";
    msg.showMessage(toastMessage);
   }
  };

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
   if (event.getAction() == MotionEvent.ACTION_DOWN) {
    if (countDown != null)
     countDown.start();
   }
   else if (event.getAction() == MotionEvent.ACTION_UP)
   {
    Log.v("aaa", "Pressed UP");
    if (countDown != null)
     countDown.cancel();
   }
   // Returning true consumes the whole gesture, which is what lets this listener receive ACTION_UP
   // after ACTION_DOWN.
   return true;
  }
 });


 // set year
 int year = Year.now().getValue();
 TextView footer = header.findViewById(R.id.copyrightText);
 footer.setText(getString(R.string.copyright, String.valueOf(year)));

 // set app version
 try {
  // If the package lookup fails, the trace is printed and the version text keeps whatever the
  // layout holds.
  PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
  ((TextView) header.findViewById(R.id.versionText)).setText(getString(R.string.version) + " " + pInfo.versionName);
 } catch (PackageManager.NameNotFoundException e) {
  e.printStackTrace();
 }
}

@Override
public boolean onCreateOptionsMenu(Menu menu)
{
 MenuInflater inflater = getMenuInflater();
 inflater.inflate(R.menu.settings, menu);
 return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
 // Handle item selection
 int itemId = item.getItemId();
 // Close, reset and test-alarm are handled here; any other item falls through to the superclass.
 if (itemId == R.id.actionClose)
 {
  closeActivity();
  return true;
 }
 else if (itemId == R.id.actionReset)
 {
  showResetDialog();
  return true;
 }
 else if (itemId == R.id.actionTestAlarm)
 {
  openAlarmScreen();
  return true;
 }
 else
 {
  return super.onOptionsItemSelected(item);
 }
}

@Override
protected void onPause()
{
 super.onPause();
 // Uses the same enter/exit animation pair as onCreate.
 overridePendingTransition(R.anim.enter, R.anim.exit);
}

@RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
{
 super.onRequestPermissionsResult(requestCode, permissions, grantResults);

 if (requestCode == 111)
 {
  // A single denied entry makes this false. For example, [GRANTED, DENIED] leads to the denied
  // branch. An empty result array leaves it true.
  boolean grantedAll = true;
  for (int grantResult : grantResults) {
   if (grantResult != PackageManager.PERMISSION_GRANTED)
    grantedAll = false;
  }

  if (grantedAll)
  {
   // if full screen intent is allowed
   if (NotificationHelper.canUseFullScreenIntent(this))
   {

   }
   else
   {
    // Shown when every permission was granted but full-screen intents are not yet allowed.
    new AlertDialog.Builder(this)
      .setTitle(getString(R.string.full_screen_title))
      .setMessage(getString(R.string.full_screen_message))
      .setPositiveButton(getString(R.string.open_settings), (dialog, which) -> onPermissionDialogConfirmed(dialog, which))
      .setOnCancelListener(dialog -> onPermissionDialogCancelled(dialog))
      .show();

    return;
   }
  }
  // some permission denied
  else
  {
   // The rationale dialog appears only if at least one of the two rationales applies. Its sections
   // are then shown or hidden one by one below.
   if (PermissionHelper.shouldShowCalendarRationale(this) || PermissionHelper.shouldShowNotificationRationale(this))
   {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View v = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.dialog_permissions, null);
    builder.setView(v);
    builder.setTitle(getString(R.string.permissions_title));
    builder.setPositiveButton(getString(R.string.open_settings), new DialogInterface.OnClickListener() {
     @Override
     public void onClick(DialogInterface dialog, int which) {
      // Retries through the same path as onStart.
      requestPermissions();
     }
    });

    builder.setNegativeButton(android.R.string.cancel, null);

    TextView notificationsTitle = v.findViewById(R.id.notificationsTitle);
    TextView notificationsText = v.findViewById(R.id.notificationsText);
    TextView calendarTitle = v.findViewById(R.id.calendarTitle);
    TextView calendarText = v.findViewById(R.id.calendarText);

    notificationsTitle.setVisibility(PermissionHelper.shouldShowNotificationRationale(this) ? View.VISIBLE : View.GONE);
    notificationsText.setVisibility(PermissionHelper.shouldShowNotificationRationale(this) ? View.VISIBLE : View.GONE);

    calendarTitle.setVisibility(PermissionHelper.shouldShowCalendarRationale(this) ? View.VISIBLE : View.GONE);
    calendarText.setVisibility(PermissionHelper.shouldShowCalendarRationale(this) ? View.VISIBLE : View.GONE);

    builder.show();
   }
  }
 }
}

@Override
protected void onResume()
{
 super.onResume();

 // Both FABs start hidden on every resume. Each is set up below when its condition holds, and shown
 // only on the first page; onPageSelected shows it when the user comes back to that page.
 ExpandableFAB batteryFab = findViewById(R.id.fabBattery);
 batteryFab.setVisibility(View.GONE);

 ExpandableFAB notificationsFab = findViewById(R.id.fabNotifications);
 notificationsFab.setVisibility(View.GONE);

 // NOTIFICATION
 if(!PermissionHelper.hasNotificationPermission(this))
 {
  // Visible only on the first page. onPageSelected shows it later if the user moves back there.
  notificationsFab.setVisibility(viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
  notificationsFab.setController(new Controller() {
   @Override
   public void onActionClick() {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The "package" URI scheme points the app-details settings screen at this app.
    Uri uri = Uri.fromParts("package", getPackageName(), null);
    intent.setData(uri);
    startActivity(intent);
   }
  });

  // Whichever button is set up first uses up the one-time flag. When both conditions hold, the
  // notification button expands, and the battery button below only animates.
  if (preferences.isFirstTimeWarningPending()) {
   notificationsFab.animateAndExpand(1000);
   preferences.setFirstTimeWarningShown();
  }
  else
   notificationsFab.animateOnly(1000);
 }

 if(BatteryOptimizationHelper.isBatteryOptimized(SettingsActivity.this) && PermissionHelper.hasCalendarPermission(SettingsActivity.this))
 {
  batteryFab.setVisibility(viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
  batteryFab.setController(new Controller() {
   @Override
   public void onActionClick() {
    // open settings for app
    BatteryOptimizationHelper.openBatterySettings(SettingsActivity.this);
   }
  });

  if (preferences.isFirstTimeWarningPending()) {
   batteryFab.animateAndExpand(1000);
   preferences.setFirstTimeWarningShown();
  }
  else
   batteryFab.animateOnly(1000);
 }

 // This runs only once the first-settings flag is cleared, which can happen earlier in this same
 // call. The interval is one week.
 if(!preferences.isFirstTimeWarningPending())
 {
  // ReminderActions.openAppInMarket runs only when the user accepts the prompt through onRate.
  RateManager rater = new RateManager(this, DateUtils.WEEK_IN_MILLIS, 3);
  rater.show(SettingsActivity.this, new OnRateListener() {
   @Override
   public void onRate() {
    ReminderActions.openAppInMarket(SettingsActivity.this);
   }
  });
 }
}

@Override
public void onSaveInstanceState(Bundle outState) {
 // Guards against a save before onCreate has assigned the pager.
 if (viewPager != null) {
  outState.putInt("selectedPage", viewPager.getCurrentItem());
 }
 super.onSaveInstanceState(outState);
}

@Override
protected void onStart() {
 super.onStart();

 // On first launch the permission request is skipped and ReminderActions.openMainActivity is
 // called instead. On every later start the permission request runs again.
 if (preferences.isFirstLaunch())
 {
  // Show the intro screen first
  ReminderActions.openMainActivity(this);
 } else {
  requestPermissions();
 }
}

/**
 * Both views are assigned in onCreate. viewPager is also read in onResume and onSaveInstanceState.
 */
TabLayout tabLayout;
ViewPager viewPager;

}
