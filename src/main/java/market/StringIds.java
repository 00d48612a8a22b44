package market;

import sk.beltaro.reminder.R;

public final class StringIds {
    public static final int RATE_APP_URL = R.string.rate_app_url;

    private StringIds() {
    }
}
