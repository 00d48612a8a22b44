package res;

import sk.beltaro.reminder.R;

public final class Dimens {
    public static final int footerPadding = R.dimen.footerPadding;
    public static final int footerTextSize = R.dimen.footerTextSize;

    private Dimens() {
    }
}
