/*
 * Gathers app-level actions that start from a Context: store pages, web help in a custom tab, a
 * support email with device details, the purchase screen, and the trial-or-unlocked decision.
 * Unlock status is checked first through IapWrapper and then by whether an unlock-key package is
 * signed with the same certificate. isTrial is the negation of that check, and it feeds both the
 * email header and the rating-prompt rule. Store links go through openMarketUrl, which only logs
 * the case where nothing handles the URL. The public string fields hold intent action and extra
 * names for other components.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import iap.IapWrapper;
import sk.beltaro.reminder.activities.intro.MainActivity;
import sk.beltaro.reminder.handlers.PreferencesHandler;
import sk.beltaro.reminder.iap.PurchaseActivity;
import sk.beltaro.reminder.R;

public abstract class ReminderActions {

    private static String marketUrlPrefix() {
        return "market://details?id=";
    }

    private static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * On a failed lookup the method returns "-", so the feedback body always contains a version
     * value.
     */
    private static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "-";
        }
    }

    private static String developerMarketUrl(Context context) {
        return "market://search?q=pub:Example+Developer";
    }

    /**
     * A null context or any lookup error returns the current time, which makes the install age
     * zero in shouldShowRatingPrompt.
     */
    private static long getInstallTime(Context context) {
        if (context == null) {
            return System.currentTimeMillis();
        }
        try {
            return context.getPackageManager().getPackageInfo(context
                    .getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();

            return System.currentTimeMillis();
        }
    }

    /**
     * A null context returns silently, and a missing handler is only logged at verbose level.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
     */
    private static void openMarketUrl(Context context, String url) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.v("", "Market app not found...");
        }
    }

    private static void openDeveloperPage(Context context) {
        openMarketUrl(context, developerMarketUrl(context));
    }

    private static void openAppPage(Context context) {
        openMarketUrl(context, marketUrlPrefix() + context.getPackageName());
    }

    /**
     * Any result other than SIGNATURE_MATCH counts as not unlocked, and so does an exception,
     * which is logged before returning false.
     */
    private static boolean isKeyInstalled2(Context context) {
        try {
            String packageName = context.getPackageName();
            int i = context.getPackageManager().checkSignatures(packageName, "sk.exampledev.reminder" + ".unlockkey");
            return i == PackageManager.SIGNATURE_MATCH;
        } catch (Exception e) {
            Log.e("EXAMPLEDEV_EVENT_REMINDER_WIDGET", "isKeyInstalled() failed: " + e.getMessage());
            return false;
        }
    }

    public static boolean isSdkAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * The key check runs only when the purchase check fails. A null context or an exception yields
     * false, which makes isTrial return true.
     */
    private static boolean isPro2(Context context) {
        if (context == null) {
            return false;
        }
        try {
            if (IapWrapper.INSTANCE.isUnlocked(context)) {
                return true;
            }

            return isKeyInstalled2(context);
        } catch (Exception e) {
            Log.e("EXAMPLEDEV_EVENT_REMINDER_WIDGET", "isPro() failed: " + e.getMessage());
            return false;
        }
    }

    private static void sendEmail(Context context, String emailAddress, String subject, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void startPurchaseFlow(Context context) {
        startPurchaseActivity(context);
    }

    /**
     * A null context yields true. Otherwise the prompt is refused only for a trial install that is
     * one week old or younger.
     */
    public static boolean shouldShowRatingPrompt(Context context) {
        if (context == null) {
            return true;
        }

        // The week is computed in int arithmetic as 604,800,000, which still fits in an int. The
        // subtraction gives milliseconds, so an install 8 days old gives 691,200,000 and returns
        // true.
        long oneWeek = 1000 * 60 * 60 * 24 * 7;
        long secondsInstalled = DateTimeUtils.currentTimeMillis() - getInstallTime(context);
        if (secondsInstalled > oneWeek) {
            return true;
        }

        if (isPro2(context)) {
            return true;
        }

        return false;
    }

    /**
     * The body lists the app name with its TRIAL or PRO status, the version and
     * battery-optimization flag, the SDK level, the country and language, the device model and the
     * install time. Any exception along the way is printed and no email is started.
     */
    public static void sendFeedbackEmail(Context context) {
        try {
            String batteryState = "(E: " + ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName()) + ")";
            Resources resources = context.getResources();
            Locale systemLocale = Locale.getDefault();
            boolean isTrial = ReminderActions.isTrial(context);
            String chooserTitle = resources.getString(R.string.mail_chooser_title);
            String to = resources.getString(R.string.support_email);
            StringBuilder sb = new StringBuilder();
            sb.append(getAppName(context));
            sb.append(" (");
            sb.append("Google Play Store™");
            sb.append(") ");
            sb.append(isTrial ? "TRIAL" : "PRO");
            String appInfo = sb.toString();
            String countryInfo = "\nCountry (lng): " + systemLocale.getCountry() + " (" + systemLocale.getLanguage() + ")";
            String body = appInfo + "\nVersion: " + getVersionName(context) + batteryState
                    + "\nAndroid: " + Build.VERSION.SDK_INT + countryInfo + "\nPhone: " + Build.MODEL
                    + "\nInstall: " + DateTimeUtils.formatDateMinute(getInstallTime(context)) + "\n-------------\n";
            PreferencesHandler preferencesHandler = PreferencesHandler.getInstance();
            // Tester mode appends the stored log after the separator line.
            if (preferencesHandler.isTesterMode()) {
                body = body + preferencesHandler.getLog();
            }
            // The country code is upper case and the "Country (lng)" label contains none of these
            // pairs, so only the language code can match. For example, "de" with "DE" gets the
            // English note appended.
            if (!countryInfo.contains("en") && !countryInfo.contains("sk") && !countryInfo.contains("cs")) {
                body = body + "PLEASE, write in ENGLISH :)\n";
            }
            sendEmail(context, to, "Report", body, chooserTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The rating URL comes from resources and takes the same market path, including the silent
     * return on a null context.
     */
    public static void openMarketForRating(Context context) {
        openMarketUrl(context, context.getString(R.string.rate_app_url));
    }

    public static void openAppInMarket(Context context) {
        openAppPage(context);
    }

    public static void openDeveloperMarket(Context context) {
        openDeveloperPage(context);
    }

    /**
     * This returns true whenever isPro2 is false, so a null context or a failed check counts as
     * trial.
     */
    public static boolean isTrial(Context context) {
        return !isPro2(context);
    }

    /**
     * The toolbar colors come from resources, and both the entry and the exit use fade animations.
     * The URL is parsed without any checks.
     */
    public static void openCustomTab(String url, Context context) {

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.toolbar_color));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.secondary_toolbar_color));
        builder.setStartAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out);
        builder.setExitAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out);
        CustomTabsIntent customIntent = builder.build();
        customIntent.launchUrl(context, Uri.parse(url));

    }

    /**
     * The languages "sk", "cs" and "cz", in any case, get the Slovak help URL; every other
     * language gets the default one.
     */
    public static void openTranslatedHelp(Context context) {
        String lang = Locale.getDefault().getLanguage();
        String url = context.getString(R.string.help_url);
        if (lang.equalsIgnoreCase("sk") || lang.equalsIgnoreCase("cs") || lang.equalsIgnoreCase("cz")) {
            url = context.getString(R.string.help_url_sk);
        }
        openCustomTab(url, context);
    }

    public static void openTranslatedPage(Context context) {
        String lang = Locale.getDefault().getLanguage();
        String url = context.getString(R.string.page_url);
        if (lang.equalsIgnoreCase("sk") || lang.equalsIgnoreCase("cs") || lang.equalsIgnoreCase("cz")) {
            url = context.getString(R.string.page_url_sk);
        }
        openCustomTab(url, context);
    }

    /**
     * These are public static fields that are not final, so any code can reassign these action and
     * extra names.
     */
    public static String customAlarmAction = "ACTION_CUSTOM_ALARM";
    public static String unlockFromIapAction = "ACTION_UNLOCK_FROM_IAP";
    public static String notificationDismissedAction = "ACTION_NOTIFICATION_DISMISSED";
    public static String eventIdExtra = "EVENT_ID";
    public static String calendarIdExtra = "CALENDAR_ID";

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException.
     */
    public static void startPurchaseActivity(Context context) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, PurchaseActivity.class);
        // request code under which the purchase result comes back
        activity.startActivityForResult(intent, 8300);
    }

    public static void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }


}
