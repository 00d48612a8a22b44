package res;

import sk.beltaro.reminder.R;

public final class Ids {
    public static final int drawerLayout = R.id.drawerLayout;
    public static final int toolbar = R.id.toolbar;
    public static final int tabLayout = R.id.tabLayout;
    public static final int viewPager = R.id.viewPager;
    public static final int fabBattery = R.id.fabBattery;
    public static final int fabNotifications = R.id.fabNotifications;
    public static final int navigationView = R.id.navigationView;
    public static final int developerIcon = R.id.developerIcon;
    public static final int copyrightText = R.id.copyrightText;
    public static final int versionText = R.id.versionText;
    public static final int navBuyPro = R.id.navBuyPro;
    public static final int navRate = R.id.navRate;
    public static final int navMainScreen = R.id.navMainScreen;
    public static final int navHelp = R.id.navHelp;
    public static final int navTranslate = R.id.navTranslate;
    public static final int navMoreApps = R.id.navMoreApps;
    public static final int navFeedback = R.id.navFeedback;
    public static final int navAppStore = R.id.navAppStore;
    public static final int actionClose = R.id.actionClose;
    public static final int actionReset = R.id.actionReset;
    public static final int actionTestAlarm = R.id.actionTestAlarm;
    public static final int calendarTitle = R.id.calendarTitle;
    public static final int calendarText = R.id.calendarText;
    public static final int notificationsTitle = R.id.notificationsTitle;
    public static final int notificationsText = R.id.notificationsText;

    private Ids() {
    }
}
