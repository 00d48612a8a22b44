/*
 * Shows a rate prompt as an indefinite snackbar, at most minCount times. Prompts must be at least
 * intervalMillis after install and after the previous prompt. show checks these limits, schedules
 * the snackbar and records the time and count in default shared preferences. Preference keys carry
 * the package name as a suffix.
 */
package sk.beltaro.utils.rate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import sk.beltaro.reminder.R;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;
import android.widget.TextView;

public class RateManager {

    private static RateManager instance;

    private long installTime;
    private long intervalMillis = DateUtils.WEEK_IN_MILLIS;
    private int minCount = 3;
    private OnRateListener listener;

    private String packageName;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    String timeKey = "time";
    String countKey = "count";

    public RateManager(Context context, long interval, int minCount) {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        // Zero keeps the default of one week or three prompts. Any other value replaces it.
        if (interval != 0) this.intervalMillis = interval;
        if (minCount != 0) this.minCount = minCount;

        // Get install time
        try {
            packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // This is in epoch milliseconds, the same scale as System.currentTimeMillis in
            // shouldShow.
            installTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
            // With this fallback, the install check fails until a full interval has passed since
            // construction.
            installTime = System.currentTimeMillis();
        }

    }

    private void saveTime(long time) {
        // Every recorded prompt also raises the count, so the count tracks prompts scheduled, not
        // ratings given.
        incrementCount();
        editor.putLong(timeKey + packageName, time);
        editor.commit();
    }

    private boolean shouldShow() {
        long now = System.currentTimeMillis();
        boolean isEnoughTimeFromInstall = (now - installTime > intervalMillis);
        boolean isEnoughTimeFromLastShow = (now - getLastShownTime() > intervalMillis);
        // With the defaults, after three prompts the count is 3, which is not below 3, so the
        // prompt never shows again.
        boolean isMinCountShow = (getShowCount() < minCount);
        return isEnoughTimeFromInstall && isEnoughTimeFromLastShow && isMinCountShow;
    }

    public static boolean isAtLeastSdk(int sdk){
        return (Build.VERSION.SDK_INT >= sdk);
    }

    private long getLastShownTime() {
        // A missing value reads as 0, so the last-show check passes the first time.
        return prefs.getLong(timeKey + packageName, 0);
    }

    private int getShowCount() {
        return prefs.getInt(countKey + packageName, 0);
    }

    private void incrementCount() {
        int count = getShowCount();
        count++;
        editor.putInt(countKey + packageName, count);
        editor.commit();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void show(final Context context, OnRateListener listener) {

        this.listener = listener;

        if (shouldShow()){

            // The context must be an Activity, because the snackbar anchors to its content view.
            final Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), context.getString(R.string.rate_dialog_message), Snackbar.LENGTH_INDEFINITE);

            View snackbarLayout = snackbar.getView();
            // Context.getColor needs API 23, so older devices use the Resources variant.
            snackbarLayout.setBackgroundColor(isAtLeastSdk(Build.VERSION_CODES.M) ? context.getColor(R.color.snackbar_bg) : context.getResources().getColor(R.color.snackbar_bg));

            int colorResource = R.color.snackbar_button;
            int color = isAtLeastSdk(Build.VERSION_CODES.M) ? context.getColor(colorResource) : context.getResources().getColor(colorResource);
            snackbar.setActionTextColor(color);

            TextView tv = snackbarLayout.findViewById(R.id.snackbar_text);
            tv.setMaxLines(2);

            // Tapping the body only dismisses the snackbar. Only the action button notifies the
            // listener.
            snackbarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });

            snackbar.setAction(context.getString(R.string.rate_dialog_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RateManager.this.listener.onRate();
                }
            });

            // The no-argument Handler uses the calling thread's looper, so show must run on a
            // looper thread. The snackbar appears one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    snackbar.show();
                }
            }, 1000);

            // The time is recorded at once, before the delayed show runs, so a repeat call within
            // the interval does nothing.
            saveTime(System.currentTimeMillis());
        }
    }




}
