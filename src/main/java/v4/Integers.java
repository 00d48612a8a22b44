package v4;

import sk.beltaro.reminder.R;

public final class Integers {
    public static final int ringInset = R.integer.ringInset;
    public static final int ringMaxDp = R.integer.ringMaxDp;
    public static final int ringMinDp = R.integer.ringMinDp;

    private Integers() {
    }
}
