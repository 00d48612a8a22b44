/*
 * Static helpers that manage the app's paid-versus-trial state and its outward actions: opening
 * store pages and websites, showing the buy and promo-code dialogs, and composing a support
 * e-mail. isUnlocked decides the unlock state from four checks in turn: an install-date cutoff, a
 * stored promo code, a purchase flag from ProManager, and a signature match against the unlock-key
 * package. isTrial and shouldShowPromo build on that result, and sendReport writes it into the
 * report. Store links are built from getMarketUrlPrefix or getDeveloperUrl and are opened by
 * openUrl. The dialog methods cast their context to Activity, so they need an Activity context.
 */
package sk.beltaro.reminder.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.beltaro.dialogs.MessageDialog;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.settings.ProManager;
import sk.beltaro.reminder.activities.intro.MainActivity;
import sk.beltaro.utils.PromoCodes;

/**
 * Static helper class
 *
 */
public class AppHelper {

    public static int REQUEST_CODE = 12345;
    public static String customAlarmAction = "ACTION_CUSTOM_ALARM";
    public static String eventIdExtra = "EVENT_ID";
    public static String calendarIdExtra = "CALENDAR_ID";

    private static String getMarketUrlPrefix() {
        if ("Google Play Store\u2122".equals("Google Play Store\u2122")) {
            return "market://details?id=";
        }
        if ("Samsung Store".equals("Google Play Store\u2122")) {
            return "samsungapps://ProductDetail/";
        }
        if ("Amazon Store".equals("Google Play Store\u2122")) {
            return "amzn://apps/android?p=";
        }
        return "market://details?id=";
    }


