package dialogs;

import sk.beltaro.reminder.R;

public final class DialogStrings {
    public static final int resetTitle = R.string.reset_title;
    public static final int resetMessage = R.string.reset_message;
    public static final int fullScreenTitle = R.string.full_screen_title;
    public static final int fullScreenMessage = R.string.full_screen_message;
    public static final int openSettings = R.string.open_settings;
    public static final int permissionsTitle = R.string.permissions_title;

    private DialogStrings() {
    }
}
