/*
 * Callback that RateManager runs when the user taps its rate action.
 */
package sk.beltaro.utils.rate;

public interface OnRateListener {
    void onRate();
}