    /**
     * A null context makes this a no-op, so callers may pass null without a crash.
     */
    private static void openUrl(Context context, String url) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a non-Activity context, such
            // as an application context, which Android otherwise rejects.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the URI scheme, the failure is only logged, so the
            // user sees nothing happen.
            Log.v("","Market app not found...");
        }
    }

    /**
     * Hands the message to the mail app the user picks from a chooser; the rfc822 type limits the
     * list to e-mail clients. Unlike openUrl it has no null check and no catch, so sendReport's
     * try block absorbs any failure.
     */
    private static void sendEmail(Context context, String mailAddress, String mailSubject, String mailBody, String mailChooserTitle) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);

        emailIntent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(emailIntent, mailChooserTitle));
    }

    /**
     * Open WEB URL in Custom Tabs, with the device language appended as lng parameter.
     *
     * @param url     Desired URL
     * @param context Parent context
     */
    public static void openWebsite(String url, Context context) {

        // Czech locales (language "cs" or "cz") are mapped to "sk", so a device set to Czech
        // requests "&lng=sk"; any other code passes through, e.g. "de" gives "&lng=de".
        String lng = Locale.getDefault().getLanguage();
        if (lng.equalsIgnoreCase("cs") || lng.equalsIgnoreCase("cz")) {
            lng = "sk";
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Toolbar colours come from the app's theme resources, and fade animations are used both
        // when the tab opens and when it closes.
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.themePrimary));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.themePrimaryDark));
        builder.setStartAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out);
        builder.setExitAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out);
        CustomTabsIntent customTabsIntent = builder.build();

        // The language is joined with "&", so the URL must already carry a query string; for
        // example "...?page=help" becomes "...?page=help&lng=sk".
        customTabsIntent.launchUrl(context, Uri.parse(url + "&lng=" + lng));
    }

    /**
     * Checks if given SDK number is lower of newer
     *
     * @param minimumVersion minimum valid version
     * @return true, if current SDK version is equal or greater as given minimum SDK version
     */
    public static boolean isSdkAtLeast(int minimumVersion) {
        return Build.VERSION.SDK_INT >= minimumVersion;
    }

    /***
     * Checks if app is in TRIAL (not paid, not unlocked)
     * @param context Current context
     * @return true if app is in not unlocked
     */
    public static boolean isTrial(Context context) {
        return !isUnlocked(context);
    }


    /**
     * Should be promo visible?
     *
     * @param context Parent context
     * @return true if promo should be visible
     */
    public static boolean shouldShowPromo(Context context) {
        // A null context counts as showing the promo. Otherwise the promo shows once more than
        // seven days have passed since first install, or whenever the app is unlocked; a trial
        // installed three days ago returns false, and the same install on day eight returns true.
        if (context == null) {
            return true;
        }
        // If the install time can't be read, getInstallTime returns the current time, so the
        // elapsed time is about zero and the seven-day test fails.
        long installTime = getInstallTime(context);
        if (DateHelper.now() - installTime > 7 * DateUtils.DAY_IN_MILLIS) {
            return true;
        }
        if (isUnlocked(context)) {
            return true;
        }
        return false;
    }

    /**
     * Show dialog for buy
     *
     * @param context Current context
     */
    public static void showBuyDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(context.getString(R.string.btnBuy), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openUnlockPage(context);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        // The cast means context must be an Activity; any other Context throws ClassCastException
        // here.
        final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_buy_pro, null);
        builder.setView(view);

        TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        // The message string is parsed as HTML, so markup in R.string.btnBuyProMessage is
        // rendered.
        txtMessage.setText(Html.fromHtml(context.getString(R.string.btnBuyProMessage)));


        AlertDialog dialog = builder.create();
        dialog.show();

        // set colors
        if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.themePrimary));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.themePrimary));
        }

    }

    /**
     * Lets the user enter a promo code. A matching code is stored in ProManager, which makes
     * isUnlocked return true from then on, and the calling Activity is finished; any other input
     * shows an error and leaves the app locked.
     */
    public static void showPromoDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_promo, null);
        builder.setView(view);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                EditText txtPromoCode = (EditText) view.findViewById(R.id.txtPromoCode);
                String value = txtPromoCode.getText().toString();
                // The comparison is exact and case-sensitive, so a valid code typed with
                // surrounding spaces is rejected.
                if (value.equals(PromoCodes.getSecondCode()) || value.equals(PromoCodes.getFirstCode())) {
                    ProManager.getInstance().setPromoCode(value);
                    new MessageDialog(context).showMessage(context.getString(R.string.unlockedPro));
                    ((Activity) context).finish();
                    return;
                }
                new MessageDialog(context).showMessage("Invalid PROMO code!");
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        // The dialog is not cancelable, so back or an outside tap won't dismiss it; only OK or
        // Cancel closes it.
        builder.setCancelable(false);
        builder.show();
    }

    public static void rateApp(Context context) {
        openRatingPage(context);
    }

    public static void showMoreApps(Context context) {
        openDeveloperPage(context);
    }


    /**
     * Delegates to showBuyDialog, so it needs an Activity context as well.
     */
    public static void showBuy(Context context) {
        AppHelper.showBuyDialog(context);
    }

    @TargetApi(23)
    public static void sendReport(Context context) {
        try {
            String ignoringBatteryStr = "";

            // battery ingnore only for API>=23
            if (AppHelper.isSdkAtLeast(23)) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                boolean isIgnoringOptimizations = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                ignoringBatteryStr = "(E: " + isIgnoringOptimizations + ")";
            }

            Resources res = context.getResources();
            Locale locale = Locale.getDefault();
            boolean isTrial = AppHelper.isTrial(context);

            String mailChooserTitle = res.getString(R.string.mailChooser);
            String mailAddress = res.getString(R.string.appMail);
            String mailSubject = "Report";

            // email
            String promoCode = ProManager.getInstance().getPromoCode();
            // First body line: app id, store label, TRIAL or PRO from isTrial, then the promo code
            // in parentheses when one is stored, else nothing.
            String platform = AppHelper.getAppId(context) + " (" + "Google Play Store\u2122" + ") " + (isTrial ? "TRIAL" : "PRO") + " " + (promoCode != null ? "(" + promoCode + ")" : "");
            String version = "\nVersion: " + AppHelper.getVersionName(context) + ignoringBatteryStr;
            String androidVersion = "\nAndroid: " + android.os.Build.VERSION.SDK_INT;
            String countryLng = "\nCountry (lng): " + locale.getCountry() + " (" + locale.getLanguage() + ")";
            String phone = "\nPhone: " + android.os.Build.MODEL;
            String installed = "\nInstall: " + (DateHelper.formatDateMinutes(AppHelper.getInstallTime(context)));

            String mailBody = platform + version + androidVersion + countryLng + phone + installed;
            mailBody += "\n-------------\n";
            // The test runs case-sensitively on the whole country line, so it is the lowercase
            // language codes that match. A de_DE device gives "Country (lng): DE (de)", which
            // matches none of them, so the request to write in English is added.
            if (!countryLng.contains("en") && !countryLng.contains("sk") && !countryLng.contains("cs")) {
                mailBody += "PLEASE, write in ENGLISH :)\n";
            }
            AppHelper.sendEmail(context, mailAddress, mailSubject, mailBody, mailChooserTitle);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public static void openMainActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is set here, unlike in openUrl.
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
    }

    // <editor-fold desc="PRIVATE METHODS">

    private static boolean isInstalledBefore2015(Context context) {
        // Compares the first install time with a fixed cutoff built on a current Calendar. Only
        // the listed fields are overwritten, so seconds and milliseconds keep their present
        // values. When getInstallTime falls back to the current time, the date falls after the
        // cutoff and the method returns false.
        try {
            Date installDate = new Date(getInstallTime(context));
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, 2015);
            cal.set(Calendar.MONTH, 0);
            cal.set(Calendar.DAY_OF_MONTH, 14);
            cal.set(Calendar.HOUR_OF_DAY, 1);
            cal.set(Calendar.MINUTE, 1);

            return installDate.before(cal.getTime());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares the app signature with the unlock key package.
     * @param context Current context
     * @return true if the unlock key package is installed and signed with the same certificate
     */
    private static boolean hasValidSignature(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            String unlockPackage = "sk.beltaro.reminder.unlockkey";
            // checkSignatures returns SIGNATURE_MATCH only when both packages are installed and
            // share a signing certificate; a missing unlock-key package yields a different code,
            // and so false.
            int result = pm.checkSignatures(packageName, unlockPackage);

            return result == PackageManager.SIGNATURE_MATCH;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Checks if the app is unlocked: installed early, promo code entered,
     * pro purchased or unlock key signature checked.
     *
     * @param context current context
     * @return true if unlocked
     */
    private static boolean isUnlocked(Context context) {

        // A null context counts as locked, which makes isTrial return true.
        if (context == null) {
            return false;
        }
        // Checks stop at the first hit. Any non-null promo code counts, whatever its value, and
        // any exception from ProManager or the package checks counts as locked.
        try {
            if (AppHelper.isInstalledBefore2015(context)) {
                return true;
            }

            ProManager proManager = ProManager.getInstance();
            String promoCode = proManager.getPromoCode();
            if (promoCode != null) {
                return true;
            }
            if (proManager.isProPurchased()) {
                return true;
            }
            return AppHelper.hasValidSignature(context);

        } catch (Exception e) {
            return false;
        }
    }

    private static String getAppId(Context context) {
        return context.getString(R.string.appId);
    }

    /**
     * Returns the first install time of the app
     *
     * @param context Current context
     * @return install time, or current time if not available
     */
    private static long getInstallTime(Context context) {
        // Falls back to the current time for a null context or a failed lookup, so callers treat
        // the app as just installed.
        if (context == null) {
            return System.currentTimeMillis();
        }
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * Returns "-" when the package lookup fails, so the report still has a version line.
     */
    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "-";
    }

    private static void openUnlockPage(Context context) {

        // Opens the store page of the separate unlock-key package, the same package that
        // hasValidSignature checks.
        openUrl(context, getMarketUrlPrefix() + "sk.beltaro.reminder.unlockkey");
    }

    private static void openRatingPage(Context context) {
        // Uses this app's own package name, so the rating page follows whichever package the build
        // runs as.
        openUrl(context, getMarketUrlPrefix() + context.getPackageName());
    }

    private static void openDeveloperPage(Context context) {
        openUrl(context, getDeveloperUrl(context));
    }

    /**
     * As in getMarketUrlPrefix, the first comparison always holds, so this returns a store search
     * URL for a fixed publisher name; context is only read in the second branch.
     */
    private static String getDeveloperUrl(Context context) {
        if ("Google Play Store\u2122".equals("Google Play Store\u2122")) {
            return "market://search?q=pub:" + "Jana+Novakova";
        }
        if ("Samsung Store".equals("Google Play Store\u2122")) {
            return "samsungapps://ProductDetail/" + context.getPackageName() + ">&showAll=1";
        }
        if ("Amazon Store".equals("Google Play Store\u2122")) {
            return "amzn://apps/android?s=" + "Jana+Novakova";
        }
        return "market://search?q=pub:" + "Jana+Novakova";
    }

    // </editor-fold PRIVATE METHODS>
}
