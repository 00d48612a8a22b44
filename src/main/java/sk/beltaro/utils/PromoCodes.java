/*
 * Builds a fixed key string and a numeric code from the device clock, shifted forward by 16 days
 * and 15 years.
 */
package sk.beltaro.utils;

import java.util.Calendar;
import java.util.Locale;

public class PromoCodes {

    public static String getKey(){
        return "PROMO_KEY_PLACEHOLDER";
    }

    // Numeric code built from a shifted date (weekday, month, year, day), multiplied by 7
    public static String getDateCode(){

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 16);
        cal.add(Calendar.YEAR, 15);

        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR) - 2000;

        // Month is zero-based and year is unpadded. For example, Wednesday 5 March 2040 gives
        // "4024005", which is returned as 28168035.
        String sDate = String.valueOf(weekday) + String.format(Locale.US,"%02d", month) + String.valueOf(year) + String.format(Locale.US,"%02d", day);
        Long lDate = Long.valueOf(sDate);
        return String.valueOf(lDate * 7);
    }

}
