package g4;

import sk.beltaro.reminder.R;

public final class Styleable {
    public static final int[] ExpandableFAB = R.styleable.ExpandableFAB;
    public static final int ExpandableFAB_labelText = R.styleable.ExpandableFAB_labelText;
    public static final int ExpandableFAB_colorName = R.styleable.ExpandableFAB_colorName;

    private Styleable() {
    }
}
