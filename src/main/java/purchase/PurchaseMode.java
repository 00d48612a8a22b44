/*
 * Selects whether the purchase screen opens in a dialog or fullscreen.
 */
package purchase;

public enum PurchaseMode {
    DIALOG,
    FULLSCREEN
}
