package g4;

import sk.beltaro.reminder.R;

public final class Animations {
    public static final int containerSlide = R.anim.container_slide;

    private Animations() {
    }
}
