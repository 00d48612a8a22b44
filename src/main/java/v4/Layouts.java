package v4;

import sk.beltaro.reminder.R;

public final class Layouts {
    public static final int circleView = R.layout.circle_view;

    private Layouts() {
    }
}
