package res;

import sk.beltaro.reminder.R;

public final class StringArrays {
    public static final int introTitles = R.array.introTitles;
    public static final int introDescriptions = R.array.introDescriptions;

    private StringArrays() {
    }
}
