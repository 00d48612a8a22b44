package v4;

import sk.beltaro.reminder.R;

public final class Drawables {
    public static final int leftIdle = R.drawable.left_idle;
    public static final int leftActive = R.drawable.left_active;
    public static final int rightIdle = R.drawable.right_idle;
    public static final int rightActive = R.drawable.right_active;
    public static final int thumbIdle = R.drawable.thumb_idle;
    public static final int thumbPressed = R.drawable.thumb_pressed;

    private Drawables() {
    }
}
