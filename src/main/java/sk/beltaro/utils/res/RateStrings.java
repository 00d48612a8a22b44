package sk.beltaro.utils.res;

import sk.beltaro.reminder.R;

public final class RateStrings {
    public static final int rateDialogMessage = R.string.rate_dialog_message;
    public static final int rateDialogButton = R.string.rate_dialog_button;

    private RateStrings() {
    }
}
