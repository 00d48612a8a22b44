package res;

import sk.beltaro.reminder.R;

public final class Layouts {
    public static final int activitySettings = R.layout.activity_settings;
    public static final int dialogPermissions = R.layout.dialog_permissions;

    private Layouts() {
    }
}
