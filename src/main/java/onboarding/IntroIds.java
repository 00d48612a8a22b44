package onboarding;

import sk.beltaro.reminder.R;

public final class IntroIds {
    public static final int footerLayout = R.id.footerLayout;

    private IntroIds() {
    }
}
