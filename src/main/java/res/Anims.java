package res;

import sk.beltaro.reminder.R;

public final class Anims {
    public static final int enter = R.anim.enter;
    public static final int exit = R.anim.exit;

    private Anims() {
    }
}
