package purchase;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * DIALOG is what purchaseScreen uses when no mode is given.
 */
public enum PurchaseMode {
    DIALOG,
    FULLSCREEN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
