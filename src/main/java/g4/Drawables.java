package g4;

import sk.beltaro.reminder.R;

public final class Drawables {
    public static final int expanded = R.drawable.fab_expanded;
    public static final int collapsed = R.drawable.fab_collapsed;
    public static final int redExpanded = R.drawable.fab_red_expanded;
    public static final int redCollapsed = R.drawable.fab_red_collapsed;

    private Drawables() {
    }
}
