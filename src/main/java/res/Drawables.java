package res;

import sk.beltaro.reminder.R;

public final class Drawables {
    public static final int introImage1 = R.drawable.intro_image1;
    public static final int introImage2 = R.drawable.intro_image2;
    public static final int introImage3 = R.drawable.intro_image3;
    public static final int notificationIcon = R.drawable.notification_icon;

    private Drawables() {
    }
}
