package g4;

/** Receives the action button click of an ExpandableFAB (also serves the name fab.FabController). */
public interface Controller {
    void onActionClick();
}
