package sk.beltaro.utils.res;

import sk.beltaro.reminder.R;

public final class RateColors {
    public static final int snackarBg = R.color.snackbar_bg;
    public static final int snackBarButton = R.color.snackbar_button;

    private RateColors() {
    }
}
