package res;

import sk.beltaro.reminder.R;

public final class ComponentStyleables {
    public static final int[] circleImageView = R.styleable.CircleImageView;
    public static final int circleImageViewBorderWidth = R.styleable.CircleImageView_civBorderWidth;
    public static final int circleImageViewBorderColor = R.styleable.CircleImageView_civBorderColor;
    public static final int circleImageViewBorderOverlay = R.styleable.CircleImageView_civBorderOverlay;
    public static final int circleImageViewCircleBackgroundColor = R.styleable.CircleImageView_civCircleBackgroundColor;

    private ComponentStyleables() {
    }
}
