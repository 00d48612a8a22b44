package purchase;

import enums.EnumEntries;
import enums.EnumEntriesKt;

/**
 * DIALOG is what purchaseScreen uses when no mode is given.
 */
public enum PurchaseMode {
    DIALOG,
    FULLSCREEN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
