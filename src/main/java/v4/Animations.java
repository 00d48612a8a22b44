package v4;

import sk.beltaro.reminder.R;

public final class Animations {
    public static final int thumbMove = R.anim.thumb_move;

    private Animations() {
    }
}
