/*
 * A single no-argument callback, so the implementer carries whatever state the click needs.
 */
package g4;

/** Receives the action button click of an ExpandableFAB. */
public interface Controller {
    void onActionClick();
}
