package v4;

import sk.beltaro.reminder.R;

public final class Ids {
    public static final int track = R.id.track;
    public static final int ring = R.id.ring;
    public static final int leftTarget = R.id.leftTarget;
    public static final int rightTarget = R.id.rightTarget;
    public static final int thumb = R.id.thumb;
    public static final int pulse = R.id.pulse;

    private Ids() {
    }
}
