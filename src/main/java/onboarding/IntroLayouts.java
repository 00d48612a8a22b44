package onboarding;

import sk.beltaro.reminder.R;

public final class IntroLayouts {
    public static final int activityIntro = R.layout.activity_intro;

    private IntroLayouts() {
    }
}
