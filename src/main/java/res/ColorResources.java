package res;

import sk.beltaro.reminder.R;

public final class ColorResources {
    public static final int linkColor = R.color.linkColor;

    private ColorResources() {
    }
}
