package common;

import sk.beltaro.reminder.R;

public final class StringIds {
    public static final int footerText = R.string.footerText;
    public static final int footerLink = R.string.footerLink;

    private StringIds() {
    }
}
