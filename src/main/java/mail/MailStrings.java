package mail;

import sk.beltaro.reminder.R;

public final class MailStrings {
    public static final int CHOOSER_TITLE = R.string.mail_chooser_title;

    private MailStrings() {
    }
}
