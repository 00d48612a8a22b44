/*
 * Two no-argument callbacks, one for each drop target.
 */
package v4;

/** Told by CircleView which target the thumb was dropped on. */
public interface Controller {

    void onLeftSelected();

    void onRightSelected();
}
