package g4;

import sk.beltaro.reminder.R;

public final class Layouts {
    public static final int expandableFab = R.layout.expandable_fab;
    public static final int expandableFabRed = R.layout.expandable_fab_red;

    private Layouts() {
    }
}
