package res;

import sk.beltaro.reminder.R;

public final class ToolbarColors {
    public static final int TOOLBAR_COLOR = R.color.toolbar_color;
    public static final int SECONDARY_TOOLBAR_COLOR = R.color.secondary_toolbar_color;

    private ToolbarColors() {
    }
}
