package res;

import sk.beltaro.reminder.R;

public final class TitleText {
    public static final int APP_NAME = R.string.app_name;
    public static final int SUPPORT_EMAIL = R.string.support_email;
    public static final int HELP_URL = R.string.help_url;
    public static final int HELP_URL_SK = R.string.help_url_sk;
    public static final int PAGE_URL = R.string.page_url;
    public static final int PAGE_URL_SK = R.string.page_url_sk;
    public static final int ALL_DAY_LABEL = R.string.all_day;
    public static final int alarmTitle = R.string.alarm_title;
    public static final int eventReminderTitle = R.string.event_reminder_title;
    public static final int tabMainSettings = R.string.tab_main_settings;
    public static final int tabOtherSettings = R.string.tab_other_settings;
    public static final int copyright = R.string.copyright;
    public static final int version = R.string.version;

    private TitleText() {
    }
}
