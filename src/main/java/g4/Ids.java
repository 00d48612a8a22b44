package g4;

import sk.beltaro.reminder.R;

public final class Ids {
    public static final int container = R.id.container;
    public static final int label = R.id.label;
    public static final int actionButton = R.id.actionButton;
    public static final int closeButton = R.id.closeButton;

    private Ids() {
    }
}
