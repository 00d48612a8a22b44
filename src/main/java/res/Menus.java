package res;

import sk.beltaro.reminder.R;

public final class Menus {
    public static final int settings = R.menu.settings;

    private Menus() {
    }
}
