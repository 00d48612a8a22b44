package res;

import sk.beltaro.reminder.R;

public final class PreferencesResources {
    public static final int prefs = R.xml.prefs;

    private PreferencesResources() {
    }
}
