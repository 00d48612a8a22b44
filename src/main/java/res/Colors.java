package res;

import sk.beltaro.reminder.R;

public final class Colors {
    public static final int linkText = R.color.linkText;
    public static final int normalText = R.color.normalText;

    private Colors() {
    }
}
